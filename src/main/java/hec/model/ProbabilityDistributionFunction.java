package hec.model;

import hec.io.FieldAccessor;
import hec.lang.FloatArray2dContainer;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
		This class is a container for a probability distribution function, which
		is a float array with 2 or more columns,
		for n rows.
 */
public class ProbabilityDistributionFunction extends FloatArray2dContainer 
	implements Serializable, FieldAccessor, DistributionErrorTypes
{
	/**
	 * One of the TYPES values from DistributionErrorTypes. The constructor stores it without
	 * checking.
	 */
	private int _type;
/**
		Construct a ProbabilityDistributionFunction.
		@param type Type of error distribution function, given by
		DistributionErrorTypes types.
		@param cols Number of columns in lookup table.
		@param rows Number of rows in lookup table.
 */
	public ProbabilityDistributionFunction( int type, int cols, int rows )
	{
		super( cols, rows );
		_type = type;
	}

public void copyInto( ProbabilityDistributionFunction pdf )
{
	super.copyInto( pdf );
	// The type is copied from this object into pdf.
	pdf._type = _type;
}
/**
		Get the type of the distribution function.
		@return Type of function, given by DistributionErrorTypes types.
 */
	public int getType( )
	{
		return _type;
	}
/**
	Set the type of the distribution function, given by DistributionErrorTypes types.
	@param type Type of function.
	@return True if type is valid, else false.
 */
	public boolean setType( int type )
	{
		int index = findTypeIndex( type );
		if ( index == -1 )
			return false;
		_type = type;
		// The table is rebuilt even when the type is unchanged, so every successful call clears
		// the columns after the first two.
		rebuildArray( index );
		return true;
	}

/**
	Find index in types table, given by DistributionErrorTypes types.
	@param type Type to find.
	@return Index in array containing type, or -1 if not found.
 */
	private int findTypeIndex( int type )
	{
		// TYPES and COLUMN_COUNTS are read with the same index, so the returned index selects the
		// new column count.
		for ( int ii = 0; ii < TYPES.length; ii++ )
		{
			if ( type == TYPES[ ii ] )
				return ii;
		}
		return -1;
	}

/**
		Used to rebuild underlying array when type is changed.
		The first two columns are kept.
		@param typeIndex The index of the new type in array 
		given by DistributionErrorTypes types.
 */
		private void rebuildArray( int typeIndex )
		{
			// New float arrays start at zero, so columns past index 1 lose their values. Both
			// tables need at least two columns. Example: going from four columns to a three-column
			// type keeps columns 0 and 1 and leaves column 2 zero.
			float newTable[][] 
				= new float[ COLUMN_COUNTS[ typeIndex ] ][ rows ];
			System.arraycopy( table[ 0 ], 0, newTable[ 0 ], 0, rows );
			System.arraycopy( table[ 1 ], 0, newTable[ 1 ], 0, rows );
			table = newTable;
			
		}

	public Object getFieldObject( Field fld )
	{
		try {
			Object obj = fld.get( this );
			return obj;
		} catch ( IllegalAccessException e ) {
			return super.getFieldObject( fld );
		}
	}

	public boolean setFieldObject( Field fld, Object fobj )
	{
		try {
			fld.set( this, fobj );
		return true;
		} catch ( IllegalAccessException e ) {
			return super.setFieldObject( fld, fobj );
		} catch ( IllegalArgumentException e ) {
			return super.setFieldObject( fld, fobj );
		}
	}


}
