package hec.io;

import java.io.Serializable;

/**
 * A stream rating: the measured and rated values of a SimpleRatingContainer,
 * with the times the rating is effective and was activated, the gage datum,
 * the offsets and the shifts.
 */
public class StreamRatingContainer extends SimpleRatingContainer implements Cloneable, Serializable
{
    public int serialNumber = Integer.MIN_VALUE;
    /** Milliseconds since 1970; Long.MIN_VALUE when not set. */
    public long effectiveTime = Long.MIN_VALUE;
    public long activatedTime = Long.MIN_VALUE;
    public double datumElevation;

    public RatingValuesContainer variableOffsetBreakpoints;
    public RatingValuesContainer variableOffsetValues;
    public double constantOffset;

    public int shiftCount = 0;
    public long[] shiftEffectiveTimes;
    public long[] shiftActivatedTimes;
    public double[] constantShifts;
    public RatingValuesContainer[] variableShiftBreakpoints;
    public RatingValuesContainer[] variableShiftValues;
    public int shiftTimeInterpolateBehavior;
    public int shiftTimeUnderflowBehavior;
    public int shiftTimeOverflowBehavior;

    public StreamRatingContainer()
    {
        super();
    }

    public Object clone()
    {
        StreamRatingContainer src = new StreamRatingContainer();
        src.copyFrom(this);
        return src;
    }

    /**
	 * Copies other into this container; arrays and value containers are copied,
	 * not shared.
	 */
    public void copyFrom(StreamRatingContainer other)
    {
        super.copyFrom(other);
        serialNumber = other.serialNumber;
        effectiveTime = other.effectiveTime;
        activatedTime = other.activatedTime;
        datumElevation = other.datumElevation;
        variableOffsetBreakpoints = copy(other.variableOffsetBreakpoints);
        variableOffsetValues = copy(other.variableOffsetValues);
        constantOffset = other.constantOffset;
        shiftCount = other.shiftCount;
        shiftEffectiveTimes = other.shiftEffectiveTimes == null ? null : other.shiftEffectiveTimes.clone();
        shiftActivatedTimes = other.shiftActivatedTimes == null ? null : other.shiftActivatedTimes.clone();
        constantShifts = other.constantShifts == null ? null : other.constantShifts.clone();
        variableShiftBreakpoints = copy(other.variableShiftBreakpoints);
        variableShiftValues = copy(other.variableShiftValues);
        shiftTimeInterpolateBehavior = other.shiftTimeInterpolateBehavior;
        shiftTimeUnderflowBehavior = other.shiftTimeUnderflowBehavior;
        shiftTimeOverflowBehavior = other.shiftTimeOverflowBehavior;
    }

    private static RatingValuesContainer copy(RatingValuesContainer rvc)
    {
        return rvc == null ? null : (RatingValuesContainer) rvc.clone();
    }

    private static RatingValuesContainer[] copy(RatingValuesContainer[] rvcs)
    {
        if (rvcs == null) return null;
        RatingValuesContainer[] copies = new RatingValuesContainer[rvcs.length];
        for (int i = 0; i < rvcs.length; i++)
            copies[i] = copy(rvcs[i]);
        return copies;
    }

    private static boolean same(RatingValuesContainer a, RatingValuesContainer b)
    {
        if (a == null) return b == null;
        return b != null && a.equals(b);
    }

    public boolean equals(StreamRatingContainer other)
    {
        if (other == null) return false;
        if (!super.equals(other)) return false;
        if (serialNumber != other.serialNumber) return false;
        if (effectiveTime != other.effectiveTime) return false;
        if (activatedTime != other.activatedTime) return false;
        if (datumElevation != other.datumElevation) return false;
        if (!same(variableOffsetBreakpoints, other.variableOffsetBreakpoints)) return false;
        if (!same(variableOffsetValues, other.variableOffsetValues)) return false;
        if (constantOffset != other.constantOffset) return false;
        if (shiftCount != other.shiftCount) return false;
        if (shiftTimeInterpolateBehavior != other.shiftTimeInterpolateBehavior) return false;
        if (shiftTimeUnderflowBehavior != other.shiftTimeUnderflowBehavior) return false;
        if (shiftTimeOverflowBehavior != other.shiftTimeOverflowBehavior) return false;
        for (int i = 0; i < shiftCount; i++)
        {
            if (shiftEffectiveTimes[i] != other.shiftEffectiveTimes[i]) return false;
            if (shiftActivatedTimes[i] != other.shiftActivatedTimes[i]) return false;
            if (constantShifts[i] != other.constantShifts[i]) return false;
            if (!same(variableShiftBreakpoints[i], other.variableShiftBreakpoints[i])) return false;
            if (!same(variableShiftValues[i], other.variableShiftValues[i])) return false;
        }
        return true;
    }

    /**
	 * Besides a valid simple rating, each of the shiftCount shifts needs its
	 * effective time, activated time and constant shift.
	 */
    public boolean isValid()
    {
        if (!super.isValid()) return false;
        if (shiftCount < 0) return false;
        if (shiftCount > 0)
        {
            if (shiftEffectiveTimes == null || shiftEffectiveTimes.length < shiftCount) return false;
            if (shiftActivatedTimes == null || shiftActivatedTimes.length < shiftCount) return false;
            if (constantShifts == null || constantShifts.length < shiftCount) return false;
            if (variableShiftBreakpoints == null || variableShiftBreakpoints.length < shiftCount) return false;
            if (variableShiftValues == null || variableShiftValues.length < shiftCount) return false;
        }
        return true;
    }
}
