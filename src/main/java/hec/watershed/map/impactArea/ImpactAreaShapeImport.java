package hec.watershed.map.impactArea;

import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.ShapeImport;

import java.util.List;
import java.util.Vector;

/**
 * Extension to ShapeImport.  Checks for validity based on existance of single
 * polygon defined clockwise (interior defined polygons ok).
 */
public class ImpactAreaShapeImport extends ShapeImport
{
  public ImpactAreaShapeImport(String name)
  {
    super(name);
  }

  /**
   * Validate the shape based on the assumptions:
   *
   *  - There is only one clockwise polygon which contains all remaining shapes.
   */
  public boolean validate()
  {
    // Only clockwise regions count; counter-clockwise ones such as holes are skipped. Nesting is
    // judged by bounding rectangles only, so bounds 0..10 then 2..5 pass, but 0..5 and 3..8 fail.
    List shapes = getShapes();
    WorldRegion largestClockwiseRegion=getRegion();
    WorldRect largestBounds=largestClockwiseRegion==null?null:largestClockwiseRegion.getBounds();
    for(int ii=0;ii<shapes.size();ii++)
    {
      // Every shape must be an AiShapePolygon, or this cast throws.
      AiShapePolygon poly=(AiShapePolygon)shapes.get(ii);
      Vector regions=poly.getRegions();
      for(int jj=0;jj<regions.size();jj++)
      {
        WorldRegion region=(WorldRegion)regions.get(jj);
        if(region.isClockwise())
        {
          WorldRect regionBounds=region.getBounds();
          if(largestClockwiseRegion == null)
          {
            largestClockwiseRegion=region;
            largestBounds=regionBounds;
          }
          else if(regionBounds.contains(largestBounds))
          {
            // replace outer clockwise region with this region
            largestClockwiseRegion=region;
            largestBounds=regionBounds;
          }
          else if(largestBounds.contains(regionBounds))
          {
            // these boundaries are within the largestRegion bounds,
            // ok so far
          }
          else
          {
            // This clockwise region's bounds neither contain nor lie inside the largest ones so
            // far.
            addError("Multiple clockwise polygons defined.");
            return false;
          }
        }
      }
    }
    // Also true when there are no clockwise regions at all.
    return true;
  }

  public int getShapeGraphicType()
  {
    return 0;
  }

  public void removeExistsError()
  {
    removeError("Impact area already exists.");
  }
  public void addExistsError()
  {
    addError("Impact area already exists.");
  }

  /**
   * Gets the boundary WorldRegion from this shape.
   * It is the largest area clockwise region.  It should
   * be the only one if validate() returns true.
   *
   * @return WorldRegion the boundary region or null if cannot be found.
   * @see hec.map.WorldRegion
   */
  public WorldRegion getRegion()
  {
    // Same search as validate() but with no error branch, so a clockwise region that is not nested
    // is ignored. Returns null when there are no clockwise regions.
    List shapes = getShapes();
    WorldRegion largestClockwiseRegion=null;
    WorldRect largestBounds=null;
    for(int ii=0;ii<shapes.size();ii++)
    {
      AiShapePolygon poly=(AiShapePolygon)shapes.get(ii);
      Vector regions=poly.getRegions();
      for(int jj=0;jj<regions.size();jj++)
      {
        WorldRegion region=(WorldRegion)regions.get(jj);
        if(region.isClockwise())
        {
          WorldRect regionBounds=region.getBounds();
          if(largestClockwiseRegion==null)
          {
            largestClockwiseRegion=region;
            largestBounds=regionBounds;
          }
          else if(regionBounds.contains(largestBounds))
          {
            // replace outer clockwise region with this region
            largestClockwiseRegion=region;
            largestBounds=regionBounds;
          }
        }
      }
    }
    return largestClockwiseRegion;
  }
}
