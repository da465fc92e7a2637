/*
 * Dialog for editing how one shapefile glyph is drawn: its default color, its label, line and area
 * flags, a color for each value of a chosen attribute field, and its minimum and maximum display
 * scale. The six-argument constructor first builds the widgets through the two-argument one. It
 * then loads the data record into the checkboxes, fills the field combo from the glyph's field
 * descriptors, and builds the legend table. Selecting a legend row opens a color chooser, and the
 * new color is held only in the table model. applyPressed copies the model colors and checkbox
 * states into the record, sets the glyph's scale range and notifies observers. Every edit calls
 * setModified(true), and Apply clears it.
 */
package hec.map.aishape;

import hec.map.JLayerSelection;
import hec.map.MapPanel;
import hec.map.MapScaleEditorPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.MemoryImageSource;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAJDialog;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTable;
import rma.awt.RmaTableModel;
import rma.awt.event.ReflectMultiListener;
import rma.util.RMAUtil;

// The dialog box to set shape glyph options
//
public class AiShapeGlyphOptionJDlg extends RMAJDialog
	implements ListSelectionListener
{
	/**
	 * Supplies the map type, the attribute rows, the field descriptors, the name and the scale
	 * range that the form shows.
	 */
	AiShapeGlyph            _glyph;
	/**
	 * Record holding the editable display settings; applyPressed writes into it, and changing the
	 * field combo writes its field index into it at once.
	 */
	AiShapeGlyphDataRecord  _data;
	JLayerSelection			_layerSel;
	RmaJTable				_table;
	/**
	 * A new model is built on every fillLegend call, and applyPressed always reads colors from the
	 * current one.
	 */
	FieldColorTableModel    _model;

	MapScaleEditorPanel m_mapScalePanel;
	MapPanel _mapPanel;
	/**
	 * Mirrors both the record's field index and the combo's selected index.
	 */
	int _selectedIndex;
	
	JLabel labelName;
	
	JPanel panel_checkboxes;
	JCheckBox checkboxDefaultColor;
	JButton   buttonDefaultColor;
	JCheckBox checkboxIds;
	JCheckBox checkboxLines;
	JCheckBox checkboxAreas;

	JPanel panel_buttons;
	JButton buttonOK;
	JButton buttonApply;
	JButton buttonCancel;

	JComboBox jcomboFieldType;
	JPanel panel_legend;
	
	/**
	 * Shared column setups: non-point legends show a color icon plus the field value, point
	 * legends only one color column. All columns are non-editable, so colors change only through
	 * valueChanged.
	 */
	static Vector nonPointColnames = new Vector();
	static Vector pointColnames = new Vector();
	static Vector nonPointEditable = new Vector();
	static Vector pointEditable = new Vector();
	/**
	 * Set by fillLegend to one of the static pairs; setTableWidths splits the pane width by
	 * colnames.size().
	 */
	Vector colnames, editable;
	static
	{
		nonPointColnames.add("Color");
		nonPointColnames.add("Value");
		nonPointEditable.add(new Boolean(false));
		nonPointEditable.add(new Boolean(false));
		pointColnames.add("Color");
		pointEditable.add(new Boolean(false));
	}

	/**
	 * Icon that keeps its Color, so a legend color can be read back from the row without reading
	 * pixels.
	 */
	public class ColorImageIcon
		extends ImageIcon
	{
		Object value;
		Color color;
		public ColorImageIcon(Image img, Color c)
		{
			super(img);
			value = "";
			color = c;
		}
		public ColorImageIcon(Image img, Color c, Object o)
		{
			super(img);
			value = o;
			color = c;
		}
		/**
		 * value is never null here because the point constructor stores the empty string.
		 */
		public String toString() { return value.toString(); }
	}

	/**
	 * Holds the action listeners created in the full constructor, each tied to this dialog and a
	 * method name such as "modified".
	 */
	ReflectMultiListener listeners = new ReflectMultiListener();

	/**
	 * The order matters: this(parent,modal) must create the widgets before setDataRecord sets the
	 * checkboxes and the scale panel gets its map panel, and _data must be set before its field
	 * index is read.
	 */
	public AiShapeGlyphOptionJDlg(Frame parent,boolean modal, MapPanel panel,AiShapeGlyph glyph,AiShapeGlyphDataRecord datarec,JLayerSelection jls)
	{
		this(parent,modal);
		_layerSel = jls;
		_mapPanel = panel;
		_glyph = glyph;
		m_mapScalePanel.setMapPanel(_mapPanel);
		setDataRecord(datarec);
		_selectedIndex = _data.getFieldIndex();
                
		Vector fieldDescriptors = _glyph.getFieldDescriptors();
		jcomboFieldType.removeAllItems();
		for(int i=0;i<fieldDescriptors.size();i++)
		{
			AiShapeFieldDescriptor fld = (AiShapeFieldDescriptor)fieldDescriptors.elementAt(i);
			String str = fld._value;
			jcomboFieldType.addItem(str);
		}
                
		// A stored index outside the descriptor range falls back to the first field and is written
		// back to the record. For example, index 5 with 3 descriptors selects item 0 and sets the
		// record to 0. With no descriptors the index is left as it is.
		if(_selectedIndex >= 0 && _selectedIndex < fieldDescriptors.size())
			jcomboFieldType.setSelectedIndex(_selectedIndex);
		else if(jcomboFieldType.getItemCount() > 0)
		{
			jcomboFieldType.setSelectedIndex(0);
			_selectedIndex = 0;
			_data.setFieldIndex(_selectedIndex);
		}
		labelName.setText(_glyph.getName());
		// fillForm creates _table on its first call, so it must run before the table's selection
		// model is used below.
		fillForm();

		//Register event listeners
		SymItem lSymItem = new SymItem();
		// Registered only after the combo has been filled and selected, so the selections made
		// during setup do not reach fieldType_ItemStateChanged or mark the dialog modified.
		jcomboFieldType.addItemListener(lSymItem);

		_table.getSelectionModel().addListSelectionListener(this);

		checkboxDefaultColor.addActionListener(listeners.add(this, checkboxDefaultColor, "modified"));
		checkboxIds.addActionListener(listeners.add(this, checkboxIds, "modified"));
		checkboxLines.addActionListener(listeners.add(this, checkboxLines, "modified"));
		checkboxAreas.addActionListener(listeners.add(this, checkboxAreas, "modified"));
		buttonDefaultColor.addActionListener(listeners.add(this, buttonDefaultColor, "changeDefaultColor"));
	}

	public void modified()
	{ setModified(true); }

	/**
	 * The button background doubles as the pending default color. It is marked modified only when
	 * the chosen color differs, and it reaches the record only on Apply.
	 */
	public void changeDefaultColor()
	{
		Color newColor = RMAUtil.colorChooser(this, buttonDefaultColor.getBackground());
		if(newColor.equals(buttonDefaultColor.getBackground())) return;
		modified();
		buttonDefaultColor.setBackground(newColor);
		buttonDefaultColor.repaint();
	}
	/**
	 * A null record leaves the widgets at their current values.
	 */
	public void setDataRecord(AiShapeGlyphDataRecord data)
	{
		_data = data;
		if(data != null)
		{
			buttonDefaultColor.setBackground(data.getDefaultColor());
			checkboxDefaultColor.setSelected(data.drawUsingDefaultColor);
			checkboxIds.setSelected(data.drawLabels);
			checkboxLines.setSelected(data.drawLines);
			checkboxAreas.setSelected(data.drawAreas);
		}
	}

	/**
	 * Builds the layout only; the glyph, record and layer selection come from the six-argument
	 * constructor.
	 */
	public AiShapeGlyphOptionJDlg(Frame parent, boolean modal)
	{
		super(parent,modal);
		GridBagConstraints gbc;
		GridBagLayout gridBagLayout = null;
		getContentPane().setLayout(gridBagLayout = new GridBagLayout());
		// This call reaches the overridden setVisible, which touches the table only when showing,
		// so the still-null _table is not used here.
		setVisible(false);
		setTitle("Shapefile Display Options");
		setSize(300,450);
		setLocation();

		labelName = new JLabel("Map Name");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0,20,0,0);
		getContentPane().add(labelName,gbc);

		// Row 1 of the content pane. The Properties tab holds the checkboxes (row 1), the field
		// combo (row 2) and the legend (row 3); the Scale tab holds the scale editor.
		JTabbedPane tabbedPane = new JTabbedPane();
		getContentPane().add(tabbedPane,new GridBagConstraints(
			0, // X
			1, // Y
			1, // width
			1, // height
			1.0, // weight x
			1.0, // weight y
			GridBagConstraints.NORTHWEST, // anchor
			GridBagConstraints.BOTH, // fill
			new Insets(5,5,0,5), // insets
			0,0)); // pad x, y

		JPanel propertiesPanel = new JPanel(new GridBagLayout());

		// Create a panel for the scales
		m_mapScalePanel = new MapScaleEditorPanel();

		// Plug the scale into the overall panel.
		tabbedPane.add("Properties", propertiesPanel);
		tabbedPane.add("Scale", m_mapScalePanel);

		//Panel Checkboxes
		panel_checkboxes = new JPanel();
		gridBagLayout = new GridBagLayout();
		panel_checkboxes.setLayout(gridBagLayout);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(10,30,10,0);
		propertiesPanel.add(panel_checkboxes,gbc);

		//CheckboxDefaultColor
		checkboxDefaultColor = new JCheckBox("Draw Using Default Color");
		checkboxDefaultColor.setMnemonic('C');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,0,0,0);
		panel_checkboxes.add(checkboxDefaultColor,gbc);

		//DefaultColor
		buttonDefaultColor = new JButton();
		buttonDefaultColor.setBackground(Color.gray);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.ipady = 10;//top-bottom margin of button
		gbc.ipadx = 10;//left-right margin of button
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,0,0,0);
		panel_checkboxes.add(buttonDefaultColor,gbc);

		//CheckboxIds
		checkboxIds = new JCheckBox("Draw Labels");
		checkboxIds.setMnemonic('D');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,0,0,0);
		panel_checkboxes.add(checkboxIds,gbc);

		//CheckboxLines
		checkboxLines = new JCheckBox("Draw Lines");
		checkboxLines.setMnemonic('L');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,0,0,0);
		panel_checkboxes.add(checkboxLines,gbc);

		//CheckboxAreas
		checkboxAreas = new JCheckBox("Draw Areas");
		checkboxAreas.setMnemonic('A');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,0,0,0);
		panel_checkboxes.add(checkboxAreas,gbc);

		//Panel Buttons (OK, Apply, Cancel)
		ButtonCmdPanel buttons = new ButtonCmdPanel(14);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.SOUTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,5,5,5);
		// Row 4 of the content pane places the command buttons below the tabbed pane, whatever the
		// tab sizes.
		getContentPane().add(buttons,gbc);
		buttons.addCmdPanelListener(
			new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent event)
				{
					int id = event.getID();
					if(id == 8) // OK
						okPressed();
					else if(id == 2) // Apply
						applyPressed();
					else if(id == 4) // Cancel
						cancelPressed();
				}
			});

		jcomboFieldType = new RmaJComboBox();
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0,28,10,0);
		propertiesPanel.add(jcomboFieldType,gbc);

		panel_legend = new JPanel();
		panel_legend.setLayout(new BorderLayout(0,0));
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0,0,0,0);
		propertiesPanel.add(panel_legend,gbc);

		registerEnterKey(true);
		registerEscapeKey(true);

	}

	/**
	 * Hides without reverting anything; a field chosen in the combo has already been written to
	 * the record.
	 */
	public void cancelPressed()
	{
		setVisible(false);
	}
	/**
	 * Applies first, so the record and glyph are updated before the dialog closes.
	 */
	public void okPressed()
	{
		applyPressed();
		setVisible(false);
	}
	/**
	 * Does nothing without a record. For every other call the record is marked modified and
	 * observers are notified even when nothing changed.
	 */
	public void applyPressed()
	{
		if(_data == null) return;
		Vector attributeList = _glyph.getAttributeVector();
		int fieldIdx  = _data.getFieldIndex();

		// map type 1: point
		if(_glyph.getMapType() == AiShapeConst.SHAPE_TYPE_POINT)
		{
			Color c = _model.getColor(0);
			if(!c.equals(_data.getDefaultColor()))
				buttonDefaultColor.setBackground(c);
			_data.setDefaultColor(c);
		}
		else
		{
			// Each attribute looks up the legend color for its value in the selected field and
			// stores it in the record's drawing attribute for that value. Attributes that share a
			// value set the same color more than once.
			for(int i=0; i < attributeList.size(); i++)
			{
				Attribute attrib = (Attribute)attributeList.elementAt(i);
				if(attrib != null)
				{
					Object field = attrib.getField(fieldIdx);
					Color clr = _model.getColor(field);
					ShapeDrawingAttribute attr =
						_data.getDrawingAttribute(field);
					attr.setColor(clr);
				}
			}
		}
		_data.setDefaultColor(buttonDefaultColor.getBackground());
		// Rebuilds the single point row from the new default color; this replaces _model.
		if(_glyph.getMapType() == AiShapeConst.SHAPE_TYPE_POINT)
			fillLegend();
		_data.drawUsingDefaultColor = checkboxDefaultColor.isSelected();
		_data.drawLabels = checkboxIds.isSelected();
		_data.drawLines = checkboxLines.isSelected();
		_data.drawAreas = checkboxAreas.isSelected();
		// The layer selection receives the record before observers are notified with it.
		_layerSel.setDataRecord(_data);

		// Mark the data as dirty
		_data.setModified(true);
		
		// Apply the scale
		_glyph.setMaximumScale(m_mapScalePanel.getMaximumScale());
		_glyph.setMinimumScale(m_mapScalePanel.getMinimumScale());

		_data.notifyObservers(_layerSel);
		setModified(false);
	}

	/**
	 * Loads both tabs: the legend from the record, and the scale editor from the glyph's current
	 * range.
	 */
	void fillForm()
	{
		fillLegend();
		m_mapScalePanel.setScale(_glyph.getMinimumScale(), _glyph.getMaximumScale());
	}

	/**
	 * Rows come from the record's current field index. For a non-point map with values "A","B","A"
	 * in that field, the HashSet dedupes them into two rows, A then B, in first-seen order. Null
	 * attributes are skipped.
	 */
	void fillLegend()
	{
		Vector rows = new Vector();
		int fieldIdx  = _data.getFieldIndex();

		// map type 1: point
		if(_glyph.getMapType() == AiShapeConst.SHAPE_TYPE_POINT)
		{
			Color c = _data.getDefaultColor();
			Image img = makeImage(c);
			ColorImageIcon imgicon = new ColorImageIcon(img,c);
			Vector row = new Vector(1);
			row.add(imgicon);
			rows.add(row);
			colnames = pointColnames;
			editable = pointEditable;
		}
		else
		{
			HashSet fields = new HashSet();
			Vector attributeList = _glyph.getAttributeVector();
			for(int i=0; i < attributeList.size(); i++)
			{
				Attribute attrib = (Attribute)attributeList.elementAt(i);
				if(attrib != null)
				{
					Object field = attrib.getField(fieldIdx);
					if(!fields.contains(field))
					{
						Vector row = new Vector();
						ShapeDrawingAttribute attr =
							_data.getDrawingAttribute(field);
						Color c = attr.getColor();
						Image img = makeImage(c);
						ColorImageIcon imgicon =
							new ColorImageIcon(img,c,field);
						row.add(imgicon);
						row.add(field);
						rows.add(row);
						fields.add(field);
					}
				}
			}
			colnames = nonPointColnames;
			editable = nonPointEditable;
		}
		_model = new FieldColorTableModel(colnames,rows,editable);
		// The table and its scroll pane are created once; later calls only swap the model, so the
		// selection listener added in the constructor stays attached.
		if(_table == null)
		{
			  _table = new RmaJTable(panel_legend);
			  _table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			  _table.setColumnSelectionAllowed(false);
			  _table.setCellSelectionEnabled(false);
			  _table.setRowSelectionAllowed(true);
			  _table.setPopupMenuEnabled(false);
			  _table.setVisible(true);

			  panel_legend.add("Center",_table.getScrollPane());
		}
		_table.setModel(_model);

		// Now setup the column widths
		setTableWidths();

	}

	public class FieldColorTableModel
		extends RmaTableModel
	{
		public FieldColorTableModel(Vector columnNames,Vector rows,Vector editable)
		{
			super(columnNames,rows,editable);
		}
		/**
		 * Linear scan returning the color of the first row whose vector contains the value, or
		 * null when no row does.
		 */
		public Color getColor(Object field)
		{
			for(int ii=0; ii < rows.size(); ii++)
			{
				Vector row = (Vector)rows.get(ii);
				if(row.contains(field))
				{
					ColorImageIcon imgIcon = (ColorImageIcon)row.get(0);
					return imgIcon.color;
				}
			}
			return null;
		}
		/**
		 * Point maps read row 0; the row must exist.
		 */
		public Color getColor(int idx)
		{
			Vector row = (Vector)rows.get(idx);
			ColorImageIcon imgIcon = (ColorImageIcon)row.get(0);
			return imgIcon.color;
		}
		/**
		 * Valid only for non-point rows, which have a second element.
		 */
		public Object getField(int idx)
		{
			Vector row = (Vector)rows.get(idx);
			return row.get(1);
		}
	}


	/**
	 * Widths are recomputed on showing because they come from the scroll pane's laid-out width.
	 */
	public void setVisible(boolean tf)
	{
		super.setVisible(tf);
		if(tf)
			setTableWidths();
	}


	public void setTableWidths()
	{
		JScrollPane pane = _table.getScrollPane();
		// Integer division: a 301-pixel pane with two columns gives 150 pixels each; with one
		// column the single column takes the full width.
		int width = pane.getWidth() / colnames.size();
		for(int i=0; i < colnames.size(); i++)
		{
			TableColumn tc = _table.getColumnModel().getColumn(i);
			tc.setPreferredWidth(width);
			tc.setWidth(width);
		}
		_table.revalidate();
		_table.repaint();
	}

	//Event Listener Class
	class SymItem
		implements ItemListener
	{

		/**
		 * A combo selection change fires item events for both the deselected and the selected
		 * item, so the handler may run twice. It rereads the selected index each time.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if(object == jcomboFieldType)
				fieldType_ItemStateChanged(event);
		}
	}

	/**
	 * Writes the new index to the record at once and rebuilds the legend from the record's stored
	 * colors, discarding unapplied color choices in the old model.
	 */
	void fieldType_ItemStateChanged(ItemEvent event)
	{
		_selectedIndex = jcomboFieldType.getSelectedIndex();
		_data.setFieldIndex(_selectedIndex);
		setModified(true);
		fillLegend();
	}
	/**
	 * Returns a 14x14 swatch of clr with a one-pixel black border. The pixel array has 196 entries
	 * and lastrow is 182. The first loop blackens rows 0 and 13. The second loop, stepping i by 14
	 * while i < 182, blackens columns 0 and 13 of rows 0 to 12, because row 13 is already black.
	 */
	Image makeImage(Color clr)
	{
		int w = 14;
		int h = 14;
		int myClr = clr.getRGB();
		 // Create pixels
		 int[] pix = new int[w*h];
		 for( int i=0; i < pix.length; i++)
			pix[i] = myClr;
		 int lastrow = pix.length - w;
		 int blk = Color.black.getRGB();
		 for(int i=0;i < w; i++)
		 {
			 pix[i] = blk;//first row
			 pix[i+lastrow] = blk;//last row
		 }
		 for(int i=0; i < pix.length-w; i+=w)
		 {
			 pix[i] = blk;//first column
			 pix[i+w-1] = blk;//last column
		 }
		 // Create an image from the pixels
		 MemoryImageSource mis = new MemoryImageSource(w,h,pix,0,w);
		 Image img = Toolkit.getDefaultToolkit().createImage(mis);
		 return img;
	}

	/**
	 * Selecting a row opens the color chooser right away. If the color changes, the row's icon is
	 * replaced in place, and applyPressed later reads it from the model.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		// Ignores intermediate events while the selection is still changing, so the chooser opens
		// only once.
		if(e.getValueIsAdjusting()) return;
		int[] rows = _table.getSelectedRows();
		boolean changed = false;
		for(int ii = 0; ii < rows.length; ii++)
		{
			// Skips indices outside the current model, which can occur after fillLegend has
			// swapped in a smaller model.
			if(rows[ii] < 0 || rows[ii] >= _model.getRowCount()) continue;
			Vector row = _model.getRow(rows[ii]);
			ColorImageIcon imgIcon = (ColorImageIcon)row.get(0);
			Color oldColor = imgIcon.color;
			Color newColor = RMAUtil.colorChooser(this, oldColor);
			if(!newColor.equals(oldColor))
			{
				Image img = makeImage(newColor);
				// map type 1: point
				if(_glyph.getMapType() == AiShapeConst.SHAPE_TYPE_POINT)
				{
					imgIcon = new ColorImageIcon(img,newColor);
					row.setElementAt(imgIcon,0);
				}
				else
				{
					// Non-point rows keep their field value in column 1 and store it in the new
					// icon as well, so getColor(field) still finds the row.
					Object field = row.get(1);
					imgIcon = new ColorImageIcon(img,newColor,field);
					row.setElementAt(imgIcon,0);
					row.setElementAt(field,1);
				}
				changed = true;
				setModified(true);
			}
		}
		// Clearing the selection lets the same row be picked again to open the chooser. The empty
		// selection event this fires has no rows, so nothing more happens.
		if(changed)
			_table.getSelectionModel().clearSelection();
	}

	/** Gets the selected attribute type. */
	public String getSelectedFieldType() { return (String) jcomboFieldType.getSelectedItem(); }
}
