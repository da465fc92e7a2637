/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Text printed at the top of a page, with its alignment. */
package rma.awt.print;

import java.io.Serializable;

public class PageText implements Serializable
{
	private String _text;
	private int _alignment;

	public PageText(String text, int alignment)
	{
		_text = text;
		_alignment = alignment;
	}

	public String getText()
	{
		return _text;
	}

	public void setText(String text)
	{
		_text = text;
	}

	public int getAlignment()
	{
		return _alignment;
	}
}
