/*
 * Edits a multi-line label: free text in a three-row text area, an alignment of Left, Center or
 * Right, and a size from a spinner that starts at 10 within 1 to 45. Changes to size or alignment
 * are forwarded at once to an optional SamplePanel through actionPerformed; text edits are not
 * forwarded. Callers set and read the values through plain accessors, and alignment is turned into
 * the integers 0, 1 and 2 at that boundary.
 */
package hec.gfx2d;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RmaIntegerJSpinBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextArea;

//Description:  This panel allows the creation of a multi-line text label.

public class G2dMultiLineLabelPanel extends DefaultJPanel implements ActionListener, LabelLayoutConstants
{
    private String _align="Left";   
    private String _position="Above"; 
    
    
    private RmaJComboBox _alignmentCombo;
    private RmaIntegerJSpinBox _sizeSpinBox;
    private RmaJTextArea _titleText;
    private SamplePanel _samplePanel;
    
    /**
     * Default Constructor
     */
    public G2dMultiLineLabelPanel()
    {
      buildControls();
    }
    
    /**
     * Creates labels and input controls for user input
     */
    protected void buildControls()
    {
      // Two-column grid: labels sit in column 0 and the input controls in column 1, with rows 0 to
      // 2 for title, alignment and size.
      this.setLayout(new GridBagLayout());
      JLabel label = new JLabel("Title:");
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx=0;
      gbc.gridy=0; 
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      this.add(label,gbc);

      // Three rows by 20 columns, wrapped in a scroll pane. Its weights of 1.0 in both directions
      // let it absorb all extra space.
      _titleText= new RmaJTextArea(3,20);
      gbc = new GridBagConstraints();
      gbc.gridx=1;
      gbc.gridy=0; 
      gbc.weightx=1.0; 
      gbc.weighty=1.0;
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      this.add(new JScrollPane(_titleText),gbc);
      
      label = new JLabel("Alignment:");
      gbc = new GridBagConstraints();
      gbc.gridx=0;
      gbc.gridy=1; 
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      this.add(label,gbc);
      
      // These strings must match the literals tested in setTextAlignment and getTextAlignment.
      _alignmentCombo = new RmaJComboBox(new DefaultComboBoxModel(new String[]{"Left", "Center", "Right"}));
      gbc = new GridBagConstraints();
      gbc.gridx=1;
      gbc.gridy=1; 
      gbc.weightx=1.0; 
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      this.add(_alignmentCombo,gbc);
      
      label = new JLabel("Size:");
      gbc = new GridBagConstraints();
      gbc.gridx=0;
      gbc.gridy=2; 
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      this.add(label,gbc);
      
      // The default range is 1 to 45; setMinTextSize and setMaxTextSize can change it later.
      _sizeSpinBox = new RmaIntegerJSpinBox();
      _sizeSpinBox.setMaximum(45);
      _sizeSpinBox.setMinimum(1);
      _sizeSpinBox.setValue(10);
      gbc = new GridBagConstraints();
      gbc.gridx=1;
      gbc.gridy=2; 
      gbc.weightx=1.0; 
      gbc.anchor = GridBagConstraints.WEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5,5,0,5);
      this.add(_sizeSpinBox,gbc);
      
      // The panel itself listens to both controls and tells them apart by event source in
      // actionPerformed.
      _sizeSpinBox.addActionListener(this);
      _alignmentCombo.addActionListener(this);
      _alignmentCombo.setModifiable(true);
    }

    public void setSamplePanel(SamplePanel samplePanel)
    {
      _samplePanel =samplePanel;
    }
    
    /**
     * update SamplePanel text based on user changes
     * @param e ActionEvent event that has occurred
     */
    public void actionPerformed(ActionEvent e)
    {
      Object src = e.getSource();
      // With no sample panel attached, control changes are simply ignored.
      if(_samplePanel==null)return;
      if(src==_sizeSpinBox)
      {
        // The sample panel gets the alignment as the combo string, not as the 0/1/2 integer.
        _samplePanel.setTextSize(_sizeSpinBox.getValue());
      }else if(src==_alignmentCombo)
      {
        _samplePanel.setTextAlignment((String)_alignmentCombo.getSelectedItem());
      }
    }
    
    /**
     * text to display
     * @param text label text
     */
    public void setText(String text)
    {
      // Null is shown as an empty text area, so getText then returns an empty string rather than
      // null.
      if(text==null)
      {
        _titleText.setText("");
        return;
      }
      _titleText.setText(text);
    }

    /**
     * text size in pixels
     * @param size label text size
     */
    public void setTextSize(int size)
    {
      _sizeSpinBox.setValue(size);
    }
    
    /**
     * Minimum text size in pixels
     * @param minSize int
     */
    public void setMinTextSize(int minSize)
    {
      _sizeSpinBox.setMinimum(minSize);
    }
    
    /**
     * Maximum text size in pixels
     * @param maxSize int
     */
    public void setMaxTextSize(int maxSize)
    {
      _sizeSpinBox.setMaximum(maxSize);
    }
    
    /**
     * text justification (0 = left, 1 = center, 2 = right)
     * @param alignment int
     */
    public void setTextAlignment(int alignment)
    {
        // Any value other than 0 or 2 selects Center; for example, 7 or -1 gives Center.
        switch (alignment) {
        case 2:
            _alignmentCombo.setSelectedItem("Right");
            break;
        case 0:
            _alignmentCombo.setSelectedItem("Left");
            break;
        default:
            _alignmentCombo.setSelectedItem("Center");
            break;
        }
    }
    /**
     * 
     * @return alignment int (0 = left, 1 = center, 2 = right)
     */
    public int getTextAlignment()
    {
      // Anything that is not exactly "Left" or "Right", including null or an edited entry, reads
      // as 1 (center).
      String align = (String)_alignmentCombo.getSelectedItem();
      if("Left".equals(align))return 0;
      if("Right".equals(align))return 2;
      return 1;
    }
    
    /**
     * text to display
     * @return text label text
     */
    public String getText()
    {
      return _titleText.getText();
    }

    /**
     * text size in pixels
     * @return size label text size
     */
    public int getTextSize()
    {
      return _sizeSpinBox.getValue();
    }

}
