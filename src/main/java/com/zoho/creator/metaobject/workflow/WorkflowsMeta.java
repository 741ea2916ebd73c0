/*
 * Declares read access to an application's workflow metadata: workflows, their actions and groups,
 * custom and form events, payment configuration, form button workflows and events; single getters
 * return one entity, while Iterator getters return sets, some narrowed by a BeanPredicate, ordered
 * by a SortColumn, or both.
 */
package com.zoho.creator.metaobject.workflow;

import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;

import java.util.Iterator;

public interface WorkflowsMeta {
	public App_Workflows getAppWorkflowsEntity();
	/**
	 * Actions are looked up either by an actionType string or, in the next overload, by a Long
	 * actionId.
	 */
	public App_Workflow_Actions getAppWorkflowActionsEntity(String actionType);
	public App_Workflow_Actions getAppWorkflowActionsEntity(Long actionId);
	public com.zoho.creator.entitymodel.appcreator.Workflow_Integration_Action getWorkflowIntegrationActionEntity(Long actionId);
	public Iterator<App_Workflow_Actions> getAppWorkflowActionsEntities(BeanPredicate predicate);
	public Iterator<App_Workflow_Actions> getAppWorkflowActionsEntities(SortColumn sortColumn);
	/**
	 * Combines a predicate filter with a sort order; the two single-argument overloads above take
	 * one or the other.
	 */
	public Iterator<App_Workflow_Actions> getAppWorkflowActionsEntities(BeanPredicate predicate, SortColumn sortColumn);
	public App_Workflow_Groups getAppWorkflowGroupsEntity(String groupName);
	public App_Workflow_Groups getAppWorkflowGroupsEntity(Long groupId);
	public Iterator<App_Workflow_Groups> getAppWorkflowGroupsEntities(BeanPredicate predicate);
	public Iterator<App_Workflow_Groups> getAppWorkflowGroupsEntities(SortColumn sortColumn);
	public App_Workflow_Custom_Events getAppWorkflowCustomEventsEntity();
	public App_Workflow_Form_Events getAppWorkflowFormEventsEntity();
	public Payment_Config getPaymentConfigEntity();
	public Iterator<Form_Button_Workflow> getFormButtonWorkflowEntities();
	public ZC_Event getZCEventEntity();
	public Iterator<App_Workflows> getAppWorkflowsEntities();
	public Iterator<App_Workflows> getAppWorkflowsEntities(BeanPredicate predicate);
	public Iterator<App_Workflow_Events> getAppWorkflowEventsEntities(int hidenFormEvent);
	/**
	 * Takes no predicate or sort column, unlike the group overloads above that narrow or order the
	 * result.
	 */
	public Iterator<App_Workflow_Groups> getAllAppWorkflowGroupsEntities();
}
