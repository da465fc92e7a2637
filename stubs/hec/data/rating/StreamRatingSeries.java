// Replacement for an unavailable library class, written for this project from its callers:
// a series of stream ratings effective over time.
package hec.data.rating;

import hec.data.DataSetException;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecDouble;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * A series of stream ratings effective over time. It rates heights (stage or elevation) to flows
 * and back, with the shifts of the rating in effect, and converts its units.
 */
public class StreamRatingSeries implements Cloneable
{
	private static final String XML_TAG = "StreamRatingSeries";

	private StreamRatingSeriesContainer _data = new StreamRatingSeriesContainer();
	private int _selectedIndex = -1;
	private long _computationTime = Long.MIN_VALUE;
	private long _dataTime = Long.MIN_VALUE;
	private boolean _iterateOnReverse = false;

	public StreamRatingSeries()
	{
		_data.ratings = new StreamRatingContainer[0];
	}

	public static StreamRatingSeries createStreamRatingSeriesFromContainer(StreamRatingSeriesContainer srsc)
	{
		StreamRatingSeries s = new StreamRatingSeries();
		s.setData(srsc);
		return s;
	}

	/** Rebuilds a series from toXMLString(). */
	public static StreamRatingSeries createStreamRatingSeriesFromXML(String xml)
	{
		int a = (xml == null) ? -1 : xml.indexOf("<" + XML_TAG + ">");
		int b = (xml == null) ? -1 : xml.indexOf("</" + XML_TAG + ">");
		if (a < 0 || b < a)
			throw new RatingException("Not a stream rating series XML string");
		try {
			byte[] bytes = Base64.getMimeDecoder().decode(xml.substring(a + XML_TAG.length() + 2, b).trim());
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			return createStreamRatingSeriesFromContainer((StreamRatingSeriesContainer)in.readObject());
		}
		catch (Exception e) {
			throw new RatingException("Cannot read stream rating series XML: " + e.getMessage(), e);
		}
	}

	/** The series as an XML element holding the container's data (Base64 of its serialized form). */
	public String toXMLString()
	{
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(_data);
			out.close();
			return "<?xml version=\"1.0\"?>\n<" + XML_TAG + ">" + Base64.getEncoder().encodeToString(bytes.toByteArray())
					+ "</" + XML_TAG + ">\n";
		}
		catch (java.io.IOException e) {
			throw new RatingException("Cannot write stream rating series XML: " + e.getMessage(), e);
		}
	}

	/** Takes a copy of the container; each rating needs ascending heights matching its flows. */
	public void setData(StreamRatingSeriesContainer srsc)
	{
		if (srsc == null || srsc.ratings == null || srsc.ratingCount <= 0 || srsc.ratings.length < srsc.ratingCount)
			throw new RatingException("A stream rating series needs at least one rating");
		for (int i = 0; i < srsc.ratingCount; i++) {
			StreamRatingContainer r = srsc.ratings[i];
			double[] h = (r == null || r.measuredData == null) ? null : r.measuredData.values;
			double[] f = (r == null || r.ratedData == null) ? null : r.ratedData.values;
			if (h == null || f == null || h.length != f.length || h.length < 2)
				throw new RatingException("Rating " + (i + 1) + " needs matching height and flow values");
			for (int j = 1; j < h.length; j++) {
				if (h[j] < h[j - 1])
					throw new RatingException("Rating " + (i + 1) + " heights are not ascending");
			}
		}
		_data = (StreamRatingSeriesContainer)srsc.clone();
	}

	public StreamRatingSeriesContainer getData()
	{
		return (StreamRatingSeriesContainer)_data.clone();
	}

	public Object clone()
	{
		StreamRatingSeries s = new StreamRatingSeries();
		s._data = getData();
		s._selectedIndex = _selectedIndex;
		s._computationTime = _computationTime;
		s._dataTime = _dataTime;
		s._iterateOnReverse = _iterateOnReverse;
		return s;
	}

	public boolean equals(Object other)
	{
		if (!(other instanceof StreamRatingSeries))
			return false;
		return toXMLString().equals(((StreamRatingSeries)other).toXMLString());
	}

	public int hashCode()
	{
		return toXMLString().hashCode();
	}

	public String toString(int level)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Stream rating ").append(_data.location).append(" (").append(_data.measuredParameter)
				.append(" ").append(_data.measuredUnits).append(" to ").append(_data.ratedParameter)
				.append(" ").append(_data.ratedUnits).append("), ").append(length()).append(" rating(s)");
		if (level > 0) {
			for (int i = 0; i < length(); i++) {
				sb.append("\n  ").append(streamRating(i).getDefaultPathname());
				if (level > 1) {
					String[] table = table(_data.ratings[i], 0.);
					for (int j = 0; j < table.length; j++)
						sb.append("\n    ").append(table[j]);
				}
			}
		}
		return sb.toString();
	}

	public String toString()
	{
		return toString(0);
	}

	// ---- identity and units ----

	public String getLocation() { return _data.location; }
	public String getOptionName() { return _data.version; }
	public String getMeasured1ParameterName() { return _data.measuredParameter; }
	public String getMeasured1UnitsName() { return _data.measuredUnits; }
	public String getRatedParameterName() { return _data.ratedParameter; }
	public String getRatedUnitsName() { return _data.ratedUnits; }

	public void setLocation(String location)
	{
		_data.location = location;
		for (int i = 0; i < length(); i++)
			_data.ratings[i].location = location;
	}

	public void setOptionName(String name)
	{
		_data.version = name;
		for (int i = 0; i < length(); i++)
			_data.ratings[i].version = name;
	}

	public void setMeasured1ParameterName(String name)
	{
		_data.measuredParameter = name;
		for (int i = 0; i < length(); i++)
			_data.ratings[i].measuredParameter = name;
	}

	public void setMeasured1UnitsName(String units)
	{
		_data.measuredUnits = units;
		for (int i = 0; i < length(); i++)
			_data.ratings[i].measuredUnits = units;
	}

	public void setRatedParameterName(String name)
	{
		_data.ratedParameter = name;
		for (int i = 0; i < length(); i++)
			_data.ratings[i].ratedParameter = name;
	}

	public void setRatedUnitsName(String units)
	{
		_data.ratedUnits = units;
		for (int i = 0; i < length(); i++)
			_data.ratings[i].ratedUnits = units;
	}

	private static void convert(double[] values, String from, String to)
	{
		if (values == null)
			return;
		try {
			Units.convertUnits(values, from, to);
		}
		catch (DataSetException e) {
			throw new RatingException(e.getMessage(), e);
		}
	}

	/** Converts the heights (with datum and shifts) to units. */
	public void convertMeasuredUnits(String units)
	{
		String from = _data.measuredUnits;
		if (from.equalsIgnoreCase(units))
			return;
		for (int i = 0; i < length(); i++) {
			StreamRatingContainer r = _data.ratings[i];
			convert(r.measuredData.values, from, units);
			convert(r.constantShifts, from, units);
			double[] datum = {r.datumElevation};
			convert(datum, from, units);
			r.datumElevation = datum[0];
		}
		setMeasured1UnitsName(units);
	}

	public void convertRatedUnits(String units)
	{
		String from = _data.ratedUnits;
		if (from.equalsIgnoreCase(units))
			return;
		for (int i = 0; i < length(); i++)
			convert(_data.ratings[i].ratedData.values, from, units);
		setRatedUnitsName(units);
	}

	private void convertToSystem(int system)
	{
		String m = Parameter.getUnitsStringForSystem(_data.measuredParameter, system);
		String r = Parameter.getUnitsStringForSystem(_data.ratedParameter, system);
		if (m.equals("undef") || r.equals("undef"))
			throw new RatingException("Unknown parameters " + _data.measuredParameter + ", " + _data.ratedParameter);
		convertMeasuredUnits(m);
		convertRatedUnits(r);
	}

	public void convertToEnglishUnits()
	{
		convertToSystem(Units.ENGLISH_ID);
	}

	public void convertToSIUnits()
	{
		convertToSystem(Units.SI_ID);
	}

	/** "English" or "SI", or the height and flow units as "ft,cfs". */
	public void convertUnits(String units)
	{
		String u = (units == null) ? "" : units.trim();
		if (u.equalsIgnoreCase("English") || u.equalsIgnoreCase("EN"))
			convertToEnglishUnits();
		else if (u.equalsIgnoreCase("SI") || u.equalsIgnoreCase("Metric"))
			convertToSIUnits();
		else {
			String[] pair = u.split("\\s*[,;]\\s*");
			if (pair.length != 2)
				throw new RatingException("Units must be English, SI or a height and a flow unit: " + units);
			convertMeasuredUnits(pair[0]);
			convertRatedUnits(pair[1]);
		}
	}

	// ---- ratings and their selection ----

	public int length()
	{
		return _data.ratingCount;
	}

	public int ratingCount()
	{
		return length();
	}

	public StreamRating streamRating(int index)
	{
		if (index < 0 || index >= length())
			throw new RatingException("No rating " + index);
		return new StreamRating(_data.ratings[index], _data.measuredParameter + "-" + _data.ratedParameter);
	}

	public boolean selectedIndexIsSet() { return _selectedIndex >= 0; }

	public int getSelectedIndex()
	{
		if (_selectedIndex < 0)
			throw new RatingException("No rating is selected");
		return _selectedIndex;
	}

	public void setSelectedIndex(int index)
	{
		if (index < 0 || index >= length())
			throw new RatingException("No rating " + index);
		_selectedIndex = index;
	}

	public void unsetSelectedIndex() { _selectedIndex = -1; }

	public boolean computationTimeIsSet() { return _computationTime != Long.MIN_VALUE; }

	public long getComputationTimeLong()
	{
		if (!computationTimeIsSet())
			throw new RatingException("No computation time is set");
		return _computationTime;
	}

	/** Ratings activated after this time (ms since 1970) are not used. */
	public void setComputationTime(long time) { _computationTime = time; }

	public void unsetComputationTime() { _computationTime = Long.MIN_VALUE; }

	/** The time (ms since 1970) used for values rated without a time. */
	public void setDataTime(long time) { _dataTime = time; }

	public void unsetDataTime() { _dataTime = Long.MIN_VALUE; }

	public boolean iteratesOnReverse() { return _iterateOnReverse; }

	public void setIterateOnReverse(boolean iterate) { _iterateOnReverse = iterate; }

	public void setInterpolateBehavior(byte behavior) { _data.interpolateBehavior = behavior; }

	public void setUnderflowBehavior(byte behavior) { _data.underflowBehavior = behavior; }

	public void setOverflowBehavior(byte behavior) { _data.overflowBehavior = behavior; }

	public boolean heightIsElevation()
	{
		return _data.measuredParameter != null && _data.measuredParameter.toUpperCase().startsWith("ELEV");
	}

	/** The rating in effect at time: the selected one, else the latest effective (and activated) by then. */
	private StreamRatingContainer ratingAt(long time)
	{
		if (length() == 0)
			throw new RatingException("The series has no rating");
		if (_selectedIndex >= 0)
			return _data.ratings[_selectedIndex];
		if (time == Long.MIN_VALUE)
			time = (_dataTime != Long.MIN_VALUE) ? _dataTime : Long.MAX_VALUE;
		StreamRatingContainer best = null;
		for (int i = 0; i < length(); i++) {
			StreamRatingContainer r = _data.ratings[i];
			if (computationTimeIsSet() && r.activatedTime != Long.MIN_VALUE && r.activatedTime > _computationTime)
				continue;
			if (r.effectiveTime <= time && (best == null || r.effectiveTime >= best.effectiveTime))
				best = r;
		}
		return (best != null) ? best : _data.ratings[0];
	}

	private double flowFromHeight(double height, long time)
	{
		StreamRatingContainer r = ratingAt(time);
		StreamRating s = new StreamRating(r, "");
		return StreamRating.lookup(height + s.shift(time), s.heights(), s.flows(), _data.interpolateBehavior);
	}

	private double heightFromFlow(double flow, long time)
	{
		StreamRatingContainer r = ratingAt(time);
		StreamRating s = new StreamRating(r, "");
		return StreamRating.lookup(flow, s.flows(), s.heights(), _data.interpolateBehavior) - s.shift(time);
	}

	private double datum(long time)
	{
		return ratingAt(time).datumElevation;
	}

	private double heightFromStage(double stage, long time)
	{
		return heightIsElevation() ? stage + datum(time) : stage;
	}

	private double heightFromElevation(double elevation, long time)
	{
		return heightIsElevation() ? elevation : elevation - datum(time);
	}

	private double stageFromHeight(double height, long time)
	{
		return heightIsElevation() ? height - datum(time) : height;
	}

	private double elevationFromHeight(double height, long time)
	{
		return heightIsElevation() ? height : height + datum(time);
	}

	public double getFlowFromStage(double stage, long time) { return flowFromHeight(heightFromStage(stage, time), time); }
	public double getFlowFromElevation(double elevation, long time) { return flowFromHeight(heightFromElevation(elevation, time), time); }
	public double getStageFromFlow(double flow, long time) { return stageFromHeight(heightFromFlow(flow, time), time); }
	public double getElevationFromFlow(double flow, long time) { return elevationFromHeight(heightFromFlow(flow, time), time); }
	public double getStageFromElevation(double elevation, long time) { return stageFromHeight(heightFromElevation(elevation, time), time); }
	public double getElevationFromStage(double stage, long time) { return elevationFromHeight(heightFromStage(stage, time), time); }

	private static final int FLOW_FROM_STAGE = 0, FLOW_FROM_ELEVATION = 1, STAGE_FROM_FLOW = 2,
			ELEVATION_FROM_FLOW = 3, STAGE_FROM_ELEVATION = 4, ELEVATION_FROM_STAGE = 5;

	/** {double[] values, RatingException[] errors}; a value that cannot be rated is missing, its error kept. */
	private Object[] rateAll(int kind, double[] values, long[] times)
	{
		double[] out = new double[values.length];
		RatingException[] errors = new RatingException[values.length];
		for (int i = 0; i < values.length; i++) {
			long t = (times == null || times.length <= i) ? Long.MIN_VALUE : times[i];
			if (HecDouble.isMissing(values[i])) {
				out[i] = HecDouble.UNDEFINED;
				continue;
			}
			try {
				switch (kind) {
					case FLOW_FROM_STAGE: out[i] = getFlowFromStage(values[i], t); break;
					case FLOW_FROM_ELEVATION: out[i] = getFlowFromElevation(values[i], t); break;
					case STAGE_FROM_FLOW: out[i] = getStageFromFlow(values[i], t); break;
					case ELEVATION_FROM_FLOW: out[i] = getElevationFromFlow(values[i], t); break;
					case STAGE_FROM_ELEVATION: out[i] = getStageFromElevation(values[i], t); break;
					default: out[i] = getElevationFromStage(values[i], t); break;
				}
			}
			catch (RatingException e) {
				out[i] = HecDouble.UNDEFINED;
				errors[i] = e;
			}
		}
		return new Object[] {out, errors};
	}

	public Object[] getFlowsFromStages(double[] stages, long[] times) { return rateAll(FLOW_FROM_STAGE, stages, times); }
	public Object[] getFlowsFromElevations(double[] elevations, long[] times) { return rateAll(FLOW_FROM_ELEVATION, elevations, times); }
	public Object[] getStagesFromFlows(double[] flows, long[] times) { return rateAll(STAGE_FROM_FLOW, flows, times); }
	public Object[] getElevationsFromFlows(double[] flows, long[] times) { return rateAll(ELEVATION_FROM_FLOW, flows, times); }
	public Object[] getStagesFromElevations(double[] elevations, long[] times) { return rateAll(STAGE_FROM_ELEVATION, elevations, times); }
	public Object[] getElevationsFromStages(double[] stages, long[] times) { return rateAll(ELEVATION_FROM_STAGE, stages, times); }

	private static String[] table(StreamRatingContainer r, double shift)
	{
		double[] h = r.measuredData.values;
		double[] f = r.ratedData.values;
		String[] lines = new String[h.length];
		for (int i = 0; i < h.length; i++)
			lines[i] = (h[i] - shift) + "\t" + f[i];
		return lines;
	}

	/** The table in effect at time (ms since 1970), heights with the shift applied: "height<TAB>flow" lines. */
	public String[] getExpandedTable(long time)
	{
		StreamRatingContainer r = ratingAt(time);
		return table(r, new StreamRating(r, "").shift(time));
	}
}
