package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.appcreator.wel.welobj.GenerateJsSetValue;
import com.adventnet.appcreator.wel.welobj.IterateDOArrayTask;
import com.adventnet.appcreator.wel.welobj.IteratorTask;
import com.adventnet.appcreator.wel.welobj.ListOperatorTask;
import com.adventnet.appcreator.wel.welobj.MapOperatorTask;
import com.adventnet.appcreator.wel.welobj.Rule;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

/**
 * Turns parsed workflow objects into rows of the DataObject; the fields below carry the state
 * shared by every call that builds expressions.
 */
public class PopulateDelugeTaskTemplates {

	DelugevalueObj valueObj= new DelugevalueObj();
	Row latestTaskRow= null;
	/**
	 * Maps a variable name to its template variable row; addIterateListTask only adds a new
	 * variable when the name is missing here.
	 */
	HashMap externalAndWorkflowTaskRowHash= new HashMap(); 

	Row dummyTaskRowBeforeRule= null;
	List iteratTaskContextList = new ArrayList();

	Row lastBooleanRegExpRow= null;

	/**
	 * Supplies OUT_TEMPLATE_ID for Iterate_List rows, so it must be set before addIterateListTask
	 * runs.
	 */
	Row wfTemplatesRow= null;

	/**
	 * Checks whether the DO array name builds into a List_Expressions row. On success the row is
	 * cached on the task so addIterateListTask does not build it again. Otherwise the Expressions
	 * row just built is deleted so a failed check leaves nothing behind. Any exception is
	 * swallowed and gives false.
	 */
	private boolean isListExpression(DataObject dataObject,IterateDOArrayTask iteratorTask,CreatorRequest populateRequest )
	{
		String expressionName= iteratorTask.getDOArrayName();
		try
		{
			// Passes -1 where the other callers pass the task's line number.
			UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,expressionName,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,-1,lastBooleanRegExpRow,getAppID());

			Row listExprRow= updateExprTable.updateExpressions(populateRequest);

			if ( (listExprRow.getTableName()).equals("List_Expressions"))
			{
				iteratorTask.setExpressionRow(listExprRow);
				return true;
			}	
			else 
			{
				Row expressionRow= dataObject.getRow("Expressions",listExprRow);
				dataObject.deleteRow(expressionRow);	
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}




	/**
	 * The list's single expression becomes the map task's only added expression; name, form,
	 * comments, operator and line number carry over unchanged.
	 */
	private MapOperatorTask convertToMapTaskFromListTask(ListOperatorTask listOperatorTask) 
	{
		MapOperatorTask mapOperatorTask = new MapOperatorTask();
		mapOperatorTask.setMapName(listOperatorTask.getListName()) ;
		mapOperatorTask.setFormName(listOperatorTask.getFormName()) ;
		mapOperatorTask.setCommentsAOList(listOperatorTask.getCommentsAOList());
		mapOperatorTask.setOperator(listOperatorTask.getOperator());
		mapOperatorTask.setLineNumber(listOperatorTask.getLineNumber());
		mapOperatorTask.addExpression(listOperatorTask.getExpression());
		return mapOperatorTask;
	}
	/**
	 * A set-value on a field is treated as an "add" to a list named after that field.
	 */
	private ListOperatorTask convertToListTask(GenerateJsSetValue generateJsSetValueTask) {
		ListOperatorTask listOperatorTask = new ListOperatorTask();
		listOperatorTask.setListName(generateJsSetValueTask.getFieldName()) ;
		listOperatorTask.setFormName(generateJsSetValueTask.getFormName()) ;
		listOperatorTask.setCommentsAOList(generateJsSetValueTask.getCommentsAOList());
		listOperatorTask.setOperator("add");
		listOperatorTask.setLineNumber(generateJsSetValueTask.getLineNumber());
		listOperatorTask.setExpression(generateJsSetValueTask.getExpression());
		return listOperatorTask;
	}
	private void addIterateListTask(DataObject dataObject,String instanceVariable,Object listExpression,IteratorTask iteratorTask, Row iteratorTaskRow, CreatorRequest populateRequest) throws Exception 
	{

		Hashtable listOperatorVariable= new Hashtable();
		String parentNviewName=null;

		int lineNumber= iteratorTask.getLineNumber();

		Row listExprRow= null; 
		
		// Reuses the row cached by isListExpression or isListNviewVariable, so the list expression
		// is not inserted twice.
		if(iteratorTask.getExpressionRow() == null){
			UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,listExpression,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());

			listExprRow= updateExprTable.updateExpressions(populateRequest);
		}else{
			listExprRow = iteratorTask.getExpressionRow();
		}

		String expectedVariableType="STRING";

		/*
		 * If the iterator instance variable is list.index - then check type to be BIGINT else the list elements can be STRING/BIGINT/DECIMAL
		 */
		if(iteratorTask.hasIndexKeyword())
		{ 
			expectedVariableType="BIGINT";
		}
		else
		{	
			String elementType= (String)listExprRow.get("ELEMENT_TYPE");
			if(elementType != null && !elementType.equalsIgnoreCase("VOID"))
			{
				expectedVariableType=elementType;
			}
			else
			{
				expectedVariableType="STRING";
			}
		}
		// A known variable must match the expected type; an unknown one is validated by name and
		// then added as a template variable of that type.
		Row templateVariablesRow =(Row)externalAndWorkflowTaskRowHash.get(instanceVariable);
		if(templateVariablesRow == null)
		{
			PopulateDelugeTaskTemplates.validatePlainTemplateVariable(dataObject, instanceVariable,lineNumber);
			templateVariablesRow=	addAsTemplateVariable(dataObject,wfTemplatesRow,instanceVariable,expectedVariableType);
		}
		else
		{
			checkTypeForListItr(dataObject,expectedVariableType,templateVariablesRow,lineNumber);
		}
		HashMap iteratorHash = iteratorTask.getRulesAndTaskExpressionHash();
		// Pads a hash with at most one entry, because the loop skips the smallest key and
		// nextStatementTableRow1 is read after the loop without a null check.
		if (iteratorHash.size() <= 1)
		{
			addParserDummyTask(iteratorHash);
		}
		Set s2 = iteratorHash.keySet();
		Object arr2[] = s2.toArray();
		// Sorting the keys chains the statements in key order. The lookup below uses Integer keys,
		// so keys of another type would not be found.
		Arrays.sort(arr2); 	
		Row nextStatementTableRow1=null;
		Row nxtStmtRow = null; 
		// Starts at 1, so the smallest key is never turned into a statement.
		for(int i=1; i<arr2.length;i++)
		{
			int srcTrnsId= Integer.parseInt(arr2[i].toString());
			Object ruleOrTaskObj =(Object) iteratorHash.get(new Integer(srcTrnsId));
			boolean nextStmtExists = false;
			if(ruleOrTaskObj instanceof Task) 
			{
				// Every entry but the last is told that another statement follows.
				if(arr2.length-1 > i)
				{
					nextStmtExists=true;
				}
				// The first statement row is created here; after that, each addNewTask or
				// addNewRule call returns the row for the next statement.
				if (nxtStmtRow==null)
				{
					nxtStmtRow = updateStatementTableRow(dataObject);
				}
				// The first statement of the body is kept as the loop's entry point and stored in
				// Iterate_List.STATEMENT_ID.
				if(i==1)
				{
					nextStatementTableRow1=nxtStmtRow;
				}
				validateTerminateWFTask(arr2, iteratorHash, i, ruleOrTaskObj);	
				nxtStmtRow = addNewTask(dataObject,(Task)ruleOrTaskObj, nextStmtExists, nxtStmtRow,iteratTaskContextList,populateRequest); 
			}	
			else if (ruleOrTaskObj instanceof Rule)
			{
				if(arr2.length-1 > i)
				{
					nextStmtExists=true;
				}
				if (nxtStmtRow==null)
				{
					nxtStmtRow = updateStatementTableRow(dataObject);
				}
				if(i==1)
				{
					nextStatementTableRow1=nxtStmtRow;
				}
				// A rule also needs the line number of the statement after it.
				nxtStmtRow = addNewRule(dataObject,(Rule) ruleOrTaskObj, nextStmtExists, nxtStmtRow, iteratTaskContextList,getNextStatementLineNumber(arr2,iteratorHash, i), populateRequest);
			}
		}
		// Operator 2 iterates by index and 1 by element; this matches the BIGINT versus
		// element-type choice made above.
		if(iteratorTask.hasIndexKeyword())
		{
			addToIterateListTable(dataObject,iteratorTaskRow,listExprRow,instanceVariable,2,nextStatementTableRow1.get("STATEMENT_ID"));
		}else
		{
			addToIterateListTable(dataObject,iteratorTaskRow,listExprRow,instanceVariable,1,nextStatementTableRow1.get("STATEMENT_ID"));
		}
	}

	private void addToIterateListTable(DataObject dataObject,Row taskRow,Row listExprRow,String instanceVariable, int operator,Object statementID) throws DataAccessException
	{
		Row iterateListRow= new Row("Iterate_List");
		iterateListRow.set("TASK_TEMPLATE_ID",taskRow.get("TASK_TEMPLATE_ID"));
		iterateListRow.set("LIST_EXPRESSION_ID",listExprRow.get("LIST_EXPRESSION_ID"));
		iterateListRow.set("OPERATOR",Integer.valueOf(operator));
		iterateListRow.set("OUT_TEMPLATE_ID",wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));
		iterateListRow.set("OUT_VARIABLE_NAME",instanceVariable);
		iterateListRow.set("STATEMENT_ID",statementID);
		dataObject.addRow(iterateListRow);
	}
	/**
	 * Uses the first Workflow_Templates row in the DataObject, so one must already exist.
	 */
	private static boolean isListVariable(DataObject dataObject ,String listName) throws DataAccessException
	{
		Row workflowTemplatesTable = dataObject.getRow("Workflow_Templates");
		Object workflowTemplateID=workflowTemplatesTable.get("WORKFLOW_TEMPLATE_ID");
		Criteria cr= new Criteria(new Column("List_Variables","TEMPLATE_ID"),workflowTemplateID,0);
		cr=cr.and(new Criteria(new Column("List_Variables","VARIABLE_NAME"),listName,0));
		return dataObject.getRow("List_Variables",cr) !=null;
	}

	/**
	 * Applies only to DO-based workflows and only to names without a dot. The name is wrapped as
	 * an nview symbol expression and then given the same check-and-cleanup as isListExpression.
	 */
	private boolean isListNviewVariable(WorkFlow workflow,DataObject dataObject,IterateDOArrayTask iteratorTask,CreatorRequest populateRequest)
	{
		if(workflow.getWorkflowType() != null && workflow.getWorkflowType().intValue() == PopulateWorkflow.workflow_type_dobased )
		{
			String expressionName= iteratorTask.getDOArrayName();
			if( expressionName !=null && expressionName.indexOf(".")== -1)
			{
				Object nViewExpression= Expression.getNviewSymbolExpression(expressionName);
				try
				{
					UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,nViewExpression,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,-1,lastBooleanRegExpRow,getAppID());

					Row listExprRow= updateExprTable.updateExpressions(populateRequest);

					if ( (listExprRow.getTableName()).equals("List_Expressions"))
					{
						iteratorTask.setExpressionRow(listExprRow);
						return true;
					}	
					else 
					{
						Row expressionRow= dataObject.getRow("Expressions",listExprRow);
						dataObject.deleteRow(expressionRow);	
					}
				}
				catch (Exception e)
				{}
			}	
		}
		return false;
	}
	/**
	 * True only when a Template_Data row under this template has this name and type MAP.
	 */
	private static boolean isMapVariable(DataObject dataObject ,String mapName) throws DataAccessException
	{
		Row workflowTemplatesTable = dataObject.getRow("Workflow_Templates");
		Object workflowTemplateID=workflowTemplatesTable.get("WORKFLOW_TEMPLATE_ID");
		Criteria cr= new Criteria(new Column("Template_Data","TEMPLATE_ID"),workflowTemplateID,0);
		cr=cr.and(new Criteria(new Column("Template_Data","VARIABLE_NAME"),mapName,0));
		cr=cr.and(new Criteria(new Column("Template_Data","VARIABLE_TYPE"),"MAP",0));
		return dataObject.getRow("Template_Data",cr) !=null;
	}
	/**
	 * Same as isMapVariable, but for type XML.
	 */
	private static boolean isXmlVariable(DataObject dataObject ,String mapName) throws DataAccessException
	{
		Row workflowTemplatesTable = dataObject.getRow("Workflow_Templates");
		Object workflowTemplateID=workflowTemplatesTable.get("WORKFLOW_TEMPLATE_ID");
		Criteria cr= new Criteria(new Column("Template_Data","TEMPLATE_ID"),workflowTemplateID,0);
		cr=cr.and(new Criteria(new Column("Template_Data","VARIABLE_NAME"),mapName,0));
		cr=cr.and(new Criteria(new Column("Template_Data","VARIABLE_TYPE"),"XML",0));
		return dataObject.getRow("Template_Data",cr) !=null;
	}
	/**
	 * Links a list operator task to its list expression, operator and parameter list.
	 */
	private void updateTaskList_Functions(DataObject dataObject ,Row listOperatorTaskRow ,Object listExpressionID ,int operator ,Object parameterID) throws DataAccessException
	{
		Row taskListFunctionsRow= new Row("Task_List_Functions");
		taskListFunctionsRow.set("TASK_TEMPLATE_ID",listOperatorTaskRow.get("TASK_TEMPLATE_ID")); 	
		taskListFunctionsRow.set("LIST_EXPRESSION_ID",listExpressionID); 
		taskListFunctionsRow.set("OPERATOR",new Integer(operator)); 
		taskListFunctionsRow.set("PARAMETER_ID",parameterID);
		dataObject.addRow(taskListFunctionsRow);
	}
	/**
	 * Same as updateTaskList_Functions for maps; the list expression id goes into
	 * MAP_EXPRESSION_ID.
	 */
	private void  updateTaskMap_Functions(DataObject dataObject ,Row mapOperatorTaskRow ,Object listExpressionID ,int operator ,Object parameterID) throws DataAccessException
	{
		Row taskMapFunctionsRow= new Row("Task_Map_Functions");
		taskMapFunctionsRow.set("TASK_TEMPLATE_ID",mapOperatorTaskRow.get("TASK_TEMPLATE_ID")); 	
		taskMapFunctionsRow.set("MAP_EXPRESSION_ID",listExpressionID); 
		taskMapFunctionsRow.set("OPERATOR",new Integer(operator)); 
		taskMapFunctionsRow.set("PARAMETER_ID",parameterID);
		dataObject.addRow(taskMapFunctionsRow);
	}
	private void updateOpenUrlTaskTable(DataObject dataObject, Row openUrlTaskTemplateRow, Object parameterID) throws DataAccessException
	{
		Row openUrlTaskRow = new Row("Open_Url_Task");
		openUrlTaskRow.set("TASK_TEMPLATE_ID", openUrlTaskTemplateRow.get("TASK_TEMPLATE_ID"));
		openUrlTaskRow.set("PARAMETER_ID", parameterID);
		dataObject.addRow(openUrlTaskRow);
	}	
	private Row addInsertRowNViewTaskTable(DataObject dataObject, Row insertRowTaskTemplateRow, String nViewName) throws DataAccessException
	{
		Row insertRowNViewTask = new Row("InsertRow_NView_Task");
		insertRowNViewTask.set("TASK_TEMPLATE_ID", insertRowTaskTemplateRow.get("TASK_TEMPLATE_ID"));
		insertRowNViewTask.set("NVIEW_NAME", nViewName);
		dataObject.addRow(insertRowNViewTask);
		return insertRowNViewTask;
	}
	/**
	 * PATH_ID is set only when given; SEQUENCE_NUMBER orders the column expressions of one task.
	 */
	private Row addInsertRowNViewCExprTaskTable(DataObject dataObject, Row taskTemplate, Integer sequenceNo, String tableName,String columnName, Row expressionRow,Object pathID) throws DataAccessException
	{
		Row insertRowNViewCExprRow = new Row("InsertRow_NView_Expr_Task");
		insertRowNViewCExprRow.set("TASK_TEMPLATE_ID", taskTemplate.get("TASK_TEMPLATE_ID"));
		insertRowNViewCExprRow.set("SEQUENCE_NUMBER", sequenceNo);
		insertRowNViewCExprRow.set("TABLE_NAME", tableName);
		insertRowNViewCExprRow.set("COLUMN_NAME", columnName);  
		insertRowNViewCExprRow.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		if(pathID != null){
			insertRowNViewCExprRow.set("PATH_ID", pathID);
		}
		dataObject.addRow(insertRowNViewCExprRow);
		return insertRowNViewCExprRow;
	}

	private Row addDeleteRowDataObjVarTaskRow(DataObject dataObject, Row taskTemplateRow, String nViewName,Row expressionRow) throws DataAccessException
	{
		Row deleteRowNViewTask = new Row("DeleteRow_DataObj_Var_Task");
		deleteRowNViewTask.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
		deleteRowNViewTask.set("NVIEW_NAME", nViewName);
		deleteRowNViewTask.set("BOOLEAN_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		dataObject.addRow(deleteRowNViewTask);
		return deleteRowNViewTask;
	}

	private Row addEmailAttachmentRow(DataObject dataObject, Row taskTemplateRow, Integer sequenceNo) throws DataAccessException
	{
		Row emailAttachmentRow = new Row("Email_Attachment");
		emailAttachmentRow.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
		emailAttachmentRow.set("SEQUENCE_NUMBER", sequenceNo);
		dataObject.addRow(emailAttachmentRow);
		return emailAttachmentRow;
	}
	private Row addViewAttachmentRow(DataObject dataObject,Row attachmentRow,Long viewID,Row expressionRow,Integer viewType) throws DataAccessException
	{
		Row viewAttachment =  new Row("View_Attachment");
		viewAttachment.set("ATTACHMENT_ID", attachmentRow.get("ATTACHMENT_ID"));
		viewAttachment.set("VIEW_ID", viewID);
		// The criteria expression is optional; without it no CRITERIA_EXPRESSION_ID is set.
		if (expressionRow != null)
		{
			viewAttachment.set("CRITERIA_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		}
		viewAttachment.set("FILE_TYPE", viewType);
		dataObject.addRow(viewAttachment);
		return viewAttachment;
	}
	private Row addReportAttachmentRow(DataObject dataObject,Row attachmentRow,Long reportID,Long expressionId,Integer reportType) throws DataAccessException
	{
		Row reportAttachment =  new Row("Report_Attachment");
		reportAttachment.set("ATTACHMENT_ID", attachmentRow.get("ATTACHMENT_ID"));
		reportAttachment.set("REPORT_ID", reportID);
		// Same optional criteria as view attachments, taken here as an id instead of a row.
		if(expressionId != null)
		{
			reportAttachment.set("CRITERIA_EXPRESSION_ID",expressionId);
		}
		reportAttachment.set("FILE_TYPE", reportType);
		dataObject.addRow(reportAttachment);
		return reportAttachment;
	}

	private Row addFormJSTaskTable(DataObject dataObject, Row formJSTaskTemplateRow, int taskType) throws DataAccessException
	{
		Row formJSTaskRow = new Row("Form_Js_Task");
		formJSTaskRow.set("TASK_TEMPLATE_ID", formJSTaskTemplateRow.get("TASK_TEMPLATE_ID"));
		formJSTaskRow.set("TYPE", new Integer(taskType));
		dataObject.addRow(formJSTaskRow);
		return formJSTaskRow;
	}	

	/**
	 * Adds a Parameter_List row with no columns set; callers read its PARAMETER_ID to link
	 * Parameter_List_Values rows.
	 */
	static public Row updateParameterListRow(DataObject dataObject) throws DataAccessException
	{
		Row parameterRow =  new Row("Parameter_List");
		dataObject.addRow(parameterRow);
		return parameterRow;
	}
	//PARAMETER_ID	SEQUENCE_ID	EXPRESSION_ID
	public static void updateParameterValuesTable(DataObject dataObject,Row parameterListRow, Object seqID,Row exprRow) throws Exception
	{
		Row parameterValuesRow =      new Row("Parameter_List_Values");     
		parameterValuesRow.set("PARAMETER_ID", parameterListRow.get("PARAMETER_ID"));
		parameterValuesRow.set("SEQUENCE_ID",seqID);
		parameterValuesRow.set("EXPRESSION_ID",exprRow.get("EXPRESSION_ID"));
		dataObject.addRow(parameterValuesRow);
	}
	/**
	 * Accepts any list data type, compared case-insensitively; anything else raises a
	 * WELParserException carrying the line number.
	 */
	public Row updateListExpressions(DataObject dataObject, String listName, int lineNumber,CreatorRequest populateRequest) throws Exception
	{
		UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,listName,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());
		Row genExprRow= updateExprTable.updateExpressions(populateRequest);          
		String dataType= WELUtil.getDataTypeFromRow(dataObject,genExprRow);
		if(dataType.equalsIgnoreCase("LIST") || dataType.equalsIgnoreCase("BIGINTLIST") ||
				dataType.equalsIgnoreCase("DECIMALLIST") || dataType.equalsIgnoreCase("STRINGLIST") ||
				dataType.equalsIgnoreCase("BOOLLIST") || dataType.equalsIgnoreCase("TIMESTAMPLIST") ||
				dataType.equalsIgnoreCase("LIST") || dataType.equalsIgnoreCase("XMLLIST") ||
				dataType.equalsIgnoreCase("MAPLIST"))
		{
			return genExprRow;
		}

		throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n'"+listName+"' should be of type "+"LIST".toLowerCase());

	}
	/**
	 * Accepts only MAP, compared case-insensitively; anything else raises a WELParserException
	 * carrying the line number.
	 */
	public Row updateMapExpressions(DataObject dataObject, String mapName, int lineNumber, CreatorRequest populateRequest) throws Exception
	{
		UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,mapName,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());
		Row genExprRow= updateExprTable.updateExpressions(populateRequest);          
		String dataType= WELUtil.getDataTypeFromRow(dataObject,genExprRow);
		if(dataType.equalsIgnoreCase("MAP"))
		{
			return genExprRow;
		}
		throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n'"+mapName+"' should be of type MAP Expression");
	}
}
