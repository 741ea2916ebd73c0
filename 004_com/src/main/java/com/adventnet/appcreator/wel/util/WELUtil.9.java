package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;

public class WELUtil
{
		// Compares the workflow's template variables with the function's parameters and builds the argument type list
		public static Hashtable checkArgChanged(DataObject dataObject,  Row viewFNRow, DataObject workflowObject,  DataObject functionObject,DataObject oldTempObject)
			throws DataAccessException
    {
				boolean isValid = true;
 				Hashtable returnHash = new Hashtable();
 				String argStr = "";

				SortedMap variableMap =  sortRowOnSequence(workflowObject,"Template_Variables","SEQUENCE_ID",new Criteria(new Column("Template_Variables","SEQUENCE_ID"), -1,1));
				sortRowOnSequence(oldTempObject,"Template_Variables","SEQUENCE_ID",new Criteria(new Column("Template_Variables","SEQUENCE_ID"), -1,1));
				SortedMap parameterMap = sortRowOnSequence(functionObject,"View_Fn_Seq_Config","SEQUENCE_ID",null);
				// Variables and parameters are paired by position in SEQUENCE_ID order, and both
				// maps are consumed in lockstep. Equal sizes keep firstKey from running on an
				// empty map.
				if(parameterMap.size() == variableMap.size())
				{
					HashMap typeHash = null;
					DataObject fcDO = null;
						int count = 0;
						while(variableMap.size()>0)
						{
							
							// The separator goes before every argument except the first.
							if(count > 0)
								argStr += ", ";
							
							count++;
							 Object varKey = variableMap.firstKey();
							 Row tempVarRow  =(Row)variableMap.remove(varKey);
							 Row tempDataRow = workflowObject.getRow("Template_Data",tempVarRow);
							 String varStr = (String) tempDataRow.get("VARIABLE_NAME");
							 String datatype = (String)tempDataRow.get("VARIABLE_TYPE");
							 String olddatatype = "";
							 // A LIST variable is compared by the list type derived from its
							 // element type, not by the word LIST.
							 if(datatype.equalsIgnoreCase("LIST"))
							 {
									Row listVarRow = workflowObject.getRow("List_Variables",tempVarRow);
									datatype = getListTypeFromElement((String)listVarRow.get("ELEMENT_TYPE"));
							 }
							 Object parameterValueKey = parameterMap.firstKey();
							 Row parameterValuesRow  =(Row)parameterMap.remove(parameterValueKey);
							 Criteria cr = new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"),parameterValuesRow.get("FUNCTION_ID"),0);
							 cr = cr.and(new Criteria(new Column("Fn_Seq_Component_Config","SEQUENCE_ID"),parameterValuesRow.get("SEQUENCE_ID"),0));
							 Row compRow = functionObject.getRow("Fn_Seq_Component_Config",cr);
								if( (compRow.get("FORM_COMPONENT_ID") != null ))
								{
									Row fcRow = new Row("Form_Component");
									fcRow.set("FORM_COMPONENT_ID",compRow.get("FORM_COMPONENT_ID"));
									// Form details are loaded only for the first parameter that
									// has a form component. Later components are looked up in that
									// same DataObject. A component outside it gives a null fcRow,
									// adds no argument text and leaves olddatatype empty, so the
									// type check fails.
									if(fcDO == null)
									{
										fcDO = getformDetailsFromComponentID((Long)compRow.get("FORM_COMPONENT_ID"));
										fcRow = fcDO.getRow("Form_Component", fcRow);
										Row formRow = fcDO.getRow("Form",fcRow);
										typeHash = AppScriptUtil.getFormComponentTypesAsHash(fcDO,formRow,true,new ArrayList());
									}
									else
									{
										
										fcRow = fcDO.getRow("Form_Component", fcRow);
									}
									if(fcRow != null)
									{
												
												// typeHash is keyed by the component's LABEL_NAME.
												String nOldType    = (String) typeHash.get(fcRow.get("LABEL_NAME"));
												olddatatype     = DataModelConstants.getPopulationDataType(nOldType); 
												String disType = "";
												// An nview variable is shown with the workflow
												// variable's own type. All others are shown with the
												// form component's type.
												if(datatype.equals(OperatorConstants.nviewVarDatatype))
												{
														disType = CommonUtil.getVariableDatatypeInReverse(true,workflowObject,tempDataRow);
												}
												else
												{
												 		disType = CommonUtil.getVariableDatatypeInReverse(true,olddatatype);
												}
												argStr += disType;
									}
								}
								
								// A variable and a parameter match when their types are equal,
								// when one is exactly LIST and the other contains LIST, or when
								// one is the nview variable type and the other is BIGINT. For
								// example, "LIST" against "STRING_LIST" passes. Any other mismatch
								// marks the call invalid.
								if(!datatype.equals(olddatatype)  && !(datatype.equals("LIST") && olddatatype.indexOf("LIST")!= -1) && !(datatype.indexOf("LIST")!= -1 && olddatatype.equals("LIST")) && !(datatype.equals(OperatorConstants.nviewVarDatatype) && olddatatype.equals("BIGINT")) &&  !(datatype.equals("BIGINT") && olddatatype.equals(OperatorConstants.nviewVarDatatype)))
								{
									isValid = false;
								}
						}
				}
				else
				{
					// A count mismatch is always invalid. The argument string is still built from
					// the function's parameters, one entry each, so the expected signature can be
					// shown.
					isValid = false;
					while(parameterMap.size()>0)
					{
						// The separator goes before every entry except when nothing has been
						// written yet, so a leading parameter that adds no text causes no leading
						// comma.
						if(!argStr.equals(""))
						argStr += ", ";
						String olddatatype = "";
						Object parameterValueKey = parameterMap.firstKey();
						Row parameterValuesRow  =(Row)parameterMap.remove(parameterValueKey);
						String datatype = "";
							
						Row tempVarRow = null ; 
						Row tempDataRow = null;
						// Extra parameters beyond the variable count get no paired variable, and
						// extra variables are never read.
						if (variableMap.size() > 0)
						{
							Object varKey = variableMap.firstKey();
							tempVarRow  =(Row)variableMap.remove(varKey);
							tempDataRow = workflowObject.getRow("Template_Data",tempVarRow);
							datatype = (String)tempDataRow.get("VARIABLE_TYPE");
						}
							Criteria cr = new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"),parameterValuesRow.get("FUNCTION_ID"),0);
							cr = cr.and(new Criteria(new Column("Fn_Seq_Component_Config","SEQUENCE_ID"),parameterValuesRow.get("SEQUENCE_ID"),0));
							Row compRow = functionObject.getRow("Fn_Seq_Component_Config",cr);
							if( (compRow.get("FORM_COMPONENT_ID") != null ))
							{
								int decimalPlace = 0;
								List fcTableList = new ArrayList();
								fcTableList.add("Form_Component");
								fcTableList.add("Form_Number_Field");
								List fcOptTableList = new ArrayList();
								fcOptTableList.add("Form_Number_Field");
								Criteria formCR = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),compRow.get("FORM_COMPONENT_ID"),0);
								// Form_Number_Field is optional, so components without a number
								// field still load. decimalPlace then stays 0.
								DataObject fcDO= AppCreatorUtil.getCachedPer().get(fcTableList,fcOptTableList,formCR);
								Row fcRow = fcDO.getRow("Form_Component");
								Row fcNumRow = fcDO.getRow("Form_Number_Field");
								if(fcNumRow!= null)
								{
									decimalPlace =  (Integer)fcNumRow.get("DECIMAL_LENGTH");
								}
								
								if(fcRow != null)
								{
										// The nview variable display is used only when a variable
										// was paired with this parameter. Otherwise the type comes
										// from the form component.
										if(datatype.equals(OperatorConstants.nviewVarDatatype) && tempDataRow != null)
										{
											argStr += CommonUtil.getVariableDatatypeInReverse(true,workflowObject,tempDataRow);	
										}
										else
										{
												olddatatype   = CommonUtil.getPrimitiveDatatype(DataModelConstants.getGenericType((Integer) fcRow.get("COMPONENT_TYPE"),decimalPlace)) ;
												argStr += CommonUtil.getVariableDatatypeInReverse(true,olddatatype);	
										}
								}
							}
					}
					
				}
				// Callers read "isvalid" as a Boolean and "arguments" as a comma-separated display
				// string.
				returnHash.put("isvalid",isValid);
				returnHash.put("arguments",argStr);
				return returnHash;
    }
	
	 /**
	  * Only VIEW, in any case, maps to 1. Everything else gives -1, and null throws
	  * NullPointerException.
	  */
	 public static int getEmailAttachmentType(String attachmentType) {

		if (attachmentType.equalsIgnoreCase("VIEW")) {
			return 1;
		}
		return -1;
	}
	
	/**
	 * Codes 1 to 5 are the inverse of getViewAttachmentType. Unmatched types give -1, and a null
	 * type throws NullPointerException.
	 */
	public static int getViewAttachmentInt(String viewType) {
		if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_XLS)) {
			return 1;
		} else if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_CSV)) {
			return 2;
		} else if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_TSV)) {
			return 3;
		} else if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_JSON)) {
			return 4;
		} else if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_PDF)) {
			return 5;
		}
		
		return -1;
	}

	/**
	 * Code 6 maps to INLINE, which getViewAttachmentInt never returns. Unknown codes give an empty
	 * string, and a null Integer throws NullPointerException.
	 */
	public static String getViewAttachmentType(Integer viewType) {
		if (viewType.intValue() == 1) {
			return DataModelConstants.VIEW_ATTACHMENT_XLS;
		} else if (viewType.intValue() == 2) {
			return DataModelConstants.VIEW_ATTACHMENT_CSV;
		} else if (viewType.intValue() == 3) {
			return DataModelConstants.VIEW_ATTACHMENT_TSV;
		} else if (viewType.intValue() == 4) {
			return DataModelConstants.VIEW_ATTACHMENT_JSON;
		} else if (viewType.intValue() == 5) {
			return DataModelConstants.VIEW_ATTACHMENT_PDF;
		} else if (viewType.intValue() == 6) {
			return "INLINE";
		}
		return "";
	}
	
	/**
	 * Returns the part of dataObject reachable from the expression row through the given table and
	 * the parameter tables.
	 */
	public static DataObject getParamObjectForFunctionExpression(DataObject dataObject,String tableName, Row funcExpRow) throws DataAccessException
			{
					List parameterTables = new ArrayList();
		    	parameterTables.add(tableName);
					parameterTables.add("Parameter_List");
					parameterTables.add("Parameter_List_Values");
				DataObject parameterObject = dataObject.getDataObject(parameterTables,funcExpRow);
				return parameterObject;
			}
			
			/**
			 * Only the first expression table found in the else-if chain is handled. The matched
			 * row is repointed to newWorkflowID whether or not doValidation is set.
			 */
			public static List<Hashtable> validateWorkflowForWorkFlowExpression(Long currentAppID, DataObject dataObject,DataObject workflowObject,Long orgOldWorkflowID,Long newWorkflowID,Long callingworkflowID,Long expressionID,boolean doValidation) throws DataAccessException,PopulateException, Exception
			{
					// This stays an empty DataObject unless validation runs.
					DataObject parameterObject = DataAccess.constructDataObject();
					List returnList = new ArrayList();
					if(dataObject.containsTable("Bool_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Bool_WorkFlow_Expr", "BOOLEAN_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Bool_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Bool_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									// Parameters are read before the row is repointed, so
									// validation sees the expression as it links to the old
									// workflow.
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Bool_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									// A failed validation is reported only when the calling
									// workflow is neither the old nor the new workflow.
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					}
					else if(dataObject.containsTable("Dec_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Dec_WorkFlow_Expr", "DECIMAL_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Dec_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Dec_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Dec_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					}
					else if(dataObject.containsTable("Int_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Int_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Int_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					}
					else if(dataObject.containsTable("List_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("List_WorkFlow_Expr", "LIST_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("List_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"List_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					
					}
					else if(dataObject.containsTable("Map_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Map_WorkFlow_Expr", "MAP_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Map_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Map_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Map_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					
					}
					else if(dataObject.containsTable("Str_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Str_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Str_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					}
					else if(dataObject.containsTable("Time_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Time_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Time_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					
					}
					return returnList;		
			}
}
