package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.AnnotationGroup;
import com.adventnet.appcreator.wel.welobj.RangeParams;
import com.adventnet.appcreator.wel.welobj.SortingParams;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds persistence rows for workflow templates, annotations, rules, statements and data object
 * tasks into a caller's DataObject. The fields carry state between calls: latestTaskRow and
 * wfTemplatesRow must be set before the rule and range methods run, and tableDeclHash grows as
 * annotation groups are processed.
 */
public class PopulateDelugeTaskTemplates
{
	DelugevalueObj valueObj = new DelugevalueObj();
	Row latestTaskRow = null;
	Row wfTemplatesRow = null;
	WorkFlow workflow = null;

	Row dummyTaskRowBeforeRule = null;

	HashMap workflowArgContextHash = new HashMap();
	List workflowArgContextList = new ArrayList();
	Row lastBooleanRegExpRow = null;

	Hashtable tableDeclHash = new Hashtable();

	/**
	 * For each annotation group this writes the annotation rows, checks that matching and
	 * add-to-context use is backed by rows already in the workflow context, and then registers the
	 * table. A failed check throws WELParserException and stops processing of the remaining
	 * groups.
	 */
	private void updateAnnotationGrp(DataObject dataObject) throws Exception //No I18n
	{
		List returnList = new ArrayList();
		List annGrpList = workflow.getAnnotationGroupList();
		for(int i=0;i<annGrpList.size();i++){
			Hashtable returnHash = new Hashtable();
			AnnotationGroup annGrp = (AnnotationGroup)annGrpList.get(i);
			String tableName = annGrp.getTableName();
			List variableList = annGrp.getVariableList();

			//Check WorkflowArgContext to ensure if the keyword matching can be used
			List colList = new ArrayList();
			for(int varIndex=0;varIndex<variableList.size();varIndex++){
				colList.add(annGrp.getColName((String)variableList.get(varIndex)));
			}

			if(annGrp.hasAnnotations())
			{
				updateAnnotations(dataObject,annGrp);
				//If the keyword matching is used, check if a row from parent table is present in the context and throw an exception if not present.
				if(annGrp.isMatching())
				{
					//Check if rows from parent tables are present in the WorkflowArgContextHash
					boolean anyMatchingRowPresent = WELUtil.checkIfValIsDeterminableInArguments(tableName,workflowArgContextHash,workflowArgContextList,returnHash);

					// The singular and plural messages differ only in how the variable names are
					// listed.
					if(!anyMatchingRowPresent){ //Throw exception if the parent table rows do not exist in the context
						if(variableList.size()>1){
							throw new WELParserException("Error in Workflow argument: The keyword matching cannot be used for template variables :"+variableList+" as there are no related rows available for table: "+tableName+" in the context "); //No I18N
						}
						else{
							throw new WELParserException("Error in Workflow argument: The keyword matching cannot be used for template variable :"+variableList.get(0)+" as there are no related rows available for table: "+tableName+" in the context "); //No I18N
						}
					}
				}

				//If the group is added to the context, check if only one row from parent table is present in the context and throw an exception if not.
				if(annGrp.isFetch()){
					if(annGrp.addToContext()){
						// A group found as a primary key argument stands for exactly one row, so
						// it may join the context without further checks.
						if(checkIfPKArg(tableName,annGrp)) //If it's PK row, it's unique and this is added to the workflowArgContext
						{
							addToArgContext(tableName,true);
						}
						else{
							//If it's not unique/has multiple rows gotten using unique keys, throw error.
							if(annGrp.isMatching() && WELUtil.checkIfValIsUniquelyDeterminableInArguments(tableName,colList,workflowArgContextHash,workflowArgContextList,returnList,returnHash)){
								// The first table in returnList is taken as the parent that
								// determines this table's row.
								String destTableName = (String)returnList.get(0);
								//Check if destTableName is a PK arg. If it's also, it's representing a single row.
								AnnotationGroup parentAnnGrp = (AnnotationGroup)tableDeclHash.get(destTableName);
								if(checkIfPKArg(destTableName,parentAnnGrp)){
									addToArgContext(tableName,true);
								}
								else{
									if(variableList.size()>1){
									throw new WELParserException("Error in Workflow Argument declartion for the table variables:"+annGrp.getVariableList()+"\nDo not select more than one row in the Workflow context."); //No I18N
									}
									else{
										throw new WELParserException("Error in Workflow Argument declartion for the table variable:"+annGrp.getVariableList().get(0)+"\nDo not select more than one row in the Workflow context."); //No I18N
									}
								}
							}
							else{
								if(variableList.size()>1){
									throw new WELParserException("Error in Workflow Argument declartion for the table variables:"+annGrp.getVariableList()+"\nDo not select more than one row in the Workflow context."); //No I18N
								}
								else{
									throw new WELParserException("Error in Workflow Argument declartion for the table variable:"+annGrp.getVariableList().get(0)+"\nDo not select more than one row in the Workflow context."); //No I18N
								}
							}
						}
					}
					else{
						// Fetch groups not marked add-to-context are still recorded, with the flag
						// false.
						addToArgContext(tableName,false);
					}
				}
			}
			// Fetched groups are recorded only after their own checks, so the parent lookup above
			// only finds tables declared by earlier groups, never the current one.
			if(annGrp.isFetch()){
				tableDeclHash.put(tableName,annGrp);//Add fetched table declarations even when the group has no annotations.
			}
			// Called for every group. returnHash stays empty when no matching check filled it.
			PopulateDelugeTaskTemplates.addToPathForWorkflow(dataObject,returnHash);
		}
	}

	/**
	 * Writes one Annotation_Group row, one fetch or insert subtype row and one
	 * Annotate_Grp_Temp_Var row per variable. The dataObject must already hold a
	 * Workflow_Templates row.
	 */
	private void updateAnnotations(DataObject dataObject,AnnotationGroup annGrp)throws DataAccessException
	{
		List varList = annGrp.getVariableList();
		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates"); //No I18n
		Row annotationGroup = null;
		annotationGroup = new Row("Annotation_Group");
		annotationGroup.set("WORKFLOW_TEMPLATE_ID",((Row)workflowTemplatesRow).get("WORKFLOW_TEMPLATE_ID")); //No I18n

		if(annGrp.isFetch()){
			annotationGroup.set("ANNOTATION_TYPE","FETCH"); //No I18n
			updateAnnotationFetch(dataObject,annotationGroup,annGrp);
		}
		else{
			annotationGroup.set("ANNOTATION_TYPE","INSERT"); //No I18n
			updateAnnotationIntroduce(dataObject,annotationGroup,annGrp);
		}
		dataObject.addRow(annotationGroup);

		for(int i=0;i<varList.size();i++){
			String varName = (String)varList.get(i);
			Row annotate_Template_VariablesRow = null;
			annotate_Template_VariablesRow = new Row("Annotate_Grp_Temp_Var"); //No I18n
			annotate_Template_VariablesRow.set("VARIABLE_GROUP_ID", annotationGroup.get("VARIABLE_GROUP_ID")); //No I18n
			//The variablegroup Id of Annotation_grp and Annotate_grp_temp should be same. The same Annotation_group_id is used for column variables.
			annotate_Template_VariablesRow.set("TEMPLATE_ID", workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID")); //No I18n
			annotate_Template_VariablesRow.set("VARIABLE_NAME",varName); //No I18n
			dataObject.addRow(annotate_Template_VariablesRow);
		}
	}

	private void updateAnnotationFetch(DataObject dataObject,Row annotationGroupRow,AnnotationGroup annGrp)throws DataAccessException{
		Row annotation_Type_FetchRow = null;
		annotation_Type_FetchRow = new Row("Annotation_Type_Fetch"); //No I18n
		annotation_Type_FetchRow.set("VARIABLE_GROUP_ID", annotationGroupRow.get("VARIABLE_GROUP_ID")); //No I18n
		annotation_Type_FetchRow.set("ASSUMED_UNIQUE",new Boolean(annGrp.assumeUnique())); //No I18n
		// DEPENDENT stores the group's matching flag.
		annotation_Type_FetchRow.set("DEPENDENT",new Boolean(annGrp.isMatching())); //No I18n
		annotation_Type_FetchRow.set("ADD_TO_CONTEXT",new Boolean(annGrp.addToContext())); //No I18n
		dataObject.addRow(annotation_Type_FetchRow);
	}

	private void updateAnnotationIntroduce(DataObject dataObject, Row annotationGroupRow,AnnotationGroup annGrp) throws DataAccessException
	{
		Row annotation_Type_IntroduceRow = null;
		annotation_Type_IntroduceRow = new Row("Annotation_Type_Introduce"); //No I18n
		annotation_Type_IntroduceRow.set("VARIABLE_GROUP_ID", annotationGroupRow.get("VARIABLE_GROUP_ID")); //No I18n
		// ENSURE_UNIQUE stores the group's ensure-new flag.
		annotation_Type_IntroduceRow.set("ENSURE_UNIQUE",new Boolean(annGrp.isEnsureNew())); //No I18n
		dataObject.addRow(annotation_Type_IntroduceRow);
	}


	/**
	 * Returns the row without adding it, so the caller must add it. updateTemplatesData,
	 * updateTaskTemplatesTable, updateRulesTable and updateRulesToTaskTable follow the same rule.
	 */
	private Row updateExtendedTemplatesData(DataObject dataObject,Row templatesDataRow,String tableName, String columnName) throws  Exception //No I18n
	{
		Row extendedTemplatesDataRow = new Row("Extended_Template_Data"); //No I18N
		extendedTemplatesDataRow.set("TEMPLATE_ID",templatesDataRow.get("TEMPLATE_ID"));

		extendedTemplatesDataRow.set("VARIABLE_NAME",templatesDataRow.get("VARIABLE_NAME"));
		extendedTemplatesDataRow.set("TABLE_NAME",tableName);
		extendedTemplatesDataRow.set("COLUMN_NAME",columnName);
		return extendedTemplatesDataRow;
	}


	private Row updateTemplatesData(DataObject dataObject,Row templatesRow,String variableName,String variableType,boolean isArray,boolean isTableColType) throws  Exception //No I18n
	{
		Row templatesDataRow = new Row("Template_Data"); //No I18N
		templatesDataRow.set("TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));

		templatesDataRow.set("VARIABLE_NAME",variableName);
		// For table column variables, TABLECOL replaces whatever variableType was passed.
		if(isTableColType)
		{
			templatesDataRow.set("VARIABLE_TYPE","TABLECOL");
		}
		else
		{
			templatesDataRow.set("VARIABLE_TYPE",variableType);
		}
		templatesDataRow.set("IS_ARRAY",new Boolean(isArray));
		return templatesDataRow;
	}

	/**
	 * This overload keys the row by the workflow template id and always marks it as not an array.
	 */
	private Row updateTemplatesData(DataObject dataObject,Row wfTemplatesRow, String variableName,String variableType) throws  Exception //No I18n
	{
		Row templatesDataRow = new Row("Template_Data"); //No I18N
		templatesDataRow.set("TEMPLATE_ID",wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));

		templatesDataRow.set("VARIABLE_NAME",variableName);
		templatesDataRow.set("VARIABLE_TYPE",variableType);
		templatesDataRow.set("IS_ARRAY",new Boolean(false));
		return templatesDataRow;
	}

	/**
	 * Unlike the row builders above, this one adds its row to the dataObject itself.
	 */
	private Row updateTemplateDataVars(DataObject dataObject,Row templateDataRow,String variableName,int sequenceID) throws Exception //No I18N
	{
		Row templateVariablesRow = new Row("Template_Variables"); //No I18n
		templateVariablesRow.set("TEMPLATE_ID",templateDataRow.get("TEMPLATE_ID")); //No I18n
		templateVariablesRow.set("VARIABLE_NAME",variableName); //No I18n
		templateVariablesRow.set("SEQUENCE_ID",new Integer(sequenceID)); //No I18n
		dataObject.addRow(templateVariablesRow);

		// Output variables get an extra Out_Template_Vars row under the same template id and
		// variable name.
		if(workflow.isOutputVariable(variableName))
		{
			updateOutputTemplateVariablesTable(dataObject,templateVariablesRow);
		}
		return templateVariablesRow;
	}

	private void updateOutputTemplateVariablesTable(DataObject dataObject,Row updateTemplateVariablesRow) throws DataAccessException
	{
		Row out_Template_VarsRow = new Row("Out_Template_Vars");
		out_Template_VarsRow.set("TEMPLATE_ID",updateTemplateVariablesRow.get("TEMPLATE_ID")); //No I18n
		out_Template_VarsRow.set("VARIABLE_NAME",updateTemplateVariablesRow.get("VARIABLE_NAME")); //No I18n
		dataObject.addRow(out_Template_VarsRow);
	}

	private Row updateTaskTemplatesTable(Row workFlowTemplatesRow,Row templatesRow, boolean isStartTask,boolean isHiddenTask) throws Exception
	{
		// Set even though the row is not added here. Later expressions built by addRule and
		// addToCreateDoRange are tied to this template.
		latestTaskRow = templatesRow;
		Row taskTemplatesRow = new Row("Task_Templates"); //No I18n
		taskTemplatesRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID")); //No I18n
		taskTemplatesRow.set("WORKFLOW_TEMPLATE_ID",workFlowTemplatesRow.get("WORKFLOW_TEMPLATE_ID")); //No I18n
		taskTemplatesRow.set("HIDDEN", new Boolean(isHiddenTask)); //No I18n
		return taskTemplatesRow;
	}

	private Row updateRulesTable(Row workflowUnitRow) throws Exception //No I18N
	{
		Row rulesRow = updateRulesTable(workflowUnitRow,false);
		return rulesRow;
	}

	/**
	 * Builds the condition expression and throws unless its data type is BOOLEAN, naming
	 * lineNumber in the message.
	 */
	private Row addRule(DataObject dataObject,Object expression,int i,Row rulesRow,int lineNumber,CreatorRequest populateRequest) throws Exception //No I18n
	{	//Build the expression rows for the rule condition
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expression,null,latestTaskRow,true,dummyTaskRowBeforeRule,false,false,false,false,false,lineNumber,lastBooleanRegExpRow,getAppID()); //No I18N
		Row boolExprRow = updateExprTable.updateExpressions(populateRequest);

		// ******** Check if the expression is of boolean datatype if not throw error ***********//
		String rowDataType = WELUtil.getDataTypeFromRow(dataObject,boolExprRow);

		if(!rowDataType.equalsIgnoreCase("BOOLEAN")) //No I18n
		{
			throw new WELParserException("Error in  IF statement at line number "+lineNumber+"\nThe conditional expression in If Statement is of type "+rowDataType+" It should be of type BOOLEAN"); //No I18n
		}
		return boolExprRow;
	}

	/**
	 * RULE_ID reuses the workflow unit id. The wfTemplatesRow field, not a parameter, supplies the
	 * workflow template, so it must be set first.
	 */
	private Row updateRulesTable(Row workflowUnitRow,boolean breakOnFirstTrue) throws Exception //No I18N
	{
		Row rulesRow = new Row("Rules"); //No I18N
		rulesRow.set("RULE_ID",workflowUnitRow.get("WORKFLOW_UNIT_ID")); //No I18N
		rulesRow.set("WORKFLOW_TEMPLATE_ID",wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID")); //No I18N
		rulesRow.set("EVALUATE_SEQ",new Boolean(true)); //No I18N
		return rulesRow;
	}

	/**
	 * The empty row is added straight away so that its STATEMENT_ID can be read by the linking
	 * rows.
	 */
	private static Row updateStatementTableRow(DataObject dataObject) throws Exception
	{
		Row statementRow = new Row("Statements");
		dataObject.addRow(statementRow);
		return statementRow;
	}

	private void updateWorkflow_StatementsTable(DataObject dataObject,Row wfTemplatesRow,Row statementTableRow,Row workflowUnitRow,Row nextStatementTableRow) throws Exception
	{
		Row workflowStatementsRow = new Row("Workflow_Statements");
		workflowStatementsRow.set("WORKFLOW_TEMPLATE_ID",wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));
		workflowStatementsRow.set("STATEMENT_ID",statementTableRow.get("STATEMENT_ID"));
		workflowStatementsRow.set("WORKFLOW_UNIT_ID",workflowUnitRow.get("WORKFLOW_UNIT_ID"));
		if(nextStatementTableRow!=null){
			workflowStatementsRow.set("NEXT_STATEMENT_ID",nextStatementTableRow.get("STATEMENT_ID"));
		}
		else{
			// A statement with no successor gets 0 here rather than an unset column.
			workflowStatementsRow.set("NEXT_STATEMENT_ID",new Long(0));
		}
		dataObject.addRow(workflowStatementsRow);

	}

	private Row updateRulesToTaskTable(Row rulesRow,Row booleanExprRow, Row trueStatementRow, Row falseStatementRow,int seqid)
	{
		Row rulesToTaskRow = new Row("Rules_To_Statements"); //No I18N
		rulesToTaskRow.set("RULE_ID",rulesRow.get("RULE_ID")); //No I18N
		rulesToTaskRow.set("BOOLEAN_EXPRESSION_ID",booleanExprRow.get("BOOLEAN_EXPRESSION_ID")); //No I18N
		rulesToTaskRow.set("TRUE_STATEMENT_ID",trueStatementRow.get("STATEMENT_ID")); //No I18N
		// FALSE_STATEMENT_ID stays unset when there is no false branch.
		if(falseStatementRow!=null)
		{
			rulesToTaskRow.set("FALSE_STATEMENT_ID",falseStatementRow.get("STATEMENT_ID")); //No I18N
		}
		rulesToTaskRow.set("SEQUENCE_NUMBER",new Integer(seqid)); //No I18N

		return rulesToTaskRow;
	}

	private void addCreateNViewInstanceTask(DataObject dataObject, Row createNViewInstanceRow,Row wfTemplatesRow,String instName, boolean isArray,boolean isNew,Row genExprRow, SortingParams sortingParams, RangeParams rangeParams, int lineNumber,CreatorRequest populateRequest) throws Exception
	{
		// The last declaration under instName is used, so a redeclared variable binds to its
		// latest row.
		Row dataObjVariableRow = CommonUtil.getLastDataObjectRow(dataObject,instName); //Contains the template id of the last dataobject row corresponds to the view in the given name.
		Row nviewVariableRow = dataObject.getRow("NView_Variables",dataObjVariableRow);
		Row addNViewInstanceTaskRow = new Row("Cr_DataObj_Task");
		addNViewInstanceTaskRow.set("TASK_TEMPLATE_ID",createNViewInstanceRow.get("TASK_TEMPLATE_ID"));
		addNViewInstanceTaskRow.set("TEMPLATE_ID",dataObjVariableRow.get("TEMPLATE_ID"));
		addNViewInstanceTaskRow.set("VARIABLE_NAME",dataObjVariableRow.get("VARIABLE_NAME"));
		addNViewInstanceTaskRow.set("IS_NEW",new Boolean(isNew));
		if(genExprRow!=null){
			addNViewInstanceTaskRow.set("BOOLEAN_EXPRESSION_ID",genExprRow.get("BOOLEAN_EXPRESSION_ID"));
		}
		dataObject.addRow(addNViewInstanceTaskRow);
		// Sort and limit rows are written only when those parameters are given, both keyed by the
		// task template id.
		if(sortingParams != null){
			addToCreateDoSort(createNViewInstanceRow,sortingParams,dataObject,(String)nviewVariableRow.get("VIEW_NAME"),lineNumber);
		}
		if(rangeParams!=null)
		{
			addToCreateDoRange(createNViewInstanceRow,rangeParams,dataObject,lineNumber,populateRequest);
		}
	}

	/**
	* This method merges the Path_Definition object to the existing one.
	*
	*/
	public static void mergePathObject(DataObject dataObject,DataObject rootPath) throws DataAccessException
	{
		//Merge only when the path object holds pending operations.
		if(rootPath instanceof WritableDataObject)
		{
			List operationList = ((WritableDataObject)rootPath).getOperations();
			if(operationList != null && !operationList.isEmpty())
			{
				dataObject.merge(rootPath);
			}
		}
	}

	/**
	 * Writes one Cr_DataObj_Order row per sort field. POSITION follows field order, for example 0,
	 * 1, 2 for three fields.
	 */
	private void addToCreateDoSort(Row taskTemplateRow,SortingParams sortParams, DataObject dataObject,String nViewName,int lineNumber) throws Exception
	{
		List<String> fields = sortParams.getFields();
		for(int i=0 ; i<fields.size() ; i++)
		{
			String fieldName = fields.get(i);
			// A fresh alias and path object per field keeps each field's join path separate.
			SymbolAliasImpl symbolAlias =  new SymbolAliasImpl(lineNumber);
			DataObject rootPath = DataAccess.constructDataObject();
			Hashtable infoHash = new Hashtable();
			String originalTableCol = symbolAlias.getTableColFromNView(nViewName,fieldName,rootPath,lineNumber,infoHash,false);
			valueObj.getSymbolAlias().getCriteriaFormComponentList().add(infoHash.get("formcomponentidvalue"));//no i18n
			Object pathID = null;
			// PATH_ID stays null when the field resolves without a Path_Definition row.
			if(rootPath.getRow("Path_Definition") != null)
			{
				pathID = rootPath.getRow("Path_Definition").get("PATH_ID");
				mergePathObject(dataObject,rootPath);
			}
			// Splits at the last dot, so "Emp.Dept.Name" gives table "Emp.Dept" and column "Name".
			// A value with no dot makes substring throw StringIndexOutOfBoundsException.
			String tableName = originalTableCol.substring(0,originalTableCol.lastIndexOf("."));//No I18N
			String columnName = originalTableCol.substring(originalTableCol.lastIndexOf(".")+1,originalTableCol.length());//No I18N
			Row doTaskSort = new Row("Cr_DataObj_Order");//No I18N
			doTaskSort.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
			doTaskSort.set("POSITION",Integer.valueOf(i));
			doTaskSort.set("TABLE_NAME",tableName);
			doTaskSort.set("COLUMN_NAME",columnName);
			// Only system columns get an OPERATOR value. Other columns leave it unset.
			if(symbolAlias.isSystemField(columnName))
			{
				doTaskSort.set("OPERATOR",Integer.valueOf(1));//No I18N
			}
			doTaskSort.set("IS_ASCENDING",Boolean.valueOf(sortParams.isAscending(fieldName)));//No I18N
			doTaskSort.set("PATH_ID",pathID);//No I18N
			dataObject.addRow(doTaskSort);
		}
	}

	/**
	 * The start range is always required and the end range is optional. Each bound is checked by
	 * checkIfRangeExp and stored as the id of its underlying expression row, not of the boolean
	 * expression row.
	 */
	private void addToCreateDoRange(Row taskTemplateRow,RangeParams rangeParams,DataObject dataObject,int lineNumber,CreatorRequest populateRequest) throws Exception
	{
		Row doTaskRange = new Row("Cr_DataObj_Limit");
		doTaskRange.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
		//Create Boolean_Expression for the Ranges and do processing.
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,rangeParams.getStartRange(),null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,false,false,lineNumber,lastBooleanRegExpRow,getAppID());
		Row genExprRowRange1 = updateExprTable.updateExpressions(populateRequest);
		checkIfRangeExp(dataObject,genExprRowRange1,lineNumber);
		Row startRangeExpRow = WELUtil.getExpRow(dataObject,genExprRowRange1);
		doTaskRange.set("START_RANGE",startRangeExpRow.get("EXPRESSION_ID"));
		if(rangeParams.getEndRange()!=null){
			updateExprTable = new UpdateDelugeExpressions(valueObj,rangeParams.getEndRange(),null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,false,false,lineNumber,lastBooleanRegExpRow,getAppID());
			Row genExprRowRange2 = updateExprTable.updateExpressions(populateRequest);
			checkIfRangeExp(dataObject,genExprRowRange2,lineNumber);
			Row endRangeExpRow = WELUtil.getExpRow(dataObject,genExprRowRange2);
			doTaskRange.set("END_RANGE",endRangeExpRow.get("EXPRESSION_ID")); //no i18n
		}
	 	// Added only after both bounds resolve, so a failing bound leaves no limit row behind.
	 	dataObject.addRow(doTaskRange);
	}
	/**
	 * Same task row as the view variant, but no sort or limit rows are written.
	 */
	private void addCreatePersonalityInstanceTask(DataObject dataObject,Row createPersonalityInstanceRow,Row wfTemplatesRow,String persName,String persInstName, boolean isArray,boolean isNew, Row expressionRow) throws Exception
	{
		Row addPersonalityVariableRow = CommonUtil.getLastDataObjectRow(dataObject,persInstName); //Contains the template id of the last dataobject row corresponds to the personality in the given name.
		Row addPersonalityInstanceTaskRow = new Row("Cr_DataObj_Task");
		addPersonalityInstanceTaskRow.set("TASK_TEMPLATE_ID",createPersonalityInstanceRow.get("TASK_TEMPLATE_ID"));
		addPersonalityInstanceTaskRow.set("TEMPLATE_ID",addPersonalityVariableRow.get("TEMPLATE_ID"));
		addPersonalityInstanceTaskRow.set("VARIABLE_NAME",addPersonalityVariableRow.get("VARIABLE_NAME"));
		addPersonalityInstanceTaskRow.set("IS_NEW",new Boolean(isNew));
		if(expressionRow!=null){
			addPersonalityInstanceTaskRow.set("BOOLEAN_EXPRESSION_ID",expressionRow.get("BOOLEAN_EXPRESSION_ID"));
		}
		dataObject.addRow(addPersonalityInstanceTaskRow);
	}
}
