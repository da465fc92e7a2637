package hec.io;

import hec.csinterface.RmiDataList;
import hec.model.DataObject;
import hec.model.DataObjectProxy;

import java.io.File;
import java.rmi.RemoteException;

/**
 * Converts Ascii Split data storage files into the given data storage.
 */
public class AsciiSplitDataStorageConverter
{
	/**
	 * Copies every object of the list's type from its ASCII split file into storage, backs each
	 * one up, then deletes the source files, unless an object could not be loaded. Returns true in
	 * every case, also when no source file exists.
	 */
	public static boolean convert(RmiDataList list, DataStorage storage)throws RemoteException
	{
		//get data list type
		String className = list.getDataListType();
		//get filename for waterhsed class type
		String fileName = AsciiSplitFileNameFactory.getFileNameforClass(className);
		//file should be in workspace directory
		fileName = list.getWorkspace().getWorkspacePath()+"/"+fileName;
		//check if file exists
		File file = new File(fileName);
		// With no source file, nothing is converted or deleted.
		if(file.exists())
		{
			//create ascii split data storgae
			AsciiSplitDataStorage asciiSplitDataStorage =
				new AsciiSplitDataStorage(list,className);
			//initalize
			asciiSplitDataStorage.init();
			//create back up data dir name
			String bakFile = fileName.substring(0,fileName.lastIndexOf("/"));
			// The backup directory is "bak" beside the source file, e.g. "ws/rss/resop.adl" gives
			// "ws/rss/bak".
			bakFile = bakFile+"/"+"bak";
			//read file
			Object[] dObjList = (Object[])asciiSplitDataStorage.getObjectList(className);
			boolean allConverted = true;
			for(int i =0;i<dObjList.length;i++)
			{
				DataObject dObj=null;
				if(dObjList[i] instanceof DataObject)
					dObj = (DataObject)dObjList[i];
				else
				{
					//entry is a proxy, load the object
					dObj = (DataObject)asciiSplitDataStorage.loadObject(
						((DataObjectProxy)dObjList[i]).id,className);
					// A proxy whose object cannot be loaded is neither stored nor backed up.
					if(dObj == null)
					{
						allConverted = false;
						continue;
					}
				}

				//store object
				storage.storeObject(dObj);
				//backup data file
				asciiSplitDataStorage.backupData(bakFile, dObj);
			}
			// Source files are kept when any object could not be converted.
			if(!allConverted)
				return true;
			//get files to delete after conversion
			String[] fileNames = asciiSplitDataStorage.getObjectFileNames();
			// Deletion runs only after every object has been stored and backed up. Null names are
			// skipped, and a failure is logged without stopping the loop.
			for(int j =0;j<fileNames.length;j++)
			{
				try{
					if(fileNames[j] != null)
					{
						File dFile = new File(fileNames[j]);
						dFile.delete();
					}
				}catch(Exception e)
				{
					System.out.println("Error Deleting file: "+
						fileNames[j]+" Error:"+e);
				}
			}
			//file should get deleted here
			file.delete();
		}
		return true;
	}
}
