/*
 * Loads an application's service handler functions, together with their workflow, namespace and
 * file rows, in one joined query, then answers lookups from that stored EntityDataSet. The
 * constructor is private, so getInstance is the only way to build one. The lookup methods filter
 * the set rather than issuing their own queries. Name and content lookups follow the same keys the
 * joins use: FUNCTION_ID to the workflow, NAMESPACE_ID to its namespace, and FILE_ID to
 * WORKFLOW_ID for its file.
 */
package com.zoho.creator.platform.metaobject;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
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

public class ZCServiceHandlers {
	private EntityDataSet applicationDetails;

	private ZCServiceHandlers(EntityDataSet applicationDetails) {
		this.applicationDetails = applicationDetails;
	}
	
	public static ZCServiceHandlers getInstance (Long applicationId) throws Exception {
		return new ZCServiceHandlers(fetchHandlerDetails(applicationId));
	}
	
	private static EntityDataSet fetchHandlerDetails(Long applicationId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery select = new SelectQueryImpl(new Table("Service_Handler_Functions"));
		Criteria criteria = CDACriteria.get(new Column("Service_Handler_Functions", "APPLICATION_ID"), applicationId, 0);
		
		// Both later joins start from Custom_Workflow, so its join must come first.
		// setSQProperties adds joins in this array's order.
		Join[] handlerJoins = new Join[] {
			new Join(new Table("Service_Handler_Functions"), new Table("Custom_Workflow"), new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 1),
			new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 1),
			new Join(new Table("Custom_Workflow"), new Table("Workflow_Files"), new String[] {"FILE_ID"}, new String[] {"WORKFLOW_ID"}, 1)
		};
		setSQProperties(select, handlerJoins, criteria);
		eds.fill(select);
		
		return eds;
	}
	
	public boolean hasHandlerFunctions() {
		Iterator<Service_Handler_Functions> handlerFunctions = getHandlerFunctions();
		// The null check guards the iterator returned by the filtered lookup. An empty match gives
		// false.
		return handlerFunctions != null && handlerFunctions.hasNext();
	}
	
	public Iterator<Service_Handler_Functions> getHandlerFunctions() {
		// Only rows whose TYPE is one of the ServiceHandlerType values are returned, so both
		// hasHandlerFunctions and the grouping method skip handler rows of any other type.
		Iterator<Service_Handler_Functions> applicationFunctions = applicationDetails.getEntities(Service_Handler_Functions.typeIn(ZCPScriptConstants.ServiceHandlerType.getIntValuesList()));
		return applicationFunctions;
	}
	
	public Service_Handler_Functions getServiceHandlerFunctionByFunctionId(Long funcId) {
		return (Service_Handler_Functions) applicationDetails.getEntity(Service_Handler_Functions.functionIdEqual(funcId));
	}
	
	public Service_Handler_Functions getServiceHandlerFunction(int type) {
		return (Service_Handler_Functions) applicationDetails.getEntity(Service_Handler_Functions.typeEqual(type));
	}
	
	public String getCompleteFunctionName(Long functionID) {
		Custom_Workflow customWorkflowRow = (Custom_Workflow) applicationDetails.getEntity(Custom_Workflow.functionIdEqual(functionID));
		String functionName = customWorkflowRow.getFunctionName();
		// The comparison is by value, because comparing with the primitive 0l unboxes the Long,
		// and the null test runs first. Example: namespace id 5 with NAMESPACE ns and function
		// calc gives ns.calc, while a null or 0 id gives just calc.
		if(customWorkflowRow.getNamespaceId() != null && customWorkflowRow.getNamespaceId() != 0l)
		{
			return getFunctionNameSpace(customWorkflowRow.getNamespaceId()) + "." + functionName;
		}
		else
		{
			return functionName;
		}
	}
	
	public String getFunctionNameSpace(Long nameSpaceId) {
		if(nameSpaceId != null && nameSpaceId != 0l)
		{
			// Reads the NAMESPACE column from the joined NameSpace row. The empty-string branch
			// below is never reached from getCompleteFunctionName, because that method checks the
			// id first.
			return (String) applicationDetails.getEntity(NameSpace.namespaceIdEqual(nameSpaceId)).get("NAMESPACE");
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Groups handler scripts by the component type of each handler's ServiceHandlerType. Example:
	 * handlers A and B whose types share component type 3 give {3: [{A's type string: A's script},
	 * {B's type string: B's script}]}, in iterator order. Each script is generated with one more
	 * tab than the given indent.
	 */
	public HashMap<Integer, ArrayList<HashMap<String,String>>> getHandlerFunctionsListOrderByComType(Long ownerZUID, Long appId, String tab) throws DataAccessException {
		HashMap<Integer, ArrayList<HashMap<String,String>>> handlerMap = new HashMap<Integer, ArrayList<HashMap<String,String>>>();
		Iterator<Service_Handler_Functions> handlerFunctions = getHandlerFunctions();
		while (handlerFunctions.hasNext()) {
			Service_Handler_Functions handler = handlerFunctions.next();
			String script = GenerateScript.getWorkflowStringForFuncId(ownerZUID, appId, handler.getFunctionId(), 0, tab + "\t", false);
			ZCPScriptConstants.ServiceHandlerType serviceHandler = ZCPScriptConstants.ServiceHandlerType.fromValue(handler.getType());
			int packageComponentType = serviceHandler.getComponentType().getIntValue();
			ArrayList<HashMap<String,String>> array = handlerMap.get(packageComponentType);
			if (array == null) {
				array = new ArrayList<HashMap<String,String>>();
				handlerMap.put(packageComponentType, array);
			}
			
			HashMap<String,String> handlerScriptMap = new HashMap<String,String>();
			handlerScriptMap.put(serviceHandler.getStringValue(), script);
			array.add(handlerScriptMap);
		}
		return handlerMap;
	}
	
	public String getServiceHandlerFunctionContent(ZCPScriptConstants.ServiceHandlerType serviceHandlerType) {
		// Assumes a handler of this type was loaded. Its function's FILE_ID is then matched
		// against Workflow_Files.WORKFLOW_ID, the same key pair the fetch query joins on, and a
		// missing file row yields null.
		Long workflowId = getServiceHandlerFunction(serviceHandlerType.getIntValue()).getFunctionIdBean().getFileId();
		Workflow_Files workflowFiles = (Workflow_Files) applicationDetails.getEntity(Workflow_Files.workflowIdEqual(workflowId));
		return workflowFiles != null ? workflowFiles.getContent() : null;
	}
	
	/**
	 * Shared query helper: it selects all columns, adds each join in array order, and sets the
	 * criteria last.
	 */
	protected static void setSQProperties(SelectQuery query, Join[] joins, Criteria criteria) {
		query.addSelectColumn(new Column(null, "*"));
		for (Join join : joins) {
			query.addJoin(join);
		}
		query.setCriteria(criteria);	
	}
}
