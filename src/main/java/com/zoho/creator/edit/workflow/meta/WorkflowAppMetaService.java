/*
 * Builds JSON metadata about one application for workflow script editing: its functions with their
 * argument lists, forms, form fields, application variables, accessible applications, connections
 * and namespaces. The function and namespace lists come from persistence queries that join the
 * function tables and filter on the stored applicationId. The other lists are delegated to helper
 * utilities and then reshaped. The applicationId field is shared by every method, and
 * getConnectionsMetaArray replaces it on a developer-zone account, so any method called afterwards
 * on the same instance uses the development application ID.
 */
package com.zoho.creator.edit.workflow.meta;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.deluge.DataTypes;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowAppMetaService {

	private Long applicationId;
	
	public WorkflowAppMetaService(Long applicationId) {
		this.applicationId = applicationId;
	}
	
	/**
	 * Returns one JSON object per function row, each with functionName, returnType, an args array
	 * of argName/dataType pairs and, when available, namespace. A namespace of "Default" keeps
	 * only functions whose NAMESPACE_ID is null. Any other non-blank value keeps only functions in
	 * the namespace with that name. A null or blank value adds no namespace filter, so all
	 * functions of the application are returned.
	 */
	public JSONArray getFunctionsMetaArray(String namespace) throws Exception {
		JSONArray functionsMetaArray = new JSONArray();
		SelectQuery functionsQuery = new SelectQueryImpl(new Table("Application_Functions"));
		functionsQuery.addSelectColumn(new Column("Application_Functions", "*"));
		// Ties each application function to its Custom_Workflow row, which holds the function's
		// name, return type, parameter list and namespace.
		functionsQuery.addJoin(new Join(new Table("Application_Functions"), new Table("Custom_Workflow"), new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2));
		functionsQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		functionsQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		functionsQuery.addSelectColumn(new Column("Custom_Workflow", "PARAM_LIST_ID"));
		functionsQuery.addSelectColumn(new Column("Custom_Workflow", "RETURNTYPE"));
		functionsQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		
		Criteria criteria = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0);
		if("Default".equals(namespace)) {
			criteria = criteria.and(ZCCriteria.get(new Column("Custom_Workflow", "NAMESPACE_ID"), null, 0));
		}
		else if(namespace != null && !namespace.trim().isEmpty()) {
			// The NameSpace table is joined only in this branch, so only here can the result hold
			// NameSpace rows for the namespace lookup further down.
			functionsQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("NameSpace"), new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1));
			functionsQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
			functionsQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
			criteria = criteria.and(ZCCriteria.get(new Column("NameSpace", "NAMESPACE"), namespace, 0));
		}
		
		// Parameter list entries and their Parameter rows are fetched in the same query, and the
		// rows are requested ordered by SEQUENCE_NO, the argument position.
		functionsQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("ParameterListValue"), new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1));
		functionsQuery.addSelectColumn(new Column("ParameterListValue", "PARAM_LIST_ID"));
		functionsQuery.addSelectColumn(new Column("ParameterListValue", "PARAM_ID"));
		functionsQuery.addSortColumn(new SortColumn(new Column("ParameterListValue", "SEQUENCE_NO"), true));
		
		functionsQuery.addJoin(new Join(new Table("ParameterListValue"), new Table("Parameter"), new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1));
		functionsQuery.addSelectColumn(new Column("Parameter", "PARAM_ID"));
		functionsQuery.addSelectColumn(new Column("Parameter", "PARAM_NAME"));
		functionsQuery.addSelectColumn(new Column("Parameter", "PARAM_TYPE"));
		
		functionsQuery.setCriteria(criteria);
		
		// One query returns the rows of every joined table, and the loop below regroups them per
		// function by filtering this DataObject in memory instead of querying again.
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(functionsQuery);
		Iterator<Row> iterator = dataObject.getRows("Custom_Workflow");
		while(iterator.hasNext()) {
			Row customWorkflowRow = iterator.next();
			JSONObject functionMetaObject = new JSONObject();
			functionMetaObject.put("functionName", customWorkflowRow.get("FUNCTION_NAME"));
			functionMetaObject.put("returnType", customWorkflowRow.get("RETURNTYPE"));
			// Selects this function's parameter list entries by its PARAM_LIST_ID, and each entry
			// then resolves to its Parameter rows by PARAM_ID. A function with no parameters gets
			// an empty args array.
			Iterator<Row> parameterListIterator = dataObject.getRows("ParameterListValue", ZCCriteria.get(new Column("ParameterListValue", "PARAM_LIST_ID"), customWorkflowRow.get("PARAM_LIST_ID"), 0));
			JSONArray argsArray = new JSONArray();
			while(parameterListIterator.hasNext()) {
				Row parameterListRow = parameterListIterator.next();
				Iterator<Row> parameterIterator = dataObject.getRows("Parameter", ZCCriteria.get(new Column("Parameter", "PARAM_ID"), parameterListRow.get("PARAM_ID"), 0));
				while(parameterIterator.hasNext()) {
					Row parameterRow = parameterIterator.next();
					JSONObject parameterObject = new JSONObject();
					parameterObject.put("argName", parameterRow.get("PARAM_NAME"));
					parameterObject.put("dataType", parameterRow.get("PARAM_TYPE"));
					argsArray.put(parameterObject);
				}
			}
			functionMetaObject.put("args", argsArray);
			// The namespace key is set only when a matching NameSpace row is in the result, and
			// such rows exist only when the named-namespace join above was added.
			Iterator<Row> namespaceIterator = dataObject.getRows("NameSpace", ZCCriteria.get(new Column("NameSpace", "NAMESPACE_ID"), customWorkflowRow.get("NAMESPACE_ID"), 0));
			if(namespaceIterator.hasNext()) {
				Row namespaceRow = namespaceIterator.next();
				functionMetaObject.put("namespace", namespaceRow.get("NAMESPACE"));
			}
			functionsMetaArray.put(functionMetaObject);
		}
		
		return functionsMetaArray;
	}
	
	public JSONObject getFormsMetaObject(String appLinkName) throws Exception {
		JSONObject formsMetaObject = GenerateScript.getForms(appLinkName, false);
		return formsMetaObject;
	}
	
	public JSONObject getFieldsMetaObject(String appLinkName, String formLinkName) throws Exception {
		JSONObject fieldsMetaObject = GenerateScript.getFormFields(appLinkName, formLinkName);
		return fieldsMetaObject;
	}
	
	/**
	 * Flattens the grouped application variables into one array of dataType, name and fullName
	 * entries. groupName is added only for variables outside the default group. The groups come
	 * from a HashMap key set, so their order in the array is not fixed.
	 */
	public JSONArray getAppVariablesMetaArray() throws Exception {
		HashMap<AppVariableUtil.AppVariableGroup, List<AppVariableUtil.AppVariable>> appVariablesMap = AppVariableUtil.getAppVariables(applicationId, AppVariableUtil.Data.META_ONLY);
		JSONArray appVariables = new JSONArray();
		for(AppVariableUtil.AppVariableGroup variableGroup : appVariablesMap.keySet()) {
			for (AppVariableUtil.AppVariable variableMeta : appVariablesMap.get(variableGroup)) {
				JSONObject variableMetaObject = new JSONObject();
				DataTypes.DelugeType delugeType = variableMeta.getDataType().getDelugeType();
				variableMetaObject.put("dataType", delugeType.getTypeAsString());
				variableMetaObject.put("name", variableMeta.getName());
				variableMetaObject.put("fullName", variableMeta.getDSName());
				if(!variableGroup.isDefaultGroup()) {
					variableMetaObject.put("groupName", variableGroup.getGroupName());
				}
				appVariables.put(variableMetaObject);
			}
		}
		return appVariables;
	}
	
	/**
	 * Returns only the key strings of the apps object produced by the script generator, without
	 * their values. getJSONObject throws a JSONException if that object has no apps entry.
	 */
	public JSONArray getApplicationsMetaArray(String appLinkName, String sharedBy, Long loginUserZuid) throws Exception {
		JSONObject appsMetaObject = GenerateScript.getApps(appLinkName, BusinessUtil.isNewPopulation(), sharedBy, loginUserZuid);
		JSONArray applicationsMetaArray = new JSONArray();
		JSONObject apps = appsMetaObject.getJSONObject("apps");
		for(String key : apps.keySet()) {
			applicationsMetaArray.put(key);
		}
		return applicationsMetaArray;
	}
	
	public JSONObject getConnectionsMetaArray() throws Exception {
		// On a developer-zone account, connections are read for the development application. The
		// swap writes to the field rather than to a local variable, so it persists for later calls
		// on this instance.
		if(PlatformUtil.isC6DeveloperZoneAccount()) {
			applicationId = EnvironmentUtil.getDevelopmentAppID(applicationId);
		}
		JSONObject connectionsMetaObject = ConnectionUtil.getConnectionsForDeluge(applicationId, null);
		return connectionsMetaObject;
	}
	
	/**
	 * Lists the names of namespaces reached through the Custom_Workflow and Application_Functions
	 * rows of this application. A namespace therefore appears only when it is linked to one of the
	 * application's functions.
	 */
	public JSONArray getNameSpacesArray() throws Exception {
		JSONArray namespacesArray = new JSONArray();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("NameSpace"));
		selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
		selectQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
		
		selectQuery.addJoin(new Join(new Table("NameSpace"), new Table("Custom_Workflow"), new String[] {"NAMESPACE_ID"}, new String[] {"NAMESPACE_ID"}, 2));
		selectQuery.addJoin(new Join(new Table("Custom_Workflow"), new Table("Application_Functions"), new String[] {"FUNCTION_ID"}, new String[] {"FUNCTION_ID"}, 2));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0));
		
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
		// Only NameSpace rows are read here; the joined tables serve only to restrict which
		// namespaces match.
		Iterator<Row> iterator = dataObject.getRows("NameSpace");
		while(iterator.hasNext()) {
			Row namespaceRow = iterator.next();
			namespacesArray.put(namespaceRow.get("NAMESPACE"));
		}
		return namespacesArray;
	}
}
