/*
 * Models one application log entry as an abstract base that subclasses extend with type-specific
 * data. An entry is identified by an access log id plus a sequence number, and may carry a parent
 * sequence number. The identity fields, record type and timestamp are fixed at construction;
 * everything else is filled in afterwards through setters. Three nested enums convert stored
 * integer codes and display names into typed values in both directions. Fields lists the storage
 * field names used when reading or writing an entry.
 */
package com.zoho.creator.zlquery.entity.applog;

import java.util.UUID;

import org.json.JSONObject;

public abstract class AppLog {
    /**
     * Record kind of an entry: numValue is the stored code and name the display text, each unique
     * within this enum.
     */
    public enum RecordType {
        WORKFLOW(1, "Workflow"),
        TASK(2, "Task"),
        AI(3, "AI");

        private final int numValue;
        private final String name;

        RecordType(int numValue, String name) {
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
         * Scans every constant for a matching code, so getRecordType(2) returns TASK. A code with
         * no constant, such as 0, throws IllegalArgumentException rather than returning null.
         */
        public static RecordType getRecordType(int numValue) {
            for (RecordType recordType : RecordType.values()) {
                if (recordType.getNumValue() == numValue) {
                    return recordType;
                }
            }
            throw new IllegalArgumentException("Invalid numValue: " + numValue);
        }

        /**
         * Matches the display name ignoring case, so "workflow" and "WORKFLOW" both give WORKFLOW.
         * A null name never satisfies equalsIgnoreCase and so also ends in
         * IllegalArgumentException.
         */
        public static RecordType getRecordType(String name) {
            for (RecordType recordType : RecordType.values()) {
                if (recordType.getName().equalsIgnoreCase(name)) {
                    return recordType;
                }
            }
            throw new IllegalArgumentException("Invalid name: " + name);
        }
    }

    /**
     * Codes fall in three bands, 1 to 8, 51 to 54 and 101 to 104, with nothing in between. Numbers
     * repeat across enums (51 is also an Action code), so a code only has meaning together with
     * the enum it is read as.
     */
    public enum Category {
        FORM_WORKFLOW(1, "Form Workflow"),
        SCHEDULE_WORKFLOW(2, "Schedule Workflow"),
        APPROVAL_WORKFLOW(3, "Approval Workflow"),
        PAYMENT_WORKFLOW(4, "Payment Workflow"),
        REPORT_WORKFLOW(5, "Report Workflow"),
        BLUEPRINT_WORKFLOW(6, "Blueprint Workflow"),
        BATCH_WORKFLOW(7, "Batch Workflow"),
        FUNCTION(8, "Function"),
        EXTERNAL_CALL(51,"External Call"),
        NOTIFICATION(52,"Notification"),
        DEBUG(53,"Debug"),
        PAGE(54,"Page"),
        AI_THOUGHT(101, "AI Thought"),
        AI_ASSISTANCE(102,"AI Assistance"),
        AI_SKILL_SYSTEM_TOOL(103,"AI Skill - System Tool"),
        AI_SKILL(104, "AI Skill");

        private final int numValue;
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
         * Linear lookup by code: getCategory(52) gives NOTIFICATION, while getCategory(9) throws
         * IllegalArgumentException because the band after FUNCTION starts at 51.
         */
        public static Category getCategory(int numValue) {
            for (Category category : Category.values()) {
                if (category.getNumValue() == numValue) {
                    return category;
                }
            }
            throw new IllegalArgumentException("Invalid numValue: " + numValue);
        }
        
        /**
         * Lookup uses the display name, not the constant name. "Form Workflow" matches
         * FORM_WORKFLOW, but "FORM_WORKFLOW" throws because no display name contains an
         * underscore.
         */
        public static Category getCategory(String name) {
            for (Category category : Category.values()) {
                if (category.getName().equalsIgnoreCase(name)) {
                    return category;
                }
            }
            throw new IllegalArgumentException("Invalid name: " + name);
        }
    }
    
    /**
     * Codes run 1 to 33, 50 to 55 and 151 to 162, with 157 unassigned. Some display names differ
     * from their constant names, such as ON_REJECT shown as "On Rejection".
     */
    public enum Action {
        ON_CREATE_FIELD_RULES(1, "On Create - Field Rules"),
        ON_CREATE_FORM_LOAD(2, "On Create - Form Load"),
        ON_CREATE_USER_INPUT_OF_A_FIELD(3, "On Create - User Input of a Field"),
        ON_CREATE_VALIDATE(4, "On Create - Validate"),
        ON_CREATE_ON_SUCCESS(5, "On Create - On Success"),
        ON_CREATE_SUBFORM_ADD_ROW(6, "On Create - Subform Add Row"),
        ON_CREATE_SUBFORM_DELETE_ROW(7, "On Create - Subform Delete Row"),

        ON_EDIT_FIELD_RULES(8, "On Edit - Field Rules"),
        ON_EDIT_FORM_LOAD(9, "On Edit - Form Load"),
        ON_EDIT_USER_INPUT_OF_A_FIELD(10, "On Edit - User Input of a Field"),
        ON_EDIT_VALIDATE(11, "On Edit - Validate"),
        ON_EDIT_ON_SUCCESS(12, "On Edit - On Success"),
        ON_EDIT_ON_FIELD_UPDATE(13, "On Edit - On Field Update"),
        ON_EDIT_SUBFORM_ADD_ROW(14, "On Edit - Subform Add Row"),
        ON_EDIT_SUBFORM_DELETE_ROW(15, "On Edit - Subform Delete Row"),

        ON_CREATE_EDIT_FIELD_RULES(16, "On Create/Edit - Field Rules"),
        ON_CREATE_EDIT_ON_FORM_LOAD(17, "On Create/Edit - Form Load"),
        ON_CREATE_EDIT_USER_INPUT_OF_A_FIELD(18, "On Create/Edit - User Input of a Field"),
        ON_CREATE_EDIT_VALIDATE(19, "On Create/Edit - Validate"),
        ON_CREATE_EDIT_ON_SUCCESS(20, "On Create/Edit - On Success"),
        ON_CREATE_EDIT_SUBFORM_ADD_ROW(21, "On Create/Edit - Subform Add Row"),
        ON_CREATE_EDIT_SUBFORM_DELETE_ROW(22, "On Create/Edit - Subform Delete Row"),

        ON_DELETE_VALIDATE(23, "On Delete - Validate"),
        ON_DELETE_ON_SUCCESS(24, "On Delete - On Success"),

        FORM_SCHEDULE(25, "Form Schedule"),
        CUSTOM_SCHEDULE(26, "Custom Schedule"),

        ON_APPROVAL(27, "On Approval"),
        ON_REJECT(28, "On Rejection"),
        ON_REPORT_BUTTON_CLICK(29, "On Click of Button"),
        ON_PAYMENT_SUCCESS(30, "On Payment success"),
        ON_PAYMENT_FAILURE(31, "On Payment Failure"),
        ON_TRANSITION_TRIGGER(32, "On Transition Trigger"),
        ON_STATELESS_FORM_BUTTON_TRIGGER(33, "On Stateless Form Button Trigger"),

        INTEGRATION_TASK(50, "Integration Task"),
        INVOKE_URL(51, "Invoke URL"),
        INVOKE_API(52, "Invoke API"),
        SMS(53, "SMS"),
        EMAIL(54, "Email"),
        INFO(55,"Info"),

        APP_CREATION_USING_AI(151,"App Creation using AI"),
        FORM_CREATION_USING_AI(152, "Form Creation using AI"),
        DELUGE_ASSISTANCE_WITH_AI(153,"Deluge Assistance with AI"),

        HTML_SNIPPET(154, "Page - HTML Snippet"),
        ZML_SNIPPET(155, "Page - ZML Snippet"),
        PAGE_SCRIPT(156,"Page Script"),

        ADD_RECORD(158,"Add Record"),
        UPDATE_RECORD(159,"Update Record"),
        DELETE_RECORD(160,"Delete Record"),
        GET_RECORD(161,"Get Record"),

        INVOKE_AISKILL(162,"Invoke AI Skill");


        private final int numValue;
        private final String name;

        Action(int numValue, String name) {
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
         * getAction(51) returns INVOKE_URL; getAction(157) throws IllegalArgumentException because
         * no constant carries that code.
         */
        public static Action getAction(int numValue) {
            for (Action action : Action.values()) {
                if (action.getNumValue() == numValue) {
                    return action;
                }
            }
            throw new IllegalArgumentException("Invalid numValue: " + numValue);
        }
        
        /**
         * Compares only display names, ignoring case: "on rejection" finds ON_REJECT, while "On
         * Reject" throws.
         */
        public static Action getAction(String name) {
            for (Action action : Action.values()) {
                if (action.getName().equalsIgnoreCase(name)) {
                    return action;
                }
            }
            throw new IllegalArgumentException("Invalid name: " + name);
        }
    }

    /**
     * accessLogId, seqNo, recordType and timestamp are final and set only by the constructor. The
     * remaining fields start as null and are filled through setters, so readers must allow for
     * null in any of them.
     */
    protected final UUID accessLogId;
    protected final Integer seqNo;
    protected Integer parentSeqNo;
    protected final RecordType recordType;
    protected final Long timestamp;
    protected Long timeTaken;
    protected Category category;
    protected Action action;
    protected String searchText;
    protected JSONObject logInfo;
    protected Integer statusCode;
    protected String message;

    protected Long zuid;

    /**
     * Protected, so entries are created only through subclasses. No argument is checked, and nulls
     * are stored as given.
     */
    protected AppLog(UUID accessLogId, Integer seqNo, RecordType recordType, Long timestamp) {
        this.accessLogId = accessLogId;
        this.seqNo = seqNo;
        this.timestamp = timestamp;
        this.recordType = recordType;
    }

    public UUID getAccessLogId() {
        return accessLogId;
    }

    public Integer getSeqNo() {
        return seqNo;
    }

    public Integer getParentSeqNo() {
        return parentSeqNo;
    }

    public void setParentSeqNo(Integer parentSeqNo) {
        this.parentSeqNo = parentSeqNo;
    }

    public RecordType getRecType() {
        return recordType;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Long getTimeTaken() {
        return timeTaken;
    }

    public void setTimeTaken(Long timeTaken) {
        this.timeTaken = timeTaken;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public JSONObject getLogInfo() {
        return logInfo;
    }

    /**
     * Assigns the caller's JSONObject reference, so later changes the caller makes to that object
     * show up through getLogInfo.
     */
    public void setLogInfo(JSONObject logInfo) {
        this.logInfo = logInfo;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    /**
     * Takes a primitive int that is boxed into the Integer field, so this setter can give
     * statusCode a value but can never reset it to null.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getZuid() {
        return zuid;
    }

    public void setZuid(Long zuid) {
        this.zuid = zuid;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Storage names for entry fields. START_TIME maps to "_zl_timestamp", not the "start_time"
     * used by the access log view. APP_ID, COMPONENT_ID, WORKFLOW_ID, WORKFLOW_INVOKER_ID and
     * DETAILS name data that AppWorkflowLog holds rather than this base class.
     */
    public static class Fields {
        public static final String ACCESS_LOG_ID = "access_log_id";
        public static final String SEQ_NO = "seq_no";
        public static final String PARENT_SEQ_NO = "parent_seq_no";
        public static final String RECORD_TYPE = "record_type";
        public static final String START_TIME = "_zl_timestamp";
        public static final String TIME_TAKEN = "time_taken";
        public static final String CATEGORY = "category";
        public static final String ACTION = "action";
        public static final String APP_ID = "app_id";
        public static final String COMPONENT_ID = "component_id";
        public static final String WORKFLOW_ID = "workflow_id";
        public static final String WORKFLOW_INVOKER_ID = "workflow_invoker_id";
        public static final String SERVICE_NAME = "service_name";
        public static final String DETAILS = "details";
        public static final String LOG_INFO = "log_info";
        public static final String STATUS_CODE = "status_code";
        public static final String ERROR_CODE = "error_code";
        public static final String MESSAGE = "message";
        public static final String ZUID = "zuid";
        public static final String SEARCH_TEXT = "search_text";
    }

    public static class DisplayFields {
        public static final String WORKFLOW_TYPE = "workflow_type";
    }
}
