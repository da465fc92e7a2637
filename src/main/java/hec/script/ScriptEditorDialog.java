/*
 * Runs the script editor dialog of the client app. On construction it reads font, colours, tab
 * size, position and size from the global `scriptEditor.*` properties, and the protected save
 * methods write the same keys back. It builds the module folder tree, holds at most one
 * script-file lock in `_lockedPath`, imports an outside file as a new script, and loads a chosen
 * file into the editor. `selectScript` sets `_overrodeScriptFile`, which switches `getFileName`
 * from a derived path to the text the user picked.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.RemoteFileChooser;
import hec.event.ConfigChangeListener;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.properties.HECGlobalProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.awt.event.ReflectMultiListener;
import rma.util.RMAIO;

public class ScriptEditorDialog
   extends AbstractScriptEditor
   implements ScriptConstants, ConfigChangeListener
{
   private ReflectMultiListener _listener;

   public ScriptEditorDialog(Frame parent, boolean modal)
   {
      super(parent, modal);
      // Installs the tab-fixing text area UI before `init` applies the stored properties.
      _scriptText.setUI( new AbstractScriptEditor.TabFixTextAreaUI());
      init();
   }

   /**
    * Applies each stored `scriptEditor` property in turn; a missing or unparseable value leaves
    * the default or current setting in place.
    */
   private void init()
   {
      Color backColor = null;
      Color foreColor = null;
      Font textFont = null;

      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      // font
      String fontProp = props.getProp("scriptEditor.font");
      // The look-and-feel text field font is the default, and it is replaced only when the
      // property decodes to a font.
      textFont = UIManager.getFont("TextField.font");
      if(fontProp != null)
      {
         Font f = Font.decode(fontProp);
         if(f != null)
         {
            textFont = f;
         }
      }

      // background color
      String backColorProp = props.getProp("scriptEditor.background");
      if(backColorProp == null)
      {
         backColor = Color.white;
      }
      else
      {
         // The property holds a packed RGB integer; `Color(int)` uses only its low 24 bits, so any
         // alpha bits are ignored.
         backColor = new Color(RMAIO.parseInt(backColorProp));
      }

      // foreground color
      String foreColorProp = props.getProp("scriptEditor.foreground");
      if(foreColorProp == null)
      {
         foreColor = UIManager.getColor("TextArea.foreground");
      }
      else
      {
         foreColor = new Color(RMAIO.parseInt(foreColorProp));
      }

      // `backColor` is always set by the branches above, but `foreColor` comes from `UIManager`
      // and may be null, so each colour is applied only when present.
      if(backColor != null)
      {
         _scriptText.setBackground(backColor);
         _descriptionText.setBackground(backColor);
      }

      if(foreColor != null)
      {
         _scriptText.setForeground(foreColor);
         _descriptionText.setForeground(foreColor);
      }

      if(textFont != null)
      {
         _scriptText.setFont(textFont);
         _descriptionText.setFont(textFont);
      }

      // The screen rectangle sits at the origin with the primary screen's width and height, so
      // saved values that fall off that area are rejected below.
      Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
      Rectangle screenSize = new Rectangle(size);


      // position.  Will save (x,y) of top-left corner.
      String loc = props.getProp("scriptEditor.position");
      if (loc != null)
      {
         // The position is stored as "x,y": `getType` gives the text before the comma and
         // `getParam` the text after it, each defaulting to 0. For example "100,50" moves the
         // dialog to (100,50), while "5000,50" on a 1920-wide screen is ignored.
         int x = RMAIO.parseInt(RMAIO.getType(loc, ","), 0);
         int y = RMAIO.parseInt(RMAIO.getParam(loc, ","), 0);
         if (screenSize.contains(x, y)) {
            setLocation(x, y);
         }

      }

      // size
      String windowSize = props.getProp("scriptEditor.size");
      if(windowSize != null)
      {
         // `saveSizeAndLocation` writes doubles such as "800.0,600.0", so each part is parsed as a
         // double and truncated; -1 marks an unparseable part.
         int width  = (int)RMAIO.parseDouble( RMAIO.getType(windowSize, ","), -1.0);
         int height = (int)RMAIO.parseDouble( RMAIO.getParam(windowSize, ","), -1.0);
         Rectangle windowRect = new Rectangle(width, height);
         // Both checks must pass: the size must fit inside the screen and neither part may be -1.
         // "800.0,600.0" on a 1920x1080 screen gives `setSize(800, 600)`.
         if (screenSize.contains(windowRect)){
            if(width > -1 && height > -1){
               setSize(width, height);
            }
         }
      }

      // tab size
      String tabSizeStr = props.getProp("scriptEditor.tabsize");
      if(tabSizeStr != null)
      {
        // -1 means the value was unparseable, and the tab size is then left unchanged.
        int tabSize = RMAIO.parseInt(tabSizeStr, -1);
        if(tabSize != -1)
        {
           _scriptText.setTabSize(tabSize);
           _scriptText.updateUI();
        }
      }
   }

   /**
    * Each save method writes the key that `init` reads, so the value takes effect the next time a
    * dialog is built.
    */
   protected void saveForegroundColor(String color)
   {
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      props.setProp("scriptEditor.foreground", color);
   }

   protected void saveBackgroundColor(String color)
   {
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      props.setProp("scriptEditor.background", color);
   }

   protected void saveFont(String font)
   {
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      props.setProp("scriptEditor.font", font);
   }

   protected void saveTabSize(int tabsize)
   {
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      // The tab size is stored as a decimal string, which `init` parses back with a default of -1.
      props.setProp("scriptEditor.tabsize", String.valueOf(tabsize));

   }

   protected void saveSizeAndLocation()
   {
      Point p = getLocation();
      Dimension d = getSize();
      HECGlobalProperties props = ClientApp.app().getGlobalProperties();
      // The position is stored from integer fields, for example "100,50".
      props.setProp("scriptEditor.position", "" + p.x + "," + p.y);
      // `Dimension.getWidth` returns doubles, so the size is stored as "800.0,600.0"; this is why
      // `init` parses the size as a double.
      props.setProp("scriptEditor.size", "" + d.getWidth() + "," + d.getHeight());
   }

   /**
    * Builds two module trees: one under a workspace-named node attached to "Current Watershed",
    * with scriptable objects per mode, and one of bare mode folders under "All Watersheds". The
    * tree model must already contain nodes with both names.
    */
   protected void fillFolderNodes()
   {
      String wkspName = ClientApp.app().Workspace().getTitleName();
      DefaultMutableTreeNode wkspnode =
         new FolderNode(wkspName);
      System.out.println(wkspnode.toString());
      DefaultMutableTreeNode allModuleNode =
         new FolderNode("Modules");
      wkspnode.add(allModuleNode);

      DefaultMutableTreeNode globalAllModuleNode = new FolderNode("Modules");
      HecClientFrame frame = ClientApp.app().frame();
      String[] modeNames = frame.getModeNames();
      for(int i = 0; i < modeNames.length; i++)
      {
         FolderNode modeNode =
            new FolderNode(modeNames[i]);
         globalAllModuleNode.add(modeNode);

         // A second, separate node is needed because `DefaultMutableTreeNode.add` removes a node
         // from its old parent, so reusing one node would move it out of the first tree.
         modeNode =
            new FolderNode(modeNames[i]);
         allModuleNode.add(modeNode);
         ClientMode clientMode = frame.getModeByName(modeNames[i]);
         if(clientMode != null)
         {
            addScriptableObjects(modeNode, clientMode);
         }
      }

      DefaultMutableTreeNode parentNode = ((ScriptTreeModel)tree.getModel()).findNode("Current Watershed");
      parentNode.add(wkspnode);
      parentNode = ((ScriptTreeModel)tree.getModel()).findNode("All Watersheds");
      parentNode.add(globalAllModuleNode);

   }

   /**
    * When the user picked a file in `selectScript`, the file name field is returned as it stands.
    * Otherwise the result is the script manager's directory for the module path, plus the
    * converted name, plus ".py" unless the result already ends with it.
    */
   protected String getFileName(String name)
   {
      if(_overrodeScriptFile)
         return _fileNameText.getText();

      String path = ClientApp.app().Workspace().getScriptManager().getPathFromTreePath(getModulePath());
      path = path.concat(RMAIO.userNameToFileName(name));
      if(!path.endsWith(".py"))
         path = path.concat(".py");
      return path;
   }


   protected ScriptManager getScriptManager()
   {
      return ClientApp.app().Workspace().getScriptManager();
   }
   protected boolean lockScriptFile(boolean lock, String path)
   {
      ScriptManager sm = getScriptManager();
      // Any earlier lock is released before a new request, and every unlock call also releases
      // `_lockedPath`, so at most one path is held.
      if(_lockedPath != null || !lock)
      {
         sm.lockScriptFile(false, _lockedPath);
         _lockedPath = null;
      }
      if(lock)
      {
         if(_lockedPath != null && _lockedPath.equals(path))
            return true;
         if(sm.lockScriptFile( lock, path ))
         {
            _lockedPath = path;
            _lockedField.setText(lock ? "Locked" : "");
            return true;
         }
         else
         {
            // When the lock is refused, the holder decides the result. A null, empty or "Unknown"
            // holder, or the current user, counts as usable and returns true, with `_lockedPath`
            // left null.
            String lockedBy = sm.checkLockedBy(path);
            msgOut( "se: script " + path + " locked by " + lockedBy );
            if(lockedBy == null || lockedBy.equals("") || lockedBy.equals("Unknown"))
            {// not actually locked "Unknown" means an unusual condition in checkLockedBy
               _lockedField.setText(lock ? "Locked" : "");
               return true;
            }
            else if(lockedBy.equals(ClientApp.app().getUser()))
            {
               _lockedField.setText(lock ? "Locked" : "");
               return true;
            }
            else
            {
               // Only a lock held by another user gives false, after telling the user who holds
               // it.
               JOptionPane.showMessageDialog(this,
                                             "The script file is currently locked by " + lockedBy);
               _lockedField.setText("");
               return false;
            }
         }
      }
      // Reached only on an unlock request, so the label is cleared.
      _lockedField.setText(lock ? "Locked" : "");
      return true;
   }

   public void importScript()
   {
      // The selected tree node becomes the parent of the imported script, so a selection is
      // required.
      TreePath tpath = tree.getSelectionPath();
      if(tpath == null)
      {
         JOptionPane.showMessageDialog(this, "Please select a location to import to",
                                       "No Location", JOptionPane.INFORMATION_MESSAGE);
         return;
      }

      RmiFileDialog fd = new RmiFileDialog (this, true);
      fd.setVisible(true);
      repaint();

      if (fd.isCanceled())
      {
         return;
      }
      Identifier id = fd.getIdentifier();
      if(id == null)
         return;

      // A null result means the chosen remote file could not be opened.
      Identifier openedId = ClientApp.app().Workspace().openRemoteFileID(id);
      if(openedId == null)
      {
        System.out.println( "se:importScript: failed to open " + id.getPath() );
         return;
      }
      String name = RMAIO.getFileNameNoExtension(openedId.getPath());
      String fileName = getFileName(name);
      ScriptIdentifier sid = new ScriptIdentifier(name, name, "Imported File",

                                                  fileName,
                                                  getModulePath(tpath), null, true, false);

      Identifier newScriptFileId = new Identifier(fileName);
      // Opening the target name first serves as an existence check: a non-null result means a
      // script file already exists there, and the import stops without overwriting it.
      Identifier id2 = ClientApp.app().Workspace().openRemoteFileID(newScriptFileId);
      if(id2 != null)
      {
         JOptionPane.showMessageDialog(this, "<html>The Script <br><font=+0 color=blue>" + id2.getPath() +
                                       "</font><br> already exists</html>",
                                       "Duplicate Script", JOptionPane.WARNING_MESSAGE);
         return;
      }
      // Creates the empty target file that the imported text will be saved into.
      id2 = ClientApp.app().Workspace().newRemoteFileID(newScriptFileId);
      if(id2 == null)
      {
         JOptionPane.showMessageDialog(this, "<html>Failed to create file <br><font=+0 color=blue>" +
                                       newScriptFileId.getPath() + "</font></html>",
                                       "Create Script Failed", JOptionPane.ERROR_MESSAGE);
         return;
      }

      // The script is a leaf node holding the `ScriptIdentifier`; `nodesWereInserted` tells the
      // model's listeners, so the tree shows the new node.
      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(sid, false);
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)tpath.getLastPathComponent();
      node.add(newNode);
      int i = node.getIndex(newNode);
      ((DefaultTreeModel)tree.getModel()).nodesWereInserted(node, new int[]{i});
      TreePath path = new TreePath(newNode.getPath());
      tree.setSelectionPath(path);
      // The new node is selected and edit mode is entered before the file's text is read into
      // `_scriptText`.
      if(!setEditScript(true))
      {
         System.out.println( "se:importScript: newScript failed" );
         return;
      }

      HecFile file = openedId.getFile();
      if(file == null)
      {
         System.out.println( "se:importScript: no file attached to opened identifier" );
         return;
      }
      try
      {
         BufferedReader reader = file.getBufferedReader();
         try
         {
            _scriptText.read(reader, null);
         }
         finally
         {
            // The reader is closed in `finally`, so it is released even when the read throws.
            reader.close();
         }
         name = openedId.getName();
         _scriptNameText.setText(name);
         _fileNameText.setText(sid.getFileName());
         _labelDisplayText.setText(name);
         _scriptNameText.requestFocus();
      }
      catch(IOException ioe)
      {
         System.out.println("se:importScript: IO Error reading " + openedId.getPath() + " error:" + ioe);
      }
      // The edit panel is enabled even after an IO error while reading, though not after the
      // earlier early returns.
      setEditPanelEnabled(true);
   }


   protected void selectScript(TreePath path)
   {
      // One chooser is created lazily and reused for later selections.
      if(_browseDialog == null)
         _browseDialog = new RemoteFileChooser(this);


      String directory;
      String modulePath = getModulePath(path);
      // Module paths under "All Watersheds" browse the app start directory; all others browse the
      // workspace; "/scripts" is then appended to either.
      if(modulePath.indexOf("All Watersheds") > -1)
         directory = ClientApp.app().getAppStartDir();
      else
         directory = ClientApp.app().Workspace().getWorkspacePath();
      directory += "/scripts";

      _browseDialog.setWorkspace( ClientApp.app().Workspace() );
      _browseDialog.setMode(0);
      _browseDialog.setTitle("Open Script File");
      _browseDialog.setFile("*.py");
      _browseDialog.setPath(directory);
      _browseDialog.setVisible( true );

      if (_browseDialog.ok())
      {
         Identifier id = _browseDialog.getIdentifier();
         HecFile file = id.getFile();
         if(file != null)
         {
            try
            {
               BufferedReader reader = file.getBufferedReader();
               try
               {
                  _scriptText.read(reader, null);
               }
               finally
               {
                  reader.close();
               }
               // Marks the file as user-chosen, so `getFileName` returns this name instead of a
               // derived path. Cancelling, or a null file, leaves the editor and the flag
               // unchanged.
               _overrodeScriptFile = true;
               _fileNameText.setText(file.getName());
            }
            catch(IOException ioe)
            {
               System.out.println("se:selectScript: io error reading " + id.getPath() +
                       " error " + ioe);
               return;
            }
         }
      }
   }
}
