/*
 * A chart title component tied to a Table, keeping its text in sync with the table's print title.
 * A right-click opens a lazily built popup whose single action opens a properties dialog seeded
 * from _drawProp. When that dialog's OK fires, the edited text is pushed back through setText,
 * which updates both the table and the drawing flags. getText reads from the table first, or falls
 * back to the enclosing window's title when there is no table.
 */
package hec.dssgui;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.G2dPropertiesDlg;
import hec.gfx2d.G2dTitle;
import hec.gfx2d.G2dTitlePropertiesPanel;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.awt.print.PageText;

public class Title extends G2dTitle
{

	private Table _table;
	JPopupMenu _popupMenu;
	private JMenuItem _editMenuItem;

	public Title(Table table)
	{
		super(new G2dPanel());
		_table = table;
		configureControls();
	}

	protected void configureControls()
	{
		addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				// if the event is popup trigger create and show popup menu
				if(e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
				{
					// The menu is built on first use and reused afterward. Either a platform popup
					// trigger or a right-button release opens it.
					if(_popupMenu == null)
						createPopup();
					_popupMenu.show(Title.this, e.getX(), e.getY());
				}
			}
		});
		setBorder(null);
	}

	protected void createPopup()
	{
		if(_popupMenu != null)
			return;
		_popupMenu = new JPopupMenu();
		RMAJMenuLabel menuItem = new RMAJMenuLabel("Title");
		_popupMenu.add(menuItem);
		_popupMenu.addSeparator();
		_editMenuItem = new JMenuItem("Edit Properties...");
		_popupMenu.add(_editMenuItem);
		_editMenuItem.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editPropertiesAction();
			}
		});
	}

	public void editPropertiesAction()
	{
//		save the old cursor
		Cursor oldCursor = this.getCursor();
//		Change the cursor icon to signify waiting to the user
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
//		create the TitlePropertiesPanel and set the data
		G2dTitlePropertiesPanel titlePanel = new G2dTitlePropertiesPanel();
		// Copies the current text into the shared properties before the panel reads them, so the
		// editor starts from what getText returns.
		_drawProp.text = this.getText();
		titlePanel.setData(_drawProp);
		G2dPropertiesDlg dlg = null;

		PropertiesOKListener listener = new PropertiesOKListener();
		Window w = SwingUtilities.windowForComponent(this);
		// The dialog's owner type follows the enclosing window. Anything that is not a Dialog is
		// cast to Frame.
		if(w instanceof Dialog)
			dlg = new G2dPropertiesDlg((Dialog)w, false, "Edit Title Properties", new DefaultJPanel[]{titlePanel});
		else
			dlg = new G2dPropertiesDlg((Frame)w, false, "Edit Title Properties", new DefaultJPanel[]{titlePanel});

		if(dlg == null)
			return;
//		add the OK listener
		dlg.addOKListener(listener);
//		reset the cursor
		this.setCursor(oldCursor);
//		show the dialog
		dlg.setVisible(true);
	}

	public String getText()
	{
		if(_table != null)
		{
			// get the print title from the parent table
			PageText title = _table.getPrintTitle();
			// With a table but no print title set, the title's own inherited text is used.
			if(title == null)
				return super.getText();
			return title.getText();
		}
		else
		{
			if(super.getText().length() == 0)
			{
				//title from parent container
				Window w = SwingUtilities.windowForComponent(this);
				if(w instanceof Dialog)
					return(((Dialog)w).getTitle());
				else if(w instanceof Frame)
					return(((Frame)w).getTitle());
			}
		}

		return super.getText();
	}

	public void setText(String text)
	{
		if(_table != null)
		{
			int parentTitleAlign = 0;
			// Alignment 1 maps to 0 and 2 maps to 4. Any other alignment keeps the default 0 in
			// the PageText sent to the table.
			switch(_drawProp.align)
			{
				case 1:
					parentTitleAlign = 0;
					break;
				case 2:
					parentTitleAlign = 4;
					break;
			}
			_table.setPrintTitle(new PageText(text, parentTitleAlign));
		}
		if(_drawProp != null)
		{
			// Null or empty text turns title drawing off, and any other text turns it on.
			if(text==null || text.length()<1)
				_drawProp.drawTitle = false;
			else
				_drawProp.drawTitle = true;
		}
		super.setText(text);
	}

	class PropertiesOKListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Text is pushed back only when drawing stays enabled. The parent is revalidated and
			// repainted so it re-lays out around the title's new size. The cast requires the
			// parent to be a JComponent.
			if(_drawProp.drawTitle)
				setText(_drawProp.text);
			revalidate();
			repaint();
			((JComponent)Title.this.getParent()).revalidate();
			Title.this.getParent().repaint();
		}
	}

	public void paintComponent(Graphics g)
	{
		// All drawing is done by paintGfx, with no superclass background paint.
		paintGfx(g);
	}
}
