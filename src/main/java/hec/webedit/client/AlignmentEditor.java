package hec.webedit.client;

import java.beans.PropertyEditorSupport;

/**
 * Property editor that shows tags[i] for the value tagIndexes[i], so both arrays must have the
 * same length and order.
 */
public class AlignmentEditor extends PropertyEditorSupport
{
  // String objects for displaying the alignment choices.
  protected String tags[];

  // The index to "tags" to use, if the user selects this entry.
  protected Integer tagIndexes[];

  /**
   *  @return a resource representing a list of tags that should be selectable 
   *    in a PropertyEditor.
   */
  public String[] getTags()
  {
    return tags;
  }  

  /**
   *  Given a string, return the index.
   */
  protected int indexOf(String tag)
  {
    for (int ii=0; ii<tags.length; ii++)
    {
      if (tag.equals(tags[ii]))
        return (ii);
    }
    return (-1);
  }

  /**
   *  Given a selection index, return the index into the list of allowed values.
   */
  protected int indexOf(Integer constant)
  {
    for (int ii=0; ii<tags.length; ii++)
    {
      if (constant.equals(tagIndexes[ii]))
        return (ii);
    }
    return (-1);
  }

  /**
   *  Converts a string based text representation from the editor to its 
   *  internal form.
   *  @param text the String to be converted
   */
  public void setAsText(String text)
  {
    // Text that matches no tag leaves the current value unchanged.
    int idx = indexOf(text);
    if (idx == -1) return;
      super.setValue(tagIndexes[idx]);
  }

  /**
   *  @return the value property as a string to be internally stored.
   */
  public String getAsText()
  {
    Integer constant = (Integer)super.getValue();
    // A value with no matching tag falls back to the base class text.
    int idx = indexOf(constant);
    if (idx == -1) return super.getAsText();
      return (tags[idx]);
  }
}
