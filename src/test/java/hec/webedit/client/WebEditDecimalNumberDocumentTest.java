package hec.webedit.client;

import static org.junit.Assert.assertEquals;

import javax.swing.JTextField;
import javax.swing.text.DefaultCaret;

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
}
