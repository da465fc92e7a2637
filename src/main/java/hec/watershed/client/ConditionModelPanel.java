/*
 * Lets the user choose, for each program in an ordered list, which alternatives a Condition holds
 * for that program. fillPanel first rebuilds per-program alternative caches from the client
 * workspace. It then fills the left list with ProgramOrderItem entries from the supplemental child
 * workspace. Selecting a program puts its item into the right list's header label, and
 * loadCurrentLayer resolves the Condition's ModelReference entries against the matching cache. The
 * Edit List button opens a MoverDialog and writes the chosen references straight back into the
 * Condition, so savePanel has nothing left to do; _condition stays null, and editing and loading
 * do nothing, until fillPanel gets a Condition.
 */
package hec.watershed.client;

import hec.client.AbstractEditorPanel;
import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.gui.MoverDialog;
import hec.io.Identifier;
import hec.lang.ModelReference;
import hec.lang.NamedType;
import hec.lang.WorkspaceNameFactory;
import hec.model.Manager;
import hec.model.ManagerProxy;
import hec.model.ModelConstants;
import hec.ras.RasRmiWorkspace;
import hec.supplemental.SupplementalRmiWorkspace;
import hec.supplemental.model.ProgramOrderItem;
import hec.supplemental.model.SupplementalProgramAlt;
import hec.watershed.model.Condition;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.RMAInsets;
import rma.awt.RMAJList;
import rma.awt.RMAJObjectLabel;
import rma.awt.RMAListModel;
import rma.awt.RmaImage;
import rma.util.RMAIO;

public class ConditionModelPanel
      extends AbstractEditorPanel
      implements ModelConstants
{
   /**
    * Header text that means nothing is selected; getSelectedModelIndex returns -1 and
    * getSelectedModelName returns null whenever the label shows this text.
    */
   public static final String NO_MODEL_SELECTED = "No Model Selected";
   
   /**
    * Left list of ProgramOrderItem entries; its single selection decides which program's
    * alternatives the right list shows.
    */
   private RMAJList modelsList;
   /**
    * Right list of the alternative objects (ManagerProxy or Manager) that the Condition holds for
    * the selected program; the spin buttons reorder it.
    */
   private RMAJList selectedModelsList;
   private JButton spinDownButton;
   private JButton spinUpButton;
   /**
    * Column header of the right list and the panel's record of the current program: its object is
    * the selected ProgramOrderItem, and its text is fed to WorkspaceNameFactory to pick the
    * workspace.
    */
   private RMAJObjectLabel currentLayerLabel;
   private JButton editButton;
   /**
    * Condition being edited; set only by fillPanel when it is passed a Condition.
    */
   private Condition _condition;
   /**
    * Ordered program items from the supplemental workspace; if the remote call fails or that child
    * workspace is absent, the value from an earlier fillPanel is reused.
    */
   private Vector _modelOrder = null;
   /**
    * Per-program alternative caches rebuilt by makeAltLists; the five named ones hold ManagerProxy
    * objects, while _supAltList holds Manager objects opened from the supplemental workspace.
    */
   private Vector _rssAltList = new Vector();
   private Vector _rasAltList = new Vector();
   private Vector _hfpAltList = new Vector();
   private Vector _fiaAltList = new Vector();
   private Vector _mfpAltList = new Vector();
   private Vector _supAltList = new Vector();
   private String _lastModelName;
   /**
    * Kept in a field so fillPanel can detach it while repopulating modelsList and reattach it
    * afterwards.
    */
   private ListSelectionListener _listSelectionListener;

   public ConditionModelPanel()
   {
      buildControls();
   }

   private void buildControls()
   {
      setLayout(new GridBagLayout());
      JPanel mapLayersPanel = new JPanel(new GridBagLayout());
      mapLayersPanel.setBorder(new TitledBorder("Models"));
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.gridheight = 3;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      gbc.weightx = 2.0;
      add(mapLayersPanel, gbc);

      // clearPerformed is a no-op so the list's clear action cannot empty the program list; the
      // viewport is fixed at 256 by 128 pixels.
      modelsList = new RMAJList(new RMAListModel(false))
      {
         private Dimension _d = new Dimension(256, 128);
         public Dimension getPreferredScrollableViewportSize() { return _d; }
         public void clearPerformed() {} //they can't clear the list
      };
      modelsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RMAInsets.insets(0, 0, 0, 0);
      mapLayersPanel.add(new JScrollPane(modelsList), gbc);

      JPanel selectedModelsPanel = new JPanel(new GridBagLayout());
      selectedModelsPanel.setBorder
            (new TitledBorder("Configuration Alternatives"));
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 2.0;
      gbc.weighty = 6.0;
      gbc.gridheight = 2;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      currentLayerLabel = new RMAJObjectLabel(NO_MODEL_SELECTED, SwingConstants.CENTER);
      add(selectedModelsPanel, gbc);

      // Here clearPerformed empties the list model, which changes only what is shown; _condition
      // keeps its references.
      selectedModelsList = new RMAJList(new RMAListModel(true))
      {
         private Dimension _d = new Dimension(256, 128);
         public Dimension getPreferredScrollableViewportSize() { return _d; }
         public void clearPerformed() {((RMAListModel)getModel()).clear();}
      };
      selectedModelsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 2.0;
      gbc.weighty = 6.0;
      gbc.gridheight = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      currentLayerLabel = new RMAJObjectLabel(NO_MODEL_SELECTED, SwingConstants.CENTER);
      JScrollPane sp = new JScrollPane(selectedModelsList);
      // Putting the label in the column header keeps it visible above the alternatives while they
      // scroll.
      sp.setColumnHeaderView(currentLayerLabel);
      selectedModelsPanel.add(sp, gbc);

      JPanel spinButtonPanel = new JPanel(new GridBagLayout());
      gbc = new GridBagConstraints();
      gbc.gridx = 2;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.EAST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      add(spinButtonPanel, gbc);

      // Both spin buttons start disabled and are enabled only by the right list's selection
      // listener.
      spinUpButton = new JButton(RmaImage.getImageIcon("images/spinUp2.gif"));
      spinUpButton.setEnabled(false);
      spinUpButton.setMargin(RMAInsets.insets(0, 0, 0, 0));
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      spinButtonPanel.add(spinUpButton, gbc);

      spinDownButton = new JButton(RmaImage.getImageIcon("images/spinDown2.gif"));
      spinDownButton.setMargin(RMAInsets.insets(0, 0, 0, 0));
      spinDownButton.setEnabled(false);
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.anchor = GridBagConstraints.CENTER;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 0, 5);
      spinButtonPanel.add(spinDownButton, gbc);

      editButton = new JButton("Edit List...");
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 1;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RMAInsets.insets(5, 5, 5, 5);
      selectedModelsPanel.add(editButton, gbc);
      editButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            editList();
         }
      });
      // Runs before the selection listener is attached, so it cannot trigger a load.
      modelsList.setSelectedIndex(0);

      //now wire up events
      modelsList.addListSelectionListener(
            _listSelectionListener =new ListSelectionListener()
            {
               public void valueChanged(ListSelectionEvent e)
               {
                  // Intermediate adjusting events are skipped, so the load runs once per settled
                  // selection.
                  if(e.getValueIsAdjusting()) return;
                  if(!currentLayerLabel.getText().equals(NO_MODEL_SELECTED))
                     saveCurrentLayer(currentLayerLabel.getText());
                  //get title string, and send it to the label
                  ProgramOrderItem poi
                        =(ProgramOrderItem)modelsList.getSelectedValue();
                  String title = NO_MODEL_SELECTED;
                  // With no selection the label gets no object and shows the sentinel text, so the
                  // index lookup then gives -1.
                  if(poi != null)currentLayerLabel.setObject(poi);
                  else
                  {
                     currentLayerLabel.setObject(null);
                     currentLayerLabel.setText(title);
                  }
                  //now sync up list and load up data given to represent
                  //this layer.
                  selectedModelsList.clearSelection();
                  // The right list's selection is cleared first, which disables the spin buttons
                  // through its listener, before the alternatives of the new program are loaded.
                  loadCurrentLayer();
               }
            });
      selectedModelsList.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            if(e.getValueIsAdjusting()) return;
            boolean enabled = true;
            // Spin buttons are usable only while some alternative in the right list is selected.
            if(selectedModelsList.getSelectedIndex() < 0) enabled = false;
            spinDownButton.setEnabled(enabled);
            spinUpButton.setEnabled(enabled);

         }
      });
      ActionListener spinAction = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            Object obj = e.getSource();
            boolean moveUp = false;
            // One listener serves both buttons; the event source decides the direction.
            if(obj == spinUpButton)moveUp = true;
            int idx;
            //find the selected item
            if((idx = selectedModelsList.getSelectedIndex()) < 0)return;
            RMAListModel model
                  = (RMAListModel)(selectedModelsList.getModel());
            //since we are moving up and down we have to constrain ends
            if(moveUp && idx < 1)return;
            if(!moveUp && idx == (model.size() - 1))return;
            //save the object at this index
            obj = model.elementAt(idx);
            //remove the object at this index
            model.removeElementAt(idx);
            //reinsert the object at the new index
            if(moveUp)--idx;
            else ++idx;
            // Only the list model is reordered here; the references stored in _condition are not
            // touched.
            model.insertElementAt(obj, idx);
         }
      };
      spinDownButton.addActionListener(spinAction);
      spinUpButton.addActionListener(spinAction);
   }

   private void makeAltLists()
   {

      ClientApp.app();
      ClientWorkspace wksp = ClientApp.Workspace();;

      // All six caches are emptied first, because getManagerList only appends.
      _rssAltList.removeAllElements();
      _rasAltList.removeAllElements();
      _hfpAltList.removeAllElements();
      _fiaAltList.removeAllElements();
      _mfpAltList.removeAllElements();
      _supAltList.removeAllElements();

      // Five program types are filled through getManagerList as proxies; supplemental alternatives
      // below are opened as full Manager objects instead.
      getManagerList("hfp", "wcds.hfp.model.HfpAlternative", _hfpAltList);
      getManagerList("mfp", "wcds.mfp.model.MfpAlternative", _mfpAltList);
      getManagerList("rss", "hec.rss.model.RssAlt", _rssAltList);
      getManagerList("ras", "hec.ras.model.Plan", _rasAltList);
      getManagerList("fia", "hec.fia.model.FiaAlt", _fiaAltList);

      Vector idlist = wksp.getManagerIDList("supplemental",
            "hec.supplemental.model.SupplementalProgramAlt");
      // With no supplemental ids only a warning is printed and _supAltList stays empty.
      if (idlist.size() <= 0)
      {
         System.out.println("Warning: No Supplemental Alternatives available");
      }
      else
      {
         for (int zz=0;zz<idlist.size();zz++)
         {
            Identifier id = (Identifier)idlist.elementAt(zz);
            // Null ids are skipped, and managers that fail to open (null) are not added.
            if (id != null)
            {
               Manager mgr = wksp.openManager("supplemental",id);
               if (mgr != null) _supAltList.addElement(mgr);
            }
         }
      }
   }

   /**
    * Appends a ManagerProxy for every non-null id of class clsName in workspace wkspName; it never
    * clears mgrList, so callers clear it first; a null or empty id list only prints a warning.
    */
   private void getManagerList(String wkspName, String clsName, Vector mgrList)
   {
      ClientApp.app();
      Vector idlist = ClientApp.Workspace().getManagerIDList(wkspName,
            clsName);
      if ((idlist != null) && (idlist.size() > 0))
      {
         for (int zz = 0; zz < idlist.size(); zz++)
         {
            Identifier id = (Identifier) idlist.elementAt(zz);
            if (id != null)
            {
               ClientApp.app();
               ManagerProxy proxy = ClientApp.Workspace()
                           .getManager(wkspName, id);
               if (proxy != null) mgrList.addElement(proxy);
            }
         }
      }
      else
      {
         System.out.println("Warning: No " + wkspName + " Alternatives available");
      }

   }

   public void fillPanel(NamedType nt)
   {

      // Caches are built before anything else so that the final loadCurrentLayer can resolve the
      // Condition's references against current alternatives.
      this.makeAltLists();

      //get Model names from supplemental, if possible
      try
      {
         ClientApp.app();
         hec.supplemental.SupplementalRmiWorkspace smWksp = (hec.supplemental.SupplementalRmiWorkspace)ClientApp.Workspace().getChildWorkspace("supplemental");
         if (smWksp != null)
         {
            // The program order is requested for the running application's type.
            _modelOrder = smWksp.getOrderedModels(ClientApp.app().getAppType());
         }
      }
      catch (RemoteException re)
      {
         System.out.println("fillPanel: failed to get model execution order from " +
                            "Supplemental RmiWorkspace " + re);
      }

      RMAListModel model = (RMAListModel)modelsList.getModel();
      // The listener is detached so that emptying and refilling the list does not run the save and
      // load logic for the old selection.
      modelsList.removeListSelectionListener(_listSelectionListener);
      model.removeAllElements();
      int i = 1;
      if (_modelOrder != null)
      {
         for(i = 0; i < _modelOrder.size(); ++i)
         {
            Object obj = _modelOrder.elementAt(i);
            // Entries that are not ProgramOrderItem are dropped from the program list.
            if (obj instanceof ProgramOrderItem)
            {
               ProgramOrderItem moi = (ProgramOrderItem)obj;
               model.addElement(moi);
            }
         }
      }
      modelsList.addListSelectionListener(_listSelectionListener);
      // The header label is not reset here, so the load below uses whatever program the label
      // still holds from the last selection.
      modelsList.clearSelection();
      // A non-Condition argument leaves _condition at its previous value and skips the load.
      if(!(nt instanceof Condition))return;
      _condition = (Condition)nt;
      this.loadCurrentLayer();

   }

   public boolean savePanel(NamedType dobj)
   {
      // Always reports success; edits are already written into _condition by editList.
      boolean retval = true;
      return retval;
   }
   
   /**
    * Show dialog to allow user to create or remove selected models from list
    */
   protected void editList()
   {
      // Needs both a Condition and a selected program; the index comes from the header label's
      // ProgramOrderItem.
      if (_condition == null) return;
      int selModelIdx = getSelectedModelIndex(); 
      if (selModelIdx == -1) return;

      ClientApp.app();
      ClientWorkspace wksp = ClientApp.Workspace();;
      // selModel is the workspace name for the label text, the same value as wkspName below; it
      // becomes the third argument of every new ModelReference.
      String selModel = getSelectedModelName();
      
      String modelName  = currentLayerLabel.getText();
      String wkspName   = WorkspaceNameFactory.getWorkspaceName(modelName);
      
      // The current references for this program, resolved to objects below so the dialog can
      // preselect them.
      Vector modelRefVector = _condition.getModelAlts(selModelIdx);
      
      // if we are working with RAS, we will need to have the RAS workspace update its list
      // and send it back to us.
      if (wkspName.equals("ras"))
      {
         //ask for update
         hec.ras.RasRmiWorkspace rasWksp
            = (hec.ras.RasRmiWorkspace)wksp.getChildWorkspace("ras");
         // For RAS the workspace is told to refresh its plans, the proxy list is reloaded and
         // _rasAltList is rebuilt; if the remote call throws, the clear is never reached, so the
         // old list is kept and a warning is shown.
         if (rasWksp != null) 
         {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try
            {
               rasWksp.updateConfiguration(); 
               wksp.loadManagerProxyList("ras");
               _rasAltList.clear();
               this.getManagerList("ras", "hec.ras.model.Plan", _rasAltList);
            }
            catch (RemoteException re)
            {
               System.out.println("editList: RMI Error telling RAS wksp to update list. "
                  + re);
               JOptionPane.showMessageDialog(this,
                  "Error having RAS workspace update Plan List.\nPlan List might be incomplete",
                  "RMI Error", JOptionPane.WARNING_MESSAGE);
            }
            finally
            {
               // Restores the cursor whether the refresh succeeded or not.
               this.setCursor(Cursor.getDefaultCursor());
            }
         }
      }
      
      Vector modelVector 
         = this.getModelVectorFromRefVector(modelRefVector, selModel);
      Vector available = new Vector();
      Vector totalAvailable = this.getSelectedModelVector();
      // filter out things we don't want to see
      if (totalAvailable != null) for (int i = 0; i < totalAvailable.size(); i++)
      {
         Object obj = totalAvailable.get(i);
         String fileName;
         if (obj instanceof ManagerProxy)
         {
            ManagerProxy proxy = (ManagerProxy)obj;
            fileName = RMAIO.getFileFromPath(proxy.getId().getName());
         }
         else if (obj instanceof Manager)
         {
            Manager mgr = (Manager)obj;
            fileName = RMAIO.getFileFromPath(mgr.getIdentifier().getName());
         }
         else 
         {
            fileName = "A:";
         }
         if (fileName.length() < 2 || !Character.isLetter(fileName.charAt(0))
            || fileName.charAt(1) != ':')
         {
            available.add(obj);
         }
      }
      
      MoverDialog moverDialog = new MoverDialog((JDialog)SwingUtilities.windowForComponent(this), true);
      moverDialog.setTitle("Select " + modelName + " Alternatives");
      moverDialog.setData(available, modelVector);
      moverDialog.setAvailableListLabel("Available Alternatives");
      moverDialog.setSelectedListLabel("Selected Alternatives");
      moverDialog.setDescVisible(false);
      moverDialog.setVisible(true);
      // Cancelling leaves both the right list and _condition unchanged.
      if (moverDialog.isCanceled()) return;
      Vector newSelections = moverDialog.getSelectedObjectsVector();
      Vector newSelectionRefs = new Vector(newSelections.size());
      
      // rebuild list with new selections
      RMAListModel model = (RMAListModel)(selectedModelsList.getModel());
      model.clear();
      // References are rebuilt in the dialog's order, and the same objects refill the right list;
      // nulls and objects of other types are dropped from both.
      for (int i = 0; i < newSelections.size(); ++i) 
      {
         Object obj = newSelections.elementAt(i);
         if (obj != null)
         {
            if (obj instanceof ManagerProxy)
            {
               ManagerProxy proxy = (ManagerProxy) obj;
               // Proxies store getClassName while Managers store their runtime class name,
               // matching how getModelVectorFromRefVector compares class names when resolving.
               ModelReference mref = new ModelReference(proxy.getIndex(),
                     proxy.getClassName(), selModel);
               newSelectionRefs.addElement(mref);
               model.addElement(proxy);
            }
            else if (obj instanceof Manager)
            {
               Manager manager = (Manager) obj;
               ModelReference mref = new ModelReference(manager.getIndex(),
                     manager.getClass().getName(), selModel);
               newSelectionRefs.addElement(mref);
               model.addElement(manager);
            }  
         }
      }

      // save changes into _condition
      selectedModelsList.setModified(true);
      // Replaces all stored references for this program index with the new selection.
      _condition.setModelAlts(selModelIdx, newSelectionRefs);
   }

   private void saveCurrentLayer(String gisLayer)
   {
      if (_condition == null) return;
   }

   private Vector getSelectedModelVector()
   {
      // Maps the workspace name to its cache, with HMS sharing the HFP list and RES the RSS list;
      // any other name yields the supplemental alternatives for the selected program index.
      String modelName = this.getSelectedModelName();
      if (modelName.equalsIgnoreCase("MFP")) return _mfpAltList;
      else if (modelName.equalsIgnoreCase("HFP") || modelName.equals("HMS")) return _hfpAltList;
      else if (modelName.equalsIgnoreCase("RSS") || modelName.equals("RES")) return _rssAltList;
      else if (modelName.equalsIgnoreCase("RAS")) return _rasAltList;
      else if (modelName.equalsIgnoreCase("FIA")) return _fiaAltList;
      else
      {
         int index = this.getSelectedModelIndex();
         return this.getSupList(index);
      }


   }
   // load the selected model's alternatives from the condition into the list
   private void loadCurrentLayer()
   {
      RMAListModel model
            = (RMAListModel)(selectedModelsList.getModel());
      // Cleared first, so with no Condition or no stored references the right list ends up empty.
      model.clear();
      if(_condition == null)return; //seems to happen
      //get last selected index
      int modelIdx = this.getSelectedModelIndex();
      String modelName  = this.getSelectedModelName();
      
      // The stored references for the selected program are resolved to cached objects in their
      // stored order.
      Vector v = _condition.getModelAlts(modelIdx);
      if (v != null)
      {
         Vector v2 = this.getModelVectorFromRefVector(v, modelName);
         model.addAll(v2);
      }
   }
   //append the given names to the selected list
   private void setList(String[] list, String model)
   {
      // Appends the given strings to the right list without clearing it; a null array does
      // nothing.
      if(list == null)return;
      RMAListModel listmodel
            = (RMAListModel)(selectedModelsList.getModel());
      listmodel.addAll(list);
   }
   /**
    * Appends each alternative's identifier name as a plain string; anything that is not a
    * ManagerProxy is cast to Manager.
    */
   private void setListById(Vector altList, int programIndex)
   {
      if (altList.size() == 0)return;
      RMAListModel listmodel = (RMAListModel)(selectedModelsList.getModel());
      Identifier id;
      for (int i = 0; i < altList.size(); ++i)
      {
         Object obj = altList.elementAt(i);
         if (obj instanceof ManagerProxy)
         {
            ManagerProxy proxy = (ManagerProxy) obj;
            id = proxy.getId();
         }
         else
         {
            Manager manager = (Manager) obj;
            id = manager.getIdentifier();
         }
         listmodel.addElement(id.getName());
      }
   }

   /**
    * Builds a new vector of supplemental alternatives whose program index equals programIndex;
    * null entries are skipped, and the result is empty when nothing matches.
    */
   private Vector getSupList(int programIndex)
   {
      if(_supAltList == null)
         return null;
      //loop the _supAltList and see if there
      //are any matches for this item in the list
      Vector v = new Vector();
      for(int i = 0; i < _supAltList.size(); ++i)
      {
         SupplementalProgramAlt alt
               = (SupplementalProgramAlt)_supAltList.elementAt(i);
         if(alt != null
               &&(alt.getProgramIndex() == programIndex))
            v.addElement(alt);
      }
      return v;
   }


   /**
    * Like getSupList, but it matches on each alternative's own getIndex and appends the names to
    * the right list through setListById.
    */
   private void fillSupList(int programIndex)
   {
      Vector v = new Vector();
      if(_supAltList == null)
      {
         setListById(v, programIndex);
         return;
      }
      //loop the _supAltList and see if there
      //are any matches for this item in the list
      for(int i = 0; i < _supAltList.size(); ++i)
      {
         SupplementalProgramAlt alt
               = (SupplementalProgramAlt)_supAltList.elementAt(i);
         if(alt != null
               &&(alt.getIndex() == programIndex))
            v.addElement(alt);
      }
      setListById(v, programIndex);
   }

   /**
    * get name, used for when class is on a tab bar
    */
   public String getTabname()
   {
      return "Models";
   }
   
   /**
    * returns the current selected model's index
    * if no model is selected, -1 is returned. NO_MODEL_SELECTED is always -1
    */
   private int getSelectedModelIndex()
   {
      String modelName = currentLayerLabel.getText();
      // Checks the text before the object, so the sentinel text always gives -1 even if an object
      // is still attached.
      if (modelName.equals(NO_MODEL_SELECTED)) return -1;
      
      ProgramOrderItem poi 
         = (ProgramOrderItem)currentLayerLabel.getObject();
      
      if (poi != null) return poi.getIndex();
      return -1;
   }
   
   private String getSelectedModelName()
   {
      String modelName = currentLayerLabel.getText();
      if (modelName.equals(NO_MODEL_SELECTED)) return null;
      // Converts the label text into the workspace key used by the cache lookups.
      return WorkspaceNameFactory.getWorkspaceName(modelName);
   }
   
   /**
    * Picks the cache for the workspace name, with HMS mapping to HFP, ResSim to RSS and anything
    * else to supplemental; a null reference vector gives an empty result.
    */
   private Vector getModelVectorFromRefVector(Vector modelRefVector, String modelName)
   {

      if(modelRefVector == null)
         return new Vector();

      else if (modelName.equalsIgnoreCase("MFP"))
         return getModelVectorFromRefVector(_mfpAltList, modelRefVector);
      else if (modelName.equalsIgnoreCase("HFP") || modelName.equals("HMS"))
         return getModelVectorFromRefVector(_hfpAltList, modelRefVector);
      else if (modelName.equalsIgnoreCase("RSS") || modelName.equals("ResSim"))
         return getModelVectorFromRefVector(_rssAltList, modelRefVector);
      else if (modelName.equalsIgnoreCase("RAS"))
         return getModelVectorFromRefVector(_rasAltList, modelRefVector);
      else if (modelName.equalsIgnoreCase("FIA"))
         return getModelVectorFromRefVector(_fiaAltList, modelRefVector);
      else
         return getModelVectorFromRefVector(_supAltList, modelRefVector);
   }
   
   /**
    * For each reference in order, adds the first cached alternative with the same index and class
    * name, so each reference yields at most one object and unmatched references vanish. Example:
    * references to indexes 3 and 7 with only index 3 cached give a one-element vector.
    */
   private Vector getModelVectorFromRefVector(Vector modelAltList, Vector modelRefVector)
   {
      Vector modelVector = new Vector();
      if (modelAltList == null)
         return modelVector;
      
      int size = modelAltList.size();
      for (int j = 0, size2 = modelRefVector.size(); j < size2; ++j)
      {
         ModelReference mref = (ModelReference)modelRefVector.get(j);
         if (mref != null) for (int i = 0; i < size; ++i)
         {
            Object obj = modelAltList.get(i);
            if (obj instanceof ManagerProxy)
            {
               ManagerProxy proxy = (ManagerProxy)obj;
               // skip alternatives whose file name starts with an underscore
               if (!RMAIO.getFileFromPath(proxy.getId().getPath()).startsWith("_")
                  && proxy.getIndex() == mref.id && proxy.getClassName().equals(mref.className))
               {
                  modelVector.add(proxy);
                  break;
               }
            }
            else if (obj instanceof Manager)
            {
               Manager manager = (Manager)obj;
               // skip alternatives whose file name starts with an underscore
               if (!RMAIO.getFileFromPath(manager.getIdentifier().getPath()).startsWith("_")
                  && manager.getIndex() == mref.id && manager.getClass().getName().equals(mref.className))
               {
                  modelVector.add(manager);
                  break;
               }
            }  
         }
      }
      return modelVector;   
   }    


}
