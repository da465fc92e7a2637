/*
 * Draws map point symbols by integer symbol type, keeping the base class's first three types and
 * adding HEC reservoir-system, river-analysis and study symbols after them. One private instance,
 * built when the class loads, holds one shape per type in _hecShapeArray and wraps each in a
 * SymbolType at the same index in _hecTypeArray. The static draw methods turn a type into an index
 * and delegate to that wrapper. None of the HEC shapes use the colours passed in; several take
 * colours and sizes from shared display-data objects instead.
 */
package hec.client;

import hec.appInterface.AppDaddy;
import hec.map.LayerSymbol;
import hec.rss.client.RssSystemDPDiversionData;
import hec.rss.client.RssSystemDPJunctionData;
import hec.rss.client.RssSystemDPReachData;
import hec.rss.client.RssSystemDPReservoirData;
import hec.watershed.client.StudyCompPtDPData;
import hec.watershed.client.StudyDiversionDPData;
import hec.watershed.client.StudyLeveeDPData;
import hec.watershed.client.StudyReservoirDPData;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import rma.awt.RmaImage;

// LayerSymbol with additional HEC specific symbol types.
public class HecLayerSymbol extends LayerSymbol
{

	// Define some more symolTypes.
	public static final int RES_JUNCTION_SYMBOL       = 3;
	/**
	 * These constants continue from 3 because types 0 to 2 stay with the base class, and each
	 * value must equal its shape's index in both arrays below.
	 */
	public static final int RES_REACH_SYMBOL          = 4;
	public static final int RES_RESERVOIR_SYMBOL      = 5;
	public static final int RES_DIVERSION_SYMBOL      = 6;
	public static final int IMPACT_AREA_SYMBOL	      = 7;
	public static final int RAS_STREAM_STATION_SYMBOL = 8;
	public static final int RAS_STRUCTURE_SYMBOL      = 9;
	public static final int RAS_CROSS_SECTION_SYMBOL  = 10;
	public static final int RAS_REACH_SYMBOL          = 11;
	public static final int STUDY_RESERVOIR_SYMBOL    = 12;
	public static final int STUDY_DIVERSION_SYMBOL    = 13;
	public static final int STUDY_CHANNEL_MOD_SYMBOL  = 14;
	public static final int STUDY_LEVEE_SYMBOL        = 15;
	public static final int STUDY_OTHER_PROJ_SYMBOL   = 16;
	public static final int STUDY_IMPACTAREA_SYMBOL   = 17;
	public static final int STUDY_COMP_PT_SYMBOL      = 18;
	public static final int STUDY_STORAGE_SYMBOL      = 19;
	public static final int RAS_STORAGE_AREA_SYMBOL   = 20;


	/**
	 * Display settings read by the shapes; each object is fetched once when the single instance is
	 * built, and its fields are read on every draw, so edits to these same objects show on the
	 * next repaint.
	 */
	RssSystemDPJunctionData  _junctionData= RssSystemDPJunctionData.getJunctionData();
	RssSystemDPReachData     _reachData= RssSystemDPReachData.getReachData();
	RssSystemDPReservoirData _reservoirData= RssSystemDPReservoirData.getReservoirData();
	RssSystemDPDiversionData _diversionData= RssSystemDPDiversionData.getDiversionData();
	StudyReservoirDPData     _studyResDPData= StudyReservoirDPData.getData();
	StudyDiversionDPData     _studyDiversionData= StudyDiversionDPData.getData();
	StudyLeveeDPData         _studyLeveeData= StudyLeveeDPData.getData();
	StudyCompPtDPData        _studyCompPtData= StudyCompPtDPData.getData();

	/**
	 * The only instance, since the constructor is private; the static draw methods reach all
	 * shapes and arrays through it.
	 */
	protected static final HecLayerSymbol _theHecSymbol = new HecLayerSymbol();

	/**
	 * Indexed by symbol type, 21 entries: 0 to 2 reuse the inherited base shapes and 3 to 20
	 * follow the constants above in order, so inserting or reordering an entry shifts every later
	 * type number.
	 */
	protected HecLayerSymbol.LayerSymbolShape[] _hecShapeArray =
	{
		_shapeArray[0],
		_shapeArray[1],
		_shapeArray[2],
		new ResJunctionSymbol(),
		new ResReachSymbol(),
		new ResReservoirSymbol(),
		new ResDiversionSymbol(),
		new ImpactAreaSymbol(),
		new RasStreamStationSymbol(),
		new RasStructureSymbol(),
		new RasCrossSectionSymbol(),
		new RasReachSymbol(),
		new StudyReservoirSymbol(),
		new StudyDiversionSymbol(),
		new StudyChannelModSymbol(),
		new StudyLeveeSymbol(),
		new StudyOtherProjSymbol(),
		new StudyImpactAreaSymbol(),
		new StudyCompPtSymbol(),
		new StudyStorageSymbol(),
		new RasStorageAreaSymbol(),
	};

	/**
	 * Wraps the shape at the same index and must stay below _hecShapeArray, since field
	 * initialisers run in source order.
	 */
	protected HecLayerSymbol.SymbolType[] _hecTypeArray =
	{
		_typeArray[0],
		_typeArray[1],
		_typeArray[2],
		new HecLayerSymbol.SymbolType(_hecShapeArray[3], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[4], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[5], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[6], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[7], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[8], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[9], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[10], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[11], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[12], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[13], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[14], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[15], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[16], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[17], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[18], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[19], null, true),
		new HecLayerSymbol.SymbolType(_hecShapeArray[20], null, true),
    };


	/**
	 * Comes to 21 and must follow _hecTypeArray so the length is set; being an instance field, the
	 * static draw reads it through _theHecSymbol.
	 */
	public final int HEC_NUM_SYMBOL_TYPES = _hecTypeArray.length;


	/**
   * Constructor for the HecLayerSymbol object
   */
	private HecLayerSymbol()
	{
	}


	/**
	 *	Draw a symbol at a point in the map.
	 */
	public static void draw(Graphics g, int x, int y, int type, Color lineclr,
	                        Color fillclr, float size)
	{
		// point to base type or hec type.
		int mtype = Math.abs(type % _theHecSymbol.HEC_NUM_SYMBOL_TYPES);
		// Folds any int into 0 to 20: the remainder keeps the sign of type and Math.abs drops it,
		// so type 23 gives 2, a base type, and type -5 gives 5, the reservoir symbol.
		_theHecSymbol._hecTypeArray[mtype].draw(g, x, y, size, lineclr, fillclr);
	}

	/**
	 *	Draw a symbol at a point in the map.
	 */
	public static void draw2(Graphics g, int x, int y, int type, Color lineclr,
	                        Color fillclr, float size)
	{
		// Unlike draw there is no folding, so a type below 0 or above 20 throws
		// ArrayIndexOutOfBoundsException.
		_theHecSymbol._hecTypeArray[type].draw(g, x, y, size, lineclr, fillclr);
	}

	/**
	 * Filled, outlined circle centred on the point with diameter junctionWidth; with width 9 the
	 * half width truncates to 4, so the circle spans x-4 to x+5.
	 */
	class ResJunctionSymbol extends LayerSymbolShape
	{
		ResJunctionSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc,
		                 Color fc)
		{
			int width = _junctionData.junctionWidth;
			int halfwidth = (int)(_junctionData.junctionWidth/2.0);
			g.setColor(_junctionData.fillColor);
			g.fillOval(x-halfwidth, y-halfwidth, width,width);
			g.setColor(_junctionData.outlineColor);
			g.drawOval(x-halfwidth, y-halfwidth, width,width);
			// The label is the fixed word Junction, 15 pixels right with its baseline 4 below the
			// point, over a white box reaching one ascent above the baseline; the caller's font is
			// put back afterward.
			if(_junctionData.drawName)
			{
				Font f = g.getFont();
				g.setFont(_junctionData.nameFont);
				FontMetrics metrics = g.getFontMetrics();
				int h = metrics.getHeight();
				int ascent = metrics.getAscent();
				g.setColor(Color.white);
				g.fillRect(x+15, y+4-ascent, (metrics.stringWidth("Junction")), h);
				g.setColor(_junctionData.fillColor);
				g.drawString("Junction", x+15, y+4);
				g.setFont(f);
			}
		}
	}

	/**
	 * Fixed 20 by 4 rectangle with its top-left corner on the point, coloured from the reach data;
	 * it overwrites the first four entries of the inherited xcoord and ycoord buffers, as the
	 * other bar shapes here do.
	 */
	class ResReachSymbol extends LayerSymbolShape
	{
		ResReachSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc,
		                 Color fc)
		{
			xcoord[0] = x+0; ycoord[0] = y+0;
			xcoord[1] = x+20; ycoord[1] = y+0;
			xcoord[2] = x+20; ycoord[2] = y+4;
			xcoord[3] = x+0; ycoord[3] = y+4;
			g.setColor(_reachData.fillColor);
			g.fillPolygon(xcoord, ycoord, 4);
			g.setColor(_reachData.outlineColor);
			g.drawPolygon(xcoord, ycoord, 4);
		}
	}


	/**
	 * Inherited triangle with outline and fill from the reservoir data; size is still passed
	 * through.
	 */
	class ResReservoirSymbol extends Triangle1Symbol
	{
		ResReservoirSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, _reservoirData.outlineColor, _reservoirData.fillColor);
		}
	}

	/**
	 * Inherited diversion shape with colours from the diversion data instead of the arguments.
	 */
	class ResDiversionSymbol extends DiversionSymbol
	{
		ResDiversionSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, _diversionData.fillColor, _diversionData.outlineColor);
		}
	}

	/**
	 * Fixed text 1.0 in 10-point plain SansSerif, baseline 10 pixels below the point, then the
	 * caller's font is restored.
	 */
	class RasStreamStationSymbol extends LayerSymbolShape
	{
		RasStreamStationSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			Font f = g.getFont();
			g.setFont(new Font("SansSerif", 0, 10));
			g.setColor(Color.black);
			g.drawString("1.0", x, y+10);
			g.setFont(f);
		}
	}

	/**
	 * Light grey 10 by 20 box with a black border, top-left corner on the point.
	 */
	class RasStructureSymbol extends LayerSymbolShape
	{
		RasStructureSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			g.setColor(Color.lightGray);
			g.fillRect(x, y, 10, 20);
			g.setColor(Color.black);
			g.drawRect(x, y, 10, 20);
		}
	}

	/**
	 * Dark green 20 by 2 strip, filled only.
	 */
	class RasCrossSectionSymbol extends LayerSymbolShape
	{
		RasCrossSectionSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			xcoord[0] = x+0; ycoord[0] = y+0;
			xcoord[1] = x+20; ycoord[1] = y+0;
			xcoord[2] = x+20; ycoord[2] = y+2;
			xcoord[3] = x+0; ycoord[3] = y+2;
			g.setColor(Color.green.darker());
			g.fillPolygon(xcoord, ycoord, 4);
		}
	}

	/**
	 * Dark blue 20 by 4 strip, filled only; same geometry as the reservoir-system reach but fixed
	 * colours.
	 */
	class RasReachSymbol extends LayerSymbolShape
	{
		RasReachSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			xcoord[0] = x+0; ycoord[0] = y+0;
			xcoord[1] = x+20; ycoord[1] = y+0;
			xcoord[2] = x+20; ycoord[2] = y+4;
			xcoord[3] = x+0; ycoord[3] = y+4;
			g.setColor(Color.blue.darker());
			g.fillPolygon(xcoord, ycoord, 4);
		}
	}

	/**
	 * Triangle with a blue outline and a fill made from RGB 0, 174, 206, created once per shape.
	 */
	class RasStorageAreaSymbol extends Triangle1Symbol
	{
		Color blue = new Color(0, 174, 206);
		RasStorageAreaSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, Color.BLUE, blue);
		}
	}


	/**
	 * Triangle with red outline and green fill, drawn the same as StudyImpactAreaSymbol.
	 */
	protected class ImpactAreaSymbol extends Triangle1Symbol
	{
		public ImpactAreaSymbol() { }
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, Color.red, Color.green);
		}
	}

	/**
	 * Triangle coloured from the study reservoir data's triangle outline and fill colours.
	 */
	class StudyReservoirSymbol extends Triangle1Symbol
	{
		StudyReservoirSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, _studyResDPData.triangleOutlineColor,
		_studyResDPData.triangleFillColor);
		}
	}

	/**
	 * Diversion shape using the study diversion fillColor for both colours, so outline and fill
	 * match.
	 */
	class StudyDiversionSymbol extends DiversionSymbol
	{
		StudyDiversionSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, _studyDiversionData.fillColor,
		_studyDiversionData.fillColor);
		}
	}

	/**
	 * 20 by 5 magenta bar with a dark grey outline.
	 */
	class StudyChannelModSymbol extends LayerSymbolShape
	{
		StudyChannelModSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			xcoord[0] = x+0; ycoord[0] = y+0;
			xcoord[1] = x+20; ycoord[1] = y+0;
			xcoord[2] = x+20; ycoord[2] = y+5;
			xcoord[3] = x+0; ycoord[3] = y+5;
			g.setColor(Color.magenta);
			g.fillPolygon(xcoord, ycoord, 4);
			g.setColor(Color.darkGray);
			g.drawPolygon(xcoord, ycoord, 4);
		}
	}

	/**
	 * 20 by 5 bar filled with the levee data colour, no outline.
	 */
	class StudyLeveeSymbol extends LayerSymbolShape
	{
		StudyLeveeSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			xcoord[0] = x+0; ycoord[0] = y+0;
			xcoord[1] = x+20; ycoord[1] = y+0;
			xcoord[2] = x+20; ycoord[2] = y+5;
			xcoord[3] = x+0; ycoord[3] = y+5;
			g.setColor(_studyLeveeData.fillColor);
			g.fillPolygon(xcoord, ycoord, 4);
		}
	}

	/**
	 * Shows an image loaded once, when the shape is built at class load; if loading gave null the
	 * symbol draws nothing, and the map panel as image observer is repainted while the image
	 * arrives.
	 */
	class StudyOtherProjSymbol extends LayerSymbolShape
	{
		Image _otherProjImage = null;
		StudyOtherProjSymbol()
		{
			_otherProjImage = RmaImage.loadURLImage(null, "Images/OtherProjUp.gif");
		}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			if(_otherProjImage == null)
				return;
			g.drawImage(_otherProjImage, x, y, AppDaddy.getFrame().getMapPanel());
		}
	}

	class StudyImpactAreaSymbol extends Triangle1Symbol
	{
		StudyImpactAreaSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, Color.red, Color.green);
		}
	}

	/**
	 * Filled circle centred on the point with diameter compPtWidth and, unlike the junction, no
	 * outline.
	 */
	class StudyCompPtSymbol extends LayerSymbolShape
	{
		StudyCompPtSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			int width = _studyCompPtData.compPtWidth;
			int halfwidth = (int)(width/2.0);
			g.setColor(_studyCompPtData.fillColor);
			g.fillOval(x-halfwidth, y-halfwidth, width,width);
		}
	}

	/**
	 * Triangle with black outline and blue fill.
	 */
	class StudyStorageSymbol extends Triangle1Symbol
	{
		StudyStorageSymbol() {}
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
			super.draw(g, x, y, size, Color.black, Color.blue);
		}
	}

}
