/*
 * Edits the display settings for channel modifications held in a StudyChannelModDPData: line
 * color, line width from 1 to 10, whether names are drawn, and the name font. The constructor
 * builds the controls and then fills them from the data. savePanel copies the control values back
 * into the data and writes them to the preference store. With no data object, both fillPanel and
 * savePanel return at once.
 */
package hec.watershed.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.awt.RMAColorComboBox;
import rma.awt.RMAFontButton;
import rma.awt.RMAInsets;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

public class StudyChannonModPropPanel extends JPanel {
  StudyChannelModDPData m_dpData = null;

  RMAColorComboBox m_channelModColorCombo;

  RmaJComboBox m_channelModWidthCombo;

  RmaJCheckBox m_channelModDrawNameCB;

  RMAFontButton m_nameFontBtn;

  public StudyChannonModPropPanel(StudyChannelModDPData dpData) {
    super(new GridBagLayout());
    m_dpData = dpData;
    // The controls must exist before fillPanel writes values into them.
    buildControls();
    fillPanel();
  }

  private void buildControls() {
    JLabel label = new JLabel("Channel Modification Line Color:");
    // Row 0 holds four cells: the color label, the color combo, the width label and the width
    // combo.
    add(label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE, RMAInsets.
                                      INSETS5500, 0, 0));

    m_channelModColorCombo = new RMAColorComboBox();
    label.setLabelFor(m_channelModColorCombo);
    m_channelModColorCombo.setModifiable(true);

    add(m_channelModColorCombo,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, RMAInsets.INSETS5500, 0,
                               0));

    label = new JLabel("Channel Modification Width:");
    add(label, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                      GridBagConstraints.NORTHWEST,
                                      GridBagConstraints.NONE, RMAInsets.
                                      INSETS5500, 0, 0));

    // Builds the list 1 to 10, so index 0 holds 1 and index 9 holds 10.
    Integer[] widthValues = new Integer[10];
    for (int i = 1; i <= 10; ++i) {
      widthValues[i - 1] = new Integer(i);
    }
    m_channelModWidthCombo = new RmaJComboBox(new DefaultComboBoxModel(
        widthValues));
    m_channelModWidthCombo.setModifiable(true);
    label.setLabelFor(m_channelModWidthCombo);
    // weightx 1.0 gives this last cell the spare width of row 0, and ipadx 50 widens the combo by
    // 50 pixels.
    add(m_channelModWidthCombo,
        new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                               GridBagConstraints.NONE, RMAInsets.INSETS5505, 50,
                               0));

    JPanel tempPanel = new JPanel(new GridBagLayout());
    tempPanel.setBorder(BorderFactory.createEtchedBorder());
    // Row 1 is an etched subpanel for the name options that spans columns 0 and 1; weighty 1.0
    // gives it the spare height.
    add(tempPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                          GridBagConstraints.NORTHWEST,
                                          GridBagConstraints.NONE, RMAInsets.
                                          INSETS5555, 0, 0));

    m_channelModDrawNameCB = new RmaJCheckBox("Draw Channel Modification Name");
    tempPanel.add(m_channelModDrawNameCB,
                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.NONE, RMAInsets.
                                         INSETS5550, 0, 0));

    m_nameFontBtn = new RMAFontButton("Font...");
    tempPanel.add(m_nameFontBtn,
                  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.NORTHWEST,
                                         GridBagConstraints.NONE, RMAInsets.
                                         INSETS5555, 0, 0));

  }

  /**
   * fillPanel
   */
  public void fillPanel() {
    if (m_dpData == null)
      return;

    m_channelModColorCombo.setSelectedColor(m_dpData.fillColor);

    // A new Integer matches a list entry by equals; a stored width of 3 selects the third entry.
    m_channelModWidthCombo.setSelectedItem(new Integer(m_dpData.
        channelModWidth));

    m_channelModDrawNameCB.setSelected(m_dpData.drawName);

    m_nameFontBtn.setFont(m_dpData.nameFont);

    // Writes the data's current values to the preference store straight after loading them into
    // the controls.
    m_dpData.save();
  }

  /**
   * savePanel
   */
  public void savePanel() {
    if (m_dpData == null)
      return;

    m_dpData.fillColor = m_channelModColorCombo.getSelectedColor();
    // The selected item is cast to Integer, the type of each entry in the list.
    m_dpData.channelModWidth = ( (Integer) m_channelModWidthCombo.
                                getSelectedItem()).intValue();

    m_dpData.nameFont = m_nameFontBtn.getFont();
    m_dpData.drawName = m_channelModDrawNameCB.isSelected();

    // Writes the values just chosen to the preference store.
    m_dpData.save();
  }

}
