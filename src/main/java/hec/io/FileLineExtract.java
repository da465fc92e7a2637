/*
 * Reads a text file line by line through the remote file manager of the manager's workspace and
 * sends lines that begin with a search word to that manager's error, warning or normal message
 * output. All the work happens in the constructor, in this order: get the file manager, open the
 * file (or create it), then read. Any remote or read failure prints to standard output and
 * returns, leaving the remaining fields unset.
 */
package hec.io;

import hec.csinterface.RmiFileManager;
import hec.csinterface.RmiWorkspace;
import hec.lang.UserId;
import hec.model.Manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

public class FileLineExtract {
  private Identifier _idIN;
  private Identifier _openId;
  private String _word;
  private String _line;
  private RmiFileManager _fm;
  private List _words;
  private SearchMessage _searchMessage;
  /**
   * The search message's type code is checked against ERROR (0), WARNING (1) and NORMAL (2); a
   * line matching a word whose type is any other value is not printed.
   */
  private int _type;
  private static int ERROR = 0;
  private static int WARNING = 1;
  private static int NORMAL = 2;
            
  public FileLineExtract(String sourceFileName, Manager manager, List searchMessages) {
    try {
      _fm = ((RmiWorkspace) manager.getWorkspace().getRemote()).getFileManager(); 
    }
    catch(RemoteException re) {
      System.out.println("RMI Error getting file manager " + sourceFileName + 
                  " Error:" + re);
      return;
    }

    _idIN = new Identifier(sourceFileName);
    try {
      // When openFile returns null the file is created with newFile, so a missing file does not
      // stop the read.
      _openId = _fm.openFile(UserId.getUserId(), _idIN);
      if (_openId == null) {
        _openId = _fm.newFile(UserId.getUserId(), _idIN);
      }
    }
    catch (RemoteException re) {
      System.out.println("RMI Error opening file " + _idIN.getPath() + 
                  " Error:" + re);
      return;
    }
    
    BufferedReader reader = null;
    try {
      HecFile file = _openId.getFile();
      if (file == null) {
        System.out.println(file);
        System.out.println("Failed to get file for " + _idIN.getPath());
        return;
      }
      reader = file.getBufferedReader();
      String line;
      while ((line = reader.readLine()) != null) {
        System.out.println("We are in the search method!!!" + line);   
        // Every search message is tested against every line, so a line matching two words is
        // reported twice. Matching is by prefix only: a word "ERROR" matches "ERROR: x" but not "
        // ERROR: x".
        for (int i = 0; i < searchMessages.size(); i++) {
          _word = ((SearchMessage) searchMessages.get(i)).getWord();
          _type = ((SearchMessage) searchMessages.get(i)).getType();
         
          if (line.startsWith(_word)) {
            if(_type == ERROR)
               manager.printErrorMessage(line);
            else if(_type == WARNING)
               manager.printWarningMessage(line);
            else if(_type == NORMAL)
               manager.printMessage(line);
               
          }
      
        }	      
      }
    }
    catch (IOException ioe) {
      System.out.println("IOError reading file " + _idIN.getPath() + 
                  " Error:" + ioe);
      return;
    }
    finally {
      // The reader is closed on every exit once it exists, including the IOException return; a
      // failure while closing is ignored.
      if (reader != null) {
        try {
          reader.close();
        }
        catch (IOException ioe) {
          // This should not happen
        }
      }
    }
  }
}
