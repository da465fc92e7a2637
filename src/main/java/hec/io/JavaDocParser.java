package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.WeakHashMap;

/**
 * The JavaDocParser handles parsing Javadoc files for information
 * about a particular class, its methods, and its fields.
 */
public class JavaDocParser
{
  private static final String JAVA_DOC_HOME = "javaDocHome";
  /**
   * Cache of one parser per class, so the Javadoc file for a class is read at most once while its
   * entry is held; keys are held weakly.
   */
  static Map  _mappings = new WeakHashMap();

  private Class _cls;
  private List  _fileContents = new ArrayList(100);
  private String _jdocFile;
  private File   _theFile;
  private URL    _url;

  /*=========================================================================
   * private constructor
   *========================================================================*/
  private JavaDocParser(Class cls)
  {
    _cls = cls;
    readJDocFile();
  }

  /*=========================================================================
   * public static factory method
   *========================================================================*/
  public static JavaDocParser createParser(Class cls)
  {
    // Reading happens in the constructor, so the first request for a class does the file I/O and
    // later requests return the same instance with the same lines.
    Reference ref = (Reference)_mappings.get(cls);
    JavaDocParser parser = ref == null ? null : (JavaDocParser)ref.get();
    if(parser == null) {
      parser = new JavaDocParser(cls);
      _mappings.put(cls, new SoftReference(parser));
    }
    return parser;
  }



  /*===========================================================================
   * readJDocFile()
   * Reads the Javadoc HTML file for this class, either from the file system
   * or as a class path resource, into _fileContents line by line.
   *==========================================================================*/
  private void readJDocFile()
  {
    // A null class (for example the superclass of Object) gives a parser with no lines, which ends
    // the superclass searches in getJavaDoc(Field) and getJavaDoc(Method).
    if(_cls == null) return;
    String jDocHome = getJavaDocHome();

    String clsName = _cls.getName();
    // The class name becomes a relative path under the doc home, e.g. hec.io.JavaDocParser with
    // the default home gives "javaDocs/hec/io/JavaDocParser.html". The home is concatenated
    // directly, so it must end with a separator.
    clsName = clsName.replace('.', '/');
    _jdocFile = jDocHome + clsName + ".html";

    File f = new File(_jdocFile);
    // The file system, relative to the working directory, is tried first; the class path is the
    // fallback.
    if(f.exists() == false) {
      //_theFile is null if there is no real file.
      _url = ClassLoader.getSystemClassLoader().getResource(_jdocFile);
      f = null;
    } else {
      try {
        _url = f.toURL();
      }
      catch(MalformedURLException ure) {
        System.out.println("readJDocFile: " + ure);
      }
      _theFile = f;
    }

    if(_url == null) {
      System.out.println("readJDocFile: failed to find file " + _jdocFile);
      return;
    }

    // From here on _jdocFile holds the URL form, which is used in the messages below.
    _jdocFile = _url.toString();
    if(f == null) { //we're probably running in a jar file..
      //derive a file from the resource url by stripping the "file:" prefix (and the slash before a Windows drive)
      if(_jdocFile.startsWith("file:/")) {
        _theFile = new File(_jdocFile.substring(File.separatorChar == '/' ? 5 : 6));
      }
      else
        _theFile = new File(_jdocFile);
    }

    // A "jar:" URL has no file on disk, so it is let through even though _theFile does not exist.
    if(_theFile.exists() == false && _jdocFile.startsWith("jar:") == false) {
      System.out.println("readJDocFile: file " + _jdocFile + " doesn't exist");
      _theFile = null;
      return;
    }

    BufferedReader reader = null;

    try {
      if(_jdocFile.startsWith("jar:"))
      {
        //open up a buffered reader on resource stream.
        InputStream is = getClass().getResourceAsStream(jDocHome + clsName + ".html");
        if(is == null) {
          is = ClassLoader.getSystemClassLoader().getResourceAsStream(jDocHome + clsName + ".html");
        }
        if(is == null) {
          System.out.println("readJDocFile: failed to find java doc file " + jDocHome +
                               clsName + ".html");
          return;
        }
        reader = new BufferedReader(new InputStreamReader(is));
      }
      else {
        reader = new BufferedReader(new FileReader(_theFile));
      }

      //read the file line by line
      StringBuffer buf = new StringBuffer();
      String line;

      while( (line = reader.readLine()) != null ) {
        _fileContents.add(line);
      }
    }

    catch(IOException ioe) {
      System.out.println("readJDocFile:IOError reading " + _jdocFile + " Error:" + ioe);
    }
    finally {
      try {
        if(reader != null) reader.close();
      }
      catch(IOException ioe) {
        System.out.println("readJDocFile: IOError close file " + _jdocFile + " Error" + ioe);
      }
    }
  }

  /*
   * public returns entire file as a single string
   */
  public String getJavaDoc()
  {
    // Capacity guesses about 80 characters per line. With no lines the result is "".
    StringBuffer buf = new StringBuffer(_fileContents.size() * 80);
    for(int i = 0; i < _fileContents.size(); i++) {
      buf.append(_fileContents.get(i));
      buf.append("\n");
    }
    return buf.toString();
  }

  public File getJavaDocFile()
  {
    return _theFile;
  }

  public URL getJavaDocURL()
  {
    return _url;
  }

  public static String getJavaDocHome()
  {
    String home = System.getProperty(JAVA_DOC_HOME, "javaDocs/");
    return home;
  }

  /**
   * Returns only the single line after the first line that is exactly "<PRE>" (case-insensitive).
   * If there is no such line, the whole section is returned. The tokenizer drops empty lines.
   */
  public String getContructorSyntax(Constructor ctor)
  {
    //first get the doc, then parse through till we get to the Pre field
    //and return that
    String jdoc = getJavaDoc(ctor);
    if(jdoc == null)
      return null;

    StringTokenizer tokenizer = new StringTokenizer(jdoc,"\n");
    StringBuffer buf = new StringBuffer();
    while(tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if(token.equalsIgnoreCase("<PRE>")) {//it's after this.
        buf.append(tokenizer.nextToken());
        return buf.toString();
      }
    }
    return jdoc;
  }

  public String getFieldSyntax(Field f)
  {
    //first get the doc, then parse through till we get to the Pre field
    //and return that
    String jdoc = getJavaDoc(f);
    if(jdoc == null)
      return null;

    StringTokenizer tokenizer = new StringTokenizer(jdoc,"\n");
    StringBuffer buf = new StringBuffer();
    while(tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if(token.equalsIgnoreCase("<PRE>")) {//it's after this.
        buf.append(tokenizer.nextToken());
        return buf.toString();
      }
    }
    return jdoc;
  }

  /**
   * Takes the lines from the anchor line up to, but not including, the first following line
   * containing "</DL>", and wraps them in <html>...</html>. The anchor must be followed directly
   * by ">", as in the sample lines below.
   */
  public String getJavaDoc(Field f)
  {
    if(f == null) return null;

    String fieldCall = getField(f);
    //<A NAME="debugLevelToString(int)"></A><H3>
    //<A NAME="getDebuggableName()"></A><H3>
    String linkName = _jdocFile + "#" + fieldCall;
    String lookForLine = "<A NAME=\"" + fieldCall + "\">";
    String endLine = "</DL>";
    StringBuffer buf = new StringBuffer();
    boolean done = false;
    String line;

    for(int i = 0; i < _fileContents.size(); i++) {
      line = (String)_fileContents.get(i);
      if(line.indexOf(lookForLine) > -1) {
        buf.append("<html>");
        buf.append(line);
        buf.append("\n");
        for(int j =  i + 1; j < _fileContents.size(); j++) {
          line = (String)_fileContents.get(j);
          if(line.indexOf(endLine) > -1) {
            done = true;
            break;
          }
          buf.append(line);
          buf.append("\n");
        }
      }
      if(done)
        break;
    }
    // An empty result climbs to the superclass parser, one level per call, until a match is found
    // or the class is null.
    if(buf.length() == 0 && _cls != null) {
      //we don't have any Javadoc on this field,
      //so search the superclass's Javadoc instead.
      Class superCls = _cls.getSuperclass();
      JavaDocParser superJavaDoc = JavaDocParser.createParser(superCls);
      return superJavaDoc.getJavaDoc(f);
    }

    buf.append("</html>");
    return buf.toString();
  }

  public String getField(Field f)
  {
    if(f == null) return null;
    return f.getName();
  }

  /**
   * Signatures that span several lines are joined without separators until a line contains ")".
   * For example, "void f(int a," and "int b)" give "void f(int a,int b)".
   */
  public String getMethodSyntax(Method m)
  {
    String jdoc = getJavaDoc(m);
    if(jdoc == null) return getMethodCall(m);
    StringTokenizer tokenizer = new StringTokenizer(jdoc,"\n");
    StringBuffer buf = new StringBuffer();
    while(tokenizer.hasMoreTokens()) {
      String token = tokenizer.nextToken();
      if(token.equalsIgnoreCase("<PRE>")) {//it's after this.
        token = tokenizer.nextToken();
        buf.append(token);
        while(token.indexOf(")") == -1 && tokenizer.hasMoreTokens()) {
          token = tokenizer.nextToken();
          buf.append(token);
        }
        return buf.toString();
      }
    }
    return jdoc;
  }

  /**
   * Constructors are not inherited, so there is no superclass search here; when there is no match
   * the result is null. The section ends at the first "<HR>" or "</DL>".
   */
  public String getJavaDoc(Constructor ctor)
  {
    if(ctor == null) return null;

    String ctorCall = getConstructorCall(ctor);
    //<A NAME="OutlierDialog()"></A><H3>
    String linkName = _jdocFile + "#" + ctorCall;
    String lookForLine = "<A NAME=\"" + ctorCall + "\">";
    String endLine = "<HR>";
    String endLine2 = "</DL>";
    String line;

    StringBuffer buf = new StringBuffer();
    boolean done = false;

    for(int i = 0; i < _fileContents.size(); i++) {
      line = (String)_fileContents.get(i);
      if(line.indexOf(lookForLine) > -1) {
        buf.append("<html>");
        buf.append(line);
        buf.append("\n");

        for(int j =  i + 1; j < _fileContents.size(); j++) {
          line = (String)_fileContents.get(j);
          if(line.indexOf(endLine) > -1 ||
            line.indexOf(endLine2) > -1)
          {
            done = true;
            break;
          }
          buf.append(line);
          buf.append("\n");
        }
      }
      if(done)
        break;
    }
    if(buf.length() == 0) return null;
    buf.append("</html>");
    return buf.toString();
  }

  /**
   * The section ends only at "<HR>", unlike fields ("</DL>") and constructors (either marker).
   */
  public String getJavaDoc(Method m)
  {
    if(m == null) return null;

    String methodCall = getMethodCall(m);

    String linkName = _jdocFile + "#" + methodCall;
    String lookForLine = "<A NAME=\"" + methodCall + "\">";
    String endLine = "<HR>";
    String line;
    StringBuffer buf = new StringBuffer();
    boolean done = false;

    for(int i = 0; i < _fileContents.size(); i++) {
      line = (String)_fileContents.get(i);
      if(line.indexOf(lookForLine) > -1) {
        buf.append("<html>");
        buf.append(line);
        buf.append("\n");
        for(int j =  i + 1; j < _fileContents.size(); j++) {
          line = (String)_fileContents.get(j);
          if(line.indexOf(endLine) > -1) {
            done = true;
            break;
          }
          buf.append(line);
          buf.append("\n");
        }
      }
      if(done)
        break;
    }
    if(buf.length() == 0 && _cls != null) {
      //we don't have any Javadoc on this method,
      //so search the superclass's Javadoc instead.
      Class superCls = _cls.getSuperclass();
      JavaDocParser superJavaDoc = JavaDocParser.createParser(superCls);
      return superJavaDoc.getJavaDoc(m);
    }

    buf.append("</html>");
    return buf.toString();
  }

  //releases the file contents
  public void close()
  {
    Reference ref = (Reference)_mappings.get(_cls);
    if(ref != null && ref.get() == this) _mappings.remove(_cls);
    _fileContents.clear();
  }

  /*
   *********************************************************************
   *
   *  static methods that deal with getting
   *  a constructor's or method's call
   *
   *********************************************************************
   */

 /**
  * Returns a descriptive string for a Constructor.
  * @param ctor the classobject of the constructor
  * @return the String that describes the contructor and
  * its parameter list
  */
  public static String getConstructorCall(Constructor ctor) {
    try {
      StringBuffer sb = new StringBuffer();

      //strip package information
      String name = ctor.getName();
      int idx = name.lastIndexOf(".");
      if(idx > -1)
        name = name.substring(idx + 1);

      sb.append(name + "(");

      Class[] params = ctor.getParameterTypes();
      for (int j = 0; j < params.length; j++) {
        sb.append(getTypeName(params[j]));
        if (j < (params.length - 1))
          sb.append(", ");
      }

      sb.append(")");
      return sb.toString();
    } catch (Exception e) {
      return "<" + e + '>';
    }
  }

  /**
   * Returns a String representation of a Method object in the form
   * <em>method(argType, argType, ...)</em>
   * @param method the method object
   * @return descriptive string for method
   */
  public static String getMethodCall(Method method) {
    try {
      StringBuffer sb = new StringBuffer();
      sb.append(method.getName() + "(");

      Class[] params = method.getParameterTypes();
      for (int j = 0; j < params.length; j++) {
        sb.append(getTypeName(params[j]));
        if (j < (params.length - 1))
          sb.append(", ");
      }
      sb.append(")");
      return sb.toString();
    } catch (Exception e) {
      return "<" + e + '>';
    }
  }

 /**
  * Gets the typename, for array this returns a more descriptive name, otherwise this
  * calls <code>Class.getName()</code>
  *
  * @param type the class object for type
  *
  * @return String containing the name for this class object
  */
  public static String getTypeName(Class type) {
    if (type.isArray()) {
      try {
        Class cl = type;
        int dimensions = 0;
        while (cl.isArray()) {
          dimensions++;
          cl = cl.getComponentType();
        }
        StringBuffer sb = new StringBuffer();
        sb.append(cl.getName());
        for (int i = 0; i < dimensions; i++) {
          sb.append("[]");
        }
        return sb.toString();
      } catch (Throwable e) { /*FALLTHRU*/ }
    }
    return type.getName();
  }

  /*=========================================================================
   * end of public static methods for getting a constructor's or method's call
   *========================================================================*/
}
