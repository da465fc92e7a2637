/*
 * Layer tree panel that adds an "Allow Layer Editing" toggle and a coordinate-info item, plus
 * three raster dialogs for the "fda" app type. It guards editing with locks on the workspace file
 * maps/layers.lck. buildControls opens or creates that file's identifier. canOpen takes lock type
 * 3; checking the toggle takes type 4, which also registers an RMI write callback; unchecking
 * releases with type 5; closing releases with type 1. The fda items start disabled and are enabled
 * only after editConfiguration gets the editing lock.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.csinterface.CallBackInterface;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapPanel;
import hec.map.inundation.InundationGroupEditor;
import hec.map.raster.CreateRaster;
import hec.map.transform.CoordinateTransformDialog;
import hec.server.RemoteWrapper;
import hec.server.RmiFileCallBackImpl;
import hec.watershed.client.WatershedConfigMode;
import hec.watershed.map.raster.dbf.CreateRasterDbf;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import rma.lang.Modifiable;

/**
 * Layer tree panel of the Layer Control Window. Editing of the layer
 * configuration is guarded by a lock on the workspace file "maps/layers.lck".
 */
@SuppressWarnings("serial")
public class HecLayerSelectorTreePanel extends JLayerSelectorTreePanel implements CallBackInterface {


	/**
	 * Set in buildControls and refreshed in closeChildDialogs; no shown code reads it.
	 */
	protected boolean _inWatershedConfigMode;
	/**
	 * Identifier of the lock file. It stays null if both open and create fail, and the callback
	 * methods check for that.
	 */
	protected Identifier _id;
	protected JCheckBoxMenuItem _menuEditConfig;
	protected JMenuItem _smrmpMenuItem;
	protected JMenuItem _inundationGroupMenuItem;
	protected JMenuItem _rasterDbfMenuItem;
	protected RmiFileCallBackImpl _writeCallBack;

	/**
	 * Builds the Layers GUI window
	 */
	public HecLayerSelectorTreePanel(JFrame parentForDialogs, Modifiable modifiableParent, Window parentForClosing, boolean okcancelEnabled, MapPanel panel) {
		super(parentForDialogs, modifiableParent, parentForClosing, okcancelEnabled, panel);

	}

	protected void buildControls(boolean okcancelEnabled, boolean addMenusToFrame) {
		// Always passes true for adding menus to the frame, whatever the argument says.
		super.buildControls(okcancelEnabled, true);
		_inWatershedConfigMode = AppDaddy.getFrame().getCurrentModule() instanceof WatershedConfigMode;
		Identifier id = new Identifier(AppDaddy.getWorkspace().getWorkspacePath() + "/maps/layers.lck");
		_id = _fileOpener.openFile(id, false);
		if (_id == null)
			_id = _fileOpener.createFile(id);

	}


	protected void buildMenus(boolean okcancelEnabled, boolean addMenuToFrame) {
		super.buildMenus(okcancelEnabled, addMenuToFrame);
		editMenu.addSeparator();
		_menuEditConfig = new JCheckBoxMenuItem("Allow Layer Editing");
		_menuEditConfig.setMnemonic(KeyEvent.VK_A);
		_menuEditConfig.addActionListener(_listener.add(this, _menuEditConfig, "editConfiguration"));
		editMenu.add(_menuEditConfig);
		JMenuItem coordinatesMenuItem = new JMenuItem("Map Coordinate Information ...", KeyEvent.VK_C);
		coordinatesMenuItem.addActionListener(_listener.add(this, coordinatesMenuItem, "editCoordinateInfo"));
		mapsMenu.insert(coordinatesMenuItem, 1);


		// For other app types these three fields stay null, which is why every later use checks
		// the app type again.
		if (AppDaddy.getApp().getAppType().equals("fda")) {
			// Menu options to add Raster dialogs.
			mapsMenu.addSeparator();
			_smrmpMenuItem = new JMenuItem("Create SMRMP", KeyEvent.VK_S);
			_smrmpMenuItem.setEnabled(false); 
			_smrmpMenuItem.addActionListener(_listener.add(this, _smrmpMenuItem, "createRaster"));
			
			_inundationGroupMenuItem = new JMenuItem("Inundation Group Editor", KeyEvent.VK_I);
			_inundationGroupMenuItem.setEnabled(false);
			_inundationGroupMenuItem.addActionListener(_listener.add(this, _inundationGroupMenuItem, "editInundationGroup"));

			_rasterDbfMenuItem = new JMenuItem("Raster Dbf Editor", KeyEvent.VK_R);
			_rasterDbfMenuItem.setEnabled(false);
			_rasterDbfMenuItem.addActionListener(_listener.add(this, _rasterDbfMenuItem, "editRasterDbf"));
			
			mapsMenu.add(_smrmpMenuItem);
			mapsMenu.add(_inundationGroupMenuItem);
			mapsMenu.add(_rasterDbfMenuItem);
		}
	}

	/**
	 * true while layer editing is allowed
	 */
	protected boolean isLocked() {
		// Reports the checkbox state; it does not query the lock file.
		return _menuEditConfig.isSelected();
	}

	/**
	 * Edits the workspace's map coordinate information; OK hands it to the workspace.
	 */
	public void editCoordinateInfo() {
		CoordinateTransformDialog dialog = new CoordinateTransformDialog(_parentForDialogs, true, 0);
		dialog.setCoordinateInfo(ClientApp.Workspace().getCoordSys());
		dialog.setVisible(true);
		// The coordinate system is replaced only when the dialog was not cancelled.
		if (!dialog.wasCanceled())
			ClientApp.Workspace().setCoordSys(dialog.getCoordinateInfo());
	}

	// These methods are for displaying the raster dialogs if we are a fda client.

	public void createRaster() {
		CreateRaster dialog = new CreateRaster(_parentForDialogs, false);
		dialog.setVisible(true);
	}
	public void editRasterDbf() {
		CreateRasterDbf dialog = new CreateRasterDbf(_parentForDialogs, false);
		dialog.pack();
		dialog.setVisible(true);
	}
	public void editInundationGroup() {
		InundationGroupEditor dialog = new InundationGroupEditor(_parentForDialogs, true);
		dialog.setVisible(true);
	}


	protected void lockErrorMsg() {
		System.out.println("Failed to get ReadLock for Layers");
		_menuEditConfig.setSelected(false);
		// Option index 0 ("OK") equals OK_OPTION. Only "More Info" (1) or closing the dialog (-1)
		// goes on to show the lock details.
		int opt = JOptionPane.showOptionDialog(this,"Failed to open layer dialog. Currently being edited", "Lock Failed",
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, new Object[] {"OK", "More Info"}, "OK");
		if (opt == JOptionPane.OK_OPTION)
			return;
		FileLockInfoJDialog dialog = new FileLockInfoJDialog(_parentForDialogs);
		dialog.setUserId(AppDaddy.getApp().getUser());
		Vector v = null;
		dialog.fillForm(_id, v );
		dialog.pack();
		dialog.setVisible(true);
	}

	/** enable modifying of the Map Configuration
	 * 
	 */
	public void editConfiguration() {
		// The action fires after the checkbox has toggled, so isSelected is the new state.
		if (_menuEditConfig.isSelected()) {
			if (!setLocked(4)) {
				_menuEditConfig.setSelected(false);
				lockErrorMsg();
				return;
			}
			buttonAdd.setEnabled(true);
			if (AppDaddy.getApp().getAppType().equals("fda")) {
				_smrmpMenuItem.setEnabled(true);
				_inundationGroupMenuItem.setEnabled(true);
				_rasterDbfMenuItem.setEnabled(true);
			}
			TreePath path = layersTree.getSelectionPath();
			if (path != null) 
				pathSelected(path.getLastPathComponent());

		} else {
			// The unlock result is ignored here.
			setLocked(5);
			buttonAdd.setEnabled(false);
			buttonRemove.setEnabled(false);
			if (AppDaddy.getApp().getAppType().equals("fda")) {
				_smrmpMenuItem.setEnabled(false);
				_inundationGroupMenuItem.setEnabled(false);
				_rasterDbfMenuItem.setEnabled(false);
			}
			// The move and apply buttons are cleared only when no layer is selected.
			if (_currentLayer==null) {
				buttonTop.setEnabled(false);
				buttonBottom.setEnabled(false);
				buttonUp.setEnabled(false);
				buttonDown.setEnabled(false);
				buttonApply.setEnabled(false);
			}
			buttonReset.setEnabled(false);
		}
	}

	/**
	 * should be called when layers are closing
	 */
	public void closing() {
		// doClick runs editConfiguration's unchecked branch, releasing the editing lock and its
		// callback before the type 1 unlock.
		if (_menuEditConfig.isSelected()) 
			_menuEditConfig.doClick();

		setLocked(1);

		super.closing();
	}

	// lock types 1 and 5 unlock, 3 and 4 lock; 4 and 5 also register/remove the write callback
	private boolean setLocked(int lockType) {
		FileLock flock = new FileLock(AppDaddy.getApp().getUser(), lockType);
		switch (lockType) {
		case 1:
		case 5:
			// The callback is removed only for type 5 after a successful unlock; both unlock types
			// report true regardless.
			if (_fileOpener.unlockFile(_id, flock) && lockType == 5) {
				removeCallback();
			}
			return true;
		case 3:
		case 4:
			boolean b = _fileOpener.lockFile(_id, flock);
			if (b && lockType == 4) {
				setCallback();
			}
			// For types 3 and 4 the result is the lockFile result; type 4 also registers the
			// callback on success.
			return b;
		default: break;
		}

		// Any other type does nothing and fails.
		return false;
	}

	protected void setCallback() {
		if (_id == null || _id.getFile() == null) {
			return;
		}

		try {
			_writeCallBack = new RmiFileCallBackImpl(this);
		} catch (RemoteException e) {
			System.out.println("Error creating callback exception: " + e);
			e.printStackTrace();
			return ;
		}
		HecFile file = _id.getFile();

		// Only an HecFileImpl takes the callback; for any other file type _writeCallBack is
		// created but never attached.
		if (file instanceof HecFileImpl) {
			RemoteWrapper wrap = _writeCallBack.getRemoteReference();

			((HecFileImpl)file).setCallBack(wrap);

		}

	}


	protected void removeCallback() {
		if (_id == null || _id.getFile() == null || _writeCallBack == null) {
			return;
		}
		HecFile file = _id.getFile();
		if (file instanceof HecFileImpl) {
			RemoteWrapper wrap = _writeCallBack.getRemoteReference();
			((HecFileImpl)file).removeCallBack(wrap);
		}

	}

	public void notify(String s) {
		// Callback messages are only printed.
		System.out.println("notify:" + s);
	}

	protected void closeChildDialogs() {
		super.closeChildDialogs();
		_inWatershedConfigMode = AppDaddy.getFrame().getCurrentModule() instanceof WatershedConfigMode;
	}
	
	/** is configuration locked for editing
	 * 
	 */
	public boolean isConfigurationLocked() {
		return _menuEditConfig.isSelected();
	}
	
	/** can we open layers dialog
	 * 
	 */
	public boolean canOpen() {
		// On failure, lockErrorMsg shows the message and also unchecks the editing toggle.
		if (!setLocked(3)) {
			lockErrorMsg();
			return false;
		}
		return true;
	}

}
