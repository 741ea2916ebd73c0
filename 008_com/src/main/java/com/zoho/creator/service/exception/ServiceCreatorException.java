/*
 * Defines a checked exception whose only state is an ErrorCode constant that pairs a numeric id
 * with a user-facing message. Code that raises a failure picks a constant and passes it to the
 * constructor, which uses the constant's message as the exception message. Callers turn any caught
 * Exception back into a numeric id with getErrorCodeFromException, map an id to its constant with
 * fromErrorId, or export every id and message at once as a JSON bundle through getErrorBundle.
 */
package com.zoho.creator.service.exception;

import org.json.JSONObject;

/**
 * Custom exception for Zoho ServiceCreator.
 * includes error messages.
 *
 */

@SuppressWarnings("serial")
public class ServiceCreatorException extends Exception {
    /**
     * Set once by the only constructor, and never null there, because the constructor reads the
     * constant's message before assigning it.
     */
    private final ErrorCode errorCode;

	/**
	 * Each constant carries a numeric id and a default message, with ids grouped in hundreds from
	 * 100 to 703. Every id is distinct, so fromErrorId finds one constant per id and
	 * getErrorBundle writes one JSON key per constant.
	 */
	public enum ErrorCode {
    	GENERAL_ERROR(100, "Error occured please contact support"),
    	DUPLICATE_SCHEDULE(101,"Duplicate schedule entry exists."),
    	INVALID_ZOHO_SERVICE(102,"Not a registered a Zoho Service."),
    	UNSUPPORTED_SERVICE_TYPE(103,"Service does not support selected action."),
    	SOLUTION_NOT_ENABLED(104,"Solution not enabled for Developer."),
    	BOOKINGS_SOLUTION_ALREADT_EXISTS(105,"Solution with the name bookings already exists. Please delete the solution to create a new one with the same name."),
    	NO_FREE_SPACE(201, "You have reached the maximum number of accounts."),
    	CREATION_IN_PROGRESS(202, "Account creation in progress."),
    	SPACE_ALREADY_ALLOTTED(203, "The scopeId is already allotted."),
    	SPACE_LIMIT_EXCEEDED(204, "Space limit exceeded."),
    	/**
    	 * Lookup goes by id value, not by position, so declaring 208 ahead of 205 changes only the
    	 * ordinal and the order values() yields.
    	 */
    	REINSTALL_RESTRICTION(208, "Installing new app to already installed client."),
        MOVE_CONFIG_CHANGES(205, "Move configuration changes."),
        USER_ALREADY_EXISTS(301, "User already exists."),
        USER_LIMIT_EXCEEDED(302, "User limit exceeded."),
        USER_ALREDY_IN_OTHERORG(303, "User already exists in some other org."),
        ORG_NOT_FOUND(304, "No org found"),
        SCREEN_NAME_ALREADY_EXISTS(305, "Screen name already exists."),
        NOT_ZOHO_ACCOUNT(306, "The email is not associated with any zoho account."),
        USER_UNDER_ZOHO_ONE_ORG(307, "User belongs to a zoho-one org. Can't delete the users under zoho-one org."),
        FUNCTION_ALREADY_MAPPED(401, "API with same function exist already in this service. A function cannot be mapped to multiple API."),
        ENDPOINT_EXISTS(402, "API with similar end point exist already in this service. Provide unqiue end point."),
        FEATURE_ALREADY_EXISTS(501, "Feature already exists."),
        PLAN_LIMIT_EXCEEDED(502,"Plan Limit Reached."),
        PLAN_EXISTS(503,"Plan already exists."),
        PLAN_EXIST_IN_PRODUCTION(504,"Plan with the same name already exists in the production environment. Publish the plan deletion changes or try with a different name."),
        PLAN_EXIST_IN_STAGE(505,"Plan with the same name already exists in the stage environment. Publish the plan deletion changes or try with a different name."),
        INVALID_PREMIUM(506,"Invalid premium value."),
        ACTIVE_PAID_SUBSCRIPTION(507,"Unable to delete this account. You can delete only trial expired accounts."),
        ACTIVE_TRIAL_SUBSCRIPTION(508,"Unable to delete this account. You can delete only trial expired accounts."),
        PAYMET_HISTORY_EXISTS(509,"Unable to delete this account. You can delete only trial expired accounts."),
        DELETION_RESTRICTION_PERIOD(510,"Unable to delete this account. You can only delete an account 2 weeks after its plan expiration date."),
        DEFAULT_PLAN_DELETION_ERROR(511,"You cannot delete a default plan."),
        PLAN_LINKED_STAGE_ACCOUNT(512,"This plan is still used by stage clients and hence it cannot be deleted. Change their plans and try again."),
        PLAN_LINKED_ACCOUNT_ERROR(513,"This plan is still used by clients and hence it cannot be deleted. Instead, you can disable this plan to prevent new clients subscribing to this plan."),
        ENABLED_STAGE_PLAN_ERROR(514,"You cannot delete a published plan directly. Publish the plan disable change to stage environment and try again."),
        ENABLED_PRODUCTION_PLAN_ERROR(515,"You cannot delete a published plan directly. Publish the plan disable change to production environment and try again."),
        DEFAULT_PLAN_DISABLE_ERROR(516,"You cannot disable a default plan."),
        ILLEGAL_PLAN_NAME(518,"Plan name cannot be `Trial Plan`"),
        SUBSCRIPTION_EMULATOR_ERROR(519, "Error occurred in subscription emulator"),
        NO_SUBSCRIPTION_FOUND(520, "No Subscription found for Service Client"),
        UPLOAD_VALID_FILE(601,"Please Upload a valid file."),
        DOMAIN_NAME_UNAVAILABLE(602,"Domain name is unavailable."),
        APP_NAME_ALREADY_EXIST(603,"Application with same name already exist"),
        PLATFORM_RESTRICTED_COMPONENTS(604,"Platform restricted components"),
        BOOKINGS_PUBLISH_RESTRICTION(605,"Function or schedule configuration changes are not alloweded"),
        EXECUTION_PERMISSION_DENIED(701,"Permission Denied"),
        API_EXECUTION_LIMIT_REACHED(702,"User has reached API execution limit"),
        SERVICE_CONFIG_FREEZE_ERROR(703,"No further modification can be done on this service config.");
    	
    	
    	
        private int errorId;
        private String message;
        /**
         * The given text is stored as the message, and nothing in this enum changes either field
         * afterwards.
         */
        ErrorCode(int errorId,String defaultMessage){
            this.errorId = errorId;
            this.message = defaultMessage;
        }
        public int getErrorId(){
            return this.errorId;
        }
        public String getMessage(){
            return message;
        }

        /**
         * Scans all constants in order and returns the first whose id matches; for example
         * fromErrorId(208) gives REINSTALL_RESTRICTION.
         */
        public static ErrorCode fromErrorId(int errorId){
            for (ErrorCode errorCode : ErrorCode.values()) {
                if(errorCode.errorId == errorId) return errorCode;
            }
            // Ids with no constant, such as 517 or 0, end here, so callers get an unchecked
            // IllegalArgumentException rather than a null.
            throw new IllegalArgumentException("Invalid Error Id: "+ errorId);
        }

        /**
         * Builds a new JSON object on each call that maps the decimal string of each id to its
         * message, e.g. "101" to "Duplicate schedule entry exists.". It is declared to throw
         * Exception, so callers must catch or rethrow it.
         */
        public static JSONObject getErrorBundle() throws Exception{
            JSONObject errorBundle = new JSONObject();
            for (ErrorCode errorCode : ErrorCode.values()) {
                errorBundle.put(String.valueOf(errorCode.getErrorId()),errorCode.getMessage());
            }
            return errorBundle;
        }
        
    }

    public ErrorCode getErrorCode(){
        return this.errorCode;
    }

    /**
     * Any exception that is not a ServiceCreatorException is reported as GENERAL_ERROR's id 100,
     * and so is a null argument, since instanceof is false for null. Otherwise the wrapped code's
     * id is returned.
     */
    public static int getErrorCodeFromException(Exception exception){
        return exception instanceof ServiceCreatorException ? ((ServiceCreatorException) exception).getErrorCode().getErrorId() : ErrorCode.GENERAL_ERROR.getErrorId();
    }

    /**
     * The exception message is always the constant's default text, with no cause attached. A null
     * errorCode throws NullPointerException before the field is set.
     */
    public ServiceCreatorException(ErrorCode errorCode) {
        super(errorCode.getMessage());
        this.errorCode = errorCode;
    }
}
