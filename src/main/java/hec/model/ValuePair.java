package hec.model;

import java.io.Serializable;

/**
 * One x, y pair of a PairedValues table.
 */
public class ValuePair implements Serializable
{
  public double xval;
  public double yval;

  public ValuePair()
  {
  }
}
