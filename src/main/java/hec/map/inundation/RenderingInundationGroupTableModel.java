/*
 * Drives the rendering table of an inundation group. Column 0 is a read-only label column, and
 * each further column is one InundationParameter whose layers fill the rows by index. Each layer
 * cell shows a checkbox for whether the layer is drawn, read from and written to the selection's
 * InundationGroupGlyphDataRecord. showPropertiesDialog opens a layer's glyph options and makes
 * this model an observer of the layer's GlyphDataRecord. update then writes the changed record
 * back, finding the layer through _map2ilHash. setData stores the selection and glyph that
 * saveData, the dialog and the cell methods read.
 */
package hec.map.inundation;

import hec.appInterface.AppDaddy;
import hec.appInterface.FileOpener;
import hec.map.GlyphDataRecord;
import hec.map.JLayerSelection;
import hec.map.MapGlyph;
import hec.map.MapObject;

import java.awt.Component;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import rma.awt.RMACellEditor;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJTable;
import rma.util.RMAIO;

public class RenderingInundationGroupTableModel
	extends InundationGroupTableModel
	implements Observer
{
	RmaJCheckBox _checkBox;
	RMACellEditor _editor;

	InundationGroupGlyph _glyph;
	InundationGroupSelection _selection;
	/**
	 * Maps each MapObject shown in a properties dialog to its layer, so update can get from the
	 * glyph's map back to the InundationLayer.
	 */
	HashMap _map2ilHash = new HashMap();

	public RenderingInundationGroupTableModel(RmaJTable table, InundationGroupSelection selection) {
		super(table, selection);
	}

	public void saveData() {
		InundationGroupGlyphDataRecord dataRecord = (InundationGroupGlyphDataRecord)_selection.getDataRecord();
		dataRecord.setModified(true);
		dataRecord.notifyObservers(_selection);
		System.out.println("saveData(): " + dataRecord);
	}

	public void showPropertiesDialog(int colidx, int rowidx) {
		if (colidx < 0 || rowidx < 0 || colidx >= getColumnCount() || rowidx >= getRowCount())
			return;
		// A click on the label column is treated as the first parameter column. So column 2 picks
		// parameter 1, and column 0 or 1 picks parameter 0.
		if (colidx == 0) colidx = 1;
		InundationParameter ip = _currentGroup.getInundationParameter(colidx - 1);
		InundationLayer il = ip.get(rowidx);
		InundationGroupGlyphDataRecord dataRecord = (InundationGroupGlyphDataRecord)_selection.getDataRecord();
		GlyphDataRecord gdr = dataRecord.getDataRecord(il, null);
		if (gdr == null) return;
		// Removing before adding keeps a single registration when the dialog is opened again for
		// the same record.
		gdr.deleteObserver(this);
		gdr.addObserver(this);
		MapGlyph glyph = _glyph.getLayerGlyph(il);
		FileOpener fileOpener = AppDaddy.getWorkspace();
		// getMapObject opens and loads the map on first use; the map is then attached to the layer
		// glyph and remembered in _map2ilHash.
		MapObject mo = il.getMapObject(fileOpener);
		glyph.setMap(mo);
		_map2ilHash.put(mo,il);
		glyph.setDataRecord(gdr);
		JLayerSelection jls = _selection.getLayerSelection(il);
		jls.setGlyph(glyph);
		jls.showOptionDialog();
	}
	
	public void update(Observable o, Object arg) {
		// Only notifications from a GlyphDataRecord carrying a JLayerSelection are handled; all
		// others are ignored.
		if (!(o instanceof GlyphDataRecord && arg instanceof JLayerSelection))
			return;
		GlyphDataRecord gdr = (GlyphDataRecord)o;
		JLayerSelection jls = (JLayerSelection)arg;
		jls.updateGlyph();
		MapGlyph glyph = jls.getGlyph();
		MapObject mo = (MapObject)glyph.getMap();
		InundationLayer il = (InundationLayer)_map2ilHash.get(mo);
		InundationGroupGlyphDataRecord dataRecord = (InundationGroupGlyphDataRecord)_selection.getDataRecord();
		dataRecord.setDataRecord(il, gdr);
	}
	
	public void setData(Object obj) {
		_selection = (InundationGroupSelection)obj;
		_glyph = (InundationGroupGlyph)_selection.getGlyph();
		InundationGroup ig = (InundationGroup)_glyph.getMap();
		setInundationGroup(ig);
		InundationGroupGlyphDataRecord dataRecord = (InundationGroupGlyphDataRecord)_selection.getDataRecord();
		System.out.println("setData(): " + dataRecord);
	}

	/**
	 * One instance serves as renderer and editor for every parameter column. It uses separate
	 * checkboxes so painting other cells does not disturb the one being edited, and editing starts
	 * on a double click.
	 */
	private static class InundationLayerCheckBox extends RMACellEditor
	implements TableCellRenderer, TableCellEditor {
		RmaJCheckBox _rendererComponent;
		RmaJCheckBox _editorComponent;
		private final RenderingInundationGroupTableModel tableModel;

		public InundationLayerCheckBox(RenderingInundationGroupTableModel tableModel) {
			super(new RmaJCheckBox());
			this.tableModel = tableModel;
			_editorComponent = (RmaJCheckBox)super.editorComponent;
			_editorComponent.setHorizontalAlignment(SwingConstants.LEFT);
			setClickCountToStart(2);
			_rendererComponent = new RmaJCheckBox();
			_rendererComponent.setHorizontalAlignment(SwingConstants.LEFT);
		}
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, 
				int row, int column) {
			return getComponent(_rendererComponent, value);
		}
		
		private Component getComponent(RmaJCheckBox component, Object value) {
			InundationLayer il = (InundationLayer)value;
			InundationGroupGlyphDataRecord dataRecord = (InundationGroupGlyphDataRecord)tableModel._selection.getDataRecord();
			Boolean TF = dataRecord.getDrawn(il);
			String mapUrl = il.getMapUrl();
			// Layers with a non-blank URL show their drawn state and file name and can be toggled.
			// Layers without one show an empty, unchecked, read-only box.
			if (mapUrl != null && mapUrl.trim().length() >=  1) {
				component.setIsEditable(true);
				component.setSelected(TF.booleanValue());
				component.setText(RMAIO.getFileFromPath(mapUrl));
			} else {
				component.setSelected(false);
				component.setText("");
				component.setIsEditable(false);
			}
			component.invalidate();
			return component;
		}
		
		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected,
				int row, int column) {
			return getComponent(_editorComponent, value);
		}
	}
	
	protected void initializeComponents()
	{
		_table.setColumnEnabled(false, 0);
		_table.setHorizontalAlignment(SwingConstants.LEFT,0);
		// windowForComponent returns null unless the table is already inside a window, so this
		// must run after the table has been placed in one.
		_table.setBackground(SwingUtilities.windowForComponent(_table).getBackground());
		InundationLayerCheckBox component = new InundationLayerCheckBox(this);
		for (int ii = 0; ii < _currentGroup.getNumberOfParameters(); ii++) {
			_table.getColumnModel().getColumn(ii + 1).setCellRenderer(component);
			_table.getColumnModel().getColumn(ii + 1).setCellEditor(component);
		}
		_table.getColumnModel().setColumnMargin(10);
		fireTableDataChanged();
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 0)
			return false; // column 0 holds no inundation layer
		return true;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// When the base model has nothing for the cell, the value is the InundationLayer itself,
		// which the checkbox renderer casts and reads.
		Object obj = super.getValueAt(rowIndex, columnIndex);
		if (obj == null) {
			InundationParameter ip = _currentGroup.getInundationParameter(columnIndex - 1);
			return ip.get(rowIndex);
		}
		return obj;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		if (columnIndex == 0)
			return; // this should be a read-only cell ...
		InundationParameter ip = _currentGroup.getInundationParameter(columnIndex - 1);
		InundationLayer il = ip.get(rowIndex);
		InundationGroupGlyphDataRecord dataRecord = (InundationGroupGlyphDataRecord)_selection.getDataRecord();
		System.out.println("setValueAt(): " + dataRecord);
		// The editor's value is cast to Boolean and stored as the layer's drawn flag in the
		// group's data record.
		dataRecord.setDrawn(il,(Boolean)aValue);
	}
	
}
