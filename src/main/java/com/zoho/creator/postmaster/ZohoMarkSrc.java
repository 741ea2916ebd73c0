/*
 * Collects values for its key but reports only the first one received, through both getValue and
 * toString; ["x","y"] yields "x". Both throw IndexOutOfBoundsException when no value was set.
 */
package com.zoho.creator.postmaster;

import java.util.ArrayList;
import java.util.List;

 class ZohoMarkSrc implements TrackUnit 
{
    protected List<String> value = new ArrayList<String>();
    public final String paramName = TrackUnits.UnitsConst.ZM_SRC.name;
    
    public ZohoMarkSrc()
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
        return value.get(0);
    }

    @Override
    public void SetValue(String value)
    {  
        this.value.add(value);
    }
    
    @Override
    public String toString()
    {
        return value.get(0);
    }
}
