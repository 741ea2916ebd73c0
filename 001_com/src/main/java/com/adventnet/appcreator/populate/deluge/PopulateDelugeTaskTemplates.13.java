package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.GenerateJs;
import com.adventnet.appcreator.wel.welobj.Rule;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.TerminateWorkflowTask;
import com.adventnet.appcreator.wel.welobj.UpdateVariablesTask;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Instance fields carry state between calls. The workflow and valueObj's symbol alias must be
 * ready before the add and validate methods run.
 */
public class PopulateDelugeTaskTemplates
{
	DelugevalueObj valueObj = new DelugevalueObj();
	
	Row latestTaskRow = null;
	WorkFlow workflow = null;
	HashMap externalAndWorkflowTaskRowHash = new HashMap();
	HashMap externalAndWorkflowTemplatesDataHash = new HashMap();

	Row dummyTaskRowBeforeRule = null;
	Row lastBooleanRegExpRow = null;
	List dOContextList = new ArrayList();
	Long formID = null;

	Row wfTemplatesRow = null;


	public Row addToDataObjectVarColumns(DataObject dataObject, Object dOVarTableID, String columnName) throws Exception
	{
		Row dataObjectVarTableRow = new Row("DataObj_Var_Columns");
		dataObjectVarTableRow.set("DATAOBJ_VAR_TABLE_ID", dOVarTableID);
		dataObjectVarTableRow.set("COLUMN_NAME", columnName);
		
		Column cc1 = new Column("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID");
		Criteria cr1 = new Criteria(cc1, dOVarTableID, 0);
		Column cc2 = new Column("DataObj_Var_Columns", "COLUMN_NAME");
		Criteria cr2 = new Criteria(cc2, columnName, 0);
		Criteria cr = cr1.and(cr2);
		
		// This returns the existing row for the same table ID and column name, so repeated calls
		// add no duplicate and the newly built row is dropped.
		Row newdataObjVarRow = dataObject.getRow("DataObj_Var_Columns", cr);
		
		if(newdataObjVarRow != null)
			return newdataObjVarRow;
		dataObject.addRow(dataObjectVarTableRow);
		return dataObjectVarTableRow;
	}

	/**
	 * This always adds a new row, with no duplicate check. TEMPLATE_ID and VARIABLE_NAME are
	 * copied from doVarsRow.
	 */
	public Row addToDataObjectVarTables(DataObject dataObject,Row doVarsRow, String tableName, int tableArrIndex, Object pathID) throws Exception
	{
		Row dataObjectVarTableRow = new Row("DataObj_Var_Tables");
		
		dataObjectVarTableRow.set("TEMPLATE_ID", doVarsRow.get("TEMPLATE_ID"));
		dataObjectVarTableRow.set("VARIABLE_NAME", doVarsRow.get("VARIABLE_NAME"));
		dataObjectVarTableRow.set("TABLE_NAME", tableName);
		dataObjectVarTableRow.set("TABLE_ARRAY_INDEX", new Integer(tableArrIndex));
		dataObjectVarTableRow.set("PATH_ID", pathID);
		dataObject.addRow(dataObjectVarTableRow);
		return dataObjectVarTableRow;
	}

	public void addUpdateTemplateVariableTask(DataObject dataObject, UpdateVariablesTask updateTemplateVariablesTask, Row updateTempVarsTemplateRow,CreatorRequest populateRequest) throws PopulateException, Exception
	{
		int lineNumber = updateTemplateVariablesTask.getLineNumber();
		String variableName = updateTemplateVariablesTask.getIdentifier();
		//to check restrict the assignment of a value to formula fields of the form type
		if(workflow.getVariableDeclarationHash().get(variableName) != null){
			throw new PopulateException("Error at line : "+updateTemplateVariablesTask.getLineNumber()+"\nFormula field " +variableName +" cannot be updated.");
		}

		//to check whether it is trying to update the default fields

		if(!(variableName.equals("ID") || variableName.equals("Added_User") || variableName.equals("Added_Time") || variableName.equals("Modified_User") || variableName.equals("Modified_Time") || variableName.equals("Added_User_IP_Address") || variableName.equals("Modified_User_IP_Address")) || !(isFormScript()) || !validateDefaultField(variableName)) {

		Object expObject = null;
		List expList = null;

		//expression can never be a list in the case of a task
		expObject = updateTemplateVariablesTask.getExpression();
		//list is always null
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expObject, null, latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());
		Row genExprRow = updateExprTable.updateExpressions(populateRequest);

		Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
		String typeOfExpression = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
		Row templateVariablesRow = null;

		// This hash caches rows by variable name. A second assignment to the same variable skips
		// creation and only has its type checked.
		templateVariablesRow = (Row)externalAndWorkflowTaskRowHash.get(variableName);
		//If this variable is not already present in the workflow
		if(templateVariablesRow == null){

			//If expression is of NVIEW  type -
			if(typeOfExpression.equals("NVIEW")){
				Row rightExpDataObjVarExpRow = dataObject.getRow("DataObj_Expr_Var", genExprRow);
				Row rightExpDataObjVarRow = dataObject.getRow("DataObj_Variables", rightExpDataObjVarExpRow);
				Row rightExpNViewVarRow = dataObject.getRow("NView_Variables", rightExpDataObjVarRow);
				Criteria cr = new Criteria(new Column("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID"), expressionRow.get("EXPRESSION_ID"), 0);
				Row nview_Dataobj_Expr_Row = dataObject.getRow("NView_DataObj_Vars" ,cr);
				cr = new Criteria(new Column("DataObj_DO_Vars", "RETURN_EXPRESSION_ID"), expressionRow.get("EXPRESSION_ID"), 0);
				Row dataObjectExprVarsRow =dataObject.getRow( "DataObj_DO_Vars" , cr);
				Row dataObjVarRow =null;

				// With neither an NView nor a DataObject expression row, the variable is built
				// from the right-hand NView variable. Otherwise the table name is resolved to a
				// Form ID, which is passed as the view name string.
				if((nview_Dataobj_Expr_Row == null) && (dataObjectExprVarsRow == null) ){
					if((Boolean)rightExpNViewVarRow.get("IS_NEW")){
						String rtVarName = (String)rightExpNViewVarRow.get("VARIABLE_NAME");
						String fieldName = workflow.getNewNViewFieldName(rtVarName);
						workflow.addNewNViewVariable(variableName,fieldName);
					}
					//If rightTable is not a dataObject or PublisherOutput , add it to the nviewVariables table
					dataObjVarRow = addToNViewVariableTable(dataObject, wfTemplatesRow, (String)rightExpNViewVarRow.get("VIEW_NAME"), variableName, false, (Boolean)rightExpNViewVarRow.get("IS_NEW"), -1);
				}
				else{
					SelectQuery sq = new SelectQueryImpl(new Table("Form"));
					sq.addSelectColumn(new Column("Form","*"));
					String tableName = (String)((nview_Dataobj_Expr_Row == null) ? dataObjectExprVarsRow.get("TABLE_NAME") : nview_Dataobj_Expr_Row.get("TABLE_NAME"));
					cr = new Criteria(new Column("Form","TABLE_NAME"), tableName , 0);
					sq.setCriteria(cr);
					Object formid = AppCreatorUtil.getPersistence().get(sq).getFirstValue("Form","FORM_ID");
					dataObjVarRow = addToNViewVariableTable(dataObject, wfTemplatesRow, formid.toString(), variableName, false, false, -1);
				}

				Criteria tmpVarCR = new Criteria(new Column("Template_Variables","TEMPLATE_ID"), dataObjVarRow.get("TEMPLATE_ID"), 0);
				tmpVarCR = tmpVarCR.and(new Column("Template_Variables","VARIABLE_NAME"), (String)dataObjVarRow.get("VARIABLE_NAME"), 0);
				templateVariablesRow = dataObject.getRow("Template_Variables", tmpVarCR);
				// Both hashes are filled here, so later assignments to this variable take the
				// type-check branch.
				externalAndWorkflowTaskRowHash.put(variableName, templateVariablesRow);

				Criteria tmpDataCR = new Criteria(new Column("Template_Data","TEMPLATE_ID"), dataObjVarRow.get("TEMPLATE_ID"), 0);
				tmpDataCR = tmpDataCR.and(new Column("Template_Data","VARIABLE_NAME"), (String)dataObjVarRow.get("VARIABLE_NAME"), 0);
				Row templateDataRow = dataObject.getRow("Template_Data", tmpDataCR);
				externalAndWorkflowTemplatesDataHash.put(variableName,templateDataRow);

				WELUtil.addToDOContextList(dOContextList, variableName);
			}
			else{

				//if this is a new variable - please see what the variable is
				validatePlainTemplateVariable(dataObject, variableName, lineNumber);
				//then add the variable to the above table,  as typeOfTemplate
				templateVariablesRow = addAsTemplateVariable(dataObject, wfTemplatesRow, variableName, typeOfExpression);
			}
		}
		else{
			//if this variable already exists in hash
			// check whether the typeOfExpression is equal to the template variable Type , ie put
			//templateVariableRow type and check whether it is same
			checkIfExpTypeIsCorrect(dataObject, genExprRow, templateVariablesRow, lineNumber);

		}
		// This runs for both new and existing variables, linking the update row to the template
		// variable and its expression.
		updateUpdateTemplateVariablesRow(dataObject, updateTempVarsTemplateRow, templateVariablesRow, expressionRow);

		}
		else{
				throw new PopulateException("Error at line : "+updateTemplateVariablesTask.getLineNumber()+"\nField "+variableName+" cannot be modified");
		}

	}

	public static void validateTerminateWFTask(Object[] taskids,HashMap taskHash,int i,Object ruleOrTaskObj) throws Exception{
		// A statement following "terminate workflow" is unreachable
		if(ruleOrTaskObj instanceof TerminateWorkflowTask && taskids.length-1!=i){
			// Task IDs may arrive in any object form. They are parsed to Integer because taskHash
			// is keyed by Integer.
			int taskid = Integer.parseInt(taskids[i+1].toString());
			ruleOrTaskObj = taskHash.get(new Integer(taskid));
			if(ruleOrTaskObj instanceof Task){
				Task obj = (Task)ruleOrTaskObj;
				throw new PopulateException(obj.getLineNumber(),"Statement at line number "+obj.getLineNumber()+" is Unreachable");
			}
			if(ruleOrTaskObj instanceof Rule){
				Rule obj = (Rule)ruleOrTaskObj;
				throw new PopulateException(obj.getLineNumber(),"Statement at line number "+obj.getLineNumber()+" is Unreachable");
			}
		}
	}
	/**
	 * This returns 0 when i is the last index, or when the next entry is neither a Task nor a
	 * Rule.
	 */
	public int getNextStatementLineNumber(Object[] taskids,HashMap taskHash,int i){
		int lineNumber = 0;
		if(!(taskids.length-1==i)){
			int taskid = Integer.parseInt(taskids[i+1].toString());
			Object nextStmtObj = taskHash.get(new Integer(taskid));
			if(nextStmtObj instanceof Task){
				Task obj = (Task)nextStmtObj;
				lineNumber = obj.getLineNumber();
			}
			if(nextStmtObj instanceof Rule){
				Rule obj = (Rule)nextStmtObj;
				lineNumber = obj.getLineNumber();
			}
			return lineNumber;
		}
		return lineNumber;
	}

	private void validateGenerateTaskEnableDisableJsTask(DataObject dataObject, String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException{
		SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
		symbolAlias.isFileUploadField(fieldName);
	}
	
	private void validateGenerateTaskEnableDisableJsTaskForSubForm(String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException{
		SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
		symbolAlias.isSubFormFileUploadField(formName, fieldName);
	}
	
	public boolean validateDefaultField(String fieldName) throws Exception
	{
		boolean isDefaultField = false;
		Long formid = getScriptFormID();
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column("Form_Component","*"));
		Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formid,0);
		criteria = criteria.and(new Criteria(new Column("Form_Component","LABEL_NAME"),fieldName,0));
		DataObject formCompObject = AppCreatorUtil.getPersistence().get("Form_Component",criteria);
		Criteria crit = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), new Integer(0), 5);
		Row formCompRow = formCompObject.getRow("Form_Component", crit);
		// True when the query finds no row meeting the sequence-number condition, or when there is
		// no script form ID. A true result lets addUpdateTemplateVariableTask update a
		// system-named field.
		if(formCompRow == null || formid == null)
		{
			isDefaultField = true;
		}
		return isDefaultField;
	}
	
	/**
	 * The polarity is the reverse of validateDefaultField. Here true means a matching row was
	 * found.
	 */
	public boolean validateDefaultFieldForSubForm(Long subFormId,String fieldName) throws Exception
	{
		SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
		Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), subFormId, 0); 
		cr =  cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0));
		cr = cr.and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), new Integer(0), 5));
		Row fieldRow = symbolAlias.getSubFormPageObject().getRow("Form_Component", cr);
		if(fieldRow != null){
			return true;
		}
		return false;
	}

	public void validateSubFormCmpGenJSTask(GenerateJs generateJsTask) throws PopulateException, DataAccessException
	{
		String formCompName = generateJsTask.getFieldName();
		String subFormCompName = generateJsTask.getSubFormFieldName();
		int lineNo = generateJsTask.getLineNumber();
		generateJsTask.getType();
		// Built up front so every failing path throws the same message, for example
		// "formName.subFieldName".
		PopulateException exception = new PopulateException(lineNo, "Error at line : "+lineNo+"\n Invalid formComponent Name '"+formCompName+"."+subFormCompName+"'");
		SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"), formID, 0);
		cr = cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), formCompName, 0));
		cr = cr.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(13), 0 ));
		Row formCmpRow = symbolAlias.getPageObject().getRow("Form_Component",cr);
		Row formSelRow = null;
		Row formSelOptionRow = null;
		Row multiSelRow = null;
		// All three lookups depend on formCmpRow, which must be a type 13 component of formID with
		// the given label.
		if(formCmpRow != null){
			formSelRow = symbolAlias.getPageObject().getRow("Form_Select",formCmpRow);
			formSelOptionRow = symbolAlias.getPageObject().getRow("Form_Select_Option",formSelRow);
			multiSelRow = symbolAlias.getPageObject().getRow("Form_Multi_Select",formSelRow);
		}
		if(formCmpRow != null && Arrays.asList(DataModelConstants.getMulSelSubFormTypeList()).contains(multiSelRow.get("DISPLAY_TYPE")) ){
			Criteria refFiledCr;
			Row refFieldRow;
			refFiledCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), (Object)formSelOptionRow.get("REF_FORM_COMPONENT_ID"), 0);
			refFieldRow = symbolAlias.getSubFormPageObject().getRow("Form_Component",refFiledCr);
			cr = new Criteria(new Column("Form_Component", "FORM_ID"), refFieldRow.get("FORM_ID"), 0);
			cr = cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), subFormCompName, 0));
			Row subFormActCompRow = symbolAlias.getSubFormPageObject().getRow("Form_Component",cr);
			
			// The component ID is recorded once, even when the check below then throws.
			if(subFormActCompRow != null && !symbolAlias.getCriteriaFormComponentList().contains(subFormActCompRow.get("FORM_COMPONENT_ID"))){
				symbolAlias.getCriteriaFormComponentList().add(subFormActCompRow.get("FORM_COMPONENT_ID"));
			}
			
			// The check passes only if the sub form field exists, is not of component type 15, and
			// has a sequence number of at least 0. Any other outcome falls through to the prebuilt
			// exception.
			if(!(subFormActCompRow == null || subFormActCompRow.get("COMPONENT_TYPE").equals(15) ||  ((Integer)subFormActCompRow.get("SEQUENCE_NUMBER")).intValue() < 0)){
				return;
			}
		}
		throw exception;
	}

	public static void main(String[] args)
	{
	}
}
