package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/*
 * The component knows how to paint itself. It also is responsible for creating a
 * list of contextual actions represented by a JPopupMenu and providing property
 * editing facilities.
 */
public class G2dComponent  extends JPanel implements G2dToolbarListener {

	/*
	 * horizontal alignment of component
	 */
	public final static int LEFT = 0;

	public final static int RIGHT = 1;

	/*
	 * vertical alignment of component
	 */
	public final static int TOP = 2;

	public final static int BOTTOM = 3;

	G2dPanel _parent = null;

	int _alignment = LEFT;

	JPopupMenu _popupMenu;

	G2dMouseAdapter _mouseAdapter = null;

	/*
	 * Empty constructor
	 */
	public G2dComponent() {
		// Runs in the base constructor, so an override runs before subclass field initialisers and
		// before _parent is set.
		createPopupMenu();
	}

	/*
	 * Constructor
	 *
	 * @param p G2dPanel
	 */
	public G2dComponent(G2dPanel p) {
		this();
		_parent = p;
	}

	/*
	 * create the popup menu expected to be overidden by its derived classes.
	 */
	public void createPopupMenu() {
	}

	/*
	 * ActionListener to edit shape's properties.
	 */
	class EditPropertyListener implements ActionListener {

		/*
		 * actionPerformed
		 */
		public void actionPerformed(ActionEvent e) {
			editProperties();
		}
	}

	/*
	 * paint
	 */
	public void paint(Graphics g) {

		if (_parent != null) {
			// When the parent disables painting nothing is drawn, not even the cleared background.
			if (_parent.isPaintEnabled() == false) { // disable drawing
				return;
			}
		}

		// Painting uses a copy, so paintGfx can change color, clip or transform without affecting
		// the caller's Graphics.
		Graphics g1 = g.create();

		super.paint(g1); // clears the background

		paintGfx(g1);

		// put away
		g1.dispose();
	}

	/*
	 * paintGfx - used as a public method to repaint
	 */
	public void paintGfx() {

		Dimension dim = getSize();
		// Paints synchronously instead of queuing like repaint. Swing requires this to run on the
		// event dispatch thread.
		paintImmediately(0, 0, dim.width, dim.height);
	}

	/*
	 * paint graphics
	 */
	public void paintGfx(Graphics g) {
	}

	/*
	 * objectPopupMenu
	 */
	public boolean objectPopupMenu(LocalPt pt, int modifiers) {
		return false;
	}

	/**
	 * Called when the pointer is over the component
	 */
	public void pointerOver(LocalPt pt) {
	}

	/**
	 * Edit the component's properties.
	 * Default only prints a message.
	 */
	public void editProperties() {
		System.out.println("G2dComponent EditProperties()");
	}

	/**
	 * Return a string used as a tip
	 */
	public String getToolTipText(MouseEvent e) {
		return null;
	}

	/**
	 * Set the mouse adapter for the current mode using the fully
	 * qualified classname.  The class must have a constructor with
	 * the type of data we are working on.
	 */
	public void setMouseAdapter(String className) {

		// no mode
		if (className == null) {
			return;
		}
		// locate the mode
		G2dMouseAdapter adapter = null;

		try {

			Class adapterClass = Class.forName(className);

			// locate an appropriate constructor
			Constructor constructor = null;
			Constructor cparamConstructor[] = adapterClass.getDeclaredConstructors();
			Class cparamClasses[] = null;
			boolean tf = true;
			// Picks the first declared constructor whose every parameter type accepts this
			// component's class.
			for (int i=0;cparamConstructor!=null && i<cparamConstructor.length;++i) {
				tf = true;
				constructor = cparamConstructor[i];
				cparamClasses = cparamConstructor[i].getParameterTypes();
				for (int j=0; cparamClasses != null && j < cparamClasses.length;++j) {
					if (cparamClasses[j].isAssignableFrom(getClass()) == false) {
						tf = false;
						break;
					}
				}
				if (tf) {
					break;
				}
			}
			// No usable constructor: the current adapter is dropped and the cursor is reset.
			if (tf == false) {
				setMouseAdapter((G2dMouseAdapter) null);
				setCursor(Cursor.getDefaultCursor());
				return;
			}

			// This component is passed for every parameter of the matched constructor.
			Object[] cparam = new Object[constructor.getParameterTypes().length];
			Arrays.fill(cparam, this);
			adapter = (G2dMouseAdapter) constructor.newInstance(cparam);
		}
		catch (Exception e) {
			// On any failure adapter stays null and the current adapter is kept.
			System.out.println("Can't load class " +className);
		}

		if (adapter != null) {
			setMouseAdapter(adapter);
		}

	}

	/**
	 * Set a mouse adapter used for this component to decide what to
	 * do when the mouse is being interacted with.  This can be null.
	 *
	 * Returns the previous mouse adapter.  Its listeners will be removed from
	 * the component before this method returns.
	 */
	public G2dMouseAdapter setMouseAdapter(G2dMouseAdapter adapter) {

		if (_mouseAdapter != null) {
			// The old adapter is aborted before its listeners are removed.
			_mouseAdapter.abort();
			removeMouseListener(_mouseAdapter);
			removeMouseMotionListener(_mouseAdapter);
		}

		if (adapter != null) {
			adapter.init();
			addMouseListener(adapter);
			addMouseMotionListener(adapter);
			// The cursor changes only for a non-null adapter; passing null leaves the current
			// cursor.
			setCursor(adapter.getCursor());
		}

		G2dMouseAdapter oldadapter = _mouseAdapter;
		_mouseAdapter = adapter;
		return oldadapter;
	}

	/**
	 * Get the current mouse adapter being used for pointer interaction.
	 * This can be null.
	 */
	public G2dMouseAdapter getMouseAdapter() {
		return _mouseAdapter;
	}
}
