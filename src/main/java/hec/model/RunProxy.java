package hec.model;

import hec.io.Identifier;

import java.io.Serializable;

/**
 * Holds the Identifier of a run and creates the run from
 * the Identifier's type on first request.
 */
public class RunProxy implements Serializable
{
	protected Object _run = null;
	protected Identifier _id;
	
public RunProxy( )
{
}

public RunProxy( Identifier id )
{
	this();
	_id = id;
}

public Identifier getId( )
{
	return _id;
}

public Object getRun( )
{
	// The run is created once with the type's no-argument constructor. On failure _run stays null,
	// so the next call tries again. _id must be non-null.
	if ( _run == null && _id.getType() != null )
	{
		try {
			_run = _id.getType().newInstance();
		} catch ( Exception e )
		{
			System.out.println( "Error Instantiating Run " + e );
			e.printStackTrace( );
		}	
	}
	return _run;
}

public String getName()
{
	return _id.getName();
}

public String getDescription()
{
	return _id.getDescription();
}

}
