/*
 * Holds the task queue's shared constants: numeric result codes, string keys for request
 * parameters, page names and JSON fields, time limits, and enums that map stored integer codes to
 * named values. Each enum gives every constant a fixed int and has a static lookup from int back
 * to constant. The lookup scans values() and throws IllegalArgumentException for any code with no
 * match, so stored integers must equal these codes exactly. None of the members hold mutable
 * state.
 */
package com.zoho.creator.taskqueue.util;

public class TQConstants {
    public static final int SUCCESS_CODE = 3000;
    public static final int INTERNAL_SERVER_ERROR_CODE = 9430;
    public static final String TQ_BEAN_REQUIRES = "TQBean-RT";
    public static final String RESPONSE_FILE_NAME = "event-pipeline.json";
    public static final String ZOHOAPI_SERVER_NAME = "zohoapis";
    public static final String DEFAULT_NAMESPACE = "Default";
    public static final String POST_METHOD = "POST";
    public static final String RETRY_IN_PROGRESS = "RETRY_IN_PROGRESS";
    public static final String NO_RETRY_FOUND = "NO_RETRY_FOUND";
    /**
     * Upper bound on a count of retry messages; nothing in this class applies it.
     */
    public static final int MAXIMUM_RETRY_MESSAGES_COUNT = 200;
    /**
     * The default of 30 sits at half this maximum of 60; their unit is not fixed here.
     */
    public static final long MAXIMUM_TRANSACTION_TIMEOUT = 60;
    public static final long DEFAULT_TRANSACTION_TIMEOUT = 30;
    /**
     * Gives 60 days in milliseconds: 60 × 24 × 60 × 60 × 1000 = 5,184,000,000. The L suffix on the
     * first factor makes the whole product long arithmetic. With plain ints it would overflow,
     * because the result is larger than Integer.MAX_VALUE (2,147,483,647).
     */
    public static final long MESSAGES_TTL = 60L*24*60*60*1000;
    /**
     * Names of incoming request parameters. MESSAGE has the same value as JsonKeys.MESSAGE.
     */
    public static class RequestParams {
        public static final String MESSAGE = "message";
        public static final String GROUP_ID = "group_id";
        public static final String PUBLIC_KEY = "publickey";
    }
    /**
     * Keys that name pages. JsonKeys.COMPLETED_PAGES and JsonKeys.PAGE are the JSON keys shown
     * that can carry such names.
     */
    public static class Pages {
        public static final String BASIC_INPUTS = "basic_inputs";
        /**
         * The action page's key is the string "function", not "action"; FUNCTION is also the only
         * ActionType constant.
         */
        public static final String ACTION = "function";
        public static final String MENU = "menu";
        public static final String SUMMARY = "summary";
    }

    /**
     * Field names used when reading or writing JSON. Changing a value changes the wire format for
     * every caller that uses the constant.
     */
    public static class JsonKeys {
        public static final String PAGE = "page";
        public static final String CODE = "code";
        public static final String FUNCTION_ID = "function_id";
        public static final String PENDING_EVENTS = "pending_events";
        public static final String COMPLETED_PAGES = "completed_pages";
        public static final String FILTER_ENTIRE_JSON = "filter_entire_json";
        public static final String FILTER_CUSTOM_RESPONSE = "filter_custom_response";
        public static final String LINK_NAME = "link_name";
        public static final String DISPLAY_NAME = "display_name";
        public static final String DESCRIPTION = "description";
        public static final String URL_PREVIEW = "url_preview";
        public static final String API_URL = "api_url";
        public static final String QUEUE_TYPE = "queue_type";
        public static final String AUTH_TYPE = "authentication_type";
        public static final String STATUS = "status";
        public static final String RESULT = "result";
        public static final String INSTALLED_ON = "installed_on";
        public static final String UPDATED_ON = "updated_on";
        public static final String INSTALLED_BY = "installed_by";
        public static final String UPDATED_BY = "updated_by";
        public static final String HTTP_METHOD = "http_method";
        public static final String AUTHORIZED_USERS = "authorized_users";
        public static final String ADMIN_USER_LIST = "admin_user_list";
        public static final String AUTHORIZED_USERS_LIST = "authorized_users_list";
        public static final String PRIVATE_KEY = "private_key";
        public static final String REQUEST = "request";
        public static final String FUNCTION_DISP_NAME = "function_display_name";
        public static final String APP_DISP_NAME = "app_display_name";
        public static final String APP_LINK_NAME = "app_link_name";
        public static final String APPLICATION_ID = "application_id";
        public static final String FUNCTION_URL = "function_url";
        public static final String LANGUAGE = "language";
        public static final String NAMESPACE = "namespace";
        public static final String RETURN_TYPE = "return_type";
        public static final String MESSAGE = "message";
        public static final String DATA = "data";
    }

    /**
     * Codes 1 and 2; fromInt(3) throws IllegalArgumentException with the message "Invalid AuthType
     * value: 3".
     */
    public enum AuthType {
        OAUTH2(1),
        PUBLIC_KEY(2);

        private final int intValue;

        // Constructor for AuthType
        AuthType(int intValue) {
            this.intValue = intValue;
        }

        // Getter for intValue
        public int getIntValue() {
            return intValue;
        }

        // Convert from int to AuthType
        public static AuthType fromInt(int intValue) {
            // values() returns a fresh array on each call, so every lookup walks the constants in
            // declaration order.
            for (AuthType type : AuthType.values()) {
                if (type.getIntValue() == intValue) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid AuthType value: " + intValue);
        }
    }

    /**
     * Codes run 1 to 4. Any code outside that range, such as 0 or 5, makes fromInt throw.
     */
    public enum Status {
        DRAFT(1),
        ENABLED(2),
        DISABLED(3),
        FORCEFULLY_DISABLED(4);

        private final int intValue;

        // Constructor for Status
        Status(int intValue) {
            this.intValue = intValue;
        }

        // Getter for intValue
        public int getIntValue() {
            return intValue;
        }

        // Convert from int to Status
        public static Status fromInt(int value) {
            // Reads the field directly where the other enums call the getter; the result is the
            // same.
            for (Status status : Status.values()) {
                if (status.intValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status value: " + value);
        }
    }

    /**
     * Codes 1 to 3, stored as the authorized-users choice on the OAuth2 authentication classes.
     */
    public enum AuthorizedUsers {
        ADMINS_ONLY(1),
        ALL_SHARED_USERS(2),
        SELECTED_USERS(3);

        private final int intValue;

        // Constructor for AuthorizedUsers
        AuthorizedUsers(int intValue) {
            this.intValue = intValue;
        }

        // Getter for intValue
        public int getIntValue() {
            return intValue;
        }

        // Convert from int to AuthorizedUsers
        public static AuthorizedUsers fromInt(int intValue) {
            for (AuthorizedUsers value : AuthorizedUsers.values()) {
                if (value.getIntValue() == intValue) {
                    return value;
                }
            }
            throw new IllegalArgumentException("Invalid AuthorizedUsers value: " + intValue);
        }
    }


    /**
     * FUNCTION (1) is the only constant. Its lookup is named fromIntValue, unlike the fromInt used
     * by the other enums, so callers must use that name.
     */
    public enum ActionType {
        FUNCTION(1);

        private final int intValue;

        // Constructor for ActionType
        ActionType(int intValue) {
            this.intValue = intValue;
        }

        // Getter for intValue
        public int getIntValue() {
            return intValue;
        }

        // Utility method to get ActionType from its int value
        public static ActionType fromIntValue(int value) {
            for (ActionType type : ActionType.values()) {
                if (type.getIntValue() == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid ActionType value: " + value);
        }
    }

    /**
     * Codes 1 and 2. For example, fromInt(0) throws with the message "Invalid TopicType value: 0".
     */
    public enum TopicType {
        SHARED(1),
        DEDICATED(2);

        private final int intValue;

        // Constructor for TopicType
        TopicType(int intValue) {
            this.intValue = intValue;
        }

        // Getter for intValue
        public int getIntValue() {
            return intValue;
        }

        // Convert from int to TopicType
        public static TopicType fromInt(int intValue) {
            for (TopicType type : TopicType.values()) {
                if (type.getIntValue() == intValue) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid TopicType value: " + intValue);
        }
    }
}
