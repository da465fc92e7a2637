package hec.watershed.model;

import hec.client.ClientApp;
import hec.csinterface.RmiDataList;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.DataObjectProxy;
import hec.model.DefaultDataList;
import hec.watershed.WatershedRmiDataList;

import java.rmi.RemoteException;

import javax.swing.JOptionPane;

/** a datalist that keeps track of delete
 */
public class WatershedDataList extends DefaultDataList {

    public WatershedDataList(RmiDataList rd, DataListContainer parent, String objClass) {
        super(rd, parent, objClass);
    }

    /** called to activate a datalist, may just register with server if its hasn't been already done
     * @return true 
     */
    public boolean init() {
        // Only registers once; _initd is set by init(Study) and cleared when a null study is
        // loaded.
        if (_initd) {
            return true;
        }
        register(); // registers me with object factory
        return true;
    }

    /** load objects for this datalist.
     */
    public boolean init(Study s) {
        // A null study empties the list and marks it uninitialized, so the next init(Study) loads
        // from the server again.
        if (s == null) {
            _objects.clear();
            _initd = false;
            return true;
        }
        if (_rmiDataList == null) {
            return false;
        }

        Object objs[];
        try {
            // The remote list must be a WatershedRmiDataList; objects are fetched per study id.
            objs = ((WatershedRmiDataList) _rmiDataList).getObjects(s.getId());
            _shown = _rmiDataList.isShown();
        } catch (RemoteException re) {
            System.out.println("WatershedDataList.init(" + s + "): remoteException getting my list of objects " + re);
            return false;
        }

        _objects.clear();
        _objectsArray = null;
        if (objs != null) {   // load my objects
            long id = 0;
            for (int ii = 0; ii < objs.length; ii++)
            {
                // A proxy carries only an id, so each full object is fetched from the server
                // separately. A failed fetch skips that object, the rest still load, and the list
                // is still marked initialized.
                if (objs[ii] instanceof DataObjectProxy) {
                    try {
                        id = ((DataObjectProxy) objs[ii]).id;
                        DataObject obj = _rmiDataList.getObject(id); // get from server
                        addDataObject(obj);
                    } catch (RemoteException re) {
                        System.out.println(_objClass + ".init: rmi error getting id " + id);
                    }
                } else // no object proxy, don't get
                {
                    // Entries that are not proxies must already be DataObjects.
                    addDataObject((DataObject) objs[ii]);
                }
            }
        }
        _initd = true;
        return true;
    }

    /**
     * Remove this object from the list, check if it is part of
     * a ComputationPoint, and if so, verify removal.
     *
     * @param objId The id of the object to be deleted.
     * @return true if deteletion is successful; false otherwise
     */
    public boolean removeObject(long objId) {
        DataObject obj = getObject(objId);

        if (obj != null) {
            if (obj instanceof ComputationPointHolder) {
                ComputationPointHolder cph = (ComputationPointHolder) obj;

                if (cph.hasComputationPoint()) {
                    int opt = JOptionPane.showConfirmDialog(ClientApp.frame(),
                            "<html>Remove Project <b>" + obj + "</b>'s Computation Points?</html>",
                            "Confirm Removal", JOptionPane.YES_NO_OPTION);

                    // JOptionPane.OK_OPTION and YES_OPTION share the value 0, so answering Yes
                    // removes the computation points.
                    if (opt == JOptionPane.OK_OPTION) {
                        cph.removeFromComputationPoint();
                    } else {
                        // On No the computation points stay, but their list is told the project is
                        // going away.
                        ComputationPointDataList cpdl;

                        cpdl = (ComputationPointDataList) getDataListContainer().getDataList("hec.watershed.model.ComputationPoint");

                        if (cpdl != null) {
                            cpdl.projectRemoved(obj);
                        }
                    }
                }
            }

            // set the modified flag for the study.
            StudyDataList sdl = (StudyDataList) getDataListContainer().getDataList("hec.watershed.model.Study");

            Study study = sdl.getOpenStudy();

            if (study != null) {
                study.setModified(true);
            }

            // The object is removed whichever answer was given.
            return super.removeObject(objId);
        } else {
            // An unknown id returns false and leaves the study unmodified.
            return false;
        }
    }

    /**
     * implement an API to remove all objects
     *
     */
    public int removeAll() {
    	//Mark the opened study as modified when objects are removed.
        StudyDataList sdl = (StudyDataList) getDataListContainer().getDataList("hec.watershed.model.Study");
        // The study is looked up before removing. It is only marked modified if at least one
        // object was actually removed.
        Study study = sdl.getOpenStudy();
        int num = super.removeAll();
        if ( study != null && num > 0 )
        	study.setModified(true);
        return num;
    }
}
