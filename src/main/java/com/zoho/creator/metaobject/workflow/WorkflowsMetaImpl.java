/*
 * Loads workflow metadata from the database into one EntityDataSet and serves read-only lookups
 * over it, either for a single workflow by id or for all workflows of an application, optionally
 * narrowed to one form. The constructor picks the scope, runs one joined query and fixes both
 * fields, which no later method changes. Each accessor belongs to one scope: single-workflow
 * getters log a SEVERE message when called on a form-scoped instance, and the plural workflow
 * getters log when called on a single-workflow instance. After logging, each still answers from
 * whatever the data set holds.
 */
package com.zoho.creator.metaobject.workflow;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Form_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.FormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Button_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Workflows;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.entitymodel.appcreator.SubFormField_Workflows;
import com.zoho.creator.entitymodel.appcreator.Workflow_Integration_Action;
import com.zoho.creator.entitymodel.appcreator.ZC_Event;

import java.util.Arrays;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkflowsMetaImpl implements WorkflowsMeta {
	
	/**
	 * Holds the rows of every joined table, filled once by the constructor; each accessor reads
	 * from it by table name, predicate or entity key.
	 */
	private EntityDataSet eds;
	/**
	 * Records which fetch built the data set, so each accessor can tell whether it was called on
	 * the matching scope.
	 */
	private boolean isSingleWorkflow;
	
	/**
	 * Single-workflow scope: the data set holds only the rows reachable from this one workflow id.
	 */
	protected WorkflowsMetaImpl(Long workflowId) {
		this.eds = fetchAllQueriesForWorkflow(workflowId);
		isSingleWorkflow = true;
	}
	
	/**
	 * Form or application scope; a null formId widens the load to every workflow of the
	 * application.
	 */
	protected WorkflowsMetaImpl(Long formId, Long applicationId, boolean isExport) {
		this.eds = fetchAllQueriesForForm(formId, applicationId, isExport);
		isSingleWorkflow = false;
	}
	
	private EntityDataSet fetchAllQueriesForWorkflow(Long workflowId) {
			
		EntityDataSet eds = new EntityDataSet();
		SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "*"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Events", "*"));
		wfQuery.addSelectColumn(new Column("Form_Workflows", "*"));
		wfQuery.addSelectColumn(new Column("FormField_Workflows", "*"));
		wfQuery.addSelectColumn(new Column("SubFormField_Workflows", "*"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "*"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Custom_Events", "*"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "*"));
		wfQuery.addSelectColumn(new Column("Form_Button_Workflow", "*"));
		wfQuery.addSelectColumn(new Column("Payment_Config", "*"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "*"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "*"));
		wfQuery.addSelectColumn(new Column("Workflow_Integration_Action", "*"));
		// Only these three ZC_Event columns are loaded, so ZC_Event entities from this data set
		// carry no other fields.
		wfQuery.addSelectColumn(new Column("ZC_Event", "EVENT_ID"));
		wfQuery.addSelectColumn(new Column("ZC_Event", "ACTIVE_STATUS"));
		wfQuery.addSelectColumn(new Column("ZC_Event", "IS_SCHEDULE_MIGRATED"));
		
		// Each join hangs a table off App_Workflows or off a joined child, so one query returns
		// the workflow with its events, groups, actions, action fields and integration actions
		// together.
		wfQuery.addJoin(App_Workflows.getReversedApplicationIdJoin(1));
		wfQuery.addJoin(App_Workflow_Events.getWorkflowIdJoin(1));
		wfQuery.addJoin(Form_Workflows.getWorkflowIdJoin(1));
		wfQuery.addJoin(FormField_Workflows.getWorkflowIdJoin(1));
		wfQuery.addJoin(SubFormField_Workflows.getWorkflowIdJoin(1));
		wfQuery.addJoin(App_Workflow_Groups.getWorkflowIdJoin(1));
		wfQuery.addJoin(App_Workflow_Custom_Events.getWorkflowIdJoin(1));
		wfQuery.addJoin(App_Workflow_Form_Events.getWorkflowIdJoin(1));
		wfQuery.addJoin(Form_Button_Workflow.getWorkflowIdJoin(1));
		wfQuery.addJoin(Payment_Config.getWorkflowIdJoin(1));
		wfQuery.addJoin(App_Workflow_Actions.getGroupIdJoin(1));
		wfQuery.addJoin(App_Workflow_Action_Fields.getActionIdJoin(1));
		wfQuery.addJoin(Workflow_Integration_Action.getWorkflowActionIdJoin(1));
		wfQuery.addJoin(ZC_Event.getWorkflowIdJoin(1));
		
		// Restricts the whole joined result to rows belonging to the requested workflow id.
		wfQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Workflows", "WORKFLOW_ID"), workflowId, 0));
		
		try {
			eds.fill(wfQuery);
			
			// An unknown id is only logged, with an exception attached for its stack trace;
			// nothing is thrown, so the empty data set makes the single-entity getters return
			// null.
			if (!eds.hasEntityType("App_Workflows")) {
				String errMsg = String.format("Missing Meta Object:: Workflow doesn't exist for id %s", workflowId);
				LOGGER.log(Level.SEVERE, errMsg, new Exception(errMsg));
			}
		}
		catch(EntityConstructionException ece) {
			// Fill failures surface as unchecked exceptions, so the constructor fails rather than
			// leaving a half-filled instance.
			throw new RuntimeException(ece);
		}
		
		// Sorting after the fill sets the iteration order that getters without their own
		// SortColumn return, by SEQUENCE_NUMBER for workflows, groups and actions.
		eds.sortEntities("App_Workflows", new SortColumn("App_Workflows", "SEQUENCE_NUMBER", true));
		eds.sortEntities("App_Workflow_Groups", new SortColumn("App_Workflow_Groups", "SEQUENCE_NUMBER", true));
		eds.sortEntities("App_Workflow_Actions", new SortColumn("App_Workflow_Actions", "SEQUENCE_NUMBER", true));
		return eds;
	}
	
	private EntityDataSet fetchAllQueriesForForm(Long formId, Long applicationId, boolean isExport) {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
		// A null table name with "*" selects every column of every joined table, in place of the
		// per-table list used for a single workflow.
		wfQuery.addSelectColumn(new Column(null, "*"));
		wfQuery.addJoin(App_Workflows.getReversedApplicationIdJoin(1));
		wfQuery.addJoin(App_Workflow_Events.getWorkflowIdJoin(1));
		wfQuery.addJoin(App_Workflow_Groups.getWorkflowIdJoin(1));
		wfQuery.addJoin(App_Workflow_Actions.getGroupIdJoin(1));
		wfQuery.addJoin(App_Workflow_Action_Fields.getActionIdJoin(1));
		wfQuery.addJoin(Workflow_Integration_Action.getWorkflowActionIdJoin(1));
		
		// Example: applicationId 5 with formId null keeps every workflow of application 5; with
		// formId 9 it also requires App_Workflow_Events.FORM_ID equal to 9.
		Criteria cri = new Criteria(Column.getColumn("App_Workflows", "APPLICATION_ID"), applicationId, 0);
		cri = formId != null ? cri.and(new Criteria(Column.getColumn("App_Workflow_Events", "FORM_ID"), formId, 0)) : cri;
		if(isExport) {
			// on export, leave out workflows of type 8 and actions of type 17
			cri = formId != null ? cri.and(new Criteria(Column.getColumn("App_Workflows", "TYPE"), 8, 1)) : cri;
			// The action-type condition applies whether or not formId is given.
			cri = cri.and(new Criteria(Column.getColumn("App_Workflow_Actions", "TYPE"), 17, 1));
		}
		wfQuery.setCriteria(cri);
		
		try {
			eds.fill(wfQuery);
		}
		catch(EntityConstructionException ece) {
			throw new RuntimeException(ece);
		}
		// Unlike the single-workflow fetch, this data set is not sorted here, so callers needing
		// an order must pass a SortColumn or sort the results themselves.
		return eds;
	}
	
	/**
	 * Being static, it is set at class initialization, before any constructor runs, so the fetch
	 * methods can log through it.
	 */
	private static final Logger LOGGER = Logger.getLogger(WorkflowsMetaImpl.class.getName());

	@Override
	public App_Workflows getAppWorkflowsEntity() {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowsEntity()");
		}
		Iterator<App_Workflows> iter = eds.getEntities("App_Workflows");
		// Returns the first workflow in SEQUENCE_NUMBER order, or null when the id matched no row.
		return iter.hasNext() ? iter.next() : null;
	}

	@Override
	public App_Workflow_Actions getAppWorkflowActionsEntity(String taskName) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowActionsEntity(String)");
		}
		// Looks up an action of the loaded workflow by link name through a predicate over the data
		// set.
		return (App_Workflow_Actions)eds.getEntity(App_Workflow_Actions.linkNameEqual(taskName));
	}

	@Override
	public App_Workflow_Actions getAppWorkflowActionsEntity(Long id) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowActionsEntity(Long)");
		}
		// Looks up an action by its action id among the actions loaded for this workflow.
		return (App_Workflow_Actions)eds.getEntity(App_Workflow_Actions.actionIdEqual(id));
	}
	
	@Override
	public Workflow_Integration_Action getWorkflowIntegrationActionEntity(Long id) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getWorkflowIntegrationActionEntity(Long)");
		}
		// A null id returns null without touching the data set; otherwise the entity key is built
		// from the unboxed id.
		return id != null ? (Workflow_Integration_Action)eds.getEntity("Workflow_Integration_Action", new Workflow_Integration_Action.WorkflowIntegrationActionEntityKey(id.longValue())) : null;
	}

	@Override
	public Iterator<App_Workflow_Actions> getAppWorkflowActionsEntities(BeanPredicate bp) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowActionsEntities(BeanPredicate)");
		}
		// The entity type searched comes from the predicate itself, not from a table name.
		return eds.getEntities(bp);
	}

	@Override
	public Iterator<App_Workflow_Actions> getAppWorkflowActionsEntities(SortColumn sc) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowActionsEntities(SortColumn)");
		}
		// The given SortColumn orders this result and overrides the order set after the fill.
		return eds.getEntities("App_Workflow_Actions", sc);
	}

	@Override
	public Iterator<App_Workflow_Actions> getAppWorkflowActionsEntities(BeanPredicate bp, SortColumn sc) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowActionsEntities(BeanPredicate, SortColumn)");
		}
		return eds.getEntities(bp, sc);
	}

	@Override
	public App_Workflow_Groups getAppWorkflowGroupsEntity(String taskLinkName) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowGroupsEntity(String)");
		}
		// Finds a group of the loaded workflow by its link name.
		return (App_Workflow_Groups)eds.getEntity(App_Workflow_Groups.linkNameEqual(taskLinkName));
	}

	@Override
	public App_Workflow_Groups getAppWorkflowGroupsEntity(Long criteriaExpressionId) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowGroupsEntity(Long)");
		}
		// Wraps the single id in a one-element list to reuse the IN predicate, then returns the
		// first matching group or null.
		Iterator<App_Workflow_Groups> iter = eds.getEntities(App_Workflow_Groups.criteriaIdIn(Arrays.asList(criteriaExpressionId)));
		return iter.hasNext() ? iter.next() : null;
	}

	@Override
	public Iterator<App_Workflow_Groups> getAppWorkflowGroupsEntities(BeanPredicate bp) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowGroupsEntities(BeanPredicate)");
		}
		return eds.getEntities(bp);
	}

	@Override
	public Iterator<App_Workflow_Groups> getAppWorkflowGroupsEntities(SortColumn sc) {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowGroupsEntities(SortColumn)");
		}
		// Returns every loaded group, ordered by the given SortColumn.
		return eds.getEntities("App_Workflow_Groups", sc);
	}
	
	@Override
	public App_Workflow_Custom_Events getAppWorkflowCustomEventsEntity(){
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowCustomEventsEntity()");
		}
		Iterator<App_Workflow_Custom_Events> iter = eds.getEntities("App_Workflow_Custom_Events");
		// Returns the first custom-event row or null when the workflow has none.
		return iter.hasNext() ? iter.next() : null;
	}
	
	@Override
	public App_Workflow_Form_Events getAppWorkflowFormEventsEntity() {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowFormEventsEntity()");
		}
		Iterator<App_Workflow_Form_Events> iter = eds.getEntities("App_Workflow_Form_Events");
		// Returns the first form-event row or null when the workflow has none.
		return iter.hasNext() ? iter.next() : null;
	}
	
	@Override
	public Payment_Config getPaymentConfigEntity() {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getPaymentConfigEntity()");
		}
		Iterator<Payment_Config> iter = eds.getEntities("Payment_Config");
		// Returns the first payment-config row or null when the workflow has none.
		return iter.hasNext() ? iter.next() : null;
	}
	
	@Override
	public Iterator<Form_Button_Workflow> getFormButtonWorkflowEntities() {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getFormButtonWorkflowEntities()");
		}
		// Returns every loaded button row, since one workflow can join several of them.
		return eds.getEntities("Form_Button_Workflow");
	}
	
	@Override
	public ZC_Event getZCEventEntity() {
		if(!isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getZCEventEntity()");
		}
		Iterator<ZC_Event> iter = eds.getEntities("ZC_Event");
		// Returns the first event row, carrying only the three columns selected in the fetch, or
		// null when there is none.
		return iter.hasNext() ? iter.next() : null;
	}
	
	@Override
	public Iterator<App_Workflows> getAppWorkflowsEntities() {
		// The guard is reversed here: these getters belong to the form or application scope and
		// log when called on a single-workflow instance.
		if(isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowsEntities()");
		}
		// Returns the workflows matched by the form or application query, in the data set's own
		// order, since that fetch does not sort.
		return eds.getEntities("App_Workflows");
	}
	
	@Override
	public Iterator<App_Workflows> getAppWorkflowsEntities(BeanPredicate bp) {
		if(isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowsEntities(BeanPredicate)");
		}
		// Filters the loaded workflows by a caller-supplied predicate.
		return eds.getEntities(bp);
	}
	@Override
	public Iterator<App_Workflow_Events> getAppWorkflowEventsEntities(int formEventType) {
		if(isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAppWorkflowEventsEntities(int)");
		}
		// The int is boxed so it can be compared against the event-type field of the loaded
		// workflow events.
		return eds.getEntities(App_Workflow_Events.eventTypeEqual(Integer.valueOf(formEventType)));
	}
	
	@Override
	public Iterator<App_Workflow_Groups> getAllAppWorkflowGroupsEntities() {
		if(isSingleWorkflow) {
			LOGGER.log(Level.SEVERE, "Illegal invocation of method getAllAppWorkflowGroupsEntities()");
		}
		// Returns the groups of every workflow loaded for the form or application, not just one
		// workflow's groups.
		return eds.getEntities("App_Workflow_Groups");
	}
	
}
