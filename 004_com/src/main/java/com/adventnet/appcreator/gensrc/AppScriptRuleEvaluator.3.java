package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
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
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Turns stored workflow expressions into script source text. Nested expressions are resolved by
 * recursion, so the output nests as deeply as the stored expression tree.
 */
public class AppScriptRuleEvaluator
{
    private static Logger out  = Logger.getLogger(AppScriptRuleEvaluator.class.getName());

        // Builds the script text of a string expression, chosen by its stored personality.
        public static String getStringExpression(Long stringExpID, WorkFlowStructureImpl wfStruct,boolean isVerbose,HashMap symbolNameHash, String thisForm) throws Exception
        {
                // The personality picks which expression table holds this ID's row. A personality
                // with no case here leaves returnExpr null, and null is what the method returns.
                int selectedExpression=  wfStruct.getStringPersonality(stringExpID);

                String returnExpr= null;
                switch(selectedExpression)
                {
                        case 28:
                        {
                                        Row seoe = wfStruct.getSpecificStringExpression(stringExpID,"Str_Expr_Opr_Expr");
                                        Long leftExpID = (Long)seoe.get("LEFT_EXPRESSION_ID");
                                        Long rightExpID = (Long)seoe.get("RIGHT_EXPRESSION_ID");
                                        // The cast unboxes, so the OPERATOR column must be
                                        // non-null.
                                        int operator = (Integer)seoe.get("OPERATOR");
                                        String leftVal =  getStringExpression(leftExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        boolean toStringFound = false;

                                        // With no right operand the right side stays empty rather
                                        // than null, so the endsWith checks below stay valid.
                                        String rightVal="";
                                        if ( rightExpID != null)
                                        {
                                                rightVal = getStringExpression(rightExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        }
                                        // Drops a trailing ".toString()" from the left operand.
                                        // This happens only when the right operand lacks one and
                                        // the operator is none of the listed codes. The 11 is the
                                        // length of ".toString()", so "a.toString()" (12 chars)
                                        // becomes "a".
                                        if (leftVal.endsWith(".toString()") && !rightVal.endsWith(".toString()") && (operator != 36 && operator != 35 && operator != 40 && operator != 39 && operator != 32 && operator != 42 && operator != 41 && operator != 33 && operator != 38 && operator != 37))
                                        {
                                                leftVal = leftVal.substring(0,leftVal.length()-11);
                                                toStringFound = true;
                                        }
                                        // For a unary use of operator 126 with no right operand,
                                        // the suffix stripped just above is put back.
                                        if (toStringFound && rightExpID == null && operator == 126)
                                        {
                                               leftVal = leftVal.concat(".toString()");
                                        }
                                        // When both sides end in ".toString()", neither is
                                        // stripped. Otherwise only one side keeps the suffix.
                                        if(!leftVal.endsWith(".toString()") && rightVal.endsWith(".toString()"))
                                        {
                                                rightVal = rightVal.substring(0,rightVal.length()-11);
                                        }
                                        returnExpr= WorkEngineUtil.getStringExpression(leftVal,operator,rightVal);
                                        break;
                        }


                        case 29:
                        {
                                        Row seoc = wfStruct.getSpecificStringExpression(stringExpID,"Str_Expr_Opr_Const");
                                        Long leftConstID = (Long)seoc.get("LEFT_EXPRESSION_ID");
                                        int constantOperator = (Integer)(seoc.get("OPERATOR"));
                                        String constant = (String)seoc.get("STRING_CONSTANT");
                                        // Stored leading and trailing space counts are applied
                                        // before quoting, so the padding ends up inside the string
                                        // literal.
                                        constant = createSpace(constant, (Integer)seoc.get("LEADING_SPACE"),(Integer)seoc.get("TRAILING_SPACE"));
                                        String leftExpVal= getStringExpression(leftConstID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        // Same stripping rule as the expression-operator case, but
                                        // unconditional on the right side because a quoted
                                        // constant never ends in ".toString()".
                                        if (leftExpVal.endsWith(".toString()") && (constantOperator != 36 && constantOperator != 35 && constantOperator != 40 && constantOperator != 39 && constantOperator != 32 && constantOperator != 42 && constantOperator != 41 && constantOperator != 33 && constantOperator != 38 && constantOperator != 37))
                                        {
                                                leftExpVal = leftExpVal.substring(0,leftExpVal.length()-11);
                                        }
                                        returnExpr= WorkEngineUtil.getStringExpression(leftExpVal,constantOperator,GenerationUtil.addQuotes(constant));
                                        break;
                        }


                        case 30:
                        {
                                        Row scoe = wfStruct.getSpecificStringExpression(stringExpID,"Str_Const_Opr_Expr");
                                        Long rightConstID = (Long)scoe.get("RIGHT_EXPRESSION_ID");
                                        int operatorConstant = (Integer)scoe.get("OPERATOR");
                                        String constantVal = (String)scoe.get("STRING_CONSTANT");
                                        constantVal = createSpace(constantVal, (Integer)scoe.get("LEADING_SPACE"),(Integer)scoe.get("TRAILING_SPACE"));
                                        String rightValue= "";

                                        // For the listed operator codes the right expression is
                                        // never evaluated and stays "". RIGHT_EXPRESSION_ID may
                                        // then be absent.
                                        if (operatorConstant != 51 && operatorConstant != 38 && operatorConstant != 37 && operatorConstant != 40 && operatorConstant != 39 && operatorConstant != 41 && operatorConstant != 42 && operatorConstant != 126)
                                        {
                                                rightValue = getStringExpression(rightConstID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        }
                                        // The 11 characters removed are ".toString()", so the
                                        // quoted constant is combined with the bare expression.
                                        if (rightValue.endsWith(".toString()"))
                                        {
                                                rightValue = rightValue.substring(0,rightValue.length()-11);
                                        }
                                        returnExpr= WorkEngineUtil.getStringExpression(GenerationUtil.addQuotes(constantVal),operatorConstant,rightValue);
                                        break;
                        }

                        case 39:
                        {
                                        Row stv = wfStruct.getSpecificStringExpression(stringExpID,"String_Template_Vars");
                                        Long templateID = (Long)stv.get("TEMPLATE_ID");
                                        String variableName = (String)stv.get("VARIABLE_NAME");

                                        // A template ID of 0 marks an application-level system
                                        // constant rather than a workflow variable. TEMPLATE_ID
                                        // must be non-null for the unboxing here.
                                        if( templateID.longValue() == 0L )
                                        {
                                            returnExpr = AppScriptUtil.getAppSysConstFromWE( variableName );
                                        }//if the value is constant in app then need constant replacement
                                        else
                                        {
                                            String prefix = "";
                                            // The prefix is added only when the lookup yields an
                                            // empty name. Otherwise the name returned is placed
                                            // before the variable instead.
                                            if(getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID).equals(""))
                                            {
                                                prefix = wfStruct.getVariablePrefix(variableName);
                                            }//If the variable belongs to the same workflow no need of adding workflow name, if its different we should add the workflow name
                                            returnExpr = prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),templateID)+variableName;
                                        }
                                        break;
                        }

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
                                        // A data object variable is either an NView variable or a
                                        // personality variable. Only the first is detected by
                                        // table, so anything else is read as a personality
                                        // variable.
                                        if(dataObjDO.containsTable("NView_Variables"))
                                        {
                                                Row nViewObjVarRow = dataObjDO.getRow("NView_Variables");
                                                String nViewName = (String)nViewObjVarRow.get("VIEW_NAME");
                                                // The stored PATH_ID is forwarded here. The system
                                                // data object case below passes null instead.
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
                                        // No path ID is read for system data object variables, so
                                        // null is passed.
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


                        case 244:
                        {
                                Row strMapExprRow   = wfStruct.getSpecificStringExpression(stringExpID , "Str_MExpr_Opr_SExpr");
                                Long mapExpID       = (Long) strMapExprRow.get("LEFT_EXPRESSION_ID");
                                Integer operator    = (Integer) strMapExprRow.get("OPERATOR");
                                Long strExpID       = (Long)strMapExprRow.get("RIGHT_EXPRESSION_ID");
                                // The left operand is a map expression and the right a string
                                // expression. The operator combines them into a string.
                                String leftExpVal1   = getMapExpression(mapExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                String rightExpVal1  = getStringExpression(strExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                returnExpr           = WorkEngineUtil.getMapExpressionString(leftExpVal1,operator,rightExpVal1);

                                break;
                        }

                        case 274:
                        {
                                Row strXmlExprRow   = wfStruct.getSpecificStringExpression(stringExpID , "Str_XExpr_Opr_SExpr");
                                Long xmlExpID       = (Long) strXmlExprRow.get("LEFT_EXPRESSION_ID");
                                Integer operator1   = (Integer) strXmlExprRow.get("OPERATOR");
                                Long strExpID1      = (Long)strXmlExprRow.get("RIGHT_EXPRESSION_ID");
                                // Same shape as the map case, with an XML expression on the left.
                                String leftExpVal11 = getXmlExpression(xmlExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                String rightExpVal2 = getStringExpression(strExpID1,wfStruct,isVerbose,symbolNameHash,thisForm);
                                returnExpr          = WorkEngineUtil.getXmlExpressionString(leftExpVal11,operator1,rightExpVal2);

                                break;
                        }

                        case 285:
                        {
                                Row strUrlFunctionRow   = wfStruct.getSpecificStringExpression(stringExpID , "String_Url_Functions");
                                int  operator2            = ((Long)strUrlFunctionRow.get("URL_OPERATOR")).intValue();
                                Long parameterID1         = (Long)strUrlFunctionRow.get("PARAMETER_ID");
                                // The parameter ID is passed as stored. Unlike the function cases
                                // further down, it is not checked for null first.
                                List parameterList        = TaskManagerImpl.getParameterList(parameterID1,wfStruct,isVerbose,symbolNameHash,thisForm);
                                returnExpr                = WorkEngineUtil.getStringUrlFunctionString(operator2,parameterList);

                                break;
                        }

                        case 300:
                        {
                                Row seos = wfStruct.getSpecificStringExpression(stringExpID , "Str_Expr_To_Str");
                                Long exprID = (Long)seos.get("EXPRESSION_ID");
                                Long paramID = (Long)seos.get("PARAMETER_ID");

                                // toString function parameter
                                String expvalue = "";
                                String Parameter = "";
                                String dummy = "";
                                // A parameter is optional. Without it the toString call is built
                                // with an empty parameter string.
                                if (paramID != null)
                                  {
                                        DataObject ParamObj = wfStruct.getParameterObject(paramID);
                                        // A hash-style parameter list carries one expression. A
                                        // value list contributes at most its first two rows,
                                        // joined by ", ", and any further rows are ignored.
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
                                    // The expression ID is looked up in the string, boolean,
                                    // numeric, date, map, XML, list and data object tables, in
                                    // that order. The first table that has it decides how it is
                                    // rendered, so an ID present in several tables resolves to the
                                    // earliest.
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
                                                                    // An ID found in none of the tables is logged, and
                                                                    // this personality then yields an empty string
                                                                    // instead of a toString call.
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
                                             // Boolean rendering gets a fresh Hashtable, so
                                             // nothing collected there reaches this method's
                                             // callers.
                                             expvalue = evaluateBooleanExpression(wfStruct.getBooleanExpressions(exprID), wfStruct,isVerbose,symbolNameHash,new Hashtable<>(), thisForm);
                                          }
                                    }
                                    else
                                    {
                                        expvalue = getStringExpression(exprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                        // A string expression containing an arithmetic operator is
                                        // wrapped in parentheses so the toString call applies to
                                        // the whole expression and not to its last operand.
                                        if(WorkEngineUtil.isStringExpHasArithOperation(expvalue)){
                                            expvalue = "("+expvalue+")";
                                        }
                                    }
                                // builds the toString call from the expression value and its parameter
                                returnExpr           = WorkEngineUtil.getToStringExpressionString(expvalue,Parameter);

                                break;
                        }

                        case 301:
                        {
                                Row strStringFunctionRow = wfStruct.getSpecificStringExpression(stringExpID , "Str_String_Function");
                                Long expID               = (Long)strStringFunctionRow.get("INPUT_EXPRESSION_ID");
                                String returnExpr1       = getStringExpression(expID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                Long parameterID         = (Long)strStringFunctionRow.get("PARAMETER_ID");
                                int operatorInt        = ((Integer)strStringFunctionRow.get("OPERATOR"));
                                // Starts empty so that a missing parameter ID still produces an
                                // empty argument list "()".
                                List parameterList       = new ArrayList();
                                if(parameterID != null)
                                {
                                    parameterList        = TaskManagerImpl.getParameterList(parameterID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                }
                                // Builds a method call on the input expression. For example, input
                                // "s" with parameters ["1","3"] gives "s.<op>(1,3)", where <op> is
                                // the operator string looked up for the code.
                                returnExpr1              = returnExpr1 + "."+OperatorConstants.getOperatorString(operatorInt)+"(";
                                for(int paramInd = 0 ; paramInd < parameterList.size() ; paramInd++)
                                {
                                    returnExpr1 = returnExpr1 + parameterList.get(paramInd);
                                    // A comma follows every parameter except the last, so there is
                                    // never a trailing comma.
                                    returnExpr1 = paramInd < (parameterList.size()-1)?returnExpr1+",":returnExpr1;
                                }
                                returnExpr1 = returnExpr1 +")";
                                returnExpr          = returnExpr1;

                                break;
                        }

                        case 310:
                        {
                                Row strFunctionRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Function");
                                int functionID = (Integer) strFunctionRow.get("FUNCTION_CONSTANT");

                                // Each constant returns straight away. A constant outside 5000 to
                                // 5006 breaks out with returnExpr still null.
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

                        case 311:
                        {
                                Row strMessageConstRow = wfStruct.getSpecificStringExpression(stringExpID, "Str_Message_Const");
                                String constVal = (String) strMessageConstRow.get("STRING_CONSTANT");
                                constVal = createSpace(constVal, (Integer)strMessageConstRow.get("LEADING_SPACE"),(Integer)strMessageConstRow.get("TRAILING_SPACE"));

                                // Returns the quoted, padded constant directly, skipping the
                                // common return at the end.
                                return GenerationUtil.addQuotes(constVal);
                        }

                        case 330:
                        {
                                String     returnExpr2   = "";
                                Row        strStaticFunc = wfStruct.getSpecificStringExpression(stringExpID , "String_Static_Function");
                                int        operator       = (Integer)strStaticFunc.get("OPERATOR");
                                Long       parameterID   = (Long)strStaticFunc.get("PARAMETER_ID");
                                // Starts empty so that a missing parameter ID yields "name()".
                                List       parameterList = new ArrayList();

                                if(parameterID != null)
                                {
                                    parameterList = TaskManagerImpl.getParameterList(parameterID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                }
                                // Builds a static call with no receiver. For example, parameters
                                // ["a","b"] give "<static op>(a,b)".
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

                        case 354:
                        {
                             Row stringTaskRow          = wfStruct.getSpecificStringExpression(stringExpID , "Str_Task_To_Str");
                             Long taskTemplateID        = (Long)stringTaskRow.get("TASK_TEMPLATE_ID");
                             // The whole task template is generated inline, and its generated text
                             // becomes the string expression.
                             String workflowString      = TaskManagerImpl.generateWorkflowTask(wfStruct,taskTemplateID,isVerbose,symbolNameHash,thisForm);
                             returnExpr                 = workflowString;

                             break;
                        }

                        case 359:
                        {
                           Row strFuncRow            = wfStruct.getSpecificStringExpression(stringExpID , "Str_WorkFlow_Expr");
                           Long workflowID        = (Long)strFuncRow.get("WORKFLOW_TEMPLATE_ID");
                           Long parameterID = (Long)strFuncRow.get("PARAMETER_ID");
                           String workflowString = TaskManagerImpl.generateWorkflowExpression(wfStruct,workflowID,parameterID,isVerbose,symbolNameHash,thisForm);
                           returnExpr  = workflowString;
                           break;
                        }

                        case 1206:
                        {
                                 Row strListFunctionRow = wfStruct.getSpecificStringExpression(stringExpID , "Str_List_Functions");
                                 int operator3 = ((Integer)strListFunctionRow.get("OPERATOR")).intValue();
                                 Long listExpID = (Long)strListFunctionRow.get("LIST_EXPRESSION_ID");
                                 Long parameterID2 = (Long)strListFunctionRow.get("PARAMETER_ID");
                                 // As in the URL case, the parameter ID is passed without a null
                                 // check.
                                 List parameterList3 = TaskManagerImpl.getParameterList(parameterID2,wfStruct,isVerbose,symbolNameHash,thisForm);
                                 String listExpressionStr = getListExpression(listExpID,wfStruct,isVerbose,symbolNameHash,thisForm);
                                 returnExpr = WorkEngineUtil.getListBasedFunctions(listExpressionStr,operator3,parameterList3);
                                  break;
                        }

                        case 1312:
                        {
                                Row strFieldValueFunctionRow = wfStruct.getSpecificStringExpression(stringExpID , "Str_FieldValue_Functions");
                                int operator4 = ((Long)strFieldValueFunctionRow.get("FORMDATA_OPERATOR")).intValue();
                                Long parameterID3 = (Long)strFieldValueFunctionRow.get("PARAMETER_ID");
                                List parameterList1 = TaskManagerImpl.getParameterList(parameterID3,wfStruct,isVerbose,symbolNameHash,thisForm);
                                returnExpr = WorkEngineUtil.getStringFormDataFunctionString(operator4,parameterList1);
                                break;
                        }

                        case 1401:
                        {
                            Row strFieldExprRow         = wfStruct.getSpecificStringExpression(stringExpID,"Str_DO_Vars");
                            Long dobjExprID             = (Long)strFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
                            DataObject dataObject       = wfStruct.getDataObjExprVars(dobjExprID);
                            // The hash is filled in by the form-name lookup and is not read
                            // afterwards.
                            Hashtable infoHash          = new Hashtable();
                            Row nViewRow                = dataObject.getRow("NViewObj_Expr_Define");
                            String nViewName            = (String) nViewRow.get("NVIEW_NAME");
                            String formName             = AppCreatorUtil.getFormNameForNView(nViewName,infoHash);
                            Row boolExprRow             = dataObject.getRow("DataObj_Expr_Define");
                            Long boolExpressionID       = (Long) boolExprRow.get("BOOLEAN_EXPRESSION_ID");
                            // A bare Boolean_Expressions row holding only the ID is enough for the
                            // criteria builder to find the stored condition.
                            Row booleanExpressionRow    = new Row("Boolean_Expressions");
                            booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
                            // The criteria are built with a null form and a fresh alias object,
                            // independent of thisForm. The result is wrapped in square brackets.
                            String cr                   = "[" +
									AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, isVerbose, symbolNameHash, (String)null,new Hashtable(), nViewName, new SymbolAliasImpl())+
								  "]";
                            String tableName            = (String)strFieldExprRow.get("TABLE_NAME");
                            String columnName           = (String)strFieldExprRow.get("COLUMN_NAME");
                            Long path                   = (Long)strFieldExprRow.get("PATH_ID");
                            DataObject pathObject       = null;
                            // The path object stays null when no path is stored, and the symbol is
                            // then resolved from the view's own table.
                            if(path != null)
                            {
                                pathObject = wfStruct.getSpecificPathObject(path);
                            }
                            SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
                            String symbolName           = symbolAlias.getSymbolNameFromNView(nViewName,tableName,columnName,pathObject);
                            String sortString           = "";
                            String limitString          = "";
                            // Without order rows both the sort and range clauses stay empty, and
                            // the result is just form[criteria].symbol.
                            if( dataObject.containsTable("DO_Expr_Order") )
                            {
                                // The TreeMap orders rows by POSITION, so all POSITION values must
                                // be mutually comparable. A repeated position keeps only the last
                                // row read.
                                SortedMap orderMap  = Collections.synchronizedSortedMap(new TreeMap());
                                Row doExprOrderRow  = null;
                                Iterator <Row> itr  = dataObject.getRows("DO_Expr_Order");
                                sortString    = " sort by ";
                                while( itr.hasNext() )
                                {
                                    doExprOrderRow  = itr.next();
                                    orderMap.put( doExprOrderRow.get("POSITION") , doExprOrderRow);
                                }
                                // Draining from the first key emits fields in ascending position
                                // order.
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
                                         // An ascending field gets a blank and a descending one
                                         // gets " desc". For example, A ascending then B
                                         // descending gives " sort by A  ,B desc".
                                         sortString     += fieldName + " "+ ((((Boolean)orderRow.get("IS_ASCENDING")).booleanValue())?"":"desc");
                                         // The separator is added only while entries remain, so
                                         // the clause never ends with a comma.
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
                                // END_RANGE is optional. Without it only the start bound is
                                // emitted, e.g. " range from 5", otherwise " range from 5 to 10".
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
                            // Result shape: form, bracketed criteria, ".", field symbol, then the
                            // optional sort and range clauses.
                            returnExpr                  = formName+cr+"."+symbolName+sortString+limitString;
                            break;
                        }

                        // Same construction as the previous case, read from Str_System_DO_Vars.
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
                            // No path is read for the selected field, so it always resolves
                            // without one. Sort fields still use their own PATH_ID.
                            DataObject pathObject1       = null;
                            SymbolAliasImpl symbolAlias1 = new SymbolAliasImpl();
                            String symbolName1           = symbolAlias1.getSymbolNameFromNView(nViewName1,tableName1,columnName1,pathObject1);
                            String sortString1           = "";
                            String limitString1          = "";
                            if( dataObject1.containsTable("DO_Expr_Order") )
                            {
                                // Ordered by POSITION. A repeated position keeps only the last row
                                // read.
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
                                         // Comma only between fields, never after the last.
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
                                // Without END_RANGE only the start bound is emitted.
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

                    case 1411:
                    {
                        Row strCondExprRow       = wfStruct.getSpecificStringExpression(stringExpID, "Str_Cond_Expr");
                        Long boolExpID           = (Long) strCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
                        Long trueExpID           = (Long) strCondExprRow.get("TRUE_EXPRESSION_ID");
                        Long falseExpID          = (Long) strCondExprRow.get("FALSE_EXPRESSION_ID");

                        // The condition is rendered as a full rule and then compared textually
                        // with the branch texts.
                        String boolExpString         = evaluateRule(boolExpID,wfStruct, isVerbose, symbolNameHash, thisForm);
                        String trueExpString         = getStringExpression(trueExpID,wfStruct, isVerbose, symbolNameHash, thisForm);
                        String falseExpString        = getStringExpression(falseExpID,wfStruct, isVerbose, symbolNameHash, thisForm);

                        // Only one leading "(" and one trailing ")" are removed, and they are not
                        // checked to be a matching pair.
                        String boolExpStr = boolExpString.trim();
                        if (boolExpStr.startsWith("("))
                        {
                                boolExpStr = boolExpStr.substring(1,boolExpStr.length());
                        }
                        if (boolExpStr.endsWith(")"))
                        {
                                boolExpStr = boolExpStr.substring(0,boolExpStr.length()-1);

                        }
                        // The split cuts off a trailing "== null" or "!= null" test, with optional
                        // surrounding whitespace. If the condition has no such test, the single
                        // piece is the whole condition.
                        String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
                        String trueExpStr = trueExpString.trim();
                        String falseExpStr = falseExpString.trim();
                        if (tempExp.length == 1)
                        {
                            // Comparison uses the trimmed branches, but the emitted ifnull uses
                            // the untrimmed text. The branch that matches the tested operand is
                            // placed first.
                            if (tempExp[0].equals(falseExpStr))
                            {
                                return "ifnull("+falseExpString+","+trueExpString+")";
                            }
                            else if (tempExp[0].equals(trueExpStr))
                            {
                                return "ifnull("+trueExpString+","+falseExpString+")";
                            }
                        }

                        // The general form "if(cond,true,false)" keeps the condition unmodified,
                        // parentheses included.
                        returnExpr = "if("+boolExpString+","+trueExpString+","+falseExpString+")";
                        break;
                    }

                   case 2000:
                   {
                           // The numeric-to-string row is read from the Num_Expr_To_Str table
                           // under the same string expression ID.
                           Row strExp = wfStruct.getSpecificStringExpression(stringExpID, "Num_Expr_To_Str");
                           Long leftExprID = (Long)strExp.get("LEFT_EXPRESSION_ID");
                           int numeralOperator = (Integer)strExp.get("OPERATOR");
                           String exprValue = "";
                           exprValue = getNumericExpression(leftExprID,wfStruct,isVerbose,symbolNameHash,thisForm);
                           if (numeralOperator == 2001)
                           {
                               // Only operator 2001 produces output here. It breaks before
                               // reaching the collection variable case.
                               returnExpr = WorkEngineUtil.getToHexExpressionString(exprValue);
                               break;
                           }
                   }
                   // any other operator falls through to the collection variable handling

                   case 117:
                   {
                           Row collVar = wfStruct.getSpecificStringExpression(stringExpID, "String_Coll_Vars");
                           String varName = (String)collVar.get("VARIABLE_NAME");
                           String colName = (String)collVar.get("ATTRIBUTE_NAME");
                           String index = "";

                           // The index row is optional. Without it the variable is addressed
                           // without brackets.
                           DataObject indexDataObject = wfStruct.getStringCollVars(stringExpID);
                           if (indexDataObject.containsTable("Str_Coll_Vars_Idx"))
                            {
                                Row indexRow = indexDataObject.getRow("Str_Coll_Vars_Idx");
                                Long indexExpID = (Long)indexRow.get("INDEX_EXPRESSION_ID");
                                // The index is a numeric expression rendered inside brackets, e.g.
                                // "[i+1]".
                                index = "["+getNumericExpression(indexExpID,wfStruct, isVerbose, symbolNameHash, thisForm)+"]";
                            }

                           // Result shape: optional workflow name, variable, optional index, then
                           // "." and the attribute, e.g. "items[2].name".
                           returnExpr = getWorkflowNameIfDifferent(wfStruct.getWorkflowID(),(Long)collVar.get("TEMPLATE_ID"))+varName+index+"."+colName;

                           break;
                   }
                }
                // Null here means either a personality with no case or a function constant with no
                // mapping.
                return returnExpr ;
       }


}
