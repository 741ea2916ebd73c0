package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.MetadataUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.appcreator.wel.welobj.Rule;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.appcreator.wel.welobj.WorkFlowTemplateVariable;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class PopulateDelugeTaskTemplates
{
	DelugevalueObj valueObj = new DelugevalueObj();
	Row nextStatementTableRow = null;
	Row latestTaskRow = null;
	HashMap externalAndWorkflowTaskRowHash = new HashMap();
	Row dummyTaskRowBeforeRule = null;
	HashMap workflowContextHash = null;
	HashMap workflowArgContextHash = new HashMap();
	List workflowArgContextList = new ArrayList();
	Row lastBooleanRegExpRow = null;;
	List dOContextList = new ArrayList();
	HashMap collectionDeclHash = null;

	Row wfTemplatesRow = null;;

	/**
	 * Builds the same workflow unit, template, workflow-template and task-template rows as
	 * addToWorkFlowTemplatesTable, but adds only template variables and NView variables. It adds
	 * no comments, personality or collection variables, annotation group or relvars.
	 */
	private Row addDummyWorkFlowTemplatesTable(WorkFlow workflow,DataObject dataObject) throws Exception
	{
		String fullWorkflowName = workflow.getName();
		String returnType = workflow.getReturnType();
		returnType = WELUtil.getWorkFlowReturnType(returnType);

		String workflowName = CommonUtil.getWorkflowName(fullWorkflowName);
		Row workflowUnitRow = createNewWorkFlow_Unit(dataObject);
		Row workFlowTemplatesRow = updateTemplatesTable(workflowUnitRow, workflowName);
		dataObject.addRow(workFlowTemplatesRow);
		// Kept in a field because later steps in this class attach their rows to the current
		// workflow template.
		wfTemplatesRow = updateWorkFlowTemplatesTable(dataObject,workFlowTemplatesRow,fullWorkflowName,returnType);
		dataObject.addRow(wfTemplatesRow);
		Row taskTemplatesRow = updateTaskTemplatesTable(wfTemplatesRow,workFlowTemplatesRow,true,false);
		dataObject.addRow(taskTemplatesRow);
		HashMap workFlowTemplateVariableHash = workflow.getWorkFlowTemplateVariableHash();
		Iterator iterator = (workFlowTemplateVariableHash.keySet()).iterator();
		// template variables are added in their declaration order
		SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
		while(iterator.hasNext())
		{
			String variableName = (String)iterator.next();
			sortedTasks.put(new Integer(workflow.getWorkFlowTemplateVariablesOrderList().indexOf(variableName)), variableName);
		}
			// Always takes the smallest key, so rows are created in ascending order, and the map
			// ends up empty.
			while(sortedTasks.size() > 0)
			{
				Object key = sortedTasks.firstKey();
				String variableName = (String)sortedTasks.remove(key);
				WorkFlowTemplateVariable workFlowTempVar = (WorkFlowTemplateVariable)workFlowTemplateVariableHash.get(variableName);
				String datatype = workFlowTempVar.getDatatype();
				datatype =  WELUtil.getVariableDatatype(datatype);
				Row updateTemplateVariablesRow = updateTemplateVariables(dataObject,workFlowTemplatesRow,variableName,datatype,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(variableName),false, workFlowTempVar);
				// Keyed by name, so a later variable with the same name replaces the earlier row.
				externalAndWorkflowTaskRowHash.put(variableName,updateTemplateVariablesRow);
			}

		HashMap nViewObjectVariablesHash = workflow.getNViewDeclHash();
		Iterator iteratorNViewDOVars = (nViewObjectVariablesHash.keySet()).iterator();
		while(iteratorNViewDOVars.hasNext())
		{
			String nViewInstName = (String)iteratorNViewDOVars.next();
			String nViewName = (String)nViewObjectVariablesHash.get(nViewInstName);
			boolean isArray = workflow.isNViewArray(nViewInstName);
			boolean isNew = workflow.isNewNViewVariable(nViewInstName);
			if(workflow.isWorkflowNViewVariable(nViewInstName))
			{
				addToNViewVariableTable(dataObject,wfTemplatesRow,nViewName,nViewInstName,isArray,isNew,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(nViewInstName));
				WELUtil.addToDOContextList(dOContextList,nViewInstName);
			}
		}
			// A next-statement row left by an earlier call becomes this statement, so consecutive
			// statements chain together. The field is cleared before a fresh next row is made for
			// whatever follows.
			Row statementTableRow = null;
			if(nextStatementTableRow != null)
			{
				statementTableRow = nextStatementTableRow;
				nextStatementTableRow = null;
			}
			else
			{
				statementTableRow = updateStatementTableRow(dataObject);
			}
			// Must come before updateWorkflow_StatementsTable, which links the current statement
			// row to this next one.
			nextStatementTableRow = updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow,workflowUnitRow,nextStatementTableRow);
		return workflowUnitRow;
	}
	/**
	 * Adds comment rows to the new workflow unit before any template rows are built.
	 */
	private Row addToWorkFlowTemplatesTable(WorkFlow workflow,DataObject dataObject,CreatorRequest populateRequest) throws Exception
	{
		String fullWorkflowName = workflow.getName();
		String returnType = workflow.getReturnType();
		returnType = WELUtil.getWorkFlowReturnType(returnType);

		String workflowName = CommonUtil.getWorkflowName(fullWorkflowName);
		Row workflowUnitRow = createNewWorkFlow_Unit(dataObject);
		addToCommentsTable(dataObject, workflowUnitRow, workflow.getCommentsAOList());
		addToCommentsTable(dataObject, workflowUnitRow, workflow.getCommentsBOList());
		addToCommentsTable(dataObject, workflowUnitRow, workflow.getCommentsAIList());
		addToCommentsTable(dataObject, workflowUnitRow, workflow.getCommentsBIList());
		Row workFlowTemplatesRow = updateTemplatesTable(workflowUnitRow, workflowName);
		dataObject.addRow(workFlowTemplatesRow);
		wfTemplatesRow = updateWorkFlowTemplatesTable(dataObject,workFlowTemplatesRow,fullWorkflowName,returnType);
		dataObject.addRow(wfTemplatesRow);
		Row taskTemplatesRow = updateTaskTemplatesTable(wfTemplatesRow,workFlowTemplatesRow,true,false);
		dataObject.addRow(taskTemplatesRow);
		HashMap workFlowTemplateVariableHash = workflow.getWorkFlowTemplateVariableHash();
		Iterator iterator = (workFlowTemplateVariableHash.keySet()).iterator();
		// template variables are added in their declaration order
		SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
		while(iterator.hasNext())
		{
			String variableName = (String)iterator.next();
			sortedTasks.put(new Integer(workflow.getWorkFlowTemplateVariablesOrderList().indexOf(variableName)), variableName);
		}
			while(sortedTasks.size() > 0)
			{
				Object key = sortedTasks.firstKey();
				String variableName = (String)sortedTasks.remove(key);
				WorkFlowTemplateVariable workFlowTempVar = (WorkFlowTemplateVariable)workFlowTemplateVariableHash.get(variableName);
				String datatype = workFlowTempVar.getDatatype();
				datatype =  WELUtil.getVariableDatatype(datatype);
				Row updateTemplateVariablesRow = updateTemplateVariables(dataObject,workFlowTemplatesRow,variableName,datatype,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(variableName),false, workFlowTempVar);
				externalAndWorkflowTaskRowHash.put(variableName,updateTemplateVariablesRow);
			}
		HashMap persObjectVariablesHash = workflow.getPersonalityDeclHash();
		Iterator iteratorPersDOVars = (persObjectVariablesHash.keySet()).iterator();
		while(iteratorPersDOVars.hasNext())
		{
			String persInstName = (String)iteratorPersDOVars.next();
			String persName = (String)persObjectVariablesHash.get(persInstName);
			boolean isArray = workflow.isPersonalityArray(persInstName);
			if(workflow.isWorkflowPersonalityVariable(persInstName))
			{
				addToPersonalityVariableTable(dataObject,wfTemplatesRow,persName,persInstName,isArray,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(persInstName));
				WELUtil.addToDOContextList(dOContextList,persInstName);
			}
		}
		HashMap nViewObjectVariablesHash = workflow.getNViewDeclHash();
		Iterator iteratorNViewDOVars = (nViewObjectVariablesHash.keySet()).iterator();
		while(iteratorNViewDOVars.hasNext())
		{
			String nViewInstName = (String)iteratorNViewDOVars.next();
			String nViewName = (String)nViewObjectVariablesHash.get(nViewInstName);
			boolean isArray = workflow.isNViewArray(nViewInstName);
			boolean isNew = workflow.isNewNViewVariable(nViewInstName);
			if(workflow.isWorkflowNViewVariable(nViewInstName))
			{
				addToNViewVariableTable(dataObject,wfTemplatesRow,nViewName,nViewInstName,isArray,isNew,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(nViewInstName));
				WELUtil.addToDOContextList(dOContextList,nViewInstName);
			}
		}
		// collectionDeclHash starts as null and must be set before this method runs, or keySet()
		// throws.
		Iterator iteratorCollVars = (collectionDeclHash.keySet()).iterator();;
		while(iteratorCollVars.hasNext())
		{
			String collName = (String)iteratorCollVars.next();
			String tableName = (String)collectionDeclHash.get(collName);
			boolean isWorkflowCollVar = workflow.isWorkflowCollectionVariable(collName);
			if(isWorkflowCollVar)
			{
				addToCollectionVariableTable(dataObject,wfTemplatesRow,tableName,collName,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(collName));

			}

		}
		updateAnnotationGrp(dataObject);

		List givenRelvarsList = workflow.getGivenRelvarsList();
		List lineNumbersList = workflow.getLineNumbersList();
		// givenRelvarsList and lineNumbersList are read by the same index, so lineNumbersList
		// needs at least as many entries. Each entry's text must parse as an int, or parseInt
		// throws NumberFormatException.
		for(int i=0; i < givenRelvarsList.size(); i++)
		{
			Expression expressionObject = (Expression)givenRelvarsList.get(i);
			Row expressionRow = updateExpressionTable();;
			dataObject.addRow(expressionRow);
			int lineNo = Integer.parseInt((lineNumbersList.get(i).toString()));
			// The table name is checked before its relvar row is created, so a failing check adds
			// no relvar link for this expression.
			validateTableName(expressionObject.getTableName(),lineNo);
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,true,false,false,lineNo,lastBooleanRegExpRow, getAppID());;
			Row relvarRow = updateExprTable.createRelvars(expressionObject,true,true,populateRequest);
			addToTemplatesToRelvars(dataObject,workFlowTemplatesRow,relvarRow);;
		}
			Row statementTableRow = null;
			// Same chaining as in the dummy variant: reuse the pending next row, then create a new
			// pending one.
			if(nextStatementTableRow != null)
			{
				statementTableRow = nextStatementTableRow;
				nextStatementTableRow = null;
			}
			else
			{
				statementTableRow = updateStatementTableRow(dataObject);
			}
			nextStatementTableRow = updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow,workflowUnitRow,nextStatementTableRow);
		return workflowUnitRow;
	}
	/**
	 * Every call appends tableName to workflowArgContextList, even when it is already there. The
	 * shared workflowContextHash is filled only when the flag is set, and it must be non-null at
	 * that point.
	 */
	private void addToArgContext(String tableName,boolean addToWorkflowContext) throws Exception
	{
		List pkList = MetadataUtil.getPKListForTable(tableName);
		List colList = MetadataUtil.getColNameHash(tableName);
		WELUtil.addToWorkflowContextHash(workflowArgContextHash,tableName,colList,pkList);
		workflowArgContextList.add(tableName);
		if(addToWorkflowContext){
			WELUtil.addToWorkflowContextHash(workflowContextHash,tableName,colList,pkList);
		}
	}

	/**
	 * Walks taskids in the given order. Each added task or rule returns the row the following
	 * statement chains from, and that row is passed to the next add. Ids whose object is neither a
	 * Task nor a Rule are skipped.
	 */
	private void addTaskAndRules(DataObject dataObject, HashMap taskHash, Object[] taskids,Row nextStmtRow,List iteratTaskContextList,CreatorRequest populateRequest) throws Exception
	{
		Row nxtStmtRow = nextStmtRow;
		for(int i=0; i < taskids.length; i++)
		{
			// Ids may be any object whose text is an int, and lookups use Integer keys.
			int taskid = Integer.parseInt(taskids[i].toString());

			Object ruleOrTaskObj = taskHash.get(new Integer(taskid));
			boolean nextStmtExists = false;
			if(ruleOrTaskObj instanceof Task)
			{
				// Only the last id has no following statement. For example, with three ids,
				// positions 0 and 1 get true and position 2 gets false.
				if((taskids.length-1) > i){
					nextStmtExists = true;
				}
				// Runs before the task is added, so a failing check stops processing before this
				// task's rows are created.
				validateTerminateWFTask(taskids, taskHash, i, ruleOrTaskObj);
				nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists, nxtStmtRow, iteratTaskContextList, populateRequest);
			}
			else if(ruleOrTaskObj instanceof Rule)
			{
				if((taskids.length-1) > i){
					nextStmtExists = true;
				}
				nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj, nextStmtExists, nxtStmtRow, iteratTaskContextList,getNextStatementLineNumber(taskids,taskHash,i),populateRequest);
			}
		}
	}

}
