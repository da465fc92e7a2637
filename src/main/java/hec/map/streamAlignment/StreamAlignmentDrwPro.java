package hec.map.streamAlignment;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rma.util.RMAIO;

/**
 * The drawing properties shared by all stream alignments. getInstance hands out one object: of the
 * class named through setDrawPropClassname (a client names its own, such as one kept in a
 * properties file), or else this class, which keeps the properties in the stream alignment file.
 */
public class StreamAlignmentDrwPro implements StreamAlignmentProps
{
	private static String _drawPropClassname = null;
	private static StreamAlignmentProps _instance = null;

	/** one StreamAlignmentDPData per map scale, sorted by scale */
	protected List _dataList = new ArrayList();

	public StreamAlignmentDrwPro()
	{
		reset();
	}

	/**
	 * Names the StreamAlignmentProps class that getInstance creates. The shared object is
	 * replaced if it is of another class.
	 */
	public static synchronized void setDrawPropClassname(String classname)
	{
		_drawPropClassname = classname;
		if (_instance != null && classname != null && !_instance.getClass().getName().equals(classname))
			_instance = null;
	}

	public static synchronized StreamAlignmentProps getInstance()
	{
		if (_instance == null) {
			if (_drawPropClassname != null) {
				try {
					_instance = (StreamAlignmentProps) Class.forName(_drawPropClassname).newInstance();
				}
				catch (Exception e) {
					System.out.println("StreamAlignmentDrwPro: can't create " + _drawPropClassname + " " + e);
				}
			}
			if (_instance == null)
				_instance = new StreamAlignmentDrwPro();
		}
		return _instance;
	}

	public void reset()
	{
		_dataList.clear();
		_dataList.add(new StreamAlignmentDPData(-1));
	}

	public StreamAlignmentDPData getDrawingProperties()
	{
		if (_dataList.size() == 0)
			reset();
		return (StreamAlignmentDPData) _dataList.get(_dataList.size() - 1);
	}

	/**
	 * The entry with the smallest scale not below the given one; the last entry if none is.
	 */
	public StreamAlignmentDPData getDrawingProperties(int scale)
	{
		if (scale < 1 || _dataList.size() < 2)
			return getDrawingProperties();
		for (int i = 0; i < _dataList.size(); i++) {
			StreamAlignmentDPData data = (StreamAlignmentDPData) _dataList.get(i);
			if (data.getMapScale() >= scale)
				return data;
		}
		return getDrawingProperties();
	}

	/**
	 * Reads the lines after "StreamAlignDrawPropBegin" up to "StreamAlignDrawPropEnd". A key may
	 * carry a map scale: "24000.streamWidth=4".
	 */
	public void read(BufferedReader br) throws IOException
	{
		_dataList.clear();
		StreamAlignmentDPData dd = null;
		String record;
		while ((record = br.readLine()) != null) {
			if (record.indexOf("StreamAlignDrawPropEnd") >= 0)
				break;
			if (record.indexOf("=") < 0)
				continue;
			String type = RMAIO.getType(record, "=");
			String value = RMAIO.getParam(record, "=");
			int scale = -1;
			int idot = type.indexOf(".");
			if (idot > -1) {
				scale = RMAIO.parseInt(type.substring(0, idot), -1);
				type = type.substring(idot + 1);
			}
			if (dd == null || dd.getMapScale() != scale) {
				dd = null;
				for (int i = 0; i < _dataList.size(); i++) {
					StreamAlignmentDPData d = (StreamAlignmentDPData) _dataList.get(i);
					if (d.getMapScale() == scale)
						dd = d;
				}
				if (dd == null) {
					dd = new StreamAlignmentDPData(scale);
					_dataList.add(dd);
				}
			}
			setValue(dd, type, value);
		}
		if (_dataList.size() == 0)
			reset();
		Collections.sort(_dataList);
	}

	private static void setValue(StreamAlignmentDPData dd, String type, String value)
	{
		boolean b = "true".equalsIgnoreCase(value);
		int i = RMAIO.parseInt(value, 0);
		if ("drawTicLabels".equals(type)) dd.setDrawTicLabels(b);
		else if ("drawTics".equals(type)) dd.setDrawTics(b);
		else if ("showStreamName".equals(type)) dd.setShowStreamName(b);
		else if ("streamWidth".equals(type)) dd.setStreamWidth(i);
		else if ("ticLength".equals(type)) dd.setTicLength(i);
		else if ("majorTicLength".equals(type)) dd.setMajorTicLength(i);
		else if ("streamColor".equals(type)) dd.setStreamColor(new Color(i));
		else if ("nodeColor".equals(type)) dd.setNodeColor(new Color(i));
		else if ("nodeOutlineColor".equals(type)) dd.setNodeOutlineColor(new Color(i));
		else if ("drawNodes".equals(type)) dd.setDrawNodes(b);
		else if ("nodeWidth".equals(type)) dd.setNodeWidth(i);
		else if ("junctionColor".equals(type)) dd.setJunctionColor(new Color(i));
		else if ("drawJunctions".equals(type)) dd.setDrawJunctions(b);
		else if ("junctionWidth".equals(type)) dd.setJunctionWidth(i);
	}

	/**
	 * Writes the block that read takes back, framed by its begin and end lines.
	 */
	public void write(BufferedWriter bw) throws IOException
	{
		RMAIO.fout(bw, "StreamAlignDrawPropBegin");
		for (int i = 0; i < _dataList.size(); i++) {
			StreamAlignmentDPData dd = (StreamAlignmentDPData) _dataList.get(i);
			String p = dd.getMapScale() < 1 ? "" : dd.getMapScale() + ".";
			RMAIO.fout(bw, p + "drawTicLabels=" + dd.isDrawTicLabels());
			RMAIO.fout(bw, p + "drawTics=" + dd.isDrawTics());
			RMAIO.fout(bw, p + "showStreamName=" + dd.isShowStreamName());
			RMAIO.fout(bw, p + "streamWidth=" + dd.getStreamWidth());
			RMAIO.fout(bw, p + "ticLength=" + dd.getTicLength());
			RMAIO.fout(bw, p + "majorTicLength=" + dd.getMajorTicLength());
			RMAIO.fout(bw, p + "streamColor=" + dd.getStreamColor().getRGB());
			RMAIO.fout(bw, p + "nodeColor=" + dd.getNodeColor().getRGB());
			RMAIO.fout(bw, p + "nodeOutlineColor=" + dd.getNodeOutlineColor().getRGB());
			RMAIO.fout(bw, p + "drawNodes=" + dd.isDrawNodes());
			RMAIO.fout(bw, p + "nodeWidth=" + dd.getNodeWidth());
			RMAIO.fout(bw, p + "junctionColor=" + dd.getJunctionColor().getRGB());
			RMAIO.fout(bw, p + "drawJunctions=" + dd.isDrawJunctions());
			RMAIO.fout(bw, p + "junctionWidth=" + dd.getJunctionWidth());
		}
		RMAIO.fout(bw, "StreamAlignDrawPropEnd");
	}
}
