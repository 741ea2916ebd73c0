package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.parser.expression.ExpressionParser;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DelugePopulationUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.appcreator.wel.welobj.CreateDOorCollectionTask;
import com.adventnet.appcreator.wel.welobj.DeleteRowTask;
import com.adventnet.appcreator.wel.welobj.DummyTask;
import com.adventnet.appcreator.wel.welobj.EmailAttachment;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.appcreator.wel.welobj.ExternalTask;
import com.adventnet.appcreator.wel.welobj.FormJSTask;
import com.adventnet.appcreator.wel.welobj.GenerateJs;
import com.adventnet.appcreator.wel.welobj.GenerateJsListFns;
import com.adventnet.appcreator.wel.welobj.GenerateJsPopup;
import com.adventnet.appcreator.wel.welobj.GenerateJsSetValue;
import com.adventnet.appcreator.wel.welobj.HtmlContentTask;
import com.adventnet.appcreator.wel.welobj.InsertRowTask;
import com.adventnet.appcreator.wel.welobj.IterateDOArrayTask;
import com.adventnet.appcreator.wel.welobj.ListOperatorTask;
import com.adventnet.appcreator.wel.welobj.MapOperatorTask;
import com.adventnet.appcreator.wel.welobj.NViewCriteriaGenTask;
import com.adventnet.appcreator.wel.welobj.OpenUrlTask;
import com.adventnet.appcreator.wel.welobj.PrintTask;
import com.adventnet.appcreator.wel.welobj.Rule;
import com.adventnet.appcreator.wel.welobj.SendMailTask;
import com.adventnet.appcreator.wel.welobj.ShareTask;
import com.adventnet.appcreator.wel.welobj.SubFormGenerateJsTask;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.TerminateWorkflowTask;
import com.adventnet.appcreator.wel.welobj.UpdateVariablesTask;
import com.adventnet.appcreator.wel.welobj.WhileLoopTask;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.appcreator.wel.welobj.WorkFlowTask;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Populates a workflow's template, statement and task rows from parsed Deluge tasks. The fields
 * carry state across the recursive addNewTask calls.
 */
public class PopulateDelugeTaskTemplates
{
	/**
	 * One value object is shared by every expression parsed here, so settings made for one task
	 * remain for the next.
	 */
	DelugevalueObj valueObj=new DelugevalueObj();
	Row latestTaskRow = null;
    WorkFlow workflow = null;
	/**
	 * This is set when a status 0 terminate task is populated and is never reset in this method.
	 */
	boolean isTerminateWfTask = false;
	Row dummyTaskRowBeforeRule = null;
	String ipAddress = null;
	Row lastBooleanRegExpRow = null;
	/**
	 * Holds the names of NView instances in scope. Creates and iterators add names, and iterators
	 * remove their loop variable after the body.
	 */
	List dOContextList = new ArrayList();
	Long appID = null;

	Row wfTemplatesRow = null;

	// Adds the template, statement and task rows for one task and returns the statement row reserved for the next statement.
	private Row addNewTask(DataObject dataObject, Task task, boolean nextStmtExists,Row nextStatementTableRow,List iteratTaskContextList,CreatorRequest populateRequest) throws Exception
	{
		// Every branch below follows the same statement-chaining rule. A row reserved by the
		// previous statement is reused as this statement's row; otherwise a new one is made. When
		// nextStmtExists is true, a further row is reserved, linked as the successor and returned,
		// and the caller hands it to the next task. When it is false, the branches that follow
		// this rule return null, which ends the chain.
		Row statementTableRow=null;
		int lineNumber=task.getLineNumber();
		if(task instanceof DummyTask)
		{
			// A dummy task is stored as a PrintTask template with no expression rows, so it only
			// holds a place in the statement chain.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);
			Row templatesRow=updateTemplatesTable(workflowUnitRow,"PrintTask");
			dataObject.addRow(templatesRow);
			Row printTaskTemplateRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(printTaskTemplateRow);
			if(nextStatementTableRow!=null)
			{
				// The parameter is cleared once its row is taken, so a task with no successor
				// returns null rather than the row it just used.
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
		}
		else if(task instanceof NViewCriteriaGenTask)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			Row templatesRow=updateTemplatesTable(workflowUnitRow,"NViewCriteriaTask");
			dataObject.addRow(templatesRow);
			Row nViewCriteriaGenTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			boolean hasLiveVariable = true;

			// The shared valueObj is given this dataObject and the NView name before parsing. Both
			// stay set for the tasks that follow.
			valueObj.setDataObject(dataObject);

			valueObj.setNViewName(((NViewCriteriaGenTask)task).getNViewName());
			Object expression=((NViewCriteriaGenTask)task).getExpression();
			// The app id comes from the task rather than from getAppID(), and valueObj's symbol
			// alias is passed explicitly.
			Long appID = ((NViewCriteriaGenTask)task).getAppID();
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expression, null, latestTaskRow, false, dummyTaskRowBeforeRule, true, false, false, false, false, lineNumber, null, valueObj.getSymbolAlias(), appID);
			Row genExprRow= updateExprTable.updateExpressions(populateRequest);
			checkIfBooleanExp(dataObject, genExprRow, lineNumber);
			// The task template row is added only after the criteria has been parsed and checked
			// as boolean.
			dataObject.addRow(nViewCriteriaGenTaskRow);
			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			Row nViewCrTaskRow = new Row("NView_Criteria_Task");
			nViewCrTaskRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
			nViewCrTaskRow.set("BOOLEAN_EXPRESSION_ID",genExprRow.get("BOOLEAN_EXPRESSION_ID"));
			dataObject.addRow(nViewCrTaskRow);
		}
		else if(task instanceof PrintTask)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"PrintTask");
			dataObject.addRow(templatesRow);
			Row printTaskTemplateRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(printTaskTemplateRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);


			PrintTask printTask=(PrintTask)task;
			HashMap expressionHash=printTask.getExpressionHash();
			// Key 0 holds the message. Key 1 holds an optional duration, which must be BIGINT.
			Object[] sequenceNo={0,1};
			Object expressionObject=expressionHash.get((Integer)sequenceNo[0]);


			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row genExprRow= updateExprTable.updateExpressions(populateRequest);

			Row expressionRow=WELUtil.getExpRow(dataObject, genExprRow);

			Row genExprRow1 =null;
			Row expressionRow1 = null;
			expressionObject=expressionHash.get((Integer)sequenceNo[1]);
			if(expressionObject!=null)
			{
				UpdateDelugeExpressions updateExprTable1 = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
				genExprRow1 = updateExprTable1.updateExpressions(populateRequest);
				expressionRow1=WELUtil.getExpRow(dataObject, genExprRow1);

				String exprType=WELUtil.getDataTypeFromRow(dataObject, genExprRow1);
				if(!exprType.equalsIgnoreCase("BIGINT"))
				{
					throw new WELParserException("Error in Success Message Task at line number "+lineNumber+"\nThe Duration specified in Success Message Task is of type "+exprType+". It should be of type BIGINT");
				}


			}
			// In the JS alert form only the message expression is stored. A duration is still
			// type-checked but is not stored.
			if(printTask.getIsGenerateJsTask())
			{
				addToGenerateJSAlertTask(dataObject, templatesRow, expressionRow);
			}
			else
			{
				addToPrintTaskTable(dataObject, templatesRow,printTask.getType());
				addToPrintTaskExprTable(dataObject, templatesRow,sequenceNo[0],expressionRow);
				// expressionObject now holds the key 1 expression, so this tests whether a
				// duration was given.
				if(expressionObject!=null)
				{
					addToPrintTaskExprTable(dataObject, templatesRow,sequenceNo[1],expressionRow1);
				}
			}
		}
		else if(task instanceof WhileLoopTask)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"WhileLoopTask");
			dataObject.addRow(templatesRow);
			Row whileLoopTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(whileLoopTaskRow);
			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			WhileLoopTask whileLoopTask=(WhileLoopTask)task;
			boolean isWhileDO=((WhileLoopTask)task).getIfWhileDO();

			Object expressionObject=whileLoopTask.getExpression();
			Row expressionRow=updateExpressionTable();
			dataObject.addRow(expressionRow);
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			String rowDataType=WELUtil.getDataTypeFromRow(dataObject, genExprRow);
			// The loop condition must have type BOOLEAN, compared case-insensitively. Any other
			// type stops population and reports the line number.
			if(!rowDataType.equalsIgnoreCase("BOOLEAN"))
				throw new WELParserException("Error in while statement at line number "+lineNumber+"\nThe conditional expression in While statement is of type "+rowDataType+" It should be of type BOOLEAN");

			HashMap whileTaskHash=whileLoopTask.getRulesAndTaskExpressionHash();
			if(whileTaskHash.size()<=1)
				addParserDummyTask(whileTaskHash);

			Set set=(Set)whileTaskHash.keySet();
			Object[] rulesTaskids=set.toArray();
			// The keys are sorted so the body statements are chained in key order, not in hash
			// order.
			Arrays.sort(rulesTaskids);
			Row nextStatementTableRow1 = null;
			Row nxtStmtRow = null;
			// The walk starts at the second sorted key, so the smallest key is never populated as
			// a body statement. A hash with one entry or none is first padded by
			// addParserDummyTask.
			for (int i=1;i<rulesTaskids.length ;i++ )
			{
				int rulesTaskid = Integer.parseInt(rulesTaskids[i].toString());

				Object ruleOrTaskObj = whileTaskHash.get(new Integer(rulesTaskid));
				boolean nextStmtExists1 = false;
				if(ruleOrTaskObj instanceof Task)
				{
					// Only the last sorted key gets nextStmtExists1 false, which closes the body
					// chain. For example, with keys 0, 1, 2 and 3, keys 1 and 2 reserve a
					// successor, key 3 does not, and key 0 is not walked.
					if((rulesTaskids.length-1) > i)
					{
						nextStmtExists1 = true;
					}
					// nxtStmtRow is null only before the first body statement or after one that
					// reserved no successor. A fresh row is then made so every body statement has
					// a row to occupy.
					if(nxtStmtRow == null)
						nxtStmtRow = updateStatementTableRow(dataObject);
					// The first body statement's row is remembered as the loop entry, which
					// updateWhileLoopTask needs.
					if(i==1){
						nextStatementTableRow1 = nxtStmtRow;
					}
					// validateTerminateWFTask receives the sorted keys, the hash and the current
					// position before the task is added.
					validateTerminateWFTask(rulesTaskids, whileTaskHash, i, ruleOrTaskObj);
					nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList, populateRequest);
				}
				else if(ruleOrTaskObj instanceof Rule)
				{
					if((rulesTaskids.length-1) > i)
					{
						nextStmtExists1 = true;
					}
					if(nxtStmtRow == null)
						nxtStmtRow = updateStatementTableRow(dataObject);
					if(i==1){
						nextStatementTableRow1 = nxtStmtRow;
					}
					// Rules also receive the line number of the following statement, looked up
					// from the same sorted keys.
					nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList, getNextStatementLineNumber(rulesTaskids, whileTaskHash, i), populateRequest);
				}


			}

			// This runs after the body so the entry row is known. The while task's own statement
			// row was already linked to the outer successor before any body rows were made.
			updateWhileLoopTask(dataObject,whileLoopTaskRow, nextStatementTableRow1, genExprRow, isWhileDO);

		}

		else if(task instanceof IterateDOArrayTask)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"IteratorDOArrayTask");
			dataObject.addRow(templatesRow);
			Row iteratorTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());

			dataObject.addRow(iteratorTaskRow);

			IterateDOArrayTask iteratorTask=(IterateDOArrayTask)task;

			boolean isSubFormIteration=false;
			Row exprRow=null;
			Object dataObjExprID=null;
			//For subform field iteration in template based workflows
			if(this.workflow.getWorkflowType() != null && this.workflow.getWorkflowType().equals(PopulateWorkflow.workflow_type_templatebased) && iteratorTask.getExpression() instanceof String && this.workflow.getAllSubFormFields().containsKey(iteratorTask.getExpression()))
			{
				iteratorTask.setDOArrayName((String) iteratorTask.getExpression());
				iteratorTask.setExpression(null);
			}
			else if(iteratorTask.getExpression()!=null && iteratorTask.getExpression() instanceof Expression)
			{
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, iteratorTask.getExpression(), null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
				exprRow = updateExprTable.updateExpressions(populateRequest);
				String type=WELUtil.getDataTypeFromRow(dataObject, exprRow);
				// An expression of type NVIEW iterates records. The value in column 1 of the
				// returned row is kept for the iterator table, and the list form below is skipped.
				if(type.equals("NVIEW"))
				{
					dataObjExprID=exprRow.get(1);
					isSubFormIteration=true;
				}
				else
					iteratorTask.setExpressionRow(exprRow);
			}

			// The list form is used for a non-NVIEW expression, a list variable, a list
			// expression, a list NView variable or the index keyword. The tests short-circuit left
			// to right, so the later, heavier checks run only when the earlier ones fail.
			if (!isSubFormIteration && (iteratorTask.getExpression() != null || isListVariable(dataObject, iteratorTask.getDOArrayName()) || isListExpression(dataObject, iteratorTask, populateRequest) || isListNviewVariable(workflow, dataObject, iteratorTask, populateRequest) || iteratorTask.hasIndexKeyword() ))
			{
				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
				Object listExpression = null;
				// With a parsed expression row the raw list expression stays null. Otherwise the
				// unparsed expression is passed on, or, when there is none, the array name.
				if(iteratorTask.getExpressionRow() == null)
				{
					if(iteratorTask.getExpression() != null)
					{
						listExpression = iteratorTask.getExpression();
					}
					else
					{
						listExpression = iteratorTask.getDOArrayName();
					}

				}

				addIterateListTask(dataObject, iteratorTask.getPersInstTemplateVarName(), listExpression, iteratorTask, iteratorTaskRow, populateRequest);
			}
			else
			{
				Hashtable returnHash=new Hashtable();
				// Subform iteration already resolved its NView from the expression, so only named
				// arrays are checked. The check also sees dOContextList, the instances opened by
				// enclosing creates and loops.
				if(!isSubFormIteration)
					validateItrNviewRef(dataObject, getAppID(), iteratorTask.getDOArrayName(), iteratorTask.getLineNumber(), dOContextList, returnHash);
				String nviewInstName = iteratorTask.getPersInstTemplateVarName();
				String parentNviewName=null;
				String nviewArrayName=iteratorTask.getDOArrayName();
				Row nVariableRow=dataObject.getRow("NView_Variables", new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), iteratorTask.getDOArrayName(),0));
				boolean isNewNView = false;

				// When the array is a new NView variable, its field name is passed on to the loop
				// variable, so updates made through the loop variable are treated the same way.
				if(workflow.isNewNViewVariable(nviewArrayName))
				{
					isNewNView = true;
					String fieldName = workflow.getNewNViewFieldName(nviewArrayName);
					this.workflow.addNewNViewVariable(nviewInstName, fieldName);
				}
				if(isSubFormIteration)
				{
					// For subform iteration, the parent NView is the id of the form whose
					// TABLE_NAME equals column 4 of the NView_DataObj_Vars row. That form is read
					// from persistence, not from this dataObject.
					String tableName=(String)(dataObject.getRow("NView_DataObj_Vars", exprRow)).get(4);
					SelectQuery sq=new SelectQueryImpl(new Table("Form"));
					sq.addSelectColumn(new Column("Form","*"));
					Criteria cr=new Criteria(new Column("Form", "TABLE_NAME"),tableName, 0);
					sq.setCriteria(cr);
					parentNviewName=AppCreatorUtil.getPersistence().get(sq).getFirstValue("Form", "FORM_ID").toString();
				}
				else if(nVariableRow != null)
				{
					parentNviewName=(String)nVariableRow.get("VIEW_NAME");
					// Iterating a declared subform field marks it as used, and only once.
					if(workflow.getAllSubFormFields().containsKey(nVariableRow.get("VARIABLE_NAME")) && !workflow.getUsedSubFormFields().contains(nVariableRow.get("VARIABLE_NAME")))
					{
						workflow.addToUsedSubFormFields((String) nVariableRow.get("VARIABLE_NAME"));
					}
				}
				else
				{
					// When no variable has this name, the name is passed to a new
					// CreateDOorCollectionTask as the NView to create. It carries the iterator's
					// such-that criteria, sorting and range, and the loop then iterates the
					// created instance.
					CreateDOorCollectionTask createDOorCollTask = new CreateDOorCollectionTask();
					createDOorCollTask.setIsNView(true);
					createDOorCollTask.setIsCollection(false);
					// The generated instance name is the iterator's workflow unit id followed by
					// "iterator_auto_nview". For example, unit 42 gives "42iterator_auto_nview",
					// so each iterator gets a distinct name.
					createDOorCollTask.setInstName(workflowUnitRow.get("WORKFLOW_UNIT_ID")+"iterator_auto_nview");
					createDOorCollTask.setName(iteratorTask.getDOArrayName());
					if(iteratorTask.isSuchthatExpPresent())
					{
						createDOorCollTask.setWhereClauseExpression(iteratorTask.getSuchthatExpression());
						createDOorCollTask.setWhereClausePresent(true);
					}
					createDOorCollTask.setLineNumber(iteratorTask.getLineNumber());
					if(iteratorTask.hasSorting())
					{
						createDOorCollTask.setSortingConf(iteratorTask.getSortingConf());
					}
					if(iteratorTask.hasRange())
					{
						createDOorCollTask.setRangeConf(iteratorTask.getRangeConf());
					}
					// The created NView becomes its own statement ahead of the iterator. It takes
					// the row reserved for this task, is always given a successor, and the row it
					// returns is the one the iterator occupies below.
					nextStatementTableRow = addNewTask(dataObject, createDOorCollTask, true, nextStatementTableRow, iteratTaskContextList, populateRequest);
					iteratorTask.setDOArrayName(createDOorCollTask.getInstName());
					nviewArrayName=iteratorTask.getDOArrayName();
					// This is read back after the recursive call, which registered the generated
					// instance through checkAndAddNviewVariable. VIEW_NAME is then read from that
					// row directly.
					nVariableRow=dataObject.getRow("NView_Variables", new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), iteratorTask.getDOArrayName(),0));
					parentNviewName=(String)nVariableRow.get("VIEW_NAME");
				}

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

				//Creating NView_Instance
				Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
				Row templatesRow1=updateTemplatesTable(workflowUnitRow1,"CreateNviewInstanceTask");
				dataObject.addRow(templatesRow1);
				Row createNviewInstanceRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow1,true, task.isHiddenTask());
				dataObject.addRow(createNviewInstanceRow);

				String outNviewName = parentNviewName;
				// A personality name replaces the parent NView with the one DelugePopulationUtil
				// derives for it.
				if(iteratorTask.getPersonalityName() != null)
				{
					outNviewName = DelugePopulationUtil.getIteratorTaskOutNview(parentNviewName,iteratorTask.getPersonalityName(), lineNumber);
				}
				checkAndAddNviewVariable(workflow,dataObject,wfTemplatesRow,nviewInstName,outNviewName,false,isNewNView, getScriptFormID(), lineNumber);
				addCreateNViewInstanceTask(dataObject,createNviewInstanceRow,wfTemplatesRow,nviewInstName,false,false,null, null, null, lineNumber, populateRequest);

				// The last data object row for the loop variable is taken now, before any body
				// statement can add another row under that name.
				Row dataObj_VariableRow = CommonUtil.getLastDataObjectRow(dataObject,nviewInstName);

				// The loop variable is in dOContextList only while the body is populated, so body
				// statements can refer to it. It is removed right after the walk.
				WELUtil.addToDOContextList(dOContextList,nviewInstName);
				HashMap iteratorHash=iteratorTask.getRulesAndTaskExpressionHash();
				if(iteratorHash.size()<=1)
					addParserDummyTask(iteratorHash);

				Set set=(Set)iteratorHash.keySet();
				Object[] rulesTaskids=set.toArray();
				Arrays.sort(rulesTaskids);
				Row nextStatementTableRow1 = null;
				Row nxtStmtRow = null;
				for (int i=1;i<rulesTaskids.length ;i++ )
				{
					int rulesTaskid = Integer.parseInt(rulesTaskids[i].toString());

					Object ruleOrTaskObj = iteratorHash.get(new Integer(rulesTaskid));
					boolean nextStmtExists1 = false;
					if(ruleOrTaskObj instanceof Task)
					{
						if((rulesTaskids.length-1) > i)
						{
							nextStmtExists1 = true;
						}
						if(nxtStmtRow == null)
							nxtStmtRow = updateStatementTableRow(dataObject);
						if(i==1)
							nextStatementTableRow1 = nxtStmtRow;
						validateTerminateWFTask(rulesTaskids, iteratorHash, i, ruleOrTaskObj);
						nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList, populateRequest);
					}
					else if(ruleOrTaskObj instanceof Rule)
					{
						if((rulesTaskids.length-1) > i)
						{
							nextStmtExists1 = true;
						}
						if(nxtStmtRow == null)
							nxtStmtRow = updateStatementTableRow(dataObject);
						if(i==1)
							nextStatementTableRow1 = nxtStmtRow;
						nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList, getNextStatementLineNumber(rulesTaskids, iteratorHash, i), populateRequest);
					}


				}
				WELUtil.removeFromDOContextList(dOContextList,nviewInstName);
				// This is written last because it needs the first body statement's row as the loop
				// entry.
				addToIter_DataObj_TaskTable(dataObject,templatesRow,nviewArrayName,dataObj_VariableRow, nextStatementTableRow1, dataObjExprID);
			}

		}
		else if(task instanceof CreateDOorCollectionTask)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			CreateDOorCollectionTask createDOorCollTask=(CreateDOorCollectionTask)task;
			boolean isCollection = createDOorCollTask.getIsCollection();
			Row templatesRow=null;
			// The template name is the only difference between creating a collection and creating
			// an NView.
			if(isCollection)
				templatesRow=updateTemplatesTable(workflowUnitRow,"CreateCollectionTask");
			else
				templatesRow=updateTemplatesTable(workflowUnitRow,"CreateNViewTask");
			dataObject.addRow(templatesRow);
			Row createPersCollInstanceRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(createPersCollInstanceRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			String name=createDOorCollTask.getName();
			String instName=createDOorCollTask.getInstName();
			boolean isArray=createDOorCollTask.isArray();
			Object whereClauseExpression = createDOorCollTask.getWhereClauseExpression();
			boolean whereClauseExists = createDOorCollTask.isWhereClausePresent();
			boolean isNew = createDOorCollTask.isNew();

			// Only NView instances enter dOContextList, and this branch never removes them, so
			// they stay for the statements that follow.
			if(!isCollection) {
				WELUtil.addToDOContextList(dOContextList,instName);				
			}

			Row expressionRow = null;
			Row genExprRow = null;
			// Without a where clause genExprRow stays null and is passed on as null. With one, it
			// must be boolean.
			if(whereClauseExists)
			{
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, whereClauseExpression, null, latestTaskRow, false, dummyTaskRowBeforeRule, true, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
				genExprRow= updateExprTable.updateExpressions(populateRequest);
				checkIfBooleanExp(dataObject, genExprRow, lineNumber);
			}
			if(isCollection)
			{
				// The collection's position in the workflow's variable order list is stored. A
				// name missing from that list gives -1.
				addToCollectionVariableTable(dataObject,wfTemplatesRow,name,instName,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(instName));
				addCreateCollectionInstanceTask(dataObject,createPersCollInstanceRow,wfTemplatesRow,name,instName,isNew,genExprRow,createDOorCollTask);
			}
			else
			{
				String nviewName = DelugePopulationUtil.getNviewName(getAppID(),name,lineNumber);
				checkAndAddNviewVariable(workflow,dataObject,wfTemplatesRow,instName,nviewName,isArray,false, getScriptFormID(), lineNumber);
				// Sorting and range are passed only when configured; otherwise null is passed.
				addCreateNViewInstanceTask(dataObject,createPersCollInstanceRow,wfTemplatesRow,instName,isArray,isNew,genExprRow, createDOorCollTask.hasSorting()?createDOorCollTask.getSortingConf():null, createDOorCollTask.hasRange()?createDOorCollTask.getRangeConf():null, lineNumber, populateRequest);
			}
		}
		else if(task instanceof UpdateVariablesTask)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"UpdateTemplateVarsTask");
			dataObject.addRow(templatesRow);
			Row updateTempVarsTemplateRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(updateTempVarsTemplateRow);
			UpdateVariablesTask updateTemplateVariablesTask=(UpdateVariablesTask)task;

			// A null flag is resolved here and written back onto the task. A form script updating
			// a form data object variable takes the NView route; everything else updates a
			// template variable.
			if(updateTemplateVariablesTask.getIsUpdateTemplateVariable() == null)
			{
				if(isFormScript() && isFormDOVar(workflow,updateTemplateVariablesTask.getIdentifier(), getScriptFormID(), lineNumber))
				{
					updateTemplateVariablesTask.setIsUpdateTemplateVariable(false);
				}
				else
				{
					updateTemplateVariablesTask.setIsUpdateTemplateVariable(true);
				}
			}

			if(updateTemplateVariablesTask.getIsUpdateTemplateVariable())
			{
				boolean isGenerateJsSetValueTask = false;
				HashMap workFlowTemplateVariableHash = workflow.getWorkFlowTemplateVariableHash();
				Iterator iterator = workFlowTemplateVariableHash.keySet().iterator();
				// Every template variable name is compared with the identifier. A match requests a
				// set-value JS follow-up in client actions, and is refused in Delete_ON_COMMIT
				// workflows.
				while(iterator.hasNext())
				{
					if(updateTemplateVariablesTask.getIdentifier().equals((String) iterator.next())){
						if(isAClientAction())
						{
							isGenerateJsSetValueTask = true;
						}
						if(workflow.getAction().equalsIgnoreCase("Delete_ON_COMMIT"))
							throw new PopulateException(lineNumber,"Error at line "+lineNumber+" :"+"Current record value can not be modified during the On delete action");
					}
				}
				if(isGenerateJsSetValueTask)
				{
					if(nextStatementTableRow!=null)
					{
						statementTableRow=nextStatementTableRow;
						nextStatementTableRow=null;
					}
					else
					{
						statementTableRow=updateStatementTableRow(dataObject);
					}
					// A successor row is reserved even when nextStmtExists is false, because the
					// generated GenerateJsSetValue is chained right after the update. That task
					// gets the caller's nextStmtExists, and the row it returns becomes this call's
					// result.
					nextStatementTableRow=updateStatementTableRow(dataObject);
					updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

					addUpdateTemplateVariableTask(dataObject,updateTemplateVariablesTask,updateTempVarsTemplateRow,populateRequest);
					GenerateJsSetValue generateJsSetValueTask = new GenerateJsSetValue();

					generateJsSetValueTask.setType(updateTemplateVariablesTask.getType());
					generateJsSetValueTask.setLineNumber(updateTemplateVariablesTask.getLineNumber());
					generateJsSetValueTask.setFieldName(updateTemplateVariablesTask.getIdentifier());
					generateJsSetValueTask.setFormName(updateTemplateVariablesTask.getFormName());
					// The field's own name is the value expression, so the client side receives
					// the value just assigned.
					generateJsSetValueTask.setExpression(updateTemplateVariablesTask.getIdentifier());
					nextStatementTableRow = addNewTask(dataObject, generateJsSetValueTask, nextStmtExists, nextStatementTableRow, iteratTaskContextList, populateRequest);
				}
				else
				{
					if(nextStatementTableRow!=null)
					{
						statementTableRow=nextStatementTableRow;
						nextStatementTableRow=null;
					}
					else
					{
						statementTableRow=updateStatementTableRow(dataObject);
					}
					if(nextStmtExists)
						nextStatementTableRow=updateStatementTableRow(dataObject);
					updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
					addUpdateTemplateVariableTask(dataObject,updateTemplateVariablesTask,updateTempVarsTemplateRow,populateRequest);
				}
			}
			else{
				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				// In Delete_ON_SUBMIT workflows the current record must not change. Assignments
				// with no prefix, with "this", or with a subform variable prefix are refused.
				if(workflow.getAction().equalsIgnoreCase("Delete_ON_SUBMIT") && (updateTemplateVariablesTask.getPrefix()==null || updateTemplateVariablesTask.getPrefix().equalsIgnoreCase("this") || workflow.isSubFormVariable(updateTemplateVariablesTask.getPrefix()) ) )
					throw new PopulateException(lineNumber,"Error at line "+lineNumber+" :"+"Current record value can not be modified during the On delete action");

				// This row is also reserved unconditionally, for the hidden ExternalTask that
				// follows the update.
				nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
				String nViewInstance=updateTemplateVariablesTask.getPrefix();
				// No prefix means the current record.
				if(nViewInstance == null)
					nViewInstance ="this";
				Long formComponentID = addNviewObjectUpdateVariableTask(dataObject,updateTemplateVariablesTask,nViewInstance,updateTempVarsTemplateRow,populateRequest);

				ExternalTask externalTask = new ExternalTask();
				externalTask.setTaskName("com.adventnet.appcreator.wel.util.DOUpdationHandler");
 				// Both values are constant expressions. The instance name is quoted, so this
 				// becomes "\"this\"-CONST", and the component id is suffixed, so 123 becomes
 				// "123-CONST".
 				externalTask.addValue("nviewvariable", "\""+nViewInstance+"\"-CONST");
				externalTask.addValue("formcomponentid", formComponentID+"-CONST");
				externalTask.setIsHiddenTask(true);
				// A subform JS task also follows when the instance is a new NView variable and the
				// action is one of those SubFormGenerateJsTask permits. The external task then
				// reserves a successor for it even when the caller passed none.
				boolean needSubFormCmpJSTask = workflow.isNewNViewVariable(nViewInstance)&&(workflow.getAction().equalsIgnoreCase("on_load") || workflow.getAction().equalsIgnoreCase("edit_on_load") || workflow.getAction().equalsIgnoreCase("on_change") || workflow.getAction().equalsIgnoreCase("ON_ADD_ROW") || workflow.getAction().equalsIgnoreCase("ON_DELETE_ROW") || workflow.getAction().equalsIgnoreCase("SUB_FORM_COMP_ON_CHANGE") );
				nextStatementTableRow = addNewTask(dataObject, externalTask, nextStmtExists || needSubFormCmpJSTask, nextStatementTableRow, iteratTaskContextList, populateRequest);

				if(needSubFormCmpJSTask)//generate js task for 'on_load & on_change'ex: #parent.xxxxx
				{
					String subFormCmpCmpName = updateTemplateVariablesTask.getIdentifier();
					Object nviewCmpExpr = Expression.getNviewSymbolExpression(nViewInstance + "." + subFormCmpCmpName);
					SubFormGenerateJsTask subFormJsTask = new SubFormGenerateJsTask();
					subFormJsTask.setFormName(updateTemplateVariablesTask.getFormName());
					subFormJsTask.setSubFormCompCompName(subFormCmpCmpName);
					subFormJsTask.setNViewVariableName(nViewInstance);
					subFormJsTask.setExpression(nviewCmpExpr);
					subFormJsTask.setOperation(12);
					subFormJsTask.setLineNumber(lineNumber);
					subFormJsTask.setIsHiddenTask(true);
					nextStatementTableRow = addNewTask(dataObject, subFormJsTask, nextStmtExists, nextStatementTableRow, iteratTaskContextList, populateRequest);
				}
			}
		}
		else if(task instanceof SendMailTask)
		{
			boolean isAdminMailID = false;
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"SendMail");
			dataObject.addRow(templatesRow);
			Row sendMailTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(sendMailTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			SendMailTask sendMailTask=(SendMailTask)task;
			Row serverIDRow=addToServerConfigTable(dataObject);

			Object fromAddrExp=sendMailTask.getFromAddress();
			List toAddressList=sendMailTask.getToAddressList();
			List ccAddressList=sendMailTask.getCCAddressList();
			List bccAddressList=sendMailTask.getBCCAddressList();

			// No from address means the admin mail id, which lifts the To, CC and BCC restrictions
			// below.
			if(fromAddrExp == null)
			{
				fromAddrExp = "System.adminMailID";
				isAdminMailID = true;
			}
			else if(!fromAddrExp.equals("System.adminMailID") && !fromAddrExp.equals("System.loginMailID"))
			{
				String fromMailIDStr = fromAddrExp.toString();
				String emailId = fromMailIDStr;
				// The constant marker, spaces, quotes and plus signs are stripped before checking.
				// For example, "\"Sales <System.adminMailID>\"-CONST" becomes
				// "Sales<System.adminMailID>". That ends with the admin id in brackets, so it
				// counts as an admin address.
				fromMailIDStr = fromMailIDStr.replace("-CONST","").replace(" ","").replace("\"","").replace("+","");
				// Angle brackets must be both present or both absent, each may appear at most
				// once, and '<' must come before '>'. For example, "a>b<c" fails the last test,
				// while a plain address without brackets passes all four.
				if(fromMailIDStr.contains("<") != fromMailIDStr.contains(">") || fromMailIDStr.indexOf("<") != fromMailIDStr.lastIndexOf("<") || fromMailIDStr.indexOf(">") != fromMailIDStr.lastIndexOf(">") || fromMailIDStr.indexOf("<") > fromMailIDStr.indexOf(">")) //No i18N
				{
					throw new PopulateException(lineNumber,"Invalid from address format:\n The correct format is \"DisplayName&lt;Email Address&gt;\" or \"Email Address\"");
				}
				else if(fromMailIDStr.endsWith("<System.adminMailID>") || fromMailIDStr.endsWith("<System.loginMailID>"))
				{
					isAdminMailID = true;
				}
				// The global ignore setting lifts the restrictions for any from address.
				if(!isAdminMailID && AppCreatorUtil.isIgnoreFromAddrValidation())
				{
					isAdminMailID = true;
				}
				if(!isAdminMailID)
				{
					if(ccAddressList.size() != 0)
						throw new PopulateException(lineNumber,"Invalid CC address:\nIn cases where From: address is not "+AppScriptUtil.MICKEY_ADMINMAILID+" or "+AppScriptUtil.MICKEY_USERMAILID+", the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."); //No i18N
					if(bccAddressList.size() != 0)
						throw new PopulateException(lineNumber,"Invalid BCC address:\nIn cases where From: address is not "+AppScriptUtil.MICKEY_ADMINMAILID+" or "+AppScriptUtil.MICKEY_USERMAILID+", the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."); //No i18N
				}
			}
			else //sysadmin.adminMailID or sys.loginMailID
			{
				isAdminMailID = true;
			}
			Row fromAddrExpRow=getStringExpressionRowForEmail(dataObject, fromAddrExp,lineNumber, populateRequest);


			// A non-admin sender must have exactly one To address, and the loop below requires it
			// to be System.adminMailID.
			if(toAddressList.size() != 1 && !isAdminMailID)
			{
				throw new PopulateException(lineNumber,"Invalid FROM/TO address:\nIn cases where From: address is not "+AppScriptUtil.MICKEY_ADMINMAILID+" or "+AppScriptUtil.MICKEY_USERMAILID+", the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."); //No i18N
			}

			for(int i=0;i<toAddressList.size();i++)
			{
				if(!toAddressList.get(i).equals("System.adminMailID") && !isAdminMailID)
					throw new PopulateException(lineNumber,"Invalid TO address:\nIn cases where From: address is not a "+AppScriptUtil.MICKEY_ADMINMAILID+" or "+AppScriptUtil.MICKEY_USERMAILID+", the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."); //No i18N
				// The placeholder is skipped only after the sender check, so it still counts
				// toward the single-address rule.
				if(toAddressList.get(i) instanceof String && (toAddressList.get(i)).equals("\"yourname@domain.com\"-CONST")) continue; // the placeholder address is skipped
				Row toAddressExpRow=getMailStringExpressionRow(dataObject, toAddressList.get(i),lineNumber,"To Address:", populateRequest);
				addToAddressTable(dataObject, sendMailTaskRow,toAddressExpRow);

			}
			for(int i=0;i<ccAddressList.size();i++)
			{
				Row ccAddressExpRow=getMailStringExpressionRow(dataObject, ccAddressList.get(i),lineNumber,"cc Address:",populateRequest);
				addToCCAddressTable(dataObject, sendMailTaskRow,ccAddressExpRow);

			}
			for(int i=0;i<bccAddressList.size();i++)
			{
				Row bccAddressExpRow=getMailStringExpressionRow(dataObject, bccAddressList.get(i),lineNumber,"bcc Address:",populateRequest);
				addToBCCAddressTable(dataObject, sendMailTaskRow,bccAddressExpRow);
			}

			List replytoAddressList=sendMailTask.getReplyToAddressList();
			for(int i=0;i<replytoAddressList.size();i++)
			{
				Row replytoAddressExpRow=getMailStringExpressionRow(dataObject, replytoAddressList.get(i),lineNumber,"replyto Address:",populateRequest);
				addToReplyToAddressTable(dataObject, sendMailTaskRow,replytoAddressExpRow);

			}
			Object subjectExp=sendMailTask.getSubject();
			Row subjectExpRow=getMailStringExpressionRow(dataObject, subjectExp,lineNumber,"Mail Subject:",populateRequest);

			Object messageExp=sendMailTask.getMessage();
			Row messageExpRow=getMailStringExpressionRow(dataObject, messageExp,lineNumber,"Mail Message:",populateRequest);
			String conttype = sendMailTask.getContentType();
			int conttype_int = 0;

			// With no content type the value stays 0. Otherwise getContTypeInt maps the trimmed
			// name together with the trim-tags setting, and -1 is refused.
			if(conttype!=null)
			{
				conttype_int = WorkEngineUtil.getContTypeInt(conttype.trim(),sendMailTask.getTrimTags());
				if(conttype_int == -1)
					throw new PopulateException(lineNumber,"Error at line : "+  lineNumber +"\nContent Type '"+conttype+"' is not support");
			}
			Row messageIDRow=addToMessageTable(dataObject,subjectExpRow,messageExpRow,conttype_int);

			String language =sendMailTask.getLanguage();
			// UTF-8 is used unless the language maps to another encoding. A language outside
			// WorkEngineUtil.languageList is refused.
			String encode ="UTF-8";

			if((language != null))
			{
				if(!WorkEngineUtil.languageList.contains(language))
					throw new PopulateException(lineNumber,"Error at line : "+  lineNumber +"\nLanguage '"+language+"' is not support");

				String lang_encode = WorkEngineUtil.getEncodeforLanguage(language);
				if(lang_encode !=null)
						encode =lang_encode;
			}
			if(sendMailTask.getAttachmentList()!=null)
			{
				List attachmentList = sendMailTask.getAttachmentList();
				for(int i=0;i<attachmentList.size();i++)
				{
					// An attachment row is added for every entry, but only the types checked below
					// get detail rows. Each attachment list numbers its rows from 0.
					Row attachmentRow = addEmailAttachmentRow(dataObject,sendMailTaskRow,new Integer(i));
					EmailAttachment emailAttach=(EmailAttachment)(attachmentList.get(i));
					if(emailAttach.getAttachmentType().intValue()==1) // only for View Attachment
					{
						String viewLinkName=emailAttach.getViewLinkName();
						Object criExpr = emailAttach.getCriteriaExpr();
						Row criExprRow = null;
						if(criExpr!=null)
						{
							UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, criExpr, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
							Row genExprRow= updateExprTable.updateExpressions(populateRequest);

							criExprRow=WELUtil.getExpRow(dataObject, genExprRow);

							String rowDataType=WELUtil.getDataTypeFromRow(dataObject, genExprRow);
							// A view attachment's criteria must have type BOOLEAN.
							if(!rowDataType.equalsIgnoreCase("BOOLEAN"))
							{
								throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expect Boolean Expression, Found "+rowDataType);
							}
						}
						Long viewID = AppCreatorUtil.getViewIdForViewName(getAppID(), viewLinkName);
 						Integer viewType = emailAttach.getViewType();
						addViewAttachmentRow(dataObject,attachmentRow,viewID,criExprRow,viewType);
					}
				}
			}
			if(sendMailTask.getFileAttachmentList()!=null) {
				List fileAttachmentList = sendMailTask.getFileAttachmentList();
				for(int i=0;i<fileAttachmentList.size();i++)
				{
					Row attachmentRow = addEmailAttachmentRow(dataObject,sendMailTaskRow,new Integer(i));
					EmailAttachment emailAttach=(EmailAttachment)(fileAttachmentList.get(i));
					Object fileExp = emailAttach.getFileAttchmentExpr();
					Row fileExpRow = getMailStringExpressionRow(dataObject, fileExp,lineNumber,"Mail Message:",populateRequest);
					// The file expression has to resolve to a form column. Only then does
					// String_DataObj_Vars hold a row for its string expression id, which supplies
					// the table and column checked below.
					Criteria cri = new Criteria(new Column("String_DataObj_Vars","STRING_EXPRESSION_ID"), fileExpRow.get("STRING_EXPRESSION_ID"), 0);
					Row dataObjRow = dataObject.getRow("String_DataObj_Vars", cri);
					if(dataObjRow == null)
					{
						throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n'"+fileExp+"' is not Fileupload field");
					}
					String tableName = (String) dataObjRow.get("TABLE_NAME");
					String colName = (String) dataObjRow.get("COLUMN_NAME");
					Integer componentType = AppScriptUtil.getComponentTypefromTableName(tableName, colName);
					if(componentType.intValue()!=18)
					{
						throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n"+colName+"' is not Fileupload field");
					}
					addFileAttachmentTable(dataObject, attachmentRow, fileExpRow);

				}
			}
			if(sendMailTask.getReportAttachmentList()!=null) {
			List attachmentList = sendMailTask.getReportAttachmentList();
				for(int i=0;i<attachmentList.size();i++)
				{
					Row attachmentRow = addEmailAttachmentRow(dataObject,sendMailTaskRow,new Integer(i));
					EmailAttachment emailAttach=(EmailAttachment)(attachmentList.get(i));
					// Only report attachments of type 3 get a report row. Others keep just the
					// bare attachment row.
					if(emailAttach.getReportAttachmentType().intValue()==3)
					{
						String reportLinkName= emailAttach.getReportLinkName();
						String criteriaExp = emailAttach.getReportCriteriaExprStr();
						Row criExprRow = null;
						Long exprId = null;
 						HashMap reportMap = ReportsUtil.getReportDetailsForReportName(getAppID(), reportLinkName);
						Long reportID = (Long)reportMap.get("reportId");
						Long viewID = (Long)reportMap.get("viewId");
						String formName = (String)reportMap.get("formName");
						emailAttach.getReportCriteriaExpr();
						// An empty criteria string leaves exprId null. A non-empty one is parsed
						// as a such-that criteria against the report form's NView, using a new
						// WorkFlow and SymbolAliasImpl instead of this class's own. Inside this
						// block, workflow means that local.
						if(!"".equals(criteriaExp))
						{
							boolean hasLiveVariable = true;
							Hashtable expidHash = new Hashtable();
 							String nViewName = AppCreatorUtil.getNViewName(AppScriptUtil.getFormIdForFormName(getAppID(), formName));
 							PageCreator parentPage = PageCreator.createNewObject(criteriaExp);
 							ExpressionParser wParser = ExpressionParser.getExpressionParser(criteriaExp,PopulateWorkflow.workflow_type_dobased);
 							wParser.setParentPage(parentPage);
 							WorkFlow workflow = new WorkFlow();
 							workflow.setName("appcreator.viewCriteria");
 							wParser.setWorkFlowTask(workflow);
 							Object expressionObject=wParser.getNViewSuchThat(null);
 							SymbolAliasImpl sym = new SymbolAliasImpl();
							expidHash = AppScriptUtil.createCriteriaExpression(expressionObject, nViewName, sym, 0,getAppID(), populateRequest);
 							exprId = (Long)expidHash.get("expid");
							hasLiveVariable = ((Boolean)expidHash.get("hasLiveVariable")).booleanValue();

						}
						Integer reportType = emailAttach.getReportType();
						addReportAttachmentRow(dataObject,attachmentRow,reportID,exprId,reportType);
					}
				}
			}
			// The email task row is written last, once the address, message and attachment rows
			// exist.
			addToEmailTaskTable(dataObject,sendMailTaskRow,fromAddrExpRow,messageIDRow,serverIDRow,encode);

		}
	else if(task instanceof TerminateWorkflowTask)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);


			// The template name is the same one WorkFlowTask uses; the status is held in the
			// Terminate_Workflow row.
			Row templatesRow=updateTemplatesTable(workflowUnitRow,"WorkflowTask");
			dataObject.addRow(templatesRow);
			Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(terminateWorkflowtaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);


			TerminateWorkflowTask terminateTask = (TerminateWorkflowTask)task;

			// Only status 0 carries a value check and sets isTerminateWfTask. Any other status
			// only records the Terminate_Workflow row below.
			if(terminateTask.getStatus().intValue() == 0)
			{
				isTerminateWfTask = true;
				Object expressionObject = terminateTask.getExpression();
				String returnType=this.workflow.getReturnType();
				returnType=WELUtil.getWorkFlowReturnType(returnType);
				if(expressionObject!=null)
				{
					UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
					Row genExprRow= updateExprTable.updateExpressions(populateRequest);
					String rowDataType=WELUtil.getDataTypeFromRow(dataObject, genExprRow);
					// A void function cannot return a value. Otherwise the types must match
					// case-insensitively, except that a declared LIST accepts any expression type
					// whose name contains LIST.
					if(returnType.equalsIgnoreCase("VOID"))
						throw new PopulateException(lineNumber,"Error in return statement at line number "+lineNumber+"\ncannot return a value from function whose result type is void");
					else if(!rowDataType.equalsIgnoreCase(returnType) && !(returnType.equalsIgnoreCase("LIST") && rowDataType.toUpperCase().contains("LIST")))
						throw new PopulateException(lineNumber,"Error in return statement at line number "+lineNumber+"\nThe expression in return statement is of type "+rowDataType+" It should be of type "+returnType);
					Row expressionRow=WELUtil.getExpRow(dataObject, genExprRow);
					addToTerminateWorkflowTask(dataObject,templatesRow,expressionRow);
				}
				// A non-void function must return an expression.
				if(expressionObject==null && !returnType.equalsIgnoreCase("VOID"))
				{
					throw new PopulateException(lineNumber,"Error in return statement at line number "+lineNumber+"\nIn the function declaration return type is declared as "+returnType+".But there is no expression in return statement.");
				}

			}
			// This row is written for every status.
			Row terminateWorkflowRow = new Row("Terminate_Workflow");

			terminateWorkflowRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
			terminateWorkflowRow.set("STATUS",terminateTask.getStatus());
			dataObject.addRow(terminateWorkflowRow);

 		}
		else if(task instanceof GenerateJsPopup)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row generateJsPopUpRow=updateTemplatesTable(workflowUnitRow,"GenerateJsPopUp");
			dataObject.addRow(generateJsPopUpRow);
			Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,generateJsPopUpRow,true, task.isHiddenTask());
			dataObject.addRow(terminateWorkflowtaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			GenerateJsPopup generateJsPopUp = (GenerateJsPopup)task;
			String formName = generateJsPopUp.getFormName();
			String fieldName = generateJsPopUp.getFieldName();

			Row generateJsTaskRow = new Row("Generatejs_Task");
			generateJsTaskRow.set("TASK_TEMPLATE_ID",generateJsPopUpRow.get("TEMPLATE_ID"));
			generateJsTaskRow.set("FORM_NAME",formName);
			generateJsTaskRow.set("FIELD_NAME",fieldName);
			// This task always uses this fixed type, and its value goes in argument 1.
			generateJsTaskRow.set("TYPE",new Integer(1005));
			dataObject.addRow(generateJsTaskRow);

			int lineNo = generateJsPopUp.getLineNumber();
			Object expObject = generateJsPopUp.getExpression();
			// A popup task without an expression stops population.
			if(expObject!=null)
			{
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
				Row genExprRow= updateExprTable.updateExpressions(populateRequest);
				Row expressionRow=WELUtil.getExpRow(dataObject,genExprRow);
				Row setValueRow = new Row("GenerateJS_SetValue");
				setValueRow.set("GENERATE_TASK_ID",generateJsPopUpRow.get("TEMPLATE_ID"));
				setValueRow.set("VALUE_ID",expressionRow.get("EXPRESSION_ID"));
				setValueRow.set("ARG_NAME",new Integer(1));
				dataObject.addRow(setValueRow);
			}
			else
			{
				throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n 'fillpopup' is only applicable for external field variable"); //No I18N
			}
		}
		else if(task instanceof GenerateJs)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row generateJsRow=updateTemplatesTable(workflowUnitRow,"GenerateJs");
			dataObject.addRow(generateJsRow);
			Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,generateJsRow,true, task.isHiddenTask());
			dataObject.addRow(terminateWorkflowtaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			GenerateJs generateJsTask = (GenerateJs)task;
			String formName = generateJsTask.getFormName();
			String fieldName = generateJsTask.getFieldName();
			String subFormFieldName = generateJsTask.getSubFormFieldName();
			int type = generateJsTask.getType();

			Row generateJsTaskRow = new Row("Generatejs_Task");
			generateJsTaskRow.set("TASK_TEMPLATE_ID",generateJsRow.get("TEMPLATE_ID"));
			generateJsTaskRow.set("FORM_NAME", formName);
			generateJsTaskRow.set("FIELD_NAME",fieldName);
			generateJsTaskRow.set("TYPE", new Integer(type));
			// Subform component tasks are validated before the row is added. A null subform field
			// name is stored as an empty string.
			if(generateJsTask.isSubFormFieldJSTask()) {
				validateSubFormCmpGenJSTask(generateJsTask);
			}
			generateJsTaskRow.set("SUB_FORM_FIELD_NAME", (subFormFieldName == null) ? "" : subFormFieldName);
			dataObject.addRow(generateJsTaskRow);

			int lineNo = generateJsTask.getLineNumber();
			// Type 9 is refused for subform fields; otherwise it is checked by
			// isClearTaskApplicable.
			if(type == 9)
			{
				if(generateJsTask.isSubFormFieldJSTask()) {
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\nClear Task cannot be applied for the form Component '"+fieldName+"."+subFormFieldName+"'");
				}
				isClearTaskApplicable(dataObject, formName, fieldName, lineNo);
			}
			else
			{
				// For types 10, 11, 14 and 15 on ID or one of the Added_ or Modified_ system
				// fields, a form script refuses the task when validateDefaultField agrees, except
				// for subform fields.
				if ((type == 10 || type == 11 || type == 14 || type == 15 )&&(fieldName.equalsIgnoreCase("ID")||fieldName.equals("Added_User")||fieldName.equals("Added_Time")||fieldName.equals("Modified_User")||fieldName.equals("Modified_Time")||fieldName.equals("Added_User_IP_Address")||fieldName.equals("Modified_User_IP_Address")) )
				{
					if(isFormScript())
					{
						if(!generateJsTask.isSubFormFieldJSTask() && validateDefaultField(fieldName))
							throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n hide | show | enable | disable | set | clear fields is not applicable for "+fieldName+" field"); //No I18N
					}

				}
				// Subform field tasks skip the form-level checks. Types 14 and 15 also go through
				// the enable/disable check.
				if(!generateJsTask.isSubFormFieldJSTask()) {
					validateGenerateJsTask(dataObject,formName,fieldName,lineNo);
					if(type == 14 || type == 15 )
					{
						validateGenerateTaskEnableDisableJsTask(dataObject,formName,fieldName,lineNo);
					}
				}
			}
		}
		else if(task instanceof GenerateJsListFns)
		{
			GenerateJsListFns genListFns =  (GenerateJsListFns)task;
			String fieldName = genListFns.getFieldName();
			int listType = genListFns.getType();
			int lineNo = genListFns.getLineNumber();

			// The name only feeds error messages; types other than 1001 to 1004 leave it empty.
			String fnsName = "";
			if(listType == 1001)
				fnsName = "select";
			else if(listType == 1002)
				fnsName = "deselect";
			else if(listType == 1003)
				fnsName = "selectall";
			else if(listType == 1004)
				fnsName = "deselectall";

			SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
			DataObject subFormsPageObject = symbolAlias.getSubFormPageObject();

			String subFormFieldName = genListFns.getSubFormFieldName();
			// Both names must be non-null, and an empty string means absent.
			Boolean containsSubForm = !subFormFieldName.equals("");
			Boolean containsField = !fieldName.equals("");
			if(containsSubForm && containsField)
			{
				// The subform's id comes from the subform page object. When no component has that
				// name, the id stays null and the Form_Component lookup below is done with a null
				// FORM_ID.
				Row pageCompRow = subFormsPageObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), genListFns.getSubFormName(), 0));
				Long subFormId = null; 
				if(pageCompRow != null) {
					subFormId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
				}
				Criteria fcCR = new Criteria(new Column("Form_Component", "FORM_ID"), subFormId, 0);
				fcCR = fcCR.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0));

				Row fcRow = subFormsPageObject.getRow("Form_Component", fcCR);
				if(fcRow == null)
				{
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n '"+fnsName+"' is only applicable for form variable. ");
				}
				Integer componentType = (Integer)fcRow.get("COMPONENT_TYPE");
				if((listType == 1003 || listType == 1004))
				{
					if(!componentType.equals(13))
					{
						throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n selectall | deselectall field is only applicable for multiselect field");
					}

				}
				else if((listType == 1001 || listType == 1002))
				{
					if(fcRow!=null && !componentType.equals(12) && !componentType.equals(13))
					{
						throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n select | deselect field is only applicable for singleselect and multiselect field");
					}
				}
			}
			else if(containsSubForm && !containsField)
			{
				// A subform named without a field never passes for any of the four list types.
				if(listType == 1003 || listType == 1004)
				{
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n selectall | deselectall field is only applicable for multiselect field");
				}
				else if(listType == 1001 || listType == 1002)
				{
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n select | deselect field is only applicable for singleselect and multiselect field");
				}
			}
			else
			{
				// A main form field is looked up across this app's forms whose page component has
				// the task's form name, joined through Form_Component to Form_Select.
				Table table = new Table("Page_Component"); //No I18N
				SelectQueryImpl selectQuery = new SelectQueryImpl(table);
				selectQuery.addSelectColumn(new Column(null, "*"));
				String[] baseTableColumns = {"PAGE_COMPONENT_ID"};
				String[] referencedTableColumns={"FORM_ID"};
				String[] baseTableColumns1 = {"FORM_COMPONENT_ID"};
				String[] referencedTableColumns1={"FORM_COMPONENT_ID"};
				Join join = new Join("Page_Component", "Form_Component",baseTableColumns, referencedTableColumns, 2);
				Join join1 = new Join("Form_Component", "Form_Select",baseTableColumns1, referencedTableColumns1, 1);
				selectQuery.addJoin(join);
				selectQuery.addJoin(join1);


				// This also stores the app id in the appID field.
				appID = getAppID();
				List formIDs = AppCreatorUtil.getFormIdsForAppId(appID);
				Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), formIDs.toArray(), 8);
				selectQuery.setCriteria(cr.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), genListFns.getFormName(), 0)));

				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

				Criteria fcCR = new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0);

				Row fcRow = dobj.getRow("Form_Component", fcCR);
				if(fcRow == null)
				{
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n '"+fnsName+"' is only applicable for form variable. ");
				}

				if((listType == 1003 || listType == 1004))
				{
					// selectall and deselectall need the field to be both a template variable and
					// a list variable; otherwise they are refused.
					Criteria listCR = new Criteria(new Column("Template_Variables","VARIABLE_NAME"), fieldName, 0);
					listCR.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"), Integer.valueOf(0), 4));
					Row listRow = null;
					if((dataObject.getRow("Template_Variables", listCR)) != null)
					{
						listCR =new Criteria(new Column("List_Variables","VARIABLE_NAME"),fieldName,0);
						listRow =dataObject.getRow("List_Variables",listCR);
					}
					if(listRow == null)
					{

						throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n selectall | deselectall field is only applicable for multiselect field");
					}
				}
				else if((listType == 1001 || listType == 1002))
				{
					if(fcRow!=null && ((Integer)fcRow.get("COMPONENT_TYPE")).intValue() != 12 && ((Integer)fcRow.get("COMPONENT_TYPE")).intValue() != 13)
					{
						throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n select | deselect field is only applicable for singleselect and multiselect field");
					}
				}
			}

			//Entry in workflow table
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row genListFnsRow=updateTemplatesTable(workflowUnitRow1,"ListOperatorTask");
			dataObject.addRow(genListFnsRow);
			// This uses the list operator template name, with false passed where most branches
			// pass true.
			Row genListFnsTaskRow = updateTaskTemplatesTable(wfTemplatesRow, genListFnsRow, false, task.isHiddenTask());
			dataObject.addRow(genListFnsTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);

			Row generateJsTaskRow = new Row("Generatejs_Task");
			generateJsTaskRow.set("TASK_TEMPLATE_ID",genListFnsRow.get("TEMPLATE_ID"));
			generateJsTaskRow.set("FORM_NAME",genListFns.getFormName());
			generateJsTaskRow.set("TYPE",new Integer(genListFns.getType()));
			generateJsTaskRow.set("FIELD_NAME",genListFns.getFieldName());
			generateJsTaskRow.set("SUB_FORM_FIELD_NAME", subFormFieldName);
			dataObject.addRow(generateJsTaskRow);

			// The expression is optional here.
			Object expObject = genListFns.getExpression();
			if(expObject!=null)
			{
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
				Row genExprRow= updateExprTable.updateExpressions(populateRequest);
				Row expressionRow=WELUtil.getExpRow(dataObject,genExprRow);
				Row setValueRow = new Row("GenerateJS_SetValue");
				setValueRow.set("GENERATE_TASK_ID",genListFnsRow.get("TEMPLATE_ID"));
				setValueRow.set("VALUE_ID",expressionRow.get("EXPRESSION_ID"));
				setValueRow.set("ARG_NAME",new Integer(1));
				dataObject.addRow(setValueRow);
			}
		}
		else if(task instanceof GenerateJsSetValue)
		{
			GenerateJsSetValue generateJsSetValueTask = (GenerateJsSetValue)task;
			String fieldName = generateJsSetValueTask.getFieldName();
			// Outside a UI context, a type 13 assignment to a list variable becomes a list
			// operator task. The exception is a client action whose name is a form field.
			if(!generateJsSetValueTask.isUI() && (!isAClientAction() || !isAFormField(fieldName)) && isListVariable(dataObject, fieldName) && generateJsSetValueTask.getType() == 13)
			{
				ListOperatorTask listOperatorTask = convertToListTask(generateJsSetValueTask);
				//Entry in workflow table
				Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
				addToCommentsTable(dataObject,workflowUnitRow1,task);

				Row listOperatorTemplatesRow=updateTemplatesTable(workflowUnitRow1,"ListOperatorTask");
				dataObject.addRow(listOperatorTemplatesRow);
				Row listOperatorTaskRow = updateTaskTemplatesTable(wfTemplatesRow, listOperatorTemplatesRow, false, task.isHiddenTask());
				dataObject.addRow(listOperatorTaskRow);

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
				addListOperators(dataObject,listOperatorTask,listOperatorTaskRow,populateRequest);
			}
			else
			{
				// Type 12 is marked hidden before the template row is built, because
				// updateTaskTemplatesTable reads isHiddenTask.
				if(generateJsSetValueTask.getType() == 12)
				{
					task.setIsHiddenTask(true);
				}
				Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
				addToCommentsTable(dataObject,workflowUnitRow,task);

				Row generateJsSetValueRow=updateTemplatesTable(workflowUnitRow,"GenerateJsSetValue");
				dataObject.addRow(generateJsSetValueRow);
				Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,generateJsSetValueRow,true, task.isHiddenTask());
				dataObject.addRow(terminateWorkflowtaskRow);

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

				Row generateJsTaskRow = new Row("Generatejs_Task");
				generateJsTaskRow.set("TASK_TEMPLATE_ID",generateJsSetValueRow.get("TEMPLATE_ID"));
				generateJsTaskRow.set("FORM_NAME",generateJsSetValueTask.getFormName());
				generateJsTaskRow.set("TYPE",new Integer(generateJsSetValueTask.getType()));
				generateJsTaskRow.set("FIELD_NAME",generateJsSetValueTask.getFieldName());
				String subFormFieldName = generateJsSetValueTask.getSubFormFieldName();
				generateJsTaskRow.set("SUB_FORM_FIELD_NAME", subFormFieldName);
				dataObject.addRow(generateJsTaskRow);

				Object expObject = generateJsSetValueTask.getExpression();
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
				Row genExprRow= updateExprTable.updateExpressions(populateRequest);
				Row expressionRow=WELUtil.getExpRow(dataObject,genExprRow);
				Row setValueRow = new Row("GenerateJS_SetValue");
				setValueRow.set("GENERATE_TASK_ID",generateJsSetValueRow.get("TEMPLATE_ID"));
				setValueRow.set("VALUE_ID",expressionRow.get("EXPRESSION_ID"));
				setValueRow.set("ARG_NAME",new Integer(1));
				dataObject.addRow(setValueRow);
				// Validation runs after the rows are added, because it needs the parsed value row.
				validateSetValueJsTask(dataObject,generateJsSetValueTask,generateJsSetValueTask.getFormName(),genExprRow);
			}
		}
		else if(task instanceof SubFormGenerateJsTask)
		{
			SubFormGenerateJsTask subFormGenerateJsTask =  (SubFormGenerateJsTask)task;
			// This task is allowed only in the listed actions. UpdateVariablesTask uses the same
			// list to decide when to generate one.
			if(!workflow.getAction().equalsIgnoreCase("on_load") && !workflow.getAction().equalsIgnoreCase("edit_on_load") && !workflow.getAction().equalsIgnoreCase("on_change") && !workflow.getAction().equalsIgnoreCase("ON_ADD_ROW") && !workflow.getAction().equalsIgnoreCase("ON_DELETE_ROW") && !workflow.getAction().equalsIgnoreCase("SUB_FORM_COMP_ON_CHANGE"))
			{
				throw new PopulateException(lineNumber,"Error at line : "+lineNumber+"\n'SubForm JS Task is not allowed in this workflow'");
			}

			String nViewVariable = subFormGenerateJsTask.getNViewVariableName();
			// The form component name registered for the NView variable fills FIELD_NAME, and the
			// subform component name fills SUB_FORM_FIELD_NAME.
			String formCompName = workflow.getNewNViewFieldName(nViewVariable);

			Criteria nViewCr = new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), nViewVariable, 0);
			String nViewName = (String)dataObject.getValue("NView_Variables", "VIEW_NAME", nViewCr);

			String subFormCompCompName = subFormGenerateJsTask.getSubFormCompCompName();
			subFormGenerateJsTask.getFormName();
			Object valueExpr = subFormGenerateJsTask.getExpression();
			int operation = subFormGenerateJsTask.getOperation();
			int cmpType = 1;
			Long subFormCmpCmpID = null;
			// From here on, errors report the task's own line number.
			lineNumber = subFormGenerateJsTask.getLineNumber();
			ipAddress = workflow.getipAddress();

			//WorkFlow-Unit row
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row generateJsTemplateRow=updateTemplatesTable(workflowUnitRow,"GenerateJsSetValue");
			dataObject.addRow(generateJsTemplateRow);
			Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,generateJsTemplateRow,true, task.isHiddenTask());
			dataObject.addRow(terminateWorkflowtaskRow);

			//Statement table
			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			//Generate Js task Row
			Row generateJsTaskRow = new Row("Generatejs_Task");
			generateJsTaskRow.set("TYPE",new Integer(operation));
			generateJsTaskRow.set("TASK_TEMPLATE_ID", generateJsTemplateRow.get("TEMPLATE_ID"));
			generateJsTaskRow.set("FORM_NAME", subFormGenerateJsTask.getFormName());
			generateJsTaskRow.set("FIELD_NAME", formCompName);
			generateJsTaskRow.set("SUB_FORM_FIELD_NAME", subFormCompCompName);
			dataObject.addRow(generateJsTaskRow);

			// The component is resolved by NView name and label across the NView's forms. No match
			// means an invalid component name.
			SelectQuery sq = new SelectQueryImpl(new Table("NviewConfiguration"));//No I18N
			sq.addSelectColumn(new Column("Form_Component", "*"));
			Join join1 = new Join("NviewConfiguration", "Form_To_SuperDO", new String[] {"VIEWID"}, new String[] {"NVIEW_ID"}, 2);// No I18N
			sq.addJoin(join1);
			Join join2 = new Join("Form_To_SuperDO", "Form_Component", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, 2);// No I18N
			sq.addJoin(join2);
			Criteria cr1 = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), nViewName, 0); // No I18N
			Criteria cr2 = new Criteria(new Column("Form_Component", "LABEL_NAME"), subFormCompCompName, 0);// No I18N
			sq.setCriteria(cr1.and(cr2));
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(sq);
			if(dataObj.isEmpty()) {
				throw new PopulateException(lineNumber, "Error at line : "+lineNumber+"\n'Invalid subform Comp Name "+subFormCompCompName+"'");
			}
			Row formCompRow = dataObj.getRow("Form_Component");
			cmpType = (Integer)formCompRow.get("COMPONENT_TYPE");
			subFormCmpCmpID = (Long)formCompRow.get("FORM_COMPONENT_ID");
			// The component id is added only once, so repeated tasks on the same component add one
			// list entry.
			if(!valueObj.getSymbolAlias().getCriteriaFormComponentList().contains(subFormCmpCmpID)) {
				valueObj.getSymbolAlias().getCriteriaFormComponentList().add(subFormCmpCmpID);
			}
			// Operations 1005 and 9 accept only component types 12 and 13.
			if(Arrays.asList(new Integer[]{1005, 9}).contains(operation))
			{
				if(cmpType != 12 && cmpType != 13) {
					throw new PopulateException(lineNumber, "Error at line : "+lineNumber+"\n'Invalid subform Comp Name "+subFormCompCompName+"'");
				}
			}

			//Expression Row
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, nViewVariable, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row nViewExprRow = updateExprTable.updateExpressions(populateRequest);
			Row nViewexpressionRow = WELUtil.getExpRow(dataObject,nViewExprRow);
			WELUtil.getDataTypeFromRow(dataObject, nViewExprRow);

			Row generateJsSetValueRowNViewExpr = new Row("GenerateJS_SetValue");
			generateJsSetValueRowNViewExpr.set("GENERATE_TASK_ID",generateJsTemplateRow.get("TEMPLATE_ID"));
			generateJsSetValueRowNViewExpr.set("ARG_NAME",new Integer(2));
			generateJsSetValueRowNViewExpr.set("VALUE_ID",nViewexpressionRow.get("EXPRESSION_ID"));
			dataObject.addRow(generateJsSetValueRowNViewExpr);

			if(valueExpr!=null)
			{
				updateExprTable = new UpdateDelugeExpressions(valueObj, valueExpr, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
				Row valueRow= updateExprTable.updateExpressions(populateRequest);
				Row valueExprRow=WELUtil.getExpRow(dataObject,valueRow);
				WELUtil.getDataTypeFromRow(dataObject, valueRow);

				Row generateJsSetValueRowValueExpr = new Row("GenerateJS_SetValue");
				generateJsSetValueRowValueExpr.set("GENERATE_TASK_ID", generateJsTemplateRow.get("TEMPLATE_ID"));//No I18N
				generateJsSetValueRowValueExpr.set("ARG_NAME", new Integer(1));//No I18N
				generateJsSetValueRowValueExpr.set("VALUE_ID", valueExprRow.get("EXPRESSION_ID"));//No I18N
				dataObject.addRow(generateJsSetValueRowValueExpr);

			}

		}
		else if(task instanceof ListOperatorTask)
		{
			ListOperatorTask listOperatorTask =  (ListOperatorTask)task;
			if(isMapVariable(dataObject,listOperatorTask.getListName())) // operations on a map variable become map operator tasks
			{
				// The converted task is stored under the map operator template, so the list
				// operator tables get no row for it.
				MapOperatorTask mapOperatorTask = convertToMapTaskFromListTask(listOperatorTask);
				//Entry in workflow table
				Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
				addToCommentsTable(dataObject,workflowUnitRow1,task);

				Row mapOperatorTemplatesRow=updateTemplatesTable(workflowUnitRow1,"MapOperatorTask");
				dataObject.addRow(mapOperatorTemplatesRow);
				Row mapOperatorTaskRow = updateTaskTemplatesTable(wfTemplatesRow, mapOperatorTemplatesRow, false, task.isHiddenTask());
				dataObject.addRow(mapOperatorTaskRow);

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
				addMapOperators(dataObject,mapOperatorTask,mapOperatorTaskRow,populateRequest);
			}
			else
			{
				//Entry in workflow table
				Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
				addToCommentsTable(dataObject,workflowUnitRow1,task);

				Row listOperatorTemplatesRow=updateTemplatesTable(workflowUnitRow1,"ListOperatorTask");
				dataObject.addRow(listOperatorTemplatesRow);
				Row listOperatorTaskRow = updateTaskTemplatesTable(wfTemplatesRow, listOperatorTemplatesRow, false, task.isHiddenTask());
				dataObject.addRow(listOperatorTaskRow);

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
				addListOperators(dataObject,listOperatorTask,listOperatorTaskRow,populateRequest);
			}
		}
		else if(task instanceof MapOperatorTask)
		{
			MapOperatorTask mapOperatorTask= (MapOperatorTask)task;
			//Entry in workflow table
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row mapOperatorTemplatesRow=updateTemplatesTable(workflowUnitRow1,"MapOperatorTask");
			dataObject.addRow(mapOperatorTemplatesRow);
			Row mapOperatorTaskRow = updateTaskTemplatesTable(wfTemplatesRow, mapOperatorTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(mapOperatorTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			addMapOperators(dataObject,mapOperatorTask,mapOperatorTaskRow,populateRequest);
		}
		else if(task instanceof OpenUrlTask)
		{
			OpenUrlTask openUrlTask = (OpenUrlTask)task;
			//Entry in workflow table
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row openUrlTaskTemplatesRow = updateTemplatesTable(workflowUnitRow1,"OpenUrlTask");
			dataObject.addRow(openUrlTaskTemplatesRow);
			Row openUrlTaskRow = updateTaskTemplatesTable(wfTemplatesRow, openUrlTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(openUrlTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			addOpenUrlTask(dataObject,openUrlTask,openUrlTaskRow,populateRequest);
		}
		else if(task instanceof InsertRowTask)
		{
			InsertRowTask insertRowTask = (InsertRowTask)task;
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row insertRowTaskTemplatesRow = updateTemplatesTable(workflowUnitRow1,"InsertRowTask");
			dataObject.addRow(insertRowTaskTemplatesRow);
			Row insertRowTaskRow = updateTaskTemplatesTable(wfTemplatesRow, insertRowTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(insertRowTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			addInsertRowTask(dataObject,insertRowTask,insertRowTaskRow,populateRequest);
		}
		else if(task instanceof DeleteRowTask)
		{
			DeleteRowTask deleteRowTask = (DeleteRowTask)task;
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row deleteRowTaskTemplatesRow = updateTemplatesTable(workflowUnitRow1,"DeleteRowTask");
			dataObject.addRow(deleteRowTaskTemplatesRow);
			Row deleteRowTaskRow = updateTaskTemplatesTable(wfTemplatesRow, deleteRowTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(deleteRowTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			addDeleteRowTask(dataObject,deleteRowTask,deleteRowTaskRow,populateRequest);
		}
		else if(task instanceof FormJSTask)
		{
			FormJSTask formJSTask= (FormJSTask)task;
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row formJSTaskTemplatesRow = updateTemplatesTable(workflowUnitRow1,"FormJSTask");
			dataObject.addRow(formJSTaskTemplatesRow);
			Row formJSTaskRow = updateTaskTemplatesTable(wfTemplatesRow, formJSTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(formJSTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			addFormJSTask(dataObject,formJSTask,formJSTaskRow);
		}

		else if(task instanceof ExternalTask)
		{
			//Entry in workflow table and workflowtask template table
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"ExternalTask");
			dataObject.addRow(templatesRow);
			Row externaltaskTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(externaltaskTaskRow);

			//Entry in statement table
			if(nextStatementTableRow!=null)
			{
				statementTableRow = nextStatementTableRow;
				nextStatementTableRow = null;
			}
			else
			{
				statementTableRow = updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow = updateStatementTableRow(dataObject);

			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			ExternalTask externalTask = (ExternalTask)task;
			addExternalTask(dataObject, externalTask, externaltaskTaskRow,populateRequest);
		}
		else if(task instanceof WorkFlowTask)
		{
			//Entry in workflow table and workflowtask template table
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);
		
			Row templatesRow=updateTemplatesTable(workflowUnitRow,"WorkflowTask");
			dataObject.addRow(templatesRow);
			Row ExecuteWFTaskTemplateRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(ExecuteWFTaskTemplateRow);

			//Entry in statement table

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);

			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
			// Workflow call tasks pass the current expression context on to populateWorkflowTask.
			populateWorkflowTask(dataObject,task,wfTemplatesRow,templatesRow, valueObj, getAppID(), workflow, latestTaskRow, dummyTaskRowBeforeRule, lastBooleanRegExpRow, populateRequest);
		}
		else if(task instanceof HtmlContentTask)
		{
			HtmlContentTask htmlContentTask = (HtmlContentTask)task;
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row htmlContentTaskTemplatesRow = updateTemplatesTable(workflowUnitRow,"HtmlContentTask");
			dataObject.addRow(htmlContentTaskTemplatesRow);
			Row htmlContentTaskRow = updateTaskTemplatesTable(wfTemplatesRow, htmlContentTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(htmlContentTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
			Object expressionObject = htmlContentTask.getExpression();
			int editorType = htmlContentTask.getEditorType();
			int taskType = htmlContentTask.getTaskType();

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row genExprRow= updateExprTable.updateExpressions(populateRequest);
			Row expressionRow=WELUtil.getExpRow(dataObject, genExprRow);
			addHtmlContentTask(dataObject,htmlContentTaskRow,expressionRow,editorType,taskType);
		}
		else if(task instanceof ShareTask)
		{
			ShareTask shareTask= (ShareTask)task;
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow = updateTemplatesTable(workflowUnitRow,"ShareTask");
			dataObject.addRow(templatesRow);

			Row taskTemplatesRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,false, task.isHiddenTask());
			dataObject.addRow(taskTemplatesRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			Object emailExpr = shareTask.getEmailExpr();
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, emailExpr, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row genExprRow= updateExprTable.updateExpressions(populateRequest);
			Row expressionRow=WELUtil.getExpRow(dataObject,genExprRow);
			addShareTask(dataObject,taskTemplatesRow,expressionRow,shareTask);
		}
		return nextStatementTableRow;
	}

}
