package hec.dssgui;

import hec.heclib.dss.DSSPathname;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * A panel with controls for editing a paired data pathname: as TimeSeriesPathnameEditor, but
 * the E part (the curve description) is free text.
 */
public class PairedDataPathnameEditor extends TimeSeriesPathnameEditor {
    JTextField EPartTextField;

    /** Edits are written into the pathname given, which must not be null. */
    public PairedDataPathnameEditor(DSSPathname pathname) {
        super();
        _dssPathname = pathname;
        setup();
        updatePathname();
    }

    protected void buildPartsPanel() {
        partsPanel = new JPanel(new GridLayout(2, 3));
        TitledBorder border = BorderFactory.createTitledBorder(new EtchedBorder(),
                "Pathname Parts");
        border.setTitleColor(Color.black);
        partsPanel.setBorder(border);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        ((GridBagLayout) getLayout()).setConstraints(partsPanel, gbc);
        add(partsPanel);

        APartTextField = addPart("A:", "Group name", _dssPathname.aPart());
        BPartTextField = addPart("B:", "Location", _dssPathname.bPart());
        CPartTextField = addPart("C:", "Parameters", _dssPathname.cPart());
        DPartTextField = addPart("D:", "Date", _dssPathname.dPart());
        EPartTextField = addPart("E:", "Curve description", _dssPathname.ePart());
        FPartTextField = addPart("F:", "Version", _dssPathname.fPart());
    }

    private JTextField addPart(String label, String toolTip, String text) {
        JPanel panel = new JPanel(new GridBagLayout());
        partsPanel.add(panel);
        JLabel partLabel = new JLabel(label);
        partLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(6, 12, 0, 0);
        panel.add(partLabel, gbc);
        JTextField field = new JTextField(text == null ? "" : text);
        field.setToolTipText(toolTip);
        field.setFont(new Font("Dialog", Font.PLAIN, 12));
        field.setMargin(new Insets(0, 2, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(6, 5, 0, 10);
        gbc.ipadx = 50;
        panel.add(field, gbc);
        partLabel.setLabelFor(field);
        return field;
    }

    protected void registerListeners() {
        APartTextField.addFocusListener(this);
        BPartTextField.addFocusListener(this);
        CPartTextField.addFocusListener(this);
        DPartTextField.addFocusListener(this);
        EPartTextField.addFocusListener(this);
        FPartTextField.addFocusListener(this);
        pathnameTextField.addFocusListener(this);
    }

    void pathnameTextField_ActionPerformed() {
        _dssPathname.setPathname(pathnameTextField.getText());
        APartTextField.setText(_dssPathname.aPart());
        BPartTextField.setText(_dssPathname.bPart());
        CPartTextField.setText(_dssPathname.cPart());
        DPartTextField.setText(_dssPathname.dPart());
        EPartTextField.setText(_dssPathname.ePart());
        FPartTextField.setText(_dssPathname.fPart());
        updatePathname();
    }

    public void focusLost(FocusEvent event) {
        if (event.getSource() == EPartTextField) {
            String part = EPartTextField.getText();
            if (!part.equals(_dssPathname.ePart())) {
                _dssPathname.setEPart(part);
                updatePathname();
            }
        } else {
            super.focusLost(event);
        }
    }
}
