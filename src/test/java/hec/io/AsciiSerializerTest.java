package hec.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hec.model.AltItem;
import hec.model.PairedValues;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class AsciiSerializerTest
{
    private static String serialize(Object obj)
    {
        StringWriter text = new StringWriter();
        AsciiSerializer ser = new AsciiSerializer(new BufferedWriter(text));
        assertTrue(ser.serializeObject(obj));
        return text.toString();
    }

    private static boolean deserialize(String text, Object obj)
    {
        return new AsciiDeserializer(new BufferedReader(new StringReader(text))).deserializeObject(obj);
    }

    @Test
    public void pairedValuesRoundTrip()
    {
        PairedValues pv = new PairedValues();
        pv.setDssPathName("/RIVER/GAGE/FLOW-STAGE///two\nlines/");
        pv.parseString("1,10,2,20.5,3,35");

        PairedValues copy = new PairedValues();
        assertTrue(deserialize(serialize(pv), copy));
        assertEquals("/RIVER/GAGE/FLOW-STAGE///two\nlines/", copy.getDssPathName());
        assertEquals(3, copy.size());
        assertEquals(2., copy.getValuePair(1).xval, 0.);
        assertEquals(20.5, copy.getValuePair(1).yval, 0.);
        assertEquals(35., copy.getYValue(3.), 1e-9);
    }

    @Test
    public void sharedObjectsNullsAndArraysSurviveFormatting()
    {
        AltItem item = new AltItem("ResSim", "Base", 2, 7);
        Hashtable table = new Hashtable();
        table.put("key", new Long(Long.MIN_VALUE));
        Vector v = new Vector();
        v.addElement(item);
        v.addElement(item);
        v.addElement(new double[] {1.5, Double.NaN, Double.NEGATIVE_INFINITY});
        v.addElement(new String[] {"a", null, " spaced = text "});
        v.addElement(table);
        v.addElement(new Character('='));

        String indented = new AsciiSerializerFormatter().format(serialize(v));
        assertTrue(indented.indexOf("\n  ") > 0);

        Vector copy = new Vector();
        assertTrue(deserialize(indented, copy));
        assertEquals(6, copy.size());
        AltItem first = (AltItem) copy.elementAt(0);
        assertSame(first, copy.elementAt(1));
        assertEquals("ResSim:2:Base:7", first.toString());
        double[] d = (double[]) copy.elementAt(2);
        assertEquals(1.5, d[0], 0.);
        assertTrue(Double.isNaN(d[1]));
        assertEquals(Double.NEGATIVE_INFINITY, d[2], 0.);
        String[] s = (String[]) copy.elementAt(3);
        assertEquals(null, s[1]);
        assertEquals(" spaced = text ", s[2]);
        assertEquals(new Long(Long.MIN_VALUE), ((Hashtable) copy.elementAt(4)).get("key"));
        assertEquals(new Character('='), copy.elementAt(5));
    }

    @Test
    public void oldFormatKeepsTheElementsAfterANullOrUnreadableOne()
    {
        String old = "BEGIN OBJECT=java.util.Vector\nID=1\nBEGIN VECTOR\n"
            + "BEGIN OBJECT=null\nEND OBJECT\n"
            + "BEGIN OBJECT=[I\nID=2\nBEGIN ARRAY=3\nInteger=1\nInteger=x\nInteger=3\nEND ARRAY\nEND OBJECT\n"
            + "BEGIN OBJECT=java.util.Hashtable\nID=3\nBEGIN HASH\n"
            + "String=a\nREFERENCE=9\nString=b\nInteger=2\nEND HASH\nEND OBJECT\n"
            + "String=last\nEND VECTOR\nEND OBJECT\n";
        Vector v = new Vector();
        assertTrue(deserialize(old, v));
        assertEquals(4, v.size());
        assertEquals(null, v.elementAt(0));
        int[] a = (int[]) v.elementAt(1);
        assertEquals(3, a[2]);
        Hashtable h = (Hashtable) v.elementAt(2);
        assertEquals(1, h.size());
        assertEquals(new Integer(2), h.get("b"));
        assertEquals("last", v.elementAt(3));
    }

    @Test
    public void readsTheOldFormatAndSkipsOtherObjects()
    {
        String old = "BEGIN OBJECT=java.util.Vector\nID=1\nBEGIN VECTOR\n"
            + "Integer=4\nString=old\001text\nEND VECTOR\nEND OBJECT\n";
        Vector v = new Vector();
        assertTrue(deserialize(old, v));
        assertEquals(new Integer(4), v.elementAt(0));
        assertEquals("old\ntext", v.elementAt(1));

        // the object asked for is found after an object of another class
        String two = serialize(new AltItem("A", "B", 1, 1)) + serialize(new Vector());
        assertTrue(deserialize(two, new Vector()));
        assertFalse(deserialize(serialize(new Vector()), new Hashtable()));
    }
}
