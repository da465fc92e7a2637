/*
 * Holds a marker's settings as strings and converts them into a fresh G2dMarkerProperties through
 * toMarkerProperties, checking each field in turn and throwing IllegalArgumentException at the
 * first value it cannot map. The public fields start from the default constants, and a null field
 * either falls back to a built-in setting or turns a feature off. Fill handling depends on both
 * fillColor and fillStyle together.
 */
package hec.gfx2d;

import hec.heclib.util.HecTime;

import rma.awt.RmaColor;
import rma.util.RmaDrawConst;

public class AxisMarkerDescription
{
	// the values below essentially describe the defaults used in the Property File if that
	// property is not specified.  A null indicates that the internal code specifies the
	// default.
	final String defaultAxis = "Y";
	final String defaultValue = "0";
	final String defaultLabelText = "";
	final String defaultLabelColor = "black";
	final String defaultLabelPosition = null;
	final String defaultLabelAlignment = null;
	final String defaultLabelFont = null;
	final String defaultLineColor = "black";
	final String defaultLineStyle = null;
	final float defaultLineWidth = 1;
	final String defaultFillColor = null;
	final String defaultFillStyle = null;
	final String defaultFillPattern = null;
	
	//======================================================
	//    the Fields below must match the property names
	//    in the annotation colon expression
	//======================================================
	
    public String axis = defaultAxis;
    /**
     * Read first as a plain number and otherwise as a time string, so "12.5" becomes 12.5
     * directly.
     */
    public String value = defaultValue;
    
	public String labelText = defaultLabelText;
	public String labelColor = defaultLabelColor;
	public String labelPosition = defaultLabelPosition;
	public String labelAlignment = defaultLabelAlignment;
	public String labelFont = defaultLabelFont;
	
	public String lineColor = defaultLineColor;
	public String lineStyle = defaultLineStyle;
	public float lineWidth = defaultLineWidth;

	public String fillColor = defaultFillColor;
	public String fillStyle = defaultFillStyle;
	public String fillPattern = defaultFillPattern;
	
	
	
	/**
	 * The fields are only read here, so a failed call leaves this object unchanged; the partly
	 * filled properties object is discarded.
	 */
	public G2dMarkerProperties toMarkerProperties() throws IllegalArgumentException
	{
		G2dMarkerProperties markerProp = new G2dMarkerProperties();
		
        // manage axis into property (1 = Y axis, 0 = X axis)
		if (axis == null)
		{
			// A null axis is treated the same as "Y".
			markerProp.drawOnAxis = 1;
		}
        else
		{
			// Only the leading letter is checked, ignoring case, so "Y2" maps to 1 and "x-axis"
			// maps to 0.
			String str = axis.toLowerCase();
			if (str.startsWith("y"))
				markerProp.drawOnAxis = 1;
			else if (str.startsWith("x"))
				markerProp.drawOnAxis = 0;
			else
				throw new IllegalArgumentException("Invalid axis field : \"" + axis + "\"");
		}
		
        // manage value into property 
		try
		{
		    // Any failure to parse as a double is caught, which sends the text on to the time
		    // parser.
		    markerProp.markerValue = Double.parseDouble(value); 
		}
        catch (Exception e)
        {
        	try
        	{ 
        		// try assuming it's a timestamp
        		HecTime time = new HecTime();
        		time.set(value);
        		// The marker position becomes the HecTime numeric value, so a time marker is
        		// placed in the time's own units rather than as a parsed number.
        		markerProp.markerValue = (double)time.value();
        	}
        	catch (Exception e2)
        	{
        		throw new IllegalArgumentException("Invalid value field : \"" + value + "\"");	
        	}
        }
		
        // manage labelText into property 
        if (labelText != null)
		    markerProp.markerLabel = labelText;
        
        // manage labelPosition into property 
        if (labelPosition != null)
        {
        	// Integer.MIN_VALUE marks "no name matched". A case-insensitive match stores that
        	// name's index in LABEL_POS_NAMES, so a match at index 2 gives position 2.
        	markerProp.labelPosition = Integer.MIN_VALUE;
        	for(int i=0; i < G2dLineProperties.LABEL_POS_NAMES.length; i++)
        	{
        		if (labelPosition.equalsIgnoreCase( G2dLineProperties.LABEL_POS_NAMES[i]))
        		{
        			markerProp.labelPosition = i;
        			break;
        		}
        	}
        	if (markerProp.labelPosition == Integer.MIN_VALUE)
        	{
        		throw new IllegalArgumentException("Invalid labelPosition field : \"" + labelPosition + "\"");	
        	}
        }
        else
        {
        	// With no position given, index 0 is used.
        	markerProp.labelPosition = 0;
        }
        
        // manage labelAlignment into property 
        if (labelAlignment != null)
        {
        	// The same sentinel-and-index lookup is used, this time against LABEL_ALIGN_NAMES.
        	markerProp.labelAlign = Integer.MIN_VALUE;
        	for(int i=0; i < G2dLineProperties.LABEL_ALIGN_NAMES.length; i++)
        	{
        		if (labelAlignment.equalsIgnoreCase( G2dLineProperties.LABEL_ALIGN_NAMES[i]))
        		{
        			markerProp.labelAlign = i;
        			break;
        		}
        	}
        	if (markerProp.labelAlign == Integer.MIN_VALUE)
        	{
        		throw new IllegalArgumentException("Invalid labelAlignment field : \"" + labelAlignment + "\"");	
        	}
        }
        else
        {
        	markerProp.labelAlign = 0;
        }
		
        // manage labelColor into property 
        if (labelColor == null)
        {
        	// A null labelColor switches the label off, even when labelText is set.
        	markerProp.drawLabel = false;
        }
        else
        {
        	markerProp.drawLabel = true;
        	// parseColorString returning null is treated as an unrecognized color name.
        	markerProp.labelColor = RmaColor.parseColorString(labelColor);
            if (markerProp.labelColor == null)
            	throw new IllegalArgumentException("Invalid labelColor field : \"" +labelColor + "\"");    
        }
        
        // manage labelFont into property 
        if (labelFont == null)
        {
        	markerProp.labelFont = null;
        }
        else
        {
            markerProp.labelFont = G2dMarkerProperties.string2font(labelFont);
            if (markerProp.labelFont == null)
            	throw new IllegalArgumentException("Invalid labelFont field : \"" + labelFont + "\"");	
        }

        // manage lineColor into property 
        if (lineColor == null)
        {
        	// A null lineColor switches the line off, while lineStyle and lineWidth are still
        	// copied.
        	markerProp.drawLine = false;
        }
        else
        {
        	markerProp.drawLine = true;
        	markerProp.lineColor = RmaColor.parseColorString(lineColor);
            if (markerProp.lineColor == null)
            	throw new IllegalArgumentException("Invalid lineColor field : \"" + lineColor + "\"");    	
        }

        // manage lineStyle into property 
        if (lineStyle == null)
        {
        	// With no style named, the solid pattern is used.
        	markerProp.lineStylePattern = G2dLineProperties.SOLID_STYLE_PATTERN;
        }
        else
        {
        	markerProp.lineStylePattern = G2dLineProperties.lookupStyle(lineStyle);
            if (markerProp.lineStylePattern == null)
            	throw new IllegalArgumentException("Invalid lineStyle field : \"" + lineStyle + "\"");    
        }

        // manage lineWidth into property 
        markerProp.lineWidth = lineWidth;

        // manage fillColor into property 
        if (fillColor == null)
        {
            // Without a fill color nothing is filled. A color on its own does not enable fill
            // either, because fillType is set only in the fillStyle step below.
            markerProp.fillType = 0;
        }
        else
        {
        	markerProp.fillColor = RmaColor.parseColorString(fillColor);
            if (markerProp.fillColor == null)
            	throw new IllegalArgumentException("Invalid fillColor field : \"" + fillColor + "\"");    	
        }
        
        // manage fillStyle into property 
        if (fillStyle == null)
        {
        	markerProp.fillType = 0;
        }
        else 
        {
        	// A fill style given without a fill color still yields no fill.
        	if (fillColor == null)
        	{
		    	markerProp.fillType = 0;
        	}
		    else
		    {
		    	markerProp.fillType = G2dLineProperties.lookupFill(fillStyle);
		    	// lookupFill returns 0 both for "none" and for unknown names, so "none" is
		    	// accepted explicitly and any other 0 result is rejected.
		    	if (markerProp.fillType == 0 && ! fillStyle.equalsIgnoreCase("none"))
		    	{
		    		throw new IllegalArgumentException("Invalid fillStyle field : \"" + fillStyle + "\"");
		    	}
		    }
        }

        // manage fillPattern into property 
        if (fillPattern == null)
        {
        	// A null pattern stores 0, while a named pattern goes through lookupFillPattern.
        	markerProp.fillPattern = 0;
        }
        else
        {
        	markerProp.fillPattern = RmaDrawConst.lookupFillPattern(fillPattern);
            // lookupFillPattern signals an unknown name with -1.
            if (markerProp.fillPattern == -1)
            	throw new IllegalArgumentException("Invalid fillPattern field : \"" + fillPattern + "\"");    
        }

		
		// The result reflects every field, with defaults used wherever a field was null.
		return markerProp;
	}
}
