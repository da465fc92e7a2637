package hec.map.dlg;

/**
 * The id of a line bounding a DLG node or area.
 */
public class DlgILine
{
	public int id;

	public DlgILine(int lineId)
	{
		id = lineId;
	}
}
