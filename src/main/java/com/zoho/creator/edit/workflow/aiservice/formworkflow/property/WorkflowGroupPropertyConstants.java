/*
 * Identifiers for workflow-group fields; HAS_CRITERIA, CRITERIA and ACTION_LIST key the three
 * entries built in WorkflowGroupProperty.
 */
package com.zoho.creator.edit.workflow.aiservice.formworkflow.property;

public class WorkflowGroupPropertyConstants {
    public static final String NEW_LINK_NAME = "new_link_name";
    public static final String LINK_NAME = "link_name";
    public static final String HAS_CRITERIA = "has_criteria";
    public static final String CRITERIA = "criteria";
    public static final String ACTION_LIST = "action_list";
}
