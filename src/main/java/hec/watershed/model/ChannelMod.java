/*
 * Records a channel modification as a project that spans a stretch of stream, given by start and
 * end element indices and stations, and that links to an upstream and a downstream computation
 * point. Each point is stored as an id, which is serialized, and is resolved on demand into a
 * transient cached reference through the data list. copyInto copies the ids and clears the caches
 * so later lookups resolve them again. loadData fills this object from its stored copy before
 * deferring to the superclass load. The reflective field accessors fall back to the superclass
 * when direct access fails.
 */
package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.WorldLine;

import java.io.Serializable;
import java.lang.reflect.Field;

public class ChannelMod extends Project
                        implements Serializable, AsciiSerializable, ComputationPointHolder
{
   static final long serialVersionUID = 7454408268313094748L;

   public static final String MENU_NAME = "Channel Modification";

   /**
    * Transient, so Java serialization does not write it; the constructor is the only place here
    * that creates it.
    */
   transient WorldLine _line;

   //stream index along stream for compute points.
   private int _startStreamElementIndex;
   private int _endStreamElementIndex;
   private double _startStation;
   private double _endStation;

   // compute points downstream and upstream.
   private long _upstreamCompPtId = -1;
   private long _downstreamCompPtId = -1;

   /**
    * Caches resolved from the ids on demand; being transient, only the ids persist.
    */
   private transient ComputationPoint _upstreamCompPt;
   private transient ComputationPoint _downstreamCompPt;

   public ChannelMod()
   {
      super();
      _line = new WorldLine();
   }

   /**
    * Gets the stream index of the upstream element
    * @return index of upstream element
    */
   public int getStartStreamElementIndex()
   {
      return _startStreamElementIndex;
   }

   /**
    * Gets the stream index of the downstream element
    * @return index of downstream element
    */
   public int getEndStreamElementIndex()
   {
      return _endStreamElementIndex;
   }

   public double getStartStation()
   {
      return _startStation;
   }

   public double getEndStation()
   {
      return _endStation;
   }

   public void setStartStreamElementIndex(int index)
   {
      _startStreamElementIndex = index;
      setModified(true);
   }

   public void setEndStreamElementIndex(int index)
   {
      _endStreamElementIndex = index;
      setModified(true);
   }

   public void setStartStation(double station)
   {
      _startStation = station;
      setModified(true);
   }

   public void setEndStation(double station)
   {
      _endStation = station;
      setModified(true);
   }

   public WorldLine getLine()
   {
      return _line;
   }

   public String getUserDisplayedType()
   {
      return "Channel Mod";
   }

   public String getLabelName()
   {
      return MENU_NAME;
   }

   /**
    * Detaches both ends; a side with no linked point is left unchanged.
    */
   public void removeFromComputationPoint()
   {
      removeFromComputationPoint(true);
      removeFromComputationPoint(false);
   }

   public void removeFromComputationPoint(boolean upstream)
   {
      // Resolving through getComputationPoint means a point known only by its id is still
      // detached.
      ComputationPoint cp = getComputationPoint(upstream);
      if(cp != null)
      {
         cp.removeProject(this);
         // Clearing both the id and the cache keeps later lookups from finding the removed point
         // again.
         if(upstream)
         {
            _upstreamCompPt = null;
            _upstreamCompPtId = -1;
         }
         else
         {
            _downstreamCompPt = null;
            _downstreamCompPtId = -1;
         }
      }
   }

   public ComputationPoint getComputationPoint(boolean upstream)
   {
      if(upstream)
      {
         // Looks up only when the cache is empty and an id is set; a null result leaves the cache
         // empty, so the next call tries again.
         if(_upstreamCompPt == null && _upstreamCompPtId != -1)
            _upstreamCompPt =
                (ComputationPoint)getDataList().findObjectById(_upstreamCompPtId,
                "hec.watershed.model.ComputationPoint");
         return _upstreamCompPt;
      }
      else
      {
         if(_downstreamCompPt == null && _downstreamCompPtId != -1)
            _downstreamCompPt =
                (ComputationPoint)getDataList().findObjectById(_downstreamCompPtId,
                "hec.watershed.model.ComputationPoint");
         return _downstreamCompPt;
      }
   }

   public void updateComputationPoint()
   {
   }

   public boolean loadData()
   {
      // Reloads only on first use or when the data is marked out of date.
      if (!_loaded || _outOfDateData)
      {
         Object obj = _dataList.loadObject(this);
         // Copies only when the stored object is a ChannelMod; otherwise the current values stay.
         if (obj instanceof ChannelMod)
            copyInto((ChannelMod) obj);
         
         if (super.loadData())
            _loaded = true;
         // The loaded values are not user edits, so the flag is cleared even when the superclass
         // load fails.
         setModified(false);
      }
      return _loaded;
   }

   public void copyInto(ChannelMod cm)
   {
      if (cm == null)
         return;
      super.copyInto(cm);
      _startStreamElementIndex = cm._startStreamElementIndex;
      _endStreamElementIndex = cm._endStreamElementIndex;
      _startStation = cm._startStation;
      _endStation = cm._endStation;

      _upstreamCompPtId = cm._upstreamCompPtId;
      _downstreamCompPtId = cm._downstreamCompPtId;
      // Dropped so the points are resolved again from the copied ids through this object's own
      // data list.
      _upstreamCompPt = null;
      _downstreamCompPt = null;
   }

   public Object getFieldObject(Field fld)
   {
      try
      {
         return fld.get(this);
      }
      catch (IllegalAccessException e)
      {
         // Fields this method cannot access are handed to the superclass accessor.
         return super.getFieldObject(fld);
      }
   }

   public boolean setFieldObject(Field fld, Object fobj)
   {
      try
      {
         fld.set(this, fobj);
         return true;
      }
      catch (IllegalAccessException e)
      {
         return super.setFieldObject(fld, fobj);
      }
      catch (IllegalArgumentException e)
      {
         return super.setFieldObject(fld, fobj);
      }
   }

}
