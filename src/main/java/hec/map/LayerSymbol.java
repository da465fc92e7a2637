package hec.map;

import hec.map.streamAlignment.StreamAlignmentDrwPro;
import hec.map.streamAlignment.StreamAlignmentProps;

import java.awt.Color;
import java.awt.Graphics;

/** 
 * A class to hold layer symbols
 */
public class LayerSymbol 
{  
//	Helper to make multiple shapes from basic shape array
	public class LayerSymbolShape
	{
		protected LayerSymbolShape()
		{
		}

		/**
		 * Draws nothing; subclasses supply the geometry.
		 */
		public void draw(Graphics g, int x, int y, float size, Color lc, Color fc)
		{
		}
	}

///////////////STREAMFLOWSYMBOL//////////////////////////////////////
class StreamReachSymbol extends LayerSymbolShape {
    StreamReachSymbol()
    {    
    }

    /**
     * Fills a 20 x 4 bar whose top-left corner is at (x, y). Size and fill color are ignored, and
     * the line color is replaced by the stream color from the drawing properties.
     */
    public void draw(
        Graphics g,
        int x,
        int y,
        float size,
        Color lc,
        Color fc)
    {
        // The coordinate arrays are static and shared by every shape, so each draw fills them
        // right before use.
        xcoord[0] = x+0;
        ycoord[0] = y+0;
        xcoord[1] = x+20;
        ycoord[1] = y+0;
        xcoord[2] = x+20;
        ycoord[2] = y+4;
        xcoord[3] = x+0;
        ycoord[3] = y+4;
        lc = _streamDrawProp.getDrawingProperties().getStreamColor();
        g.setColor(lc);
        g.fillPolygon(xcoord,ycoord,4);
    }
    
}


///////////////STREAMFLOWSYMBOL//////////////////////////////////////
    class StreamJunctionSymbol extends LayerSymbolShape {
    StreamJunctionSymbol()
    {    
    }

    public void draw(
        Graphics g,
        int x,
        int y,
        float size,
        Color lc,
        Color fc)
    {
    
    // With width 5, halfwidth is 2, so the 5 x 5 oval's corner sits at (x-2, y-2).
    int width = 5;
    int halfwidth = width/2;
                g.setColor(Color.green);
                g.fillOval(x-halfwidth,y-halfwidth,width,width);
                g.drawOval(x-halfwidth,y-halfwidth,width,width);  
    }
}

///////////////STREAMFLOWSYMBOL//////////////////////////////////////
class StreamNodeSymbol extends LayerSymbolShape {
    StreamNodeSymbol()
    {    
    }

    public void draw(
        Graphics g,
        int x,
        int y,
        float size,
        Color lc,
        Color fc)
    {
                        g.setColor(new Color(0,128,0));
                        // A 7 x 7 circle starting at (x-3, y-3) spans x-3..x+3, so it is centered
                        // on (x, y).
                        g.fillOval(x-3,y-3,7,7);
                        g.setColor(new Color(0,64,0));
                        g.drawOval(x-3,y-3,7,7);
    }
    
}


	////////// TRIANGLE1 //////////////////////////
	public class Triangle1Symbol extends LayerSymbolShape
	{
		protected Triangle1Symbol()
		{
		}

		/**
		 * Apex-up triangle centered near (x, y). For size 10 at (50, 50) the points are (50,45),
		 * (45,55), (55,55). A null color skips that pass.
		 */
		public void draw(
			Graphics g,
			int x,
			int y,
			float size,
			Color lc,
			Color fc)
		{
			xcoord[0] = x;
			xcoord[1] = x - (int)(size / 2);
			xcoord[2] = xcoord[1] + (int)size;

			ycoord[0] = y - (int)(size / 2);
			ycoord[1] = ycoord[0] + (int)size;
			ycoord[2] = ycoord[1];

			if (fc != null)
			{
				g.setColor(fc);
				g.fillPolygon(xcoord, ycoord, 3);
			}
			if (lc != null)
			{
				g.setColor(lc);
				g.drawPolygon(xcoord, ycoord, 3);
			}
		}
	}

	////////////////////////// DIVERSION ///////////////////////
	public class DiversionSymbol extends LayerSymbolShape
	{
		protected DiversionSymbol()
		{
		}

		/**
		 * Draws with its top-left at x, y, ignoring size. The bar runs over x+0..10, y+6..9,
		 * and the arrowhead spans x+10..15. The line color fills and the fill color outlines.
		 */
		public void draw(
			Graphics g,
			int x,
			int y,
			float size,
			Color lc,
			Color fc)
		{
			g.translate(x, y);
			xcoord[0] = 0;
			ycoord[0] = 6;
			xcoord[1] = 10;
			ycoord[1] = 6;
			xcoord[2] = 10;
			ycoord[2] = 9;
			xcoord[3] = 0;
			ycoord[3] = 9;

			g.setColor(lc);
			g.fillPolygon(xcoord, ycoord, 4);
			g.setColor(fc);
			g.drawPolygon(xcoord, ycoord, 4);

			xcoord[0] = 10;
			xcoord[1] = 10;
			xcoord[2] = 15;

			ycoord[0] = 3;
			ycoord[1] = 12;
			ycoord[2] = 8;

			g.setColor(lc);
			g.fillPolygon(xcoord, ycoord, 3);
			g.setColor(fc);
			g.drawPolygon(xcoord, ycoord, 3);
			g.translate(-x, -y);
		}
	}

	/**
	 * Order matters: _typeArray refers to these by index, and those indexes are the STREAM_*
	 * constants.
	 */
	protected LayerSymbolShape[] _shapeArray =
	{
            new StreamReachSymbol(),
            new StreamJunctionSymbol(),
            new StreamNodeSymbol(),
	};

	/** Represents a symbol type */
	public class SymbolType
	{
		/**
		 * Construct a symbol type from the specified shape(s).
		 * 
		 * @param ofshape a shape to represent the outline and fill
		 * @param lshape a shape to represent the lines and points
		 * @param fill true if this symbols should be filled 
		 */
		public SymbolType(
			LayerSymbolShape ofshape,
			LayerSymbolShape lshape,
			boolean fill)
		{
			_outlineAndFillShape = ofshape;
			_lineShape = lshape;
			_fill = fill;
		}

		/////////////////////////////////////////////
		public void draw(
			Graphics g,
			int x,
			int y,
			float size,
			Color lc,
			Color fc)
		{
			// Clearing fc makes shapes that test it for null skip their fill.
			if (!_fill) /* no fill */
			{
				fc = null;
			}
			if (_outlineAndFillShape != null)
			{
				_outlineAndFillShape.draw(g, x, y, size, lc, fc);
			}
			if (_lineShape != null)
			{
				_lineShape.draw(g, x, y, size, lc, fc);
			}
		}

		LayerSymbolShape _outlineAndFillShape = null;
		LayerSymbolShape _lineShape = null;
		boolean _fill = false;

	} // end of SymbolType 

	/**
	 * Index i must match the STREAM_* constant of the same symbol. Adding an entry changes
	 * NUM_SYMBOL_TYPES.
	 */
	protected SymbolType[] _typeArray =
	{
            new SymbolType(_shapeArray[0], null, true),	   // Stream reach symbol
            new SymbolType(_shapeArray[1], null, true),	   // Stream junction symbol
            new SymbolType(_shapeArray[2], null, true),	   // Stream node symbol
	};

	public final int NUM_SYMBOL_TYPES = _typeArray.length;

	/**
	 * Single shared instance behind the static draw methods.
	 */
	protected static final LayerSymbol _theSymbol = new LayerSymbol();

	//////////////////// public static methods /////////////////
	public static int numSymbols()
	{
		return (_theSymbol.NUM_SYMBOL_TYPES);
	}

	public static void draw(
		Graphics g,
		int x,
		int y,
		int type,
		Color lineclr,
		Color fillclr,
		float size)
	{
		// Wraps any type into range. With 3 types, 5 becomes 2 and -2 becomes 2.
		int mtype = Math.abs(type % _theSymbol.NUM_SYMBOL_TYPES);
		_theSymbol._typeArray[mtype].draw(
			g,
			x,
			y,
			size,
			lineclr,
			fillclr);
	}

	/**
	 * No wrapping: a type outside 0..NUM_SYMBOL_TYPES-1 throws ArrayIndexOutOfBoundsException.
	 */
	public static void draw2(
		Graphics g,
		int x,
		int y,
		int type,
		Color lineclr,
		Color fillclr,
		float size)
	{
		_theSymbol._typeArray[type].draw(g, x, y, size, lineclr, fillclr);
		
	}
	/**
	 * Read by StreamReachSymbol on every draw for the stream color.
	 */
	protected StreamAlignmentProps _streamDrawProp = StreamAlignmentDrwPro.getInstance();  
	/**
	 * Sized 8; the shapes here use at most 4 points.
	 */
	protected static  int[] xcoord = new int[8];
	protected static  int[] ycoord = new int[8];  
        
	// Definitions for symbol types

	public static final int STREAM_REACH_SYMBOL = 0;
        public static final int STREAM_JUNCTION_SYMBOL = 1;
        public static final int STREAM_NODE_SYMBOL = 2;
}
