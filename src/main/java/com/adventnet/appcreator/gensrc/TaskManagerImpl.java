/*
 * Turns stored workflow task templates into lines of script text and appends them to a shared
 * Vector of strings. addTask is the entry point: it copies the output buffer, verbosity flag,
 * symbol map and form name from a GenerateWorkFlow and reads the task's personality code. Each
 * branch then reads its own template tables from WorkFlowStructureImpl, renders expressions
 * through AppScriptRuleEvaluator or AppScriptCriteriaUtil, and adds the finished statements.
 * Loop-style branches write the header and braces themselves and hand the body back to
 * genWF.controlWorkFlow, so generation recurses through the caller. The static helpers render
 * argument lists and workflow calls, emailTask builds a multi-line sendmail block, and
 * hiddenNViewHash carries record-fetch text from one addTask call to a later one on the same
 * instance.
 */
package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.CommentUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * One instance keeps state across addTask calls: the buffer and settings fields are refreshed from
 * the GenerateWorkFlow at the start of every call, but hiddenNViewHash is not.
 */
public class TaskManagerImpl  {
	
	/**
	 * Logger used only by the branch that renders Generatejs_Task rows, at INFO level.
	 */
	private static Logger out = Logger.getLogger(TaskManagerImpl.class.getName());
	/**
	 * Copied from genWF on every addTask call.
	 */
	public List wfTemplateVarList = null;
	/**
	 * When true, record criteria are written as "form  where  criteria"; when false, as "form
	 * [criteria]". The flag is also forwarded to every expression renderer.
	 */
	public boolean isVerbose = false;
	/**
	 * Output buffer. Each element is a piece of generated script, usually one statement ending in
	 * a newline. addTask points it at genWF.sbVector, and the comment helpers' return values are
	 * assigned back to it.
	 */
	Vector sbVector = null;
	/**
	 * Symbol lookup table, passed unchanged to every expression and criteria renderer.
	 */
	HashMap symbolNameHash = null;
	/**
	 * Form name taken from genWF and forwarded to the expression renderers.
	 */
	String thisForm=null;
	/**
	 * Maps an auto-created iterator variable name to the fetch text built for it (form, criteria,
	 * sort and range). The iterate-records branch reads this map to inline that text in its for
	 * each header. The map is never cleared, so entries outlive a single addTask call.
	 */
	Hashtable hiddenNViewHash = new Hashtable();
	
	
	/**
	 * Appends the script for one task template to sbVector. The personality code from wfStruct
	 * selects the branch, and any code without a case adds nothing. genWF must already hold its
	 * buffer, because every branch writes through sbVector. Exceptions from the lookups and
	 * renderers propagate, and lines already added stay in the buffer.
	 */
	public void addTask( Long taskTemplateID, WorkFlowStructureImpl wfStruct, GenerateWorkFlow genWF) 
			throws Exception
	{
		// These are refreshed on every call, so the instance always writes to the buffer and uses
		// the settings that genWF holds at that moment.
		wfTemplateVarList = genWF.wfTemplateVarList;
		isVerbose = genWF.isVerbose;
		sbVector = genWF.sbVector;
		symbolNameHash = genWF.symbolNameHash;
		thisForm = genWF.thisForm;
		int personality = wfStruct.getTaskTemplatePersonality(taskTemplateID);
		// HIDDEN is unboxed, so a null value in that column throws NullPointerException. A hidden
		// task produces no output at all, not even comments.
		boolean isHiddenTask=(Boolean) wfStruct.getWorkFlowTaskTemplate(taskTemplateID).getRow("Task_Templates").get("HIDDEN");
		if(isHiddenTask)
		{
			return;	
		}
		// Each case below reads the tables for one kind of task. There is no default, so an
		// unknown personality emits nothing.
		switch (personality) {
		case 44 :
		{
			// Update-variable branch: builds "prefix+name = expression;" for the variable named in
			// Update_Template_Vars.
			DataObject upTaskTemplate = wfStruct.getUpdateTemplateVariableTaskTemplate(taskTemplateID);
			// The TreeMap is keyed by SEQUENCE_NUMBER, so a repeated sequence number keeps only
			// the last expression ID put under it.
			SortedMap   sortedVarTasks = Collections.synchronizedSortedMap( new TreeMap() );
			Row varRow = upTaskTemplate.getRow("Update_Template_Vars");
			Long templateID = (Long)varRow.get("VARIABLE_TEMPLATE_ID");
			String varName = (String)varRow.get("VARIABLE_NAME");
			String dataType =  WorkEngineUtil.getDatatype(WELPersistenceUtil.getDatatype(templateID,varName));
			String expString = "";
			Iterator upVar = upTaskTemplate.getRows("Update_Template_Vars", varRow);	//filters all the update_templateVar rows corresponding to the current variable, ignoring the assignment order
			while(upVar.hasNext()) //represents a single assignment
			{
				Row updTempVarsRow= (Row)upVar.next();	//gets the rows which comprises of variable and assignment order
				Long expressionID = (Long)updTempVarsRow.get("EXPRESSION_ID");	// gets expression id
				Integer seqNumber = (Integer)updTempVarsRow.get("SEQUENCE_NUMBER");	// gets sequence no
				sortedVarTasks.put(seqNumber, expressionID);
			}
			int size =0;
			String prefix;
			size = sortedVarTasks.size();
			// Draining the map with firstKey and remove visits the expressions in ascending
			// sequence order. For example, sequence numbers 3, 1, 2 are visited as 1, 2, 3.
			while(sortedVarTasks.size()>0)
			{
				Object key = sortedVarTasks.firstKey();
				Long expID = (Long) sortedVarTasks.remove(key);
				int expPersonality = wfStruct.getExpressionPersonality(expID);
				// The expression personality picks the renderer. An unlisted personality leaves
				// expString with whatever value it already held.
				switch(expPersonality)
				{
				case 32 :
						expString= AppScriptRuleEvaluator.evaluateRule( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
				break;
				case 33 :
					expString= AppScriptRuleEvaluator.getStringExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				case 34 :
					expString= AppScriptRuleEvaluator.getNumericExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				case 225 :
					expString= AppScriptRuleEvaluator.getNullTemplateVars( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				 case 278:
					expString= AppScriptRuleEvaluator.getXmlExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				case 290:
					expString= AppScriptRuleEvaluator.getDataObjExpression( expID, wfStruct);
					break;
				case 351 :
					expString= AppScriptRuleEvaluator.getDateExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				case 502 :
					expString= AppScriptRuleEvaluator.getMapExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				case 1200 :
					expString= AppScriptRuleEvaluator.getListExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				}
			}
		// The prefix for this name comes from wfStruct and is joined to the name with no
		// separator, e.g. prefix p and name x give "px = ...;".
		prefix = wfStruct.getVariablePrefix(varName);
		sbVector.add(prefix +varName+" = "+ expString +";"+"\n");
		break;
		}
		case 47 :
			break;
		case 70 :
			 // Email tasks are rendered by emailTask, which writes a sendmail block spread over
			 // several Vector elements rather than one statement.
			 emailTask(taskTemplateID, wfStruct, genWF);
			break;
		case 71 :
		{
			// Print branch: builds a comma-separated argument list from Print_Task_Expr rows in
			// SEQUENCE_NUMBER order, then puts a keyword chosen by TYPE in front of it.
			String printexpString = "";
			List sequenceNumbersList = new ArrayList();
			DataObject printTaskTemplate = wfStruct.getPrintTaskTemplate(taskTemplateID);
			Row printTaskRow = printTaskTemplate.getRow("Print_Task");
			Integer integerType = (Integer)printTaskRow.get("TYPE");
			// Each distinct sequence number is collected once. Sorting the array afterwards fixes
			// the output order regardless of the order the rows come back in.
			Iterator expSeqIterator = printTaskTemplate.get("Print_Task_Expr", "SEQUENCE_NUMBER");
			while(expSeqIterator.hasNext())
			{
				Integer value = Integer.valueOf(expSeqIterator.next().toString());
				if(!sequenceNumbersList.contains(value))
				{
					sequenceNumbersList.add(value);
				}
			}
			Object[] seqNoArr = sequenceNumbersList.toArray();
			Arrays.sort(seqNoArr);
			for(int seqIndex = 0; seqIndex < seqNoArr.length; seqIndex++)
			{
				// The cast works because each element was built by Integer.valueOf above.
				int sequenceNumber = (Integer)seqNoArr[seqIndex];
				Column c = new Column("Print_Task_Expr","SEQUENCE_NUMBER");
				Criteria ct = new Criteria(c,new Integer(sequenceNumber),0);
				// Only the first row carrying this sequence number is used. The number was
				// collected from such a row, so next() has a row to return.
				Iterator dummyIterator = printTaskTemplate.getRows("Print_Task_Expr", ct);
				Row nextPrintRow = (Row)dummyIterator.next();
				Object expIDObj = nextPrintRow.get("EXPRESSION_ID");
				String expStr = "";
				// A row without EXPRESSION_ID contributes an empty string.
				if(expIDObj != null)
				{
					Long expID = (Long)expIDObj;
					int expPersonality = wfStruct.getExpressionPersonality(expID);
					switch(expPersonality)
					{
					case 32 :
						expStr = AppScriptRuleEvaluator.evaluateRule( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 33 :
						expStr = AppScriptRuleEvaluator.getStringExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 34 :
						expStr = AppScriptRuleEvaluator.getNumericExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 278:
						expStr = AppScriptRuleEvaluator.getXmlExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 290:
						expStr = AppScriptRuleEvaluator.getDataObjExpression( expID, wfStruct);
						break;
					case 351 :
						expStr = AppScriptRuleEvaluator.getDateExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 502 :
						expStr = AppScriptRuleEvaluator.getMapExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 1200 :
						expStr = AppScriptRuleEvaluator.getListExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;	
					}
				}
				// While the result is still empty, the next piece is appended with no comma. Once
				// it is non-empty, only non-empty pieces are added, each with a leading comma. For
				// example, the pieces a, "", b give "a,b".
				if(printexpString.equals(""))
				{
					printexpString = printexpString + expStr;
				}
				else
				{
					if(expStr != null && !expStr.equals(""))
					printexpString = printexpString +  "," +  expStr;
				}
			}
			int intVal = integerType;
			String  print = "print";
		// TYPE 2, 3 and 4 replace the keyword with info, alert or success message. Any other value
		// keeps print.
		switch(intVal)
		{
		case 2 :
			print = "info ";
		break;
		case 3 :
			print = "alert ";
			break;
		case 4 :
			print = "success message ";
			break;
		}
			sbVector.add(print + printexpString + ";" + "\n");
			break;
		}
		case 97 :
			// Calls another workflow: generateWorkflowTask returns "name(args)" and the semicolon
			// and newline are added here.
			sbVector.add(generateWorkflowTask(wfStruct, taskTemplateID, isVerbose, symbolNameHash,thisForm)+";"+"\n");
			break;
		case 98 :
		{
			// A fetch task that is wfStruct's starting task emits nothing.
			if(taskTemplateID != null && taskTemplateID.equals(wfStruct.getStartingTask().getRow("Task_Templates").get("TASK_TEMPLATE_ID")))
			{
				return;
			}
			// Record-fetch branch: builds "var  =  Form [criteria] sort by ... range from ...;".
			// For auto-created iterator variables it stores the fetch text in hiddenNViewHash
			// instead of writing an assignment.
			DataObject taskDataObject = wfStruct.getCrDataOjectTables(taskTemplateID);
			Row crRow = taskDataObject.getRow("Cr_DataObj_Task");
			Long templateID1 = (Long)crRow.get("TEMPLATE_ID");
			String variableName = (String)crRow.get("VARIABLE_NAME");
			DataObject templateDataObjVariableDO = wfStruct.getTemplateDataObjVariables(templateID1, variableName);
				Row persDataObjVarRow = templateDataObjVariableDO.getRow("NView_Variables");
				// VIEW_NAME is turned into a page component ID with new Long below, which throws
				// NumberFormatException if the text is not numeric.
				String personalityName = (String)persDataObjVarRow.get("VIEW_NAME");
			Boolean isArray = CommonUtil.isArray(wfStruct.return_taskTemplate_PersDataObject(), templateID1, variableName);
			String formname = "";
			Row pageCompRow = new Row("Page_Component");
			pageCompRow.set("PAGE_COMPONENT_ID", new Long(personalityName));
			// Reads the Page_Component row with that ID to get COMPONENT_NAME, which is the form
			// name written into the script.
			SelectQuery query = QueryConstructor.get("Page_Component",pageCompRow);
			DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
			formname = (String)dataObject.getFirstValue("Page_Component", "COMPONENT_NAME");
				Long booleanExprID = (Long)crRow.get("BOOLEAN_EXPRESSION_ID");
				Boolean isNew = (Boolean)crRow.get("IS_NEW");
				String toReturn = "";
				String selectString = "";
				// Without BOOLEAN_EXPRESSION_ID, selectString stays empty and no criteria part is
				// written.
				if(booleanExprID != null)
				{
					Row booleanRow = new Row("Boolean_Expressions");
					booleanRow.set("BOOLEAN_EXPRESSION_ID", booleanExprID);
					selectString = AppScriptCriteriaUtil.formCriteria(booleanRow, wfStruct, isVerbose, symbolNameHash, CommonUtil.getDominantTable(personalityName), new Hashtable(), personalityName, new SymbolAliasImpl(0));
					// When formCriteria returns null, the same expression is rendered as a plain
					// boolean rule instead.
					if(selectString == null)
					{
						selectString = AppScriptRuleEvaluator.evaluateRule( booleanExprID, wfStruct, isVerbose, symbolNameHash,thisForm);
					}
				}
				String persNameArray = personalityName;
				// Array variables get [] appended. This also changes the name used by the iterator
				// check and as the hiddenNViewHash key below.
				if(isArray.booleanValue())
				{
					variableName = variableName+"[]";
				}
				//If order is present
				String sortString = "";
				String limitString = "";
				// Cr_DataObj_Order rows are ordered by POSITION through a TreeMap, so two rows
				// with the same position keep only the last one.
				if(taskDataObject.containsTable("Cr_DataObj_Order"))
				{
					SortedMap orderMap = Collections.synchronizedSortedMap( new TreeMap() );
					Iterator<Row> itr = taskDataObject.getRows("Cr_DataObj_Order");
					sortString = " sort by  ";
					while(itr.hasNext())
					{
						Row crDataObjectOrder = itr.next();
						orderMap.put(crDataObjectOrder.get("POSITION"),crDataObjectOrder);
					}
					while (orderMap.size() > 0)
					{
						Object orderKey = orderMap.firstKey();
						Row orderRow = (Row) orderMap.remove(orderKey);
						Long pathID = (Long)orderRow.get("PATH_ID");	
						DataObject rootPath = null;
						if(pathID != null)
						{
							rootPath = wfStruct.getSpecificPathObject(pathID);
						}
						// Maps the table and column to the script field name for this view,
						// following PATH_ID when it is set.
						String fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(personalityName, (String)orderRow.get("TABLE_NAME"), (String)orderRow.get("COLUMN_NAME"), rootPath);
						// An ascending field gets nothing after the space and a descending one
						// gets desc, with " ," only between fields. For example, Name ascending
						// then Age descending gives " sort by  Name  ,Age desc". IS_ASCENDING is
						// unboxed, so it must not be null.
						sortString += fieldName +" "+( ((Boolean)orderRow.get("IS_ASCENDING")).booleanValue() ? "" : "desc" );
						if(orderMap.size() > 0)
						{
							sortString += " ,";
						}
			
					}
				}
				// START_RANGE is always rendered, and END_RANGE only when present. For example, 1
				// and 10 give " range from 1 to 10", and 1 alone gives " range from 1".
				if(taskDataObject.containsTable("Cr_DataObj_Limit"))
				{
					Row crLimitRow = taskDataObject.getRow("Cr_DataObj_Limit");
					String startRange = AppScriptRuleEvaluator.getNumericExpression((Long)crLimitRow.get("START_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
					String endRange = null;
					if( crLimitRow.get("END_RANGE") != null)
					{
						endRange = AppScriptRuleEvaluator.getNumericExpression((Long)crLimitRow.get("END_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
					}
					if(endRange == null)
					{
						limitString = " range from "+startRange;
					}
					else
					{
						limitString = " range from "+startRange+" to "+ endRange;
					}
				}
				// Variables whose name ends with iterator_auto_nview and contains @ get no
				// assignment. Their fetch text, without variable name or semicolon, goes to
				// hiddenNViewHash for the iterate-records branch to inline.
				if(variableName.endsWith("iterator_auto_nview") && variableName.contains("@"))
				{
					if(selectString .equals(""))
					{
						toReturn = formname + sortString + limitString;
					}
					else
					{
						// Verbose output uses a where clause and compact output uses brackets. For
						// example, form Orders with criteria c gives "Orders  where  c" or "Orders
						// [c]".
						if(isVerbose)
						{
						toReturn = formname+"  where  "+selectString + sortString + limitString;
						}
						else
						{
							toReturn = formname+"  ["+selectString + "]" + sortString + limitString;
						}
					}
					hiddenNViewHash.put(variableName, toReturn);
				}
				else {
				// Same layouts as above, but prefixed with the variable name and "  =  " and ended
				// with a semicolon and newline.
				if(selectString .equals(""))
				{
					toReturn = variableName+"  =  "+formname  + sortString + limitString +";"+"\n";					
				}
				else
				{
					if(isVerbose)
					{
					toReturn = variableName+"  =  "+formname+"  where  "+selectString  + sortString + limitString  +";"+"\n";					
					}
					else
					{
					toReturn = variableName+"  =  "+formname+"  ["+selectString + "]" + sortString + limitString +";"+"\n";					
					}
				}
				sbVector.add(toReturn);
				}
			break;
		}
		case 101 :
		{
			String toReturn = "";
			// Update-record-field branch: the first Upd_DataObj_Var_Task row is read only to find
			// the record variable and its view name.
			Row firstUpdVarDO = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Upd_DataObj_Var_Task");
			// Two chained lookups follow. The column row gives DATAOBJ_VAR_TABLE_ID; the table row
			// gives the variable name and template, which lead to NView_Variables and its
			// VIEW_NAME.
			Row dOVarColumnsTemp2 = new Row("DataObj_Var_Columns");
			dOVarColumnsTemp2.set("DATAOBJ_VAR_COLUMN_ID", firstUpdVarDO.get("DATAOBJ_VAR_COLUMN_ID"));
			Row dOVarColumns2 = wfStruct.getDataObjectVariableColumnsRow(dOVarColumnsTemp2);
			Row dOVarTablesTemp2 = new Row("DataObj_Var_Tables");
			dOVarTablesTemp2.set("DATAOBJ_VAR_TABLE_ID", dOVarColumns2.get("DATAOBJ_VAR_TABLE_ID"));
			Row dOVarTables2 = wfStruct.getDataObjectVariableTablesRow(dOVarTablesTemp2);
			
			String nviewInstanceName = (String)dOVarTables2.get("VARIABLE_NAME");
			Long updTemplateID = (Long)dOVarTables2.get("TEMPLATE_ID");
			DataObject dataObjDO = wfStruct.getTemplateDataObjVariables(updTemplateID, nviewInstanceName);
			Row nviewDataObjVarRow = dataObjDO.getRow("NView_Variables");
			String nviewName = (String)nviewDataObjVarRow.get("VIEW_NAME"); 
			DataObject curTaskTemplate1 = wfStruct.getUpdDataObjTaskTemplate(taskTemplateID);
			
			List sequenceNumbersList1 = new ArrayList();
			// Distinct SEQUENCE_NUMBER values, sorted ascending, fix the order in which the field
			// assignments are visited.
			Iterator seqIterator = curTaskTemplate1.get("Upd_DataObj_Var_Task", "SEQUENCE_NUMBER");
			while(seqIterator.hasNext())
			{
				Integer value = Integer.valueOf(seqIterator.next().toString());
				if(!sequenceNumbersList1.contains(value))
				{
					sequenceNumbersList1.add(value);
				}
			}
			Object[] arr = sequenceNumbersList1.toArray();
			Arrays.sort(arr);
			for(int i = 0;i < arr.length;i++)
			{
				int sequenceNumber = Integer.parseInt(arr[i].toString());
				Column c = new Column("Upd_DataObj_Var_Task","SEQUENCE_NUMBER");
				Criteria ct = new Criteria(c,new Integer(sequenceNumber),0);
				Iterator tableIterator = curTaskTemplate1.getRows("Upd_DataObj_Var_Task", ct);
				// Takes the first row with this sequence number. Its column row supplies
				// COLUMN_NAME, and its table row supplies the table name, optional output variable
				// and path.
				Row updVarDO = (Row)tableIterator.next();
				Long columnValExpr = (Long)updVarDO.get("VALUE_EXPRESSION_ID");
				Row dOVarColumnsTemp = new Row("DataObj_Var_Columns");
				dOVarColumnsTemp.set("DATAOBJ_VAR_COLUMN_ID", updVarDO.get("DATAOBJ_VAR_COLUMN_ID"));
				Row dOVarColumns = wfStruct.getDataObjectVariableColumnsRow(dOVarColumnsTemp);
				String columnName = (String)dOVarColumns.get("COLUMN_NAME");
				Row dOVarTablesTemp = new Row("DataObj_Var_Tables");
				dOVarTablesTemp.set("DATAOBJ_VAR_TABLE_ID", dOVarColumns.get("DATAOBJ_VAR_TABLE_ID"));
				Row dOVarTables = wfStruct.getDataObjectVariableTablesRow(dOVarTablesTemp);
				String updTableName	 = (String)dOVarTables.get("TABLE_NAME");
				Integer updTableIndex = (Integer)dOVarTables.get("TABLE_ARRAY_INDEX");
				String outVarName = (String)dOVarTables.get("OUT_VAR_NAME");
				Long pathID = (Long)dOVarTables.get("PATH_ID");	
				DataObject rootPath = null;
				if(pathID != null)
				{
					rootPath = wfStruct.getSpecificPathObject(pathID);
				}
				// Personality 352 sets expString to null, which string concatenation prints as
				// null, giving "x.f = null;".
				int updExpPersonality = wfStruct.getExpressionPersonality(columnValExpr);
				String expString= "";
				switch(updExpPersonality)
				{
					case 32 :
						expString = AppScriptRuleEvaluator.evaluateRule( columnValExpr, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
					case 33 :
						expString= AppScriptRuleEvaluator.getStringExpression( columnValExpr, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 225 :
						expString= AppScriptRuleEvaluator.getNullTemplateVars( columnValExpr, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 34 :
						expString= AppScriptRuleEvaluator.getNumericExpression( columnValExpr, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 351 :
						expString= AppScriptRuleEvaluator.getDateExpression( columnValExpr, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 1200 :
						expString= AppScriptRuleEvaluator.getListExpression( columnValExpr, wfStruct, isVerbose, symbolNameHash,thisForm);
						break;
					case 352 :
						expString = null;
						break;
						
				}
				String syntaxInstanceName = nviewInstanceName;
				// The script refers to the current record as input, so a variable stored as this
				// is renamed.
				if(syntaxInstanceName.equals("this"))
				{
					syntaxInstanceName = "input";
				}
				String symbolName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nviewName, updTableName, columnName, rootPath);
				toReturn = syntaxInstanceName + "." + symbolName + " = " + expString + ";\n";
				// When the table row names an output variable other than this, and the instance is
				// not input, the statement is qualified with it. For example, output o, instance r
				// and field f give "o.r.f = v;".
				if(outVarName != null && !outVarName.isEmpty() && !syntaxInstanceName.equals("input") && !outVarName.equals("this"))
				{
					toReturn = outVarName + "." + toReturn;
				}
			}
			sbVector.add(toReturn);
			break;
		}
		case 103 :
		{
			// Iterate-records branch: emits a for each header, the above-comments, braces around
			// the body produced by genWF.controlWorkFlow, and the below-comments.
			Row iterDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_DataObj_Task");
			Long inTemplateID = (Long)iterDataObj.get("TEMPLATE_ID");
			String inVariableName = (String)iterDataObj.get("VARIABLE_NAME");
			Long outTemplateID = (Long)iterDataObj.get("OUT_TEMPLATE_ID");
			String outVariableName = (String)iterDataObj.get("OUT_VARIABLE_NAME");
			Long statementID = (Long)iterDataObj.get("STATEMENT_ID");
			DataObject outDataObjVariableDO = wfStruct.getTemplateDataObjVariables(outTemplateID, outVariableName);
			Row outDataObjVarRow = outDataObjVariableDO.getRow("NView_Variables");
			DataObject inDataObjVariableDO = wfStruct.getTemplateDataObjVariables(inTemplateID, inVariableName);
			Row inDataObjVarRow = inDataObjVariableDO.getRow("NView_Variables");
			String outNview = (String)outDataObjVarRow.get("VIEW_NAME");
			String inNview = (String)inDataObjVarRow.get("VIEW_NAME");
			// When both sides use the same view, the header is "for each out in in". Otherwise it
			// names the output form returned by GenerationUtil, as in "for each Form out in in".
			if(outNview.equals(inNview))
			{
				// If the record-fetch branch stored this input variable earlier on this instance,
				// its fetch text replaces the name, e.g. "for each r in Orders  [c]".
				if(hiddenNViewHash.get(inVariableName)== null)
				{
					String syntaxInVariableName = inVariableName;
					if(syntaxInVariableName.equals("this"))
					{
						syntaxInVariableName = "input";
					}
					sbVector.add("for each "+outVariableName+" in "+syntaxInVariableName+"\n");
				}
				else
				{
					sbVector.add("for each "+outVariableName+" in "+hiddenNViewHash.get(inVariableName)+"\n");	
				}
			}
			else
			{
				String outformName = GenerationUtil.getIteratorTaskOutNview(inNview, outNview);
				if(hiddenNViewHash.get(inVariableName)== null)
				{
					String syntaxInVariableName =inVariableName;
					if(syntaxInVariableName.equals("this"))
					{
						syntaxInVariableName = "input";
					}
					sbVector.add("for each "+outformName +" "+outVariableName+" in "+ syntaxInVariableName+"\n");
				}
				else
				{
					sbVector.add("for each "+outformName +" "+outVariableName+" in "+ hiddenNViewHash.get(inVariableName)+"\n");
				}
			}
			// generateComments returns the Vector to keep using, and that result replaces sbVector
			// before the opening brace is added.
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_ABOVE_I, sbVector);
			sbVector.add("{\n");
			// genWF generates the body statements, so the opening brace must be added before this
			// call and the closing brace after it.
			genWF.controlWorkFlow(statementID, wfStruct);	
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_BELOW_I, sbVector);
			sbVector.add("}\n");
			break;
		}
		case 104 :
		{
			// Iterate-table branch: writes only the header, braces and body, with no comment
			// lines.
			Row iterTableDataObj = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_Table_Task");
			Long iterTemplateID = (Long)iterTableDataObj.get("TEMPLATE_ID");
			String iterVariableName = (String)iterTableDataObj.get("VARIABLE_NAME");
			String iterTableName = (String)iterTableDataObj.get("TABLE_NAME");
			Long iterStatementID = (Long)iterTableDataObj.get("STATEMENT_ID");
			sbVector.add("for each "+iterTableName+" in "+ iterVariableName +"\n");
			sbVector.add("{\n");
			genWF.controlWorkFlow(iterStatementID, wfStruct);
			sbVector.add("}\n");
			break;
		}
		case 121 :
		{
			// Iterates over a record expression: the input is rendered by getDataObjExpression
			// rather than taken as a variable name.
			Row iterDataObj2 = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iter_DataObject_Task");
			Long inExprID = (Long) iterDataObj2.get("DATAOBJ_EXPRESSION_ID");
			String inExpStr = AppScriptRuleEvaluator.getDataObjExpression(inExprID, wfStruct);
			Long outTemplateID2 = (Long)iterDataObj2.get("OUT_TEMPLATE_ID");
			String outVariableName2 = (String)iterDataObj2.get("OUT_VARIABLE_NAME");
			Long statementID2 = (Long)iterDataObj2.get("STATEMENT_ID");
			sbVector.add("for each "+outVariableName2+" in "+inExpStr+"\n");
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_ABOVE_I, sbVector);
			sbVector.add("{\n");
			genWF.controlWorkFlow(statementID2, wfStruct);
			sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_BELOW_I, sbVector);
			sbVector.add("}\n");
			break;
		}
		case 122 :
		{
			// Standalone expression statement. Only map, string and list personalities are
			// rendered here.
			Row expressionTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Expression_Task");
			Long expressionID = (Long) expressionTaskRow.get("EXPRESSION_ID");
			int expPersonality = wfStruct.getExpressionPersonality(expressionID);
			String expStr = null;
			switch(expPersonality)
			{
				case 502 :
					expStr = AppScriptRuleEvaluator.getMapExpression(expressionID, wfStruct, isVerbose, symbolNameHash,thisForm);
				break;	
				case 33 :
					expStr = AppScriptRuleEvaluator.getStringExpression(expressionID, wfStruct, isVerbose, symbolNameHash,thisForm);
				break;
				case 1200 :
					expStr = AppScriptRuleEvaluator.getListExpression(expressionID, wfStruct, isVerbose, symbolNameHash,thisForm);
				break;
			}			
			sbVector.add(expStr+";"+"\n");
			break;
		}
		case 48 :
		{
			// While branch: CHECK_CONDITION_FIRST picks a while loop, with the condition before
			// the body, or a do-while, with the condition after it.
			Row whileTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID, "While_Loop_Tasks");
			Long whileLoopStatementID = (Long)whileTemplate.get("STATEMENT_ID");
			Long booleanExpressionID = (Long)whileTemplate.get("BOOLEAN_EXPRESSION_ID");
			Boolean isWhileDO = (Boolean)whileTemplate.get("CHECK_CONDITION_FIRST");
			if(isWhileDO.booleanValue()	 )
			{
				String whileString = AppScriptRuleEvaluator.evaluateRule(booleanExpressionID, wfStruct, isVerbose, symbolNameHash,thisForm);
				// Parentheses are added unless the condition already starts with (, so a > 1
				// becomes (a > 1).
				if(!whileString.startsWith("("))
				{
					whileString = "("+whileString+")";
				}
				sbVector.add("while "+whileString+"\n");
				sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_ABOVE_I, sbVector);
				 // Comment statements at the start of the loop body are written above the opening
				 // brace. whileLoopStatementID is advanced past them, so the body starts at the
				 // first statement that is not a comment.
				 while(wfStruct.isCommentTask(whileLoopStatementID, 1))
				{
					sbVector.add(wfStruct.getCommentString(wfStruct.getWorkFlowUnitID(whileLoopStatementID),1));
					whileLoopStatementID = wfStruct.getNextStatementID(genWF.wfTemplateID, whileLoopStatementID);
				}
				sbVector.add("{\n");
				genWF.controlWorkFlow(whileLoopStatementID, wfStruct);
				sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_BELOW_I, sbVector);
				sbVector.add("}\n");
			}
			else
			{
				// do-while: writes the body in braces, then the closing comments, then the
				// trailing while condition, which is not wrapped in parentheses here.
				sbVector.add("do\n");
				sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_ABOVE_I, sbVector);
				sbVector.add("{\n");
				genWF.controlWorkFlow(whileLoopStatementID, wfStruct);
				sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_BELOW_I, sbVector);

				sbVector.add("}");
				sbVector = WELPersistenceUtil.generateComments(wfStruct.getCommentObject(), taskTemplateID, CommentUtil.TASK_ABOVE_O, sbVector);
				sbVector.add("while "+AppScriptRuleEvaluator.evaluateRule(booleanExpressionID, wfStruct, isVerbose, symbolNameHash, thisForm)+"\n");
			}
			
			break;
		}
			case 42 :
			{
				// Repeat branch: emits no header or braces. It sets static fields on
				// WorkEngineUtil before generating the body, so the values are in place while
				// controlWorkFlow runs. Being static, they are shared by every instance and are
				// not reset here.
				Row loopTemplate = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Loop_Task_Template");
				Long loopStatementID = (Long)loopTemplate.get("STATEMENT_ID");
				int repeatCount = (Integer)loopTemplate.get("REPEAT_COUNT");
				boolean isSequential = (Boolean)loopTemplate.get("SEQUENTIAL");
				WorkEngineUtil.isLoopTask = true;
				WorkEngineUtil.noOfTimes = repeatCount;
				genWF.controlWorkFlow(loopStatementID, wfStruct);
			break;
			}
			
		case 1211 :
		{
			// Iterate-list branch: OPERATOR 1 writes "for each", and any other value writes "for
			// each index".
			Row iterListRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Iterate_List");
			Long listExpID = (Long) iterListRow.get("LIST_EXPRESSION_ID");
			String iterListExpression = AppScriptRuleEvaluator.getListExpression(listExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
			String iterVariableName2 = (String) iterListRow.get("OUT_VARIABLE_NAME");
			Long iterStatementID2 = (Long)iterListRow.get("STATEMENT_ID");
			int operator = (Integer)iterListRow.get("OPERATOR");
			if(operator == 1)
			{
				sbVector.add("for each "+iterVariableName2+" in "+iterListExpression+"\n");
			}
			else
			{
				sbVector.add("for each index "+iterVariableName2+" in "+iterListExpression+"\n");
			}
			sbVector.add("{\n");
			genWF.controlWorkFlow( iterStatementID2, wfStruct);
			sbVector.add("}\n");
			break;
		}
			
		case 130 ://Return;
		{
			// Terminate branch: STATUS 0 writes return with an optional value; any other status
			// writes a cancel statement.
			Row termiateRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Terminate_Workflow");
			int returnVal = (Integer)termiateRow.get("STATUS");		
			if(returnVal == 0)
			{
				String expStr ="";
				Row terminateWfReturnRow = wfStruct.getSpecificterminateWfReturnVal(taskTemplateID, "Terminate_Wf_ReturnVal");
				// With a return-value row, the rendered value is preceded by a single space, e.g.
				// "return x;". Without such a row the line is "return;".
				if(terminateWfReturnRow != null)
				{
					Object expIDObj = terminateWfReturnRow.get("RETURN_EXPRESSION_ID");
					if(expIDObj != null)
					{
						Long expID = (Long)expIDObj;
						int expPersonality = wfStruct.getExpressionPersonality(expID);
						switch(expPersonality)
						{
						case 32 :
							expStr = AppScriptRuleEvaluator.evaluateRule( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
							break;
						case 33 :
							expStr = AppScriptRuleEvaluator.getStringExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
							break;
						case 34 :
							expStr = AppScriptRuleEvaluator.getNumericExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
							break;
						case 278:
							expStr = AppScriptRuleEvaluator.getXmlExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
							break;
						case 351 :
							expStr = AppScriptRuleEvaluator.getDateExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
							break;
						case 502 :
							expStr = AppScriptRuleEvaluator.getMapExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
							break;
						case 1200 :
							expStr = AppScriptRuleEvaluator.getListExpression( expID, wfStruct, isVerbose, symbolNameHash,thisForm);
							break;	
						}
					}
					expStr = " " + expStr;
				}
				sbVector.add("return"+expStr+";"+"\n");
			}
			else
			{
				// An event code of 15 from genWF gives cancel delete; every other event gives
				// cancel submit.
				if(genWF.getEvent()!=15)
				{
				sbVector.add("cancel submit;"+"\n");
				}
				else
				{
					sbVector.add("cancel delete;"+"\n");	
				}
			}
			break;
		}
		case 289:
		{
			// Share branch: writes share or unshare for the component kind given by
			// getShareCompType, with the rendered email expression as the user argument.
			Row shareCompTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "ShareComponents_Task");
			Long emailExprID = (Long) shareCompTaskRow.get("EMAIL_EXPRESSION_ID");
			String emailExprStr = AppScriptRuleEvaluator.getExpressionString(wfStruct, emailExprID, isVerbose, symbolNameHash,thisForm);
			int shareAction = (Integer) shareCompTaskRow.get("SHARE_ACTION");
			String compName = null;
			String shareActionStr=null;
			boolean iscomment=false;
			// SHARE_ACTION 1 gives share; any other value gives unshare.
			if(shareAction == 1)
			{
				shareActionStr = "share";
			}
			else
			{
				shareActionStr = "unshare";
			}
			String sharecompType = wfStruct.getShareCompType(taskTemplateID);
			if(sharecompType.equalsIgnoreCase("APPLICATION"))
			{
				Row shareAppImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID, "ShareAppImpl_Task");
				// Without a ShareAppImpl_Task row, the application case adds nothing.
				if(shareAppImplTaskRow !=  null)
				{
					sbVector.add(shareActionStr + " " + sharecompType.toLowerCase() +"("+emailExprStr+");\n");
				}
			}
			else if(sharecompType.equalsIgnoreCase("SECTION") || sharecompType.equalsIgnoreCase("PAGE") || sharecompType.equalsIgnoreCase("TAB"))
			{
				Row sharePageImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID,"SharePageImpl_Task");
				Long pageId = (Long)sharePageImplTaskRow.get("PAGE_ID");
				// A missing page ID is written as a commented-out line with a placeholder, e.g.
				// "//share page(<page deleted>, e);".
				if(pageId == null){
					sbVector.add("//"+shareActionStr + " " + sharecompType.toLowerCase() +"(<"+sharecompType.toLowerCase()+" deleted>, "+emailExprStr+");\n");
				}
				else
				{
				compName = AppCreatorUtil.getPageLinkName(pageId);
				sbVector.add(shareActionStr + " " + sharecompType.toLowerCase() +"(\""+compName+"\", "+emailExprStr+");\n");
				}
			}
			else if(sharecompType.equalsIgnoreCase("FORM")){
				Row sharePageCompImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID,"SharePageCompImpl_Task");
				Long pageCompId = (Long)sharePageCompImplTaskRow.get("PAGE_COMPONENT_ID");
				if(pageCompId == null){
					sbVector.add("//"+shareActionStr + " " + sharecompType.toLowerCase() +"(<"+sharecompType.toLowerCase()+" deleted>, "+emailExprStr+");\n");
				}
				else
				{
					compName = AppCreatorUtil.getPageCompName(pageCompId);
					sbVector.add(shareActionStr + " " + sharecompType.toLowerCase() +"(\""+compName+"\", "+emailExprStr+");\n");
				}
			}
			else if(sharecompType.equalsIgnoreCase("VIEW")){
				// VIEW components are written with the report keyword, e.g. unshare
				// report('Sales', e); with double quotes around the name.
				sharecompType = "REPORT";
				Row sharePageCompImplTaskRow = wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID,"SharePageCompImpl_Task");
				Long pageCompId = (Long)sharePageCompImplTaskRow.get("PAGE_COMPONENT_ID");
				if(pageCompId == null){
					sbVector.add("//"+shareActionStr + " " + sharecompType.toLowerCase() +"(<"+sharecompType.toLowerCase()+" deleted>, "+emailExprStr+");\n");
				}
				else
				{
					compName = AppCreatorUtil.getPageCompName(pageCompId);
					sbVector.add(shareActionStr + " " + sharecompType.toLowerCase() +"(\""+compName+"\", "+emailExprStr+");\n");
				}
			}else if(sharecompType.equalsIgnoreCase("PERMISSION"))
			{
				Row shareProfileRoleImpl_Task =  wfStruct.getSpecificShareCompImplTaskRow(taskTemplateID, "ShareProfileRoleImpl_Task");
				 Long profileID = (Long)shareProfileRoleImpl_Task.get("PROFILE_ID");
				 // The deleted-permission placeholder is used only for share. For unshare, an
				 // absent profile leaves profileStr empty and that argument is dropped.
				 String profileStr = shareAction == 1 ? "<permission deleted>" : "";
				 if(profileID != null)
				 {
					 Long appId =  wfStruct.getCreatorMapper().getAppID();
					 ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
					 profileStr = zcresource.getProfileEntity(profileID).getName();
				 }
				 Long roleID = (Long)shareProfileRoleImpl_Task.get("ROLE_ID");
				 String roleStr = "";
				 if(roleID != null)
				 {
					 Long appId =  wfStruct.getCreatorMapper().getAppID();
					 ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(appId);
					 // A role ID with no matching role entity gives an empty role name.
					 roleStr = zcresource.getRoleEntity(roleID) != null ?  zcresource.getRoleEntity(roleID).getName() : ""; 
				 }
				 // A share with no profile is written commented out. Otherwise the call is
				 // assembled from separate Vector elements: "share(e", an optional quoted profile,
				 // an optional quoted role, and then ");".
				 if(profileID == null && shareAction == 1)
				 {
					 sbVector.add("//"+shareActionStr + " ("+emailExprStr+","+profileStr+");\n");
				 }
				 else
				 {
					 sbVector.add(shareActionStr + "("+emailExprStr );
					 if(!profileStr.isEmpty())
					 {
						 sbVector.add(",\""+ profileStr +"\"");
					 }
					 if(roleID != null)
					 {
						 sbVector.add(", \""+roleStr+"\"");
					 }
					 sbVector.add(");\n");
				 }
			}
			break;
		}
			
		case 287 :
		{
			  // Insert branch: writes "insert into Form", then one "field = value" line per column
			  // expression in the key order of the SortedMap, then a closing bracket.
			  Row insertRowNViewRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "InsertRow_NView_Task");
			  String NVName = (String) insertRowNViewRow.get("NVIEW_NAME");
			  String formName = AppCreatorUtil.getFormNameForNView(NVName, new Hashtable());
			  // NVIEW_NAME is parsed as a numeric form ID, so a non-numeric value throws
			  // NumberFormatException.
			  ZCForm form = MetaManagerBeanImpl.getInstance().getForm(Long.parseLong(NVName));
			  sbVector.add("insert into "+ formName+"\n");
			  sbVector.add("[\n");
			  SortedMap columnMap = wfStruct.getInsertRowNViewCExprRows((Long)insertRowNViewRow.get("TASK_TEMPLATE_ID"));
			  Iterator sequenceNumbers = columnMap.keySet().iterator();
			  while(sequenceNumbers.hasNext())
			  {
				  Integer seqNumber = (Integer) sequenceNumbers.next();
				  Row tempRow = (Row) columnMap.get(seqNumber);
				  String tableName = (String) tempRow.get("TABLE_NAME");
				  String columnName = (String) tempRow.get("COLUMN_NAME");
				  Long pathID = (Long)tempRow.get("PATH_ID");
		      	  DataObject rootPath = null;
		          if(pathID != null)
		          {
		          		rootPath = wfStruct.getSpecificPathObject(pathID);
		          }
		          SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
		          String symbolName = symbolAlias.getSymbolNameFromNView(NVName, tableName, columnName, rootPath);      
		          Long expressionID = (Long) tempRow.get("EXPRESSION_ID");
		          String expString = AppScriptRuleEvaluator.getExpressionString(wfStruct,expressionID,isVerbose,symbolNameHash,thisForm);
		          ZCFormField formField = form.getFormField(symbolName);
		          // Auto-number fields are left out of the insert.
		          if(formField != null && formField.isAutoNumberField())
		          {
		        	  continue;
		          }
		          // For the system field Added_User, only the admin-user expression is kept as
		          // written; any other value is replaced by the login-user expression.
		          if(formField != null && symbolName != null && expString != null && formField.isSystemField() && symbolName.equals("Added_User"))
		          {
		        	 if(!expString.toLowerCase().equals("zoho.adminuser"))
		        	 {
		        		 expString = "zoho.loginuser";
		        	 }			        	     		  
		          }
		          sbVector.add(symbolName + " = " + expString + "\n");
		  }
		  sbVector.add("]\n");
		break;	
		}
		case 288 :
		{
			// Delete branch: the criteria come from formCriteria against the view's dominant table
			// and are written inside brackets, e.g. "delete from Orders[ c ];".
			Row deleteRowVarTask = wfStruct.getSpecificTaskTemplate(taskTemplateID, "DeleteRow_DataObj_Var_Task");
			String NVName1 = (String) deleteRowVarTask.get("NVIEW_NAME");
			String formName1 = AppCreatorUtil.getFormNameForNView(NVName1, new Hashtable());
			Long expressionID1 = (Long) deleteRowVarTask.get("BOOLEAN_EXPRESSION_ID");
			Row booleanRow = new Row("Boolean_Expressions");
			booleanRow.set("BOOLEAN_EXPRESSION_ID", expressionID1);
			String expString1 = AppScriptCriteriaUtil.formCriteria(booleanRow, wfStruct, isVerbose, symbolNameHash, CommonUtil.getDominantTable(NVName1), new Hashtable(), NVName1, new SymbolAliasImpl(0));
			sbVector.add("delete from " + formName1 +"[ "+expString1+" ];\n");
		break;
		}
		
			case 253 :
			{
				// Map function call: writes "map.operator(args);", with the operator name looked
				// up from OPERATOR. Without PARAMETER_ID the parentheses are empty.
				Row taskMapFunctionsRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Task_Map_Functions");
				Long mapExpID = (Long) taskMapFunctionsRow.get("MAP_EXPRESSION_ID");
				String mapString = AppScriptRuleEvaluator.getMapExpression(mapExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				String operator1 = WorkEngineUtil.getTaskMapFunctionOperator((Integer)taskMapFunctionsRow.get("OPERATOR"));
				Long parameterID = (Long) taskMapFunctionsRow.get("PARAMETER_ID");
				String parameterString = "";
				if(parameterID != null)
				{
					parameterString = getParameterString(parameterID,wfStruct,isVerbose,symbolNameHash,thisForm);
				}
				sbVector.add(mapString+"."+operator1+"("+parameterString+");\n");
				break;	
			}
				
			case 280 :
			{
				// Writes openUrl with its arguments rendered by getParameterString, or with empty
				// parentheses when there is no PARAMETER_ID.
				Row openUrlTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Open_Url_Task");
				Long parameterID1 = (Long) openUrlTaskRow.get("PARAMETER_ID");
				String parameterString1 = "";
				if(parameterID1 != null)
				{
					parameterString1 = getParameterString(parameterID1,wfStruct,isVerbose,symbolNameHash,thisForm);
				}
				sbVector.add("openUrl("+parameterString1+");\n");
			break;	
			}
			
			case 281 :
			{
				 // HTML content branch: closes the script section with %>, adds the rich-text
				 // HTML, and reopens the script section with <%.
				 Row insertHtmlTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Html_Content_Task");
				 Long expID = (Long) insertHtmlTaskRow.get("EXPRESSION_ID");
				 String htmlString = AppScriptRuleEvaluator.getStringExpression(expID, wfStruct, isVerbose, symbolNameHash,thisForm);
				 htmlString = AppScriptUtil.getRichTextString(htmlString.trim());
				// At least one element must already be in sbVector. If the last element starts a
				// line comment or ends a block comment, %> goes on a line of its own so it is not
				// appended onto a comment. Otherwise the trailing newline is dropped and %> is
				// attached, so "x = 1;\n" becomes "x = 1;%>".
				String tempStr = (String) sbVector.elementAt(sbVector.size() - 1);
				if(tempStr.startsWith("//")|| tempStr.endsWith("*/\n"))
				{
					sbVector.add("%>\n");
				}
				 else
				 {
					  if(tempStr.endsWith("\n"))
						{
						  tempStr = tempStr.substring(0, tempStr.length() -1);
						}
					  tempStr = tempStr + "%>";
					  sbVector.removeElementAt(sbVector.size() - 1);
					  sbVector.add(tempStr); 
				 }
				 sbVector.add(htmlString);
				sbVector.add("<%");
				
			 break;
			}
			 
			 case 1203 :
			 {
					Row taskListFunctionsRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Task_List_Functions");
					Long listExpID1 = (Long) taskListFunctionsRow.get("LIST_EXPRESSION_ID");
					String listString = AppScriptRuleEvaluator.getListExpression(listExpID1, wfStruct, isVerbose, symbolNameHash,thisForm);
					String operator = WorkEngineUtil.getTaskListFunctionOperator((Integer)taskListFunctionsRow.get("OPERATOR"));
					Long parameterID2 = (Long) taskListFunctionsRow.get("PARAMETER_ID");
					String parameterString2 = "";
					if(parameterID2 != null)
					{
						parameterString2 = getParameterString(parameterID2,wfStruct,isVerbose,symbolNameHash,thisForm);
					}
					sbVector.add(listString+"."+operator+"("+parameterString2+");\n");
					break;
			 }
				 
				 case 1300 :
				 {
					 //GENERATEJS_TASK
					 DataObject genjsObject = wfStruct.getGeneratejsTaskTemplate(taskTemplateID);
					 // Form-field UI branch: TYPE selects the statement (show, hide, enable,
					 // disable, clear, set value, add, append, select and so on), and FIELD_NAME
					 // and SUB_FORM_FIELD_NAME name the target.
					 Row generatejsTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Generatejs_Task");
					 out.log(Level.INFO," GENERATEJS_TASK - Row Statement ::: "+generatejsTaskRow);
					 String formName3 = (String) generatejsTaskRow.get("FORM_NAME");
					 String fieldName = (String) generatejsTaskRow.get("FIELD_NAME");
					 int type = (Integer)generatejsTaskRow.get("TYPE");
					 String subFormFieldName = (String) generatejsTaskRow.get("SUB_FORM_FIELD_NAME");
					 // The field check runs only when an application ID is known. It returns
					 // without output for the field and TYPE combinations the switch rejects.
					 if(wfStruct.getCreatorMapper().getAppID() != null)
						{
						ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(wfStruct.getCreatorMapper().getAppID());
						ZCForm form1=zcApp.getForm(formName3);
						ZCFormField formField=form1.getFormField(fieldName);
				        // The cases fall through. An auto-number field with TYPE 10, 11, 14 or 15
				        // returns at once. Any other auto-number TYPE continues to the plain-text
				        // test, where TYPE 14 or 15 returns, and then to the subform test.
				        switch (formField.getComponentType()) {
				        case 	AUTO_NUMBER:
					 			if(type == 11 || type == 10 || type == 14 || type == 15)
					 			{
					 				return;
					 			}
					 			// falls through
				        case	PLAIN_TEXT:
				        		if(type == 14 || type == 15)
				        		{
				        			return;
				        		}
				        		// falls through
				        case SUB_FORM:
				        case MULTI_SELECT:
				        		// For a subform with a named inner field, an auto-number inner
				        		// field rejects TYPE 10, 11, 14 and 15. Without an inner field, a
				        		// subform rejects only 14 and 15.
				        		if(!subFormFieldName.equals("") && formField.isSubForm())
								{
								 ZCFormField subformField=formField.getRefForm().getFormField(subFormFieldName);
								 if(subformField != null && subformField.getComponentType().equals(ZCFormField.ComponentType.AUTO_NUMBER))
								 {
									 if(type == 11 || type == 10 || type == 14 || type == 15)
											 return;
								 }
								}
								else
								{
								if(formField.isSubForm() && (type == 14 || type == 15))
								{
											return;	
								}
								}
						        break;
				        default:
				        		break;
				         }
						}
					 									 
						// Subform target: the ARG_NAME 2 entry holds the record expression and the
						// ARG_NAME 1 entry holds the value. For example, TYPE 13 gives
						// "r.items:ui.add(v);", and a TYPE with no case here emits nothing.
						if(!subFormFieldName.equals(""))
						{
							Criteria nViewCr = new Criteria(new Column("GenerateJS_SetValue","ARG_NAME"),Integer.valueOf(2),0);
							Long nViewExprID = (Long)genjsObject.getValue("GenerateJS_SetValue", "VALUE_ID", nViewCr);
							String nViewVar = null;
							if(nViewExprID != null)
							{
							nViewVar = AppScriptRuleEvaluator.getExpressionString(wfStruct, nViewExprID, isVerbose, symbolNameHash,thisForm);
							}
							Criteria valueCr = new Criteria(new Column("GenerateJS_SetValue","ARG_NAME"),Integer.valueOf(1),0);
							Long valueExprID = (Long)genjsObject.getValue("GenerateJS_SetValue", "VALUE_ID", valueCr);
							String valueStr = null;
							if(valueExprID != null)
							{
								valueStr = AppScriptRuleEvaluator.getExpressionString(wfStruct,valueExprID,isVerbose,symbolNameHash,thisForm);
							}
							String taskStr = null;		
					 switch(type)
					 {
					 case 13 :
						 taskStr = nViewVar + "." + subFormFieldName + ":ui.add(" + valueStr + ");\n";
						 break;
					 case 1005 :
						 taskStr = nViewVar + "." + subFormFieldName + ":ui.append(" + valueStr + ");\n";
						 break;
					 case 11 :
						 taskStr = "show " + fieldName + "." + subFormFieldName + ";\n";
						 break;
					 case 10 :
						 taskStr = "hide " + fieldName + "." + subFormFieldName + ";\n";
						 break;
					case 14 :
						 taskStr = "enable " + fieldName + "." + subFormFieldName + ";\n";
						 break;
					case 15 :
						 taskStr = "disable " + fieldName + "." + subFormFieldName + ";\n";
						 break;
					case 9 :
						 taskStr = "clear " + nViewVar + "." + subFormFieldName + ";\n";
						 break;
					 } 
					 if(taskStr != null)
					 {
						 sbVector.add(taskStr);
					 }
						}
						else if( type == 12 ||  type == 13 || type == 1005 || type == 1001 || type == 1002 || type == 1006)
						 {
							 // Single-value types read the first GenerateJS_SetValue row. A
							 // missing row, a missing VALUE_ID or an unlisted expression
							 // personality all give an empty value.
							 Long expID1 = null;
							 if(genjsObject.getRow("GenerateJS_SetValue") != null)
							 {
								 expID1 = (Long) genjsObject.getRow("GenerateJS_SetValue").get("VALUE_ID");
							 }
							 String expStr1="";
							 if(expID1 != null)
							 {
								 int expPersonality = wfStruct.getExpressionPersonality(expID1);
								 switch(expPersonality)
								 {
								 case 32 :
									 expStr1 = AppScriptRuleEvaluator.evaluateRule( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
									 break;
								 case 33 :
									 expStr1 = AppScriptRuleEvaluator.getStringExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
									 break;
								 case 34 :
									 expStr1 = AppScriptRuleEvaluator.getNumericExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
									 break;
								 case 351 :
									 expStr1 = AppScriptRuleEvaluator.getDateExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
									 break;
								 case 502 :
									 expStr1 = AppScriptRuleEvaluator.getMapExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
									 break;
								 case 1200 :
									 expStr1 = AppScriptRuleEvaluator.getListExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
									 break;	
								 default:
									 expStr1 = "";
								 }
							 }
							 // For example, TYPE 12 with field Amount and value 10 gives
							 // "input.Amount = 10;". TYPE 13 reaches the final else and gives
							 // "Amount:ui.add(10);".
							 if(type==12)
							 {
							 sbVector.add("input."+fieldName +" = "+expStr1+";\n");
							 }
							 else if(type==1005)
							 {
							 sbVector.add(fieldName +":ui.append("+expStr1+");\n");
							 }
							 else if(type==1001)
							 {
								 sbVector.add(fieldName +".select("+expStr1+");\n");
							 }
							 else if(type==1002)
							 {
								 sbVector.add(fieldName +".deselect("+expStr1+");\n");
							 }
							 else if(type==1006)
							 {
								 sbVector.add("fillPopup "+ fieldName + "," + expStr1 + ";");
							 }
							 else
							 {
								 sbVector.add(fieldName +":ui.add("+expStr1+");\n");
							 }
						 }
						 else if(type==1003)
						 {
							 sbVector.add(fieldName +".selectall();\n");
						 }
						 else if(type==1004)
						 {
							 sbVector.add(fieldName +".deselectall();\n");
						 }
						 else
						 {
						// Any remaining TYPE defaults to hide; 11, 9, 14 and 15 map to show,
						// clear, enable and disable.
						String typeString = "hide";
						 if(type == 11)
						 {
							typeString = "show" ;
						 }
						 else if(type == 9)
						 {
							 typeString = "clear";
						 }
						else if(type == 14)
						 {
							typeString = "enable" ;
						 }
						else if(type == 15)
						 {
							typeString = "disable" ;
						 }
					sbVector.add( typeString+ " " +fieldName + ";\n");
					}						 
					 break;
				 }
					 case 1302 :
					 {
					 // Alert branch: renders the expression by its personality, empty for an
					 // unlisted one, inside alert(...).
					 Row jsAlertTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "JSAlert_Task");
					 Long expID1 = (Long) jsAlertTaskRow.get("EXPRESSION_ID");
					 String expStr1="";
					 int expPersonality = wfStruct.getExpressionPersonality(expID1);
					 switch(expPersonality){
					 case 32:
						 	expStr1 = AppScriptRuleEvaluator.evaluateRule( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
						 break;
					 case 33 :
						 	expStr1 = AppScriptRuleEvaluator.getStringExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
						 break;
					 case 34 :
						 	expStr1 = AppScriptRuleEvaluator.getNumericExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
						 break;
					 case 351 :
						 	expStr1 = AppScriptRuleEvaluator.getDateExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
						 break;
					 case 290:
						 	expStr1 = AppScriptRuleEvaluator.getDataObjExpression( expID1, wfStruct);
						 break;
					 case 278:
						 	expStr1 = AppScriptRuleEvaluator.getXmlExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
						 break;
					 case 502 :
						 	expStr1 = AppScriptRuleEvaluator.getMapExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
						 break;
					 case 1200 :
						 	expStr1 = AppScriptRuleEvaluator.getListExpression( expID1, wfStruct, isVerbose, symbolNameHash,thisForm);
						 break;
					 default:
						 expStr1 = "";
					 }
					 String alertString="alert("+expStr1+");\n";
					 sbVector.add(alertString);	 
					 break;
					 }
					 
				 case 1314 :
				 {
					 // Only TYPE 1 emits a statement (reload); other types add nothing.
					 Row formJSTaskRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Form_Js_Task");
					 int taskType = (Integer) formJSTaskRow.get("TYPE");
					 switch (taskType) {
					 case 1:
						sbVector.add("reload;\n");
						break;
					 default:
						 break;
					 }
					 break;
				 }
		}
	}
	public static List getParameterList( Long parameterID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash,String thisForm) throws Exception
	{
		// Renders each Parameter_List_Values entry of a parameter set, in ascending SEQUENCE_ID
		// order, into a list of strings. A repeated sequence ID contributes only its first row, so
		// rows with IDs 2, 1, 2 give two entries, for 1 and then 2. A missing EXPRESSION_ID or an
		// unlisted personality gives "", personality 225 gives null, and 353 throws.
		List returnList = new ArrayList();
		DataObject wfParameterObject = wfStruct.getParameterObject(parameterID);
		Iterator expSeqIterator = wfParameterObject.get("Parameter_List_Values", "SEQUENCE_ID");
		List sequenceNumbersList = new ArrayList();
		while(expSeqIterator.hasNext())
		{
			Integer value = Integer.valueOf(expSeqIterator.next().toString());
			if(!sequenceNumbersList.contains(value))
			{
				sequenceNumbersList.add(value);
			}
		}
		Object[] seqNoArr = sequenceNumbersList.toArray();
		Arrays.sort(seqNoArr);
		for(int seqIndex = 0; seqIndex < seqNoArr.length; seqIndex++)
		{
			int sequenceNumber = (Integer)seqNoArr[seqIndex];
			Column c = new Column("Parameter_List_Values", "SEQUENCE_ID");
			Criteria ct = new Criteria(c,new Integer(sequenceNumber),0);
			Iterator dummyIterator = wfParameterObject.getRows("Parameter_List_Values", ct);
			Row nextTaskRow = (Row)dummyIterator.next();
			Object expIDObj = nextTaskRow.get("EXPRESSION_ID");
			String expStr = "";
			if(expIDObj != null)
			{
				Long exprID = (Long)expIDObj;
				int expPersonality = wfStruct.getExpressionPersonality(exprID);
				switch(expPersonality)
				{
				case 32 :
				expStr = AppScriptRuleEvaluator.evaluateRule(exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
				break;
				case 33 :
				expStr = AppScriptRuleEvaluator.getStringExpression( exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
				break;
				case 34 :
				expStr = AppScriptRuleEvaluator.getNumericExpression( exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
				break;
				case 225 :
					// getParameterString's string concatenation prints this null as the word null.
					expStr = null;
					break;
				case 278:
					expStr = AppScriptRuleEvaluator.getXmlExpression( exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				case 290:
					expStr = AppScriptRuleEvaluator.getDataObjExpression( exprID, wfStruct);
					break;
				case 351 :
					expStr = AppScriptRuleEvaluator.getDateExpression( exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				case 502 :
					expStr = AppScriptRuleEvaluator.getMapExpression( exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;
				case 1200 :
					expStr = AppScriptRuleEvaluator.getListExpression( exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
					break;	
				case 353:
					throw new Exception("unsupported expression type");
				default:
					expStr = "";
				}
			}
			returnList.add(expStr);
		}
		return returnList;
	}
	public static String getParameterString(Long parameterID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash,String thisForm) throws Exception
	{
		// Joins the rendered arguments with comma-space and no trailing separator, so [a, b, c]
		// gives "a, b, c" and an empty list gives the empty string.
		List parameterList = getParameterList(parameterID,wfStruct,isVerbose,symbolNameHash,thisForm);
		String parameterString = "";
		for(int i=0; i< parameterList.size();i++)
		{
			parameterString = parameterString +parameterList.get(i);
			if(parameterList.size() - 1 > i)
			{
				parameterString = parameterString + ", ";
			}
		}
		return parameterString;
	}
	public static String generateWorkflowTask( WorkFlowStructureImpl wfStruct, Long taskTemplateID, boolean isVerbose, HashMap symbolNameHash,String thisForm) throws Exception
	{
		// Renders a call to another workflow as "name(args)". The name is resolved from the
		// application ID and WORKFLOW_TEMPLATE_ID, and the arguments from PARAMETER_ID.
		// WORKFLOW_TEMPLATE_ID is unboxed to long, so it must not be null.
		String expString="";
		DataObject workflowTaskObject = wfStruct.getWorkFlowTaskTemplate(taskTemplateID);
		Row wfTaskRow = workflowTaskObject.getRow("Workflow_Task");
		long workflowTemplateID = (Long)wfTaskRow.get("WORKFLOW_TEMPLATE_ID");
		Long parameterID = (Long)wfTaskRow.get("PARAMETER_ID");
		expString = expString + getParameterString(parameterID,wfStruct,isVerbose,symbolNameHash,thisForm);
		String workflowName =  CommonUtil.getAppWorkflowName(wfStruct.getCreatorMapper().getAppID(),Long.valueOf(workflowTemplateID)) ;
		return (workflowName+"("+expString+")");
	}
	public static String generateWorkflowExpression( WorkFlowStructureImpl wfStruct,Long workflowTemplateID ,Long parameterID, boolean isVerbose, HashMap symbolNameHash,String thisForm) throws Exception
	{
		// Same output shape as generateWorkflowTask, but the caller supplies the workflow template
		// and parameter IDs instead of reading them from a Workflow_Task row.
		String expString = "";
		expString = getParameterString(parameterID,wfStruct,isVerbose,symbolNameHash,thisForm);
		String workflowName =  CommonUtil.getAppWorkflowName(wfStruct.getCreatorMapper().getAppID(),workflowTemplateID) ;
		return (workflowName+"("+expString+")");
	}
	//get the personality of the passed variable
	private static String getPersonalityNameofVariable(Long workflowTemplateID,Integer sequenceNumber) throws DataAccessException
	{
		// Joins Template_Variables to DataObj_Variables and then to Personality_Variables on
		// TEMPLATE_ID and VARIABLE_NAME, filtered by template and SEQUENCE_ID, and reads through
		// the cached persistence. Returns PERSONALITY_NAME of the first Personality_Variables row,
		// or null when the join yields none.
		SelectQuery query = new SelectQueryImpl(new Table("Template_Variables"));
		query.addSelectColumn(new Column("Template_Variables","*"));
		query.addSelectColumn(new Column("DataObj_Variables","*"));
		Criteria cr = new Criteria(new Column("Template_Variables", "TEMPLATE_ID"), workflowTemplateID, 0);
		cr = cr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), sequenceNumber, 0));
		query.setCriteria(cr);
		String []baseTableColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		String []refTableColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		Join j = new Join("Template_Variables", "DataObj_Variables", baseTableColumns, refTableColumns, 2);
		query.addJoin(j);
		String []baseTableColumns2 = {"TEMPLATE_ID", "VARIABLE_NAME"};
		String []refTableColumns2 = {"TEMPLATE_ID", "VARIABLE_NAME"};
		Join j2 = new Join("DataObj_Variables", "Personality_Variables", baseTableColumns2, refTableColumns2, 2);
		query.addJoin(j2);
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(query);
		Row row = dataObject.getRow("Personality_Variables");
		if(row == null)
		{
			return null;
		}
		return (String) row.get("PERSONALITY_NAME");
		
	}
	
	// Returns the generation type of the workflow task, or -1 if none is configured
	
	private int getWorkflowTaskGenType(WorkFlowStructureImpl wfStruct, Long taskTemplateID) throws DataAccessException
	{
		// Looks up this task's Generate_Workflow_Task row in the task-template DataObject held by
		// wfStruct. GENERATION_TYPE is unboxed, so a row with a null value throws instead of
		// returning -1.
		DataObject dataObject = wfStruct.getTaskTemplates();		
		Row generate_Workflow_TaskRow = new Row("Generate_Workflow_Task");
		generate_Workflow_TaskRow.set("TASK_TEMPLATE_ID", taskTemplateID);
		Row row = dataObject.getRow("Generate_Workflow_Task", generate_Workflow_TaskRow);
		if(row != null)
		{
			int genType = (Integer) row.get("GENERATION_TYPE");
			return genType;
		}
		else
		{
			return -1;
		}
		
	}
	
	private String getAliasName(WorkFlowStructureImpl wfStruct,Long taskTemplateID) throws DataAccessException
	{
		// Resolves the task's namespace alias name in two steps: Generate_NameSpace_Alias gives
		// ALIAS_ID, and NameSpace_Alias gives NAME. Both rows must exist, since neither lookup
		// result is null-checked.
		DataObject dataObject = wfStruct.getTaskTemplates();
		
		Row generate_NameSpace_AliasRow = new Row("Generate_NameSpace_Alias");
		
		generate_NameSpace_AliasRow.set("TASK_TEMPLATE_ID", taskTemplateID);
		
		Row newGenerate_NameSpace_AliasRow = dataObject.getRow("Generate_NameSpace_Alias", generate_NameSpace_AliasRow);
		
		Long aliasID = (Long)newGenerate_NameSpace_AliasRow.get("ALIAS_ID");
		
		Row nameSpace_AliasRow = new Row("NameSpace_Alias");
		
		nameSpace_AliasRow.set("ALIAS_ID", aliasID);
		
		Row newNameSpace_AliasRow = dataObject.getRow("NameSpace_Alias", nameSpace_AliasRow);
		
		return (String)newNameSpace_AliasRow.get("NAME"); 
		
	}
	
	// Generates the sendmail block for an email task
	public void emailTask(Long taskTemplateID, WorkFlowStructureImpl wfStruct, GenerateWorkFlow genWF) throws Exception
	{
		// Writes a sendmail block as separate elements: To and From always, then CC, BCC, Reply
		// to, Subject, Message, Language, Content type and Attachments only when they have a value
		// or differ from the defaults checked below. It uses the fields that addTask sets, so it
		// needs addTask to have copied genWF's state first.
		DataObject staticEmailDob = wfStruct.getStaticEmailTaskTemplate( taskTemplateID);
		Row emailTask = staticEmailDob.getRow("Email_Task");
		String fromAddress = null;
		Long fromAddExprID = (Long)emailTask.get("FROM_ADDRESS_EXPR_ID");
		if(fromAddExprID != null)
		{
				fromAddress = AppScriptRuleEvaluator.getStringExpression( fromAddExprID, wfStruct, isVerbose, symbolNameHash,thisForm);
		}
		Long serverID = (Long)emailTask.get("SERVER_ID");
		Long messageID = (Long)emailTask.get("MESSAGE_ID");
		Row emailMessage = wfStruct.getEmailMessageDetails(messageID);
		String language = WorkEngineUtil.getLanguageforEncode((String)emailTask.get("LANGUAGE"));
        String subject = null;
		String message = null;
		Long subjectExpID = (Long)emailMessage.get("SUBJECT_EXPR_ID");
		Long messageExpID = (Long)emailMessage.get("MESSAGE_EXPR_ID");
		String conttype = WorkEngineUtil.getContTypeOriginalStr((Integer)emailMessage.get("CONTENT_TYPE"));
		boolean trimTags=WorkEngineUtil.needTagTriming((Integer)emailMessage.get("CONTENT_TYPE"));
		if(subjectExpID != null)
		{
		subject = AppScriptRuleEvaluator.getStringExpression(subjectExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
		}
		if(messageExpID != null)
		{
		message = AppScriptRuleEvaluator.getStringExpression(messageExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
		// After trimming, a message that starts with + is prefixed with null, so "+ name" becomes
		// "null + name".
		message=message.trim();
		if(message.startsWith("+"))
		{
			message = "null "+ message;
		}
		}
		Row serverAddressRow = wfStruct.getMailServerDetails(serverID);
		String serverAddress = (String)serverAddressRow.get("SERVER_NAME");
		String port = serverAddressRow.get("PORT").toString();
		//properties initialization
		Properties properties = new Properties();	 	
		Vector toAdd=new Vector();
		String toAddString="";
		Vector ccAdd= new Vector();
		String ccString = "";
		Vector bccAdd = new Vector();
		String bccString = "";
		Vector replytoAdd = new Vector();
		String replytoString="";
		Vector attachmentAdd=new Vector();
		String attachmentString="";
		Iterator it = staticEmailDob.getRows( "Email_To_Address");
		// Every To row must have an expression that renders to a non-null value; otherwise
		// generation stops with an exception naming the row. The same rule applies to the CC, BCC
		// and Reply-To rows below.
		while(it.hasNext())
    	{	
    		Row toRow=(Row)it.next();
    		 String toAddress = null;
    		 Long toAddressID = (Long)toRow.get("TO_ADDRESS_EXPR_ID");
    		 if(toAddressID == null)
    		 {
    			throw new Exception("No To Address configured for the Row " +toRow);
    		 }
    		 toAddress = AppScriptRuleEvaluator.getStringExpression(toAddressID,wfStruct,isVerbose,symbolNameHash,thisForm);
    		 if(toAddress == null)
    		 {
    			 throw new Exception("The To Address for the Row " +toRow+"is null");   
    		 }
        	 toAdd.add(toAddress);
        		 // Each address is prefixed with comma-space, so a and b give ", a, b". The
        		 // leading comma is cut later, leaving " a, b".
        		 toAddString = toAddString + ", " +toAddress;
    	}
    	Iterator its = staticEmailDob.getRows( "Email_CC_Address");
		while(its.hasNext())
    	{	Row ccRow = (Row)its.next();
        	String ccAddress =null;
    		Long ccAddressID = (Long)ccRow.get("CC_ADDRESS_EXPR_ID");
    		 if(ccAddressID == null)
    		 {
    			throw new Exception("No CC Address configured for the Row " +ccRow);
    		 }
    		 ccAddress = AppScriptRuleEvaluator.getStringExpression(ccAddressID,wfStruct,isVerbose,symbolNameHash,thisForm);
    		 if(ccAddress == null)
    		 {
    			 throw new Exception("The CC Address for the Row " +ccRow+"is null");   
    		 }
        	 ccAdd.add(ccAddress);
        	 ccString = ccString + ", " +ccAddress;
    	}
		Iterator its1 = staticEmailDob.getRows( "Email_BCC_Address");
		while(its1.hasNext())
		{	Row bccRow = (Row)its1.next();
			String bccAddress =null;
			Long bccAddressID = (Long)bccRow.get("BCC_ADDRESS_EXPR_ID");
			if(bccAddressID == null)
			{
				throw new Exception("No BCC Address configured for the Row " +bccRow);
			}
			bccAddress = AppScriptRuleEvaluator.getStringExpression(bccAddressID,wfStruct,isVerbose,symbolNameHash,thisForm);
			if(bccAddress == null)
			{
				throw new Exception("The BCC Address for the Row " +bccRow+"is null");   
			}
			bccAdd.add(bccAddress);
			bccString = bccString + ", " +bccAddress;
		}
		Iterator its2 = staticEmailDob.getRows( "Email_ReplyTo_Address");
		while(its2.hasNext())
		{	Row replytoRow = (Row)its2.next();
			String replytoAddress =null;
			Long replytoAddressID = (Long)replytoRow.get("REPLYTO_ADDRESS_EXPR_ID");
			if(replytoAddressID == null)
			{
				throw new Exception("No Reply-To Address configured for the Row " +replytoRow);
			}
			replytoAddress = AppScriptRuleEvaluator.getStringExpression(replytoAddressID,wfStruct,isVerbose,symbolNameHash,thisForm);
			if(replytoAddress == null)
			{
				throw new Exception("The Reply-To Address for the Row " +replytoRow+"is null");   
			}			
			replytoAdd.add(replytoAddress);
			replytoString = replytoString + ", " +replytoAddress;
		}
		Iterator its3 = staticEmailDob.getRows( "Email_Attachment");
		while(its3.hasNext())
		{	Row attachmentRow = (Row)its3.next();
			Long attachmentID = (Long)attachmentRow.get("ATTACHMENT_ID");
			String emailAttachment = AppScriptRuleEvaluator.getEmailAttachmentExp(attachmentID, wfStruct, isVerbose, symbolNameHash,thisForm);
			// Attachments that render to null are dropped. Kept ones are joined with a bare comma,
			// so ",f1,f2" is later trimmed to "f1,f2".
			if(emailAttachment != null)
			{
				attachmentAdd.add(emailAttachment);
				attachmentString = attachmentString +","+emailAttachment;
			}
		}
		if(toAddString.startsWith(","))
		{ 
			toAddString = toAddString.substring(1);
		}
				// The To and From lines are always written, even when there are no To rows or no
				// From expression.
				sbVector.add("sendmail\n");
				sbVector.add("(\n");
				sbVector.add("To       : "+toAddString + " \n");				
				sbVector.add("From     :  "+fromAddress + " \n");
				if(ccAdd.size()>0){
					if(ccString.startsWith("," ))
					{ 
						ccString = ccString.substring(1);
					}
					sbVector.add("CC       : "+ccString + "\n");
				}
				if(bccAdd.size()>0){
					if(bccString.startsWith("," ))
					{ 
						bccString = bccString.substring(1);
					}
					sbVector.add("BCC      : "+bccString + "\n");
				}
				if(replytoAdd.size()>0){
					if(replytoString.startsWith("," ))
					{ 
						replytoString = replytoString.substring(1);
					}
					sbVector.add("Reply to : "+replytoString + "\n");
				}
				if(subject !=  null)
				{
					sbVector.add("Subject  :  "+subject + " \n");
				}
				if(message !=  null)
				{
					sbVector.add("Message  :  "+message + " \n");
				}
				// The Language line appears only for a language other than english, and Content
				// type only for a type other than html. Trim tags false is written only under a
				// non-html content type.
				if(!language.equalsIgnoreCase("english"))
				{
					sbVector.add("Language :  "+language + " \n");
				}
				if(!conttype.equalsIgnoreCase("html"))
				{
					sbVector.add("Content type :  "+conttype + " \n");
					if(!trimTags)
						sbVector.add("Trim tags :  false\n");
				}
				if(attachmentAdd.size()>0){
					
					if(attachmentString.startsWith("," ))
					{ 
						attachmentString = attachmentString.substring(1);
					}
					sbVector.add("Attachments : "+attachmentString + "\n");
				}
				sbVector.add(")\n");
	}
	public String getArgumentsForExtTask( WorkFlowStructureImpl wfStruct, Iterator tempRelvarsIterat, Long taskTemplateID) throws Exception
	{		
		// Builds a comma-separated argument list from relvar rows. A relvar with a WEL name
		// contributes that name, and one without contributes the view text from getViews. For
		// example, names a and b give ", a, b", returned as " a, b" once the leading comma is
		// removed.
		String fetchString = "";
		while(tempRelvarsIterat.hasNext())
		{
			Row templatesToRelvarsRow= (Row)tempRelvarsIterat.next();
			Long relvarID = (Long)templatesToRelvarsRow.get("RELVAR_ID");
			String relvarName_WEL = WELPersistenceUtil.getRelvarNameInWEL(relvarID);
			if(relvarName_WEL.equals(""))
			{
				String viewString=AppScriptCriteriaUtil.getViews( wfStruct, relvarID, true, true, isVerbose, symbolNameHash);
				fetchString = fetchString + ", "+viewString;
			}
			else
			{
				fetchString = fetchString + ", " +  relvarName_WEL;
			}
		}
		if(fetchString.startsWith(","))
		{
			fetchString = fetchString.substring(1);	
		}
		// A second leading-comma check and a trailing-comma check trim the text further; in the
		// example above neither applies.
		String allArgumentsString=fetchString;
		if(allArgumentsString.startsWith(","))
		{
			allArgumentsString=allArgumentsString.substring(1);
		}
		if(allArgumentsString.endsWith(","))
		{	
			allArgumentsString=allArgumentsString.substring(0,allArgumentsString.length()-1);
		}
		return allArgumentsString;
	}
	
	
	public String generateUpdateVarsTask(Long taskTemplateID, WorkFlowStructureImpl wfStruct, GenerateWorkFlow genWF) throws Exception
	{
		// Renders only the expression of one Update_Template_Vars row, choosing the renderer by
		// the variable's VARIABLE_TYPE from the first DataObject in wfStruct's template-variable
		// list. It reads its settings from genWF directly rather than from the fields, so it does
		// not rely on addTask having run. Returns "" when there is no expression, no matching
		// Template_Data row, or an unlisted type.
		Row nextRow = wfStruct.getSpecificTaskTemplate(taskTemplateID, "Update_Template_Vars");
		Long expID = (Long)nextRow.get("EXPRESSION_ID");
		String expString = "";
		if(expID != null)
		{
			Long varTemplateID = (Long)nextRow.get("VARIABLE_TEMPLATE_ID");
			String varName = (String)nextRow.get("VARIABLE_NAME");
			List tempVarList = wfStruct.getTemplateVariables() ;
			DataObject dob = (DataObject)tempVarList.get(0);
			Row row = new Row("Template_Data");
			row.set("TEMPLATE_ID", varTemplateID);
			row.set("VARIABLE_NAME", varName);
			Row row1 = dob.findRow(row);
			if(row1  != null)
			{
				String type = (String)row1.get("VARIABLE_TYPE");
				// Type names are compared case-insensitively, and BIGINT and DECIMAL both use the
				// numeric renderer.
				if(type.equalsIgnoreCase("STRING"))
				{
					expString = AppScriptRuleEvaluator.getStringExpression( expID, wfStruct, genWF.isVerbose, genWF.symbolNameHash,genWF.thisForm);	
				}
				else if(type.equalsIgnoreCase("BIGINT"))
				{
					expString = AppScriptRuleEvaluator.getNumericExpression( expID, wfStruct, genWF.isVerbose, genWF.symbolNameHash,genWF.thisForm);
				}	
				else if(type.equalsIgnoreCase("BOOLEAN"))
				{
					expString = AppScriptRuleEvaluator.evaluateRule( expID, wfStruct, genWF.isVerbose, genWF.symbolNameHash,genWF.thisForm);	
				}
				else if(type.equalsIgnoreCase("TIMESTAMP"))
				{
					expString = AppScriptRuleEvaluator.getDateExpression( expID, wfStruct, genWF.isVerbose, genWF.symbolNameHash,genWF.thisForm);
				}
				else if(type.equalsIgnoreCase("DECIMAL"))
				{
					expString = AppScriptRuleEvaluator.getNumericExpression( expID, wfStruct, genWF.isVerbose, genWF.symbolNameHash,genWF.thisForm);
				}
				else if(type.equalsIgnoreCase("MAP"))
				{
					expString = AppScriptRuleEvaluator.getMapExpression( expID, wfStruct, genWF.isVerbose, genWF.symbolNameHash,genWF.thisForm);
				}
			}
		}
		return expString;
	}
}
