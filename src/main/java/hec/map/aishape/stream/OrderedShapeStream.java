/*
 * Builds one ordered StreamPolyLine from the world lines of a stream's imported arc shapes and
 * tracks which direction it runs. validate gathers every line of every arc, then recurseLines
 * keeps passing the leftovers to the polyline until all are added or a pass adds none. The
 * direction flag and the polyline's orientation are changed together by setDirection, and
 * getShapeGraphicType reports 1 for forward and 2 for backward.
 */
package hec.map.aishape.stream;

import hec.map.WorldLine;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.ShapeImport;
import hec.model.StreamPolyLine;

import java.util.List;
import java.util.Vector;

public class OrderedShapeStream extends ShapeImport 
{
  public static final String FORWARD = "Forward";
  public static final String BACKWARD = "Backward";
  public static final String []DIRECTIONS = {FORWARD, BACKWARD};

boolean _hiToLow = true;
  StreamPolyLine _streamLine = new StreamPolyLine();
  public OrderedShapeStream(String shapeName) { super(shapeName);}

	public StreamPolyLine getStreamPolyLine() {return _streamLine;}

  public boolean validate()
  {
    clearErrors();
    if (getShapeCount() < 1)
    {
      addError("No Shape Objects for Stream " + getName() + ".");
      return false;
    }
    //loop through shapes, all world lines in all shapes
    //and see if they line up.
    Vector remainingLines = new Vector();
    List shapes = getShapes();
    for (int ii=shapes.size()-1; ii>=0; ii--)
    {
      AiShapeArc arc = (AiShapeArc)shapes.get(ii);
      arc.getIndex();
      Vector arcLines = arc.getArcLines();
      for (int jj=arcLines.size()-1; jj>=0; jj--)
      {
        WorldLine wline = (WorldLine)arcLines.get(jj);
        remainingLines.add(wline);
      }
    }
    // For example, with lines A, B and C where C is rejected until B is present: the first pass
    // adds A and B, and the second pass adds C. A pass that adds nothing makes validate fail.
    if (!recurseLines(remainingLines))
    {
      addError("Shapes do not line up for stream, " + getName() + ".");
      return false;
    }
    _streamLine.validate();
    return true;
  }


public void removeExistsError()
{removeError("Stream already exists.");}
public void addExistsError()
{addError("Stream already exists.");}

public int getShapeGraphicType()
{
  int type = 1;
  if (isBackwards())
    type = 2;
  return type;
}

  // adds lines to the stream line, retrying the leftovers while progress is made
  private boolean recurseLines(Vector worldLines)
  {
    Vector remainingLines = new Vector();
    for (int ii=0; ii<worldLines.size(); ii++)
    {
      WorldLine wline = (WorldLine)worldLines.get(ii);
      if (!_streamLine.add(wline))
        remainingLines.add(wline);      
    }
    // Each recursive call gets strictly fewer lines than the one before, so the recursion always
    // ends.
    if (remainingLines.size() == 0)
      return true;
    else if (worldLines.size() != remainingLines.size())
      return recurseLines(remainingLines);
    else
      return false;
  }

  /////////////////////////
  // Direction
  ////////////////////////
  public String getDirection()
  {
    if (_hiToLow)
      return FORWARD;
    else
      return BACKWARD;
  }

  public boolean isForward() {return _hiToLow;}
  public boolean isBackwards() {return !_hiToLow;}
  public void setDirection(String direction)
  {
    // The polyline is reversed only when the direction actually changes; strings other than
    // FORWARD or BACKWARD are ignored, and a null direction throws a NullPointerException.
    if (direction.equals(FORWARD))
    {
      if (!_hiToLow)
      {
        _streamLine.reverseDirection();
        _hiToLow = true;
      }
    }
    else if (direction.equals(BACKWARD))
    {
      if (_hiToLow)
      {
        _streamLine.reverseDirection();
        _hiToLow = false;
      }
    }
  }
}
