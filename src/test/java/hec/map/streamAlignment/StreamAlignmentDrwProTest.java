package hec.map.streamAlignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class StreamAlignmentDrwProTest
{
    @Test
    public void drawingPropertiesReadBackPerScale() throws Exception
    {
        StreamAlignmentDrwPro props = new StreamAlignmentDrwPro();
        String block = "24000.streamWidth=3\n24000.drawTics=false\n"
            + "streamWidth=9\nstreamColor=" + Color.blue.getRGB() + "\n"
            + "100000.streamWidth=1\nStreamAlignDrawPropEnd\nafter=1\n";
        BufferedReader in = new BufferedReader(new StringReader(block));
        props.read(in);
        // reading stops at the end line
        assertEquals("after=1", in.readLine());

        assertEquals(3, props.getDrawingProperties(20000).getStreamWidth());
        assertFalse(props.getDrawingProperties(20000).isDrawTics());
        assertEquals(1, props.getDrawingProperties(50000).getStreamWidth());
        // no scale at all, or a scale past the largest, uses the last entry
        assertEquals(1, props.getDrawingProperties(500000).getStreamWidth());

        StringWriter sw = new StringWriter();
        BufferedWriter out = new BufferedWriter(sw);
        props.write(out);
        out.flush();
        BufferedReader back = new BufferedReader(new StringReader(sw.toString()));
        assertEquals("StreamAlignDrawPropBegin", back.readLine());
        StreamAlignmentDrwPro copy = new StreamAlignmentDrwPro();
        copy.read(back);
        assertEquals(3, copy.getDrawingProperties(24000).getStreamWidth());
        // entries sort by scale, so the one for any scale (-1) comes first
        StreamAlignmentDPData any = (StreamAlignmentDPData) copy._dataList.get(0);
        assertEquals(-1, any.getMapScale());
        assertEquals(9, any.getStreamWidth());
        assertEquals(Color.blue, any.getStreamColor());
    }
}
