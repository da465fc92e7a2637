/*
 * A TSAxis variant that only sets its property type to 2.
 */
package hec.geometry;

import java.awt.event.AdjustmentListener;

public class SeasonalAxis extends TSAxis implements AdjustmentListener {

  public SeasonalAxis(String n) {
    super(n);
    _axisProp.type = 2;
  }

}
