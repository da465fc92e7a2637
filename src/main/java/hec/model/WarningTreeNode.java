/*
 * Builds a tree of named warning nodes, each with a message and a validity state; adding an
 * invalid child marks the parent invalid, and printout walks the tree depth first, parent before
 * children.
 */
package hec.model;

import java.util.BitSet;
import java.util.Vector;

public class WarningTreeNode implements Cloneable
{
  String name = new String();
  String message = new String();
  Vector childNodes = new Vector();
  /**
   * Bit 2 set means valid and bit 0 set means invalid; with all three clear, as after
   * construction, isValid returns false.
   */
  BitSet valid = new BitSet(3);
  public WarningTreeNode()
  {
    super();
    valid.clear(2);
    valid.clear(1);
    valid.clear(0);
  }
  public Object clone() throws CloneNotSupportedException
  {
    // Object.clone copies field references, so the clone shares the valid BitSet and the child
    // nodes themselves; only the Vector holding the children is new.
    WarningTreeNode wtn = (WarningTreeNode)super.clone();
    wtn.name = name;
    wtn.message = message;
    wtn.childNodes = (Vector)childNodes.clone();
    return wtn;
  }
  public void setName(String str)
  {
    if (str == null)
    	return;
    name = str;
  }

  public void setMessage(String msg)
  {
    if (msg == null)
    	return;
    message = msg;
  }

  public String getName()
  {
    return name;
  }

  public String getMessage()
  {
    return message;
  }

  public void addNode(WarningTreeNode wtn)
  {
    if (wtn == null)
      return;
    // Validity moves upward only at the moment a child is added; a child made invalid later leaves
    // this node as it was, since children hold no link back to it.
    if(!wtn.isValid())
      setInValid();
    childNodes.addElement(wtn);
  }

  public boolean isValid()
  {
    if (valid.get(2))
      return true;
    else
      return false;
  }

  public void setValidBits(BitSet bs)
  {
    valid = bs;
  }
  public void setValid()
  {
    valid.clear(0);
    valid.clear(1);
    valid.set(2);
  }
  public void setInValid()
  {
    valid.clear(2);
    valid.clear(1);
    valid.set(0);
  }
  
  public void printout()
  {
    System.out.println("Node->"+this.name+" Message->"+this.message);
    for(int i=0; i<childNodes.size();i++)
    {
      WarningTreeNode wtn = (WarningTreeNode)childNodes.elementAt(i);
      wtn.printout();
    }
  } 

  public static WarningTreeNode generateNewValidNode(String name)
  {
    WarningTreeNode wtn = new WarningTreeNode();
    wtn.setValid();
    wtn.setName(name);
    wtn.setMessage("Valid");
    return wtn;
  }
}
