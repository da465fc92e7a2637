/*
 * Lets a user edit a GridProperties object through four line-property sub-panels in a two-by-two
 * grid, with X grids in the left column and Y grids in the right, major above minor. setData
 * stores the target object. fillPanel copies each grid's show flag, color, style and width into
 * the matching sub-panel, and savePanel writes the sub-panel values back to the object. setData
 * must run before fillPanel or savePanel, because both return early while no GridProperties is
 * set.
 */
package hec.gfx2d;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;

public class G2dGridPropertiesPanel extends DefaultJPanel
{
  /**
   * The object that fillPanel reads and savePanel writes; it stays null until setData is called.
   */
  GridProperties _gridProperties = null;

  /**
   * Java runs field initializers before the constructor body, so the four sub-panels already exist
   * when they are added here, even though their fields are declared further down.
   */
  public G2dGridPropertiesPanel()
  {
    setLayout(new GridBagLayout());
    getInsets();
    setName("Gridlines");
    // Column 0 holds the X grids and column 1 the Y grids, while row 0 holds the major grids and
    // row 1 the minor grids. Each cell has a weight of 1.0 both ways, so the four cells share
    // extra space equally.
    add(majorXPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                                            RMAInsets.insets(5, 5, 0, 0),0, 0));
    add(minorXPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
                                            RMAInsets.insets(5, 5, 5, 0),0, 0));
    add(majorYPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
                                            RMAInsets.insets(5, 5, 0, 5),0, 0));
    add(minorYPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                                            GridBagConstraints.SOUTHEAST, GridBagConstraints.BOTH,
                                            RMAInsets.insets(5, 5, 5, 5),0, 0));
    majorXPanel.setBorder(new TitledBorder("Major X Grid"));
    minorXPanel.setBorder(new TitledBorder("Minor X Grid"));
    majorYPanel.setBorder(new TitledBorder("Major Y Grid"));
    minorYPanel.setBorder(new TitledBorder("Minor Y Grid"));
    // Both minor grid panels start disabled, and only fillPanel turns them on, from the target
    // object's show flags.
    minorXPanel.setCustomEnabled(false);
    minorYPanel.setCustomEnabled(false);
    // The panel's size is set only after all four bordered sub-panels are added, so the preferred
    // size includes them.
    Dimension d = getPreferredSize();
    setSize(d.width, d.height);
  }

  LinePropertiesPanel majorXPanel = new LinePropertiesPanel();
  LinePropertiesPanel minorXPanel = new LinePropertiesPanel();
  LinePropertiesPanel majorYPanel = new LinePropertiesPanel();
  LinePropertiesPanel minorYPanel = new LinePropertiesPanel();

  /**
   * Only the reference is stored, so savePanel later changes the caller's object directly; call
   * fillPanel afterward to show that object's values.
   */
  public void setData(GridProperties gp){
    _gridProperties = gp;
  }
  public void actionPerformed(ActionEvent e)
  {

  }

  public void fillPanel()
  {
    if (_gridProperties==null) return;
    majorXPanel.setCustomEnabled(_gridProperties.showMajorXGridLines());
    majorXPanel.setLineColor(_gridProperties.getMajorXGridColor());
    majorXPanel.setLineStyle(_gridProperties.getMajorXGridStyle());
    majorXPanel.setLineWidth(_gridProperties.getMajorXGridWeight());

    minorXPanel.setCustomEnabled(_gridProperties.showMinorXGridLines());
    minorXPanel.setLineColor(_gridProperties.getMinorXGridColor());
    minorXPanel.setLineStyle(_gridProperties.getMinorXGridStyle());
    minorXPanel.setLineWidth(_gridProperties.getMinorXGridWeight());

    majorYPanel.setCustomEnabled(_gridProperties.showMajorYGridLines());
    majorYPanel.setLineColor(_gridProperties.getMajorYGridColor());
    majorYPanel.setLineStyle(_gridProperties.getMajorYGridStyle());
    majorYPanel.setLineWidth(_gridProperties.getMajorYGridWeight());

    minorYPanel.setCustomEnabled(_gridProperties.showMinorYGridLines());
    minorYPanel.setLineColor(_gridProperties.getMinorYGridColor());
    minorYPanel.setLineStyle(_gridProperties.getMinorYGridStyle());
    minorYPanel.setLineWidth(_gridProperties.getMinorYGridWeight());
  }

  public void refresh()
  {

  }

  /**
   * Returns true even when no target is set, in which case nothing is written. Each sub-panel's
   * enabled state becomes its grid's show flag, and color, width and style are copied alongside
   * it.
   */
  public boolean savePanel()
  {
    if (_gridProperties==null) return true;
    _gridProperties.setShowMajorXGridLines(majorXPanel.isCustomEnabled());
    _gridProperties.setMajorXGridColor(majorXPanel.getLineColor());
    _gridProperties.setMajorXGridWeight(majorXPanel.getLineWidth());
    _gridProperties.setMajorXGridStyle(majorXPanel.getLineStyle());

    _gridProperties.setShowMinorXGridLines(minorXPanel.isCustomEnabled());
    _gridProperties.setMinorXGridColor(minorXPanel.getLineColor());
    _gridProperties.setMinorXGridWeight(minorXPanel.getLineWidth());
    _gridProperties.setMinorXGridStyle(minorXPanel.getLineStyle());

    _gridProperties.setShowMajorYGridLines(majorYPanel.isCustomEnabled());
    _gridProperties.setMajorYGridColor(majorYPanel.getLineColor());
    _gridProperties.setMajorYGridWeight(majorYPanel.getLineWidth());
    _gridProperties.setMajorYGridStyle(majorYPanel.getLineStyle());

    _gridProperties.setShowMinorYGridLines(minorYPanel.isCustomEnabled());
    _gridProperties.setMinorYGridColor(minorYPanel.getLineColor());
    _gridProperties.setMinorYGridWeight(minorYPanel.getLineWidth());
    _gridProperties.setMinorYGridStyle(minorYPanel.getLineStyle());
return true;
}

}
