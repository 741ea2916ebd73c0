/*
 * Names the string keys and values used to build and read structured responses, plus a
 * ResponseType enum that maps each of its three kinds to a lowercase wire value and back. The
 * enum's lookup never fails: any string it does not recognise becomes ERROR, so callers always get
 * a usable type.
 */
package com.zoho.creator.deluge.ziabot.constants;

public class ResponseConstants {
	public static final String ZIA_LEARN_MORE = "https://help.vendor.example/portal/en/kb/creator/developer-guide/operations/zia/articles/generate-deluge-scripts-using-zia-assistance";
	public static final String DATA = "data";
	public static final String MESSAGE = "message";
	public static final String EXACT_ERROR ="exact_error";
	public static final String TYPE = "type";
	public static final String ERROR = "error";
	public static final String STATUS = "status";
	public static final String CODE = "code";
	public static final String SCRIPT = "script";
	public static final String META = "meta";
	public static final String EXCEPTION = "exception";
	public static final String VALIDATION = "validation";
	public static final String ID = "id";
	public static final String TIME_TAKEN = "time_taken";
	public static final String FINAL_CHAT_CONVERSATION = "finalChatConversation";
	public static final String RETRIES = "retries";
	public static final String CONVERSATION = "conversation";
	public static final String USAGE_STATS = "usage_stats";
	public static final String VALIDATION_OK = "Validation_OK";
	public static final String VALIDATION_FAILED = "Validation_Failed";
	public static final String LINE_NO="line";


	/**
	 * Each constant's wire value matches the matching top-level string constant (CODE, ERROR,
	 * CONVERSATION), so the enum and the plain keys share one spelling.
	 */
	public
	enum ResponseType {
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
    	 * Scans all constants in declaration order with a case-sensitive equals on the stored
    	 * value, so "Code" or a null argument matches nothing; for example
    	 * getFromValue("conversation") returns CONVERSATION, while getFromValue(null) returns
    	 * ERROR.
    	 */
    	public static ResponseType getFromValue(String value) {
    	    for (ResponseType responseType : ResponseType.values()) {
    	        if (responseType.getValue().equals(value)) {
    	            return responseType;
    	        }
    	    }
    	    return ResponseType.ERROR; // Unknown values fall back to ERROR.
    	}
	}
}
