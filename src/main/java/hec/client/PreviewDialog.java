/*
 * Shows a map preview in a dialog: buildControls sizes it, centers it over its parent, puts a
 * MapPanel above a Close button, and binds F5 to repaint the map. Callers draw through
 * getMapPanel; Close only hides the dialog, so it can be shown again.
 */
package hec.client;

import hec.map.MapPanel;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class PreviewDialog extends JDialog
{
	MapPanel mapPanel;


	public PreviewDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}


	public PreviewDialog(Dialog parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}


	protected void buildControls()
	{
		// The size must be set before centering, because the offset below is computed from this
		// dialog's bounds.
		setSize(300, 300);
		setTitle("Preview");

		// center it
		Rectangle bounds = getParent().getBounds();
		Rectangle abounds = getBounds();

		// A dialog wider than its parent would go off-screen: parent x=0 and width 200 give
		// 0+(200-300)/2 = -50, which is clamped to 10.
		int ix = bounds.x+(bounds.width-abounds.width)/2;

		if(ix < 10)
		{
			ix = 10;
		}

		int iy = bounds.y + (bounds.height-abounds.height)/2;

		if(iy < 10)
		{
			iy = 10;
		}

		setLocation(ix, iy);

		getContentPane().setLayout(new GridBagLayout());

		// map
		mapPanel = new MapPanel(false);
		mapPanel.setBackground(Color.white);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=0;
		gbc.gridy=1;
		gbc.ipadx=200;
		gbc.ipady=200;
		gbc.insets=new Insets(5,5,0,5);
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx=1;
		gbc.weighty=1;
		getContentPane().add(mapPanel, gbc);

		// close
		JButton closeButton = new JButton("Close");
		gbc=new GridBagConstraints();
		gbc.gridx=0;
		// Row 10 just places the button below the map in row 1; the empty rows between take no
		// space.
		gbc.gridy=10;
		gbc.insets=new Insets(5,0,0,0);
		gbc.anchor=GridBagConstraints.SOUTH;
		gbc.fill=GridBagConstraints.NONE;
		getContentPane().add(closeButton, gbc);
		closeButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					setVisible(false);
				}
			});

		// F5 repaints the map
		getRootPane().registerKeyboardAction(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The keystroke is registered for key release, so the repaint runs once when
					// F5 is let go.
					getMapPanel().paintMap();
				}
			}, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0, true), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}


	public MapPanel getMapPanel()
	{
		return mapPanel;
	}
}
