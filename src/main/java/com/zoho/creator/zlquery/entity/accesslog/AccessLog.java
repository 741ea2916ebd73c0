/*
 * Models one access log record as a mutable bean with a getter and setter for each field. Nested
 * enums map stored integer codes, and in most cases display labels, to categories, subcategories,
 * component types, modes and user types. Every enum lookup scans its constants in order and throws
 * IllegalArgumentException when nothing matches. Callers that turn raw values into records must
 * therefore pass known codes or catch that exception. Fields and Display_Fields hold string keys.
 * AccessLogFieldFormatter matches field names against those keys to decide which raw values become
 * enums.
 */
package com.zoho.creator.zlquery.entity.accesslog;

import com.zoho.creator.zlquery.entity.UserInfo;

import java.util.UUID;

import org.json.JSONObject;

public class AccessLog {

    private UUID accessLogId;
    private Long timestamp;
    private Long timeTaken;
    private Category category;
    private SubCategory subCategory;
    private String action;
    private String appName;
    private Long appId;
    private ComponentType componentType;
    private Long componentId;
    private String componentName;
    private String componentDisplayName;
    private Mode mode;
    private String searchText;
    /**
     * The getter returns the stored JSONObject itself, not a copy, so changes made through it show
     * up in this record.
     */
    private JSONObject logInfo;
    /**
     * statusCode and errorCode are primitive ints, so they read as 0 when never set. The boxed
     * Long fields, such as appId, read as null instead.
     */
    private int statusCode;
    private int errorCode;
    private String errorMessage;
    private UserInfo userInfo;
    private String ipAddress;
    /**
     * The getter and setter pass the array reference through without copying it, so the caller and
     * this record share one array.
     */
    private String[] zlogInfo;

    public UUID getAccessLogId() {
        return this.accessLogId;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public Long getTimeTaken(){
        return this.timeTaken;
    }

    public Category getCategory() {
        return this.category;
    }

    public SubCategory getSubCategory() {
        return this.subCategory;
    }

    public String getAction() {
        return this.action;
    }

    public ComponentType getComponentType() {
        return this.componentType;
    }

    public String getComponentName() {
        return this.componentName;
    }

    public String getComponentDisplayName() {
        return this.componentDisplayName;
    }

    public Mode getMode() {
        return this.mode;
    }

    public String getSearchText() {
        return this.searchText;
    }

    public String getAppName() {
        return this.appName;
    }

    public Long getAppId() {
        return this.appId;
    }

    public Long getComponentId() {
        return this.componentId;
    }

    public JSONObject getLogInfo(){
        return this.logInfo;
    }

    public int getStatusCode(){
        return this.statusCode;
    }

    public int getErrorCode(){
        return this.errorCode;
    }

    public String getErrorMessage(){
        return this.errorMessage;
    }

    public UserInfo getUserInfo(){
        return this.userInfo;
    }
    public String getIpAddress(){
        return this.ipAddress;
    }

    public String[] getZlogInfo(){
        return this.zlogInfo;
    }
    public void setAccessLogId(UUID accessLogId) {
        this.accessLogId = accessLogId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setSubCategory(SubCategory subCategory) {
        this.subCategory = subCategory;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setComponentType(ComponentType componentType) {
        this.componentType = componentType;
    }

    public void setComponentId(Long componentId) {
        this.componentId = componentId;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setComponentDisplayName(String componentDisplayName) {
        this.componentDisplayName = componentDisplayName;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setLogInfo(JSONObject logInfo) {
        this.logInfo = logInfo;
    }


    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setTimeTaken(Long timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setZlogInfo(String[] zlogInfo) {
        this.zlogInfo = zlogInfo;
    }

    /**
     * Pairs each category with a stored numeric code and a display label. The codes are not
     * contiguous (1 to 4, 51 to 53, 101), so ordinal() cannot stand in for getNumValue().
     */
    public enum Category {

        USER_ACTION(1, "User Action"), API(2, "Api"), ADMIN_ACTION(3, "Admin Action"), APP_EDIT_ACTION(4, "App Edit Action"), SCHEDULE(51, "Schedule"), QUEUE(52, "Queue"), EMAIL_DATA(53, "Email Data"), ADMIN_TOOL_OPERATION(101, "Admin Tool Operation");
        private final int numValue;
        /**
         * getName returns this label, e.g. "User Action", while the inherited Enum.name() returns
         * the constant name "USER_ACTION".
         */
        private final String name;


        Category(int numValue, String name) {
            this.numValue = numValue;
            this.name = name;
        }

        public int getNumValue() {
            return numValue;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear search by code. For example, 52 returns QUEUE and 5 throws.
         */
        public static Category getCategory(int numValue) {
            for (Category category : values()) {
                if (category.getNumValue() == numValue)
                    return category;
            }
            throw new IllegalArgumentException("Invalid Numvalue");
        }
        /**
         * Matches the display label, ignoring case. For example, "admin action" returns
         * ADMIN_ACTION, but the constant name "ADMIN_ACTION" does not match because of its
         * underscore. Null throws, since equalsIgnoreCase returns false for it.
         */
        public static Category getCategory(String name) {
            for (Category category:values()) {
                if(category.getName().equalsIgnoreCase(name))
                    return category;
            }
            throw new IllegalArgumentException("Invalid Name: "+name);
        }
    }

    /**
     * Uses the same code-and-label scheme as Category. For example, getSubCategory(51) returns
     * AI_CALL and getSubCategory(4) throws.
     */
    public enum SubCategory {
        EXTERNAL_API(1, "External API"), MOBILE_API(2, "Mobile API"), INTERNAL_API(3, "Internal API"), AI_CALL(51, "AI Call");
        private final int numValue;
        private final String name;

        SubCategory(int numValue, String name) {
            this.numValue = numValue;
            this.name = name;
        }

        public int getNumValue() {
            return numValue;
        }

        public String getName() {
            return name;
        }

        public static SubCategory getSubCategory(int numValue) {
            for (SubCategory subCategory : values()) {
                if (subCategory.getNumValue() == numValue)
                    return subCategory;
            }
            throw new IllegalArgumentException("Invalid Numvalue");
        }

        /**
         * The label match ignores case, so "external api" returns EXTERNAL_API.
         */
        public static SubCategory getSubCategory(String name) {
            for (SubCategory subCategory : values()) {
                if (subCategory.getName().equalsIgnoreCase(name))
                    return subCategory;
            }
            throw new IllegalArgumentException("Invalid Name");
        }
    }

    /**
     * The codes fall into separate groups: 1 to 3, 10 to 13, 101 to 105 and 201 to 202. A value
     * between groups, such as 4, makes getComponentType(int) throw.
     */
    public enum ComponentType {
        FORM(1, "Form"), REPORT(2, "Report"), PAGE(3, "Page"), APPROVAL_WORKFLOW(10, "Approval Workflow"),
        PAYMENT_WORKFLOW(11, "Payment Workflow"), REPORT_WORKFLOW(12, "Report Workflow"), BLUEPRINT_WORKFLOW(13, "Blueprint Workflow"), CUSTOMER_PORTAL(101, "Customer Portal"), CONNECTION(102, "Connection"), CUSTOM_API(103, "Custom API"), EVENT_PIPELINE(104, "Event Pipeline"), AI_SKILL(105, "AI Skill"), FORM_SCHEDULE(201, "Form Schedule"), CUSTOM_SCHEDULE(202, "Custom Schedule");
        private final int numValue;
        private final String name;


        ComponentType(int numValue, String name) {
            this.numValue = numValue;
            this.name = name;
        }

        public int getNumValue() {
            return numValue;
        }

        public String getName() {
            return name;
        }

        public static ComponentType getComponentType(int numValue) {
            for (ComponentType componentType : values()) {
                if (componentType.getNumValue() == numValue)
                    return componentType;
            }
            throw new IllegalArgumentException("Invalid Numvalue");
        }

        /**
         * Compares against the label, so "custom api" matches CUSTOM_API, but "CUSTOM_API" with
         * its underscore throws.
         */
        public static ComponentType getComponentType(String name) {
            for (ComponentType componentType : values()) {
                if (componentType.getName().equalsIgnoreCase(name))
                    return componentType;
            }
            throw new IllegalArgumentException("Invalid Name");
        }
    }
    /**
     * Has no display label, so it can be resolved only by code: 1 gives USER, 2 gives SYSTEM, and
     * any other value throws.
     */
    public enum Mode {
        USER(1), SYSTEM(2);
        private final int numValue;

        Mode(int numValue) {
            this.numValue = numValue;
        }

        public int getNumValue() {
            return numValue;
        }

        public static Mode getMode(int numValue) {
            for (Mode mode : values()) {
                if (mode.getNumValue() == numValue)
                    return mode;
            }
            throw new IllegalArgumentException("Invalid name");
        }
    }
    /**
     * The string lookup here compares against the constant name, not the label, unlike the string
     * lookups in Category, SubCategory and ComponentType.
     */
    public enum UserType{
        ACCOUNT_USER(1,"User"),PORTAL_USER(2,"Portal User"),PUBLIC_USER(3,"Public User");

        private final int numValue;
        private final String name;

        UserType(int numValue, String name) {
            this.numValue = numValue;
            this.name = name;
        }

        public int getNumValue(){
            return this.numValue;
        }

        public String getName(){
            return this.name;
        }

        public static UserType getUserType(int numValue){
            for (UserType userType:values()){
                if(userType.getNumValue()==numValue)
                    return userType;
            }
            throw new IllegalArgumentException("Invalid Numvalue");
        }

        public static UserType getUserType(String name){
            for (UserType userType:values()){
                // Uses name() rather than getName(). So "portal_user" returns PORTAL_USER, while
                // the label "Portal User" throws.
                if(userType.name().equalsIgnoreCase(name))
                    return userType;
            }
            throw new IllegalArgumentException("Invalid name");
        }
    }

    /**
     * String keys for record columns. AccessLogFieldFormatter matches incoming field names against
     * CATEGORY, SUBCATEGORY, MODE and COMPONENT_TYPE to convert their integer values into enums.
     * Any other key passes its value through unchanged.
     */
    public static class Fields {

        public static final String ACCESS_LOG_ID = "access_log_id";
        public static final String START_TIME = "_zl_timestamp";
        public static final String CATEGORY = "category";
        public static final String SUBCATEGORY = "subcategory";
        public static final String ACTION = "action";
        public static final String APP_ID = "app_id";
        public static final String COMPONENT_TYPE = "component_type";
        public static final String COMPONENT_ID = "component_id";
        public static final String MODE = "mode";
        public static final String SEARCH_TEXT = "search_text";
        public static final String LOG_INFO = "log_info";
        public static final String STATUS_CODE = "status_code";
        public static final String ERROR_CODE = "error_code";
        public static final String ERROR_MESSAGE = "error_message";
        public static final String ZUID = "zuid";
        public static final String REGISTRY_ID = "user_registry_id";
        public static final String IP_ADDRESS = "ip_address";
        public static final String DETAILS = "details";
        public static final String TIME_TAKEN = "time_taken";
        public static final String ZLOG_INFO = "zlog_info";
    }
    /**
     * Keys for the app and component names, which have no entry in Fields.
     */
    public static class Display_Fields{
        public static final String APP_NAME = "app_name";
        public static final String COMPONENT_NAME = "component_name";
    }
}
