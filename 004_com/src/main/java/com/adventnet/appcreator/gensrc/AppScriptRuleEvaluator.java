package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Logger;

/**
 * Turns stored rule and expression rows into textual script expressions.
 */
public class AppScriptRuleEvaluator
{
     //convert to script
    private static Logger out = Logger.getLogger(AppScriptRuleEvaluator.class.getName());

    /**
     * Entry point for a stored boolean expression. The info table passed down is new and is not
     * returned, so the recorded type is discarded.
     */
    public static String evaluateRule(Long bExpID, WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String thisForm) throws Exception
    {
        return evaluateBooleanExpression(wfStruct.getBooleanExpressions(bExpID),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
    }

    /**
     * Dispatches on the boolean personality of the row and returns the script text for it. An
     * unknown personality gives "". Nested expressions are evaluated recursively, each with its
     * own fresh info table.
     */
    private static String evaluateBooleanExpression(Row booleanExpressionRow, WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,Hashtable returnInfoHash,String thisForm) throws Exception
    {
        Long booleanExpressionID = null;
        Long  leftExpID          = null;
        Long  rightExpID         = null;
        String leftStrValue      = null;
        String rightStrValue     = null;
        booleanExpressionID = (Long)booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID");
        int selectedExpression = wfStruct.getBooleanPersonality(booleanExpressionID);
        // The personality is recorded before dispatch, so it is set for every branch, including
        // the ones that return "".
        returnInfoHash.put("type",new Integer(selectedExpression));
        switch(selectedExpression)
        {
            case 2 :
                Row    btev           = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Template_Vars");
                Long   templateID     = (Long) btev.get("TEMPLATE_ID");
                String variableName   = (String) btev.get("VARIABLE_NAME");
                // TEMPLATE_ID is unboxed for this comparison, so a null value throws
                // NullPointerException. Template 0 is resolved through AppScriptUtil instead of
                // the workflow.
                if( templateID == 0)
                {
                    return AppScriptUtil.getAppSysConstFromWE(variableName);
                }
                String prefix         = "";
                // The variable prefix is added only when getWorkflowNameIfDifferent returns "". A
                // variable from another workflow gets that workflow name in front and no prefix.
                if(getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID).equals(""))
                {
                    prefix = wfStruct.getVariablePrefix(variableName);
                }
                // The second call returns the same "" when the prefix was applied, so the result
                // is either prefix+name or workflowName+name, never both.
                return (prefix + getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID)+variableName);
            case 5:
                Row     bncc          = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Num_Comp_Const");
                Long    numExpID      = (Long) bncc.get("LEFT_EXPRESSION_ID");
                // CONSTANT is unboxed to long, so it must not be null. It is passed on as its
                // decimal text.
                long   numConstant   =(Long) bncc.get("CONSTANT");
                int     numOperator   = (Integer)bncc.get("OPERATOR");
                String numValueString = getNumericExpression(numExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                boolean doesExtendedNumericAggVarsExist = wfStruct.doesExtendedNumericAggVarsExist(numExpID,"Ext_Integral_Agg_Vars");
                if(doesExtendedNumericAggVarsExist)
                {
                	// When Ext_Integral_Agg_Vars exist for the left expression, a different
                	// formatter is used for the same operator and constant.
                	return WorkEngineUtil.getExtNumericAggCarsString(numValueString, numOperator, numConstant + "");
                }
                return WorkEngineUtil.getBooleanExpressionString(numValueString,numOperator,numConstant + "");
            case 6:
                Row bnce = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Expr_Comp_Expr");
                leftExpID  = (Long) bnce.get("LEFT_EXPRESSION_ID");
                rightExpID = (Long)bnce.get("RIGHT_EXPRESSION_ID");
                String rightValueString  = getNumericExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                String leftValueString   = getNumericExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                int numCompOperator  = (Integer)bnce.get("OPERATOR");
                return WorkEngineUtil.getBooleanExpressionString(leftValueString,numCompOperator,rightValueString);
            case 7:
                Row     bsce      = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Str_Comp_Const");
                leftExpID         = (Long) bsce.get("LEFT_EXPRESSION_ID");
                String strConstant  = (String)bsce.get("CONSTANT");
                // The leading and trailing space counts are applied before quoting, so the spaces
                // end up inside the quotes.
                strConstant = createSpace(strConstant,(Integer)bsce.get("LEADING_SPACE"),(Integer)bsce.get("TRAILING_SPACE"));
                leftStrValue        = getStringExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                int strOperator     = (Integer)bsce.get("OPERATOR");

                return WorkEngineUtil.getBooleanExpressionStrings(leftStrValue,strOperator,GenerationUtil.addQuotes(strConstant));
            case 8:
                Row bsos = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Str_Comp_Str");
                leftExpID     = (Long)bsos.get("LEFT_EXPRESSION_ID");
                rightExpID    = (Long)bsos.get("RIGHT_EXPRESSION_ID");
                rightStrValue  = getStringExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                leftStrValue   = getStringExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                int strCompOperator = (Integer)bsos.get("OPERATOR");
                return WorkEngineUtil.getBooleanExpressionStrings(leftStrValue,strCompOperator,rightStrValue);
            case 9:
                Row bcse = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Const_Comp_Str");
                rightExpID      = (Long)bcse.get("RIGHT_EXPRESSION_ID");
                String constantStr  = (String)bcse.get("CONSTANT");
                constantStr = createSpace(constantStr,(Integer)bcse.get("LEADING_SPACE"),(Integer)bcse.get("TRAILING_SPACE"));
                String rightStrConstValue = getStringExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                int constOperator = (Integer)bcse.get("OPERATOR");
                return WorkEngineUtil.getBooleanExpressionStrings(GenerationUtil.addQuotes(constantStr),constOperator,rightStrConstValue);
            case 10 :
                Row btc  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_Time");
                leftExpID = (Long)btc.get("LEFT_TIME_EXPRESSION_ID");
                String leftTimeVal = getDateExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                rightExpID =  (Long)btc.get("RIGHT_TIME_EXPRESSION_ID");
                int timeConstOperator = (Integer)btc.get("OPERATOR");
                String rightTimeVal = getDateExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                return WorkEngineUtil.getBooleanExpressionTime(leftTimeVal,timeConstOperator,rightTimeVal);
            case 13:
            {
                Row ce = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Composed_Expr");
                Long leftExpressionID  = (Long)ce.get("LEFT_EXPRESSION_ID");
                int operator  =  (Integer)ce.get("OPERATOR");
                Long rightExpressionID = (Long)ce.get("RIGHT_EXPRESSION_ID");
                String leftBooleanValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(leftExpressionID),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
                String rightBooleanValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(rightExpressionID),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
                String toReturn = "";
                // Only operators 21 (&&) and 22 (||) produce output; any other operator yields "".
                // The outer parentheses keep nested compositions grouped when they are combined
                // again.
                if(operator == 21)
                {
                    toReturn = "(" + leftBooleanValue + "  &&  " + rightBooleanValue + ")";
                }
                if(operator == 22)
                {
                    toReturn = "(" + leftBooleanValue + "  ||  " + rightBooleanValue + ")";
                }
                return toReturn;
            }

            case 16:
                Row bne = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Neg_Expr");
                Long expID = (Long)bne.get("EXP_TO_BE_NEGATED");
                Hashtable getInfoHash = new Hashtable();
                String val = evaluateBooleanExpression(wfStruct.getBooleanExpressions(expID),wfStruct,isVerbose,symbolNameHash,getInfoHash,thisForm);
                return "!" + val;
            case 63:
                Row bnec = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Constants");
                // BOOLEAN_CONSTANT must be non-null, because toString is called on it directly.
                return bnec.get("BOOLEAN_CONSTANT").toString();
            case 105:
                Row bDobjVar = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_DataObj_Vars");
                Long bTemplateID     = (Long) bDobjVar.get("TEMPLATE_ID");
                String bVariableName = (String) bDobjVar.get("VARIABLE_NAME");
                String bTableName   = (String)bDobjVar.get("TABLE_NAME");
                String bColumnName   = (String)bDobjVar.get("COLUMN_NAME");
                Integer boolIndex     = (Integer) bDobjVar.get("TABLE_ARRAY_INDEX");
                Long pathID = (Long)bDobjVar.get("PATH_ID");
                DataObject dataObjDO = wfStruct.getTemplateDataObjVariables(bTemplateID, bVariableName);
                // An NView_Variables table takes precedence. Otherwise a Personality_Variables row
                // must be present.
                if(dataObjDO.containsTable("NView_Variables"))
                {
                    Row nViewObjVarRow = dataObjDO.getRow("NView_Variables");
                    String nViewName  = (String) nViewObjVarRow.get("VIEW_NAME");
                    return getNviewObjectVars(wfStruct, nViewName, isVerbose, bVariableName, bTableName, bColumnName, boolIndex, thisForm, false, pathID);
                }
                else
                {
                    Row persObjVarRow = dataObjDO.getRow("Personality_Variables");
                    String personalityName = (String) persObjVarRow.get("PERSONALITY_NAME");
                    return getPersObjectVars(personalityName,symbolNameHash, isVerbose, bVariableName, bTableName, bColumnName, boolIndex);
                }
            case 110 :
                Row btc1  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_Const");
                leftExpID          = (Long)btc1.get("LEFT_TIME_EXPRESSION_ID");
                String leftTimeVal1 = getDateExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                Timestamp dateConstant        = (Timestamp)btc1.get("CONSTANT");
                leftExpID          = (Long)btc1.get("LEFT_TIME_EXPRESSION_ID");
                int  timeConstOperator1   = (Integer)btc1.get("OPERATOR");
                // Only date-time constants are shifted to the application's time zone. Date-only
                // constants are formatted as stored.
                if(WorkEngineUtil.isDateTime(dateConstant)){
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(wfStruct.getCreatorMapper().getAppID(),null,null);
                    dateConstant = (Timestamp) clientObject.getConvertedTimeZone(dateConstant, false);
                }
                String rightTimeVal1 = WorkEngineUtil.getDateString(dateConstant);
                return WorkEngineUtil.getBooleanExpressionTime(leftTimeVal1,timeConstOperator1,rightTimeVal1);
            case  119  :
                Row collVar     =    wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Coll_Vars");
                String varName  = (String) collVar.get("VARIABLE_NAME");
                String colName  = (String) collVar.get("ATTRIBUTE_NAME");
                String index     = "";
                DataObject indexDataObject = wfStruct.getBooleanCollVars((Long)collVar.get("BOOLEAN_EXPRESSION_ID")) ;
                if(indexDataObject.containsTable("Bool_Coll_Vars_Idx")){
                    Row indexRow =indexDataObject.getRow("Bool_Coll_Vars_Idx");
                    Long indexExpID = (Long)indexRow.get("INDEX_EXPRESSION_ID");
                    // The index is optional. With one, the result reads name[indexExpr].attr, and
                    // without one it reads name.attr, each preceded by the workflow name when the
                    // template is from another workflow.
                    index = "[" + getNumericExpression(indexExpID,wfStruct,isVerbose,symbolNameHash,thisForm) + "]" ;
                }
                return getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),(Long)collVar.get("TEMPLATE_ID")) + varName+index+"."+colName;
            case 220:
            {
            	Row bnc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Num_Comp_Decimal");
                Long ncID = (Long)bnc.get("LEFT_EXPRESSION_ID");
                Object decimalConst = bnc.get("CONSTANT");
                // The constant goes through BigDecimal so it is written without an exponent. 1E+3
                // becomes "1000" and 1.5E-7 becomes "0.00000015". A null CONSTANT becomes the text
                // "null" and makes BigDecimal throw NumberFormatException.
                Object doubleConstant = new BigDecimal(String.valueOf(decimalConst+"")).toPlainString();
                int operator1 = (Integer)bnc.get("OPERATOR");
                String numValueStr = getNumericExpression(ncID,wfStruct,isVerbose,symbolNameHash,thisForm);
                boolean doesExtAggVars = wfStruct.doesExtendedNumericAggVarsExist(ncID,"Ext_Integral_Agg_Vars");
                if(doesExtAggVars)
                {
                	return WorkEngineUtil.getExtNumericAggCarsString(numValueStr, operator1, doubleConstant);
                }
                return WorkEngineUtil.getBooleanExpressionString(numValueStr,operator1,doubleConstant);
            }
            case 226:
                Row bnoc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Expr_Opr_Expr");
                Long ncid1 = (Long)bnoc.get("LEFT_EXPRESSION_ID");
                Long ncid2 = (Long)bnoc.get("RIGHT_EXPRESSION_ID");
                int nccpoperator = (Integer)bnoc.get("OPERATOR");
                String numbOprValue1 = getExpressionString(wfStruct,ncid1,isVerbose,symbolNameHash,thisForm);
                String numbOprValue2 = getExpressionString(wfStruct,ncid2,isVerbose,symbolNameHash,thisForm);
                // for operator 16, empty operands are written as null
                if(nccpoperator == 16){
                    // Only empty strings are replaced, and only for operator 16. A null operand
                    // stays null.
                    numbOprValue1 = (numbOprValue1 != null && numbOprValue1.isEmpty()) ?   "null" : numbOprValue1;
                    numbOprValue2 = (numbOprValue2 != null && numbOprValue2.isEmpty()) ?   "null" : numbOprValue2;
                }
                return WorkEngineUtil.getBooleanExpressionString(numbOprValue1,nccpoperator,numbOprValue2);
        case 257:
        {
            Row boolMapExprRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_MExpr_Opr_SExpr");
            Long mapExpID             = (Long) boolMapExprRow.get("LEFT_EXPRESSION_ID");
            Integer booloperator    = (Integer) boolMapExprRow.get("OPERATOR");
            Long parameterID        = (Long) boolMapExprRow.get("PARAMETER_ID");
            String leftExpVal1 = getMapExpression(mapExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            List parameterList=null;
            if(parameterID!=null)
            {
             // parameterList stays null when PARAMETER_ID is null, and is passed on as null. The
             // cast requires getParameterList to return an ArrayList.
             parameterList = (ArrayList) TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            return WorkEngineUtil.getMapExpressionString(leftExpVal1, booloperator, parameterList);
        }
        case 331:
        {
				Row boolStaticFunc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Static_Function");
				int operator = (Integer) boolStaticFunc.get("OPERATOR");
				Long parameterID = (Long) boolStaticFunc.get("PARAMETER_ID");
				
				// With no PARAMETER_ID the call is written with empty parentheses, as op().
				String returnExpr = OperatorConstants.getStaticOperator(operator) + "(";
				if(parameterID != null )
				{
					List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
					for (int paramInd = 0; paramInd < parameterList.size(); paramInd++)
					{
						returnExpr = returnExpr + parameterList.get(paramInd);
						// A comma is added after every parameter but the last, so three parameters
						// give "a,b,c".
						returnExpr = paramInd < parameterList.size()-1?returnExpr + ",":returnExpr;
					}
				}
				returnExpr = returnExpr + ")";
				return returnExpr;
        }
            
        case 302:
        {
            String returnExpr = "";
            Row boolStrFunc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_String_Function");
            Long leftExprID = (Long) boolStrFunc.get("INPUT_EXPRESSION_ID");
            returnExpr = getStringExpression(leftExprID, wfStruct, isVerbose, symbolNameHash, thisForm);
            int constantOperator = (Integer) boolStrFunc.get("OPERATOR");
            Long parameterID = (Long) boolStrFunc.get("PARAMETER_ID");

            List parameterList = new ArrayList();
            if(parameterID != null )
            {
                parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            // The input expression is the receiver, giving input.op(a,b). An absent PARAMETER_ID
            // leaves the list empty and gives input.op().
            returnExpr = returnExpr + "." + OperatorConstants.getOperatorString(constantOperator) + "(";
            for (int paramInd = 0; paramInd < parameterList.size(); paramInd++)
            {
                returnExpr = returnExpr + parameterList.get(paramInd);
                returnExpr = paramInd < parameterList.size()-1?returnExpr + ",":returnExpr;
            }
            returnExpr = returnExpr + ")";
            return returnExpr;
        }
			case 358:
				Row boolTaskRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
						"Bool_Task_To_Bool");
				Long taskTemplateID = (Long)boolTaskRow.get("TASK_TEMPLATE_ID");
				String workflowString = TaskManagerImpl.generateWorkflowTask(wfStruct, taskTemplateID, isVerbose, symbolNameHash, thisForm);
				return workflowString;
				
		case 363:
             Row boolFuncRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
                     "Bool_WorkFlow_Expr");
            		Long workflowID = (Long)boolFuncRow.get("WORKFLOW_TEMPLATE_ID");
            		Long parameterID1 = (Long)boolFuncRow.get("PARAMETER_ID");
            				
            		String workflowString1 = TaskManagerImpl.generateWorkflowExpression(wfStruct, workflowID, parameterID1, isVerbose, 
            																		symbolNameHash, thisForm);
            		return workflowString1;		
        case 703:
            Row btc2  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_DateConst");
            leftExpID          = (Long)btc2.get("LEFT_TIME_EXPRESSION_ID");
            String leftTimeVal2 = getDateExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
            Timestamp dateConstant1        = getTimestamp((Date)btc2.get("DATE_CONSTANT"));
            leftExpID          = (Long)btc2.get("LEFT_TIME_EXPRESSION_ID");
            int  timeConstOperator2   = (Integer)btc2.get("OPERATOR");
            String rightTimeVal2 = WorkEngineUtil.getDateString(dateConstant1);
            return WorkEngineUtil.getBooleanExpressionTime(leftTimeVal2,timeConstOperator2,rightTimeVal2);
        // Unlike case 110, the constant here is always converted to the application's time zone,
        // and it is formatted with the time part (true). Case 703 does no conversion.
        case 704:
            Row btc3  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_TimeConst");
            leftExpID          = (Long)btc3.get("LEFT_TIME_EXPRESSION_ID");
            String leftTimeVal3 = getDateExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
            Timestamp dateTimeConstant        = getTimestamp((Date)btc3.get("DATE_TIME_CONSTANT"));
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(wfStruct.getCreatorMapper().getAppID(),null,null);
            dateTimeConstant = (Timestamp) clientObject.getConvertedTimeZone(dateTimeConstant, false);
            leftExpID          = (Long)btc3.get("LEFT_TIME_EXPRESSION_ID");
            int  timeConstOperator3   = (Integer)btc3.get("OPERATOR");
            String rightTimeVal3 = WorkEngineUtil.getDateString(dateTimeConstant,true);
            return WorkEngineUtil.getBooleanExpressionTime(leftTimeVal3,timeConstOperator3,rightTimeVal3);
            
            case 705:
					Row boolCompRow  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
							"Boolean_Bool_Comp_Bool");
					Long leftExprID1 = (Long)boolCompRow.get("LEFT_EXPRESSION_ID");
					Long rightExprID1 = (Long)boolCompRow.get("RIGHT_EXPRESSION_ID");
					int operator1 = (Integer)boolCompRow.get("OPERATOR");
					String leftExprStr =  evaluateBooleanExpression(wfStruct.getBooleanExpressions(leftExprID1),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
					String rightExprStr = evaluateBooleanExpression(wfStruct.getBooleanExpressions(rightExprID1),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
					String returnStr = "";
					// Only operators 15 and 16 are mapped. Any other operator yields "". The
					// result is not parenthesised.
					switch (operator1)
					{
					case 15:
						returnStr = leftExprStr + " == " + rightExprStr;
						break;
					case 16:
						returnStr = leftExprStr + " != " + rightExprStr;
						break;
					default:
						returnStr = "";
						break;
					}					
					return returnStr;
			case 1204:
					Row boolListRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
							"Bool_List_Functions");
					
					int listoperator = (Integer) boolListRow.get("OPERATOR");
					Long parameterID11 = (Long) boolListRow.get("PARAMETER_ID");
					Long listExpressionID = (Long) boolListRow.get("LIST_EXPRESSION_ID");
					List parameterList1 = TaskManagerImpl.getParameterList(parameterID11, wfStruct,isVerbose,symbolNameHash,thisForm);					
					String listExpressionStr = getListExpression(listExpressionID, wfStruct,isVerbose,symbolNameHash,thisForm);
					
					return WorkEngineUtil.getListBasedFunctions(listExpressionStr, listoperator, parameterList1);
		case 1404:
			Row boolFieldExprRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
							"Bool_DO_Vars");
			Long dobjExprID = (Long) boolFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
			DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
			Hashtable infoHash = new Hashtable();
			Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
			String nViewName = (String) nViewRow.get("NVIEW_NAME");
			String formName = AppCreatorUtil.getFormNameForNView(nViewName, infoHash);
			Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
			Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
			// formCriteria takes a row, so a bare Boolean_Expressions row carrying only the ID is
			// built for it.
			Row boolExpressionRow1 = new Row("Boolean_Expressions");
			boolExpressionRow1.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
			
			// Criteria are wrapped in square brackets. With the parts below, the result reads
			// Form[criteria].field sort by ... range from ....
			String cr = "[" + AppScriptCriteriaUtil.formCriteria(boolExpressionRow1, wfStruct, isVerbose, symbolNameHash, null, new Hashtable(),nViewName, new SymbolAliasImpl()) + "]";
			
			String tableName = (String) boolFieldExprRow.get("TABLE_NAME");
			String columnName = (String) boolFieldExprRow.get("COLUMN_NAME");
			Long path = (Long)boolFieldExprRow.get("PATH_ID");
			DataObject pathObject = null;
			if(path != null){
				pathObject = wfStruct.getSpecificPathObject(path);
			}
			SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
			String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName,columnName,pathObject);
			String sortString = "";
			String limitString = "";
			if(dataObject.containsTable("DO_Expr_Order"))
			{
				// Keying by POSITION makes the TreeMap hand back sort fields in ascending position
				// order. Two rows with the same POSITION keep only the last one read.
				SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
				Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
				sortString = " sort by ";
				while(itr.hasNext()){
					Row doExprOrderRow = itr.next();
					orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
				}
				
				// Draining the map from firstKey puts the separator only between fields. For
				// fields a (ascending) then b (descending) the result is " sort by a  ,b desc",
				// because an ascending field still gets its trailing space.
				while(orderMap.size()>0){
					Object orderKey = orderMap.firstKey();
					Row orderRow = (Row)orderMap.remove(orderKey);
					Long pathID1 = (Long)orderRow.get("PATH_ID");
					DataObject rootPath = null;
					if(pathID1 != null){
						rootPath = wfStruct.getSpecificPathObject(pathID1);
					}
					String fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName, (String)orderRow.get("TABLE_NAME"), (String)orderRow.get("COLUMN_NAME"), rootPath);
					// Ascending adds nothing and descending adds "desc". IS_ASCENDING is unboxed,
					// so it must not be null.
					sortString += fieldName + " "+ (((Boolean)orderRow.get("IS_ASCENDING")).booleanValue()?"":"desc");
					if(orderMap.size()>0){
						sortString += " ,";
					}
				}
			}
			if(dataObject.containsTable("DO_Expr_Limit")){
				
				Row doExprLimitRow = dataObject.getRow("DO_Expr_Limit");
				// START_RANGE is required and END_RANGE is optional. The result is " range from S"
				// or " range from S to E".
				String startRange = getNumericExpression((Long)doExprLimitRow.get("START_RANGE"),wfStruct,isVerbose,symbolNameHash,thisForm);
				String endRange = null;
				if(doExprLimitRow.get("END_RANGE") != null){
					endRange = getNumericExpression((Long)doExprLimitRow.get("END_RANGE"),wfStruct,isVerbose,symbolNameHash,thisForm);
				}
				if(endRange == null){
					limitString = " range from "+startRange;
				}else{
					limitString = " range from "+startRange +" to "+endRange;
				}
			}
			return formName+cr+"."+symbolName+sortString+limitString;			
			
			case 1414:
					Row boolCondExprRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
							"Bool_Cond_Expr");
					Long boolExpID = (Long) boolCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
					Long trueExpID = (Long) boolCondExprRow.get("TRUE_EXPRESSION_ID");
					Long falseExpID = (Long) boolCondExprRow.get("FALSE_EXPRESSION_ID");
						
					// The condition is fetched again by ID through evaluateRule. The branches use
					// the row lookup directly.
					String boolExpString = evaluateRule(boolExpID, wfStruct, isVerbose,symbolNameHash,thisForm);
					String trueExpString = evaluateBooleanExpression(wfStruct.getBooleanExpressions(trueExpID),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
					String falseExpString = evaluateBooleanExpression(wfStruct.getBooleanExpressions(falseExpID),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
							    
					/************************************************************************************************************************************
					 * NullAlternate Script Generation
					 * 
					 * When the condition is a null check on a variable that is also one of the branches,
					 * ifnull is generated with that variable first:
					 * 
					 * 		if(variable==null, "value", variable) 
					 * 				=> ifnull(variable,"value")
					 *  OR
					 *  	if(variable!=null, variable, "value") 
					 *  		=> ifnull(variable, "value")
					 *  OR
					 *  	if(variable==null, variable, "Value")
					 *  		=> ifnull(variable, "Value")
					 *  OR
					 *  	if(variable!=null, "Value", variable)
					 *  		=> ifnull(variable, "Value")
					 ************************************************************************************************************************************/
					
					String boolExpStr = boolExpString.trim();
					// Only one character is removed from each end, each end on its own, so a
					// condition with no outer parentheses passes through unchanged.
					if(boolExpStr.startsWith("(")){
						boolExpStr = boolExpStr.substring(1, boolExpStr.length());
					}
					if(boolExpStr.endsWith(")")){
						boolExpStr = boolExpStr.substring(0, boolExpStr.length()-1);
					}
					
					//Strips a trailing "== null" or "!= null" check from the condition
					String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
					
					String trueExpStr = trueExpString.trim();
					String falseExpStr = falseExpString.trim();
					
					if(tempExp.length == 1)
					{						
						// The false branch is checked first, so when both branches equal the
						// checked variable the false branch becomes the ifnull subject. Example:
						// if(x==null,"v",x) gives ifnull(x,"v"). Comparison uses the trimmed
						// strings, but the untrimmed strings are what is written out.
						if(tempExp[0].equals(falseExpStr))
						{
							return "ifnull(" + falseExpString + "," + trueExpString + ")";
						}
						else if(tempExp[0].equals(trueExpStr))
						{
							return "ifnull(" + trueExpString + "," + falseExpString + ")";
						}
					}					
					return "if(" + boolExpString + "," + trueExpString + "," + falseExpString + ")";
			default:
				return "";
        }
    }

    /**
     * Marks the call as the outermost one with finalouter set to TRUE, then delegates to the
     * overload that takes the details table.
     */
    public static String getNumericExpression(Long numericExpID, WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String thisForm) throws Exception
    {
        Hashtable exprDetails = new Hashtable();
        exprDetails.put("finalouter",Boolean.TRUE);
        return getNumericExpression(numericExpID, wfStruct,isVerbose,symbolNameHash,exprDetails,thisForm);
    }

}
