/*
 * Groups the enums that map log attributes to the string, int or boolean codes stored with each
 * log, along with lookups from a code back to its constant. Each lookup scans values() in
 * declaration order and returns the first match. It throws IllegalArgumentException when nothing
 * matches, so an unknown stored code fails instead of yielding null.
 */
package com.adventnet.appcreator.applogs;

public class AppLogsEnums {
    /**
     * Separates user logs from system logs; AppLogs exposes the string form through
     * getLogCategoryString.
     */
    public enum LogCategory {
        USER("user", 1),
        SYSTEM("system", 2);

        private final String stringValue;
        private final int intValue;

        private LogCategory(String stringValue, int intValue) {
            this.stringValue = stringValue;
            this.intValue = intValue;
        }

        /**
         * Matching uses equals on the stored string, so it is case-sensitive: "user" finds USER
         * but "User" throws, and a null argument matches nothing and also throws.
         */
        public static LogCategory fromStringValue(String stringValue) {
            for (LogCategory logCategory : LogCategory.values()) {
                if (logCategory.stringValue.equals(stringValue)) {
                    return logCategory;
                }
            }

            throw new IllegalArgumentException("Invalid LogCategory: " + stringValue);
        }

        /**
         * Reverse of getIntValue: 1 gives USER, 2 gives SYSTEM, and any other number, including 0,
         * throws.
         */
        public static LogCategory fromIntValue(int intValue) {
            for (LogCategory logCategory : LogCategory.values()) {
                if (logCategory.intValue == intValue) {
                    return logCategory;
                }
            }

            throw new IllegalArgumentException("Invalid LogCategory: " + intValue);
        }

        public String getStringValue() {
            return stringValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * Carries only a string code, so unlike the other enums here it has no int lookup.
     */
    public enum LogLevel {
        APPLICATION("Application"),
        FUNCTIONAL("Functional"),
        COMPONENT("Component"),
        COMPONENT_ELEMENT("ComponentElement");

        private final String stringValue;
        private LogLevel(String stringValue) {
            this.stringValue = stringValue;
        }
        public static AppLogsEnums.LogLevel fromStringValue(String stringValue) {
            for (AppLogsEnums.LogLevel logLevel: AppLogsEnums.LogLevel.values()) {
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

    /**
     * Each type pairs a string code with an int code, and the string codes do not always echo the
     * constant name, as C5_PAGE_ACTIONS uses "Page".
     */
    public enum LogType {
        FORM_ACTIONS("FormActions", 1),
        CUSTOM_ACTIONS("CustomActions", 2),
        HTML_PAGE_ACTIONS("HtmlPageActions", 3),
        C5_PAGE_ACTIONS("Page", 4),
        SCHEDULES("Schedules", 5),
        EMAIL_DATA("EmailData", 6),
        INTEGRATION("Integration", 7),
        PUSH_NOTIFICATION("PushNotification", 8),
        PAYMENT("Payment", 9);

        private final String stringValue;
        private final int intValue;

        private LogType(String stringValue, int intValue) {
            this.stringValue = stringValue;
            this.intValue = intValue;
        }

        /**
         * Case-sensitive like the other string lookups, so "Page" returns C5_PAGE_ACTIONS while
         * "C5_PAGE_ACTIONS" throws.
         */
        public static LogType fromStringValue(String stringValue) {
            for (LogType logType: LogType.values()) {
                if (logType.stringValue.equals(stringValue)) {
                    return logType;
                }
            }

            throw new IllegalArgumentException("Invalid LogType: " + stringValue);
        }

        /**
         * Codes run from 1 to 9 without gaps, so 0 or 10 throws.
         */
        public static LogType fromIntValue(int intValue) {
            for (LogType logType : LogType.values()) {
                if (logType.intValue == intValue) {
                    return logType;
                }
            }

            throw new IllegalArgumentException("Invalid LogCategory: " + intValue);
        }

        public String getStringValue() {
            return stringValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    /**
     * The string codes are lower case, "success" and "failure", and fromStringValue matches them
     * exactly.
     */
    public enum Status {
        SUCCESS("success", true),
        FAILURE("failure", false);

        private final String stringValue;
        private final boolean booleanValue;

        private Status(String stringValue, boolean booleanValue) {
            this.stringValue = stringValue;
            this.booleanValue = booleanValue;
        }

        public static Status fromStringValue(String stringValue) {
            for (Status status: Status.values()) {
                if (status.stringValue.equals(stringValue)) {
                    return status;
                }
            }

            throw new IllegalArgumentException("Invalid Status: " + stringValue);
        }

        /**
         * Lets a boolean outcome pick the status directly: true yields SUCCESS and false yields
         * FAILURE.
         */
        public static Status fromBooleanValue(boolean booleanValue) {
            for (Status status: Status.values()) {
                if (status.booleanValue == booleanValue) {
                    return status;
                }
            }

            throw new IllegalArgumentException("Invalid Status: " + booleanValue);
        }

        public String getStringValue() {
            return stringValue;
        }

        public boolean getBooleanValue() {
            return booleanValue;
        }
    }

    /*
     * Used while reading and writing AppCompElementLogs data
     */
    public enum ActionType {
        /**
         * The int codes are sparse and out of order: values such as 4, 9, 20 and 22 have no
         * constant, and 101 is declared before 100. AppCompElementLogs appends this code as the
         * last part of its composite id.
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

        BUTTON_EVENT_ONCLICK(51),

        CUSTOM_PROCESS_ACTIONS(101),
        CUSTOM_PROCESS_FUNCTION(100),
        EMAIL_NOTIFICATION(105);

        private final int intValue;
        private ActionType(int intValue) {
            this.intValue = intValue;
        }

        /**
         * Scans every constant rather than indexing, because codes are not positions; 4 or any
         * other unlisted code throws.
         */
        public static ActionType fromIntValue(int intValue) {
            for (ActionType actionType : ActionType.values()) {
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
