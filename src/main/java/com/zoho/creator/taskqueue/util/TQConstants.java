/*
 * Shared constants for the task queue code: response codes and fixed strings, request parameter
 * names, page names and JSON keys. It also holds enums that map queue type, auth, status,
 * authorized users, action, topic, message and retry-lock states to explicit integer codes. Every
 * enum except MessageStatus has a lookup from a code back to its constant, and ActionType's lookup
 * is named fromIntValue. Each lookup scans values() in order and throws IllegalArgumentException
 * for an unknown code. TQUtil compares the Task_Queue STATUS column with Status codes, and uses
 * DEFAULT_NAMESPACE to choose its namespace query.
 */
package com.zoho.creator.taskqueue.util;

public class TQConstants {
    
    public static final int SUCCESS_CODE = 3000;
    public static final int INTERNAL_SERVER_ERROR_CODE = 9430;
    public static final String TQ_BEAN_REQUIRES = "TQBean-RT";
    public static final String RESPONSE_FILE_NAME = "event-pipeline.json";
    public static final String ZOHOAPI_SERVER_NAME = "zohoapis";
    /**
     * Compared with equals in TQUtil.getTQFunctionsInNameSpace, where a namespace equal to this
     * exact text is treated as having no NAMESPACE_ID. The comparison is case-sensitive, so
     * "default" in lower case takes the NameSpace join path instead.
     */
    public static final String DEFAULT_NAMESPACE = "Default";
    public static final String POST_METHOD = "POST";
    public static final String RETRY_IN_PROGRESS = "RETRY_IN_PROGRESS";
    public static final String NO_RETRY_FOUND = "NO_RETRY_FOUND";
    public static final int MAXIMUM_RETRY_MESSAGES_COUNT = 200;
    /**
     * Needs the L suffix because the value is larger than Integer.MAX_VALUE (2147483647); without
     * it the literal would not compile.
     */
    public static final long MESSAGES_TTL = 5184000000L;

    public static class RequestParams {
        public static final String MESSAGE = "message";
        public static final String GROUP_ID = "group_id";
        public static final String PUBLIC_KEY = "publickey";
    }

    public static class Pages {
        public static final String BASIC_INPUTS = "basic_inputs";
        /**
         * The constant is named ACTION but its value is the string function, so code comparing
         * page names should use this constant rather than spelling the text out.
         */
        public static final String ACTION = "function";
        public static final String MENU = "menu";
        public static final String SUMMARY = "summary";
    }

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
     * Codes are set explicitly and start at 1, so they differ from ordinal(). For example,
     * fromInt(1) gives STANDARD, while fromInt(0) or fromInt(3) throws IllegalArgumentException.
     */
    public enum Type {
        STANDARD(1), FIFO(2);

        private final int intValue;

        Type(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static Type fromInt(int intValue) {
            for (Type type : Type.values()) {
                if (type.getIntValue() == intValue) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid Type value: " + intValue);
        }
    }

    public enum AuthType {
        OAUTH2(1),
        PUBLIC_KEY(2);
        private final int intValue;

        AuthType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static AuthType fromInt(int intValue) {
            for (AuthType authType : AuthType.values()) {
                if (authType.getIntValue() == intValue) {
                    return authType;
                }
            }
            throw new IllegalArgumentException("Invalid AuthType value: " + intValue);
        }
    }

    /**
     * TQUtil.isForceFullyDisabled compares the Task_Queue STATUS column with FORCEFULLY_DISABLED's
     * code 4, so these codes must stay in line with the stored values.
     */
    public enum Status {
        DRAFT (1),
        ENABLED (2),
        DISABLED (3),
        FORCEFULLY_DISABLED (4);

        private final int intValue;

        Status(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static Status fromInt(int value) {
            for (Status status : Status.values()) {
                if (status.intValue == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Invalid Status value: " + value);
        }
    }

    public enum AuthorizedUsers {
        ADMINS_ONLY(1),
        ALL_SHARED_USERS(2),
        SELECTED_USERS(3);
        private final int intValue;

        AuthorizedUsers(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static AuthorizedUsers fromInt(int intValue) {
            for (AuthorizedUsers authUsers : AuthorizedUsers.values()) {
                if (authUsers.getIntValue() == intValue) {
                    return authUsers;
                }
            }
            throw new IllegalArgumentException("Invalid AuthorizedUsers value: " + intValue);
        }
    }

    /**
     * With a single constant, fromIntValue(1) returns FUNCTION and any other code throws. The
     * lookup's name differs from the fromInt used by the other enums.
     */
    public enum ActionType {
        FUNCTION(1);

        private final int intValue;

        ActionType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static ActionType fromIntValue(int value) {
            for (ActionType type : ActionType.values()) {
                if (type.intValue == value) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Invalid ActionType value: " + value);
        }
    }

    public enum TopicType {
        SHARED(1),
        DEDICATED(2);

        private final int intValue;

        TopicType(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        public static TopicType fromInt(int intValue) {
            for (TopicType topicType : TopicType.values()) {
                if (topicType.getIntValue() == intValue) {
                    return topicType;
                }
            }
            throw new IllegalArgumentException("Invalid TopicType value: " + intValue);
        }
    }

    /**
     * Unlike the other enums here, this one has no lookup from a code back to a constant.
     */
    public enum MessageStatus {
        IDLE (1),
        RETRYING (2);

        private final int intValue;

        MessageStatus(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }
    }

    public enum RetryLockState {
        UNLOCKED(1),
        LOCKED(2);

        private final int intValue;

        RetryLockState(int intValue) {
            this.intValue = intValue;
        }

        public int getIntValue() {
            return intValue;
        }

        /**
         * fromInt(2) gives LOCKED, and codes outside 1 and 2 throw IllegalArgumentException.
         */
        public static RetryLockState fromInt(int intValue) {
            for (RetryLockState retryLockState : RetryLockState.values()) {
                if (retryLockState.getIntValue() == intValue) {
                    return retryLockState;
                }
            }
            throw new IllegalArgumentException("Invalid RetryLockState value: " + intValue);
        }
    }
}
