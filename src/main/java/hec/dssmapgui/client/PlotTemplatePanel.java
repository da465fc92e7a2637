package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.SavePreferencesDialog;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAListModel;
import rma.awt.RmaJComboBox;
import rma.util.RMASort;

/**
 * GUI portion for the plot template to be used for the node.
 */
public class PlotTemplatePanel extends DefaultJPanel
{
	private static String NONE = "-None-";

	/**
	 * Its path is "-None-". savePanel turns this selection into an empty template path.
	 */
	private ComboData NONE_COMBO_DATA = new ComboData(NONE);
	
	RmaJComboBox m_templateComboBox;
	JButton m_browseButton;
	DmgTSLocationGlyph m_glyph = null;
	String m_layerName = null;
	
	/**
	 *  Creates the panel for the given glyph.
	 */
	public PlotTemplatePanel(DmgTSLocationGlyph glyph)
	{
		// The controls are built before the glyph is set. With a null glyph, fillPanel and
		// savePanel do nothing.
		super();
		buildControls();
		m_glyph = glyph;
	}
	
	/**
	 * Builds panel controls and layout.
	 * 
	 */
	private void buildControls()
	{
		setLayout(new GridBagLayout());
		RMAListModel model = new RMAListModel(false, new Object[] {NONE});
		m_templateComboBox = new RmaJComboBox(model);
		m_templateComboBox.setModifiable(true);
		GridBagConstraints gbc = gc(0,0,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5550, 0, 0);
		add(new JLabel("Template:"), gbc);
		gbc = gc(1,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,
			GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5550, 0, 0);
		add(m_templateComboBox, gbc);
		m_browseButton = new JButton("Browse");
		m_browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				importTemplate();
			}
		});
		gbc = gc(2,0,1,1,0.0,1.0,GridBagConstraints.NORTHWEST,
			GridBagConstraints.NONE, RMAInsets.INSETS5555, 0, 0);
		add(m_browseButton, gbc);
	}
	
	/**
	 *  Open the plot template dialog and add the chosen template
	 *  to the combobox as the current selection.
	 */
	public void importTemplate() 
	{
		Window w = SwingUtilities.windowForComponent(this);
		SavePreferencesDialog dialog = null;
		// The chooser is parented to the enclosing Dialog if there is one, otherwise to the
		// enclosing window as a Frame.
		if (w instanceof Dialog)
			dialog = new SavePreferencesDialog((Dialog)w, true);
		else
			dialog = new SavePreferencesDialog((Frame)w, true);
		dialog.setTitle("Plot Template ...");
		dialog.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		dialog.setSubDirectory("plots");
	        Vector v = new Vector();
	        v.add("*.template");
                dialog.setFileFilters(v);		
			
		dialog.setVisible(true);
		if (dialog.isCanceled())
			return;
		Identifier id = dialog.getIdentifier();
		if (id == null)
			return;
		String path = id.getPath();
		// The extension is added when missing, e.g. "plots/flow" becomes "plots/flow.template".
		if (!path.endsWith(".template"))
			path = path.concat(".template");
		// Equality is by path, so a template already listed is selected rather than added a second
		// time.
		ComboData d = new ComboData(path);
		
		// add the path to the combobox if necessary
		if (!((RMAListModel)m_templateComboBox.getModel()).contains(d))
			((RMAListModel)m_templateComboBox.getModel()).addElement(d);
		m_templateComboBox.setSelectedItem(d);
		// this forces the pane to check for modifications, otherwise it won't save
		// until the user modifies another part of the UI
		setModified(true);
	}

	/**
	 * Returns the name of the property panel for the tree.
	 * @return the name of the panel
	 */
	public String getName()
	{
		return "Template";
	}


	/**
	 * Fill the panel with the relevant properties.
	 * @param layerName the layer name.  Null if no layer
	 * selected
	 */
	public void fillPanel(String layerName)
	{
		if (m_glyph == null)
			return;
			
		// The layer is stored before the null check, so a later savePanel with no layer does
		// nothing.
		m_layerName = layerName;
		if (m_layerName == null)
			return;

		TSGlobalProperties props = m_glyph.getProperties();
		List history = props.getUserSelectedPlotTemplates();
		RMASort.quickSort(history, true);
		String templateName = props.getCustomPlotTemplate(m_layerName);
			
		RMAListModel model = new RMAListModel(false);
		
		// "-None-" is always the first entry, ahead of the sorted history.
		model.addElement(NONE_COMBO_DATA);
		for (int i = 0; i < history.size(); ++i)
			model.addElement(new ComboData((String)history.get(i)));

		m_templateComboBox.setModel(model);
		if (templateName != null && !templateName.equals(""))
		{
			// Selection matches on path, so a stored template equal to a history entry selects
			// that entry.
			ComboData d = new ComboData(templateName);
			m_templateComboBox.setSelectedItem(d);
		}
		else
		{
			m_templateComboBox.setSelectedItem(NONE_COMBO_DATA);
		}
	}


	/**
	 * Stores the selected template for the layer in the glyph's
	 * properties.
	 * @return true
	 */
	public boolean savePanel()
	{
		if (m_glyph == null)
			return true;
		
		if (m_layerName == null)
			return true;
			
		TSGlobalProperties props = m_glyph.getProperties();
		ComboData selectedItem = (ComboData)m_templateComboBox.getSelectedItem();
		// No selection or "-None-" stores an empty path, which fillPanel reads back as "-None-".
		String path = "";
		if (selectedItem != null && !selectedItem.equals(NONE_COMBO_DATA))
			path = selectedItem.getPath();
		props.setCustomPlotTemplate(m_layerName, path);
		return true;		
	}
	
	/**
	 * class to hold combobox data.
	 */
	private class ComboData
	{
		private String m_path = null;
		private String m_display = null;
		
		/**
		 * The display is the file name without its directory or ".template" suffix, e.g.
		 * "plots/flow.template" shows as "flow". Only '/' counts as a directory separator.
		 */
		public ComboData(String path)
		{
			m_path = path;
			m_display = path;
			if (m_path == null)  // a null path has no display text
			{
				m_display = null;
				return;
			}
			
			// the display is just the name of the template file (no extension)			
			int index = m_display.lastIndexOf('/');
			if(index >= 0)
				m_display = m_display.substring(index + 1);
			index = m_display.lastIndexOf(".template");
			if (index >= 0)
				m_display = m_display.substring(0, index);
		}
		
		public String getPath()
		{
			return m_path;
		}
		
		public String toString()
		{
			return m_display;
		}

		/**
		 * Equality compares paths only; two null paths are equal, and a null path never equals a
		 * non-null one.
		 */
		public boolean equals(Object obj)
		{
			if (!(obj instanceof ComboData))
				return false;
			if (m_path == null && ((ComboData)obj).m_path != null)
				return false;
			if (m_path == ((ComboData)obj).m_path)
				return true;
			return m_path.equals(((ComboData)obj).m_path);
		}

	}
}
