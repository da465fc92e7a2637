/*
 * G2dData with fixed placeholder axis names, axis types of 0, null bounds, and load and unload
 * methods that do nothing.
 */
package hec.gfx2d;

import hec.geometry.WorldRect;

/**
 * Default implementation of the <CODE>G2dObject</CODE> class.
 */
public class DefaultG2dObject extends G2dData
{
  public DefaultG2dObject()
  {
  }

  public String getYAxisName()
  {
        return "Defautl Y-Axis Name";
  }

  public int getXAxisType()
  {
	return 0;
  }

   public void load()
   {
   }

   public WorldRect getBounds()
   {
   		return null;
   }

   public String getXAxisName()
   {
	return "Defautl X-Axis Name";
   }
 
   public int getYAxisType()
   {
	return 0;
   }

	public void unload()
	{
	}

}
