package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.ListOperatorTask;
import com.adventnet.appcreator.wel.welobj.ShareTask;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.appcreator.wel.welobj.WorkFlowTask;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Hashtable;

public class PopulateDelugeTaskTemplates
{
	DelugevalueObj valueObj = new DelugevalueObj();
	
	/**
	 * These three rows are passed into every expression update that this class makes.
	 */
	Row latestTaskRow = null;
	
	Row dummyTaskRowBeforeRule = null;
	
	Row lastBooleanRegExpRow = null;
	

	/**
	 * <p> Method which updates the list expression, validates the argument of the list operation
	 * and records the operation as a task list function
	 * </p>
	 * @param dataObject
	 * @param listOperatorTask
	 * @param listOperatorTaskRow
	 * @param populateRequest
	 * @throws Exception
	 */
	private void addListOperators(DataObject dataObject,ListOperatorTask listOperatorTask,Row listOperatorTaskRow, CreatorRequest populateRequest) throws Exception{

		//updating the list 
		Row baseListRow = updateListExpressions(dataObject,listOperatorTask.getListName(),listOperatorTask.getLineNumber(), populateRequest);

		Object listExpressionID = baseListRow.get("LIST_EXPRESSION_ID");

		String baseElementType = (String)baseListRow.get("ELEMENT_TYPE");

		String operator = listOperatorTask.getOperator();

		// A list bound to a template variable cannot be changed by a client side action when that
		// variable is a form field.
		if((dataObject.getRow("List_Template_Vars",baseListRow)) != null){
			String listVarName = (String)dataObject.getRow("List_Template_Vars",baseListRow).get("VARIABLE_NAME");

			if(this.isAClientAction() && this.isAFormField(listVarName))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nThe operator '"+operator+"' is not applicable for the field '"+listVarName+"' (as this is a client side action)");
		}

		// An operator that matches none of the branches below writes nothing and raises no error.
		if(operator.equalsIgnoreCase("add")){

			//Argument is neccessary. list.add(element)
			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\n Missing argument for the operation '"+operator+"'");

			//updating the expression table and getting the row
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);

			// An element type of VOID accepts an argument of any type, and a DECIMAL list also
			// accepts a BIGINT argument. Any other pairing must match exactly, ignoring case.
			if(!baseElementType.equalsIgnoreCase("VOID") && (!baseElementType.equalsIgnoreCase(rowDataType) && !(baseElementType.equalsIgnoreCase("DECIMAL") && rowDataType.equalsIgnoreCase("BIGINT"))))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is "+baseElementType+". But an expression of type "+rowDataType+" was found");
			
			// This check runs even when the VOID rule above let the argument through, so list and
			// nview-typed values are never added as single elements. Joining with "" turns a null
			// type into the text "null" instead of throwing.
			if(("" + rowDataType).contains("LIST") || ("" + rowDataType).contains(OperatorConstants.nviewVarDatatype)) {
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\n Unsupported type given as argument");
			}

			// Each argument goes into a new parameter list at position 0, and that list's id is
			// stored with the task list function.
			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("remove")){

			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nMissing argument for the operation '"+operator+"'");

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);

			// The argument of remove is an index, so its type must be exactly BIGINT. The
			// comparison here is case sensitive.
			if(!rowDataType.equals("BIGINT"))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is BIGINT. But an expression of type "+rowDataType+" was found");


			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("removeelement")){

			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\n Missing argument for the operation '"+operator+"'");

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("addall")){
			/*
			 * Argument is neccessary and must be of a list type.
			 * Argument is appended to the base list.
			 */
										
			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nMissing argument for the operation '"+operator+"'");

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);

			String baseListType = WELUtil.getListTypeFromElement(baseElementType);

			// The argument must be one of the list types, compared in lower case. The base list
			// must also be either the generic LIST or the very same list type as the argument.
			if(!OperatorConstants.getListTypes().contains(rowDataType.toLowerCase()) || !(baseListType.equalsIgnoreCase("LIST") || baseListType.equalsIgnoreCase(rowDataType)))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is "+baseListType+". But an expression of type "+rowDataType+" was found");

			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("removeall")){

			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nMissing argument for the operation '"+operator+"'");

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);

			String baseListType = WELUtil.getListTypeFromElement(baseElementType);

			if(!OperatorConstants.getListTypes().contains(rowDataType.toLowerCase()) || !(baseListType.equalsIgnoreCase("LIST") || baseListType.equalsIgnoreCase(rowDataType)))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is "+baseListType+". But an expression of type "+rowDataType+" was found");

			
			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("clear")){

			Object expObject = listOperatorTask.getExpression();

			// clear takes no argument, so no parameter row is recorded and the parameter id is
			// null.
			if(expObject != null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArguments not expected for the operation '"+operator+"'");

			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), null);

		}
		else if(operator.equalsIgnoreCase("sort"))
		{

			// Lists whose elements are maps cannot be sorted.
			if(baseElementType.equalsIgnoreCase("MAP"))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\n sort task cannot be applied to '"+baseElementType+"'");

			Object expObject = listOperatorTask.getExpression();

			Object parameterID = null;
			
			// The sort argument is optional but, when given, must be BOOLEAN. Without it the
			// function is recorded with a null parameter id.
			if(expObject != null){
				
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
				Row genExprRow = updateExprTable.updateExpressions(populateRequest);
				Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);
				String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
							
				if(!rowDataType.equals("BOOLEAN"))
					throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is BOOLEAN. But an expression of type "+rowDataType+" was found");
				
				Row parameterListRow = updateParameterListRow(dataObject);

				updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
				
				parameterID = parameterListRow.get("PARAMETER_ID");
			}
			
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterID);
		}
	}

	/**
	 * <p> Method which updates the Html_Content_Task table
	 * </p>
	 * @param dataObject
	 * @param htmlContentRow
	 * @param expressionRow
	 * @param editorType
	 * @param taskType
	 * @throws Exception
	 */
	private void addHtmlContentTask(DataObject dataObject, Row htmlContentRow, Row expressionRow, int editorType, int taskType) throws Exception{

		Row htmlContentTaskRow = new Row("Html_Content_Task");
		htmlContentTaskRow.set("TASK_TEMPLATE_ID", htmlContentRow.get("TASK_TEMPLATE_ID"));
		htmlContentTaskRow.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		htmlContentTaskRow.set("EDITOR_TYPE", editorType);
		htmlContentTaskRow.set("TASK_TYPE", taskType);
		dataObject.addRow(htmlContentTaskRow);
	}

	/**
	 * Records a share or unshare task, plus one row that points at the application, page or
	 * form/view being shared. A component type not handled below adds only the
	 * ShareComponents_Task row.
	 */
	private void addShareTask(DataObject dataObject, Row taskTemplateRow, Row expressionRow, ShareTask shareTask) throws Exception
	{

		String type = shareTask.getCompType();
		String action = shareTask.getShareAction();
		Long appid = this.getAppID();


		// With no component expression the name stays empty, and the lookups below use that empty
		// name.
		String compName = "";
		if(shareTask.getCompExpr() != null)
			compName = (shareTask.getCompExpr().toString());

		Row shareComponents_Task = new Row("ShareComponents_Task");
		shareComponents_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
		shareComponents_Task.set("EMAIL_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		
		// SHARE is stored as 1 and UNSHARE as 2. Any other action leaves SHARE_ACTION unset.
		if(action.equalsIgnoreCase("SHARE")){
			shareComponents_Task.set("SHARE_ACTION", 1);
		}
		else if(action.equalsIgnoreCase("UNSHARE")){
			shareComponents_Task.set("SHARE_ACTION", 2);
		}

		// This row is added before the component is looked up. If the lookup fails, it stays in
		// the data object when the exception is thrown.
		dataObject.addRow(shareComponents_Task);
		
		if(type.equalsIgnoreCase("APPLICATION")){

				  Row shareAppImpl_Task = new Row("ShareAppImpl_Task");
				  shareAppImpl_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
				  shareAppImpl_Task.set("APPLICATION_ID", appid);
				  dataObject.addRow(shareAppImpl_Task);				  
		}
		else if(type.equalsIgnoreCase("SECTION") || type.equalsIgnoreCase("PAGE") || type.equalsIgnoreCase("TAB"))			
		{
				Row sharePageImpl_Task = new Row("SharePageImpl_Task");
				sharePageImpl_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
				Long pageId = AppCreatorUtil.getPageIdForPageName(appid, compName);
				
				if(pageId == null)
					throw new PopulateException(shareTask.getLineNumber(), "Error at line : "+shareTask.getLineNumber()+"\nThe "+type+ " '"+compName+"' is not present in this application");
				
				sharePageImpl_Task.set("PAGE_ID", pageId);
				dataObject.addRow(sharePageImpl_Task);
				  
		}
		else if(type.equalsIgnoreCase("FORM"))
		{
			  Row sharePageCompImpl_Task = new Row("SharePageCompImpl_Task");
			  sharePageCompImpl_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
			  // Forms are stored with component type 1 and views with component type 2 in the same
			  // table.
			  sharePageCompImpl_Task.set("COMPONENT_TYPE", Integer.valueOf(1));
			  Long pageCompId = AppCreatorUtil.getFormIdForFormName(appid,compName);
			  if(pageCompId == null)
					throw new PopulateException(shareTask.getLineNumber(), "Error at line : "+shareTask.getLineNumber()+"\nThe "+type+ " '"+compName+"' is not present in this application");

			  sharePageCompImpl_Task.set("PAGE_COMPONENT_ID", pageCompId);
			  dataObject.addRow(sharePageCompImpl_Task);
		}
		else if(type.equalsIgnoreCase("VIEW"))
		{
			  Row sharePageCompImpl_Task = new Row("SharePageCompImpl_Task");
			  sharePageCompImpl_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
			  sharePageCompImpl_Task.set("COMPONENT_TYPE", Integer.valueOf(2));
			  Long pageCompId = AppCreatorUtil.getViewIdForViewName(appid,compName);
			  if(pageCompId == null)
					throw new PopulateException(shareTask.getLineNumber(), "Error at line : "+shareTask.getLineNumber()+"\nThe "+type+ " '"+compName+"' is not present in this application");

			  sharePageCompImpl_Task.set("PAGE_COMPONENT_ID", pageCompId);
			  dataObject.addRow(sharePageCompImpl_Task);
		  }
	}

	/**
	 * Resolves the called function through the namespaces, builds an expression for each argument
	 * and records the arguments in the parameter table. Returns the workflow id under "workflowID"
	 * and, when there are arguments, the parameter id under "parameterID".
	 */
	public static Hashtable<String,Object> populateFunctionExpression(DataObject dataObject,Task task, DelugevalueObj valueObj, Long appID, WorkFlow workflow, Row latestTaskRow, Row dummyTaskRowBeforeRule, Row lastBooleanRegExpRow, CreatorRequest populateRequest)throws Exception{

		WorkFlowTask executeWFTask = (WorkFlowTask)task;

		Hashtable<String, Object> returnHash = new Hashtable<String, Object>();

		Long workFlowTemplateID = null;
		
		boolean isOtherApp = false;
		
		// Only call type 0 is handled. Every other type ends in the internal error below.
		switch(WELUtil.getWorkflowCallType((String)executeWFTask.getWorkFlowName()))
		{
		case 0:
			Hashtable nameSpaceDetails = WELUtil.getResolveNSpaceDetails(appID, workflow.getNameSpace(), workflow.getNameSpaceIncludes(), (String)executeWFTask.getWorkFlowName(), true, task.getLineNumber());
			
			String dummyWFName = (String)nameSpaceDetails.get("namespace");
			
			// A separator is added only if the namespace does not already end in one. For example,
			// "ns" or "ns." with workflow "f" both give "ns.f".
			if(!dummyWFName.substring(dummyWFName.length() - 1, dummyWFName.length()).equals(".")){
				dummyWFName += ".";
			}
			
			dummyWFName += nameSpaceDetails.get("workflowname");
			
			executeWFTask.setWorkFlowName(dummyWFName);
			workFlowTemplateID = (Long)nameSpaceDetails.get("workflowid");
			
			if(nameSpaceDetails.get("otherapp") != null){
				
				isOtherApp = (Boolean)nameSpaceDetails.get("otherapp");
			
				// A function from another application may be called unless it belongs to a
				// development application.
				if(isOtherApp && WELUtil.isDevelopmentApp(workFlowTemplateID, appID)){
					throw new WELParserException(task.getLineNumber(), "Error at line:"+task.getLineNumber()+"\nYou can not call the function \""+nameSpaceDetails.get("workflowname")+"\" defined in development application from other application.");
				}
			
			}
			
			Row wfTaskRow = null;

			Hashtable argHash = executeWFTask.getArgHash();

			Hashtable expHash = new Hashtable();	
			Hashtable parentExpHash = new Hashtable();
			
			// Arguments are looked up by the positions 0 to size-1. Each one is stored in two
			// tables: the generated row goes to expHash for the consistency check, and its
			// expression row goes to parentExpHash for the parameter table.
			for(int i=0;i<argHash.size();i++){
				Object expressionObject = argHash.get(new Integer(i));
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject,null,latestTaskRow,false, dummyTaskRowBeforeRule,false, false, false, false, false, task.getLineNumber(), lastBooleanRegExpRow, appID);
				Row genExprRow = updateExprTable.updateExpressions(populateRequest);
				Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);
				expHash.put(new Integer(i), genExprRow);
				parentExpHash.put(new Integer(i), expressionRow);
			}

			// The template variables are copied into a new table, so any change made during the
			// check stays in this copy.
			Hashtable tempHash = new Hashtable(WELUtil.getWorkflowTemplateVariablesList_SeqNo(workFlowTemplateID));

			Hashtable NViewHash = new Hashtable();

			Object parameterID = null;

			// Besides validating the arguments, this fills NViewHash with the positions that take
			// a form object.
			checkArgConsistency(expHash, tempHash, (String)executeWFTask.getWorkFlowName(), task.getLineNumber(),NViewHash, dataObject);

			for(int i=0;i< parentExpHash.size();i++){

				Row expressionRow = (Row)parentExpHash.get(new Integer(i));

				Integer seqID = new Integer(i);

				// Arguments the consistency check marked as form objects are populated again as
				// domain-object expressions, and that new expression row replaces the one built
				// above.
				if(NViewHash.get(new Integer(i)) != null){
					//Populate the domain objects for this expression
					
					if(isOtherApp){
						throw new WELParserException("Error at line number: "+task.getLineNumber()+", You can not call the function define in another application if it has a form object argument");
					}
					
					Hashtable tempNViewHash = (Hashtable)NViewHash.get(new Integer(i));
					Row argExpRow = (Row)tempNViewHash.get("expression");

					Row argRow = populateExprToDOExpr(dataObject, argExpRow, i, null, appID, (String)tempNViewHash.get("nview") );

					expressionRow = WELUtil.getExpRow(dataObject, argRow);
				}
				

				// All arguments share one Parameter_List row, created on the first argument. A
				// call with no arguments creates none, so "parameterID" is then absent from the
				// returned table.
				if(parameterID == null){
					Row parameterRow = new Row("Parameter_List");
					dataObject.addRow(parameterRow);
					parameterID = parameterRow.get("PARAMETER_ID");
				}


				addToParameterTable(dataObject, workFlowTemplateID, parameterID, seqID, expressionRow);
			}

			// The workflow id is put in the table even when the lookup returned null. Hashtable
			// rejects null values, so that would throw here.
			returnHash.put("workflowID", workFlowTemplateID);
			if(parameterID != null) returnHash.put("parameterID", parameterID);

			break;

		default:
			throw new WELParserException("Internal Error:Unknown Workflow Call type");	
		}

		return returnHash;
	}
}
