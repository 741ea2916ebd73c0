/*
 * Collects the string keys that name workflow JSON fields, the guidance texts that tell a language
 * model how to fill each field on add or update, and the bean setter names paired with those
 * fields. ReportWorkflowProperty combines a key, a setter name and a description into each
 * registered property, and ReportWorkflowAIEditImpl reads incoming JSON by these keys. A small
 * enum maps form kinds to fixed strings.
 */
package com.zoho.creator.edit.workflow.aiservice.property;

public class AppWorkflowPropertyConstants 
{
	//JSON Property values
	public static final String NEW_DISPLAY_NAME = "new_display_name";
	
	public static final String NEW_LINK_NAME = "new_link_name";
	public static final String DISPLAY_NAME = "display_name";
	public static final String LINK_NAME = "link_name";
	public static final String FORM_LINK_NAME = "form_link_name";
	/**
	 * Unlike the other snake_case keys, this key is camelCase, so JSON producers must use it
	 * exactly as written.
	 */
	public static final String APP_LINK_NAME = "appLinkName";
	public static final String STATUS = "status";
	public static final String DESCRIPTION = "description";
	
	public static final String WORKFLOW_TYPE = "workflow_type";
	public static final String RECORD_EVENT_TYPE = "record_event";
	
	public static final String GROUP_LIST = "group_list";
	public static final String COMPONENT_STATUS = "component_status";
	public static final String SCRIPT_CONTENT = "script_content";
	public static final String FORM_TYPE = "form_type";
	
	/**
	 * The ADD/UPDATE descriptions below are sent as guidance text, so they state what to send when
	 * adding a workflow and when updating one.
	 */
	public static final String LINK_NAME_DESC = "The unique name of the form workflow. "
			+ "In case of update can fetch the linkName from ";		
	public static final String DISPLAY_NAME_DESC = "Human-readable workflow name. "
	        + "On ADD generate from purpose. "
	        + "On UPDATE set only if user requests rename, otherwise null.";

	public static final String STATUS_DESC = "Workflow active state. "
	        + "On ADD always true. "
	        + "On UPDATE set only if user explicitly enables or disables.";

	public static final String DESCRIPTION_DESC = "Behavior identifier for ADD/UPDATE matching. "
	        + "Summarize the entire workflow. "
	        + "Reuse existing value on UPDATE if behavior unchanged.";
	public static final String GROUP_LIST_DESC = "Its required only in case of update workflow, this property will be available in get-form-workflows-tool";
	public static final String COMPONENT_STATUS_DESC = "Operation type: Added (new workflow) or Modified (existing workflow).";
	public static final String FORM_TYPE_DESC = "get form type from get_forms_tool";
	
	/**
	 * Each SET_ value is a setter method name that is passed with its key when a property is
	 * registered, e.g. LINK_NAME is paired with setWorkflowLinkName.
	 */
	public static final String SET_LINK_NAME = "setWorkflowLinkName"; 
	public static final String SET_DISPLAY_NAME = "setWorkflowDisplayName";
	public static final String SET_WORKFLOW_STATUS = "setWorkflowStatus";
	public static final String SET_WORKFLOW_DESCRIPTION = "setWorkflowDescription";
	public static final String SET_GROUP = "setGroup";
	public static final String SET_RECORD_EVENT = "setRecordEvent";
	public static final String SET_WORKFLOW_TYPE = "setWorkflowType";
	public static final String SET_FORM_TYPE = "setFormType";
	/**
	 * Each constant stores a fixed string returned by getFormType; NORMAL_FORM uses an underscore
	 * while the other two contain a space, so comparisons must use these exact strings.
	 */
	public enum FormType						
		{														
			NORMAL_FORM("normal_form"),									
			INTEGRATION_FORM("integration form"),				
			STATELESS_FORM("stateless form");

		private final String formType;

		FormType(String formType) 
		{
			this.formType = formType;
		}

		public String getFormType() 
		{
			return formType;
		}
	}
	
	public static final String COMPONENT_TYPE = "componentType";
	public static final String ACTION = "action";
	/**
	 * Holds the same text as STATUS, so both constants resolve to the one key status in any JSON
	 * object.
	 */
	public static final String RESULT_STATUS = "status";
	
	public static final String SUCCESS = "success";
}
