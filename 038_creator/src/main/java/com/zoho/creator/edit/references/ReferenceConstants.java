/*
 * Gathers the string keys, labels and workflow lookup table that the references package shares,
 * plus two enums. The keys are mostly snake_case, the labels use capitals and sometimes spaces,
 * and all of it is static, so callers read the constants without creating an instance. The only
 * state, WORKFLOW_REFERENCE_MAP, is filled once in the static initializer and then made read-only,
 * so every lookup after class loading sees the same twelve entries. A few constants share the same
 * text, so string-keyed code treats them as one key.
 */
package com.zoho.creator.edit.references;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReferenceConstants {
	
public static final String CREATOR_COMPONENT_TYPE = "CreatorComponentType";	

/**
 * From here to BATCH_WORKFLOW the values are snake_case keys whose exact text is what gets
 * matched, so changing a value changes what matches even though every Java caller still compiles.
 */
public static final String REFERENCE_TYPE = "reference_type";
public static final String REFERENCE_CATEGORY = "reference_category";
public static final String REFERENCE_TEMPLATE = "reference_template";
public static final String RESPONSE_TYPE = "response_type";
public static final String REQUEST = "req";
public static final String RESOURCE_BUNDLE = "resource_bundle";
public static final String MAP_RESPONSE = "map";
public static final String APP_ID = "app_id";
public static final String APP_DISPLAY_NAME = "app_display_name";
public static final String APP_LINK_NAME = "app_link_name";
public static final String NEXT_URL = "next_url";
public static final String LOOKUP_FILTER = "lookup_filter";
public static final String LOOKUP_REFERENCE = "lookup_reference";
public static final String FORMULA_REFERENCE = "formula_reference";
public static final String AI_FIELDS_REFERENCE = "ai_fields_reference";
/**
 * The value is "subform_sort", without the _reference suffix the constant name carries;
 * comparisons see only the value.
 */
public static final String SUBFORM_SORT_REFERENCE = "subform_sort";
public static final String REPORT_CREATION_REFERENCE = "report_creation";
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
public static final String REPORT_TYPE = "report_type";
public static final String REPORT_FILTER = "report_filter";
public static final String REPORT_CRITERIA = "report_criteria";
public static final String CONDITIONAL_FORMATTING_CRITERIA = "conditional_formatting_criteria";
/**
 * SAVED_REPORTS_CRITERIA below holds this same text, so both constants select the same key, and
 * editing only one of them would split that key in two.
 */
public static final String SAVED_REPORT_CRITERIA = "saved_report_criteria";
public static final String SAVED_REPORT_CRITERIA_MESSAGE = "saved_report_criteria_message";
public static final String SAVED_REPORT_DETAILS = "saved_report_details";
public static final String COMPONENT_NAME = "component_name";
public static final String RELATED_BLOCK_REFERENCE = "related_block_reference";
public static final String GROUP_REPORT = "group_report";
public static final String SORT_REPORT = "sort_report";
public static final String EMAIL = "email";
public static final String CUSTOM_ACTION_CRITERIA = "custom_action_criteria";
public static final String CUSTOM_ACTION_MESSAGE = "custom_action_message";
public static final String CUSTOM_ACTION_NAME = "custom_action_name";
public static final String CUSTOM_ACTION_TYPE = "custom_action_type";
public static final String ACTION_DEVICE_CONFIG = "action_device_config";
public static final String LAYOUT_DEVICE_CONFIG = "layout_device_config";
public static final String CRITERIA_NAME = "criteria_name";
public static final String RECORD_TEMPLATE = "record_template";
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
 * FORM_WORKFLOW through BATCH_WORKFLOW are the values stored in WORKFLOW_REFERENCE_MAP; the first
 * five differ from their names (FORM_WORKFLOW is "form_workflows", APPROVAL_WORKFLOW is
 * "approvals").
 */
public static final String FORM_WORKFLOW = "form_workflows";
public static final String APPROVAL_WORKFLOW = "approvals";
public static final String SCHEDULE_WORKFLOW = "schedules";
public static final String CUSTOM_ACTION_WORKFLOW = "custom_actions";
public static final String PAYMENT_WORKFLOW = "payments";
public static final String PRE_ON_COMMIT = "pre_on_commit";
public static final String BLUEPRINT_WORKFLOW = "blueprint_workflow";
public static final String BATCH_WORKFLOW = "batch_workflow";

/**
 * Labels from here on keep capitals and sometimes spaces, as in "Record Template", so
 * case-sensitive comparisons must use them exactly as written.
 */
public static final String WORKFLOW = "Workflow";
public static final String FILTERS = "Filters";
public static final String FORMSANDFIELDS = "FormsAndFields";
public static final String REPORTSANDPAGES = "ReportsAndPages";
public static final String BLUEPRINTSTAGE = "BlueprintStage";
public static final String RECORDTEMPLATE = "Record Template";
/**
 * Same text as SAVED_REPORT_CRITERIA, so a map keyed by either constant reaches the same entry.
 */
public static final String SAVED_REPORTS_CRITERIA = "saved_report_criteria";
public static final String REPORT_PACKAGE = "report_packages";


public static final String KANBANMANUALFILTER = "kanbanManualFilter";
public static final String KANBANCUSTOMSORTING = "kanbanCustomSorting";
public static final String CUSTOMSORTING = "customSorting";
public static final String LINKEDVIEWS = "linkedViews";

public static final String REFERENCED_TO_REMOVED = "References to be removed";

public static final String CURRENT_FUNCTION_NAME = "currentFunctionName";

/**
 * Report-kind labels with spaces in the value, e.g. "Kanban Report"; they are not interchangeable
 * with the camelCase keys just above.
 */
public static final String MAPREPORT = "Map Report";
public static final String KANBANREPORT = "Kanban Report";
public static final String CALENDARREPORT = "Calendar Report";
public static final String TIMELINEREPORT = "Timeline Report";
public static final String LINKEDVIEW = "Linked View";
public static final String PIVOTCHART = "Pivot Chart";
public static final String PIVOTTABLE = "Pivot Table";

public static final String PARAMCHANGE = "parameter change";
/**
 * Holds "function deletion", which differs from References_Category.FUNCTIONDELETION.name(), so
 * comparing this string against the enum name never matches.
 */
public static final String FUNCTIONDELETION = "function deletion";
public static final String VIEWLINK = "ViewLink";
public static final String REFERREDAPPTYPE = "ReferredAppType";
public static final String PRODUCTION = "Production";
public static final String REFERREDAPPDISPLAYNAME = "ReferredAppDisplayName";
public static final String REFERREDAPPLINKNAME = "ReferredAppLinkName";
public static final String REFERREDCOMPONENT = "ReferredComponent";
public static final String COMPONENTNAME = "ComponentName";

/**
 * The ref_ prefix keeps these keys apart from FIELD_DISPLAY_NAME, REPORT_LINK_NAME and the other
 * unprefixed keys above, so both sets can sit in one map without collisions.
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
public static final String VIEW_URL = "view_url";

/**
 * Capitalised level labels; APPLICATION, FORM, REPORT and PAGE differ only in case from nothing
 * else here, so they are safe to use as distinct keys.
 */
public static final String APPLICATION = "Application";
public static final String FORM = "Form";
public static final String REPORT = "Report";
public static final String PAGE = "Page";

public static final String AR_FIELD = "ar_field";
public static final String AI_FIELD = "ai_field";
public static final String INTEGRATION_FIELD = "integration_field";
public static final String FILE_UPLOAD_FIELD = "file_upload_field";
public static final String LOOKUP_FIELD = "lookup_field";
public static final String INTEGRATION_FORM = "integration_form";

public static final String WIDGET = "Widget";
public static final String CUSTOMAPI = "CustomAPI";

/**
 * Maps integer codes to the workflow group strings. Several codes share a group: 1 and 6 both give
 * "form_workflows", 3 and 4 give "schedules", and 11 to 13 give "batch_workflow". Codes with no
 * entry, such as 9, make get return null, so callers must handle a missing group.
 */
public static Map<Integer, String> WORKFLOW_REFERENCE_MAP = new HashMap<Integer, String>();

static{
// Every put must come before the wrap at the end of this block, because the read-only view throws
// UnsupportedOperationException on put.
WORKFLOW_REFERENCE_MAP.put(1, FORM_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(6, FORM_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(2, APPROVAL_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(3, SCHEDULE_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(4, SCHEDULE_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(5, CUSTOM_ACTION_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(7, PAYMENT_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(8, PRE_ON_COMMIT);
WORKFLOW_REFERENCE_MAP.put(10, BLUEPRINT_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(11, BATCH_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(12, BATCH_WORKFLOW);
WORKFLOW_REFERENCE_MAP.put(13, BATCH_WORKFLOW);
// Replaces the field with a read-only view. The backing HashMap is reachable only through this
// view, so its twelve entries stay fixed after class initialisation.
WORKFLOW_REFERENCE_MAP = Collections.unmodifiableMap(WORKFLOW_REFERENCE_MAP);
}
  

	
	  /**
	   * Template kinds; valueOf on this enum is case-sensitive and throws IllegalArgumentException
	   * for any text other than COMMON_MAP or C5BUILDER.
	   */
	  public static enum REFERENCE_TEMPLATE_TYPE {

		COMMON_MAP, 
		C5BUILDER
	  }
	  
	 
	  /**
	   * Eighteen categories. Code that stores or compares them by name() depends on the exact
	   * spelling of each constant, and inserting or reordering values shifts the ordinal() of
	   * every later one.
	   */
	  public static enum References_Category {

		FIELDTYPECHANGE, SCRIPTCOMPONENT, FIELDDELETION, FIELDRENAME, ENCRYPTION, FORMDELETION, REPORTDELETION, PAGEDELETION, APPDELETION, FUNCTIONDELETION, STAGEDELETION, STAGEREMOVAL, 
		TRANSITIONDELETION, SYSTEM_FIELDS_REF, WIDGETDELETETION, PRESETDELETION, BLUEPRINTDELETION,VARIABLEDELETION
	  }
	
}
