/*
 * Holds the string keys, labels and values that the reference code uses when it builds and reads
 * its maps, plus a fixed lookup from integer workflow codes to workflow group names and three
 * enums. Each String field is a compile-time constant, so javac copies its value into every class
 * that uses it, and changing a value needs those classes recompiled too. The only mutable step
 * runs in the static initializer, which fills the workflow map once and then replaces it with a
 * read-only view. No instance state exists; everything is reached through the class name.
 */
package com.zoho.creator.edit.references;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Declares no constructor, so Java supplies a public default one, but an instance carries nothing,
 * since every member is static.
 */
public class ReferenceConstants {

    /**
     * Its value is in PascalCase, unlike the snake_case keys below, and string keys match
     * case-sensitively, so callers must use this exact spelling.
     */
    public static final String CREATOR_COMPONENT_TYPE = "CreatorComponentType"; 

    /**
     * Keys from here on are lower snake_case, and equal strings are the same key in a HashMap
     * whichever constant supplied them.
     */
    public static final String REFERENCE_TYPE = "reference_type";
    public static final String REFERENCE_CATEGORY = "reference_category";
    public static final String REFERENCE_TEMPLATE = "reference_template";
    public static final String RESPONSE_TYPE = "response_type";
    public static final String REQUEST = "req";
    public static final String RESOURCE_BUNDLE = "resource_bundle";

    /**
     * Holds the short value "map", not a key named like its neighbours.
     */
    public static final String MAP_RESPONSE = "map";

    public static final String APP_ID = "app_id";
    public static final String APP_DISPLAY_NAME = "app_display_name";
    public static final String APP_LINK_NAME = "app_link_name";
    public static final String NEXT_URL = "next_url";

    public static final String LOOKUP_FILTER = "lookup_filter";
    public static final String LOOKUP_REFERENCE = "lookup_reference";

    public static final String COMPONENT_FORM_REFERENCE = "component_form_reference";
    public static final String FORMULA_REFERENCE = "formula_reference";
    public static final String BARCODE_REFERENCE = "barcode_reference";
    public static final String AI_FIELDS_REFERENCE = "ai_fields_reference";
    
    /**
     * The value drops the "_reference" suffix that the field name carries, so text matching must
     * use "subform_sort" and "report_creation".
     */
    public static final String SUBFORM_SORT_REFERENCE = "subform_sort";
    public static final String REPORT_CREATION_REFERENCE = "report_creation";

    public static final String COMPONENT_VIEW_REFERENCE = "component_view_reference";
    public static final String COMPONENT_REPORT_REFERENCE = "component_report_reference";
    
    public static final String CURRENT_COMPONENT_NAME = "current_component_name";
    public static final String IS_LOOKUP_BASE_COMPONENT = "is_lookup_base_component";
    public static final String LOOKUP_BASE_COMPONENT_MESSAGE = "lookup_base_component_message";
    public static final String BASE_COMPONENT_USAGE_TYPE = "base_component_usage_type";
    public static final String FIELD_DISPLAY_NAME = "field_display_name";
    public static final String FIELD_LINK_NAME = "field_link_name";
    public static final String SUBFORM_DISPLAY_NAME = "subform_display_name";
    public static final String SUBFORM_LINK_NAME = "subform_link_name";
    public static final String SUBFORM_NAME = "subform_name";
    
    public static final String FORM_DISPLAY_NAME = "form_display_name";
    public static final String FORM_LINK_NAME = "form_link_name";

    public static final String PARENT_REPORT_DISPLAY_NAME = "parent_report_display_name";
    public static final String PARENT_REPORT_LINK_NAME = "parent_report_link_name";
    public static final String REPORT_DISPLAY_NAME = "report_display_name";
    public static final String REPORT_LINK_NAME = "report_link_name";
    public static final String RELATED_REPORT_LINK_NAME = "related_report_link_name";
    public static final String REPORT_TYPE= "report_type";    
    
    public static final String REPORT_FILTER = "report_filter";
    public static final String REPORT_CRITERIA = "report_criteria";
    public static final String CONDITIONAL_FORMATTING_CRITERIA = "conditional_formatting_criteria";
    public static final String SAVED_REPORT_CRITERIA = "saved_report_criteria";
    public static final String SAVED_REPORT_CRITERIA_MESSAGE = "saved_report_criteria_message";
    public static final String SAVED_REPORT_DETAILS = "saved_report_details";

    /**
     * Differs only in case and underscores from COMPONENTNAME ("ComponentName") further down, so
     * the two are distinct map keys and cannot stand in for each other.
     */
    public static final String COMPONENT_NAME = "component_name";

    public static final String RELATED_BLOCK_REFERENCE = "related_block_reference";
    public static final String GROUP_REPORT = "group_report";
    public static final String SORT_REPORT = "sort_report";
    public static final String EMAIL = "email";

    public static final String CUSTOM_ACTION_CRITERIA = "custom_action_criteria";
    public static final String CUSTOM_ACTION_MESSAGE = "custom_action_message";
    public static final String CUSTOM_ACTION_NAME = "custom_action_name";
    public static final String CUSTOM_ACTION_TYPE = "custom_action_type";
    public static final String ACTION_DEVICE_CONFIG  = "action_device_config";
    public static final String LAYOUT_DEVICE_CONFIG  = "layout_device_config";

    public static final String VIEW_NAME = "view_name";
    public static final String MENU_NAMES_LIST = "menu_names_list";
    public static final String CRITERIA_NAME = "criteria_name";
    
    public static final String RECORD_TEMPLATE = "record_template";
    public static final String RECORD_TEMPLATE_REFERENCE = "record_template_reference";
    public static final String TEMPLATE_DISPLAY_NAME = "template_display_name";
    public static final String TEMPLATE_LINK_NAME = "template_link_name";
    
    public static final String PAGE_DISPLAY_NAME = "page_display_name";
    public static final String PAGE_LINK_NAME = "page_link_name";
    
    public static final String HTML_PAGE_REFERENCE = "html_page_reference";
    public static final String COMPONENT_PAGE_REFERENCE = "component_page_reference";
    public static final String FIELD_PAGE_REFERENCE = "field_page_reference";
    
    public static final String FUNCTION_PAGE_REFERENCE = "function_page_reference";
    public static final String HTML_SNIPPET_PAGE_REFERENCE = "html_snippet_page_reference";
    public static final String OLD_FUNCTION_PAGE_REFERENCE = "old_function_page_reference";
    public static final String PRESET_REFERENCE = "preset_reference";
    public static final String WIDGET_REFERENCE = "widget_reference";
    public static final String FUNCTION_COMPLETE_NAME = "function_complete_name";
    public static final String COMPONENT_LINK_NAME = "component_link_name";
    public static final String CURRENT_FIELD_PATH = "current_field_path";
    public static final String PRESET_NAME = "preset_name";
    public static final String PRESET_LINK_NAME = "preset_link_name";
    public static final String COMPONENT_ID = "component_id";
    public static final String WIDGET_NAME = "widget_name";
    
    public static final String WORKFLOW_DISPLAY_NAME = "workflow_display_name";
    public static final String WORKFLOW_LINK_NAME = "workflow_link_name";
    public static final String WORKFLOW_TYPE = "workflow_type";
    public static final String WORKFLOW_ENABLED = "workflow_enabled";
    public static final String FUNCTION_NAME = "function_name";
    public static final String FUNCTION_NAME_SPACE = "function_name_space";
    public static final String FUNCTION_WORKFLOW = "function_workflow";
    
    /**
     * The workflow group values below are plural or snake_case, and FORM_WORKFLOW's value is
     * "form_workflows", not the field name.
     */
    public static final String FORM_WORKFLOW = "form_workflows";
    public static final String APPROVAL_WORKFLOW = "approvals";
    public static final String SCHEDULE_WORKFLOW = "schedules";
    public static final String CUSTOM_ACTION_WORKFLOW = "custom_actions";
    public static final String PAYMENT_WORKFLOW  = "payments";
    public static final String PRE_ON_COMMIT = "pre_on_commit";
    public static final String BLUEPRINT_WORKFLOW= "blueprint_workflow";
    public static final String BATCH_WORKFLOW ="batch_workflow";
    
    /**
     * These labels are capitalized, and RECORDTEMPLATE's value contains a space, "Record
     * Template", so lookups must match it exactly.
     */
    public static final String WORKFLOW = "Workflow";
    public static final String FILTERS = "Filters";
    public static final String FORMSANDFIELDS = "FormsAndFields";
    public static final String REPORTSANDPAGES = "ReportsAndPages";
    public static final String BLUEPRINTSTAGE = "BlueprintStage";
    public static final String RECORDTEMPLATE = "Record Template";
    
    /**
     * Has the same value as SAVED_REPORT_CRITERIA, "saved_report_criteria", so a map entry stored
     * under one is found through the other.
     */
    public static final String SAVED_REPORTS_CRITERIA = "saved_report_criteria";
    public static final String REPORT_PACKAGE = "report_packages";
    public static final String KANBANMANUALFILTER = "kanbanManualFilter";
    public static final String KANBANCUSTOMSORTING = "kanbanCustomSorting";
    public static final String CUSTOMSORTING = "customSorting";
    public static final String LINKEDVIEWS = "linkedViews";
    /**
     * Contains spaces, as do the report type labels after it, so it is a readable label rather
     * than a snake_case key.
     */
    public static final String REFERENCED_TO_REMOVED = "References to be removed";
    public static final String CURRENT_FUNCTION_NAME = "currentFunctionName";
    public static final String MAPREPORT = "Map Report";
    public static final String KANBANREPORT = "Kanban Report";
    public static final String CALENDARREPORT = "Calendar Report";
    public static final String TIMELINEREPORT = "Timeline Report";
    public static final String LINKEDVIEW = "Linked View";
    public static final String PIVOTCHART = "Pivot Chart";
    public static final String PIVOTTABLE = "Pivot Table";

    /**
     * These two strings are unrelated to the References_Category enum.
     * References_Category.FUNCTIONDELETION is an enum constant, and inside the enum body that name
     * resolves to the enum constant, not to this String.
     */
    public static final String PARAMCHANGE = "parameter change";
    public static final String FUNCTIONDELETION = "function deletion"; 
    
    /**
     * This group uses PascalCase values, unlike the snake_case keys above.
     */
    public static final String VIEWLINK = "ViewLink"; 
    public static final String REFERREDAPPTYPE = "ReferredAppType";
    public static final String PRODUCTION = "Production";
    public static final String REFERREDAPPDISPLAYNAME = "ReferredAppDisplayName";
    public static final String REFERREDAPPLINKNAME = "ReferredAppLinkName";
    public static final String REFERREDCOMPONENT = "ReferredComponent";
    public static final String COMPONENTNAME = "ComponentName";
    
    
    /**
     * The "ref_" prefix keeps these keys apart from FIELD_DISPLAY_NAME, REPORT_LINK_NAME and the
     * other unprefixed keys, so one map can hold both sets of names.
     */
    public static final String REF_FIELD_DISPLAY_NAME = "ref_field_display_name";
    public static final String REF_REPORT_DISPLAY_NAME = "ref_report_display_name";
    public static final String REF_REPORT_LINK_NAME = "ref_report_link_name";
    public static final String REF_APP_DISPLAY_NAME = "ref_app_display_name";
    public static final String REF_APP_LINK_NAME = "ref_app_link_name";

    public static final String DEPENDENT_PACKAGES = "dependent_packages";
    public static final String PACKAGE_DISPLAY_NAME = "package_display_name";
    public static final String PACKAGE_APP_LIST = "package_app_list";
    public static final String PAGE_PRESET = "page_preset";
    
    public static final String EXTENSION_WIDGET = "extension_widget";
    
    /**
     * The value is "element_name" without the page prefix that the field name has, and the same
     * holds for PAGE_ELEMENT_ID.
     */
    public static final String PAGE_ELEMENT_NAME = "element_name";
    public static final String PAGE_ELEMENT_ID = "element_id";
    
    public static final String VIEW_URL = "view_url";
    
    public static final String APPLICATION = "Application";
    public static final String FORM ="Form";
    public static final String REPORT ="Report";
    public static final String PAGE ="Page";
    
    public static final String AR_FIELD = "ar_field";
    public static final String AI_FIELD = "ai_field";
    
    public static final String INTEGRATION_FIELD = "integration_field";
    public static final String FILE_UPLOAD_FIELD = "file_upload_field";
    public static final String LOOKUP_FIELD = "lookup_field";
    
    public static final String INTEGRATION_FORM = "integration_form";
    
    public static final String WIDGET = "Widget";
    public static final String CUSTOMAPI = "CustomAPI";
    /**
     * The value is "EventPipeline", not the field name, and TASKQUEUE_REFERENCE likewise holds
     * "eventpipeline_reference".
     */
    public static final String TASKQUEUE = "EventPipeline";

    public static final String CUSTOMAPI_REFERENCE = "customapi_reference";
    public static final String TASKQUEUE_REFERENCE = "eventpipeline_reference";
    
    /**
     * Maps integer workflow codes to one of the workflow group strings above. It is public and
     * static, so code that reads it sees the read-only view once class initialization has
     * finished.
     */
    public static Map<Integer, String> WORKFLOW_REFERENCE_MAP = new HashMap<Integer, String>();
    static {
        // Several codes share a group: 1 and 6 both give "form_workflows", so the map is
        // many-to-one and cannot be inverted into a group-to-code map without losing codes.
        WORKFLOW_REFERENCE_MAP.put(1, FORM_WORKFLOW);
        WORKFLOW_REFERENCE_MAP.put(6, FORM_WORKFLOW);
        WORKFLOW_REFERENCE_MAP.put(2, APPROVAL_WORKFLOW);
        // Codes 3 and 4 both give "schedules".
        WORKFLOW_REFERENCE_MAP.put(3, SCHEDULE_WORKFLOW);
        WORKFLOW_REFERENCE_MAP.put(4, SCHEDULE_WORKFLOW);
        WORKFLOW_REFERENCE_MAP.put(5, CUSTOM_ACTION_WORKFLOW);
        WORKFLOW_REFERENCE_MAP.put(7, PAYMENT_WORKFLOW);
        WORKFLOW_REFERENCE_MAP.put(8, PRE_ON_COMMIT);
        // No entry exists for 9 or for any code above 13, so get(9) returns null and callers must
        // handle a missing group.
        WORKFLOW_REFERENCE_MAP.put(10, BLUEPRINT_WORKFLOW);
        // Codes 11, 12 and 13 all give "batch_workflow".
        WORKFLOW_REFERENCE_MAP.put(11, BATCH_WORKFLOW);
        WORKFLOW_REFERENCE_MAP.put(12, BATCH_WORKFLOW);
        WORKFLOW_REFERENCE_MAP.put(13, BATCH_WORKFLOW);
        // Replaces the field with an unmodifiable view, so any later put or remove throws
        // UnsupportedOperationException. Every put must therefore come before this line in the
        // static block.
        WORKFLOW_REFERENCE_MAP = Collections.unmodifiableMap(WORKFLOW_REFERENCE_MAP);
    }
    
    /**
     * Two template choices, written in upper case, and the trailing semicolon after its closing
     * brace is an empty declaration the compiler accepts.
     */
    public enum REFERENCE_TEMPLATE_TYPE {
        COMMON_RESPONSE, C5BUILDER
    };

    /**
     * Three output choices as constants. name() returns the exact text, for example
     * "REFERENCES_AS_LIST", and valueOf needs that exact text.
     */
    public enum REFERENCES_OUTPUT {
        THROW_EXCEPTION,REFERENCES_AS_LIST, REFERENCES_AS_STRING
    }
    
    /**
     * values() returns the 22 constants in declared order, from FIELDTYPECHANGE to
     * SECTIONDELETION, and ordinal() follows that order, so inserting a constant in the middle
     * shifts every ordinal after it.
     */
    public enum References_Category {

        FIELDTYPECHANGE,
        SCRIPTCOMPONENT,
        FIELDDELETION,
        FIELDRENAME,
        ENCRYPTION,
        FORMDELETION,
        REPORTDELETION,
        PAGEDELETION,
        APPDELETION,
        FUNCTIONDELETION,
        STAGEDELETION,
        STAGEREMOVAL,
        TRANSITIONDELETION,
        SYSTEM_FIELDS_REF,
        WIDGETDELETION,
        PRESETDELETION,
        BLUEPRINTDELETION,
        VARIABLEDELETION,
        EXTENSIONWIDGETREFERENCE,
        REPORTWORKFLOWDELETION,
        /**
         * The semicolon closes the constant list and is required before the static field that
         * follows. That alias field is not an enum constant: values() leaves it out,
         * valueOf("WIDGETDELETETION") throws IllegalArgumentException, and the alias compares ==
         * to WIDGETDELETION and reports name() as "WIDGETDELETION".
         */
        RECORDTEMPLATEDELETION, SECTIONDELETION;

        /**
         * The earlier spelling of WIDGETDELETION, for the callers written against it.
         */
        public static final References_Category WIDGETDELETETION = WIDGETDELETION;
    };
}
