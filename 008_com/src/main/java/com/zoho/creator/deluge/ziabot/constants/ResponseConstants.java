/*
 * Holds the string keys used when building responses, and the ResponseType enum, which turns a
 * type string back into a constant and falls back to ERROR for anything it does not recognise.
 */
package com.zoho.creator.deluge.ziabot.constants;

public class ResponseConstants {
	
	public static final String ZIA_LEARN_MORE = "https://help.example/docs/generate-scripts-with-assistance";
	
	public static final String DATA = "data";
	public static final String MESSAGE = "message";
	public static final String TYPE = "type";
	public static final String ERROR = "error";
	public static final String STATUS = "status";
	public static final String CODE = "code";
	public static final String SCRIPT = "script";
	public static final String META = "meta";
	public static final String EXCEPTION = "exception";
	public static final String VALIDATION = "validation";
	public static final String ID ="id";
	public static final String TIME_TAKEN = "time_taken";
	public static final String FINAL_CHAT_CONVERSATION = "finalChatConversation";
	public static final String RETRIES = "retries";
	public static final String CONVERSATION = "conversation";
	public static final String USAGE_STATS = "usage_stats";
	public static final String VALIDATION_OK = "Validation_OK";
	public static final String VALIDATION_FAILED = "Validation_Failed";
	public static final String LINE_NO = "line";
	
	/**
	 * Each constant carries its lower-case string, which getValue returns and getFromValue matches
	 * against.
	 */
	public enum ResponseType {
	    CODE("code"),
	    ERROR("error"),
	    CONVERSATION("conversation");

	    private final String value;

	    ResponseType(String value) {
	        this.value = value;
	    }

	    public String getValue() {
	        return value;
	    }

	    /**
	     * Scans values() in order using case-sensitive equals. Null or unknown input, such as
	     * "CODE" or "text", falls through to ERROR instead of throwing as valueOf would.
	     */
	    public static ResponseType getFromValue(String value) {
	        for (ResponseType responseType : ResponseType.values()) {
	            if (responseType.getValue().equals(value)) {
	                return responseType;
	            }
	        }
	        return ERROR;
	    }
	}	

}
