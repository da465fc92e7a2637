package hec.gfx2d;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.DefaultJPanel;
import rma.awt.RMAJDialog;
import rma.util.RMAIO;

/**
 * Dialog that shows one or more property panels with OK, Cancel and Apply buttons.
 *
 */
public class G2dPropertiesDlg extends RMAJDialog implements ButtonCmdPanelListener {
	/**
	 * Stays null when no panels were given, and then OK and Apply do nothing.
	 */
	private DefaultJPanel[] _panels = null;
	private boolean _canceled = false;

	// Event listeners
	EventListenerList listenerList = new EventListenerList();

	/**
	 * Build a G2dPropertiesDlg for the given panels
	 *
	 * @param owner.     parent frame
	 * @param modal.     should the dialog preempt inputs from other windows
	 * @param panels.    array of panels to put tabs on.
	 *                   If there is only one then that panel is just displayed.
	 *                   If zero or null, a warning message is popped up and the panels are not displayed
	 */
	public G2dPropertiesDlg(Frame owner, boolean modal, DefaultJPanel[] panels) {
		super(owner, modal);

		// Component initialization
		createComponents(panels);
	}

	/**
	 * Build a G2dPropertiesDlg with a title for the given panels
	 *
	 * @param owner.     parent frame
	 * @param modal.     should the dialog preempt inputs from other windows
	 * @param title.     title
	 * @param panels.    array of panels to put tabs on.
	 *                   if there is only one then that panel is just displayed
	 *                   If zero or null, a warning message is popped up and the panels are not displayed
	 */
	public G2dPropertiesDlg(Frame owner, boolean modal, String title, DefaultJPanel[] panels) {
		this(owner, modal, panels);
		setTitle(title);
	}

	/**
	 * Build a G2dPropertiesDlg for the given panels
	 *
	 * @param owner.     parent dialog
	 * @param modal.     should the dialog preempt inputs from other windows
	 * @param panels.    array of panels to put tabs on.
	 *                   if there is only one then that panel is just displayed
	 *                   If zero or null, a warning message is popped up and the panels are not displayed
	 */
	public G2dPropertiesDlg(Dialog owner, boolean modal, DefaultJPanel[] panels) {
		super(owner, modal);

		// Component initialization
		createComponents(panels);
	}

	/**
	 * Build a G2dPropertiesDlg with a title for the given panels
	 *
	 * @param owner.     parent dialog
	 * @param modal.     should the dialog preempt inputs from other windows
	 * @param title.     title
	 * @param panels.    array of panels to put tabs on.
	 *                   if there is only one then that panel is just displayed
	 *                   If zero or null, a warning message is popped up and the panels are not displayed
	 */
	public G2dPropertiesDlg(Dialog owner, boolean modal, String title, DefaultJPanel[] panels) {
		this(owner, modal, panels);
		setTitle(title);
	}

	/**
	 * Component initialization
	 *
	 * @param panels . the panels to display in the dialog
	 */
	private void createComponents(DefaultJPanel[] panels) {
		getContentPane().setLayout(new GridBagLayout());
		setSize(410, 395);
		// With null or no panels, only a warning is shown. The button panel is still added below.
		if (panels == null || panels.length <= 0) {
			RMAIO.postWarning(this, "There are no panels to display");
			System.out.println("There are no panels to display");
		} else if (panels.length == 1) {
			// A single panel goes in directly, with no tab and no insets.
			getContentPane().add(panels[0], new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		} else {
			JTabbedPane tabPane = new JTabbedPane();
			getContentPane().add(tabPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			for (int i = 0; i < panels.length; i++) {
				// The tab title is the panel's component name.
				tabPane.addTab(panels[i].getName(), panels[i]);
			}
		}
		if (panels != null && panels.length > 0) {
			_panels = panels;
			for (int i = 0; i < panels.length; i++) {
				// Each panel is filled once, here at construction, and not again on later
				// showings.
				panels[i].fillPanel();
			}
		}

		// Add the ok cancel apply button panel
		ButtonCmdPanel cmdPanel = new ButtonCmdPanel(14);

		getContentPane().add(cmdPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 5), 0, 0));
		cmdPanel.setApplyEnabled(true);
		cmdPanel.addCmdPanelListener(this);

		// Install a window listener for the close button and menu exit
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);

		// The fixed 410 x 395 size above is replaced by the preferred size of the finished layout.
		Dimension d = getPreferredSize();
		setSize(d.width, d.height);
		setDefaultSize(d.width, d.height);
	}

	/**
	 * The size is read before super.addNotify. The window then grows by the insets and the
	 * components shift by them, but only on the first call because of fComponentsAdjusted.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		if (fComponentsAdjusted) {
			return;
		}

		// Adjust components according to the insets
		Insets ins = getInsets();
		setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(ins.left, ins.top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;

	/**
	 * Build a non-modal G2dPropertiesDlg with a G2dLinePropertiesPanel
	 *
	 * @param title this will be the dialog title
	 */
	public G2dPropertiesDlg(String title) {
		this();
		setTitle(title);
	}

	/**
	 * Build a non-modal G2dPropertiesDlg with a G2dLinePropertiesPanel
	 */
	public G2dPropertiesDlg() {
		// No owner, non-modal, with one line properties panel.
		this((Frame) null, false, new DefaultJPanel[]{new G2dLinePropertiesPanel()});
	}

	/**
	 * The test driver for the dialog.
	 */
	public static void main(String[] args) {
		try {
			// If the look and feel cannot be set, the default one is kept.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
		}

		DefaultJPanel pat = new G2dPatternPropertiesPanel();

		DefaultJPanel grd = new G2dGridPropertiesPanel();

		new G2dPropertiesDlg((Frame) null, true, "Test Properties Dialog", new DefaultJPanel[]{pat, grd}).setVisible(true);
	}

	/**
	 * Positions the dialog when shown; when hidden, removes all registered OK listeners.
	 *
	 * @param b true if the dialog is to be visible.
	 */
	public void setVisible(boolean b) {
		if (b) {
			setLocation();
		} else {
			// Hiding the dialog removes every OK listener, so callers have to register again
			// before each showing. The list holds (class, listener) pairs, which is why the loop
			// steps back by two.
			Object[] listeners = listenerList.getListenerList();

			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				listenerList.remove((Class) listeners[i], (ActionListener) listeners[i + 1]);
			}
		}
		super.setVisible(b);
	}

	void G2dPropertiesDlg_WindowClosing(WindowEvent event) {
		// Closing from the window control disposes without saving and without changing _canceled.
		dispose();
	}

	static class SymWindow extends WindowAdapter {
		private final G2dPropertiesDlg owner;

		SymWindow(G2dPropertiesDlg owner) {
			this.owner = owner;
		}

		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == owner) {
				owner.G2dPropertiesDlg_WindowClosing(event);
			}
		}
	}

	public void buttonCmdActionPerformed(ActionEvent event) {
		// 8 = OK, 4 = Cancel, 2 = Apply
		if (event.getID() == 8) {
			buttonOkActionPerformed();
		} else if (event.getID() == 4) {
			buttonCancelActionPerformed();
		} else if (event.getID() == 2) {
			buttonApplyActionPerformed();
		}
	}

	private void buttonApplyActionPerformed() {
		if (_panels == null) {
			return;
		}

		boolean success = true;
		for (int i = 0; i < _panels.length; i++) {
			// The non-short-circuit & makes savePanel run on every panel even after one fails.
			// Listeners are told only when all of them succeed.
			success = success & _panels[i].savePanel();
		}
		if (!success) {
			return;
		}

		fireActionPerformed();
	}


	private void buttonOkActionPerformed() {
		if (_panels == null) {
			return;
		}

		boolean success = true;
		for (int i = 0; i < _panels.length; i++) {
			success = success & _panels[i].savePanel();
		}
		// If any panel fails to save, the dialog stays open and _canceled is left unchanged.
		if (!success) {
			return;
		}
		_canceled = false;
		fireActionPerformed();
		// Listeners must be notified before hiding, because setVisible(false) removes every OK
		// listener.
		setVisible(false);
		dispose();
	}


	/**
	 * Cancel saves no panel and notifies no listener.
	 */
	private void buttonCancelActionPerformed() {
		_canceled = true;
		setVisible(false);
		dispose();
	}

	public boolean isCanceled() {
		return _canceled;
	}

	public synchronized void addOKListener(ActionListener l) {
		// The ActionListener class object is loaded on first use and cached as the key for the
		// listener list.
		listenerList.add(actionListenerClass == null ?
				(actionListenerClass = loadClass("java.awt.event.ActionListener")) :
				actionListenerClass, l);
	}

	public synchronized void removeOKListener(ActionListener l) {
		listenerList.remove(actionListenerClass == null ?
				(actionListenerClass = loadClass("java.awt.event.ActionListener")) :
				actionListenerClass, l);
	}

	// Cached ActionListener class, used as the listener key
	static Class actionListenerClass;

	// Notify all listeners that have registered interest for
	// notification on this event type.
	protected void fireActionPerformed() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();

		// Process the listeners last to first, notifying
		// those that are interested in this event
		ActionEvent e = null;
		// Every listener receives this same event object, and its ID is 0.
		ActionEvent ae = new ActionEvent(this, 0, "Button OK/Apply Pressed");
		// Listeners are called from the last registered to the first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (actionListenerClass == null ?
					(actionListenerClass = loadClass("java.awt.event.ActionListener")) :
					actionListenerClass)) {
				((ActionListener) listeners[i + 1]).actionPerformed(ae);
			}
		}

	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException eObject) {
			// The checked ClassNotFoundException is rethrown as an Error.
			throw new NoClassDefFoundError(eObject.getMessage());
		}
	}
}
