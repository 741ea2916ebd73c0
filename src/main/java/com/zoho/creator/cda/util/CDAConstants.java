/*
 * Shared constant values: property keys read by the resource tracker, separators, sentinel codes
 * and a MySQL error message fragment.
 */
package com.zoho.creator.cda.util;

public class CDAConstants {
	
	public static final int MAX_SEARCH_DEPTH = 10;
	public static final String SLAVE_DATA_SOURCE = "SlaveDataSource";
	public static final int IGNORE_ZCWRITE_BATCH_LIMIT = -1;

	/**
	 * Both keys are looked up in PropertiesUtil.ZCProperties by CDAResourceTracker, and their
	 * values are parsed as booleans.
	 */
	public static final String TRACK_RESOURCE = "trackResource";
	public static final String THROW_RESOURCE_LEAK_EXCEPTION = "throwResourceLeakException";
	
	public static final String COLON = ":";
	public static final String COMMA = ",";
	public static final String BLANK_SPACE = " ";
	public static final String EMPTY = "";
	public static final String ZERO_STRING = "0";
	
	public static final int MICKEY_UNDEFINED_ERROR_CODE = -9999;
	
	public static final String MYSQL_TIME_EXCEEDED_EXCEPTION_MESSAGE = "maximum statement execution time exceeded";
	public static final int IGNORE_MAX_EXECUTION_TIME = -1;
}
