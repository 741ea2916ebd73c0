/*
 * Builds maps from a data source's API link names to Creator field label names, and builds small
 * JSON descriptions of components, for integration forms, fields, reports and workflows.
 * getApiLinkNameForLabelName picks one private builder based on the component type, and casts the
 * varargs in a fixed order for each type. Each form-based builder finds the data source from the
 * form's service module id. It uses a field's stored module-field mapping when there is one, and
 * otherwise looks the label up on the connector resource; at the end it adds the data source's
 * identifier field. Workflow parameters skip the data source and use the connector resource
 * directly.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ModuleQueryUtil 
{
	private static final Logger LOGGER = Logger.getLogger(ModuleQueryUtil.class.getName());
	
	private static final String OPERATION = "Operation";
	private static final String FORM = "Form";
	private static final String REPORT = "Report";
	private static final String FIELD = "Field";
	private static final String WORKFLOW = "Workflow";
	private static final String SYNC = "Data Sync";

	/**
	 * Selects which builder or JSON shape applies; SYNC is handled only by
	 * getComponentDetailsJSON.
	 */
	public enum QueryComponentType
	{
		FORM,
		REPORT,
		FIELD,
		WORKFLOW,
		SYNC
	}

	/**
	 * 
	 * Used for getting API Link name for a label name.
	 * 
	 * @param queryComponent for which getting we need API name for label name
	 * @param component the entity objects needed for the given component type
	 * @throws Exception
	 */
	public static Map<String,String> getApiLinkNameForLabelName(QueryComponentType queryComponent,Object...component) throws Exception
	{
		// Stays null for SYNC because no branch handles it, so callers get null rather than an
		// empty map.
		Map<String,String> apiLinkNameVsLabelName=null;
		if (queryComponent == QueryComponentType.FIELD) {
			apiLinkNameVsLabelName=getIntegDisplayFieldLabelNameForApiLinkName((ZCFormField)component[0]);
		}
		else if (queryComponent == QueryComponentType.FORM)
		{
			apiLinkNameVsLabelName=getIntegFormLabelNameForApiLinkName((ZCForm)component[0]);
		}
		else if (queryComponent == QueryComponentType.REPORT)
		{
			// REPORT expects the field list first and the integration form second; any other order
			// fails with a ClassCastException.
			apiLinkNameVsLabelName=getLabelNameForApiLinkNameForFields((List)component[0], (ZCForm)component[1]);
		}
		else if(queryComponent == QueryComponentType.WORKFLOW)
		{
			// WORKFLOW expects the parameter JSON first and the connector resource second.
			apiLinkNameVsLabelName=getApiVsLabelNameMapForWFFields((JSONObject)component[0], (ZCConnectorResource)component[1]);
		}
		return apiLinkNameVsLabelName;
	}
	
	private static Map<String,String> getIntegDisplayFieldLabelNameForApiLinkName(ZCFormField field) throws Exception {
		// Non-integration fields yield an empty map without touching any data source.
		if (!field.isIntegrationField()) {
			return new HashMap<String,String>();
		}
		Map<String,String> map = new HashMap<String,String>();
		ZCForm refForm = field.getRefForm();
		// Each looked-up component is resolved back to a field on the referenced form, and that
		// field's label becomes the map value.
		List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
		ZCDataSource datasource=ZCDataSource.getInstance(field.getServiceModuleId());
		for(Form_Select_Fields lookedUpField : lookedUpFields) 
		{
			Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
			ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
			String labelName = displayField.getLabelName();
			// A stored module field id gives the API name directly; otherwise the label is matched
			// against the connector resource field of the same name.
			if(displayField.isMappedIntegFormField())
			{
				Long moduleFieldId=displayField.getIntegModuleFieldId();
				String apiLinkName=datasource.getField(moduleFieldId).getApiLinkName();
				map.put(apiLinkName, labelName);
				continue;
			}
			ZCConnection connection = datasource.getConnection();
			ZCConnector connector = connection.getConnector();
			// The resource is fetched again for every unmapped field, although the arguments
			// depend only on the data source and not on the field.
			ZCConnectorResource connectorResource= connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
			String apiLinkName=connectorResource.getResourceField(labelName).getApiLinkName();
			map.put(apiLinkName, labelName);
			// Logged once for each field that took the label-based fallback, naming the connector,
			// the module and the label.
			LOGGER.log(Level.SEVERE,"INTEGRATION FIELD : MODULE FIELD VS DISPLAY FIELD MAPPING DONE BASED ON XML. SERVICE NAME : {0}, MODULE NAME : {1}, FIELD LINK NAME : {2}",
					new String[] {connector.getDisplayName(),datasource.getApiLinkName(),labelName});
		}
		// Runs after the loop, so the identifier entry replaces any earlier value stored under the
		// same API name.
		getDatasourceIdentifierMappedFormComponentLinkName(map,datasource,refForm);
		return map;
	}
	
	/**
	 * Used for getting label name with respect to API name
	 * @param form the value
	 * @throws Exception
	 */
	private static Map<String,String> getIntegFormLabelNameForApiLinkName(ZCForm form) throws Exception
	{
		Map<String, String> map = new HashMap<String,String>();
		Iterator<Form_Component> formCompIter = form.getUserFormComponents();
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		while(formCompIter.hasNext()) 
		{
			Form_Component formComponent = formCompIter.next();
			// Components of type 35 are skipped before any field lookup.
			if(formComponent.getComponentType() == 35)
			{
				continue;
			}
			String labelName = formComponent.getLabelName();
			// The form field is fetched by the component's label, so each user component must have
			// a field with the same label on the form.
			ZCFormField field = form.getFormField(labelName);
			if(field.isMappedIntegFormField())
			{
				Long moduleFieldId=field.getIntegModuleFieldId();
				String apiLinkName=datasource.getField(moduleFieldId).getApiLinkName();
				map.put(apiLinkName, labelName);
				continue;
			}
			ZCConnectorResource resource=datasource.getConnection().getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
			map.put(resource.getResourceField(labelName).getApiLinkName(), labelName);
		}
		getDatasourceIdentifierMappedFormComponentLinkName(map, datasource, form);
		return map;
	}

	private static Map<String,String> getLabelNameForApiLinkNameForFields(List<ZCFormField> fields,ZCForm integrationForm) throws Exception
	{
		Map<String,String> map =new HashMap<String,String>();
		ZCDataSource datasource=ZCDataSource.getInstance(integrationForm.getServiceModuleId());
		// An empty list skips the loop, but the identifier entry is still added below.
		if(!fields.isEmpty())
		{
			for(ZCFormField field : fields)
			{
				String labelName = field.getLabelName();
				if(field.isMappedIntegFormField())
				{
					Long moduleFieldId=field.getIntegModuleFieldId();
					String apiLinkName=datasource.getField(moduleFieldId).getApiLinkName();
					map.put(apiLinkName, labelName);
					continue;
				}
				ZCConnectorResource resource=datasource.getConnection().getConnector().getResourceForApiLinkName(datasource.getApiLinkName(),datasource.isDynamicModule());
				map.put(resource.getResourceField(labelName).getApiLinkName(), labelName);
			}
		}
		getDatasourceIdentifierMappedFormComponentLinkName(map, datasource, integrationForm);
		return map;
	}
	
	private static Map<String,String> getApiVsLabelNameMapForWFFields(JSONObject workflowParamJSON,ZCConnectorResource connectorResource) throws Exception
	{
		Map<String,String> map=new HashMap<String,String>();
		Iterator<String> keysIter=workflowParamJSON.keys();
		// For a dynamic resource each parameter key is used as both API name and label; for
		// example, key Amount maps to Amount.
		if(connectorResource.isDynamic())
		{
			while(keysIter.hasNext())
			{
				String labelName=keysIter.next();
				map.put(labelName, labelName);
			}	
		}
		else
		{
			while(keysIter.hasNext())
			{
				String labelName = keysIter.next();
				// Keys that resolve to the same API name overwrite each other in the map, so the
				// last key iterated wins.
				String apiLinkName = connectorResource.getResourceField(labelName).getApiLinkName();
				map.put(apiLinkName, labelName);
			}
		}
		return map;
	}

	private static void getDatasourceIdentifierMappedFormComponentLinkName(Map<String, String> apiLinkNameVsFieldLableName,ZCDataSource datasource, ZCForm form) throws Exception
	{
		// Looks up the data source field flagged as identifier; when there is none, the map is
		// left unchanged.
		ZCDataSourceField identifierField = datasource.getField(Integration_Service_Module_Field.isIdentifierEqual(Boolean.valueOf(true)));
		if(identifierField==null)
		{
			return;
		}
		// The value is the form field link name returned by ModuleUtil rather than a label name,
		// so this entry differs in kind from the others.
		apiLinkNameVsFieldLableName.put(identifierField.getApiLinkName(), ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, form));
	}
	
	/**
	 * Returns an empty JSON object when queryComponent matches no branch; component must be the
	 * type each branch casts to, and SYNC expects a Map holding datasourceName and appName.
	 */
	public static JSONObject getComponentDetailsJSON(QueryComponentType queryComponent,Object component) throws Exception
	{
		JSONObject componentDetails=new JSONObject();
		if (queryComponent == QueryComponentType.FIELD)
		{
			ZCFormField formField=(ZCFormField)component;
			componentDetails.put(OPERATION, FIELD);
			// For FIELD, the owning form's display name is included alongside the field's own
			// display name.
			componentDetails.put("formDisplayName", formField.getForm().getDisplayName());
			componentDetails.put("fieldDisplayName", formField.getDisplayName());
		}
		else if (queryComponent == QueryComponentType.FORM)
		{
			componentDetails.put(OPERATION, FORM);
			componentDetails.put("formDisplayName", ((ZCForm)component).getDisplayName());
		}
		else if (queryComponent == QueryComponentType.REPORT)
		{
			componentDetails.put(OPERATION, REPORT);
			componentDetails.put("viewDisplayName", ((ZCView)component).getDisplayName());
		}
		else if (queryComponent == QueryComponentType.WORKFLOW)
		{
			componentDetails.put(OPERATION, WORKFLOW);
			componentDetails.put("workflowDisplayName", ((ZCWorkflows)component).getDisplayName());
		}
		else if (queryComponent == QueryComponentType.SYNC)
		{
			componentDetails.put(OPERATION, SYNC);
			componentDetails.put("Datasource name", ((Map)component).get("datasourceName"));
			componentDetails.put("Application name", ((Map)component).get("appName"));
		}
		return componentDetails;
	}
}
