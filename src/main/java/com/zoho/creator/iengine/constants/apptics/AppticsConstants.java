/*
 * Shared constants: result codes with fallback error text, JSON keys such as zsoid and projectId,
 * and a portal name and source key pair whose source value is the fixed string "3".
 */
package com.zoho.creator.iengine.constants.apptics;

public class AppticsConstants {
	
	public static final int SUCCESS_CODE=200;
	/**
	 * A negative code cannot clash with any HTTP status such as SUCCESS_CODE.
	 */
	public static final int FAILURE_CODE=-1;
	public static final String UNKNOWN_ERROR="UNKNOWN_ERROR";
	public static final String UNKNOWN_EXCEPTION_OCCURRED_MSG="Unknown Exception Occurred";
	
	public static final String KEY_ZSOID 			= "zsoid";
	public static final String KEY_PROJECT_ID 		= "projectId";
	public static final String KEY_APPLICATION_ID 	= "aaid";
	public static final String KEY_ERROR_CODE 		= "errorcode";	
	public static final String KEY_PORTAL_NAME = "name";
	
	public static final String KEY_PORTAL_SOURCE = "source";
	public static final String VALUE_PORTAL_SOURCE = "3";
}
