package hec.model;

import hec.lang.ModelReference;
import hec.server.RemoteWrapper;

import java.io.Serializable;

public class ComputeInfo implements Serializable
{
    /**
     * The fixed id keeps serialized instances readable across RMI. Changing it breaks
     * deserialization of instances written with the old value.
     */
    static final long serialVersionUID = 7186945818329641711L;

    /** Forecast alternative */
    public String altname;
    /** Model alternative name */
    public String  modelAltname; 
    /** Index of the model alternative to be used in this compute */
    public int altIndex;  
    /** Forecast path */
    public String forecastpath;
    /** Run time window Start, End, and Lookback */
    public RunTimeWindow runTimeWindow;
    /** reference to RemoteWrapper of the client */
    public RemoteWrapper uiWrapper;
    /** compute time of the model alternative */
    public long modelAltComputeTime;
    /** Remote user name of compute */
    public String user;
    /** User's display */
    public String clientDisplay;
    /** Model Name */
    public String programName;
    /** Alt Position of forecast position */
    public int inputPosition;
    /** Model Position of run that being computed */
    public int modelPosition; 
    public int nameMultiplier = 2;
    /** time zone offset */
    public int timeZoneOffset = 0;
    /** Forecast vs Simulation Compute */
    public int computeType = FORECAST_COMPUTE;
    public static final int FORECAST_COMPUTE = 0;
    public static final int SIMULATION_COMPUTE = 1;
    /** if true, recompute all */
    public boolean doCompute;
    public ModelReference modelRef;
    public String outputDSSFileName;
     /** I/O time step and its increment type */
    public int ioTimeStep = 1;
    public int ioTimeIncrement = 2;
 
    // public void print()
    public void print(){
       System.out.println("Compute Info:");
       System.out.println(" Forecast Alternative " + altname );
       System.out.println(" Model Alternative    " + modelAltname );
       System.out.println(" Model Alt Index      " + altIndex  );
       System.out.println(" Forecast Path        " + forecastpath);
       System.out.println(" RunTimeWindow        " + runTimeWindow  );
       System.out.println(" Program Name         " + programName );
       System.out.println(" Input Position       " + inputPosition );
       System.out.println(" Model Position       " + modelPosition  );
       System.out.println(" Name Multiplier      " + nameMultiplier  );
       System.out.println(" User                 " + user );
       System.out.println(" Client Display       " + clientDisplay );
       System.out.println(" Recompute All        " + doCompute);  
       System.out.println(" ModelReference       " + modelRef);
       System.out.println(" ComputeType          " + (computeType == FORECAST_COMPUTE ? "Forecast" : "Simulation"));
       System.out.println(" outputDSS File       " + outputDSSFileName);
       String timeString;
       // An unknown increment is only printed as invalid, not rejected.
       switch (ioTimeIncrement)
         {
         case 3: timeString = "Days(s)"; break;
         case 2: timeString = "Hour(s)"; break;
         case 1: timeString = "Minute(s)"; break;
         case 0: timeString = "Second(s)"; break;
         default: timeString = "Invalid Time Increment";
         }
       System.out.println(" I/O Time Step        " + ioTimeStep + " " + timeString);
    }
}
