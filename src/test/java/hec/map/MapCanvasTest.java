package hec.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class MapCanvasTest
{
    @Test
    public void aLabelBeatenByOneLabelLeavesTheOthersDrawn()
    {
        Graphics g = new BufferedImage(400, 100, BufferedImage.TYPE_INT_RGB).getGraphics();
        Font font = new Font("SansSerif", Font.PLAIN, 12);
        MapLabelItem weak = new MapLabelItem("West", 0, 50, 5f, font, Color.black, null, g);
        MapLabelItem strong = new MapLabelItem("East", 180, 50, 1f, font, Color.black, null, g);
        MapLabelItem middle = new MapLabelItem("Across the whole river reach", 20, 50, 3f, font,
                Color.black, null, g);
        assertTrue(middle.intersects(weak) && middle.intersects(strong) && !weak.intersects(strong));

        MapCanvas canvas = new MapCanvas(null);
        canvas.addMapLabelItem(weak);
        canvas.addMapLabelItem(strong);
        // the new label loses to the stronger one, so the weaker one it overlaps stays too
        canvas.addMapLabelItem(middle);
        assertEquals(2, canvas._labelVec.size());
        assertTrue(canvas._labelVec.contains(weak) && canvas._labelVec.contains(strong));
    }
}
