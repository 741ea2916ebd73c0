/*
 * Loads and saves workflow-template data through the Persistence object from
 * AppCreatorUtil.getPersistence(), which is fetched again on every call rather than kept. Most
 * readers build a SelectQuery over one table with all of its columns and a single EQUAL or IN
 * criterion, or pass a criterion to a named personality fetch. They then return the whole
 * DataObject, its row Iterator, or one column value. A few readers join several tables, or merge
 * several fetches into one DataObject, such as getTaskTemplate_Pers, getNumericExp_Pers and
 * getUserPath_Pers. getCommentStringList, generateComments and getPersonalityNameFromExpression
 * only filter a DataObject the caller has already loaded. updateDatabase writes a prepared
 * DataObject and can first link its workflow templates to a module.
 */
package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

public class WELPersistenceUtil {
	private static Logger out = Logger.getLogger(WELPersistenceUtil.class.getName());

	/**
	 * Methods that branch on a dataAccess flag take it as a parameter of the same name, and inside
	 * them that parameter hides this static field.
	 */
	static boolean dataAccess = true;

	/**
	 * Selects every column of the Workflow_Statements rows for one workflow template; the Long is
	 * put into the EQUAL criterion as given, with no boxing step.
	 */
	public static DataObject getWorkFlowStatements( Long wfTemplateID )throws DataAccessException {
		Table tb = new Table("Workflow_Statements");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Workflow_Statements","*");
		query.addSelectColumn(cc);
		Column ctColumn = new Column ("Workflow_Statements","WORKFLOW_TEMPLATE_ID");
		Criteria ct = new Criteria(ctColumn,wfTemplateID,QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject wfStatements = AppCreatorUtil.getPersistence().get(query);
		return wfStatements;
	}

	/**
	 * An IN criterion on STATEMENT_ID loads several statements in one query; ids with no matching
	 * row simply add nothing to the result.
	 */
	public static DataObject getStatements(Long[] statementIDs)throws DataAccessException {
		Table tb = new Table("Statements");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Statements","*");
		query.addSelectColumn(cc);
		Column ctColumn = new Column ("Statements","STATEMENT_ID");
		Criteria ct = new Criteria(ctColumn,statementIDs,QueryConstants.IN);
		query.setCriteria(ct);
		DataObject statements = AppCreatorUtil.getPersistence().get(query);
		return statements;
	}

	/**
	 * Hands back only the Template_Data row Iterator for the template, so the caller never sees
	 * the DataObject the rows came from; the primitive id is boxed to match the Long column.
	 */
	public static Iterator getTemplateData(long templateID)throws DataAccessException
	{
		Table tb = new Table("Template_Data");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Template_Data","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Template_Data","TEMPLATE_ID");
		Criteria ct = new Criteria(c, new Long(templateID), QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject bv = AppCreatorUtil.getPersistence().get(query);
		return bv.getRows("Template_Data");
	}

	/**
	 * Inner-joins Template_Data to Template_Variables so that each data row is paired with its
	 * variable's SEQUENCE_ID, filters on that id, and sorts by it. The isUserGiven flag only swaps
	 * the comparison operator used on SEQUENCE_ID.
	 */
	public static Iterator getWorkflowTemplateData(long templateID, boolean isUserGiven)throws Exception
	{
		// user given variables have a SEQUENCE_ID other than -1
		int criteria = QueryConstants.EQUAL;
		// Example: isUserGiven=false keeps rows whose SEQUENCE_ID equals -1, while true keeps
		// every other row of the template.
		if(isUserGiven){
			criteria = QueryConstants.NOT_EQUAL;
		}
		Table tb = new Table("Template_Data");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Template_Data","*");
		query.addSelectColumn(cc);

		String [] baseTableColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String [] refTableColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		// The join pairs the two tables on TEMPLATE_ID and VARIABLE_NAME together, so a variable
		// name matches only within its own template and not in another template that uses the same
		// name.
		Join jon = new Join("Template_Data","Template_Variables",baseTableColumns,refTableColumns,Join.INNER_JOIN);
		query.addJoin(jon);
		Column ccc = new Column("Template_Variables","TEMPLATE_ID");
		Long val = new Long(templateID);
		// The template filter is placed on the Template_Variables side; through the join, this
		// equals filtering Template_Data.TEMPLATE_ID.
		Criteria ct = new Criteria(ccc, val , QueryConstants.EQUAL);

		Column ccc1 = new Column("Template_Variables","SEQUENCE_ID");
		Criteria ct1 = new Criteria(ccc1, new Integer(-1) , criteria);

		// Both conditions must hold: the row belongs to the template, and its SEQUENCE_ID passes
		// the EQUAL or NOT_EQUAL test against -1.
		Criteria ct2 = ct.and(ct1);

		query.setCriteria(ct2);

		// The true flag asks for ascending order, so rows come back in SEQUENCE_ID order.
		query.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));

		DataObject tt = AppCreatorUtil.getPersistence().get(query);
		// Only the Template_Data rows are returned; the Template_Variables rows fetched through
		// the join stay in the local DataObject.
		return tt.getRows("Template_Data");
	}

	/**
	 * Looks up one variable of one template and returns its VARIABLE_TYPE, read as a String from
	 * the first Template_Data row that matches both the id and the name.
	 */
	public static String getDatatype(long templateID,String variableName)throws DataAccessException
	{
		Table tb = new Table("Template_Data");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Template_Data","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Template_Data","TEMPLATE_ID");
		Column c1 = new Column ("Template_Data","VARIABLE_NAME");
		Criteria ct = new Criteria(c, new Long(templateID), QueryConstants.EQUAL);
		// The three-argument and() adds a second EQUAL condition on VARIABLE_NAME to the
		// template-id condition.
		ct = ct.and(c1,variableName,QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject bv = AppCreatorUtil.getPersistence().get(query);
		Row row = bv.getRow("Template_Data");
		return (String)row.get("VARIABLE_TYPE");
	}


	/**
	 * Returns an Iterator over every Template_Variables row of the given template.
	 */
	public static Iterator getTemplateVariables(long templateID)throws DataAccessException
	{
		Table tb = new Table("Template_Variables");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Template_Variables","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Template_Variables","TEMPLATE_ID");
		Criteria ct = new Criteria(c, new Long(templateID), QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject bv = AppCreatorUtil.getPersistence().get(query);
		return bv.getRows("Template_Variables");
	}

	/**
	 * Has no criterion, so every row of Workflow_Templates is loaded.
	 */
	public static DataObject getAllWorkFlowTemplates()throws DataAccessException {
		Table tb = new Table("Workflow_Templates");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Workflow_Templates","*");
		query.addSelectColumn(cc);
		DataObject wfTemplates = AppCreatorUtil.getPersistence().get(query);
		return wfTemplates;
	}

	/**
	 * The batch form of getTemplateVariables: one IN query covers the variables of all the given
	 * templates, and the rows come back mixed in a single Iterator.
	 */
	public static Iterator getTemplateVariablesForList(Long[] tempIDs)throws DataAccessException {
		Table tb = new Table("Template_Variables");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Template_Variables","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Template_Variables","TEMPLATE_ID");
		Criteria ct = new Criteria(c, tempIDs, QueryConstants.IN); 
		query.setCriteria(ct);
		DataObject tempVarList = AppCreatorUtil.getPersistence().get(query);
		return tempVarList.getRows("Template_Variables");
	}

	/**
	 * Loads the Task_Templates rows that belong to one workflow template, matched on their
	 * WORKFLOW_TEMPLATE_ID.
	 */
	public static DataObject getTaskTemplateList(long wfTemplateID)throws DataAccessException {
		Table tb = new Table("Task_Templates");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Task_Templates","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Task_Templates","WORKFLOW_TEMPLATE_ID");
		Criteria ct = new Criteria(c, new Long(wfTemplateID), QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject taskTemplate = AppCreatorUtil.getPersistence().get(query);
		return taskTemplate;
	}

	/**
	 * Fetches the TaskConfiguration personality, limited by an IN on TaskConf.TASKTEMPLATEID.
	 * getTaskConf works the same way but uses the Task_Conf.TASK_TEMPLATE_ID column and the
	 * TaskConf_Pers personality.
	 */
	public static DataObject getTaskConfigurationForList(Long[] tempIDs)throws DataAccessException {
		Column co2 = new Column("TaskConf","TASKTEMPLATEID");
		Criteria ct = new Criteria(co2,tempIDs, QueryConstants.IN);
		// The same one-element list is passed as both list arguments of getForPersonalities.
		java.util.List tableList = new Vector();
		tableList.add("TaskConfiguration");
		DataObject taskConf = AppCreatorUtil.getPersistence().getForPersonalities(tableList, tableList, ct);
		return taskConf;
	}

	/**
	 * Loads the tables grouped under the WorkFlow_Pers personality for several workflow templates
	 * at once, limited by an IN on WORKFLOW_TEMPLATE_ID.
	 */
	public static DataObject getWorkFlow_Pers(Long[] tempIDs)throws DataAccessException{
		Column co2 = new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID");
		Criteria ct = new Criteria(co2,tempIDs, QueryConstants.IN);
		DataObject workFlowIDRelated = AppCreatorUtil.getPersistence().getForPersonality("WorkFlow_Pers", ct);
		return workFlowIDRelated;
	}

	/**
	 * Loads the WorkFlowUnit_Pers personality for the given unit ids, matched on
	 * Workflow_Unit.WORKFLOW_UNIT_ID.
	 */
	public static DataObject getWorkFlowUnits_Pers(Long[] wfUnitIDs)throws DataAccessException{
		Column co2 = new Column("Workflow_Unit","WORKFLOW_UNIT_ID");
		Criteria ct = new Criteria(co2,wfUnitIDs, QueryConstants.IN);
		DataObject workFlowUnitRelated = AppCreatorUtil.getPersistence().getForPersonality("WorkFlowUnit_Pers", ct);
		return workFlowUnitRelated;
	}


	/**
	 * Runs three personality fetches with the same Task_Templates criterion and merges the results
	 * into one new DataObject. The first two use the single-list form of getForPersonalities, and
	 * the third uses the two-list form with the same list in both places.
	 */
	public static DataObject getTaskTemplate_Pers(long wfTemplateID)throws DataAccessException {
		Column c = new Column ("Task_Templates","WORKFLOW_TEMPLATE_ID");
		Criteria ct = new Criteria(c, new Long(wfTemplateID), QueryConstants.EQUAL);

		List list1 = new ArrayList();
		list1.add("TaskTemplate_Pers");

		List list2 = new ArrayList();
		list2.add("TaskTemplate_Pers1");

		List list3 = new ArrayList();
		list3.add("TaskTemplate_Pers2");

		DataObject taskTemplateIDRelated = AppCreatorUtil.getPersistence().getForPersonalities(list1, ct);
		DataObject taskTemplateIDRelated1 = AppCreatorUtil.getPersistence().getForPersonalities(list2, ct);
		DataObject taskTemplateIDRelated2 = AppCreatorUtil.getPersistence().getForPersonalities(list3, list3, ct);
		// constructDataObject gives an empty container, so the three fetched objects are merged
		// into it rather than into one another.
		DataObject resultObject = AppCreatorUtil.getPersistence().constructDataObject();
		resultObject.merge(taskTemplateIDRelated);
		resultObject.merge(taskTemplateIDRelated1);
		resultObject.merge(taskTemplateIDRelated2);
		return resultObject;
	}


	/**
	 * A plain table fetch with no personality: it returns only the NameSpace_Alias rows whose
	 * ALIAS_ID equals the given value.
	 */
	public static DataObject getNameSpace_Alias_Pers(long aliasID)throws DataAccessException {
		Column c = new Column ("NameSpace_Alias","ALIAS_ID");
		Criteria ct = new Criteria(c, new Long(aliasID), QueryConstants.EQUAL);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("NameSpace_Alias",ct);
		return dataObject;
	}

	/**
	 * Loads the DataObj_Var_Tables_Pers personality for one template, keyed on
	 * DataObj_Var_Tables.TEMPLATE_ID.
	 */
	public static DataObject getDataObjVarTables_Pers(long templateID)throws DataAccessException {
		Column c = new Column ("DataObj_Var_Tables","TEMPLATE_ID");
		Criteria ct = new Criteria(c, new Long(templateID), QueryConstants.EQUAL);
		DataObject dataObjVarTablesRelated = AppCreatorUtil.getPersistence().getForPersonality("DataObj_Var_Tables_Pers", ct);
		return dataObjVarTablesRelated;
	}

	/**
	 * Unlike the other personality readers here, which take arrays, this one takes a single
	 * workflow template id and uses EQUAL on Rules.WORKFLOW_TEMPLATE_ID.
	 */
	public static DataObject getRules_Pers(Long wfTemplateID)throws DataAccessException{
		Column co2 = new Column("Rules","WORKFLOW_TEMPLATE_ID");
		Criteria ct = new Criteria(co2,wfTemplateID, QueryConstants.EQUAL);
		DataObject ruleRelated = AppCreatorUtil.getPersistence().getForPersonality("Rule_Pers", ct);
		return ruleRelated;
	}

	/**
	 * Loads the BooleanExpressions_Pers personality for the given ids with an IN on
	 * BOOLEAN_EXPRESSION_ID.
	 */
	public static DataObject getBooleanExp_Pers(Long [] tempIDs)throws DataAccessException{
		Column co2 = new Column("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
		Criteria ct = new Criteria(co2,tempIDs, QueryConstants.IN);
		DataObject booleanExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("BooleanExpressions_Pers", ct);
		return booleanExpIDRelated;
	}

	/**
	 * Fetches two personalities for the same numeric expression ids and merges clones of both
	 * results into a new DataObject. clearOperations then drops the operations the merges
	 * recorded, so the returned object holds the rows as loaded data rather than as pending
	 * changes.
	 */
	public static DataObject getNumericExp_Pers(Long [] numIDs)throws DataAccessException{
		Column co3 = new Column("Numeric_Expressions","NUMERIC_EXPRESSION_ID");
		Criteria ct = new Criteria(co3,numIDs, QueryConstants.IN);
		DataObject numericExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("Ext_NumericExpressions_Pers", ct);
		DataObject numericExpIDRelated2 = AppCreatorUtil.getPersistence().getForPersonality("NumericExpressions_Pers2", ct);
		// This is a fresh, empty target for the two merges that follow.
		DataObject resultObject = AppCreatorUtil.getPersistence().constructDataObject();
		resultObject.merge((DataObject)numericExpIDRelated.clone());
		resultObject.merge((DataObject)numericExpIDRelated2.clone());
		((WritableDataObject)resultObject).clearOperations();	
		return resultObject;
	}	

	/**
	 * Loads the StringExpressions_Pers personality with an IN on STRING_EXPRESSION_ID.
	 */
	public static DataObject getStringExp_Pers(Long [] stringIDs)throws DataAccessException{
		Column co4 = new Column("String_Expressions","STRING_EXPRESSION_ID");
		Criteria ct = new Criteria(co4,stringIDs, QueryConstants.IN);
		DataObject stringExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("StringExpressions_Pers", ct);
		return stringExpIDRelated;
	}

	/**
	 * Loads the Coll_Expr_Pers personality for collection expression ids with an IN on
	 * COLL_EXPRESSION_ID.
	 */
	public static DataObject getCollExp_Pers(Long [] collIDs)throws DataAccessException{
		Column co4 = new Column("Coll_Expressions","COLL_EXPRESSION_ID");
		Criteria ct = new Criteria(co4,collIDs, QueryConstants.IN);
		DataObject collExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("Coll_Expr_Pers", ct);
		return collExpIDRelated;
	}	
	
	/**
	 * Loads the TimeExpressions_Pers personality, keyed on Time_Expressions.TIME_EXPRESSION_ID.
	 */
	public static DataObject getDateExp_Pers(Long [] timeExpIDs)throws DataAccessException{
		Column co = new Column("Time_Expressions","TIME_EXPRESSION_ID");
		Criteria ct = new Criteria(co,timeExpIDs, QueryConstants.IN);
		DataObject timeExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("TimeExpressions_Pers", ct);
		return timeExpIDRelated;
	}	

	/**
	 * Loads the List_Expr_Pers personality for the given list expression ids.
	 */
	public static DataObject getListExp_Pers(Long [] listIDs)throws DataAccessException{
		Column co4 = new Column("List_Expressions","LIST_EXPRESSION_ID");
		Criteria ct = new Criteria(co4,listIDs, QueryConstants.IN);
		DataObject collExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("List_Expr_Pers", ct);
		return collExpIDRelated;
	}	
	
	/**
	 * Loads the DataObj_Expr_Pers personality with an IN on DATAOBJ_EXPRESSION_ID.
	 */
	public static DataObject getDataObjectExp_Pers(Long [] doExpIDs)throws DataAccessException{
		Column co = new Column("DataObj_Expressions","DATAOBJ_EXPRESSION_ID");
		Criteria ct = new Criteria(co,doExpIDs, QueryConstants.IN);
		DataObject doExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("DataObj_Expr_Pers", ct);
		return doExpIDRelated;
	}
	
	/**
	 * Loads the Map_Expr_Pers personality with an IN on MAP_EXPRESSION_ID.
	 */
	public static DataObject getMapExp_Pers(Long [] mapIDs)throws DataAccessException {
		Column co = new Column("Map_Expressions","MAP_EXPRESSION_ID");
		Criteria ct = new Criteria(co,mapIDs, QueryConstants.IN);
		DataObject collExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("Map_Expr_Pers", ct);
		return collExpIDRelated;
	}

	/**
	 * Loads the Xml_Node_Expr_Pers personality with an IN on XML_NODE_EXPRESSION_ID.
	 */
	public static DataObject getXmlExp_Pers(Long [] xmlIDs)throws DataAccessException {
		Column co = new Column("Xml_Node_Expressions","XML_NODE_EXPRESSION_ID");
		Criteria ct = new Criteria(co,xmlIDs, QueryConstants.IN);
		DataObject collExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("Xml_Node_Expr_Pers", ct);
		return collExpIDRelated;
	}		

	/**
	 * Loads the RelVars_Pers personality for the given relvar ids.
	 */
	public static DataObject getRelVar_Pers(Long [] relVarIDs)throws DataAccessException{
		Column co5 = new Column("Relvars","RELVAR_ID");
		Criteria ct = new Criteria(co5,relVarIDs, QueryConstants.IN);
		DataObject relVarIDRelated = AppCreatorUtil.getPersistence().getForPersonality("RelVars_Pers", ct);
		return relVarIDRelated;
	}

	/**
	 * Uses a plain get on Relvars_WEL rather than a personality, so only rows of that single table
	 * come back.
	 */
	public static DataObject getRelVarWEL_Pers(Long [] relVarIDs)throws DataAccessException{
		Column co5 = new Column("Relvars_WEL","RELVAR_ID");
		Criteria ct = new Criteria(co5,relVarIDs, QueryConstants.IN);
		DataObject relVarIDRelated = AppCreatorUtil.getPersistence().get("Relvars_WEL", ct);
		return relVarIDRelated;
	}
	

	/**
	 * Works in two steps: it loads the UserPath_Pers personality for the path ids, then loads the
	 * Rename_Table_In_Path rows for the table aliases found in it. Both sets end up in the one
	 * returned DataObject.
	 */
	public static DataObject getUserPath_Pers (Long[] pathIDs) throws DataAccessException {
		Criteria cr = new Criteria(new Column("Path_Definition","PATH_ID"),pathIDs,QueryConstants.IN);
 	    	DataObject dataObject=(DataObject) AppCreatorUtil.getPersistence().getForPersonality("UserPath_Pers",cr);
  	    	// The TABLE_ALIAS_ID values come from the Tables_In_Path rows that the personality
  	    	// fetch has just loaded, so this step depends on that fetch having run first.
  	    	Long[] tableAliasIDList = GenerationUtil.makeLongArrayFromTable(dataObject,"Tables_In_Path","TABLE_ALIAS_ID");
	    	Criteria cr1 =new Criteria(new Column("Rename_Table_In_Path","TABLE_ALIAS_ID"),tableAliasIDList,QueryConstants.IN);
	    	DataObject renameData = AppCreatorUtil.getPersistence().get("Rename_Table_In_Path",cr1);
	    	// The rename rows are merged into the personality result itself, so the caller gets a
	    	// single object holding both.
	    	dataObject.merge(renameData);
		return dataObject;
	}
	
	
	/**
	 * The array passed in is matched against Views.VIEW_ID to load the Views_Pers personality.
	 */
	public static DataObject getViews_Pers(Long [] relVarIDs)throws DataAccessException{
		Column co5 = new Column("Views","VIEW_ID");
		Criteria ct = new Criteria(co5,relVarIDs, QueryConstants.IN);
		DataObject relVarIDRelated = AppCreatorUtil.getPersistence().getForPersonality("Views_Pers", ct);
		return relVarIDRelated;
	}

	/**
	 * Loads the Expressions_pers personality with an IN on EXPRESSION_ID.
	 */
	public static DataObject getExpression_pers (Long [] tempIDs)throws DataAccessException{
		Column co2 = new Column("Expressions","EXPRESSION_ID");
		Criteria ct = new Criteria(co2,tempIDs, QueryConstants.IN);
		DataObject booleanExpIDRelated = AppCreatorUtil.getPersistence().getForPersonality("Expressions_pers", ct);
		return booleanExpIDRelated;
	}

	/**
	 * Loads the Pattern_Expr_Pers personality, keyed on PATTERN_EXPR_ID.
	 */
	public static DataObject getPatternExpression_Pers (Long [] patternExprIDs)throws DataAccessException{
		Column co2 = new Column("Pattern_Expressions","PATTERN_EXPR_ID");
		Criteria ct = new Criteria(co2,patternExprIDs, QueryConstants.IN);
		DataObject patternExprRelated = AppCreatorUtil.getPersistence().getForPersonality("Pattern_Expr_Pers", ct);
		return patternExprRelated;
	}

	/**
	 * Loads the Parent_Class_Expression_Pers personality, keyed on
	 * Parent_Class_Expr.PARENT_EXPR_ID.
	 */
	public static DataObject getParentClass_Pers (Long [] parentClassIDs)throws DataAccessException{
		Column co2 = new Column("Parent_Class_Expr","PARENT_EXPR_ID");
		Criteria ct = new Criteria(co2,parentClassIDs, QueryConstants.IN);
		DataObject parentClassRelated = AppCreatorUtil.getPersistence().getForPersonality("Parent_Class_Expression_Pers", ct);
		return parentClassRelated;
	}
	
	/**
	 * Loads the CharClass_Expression_Pers personality, keyed on
	 * Char_Class_Expr.CHAR_CLASS_EXPR_ID.
	 */
	public static DataObject getCharachterClass_Pers (Long[] charClassExpIDList) throws DataAccessException {
		Column co2 = new Column("Char_Class_Expr","CHAR_CLASS_EXPR_ID");
		Criteria ct = new Criteria(co2,charClassExpIDList, QueryConstants.IN);
		DataObject charClassRelated = AppCreatorUtil.getPersistence().getForPersonality("CharClass_Expression_Pers", ct);
		return charClassRelated;
	}
	
	/**
	 * This and the next method take the same kind of CHAR_CLASS_EXPR_ID list, but this one filters
	 * User_Def_Char_Class and loads the UserDefinedChar_Class_Pers personality.
	 */
	public static DataObject getUserDefinedCharClass_Pers (Long[] userDefCharClassIDList) throws DataAccessException {
		Column co2 = new Column("User_Def_Char_Class","CHAR_CLASS_EXPR_ID");
		Criteria ct = new Criteria(co2,userDefCharClassIDList, QueryConstants.IN);
		DataObject userDefClassRelated = AppCreatorUtil.getPersistence().getForPersonality("UserDefinedChar_Class_Pers", ct);
		return userDefClassRelated;
	}
	
	/**
	 * Filters Udef_Char_Cls_Expr on CHAR_CLASS_EXPR_ID and loads the
	 * UserDefinedCharClass_Expr_Pers personality.
	 */
	public static DataObject getUserDefinedCharClassExpr_Pers (Long[] userDefCharClassIDList) throws DataAccessException {
		Column co2 = new Column("Udef_Char_Cls_Expr","CHAR_CLASS_EXPR_ID");
		Criteria ct = new Criteria(co2,userDefCharClassIDList, QueryConstants.IN);
		DataObject userDefClassRelated = AppCreatorUtil.getPersistence().getForPersonality("UserDefinedCharClass_Expr_Pers", ct);
		return userDefClassRelated;
	}
	
	/**
	 * Returns an Iterator over the Rules rows whose RULE_ID is in the given array.
	 */
	public static Iterator getRulesForList(Long[] tempIDs)throws DataAccessException {
		Table tb = new Table("Rules");
		SelectQuery query = new SelectQueryImpl(tb);

		Column cc = new Column("Rules","*");
		query.addSelectColumn(cc);

		Column c = new Column ("Rules","RULE_ID");
		Criteria ct = new Criteria(c, tempIDs, QueryConstants.IN);
		query.setCriteria(ct);
		DataObject rules = AppCreatorUtil.getPersistence().get(query);
		return rules.getRows("Rules");
	}

	/**
	 * Returns the Rules_To_Statements link rows for the given rule ids, not the statements those
	 * rows point to.
	 */
	public static Iterator getRulesBeforeTasksForList(Long[] tempIDs)throws DataAccessException {
		Table tb = new Table("Rules_To_Statements");
		SelectQuery query = new SelectQueryImpl(tb);

		Column cc = new Column("Rules_To_Statements","*");
		query.addSelectColumn(cc);

		Column c = new Column ("Rules_To_Statements","RULE_ID");
		Criteria ct = new Criteria(c, tempIDs, QueryConstants.IN);
		query.setCriteria(ct);
		DataObject rbt = AppCreatorUtil.getPersistence().get(query);
		return rbt.getRows("Rules_To_Statements");
	}

	/**
	 * Returns an Iterator over the Boolean_Expressions rows with the given ids, in a single IN
	 * query.
	 */
	public static Iterator getBooleanExpressionsList(Long[] tempIDs)throws DataAccessException {
		Table tb = new Table("Boolean_Expressions");
		SelectQuery query = new SelectQueryImpl(tb);

		Column cc = new Column("Boolean_Expressions","*");
		query.addSelectColumn(cc);

		Column c = new Column ("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
		Criteria ct = new Criteria(c, tempIDs, QueryConstants.IN); 
		query.setCriteria(ct);
		DataObject bexp = AppCreatorUtil.getPersistence().get(query);
		return bexp.getRows("Boolean_Expressions");
	}

	/**
	 * Returns the Bool_Composed_Expr rows whose BOOLEAN_EXPRESSION_ID is in the array; several
	 * rows may share one id.
	 */
	public static Iterator getExpressionComposedList(Long[] tempIDs)throws DataAccessException {
		Table tb = new Table("Bool_Composed_Expr");
		SelectQuery query = new SelectQueryImpl(tb);

		Column cc = new Column("Bool_Composed_Expr","*");
		query.addSelectColumn(cc);

		Column c = new Column ("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID");
		Criteria ct = new Criteria(c, tempIDs, QueryConstants.IN); 
		query.setCriteria(ct);
		DataObject exco = AppCreatorUtil.getPersistence().get(query);
		return exco.getRows("Bool_Composed_Expr");
	}

	/**
	 * Unlike the Iterator readers above, this one returns the whole DataObject of the matching
	 * Expressions rows.
	 */
	public static DataObject getExpressionsList(Long[] tempIDs)throws DataAccessException {
		Table tb = new Table("Expressions");
		SelectQuery query = new SelectQueryImpl(tb);

		Column cc = new Column("Expressions","*");
		query.addSelectColumn(cc);

		Column c = new Column ("Expressions","EXPRESSION_ID");
		Criteria ct = new Criteria(c, tempIDs, QueryConstants.IN); 
		query.setCriteria(ct);
		DataObject el = AppCreatorUtil.getPersistence().get(query);
		return el;
	}
	
	/**
	 * Loads the Rules rows whose RULE_ID equals the given id, wrapped in a DataObject.
	 */
	public static DataObject getRule(long ruleID)throws DataAccessException {
		Table tb = new Table("Rules");
		SelectQuery query = new SelectQueryImpl(tb);
		Column co1 = new Column ("Rules","*");
		query.addSelectColumn(co1);

		Column co2 = new Column ("Rules","RULE_ID");
		Criteria ct1 = new Criteria(co2,new Long(ruleID) , QueryConstants.EQUAL);
		query.setCriteria(ct1);
		DataObject rule = AppCreatorUtil.getPersistence().get(query);
		return rule;
	}

	/**
	 * The loop keeps the last row it sees, and with an EQUAL on EXPRESSION_ID that is the single
	 * match. When no row matches, the method returns null.
	 */
	public static Row getExpression(long expressionid)throws DataAccessException {
		Table tb = new Table("Expressions");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column ("Expressions","*");
		query.addSelectColumn(cc);
		Column c = new Column("Expressions","EXPRESSION_ID");
		Long temp = new Long(expressionid);
		Criteria ct = new Criteria(c,temp,QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject exp = AppCreatorUtil.getPersistence().get(query);
		Row expression = null;
		Iterator it = exp.getRows("Expressions");
		while(it.hasNext())
		{
			expression = (Row)it.next();
		}
		return expression;
	}

	/**
	 * Returns every Bool_Composed_Expr row for one boolean expression id, wrapped in a DataObject.
	 */
	public static DataObject getExpressionComposed(long expressionid)throws DataAccessException {
		Table tb = new Table("Bool_Composed_Expr");
		SelectQuery query = new SelectQueryImpl(tb);

		Column cc = new Column("Bool_Composed_Expr","*");
		query.addSelectColumn(cc);

		Column c = new Column ("Bool_Composed_Expr","BOOLEAN_EXPRESSION_ID");
		Long temp = new Long(expressionid);
		Criteria ct = new Criteria(c,temp,QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject exc = AppCreatorUtil.getPersistence().get(query);
		return exc;
	}	

	/**
	 * Loads the Boolean_Expressions row or rows for one id, wrapped in a DataObject.
	 */
	public static DataObject getBooleanExpression(long varID)throws DataAccessException {
		Table tb = new Table("Boolean_Expressions");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Boolean_Expressions","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Boolean_Expressions","BOOLEAN_EXPRESSION_ID");
		Long temp = new Long(varID);
		Criteria ct = new Criteria(c,temp,QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject be = AppCreatorUtil.getPersistence().get(query);
		return be;
	}	

	/**
	 * Inner-joins Task_Templates to Templates, where TASK_TEMPLATE_ID equals
	 * Templates.TEMPLATE_ID. A task template with no Templates row therefore yields an empty
	 * result.
	 */
	public static DataObject getTaskTemplate(long id) throws DataAccessException {
		Table tb = new Table("Task_Templates");
		SelectQuery query = new SelectQueryImpl(tb);
		// A Column with a null table and "*" selects the columns of every table in the query, so
		// the result holds both the Task_Templates and the Templates rows.
		Column cc = new Column(null, "*");
		query.addSelectColumn(cc);

		String [] baseTableColumns = {"TASK_TEMPLATE_ID"};
		String [] refTableColumns = {"TEMPLATE_ID"};
		Join jon = new Join ("Task_Templates","Templates",baseTableColumns,refTableColumns,Join.INNER_JOIN);
		query.addJoin(jon);

		Column ccc = new Column("Task_Templates","TASK_TEMPLATE_ID");
		Long val = new Long(id);
		Criteria ct = new Criteria(ccc, val , QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject tt = AppCreatorUtil.getPersistence().get(query);
		return tt;
	}

	/**
	 * Expects a DataObject holding Task_Templates rows, such as the result of getTaskTemplate. It
	 * reads the task and workflow template ids from those rows, then loads the matching workflow
	 * template together with the task template row and the workflow template's own Templates row.
	 */
	public static DataObject getWFTemplate(DataObject t) throws DataAccessException {
		long templateID = -1;
		long wfTemplateID = -1;
		Row taskTemplateRow;
		// When there are several rows, the ids of the last row win. When there are none, both ids
		// stay at -1 and that value goes into the criteria.
		for(Iterator it = t.getRows("Task_Templates"); it.hasNext();) {
			taskTemplateRow = (Row)it.next();
			templateID = ((Long) taskTemplateRow.get("TASK_TEMPLATE_ID")).longValue();
			wfTemplateID =((Long) taskTemplateRow.get("WORKFLOW_TEMPLATE_ID")).longValue();
		}
		Table tb = new Table("Workflow_Templates");
		SelectQuery query = new SelectQueryImpl(tb);

		// The null table name pulls the columns of Workflow_Templates, Task_Templates and
		// Templates into the result.
		Column cc = new Column(null, "*");
		query.addSelectColumn(cc);

		String [] baseTableColumns = {"WORKFLOW_TEMPLATE_ID"};
		String [] refTableColumns = {"WORKFLOW_TEMPLATE_ID"};

		String [] baseTableColumns1 = {"WORKFLOW_TEMPLATE_ID"};
		String [] refTableColumns1 = {"TEMPLATE_ID"};

		Join jon = new Join ("Workflow_Templates","Task_Templates",baseTableColumns,refTableColumns,Join.INNER_JOIN);

		// The second join links Templates through Templates.TEMPLATE_ID equal to
		// WORKFLOW_TEMPLATE_ID, so this picks the Templates row of the workflow, not the one of
		// the task.
		Join jon1 = new Join ("Workflow_Templates","Templates",baseTableColumns1,refTableColumns1,Join.INNER_JOIN);

		query.addJoin(jon);
		query.addJoin(jon1);

		Long name = new Long(wfTemplateID);
		Column c = new Column ("Task_Templates","WORKFLOW_TEMPLATE_ID");

		Criteria ct = new Criteria(c , name, QueryConstants.EQUAL);

		Column ccc = new Column("Task_Templates","TASK_TEMPLATE_ID");
		Long val = new Long(templateID);
		Criteria ct1 = new Criteria(ccc, val,QueryConstants.EQUAL);
		// Both ids must match. Example: task 7 of workflow 3 returns workflow 3 only if
		// Task_Templates holds that exact pair.
		Criteria ct2 = ct1.and(ct);

		query.setCriteria(ct2);
		DataObject wftemplate = AppCreatorUtil.getPersistence().get(query);
		return wftemplate;
	}

	/**
	 * Loads one Workflow_Templates row directly by its id, with no joins.
	 */
	public static DataObject getWFTemplateForID(long wfTemplateID) throws DataAccessException {
		Table tb = new Table("Workflow_Templates");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Workflow_Templates","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Workflow_Templates","WORKFLOW_TEMPLATE_ID");
		Criteria ct = new Criteria(c, new Long(wfTemplateID), QueryConstants.EQUAL);
		query.setCriteria(ct);
		DataObject wftemplate = AppCreatorUtil.getPersistence().get(query);
		return wftemplate;
	}

	/**
	 * Filters WorkEngine_Config where MODULE_ID equals the given applicationID, and returns
	 * MODULE_NAME from the first matching row.
	 */
	public static String getModuleNameFromWEngineConfig(Long applicationID) throws Exception {
		Table tb = new Table("WorkEngine_Config");
		SelectQuery query = new SelectQueryImpl(tb);
		Column co1 = new Column("WorkEngine_Config","*");
		query.addSelectColumn(co1);

		Column co2 = new Column("WorkEngine_Config","MODULE_ID");
		Criteria ct = new Criteria(co2,applicationID,QueryConstants.EQUAL);
		query.setCriteria(ct);

		DataObject config = AppCreatorUtil.getPersistence().get(query);
		Row moduleNameRow = config.getRow("WorkEngine_Config");
		return (String)moduleNameRow.get("MODULE_NAME");
	}

	/**
	 * Runs no database query: it filters the caller's commentObject in memory for Comments_WEL
	 * rows that match both the unit id and the position. It returns their COMMENT_STRING values in
	 * the order getRows yields them, or an empty list when nothing matches.
	 */
	public static List getCommentStringList(DataObject commentObject, Long wfUnitID, int position) throws Exception {
		List list = new ArrayList();
		Criteria ct1 = new Criteria(new Column("Comments_WEL","WORKFLOW_UNIT_ID"),wfUnitID,QueryConstants.EQUAL);
		Criteria ct2 = new Criteria(new Column("Comments_WEL","COMMENT_POSITION"),new Integer(position),QueryConstants.EQUAL);
		Criteria ct3 = ct1.and(ct2);
		Iterator iterator = commentObject.getRows("Comments_WEL", ct3);
		while(iterator.hasNext()) {
			Row comments_WELRow = (Row)iterator.next();
			String commentString = (String)comments_WELRow.get("COMMENT_STRING");
			list.add(commentString);
		}
		return list;
	}

	/**
	 * Looks up RELVAR_NAME in Relvars_WEL. If no row exists, the isEmpty check skips the read and
	 * the initial value is returned unchanged.
	 */
	public static String getRelvarNameInWEL(Long relvarID) throws Exception {
		String relvarName = "";
		Table tb = new Table("Relvars_WEL");
		SelectQuery query = new SelectQueryImpl(tb);
		Column co1 = new Column("Relvars_WEL","*");
		query.addSelectColumn(co1);

		Criteria ct1 = new Criteria(new Column("Relvars_WEL","RELVAR_ID"),relvarID,QueryConstants.EQUAL);
		query.setCriteria(ct1);
		DataObject relvar_weldo = AppCreatorUtil.getPersistence().get(query);
		if(!relvar_weldo.isEmpty()) {
			Row relvar_WELRow = relvar_weldo.getRow("Relvars_WEL");
			relvarName = (String)relvar_WELRow.get("RELVAR_NAME");
		}
		return relvarName;
	}

	/**
	 * Adds the comments for one unit and position to the caller's Vector, each with a newline, and
	 * returns that same Vector. Example: comments "a" and "b" add "a\n" and "b\n" after any
	 * existing entries.
	 */
	public static Vector generateComments(DataObject commentObject, Long wfUnitID, int position, Vector sbVector) throws Exception {
		List commentsList = getCommentStringList(commentObject, wfUnitID, position);
		if(commentsList == null || commentsList.size() == 0) {
			return sbVector;
		}

		for(int i=0;i<commentsList.size();i++) {
			String commentString = (String)commentsList.get(i);
			sbVector.add(commentString+"\n");
		}
		return sbVector;
	}

	/**
	 * Each call builds a new list of the four headers for valid schedules, so callers may change
	 * the list they get back.
	 */
	public static List getColumnNamesListForValidSchedule() {
		List toReturn  = new ArrayList();
		toReturn.add("Application Name");
		toReturn.add("Schedule Name");
		toReturn.add("Workflow Name");
		toReturn.add("Scheduled Time");
		return toReturn;
	}

	/**
	 * Holds the same headers as the valid-schedule list minus "Scheduled Time", giving three
	 * entries.
	 */
	public static List getColumnNamesListForInValidSchedule() {
		List toReturn  = new ArrayList();
		toReturn.add("Application Name");
		toReturn.add("Schedule Name");
		toReturn.add("Workflow Name");
		return toReturn;
	}

	/**
	 * Holds the three shared headers plus the execution start and finish times, giving five
	 * entries.
	 */
	public static List getColumnNamesListForActiveSchedule() {
		List toReturn  = new ArrayList();
		toReturn.add("Application Name");
		toReturn.add("Schedule Name");
		toReturn.add("Workflow Name");
		toReturn.add("Execution Start Time");
		toReturn.add("Execution Finish Time");
		return toReturn;
	}

	/**
	 * Loads the Email_Message rows whose MESSAGE_ID is in the array.
	 */
	public static DataObject getMessageDetails(Long [] messageIDList)throws DataAccessException{
		Table tb = new Table("Email_Message");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Email_Message","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Email_Message","MESSAGE_ID");
		Criteria ct = new Criteria(c, messageIDList, QueryConstants.IN);
		query.setCriteria(ct);
		DataObject message = AppCreatorUtil.getPersistence().get(query);
		return message;
	}
	/**
	 * Fetches the TaskConf_Pers personality, limited by an IN on Task_Conf.TASK_TEMPLATE_ID, with
	 * the one-element list passed as both lists.
	 */
	public static DataObject getTaskConf(Long[] tempIDs)throws DataAccessException {

		Column co2 = new Column("Task_Conf","TASK_TEMPLATE_ID");
		Criteria ct = new Criteria(co2,tempIDs, QueryConstants.IN);
		java.util.List tableList = new Vector();
		tableList.add("TaskConf_Pers");
		DataObject taskConf = AppCreatorUtil.getPersistence().getForPersonalities(tableList, tableList, ct);
		return taskConf;
	}


	/**
	 * Loads the Mail_Server rows for the given SERVER_ID values.
	 */
	public static DataObject getMailServerDetails(Long [] serverIDList)throws DataAccessException{
		Table tb = new Table("Mail_Server");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Mail_Server","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Mail_Server","SERVER_ID");
		Criteria ct = new Criteria(c, serverIDList, QueryConstants.IN);
		query.setCriteria(ct);
		DataObject mailServer = AppCreatorUtil.getPersistence().get(query);
		return mailServer;
	}

	/**
	 * Loads the Attachment rows for the given ATTACHMENT_ID values.
	 */
	public static DataObject getAttachmentDetails(Long [] attachmentIDList)throws DataAccessException{
		Table tb = new Table("Attachment");
		SelectQuery query = new SelectQueryImpl(tb);
		Column cc = new Column("Attachment","*");
		query.addSelectColumn(cc);
		Column c = new Column ("Attachment","ATTACHMENT_ID");
		Criteria ct = new Criteria(c, attachmentIDList, QueryConstants.IN);
		query.setCriteria(ct);
		DataObject attachmentObject = AppCreatorUtil.getPersistence().get(query);
		return attachmentObject;
	}

	/**
	 * Searches only the DataObject passed in, which must already hold both Cr_DataObj_Task and
	 * Personality_Variables rows. It returns the PERSONALITY_NAME of the first
	 * Personality_Variables row linked to the given BOOLEAN_EXPRESSION_ID, or null when no row is
	 * linked.
	 */
	public static String getPersonalityNameFromExpression(Long expressionID,DataObject dataObject) throws DataAccessException {

		String baseTableName = "Cr_DataObj_Task";
		String refTableName = "Personality_Variables";
		String[] baseTableColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refTableColumns = {"TEMPLATE_ID","VARIABLE_NAME"}; 

		// Cr_DataObj_Task and Personality_Variables are paired on TEMPLATE_ID and VARIABLE_NAME
		// together, as in getWorkflowTemplateData.
		Join join = new Join(baseTableName,refTableName,baseTableColumns,refTableColumns,Join.INNER_JOIN);
		Criteria criteria = new Criteria(new Column("Cr_DataObj_Task","BOOLEAN_EXPRESSION_ID"), expressionID, QueryConstants.EQUAL);

		Iterator itr = dataObject.getRows("Personality_Variables",criteria,join);

		if(itr.hasNext()) {
			Row row = (Row)itr.next();
			return (String)row.get("PERSONALITY_NAME");
		}

		return null;
	}

	/**
	 * Queries Collection_Variables by template id and variable name, and returns TABLE_NAME from
	 * the first matching row.
	 */
	public static String getCollectionTable (Long templateID,String variableName) throws DataAccessException {

		Criteria ct = new Criteria(new Column("Collection_Variables","TEMPLATE_ID"),templateID,QueryConstants.EQUAL); 
		ct = ct.and(new Criteria(new Column("Collection_Variables","VARIABLE_NAME"),variableName,QueryConstants.EQUAL));
		DataObject tblDO = AppCreatorUtil.getPersistence().get("Collection_Variables",ct);

		Row tblRow = tblDO.getRow("Collection_Variables");

		String tblName = (String) tblRow.get("TABLE_NAME");
		return tblName;
	}
	
	/**
	 * The left joins keep every matching Email_Attachment row even when a type table has no row
	 * for it, and the null-table "*" brings in whichever type rows do exist. Example: an
	 * attachment found only in File_Attachment returns its Email_Attachment and File_Attachment
	 * rows.
	 */
	public static DataObject getEmailAttachmentDetails(Long [] attachmentIDList)throws DataAccessException{
		// Left join the attachment type tables
		Table table=new Table("Email_Attachment");
		Join join=new Join("Email_Attachment","View_Attachment",new String[]{"ATTACHMENT_ID"},new String[]{"ATTACHMENT_ID"},Join.LEFT_JOIN);
		Join join2=new Join("Email_Attachment","File_Attachment",new String[]{"ATTACHMENT_ID"},new String[]{"ATTACHMENT_ID"},Join.LEFT_JOIN);
		Join join3=new Join("Email_Attachment","Report_Attachment",new String[]{"ATTACHMENT_ID"},new String[]{"ATTACHMENT_ID"},Join.LEFT_JOIN);
		Join join4=new Join("Email_Attachment","Template_Attachment",new String[]{"ATTACHMENT_ID"},new String[]{"ATTACHMENT_ID"},Join.LEFT_JOIN);
		Criteria ct = new Criteria(new Column("Email_Attachment","ATTACHMENT_ID"), attachmentIDList, QueryConstants.IN);
		SelectQuery query = new SelectQueryImpl(table);
		Column column = new Column(null,"*");
		query.addJoin(join);
		query.addJoin(join2);
		query.addJoin(join3);
		query.addJoin(join4);
		query.addSelectColumn(column);
		query.setCriteria(ct);
		DataObject attachmentObject = AppCreatorUtil.getPersistence().get(query);

		return attachmentObject;
	}	

	/**
	 * Finds the Workflow_Path rows that share a PATH_ID with the given workflow template. Only
	 * Workflow_Path columns are selected, so Workflow_Templates serves just as the filter.
	 */
	public static DataObject getWorkflowPath(long wfTemplateID)throws DataAccessException
	{
		SelectQuery query = new SelectQueryImpl(new Table("Workflow_Path"));
		query.addSelectColumn(new Column("Workflow_Path","*"));
		String [] baseTableCols = {"PATH_ID"};
		String [] refTableCols = {"PATH_ID"};
		Join j = new Join("Workflow_Path","Workflow_Templates",baseTableCols,refTableCols,Join.INNER_JOIN);
		query.addJoin(j);
		query.setCriteria(new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),
			new Long(wfTemplateID),QueryConstants.EQUAL));
		return AppCreatorUtil.getPersistence().get(query);
	}

	/**
	 * Loads the Annotation_Group_Pers personality for one workflow template.
	 */
	public static DataObject getAnnoatationGroup(long wfTemplateID)throws DataAccessException  {
		Column co2 = new Column("Annotation_Group","WORKFLOW_TEMPLATE_ID");
		Criteria ct = new Criteria(co2, Long.valueOf(wfTemplateID), QueryConstants.EQUAL);
		DataObject annotationObject = AppCreatorUtil.getPersistence().getForPersonality("Annotation_Group_Pers", ct);
		return annotationObject;
	}

	/**
	 * Both values of the flag end in constructDataObject on the persistence from AppCreatorUtil.
	 * The result is a new DataObject to fill and pass to updateDatabase.
	 */
	public static DataObject getDataObject(boolean dataAccess) 
		throws Exception
	{
		DataObject dataobject = null;
		if (dataAccess)
		{
			dataobject = AppCreatorUtil.getPersistence().constructDataObject();
		}
		else
		{
			Persistence pers=AppCreatorUtil.getPersistence();
			dataobject = pers.constructDataObject();
		}
		return dataobject;
	}		
	/**
	 * With dataAccess true, the DataObject is added as it is. With false, the named module is
	 * looked up first, a Workflows_To_Module row is added for each Workflow_Templates row, and
	 * then everything is written in one add call.
	 */
	public static void updateDatabase( boolean dataAccess, DataObject dataObject, String applicationName ) 
		throws Exception {
		
		if (dataAccess)
		{
			AppCreatorUtil.getPersistence().add(dataObject);
		}
		else
		{
			long startTime = new Date().getTime();
			Persistence pers=AppCreatorUtil.getPersistence();
			DataObject moduleDO = pers.get("Module",new Criteria(new Column("Module", "MODULENAME"),applicationName, QueryConstants.EQUAL));
			Row moduleRow = moduleDO.getRow("Module");
			// An unknown application name stops the method here with an exception, before any row
			// has been written.
			if(moduleRow == null) {
				throw new Exception("Selected Application:"+applicationName+" is not available");
			}
			Long moduleID = (Long)moduleRow.get("MODULE_ID");
			// map every workflow template to the module
			Iterator it = dataObject.getRows("Workflow_Templates");
			while(it.hasNext()) {
				Row workflowsToModuleRow = new Row("Workflows_To_Module");
				workflowsToModuleRow.set("MODULE_ID",moduleID);
				Row workflowTemplatesRow = (Row)it.next();
				workflowsToModuleRow.set("WORKFLOW_TEMPLATE_ID",workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));
				dataObject.addRow(workflowsToModuleRow);
			}
			pers.add(dataObject);
		}
	}
	
	/**
	 * The overload without a module name: either branch simply adds the DataObject through the
	 * persistence.
	 */
	public static void updateDatabase( boolean dataAccess, DataObject dataObject ) 
		throws Exception {
			
			if (dataAccess)
			{
				AppCreatorUtil.getPersistence().add(dataObject);
			}
			else
			{
				long startTime = new Date().getTime();
				Persistence pers=AppCreatorUtil.getPersistence();
				pers.add(dataObject);
				}
	}
	
	/**
	 * Runs a SelectQuery the caller has already built and returns its result unchanged.
	 */
	public static DataObject getDataObject(SelectQuery query) 
		throws DataAccessException
	{
		Persistence pers = AppCreatorUtil.getPersistence();
		DataObject dataObject = pers.get(query);
		return dataObject;
	}
	
	/**
	 * Either value of the flag passes the table name and criteria to the same Persistence.get
	 * call.
	 */
	public static DataObject get(String tableName, Criteria criteria, boolean dataAccess) 
		throws DataAccessException
	{
		if (dataAccess){
			return (DataObject)AppCreatorUtil.getPersistence().get(tableName, criteria);
		} else{
			Persistence pers = AppCreatorUtil.getPersistence();
			return pers.get(tableName, criteria);
	}
	}

	/**
	 * Passes the table name and the given Row to Persistence.get, and either value of the flag
	 * takes the same path.
	 */
	public static DataObject get(String tableName, Row row, boolean dataAccess) 
		throws DataAccessException
	{
		if (dataAccess){
			return (DataObject) AppCreatorUtil.getPersistence().get(tableName, row);
		} else{
			Persistence pers = AppCreatorUtil.getPersistence();
			return pers.get(tableName, row);
	}
	}
}
