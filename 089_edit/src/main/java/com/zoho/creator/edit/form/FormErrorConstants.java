/*
 * Holds the keys and codes used in error JSON objects built during form validation. ERRORCODE and
 * FIELDLINKNAME are keys; the other constants are values stored under ERRORCODE.
 */
package com.zoho.creator.edit.form;

public class FormErrorConstants {

	/**
	 * One error object holds a single code under this key, so a later put replaces an earlier
	 * code.
	 */
	public static final String ERRORCODE = "ErrorCode";
	public static final String FIELDLINKNAME = "FIELDLINKNAME";
	public static final String ROWLIMITERROR = "ROWLIMITERROR";
	public static final String DEVAPPROWLIMIT = "DEVAPPROWLIMIT";
	public static final String UNSUPPORTEDFIELD = "UNSUPPORTEDFIELD";
	public static final String EXISTINGSUBFORMADDFIELDERROR = "EXISTINGSUBFORMADDFIELDERROR";
	public static final String INVALIDMAXLENGTH = "INVALIDMAXLENGTH";
	public static final String CROSSENVIRONMENTRELATION = "CROSSENVIRONMENTRELATION";
	public static final String NOTPERMITTEDAPP = "NOTPERMITTEDAPP";
	
	public static final String SUBMITBUTTONADD = "SUBMITBUTTONADD";
	public static final String CANCELBUTTONNOTSUPPORTED = "CANCELBUTTONNOTSUPPORTED";
	public static final String BUTTONALREADYEXISTS = "BUTTONALREADYEXISTS";
	public static final String BUTTONNOTSUPPORTED = "BUTTONNOTSUPPORTED";
	public static final String DATASOURCECONAUTHREQUIRED ="DATASOURCECONAUTHREQUIRED";
	
	/**
	 * The lookup pass-param validator stores these three codes together with FIELDLINKNAME. The
	 * count-limit codes below are stored without a field name.
	 */
	public static final String UNSUPPORTEDPASSPARAM ="UNSUPPORTEDPASSPARAM";
	public static final String FIELDNOTEXIST ="FIELDNOTEXIST";
	public static final String FIELDALREADYINUSE ="FIELDALREADYINUSE";
	public static final String MAXPASSPARAMLIMIT ="MAXPASSPARAMLIMIT";
	public static final String MINPASSPARAMLIMIT ="MINPASSPARAMLIMIT";
	
}
