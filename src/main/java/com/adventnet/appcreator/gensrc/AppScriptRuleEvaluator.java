/*
 * Converts stored expression definitions into script source text, reading them as rows through a
 * WorkFlowStructureImpl. Each public builder takes an expression id and asks the structure for
 * that id's personality code. It switches on that code, reads the matching typed row and builds
 * the text of any sub-expressions through the other builders, then joins them with fixed syntax or
 * WorkEngineUtil formatting helpers. Boolean rules enter through evaluateRule, and the conditional
 * forms of every other kind call back into it for their condition; getExpressionString sends an
 * untyped id to the right builder. The class holds no state of its own besides a static logger,
 * and the structure, verbose flag, symbol-name map and form name are passed down through every
 * call. Unmatched personalities give an empty string, null or a fixed message depending on the
 * builder.
 */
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.logging.Level;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;

/**
 * Turns stored rule and expression rows into textual script expressions.
 */
public class AppScriptRuleEvaluator
{
     //convert to script
    private static Logger out = Logger.getLogger(AppScriptRuleEvaluator.class.getName());

    /**
     * Public entry point for a boolean rule: fetches the Boolean_Expressions row for bExpID and
     * hands it to evaluateBooleanExpression with a throw-away Hashtable, so the personality type
     * the callee records there is not returned. The conditional cases of the boolean, numeric,
     * string, map, list and date builders all build their condition text through this method.
     */
    public static String evaluateRule(Long bExpID, WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String thisForm) throws Exception
    {
        return evaluateBooleanExpression(wfStruct.getBooleanExpressions(bExpID),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
    }

    /**
     * Builds the text of one boolean expression row by dispatching on its boolean personality.
     * Each case reads its own typed table through getSpecificBooleanExpression and recurses into
     * the numeric, string, date, map, list or boolean builders for its operands. The result is an
     * infix comparison, a logical combination, a function call or an if/ifnull form, and an
     * unmatched personality yields an empty string.
     */
    private static String evaluateBooleanExpression(Row booleanExpressionRow, WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,Hashtable returnInfoHash,String thisForm) throws Exception
    {
        Long booleanExpressionID = null;
        Long  leftExpID          = null;
        Long  rightExpID         = null;
        String leftStrValue      = null;
        String rightStrValue     = null;
        // The personality is stored under "type" before the switch, so a caller that passes its
        // own table can later see which form was chosen, even when the default case returns an
        // empty string.
        booleanExpressionID = (Long)booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID");
        int selectedExpression = wfStruct.getBooleanPersonality(booleanExpressionID);
        returnInfoHash.put("type",new Integer(selectedExpression));
        switch(selectedExpression)
        {
            // Template variable. A template id of 0 marks an application system constant that
            // AppScriptUtil resolves from the variable name. Otherwise the name gets the variable
            // prefix from the structure when the variable belongs to the current workflow, or the
            // other workflow's name when it does not. Example: variable x in the same workflow
            // with prefix p gives "px"; in another workflow whose name is W it gives "Wx".
            case 2 :
                Row    btev           = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Template_Vars");
                Long   templateID     = (Long) btev.get("TEMPLATE_ID");
                String variableName   = (String) btev.get("VARIABLE_NAME");
                if( templateID == 0)
                {
                    return AppScriptUtil.getAppSysConstFromWE(variableName);
                }
                String prefix         = "";
                // getWorkflowNameIfDifferent returns an empty string both for template id 0 and
                // for a template owned by this workflow, so an empty result is what selects the
                // prefix path; the same lookup is made again on the return line to build the text.
                if(getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID).equals(""))
                {
                    prefix = wfStruct.getVariablePrefix(variableName);
                }
                return (prefix + getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID)+variableName);
            // Numeric expression compared with a whole-number constant from Bool_Num_Comp_Const.
            // The constant is unboxed to a long and turned into plain digits by string
            // concatenation, so 42 becomes "42". When the left expression has
            // Ext_Integral_Agg_Vars rows, the comparison is built by getExtNumericAggCarsString
            // rather than getBooleanExpressionString, with the same three arguments.
            case 5:
                Row     bncc          = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Num_Comp_Const");
                Long    numExpID      = (Long) bncc.get("LEFT_EXPRESSION_ID");
                long   numConstant   =(Long) bncc.get("CONSTANT");
                int     numOperator   = (Integer)bncc.get("OPERATOR");
                String numValueString = getNumericExpression(numExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                boolean doesExtendedNumericAggVarsExist = wfStruct.doesExtendedNumericAggVarsExist(numExpID,"Ext_Integral_Agg_Vars");
                if(doesExtendedNumericAggVarsExist)
                {
                	return WorkEngineUtil.getExtNumericAggCarsString(numValueString, numOperator, numConstant + "");
                }
                return WorkEngineUtil.getBooleanExpressionString(numValueString,numOperator,numConstant + "");
            // Numeric expression compared with another numeric expression. Both sides are built by
            // the five-argument getNumericExpression, so each side is formatted as its own
            // outermost expression before getBooleanExpressionString joins them with the stored
            // operator.
            case 6:
                Row bnce = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Expr_Comp_Expr");
                leftExpID  = (Long) bnce.get("LEFT_EXPRESSION_ID");
                rightExpID = (Long)bnce.get("RIGHT_EXPRESSION_ID");
                String rightValueString  = getNumericExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                String leftValueString   = getNumericExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                int numCompOperator  = (Integer)bnce.get("OPERATOR");
                return WorkEngineUtil.getBooleanExpressionString(leftValueString,numCompOperator,rightValueString);
            // String expression compared with a string constant. The constant is first padded with
            // the stored LEADING_SPACE and TRAILING_SPACE counts and then quoted by
            // GenerationUtil.addQuotes, so the stored padding ends up inside the literal. Example:
            // constant ab with 1 leading and 2 trailing spaces becomes " ab  " before quoting.
            // getBooleanExpressionStrings receives the left text, the operator and the quoted
            // literal in that order.
            case 7:
                Row     bsce      = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Str_Comp_Const");
                leftExpID         = (Long) bsce.get("LEFT_EXPRESSION_ID");
                String strConstant  = (String)bsce.get("CONSTANT");
                strConstant = createSpace(strConstant,(Integer)bsce.get("LEADING_SPACE"),(Integer)bsce.get("TRAILING_SPACE"));
                leftStrValue        = getStringExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                int strOperator     = (Integer)bsce.get("OPERATOR");

                return WorkEngineUtil.getBooleanExpressionStrings(leftStrValue,strOperator,GenerationUtil.addQuotes(strConstant));
            // Two string expressions compared. Each side comes from getStringExpression, so any
            // ".toString()" suffix handling done there has already been applied before the
            // comparison is formed.
            case 8:
                Row bsos = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Str_Comp_Str");
                leftExpID     = (Long)bsos.get("LEFT_EXPRESSION_ID");
                rightExpID    = (Long)bsos.get("RIGHT_EXPRESSION_ID");
                rightStrValue  = getStringExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                leftStrValue   = getStringExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                int strCompOperator = (Integer)bsos.get("OPERATOR");
                return WorkEngineUtil.getBooleanExpressionStrings(leftStrValue,strCompOperator,rightStrValue);
            // Mirror of the constant comparison with the literal on the left. The constant is
            // padded and quoted the same way and passed as the first operand, with the built
            // string expression as the right operand.
            case 9:
                Row bcse = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Const_Comp_Str");
                rightExpID      = (Long)bcse.get("RIGHT_EXPRESSION_ID");
                String constantStr  = (String)bcse.get("CONSTANT");
                constantStr = createSpace(constantStr,(Integer)bcse.get("LEADING_SPACE"),(Integer)bcse.get("TRAILING_SPACE"));
                String rightStrConstValue = getStringExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                int constOperator = (Integer)bcse.get("OPERATOR");
                return WorkEngineUtil.getBooleanExpressionStrings(GenerationUtil.addQuotes(constantStr),constOperator,rightStrConstValue);
            // Two date or time expressions compared. Both operands come from getDateExpression and
            // are joined by getBooleanExpressionTime, the same helper the date-constant comparison
            // cases below use.
            case 10 :
                Row btc  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_Time");
                leftExpID = (Long)btc.get("LEFT_TIME_EXPRESSION_ID");
                String leftTimeVal = getDateExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                rightExpID =  (Long)btc.get("RIGHT_TIME_EXPRESSION_ID");
                int timeConstOperator = (Integer)btc.get("OPERATOR");
                String rightTimeVal = getDateExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                return WorkEngineUtil.getBooleanExpressionTime(leftTimeVal,timeConstOperator,rightTimeVal);
            // Logical combination of two nested boolean expressions, each evaluated recursively
            // with its own fresh info table. Operator 21 yields "&&" and 22 yields "||", always
            // wrapped in parentheses with two spaces on each side of the operator; any other
            // operator leaves the result empty. Example: sides "a > 1" and "b" with operator 21
            // give "(a > 1  &&  b)".
            case 13:
            {
                Row ce = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Composed_Expr");
                Long leftExpressionID  = (Long)ce.get("LEFT_EXPRESSION_ID");
                int operator  =  (Integer)ce.get("OPERATOR");
                Long rightExpressionID = (Long)ce.get("RIGHT_EXPRESSION_ID");
                String leftBooleanValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(leftExpressionID),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
                String rightBooleanValue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(rightExpressionID),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
                String toReturn = "";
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

            // Negation. The inner expression is built with a local info table and prefixed with
            // "!" without adding parentheses, so grouping depends on the inner text. A composed
            // inner expression already arrives bracketed and gives "!(a  &&  b)", while a plain
            // comparison is negated exactly as it comes back.
            case 16:
                Row bne = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Neg_Expr");
                Long expID = (Long)bne.get("EXP_TO_BE_NEGATED");
                Hashtable getInfoHash = new Hashtable();
                String val = evaluateBooleanExpression(wfStruct.getBooleanExpressions(expID),wfStruct,isVerbose,symbolNameHash,getInfoHash,thisForm);
                return "!" + val;
            // Boolean literal: the stored BOOLEAN_CONSTANT value is written through its own
            // toString.
            case 63:
                Row bnec = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Constants");
                return bnec.get("BOOLEAN_CONSTANT").toString();
            // Field of a data object variable; the template's variable definition decides the
            // form. When it has an NView_Variables row, the field is resolved against that view
            // through getNviewObjectVars with the stored path id. Otherwise it is treated as a
            // personality variable and resolved through getPersObjectVars, with TABLE_ARRAY_INDEX
            // as the row index.
            case 105:
                Row bDobjVar = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_DataObj_Vars");
                Long bTemplateID     = (Long) bDobjVar.get("TEMPLATE_ID");
                String bVariableName = (String) bDobjVar.get("VARIABLE_NAME");
                String bTableName   = (String)bDobjVar.get("TABLE_NAME");
                String bColumnName   = (String)bDobjVar.get("COLUMN_NAME");
                Integer boolIndex     = (Integer) bDobjVar.get("TABLE_ARRAY_INDEX");
                Long pathID = (Long)bDobjVar.get("PATH_ID");
                DataObject dataObjDO = wfStruct.getTemplateDataObjVariables(bTemplateID, bVariableName);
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
            // Date or time expression compared with a timestamp constant. When
            // WorkEngineUtil.isDateTime reports a time part, the constant goes through
            // getConvertedTimeZone of a ClientInterfaceImpl for the application before it is
            // formatted. A date-only constant is formatted unchanged. The formatted text becomes
            // the right operand of getBooleanExpressionTime.
            case 110 :
                Row btc1  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_Const");
                leftExpID          = (Long)btc1.get("LEFT_TIME_EXPRESSION_ID");
                String leftTimeVal1 = getDateExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                Timestamp dateConstant        = (Timestamp)btc1.get("CONSTANT");
                leftExpID          = (Long)btc1.get("LEFT_TIME_EXPRESSION_ID");
                int  timeConstOperator1   = (Integer)btc1.get("OPERATOR");
                if(WorkEngineUtil.isDateTime(dateConstant)){
                    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(wfStruct.getCreatorMapper().getAppID(),null,null);
                    dateConstant = (Timestamp) clientObject.getConvertedTimeZone(dateConstant, false);
                }
                String rightTimeVal1 = WorkEngineUtil.getDateString(dateConstant);
                return WorkEngineUtil.getBooleanExpressionTime(leftTimeVal1,timeConstOperator1,rightTimeVal1);
            // Attribute of a collection variable. When a Bool_Coll_Vars_Idx row exists, its index
            // expression is built as a number and wrapped in square brackets. The text is the
            // other workflow's name (empty for this workflow), the variable, the optional index, a
            // dot and the attribute. Example: variable items, index 0 and attribute price in the
            // same workflow give "items[0].price".
            case  119  :
                Row collVar     =    wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Boolean_Coll_Vars");
                String varName  = (String) collVar.get("VARIABLE_NAME");
                String colName  = (String) collVar.get("ATTRIBUTE_NAME");
                String index     = "";
                DataObject indexDataObject = wfStruct.getBooleanCollVars((Long)collVar.get("BOOLEAN_EXPRESSION_ID")) ;
                if(indexDataObject.containsTable("Bool_Coll_Vars_Idx")){
                    Row indexRow =indexDataObject.getRow("Bool_Coll_Vars_Idx");
                    Long indexExpID = (Long)indexRow.get("INDEX_EXPRESSION_ID");
                    index = "[" + getNumericExpression(indexExpID,wfStruct,isVerbose,symbolNameHash,thisForm) + "]" ;
                }
                return getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),(Long)collVar.get("TEMPLATE_ID")) + varName+index+"."+colName;
            // Numeric expression compared with a decimal constant. The constant is stringified and
            // reparsed as a BigDecimal, so toPlainString prints it without an exponent; a stored
            // Double 1.0E-5 becomes "0.000010". The same Ext_Integral_Agg_Vars check as the
            // whole-number comparison picks between the two WorkEngineUtil builders.
            case 220:
            {
            	Row bnc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Num_Comp_Decimal");
                Long ncID = (Long)bnc.get("LEFT_EXPRESSION_ID");
                Object decimalConst = bnc.get("CONSTANT");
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
            // Comparison of two operands of any expression kind. getExpressionString picks the
            // builder from each id's expression personality and returns an empty string when none
            // applies, or null from the null-template branch; the operator 16 substitution below
            // only affects empty strings.
            case 226:
                Row bnoc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,"Bool_Expr_Opr_Expr");
                Long ncid1 = (Long)bnoc.get("LEFT_EXPRESSION_ID");
                Long ncid2 = (Long)bnoc.get("RIGHT_EXPRESSION_ID");
                int nccpoperator = (Integer)bnoc.get("OPERATOR");
                String numbOprValue1 = getExpressionString(wfStruct,ncid1,isVerbose,symbolNameHash,thisForm);
                String numbOprValue2 = getExpressionString(wfStruct,ncid2,isVerbose,symbolNameHash,thisForm);
                // for operator 16, empty operands are written as null
                if(nccpoperator == 16){
                    numbOprValue1 = (numbOprValue1 != null && numbOprValue1.isEmpty()) ?   "null" : numbOprValue1;
                    numbOprValue2 = (numbOprValue2 != null && numbOprValue2.isEmpty()) ?   "null" : numbOprValue2;
                }
                return WorkEngineUtil.getBooleanExpressionString(numbOprValue1,nccpoperator,numbOprValue2);
        // Map expression tested against an optional parameter list. Without a PARAMETER_ID the
        // list stays null, and getMapExpressionString receives null rather than an empty list.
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
             parameterList = (ArrayList) TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            return WorkEngineUtil.getMapExpressionString(leftExpVal1, booloperator, parameterList);
        }
        // Static function call. OperatorConstants.getStaticOperator maps the operator to a
        // function name, and the parameter texts are joined with commas and no spaces; the comma
        // is appended after every item except the last. Example: parameters a and b give "f(a,b)",
        // and a missing PARAMETER_ID gives "f()".
        case 331:
        {
				Row boolStaticFunc = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Static_Function");
				int operator = (Integer) boolStaticFunc.get("OPERATOR");
				Long parameterID = (Long) boolStaticFunc.get("PARAMETER_ID");
				
				String returnExpr = OperatorConstants.getStaticOperator(operator) + "(";
				if(parameterID != null )
				{
					List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
					for (int paramInd = 0; paramInd < parameterList.size(); paramInd++)
					{
						returnExpr = returnExpr + parameterList.get(paramInd);
						returnExpr = paramInd < parameterList.size()-1?returnExpr + ",":returnExpr;
					}
				}
				returnExpr = returnExpr + ")";
				return returnExpr;
        }
            
        // Method call on a string expression: the input string text, a dot, the method name from
        // OperatorConstants.getOperatorString and the comma-joined parameters. Example: input s
        // with parameters 1 and 2 gives "s.m(1,2)". With no PARAMETER_ID the list stays empty and
        // the call is "s.m()".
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
            returnExpr = returnExpr + "." + OperatorConstants.getOperatorString(constantOperator) + "(";
            for (int paramInd = 0; paramInd < parameterList.size(); paramInd++)
            {
                returnExpr = returnExpr + parameterList.get(paramInd);
                returnExpr = paramInd < parameterList.size()-1?returnExpr + ",":returnExpr;
            }
            returnExpr = returnExpr + ")";
            return returnExpr;
        }
			// Result of a task template; the whole text comes from
			// TaskManagerImpl.generateWorkflowTask.
			case 358:
				Row boolTaskRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
						"Bool_Task_To_Bool");
				Long taskTemplateID = (Long)boolTaskRow.get("TASK_TEMPLATE_ID");
				String workflowString = TaskManagerImpl.generateWorkflowTask(wfStruct, taskTemplateID, isVerbose, symbolNameHash, thisForm);
				return workflowString;
				
		// Call to another workflow with parameters. TaskManagerImpl.generateWorkflowExpression
		// builds the complete call text from the workflow template id and the parameter id.
		case 363:
             Row boolFuncRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
                     "Bool_WorkFlow_Expr");
            		Long workflowID = (Long)boolFuncRow.get("WORKFLOW_TEMPLATE_ID");
            		Long parameterID1 = (Long)boolFuncRow.get("PARAMETER_ID");
            				
            		String workflowString1 = TaskManagerImpl.generateWorkflowExpression(wfStruct, workflowID, parameterID1, isVerbose, 
            																		symbolNameHash, thisForm);
            		return workflowString1;		
        // Date or time expression compared with a date constant. getTimestamp wraps the
        // DATE_CONSTANT value as a Timestamp, keeping null as null. It is then formatted by the
        // one-argument getDateString with no time-zone conversion, unlike the date-time constant
        // case that follows.
        case 703:
            Row btc2  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow, "Bool_Time_Comp_DateConst");
            leftExpID          = (Long)btc2.get("LEFT_TIME_EXPRESSION_ID");
            String leftTimeVal2 = getDateExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
            Timestamp dateConstant1        = getTimestamp((Date)btc2.get("DATE_CONSTANT"));
            leftExpID          = (Long)btc2.get("LEFT_TIME_EXPRESSION_ID");
            int  timeConstOperator2   = (Integer)btc2.get("OPERATOR");
            String rightTimeVal2 = WorkEngineUtil.getDateString(dateConstant1);
            return WorkEngineUtil.getBooleanExpressionTime(leftTimeVal2,timeConstOperator2,rightTimeVal2);
        // Comparison with a date-time constant. The constant always goes through
        // getConvertedTimeZone for the application. It is then formatted by the two-argument
        // getDateString with true, the flag the date-only case does not pass.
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
            
            // Equality between two boolean expressions. Operator 15 joins them with " == ", 16
            // with " != ", and any other operator returns an empty string. No parentheses are
            // added around either side.
            case 705:
					Row boolCompRow  = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
							"Boolean_Bool_Comp_Bool");
					Long leftExprID1 = (Long)boolCompRow.get("LEFT_EXPRESSION_ID");
					Long rightExprID1 = (Long)boolCompRow.get("RIGHT_EXPRESSION_ID");
					int operator1 = (Integer)boolCompRow.get("OPERATOR");
					String leftExprStr =  evaluateBooleanExpression(wfStruct.getBooleanExpressions(leftExprID1),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
					String rightExprStr = evaluateBooleanExpression(wfStruct.getBooleanExpressions(rightExprID1),wfStruct,isVerbose,symbolNameHash,new Hashtable(),thisForm);
					String returnStr = "";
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
			// Function applied to a list expression. The parameter list and the list text are
			// built separately and joined by WorkEngineUtil.getListBasedFunctions.
			case 1204:
					Row boolListRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
							"Bool_List_Functions");
					
					int listoperator = (Integer) boolListRow.get("OPERATOR");
					Long parameterID11 = (Long) boolListRow.get("PARAMETER_ID");
					Long listExpressionID = (Long) boolListRow.get("LIST_EXPRESSION_ID");
					List parameterList1 = TaskManagerImpl.getParameterList(parameterID11, wfStruct,isVerbose,symbolNameHash,thisForm);					
					String listExpressionStr = getListExpression(listExpressionID, wfStruct,isVerbose,symbolNameHash,thisForm);
					
					return WorkEngineUtil.getListBasedFunctions(listExpressionStr, listoperator, parameterList1);
		// Field value read from records selected by criteria. The form name comes from the NView
		// named in NViewObj_Expr_Define, and the criteria text from
		// AppScriptCriteriaUtil.formCriteria on the boolean expression of DataObj_Expr_Define. The
		// field name comes from the symbol alias for the stored table, column and optional path.
		// Optional sort and range clauses follow, giving the shape Form[criteria].field sort by
		// ... range from ... to ....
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
			// formCriteria takes a row rather than an id, so a new Boolean_Expressions row
			// carrying only the BOOLEAN_EXPRESSION_ID is built for it; the criteria text is then
			// wrapped in square brackets.
			Row boolExpressionRow1 = new Row("Boolean_Expressions");
			boolExpressionRow1.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
			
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
			// Order rows are keyed by POSITION in a sorted map and drained from the smallest key,
			// so fields appear in position order whatever order getRows returns. Two rows with the
			// same position leave only the later one. Each field is followed by a space and "desc"
			// when descending, or nothing when ascending, and fields are separated by " ,".
			// Example: positions 1 (Age, descending) and 2 (Name, ascending) give " sort by Age
			// desc ,Name ".
			if(dataObject.containsTable("DO_Expr_Order"))
			{
				SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
				Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
				sortString = " sort by ";
				while(itr.hasNext()){
					Row doExprOrderRow = itr.next();
					orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
				}
				
				while(orderMap.size()>0){
					Object orderKey = orderMap.firstKey();
					Row orderRow = (Row)orderMap.remove(orderKey);
					Long pathID1 = (Long)orderRow.get("PATH_ID");
					DataObject rootPath = null;
					if(pathID1 != null){
						rootPath = wfStruct.getSpecificPathObject(pathID1);
					}
					String fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName, (String)orderRow.get("TABLE_NAME"), (String)orderRow.get("COLUMN_NAME"), rootPath);
					sortString += fieldName + " "+ (((Boolean)orderRow.get("IS_ASCENDING")).booleanValue()?"":"desc");
					if(orderMap.size()>0){
						sortString += " ,";
					}
				}
			}
			// Range clause: START_RANGE is always built, END_RANGE only when it is present.
			// Example: start 1 and end 10 give " range from 1 to 10", and a start alone gives "
			// range from 1".
			if(dataObject.containsTable("DO_Expr_Limit")){
				
				Row doExprLimitRow = dataObject.getRow("DO_Expr_Limit");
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
			
			// Conditional value with boolean branches. The condition comes from evaluateRule and
			// each branch from evaluateBooleanExpression. The text is then either reduced to
			// ifnull or written as if(condition,true,false).
			case 1414:
					Row boolCondExprRow = wfStruct.getSpecificBooleanExpression(booleanExpressionRow,
							"Bool_Cond_Expr");
					Long boolExpID = (Long) boolCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
					Long trueExpID = (Long) boolCondExprRow.get("TRUE_EXPRESSION_ID");
					Long falseExpID = (Long) boolCondExprRow.get("FALSE_EXPRESSION_ID");
						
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
					// Removes one leading "(" and one trailing ")" independently, so a bracketed
					// condition such as "(a == null)" is examined as "a == null".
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
					
					// When the stripped condition ends with a null test, split returns a single
					// element: the operand before it, so "a == null" gives "a". When there is no
					// such test, the single element is the whole condition, and it can only equal
					// a branch if that branch repeats the condition text.
					if(tempExp.length == 1)
					{						
						// Operand equal to the false branch. Unless the test was "!=", checked
						// after removing the trailing "null" word and spaces, the result is
						// ifnull(falseBranch,trueBranch). Example: condition "a == null", true
						// branch "0" and false branch "a" give "ifnull(a,0)".
						if(tempExp[0].equals(falseExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("!="))
						{
							return "ifnull(" + falseExpString + "," + trueExpString + ")";
						}
						else if(tempExp[0].equals(trueExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("=="))
						{
							// Reached when the operand equals the true branch and the test was not
							// "==": "a != null" with true branch "a" and false branch "0" gives
							// "ifnull(a,0)". A "== null" test whose operand equals the true branch
							// is not reduced and falls through to the general if().
							return "ifnull(" + trueExpString + "," + falseExpString + ")";
						}
					}					
					// The general form keeps the untrimmed condition and branch texts exactly as
					// they were built, parentheses included.
					return "if(" + boolExpString + "," + trueExpString + "," + falseExpString + ")";
			default:
				return "";
        }
    }

    /**
     * Entry point for a top-level numeric expression: it seeds the details table with finalouter
     * set to TRUE. Operands nested inside an operator case receive tables holding only their side
     * ("left" or "right") and the enclosing operator. The outermost call and the nested operands
     * therefore reach WorkEngineUtil.getNumericExpressionString with different details.
     */
    public static String getNumericExpression(Long numericExpID, WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String thisForm) throws Exception
    {
        Hashtable exprDetails = new Hashtable();
        exprDetails.put("finalouter",Boolean.TRUE);
        return getNumericExpression(numericExpID, wfStruct,isVerbose,symbolNameHash,exprDetails,thisForm);
    }

	// Builds the script text of the numeric expression with the given id, chosen by its personality.
	public static String getNumericExpression(Long numericExpID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, Hashtable exprDetails,String thisForm) throws Exception
	{
		// Dispatches on the numeric personality of the id. Integer and decimal forms share this
		// switch, and an unmatched personality returns an empty string.
		int selectedExpression = wfStruct.getNumericPersonality(numericExpID);
		switch (selectedExpression)
		{
		// Integer template variable, resolved like the boolean template variable. Template id 0
		// gives an app system constant; otherwise a prefix or another workflow's name is put
		// before the variable name.
		case 19:
		{
			//retrieving the expression from Integral_Template_Vars table
			Row ntv = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Integral_Template_Vars");
			Long templateID = (Long)ntv.get("TEMPLATE_ID");			
			String variableName = (String)ntv.get("VARIABLE_NAME");
			if( templateID.longValue() == 0l)
			{
				return AppScriptUtil.getAppSysConstFromWE(variableName);
			}
			else
			{
				String prefix = "";
				if(getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID).equals(""))
				{
					prefix = wfStruct.getVariablePrefix(variableName);
				}
				return prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID)+variableName;
			}
		}
		// Binary numeric operation between two expressions. Each operand is built with a details
		// table naming its side and this operator. This node's own details table goes to the
		// formatter unchanged, so finalouter stays with the node that received it and is not
		// copied to the operands. A missing RIGHT_EXPRESSION_ID leaves the right operand as an
		// empty string.
		case 22:
		{
			//retrieving the expression from Num_Expr_Opr_Expr table
			Row neoe = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Expr_Opr_Expr");
			Long leftExpID = (Long)neoe.get("LEFT_EXPRESSION_ID");
			Long rightExpID = (Long)neoe.get("RIGHT_EXPRESSION_ID");
			int operator = (Integer)neoe.get("OPERATOR");
			Hashtable leftReturnExprDetails = new Hashtable();
			leftReturnExprDetails.put("position","left");
			leftReturnExprDetails.put("operator",new Integer(operator));
			Hashtable rightReturnExprDetails = new Hashtable();
			rightReturnExprDetails.put("position","right");
			rightReturnExprDetails.put("operator",new Integer(operator));
			String leftNumValString = getNumericExpression(leftExpID, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetails,thisForm);
			String rightNumValString ="";
			if(rightExpID !=null)
			{
				rightNumValString = getNumericExpression(rightExpID, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetails,thisForm);
			}
			return WorkEngineUtil.getNumericExpressionString(leftNumValString,operator,rightNumValString,exprDetails);
		}
		// Expression combined with a whole-number constant on the right. The long constant becomes
		// plain digits by concatenation, so 7 becomes "7", and only the left operand gets a
		// side-and-operator details table.
		case 23:
		{
			Row neoc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Expr_Opr_Const");
			Long leftExpIDConst = (Long)neoc.get("LEFT_EXPRESSION_ID");
			long expConstant = (Long)neoc.get("CONSTANT");
			int operatorConstant = (Integer)neoc.get("OPERATOR");
			Hashtable leftReturnExprDetailsConst = new Hashtable();
			leftReturnExprDetailsConst.put("position","left");
			leftReturnExprDetailsConst.put("operator",new Integer(operatorConstant));
			String leftExpValString = getNumericExpression(leftExpIDConst, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsConst,thisForm);
			return WorkEngineUtil.getNumericExpressionString(leftExpValString,operatorConstant,expConstant+"",exprDetails);
		}
		// Whole-number constant on the left of an expression. The right operand is built only when
		// its id is present and the operator is not 51. Otherwise it stays an empty string, and
		// getNumericExpressionString receives just the constant and the operator.
		case 24:
		{
			Row ncoe = wfStruct.getSpecificNumericExpression((Long)numericExpID,"Num_Const_Opr_Expr");
			Long rightConstID = (Long)ncoe.get("RIGHT_EXPRESSION_ID");
			long constantExp = (Long)ncoe.get("CONSTANT");
			int constantOperator = (Integer)ncoe.get("OPERATOR");
			String rightConstantValString = "";
			Hashtable rightReturnExprDetailsConst = new Hashtable();
			rightReturnExprDetailsConst.put("position","right");
			rightReturnExprDetailsConst.put("operator",new Integer(constantOperator));
			if(rightConstID != null && constantOperator !=51)
			{
				rightConstantValString = getNumericExpression(rightConstID, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsConst,thisForm);				
			}
			return WorkEngineUtil.getNumericExpressionString(constantExp+"",constantOperator,rightConstantValString,exprDetails);
		}
		// Number derived from one or two string expressions. The left string is always wrapped in
		// parentheses, so a concatenation "a + b" becomes "(a + b)" and the derived operation
		// applies to the whole string. The right string is optional and is not wrapped.
		case 26:
		{
		  	Row sdnv = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Str_Deriv_Int_Vars");
			Long leftStringExpID = (Long)sdnv.get("LEFT_EXPRESSION_ID");
			Long rightStringExpID = (Long)sdnv.get("RIGHT_EXPRESSION_ID");
			int stringOperator = (Integer)sdnv.get("OPERATOR");			
			String leftStringVal ="("+getStringExpression(leftStringExpID, wfStruct, isVerbose, symbolNameHash,thisForm)+")";
			String rightStringVal = "";
			if(rightStringExpID!=null)
			{
			    rightStringVal = getStringExpression(rightStringExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
			}			
			return WorkEngineUtil.getNumericExpressionFromString(leftStringVal,stringOperator,rightStringVal);
		}
			
		// Conversion of another expression to a number. The source id is probed in the order
		// numeric, date, string, and the first table holding a row for it decides which builder
		// renders it. If none holds one, an empty string is returned without calling
		// getToNumericExpressionString.
		case 68:
		{
			Row seos = (Row)wfStruct.getSpecificNumericExpression((Long)numericExpID, "Int_Expr_To_Int");
			Long exprID=(Long)seos.get("EXPRESSION_ID");
			String expvalue="";
			Row numericExpRow=wfStruct.getNumericExpression(exprID);
			if(numericExpRow==null){
			    Row timeExpRow=wfStruct.getDateExpression(exprID);
			    if(timeExpRow==null){
				Row stringExpRow=wfStruct.getStringExpression(exprID);
				if(stringExpRow==null){
				    return "";
				}
				expvalue=getStringExpression(exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
			    }
			    else{
				expvalue=getDateExpression(exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
			    }
			}
			else{
			    expvalue=getNumericExpression(exprID, wfStruct, isVerbose, symbolNameHash,thisForm);
			}
			return WorkEngineUtil.getToNumericExpressionString(expvalue);
		}
			
		// Integer field of a data object variable, using the same resolution as the boolean data
		// object case: the template's variable definition chooses between the NView form and the
		// personality form.
		case 106:
		{
			//retrieving the expression from Integral_DataObj_Vars table
		  Row nDobjVar = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Integral_DataObj_Vars");
		  Long nTemplateID = (Long)nDobjVar.get("TEMPLATE_ID");			
		  String nVariableName = (String)nDobjVar.get("VARIABLE_NAME");
		  String nTableName = (String)nDobjVar.get("TABLE_NAME");
		  String nColumnName = (String)nDobjVar.get("COLUMN_NAME");
		  Integer numIndex = (Integer)nDobjVar.get("TABLE_ARRAY_INDEX");
		  Long pathID = (Long)nDobjVar.get("PATH_ID");
	    	DataObject dataObjDO = wfStruct.getTemplateDataObjVariables (nTemplateID ,nVariableName);
		  if( dataObjDO.containsTable("NView_Variables"))
		  {
			Row nViewObjVarRow = dataObjDO.getRow("NView_Variables");
			String nViewName = (String)nViewObjVarRow.get("VIEW_NAME");
			return getNviewObjectVars(wfStruct,nViewName,isVerbose,nVariableName,nTableName,nColumnName,numIndex,thisForm,false,pathID);
		  }
		  else
		  {
			Row persObjVarRow = dataObjDO.getRow("Personality_Variables");
			String personalityName = (String)persObjVarRow.get("PERSONALITY_NAME");
		  	return getPersObjectVars(personalityName,symbolNameHash,isVerbose,nVariableName,nTableName,nColumnName,numIndex);
		  }	
		}
		// Integer attribute of a collection variable, built like the boolean collection case, with
		// the optional bracketed index taken from Int_Coll_Vars_Idx.
		case 118:
		{
			Row collVar = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Integral_Coll_Vars");
		   	String varName = (String)collVar.get("VARIABLE_NAME");
		   	String colName = (String)collVar.get("ATTRIBUTE_NAME");
			String index = "";
			DataObject indexDataObject = wfStruct.getIntegralCollVars((Long)numericExpID);
			if(indexDataObject.containsTable("Int_Coll_Vars_Idx"))
			{
				Row indexRow = indexDataObject.getRow("Int_Coll_Vars_Idx");
				Long indexExpID = (Long)indexRow.get("INDEX_EXPRESSION_ID");
				index = "["+getNumericExpression(indexExpID,wfStruct,isVerbose,symbolNameHash,thisForm)+"]";            
			}        
			return getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),(Long)collVar.get("TEMPLATE_ID"))+varName+index+"."+colName;
		}
        
		// Same construction as the expression-operator-expression case above, read from
		// Int_Expr_Opr_Expr instead of Num_Expr_Opr_Expr.
		case 133:
		{
			Row neoeR = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Int_Expr_Opr_Expr");
			Long leftExpIDR = (Long)neoeR.get("LEFT_EXPRESSION_ID");
			Long rightExpIDR = (Long)neoeR.get("RIGHT_EXPRESSION_ID");
			int operatorR = (Integer)neoeR.get("OPERATOR");
			Hashtable leftReturnExprDetailsR = new Hashtable();
			leftReturnExprDetailsR.put("position","left");
			leftReturnExprDetailsR.put("operator",new Integer(operatorR));
			Hashtable rightReturnExprDetailsR = new Hashtable();
			rightReturnExprDetailsR.put("position","right");
			rightReturnExprDetailsR.put("operator",new Integer(operatorR));
			String leftNumValStringR = getNumericExpression(leftExpIDR, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsR,thisForm);
			String rightNumValStringR ="";
			if(rightExpIDR !=null)
			{
				rightNumValStringR = getNumericExpression(rightExpIDR, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsR,thisForm);
			}
			return WorkEngineUtil.getNumericExpressionString(leftNumValStringR,operatorR,rightNumValStringR,exprDetails);
		}
				
				
		// Same as the expression-with-constant case, read from Int_Expr_Opr_Const.
		case 134:
		{
			Row neocR = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Int_Expr_Opr_Const");
			Long leftExpIDConstR = (Long)neocR.get("LEFT_EXPRESSION_ID");
			long expConstantR = (Long)neocR.get("CONSTANT");
			int operatorConstantR = (Integer)neocR.get("OPERATOR");
			Hashtable leftReturnExprDetailsConstR = new Hashtable();
			leftReturnExprDetailsConstR.put("position","left");
			leftReturnExprDetailsConstR.put("operator",new Integer(operatorConstantR));
			String leftExpValStringR = getNumericExpression(leftExpIDConstR, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsConstR,thisForm);
			return WorkEngineUtil.getNumericExpressionString(leftExpValStringR,operatorConstantR,expConstantR+"",exprDetails);
		}
				
		// Same as the constant-with-expression case, read from Int_Const_Opr_Expr, including
		// skipping the right operand for operator 51 or a missing id.
		case 135:
		{
			Row ncoeR = wfStruct.getSpecificNumericExpression((Long)numericExpID,"Int_Const_Opr_Expr");
			Long rightConstIDR = (Long)ncoeR.get("RIGHT_EXPRESSION_ID");
			long constantExpR = (Long)ncoeR.get("CONSTANT");
			int constantOperatorR = (Integer)ncoeR.get("OPERATOR");
			String rightConstantValStringR = "";
			Hashtable rightReturnExprDetailsConstR = new Hashtable();
			rightReturnExprDetailsConstR.put("position","right");
			rightReturnExprDetailsConstR.put("operator",new Integer(constantOperatorR));
			if(rightConstIDR != null && constantOperatorR !=51)
			{
				rightConstantValStringR = getNumericExpression(rightConstIDR, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsConstR,thisForm);				
			}
			return WorkEngineUtil.getNumericExpressionString(constantExpR+"",constantOperatorR,rightConstantValStringR,exprDetails);
		}
				
		//decimal
        case 215:
        {
			// Decimal template variable. Decimal_Template_Vars is resolved with the same
			// template-id-0, prefix and workflow-name rules as the integer form.
			Row ntvdc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Decimal_Template_Vars");
			Long templateID_dc = (Long)ntvdc.get("TEMPLATE_ID");			
			String variableName_dc = (String)ntvdc.get("VARIABLE_NAME");
			if( templateID_dc.longValue() == 0l)
			{
				return AppScriptUtil.getAppSysConstFromWE(variableName_dc);
			}
			else
			{
				String prefix = "";
				if(getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID_dc).equals(""))
				{
					prefix = wfStruct.getVariablePrefix(variableName_dc);
				}
				return prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID_dc)+variableName_dc;
			}	        	 	 
        }
        // Decimal field of a data object variable, with the same NView-or-personality choice as
        // the integer form.
        case 217:
        {
			//retrieving the expression from Decimal_DataObj_Vars table
		  Row nDobjVar_dc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Decimal_DataObj_Vars");
		  Long nTemplateID_dc = (Long)nDobjVar_dc.get("TEMPLATE_ID");			
		  String nVariableName_dc = (String)nDobjVar_dc.get("VARIABLE_NAME");
		  String nTableName_dc = (String)nDobjVar_dc.get("TABLE_NAME");
		  String nColumnName_dc = (String)nDobjVar_dc.get("COLUMN_NAME");
		  Integer numIndex_dc = (Integer)nDobjVar_dc.get("TABLE_ARRAY_INDEX");
		  Long pathID_dc = (Long)nDobjVar_dc.get("PATH_ID");
	    	DataObject dataObjDO_dc = wfStruct.getTemplateDataObjVariables (nTemplateID_dc ,nVariableName_dc);
		  if( dataObjDO_dc.containsTable("NView_Variables"))
		  {
			Row nViewObjVarRow_dc = dataObjDO_dc.getRow("NView_Variables");
			String nViewName_dc = (String)nViewObjVarRow_dc.get("VIEW_NAME");
			return getNviewObjectVars(wfStruct,nViewName_dc,isVerbose,nVariableName_dc,nTableName_dc,nColumnName_dc,numIndex_dc,thisForm,false,pathID_dc);
		  }
		  else
		  {
			Row persObjVarRow_dc = dataObjDO_dc.getRow("Personality_Variables");
			String personalityName_dc = (String)persObjVarRow_dc.get("PERSONALITY_NAME");
		  	return getPersObjectVars(personalityName_dc,symbolNameHash,isVerbose,nVariableName_dc,nTableName_dc,nColumnName_dc,numIndex_dc);
		  }
        }
		// Decimal attribute of a collection variable, with an optional bracketed index from
		// Decimal_Coll_Vars_Idx.
		case 131:
		{
			Row collVar_dc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Decimal_Coll_Vars");
		   	String varName_dc = (String)collVar_dc.get("VARIABLE_NAME");
		   	String colName_dc = (String)collVar_dc.get("ATTRIBUTE_NAME");
			String index_dc = "";
			DataObject indexDataObject_dc = wfStruct.getDecimalCollVars((Long)numericExpID);
			if(indexDataObject_dc.containsTable("Decimal_Coll_Vars_Idx"))
			{
				Row indexRow_dc = indexDataObject_dc.getRow("Decimal_Coll_Vars_Idx");
				Long indexExpID_dc = (Long)indexRow_dc.get("INDEX_EXPRESSION_ID");
				index_dc = "["+getNumericExpression(indexExpID_dc,wfStruct,isVerbose,symbolNameHash,thisForm)+"]";            
			}        
			return getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),(Long)collVar_dc.get("TEMPLATE_ID"))+varName_dc+index_dc+"."+colName_dc;				
		}
		// Expression combined with a decimal constant. The constant is printed with pattern "0"
		// and English symbols: no grouping, a dot as separator and no exponent. Up to 340 fraction
		// digits are allowed, so a small constant is not cut short. Example: 1.0E-5 prints as
		// "0.00001" and 2.50 as "2.5".
		case 218:
		{
			Row neoc_dc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Expr_Opr_Decimal");
			Long leftExpIDConst_dc = (Long)neoc_dc.get("LEFT_EXPRESSION_ID");
			double expConstant_dc = (Double)neoc_dc.get("CONSTANT");
			int operatorConstant_dc = (Integer)neoc_dc.get("OPERATOR");
			Hashtable leftReturnExprDetailsConst_dc = new Hashtable();
			leftReturnExprDetailsConst_dc.put("position","left");
			leftReturnExprDetailsConst_dc.put("operator",new Integer(operatorConstant_dc));
			String leftExpValString_dc = getNumericExpression(leftExpIDConst_dc, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsConst_dc,thisForm);
			DecimalFormat df = new DecimalFormat("0", DecimalFormatSymbols.getInstance( Locale.ENGLISH ) );
			df.setMaximumFractionDigits(340);
			
			return WorkEngineUtil.getNumericExpressionString(leftExpValString_dc,operatorConstant_dc,df.format(expConstant_dc),exprDetails);
		}
		// Decimal constant on the left of an expression. The pattern "#0.0##############" keeps at
		// least one integer digit and one fraction digit, with at most fifteen fraction digits, so
		// 3 prints as "3.0" and 0.125 as "0.125". As in the integer form, the right operand is
		// skipped for operator 51 or a missing id.
		case 219:
		{
			Row ncoe_dc = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Decimal_Opr_Expr");
			Long rightConstID_dc = (Long)ncoe_dc.get("RIGHT_EXPRESSION_ID");
			double constantExpr_dc = (Double)ncoe_dc.get("CONSTANT");
			NumberFormat formatter = new DecimalFormat("#0.0##############");
			String constantExp_dc = formatter.format(constantExpr_dc);//constantExp_dc+"" converts to scientific notation
			int constantOperator_dc = (Integer)ncoe_dc.get("OPERATOR");
			String rightConstantValString_dc = "";
			Hashtable rightReturnExprDetailsConst_dc = new Hashtable();
			rightReturnExprDetailsConst_dc.put("position","right");
			rightReturnExprDetailsConst_dc.put("operator",new Integer(constantOperator_dc));
			if(rightConstID_dc != null && constantOperator_dc !=51)
			{
				rightConstantValString_dc = getNumericExpression(rightConstID_dc, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsConst_dc,thisForm);				
			}
			return WorkEngineUtil.getNumericExpressionString(constantExp_dc+"",constantOperator_dc,rightConstantValString_dc,exprDetails);
		}
		// Conversion of another expression to a decimal. Numeric, date and string tables are
		// probed in that order, exactly like the integer conversion, with an empty string when the
		// id is in none of them.
		case 222:
		{
			Row seos_dc = (Row)wfStruct.getSpecificNumericExpression((Long)numericExpID, "Decimal_Expr_To_Dc");
			Long exprID_dc=(Long)seos_dc.get("EXPRESSION_ID");
			String expvalue_dc="";
			Row numericExpRow_dc=wfStruct.getNumericExpression(exprID_dc);
			if(numericExpRow_dc==null){
			    Row timeExpRow_dc=wfStruct.getDateExpression(exprID_dc);
			    if(timeExpRow_dc==null){
				Row stringExpRow_dc=wfStruct.getStringExpression(exprID_dc);
				if(stringExpRow_dc==null){
				    return "";
				}
				expvalue_dc=getStringExpression(exprID_dc, wfStruct, isVerbose, symbolNameHash, thisForm);
			    }
			    else{
				expvalue_dc=getDateExpression(exprID_dc, wfStruct, isVerbose, symbolNameHash, thisForm);
			    }
			}
			else{
			    expvalue_dc=getNumericExpression(exprID_dc, wfStruct, isVerbose, symbolNameHash, thisForm);
			}
			return WorkEngineUtil.getToDecimalExpressionString(expvalue_dc);
		}
			
		// Operation on date or time expressions. With a right operand, operator 2 yields the
		// parenthesised difference "(a - b)" and any other operator an empty string. Without one,
		// operators 150 to 154 and 601 to 604 select a component accessor on the left value.
		case 224:
		{
			String rightTimeString = "";
			Row ntot = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Int_Time_Opr_Time");
			Long leftExprID = (Long)ntot.get("LEFT_TIME_EXPRESSION_ID");
			Long rightExprID = (Long)ntot.get("RIGHT_TIME_EXPRESSION_ID");
			int operator = (Integer)ntot.get("OPERATOR");
			Hashtable leftReturnExprDetailsTime = new Hashtable();
			leftReturnExprDetailsTime.put("position","left");
			leftReturnExprDetailsTime.put("operator",new Integer(operator));
			Hashtable rightReturnExprDetailsTime = new Hashtable();
			rightReturnExprDetailsTime.put("position","right");
			rightReturnExprDetailsTime.put("operator",new Integer(operator));				
			String leftTimeString = getDateExpression(leftExprID,wfStruct, isVerbose, symbolNameHash,thisForm);
			if(rightExprID!=null)
			{
				rightTimeString = getDateExpression(rightExprID,wfStruct, isVerbose, symbolNameHash,thisForm);
			}	
			else
			{
				// Example: left text "d" with operator 152 gives "d.getYear()". A right-less
				// operator not listed in this chain falls through to the difference check below,
				// which returns an empty string unless the operator is 2.
				if(operator ==150)
				{
					return leftTimeString+".getDay()";
				}
				else if(operator ==151)
				{
					return leftTimeString+".getMonth()";
				}
				else if(operator ==152)
				{
					return leftTimeString+".getYear()";
				}
				else if(operator ==153)
				{
					return leftTimeString+".getDayOfWeek()";
				}
				else if(operator ==604)
				{
					return leftTimeString+".getDayOfYear()";
				}
				else if(operator ==154)
				{
					return leftTimeString+".getWeekOfYear()";
				}
				else if(operator ==601)
				{
					return leftTimeString+".getHour()";
				}
				else if(operator ==602)
				{
					return leftTimeString+".getMinutes()";
				}
				else if(operator ==603)
				{
					return leftTimeString+".getSeconds()";
				}
			}
			if(operator ==2)
			{
				return "("+leftTimeString+" - "+rightTimeString+")";
			}
			return "";
		}

		// Insert record returning a number. The target form's name is put at index 0 of the
		// parameter list before WorkEngineUtil.getInsertRecordStr runs, so it receives [form, p1,
		// p2, ...]. This relies on getParameterList returning a list that accepts add.
		case 230:
		{
			Row intInsertRow = (Row)wfStruct.getSpecificNumericExpression (numericExpID, "Int_InsertRecord");
			Long parameterID = (Long)intInsertRow.get ("PARAMETER_ID");
			String NViewName = (String)intInsertRow.get ("NVIEW_NAME");
			String formName = AppCreatorUtil.getFormNameForNView(NViewName,new Hashtable());
			List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
			parameterList.add(0,formName);
			return WorkEngineUtil.getInsertRecordStr(parameterList);
		}

		// Map expression combined with an optional string key. Without a RIGHT_EXPRESSION_ID the
		// right text stays empty.
		case 254:
			{
				Row intMapExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Int_MExpr_Opr_SExpr");
				Long mapExpID = (Long)intMapExprRow.get("LEFT_EXPRESSION_ID");
				Integer operator1 = (Integer)intMapExprRow.get("OPERATOR");
				Long strExpID = (Long)intMapExprRow.get("RIGHT_EXPRESSION_ID");

				String leftExpVal = getMapExpression(mapExpID,wfStruct,isVerbose,symbolNameHash,thisForm);

				String rightExpVal = "";
				if (strExpID != null)
				rightExpVal = getStringExpression(strExpID,wfStruct,isVerbose,symbolNameHash,thisForm);

				return WorkEngineUtil.getMapExpressionString(leftExpVal,operator1,rightExpVal);

			}
		// Same as the previous map case but read from Num_MExpr_Opr_SExpr, and the right string
		// expression is always built.
		case 255:
			{
				Row numMapExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Num_MExpr_Opr_SExpr");
				Long mapExpID = (Long)numMapExprRow.get("LEFT_EXPRESSION_ID");
				Integer operator1 = (Integer)numMapExprRow.get("OPERATOR");
				Long strExpID = (Long)numMapExprRow.get("RIGHT_EXPRESSION_ID");

				String leftExpVal = getMapExpression(mapExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
				String rightExpVal = getStringExpression(strExpID,wfStruct,isVerbose,symbolNameHash,thisForm);

				return WorkEngineUtil.getMapExpressionString(leftExpVal,operator1,rightExpVal);
			}

		// Method on a string expression returning an integer: the input text, a dot, the method
		// name and the comma-joined parameters. Example: input s and one parameter 3 give
		// "s.m(3)".
		case 303 :
			{
				String returnExpr = "";
				Row intStrFunc = wfStruct.getSpecificNumericExpression(numericExpID, "Int_String_Function");
				Long leftExprID1 = (Long)intStrFunc.get("INPUT_EXPRESSION_ID");
				returnExpr = getStringExpression(leftExprID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				int constantOperator1 = (Integer)intStrFunc.get("OPERATOR");
				Long parameterID1 = (Long)intStrFunc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if (parameterID1 != null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				returnExpr += "." + OperatorConstants.getOperatorString(constantOperator1) + "(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

			// Same method-call form applied to a numeric input. The input is built by the
			// five-argument getNumericExpression, so it is formatted as an outermost expression of
			// its own.
			case 305 :
		{
				String returnExpr = "";
				Row neoc = wfStruct.getSpecificNumericExpression(numericExpID, "Num_Num_Function");
				Long leftExprID1 = (Long)neoc.get("INPUT_EXPRESSION_ID");
				returnExpr = getNumericExpression(leftExprID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				int constantOperator1 = (Integer)neoc.get("OPERATOR");
				Long parameterID1 = (Long)neoc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if(parameterID1!=null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				returnExpr += "."+OperatorConstants.getOperatorString(constantOperator1)+"(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

		// Same method-call form applied to a date or time input built by getDateExpression.
		case 306 :
			{
				String returnExpr = "";
				Row intTimeFunc = wfStruct.getSpecificNumericExpression(numericExpID, "Int_Time_Function");
				Long leftExprID1 = (Long)intTimeFunc.get("INPUT_EXPRESSION_ID");
				returnExpr = getDateExpression(leftExprID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				int constantOperator1 = (Integer)intTimeFunc.get("OPERATOR");
				Long parameterID1 = (Long)intTimeFunc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if (parameterID1 != null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				returnExpr += "." + OperatorConstants.getOperatorString(constantOperator1) + "(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

		// Static function returning an integer: the function name from getStaticOperator followed
		// by the comma-joined parameters, or "f()" when there are none.
		case 328 :
			{
				String returnExpr = "";
				Row intStaticFunc = wfStruct.getSpecificNumericExpression(numericExpID, "Int_Static_Function");
				int constantOperator1 = (Integer)intStaticFunc.get("OPERATOR");
				Long parameterID1 = (Long)intStaticFunc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if (parameterID1 != null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				returnExpr = OperatorConstants.getStaticOperator(constantOperator1) + "(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

		// Static function returning a decimal, built exactly like the integer form but read from
		// Decimal_Static_Function.
		case 332 :
			{
				String returnExpr = "";
				Row decStaticFunc = wfStruct.getSpecificNumericExpression(numericExpID, "Decimal_Static_Function");
				int constantOperator1 = (Integer)decStaticFunc.get("OPERATOR");
				Long parameterID1 = (Long)decStaticFunc.get("PARAMETER_ID");

				List parameterList1 = new ArrayList();
				if (parameterID1 != null)
				parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);

				returnExpr = OperatorConstants.getStaticOperator(constantOperator1) + "(";
				for (int paramInd = 0; paramInd < parameterList1.size(); paramInd++)
				{
					returnExpr += parameterList1.get(paramInd);
					returnExpr = (paramInd < (parameterList1.size() - 1) ) ? returnExpr+"," : returnExpr;
				}
				returnExpr += ")";

				return returnExpr;
			}

		// Aggregate over a data object variable. The NView is found from the variable named in the
		// DataObj_Expr_Var row, and the table name is "t_" plus the view name. A column equal to
		// that table name plus "_PK" leaves the symbol empty, so a count of it becomes
		// "v.count()". Operators 63, 65, 66 and 67 give sum, maximum, minimum and count; any other
		// gives an empty string.
		case 340:
			{
				DataObject dataObject = wfStruct.getIntegralDOAggExpression(numericExpID);
				Row exprRow = dataObject.getRow("Integral_DOExpr_Agg_Vars");
				String columnName = (String)exprRow.get("ATTRIBUTE_NAME");
				int operator1 = (Integer)exprRow.get("AGGREGATE_OPERATOR");
				Long dataObjID = (Long)exprRow.get("DATAOBJ_EXPRESSION_ID");
				long tempID = wfStruct.getWorkFlowTemplateID();
				Row varObj =wfStruct.getSpecificDOExpression(dataObjID,"DataObj_Expr_Var");
				String variableName = (String)varObj.get("VARIABLE_NAME");
				Row dobjRow = wfStruct.getNViewVariablesRow(tempID,variableName);
				String nViewName = (String)dobjRow.get("VIEW_NAME");
        			String tableName = "t_"+nViewName;
				Long pathID = (Long)exprRow.get("PATH_ID");
				DataObject pathObject=null;
				if(pathID!=null)
				{
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}

				Hashtable infoHash=new Hashtable();
				String returnValue = "";
				String symbolName = "";
				SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
				if(!columnName.equals(tableName+"_PK"))
				{
					 symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
				}

			      switch(operator1)
			      {
			          case 63:
					  returnValue = variableName+".sum("+symbolName+")";
			          break;
			          case 65:
			          returnValue = variableName+".maximum("+symbolName+")";
			          break;
			          case 66:
			          returnValue = variableName+".minimum("+symbolName+")";
			          break;
			          case 67:
					  returnValue = variableName+".count("+symbolName+")";
			          break;
			      }
			      return returnValue;
			}

		// Decimal aggregate over a data object variable, built like the integer one but without
		// the primary-key check. Operators 63, 64, 65, 66 and 69 give sum, avg, maximum, minimum
		// and median.
		case 341:
			{
				DataObject dataObject = wfStruct.getDecimalDOAggExpression(numericExpID);
				Row exprRow = dataObject.getRow("Decimal_DOExpr_Agg_Vars");
				String columnName = (String)exprRow.get("ATTRIBUTE_NAME");
				int operator1 = (Integer)exprRow.get("AGGREGATE_OPERATOR");
				Long dataObjID = (Long)exprRow.get("DATAOBJ_EXPRESSION_ID");
				long tempID = wfStruct.getWorkFlowTemplateID();
				Row varObj = wfStruct.getSpecificDOExpression(dataObjID,"DataObj_Expr_Var");
				String variableName = (String)varObj.get("VARIABLE_NAME");
				Row dobjRow = wfStruct.getNViewVariablesRow(tempID,variableName);
				String nViewName = (String)dobjRow.get("VIEW_NAME");
        			String tableName = "t_"+nViewName;
				Long pathID = (Long)exprRow.get("PATH_ID");
				DataObject pathObject=null;
				if(pathID!=null)
				{
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}

				Hashtable infoHash=new Hashtable();
				String returnValue = "";
				SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
				String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
			      switch(operator1)
			      {
			          case 63:
					  returnValue = variableName+".sum("+symbolName+")";
			          break;
				  case 64:
					  returnValue = variableName+".avg("+symbolName+")";
					  break;
			          case 65:
			          returnValue = variableName+".maximum("+symbolName+")";
			          break;
			          case 66:
			          returnValue = variableName+".minimum("+symbolName+")";
			          break;
					  case 69:
						  returnValue = variableName+".median("+symbolName+")";
						  break;
			      }
			      return returnValue;

			}

        // Task template returning an integer. Personality 97 delegates to generateWorkflowTask,
        // personality 287 builds an insert statement inline, and any other personality returns
        // null.
        case 355:
        {
                    Row intTaskRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID,"Int_Task_To_Int");
                    Long taskTemplateID = (Long)intTaskRow.get("TASK_TEMPLATE_ID");
                    int personality = wfStruct.getTaskTemplatePersonality(taskTemplateID);
                    String workflowString = null;
                    if(personality==97)
                    {
                        workflowString = TaskManagerImpl.generateWorkflowTask(wfStruct,taskTemplateID,isVerbose,symbolNameHash,thisForm);
                    }
                    else if(personality == 287)
                    {
                        // Insert statement shape: "insert into Form", a newline, a tab and "[",
                        // one tab-indented "field = value" line per column, and a closing tab and
                        // "]". Example: one column Name with value v gives "insert into
                        // F\n\t[\n\tName = v\n\t]".
                        Row insertRowNViewRow = wfStruct.getSpecificTaskTemplate(taskTemplateID,"InsertRow_NView_Task");
                        String NVName = (String)insertRowNViewRow.get("NVIEW_NAME");
                        String formName = AppCreatorUtil.getFormNameForNView(NVName,new Hashtable());
                        workflowString = "insert into "+formName+"\n";
                        workflowString = workflowString +"\t[\n";
                        // Columns come from a sorted map keyed by sequence number, so assignments
                        // are written in ascending sequence order.
                        SortedMap columnMap = wfStruct.getInsertRowNViewCExprRows((Long)insertRowNViewRow.get("TASK_TEMPLATE_ID"));
                        // The NView name is parsed as a long to load the form's metadata, so this
                        // path expects a numeric NView name; a non-numeric one throws
                        // NumberFormatException.
                        ZCForm form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(Long.parseLong( NVName));
                        Iterator sequenceNumbers = columnMap.keySet().iterator();
                        while(sequenceNumbers.hasNext())
                        {
                            Integer seqNumber = (Integer)sequenceNumbers.next();
                            Row tempRow = (Row)columnMap.get(seqNumber);
                            String tableName = (String)tempRow.get("TABLE_NAME");
                            String columnName = (String)tempRow.get("COLUMN_NAME");
                            Long pathID = (Long)tempRow.get("PATH_ID");
                            DataObject rootPath = null;
                            if(pathID != null)
                            {
                                rootPath = wfStruct.getSpecificPathObject(pathID);
                            }
                            SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
                            String symbolName = symbolAlias.getSymbolNameFromNView(NVName,tableName, columnName, rootPath);
                            Long expressionID = (Long)tempRow.get("EXPRESSION_ID");
                            String expString = getExpressionString(wfStruct,(Long)expressionID,isVerbose,symbolNameHash,thisForm);
                           ZCFormField formField = form.getFormField(symbolName);

                            // Fields that the form metadata marks as auto-number are skipped
                            // entirely and produce no assignment line.
                            if(formField!=null && formField.isAutoNumberField()){
	    					continue;
                            }
                            // When the form marks Added_User as a system field, any value whose
                            // lower-cased text is not the literal compared here is replaced by the
                            // fixed literal assigned below.
                            if(formField!=null && symbolName!=null && expString !=null && formField.isSystemField() &&symbolName.equals("Added_User") && !expString.toLowerCase().equals("zoho.adminuser") )
                            {
                           	    expString = "zoho.loginuser";
                            }
                            workflowString = workflowString +"\t"+symbolName+ " = " +expString+"\n";
                        }
                        workflowString = workflowString + "\t]";
                    }
                    return workflowString;
        }
         // Decimal task result. Unlike the integer form there is no personality check, and the
         // text always comes from generateWorkflowTask.
         case 356:
         {
                    Row decTaskRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Dec_Task_To_Dec");
                    Long taskTemplateID_dc = (Long)decTaskRow.get("TASK_TEMPLATE_ID");
                    String workflowString_dc = TaskManagerImpl.generateWorkflowTask(wfStruct,taskTemplateID_dc,isVerbose,symbolNameHash,thisForm);
                    return workflowString_dc;
         }
											
           // Workflow call returning an integer, built entirely by generateWorkflowExpression.
           case 360:
           {
                    Row intFuncRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID,"Int_WorkFlow_Expr");
                    Long workflowID = (Long)intFuncRow.get("WORKFLOW_TEMPLATE_ID");
                    Long parameterID_int = (Long)intFuncRow.get("PARAMETER_ID");
                    String workflowString_int = TaskManagerImpl.generateWorkflowExpression(wfStruct,workflowID,parameterID_int,isVerbose,symbolNameHash,thisForm);
                    return workflowString_int;
           }
           
           // Workflow call returning a decimal, built the same way from Dec_WorkFlow_Expr.
           case 361:
           {
                    Row decFuncRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID,"Dec_WorkFlow_Expr");
                    Long workflow_ID = (Long)decFuncRow.get("WORKFLOW_TEMPLATE_ID");
                    Long parameterID_dec = (Long)decFuncRow.get("PARAMETER_ID");
                    String workflowString_dc_dec = TaskManagerImpl.generateWorkflowExpression(wfStruct,workflow_ID,parameterID_dec,isVerbose,symbolNameHash,thisForm);
                    return workflowString_dc_dec;
           }
         	// Size of a collection expression: the collection text from getCollExpression followed
         	// by ".size()".
         	case 472:
         	{
			Row cdnv = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Coll_Deriv_Int_Vars");
			Long leftCollExpID = (Long)cdnv.get("COLL_EXPRESSION_ID");
			String collVarString = getCollExpression(leftCollExpID,wfStruct,isVerbose,symbolNameHash);
			return collVarString+".size()";	
         	}

                // Aggregate over records of an NView with optional criteria. When an
                // Integral_DOAgg_Crit row exists, its boolean expression becomes a bracketed
                // criteria string. The form name comes from getFormNameForNView and the field from
                // the symbol alias. Operator 62 counts records; 67 count, 63 sum, 65 maximum, 66
                // minimum and 69 median work on a field; any other operator gives an empty string.
                case 476    :
                       {
						DataObject dataObject = wfStruct.getIntegralDOAggExpression(numericExpID);
	
						Row ndav = dataObject.getRow("Integral_DOAgg_Vars");
						((Boolean)ndav.get("ISPERSONALITY")).booleanValue();
						
						String nViewName = (String)ndav.get("NAME");
						String tableName = (String)ndav.get("TABLE_NAME");
						String columnName = (String)ndav.get("ATTRIBUTE_NAME");
						int operator = (Integer)ndav.get("AGGREGATE_OPERATOR");
						String cr = "";
						Long pathID = (Long)ndav.get("PATH_ID");
						DataObject pathObject=null;
						if(pathID!=null)
						{
							pathObject = wfStruct.getSpecificPathObject(pathID);
						}
						if (dataObject.containsTable("Integral_DOAgg_Crit"))
						{
							Row criteriaRow = dataObject.getRow("Integral_DOAgg_Crit");
		
							Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
							Row booleanExpressionRow = new Row("Boolean_Expressions");
							booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
							
							cr = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash,null,new Hashtable(),nViewName,new SymbolAliasImpl())+"]";
							
						}
		 
		
				      // Operator 62 wraps the whole selection as "count(F[c])", while the other
				      // operators call a method on it, such as "F[c].sum(x)".
				      switch(operator)
				      {
				          case 62:
							  Hashtable infoHashAll=new Hashtable();
							  return "count("+AppCreatorUtil.getFormNameForNView(nViewName,infoHashAll)+cr+")";
				          case 67:
							  Hashtable infoHashCount=new Hashtable();
				              // A column whose name contains the view name followed by "_PK"
				              // counts records without naming a field, giving "F[c].count()". Any
				              // other column is passed to count.
				              if(columnName.indexOf(nViewName+"_PK")!=-1)
				              {
				                   return AppCreatorUtil.getFormNameForNView(nViewName,infoHashCount)+cr+".count()";	
				              }
				              else
				              {
				                   SymbolAliasImpl symbolAliasCount = new SymbolAliasImpl();
				                   String symbolNameCount = symbolAliasCount.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
				                   return AppCreatorUtil.getFormNameForNView(nViewName,infoHashCount)+cr+".count("+symbolNameCount+")";
				              }
				          case 63:
							  Hashtable infoHash=new Hashtable();
							  SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
							  String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							  String returnValue =  AppCreatorUtil.getFormNameForNView(nViewName,infoHash)+cr+".sum("+symbolName+")";		     
				              return returnValue;
				          case 65:
							  Hashtable infoHash1=new Hashtable();
							  SymbolAliasImpl symbolAlias2 = new SymbolAliasImpl();
							  String symbolName2 = symbolAlias2.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							  String returnValue2 = AppCreatorUtil.getFormNameForNView(nViewName,infoHash1)+cr+".maximum("+symbolName2+")";				        
							  return returnValue2;			         
				          case 66:
							  Hashtable infoHash2=new Hashtable();
							  SymbolAliasImpl symbolAlias3 = new SymbolAliasImpl();
							  String symbolName3 = symbolAlias3.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							  String returnValue3 = AppCreatorUtil.getFormNameForNView(nViewName,infoHash2)+cr+".minimum("+symbolName3+")";				        
							  return returnValue3;
                          case 69:
								Hashtable hash2=new Hashtable();
								SymbolAliasImpl salias = new SymbolAliasImpl();
								String cName = salias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
								String rValue = AppCreatorUtil.getFormNameForNView(nViewName,hash2)+cr+".median("+cName+")";
								return rValue;
				          default:
				            
				      }
				      return "";
			   		}
						
        // Decimal aggregate over records of an NView. A row flagged ISPERSONALITY returns an empty
        // string at once. Otherwise the criteria and field are resolved as in the integer form,
        // and operators 63, 64, 65, 66 and 69 give sum, avg, maximum, minimum and median.
        case 477    :
               {
				DataObject dataObject = wfStruct.getDecimalDOAggExpression(numericExpID);//returns the data object
				
		
				Row ndav = dataObject.getRow("Decimal_DOAgg_Vars");
				boolean isPersonality = (Boolean)ndav.get("ISPERSONALITY");
				if(isPersonality)
				{
					return "";
				}
		
				String nViewName = (String)ndav.get("NAME");
				String tableName = (String)ndav.get("TABLE_NAME");
				String columnName = (String)ndav.get("ATTRIBUTE_NAME");
				int operator = (Integer)ndav.get("AGGREGATE_OPERATOR");
				String cr = "";
				Long pathID = (Long)ndav.get("PATH_ID");
				DataObject pathObject=null;
				if(pathID!=null)
				{
					pathObject = wfStruct.getSpecificPathObject(pathID);
				}
				if (dataObject.containsTable("Decimal_DOAgg_Crit"))
				{
					Row criteriaRow = dataObject.getRow("Decimal_DOAgg_Crit");

					Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
					Row booleanExpressionRow = new Row("Boolean_Expressions");
					booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
					
					cr = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash,null,new Hashtable(),nViewName,new SymbolAliasImpl())+"]";
					
				}

		      switch(operator)
		      {
		          case 63:
	                 	Hashtable infoHash=new Hashtable();
	                     SymbolAliasImpl salias = new SymbolAliasImpl();
	                     String symbName = salias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
	                     String returnValuesum = AppCreatorUtil.getFormNameForNView(nViewName,infoHash)+cr+".sum("+symbName+")";
	                 	 return returnValuesum;
		          case 64:
	                 	Hashtable infoHash1=new Hashtable();
	                 	SymbolAliasImpl salias1 = new SymbolAliasImpl();
	                 	String symbName1 = salias1.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
	                 	String returnValue_dc = AppCreatorUtil.getFormNameForNView(nViewName,infoHash1)+cr+".avg("+symbName1+")";
	                 	return returnValue_dc;
		          case 65:
			          	Hashtable hash1=new Hashtable();
			          	SymbolAliasImpl salias2 = new SymbolAliasImpl();
			          	String symbName2 = salias2.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
			          	String rValue = AppCreatorUtil.getFormNameForNView(nViewName,hash1)+cr+".maximum("+symbName2+")";
			          	return rValue;
		          case 66:
							Hashtable hash2=new Hashtable();
							SymbolAliasImpl salias3 = new SymbolAliasImpl();
							String symbName3 = salias3.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							String rValue2 = AppCreatorUtil.getFormNameForNView(nViewName,hash2)+cr+".minimum("+symbName3+")";
							return rValue2;
                    case 69:
							Hashtable hash3=new Hashtable();
							SymbolAliasImpl salias4 = new SymbolAliasImpl();
							String symbName4 = salias4.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
							String rValue3 = AppCreatorUtil.getFormNameForNView(nViewName,hash3)+cr+".median("+symbName4+")";
							return rValue3;

		      }
		      return "";
	   		}
   		
		// Binary operation whose right operand is always an expression. Both operands get
		// side-and-operator details tables, and both sides are always built.
		case 500:
		{
			Row neoc2 = wfStruct.getSpecificNumericExpression((Long)numericExpID, "Num_Expr_Opr_IExpr");
			Long leftExpIDConst2 = (Long)neoc2.get("LEFT_EXPRESSION_ID");
			Long rightExpIDConst2 = (Long)neoc2.get("RIGHT_EXPRESSION_ID");
			int operatorConstant2 = (Integer)neoc2.get("OPERATOR");
			Hashtable leftReturnExprDetailsConst2 = new Hashtable();
			leftReturnExprDetailsConst2.put("position","left");
			leftReturnExprDetailsConst2.put("operator",new Integer(operatorConstant2));
			Hashtable rightReturnExprDetailsConst2 = new Hashtable();
			rightReturnExprDetailsConst2.put("position","right");
			rightReturnExprDetailsConst2.put("operator",new Integer(operatorConstant2));
			String leftNumValString2 = getNumericExpression(leftExpIDConst2, wfStruct, isVerbose, symbolNameHash, leftReturnExprDetailsConst2,thisForm);
			String rightNumValString2 = getNumericExpression(rightExpIDConst2, wfStruct, isVerbose, symbolNameHash, rightReturnExprDetailsConst2,thisForm);
			return WorkEngineUtil.getNumericExpressionString(leftNumValString2,operatorConstant2,rightNumValString2,exprDetails);
		}
				
		// Integer from a list function. The parameters and the list text are built separately and
		// combined by getListBasedFunctions.
		case 1207 :
			{
				Row intListFunctionRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Int_List_Functions");
				Long listExprID = (Long)intListFunctionRow.get("LIST_EXPRESSION_ID");
				int operator1 = (Integer)intListFunctionRow.get("OPERATOR");
				Long parameterID1 = (Long)intListFunctionRow.get("PARAMETER_ID");

				List parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);
				String listExpressionStr = getListExpression(listExprID,wfStruct,isVerbose,symbolNameHash,thisForm);
				return WorkEngineUtil.getListBasedFunctions(listExpressionStr,operator1,parameterList1);
			}
			
		// Decimal from a list function, built the same way from Dec_List_Functions.
		case 1208 :
			{
				Row decListFunctionRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Dec_List_Functions");
				Long listExprID = (Long)decListFunctionRow.get("LIST_EXPRESSION_ID");
				int operator1 = (Integer)decListFunctionRow.get("OPERATOR");
				Long parameterID1 = (Long)decListFunctionRow.get("PARAMETER_ID");

				List parameterList1 = TaskManagerImpl.getParameterList(parameterID1, wfStruct, isVerbose, symbolNameHash, thisForm);
				String listExpressionStr = getListExpression(listExprID,wfStruct,isVerbose,symbolNameHash,thisForm);
				return WorkEngineUtil.getListBasedFunctions(listExpressionStr,operator1,parameterList1);
			}
	
		// Integer field read from records selected by criteria, built exactly like the boolean
		// field case: form name, bracketed criteria, field symbol, then the optional sort and
		// range clauses.
		case 1402:
			{
				Row intFieldExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Int_DO_Vars");
				Long dobjExprID = (Long)intFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
				DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
				Hashtable infoHash = new Hashtable();
				
				Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
				String nViewName = (String)nViewRow.get("NVIEW_NAME");
				
				String formName = AppCreatorUtil.getFormNameForNView(nViewName,infoHash);
				
				Row boolExprRow = (Row)dataObject.getRow("DataObj_Expr_Define");
				Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
				Row booleanExpressionRow = new Row("Boolean_Expressions");
				booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
				String cr = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash,null,new Hashtable(),nViewName,new SymbolAliasImpl())+"]";
				String tableName = (String)intFieldExprRow.get("TABLE_NAME");
				String columnName = (String)intFieldExprRow.get("COLUMN_NAME");
				Long path = (Long)intFieldExprRow.get("PATH_ID");
				DataObject pathObject = null;							
				if( path != null )
				{
					pathObject = wfStruct.getSpecificPathObject(path);
				}	
				SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
				String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
				String sortString = "";
				String limitString = "";
				if (dataObject.containsTable("DO_Expr_Order"))
				{
					SortedMap orderMap = (SortedMap)Collections.synchronizedSortedMap(new TreeMap());
					Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
					sortString =" sort by ";
					while (itr.hasNext())
					{
						Row doExprOrderRow = (Row)itr.next();
						orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
					}

					while(orderMap.size()>0)
					{
					    Object orderKey = orderMap.firstKey();
					    Row orderRow = (Row)orderMap.remove(orderKey);
						Long pathID = (Long)orderRow.get("PATH_ID");
						DataObject rootPath = null;
						if(pathID != null)
						{
							rootPath = wfStruct.getSpecificPathObject(pathID);
						}
					    	String fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName,(String)orderRow.get("TABLE_NAME"), (String)orderRow.get("COLUMN_NAME"), rootPath);
					    	sortString += fieldName+" "+(((Boolean)orderRow.get("IS_ASCENDING")).booleanValue() ? "":"desc");
					    if(orderMap.size() > 0)
					    {
					        sortString += " ,";
					    }
					}
				}
				
				if (dataObject.containsTable("DO_Expr_Limit")){
				Row doExprLimitRow = (Row)dataObject.getRow("DO_Expr_Limit");
				String startRange = getNumericExpression((Long)doExprLimitRow.get("START_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
				String endRange = null;
				if (doExprLimitRow.get("END_RANGE") != null)
				{
					endRange = getNumericExpression((Long)doExprLimitRow.get("END_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
				}
				if(endRange == null) 
				{
				    limitString = " range from "+startRange;
				}
				else 
				{
				   limitString = " range from "+startRange+" to "+endRange;
				}
				}
				
				return formName+cr+"."+symbolName+sortString+limitString;
			}
			
		// Decimal field read from selected records, with the same form, criteria, sort and range
		// construction.
		case 1403:
			{
				Row decFieldExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Dec_DO_Vars");
				Long dobjExprID = (Long)decFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
				DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
				Hashtable infoHash = new Hashtable();
				Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
				String nViewName = (String)nViewRow.get("NVIEW_NAME");
		
				
				String formName = AppCreatorUtil.getFormNameForNView(nViewName,infoHash);
				
				Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
				Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
				Row booleanExpressionRow = new Row("Boolean_Expressions");
				booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
				String cr = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash,null,new Hashtable(),nViewName,new SymbolAliasImpl())+"]";			
				String tableName = (String)decFieldExprRow.get("TABLE_NAME");
				String columnName = (String)decFieldExprRow.get("COLUMN_NAME");
				Long path = (Long)decFieldExprRow.get("PATH_ID");
				DataObject pathObject = null;
				
				if( path != null )
				{
					pathObject = wfStruct.getSpecificPathObject(path);
				}
				SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
				String symbolName = symbolAlias.getSymbolNameFromNView(nViewName,tableName, columnName, pathObject);
				
				String sortString = "";
				String limitString = "";
				if (dataObject.containsTable("DO_Expr_Order"))
				{
					SortedMap orderMap = (SortedMap)Collections.synchronizedSortedMap(new TreeMap());
					Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
					sortString =" sort by ";
					while (itr.hasNext())
					{
						Row doExprOrderRow = (Row)itr.next();
						orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
					}

					while(orderMap.size()>0)
					{
					    Object orderKey = orderMap.firstKey();
					    Row orderRow = (Row)orderMap.remove(orderKey);
						Long pathID = (Long)orderRow.get("PATH_ID");
						DataObject rootPath = null;
						if(pathID != null)
						{
							rootPath = wfStruct.getSpecificPathObject(pathID);
						}
					    String fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName,(String)orderRow.get("TABLE_NAME"), (String)orderRow.get("COLUMN_NAME"), rootPath);
						sortString += fieldName+" "+(((Boolean)orderRow.get("IS_ASCENDING")).booleanValue() ? "":"desc");
					    if(orderMap.size() > 0)
					    {
					        sortString += " ,";
					    }
					}
				}
				
				if (dataObject.containsTable("DO_Expr_Limit"))
				{
					Row doExprLimitRow = (Row)dataObject.getRow("DO_Expr_Limit");
					String startRange = getNumericExpression((Long)doExprLimitRow.get("START_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
					String endRange = null;
					if (doExprLimitRow.get("END_RANGE") != null)
					{
						endRange = getNumericExpression((Long)doExprLimitRow.get("END_RANGE"), wfStruct, isVerbose, symbolNameHash,thisForm);
					}
					if(endRange == null) 
					{
					    limitString = " range from "+startRange;
					}
					else 
					{
					   limitString = " range from "+startRange+" to "+endRange;
					}
				}
				
				return formName+cr+"."+symbolName+sortString+limitString;
			}
			
		// Integer conditional value. Both branches are numeric expressions built as outermost
		// expressions, and the same null-test reduction to ifnull as in the other conditional
		// cases applies.
		case 1412:
			{
				Row intCondExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Int_Cond_Expr");
				Long boolExpID = (Long)intCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
				Long trueExpID = (Long)intCondExprRow.get("TRUE_EXPRESSION_ID");
				Long falseExpID = (Long)intCondExprRow.get("FALSE_EXPRESSION_ID");
				
				String boolExpString = evaluateRule(boolExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
				String trueExpString = getNumericExpression(trueExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				String falseExpString = getNumericExpression(falseExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				
				// Stripping one leading "(" and one trailing ")" lets a bracketed condition such
				// as "(a == null)" expose its trailing null test to the split below.
				String boolExpStr = boolExpString.trim();
				
				if(boolExpStr.startsWith("("))
				{
					boolExpStr = boolExpStr.substring(1,boolExpStr.length());
				}
				if(boolExpStr.endsWith(")"))
				{
					boolExpStr = boolExpStr.substring(0,(boolExpStr.length()-1));
				}
				String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
				
				String trueExpStr = trueExpString.trim();
				String falseExpStr = falseExpString.trim();
				
				// When that single element equals a trimmed branch exactly, and the null test
				// does not invert it, the output collapses to ifnull with the matching branch
				// first. For example, condition "(a == null)", true branch "0" and false branch
				// "a" give "ifnull(a,0)". Any other shape falls through to the general if().
				if(tempExp.length == 1)
				{
					if(tempExp[0].equals(falseExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("!="))
					{
						return "ifnull("+falseExpString+","+trueExpString+")";
					}
					else if(tempExp[0].equals(trueExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("=="))
					{
						return "ifnull("+trueExpString+","+falseExpString+")";
					}
				}
				return "if("+boolExpString+","+trueExpString+","+falseExpString+")";
				
			}
			
		// Decimal conditional value, identical in construction to the integer one but read from
		// Dec_Cond_Expr.
		case 1413:
			{
				Row decCondExprRow = (Row)wfStruct.getSpecificNumericExpression(numericExpID, "Dec_Cond_Expr");
				Long boolExpID = (Long)decCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
				Long trueExpID = (Long)decCondExprRow.get("TRUE_EXPRESSION_ID");
				Long falseExpID = (Long)decCondExprRow.get("FALSE_EXPRESSION_ID");
				
				String boolExpString = evaluateRule(boolExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
				String trueExpString = getNumericExpression(trueExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				String falseExpString = getNumericExpression(falseExpID, wfStruct, isVerbose, symbolNameHash,thisForm);
				String boolExpStr = boolExpString.trim();
				
				if(boolExpStr.startsWith("("))
				{
					boolExpStr = boolExpStr.substring(1,boolExpStr.length());
				}
				if(boolExpStr.endsWith(")"))
				{
					boolExpStr = boolExpStr.substring(0,(boolExpStr.length()-1));
				}
				String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
				
				String trueExpStr = trueExpString.trim();
				String falseExpStr = falseExpString.trim();
				
				// Example with the inverse test: condition "(b != null)", true branch "b" and
				// false branch "1.5" reduce to "ifnull(b,1.5)", because b matches the true branch
				// and the test is not "==".
				if(tempExp.length == 1)
				{
					if(tempExp[0].equals(falseExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("!="))
					{
						return "ifnull("+falseExpString+","+trueExpString+")";
					}
					else if(tempExp[0].equals(trueExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("=="))
					{
						return "ifnull("+trueExpString+","+falseExpString+")";
					}
				}
				return "if("+boolExpString+","+trueExpString+","+falseExpString+")";
				
			}
			
		default:
			return "";

		}
	}

        // Builds the script text of a string expression, chosen by its stored personality.
        public static String getStringExpression(Long stringExpID, WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash, String thisForm) throws Exception
        {
                // Dispatches on the string personality of the id. returnExpr starts as null, so an
                // unmatched personality, or a system function constant outside the handled set,
                // returns null rather than an empty string.
                int selectedExpression=  wfStruct.getStringPersonality(stringExpID);

                String returnExpr= null;
                switch(selectedExpression)
                {
                        // String operation between two expressions, with handling of a
                        // ".toString()" suffix. The left suffix is dropped when the right side
                        // lacks one and the operator is outside the excluded set; for operator 126
                        // with no right operand it is put back. A right suffix is dropped only
                        // when the left side, after that step, has none. Example: "x.toString()"
                        // and "y" with an operator outside the set give operands "x" and "y".
                        case 28:
                        {
                                        Row seoe = wfStruct.getSpecificStringExpression(stringExpID,"Str_Expr_Opr_Expr");
                                        Long leftExpID = (Long)seoe.get("LEFT_EXPRESSION_ID");
                                        Long rightExpID = (Long)seoe.get("RIGHT_EXPRESSION_ID");
                                        int operator = (Integer)seoe.get("OPERATOR");
                                        String leftVal =  getStringExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        boolean toStringFound = false;

                                        String rightVal="";
                                        if ( rightExpID != null)
                                        {
                                                rightVal = getStringExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        }
                                        if (leftVal.endsWith(".toString()") && !rightVal.endsWith(".toString()") && (operator != 36 && operator != 35 && operator != 40 && operator != 39 && operator != 32 && operator != 42 && operator != 41 && operator != 33 && operator != 38 && operator != 37))
                                        {
                                                // Eleven characters is the length of ".toString()",
                                                // so this removes exactly that suffix.
                                                leftVal = leftVal.substring(0,leftVal.length()-11);
                                                toStringFound = true;
                                        }
                                        // The suffix is restored only in the single-operand case
                                        // with operator 126, so that form keeps the text it was
                                        // built with.
                                        if (toStringFound && rightExpID == null && operator == 126)
                                        {
                                               leftVal = leftVal.concat(".toString()");
                                        }
                                        // Because the right suffix is stripped only when the left
                                        // has none, two operands that both carry the suffix are
                                        // both left unchanged.
                                        if(!leftVal.endsWith(".toString()") && rightVal.endsWith(".toString()"))
                                        {
                                                rightVal = rightVal.substring(0,rightVal.length()-11);
                                        }
                                        returnExpr= WorkEngineUtil.getStringExpression(leftVal,operator,rightVal);
                                        break;
                        }


                        // String expression combined with a string constant. The constant is
                        // padded and quoted as in the boolean string comparisons. The left text
                        // loses a ".toString()" suffix unless the operator is in the excluded set.
                        case 29:
                        {
                                        Row seoc = wfStruct.getSpecificStringExpression(stringExpID,"Str_Expr_Opr_Const");
                                        Long leftConstID = (Long)seoc.get("LEFT_EXPRESSION_ID");
                                        int constantOperator = (Integer)(seoc.get("OPERATOR"));
                                        String constant = (String)seoc.get("STRING_CONSTANT");
                                        constant = createSpace(constant, (Integer)seoc.get("LEADING_SPACE"),(Integer)seoc.get("TRAILING_SPACE"));
                                        String leftExpVal= getStringExpression(leftConstID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        if (leftExpVal.endsWith(".toString()") && (constantOperator != 36 && constantOperator != 35 && constantOperator != 40 && constantOperator != 39 && constantOperator != 32 && constantOperator != 42 && constantOperator != 41 && constantOperator != 33 && constantOperator != 38 && constantOperator != 37))
                                        {
                                                leftExpVal = leftExpVal.substring(0,leftExpVal.length()-11);
                                        }
                                        returnExpr= WorkEngineUtil.getStringExpression(leftExpVal,constantOperator,GenerationUtil.addQuotes(constant));
                                        break;
                        }


                        // String constant on the left of an expression. The right expression is
                        // built only for operators other than 51, 38, 37, 40, 39, 41, 42 and 126.
                        // For those operators the right operand is an empty string and the right
                        // id is not read. A right text ending in ".toString()" loses that suffix.
                        case 30:
                        {
                                        Row scoe = wfStruct.getSpecificStringExpression(stringExpID,"Str_Const_Opr_Expr");
                                        Long rightConstID = (Long)scoe.get("RIGHT_EXPRESSION_ID");
                                        int operatorConstant = (Integer)scoe.get("OPERATOR");
                                        String constantVal = (String)scoe.get("STRING_CONSTANT");
                                        constantVal = createSpace(constantVal, (Integer)scoe.get("LEADING_SPACE"),(Integer)scoe.get("TRAILING_SPACE"));
                                        String rightValue= "";

                                        if (operatorConstant != 51 && operatorConstant != 38 && operatorConstant != 37 && operatorConstant != 40 && operatorConstant != 39 && operatorConstant != 41 && operatorConstant != 42 && operatorConstant != 126)
                                        {
                                                rightValue = getStringExpression(rightConstID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        }
                                        if (rightValue.endsWith(".toString()"))
                                        {
                                                rightValue = rightValue.substring(0,rightValue.length()-11);
                                        }
                                        returnExpr= WorkEngineUtil.getStringExpression(GenerationUtil.addQuotes(constantVal),operatorConstant,rightValue);
                                        break;
                        }

                        // String template variable, resolved with the same template-id-0, prefix
                        // and workflow-name rules as the other template-variable cases.
                        case 39:
                        {
                                        Row stv = wfStruct.getSpecificStringExpression(stringExpID,"String_Template_Vars");
                                        Long templateID = (Long)stv.get("TEMPLATE_ID");
                                        String variableName = (String)stv.get("VARIABLE_NAME");

                                        if( templateID.longValue() == 0L )
                                        {
                                            returnExpr = AppScriptUtil.getAppSysConstFromWE( variableName );
                                        }//if the value is constant in app then need constant replacement
                                        else
                                        {
                                            String prefix = "";
                                            if(getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID).equals(""))
                                            {
                                                prefix = wfStruct.getVariablePrefix(variableName);
                                            }//If the variable belongs to the same workflow no need of adding workflow name, if its different we should add the workflow name
                                            returnExpr = prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID)+variableName;
                                        }
                                        break;
                        }

                        // String field of a data object variable, resolved through the NView or
                        // personality definition of the template variable, as in the other data
                        // object cases.
                        case 107:
                        {
                                        Row bDobjVar = wfStruct.getSpecificStringExpression(stringExpID,"String_DataObj_Vars");
                                        Long sTemplateID = (Long)bDobjVar.get("TEMPLATE_ID");
                                        String sVariableName = (String)bDobjVar.get("VARIABLE_NAME");
                                        String sTableName = (String)bDobjVar.get("TABLE_NAME");
                                        String sColumnName = (String)bDobjVar.get("COLUMN_NAME");
                                        Integer strIndex = (Integer)bDobjVar.get("TABLE_ARRAY_INDEX");
                                        Long pathID = (Long) bDobjVar.get("PATH_ID");

                                        DataObject dataObjDO = wfStruct.getTemplateDataObjVariables(sTemplateID,sVariableName);
                                        if(dataObjDO.containsTable("NView_Variables"))
                                        {
                                                Row nViewObjVarRow = dataObjDO.getRow("NView_Variables");
                                                String nViewName = (String)nViewObjVarRow.get("VIEW_NAME");
                                                returnExpr = getNviewObjectVars(wfStruct,nViewName,isVerbose,sVariableName,sTableName,sColumnName,strIndex,thisForm,false,pathID);

                                        }
                                        else  //its a personality variable
                                        {
                                                Row persObjVarRow = dataObjDO.getRow("Personality_Variables");
                                                String personalityName = (String)persObjVarRow.get("PERSONALITY_NAME");
                                                returnExpr =  getPersObjectVars(personalityName, symbolNameHash, isVerbose, sVariableName, sTableName, sColumnName, strIndex);
                                        }

                                        break;
                        }


                        // String field of a system data object variable. No path id is read, so
                        // getNviewObjectVars always receives null and falls back to getPathObject
                        // to find the path by view name and table alias.
                        case 139:
                        {
                                   Row ssDobjVar = wfStruct.getSpecificStringExpression(stringExpID,"String_System_DataObj_Vars");
                                   Long ssTemplateID = (Long)ssDobjVar.get("TEMPLATE_ID");
                                   String ssVariableName = (String)ssDobjVar.get("VARIABLE_NAME");
                                   String ssTableName = (String)ssDobjVar.get("TABLE_NAME");
                                   String ssColumnName = (String)ssDobjVar.get("COLUMN_NAME");
                                   Integer sstrIndex = (Integer)ssDobjVar.get("TABLE_ARRAY_INDEX");
                                   DataObject sDataObjDO = wfStruct.getTemplateDataObjVariables(ssTemplateID,ssVariableName);
                                   if(sDataObjDO.containsTable("NView_Variables"))
                                   {
                                        Row nViewObjVarRow = sDataObjDO.getRow("NView_Variables");
                                        String nViewName = (String)nViewObjVarRow.get("VIEW_NAME");
                                        returnExpr = getNviewObjectVars(wfStruct,nViewName,isVerbose,ssVariableName,ssTableName,ssColumnName,sstrIndex,thisForm,false,null);

                                   }
                                   else  //its a personality variable
                                   {
                                        Row persObjVarRow = sDataObjDO.getRow("Personality_Variables");
                                        String personalityName = (String)persObjVarRow.get("PERSONALITY_NAME");
                                        returnExpr =  getPersObjectVars(personalityName, symbolNameHash, isVerbose, ssVariableName, ssTableName, ssColumnName, sstrIndex);
                                   }

                                 break;
                        }


                        // Map expression combined with a string expression. Both sides are always
                        // built and then joined by getMapExpressionString.
                        case 244:
                        {
                                Row strMapExprRow   = wfStruct.getSpecificStringExpression(stringExpID , "Str_MExpr_Opr_SExpr");
                                Long mapExpID       = (Long) strMapExprRow.get("LEFT_EXPRESSION_ID");
                                Integer operator    = (Integer) strMapExprRow.get("OPERATOR");
                                Long strExpID       = (Long)strMapExprRow.get("RIGHT_EXPRESSION_ID");
                                String leftExpVal1   = getMapExpression(mapExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                String rightExpVal1  = getStringExpression(strExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                returnExpr           = WorkEngineUtil.getMapExpressionString(leftExpVal1,operator,rightExpVal1);

                                break;
                        }

                        // XML expression combined with a string expression, joined by
                        // getXmlExpressionString.
                        case 274:
                        {
                                Row strXmlExprRow   = wfStruct.getSpecificStringExpression(stringExpID , "Str_XExpr_Opr_SExpr");
                                Long xmlExpID       = (Long) strXmlExprRow.get("LEFT_EXPRESSION_ID");
                                Integer operator1   = (Integer) strXmlExprRow.get("OPERATOR");
                                Long strExpID1      = (Long)strXmlExprRow.get("RIGHT_EXPRESSION_ID");
                                String leftExpVal11 = getXmlExpression(xmlExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                String rightExpVal2 = getStringExpression(strExpID1,wfStruct,isVerbose,symbolNameHash,thisForm);
                                returnExpr          = WorkEngineUtil.getXmlExpressionString(leftExpVal11,operator1,rightExpVal2);

                                break;
                        }

                        // URL function. The operator is stored as a Long and narrowed to int
                        // before getStringUrlFunctionString receives it along with the parameter
                        // list.
                        case 285:
                        {
                                Row strUrlFunctionRow   = wfStruct.getSpecificStringExpression(stringExpID , "String_Url_Functions");
                                int  operator2            = ((Long)strUrlFunctionRow.get("URL_OPERATOR")).intValue();
                                Long parameterID1         = (Long)strUrlFunctionRow.get("PARAMETER_ID");
                                List parameterList        = TaskManagerImpl.getParameterList(parameterID1,wfStruct,isVerbose,symbolNameHash,thisForm);
                                returnExpr                = WorkEngineUtil.getStringUrlFunctionString(operator2,parameterList);

                                break;
                        }

                        // Conversion of any expression to a string, with an optional parameter
                        // text. A Parameter_List_Hash row gives a single parameter. Otherwise at
                        // most the first two Parameter_List_Values rows are used, joined with ",
                        // ", and any further rows are ignored. Example: parameter values p and q
                        // give the parameter text "p, q".
                        case 300:
                        {
                                Row seos = wfStruct.getSpecificStringExpression(stringExpID , "Str_Expr_To_Str");
                                Long exprID = (Long)seos.get("EXPRESSION_ID");
                                Long paramID = (Long)seos.get("PARAMETER_ID");

                                // toString function parameter
                                String expvalue = "";
                                String Parameter = "";
                                String dummy = "";
                                if (paramID != null)
                                  {
                                        DataObject ParamObj = wfStruct.getParameterObject(paramID);
                                        if (ParamObj.containsTable("Parameter_List_Hash"))
                                            {
                                                Row ParamRow = ParamObj.getRow("Parameter_List_Hash");
                                                Long param_exprID = (Long)ParamRow.get("EXPRESSION_ID");
                                                Parameter = getStringExpression(param_exprID,wfStruct,isVerbose,symbolNameHash,thisForm);

                                            }
                                         else if (ParamObj.containsTable("Parameter_List_Values"))
                                            {
                                                Iterator paramItr = ParamObj.getRows("Parameter_List_Values");
                                                if ((paramItr.hasNext()))
                                                   {
                                                        Row ParamRow = (Row)paramItr.next();
                                                        Long param_exprID = (Long)ParamRow.get("EXPRESSION_ID");
                                                        Parameter = getStringExpression(param_exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                                    }
                                                if  ((paramItr.hasNext()))
                                                   {
                                                        Row ParamRow = (Row)paramItr.next();
                                                        Long param_exprID = (Long)ParamRow.get("EXPRESSION_ID");
                                                        String param2 = getStringExpression(param_exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                                        Parameter = Parameter + ", " + param2;
                                                    }
                                            }
                                  }
                                    // The source id is probed in the order string, boolean,
                                    // numeric, date, map, XML, list and data object, and the first
                                    // table with a row decides the builder. If none has one, a
                                    // severe message is logged and an empty string is returned.
                                    Row stringExpRow = wfStruct.getStringExpression(exprID);
                                    if (stringExpRow == null)
                                     {
                                        Row booleanExpRow = wfStruct.getBooleanExpression(exprID);
                                        if (booleanExpRow == null)
                                           {
                                            Row numericExpRow = wfStruct.getNumericExpression(exprID);
                                            if (numericExpRow == null)
                                              {
                                                 Row dateExpRow = wfStruct.getDateExpression(exprID);
                                                 if (dateExpRow == null)
                                                  {
                                                    Row mapExpRow = wfStruct.getMapExpression(exprID);
                                                    if (mapExpRow == null)
                                                     {
                                                          Row xmlExpRow = wfStruct.getXmlExpression(exprID);
                                                          if (xmlExpRow == null)
                                                           {
                                                              Row listRow = wfStruct.getListExpression(exprID);
                                                              if (listRow == null)
                                                                {
                                                                  Row doRow = wfStruct.getDataObjectExpression(exprID);
                                                                  if (doRow == null)
                                                                   {
                                                                    out.log(Level.SEVERE,"TO STRING NULL VALUE FOUND");
                                                                    return "";
                                                                   }
                                                                  else
                                                                    {
                                                                     expvalue = getDataObjExpression(exprID,wfStruct) ;
                                                                   }
                                                                }
                                                              else
                                                               {
                                                                  expvalue = getListExpression(exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                                              }
                                                           }
                                                          else
                                                          {
                                                                  expvalue = getXmlExpression(exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                                          }
                                                     }
                                                     else
                                                     {
                                                          expvalue = getMapExpression(exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                                     }
                                                  }
                                                  else
                                                  {
                                                        expvalue = getDateExpression(exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                                  }
                                              }
                                              else
                                              {
                                                 expvalue = getNumericExpression(exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                              }
                                          }
                                          else
                                          {
                                             expvalue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(exprID), wfStruct,isVerbose,symbolNameHash,new Hashtable<>(), thisForm);
                                          }
                                    }
                                    else
                                    {
                                        expvalue = getStringExpression(exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        // A string result that
                                        // WorkEngineUtil.isStringExpHasArithOperation flags is
                                        // wrapped in parentheses, so "a + b" becomes "(a + b)" and
                                        // the conversion applies to the whole text.
                                        if(WorkEngineUtil.isStringExpHasArithOperation(expvalue)){
                                            expvalue = "("+expvalue+")";
                                        }
                                    }
                                // builds the toString call from the expression value and its parameter
                                returnExpr           = WorkEngineUtil.getToStringExpressionString(expvalue,Parameter);

                                break;
                        }

                        // Method on a string expression returning a string: the input text, a dot,
                        // the method name from getOperatorString and the comma-joined parameters,
                        // for example "s.m(a,b)".
                        case 301:
                        {
                                Row strStringFunctionRow = wfStruct.getSpecificStringExpression(stringExpID , "Str_String_Function");
                                Long expID               = (Long)strStringFunctionRow.get("INPUT_EXPRESSION_ID");
                                String returnExpr1       = getStringExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                Long parameterID         = (Long)strStringFunctionRow.get("PARAMETER_ID");
                                int operatorInt        = ((Integer)strStringFunctionRow.get("OPERATOR"));
                                List parameterList       = new ArrayList();
                                if(parameterID != null)
                                {
                                    parameterList        = TaskManagerImpl.getParameterList(parameterID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                }
                                returnExpr1              = returnExpr1 + "."+OperatorConstants.getOperatorString(operatorInt)+"(";
                                for(int paramInd = 0 ; paramInd < parameterList.size() ; paramInd++)
                                {
                                    returnExpr1 = returnExpr1 + parameterList.get(paramInd);
                                    returnExpr1 = paramInd < (parameterList.size()-1)?returnExpr1+",":returnExpr1;
                                }
                                returnExpr1 = returnExpr1 +")";
                                returnExpr          = returnExpr1;

                                break;
                        }

                        // System function: constants 5000 to 5006 each pass a named WE system
                        // constant to AppScriptUtil.getAppSysConstFromWE and return its text
                        // directly. Any other constant breaks out of the switch with returnExpr
                        // still null.
                        case 310:
                        {
                                Row strFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Function");
                                int functionID = (Integer) strFunctionRow.get("FUNCTION_CONSTANT");

                                switch(functionID){
                                    case  5000:
                                                return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants("System.appName"));
                                    case  5001:
                                                return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants("System.ipaddress"));
                                    case  5002:
                                                return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants("System.appUri"));
                                    case  5003:
                                                return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants(OperatorConstants.MICKEY_ADMIN));
                                    case  5004:
                                                return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants(OperatorConstants.MICKEY_ADMINMAILID));
                                    case  5005:
                                                return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants(OperatorConstants.MICKEY_USER));
                                    case  5006:
                                                return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants(OperatorConstants.MICKEY_USERMAILID));
                                }

                                break;
                        }

                        // Message constant: padded with its stored leading and trailing spaces,
                        // quoted, and returned directly.
                        case 311:
                        {
                                Row strMessageConstRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Message_Const");
                                String constVal = (String) strMessageConstRow.get("STRING_CONSTANT");
                                constVal = createSpace(constVal, (Integer)strMessageConstRow.get("LEADING_SPACE"),(Integer)strMessageConstRow.get("TRAILING_SPACE"));

                                return GenerationUtil.addQuotes(constVal);
                        }

                        // Static function returning a string: the function name from
                        // getStaticOperator and the comma-joined parameters, or "f()" when there
                        // is no PARAMETER_ID.
                        case 330:
                        {
                                String     returnExpr2   = "";
                                Row        strStaticFunc = wfStruct.getSpecificStringExpression(stringExpID , "String_Static_Function");
                                int        operator       = (Integer)strStaticFunc.get("OPERATOR");
                                Long       parameterID   = (Long)strStaticFunc.get("PARAMETER_ID");
                                List       parameterList = new ArrayList();

                                if(parameterID != null)
                                {
                                    parameterList = TaskManagerImpl.getParameterList(parameterID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                }
                                returnExpr2 = OperatorConstants.getStaticOperator(operator)+"(";
                                for(int paramInd = 0;paramInd < parameterList.size() ; paramInd ++)
                                {
                                    returnExpr2 = returnExpr2 +parameterList.get(paramInd);
                                    returnExpr2 = paramInd  < (parameterList.size()-1)?returnExpr2+",":returnExpr2;
                                }
                                returnExpr2 = returnExpr2 +")";
                                returnExpr = returnExpr2;

                                break;
                        }

                        // Task template returning a string, generated by generateWorkflowTask.
                        case 354:
                        {
                             Row stringTaskRow          = wfStruct.getSpecificStringExpression(stringExpID , "Str_Task_To_Str");
                             Long taskTemplateID        = (Long)stringTaskRow.get("TASK_TEMPLATE_ID");
                             String workflowString      = TaskManagerImpl.generateWorkflowTask(wfStruct,taskTemplateID,isVerbose,symbolNameHash,thisForm);
                             returnExpr                 = workflowString;

                             break;
                        }

                        // Workflow call returning a string, generated by
                        // generateWorkflowExpression.
                        case 359:
                        {
                           Row strFuncRow            = wfStruct.getSpecificStringExpression(stringExpID , "Str_WorkFlow_Expr");
                           Long workflowID        = (Long)strFuncRow.get("WORKFLOW_TEMPLATE_ID");
                           Long parameterID = (Long)strFuncRow.get("PARAMETER_ID");
                           String workflowString = TaskManagerImpl.generateWorkflowExpression(wfStruct,workflowID,parameterID,isVerbose,symbolNameHash,thisForm);
                           returnExpr  = workflowString;
                           break;
                        }

                        // String from a list function, combining the list text and the parameters
                        // through getListBasedFunctions.
                        case 1206:
                        {
                                 Row strListFunctionRow = wfStruct.getSpecificStringExpression(stringExpID , "Str_List_Functions");
                                 int operator3 = ((Integer)strListFunctionRow.get("OPERATOR")).intValue();
                                 Long listExpID = (Long)strListFunctionRow.get("LIST_EXPRESSION_ID");
                                 Long parameterID2 = (Long)strListFunctionRow.get("PARAMETER_ID");
                                 List parameterList3 = TaskManagerImpl.getParameterList(parameterID2,wfStruct,isVerbose,symbolNameHash,thisForm);
                                 String listExpressionStr = getListExpression(listExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                 returnExpr = WorkEngineUtil.getListBasedFunctions(listExpressionStr,operator3,parameterList3);
                                  break;
                        }

                        // Form data function. FORMDATA_OPERATOR is stored as a Long and narrowed
                        // to int before being passed with the parameter list.
                        case 1312:
                        {
                                Row strFieldValueFunctionRow = wfStruct.getSpecificStringExpression(stringExpID , "Str_FieldValue_Functions");
                                int operator4 = ((Long)strFieldValueFunctionRow.get("FORMDATA_OPERATOR")).intValue();
                                Long parameterID3 = (Long)strFieldValueFunctionRow.get("PARAMETER_ID");
                                List parameterList1 = TaskManagerImpl.getParameterList(parameterID3,wfStruct,isVerbose,symbolNameHash,thisForm);
                                returnExpr = WorkEngineUtil.getStringFormDataFunctionString(operator4,parameterList1);
                                break;
                        }

                        // String field read from records selected by criteria, built like the
                        // boolean and numeric field cases: Form[criteria].field followed by the
                        // optional sort and range clauses.
                        case 1401:
                        {
                            Row strFieldExprRow         = wfStruct.getSpecificStringExpression(stringExpID,"Str_DO_Vars");
                            Long dobjExprID             = (Long)strFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
                            DataObject dataObject       = wfStruct.getDataObjExprVars(dobjExprID);
                            Hashtable infoHash          = new Hashtable();
                            Row nViewRow                = dataObject.getRow("NViewObj_Expr_Define");
                            String nViewName            = (String) nViewRow.get("NVIEW_NAME");
                            String formName             = AppCreatorUtil.getFormNameForNView(nViewName,infoHash);
                            Row boolExprRow             = dataObject.getRow("DataObj_Expr_Define");
                            Long boolExpressionID       = (Long) boolExprRow.get("BOOLEAN_EXPRESSION_ID");
                            Row booleanExpressionRow    = new Row("Boolean_Expressions");
                            booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
                            String cr                   = "[" +
									AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash, (String)null,new Hashtable(), nViewName, new SymbolAliasImpl())+
								  "]";
                            String tableName            = (String)strFieldExprRow.get("TABLE_NAME");
                            String columnName           = (String)strFieldExprRow.get("COLUMN_NAME");
                            Long path                   = (Long)strFieldExprRow.get("PATH_ID");
                            DataObject pathObject       = null;
                            if(path != null)
                            {
                                pathObject = wfStruct.getSpecificPathObject(path);
                            }
                            SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
                            String symbolName           = symbolAlias.getSymbolNameFromNView(nViewName,tableName,columnName,pathObject);
                            String sortString           = "";
                            String limitString          = "";
                            if( dataObject.containsTable("DO_Expr_Order") )
                            {
                                SortedMap orderMap  = Collections.synchronizedSortedMap(new TreeMap());
                                Row doExprOrderRow  = null;
                                Iterator <Row> itr  = dataObject.getRows("DO_Expr_Order");
                                sortString    = " sort by ";
                                while( itr.hasNext() )
                                {
                                    doExprOrderRow  = itr.next();
                                    orderMap.put( doExprOrderRow.get("POSITION") , doExprOrderRow);
                                }
                                while( orderMap.size() > 0 )
                                {
                                        Object orderKey = orderMap.firstKey();
                                        Row orderRow    = (Row)orderMap.remove(orderKey);
                                        Long pathID     = (Long)orderRow.get("PATH_ID");
                                        DataObject rootPath = null;
                                        if(pathID != null)
                                        {
                                            rootPath = wfStruct.getSpecificPathObject(pathID);
                                        }
                                         String fieldName =  wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName,(String) orderRow.get("TABLE_NAME") ,(String) orderRow.get("COLUMN_NAME"),rootPath);
                                         sortString     += fieldName + " "+ ((((Boolean)orderRow.get("IS_ASCENDING")).booleanValue())?"":"desc");
                                         if ( orderMap.size() > 0 )
                                         {
                                                sortString  += " ,";
                                         }
                                }
                            }
                            if( dataObject.containsTable("DO_Expr_Limit") )
                            {
                                Row doExprLimitRow      = dataObject.getRow("DO_Expr_Limit");
                                String startRange       = getNumericExpression((Long)doExprLimitRow.get("START_RANGE"),wfStruct,isVerbose,symbolNameHash,thisForm);
                                String endRange         = null;
                                if( doExprLimitRow.get("END_RANGE") != null )
                                {
                                        endRange        = getNumericExpression((Long)doExprLimitRow.get("END_RANGE"),wfStruct,isVerbose,symbolNameHash,thisForm);
                                }
                                if( endRange == null)
                                {
                                    limitString         = " range from "+startRange;
                                }
                                else
                                {
                                    limitString         = " range from "+startRange+" to "+endRange;
                                }
                            }
                            returnExpr                  = formName+cr+"."+symbolName+sortString+limitString;
                            break;
                        }

                        // System-field variant of the previous case. The field symbol is resolved
                        // with a null path object and no PATH_ID is read for it, while the order
                        // rows still use their own paths.
                        case 1407:
                        {
                            Row strFieldExprRow1         = wfStruct.getSpecificStringExpression(stringExpID,"Str_System_DO_Vars");
                            Long dobjExprID1             = (Long)strFieldExprRow1.get("DATAOBJ_EXPRESSION_ID");
                            DataObject dataObject1       = wfStruct.getDataObjExprVars(dobjExprID1);
                            Hashtable infoHash1          = new Hashtable();
                            Row nViewRow1                = dataObject1.getRow("NViewObj_Expr_Define");
                            String nViewName1            = (String) nViewRow1.get("NVIEW_NAME");
                            String formName1             = AppCreatorUtil.getFormNameForNView(nViewName1,infoHash1);
                            Row boolExprRow1             = dataObject1.getRow("DataObj_Expr_Define");
                            Long boolExpressionID1       = (Long) boolExprRow1.get("BOOLEAN_EXPRESSION_ID");
                            Row booleanExpressionRow1    = new Row("Boolean_Expressions");
                            booleanExpressionRow1.set("BOOLEAN_EXPRESSION_ID",boolExpressionID1);
                            String cr1                   = "[" +
									AppScriptCriteriaUtil.formCriteria(booleanExpressionRow1, wfStruct, isVerbose, symbolNameHash, (String)null,new Hashtable(), nViewName1, new SymbolAliasImpl())+
								  "]";
                            String tableName1            = (String)strFieldExprRow1.get("TABLE_NAME");
                            String columnName1           = (String)strFieldExprRow1.get("COLUMN_NAME");
                            DataObject pathObject1       = null;
                            SymbolAliasImpl symbolAlias1 = new SymbolAliasImpl();
                            String symbolName1           = symbolAlias1.getSymbolNameFromNView(nViewName1,tableName1,columnName1,pathObject1);
                            String sortString1           = "";
                            String limitString1          = "";
                            if( dataObject1.containsTable("DO_Expr_Order") )
                            {
                                SortedMap orderMap1  = Collections.synchronizedSortedMap(new TreeMap());
                                Row doExprOrderRow1  = null;
                                Iterator <Row> itr1  = dataObject1.getRows("DO_Expr_Order");
                                sortString1    = " sort by ";
                                while( itr1.hasNext() )
                                {
                                    doExprOrderRow1  = itr1.next();
                                    orderMap1.put( doExprOrderRow1.get("POSITION") , doExprOrderRow1);
                                }
                                while( orderMap1.size() > 0 )
                                {
                                        Object orderKey1 = orderMap1.firstKey();
                                        Row orderRow1    = (Row)orderMap1.remove(orderKey1);
                                        Long pathID1     = (Long)orderRow1.get("PATH_ID");
                                        DataObject rootPath1 = null;
                                        if(pathID1 != null)
                                        {
                                            rootPath1 = wfStruct.getSpecificPathObject(pathID1);
                                        }
                                         String fieldName =  wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName1,(String) orderRow1.get("TABLE_NAME") ,(String) orderRow1.get("COLUMN_NAME"),rootPath1);
                                         sortString1     += fieldName + " "+ ((((Boolean)orderRow1.get("IS_ASCENDING")).booleanValue())?"":"desc");
                                         if ( orderMap1.size() > 0 )
                                         {
                                                sortString1  += " ,";
                                         }
                                }
                            }
                            if( dataObject1.containsTable("DO_Expr_Limit") )
                            {
                                Row doExprLimitRow1      = dataObject1.getRow("DO_Expr_Limit");
                                String startRange1       = getNumericExpression((Long)doExprLimitRow1.get("START_RANGE"),wfStruct,isVerbose,symbolNameHash,thisForm);
                                String endRange1         = null;
                                if( doExprLimitRow1.get("END_RANGE") != null )
                                {
                                        endRange1        = getNumericExpression((Long)doExprLimitRow1.get("END_RANGE"),wfStruct,isVerbose,symbolNameHash,thisForm);
                                }
                                if( endRange1 == null)
                                {
                                    limitString1         = " range from "+startRange1;
                                }
                                else
                                {
                                    limitString1         = " range from "+startRange1+" to "+endRange1;
                                }
                            }
                            returnExpr                  = formName1+cr1+"."+symbolName1+sortString1+limitString1;
                            break;
                        }

                    // String conditional value. Both branches are string expressions, and the same
                    // reduction to ifnull applies before the general if() form.
                    case 1411:
                    {
                        Row strCondExprRow       = wfStruct.getSpecificStringExpression(stringExpID, "Str_Cond_Expr");
                        Long boolExpID           = (Long) strCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
                        Long trueExpID           = (Long) strCondExprRow.get("TRUE_EXPRESSION_ID");
                        Long falseExpID          = (Long) strCondExprRow.get("FALSE_EXPRESSION_ID");

                        String boolExpString         = evaluateRule(boolExpID,wfStruct, isVerbose, symbolNameHash, thisForm);
                        String trueExpString         = getStringExpression(trueExpID,wfStruct, isVerbose, symbolNameHash, thisForm);
                        String falseExpString        = getStringExpression(falseExpID,wfStruct, isVerbose, symbolNameHash, thisForm);

                        String boolExpStr = boolExpString.trim();
                        if (boolExpStr.startsWith("("))
                        {
                                boolExpStr = boolExpStr.substring(1,boolExpStr.length());
                        }
                        if (boolExpStr.endsWith(")"))
                        {
                                boolExpStr = boolExpStr.substring(0,boolExpStr.length()-1);

                        }
                        String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
                        String trueExpStr = trueExpString.trim();
                        String falseExpStr = falseExpString.trim();
                        if (tempExp.length == 1)
                        {
                            if (tempExp[0].equals(falseExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("!="))
                            {
                                return "ifnull("+falseExpString+","+trueExpString+")";
                            }
                            else if (tempExp[0].equals(trueExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("=="))
                            {
                                return "ifnull("+trueExpString+","+falseExpString+")";
                            }
                        }

                        returnExpr = "if("+boolExpString+","+trueExpString+","+falseExpString+")";
                        break;
                    }

                   case 2000:
                   {
                           // Number converted to a string. The numeric text is built first; with
                           // operator 2001 it is passed to getToHexExpressionString and the case
                           // ends there.
                           Row strExp = wfStruct.getSpecificStringExpression(stringExpID, "Num_Expr_To_Str");
                           Long leftExprID = (Long)strExp.get("LEFT_EXPRESSION_ID");
                           int numeralOperator = (Integer)strExp.get("OPERATOR");
                           String exprValue = "";
                           exprValue = getNumericExpression(leftExprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                           if (numeralOperator == 2001)
                           {
                               returnExpr = WorkEngineUtil.getToHexExpressionString(exprValue);
                               break;
                           }
                   }
                   // any other operator falls through to the collection variable handling

                   case 117:
                   {
                           // Attribute of a string collection variable, with an optional index
                           // from Str_Coll_Vars_Idx. The text is the workflow name (if different),
                           // the variable, the optional [index], a dot and the attribute.
                           Row collVar = wfStruct.getSpecificStringExpression(stringExpID, "String_Coll_Vars");
                           String varName = (String)collVar.get("VARIABLE_NAME");
                           String colName = (String)collVar.get("ATTRIBUTE_NAME");
                           String index = "";

                           DataObject indexDataObject = wfStruct.getStringCollVars(stringExpID);
                           if (indexDataObject.containsTable("Str_Coll_Vars_Idx"))
                            {
                                Row indexRow = indexDataObject.getRow("Str_Coll_Vars_Idx");
                                Long indexExpID = (Long)indexRow.get("INDEX_EXPRESSION_ID");
                                index = "["+getNumericExpression(indexExpID,wfStruct, isVerbose, symbolNameHash, thisForm)+"]";
                            }

                           returnExpr = getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),(Long)collVar.get("TEMPLATE_ID"))+varName+index+"."+colName;

                           break;
                   }
                }
                return returnExpr ;
       }

	// process an expression of type Map

	public static String getMapExpression(Long mapExpID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, String thisForm) throws Exception {
		
		// Dispatches on the map personality and returns "Not Valid Maps" when nothing matches. The
		// cases share one switch scope, so later cases reuse locals declared in earlier ones, such
		// as workflowString, operator, parameterID, parameterList and mapMapExprRow, assigning
		// each before use.
		int selectedExpression = wfStruct.getMapPersonality(mapExpID); 
		
		switch(selectedExpression) {
	
			//case for Cond_Expr
			case 1416 :
				Row mapCondExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Cond_Expr");
				Long boolExpID = (Long) mapCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
				Long trueExpID = (Long) mapCondExprRow.get("TRUE_EXPRESSION_ID");
				Long falseExpID = (Long) mapCondExprRow.get("FALSE_EXPRESSION_ID");
				// Map conditional value. The condition comes from evaluateRule and both branches
				// from getMapExpression, followed by the same stripping, split and ifnull
				// reduction the other conditionals use.
				String boolExpString = evaluateRule( boolExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
				String trueExpString = getMapExpression( trueExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
				String falseExpString = getMapExpression( falseExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
				String boolExpStr = boolExpString.trim();
					if(boolExpStr.startsWith("(")) {
						boolExpStr = boolExpStr.substring(1, boolExpStr.length());
					}
					if(boolExpStr.endsWith(")")) {
						boolExpStr = boolExpStr.substring(0, boolExpStr.length() - 1);
					}
				String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
				String trueExpStr = trueExpString.trim();
				String falseExpStr = falseExpString.trim();
				if(tempExp.length == 1 ) {
					// When the null-tested operand equals the branch taken when it is not null,
					// the result collapses to ifnull with that operand first. For "name == null"
					// with false branch "name", this gives ifnull(name, trueBranch).
					if(tempExp[0].equals(falseExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("!=")) {
						// reversed output, if outputs are whole of the left expression or just a part of it
						return "ifnull("+falseExpString+","+trueExpString+")";
					} else if (tempExp[0].equals(trueExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("==")) {
						return "ifnull("+trueExpString+","+falseExpString+")";
					}
				}
				return "if("+boolExpString+","+trueExpString+","+falseExpString+")";
				
			//case for Map_WorkFlow_Expr
			case 364 :
				// Workflow call returning a map, built by generateWorkflowExpression.
				Row mapFuncRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_WorkFlow_Expr");
				Long workflowID = (Long) mapFuncRow.get("WORKFLOW_TEMPLATE_ID");
				Long parameterID = (Long) mapFuncRow.get("PARAMETER_ID");
				String workflowString = TaskManagerImpl.generateWorkflowExpression(wfStruct, workflowID, parameterID, isVerbose, symbolNameHash, thisForm);
				return workflowString;

//case for Map_Task_To_Map		
			case 279 :
				// Task template returning a map, built by generateWorkflowTask.
				Row mapTaskRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Task_To_Map");
				Long taskTemplateID = (Long) mapTaskRow.get("TASK_TEMPLATE_ID");
				workflowString  = TaskManagerImpl.generateWorkflowTask(wfStruct, taskTemplateID, isVerbose, symbolNameHash, thisForm);
				return workflowString;

//case for Map_List_Functions		
			case 1215 :
				// Map from a list function, combining the list text and the parameters through
				// getListBasedFunctions.
				Row mapListFunctionRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_List_Functions");
				int operator = (Integer) mapListFunctionRow.get("OPERATOR");
				Long listExpID = (Long) mapListFunctionRow.get("LIST_EXPRESSION_ID");
				parameterID = (Long) mapListFunctionRow.get("PARAMETER_ID");
				List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
				String listExpressionStr = getListExpression( listExpID, wfStruct, isVerbose, symbolNameHash, thisForm );
				return WorkEngineUtil.getListBasedFunctions( listExpressionStr, operator, parameterList);

//case for Client, Portal functions
			case 1418 :
				// Portal and client functions. URL_OPERATOR is read as an Integer here and passed
				// with the parameter list to getPortalFunctionString.
				Row mapMapExprRow= wfStruct.getSpecificMapExpression(mapExpID, "Portal_Client_Functions");
				operator = (Integer) mapMapExprRow.get("URL_OPERATOR");
				parameterID = (Long) mapMapExprRow.get("PARAMETER_ID");
				parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
				return WorkEngineUtil.getPortalFunctionString( operator, parameterList);

//case for Map_Url_Functions
			case 270 :
				// URL function returning a map; here URL_OPERATOR is a Long narrowed to int.
				mapMapExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Url_Functions");
				operator = ((Long) mapMapExprRow.get("URL_OPERATOR")).intValue();
				parameterID = (Long) mapMapExprRow.get("PARAMETER_ID");
				parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
				return WorkEngineUtil.getMapUrlFunctionString( operator, parameterList);
				
//case for Exp_To_Map
			case 272  :
				// Conversion of another expression to a map. The id is probed in the order string,
				// boolean, numeric and date, and a miss on all four gives an empty string. The
				// converted text goes to getMapExpressionString with the fixed operator 273 and a
				// null right side.
				mapMapExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Expr_To_Map");
				Long expressionID = (Long) mapMapExprRow.get("EXPRESSION_ID");
				String leftExpVal = "";
				Row stringExpRow = wfStruct.getStringExpression(expressionID);
				if(stringExpRow == null ){
						Row booleanExpRow = wfStruct.getBooleanExpression(expressionID);
						if(booleanExpRow == null ){
							Row numericExpRow = wfStruct.getNumericExpression(expressionID);
							if(numericExpRow == null ){
								
								Row dateExpRow = wfStruct.getDateExpression(expressionID);
								if(dateExpRow == null ){
									return "";
								}
								leftExpVal = getDateExpression(expressionID, wfStruct, isVerbose, symbolNameHash, thisForm);
							} else{
							leftExpVal = getNumericExpression(expressionID, wfStruct, isVerbose, symbolNameHash, thisForm);
							}
						} else{
							leftExpVal = evaluateBooleanExpression(wfStruct.getBooleanExpressions(expressionID), wfStruct, isVerbose, symbolNameHash, new Hashtable(), thisForm);
						}
				} else{
				leftExpVal = getStringExpression(expressionID, wfStruct, isVerbose, symbolNameHash, thisForm);
				}
				
				return WorkEngineUtil.getMapExpressionString( leftExpVal, 273, null);
				
//case for Map_External_Function
			case 293 :
				// External function returning a map. The parameter list stays null when there is
				// no PARAMETER_ID.
				mapMapExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_External_Function");
				operator = ((Long) mapMapExprRow.get("OPERATOR")).intValue();
				parameterID = (Long) mapMapExprRow.get("PARAMETER_ID");
				parameterList = null;
				if(parameterID != null) {
						parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);		
				}				
				return WorkEngineUtil.getMapExternalFunctionString( operator, parameterList);

			// template variable, or an app system constant when the template id is 0
			case 245  :	
				// Map template variable, with the same template-id-0, prefix and workflow-name
				// rules as the other kinds.
				Row stv = wfStruct.getSpecificMapExpression(mapExpID, "Map_Template_Vars");
				Long templateID = (Long) stv.get("TEMPLATE_ID"); 
                String variableName = (String) stv.get("VARIABLE_NAME");
				if(templateID == 0L ){
						return AppScriptUtil.getAppSysConstFromWE(variableName);
				}else {
					String prefix = "";
					if (getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID).equals("")){
						prefix = wfStruct.getVariablePrefix(variableName);
					}
					return prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID)+variableName ;
				}
			
//case to get the corresponding Map Constructor
			case 243 :
				// Map constructor. Type 3 walks the constructor's key-value rows, reads the first
				// two parameters of each row as key and value, and joins the pairs with ", ",
				// giving for example "k1 : v1, k2 : v2". The first row is read before the loop, so
				// this type expects at least one. Other types pass their parameter list when
				// present, or no parameters at all.
				Row mapRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Constructors");
				Long mapExpresssionID = (Long) mapRow.get("MAP_EXPRESSION_ID");
				Long constType = (Long) mapRow.get("TYPE");
				parameterID = (Long) mapRow.get("PARAMETER_ID");
				String parameterString = "";
				parameterList = null;
				if(constType == 3L){
					Iterator it = wfStruct.getMapConsKeyValues(mapExpresssionID);
					Row mapConsKeyValuesRow = (Row) it.next();
					parameterID = (Long) mapConsKeyValuesRow.get("PARAMETER_ID");
					parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
					parameterString = parameterList.get(0)+" : "+parameterList.get(1);
					while(it.hasNext()){
						mapConsKeyValuesRow = (Row) it.next();
						parameterID = (Long) mapConsKeyValuesRow.get("PARAMETER_ID");
						parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
						parameterString += ", "+parameterList.get(0)+" : "+parameterList.get(1);
					}
					return WorkEngineUtil.getMapConstrctorString( constType.intValue(), parameterString);
				} else{
					if(parameterID != null){
					parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
						return WorkEngineUtil.getMapConstrctorString( constType.intValue(), parameterList);
					} else {
						return WorkEngineUtil.getMapConstrctorString( constType.intValue());
					}
				}
		}	
		return "Not Valid Maps";
	}
		
	
//case to get the corresponding Xml Expression
	public static String getXmlExpression(Long xmlExpID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, String thisForm) throws Exception {

		// Dispatches on the XML personality and returns "Not Valid Xml Expression" when nothing
		// matches. 275 wraps a string expression with the fixed operator 275, 1213 applies a list
		// function, and 277 is a template variable resolved like the other kinds.
		int selectedExpression = wfStruct.getXmlPersonality(xmlExpID);		
		
	
		switch(selectedExpression) {
	
				case 275 :
					Row strXmlExprRow = wfStruct.getSpecificXmlExpression(xmlExpID, "Xml_Expr_To_Xml");
					Long stringExpID = (Long) strXmlExprRow.get("EXPRESSION_ID");
					String leftExpVal1 = getStringExpression( stringExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
					return WorkEngineUtil.getXmlExpressionString( leftExpVal1, 275, null);
					
				case 1213 :
					Row xmlListFunctionRow = wfStruct.getSpecificXmlExpression(xmlExpID, "Xml_Node_List_Functions");
					Long listExprID = (Long) xmlListFunctionRow.get("LIST_EXPRESSION_ID");
					int operator = (Integer) xmlListFunctionRow.get("OPERATOR");
					Long parameterID = (Long) xmlListFunctionRow.get("PARAMETER_ID");
					List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
					String listExpressionStr = getListExpression( listExprID, wfStruct, isVerbose, symbolNameHash, thisForm);
					return WorkEngineUtil.getListBasedFunctions( listExpressionStr, operator, parameterList);
				
				case 277 :
					Row stv = wfStruct.getSpecificXmlExpression(xmlExpID, "Xml_Node_Template_Vars");
					Long templateID = (Long) stv.get("TEMPLATE_ID");
	                String variableName = (String) stv.get("VARIABLE_NAME");
	                
					if(templateID == 0L ){
						return AppScriptUtil.getAppSysConstFromWE(variableName);
					}else {
						String prefix = "";
						if (getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID).equals("")){
							prefix = wfStruct.getVariablePrefix(variableName);
						}
						return prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID)+variableName ;
					}
		}
        
	return "Not Valid Xml Expression";
	}
	


	/**
	 * Builds the text of a data object expression without the caller's verbose flag or symbol map.
	 * Criteria are always formed non-verbose, with an empty HashMap, the view's dominant table and
	 * SymbolAliasImpl(0). Unmatched personalities return an empty string.
	 */
	public static String getDataObjExpression(Long doExpID, WorkFlowStructureImpl wfStruct) throws Exception {

		int selectedExpression = wfStruct.getDataObjectPersonality(doExpID);
		switch(selectedExpression) {

			// The variable name itself is the expression text.
			case 291 :
				Row doExprVarRow = wfStruct.getSpecificDOExpression(doExpID, "DataObj_Expr_Var");
				return (String) doExprVarRow.get("VARIABLE_NAME");
				
			// Records of a form matching criteria: the form name, a space and the bracketed
			// criteria, for example "F [c]".
			case 292 :	
				Row doExprDefRow = wfStruct.getSpecificDOExpression(doExpID, "DataObj_Expr_Define");
				Row nviewobjExprDef = wfStruct.getSpecificDOExpressionDefine(doExprDefRow, "NViewObj_Expr_Define");
				
				Row boolExprRow = new Row("Boolean_Expressions");
				boolExprRow.set("BOOLEAN_EXPRESSION_ID", doExprDefRow.get("BOOLEAN_EXPRESSION_ID"));
				String nViewName  = (String) nviewobjExprDef.get("NVIEW_NAME");
                String formName = AppCreatorUtil.getFormNameForNView(nViewName, new Hashtable());
				return formName+" ["+AppScriptCriteriaUtil.formCriteria(boolExprRow, wfStruct, false, new HashMap(), CommonUtil.getDominantTable(nViewName), new Hashtable(), nViewName, new SymbolAliasImpl(0))+"]";
				
			// A related table reached from a variable along a path. The variable name "this" is
			// written as "input", and the table's symbol name comes from the structure's symbol
			// alias for the table and path.
			case 293 :
				Row doNViewDataObjVarRow = wfStruct.getSpecificDOExpression(doExpID, "NView_DataObj_Vars");
				String variableName = (String) doNViewDataObjVarRow.get("VARIABLE_NAME");
				String tableName = (String)doNViewDataObjVarRow.get("TABLE_NAME");
				Long pathID = (Long)doNViewDataObjVarRow.get("PATH_ID");
				DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
				if(variableName.equals("this")) {
					return "input."+wfStruct.getSymbolAlias().getSymbolNameFromNView(tableName,pathObject);
				}else {
					return variableName+"."+wfStruct.getSymbolAlias().getSymbolNameFromNView(tableName,pathObject);
				}	
			// Same path step applied to a nested data object expression that is built recursively.
			// Example: inner text "F [c]", table symbol T and operator 2 give "F [c].T.getAll()".
			case 294 :
				Row dataObjDOVarRow = wfStruct.getSpecificDOExpression(doExpID, "DataObj_DO_Vars");
				Long dataObjExprID = (Long) dataObjDOVarRow.get("DATAOBJ_EXPRESSION_ID");
				String dataObjExprString = getDataObjExpression(dataObjExprID, wfStruct);
				tableName = (String) dataObjDOVarRow.get("TABLE_NAME");
				pathID = (Long) dataObjDOVarRow.get("PATH_ID");
				int operator = (Integer) dataObjDOVarRow.get("OPERATOR");

				pathObject = wfStruct.getSpecificPathObject(pathID);
				// operator 2 selects all rows along the path
				return dataObjExprString +"."+ wfStruct.getSymbolAlias().getSymbolNameFromNView(tableName,pathObject)+( operator==2 ? ".getAll()" : "");

		}
		return "";

	}

    /**
     * Builds the script text for a list expression, chosen by the personality of the expression.
     */
    public static String getListExpression(Long listExpID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, String thisForm) throws Exception {

        // Dispatches on the list personality; an unmatched personality returns null. The cases
        // share one switch scope, so locals declared in earlier cases, such as operator,
        // parameterID, parameterList, dataObject, pathObject, symbolAlias and symbolName, are
        // reassigned in later ones.
        int selectedExpression = wfStruct.getListPersonality(listExpID);
        switch (selectedExpression) {
        
        // List template variable, resolved like the other template-variable kinds.
        case 1201:
            Row ltv = wfStruct.getSpecificListExpression(listExpID, "List_Template_Vars");
            Long templateID = (Long) ltv.get("TEMPLATE_ID");
            String variableName = (String) ltv.get("VARIABLE_NAME");
            if (templateID == 0L) {
                return AppScriptUtil.getAppSysConstFromWE(variableName);
            }
            else {
                String prefix = "";
                if (AppScriptRuleEvaluator.getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID).equals("")) {
                    prefix = wfStruct.getVariablePrefix(variableName);
                }
                return (prefix + AppScriptRuleEvaluator.getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID) + variableName);
            }
        // List constructor: the operator and the parameter list go to getListConstructors.
        case 1202:
            Row listConstructor = wfStruct.getSpecificListExpression(listExpID, "List_Constructors");
            int operator = (Integer) listConstructor.get("OPERATOR");
            Long parameterID = (Long) listConstructor.get("PARAMETER_ID");
            List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            return WorkEngineUtil.getListConstructors(operator, parameterList);
        // List-valued field of a data object variable. Operator 2 sets isGetAll, which appends
        // ".getall()" on the NView path; the personality path does not use it. Both paths pass -1
        // as the index, the value getPersObjectVars treats as no index.
        case 1212:

            Row lDobjVar = wfStruct.getSpecificListExpression(listExpID, "List_DataObj_Vars");
            Long lTemplateID = (Long) lDobjVar.get("TEMPLATE_ID");
            String lVariableName = (String) lDobjVar.get("VARIABLE_NAME");
            String lTableName = (String) lDobjVar.get("TABLE_NAME");
            String lColumnName = (String) lDobjVar.get("COLUMN_NAME");
            operator = (Integer) lDobjVar.get("OPERATOR");
            Long pathID = (Long) lDobjVar.get("PATH_ID");
            boolean isGetAll = false;
            if (operator == 2) {
                isGetAll = true;
            }

            DataObject dataObjDO;
            dataObjDO = wfStruct.getTemplateDataObjVariables(lTemplateID, lVariableName);

            if (dataObjDO.containsTable("NView_Variables")) {
                Row nViewObjVarRow = dataObjDO.getRow("NView_Variables");
                String nViewName = (String) nViewObjVarRow.get("VIEW_NAME");

                return AppScriptRuleEvaluator.getNviewObjectVars(wfStruct, nViewName, isVerbose, lVariableName, lTableName, lColumnName, -1, thisForm, isGetAll, pathID);

            }
            else {
                Row persObjVarRow = dataObjDO.getRow("Personality_Variables");
                String personalityName = (String) persObjVarRow.get("PERSONALITY_NAME");

                return (AppScriptRuleEvaluator.getPersObjectVars(personalityName, symbolNameHash, isVerbose, lVariableName, lTableName, lColumnName, -1));
            }

        // Distinct values of a field over a data object variable. As in the numeric aggregate, the
        // view comes from the variable's NView row and the table name is "t_" plus the view name.
        // Operator 68 gives "v.distinct(field)", and any other operator gives an empty string.
        case 343:
            DataObject dataObject = wfStruct.getListDOAggExpression(listExpID);

            Row exprRow = dataObject.getRow("List_DOExpr_Agg_Vars");
            String columnName = (String) exprRow.get("ATTRIBUTE_NAME");
            operator = (Integer) exprRow.get("AGGREGATE_OPERATOR");
            Long dataObjID = (Long) exprRow.get("DATAOBJ_EXPRESSION_ID");


            long tempID = wfStruct.getWorkFlowTemplateID();
            Row varObj = wfStruct.getSpecificDOExpression(dataObjID, "DataObj_Expr_Var");
            variableName = (String) varObj.get("VARIABLE_NAME");
            Row dobjRow = wfStruct.getNViewVariablesRow(tempID, variableName);
            String nViewName = (String) dobjRow.get("VIEW_NAME");

            String tableName = "t_" + nViewName;

            Long pathID1 = (Long) exprRow.get("PATH_ID");
            DataObject pathObject = null;
            if (pathID1 != null) {
                pathObject = wfStruct.getSpecificPathObject(pathID1);
            }
            Hashtable formHash = new Hashtable();
            String returnValue = "";

            SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
            String symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
            switch (operator) {
                case 68:
                    returnValue = variableName + ".distinct(" + symbolName + ")";
                    break;
                default:
                    break;
            }

            return returnValue;

        // Distinct values over NView records with optional criteria. A row flagged ISPERSONALITY
        // returns an empty string. Operator 68 gives "F[c].distinct(field)", and any other
        // operator returns null.
        case 479:
            dataObject = wfStruct.getListDOAggExpression(listExpID);

            Row ndav = dataObject.getRow("List_DOAgg_Vars");
            boolean isPersonality = (Boolean) ndav.get("ISPERSONALITY");
            if (isPersonality) {
                return "";

            } else {
                nViewName = (String) ndav.get("NAME");
                tableName = (String) ndav.get("TABLE_NAME");
                columnName = (String) ndav.get("ATTRIBUTE_NAME");
                operator = (Integer) ndav.get("AGGREGATE_OPERATOR");
                String cr = "";
                pathID1 = (Long) ndav.get("PATH_ID");
                pathObject = null;
                if (pathID1 != null) {
                    pathObject = wfStruct.getSpecificPathObject(pathID1);
                }
                Long boolExpressionID = null;
                if (dataObject.containsTable("List_DOAgg_Crit")) {
                    Row criteriaRow = (Row) dataObject.getRow("List_DOAgg_Crit");
                    boolExpressionID = (Long) criteriaRow.get("CRITERIA_EXPRESSION_ID");
                    Row booleanExpressionRow = new Row("Boolean_Expressions");
                    booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
                    cr = "[" + AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash, null, new Hashtable(), nViewName, new SymbolAliasImpl()) + "]";
                }
                switch (operator) {
                    case 68:
                    formHash = new Hashtable();

                    symbolAlias = new SymbolAliasImpl();
                    symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
                    returnValue = AppCreatorUtil.getFormNameForNView(nViewName, formHash) + cr + ".distinct(" + symbolName + ")";
                    return returnValue;
                }
                return null;

            }
        // List of field values from records selected by criteria, built like the scalar field
        // cases, except that operator 2 wraps the whole text as "(...).getall()".
        case 1406:
            Row listFieldExprRow = wfStruct.getSpecificListExpression(listExpID, "List_DO_Vars");
            Long dobjExprID = (Long) listFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
            dataObject = wfStruct.getDataObjExprVars(dobjExprID);
            formHash = new Hashtable();
            Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
            String nViewNameLFE = (String) nViewRow.get("NVIEW_NAME");
            String formName = AppCreatorUtil.getFormNameForNView(nViewNameLFE, formHash);
            Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
            Long boolExpressionID = (Long) boolExprRow.get("BOOLEAN_EXPRESSION_ID");
            Row booleanExpressionRow = new Row("Boolean_Expressions");
            booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
            String cr = "[" + AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash, null, new Hashtable(), nViewNameLFE, new SymbolAliasImpl()) + "]";
            String lTable = (String) listFieldExprRow.get("TABLE_NAME");
            String lColumn = (String) listFieldExprRow.get("COLUMN_NAME");
            Long path = (Long) listFieldExprRow.get("PATH_ID");
            operator = (Integer) listFieldExprRow.get("OPERATOR");
            pathObject = null;
            if (path != null) {
                pathObject = wfStruct.getSpecificPathObject(path);
            }

            symbolAlias = new SymbolAliasImpl();
            symbolName = symbolAlias.getSymbolNameFromNView(nViewNameLFE, lTable, lColumn, pathObject);
            String sortString = "";
            String limitString = "";
            if (dataObject.containsTable("DO_Expr_Order")) {
                SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
                Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
                sortString = " sort by ";
                while (itr.hasNext()) {
                    Row doExprOrderRow = itr.next();
                    orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
                }
                while (orderMap.size() > 0) {
                    Object orderKey = orderMap.firstKey();
                    Row orderRow = (Row) orderMap.remove(orderKey);
                    path = (Long) orderRow.get("PATH_ID");
                    DataObject rootPath = null;
                    if (path != null) {
                        rootPath = wfStruct.getSpecificPathObject(path);
                    }

                    String fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewNameLFE, (String) orderRow.get("TABLE_NAME"), (String) orderRow.get("COLUMN_NAME"), rootPath);
                    // Here a descending field appends " desc" and an ascending one appends
                    // nothing, so no trailing space follows an ascending field: positions 1 (Age,
                    // descending) and 2 (Name, ascending) give " sort by Age desc ,Name".
                    sortString += fieldName + ((((Boolean) orderRow.get("IS_ASCENDING")).booleanValue()) ? "" : " desc");
                    if (orderMap.size() > 0) {
                        sortString += " ,";
                    }
                }
            }
            if (dataObject.containsTable("DO_Expr_Limit")) {
                Row doExprLimitRow = dataObject.getRow("DO_Expr_Limit");
                String startRange = getNumericExpression((Long) doExprLimitRow.get("START_RANGE"), wfStruct, isVerbose, symbolNameHash, thisForm);
                String endRange = null;
                if (doExprLimitRow.get("END_RANGE") != null) {
                    endRange = getNumericExpression((Long) doExprLimitRow.get("END_RANGE"), wfStruct, isVerbose, symbolNameHash, thisForm);
                }
                if (endRange == null) {
                    limitString = " range from " + startRange;
                } else {
                    limitString = " range from " + startRange + " to " + endRange;
                }
            }
            // Example: form F, criteria c, field x, no sort or range, and operator 2 give
            // "(F[c].x).getall()".
            String returnStr = formName + cr + "." + symbolName + sortString + limitString;
            if (operator == 2) {
                returnStr = "(" + returnStr + ").getall()";
            }
            return returnStr;   
            
        // Form-field list function. Only FORMDATA_OPERATOR, narrowed from Long to int, is passed,
        // together with a null parameter list.
        case 1313:
            Row listFormFieldFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_FormFields_Functions");
            Long listExprID = (Long) listFormFieldFunctionRow.get("LIST_EXPRESSION_ID");
            operator = ((Long) listFormFieldFunctionRow.get("FORMDATA_OPERATOR")).intValue();
            return WorkEngineUtil.getListFormDataFunctionString(operator, null);

        // List function applied to another list expression, built recursively from
        // INPUT_LIST_EXPRESSION.
        case 1205:
            Row listFuncRow = wfStruct.getSpecificListExpression(listExpID, "List_List_Functions");
            operator = (Integer) listFuncRow.get("OPERATOR");
            Long inputListExpID = (Long) listFuncRow.get("INPUT_LIST_EXPRESSION");
            Long parameterID1_3 = (Long) listFuncRow.get("PARAMETER_ID");
            parameterList = TaskManagerImpl.getParameterList(parameterID1_3, wfStruct, isVerbose, symbolNameHash, thisForm);
            String listExpressionStr = getListExpression(inputListExpID, wfStruct, isVerbose, symbolNameHash, thisForm);

            return WorkEngineUtil.getListBasedFunctions(listExpressionStr, operator, parameterList);


        // List conditional value; both branches are list expressions built recursively.
        case 1417:
            Row listCondExprRow = wfStruct.getSpecificListExpression(listExpID, "List_Cond_Expr");
            Long boolExpID = (Long) listCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
            Long trueExpID = (Long) listCondExprRow.get("TRUE_EXPRESSION_ID");
            Long falseExpID = (Long) listCondExprRow.get("FALSE_EXPRESSION_ID");
            
            /* function is defined as if(cond,expr1,expr2): if cond is true, returns expr1, else returns expr2*/
            String boolExpString = evaluateRule(boolExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            String trueExpString = getListExpression(trueExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            String falseExpString = getListExpression(falseExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            
            String boolExpStr = boolExpString.trim();
            if (boolExpStr.startsWith("(")) {
                boolExpStr = boolExpStr.substring(1, boolExpStr.length());
            }
            if (boolExpStr.endsWith(")")) {
                boolExpStr = boolExpStr.substring(0, boolExpStr.length()-1);
            }                
            
            String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
            String trueExpStr = trueExpString.trim();
            String falseExpStr = falseExpString.trim();
            
            if (tempExp.length == 1) {
                /* condition is a null check on a single expression, so it can be reduced to ifnull() */
                if (tempExp[0].equals(falseExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("!=")) {
                    /*
                     * if(a == null, b, a) is the same as ifnull(a, b)
                     */                
                    return "ifnull(" + falseExpString + "," + trueExpString + ")";
                }
                else if (tempExp[0].equals(trueExpStr) && !boolExpStr.replaceAll("(\\s)*null$","").endsWith("==")) {
                    /*
                     * if(a != null, a, b) is the same as ifnull(a, b)
                     * -->  if a is null, b, else a
                     */
                    return "ifnull(" + trueExpString + "," + falseExpString + ")";
                }
            }
            
            return "if(" + boolExpString + "," + trueExpString + "," + falseExpString + ")";

        // Map expression combined with an optional string key, giving a list. The right text stays
        // empty without a RIGHT_EXPRESSION_ID.
        case 256:
            Row listMapExprRow = wfStruct.getSpecificListExpression(listExpID, "List_MExpr_Opr_SExpr");
            Long mapExpID = (Long) listMapExprRow.get("LEFT_EXPRESSION_ID");
            Integer mapOperator = (Integer) listMapExprRow.get("OPERATOR");
            Long strExpID = (Long) listMapExprRow.get("RIGHT_EXPRESSION_ID");
            String leftExpVal = getMapExpression(mapExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            String rightExpVal = "";
            if (strExpID != null) {
                rightExpVal = getStringExpression(strExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            return WorkEngineUtil.getMapExpressionString(leftExpVal, mapOperator, rightExpVal);

        // URL function returning a list. A missing PARAMETER_ID yields an empty parameter list
        // rather than null.
        case 290:
            Row listUrlFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_Url_Functions");
            operator = ((Long) listUrlFunctionRow.get("URL_OPERATOR")).intValue();
            Object parameterIDObj = listUrlFunctionRow.get("PARAMETER_ID");
            parameterID = null;
            if (parameterIDObj != null) {
                parameterID = (Long) parameterIDObj;
            }
            parameterList = new ArrayList();
            if (parameterID != null) {
                parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            return WorkEngineUtil.getListUrlFunctionString(operator, parameterList);

        // External function returning a list. The parameter list stays null without a
        // PARAMETER_ID.
        case 293:
            Row listExternalFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_External_Function");
            listExprID = (Long) listExternalFunctionRow.get("LIST_EXPRESSION_ID");
            operator = ((Long) listExternalFunctionRow.get("OPERATOR")).intValue();
            parameterList = null;
            parameterID = (Long) listExternalFunctionRow.get("PARAMETER_ID");
            if (parameterID != null) {
                parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            return WorkEngineUtil.getListExternalFunctionString(operator, parameterList);

        // List function applied to a string expression, with its parameters, combined by
        // getListBasedFunctions.
        case 1210:
            Row listStrFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_String_Functions");
            operator = (Integer) listStrFunctionRow.get("OPERATOR");
            Long stringExpID = (Long) listStrFunctionRow.get("STRING_EXPRESSION_ID");
            parameterID = (Long) listStrFunctionRow.get("PARAMETER_ID");
            parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            String strExpressionStr = getStringExpression(stringExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            return WorkEngineUtil.getListBasedFunctions(strExpressionStr, operator, parameterList);

        // Task template returning a list, generated by generateWorkflowTask.
        case 1214:
            Row listTaskRow = wfStruct.getSpecificListExpression(listExpID, "List_Task_To_List");
            Long taskTemplateID = (Long) listTaskRow.get("TASK_TEMPLATE_ID");
            String workflowString = TaskManagerImpl.generateWorkflowTask(wfStruct, taskTemplateID, isVerbose, symbolNameHash, thisForm);
            return workflowString;

        // Workflow call returning a list, generated by generateWorkflowExpression.
        case 1216:
            listFuncRow = wfStruct.getSpecificListExpression(listExpID, "List_WorkFlow_Expr");
            Long workflowID = (Long) listFuncRow.get("WORKFLOW_TEMPLATE_ID");
            parameterID = (Long) listFuncRow.get("PARAMETER_ID");
            workflowString = TaskManagerImpl.generateWorkflowExpression(wfStruct, workflowID, parameterID, isVerbose, symbolNameHash, thisForm);
            return workflowString;
        }
        return null;
    }

    /**
     * Builds the text form of an email attachment expression, covering view, file, report and
     * template attachments. Returns null for an unknown attachment kind.
     */
    public static String getEmailAttachmentExp(Long attachmentID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, String formName) throws Exception {
        // Dispatches on the attachment personality. Kinds 1 to 4 produce texts starting "view:",
        // "file:", "report:" and "template:", and any other kind returns null.
        int selectedExpression = wfStruct.getAttachmentPersonality(attachmentID);
        String returnString = "";
        switch (selectedExpression) {
        // View attachment: "view:" plus the view's link name, an optional bracketed criteria built
        // against the NView of the view's form and its dominant table, then " as " and the file
        // type from WELUtil. Example: link L, criteria c and type T give "view:L[c] as T".
        case 1:

            Row viewAttachRow = wfStruct.getSpecificAttachmentRow(attachmentID, "View_Attachment", "ATTACHMENT_ID");
            Long viewID = (Long) viewAttachRow.get("VIEW_ID");
            String viewLinkName = AppCreatorUtil.getPageCompName(viewID);
            returnString = "view:" + viewLinkName;
            if (viewAttachRow.get("CRITERIA_EXPRESSION_ID") != null) {
                Long formID = AppCreatorUtil.getFormIDFromViewID(viewID);
                String NVName = AppCreatorUtil.getNViewName(formID);
                Long criteriaID = (Long) viewAttachRow.get("CRITERIA_EXPRESSION_ID");
                Row booleanRow = new Row("Boolean_Expressions");
                booleanRow.set("BOOLEAN_EXPRESSION_ID", criteriaID);
                String expString = AppScriptCriteriaUtil.formCriteria(booleanRow, wfStruct, isVerbose, symbolNameHash, CommonUtil.getDominantTable(NVName), new Hashtable(), NVName, new SymbolAliasImpl(0));
                returnString += ("[" + expString + "]");
            }
            String viewType = WELUtil.getViewAttachmentType(((Long) viewAttachRow.get("FILE_TYPE")).intValue());
            returnString += (" as " + viewType);
            return returnString;

        // File attachment: "file:" followed by the string expression that yields the file.
        case 2:

            Row fileAttachRow = wfStruct.getSpecificAttachmentRow(attachmentID, "File_Attachment", "ATTACHMENT_ID");
            Long strExprId = (Long) fileAttachRow.get("STRING_EXPRESSION_ID");

            returnString = "file:" + getStringExpression(strExprId, wfStruct, isVerbose, symbolNameHash, formName);
            return returnString;

        // Report attachment. The criteria NView is found through the report's form: ReportsUtil
        // supplies the form name for the report, AppScriptUtil maps it to a form id, and
        // AppCreatorUtil maps that id to an NView name.
        case 3:
            Row reportAttachRow = wfStruct.getSpecificAttachmentRow(attachmentID, "Report_Attachment", "ATTACHMENT_ID");
            Long reportID = (Long) reportAttachRow.get("REPORT_ID");
            String reportLinkName = AppCreatorUtil.getPageCompName(reportID);
            returnString = "report:" + reportLinkName;
            if (reportAttachRow.get("CRITERIA_EXPRESSION_ID") != null) {
                HashMap reportMap = ReportsUtil.getReportDetailsForReportName(wfStruct.getCreatorMapper().getAppID(), reportLinkName);
                Long reportViewId = (Long) reportMap.get("viewId");
                String reportFormName = (String) reportMap.get("formName");
                String reportFormNvName = AppCreatorUtil.getNViewName(AppScriptUtil.getFormIdForFormName(wfStruct.getCreatorMapper().getAppID(), reportFormName));
                Long criteriaID = (Long) reportAttachRow.get("CRITERIA_EXPRESSION_ID");
                Row booleanRow = new Row("Boolean_Expressions");
                booleanRow.set("BOOLEAN_EXPRESSION_ID", criteriaID);
                String expString = AppScriptCriteriaUtil.formCriteria(booleanRow, wfStruct, isVerbose, symbolNameHash, CommonUtil.getDominantTable(reportFormNvName), new Hashtable(), reportFormNvName, new SymbolAliasImpl(0));
                returnString += ("[" + expString + "]");
            }
            String reportType = WELUtil.getViewAttachmentType(((Long) reportAttachRow.get("FILE_TYPE")).intValue());
            returnString += (" as " + reportType);
            return returnString;
        // Template attachment: "template:" plus the template name, then " as " and the file type.
        // No criteria apply.
        case 4:
            Row templateAttachRow = wfStruct.getSpecificAttachmentRow(attachmentID, "Template_Attachment", "ATTACHMENT_ID");
            Long templateID = (Long) templateAttachRow.get("TEMPLATE_ID");
            String templateLinkName = BeanCreationUtil.getTemplateName(templateID);

            returnString = "template:" + templateLinkName;
            String templateType = WELUtil.getViewAttachmentType(((Long) templateAttachRow.get("FILE_TYPE")).intValue());
            returnString += (" as " + templateType);
            return returnString;
        }
        return null;
    }

    /**
     * Pads a string with the given numbers of spaces before and after, adding one space per
     * iteration. Example: "a" with 2 before and 1 after gives "  a ". Zero counts return the
     * string unchanged; both counts are unboxed, so they must be non-null.
     */
    private static String createSpace(String stringExp, Integer numOfSpacesBefore, Integer numOfSpacesAfter) {
        for (int i = 0; i < numOfSpacesBefore.intValue(); i++) {
            stringExp = " " + stringExp;
        }
        for (int i = 0; i < numOfSpacesAfter.intValue(); i++) {
            stringExp = stringExp + " ";
        }
        return stringExp;
    }

	/***
	 * API to build the script expression of a date based on its personality id
	 * 
	 * 54 - template or system time variable
	 * 55 - time with a delta
	 * 329 - Static time function 
	 ****/
	

	public static String getDateExpression(Long timeExpressionID, WorkFlowStructureImpl workFlowStruct,boolean isEdit,HashMap symbolNameHash,String appName)throws Exception
	{
		// Dispatches on the date personality; an unmatched personality returns null, as does a
		// time function constant outside 5007 to 5012, which breaks out of the switch. The isEdit
		// and appName parameters fill the places of the verbose flag and form name in every call
		// made from here.
		int timePer = workFlowStruct.getDatePersonality(timeExpressionID);
		switch (timePer)
		{
		// Time function constants: 5007 and 5008 resolve named WE system constants through the app
		// constant lookup, while 5009 to 5012 use the WEL system constants now, today, tomorrow
		// and yesterday.
		case 311:
        	Row timeFuncRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_Function");
        	int timeFunction = (Integer) timeFuncRow.get("FUNCTION_CONSTANT");
			switch (timeFunction){
				case 5007:
					return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants(OperatorConstants.CURRENT_DATE));
				case 5008:
					return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants(OperatorConstants.CURRENT_TIME));	
				case 5009:
					return AppScriptUtil.getWELSystemConstants("now");
				case 5010:
					return AppScriptUtil.getWELSystemConstants("today");
				case 5011:
					return AppScriptUtil.getWELSystemConstants("tomorrow");
				case 5012:
					return AppScriptUtil.getWELSystemConstants("yesterday");
			}
            break;
		// Date template variable. Apart from template id 0, a prefix is added only for a variable
		// of this workflow; otherwise the other workflow's name is added.
		case 54:
		   Row  templateVarRow = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Template_Vars");
		   Long templateID = (Long)templateVarRow.get("TEMPLATE_ID");
		   String variableName = (String)templateVarRow.get("VARIABLE_NAME");
		   // template id 0 denotes a system constant
		   if(templateID.longValue() == 0L)
		   {
			   return AppScriptUtil.getAppSysConstFromWE(variableName);
		   }
		   String prefix = "";
		   if(getWorkflowNameIfDifferent(workFlowStruct.getWorkflowID(), templateID).equals(""))
		   {
			   prefix = workFlowStruct.getVariablePrefix(variableName);
		   }
		   return prefix + getWorkflowNameIfDifferent(workFlowStruct.getWorkflowID(), templateID) + variableName;
		// Date attribute of a collection variable, with an optional bracketed index from
		// Time_Coll_Vars_Idx. Example: variable events, index 1 and attribute start in the same
		// workflow give "events[1].start".
		case 120 :
			Row   collVarRow   = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_Coll_Vars");
			Long wfTimeID = (Long)collVarRow.get("TEMPLATE_ID");
			String    varName     = (String)collVarRow.get("VARIABLE_NAME");
			String  colName     = (String)collVarRow.get("ATTRIBUTE_NAME");
			String dont="";
			DataObject indexDataObject= workFlowStruct.getTimeCollVars(timeExpressionID);
			if(indexDataObject.containsTable("Time_Coll_Vars_Idx"))
			{
				Row indexRow =indexDataObject.getRow("Time_Coll_Vars_Idx");
				Long  indexExpressionId=(Long)indexRow.get("INDEX_EXPRESSION_ID");
				dont="["+ getNumericExpression(indexExpressionId, workFlowStruct, isEdit, symbolNameHash, appName)+"]";
			}
			return getWorkflowNameIfDifferent(workFlowStruct.getWorkflowID(),wfTimeID)+ varName + dont + "." + colName ;
 		// Static function returning a date: the function name from getStaticOperator and the
 		// comma-joined parameters.
 		case 329:
			String  selExpression  = "";
 	 		Row     timeStaticRow  = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_Static_Function");
			int  Opr = (Integer)timeStaticRow.get("OPERATOR");
			Long timeSParamID   = (Long)timeStaticRow.get("PARAMETER_ID");
 			List timeSParamList = new ArrayList();
			if(timeSParamID != null)
			{
				timeSParamList = TaskManagerImpl.getParameterList(timeSParamID,workFlowStruct,isEdit,symbolNameHash,appName);
			}
			selExpression = OperatorConstants.getStaticOperator(Opr)+"(";
			for(int pInd=0;pInd<timeSParamList.size();pInd++)
			{
				selExpression = selExpression + timeSParamList.get(pInd);
				selExpression = pInd < timeSParamList.size() - 1? selExpression + "," : selExpression;
			}
			selExpression = selExpression + ")";
			return selExpression;
 		// Base date shifted by a delta. The base is built recursively, and getDateExpressionString
 		// adds the operator, time unit and amount.
 		case 55:
 			Row timeOpRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_Operator_Delta");
 			Long timeLEID = (Long)timeOpRow.get("BASE_TIME_EXPRESSION_ID");
 			int operator = (Integer)timeOpRow.get("OPERATOR");
 			int timeDelta = (Integer)timeOpRow.get("DELTA_TIME");
 			int timeUnit = (Integer)timeOpRow.get("TIME_UNIT");
 			String timeLE = getDateExpression(timeLEID, workFlowStruct,isEdit,symbolNameHash, appName);
 			timeLE = WorkEngineUtil.getDateExpressionString(timeLE, operator, timeUnit, timeDelta);
 	 		return timeLE;
 		// Workflow call returning a date, generated by generateWorkflowExpression.
 		case 362:
			Row		WFTimeRow		= workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_WorkFlow_Expr");
			Long	wfID			= (Long)WFTimeRow.get("WORKFLOW_TEMPLATE_ID");
			Long	wfParamID		= (Long)WFTimeRow.get("PARAMETER_ID");
			String	workflowString = TaskManagerImpl.generateWorkflowExpression(workFlowStruct, wfID,wfParamID, isEdit,symbolNameHash, appName);
			return workflowString;
 		// Method on a date expression: the base text, a dot, the method name from
 		// getOperatorString and the comma-joined parameters, for example "d.m(1)".
 		case 304:
 			String selExpression1 = "";
 		    Row	   timeFuncationRow = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Time_Function");
 		    operator 				= (Integer)timeFuncationRow.get("OPERATOR");
 		    Long lSelExpression 	= (Long)timeFuncationRow.get("INPUT_EXPRESSION_ID");
	  	   	List timePerList = new ArrayList();
	  	   	selExpression1 		=  getDateExpression(lSelExpression, workFlowStruct,isEdit,symbolNameHash, appName);
	  	   	Long timeSParamId   = (Long)timeFuncationRow.get("PARAMETER_ID");
	  	   	if(timeSParamId != null)
			{
	  	   		timePerList = TaskManagerImpl.getParameterList(timeSParamId,workFlowStruct,isEdit,symbolNameHash,appName);
			}
	  	   	selExpression1 = selExpression1 + "." + OperatorConstants.getOperatorString(operator)+"(";
			for(int pInd=0;pInd<timePerList.size();pInd++)
			{
				selExpression1 = selExpression1 + timePerList.get(pInd);
				selExpression1 = pInd < timePerList.size() - 1? selExpression1 + "," : selExpression1;
			}
			selExpression1 = selExpression1 + ")";
			return selExpression1;
 		// Task template returning a date, generated by generateWorkflowTask.
 		case 357:
 			Row  TaskTimeRow   = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Task_To_Time");
 			Long taskID = (Long)TaskTimeRow.get("TASK_TEMPLATE_ID");
 			String taskString  = TaskManagerImpl.generateWorkflowTask(workFlowStruct, taskID, isEdit,symbolNameHash, appName);
 			return taskString;
 		// Date field of a data object variable, with the NView-or-personality choice made as in
 		// the other kinds.
 		case 108:
 			Row temdobjVarRow=workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_DataObj_Vars" );
			Long   tem_ID = (Long)temdobjVarRow.get("TEMPLATE_ID");
			String varname = (String)temdobjVarRow.get("VARIABLE_NAME");
			String tabName = (String)temdobjVarRow.get("TABLE_NAME");
			String dobjColName   = (String)temdobjVarRow.get("COLUMN_NAME");
			Integer fieldPos = (Integer)temdobjVarRow.get("TABLE_ARRAY_INDEX");
			Long pathID     = (Long)temdobjVarRow.get("PATH_ID");
			DataObject dataObjDO = workFlowStruct.getTemplateDataObjVariables(tem_ID, varname);
			if(dataObjDO.containsTable("NView_Variables")){
				Row nViewObjVarRow=dataObjDO.getRow("NView_Variables");
				String nViewName=(String)nViewObjVarRow.get("VIEW_NAME");
				return getNviewObjectVars(workFlowStruct,nViewName,isEdit,varname,tabName,dobjColName,fieldPos,appName,false,pathID);
			}else{
				Row persObjVarRow=dataObjDO.getRow("Personality_Variables");
				String persName=(String)persObjVarRow.get("PERSONALITY_NAME");
				return getPersObjectVars(persName,symbolNameHash,isEdit,varname,tabName,dobjColName,fieldPos);
			}
			
 		// Date field from records selected by criteria: form name, bracketed criteria, field
 		// symbol and the optional sort and range clauses, built as in the other field cases.
 		case 1405:
 			Row dateFieldExprRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Date_DO_Vars");
 			Long dobjExprID = (Long)dateFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
 			DataObject fieldDataObject = workFlowStruct.getDataObjExprVars(dobjExprID);
 			Hashtable infoHash = new Hashtable();
 			Row nViewRow = fieldDataObject.getRow("NViewObj_Expr_Define");
 			String fieldNViewName = (String)nViewRow.get("NVIEW_NAME");
 			String formName = AppCreatorUtil.getFormNameForNView(fieldNViewName,infoHash);
 			Row boolExprRow = fieldDataObject.getRow("DataObj_Expr_Define");
 			Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
 			Row booleanExpressionRow = new Row("Boolean_Expressions");
 			booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
 			String fieldCriteria = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, workFlowStruct, isEdit, symbolNameHash, null, new Hashtable(), fieldNViewName,new SymbolAliasImpl())+"]";
 			String fieldTableName = (String)dateFieldExprRow.get("TABLE_NAME");
 			String fieldColumnName = (String)dateFieldExprRow.get("COLUMN_NAME");
 			Long fieldPathID = (Long)dateFieldExprRow.get("PATH_ID");
 			DataObject fieldPathObject = null;
 			if(fieldPathID != null)
 			{
 				fieldPathObject = workFlowStruct.getSpecificPathObject(fieldPathID);
 			}
 			SymbolAliasImpl fieldSymbolAlias = new SymbolAliasImpl();
 			String fieldSymbolName = fieldSymbolAlias.getSymbolNameFromNView(fieldNViewName,fieldTableName,fieldColumnName,fieldPathObject);
 			String sortString = "";
 			String limitString = "";
 			if(fieldDataObject.containsTable("DO_Expr_Order"))
 			{
 				// order rows keyed by their position
 				SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
 				Iterator<Row> itr = fieldDataObject.getRows("DO_Expr_Order");
 				sortString = " sort by ";
 				while(itr.hasNext())
 				{
 					Row doExprOrderRow = itr.next();
 					orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
 				}
 				while(orderMap.size() > 0)
 				{
 					Object orderKey = orderMap.firstKey();
 					Row orderRow = (Row)orderMap.remove(orderKey);
 					Long pathID1 = (Long)orderRow.get("PATH_ID");
 					DataObject rootPath = null;
 					if(pathID1 != null)
 					{
 						rootPath = workFlowStruct.getSpecificPathObject(pathID1);
 					}
 					String fieldName = workFlowStruct.getSymbolAlias().getSymbolNameFromNView(fieldNViewName,(String)orderRow.get("TABLE_NAME"),(String)orderRow.get("COLUMN_NAME"),rootPath);
 					sortString = sortString + fieldName + " " + (((Boolean)orderRow.get("IS_ASCENDING")).booleanValue() ? "" : "desc");
 					if(orderMap.size() > 0)
 					{
 						sortString = sortString + " ,";
 					}
 				}
 			}
 			if(fieldDataObject.containsTable("DO_Expr_Limit"))
 			{
 				Row doExprLimitRow = fieldDataObject.getRow("DO_Expr_Limit");
 				String startRange = getNumericExpression((Long)doExprLimitRow.get("START_RANGE"), workFlowStruct, isEdit, symbolNameHash, appName);
 				String endRange = null;
 				if(doExprLimitRow.get("END_RANGE") != null)
 				{
 					endRange = getNumericExpression((Long)doExprLimitRow.get("END_RANGE"), workFlowStruct, isEdit, symbolNameHash, appName);
 				}
 				if(endRange == null)
 				{
 					limitString = " range from " + startRange;
 				}
 				else
 				{
 					limitString = " range from " + startRange + " to " + endRange;
 				}
 			}
 			return formName + fieldCriteria + "." + fieldSymbolName + sortString + limitString;
 		// Date from a list function, combining the list text and the parameters through
 		// getListBasedFunctions.
 		case 1209:
 			Row dateListFunctionRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Date_List_Functions"); 
 			Long stringExptID=(Long)dateListFunctionRow.get("LIST_EXPRESSION_ID");
 			operator = (Integer)dateListFunctionRow.get("OPERATOR"); 
 			Long dparamID = (Long)dateListFunctionRow.get("PARAMETER_ID");
 			List paramList = TaskManagerImpl.getParameterList(dparamID, workFlowStruct,isEdit, symbolNameHash, appName);
 			String listExpressionStr = getListExpression(stringExptID, workFlowStruct,isEdit,symbolNameHash, appName);
 			String selectedExpression = WorkEngineUtil.getListBasedFunctions(listExpressionStr,operator,paramList);  
 			return selectedExpression;
 		// Conversion of another expression to a date-time, with optional format and time-zone
 		// strings. The source is probed in the order date, numeric, string, and a miss on all
 		// three gives an empty string. A missing format leaves "" while a missing time zone leaves
 		// null, and getToTimeExpressionString receives them as such.
 		case 69:
 			Row timeofStringEx = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Expr_To_Time");
			Long exptID = (Long)timeofStringEx.get("EXPRESSION_ID");
 			Long datetimeFormatID = (Long)timeofStringEx.get("DATE_FORMAT_EXPRESSION"); 
 			Long timezoneExprID = (Long)timeofStringEx.get("TIME_ZONE_EXPRESSION");
 			String timeformat ="";
 			String timezone =null;
 			if(datetimeFormatID != null )
 			{
			timeformat = getStringExpression(datetimeFormatID, workFlowStruct, isEdit, symbolNameHash, appName);
 			}
 			if(timezoneExprID != null){
 				timezone = getStringExpression(timezoneExprID, workFlowStruct, isEdit, symbolNameHash, appName);
} 			String expvalue ="";
			Row timeofexpr = workFlowStruct.getDateExpression(exptID);
			if(timeofexpr == null)
			{
				Row expr = workFlowStruct.getNumericExpression(exptID);
				if(expr == null){
					Row strexpr = workFlowStruct.getStringExpression(exptID);
					if(strexpr == null)
					{
						return "";
					}
					else{
						expvalue = getStringExpression(exptID, workFlowStruct, isEdit, symbolNameHash, appName);
					}
				}
				else{
					expvalue = getNumericExpression(exptID, workFlowStruct, isEdit, symbolNameHash, appName);
				}
			}
			else
			{
				expvalue = 	getDateExpression(exptID, workFlowStruct, isEdit, symbolNameHash, appName);
			}
 			selectedExpression = WorkEngineUtil.getToTimeExpressionString(expvalue, timeformat, timezone);
 			return selectedExpression;
 		// Conversion to a date with an optional format string, "" when absent. The source is
 		// probed in the order date, numeric, string, and a miss on all three gives an empty
 		// string.
 		case 227:
 			Row dateofStringEx = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Date_Expr_To_Date");
			Long dateExptID = (Long)dateofStringEx.get("EXPRESSION_ID");
 			Long dateFormatID = (Long)dateofStringEx.get("DATE_FORMAT_EXPRESSION"); 
 			String dateexpvalue ="";
 			String dateFormatStr ="";
			Row dateofexpr = workFlowStruct.getDateExpression(dateExptID);
 			if(dateFormatID == null)
 			{
 				dateFormatStr = "";
 			}
 			else
 			{
 				dateFormatStr = getStringExpression(dateFormatID, workFlowStruct, isEdit, symbolNameHash, appName);
 			}
			if(dateofexpr == null)
			{
				Row expr = workFlowStruct.getNumericExpression(dateExptID);
				if(expr == null){
					Row strexpr = workFlowStruct.getStringExpression(dateExptID);
					if(strexpr == null)
					{
						return "";
					}
					else{
						dateexpvalue = getStringExpression(dateExptID, workFlowStruct, isEdit, symbolNameHash, appName);
					}
				}
				else{
					dateexpvalue = getNumericExpression(dateExptID, workFlowStruct, isEdit, symbolNameHash, appName);
				}
			}
			else
			{
				dateexpvalue = 	getDateExpression(dateExptID, workFlowStruct, isEdit, symbolNameHash, appName);
			}
 			return WorkEngineUtil.getToDateExpressionString(dateexpvalue, dateFormatStr);
		// Timestamp constant. It is converted to the application's time zone only when isDateTime
		// reports a time part, and then formatted by getDateString.
		case 62:
			   String dateTimeString = "";
			   Row  TimestampDatTypeRow =workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Constants");
			   Timestamp getTimestamp=(Timestamp)TimestampDatTypeRow.get("TIME_CONSTANT");
			   if(WorkEngineUtil.isDateTime(getTimestamp)){
				    ClientInterfaceImpl clientIntfchImpl = new ClientInterfaceImpl(workFlowStruct.getCreatorMapper().getAppID(),null,null);
					getTimestamp = (Timestamp) clientIntfchImpl.getConvertedTimeZone(getTimestamp,false);
			   }
			   dateTimeString = WorkEngineUtil.getDateString(getTimestamp);
			   return dateTimeString;
		// Date constant, formatted with the application's date format and the false flag, without
		// any time-zone conversion.
		case 701:
			   String getdateconstant = "";
			   Row  dateDatTypeRow =workFlowStruct.getSpecificDateExpression(timeExpressionID, "Date_Constants");
			   Date getDateconstant=(Date)dateDatTypeRow.get("DATE_CONSTANT");
			   Timestamp dateConstant=getTimestamp(getDateconstant);		   
			   ClientInterfaceImpl clientIntfchImpl = new ClientInterfaceImpl(workFlowStruct.getCreatorMapper().getAppID(),null,null);
			   String dateFormat=clientIntfchImpl.getApplicationDateFormat();
			   getdateconstant = WorkEngineUtil.getDateString(dateConstant,dateFormat,false);
			   return getdateconstant;
		// Date-time constant, always converted through getConvertedTimeZone and then formatted
		// with the application's date format and the true flag.
		case 702:
			   Row  dateTimeConstRow =workFlowStruct.getSpecificDateExpression(timeExpressionID, "Date_Time_Constants");
			   Timestamp dateTimeConstant=(Timestamp)dateTimeConstRow.get("DATE_TIME_CONSTANT");
			   ClientInterfaceImpl dateTimeClient = new ClientInterfaceImpl(workFlowStruct.getCreatorMapper().getAppID(),null,null);
			   dateTimeConstant = (Timestamp) dateTimeClient.getConvertedTimeZone(dateTimeConstant,false);
			   String dateTimeFormat=dateTimeClient.getApplicationDateFormat();
			   return WorkEngineUtil.getDateString(dateTimeConstant,dateTimeFormat,true);
 		// Date combined with a numeric expression by getTimeManipulateExpressionString.
 		case 501:
 		    Row timeExprIExprRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_TExpr_Opr_IExpr"); 
 			operator = (Integer)timeExprIExprRow.get("OPERATOR");
 			Long leftExpID=(Long)timeExprIExprRow.get("LEFT_EXPRESSION_ID");
 			Long rightExpid = (Long)timeExprIExprRow.get("RIGHT_EXPRESSION_ID");
 			String leftExp = getDateExpression(leftExpID, workFlowStruct,isEdit,symbolNameHash, appName);
 			String rightExp = getNumericExpression(rightExpid, workFlowStruct, isEdit, symbolNameHash, appName);
 			String selectedExpresssion = WorkEngineUtil.getTimeManipulateExpressionString(leftExp,operator,rightExp);  
 			return selectedExpresssion;
 		// Maximum or minimum of a date field over NView records with optional criteria. A
 		// personality row returns an empty string. Operators 65 and 66 give "F[c].maximum(x)" and
 		// "F[c].minimum(x)", and any other operator falls to the empty string after the switch.
 		case 478:
 			DataObject dateDataObjectExpr = workFlowStruct.getDateDOAggExpression(timeExpressionID);
 			Row dateExprDefine = dateDataObjectExpr.getRow("Date_DOAgg_Vars");
			boolean isPersonality=(Boolean) dateExprDefine.get("ISPERSONALITY");
				String formCriteria ="";
				String cr = "";
				if(isPersonality)
				{
					return "";
				}
				else
				{
				 String tableName = (String)dateExprDefine.get("TABLE_NAME");
				 String attrName = (String)dateExprDefine.get("ATTRIBUTE_NAME");
				 operator = (Integer)dateExprDefine.get("AGGREGATE_OPERATOR");
				 String name = (String)dateExprDefine.get("NAME");
				 Long pathD=(Long)dateExprDefine.get("PATH_ID");
                 DataObject pathObj = null;
                 if( pathD!= null )
                 {
                	 pathObj= workFlowStruct.getSpecificPathObject(pathD);   
                 }

				if(dateDataObjectExpr.containsTable("Date_DOAgg_Crit"))
				{
					Row numericDODoAggCrit = dateDataObjectExpr.getRow("Date_DOAgg_Crit");
					Long boolexp = (Long)numericDODoAggCrit.get("CRITERIA_EXPRESSION_ID");
					Row boolean_criteria = new Row("Boolean_Expressions");
					boolean_criteria.set("BOOLEAN_EXPRESSION_ID",boolexp);
					formCriteria = AppScriptCriteriaUtil.formCriteria(boolean_criteria, workFlowStruct, isEdit, symbolNameHash, null, new Hashtable(), name,new SymbolAliasImpl());
					cr = "["+formCriteria+"]";
				}
				switch(operator)
				 {
				 case  65 :
					   Hashtable hashtable = new Hashtable();
					   SymbolAliasImpl symbolAlias=new SymbolAliasImpl();
					   String symbolName = symbolAlias.getSymbolNameFromNView(name,tableName,attrName,pathObj);
					   String returnValue = AppCreatorUtil.getFormNameForNView(name,hashtable)+cr+".maximum("+symbolName+")";
						return returnValue;
				 case  66 :
					   Hashtable hashtable2 = new Hashtable();
					   SymbolAliasImpl symbolAlias2=new SymbolAliasImpl();
					   String symbolName2 = symbolAlias2.getSymbolNameFromNView(name,tableName,attrName,pathObj);
					   returnValue = AppCreatorUtil.getFormNameForNView(name,hashtable2)+cr+".minimum("+symbolName2+")";
						return returnValue;
				 }		
				}
				return "";
 		// Maximum or minimum of a date field over a data object variable. The table name is "t_"
 		// plus the view name, and operators other than 65 and 66 give an empty string.
 		case 342:
 		    DataObject doexpressionDO = workFlowStruct.getDateDOAggExpression(timeExpressionID);
			Row exprOfDefine = doexpressionDO.getRow("Time_DOExpr_Agg_Vars");
			String name1 = (String)exprOfDefine.get("ATTRIBUTE_NAME");
			int aggrOp = (Integer)exprOfDefine.get("AGGREGATE_OPERATOR");
			Long dataOId = (Long)exprOfDefine.get("DATAOBJ_EXPRESSION_ID");
			long tempId = workFlowStruct.getWorkFlowTemplateID();
			Row varOfObj = workFlowStruct.getSpecificDOExpression(dataOId, "DataObj_Expr_Var");
			String varNamee = (String)varOfObj.get("VARIABLE_NAME");
			Row doRowValue = workFlowStruct.getNViewVariablesRow(tempId, varNamee);
			String nViewNamee = (String)doRowValue.get("VIEW_NAME");
			String tableName1= "t_"+nViewNamee;
			Long paID = (Long)exprOfDefine.get("PATH_ID");
			DataObject pathObject = null;
			if(paID != null)
			{
				pathObject = workFlowStruct.getSpecificPathObject(paID);
			}
		    Hashtable hashTable = new Hashtable();
		    String returnValue = "";
		    SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
		    String symbolName = symbolAlias.getSymbolNameFromNView(nViewNamee,tableName1,name1, pathObject);
		    switch(aggrOp){
				case 65:					 
						 returnValue = varNamee+".maximum("+symbolName+")";
						break;
				case 66:					
						returnValue = varNamee+".minimum("+symbolName+")";
						break;
			}
			return returnValue;
 		// Date conditional value. After the same stripping and split as the other conditionals,
 		// the choice depends only on which trimmed branch equals the tested operand, whatever the
 		// form of the test. Example: "d != null" with true branch "d" and false branch "x" gives
 		// "ifnull(d,x)".
 		case 1415:
 			Row dateCondExprRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Date_Cond_Expr");
 			Long conditionalID = (Long)dateCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
 			Long trueExprID = (Long)dateCondExprRow.get("TRUE_EXPRESSION_ID");
 			Long falseExprID = (Long)dateCondExprRow.get("FALSE_EXPRESSION_ID");
 			String conditionalExpr = evaluateRule(conditionalID, workFlowStruct, isEdit, symbolNameHash, appName);
 			String trueExprStr = getDateExpression(trueExprID, workFlowStruct, isEdit, symbolNameHash, appName);
 			String falseExprStr = getDateExpression(falseExprID, workFlowStruct, isEdit, symbolNameHash, appName);
 			String boolExpStr = conditionalExpr.trim();
 			//stripping the leading '(' and the trailing ')' 
 			//Consider cases like ( fileSize(TestIssue_1)!= null) and ( fileSize(TestIssue_1)!= null)
  			if(boolExpStr.startsWith("("))
 			{
 				boolExpStr = boolExpStr.substring(1,boolExpStr.length());
 			}
  			if(boolExpStr.endsWith(")"))
 			{
 				boolExpStr = boolExpStr.substring(0,boolExpStr.length()-1);
 			}
 			String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
 			String trueExprTrim = trueExprStr.trim();
 			String falseExprTrim  = falseExprStr.trim();
 			if(tempExp.length == 1)
 			{
 				if(tempExp[0].equals(falseExprTrim)){
 					return "ifnull("+falseExprStr+","+trueExprStr+")" ;
 				}
 				else if(tempExp[0].equals(trueExprTrim)){
 					return "ifnull("+trueExprStr+","+falseExprStr+")" ;
 				}
 			}
 			return "if("+conditionalExpr+","+trueExprStr+","+falseExprStr+")" ;
 			
		}
 		return null;
	}

    /**
     * Builds the text of a collection expression, either a sort statement or a template variable.
     * Any other personality returns the literal text "null".
     */
    public static String getCollExpression(Long collExpID,WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash)throws Exception
    {
        int selectedExpression=wfStruct.getCollPersonality(collExpID);
        switch(selectedExpression)
                {
           
                    // Sort statement with two spaces between every word and a trailing semicolon,
                    // for example "sort  L  by  price  in  descending  order;" when ISASCENDING is
                    // false.
                    case 473: //"Coll_Sort_Expr":
                        Row cse=wfStruct.getSpecificCollExpression(collExpID,"Coll_Sort_Expr");
                        Long sortCollExpID=(Long)cse.get("SORT_COLL_EXPRESSION_ID");
                        String sortColName=(String)cse.get("ATTRIBUTE_NAME");
                        Boolean isAscending=(Boolean)cse.get("ISASCENDING");
                        String sortCollVal=getCollExpression(sortCollExpID,wfStruct,isVerbose,symbolNameHash);
                        String order="ascending";
                        if(!isAscending)
                        {
                            order="descending";
                        }
                        return "sort"+"  "+sortCollVal+"  "+"by"+"  "+sortColName+"  "+"in"+"  "+order+"  "+"order;";
                    // Collection template variable: a prefix when the variable belongs to this
                    // workflow, otherwise the other workflow's name.
                    case 670: //"Coll_Template_Vars":
                        Row stv= wfStruct.getSpecificCollExpression(collExpID,"Coll_Template_Vars");
                        Long templateID=(Long)stv.get("TEMPLATE_ID");
                        String variableName=(String)stv.get("VARIABLE_NAME");
                        String prefix="";
                        if((getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID)).equals(""))
                        {
                            prefix=wfStruct.getVariablePrefix(variableName);
                        }
                        return   prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID)+variableName;
                            
                    default:
                        return "null";
                }
    }

    /**
     * Finds the path that an NView uses for a table alias. It loads the view's configuration
     * together with its path tables and looks for a Rename_Table_In_Path row with the given alias
     * and SEQUENCE_ID 2. When one exists, it records that row's TABLE_NAME under "tablename" in
     * infoHash and returns the path data rooted at the row's Path_Definition. Otherwise it returns
     * null and leaves infoHash untouched.
     */
    private static DataObject getPathObject(String nViewName,String tableAlias,Hashtable infoHash) throws DataAccessException
    {
        List<String> pathTableList=new ArrayList<String>();
        List tableList=new ArrayList();
        tableList.add("NviewConfiguration");
        tableList.add("Paths_In_SuperDO");
        tableList.add("Path_Definition");
        tableList.add("Rename_Table_In_Path");
        tableList.add("Tables_In_Path");
        Criteria cr=new Criteria(new Column("NviewConfiguration","VIEWNAME"),nViewName,0);
        DataObject pathObject=AppCreatorUtil.getPersistence().get(tableList,cr);
        
        cr=new Criteria(new Column("Rename_Table_In_Path","TABLE_ALIAS"),tableAlias,0);
        Criteria cr2=new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),2,0);
        cr=cr.and(cr2);
        Row renameRow=pathObject.getRow("Rename_Table_In_Path",cr);
        if(renameRow!=null)
        {
            infoHash.put("tablename",renameRow.get("TABLE_NAME"));
            Row pathRow=pathObject.getRow("Path_Definition",renameRow);
            return pathObject.getDataObject(tableList,pathRow);
        }
        return null;
    } 

    /**
     * Renders a field of an NView variable as variable.field, writing "this" as "input". A given
     * path id selects the path directly; otherwise the path is looked up by view name and table
     * alias. When that lookup finds a non-empty path, the alias is replaced by the table name it
     * recorded before the symbol name is resolved. isGetAll appends ".getall()".
     */
    private static String getNviewObjectVars(WorkFlowStructureImpl wfStruct,String nViewName,boolean isVerbose,String variableName,String tableName,String columnName,Integer index,String thisForm,boolean isGetAll,Long pathID) throws Exception
    {
        if(variableName.equals("this"))
        {
            variableName="input";
        }
        DataObject pathObject=null;
        if(pathID!=null)
        {
            pathObject=wfStruct.getSpecificPathObject(pathID);
        }
        else
        {
            Hashtable infoHash=new Hashtable();
            pathObject=getPathObject(nViewName,tableName,infoHash);

            if(pathObject!=null&& !pathObject.isEmpty())
            {
                tableName=(String)infoHash.get("tablename");
            }
        }
        String colName=wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName,tableName,columnName,pathObject);
        String toReturn=null;

       toReturn=variableName+"."+colName;
        if(isGetAll)
            {
                toReturn=toReturn+".getall()";
            }
      
        return toReturn;
    }

    /**
     * Renders a field of a personality variable in one of four ways, with -1 meaning no row index.
     * Verbose output always names the table. Otherwise a column unique in the personality follows
     * the variable directly, and a "table.column" key in symbolNameHash supplies a symbol name
     * with any index after it. Failing both, the table is named. Example: variable v, table T,
     * column C, index 2 and verbose give "v.T[2].C".
     */
    private static String getPersObjectVars(String personalityName,HashMap symbolNameHash,boolean isVerbose,String variableName,String tableName,String columnName,Integer index) throws Exception
    {
        String toReturn="";
       
        if(isVerbose)
        {
            if(index==-1)
            {
                toReturn=variableName+"."+tableName+"."+columnName;
            }
            else
            {
                toReturn=variableName+"."+tableName+"["+index+"]"+"."+columnName;
            }
        }
      
            else  if(CommonUtil.isColumnUniqueInPersonality(personalityName,columnName))
            {
                if(index==-1)
                {
                    toReturn=variableName+"."+columnName;
                }
                else
                {
                    toReturn=variableName+"."+tableName+"["+index+"]"+"."+columnName;
                }
            }
       
            else if(symbolNameHash.containsKey(tableName+"."+columnName))
            {
                String symbolName=(String)symbolNameHash.get(tableName+"."+columnName);
                if(index==-1)
                {
                    toReturn=variableName+"."+symbolName;
                }
                else
                {
                    toReturn=variableName+"."+symbolName+"["+index+"]";
                }
            }
                
            else
            {
               if(index==-1)
                    {
                        toReturn=variableName+"."+tableName+"."+columnName;
                    }
                    else
                    {
                        toReturn=variableName+"."+tableName+"["+index+"]"+"."+columnName;
                    }
            }
       
        return   toReturn;
    }
    
   
    /**
     * Sends an untyped expression id, by its expression personality, to the builder for that kind:
     * boolean, string, numeric, date, list, map, null template or data object. An unmatched
     * personality leaves the empty string, and the null-template builder may return null.
     */
    public static String getExpressionString(WorkFlowStructureImpl wfStruct,Long expID,boolean isVerbose,HashMap symbolNameHash,String thisForm) throws Exception
    {
        int expPersonality=wfStruct.getExpressionPersonality(expID);
       
        String expString="";
        switch(expPersonality)
        {
          case 32:
                      expString=evaluateRule(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                   break;
              case 33:
                      expString=getStringExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                  break;
              case 34:
                      expString=getNumericExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                  break;
              case 351:
                      expString=getDateExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                  break;
              case 1200:
                      expString=getListExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                  break;
                  case 502:
                           expString=getMapExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                      break;
                case 225:
                           expString=getNullTemplateVars(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                      break;
                      case 290:
                          expString=getDataObjExpression(expID,wfStruct);
                      break;

        }
        return expString;
    }
    
              
         /**
          * Returns the application constant for WENULL when the id has a row in Null_Template_Vars
          * or Null_Expressions, and null otherwise. Both tables are searched in the structure's
          * expression data object.
          */
         public static String getNullTemplateVars(Long expID,WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash,String thisForm) throws DataAccessException
         {
            Criteria cr=new Criteria(new Column("Null_Template_Vars","NULL_EXPRESSION_ID"),expID,0);
            Criteria cr1=new Criteria(new Column("Null_Expressions","NULL_EXPRESSION_ID"),expID,0);
            
            DataObject exprDobj=wfStruct.return_Expression_PersDataObject();
            String sysNull="WENULL";
            if(exprDobj.getRow("Null_Template_Vars",cr)==null && exprDobj.getRow("Null_Expressions",cr1)==null)
            {
              return null;
            }
            else
            {
                 return AppScriptUtil.getAppSysConstFromWE(sysNull);
            }
            
         }
    /**
     * Returns the name of the workflow that owns templateID when it differs from wfID. It returns
     * an empty string for template id 0 or for a template of the same workflow, and callers use
     * that empty result to decide whether to add the variable prefix instead.
     */
    public static String getWorkflowNameIfDifferent(Long wfID, Long templateID) throws DataAccessException
    {
       if(templateID==0)
       {
           return "";
       }
       else
       {
           Long refWorkflowID=CommonUtil.getWorkflowTemplateIDFromTemplateID(templateID);
           
           if(!(wfID.equals(refWorkflowID)))
           {
               return CommonUtil.getAppWorkflowName(null,refWorkflowID);
           }
           else
           {
               return "";
           }
       }
    }
    
    /**
     * Wraps a Date as a Timestamp with the same millisecond value; null stays null.
     */
    public static Timestamp getTimestamp(Date d)
    {
        if(d==null)
        {
            return null;
        }
        else
           {
            return new Timestamp(d.getTime());
        }
    }
}
