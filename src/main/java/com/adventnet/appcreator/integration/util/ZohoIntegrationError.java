/*
 * Holds the integer error codes used by the integration layer and the human-readable message for
 * each, and turns a code into its message. Each code constant has a matching ERR_ string constant,
 * and getErrorMsg links the two through a switch. Nothing is stored or changed at runtime, so the
 * class is only a lookup table. A code with no case in the switch, including NO_ERROR, resolves to
 * null instead of a message.
 */
package com.adventnet.appcreator.integration.util;

/**
 * All members are static constants plus one static lookup method, so callers use the class name
 * directly and never need an instance.
 */
public class ZohoIntegrationError {
	/**
	 * The failure codes run from 1001 to 1033 with no gaps, so a new code would take the next free
	 * value, 1034. Each value must stay unique because these constants are used as case labels in
	 * getErrorMsg, and two equal labels in one switch do not compile.
	 */
	public static final int MISSING_APP_NAME_ID = 1001;
	public static final int MISSING_FORM_NAME = 1002;
	public static final int CREATE_FORM_EXCEPTION = 1003;
	public static final int INVALID_CRM_APP = 1004;
	public static final int APPLICATION_NOT_PRESENT = 1005;
	public static final int COMPONENT_NOT_PRESENT = 1006;
	public static final int INTERNAL_ERROR = 1007;
	public static final int MISSING_COMP_ID = 1008;
	public static final int MISSING_DEFAULT_VIEW_ID = 1009;
	public static final int INVALID_XML = 1010;
	public static final int MISSING_APP_INFORMATION_TYPE = 1011;
	public static final int MISSING_COMP_INFORMATION_TYPE = 1012;
	public static final int MISSING_APP_INFO = 1013;
	public static final int MISSING_COMP_INFO = 1014;
	public static final int USER_REMOVE_SHARING = 1015;
	public static final int USER_SHARING = 1016;
	public static final int UNABLE_GET_SHARE_DETAILS = 1017;
	public static final int UNABLE_TO_GET_USERS = 1018;
	public static final int UNABLE_TO_REMOVE_USERS = 1019;
	public static final int UNAUTHORIZIED_ACCESS = 1020;
	public static final int UNABLE_TO_ADD_DEVELOPER = 1021;
	/**
	 * NO_ERROR is -1, outside the 1001 to 1033 range, and has no case in getErrorMsg, so
	 * getErrorMsg(NO_ERROR) returns null. A null message therefore also comes back when there is
	 * no error at all.
	 */
	public static final int NO_ERROR = -1;
	/**
	 * The numbering carries on from 1021 to 1022 across the NO_ERROR line, because the values are
	 * set explicitly and do not depend on the order of the declarations.
	 */
	public static final int USER_ACCOUNT_NOT_FOUND = 1022;
	public static final int REMOVE_USER_EMAIL_ID = 1023; 
	public static final int REMOVE_USER_COMPONENT_ID = 1024;
	public static final int UNABLE_TO_REMOVE_DEVELOPER = 1025;
	public static final int USER_LIST_NOT_FOUND = 1026;
	public static final int APPLICATION_LIMIT_EXCEED = 1027;
	public static final int FEATURE_NOT_FOUND = 1028;
	public static final int STATUS_NOT_FOUND = 1029;
	public static final int INTERNAL_CRM_PROBLEM = 1030;
	public static final int AUTHENTICATION_FAILED = 1031;
	public static final int MISSING_FORM_ID = 1032;
	public static final int APP_HAVING_REFERENCES = 1033;
	
	/**
	 * Each message shares its code's name with an ERR_ prefix. The name is the only link; the
	 * pairing actually comes from the switch in getErrorMsg, so a renamed or added constant must
	 * also be wired in there.
	 */
	public static final String ERR_MISSING_APP_NAME_ID = "please provide app name/id";
	public static final String ERR_MISSING_FORM_NAME = "please provide form name";
	public static final String ERR_CREATE_FORM_EXCEPTION = "error while create new form";
	public static final String ERR_APPLICATION_NOT_PRESENT = "application provided not present";
	public static final String ERR_INVALID_CRM_APP = "Provide application not a CRM application";
	public static final String ERR_COMPONENT_NOT_PRESENT = "form/view not found";
	public static final String ERR_INTERNAL_ERROR = "some internal error occurred";
	public static final String ERR_MISSING_COMP_ID = "please provide component id";
	public static final String ERR_MISSING_DEFAULT_VIEW_ID = "please provide default view id";
	public static final String ERR_INVALID_XML = "XML hasn't passed validation";
	public static final String ERR_MISSING_APP_INFORMATION_TYPE = "Application's type missing id/name";
	public static final String ERR_MISSING_COMP_INFORMATION_TYPE = "Component's type missing id/name";
	public static final String ERR_MISSING_APP_INFO = "Please specify application name/id";
	public static final String ERR_MISSING_COMP_INFO = "Please specify component name/id";
	public static final String ERR_USER_REMOVE_SHARING = "Error while remove the sharing";
	public static final String ERR_USER_SHARING = "Error while sharing the user";
	public static final String ERR_UNABLE_GET_SHARE_DETAILS = "Error while getting sharing information";
	public static final String ERR_UNABLE_TO_GET_USERS = "Unable to get User list";
	public static final String ERR_UNABLE_TO_REMOVE_USERS = "Unable to remove users";
	public static final String ERR_UNAUTHORIZIED_ACCESS = "Unauthorized access";
	public static final String ERR_UNABLE_TO_ADD_DEVELOPER = "Uable to Add developer";
	public static final String ERR_USER_ACCOUNT_NOT_FOUND = "User Account Not found";
	public static final String ERR_REMOVE_USER_EMAIL_ID = "Provided email(s) is not found";
	public static final String ERR_REMOVE_USER_COMPONENT_ID = "Provided component id(s) is not found";
	public static final String ERR_UNABLE_TO_REMOVE_DEVELOPER = "Unable to remove developer";
	public static final String ERR_USER_LIST_NOT_FOUND = "User List not found";
	public static final String ERR_APPLICATION_LIMIT_EXCEED = "Problem while creating the application, since you have reached the limit";
	public static final String ERR_FEATURE_NOT_FOUND = "Please provide valid feature name";
	public static final String ERR_STATUS_NOT_FOUND = "Please provide valid status";
	public static final String ERR_INTERNAL_CRM_PROBLEM = "Error while getting information from CRM";
	public static final String ERR_AUTHENTICATION_FAILED = "Authentication failed";
	public static final String ERR_MISSING_FORM_ID = "Please provide form id";
	public static final String ERR_APP_HAVING_REFERENCES = "Failure, due to the Application having Reference(s) in other Application(s).";
	
	
	/**
	 * Returns error message based on the int code, or null for an unknown code
	 */
	public static String getErrorMsg(int errorCode){
			// The code constants can be case labels because they are static final ints set to
			// literals, which makes them compile-time constants. For example, getErrorMsg(1004)
			// matches INVALID_CRM_APP and returns "Provide application not a CRM application". The
			// cases do not follow numeric order, but in a switch only the values matter.
			switch (errorCode) {
					
			case MISSING_APP_NAME_ID:
				return ERR_MISSING_APP_NAME_ID;
			case MISSING_FORM_NAME:
				return ERR_MISSING_FORM_NAME;
			case CREATE_FORM_EXCEPTION:
				return ERR_CREATE_FORM_EXCEPTION;
			case APPLICATION_NOT_PRESENT:
				return ERR_APPLICATION_NOT_PRESENT;
			case INVALID_CRM_APP:
				return ERR_INVALID_CRM_APP;
			case COMPONENT_NOT_PRESENT:
				return ERR_COMPONENT_NOT_PRESENT;
			case INTERNAL_ERROR:
				return ERR_INTERNAL_ERROR;
			case MISSING_COMP_ID:
				return ERR_MISSING_COMP_ID;
			case MISSING_DEFAULT_VIEW_ID:
				return ERR_MISSING_DEFAULT_VIEW_ID;
			case INVALID_XML:
				return ERR_INVALID_XML;
			case MISSING_APP_INFORMATION_TYPE:
				return ERR_MISSING_APP_INFORMATION_TYPE;
			case MISSING_COMP_INFORMATION_TYPE:
				return ERR_MISSING_COMP_INFORMATION_TYPE;
			case MISSING_APP_INFO:
				return ERR_MISSING_APP_INFO;
			case MISSING_COMP_INFO:
				return ERR_MISSING_COMP_INFO;
			case USER_REMOVE_SHARING:
				return ERR_USER_REMOVE_SHARING;		
			case USER_SHARING:
				return ERR_USER_SHARING;	
			case UNABLE_GET_SHARE_DETAILS:
				return ERR_UNABLE_GET_SHARE_DETAILS;
			case UNABLE_TO_GET_USERS:
				return ERR_UNABLE_TO_GET_USERS;
			case UNABLE_TO_REMOVE_USERS:
				return ERR_UNABLE_TO_REMOVE_USERS;	
			case UNAUTHORIZIED_ACCESS:
				return ERR_UNAUTHORIZIED_ACCESS;
			case UNABLE_TO_ADD_DEVELOPER:
				return ERR_UNABLE_TO_ADD_DEVELOPER;
			case USER_ACCOUNT_NOT_FOUND:
				return ERR_USER_ACCOUNT_NOT_FOUND;
			case REMOVE_USER_EMAIL_ID:
				return ERR_REMOVE_USER_EMAIL_ID;
			case REMOVE_USER_COMPONENT_ID:
				return ERR_REMOVE_USER_COMPONENT_ID;
			case UNABLE_TO_REMOVE_DEVELOPER:
				return ERR_UNABLE_TO_REMOVE_DEVELOPER;
			case USER_LIST_NOT_FOUND:
				return ERR_USER_LIST_NOT_FOUND;
			case APPLICATION_LIMIT_EXCEED:
				return ERR_APPLICATION_LIMIT_EXCEED;
			case FEATURE_NOT_FOUND:
				return ERR_FEATURE_NOT_FOUND;
			case STATUS_NOT_FOUND:
				return ERR_STATUS_NOT_FOUND;
			case INTERNAL_CRM_PROBLEM:
				return ERR_INTERNAL_CRM_PROBLEM;
			case AUTHENTICATION_FAILED:
				return ERR_AUTHENTICATION_FAILED;
			case MISSING_FORM_ID:
				return ERR_MISSING_FORM_ID;
			// APP_HAVING_REFERENCES (1033) is the highest code handled. A new code needs three
			// things: its int constant, an ERR_ string and a case here. Without the case, its
			// lookup falls through to default and returns null.
			case APP_HAVING_REFERENCES:
				return ERR_APP_HAVING_REFERENCES;
			// Any value that is not one of the 33 codes ends up here and returns null, for example
			// 0, 1000, 1034 or NO_ERROR (-1). Callers that print or compare the result have to
			// handle null.
			default:
				return null;
			}
	}
}
