/*
 * Shows the attributes of queried shapes in a table and highlights on the map the shapes whose
 * rows are selected. setGlyph binds the dialog and its ShapeTableModel to one glyph, and addShapes
 * appends rows. Selecting rows sends each selected row to the model, and an empty selection clears
 * all highlights. The Exit menu item and the window close button both go through closeDialog,
 * which clears highlights before hiding.
 */
package hec.map.aishape;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTable;
import rma.awt.event.ReflectListener;
import rma.util.RMAIO;

public class ShapeQueryDialog extends RMAJDialog implements ListSelectionListener {

    RmaJTable _table;
    ShapeTableModel _model;
    AiShapeGlyph _glyph;

    public ShapeQueryDialog(Frame parent, boolean modal) {
        super(parent, modal);

        buildMenus();

        getContentPane().setLayout(new GridBagLayout());

        // The preferred viewport is five rows plus the header in both height and width. For
        // example, a row height of 16 and a header of 20 give a 100 by 100 viewport.
        _table = new RmaJTable(this) {
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = getRowHeight() * 5 + getTableHeader().getHeight();
                d.width = getRowHeight() * 5 + getTableHeader().getHeight();
                return d;
            }
        };
        _model = new ShapeTableModel(_table);
        _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        GridBagConstraints gbc;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RMAInsets.insets(5, 5, 5, 5);
        gbc.weightx = 1;
        gbc.weighty = 1;
        getContentPane().add(_table.getScrollPane(), gbc);

        // The first pack sizes the dialog, and its preferred height is then recorded as the
        // default height.
        pack(); //first pack to set height and width
        Dimension d = getPreferredSize();
        setDefaultHeight(d.height);

        _table.getSelectionModel().addListSelectionListener(this);

        //EVENTS
        addWindowListener(new SymWindow(this));
    }

    private void buildMenus() {
        JMenuBar menuBar = new JMenuBar();

        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');
        menuBar.add(menu);

        JMenuItem menuItem = new JMenuItem("Exit", KeyEvent.VK_E);
        // Menu actions name dialog methods as strings, so renaming closeDialog, clearForm or
        // chooseColumns must also be done in these string arguments.
        menuItem.addActionListener(new ReflectListener(this, "closeDialog"));
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));
        menu.add(menuItem);

        menu = new JMenu("Edit");
        menu.setMnemonic('E');
        menuBar.add(menu);

        menuItem = new JMenuItem("Clear");
        menuItem.addActionListener(new ReflectListener(this, "clearForm"));
        menu.add(menuItem);

        menuItem = new JMenuItem("Set Columns");
        menuItem.addActionListener(new ReflectListener(this, "chooseColumns"));
        menu.add(menuItem);

        getRootPane().setMenuBar(menuBar);

    }

    public void setGlyph(AiShapeGlyph glyph) {
        // Setting the same glyph again returns early and keeps the current rows. A different glyph
        // clears the form first, and the title uses only the file part of the glyph's name.
        if (_glyph != null && _glyph.equals(glyph)) {
            return;
        }
        clearForm();
        _glyph = glyph;
        setTitle(RMAIO.getFileFromPath(_glyph.getName()) + " Query Window");
        _model.setGlyph(glyph);
    }

    public void addShapes(List shapes) {
        _model.addShapes(shapes);
    }

    public void clearForm() {
        _model.clear();
    }

    public void valueChanged(ListSelectionEvent e) {
        int[] rows = _table.getSelectedRows();
      // With no selected rows, all highlights are cleared. Otherwise each selected row index
      // inside the model's row range is passed to rowSelected, and out-of-range indices are
      // skipped.
      if(rows==null||rows.length<1){
        _model.clearHighlights();
      }else{
        for(int ii=0; ii<rows.length; ii++){
          if(rows[ii]<0||rows[ii]>=_model.getRowCount()){
            continue;
          }
          _model.rowSelected(rows[ii]);
        }
      }

    }

    public void chooseColumns() {
        AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord) _glyph.getDataRecord();
        boolean tf = data.chooseQueryFields(this, _glyph.getFieldDescriptors());
        // The model is told to rebuild its columns only when chooseQueryFields returns true.
        if (tf) {
            _model.fireQueryFieldsChanged();
        }
    }

    public void setVisible(boolean b) {
        if (b) {
            // Each time the dialog is shown it moves to screen position (50, 50), whatever
            // position it had before.
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    //Inner Class for window events
    static class SymWindow extends WindowAdapter {

        private final ShapeQueryDialog dialog;

        SymWindow(ShapeQueryDialog dialog) {
            this.dialog = dialog;
        }

        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            // Only a closing event whose source is this dialog closes it.
            if (object == dialog)
                dialog.closeDialog();
        }
    }

    public boolean closeDialog() {
        // Highlights are cleared before hiding, so no shape stays highlighted on the map once the
        // dialog is gone.
        _model.clearHighlights();
        setVisible(false);
        return true;
    }
}
