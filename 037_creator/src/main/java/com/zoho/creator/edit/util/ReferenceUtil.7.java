package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ReferenceUtil 
{
	/*
	 * Collects the lookup criteria, view criteria, conditional formatting rules, custom actions and
	 * functions that belong to the given files, and records them in referredPlaces keyed by
	 * application, then form, view or namespace, then reference type.
	 */
	private static void getFunctionReferencesForCommonComps(List fileIDList,HashMap referredPlaces)throws Exception
	{
		// Every pass writes into the same referredPlaces. If a query throws, the exception
		// propagates and the map keeps whatever the earlier passes added.
		SelectQuery lookupCriQuery=new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
		lookupCriQuery.addSelectColumn(new Column(null,"*"));
		lookupCriQuery.setCriteria(new Criteria(new Column("Form_Select_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		lookupCriQuery.addJoin(new Join("Form_Select_Criteria_Workflow", "Form_Component",
    			   new String[] {"FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
		DataObject lookupDO=PopulationUtil.getPersistence().get(lookupCriQuery);
		Iterator<Row> lookupRows=lookupDO.getRows("Form_Select_Criteria_Workflow");
		while(lookupRows.hasNext()){
			Row lookupRow=lookupRows.next();
			Long lookupCompID=(Long)lookupRow.get("FORM_COMPONENT_ID");
			// The Form_Component row comes from the joined result already held in lookupDO, so no
			// extra query runs per row.
			Row formCompRow=lookupDO.getRow("Form_Component",new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),lookupCompID, 0));
			Long formID=(Long)formCompRow.get("FORM_ID");
			Long formCompID=(Long)formCompRow.get("FORM_COMPONENT_ID");
			// The application is resolved from the form ID, one lookup per criteria row. The view
			// passes below resolve it from the view ID the same way.
			Row appRow=AppScriptUtil.getAppRowForPageCompId(formID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			HashMap<Integer,HashMap> tempFormWFTypeMap;
			HashMap fieldMap;
			ArrayList fields;
			
			// Each branch builds only the levels that are missing and reuses the maps already
			// present, so entries from earlier rows and earlier file IDs are kept. The map nests
			// as application ID, then "form", then form ID, then "workflow", then the Integer key
			// 26, then "fields", which holds a list of component IDs.
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("form")){
					HashMap tempFormMap=(HashMap)tempAppMap.get("form");
					if(tempFormMap.containsKey(formID)){
						HashMap tempFormWorkflowMap=(HashMap)tempFormMap.get(formID);
						if(tempFormWorkflowMap.containsKey("workflow")){
							tempFormWFTypeMap=(HashMap)tempFormWorkflowMap.get("workflow");
							// getOrDefault hands back a new map that is not yet stored when key 26
							// is absent. The puts below store it, and without them that component
							// would be lost.
							fieldMap=tempFormWFTypeMap.getOrDefault(26,new HashMap());
							fields=(ArrayList)fieldMap.getOrDefault("fields",new ArrayList());
							// Several criteria rows can point at the same component, which is
							// recorded only once. For example, two rows for component 500 in form
							// 40 give fields [500] under form 40.
							if(!fields.contains(formCompID)){
								fields.add(formCompID);
							}
							fieldMap.put("fields",fields);
							tempFormWFTypeMap.put(26,fieldMap);
						}else{
							tempFormWFTypeMap=new HashMap<Integer,HashMap>();
							fieldMap=new HashMap();
							fields=new ArrayList();
							fields.add(formCompID);
							fieldMap.put("fields",fields);
							tempFormWFTypeMap.put(26,fieldMap);
							tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
						}
					}else{
						tempFormMap.put(formID,new HashMap());
						HashMap tempFormWorkflowMap=(HashMap)tempFormMap.get(formID);
						tempFormWFTypeMap=new HashMap<Integer,HashMap>();
						fieldMap=new HashMap();
						fields=new ArrayList();
						fields.add(formCompID);
						fieldMap.put("fields",fields);
						tempFormWFTypeMap.put(26,fieldMap);
						tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempFormWorkflowMap=new HashMap();
					
					tempFormWFTypeMap=new HashMap<Integer,HashMap>();
					fieldMap=new HashMap();
					fields=new ArrayList();
					fields.add(formCompID);
					fieldMap.put("fields",fields);
					tempFormWFTypeMap.put(26,fieldMap);
					tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
					tempFormMap.put(formID,tempFormWorkflowMap);
					tempAppMap.put("form",tempFormMap);
				}
				
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				
				tempFormWFTypeMap=new HashMap<Integer,HashMap>();
				fieldMap=new HashMap();
				fields=new ArrayList();
				fields.add(formCompID);
				fieldMap.put("fields",fields);
				tempFormWFTypeMap.put(26,fieldMap);
				tempFormWorkflowMap.put("workflow",tempFormWFTypeMap);
				tempFormMap.put(formID,tempFormWorkflowMap);
				tempAppMap.put("form",tempFormMap);
				// Only a new application map has to be registered here. In the other branches the
				// maps being changed already sit inside referredPlaces.
				referredPlaces.put(appID, tempAppMap);
			}
				
		}
		
		// The view passes record only that a view has a given kind of reference, as an empty map
		// under that kind's key. A view can collect several keys across passes, for example both
		// "filterCriteria" and "customAction".
		SelectQuery viewFilQuery=new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
		viewFilQuery.addSelectColumn(new Column(null,"*"));
		viewFilQuery.setCriteria(new Criteria(new Column("View_To_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject viewFilDO=PopulationUtil.getPersistence().get(viewFilQuery);
		Iterator<Row> viewFilRows=viewFilDO.getRows("View_To_Criteria_Workflow");
		while(viewFilRows.hasNext()){
			Row viewFilRow=viewFilRows.next();
			Long viewID=(Long)viewFilRow.get("VIEW_ID");
			
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						// The guard leaves any existing map under this key in place when the same
						// view appears in more rows.
						if(!tempViewWorkflowMap.containsKey("filterCriteria")){
							tempViewWorkflowMap.put("filterCriteria",new HashMap());
						}
					}else{
						tempViewMap.put(viewID,new HashMap());
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						tempViewWorkflowMap.put("filterCriteria",new HashMap());
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("filterCriteria",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
					
				}
				
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("filterCriteria",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				
				referredPlaces.put(appID, tempAppMap);
				
			}
		}
		
		SelectQuery viewCriQuery=new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
		viewCriQuery.addSelectColumn(new Column(null,"*"));
		viewCriQuery.setCriteria(new Criteria(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject viewCriDO=PopulationUtil.getPersistence().get(viewCriQuery);
		Iterator<Row> viewCriRows=viewCriDO.getRows("View_To_BaseCriteria_Workflow");
		while(viewCriRows.hasNext()){
			Row viewCriRow=viewCriRows.next();
			Long viewID=(Long)viewCriRow.get("VIEW_ID");
			
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("viewBaseCriteria")){
							tempViewWorkflowMap.put("viewBaseCriteria",new HashMap());
						}
					
					}else{
						// The view entry is built fully before it is put into tempViewMap. The
						// result is the same as putting an empty map first and filling it, as the
						// filter-criteria pass does.
						HashMap tempViewWorkflowMap=new HashMap<Integer, HashMap>();
						tempViewWorkflowMap.put("viewBaseCriteria",new HashMap());
						tempViewMap.put(viewID,tempViewWorkflowMap);
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("viewBaseCriteria",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
						
				}
				
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("viewBaseCriteria",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				
				referredPlaces.put(appID, tempAppMap);
				
			}
		}
		
		// VIEW_ID is read from the CustomAction_Criteria_Workflow row itself. The joined
		// View_Function rows are not read in this loop.
		SelectQuery viewCACriQry=new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
		viewCACriQry.addSelectColumn(new Column(null,"*"));
		viewCACriQry.setCriteria(new Criteria(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		viewCACriQry.addJoin(new Join("CustomAction_Criteria_Workflow", "View_Function",
 			   new String[] {"FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		DataObject viewCACriDO=PopulationUtil.getPersistence().get(viewCACriQry);
		Iterator<Row> viewCACriRows=viewCACriDO.getRows("CustomAction_Criteria_Workflow");
		while(viewCACriRows.hasNext()){
			Row viewCACriRow=viewCACriRows.next();
			Long viewID=(Long)viewCACriRow.get("VIEW_ID");
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("customActionCriteria")){
							tempViewWorkflowMap.put("customActionCriteria",new HashMap());
						}
					}else{
						HashMap tempViewWorkflowMap=new HashMap();
						tempViewWorkflowMap.put("customActionCriteria",new HashMap());
						tempViewMap.put(viewID,tempViewWorkflowMap);
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("customActionCriteria",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
					
				}
			
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("customActionCriteria",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				referredPlaces.put(appID, tempAppMap);
			}
			
		}
		SelectQuery viewCFCriQry=new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		viewCFCriQry.addSelectColumn(new Column(null,"*"));
		viewCFCriQry.setCriteria(new Criteria(new Column("Conditional_Formatting_Rule", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject viewCFCriDO=PopulationUtil.getPersistence().get(viewCFCriQry);
		ArrayList fields=new ArrayList();
		Iterator<Row> viewCFCriRows=viewCFCriDO.getRows("Conditional_Formatting_Rule");
		while(viewCFCriRows.hasNext()){
			Row viewCFCriRow=viewCFCriRows.next();
			Long viewID=(Long)viewCFCriRow.get("VIEW_ID");
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("conditionalFormattingCriteria")){
							tempViewWorkflowMap.put("conditionalFormattingCriteria",new HashMap());
						}
					}else{
						HashMap tempViewWorkflowMap=new HashMap();
						tempViewWorkflowMap.put("conditionalFormattingCriteria",new HashMap());
						tempViewMap.put(viewID,tempViewWorkflowMap);
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("conditionalFormattingCriteria",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
					
				}
				
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("conditionalFormattingCriteria",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				referredPlaces.put(appID, tempAppMap);
			}
		}
		
		// Custom_Workflow.FUNCTION_ID is matched to View_Function.CUSTOM_WF_ID, and the file
		// filter applies to Custom_Workflow. Rows are taken per View_Function, so a function used
		// by several views marks each of those views with "customAction".
		SelectQuery cusActionSelectQuery=new SelectQueryImpl(new Table("View_Function"));
		cusActionSelectQuery.addSelectColumn(new Column(null,"*"));
		cusActionSelectQuery.addJoin(new Join("View_Function", "Custom_Workflow",
     			   new String[] {"CUSTOM_WF_ID" }, new String[] { "FUNCTION_ID" }, 1));
		cusActionSelectQuery.addJoin(new Join("Custom_Workflow", "Application_Functions",
     			   new String[] {"FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		cusActionSelectQuery.setCriteria(new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject cusActDO=PopulationUtil.getPersistence().get(cusActionSelectQuery);
		Iterator<Row> cusActRows=cusActDO.getRows("View_Function");
		while(cusActRows.hasNext()){
			Row eachCusAct=cusActRows.next();
			Long viewID=(Long)eachCusAct.get("VIEW_ID");
			Row appRow=AppScriptUtil.getAppRowForPageCompId(viewID);
			Long appID=(Long)appRow.get("APPLICATION_ID");
			HashMap tempAppMap=new HashMap();
			
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("view")){
					HashMap tempViewMap=(HashMap)tempAppMap.get("view");
					if(tempViewMap.containsKey(viewID)){
						HashMap tempViewWorkflowMap=(HashMap)tempViewMap.get(viewID);
						if(!tempViewWorkflowMap.containsKey("customAction")){
							tempViewWorkflowMap.put("customAction",new HashMap());
						}
					}else{
						HashMap tempViewWorkflowMap=new HashMap();
						tempViewWorkflowMap.put("customAction",new HashMap());
						tempViewMap.put(viewID,tempViewWorkflowMap);
									
					}
				}else{
					HashMap tempFormMap=new HashMap();
					HashMap tempViewWorkflowMap=new HashMap();
					tempViewWorkflowMap.put("customAction",new HashMap());
					tempFormMap.put(viewID,tempViewWorkflowMap);
					tempAppMap.put("view",tempFormMap);
				}
			}else{
				HashMap tempFormMap=new HashMap();
				HashMap tempFormWorkflowMap=new HashMap();
				tempFormWorkflowMap.put("customAction",new HashMap());
				tempFormMap.put(viewID,tempFormWorkflowMap);
				tempAppMap.put("view",tempFormMap);
				referredPlaces.put(appID, tempAppMap);
			}
		}
		
		// Functions are grouped by namespace name rather than by view. The map nests as
		// application ID, then "functions", then namespace, then function ID, then "functionName".
		SelectQuery functionQuery=new SelectQueryImpl(new Table("Custom_Workflow"));
		functionQuery.addSelectColumn(new Column(null,"*"));
		functionQuery.addJoin(new Join("Custom_Workflow", "NameSpace",
     			   new String[] {"NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1));
		functionQuery.addJoin(new Join("Custom_Workflow", "Application_Functions",
    			   new String[] {"FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1));
		functionQuery.setCriteria(new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
		DataObject functionDO=PopulationUtil.getPersistence().get(functionQuery);
		Iterator<Row> functionRows=functionDO.getRows("Custom_Workflow");
		while(functionRows.hasNext()){
			Row functionRow=functionRows.next();
			Long nameSpaceID=(Long)functionRow.get("NAMESPACE_ID");
			Row nameSpaceRow=functionDO.getRow("NameSpace",new Criteria(new Column("NameSpace","NAMESPACE_ID"),nameSpaceID,0));
			// The application ID comes from the joined Application_Functions row, not from a page
			// lookup as in the passes above.
			Row appFuncRow=functionDO.getRow("Application_Functions",new Criteria(new Column("Application_Functions","FUNCTION_ID"),functionRow.get("FUNCTION_ID"),0));
			Long appID=(Long)appFuncRow.get("APPLICATION_ID");
			Long functionID=(Long)functionRow.get("FUNCTION_ID");
			String functionName=(String)functionRow.get("FUNCTION_NAME");
			// Functions with no matching NameSpace row are grouped under "-default-".
			String nameSpace="-default-";
			if(nameSpaceRow!=null){
				nameSpace=(String)nameSpaceRow.get("NAMESPACE");
			}
			HashMap tempAppMap=new HashMap();
			HashMap<Long,HashMap> tempFuntionAap;
			HashMap tempFunctionDetails;
			HashMap tempNamespaceAap;
			if(referredPlaces.containsKey(appID)){
				tempAppMap=(HashMap)referredPlaces.get(appID);
				if(tempAppMap.containsKey("functions")){
					tempNamespaceAap=(HashMap)tempAppMap.get("functions");
					if(tempNamespaceAap.containsKey(nameSpace)){
						tempFuntionAap=(HashMap)tempNamespaceAap.get(nameSpace);
						if(!tempNamespaceAap.containsKey(functionID)){
							tempFunctionDetails=new HashMap();
							tempFunctionDetails.put("functionName", functionName);
						    tempFuntionAap.put(functionID, tempFunctionDetails);
						}	
					}else{
						// A namespace seen for the first time in this application starts with just
						// this function.
						tempFuntionAap=new HashMap<Long,HashMap>();
						tempFunctionDetails=new HashMap();
						tempFunctionDetails.put("functionName", functionName);
					    tempFuntionAap.put(functionID, tempFunctionDetails);
						tempNamespaceAap.put(nameSpace,tempFuntionAap);
					}
				}else{
					tempFuntionAap=new HashMap<Long,HashMap>();
					tempNamespaceAap=new HashMap<String,HashMap>();
					tempFunctionDetails=new HashMap();
					tempFunctionDetails.put("functionName", functionName);
				    tempFuntionAap.put(functionID, tempFunctionDetails);
					tempNamespaceAap.put(nameSpace,tempFuntionAap);
					tempAppMap.put("functions",tempNamespaceAap);
				}
				
			}else{
				// A new application map is registered only in this branch. In the other branches
				// the maps being changed already sit inside referredPlaces.
				tempFuntionAap=new HashMap<Long,HashMap>();
				tempFunctionDetails=new HashMap();
				tempNamespaceAap=new HashMap<String,HashMap>();
				tempFunctionDetails.put("functionName", functionName);
			    tempFuntionAap.put(functionID, tempFunctionDetails);
				tempNamespaceAap.put(nameSpace,tempFuntionAap);
				tempAppMap.put("functions",tempNamespaceAap);
				referredPlaces.put(appID, tempAppMap);
			}
		}
	}
}
