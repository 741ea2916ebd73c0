package com.adventnet.appcreator.wel.gensrc;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

/**
 * Gathers, for one workflow template, the persisted rows reachable from its task templates, rules,
 * expressions, relvars, views and pattern expressions. Each step fetches a batch into a temporary
 * DataObject, merges that batch into the matching accumulating field, and reads the next IDs from
 * the batch.
 */
public class WorkFlowStructureImpl
{
	 /**
	  * Stays -1 until a template ID is assigned, and is boxed into a Long for the rule lookup.
	  */
	 private long wfTemplateID = -1;

	private DataObject taskTemplate_PersDataObject;
	private DataObject rule_PersDataObject;

	private DataObject expression_PersDataObject;
	private DataObject numericExp_PersDataObject;
	private DataObject stringExp_PersDataObject;
	private DataObject collExp_PersDataObject;
	private DataObject dateExp_PersDataObject;

	private DataObject relVars_PersDataObject;
	private DataObject relVarsWEL_PersDataObject;
	private DataObject userPath_PersDataObject;
	private DataObject views_PersDataObject;

	private DataObject listExpPersDataObject;
	private DataObject doExpPersDataObject;
	private DataObject mapExpPersDataObject;
	private DataObject xmlExpPersDataObject;

	// Pattern Expression related Data Objects
	private DataObject patternExpr_PersDataObject;
	private DataObject parentClass_PersDataObject;
	private DataObject charClass_PersDataObject;
	private DataObject userDef_CharClass_PersDataObject;
	private DataObject userDef_CharClassExpr_persDataObject;

	/**
	 * Starts as an empty array rather than null so that mergeArray can extend it on the first
	 * call. Only top-level boolean expression IDs are added here, not the nested IDs reached by
	 * recursion.
	 */
	private Long[] taskExpressionList = new Long[0];

	/**
	 * Fetches the Boolean Expressions of While Loops and of the Create, Iterate Row
	 * and Delete Row collection criteria of the task templates.
	 */
	private void fetchBooleanExpressionFromTaskTemplates() throws DataAccessException
	{
		Long[] booleanExpIDList = makeLongArrayFromTable(taskTemplate_PersDataObject, "While_Loop_Tasks", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_CollVars_Criteria", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList2 = makeLongArrayFromTable(taskTemplate_PersDataObject, "IterRow_Coll_Crit", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList3 = makeLongArrayFromTable(taskTemplate_PersDataObject, "DelRow_Coll_Criteria", "BOOLEAN_EXPRESSION_ID");

		// Merges in order: while loops, then the create, iterate-row and delete-row criteria.
		Long [] booleanExpressionIDList = mergeArray(mergeArray(mergeArray(booleanExpIDList,expressionIDList1),expressionIDList2),expressionIDList3);

		// Skips the merge and the fetch entirely when no task template carries a boolean
		// expression.
		if (booleanExpressionIDList.length>0)
		{
			taskExpressionList = mergeArray(taskExpressionList, booleanExpressionIDList);

			fetchExpressionsRecursively(booleanExpressionIDList);	
		}
	}
	
	/**
	 * Fetch the Rules of the workflow template
	 */
	private void fetchRulesToStatements() throws DataAccessException
	{
		rule_PersDataObject = WELPersistenceUtil.getRules_Pers(new Long(wfTemplateID));	
	}

	/**
	 * Fetches the Relvars of the Templates, Iterator, Print Task and Delete Row task templates
	 * along with their views.
	 */
	private void fetchInitialViews() throws DataAccessException
	{
		// From Templates To RelVars
		Long[] relVarIDList1 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Templates_To_Relvars", "RELVAR_ID");

		// From Iterator
		Long[] relVarIDList2 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Iterat_Task_Template", "RELVAR_ID");

		Long[] relVarIDList3 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Templates_To_Relvars", "RELVAR_ID");

		// From Print Task
		Long[] relVarIDList4 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Print_Task_Relvar", "RELVAR_ID");

		//From Delete Row
		Long[] relVarIDList6 = makeLongArrayFromTable( taskTemplate_PersDataObject, "Del_Row_Task_Template", "RELVAR_ID");

		Long[] relVarIDList = mergeArray(mergeArray(mergeArray(mergeArray(relVarIDList1,relVarIDList2), relVarIDList3),relVarIDList4),relVarIDList6);

		fetchViewsRecursively( relVarIDList);

	}

	/**
	 * Fetches the relvars, their paths and views, then recursively the input relvars
	 * and selection expressions of those views.
	 * @param relVarIDList Relvar IDs to fetch.
	 */
 	private void fetchViewsRecursively(Long[] relVarIDList ) throws DataAccessException
	{	
		// Stays null when the ID list is empty, and the path and view lookups below are then given
		// null.
		DataObject temp_relVars_PersDataObject = null;

		if( relVarIDList.length > 0 )
		{

			temp_relVars_PersDataObject = WELPersistenceUtil.getRelVar_Pers(relVarIDList);
			// Merges into the accumulated field, so that field must be non-null before this method
			// runs.
			relVars_PersDataObject.merge( temp_relVars_PersDataObject);

			DataObject temp_relVarsWEL_PersDataObject = WELPersistenceUtil.getRelVarWEL_Pers(relVarIDList);
			relVarsWEL_PersDataObject.merge( temp_relVarsWEL_PersDataObject);
		}


		// Paths and views are read from this batch only, so each level handles just the relvars
		// reached at that level and does not re-walk everything already merged.
		Long[] pathIDList = makeLongArrayFromTable( temp_relVars_PersDataObject, "Path_For_Relvar", "PATH_ID");		

		DataObject temp_userPath_PersDataObject = null;
		if( pathIDList.length > 0 )
		{
			temp_userPath_PersDataObject = WELPersistenceUtil.getUserPath_Pers(pathIDList);
			userPath_PersDataObject.merge(temp_userPath_PersDataObject);
		}

		Long[] viewIDList = makeLongArrayFromTable( temp_relVars_PersDataObject, "Relvars_To_Views", "VIEW_ID");
		DataObject temp_views_PersDataObject = null;
		if( viewIDList.length > 0 )
		{
			temp_views_PersDataObject = WELPersistenceUtil.getViews_Pers(viewIDList);
			views_PersDataObject.merge( temp_views_PersDataObject );
		}

		// Input relvars of both selection and projection views feed the next level. The recursion
		// stops only when a level's views name no further input relvars.
		Long[] nextRelVarIDList1 = makeLongArrayFromTable(temp_views_PersDataObject, "Selection_Operator", "INPUT_RELVAR_ID");
		Long[] nextRelVarIDList2 = makeLongArrayFromTable(temp_views_PersDataObject, "Projection_Operator", "INPUT_RELVAR_ID");
		
		Long[] nextRelVarIDList = mergeArray(nextRelVarIDList1,nextRelVarIDList2);

		if( nextRelVarIDList.length > 0 )
		{
			fetchViewsRecursively( nextRelVarIDList );
		}

		// Selection expressions are fetched after the relvar recursion returns, so the expressions
		// of deeper views are fetched before those of this level.
		Long[] nextBooleanExpID = makeLongArrayFromTable(temp_views_PersDataObject, "Selection_Operator", "SELECTION_EXPRESSION_ID");


		if( nextBooleanExpID.length > 0 )
		{
			fetchExpressionsRecursively( nextBooleanExpID );
		}

	}

	/**
	 * Fetch the boolean expressions of the rule statements and the expressions they refer to
	 * @param localRule_DataObject Rule DataObject
	 */
	private void fetchInitialExpressionsFromBoolean( DataObject localRule_DataObject ) throws DataAccessException
	{
		// Unlike the task-template path, this runs without a length check, so an empty list still
		// reaches fetchExpressionsRecursively.
		Long[] booleanExpIDList = makeLongArrayFromTable( localRule_DataObject, "Rules_To_Statements", "BOOLEAN_EXPRESSION_ID");

		taskExpressionList = mergeArray( taskExpressionList , booleanExpIDList );

		fetchExpressionsRecursively( booleanExpIDList );

		// Passes the whole accumulated expression field, not just the batch fetched above.
		fetchInitialExpressions(expression_PersDataObject);
	}


	/**
	 * Fetch the workflow expressions for the expression DataObject passed in the arguments
	 * @param localExp_DataObject Expression DataObject
	 */
	public void fetchInitialExpressions(DataObject localExp_DataObject) throws DataAccessException 
	{
		DataObject temp_numericExp_PersDataObject = null;
		DataObject temp_stringExp_PersDataObject = null;
		DataObject temp_dateExp_PersDataObject = null;
		
		// For collection objects
		DataObject temp_collExp_PersDataObject = null; // Collection Expression
		
		// For pattern expressions
		DataObject temp_patternExp_PersDataObject = null;
			
		DataObject temp_listExp_PersDataObject = null;
		DataObject temp_mapExp_PersDataObject = null;
		DataObject temp_xmlExp_PersDataObject = null;
		DataObject	temp_doExp_PersDataObject=null;

		Long[] booleanExpIDList = makeLongArrayFromTable(localExp_DataObject,"Expressions","EXPRESSION_ID");
		
		Long[] numericExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(numericExpIDList.length > 0)
		{
			temp_numericExp_PersDataObject = getNumericExpressionRecursively( numericExpIDList );
			numericExp_PersDataObject.merge( temp_numericExp_PersDataObject );
		}

		Long[] stringExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(stringExpIDList.length > 0)
		{
			temp_stringExp_PersDataObject = getStringExpressionRecursively( stringExpIDList );
			stringExp_PersDataObject.merge( temp_stringExp_PersDataObject );
		}

		Long[] dateExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(dateExpIDList.length > 0)
		{
			temp_dateExp_PersDataObject = getDateExpressionRecursively( dateExpIDList );
			dateExp_PersDataObject.merge( temp_dateExp_PersDataObject );
		}
				
		Long[] collExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(collExpIDList.length > 0)		
		{
			temp_collExp_PersDataObject = getCollExpressionRecursively( collExpIDList );
			collExp_PersDataObject.merge( temp_collExp_PersDataObject );
		}
			
		Long[] listExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(listExpIDList.length > 0)
		{
			temp_listExp_PersDataObject = getListExpressionRecursively( listExpIDList );
			listExpPersDataObject.merge( temp_listExp_PersDataObject );
		}

		Long[] doExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(doExpIDList.length > 0)
		{	
			temp_doExp_PersDataObject = getDataObjectExpressionRecursively( doExpIDList );
			doExpPersDataObject.merge( temp_doExp_PersDataObject );
		}

		Long[] mapExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(mapExpIDList.length >0)
		{
			temp_mapExp_PersDataObject = getMapExpressionRecursively( mapExpIDList );
			mapExpPersDataObject.merge( temp_mapExp_PersDataObject );
		}

		Long[] xmlExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(xmlExpIDList.length > 0)
		{
			temp_xmlExp_PersDataObject = getXmlExpressionRecursively( xmlExpIDList );
			xmlExpPersDataObject.merge( temp_xmlExp_PersDataObject );
		}

		Long[] patternExpIDList = makeLongArrayFromTable( localExp_DataObject, "Expressions", "EXPRESSION_ID");
		if(patternExpIDList.length > 0)
		{
			temp_patternExp_PersDataObject = fetchPatterns( patternExpIDList );
			patternExpr_PersDataObject.merge(temp_patternExp_PersDataObject);
		}

		// Any of these temp objects may still be null here when its ID list was empty.
		Long[] relVarIDList1 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Integral_Variables", "RELVAR_ID");
		Long[] relVarIDList2 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Integral_Agg_Vars", "RELVAR_ID");
		Long[] relVarIDList3 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Numeric_Rank_Vars", "RELVAR_ID");
		Long[] relVarIDList4 = makeLongArrayFromTable( temp_stringExp_PersDataObject, "String_Variables", "RELVAR_ID");
		Long[] relVarIDList5 = makeLongArrayFromTable( temp_dateExp_PersDataObject, "Time_Variables", "RELVAR_ID");
		Long[] relVarIDList6 = makeLongArrayFromTable( temp_dateExp_PersDataObject, "Time_Agg_Vars", "RELVAR_ID");
		Long[] relVarIDList7 = makeLongArrayFromTable( temp_patternExp_PersDataObject, "Pattern_Variables", "RELVAR_ID");
		Long[] relVarIDList8 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Decimal_Variables", "RELVAR_ID");
		Long[] relVarIDList9 = makeLongArrayFromTable( temp_numericExp_PersDataObject, "Decimal_Agg_Vars", "RELVAR_ID");
		Long[] relVarIDList10 = makeLongArrayFromTable(temp_numericExp_PersDataObject, "String_System_Variables", "RELVAR_ID");
		Long[] relVarIDList11 = makeLongArrayFromTable(temp_stringExp_PersDataObject, "String_System_Variables", "RELVAR_ID");

		Long[] relVarIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(relVarIDList1, relVarIDList2), relVarIDList3), relVarIDList4), relVarIDList5), relVarIDList6), relVarIDList7), relVarIDList8), relVarIDList9),relVarIDList10),relVarIDList11);

		// Relvars and their views are resolved before the nested sub-expressions below.
		if( relVarIDList.length > 0 )
		{			
			fetchViewsRecursively( relVarIDList );
		}
		
		if( temp_doExp_PersDataObject != null )
		{
			fetchExpressionFromDataObjectExpressions( temp_doExp_PersDataObject );
		}
		
		if( temp_stringExp_PersDataObject != null )
		{
			fetchExpressionFromStringExpressions( temp_stringExp_PersDataObject );
		}

		if( temp_numericExp_PersDataObject != null )
		{
			fetchExpressionFromNumericExpressions( temp_numericExp_PersDataObject );
		}
		
		
		if( temp_dateExp_PersDataObject != null )
		{
			fetchExpressionFromTimeExpressions( temp_dateExp_PersDataObject );
		}
		
		
		if( temp_collExp_PersDataObject != null )
		{
			fetchExpressionFromCollExpressions( temp_collExp_PersDataObject );
		}

		if( temp_listExp_PersDataObject != null )
		{
			fetchExpressionFromListExpressions( temp_listExp_PersDataObject );
		}

		if( temp_doExp_PersDataObject != null )
		{
			fetchExpressionFromDataObjectExpressions( temp_doExp_PersDataObject );	
		}

		if( temp_mapExp_PersDataObject != null )
		{
			fetchExpressionFromMapExpressions( temp_mapExp_PersDataObject );
		}

		if( temp_xmlExp_PersDataObject != null )
		{
			fetchExpressionFromXmlExpressions( temp_xmlExp_PersDataObject );
		}
		
		// Boolean expressions are handled last, after every typed sub-expression.
		if( booleanExpIDList.length > 0 )
		{
			fetchExpressionsRecursively( booleanExpIDList );
		}
	}	


	/**
	 * Returns only the pattern batch, which the caller merges. The parent-class rows are merged
	 * into their fields as a side effect. The parent ID list is passed on without an empty check.
	 */
	private DataObject fetchPatterns( Long[] patternExprIDList ) throws DataAccessException
	{
		DataObject temp_PatternExpr_PersDataObject = WELPersistenceUtil.getPatternExpression_Pers(patternExprIDList);

		Long[] parentExpIDList = makeLongArrayFromTable( temp_PatternExpr_PersDataObject, "Pattern_To_Char_Expr", "PARENT_EXPR_ID");

		fetchParentClassExpressionsRecursively( parentExpIDList );

		return temp_PatternExpr_PersDataObject;
	}

	/**
	 * Fetches character classes before descending into the left and right operands. The recursion
	 * stops when a level has no operand IDs.
	 */
	private void fetchParentClassExpressionsRecursively( Long[] parentExprIDList ) throws DataAccessException
	{
		DataObject temp_ParentClass_PersDataObject = WELPersistenceUtil.getParentClass_Pers( parentExprIDList );
		parentClass_PersDataObject.merge(temp_ParentClass_PersDataObject);

		Long[] exprOprExprID1 = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "LEFT_PATTERN_EXPR_ID");
		Long[] exprOprExprID2 = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "RIGHT_PATTERN_EXPR_ID");

		Long[] exprOprExprList = mergeArray( exprOprExprID1, exprOprExprID2 );

		Long[] charClassIDList = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Par_Char_Class_Expr", "CHAR_CLASS_EXPR_ID");

		// Called even when the list is empty.
		fetchCharachterClassExpressions( charClassIDList );

		if( exprOprExprList.length > 0 )
		{
			fetchParentClassExpressionsRecursively( exprOprExprList );
		}
	}

	/**
	 * Same walk as fetchParentClassExpressionsRecursively, but it descends into the operands
	 * before fetching this level's character classes.
	 */
	private void fetchParentClassExpressions( Long[] parentExprIDList ) throws DataAccessException
	{
		DataObject temp_ParentClass_PersDataObject = WELPersistenceUtil.getParentClass_Pers( parentExprIDList );
		parentClass_PersDataObject.merge(temp_ParentClass_PersDataObject);

		Long[] exprOprExprID1 = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "LEFT_PATTERN_EXPR_ID");
		Long[] exprOprExprID2 = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Class_Expr_Opr_Expr", "RIGHT_PATTERN_EXPR_ID");

		Long[] exprOprExprList = mergeArray( exprOprExprID1, exprOprExprID2 );

		if( exprOprExprList.length > 0 )
		{
			fetchParentClassExpressions( exprOprExprList );
		}
		
		Long[] charClassIDList = makeLongArrayFromTable( temp_ParentClass_PersDataObject, "Par_Char_Class_Expr", "CHAR_CLASS_EXPR_ID");

		fetchCharachterClassExpressions( charClassIDList );
	}

	/**
	 * First link of a mutually recursive chain: character class, then user-defined class, then
	 * user-defined class expression, which leads back to either of the first two.
	 */
	private void fetchCharachterClassExpressions( Long[] charClassExpIDList ) throws DataAccessException 
	{
		DataObject temp_CharClass_PersDataObject = WELPersistenceUtil.getCharachterClass_Pers( charClassExpIDList );
		charClass_PersDataObject.merge(temp_CharClass_PersDataObject);

		Long[] userDefCharClassIDList = makeLongArrayFromTable( temp_CharClass_PersDataObject, "User_Def_Char_Class", "CHAR_CLASS_EXPR_ID");

		// Called without an empty check.
		fetchUserDefinedCharClass( userDefCharClassIDList ); 
	}

	private void fetchUserDefinedCharClass( Long[] userDefCharClassIDList ) throws DataAccessException
	{
		DataObject temp_userDef_CharClass_PersDataObject = WELPersistenceUtil.getUserDefinedCharClass_Pers( userDefCharClassIDList );
		userDef_CharClass_PersDataObject.merge(temp_userDef_CharClass_PersDataObject);

		Long[] userDefCharClassExpIDList = makeLongArrayFromTable(temp_userDef_CharClass_PersDataObject , "Udef_Char_Cls_Expr", "CHAR_CLASS_EXPR_ID");
		// Called without an empty check.
		fetchUserDefinedCharClassExpr( userDefCharClassExpIDList );
	}

	/**
	 * Range operands go back to fetchUserDefinedCharClass and operator operands go back to
	 * fetchCharachterClassExpressions. These two length checks are the only places where the chain
	 * can stop.
	 */
	private void fetchUserDefinedCharClassExpr( Long[] userDefCharClassIDList ) throws DataAccessException
	{
		DataObject temp_UserDef_CharClassExpr_PersDataObject = WELPersistenceUtil.getUserDefinedCharClassExpr_Pers( userDefCharClassIDList );
		userDef_CharClassExpr_persDataObject.merge(temp_UserDef_CharClassExpr_PersDataObject);

		Long [] charClassExpID1 = makeLongArrayFromTable( temp_UserDef_CharClassExpr_PersDataObject, "Udef_Expr_Opr_Expr", "LEFT_CLASS_EXPR_ID");
		Long [] charClassExpID2 = makeLongArrayFromTable( temp_UserDef_CharClassExpr_PersDataObject, "Udef_Expr_Opr_Expr", "RIGHT_CLASS_EXPR_ID");

		Long [] charClassExpIDList = mergeArray(charClassExpID1, charClassExpID2);

		Long [] rangeClassExpID1 = makeLongArrayFromTable( temp_UserDef_CharClassExpr_PersDataObject, "Udef_Class_Range", "LEFT_CLASS_EXPR_ID");
		Long [] rangeClassExpID2 = makeLongArrayFromTable( temp_UserDef_CharClassExpr_PersDataObject, "Udef_Class_Range", "RIGHT_CLASS_EXPR_ID");

		Long [] rangeClassExpIDList = mergeArray(rangeClassExpID1, rangeClassExpID2 );

		// Ranges are followed before operator operands.
		if( rangeClassExpIDList.length > 0 )
		{
			fetchUserDefinedCharClass( rangeClassExpIDList );
		}

		if( charClassExpIDList.length > 0 )
		{
			fetchCharachterClassExpressions(charClassExpIDList);
		}
	}

}
