/*
 * Collects every value for its key but exposes only one: the last value when it equals "techsoup",
 * otherwise the first. For example, ["a","techsoup"] gives "techsoup" and ["a","b"] gives "a".
 */
package com.zoho.creator.postmaster;

import java.util.ArrayList;
import java.util.List;

 class ZMC implements TrackUnit 
{
    protected List<String> value = new ArrayList<String>();
    public final String paramName = TrackUnits.UnitsConst.ZMC.name;

    public ZMC()
    {
        
    }
    
    @Override
    public String getName()
    {
        return paramName;
    }

    /**
     * Needs at least one stored value; with none, value.get(-1) throws IndexOutOfBoundsException.
     */
    private String computeZMC() 
    {
        int lastIndex = value.size()-1;
        if("techsoup".equals(value.get(lastIndex))) 
        {
            return value.get(lastIndex);
        }
        else
        {
            return value.get(0);
        }
    }
    @Override
    public Object getValue() 
    {
        return computeZMC();
    }

    @Override
    public void SetValue(String value)
    {
        this.value.add(value);
    }
    
    @Override
    public String toString()
    {
        return computeZMC();
    }
}
