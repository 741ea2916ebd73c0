package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.populate.deluge.PopulateDelugeTaskTemplates;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;

public class WELUtil
{
	
    /**
     * Checks that a task's parameter values match the called workflow's template variables in
     * count, order and type. The returned table always holds "isvalid". When the check fails, it
     * also marks the workflow in Workflow_Client_Status and adds "definition", "callingworkflowid"
     * and a name or reference for the caller. When paramObj is null, the parameters are read from
     * dataObject through workflowTaskRow.
     */
    public static Hashtable validateAndMarkWorkflowDirty(Long currentAppID,DataObject dataObject,Row workflowTaskRow,DataObject workflowObject,DataObject paramObj,Long objectID)throws DataAccessException , PopulateException, Exception
	{
		List parameterTables=new ArrayList();
		DataObject parameterObject=DataAccess.constructDataObject();
		if(paramObj == null)
		{
			parameterTables.add("Workflow_Task");
			parameterTables.add("Parameter_List");
			parameterTables.add("Parameter_List_Values");
			parameterObject=dataObject.getDataObject(parameterTables , workflowTaskRow );
		}
		else
		{
			parameterObject = paramObj;
		}
		workflowObject.getRow("Workflow_Templates");
		
		boolean isValid=true;
		Hashtable returnHash=new Hashtable();
		if(parameterObject.size("Parameter_List_Values")==workflowObject.size("Template_Variables"))
		{
    		SortedMap variableMap=sortRowOnSequence(workflowObject,"Template_Variables","SEQUENCE_ID",new Criteria(new Column("Template_Variables","SEQUENCE_ID"),-1,1));
			SortedMap parameterMap=sortRowOnSequence(parameterObject,"Parameter_List_Values","SEQUENCE_ID",null);
			// This second check matters because the criteria above filters variable rows, so the
			// counts can differ even after the size test on the whole tables passed.
			if(variableMap.size()==parameterMap.size())
			{
    			// Pairs the i-th variable with the i-th parameter by ascending SEQUENCE_ID. Both
    			// maps are emptied as they are read, so they cannot be reused afterwards.
    			while(variableMap.size()>0)
    			{
    				Object varKey=variableMap.firstKey();//Sorted Map so firstKey is the first row based on sequence
    				Row tempVarRow=(Row)variableMap.remove(varKey);
					Row tempDataRow = workflowObject.getRow("Template_Data", tempVarRow);

					Object parameterValueKey=parameterMap.firstKey();
    				Row parameterValuesRow=(Row)parameterMap.remove(parameterValueKey);
    				int expPers=getExpressionPersonality(dataObject,(Long)parameterValuesRow.get("EXPRESSION_ID"));
    				String datatype=(String)tempDataRow.get("VARIABLE_TYPE");
    				// Each datatype accepts exactly one expression personality, and datatypes not
    				// listed here are accepted without a check. Once isValid turns false it stays
    				// false, and the loop still runs through all pairs.
    				if(datatype.equals("BIGINT") || datatype.equals("INTEGER"))
    				{
    					if(expPers != 212)
						{
							isValid = false;
						}
    				}
    				else if(datatype.equals("DECIMAL"))
    				{
    					if(expPers != 213)
						{
							isValid = false;
						}
    				}
    				else if(datatype.equals("BOOLEAN"))
    				{
    					if(expPers != 32)
						{
							isValid = false;
						}
    				}
    				else if (datatype.equals("TIMESTAMP"))
    				{
						if(expPers != 351)
						{
							isValid = false;
						}
					}
    				else if(datatype.equals("STRING"))
    				{
    					if(expPers != 33)
						{
							isValid = false;
						}						
					}
					else if(datatype.equals("NVIEW"))
					{
						if(expPers != 290)
						{
							isValid = false;
						}
						else
						{
							// An NVIEW argument passes only when the datatype from the template
							// equals the datatype of the passed DataObj expression.
							String NViewDT = CommonUtil.getVariableDatatypeInReverse(false, workflowObject, tempDataRow );
							Row DORow = new Row("DataObj_Expressions");
							DORow.set("DATAOBJ_EXPRESSION_ID",(Long)parameterValuesRow.get("EXPRESSION_ID"));
							String oldNViewDT = PopulateDelugeTaskTemplates.getDataTypeforDOExpression(dataObject,DORow);

							if(!NViewDT.equals(oldNViewDT))
							{
								isValid = false;
							}
						}
					}
    				else if(datatype.equals("LIST"))
    				{
    					if(expPers != 1200)
    					{
							isValid = false;
						}
    					else
    					{
							Criteria expCr = new Criteria(new Column( "List_Expressions","LIST_EXPRESSION_ID"), (Long)parameterValuesRow.get("EXPRESSION_ID"), 0 );
    						Row listExpRow=dataObject.getRow("List_Expressions",expCr );
    						Row listVarRow=dataObject.getRow("List_Variables", tempVarRow);
    						String expElementType= (String)listExpRow.get("ELEMENT_TYPE");
    						String varElementType= (String)listVarRow.get("ELEMENT_TYPE");
    						// A VOID list variable accepts any element type, and otherwise the
    						// element types must match. The one widening allowed is a DECIMAL
    						// variable taking BIGINT elements, so a DECIMAL variable with a BIGINT
    						// expression passes while a BIGINT variable with a DECIMAL expression
    						// fails.
    						if(!varElementType.equals("VOID") && !varElementType.equals(expElementType) && !(varElementType.equals("DECIMAL") && expElementType.equals("BIGINT")) )
    						{
								isValid = false;
							}
    					}
    				}
    			}
			}
		}
		else
		{
			isValid = false;
		}
		
		returnHash.put("isvalid", (boolean)isValid);
		
		if(isValid == false)
		{
			// With a task row, objectID is replaced by the task template's WORKFLOW_TEMPLATE_ID.
			// The status row is inserted only if none exists for that workflow, so repeated
			// failures do not add duplicates.
			if( workflowTaskRow != null )
			{
				Criteria cr2=new Criteria(new Column("Task_Templates","TASK_TEMPLATE_ID"), workflowTaskRow.get("TASK_TEMPLATE_ID") , 0);
				DataObject taskTemplateObject = AppCreatorUtil.getCachedPer().get("Task_Templates", cr2);
				Row workflowStatusRow = new Row("Workflow_Client_Status");
				workflowStatusRow.set("WORKFLOW_ID", taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"));
				if( AppCreatorUtil.getCachedPer().get("Workflow_Client_Status", workflowStatusRow).isEmpty() )
				{
					DataObject workflowStatusObject = DataAccess.constructDataObject();
					workflowStatusObject.addRow(workflowStatusRow);
					AppCreatorUtil.getPersistence().update(workflowStatusObject);
				}

				objectID = (Long)taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID");				
			}
			
			// Name lookups are tried in order: workflow, HTML page, action, then schedule. The
			// first non-null result wins.
			String workflowName = CommonUtil.getAppWorkflowName(currentAppID,objectID);
			if( workflowName == null )
			{
				workflowName = AppScriptUtil.getHtmlPageNameForWorkflow(currentAppID , objectID,true);
			}
			if( workflowName == null )
			{
				workflowName = AppScriptUtil.getActionNameForWorkflow(currentAppID, objectID,true);
			}
			if( workflowName == null )
			{
				workflowName = AppScriptUtil.getScheduleNameForWorkFlow(currentAppID,objectID);
			}
			// The map is rebuilt because the validation loop emptied the first one.
			SortedMap parameterMap=sortRowOnSequence(parameterObject,"Parameter_List_Values","SEQUENCE_ID",null);
			// Builds a signature from the passed argument types. For example, two arguments of
			// types A and B give "(A ,B)", and no arguments give "()".
			StringBuffer gvnArgSyntax = new StringBuffer("(");
			while(parameterMap.size() > 0)
				{
					Object parameterValueKey=parameterMap.firstKey();
					Row parameterValuesRow=(Row)parameterMap.remove(parameterValueKey);
					int expPers=getExpressionPersonality(dataObject,(Long)parameterValuesRow.get("EXPRESSION_ID"));
					String temp = CommonUtil.getVariableDatatypeInReverse(expPers);
					if((temp.toUpperCase()).contains("LIST"))
					{
						temp = CommonUtil.getListTypeInReverse(dataObject, (Long)parameterValuesRow.get("EXPRESSION_ID"));
					}
					else if(temp.equals("nview"))
					{
						Row dataobjExpRow=new Row("DataObj_Expressions");
						dataobjExpRow.set("DATAOBJ_EXPRESSION_ID",(Long)parameterValuesRow.get("EXPRESSION_ID"));
						temp = PopulateDelugeTaskTemplates.getDataTypeforDOExpression(dataObject,dataobjExpRow);
					}
					gvnArgSyntax.append(temp);
					// The separator is only added between items, never after the last one.
					if(parameterMap.size() > 0)
					{
						gvnArgSyntax.append(" ,");
					}
				}
				gvnArgSyntax.append(")");
				returnHash.put("definition",gvnArgSyntax.toString());
				
				// With no workflow name, objectID is first tried as a view's PAGE_COMPONENT_ID and
				// then as a FORM_COMPONENT_ID. The reference is prefixed with the app link name
				// when it belongs to another application.
				if( workflowName == null)
				{
					Criteria viewCr=new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), objectID, 0);
					List viewList = new ArrayList();
					viewList.add("Page_Component");
					DataObject viewDO=AppCreatorUtil.getPersistence().get(viewList,viewCr);
					if(!viewDO.isEmpty())
					{
						Row viewRow = viewDO.getRow("Page_Component");
						Row appRow = AppScriptUtil.getAppRowForPageCompId(objectID);
						if(appRow != null)
						{
							String appLinkName = (String)appRow.get("LINK_NAME");
							Long appID = (Long)appRow.get("APPLICATION_ID");
							String referName = (String)viewRow.get("COMPONENT_NAME") + "(view)-->"+" Criteria / Custom Filter";
							returnHash.put("viewname",(String)viewRow.get("COMPONENT_NAME"));
							if(!appID.equals(currentAppID))//Same app check
							{
								referName = appLinkName + "(application)--> " + referName;
							}
							
						returnHash.put("refername",referName);
						}
					}
					else
					{
						List tableList = new ArrayList();
						tableList.add("Page_Component");
						tableList.add("Form");
						tableList.add("Form_Component");
						Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), objectID, 0);
						DataObject fcDO = AppCreatorUtil.getCachedPer().get(tableList, cr);
						if(!fcDO.isEmpty())
						{
							String formName = (String)fcDO.getRow("Page_Component").get("COMPONENT_NAME");
							String fieldName = (String)fcDO.getRow("Form_Component").get("LABEL_NAME");
							Row webAppRow = AppScriptUtil.getAppRowForPageCompId((Long)fcDO.getRow("Page_Component").get("PAGE_COMPONENT_ID"));
							if(webAppRow != null)
							{
								String appLinkName = (String)webAppRow.get("LINK_NAME");
								Long appID = (Long)webAppRow.get("APPLICATION_ID");
								returnHash.put("fieldname",fieldName);
								String referName = formName + "(form)-->"+fieldName+"(field)--> Criteria";
								if(!appID.equals(currentAppID))//Same app check
								{
									referName = appLinkName + "(application)--> " + referName;
								}
								returnHash.put("refername",referName);
							}
						}
					}
				}
				else
				{
					returnHash.put("callingworkflow",workflowName);
				}
				// Set for every invalid result, whichever naming branch ran.
				returnHash.put("callingworkflowid",objectID);
			}
			
		return returnHash;
	}
	
	/**
	 * Throws WELParserException when the expression type does not fit the column type. Scalar type
	 * names are compared case-insensitively. List types are found by lowercase substrings, tested
	 * in the order string, long, float, date, bool. A float column also accepts BIGINT, and a
	 * float list accepts BIGINTLIST. Column types that match no branch pass without a check.
	 */
	public static void checkColumnDataTypeWithDelugeExpression(String dataType, String rowDataType,int lineNumber,String columnName)throws WELParserException
	{
		if(dataType.equalsIgnoreCase("string"))
		{
			if(!rowDataType.equalsIgnoreCase("STRING"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected String Expression, Found "+rowDataType+" Expression for '"+columnName+"'")	;
			}
		}
		else if(dataType.equalsIgnoreCase("long"))
		{
			if(!rowDataType.equalsIgnoreCase("BIGINT"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected Numeric Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
			}
		}
		else if(dataType.equalsIgnoreCase("float"))
		{
			if(!rowDataType.equalsIgnoreCase("DECIMAL") && !rowDataType.equalsIgnoreCase("BIGINT"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected Numeric Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
			}
		}
		else if(dataType.equalsIgnoreCase("bool"))
		{
			if(!rowDataType.equalsIgnoreCase("BOOLEAN"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected Boolean Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
			}
		}
		else if(dataType.equalsIgnoreCase("date"))
		{
			if(!rowDataType.equalsIgnoreCase("TIMESTAMP"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected Date Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
			}
		}
		else if(dataType.indexOf("list") != -1)
		{
			if(dataType.indexOf("string") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("STRINGLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List String Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
			else if(dataType.indexOf("long") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("BIGINTLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List Numeric Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
			else if(dataType.indexOf("float") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("BIGINTLIST") && !rowDataType.equalsIgnoreCase("DECIMALLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List Numeric Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
			else if(dataType.indexOf("date") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("TIMESTAMPLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List Timestamp Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
			else if(dataType.indexOf("bool") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("BOOLLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List Boolean Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
		}
	}
	/**
	 * Returns true only when the workflow is linked to a WebApplication with APP_TYPE 6 whose id
	 * differs from appID. It returns false when no such row exists. When several rows match, only
	 * the first is compared.
	 */
	public static Boolean isDevelopmentApp( Long workFlowTemplateID,Long appID ) throws DataAccessException
	{ 
			SelectQuery sql = new SelectQueryImpl( new Table( "Workflow_Templates")); 
			sql.addSelectColumn( new Column( null , "*") );
			Join j1 = new Join("Workflow_Templates","Application_Workflows",new String[] { "WORKFLOW_TEMPLATE_ID" } , new String[] { "WORKFLOW_ID" } , 2 );
			sql.addJoin( j1 );
			Join j2 = new Join("Application_Workflows","WebApplication",new String[] { "APPLICATION_ID" } , new String[] { "APPLICATION_ID" } , 2 );
			sql.addJoin( j2 );
			Criteria cr = new Criteria( new Column( "Workflow_Templates" , "WORKFLOW_TEMPLATE_ID" ),workFlowTemplateID,0 );
			cr = cr.and( new Criteria(new Column("WebApplication", "APP_TYPE"),6,0) );
			sql.setCriteria(cr);
			DataObject dobj = AppCreatorUtil.getCachedPer().get(sql);
			if(!dobj.isEmpty())
			{
				Long devAppID = (Long)dobj.getRow("WebApplication").get("APPLICATION_ID");
				if(!devAppID.equals(appID))
				{
					return true;
				}	
			}
			return false;
	}
	/**
	 * When adding, a Workflow_Info row with an empty description is inserted and oldWorkflowID is
	 * ignored. Otherwise the existing row's WORKFLOW_ID is rewritten from oldWorkflowID to
	 * workflowID.
	 */
	public static void addorUpdateWorkflowInfo(Long oldWorkflowID,Long workflowID,boolean isAddWorkflow) throws DataAccessException
	{
		Persistence Pers=AppCreatorUtil.getPersistence();
		if(isAddWorkflow)
		{
			DataObject dobj = DataAccess.constructDataObject();
			Row row = new Row("Workflow_Info");
			row.set("WORKFLOW_ID",workflowID);
			row.set("DESCRIPTION","");
			dobj.addRow(row);
			Pers.update(dobj);
		}
		else
		{
			UpdateQuery query = new UpdateQueryImpl( "Workflow_Info" );
			Criteria cri = new Criteria( new Column("Workflow_Info", "WORKFLOW_ID"), oldWorkflowID , 0);
			query.setCriteria(cri);
			query.setUpdateColumn("WORKFLOW_ID", workflowID );
			Pers.update(query);
		}
	}
	/**
	 * Adds an Arguments row and its Arguments_List entry to dataObject. The rows are persisted
	 * here only when the caller passed null. Otherwise the caller must persist dataObject.
	 */
	public static Row addToArgumentTable( String argName, String argValue, DataObject dataObject) throws Exception
	{
		boolean needToPersist = false;
		Persistence pers = AppCreatorUtil.getPersistence();
		if(dataObject == null)
		{
			needToPersist = true;
			dataObject = DataAccess.constructDataObject();
		}
		
		Row argRow = new Row("Arguments");
		// The Arguments row is added before its ARGUMENT_ID is read, so the list row copies the id
		// the row holds inside the data object.
		dataObject.addRow( argRow );
		
		Row argListRow = new Row("Arguments_List");
		argListRow.set("ARGUMENT_ID", argRow.get("ARGUMENT_ID"));
		argListRow.set("ARGUMENT_NAME", argName);
		argListRow.set("ARGUMENT_VALUE", argValue );
		dataObject.addRow( argListRow );
		
		if(needToPersist)
		{
			pers.update( dataObject );
		}
		return argListRow;
	}
}
