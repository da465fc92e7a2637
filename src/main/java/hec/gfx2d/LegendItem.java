package hec.gfx2d;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Represents a Legend Item for a G2dGlyph object
 */
public class LegendItem extends G2dComponent {
  public G2dLabel label; // The label for the legend item
  public LegendPict pict; // The legend Item Symbol picture
  public int m_curveIndex = 0; // The curve index being labeled
  public G2dGlyph m_glyph = null; // The glyph represented by this legend item

  /**
   * Creates a Legend Item Object for a glyph and a curve in that glyph
   * 
   * @param p
   *          The panel that contains the G2dLegend containing this item
   * @param g
   *          The glyph represented by this legend item
   * @param curveIndex
   *          The curve index of the curve in the glyph being labeled by this
   *          legend item
   */
  public LegendItem(G2dPanel p, G2dGlyph g, int curveIndex) {
    // The parent must be set before buildDefaultComponents, because the picture and label are both
    // built with it.
    _parent = p;
    m_glyph = g;
    m_curveIndex = curveIndex;
    buildDefaultComponents();
  }

  void buildDefaultComponents() {
    pict = new LegendPict(_parent, m_glyph, m_curveIndex);
    label = new LegendLabel(this, _parent, 0);
    label.setFontSizes(9, 9, 9, 12);
    // The label text comes from the glyph's curve name at this index, so the glyph must not be
    // null.
    label.setText(m_glyph.getCurveName(m_curveIndex));
  }

  /**
   * Represents a Label object in a LegendItem
   */
  static class LegendLabel extends G2dLabel {
    // The Legend Item that contains this label
    private final LegendItem owner;

    /**
     * Creates a Legend Item Label
     * 
     * @param p
     *          The panel that contains the G2dLegend containing this label
     * @param align
     *          The alignment of the label
     */
    public LegendLabel(LegendItem owner, G2dPanel p, int align) {
      super(p, align);
      this.owner = owner;
    }

    /**
     * Creates a Legend Item Label
     * 
     * @param p
     *          The panel that contains the G2dLegend containing this label
     * @param align
     *          The alignment of the label
     * @param rot
     *          The degree of rotation [ 0 ]
     */
    public LegendLabel(LegendItem owner, G2dPanel p, int align, int rot) {
      // Only this constructor calls initProperties. A subclass override is not run by the
      // three-argument constructor.
      super(p, align, rot);
      this.owner = owner;
      initProperties();
    }
    
    protected void initProperties(){
      // can assign max min labels here in the derived class
    }
    
    /**
     * Returns the G2dFont contained in this G2dTextComponent with scaling applied
     * 
     * @return The scaled G2dFont contained in this G2dTextComponent
     */
    protected java.awt.Font getG2dFont() {

      // get the properties and font sizing attributes

      int sz = (int) (_drawProp.fontSize + 0.5); // break ties up

      // scaling factor for pixel size
      if (_parent != null) {

        int g2dResolution = _parent.getDeviceResoultion();
        // The cast applies to the rounded size before the multiply. For example, a fontSize of 9.6
        // gives 10, and a ratio of 2 gives 20. The result is then held between 2×min and 2×max.
        sz = (int) (_drawProp.fontSize + 0.5) * (g2dResolution / G2dResolutionConst.PRINTER_SCALE);

        // keep sizes within min and max
        double scl = (g2dResolution / G2dResolutionConst.PRINTER_SCALE);
        if (sz < _drawProp.minFontSize * scl) {
          sz = (int) (_drawProp.minFontSize * scl);
        }
        // The max check runs after the min check, so if min is greater than max, the size ends up
        // at max.
        if (sz > _drawProp.maxFontSize * scl) {
          sz = (int) (_drawProp.maxFontSize * scl);
        }

      } else {

        // keep sizes within min and max
        if (sz < _drawProp.minFontSize) {
          sz = _drawProp.minFontSize;
        }
        if (sz > _drawProp.maxFontSize) {
          sz = _drawProp.maxFontSize;
        }

      }

      // fall back to a default family when none is set
      if (_drawProp.fontFamily == null) {
        // The default family is written back into the draw properties, so later reads see
        // "sansserif" rather than null.
        _drawProp.fontFamily = "sansserif";
      }

      Font font = G2dFont.newFont(_drawProp.fontFamily, _drawProp.fontStyle, sz);
      return font;
    }
  }

  /**
   * Paints the legend picture (line and symbol) and label
   * 
   * @param g
   *          The 2d graphics context for the draw
   */
  public void paintGfx(Graphics g) {

    // A null graphics context draws nothing.
    if (g == null) return;

    if (label != null) {
      // The label is painted before the picture, so the picture is on top wherever the two
      // overlap.
      drawToGraphics(label, g);
    }

    if (pict != null) {

      drawToGraphics(pict, g);

    }

  }

  private void drawToGraphics(G2dComponent comp, Graphics g) {
    Rectangle rect = comp.getBounds();
    // Each child paints in its own coordinates. The origin is shifted to the child's bounds and
    // then shifted back, leaving g as it was.
    g.translate(rect.x, rect.y);

    comp.paintGfx(g);
    
    g.translate(-rect.x, -rect.y);
  }

  /**
   * Sets the properties for this LegendItem
   * 
   * @param prop
   *          The label draw properties to use -- only the font properties are
   *          used
   */
  public void setProperties(G2dLabelDrawProp prop) {

    if (prop != null) {

      // The current text is saved and put back, so applying new properties keeps the curve name
      // shown. A null prop changes nothing.
      String text = label.getText();
      label.setProperties(prop);
      label.setText(text);

    }

  }

  /** Returns the default label draw properties for a legend item */
  public G2dLabelDrawProp getProperties() {
    return label.getProperties();
  }

}
