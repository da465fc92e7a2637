package hec.hecmath;

import hec.data.Units;
import hec.data.UnitsConversionException;
import hec.data.rating.GeneralizedRating;
import hec.data.rating.RatingException;
import hec.data.rating.RatingInformation;
import hec.data.rating.RatingTimeSeries;
import hec.data.rating.StreamRating;
import hec.data.rating.StreamRatingSeries;
import hec.heclib.util.HecTime;
import hec.io.Conversion;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TimeSeriesContainer;

/**
 * Math processor for a stream rating series. StreamRatingSeries does the lookups and conversions.
 * _srsc holds the container form that getData() and copy() work from.
 */
public class StreamRatingMath extends RatingMath {
  /**
   * The working rating. Setters change it first. The ones that then reassign _dc and _srsc from
   * rating.getData() keep the container in step. The behavior, selected-index, computation-time,
   * data-time and reverse-iteration setters change only this object, so getData() and copy() do
   * not carry those settings.
   */
  StreamRatingSeries rating = new StreamRatingSeries();
  /**
   * Field initializers run after super() returns, so this casts whatever _dc the superclass left.
   * Constructors and setData then replace _dc and _srsc together, and both must keep pointing at
   * the same container.
   */
  StreamRatingSeriesContainer _srsc = (StreamRatingSeriesContainer) _dc;

  /**
   * creates a StreamRatingMath object from a StreamRatingSeriesContainer xml
   * string
   * 
   * @param xml
   *          StreamRatingSeriesContainer xml string
   * @return StreamRatingMath with xml string data
   * @see hec.hecmath.RatingMath#toXMLString
   */
  public static StreamRatingMath createStreamRatingMathFromXML(String xml)
      throws HecMathException {
    try {
      StreamRatingSeries srs;
      srs = StreamRatingSeries.createStreamRatingSeriesFromXML(xml);
      StreamRatingSeriesContainer srsc = srs.getData();

      for (int i = 0; i < srsc.ratingCount; i++) {
        srsc.ratings[i].fullName = srs.streamRating(i).getDefaultPathname();
        // Assumes the default pathname is slash-delimited with a leading slash, so parts[0] is
        // empty and parts[1], parts[2] and parts[6] are the first, second and sixth fields. For
        // example, "/W/L/C/D/E/F/" splits into eight entries, the last one empty.
        String[] parts = srsc.ratings[i].fullName.split("/", -1);
        srsc.ratings[i].watershed = (parts[1] == null ? "" : parts[1]);
        srsc.ratings[i].location = parts[2];
        srsc.ratings[i].version = (parts[6] == null ? "" : parts[6]);
      }
      String[] parts = srsc.ratings[0].fullName.split("/", -1);
      // Only the text in the parts[4] position is replaced, leaving the other fields as they are.
      // For example, "/W/L/C/D/E/F/" becomes
      // "/W/L/C/SERIESINFO/E/F/". The series name and identity come from ratings[0] only.
      String name0 = srsc.ratings[0].fullName;
      int start = 0;
      for (int k = 0; k < 4; ++k) {
        start = name0.indexOf('/', start) + 1;
      }
      srsc.fullName = name0.substring(0, start) + "SERIESINFO"
          + name0.substring(name0.indexOf('/', start));
      srsc.watershed = (parts[1] == null ? "" : parts[1]);
      srsc.location = parts[2];
      srsc.version = (parts[6] == null ? "" : parts[6]);

      StreamRatingMath srm = new StreamRatingMath(srsc);
      return srm;
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * creates a new StreamRatingMath not based on a StreamRatingSeriesContainer
   * 
   * @param watershed
   *          watershed for new rating
   * @param location
   *          location for new rating
   * @param effectiveDate
   *          effective date for new rating
   * @param version
   *          version for new rating
   * @param heightUnits
   *          measured or elevation units for rating
   * @param flowUnits
   *          rated units for rating
   * @param datum
   *          datum for rating
   * @param heightIsElevation
   *          indicates if measured parameter is elevation
   */
  public static StreamRatingMath createStreamRatingMath(String watershed,
    String location, String effectiveDate, String version, String heightUnits,
    String flowUnits, double datum, boolean heightIsElevation) {
    // Builds one placeholder paired-data record and converts it through the PairedDataContainer[]
    // constructor. That constructor swallows errors, so this method never throws and may return an
    // empty object.
    PairedDataContainer[] pdc = new PairedDataContainer[1];
    pdc[0] = new PairedDataContainer();
    pdc[0].watershed = watershed;
    pdc[0].location = location;
    pdc[0].version = version;
    // Parsed with HecTime to become the snapshot's effective time.
    pdc[0].date = effectiveDate;
    pdc[0].datum = datum;
    pdc[0].numberCurves = 1;
    // numberOrdinates must match the two-element arrays, because the conversion copies exactly
    // numberOrdinates values from each.
    pdc[0].numberOrdinates = 2;
    // Seed curve of two points: (0, 0) and (1, 10).
    pdc[0].xOrdinates = new double[] { 0.0, 1.0 };
    pdc[0].xparameter = (heightIsElevation ? "Elevation" : "Stage");
    // xtype and ytype are not read by getContainerFromPairedData. Interpolation there depends on
    // transformType only.
    pdc[0].xtype = "LOG";
    pdc[0].xunits = heightUnits;
    pdc[0].yOrdinates = new double[1][];
    pdc[0].yOrdinates[0] = new double[] { 0.0, 10.0 };
    pdc[0].yparameter = "Flow";
    pdc[0].ytype = "LOG";
    pdc[0].yunits = flowUnits;

    StreamRatingMath srm = new StreamRatingMath(pdc);
    return srm;
  }

  /**
   * Constructs empty StreamRatingMath
   */
  public StreamRatingMath() {
    super();
  }

  /**
   * Constructs StreamRatingMath from a StreamRatingSeriesContainer
   * 
   * @param srsc
   *          StreamRatingSeriesContainer containing stream rating data; if
   *          null, then StreamRatingMath is empty
   */
  public StreamRatingMath(StreamRatingSeriesContainer srsc) {
    super();
    try {
      // Any failure, including a null or invalid container, is swallowed and leaves _dc and _srsc
      // null. The object then looks empty rather than the constructor throwing.
      setData(srsc);
    } catch (Exception e) {
      _dc = null;
      _srsc = null;
    }
  }

  /**
   * Constructs StreamRatingMath from a array of PairedDataMath. Used to
   * construct a multi-rating StreamRatingMath from several paired data records.
   * 
   * @param pdm
   *          array of PairedDataMath
   */
  public StreamRatingMath(PairedDataMath[] pdm) {
    super();
    try {
      // A null array, or an element whose data is not a PairedDataContainer, ends in the catch
      // below and leaves the object empty.
      PairedDataContainer[] pdc = new PairedDataContainer[pdm.length];
      for (int i = 0; i < pdm.length; ++i) {
        pdc[i] = (PairedDataContainer) pdm[i].getData();
      }
      setData(getContainerFromPairedData(pdc));
    } catch (Exception e) {
      _dc = null;
      _srsc = null;
    }
  }

  /**
   * Constructs StreamRatingMath from a array of PairedDataContainer. Used to
   * construct a multi-rating StreamRatingMath from several paired data records.
   * 
   * @param pdc
   *          array of PairedDataContainer
   */
  public StreamRatingMath(PairedDataContainer[] pdc) {
    super();
    try {
      // Failures from getContainerFromPairedData (empty, compound or dataless records) are
      // swallowed here, leaving the object empty.
      setData(getContainerFromPairedData(pdc));
    } catch (Exception e) {
      _dc = null;
      _srsc = null;
    }
  }

  /**
   * Converts each single-curve paired-data record into one rating snapshot, in array order, with
   * no sorting by date. Series-level name, parameters and units come only from pdc[0]. A null
   * array fails with a NullPointerException before the empty check.
   */
  public static StreamRatingSeriesContainer getContainerFromPairedData(
    PairedDataContainer[] pdc) throws HecMathException {
    // pdc[0] is read for the series header below, so an empty array is rejected up front.
    if (pdc.length == 0) {
      throw new HecMathException("Paired-data array must not be empty.");
    }
    StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
    srsc.fullName = pdc[0].fullName;
    srsc.watershed = pdc[0].watershed;
    srsc.location = pdc[0].location;
    srsc.version = pdc[0].version;
    srsc.measuredParameter = pdc[0].xparameter;
    srsc.measuredUnits = pdc[0].xunits;
    srsc.ratedParameter = pdc[0].yparameter;
    srsc.ratedUnits = pdc[0].yunits;
    // Series-level behavior codes are fixed. Interpolate 1, underflow 11 and overflow 13 are also
    // the codes given to each snapshot's shift-time behaviors.
    srsc.interpolateBehavior = 1;
    srsc.underflowBehavior = 11;
    srsc.overflowBehavior = 13;
    srsc.ratingCount = pdc.length;
    srsc.availableTimes = new long[pdc.length];
    srsc.ratings = new StreamRatingContainer[pdc.length];
    HecTime time = new HecTime();
    time.showTimeAsBeginningOfDay(true);
    for (int i = 0; i < pdc.length; ++i) {
      // Only yOrdinates[0] is copied, so multi-curve records are refused instead of silently
      // losing curves.
      if (pdc[i].numberCurves > 1) {
        throw new HecMathException(
            "Paired-data record must not be compound : " + pdc[i].fullName);
      }
      // Only zero counts are checked here. A negative numberOrdinates fails later when the arrays
      // are allocated.
      if (pdc[i].numberOrdinates == 0 || pdc[i].numberCurves == 0) {
        throw new HecMathException(
            "Paired-data record must have data : " + pdc[i].fullName);
      }
      srsc.ratings[i] = new StreamRatingContainer();
      // One HecTime is reused for every record. Each snapshot's effective time comes from its own
      // record's date string.
      time.set(pdc[i].date);
      srsc.ratings[i].fullName = pdc[i].fullName;
      srsc.ratings[i].watershed = pdc[i].watershed;
      srsc.ratings[i].location = pdc[i].location;
      srsc.ratings[i].version = pdc[i].version;
      // Paired data has no serial number or activation time, so these get the minimum values of
      // their types.
      srsc.ratings[i].serialNumber = Integer.MIN_VALUE;
      srsc.ratings[i].measuredParameter = pdc[i].xparameter;
      srsc.ratings[i].measuredUnits = pdc[i].xunits;
      srsc.ratings[i].ratedParameter = pdc[i].yparameter;
      srsc.ratings[i].ratedUnits = pdc[i].yunits;
      srsc.ratings[i].effectiveTime = time.getTimeInMillis();
      srsc.ratings[i].activatedTime = Long.MIN_VALUE;
      srsc.ratings[i].datumElevation = pdc[i].datum;
      // A datum of exactly 0.0 is stored as -Float.MAX_VALUE, so a zero datum and a missing one
      // end up identical in the container.
      if (srsc.ratings[i].datumElevation == 0.) {
        srsc.ratings[i].datumElevation = -Float.MAX_VALUE;
      }
      srsc.ratings[i].variableOffsetBreakpoints = null;
      srsc.ratings[i].variableOffsetValues = null;
      srsc.ratings[i].constantOffset = pdc[i].offset;
      // Same rule as the datum: a zero offset is stored as -Float.MAX_VALUE.
      if (srsc.ratings[i].constantOffset == 0.) {
        srsc.ratings[i].constantOffset = -Float.MAX_VALUE;
      }
      // A shift of 0 or -Float.MAX_VALUE gives no shifts. Any other value becomes a single
      // constant shift, effective at the snapshot's own effective time.
      if (pdc[i].shift == 0 || pdc[i].shift == -Float.MAX_VALUE) {
        srsc.ratings[i].shiftCount = 0;
        srsc.ratings[i].variableShiftBreakpoints = null;
        srsc.ratings[i].variableShiftValues = null;
      } else {
        srsc.ratings[i].shiftCount = 1;
        srsc.ratings[i].shiftEffectiveTimes = new long[1];
        srsc.ratings[i].shiftEffectiveTimes[0] = srsc.ratings[i].effectiveTime;
        srsc.ratings[i].shiftActivatedTimes = new long[1];
        srsc.ratings[i].shiftActivatedTimes[0] = Long.MIN_VALUE;
        srsc.ratings[i].constantShifts = new double[1];
        srsc.ratings[i].constantShifts[0] = pdc[i].shift;
        // Sized 1 to match shiftCount. Entries are null because the paired data carries only a
        // constant shift.
        srsc.ratings[i].variableShiftBreakpoints = new RatingValuesContainer[1];
        srsc.ratings[i].variableShiftBreakpoints[0] = null;
        srsc.ratings[i].variableShiftValues = new RatingValuesContainer[1];
        srsc.ratings[i].variableShiftValues[0] = null;
      }
      srsc.ratings[i].measuredData = new RatingValuesContainer();
      srsc.ratings[i].measuredData.overflowBehavior = 11;
      srsc.ratings[i].measuredData.overflowValue = -Float.MAX_VALUE;
      srsc.ratings[i].measuredData.underflowBehavior = 11;
      srsc.ratings[i].measuredData.underflowValue = -Float.MAX_VALUE;
      // Copies exactly numberOrdinates values into new arrays, so later edits to the paired data
      // do not reach the container. The copy throws if xOrdinates or yOrdinates[0] is shorter than
      // numberOrdinates.
      srsc.ratings[i].measuredData.values = new double[pdc[i].numberOrdinates];
      System.arraycopy(pdc[i].xOrdinates, 0, srsc.ratings[i].measuredData.values,
          0, pdc[i].numberOrdinates);
      srsc.ratings[i].ratedData = new RatingValuesContainer();
      srsc.ratings[i].ratedData.overflowBehavior = 11;
      srsc.ratings[i].ratedData.overflowValue = -Float.MAX_VALUE;
      srsc.ratings[i].ratedData.underflowBehavior = 11;
      srsc.ratings[i].ratedData.underflowValue = -Float.MAX_VALUE;
      srsc.ratings[i].ratedData.values = new double[pdc[i].numberOrdinates];
      System.arraycopy(pdc[i].yOrdinates[0], 0, srsc.ratings[i].ratedData.values,
          0, pdc[i].numberOrdinates);
      srsc.ratings[i].shiftTimeInterpolateBehavior = 1;
      srsc.ratings[i].shiftTimeOverflowBehavior = 13;
      srsc.ratings[i].shiftTimeUnderflowBehavior = 11;
      // transformType 2 sets interpolate code 2 on both columns. Every other transform type,
      // including unset, sets code 1.
      if (pdc[i].transformType == 2) {
        srsc.ratings[i].measuredData.interpolateBehavior = 2;
        srsc.ratings[i].ratedData.interpolateBehavior = 2;
      } else {
        srsc.ratings[i].measuredData.interpolateBehavior = 1;
        srsc.ratings[i].ratedData.interpolateBehavior = 1;
      }
    }

    return srsc;
  }

  /**
   * internally set the data for StreamRatingMath
   * 
   * @param dc
   *          DataContainer - must be a StreamRatingSeriesContainer, or a
   *          HecMathException will be thrown.
   */
  public void setData(DataContainer dc) throws HecMathException {
    // A null argument also fails this instanceof test and throws.
    if (dc instanceof StreamRatingSeriesContainer == false) {
      throw new HecMathException(
          "StreamRatingMath.setData failed : container is not a StreamRatingSeriesContainer");
    }
    try {
      // set rating; throws if rating is not valid
      rating.setData((StreamRatingSeriesContainer) dc);
      // Keeps a clone rather than the caller's instance, so later edits to the argument do not
      // change this object.
      _srsc = (StreamRatingSeriesContainer) ((StreamRatingSeriesContainer) dc)
          .clone();
      _dc = _srsc;
    } catch (Exception e) {
      // The cause is printed and then wrapped. The message carries the original exception's
      // toString().
      e.printStackTrace();
      throw new HecMathException(
          "StreamRatingMath.setData failed : " + e);
    }
  }

  /**
   * return the data for StreamRatingMath by copying it into the dc parameter
   * 
   * @param dc
   *          output DataContainer - must be a StreamRatingSeriesContainer, or a
   *          HecMathException will be thrown.
   */
  public void getData(DataContainer dc) throws HecMathException {
    if (dc instanceof StreamRatingSeriesContainer == false) {
      throw new HecMathException(
          "StreamRatingMath.getData failed : container is not a StreamRatingSeriesContainer");
    }
    ((StreamRatingSeriesContainer) dc).copyFrom(_srsc);
  }

  /**
   * return copy of internal data in a StreamRatingSeriesContainer as an
   * Object.
   * 
   * @return data in a StreamRatingSeriesContainer as an Object
   */
  public DataContainer getData() throws HecMathException {
    StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
    getData(srsc);
    return srsc;
  }

  /**
   * Makes a copy of the math processor.
   */
  public HecMath copy() throws HecMathException {
    // Rebuilt from _srsc, which setData clones again. Settings held only in rating, such as
    // behaviors, selected index and computation or data time, are not carried over.
    return new StreamRatingMath(_srsc);
  }

  /**
   * Compares the contents of this rating with a StreamRatingMath,
   * StreamRatingSeries or StreamRatingSeriesContainer
   */
  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }
    // Another StreamRatingMath is compared through a fresh series built from its container copy.
    // So settings held only in its rating do not take part, and any exception prints and yields
    // false.
    if (other instanceof StreamRatingMath) {
      try {
        return rating.equals(StreamRatingSeries
            .createStreamRatingSeriesFromContainer(
                (StreamRatingSeriesContainer) ((StreamRatingMath) other)
                    .getData()));
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    if (other instanceof StreamRatingSeries) {
      // A StreamRatingSeries is compared directly, with no container round trip.
      return rating.equals(other);
    }
    if (other instanceof StreamRatingSeriesContainer) {
      try {
        return rating.equals(StreamRatingSeries
            .createStreamRatingSeriesFromContainer(
                (StreamRatingSeriesContainer) other));
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
    }
    return false;
  }

  /**
   * always returns true
   */
  public boolean canDetermineUnitSystem() {
    return true;
  }

  /**
   * returns the location of the rating
   */
  public String getLocation() {
    return rating.getLocation();
  }

  /**
   * sets the location name of the rating
   */
  public void setLocation(String name) throws HecMathException {
    try {
      rating.setLocation(name);
      // Re-reads the container from the rating so getData() and copy() see the new name.
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * returns the version of the rating
   */
  public String getVersion() {
    return rating.getOptionName();
  }

  /**
   * sets the version name of the rating
   */
  public void setVersion(String name) throws HecMathException {
    try {
      rating.setOptionName(name);
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * sets the units of a rating. Must be a string with measured units and,
   * optionally, rated units separated by a semicolon, for example "ft;cfs" or
   * "m;cms".
   */
  public void setUnits(String name) {
    try {
      // Examples: "ft;cfs" gives ["ft", "cfs"]. "ft;" gives ["ft"] because split drops trailing
      // empty strings, so only the measured units change. A null name throws a
      // NullPointerException, which the catch below does not handle.
      String[] fields = name.split(";");
      // Three or more fields are refused with a message and no change. More than three gets the
      // generic message, exactly three the non-compound one.
      if (fields.length > 3) {
        System.out.println("Invalid units string.");
        return;
      }
      if (fields.length > 2) {
        System.out
            .println("Invalid units string for non-compound rating.");
        return;
      }
      // Rated units are set before measured units. If either setter fails, the failure is
      // swallowed, and a failed rated-units set leaves the measured units unchanged.
      if (fields.length > 1) {
        setRatedUnits(fields[1]);
      }
      setMeasuredUnits(fields[0]);
    } catch (HecMathException hme) {
    }
  }

  /**
   * 
   * @return true if measured parameter and rated parameter are English units
   *         system
   */
  public boolean isEnglish() {
    // Both measured and rated units must be in unit system 1. A mixed rating is neither English
    // here nor metric below.
    if (Units.getUnitSystemForUnits(getMeasuredUnits()) != 1) {
      return false;
    }
    if (Units.getUnitSystemForUnits(getRatedUnits()) != 1) {
      return false;
    }
    return true;
  }

  /**
   * 
   * @return true if measured parameter and rated parameter are metric units
   *         system
   */
  public boolean isMetric() {
    if (Units.getUnitSystemForUnits(getMeasuredUnits()) != 2) {
      return false;
    }
    if (Units.getUnitSystemForUnits(getRatedUnits()) != 2) {
      return false;
    }
    return true;
  }

  /**
   * get measured parameter for simple rating. For compound rating, use
   * getMeasured1Parameter and getMeasured2Parameter.
   * 
   * @return measured parameter
   */
  public String getMeasuredParameter() {
    return getMeasured1Parameter();
  }

  /**
   * set measured parameter for simple rating. For compound rating, use
   * setMeasured1Parameter and setMeasured2Parameter.
   * 
   * @param name
   *          measured parameter
   */
  public void setMeasuredParameter(String name) throws HecMathException {
    setMeasured1Parameter(name);
  }

  /**
   * get measured units for simple rating. For compound rating, use
   * getMeasured1Units and getMeasured2Units.
   * 
   * @return measured units
   */
  public String getMeasuredUnits() {
    return getMeasured1Units();
  }

  /**
   * set measured units for simple rating. For compound rating, use
   * setMeasured1Units, or setMeasured2Units.
   * 
   * @param units
   *          measured units
   */
  public void setMeasuredUnits(String units) throws HecMathException {
    setMeasured1Units(units);
  }

  /**
   * convert measured units for simple rating. For compound rating, use
   * convertMeasured1Units and convertMeasured2Units.
   * 
   * @param units
   *          measured units
   */
  public void convertMeasuredUnits(String units) throws HecMathException {
    convertMeasured1Units(units);
  }

  /**
   * get measured parameter for first rating. For simple rating, use
   * getMeasuredParameter.
   * 
   * @return measured parameter
   */
  public String getMeasured1Parameter() {
    return rating.getMeasured1ParameterName();
  }

  /**
   * set measured parameter for first rating. For simple rating, use
   * setMeasuredParameter.
   * 
   * @param name
   *          measured parameter
   */
  public void setMeasured1Parameter(String name) throws HecMathException {
    try {
      rating.setMeasured1ParameterName(name);
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * get measured units for first rating. For simple rating, use
   * getMeasuredUnits.
   * 
   * @return measured units
   */
  public String getMeasured1Units() {
    return rating.getMeasured1UnitsName();
  }

  /**
   * set measured units for first rating. For simple rating, use
   * setMeasuredUnits.
   * 
   * @param units
   *          measured units
   */
  public void setMeasured1Units(String units) throws HecMathException {
    try {
      rating.setMeasured1UnitsName(units);
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * convert measured units for first rating, affecting ordinates. For simple
   * rating, use convertMeasuredUnits.
   * 
   * @param units
   *          measured units
   */
  public void convertMeasured1Units(String units) throws HecMathException {
    try {
      rating.convertMeasuredUnits(units);
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * get measured parameter for second rating. Always null, since the rating
   * is not compound.
   * 
   * @return measured parameter
   */
  public String getMeasured2Parameter() {
    // This rating is not compound, so there is never a second measured parameter.
    return null;
  }

  /**
   * set measured parameter for second rating. Always throws, since the rating
   * is not compound.
   * 
   * @param name
   *          measured parameter
   */
  public void setMeasured2Parameter(String name) throws HecMathException {
    throw new HecMathException("Rating is not compound.");
  }

  /**
   * get measured units for second rating. Always null, since the rating is
   * not compound.
   * 
   * @return measured units
   */
  public String getMeasured2Units() {
    return null;
  }

  /**
   * set measured units for second rating. Always throws, since the rating is
   * not compound.
   * 
   * @param units
   *          measured units
   */
  public void setMeasured2Units(String units) throws HecMathException {
    throw new HecMathException("Rating is not compound.");
  }

  /**
   * convert measured units for second rating. Always throws, since the rating
   * is not compound.
   * 
   * @param units
   *          measured units
   */
  public void convertMeasured2Units(String units) throws HecMathException {
    throw new HecMathException("Rating is not compound.");
  }

  /**
   * get rated parameter for rating
   * 
   * @return rated parameter
   */
  public String getRatedParameter() {
    return rating.getRatedParameterName();
  }

  /**
   * set rated parameter for rating
   * 
   * @param name
   *          rated parameter
   */
  public void setRatedParameter(String name) throws HecMathException {
    try {
      rating.setRatedParameterName(name);
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * get rated units for rating
   * 
   * @return rated units
   */
  public String getRatedUnits() {
    return rating.getRatedUnitsName();
  }

  /**
   * set rated units for rating
   * 
   * @param units
   *          rated units
   */
  public void setRatedUnits(String units) throws HecMathException {
    try {
      rating.setRatedUnitsName(units);
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * convert rated units for rating
   * 
   * @param units
   *          rated units
   */
  public void convertRatedUnits(String units) throws HecMathException {
    try {
      rating.convertRatedUnits(units);
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * converts units and ordinates of the rating to English units, without
   * affecting the original object.
   */
  public HecMath convertToEnglishUnits() throws HecMathException {
    // Converts a copy made from _srsc, so this object is untouched. The copy lacks any rating-only
    // settings not reflected in _srsc.
    StreamRatingMath srm = (StreamRatingMath) copy();
    srm.convertToEnglishUnitsInPlace();
    return srm;
  }

  /**
   * converts units and ordinates of the rating to English units, in place, by
   * affecting the original object.
   */
  public void convertToEnglishUnitsInPlace() throws HecMathException {
    try {
      rating.convertToEnglishUnits();
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * converts units and ordinates of the rating to Metric units, without
   * affecting the original object.
   */
  public HecMath convertToMetricUnits() throws HecMathException {
    StreamRatingMath srm = (StreamRatingMath) copy();
    srm.convertToMetricUnitsInPlace();
    return srm;
  }

  /**
   * converts units and ordinates of the rating to Metric units, in place, by
   * affecting the original object.
   */
  public void convertToMetricUnitsInPlace() throws HecMathException {
    try {
      rating.convertToSIUnits();
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * converts units and ordinates of the rating to specified units, without
   * affecting the original object.
   */
  public HecMath convertUnits(String units) throws HecMathException {
    try {
      // Unlike convertToEnglishUnits, this clones the rating itself, so the result is built from
      // the clone's current data.
      StreamRatingSeries srs = (StreamRatingSeries) rating.clone();
      srs.convertUnits(units);
      StreamRatingMath srm = (StreamRatingMath) createInstance(srs.getData());
      return srm;
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * converts units and ordinates of the rating to specified units, in place, by
   * affecting the original object.
   */
  public void convertUnitsInPlace(String units) throws HecMathException {
    try {
      rating.convertUnits(units);
      _dc = _srsc = rating.getData();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Returns a string representation of the stream rating at level 0
   */
  public String toString() {
    return this.toString(0);
  }

  /**
   * Returns a string representation of the stream rating
   * 
   * @param level
   *          level of detail passed on to the rating
   */
  public String toString(int level) {
    return this.rating.toString(level);
  }

  /**
   * returns an XML representation of the stream rating, or null if it cannot
   * be generated
   */
  public String toXMLString() {
    try {
      return rating.toXMLString();
    } catch (RatingException re) {
      // An XML failure yields null rather than an exception.
      return null;
    }
  }
  
  /**
   * @return whether rating iterates on reverse lookups
   */
  public boolean iteratesOnReverse() {
    return rating.iteratesOnReverse();
  }

  /**
   * @param iterate
   *          whether to iterate for reverse lookups
   */
  public void setIterateOnReverse(boolean iterate) {
    rating.setIterateOnReverse(iterate);
  }

  /**
   * gets an elevation value from the specified flow value at the specified
   * time.
   * 
   * @param flow
   *          to be converted to elevation
   * @param time
   *          time from which to select shifts (ms since 1/1/1970)
   * @return double rating value
   */
  public double getElevationFromFlow(double flow, long time)
    throws HecMathException {
    try {
      return rating.getElevationFromFlow(flow, time);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets an elevation value from the specified flow value at the specified
   * time.
   * 
   * @param flow
   *          to be converted to elevation
   * @param time
   *          time from which to select shifts (minutes since 1/1/1970)
   * @return double rating value
   */
  public double getElevationFromFlow(double flow, int time)
    throws HecMathException {
    // The int time is minutes since 1970 and is converted to ms before the lookup. For example, 60
    // minutes becomes 3,600,000 ms.
    return getElevationFromFlow(flow, Conversion.toMillis(time));
  }

  /**
   * gets an elevation value from the specified stage value at the specified
   * time.
   * 
   * @param stage
   *          to be converted to elevation
   * @param time
   *          time from which to select shifts (ms since 1/1/1970)
   * @return double rating value
   */
  public double getElevationFromStage(double stage, long time)
    throws HecMathException {
    try {
      return rating.getElevationFromStage(stage, time);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets an elevation value from the specified stage value at the specified
   * time.
   * 
   * @param stage
   *          to be converted to elevation
   * @param time
   *          time from which to select shifts (minutes since 1/1/1970)
   * @return double rating value
   */
  public double getElevationFromStage(double stage, int time)
    throws HecMathException {
    return getElevationFromStage(stage, Conversion.toMillis(time));
  }

  /**
   * gets a flow value from the specified elevation value at the specified
   * time.
   * 
   * @param elevation
   *          to be converted to flow
   * @param time
   *          time from which to select shifts (ms since 1/1/1970)
   * @return double rating value
   */
  public double getFlowFromElevation(double elevation, long time)
    throws HecMathException {
    try {
      return rating.getFlowFromElevation(elevation, time);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets a flow value from the specified elevation value at the specified
   * time.
   * 
   * @param elevation
   *          to be converted to flow
   * @param time
   *          time from which to select shifts (minutes since 1/1/1970)
   * @return double rating value
   */
  public double getFlowFromElevation(double elevation, int time)
    throws HecMathException {
    return getFlowFromElevation(elevation, Conversion.toMillis(time));
  }

  /**
   * gets a flow value from the specified stage value at the specified time.
   * 
   * @param stage
   *          to be converted to flow
   * @param time
   *          time from which to select shifts (ms since 1/1/1970)
   * @return double rating value
   */
  public double getFlowFromStage(double stage, long time)
    throws HecMathException {
    try {
      return rating.getFlowFromStage(stage, time);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets a flow value from the specified stage value at the specified time.
   * 
   * @param stage
   *          to be converted to flow
   * @param time
   *          time from which to select shifts (minutes since 1/1/1970)
   * @return double rating value
   */
  public double getFlowFromStage(double stage, int time)
    throws HecMathException {
    return getFlowFromStage(stage, Conversion.toMillis(time));
  }

  /**
   * gets a stage value from the specified elevation value at the specified
   * time.
   * 
   * @param elevation
   *          to be converted to stage
   * @param time
   *          time from which to select shifts (ms since 1/1/1970)
   * @return double rating value
   */
  public double getStageFromElevation(double elevation, long time)
    throws HecMathException {
    try {
      return rating.getStageFromElevation(elevation, time);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets a stage value from the specified elevation value at the specified
   * time.
   * 
   * @param elevation
   *          to be converted to stage
   * @param time
   *          time from which to select shifts (minutes since 1/1/1970)
   * @return double rating value
   */
  public double getStageFromElevation(double elevation, int time)
    throws HecMathException {
    return getStageFromElevation(elevation, Conversion.toMillis(time));
  }

  /**
   * gets a stage value from the specified flow value at the specified time.
   * 
   * @param flow
   *          to be converted to stage
   * @param time
   *          time from which to select shifts (ms since 1/1/1970)
   * @return double rating value
   */
  public double getStageFromFlow(double flow, long time)
    throws HecMathException {
    try {
      return rating.getStageFromFlow(flow, time);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets a stage value from the specified flow value at the specified time.
   * 
   * @param flow
   *          to be converted to stage
   * @param time
   *          time from which to select shifts (minutes since 1/1/1970)
   * @return double rating value
   */
  public double getStageFromFlow(double flow, int time)
    throws HecMathException {
    return getStageFromFlow(flow, Conversion.toMillis(time));
  }

  /**
   * gets elevation values from the specified flow values at the specified
   * times. Errors for individual values are printed.
   * 
   * @param flows
   *          to be converted to elevations
   * @param times
   *          times from which to select shifts (ms since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getElevationsFromFlows(double[] flows, long[] times)
    throws HecMathException {
    try {
      // rv[0] holds the rated values and rv[1] the per-value RatingException array. Only an
      // exception thrown by the call itself aborts. Individual failures are only printed.
      Object[] rv = rating.getElevationsFromFlows(flows, times);
      printErrors("flows", (RatingException[]) rv[1]);
      return (double[]) rv[0];
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets elevation values from the specified flow values at the specified
   * times.
   * 
   * @param flows
   *          to be converted to elevations
   * @param times
   *          times from which to select shifts (minutes since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getElevationsFromFlows(double[] flows, int[] times)
    throws HecMathException {
    // Minute times are widened to milliseconds one by one. For example, 1440 minutes becomes
    // 86,400,000 ms. The lengths of the values and times arrays are not compared here.
    long[] lTimes = new long[times.length];
    for (int i = 0; i < times.length; ++i) {
      lTimes[i] = Conversion.toMillis(times[i]);
    }
    return getElevationsFromFlows(flows, lTimes);
  }

  /**
   * gets elevation values from the specified stage values at the specified
   * times. Errors for individual values are printed.
   * 
   * @param stages
   *          to be converted to elevations
   * @param times
   *          times from which to select shifts (ms since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getElevationsFromStages(double[] stages, long[] times)
    throws HecMathException {
    try {
      Object[] rv = rating.getElevationsFromStages(stages, times);
      printErrors("stages", (RatingException[]) rv[1]);
      return (double[]) rv[0];
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets elevation values from the specified stage values at the specified
   * times.
   * 
   * @param stages
   *          to be converted to elevations
   * @param times
   *          times from which to select shifts (minutes since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getElevationsFromStages(double[] stages, int[] times)
    throws HecMathException {
    long[] lTimes = new long[times.length];
    for (int i = 0; i < times.length; ++i) {
      lTimes[i] = Conversion.toMillis(times[i]);
    }
    return getElevationsFromStages(stages, lTimes);
  }

  /**
   * gets flow values from the specified elevation values at the specified
   * times. Errors for individual values are printed.
   * 
   * @param elevations
   *          to be converted to flows
   * @param times
   *          times from which to select shifts (ms since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getFlowsFromElevations(double[] elevations, long[] times)
    throws HecMathException {
    try {
      Object[] rv = rating.getFlowsFromElevations(elevations, times);
      printErrors("elevations", (RatingException[]) rv[1]);
      return (double[]) rv[0];
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets flow values from the specified elevation values at the specified
   * times.
   * 
   * @param elevations
   *          to be converted to flows
   * @param times
   *          times from which to select shifts (minutes since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getFlowsFromElevations(double[] elevations, int[] times)
    throws HecMathException {
    long[] lTimes = new long[times.length];
    for (int i = 0; i < times.length; ++i) {
      lTimes[i] = Conversion.toMillis(times[i]);
    }
    return getFlowsFromElevations(elevations, lTimes);
  }

  /**
   * gets flow values from the specified stage values at the specified times.
   * Errors for individual values are printed.
   * 
   * @param stages
   *          to be converted to flows
   * @param times
   *          times from which to select shifts (ms since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getFlowsFromStages(double[] stages, long[] times)
    throws HecMathException {
    try {
      Object[] rv = rating.getFlowsFromStages(stages, times);
      printErrors("stages", (RatingException[]) rv[1]);
      return (double[]) rv[0];
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets flow values from the specified stage values at the specified times.
   * 
   * @param stages
   *          to be converted to flows
   * @param times
   *          times from which to select shifts (minutes since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getFlowsFromStages(double[] stages, int[] times)
    throws HecMathException {
    long[] lTimes = new long[times.length];
    for (int i = 0; i < times.length; ++i) {
      lTimes[i] = Conversion.toMillis(times[i]);
    }
    return getFlowsFromStages(stages, lTimes);
  }

  /**
   * gets stage values from the specified elevation values at the specified
   * times. Errors for individual values are printed.
   * 
   * @param elevations
   *          to be converted to stages
   * @param times
   *          times from which to select shifts (ms since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getStagesFromElevations(double[] elevations, long[] times)
    throws HecMathException {
    try {
      Object[] rv = rating.getStagesFromElevations(elevations, times);
      printErrors("elevations", (RatingException[]) rv[1]);
      return (double[]) rv[0];
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets stage values from the specified elevation values at the specified
   * times.
   * 
   * @param elevations
   *          to be converted to stages
   * @param times
   *          times from which to select shifts (minutes since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getStagesFromElevations(double[] elevations, int[] times)
    throws HecMathException {
    long[] lTimes = new long[times.length];
    for (int i = 0; i < times.length; ++i) {
      lTimes[i] = Conversion.toMillis(times[i]);
    }
    return getStagesFromElevations(elevations, lTimes);
  }

  /**
   * gets stage values from the specified flow values at the specified times.
   * Errors for individual values are printed.
   * 
   * @param flows
   *          to be converted to stages
   * @param times
   *          times from which to select shifts (ms since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getStagesFromFlows(double[] flows, long[] times)
    throws HecMathException {
    try {
      Object[] rv = rating.getStagesFromFlows(flows, times);
      printErrors("flows", (RatingException[]) rv[1]);
      return (double[]) rv[0];
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * gets stage values from the specified flow values at the specified times.
   * 
   * @param flows
   *          to be converted to stages
   * @param times
   *          times from which to select shifts (minutes since 1/1/1970)
   * @return double[] rating values
   */
  public double[] getStagesFromFlows(double[] flows, int[] times)
    throws HecMathException {
    long[] lTimes = new long[times.length];
    for (int i = 0; i < times.length; ++i) {
      lTimes[i] = Conversion.toMillis(times[i]);
    }
    return getStagesFromFlows(flows, lTimes);
  }

  /**
   * converts a times series of stage or flow values to elevation values using
   * the stream rating.
   * 
   * @param source
   *          data container with source time series
   * @return time series converted to measured units/parameter
   */
  public TimeSeriesContainer getElevations(DataContainer source)
    throws HecMathException {
    if (source instanceof TimeSeriesContainer == false) {
      throw new HecMathException(
          "Data container must be a TimeSeriesContainer.");
    }
    TimeSeriesContainer srcTsc = (TimeSeriesContainer) source;
    double[] srcValues = null;
    double[] dstValues = null;
    // The parameter is matched by upper-case prefix, so "Stage-Tail" counts as stage. A null
    // parameter throws a NullPointerException.
    if (srcTsc.parameter.toUpperCase().startsWith("STAGE")) {
      // Stage is rated in the measured units and flow in the rated units. Unit names are compared
      // case-insensitively. When they differ, the values are cloned before conversion so the
      // source container is not altered.
      if (srcTsc.units.equalsIgnoreCase(_srsc.measuredUnits)) {
        srcValues = srcTsc.values;
      } else {
        srcValues = srcTsc.values.clone();
        try {
          Units.convertUnits(srcValues, srcTsc.units, _srsc.measuredUnits);
        } catch (UnitsConversionException uce) {
          throw new HecMathException(uce);
        }
      }
      // Each value uses its own series time for shift selection. Per-value errors are printed, not
      // thrown.
      dstValues = this.getElevationsFromStages(srcValues, srcTsc.times);
    } else if (srcTsc.parameter.toUpperCase().startsWith("FLOW")) {
      if (srcTsc.units.equalsIgnoreCase(_srsc.ratedUnits)) {
        srcValues = srcTsc.values;
      } else {
        srcValues = srcTsc.values.clone();
        try {
          Units.convertUnits(srcValues, srcTsc.units, _srsc.ratedUnits);
        } catch (UnitsConversionException uce) {
          throw new HecMathException(uce);
        }
      }
      dstValues = this.getElevationsFromFlows(srcValues, srcTsc.times);
    } else {
      throw new HecMathException(
          "Source parameter must be stage or flow.");
    }
    TimeSeriesContainer dstTsc = new TimeSeriesContainer();
    // Copies the source's metadata, then replaces parameter, units and values. Quality is cleared
    // rather than carried over from the source values.
    srcTsc.clone(dstTsc);
    dstTsc.parameter = "Elev";
    dstTsc.units = _srsc.measuredUnits;
    dstTsc.values = dstValues;
    dstTsc.quality = null;
    return dstTsc;
  }

  /**
   * converts a times series of stage or flow values to elevation values using
   * the stream rating.
   * 
   * @param source
   *          TimeSeriesMath with source time series
   * @return time series converted to elevation measured/parameter
   */
  public TimeSeriesMath getElevations(TimeSeriesMath source)
    throws HecMathException {
    return (TimeSeriesMath) createInstance(getElevations(source.getData()));
  }

  /**
   * converts a times series of stage or elevation values to flow values using
   * the stream rating.
   * 
   * @param source
   *          data container with source time series
   * @return time series converted to rated units/parameter
   */
  public TimeSeriesContainer getFlows(DataContainer source)
    throws HecMathException {
    if (source instanceof TimeSeriesContainer == false) {
      throw new HecMathException(
          "Data container must be a TimeSeriesContainer.");
    }
    TimeSeriesContainer srcTsc = (TimeSeriesContainer) source;
    double[] srcValues = null;
    double[] dstValues = null;
    if (srcTsc.parameter.toUpperCase().startsWith("STAGE")) {
      if (srcTsc.units.equalsIgnoreCase(_srsc.measuredUnits)) {
        srcValues = srcTsc.values;
      } else {
        srcValues = srcTsc.values.clone();
        try {
          Units.convertUnits(srcValues, srcTsc.units, _srsc.measuredUnits);
        } catch (UnitsConversionException uce) {
          throw new HecMathException(uce);
        }
      }
      dstValues = this.getFlowsFromStages(srcValues, srcTsc.times);
    } else if (srcTsc.parameter.toUpperCase().startsWith("ELEV")) {
      if (srcTsc.units.equalsIgnoreCase(_srsc.measuredUnits)) {
        srcValues = srcTsc.values;
      } else {
        srcValues = srcTsc.values.clone();
        try {
          Units.convertUnits(srcValues, srcTsc.units, _srsc.measuredUnits);
        } catch (UnitsConversionException uce) {
          throw new HecMathException(uce);
        }
      }
      dstValues = this.getFlowsFromElevations(srcValues, srcTsc.times);
    } else {
      throw new HecMathException(
          "Source parameter must be stage or elevation.");
    }
    TimeSeriesContainer dstTsc = new TimeSeriesContainer();
    srcTsc.clone(dstTsc);
    // Flow output takes the rating's rated parameter name, while getElevations and getStages use
    // fixed names.
    dstTsc.parameter = _srsc.ratedParameter;
    dstTsc.units = _srsc.ratedUnits;
    dstTsc.values = dstValues;
    dstTsc.quality = null;
    return dstTsc;
  }

  /**
   * converts a times series of stage or elevation values to flow values using
   * the stream rating.
   * 
   * @param source
   *          TimeSeriesMath with source time series
   * @return time series converted to rated units/parameter
   */
  public TimeSeriesMath getFlows(TimeSeriesMath source) throws HecMathException {
    return (TimeSeriesMath) createInstance(getFlows(source.getData()));
  }

  /**
   * converts a times series of elevation or flow values to stage values using
   * the stream rating.
   * 
   * @param source
   *          data container with source time series
   * @return time series converted to measured units/parameter
   */
  public TimeSeriesContainer getStages(DataContainer source)
    throws HecMathException {
    if (source instanceof TimeSeriesContainer == false) {
      throw new HecMathException(
          "Data container must be a TimeSeriesContainer.");
    }
    TimeSeriesContainer srcTsc = (TimeSeriesContainer) source;
    double[] srcValues = null;
    double[] dstValues = null;
    if (srcTsc.parameter.toUpperCase().startsWith("ELEV")) {
      if (srcTsc.units.equalsIgnoreCase(_srsc.measuredUnits)) {
        srcValues = srcTsc.values;
      } else {
        srcValues = srcTsc.values.clone();
        try {
          Units.convertUnits(srcValues, srcTsc.units, _srsc.measuredUnits);
        } catch (UnitsConversionException uce) {
          throw new HecMathException(uce);
        }
      }
      dstValues = this.getStagesFromElevations(srcValues, srcTsc.times);
    } else if (srcTsc.parameter.toUpperCase().startsWith("FLOW")) {
      if (srcTsc.units.equalsIgnoreCase(_srsc.ratedUnits)) {
        srcValues = srcTsc.values;
      } else {
        srcValues = srcTsc.values.clone();
        try {
          Units.convertUnits(srcValues, srcTsc.units, _srsc.ratedUnits);
        } catch (UnitsConversionException uce) {
          throw new HecMathException(uce);
        }
      }
      dstValues = this.getStagesFromFlows(srcValues, srcTsc.times);
    } else {
      throw new HecMathException(
          "Source parameter must be elevation or flow.");
    }
    TimeSeriesContainer dstTsc = new TimeSeriesContainer();
    srcTsc.clone(dstTsc);
    dstTsc.parameter = "Stage";
    dstTsc.units = _srsc.measuredUnits;
    dstTsc.values = dstValues;
    dstTsc.quality = null;
    return dstTsc;
  }

  /**
   * converts a times series of elevation or flow values to stage values using
   * the stream rating.
   * 
   * @param source
   *          TimeSeriesMath with source time series
   * @return time series converted to measured units/parameter
   */
  public TimeSeriesMath getStages(TimeSeriesMath source) throws HecMathException {
    return (TimeSeriesMath) createInstance(getStages(source.getData()));
  }

  /**
   * converts a times series of stage, elevation or flow values to either stage,
   * elevation or flow values using the stream rating by invoking the
   * getElevations, getFlows, or getStages methods.
   * 
   * @param source
   *          data container with source time series
   * @return time series converted to corresponding measured or rated
   *         units/parameter
   */
  public TimeSeriesContainer rate(DataContainer source) throws HecMathException {
    if (source instanceof TimeSeriesContainer == false) {
      throw new HecMathException(
          "Data container must be a TimeSeriesContainer.");
    }
    TimeSeriesContainer srcTsc = (TimeSeriesContainer) source;
    TimeSeriesContainer dstTsc = null;
    String paramString = srcTsc.parameter.toUpperCase();
    // Stage or elevation is always rated to flow. Flow goes to elevation or stage depending on
    // what the rating's height parameter is.
    if (paramString.startsWith("STAGE") || 
        paramString.startsWith("ELEV")) {
      dstTsc = getFlows(source);
    } else if (paramString.startsWith("FLOW")) {
      if (rating.heightIsElevation()) {
        dstTsc = getElevations(source);
      } else {
        dstTsc = getStages(source);
      }
    } else {
      throw new HecMathException(
          "Source parameter ("+srcTsc.parameter+") must be stage, elevation or flow.");
    }
    return dstTsc;
  }
  
  /**
   * converts a times series of stage, elevation or flow values to either stage,
   * elevation or flow values using the stream rating by invoking the
   * getElevations, getFlows, or getStages methods.
   * 
   * @param source
   *          TimeSeriesMath with source time series
   * @return time series converted to corresponding measured or rated
   *         units/parameter
   */
  public TimeSeriesMath rate(TimeSeriesMath source) throws HecMathException {
    return (TimeSeriesMath) createInstance(rate(source.getData()));
  }
  
  /**
   * Gets the number of rating snapshots in the rating.
   * 
   * @return number of rating snapshots in the rating
   */
  public int getRatingCount() {
    return rating.ratingCount();
  }

  /**
   * Gets a specified rating snapshot from the rating.
   * 
   * @param index
   *          0-based index of rating snapshot
   * @return the specified rating snapshot
   */
  public StreamRating streamRating(int index) {
    return rating.streamRating(index);
  }

  /**
   * Returns the same snapshot as streamRating(index), typed as GeneralizedRating.
   */
  public GeneralizedRating getRating(int index) {
    return streamRating(index);
  }
  
  /**
   * Indicates whether the computation rating index is set
   * @return true if the rating index is set
   */
  public boolean selectedIndexIsSet() {
    return rating.selectedIndexIsSet();
  }

  /**
   * Gets the computation rating index
   * @return the computation rating index
   * @throws HecMathException
   *           if the rating index cannot be retrieved
   */
  public int getSelectedIndex() throws HecMathException {
    try {
      return rating.getSelectedIndex();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }
  
  /**
   * Sets the computation rating snapshot index.
   * 
   * @param index
   *          the index of the rating snapshot to use for rating
   * @throws HecMathException
   *           if the rating index is not valid
   */
  public void setSelectedIndex(int index) throws HecMathException{
    try {
      rating.setSelectedIndex(index);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }
  
  /**
   * Unsets the rating index. The index argument is not used.
   */
  public void unsetSelectedIndex(int index) {
    // The argument is ignored. Any selected index is cleared.
    rating.unsetSelectedIndex();
  }
  
  /**
   * Indicates whether a computation time is set for rating selection
   * @return true if computation time is set for rating
   */
  public boolean computationTimeIsSet() {
    return rating.computationTimeIsSet();
  }
  
  /**
   * gets the current computation time for rating (minutes since start of 1/1/1970)
   * @return the computation time (minutes since start of 1/1/1970)
   */
  public int getComputationTime() throws HecMathException {
    try {
      // Converted from the rating's millisecond time to minutes since 1970 as an int.
      return Conversion.toMinutes(rating.getComputationTimeLong());
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }
  
  /**
   * gets the current computation time for rating formatted with the
   * specified format.
   * 
   * @param format
   *          HecTime date format passed to dateAndTime
   * @return the formatted computation time
   */
  public String getComputationTimeString(int format) throws HecMathException {
    try {
      HecTime hecTime = new HecTime();
      // The stored millisecond time is formatted through HecTime using the given format code.
      hecTime.setTimeInMillis(rating.getComputationTimeLong());
      return hecTime.dateAndTime(format);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Sets the computation time for ratings (ms since 1/1/1970).
   * 
   * @param computationTime
   *          the computation time in ms since 1/1/1970
   * @throws HecMathException
   *           if the rating rejects the computation time
   */
  public void setComputationTime_millis(long computationTime)
    throws HecMathException {
    try {
      rating.setComputationTime(computationTime);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Sets the computation time for ratings (minutes since 1/1/1970).
   * 
   * @param computationTime
   *          the computation time in minutes since 1/1/1970
   * @throws HecMathException
   *           if the rating rejects the computation time
   */
  public void setComputationTime(int computationTime) throws HecMathException {
    setComputationTime_millis(Conversion.toMillis(computationTime));
  }
  
  /**
   * Sets the computation time for ratings from a HecTime date/time string.
   * 
   * @param computationTime
   *          the computation time as a HecTime date/time string
   * @throws HecMathException
   *           if the rating rejects the computation time
   */
  public void setComputationTime(String computationTime) throws HecMathException {
    HecTime hecTime = new HecTime();
    // The string is parsed by HecTime and passed on in milliseconds.
    hecTime.set(computationTime);
    setComputationTime_millis(hecTime.getTimeInMillis());
  }

  /**
   * Unsets the computation time.
   */
  public void unsetComputationTime() throws HecMathException{
    try {
      rating.unsetComputationTime();
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }
  
  /**
   * Sets the fixed data time for selecting the active shift, until reset by
   * another call to one of the setDataTime methods or unset with
   * unsetDataTime.
   * 
   * @param dataTime
   *          the fixed date time in ms since 1/1/1970
   */
  public void setDataTime_millis(long dataTime) {
    rating.setDataTime(dataTime);
  }

  /**
   * Sets the fixed data time for selecting the active shift, until reset by
   * another call to one of the setDataTime methods or unset with
   * unsetDataTime.
   * 
   * @param dataTime
   *          the fixed date time in minutes since 1/1/1970
   */
  public void setDataTime(int dataTime) {
    setDataTime_millis(Conversion.toMillis(dataTime));
  }

  /**
   * Sets the fixed data time for selecting the active shift, until reset by
   * another call to one of the setDataTime methods or unset with
   * unsetDataTime.
   * 
   * @param dataTime
   *          the fixed date time as a HecTime date/time string
   */
  public void setDataTime(String dataTime) {
    HecTime hecTime = new HecTime();
    hecTime.set(dataTime);
    setDataTime_millis(hecTime.getTimeInMillis());
  }

  /**
   * Unsets the fixed data time.
   */
  public void unsetDataTime() {
    rating.unsetDataTime();
  }
  
  /**
   * Sets the interpolation behavior for all measured-rated data pairs.
   * 
   * @param behavior
   *          numeric behavior constant
   * @throws HecMathException invalid interpolation behavior
   */
  public void setInterpolateBehavior(int behavior) throws HecMathException {
    try {
      // The cast keeps only the low 8 bits, so values outside -128..127 wrap. For example, 300
      // becomes 44.
      rating.setInterpolateBehavior((byte)behavior);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Sets the underflow behavior for all measured-rated data pairs.
   * 
   * @param behavior
   *          numeric behavior constant
   * @throws HecMathException invalid underflow behavior
   */
  public void setUnderflowBehavior(int behavior) throws HecMathException {
    try {
      rating.setUnderflowBehavior((byte)behavior);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Sets the overflow behavior for all measured-rated data pairs.
   * 
   * @param behavior
   *          numeric behavior constant
   * @throws HecMathException invalid overflow behavior
   */
  public void setOverflowBehavior(int behavior) throws HecMathException {
    try {
      rating.setOverflowBehavior((byte)behavior);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }
  
  /**
   * Sets the interpolation behavior for all measured-rated data pairs.
   * 
   * @param behavior
   *          behavior name, resolved by RatingInformation.getBehavior
   * @throws HecMathException invalid interpolation behavior
   */
  public void setInterpolateBehavior(String behavior) throws HecMathException {
    try {
      rating.setInterpolateBehavior(RatingInformation.getBehavior(behavior));
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Sets the underflow behavior for all measured-rated data pairs.
   * 
   * @param behavior
   *          behavior name, resolved by RatingInformation.getBehavior
   * @throws HecMathException invalid underflow behavior
   */
  public void setUnderflowBehavior(String behavior) throws HecMathException {
    try {
      rating.setUnderflowBehavior(RatingInformation.getBehavior(behavior));
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Sets the overflow behavior for all measured-rated data pairs.
   * 
   * @param behavior
   *          behavior name, resolved by RatingInformation.getBehavior
   * @throws HecMathException invalid overflow behavior
   */
  public void setOverflowBehavior(String behavior) throws HecMathException {
    try {
      rating.setOverflowBehavior(RatingInformation.getBehavior(behavior));
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }
  
  /**
   * Sets the base rating and the shifts of each rating snapshot to step
   * behavior.
   */
  public void setStepBehavior() throws HecMathException {
    try {
      RatingTimeSeries shifts = null;
      // Sets the base rating to code 3. Each snapshot's shifts get interpolate code 3 and
      // underflow code 16, and snapshots without shifts are skipped. None of this reaches _srsc.
      rating.setInterpolateBehavior((byte) 3);
      for (int i = 0; i < rating.length(); ++i) {
        shifts = rating.streamRating(i).getShifts();
        if (shifts != null) {
          shifts.setInterpolateBehavior((byte) 3);
          shifts.setUnderflowBehavior((byte) 16);
        }
      }
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Sets the base rating and the shifts of each rating snapshot to linear
   * behavior.
   */
  public void setLinearBehavior() throws HecMathException {
    try{
      RatingTimeSeries shifts = null;
      // Sets the base rating to code 1. Shifts get interpolate code 1 and underflow code 17.
      rating.setInterpolateBehavior((byte) 1);
      for (int i = 0; i < rating.length(); ++i) {
        shifts = rating.streamRating(i).getShifts();
        if (shifts != null) {
          shifts.setInterpolateBehavior((byte) 1);
          shifts.setUnderflowBehavior((byte) 17);
        }
      }
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Sets the base rating to USGS-style interpolation and the shifts of each
   * rating snapshot to linear behavior.
   */
  public void setUsgsBehavior() throws HecMathException {
    try{
      RatingTimeSeries shifts = null;
      // Only the base rating differs from setLinearBehavior (code 6). Shifts get the same codes, 1
      // and 17.
      rating.setInterpolateBehavior((byte) 6);
      for (int i = 0; i < rating.length(); ++i) {
        shifts = rating.streamRating(i).getShifts();
        if (shifts != null) {
          shifts.setInterpolateBehavior((byte) 1);
          shifts.setUnderflowBehavior((byte) 17);
        }
      }
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }
  
  /**
   * Gets a string array of the data points in the rating with offsets and
   * shifts applied.
   * 
   * @param time
   *          ms since 1/1/1970
   * @return a string array of the values in the rating
   */
  public String[] getExpandedTable_millis(long time) throws HecMathException {
    try {
      return rating.getExpandedTable(time);
    } catch (RatingException re) {
      throw new HecMathException(re);
    }
  }

  /**
   * Gets a string array of the data points in the rating with offsets and
   * shifts applied.
   * 
   * @param time
   *          minutes since 1/1/1970
   * @return a string array of the values in the rating
   */
  public String[] getExpandedTable(int time) throws HecMathException {
    return getExpandedTable_millis(Conversion.toMillis(time));
  }

  /**
   * Gets a string array of the data points in the rating with offsets and
   * shifts applied.
   * 
   * @param time
   *          HecTime date/time string
   * @return a string array of the values in the rating
   */
  public String[] getExpandedTable(String time) throws HecMathException {
    HecTime hecTime = new HecTime();
    hecTime.set(time);
    return getExpandedTable_millis(hecTime.getTimeInMillis());
  }
}
