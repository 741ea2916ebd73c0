/*
 * Holds the fixed text used to describe where a script runs: short labels for workflow kinds,
 * events and sub-events; code strings that pick out one combination of them; and format templates
 * that render a "Current Context" paragraph. A code string such as "1_1_2" splits on underscores
 * into three numbers that key into WORKFLOW_TYPE, WORKFLOW_EVENT and WORKFLOW_SUBEVENT in that
 * order. Each template is a java.util.Formatter pattern that callers fill with form, field or
 * subform names. Every member is static and final, so no state changes after class loading.
 */
package com.zoho.creator.deluge.ziabot.constants;

import java.util.Map;

/**
 * Only static constants live here. Every public String is a compile-time constant, including the
 * templates built by concatenating CURRENT_CONTEXT, so other classes inline their values; changing
 * one means recompiling every class that reads it.
 */
public class ContextConstants {

    // Workflow
    public static final String CUSTOM_FUNCTION = "Custom Function";
    /**
     * These labels are the values of WORKFLOW_TYPE, keyed by the first number of a type code; for
     * example, key 1 gives FORM_WORKFLOW.
     */
    public static final String FORM_WORKFLOW = "Form Workflow";
    public static final String APPROVAL_WORKFLOW = "Approval Workflow";
    public static final String DATE_FIELD_WORKFLOW = "Date field Workflow";
    public static final String CUSTOM_SCHEDULE_WORKFLOW = "Custom Schedule Workflow";
    public static final String REPORT_WORKFLOW = "Report Workflow";
    public static final String STATELESS_BUTTON_WORKFLOW = "Stateless Button Workflow";
    public static final String PAYMENT_WORKFLOW = "Payment Workflow";
    public static final String FORM_PRE_ACTION = "Form PreAction";
    public static final String BLUEPRINT_WORKLFOW = "BluePrint Workflow";
    public static final String BATCH_INITIALIZATION_WORKFLOW = "Batch Initialization Workflow";
    /**
     * The batch labels use underscores where the other labels use spaces, so any lookup by exact
     * label text must match that spelling.
     */
    public static final String BATCH_EXECUTION_WORKFLOW = "Batch_Execution_Workflow";
    public static final String BATCH_POST_PROCESS_WORKFLOW = "Batch_Post_Process_Workflow";
    public static final String BATCH_WORKFLOW = "Batch_Workflow";

    /**
     * These event words stay private and are reachable only through WORKFLOW_EVENT, keyed by the
     * second number of a type code.
     */
    private static final String CREATED_EVENT = "created";
    private static final String EDITED_EVENT = "edited";
    private static final String DELETED_EVENT = "deleted";
    private static final String CREATED_OR_EDITED_EVENT = "created or edited";
    private static final String ON_BUTTON_CLICK_EVENT = "on button click";
    private static final String SINGLE_RECORD_EXECUTION_EVENT = "single record execution";
    private static final String BULK_RECORD_EXECUTION_EVENT = "Bulk record execution";
    /**
     * From here down to DELETION the words are sub-event labels exposed only through
     * WORKFLOW_SUBEVENT, keyed by the third number of a type code.
     */
    private static final String AUTOMATION_WORKFLOW = "Automation Workflow";
    private static final String LOAD = "Load";
    private static final String VALIDATION = "Validation";
    private static final String SUCCESSFUL = "Successful";
    private static final String USER_INPUT = "User Input";
    private static final String UPDATE = "Update";
    private static final String ADDITION = "addition";
    private static final String DELETION = "deletion";

    // WorkFlow types
    public static final String CUSTOM_FUNCTION_TYPE = "0_0_0";
    /**
     * Each code reads as type_event_subevent. For "1_1_2", WORKFLOW_TYPE gives 1 to "Form
     * Workflow", WORKFLOW_EVENT gives 1 to "created", and WORKFLOW_SUBEVENT gives 2 to "Load",
     * which matches FORM_WORKFLOW_CREATED_ON_LOAD_CONTEXT. The created, edited and
     * created-or-edited groups share the same sub-event numbers and differ only in the middle
     * number.
     */
    public static final String FORM_CREATED_ON_LOAD_TYPE = "1_1_2";
    public static final String FORM_CREATED_ON_USER_INPUT_FIELD_TYPE = "1_1_5";
    public static final String FORM_CREATED_ON_ADDITION_ROW_TYPE = "1_1_7";
    public static final String FORM_CREATED_ON_DELETION_ROW_TYPE = "1_1_8";
    public static final String FORM_CREATED_ON_VALIDATION_TYPE = "1_1_3";
    public static final String FORM_CREATED_ON_SUCCESS_TYPE = "1_1_4";
    public static final String FORM_EDITED_ON_LOAD_TYPE = "1_2_2";
    public static final String FORM_EDITED_ON_USER_INPUT_FIELD_TYPE = "1_2_5";
    public static final String FORM_EDITED_ON_ADDITION_ROW_TYPE = "1_2_7";
    public static final String FORM_EDITED_ON_DELETION_ROW_TYPE = "1_2_8";
    public static final String FORM_EDITED_ON_VALIDATION_TYPE = "1_2_3";
    public static final String FORM_EDITED_ON_SUCCESS_TYPE = "1_2_4";
    /**
     * Sub-event 6 ("Update") appears only in the edited group, so no created or created-or-edited
     * code carries it.
     */
    public static final String FORM_EDITED_ON_UPDATE_OF_FIELD_TYPE = "1_2_6";
    public static final String FORM_CREATED_OR_EDITED_ON_LOAD_TYPE = "1_4_2";
    public static final String FORM_CREATED_OR_EDITED_ON_USER_INPUT_FIELD_TYPE = "1_4_5";
    public static final String FORM_CREATED_OR_EDITED_ON_ADDITION_ROW_TYPE = "1_4_7";
    public static final String FORM_CREATED_OR_EDITED_ON_DELETION_ROW_TYPE = "1_4_8";
    public static final String FORM_CREATED_OR_EDITED_ON_VALIDATION_TYPE = "1_4_3";
    public static final String FORM_CREATED_OR_EDITED_ON_SUCCESS_TYPE = "1_4_4";
    /**
     * Deletion codes use event 3 and have only validation (3) and success (4) sub-events. There
     * are no load, user-input or row codes for deleted records.
     */
    public static final String FORM_DELETED_ON_VALIDATION_TYPE = "1_3_3";
    public static final String FORM_DELETED_ON_SUCCESS_TYPE = "1_3_4";
    /**
     * For "6_7_51", 6 maps to "Stateless Button Workflow" and 7 to "on button click".
     * WORKFLOW_SUBEVENT has no key 51, so a lookup of the third part returns null.
     */
    public static final String FORM_STATELESS_BUTTON_WORKFLOW_TYPE = "6_7_51";
    /**
     * Report codes end in 0, which is not a key of WORKFLOW_SUBEVENT. Only the middle number
     * separates them: 8 gives "single record execution" and 9 gives "Bulk record execution".
     */
    public static final String REPORT_SINGLE_RECORD_EXECUTION_TYPE = "5_8_0";
    public static final String REPORT_MULTIPLE_RECORD_EXECUTION_TYPE = "5_9_0";
    /**
     * Schedule codes carry 0 in both the event and sub-event positions. Neither map has key 0, so
     * only the leading type number resolves: 3 gives the date-field label and 4 gives the custom
     * schedule label.
     */
    public static final String SCHEDULE_DATE_FIELD_WORKFLOW_TYPE = "3_0_0";
    public static final String CUSTOM_SCHEDULE_WORKFLOW_TYPE = "4_0_0";

    /**
     * Map.ofEntries is used because Map.of takes at most ten key-value pairs and this table has
     * fourteen. The map is immutable, key 9 is absent, and get returns null for any unlisted
     * number, such as 9 or 15.
     */
    public static final Map<Integer, String> WORKFLOW_TYPE = Map.ofEntries(
            Map.entry(0, CUSTOM_FUNCTION),
            Map.entry(1, FORM_WORKFLOW),
            Map.entry(2, APPROVAL_WORKFLOW),
            Map.entry(3, DATE_FIELD_WORKFLOW),
            Map.entry(4, CUSTOM_SCHEDULE_WORKFLOW),
            Map.entry(5, REPORT_WORKFLOW),
            Map.entry(6, STATELESS_BUTTON_WORKFLOW),
            Map.entry(7, PAYMENT_WORKFLOW),
            Map.entry(8, FORM_PRE_ACTION),
            Map.entry(10, BLUEPRINT_WORKLFOW),
            Map.entry(11, BATCH_INITIALIZATION_WORKFLOW),
            Map.entry(12, BATCH_EXECUTION_WORKFLOW),
            Map.entry(13, BATCH_POST_PROCESS_WORKFLOW),
            Map.entry(14, BATCH_WORKFLOW)
    );

    /**
     * Map.of builds an immutable map and throws at class initialisation if a key repeats. Because
     * keys 5 and 6 are absent, get(5) returns null rather than a label.
     */
    public static final Map<Integer, String> WORKFLOW_EVENT = Map.of(
            1, CREATED_EVENT,
            2, EDITED_EVENT,
            3, DELETED_EVENT,
            4, CREATED_OR_EDITED_EVENT,
            // 5 and 6 is skipped
            7, ON_BUTTON_CLICK_EVENT,
            8, SINGLE_RECORD_EXECUTION_EVENT,
            9, BULK_RECORD_EXECUTION_EVENT
    );

    /**
     * Keys 1 to 8 are contiguous here. Type codes that use 0 or 51 as their third part resolve to
     * null when looked up in this map.
     */
    public static final Map<Integer, String> WORKFLOW_SUBEVENT = Map.of(
            1, AUTOMATION_WORKFLOW,
            2, LOAD,
            3, VALIDATION,
            4, SUCCESSFUL,
            5, USER_INPUT,
            6, UPDATE,
            7, ADDITION,
            8, DELETION
    );

    // Static contexts
    private static final String CURRENT_CONTEXT = "Current Context:\n";

    /**
     * The positional indexes fix the argument order as form name, event, then workflow label. For
     * example, String.format with "Orders", "created", "Form" produces "...executed in the Form
     * Workflow.\nEvent: created\nCurrentForm: Orders\n...", because the word Workflow is already
     * part of the template text.
     */
    public static final String COMMON_WORKFLOW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed in the %3$s Workflow.\nEvent: %2$s\nCurrentForm: %1$s\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    /**
     * A single plain %s consumes the first argument only, placed inside the square brackets. With
     * no argument, String.format throws MissingFormatArgumentException.
     */
    public static final String CUSTOM_FUNCTION_CONTEXT = CURRENT_CONTEXT +
            "Parameters passed to context: [%s]";

    /**
     * Templates that reference only %1$s need just the form name. Formatter ignores extra
     * arguments, so a caller can pass the same argument array to every template in this family.
     */
    public static final String FORM_WORKFLOW_CREATED_ON_LOAD_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Load of the %1$s form, when a record is created in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    /**
     * In the field-level user-input templates, %2$s is the field name and %1$s is the form name.
     * Both arguments are required, or formatting throws MissingFormatArgumentException.
     */
    public static final String FORM_WORKFLOW_CREATED_ON_USER_INPUT_FIELD_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on User Input of the %2$s field, when a record is created in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    /**
     * The subform user-input templates take three arguments in this order: form, subform field,
     * subform. The subform name (%3$s) appears before the field name in neither the argument list
     * nor the sentence, so swapping the last two arguments silently produces a wrong but
     * well-formed message.
     */
    public static final String FORM_WORKFLOW_CREATED_ON_USER_INPUT_FIELD_SUBFORM_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on User Input of the subform field %2$s of the subform %3$s, when a record is created in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use "
            + "input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.";

    /**
     * For row addition and deletion, %2$s is the subform name rather than a field name. The text
     * tells the script to reach subform fields through row and other fields through input.
     */
    public static final String FORM_WORKFLOW_CREATED_ON_ADDITION_ROW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Addition of a row in the %2$s subform, when a record is created in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use " +
            "input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.";

    /**
     * The deletion-of-row variants explain only row access and omit the input.<field_link_name>
     * hint given in the addition variants.
     */
    public static final String FORM_WORKFLOW_CREATED_ON_DELETION_ROW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Deletion of a row in the %2$s subform, when a record is created in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\nThe row key word holds the access to the fields of the %2$s subform.";

    public static final String FORM_WORKFLOW_CREATED_ON_VALIDATION_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Validation of the %1$s form, when a record is created in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_CREATED_ON_SUCCESS_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Successful submission, of %1$s form, when a record is created in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_EDITED_ON_LOAD_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Load of the %1$s form when a record is edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_EDITED_ON_USER_INPUT_FIELD_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on User Input of the %2$s field, when a record is edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_EDITED_ON_USER_INPUT_FIELD_SUBFORM_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on User Input of the subform field %2$s of the subform %3$s, when a record is edited in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use " +
            "input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.";

    public static final String FORM_WORKFLOW_EDITED_ON_ADDITION_ROW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Addition of a row in the %2$s subform, when a record is edited in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use " +
            "input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.";

    public static final String FORM_WORKFLOW_EDITED_ON_DELETION_ROW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Deletion of a row in the %2$s subform, when a record is edited in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\nThe row key word holds the access to the fields of the %2$s subform.";

    /**
     * This is the only template that explains the old keyword for reading a field's previous
     * value. The other edited templates mention input access only.
     */
    public static final String FORM_WORKFLOW_EDITED_ON_VALIDATION_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Validation of the %1$s form when a record is edited in the %1$s form.\nThe old keyword fetches the previous value of the specified field when you edit and resubmit an existing record of a form, syntax: old.<field_link_name>\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_EDITED_ON_SUCCESS_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Successful submission, of %1$s form when a record is edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    /**
     * The update-of-field template pairs with code "1_2_6" and needs the form as %1$s and the
     * updated field as %2$s.
     */
    public static final String FORM_WORKFLOW_EDITED_ON_UPDATE_OF_FIELD_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Update of the %2$s field, when a record is edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_LOAD_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Load of the %1$s form when a record is created or edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_USER_INPUT_FIELD_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on User Input of the %2$s field, when a record is created or edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_USER_INPUT_FIELD_SUBFORM_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on User Input of the subform field %2$s of the subform %3$s, when a record is created or edited in the %1$s form.\nTo access the current user input value of %3$s subform fields, use row.<sub_form_field_link_name>; for other fields use " +
            "input.<field_link_name>\nThe row key word holds the access to the fields of the %3$s subform.";

    public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_ADDITION_ROW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Addition of a row in the %2$s subform, when a record is created or edited in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use row.<sub_form_field_link_name>; for other fields use " +
            "input.<field_link_name>\nThe row key word holds the access to the fields of the %2$s subform.";

    public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_DELETION_ROW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Deletion of a row in the %2$s subform, when a record is created or edited in the %1$s form.\nTo access the current user input value of the %2$s subform fields, use subform use row.<sub_form_field_link_name>;\n"
            + "The row key word holds the access to the fields of the %2$s subform.";

    public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_VALIDATION_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Validation of the %1$s form, when a record is created or edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_CREATED_OR_EDITED_ON_SUCCESS_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Successful submission, of %1$s form when a record is created or edited in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    /**
     * Both deletion templates take only the form name, and each repeats it three times through
     * %1$s.
     */
    public static final String FORM_WORKFLOW_DELETED_ON_VALIDATION_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Validation of the %1$s form, when a record is on deletion in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    public static final String FORM_WORKFLOW_DELETED_ON_SUCCESS_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Successful deletion, of %1$s form, when a record is deleted in the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    /**
     * The stateless button template takes just the form name, even though its type code "6_7_51"
     * carries a third part.
     */
    public static final String FORM_STATELESS_BUTTON_WORKFLOW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on Button Click of the %1$s form.\nTo access the current user input value of a field in %1$s form use input.<field_link_name>;\n";

    /**
     * The report templates place %1$s inside the bracketed parameter description, and the
     * following sentence starts immediately after the closing bracket without a newline. Output
     * for "Orders" therefore reads "[a single record of Orders]To access...".
     */
    public static final String REPORT_WORKFLOW_SINGLE_RECORD_EXECUTION_CONTEXT = CURRENT_CONTEXT +
            "Parameters passed to context: [a single record of %1$s]To access the current field value in %1$s form use input.<field_link_name>;";

    /**
     * The multiple-record variant gives no input access hint, because the script receives several
     * records of the form rather than a single input.
     */
    public static final String REPORT_WORKFLOW_MULTIPLE_RECORD_EXECUTION_CONTEXT = CURRENT_CONTEXT +
            "Parameters passed to context: [multiple records of %1$s]Iterated and access the each record of the %1$s form.";

    /**
     * The schedule templates need only the form name. They pair with codes "3_0_0" and "4_0_0",
     * whose event and sub-event parts have no map labels.
     */
    public static final String SCHEDULE_DATE_FIELD_WORKFLOW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed based on a date field in the %1$s form.\nTo access the current field value in %1$s form use input.<field_link_name>;\n";

    /**
     * Like the other form-level templates, this one ends with a newline, so text a caller appends
     * after it starts on a fresh line.
     */
    public static final String CUSTOM_SCHEDULE_WORKFLOW_CONTEXT = CURRENT_CONTEXT +
            "The current script will be executed on the scheduled date in the %1$s form.\nTo access the current field value in %1$s form use input.<field_link_name>;\n";

}
