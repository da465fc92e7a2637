package hec.map.aishape;

import hec.map.MapPanel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class for creating a shape highlights.
 */
public class ShapeHighlight implements Runnable {

    HashMap _attrHash = new HashMap();
    long _delay;
    MapPanel _mapPanel;
    int _fieldIdx;

    /**
     * Shape highlight constructor.
     * @param shapes shapes to highlight
     * @param fieldIdx field index
     * @param data shapeglyph data
     * @param mapPanel map panel
     * @param centerPointGraphic points graphic
     */
    public ShapeHighlight(List shapes, int fieldIdx, AiShapeGlyphDataRecord data, MapPanel mapPanel, int centerPointGraphic) {
        _mapPanel = mapPanel;
        _fieldIdx = fieldIdx;
        highlightShapes(shapes, data, centerPointGraphic);
    }

    /**
     * Constructs a shapehighlight.
     */
    public ShapeHighlight(List shapes, int fieldIdx, AiShapeGlyphDataRecord data, MapPanel mapPanel, int centerPointGraphic, long delay) {
        this(shapes, fieldIdx, data, mapPanel, centerPointGraphic);
        _delay = delay;
    }

    /**
     * Each shape's value in field _fieldIdx picks the drawing attribute it is highlighted on. The
     * attribute is remembered per shape index, so a later clear reaches the same attribute even if
     * the field value changes. The map is repainted once, after all shapes are added.
     */
    private void highlightShapes(List shapes, AiShapeGlyphDataRecord data, int centerPointGraphic) {
        for (int ii = 0; ii < shapes.size(); ii++) {
            AiShapeObject shape = (AiShapeObject) shapes.get(ii);
            Object field = shape.getFields()[_fieldIdx];
            ShapeDrawingAttribute attr = data.getDrawingAttribute(field);
            Integer shapeInt = new Integer(shape.getIndex());
            attr.addHighlightedIndex(shapeInt);
            attr.setCenterPointGraphic(centerPointGraphic);
            _attrHash.put(shapeInt, attr); // remember the attribute the shape was added to so the
            // highlight can later be cleared from it.
        }
        _mapPanel.paintMap();
    }

    /**
     * Add highlighted.
     */
    public void highlight() {
        Iterator keys = _attrHash.keySet().iterator();
        while (keys.hasNext()) {
            Integer shapeInt = (Integer) keys.next();
            ShapeDrawingAttribute attr = (ShapeDrawingAttribute) _attrHash.get(shapeInt);
            if (attr != null) {
                attr.addHighlightedIndex(shapeInt);
            }
        }
        _mapPanel.paintMap();
    }

    /**
     * Clears the highlight.
     */
    public void clearHighlight() {
        Iterator keys = _attrHash.keySet().iterator();
        while (keys.hasNext()) {
            Integer shapeInt = (Integer) keys.next();
            ShapeDrawingAttribute attr = (ShapeDrawingAttribute) _attrHash.get(shapeInt);
            if (attr != null) {
                attr.clearHighlightedIndex(shapeInt);
                // The center point graphic is reset on the whole attribute, so it also resets for
                // other shapes drawn with that attribute.
                attr.setCenterPointGraphic(ShapeDrawingAttribute.CENTER_POINT_GRAPHIC_NONE);
            }
        }
        _mapPanel.paintMap();
    }

    /**
     * returns true if the shape is highlighted by this highlight
     */
    public boolean contains(AiShapeObject shape) {
        // Matching is by shape index only, so any shape with the same index counts as contained.
        Integer shapeInt = new Integer(shape.getIndex());
        if (_attrHash.get(shapeInt) != null) {
            return true;
        }
        return false;
    }

    /**
     * Sleeps until more than _delay ms have passed, then clears. A sleep cut short by an interrupt
     * is swallowed and retried. The sleep argument is never negative because the loop only runs
     * while elapsed <= _delay.
     */
    public void run() {
        long startTime = System.currentTimeMillis();
        long curTime = startTime;
        while (curTime - startTime <= _delay) {
            try {
                Thread.currentThread().sleep(_delay - (curTime - startTime));
            } catch (Exception e) {
            }
            curTime = System.currentTimeMillis();
        }
        // Waits on the map's paint before the highlight is removed.
        _mapPanel.waitforPaintComplete();
        clearHighlight();
    }
}
