/*
 * Holds the ordered list of InundationLayers for one named parameter, one layer per exceedence
 * probability. It passes growExtents, load and unload on to each layer in list order. Layers are
 * reached by index through get, which clears the sort flag that addInundationLayer sets. validate
 * checks a map URL against the class name the parameter records.
 */
package hec.map.inundation;

import hec.lang.NamedType;
import hec.map.WorldRect;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

/** a stack of InundationLayers
 */
public class InundationParameter
	extends NamedType
{
	String _mapClassName;
	List _inundationLayers = null;
	/**
	 * Set only by addInundationLayer; the addExceedenceProbability overloads leave it unchanged.
	 */
	transient boolean _needToSort = false;

	public InundationParameter()
		{ _inundationLayers = new Vector(); }

	public InundationParameter(String parameter)
	{
		super(parameter);
        _inundationLayers = new Vector();
	}

	public String getMapClassName() { return _mapClassName; }

	public void addExceedenceProbability(int idx, Double exceedenceProbability)
	{
		InundationLayer il = new InundationLayer(exceedenceProbability.doubleValue());
    	// List.add rejects an index below zero or above size() with IndexOutOfBoundsException.
    	_inundationLayers.add(idx, il);
	}

	public void addExceedenceProbability(Double exceedenceProbability)
	{
		InundationLayer il = new InundationLayer(exceedenceProbability.doubleValue());
		_inundationLayers.add(il);
	}

    public void removeExceedenceProbability(Double exceedenceProbability)
    {
		int ii;
		for (ii = 0; ii < _inundationLayers.size(); ii++) {
			InundationLayer il = (InundationLayer)_inundationLayers.get(ii);
			// Removes every layer with exactly this probability, and ii-- re-examines the slot the
			// next element shifts into. For probabilities [0.1, 0.1, 0.5] and 0.1, both 0.1 layers
			// go and [0.5] remains.
			if (il.getExceedenceProbability() == exceedenceProbability.doubleValue()) {
				_inundationLayers.remove(il);
				ii--;
			}
		}
    }

	public void addInundationLayer(InundationLayer il)
	{
        _inundationLayers.add(il);
        _needToSort = true;
    }

    public int size()
    {
		if (_inundationLayers == null)
			return -1;
		return _inundationLayers.size();
    }

    public InundationLayer get(int index)
    {
		if (_inundationLayers == null)
			return null;
		if (_needToSort)
			sort();
		return (InundationLayer)_inundationLayers.get(index);
	}

	public void validate(String mapUrl)
		throws Exception
	{
		String mapClassName = InundationLayer.findMapClassNameForUrl(mapUrl);
		// A null or empty URL, or one that MapObjectFactory maps to no class, fails here.
		if (mapClassName == null)
			throw new RuntimeException("Inundation Layer is not an Elevation Map.");
		// With no recorded class name any resolvable map type passes; otherwise the two class
		// names must match exactly.
		if (_mapClassName == null) return;
		if (!_mapClassName.equals(mapClassName))
			throw new RuntimeException("Inundation Layer types must all be the same for a given Parameter.");
	}

	public void sort()
	{
		// no actual sorting is done; only the flag is cleared
		_needToSort = false;
	}

	public void growExtents(WorldRect extents)
    {
		for (int ii = 0; ii < _inundationLayers.size(); ii++) {
			InundationLayer il = (InundationLayer)_inundationLayers.get(ii);
			il.growExtents(extents);
		}
	}

	public void load()
	{
		for (int ii = 0; ii < _inundationLayers.size(); ii++) {
			InundationLayer il = (InundationLayer)_inundationLayers.get(ii);
			il.load();
		}
	}

	public void unload()
	{
		for (int ii = 0; ii < _inundationLayers.size(); ii++) {
			InundationLayer il = (InundationLayer)_inundationLayers.get(ii);
			il.unload();
		}
	}

	public Object getFieldObject(Field fld)
	{
		try {
			Object obj = fld.get(this);
			return obj;
		} catch(IllegalAccessException e) { }
		return super.getFieldObject(fld);
	}

	public boolean setFieldObject(Field fld, Object fobj)
	{
		try {
			fld.set(this,fobj);
			return true;
		} catch(IllegalAccessException e) { }
		  catch(IllegalArgumentException e) { }
		return super.setFieldObject(fld,fobj);
	}
	
}
