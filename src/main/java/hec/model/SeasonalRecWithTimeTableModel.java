/*
 * Shows a SeasonalRecord as rows of time and value in an editable table, and writes edited rows
 * back into a SeasonalRecord. parseSeasonalRecord turns each stored minute count except the
 * closing point into a one-element HecTimeArray. That array goes in both column 0 and column 1,
 * the value goes in column 2 as a ParamDouble, and ten blank rows follow. setValueAt and
 * getValueAt send columns 0 and 1 to the same stored cell. storeData reverses the minute
 * conversion, pushes times that run backward into later years, and appends a closing point that
 * repeats the first value. The record last parsed is kept in _sv and supplies the parameter, unit
 * system and offset.
 */
package hec.model;

import hec.data.ParamDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import rma.awt.RmaTableModel;
import rma.awt.table.RmaTableModelInterface;
import rma.util.RMAIO;

/***
 * This will display TimeArray objects in the table.
 *
 **/
public class SeasonalRecWithTimeTableModel extends RmaTableModel implements RmaTableModelInterface 
{
	/**
	 * Record last parsed. While it is null, getValueAt returns raw cells and getColumnParameter
	 * returns -1.
	 */
	SeasonalRecord _sv = null;

	/**
	 * Constructor
	 *
	 **/
	public SeasonalRecWithTimeTableModel() 
	{ 
		super();
	}

	/**
	 * Alternate Constructor
	 *
	 **/
	public SeasonalRecWithTimeTableModel(String [] colNames, boolean [] editable)
	{
		super(	colNames, 
				new Object[][]{ },
				editable	);
	}

	/**
	 * Alternate Constructor
	 *
	 **/
	public SeasonalRecWithTimeTableModel(String [] colNames, SeasonalRecord sv, boolean [] editable) 
	{
		super(	colNames, 
				new Object[][]{ },
				editable);

		parseSeasonalRecord( sv, "" );
	}

	public RmaTableModel getModel()
	{
		return this;
	}

	/**
	 * Populates the table from a SeasonalRecord Object.
	 * 
	 **/
	public void setSeasonalRecord( SeasonalRecord sv )
	{
		setSeasonalRecord(sv,"");
	}

	/**
	 * Populates the table from a SeasonalRecord Object.
	 * 
	 **/
	public void setSeasonalRecord( SeasonalRecord sv, String defaultTime )
	{
		if ( sv != null )
		{
			// Old rows are removed first so the new record's rows are not appended after them. A
			// null record leaves the table unchanged.
			clearAll();
			parseSeasonalRecord( sv, defaultTime );
			fireTableDataChanged();
		}
	}

	/**
	 * Populates the table rows from a SeasonalRecord Object.
	 * 
	 **/
	private void parseSeasonalRecord( SeasonalRecord sv, String defaultTime )
	{
		_sv = sv;
		int [] timeArray = sv.getTimeArray();
		double [] dataArray = sv.getDataArray();
		// The record's offset is in hours, so it is scaled to milliseconds: -5 gives -18,000,000.
		TimeZone tz = new SimpleTimeZone( (_sv.getGmtOffset()*60*60*1000), "CWMS/Waterhsed" );

		// With fewer than two times there is nothing to show beyond a closing point, so the else
		// branch builds an empty table or a one-row default table.
		if ( timeArray != null && timeArray.length >= 2 && dataArray != null )
		{
				int nitems = timeArray.length;
				int irow = 0;
				// The last entry is the closing point that repeats the first, so it gets no row;
				// storeData adds it back.
				nitems--;

				long milliTime = 0;

				Date date = null;

				HecTime hTime = null;
				stringContainer timeStr = new stringContainer();
				int iday = 0;
				int iminutes = 0;
				ParamDouble pd = null;
				for ( irow = 0; irow < nitems; irow++ )
				{
					Vector row = new Vector( 3 );

					// Rows holding the missing-time marker are dropped entirely.
					if ( timeArray[irow] != Integer.MIN_VALUE )
					{
						iday = timeArray[irow]/1440;
						iminutes = timeArray[irow] - (iday*1440);
						Heclib.Hec_juldat( iday, 4 );
						Heclib.Hec_m2ihm( iminutes, timeStr );
						// Stored minutes are read as minutes since the epoch plus one day. For
						// example, 2040 becomes 600 minutes, which is 36,000,000 ms, or 10:00 on
						// the epoch's first day; storeData adds the 1440 back.
						milliTime = (long)timeArray[irow]-1440;
						milliTime *= 60*1000;
						date = new Date(milliTime);
						hTime = new HecTime(date,0);
						setGmtOffset(_sv.getGmtOffset());

						HecTimeArray hTimeArray = new HecTimeArray(1);
						hTimeArray.setElementAt(hTime, 0);
						hTimeArray.setTimeZone(tz);
						// One object fills both time columns, which matches how setValueAt and
						// getValueAt treat them as one cell.
						row.addElement(hTimeArray);
						row.addElement(hTimeArray);

						if ( dataArray[irow] != Double.NEGATIVE_INFINITY )
						{
							pd = new ParamDouble( dataArray[irow], _sv.getParameterId(), _sv.getUnitSystem(), 2 );
							row.add(pd);
						}
						else
						{
							// A missing value shows as an empty cell, and storeData skips such
							// rows.
							row.add( "" );
						}
						addRow(row);
					}
				}
				// Blank rows leave room to type new entries; until they hold both a time and a
				// value, storeData ignores them.
				for ( int i = 0; i < 10; i++ )
				{
					addRow( new Vector( getColumnCount() ) );
				}
		}
		else
		{
			if (defaultTime != null && defaultTime.length() > 0)
			{
				// The year is left out of the default date format.
				SimpleDateFormat dateFormat = null;
				Date date = null;
					
				try
				{
					// The pattern has no year. If parsing fails, date stays null and only the
					// blank rows are added.
					dateFormat = new SimpleDateFormat( "ddMMM HHmm" );
					dateFormat.setCalendar( new GregorianCalendar( tz ) );
					date = dateFormat.parse(defaultTime);
				}
				catch (Exception e)
				{
					System.out.println("ERROR : <SeasonalRecWithTimeTableModel.parseSeasonalRecord()> Error parsing default date and time");
					System.out.println( e.getMessage() );
					e.printStackTrace();
				}

				if (date != null)
				{
					Vector row = new Vector(getColumnCount());

					HecTimeArray hTimeArray = new HecTimeArray(1);
					hTimeArray.setElementAt(new HecTime(date, (_sv.getGmtOffset() * 60)), 0);
					hTimeArray.setTimeZone(tz);
					row.addElement(hTimeArray);
					row.addElement(hTimeArray);
					addRow(row);
				}
			}
			for ( int i = 0; i < 10; i++ )
			{
				addRow( new Vector( getColumnCount() ) );
			}
		}
	}

	/**
	 * setValueAt
	 *
	 **/
	public void setValueAt( Object val, int row, int col )
	{
		if ( col == 0 || col == 1 )
		{
			// Both time columns write to column 0, so editing either one changes what the other
			// shows.
			super.setValueAt(val,row,0);
			return;
		}
		super.setValueAt(val,row,col);
	}

	/**
	 * getValueAt
	 *
	 **/
	public Object getValueAt( int row, int col )
	{
		if ( col == 0 || col == 1 )
		{
			Object val = super.getValueAt(row,0); // time

			// A blank time cell still yields a HecTimeArray, set to the record's zone when a
			// record is loaded.
			if ( val == null || val.toString().equals("" ) )
			{
				val = new HecTimeArray( 0 );

				// Use the record's time zone for the empty time cell.
				if(_sv != null)
					((HecTimeArray)val).setTimeZone(new SimpleTimeZone(_sv.getGmtOffset()*60*60*1000,"CWMS/Waterhsed"));
			}
			return val;
		}
		Object obj = super.getValueAt(row,col);
		// Text values are converted to a ParamDouble carrying the record's parameter and unit
		// system, then written back so later reads return that object.
		if ( !(obj instanceof ParamDouble) && _sv != null )
		{
			ParamDouble pd = new ParamDouble( RMAIO.parseDouble(obj), _sv.getParameterId() );
			pd.setUnitSystem( _sv.getUnitSystem() );
			super.setValueAt(pd,row,col);
			return pd;
		}
		return obj;
	}


	/**
	 * getColumnParameter - returns parnumber
	 *
	 **/
	public int getColumnParameter( int col )
	{
		if ( _sv == null )
			return -1;
		// Time columns and negative indices have no parameter.
		if ( col < 0 || col == 1 || col == 0 )
			return -1;
		return _sv.getParameterId();
	}

	/**
	 * storeData
	 *
	 **/
	public void storeData( SeasonalRecord sv )
	{
		Vector rows = getDataVector();

		// Counting number of points to compute array sizes.
		int npts = 0;
		// This first pass only counts rows that have a time, a value and a date string, using the
		// same tests as the second pass. As a result the arrays hold exactly those rows plus one
		// closing slot.
		for ( int z = 0; z < rows.size(); z++ )
		{
			Vector row = (Vector)rows.elementAt(z);

			Object cellVal0 = row.elementAt(0);
			Object cellVal2 = row.elementAt(2);

			if (	cellVal0 != null && !cellVal0.toString().equals("") &&
					cellVal2 != null && !cellVal2.toString().equals("") )
			{
				HecTime hTime = ((HecTimeArray)(row.elementAt(0))).element(0);
				String dateStr = hTime.date(4);
				String newTime = hTime.time();

				if (dateStr != null && !dateStr.equals("") )
					npts++;
			}
		}

		int[] timeArray = new int[(npts+1)]; // to close the loop, npts + 1.
		double[] dataArray = new double[(npts+1)]; // to close the loop, npts + 1.

		int iyear = 0;
		int icnt = -1;
		int[] ymd = new int[3];
		int[] hecjul = new int[1];
		int prevTime=0;
		// The offset falls back to the model's own offset when no record has been loaded.
		int hoursOffset=this.getGmtOffset();
		if(_sv!=null) hoursOffset=_sv.getGmtOffset();

		String dateStrPrev = "";
		for ( int irow = 0; irow < rows.size(); irow++ )
		{
			Vector row = (Vector)rows.elementAt(irow);

			Object cellVal0 = row.elementAt(0);
			Object cellVal2 = row.elementAt(2);

			if (	cellVal0 != null && !cellVal0.toString().equals("") &&
					cellVal2 != null && !cellVal2.toString().equals("") )
			{
				HecTime hTime = ((HecTimeArray)(row.elementAt(0))).element(0);
				String dateStr = hTime.date(4);
				String newTime = hTime.time();
				// This is the inverse of the parse conversion: epoch minutes plus one day.
				int itime = (int)(hTime.getTimeInMillis()/(60*1000)) + (1440);

				String valueStr = row.elementAt(2).toString();

				if ( (dateStr != null && !dateStr.equals("")) &&
					 (valueStr != null && !valueStr.equals("")) )
				{
					icnt++;

					if ( irow == 0 )
					{
						prevTime = itime;
					}
					else
					{
						// A time earlier than the previous row's unshifted time means the list
						// wrapped into the next year, so it and every later time move another 365
						// days. For example, Dec 1 followed by Jan 15 places Jan 15 525,600
						// minutes later.
						if(itime < prevTime) iyear++;
						prevTime = itime;
						itime += iyear * 1440 *365;
					}

					if ( itime == Integer.MIN_VALUE )
					{
						timeArray[icnt] = itime;
						dataArray[icnt] = Double.NEGATIVE_INFINITY;
					}
					else
					{
						timeArray[icnt] = itime;
						dataArray[icnt] = RMAIO.parseDouble( valueStr );
					}
				}
			}
		}

		// Closing the seasonal array, computing the nyears for the shift time
		// setting the end time to initial time + nyears
		// setting the end data value to the initial data value.
		int nyears = 1;
		if ( npts > 1 )
		{
			int minutes = timeArray[npts-1] - timeArray[0];
			// 525,960 is the number of minutes in 365.25 days. A span of 400,000 minutes gives 0 +
			// 1 = 1 year, so the closing time lies 525,600 minutes after the first.
			nyears = (minutes/525960) + 1;
		}

		timeArray[npts] = timeArray[0] + (nyears * 1440 * 365);
		dataArray[npts] = dataArray[0];

		// setArrays clears the target's parsed pairs and interpolation cache before taking these
		// arrays.
		sv.setArrays( timeArray, dataArray );

		if ( _sv != null )
		{
			sv.setParameterId( _sv.getParameterId() );
			sv.setUnitSystem ( _sv.getUnitSystem() );
			sv.setGmtOffset  ( _sv.getGmtOffset() );
		}
		// This runs last, so the offset chosen above replaces the one copied from _sv.
		sv.setGmtOffset(hoursOffset);
	}
}
