package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * This class is used to represent StoragePool in the Project Study hierarchy
 * 
 */
public class StoragePool extends Project 
	implements Serializable, AsciiSerializable, 
	StudyRegion {

	static final long serialVersionUID = -831239624550836867L;

	public static final String MENU_NAME = "Off Channel Storage Area";

	private WorldRegion _region = new WorldRegion();

	/**
	 * Keeps the caller's region object as-is, unlike copyInto, and recomputes the reference point
	 * as the mean, e.g. corners (0,0), (4,0), (4,4), (0,4) give (2,2).
	 */
	public void setRegion (WorldRegion region) {
		_region = region;
		updateReferencePt();		
	}

	/**
	 * returns region
	 * @return region
	 */

	public WorldRegion getRegion () {
		return _region;
	}

	public String getUserDisplayedType() {
		return "OffChannel Storage";
	}

	/**
	 * returns unique name portion of label
	 *
	 * @return label name
	 */
	public String getLabelName() {
		return "Off Channel Storage Area";
	}

	/**
	 * When the reference point is invalid, it takes a copy of the region's first point;
	 * an empty region throws ArrayIndexOutOfBoundsException.
	 */
	public WorldPt getReferencePt () {
		if (_referencePt.isValid())
			return _referencePt;

		_referencePt.init((WorldPt) _region.pts.elementAt(0));
		return _referencePt;
	} 

	private void updateReferencePt () {
		int count = 0;
		 for (int i = 0; i < _region.pts.size(); i++) {
			WorldPt pt = (WorldPt) _region.pts.elementAt(i);
			if (pt != null) {
				if (count++ == 0)
					_referencePt.init(pt);
				else {
					_referencePt.e += pt.e;
					_referencePt.n += pt.n;
				}
			}
		}
		// The divisor counts the non-null points only.
		double xnum = (double) count;
		if (xnum > 1) {
			_referencePt.e /= xnum;
			_referencePt.n /= xnum;
		}
	}

    // called to load in storage pool state data

	public boolean loadData() {
		if(!_loaded || _outOfDateData) {
			Object obj = _dataList.loadObject(this);
			if(obj instanceof StoragePool) {
				copyInto((StoragePool)obj);
			}
			if(super.loadData()) {
				_loaded = true;
			}
			setModified(false);
		}
		return _loaded;
	}

	/*
	*	populate with state data
	*/
	
	public void copyInto(StoragePool sp) {
		// A null source is ignored; the region is cloned so the two pools do not share it.
		if(sp == null) {
			return;
		}
		// copy into the things that are saved in the state file
		super.copyInto(sp);
		_region = (WorldRegion)sp._region.clone();
	}

	public Object getFieldObject(Field fld) {
		try {
			Object obj = fld.get(this);
			return obj;
		} 
		catch (IllegalAccessException e) {
			return super.getFieldObject(fld);
		}
	}

	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		} 
		catch (IllegalAccessException e) {
			return super.setFieldObject(fld, fobj);
		}
		catch (IllegalArgumentException e) {
			return super.setFieldObject(fld, fobj);
		}
	}
}
