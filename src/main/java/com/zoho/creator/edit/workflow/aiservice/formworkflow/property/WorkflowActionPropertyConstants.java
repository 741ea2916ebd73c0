/*
 * Keys and fixed strings for workflow actions: field identifiers, the DELUGE_SCRIPT action type
 * and a validation-success marker. It also holds, for script generation, the status key with its
 * success and failure values, the result-code key and an error message.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.property;

public class WorkflowActionPropertyConstants {

    public static final String NEW_LINK_NAME = "new_link_name";
    public static final String LINK_NAME = "link_name";
    public static final String CRITERIA = "criteria";
    public static final String TYPE = "type";
    /**
     * TYPE and SCRIPT_CONTENT are the identifiers WorkflowActionProperty registers its two fields
     * under.
     */
    public static final String SCRIPT_CONTENT = "script_content";

    public static final String DELUGE_SCRIPT = "DELUGE_SCRIPT";

    public static final String DELUGE_SCRIPT_VALIDATION_SUCCESS = "Validation_OK";

    public static final String DELUGE_SCRIPT_GENERATION_STATUS = "script_generation_status";
    public static final String DELUGE_SCRIPT_GENERATION_SUCCESS = "SUCCESS";
    public static final String DELUGE_SCRIPT_GENERATION_FAILURE = "FAILURE";
    public static final String SCRIPT_GENERATION_RESULT_CODE = "code";
    public static final String DELUGE_SCRIPT_FAILED_VALIDATION_ERROR = "Generated deluge script failed validation";
}
