/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * A desktop pane for internal frames that can cascade or tile them. */
package rma.awt;

import java.awt.Dimension;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class MDIDesktopPane extends JDesktopPane
{
	private static final int OFFSET = 24;

	public MDIDesktopPane()
	{
		super();
		setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	}

	private JInternalFrame[] openFrames()
	{
		JInternalFrame[] all = getAllFrames();
		int n = 0;
		for (int i = 0; i < all.length; i++)
		{
			if (!all[i].isIcon())
			{
				n++;
			}
		}
		JInternalFrame[] frames = new JInternalFrame[n];
		n = 0;
		for (int i = all.length - 1; i >= 0; i--)
		{
			if (!all[i].isIcon())
			{
				frames[n++] = all[i];
			}
		}
		return frames;
	}

	/** Lays the frames over each other, each a step down and right of the last. */
	public void cascadeFrames()
	{
		JInternalFrame[] frames = openFrames();
		Dimension size = getSize();
		int w = Math.max(200, size.width - OFFSET * frames.length);
		int h = Math.max(150, size.height - OFFSET * frames.length);
		for (int i = 0; i < frames.length; i++)
		{
			restore(frames[i]);
			frames[i].setBounds(i * OFFSET, i * OFFSET, w, h);
			frames[i].toFront();
		}
	}

	/** Lays the frames side by side in a grid filling the desktop. */
	public void tileFrames()
	{
		JInternalFrame[] frames = openFrames();
		if (frames.length == 0)
		{
			return;
		}
		int cols = (int) Math.ceil(Math.sqrt(frames.length));
		int rows = (int) Math.ceil(frames.length / (double) cols);
		Dimension size = getSize();
		int w = size.width / cols;
		int h = size.height / rows;
		for (int i = 0; i < frames.length; i++)
		{
			restore(frames[i]);
			frames[i].setBounds((i % cols) * w, (i / cols) * h, w, h);
		}
	}

	/** Closes the selected internal frame (its close listeners run as for a user close). */
	public void removeSelectedWindow()
	{
		JInternalFrame frame = getSelectedFrame();
		if (frame == null)
		{
			return;
		}
		try
		{
			frame.setClosed(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			return;
		}
		remove(frame);
		repaint();
	}

	private static void restore(JInternalFrame f)
	{
		try
		{
			f.setMaximum(false);
		}
		catch (java.beans.PropertyVetoException e)
		{
			// the frame keeps its state
		}
	}
}
