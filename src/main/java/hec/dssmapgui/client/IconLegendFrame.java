/*
 * Shows a legend window tied to a client frame. The window registers itself with that frame when
 * built. Closing it, by the window button or by OK, unregisters it and disposes it.
 */
package hec.dssmapgui.client;

import hec.client.HecClientFrame;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class IconLegendFrame extends JFrame 
{
	protected HecClientFrame _parent;
	
  public IconLegendFrame(HecClientFrame parent) 
  {
		super();
		_parent = parent;
		addWindowListener(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent event)
				{
					Object o = event.getSource();
					// Only close events from this frame itself trigger the cleanup.
					if (o == IconLegendFrame.this)
						closeFrame();
				}
			}
		);

    _parent.addIconLegendFrame(this);
  }
	
  public void jButtonOk_actionPerformed(ActionEvent e) {
		closeFrame();
  }

  public void closeFrame() 
	{
		_parent.removeIconLegendFrame(this);
		dispose();
  }

}
