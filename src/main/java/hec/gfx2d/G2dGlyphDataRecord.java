package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import rma.util.RMAIO;

/**
 * Provides shared data between the glyph for a g2d object.
 */
public abstract class G2dGlyphDataRecord implements Cloneable , Serializable
  {
  protected Hashtable _listeners = new Hashtable();

  /**
   * Returns a copy registered with the same modified listeners. If super.clone() fails, the
   * exception is printed and null is returned.
   */
  public Object clone()
  {
        Object clone = null;
    try
      {
      clone = super.clone();
      G2dGlyphDataRecord d = (G2dGlyphDataRecord)clone;
      d._listeners = new Hashtable();
      ActionListener al;
      Enumeration enumeration = _listeners.elements();
      while(enumeration.hasMoreElements())
      {
        al = (ActionListener)enumeration.nextElement();
         d.addModifiedListener(al);
      }
      }
      catch (Exception e)
      {
        System.out.println(e);
          }
    return clone;
    }

  /**
   * Notifies all modified listeners with a "modified" action event.
   */
  public void fireModified()
  {
    ActionListener al;
    ActionEvent ae;

    Enumeration enumeration = _listeners.elements();
    while(enumeration.hasMoreElements())
    {
      al = (ActionListener)enumeration.nextElement();
      // Each listener gets its own event, with this record as source, id 0 and command "modified".
      ae = new ActionEvent(this, 0, "modified");
      al.actionPerformed(ae);
      }
  }

  public void addModifiedListener(ActionListener al)
  {
    // The listener is its own key, so adding the same listener twice registers it only once.
    _listeners.put(al,al);
  }

  public void removeModifiedListener(ActionListener al)
  {
    _listeners.remove(al);
  }

  /**
   * Reads type=param lines and passes them to read0 until the
   * "GlyphDataRecordEnd" marker is reached.
   * @param input
   * @throws IOException
   */
  public void read(BufferedReader input) throws IOException
  {
    String line = input.readLine();
    // The marker may appear anywhere in the line. The marker line itself is consumed and is not
    // passed to read0.
    while(line != null && line.indexOf("GlyphDataRecordEnd") < 0)
    {
        String type = RMAIO.getType(line,"=");
        String param = RMAIO.getParam(line,"=");
        read0(type,param);
        line = input.readLine();
        System.out.println(line);
    }
  }

  /**
   * Writes the class name line, followed by the subclass data.
   * @param output
   * @throws IOException
   */
  public void write(BufferedWriter output) throws IOException
  {
    String stringClass = getClass().getName();
    // The fully qualified class name is always written before any subclass data.
    output.write("Class=" + stringClass);
    output.newLine();
        write0(output);
    }

  protected abstract void read0(String type, String param) throws IOException;

  protected abstract void write0(BufferedWriter output) throws IOException;
  }
