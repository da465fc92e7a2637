// Replacement for the unavailable rma.util.wmf library class, written from its callers:
// a Graphics2D that records what is drawn into a WMF (Windows Metafile). Shapes are turned
// into device coordinates and written as polylines and polygons, text as TextOut records with
// a matching font, images as device-independent bitmaps; clips are kept as rectangles.
package rma.util.wmf;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WMFGraphics2D extends Graphics2D
{
    /** for font metrics and the device configuration */
    private static final Graphics2D SCRATCH =
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    private final WMF _wmf;
    private final int _width;
    private final int _height;
    private Color _color;
    private Paint _paint;
    private Color _background;
    private Font _font = new Font("Dialog", Font.PLAIN, 12);
    private Stroke _stroke = new BasicStroke();
    private Composite _composite = AlphaComposite.SrcOver;
    private AffineTransform _transform = new AffineTransform();
    /** the clip in device coordinates, null for none */
    private Shape _clip;
    private final RenderingHints _hints = new RenderingHints(null);

    /**
     * @param wmf the metafile the drawing goes to
     * @param width width of the drawing in pixels (logical units of the metafile)
     * @param height height of the drawing
     * @param fore the starting colour
     * @param back the background colour, used by clearRect
     */
    public WMFGraphics2D(WMF wmf, int width, int height, Color fore, Color back)
    {
        _wmf = wmf;
        _width = width;
        _height = height;
        _color = fore == null ? Color.black : fore;
        _paint = _color;
        _background = back == null ? Color.white : back;
        wmf.start(width, height);
    }

    /**
     * A copy drawing into the same metafile, with the state of g.
     */
    protected WMFGraphics2D(WMFGraphics2D g)
    {
        _wmf = g._wmf;
        _width = g._width;
        _height = g._height;
        _color = g._color;
        _paint = g._paint;
        _background = g._background;
        _font = g._font;
        _stroke = g._stroke;
        _composite = g._composite;
        _transform = new AffineTransform(g._transform);
        _clip = g._clip;
        _hints.putAll(g._hints);
    }

    public Graphics create()
    {
        return new WMFGraphics2D(this);
    }

    public void dispose()
    {
    }

    //=============== state ================

    public Color getColor()
    {
        return _color;
    }

    public void setColor(Color c)
    {
        if (c == null)
            return;
        _color = c;
        _paint = c;
    }

    public Paint getPaint()
    {
        return _paint;
    }

    public void setPaint(Paint p)
    {
        if (p == null)
            return;
        _paint = p;
        if (p instanceof Color)
            _color = (Color)p;
    }

    public void setPaintMode()
    {
    }

    public void setXORMode(Color c)
    {
    }

    public Font getFont()
    {
        return _font;
    }

    public void setFont(Font font)
    {
        if (font != null)
            _font = font;
    }

    public FontMetrics getFontMetrics(Font f)
    {
        return SCRATCH.getFontMetrics(f);
    }

    public FontRenderContext getFontRenderContext()
    {
        return new FontRenderContext(null, true, true);
    }

    public GraphicsConfiguration getDeviceConfiguration()
    {
        return SCRATCH.getDeviceConfiguration();
    }

    public Stroke getStroke()
    {
        return _stroke;
    }

    public void setStroke(Stroke s)
    {
        if (s != null)
            _stroke = s;
    }

    public Composite getComposite()
    {
        return _composite;
    }

    public void setComposite(Composite comp)
    {
        if (comp != null)
            _composite = comp;
    }

    public Color getBackground()
    {
        return _background;
    }

    public void setBackground(Color color)
    {
        _background = color;
    }

    public void setRenderingHint(RenderingHints.Key key, Object value)
    {
        _hints.put(key, value);
    }

    public Object getRenderingHint(RenderingHints.Key key)
    {
        return _hints.get(key);
    }

    public void setRenderingHints(Map hints)
    {
        _hints.clear();
        _hints.putAll(hints);
    }

    public void addRenderingHints(Map hints)
    {
        _hints.putAll(hints);
    }

    public RenderingHints getRenderingHints()
    {
        return (RenderingHints)_hints.clone();
    }

    //=============== transform ================

    public void translate(int x, int y)
    {
        _transform.translate(x, y);
    }

    public void translate(double tx, double ty)
    {
        _transform.translate(tx, ty);
    }

    public void rotate(double theta)
    {
        _transform.rotate(theta);
    }

    public void rotate(double theta, double x, double y)
    {
        _transform.rotate(theta, x, y);
    }

    public void scale(double sx, double sy)
    {
        _transform.scale(sx, sy);
    }

    public void shear(double shx, double shy)
    {
        _transform.shear(shx, shy);
    }

    public void transform(AffineTransform tx)
    {
        _transform.concatenate(tx);
    }

    public void setTransform(AffineTransform tx)
    {
        _transform = new AffineTransform(tx);
    }

    public AffineTransform getTransform()
    {
        return new AffineTransform(_transform);
    }

    //=============== clip ================

    public Shape getClip()
    {
        if (_clip == null)
            return null;
        try {
            return _transform.createInverse().createTransformedShape(_clip);
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            return null;
        }
    }

    public Rectangle getClipBounds()
    {
        Shape c = getClip();
        return c == null ? null : c.getBounds();
    }

    public void setClip(Shape clip)
    {
        _clip = clip == null ? null : _transform.createTransformedShape(clip);
    }

    public void setClip(int x, int y, int width, int height)
    {
        setClip(new Rectangle(x, y, width, height));
    }

    public void clip(Shape s)
    {
        Shape dev = _transform.createTransformedShape(s);
        if (_clip == null) {
            _clip = dev;
        } else {
            Area a = new Area(_clip);
            a.intersect(new Area(dev));
            _clip = a;
        }
    }

    public void clipRect(int x, int y, int width, int height)
    {
        clip(new Rectangle(x, y, width, height));
    }

    public boolean hit(Rectangle rect, Shape s, boolean onStroke)
    {
        if (onStroke)
            s = _stroke.createStrokedShape(s);
        return _transform.createTransformedShape(s).intersects(rect);
    }

    /** puts this graphics' clip in force in the metafile */
    private void applyClip()
    {
        _wmf.setClip(_clip == null ? null : _clip.getBounds());
    }

    //=============== drawing ================

    /** the colour of the paint; null when it is fully transparent */
    private Color paintColor()
    {
        Color c = _color;
        if (_paint instanceof GradientPaint)
            c = ((GradientPaint)_paint).getColor1();
        else if (_paint instanceof TexturePaint)
            c = textureColor(((TexturePaint)_paint).getImage());
        if (c == null || c.getAlpha() == 0)
            return null;
        if (_composite instanceof AlphaComposite && ((AlphaComposite)_composite).getAlpha() == 0f)
            return null;
        return c;
    }

    private static Color textureColor(BufferedImage img)
    {
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int argb = img.getRGB(x, y);
                if ((argb >>> 24) != 0)
                    return new Color(argb & 0xffffff);
            }
        }
        return null;
    }

    /**
     * @return the hatch style of a line texture (as FillPatternFactory makes them), -1 for solid
     */
    private static int hatch(BufferedImage img)
    {
        int w = img.getWidth();
        int h = img.getHeight();
        if (w != h || w < 2)
            return -1;
        boolean row = true, col = true, down = true, up = true;
        int set = 0;
        for (int i = 0; i < w; i++) {
            row &= (img.getRGB(i, 0) >>> 24) != 0;
            col &= (img.getRGB(0, i) >>> 24) != 0;
            down &= (img.getRGB(i, i) >>> 24) != 0;
            up &= (img.getRGB(i, w - 1 - i) >>> 24) != 0;
        }
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                if ((img.getRGB(x, y) >>> 24) != 0)
                    set++;
        if (set == w * h)
            return -1;          // every pixel set: solid
        if (row && col)
            return 4;           // HS_CROSS
        if (down && up)
            return 5;           // HS_DIAGCROSS
        if (row)
            return 0;           // HS_HORIZONTAL
        if (col)
            return 1;           // HS_VERTICAL
        if (down)
            return 2;           // HS_FDIAGONAL
        if (up)
            return 3;           // HS_BDIAGONAL
        return -1;
    }

    /**
     * @return the device coordinates of each flattened subpath of the shape, and whether
     *         it is closed
     */
    private List subpaths(Shape s, List closed)
    {
        List paths = new ArrayList();
        PathIterator pi = s.getPathIterator(_transform, 0.25);
        double[] c = new double[6];
        List cur = null;
        while (!pi.isDone()) {
            int type = pi.currentSegment(c);
            if (type == PathIterator.SEG_MOVETO) {
                if (cur != null && cur.size() > 1) {
                    paths.add(cur);
                    closed.add(Boolean.FALSE);
                }
                cur = new ArrayList();
                cur.add(new int[] {(int)Math.round(c[0]), (int)Math.round(c[1])});
            } else if (type == PathIterator.SEG_LINETO) {
                if (cur == null)
                    cur = new ArrayList();
                cur.add(new int[] {(int)Math.round(c[0]), (int)Math.round(c[1])});
            } else if (type == PathIterator.SEG_CLOSE) {
                if (cur != null && cur.size() > 1) {
                    paths.add(cur);
                    closed.add(Boolean.TRUE);
                    int[] first = (int[])cur.get(0);
                    cur = new ArrayList();
                    cur.add(first);
                }
            }
            pi.next();
        }
        if (cur != null && cur.size() > 1) {
            paths.add(cur);
            closed.add(Boolean.FALSE);
        }
        return paths;
    }

    private static int[] points(List path, boolean close)
    {
        int n = path.size() + (close ? 1 : 0);
        int[] p = new int[1 + 2 * n];
        p[0] = n;
        for (int i = 0; i < n; i++) {
            int[] pt = (int[])path.get(i % path.size());
            p[1 + 2 * i] = WMF.clamp(pt[0]);
            p[2 + 2 * i] = WMF.clamp(pt[1]);
        }
        return p;
    }

    public void draw(Shape s)
    {
        Color c = paintColor();
        if (c == null || s == null)
            return;
        applyClip();
        int width = 1;
        boolean dashed = false;
        if (_stroke instanceof BasicStroke) {
            BasicStroke bs = (BasicStroke)_stroke;
            double scale = Math.sqrt(Math.abs(_transform.getDeterminant()));
            width = Math.max(1, (int)Math.round(bs.getLineWidth() * scale));
            dashed = bs.getDashArray() != null;
        }
        _wmf.selectPen(c, width, dashed);
        List closed = new ArrayList();
        List paths = subpaths(s, closed);
        for (int i = 0; i < paths.size(); i++)
            _wmf.addRecord(WMF.META_POLYLINE,
                points((List)paths.get(i), ((Boolean)closed.get(i)).booleanValue()));
    }

    public void fill(Shape s)
    {
        Color c = paintColor();
        if (c == null || s == null)
            return;
        applyClip();
        int hatch = _paint instanceof TexturePaint ? hatch(((TexturePaint)_paint).getImage()) : -1;
        _wmf.selectPen(null, 0, false);
        _wmf.selectBrush(c, hatch);
        PathIterator pi = s.getPathIterator(null);
        _wmf.setPolyFillMode(pi.getWindingRule() == PathIterator.WIND_EVEN_ODD ? 1 : 2);
        List closed = new ArrayList();
        List paths = subpaths(s, closed);
        if (paths.size() == 1) {
            _wmf.addRecord(WMF.META_POLYGON, points((List)paths.get(0), false));
        } else if (paths.size() > 1) {
            int total = 0;
            for (int i = 0; i < paths.size(); i++)
                total += ((List)paths.get(i)).size();
            int[] p = new int[1 + paths.size() + 2 * total];
            p[0] = paths.size();
            int k = 1 + paths.size();
            for (int i = 0; i < paths.size(); i++) {
                List path = (List)paths.get(i);
                p[1 + i] = path.size();
                for (int j = 0; j < path.size(); j++) {
                    int[] pt = (int[])path.get(j);
                    p[k++] = WMF.clamp(pt[0]);
                    p[k++] = WMF.clamp(pt[1]);
                }
            }
            _wmf.addRecord(WMF.META_POLYPOLYGON, p);
        }
    }

    public void drawString(String str, float x, float y)
    {
        Color c = paintColor();
        if (c == null || str == null || str.length() == 0)
            return;
        applyClip();
        double[] pt = {x, y};
        _transform.transform(pt, 0, pt, 0, 1);
        double sy = Math.sqrt(Math.abs(_transform.getDeterminant()));
        double angle = Math.atan2(_transform.getShearY(), _transform.getScaleX());
        int height = Math.max(1, (int)Math.round(_font.getSize2D() * sy));
        _wmf.selectFont(faceName(_font), height, _font.isBold(), _font.isItalic(),
            (int)Math.round(-Math.toDegrees(angle) * 10));
        _wmf.setTextColor(c);
        byte[] b = str.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        int words = (b.length + 1) / 2;
        int[] p = new int[1 + words + 2];
        p[0] = b.length;
        for (int i = 0; i < words; i++) {
            int lo = b[2 * i] & 0xff;
            int hi = 2 * i + 1 < b.length ? b[2 * i + 1] & 0xff : 0;
            p[1 + i] = lo | (hi << 8);
        }
        p[1 + words] = WMF.clamp((int)Math.round(pt[1]));
        p[2 + words] = WMF.clamp((int)Math.round(pt[0]));
        _wmf.addRecord(WMF.META_TEXTOUT, p);
    }

    private static String faceName(Font f)
    {
        String family = f.getFamily();
        if (family.equals("Dialog") || family.equals("SansSerif"))
            return "Arial";
        if (family.equals("Serif"))
            return "Times New Roman";
        if (family.equals("Monospaced") || family.equals("DialogInput"))
            return "Courier New";
        return family;
    }

    public void drawString(String str, int x, int y)
    {
        drawString(str, (float)x, (float)y);
    }

    public void drawString(AttributedCharacterIterator iterator, float x, float y)
    {
        StringBuffer sb = new StringBuffer();
        for (char ch = iterator.first(); ch != AttributedCharacterIterator.DONE; ch = iterator.next())
            sb.append(ch);
        drawString(sb.toString(), x, y);
    }

    public void drawString(AttributedCharacterIterator iterator, int x, int y)
    {
        drawString(iterator, (float)x, (float)y);
    }

    public void drawGlyphVector(GlyphVector g, float x, float y)
    {
        fill(g.getOutline(x, y));
    }

    //=============== images ================

    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
    {
        BufferedImage bi = toBufferedImage(img, obs);
        if (bi == null)
            return false;
        AffineTransform t = new AffineTransform(_transform);
        if (xform != null)
            t.concatenate(xform);
        Rectangle r = t.createTransformedShape(new Rectangle(0, 0, bi.getWidth(), bi.getHeight())).getBounds();
        applyClip();
        writeDib(bi, r.x, r.y, r.width, r.height);
        return true;
    }

    private static BufferedImage toBufferedImage(Image img, ImageObserver obs)
    {
        if (img == null)
            return null;
        if (img instanceof BufferedImage)
            return (BufferedImage)img;
        int w = img.getWidth(obs);
        int h = img.getHeight(obs);
        if (w <= 0 || h <= 0)
            return null;
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = bi.createGraphics();
        g.drawImage(img, 0, 0, obs);
        g.dispose();
        return bi;
    }

    /**
     * Writes a StretchDIB record of the image, 24 bits a pixel, transparent pixels shown in the
     * background colour.
     */
    private void writeDib(BufferedImage bi, int x, int y, int w, int h)
    {
        int iw = bi.getWidth();
        int ih = bi.getHeight();
        int rowBytes = (iw * 3 + 3) & ~3;
        byte[] dib = new byte[40 + rowBytes * ih];
        putInt(dib, 0, 40);
        putInt(dib, 4, iw);
        putInt(dib, 8, ih);
        dib[12] = 1;                    // planes
        dib[14] = 24;                   // bits a pixel
        putInt(dib, 20, rowBytes * ih);
        int bg = _background.getRGB();
        for (int row = 0; row < ih; row++) {
            int off = 40 + (ih - 1 - row) * rowBytes;   // bottom-up rows
            for (int col = 0; col < iw; col++) {
                int argb = bi.getRGB(col, row);
                int a = argb >>> 24;
                int rgb = argb;
                if (a < 255) {
                    int r = (((argb >> 16) & 0xff) * a + ((bg >> 16) & 0xff) * (255 - a)) / 255;
                    int g = (((argb >> 8) & 0xff) * a + ((bg >> 8) & 0xff) * (255 - a)) / 255;
                    int b = ((argb & 0xff) * a + (bg & 0xff) * (255 - a)) / 255;
                    rgb = (r << 16) | (g << 8) | b;
                }
                dib[off + 3 * col] = (byte)rgb;
                dib[off + 3 * col + 1] = (byte)(rgb >> 8);
                dib[off + 3 * col + 2] = (byte)(rgb >> 16);
            }
        }
        int[] p = new int[11 + dib.length / 2];
        p[0] = 0x0020;                  // SRCCOPY 0x00CC0020, low word
        p[1] = 0x00CC;
        p[2] = 0;                       // DIB_RGB_COLORS
        p[3] = ih;
        p[4] = iw;
        p[5] = 0;
        p[6] = 0;
        p[7] = WMF.clamp(h);
        p[8] = WMF.clamp(w);
        p[9] = WMF.clamp(y);
        p[10] = WMF.clamp(x);
        for (int i = 0; i < dib.length / 2; i++)
            p[11 + i] = (dib[2 * i] & 0xff) | ((dib[2 * i + 1] & 0xff) << 8);
        _wmf.addRecord(WMF.META_STRETCHDIB, p);
    }

    private static void putInt(byte[] b, int off, int v)
    {
        b[off] = (byte)v;
        b[off + 1] = (byte)(v >> 8);
        b[off + 2] = (byte)(v >> 16);
        b[off + 3] = (byte)(v >> 24);
    }

    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
    {
        BufferedImage bi = op == null ? img : op.filter(img, null);
        drawImage(bi, AffineTransform.getTranslateInstance(x, y), null);
    }

    public void drawRenderedImage(RenderedImage img, AffineTransform xform)
    {
        if (img instanceof BufferedImage) {
            drawImage((BufferedImage)img, xform, null);
            return;
        }
        java.awt.image.WritableRaster raster = img.getColorModel().createCompatibleWritableRaster(
            img.getWidth(), img.getHeight());
        img.copyData(raster);
        drawImage(new BufferedImage(img.getColorModel(), raster,
            img.getColorModel().isAlphaPremultiplied(), null), xform, null);
    }

    public void drawRenderableImage(RenderableImage img, AffineTransform xform)
    {
        drawRenderedImage(img.createDefaultRendering(), xform);
    }

    public boolean drawImage(Image img, int x, int y, ImageObserver observer)
    {
        return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
    {
        int iw = img.getWidth(observer);
        int ih = img.getHeight(observer);
        if (iw <= 0 || ih <= 0)
            return false;
        AffineTransform t = AffineTransform.getTranslateInstance(x, y);
        t.scale((double)width / iw, (double)height / ih);
        return drawImage(img, t, observer);
    }

    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
    {
        return drawImage(img, x, y, img.getWidth(observer), img.getHeight(observer), bgcolor, observer);
    }

    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
        ImageObserver observer)
    {
        if (bgcolor != null) {
            Paint p = _paint;
            setColor(bgcolor);
            fillRect(x, y, width, height);
            setPaint(p);
        }
        return drawImage(img, x, y, width, height, observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
        int sx2, int sy2, ImageObserver observer)
    {
        BufferedImage bi = toBufferedImage(img, observer);
        if (bi == null)
            return false;
        int sx = Math.max(0, Math.min(sx1, sx2));
        int sy = Math.max(0, Math.min(sy1, sy2));
        int sw = Math.min(bi.getWidth() - sx, Math.abs(sx2 - sx1));
        int sh = Math.min(bi.getHeight() - sy, Math.abs(sy2 - sy1));
        if (sw <= 0 || sh <= 0)
            return false;
        return drawImage(bi.getSubimage(sx, sy, sw, sh), Math.min(dx1, dx2), Math.min(dy1, dy2),
            Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), observer);
    }

    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
        int sx2, int sy2, Color bgcolor, ImageObserver observer)
    {
        if (bgcolor != null) {
            Paint p = _paint;
            setColor(bgcolor);
            fillRect(Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1));
            setPaint(p);
        }
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    //=============== Graphics shapes ================

    public void copyArea(int x, int y, int width, int height, int dx, int dy)
    {
        // a metafile has no pixels to copy
    }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    public void fillRect(int x, int y, int width, int height)
    {
        fill(new Rectangle(x, y, width, height));
    }

    public void clearRect(int x, int y, int width, int height)
    {
        Paint p = _paint;
        setColor(_background);
        fillRect(x, y, width, height);
        setPaint(p);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    public void drawOval(int x, int y, int width, int height)
    {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    public void fillOval(int x, int y, int width, int height)
    {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
    {
        if (nPoints < 2)
            return;
        Path2D.Float p = new Path2D.Float();
        p.moveTo(xPoints[0], yPoints[0]);
        for (int i = 1; i < nPoints; i++)
            p.lineTo(xPoints[i], yPoints[i]);
        draw(p);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        draw(new Polygon(xPoints, yPoints, nPoints));
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        fill(new Polygon(xPoints, yPoints, nPoints));
    }
}
