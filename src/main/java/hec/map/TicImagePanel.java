/*
 * Tic-strip panel inside a ColorContourJPanel that reads the outer panel's fields directly. It
 * paints nothing at all unless _drawTics is on. Otherwise it clears to the outer background and
 * blends _valImg using the data record's alpha. Then it draws black labels, right-aligned, at the
 * matching labelY positions, so labelY must be at least as long as labelVals.
 */
package hec.map;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

class TicImagePanel extends ColorContourJPanel.ImageJPanel {
	private final ColorContourJPanel outer;

	TicImagePanel(ColorContourJPanel outer) {
		// An inner-class superclass needs its enclosing instance, which is supplied through this
		// qualified super call.
		outer.super();
		this.outer = outer;
	}

	@Override
	public void paint(Graphics g) {
		if (outer._drawTics) {
			g.setColor(outer.getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			if (outer._valImg == null) {
				return;
			}
			// The previous composite is restored after the image is drawn, so the labels are drawn
			// fully opaque.
			Composite oldac = null;
			if (g instanceof Graphics2D && outer._data != null) {
				Graphics2D g2 = (Graphics2D) g;
				oldac = g2.getComposite();
				AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, outer._data.getAlpha());
				g2.setComposite(ac);
			}
			g.drawImage(outer._valImg, 0, 0, this);
			if (g instanceof Graphics2D) {
				Graphics2D g2 = (Graphics2D) g;
				if (oldac != null) {
					g2.setComposite(oldac);
				}
			}
			FontMetrics fm = g.getFontMetrics();
			int fontHeight = fm.getHeight();
			int fontAscent = fm.getAscent();
			int stringWidth;
			if (outer.labelVals != null) {
				g.setColor(Color.black);
				int x;
				int width = getWidth();
				for (int ii = 0; ii < outer.labelVals.length; ii++) {
					String val = outer.convertValueToString(outer.labelVals[ii]);
					stringWidth = fm.stringWidth(val);
					// Labels are right-aligned; one wider than the panel starts at x = 0 and is
					// clipped on the right.
					x = width - stringWidth;
					if (x < 0) {
						x = 0;
					}
					// With room above labelY, the baseline sits 1 pixel above it; near the top,
					// the text hangs below labelY by the ascent so it stays visible.
					if (outer.labelY[ii] - fontHeight > 0) {
						g.drawString(val, x, outer.labelY[ii] - 1);
					} else {
						g.drawString(val, x, outer.labelY[ii] + fontAscent);
					}
				}
			}
		}
	}
}
