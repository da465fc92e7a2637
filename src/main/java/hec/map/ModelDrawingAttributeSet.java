package hec.map;

import hec.appInterface.AppDaddy;
import hec.event.AttributeAddRemoveListener;
import hec.event.AttributeChangedListener;
import hec.lang.NamedType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.event.EventListenerList;

/**
 * keeps track of the list of attributes for a model
 */
public class ModelDrawingAttributeSet
    extends NamedType
{

  /** Shows when the whole set was set shown or not shown. */
  public static final String SHOWN = "shown";

  /** hash table for nice fast access to the map of attributes */
  protected Hashtable _attributes = new Hashtable();

  private boolean _shown = true;

  /** listener list - use default swing listener list */
  private EventListenerList _listeners = new EventListenerList();

  /**
   * The drawing properties dialog.
   */
  private JDialog _drawPropDlg;

  /**
   * Creates a new instance of ModelDrawingAttributeSet
   */
  public ModelDrawingAttributeSet()
  {
  }

  /**
   * Create a model drawing attribute set with the model name specified. The model name
   * needs to be set to be able to add it to a drawing object so it can be added to a 
   * list of model drawing object attributes.
   * @param name String name of the model.
   */
  public ModelDrawingAttributeSet(String name)
  {
    setName(name);
  }

  public Hashtable getAttributes()
  {
    // Returns a shallow copy, so callers can add or remove keys without touching the live table;
    // the Boolean values are shared.
    return (Hashtable) _attributes.clone();
  }

  /**
   * A null or empty name is silently ignored; any other name must pass isValidAttribute or an
   * IllegalArgumentException is thrown.
   */
  public void setAttribute(String att, boolean shown)
  {
    if ((att == null) || (att.length() < 1))
    {
      return;
    }
    if (isValidAttribute(att))
    {
      // The value is stored before listeners fire, so a listener that calls isAttributeShown sees
      // the new value.
      _attributes.put(att, new Boolean(shown));
      fireAttributeChanged(att, shown);
    }
    else
    {
      throw new IllegalArgumentException(getName() + " Invalid attribute name " + att);
    }
  }

  /**
   * Override this method to return false if you want to allow the flexibility of having
   * attributes removed, renamed or added.
   * @return true if the set of attributes are fixed and cannot be removed or renamed false
   * otherwise.
   */
  public boolean hasFixedAttributes()
  {
    return true;
  }

  /**
   * Override this method to allow an attribute to be removed.
   * @param attrName
   */
  public void removeAttribute(String attrName)
  {
  }

  /**
   * @return list of known attribute names
   *
   */
  public Vector getAttributeNames()
  {
    // Names come out in hashtable order, not in the order they were added.
    Vector attNames = new Vector(_attributes.size());
    Enumeration e = _attributes.keys();
    while (e.hasMoreElements())
    {
      attNames.addElement(e.nextElement());
    }
    return attNames;
  }

  /**
   * @return true if attribute att is shown
   *
   * @param att attribute name
   */
  public boolean isAttributeShown(String att)
  {
    // An unknown name reads as not shown rather than throwing.
    Boolean b = (Boolean) _attributes.get(att);
    if (b == null)
    {
      return false;
    }
    return b;
  }
  
  /**
   * Sets the shown variable so you can turn off an entire
   * overlay. Fires an attribute changed event.
   * 
   * @param b
   */
  public void setShown(boolean b)
  {
    // Listeners get SHOWN as the attribute name for the whole-set toggle, and are notified even
    // when the value does not change.
    _shown = b;
    fireAttributeChanged(SHOWN, b);
  }
  
  /**
   * @return shown value. Generally editing and text drawing methods
   * will check this variable before displaying.
   */
  public boolean isShown()
  {
    return _shown;
  }

  /**
   * method used for firing the attr changed event
   */
  protected void fireAttributeChanged(String attrName, boolean shown)
  {
    String name = getName();
    Object[] listeners = _listeners.getListenerList();
    // EventListenerList keeps a flat array of (class, listener) pairs, so this walks from the last
    // pair down in steps of 2. With two listeners the length is 4 and i is 2, then 0, so the
    // listener added last is told first.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == AttributeChangedListener.class)
      {
        ((AttributeChangedListener) listeners[i + 1]).attributeChanged(name, attrName, shown);
      }
    }
  }

  /**
   * method used for firing the attr added event
   */
  protected void fireAttributeAdded(Object attribute)
  {
    String name = getName();
    Object[] listeners = _listeners.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == AttributeAddRemoveListener.class)
      {
        ((AttributeAddRemoveListener) listeners[i + 1]).attributeAdded(name, attribute);
      }
    }
  }

  /**
   * method used for firing the attr removed event
   */
  protected void fireAttributeRemoved(Object attribute)
  {
    String name = getName();
    Object[] listeners = _listeners.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == AttributeAddRemoveListener.class)
      {
        ((AttributeAddRemoveListener) listeners[i + 1]).attributeRemoved(name, attribute);
      }
    }
  }

  public void addAttributeChangedListener(AttributeChangedListener acl)
  {
    _listeners.add(AttributeChangedListener.class, acl);
  }

  public void removeAttributeChangeListener(AttributeChangedListener acl)
  {
    _listeners.remove(AttributeChangedListener.class, acl);
  }

  public void addAttributeAddRemoveListener(AttributeAddRemoveListener aarl)
  {
    _listeners.add(AttributeAddRemoveListener.class, aarl);
  }

  public void removeAttributeAddRemoveListener(AttributeAddRemoveListener aarl)
  {
    _listeners.remove(AttributeAddRemoveListener.class, aarl);
  }

  /**
   * should return the class name for the drawing properties dialog of a model
   * drawing attribute - generally we might not have to override this, but return the
   * class name and we can use reflection to load the class.
   * @return null
   */
  public String getDrawPropDialogClassname()
  {
    return null;
  }

  public JDialog getDrawPropDlg()
  {
    return _drawPropDlg;
  }

  /**
   * override if a specific attr isn't a match
   * @return true if the passed in attrName is a valid attribute
   */
  public boolean isValidAttribute(String attrName)
  {
    // By default a name is valid only if a value is already stored for it, so the base set accepts
    // only names first put into _attributes.
    return (_attributes.get(attrName) != null);
  }

  /**
   * reflection stuff - create the drawing properties JDialog and show it
   * @param frame owner of the dialog
   * @param modal true for a modal dialog
   */
  public void displayDrawPropDialogClass(Frame frame, boolean modal)
  {
    // Any dialog already showing is hidden first, even when no dialog class is configured.
    closeDrawPropDialog();
    String dlgCls = getDrawPropDialogClassname();
    if (dlgCls == null)
    {
      return;
    }
    try
    {
      // create the new window class
      Class cls = Class.forName(dlgCls);

      Constructor[] ctors = cls.getDeclaredConstructors();

      // The class is checked as a JDialog subclass before the constructor search, so the JDialog
      // cast below cannot fail.
      if (!(jDialogClass == null ? jDialogClass = classForName(
          "javax.swing.JDialog") : jDialogClass).isAssignableFrom(cls))
      {
        throw new IllegalArgumentException(dlgCls + " doesn't extend JDialog");
      }
      Object[] args = new Object[2];
      args[0] = frame;
      args[1] = new Boolean(modal);
      // Only a declared constructor whose parameters are exactly (Frame, primitive boolean)
      // matches. A subclass of Frame or a Boolean wrapper parameter does not match. Reflection
      // unwraps the boxed Boolean in args.
      for (int i = 0; i < ctors.length; i++)
      {
        Class[] ctorParams = ctors[i].getParameterTypes();
        if ((ctorParams.length == 2) && (ctorParams[0] == (frameClass == null ? frameClass = classForName(
            "java.awt.Frame") : frameClass)) && (ctorParams[1] == Boolean.TYPE))
        {
          // create a new dialog with a frame as owner (parent) and a boolean for a modal dialog
          if (_drawPropDlg != null)
          {
            _drawPropDlg.dispose();
          }
          _drawPropDlg = (JDialog)ctors[i].newInstance(args);
          // show the new dlg
          _drawPropDlg.setVisible(true);
          ((java.awt.Component)AppDaddy.getFrame()).repaint();
          return;
        }
      }
      // When nothing matches, only a message is printed and _drawPropDlg keeps its earlier dialog.
      System.out.println("found no constructor in " + dlgCls +
                         " that takes a Frame and a boolean");
    }
    catch (ClassNotFoundException cnfe)
    {
      System.out.println("class not found " + dlgCls + " " + cnfe);
    }
    catch (InstantiationException ie)
    {
      System.out.println("failed to create new " + dlgCls + " " + ie);
    }
    catch (IllegalAccessException iea)
    {
      System.out.println("IllegalAccessException " + iea);
    }
    catch (java.lang.reflect.InvocationTargetException ite)
    {
      // The target exception is the one thrown inside the dialog constructor.
      System.out.println("InvocationTargetException creating " + dlgCls + " " +
                         ite.getTargetException());
      ite.getTargetException().printStackTrace();
    }
  }
  
  public void closeDrawPropDialog()
  {
    // The dialog is only hidden, not disposed; the reference is kept for getDrawPropDlg.
    if ((_drawPropDlg != null) && _drawPropDlg.isVisible())
    {
      _drawPropDlg.setVisible(false);
    }    
  }
  

/**
   * When a new droplist command is issued. This method asks for and returns the
   * appropriate icon for this model drawing object type and the attribute
   * the droplist click was on.
   * @param attrName String attribute name.
   * @return Icon to use with the droplist command.
   */
  public Icon getIcon(String attrName)
  {
    return null;
  }
  
  /**
   * A fixed 25x25 icon with the symbol drawn 10 pixels in from the top-left corner, so a 15-unit
   * symbol fits inside the box.
   */
  protected static class SymbolIcon
      implements Icon
  {
    protected float size = 15;
    protected Color lineclr = Color.black;
    protected Color fillclr = null;
    protected int symbolType = 0;

    public SymbolIcon(int type)
    {
      symbolType = type;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
      LayerSymbol.draw(g, x + 10, y + 10, symbolType, lineclr, fillclr, size);
    }

    public int getIconWidth()
    {
      return 25;
    }

    public int getIconHeight()
    {
      return 25;
    }
  }

  /**
   * should be called when the workspace is opening
   */
  public void workspaceOpening()
  {
  }

  /**
   * should be called when the workspace is closing. For example dispose or hide
   * a dialog or pull back a plot.
   */
  public void workspaceClosing()
  {
  }
  
  /**
   * Filled lazily on first use and then reused.
   */
  static Class jDialogClass;
  static Class frameClass;

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lookup
   * can sit inside an expression.
   */
  static Class classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
