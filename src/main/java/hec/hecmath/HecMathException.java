package hec.hecmath;

/**
 * Thrown by the HecMath functions when the data or the arguments do not allow
 * the function to be computed.
 */
public class HecMathException extends Exception {

  public HecMathException() {
    super();
  }

  public HecMathException(String message) {
    super(message);
  }

  /** Reports another exception as the cause of the failure. */
  public HecMathException(Exception cause) {
    super(cause == null ? null : cause.getMessage(), cause);
  }
}
