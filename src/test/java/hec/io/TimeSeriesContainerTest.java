package hec.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class TimeSeriesContainerTest
{
    @Test
    public void xmlFormParsesWithItsRecords() throws Exception
    {
        TimeSeriesContainer tsc = new TimeSeriesContainer();
        tsc.fullName = "/A/B/FLOW/01JAN2000/1HOUR/OBS/";
        tsc.times = new int[] {60, 120};
        tsc.values = new double[] {1.5, 2.5};
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(tsc.getAsXML().getBytes()));
        assertEquals(2, doc.getElementsByTagName("TimeSeriesRecord").getLength());
        assertEquals("2.5", doc.getElementsByTagName("Value").item(1).getTextContent());
    }
}
