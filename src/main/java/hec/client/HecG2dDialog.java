/*
 * Builds a dialog around a G2dPanel that plots DSS data, and saves or loads the panel's properties
 * as ".template" files through the workspace. For a group, getDssList turns each DataReference
 * into a SimpleDSSData, using the client workspace's remote DSS manager and the group's time
 * window; initDialog then hands that list and its line properties to buildComponents. Export runs
 * exportProperties → writeRemote → getOpenIdentifier, which adds the extension, opens or creates
 * the file and asks before replacing it. Import and applyTemplate read through
 * importPropertiesRemote, then call resetProperties and updateUnitSystem. The template methods
 * call _gfxPanel, so it has to be set up before they run.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.csinterface.DSSManager;
import hec.csinterface.RmiFileManager;
import hec.dssgui.DataReference;
import hec.dssgui.Group;
import hec.gfx2d.AbstractG2dDialog;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.SimpleDSSData;
import hec.gfx2d.SimpleDSSDataFactory;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.ModelVariable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.util.RMAIO;

/**
 * This is a dialog containing a g2dpanel. It displays a list (vector) of data
 * containers, each one in a generic plot (scatter, time-series, stage-freq).
 */
public class HecG2dDialog extends AbstractG2dDialog {

	/**
	 * Null until an initDialog(Group, Vector) call; initDialog skips reading the group when it is
	 * null.
	 */
	Group _group = null;
	/**
	 * Set only by the four-argument initDialog; no shown code reads it.
	 */
	protected Vector _plotObjs;
	
	public HecG2dDialog(Frame parent, String title, boolean modal, Group group) {
		// A null colorVec makes initDialog derive the line properties from the loaded data.
		this(parent, title, modal, group, null);
	}

	/**
	 * This is a dialog
	 * containing a g2dpanel. It displays the DSS data referenced by the group
	 * in a generic plot (scatter, time-series, stage-freq)
	 */
	public HecG2dDialog(Frame parent, String title, boolean modal, Group group, Vector colorVec) {
		super(parent, title, modal);
		initDialog(group, colorVec);
	}

	public HecG2dDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
	}

	public HecG2dDialog(Frame parent, String title, boolean modal, Vector tsProxys, ModelVariable plotVar, Vector selectedObjs) {
		this(parent, title, modal);
		// No panel is built on this path, because this initDialog only stores selectedObjs.
		initDialog(tsProxys, plotVar, selectedObjs, null);
	}
	
	/**
	 * This is a dialog
	 * containing a g2dpanel. Its constructor takes a list of
	 * containers "Vector containers" and displays each one in a generic plot (scatter, time-series, stage-freq)
	 */
	public HecG2dDialog(Frame parent, String title, boolean modal, Vector containers) {
		super(parent, title, modal, containers);
	}
	
	/**
	 * initialize dialog 
	 * @param group group that contains a list of DSS data and curves
	 * @param colorVec vector of ColorLineProperties associated with the list of data containers (group.vec)
	 * can be null
	 */
	void initDialog(Group group, Vector colorVec) {
		setSize(600, 500);
		System.out.println("*********In initDialog with group");

		getContentPane().setLayout(new BorderLayout());
		_gfxPanel = new G2dPanel();
		_group = group;
		if (_group != null)
			_timewindow = _group.getTimeWindow();
		if (group != null)
			System.out.println("Group name = " + group.getName() + " Group timeWindow " + group.getTimeWindow());
		// With a null group, getDssList receives a null list and returns an empty vector, so the
		// method returns early.
		Vector dssvec = getDssList(group != null ? group.getList() : null, group != null ? group.getTimeWindow() : null);
		DataTypeFactory.getFactory().reset();
		// With no usable data, the content pane stays empty and makeMenus is never called.
		if (dssvec.size() <= 0)
			return;
		if (colorVec == null) {
			// Line properties are derived from the same dssvec, so they match the containers that
			// actually loaded rather than the group's full list.
			colorVec = DataTypeFactory.getFactory().getLineProperties( dssvec);
		}
		_gfxPanel.buildComponents(dssvec, colorVec);

		getContentPane().add(_gfxPanel, BorderLayout.CENTER);
		makeMenus();
	}
	
	/**
	 * initialize dialog; only stores the selected objects
	 * @param selectedObjs objects selected for plotting
	 */
	void initDialog(Vector proxyList, ModelVariable plotVar, Vector selectedObjs, Manager mgr) {
		// proxyList, plotVar and mgr are ignored.
		_plotObjs = selectedObjs;
	}

	//get list of dss data from a list of DataReferences
	public Vector getDssList(Vector datalist, String timewindow) {
		// The result is never null. It is empty when datalist is null, when the DSS manager can't
		// be reached, or when no reference yields data.
		Vector dssvec = new Vector();
		if (datalist == null)
			return dssvec;
		DSSManager dssmanager = null;
		try {
			ClientApp.app();
			// A failure anywhere in this chain is caught and leaves dssmanager null, which ends
			// the method with an empty list.
			dssmanager = (DSSManager)ClientApp.Workspace().getData().getDSSFileManager().getRemote();
		} catch (Exception e) {
			System.out.println("getDssList: failed to get dssfilemanager " + e);			
		}
		
		if (dssmanager == null)
			return dssvec ;
		SimpleDSSDataFactory dssFactory = new SimpleDSSDataFactory( dssmanager);
		for (int i = 0; i < datalist.size(); i++) {
			DataReference ref = (DataReference)datalist.get(i);
			System.out.println("ref.getFilename = " + ref.getFilename() + " ref.getPath = " + ref.getPath());
			SimpleDSSData data = null;
			try {
				// A failing reference is skipped alone; the loop carries on with the rest.
				data = dssFactory.newSimpleDSSData(ref.getFilename(), ref.getPath(), timewindow);
			} catch (Exception e) {
				System.out.println("getDssList: error getting data for " + ref.getFilename() + ":" + ref.getPath());
				continue;
			}
			// Null or empty results are dropped, so the output can be shorter than the input. For
			// example, three references with one empty series give two containers.
			if (data != null && data.size() > 0) {
				// The reference's GMT offset is copied onto the data before it is plotted.
				data.setGmtOffset(ref.getGmtOffset());
				dssvec.addElement(data);
			} else {
				System.out.println("failed to get data for " + ref.getFilename() + ":" + ref.getPath());
			}
		}
		return dssvec;
	}
	
	protected Identifier getOpenIdentifier(Identifier id, String extension, boolean saving) {
		
		BufferedWriter buffW = null;
		String path = id.getPath();
		// The extension is added only when missing, e.g. "plots/a" becomes "plots/a.template". The
		// caller's id is changed in place.
		if (extension != null) {
			if (!path.endsWith(extension)) {
				path = path.concat(extension);
				id.setPath(path);
			}
		}
		try {
			// A null result means the file does not exist yet, so it is created at 169.
			Identifier id2 = AppDaddy.getWorkspace().openFile(id, false);
			if (id2 != null) {
				// When saving over an existing file, a "No" answer returns null and the caller
				// writes nothing.
				if (saving) {
					int reply = RMAIO.postYesNoWarning(this, id2.getName() + "" + " already exists!\n Do you want to replace it?");
					if (reply == JOptionPane.NO_OPTION) {
						return null;
						}
				}
			} else {
				id2 = AppDaddy.getWorkspace().createFile(id);
			}

			// createFile can also return null, which is reported here.
			if (id2 == null) {
				RMAIO.postError(this, "Unable to open file " + path);
				return null;
			}
			return id2;
		} catch (Exception e) {
			// After an exception, control falls through to the error message below.
			System.out.println("Error opening file " + id.getPath() + " Error:" + e.getMessage());
		}
		RMAIO.postError(this, "Unable to open file " + path);
		return null;
	}
	
	/** Saves the properties of the plot to a file. */
	public void exportProperties() {

		// The chooser is limited to *.template files in the "plots" subdirectory of the remote
		// file manager.
		hec.client.SavePreferencesDialog dialog = new hec.client.SavePreferencesDialog(this, true);
		dialog.setTitle("Export Plot Template...");
		dialog.setFileManager((RmiFileManager)hec.client.ClientApp.app().getFileManager().getRemote());
		dialog.setSubDirectory("plots");
		Vector v = new Vector();
		v.add("*.template");
		dialog.setFileFilters(v);
		dialog.setVisible(true);
		if (dialog.isCanceled()) return;
		Identifier id = dialog.getIdentifier();
		if (id == null) return;

		writeRemote(id);

	}
	public void exportProperties(String templateName) {
		// A null or empty name falls back to the interactive dialog.
		if (templateName == null || templateName.length() == 0) {
			exportProperties();
			return;
		}
		// The name is used as the path as given; writeRemote adds ".template" if it is missing.
		writeRemote(new Identifier(templateName));
	}
	
	/**
	 * import properties
	 */
	public void importProperties() {
		
		hec.client.SavePreferencesDialog dialog = new hec.client.SavePreferencesDialog(this, true);
		dialog.setTitle("Import Plot Template ..." );
		dialog.setFileManager((RmiFileManager)hec.client.ClientApp.app().getFileManager().getRemote());
		dialog.setSubDirectory("plots");
		Vector v = new Vector();
		v.add("*.template");
		dialog.setFileFilters(v);
		dialog.setVisible(true);
		if (dialog.isCanceled()) return;
		Identifier id = dialog.getIdentifier();
		if (id == null) return;
		
		// Null means the file could not be opened, and the user has already seen an error.
		G2dPanelProp prop = importPropertiesRemote(id);
		if (prop == null )
			return;
		_gfxPanel.resetProperties(prop);
		//set unit system
		updateUnitSystem(_gfxPanel);
		
	} 
	
	/**
	 * Reads properties remotely.
	 * @param id
	 */
	private G2dPanelProp importPropertiesRemote( Identifier id) {
		HecFile file;
		// Created before reading, so an exception during reading still returns this object,
		// possibly only partly filled, after the error is shown. Null is returned only when the
		// file can't be opened.
		G2dPanelProp panelProp = new G2dPanelProp();

		try {
			String path = id.getPath();
			// Same extension rule as getOpenIdentifier, applied to the caller's id in place.
			if (!path.endsWith(".template")) {
				path = path.concat(".template");
				id.setPath(path);
			}
			
			Identifier fileId = AppDaddy.getApp().getWorkspace().openFile( id, false);
			
			
			if (fileId == null) {
				JOptionPane.showMessageDialog((java.awt.Component)this, "Unable to open file " + id.getPath(), "Error Opening Properites File", JOptionPane.ERROR_MESSAGE);
				return null;
			}
			file = fileId.getFile();
			if (file == null) {
				JOptionPane.showMessageDialog((java.awt.Component)this, "Unable to open file " + id.getPath(), "Error Opening Properites File", JOptionPane.ERROR_MESSAGE);
				return null;
			}
			
			BufferedReader buffR = file.getBufferedReader();
			try {
				panelProp.readProperties(buffR);
			} finally {
				// The finally block closes the reader even if readProperties throws.
				buffR.close();
			}
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
			JOptionPane.showMessageDialog((java.awt.Component)this, e.getMessage(), "Error Opening Properites File", JOptionPane.ERROR_MESSAGE);
		}
		return panelProp;
	}

	
	/**
	 * Writes properties out remotely.
	 * @param id
	 */
	public void writeRemote( Identifier id) {
		
		HecFile hfile;
		BufferedWriter buffW = null;
		// getOpenIdentifier adds the extension and asks before replacing; null means the user
		// declined or an error was already shown.
		Identifier id2 = getOpenIdentifier( id, ".template", true);
		if ( id2 == null)
			return;
		hfile = id2.getFile();
		// A missing file or writer ends the method silently, with no message.
		if (hfile == null) return ;
		buffW = hfile.getBufferedWriter();
		if (buffW == null) return;
		G2dPanelProp panelProp = _gfxPanel.getProperties();
		try {
			panelProp.writeProperties(buffW);
			buffW.flush();
			buffW.close();
		} catch (Exception e) {
			System.out.println( e.getMessage());
			// After a failure the writer is closed again and any second error is ignored; then the
			// write error is reported.
			try {
				buffW.close();
			} catch (Exception ex) {
			}
			RMAIO.postError(this, "Unable to write file " + id2.getPath());
		}
	}
	
	/**
	 * applies a plot template
	 * @param templateFile
	 */
	public void applyTemplate(String templateFile) {
		if (templateFile == null)
			return;
		
		G2dPanelProp prop = null;
		// No file dialog is shown here; the parsed name goes straight to importPropertiesRemote,
		// which adds ".template".
		templateFile = RMAIO.parsePathName(templateFile);
		prop = importPropertiesRemote(new Identifier( templateFile));
		if (prop==null)
			return;
		_gfxPanel.resetProperties(prop);
		updateUnitSystem(this);
		
	}
}
