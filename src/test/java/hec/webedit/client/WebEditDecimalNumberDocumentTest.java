package hec.webedit.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextField;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Segment;

import org.junit.Test;

public class WebEditDecimalNumberDocumentTest
{
    @Test
    public void typingAfterBackspaceOverTheMissingMark() throws Exception
    {
        WebEditDecimalNumberDocument doc = new WebEditDecimalNumberDocument();
        JTextField field = new JTextField(doc, "", 10);
        ((DefaultCaret) field.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);

        field.replaceSelection("m");
        assertEquals("M", field.getText());
        doc.remove(0, 1);
        field.replaceSelection("5");
        assertEquals("5", field.getText());
    }

    @Test
    public void readingTheMissingMarkKeepsItsSharedTextOneCharacter() throws Exception
    {
        WebEditDecimalNumberDocument doc = new WebEditDecimalNumberDocument();
        doc.insertString(0, "m", null);
        Segment segment = new Segment();
        for (int ii = 0; ii < 1000; ii++)
            doc.getText(0, 1, segment);
        assertEquals("M", segment.toString());
        // the segment shows the shared text's store
        assertTrue(segment.array.length < 1000);
    }
}
