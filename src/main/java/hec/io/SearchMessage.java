package hec.io;

import java.io.Serializable;

/**
 * A word that FileLineExtract looks for at the start of lines, and the type of
 * message (0 error, 1 warning, 2 normal) such a line is reported as.
 */
public class SearchMessage implements Serializable
{
  private String _word;
  private int _type;

  public SearchMessage(String word, int type)
  {
    _word = word;
    _type = type;
  }

  public String getWord()
  {
    return _word;
  }

  public int getType()
  {
    return _type;
  }
}
