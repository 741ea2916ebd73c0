package com.adventnet.appcreator.wel.gensrc;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.personality.PersonalityConfigurationUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * Accessor and lookup methods for workflow, task template, and expression data objects.
 */
public class WorkFlowStructureImpl {


	/**
	 * Each DataObject holds its own group of tables. A lookup returns nothing for tables that live
	 * in a different one, so each method must use the matching field.
	 */
	private DataObject workFlow_PersDataObject;
	private DataObject taskTemplate_PersDataObject;
	private DataObject expression_PersDataObject;
	private DataObject numericExp_PersDataObject;
	private DataObject stringExp_PersDataObject;
	private DataObject collExp_PersDataObject;
	private DataObject dateExp_PersDataObject;
	private DataObject relVars_PersDataObject;
	private DataObject attachment_DataObject;
	private DataObject parameter_DataObject;
	private DataObject listExpPersDataObject;
	private DataObject doExpPersDataObject;
	private DataObject mapExpPersDataObject;
	private DataObject xmlExpPersDataObject;
	private DataObject patternExpr_PersDataObject;
	private DataObject parentClass_PersDataObject;
	private DataObject charClass_PersDataObject;
	private DataObject userDef_CharClass_PersDataObject;
	private DataObject userDef_CharClassExpr_persDataObject;

	private static Logger out = Logger.getLogger(WorkFlowStructureImpl.class.getName());
	private DataObject views_PersDataObject;

	public DataObject getViews() {
		return views_PersDataObject;
	}

	public DataObject getUserPath() {
		return userPath_PersDataObject;
	}

	public DataObject getWorkFlowTemplate() {
		return workFlow_PersDataObject;
	}

	public DataObject return_taskTemplate_PersDataObject() {
		return taskTemplate_PersDataObject;
	}

	public DataObject return_numericExp_PersDataObject() {
		return numericExp_PersDataObject;
	}

	public DataObject return_stringExp_PersDataObject() {
		return stringExp_PersDataObject;
	}

	public DataObject return_listExp_PersDataObject() {
		return listExpPersDataObject;
	}

	public DataObject return_mapExp_PersDataObject() {
		return mapExpPersDataObject;
	}

	public DataObject return_xmlExp_PersDataObject() {
		return xmlExpPersDataObject;
	}

	public DataObject return_collExp_PersDataObject() {
		return collExp_PersDataObject;
	}

	public DataObject return_dateExp_PersDataObject() {
		return dateExp_PersDataObject;
	}

	public DataObject return_booleanExp_PersDataObject() {
		return booleanExp_PersDataObject;
	}

	public DataObject return_PatternExp_PersDataObject() {
		return patternExpr_PersDataObject;
	}

	public DataObject return_Expression_PersDataObject() {
		return expression_PersDataObject;
	}
	public DataObject return_doExp_PersDataObject() {
		return doExpPersDataObject;
	}



	private DataObject rule_PersDataObject;




	private DataObject booleanExp_PersDataObject;

	private DataObject userPath_PersDataObject;


	public Row getRule(Long ruleID){
		return getRowForGivenCriteria(rule_PersDataObject, "Rules", "RULE_ID", ruleID);
	}

	public Row getBooleanExpressions(Long bExpID){
		return getRowForGivenCriteria(booleanExp_PersDataObject, "Boolean_Expressions", "BOOLEAN_EXPRESSION_ID", bExpID);
	}


	//pattern
	public Row getSpecificPatternExpression( Long patternExprID,String tableName) throws DataAccessException{
		// The key row always names the base Pattern_Expressions table, and tableName picks which
		// related table's row is returned for that ID.
		Row patternExpressionRow = new Row("Pattern_Expressions");
		patternExpressionRow.set("PATTERN_EXPR_ID",patternExprID);
		return patternExpr_PersDataObject.getRow(tableName,patternExpressionRow);
	}

	public Row getSpecificParentClassExpr( Long parentClassExprID,String tableName) throws DataAccessException{
		Row spClassExprRow = new Row("Parent_Class_Expr");
		spClassExprRow.set("PARENT_EXPR_ID",parentClassExprID);
		return parentClass_PersDataObject.getRow(tableName,spClassExprRow);
	}

	public Row getSpecificCharachterClass( Long charClassID,String tableName) throws DataAccessException{
		Row spCharClassRow = new Row("Char_Class_Expr");
		spCharClassRow.set("CHAR_CLASS_EXPR_ID",charClassID);
		return charClass_PersDataObject.getRow(tableName,spCharClassRow);
	}
	public Row getSpecificUserDefClass( Long userDefID,String tableName) throws DataAccessException{
		Row spUserDefClassRow = new Row("User_Def_Char_Class");
		// User defined classes are keyed by CHAR_CLASS_EXPR_ID, the same column used for character
		// class expressions.
		spUserDefClassRow.set("CHAR_CLASS_EXPR_ID",userDefID);
		return userDef_CharClass_PersDataObject.getRow(tableName,spUserDefClassRow);
	}
	public Row getSpecificUserDefClassExpr( Long userDefExprID,String tableName) throws DataAccessException{
		Row spUserDefExprRow = new Row("Udef_Char_Cls_Expr");
		spUserDefExprRow.set("CHAR_CLASS_EXPR_ID",userDefExprID);
		return userDef_CharClassExpr_persDataObject.getRow(tableName,spUserDefExprRow);
	}
	/**
	 * Quantifier rows are looked up in the parent class data object, keyed by PARENT_EXPR_ID, not
	 * in the pattern expression data object.
	 */
	public Row getSpecificQuantifier( Long quantExprID,String tableName) throws DataAccessException{
		Row spQuantRow = new Row("Quantifier");
		spQuantRow.set("PARENT_EXPR_ID",quantExprID);
		return parentClass_PersDataObject.getRow(tableName,spQuantRow);
	}

	//check for the existence of Quotation,BoundaryMatchers,Quantifiers
	public boolean checkQuotationExists(Long value) throws DataAccessException{
		// True only when a Quotation row in the parent class data object has this PARENT_EXPR_ID.
		if(containsRow(parentClass_PersDataObject,"Quotation","PARENT_EXPR_ID",value)){
		    return true;
		}else{
			return false;
		}
    }
	public boolean checkBoundaryMatchersExists(Long value) throws DataAccessException{
		// Boundary matchers are looked up in the pattern expression data object, not the parent
		// class one.
		if(containsRow(patternExpr_PersDataObject,"Boundary_Matchers","PATTERN_EXPR_ID",value)){
		    return true;
		}else{
			return false;
	    }
    }
	/**
	 * Table and column are chosen by the caller, but the search always runs against the parent
	 * class data object.
	 */
	public boolean checkQuantifierExists(Long value, String table, String column) throws DataAccessException{
		if(containsRow(parentClass_PersDataObject,table,column,value)){
		    return true;
		}else{
			return false;
		}
    }




	/**
	 * Fetches the template together with its print task, expression and relvar rows, keyed by
	 * TASK_TEMPLATE_ID.
	 */
	public DataObject getPrintTaskTemplate(Long taskTemplateID) throws DataAccessException {
		Row printTemplateRow = new Row("Task_Templates");
		printTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
		List tabList = new ArrayList();
		tabList.add("Task_Templates");
		tabList.add("Print_Task");
		tabList.add("Print_Task_Expr");
		tabList.add("Print_Task_Relvar");
		return taskTemplate_PersDataObject.getDataObject(tabList, printTemplateRow);
	}



	/**
	 * Fetches only the template row and its Workflow_Task row for the given ID.
	 */
	public DataObject getWorkFlowTaskTemplate(Long taskTemplateID) throws DataAccessException {
		Row workFlowTaskTemplateRow = new Row("Task_Templates");
		workFlowTaskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
		List tabList = new ArrayList();
		tabList.add("Task_Templates");
		tabList.add("Workflow_Task");
		return taskTemplate_PersDataObject.getDataObject(tabList, workFlowTaskTemplateRow);
	}



	public DataObject getParameterObject(Long parameterID) throws DataAccessException {
		Row parameterListRow = new Row("Parameter_List");
		parameterListRow.set("PARAMETER_ID",parameterID);
		List tabList = new ArrayList();
		tabList.add("Parameter_List");
		tabList.add("Parameter_List_Values");
		tabList.add("Parameter_List_Hash");
		// When no Parameter_List row matches, this returns a new empty DataObject rather than
		// null. Callers can read from the result without a null check.
		if(parameter_DataObject.getRow("Parameter_List",parameterListRow)!=null) {
			return parameter_DataObject.getDataObject(tabList,parameterListRow);
		}else {
			return DataAccess.constructDataObject();
		}
	}






	/**
	 * The caller supplies the key row, so its column values decide which row of tableName is
	 * matched.
	 */
	public Row getSpecificBooleanExpression(Row booleanExp,String tableName) throws DataAccessException{
		return booleanExp_PersDataObject.getRow(tableName,booleanExp);
	}
	public Row getSpecificRelVars(Long relVarID,String tableName) throws DataAccessException{
		Row relVar = new Row("Relvars");
		relVar.set("RELVAR_ID",relVarID);

		return relVars_PersDataObject.getRow(tableName,relVar);
	}

	/**
	 * Any DataAccessException from the path lookup is logged and swallowed, so this returns null
	 * instead of throwing. Callers must check for null even though the method declares the
	 * exception.
	 */
	public DataObject getSpecificPathObject(Long pathID) throws DataAccessException {
		Row pathRow = new Row("Path_Definition");
		pathRow.set("PATH_ID",pathID);
		List tableList = new ArrayList();
		tableList.add("Path_Definition");
		tableList.add("Rename_Table_In_Path");
		tableList.add("Tables_In_Path");
		tableList.add("Path_For_Relvar");
		DataObject returnDataObject = null;
		try{
		returnDataObject = userPath_PersDataObject.getDataObject(tableList,pathRow);
		}catch(DataAccessException da) {
			out.log(Level.SEVERE,"Exception",da);
		}
		return returnDataObject;
	}

	public Row getSpecificViews(Long viewID,String tableName) throws DataAccessException{
		Row viewRow = new Row("Views");
		viewRow.set("VIEW_ID",viewID);
		return views_PersDataObject.getRow(tableName,viewRow);
	}
	public DataObject getSpecificViewObject(Long viewID,String personalityName) throws DataAccessException {
		Row viewRow = new Row("Views");
		viewRow.set("VIEW_ID",viewID);
		// The tables fetched depend on the personality's constituent tables, so the result's shape
		// changes with personalityName.
		List viewTables = PersonalityConfigurationUtil.getConstituentTables(personalityName);
		return views_PersDataObject.getDataObject(viewTables,viewRow);
	}



	public Row getSpecificTaskTemplate(Long templateID, String tableName)
			throws DataAccessException {
		Row taskTemplateRow = new Row("Task_Templates");
		taskTemplateRow.set("TASK_TEMPLATE_ID",templateID);
		return taskTemplate_PersDataObject.getRow(tableName,taskTemplateRow);
	}



	//For InsertRow
	public SortedMap getInsertRowNViewCExprRows(Long templateID) throws DataAccessException{
		// An empty map is returned when the template has no InsertRow_NView_Expr_Task rows.
		SortedMap map = new TreeMap();
		Criteria cri = new Criteria(new Column("InsertRow_NView_Expr_Task","TASK_TEMPLATE_ID"), templateID, 0);
		Iterator rows = taskTemplate_PersDataObject.getRows("InsertRow_NView_Expr_Task", cri);
		while(rows.hasNext()){
			Row tempRow = (Row)rows.next();
			// The TreeMap keeps rows in ascending SEQUENCE_NUMBER order. A repeated sequence
			// number replaces the earlier row. A value that is not an Integer fails the cast, and
			// a null one fails in TreeMap.
			map.put((Integer)tempRow.get("SEQUENCE_NUMBER"), tempRow);
		}
		return map;
	}
	//For ShareComponents
	public Row getSpecificShareCompImplTaskRow(Long templateID, String tableName)
	throws DataAccessException{
		Row shareCompTaskRow = new Row("ShareComponents_Task");
		shareCompTaskRow.set("TASK_TEMPLATE_ID",templateID);
		return taskTemplate_PersDataObject.getRow(tableName,shareCompTaskRow);
	}
	//For Terminate_Workflow tasks
	public Row getSpecificterminateWfReturnVal(Long templateID, String tableName) throws DataAccessException{
		Row terminateWfReturnRow = new Row("Terminate_Wf_ReturnVal");
		terminateWfReturnRow.set("TASK_TEMPLATE_ID",templateID);
		return taskTemplate_PersDataObject.getRow(tableName,terminateWfReturnRow);
	}

	/**
	 * Matched on ITERATOR_TASK_TEMPLATE_ID, the iterator task's template, rather than
	 * TASK_TEMPLATE_ID.
	 */
	public Row getIteratTaskSelectedRowTemplate(Long templateID) throws DataAccessException {
		Row taskTemplateRow = new Row("Iterate_Selected_Row");
		taskTemplateRow.set("ITERATOR_TASK_TEMPLATE_ID",templateID);
		return taskTemplate_PersDataObject.findRow(taskTemplateRow);
	}

	//For EmailConfiguration
	public DataObject getStaticEmailTaskTemplate(Long taskTemplateID) throws DataAccessException{
		Row taskTemplateRow = new Row("Task_Templates");
		taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
		List tabList = new ArrayList();
		tabList.add("Task_Templates");
		tabList.add("Email_Task");
		tabList.add("Email_To_Address");
		tabList.add("Email_CC_Address");
		tabList.add("Email_BCC_Address");
		tabList.add("Email_ReplyTo_Address");
		tabList.add("Email_Attachment");
		return taskTemplate_PersDataObject.getDataObject(tabList, taskTemplateRow);
	}

	//For createDataObject

	public DataObject getCrDataOjectTables(Long taskTemplateID) throws DataAccessException{
		Row taskTemplateRow = new Row("Task_Templates");
		taskTemplateRow.set("TASK_TEMPLATE_ID",taskTemplateID);
		List tableList = new ArrayList();
		tableList.add("Task_Templates");
		tableList.add("Cr_DataObj_Task");
		tableList.add("Cr_DataObj_Order");
		tableList.add("Cr_DataObj_Limit");
		return taskTemplate_PersDataObject.getDataObject(tableList,taskTemplateRow);
	}

	//To get User readable Constants and related Column List
	public DataObject getTaskConstants(Long taskTemplateID) throws DataAccessException{
		DataObject temp = null;
		// Returns null when the template has no Task_Conf row. Otherwise the result spans every
		// table present in taskTemplate_PersDataObject, not a fixed list.
		Row tempTaskConst = getRowForGivenCriteria(taskTemplate_PersDataObject, "Task_Conf","TASK_TEMPLATE_ID", taskTemplateID);
		if(tempTaskConst!=null){
			temp = taskTemplate_PersDataObject.getDataObject(taskTemplate_PersDataObject.getTableNames(),tempTaskConst);
		}
		return temp;
	}



	//number
	public Row getNumericExpression(Long numExpID){
		return getRowForGivenCriteria(numericExp_PersDataObject, "Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numExpID);
	}

	public Row getSpecificNumericExpression( Long numericExpID,String tableName) throws DataAccessException{
		Row numericExpressionRow = new Row("Numeric_Expressions");
		numericExpressionRow.set("NUMERIC_EXPRESSION_ID",numericExpID);
		// Both subtype lookups run on every call, even when the integral row alone would decide
		// the result.
		Row integralExpressionRow  = numericExp_PersDataObject.getRow("Integral_Expressions", numericExpressionRow);
		Row decimalExpressionRow  = numericExp_PersDataObject.getRow("Decimal_Expressions", numericExpressionRow);
		// Integral_Expressions is checked before Decimal_Expressions, so an ID with rows in both
		// resolves through the integral row. If neither exists, the first matching row of
		// tableName keyed by the base Numeric_Expressions row is returned.
		if(integralExpressionRow!=null){
			return numericExp_PersDataObject.getRow(tableName,integralExpressionRow);
		}else if(decimalExpressionRow!=null){
			return numericExp_PersDataObject.getRow(tableName,decimalExpressionRow);
		}
		else{
			return numericExp_PersDataObject.getFirstRow(tableName, numericExpressionRow);
		}
	}

	public Row getStringExpression(Long stringExpID){
		return getRowForGivenCriteria(stringExp_PersDataObject, "String_Expressions", "STRING_EXPRESSION_ID", stringExpID);
	}

	public Row getDateExpression(Long dateExpID){
		return getRowForGivenCriteria(dateExp_PersDataObject, "Time_Expressions", "TIME_EXPRESSION_ID", dateExpID);
	}

	public Row getBooleanExpression(Long booleanExpID){
		return getRowForGivenCriteria(booleanExp_PersDataObject, "Boolean_Expressions", "BOOLEAN_EXPRESSION_ID", booleanExpID);
	}

	public Row getMapExpression(Long mapExpID){
		return getRowForGivenCriteria(mapExpPersDataObject, "Map_Expressions", "MAP_EXPRESSION_ID", mapExpID);
	}

	public Row getXmlExpression(Long xmlExpID){
		return getRowForGivenCriteria(xmlExpPersDataObject, "Xml_Node_Expressions", "XML_NODE_EXPRESSION_ID", xmlExpID);
	}

	public Row getListExpression(Long listExpID){
		return getRowForGivenCriteria(listExpPersDataObject, "List_Expressions", "LIST_EXPRESSION_ID", listExpID);
	}

	public Row getDataObjectExpression(Long doExpID){
		return getRowForGivenCriteria(doExpPersDataObject, "DataObj_Expressions", "DATAOBJ_EXPRESSION_ID", doExpID);
	}

	public Row getSpecificStringExpression(Long stringExpID,String tableName) throws DataAccessException{
		Row stringExpressionRow = new Row("String_Expressions");
		stringExpressionRow.set("STRING_EXPRESSION_ID",stringExpID);
		return stringExp_PersDataObject.getRow(tableName,stringExpressionRow);
	}

	public Row getSpecificCollExpression(Long collExpID,String tableName) throws DataAccessException{
		// Unlike the other expression lookups, the key row is built on tableName itself. The given
		// table must therefore carry a COLL_EXPRESSION_ID column.
		Row collExpressionRow = new Row(tableName);
		collExpressionRow.set("COLL_EXPRESSION_ID",collExpID);
		return collExp_PersDataObject.getRow(tableName,collExpressionRow);
	}

	public Row getSpecificDateExpression(Long timeExpID,String tableName) throws DataAccessException{
		Row dateExpressionRow = new Row("Time_Expressions");
		dateExpressionRow.set("TIME_EXPRESSION_ID",timeExpID);
		return dateExp_PersDataObject.getRow(tableName,dateExpressionRow);
	}


	public Row getSpecificDOExpression(Long doExpID,String tableName) throws DataAccessException{
		Row doExpressionRow = new Row("DataObj_Expressions");
		doExpressionRow.set("DATAOBJ_EXPRESSION_ID",doExpID);
		//get DO Assigned Expressions
		if(tableName.equals("DataObj_DO_Vars")){
			Criteria cr = new Criteria(new Column("DataObj_DO_Vars", "RETURN_EXPRESSION_ID"), doExpID, 0);
			return doExpPersDataObject.getRow("DataObj_DO_Vars",cr);
		}
		else{
			return doExpPersDataObject.getRow(tableName,doExpressionRow);
		}
	}
	/**
	 * The caller supplies the key row, and tableName chooses which related table in the DataObject
	 * expression data object is searched.
	 */
	public Row getSpecificDOExpressionDefine(Row doExpRow,String tableName) throws DataAccessException{
			return doExpPersDataObject.getRow(tableName,doExpRow);
	}


	public Row getSpecificListExpression(Long listExpID,String tableName) throws DataAccessException{
		Row stringExpressionRow = new Row("List_Expressions");
		stringExpressionRow.set("LIST_EXPRESSION_ID",listExpID);
		return listExpPersDataObject.getRow(tableName,stringExpressionRow);
	}
	public Row getSpecificMapExpression(Long mapExpID,String tableName) throws DataAccessException{
		Row mapExpressionRow = new Row("Map_Expressions");
		mapExpressionRow.set("MAP_EXPRESSION_ID",mapExpID);
		return mapExpPersDataObject.getRow(tableName,mapExpressionRow);
	}
	/**
	 * Returns every Map_Cons_Key_Values row for the map expression. The iterator is empty when the
	 * map has no constant entries.
	 */
	public Iterator getMapConsKeyValues(Long mapExpID) throws DataAccessException{
		Criteria cir = new Criteria(new Column("Map_Cons_Key_Values","MAP_EXPRESSION_ID"),mapExpID,0);
		return mapExpPersDataObject.getRows("Map_Cons_Key_Values",cir);
	}
	public Row getSpecificXmlExpression(Long xmlExpID,String tableName) throws DataAccessException{
		Row xmlExpressionRow = new Row("Xml_Node_Expressions");
		xmlExpressionRow.set("XML_NODE_EXPRESSION_ID",xmlExpID);
		return xmlExpPersDataObject.getRow(tableName,xmlExpressionRow);
	}

	/**
	 * Both table and column are chosen by the caller, so the attachment ID can be matched against
	 * any column of any attachment table.
	 */
	public Row getSpecificAttachmentRow(Long attachmentID,String tableName,String columnName) throws DataAccessException{
		Criteria cri = new Criteria(new Column(tableName,columnName),attachmentID,0);
		return attachment_DataObject.getRow(tableName,cri);
	}

	/**
	 * Workflow templates are added before task template templates. Each Templates row yields its
	 * own DataObject, and with no Templates rows the list is empty.
	 */
	public List getTemplateVariables() throws DataAccessException{
		List s = new ArrayList();
		List s1 = new ArrayList();
		s1.add("Templates");
		s1.add("Template_Data");
		s1.add("Template_Variables");
		Iterator it = workFlow_PersDataObject.getRows("Templates");
		while(it.hasNext()){
			Row tempRow = (Row)it.next();
			DataObject dob = workFlow_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}
		Iterator its = taskTemplate_PersDataObject.getRows("Templates");
		while(its.hasNext()){
			Row tempRow = (Row)its.next();
			DataObject dob = taskTemplate_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}

		return s;
	}
	/**
	 * Same ordering and one-DataObject-per-template rule as getTemplateVariables, but with
	 * Template_Constants in place of Template_Variables.
	 */
	public List getTemplateConstants() throws DataAccessException{
		List s = new ArrayList();
		List s1 = new ArrayList();
		s1.add("Templates");
		s1.add("Template_Data");
		s1.add("Template_Constants");
		Iterator it = workFlow_PersDataObject.getRows("Templates");
		while(it.hasNext()){
			Row tempRow = (Row)it.next();
			DataObject dob = workFlow_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}
		Iterator its = taskTemplate_PersDataObject.getRows("Templates");
		while(its.hasNext()){
			Row tempRow = (Row)its.next();
			DataObject dob = taskTemplate_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}

		return s;
	}
	/**
	 * Same ordering as getTemplateVariables, but each DataObject also carries the variable table
	 * and column rows.
	 */
	public List getDataObjectVariables() throws DataAccessException{
		List s = new ArrayList();
		List s1 = new ArrayList();
		s1.add("Templates");
		s1.add("Template_Data");
		s1.add("DataObj_Variables");
		s1.add("DataObj_Var_Tables");
		s1.add("DataObj_Var_Columns");
		Iterator it = workFlow_PersDataObject.getRows("Templates");
		while(it.hasNext()){
			Row tempRow = (Row)it.next();
			DataObject dob = workFlow_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}
		Iterator its = taskTemplate_PersDataObject.getRows("Templates");
		while(its.hasNext()){
			Row tempRow = (Row)its.next();
			DataObject dob = taskTemplate_PersDataObject.getDataObject(s1, tempRow);
			s.add(dob);
		}
		return s;
	}



	/**
	 * The given row serves as the match condition against DataObj_Var_Columns in the task template
	 * data object.
	 */
	public Row getDataObjectVariableColumnsRow(Row dataObj_Var_ColumnsRow) throws DataAccessException{
		Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Columns", dataObj_Var_ColumnsRow );
		return row;
	}

	/**
	 * The given row serves as the match condition against DataObj_Var_Tables in the task template
	 * data object.
	 */
	public Row getDataObjectVariableTablesRow(Row dataObj_Var_TablesRow) throws DataAccessException{
		Row row = taskTemplate_PersDataObject.getRow("DataObj_Var_Tables", dataObj_Var_TablesRow );
		return row;
	}
}
