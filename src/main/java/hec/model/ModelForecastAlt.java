/*
 * Forecast alternative that adds no state to ModelAlt. It only overrides reflective field access:
 * fields this class can reach are read or set here, and the rest fall through to ModelAlt's
 * handling.
 */
package hec.model;

import java.lang.reflect.Field;

/**
 * Base forecast class
 *
 */
public class ModelForecastAlt extends ModelAlt
{



		public ModelForecastAlt() {

		}

		public Object getFieldObject(Field fld)
    {
        Object obj;
        try
        {
            obj = fld.get(this);
            return obj;
        }
            catch (IllegalAccessException e)
            {
            }

        return super.getFieldObject(fld);
    }

    public boolean setFieldObject(Field fld,Object fobj)
    {
        try
        {
            fld.set(this,fobj);
            return true;
        }
            catch (IllegalAccessException e)
            {
            }
            catch (IllegalArgumentException iae)
            {
            }

        return super.setFieldObject(fld,fobj);
    }

}
