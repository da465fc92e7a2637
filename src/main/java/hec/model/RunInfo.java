/*
 * Menu entry for a run, pairing a run name with a simulation run name and an optional Manager; it
 * prints as the run name.
 */
package hec.model;

/**
	Class to store info about a Run to put in a menu
	friendly form.
	*/

	public class RunInfo 
	{
		public String runName;
		public String simRunName;
		public Manager run;

		public RunInfo( String runname, String simRunname )
		{
			runName = runname;
			simRunName = simRunname;
		}

		public boolean equals( Object obj )
		{
			if ( obj instanceof RunInfo )
				return equals( ( RunInfo ) obj );
			else
				return false;
		}
		/**
		 * Entries are equal when their runName values match; simRunName and run are ignored.
		 */
		public boolean equals( RunInfo ri )
		{
			if ( ri == null )
				return false;
			return runName.equals( ri.runName );
		}

		public String toString()
		{
			return runName;
		}
		public String paramString()
	{
		return "runName=" + runName
			+ " simRunName+" + simRunName
			+ " run=" + ( run != null ? run.getClass() : null );
	}
	
	}
