/*
 * Defines the fields an LLM agent can set on a report workflow. Each field is an LLMProperty built
 * once in a static block with its value type, setter method name, description and add/update
 * requirements. Each constructor call records the instance in the shared PROPERTIES map under its
 * identifier, so the map is filled when the class is first initialized. A repeated identifier
 * would replace the earlier entry.
 */
package com.zoho.creator.edit.workflow.aiservice.reportworkflow.property;

import static com.zoho.creator.edit.workflow.aiservice.reportworkflow.property.ReportWorkflowPropertyConstants.*;

import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.llm_interface.agent.LLMProperty;
import com.zoho.llm_interface.bean.workflow.WorkflowConstants;

import java.util.HashMap;

public class ReportWorkflowProperty extends LLMProperty<ReportWorkflowProperty>
{
  public ReportWorkflowProperty(String methodNameIdentifier, Class<?> dataType, String methodName, String description) 
  {
    super(methodNameIdentifier, (Class) dataType, methodName, description);
    // Registering in the constructor puts each property in the lookup map as soon as it is built,
    // with no separate add step.
    PROPERTIES.put(methodNameIdentifier, this);  
  }
  /**
   * This field sits above the static blocks, so Java's textual initialization order creates the
   * map before any constructor puts into it; below them, the first put would throw a
   * NullPointerException.
   */
  public static final HashMap<String, LLMProperty<?>> PROPERTIES = new HashMap<String, LLMProperty<?>>();

  static
  {
    ReportWorkflowProperty linkName = new ReportWorkflowProperty(LINK_NAME, String.class,SET_LINK_NAME,
        LINK_NAME_DESC);
    linkName.setRequiredForAdd(true);
    linkName.setRequiredForUpdate(true);
    // Accepts 2 to 50 characters that start with a letter and end with a letter or digit, so
    // "ab_1" passes while "a" and "1ab" fail.
    linkName.setAllowedValuesRegex("^[a-zA-Z][a-zA-Z0-9_]{0,48}[a-zA-Z0-9]$");
  }

  static
  {
    ReportWorkflowProperty displayName=new ReportWorkflowProperty(DISPLAY_NAME,String.class,SET_DISPLAY_NAME,
        DISPLAY_NAME_DESC);
    displayName.setRequiredForAdd(true);
    displayName.setRequiredForUpdate(false);
    // Accepts any 1 to 50 characters other than line terminators.
    displayName.setAllowedValuesRegex("^.{1,50}$");
  }
  

  static
  {
    ReportWorkflowProperty formWorkflowStatus = new ReportWorkflowProperty("component_status", String.class, null, "The Status of the "
        + "Form workflow operation");
    formWorkflowStatus.setRequiredForAdd(true);
    formWorkflowStatus.setRequiredForUpdate(true);
	  // Limits the status to the string forms of ADDED and MODIFIED.
	  formWorkflowStatus.setAllowedValues(new String[] { ComponentMetadataConstants.ComponentStatus.ADDED.getStringValue(), ComponentMetadataConstants.ComponentStatus.MODIFIED.getStringValue()});
  }


  
  static
  {
    ReportWorkflowProperty workflowType = new ReportWorkflowProperty(WORKFLOW_TYPE, WorkflowConstants.WorkflowType.class, SET_WORKFLOW_TYPE, "Specifies the type of workflow.");
    workflowType.setRequiredForAdd(true);
    workflowType.setRequiredForUpdate(true);
  }

  static
  {
    ReportWorkflowProperty recordEventType = new ReportWorkflowProperty(RECORD_EVENT_TYPE, WorkflowConstants.RecordEventType.class, SET_RECORD_EVENT, RECORD_EVENT_TYPE_DESC);
    recordEventType.setRequiredForAdd(true);
    recordEventType.setRequiredForUpdate(true);
  }

  static
  {
    ReportWorkflowProperty workflowStatus=new ReportWorkflowProperty(STATUS,Boolean.class,SET_WORKFLOW_STATUS,
        STATUS_DESC);
    workflowStatus.setRequiredForAdd(true);
    workflowStatus.setRequiredForUpdate(false);
    workflowStatus.setAllowedValues(new String[]{"true","false"});
  }

  static
  {
    ReportWorkflowProperty workflowDescription=new ReportWorkflowProperty(DESCRIPTION,String.class,SET_WORKFLOW_DESCRIPTION,
        DESCRIPTION_DESC);
    workflowDescription.setRequiredForAdd(true);
    workflowDescription.setRequiredForUpdate(true);
  }
  
  
	static 
	{
		ReportWorkflowProperty groupsListProp = new ReportWorkflowProperty(GROUP_LIST, String.class, SET_GROUP , GROUP_LIST_DESC);
		groupsListProp.setRequiredForAdd(false);
		// Required only on update, so an add may omit it.
		groupsListProp.setRequiredForUpdate(true);
	}

  
 
}
