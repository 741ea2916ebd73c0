package com.adventnet.appcreator.wel.gensrc;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

/**
 * Holds the rows of a workflow's expressions, relvars, paths, views and patterns, with one
 * accumulated DataObject per kind.
 */
public class WorkFlowStructureImpl
{
	private DataObject expression_PersDataObject;
	private DataObject booleanExp_PersDataObject;
	private DataObject numericExp_PersDataObject;
	private DataObject stringExp_PersDataObject;
	private DataObject dateExp_PersDataObject;
	private DataObject relVars_PersDataObject;
	private DataObject relVarsWEL_PersDataObject;
	private DataObject userPath_PersDataObject;
	private DataObject views_PersDataObject;
	private DataObject listExpPersDataObject;
	private DataObject doExpPersDataObject;
	private DataObject mapExpPersDataObject;
	private DataObject patternExpr_PersDataObject;

	/**
	 * Loads everything a set of boolean expressions depends on and merges it into the per-kind
	 * fields, which must already be non-null because merge is called on them. Each fetch scans
	 * only the local temp object for further IDs, so later lookups see just the rows fetched in
	 * this call, not everything accumulated so far.
	 */
	private void fetchExpressionsRecursively(Long[] booleanExpIDList) throws DataAccessException
	{

		// Every later step derives its IDs from this result, so it has to run first.
		DataObject temp_booleanExp_PersDataObject = getBooleanExpressionRecursively(booleanExpIDList);
		booleanExp_PersDataObject.merge(temp_booleanExp_PersDataObject);

		// getting all the IDs for which we want the numeric expressions.
		Long[] numericExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Num_Comp_Const","LEFT_EXPRESSION_ID");
		Long[] numericExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Comp_Expr","LEFT_EXPRESSION_ID");
		Long[] numericExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Comp_Expr","RIGHT_EXPRESSION_ID");
		Long[] numericExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Num_Dataobj_Expr","NUMERIC_EXPRESSION_ID");
		Long[] numericExpIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Coll_Vars_Idx","INDEX_EXPRESSION_ID");
		Long[] numericExpIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Num_Comp_Decimal","LEFT_EXPRESSION_ID");
		Long[] numericExpIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Decimal_Dataobj_Expr","NUMERIC_EXPRESSION_ID");
		Long[] numericExpIDList8 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] numericExpIDList9 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		// Operand IDs of Bool_Expr_Opr_Expr are added here and also to the string, date, list and
		// pattern lists and to the plain expression fetch further down. The same operand IDs are
		// tried against every kind of expression.
		Long[] numericExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(numericExpIDList1,numericExpIDList2),numericExpIDList3),numericExpIDList4),numericExpIDList5),numericExpIDList6),numericExpIDList7),numericExpIDList8),numericExpIDList9);
		DataObject temp_numericExp_PersDataObject = null;
		// Fetching is skipped for an empty list, so the temp object stays null. Later calls that
		// read from it must tolerate null.
		if(numericExpIDList.length>0)
		{
			temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
			numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
		}
		Long[] stringFromBoolean = null;
		Long[] stringExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Str_Comp_Const","LEFT_EXPRESSION_ID");
		Long[] stringExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Str_Comp_Str","LEFT_EXPRESSION_ID");
		Long[] stringExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Str_Comp_Str","RIGHT_EXPRESSION_ID");
		Long[] stringExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Const_Comp_Str","RIGHT_EXPRESSION_ID");
		// These two lists read from the numeric result, so the numeric fetch above must stay ahead
		// of this block. When no numeric IDs were found, null is passed here, and the length
		// checks below rely on makeLongArrayFromTable still returning an empty array for a null
		// DataObject.
		Long[] stringExpIDList5 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Str_Deriv_Int_Vars","LEFT_EXPRESSION_ID");
		Long[] stringExpIDList6 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Str_Deriv_Int_Vars","RIGHT_EXPRESSION_ID");
		Long[] stringExpIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Str_Dataobj_Expr","STRING_EXPRESSION_ID");
		Long[] stringExpIDList8 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Boolean_Reg_Expr","CHAR_SEQUENCE_ID");
		Long[] stringExpIDList9 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] stringExpIDList10 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] stringExprIDList11 = makeLongArrayFromTable(temp_booleanExp_PersDataObject, "Bool_String_Function","INPUT_EXPRESSION_ID");
		Long[] stringExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(stringExpIDList1,stringExpIDList2),stringExpIDList3),stringExpIDList4),stringExpIDList5),stringExpIDList6),stringExpIDList7),stringExpIDList8),stringExpIDList9),stringExpIDList10),stringExprIDList11);
		DataObject temp_stringExp_PersDataObject = null;
		if(stringExpIDList.length >0)
		{
			temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
			stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
		}
		Long[] mapExpIDList = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_MExpr_Opr_SExpr","LEFT_EXPRESSION_ID");
		DataObject temp_mapExp_PersDataObject = null;
		if(mapExpIDList.length>0)
		{
			temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
			mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
		}
		Long[] dateExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_Time","LEFT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_Time","RIGHT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_Const","LEFT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] dateExpIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] dateExpIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_DateConst","LEFT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Time_Comp_TimeConst","LEFT_TIME_EXPRESSION_ID");
		Long[] dateExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(dateExpIDList1,dateExpIDList2),dateExpIDList3),dateExpIDList4),dateExpIDList5),dateExpIDList6),dateExpIDList7);
		DataObject temp_dateExp_PersDataObject = null;
		if(dateExpIDList.length>0)
		{
			temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
			dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
		}
		DataObject temp_listExp_PersDataObject = null;
		Long[] listExpIDList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_List_Functions","LIST_EXPRESSION_ID");
		Long[] listExpIDList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] listExpIDList = mergeArray(listExpIDList1,listExpIDList2);
		if(listExpIDList.length>0)
		{
			temp_listExp_PersDataObject = getListExpressionRecursively(listExpIDList);
			listExpPersDataObject.merge(temp_listExp_PersDataObject);
		}
		// adding the paramters for all the other expressions in 5 tables...
		Long[] parameterList1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_List_Functions","PARAMETER_ID");
		Long[] parameterList2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_MExpr_Opr_SExpr","PARAMETER_ID");
		Long[] parameterList3 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_WorkFlow_Expr","PARAMETER_ID");
		Long[] parameterList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_String_Function","PARAMETER_ID");
		Long[] parameterList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Static_Function","PARAMETER_ID");
		Long[] parameterList = mergeArray(mergeArray(mergeArray(mergeArray(parameterList1,parameterList2),parameterList3),parameterList4),parameterList5);
		// ParameterList obj will have values and hash map for all the expressions.
		DataObject localParameterObject = addToParameterObject(parameterList);
		// Expressions referenced as parameter values or hash entries are fetched as plain
		// expressions. fetchInitialExpressions then continues from those rows.
		Long[] commonExpIDList1=makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] commonExpIDList2=makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");
		Long[] commonExpIDList = mergeArray(commonExpIDList1,commonExpIDList2);
		if(commonExpIDList.length>0)
		{
			DataObject temp_commonExp_PersDataObject = this.getAllExpressions(commonExpIDList);
			expression_PersDataObject.merge(temp_commonExp_PersDataObject);
			fetchInitialExpressions(temp_commonExp_PersDataObject);
		}
		makeLongArrayFromTable(temp_dateExp_PersDataObject,"Time_TExpr_Opr_IExpr","LEFT_EXPRESSION_ID");
		makeLongArrayFromTable(temp_dateExp_PersDataObject,"Time_TExpr_Opr_IExpr","RIGHT_EXPRESSION_ID");

		// getting all the relVarIDs using which we have to compute queries.
		Long[] relVarIDList1 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Integral_Variables","RELVAR_ID");
		Long[] relVarIDList2 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Integral_Agg_Vars","RELVAR_ID");
		Long[] relVarIDList3 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Numeric_Rank_Vars","RELVAR_ID");
		Long[] relVarIDList4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Boolean_Variables","RELVAR_ID");
		Long[] relVarIDList5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Set_Comp_Var","RELVAR_ID");
		Long[] relVarIDList6 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Set_Comp_Var","SUB_RELVAR_ID");
		Long[] relVarIDList7 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Exists_Var","RELVAR_ID");
		Long[] relVarIDList8 = makeLongArrayFromTable(temp_stringExp_PersDataObject,"String_Variables","RELVAR_ID");
		Long[] relVarIDList9 = makeLongArrayFromTable(temp_dateExp_PersDataObject,"Time_Variables","RELVAR_ID");
		Long[] relVarIDList10 = makeLongArrayFromTable(temp_dateExp_PersDataObject,"Time_Agg_Vars","RELVAR_ID");
		Long[] relVarIDList11 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Decimal_Variables","RELVAR_ID");
		Long[] relVarIDList12 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Decimal_Agg_Vars","RELVAR_ID");
		Long[] relVarIDList13 = makeLongArrayFromTable(temp_stringExp_PersDataObject,"String_System_Variables","RELVAR_ID");
		Long[] relVarIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(relVarIDList1,relVarIDList2),relVarIDList3),relVarIDList4),relVarIDList5),relVarIDList6),relVarIDList7),relVarIDList8),relVarIDList9),relVarIDList10),relVarIDList11),relVarIDList12),relVarIDList13);

		// creating temp_relVars_Pers object for all the relVarIDs
		DataObject temp_relVars_PersDataObject = null;
		if(relVarIDList.length >0)
		{// fetching RelVar row
			// RelVar and WEL RelVar rows are fetched with the same ID list and merged into
			// separate fields.
			temp_relVars_PersDataObject = WELPersistenceUtil.getRelVar_Pers(relVarIDList);
			this.relVars_PersDataObject.merge(temp_relVars_PersDataObject);
			// fetching WELRelVar Row.
			DataObject temp_relVarsWEL_PersDataObject = WELPersistenceUtil.getRelVarWEL_Pers(relVarIDList);
			this.relVarsWEL_PersDataObject.merge(temp_relVarsWEL_PersDataObject);
		}
		// pathID from temp_Rel_Vars_Pers Obj.
		Long[] pathIDList = makeLongArrayFromTable(temp_relVars_PersDataObject,"Path_For_Relvar","PATH_ID");
		DataObject temp_userPath_PersDataObject = null;
		if(pathIDList.length>0)
		{
			// using this path ID get all the paths and add all the paths to 'userPath_PersDataObject'
			temp_userPath_PersDataObject = WELPersistenceUtil.getUserPath_Pers(pathIDList);
			userPath_PersDataObject.merge(temp_userPath_PersDataObject);
		}
		
		// get all the views for each relVar
		Long[] viewIDList = makeLongArrayFromTable(temp_relVars_PersDataObject,"Relvars_To_Views","VIEW_ID");
		DataObject temp_views_PersDataObject = null;
		if(viewIDList.length>0)
		{
			temp_views_PersDataObject = WELPersistenceUtil.getViews_Pers(viewIDList);
			views_PersDataObject.merge(temp_views_PersDataObject);
		}
		// derive the next 'relVarIDList' from Views
		Long[] nextRelVarIDList1 = makeLongArrayFromTable(temp_views_PersDataObject,"Selection_Operator","INPUT_RELVAR_ID");
		Long[] nextRelVarIDList2 = makeLongArrayFromTable(temp_views_PersDataObject,"Projection_Operator","INPUT_RELVAR_ID");
		Long[] nextRelVarIDList = mergeArray(nextRelVarIDList1,nextRelVarIDList2);
		if(nextRelVarIDList.length>0)
		{
			fetchViewsRecursively(nextRelVarIDList);
		}
		// getting the selection expressions of the views recursively
		Long[] nextBooleanExpID = makeLongArrayFromTable(temp_views_PersDataObject,"Selection_Operator","SELECTION_EXPRESSION_ID");
		if(nextBooleanExpID.length>0)
		{
			fetchExpressionsRecursively(nextBooleanExpID);
		}
		
		// fetching the pattern_IDList from boolean,numeric and String.
		Long[] patternID1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Boolean_Reg_Expr","PATTERN_EXPR_ID");
		Long[] patternID2 = makeLongArrayFromTable(temp_numericExp_PersDataObject,"Group_Count","PATTERN_EXPR_ID");
		makeLongArrayFromTable(temp_stringExp_PersDataObject,"Replace_Reg_Expr_Str","PATTERN_EXPR_ID");
		Long[] patternID4 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] patternID5 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] patternIDList = mergeArray(mergeArray(mergeArray(patternID1,patternID2),patternID4),patternID5);
		// creating a Dataobject for all the patterns...
		DataObject temp_PatternExpr_DataObject = null;
		if(patternIDList.length>0)
		{
			temp_PatternExpr_DataObject = fetchPatterns(patternIDList);
			this.patternExpr_PersDataObject.merge(temp_PatternExpr_DataObject);
		}		
		
		// fetching the expressions on both sides of Bool_Expr_Opr_Expr explicitly
		Long[] nullID1 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		Long[] nullID2 = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		Long[] nullIDList = mergeArray(nullID1,nullID2);
		DataObject temp_null_PersDataObject = null;

		if(nullIDList.length>0)
		{
			temp_null_PersDataObject = this.getAllExpressions(nullIDList);
			expression_PersDataObject.merge(temp_null_PersDataObject);
		}
		
		// getting extra params of expression inside String Expr,Numeric Expr and Time Expr objects
		fetchExpressionFromStringExpressions(temp_stringExp_PersDataObject);
		fetchExpressionFromNumericExpressions(temp_numericExp_PersDataObject);
		fetchExpressionFromTimeExpressions(temp_dateExp_PersDataObject);
		
		if(temp_listExp_PersDataObject != null)
		{
			fetchExpressionFromListExpressions(temp_listExp_PersDataObject);
		}	
		//fetch the dataobject expression id here and call the functions
		Long[] dataObjectExpIDList = makeLongArrayFromTable(temp_booleanExp_PersDataObject,"Bool_DO_Vars","DATAOBJ_EXPRESSION_ID");
		DataObject temp_dataObjectExp_PersDataObject = null;
		if(dataObjectExpIDList.length>0)
		{	
			temp_dataObjectExp_PersDataObject = getDataObjectExpressionRecursively(dataObjectExpIDList);
			doExpPersDataObject.merge(temp_dataObjectExp_PersDataObject);
		}
		// Receives null when no Bool_DO_Vars IDs were found, because the fetch above is skipped
		// then.
		fetchExpressionFromDataObjectExpressions(temp_dataObjectExp_PersDataObject);
	}

	/**
	 * Repeatedly fetches boolean expressions until no sub-expression reachable through the listed
	 * child columns is left out. Each round refetches the whole enlarged ID list, so the
	 * DataObject returned by the last round holds every row. Recursion depth grows by one per
	 * nesting level.
	 */
	private DataObject getBooleanExpressionRecursively(Long [] booleanExpID) throws DataAccessException
	{
		DataObject booleanExpDataObject = null;
		booleanExpDataObject = WELPersistenceUtil.getBooleanExp_Pers(booleanExpID);
		// starting to iterate to get other boolean expression ID's .
		Object[] booleanID = checkAndAppendID(booleanExpID,booleanExpDataObject,"Bool_Composed_Expr","LEFT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Composed_Expr","RIGHT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Neg_Expr","EXP_TO_BE_NEGATED");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Expr_Terms","TERM_EXP_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Expr_Opr_Expr","LEFT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Expr_Opr_Expr","RIGHT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Boolean_Bool_Comp_Bool","LEFT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Boolean_Bool_Comp_Bool","RIGHT_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Cond_Expr","CONDITIONAL_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Cond_Expr","TRUE_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Cond_Expr","FALSE_EXPRESSION_ID");
		booleanID = checkAndAppendID(booleanID,booleanExpDataObject,"Bool_Static_Function","BOOLEAN_EXPRESSION_ID");
		// The loop stops only when a round finds no new IDs, so it relies on checkAndAppendID
		// adding only IDs not already in the array. If it appended duplicates, the lengths would
		// never match and the recursion would not end. For example, start with [5] where 5
		// composes 7 and 8: this gives [5,7,8] and a second fetch. If 7 and 8 add nothing, then 3
		// == 3 and the method returns.
		if(booleanExpID.length==booleanID.length)
		{
			// no new IDs were found, so the recursion stops here
			return booleanExpDataObject;
		}
		// iterate again with the new IDs.
		Long[] booleanExpID2 = makeLongObj(booleanID);
		return getBooleanExpressionRecursively(booleanExpID2);
	}
	
	/*function to get all the expressions specified by list of Expression_IDs.
	can b given any list of expressionIDs..*/
	public DataObject getAllExpressions(Long[] expID)throws DataAccessException
	{
		// Accepts any mix of expression IDs and returns whatever getExpression_pers loads for
		// them, with no recursion into sub-expressions.
		DataObject expDataObject = null;
		expDataObject = WELPersistenceUtil.getExpression_pers(expID);
		return expDataObject;
	}
}
