// Replacement for the unavailable rma.util library class, written from its callers:
// makes the Paint for a fill pattern code of RmaDrawConst in a colour.
package rma.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

public class FillPatternFactory
{
    private static final int SIZE = 8;

    private FillPatternFactory()
    {
    }

    /**
     * @return the colour itself for a solid fill, else a texture of lines in the colour
     *         over a clear background
     */
    public static Paint createFillPattern(int pattern, Color color)
    {
        if (color == null)
            color = Color.black;
        if (pattern <= RmaDrawConst.FILL_SOLID || pattern > RmaDrawConst.FILL_DIAGONAL_CROSS)
            return color;
        BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        int last = SIZE - 1;
        switch (pattern) {
            case RmaDrawConst.FILL_HORIZONTAL:
                g.drawLine(0, 0, last, 0);
                break;
            case RmaDrawConst.FILL_VERTICAL:
                g.drawLine(0, 0, 0, last);
                break;
            case RmaDrawConst.FILL_DIAGONAL_DOWN:
                g.drawLine(0, 0, last, last);
                break;
            case RmaDrawConst.FILL_DIAGONAL_UP:
                g.drawLine(0, last, last, 0);
                break;
            case RmaDrawConst.FILL_CROSS:
                g.drawLine(0, 0, last, 0);
                g.drawLine(0, 0, 0, last);
                break;
            default:
                g.drawLine(0, 0, last, last);
                g.drawLine(0, last, last, 0);
                break;
        }
        g.dispose();
        return new TexturePaint(img, new Rectangle(0, 0, SIZE, SIZE));
    }
}
