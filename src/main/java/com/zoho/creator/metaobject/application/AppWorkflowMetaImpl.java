/*
 * Snapshots one application's workflows, their event rows, and its functions with their linked
 * rows into a single in-memory entity data set during construction, then answers every lookup and
 * predicate query from it. fetchAllQueries fills the set in three steps: workflows first, then
 * events filtered by the workflow IDs just loaded, then functions with two joins. The getters
 * never query again, so results reflect the state at construction. Some getters combine tables, as
 * getWorkflows by form does with events and workflows.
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
    eds = fetchAllQueries(applicationId);
  }

  private EntityDataSet fetchAllQueries(Long applicationId) {
    EntityDataSet eds = new EntityDataSet();
    try {
      SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Workflows"));
      selectQuery.addSelectColumn(new Column("App_Workflows", "*"));
      selectQuery.setCriteria(new Criteria(new Column("App_Workflows", "APPLICATION_ID"), applicationId, 0));
      eds.fill(selectQuery);
      // The workflow IDs are read back from the data set that was just filled, so this step
      // depends on the first fill having completed.
      List<Long> workflowIds = new ArrayList<>();
      Iterator<App_Workflows> workflowsItr = eds.getEntities("App_Workflows");
      while (workflowsItr.hasNext()) {
        App_Workflows workflow = workflowsItr.next();
        workflowIds.add(workflow.getWorkflowId());
      }
      // With no workflows there can be no matching events, so both event queries are skipped
      // instead of being run with an empty ID list.
      if (!workflowIds.isEmpty()) {
        List<SelectQuery> selectQueryList = new ArrayList<>();
        selectQuery = new SelectQueryImpl(new Table("App_Workflow_Events"));
        selectQuery.addSelectColumn(new Column("App_Workflow_Events", "*"));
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
      // No query here names Custom_Workflow or NameSpace directly, so the rows that
      // getFunctionRow, hasCloudFunctions and getFunctionNameSpace read can only come from these
      // joins.
      selectQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(1));
      selectQuery.addJoin(Custom_Workflow.getReversedNamespaceIdJoin(1));
      selectQuery.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0));
      eds.fill(selectQuery);
      return eds;
    } 
    catch (EntityConstructionException e) {
      // A failure in any of the three fills aborts construction with an unchecked exception.
      throw new RuntimeException(e);
    }
  }

  @Override
  public App_Workflows getWorkflowEntity(String workflowName) {
    Iterator<App_Workflows> wfComponents = eds.getEntities(App_Workflows.linkNameEqual(workflowName));
    // Link-name lookup returns only the first match, or null when no workflow has that name.
    return wfComponents.hasNext() ? wfComponents.next() : null;
  }
	
  @Override
  public App_Workflows getWorkflowEntity(Long workFlowId) {
    return workFlowId!=null ? (App_Workflows) eds.getEntity("App_Workflows", new App_Workflows.AppWorkflowsEntityKey(workFlowId)) : null;
  }

  @Override
  public Iterator<App_Workflows> getWorkflowsFromType(int workflowType) {          
    return eds.getEntities(App_Workflows.typeEqual(workflowType));
  }

  @Override
  public Iterator<App_Workflows> getWorkflows(List<Integer> workflowTypes) {
    return eds.getEntities(App_Workflows.typeIn(workflowTypes));
  }
	
  @Override
  public Iterator<App_Workflows> getWorkflows(BeanPredicate predicate) {
    // The predicate runs against the whole data set, the same call getAppWorkflowEvents uses for
    // event rows, so the caller's predicate decides which table's rows come back.
    return eds.getEntities(predicate);
  }
  
  @Override
  public Iterator<App_Workflows> getWorkflows(BeanPredicate predicate,SortColumn sortColumn) {
    return eds.getEntities(predicate,sortColumn);
  }

  @Override
  public Iterator<App_Workflows> getWorkflows() {
    return  eds.getEntities("App_Workflows");
  }
  
  @Override
  public Iterator<App_Workflows> getWorkflows(Long formId, int eventType, Integer status) throws Exception {
    List<Long> workflowIds = new ArrayList<>();
    // Step one collects the workflow ID of every event row matching both formId and eventType, so
    // the form link is resolved through App_Workflow_Events rather than through the workflows
    // themselves.
    BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflow_Events.formIdEqual(formId), App_Workflow_Events.eventTypeEqual(eventType)});
    Iterator<App_Workflow_Events> wfEvents = eds.getEntities(predicate);
    while (wfEvents.hasNext()) {
      App_Workflow_Events wfEvent = wfEvents.next();
      workflowIds.add(wfEvent.getWorkflowId());
    }
    // Step two keeps the workflows with those IDs and adds the status test only when status is
    // given. For example, formId 5, eventType 2 and a null status return every workflow tied to
    // form 5's type-2 events, whatever its status.
    if (status != null) {
      predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflows.workflowIdIn(workflowIds), App_Workflows.statusEqual(status)});
    }
    else {
      predicate = App_Workflows.workflowIdIn(workflowIds);
    }
    Iterator<App_Workflows> workflowsIter = eds.getEntities(predicate);
    // Falls back to an empty iterator if the data set returns null.
    if (workflowsIter != null) {
      return workflowsIter;
    }
    return Collections.emptyIterator();
  }
	
  @Override
  public Iterator<App_Workflow_Events> getAppWorkflowEvents(BeanPredicate predicate) {
    return eds.getEntities(predicate);
  }
	
  @Override
  public Application_Functions getFunction(Long functionId) {
    return functionId!=null ? (Application_Functions) eds.getEntity("Application_Functions", new Application_Functions.ApplicationFunctionsEntityKey(functionId)) : null;
  }

  @Override
  public Iterator<Application_Functions> getFunctions() {
    return eds.getEntities("Application_Functions");
  }
	
  @Override
  public boolean hasFunctions() {
    return getFunctions().hasNext();
  }
	
  @Override
  public boolean hasCloudFunctions(){
    // True when any loaded Custom_Workflow row has a language value other than 0.
    return eds.getEntities(Custom_Workflow.languageNotEqual(0)).hasNext();
  }
	
  @Override
  public Custom_Workflow getFunctionRow(Long functionId) {
    return functionId!=null ? (Custom_Workflow) eds.getEntity("Custom_Workflow", new Custom_Workflow.CustomWorkflowEntityKey(functionId)) : null;
  }
	
  @Override
  public Iterator<Custom_Workflow> getFunctionRow(String functionName) {
    return eds.getEntities(Custom_Workflow.functionNameEqual(functionName));
  }
	
  @Override
  public String getFunctionNameSpace(Long nameSpaceId) {
    // Reads the NAMESPACE column of the joined NameSpace row and returns it as a String; a null ID
    // gives null.
    return nameSpaceId!=null ? (String) eds.getEntity("NameSpace", new NameSpace.NameSpaceEntityKey(nameSpaceId)).get("NAMESPACE") : null;
  }
	
  @Override
  public Integer getFunctionLanguage(Long functionId) {
    return getFunctionRow(functionId).getLanguage();
  }
	
}
