/*
 * Holds a DLG layer's color, drawing flags, saturation and brightness, and reads and writes them
 * as key=value lines. read0 takes one key and its text value and routes it to the matching setter,
 * so loaded values get the same clamping as edits. write0 emits one line per setting under the
 * same six keys that read0 accepts. The color and drawing-flag setters notify observers on each
 * change, while the saturation and brightness setters only store the clamped value.
 */
package hec.map.dlg;

import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
* DlgGlyphDataRecord holds the display settings used by DlgGlyph
**/
public class DlgGlyphDataRecord extends GlyphDataRecord {
	protected Color		_defaultColor	= Color.gray;
	protected boolean	_drawNodes		= false;
	protected boolean	_drawLines		= true;
	protected boolean	_drawAreas		= true;
	protected 	double _saturation = 1.0;
	protected 	double _brightness = 1.0;
	
	public double getSaturation() {
		return _saturation;
	}

	/**
	 * Sets the saturation, clamped to the range 0-1.
	 * @param saturation
	 */
	public void setSaturation(double saturation)
	{
		// Out-of-range input is pulled to the nearest bound, e.g. 1.5 stores 1.0 and -0.2 stores
		// 0.0; no observers are notified here.
		if (saturation < 0.)
			_saturation = 0.;
		else if (saturation > 1.)
			_saturation = 1.;
		else _saturation = saturation;
	}

	public double getBrightness() {
		return _brightness;
	}

	/**
	 * Sets the brightness, clamped to the range 0-1.
	 * @param brightness
	 */
	public void setBrightness(double brightness)
	{
		if (brightness < 0.)
			_brightness = 0.;
		else if (brightness > 1.)
			_brightness = 1.;
		else _brightness = brightness;
	}
	
	public Color getDefaultColor() {
		return _defaultColor;
	}
	
	public void setDefaultColor(Color color) {
		_defaultColor = color;
		// be sure to call notify observers whenever you change data or color
		//  it updates the panel
		this.notifyObservers();
	}
	
	public boolean getDrawNodes() {
		return _drawNodes;
	}
	
	public void setDrawNodes(boolean tf) {
		_drawNodes = tf;
		this.notifyObservers();
	}
	
	public boolean getDrawLines() {
		return _drawLines;
	}
	
	public void setDrawLines(boolean tf) {
		_drawLines = tf;
		this.notifyObservers();
	}
	
	public boolean getDrawAreas() {
		return _drawAreas;
	}
	
	public void setDrawAreas(boolean tf) {
		_drawAreas = tf;
		this.notifyObservers();
	}
	
	// reads DlgGlyphDataRecord specific properties
	protected void read0(String type, String param, BufferedReader input) throws IOException {
		// Keys match exactly and case-sensitively; an unrecognized key falls through every branch
		// and is ignored.
		if(type.compareTo("DefaultColor")==0){ 
			Color color = null;
			try{
				// First tries the packed integer form that write0 produces; new Color(int) keeps
				// only the low 24 RGB bits, so alpha is dropped. Any exception here falls back to
				// colorFromString.
				int rgb = Integer.parseInt(param);
				color = new Color(rgb);
			}
			catch(Exception e){
				color = DlgGlyph.colorFromString(param);
			}
			setDefaultColor(color);
		}
		else if(type.compareTo("DrawNodes")==0){
			// new Boolean(String) is true only for "true" in any letter case; other text, such as
			// "yes" or "1", sets the flag false.
			setDrawNodes(new Boolean(param).booleanValue());
		}
		else if(type.compareTo("DrawLines")==0){
			setDrawLines(new Boolean(param).booleanValue());
		}
		else if(type.compareTo("DrawAreas")==0){
			setDrawAreas(new Boolean(param).booleanValue());
		}
		else if(type.compareTo("Saturation")==0){
			// Non-numeric text makes parseDouble throw NumberFormatException out of read0.
			setSaturation(Double.parseDouble(param));
		}
		else if(type.compareTo("Brightness")==0){
			setBrightness(Double.parseDouble(param));
		}
	}
	// writes DlgGlyphDataRecord specific properties
	protected void write0(BufferedWriter output) throws IOException {
		// getRGB packs alpha and RGB into one signed int, e.g. Color.gray gives -8355712, which
		// read0 parses back through its integer branch.
		output.write("DefaultColor="+getDefaultColor().getRGB());
		output.newLine();
		output.write("DrawNodes="+getDrawNodes());
		output.newLine();
		output.write("DrawLines="+getDrawLines());
		output.newLine();
		output.write("DrawAreas="+getDrawAreas());
		output.newLine();
		output.write("Saturation="+getSaturation());
		output.newLine();
		output.write("Brightness="+getBrightness());
		output.newLine();
	}
}
