package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Turns stored expression ids back into script text: each method reads the personality code for an
 * id, loads the matching row and builds the string, recursing for nested expressions.
 */
public class AppScriptRuleEvaluator {
	// process an expression of type Map

	public static String getMapExpression(Long mapExpID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, String thisForm) throws Exception {
		
		int selectedExpression = wfStruct.getMapPersonality(mapExpID); 
		
		switch(selectedExpression) {
	
			//case for Cond_Expr
			case 1416 :
				Row mapCondExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Cond_Expr");
				Long boolExpID = (Long) mapCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
				Long trueExpID = (Long) mapCondExprRow.get("TRUE_EXPRESSION_ID");
				Long falseExpID = (Long) mapCondExprRow.get("FALSE_EXPRESSION_ID");
				String boolExpString = evaluateRule( boolExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
				String trueExpString = getMapExpression( trueExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
				String falseExpString = getMapExpression( falseExpID, wfStruct, isVerbose, symbolNameHash, thisForm);
				String boolExpStr = boolExpString.trim();
					// At most one parenthesis is dropped from each end, and each end is checked
					// separately, so the regex below sees the bare comparison.
					if(boolExpStr.startsWith("(")) {
						boolExpStr = boolExpStr.substring(1, boolExpStr.length());
					}
					if(boolExpStr.endsWith(")")) {
						boolExpStr = boolExpStr.substring(0, boolExpStr.length() - 1);
					}
				// Splits off a trailing "== null" or "!= null". For "(name == null)" the
				// parentheses are stripped first, leaving ["name"]. With no match the array holds
				// the whole condition, so length 1 covers both cases.
				String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
				String trueExpStr = trueExpString.trim();
				String falseExpStr = falseExpString.trim();
				if(tempExp.length == 1 ) {
					// When the null-tested operand equals one branch, the result collapses to
					// ifnull with that operand first. For "name == null" with false branch "name",
					// this gives ifnull(name, trueBranch).
					if(tempExp[0].equals(falseExpStr)) {
						// reversed output, if outputs are whole of the left expression or just a part of it
						return "ifnull("+falseExpString+","+trueExpString+")";
					} else if (tempExp[0].equals(trueExpStr)) {
						return "ifnull("+trueExpString+","+falseExpString+")";
					}
				}
				// The fallback keeps the untrimmed condition text, including its parentheses.
				return "if("+boolExpString+","+trueExpString+","+falseExpString+")";
				
			//case for Map_WorkFlow_Expr
			case 364 :
				Row mapFuncRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_WorkFlow_Expr");
				Long workflowID = (Long) mapFuncRow.get("WORKFLOW_TEMPLATE_ID");
				Long parameterID = (Long) mapFuncRow.get("PARAMETER_ID");
				String workflowString = TaskManagerImpl.generateWorkflowExpression(wfStruct, workflowID, parameterID, isVerbose, symbolNameHash, thisForm);
				return workflowString;

//case for Map_Task_To_Map		
			case 279 :
				Row mapTaskRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Task_To_Map");
				Long taskTemplateID = (Long) mapTaskRow.get("TASK_TEMPLATE_ID");
				// Variables declared in earlier cases share the switch block's scope, so they are
				// only reassigned here. Moving or removing a case means redeclaring them.
				workflowString  = TaskManagerImpl.generateWorkflowTask(wfStruct, taskTemplateID, isVerbose, symbolNameHash, thisForm);
				return workflowString;

//case for Map_List_Functions		
			case 1215 :
				Row mapListFunctionRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_List_Functions");
				int operator = (Integer) mapListFunctionRow.get("OPERATOR");
				Long listExpID = (Long) mapListFunctionRow.get("LIST_EXPRESSION_ID");
				parameterID = (Long) mapListFunctionRow.get("PARAMETER_ID");
				List parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
				String listExpressionStr = getListExpression( listExpID, wfStruct, isVerbose, symbolNameHash, thisForm );
				return WorkEngineUtil.getListBasedFunctions( listExpressionStr, operator, parameterList);

//case for Client, Portal functions
			case 1418 :
				Row mapMapExprRow= wfStruct.getSpecificMapExpression(mapExpID, "Portal_Client_Functions");
				operator = (Integer) mapMapExprRow.get("URL_OPERATOR");
				parameterID = (Long) mapMapExprRow.get("PARAMETER_ID");
				parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
				return WorkEngineUtil.getPortalFunctionString( operator, parameterList);

//case for Map_Url_Functions
			case 270 :
				mapMapExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Url_Functions");
				// URL_OPERATOR is read as a Long here but as an Integer for portal functions. Each
				// cast must match the column's type, or a ClassCastException is thrown.
				operator = ((Long) mapMapExprRow.get("URL_OPERATOR")).intValue();
				parameterID = (Long) mapMapExprRow.get("PARAMETER_ID");
				parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
				return WorkEngineUtil.getMapUrlFunctionString( operator, parameterList);
				
//case for Exp_To_Map
			case 272  :
				mapMapExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Expr_To_Map");
				Long expressionID = (Long) mapMapExprRow.get("EXPRESSION_ID");
				String leftExpVal = "";
				Row stringExpRow = wfStruct.getStringExpression(expressionID);
				// Tries string, then boolean, then numeric, then date for the same id. The first
				// row found decides the type, and an id matching none of them yields "".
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
							// Each boolean evaluation gets a fresh Hashtable, so no state carries
							// over between calls.
							leftExpVal = evaluateBooleanExpression(wfStruct.getBooleanExpressions(expressionID), wfStruct, isVerbose, symbolNameHash, new Hashtable(), thisForm);
						}
				} else{
				leftExpVal = getStringExpression(expressionID, wfStruct, isVerbose, symbolNameHash, thisForm);
				}
				
				return WorkEngineUtil.getMapExpressionString( leftExpVal, 273, null);
				
//case for Map_External_Function
			case 293 :
				mapMapExprRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_External_Function");
				operator = ((Long) mapMapExprRow.get("OPERATOR")).intValue();
				parameterID = (Long) mapMapExprRow.get("PARAMETER_ID");
				// Stays null when no PARAMETER_ID is stored, and that null is passed on as is.
				parameterList = null;
				if(parameterID != null) {
						parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);		
				}				
				return WorkEngineUtil.getMapExternalFunctionString( operator, parameterList);

			// template variable, or an app system constant when the template id is 0
			case 245  :	
				Row stv = wfStruct.getSpecificMapExpression(mapExpID, "Map_Template_Vars");
				Long templateID = (Long) stv.get("TEMPLATE_ID"); 
                String variableName = (String) stv.get("VARIABLE_NAME");
				// Unboxing throws a NullPointerException if TEMPLATE_ID is null.
				if(templateID == 0L ){
						return AppScriptUtil.getAppSysConstFromWE(variableName);
				}else {
					String prefix = "";
					// The variable prefix is added only when no workflow name comes back, so a
					// result carries either the prefix or the workflow name, never both.
					if (getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID).equals("")){
						prefix = wfStruct.getVariablePrefix(variableName);
					}
					return prefix+getWorkflowNameIfDifferent(wfStruct.getWorkflowID(), templateID)+variableName ;
				}
			
//case to get the corresponding Map Constructor
			case 243 :
				Row mapRow = wfStruct.getSpecificMapExpression(mapExpID, "Map_Constructors");
				Long mapExpresssionID = (Long) mapRow.get("MAP_EXPRESSION_ID");
				Long constType = (Long) mapRow.get("TYPE");
				parameterID = (Long) mapRow.get("PARAMETER_ID");
				String parameterString = "";
				parameterList = null;
				// Type 3 builds a key/value map. next() is called without hasNext(), so at least
				// one key/value row must exist. Each parameter list needs two entries, key then
				// value. Two rows give "k1 : v1, k2 : v2".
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
					// Other constructor types take an optional parameter list. With no
					// PARAMETER_ID, the overload without parameters is used.
					if(parameterID != null){
					parameterList = TaskManagerImpl.getParameterList(parameterID, wfStruct, isVerbose, symbolNameHash, thisForm);
						return WorkEngineUtil.getMapConstrctorString( constType.intValue(), parameterList);
					} else {
						return WorkEngineUtil.getMapConstrctorString( constType.intValue());
					}
				}
		}	
		// Returned for any personality code not handled above.
		return "Not Valid Maps";
	}
		
	
//case to get the corresponding Xml Expression
	public static String getXmlExpression(Long xmlExpID, WorkFlowStructureImpl wfStruct, boolean isVerbose, HashMap symbolNameHash, String thisForm) throws Exception {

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
	 * Builds the script text for a data object expression. It returns "" for an unknown
	 * personality.
	 */
	public static String getDataObjExpression(Long doExpID, WorkFlowStructureImpl wfStruct) throws Exception {

		int selectedExpression = wfStruct.getDataObjectPersonality(doExpID);
		switch(selectedExpression) {

			case 291 :
				Row doExprVarRow = wfStruct.getSpecificDOExpression(doExpID, "DataObj_Expr_Var");
				return (String) doExprVarRow.get("VARIABLE_NAME");
				
			case 292 :	
				Row doExprDefRow = wfStruct.getSpecificDOExpression(doExpID, "DataObj_Expr_Define");
				Row nviewobjExprDef = wfStruct.getSpecificDOExpressionDefine(doExprDefRow, "NViewObj_Expr_Define");
				
				// A bare row carrying only the boolean expression id is enough for formCriteria to
				// build the criteria. The result looks like "FormName [criteria]".
				Row boolExprRow = new Row("Boolean_Expressions");
				boolExprRow.set("BOOLEAN_EXPRESSION_ID", doExprDefRow.get("BOOLEAN_EXPRESSION_ID"));
				String nViewName  = (String) nviewobjExprDef.get("NVIEW_NAME");
                String formName = AppCreatorUtil.getFormNameForNView(nViewName, new Hashtable());
				return formName+" ["+AppScriptCriteriaUtil.formCriteria(boolExprRow, wfStruct, false, new HashMap(), CommonUtil.getDominantTable(nViewName), new Hashtable(), nViewName, new SymbolAliasImpl(0))+"]";
				
			case 293 :
				Row doNViewDataObjVarRow = wfStruct.getSpecificDOExpression(doExpID, "NView_DataObj_Vars");
				String variableName = (String) doNViewDataObjVarRow.get("VARIABLE_NAME");
				String tableName = (String)doNViewDataObjVarRow.get("TABLE_NAME");
				Long pathID = (Long)doNViewDataObjVarRow.get("PATH_ID");
				DataObject pathObject = wfStruct.getSpecificPathObject(pathID);
				// The variable "this" is written as "input" in the generated text.
				if(variableName.equals("this")) {
					return "input."+wfStruct.getSymbolAlias().getSymbolNameFromNView(tableName,pathObject);
				}else {
					return variableName+"."+wfStruct.getSymbolAlias().getSymbolNameFromNView(tableName,pathObject);
				}	
			case 294 :
				Row dataObjDOVarRow = wfStruct.getSpecificDOExpression(doExpID, "DataObj_DO_Vars");
				Long dataObjExprID = (Long) dataObjDOVarRow.get("DATAOBJ_EXPRESSION_ID");
				// Recurses through the inner data object expression, so chained paths come out as
				// a.b.c.
				String dataObjExprString = getDataObjExpression(dataObjExprID, wfStruct);
				tableName = (String) dataObjDOVarRow.get("TABLE_NAME");
				pathID = (Long) dataObjDOVarRow.get("PATH_ID");
				// Unboxing throws a NullPointerException if OPERATOR is null.
				int operator = (Integer) dataObjDOVarRow.get("OPERATOR");

				pathObject = wfStruct.getSpecificPathObject(pathID);
				// operator 2 selects all rows along the path
				return dataObjExprString +"."+ wfStruct.getSymbolAlias().getSymbolNameFromNView(tableName,pathObject)+( operator==2 ? ".getAll()" : "");

		}
		return "";

	}

	 

	
}
