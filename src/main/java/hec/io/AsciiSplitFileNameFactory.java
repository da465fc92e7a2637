/*
 * Maps a fully qualified class name to a relative .adl path: two fixed names, a derived name per
 * watershed model class, otherwise a printed warning and null.
 */
package hec.io;

public class AsciiSplitFileNameFactory
{
	public static String getFileNameforClass(String objClass)
	{
		if(objClass.equals("hec.rss.model.ReservoirOp"))
			return "rss/resop.adl";
		else if(objClass.equals("hec.rss.model.ReservoirSysOp"))
			return "rss/ressysop.adl";
		else if(objClass.startsWith("hec.watershed.model"))
		{
			// Uses the simple class name, e.g. "hec.watershed.model.Basin" gives
			// "study/Basin.adl".
			int idx = objClass.lastIndexOf((int)'.');
			String name = "study/"+objClass.substring(idx+1)+".adl";
			return name;
		}
		else
		{
			System.out.println("AsciiSplitFileNameFactory: WARNING unknown class "+objClass);
			return null;
		}
	}
}
