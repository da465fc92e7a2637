package hec.map.aishape;

import hec.map.GlyphDataRecord;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

/**
 * A representation of an AiShape map.
 */
public class AiShapeGlyph extends MapGlyph  implements AiShapeConst{
    /** default initial size of shapeXArray, shapeYArray*/
	static final public int DEFAULT_NUM_POINTS=10000;
	
	/**
	 * used by the drawPolygons and drawArcs methods as temporary storage
	 * of pixel coordinates for drawing polygon and arc objects
	 */
	public static int[] shapeXArray=new int [DEFAULT_NUM_POINTS];
	/**
	 * Both buffers are static, so every AiShapeGlyph shares them. checkArraySize only ever grows
	 * them, and each draw pass overwrites the first i slots before using them.
	 */
	public static int[] shapeYArray=new int [DEFAULT_NUM_POINTS];

	/**
	 * @param panel the MapPanel owning this glyph
	 * @param map the AiShapeMap drawn by this glyph
     */	
	public AiShapeGlyph(MapPanel panel,AiShapeMap map){
			super(panel,map);
	}
	
	public GlyphDataRecord getDefaultDataRecord(){
			return new AiShapeGlyphDataRecord();
	}
	
	/**
	 * @return the shape type of this map, or 0 if there is no map
	 */		
	public int getMapType(){
		AiShapeMap sm=(AiShapeMap)_map;
		if (sm == null)return 0;
		return sm.getType();
	}
	
	/**
	 * @param xpix x-screen coordinate of a potential shape
	 * @param ypix y-screen coordinate of a potential shape
	 * @return a Vector of shapes containing (or close to) the given xpix,ypix 
	 */		
	public List getShapeObjects(int xpix,int ypix) {
	    MapScale msc=_mapPanel.scale();
	    double e=msc.x2e(xpix);
	    double n=msc.y2n(ypix);
	    double tolerancePixSize=5.0;
	    // This turns a 5-pixel pick tolerance into world units. For example, with an average scale
	    // of 0.5 pixels per world unit the cushion is 5 * 2 = 10 world units.
	    double cushion=tolerancePixSize * (1.0/msc.getAvgW2LScale());
	    WorldPt wpt=new WorldPt(e,n);
	    List shapeObjectVec=getShapeObjects(cushion,wpt);
	    return shapeObjectVec;
	}
	
	/**
	 * @param pixSizeTolerance max distance from objects sought
	 * @param wpt world location of object to find
	 * @return a Vector of shapes containing (or close to) the given world location 
	 */		
	public List getShapeObjects(double pixSizeTolerance,WorldPt wpt) {
		AiShapeMap sm=(AiShapeMap)_map;
		// The pixel overload above passes a distance that is already in world units.
		List shapeObjectVec=sm.getShapeObjects(pixSizeTolerance,wpt);
		return shapeObjectVec;
	}
	
	/**
	 * @return Vector of all shapes for this map
	 */		
	public List getShapeObjects() {
		AiShapeMap sm=(AiShapeMap)_map;
        List shapeObjectVec=sm.getShapes();
		return shapeObjectVec;
	}

	/**
	 * @return Vector of all attributes for this map
	 */		
	public Vector getAttributeVector() {
	    if (_map == null) return null;
		return ((AiShapeMap)_map).getAttributes();
	}
	

    /**
     * @return Vector of all field descriptors for this map
     */     
    public Vector getFieldDescriptors() {
        if (_map == null) return null;
        return ((AiShapeMap)_map).getFieldDescriptors();
    }

    /**
	 * Draw the map
	 * @param g Graphics context to draw onto
	 * @param scl MapScale to use
	 */			
    public void draw(Graphics g,MapScale scl) {
        try {
			if ( _map == null ) return;
			// While _paintOk is false nothing is drawn. The point loops below also stop early when
			// it turns false partway through.
			if ( ! _paintOk ) return;
			AiShapeMap sm = (AiShapeMap)_map;
			WorldRect scrn = scl.getWorldRect();
			WorldRect mapext = sm.getExtent();
			// The map is skipped only when its extent is entirely off screen. The same test culls
			// each shape below.
			if (scrn.intersects(mapext) || scrn.contains(mapext)) {
				// shape types: 1 = point, 3 = arc, 5 = polygon
				if (sm.getType() == SHAPE_TYPE_POINT) {
					drawPoints(g,scl);
				} else if (sm.getType() == SHAPE_TYPE_ARC ) {
					drawArcs(g,scl);
				} else if (sm.getType() == SHAPE_TYPE_POLYGON ) {
					drawPolygons(g,scl);
				}
			}
		}
		catch (Exception e) {
		    // Any failure while drawing, such as a zero-size viewport image or a null label field,
		    // is printed and swallowed so the rest of the panel still paints.
		    e.printStackTrace();
		}
	}
	
	/**
	 * Make sure that shapeXArray and shapeYArray are large enough to hold
	 * the specified number of points
	 * @param numPts
	 * @return false if no changed was made to the array
	 */
	private boolean checkArraySize(int numPts) {
		int[] tmp;
		// Grows both arrays to exactly numPts and never shrinks them. Callers ignore the return
		// value.
		if (shapeXArray.length < numPts) {
			tmp=new int[numPts];
			System.arraycopy(shapeXArray,0,tmp,0,shapeXArray.length);
			shapeXArray=tmp;
			
			tmp=new int[numPts];
			System.arraycopy(shapeYArray,0,tmp,0,shapeYArray.length);
			shapeYArray=tmp;
			return true;
		}
		return false;
	}

	private void drawPoints(Graphics g,MapScale scl) {
        AiShapeMap sm=(AiShapeMap)_map;
        WorldRect scrn=scl.getWorldRect();
    	AiShapeGlyphDataRecord glyphData=(AiShapeGlyphDataRecord)getDataRecord();
    	Color defaultColor=glyphData.getDefaultColor();

		Vector contentVec = sm.getShapes();
		Graphics2D g2d=(Graphics2D)g;
		Stroke oldStroke=g2d.getStroke();
		AiShapePoint aipt;
		int x, y;
		BasicStroke highlightStroke;
		int fieldIdx=glyphData.getFieldIndex();
		for (int i = 0; i < contentVec.size(); i++) {
			aipt = (AiShapePoint)contentVec.elementAt(i);
			WorldRect mapext = aipt.getExtent();
			if (scrn.intersects(mapext) || scrn.contains(mapext)) {
				highlightStroke=null;
				
				Object field=aipt.getAttribute().getField(fieldIdx);
				ShapeDrawingAttribute attr=glyphData.getDrawingAttribute(field);
				Color c;
				if (attr.isHighlighted(aipt.getIndex())) {
					c=glyphData.getHighlightColor();
					// A highlighted shape gets a stroke three times its brush size, e.g. brush 2
					// gives 6. The old stroke is restored after that one shape so the width does
					// not carry over to the next.
					float strokeSize=HIGHLIGHT_MODIFIER * attr.getBrushSize();
					highlightStroke=new BasicStroke(strokeSize);
					g2d.setStroke(highlightStroke);
				}
				else c=defaultColor;

				WorldPt pt = aipt.getWorldPt();
				x = scl.e2x(pt.e);
				y = scl.n2y(pt.n);
				g.setColor(c);
				// This draws a 4x4 square covering x-2..x+1 and y-2..y+1 around the point.
				g.fillRect(x - 2, y - 2, 4, 4);
				if (highlightStroke != null) g2d.setStroke(oldStroke);
			}
		}
    }
	
	private void drawPolygons(Graphics g,MapScale scl) {
        AiShapeMap sm=(AiShapeMap)_map;
        WorldRect scrn=scl.getWorldRect();
        AiShapeGlyphDataRecord glyphData=(AiShapeGlyphDataRecord)getDataRecord();
    	// The viewport background is the XOR partner that makes counter-clockwise regions show as
    	// holes.
    	Color clrInterior=_mapPanel.viewport().getBackground();
    	int fieldIdx=glyphData.getFieldIndex();
		Vector contentVec = sm.getShapes();
		Color defaultColor=glyphData.getDefaultColor();
		
		//alpha composite effect (overlapping shapes need to be see through)
		Graphics2D g2d=(Graphics2D)g;
		
		Dimension d=getMapPanel().viewport().getSize();
		int w=d.width;
		int h=d.height;
		// Polygons are drawn opaque into this viewport-sized offscreen image. The whole image is
		// then blended once at 60% opacity, so overlapping polygons of this map do not stack their
		// transparency.
		BufferedImage bi=new BufferedImage(w,h,BufferedImage.TYPE_INT_ARGB);
		Graphics2D big=bi.createGraphics(); //big = alpha composite image graphics handle
		Color trans=new Color(0.0f,0.0f,0.0f,0.0f);
		big.setColor(trans);
		big.setPaintMode();
		// The image is cleared to fully transparent so that uncovered pixels leave the panel
		// unchanged when composited.
		big.fillRect(0,0,w,h);
		Stroke oldStroke=big.getStroke();
		
		for (int ii = 0; ii < contentVec.size(); ii++) {
			AiShapePolygon  poly = (AiShapePolygon )contentVec.get(ii);
			WorldRect mapext = poly.getExtent();
			if (scrn.intersects(mapext) || scrn.contains(mapext)) {
				BasicStroke highlightStroke=null;
				Object field=poly.getAttribute().getField(fieldIdx);
				ShapeDrawingAttribute attr=glyphData.getDrawingAttribute(field);
				Color fieldColor=null;
				if (attr.isHighlighted(poly.getIndex())) {
					fieldColor=glyphData.getHighlightColor();
					float strokeSize=HIGHLIGHT_MODIFIER * attr.getBrushSize();
					highlightStroke=new BasicStroke(strokeSize);
					big.setStroke(highlightStroke);
				}
				else if (! glyphData.drawUsingDefaultColor){
					fieldColor=attr.getColor();
				}
				if (fieldColor == null) fieldColor=defaultColor;

				Vector regions = poly.getRegions();
				for (int j = 0; j < regions.size(); j++) {
					WorldRegion reg = (WorldRegion)regions.elementAt(j);
					if (reg != null) {
						
						// The buffers must hold every point before conversion, because the loop
						// below writes by index without bounds checks of its own.
						checkArraySize(reg.pts.size());
						
						int i = 0;
						//translate from world e,n to screen x,y
						for (; _paintOk && i < reg.pts.size(); i++) {
						    WorldPt pt=(WorldPt)reg.pts.elementAt(i);
                            // Conversion stops at the first null point, and only the i points
                            // before it are drawn.
                            if(pt==null)break;
                            shapeXArray[i]=scl.e2x(pt.e);
                            shapeYArray[i]=scl.n2y(pt.n);
						}
						if (i > 0) {
					/* Polygon fills:
					 * clockwise regions are filled in paint mode with the field color;
					 * counter-clockwise regions are filled in XOR mode against the
					 * background color so that they show up as holes.
					 */
							if (glyphData.drawAreas) {
								big.setColor(fieldColor);
                                if(!reg.isClockwise()){
									big.setXORMode(clrInterior);
                                }else{
                                // Paint mode has to be set explicitly, because the previous region
                                // may have left the image in XOR mode.
                                big.setPaintMode();
                                }
								big.fillPolygon(shapeXArray,shapeYArray,i);
								}

							if (glyphData.drawLines){
								// Outlines are always red in paint mode, whatever the field color
								// or the mode the fill left behind.
								big.setPaintMode();
								big.setColor(Color.red);
								big.drawPolygon(shapeXArray,shapeYArray,i);
							}
						}
					}
				}
				if (highlightStroke != null) {
					//restore stroke
					big.setStroke(oldStroke);
				}
			}
		}
		
		big.dispose();
		Composite oldac=g2d.getComposite();
		AlphaComposite ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.6f);
        g2d.setComposite(ac);
        // The image is drawn at the panel origin, which assumes g shares the viewport's coordinate
        // origin.
        g2d.drawImage(bi,0,0,getMapPanel().viewport());
        g2d.setComposite(oldac);
		
		// Labels go straight onto g after compositing, so they are not faded by the 0.6 alpha.
		if (glyphData.drawLabels) {
			//draw labels in black on top of the polygon
			for (int ii = 0; ii < contentVec.size(); ii++) {
				AiShapePolygon  poly = (AiShapePolygon )contentVec.get(ii);
				WorldRect mapext = poly.getExtent();
				if (scrn.intersects(mapext) || scrn.contains(mapext)) {
					WorldPt pt = poly.getReferencePt();
					int x = scl.e2x(pt.e);
					int y = scl.n2y(pt.n);

					g2d.setColor(Color.black);
					String label=poly.getAttribute().getField(fieldIdx).toString();
					g2d.drawString(label,x,y);
				}
			}
		}
	}
	
	private void drawArcs(Graphics g,MapScale scl) {
    	AiShapeGlyphDataRecord glyphData=(AiShapeGlyphDataRecord)getDataRecord();
		Object field;
    	int fieldIdx=glyphData.getFieldIndex();

        AiShapeMap sm=(AiShapeMap)_map;
        WorldRect scrn=scl.getWorldRect();
		Vector contentVec = sm.getShapes();
		AiShapeArc arcLine;
		Vector lineList;
		Color defaultColor=glyphData.getDefaultColor();
		Graphics2D g2d=(Graphics2D)g;
		Stroke oldStroke=g2d.getStroke();
		BasicStroke highlightStroke;
		double arrowLength=10.0;
		for (int ii = 0; ii < contentVec.size(); ii++) {
			arcLine = (AiShapeArc)contentVec.get(ii);
			WorldRect mapext = arcLine.getExtent();
			if (scrn.intersects(mapext) || scrn.contains(mapext)) {
				Color fieldColor=null;
				highlightStroke=null;
				field=arcLine.getAttribute().getField(fieldIdx);
				ShapeDrawingAttribute attr=glyphData.getDrawingAttribute(field);
				if (attr.isHighlighted(arcLine.getIndex())) {
					fieldColor=glyphData.getHighlightColor();
					float strokeSize=HIGHLIGHT_MODIFIER * attr.getBrushSize();
					highlightStroke=new BasicStroke(strokeSize);
					g2d.setStroke(highlightStroke);
				}
				else if (! glyphData.drawUsingDefaultColor) {
					fieldColor=attr.getColor();
				}
				if (fieldColor == null) fieldColor=defaultColor;
				
				lineList = arcLine.getArcLines();
				for (int j = 0; j < lineList.size(); j++) {
					WorldLine wline = (WorldLine)lineList.elementAt(j);
					if (wline != null) {
									
						checkArraySize(wline.pts.size());
						
						int i = 0;
						for (; _paintOk && i < wline.pts.size(); i++) {
						    WorldPt pt=(WorldPt)wline.pts.elementAt(i);
                            if(pt==null)break;
						    shapeXArray[i]=scl.e2x(pt.e);
                            shapeYArray[i]=scl.n2y(pt.n);
						}
						if (i > 0) {
						    // g is the same object as g2d, so a highlight stroke set above also
						    // widens this polyline.
						    g.setPaintMode();
						    g.setColor(fieldColor);
						    g.drawPolyline(shapeXArray,shapeYArray,i);
						    // The label is drawn once for every non-empty line of the arc, always
						    // at the arc's single reference point.
						    if (glyphData.drawLabels) {
						        WorldPt pt = arcLine.getReferencePt();
								int x = scl.e2x(pt.e);
								int y = scl.n2y(pt.n);

								g.setColor(Color.black);
								String label=arcLine.getAttribute().
                                                      getField(fieldIdx).
                                                      toString();
								g.drawString(label,x,y);
						    }
						}
					}
				}
				if (highlightStroke != null) {
					//restore stroke
					g2d.setStroke(oldStroke);
				}
			}
		}
	}
}
