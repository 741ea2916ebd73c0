/*
 * Loads an application's workflows, their event rows and its functions into one EntityDataSet at
 * construction, then serves every lookup by filtering that set in memory. Loading follows a fixed
 * order: workflows first, then the event tables keyed by the workflow ids just read, then
 * functions with their joined tables. getWorkflows(formId, eventType, status) links the two
 * levels, using event rows to find workflow ids and then reading those workflows. Any
 * EntityConstructionException while loading is rethrown as a RuntimeException.
 */
package com.zoho.creator.metaobject.application;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.NameSpace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AppWorkflowMetaImpl implements AppWorkflowMeta {

	private EntityDataSet eds;

	static AppWorkflowMeta getInstance(Long applicationId) {
		return new AppWorkflowMetaImpl(applicationId);
	}

	private AppWorkflowMetaImpl(Long applicationId) {
		this.eds = fetchAllQueries(applicationId);
	}

	@SuppressWarnings("unchecked")
	private EntityDataSet fetchAllQueries(Long applicationId) {
		EntityDataSet eds = new EntityDataSet();
		try {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
			selectQuery.addSelectColumn(new Column("App_Workflows", "*"));
			selectQuery.setCriteria(new Criteria(new Column("App_Workflows", "APPLICATION_ID"), applicationId, 0));
			// This fill must run before the event queries, because their criteria need the
			// workflow ids it loads.
			eds.fill(selectQuery);

			List<Long> workflowIds = new ArrayList<Long>();
			Iterator<App_Workflows> workflowsItr = eds.getEntities("App_Workflows");
			while (workflowsItr.hasNext()) {
				App_Workflows workflow = workflowsItr.next();
				workflowIds.add(workflow.getWorkflowId());
			}
			// With no workflows, both event queries are skipped, so no criteria are built from an
			// empty id array and the data set holds no event rows.
			if (!workflowIds.isEmpty()) {
				List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
				selectQuery = new SelectQueryImpl(new Table("App_Workflow_Events"));
				selectQuery.addSelectColumn(new Column("App_Workflow_Events", "*"));
				// Both event tables are matched against the full array of workflow ids collected
				// above.
				selectQuery.setCriteria(new Criteria(new Column("App_Workflow_Events", "WORKFLOW_ID"), workflowIds.toArray(), 8));
				selectQueryList.add(selectQuery);
				
				selectQuery = new SelectQueryImpl(new Table("App_Workflow_Form_Events"));
				selectQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "*"));
				selectQuery.setCriteria(new Criteria(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"), workflowIds.toArray(), 8));
				selectQueryList.add(selectQuery);
				
				eds.fill(selectQueryList);
			}
			selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(1));
			selectQuery.addJoin(Custom_Workflow.getReversedNamespaceIdJoin(1));
			selectQuery.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0));
			eds.fill(selectQuery);

			return eds;
		}
		catch(EntityConstructionException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public App_Workflows getWorkflowEntity(String workflowName) {
		// Returns the first workflow whose link name matches, or null when none does; later
		// matches are ignored.
		Iterator<App_Workflows> wfComponents = eds.getEntities(App_Workflows.linkNameEqual(workflowName));
		return wfComponents.hasNext() ? wfComponents.next() : null;
	}

	@Override
	public App_Workflows getWorkflowEntity(Long workflowId) {
		// Follows the same first-match-or-null rule as the link-name lookup.
		Iterator<App_Workflows> wfComponents = eds.getEntities(App_Workflows.workflowIdEqual(workflowId));
		return wfComponents.hasNext() ? wfComponents.next() : null;
	}

	@Override
	public Iterator<App_Workflows> getWorkflowsFromType(int workflowType) {
		return eds.getEntities(App_Workflows.typeEqual(workflowType));
	}

	@Override
	public Iterator<App_Workflows> getWorkflows(List<Integer> workflowTypes) {
		// Matches any workflow whose type appears in the given list.
		return eds.getEntities(App_Workflows.typeIn(workflowTypes));
	}

	@Override
	public Iterator<App_Workflows> getWorkflows(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}

	@Override
	public Iterator<App_Workflows> getWorkflows(BeanPredicate predicate, SortColumn sortColumn) {
		return eds.getEntities(predicate, sortColumn);
	}

	@Override
	public Iterator<App_Workflows> getWorkflows() {
		return eds.getEntities("App_Workflows");
	}

	@Override
	public Iterator<App_Workflows> getWorkflows(Long formId, int eventType, Integer status) throws Exception {
		List<Long> workflowIds = new ArrayList<>();
		BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflow_Events.formIdEqual(formId), App_Workflow_Events.eventTypeEqual(eventType)});
		Iterator<App_Workflow_Events> wfEvents = eds.getEntities(predicate);
		while (wfEvents.hasNext()) {
			App_Workflow_Events wfEvent = wfEvents.next();
			workflowIds.add(wfEvent.getWorkflowId());
		}
		if (status != null) {
			predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflows.workflowIdIn(workflowIds), App_Workflows.statusEqual(status)});
		}
		else {
			predicate = App_Workflows.workflowIdIn(workflowIds);
		}
		Iterator<App_Workflows> workflowsIter = eds.getEntities(predicate);
		// Replaces a null iterator from the data set with an empty one, so callers always receive
		// something to iterate.
		return workflowsIter != null ? workflowsIter : Collections.emptyIterator();
	}

	@Override
	public Iterator<App_Workflow_Events> getAppWorkflowEvents(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}

	@Override
	public Application_Functions getFunction(Long functionId) {
		return (Application_Functions) eds.getEntity(Application_Functions.functionIdEqual(functionId));
	}

	@Override
	public Iterator<Application_Functions> getFunctions() {
		return eds.getEntities("Application_Functions");
	}

	@Override
	public boolean hasFunctions() {
		// Reuses getFunctions and only checks whether it yields a first row.
		return getFunctions().hasNext();
	}
	
	@Override
	public boolean hasCloudFunctions() {
		// True when any loaded Custom_Workflow row has a language other than 0.
		return eds.getEntities(Custom_Workflow.languageNotEqual(0)).hasNext();
	}

	@Override
	public Custom_Workflow getFunctionRow(Long functionId) {
		return (Custom_Workflow) eds.getEntity(Custom_Workflow.functionIdEqual(functionId));
	}

	@Override
	public Iterator<Custom_Workflow> getFunctionRow(String functionName) {
		return eds.getEntities(Custom_Workflow.functionNameEqual(functionName));
	}

	@Override
	public String getFunctionNameSpace(Long nameSpaceId) {
		// Reads the NAMESPACE column directly from the matching NameSpace row in the loaded set.
		return (String) eds.getEntity(NameSpace.namespaceIdEqual(nameSpaceId)).get("NAMESPACE");
	}

	@Override
	public Integer getFunctionLanguage(Long functionId) {
		// Delegates to the id-based getFunctionRow and returns that row's language.
		return getFunctionRow(functionId).getLanguage();
	}

}
