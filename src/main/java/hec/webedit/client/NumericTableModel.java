/*
 * Extends DimensionTableModel with a precision and minimum and maximum bounds for each column.
 */
package hec.webedit.client;

public interface NumericTableModel extends DimensionTableModel
{
  int getPrecision(int col);
  
  double getMinimumValue(int col);
  
  double getMaximumValue(int col);
}
