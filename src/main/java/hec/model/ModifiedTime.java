/*
 * Database-mapped record holding one long modification time, added to the parent's mapping as
 * column MOD_TIME. The copyInto methods take the value from the argument into this object, after
 * the parent class copies its own fields.
 */
package hec.model;

import java.lang.reflect.Field;

/**
 * Mapping of modified time
 *
 */
public class ModifiedTime extends AbstractDBFObject {
    private static final long serialVersionUID = -562522589384089343L;
	long m_modifiedTime = 0;
    
    
    public void setModifiedTime(long modTime) {
    	m_modifiedTime = modTime;
    }
    
    public long getModifiedTime() { return m_modifiedTime; }
    
    protected void createMappingInfo()
    {
    	super.createMappingInfo();
    	
        // Maps the field to column MOD_TIME as numeric type 'N', 15 wide with 0 decimals.
        _dbfMap.addDbfMap("m_modifiedTime", "MOD_TIME", 'N', 15, 0, true);
    }

    /**
     * Any DataStruct that is not a ModifiedTime is ignored.
     */
    public void copyInto(DataStruct ds)
    {
        if (ds instanceof ModifiedTime)
            copyInto((ModifiedTime)ds);
    }

    public void copyInto(ModifiedTime dc)
    {
        if (dc == null)
            return;
        
        super.copyInto(dc);
        m_modifiedTime = dc.m_modifiedTime;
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
