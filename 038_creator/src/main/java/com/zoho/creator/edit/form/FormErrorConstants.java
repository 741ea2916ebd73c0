/*
 * String constants for form-edit errors: two mixed-case names, ErrorCode and ErrorMessage,
 * followed by error codes whose value is the constant's own name in capitals. Because each code
 * equals its identifier, a code string seen at runtime can be matched back to its constant by
 * name, and no two codes share a value. The class holds no state and no methods.
 */
package com.zoho.creator.edit.form;

public class FormErrorConstants {
	/**
	 * ERRORCODE and ERRORMESSAGE are mixed case, so neither can equal any of the all-capitals code
	 * values below.
	 */
	public static final String	ERRORCODE 							= "ErrorCode";
	public static final String	ERRORMESSAGE 						= "ErrorMessage";
	/**
	 * FIELDLINKNAME is all capitals like the codes, not mixed case like the two names above it.
	 */
	public static final String	FIELDLINKNAME 						= "FIELDLINKNAME";
	public static final String	ROWLIMITERROR						= "ROWLIMITERROR";
	public static final String	DEVAPPROWLIMIT 						= "DEVAPPROWLIMIT";
	public static final String	UNSUPPORTEDFIELD 					= "UNSUPPORTEDFIELD";
	public static final String	EXISTINGSUBFORMADDFIELDERROR 		= "EXISTINGSUBFORMADDFIELDERROR";
	public static final String	INVALIDMAXLENGTH 					= "INVALIDMAXLENGTH";
	public static final String	CROSSENVIRONMENTRELATION 			= "CROSSENVIRONMENTRELATION";
	public static final String	NOTPERMITTEDAPP 					= "NOTPERMITTEDAPP";
	public static final String	SUBMITBUTTONADD 					= "SUBMITBUTTONADD";
	public static final String	CANCELBUTTONNOTSUPPORTED 			= "CANCELBUTTONNOTSUPPORTED";
	public static final String	BUTTONALREADYEXISTS 				= "BUTTONALREADYEXISTS";
	public static final String	BUTTONNOTSUPPORTED 					= "BUTTONNOTSUPPORTED";
	public static final String	RESETALREADYEXISTS 					= "RESETALREADYEXISTS";
	public static final String	DATASOURCECONAUTHREQUIRED 			= "DATASOURCECONAUTHREQUIRED";
	public static final String	UNSUPPORTEDPASSPARAM 				= "UNSUPPORTEDPASSPARAM";
	public static final String	FIELDNOTEXIST 						= "FIELDNOTEXIST";
	public static final String	FIELDALREADYINUSE 					= "FIELDALREADYINUSE";
	public static final String	MAXPASSPARAMLIMIT 					= "MAXPASSPARAMLIMIT";
	public static final String	MINPASSPARAMLIMIT 					= "MINPASSPARAMLIMIT";
	public static final String	UNSUPPORTEDHYBRIDAPPOPERATION 		= "UNSUPPORTEDHYBRIDAPPOPERATION";
	public static final String	BIDIRLOOKUPDELETENOTPUBLISHED		= "BIDIRLOOKUPDELETENOTPUBLISHED";
	public static final String	DATASOURCEVISIBILITYNOTSUPPORTED 	= "DATASOURCEVISIBILITYNOTSUPPORTED";
	public static final String	FORMSTATUSBLOCKED 					= "FORMSTATUSBLOCKED";
	/**
	 * Holds the same string as FormConstants.CONTAINS_SENSITIVE_FIELD, so changing one value
	 * without the other makes them stop matching.
	 */
	public static final String  SENSITIVEFIELD                   	= "SENSITIVEFIELD";
	public static final String UNSUPPORTEDOPERATION                 = "UNSUPPORTEDOPERATION";
	public static final String INCORRECTUPDATEREQUEST               = "INCORRECTUPDATEREQUEST";
	public static final String  MAXDISPLAYFIELDS	                = "MAXDISPLAYFIELDS";
	public static final String  PREFIXCHOICELIMIT	                = "PREFIXCHOICELIMIT";
	public static final String  SUBFORMSORTLIMITERROR 	            = "SUBFORMSORTLIMITERROR";
	public static final String DUPLICATECHOICERENAME = "DUPLICATECHOICERENAME";
}
