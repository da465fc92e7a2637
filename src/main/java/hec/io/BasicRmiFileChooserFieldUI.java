/*
 * Text field UI that draws a "..." button at the field's right edge and opens the field's file
 * chooser dialog from it. installUI stores the field and then runs the inherited install, which
 * calls installDefaults to create the button, add it and set the layout; configureEllipsesButton
 * then attaches the listeners. A click anywhere in the rightmost strip as wide as the button also
 * triggers the button, and the cursor changes over that strip. The layout manager sizes the button
 * as a square of the inner height, and uninstallUI detaches what was added.
 */
package hec.io;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextFieldUI;

public class BasicRmiFileChooserFieldUI extends BasicTextFieldUI
{
	JButton _ellipsesButton;
	RmiFileChooserField _fileChooserField;
	MouseAdapter _mouseListener;
	ActionListener _actionListener;
	MouseMotionAdapter _mouseMotionListener;
	protected Dimension cachedMinimumSize = new Dimension(0,0);

	public static ComponentUI createUI(JComponent c) {
        return new BasicRmiFileChooserFieldUI();
    }

	public BasicRmiFileChooserFieldUI()
	{
		_mouseListener = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				// A disabled field ignores clicks, even those over the button strip.
				if(!_fileChooserField.isEnabled())
					return;
				Point p =e.getPoint();
				// Hit zone is the right strip as wide as the button, e.g. field width 200 and
				// button width 20 give x > 180.
				if(p.x >
					(_fileChooserField.getWidth() - _ellipsesButton.getWidth()))
				{
					// doClick fires _actionListener, so a click on the strip has the same effect
					// as pressing the button.
					_ellipsesButton.doClick();
				}
			}
		};
		_mouseMotionListener = new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent e)
			{
				int x = e.getPoint().x;
				// Same strip as the click test: default cursor over the button, text cursor over
				// the editable part.
				if(x > (_fileChooserField.getWidth() - _ellipsesButton.getWidth()))
				{
					_fileChooserField.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				else
				{
					_fileChooserField.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				}
			}
		};
		_actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_fileChooserField.displayFileChooserDialog();
			}
		};
	}
	protected String getPropertyPrefix() {
        return "TextField";
    }
    public void installUI(JComponent c)
    {
		if (c instanceof RmiFileChooserField)
		{
			// Must be set before super.installUI, because installDefaults, called from it, adds
			// the button to this field.
			_fileChooserField = (RmiFileChooserField) c;
			super.installUI(c);
			// The button exists only once installDefaults has run, so listeners are attached only
			// after the inherited install.
			if(_ellipsesButton != null)
			{
				configureEllipsesButton();
			}
		}
		else
		{
			// Any other component type is rejected with an Error, not an exception.
			throw new Error("FileChooserUI needs hec.io.RmiFileChooserField");
		}
    }
    public void uninstallUI(JComponent c)
    {
		if(_ellipsesButton != null)
		{
			_ellipsesButton.removeActionListener(_actionListener);
			_fileChooserField.remove(_ellipsesButton);
		}
		// Mouse listeners are removed even when no button was created.
		_fileChooserField.removeMouseListener(_mouseListener);
		_fileChooserField.removeMouseMotionListener(_mouseMotionListener);
		super.uninstallUI(c);
    }
    protected void installDefaults()
    {
        super.installDefaults();

        _ellipsesButton = createEllipsesButton();
        _fileChooserField.add(_ellipsesButton);
        // The layout manager only positions the button; the text area is narrowed separately in
        // getVisibleEditorRect.
        _fileChooserField.setLayout(createLayoutManager());
    }
    protected Rectangle getVisibleEditorRect()
    {
        Rectangle alloc = new Rectangle(_fileChooserField.getSize());
        Insets insets = _fileChooserField.getInsets();
        alloc.x += insets.left;
        alloc.y += insets.top;
        alloc.width -= (insets.left + insets.right);
		// Reserves the button's width so text is not painted or edited underneath it.
		alloc.width -= _ellipsesButton.getBounds().width;
        alloc.height -= (insets.top + insets.bottom);

        return alloc;
    }
	protected void paintSafely(Graphics g) {

        super.paintSafely(g);

        if( _ellipsesButton != null ) {
            Rectangle r = _ellipsesButton.getBounds();
            Rectangle editorRect = getVisibleEditorRect();
            // The clip is widened by the button width so the button, which lies outside the editor
            // rectangle, can be painted; the translate moves the origin to the button's corner.
            g.setClip(editorRect.x, editorRect.y, editorRect.width+r.width, editorRect.height);
            g.translate(r.x, r.y);
            _ellipsesButton.paint(g);
        }
    }
	protected JButton createEllipsesButton()
	{
		return new JButton("...");
	}
	public void configureEllipsesButton() {
		if( _ellipsesButton != null ) {
		   _ellipsesButton.setEnabled(_fileChooserField.isEnabled());
		   _ellipsesButton.setRequestFocusEnabled(false);
		   _ellipsesButton.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		   // The listeners are created in the constructor, so this check passes once a constructed
		   // instance is configured.
		   if(_mouseListener != null)
			{
				_ellipsesButton.addActionListener(_actionListener);
				_fileChooserField.addMouseListener(_mouseListener);
				_fileChooserField.addMouseMotionListener(_mouseMotionListener);
			}
		}
	}
	protected LayoutManager createLayoutManager() {
        return new FileChooserFieldLayoutManager();
    }
	protected Insets getInsets()
	{
		return _fileChooserField.getInsets();
	}
	public Dimension getPreferredSize(JComponent c)
	{
		// Preferred size is the minimum size plus 4 pixels of width.
		Dimension size = getMinimumSize(c);
		size.width += 4;
		return size;
	}
	public Dimension getMinimumSize(JComponent c)
	{
		Insets insets = getInsets();
		FontMetrics fm = _fileChooserField.getFontMetrics(_fileChooserField.getFont());
		// Base text width is 100; e.g. font height 16 and insets of 2 on every side give height
		// 20, buttonSize 16 and width 100+4+16 = 120.
		Dimension size = new Dimension(100,fm.getHeight());
		size.height += insets.top + insets.bottom;
		int buttonSize = size.height - (insets.top + insets.bottom);
		size.width += insets.left + insets.right + buttonSize;
		// Records the last computed minimum size on every call.
		cachedMinimumSize.setSize(size.width, size.height);
		return size;
	}

	public Dimension getMaximumSize(JComponent c)
	{
		Dimension size = getPreferredSize(c);
		// Width is set to Short.MAX_VALUE so layouts may stretch the field horizontally but not
		// vertically.
		size.width = Short.MAX_VALUE;
		return size;
	}
	public class FileChooserFieldLayoutManager implements LayoutManager
	{
		public void addLayoutComponent(String name, Component comp) {}
        public void removeLayoutComponent(Component comp) {}
		/**
		 * Delegates back to the component, whose size queries reach this UI's getPreferredSize and
		 * getMinimumSize.
		 */
		public Dimension preferredLayoutSize(Container parent) {
            RmiFileChooserField cb = (RmiFileChooserField)parent;
            return parent.getPreferredSize();
        }
		public Dimension minimumLayoutSize(Container parent) {
            RmiFileChooserField cb = (RmiFileChooserField)parent;
            return parent.getMinimumSize();
        }
		public void layoutContainer(Container parent) {
            RmiFileChooserField df = (RmiFileChooserField)parent;
            int width = df.getWidth();
            int height = df.getHeight();

            Insets insets = getInsets();
            // Button is a square of the inner height, e.g. height 24 with insets 2 top and bottom
            // gives a 20x20 button at x = width - (right inset + 20), y = 2.
            int buttonSize = height - (insets.top + insets.bottom);

            if( _ellipsesButton != null ) {
				_ellipsesButton.setBounds(width -(insets.right+buttonSize),
											insets.top, buttonSize, buttonSize);
            }
		}
	}
}
