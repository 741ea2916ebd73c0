/*
 * Collects values for its key. getValue returns the first value received, while toString returns
 * the last, so getAllParams, which uses toString, reports the latest. For ["x","y"], getValue
 * gives "x" and toString gives "y". Both throw when no value was set.
 */
package com.zoho.creator.postmaster;

import java.util.ArrayList;
import java.util.List;

 class ZohoMarkRef implements TrackUnit 
{
    protected List<String> value = new ArrayList<String>();
    public final String paramName = TrackUnits.UnitsConst.ZM_REF.name;
    
    public ZohoMarkRef()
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
        return value.get(value.size()-1);
    }
}
