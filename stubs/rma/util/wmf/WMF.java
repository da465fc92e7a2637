// Replacement for the unavailable rma.util.wmf library class, written from its callers:
// a Windows Metafile being built. WMFGraphics2D adds the drawing records; this class keeps them,
// manages the GDI objects (pens, brushes, fonts) and the clip rectangle the records select, and
// writes the file in the placeable (Aldus) form.
package rma.util.wmf;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WMF
{
    // record functions
    static final int META_SETBKMODE = 0x0102;
    static final int META_SETPOLYFILLMODE = 0x0106;
    static final int META_SETTEXTALIGN = 0x012E;
    static final int META_SETTEXTCOLOR = 0x0209;
    static final int META_SETWINDOWORG = 0x020B;
    static final int META_SETWINDOWEXT = 0x020C;
    static final int META_SAVEDC = 0x001E;
    static final int META_RESTOREDC = 0x0127;
    static final int META_SELECTOBJECT = 0x012D;
    static final int META_DELETEOBJECT = 0x01F0;
    static final int META_CREATEPENINDIRECT = 0x02FA;
    static final int META_CREATEBRUSHINDIRECT = 0x02FC;
    static final int META_CREATEFONTINDIRECT = 0x02FB;
    static final int META_INTERSECTCLIPRECT = 0x0416;
    static final int META_POLYGON = 0x0324;
    static final int META_POLYLINE = 0x0325;
    static final int META_POLYPOLYGON = 0x0538;
    static final int META_TEXTOUT = 0x0521;
    static final int META_STRETCHDIB = 0x0F43;
    static final int META_EOF = 0x0000;

    static final int PS_SOLID = 0;
    static final int PS_DASH = 1;
    static final int PS_NULL = 5;
    static final int BS_SOLID = 0;
    static final int BS_NULL = 1;
    static final int BS_HATCHED = 2;

    /** the records, each an array of 16-bit words: function, then parameters */
    private final List _records = new ArrayList();
    private int _maxRecordWords;

    /** which object handles are in use, as GDI fills the lowest free one */
    private final List _handles = new ArrayList();

    private int _pen = -1;
    private String _penKey;
    private int _brush = -1;
    private String _brushKey;
    private int _font = -1;
    private String _fontKey;
    private int _textColor = -1;
    private int _fillMode = -1;
    /** the clip rectangle in force, null for none */
    private Rectangle _clip;
    private boolean _started;

    public WMF()
    {
    }

    //=============== records ================

    void addRecord(int function, int[] params)
    {
        int[] rec = new int[params.length + 1];
        rec[0] = function;
        System.arraycopy(params, 0, rec, 1, params.length);
        _records.add(rec);
        _maxRecordWords = Math.max(_maxRecordWords, rec.length + 2);
    }

    /**
     * Begins the drawing: the window and the state saved for clipping.
     */
    void start(int width, int height)
    {
        if (_started)
            return;
        _started = true;
        addRecord(META_SETWINDOWORG, new int[] {0, 0});
        addRecord(META_SETWINDOWEXT, new int[] {height, width});
        addRecord(META_SETBKMODE, new int[] {1});          // transparent
        addRecord(META_SETTEXTALIGN, new int[] {24});      // baseline, left
        addRecord(META_SAVEDC, new int[0]);
    }

    private int newHandle()
    {
        for (int i = 0; i < _handles.size(); i++) {
            if (_handles.get(i) == null) {
                _handles.set(i, Boolean.TRUE);
                return i;
            }
        }
        _handles.add(Boolean.TRUE);
        return _handles.size() - 1;
    }

    private void deleteHandle(int h)
    {
        addRecord(META_DELETEOBJECT, new int[] {h});
        _handles.set(h, null);
    }

    private static int colorRef(Color c)
    {
        // COLORREF 0x00bbggrr as two words, low word first
        return c.getRed() | (c.getGreen() << 8) | (c.getBlue() << 16);
    }

    /**
     * Selects a pen, making it when it differs from the one selected.
     * @param c null for no outline
     */
    void selectPen(Color c, int width, boolean dashed)
    {
        String key = c == null ? "null" : colorRef(c) + "/" + width + "/" + dashed;
        if (key.equals(_penKey))
            return;
        int style = c == null ? PS_NULL : (dashed ? PS_DASH : PS_SOLID);
        int ref = c == null ? 0 : colorRef(c);
        int h = newHandle();
        addRecord(META_CREATEPENINDIRECT, new int[] {style, width, 0, ref & 0xffff, ref >>> 16});
        addRecord(META_SELECTOBJECT, new int[] {h});
        if (_pen >= 0)
            deleteHandle(_pen);
        _pen = h;
        _penKey = key;
    }

    /**
     * Selects a brush, making it when it differs from the one selected.
     * @param c null for no fill
     * @param hatch -1 for a solid brush, else the hatch style
     */
    void selectBrush(Color c, int hatch)
    {
        String key = c == null ? "null" : colorRef(c) + "/" + hatch;
        if (key.equals(_brushKey))
            return;
        int style = c == null ? BS_NULL : (hatch < 0 ? BS_SOLID : BS_HATCHED);
        int ref = c == null ? 0 : colorRef(c);
        int h = newHandle();
        addRecord(META_CREATEBRUSHINDIRECT, new int[] {style, ref & 0xffff, ref >>> 16,
            hatch < 0 ? 0 : hatch});
        addRecord(META_SELECTOBJECT, new int[] {h});
        if (_brush >= 0)
            deleteHandle(_brush);
        _brush = h;
        _brushKey = key;
    }

    void setPolyFillMode(int mode)
    {
        if (mode == _fillMode)
            return;
        addRecord(META_SETPOLYFILLMODE, new int[] {mode});
        _fillMode = mode;
    }

    void setTextColor(Color c)
    {
        int ref = colorRef(c);
        if (ref == _textColor)
            return;
        addRecord(META_SETTEXTCOLOR, new int[] {ref & 0xffff, ref >>> 16});
        _textColor = ref;
    }

    /**
     * Selects a font, making it when it differs from the one selected.
     * @param height character height in logical units
     * @param escapement angle of the baseline in tenths of degrees, counter-clockwise
     */
    void selectFont(String face, int height, boolean bold, boolean italic, int escapement)
    {
        String key = face + "/" + height + "/" + bold + "/" + italic + "/" + escapement;
        if (key.equals(_fontKey))
            return;
        byte[] name = face.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        int nameLen = Math.min(name.length, 31);
        // LOGFONT: height, width, escapement, orientation, weight, then bytes italic, underline,
        // strikeout, charset, out precision, clip precision, quality, pitch and family, face name
        byte[] face32 = new byte[32];
        System.arraycopy(name, 0, face32, 0, nameLen);
        int[] params = new int[9 + 16];
        params[0] = -height & 0xffff;
        params[1] = 0;
        params[2] = escapement & 0xffff;
        params[3] = escapement & 0xffff;
        params[4] = bold ? 700 : 400;
        params[5] = (italic ? 1 : 0);                 // italic, underline 0
        params[6] = 0;                                // strikeout 0, charset ANSI 0
        params[7] = 0;                                // out and clip precision
        params[8] = 0;                                // quality, pitch and family
        for (int i = 0; i < 16; i++)
            params[9 + i] = (face32[2 * i] & 0xff) | ((face32[2 * i + 1] & 0xff) << 8);
        int h = newHandle();
        addRecord(META_CREATEFONTINDIRECT, params);
        addRecord(META_SELECTOBJECT, new int[] {h});
        if (_font >= 0)
            deleteHandle(_font);
        _font = h;
        _fontKey = key;
    }

    /**
     * Puts a clip rectangle in force (null for none): the state saved at the start is restored,
     * saved again, and the rectangle intersected. The objects in use are selected again after.
     */
    void setClip(Rectangle clip)
    {
        if (clip == null ? _clip == null : clip.equals(_clip))
            return;
        addRecord(META_RESTOREDC, new int[] {0xffff});   // -1: the last saved state
        addRecord(META_SAVEDC, new int[0]);
        if (clip != null)
            addRecord(META_INTERSECTCLIPRECT, new int[] {
                clamp(clip.y + clip.height), clamp(clip.x + clip.width), clamp(clip.y), clamp(clip.x)});
        _clip = clip == null ? null : new Rectangle(clip);
        if (_pen >= 0)
            addRecord(META_SELECTOBJECT, new int[] {_pen});
        if (_brush >= 0)
            addRecord(META_SELECTOBJECT, new int[] {_brush});
        if (_font >= 0)
            addRecord(META_SELECTOBJECT, new int[] {_font});
        _textColor = -1;
        _fillMode = -1;
        addRecord(META_SETBKMODE, new int[] {1});
        addRecord(META_SETTEXTALIGN, new int[] {24});
    }

    static int clamp(int v)
    {
        return Math.max(-32768, Math.min(32767, v)) & 0xffff;
    }

    //=============== writing ================

    private static void writeWord(OutputStream out, int w) throws IOException
    {
        out.write(w & 0xff);
        out.write((w >>> 8) & 0xff);
    }

    private static void writeDword(OutputStream out, int d) throws IOException
    {
        writeWord(out, d & 0xffff);
        writeWord(out, d >>> 16);
    }

    /**
     * Writes the metafile with a placeable header giving its bounds in logical units (pixels
     * of the drawing) and the number of those units per inch.
     */
    public void writePlaceableWMF(OutputStream out, int left, int top, int right, int bottom,
        int inch) throws IOException
    {
        int[] header = {0xCDD7, 0x9AC6, 0, left & 0xffff, top & 0xffff, right & 0xffff,
            bottom & 0xffff, inch & 0xffff, 0, 0};
        int checksum = 0;
        for (int i = 0; i < header.length; i++)
            checksum ^= header[i];
        for (int i = 0; i < header.length; i++)
            writeWord(out, header[i]);
        writeWord(out, checksum);
        writeWMF(out);
    }

    /**
     * Writes the metafile without the placeable header.
     */
    private void writeWMF(OutputStream out) throws IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < _records.size(); i++)
            writeRecord(body, (int[])_records.get(i));
        if (_started)
            writeRecord(body, new int[] {META_RESTOREDC, 0xffff});
        writeRecord(body, new int[] {META_EOF});
        int totalWords = 9 + body.size() / 2;
        writeWord(out, 1);                    // memory metafile
        writeWord(out, 9);                    // header words
        writeWord(out, 0x0300);               // version
        writeDword(out, totalWords);
        writeWord(out, Math.max(1, _handles.size()));
        writeDword(out, Math.max(3, _maxRecordWords));
        writeWord(out, 0);
        body.writeTo(out);
        out.flush();
    }

    private static void writeRecord(OutputStream out, int[] rec) throws IOException
    {
        writeDword(out, rec.length + 2);
        for (int i = 0; i < rec.length; i++)
            writeWord(out, rec[i]);
    }
}
