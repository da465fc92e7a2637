/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A "Window" menu for a desktop pane: cascade, tile, and one item per open internal frame. */
package rma.awt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class WindowMenu extends JMenu
{
	private final MDIDesktopPane _desktop;

	public WindowMenu(MDIDesktopPane desktop)
	{
		super("Window");
		setMnemonic('W');
		_desktop = desktop;
		addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				buildItems();
			}

			public void menuDeselected(MenuEvent e)
			{
			}

			public void menuCanceled(MenuEvent e)
			{
			}
		});
		buildItems();
	}

	private void buildItems()
	{
		removeAll();
		JMenuItem cascade = new JMenuItem("Cascade");
		cascade.setMnemonic('C');
		cascade.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_desktop.cascadeFrames();
			}
		});
		add(cascade);
		JMenuItem tile = new JMenuItem("Tile");
		tile.setMnemonic('T');
		tile.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				_desktop.tileFrames();
			}
		});
		add(tile);
		JInternalFrame[] frames = _desktop.getAllFrames();
		if (frames.length > 0)
		{
			addSeparator();
		}
		for (int i = 0; i < frames.length; i++)
		{
			final JInternalFrame frame = frames[i];
			JCheckBoxMenuItem item = new JCheckBoxMenuItem((i + 1) + " " + frame.getTitle(),
				frame == _desktop.getSelectedFrame());
			item.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						if (frame.isIcon())
						{
							frame.setIcon(false);
						}
						frame.setSelected(true);
					}
					catch (java.beans.PropertyVetoException ex)
					{
						return;
					}
					frame.toFront();
				}
			});
			add(item);
		}
	}
}
