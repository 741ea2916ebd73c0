package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Turns the stored rows of workflow expressions into script text.
 */
public class AppScriptRuleEvaluator {

    /**
     * Builds the script text for a list expression, chosen by the personality of the expression.
     */
    public static String getListExpression(Long listExpID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, String thisForm) throws Exception {

        // Each case reads the row for its own personality table, and the row's columns drive the
        // rendering.
        int selectedExpression = wfStruct.getListPersonality(listExpID);
        switch (selectedExpression) {
        
        case 1201:
            Row ltv = wfStruct.getSpecificListExpression(listExpID, "List_Template_Vars");
            Long templateID = (Long) ltv.get("TEMPLATE_ID");
            String variableName = (String) ltv.get("VARIABLE_NAME");
            // Template ID 0 is read as a system constant. A null TEMPLATE_ID throws
            // NullPointerException on unboxing here.
            if (templateID == 0L) {
                return AppScriptUtil.getAppSysConstFromWE(variableName);
            }
            else {
                String prefix = "";
                // The variable prefix is added only when no workflow name is returned, so a
                // variable from another workflow is qualified by that workflow's name instead.
                if (AppScriptRuleEvaluator.getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID).equals("")) {
                    prefix = wfStruct.getVariablePrefix(variableName);
                }
                return (prefix + AppScriptRuleEvaluator.getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID) + variableName);
            }
        case 1202:
            Row listConstructor = wfStruct.getSpecificListExpression(listExpID, "List_Constructors");
            int operator = (Integer) listConstructor.get("OPERATOR");
            Long parameterID = (Long) listConstructor.get("PARAMETER_ID");
            List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            return WorkEngineUtil.getListConstructors(operator, parameterList);
        case 1212:

            Row lDobjVar = wfStruct.getSpecificListExpression(listExpID, "List_DataObj_Vars");
            Long lTemplateID = (Long) lDobjVar.get("TEMPLATE_ID");
            String lVariableName = (String) lDobjVar.get("VARIABLE_NAME");
            String lTableName = (String) lDobjVar.get("TABLE_NAME");
            String lColumnName = (String) lDobjVar.get("COLUMN_NAME");
            // The operator variable is declared in the 1202 branch. All switch cases share one
            // scope, so this and later branches only assign it. Enclosing the 1202 branch in
            // braces would stop those branches from compiling. The same applies to variableName,
            // nViewName, parameterList, dataObject and the other locals reused below.
            operator = (Integer) lDobjVar.get("OPERATOR");
            Long pathID = (Long) lDobjVar.get("PATH_ID");
            boolean isGetAll = false;
            // Operator 2 selects the get-all form passed on to getNviewObjectVars.
            if (operator == 2) {
                isGetAll = true;
            }

            DataObject dataObjDO;
            dataObjDO = wfStruct.getTemplateDataObjVariables(lTemplateID, lVariableName);

            // A variable defined over an NView is rendered from its view. Any other variable must
            // have a Personality_Variables row.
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

            // The NView table name is the view name with a "t_" prefix.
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
            // Only aggregate operator 68 produces text. Any other operator leaves the empty
            // string.
            switch (operator) {
                case 68:
                    returnValue = variableName + ".distinct(" + symbolName + ")";
                    break;
                default:
                    break;
            }

            return returnValue;

        case 479:
            dataObject = wfStruct.getListDOAggExpression(listExpID);

            Row ndav = dataObject.getRow("List_DOAgg_Vars");
            boolean isPersonality = (Boolean) ndav.get("ISPERSONALITY");
            // Personality-based aggregates produce an empty string.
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
                // The criteria are optional. When present, they are rendered in square brackets
                // right after the form name.
                if (dataObject.containsTable("List_DOAgg_Crit")) {
                    Row criteriaRow = (Row) dataObject.getRow("List_DOAgg_Crit");
                    boolExpressionID = (Long) criteriaRow.get("CRITERIA_EXPRESSION_ID");
                    Row booleanExpressionRow = new Row("Boolean_Expressions");
                    booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
                    cr = "[" + AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash, null, new Hashtable(), nViewName, new SymbolAliasImpl()) + "]";
                }
                // Only operator 68 returns text here. Any other operator makes this branch return
                // null.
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
                // Rows are keyed by POSITION in a sorted map, so they are drained in ascending
                // position order whatever order the data object returns them in. A second row with
                // the same POSITION replaces the first, and the POSITION values must be comparable
                // with each other.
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
                    // A null IS_ASCENDING throws NullPointerException on unboxing. Ascending adds
                    // no suffix.
                    sortString += fieldName + ((((Boolean) orderRow.get("IS_ASCENDING")).booleanValue()) ? "" : " desc");
                    // The separator goes only between entries, never after the last. For example,
                    // positions 1 and 2 over name ascending and age descending give " sort by name
                    // ,age desc".
                    if (orderMap.size() > 0) {
                        sortString += " ,";
                    }
                }
            }
            if (dataObject.containsTable("DO_Expr_Limit")) {
                Row doExprLimitRow = dataObject.getRow("DO_Expr_Limit");
                String startRange = getNumericExpression((Long) doExprLimitRow.get("START_RANGE"), wfStruct, isVerbose, symbolNameHash, thisForm);
                String endRange = null;
                // END_RANGE is optional. Without it the limit is open-ended, as in " range from
                // 5".
                if (doExprLimitRow.get("END_RANGE") != null) {
                    endRange = getNumericExpression((Long) doExprLimitRow.get("END_RANGE"), wfStruct, isVerbose, symbolNameHash, thisForm);
                }
                if (endRange == null) {
                    limitString = " range from " + startRange;
                } else {
                    limitString = " range from " + startRange + " to " + endRange;
                }
            }
            // The parts are joined in a fixed order: form name, criteria, field, sort, range. For
            // example: Form[crit].field sort by name range from 1 to 10.
            String returnStr = formName + cr + "." + symbolName + sortString + limitString;
            // Operator 2 wraps the whole expression, including sort and range, in getall().
            if (operator == 2) {
                returnStr = "(" + returnStr + ").getall()";
            }
            return returnStr;   
            
        case 1313:
            Row listFormFieldFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_FormFields_Functions");
            Long listExprID = (Long) listFormFieldFunctionRow.get("LIST_EXPRESSION_ID");
            // FORMDATA_OPERATOR is read as a Long and narrowed to int, unlike the Integer
            // operators of other branches.
            operator = ((Long) listFormFieldFunctionRow.get("FORMDATA_OPERATOR")).intValue();
            return WorkEngineUtil.getListFormDataFunctionString(operator, null);

        case 1205:
            Row listFuncRow = wfStruct.getSpecificListExpression(listExpID, "List_List_Functions");
            operator = (Integer) listFuncRow.get("OPERATOR");
            Long inputListExpID = (Long) listFuncRow.get("INPUT_LIST_EXPRESSION");
            Long parameterID1_3 = (Long) listFuncRow.get("PARAMETER_ID");
            parameterList = TaskManagerImpl.getParameterList(parameterID1_3, wfStruct, isVerbose, symbolNameHash, thisForm);
            // The input list expression is rendered first by recursing into this method.
            String listExpressionStr = getListExpression(inputListExpID, wfStruct, isVerbose, symbolNameHash, thisForm);

            return WorkEngineUtil.getListBasedFunctions(listExpressionStr, operator, parameterList);


        case 1417:
            Row listCondExprRow = wfStruct.getSpecificListExpression(listExpID, "List_Cond_Expr");
            Long boolExpID = (Long) listCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
            Long trueExpID = (Long) listCondExprRow.get("TRUE_EXPRESSION_ID");
            Long falseExpID = (Long) listCondExprRow.get("FALSE_EXPRESSION_ID");
            
            /* function is defined as if(cond,expr1,expr2): if cond is true, returns expr1, else returns expr2*/
            String boolExpString = evaluateRule(boolExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            String trueExpString = getListExpression(trueExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            String falseExpString = getListExpression(falseExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            
            // One leading "(" and one trailing ")" are each removed independently, so "(a ==
            // null)" becomes "a == null" before the null-check split.
            String boolExpStr = boolExpString.trim();
            if (boolExpStr.startsWith("(")) {
                boolExpStr = boolExpStr.substring(1, boolExpStr.length());
            }
            if (boolExpStr.endsWith(")")) {
                boolExpStr = boolExpStr.substring(0, boolExpStr.length()-1);
            }                
            
            // This strips a trailing "== null" or "!= null" and the spaces around it, so "a !=
            // null" gives the single element "a". A condition with no such suffix also comes back
            // as one element holding the whole string.
            String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
            String trueExpStr = trueExpString.trim();
            String falseExpStr = falseExpString.trim();
            
            if (tempExp.length == 1) {
                /* condition is a null check on a single expression, so it can be reduced to ifnull() */
                if (tempExp[0].equals(falseExpStr)) {
                    /*
                     * if(a == null, b, a) is the same as ifnull(a, b)
                     */                
                    return "ifnull(" + falseExpString + "," + trueExpString + ")";
                }
                else if (tempExp[0].equals(trueExpStr)) {
                    /*
                     * if(a != null, a, b) is the same as ifnull(a, b)
                     * -->  if a is null, b, else a
                     */
                    return "ifnull(" + trueExpString + "," + falseExpString + ")";
                }
            }
            
            // The fallback keeps the untrimmed strings, exactly as they were rendered.
            return "if(" + boolExpString + "," + trueExpString + "," + falseExpString + ")";

        case 256:
            Row listMapExprRow = wfStruct.getSpecificListExpression(listExpID, "List_MExpr_Opr_SExpr");
            Long mapExpID = (Long) listMapExprRow.get("LEFT_EXPRESSION_ID");
            Integer mapOperator = (Integer) listMapExprRow.get("OPERATOR");
            Long strExpID = (Long) listMapExprRow.get("RIGHT_EXPRESSION_ID");
            String leftExpVal = getMapExpression(mapExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            String rightExpVal = "";
            // The right-hand string expression is optional. When absent it is passed as an empty
            // string.
            if (strExpID != null) {
                rightExpVal = getStringExpression(strExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            return WorkEngineUtil.getMapExpressionString(leftExpVal, mapOperator, rightExpVal);

        case 290:
            Row listUrlFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_Url_Functions");
            // URL_OPERATOR is stored as a Long and narrowed to int.
            operator = ((Long) listUrlFunctionRow.get("URL_OPERATOR")).intValue();
            Object parameterIDObj = listUrlFunctionRow.get("PARAMETER_ID");
            parameterID = null;
            if (parameterIDObj != null) {
                parameterID = (Long) parameterIDObj;
            }
            parameterList = new ArrayList();
            // A missing PARAMETER_ID yields an empty parameter list, not null.
            if (parameterID != null) {
                parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            return WorkEngineUtil.getListUrlFunctionString(operator, parameterList);

        case 293:
            Row listExternalFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_External_Function");
            listExprID = (Long) listExternalFunctionRow.get("LIST_EXPRESSION_ID");
            operator = ((Long) listExternalFunctionRow.get("OPERATOR")).intValue();
            // Unlike the URL branch, a missing PARAMETER_ID passes a null list.
            parameterList = null;
            parameterID = (Long) listExternalFunctionRow.get("PARAMETER_ID");
            if (parameterID != null) {
                parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            }
            return WorkEngineUtil.getListExternalFunctionString(operator, parameterList);

        case 1210:
            Row listStrFunctionRow = wfStruct.getSpecificListExpression(listExpID, "List_String_Functions");
            operator = (Integer) listStrFunctionRow.get("OPERATOR");
            Long stringExpID = (Long) listStrFunctionRow.get("STRING_EXPRESSION_ID");
            parameterID = (Long) listStrFunctionRow.get("PARAMETER_ID");
            parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
            String strExpressionStr = getStringExpression(stringExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
            return WorkEngineUtil.getListBasedFunctions(strExpressionStr, operator, parameterList);

        case 1214:
            Row listTaskRow = wfStruct.getSpecificListExpression(listExpID, "List_Task_To_List");
            Long taskTemplateID = (Long) listTaskRow.get("TASK_TEMPLATE_ID");
            String workflowString = TaskManagerImpl.generateWorkflowTask(wfStruct, taskTemplateID, isVerbose, symbolNameHash, thisForm);
            return workflowString;

        case 1216:
            listFuncRow = wfStruct.getSpecificListExpression(listExpID, "List_WorkFlow_Expr");
            Long workflowID = (Long) listFuncRow.get("WORKFLOW_TEMPLATE_ID");
            parameterID = (Long) listFuncRow.get("PARAMETER_ID");
            workflowString = TaskManagerImpl.generateWorkflowExpression(wfStruct, workflowID, parameterID, isVerbose, symbolNameHash, thisForm);
            return workflowString;
        }
        // An unrecognised personality, or one whose branch falls through, yields null.
        return null;
    }

}
