package hec.webedit.client;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Segment;
import javax.swing.text.StringContent;

import rma.awt.DecimalNumberDocument;

/**
 * A document to be used with decimal number textfields
 */
public class WebEditDecimalNumberDocument extends DecimalNumberDocument {

    /**
     * While true, the document reports a single "M" whatever the content holds. It is set by
     * typing "m" or "M" into an empty document and cleared by the next remove.
     */
    boolean MISSING_VALUE = false;
  
    // Shared by all documents, it gets its one "M" only while it holds just the trailing newline.
    private static Content MISING_CONTENT = new StringContent();
    
    public WebEditDecimalNumberDocument() {
        try {
            if (MISING_CONTENT.length() == 1)
                MISING_CONTENT.insertString(0, "M");
        } catch (BadLocationException e) {
        }
    }
    
    public WebEditDecimalNumberDocument(Content content) {
        super(content);
    }

    public int getLength() {
        if (MISSING_VALUE) {
            return 1;
        }
        return super.getLength();
    }
        
    public void remove(int offs, int len) throws BadLocationException {
        // The first remove while missing only clears the flag and leaves the empty content
        // untouched. A remove event is fired so views and listeners drop the "M".
        if (MISSING_VALUE) {
            MISSING_VALUE = false;
            fireRemoveUpdate(new DefaultDocumentEvent(offs, len, DocumentEvent.EventType.REMOVE));
            return;
        }
        super.remove(offs, len);
    }
        
    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
        if (MISSING_VALUE) {
            return;
        }
        
        // A content length of 1 means the document is empty, since the standard content classes
        // keep one trailing newline.
        if (text != null && text.length()==1 
                && text.equalsIgnoreCase("m") 
                && getContent().length()==1) {
            MISSING_VALUE = true;
            // The "M" is never stored in the content. Only an insert event of length 1 is fired so
            // views and listeners update.
            DefaultDocumentEvent e = new DefaultDocumentEvent(
                offset, text.length(), DocumentEvent.EventType.INSERT);
            fireInsertUpdate(e);
            return;
        }
        
        super.insertString(offset, text, attributes);
    }
    
    public String getText(int offset, int length) throws BadLocationException {
        if (MISSING_VALUE) {
            
            return "M";
        }
        return super.getText(offset, length);
    }
    
    public void getText(int offset, int length, Segment segment) throws BadLocationException {
        if (MISSING_VALUE) {
            if (MISING_CONTENT.length() == 1)
                MISING_CONTENT.insertString(0, "M");
            MISING_CONTENT.getChars(offset, length, segment);
            return;
        }
        super.getText(offset, length, segment);
    }
}
