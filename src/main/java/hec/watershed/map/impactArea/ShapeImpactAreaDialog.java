/*
 * Runs a modal dialog where the user picks a shown shapefile layer of map type 5 from the map,
 * maps its attribute fields onto impact-area properties, flags which shapes to import, and imports
 * them into the impact-area list. The constructor builds the menus and content, then hands the
 * data list and glyphs to both this dialog and its ShapeImpactAreaTableModel, which holds the rows
 * and does the import while the dialog only drives it. Choosing a shapefile resets the form and
 * builds a fresh FieldMapModel, which Map Fields may replace. An import runs on a worker thread:
 * importRunning locks the controls and the close box through SymWindow, and importDone, posted
 * back to the event thread, unlocks them.
 */
package hec.watershed.map.impactArea;

import hec.gui.MoverDialog;
import hec.map.MapGlyph;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeGlyph;
import hec.map.aishape.FieldMapModel;
import hec.map.aishape.ShapeImportProgressIndicator;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.DataList;
import hec.watershed.client.StudySystemGlyph;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTable;
import rma.awt.RmaJTextField;
import rma.awt.event.ReflectListener;
import rma.awt.event.ReflectMultiListener;

/**
 * Registers itself on the table's row selection so that valueChanged can pass the selected rows to
 * the model.
 */
public class ShapeImpactAreaDialog extends RMAJDialog implements ListSelectionListener
{

  RmaJTable _table;

  ShapeImpactAreaTableModel _model;

  AiShapeGlyph _glyph;

  StudySystemGlyph _studySystemGlyph;

  StreamAlignmentGlyph _streamAlignmentGlyph;

  DataList _impactAreaDataList;

  RmaJCheckBox _replaceExistingCheckBox;

  /**
   * Handlers here and in the menus are bound by method name as strings, so renaming one of the
   * named methods breaks its wiring with no compile error.
   */
  ReflectMultiListener _listener = new ReflectMultiListener();

  RmaJTextField _shapefileNameTxt;

  JButton _mapFieldsButton;

  JMenuBar _menuBar;

  JButton _importButton;
  
  /**
   * Holds the allow-close flag that importRunning and importDone toggle.
   */
  SymWindow _windowListener;

  public ShapeImpactAreaDialog(JFrame parent, DataList impactAreaDataList, AiShapeGlyph shapeGlyph,
      StudySystemGlyph studySystemGlyph, StreamAlignmentGlyph streamAlignmentGlyph)
  {
    // Modal, so dialogs opened from here with isModal() also block until closed.
    super(parent, true);

    buildMenus();
    // Content must be built before the lines below, because it creates _model, the table and the
    // controls that they use.
    buildContent();

    pack();
    Dimension d = getPreferredSize();
    // The packed preferred size becomes the default size.
    setDefaultSize(d.width, d.height);

    // Starts the check box from the model's current replace setting so both agree before any
    // click.
    _replaceExistingCheckBox.setSelected(_model.getReplaceExisting());

    setImpactAreaDataList(impactAreaDataList);
    // The shape glyph must be non-null here, because setShapeGlyph reads its name and field
    // descriptors.
    setShapeGlyph(shapeGlyph);
    setStudySystemGlyph(studySystemGlyph);
    setStreamAlignmentGlyph(streamAlignmentGlyph);

    // add listeners
    _mapFieldsButton.addActionListener(_listener.add(this, _mapFieldsButton, "mapFieldsAction"));
    _replaceExistingCheckBox.addActionListener(_listener.add(this, _replaceExistingCheckBox,
        "replaceExistingChanged"));

    _table.getSelectionModel().addListSelectionListener(this);

    // Created last but before any import, since importRunning and importDone call into it.
    _windowListener = new SymWindow(this);
    addWindowListener(_windowListener);
    
  }

  private void buildContent()
  {
    // Grid: row 0 holds label, name field and Map Fields; row 1 the table panel across three
    // columns; row 2 the replace check box; row 3 the Import button in the right column.
    getContentPane().setLayout(new GridBagLayout());

    // // SHAPEFILE NAME
    // tag
    JLabel label = new JLabel("Shapefile Name:");
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5, 5, 0, 0);
    getContentPane().add(label, gbc);

    // name text field
    _shapefileNameTxt = new RmaJTextField();
    // Read-only; setShapeGlyph fills it, and the user changes the layer only through File > Choose
    // Shapefile.
    _shapefileNameTxt.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    getContentPane().add(_shapefileNameTxt, gbc);

    // map fields button
    _mapFieldsButton = new JButton("Map Fields");
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    getContentPane().add(_mapFieldsButton, gbc);

    // // IMPACT AREA TABLE
    JPanel tablePanel = new JPanel(new GridBagLayout());
    tablePanel.setBorder(BorderFactory.createTitledBorder("Shapefile Information:"));
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 3;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    getContentPane().add(tablePanel, gbc);

    // table
    _table = new RmaJTable(this)
    {
      // A per-cell tooltip from the model wins; when the model returns null the table's default
      // tooltip is used.
      public String getToolTipText(MouseEvent event)
      {
        Point p = event.getPoint();
        int column = columnAtPoint(p);
        int row = rowAtPoint(p);

        String toolTip = _model.getToolTip(column, row);
        if (toolTip != null) return toolTip;
        return super.getToolTipText(event);
      }
    };

    // The model needs the table, so it is built after it; the tooltip override reads _model only
    // on hover, after this assignment.
    _model = new ShapeImpactAreaTableModel(_table);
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

    // // REPLACE EXISTING
    _replaceExistingCheckBox = new RmaJCheckBox("Replace Existing Impact Areas");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = 3;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5, 5, 0, 5);
    getContentPane().add(_replaceExistingCheckBox, gbc);

    // // IMPORT BUTTON
    _importButton = new JButton("Import");
    // The Import button and the File > Import item both call importShapes.
    _importButton.addActionListener(new ReflectListener(this, "importShapes"));
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy = 3;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RMAInsets.insets(5, 5, 5, 5);
    getContentPane().add(_importButton, gbc);

  }

  private void buildMenus()
  {

    _menuBar = new JMenuBar();

    // File Menu
    JMenu menu = new JMenu("File");
    menu.setMnemonic('F');
    _menuBar.add(menu);

    // 'Choose Shapefile' menu item
    JMenuItem menuItem = new JMenuItem("Choose Shapefile", KeyEvent.VK_S);
    menuItem.addActionListener(new ReflectListener(this, "chooseShapefile"));
    menu.add(menuItem);

    // 'Import' menu item
    menuItem = new JMenuItem("Import", KeyEvent.VK_I);
    menuItem.addActionListener(new ReflectListener(this, "importShapes"));
    menu.add(menuItem);

    // 'Close' menu item
    menuItem = new JMenuItem("Close", KeyEvent.VK_E);
    menuItem.addActionListener(new ReflectListener(this, "closeDialog"));
    // Close also answers Ctrl+C.
    menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false));
    menu.add(menuItem);

    // Edit menu
    menu = new JMenu("Edit");
    menu.setMnemonic('E');
    _menuBar.add(menu);

    // 'Import all' menu item
    menuItem = new JMenuItem("Flag All Impact Areas For Importing", KeyEvent.VK_A);
    menuItem.addActionListener(new ReflectListener(this, "selectAllImport"));
    menu.add(menuItem);

    // 'Import none' menu item
    menuItem = new JMenuItem("Clear All Impact Areas For Importing", KeyEvent.VK_C);
    menuItem.addActionListener(new ReflectListener(this, "clearAllImport"));
    menu.add(menuItem);

    // Help menu
    menu = new JMenu("Help");
    menu.setMnemonic('H');
    _menuBar.add(menu);

    // 'Help' menu item
    menuItem = new JMenuItem("Help", KeyEvent.VK_H);
    menuItem.addActionListener(new ReflectListener(this, "showHelp"));
    menu.add(menuItem);

    // 'About' menu item
    menuItem = new JMenuItem("About", KeyEvent.VK_A);
    menuItem.addActionListener(new ReflectListener(this, "showAbout"));
    menu.add(menuItem);

    // set the menu bar
    getRootPane().setMenuBar(_menuBar);

  }

  public void mapFieldsAction()
  {
    // Seeds the mapping dialog with the current field mapping and name field index; because this
    // dialog is modal, setVisible blocks until the user closes it.
    FieldMapModel fieldMapModel = _model.getFieldMapModel();
    FieldMappingDialog dialog = new FieldMappingDialog(this, isModal(), _glyph, fieldMapModel);
    dialog.setNameFieldIndex(_model.getNameFieldIndex());
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
    // On cancel the model keeps its mapping; otherwise the name index and the new mapping are both
    // taken.
    if (dialog.isCanceled()) return;
    int nameFieldIndex = dialog.getNameFieldIndex();
    _model.setNameFieldIndex(nameFieldIndex);
    _model.setFieldMapModel(dialog.getFieldMapModel());
  }

  public void replaceExistingChanged()
  {
    _model.setReplaceExisting(_replaceExistingCheckBox.isSelected());
  }

  public void chooseShapefile()
  {
    // Offers only shapefile layers on the map panel that are shown and of map type 5.
    List mapGlyphs = _studySystemGlyph.getMapPanel().glyphList();
    Vector avail = new Vector(mapGlyphs.size());
    for (int ii = 0; ii < mapGlyphs.size(); ii++)
    {
      MapGlyph glyph = (MapGlyph) mapGlyphs.get(ii);
      if (glyph instanceof AiShapeGlyph)
      {
        AiShapeGlyph shapeGlyph = (AiShapeGlyph) glyph;
        // only shown shapefiles of map type 5 are offered
        if (shapeGlyph.isShown() && (shapeGlyph.getMapType() == 5))
        {
          avail.add(shapeGlyph);
        }
      }
    }

    Vector sele = new Vector(1);
    // The current layer is preselected.
    sele.add(_glyph);

    MoverDialog dialog = new MoverDialog(this, true, "Choose Shapefile");
    dialog.setSelectionType(1);
    dialog.setData(avail, sele);
    dialog.setVisible(true);
    if (dialog.isCanceled()) return;

    sele = dialog.getSelectedObjectsVector();
    // Cancelling or choosing nothing leaves the current layer; otherwise only the first choice is
    // used.
    if (sele.size() < 1) return;
    AiShapeGlyph seleGlyph = (AiShapeGlyph) sele.get(0);
    // Picking the same layer again is ignored by setShapeGlyph, so flags and mapping survive.
    setShapeGlyph(seleGlyph);
  }

  public void importShapes()
  {
    // Commits a pending cell edit so the import reads the latest flags.
    _table.commitEdit(true);

    final ShapeImportProgressIndicator progress = new ShapeImportProgressIndicator(this);
    progress.pack();
    progress.setSize(250, progress.getHeight());

    // Controls are locked before the worker starts so nothing can change the model while it
    // imports.
    importRunning();
    Runnable r = new Runnable()
    {
      public void run()
      {
        // The finally block posts importDone to the event thread even if the import throws, so the
        // dialog never stays locked.
        try
        {
          // import shapes
          _model.importShapes(progress);
        }
        finally
        {
          // run this when done
          Runnable rr = new Runnable()
          {
            public void run()
            {
              importDone();
            }
          };
          SwingUtilities.invokeLater(rr);
        }
      }
    };
    Thread t = new Thread(r);
    t.start();

    // Shown after the worker starts, so the worker may already be updating it.
    progress.setVisible(true);

  }

  public void importRunning()
  {
    _importButton.setEnabled(false);
    // Locks table column 1 along with the button, the check box and every menu, so the menus'
    // Import and Close can't run during an import.
    _model.setColEnabled(false, 1);
    _mapFieldsButton.setEnabled(false);
    _replaceExistingCheckBox.setEnabled(false);
    for (int ii = 0; ii < _menuBar.getMenuCount(); ii++)
    {
      JMenu menu = _menuBar.getMenu(ii);
      menu.setEnabled(false);
    }
    // Also keeps the close box from closing the dialog until allowClose.
    _windowListener.preventClose();
  }

  public void importDone()
  {
    _importButton.setEnabled(true);
    // Mirror of importRunning: every control it disabled is enabled again and closing is allowed.
    _model.setColEnabled(true, 1);
    _mapFieldsButton.setEnabled(true);
    _replaceExistingCheckBox.setEnabled(true);
    for (int ii = 0; ii < _menuBar.getMenuCount(); ii++)
    {
      JMenu menu = _menuBar.getMenu(ii);
      menu.setEnabled(true);
    }
    _windowListener.allowClose();
  }

  public void selectAllImport()
  {
    // Flags every row for import; clearAllImport below unflags every row.
    _model.setImportAll(true);
  }

  public void clearAllImport()
  {
    _model.setImportAll(false);
  }

  private void setImpactAreaDataList(DataList impactAreaDataList)
  {
    _impactAreaDataList = impactAreaDataList;
    _model.setImpactAreaDataList(impactAreaDataList);
  }

  private void setStreamAlignmentGlyph(StreamAlignmentGlyph glyph)
  {
    _streamAlignmentGlyph = glyph;
    _model.setStreamAlignmentGlyph(glyph);
  }

  private void setStudySystemGlyph(StudySystemGlyph glyph)
  {
    _studySystemGlyph = glyph;
    _model.setStudySystemGlyph(glyph);
  }

  private void setShapeGlyph(AiShapeGlyph glyph)
  {
    // An equal glyph returns at once, so reselecting the current layer doesn't wipe the form.
    if ((_glyph != null) && _glyph.equals(glyph)) return;
    // Clears the form before the new glyph and model state are set.
    clearForm();
    _glyph = glyph;
    _shapefileNameTxt.setText(_glyph.getName());
    setTitle("Import Impact Areas");

    _model.setShapeGlyph(glyph);

    // find attribute index of the ImpactArea name field
    Vector fieldDescriptors = _glyph.getFieldDescriptors();
    Map fieldDescriptorMap = new HashMap(fieldDescriptors.size());
    int nameFieldIndex = -1;
    // Keys each descriptor by its upper-cased name and finds ID_IMPAREA without regard to case;
    // with several matches the last wins, e.g. fields AREA, id_imparea, COLOR give index 1.
    for (int ii = 0; ii < fieldDescriptors.size(); ii++)
    {
      AiShapeFieldDescriptor fieldDescriptor = (AiShapeFieldDescriptor) fieldDescriptors
          .get(ii);
      fieldDescriptorMap.put(fieldDescriptor.toString().toUpperCase(), fieldDescriptor);
      if (fieldDescriptor.toString().equalsIgnoreCase("ID_IMPAREA"))
      {
        nameFieldIndex = ii;
      }
    }
    // Without an ID_IMPAREA field the name field is unset (-1) until the fields are mapped.
    _model.setNameFieldIndex(nameFieldIndex);

    AiShapeFieldDescriptor impactAreaIdField = (AiShapeFieldDescriptor) fieldDescriptorMap
        .get("ID_IMPAREA");

    // Create FieldMapModel
    Vector additionalObjectAttributes = new Vector();
    additionalObjectAttributes.add("Description");
    additionalObjectAttributes.add("Color");
    additionalObjectAttributes.add("Stream Name");
    additionalObjectAttributes.add("Beginning stream station");
    additionalObjectAttributes.add("Ending stream station");
    additionalObjectAttributes.add("Index stream station");
    additionalObjectAttributes.add("Stream bank");
    // Starts from the default impact-area-to-field mapping, so fields whose names match the
    // defaults are mapped before the user opens Map Fields.
    FieldMapModel fieldModel = new FieldMapModel(additionalObjectAttributes, fieldDescriptors,
        ImpactAreaToShapefile.getDefaultAttrToFieldMap(), "Impact Area");
    _model.setFieldMapModel(fieldModel);
  }

  public void valueChanged(ListSelectionEvent e)
  {
    // Passes every selected row, possibly none, on each selection change.
    int[] rows = _table.getSelectedRows();
    _model.rowSelected(rows);
  }

  public void setVisible(boolean b)
  {
    // Refills the model before the super call, because on a modal dialog that call blocks until it
    // is hidden.
    if(b) _model.fillModel();
    super.setVisible(b);
  }

  /**
   * The File menu's Close: hides the dialog and clears the highlights as the close box does.
   */
  public boolean closeDialog()
  {
    setVisible(false);
    return _windowListener.closeDialog();
  }
  
  static class SymWindow
      extends WindowAdapter
  {
    
    /**
     * True unless an import is running.
     */
    boolean _allowClose;
    
    private final ShapeImpactAreaDialog dialog;
    SymWindow(ShapeImpactAreaDialog aDialog)
    {
      dialog = aDialog;
      _allowClose = true;
    }
    public void windowClosing(WindowEvent event)
    {
      // While an import runs the event is ignored and DO_NOTHING_ON_CLOSE keeps the dialog open.
      if (!_allowClose) return;

      Object object = event.getSource();
      // Acts only on events from its own dialog.
      if (object == dialog)
        closeDialog();
    }

    public void preventClose()
    {
      _allowClose = false;
      // Each of preventClose and allowClose sets the flag and the default close operation
      // together, so the two stay in step.
      dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    public void allowClose()
    {
      _allowClose = true;
      dialog.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    /**
     * Always returns true; its only effect is clearing the model's highlights on the map.
     */
    public boolean closeDialog()
    {
      dialog._model.clearHighlights(true);
      return true;
    }
  }
}
