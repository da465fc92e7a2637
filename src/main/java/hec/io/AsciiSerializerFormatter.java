/*
 * Re-indents serialized ascii text: a line starting with '{' opens a nesting level and a line
 * starting with '}' closes one, with each level adding _tabcount spaces. format() walks the file
 * list and writes to System.out, or, when replacing, moves each file to name.orig and writes the
 * indented text under the original name. format(String) applies the same rule to a string. The
 * level and indent live in instance fields and are never reset, so an unbalanced file or string
 * shifts the indentation of whatever is formatted next.
 */
package hec.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;

/**
 * format an ascii file so the indentation is correct
 */
public class AsciiSerializerFormatter {
  private String[] _fileNames;
  private boolean _replaceFiles = false;
  private int _recursionLevel = 0;
  private String _strIndent = "";
  /**
   * Spaces per nesting level; decrementRecursion relies on _strIndent being exactly
   * _recursionLevel * _tabcount long.
   */
  int _tabcount = 2;

  public AsciiSerializerFormatter(String[] fileNames, boolean replaceFiles) {
    this._fileNames = fileNames;
    this._replaceFiles = replaceFiles;
  }

  /**
   * Leaves _fileNames null, so format() only reports that there are no files; use format(String)
   * with this instance.
   */
  public AsciiSerializerFormatter() {
  }

  public void format() {
    if(_fileNames == null || _fileNames.length == 0) {
      System.err.println("No files to format");
      return;
    }
    PrintStream out = null;
    if(!_replaceFiles) {
      out = System.out;
    }

    File file = null;
    File sourceFile = null;
    File parentDir = null;

    for(int i = 0; i < _fileNames.length; ++i) {
      String fileName = _fileNames[i];
      if(fileName == null) {
        continue;
      }
      file = new File(fileName);
      System.err.println("Processing file " + fileName);
      if(!file.exists()) {
        System.err.println("format: file " + fileName + " does not exist");
        continue;
      }
      if(_replaceFiles) {
        sourceFile = new File(fileName + ".orig");
        // resolve against the working directory so bare file names have a parent
        parentDir = sourceFile.getAbsoluteFile().getParentFile();
        if(!parentDir.canWrite()) {
          System.err.println("format: can't write to file " + parentDir.getPath());
          continue;
        }
        // The rename must come before opening the output stream, because FileOutputStream
        // truncates the file it opens; the text is then read back from the .orig copy.
        if(!file.renameTo(sourceFile)) {
          System.err.println("format: failed to rename " + file + " to " + sourceFile);
          continue;
        }
        try {
          out = new PrintStream(new FileOutputStream(file));
        }
        catch(FileNotFoundException nfe) {
          System.err.println("format: file not found " + file);
          continue;
        }
      }
      else {
        sourceFile = file;
      }
      BufferedReader in = null;
      try {
        in = new BufferedReader(new FileReader(sourceFile));
        format(in, out);
        in.close();
        // System.out is shared by every file in non-replace mode, so it is never closed.
        if(out != System.out) {
          out.close();
          out = null;
        }
      }
      catch(IOException ioe) {
        System.out.println("format: IOException formatting file " + file
            + " error " + ioe);
        if(in != null) {
          try {
            in.close();
          }
          catch(IOException closeEx) {
          }
        }
        if(out != System.out) {
          out.close();
          out = null;
        }
        // Tries to move the .orig copy back under the original name after a failed write.
        if(_replaceFiles) {
          sourceFile.renameTo(file);
        }
      }
    }
  }

  private void format(BufferedReader in, PrintStream out) throws IOException {
    String line;
    while((line = in.readLine()) != null) {
      // Closing before printing puts a '}' line at its parent's indent, and opening after printing
      // leaves a '{' line at the outer indent. For "{", "a", "}" the output is "{", "  a", "}".
      if(line.indexOf('}') == 0) {
        decrementRecursion();
      }
      out.println(_strIndent + line);
      if(line.indexOf('{') == 0) {
        incrementRecursion();
      }
    }
  }

  /**
   * Lines come back joined with "\n" whatever the input used, and the IOException that a
   * StringReader could raise is ignored.
   */
  public String format(String asciiText) {
    BufferedReader reader = new BufferedReader(new StringReader(asciiText));
    StringBuffer output = new StringBuffer(asciiText.length());
    try {
      String line;
      while((line = reader.readLine()) != null) {
        if(line.indexOf('}') == 0) {
          decrementRecursion();
        }
        output.append(_strIndent);
        output.append(line);
        output.append("\n");
        if(line.indexOf('{') == 0) {
          incrementRecursion();
        }
      }
    }
    catch(IOException e) {
    }
    return output.toString();
  }

  private void incrementRecursion() {
    _recursionLevel++;
    for(int i = 0; i < _tabcount; ++i) {
      _strIndent += " ";
    }
  }

  private void decrementRecursion() {
    if(_recursionLevel == 0) {
      return;
    }
    _recursionLevel--;
    // At level 2 with _tabcount 2, four spaces shrink to two. A leading '}' with no open '{' leaves
    // the level at 0.
    _strIndent = _strIndent.substring(0, _recursionLevel * _tabcount);
  }

  public static void printUsage() {
    System.err.println("usage: hec.io.AsciiSerializerFormatter [-R] file [file] [...]");
  }

  public static void main(String[] args) {
    if(args == null || args.length < 1) {
      printUsage();
      System.exit(1);
    }

    // The array has one slot per argument, so each "-R" leaves a trailing null slot that format()
    // skips.
    String[] fileNames = new String[args.length];
    boolean replaceFiles = false;
    int idx = 0;
    for(int i = 0; i < args.length; ++i) {
      // The flag is matched case-insensitively anywhere in the list and applies to every file,
      // including files named before it.
      if(args[i].equalsIgnoreCase("-R")) {
        replaceFiles = true;
        continue;
      }
      fileNames[idx++] = args[i];
      System.err.println("Added file " + args[i]);
    }
    new AsciiSerializerFormatter(fileNames, replaceFiles).format();
    System.exit(0);
  }
}
