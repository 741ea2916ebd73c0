package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class PopulateDelugeTaskTemplates {

    /**
     * Per-instance parse state passed to UpdateDelugeExpressions. workflow must be set before
     * getMailStringExpressionRow is called.
     */
    DelugevalueObj valueObj = new DelugevalueObj();
    Row latestTaskRow=null;
    WorkFlow workflow = null;
    Row dummyTaskRowBeforeRule=null;
    Row lastBooleanRegExpRow=null;
    

    /**
     * Checks a call's arguments against the declared parameter types. expHash holds argument rows
     * and tempHash holds declared type names, both keyed by Integer positions 0..n-1. Both
     * signatures are built before any check, so every error message can show the declared and the
     * given signature.
     */
    static void checkArgConsistency(Hashtable expHash,Hashtable tempHash,String workFlowName,int lineNumber, Hashtable nviewHash, DataObject dataObject)throws Exception,WELParserException{
        Hashtable gvnArgDataTypeHash=new Hashtable();
        StringBuffer gvnArgSyntax=new StringBuffer(workFlowName+"(");
        // For workflow "f" with a string and an int argument, this builds "f(string ,int)". With
        // no arguments it builds "f()".
        for(int i=0;i<expHash.size();i++){
            Row expressionRow=(Row)expHash.get(new Integer(i));
            int expPersonality=CommonUtil.getExpressionPersonality(expressionRow);
            //for nview arguments the datatype is taken from the data object expression
            String temp = CommonUtil.getVariableDatatypeInReverse(expPersonality);
            if(temp.equals("nview"))
            {
                temp = getDataTypeforDOExpression(dataObject, expressionRow);
            }
            gvnArgDataTypeHash.put(new Integer(i),temp);
            gvnArgSyntax.append(temp);
            if(i!=expHash.size()-1){
                gvnArgSyntax.append(" ,");
            }
        }
        gvnArgSyntax.append(")");

        StringBuffer orgArgSyntax=new StringBuffer(workFlowName+"(");
        for(int i=0;i<tempHash.size();i++){
            String varType=(String)tempHash.get(new Integer(i));
            orgArgSyntax.append(varType);
            if(i!=tempHash.size()-1){
                orgArgSyntax.append(" ,");
            }
        }
        orgArgSyntax.append(")");

        String errorMsg="\n"+orgArgSyntax.toString()+" cannot be applied to "+gvnArgSyntax.toString();
        String errorMsg2="Error at lineNumber:"+lineNumber+"\n";
        // The count is checked before the per-argument loop, so every declared position has a type
        // when it is read.
        if(expHash.size()!=tempHash.size()){
            throw new WELParserException(errorMsg2+"Number Argument mismatch calling function:"+workFlowName+errorMsg);
        }
        for(int i=0;i<expHash.size();i++){
            Row expressionRow = (Row)expHash.get(new Integer(i));
            int expPersonality=CommonUtil.getExpressionPersonality(expressionRow);
            String varType=(String)tempHash.get(new Integer(i));
            String exprVarType=(String)gvnArgDataTypeHash.get(new Integer(i));
            String NViewDataType = WELUtil.getNViewDataType(varType);
            
            // The nview entry is recorded before the type switch, so entries for earlier arguments
            // stay in nviewHash even when a later argument throws. Personality 290 is never
            // recorded here.
            if(NViewDataType.equals(OperatorConstants.nviewVarDatatype) && expPersonality!=290)
            {
            	Hashtable nviewTempHash = new Hashtable();
            	nviewTempHash.put("nview", varType);
            	nviewTempHash.put("expression", expressionRow);
            	nviewHash.put(new Integer(i), nviewTempHash);
            }
            switch(expPersonality){
              case 32:
                if(!varType.equals("bool")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 33:
                if(!varType.equals("string")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 34:
                if(!varType.equals("float")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 212:
                if(!varType.equals("int") && !varType.equals("long") && !NViewDataType.equals(OperatorConstants.nviewVarDatatype)){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 213:
                if(!varType.equals("float")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 290:
                // Only case 290 compares against the computed argument type. For nview arguments
                // that type comes from the data object expression.
                if(!varType.equals(exprVarType)){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 351:
                if(!varType.equals("date")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 352:
                if(!varType.equals("pattern")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 353:
                // Collection and map are matched ignoring case. The other declared types must
                // match exactly.
                if(!varType.equalsIgnoreCase("collection")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 502:
                if(!varType.equalsIgnoreCase("map")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 1200:
               {
                  String eleType = (String)expressionRow.get("ELEMENT_TYPE");
                  // The declared type passes if it contains "list" in any case, or if it is an
                  // nview type. For an nview type, ELEMENT_TYPE is read and must be exactly
                  // "BIGINT".
                  if(!varType.toLowerCase().contains("list") && !NViewDataType.equals(OperatorConstants.nviewVarDatatype)){
                      throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                  }
                  if(NViewDataType.equals(OperatorConstants.nviewVarDatatype) && ! eleType.equals("BIGINT")){
                      throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                  }
              	break;

               }
              // An unlisted personality raises a plain Exception, not a WELParserException.
              default: throw new Exception("Unknown Expression Type");
            }
        }
    }
    
    
    
    
    /**
     * Adds one generation link per call; repeated calls add repeated rows.
     */
    void addToGenerate_Workflow_Task(DataObject dataObject,Row templatesRow1,int genType) throws DataAccessException{
        Row generate_Workflow_TaskRow = new Row("Generate_Workflow_Task");
        generate_Workflow_TaskRow.set("TASK_TEMPLATE_ID",templatesRow1.get("TEMPLATE_ID"));
        generate_Workflow_TaskRow.set("GENERATION_TYPE",new Integer(genType));
        dataObject.addRow(generate_Workflow_TaskRow);
    }

    /**
     * Reuses a persisted alias with the same name and path, or creates one, then links it to the
     * template through Generate_NameSpace_Alias.
     */
    void addToNameSpaceAliasTables(DataObject dataObject,Row templatesRow1,String realPath,String fullWorkflowName)throws DataAccessException{
         String alias = getWorkflowPath(fullWorkflowName);
         //check if a NameSpace_Alias row with this name and path id exists
         Criteria ct = new Criteria(new Column("NameSpace_Alias","NAME"),alias,0);
         ct = ct.and(new Criteria(new Column("NameSpace_Alias","PATH_ID"),getWorkflowPathID(fullWorkflowName),0));
         // This query goes to persistence, not to dataObject, so aliases added to dataObject but
         // not yet saved are not found.
         DataObject dataObject2 = AppCreatorUtil.getPersistence().get("NameSpace_Alias",ct);
         Row row = dataObject2.getRow("NameSpace_Alias");
          if(row == null)  {
             row = new Row("NameSpace_Alias");
		      row.set("NAME",alias);
		      // The lookup above uses the path id of fullWorkflowName, but a new alias is stored
		      // under the path id of realPath plus the workflow name. For example, realPath "a.b"
		      // and workflow "w" give "a.b.w".
		      row.set("PATH_ID",getWorkflowPathID(realPath +"."+ CommonUtil.getWorkflowName(fullWorkflowName)));//path id of realPath + workflow name
		      dataObject.addRow(row);
          }
        
		Row generate_NameSpace_AliasRow = new Row("Generate_NameSpace_Alias");
		generate_NameSpace_AliasRow.set("TASK_TEMPLATE_ID",templatesRow1.get("TEMPLATE_ID"));
		// For a new alias, ALIAS_ID is read after addRow. This follows the same pattern as
		// PARAMETER_ID in addToParameterTable.
		generate_NameSpace_AliasRow.set("ALIAS_ID",row.get("ALIAS_ID"));
		dataObject.addRow(generate_NameSpace_AliasRow);
    }

    static Row addToWorkflow_TaskTable(DataObject dataObject,Row templatesRow,Object workFlowTemplateID)throws Exception{
         Row WorkflowTaskRow = new Row("Workflow_Task");
         WorkflowTaskRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
         WorkflowTaskRow.set("WORKFLOW_TEMPLATE_ID",workFlowTemplateID);
         dataObject.addRow(WorkflowTaskRow);
         // Returns the row as held by dataObject, so later updates such as PARAMETER_ID act on
         // that instance.
         return dataObject.getRow("Workflow_Task", WorkflowTaskRow);
     }

    /**
     * Creates the task's Parameter_List on its first parameter and stores the new id on wfTaskRow.
     * Later calls reuse that id. seqID orders the values and is not checked for duplicates.
     */
    static void addToParameterTable(DataObject dataObject, Row templatesRow,Object workFlowTemplateID,Row wfTaskRow,Object seqID,Row exprRow)throws Exception{
        if(wfTaskRow.get("PARAMETER_ID")== null){
              Row parameterRow = new Row("Parameter_List");
              dataObject.addRow(parameterRow);
              Object parameterID = parameterRow.get("PARAMETER_ID");
              wfTaskRow.set("PARAMETER_ID",parameterID);
              // wfTaskRow should be the instance held by dataObject, such as the row returned by
              // addToWorkflow_TaskTable, for updateRow to apply.
              dataObject.updateRow(wfTaskRow);
        }
        Row parameterValuesRow = new Row("Parameter_List_Values");
        parameterValuesRow.set("PARAMETER_ID", wfTaskRow.get("PARAMETER_ID"));
        parameterValuesRow.set("SEQUENCE_ID",seqID);
        parameterValuesRow.set("EXPRESSION_ID",exprRow.get("EXPRESSION_ID"));
        dataObject.addRow(parameterValuesRow);

     }

    /**
     * Use this overload when the parameter list id is already known; it adds one value row only.
     */
    static void addToParameterTable(DataObject dataObject,Object workFlowTemplateID,Object parameterID,Object seqID,Row exprRow)throws Exception{
        Row parameterValuesRow = new Row("Parameter_List_Values");
        parameterValuesRow.set("PARAMETER_ID", parameterID);
        parameterValuesRow.set("SEQUENCE_ID",seqID);
        parameterValuesRow.set("EXPRESSION_ID",exprRow.get("EXPRESSION_ID"));
        dataObject.addRow(parameterValuesRow);
     }
    
 /**
  * Builds a data object expression over the nview of formName. A boolean criterion ties the form's
  * "ID" column to the argument. The result is linked through DataObj_Expr_Define and
  * NViewObj_Expr_Define to the view name.
  */
 public static Row populateExprToDOExpr(DataObject dataObject, Row argExpRow, int seqID, Row tempRow, Long appID, String formName)throws Exception {
		 Long nViewformID = AppCreatorUtil.getFormIdForFormName(appID, formName);
		 String NViewName = AppCreatorUtil.getNViewName(nViewformID);
		 List fcDet = getFCDetailForLabelName(nViewformID, "ID");
                 // These three rows share one id. Each id is read from the previous row after its
                 // addRow, so the order of add and read must stay as it is.
                 Row intExpRow = new Row("Expressions");
                 intExpRow.set("NAME", "Expression");
                 dataObject.addRow(intExpRow);
                 Row numericExpRow = new Row("Numeric_Expressions");
                 numericExpRow.set("NUMERIC_EXPRESSION_ID", intExpRow.get("EXPRESSION_ID"));
                 dataObject.addRow(numericExpRow);
                 Row integralExpRow = new Row("Integral_Expressions");
                 integralExpRow.set("INTEGRAL_EXPRESSION_ID", numericExpRow.get("NUMERIC_EXPRESSION_ID"));
                 dataObject.addRow(integralExpRow);
                 int expressionPers = CommonUtil.getExpressionPersonality(argExpRow);
                 Row booleanExpressionRow = null;
                 switch(expressionPers){
                        case 1200 ://listExpression
						dataObject.getRow("List_DataObj_Vars", argExpRow);
                       	Row relvarRow = addToRelvars(dataObject, (String) fcDet.get(1));
						 Row relvarTableRow = addToRelvarsToTable(dataObject, relvarRow);
						// fcDet holds the column name at index 0 and the table name at index 1, as
						// built by getFCDetailForLabelName.
						addToIntegralVariables(dataObject, integralExpRow.get("INTEGRAL_EXPRESSION_ID"), relvarRow.get("RELVAR_ID"), (String) fcDet.get(0));
						Row boolExpRow = addToExpressions(dataObject);
						booleanExpressionRow = addToBooleanExp(dataObject, boolExpRow);
						Row parameterListRow = updateParameterListRow(dataObject);
						updateParameterValuesTable(dataObject, parameterListRow, seqID, intExpRow);
						Object parameterID = parameterListRow.get("PARAMETER_ID");
						Row boolListFunctions = new Row("Bool_List_Functions");
						boolListFunctions.set("BOOLEAN_EXPRESSION_ID", booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID"));
						boolListFunctions.set("LIST_EXPRESSION_ID", argExpRow.get("LIST_EXPRESSION_ID"));
						boolListFunctions.set("OPERATOR", Integer.valueOf(1308));
						boolListFunctions.set("PARAMETER_ID", parameterID);
						dataObject.addRow(boolListFunctions);

                        break;
                        case 212: //ID mutable integer
                                 dataObject.getRow("Integral_DataObj_Vars", argExpRow);
                                 relvarRow = addToRelvars(dataObject, (String) fcDet.get(1));
			         relvarTableRow = addToRelvarsToTable(dataObject, relvarRow);
                                 CommonUtil.addToRelvarsContext(dataObject, relvarTableRow, "insidecriteria");
                                 addToIntegralVariables(dataObject, integralExpRow.get("INTEGRAL_EXPRESSION_ID"), relvarRow.get("RELVAR_ID"), (String) fcDet.get(0));
                                 boolExpRow = addToExpressions(dataObject);
                                 booleanExpressionRow = addToBooleanExp(dataObject, boolExpRow);
                                 Row rightNumExpRow = new Row("Numeric_Expressions");
                                 // The argument's integral expression id is reused as the right
                                 // numeric operand. The left operand is the form's ID column from
                                 // the integral variable above.
                                 rightNumExpRow.set("NUMERIC_EXPRESSION_ID", argExpRow.get("INTEGRAL_EXPRESSION_ID"));
                                 Row boolCompExprRow = new Row("Bool_Expr_Comp_Expr");
                                 boolCompExprRow.set("BOOLEAN_EXPRESSION_ID", booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID"));
                                 boolCompExprRow.set("LEFT_EXPRESSION_ID",numericExpRow.get("NUMERIC_EXPRESSION_ID"));
                                 boolCompExprRow.set("OPERATOR", Integer.valueOf(15));
                                 boolCompExprRow.set("RIGHT_EXPRESSION_ID", rightNumExpRow.get("NUMERIC_EXPRESSION_ID"));
                                 dataObject.addRow(boolCompExprRow);

                        break;
                 }
                Row newExpRow = new Row("Expressions");
                newExpRow.set("NAME", "Expression");
                dataObject.addRow(newExpRow);
                Row dataObjRow = addToDataObjExp(dataObject, newExpRow);
                addToRelatedDataObjExprDefine(dataObject, dataObjRow, booleanExpressionRow, NViewName);
                return dataObjRow;
 }

	 /**
	  * Returns [COLUMN_NAME, TABLE_NAME] for the component with this label on the form, read
	  * through the cached persistence. If several components match, only the first row's values
	  * are used.
	  */
	 public static List getFCDetailForLabelName(Long nViewformID, String labelName) throws Exception
		{
			List returnList = new ArrayList();
				List tableList = new ArrayList();
				tableList.add("Form");
				tableList.add("Form_Component");
				Criteria fcCR = new Criteria(new Column("Form_Component", "FORM_ID"), nViewformID, 0);
				fcCR = fcCR.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), labelName, 0));
				DataObject fcDO = AppCreatorUtil.getCachedPer().get(tableList, fcCR);
			returnList.add((String) fcDO.getRow("Form_Component").get("COLUMN_NAME"));
			returnList.add((String) fcDO.getRow("Form").get("TABLE_NAME"));
			return returnList;
		}

 public static Row addToExpressions(DataObject dataObject)throws Exception{
		Row expRow = new Row("Expressions");
		expRow.set("NAME", "Expression");
		dataObject.addRow(expRow);
		return expRow;
 }

 public static Row addToBooleanExp(DataObject dataObject, Row exprRow)throws Exception{
		Row booleanExpressionRow = new Row("Boolean_Expressions");
		booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", exprRow.get("EXPRESSION_ID"));
		dataObject.addRow(booleanExpressionRow);
		return booleanExpressionRow;
	}

 public static Row addToDataObjExp(DataObject dataObject, Row exprRow)throws Exception{
		Row doExpRow = new Row("DataObj_Expressions");
		doExpRow.set("DATAOBJ_EXPRESSION_ID", exprRow.get("EXPRESSION_ID"));
		dataObject.addRow(doExpRow);
		return (doExpRow);
	}

 public static void addToRelatedDataObjExprDefine(DataObject dataObject, Row dataObjRow, Row booleanExpRow, String view_name)throws Exception{
		Row doExpDefRow = new Row("DataObj_Expr_Define");
		doExpDefRow.set("DATAOBJ_EXPRESSION_ID", dataObjRow.get("DATAOBJ_EXPRESSION_ID"));
		doExpDefRow.set("BOOLEAN_EXPRESSION_ID", booleanExpRow.get("BOOLEAN_EXPRESSION_ID"));
		dataObject.addRow(doExpDefRow);
		Row nviewExpRow = new Row("NViewObj_Expr_Define");
		nviewExpRow.set("DATAOBJ_EXPRESSION_ID", dataObjRow.get("DATAOBJ_EXPRESSION_ID"));
		nviewExpRow.set("NVIEW_NAME", view_name);
		dataObject.addRow(nviewExpRow);
	}

 public static Row addToRelvars(DataObject dataObject, String tableName)throws Exception{
		Row relvarsRow = new Row("Relvars");
		relvarsRow.set("RELVAR_NAME", tableName);
		dataObject.addRow(relvarsRow);
		return relvarsRow;
	}

 public static Row addToRelvarsToTable(DataObject dataObject, Row relvarsRow)throws Exception{
		Row relvarsToTableRow = new Row("Relvars_To_Tables");
		relvarsToTableRow.set("RELVAR_ID", relvarsRow.get("RELVAR_ID"));
		relvarsToTableRow.set("TABLE_NAME", relvarsRow.get("RELVAR_NAME"));
		dataObject.addRow(relvarsToTableRow);
		return relvarsToTableRow;
	}

 public static Row addToIntegralVariables(DataObject dataObject, Object exprID, Object relID, String attrName)throws Exception{
		Row integralVarRow = new Row("Integral_Variables");
		integralVarRow.set("INTEGRAL_EXPRESSION_ID", exprID);
		integralVarRow.set("RELVAR_ID", relID);
		integralVarRow.set("ATTRIBUTE_NAME", attrName);
		dataObject.addRow(integralVarRow);
		return integralVarRow;
	}

 /**
  * The four address types go to the email variant, which requires a string result. In mail
  * scripts, any Exception or Error is rethrown as an Exception prefixed with the type, with a
  * leading line-number line removed. Otherwise errors propagate unchanged.
  */
 private Row getMailStringExpressionRow(DataObject dataObject, Object expression, int lineNumber, String type, CreatorRequest populateRequest)throws Exception{
		if(workflow.isMailScript()){
			try{
				if(type.equals("To Address:") || type.equals("replyto Address:") || type.equals("cc Address:") || type.equals("bcc Address:")){
					return getStringExpressionRowForEmail(dataObject, expression, lineNumber, populateRequest);
				}
				return getStringExpressionRow(dataObject, expression, lineNumber, populateRequest);
			}catch(Exception e){
				String error = e.getMessage();
				error = getErrorSubString(error);
				throw new Exception("Problem with "+type+"\n"+error);
			}catch(Error e){
				String error = e.getMessage();
				error = getErrorSubString(error);
				throw new Exception("Problem with "+type+"\n"+error);
			}
		}
		if(!type.equals("To Address:") && !type.equals("replyto Address:") && !type.equals("cc Address:") && !type.equals("bcc Address:")){
			return getStringExpressionRow(dataObject, expression, lineNumber, populateRequest);
		}
		return getStringExpressionRowForEmail(dataObject, expression, lineNumber, populateRequest);
	}

 //drops the first line of the message when it only carries the line information
 private static String getErrorSubString(String error){
		if(error != null && error.contains("\n")){
			String beginLine = error.substring(0, error.indexOf("\n"));
			if(beginLine.contains("line") || beginLine.contains("Line")){
				error = error.substring(error.indexOf("\n")+1);
			}
		}
		return error;
	}

 /**
  * The Expressions row is added before evaluation. A result from any table other than
  * String_Expressions fails with a PopulateException naming its data type.
  */
 private Row getStringExpressionRowForEmail(DataObject dataObject, Object expression, int lineNumber, CreatorRequest populateRequest)throws Exception{
		Row expressionRow = updateExpressionTable();
		dataObject.addRow(expressionRow);
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expression, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
		Row stringExpRow = updateExprTable.updateExpressions(populateRequest);
		if(!stringExpRow.getTableName().equals("String_Expressions")){
			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, stringExpRow);
			throw new PopulateException(lineNumber, "Error in statement at line number "+lineNumber+"\n Email Address cannot be '"+rowDataType+"'");
		}
		return stringExpRow;
	}

}
