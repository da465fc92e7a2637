/*
 * Collects four sets of point-symbol settings for data-quality states, each in its own
 * PointPropertiesPanel laid out in a two-by-two grid. The set methods push a G2dLineProperties
 * straight into the matching sub-panel, and savePanel pulls each panel's current data back into
 * the four fields.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;

public class G2dDataQualityPropertiesPanel extends DefaultJPanel implements ActionListener {

    /**
     * These hold what savePanel last read from the sub-panels; they stay null until savePanel runs
     * and are not touched by the set methods.
     */
    G2dLineProperties _questionableProperties = null;
    G2dLineProperties _rejectedProperties = null;
    G2dLineProperties _missingProperties = null;
    G2dLineProperties _acceptableProperties = null;
    PointPropertiesPanel _questionablePanel;
    PointPropertiesPanel _rejectedPanel;
    PointPropertiesPanel _missingPanel;
    PointPropertiesPanel _acceptablePanel;

    /** Constructor
     */
    public G2dDataQualityPropertiesPanel() {
        this.setLayout(new GridBagLayout());
        Insets ins = this.getInsets();
        // The preferred area is 430 by 270 pixels plus whatever the panel's border insets take.
        this.setSize(ins.left + ins.right + 430, ins.top + ins.bottom + 270);

        this.setName("Quality Symbols");
        _questionablePanel = new PointPropertiesPanel();
        // Grid cells are questionable (0,0), rejected (1,0), missing (0,1) and okay (1,1); all
        // weights are 1.0, so spare space is shared equally among the four.
        this.add(_questionablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        _rejectedPanel = new PointPropertiesPanel();

        this.add(_rejectedPanel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        _missingPanel = new PointPropertiesPanel();

        this.add(_missingPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        _acceptablePanel = new PointPropertiesPanel();

        this.add(_acceptablePanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 0));

        _questionablePanel.setBorder(new TitledBorder("Questionable"));
        _rejectedPanel.setBorder(new TitledBorder("Rejected"));
        _missingPanel.setBorder(new TitledBorder("Missing"));
        _acceptablePanel.setBorder(new TitledBorder("Okay"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        e.getSource();
    }

    /**
     * Nothing is redrawn here; the sub-panels change only through the set methods.
     */
    @Override
    public void refresh() {
        // override to update display
    }

    @Override
    public boolean validatePanel() {
        // override with code specific to this panel
        // return whether or not data is valid
        return true;
    }

    @Override
    public boolean savePanel() {
        // The read order does not matter, since each field is filled from its own sub-panel only.
        _questionableProperties = _questionablePanel.getData();
        _rejectedProperties = _rejectedPanel.getData();
        _missingProperties = _missingPanel.getData();
        _acceptableProperties = _acceptablePanel.getData();
        return true;
    }

    /**
     * The value goes only to the sub-panel; the matching field keeps its old value until
     * savePanel.
     */
    public void setQuestionableProperties(G2dLineProperties prop) {
        _questionablePanel.setData(prop);
    }

    public void setMissingProperties(G2dLineProperties prop) {
        _missingPanel.setData(prop);
    }

    public void setRejectedProperties(G2dLineProperties prop) {
        _rejectedPanel.setData(prop);
    }

    public void setAcceptableProperties(G2dLineProperties prop) {
        _acceptablePanel.setData(prop);
    }

}
