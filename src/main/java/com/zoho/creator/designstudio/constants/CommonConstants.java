/*
 * Shared string keys, standard MIME type strings, HTTP status codes and mobile user-agent
 * keywords, each enum wrapping one fixed value read through its getter. MobileUserAgent is the
 * only part with logic: it tests a user-agent string for its keyword by substring.
 */
package com.zoho.creator.designstudio.constants;

public class CommonConstants {
	
	public static final String CREATOR = "creator";
	public static final String FILE_NAME = "file_name";
	public static final String DEFAULT = "default";
	public static final String RESPONSE_CODE = "responseCode";
	public static final String USER_PROMPT = "userPrompt";
	
	public enum MimeType{
		APPLICATION_JSON("application/json"),
		APPLICATION_OCTET_STREAM("application/octet-stream");
		
		private final String value;
	    
		MimeType(String value) {
	    	   this.value = value;
	    }
	    
		public String getValue() {
	    	   return value;
	    }
	}
	
	/**
	 * The numbers are the standard HTTP status codes, so getCode on NOT_FOUND yields 404.
	 */
	public enum HTTPStatusCode{
	    OK(200),
	    BAD_REQUEST(400),
		UNAUTHORIZED(401),
		FORBIDDEN(403),
		NOT_FOUND(404),
	    INTERNAL_SERVER_ERROR(500);
		
		private final int code;
		
		HTTPStatusCode(int code){
			this.code = code;
		}
		
		public int getCode() {
			return code;
		}
	}
	
	public enum MobileUserAgent {

	    MOBILE("mobile"),
	    ANDROID("android"),
	    IPHONE("iphone"),
	    IPAD("ipad"),
	    IPOD("ipod"),
	    WINDOWS_PHONE("windows phone"),
	    BLACKBERRY("blackberry"),
	    OPERA_MINI("opera mini"),
	    WEBOS("webos");

	    private final String keyword;

	    MobileUserAgent(String keyword) {
	        this.keyword = keyword;
	    }

	    public String getKeyword() {
	        return keyword;
	    }

	    /**
	     * Checks if the given userAgent (lowercased) contains this keyword.
	     */
	    public boolean matches(String lowerCaseUserAgent) {
	        // A null agent gives false rather than an exception. The test is a case-sensitive
	        // substring match, so callers must lowercase first. Any agent that contains "mobile"
	        // also matches MOBILE, even when a more specific constant such as ANDROID matches too.
	        return lowerCaseUserAgent != null && lowerCaseUserAgent.contains(keyword);
	    }
	}

}
