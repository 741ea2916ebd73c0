/*
 * Loads an application's service handler rows in one query, joined to their Custom_Workflow,
 * NameSpace and Workflow_Files rows. All later lookups are answered from that in-memory
 * EntityDataSet without querying again. Instances come only from getInstance, since the
 * constructor is private. The handler row leads to its workflow by function id, then to the
 * namespace for qualified names and to the file row for script content.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.NameSpace;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.entitymodel.appcreator.Workflow_Files;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ZCServiceHandlers
{
	private EntityDataSet applicationDetails;
	
	private ZCServiceHandlers(EntityDataSet applicationDetails)
	{
		this.applicationDetails = applicationDetails;
	}

	public static ZCServiceHandlers getInstance(Long applicationId) throws Exception
	{
		return new ZCServiceHandlers(fetchHandlerDetails(applicationId));
	}
	
	/**
	 * The join chain is handler FUNCTION_ID to Custom_Workflow FUNCTION_ID, then Custom_Workflow
	 * NAMESPACE_ID to NameSpace, and Custom_Workflow FILE_ID to Workflow_Files WORKFLOW_ID. All
	 * rows share the single APPLICATION_ID criteria on the handler table.
	 */
	private static EntityDataSet fetchHandlerDetails(Long applicationId) throws Exception
	{
		EntityDataSet eds = new EntityDataSet();
		SelectQuery select = new SelectQueryImpl(new Table("Service_Handler_Functions"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), applicationId, 0);
		
		Join[] handlerJoins = {	
				new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1),
				new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1),
				new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1)
		};
		
		setSQProperties(select, handlerJoins, criteria);
		eds.fill(select);
		
		return eds;
	}

	public boolean hasHandlerFunctions()
	{
		Iterator<Service_Handler_Functions> handlerFunctions =  getHandlerFunctions();
		return (handlerFunctions != null && handlerFunctions.hasNext());
	}
	
	/**
	 * Filters to rows whose type is among the ServiceHandlerType integer values, so a handler row
	 * with any other type is not returned by this method or by the two methods that iterate it.
	 */
	public Iterator<Service_Handler_Functions> getHandlerFunctions()
	{	
		Iterator<Service_Handler_Functions> applicationFunctions = applicationDetails.getEntities(Service_Handler_Functions.typeIn(ZCPScriptConstants.ServiceHandlerType.getIntValuesList())); 
		return applicationFunctions;
	}
	
	public Service_Handler_Functions getServiceHandlerFunctionByFunctionId(Long funcId)
	{
		return (Service_Handler_Functions)applicationDetails.getEntity(Service_Handler_Functions.functionIdEqual(funcId));
	}
	
	public Service_Handler_Functions getServiceHandlerFunction(int type)
	{
		return (Service_Handler_Functions)applicationDetails.getEntity(Service_Handler_Functions.typeEqual(type));
	}
	
	/**
	 * If the workflow has a namespace id other than null or 0, the name is qualified with it. For
	 * example, namespace "util" and function "calc" give "util.calc"; with namespace id 0 the
	 * result is just "calc".
	 */
	public String getCompleteFunctionName(Long functionID)
	{
		Custom_Workflow customWorkflowRow = (Custom_Workflow)applicationDetails.getEntity(Custom_Workflow.functionIdEqual(functionID));
		
		String functionName = customWorkflowRow.getFunctionName();
		
		if(customWorkflowRow.getNamespaceId() != null && customWorkflowRow.getNamespaceId().longValue() != 0)
		{
			return getFunctionNameSpace(customWorkflowRow.getNamespaceId())+"."+functionName;
		}
		
		return functionName;
	}
	
	public String getFunctionNameSpace(Long nameSpaceId) 
	{
		if(nameSpaceId == null || nameSpaceId == 0)
		{
			return "";
		}
		
		return (String) applicationDetails.getEntity(NameSpace.namespaceIdEqual(nameSpaceId)).get("NAMESPACE");
	}
	
	/**
	 * Groups handlers by the component type of their handler type. Each list entry is a one-key
	 * map from the handler type's string value to its generated script. Handlers that share a
	 * component type are appended to the same list in iteration order. Scripts are indented one
	 * tab deeper than the given tab.
	 */
	public HashMap<Integer,ArrayList<HashMap<String,String>>> getHandlerFunctionsListOrderByComType(Long ownerZUID,Long appId,String tab) throws DataAccessException
	{	
		HashMap<Integer,ArrayList<HashMap<String,String>>> handlerMap  = new HashMap<Integer,ArrayList<HashMap<String,String>>>();
		
		Iterator<Service_Handler_Functions> handlerFunctions =  getHandlerFunctions();
		
		while(handlerFunctions.hasNext()) 
		{
			Service_Handler_Functions handler =  handlerFunctions.next();
			String script = GenerateScript.getWorkflowStringForFuncId(ownerZUID, appId, handler.getFunctionId(), 0, tab + "\t", false);
			ZCPScriptConstants.ServiceHandlerType serviceHandler = ZCPScriptConstants.ServiceHandlerType.fromValue(handler.getType());
			int packageComponentType = serviceHandler.getComponentType().getIntValue();
			
			ArrayList<HashMap<String,String>> array = handlerMap.get(packageComponentType);
			if(array == null)
			{
				array = new ArrayList<HashMap<String, String>>();
				handlerMap.put(packageComponentType, array);
			}
			
			HashMap<String,String> handlerScriptMap = new HashMap<String,String>();
			handlerScriptMap.put(serviceHandler.getStringValue(),script);
			array.add(handlerScriptMap);
		}
		
		return handlerMap;
	}
	
	/**
	 * Follows handler, then its function bean's file id, then the Workflow_Files row with that
	 * WORKFLOW_ID. Returns null when no handler of that type or no matching file row exists.
	 */
	public String getServiceHandlerFunctionContent(ZCPScriptConstants.ServiceHandlerType serviceHandlerType)
	{
		String functionContent = null;
		Service_Handler_Functions handlerFunction = getServiceHandlerFunction(serviceHandlerType.getIntValue());
		if(handlerFunction != null)
		{
			Long workflowId = handlerFunction.getFunctionIdBean().getFileId();
			Workflow_Files workflowFiles = (Workflow_Files)applicationDetails.getEntity(Workflow_Files.workflowIdEqual(workflowId));
			if(workflowFiles != null)
			{
				functionContent = workflowFiles.getContent();	
			}
		}
		return functionContent;
	}
	
	/**
	 * Selects all columns of every joined table, since the column has a null table name. It adds
	 * the joins in the array's order and then sets the criteria on the query.
	 */
	protected static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria)
	{
		query.addSelectColumn(new Column(null, "*"));
		
		for (Join join : joins) 
		{
			query.addJoin(join);
		}
		
		query.setCriteria(criteria);
	}
}
