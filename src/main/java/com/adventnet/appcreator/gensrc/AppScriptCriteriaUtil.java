package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.workengine.parser.util.BuiltInFunctions;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Holder of static rendering helpers with no instance state. Callers start at formCriteria or at
 * one of the getViews methods and pass in the WorkFlowStructureImpl that the lookups read.
 */
public class AppScriptCriteriaUtil {

	private static Logger logger = Logger.getLogger(AppScriptCriteriaUtil.class.getName());

	/**
	 * Renders one boolean expression row as criteria text by switching on the personality wfStruct
	 * assigns to its BOOLEAN_EXPRESSION_ID. isVerbose selects long or concise naming, and
	 * varTableName is the table whose columns may appear without a table prefix. superDOName
	 * together with symbolAlias switches column names to aliases. returnInfoHash is read for
	 * "parentType" and written with "type", while symbolNameHash is only forwarded. Cases 13, 16
	 * and 705 recurse with fresh hashtables, so nested results cannot overwrite the caller's
	 * entries.
	 */
	public static String formCriteria(Row booleanExpressionRow,WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String varTableName,Hashtable returnInfoHash,String superDOName,SymbolAliasImpl symbolAlias) throws Exception
	{
		Long booleanExpressionID = null; 
		
		booleanExpressionID = (Long) booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID");

		// Storing the personality before the switch lets a caller see which kind of expression was
		// rendered. Case 16 uses this to tell a plain boolean variable (personality 1) from any
		// other operand.
		int selectedExpression = wfStruct.getBooleanPersonality(booleanExpressionID);
		returnInfoHash.put("type",new Integer(selectedExpression));

		switch(selectedExpression)
		{
			case 1:
			{
				String postFix = "";
				// getViews sets parentType to -1 for a projection's selection, and only then is a
				// bare boolean column completed to a comparison. Example: column ACTIVE on the
				// current table renders as "ACTIVE == true", and without parentType simply as
				// "ACTIVE".
				if(returnInfoHash.get("parentType")!=null && ((Integer)returnInfoHash.get("parentType")).intValue()==-1)
				{
					postFix = " == true";
				}
				// The personality-specific row for this expression holds both the relvar and the
				// column name used below.
				Row btv = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Boolean_Variables");
				Long relVarID = (Long) btv.get("RELVAR_ID");

				// Only relvar personality 36 is mapped to a table here, through Relvars_To_Tables.
				// For any other personality booleanTableName stays null, and the equals calls
				// below need a table name, so this case expects a table-backed relvar.
				int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
				String booleanTableName = null;

				switch(relVarPersonality) {
					case 36 : 
						Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
						booleanTableName = (String) relVarToTable.get("TABLE_NAME");
						break;
					default : 
				}
				String columnName = (String)btv.get("ATTRIBUTE_NAME");
				// The context prefix from GenerationUtil is glued straight onto the table name.
				// Example: with an empty prefix, table Orders and column Paid give "Orders.Paid";
				// when Orders equals varTableName the bare "Paid" is used instead.
				String contextType = GenerationUtil.getContextInfo(wfStruct,relVarID);
				String tableColName = contextType+booleanTableName+"."+columnName;
				// Verbose output does not use aliases; it only drops the table prefix for columns
				// of varTableName.
				if(isVerbose)
				{
					if(booleanTableName.equals(varTableName)) {
						return columnName+postFix;
					}
					else
					{
						return tableColName+postFix;
					}
				}
				else
				{
					if(superDOName!=null)
					{
						// With superDOName set, the alias found along the relvar's path replaces
						// the column name and is HTML-encoded. This return omits postFix, so an
						// aliased boolean column is not followed by " == true".
						return IAMEncoder.encodeHTML(symbolAlias.getSymbolNameFromNView(superDOName,booleanTableName,columnName,getPathObject(wfStruct, relVarID)));
					}
					if(booleanTableName.equals(varTableName)) {
						return columnName+postFix;
					}
					else
					{
						return tableColName+postFix;
					}
				}
			}
			// Numeric expression compared with a Long constant. The numeric personality of the
			// left expression picks the integral or decimal branch in getCriteriaForLongString.
			case 5:
			{
				Row bncc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Num_Comp_Const");
				Long numericExpID = (Long) bncc.get("LEFT_EXPRESSION_ID");
				Long constant = (Long) bncc.get("CONSTANT");
				Integer operator = (Integer) bncc.get("OPERATOR");

				int intSelectedExpression = wfStruct.getNumericPersonality(numericExpID);
				String ct = getCriteriaForLongString(intSelectedExpression,numericExpID,constant,operator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);

				return ct;
			}
			// Two numeric expressions. getCriteriaForLongsString decides for each side whether it
			// is a query column or an expression rendered by AppScriptRuleEvaluator.
			case 6:
			{
				Row bnce = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Expr_Comp_Expr");
				Long leftExpID = (Long) bnce.get("LEFT_EXPRESSION_ID");

				Long rightExpID = (Long)bnce.get("RIGHT_EXPRESSION_ID");

				Integer numOperator = (Integer)bnce.get("OPERATOR");

				int leftNumPersonality = wfStruct.getNumericPersonality(leftExpID);

				int rightNumPersonality = wfStruct.getNumericPersonality(rightExpID);

				return getCriteriaForLongsString(leftNumPersonality,rightNumPersonality,leftExpID,rightExpID,numOperator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
			}
			// String expression compared with a string constant, which getCriteriaForString
			// quotes.
			case 7:
			{
				Row bsoc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Str_Comp_Const");
				Long stringExpID = (Long) bsoc.get("LEFT_EXPRESSION_ID");
				String strConstant = (String)bsoc.get("CONSTANT");
				Integer strOperator = (Integer) bsoc.get("OPERATOR");

				int selecExpression = wfStruct.getStringPersonality(stringExpID);
				String strCt = getCriteriaForString(selecExpression,stringExpID,strConstant,strOperator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);

				return strCt;
			}
			case 8:
			{
				Row bsos = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Str_Comp_Str");
				Long leftStringExpID = (Long) bsos.get("LEFT_EXPRESSION_ID");

				Long rightStringExpID = (Long)bsos.get("RIGHT_EXPRESSION_ID");

				Integer stringOperator = (Integer)bsos.get("OPERATOR");

				int leftStringPersonality = wfStruct.getStringPersonality(leftStringExpID);

				int rightStringPersonality = wfStruct.getStringPersonality(rightStringExpID);

				return getCriteriaForStrings(leftStringPersonality,rightStringPersonality,leftStringExpID,rightStringExpID,stringOperator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
			}
			// The constant is stored on the left here, but the same helper as in case 7 is used,
			// so the expression is still written first. Operators such as 18 or 21 are therefore
			// rendered with the expression as receiver and the constant as argument.
			case 9:
			{
				Row bcos = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Const_Comp_Str");
				Long stringExpID2 = (Long) bcos.get("RIGHT_EXPRESSION_ID");
				String strConstant2 = (String)bcos.get("CONSTANT");
				Integer strOperator2 = (Integer) bcos.get("OPERATOR");

				int selecExpression2 = wfStruct.getStringPersonality(stringExpID2);
				String strCt2 = getCriteriaForString(selecExpression2,stringExpID2,strConstant2,strOperator2,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);

				return strCt2;
			}
			// Two date expressions. Both personalities come from getDatePersonality, and
			// getCriteriaForDateString resolves each side.
			case 10:
			{
				Row bnceRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_Time");
				Long leftExpID1 = (Long) bnceRow.get("LEFT_TIME_EXPRESSION_ID");

				Long rightExpID1 = (Long)bnceRow.get("RIGHT_TIME_EXPRESSION_ID");

				Integer numOperator1 = (Integer)bnceRow.get("OPERATOR");

				int leftNumPersonality1 = wfStruct.getDatePersonality(leftExpID1);

				int rightNumPersonality1 = wfStruct.getDatePersonality(rightExpID1);

				return getCriteriaForDateString(leftNumPersonality1,rightNumPersonality1,leftExpID1,rightExpID1,numOperator1,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
			}
			// Date-time expression against a stored Timestamp constant. The time-zone conversion
			// runs only when WorkEngineUtil.isDateTime accepts the value; other constants reach
			// getCriteriaForDate unchanged.
			case 110:
			{
				Row bnceRow1 = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_Const");
				Long leftExpID2 = (Long) bnceRow1.get("LEFT_TIME_EXPRESSION_ID");
				Timestamp dateConstant = (Timestamp) bnceRow1.get("CONSTANT");
				// convert the date-time constant with the application's time zone
				if(WorkEngineUtil.isDateTime(dateConstant)){
					// The client object is built from the creator mapper's application ID, with
					// its two other arguments null.
					ClientInterfaceImpl clientObject = new ClientInterfaceImpl(wfStruct.getCreatorMapper().getAppID(),null,null);
					dateConstant = (Timestamp)clientObject.getConvertedTimeZone(dateConstant, false);
				}
				Integer numOperator2 = (Integer)bnceRow1.get("OPERATOR");
				int selectExpression = wfStruct.getDatePersonality(leftExpID2);
				return getCriteriaForDate(selectExpression,leftExpID2,dateConstant,numOperator2,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
			}
			// Negation. The inner expression is rendered with its own hashtable, and the type it
			// records picks the form. Example: a boolean variable Paid gives "Paid == false",
			// while an inner comparison text C gives "!C".
			case 16:
			{
				Row bne = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Neg_Expr");
				Hashtable getInfoHash = new Hashtable();
				Long expressionID = (Long)bne.get("EXP_TO_BE_NEGATED");
				Row boolExpressionRow = wfStruct.getBooleanExpressions(expressionID);
				String val = formCriteria(boolExpressionRow,wfStruct,isVerbose,symbolNameHash,varTableName,getInfoHash,superDOName,symbolAlias);
				if(((Integer)getInfoHash.get("type")).intValue()==1)
				{
					return val+" == false";
				}
				else
				{
					return "!"+val;
				}
			}
			// Composition of two boolean expressions. Each side recurses with an empty hashtable,
			// so no parentType reaches it and boolean variables stay bare. Operator 21 yields "(L
			// && R)", 22 yields "(L || R)", and any other operator returns the empty string.
			case 13:
			{
				Row ce = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Composed_Expr");

				Long leftExpressionID = (Long) ce.get("LEFT_EXPRESSION_ID");
				int compOperator = ((Integer) ce.get("OPERATOR")).intValue();
				Long rightExpressionID = (Long) ce.get("RIGHT_EXPRESSION_ID");

				Row leftExpressionRow = wfStruct.getBooleanExpressions(leftExpressionID);
				Row rightExpressionRow = wfStruct.getBooleanExpressions(rightExpressionID);

				String leftString = formCriteria(leftExpressionRow,wfStruct,isVerbose,symbolNameHash,varTableName,new Hashtable(),superDOName,symbolAlias);
				String rightString = formCriteria(rightExpressionRow,wfStruct,isVerbose,symbolNameHash,varTableName,new Hashtable(),superDOName,symbolAlias);
				String newString = "";
				if(compOperator == 21)
				{
					newString = "("+leftString+" && "+rightString+")";
				}
				if(compOperator == 22)
				{
					newString = "("+leftString+" || "+rightString+")";
				}
				return newString;
			}
			// Boolean constant row; the stored value's toString is returned as it is.
			case 63:
			{
				Row bnec = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Constants");
				return bnec.get("BOOLEAN_CONSTANT").toString();
			}
			// Works like case 110 but for a date-time constant column. Here the time-zone
			// conversion is unconditional, and isTimeGenerate is passed as true, which
			// getCriteriaForDate forwards to WorkEngineUtil.getDateString.
			case 704:
			{
				Row bnceRow2Time = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_TimeConst");
				Long leftExpID2Time = (Long) bnceRow2Time.get("LEFT_TIME_EXPRESSION_ID");
				Timestamp dateConstantTime = (Timestamp) bnceRow2Time.get("DATE_TIME_CONSTANT");
				// convert the date-time constant with the application's time zone
				ClientInterfaceImpl clientObject = new ClientInterfaceImpl(wfStruct.getCreatorMapper().getAppID(),null,null);
				dateConstantTime = (Timestamp)clientObject.getConvertedTimeZone(dateConstantTime, false);
				Integer numOperator2Time = (Integer)bnceRow2Time.get("OPERATOR");
				int selectExpressionTime = wfStruct.getDatePersonality(leftExpID2Time);
				return getCriteriaForDate(selectExpressionTime,leftExpID2Time,dateConstantTime,numOperator2Time,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias,true);
			}
			case 220://Decimals
			{
				Row bnccDecimals = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Num_Comp_Decimal");
				Long numericExpIDDecimals = (Long) bnccDecimals.get("LEFT_EXPRESSION_ID");
				Double constantDecimal = (Double) bnccDecimals.get("CONSTANT");
				// The Double goes through its string form into BigDecimal and is printed plainly,
				// so exponent notation does not reach the script. Example: 1.0E-5 becomes
				// "0.000010" and 1.5E10 becomes "15000000000".
				Object constantStr =  new BigDecimal(String.valueOf(constantDecimal)).toPlainString();
				Integer operatorDecimals = (Integer) bnccDecimals.get("OPERATOR");

				int intSelectedExpressionDecimals = wfStruct.getNumericPersonality(numericExpIDDecimals);
				String ctDecimals = getCriteriaForLongString(intSelectedExpressionDecimals,numericExpIDDecimals,constantStr,operatorDecimals,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);

				return ctDecimals;
			}
			// Expression compared with another expression through an operator. The right side is
			// rendered first and then handled as constant text by getExpressionString, which
			// dispatches on the left expression's personality.
			case 226:
			{
				Row bnoc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Expr_Opr_Expr");
				Long expID1 = (Long) bnoc.get("LEFT_EXPRESSION_ID");
				Long expID2 = (Long) bnoc.get("RIGHT_EXPRESSION_ID");
				int operator = (Integer)bnoc.get("OPERATOR");

				//get right expression of template script
				String constant = AppScriptRuleEvaluator.getExpressionString(wfStruct,expID2,isVerbose,symbolNameHash,null);
				return getExpressionString(expID1,constant,operator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
			}
			// String function. When the parameter list has a row with SEQUENCE_ID 0, that row's
			// expression becomes the right operand of a two-string comparison using this row's
			// OPERATOR.
			case 302://String Functions
			{
				String returnExpr = "";
				Row boolStrFunc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_String_Function");
				Long leftExprID = (Long)boolStrFunc.get("INPUT_EXPRESSION_ID");
				int constantOperator = (int)boolStrFunc.get("OPERATOR");

				Long parameterID = (Long)boolStrFunc.get("PARAMETER_ID");
				DataObject wfParameterObject = wfStruct.getParameterObject(parameterID);
				Row paramRow = wfParameterObject.getRow("Parameter_List_Values",new Criteria(new Column("Parameter_List_Values","SEQUENCE_ID"),0,0));
				if(paramRow != null)
				{
					Long rightExprID = (Long) paramRow.get("EXPRESSION_ID");
					Integer strOperator = (Integer) boolStrFunc.get("OPERATOR");
					int leftExprPersonality = wfStruct.getStringPersonality(leftExprID);
					int rightExprPersonality = wfStruct.getStringPersonality(rightExprID);
					returnExpr = getCriteriaForStrings(leftExprPersonality,rightExprPersonality,leftExprID,rightExprID,strOperator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
				}
				else
				{
					// An empty list is kept when parameterID is null, so the call is rendered with
					// empty parentheses.
					List parameterList = new ArrayList();
					if(parameterID != null){
						parameterList = TaskManagerImpl.getParameterList(parameterID,wfStruct,isVerbose,symbolNameHash,varTableName);
					}
					// Without a sequence-0 parameter, the call is written as "(" + returnExpr +
					// ")." + operator name + "(" followed by the rendered parameter list.
					// returnExpr holds the rendered input expression at this point.
					returnExpr = AppScriptRuleEvaluator.getStringExpression(leftExprID,wfStruct,isVerbose,symbolNameHash,null);
					returnExpr = "("+returnExpr+")."+OperatorConstants.getOperatorString(constantOperator)+"(";
					// Parameters are joined with commas and no trailing comma. Example: input
					// expression E, operator text F and parameters ["a", "b"] give "(E).F(a,b)".
					for(int paramInd=0;paramInd<parameterList.size();paramInd++)
					{
						returnExpr+=parameterList.get(paramInd);
						returnExpr = paramInd<parameterList.size()-1 ? returnExpr+"," : returnExpr;
					}
					returnExpr+=")";
				}
				return returnExpr;
			}
			// Static function. Operators that OperatorConstants knows as criteria operators render
			// a relative-date phrase from a field and a count. All other operators go to the else
			// branch, which compares the first one or two parameters.
			case 331:
			{
				Row boolExpr = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Static_Function");
				int operator1 = (int)boolExpr.get("OPERATOR");
				Long parameterID1 = (Long)boolExpr.get("PARAMETER_ID");
				String returnExpr1 = null;
				String field = "";
				String count = "";
				if(OperatorConstants.containsCriteriaOperator(operator1)){
					// The operator text is split on single spaces and its first two words are
					// used, so it must hold at least two words.
					String[] operatorVal = OperatorConstants.getCriteriaOperator(operator1).split(" ");
					if(parameterID1 !=null){
						Long fieldExprID = null;
						Long countExprID = null;
						int countPersonality = 0;
						DataObject wfParameterObject = wfStruct.getParameterObject(parameterID1);

						Column fieldCol = new Column("Parameter_List_Values","SEQUENCE_ID");
						Criteria fieldCt = new Criteria(fieldCol,0,0);
						Row fieldRow = wfParameterObject.getRow("Parameter_List_Values",fieldCt);
						// Parameter 0 is the date field and parameter 1 the count. If parameter 0
						// is missing, both stay empty; a missing parameter 1 leaves only count
						// empty.
						if(fieldRow != null){
							Object expIDObj = (Object)fieldRow.get("EXPRESSION_ID");
							fieldExprID = (Long)expIDObj;
							int fieldPersonality = wfStruct.getDatePersonality(fieldExprID);

							Column countCol = new Column("Parameter_List_Values","SEQUENCE_ID");
							Criteria countCt = new Criteria(countCol,1,0);
							Row countRow = wfParameterObject.getRow("Parameter_List_Values",countCt);
							if(countRow != null){
								Object countExpIDObj = (Object)countRow.get("EXPRESSION_ID");
								countExprID = (Long)countExpIDObj;
								countPersonality = wfStruct.getExpressionPersonality(countExprID);
								count = AppScriptRuleEvaluator.getNumericExpression(countExprID,wfStruct,isVerbose,symbolNameHash,varTableName);
							}

							// getLeftAttrVal is called with isRightExprPartOfQuery false, so no
							// context prefix is added to the field name.
							field = getLeftAttrVal(fieldPersonality,fieldExprID,false,wfStruct,isVerbose,varTableName,superDOName,symbolAlias);

						}
					}
					// The added-time column is dropped from the phrase entirely. Any other field,
					// including an empty one, gets " in " appended.
					if(DataModelConstants.COLUMN_ADDEDTIME.equals(field)){
						field = "";
					}else{
						field += " in ";
					}
					// Ago operators put the count before both words, and other operators put it
					// between them. Example: operator text "W1 W2", field Due and count 3 give
					// "Due in 3 W1 W2" for an ago operator and "Due in W1 3 W2" otherwise.
					if(isAgo(operator1)){
						returnExpr1 = field+count+" "+operatorVal[0]+" "+operatorVal[1];
					}else{
						returnExpr1 = field+operatorVal[0]+" "+count+" "+operatorVal[1];
					}
					
					return returnExpr1;
				}
				else
				{
					// Non-criteria operator. With a single parameter, the expression type picks a
					// single-operand helper, which is called with a null constant. With a second
					// parameter, both are compared as strings.
					DataObject wfParameterObject = wfStruct.getParameterObject(parameterID1);
					Column fieldParam = new Column("Parameter_List_Values","SEQUENCE_ID");
					Criteria fieldCt = new Criteria(fieldParam,0,0);
					Row fieldRow = wfParameterObject.getRow("Parameter_List_Values",fieldCt);

					Column secParam = new Column("Parameter_List_Values","SEQUENCE_ID");
					Criteria paramCt = new Criteria(secParam,1,0);
					Row paramRow = wfParameterObject.getRow("Parameter_List_Values",paramCt);

					String strCt = null;
					if(paramRow == null){
						Long ExpID = (Long)fieldRow.get("EXPRESSION_ID");
						// Reassigning selectedExpression here does not change the type already
						// stored in returnInfoHash at the top of the method.
						selectedExpression = wfStruct.getExpressionPersonality(ExpID);
						// Only personalities 33, 34 and 351 are handled; any other leaves strCt
						// null, and null is returned.
						switch(selectedExpression)
						{
							case 33://string
								int strPers = wfStruct.getStringPersonality(ExpID);
								strCt = getCriteriaForString(strPers,ExpID,null,operator1,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
								break;

							case 34://numeric
								int numPers = wfStruct.getNumericPersonality(ExpID);
								strCt = getCriteriaForLongString(numPers,ExpID,null,operator1,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
								break;
							case 351://datetime
								int timePers = wfStruct.getDatePersonality(ExpID);
								strCt = getCriteriaForDate(timePers,ExpID,null,operator1,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
								break;
						}
					}
					else
					{
						// Both parameters are read through getStringPersonality and passed to
						// getCriteriaForStrings with this function's operator.
						Long leftStringExpID1 = (Long) fieldRow.get("EXPRESSION_ID");
						int leftStringPersonality1 = wfStruct.getStringPersonality(leftStringExpID1);
						Long rightStringExpID1 = (Long) paramRow.get("EXPRESSION_ID");
						int rightStringPersonality1 = wfStruct.getStringPersonality(rightStringExpID1);
						
						strCt = getCriteriaForStrings(leftStringPersonality1,rightStringPersonality1,leftStringExpID1,rightStringExpID1,operator1,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
					}
					return strCt;
				}
			}
			// Date-only constant. The stored Date is turned into a Timestamp (null stays null),
			// with no time-zone conversion, and isTimeGenerate keeps its default of false.
			case 703:
			{
				Row bnceRow2Date = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_DateConst");
				Long leftExpID2Date = (Long) bnceRow2Date.get("LEFT_TIME_EXPRESSION_ID");
				Timestamp dateConstant2 = getTimestamp((java.util.Date) bnceRow2Date.get("DATE_CONSTANT"));
				Integer numOperator2Date = (Integer)bnceRow2Date.get("OPERATOR");
				int selectExpressionDate = wfStruct.getDatePersonality(leftExpID2Date);
				return getCriteriaForDate(selectExpressionDate,leftExpID2Date,dateConstant2,numOperator2Date,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
			}
			// Boolean compared with boolean. The left side recurses through formCriteria, while
			// the right side is rendered by AppScriptRuleEvaluator.evaluateRule. Operator 15 gives
			// ==, 16 gives !=, and any other operator an empty string.
			case 705://Boolean Comparison
			{
				Row boolCompRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Boolean_Bool_Comp_Bool");
				Long leftExprID1 = (Long) boolCompRow.get("LEFT_EXPRESSION_ID");
				Long rightExprID1 = (Long) boolCompRow.get("RIGHT_EXPRESSION_ID");
				int operator2 = (int)boolCompRow.get("OPERATOR");
				Row leftExprRow = wfStruct.getBooleanExpressions(leftExprID1);
				Row rightExprRow = wfStruct.getBooleanExpressions(rightExprID1);
				String leftStr = formCriteria(leftExprRow,wfStruct,isVerbose,symbolNameHash,varTableName,new Hashtable(),superDOName,symbolAlias);
				String rightStr =  AppScriptRuleEvaluator.evaluateRule(rightExprID1,wfStruct,isVerbose,symbolNameHash,null);
				String returnStr = "";
				switch(operator2)
				{
				case 15:
					returnStr = leftStr+" == "+rightStr;
					break;

				case 16:
					returnStr = leftStr+" != "+rightStr;
					break;
				default:
					returnStr = "";
				}
				return returnStr;
			}
			// List membership. A Parameter_List_Values row, taken without any SEQUENCE_ID filter,
			// supplies the element expression, and the rendered list text is passed to the helpers
			// as the constant.
			case 1204://Boolean List Functions
			{
				Row boolListRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_List_Functions");
				int listOperator = (int)boolListRow.get("OPERATOR");
				Long parameterID2 = (Long)boolListRow.get("PARAMETER_ID");
				Long listExpressionID = (Long)boolListRow.get("LIST_EXPRESSION_ID");
				DataObject wfParameterObject1 = wfStruct.getParameterObject(parameterID2);
				Row paramList1 = wfParameterObject1.getRow("Parameter_List_Values");
				Long expID = (Long)paramList1.get("EXPRESSION_ID");
				String listStr =  AppScriptRuleEvaluator.getListExpression(listExpressionID,wfStruct,isVerbose,symbolNameHash,"");
				int expPersonality = wfStruct.getExpressionPersonality(expID);
				switch(expPersonality)
				{
				case 32://Boolean variables
					Row localBoolExpressionRow = wfStruct.getBooleanExpressions(expID);
					// This recursion passes the caller's returnInfoHash, so after it returns the
					// hash holds the nested expression's type instead of 1204.
					String expStr = AppScriptCriteriaUtil.formCriteria(localBoolExpressionRow,wfStruct, isVerbose, symbolNameHash, varTableName, returnInfoHash, superDOName, symbolAlias);
					switch(listOperator){
					case 1308:
						return expStr+" in "+listStr;
						
					case 1309:
						return expStr+" not in "+listStr;
						
					default:
						// Unrecognised list operators, and element types without a case, yield the
						// string "null" rather than a null reference.
						return "null";
					}
				case 33://string variables
					int strSelectedExpression = wfStruct.getStringPersonality(expID);
						// For string, numeric and date elements the helpers map 1308 and 1309 to
						// "in" and "not in" and use the list text unquoted.
						return getCriteriaForString(strSelectedExpression,expID,listStr,listOperator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
				
				case 34://numeric variables
					int intSelectedExpression = wfStruct.getNumericPersonality(expID);
					return getCriteriaForLongString(intSelectedExpression,expID,listStr,listOperator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
					
	
				case 351://datetime variables
					int dateSelectedExpression = wfStruct.getDatePersonality(expID);
					return getCriteriaForDate(dateSelectedExpression,expID,listStr,listOperator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
				default:
					return "null";
				}
			}
		}
		// Reached only for personalities without a case; those return null.
		return null;
	}
	
	/**
	 * True when the operator is one of the values of BuiltInFunctions.agoOpr. The int is boxed to
	 * an Integer for containsValue, so the map's values must be Integers to match.
	 */
	private static boolean isAgo(int operator){
		if(BuiltInFunctions.agoOpr.containsValue(operator)){
			return true;
		}
		return false;
	}
	
	/**
	 * Renders a numeric variable against a constant, for integral (18) and decimal (214)
	 * personalities. The constant may be a Long, a plain decimal string, a rendered list or
	 * expression text, and it is concatenated as given. Unmatched operators give "" and unmatched
	 * personalities give null.
	 */
	private static String getCriteriaForLongString(int selectedExpression,Long numericExpID,Object constant,Integer operator,WorkFlowStructureImpl wfStruct,boolean isVerbose, HashMap symbolNameHash, String varTableName,String superDOName,SymbolAliasImpl symbolAlias) throws Exception
	{
		switch(selectedExpression)
		{
			case 18://INTEGRAL
				Row ntv = wfStruct.getSpecificNumericExpression(numericExpID, "Integral_Variables");
				Long relVarID = (Long) ntv.get("RELVAR_ID");

				int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
				String numericTableName = null;

				switch(relVarPersonality) {
					case 36 : 
						Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
						numericTableName = (String) relVarToTable.get("TABLE_NAME");
						break;
					default : 
				}
				String columnName = (String)ntv.get("ATTRIBUTE_NAME");
				// The context prefix is left empty here, unlike case 1 of formCriteria. Example:
				// table Orders, column Qty, varTableName Items, operator 11 and constant 5 give
				// "Orders.Qty < 5".
				String contextType = "";
				String leftAttr = contextType+numericTableName+"."+columnName;
				
				// Concise output with superDOName uses the alias lookup with its extra true
				// argument. Otherwise, in both modes, a column of varTableName loses its table
				// prefix.
				if(!isVerbose)
				{
					if(superDOName!=null)
					{
						leftAttr = symbolAlias.getSymbolNameFromNView(superDOName,numericTableName,columnName,getPathObject(wfStruct, relVarID),true);
					}
					else if(numericTableName.equals(varTableName))
					{
						leftAttr = columnName;
					}
				}
				else if(numericTableName.equals(varTableName))
				{
					leftAttr = columnName;
				}
				int operatorVal = operator.intValue();
				switch(operatorVal)
				{
					case 11:
						return leftAttr+" < "+constant;
					case 12:
						return leftAttr+" > "+constant;
					case 13:
						return leftAttr+" <= "+constant;
					case 14:
						return leftAttr+" >= "+constant;
					case 15:
					case 30:
						// Equality against a constant whose text is "null", in any letter case,
						// becomes an is-null test. Example: operator 15 with constant 5 gives "Qty
						// == 5", operator 30 gives "Qty = 5", and constant "NULL" gives "(Qty is
						// null)" for either operator.
						if(constant.toString().equalsIgnoreCase("null"))
						{
							return "("+leftAttr+" is null)";
						}
						else
						{
							if(operatorVal==15)
							{
								return leftAttr+" == "+constant;
							}
							else //case =
							{
								return leftAttr+" = "+constant;
							}
						}
					// Inequality follows the same pattern: "null" yields "(Qty is not null)", and
					// anything else yields "Qty != value".
					case 16:
						if(constant.toString().equalsIgnoreCase("null"))
						{
							return "("+leftAttr+" is not null)";
						}
						else
						{
							return leftAttr+" != "+constant;
						}
					case 1308:
						return leftAttr+" in "+constant;
					case 1309:
						return leftAttr+" not in "+constant;
					// Operator 352 renders as a function call and ignores the constant. The
					// decimal branch below has no such case and returns "" for it.
					case 352:
						return "isNull"+"("+leftAttr+")";
					default:
						return "";
				}
				
			// Decimal variables follow the integral rules but are read from Decimal_Variables, and
			// the alias lookup is called without the extra true argument.
			case 214://DECIMAL
				Row ntv1 = wfStruct.getSpecificNumericExpression(numericExpID, "Decimal_Variables");
				Long relVarID1 = (Long) ntv1.get("RELVAR_ID");

				int relVarPersonality1 = wfStruct.getRelVarPersonality(relVarID1);
				String numericTableName1 = null;

				switch(relVarPersonality1) {
					case 36 : 
						Row relVarToTable = wfStruct.getSpecificRelVars(relVarID1, "Relvars_To_Tables");
						numericTableName1 = (String) relVarToTable.get("TABLE_NAME");
						break;
					default : 
				}
				String columnName1 = (String)ntv1.get("ATTRIBUTE_NAME");
				String contextType1 = "";
				String leftAttr1 = contextType1+numericTableName1+"."+columnName1;
				
				if(!isVerbose)
				{
					if(superDOName!=null)
					{
						leftAttr1 = symbolAlias.getSymbolNameFromNView(superDOName,numericTableName1,columnName1,getPathObject(wfStruct, relVarID1));
					}
					else if(numericTableName1.equals(varTableName))
					{
						leftAttr1 = columnName1;
					}
				}
				else if(numericTableName1.equals(varTableName))
				{
					leftAttr1 = columnName1;
				}
				int operatorVal1 = operator.intValue();
				switch(operatorVal1)
				{
					case 11:
						return leftAttr1+" < "+constant;
					case 12:
						return leftAttr1+" > "+constant;
					case 13:
						return leftAttr1+" <= "+constant;
					case 14:
						return leftAttr1+" >= "+constant;
					case 15:
					case 30:
						if(constant.toString().equalsIgnoreCase("null"))
						{
							return "("+leftAttr1+" is null)";
						}
						else
						{
							if(operatorVal1==15)
							{
								return leftAttr1+" == "+constant;
							}
							else //case =
							{
								return leftAttr1+" = "+constant;
							}
						}
					case 16:
						if(constant.toString().equalsIgnoreCase("null"))
						{
							return "("+leftAttr1+" is not null)";
						}
						else
						{
							return leftAttr1+" != "+constant;
						}
					case 1308:
						return leftAttr1+" in "+constant;
					case 1309:
						return leftAttr1+" not in "+constant;
					default:
						return "";
				}
				
		}
		return null;
	}
	
	/**
	 * Overload that keeps isTimeGenerate false, so getDateString formats the constant in its
	 * default form.
	 */
	private static String getCriteriaForDate(int selectedExpression,Long dateExpID,Object constant,Integer operator,WorkFlowStructureImpl wfStruct,boolean isVerbose, HashMap symbolNameHash, String varTableName,String superDOName,SymbolAliasImpl symbolAlias) throws Exception
	{
		return getCriteriaForDate(selectedExpression, dateExpID, constant, operator, wfStruct, isVerbose, symbolNameHash, varTableName, superDOName, symbolAlias,false);
	}
	/**
	 * Renders a TIME variable (personality 53) against a constant; other personalities return
	 * null. Unlike the numeric helper, the alias lookup is used whenever superDOName is set,
	 * whatever isVerbose says.
	 */
	private static String getCriteriaForDate(int selectedExpression,Long dateExpID,Object constant,Integer operator,WorkFlowStructureImpl wfStruct,boolean isVerbose, HashMap symbolNameHash, String varTableName,String superDOName,SymbolAliasImpl symbolAlias,Boolean isTimeGenerate) throws Exception
	{
		switch(selectedExpression)
		{
			case 53://TIME
				String dateTableName = null;
				Row ntv = wfStruct.getSpecificDateExpression(dateExpID, "Time_Variables");
				String columnName = (String)ntv.get("ATTRIBUTE_NAME");
				Long relVarID = (Long) ntv.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
	
				switch(relVarPersonality) {
					case 36 : 
						Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
						dateTableName = (String) relVarToTable.get("TABLE_NAME");
						break;
					default : 
				}
	
				String contextType = "";
				String leftAttr = contextType+dateTableName+"."+columnName;
				if(superDOName!=null)
				{
					leftAttr = symbolAlias.getSymbolNameFromNView(superDOName,dateTableName,columnName,getPathObject(wfStruct, relVarID));
				}
				else if(dateTableName.equals(varTableName))
				{
					leftAttr = columnName;
				}
				// Ordering and equality operators cast the constant to Date, format it with
				// getDateString, and wrap the whole comparison in parentheses. Example: column Due
				// with operator 12 gives "(Due > D)", where D is the formatted constant. The list
				// operators 1308 and 1309 take the constant as text and add no parentheses.
				int operatorVal = operator.intValue();
				switch(operatorVal)
				{
					case 11:
						return "("+leftAttr+" < "+ WorkEngineUtil.getDateString((Date)constant,isTimeGenerate)+")";
					case 12:
						return "("+leftAttr+" > "+ WorkEngineUtil.getDateString((Date)constant,isTimeGenerate)+")";
					case 13:
						return "("+leftAttr+" <= "+ WorkEngineUtil.getDateString((Date)constant,isTimeGenerate)+")";
					case 14:
						return "("+leftAttr+" >= "+ WorkEngineUtil.getDateString((Date)constant,isTimeGenerate)+")";
					case 15:
					case 30:
						// The "null" text check runs before the Date cast, so a constant that
						// prints as null is turned into an is-null test instead of being
						// formatted.
						if(constant.toString().equalsIgnoreCase("null"))
						{
							return "("+leftAttr+" is null)";
						}
						else
						{
							if(operatorVal==15)
							{
								return "("+leftAttr+" == "+ WorkEngineUtil.getDateString((Date)constant,isTimeGenerate)+")";
							}
							else //case =
							{
								return "("+leftAttr+" = "+ WorkEngineUtil.getDateString((Date)constant,isTimeGenerate)+")";
							}
						}
					case 16:
						if(constant.toString().equalsIgnoreCase("null"))
						{
							return "("+leftAttr+" is not null)";
						}
						else
						{
							return "("+leftAttr+" != "+ WorkEngineUtil.getDateString((Date)constant,isTimeGenerate)+")";
						}
					case 352:
						return "isNull"+"("+leftAttr+")";
					case 1308:
						return leftAttr+" in "+constant;
					case 1309:
						return leftAttr+" not in "+constant;
					default:
						return null;
				}
		}
		return null;
	}
	
	/**
	 * Resolves the name of a TIME variable (personality 53) whose relvar is table-backed; other
	 * personalities or relvars leave the result null. A context prefix is added only when the
	 * caller reports, through isRightExprPartOfQuery, that the other operand is also a query
	 * column.
	 */
	private static String getLeftAttrVal(int leftNumPersonality,Long leftExpID,boolean isRightExprPartOfQuery,WorkFlowStructureImpl wfStruct,boolean isVerbose,String varTableName,String superDOName,SymbolAliasImpl symbolAlias) throws Exception{
		String leftColumnName = null;
		String leftTableName = null;
		String leftAttr = null;
		
		switch(leftNumPersonality){
		case 53://TIME
			Row ntv = wfStruct.getSpecificDateExpression(leftExpID, "Time_Variables");
			leftColumnName = (String)ntv.get("ATTRIBUTE_NAME");
			Long relVarID = (Long) ntv.get("RELVAR_ID");
			int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);

			switch(relVarPersonality) {
				case 36 : 
					Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
					leftTableName = (String) relVarToTable.get("TABLE_NAME");
					String contextType = "";
					if(isRightExprPartOfQuery)
					{
						contextType = GenerationUtil.getContextInfo(wfStruct,relVarID);
					}
					// The column is set first and the table prefix is prepended afterwards.
					// Example: an empty prefix, table Tasks and column Due give "Tasks.Due". This
					// is reduced to "Due" when Tasks equals varTableName, or replaced by an alias
					// in concise mode when superDOName is set.
					if(leftColumnName!=null)
					{
						leftAttr = leftColumnName;
					}
					if(leftTableName!=null)
					{
						leftAttr = contextType+leftTableName+"."+leftAttr;
					}
					if(!isVerbose)
					{
						if(superDOName!=null)
						{
							leftAttr = symbolAlias.getSymbolNameFromNView(superDOName,leftTableName,leftColumnName,getPathObject(wfStruct, relVarID));
						}
						else if(leftTableName.equals(varTableName))
						{
							leftAttr = leftColumnName;
						}
					}
					else if(leftTableName.equals(varTableName))
					{
						leftAttr = leftColumnName;
					}
					return leftAttr;
					
			}
		}
		return leftAttr;
	}

	/**
	 * Compares two date expressions. A side is treated as a query column when partOfQuery with
	 * date personality 351 says so, and is then named the way getLeftAttrVal does; otherwise
	 * AppScriptRuleEvaluator.getDateExpression renders it. Each side gets a context prefix only
	 * when the other side is also a query column.
	 */
	private static String getCriteriaForDateString(int leftNumPersonality,int rightNumPersonality,Long leftExpID,Long rightExpID,Integer operator,WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String varTableName,String superDOName,SymbolAliasImpl symbolAlias) throws Exception
	{
		String leftColumnName = null;
		String leftTableName = null;
		String leftAttr = null;
		
		String rightAttr = null;
		String rightColumnName = null;
		String rightTableName = null;
		
		boolean isLeftExprPartOfQuery = partOfQuery(wfStruct,351,leftExpID);
		boolean isRightExprPartOfQuery = partOfQuery(wfStruct,351,rightExpID);
		
		
		if(isLeftExprPartOfQuery)
		{
			leftAttr = getLeftAttrVal(leftNumPersonality,leftExpID,isRightExprPartOfQuery,wfStruct,isVerbose,varTableName,superDOName,symbolAlias);
		}
		else
		{
			leftAttr = AppScriptRuleEvaluator.getDateExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,null);
		}
		if(isRightExprPartOfQuery)
		{
			
			switch(rightNumPersonality){
			case 53://TIME
				Row ntv = wfStruct.getSpecificDateExpression(rightExpID, "Time_Variables");
				rightColumnName = (String)ntv.get("ATTRIBUTE_NAME");
				Long relVarID = (Long) ntv.get("RELVAR_ID");
				int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);

				switch(relVarPersonality) {
					case 36 : 
						Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
						rightTableName = (String) relVarToTable.get("TABLE_NAME");
						String contextType = "";
						if(isLeftExprPartOfQuery)
						{
							contextType = GenerationUtil.getContextInfo(wfStruct,relVarID);
						}
						if(rightColumnName!=null)
						{
							rightAttr = rightColumnName;
						}
						if(rightTableName!=null)
						{
							rightAttr = contextType+rightTableName+"."+rightAttr;
						}
						if(!isVerbose)
						{
							if(superDOName!=null)
							{
								rightAttr = symbolAlias.getSymbolNameFromNView(superDOName,rightTableName,rightColumnName,getPathObject(wfStruct, relVarID));
							}
							else if(rightTableName.equals(varTableName))
							{
								rightAttr = rightColumnName;
							}
						}
						else if(rightTableName.equals(varTableName))
						{
							rightAttr = rightColumnName;
						}
						break;
						
				}
			}
		}
		else
		{
			rightAttr = AppScriptRuleEvaluator.getDateExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,null);
		}
		
		int operatorVal = operator.intValue();

			
			// If the left name could not be resolved, only the right side is returned. Otherwise
			// operators 11 to 16 map to <, >, <=, >=, == and !=, 30 maps to =, and anything else
			// gives "".
			if(leftAttr!=null)
			{
				switch(operatorVal)
				{
					case 11:
						return leftAttr+" < "+rightAttr;
					case 12:
						return leftAttr+" > "+rightAttr;
					case 13:
						return leftAttr+" <= "+rightAttr;
					case 14:
						return leftAttr+" >= "+rightAttr;
					case 15:
						return leftAttr+" == "+rightAttr;
					case 16:
						return leftAttr+" != "+rightAttr;
					case 30:
						return leftAttr+" = "+rightAttr;
					default:
						return "";
				}
			}
			else
			{
				return rightAttr;
			}
	}
	
	/**
	 * Decides whether an expression is a variable bound to a table-backed relvar whose context
	 * marks it as inside criteria. A Row with only the expression-ID column set serves as the
	 * lookup template in the matching personality data object. Unknown personalities, variables
	 * not found, and relvars other than personality 36 return false.
	 */
	private static boolean partOfQuery(WorkFlowStructureImpl wfStruct,int expressionPersonality, Long expID) throws com.adventnet.persistence.DataAccessException
	{
		switch(expressionPersonality)
		{
			// Strings are looked up first among user variables and then among system variables.
			case 33: //String
				Row tempRow = new Row("String_Variables");
				tempRow.set("STRING_EXPRESSION_ID",expID);
				tempRow = wfStruct.return_stringExp_PersDataObject().getRow("String_Variables",tempRow);
				if(tempRow!=null)
				{
					Long relvarID = (Long)tempRow.get("RELVAR_ID");
					int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
					switch(relVarPersonality) {
						case 36 : 
							return isInsideCriteria(wfStruct,relvarID);
						default :
					}
				}
				else
				{
					tempRow = new Row("String_System_Variables");
					tempRow.set("STRING_EXPRESSION_ID",expID);
					tempRow = wfStruct.return_stringExp_PersDataObject().getRow("String_System_Variables",tempRow);
					if(tempRow!=null)
					{
						Long relvarID = (Long)tempRow.get("RELVAR_ID");
						int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
						switch(relVarPersonality) {
							case 36 : 
								return isInsideCriteria(wfStruct,relvarID);
							default :
						}
					}
				}
				break;
			// Generic numeric tries integral variables first and then decimal ones, while 212 and
			// 213 each search a single table.
			case 34: //Numeric
				tempRow = new Row("Integral_Variables");
				tempRow.set("INTEGRAL_EXPRESSION_ID",expID);
				tempRow = wfStruct.return_numericExp_PersDataObject().getRow("Integral_Variables",tempRow);
				if(tempRow==null)
				{
					tempRow = new Row("Decimal_Variables");
					tempRow.set("DECIMAL_EXPRESSION_ID",expID);
					tempRow = wfStruct.return_numericExp_PersDataObject().getRow("Decimal_Variables",tempRow);
				}
				if(tempRow!=null)
				{
					Long relvarID = (Long)tempRow.get("RELVAR_ID");
					int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
					switch(relVarPersonality) {
						case 36 : 
							return isInsideCriteria(wfStruct,relvarID);
						default :
					}
				}
				break;
			case 212: //Integer
				tempRow = new Row("Integral_Variables");
				tempRow.set("INTEGRAL_EXPRESSION_ID",expID);
				tempRow = wfStruct.return_numericExp_PersDataObject().getRow("Integral_Variables",tempRow);
				if(tempRow!=null)
				{
					Long relvarID = (Long)tempRow.get("RELVAR_ID");
					int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
					switch(relVarPersonality) {
						case 36 : 
							return isInsideCriteria(wfStruct,relvarID);
						default :
					}
				}
				break;
			case 213: //Decimal
				tempRow = new Row("Decimal_Variables");
				tempRow.set("DECIMAL_EXPRESSION_ID",expID);
				tempRow = wfStruct.return_numericExp_PersDataObject().getRow("Decimal_Variables",tempRow);
				if(tempRow!=null)
				{
					Long relvarID = (Long)tempRow.get("RELVAR_ID");
					int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
					switch(relVarPersonality) {
						case 36 : 
							return isInsideCriteria(wfStruct,relvarID);
						default :
					}
				}
				break;
			case 351: //Date
				tempRow = new Row("Time_Variables");
				tempRow.set("TIME_EXPRESSION_ID",expID);
				tempRow = wfStruct.return_dateExp_PersDataObject().getRow("Time_Variables",tempRow);
				if(tempRow!=null)
				{
					Long relvarID = (Long)tempRow.get("RELVAR_ID");
					int relVarPersonality = wfStruct.getRelVarPersonality(relvarID);
					switch(relVarPersonality) {
						case 36 : 
							return isInsideCriteria(wfStruct,relvarID);
						default :
					}
				}
				break;
		}
		return false;
	}
	
	/**
	 * True when the relvar has a Relvars_Context row with CONTEXT_TYPE 4. getRelVars is called
	 * once to test for a row and again to read it, and only the first matching row is examined.
	 */
	private static boolean isInsideCriteria(WorkFlowStructureImpl wfStruct,Long relVarID) throws com.adventnet.persistence.DataAccessException
	{
		Row relvarsContextRow = new Row("Relvars_Context");
		relvarsContextRow.set("RELVAR_ID",relVarID);
		if(wfStruct.getRelVars("Relvars_Context",relvarsContextRow).hasNext())
		{
			relvarsContextRow = (Row)wfStruct.getRelVars("Relvars_Context",relvarsContextRow).next();
			Integer context_type = (Integer)relvarsContextRow.get("CONTEXT_TYPE");
			
			if(context_type.intValue()==4)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Numeric counterpart of getCriteriaForDateString. Each side is an integral (18) or decimal
	 * (214) query column when partOfQuery with personality 34 says so; otherwise it is text from
	 * AppScriptRuleEvaluator.getNumericExpression. A side gets a context prefix only when the
	 * other side is also a query column, and only the left alias lookup passes the extra true
	 * argument.
	 */
	private static String getCriteriaForLongsString(int leftNumPersonality,int rightNumPersonality,Long leftExpID,Long rightExpID,Integer operator, WorkFlowStructureImpl wfStruct,boolean isVerbose, HashMap symbolNameHash, String varTableName,String superDOName,SymbolAliasImpl symbolAlias) throws Exception
	{
		Long leftRelVarID = null;
		String leftColumnName = null;
		String leftTableName = null;
		
		String rightAttr = null;
		Long rightRelVarID = null;
		String rightColumnName = null;
		String rightTableName = null;
		String leftAttr = null;
		
		boolean isLeftExprPartOfQuery = partOfQuery(wfStruct,34,leftExpID);
		boolean isRightExprPartOfQuery = partOfQuery(wfStruct,34,rightExpID);

			int operatorVal = operator.intValue();
			if(isLeftExprPartOfQuery)
			{
				switch(leftNumPersonality){
					case 18://INTEGRAL
						Row ntv = wfStruct.getSpecificNumericExpression(leftExpID, "Integral_Variables");
						leftColumnName = (String)ntv.get("ATTRIBUTE_NAME");
						leftRelVarID = (Long) ntv.get("RELVAR_ID");
						break;
					case 214://DECIMAL
						Row ntv1 = wfStruct.getSpecificNumericExpression(leftExpID, "Decimal_Variables");
						leftColumnName = (String)ntv1.get("ATTRIBUTE_NAME");
						leftRelVarID = (Long) ntv1.get("RELVAR_ID");
						break;
				}

				// leftRelVarID is set only for personalities 18 and 214, and the table name is
				// read only for relvar personality 36; in every other case leftAttr stays null.
				int leftRelVarPersonality = wfStruct.getRelVarPersonality(leftRelVarID);
				switch(leftRelVarPersonality) {
					case 36 :
						Row relVarToTable = wfStruct.getSpecificRelVars(leftRelVarID, "Relvars_To_Tables");
						leftTableName = (String) relVarToTable.get("TABLE_NAME");
						String contextType = "";
						if(isRightExprPartOfQuery)
						{
							contextType = GenerationUtil.getContextInfo(wfStruct,leftRelVarID);
						}
						if(leftColumnName!=null)
						{
							leftAttr = leftColumnName;
						}
						if(leftTableName!=null)
						{
							leftAttr = contextType+leftTableName+"."+leftAttr;
						}
						if(!isVerbose)
						{
							if(superDOName!=null)
							{
								leftAttr = symbolAlias.getSymbolNameFromNView(superDOName,leftTableName,leftColumnName,getPathObject(wfStruct, leftRelVarID),true);
							}
							else if(leftTableName.equals(varTableName))
							{
								leftAttr = leftColumnName;
							}
						}
						else if(leftTableName.equals(varTableName))
						{
							leftAttr = leftColumnName;
						}
						break;
	
			}
		}
		else
		{
			leftAttr = AppScriptRuleEvaluator.getNumericExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,null);
		}
		
		if(isRightExprPartOfQuery)
		{
			
			switch(rightNumPersonality){
				case 18://INTEGRAL
					Row ntv = wfStruct.getSpecificNumericExpression(rightExpID, "Integral_Variables");
					rightColumnName = (String)ntv.get("ATTRIBUTE_NAME");
					rightRelVarID = (Long) ntv.get("RELVAR_ID");
					break;
				case 214://DECIMAL
					Row ntv1 = wfStruct.getSpecificNumericExpression(rightExpID, "Decimal_Variables");
					rightColumnName = (String)ntv1.get("ATTRIBUTE_NAME");
					rightRelVarID = (Long) ntv1.get("RELVAR_ID");
					break;
			}
			// The right side repeats the left-side resolution, but its context prefix depends on
			// isLeftExprPartOfQuery.
			int rightRelVarPersonality = wfStruct.getRelVarPersonality(rightRelVarID);
			switch(rightRelVarPersonality) {
				case 36 : 
					Row relVarToTable = wfStruct.getSpecificRelVars(rightRelVarID, "Relvars_To_Tables");
					rightTableName = (String) relVarToTable.get("TABLE_NAME");
						String contextType = "";
						if(isLeftExprPartOfQuery)
						{
							contextType = GenerationUtil.getContextInfo(wfStruct,rightRelVarID);
						}
						if(rightColumnName!=null)
						{
							rightAttr = rightColumnName;
						}
						if(rightTableName!=null)
						{
							rightAttr = contextType+rightTableName+"."+rightAttr;
						}
						if(!isVerbose)
						{
							if(superDOName!=null)
							{
								rightAttr = symbolAlias.getSymbolNameFromNView(superDOName,rightTableName,rightColumnName,getPathObject(wfStruct, rightRelVarID));
							}
							else if(rightTableName.equals(varTableName))
							{
								rightAttr = rightColumnName;
							}
						}
						else if(rightTableName.equals(varTableName))
						{
							rightAttr = rightColumnName;
						}
						break;
					
			}
		}
		else
		{
			rightAttr = AppScriptRuleEvaluator.getNumericExpression(rightExpID, wfStruct, isVerbose, symbolNameHash,null);
		}
			// A null left name returns the right side alone. Example: left column Qty of
			// varTableName, right expression text 10 and operator 14 give "Qty >= 10".
			if(leftAttr!=null)
			{
				switch(operatorVal)
				{
					case 11:
						return leftAttr+" < "+rightAttr;
					case 12:
						return leftAttr+" > "+rightAttr;
					case 13:
						return leftAttr+" <= "+rightAttr;
					case 14:
						return leftAttr+" >= "+rightAttr;
					case 15:
						return leftAttr+" == "+rightAttr;
					case 16:
						return leftAttr+" != "+rightAttr;
					case 30:
						return leftAttr+" = "+rightAttr;
					default:
						return "";
				}
			}
			else
			{
				return rightAttr;
			}
		
	}
	/**
	 * Renders a string variable against a constant. Personality 27 reads String_Variables and 140
	 * reads String_System_Variables; other personalities return null. Aliases apply whenever
	 * superDOName is set, and no context prefix is added.
	 */
	private static String getCriteriaForString(int selectedExpression,Long stringExpID,String constant,Integer operator,WorkFlowStructureImpl wfStruct,boolean isVerbose, HashMap symbolNameHash, String varTableName,String superDOName,SymbolAliasImpl symbolAlias) throws Exception
	{
		switch(selectedExpression)
		{
			case 27://USERVARIABLE
			case 140: //Application variable
				String stringTableName = null;
				Long relVarID = null;
				String columnName = null;
				if(selectedExpression == 27) {
					Row ntv = wfStruct.getSpecificStringExpression(stringExpID, "String_Variables");
					columnName = (String)ntv.get("ATTRIBUTE_NAME");
					relVarID = (Long) ntv.get("RELVAR_ID");
				}
				else
				{
					Row ntv = wfStruct.getSpecificStringExpression(stringExpID, "String_System_Variables");
					columnName = (String)ntv.get("ATTRIBUTE_NAME");
					relVarID = (Long) ntv.get("RELVAR_ID");
				}
				int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
	
				switch(relVarPersonality) {
					case 36 : 
						Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
						stringTableName = (String) relVarToTable.get("TABLE_NAME");
						break;
					default : 
				}
	
				String contextType = "";
				String leftAttr = contextType+stringTableName+"."+columnName;
				if(superDOName!=null)
				{
					leftAttr = symbolAlias.getSymbolNameFromNView(superDOName,stringTableName,columnName,getPathObject(wfStruct, relVarID));
				}
				else if(stringTableName.equals(varTableName))
				{
					leftAttr = columnName;
				}
				int operatorVal = operator.intValue();
				switch(operatorVal)
				{
					case 15:
					case 30://case equals: intentional fall thru
						// A constant whose text is "null" becomes an is-null test; otherwise the
						// constant is quoted by GenerationUtil.addQuotes.
						if(constant.toString().equalsIgnoreCase("null"))
						{
							return "("+leftAttr+" is null)";
						}
						else
						{
							if(15 == operatorVal)//case ==
							{
								return leftAttr+" == "+GenerationUtil.addQuotes(constant);
							}
							else 
							{
								return leftAttr+" = "+GenerationUtil.addQuotes(constant);
							}
						}
					case 16://case !=
						if(constant.toString().equalsIgnoreCase("null"))
						{
							return "("+leftAttr+" is not null)";
						}
						else
						{
							return leftAttr+" != "+GenerationUtil.addQuotes(constant);
						}
					// Operators 18, 19, 21 and 22 append a method call named by OperatorConstants,
					// with the quoted constant as argument, and 128 uses equalsIgnoreCase in the
					// same form.
					case 18:
						return leftAttr+"."+OperatorConstants.CONTANS_STRING+"("+GenerationUtil.addQuotes(constant)+")";
					case 19:
						return leftAttr+"."+OperatorConstants.DOES_NOT_CONTAIN+"("+GenerationUtil.addQuotes(constant)+")";
					case 22:
						return leftAttr+"."+OperatorConstants.ENDS_WITH+"("+GenerationUtil.addQuotes(constant)+")";
					case 128:
						return leftAttr+".equalsIgnoreCase("+GenerationUtil.addQuotes(constant)+")";
					case 21:
						return leftAttr+"."+OperatorConstants.STARTS_WITH+"("+GenerationUtil.addQuotes(constant)+")";
					// List operators use the constant as ready-made list text without quoting, and
					// 350 and 352 ignore the constant and wrap the column in a function call.
					case 1309 : 
						return leftAttr+" not in "+constant;
					case 1308 : 
						return leftAttr+" in "+constant;
					case 350:
						return "isBlank"+"("+leftAttr+")";
					case 352:
						return "isNull"+"("+leftAttr+")";
				}
				// Unmatched operators break out of the switch and return null.
				break;
		}
		return null;
	}

	/**
	 * Compares two string expressions. A side is a user (27) or system (140) variable column when
	 * partOfQuery with personality 33 says so; otherwise
	 * AppScriptRuleEvaluator.getStringExpression renders it. No quoting is added, because both
	 * sides are expression text. A side gets a context prefix only when the other side is also a
	 * query column.
	 */
	private static String getCriteriaForStrings(int leftStringPersonality,int rightStringPersonality,Long leftStringExpID,Long rightStringExpID,Integer operator,WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash, String varTableName,String superDOName,SymbolAliasImpl symbolAlias) throws Exception
	{
		String leftTableName = null;
		String leftColumnName = null;
		String rightTableName = null;
		String rightColumnName = null;
		
		boolean isLeftExprPartOfQuery = partOfQuery(wfStruct,33,leftStringExpID);
		boolean isRightExprPartOfQuery = partOfQuery(wfStruct,33,rightStringExpID);
		
		String leftAttr = null;
		if(isLeftExprPartOfQuery)
		{
			switch(leftStringPersonality) {
				case 27 : 
					Row ntv = wfStruct.getSpecificStringExpression(leftStringExpID, "String_Variables");
					leftColumnName = (String)ntv.get("ATTRIBUTE_NAME");
					Long relVarID = (Long) ntv.get("RELVAR_ID");
					int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
		
					switch(relVarPersonality) {
						case 36 : 
							Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
							leftTableName = (String) relVarToTable.get("TABLE_NAME");
							String contextType = "";
							if(isRightExprPartOfQuery)
							{
								contextType = GenerationUtil.getContextInfo(wfStruct,relVarID);
							}
							leftAttr = contextType+leftTableName+"."+leftColumnName;
							if(superDOName!=null)
							{
								leftAttr = symbolAlias.getSymbolNameFromNView(superDOName,leftTableName,leftColumnName,getPathObject(wfStruct, relVarID));
							}
							else if(leftTableName.equals(varTableName))
							{
								leftAttr = leftColumnName;
							}
							break;
						default : 
					}
					
					break;
				case 140 : //Application Variables
					Row sstv = wfStruct.getSpecificStringExpression(leftStringExpID, "String_System_Variables");
					leftColumnName = (String)sstv.get("ATTRIBUTE_NAME");
					Long sRelVarID = (Long) sstv.get("RELVAR_ID");
					int sRelVarPersonality = wfStruct.getRelVarPersonality(sRelVarID);
		
					switch(sRelVarPersonality) {
						case 36 : 
							Row relVarToTable = wfStruct.getSpecificRelVars(sRelVarID, "Relvars_To_Tables");
							leftTableName = (String) relVarToTable.get("TABLE_NAME");
							String contextType = "";
							if(isRightExprPartOfQuery)
							{
								contextType = GenerationUtil.getContextInfo(wfStruct,sRelVarID);
							}
							leftAttr = contextType+leftTableName+"."+leftColumnName;
							if(superDOName!=null)
							{
								leftAttr = symbolAlias.getSymbolNameFromNView(superDOName,leftTableName,leftColumnName,getPathObject(wfStruct, sRelVarID));
							}
							else if(leftTableName.equals(varTableName))
							{
								leftAttr = leftColumnName;
							}
							break;
						default : 
					}
					break;
			}
		}
		else
		{
			leftAttr = AppScriptRuleEvaluator.getStringExpression(leftStringExpID,wfStruct,isVerbose,symbolNameHash,null);
		}
		String rightAttr = null;
		
		if(isRightExprPartOfQuery)
		{
			
			switch(rightStringPersonality) {
				case 27 : 
					Row ntv = wfStruct.getSpecificStringExpression(rightStringExpID, "String_Variables");
					rightColumnName = (String)ntv.get("ATTRIBUTE_NAME");
					Long relVarID = (Long) ntv.get("RELVAR_ID");
					int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);
		
					switch(relVarPersonality) {
						case 36 : 
							Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
							rightTableName = (String) relVarToTable.get("TABLE_NAME");
							String contextType = "";
							if(isLeftExprPartOfQuery)
							{
								contextType = GenerationUtil.getContextInfo(wfStruct,relVarID);
							}
							rightAttr = contextType+rightTableName+"."+rightColumnName;
							if(superDOName!=null)
							{
								rightAttr = symbolAlias.getSymbolNameFromNView(superDOName,rightTableName,rightColumnName,getPathObject(wfStruct, relVarID));
							}
							else if(rightTableName.equals(varTableName))
							{
								rightAttr = rightColumnName;
							}
							break;
						default : 
					}
					break;
				case 140 : //Application variables
					Row sstv = wfStruct.getSpecificStringExpression(rightStringExpID, "String_System_Variables");
					rightColumnName = (String)sstv.get("ATTRIBUTE_NAME");
					Long sRelVarID = (Long) sstv.get("RELVAR_ID");
					int sRelVarPersonality = wfStruct.getRelVarPersonality(sRelVarID);
		
					switch(sRelVarPersonality) {
						case 36 : 
							Row relVarToTable = wfStruct.getSpecificRelVars(sRelVarID, "Relvars_To_Tables");
							rightTableName = (String) relVarToTable.get("TABLE_NAME");
							String contextType = "";
							if(isLeftExprPartOfQuery)
							{
								contextType = GenerationUtil.getContextInfo(wfStruct,sRelVarID);
							}
							rightAttr = contextType+rightTableName+"."+rightColumnName;
							if(superDOName!=null)
							{
								rightAttr = symbolAlias.getSymbolNameFromNView(superDOName,rightTableName,rightColumnName,getPathObject(wfStruct, sRelVarID));
							}
							else if(rightTableName.equals(varTableName))
							{
								rightAttr = rightColumnName;
							}
							break;
						default : 
					}
					break;
			}
		}
		else
		{
			rightAttr = AppScriptRuleEvaluator.getStringExpression(rightStringExpID,wfStruct,isVerbose,symbolNameHash,null);
		}
		// Operators 15, 16 and 30 are infix (==, !=, =). Operators 18, 19, 21, 22 and 128 call a
		// method on the left operand, and 345 to 349 and 419 to 426 use a two-argument function
		// form. Example: left Name and right Title with 346 give "matches(Name,Title)". Any other
		// operator returns null.
		int operatorVal = operator.intValue();
		switch(operatorVal)
		{
			case 15:
				return leftAttr+" == "+rightAttr;
			case 16:
				return leftAttr+" != "+rightAttr;
			case 18:
				return leftAttr+"."+OperatorConstants.CONTANS_STRING+"("+rightAttr+")";
			case 19:
				return leftAttr+"."+OperatorConstants.DOES_NOT_CONTAIN+"("+rightAttr+")";
			case 22:
				return leftAttr+"."+OperatorConstants.ENDS_WITH+"("+rightAttr+")";
			case 128:
				return leftAttr+".equalsIgnoreCase("+rightAttr+")";
			case 21:
				return leftAttr+"."+OperatorConstants.STARTS_WITH+"("+rightAttr+")";
			case 345:
				return OperatorConstants.CONTANS_STRING+"("+leftAttr+","+rightAttr+")";
			case 347:
				return OperatorConstants.ENDS_WITH+"("+leftAttr+","+rightAttr+")";
			case 349:
				return OperatorConstants.STARTS_WITH+"("+leftAttr+","+rightAttr+")";
			case 348:
				return "equalsIgnoreCase("+leftAttr+","+rightAttr+")";
			case 346:
				return "matches("+leftAttr+","+rightAttr+")";
			case 419:
				return "containsIgnoreCase("+leftAttr+","+rightAttr+")";
			case 421:
				return "endsWithIgnoreCase("+leftAttr+","+rightAttr+")";
			case 426:
				return "startsWithIgnoreCase("+leftAttr+","+rightAttr+")";
			case 420:
				return "notContains("+leftAttr+","+rightAttr+")";
			case 30:
				return leftAttr+" = "+rightAttr;
		}
		return null;
	}
	
	/**
	 * Renders an expression against ready-made constant text by dispatching on the expression
	 * personality. Personalities 33 (string), 34 (numeric) and 351 (date) use the single-operand
	 * helpers, 225 goes to AppScriptRuleEvaluator.getNullTemplateVars without the constant or
	 * operator, and any other personality returns "".
	 */
	public static String getExpressionString(Long expID,String constant,Integer operator,WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String varTableName,String superDOName,SymbolAliasImpl symbolAlias) throws Exception
	{
		int expPersonality = wfStruct.getExpressionPersonality(expID);
		String expString ="";
		switch(expPersonality)
		{
			case 33://string
				int selectedExpression = wfStruct.getStringPersonality(expID);
				expString = getCriteriaForString(selectedExpression,expID,constant,operator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
				break;
			case 34://numeric
				selectedExpression = wfStruct.getNumericPersonality(expID);
				expString = getCriteriaForLongString(selectedExpression,expID,constant,operator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
				break;
			case 225://null
				expString = AppScriptRuleEvaluator.getNullTemplateVars(expID,wfStruct,isVerbose,symbolNameHash,null);
				break;
			case 351://datetime
				selectedExpression = wfStruct.getDatePersonality(expID);
				expString = getCriteriaForDate(selectedExpression,expID,constant,operator,wfStruct,isVerbose,symbolNameHash,varTableName,superDOName,symbolAlias);
				break;
		}
		return expString;
	}


	/**
	 * Convenience overload with no matching-row wording and type -1, the "for each" form.
	 */
	public static String getViews(WorkFlowStructureImpl wfStruct,Long relVarID, boolean fetch, boolean isView,boolean isVerbose, HashMap symbolNameHash) throws Exception {
		return getViews(wfStruct,relVarID,fetch,isView,false,-1l,-1,isVerbose,symbolNameHash);
	}

	/**
	 * Renders a relvar as script text. With fetch set, a table-backed relvar returns just its
	 * table name. Otherwise type -1, 0 and 1 choose "for each", "for unique" and "for one", and
	 * the matching forms add the user path and iterator context. Views are resolved after the
	 * switch: joins go to getJoinString, while selection (38) and projection (390) views go
	 * through formCriteria.
	 */
	public static String getViews(WorkFlowStructureImpl wfStruct,Long relVarID, boolean fetch, boolean isView,boolean isMatchingRow,long task_template_id,int type,boolean isVerbose, HashMap symbolNameHash) throws Exception {
		int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);

		// Personality 35 breaks straight to the view lookup below, as does 36 when fetch is false
		// and type is not -1, 0 or 1. Any other personality returns null.
		switch(relVarPersonality) {
			case 35: 
				break;
			case 36: 
				Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
				String tableName = (String) relVarToTable.get("TABLE_NAME");
				if(fetch) {
					return tableName;
				}
				if(isMatchingRow) {
					if(type==-1)
						return "for each matching row in "+GenerationUtil.getUserPathName(wfStruct,relVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,relVarID)+"."+tableName;
					else if(type==0)
						return "for unique matching "+GenerationUtil.getUserPathName(wfStruct,relVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,relVarID)+"."+tableName;
					else if(type==1)
						return "for one matching "+GenerationUtil.getUserPathName(wfStruct,relVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,relVarID)+"."+tableName;
				}
				else
				{
					if(type==-1)
						return "for each row in "+tableName;
					else if(type==0)
						return "for unique "+tableName;
					else if(type==1)
						return "for one "+tableName;
				}
				break;
			default: 
				return null;
		}
		Row relVarToView = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Views");
				Long viewID1 = (Long) relVarToView.get("VIEW_ID");
				// A join view is rendered as a block by getJoinString, using the RELVAR_ID stored
				// on the Relvars_To_Views row.
				if(isJoin(viewID1,wfStruct)) {
					relVarID = (Long) relVarToView.get("RELVAR_ID");
					return getJoinString(viewID1,relVarID,wfStruct,isVerbose,symbolNameHash);
				}
				int viewPersonality = wfStruct.getViewsPersonality(viewID1);

				wfStruct.getSpecificViews(viewID1,"Views");
				Hashtable getInfoHash = new Hashtable();
				switch(viewPersonality) {

					// Selection view. The criteria are rendered with the input table as
					// varTableName, so that table's columns appear without a prefix, and with no
					// alias information.
					case 38 : 
					{
						Row selectRow = wfStruct.getSpecificViews(viewID1, "Selection_Operator");
						Long inputRelVarID = (Long) selectRow.get("INPUT_RELVAR_ID");
						Long expressionID = (Long) selectRow.get("SELECTION_EXPRESSION_ID");
						Row booleanExp = wfStruct.getBooleanExpressions(expressionID);
						String varTableName = null;
						if(varTableName==null) {
							Row reldVarToTable = wfStruct.getSpecificRelVars(inputRelVarID, "Relvars_To_Tables");
							varTableName = (String)reldVarToTable.get("TABLE_NAME");
						}
						String expString = formCriteria(booleanExp,wfStruct,isVerbose,symbolNameHash,varTableName,getInfoHash,null,null);
						String toReturn = "";
						// For fetch, the table name is replaced by GenerationUtil.getContextInfo
						// in mode 0, and empty criteria produce a fetch with no where condition. A
						// concise fetch with criteria also appends a "*" column expression.
						if(fetch) {
							varTableName = GenerationUtil.getContextInfo(wfStruct,inputRelVarID,0);
							if(expString.trim().equals("")) {
								if(isVerbose) {
									toReturn = "("+WorkEngineUtil.getFetchExpressionView(varTableName,"")+")";
								}
								else{
									toReturn = "("+WorkEngineUtil.getFetchTableExpression(varTableName)+")";
								}
							}
							else {
								if(isVerbose) {
									toReturn = "("+WorkEngineUtil.getFetchExpressionView(varTableName,"")+WorkEngineUtil.getWhereCondition(expString,isVerbose)+")";
								}
								else {
									toReturn = "("+WorkEngineUtil.getFetchTableExpression(varTableName)+WorkEngineUtil.getWhereCondition(expString,isVerbose)+" "+WorkEngineUtil.getFetchColumnExpression("*")+")";
								}
							}
						}
						else
						{
							// Without fetch, the loop phrase uses the plain table name and the
							// criteria are wrapped in parentheses before getWhereCondition.
							// Example: type 0, table Orders and criteria Qty > 5 give "for unique
							// Orders" followed by the where condition for "(Qty > 5)". A type
							// other than -1, 0 or 1 leaves toReturn empty.
							if(expString.trim().equals("")) {
								if(isMatchingRow) {
									if(type==-1)
										toReturn = "for each matching row in "+GenerationUtil.getUserPathName(wfStruct,inputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,inputRelVarID)+"."+varTableName ;
									else if(type==0)
										toReturn = "for unique matching "+GenerationUtil.getUserPathName(wfStruct,inputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,inputRelVarID)+"."+varTableName;
									else if(type==1)
										toReturn = "for one matching "+GenerationUtil.getUserPathName(wfStruct,inputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,inputRelVarID)+"."+varTableName;
								}
								else
								{
									if(type==-1)
										toReturn = "for each row in "+varTableName;
									else if(type==0)
										toReturn = "for unique "+varTableName;
									else if(type==1)
										toReturn = "for one "+varTableName;
								}
							}
							else {
								if(isMatchingRow) {
									if(type==-1)
										toReturn = "for each matching row in "+GenerationUtil.getUserPathName(wfStruct,inputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,inputRelVarID)+"."+varTableName +WorkEngineUtil.getWhereCondition("("+expString+")",isVerbose);
									else if(type==0)
										toReturn = "for unique matching "+GenerationUtil.getUserPathName(wfStruct,inputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,inputRelVarID)+"."+varTableName +WorkEngineUtil.getWhereCondition("("+expString+")",isVerbose);
									else if(type==1)
										toReturn = "for one matching "+GenerationUtil.getUserPathName(wfStruct,inputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,inputRelVarID)+"."+varTableName +WorkEngineUtil.getWhereCondition("("+expString+")",isVerbose);
								}
								else
								{
									if(type==-1)
										toReturn = "for each row in "+varTableName +WorkEngineUtil.getWhereCondition("("+expString+")",isVerbose);
									else if(type==0)
										toReturn = "for unique "+varTableName +WorkEngineUtil.getWhereCondition("("+expString+")",isVerbose);
									else if(type==1)
										toReturn = "for one "+varTableName +WorkEngineUtil.getWhereCondition("("+expString+")",isVerbose);

								}
							}
						}
						return toReturn;
					}
					// Projection view. An optional Selection_Operator row supplies the criteria;
					// its input relvar must equal the projection's, or an Exception is thrown.
					case 390 : 
					{
						DataObject projObject = wfStruct.getSpecificViewObject(viewID1, "ProjectionOperator_Pers");
						Row selectionRow = null;
						Long projRelVarID = null;
						Row booleanExpressionRow = null;
						String expString1 = "";
						String outTableName = null;
						if(projObject.containsTable("Selection_Operator")) {
							selectionRow = projObject.getRow("Selection_Operator");

							if(selectionRow != null) {
								projRelVarID =  (Long) selectionRow.get("INPUT_RELVAR_ID");
								Long projExpressionID = (Long) selectionRow.get("SELECTION_EXPRESSION_ID");
								booleanExpressionRow = wfStruct.getBooleanExpressions(projExpressionID);
							}
						}
						Row projRow = projObject.getRow("Projection_Operator");
						Long projInputRelVarID =  (Long) projRow.get("INPUT_RELVAR_ID");
						if(projRelVarID!=null) {
							if(projRelVarID.longValue() != projInputRelVarID.longValue()) {
								throw(new Exception("The RelVars in Selection and Projection Operators do not match"));
							}
						}
						Row relsVarToTable = wfStruct.getSpecificRelVars(projInputRelVarID, "Relvars_To_Tables");
						outTableName = (String) relsVarToTable.get("TABLE_NAME");
						if(selectionRow != null)  {
							// parentType -1 makes a boolean column in the criteria render with "
							// == true".
							getInfoHash.put("parentType",new Integer(-1));
							expString1 = formCriteria(booleanExpressionRow,wfStruct,isVerbose,symbolNameHash,outTableName,getInfoHash,null,null);
						}
						SelectQueryImpl query = new SelectQueryImpl (new Table(outTableName));
						List s = new ArrayList();
						s.add("Proj_Opr_Output");
						s.add("Projection_Operator"); 
						DataObject projOutputObject = projObject.getDataObject(s,projRow);
						String colString = "";
						List colList = new ArrayList();

						// Projected columns are collected in row order. Example: A then B build ",
						// A, B", and removing the first character leaves " A, B" with its leading
						// space.
						Iterator it = projOutputObject.getRows("Proj_Opr_Output");
						while(it.hasNext())
						{
							Row outputRow = (Row)it.next();
							String attributeName = (String)outputRow.get("INPUT_ATTRIBUTE_NAME");
							colString = colString+", "+attributeName;
							colList.add(attributeName);
						}

						// The table's column names come from the data dictionary through
						// CommonUtil, and only their count is used below.
						List colListFromDD = CommonUtil.getColNameList(outTableName);
						if(colString.startsWith(",")) {
							colString = colString.substring(1);
						}
						String toReturn1 = "";
						if(fetch) {
							outTableName = GenerationUtil.getContextInfo(wfStruct,projInputRelVarID,0);
							// When as many columns are projected as the table has, the list is
							// replaced by "*". Only the counts are compared, not the names.
							if(colListFromDD.size() == colList.size()) {
								colString = "*";
							}
							if(expString1.trim().equals("")) {
								if(isVerbose) {
									toReturn1 = "("+WorkEngineUtil.getFetchExpressionView(outTableName,colString)+")";
								}
								else {
									toReturn1 = "("+WorkEngineUtil.getFetchTableExpression(outTableName)+" "+WorkEngineUtil.getFetchColumnExpression(colString)+")";
								}
							}
							else {
								if(isVerbose) {
									toReturn1 = "("+WorkEngineUtil.getFetchExpressionView(outTableName,colString)+WorkEngineUtil.getWhereCondition(expString1,isVerbose)+")";
								}
								else {
									// A concise fetch with criteria and exactly one projected
									// column uses the single-column where form and the
									// column-expression variant that takes 0.
									if(colList.size() ==1) toReturn1 = "("+WorkEngineUtil.getFetchTableExpression(outTableName)+WorkEngineUtil.getWhereConditionConciseSingleColumn(expString1)+WorkEngineUtil.getFetchColumnExpression(colString,0)+")";
									else toReturn1 = "("+WorkEngineUtil.getFetchTableExpression(outTableName)+" "+WorkEngineUtil.getWhereCondition(expString1,isVerbose)+" "+WorkEngineUtil.getFetchColumnExpression(colString)+")";
								}
							}
						}
						else {
							// Without fetch, a projection renders the same loop phrases as a
							// selection view, using the projection's input relvar and table. The
							// projected columns are not part of the phrase.
							if(expString1.trim().equals("")) {
								if(isMatchingRow) {
									if(type==-1)
									{
										toReturn1 = "for each matching row in "+GenerationUtil.getUserPathName(wfStruct,projInputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,projInputRelVarID)+"."+outTableName;
									}
									else if(type==0)
									{
										toReturn1 = "for unique matching "+GenerationUtil.getUserPathName(wfStruct,projInputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,projInputRelVarID)+"."+outTableName;
									}
									else if(type==1)
									{
										toReturn1 = "for one matching "+GenerationUtil.getUserPathName(wfStruct,projInputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,projInputRelVarID)+"."+outTableName;
									}

								}
								else
								{
									if(type==-1)
										toReturn1 = "for each row in "+outTableName;
									else if(type==0)
									{
										toReturn1 = "for unique "+outTableName;
									}
									else if(type==1)
									{
										toReturn1 = "for one "+outTableName;
									}

								}
							}
							else {
								if(isMatchingRow) {
									if(type==-1)
										toReturn1 = "for each matching row in "+GenerationUtil.getUserPathName(wfStruct,projInputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,projInputRelVarID)+"."+outTableName +WorkEngineUtil.getWhereCondition("("+expString1+")",isVerbose);
									else if(type==0)
									{
										toReturn1 = "for unique matching "+GenerationUtil.getUserPathName(wfStruct,projInputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,projInputRelVarID)+"."+outTableName +WorkEngineUtil.getWhereCondition("("+expString1+")",isVerbose);
									}
									else if(type==1)
									{
										toReturn1 = "for one matching "+GenerationUtil.getUserPathName(wfStruct,projInputRelVarID,0)+GenerationUtil.getContextInfoForIterator(wfStruct,projInputRelVarID)+"."+outTableName +WorkEngineUtil.getWhereCondition("("+expString1+")",isVerbose);
									}

								}
								else
								{
									if(type==-1)
										toReturn1 = "for each row in "+outTableName +WorkEngineUtil.getWhereCondition("("+expString1+")",isVerbose);
									else if(type==0)
									{
										toReturn1 = "for unique "+outTableName +WorkEngineUtil.getWhereCondition("("+expString1+")",isVerbose);
									}
									else if(type==1)
									{
										toReturn1 = "for one "+outTableName +WorkEngineUtil.getWhereCondition("("+expString1+")",isVerbose);
									}

								}
							}
						}
						return toReturn1;
					}
				}
		return null;
	}


	/**
	 * Renders the target of an update as context, table, dot, attribute and user path, followed by
	 * " = " and colStrExp. A table-backed relvar (36) gets this directly, and a selection view (35
	 * with 38) adds its criteria. Other view kinds and other relvar personalities return null.
	 */
	public static String getViewsForUpdTask(WorkFlowStructureImpl wfStruct,Long relVarID,String attributeName,String colStrExp,boolean isVerbose, HashMap symbolNameHash) throws Exception {
		int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);

		switch(relVarPersonality) {
			case 35: 
				Row relVarToView = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Views");
				Long viewID1 = (Long) relVarToView.get("VIEW_ID");
				int viewPersonality = wfStruct.getViewsPersonality(viewID1);
	
				wfStruct.getSpecificViews(viewID1,"Views");
				Hashtable getInfoHash = new Hashtable();
				switch(viewPersonality) {
	
					case 38 : 
						Row selectRow = wfStruct.getSpecificViews(viewID1, "Selection_Operator");
						Long inputRelVarID = (Long) selectRow.get("INPUT_RELVAR_ID");
						Long expressionID = (Long) selectRow.get("SELECTION_EXPRESSION_ID");
						Row booleanExp = wfStruct.getBooleanExpressions(expressionID);
						String varTableName = null;
						if(varTableName==null) {
							Row reldVarToTable = wfStruct.getSpecificRelVars(inputRelVarID, "Relvars_To_Tables");
							varTableName = (String)reldVarToTable.get("TABLE_NAME");
						}
						String expString = formCriteria(booleanExp,wfStruct,isVerbose,symbolNameHash,varTableName,getInfoHash,null,null);
						String toReturn = "";
							// With no criteria, the assignment itself is passed through
							// getFetchTableExpression.
							if(expString.trim().equals("")) {
								
								String updRowString = GenerationUtil.getContextInfo(wfStruct,inputRelVarID)+varTableName+"."+attributeName+GenerationUtil.getUserPathName(wfStruct,inputRelVarID, 1)+" = "+colStrExp;
								toReturn = WorkEngineUtil.getFetchTableExpression(updRowString);
							}
							else
							{
								
								// Verbose output puts the where condition after the assigned
								// value, while concise output puts it between the column path and
								// " = ".
								if(isVerbose) {
									toReturn = GenerationUtil.getContextInfo(wfStruct,inputRelVarID)+varTableName+"."+attributeName+GenerationUtil.getUserPathName(wfStruct,inputRelVarID, 1)+" = "+colStrExp+WorkEngineUtil.getWhereCondition(expString,isVerbose);
								}
								else {
									toReturn = GenerationUtil.getContextInfo(wfStruct,inputRelVarID)+varTableName+"."+attributeName+GenerationUtil.getUserPathName(wfStruct,inputRelVarID, 1)+WorkEngineUtil.getWhereCondition(expString,isVerbose)+" = "+colStrExp;
								}
							}
						return toReturn;
					default : 
						return null;
				}
			case 36: 
				Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
				String tableName = (String) relVarToTable.get("TABLE_NAME");
				return GenerationUtil.getContextInfo(wfStruct,relVarID)+tableName+"."+attributeName+GenerationUtil.getUserPathName(wfStruct,relVarID, 1)+" = "+colStrExp;
		}
		return null;
	}

	
	/**
	 * Renders the row source for a task. A table-backed relvar (36) becomes its context info in
	 * mode 1, and a selection view becomes a fetch expression over that context with the criteria
	 * as its where condition. Other view kinds and relvar personalities return null.
	 */
	public static String getViewsForTask(WorkFlowStructureImpl wfStruct,Long relVarID,boolean isVerbose, HashMap symbolNameHash) throws Exception {
		int relVarPersonality = wfStruct.getRelVarPersonality(relVarID);

		switch(relVarPersonality) {
			case 35: 
				Row relVarToView = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Views");
				Long viewID1 = (Long) relVarToView.get("VIEW_ID");
				int viewPersonality = wfStruct.getViewsPersonality(viewID1);
	
				wfStruct.getSpecificViews(viewID1,"Views");
				Hashtable getInfoHash = new Hashtable();
				switch(viewPersonality) {
	
					case 38 : 
						Row selectRow = wfStruct.getSpecificViews(viewID1, "Selection_Operator");
						Long inputRelVarID = (Long) selectRow.get("INPUT_RELVAR_ID");
						Long expressionID = (Long) selectRow.get("SELECTION_EXPRESSION_ID");
						Row booleanExp = wfStruct.getBooleanExpressions(expressionID);
						String varTableName = null;
						if(varTableName==null) {
							Row reldVarToTable = wfStruct.getSpecificRelVars(inputRelVarID, "Relvars_To_Tables");
							varTableName = (String)reldVarToTable.get("TABLE_NAME");
						}
						String expString = formCriteria(booleanExp,wfStruct,isVerbose,symbolNameHash,varTableName,getInfoHash,null,null);
						String toReturn = "";
						varTableName = GenerationUtil.getContextInfo(wfStruct,inputRelVarID,1);
						if(expString.trim().equals("")) {
							toReturn = WorkEngineUtil.getFetchTableExpression(varTableName);
						}
						else {
							// isVerbose changes only what getWhereCondition receives; both
							// branches build the same concatenation.
							if(isVerbose) {
								toReturn = WorkEngineUtil.getFetchTableExpression(varTableName)+WorkEngineUtil.getWhereCondition(expString,isVerbose);
							}
							else {
								toReturn = WorkEngineUtil.getFetchTableExpression(varTableName)+WorkEngineUtil.getWhereCondition(expString,isVerbose);
							}
						}
						return toReturn;
					default : 
						return null;
				}
			case 36: 
				Row relVarToTable = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Tables");
				String tableName = (String) relVarToTable.get("TABLE_NAME");
				return GenerationUtil.getContextInfo(wfStruct,relVarID,1);
		}
		return null;
	}
	/**
	 * Renders a selection or projection view for a where clause. With fetch, the output follows
	 * getViews' fetch form but uses the raw table name instead of context info. Without fetch, it
	 * returns only the where condition over the parenthesised criteria, or "" when there are none.
	 * The relvar must map to a view, and no join check is made here.
	 */
	public static String getViewsForWhereClause(WorkFlowStructureImpl wfStruct,Long relVarID,boolean fetch, boolean isView,boolean isVerbose, HashMap symbolNameHash) throws Exception {
		Row relVarToView = wfStruct.getSpecificRelVars(relVarID, "Relvars_To_Views");
				Long viewID1 = (Long) relVarToView.get("VIEW_ID");
				int viewPersonality = wfStruct.getViewsPersonality(viewID1);

				wfStruct.getSpecificViews(viewID1,"Views");
				switch(viewPersonality) {

					case 38 : 
						Row selectRow = wfStruct.getSpecificViews(viewID1, "Selection_Operator");
						Long inputRelVarID = (Long) selectRow.get("INPUT_RELVAR_ID");
						Long expressionID = (Long) selectRow.get("SELECTION_EXPRESSION_ID");
						Row booleanExp = wfStruct.getBooleanExpressions(expressionID);
						String varTableName = null;
						if(varTableName==null) {
							Row reldVarToTable = wfStruct.getSpecificRelVars(inputRelVarID, "Relvars_To_Tables");
							varTableName = (String)reldVarToTable.get("TABLE_NAME");
						}
						// The criteria are rendered with a throwaway hashtable.
						String expString = formCriteria(booleanExp,wfStruct,isVerbose,symbolNameHash,varTableName,new Hashtable(),null,null);
						String toReturn = "";
						if(fetch) {
							if(expString.trim().equals("")) {
								if(isVerbose) {
									toReturn = "("+WorkEngineUtil.getFetchExpressionView(varTableName,"")+")";
								}
								else {
									toReturn = "("+WorkEngineUtil.getFetchTableExpression(varTableName)+")";
								}
							}
							else {
								if(isVerbose) {
									toReturn = "("+WorkEngineUtil.getFetchExpressionView(varTableName,"")+WorkEngineUtil.getWhereCondition(expString,isVerbose)+")";
								}
								else {
									toReturn = "("+WorkEngineUtil.getFetchTableExpression(varTableName)+WorkEngineUtil.getWhereCondition(expString,isVerbose)+" "+WorkEngineUtil.getFetchColumnExpression("*")+")";
								}
							}
						}
						else
						{
							if(expString.trim().equals("")) {
								toReturn = "";
							}
							else {
								toReturn = WorkEngineUtil.getWhereCondition("("+expString+")",isVerbose);
							}
						}
						return toReturn;
					case 390 : 
						DataObject projObject = wfStruct.getSpecificViewObject(viewID1, "ProjectionOperator_Pers");
						Row selectionRow = null;
						Long projRelVarID = null;
						Row booleanExpressionRow = null;
						String expString1 = "";
						String outTableName = null;
						if(projObject.containsTable("Selection_Operator")) {
							selectionRow = projObject.getRow("Selection_Operator");

							if(selectionRow != null) {
								projRelVarID =  (Long) selectionRow.get("INPUT_RELVAR_ID");
								Long projExpressionID = (Long) selectionRow.get("SELECTION_EXPRESSION_ID");
								booleanExpressionRow = wfStruct.getBooleanExpressions(projExpressionID);
							}
						}
						Row projRow = projObject.getRow("Projection_Operator");
						Long projInputRelVarID =  (Long) projRow.get("INPUT_RELVAR_ID");
						if(projRelVarID!=null) {
							if(projRelVarID.longValue() != projInputRelVarID.longValue()) {
								throw(new Exception("The RelVars in Selection and Projection Operators do not match"));
							}
						}
						Row relsVarToTable = wfStruct.getSpecificRelVars(projInputRelVarID, "Relvars_To_Tables");
						outTableName = (String) relsVarToTable.get("TABLE_NAME");
						// No parentType is set here, so boolean columns in the criteria stay bare,
						// unlike in getViews.
						if(selectionRow != null)  {
							expString1 = formCriteria(booleanExpressionRow,wfStruct,isVerbose,symbolNameHash,outTableName,new Hashtable(),null,null);
						}
						SelectQueryImpl query = new SelectQueryImpl (new Table(outTableName));
						List s = new ArrayList();
						s.add("Proj_Opr_Output");
						s.add("Projection_Operator"); 
						DataObject projOutputObject = projObject.getDataObject(s,projRow);
						String colString = "";
						List colList = new ArrayList();

						Iterator it = projOutputObject.getRows("Proj_Opr_Output");
						while(it.hasNext())
						{
							Row outputRow = (Row)it.next();
							String attributeName = (String)outputRow.get("INPUT_ATTRIBUTE_NAME");
							colString = colString+", "+attributeName;
							colList.add(attributeName);
						}

						List colListFromDD = CommonUtil.getColNameList(outTableName);
						if(colString.startsWith(",")) {
							colString = colString.substring(1);
						}
						String toReturn1 = "";
						// The "*" replacement and the single-column form match getViews, but
						// outTableName keeps the raw table name.
						if(fetch) {
							if(colListFromDD.size() == colList.size()) {
								colString = "*";
							}
							if(expString1.trim().equals("")) {
								if(isVerbose) {
									toReturn1 = "("+WorkEngineUtil.getFetchExpressionView(outTableName,colString)+")";
								}
								else {
									toReturn1 = "("+WorkEngineUtil.getFetchTableExpression(outTableName)+" "+WorkEngineUtil.getFetchColumnExpression(colString)+")";
								}
							}
							else {
								if(isVerbose) {
									toReturn1 = "("+WorkEngineUtil.getFetchExpressionView(outTableName,colString)+WorkEngineUtil.getWhereCondition(expString1,isVerbose)+")";
								}
								else {
									if(colList.size() ==1) toReturn1 = "("+WorkEngineUtil.getFetchTableExpression(outTableName)+WorkEngineUtil.getWhereConditionConciseSingleColumn(expString1)+WorkEngineUtil.getFetchColumnExpression(colString,0)+")";
									else toReturn1 = "("+WorkEngineUtil.getFetchTableExpression(outTableName)+" "+WorkEngineUtil.getWhereCondition(expString1,isVerbose)+" "+WorkEngineUtil.getFetchColumnExpression(colString)+")";
								}
							}
						}
						else
						{
							if(expString1.trim().equals("")) {
								toReturn1 = "";
							}
							else {
								toReturn1 =  WorkEngineUtil.getWhereCondition("("+expString1+")",isVerbose);
							}
						}
						return toReturn1;

				}
				return null;
	}

	/**
	 * True when the views data object holds an Inner_Join row with this VIEW_ID, found through a
	 * template row that has only VIEW_ID set.
	 */
	public static boolean isJoin(Long viewID,WorkFlowStructureImpl wfStruct) throws com.adventnet.persistence.DataAccessException, Exception {
		Row joinRow = new Row("Inner_Join");
		joinRow.set("VIEW_ID",viewID);
		wfStruct.getRelVars();
		DataObject views_DataObject = wfStruct.getViews();

		if(views_DataObject.findRow(joinRow) == null) {
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Builds a multi-line join block. It contains "join", an opening brace, a bracketed list with
	 * one projection line per input relvar, a bracketed list of join-attribute equalities, the
	 * view's where clause and a closing brace, each line ending with the platform line separator.
	 */
	public static String getJoinString(Long viewID,Long relVarID,WorkFlowStructureImpl wfStruct,boolean isVerbose, HashMap symbolNameHash) throws Exception {
		DataObject relvar_DataObject = wfStruct.getRelVars();
		DataObject views_DataObject = wfStruct.getViews();
		StringBuffer buffer = new StringBuffer();
		Criteria criteria = null;
		Iterator projItr = null;
		Iterator projOutItr = null;
		Iterator innerJoinTablesItr = null;
		Iterator innerJoinAttribsItr = null;
		Row projRow = null;
		Row relvarRow = null;

		buffer.append("join");
		String relvarName = CommonUtil.getUserGivenRelvarName(new Long(wfStruct.getWorkFlowTemplateID()),relVarID);
		// Indentation is a tab and spaces, plus relvarName.length()*3/2 further spaces using
		// integer division. Example: a 5-character name adds 7 spaces and a 6-character name adds
		// 9.
		String space = "\t                ";
		for(int i=0;i < relvarName.length()*3/2;i++) {
			space = space + " ";
		}
		buffer.append(System.getProperty("line.separator"));
		buffer.append(space+"{");
		buffer.append(System.getProperty("line.separator"));
		buffer.append(space+"\t[");
		buffer.append(System.getProperty("line.separator"));
		// Projection rows are filtered by VIEW_ID equality, and each row's output columns by both
		// VIEW_ID and INPUT_RELVAR_ID.
		criteria = new Criteria(new Column("Projection_Operator","VIEW_ID"),viewID,0);
		projItr = views_DataObject.getRows("Projection_Operator",criteria);
		while(projItr.hasNext()) {

			projRow = (Row)projItr.next();

			Row tempRow = new Row("Relvars_To_Tables");
			tempRow.set("RELVAR_ID",projRow.get("INPUT_RELVAR_ID"));
			relvarRow = relvar_DataObject.getRow("Relvars_To_Tables",tempRow);
			criteria = new Criteria(new Column("Proj_Opr_Output","VIEW_ID"),projRow.get("VIEW_ID"),0);
			criteria = criteria.and(new Criteria(new Column("Proj_Opr_Output","INPUT_RELVAR_ID"),projRow.get("INPUT_RELVAR_ID"),0));

			projOutItr = views_DataObject.getRows("Proj_Opr_Output",criteria);
			if (isVerbose) {
				buffer.append(space+"\t\tfetch ");
			}
			else {
				buffer.append(space+"\t\t"+(String)relvarRow.get("TABLE_NAME"));
			}

			// The first pass only counts output columns and exhausts the iterator, so it is
			// fetched again below before the names are listed. When the count equals the table's
			// column count, verbose output writes "* " and concise output writes no column list.
			int noCol = 0;
			while (projOutItr.hasNext()) {
				projOutItr.next();
				noCol++;
			}

			if(noCol == CommonUtil.getNoOfColumns((String)relvarRow.get("TABLE_NAME"))) {
				if(isVerbose) {
					buffer.append("* ");
				}
			}
			else {
				projOutItr = views_DataObject.getRows("Proj_Opr_Output",criteria);
				while (projOutItr.hasNext()) {
					Row projOutRow = (Row)projOutItr.next();
					buffer.append((String)projOutRow.get("INPUT_ATTRIBUTE_NAME"));
					// Column names are separated by ", ", with no separator after the last one.
					if (projOutItr.hasNext()) {
						buffer.append(", ");
					}
				}
			}
			if (isVerbose) {
				buffer.append(" from "+(String)relvarRow.get("TABLE_NAME"));
			}
			buffer.append(System.getProperty("line.separator"));
		}
		buffer.append(space+"\t]");
		buffer.append(System.getProperty("line.separator"));
		buffer.append(space+"\t[");
		buffer.append(System.getProperty("line.separator"));
		// Each table pair in Inner_Join_Tables contributes one line per attribute pair, written as
		// first table dot attribute, "=", second table dot attribute, with no spaces.
		innerJoinTablesItr = views_DataObject.getRows("Inner_Join_Tables",new Criteria(new Column("Inner_Join_Tables","VIEW_ID"),viewID,0));
		while(innerJoinTablesItr.hasNext()) {
			Row innerJoinTablesRow = (Row)innerJoinTablesItr.next();

			Row tempRow = new Row("Relvars_To_Tables");
			tempRow.set("RELVAR_ID",innerJoinTablesRow.get("FIRST_RELVAR_ID"));
			Row relvarRow1 = relvar_DataObject.getRow("Relvars_To_Tables",tempRow);
			tempRow = new Row("Relvars_To_Tables");
			tempRow.set("RELVAR_ID",innerJoinTablesRow.get("SECOND_RELVAR_ID"));
			Row relvarRow2 = relvar_DataObject.getRow("Relvars_To_Tables",tempRow);

			Criteria criteria1 = new Criteria(new Column("Inner_Join_Attribs","VIEW_ID"),innerJoinTablesRow.get("VIEW_ID"),0);
			criteria1 = criteria1.and(new Criteria(new Column("Inner_Join_Attribs","FIRST_RELVAR_ID"),innerJoinTablesRow.get("FIRST_RELVAR_ID"),0));
			criteria1 = criteria1.and(new Criteria(new Column("Inner_Join_Attribs","SECOND_RELVAR_ID"),innerJoinTablesRow.get("SECOND_RELVAR_ID"),0));

			innerJoinAttribsItr = views_DataObject.getRows("Inner_Join_Attribs",criteria1);
			while(innerJoinAttribsItr.hasNext()) {
				Row innerJoinAttribsRow = (Row)innerJoinAttribsItr.next();
				buffer.append(space+"\t\t"+(String)relvarRow1.get("TABLE_NAME"));
				buffer.append(".");
				buffer.append((String)innerJoinAttribsRow.get("FIRST_RELVAR_ATTRIBUTE"));
				buffer.append("=");
				buffer.append((String)relvarRow2.get("TABLE_NAME"));
				buffer.append(".");
				buffer.append((String)innerJoinAttribsRow.get("SECOND_RELVAR_ATTRIBUTE"));
				buffer.append(System.getProperty("line.separator"));
			}
		}
		buffer.append(space+"\t]");
		buffer.append(System.getProperty("line.separator"));
		// The where clause is requested with fetch false and isVerbose true whatever this call's
		// isVerbose is, and it is appended even when empty.
		String whereCond = getViewsForWhereClause(wfStruct,relVarID,false,true,true,symbolNameHash);
		buffer.append(space+"\t"+whereCond);

		buffer.append(System.getProperty("line.separator"));
		buffer.append(space+"}");
		return buffer.toString();
	}

	/**
	 * Finds the path of a table-backed relvar by using its Relvars_To_Tables row as the template
	 * for Path_For_Relvar. Returns the path data object, or null when no path row exists; the
	 * alias lookups above receive this result.
	 */
	public static DataObject getPathObject(WorkFlowStructureImpl wfStruct,Long relvarID) throws com.adventnet.persistence.DataAccessException
	{
		Row relvarsToTableRow = wfStruct.getSpecificRelVars(relvarID,"Relvars_To_Tables");
		Row pathForRelvar = wfStruct.getRelVar("Path_For_Relvar",relvarsToTableRow);

		if(pathForRelvar != null)
		{
			return wfStruct.getSpecificPathObject((Long)pathForRelvar.get("PATH_ID"));
		}
		return null;
	}
	
	/**
	 * Converts a Date to a Timestamp with the same millisecond value, and returns null for a null
	 * input.
	 */
	public static Timestamp getTimestamp(java.util.Date d) {
		if(d == null)
		{
			return null;
		}
		else
		{
			return new Timestamp(d.getTime());
		}
	}
}
