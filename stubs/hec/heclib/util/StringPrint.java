// Replacement for an unavailable library class, written for this project from its callers:
// prints a block of text, one page after another, through java.awt.print.
package hec.heclib.util;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

public class StringPrint implements Printable
{
	private String[] _lines;

	public StringPrint(String text)
	{
		_lines = (text == null ? "" : text).split("\n", -1);
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		g.setFont(new Font("Monospaced", Font.PLAIN, 10));
		int lineHeight = g.getFontMetrics().getHeight();
		int linesPerPage = Math.max(1, (int)(pf.getImageableHeight() / lineHeight));
		int first = pageIndex * linesPerPage;
		if (first >= _lines.length)
			return NO_SUCH_PAGE;
		int x = (int)pf.getImageableX();
		int y = (int)pf.getImageableY() + lineHeight;
		for (int i = first; i < Math.min(_lines.length, first + linesPerPage); i++) {
			g.drawString(_lines[i], x, y);
			y += lineHeight;
		}
		return PAGE_EXISTS;
	}
}
