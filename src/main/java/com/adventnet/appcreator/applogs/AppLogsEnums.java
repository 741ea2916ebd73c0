package com.adventnet.appcreator.applogs;

/**
 * Enums used in writing the logs
 *
 */
public class AppLogsEnums {

    /**
     * Enum class to represent the log level
     */
    public enum LogLevel {
        /**
         * fromStringValue matches these strings exactly, so changing one breaks lookups of values
         * already stored or sent.
         */
        APPLICATION("Application"),
        FUNCTIONAL("Functional"),
        COMPONENT("Component"),
        COMPONENT_ELEMENT("ComponentElement");

        private final String stringValue;

        LogLevel(String stringValue) {
            this.stringValue = stringValue;
        }

        /**
         * Returns an instance of logLevel based on stringValue
         *
         * @param stringValue the stringValue
         * @return instance of logLevel enum
         */
        public static LogLevel fromStringValue(String stringValue) {
            // Linear scan with case-sensitive equals. A null or unknown value matches nothing and
            // ends in IllegalArgumentException, never null.
            for (LogLevel logLevel : LogLevel.values()) {
                if (logLevel.stringValue.equals(stringValue)) {
                    return logLevel;
                }
            }
            throw new IllegalArgumentException("Invalid LogLevel: " + stringValue);
        }

        /**
         * Gets the stringValue of LogLevel enum
         *
         * @return stringValue
         */
        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * Enum class to represent log category
     */
    public enum LogCategory {
        /**
         * The strings and ints are separate lookup keys. Each must stay unique, because the
         * lookups return the first constant that matches.
         */
        USER("user", 1),
        SYSTEM("system", 2);

        private final String stringValue;
        private final int intValue;

        LogCategory(String stringValue, int intValue) {
            this.stringValue = stringValue;
            this.intValue = intValue;
        }

        /**
         * Returns an instance of LogCategory based on stringValue
         *
         * @param stringValue stringValue of the log category
         * @return instance of LogCategory enum
         */
        public static LogCategory fromStringValue(String stringValue) {
            // Exact, case-sensitive match. Null or unknown input throws IllegalArgumentException.
            for (LogCategory logCategory : LogCategory.values()) {
                if (logCategory.stringValue.equals(stringValue)) {
                    return logCategory;
                }
            }
            throw new IllegalArgumentException("Invalid LogCategory: " + stringValue);
        }

        /**
         * Returns an instance of LogCategory based on intValue
         *
         * @param intValue intValue of the log category
         * @return instance of LogCategory enum
         */
        public static LogCategory fromIntValue(int intValue) {
            // Only 1 and 2 resolve. Any other int throws IllegalArgumentException.
            for (LogCategory logCategory : LogCategory.values()) {
                if (logCategory.intValue == intValue) {
                    return logCategory;
                }
            }
            throw new IllegalArgumentException("Invalid LogCategory: " + intValue);
        }

        /**
         * Gets the stringValue of LogCategory enum
         *
         * @return stringValue
         */
        public String getStringValue() {
            return stringValue;
        }

        /**
         * Gets the intValue of LogCategory enum
         *
         * @return intValue
         */
        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Enum class to represent log type
     */
    public enum LogType {
        /**
         * Codes run 1 to 11 without gaps. The string for C5_PAGE_ACTIONS is "Page", so lookups
         * must use that and not the constant's name.
         */
        FORM_ACTIONS("FormActions", 1),
        CUSTOM_ACTIONS("CustomActions", 2),
        HTML_PAGE_ACTIONS("HtmlPageActions", 3),
        C5_PAGE_ACTIONS("Page", 4),
        SCHEDULES("Schedules", 5),
        EMAIL_DATA("EmailData", 6),
        INTEGRATION("Integration", 7),
        PUSH_NOTIFICATION("PushNotification", 8),
        PAYMENT("Payment", 9),
        BATCH_PROCESS("BatchProcess", 10),
        ASYNC_FUNCTION("AsyncFunction", 11);
        
        private final String stringValue;
        private final int intValue;

        LogType(String stringValue, int intValue) {
            this.stringValue = stringValue;
            this.intValue = intValue;
        }

        /**
         * Returns an instance of LogType based on stringValue
         *
         * @param stringValue stringValue of the log type
         * @return instance of LogType enum
         */
        public static LogType fromStringValue(String stringValue) {
            // Exact, case-sensitive match. Null or unknown input throws IllegalArgumentException.
            for (LogType logType : LogType.values()) {
                if (logType.stringValue.equals(stringValue)) {
                    return logType;
                }
            }
            throw new IllegalArgumentException("Invalid LogType: " + stringValue);
        }

        /**
         * Returns an instance of LogType based on intValue
         *
         * @param intValue intValue of the log type
         * @return instance of LogType enum
         */
        public static LogType fromIntValue(int intValue) {
            // Ints outside 1 to 10 throw IllegalArgumentException.
            for (LogType logType : LogType.values()) {
                if (logType.intValue == intValue) {
                    return logType;
                }
            }
            throw new IllegalArgumentException("Invalid LogCategory: " + intValue);
        }

        /**
         * Gets the stringValue of LogType enum
         *
         * @return stringValue
         */
        public String getStringValue() {
            return stringValue;
        }

        /**
         * Gets the intValue of LogType enum
         *
         * @return intValue
         */
        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Enum class to represent status
     */
    public enum Status {
        /**
         * Each boolean maps to exactly one constant. fromBooleanValue depends on that, so adding a
         * third status needs a different lookup.
         */
        SUCCESS("success", true),
        FAILURE("failure", false);

        private final String stringValue;
        private final boolean booleanValue;

        Status(String stringValue, boolean booleanValue) {
            this.stringValue = stringValue;
            this.booleanValue = booleanValue;
        }

        /**
         * Returns an instance of Status based on stringValue
         *
         * @param stringValue stringValue of status
         * @return instance of Status enum
         */
        public static Status fromStringValue(String stringValue) {
            for (Status status : Status.values()) {
                if (status.stringValue.equals(stringValue)) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status: " + stringValue);
        }

        /**
         * Returns an instance of Status based on booleanValue
         *
         * @param booleanValue booleanValue of status
         * @return instance of Status enum
         */
        public static Status fromBooleanValue(boolean booleanValue) {
            // Both boolean values are taken, so the throw below is reached only if a constant is
            // removed.
            for (Status status : Status.values()) {
                if (status.booleanValue == booleanValue) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status: " + booleanValue);
        }

        /**
         * Gets the stringValue of Status enum
         *
         * @return stringValue
         */
        public String getStringValue() {
            return stringValue;
        }

        /**
         * Gets booleanValue of the Status enum
         *
         * @return booleanValue
         */
        public boolean getBooleanValue() {
            return booleanValue;
        }
    }

    /**
     * Enum class to represent action type
     */
    public enum ActionType {
    	/**
    	 * Codes are not contiguous (4, 9, 20 and 22 among others are absent) and not in ascending
    	 * order (101 comes before 100). The int is what AppCompElementLogs appends to its id, so
    	 * changing a code changes stored ids.
    	 */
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
        CRITERIA(45), 
        PAGE_FUNCTION(46), 
        BATCH_INIT(47), 
        BATCH_EXECUTE(48), 
        BATCH_FINAL(49),
        BUTTON_EVENT_ONCLICK(51),
    	CUSTOM_PROCESS_ACTIONS(101),
    	CUSTOM_PROCESS_FUNCTION(100),
        EMAIL_NOTIFICATION(105);

        private final int intValue;

        ActionType(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Returns an instance of actionType based on intValue
         *
         * @param intValue the intValue
         * @return instance of actionType enum
         */
        public static ActionType fromIntValue(int intValue) {
            // The scan covers every constant, so declaration order does not matter. A duplicated
            // code would hide the later constant, and an unlisted code throws
            // IllegalArgumentException.
            for (ActionType actionType : ActionType.values()) {
                if (actionType.intValue == intValue) {
                    return actionType;
                }
            }
            throw new IllegalArgumentException("Invalid ActionType: " + intValue);
        }

        /**
         * Gets intValue of the actionType enum
         *
         * @return intValue
         */
        public int getIntValue() {
            return intValue;
        }
    }
}
