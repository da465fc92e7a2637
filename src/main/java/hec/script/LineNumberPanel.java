package hec.script;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.Element;

/**
 * LineNumberPanel
 *
 * JPanel that displays line numbers aligned to the given JTextArea component.
 *
 */
public class LineNumberPanel extends JPanel

 implements MouseListener,
            MouseMotionListener,
            DocumentListener,
            java.beans.PropertyChangeListener {

    /** printing margin width */
    private static final int
      MARGIN_WIDTH = 20,
      INSET_WIDTH = 2;

    /** the JTextArea to display lines for */
    private JTextArea editorPane;
    
    /** toggle to disable line numbers */
    private boolean lineNumbersEnabled = true;

    /** stores the current line count */
    private int lineCount;


    /**
     * Create LineNumberPanel for given JTextArea component.
     * @param editor JTextArea to display lines for
     * @exception IllegalStateException if the editor's caret is not a DefaultCaret
     */
    public LineNumberPanel(JTextArea editor) throws IllegalStateException {
    // All measurements use this text area's font and document. The font is kept in step through
    // propertyChange.
    editorPane = editor;
    setAutoscrolls(true);
    setFont(editor.getFont());
    Caret c = editor.getCaret();
    // select works only through a DefaultCaret. Any other caret is rejected here rather than
    // leaving clicks silently ineffective.
    if ((c instanceof DefaultCaret) == false) {
        throw new IllegalStateException("editorPane's caret is not a DefaultCaret");
    }
    addMouseListener(this);
    addMouseMotionListener(this);
    // The count is one more than the editor's line count. docChanged uses the same +1, so the
    // panel draws one number past the last text line.
    lineCount = editor.getLineCount() + 1;
    // Listens for font and document replacement, so a new document still gets a document listener.
    editor.addPropertyChangeListener(this);
    editor.getDocument().addDocumentListener(this);
    }


    /**
     * Implements DocumentListener.changedUpdate
     */
    public void changedUpdate(DocumentEvent evt) {
    docChanged();
    }


    /** recalculate line count */
    private void docChanged() {
    int newLineCount = editorPane.getLineCount() + 1;
    // Repaints only when the count changes, so edits within a line do not redraw the panel.
    if (newLineCount != lineCount){
        lineCount = newLineCount;
        repaint();
    }
    }


    /** get DefaultCaret instance, or null */
    private DefaultCaret getCaret() {
    Object caret = editorPane.getCaret();
    return (caret instanceof DefaultCaret) ? (DefaultCaret)caret : null;
    }


    /** @return preferred panel size */
    public Dimension getPreferredSize() {
    // The height follows the editor, so the panel lines up with it inside a scroll pane.
    return new Dimension(getPreferredWidth(), editorPane.getHeight());
    }


    /** @return preferred panel width */
    public int getPreferredWidth() {
    Font font = getFont();
    FontMetrics fm = getFontMetrics(font);
    // The width comes from the panel height, not the line count. With a 15px line height and a
    // 900px panel, lines is 60. The width is then max(width of "60", width of "000") plus 4
    // pixels.
    int lines = getHeight() / fm.getHeight();
    int digits = Math.max(fm.stringWidth(Integer.toString(lines)), fm.stringWidth("000")) + 4;
    return digits;
    }


    /**
     * Implements DocumentListener.insertUpdate
     */
    public void insertUpdate(DocumentEvent evt) {
    docChanged();
    }


    /**
     * Implements MouseListener.mouseClicked
     */
    public void mouseClicked(MouseEvent evt) { }


    /**
     * Implements MouseMotionListener.mouseDragged
     */
    public void mouseDragged(MouseEvent evt) {
    if (SwingUtilities.isLeftMouseButton(evt))
        select(evt.getPoint(), true);
    }


    /**
     * Implements MouseListener.mouseEntered
     */
    public void mouseEntered(MouseEvent evt) { }


    /**
     * Implements MouseListener.mouseExited
     */
    public void mouseExited(MouseEvent evt) { }


    /**
     * Implements MouseMotionListener.mouseMoved
     */
    public void mouseMoved(MouseEvent evt) { }


    /**
     * Implements MouseListener.mousePressed
     */
    public void mousePressed(MouseEvent evt) {
    // select line
    if (SwingUtilities.isLeftMouseButton(evt)) {
        // Ctrl-click selects all text, Shift-click extends the selection by whole lines, and a
        // plain click selects the clicked line.
        if ((evt.getModifiers() & InputEvent.CTRL_MASK) != 0)
            editorPane.selectAll();
        else
            select(evt.getPoint(), (evt.getModifiers() & InputEvent.SHIFT_MASK) != 0);
        // Focus goes back to the editor, so the new selection is shown and keys act on it.
        if (editorPane.isEnabled())
            editorPane.requestFocus();
        }
    }


    /**
     * Implements MouseListener.mouseReleased
     */
    public void mouseReleased(MouseEvent evt) { }


    /**
     * Paints the line numbers for the visible clip area.
     * @param g The Graphics class
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

    Font docFont = getFont();
    FontMetrics fm = getFontMetrics(docFont);
    int fmHeight = fm.getHeight();
    Rectangle clip = g.getClipBounds();

    // Only lines that meet the clip are drawn. With a 15px line height and clip.y of 45, drawing
    // starts at line 4, whose baseline is the ascent plus 45.
    int startLine = clip.y / fmHeight + 1;
    int y = fm.getAscent() + (startLine - 1) * fmHeight;
    // The bottom bound is one line past the clip, so a partly visible last line is still drawn.
    int bottom = clip.y + clip.height + fmHeight;
    int width = getWidth() - INSET_WIDTH;

    for (int line = startLine; y < bottom && line <= lineCount; y += fmHeight, line++) {
        String number = Integer.toString(line);
        // Numbers are right-aligned INSET_WIDTH pixels from the right edge.
        g.drawString(number, width - fm.stringWidth(number), y);
    }
    }


    /**
     * Implements PropertyChangeListener.propertyChange
     */
    public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getSource() == editorPane) {
        if ("font".equals(evt.getPropertyName())) {
            setFont((Font)evt.getNewValue());
            revalidate();
            repaint();
        }
        else if ("document".equals(evt.getPropertyName())) {
            // The listener moves from the old document to the new one, and the count is recomputed
            // for the new text.
            if (evt.getOldValue() != null)
                ((Document)evt.getOldValue()).removeDocumentListener(this);
            if (evt.getNewValue() != null) {
                ((Document)evt.getNewValue()).addDocumentListener(this);
                docChanged();
            }
        }
    }
    }


    /**
     * Implements DocumentListener.removeUpdate
     */
    public void removeUpdate(DocumentEvent evt) {
    docChanged();
    }


    /**
     * select line of given point on text component
     * @param point text point to select line by
     * @param shift extend selection
     */
    private void select(Point point, boolean shift) {
    DefaultCaret caret = getCaret();
    if (caret != null) {
        // The clicked point is mapped to a document offset and then to the root element's row at
        // that offset.
        int off = editorPane.viewToModel(point);
        Element elem = editorPane.getDocument().getDefaultRootElement();
        int row = elem.getElementIndex(off);
        Element rowElem = elem.getElement(row);
        // A plain click selects the row from its start to its end offset, which includes the row's
        // newline.
        if (shift == false) {
        caret.setDot(rowElem.getStartOffset());
        caret.moveDot(rowElem.getEndOffset());
        }
        else {
        int mark = caret.getMark();
        int pos = caret.getDot();
        int markRow = elem.getElementIndex(mark);
        int posRow = elem.getElementIndex(pos);
        // When extending, dragging at or below the anchor extends to the clicked row's end, and
        // dragging above it extends to the row's start.
        if (off >= mark) {
            if (markRow - 1 == posRow) {
            // if selection was made between row boundaries, and
            // is now being retracted to this row boundary, the
            // last row should not be included (invert selection)
            Element posRowElem = elem.getElement(posRow);
            if ((posRowElem.getStartOffset() == pos) &&
            (posRowElem.getEndOffset() == mark)) {
                caret.setDot(pos);
            }
            }
            caret.moveDot(rowElem.getEndOffset());
        }
        else {
            // This mirrors the case above. A one-row selection anchored at its start has its
            // anchor moved to the row end, so extending upward keeps that row selected.
            if ((markRow == posRow - 1) || (markRow == posRow)) {
            Element markRowElem = elem.getElement(markRow);
            if ((markRowElem.getStartOffset() == mark) &&
            (markRowElem.getEndOffset() == pos)) {
                caret.setDot(pos);
            }
            }
            caret.moveDot(rowElem.getStartOffset());
        }
        }
    }
    }

}
