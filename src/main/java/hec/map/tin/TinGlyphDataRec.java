package hec.map.tin;

import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * TinGlyphDataRec holds the display settings used by TinGlyph: the color of the triangle edges
 * and whether the nodes are drawn.
 */
public class TinGlyphDataRec extends GlyphDataRecord {
	protected Color _lineColor = Color.gray;
	protected boolean _drawNodes = false;

	public Color getLineColor() {
		return _lineColor;
	}

	public void setLineColor(Color color) {
		_lineColor = color;
		this.notifyObservers();
	}

	public boolean getDrawNodes() {
		return _drawNodes;
	}

	public void setDrawNodes(boolean tf) {
		_drawNodes = tf;
		this.notifyObservers();
	}

	// reads TinGlyphDataRec specific properties
	protected void read0(String type, String param, BufferedReader input) throws IOException {
		if(type.compareTo("LineColor")==0){
			try{
				setLineColor(new Color(Integer.parseInt(param.trim())));
			}
			catch(NumberFormatException e){
				// an unreadable color keeps the current one
			}
		}
		else if(type.compareTo("DrawNodes")==0){
			setDrawNodes(new Boolean(param.trim()).booleanValue());
		}
	}

	// writes TinGlyphDataRec specific properties
	protected void write0(BufferedWriter output) throws IOException {
		output.write("LineColor="+getLineColor().getRGB());
		output.newLine();
		output.write("DrawNodes="+getDrawNodes());
		output.newLine();
	}
}
