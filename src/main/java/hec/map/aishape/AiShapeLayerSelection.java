/*
 * Shows a map layer's color legend as a list of swatches inside the layer-selection panel, and
 * opens the matching color options. fillList builds the list from the glyph and the selection's
 * data record. Point layers, and layers set to draw in one color, get a single default-color
 * entry. Other layers get the chosen field's name followed by one swatch per distinct value of
 * that field. makeImage paints each swatch, ColorImageIcon pairs it with its value, and
 * AiShapeListCellRenderer draws those icons with their text; refresh, setDataRecord and
 * showOptionDialog each rebuild the list so it follows the current record.
 */
package hec.map.aishape;

import hec.map.GlyphDataRecord;
import hec.map.JLayerSelection;
import hec.map.JLayerSelectionParent;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import rma.awt.RMAJList;
import rma.awt.RMAListModel;
import rma.util.RMAUtil;

/**
 *  Arc/Info shape layer selection.
 */
public class AiShapeLayerSelection extends JLayerSelection
{
    /**
     * Created on the first option request for a non-point layer, then reused; later requests only
     * hand it the current copy of the data record.
     */
    AiShapeGlyphOptionJDlg _dialog;
    /**
     * Built with the field declaration, so it already exists when the constructor body runs;
     * fillList does nothing while it is null.
     */
    RMAJList _list = new RMAJList();

    public AiShapeLayerSelection(JLayerSelectionParent jLayerSelectionParent, JFrame parentFrame, MapPanel mapPanel, MapGlyph glyph)
    {
        super(jLayerSelectionParent, parentFrame, mapPanel, glyph);
        // The renderer is installed before fillList, so swatch entries show their value text
        // beside the icon.
        _list.setCellRenderer(new AiShapeListCellRenderer(this));
        fillList();
        // The list goes on the west side of the panel inherited from JLayerSelection, and
        // revalidate makes the layout take in the added component.
        _extraPanel.add(_list, BorderLayout.WEST);
        _extraPanel.revalidate();
        addOptionsPopupMenu();
        // refresh runs fillList again after the superclass refresh, so the list matches whatever
        // state that refresh leaves.
        refresh();
    }

    protected boolean allowScaleAdjustment()
    {
        return true;
    }

    public void refresh()
    {
        super.refresh();
        fillList();
    }

    /**
     * Builds a new model on every call and replaces the list's model with it, so repeated calls
     * never pile up entries.
     */
    private void fillList()
    {
        if (_list != null)
        {
            String fieldType = null;
            AiShapeGlyph aiGlyph = (AiShapeGlyph) _glyph;
            AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord) getDataRecord();
            Vector fieldDescriptors = aiGlyph.getFieldDescriptors();
            RMAListModel model = new RMAListModel(false);

            // Point layers always use the single default color, whatever drawUsingDefaultColor
            // says; the text row and an icon with an empty label give two rows.
            if (aiGlyph.getMapType() == AiShapeConst.SHAPE_TYPE_POINT || data.drawUsingDefaultColor)
            {
                Image img = makeImage(data.getDefaultColor());
                ColorImageIcon imgicon = new ColorImageIcon(this, img);
                model.addElement("Default Color");
                model.addElement(imgicon);
            }
            else
            {
                int fieldIdx = data.getFieldIndex();
                // A header row with the field's name is added only when the index names an
                // existing descriptor.
                if (fieldIdx < fieldDescriptors.size())
                {
                    AiShapeFieldDescriptor fld = (AiShapeFieldDescriptor) fieldDescriptors
                        .elementAt(fieldIdx);
                    model.addElement(fld._value);
                }
                Vector attributeList = aiGlyph.getAttributeVector();
                // The set keeps one swatch per distinct field value: attribute values A, B, A give
                // swatches for A and B, in first-seen order.
                HashSet fields = new HashSet();
                for (int i = 0; i < attributeList.size(); i++)
                {
                    Attribute attrib = (Attribute) attributeList.elementAt(i);
                    if(attrib != null)
                    {
                        Object field = attrib.getField(fieldIdx);
                        if (!fields.contains(field))
                        {
                            // Each value's color comes from the data record, so after that record
                            // changes a new fillList call recolors the swatches.
                            ShapeDrawingAttribute attr = data
                                    .getDrawingAttribute(field);
                            Color c = attr.getColor();
                            Image img = makeImage(c);
                            ColorImageIcon imgicon = new ColorImageIcon(this, img, field);
                            model.addElement(imgicon);
                            fields.add(field);
                        }
                    }

                }
            }
            _list.setModel(model);
        }
    }

    public boolean hasOptionDialog()
    {
        return true;
    }

    /**
     * Works on _copyOfData rather than the live record: point layers pick one color through a
     * chooser, and other layers use the reusable option dialog.
     */
    public void showOptionDialog()
    {
        if (!(_glyph instanceof AiShapeGlyph))
            return;

        AiShapeGlyph glyph = (AiShapeGlyph) _glyph;
        AiShapeGlyphDataRecord data = (AiShapeGlyphDataRecord) _copyOfData;

        if (glyph.getMapType() == AiShapeConst.SHAPE_TYPE_POINT)
        {
            Color oldColor = data.getDefaultColor();
            Color newColor = RMAUtil.colorChooser(this, oldColor);
            // The parent is told of a change only when the chosen color differs, so picking the
            // same color again leaves the selection unmodified.
            if (!newColor.equals(oldColor))
            {
                data.setDefaultColor(newColor);
                _parent.setModifiedLayerSelection(this);
            }
        }
        else
        {
            // The dialog is built once with the glyph and the record copy; fillForm then reloads
            // its fields on this call and on every later one.
            if (_dialog == null)
                _dialog = new AiShapeGlyphOptionJDlg(_parentFrame, false, _mapPanel, (AiShapeGlyph) _glyph,
                                                     (AiShapeGlyphDataRecord) _copyOfData,this);
            else
                _dialog.setDataRecord((AiShapeGlyphDataRecord) _copyOfData);

            _dialog.fillForm();
            _dialog.setVisible(true);
        }
        refresh();
    }

    public void setDataRecord(GlyphDataRecord data)
    {
        super.setDataRecord(data);
        fillList();
        // Runs after the list is rebuilt, so the parent sees the node with its new entries.
        _parent.nodeChanged(this);
    }

    public void closeOptionDialog()
    {
        if (_dialog != null)
            _dialog.setVisible(false);
    }

    /**
     * Creates a 14 x 14 image filled with the color and bordered in black.
     */
    Image makeImage(java.awt.Color clr)
    {
        // width
        int w = 14;
        // rows
        int h = 14;
        // get int value that represents the color to use
        int myClr = clr.getRGB();
        // create int to represent 14 * 14 pixels
        int[] pix = new int[w * h];
        // Fills all 196 pixels with the swatch color before the border is drawn over it.
        for (int i = 0; i < pix.length; i++)
            pix[i] = myClr;

        // index of the first pixel of the last row
        int lastrow = pix.length - w;
        // set the top and bottom edges to black
        int blk = Color.black.getRGB();
        for (int i = 0; i < w; i++)
        {
            // Row 0 covers indices 0 to 13, and the last row starts at 196 - 14 = 182, so i and i
            // + lastrow blacken both horizontal edges.
            pix[i] = blk;
            pix[i + lastrow] = blk;
        }
        // set the left and right edges to black
        for (int i = 0; i < pix.length - w; i += w)
        {
            // i steps through each row start (0, 14, ..., 168): i is that row's left pixel and i +
            // 13 its right pixel. The last row is already black from the loop above.
            pix[i] = blk;
            pix[i + w - 1] = blk;
        }

        // Offset 0 and scan size w mean each row is read as w consecutive ints from the start of
        // pix.
        MemoryImageSource mis = new MemoryImageSource(w, h, pix, 0, w);
        Image img = Toolkit.getDefaultToolkit().createImage(mis);
        return img;
    }

    /**
     * Icon showing a color swatch, labelled with the value it stands for.
     */
    public static class ColorImageIcon extends ImageIcon
    {
        /**
         * Shown as the entry's text through toString; the two-argument constructor gives it an
         * empty string, so the default-color swatch has no label.
         */
        Object value;
        private final AiShapeLayerSelection _owner;

        public ColorImageIcon(AiShapeLayerSelection owner, Image img,Object o)
        {
            super(img);
            _owner = owner;
            value = o;
        }

        public ColorImageIcon(AiShapeLayerSelection owner, Image img)
        {
            super(img);
            _owner = owner;
            value = "";
        }

        public String toString()
        {
            return value.toString();
        }
    }

    public static class AiShapeListCellRenderer extends DefaultListCellRenderer implements ListCellRenderer<Object>
    {
        private final AiShapeLayerSelection _owner;

        public AiShapeListCellRenderer(AiShapeLayerSelection owner)
        {
            _owner = owner;
        }

        /* Installs images as rendered components.

        * @param list   List being rendered
        * @param value  Cell value
        * @param index  Cell index
        * @param isSelected Cell selected?
        * @param cellHasFocus Cell has focus?
        *
        * @returns Component that is actually displayed in the list cell
        */

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus)
        {
            // Swatch entries get the icon and label together. Every other value, such as the
            // field-name text, falls through to the default rendering.
            setComponentOrientation(list.getComponentOrientation());

            if (value instanceof ColorImageIcon)
            {
                ColorImageIcon cii = (ColorImageIcon) value;
                setIcon(cii);
                setText(cii.toString());

                if (isSelected)
                {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                }
                else
                {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                setEnabled(list.isEnabled());
                setFont(list.getFont());
                // The focused cell gets the look-and-feel focus border and others get the
                // inherited no-focus border, as DefaultListCellRenderer does.
                setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") :
                          noFocusBorder);

                // The same component is returned for every swatch cell, so each call has to reset
                // colors, font, enabled state and border, which the lines above do.
                return this;
            }
            else
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }

    }

}
