/*
 * Read access to an application's workflows, their event rows and its functions. Lookups work by
 * link name, id, type, form event, or a caller's BeanPredicate.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;

import java.util.Iterator;
import java.util.List;

public interface AppWorkflowMeta {

	App_Workflows getWorkflowEntity(String workflowName);

	App_Workflows getWorkflowEntity(Long workflowId);

	Iterator<App_Workflows> getWorkflowsFromType(int workflowType);

	Iterator<App_Workflows> getWorkflows(List<Integer> workflowType);

	Iterator<App_Workflows> getWorkflows(BeanPredicate predicate);

	Iterator<App_Workflows> getWorkflows(BeanPredicate predicate, SortColumn sortColumn);

	Iterator<App_Workflows> getWorkflows();

	boolean hasFunctions();
	
	boolean hasCloudFunctions();

	/**
	 * Finds workflows through event rows that match the form and event type; a null status means
	 * no status filter.
	 */
	Iterator<App_Workflows> getWorkflows(Long formId, int eventType, Integer status) throws Exception;

	Iterator<App_Workflow_Events> getAppWorkflowEvents(BeanPredicate beanPredicate);

	Application_Functions getFunction(Long functionId);

	Iterator<Application_Functions> getFunctions();

	Custom_Workflow getFunctionRow(Long functionId);

	Iterator<Custom_Workflow> getFunctionRow(String functionName);

	/**
	 * Returns the NAMESPACE value of the namespace row with the given id.
	 */
	String getFunctionNameSpace(Long nameSpaceId);

	Integer getFunctionLanguage(Long functionId);

}
