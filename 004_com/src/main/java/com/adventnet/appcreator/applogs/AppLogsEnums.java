/*
 * Groups the enums that give app log records their category, level, type, status and action code,
 * each paired with the value stored or sent for it. Every enum maps a stored value back to its
 * constant with a linear scan over values(). When nothing matches it throws
 * IllegalArgumentException, so callers must expect unknown input to fail instead of returning
 * null.
 */
package com.adventnet.appcreator.applogs;

public class AppLogsEnums 
{
	public enum LogCategory {
	    USER("user"),
	    SYSTEM("system");
	    
	    private final String stringValue;

	    LogCategory(String stringValue) {
	        this.stringValue = stringValue;
	    }

	    public static LogCategory fromStringValue(String stringValue) {
	        for (LogCategory logCategory : values()) {
	            // Matching is exact and case-sensitive: "User" or null finds nothing and falls
	            // through to the exception.
	            if (logCategory.stringValue.equals(stringValue)) {
	                return logCategory;
	            }
	        }
	        throw new IllegalArgumentException("Invalid LogCategory: " + stringValue);
	    }

	    /**
	     * Returns the value written to logs; pass it to fromStringValue to read the constant back.
	     */
	    public String getStringValue() {
	        return stringValue;
	    }
	}


	/**
	 * Values are camel case; for example, COMPONENT_ELEMENT pairs with "ComponentElement", so
	 * Enum.valueOf on a stored value would not find it.
	 */
	public enum LogLevel {
	    APPLICATION("Application"),
	    FUNCTIONAL("Functional"),
	    COMPONENT("Component"),
	    COMPONENT_ELEMENT("ComponentElement");
	    
	    private final String stringValue;

	    LogLevel(String stringValue) {
	        this.stringValue = stringValue;
	    }

	    public static LogLevel fromStringValue(String stringValue) {
	        for (LogLevel logLevel : values()) {
	            if (logLevel.stringValue.equals(stringValue)) {
	                return logLevel;
	            }
	        }
	        throw new IllegalArgumentException("Invalid LogLevel: " + stringValue);
	    }

	    public String getStringValue() {
	        return stringValue;
	    }
	}

	public enum LogType {
	    FORM_ACTIONS("FormActions"),
	    CUSTOM_ACTIONS("CustomActions"),
	    HTML_PAGE_ACTIONS("HtmlPageActions"),
	    /**
	     * Stored as "Page" rather than after the constant name, so fromStringValue("Page") is what
	     * returns this constant.
	     */
	    C5_PAGE_ACTIONS("Page"),
	    SCHEDULES("Schedules"),
	    EMAIL_DATA("EmailData"),
	    INTEGRATION("Integration"),
	    PUSH_NOTIFICATION("PushNotification"),
	    PAYMENT("Payment");
	    
	    private final String stringValue;

	    LogType(String stringValue) {
	        this.stringValue = stringValue;
	    }

	    public static LogType fromStringValue(String stringValue) {
	        for (LogType logType : values()) {
	            if (logType.stringValue.equals(stringValue)) {
	                return logType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid LogType: " + stringValue);
	    }

	    public String getStringValue() {
	        return stringValue;
	    }
	}

	/**
	 * Values are lowercase: fromStringValue("SUCCESS") throws, and only "success" matches.
	 */
	public enum Status 
	{
	    SUCCESS("success"),
	    FAILURE("failure");
	    
	    private final String stringValue;

	    Status(String stringValue) {
	        this.stringValue = stringValue;
	    }

	    public static Status fromStringValue(String stringValue) {
	        for (Status status : values()) {
	            if (status.stringValue.equals(stringValue)) {
	                return status;
	            }
	        }
	        throw new IllegalArgumentException("Invalid Status: " + stringValue);
	    }

	    public String getStringValue() {
	        return stringValue;
	    }
	}
	
	/**
	 * The integer codes have gaps (4, 9, 20, 22 and others have no constant), so fromIntValue(4)
	 * throws. Declaration order does not follow the codes either, since 101 comes before 100.
	 */
	public enum ActionType 
	{
	    USER_DEFINED_FUNCTION(0),
	    FORM_EVENT_ON_SUBMIT(1),
	    FORM_EVENT_ON_COMMIT(2),
	    FORM_EVENT_ON_LOAD(3),
	    ON_CREATE_EDIT_FORM_EVENT_ON_SUBMIT(5),
	    ON_CREATE_EDIT_FORM_EVENT_ON_COMMIT(6),
	    ON_CREATE_EDIT_FORM_EVENT_ON_LOAD(7),
	    FORM_PREACTION(8),
	    FORM_COMPONENT_ON_UPDATE(10),
	    FORM_COMPONENT_ON_CHANGE(11),
	    EDIT_FORM_EVENT_ON_SUBMIT(12),
	    EDIT_FORM_EVENT_ON_COMMIT(13),
	    EDIT_FORM_EVENT_ON_LOAD(14),
	    DELETE_FORM_EVENT_ON_SUBMIT(15),
	    DELETE_FORM_EVENT_ON_COMMIT(16),
	    HTML_VIEW(17),
	    C5PAGE(18),
	    APPROVAL(19),
	    SUB_FORM_COMPONENT_ON_CHANGE(21),
	    FORM_COMPONENT_ON_ADD_ROW(23),
	    FORM_COMPONENT_ON_DELETE_ROW(24),
	    ON_CREATE_FORM_COMPONENT_ON_CHANGE(31),
	    ON_CREATE_SUB_FORM_COMPONENT_ON_CHANGE(32),
	    ON_CREATE_FORM_COMPONENT_ON_ADD_ROW(33),
	    ON_CREATE_FORM_COMPONENT_ON_DELETE_ROW(34),
	    ON_EDIT_FORM_COMPONENT_ON_CHANGE(41),
	    ON_EDIT_SUB_FORM_COMPONENT_ON_CHANGE(42),
	    ON_EDIT_FORM_COMPONENT_ON_ADD_ROW(43),
	    ON_EDIT_FORM_COMPONENT_ON_DELETE_ROW(44),
	    BUTTON_EVENT_ONCLICK(51),
	    CUSTOM_PROCESS_ACTIONS(101),
	    CUSTOM_PROCESS_FUNCTION(100),
	    EMAIL_NOTIFICATION(105);
	    
	    /**
	     * Each code belongs to one constant only, so the first match fromIntValue finds is the
	     * only one.
	     */
	    private final int intValue;

	    ActionType(int intValue) {
	        this.intValue = intValue;
	    }

	    public static ActionType fromIntValue(int intValue) {
	        for (ActionType actionType : values()) {
	            if (actionType.intValue == intValue) {
	                return actionType;
	            }
	        }
	        throw new IllegalArgumentException("Invalid ActionType: " + intValue);
	    }

	    public int getIntValue() {
	        return intValue;
	    }

	}
	
}
