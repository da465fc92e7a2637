/*
 * Draws a DlgMap onto a Graphics in three passes, each switched on by the glyph data record:
 * filled areas, then line polylines, then node squares. draw reads the map's area, attribute,
 * line-reference, line, point and node vectors and converts world points into MapScale's static
 * le/ln arrays through wenTolen before each fill or polyline call. Colors come from dlgColor,
 * which maps an attribute's major and minor codes to a color and then applies the record's
 * saturation and brightness; draw stores the record in _dataRec first so dlgColor can read it.
 * Every loop stops as soon as _paintOk is false.
 */
package hec.map.dlg;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

import rma.util.ColorContour;
import rma.util.RGBColorContour;

/**
 * Glyph that draws the areas, lines and nodes of a DlgMap.
 */
public class DlgGlyph extends MapGlyph implements Serializable {
	
	/**
	 * Reused for every node to receive its panel position, so drawing nodes allocates no points.
	 */
	LocalPt lpt = new LocalPt() ;
	/**
	 * Both constructors give it a value range of 450 to 1000; dlgColor looks up major-22
	 * attributes in it by minor code.
	 */
	ColorContour _cc = null ;
	/**
	 * Set at the start of each draw and read by dlgColor; it is null until the first draw and is
	 * not serialized, and while it is null dlgColor returns colors without the saturation and
	 * brightness step.
	 */
	transient DlgGlyphDataRecord _dataRec ;
	public DlgGlyph () {
		_cc = new RGBColorContour() ;
		_cc.setMaxValue(1000);
		_cc.setMinValue(450);
	}
	
	public DlgGlyph(MapPanel panel, DlgMap map) {
		super(panel, map);
		_cc = new RGBColorContour() ;
		_cc.setMaxValue(1000);
		_cc.setMinValue(450);
		// Gives the identifier a default record when it has none, so draw has a record to cast and
		// read.
		if (_mapIdentifier.getGlyphDataRecord() == null) {
			_mapIdentifier.setGlyphDataRecord(new DlgGlyphDataRecord()) ;

		}

	}
	
	/**
	 * Does the same as the constructor, but returns early when no identifier is set yet.
	 */
	protected void init() {
		if (_mapIdentifier == null) {
			return;
		}

		if (_mapIdentifier.getGlyphDataRecord() == null) {
			_mapIdentifier.setGlyphDataRecord(new DlgGlyphDataRecord());
		}
	}

	public void draw(Graphics g, MapScale scale) {
		
		
		if(_map == null || _mapPanel == null) {
			return;
		}
		DlgMap dlgmap = (DlgMap) _map ;
		DlgGlyphDataRecord dataRecord = (DlgGlyphDataRecord)getDataRecord() ;
		_dataRec = dataRecord ;
		Color defaultcolor = dataRecord.getDefaultColor() ;

		WorldRect rc = scale.getWorldRect();
		
		if (_paintOk && dataRecord.getDrawAreas()) {
			int size = dlgmap._areaVec.size() ;
			for (int i = 0; _paintOk && i<size; i++) {
				
				DlgArea a = (DlgArea) dlgmap._areaVec.elementAt(i) ;

				if (a == null || a.numAttrib == 0) {
					continue;
				}
				// Determine the fill color from the attributes.
				Color color = null;
				// dlgColor returns null for major code 0 (or when the default color is null), so
				// the first attribute that yields a color sets the fill; if none does, the area is
				// not drawn.
				for (int j = 0; _paintOk && j < a.numAttrib; j++) {
					DlgAttrib att = (DlgAttrib) dlgmap._attribVec.elementAt(a.attrib0 + j) ;

					// find the color attribute
					color = dlgColor(att,defaultcolor) ;
					if ( color != null) {
						break;	
					}	
				}
				
				if (color != null) {

					// Fill the outer boundary; a line id of 0 ends it.
					g.setColor(color) ;
					int nll = a.numLines;
					int icnt = 0;

					int iline;
					int np;
					WorldPt pt;
					int icontain = 1;
					boolean lcontain = true;
					int k=0 ;
					// icnt is the next write offset in MapScale.le/ln. Each id's absolute value
					// minus one indexes _lineVec, and the id's sign is passed as wenTolen's last
					// argument, so each line's points are appended after the previous line's.
					for ( k = 0; _paintOk && k < nll; k++) {
						DlgILine iL = (DlgILine)dlgmap._ilineVec.elementAt(a.line0 + k) ;
						iline = iL.id ;
						// A zero id closes the outer boundary; k is left on that separator so the
						// hole pass can start after it.
						if (Math.abs(iline)<1) {
							break;
						}

						DlgLine l = (DlgLine)dlgmap._lineVec.elementAt(Math.abs(iline)-1) ;
						np = l.numPts;
						pt = (WorldPt)dlgmap._ptVec.elementAt(l.pt0) ;

						lcontain = true ;

						if (iline > 0) {
							scale.wenTolen(dlgmap._ptVec, l.pt0, l.numPts, icnt, 1) ;

							icnt += l.numPts;

						} else {
							scale.wenTolen(dlgmap._ptVec, l.pt0, l.numPts, icnt, -1) ;

							icnt += l.numPts;
						}

						if (!lcontain) {
							icnt = icnt - np;
						}

						// Gathering stops once 10000 points are written, and the polygon is filled
						// with whatever was collected.
						if (icnt >= 10000) {
							break;
						}

					}

					if (icontain>0) {
						g.fillPolygon(MapScale.le,MapScale.ln,icnt) ;
					}

					// Holes are filled in white.
					if (_paintOk && k < nll) {
						g.setColor(Color.white) ;
						while (_paintOk && k < nll) {
							k = k + 1;
							icnt = 0;
							icontain = 1;
							Conter_2: 
							for (; _paintOk && k < nll; k++) {
								DlgILine iL = (DlgILine)dlgmap._ilineVec.elementAt(a.line0 + k) ;
								iline = iL.id ;
								if (Math.abs(iline) < 1) {
									break Conter_2;
								}

								DlgLine l = (DlgLine)dlgmap._lineVec.elementAt(Math.abs(iline)-1) ;
								np = l.numPts;

								pt = (WorldPt)dlgmap._ptVec.elementAt(l.pt0) ;
								lcontain = true ;
								if (iline > 0) {


									scale.wenTolen(dlgmap._ptVec, l.pt0, l.numPts, icnt, 1) ;

									icnt += l.numPts;

								} else {
									scale.wenTolen(dlgmap._ptVec, l.pt0, l.numPts, icnt, -1) ;

									icnt += l.numPts;
								}

								if (!lcontain) {
									icnt = icnt - np;
								}

								if (icnt >= 10000) {
									break Conter_2;
								}

							}
							if (icontain> 0) {
								g.fillPolygon(MapScale.le,MapScale.ln,icnt) ;
							}
						}
					}	
				}

			}

		}

		if (_paintOk && dataRecord.getDrawLines()) {
			int numLines = dlgmap._lineVec.size() ;
			for (int i = 0; _paintOk && i < numLines; i++) {
				DlgLine l = (DlgLine)dlgmap._lineVec.elementAt(i) ;

				// Only lines whose bounding rectangle intersects the visible world rectangle are
				// drawn.
				if(l == null || !rc.intersects(l.rc)) {
					continue;
				}


			// Two slots are added for the end nodes: the up node goes at index 0, the line's
			// points at 1 to numPts, and the down node at numPts+1.
			int numberOfPoints = l.numPts+2 ;


			// determine color

			Color color = null;
			for (int j = 0; _paintOk && j < l.numAttrib; j++){

				DlgAttrib att = (DlgAttrib) dlgmap._attribVec.elementAt(l.attrib0 +j) ;

				// find the color attribute
				
				color = dlgColor(att,defaultcolor) ;
				if ( color!= null) {
					break;	
				}
			}	


			// Unlike areas, a line with no color attribute is still drawn, using the default
			// color.
			if ( color == null) {
				color = defaultcolor;
			}

			g.setColor(color) ;     // set the color


			// line runs from the up node through its points to the down node
			DlgNode nd = (DlgNode)dlgmap._nodeVec.elementAt(l.upNode) ;
			scale.wenTolen(nd.pt, 0) ;


			scale.wenTolen(dlgmap._ptVec, l.pt0, l.numPts,1, 1) ;


			nd = (DlgNode)dlgmap._nodeVec.elementAt(l.dwnNode) ;
			scale.wenTolen(nd.pt,l.numPts+1) ;



			g.drawPolyline(MapScale.le,MapScale.ln,numberOfPoints) ;


			}
		}
		
		// paint all nodes
		if (_paintOk && dataRecord.getDrawNodes()) {
			g.setColor(Color.red);

			// Iterates up to _numNodes rather than the vector size, and draws a 4 by 4 square
			// centred on each node that lies inside the visible rectangle.
			for (int i = 0; _paintOk && i < dlgmap._numNodes; i++) {
				DlgNode nd = (DlgNode)dlgmap._nodeVec.elementAt(i) ;
				if(nd != null && rc.contains(nd.pt)) {
					scale.wp2lp(nd.pt,lpt) ;
					g.fillRect(lpt.x-2,lpt.y-2,4,4) ;
				}
			}
		} 
	}
	
	/**
	 * Scratch array reused by every dlgColor call to hold the base color's channels.
	 */
	int [] rgb = new int[3];
	Color dlgColor(DlgAttrib attrib, Color defaultcolor) {
		
		
		Color color = null;
		// Determine color
		switch (attrib.major){
		case 0 : break ;
		case 22: {
			color = _cc.getColor(attrib.minor) ;
			break ;
		}
		
		case 50: {
			switch(attrib.minor) {

			case 100:
				color= new Color (128, 128,   0 ) ;
			break ;
			case 101:
				color= new Color (196, 255, 255 ) ;
			break ;
			case 102:
				color= new Color (  0, 128, 128 ) ;
			break ;
			case 103:
				color= new Color (255, 255, 255 ) ;
			break ;
			case 104:
				color= new Color (255, 128,   0 ) ;
			break ;
			case 106:
				color= new Color (255, 255,   0 ) ;
			break ;
			case 107:
				color= new Color (128, 255, 196 ) ;
			break ;
			case 109:
				color= new Color (196, 255, 128 ) ;
			break ;
			case 110:
				color= new Color (128, 255,   0 ) ;
			break ; 
			case 111:
				color= new Color (  0, 255,   0 ) ;
			break ;
			case 112:
				color= new Color (  0, 255,   0 ) ;
			break ;
			case 113:
				color= new Color (  0, 128,   0 ) ;
			break ;
			case 114:
				color= new Color (  0, 255,   0 ) ;
			break ;
			case 115:
				color= new Color (128, 128,  64 ) ;
			break ; 
			case 116:
				color= new Color (128, 255, 255 ) ;
			break ;
			case 117:
				color= new Color (128, 128,  64 ) ;
			break ; 
			case 118:
				color= new Color (255, 128,   0 ) ;
			break ;
			case 119:
				color= new Color (128, 255, 128 ) ;
			break ;
			case 200:
			case 201:
			case 203:
			case 204:
			case 205:
			case 207:
				color= new Color ( 64, 128, 255 ) ;
			break ;
			case 403:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 404:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 405:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 406:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 407:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 408:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 409:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 412:
				color= Color.cyan ;
				break ;
			case 413:
				color= new Color (128, 192, 255 ) ;
				break ;
			case 414:
				color= new Color (128, 255, 255 ) ;
				break ;
			case 415:
				color= new Color (255, 255, 128 ) ;
				break ;
			case 416:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 417:
				color= new Color (255,   0,   0 ) ;
				break ;
			case 418:
				color= new Color (255,   0,   0 ) ;
				break ;

			case 419:
				color= new Color (128, 255, 255 ) ;
				break ;

			case 421:
				color= new Color ( 32, 255, 255 ) ;
				break ;
			case 423:
				color= new Color (255, 196, 128 ) ;
				break ;
			case 424:
				color= new Color (128,   0,   0 ) ;
				break ;
			case 425:
				color= new Color (128,   0,   0 ) ;
				break ;
			case 610:
				color= Color.cyan ;
				break ;
			default:
				color = defaultcolor;

			}
			break ;
		// end switch (attrib.minor)
		}
		default:  {
			color = defaultcolor ;
		} // default:
		
		}
		
		// apply the saturation and brightness of the data record
		if( color != null && _dataRec != null) {
			
			double _sat = _dataRec.getSaturation() ;
			double _bright = _dataRec.getBrightness() ;
			rgb[0] = color.getRed() ; 
			rgb[1] = color.getGreen() ; 
			rgb[2] = color.getBlue() ; 
				
			// Each channel is moved toward 255 by (1 - saturation) of its distance from 255, then
			// multiplied by brightness and clamped to 0 to 255. Example: red 200, saturation 0.5,
			// brightness 1.0 gives 200 + 27.5 = 227; with brightness 1.2 it gives 273, which is
			// clamped to 255.
			double sat = 1.0-_sat ;
			double dr = ((255.0-rgb[0])*sat) ;
			double dg = ((255.0-rgb[1])*sat) ;
			double db = ((255.0-rgb[2])*sat) ;
			int ir = (int) ((rgb[0]+dr)*_bright) ;
			if(ir<0) {
				ir = 0 ;
			}
			else if (ir > 255) {
				ir = 255 ;
			} 
			int ig = (int) ((rgb[1]+dg)*_bright) ;
			if(ig<0) {
				ig = 0 ;
			}
			else if (ig > 255) {
				ig = 255 ;
			} 
			int ib = (int) ((rgb[2]+db)*_bright) ;
			if(ib<0) {
				ib = 0 ;
			}
			else if (ib > 255) {
				ib = 255 ;
			} 
			return  new Color(ir,ig,ib) ;	
		}
		
		return color ;
	}
	
	/**
	Map a color name to a Color.
	@return Color The named color; if cstr is null or not a known color name return Color.gray
	*/

	public static Color colorFromString (String cstr) {
		// Gray is both the default and the answer for null or unknown names; compareTo needs an
		// exact, case-sensitive match, so "Red" also gives gray.
		Color c = Color.gray ;
		if (cstr == null) {
			return c ;
		}
		if ( cstr.compareTo("lightGray") == 0) {
			c = Color.lightGray ;
		}
		else if ( cstr.compareTo("gray") == 0) {
			c = Color.gray ;
		}
		else if ( cstr.compareTo("darkGray") == 0) {
			c = Color.darkGray ;
		}
		else if ( cstr.compareTo("blue") == 0) {
			c = Color.blue ;
		}
		else if ( cstr.compareTo("green") == 0) {
			c = Color.green ;
		}
		else if ( cstr.compareTo("red") == 0) {
			c = Color.red ;
		}
		else if ( cstr.compareTo("magenta") == 0) {
			c = Color.magenta ;
		}
		else if ( cstr.compareTo("cyan") == 0) {
			c = Color.cyan ;
		}
		else if ( cstr.compareTo("yellow") == 0) {
			c = Color.yellow ;
		}
		else if ( cstr.compareTo("black") == 0) {
			c = Color.black ;
		}
		else if ( cstr.compareTo("orange") == 0) {
			c = Color.orange ;
		}
		else if ( cstr.compareTo("pink") == 0) {
			c = Color.pink ;
		}

		return c ;

    }

}
