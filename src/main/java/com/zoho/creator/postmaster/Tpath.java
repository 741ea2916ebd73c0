/*
 * Records each path value in arrival order and renders them as one comma-separated string: "a",
 * "b", "c" become "a,b,c", and an empty unit renders as "".
 */
package com.zoho.creator.postmaster;

import java.util.ArrayList;
import java.util.List;

 class Tpath implements TrackUnit 
{
    protected List<String> value = new ArrayList<String>();
    public final String paramName = TrackUnits.UnitsConst.TPATH.name;
    
    public Tpath()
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
        return String.join(",",value);
    }
}
