/*
 * Accumulates time spent per page from JSON payloads, keeping a running total for each page name
 * in a JSON object.
 */
package com.zoho.creator.postmaster;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

class TimeSpent implements TrackUnit
{
    /**
     * The logger is named after the TrackUnit interface, not this class.
     */
    private static final Logger LOGGER = Logger.getLogger(TrackUnit.class.getName());
    protected JSONObject value = new JSONObject();
    public final String paramName = TrackUnits.UnitsConst.TIMESPENT.name;
    
    public TimeSpent()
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

    /**
     * Expects a JSON string with pageName and timeSpent. Input lacking either key is ignored, and
     * unparsable input is logged and dropped. Repeat visits are summed as doubles and stored in
     * string form: "30" then "12.5" for the same page stores "42.5". A first visit keeps its
     * original string, so "30" stays "30" rather than "30.0".
     */
    @Override
    public void SetValue(String value)
    {
        try {
            JSONObject data = new JSONObject(value);
            if(!data.has("pageName") || !data.has("timeSpent")) {
                return;
            }
            String keyName = data.getString("pageName");
            String time = data.getString("timeSpent");
            if (this.value.has(keyName))
            {
                String OldValue = this.value.getString(keyName);
                LOGGER.log(Level.SEVERE, "POSTMASTER DATA_LOG -  Multiple Visits Time Spent : {0} {1} {2}",new Object[] {keyName,time,OldValue});
                time = String.valueOf(Double.parseDouble(time)+Double.parseDouble(OldValue));
            }
            this.value.put(keyName, time);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "POSTMASTER EXCEPTION while capturing time Spent",e);
        }
    }

    @Override
    public String toString()
    {
       return value.toString();
    }
}
