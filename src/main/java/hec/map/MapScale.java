package hec.map;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.util.List;

/**
* The MapScale holds scaling parameters for a 2-Dimensional map
* In a dual coordinate system such as <b><i>World</i></b> and <b><i>Local</i></b> coordinate systems
* the MapScale provides translations back and forth between systems
* The <b><i>World</i></b> coordinate system is used to describe objects to fixed coordinates
*  <br>ie.  Utm-Zone 10 positions or latitude/longitude
* The <b><i>Local</i></b> coordinate system is used by the drawing
* portion of a software system.
  These coordinates may be viewed on screen or maybe printed on paper
  or another hard drawing medium.
  <p>
  The Scale objects also hold methods for converting point lists for drawing.
 *
 */
public class MapScale
{
	/**
	 * Pan and zoom are kept inside this rectangle; _worldRect is the part currently visible.
	 */
	WorldRect _regionExtents = new WorldRect();  // this is a big rectangle
	WorldPt _origin = new WorldPt();
	double _zoom = 1;

	LocalRect _viewRect = new LocalRect();

	/**
	 * Ratio of y scale to x scale; 1 keeps world units square on screen.
	 */
	double _aniso = 1;
	WorldRect _worldRect = new WorldRect();
	double _xscale = 1;
	double _yscale = 1;

	/**
	 * While true, growRegionExtents replaces the extents instead of growing them.
	 */
	boolean _defaultRegionExtents = true;

	/**
	* Constructs an instance of MapScale
	*/
	public MapScale()
	{
		WorldRect rc = new WorldRect(-5000, 5000, 5000, -5000);
		// setRegionExtents clears the default flag and centers the origin; the lines below move
		// the origin, and the flag is set back so the placeholder extent is replaced by the first
		// real one.
		setRegionExtents(rc);
		WorldPt pt = new WorldPt(1000, 1000);

		setOrigin(pt);
		setZoom(0.2);
		_defaultRegionExtents = true;
	}

	/**
	 * copy ctor for MapScale
	 */
	public MapScale(MapScale scl)
	{
		// _defaultRegionExtents is not copied, so the copy keeps it true.
		_regionExtents.init(scl._regionExtents);
		_origin.init(scl._origin);
		_zoom = scl._zoom;
		_viewRect.init(scl._viewRect);
		_aniso = scl._aniso;
		_worldRect.init(scl._worldRect);
		_xscale = scl._xscale;
		_yscale = scl._yscale;
	};

	/**
	* These functions allow public access.  Otherwise derivation
	* is more appropriate
	*/
	public double getXScale()
	{
		return _xscale;
	}

	/**
	* These functions allow public access.  Otherwise derivation
	* is more appropriate
	*/
	public double getYScale()
	{
		return _yscale;
	}

	/**
	* These functions allow public access.  Otherwise derivation
	* is more appropriate
	*/
	public double getAvgW2LScale()
	{
		// Absolute values because _yscale is stored negative: 0.5 and -0.5 average to 0.5.
		return (Math.abs(_xscale) + Math.abs(_yscale)) / 2;
	}

	/**
	* returns true if the world pt is in world rect
	* @param wpt The world point
	*/
	public boolean contains(WorldPt wpt)
	{
		return _worldRect.contains(wpt);
	}

	/**
	* determines if this pt is in the view
	* @param pt The local point
	*/
	public boolean contains(LocalPt pt)
	{
		return _viewRect.contains(pt);
	}

	/**
	* Centers on the region extents at zoom 1
	*/
	public void showAll()
	{
		if(!_regionExtents.isValid()) return;
		_origin.e = (_regionExtents.e + _regionExtents.w) / 2;
		_origin.n = (_regionExtents.n + _regionExtents.s) / 2;
		// At zoom 1 the whole region extent fits the view.
		_zoom = 1;
		computeScaling();
	}

	/**
	* This defines the highest extent of the MapScale
	* what the is highest, this is usually an extent that
	* encompasses the (layers of maps, drawables, etc.)
	* @param rc The width and height define the scale
	* of this scale
	*/
	public void setRegionExtents(WorldRect rc)
	{
		if(rc == null || (!rc.isValid())) return;
		_regionExtents.init(rc);
		// Any earlier pan is discarded.
		_origin.e = (rc.w + rc.e) / 2;  // set Origin to center
		_origin.n = (rc.s + rc.n) / 2;
		_defaultRegionExtents = false;
		computeScaling();
	}

	/**
	 * This grow only allows the region extent to get bigger it cannot shrink
	 * @param rc the new extent rectangle to use
	 */
	public void growRegionExtents(WorldRect rc)
	{
		if(rc == null || (!rc.isValid()))
			return;
		if(_defaultRegionExtents == true)
		{
			setRegionExtents(rc);
			return;
		}
		_regionExtents.growToRect(rc);
		computeScaling();
	}

	/**
	 * Sets a flag when to tell the difference between
	 * a region that is set by the zoom /pan operation as oppossed
	 * to a region extent that is set by maps added
	 */
	 public void setDefaultRegionExtents(boolean onOff)
	 {
		 _defaultRegionExtents = onOff;
	 }

	/**
	* This defines the highest extent of the MapScale
	* what the is highest, this is usually an extent that
	* encompasses the (layers of maps, drawables, etc.)
	*/
	public WorldRect getRegionExtents()
	{
		return new WorldRect(_regionExtents);
	}

	/**
	* Sets the position in WorldPt coordinates where the
	* map center is.
	* @param p A WorldPt that can be any configuration base
	* on the user's needs.  With a utm coordinate system
	* (utm zone 10) it may be a northing easting or with
	* a local system it may be any measurement.
	**/
	public void setOrigin(WorldPt p)
	{
		_origin.init(p);
		computeScaling();
	}

	/**
	* Sets the position in WorldPt coordinates where the
	* map center is.
	* @param p A WorldPt that can be any configuration base
	* on the user's needs.  With a utm coordinate system
	* (utm zone 10) it may be a northing easting or with
	* a local system it may be any measurement.
	* @param computeScaling boolean indicating should recompute scaling and set up
	* the _worldRect.
	**/
	public void setOrigin(WorldPt p, boolean computeScaling)
	{
		_origin.init(p);
		// With false, _worldRect and the scales stay as computed before until the next
		// computeScaling.
		if(computeScaling)
			computeScaling();
	}

	/**
	* gets the origin
	*/
	public WorldPt getOrigin()
	{
		return new WorldPt(_origin);
	}

	/**
	* Zooming is a way to change the scale of the map to get
	* to a wider or narrower perspective.
	* Panning is simply computing a new _origin and leaving
	* the scale alone, holding the _origin at the center of the
	* _viewRect will cause the map to pan (or scroll).
	* @param z A multiplier of the previous scale.
	* ie. 0.5 will draw the scene to look
	* smaller or 2 will draw the scene to look bigger
	*/
	public void setZoom(double z)
	{
		_zoom = z;
		computeScaling();
	}

	/**
	* Get the zoom factor
	*/
	public double getZoom() { return _zoom; }

	/**
	* This defines the local extents of a scale
	* what is actually being drawn onto (the
	* screen or a page.)
	* @param rc dimensions in local coordinates
	* if theScale represents a scaling to .5 of some drawable
	* then the local width and height would be 1/2 of
	* the width and heights of the same extent of the WorldRect
	*/
	public void setViewRect(LocalRect rc)
	{
		_viewRect.init(rc);
		computeScaling();
	}

	/**
	* This defines the local extents of a scale
	* what is actually being drawn onto (the
	* screen or a page.)
	* @param d dimensions in local coordinates
	* if theScale represents a scaling to .5 of some drawable
	* then the local width and height would be 1/2 of
	* the width and heights of the same extent of the WorldRect
	*/
	public void setViewRect(Dimension d)
	{
		_viewRect.init(0, 0, d.width, d.height);
		computeScaling();
	}

	/**
	* gets the ViewRect inclosing extent defined by MapScale
	*/
	public LocalRect getViewRect()
	{
		return new LocalRect(_viewRect);
	}

	/**
	* gets the WorldRect inclosing extent defined by MapScale
	*/
	public WorldRect getWorldRect()
	{
		return new WorldRect(_worldRect);
	}

	/**
	* computes the scaling based on _origin, _zoom, _viewRect
	* called at each zoom or pan operation to recompute scale
	* after it verifies that there are no parameters missing.
	*/
	public boolean computeScaling()
	{
		// On any invalid input the previous scaling is kept and false returned; tiny zooms are
		// refused to avoid dividing by almost zero.
		if(!_regionExtents.isValid()) return false;
		if(!_origin.isValid())        return false;
		if(!_viewRect.isValid())      return false;
        if(_zoom < 1e-9)              return false;
		// A smaller _zoom asks for less world, so it draws at a larger scale.
		double w = _regionExtents.width() * _zoom;
		double h = _regionExtents.height() * _zoom;
		double xscl = _viewRect.width() / w;
		double yscl = _viewRect.height() / h;
		// The smaller scale wins so the requested area fits; the other axis shows extra. Region
		// 10000x10000, zoom 0.2, view 800x600: 0.4 and 0.3 give 0.3, so the window is about 2666.7
		// by 2000.
		if(yscl > (xscl * _aniso))
			yscl = xscl * _aniso;
		else
			xscl = yscl / _aniso;
		w = _viewRect.width() / xscl;
		h = _viewRect.height() / yscl;
		_xscale = xscl;
		// Negative because local y grows downward while northing grows upward.
		_yscale = -yscl;
		_worldRect.w = _origin.e - w / 2;
		_worldRect.e = _worldRect.w + w;
		_worldRect.n = _origin.n + h / 2;
		_worldRect.s = _worldRect.n - h;

		// A window wider than the region is centered on it; otherwise it slides back inside and
		// the origin follows. Region -5000..5000, width 2666.7 at origin 4500: east 5833.3 clamps
		// to 5000, west 2333.3, origin 3666.7.
		if(w > _regionExtents.width())
		{
			_origin.e = (_regionExtents.w + _regionExtents.e) / 2;
			double shift = (w - _regionExtents.width())/2;
			_worldRect.w = _regionExtents.w - shift;
			_worldRect.e = _worldRect.w + w;
		}
		else
		{
			if(_worldRect.w < _regionExtents.w)
			{
				_worldRect.w = _regionExtents.w;
				_worldRect.e = _worldRect.w + w;
				_origin.e = (_worldRect.w + _worldRect.e) / 2;
			}
			else
			{
				if(_worldRect.e > _regionExtents.e)
				{
					_worldRect.e = _regionExtents.e;
					_worldRect.w = _worldRect.e - w;
					_origin.e = (_worldRect.w+_worldRect.e )/2;
				}
			}
		}

		// Same clamping for the north-south direction.
		if(h > _regionExtents.height())
		{
			_origin.n = (_regionExtents.s + _regionExtents.n) / 2;
			double shift = (h -_regionExtents.height())/2;
			_worldRect.s = _regionExtents.s - shift;
			_worldRect.n = _worldRect.s + h;
		}
		else
		{
			if(_worldRect.s < _regionExtents.s )
			{
				_worldRect.s = _regionExtents.s;
				_worldRect.n = _worldRect.s + h;
				_origin.n = (_worldRect.s + _worldRect.n) / 2;
			}
			else
			{
				if(_worldRect.n > _regionExtents.n)
				{
					_worldRect.n = _regionExtents.n;
					_worldRect.s = _worldRect.n - h;
					_origin.n = (_worldRect.s + _worldRect.n) / 2;
				}
			}
		}
		return true;
	}

	/**
	* zoom in or out some fraction of the current scale
	* @param factor multiplication factor value of current scale
	*/
	public void zoomByFactor(double factor)
	{
		// The step is at least 0.1 and zoom stays within 0.00001 to 2; zoom 2 shows twice the
		// region width.
		if(factor < .1) factor = .1;
		double zm = _zoom * factor;
		if(zm < .00001) zm = .00001;
		if(zm > 2) zm = 2;
		_zoom = zm;
		computeScaling();
	}

	/**
	* zooms in so that the WorldRect of the new view is mapped to
	* the old view (or rather old _viewRect)
	* @param rc a LocalRect defining the bounds of the new view
	*/
	public boolean zoomIn(LocalRect rc)
	{
		if(!_viewRect.isValid()) return false;
		int top = rc.t;
		int bottom = rc.b;
		int left = rc.l;
		int right = rc.r;
		// Rectangles spanning under 20 world units in either direction are refused and nothing
		// changes.
		if(Math.abs(x2e(right) - x2e(left)) < 20) return false;
		if(Math.abs(y2n(top) -y2n(bottom)) < 20) return false;
		// The larger ratio keeps the whole rectangle visible: 200x100 in an 800x600 view gives
		// 0.25, not about 0.167.
		double factor = (double) rc.width() /_viewRect.width();
		double yfactor = (double) rc.height()/ _viewRect.height();
		if(factor < yfactor) factor = yfactor;
		int x = (rc.l + rc.r) / 2;
		int y = (rc.t + rc.b) / 2;
		// The new center is converted with the old scale, so this must come before computeScaling.
		_origin.e = x2e(x);
		_origin.n = y2n(y);
		if(factor < .1) factor = .1;
		double zm = _zoom * factor;
		if(zm < .00001) zm = .00001;
		if(zm > 2) zm = 2;
		_zoom = zm;
		computeScaling();
		return true;
	}

	/**
	* Generates an affine transformation to ajust a 2D shape
	* to be scaled drawn appropriate to the current MapScale paremeters.
	* @param transform pass null if you want this method to instantiate an AffineTransform
	*  otherwise, pass an instance to have the values set and returned.
	*/
	public AffineTransform world2LocalTransform(AffineTransform transform)
	{
		if(transform == null)
			transform = new AffineTransform();
		// AffineTransform composes these onto any transform passed in; in this order a point is
		// translated first, then scaled, giving (e - w) * xscale as in e2x.
		transform.scale(getXScale(), getYScale());
		transform.translate(-getWorldRect().w, -getWorldRect().n);
		return transform;
	}
	/**
	* Generates an affine transformation to ajust a 2D shape
	* from it's current mapScale parameters to world coordinates.
	* @param transform pass null if you want this method to instantiate an AffineTransform
	*  otherwise, pass an instance to have the values set and returned.
	*/
	public AffineTransform local2WorldTransform(AffineTransform transform)
	{
		if(transform == null)
			transform = new AffineTransform();
		transform.translate(getWorldRect().w, getWorldRect().n);
		transform.scale(1 / getXScale(), 1 / getYScale());
		return transform;
	}
	/**
	* Converts from current scale and origin to local x coordinates
	* @param e An easting in world coordinates.
	*/
	public int e2x(double e)
	{
		// The cast truncates toward zero, so -0.5 becomes 0, not -1.
		return (int)((e - _worldRect.w) * _xscale );
	}

	/**
	* Converts from current scale and origin to local y coordinates
	* @param n A northing in world coordinates.
	*/
	public int n2y(double n)
	{
		return (int)((n - _worldRect.n) * _yscale);
	}

	/**
	* Converts from current scale and origin to world easting coordinates
	* @param x An x value in local coordinates.
	*/
	public double x2e(int x)
	{
		return x / _xscale + _worldRect.w;
	}

	/**
	* Converts from current scale and origin to world northing coordinates
	* @param y A y value in local coordinates.
	*/
	public double y2n(int y)
	{
		return y / _yscale + _worldRect.n;
	}


	/**
	* Converts from World Point to Local Point
	* @param wpt the world point to convert
	* @param lpt receives the local coords
	*/
	public void wp2lp(WorldPt wpt, LocalPt lpt)
	{
		lpt.x = (int)((wpt.e - _worldRect.w) * _xscale);
		lpt.y = (int)((wpt.n - _worldRect.n) * _yscale);
	}

	/**
	* Convenience method for WorldPt to LocalPt
	* @return wpt Creates new LP instance 
	*/
	public LocalPt wp2lp(WorldPt wpt)
	{
		LocalPt lpt = new LocalPt();
		wp2lp(wpt, lpt);
		return lpt;
	}

	/**
	* Converts from Local Point to World Point
	* @param lpt the local point to convert
	* @param wpt receives the world coords
	*/
	public void lp2wp(LocalPt lpt, WorldPt wpt)
	{
		wpt.e = lpt.x / _xscale + _worldRect.w;
		wpt.n = lpt.y / _yscale + _worldRect.n;
	}

	/**
	* Convenience method for LocalPt to WorldPt
	* @return lpt Creates new WP instance 
	*/
	public WorldPt lp2wp(LocalPt lpt)
	{
		WorldPt wpt = new WorldPt();
		lp2wp(lpt, wpt);
		return wpt;
	}

	/**
	* Converts from World Rect to local Rect
	* @param wr WorldRect to convert
	* @return lr returns lr
	*/
	public LocalRect wr2lr(WorldRect wr)
	{
		LocalRect lr = new LocalRect();
		lr.l = e2x(wr.w);
		lr.r = e2x(wr.e);
		lr.t = n2y(wr.n);
		lr.b = n2y(wr.s);
		return lr;
	}

	/** Function to convert LocalRect to WorldRect
	* @param lr lr is converted to world based on this MapScale
	* @return new WorldRect
	*/
	public WorldRect lr2wr(LocalRect lr)
	{
		WorldRect wr = new WorldRect();
		wr.w = x2e(lr.l);
		wr.e = x2e(lr.r);
		wr.n = y2n(lr.t);
		wr.s = y2n(lr.b);
		return wr;
	}

	/**
	* Shared buffers of local x and y coordinates filled by wenTolen
	*/
	static public int[] le = new int[50000];
	/**
	 * Shared by every MapScale, so each call overwrites what an earlier one left.
	 */
	static public int[] ln = new int[50000];

	public void wenTolen(
		List ptList,
		int pt0,
		int numpt,
		int len0,
		int dir)
	{
		if(ptList == null) return;
		if(numpt < 0) return;
		// The caller must keep len0 + numpt within 50000 and pt0 + numpt within the list.
		if(numpt >= 50000) numpt = 50000;
		// A positive dir keeps list order; otherwise le[len0] gets the last point, pt0 + numpt -
		// 1.
		if(dir > 0)
		{
			for( int i=0; i<numpt; i++ )
			{
				WorldPt pt = (WorldPt) ptList.get(pt0+i);
				le[len0+i] = (int)((pt.e - _worldRect.w) * _xscale);
				ln[len0+i] = (int)((pt.n - _worldRect.n) * _yscale);
			}
		}
		else
		{
			for( int i=0; i<numpt; i++ )
			{
				WorldPt pt = (WorldPt) ptList.get(pt0+numpt-1-i);
				le[len0+i] = (int)((pt.e - _worldRect.w) * _xscale);
				ln[len0+i] = (int)((pt.n - _worldRect.n) * _yscale);
			}
		}
	}

	public void wenTolen(
		WorldPt pt,
		int len0)
	{
		le[len0] = (int)((pt.e - _worldRect.w) * _xscale);
		ln[len0] = (int)((pt.n - _worldRect.n) * _yscale);
	}
}
