// Replacement for the unavailable rma.util library class, written from its callers:
// maps a value between a minimum and a maximum to a colour of a palette, with clipping
// limits outside which values get no colour, saturation and brightness (0-1, as the map
// layer dialogs take them) and a light factor for shaded relief. It is read and written as
// key=value lines, closed by a "ColorContourEnd" line.
package rma.util;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

public class ColorContour implements Cloneable, Serializable
{
    /** the palette: colours at even steps from the minimum to the maximum */
    protected Color[] _palette = {Color.blue, Color.cyan, Color.green, Color.yellow, Color.red};

    protected double _minValue = Double.NEGATIVE_INFINITY;
    protected double _maxValue = Double.NEGATIVE_INFINITY;
    protected Clipping _minClipping = new Clipping();
    protected Clipping _maxClipping = new Clipping();
    protected double _saturation = 1.0;
    protected double _brightness = 1.0;

    public ColorContour()
    {
    }

    public double getMinValue()
    {
        return _minValue;
    }

    public void setMinValue(double value)
    {
        _minValue = value;
    }

    public double getMaxValue()
    {
        return _maxValue;
    }

    public void setMaxValue(double value)
    {
        _maxValue = value;
    }

    public Clipping getMinClipping()
    {
        return _minClipping;
    }

    public void setMinClipping(Clipping c)
    {
        _minClipping = c;
    }

    public Clipping getMaxClipping()
    {
        return _maxClipping;
    }

    public void setMaxClipping(Clipping c)
    {
        _maxClipping = c;
    }

    public double getSaturation()
    {
        return _saturation;
    }

    /**
     * @param saturation 1 keeps the palette colours, 0 gives white
     */
    public void setSaturation(double saturation)
    {
        _saturation = Math.max(0., Math.min(1., saturation));
    }

    public double getBrightness()
    {
        return _brightness;
    }

    /**
     * @param brightness 1 keeps the palette colours, 0 gives black
     */
    public void setBrightness(double brightness)
    {
        _brightness = Math.max(0., Math.min(1., brightness));
    }

    /**
     * @return true when value lies outside a set clipping limit, or is not a number
     */
    protected boolean isClipped(double value)
    {
        if (Double.isNaN(value))
            return true;
        if (_minClipping != null && _minClipping.isSet() && value < _minClipping.getValue())
            return true;
        if (_maxClipping != null && _maxClipping.isSet() && value > _maxClipping.getValue())
            return true;
        return false;
    }

    /**
     * Fills rgb (0-255 each) with the palette colour of value, before saturation and brightness.
     * Values beyond the range take the end colours.
     */
    protected void paletteColor(double value, double[] rgb)
    {
        double f = 0.;
        if (RMAConst.isValidValue(_minValue) && RMAConst.isValidValue(_maxValue)
            && _maxValue != _minValue)
            f = (value - _minValue) / (_maxValue - _minValue);
        f = Math.max(0., Math.min(1., f));
        double pos = f * (_palette.length - 1);
        int i = (int)Math.floor(pos);
        if (i >= _palette.length - 1)
            i = _palette.length - 2;
        double t = pos - i;
        Color c0 = _palette[i];
        Color c1 = _palette[i + 1];
        rgb[0] = c0.getRed() + (c1.getRed() - c0.getRed()) * t;
        rgb[1] = c0.getGreen() + (c1.getGreen() - c0.getGreen()) * t;
        rgb[2] = c0.getBlue() + (c1.getBlue() - c0.getBlue()) * t;
    }

    /**
     * @param rgb work array of at least 3
     * @param lafc light factor, 1 for unshaded
     * @return the opaque ARGB colour of value, or 0 (transparent) when it is clipped
     */
    public int getRGB(double[] rgb, double value, double lafc)
    {
        if (isClipped(value))
            return 0;
        paletteColor(value, rgb);
        double fade = 1.0 - _saturation;
        int argb = 0xff000000;
        for (int i = 0; i < 3; i++) {
            double c = (rgb[i] + (255.0 - rgb[i]) * fade) * _brightness * lafc;
            int v = (int)Math.round(Math.max(0., Math.min(255., c)));
            argb |= v << (16 - 8 * i);
        }
        return argb;
    }

    public int getRGB(double value, double lafc)
    {
        return getRGB(new double[3], value, lafc);
    }

    /**
     * @return the colour of value, or null when it is clipped
     */
    public Color getColor(double value, double lafc)
    {
        if (isClipped(value))
            return null;
        return new Color(getRGB(new double[3], value, lafc));
    }

    public Color getColor(double value)
    {
        return getColor(value, 1.0);
    }

    public Object clone()
    {
        try {
            ColorContour cc = (ColorContour)super.clone();
            cc._minClipping = _minClipping == null ? null : (Clipping)_minClipping.clone();
            cc._maxClipping = _maxClipping == null ? null : (Clipping)_maxClipping.clone();
            return cc;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * Writes "ColorContour=class" and the settings; the caller writes the closing
     * "ColorContourEnd" line.
     */
    public void write(BufferedWriter out) throws IOException
    {
        RMAIO.fout(out, "ColorContour=" + getClass().getName());
        RMAIO.fout(out, "MinValue=" + _minValue);
        RMAIO.fout(out, "MaxValue=" + _maxValue);
        if (_minClipping != null)
            RMAIO.fout(out, "MinClipping=" + _minClipping.getValue());
        if (_maxClipping != null)
            RMAIO.fout(out, "MaxClipping=" + _maxClipping.getValue());
        RMAIO.fout(out, "Saturation=" + _saturation);
        RMAIO.fout(out, "Brightness=" + _brightness);
    }

    /**
     * Reads the settings written by write, up to and including the "ColorContourEnd" line.
     */
    public void read(BufferedReader in) throws IOException
    {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.equals("ColorContourEnd"))
                return;
            String type = RMAIO.getType(line, "=");
            String param = RMAIO.getParam(line, "=");
            if (type.equals("MinValue"))
                _minValue = RMAIO.parseDouble(param, Double.NEGATIVE_INFINITY);
            else if (type.equals("MaxValue"))
                _maxValue = RMAIO.parseDouble(param, Double.NEGATIVE_INFINITY);
            else if (type.equals("MinClipping"))
                _minClipping.setValue(RMAIO.parseDouble(param, Double.NEGATIVE_INFINITY));
            else if (type.equals("MaxClipping"))
                _maxClipping.setValue(RMAIO.parseDouble(param, Double.NEGATIVE_INFINITY));
            else if (type.equals("Saturation"))
                setSaturation(RMAIO.parseDouble(param, 1.0));
            else if (type.equals("Brightness"))
                setBrightness(RMAIO.parseDouble(param, 1.0));
        }
    }
}
