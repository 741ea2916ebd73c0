package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.Declaration;
import com.adventnet.appcreator.wel.welobj.Rule;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.TerminateWorkflowTask;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class PopulateDelugeTaskTemplates
{
	DelugevalueObj valueObj = new DelugevalueObj();
	Row latestTaskRow = null;
	HashMap externalAndWorkflowTemplatesDataHash = new HashMap();
	boolean isTerminateWfTask = false;
	boolean isAddTerminateWfTask = false;
	Row dummyTaskRowBeforeRule = null;
	Row lastBooleanRegExpRow = null;

	Long formID = null;

    Row wfTemplatesRow = null;
	
	private Row getStringExpressionRow(DataObject dataObject, Object expression, int lineNumber, CreatorRequest populateRequest) throws Exception
	{
		// The expression row is added before the update runs, so updateExpressions works on a row
		// already in the data object.
		Row expressionRow = updateExpressionTable();
		dataObject.addRow(expressionRow);
		
		UpdateDelugeExpressions updateExprTable=new UpdateDelugeExpressions(valueObj, expression, null,latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber,lastBooleanRegExpRow, getAppID());
		
		Row stringExpRow = updateExprTable.updateExpressions(populateRequest);
	
		
		//If it is not string expression updating it as String_expression.
		if(!stringExpRow.getTableName().equals("String_Expressions"))
		{
			Row pexpRow =  new Row("Expressions");
			dataObject.addRow(pexpRow);
			Row parentExpressionRow = updateExprTable.addToStringExpressionTable(pexpRow); 
			dataObject.addRow(parentExpressionRow);
			
			Row expRow = WELUtil.getExpRow(dataObject, stringExpRow);
			updateExprTable.updateToStringExpressionRow(parentExpressionRow, expRow,null);
			return parentExpressionRow;
		}
		return stringExpRow;
	}
	
	private void checkIfBooleanExp(DataObject dataObject , Row genExprRow, int lineNumber) throws Exception
	{

		String dataType = "BOOLEAN";
		
		String rowDataType  = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
		
		if(!dataType.equalsIgnoreCase(rowDataType))
		{
			throw new WELParserException("Error in statement at line number "+lineNumber +"\n A Boolean expression is expected in the where clause. and but an expression of type "+ rowDataType +" is specified here");
		}
		
	}
	
	
	private void checkIfRangeExp(DataObject dataObject , Row genExprRow, int lineNumber) throws Exception
	{

		String dataType =  "BIGINT";
		
		String rowDataType  = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
		
		if(!dataType.equalsIgnoreCase(rowDataType))
		{
			throw new WELParserException(lineNumber, "Error in statement at line number "+lineNumber +"\n A numeric expression is expected for range but an expression of type "+ rowDataType +" is given.");
		}
		
	}
	
	
	private void checkIfExpTypeIsCorrect(DataObject dataObject, Row genExprRow, Row templateVariablesRow, int lineNumber) throws Exception
	{
		// TABLECOL and LIST variables are compared by their resolved column or list type, not by
		// the declared kind.
		String dataType = WELUtil.getDataTypeFromTemplateData(dataObject, templateVariablesRow);
		
		if(dataType.equalsIgnoreCase("TABLECOL"))
		{
			dataType = WELUtil.getTableColDataType(dataObject, templateVariablesRow);
		}
		
		else if(dataType.equalsIgnoreCase("LIST"))
		{
			dataType = WELUtil.getListDataType(dataObject, templateVariablesRow);
		}
		
		String rowDataType  = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
		String varName = (String) templateVariablesRow.get("VARIABLE_NAME");
		if(!dataType.equalsIgnoreCase(rowDataType))
		{
			// A DECIMAL variable also accepts a BIGINT expression.
			if(!(dataType.equalsIgnoreCase("DECIMAL") && rowDataType.equalsIgnoreCase("BIGINT")))
			{
				// LIST and XML variables accept any expression type whose name contains LIST or
				// XML.
				if(dataType.equalsIgnoreCase("LIST") && rowDataType.toUpperCase().contains("LIST"))
				{
					return;
				}
				
				else if(dataType.equalsIgnoreCase("XML") && rowDataType.toUpperCase().contains("XML"))
				{
					return;
				}
				
				String dummy = "dummy" ;
				
				// A NULLTYPE expression is allowed only for names that resolve to a form
				// component, and never for a BOOLEAN variable.
				if(AppScriptUtil.getFormCompID(formID,varName) !=null  && rowDataType.toUpperCase().contains("NULLTYPE") && !dataType.equalsIgnoreCase("BOOLEAN"))
				{
					//All is well
				}
				else
				{
					
					throw new WELParserException("Error in statement at line number "+lineNumber +"\nThe template variable "+varName+" is of type " + dataType +". But you are trying to update it with an expression of type "+ rowDataType);
				
				}
				
			}
		}
				
	}
	
	
	private void checkTypeForListItr(DataObject dataObject, String elementDataType, Row templateVariablesRow, int lineNumber) throws Exception
	{
		String dataType = WELUtil.getDataTypeFromTemplateData(dataObject, templateVariablesRow);
		
		if(dataType.equalsIgnoreCase("TABLECOL"))
		{
			dataType = WELUtil.getTableColDataType(dataObject, templateVariablesRow);
		}
		String varName = (String) templateVariablesRow.get("VARIABLE_NAME");
		if(!dataType.equalsIgnoreCase(elementDataType))
		{
			// As for assignments, a DECIMAL variable accepts BIGINT list elements.
			if(!(dataType.equalsIgnoreCase("DECIMAL") && elementDataType.equalsIgnoreCase("BIGINT")))
			{
				throw new WELParserException("Error in list iteration at line number "+lineNumber +"\nThe template variable "+ varName +" is of type " + dataType +".But a variable of type "+ elementDataType + " is expected");
			}
		}
		
	}
	
	private Hashtable addDummyTask(DataObject dataObject, Row statementTableRow, Row nextStatementTableRow) throws Exception
	{
		Hashtable statementHash = new Hashtable();
		boolean isHiddenTask = false;
		Row workflowUnitRow1 = createNewWorkFlow_Unit(dataObject);
		Row templatesRow1 = updateTemplatesTable(workflowUnitRow1, "DummyTask");
		// Kept in a field so later expression updates can refer to the dummy task placed before
		// the rule.
		dummyTaskRowBeforeRule = templatesRow1;
		dataObject.addRow(templatesRow1);
		
		Row dummyTaskTemplateRow1 =  updateTaskTemplatesTable(wfTemplatesRow, templatesRow1,true,isHiddenTask);
		dataObject.addRow(dummyTaskTemplateRow1);
		
		// The passed-in statement row is replaced. The caller reads both rows back from the
		// returned table.
		statementTableRow = nextStatementTableRow;
		nextStatementTableRow = updateStatementTableRow(dataObject);
		
		updateWorkflow_StatementsTable(dataObject, wfTemplatesRow, statementTableRow, workflowUnitRow1, nextStatementTableRow);
		
		statementHash.put("statementRow",statementTableRow);
		statementHash.put("nextStatementRow",nextStatementTableRow);
		
		return statementHash;
	}
	
	
	private Row addNewRule(DataObject dataObject , Rule rule, boolean nextStmtExists, Row nextStatementTableRow, List iteratTaskContextList,int nextStmtLineNumber, CreatorRequest populateRequest) throws Exception
	{
		
		int lineNumber = rule.getLineNumber();
		int TerminateWfTaskCount = 0;
		boolean isStatementAfterRule = false;
		
		Row statementTableRow = null;
		Row dummyTaskRow = null;
		
		// Every rule is preceded by a dummy task in the statement chain. The rows it returns
		// continue the chain for the rule itself.
		Hashtable statementHash = addDummyTask(dataObject, statementTableRow, nextStatementTableRow);
		
		statementTableRow = (Row)statementHash.get("statementRow");
		nextStatementTableRow = (Row)statementHash.get("nextStatementRow");
		
		Row workflowUnitRow = createNewWorkFlow_Unit(dataObject);
		
		addToCommentsTable(dataObject,workflowUnitRow, rule);
		
		Row rulesRow = updateRulesTable(workflowUnitRow);
		
		dataObject.addRow(rulesRow);
		
		// Reuse the statement row already allocated by the caller or the dummy task, so the chain
		// stays linked. A fresh row is made only when none is pending.
		if(nextStatementTableRow != null)
		{
			statementTableRow = nextStatementTableRow;
		
			nextStatementTableRow = null;
		}
		else
		{
			statementTableRow = updateStatementTableRow(dataObject);
		}
		
		if(nextStmtExists)
		{
			isStatementAfterRule = true;
			nextStatementTableRow = updateStatementTableRow(dataObject);
		}
		
		updateWorkflow_StatementsTable(dataObject, wfTemplatesRow, statementTableRow, workflowUnitRow, nextStatementTableRow);
		
		HashMap expressionHash = rule.getExpressionHash();
		HashMap rulesExpressionHash = rule.getRulesExpressionHash();
		
		Set set = expressionHash.keySet();
			
		Object[] expids = set.toArray();
		Arrays.sort(expids);
		Row falseStatementTableRow = null;
		
		for(int j = 0; j < expids.length; j++)
		{
		}
		
		HashMap rulesFalseExpHash;
		rulesFalseExpHash = (HashMap) rulesExpressionHash.get("FALSE");
		if(rulesFalseExpHash != null)	
		{
			if(rulesFalseExpHash.isEmpty())
			{
				// An empty branch gets a parser dummy task so it still has a first statement row
				// to point to.
				addParserDummyTask(rulesFalseExpHash);
			}
			Object[] rulesTaskids2 = null;

			if(rulesFalseExpHash != null)
			{
				Set set2 = rulesFalseExpHash.keySet();
				rulesTaskids2 = set2.toArray();
				// Keys are sorted so the branch statements are chained in ascending key order.
				Arrays.sort(rulesTaskids2);
			}

			if(rulesTaskids2 != null)
			{
				Row nxtStmtRow = null;
				for(int i=0;i<rulesTaskids2.length;i++)
				{
					int rulesTaskid2 = Integer.parseInt(rulesTaskids2[i].toString());
					Object ruleOrTaskObj = rulesFalseExpHash.get(new Integer(rulesTaskid2));

					boolean nextStmtExists2 = false;

					if(ruleOrTaskObj instanceof Task)
					{						
						// Only the last statement in a branch gets no following statement row.
						if((rulesTaskids2.length -1) > i)
						{
							nextStmtExists2 = true;
						}
						if(nxtStmtRow == null)
						{
							nxtStmtRow = updateStatementTableRow(dataObject);
						}
						if(i == 0)
						{
							// The first statement of the branch is its entry point, stored on the
							// last condition's Rules_To_Task row.
							falseStatementTableRow = nxtStmtRow;
						}
						
						if(ruleOrTaskObj instanceof TerminateWorkflowTask)
						{
							TerminateWfTaskCount++;
						}
				
						validateTerminateWFTask(rulesTaskids2, rulesFalseExpHash, i, ruleOrTaskObj);
					
						nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists2, nxtStmtRow, iteratTaskContextList, populateRequest);
					}
					else if(ruleOrTaskObj instanceof Rule)
					{
						if((rulesTaskids2.length -1) > i)
						{
							nextStmtExists2 = true;
						}
						if(nxtStmtRow == null)
						{
							nxtStmtRow = updateStatementTableRow(dataObject);
						}
						if(i == 0)
						{
							falseStatementTableRow = nxtStmtRow;
						}

						nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj, nextStmtExists2, nxtStmtRow, iteratTaskContextList,getNextStatementLineNumber(rulesTaskids2, rulesFalseExpHash, i), populateRequest);

						// The nested addNewRule sets this flag when all of its own branches
						// terminate, so the nested rule counts as one terminating statement here.
						// The flag is cleared at once so the next statement does not count it
						// again.
						if(isAddTerminateWfTask)
						{
							TerminateWfTaskCount++;
							isAddTerminateWfTask=false;
						}

					}
				}
			}
		}

		// expIndex counts conditions from 1 and ends one past the last. With an if, an else-if and
		// an else, it ends at 3, the number of branches that must all terminate in the check
		// below.
		int expIndex=1;
		Row trueStatementTableRow = null;
		// Assumes the condition keys are the consecutive Integers 1..size.
		while(expIndex<=expressionHash.size())
		{
			Row booleanExpRow = addRule(dataObject,expressionHash.get(new Integer(expIndex)), 1, rulesRow, lineNumber, populateRequest);
			
			// True branches are keyed by condition index plus "TRUE" (e.g. "2TRUE"). The else
			// branch is keyed "FALSE".
			HashMap rulesTrueExpHash = (HashMap) rulesExpressionHash.get(expIndex+"TRUE");
				
			if(rulesTrueExpHash.isEmpty())
			{
				addParserDummyTask(rulesTrueExpHash);
			}
			Object[] rulesTaskids1 = null;
			
			if(rulesTrueExpHash != null)
			{
				Set set1 = rulesTrueExpHash.keySet();
				rulesTaskids1 = set1.toArray();
				Arrays.sort(rulesTaskids1);
			}

			trueStatementTableRow = null;
			if(rulesTaskids1 !=null)
			{
				Row nxtStmtRow = null;
				for(int i=0;i<rulesTaskids1.length;i++)
				{	
					int rulesTaskid1 = Integer.parseInt(rulesTaskids1[i].toString());
					Object ruleOrTaskObj = rulesTrueExpHash.get(new Integer(rulesTaskid1));

					boolean nextStmtExists1 = false;

					//For every statement
					if(ruleOrTaskObj instanceof Task)
					{						
						if((rulesTaskids1.length -1) > i)
						{
							nextStmtExists1 = true;
						}
						if(nxtStmtRow == null)
						{
							nxtStmtRow = updateStatementTableRow(dataObject);
						}
						if(i == 0)
						{
							// The first statement row is the entry point of this condition's true
							// branch.
							trueStatementTableRow = nxtStmtRow;
						}

						if(ruleOrTaskObj instanceof TerminateWorkflowTask)
						{
							TerminateWfTaskCount++;
						}
						
						validateTerminateWFTask(rulesTaskids1, rulesTrueExpHash, i, ruleOrTaskObj);

						nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList,populateRequest);
					}
					else if(ruleOrTaskObj instanceof Rule)
					{
						if((rulesTaskids1.length -1) > i)
						{
							nextStmtExists1 = true;
						}
						if(nxtStmtRow == null)
						{
							nxtStmtRow = updateStatementTableRow(dataObject);
						}
						if(i == 0)
						{
							trueStatementTableRow = nxtStmtRow;
						}

						nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj,  nextStmtExists1, nxtStmtRow, iteratTaskContextList, getNextStatementLineNumber(rulesTaskids1, rulesTrueExpHash, i), populateRequest);

						// Same as the false branch: a nested rule whose branches all terminate
						// counts once, then the flag is cleared.
						if(isAddTerminateWfTask)
						{
							TerminateWfTaskCount++;
							isAddTerminateWfTask=false;
						}
					}
				}
			}

			Row rulesToTaskRow;
			// Only the last condition carries the false branch. Earlier conditions pass null and
			// fall through to the next condition.
			if(expIndex == expressionHash.size())
			{
				rulesToTaskRow = updateRulesToTaskTable(rulesRow, booleanExpRow, trueStatementTableRow, falseStatementTableRow,expIndex);
			}
			else
			{
				rulesToTaskRow = updateRulesToTaskTable(rulesRow, booleanExpRow, trueStatementTableRow, null,expIndex);
			}
			dataObject.addRow(rulesToTaskRow);
			expIndex++;
		}

		isTerminateWfTask=false;
		// every branch, including the false branch, ends with a terminate
		if(TerminateWfTaskCount == expIndex)
		{
			if(isStatementAfterRule)
			{
				// All branches end the workflow, so any statement after this rule can never run.
				throw new PopulateException(nextStmtLineNumber,"Statement at line number "+nextStmtLineNumber+ " is Unreachable");   
			}
			// Tells an enclosing addNewRule that this whole rule terminates the workflow.
			isAddTerminateWfTask = true;
			isTerminateWfTask=true;
		}
		return nextStatementTableRow;
	}
	
	static Row createNewWorkFlow_Unit(DataObject dataObject) throws Exception
	{
		Row workflowUnitRow = new Row("Workflow_Unit");
		dataObject.addRow(workflowUnitRow);
		return workflowUnitRow;
	}
	
	static Row updateTemplatesTable(Row workflowUnitRow, String name) throws Exception
	{
		Row templatesRow = new Row("Templates");
		// The template shares its id with the workflow unit, so the unit row must be created
		// first.
		templatesRow.set("TEMPLATE_ID", workflowUnitRow.get("WORKFLOW_UNIT_ID"));
		templatesRow.set("DESCRIPTION", "No Description");
		templatesRow.set("NAME", name);
		return templatesRow;
	}
	
	private Row updateWorkFlowTemplatesTable(DataObject dataObject, Row templatesRow, String fullWorkflowName, String returnType) throws Exception
	{
		Row workflowTemplatesRow = new Row("Workflow_Templates");
		workflowTemplatesRow.set("WORKFLOW_TEMPLATE_ID", templatesRow.get("TEMPLATE_ID"));
		workflowTemplatesRow.set("HUMAN_IN_THE_LOOP", "false");
		workflowTemplatesRow.set("WORKFLOW_NAME", CommonUtil.getWorkflowName(fullWorkflowName));
		workflowTemplatesRow.set("RETURN_TYPE", returnType);
		workflowTemplatesRow.set("CREATED_BY", "Not Available");
		workflowTemplatesRow.set("PRINT_FLAG", new Boolean(true));
		
		// The workflow name is stored without its path. The path is kept in its own Workflow_Path
		// row and linked by PATH_ID.
		workflowTemplatesRow.set("PATH_ID", addPath(dataObject, getWorkflowPath(fullWorkflowName)).get("PATH_ID"));
		
		return workflowTemplatesRow;
	}
	
	private static String getWorkflowPath(String fullWorkflowPath)
	{
		// "a.b.wf" gives "a.b". A name without a dot gives "".
		if(fullWorkflowPath.lastIndexOf(".")==-1){
			return "";
		}
		return fullWorkflowPath.substring(0, fullWorkflowPath.lastIndexOf("."));
	}
	
	private static Long getWorkflowPathID(String fullWorkflowName) throws DataAccessException
	{
		String path = getWorkflowPath(fullWorkflowName);
		Criteria ct = new Criteria(new Column("Workflow_Path", "PATH"), path, 0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Workflow_Path", ct);
		Row row = dataObject.getRow("Workflow_Path");
		
		if(row != null)
		{
			return (Long) row.get("PATH_ID");
		}
		// Returns null when no path row is stored.
		return null;
	}
	
	private Row addPath(DataObject dataObject, String workflowPath) throws DataAccessException, PopulateException {
		// Paths are stored lower case, so "Sales.orders" and "sales.orders" share one row.
		workflowPath = workflowPath.toLowerCase();
		Criteria ct = new Criteria(new Column("Workflow_Path", "PATH"), workflowPath, 0);
		DataObject dataObject2 = AppCreatorUtil.getPersistence().get("Workflow_Path", ct);
		Row workflowPathRowExists = dataObject2.getRow("Workflow_Path");
		if(workflowPathRowExists == null){
			String firstPath = workflowPath;
			// Only the first segment of a dotted path is checked against reserved words. A
			// single-segment path is not checked.
			if(firstPath.indexOf(".")!=-1){
				firstPath = firstPath.substring(0, workflowPath.indexOf("."));
				if(OperatorConstants.reservedNameList.contains(firstPath)){
				throw new PopulateException("\""+firstPath+"\" is a reserved word. You can not give namespace starts with reserved word.");
				}
			}
			Row workflowPathRow = new Row("Workflow_Path");
			workflowPathRow.set("PATH", workflowPath);
			dataObject.addRow(workflowPathRow);
			return workflowPathRow;
		}
		// An already persisted path row is reused and is not added to dataObject.
		return workflowPathRowExists;
	}
	
	private Row updateTemplateVariables(DataObject dataObject, Row templatesRow, String variableName, String datatype, int sequenceID, boolean isArray, Declaration decl) throws Exception
	{
		String listElementType =null;
		
		// Any type containing "list" is stored as LIST. The element type is kept separately in the
		// list variables row.
		if(datatype != null && datatype.toLowerCase().contains("list"))
		{
			listElementType = WELUtil.getElementTypeFromList(datatype);
			datatype = "LIST";
		}
		
		Row templatesDataRow = updateTemplatesData(dataObject ,templatesRow, variableName, datatype, isArray, decl.isTableCol());
		
		externalAndWorkflowTemplatesDataHash.put(variableName,templatesDataRow);

		dataObject.addRow(templatesDataRow);
		
		if(decl.isTableCol())
		{
			// A table column type must have the form table.column, e.g. "Orders.Amount" splits
			// into "Orders" and "Amount". Without a dot, substring throws.
			int index = datatype.indexOf(".");		//Get index of "."
			String tableName = datatype.substring(0,index);
			String colName = datatype.substring(index+1);
			Row extendedTemplatesDataRow = updateExtendedTemplatesData(dataObject, templatesDataRow, tableName, colName);
			dataObject.addRow(extendedTemplatesDataRow);
			
			// The column row is stored under the variable name plus ".TABLECOL", next to the plain
			// entry under the variable name.
			externalAndWorkflowTemplatesDataHash.put(variableName +".TABLECOL",extendedTemplatesDataRow);
		}
		
		Row returnRow = updateTemplateDataVars(dataObject ,templatesDataRow, variableName, sequenceID);
		
		if(listElementType != null)
		{
			updateListVariablesRow(dataObject, templatesDataRow.get("TEMPLATE_ID"),variableName,  listElementType);
		}
		
		return returnRow;
	}
	
	/**
	 * This overload has no declaration, so it does no list or table column handling.
	 */
	private Row updateTemplateVariables(DataObject dataObject, Row wfTemplatesRow, String variableName, String datatype, int sequenceID) throws Exception
	{
		Row templatesDataRow = updateTemplatesData(dataObject ,wfTemplatesRow, variableName, datatype);
		externalAndWorkflowTemplatesDataHash.put(variableName,templatesDataRow);

		dataObject.addRow(templatesDataRow);
		return updateTemplateDataVars(dataObject ,templatesDataRow, variableName, sequenceID);
	}
	
}
