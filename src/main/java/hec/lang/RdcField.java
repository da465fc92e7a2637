package hec.lang;

/**
 * One field found by RdcDelim: its first and last column in the record, its
 * length, the separator that ended it and its content.
 */
public class RdcField {

protected int _beginCol;
protected int _endCol;
/** -1 until the length is set or computed. */
protected int _length;
protected char _separator;
protected StringBuffer _content;

public RdcField() {
  reset();
}

/** Clears the field. */
public void reset() {
  _beginCol = 0;
  _endCol = -1;
  _length = -1;
  _separator = ' ';
  _content = new StringBuffer("");
}

public int getBeginCol() {
  return _beginCol;
}

public void setBeginCol(int col) {
  _beginCol = col;
}

public int getEndCol() {
  return _endCol;
}

public void setEndCol(int col) {
  _endCol = col;
}

public int getLength() {
  return _length;
}

public void setLength(int length) {
  _length = length;
}

/** Sets the length from the first and last columns. */
public void computeLength() {
  _length = _endCol - _beginCol + 1;
  if (_length < 0)
    _length = 0;
}

public char getSeparator() {
  return _separator;
}

public void setSeparator(char separator) {
  _separator = separator;
}

public StringBuffer getFieldContent() {
  return _content;
}

/**
 * Takes the content of the field from the record string; a length not yet
 * set is computed from the columns first.
 */
public void storeFieldContent(String record) {
  if (_length < 0)
    computeLength();
  if (_length == 0 || _beginCol < 0 || _beginCol >= record.length()) {
    _content = new StringBuffer("");
    return;
  }
  int end = Math.min(record.length(), _beginCol + _length);
  _content = new StringBuffer(record.substring(_beginCol, end));
}

/** Prints the field number, columns, separator and content. */
public void printField(int ixField) {
  System.out.println("Field " + ixField + ": cols " + _beginCol + "-" + _endCol
    + " length " + _length + " separator '" + _separator + "' content \"" + _content + "\"");
}
}
