package hec.gfx2d;

/**
 * Defines constants used to control the layout of labels.
 * 
 */
public interface LabelLayoutConstants {
  //Label layout types
  public static final String LEFT = "Left";
  /**
   * Layout types are plain strings, so any comparison must use the exact text.
   */
  public static final String RIGHT = "Right";
  public static final String CENTER = "Center";
  public static final String ABOVE = "Above";
  public static final String BELOW = "Below";

}
