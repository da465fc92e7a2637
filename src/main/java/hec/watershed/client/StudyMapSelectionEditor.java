/*
 * Keeps an editor's selector list and the study map's glyph selection in step. When the dialog is
 * activated or a form is filled, the item chosen in selectorPanel is highlighted on the
 * StudySystemGlyph. When the glyph reports a selection whose class name equals _objectType, the
 * selector picks that object. setSelectionList records _objectType from the first element and
 * subscribes to the workspace data list of that type, so additions and deletions rebuild the list
 * while keeping the current choice. Hiding the dialog unsubscribes it.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.gui.SelectorPanelEditor;
import hec.event.DataListEvent;
import hec.event.DataListListener;
import hec.event.GlyphSelectionEvent;
import hec.event.GlyphSelectionListener;
import hec.lang.NamedType;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataList;
import hec.model.DefaultDataList;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;

/**
 * Generic editor with selection panel and selection listener. Users supply
 * objects of the desired type and the editor listens to map panel for selecting
 * objects and updates the current selection.
 * 
 *  
 */
public class StudyMapSelectionEditor extends SelectorPanelEditor
	implements GlyphSelectionListener, DataListListener {
	private WatershedConfigMode _configMode;

	/**
	 * Fully qualified class name of the first object in the last non-empty selection list; it keys
	 * the data-list lookups and filters glyph events, and stays null until a list is set.
	 */
	protected String _objectType;

	/**
	 * Constructor for StudyMapSelectionEditor.
	 * 
	 * @param parent
	 * @param modal
	 */
	public StudyMapSelectionEditor(Dialog parent, boolean modal) {
		super(parent, modal);
		init();
	}

	/**
	 * Constructor for StudyMapSelectionEditor.
	 * 
	 * @param parent
	 * @param modal
	 */
	public StudyMapSelectionEditor(Frame parent, boolean modal) {
		super(parent, modal);
		init();
	}

	private void init() {
		// With no application or frame there is no map panel, so neither the window listener nor
		// the glyph listener is registered.
		if (ClientApp.app() == null || ClientApp.frame() == null)
			return;

		ClientMode mode = ClientApp.frame().getCurrentMode();
		if (mode instanceof WatershedConfigMode) {}

		// Every activation pushes the selector's current item back onto the map highlight.
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				selectObject();
			}
		});

		StudySystemGlyph glyph = getStudyGlyph();
		if (glyph != null)
			glyph.addGlyphSelectionListener(this);
	}

	protected StudySystemGlyph getStudyGlyph() {
		// The lookup is by class name, and the result is cast to StudySystemGlyph; callers treat a
		// null result as having no map glyph.
		StudySystemGlyph glyph = (StudySystemGlyph) ClientApp.frame().getMapPanel().findGlyphOfClass(
			"hec.watershed.client.StudySystemGlyph");
		return glyph;
	}

	/**
	 * Hands the stream alignment to the editor's panels.
	 */
	public void setStreamAlignment(StreamAlignmentIfc alignment) {
		// Every entry in _panelList is assumed to be an AbstractEditorPanel.
		for (int i = 0; i < _panelList.size(); i++)
			((AbstractEditorPanel) _panelList.elementAt(i)).setStreamAlignment(alignment);
	}

	/**
	 * Method fillForm.
	 * 
	 * @param obj
	 *            NamedType
	 */
	public void fillForm(NamedType obj) {
		// The superclass fills the form first, so the selector already reflects obj before it is
		// highlighted.
		super.fillForm(obj);
		selectObject();
	}

	/**
	 * on hide, unregister
	 * 
	 * @param b
	 *            boolean
	 */
	public void setVisible(boolean b) {
		// Only hiding unsubscribes; the next setSelectionList call registers the listener again.
		if (b == false) {
			DataList dl = ClientApp.Workspace().getDataListContainer().getDataList(_objectType);
			if (dl instanceof DefaultDataList) {
				DefaultDataList ddl = (DefaultDataList) dl;
				ddl.removeDataListListener(this);
			}
		}

		super.setVisible(b);
	}

	protected void selectObject() {
		StudySystemGlyph glyph = getStudyGlyph();
		if (glyph == null)
			return;
		Object obj = selectorPanel.getSelectedItem();

		// Clearing first leaves at most one highlighted object; if the selected item is not a
		// NamedType, for example null, nothing stays selected on the map.
		glyph.clearSelection();

		if (obj instanceof NamedType)
			glyph.selectObject((NamedType) obj);
	}

	public void glyphSelectionChanged(GlyphSelectionEvent e) {
		Object obj = e.getSelectedObject();
		if (obj == null)
			return;

		// Needs an exact class-name match, so objects of subclasses are ignored, and a hidden
		// editor ignores events.
		if (obj.getClass().getName().equals(_objectType) && this.isVisible()) {
			selectorPanel.setSelectedItem(e.getSelectedObject());
		}
	}

	/**
	 * Method setSelectionList.
	 * 
	 * @param list
	 *            Collection
	 */
	public void setSelectionList(Collection list) {
		if (list != null && list.size() > 0) {
			Object obj = null;
			// The loop only takes the first element, which works for any Collection without
			// indexed access.
			for (Iterator i = list.iterator(); i.hasNext();) {
				obj = i.next();
				break;
			}

			if (obj != null)
				_objectType = obj.getClass().getName();

			DataList dl = ClientApp.Workspace().getDataListContainer().getDataList(_objectType);
			if (dl instanceof DefaultDataList) {
				DefaultDataList ddl = (DefaultDataList) dl;
				// Removing before adding means repeated calls leave a single registration of this
				// listener.
				ddl.removeDataListListener(this);

				ddl.addDataListListener(this);
			}
		}
		super.setSelectionList(list);
	}

	/**
	 * Method setSelectionList.
	 * 
	 * @param objs
	 *            Object[]
	 */
	public void setSelectionList(Object[] objs) {
		if (objs != null && objs.length > 0) {
			// Only the first element sets the type; if it is null, _objectType keeps its previous
			// value.
			Object obj = objs[0];
			if (obj != null)
				_objectType = obj.getClass().getName();
			DataList dl = ClientApp.Workspace().getDataListContainer().getDataList(_objectType);
			if (dl instanceof DefaultDataList) {
				DefaultDataList ddl = (DefaultDataList) dl;
				ddl.removeDataListListener(this);
				ddl.addDataListListener(this);
			}
		}

		super.setSelectionList(objs);
	}

	public void dataListChanged(DataListEvent dle) {
		// Only additions and deletions rebuild the list.
		if (dle.getType() == DataListEvent.OBJECT_ADDED || dle.getType() == DataListEvent.OBJECT_DELETED) {
			updateSelectionList();
		}
	}

	protected void updateSelectionList() {
		DataList dl = ClientApp.Workspace().getDataListContainer().getDataList(_objectType);
		if (dl != null) {
			Object so = selectorPanel.getSelectedItem();

			Object[] myArray = dl.getObjects();
			// This overload also renews the data-list subscription through its remove and add.
			setSelectionList(myArray);

			// put back the old selected object...
			selectorPanel.setSelectedItem(so);
		}
	}
}
