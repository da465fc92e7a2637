/*
 * Plain public-field holder for a button's four state strings, adapter name, cursor type, tooltip
 * and border flag.
 */
package hec.map;

// ButtonGifStrings
public class ButtonGifStrings {
  public String up;
  public String down;
  public String over;
  public String on;
  public String adapter;
  public int cursorType = 0; // Cursor.DEFAULT_CURSOR
  public String toolTipText = null;
  public boolean borderPainted = false;
}
