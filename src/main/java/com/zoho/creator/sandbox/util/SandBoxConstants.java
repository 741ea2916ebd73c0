/*
 * Shared sb_-prefixed keys for sandbox tracking parameters, plus integer codes for the add, update
 * and delete contexts.
 */
package com.zoho.creator.sandbox.util;

public class SandBoxConstants {

	public static final String SB_TRACKING = "sb_tracking";
	public static final String SB_COMPNAME = "sb_compName";
	public static final String SB_NEWCOMPNAME = "sb_newCompName";
	public static final String SB_DEVICETYPE = "sb_deviceType";
	public static final String SB_CONTEXT = "sb_context";
	public static final String SB_COMPCATEGORY = "sb_compCategory";
	
	/**
	 * Codes run from 1 to 3 in the order add, update, delete.
	 */
	public static final Integer  CONTEXT_ADD = 1;
	public static final Integer  CONTEXT_UPDATE = 2;
	public static final Integer  CONTEXT_DELETE = 3;
	
	
}
