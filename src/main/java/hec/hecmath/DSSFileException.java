package hec.hecmath;

/**
 * Thrown by DSSFile when a record can not be read from or written to the DSS file.
 */
public class DSSFileException extends HecMathException {

  public DSSFileException(String message) {
    super(message);
  }
}
