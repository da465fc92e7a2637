/*
 * Builds a Swing dialog for importing line shapefile features into a stream alignment. The user
 * picks a shown line shapefile, chooses which attribute field names each stream, flags rows in the
 * table and sets an optional gap tolerance. The dialog holds the shape glyph and the stream
 * alignment glyph and passes every choice (field index, replace flag, row selection, tolerance) to
 * a ShapeStreamAlignmentTableModel, which does the import. The table is refilled from the model
 * each time the dialog is shown, and closing it hides the dialog and clears the model's
 * highlights.
 */
package hec.map.aishape.stream;

import hec.gui.MoverDialog;
import hec.map.MapGlyph;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyph;
import hec.map.streamAlignment.StreamAlignmentGlyph;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMADecimalField;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectListener;
import rma.awt.event.ReflectMultiListener;

/**
 * Implements ListSelectionListener so that row selections in the table reach valueChanged, which
 * passes them on to the model for highlighting.
 */
public class ShapeStreamAlignmentDialog extends RMAJDialog implements ListSelectionListener
{
    RmaJTable _table;
    ShapeStreamAlignmentTableModel _model;
    /**
     * The shapefile currently loaded; setShapeGlyph compares against it so that choosing the same
     * file again keeps the table and field choice.
     */
    AiShapeGlyph _glyph;
    StreamAlignmentGlyph _streamAlignmentGlyph;
    RmaJComboBox _availableFieldsComboBox;
    RmaJCheckBox _replaceExistingCheckBox;
    RmaJCheckBox _useGapCheckBox;
    RMADecimalField _gapSizeTextField;
    /**
     * One listener shared by the field combo box and both check boxes, each registered with its
     * own target method; setShapeGlyph detaches and reattaches this same object on the combo box.
     */
    ReflectMultiListener _listener = new ReflectMultiListener();
    RmaJTextField _shapefileNameTxt;
    RmaJTextField _streamAlignmentFileTxt;

    /**
     * Lays the form out in a GridBag: shapefile name in row 0, the field and table panel in row 1,
     * gap tolerance in row 2, the replace check box in row 3 and the Import button in row 5.
     */
    public ShapeStreamAlignmentDialog(Frame parent, boolean modal, AiShapeGlyph shapeGlyph, StreamAlignmentGlyph streamGlyph)
    {
        super(parent, modal);
        buildMenus();

        getContentPane().setLayout(new GridBagLayout());

        JLabel label = new JLabel("Shapefile Name:");
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        getContentPane().add(label, gbc);

        _shapefileNameTxt = new RmaJTextField();
        _shapefileNameTxt.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(_shapefileNameTxt, gbc);

        JPanel tablePanel = new JPanel(new GridBagLayout());
        tablePanel.setBorder(BorderFactory.createTitledBorder("Shapefile Information:"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(tablePanel, gbc);


        label = new JLabel("Database Field Name:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        tablePanel.add(label, gbc);

        _availableFieldsComboBox = new RmaJComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        tablePanel.add(_availableFieldsComboBox, gbc);

        // The table asks the model for a per-cell tooltip first and falls back to the default
        // tooltip when the model returns null; outside any cell, columnAtPoint and rowAtPoint give
        // -1 and that value is passed to the model unchanged.
        _table = new RmaJTable(this)
        {
            public String getToolTipText(MouseEvent event)
            {
                Point p = event.getPoint();
                int column = columnAtPoint(p);
                int row = rowAtPoint(p);
                String toolTip = _model.getToolTip(column, row);
                if(toolTip != null)
                {
                    return toolTip;
                }
                return super.getToolTipText(event);
            }
        };
        // The model is created after the table because it takes the table; the tooltip code reads
        // _model only when a tooltip is requested, so the later assignment is in place by then.
        _model = new ShapeStreamAlignmentTableModel(_table);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        tablePanel.add(_table.getScrollPane(), gbc);

        // gap tolerance
        _useGapCheckBox = new RmaJCheckBox("Gap Tolerance:");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 0);
        getContentPane().add(_useGapCheckBox, gbc);

        _gapSizeTextField = new RMADecimalField(0, 3);
        // Stays disabled until the gap check box is ticked, because importShapes reads this value
        // only while that box is selected.
        _gapSizeTextField.setEnabled(false);
        _gapSizeTextField.setMinValue(0.0);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.ipadx = 50;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(_gapSizeTextField, gbc);

        _replaceExistingCheckBox = new RmaJCheckBox("Replace Existing Stream Alignment");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 0, 5);
        getContentPane().add(_replaceExistingCheckBox, gbc);

        final JButton importButton = new JButton("Import");
        importButton.addActionListener(new ReflectListener(this, "importShapes"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        getContentPane().add(importButton, gbc);

        // The default size is measured from the laid-out form before any shapefile data is loaded.
        pack();
        Dimension d = getPreferredSize();
        setDefaultSize(d.width, d.height);

        // Starts the check box from the model's replace flag so the two agree before
        // replaceExistingChanged is attached.
        _replaceExistingCheckBox.setSelected(_model.getReplaceExisting());


        setShapeGlyph(shapeGlyph);
        setStreamAlignmentGlyph(streamGlyph);
        // Pushes the selected field index to the model again, now that both glyphs are in place.
        streamNameChanged();

        _availableFieldsComboBox.addActionListener(_listener.add(this, _availableFieldsComboBox, "streamNameChanged"));
        // The check-box and table handlers are attached only after their initial state is set, so
        // setting up the form triggers none of them.
        _replaceExistingCheckBox.addActionListener(_listener.add(this, _replaceExistingCheckBox, "replaceExistingChanged"));
        _useGapCheckBox.addActionListener(_listener.add(this, _useGapCheckBox, "gapSizeCheckBoxAction"));
        _table.getSelectionModel().addListSelectionListener(this);


        // Routes the window close box through closeDialog, so closing that way also clears
        // highlights.
        addWindowListener(new SymWindow(this));
    }

    /**
     * The menu handlers are looked up by method name through ReflectListener, so renaming
     * chooseShapefile, importShapes, closeDialog, selectAllImport or clearAllImport breaks these
     * items.
     */
    private void buildMenus()
    {
        JMenuBar menuBar = new JMenuBar();

        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');
        menuBar.add(menu);
        JMenuItem menuItem;
        menuItem = new JMenuItem("Choose Shapefile", KeyEvent.VK_S);
        menuItem.addActionListener(new ReflectListener(this, "chooseShapefile"));
        menu.add(menuItem);
        menuItem = new JMenuItem("Import", KeyEvent.VK_I);
        menuItem.addActionListener(new ReflectListener(this, "importShapes"));
        menu.add(menuItem);
        menuItem = new JMenuItem("Close", KeyEvent.VK_E);
        menuItem.addActionListener(new ReflectListener(this, "closeDialog"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));
        menu.add(menuItem);

        menu = new JMenu("Edit");
        menu.setMnemonic('E');
        menuBar.add(menu);

        menuItem = new JMenuItem("Flag All Streams For Importing", KeyEvent.VK_A);
        menuItem.addActionListener(new ReflectListener(this, "selectAllImport"));
        menu.add(menuItem);

        menuItem = new JMenuItem("Clear All Streams For Importing", KeyEvent.VK_C);
        menuItem.addActionListener(new ReflectListener(this, "clearAllImport"));
        menu.add(menuItem);

        getRootPane().setMenuBar(menuBar);
    }

    /**
     * Enables the tolerance field only while the box is ticked, which matches importShapes
     * choosing the tolerance overload only in that state.
     */
    public void gapSizeCheckBoxAction()
    {
        if(_useGapCheckBox.isSelected())
        {
            _gapSizeTextField.setEnabled(true);
        }
        else
        {
            _gapSizeTextField.setEnabled(false);
        }
    }

    /**
     * Keeps the model's replace flag in step; when it is set, the model deletes every existing
     * element before importing.
     */
    public void replaceExistingChanged()
    {
        _model.setReplaceExisting(_replaceExistingCheckBox.isSelected());
    }

    /**
     * Offers every shown line-type shapefile on the stream alignment's map panel, with the current
     * shapefile preselected. Cancelling, or confirming with nothing selected, keeps the current
     * file. Otherwise the first selected glyph is loaded through setShapeGlyph.
     */
    public void chooseShapefile()
    {
        List mapGlyphs = _streamAlignmentGlyph.getMapPanel().glyphList();
        Vector avail = new Vector(mapGlyphs.size());
        for(int ii = 0; ii < mapGlyphs.size(); ii++)
        {
            MapGlyph glyph = (MapGlyph)mapGlyphs.get(ii);
            if(glyph instanceof AiShapeGlyph)
            {
                AiShapeGlyph shapeGlyph = (AiShapeGlyph)glyph;
                // only shown line shapefiles
                if(shapeGlyph.isShown() && shapeGlyph.getMapType() == AiShapeConst.SHAPE_TYPE_ARC)
                {
                    avail.add(glyph);
                }
            }
        }
        Vector sele = new Vector(1);
        sele.add(_glyph);
        MoverDialog dialog = new MoverDialog(this, true, "Choose Shapefile");
        dialog.setSelectionType(1);
        dialog.setData(avail, sele);
        dialog.setVisible(true);
        if(dialog.isCanceled())
        {
            return;
        }
        sele = dialog.getSelectedObjectsVector();
        if(sele.size() < 1)
        {
            return;
        }
        AiShapeGlyph seleGlyph = (AiShapeGlyph)sele.get(0);
        setShapeGlyph(seleGlyph);
    }

    /**
     * With the gap box off, the model's no-argument importShapes passes a tolerance of 0.0 to
     * connectAlignment.
     */
    public void importShapes()
    {
        if(_useGapCheckBox.isSelected())
        {
            _model.importShapes(_gapSizeTextField.getValue());
        }
        else
        {
            _model.importShapes();
        }
    }

    /**
     * Flags every row for import; clearAllImport below clears every flag through the same model
     * call.
     */
    public void selectAllImport()
    {
        _model.setImportAll(true);
    }

    public void clearAllImport()
    {
        _model.setImportAll(false);
    }

    /**
     * Stores the glyph here for chooseShapefile and gives it to the model, which imports into it
     * and checks names against it.
     */
    private void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph)
    {
        _streamAlignmentGlyph = glyph;
        _model.setStreamAlignmentGlyph(glyph);
    }

    /**
     * Reloads the form for a new shapefile. The same glyph (by equals) returns early. A new one
     * clears the form and hands the glyph to the model. It then rebuilds the field list and
     * preselects a field named Stream_ID, ignoring case.
     */
    private void setShapeGlyph(AiShapeGlyph glyph)
    {
        if(_glyph != null && _glyph.equals(glyph) )
        {
            return;
        }
        clearForm();

        _glyph = glyph;

        // The glyph must be non-null here; getName is called on it directly.
        _shapefileNameTxt.setText(_glyph.getName());

        setTitle("Import Stream Alignment");

        _model.setShapeGlyph(glyph);

        Vector fieldDescriptors = _glyph.getFieldDescriptors();
        AiShapeFieldDescriptor streamIdField = null;

        for(int ii = 0; ii < fieldDescriptors.size(); ii++)
        {
            AiShapeFieldDescriptor fieldDescriptor = (AiShapeFieldDescriptor)fieldDescriptors.get(ii);
            // This is the field name StreamAlignmentToShapefile writes, so an exported alignment
            // reimports with its name field preselected. If several fields match, the last one
            // wins.
            if(fieldDescriptor.toString().equalsIgnoreCase("Stream_ID"))
            {
                streamIdField = fieldDescriptor;
            }
        }

        // The shared listener is detached while the combo model is replaced and reattached before
        // Stream_ID is selected, so only that later selection, or the direct call below when there
        // is no Stream_ID field, is meant to reach streamNameChanged.
        _availableFieldsComboBox.removeActionListener(_listener);
        _availableFieldsComboBox.setModel(new DefaultComboBoxModel(_glyph.getFieldDescriptors()));
        _availableFieldsComboBox.addActionListener(_listener);
        if(streamIdField != null)
        {
            _availableFieldsComboBox.setSelectedItem(streamIdField);
        }
        else
        {
            // With no Stream_ID field, the model gets the default selection of the new combo
            // model: index 0 when the shapefile has fields, -1 when it has none.
            streamNameChanged();
        }
    }

    /**
     * The combo model is built from the same descriptor vector as the model's fields, so the combo
     * index is also the position of the field descriptor.
     */
    public void streamNameChanged()
    {
        int idx = _availableFieldsComboBox.getSelectedIndex();
        _model.setNameFieldIndex(idx);
    }

    /**
     * Passes all selected row indices, not only the changed range, so the model always sees the
     * full current selection.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        int[] rows = _table.getSelectedRows();
        _model.rowSelected(rows);
    }

    /**
     * Refills the table on every showing, so import flags and existing-name errors reflect the
     * current alignment; hiding does not refill.
     */
    public void setVisible(boolean b)
    {
        if(b)
        {
            _model.fillModel();
        }
        super.setVisible(b);
    }

    /**
     * Acts only on closing events whose source is the dialog it was built for.
     */
    static class SymWindow extends WindowAdapter
    {
        private final ShapeStreamAlignmentDialog dialog;

        SymWindow(ShapeStreamAlignmentDialog dialog)
        {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if(object == dialog)
            {
                dialog.closeDialog();
            }
        }
    }

    /**
     * Hides the dialog first, then clears the model's highlights; it always returns true.
     */
    public boolean closeDialog()
    {
        setVisible(false);
        _model.clearHighlights(true);
        return true;
    }
}
