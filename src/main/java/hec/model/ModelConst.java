/*
 * Parameter ids 0 to 6 index four parallel arrays of short names, long names, English units and SI
 * units. Every lookup method checks the id against LAST_PARAMID and returns UNDEFINED_STRING when
 * it is out of range. The fields are public static but not final. The arrays take their strings
 * when the class is initialized, so changing a PARAMSTR_ or UNITSTR_ field later does not change
 * what the lookups return.
 */
package hec.model;

/**
 * Model Constants
 *
 */
public class ModelConst
{
    public static int PARAMID_FLOW      =  0;
    public static int PARAMID_ELEV      =  1;
    public static int PARAMID_AREA      =  2;
    public static int PARAMID_STAGE     =  3;
    public static int PARAMID_STOR      =  4;
    public static int PARAMID_PRECIP    =  5;
    public static int PARAMID_EVAP      =  6;
    /**
     * Upper bound used by every lookup. It must stay below the length of all four arrays, or a
     * lookup will index past their end.
     */
    public static int LAST_PARAMID      =  PARAMID_EVAP;
    public static String UNDEFINED_STRING = "Undefined";

    public static String PARAMSTR_FLOW    = "Flow";
    public static String PARAMSTR_ELEV    = "Elev";
    public static String PARAMSTR_AREA    = "Area";
    public static String PARAMSTR_STAGE   = "Stage";
    public static String PARAMSTR_STOR    = "Stor";
    public static String PARAMSTR_PRECIP  = "Precip";
    public static String PARAMSTR_EVAP    = "Evap";

    public static String PARAMSTR_LONG_FLOW    = "Flow";
    public static String PARAMSTR_LONG_ELEV    = "Elevation";
    public static String PARAMSTR_LONG_AREA    = "Area";
    public static String PARAMSTR_LONG_STAGE   = "Stage";
    public static String PARAMSTR_LONG_STOR    = "Storage";
    public static String PARAMSTR_LONG_PRECIP  = "Precipitation";
    public static String PARAMSTR_LONG_EVAP    = "Evaporation";

    /**
     * Unit system selectors accepted by getUnitsString; any other value gives UNDEFINED_STRING.
     */
    public static int ENGLISH   = 0;
    public static int SI        = 1;

    public static String UNITSTR_ENG_FLOW   = "cfs";
    public static String UNITSTR_ENG_ELEV   = "ft";
    public static String UNITSTR_ENG_AREA   = "acre";
    public static String UNITSTR_ENG_STAGE  = "ft";
    public static String UNITSTR_ENG_STOR   = "acre-ft";
    public static String UNITSTR_ENG_PRECIP = "in";
    /**
     * Evaporation reuses the flow units, so English gives "cfs" and SI gives "cms".
     */
    public static String UNITSTR_ENG_EVAP   = UNITSTR_ENG_FLOW;

    public static String UNITSTR_SI_FLOW   = "cms";
    public static String UNITSTR_SI_ELEV   = "m";
    public static String UNITSTR_SI_AREA   = "sq.km";
    public static String UNITSTR_SI_STAGE  = "m";
    public static String UNITSTR_SI_STOR   = "m3";
    public static String UNITSTR_SI_PRECIP = "mm";
    public static String UNITSTR_SI_EVAP   = UNITSTR_SI_FLOW;

    public static String FLOWMOD_HOLD     = "Hold";
    public static String FLOWMOD_REG      = "Reg";
    public static String FLOWMOD_UNREG    = "Unreg";
    public static String FLOWMOD_EVAP     = "Evap";
    public static String FLOWMOD_LEAK     = "Leak";
    public static String FLOWMOD_OVER     = "Over Top";
    public static String FLOWMOD_SEEP     = "Seep";
    public static String FLOWMOD_SPILL    = "Spill";

    /**
     * Entry order must match the PARAMID values. A new parameter needs an entry at the same
     * position in all four arrays and a new LAST_PARAMID.
     */
    static String _paramStr[] =
    {
        PARAMSTR_FLOW,
        PARAMSTR_ELEV,
        PARAMSTR_AREA,
        PARAMSTR_STAGE,
        PARAMSTR_STOR,
        PARAMSTR_PRECIP,
        PARAMSTR_EVAP
    };

    static String _paramStrLong[] =
    {
        PARAMSTR_LONG_FLOW,
        PARAMSTR_LONG_ELEV,
        PARAMSTR_LONG_AREA,
        PARAMSTR_LONG_STAGE,
        PARAMSTR_LONG_STOR,
        PARAMSTR_LONG_PRECIP,
        PARAMSTR_LONG_EVAP
    };


    static String[] _unitsStrEnglish =
    {
        UNITSTR_ENG_FLOW,
        UNITSTR_ENG_ELEV,
        UNITSTR_ENG_AREA,
        UNITSTR_ENG_STAGE,
        UNITSTR_ENG_STOR,
        UNITSTR_ENG_PRECIP,
        UNITSTR_ENG_EVAP
    };

    static String[] _unitsStrSI =
    {
        UNITSTR_SI_FLOW,
        UNITSTR_SI_ELEV,
        UNITSTR_SI_AREA,
        UNITSTR_SI_STAGE,
        UNITSTR_SI_STOR,
        UNITSTR_SI_PRECIP,
        UNITSTR_SI_EVAP
    };

    /**
     * For example, 4 gives "Stor", while -1 or 7 give "Undefined".
     */
    public static String getParamString(int paramId)
    {
        if (paramId < 0 || paramId > LAST_PARAMID)
            return UNDEFINED_STRING;

        return _paramStr[paramId];
    }

    /**
     * For example, 1 gives "Elevation" where getParamString gives "Elev".
     */
    public static String getParamStringLong(int paramId)
    {
        if (paramId < 0 || paramId > LAST_PARAMID)
            return UNDEFINED_STRING;

        return _paramStrLong[paramId];
    }

    /**
     * The id is checked before the unit system. For example, (4, SI) gives "m3", (4, ENGLISH)
     * gives "acre-ft", and (4, 2) gives "Undefined".
     */
    public static String getUnitsString(int paramId,int units)
    {
        if (paramId < 0 || paramId > LAST_PARAMID)
            return UNDEFINED_STRING;

        if (units == ENGLISH)
            return _unitsStrEnglish[paramId];
        else if (units == SI)
            return _unitsStrSI[paramId];
        else
            return UNDEFINED_STRING;
    }


}
