/*
 * Maps an integration service's API link names (keys) to the label names of Creator fields
 * (values), and builds a small JSON description of a component. getApiLinkNameForLabelName picks
 * one private builder per QueryComponentType. Each builder finds the datasource from a service
 * module id. A mapped field's API link name comes from the datasource's module field; an unmapped
 * one is found by label name in the connector resource for the datasource's module. The form,
 * report and lookup builders then add the datasource identifier field, if there is one.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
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

public class ModuleQueryUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ModuleQueryUtil.class.getName());
	
	/**
	 * These constants are the values written under the "Operation" key by getComponentDetailsJSON,
	 * one per enum constant.
	 */
	private static final String OPERATION = "Operation";
	private static final String FORM = "Form";
	private static final String REPORT = "Report";
	private static final String FIELD = "Field";
	private static final String WORKFLOW = "Workflow";
	private static final String SYNC = "Data Sync";
	
	 /**
	  * SYNC is handled only by getComponentDetailsJSON; getApiLinkNameForLabelName has no branch
	  * for it.
	  */
	 public enum QueryComponentType {
		FORM,  
		REPORT,
		FIELD,
		WORKFLOW,
		SYNC;
	 }
	
	/**
	 * The varargs must match the type: one ZCFormField for FIELD, one ZCForm for FORM, one List of
	 * ZCFormField for REPORT, and a JSONObject, ZCConnection and module API link name String, in
	 * that order, for WORKFLOW. Any other order or type fails on the casts.
	 */
	public static Map<String, String> getApiLinkNameForLabelName(QueryComponentType queryComponent, Object ... component) throws Exception {
		// For SYNC no branch runs, so the caller gets null rather than an empty map.
		Map<String, String> apiLinkNameVsLabelName = null;
		if(queryComponent==QueryComponentType.FIELD) {
			apiLinkNameVsLabelName = getIntegDisplayFieldLabelNameForApiLinkName((ZCFormField) component[0]);
		}
		else if(queryComponent==QueryComponentType.FORM) {
			apiLinkNameVsLabelName = getIntegFormLabelNameForApiLinkName((ZCForm) component[0]);
		}
		else if (queryComponent==QueryComponentType.REPORT) {
			apiLinkNameVsLabelName = getLabelNameForApiLinkNameForFields((List)component[0]);
		}
		else if (queryComponent==QueryComponentType.WORKFLOW) {
			apiLinkNameVsLabelName = getApiVsLabelNameMapForWFFields((JSONObject)component[0],(ZCConnection)component[1],(String)component[2]);
		}
		return apiLinkNameVsLabelName;
	}
	
	//Gets displayField Label Name Vs Field Link Name Map In Case of Lookup/Dependent fields.
	private static Map<String, String> getIntegDisplayFieldLabelNameForApiLinkName(ZCFormField field) throws Exception {
		// A field that is not an integration field returns this map empty, with no identifier
		// entry.
		Map<String, String> map = new HashMap<>();  
		if(field.isIntegrationField()) {
			ZCForm refForm = field.getRefForm();  
			List<Form_Select_Fields> lookedUpFields = field.getCombinedLookupComponents();
			// The datasource comes from the lookup field's own service module id, while the
			// display fields are read from the referenced form.
			ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
			for(Form_Select_Fields lookedUpField: lookedUpFields) {
				// Each looked-up entry holds only a component id, so it is resolved to a component
				// of the referenced form and then to that form's field.
				Form_Component formComp = refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
				ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
				String labelName= displayField.getLabelName();
				if(displayField.isMappedIntegFormField()) {  //mapped field 
					Long moduleFieldId = displayField.getIntegModuleFieldId();
					String apiLinkName = datasource.getFieldForModuleFieldId(moduleFieldId).getApiLinkName();
					map.put(apiLinkName, labelName);
				}
				else { //unmapped field.
					// Unmapped display fields are matched by label name against the resource for
					// the datasource's module, passing whether that module is dynamic.
					ZCConnection connection = datasource.getConnection();
					ZCConnector connector = connection.getConnector();
					ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
					String apiLinkName = connectorResource.getResourceField(labelName).getApiLinkName();
					map.put(apiLinkName, labelName);
					LOGGER.log(Level.SEVERE, "INTEGRATION FIELD : MODULE FIELD VS DISPLAY FIELD MAPPING DONE BASED ON XML. SERVICE NAME : {0}, MODULE NAME : {1}, FIELD LINK NAME : {2}",new String[] {connector.getDisplayName(),datasource.getApiLinkName(),labelName});
				}
			}
			// The identifier entry goes in last, so it replaces any entry already stored under the
			// same API link name.
			getDatasourceIdentifierMappedFormComponentLinkName(map, datasource, refForm);
		} 
		return map;
	}
	
	//Gets FormField Label Name Vs Field Link Name (In case of Integration Form/Page).
	private static Map<String, String> getIntegFormLabelNameForApiLinkName(ZCForm form) throws Exception {
		Map<String, String> map = new HashMap<>();  
		// Only user form components are walked, and each is turned back into its field through its
		// label name.
		Iterator<Form_Component> formCompIter = form.getUserFormComponents();
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		while(formCompIter.hasNext()) {
			Form_Component formComponent = formCompIter.next();
			if(formComponent.getComponentType() == 35) { // components of type 35 are skipped.
				continue;
			}
			String labelName = formComponent.getLabelName();
			ZCFormField field = form.getFormField(labelName);
			if(field.isMappedIntegFormField()) {
				Long moduleFieldId = field.getIntegModuleFieldId();
				String apiLinkName = datasource.getFieldForModuleFieldId(moduleFieldId).getApiLinkName();
				map.put(apiLinkName, labelName);
			}
			else {
				// Deployment types are compared by numeric value; for code-based connectors the
				// resource is read from the datasource's connector, otherwise from the connector
				// of the datasource's connection.
				if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
					ZCConnector connector = datasource.getConnector();
					ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
					String apiLinkName = connectorResource.getResourceField(labelName).getApiLinkName();
					map.put(apiLinkName, labelName);
					LOGGER.log(Level.SEVERE, "INTEGRATION FORM : MODULE FIELD VS FORM FIELDS MAPPING DONE BASED ON XML. SERVICE NAME : {0}, MODULE NAME : {1}, FIELD LINK NAME : {2}",new String[] {connector.getDisplayName(),datasource.getApiLinkName(),labelName});
				}
				else {
					// The resource field is looked up by the form field's label name, as in the
					// code-based branch.
					ZCConnectorResource resource = datasource.getConnection().getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
					map.put(resource.getResourceField(labelName).getApiLinkName(), labelName);
				}
				
			}
		}
		// Adds the identifier field, when one exists, after all components have been mapped.
		getDatasourceIdentifierMappedFormComponentLinkName(map, datasource, form);
		return map;
	}
	
	//Gets Report FieldLabelName Vs ApiLinkName
	private static Map<String, String> getLabelNameForApiLinkNameForFields(List<ZCFormField> fields) throws Exception {
		Map<String, String> map = new HashMap<>();
		// An empty list returns an empty map without touching any datasource or adding the
		// identifier entry.
		if(!fields.isEmpty()) {  //empty check
			ZCFormField reportField = fields.get(0);
			// The datasource and form come from the first field only, so every field in the list
			// is expected to belong to that same form.
			ZCForm integrationForm = reportField.getForm();
			ZCDataSource datasource = ZCDataSource.getInstance(integrationForm.getServiceModuleId());
			for(ZCFormField field:fields)  {						
				String labelName= field.getLabelName();			
				if(field.isMappedIntegFormField()) {
					Long moduleFieldId = field.getIntegModuleFieldId();
					String apiLinkName = datasource.getFieldForModuleFieldId(moduleFieldId).getApiLinkName();
					map.put(apiLinkName, labelName);
				}
				else {  //unmapped field 
					// Unmapped report fields take the same two paths as unmapped form fields,
					// split by the connector's deployment type.
					if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
						ZCConnector connector = datasource.getConnector();
						ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
						String apiLinkName = connectorResource.getResourceField(labelName).getApiLinkName();
						map.put(apiLinkName, labelName);
						LOGGER.log(Level.SEVERE, "INTEGRATION REPORT : MODULE FIELD VS REPORT FIELDS MAPPING DONE BASED ON XML. SERVICE NAME : {0}, MODULE NAME : {1}, FIELD LINK NAME : {2}",new String[] {connector.getDisplayName(),datasource.getApiLinkName(),labelName});
					}
					else {
						ZCConnectorResource resource = datasource.getConnection().getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
						map.put(resource.getResourceField(labelName).getApiLinkName(), labelName);
					}
				}
				
			}
			// The identifier entry is resolved against the first field's form.
			getDatasourceIdentifierMappedFormComponentLinkName(map, datasource, integrationForm);
		}
		return map;
	}
	
	//Gets WorkFlow FieldLabelName Vs ApiLinkName and based on parameters inside workflow
	private static Map<String, String> getApiVsLabelNameMapForWFFields(JSONObject workflowParamJSON, ZCConnection connection, String moduleApiLinkName) throws Exception {
         // Only the keys of the workflow JSON are used, each taken as a label name; the values are
         // ignored.
         Map<String, String> map = new HashMap<>();
         //workflowparamJson will have labelname value sent as string
         Iterator<String> keysIter =workflowParamJSON.keys();
         while(keysIter.hasNext()) {
        	String labelName = keysIter.next();
         	ZCConnector connector = connection.getConnector();
         	// The module is always treated as non-dynamic here, unlike the other builders, which
         	// ask the datasource.
         	ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(moduleApiLinkName, false);
     		String apiLinkName = connectorResource.getResourceField(labelName).getApiLinkName();
     		// If two labels resolve to the same API link name, the one read later replaces the
     		// earlier, and JSONObject key order is not fixed.
     		map.put(apiLinkName, labelName);	
         }
         return map;
    }

	/**
	 * Writes into the caller's map instead of returning one; the value is the form field link name
	 * that ModuleUtil gives for the datasource and form.
	 */
	private static void getDatasourceIdentifierMappedFormComponentLinkName(Map<String, String> apiLinkNameVsFieldLableName,ZCDataSource datasource,ZCForm form) throws Exception {
		ZCDataSourceField identifierField = datasource.getIdentifierField();
		// With no identifier field the map is left unchanged.
		if(identifierField == null) {
			return;
		}
		else {
			apiLinkNameVsFieldLableName.put(identifierField.getApiLinkName(), ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource,form));
		}
	}
	
	/**
	 * For example, FORM with a form whose display name is "Orders" gives
	 * {"Operation":"Form","formDisplayName":"Orders"}. A null or unmatched type matches no branch
	 * and returns an empty object.
	 */
	public static JSONObject getComponentDetailsJSON(QueryComponentType queryComponent, Object component) throws Exception {
		JSONObject componentDetails = new JSONObject();
		if (queryComponent == QueryComponentType.FIELD) {
			// FIELD records both the owning form's display name and the field's own display name.
			ZCFormField formField=(ZCFormField)component;
			componentDetails.put(OPERATION, FIELD);
			componentDetails.put("formDisplayName", formField.getForm().getDisplayName());
			componentDetails.put("fieldDisplayName", formField.getDisplayName());
		} else if (queryComponent == QueryComponentType.FORM) {
			componentDetails.put(OPERATION, FORM);
			componentDetails.put("formDisplayName", ((ZCForm)component).getDisplayName());
		} else if (queryComponent == QueryComponentType.REPORT) {
			componentDetails.put(OPERATION, REPORT);
			componentDetails.put("viewDisplayName", ((ZCView)component).getDisplayName());
		} else if (queryComponent == QueryComponentType.WORKFLOW) {
			componentDetails.put(OPERATION, WORKFLOW);
			componentDetails.put("workflowDisplayName", ((ZCWorkflows)component).getDisplayName());
		} else if (queryComponent == QueryComponentType.SYNC) {
			// A live integration's data sync: a Map with the keys datasourceName and appName.
			componentDetails.put(OPERATION, SYNC);
			// The component must be a Map; a missing key gives get a null value.
			componentDetails.put("datasourceName", ((Map)component).get("datasourceName"));
			componentDetails.put("appName", ((Map)component).get("appName"));
		}
		return componentDetails;
	}
}
