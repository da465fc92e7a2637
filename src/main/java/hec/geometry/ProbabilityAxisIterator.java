/*
 * Walks the fixed probability tick table of ProbabilityAxis in order. For each entry it gives the
 * value, the pixel position through the axis w2l mapping and the label from the matching label
 * table.
 */
package hec.geometry;

public class ProbabilityAxisIterator extends AxisIterator {
  private int m_ticValueIndex = 0;

  public ProbabilityAxisIterator(ProbabilityAxis ax, double del) {
    super(ax, del);
    reset();
  }

  public double getValue() {
    return ProbabilityAxis.PROBABILITY_AXIS_VALUES[m_ticValueIndex];
  }

  public int getLocalValue() {
    return _axis.w2l(getValue());
  }

  public String getValueString() {
    return ProbabilityAxis.PROBABILITY_AXIS_LABELS[m_ticValueIndex];
  }

  /**
   * Starting at -1 means next() must be called once before the first tick is read.
   */
  public void reset() {
    m_ticValueIndex = -1;
  }

  public boolean next() {
    m_ticValueIndex++;
    return m_ticValueIndex < ProbabilityAxis.PROBABILITY_AXIS_VALUES.length;
  }
}
