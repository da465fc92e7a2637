// Plain stand-in for a class of another program of the same suite (not part of this code),
// the data list of that program's streams; it behaves as a plain DefaultDataList, which
// hec.model.DataListFactory builds with the same three arguments.
package hec.fdajni.model;

import hec.csinterface.RmiDataList;
import hec.model.DataListContainer;
import hec.model.DefaultDataList;

public class FdaStreamDataList extends DefaultDataList
{
    public FdaStreamDataList(RmiDataList rd, DataListContainer parent, String objClass)
    {
        super(rd, parent, objClass);
    }
}
