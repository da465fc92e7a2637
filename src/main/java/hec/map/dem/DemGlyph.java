/*
 * Renders a DemMap as a shaded colour image and answers elevation queries for it. createImage
 * walks the map's enumerator and colours each cell from the data record's colour contour,
 * optionally dimmed by a light-direction shade. It passes the pixel array to AWT and waits on a
 * MediaTracker. draw copies the part of that image that lies inside the screen view, rebuilding it
 * first when the record is marked modified. fillMap builds or drops the image, so draw paints
 * nothing until a load, and drawElevationStats reuses the enumerator to summarise the cells inside
 * a selected region.
 */
package hec.map.dem;

import hec.map.ElevationGlyph;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.LocalRegion;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.io.Serializable;
import java.util.Date;

import rma.util.ColorContour;
import rma.util.RMAIO;

/** Draws a DEM as a shaded image in the correct position on the map
*/
public class DemGlyph extends MapGlyph implements Serializable, ImageObserver, ElevationGlyph
{

	protected Image        _img             = null
		                   ;
	protected int          _areaWidth       = Integer.MIN_VALUE
		                   ;
	protected int          _areaHeight      = Integer.MIN_VALUE
		                   ;
	/**
	 * Created on the first createImage with the map panel as its component, then reused so each
	 * replaced image can be removed from it.
	 */
	protected MediaTracker _tracker         = null
		                   ;

	public DemGlyph( MapPanel panel, DemMap map )
	{
		super();
		setMapPanel ( panel );
		setMap( map );
		_areaWidth  = map.getAreaWidth();
		_areaHeight = map.getAreaHeight();
	}

	/** Builds the image when loading, otherwise releases it */
	public void fillMap( boolean load )
	{
		super.fillMap( load );
		if( load == true )
			createImage();
		else
		{
			if( _img != null )
			{
				try
				{
					// The image leaves the tracker before the reference is cleared; after this,
					// draw returns at once until the next load.
					_tracker.removeImage( _img );
				}
				catch( Exception e ) { System.out.println( "Error removing image from tracker.  " + e ); }
				_img = null;
			}
		}
	}
	/** Returns the elevation at pt */
	public double getElevation( WorldPt pt )
	{
		DemMap map = (DemMap)_map;
		return map.getElevation( 0, 0, pt );
	}
	/** Returns the maximum elevation in the map */
	public double getMaximumElevation()
	{
		DemMap map = (DemMap)_map;
		return map.getMaximumElevation();
	}
	/** Returns the minimum elevation in the map */
	public double getMinimumElevation()
	{
		DemMap map = (DemMap)_map;
		return map.getMinimumElevation();
	}
	protected void createImage()
	{
		// A MediaTracker needs a component, so no image is built without a panel.
		if( _mapPanel == null )
			return;
		try
		{
			long t1 = new Date().getTime();

			DemGlyphDataRecord  data = (DemGlyphDataRecord)getDataRecord();
			// A missing record is created and attached. A record whose getSet is false is given
			// this glyph before its colour and light options are read.
			if( data == null )
			{
				data = new DemGlyphDataRecord();
				setDataRecord( data );
			}

			if( data.getSet() == false )
				data.setGlyph( this );

			DemMap      map  = (DemMap)_map;
			_areaWidth       = map.getAreaWidth();
			_areaHeight      = map.getAreaHeight();

			map.getExtent();

			int [] pix = new int[ _areaHeight * _areaWidth ];
			// Pixels fill bottom row first, because the enumerator gives each column south to
			// north while image row 0 is the top. With width 4 and height 3, the indexes run 8, 4,
			// 0, then wrap to 9, 5, 1 for the next column.
			int    pixIdx      = (_areaHeight * _areaWidth ) - _areaWidth;
			int    ii = 0;

			double aa = data.getAspectAngle();
			// The aspect angle, shifted by 90, sets the horizontal direction of the light.
			// Together with a vertical part of 0.5, the vector is scaled to length one so the dot
			// product below is a cosine.
			double theta = -0.017453292519943295 * ( aa - 90.0 );
			double cosTheta = Math.cos( theta );
			double sinTheta = Math.sin( theta );
			double sinPhi = 0.5;
			double aaMag = Math.sqrt(cosTheta * cosTheta + sinTheta * sinTheta + sinPhi * sinPhi);
			cosTheta /= aaMag;
			sinTheta /= aaMag;
			sinPhi /= aaMag;

			double [] vec0 = new double[3];
			double [] vec1 = new double[3];
			double [] cross = new double[3];

			DemEnumerator enumerator = map.getEnumerator(0,0);
			while( enumerator.hasMoreElevations() )
			{
				double val = enumerator.nextElevation();
				// Positive infinity is the end marker and takes no pixel, so the index does not
				// move.
				if( val == Double.POSITIVE_INFINITY )
					continue;
				else if( val == Double.NEGATIVE_INFINITY )
				{
					// A cell with no data gets 0, which in the default ARGB pixel layout is fully
					// transparent.
					pix[ pixIdx ] = 0;
					pixIdx -= _areaWidth;
					if( pixIdx < 0 )
					{
						ii++;
						pixIdx = ( _areaHeight * _areaWidth ) - _areaWidth + ii;
					}
				}
				else
				{
					ColorContour cc = data.getColorContour();

					double lafc = 1.0;
					if (data.getAspectEnabled())
					{
						double eleN = enumerator.northElevation();
						double eleE = enumerator.eastElevation();
						double eleS = enumerator.southElevation();
						double eleW = enumerator.westElevation();
						// A missing neighbour is replaced by the centre value, so at an edge the
						// slope uses only the other side.
						if (eleN == Double.NEGATIVE_INFINITY) eleN = val;
						if (eleS == Double.NEGATIVE_INFINITY) eleS = val;
						if (eleW == Double.NEGATIVE_INFINITY) eleW = val;
						if (eleE == Double.NEGATIVE_INFINITY) eleE = val;
						// The two vectors span twice the cell size east-west and north-south, with
						// the elevation difference multiplied by 10. Their cross product is the
						// surface normal.
						vec0[0] = 2.0*map.getResolutionX(); vec0[1] = 0.0; vec0[2] = (eleE - eleW)*(10.0);
						vec1[0] = 0.0; vec1[1] = 2.0*map.getResolutionY(); vec1[2] = (eleN - eleS)*(10.0);
						cross[0] = vec0[1]*vec1[2] - vec0[2]*vec1[1];
						cross[1] = vec0[2]*vec1[0] - vec0[0]*vec1[2];
						cross[2] = vec0[0]*vec1[1] - vec0[1]*vec1[0];
						double nMag = Math.sqrt(cross[0]*cross[0]+cross[1]*cross[1]+cross[2]*cross[2]);
						double dot = 1.0;
						if (nMag != 0.0)
							dot = (cosTheta * cross[0] + sinTheta * cross[1] + sinPhi * cross[2])/nMag;
						// Flipping a downward normal makes the shade independent of the sign of
						// the resolutions.
						if (cross[2] < 0.0)
							dot *= -1.0;
						// A dot of 1 gives 1.0, a dot of 0 gives about 0.56 and a dot of -1 about
						// 0.11, so no cell goes fully dark; 1.0 is also kept when shading is off.
						lafc = (dot + 1.25)/2.25;
					}

					Color color  = cc.getColor( val, lafc );

					int  rgb   = color.getRGB();
					pix[ pixIdx ] = rgb;

					pixIdx -= _areaWidth;
					if( pixIdx < 0 )
					{
						ii++;
						pixIdx = ( _areaHeight * _areaWidth ) - _areaWidth + ii;
					}
				}
			}
			if( _tracker == null )
				_tracker =  new MediaTracker( _mapPanel );

			MemoryImageSource mis = new MemoryImageSource( _areaWidth, _areaHeight, pix, 0, _areaWidth );

			if( _img != null )
			{
				try
				{
					_tracker.removeImage( _img );
				}
				catch( Exception e ) { System.out.println( "Error removing image from tracker.  " + e ); }
			}
			_img = Toolkit.getDefaultToolkit().createImage( mis );
            _tracker.addImage( _img, 0 );
			try
			{
				// waitForAll blocks until the image has been produced from the pixel array, so
				// draw never uses a half-built image.
				_tracker.waitForAll();
			}
			catch( Exception e ) { System.out.println( "Error waiting for image from tracker.  " + e ); }

			long t2 = new Date().getTime();
			System.out.println( "**  Dem Glyph Image Build took  " + new Long( t2-t1 ).toString() + " ms." );
		}
		catch( Exception e )
		{
			e.printStackTrace();
			System.out.println( e );
		}
	}

	/** Draws the image
	*/
	public void draw( Graphics g, MapScale scl )
	{
		if( _img == null )
			return;

		DemGlyphDataRecord dr = (DemGlyphDataRecord)getDataRecord();
		// Option changes mark the record modified, so the image is rebuilt on the next draw and
		// the flag is cleared to build it only once.
		if (dr.isModified())
		{
			createImage();
			dr.setModified(false);
		}

		//** Find the screen extent
		WorldRect swr = scl.getWorldRect();  // screen extent

		//** Find the map extent
		WorldRect mwr = _map.getExtent();    // map extent

		// **  Find the part of the map in view on the screen  **
		WorldRect  iwr = swr.getIntersection( mwr ); // intersection

		if( _paintOk && (iwr != null ) )
		{
			if( _areaWidth  == Integer.MIN_VALUE ) return;
			if( _areaHeight == Integer.MIN_VALUE ) return;

			//** Converted 'world' to 'image' scalers
			double xscl = (double)_areaWidth / (mwr.e - mwr.w);
			// Pixels per world unit: a map 100 units wide and 50 pixels wide gives 0.5.
			double yscl = (double)_areaHeight/ (mwr.n - mwr.s);

			// **  destination rectangle on the screen  **
			LocalRect  ilr = scl.wr2lr( iwr );
			scl.getZoom();

			int dx1 =         ilr.l;
			int dy1 =         ilr.t;
			int dx2 =         ilr.r;
			int dy2 =         ilr.b;

			// **  SOURCE rectangle on the bitmap  **
			int sx1 = (int)((iwr.w - mwr.w)    *  xscl );
			// Source rows are counted from the map's north edge because image row 0 is the
			// northmost. At a scale of 0.5, an intersection starting 20 units east of the map's
			// west edge starts at source column 10.
			int sy1 = (int)((mwr.n - iwr.n)    *  yscl );
			int sx2 = (int)( (iwr.e - mwr.w)   *  xscl );
			int sy2 = (int)( (mwr.n - iwr.s)   *  yscl );

			// **  paint the picture  **
			if (g instanceof Graphics2D)
			{
				Graphics2D g2 = (Graphics2D)g;

				Composite oldac = g2.getComposite();
				// The record's alpha blends the image over what is already drawn, and the previous
				// composite is restored afterwards; nothing is painted on a plain Graphics.
				AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, dr.getAlpha());
				g2.setComposite(ac);
				g.drawImage( _img, dx1,dy1,dx2,dy2, sx1,sy1,sx2,sy2, this );
				if (oldac != null)
					g2.setComposite(oldac);
			}
		}
	}

	public boolean imageUpdate(Image img,
							  int infoflags,
							  int x,
							  int y,
							  int width,
							  int height)
	{
		// Returning false tells AWT this observer wants no more updates, since the image is
		// complete after the tracker wait.
		return false;
	}

	/** Returns the elevation at the given screen position */
	public float getElevationAt( int ix, int iy ){
		// The screen point goes through the panel's scale into world coordinates before the
		// lookup.
		WorldPt wpt = new WorldPt( _mapPanel.scale().x2e(ix), _mapPanel.scale().y2n(iy) );
		return (float) getElevation( wpt );
	}

	/** Draw statistics for a selected area on the Z data.
	*  @param g Graphics object to draw into
	*  @param region LocalRegion the selected area in local coordinates of the _mapPanel  */
	public void drawElevationStats( Graphics g, LocalRegion region ){
		MapScale scl = _mapPanel.scale();
		WorldRegion wreg = new WorldRegion();
		for (int kk = 0; kk < region.pts.size(); kk++) {
			wreg.pts.addElement( scl.lp2wp( (LocalPt)region.pts.elementAt(kk) ) );
		}
		new LocalPt();
		double elmax = Double.NEGATIVE_INFINITY;
		double elmin = Double.MAX_VALUE;
		double elmean = 0.0;
		double elarea = 0.0;
		int icnt = 0;
		g.setPaintMode();
	  	g.setColor( Color.lightGray );
		DemMap      map  = (DemMap)_map;
		DemEnumerator enumerator = map.getEnumerator(0,0);
		while( enumerator.hasMoreElevations() )
		{
			double val = enumerator.nextElevation();
			if( val == Double.POSITIVE_INFINITY )       continue;
			if( val == Double.NEGATIVE_INFINITY )       continue;

			WorldPt pt = enumerator.currentLocation();
			// Only cells with data whose location lies inside the selected world region count.
			// elmin starts at Double.MAX_VALUE, so the first such cell sets both extremes.
			if (wreg.contains(pt)) {
				if (elmax < val) elmax = val;
				if (elmin > val) elmin = val;
				elmean += val;
				icnt++;
			}
		}
		if (icnt > 0)
		{
			elmean /= (double)icnt;
			// Area is the cell count times the size of one cell: 12 cells at 30 by 30 give 10800.
			elarea = (double)icnt * map.getResolutionX() * map.getResolutionY();
		}
		LocalPt lp = region.getCenterPt();
		g.setPaintMode();
		g.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		FontMetrics fm = g.getFontMetrics();

		if (icnt > 0)
		{
			String str1 = "MAX: "  + RMAIO.setPrecision2( elmax , 0 );
			String str2 = "MIN: "  + RMAIO.setPrecision2( elmin , 0 );
			String str3 = "AVG: "  + RMAIO.setPrecision2( elmean, 0 );
			String str4 = "AREA: " + RMAIO.setPrecision2( elarea, 0 );
			int h = (fm.getHeight())*4;
			int w = fm.stringWidth( str4 );
			g.setColor(Color.white);
			// The white box is four line heights tall and as wide as the AREA line. Its top sits a
			// max ascent above the first baseline, which is at the region's centre.
			g.fillRect( lp.x-1, lp.y-fm.getMaxAscent()-1, w+2, h+2 );
			g.setColor(Color.black);
			g.drawString(str1, lp.x, lp.y); lp.y += fm.getHeight();
			g.drawString(str2, lp.x, lp.y); lp.y += fm.getHeight();
			g.drawString(str3, lp.x, lp.y); lp.y += fm.getHeight();
			g.drawString(str4, lp.x, lp.y);
		}
		else
		{
			String str1  = "NO POINTS SELECTED";

			int h = (fm.getHeight());
			int w = fm.stringWidth( str1 );
			g.setColor(Color.white);
			g.fillRect( lp.x-1, lp.y-fm.getMaxAscent()-1, w+2, h+2 );
			g.setColor(Color.black);
			g.drawString(str1, lp.x, lp.y);
		}
	}
}
