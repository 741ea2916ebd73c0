/*
 * Holds the string keys, paths and limits shared by the client. These cover JSON field names read
 * from API and token responses, form parameter names for the token request, and relative
 * directories for temporary, error and credential files. A table maps the console data-centre
 * choice to a domain suffix, which getIAMUrl and getCreatorUrl append to the accounts and Creator
 * base URLs.
 */
package com.zoho.creator.client.common;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZohoConstants
{
	 /**
	  * Maps the menu numbers "1" to "5" shown by OAuth2Util to domain suffixes; filled once in the
	  * static block below.
	  */
	 private static JSONObject dcDetails = new JSONObject();

     public static final String WORKSPACE_NAME      = "workspace_name";

     public static final String ZC_OWNERNAME      = "zc_ownername";

     public static final String APPLICATIONS      = "applications";

     public static final String APPLICATION_NAME      = "application_name";

     public static final String FORMS      = "forms";

     public static final String FIELDS   = "fields";

     public static final String DISPLAY_NAME      = "display_name";

     public static final String LINK_NAME     = "link_name";

     public static final String CODE        = "code";

     public static final String UNIQUE      = "unique";

     public static final String STATUS      = "status";

     public static final String FAILURE      = "Failure";
     
     /**
      * The base URLs lack a domain suffix; getIAMUrl and getCreatorUrl append one from dcDetails.
      */
     public static final String IAM_URL_WITHOUT_DC = "https://accounts.zoho";
     
     public static final String CREATOR_URL_WITHOUT_DC = "https://creator.zoho";
     
     public static final String IAM_URL_NAME   = "iam_url";
     
     public static final String CREATOR_URL_NAME      = "creator_url";
     
     public static final String TOKEN_GENERATION_PATH = "/oauth/v2/token";
     
     public static final String AUTHORIZATION = "Authorization";
     
     /**
      * These paths are relative, so they resolve against the process working directory and point
      * one level above it.
      */
     public static final String TEMPORARY_FILES_DIRECTORY = "../temp";
     
     public static final String ERROR_FILES_DIRECTORY = "../error";

     public static final String CLIENT_CREDENTIALS_DIRECTORY = "../conf";
     
     /**
      * Sits inside CLIENT_CREDENTIALS_DIRECTORY, which FileOperations.createConfDirectory creates
      * before this file is first written.
      */
     public static final String CLIENT_CREDENTIALS_FILE_PATH = "../conf/connection_credentials.json";
     
     /**
      * Same value as the size threshold at which FileOperations starts a new XML chunk.
      */
     public static final int XML_STRING_CHARACTERS_LIMIT = 1450000;
     
     /**
      * Key under which OAuth2Util stores its own clock reading, in milliseconds, when a token is
      * received.
      */
     public static final String CREATED_TIME_MILLI_SECONDS = "created_time_milli_seconds";
     
     /**
      * Read as seconds: OAuth2Util divides it by 60 to get minutes.
      */
     public static final String EXPIRES_IN = "expires_in";
     
     public static final String AUTHORIZATION_CODE = "authorization_code";
     
     public static final String OWNER_NAME = "owner_name";
     
     public static final String CLIENT_ID = "client_id";
     
     public static final String CLIENT_SECRET = "client_secret";
     
     public static final String GRANT_TYPE = "grant_type";
     
     public static final String REFRESH_TOKEN = "refresh_token";
     
     public static final String ACCESS_TOKEN = "access_token";
     
     public static final String SKIP_ONSUBMIT = "SKIP_ONSUBMIT";
     
     public static final String SKIP_ONCOMMIT = "SKIP_ONCOMMIT";
     
     public static final String SKIP_ONUPDATE = "SKIP_ONUPDATE";
     
     public static final String FILE_DATEFORMAT = "FILE_DATEFORMAT";
     
     public static final String XML_STRING = "XMLString";



     public static final String CRITERIA_COLUMN = "criteriaColumn";

     public static final String APPLINKNAME = "applinkname";

     public static final String FORMNAME = "formname";

     public static final String ISRESFILEHEADER = "isResFileHeader";

     public static final String IMPORTFILE = "importfile";
     
     private static Logger logger = Logger.getLogger(ZohoConstants.class.getName());
     
    	static {
    		// put is wrapped because it can throw JSONException; a failure is only logged, and
    		// lookups for missing keys then throw later.
    		try {
    			dcDetails.put("1", ".com");
        		dcDetails.put("2", ".eu");
        		dcDetails.put("3", ".com.cn");
        		dcDetails.put("4", ".in");
        		dcDetails.put("5", ".com.au");
    		}catch (Exception e) {
    			logger.log(Level.SEVERE, e.getMessage());
    		}
    	}
    	
    	/**
    	 * Key "1" appends ".com" to the accounts base, and OAuth2Util then adds
    	 * TOKEN_GENERATION_PATH; a key not in the table makes getString throw JSONException.
    	 */
    	public static String getIAMUrl(String dcKey) throws Exception {
    		return ZohoConstants.IAM_URL_WITHOUT_DC+dcDetails.getString(dcKey);
    	}
    	
    	/**
    	 * Same lookup against the Creator base, so key "2" yields the Creator domain ending in
    	 * ".eu".
    	 */
    	public static String getCreatorUrl(String dcKey) throws Exception {
    		return ZohoConstants.CREATOR_URL_WITHOUT_DC+dcDetails.getString(dcKey);
    	}

}
