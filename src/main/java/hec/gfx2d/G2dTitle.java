/*
 * Draws a chart title as a label whose look comes from one TitleDrawProp object, and lets the user
 * edit it from a popup menu through a properties dialog. The title and the dialog panel share that
 * TitleDrawProp. editProperties copies the current text into it and hands it to the panel. The OK
 * listener later reads the text back from it and re-lays out both the title and its parent. When
 * drawing is switched off, painting is skipped and the text size counts only one line.
 */
package hec.gfx2d;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;

public class G2dTitle extends G2dLabel implements Observer {

    /**
     * Created by the field initializer, so it already exists when the constructor passes it to
     * setProperties; setProperties may later swap in another instance.
     */
    protected TitleDrawProp _drawProp = new TitleDrawProp();

    public G2dTitle(G2dPanel panel) {
        super(panel, 1, 0);
        setProperties(_drawProp);

        setText(_drawProp.text);
    }

    public G2dTitle(G2dPanel panel, int align) {
        this(panel);
        // The align and rotation constructors chain to the one-argument form and then overwrite
        // fields of the shared properties object, not of a copy.
        _drawProp.align = align;
    }

    public G2dTitle(G2dPanel panel, int align, int rot) {
        this(panel, align);
        _drawProp.rotation = rot;
    }

    public void createPopupMenu() {
        _popupMenu = new JPopupMenu("Label Properties");

        RMAJMenuLabel label = new RMAJMenuLabel("Title");
        _popupMenu.add(label);
        _popupMenu.addSeparator();

        JMenuItem jm = new JMenuItem("Edit Properties");
        jm.setName("EDIT_PROPERTIES");
        jm.addActionListener(new EditPropertyListener());
        _popupMenu.add(jm);

        _popupMenu.add(jm);
    }

    public void editProperties() {
        Cursor oldCursor = this.getCursor();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        G2dTitlePropertiesPanel titlePanel = new G2dTitlePropertiesPanel();
        // Copies the text now on screen into the properties so the dialog opens with what is
        // displayed.
        _drawProp.text = getText();
        titlePanel.setData(_drawProp);

        //set up the dialog and add in the panel for customizing
        G2dPropertiesDlg dlg = null;
        PropertiesOKListener listener = new PropertiesOKListener();
        Window w = SwingUtilities.windowForComponent(this);
        // Picks the dialog constructor that matches the owning window; any owner that is not a
        // Dialog is cast to Frame.
        if (w instanceof Dialog) {
            dlg = new G2dPropertiesDlg((Dialog) w, false, "Edit Title Properties",
                    new DefaultJPanel[]{titlePanel});
        } else {
            dlg = new G2dPropertiesDlg((Frame) w, false, "Edit Title Properties",
                    new DefaultJPanel[]{titlePanel});
        }

        if (dlg == null) {
            return;
        }
        dlg.addOKListener(listener);
        this.setCursor(oldCursor);
        dlg.setVisible(true);

    }

    public void setProperties(TitleDrawProp prop) {
        // A null argument is ignored, so the current properties and text stay in place.
        if (prop == null) {
            return;
        }

        _drawProp = prop;
        super.setProperties(prop);
        setText(prop.text, "\n");
    }

    public TitleDrawProp getTitleProperties() {
        return _drawProp;
    }

    Dimension getTextSize(Graphics g) {
        FontMetrics metrics = g.getFontMetrics();

        Dimension linedim = getMaxTextLineSize(metrics);

        Dimension dim = new Dimension();

        // The test reduces to "not drawTitle", so the count is one line when the text is null or
        // empty or the title is off. For 3 lines of 100 by 12 with space 4, the size is 108 by 44
        // unrotated. At 90 or 270 degrees the lines spread across the width and the size becomes
        // 308 by 20.
        int numLines = (_text == null || _text.length == 0 || !_drawProp.drawTitle != false) ? 1 : _text.length;
        if ((_drawProp.rotation == 90) || (_drawProp.rotation == 270)) {
            dim.width = numLines * linedim.width + 2 * _drawProp.space;
            dim.height = linedim.height + 2 * _drawProp.space;
        } else {
            dim.width = linedim.width + 2 * _drawProp.space;
            dim.height = numLines * linedim.height + 2 * _drawProp.space;
        }
        return dim;
    }

    public void setDrawTitleOn() {
        _drawProp.setDrawTitle(true);
    }

    public void setDrawTitleOff() {
        _drawProp.setDrawTitle(false);
    }

    public boolean isTitleDrawn() {
        return _drawProp.getDrawTitle();
    }

    public void paintGfx(Graphics g) {
        if (!_drawProp.getDrawTitle()) {
            return;
        }
        super.paintGfx(g);
    }

    class PropertiesOKListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Text is pushed to the label only while the title is on; revalidating the parent as
            // well lets its layout pick up a changed title size.
            if (_drawProp.drawTitle) //only update if drawing title...
            {
                setText(_drawProp.text);
            }
            revalidate();
            repaint();
            _parent.revalidate();
            _parent.repaint();
        }
    }
}
