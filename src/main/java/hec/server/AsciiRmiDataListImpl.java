package hec.server;

import hec.csinterface.RmiDataList;
import hec.csinterface.RmiDataListContainer;
import hec.io.AsciiDataStorage;
import hec.io.DataStorage;

import java.rmi.RemoteException;

/**
 * Use of this class assumes that there is a unique class that can represent
 * each Data Object that can be stored in an rmi data list.  Once that class is
 * identified, it can be used to parse the ascii that represents all the
 * objects for this particular list.
 */
public class AsciiRmiDataListImpl extends AbstractRmiDataList
   implements RmiDataList {
    // ---------------------------------------------------------------------- //
    //                    Member Variables (w/ initializers)                  //
    // ---------------------------------------------------------------------- //
    AsciiDataStorage _dataStorage;
    AsciiRmiDataListImpl _dataList;

    //----------------------------------------------------------------------//
    //                           Constructors
    //----------------------------------------------------------------------//

    public AsciiRmiDataListImpl(RmiDataListContainer rdlc, String clsType)
       throws RemoteException {
        super(rdlc);
        setObjectClass(clsType);
        _dataStorage = new AsciiDataStorage(this, clsType);
    }

    // ---------------------------------------------------------------------- //
    //                              Public Methods                            //
    // ---------------------------------------------------------------------- //
    public DataStorage getDataStorage() {
        _dataStorage.init();			// reinitialize the storage

        return _dataStorage;
    }
}
