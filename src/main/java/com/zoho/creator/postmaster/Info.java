/*
 * Accumulator for any key without a dedicated unit, since TrackUnits.getUnit falls back to this
 * class. Values are kept in arrival order and printed in list form, e.g. "[a, b]".
 */
package com.zoho.creator.postmaster;

import java.util.ArrayList;
import java.util.List;

 class Info implements TrackUnit 
{
    protected List<String> value = new ArrayList<String>();
    /**
     * Always "info", even when the instance holds values of some other unrecognised key.
     */
    public final String paramName = TrackUnits.UnitsConst.INFO.name;
    
    public Info()
    {   
    }
    
    @Override
    public String getName()
    {
        return paramName;
    }

    @Override
    public Object getValue() 
    {
        return value;
    }

    @Override
    public void SetValue(String value)
    {  
        this.value.add(value);
    }

    @Override
    public String toString()
    {
        return value.toString();
    }
}
