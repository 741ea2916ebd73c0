/*
 * Collects the string keys, setter names, tool and config names and long field descriptions used
 * when FormWorkflowProperty builds its fields, on top of those inherited from
 * AppWorkflowPropertyConstants. The descriptions carry the cross-field rules that link form_type,
 * record_event, sub_event_type, workflow_type and the trigger-field names. FormWorkflowProperty
 * gives each field its own allowed values or pattern, so those combinations are stated here as
 * text.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.property;

import com.zoho.creator.edit.workflow.aiservice.property.AppWorkflowPropertyConstants;

public class FormWorkflowPropertyConstants extends AppWorkflowPropertyConstants {

    // Tools Constants
    public static final String FETCH_TOOL = "get-form-workflows-tool";
    // Property Constants
    public static final String SUB_EVENT_TYPE = "sub_event_type";
    /**
     * These identifiers, with SUB_EVENT_TYPE above, key FormWorkflowProperty fields, and the
     * description texts below spell the same names literally, so a rename has to touch both.
     */
    public static final String FORMCOMP_LINK_NAME = "formcomp_link_name";
    public static final String FORMCOMP_NAME = "formcomp_name";
    public static final String SUBFORMCOMP_LINK_NAME = "subformcomp_link_name";
    public static final String SUBFORMCOMP_NAME = "subformcomp_name";
    public static final String BUTTON_NAME = "button_name";
    /**
     * Same text as WorkflowActionPropertyConstants.SCRIPT_CONTENT, the identifier
     * WorkflowActionProperty gives its script field.
     */
    public static final String SCRIPT_CONTENT = "script_content";
    public static final String HAS_CRITERIA = "has_criteria";

    // Tool Config
    public static final String FORM_WF_PROP_OBJ = "formWorkflowPropObj";

    // Method Name Constants
    public static final String SET_RECORD_EVENT_TYPE = "setRecordEvent";
    /**
     * Setter names passed to FormWorkflowProperty as methodName, one per field; SET_SUB_EVENT_TYPE
     * pairs with sub_event_type and SET_FORMCOMP_LINK_NAME with formcomp_link_name.
     */
    public static final String SET_SUB_EVENT_TYPE = "setSubEventType";
    public static final String SET_BUTTON_NAME = "setButtonName";
    public static final String SET_FORMCOMP_LINK_NAME = "setFormComponentLinkName";
    public static final String SET_SUBFORM_LINK_NAME = "setSubformLinkName";

    // Property descriptions
    public static final String WORKFLOW_TYPE_DESC =
            "Workflow type. STATELESS_BUTTON_WORKFLOW only when form_type=STATELESS_FORM and record_event=BUTTON_CLICK. FORM_WORKFLOW in all other cases.";

    /**
     * Only STATELESS_FORM lists BUTTON_CLICK, and that same pairing is the one WORKFLOW_TYPE_DESC
     * ties to STATELESS_BUTTON_WORKFLOW.
     */
    public static final String RECORD_EVENT_TYPE_DESC =
            "Record event type. Valid values per form_type:\n" +
                    "  NORMAL_FORM:       {CREATED, EDITED, CREATED_OR_EDITED, DELETED}\n" +
                    "  INTEGRATION_FORM:  {CREATED, EDITED, CREATED_OR_EDITED}\n" +
                    "  STATELESS_FORM:    {CREATED, BUTTON_CLICK}\n" +
                    "BUTTON_CLICK is ONLY valid for STATELESS_FORM — never use with NORMAL_FORM or INTEGRATION_FORM.";

    /**
     * Tracing the text's rules: with NORMAL_FORM and record_event EDITED, a request phrased 'when
     * price changes' maps to sub_event_type UPDATE, which then needs formcomp_link_name set to the
     * price field. With record_event CREATED, the same phrase maps to ON_USER_INPUT.
     */
    public static final String SUB_EVENT_TYPE_DESC =
            "Sub-event type. Must form a valid combination with form_type + record_event_type:\n" +
                    "  NORMAL_FORM:\n" +
                    "    CREATED/CREATED_OR_EDITED: {LOAD, ON_USER_INPUT, VALIDATION, SUCCESSFUL, ON_ADD_ROW, ON_DELETE_ROW}\n" +
                    "    EDITED additionally:       {UPDATE}\n" +
                    "    DELETED:                   {VALIDATION, SUCCESSFUL}\n" +
                    "  INTEGRATION_FORM CREATED/EDITED/CREATED_OR_EDITED: {LOAD, ON_USER_INPUT, VALIDATION}\n" +
                    "  STATELESS_FORM CREATED:      {LOAD, ON_USER_INPUT}\n" +
                    "  STATELESS_FORM BUTTON_CLICK: {BUTTON_ONCLICK} -> workflow_type=STATELESS_BUTTON_WORKFLOW\n" +
                    "All other combinations -> workflow_type=FORM_WORKFLOW\n\n" +
                    "ON_USER_INPUT: triggers in real-time as user types into a field, record is NOT yet saved.\n" +
                    "UPDATE: triggers when a specific field value is changed in an existing saved record. Only for EDITED.\n" +
                    "  Keywords that mean UPDATE: 'on update of', 'when X is updated', 'when X is changed', 'on change of', 'when X is modified', 'update of X'.\n" +
                    "  Keywords that mean ON_USER_INPUT: 'on user input', 'when user types', 'on input of', 'when user enters'.\n" +
                    "  If user says 'when X changes' without context -> prefer UPDATE for EDITED, ON_USER_INPUT for CREATED.\n\n" +
                    "ON_USER_INPUT/UPDATE -> set formcomp_link_name \n" +
                    "ON_USER_INPUT on subform field -> also set subformcomp_link_name\n" +
                    "ON_ADD_ROW/ON_DELETE_ROW -> set formcomp_link_name only\n" +
                    "BUTTON_ONCLICK -> set button_name (get-fields-tool, isButtonNeeded=true)\n" +
                    "FIELD_RULES deprecated — do not use";

    public static final String FORMCOMP_LINK_NAME_DESC =
            "Fetch from get-fields-tool.\n" +
                    "Normal form field  -> set formcomp_link_name=field link_name.\n" +
                    "Subform field      -> set formcomp_link_name=subform link_name, subformcomp_link_name=field link_name inside subform.\n" +
                    "e.g. company_name inside SubForm: formcomp_link_name=SubForm, subformcomp_link_name=company_name.  " +
                    "ON_ADD_ROW or ON_DELETE_ROW -> set formcomp_link_name=sub form link name only\n";

    public static final String SUBFORMCOMP_LINK_NAME_DESC =
            "Link name of the field inside the subform. Set ONLY when trigger field is inside a subform.\n" +
                    "e.g. company_name inside SubForm: formcomp_link_name=SubForm, subformcomp_link_name=company_name." +
                    "Required when:\n" +
                    "  ON_USER_INPUT and the field belongs to a subform\n" +
                    "Omit for all other sub_event_types.";

    /**
     * Used for button_name, which sets no pattern or allowed values, so this text is all that
     * guides the field's content.
     */
    public static final String BUTTON_NAME_DESC =
            "Display name of the button. Required when sub_event_type is BUTTON_CLICK (STATELESS_FORM only). " +
                    "Fetch from get-fields-tool with isButtonNeeded=true.";
}
