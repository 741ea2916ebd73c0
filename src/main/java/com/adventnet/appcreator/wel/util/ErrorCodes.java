package com.adventnet.appcreator.wel.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a central class for the error codes of custom generated exceptions, so that they are accessible anywhere.
 */
 
public class ErrorCodes
{
	/**
	 * Filled once in the static block and then replaced by an unmodifiable view, so any later put
	 * throws UnsupportedOperationException.
	 */
	private static Map errorDescriptionHash = new HashMap();
	
	static
	{
		errorDescriptionHash.put("EC100","No error code set in exception class");
		errorDescriptionHash.put("PV1000","More than one minimum path exists between the source and destination and hence an ambiguity in choosing the right path");
        errorDescriptionHash.put("PV1001","More than one minimum path exists between the source and destination and hence an ambiguity in choosing the right path.This case is specific for one-to-one relation and column name is also handled while throwing exception");
		errorDescriptionHash.put("PV1002","More than one minimum path exists between the source and destination and hence an ambiguity in choosing the right path.This case is when the column name is not given for access determinability");
		// This must stay the last statement of the block, since a put after it would fail.
		errorDescriptionHash=Collections.unmodifiableMap(errorDescriptionHash);
	}
	/**
	 * Error code used when no error code is set in the exception class.
	 */
	
	public static final String EC100 = "EC100";
	
	//Access determinability related 
	/**
	 * Error code for more than one minimum path between the source and destination
	 */
	public static final String PV1000 = "PV1000";
	
	/**
	 * Error code for more than one minimum path in case of a one-to-one relation
	 */
	public static final String PV1001 = "PV1001";
	
    /**
	 * Error code for more than one minimum path when the column name is not given
	 */
	public static final String PV1002 = "PV1002";
		
	/**
	 * An unknown or null code returns the fallback text with the code appended without a
	 * separator. For example, "X1" ends the message with "errorCodeX1".
	 */
	public static String getErrorDescription(String errorCode)
	{
		if (errorDescriptionHash.get(errorCode) !=null)
			return (String)errorDescriptionHash.get(errorCode);	
		return "No description Available for the specific errorCode"+errorCode;
	}
    	
}
