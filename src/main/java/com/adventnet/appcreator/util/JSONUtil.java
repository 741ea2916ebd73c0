/*
 * Appends to a JSON array a one-entry object that maps key to the string form of value. Any
 * failure, including a null value, is logged and nothing is appended.
 */
package com.adventnet.appcreator.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {

	private static Logger logger = Logger.getLogger(JSONUtil.class.getName());
	public static void setInJSONArr(JSONArray jsonArray,String key,Object value)
	{
		try
    	{
	    	JSONObject jsonObj = new JSONObject();
			jsonObj.put(key, value.toString());
			jsonArray.put(jsonObj);
    	}
	    catch(Exception excp)
	    {
	    	logger.log(Level.SEVERE, "Exception", excp);
	    }
	}
}
