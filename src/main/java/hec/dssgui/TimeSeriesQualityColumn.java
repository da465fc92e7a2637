package hec.dssgui;

import hec.data.tx.QualityTx;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JOptionPane;

/**
 * A table column that displays the quality values associated with a
 * TimeSeriesContainer. The quality values are displayed either in hex,
 * as two groups of 4 digits, or as symbolic strings.
 * This column also allows modification of the data, but only by
 * changing the hex values.
 * The data is stored in _quality.
 */

public class TimeSeriesQualityColumn extends TimeSeriesColumnBase {


	/**
	 * A copy of the container's quality values. Edits stay here until updateContainer writes them
	 * back.
	 */
	protected intArrayContainer _quality;

	/**
	 * Left padding used to widen hex strings to 8 digits.
	 */
	String _zeros = "00000000";

	int _qualityStyle;

	public TimeSeriesQualityColumn(TimeSeriesContainer dataSet, int qualityStyle) {
		super(dataSet);
		// With no values or no quality array, the column is empty and reports 0 values.
		if(dataSet.numberValues > 0 && dataSet.quality != null) {
			_quality = new intArrayContainer(dataSet.numberValues);
			for(int i=0; i<dataSet.numberValues; i++) {
				_quality.array[i] = dataSet.quality[i];
			}
		} else {
			_quality = new intArrayContainer(0);
		}
		_qualityStyle = qualityStyle;
	}

	public String getName() {
		if(_timeSeriesContainer != null) {
			return _timeSeriesContainer.location + "\n" + _timeSeriesContainer.parameter
				+ "\n" + _timeSeriesContainer.version + "\n" + "Quality";
		} else {
			return "";
		}
	}

	public boolean isEditable() {
		// Style 2 is the hex view, the only editable one. setValue ignores the other styles and
		// returns 0.
		if( _qualityStyle == 2 ) { // allow hexadecimal quality editing
			return true;
		}
		// otherwise no editing
		return false;
	}

	/**
	 * Returns _quality.length
	 */
	public int getNumberValues() {
		return _quality.length;
	}


	/**
	 * Returns the string for the header. May return empty
	 * string, not null.
	 */
	public String getHeader(int row) {
		if(row == 0) {
			return "";
		}
		return "";
	}


	/**
	 * Returns the string of the value at position and in the
	 * format specified by _qualityStyle. May return empty
	 * string, not null.
	 */
	public String getValue(int row, boolean showCommas) {
		if(!isValidElement(row)) {
			return "";
		}
		int qual = _quality.array[row];
		boolean hex = false;
		if( _qualityStyle == 2 ) { // format it in hex
			// 0x1A3 gives "1a3" (3 digits); 5 zeros are prepended to give "000001a3", then a space
			// at index 4 gives "0000 01a3". Negative values already give 8 digits, e.g. -1 gives
			// "ffff ffff".
			StringBuffer sb = new StringBuffer(Integer.toHexString(qual));
			int len = sb.length();
			if(len < 8) {
				sb.insert(0, _zeros.substring(len));
			}
			sb.insert(4, " ");
			return sb.toString();
		}
		// otherwise return the long quality string
		StringBuffer qualityString = new StringBuffer();
		qualityString.append(QualityTx.getSymbolicString(qual));
		qualityString.append("  ");
		qualityString.append(QualityTx.getSymbolicTestsString(qual));
		return qualityString.toString();
	}


	protected Object getObject(int position) {
		return getValue(position, false);
	}


	public String getQuailtyToolTip(int row) {
		if(!isValidElement(row)) {
			return "";
		}
		int qual = _quality.array[row];

		String description = QualityTx.getStringDescription(qual);
		StringBuffer tip = new StringBuffer();
		tip.append("<html>");
		// Tooltip HTML ignores line breaks, so each newline becomes <BR>.
		for(int i=0; i<description.length(); i++) {
			char letter = description.charAt(i);
			if(letter == '\n') {
				tip.append("<BR>");
			} else {
				tip.append(letter);
			}
		}
		tip.append("</html>");

		return tip.toString();
	}


	public int setValue(int row, String str, StringBuffer errorMessage) {
		if( _qualityStyle != 2 ) {
			return 0;
		}

		// if we're here we're editing in the hex view
		// if unparseable return error, which will recover to old value
		// hex should look like "1234 ABCD"

		boolean highBit = false;
		// In an 8-digit value a leading '8' is parsed as '0' and the top bit is restored
		// afterwards. "8000 0001" becomes "00000001", which is 1,
		// then 1 | (1 << 31) = 0x80000001. Spaces are dropped wherever they appear.
		StringBuffer sb = new StringBuffer(8);
		for(int i=0; i<str.length(); i++) {
			char c = str.charAt(i);
			if( i == 0 && c == '8' && str.replace(" ", "").length() == 8) {
				highBit = true;
				c = '0';
			}
			if(c != ' ') {
				sb.append(c);
			}
		}
		int value = 0;
		try {
			long parsed = Long.parseLong(sb.toString(), 16);
			if(parsed > 0xFFFFFFFFL || parsed < Integer.MIN_VALUE) {
				throw new NumberFormatException();
			}
			value = (int) parsed;
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null,
				"Invalid Hexadecimal Quality: " + str, "",
				JOptionPane.WARNING_MESSAGE);
				return -1;
		}

		if(highBit) {
			// do the int to unsigned int math
			int temp = 1;
			temp = (temp << 31); // 2 to the 31st power
			value = value | temp;
		}
		// An out-of-range row is parsed but nothing is stored; 0 is still returned.
		if(isValidElement(row)) {
			_quality.array[row] = value;
			_dataChanged = true;
		}
		return 0;
	}

	/**
	 * Appends numberRows zero quality values to the column. These values
	 * can be modified via the setValue method.
	 */
	public void appendRows(int numberRows) {
		// The base class grows its rows first; then the new quality slots are zeroed.
		super.appendRows(numberRows);
		int origLength = _quality.length;
		_quality.resize(_quality.length + numberRows);
		for(int i=origLength; i<_quality.length; i++) {
			_quality.array[i] = 0;
		}
	}


	/**
	 * Inserts numberRows zero quality values before startRow.
	 */
	public void insertRowsBefore(int startRow, int numberRows) {
		super.insertRowsBefore(startRow, numberRows);
		_quality.resize(_quality.length + numberRows, startRow);
		for(int i=startRow; i<startRow + numberRows; i++) {
			_quality.array[i] = 0;
		}
	}


	/**
	 * Writes our quality values to the TimeSeriesContainer, matching rows
	 * by time; container times we don't have get zero quality.
	 */
	public int updateContainer(int numberExtendedRows, int[] firstError, boolean trimMissing) {
		// Nothing is written unless a value was edited.
		if(_dataChanged) {
			// look for a quick return if the times are the same
			if(_timeSeriesContainer.numberValues == _quality.length && _quality.length > 0
				&& _quality.length == _times.numberElements()) {
				boolean same = true;
				for(int i=0; i<_timeSeriesContainer.numberValues; i++) {
					if(_timeSeriesContainer.times[i] != _times.element(i).value()) {
						same = false;
						break;
					}
				}
				if(same) { // then we don't need to mess with the date times
					_timeSeriesContainer.quality = new int[_timeSeriesContainer.numberValues];
					for(int i=0; i<_timeSeriesContainer.numberValues; i++) {
						_timeSeriesContainer.quality[i] = _quality.array[i];
					}
					return 0;
				}
			}
			// Slow path: a fresh zero-filled array, then each of our rows is matched by time into
			// the container. Rows whose time is not found (index -1) are dropped, and container
			// times we lack keep quality 0.
			_timeSeriesContainer.quality = new int[_timeSeriesContainer.numberValues];
			// set all quality to zero
			for(int i=0; i<_timeSeriesContainer.numberValues; i++) {
				_timeSeriesContainer.quality[i] = 0;
			}
			HecTimeArray newTimes = new HecTimeArray();
			newTimes.set(_timeSeriesContainer.times);

			// update all the existing known data
			HecTime time = new HecTime();
			int pos = 0;
			for(int i=0; i<_times.numberElements(); i++) {
				time.set(_times.element(i));
				pos = newTimes.index(time, true, _timeSeriesContainer.interval);
				if(pos > -1) {
					_timeSeriesContainer.quality[pos] = _quality.array[i];
				}
			}
		}
		return 0;
	}

}
