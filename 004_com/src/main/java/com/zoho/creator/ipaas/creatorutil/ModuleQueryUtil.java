/*
 * Builds maps from an integration module's API link names to local label names for a form, a
 * lookup field, a report's fields or a workflow's parameters, plus a small JSON description of the
 * queried component. getApiLinkNameForLabelName picks a private builder by QueryComponentType and
 * casts the varargs to the types that builder needs. The form, field and report builders resolve
 * each label in one of three ways: through the datasource's stored module field mapping, through
 * the service link-name lookup, or through the connector resource's field. They then add the
 * datasource identifier field. Because keys are API link names, a later put for the same API name
 * replaces the earlier label.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSourceField;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.util.BasicServiceConfig;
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
	 * These keys and values make up the JSON built by getComponentDetailsJSON.
	 */
	private static final String OPERATION="Operation";
	private static final String FORM="Form";
	private static final String REPORT="Report";
	private static final String FIELD="Field";
	private static final String WORKFLOW="Workflow";
	public enum QueryComponentType{
		FORM,REPORT,FIELD,WORKFLOW
	}
	
	/**
	 * The varargs must match the type: FIELD takes a ZCFormField, FORM takes a ZCForm and REPORT
	 * takes a List of ZCFormField, each at index 0, while WORKFLOW takes a JSONObject, a
	 * ZCConnection and a String in that order. A wrong type throws ClassCastException. A null type
	 * matches no branch, so the method returns null.
	 */
	public static Map <String,String> getApiLinkNameForLabelName(QueryComponentType queryComponent,Object... component) throws Exception{
		Map <String,String> apiLinkNameVsLabelName = null;
		if(queryComponent == QueryComponentType.FIELD){
			apiLinkNameVsLabelName = getIntegDisplayFieldLabelNameForApiLinkName((ZCFormField)component[0]);
		}
		else if(queryComponent == QueryComponentType.FORM){
			apiLinkNameVsLabelName = getIntegFormLabelNameForApiLinkName((ZCForm)component[0]);
		}
		else if(queryComponent == QueryComponentType.REPORT){
			// The cast is unchecked, so a list holding other element types fails only when the
			// builder reads an element.
			apiLinkNameVsLabelName = getLabelNameForApiLinkNameForFields((List<ZCFormField>)component[0]);
		}
		else if(queryComponent == QueryComponentType.WORKFLOW){
			apiLinkNameVsLabelName = getApiVsLabelNameMapForWFFields((JSONObject)component[0],(ZCConnection)component[1],(String)component[2]);
		}
		return apiLinkNameVsLabelName;
	}

	private static Map<String, String> getIntegDisplayFieldLabelNameForApiLinkName(ZCFormField field) throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		// A field that is not an integration field returns an empty map, without even the
		// identifier entry.
		if (field.isIntegrationField()) {

			ZCForm refForm=field.getRefForm();
			// These are the fields the lookup shows from the referenced form; each is resolved by
			// its component id to the display field on that form.
			List<Form_Select_Fields> lookedUpFields=field.getCombinedLookupComponents();
			ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
			for(Form_Select_Fields lookedUpField:lookedUpFields){
				Form_Component formComp=refForm.getFormComponentEntity(lookedUpField.getFormComponentId());
				ZCFormField displayField = refForm.getFormField(formComp.getFormComponentId());
				String labelName = displayField.getLabelName();
				// A display field with a stored module field id maps through the datasource. Any
				// other field falls back to deriving the API name from the connector's display
				// name, the module link name and the label.
				if(displayField.isMappedIntegFormField()){
					Long moduleFieldId = displayField.getIntegModuleFieldId();
					String apiLinkName = datasource.getFieldForModuleFieldId(moduleFieldId).getApiLinkName();
					map.put(apiLinkName,labelName);
				}
				else {
					ZCConnection connection=datasource.getConnection();
					String serviceName = connection.getConnector().getDisplayName();
					String apiLinkName = BasicServiceConfig.getApiLinkNameForLinkName(serviceName, datasource.getApiLinkName(), labelName);
					map.put(apiLinkName,labelName);
					// The fallback is logged at SEVERE level, but the mapping is still added to
					// the map.
					LOGGER.log(Level.SEVERE, "INTEGRATION FIELD : MODULE FIELD VS DISPLAY FIELD MAPPING DONE BASED ON XML. SERVICE NAME : {0}, MODULE NAME : {1}, FIELD LINK NAME : {2}",new String[]{serviceName,datasource.getApiLinkName(),labelName});
				}
			}
			// The identifier entry is put after the loop, so it replaces any label already stored
			// under the identifier's API name.
			getDatasourceIdentifierMappedFormComponentLinkName(map, datasource, refForm);
		}
		
		return map;
	}
	
	private static Map<String, String> getIntegFormLabelNameForApiLinkName(ZCForm form) throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		Iterator<Form_Component> formCompIter=form.getUserFormComponents();
		ZCDataSource datasource = ZCDataSource.getInstance(form.getServiceModuleId());
		while(formCompIter.hasNext()){
			Form_Component formComponent=formCompIter.next();
			// Components of type 35 are skipped and get no entry.
			if(formComponent.getComponentType() != 35){
				String labelName=formComponent.getLabelName();
				// The form field is found by the component's label name, so the label must match a
				// field on this form.
				ZCFormField field=form.getFormField(labelName);
				if(field.isMappedIntegFormField()){
					Long moduleFieldId = field.getIntegModuleFieldId();
					String apiLinkName = datasource.getFieldForModuleFieldId(moduleFieldId).getApiLinkName();
					map.put(apiLinkName,labelName);
				}
				else if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()){
					String serviceName = datasource.getConnector().getDisplayName();
					String apiLinkName = BasicServiceConfig.getApiLinkNameForLinkName(serviceName, datasource.getApiLinkName(), labelName);
					map.put(apiLinkName,labelName);
					LOGGER.log(Level.SEVERE, "INTEGRATION FORM : MODULE FIELD VS FORM FIELDS MAPPING DONE BASED ON XML. SERVICE NAME : {0}, MODULE NAME : {1}, FIELD LINK NAME : {2}",new String[]{serviceName,datasource.getApiLinkName(),labelName});
				}
				else {
					// The resource is chosen by module link name and dynamic-module flag, and the
					// label is then looked up as a field of that resource.
					ZCConnectorResource resource = datasource.getConnection().getConnector().
							getResourceForDatasource(datasource.getApiLinkName(), datasource.isDynamicModule());
					
					map.put(resource.getResourceField(labelName).getApiLinkName(), labelName);
				}
			}
		}
		getDatasourceIdentifierMappedFormComponentLinkName(map, datasource, form);
		return map;
	}
	
	private static Map<String, String> getLabelNameForApiLinkNameForFields(List<ZCFormField> fields) throws Exception{
		Map<String, String> map = new HashMap<String, String>();
		// An empty list returns an empty map with no identifier entry.
		if(!fields.isEmpty()){
			ZCFormField reportField = fields.get(0);
			// The first field's form supplies the datasource for every field in the list, so all
			// the fields are expected to belong to that one form.
			ZCForm integrationForm = reportField.getForm();
			ZCDataSource datasource = ZCDataSource.getInstance(integrationForm.getServiceModuleId());

			for(ZCFormField field:fields){
				String labelName=field.getLabelName();
				if(field.isMappedIntegFormField()){
					Long moduleFieldId = field.getIntegModuleFieldId();
					String apiLinkName = datasource.getFieldForModuleFieldId(moduleFieldId).getApiLinkName();
					map.put(apiLinkName,labelName);
				}
				else if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()){
					String serviceName = datasource.getConnector().getDisplayName();
					String apiLinkName = BasicServiceConfig.getApiLinkNameForLinkName(serviceName, datasource.getApiLinkName(), labelName);
					map.put(apiLinkName,labelName);
					LOGGER.log(Level.SEVERE, "INTEGRATION REPORT : MODULE FIELD VS REPORT FIELDS MAPPING DONE BASED ON XML. SERVICE NAME : {0}, MODULE NAME : {1}, FIELD LINK NAME : {2}",new String[]{serviceName,datasource.getApiLinkName(),labelName});
				}
				else {
					ZCConnectorResource resource = datasource.getConnection().getConnector().
							getResourceForDatasource(datasource.getApiLinkName(),datasource.isDynamicModule());
					map.put(resource.getResourceField(labelName).getApiLinkName(), labelName);
				}
			}
			getDatasourceIdentifierMappedFormComponentLinkName(map, datasource, integrationForm);
		}
		
		return map;
	}
	
	/**
	 * Each key of the workflow JSON is treated as a label name and its value is ignored. An empty
	 * JSON gives an empty map, and unlike the other builders no identifier entry is added.
	 */
	private static Map<String,String> getApiVsLabelNameMapForWFFields(JSONObject workflowParamJSON,ZCConnection connection,String moduleApiLinkName) throws Exception{
		Map<String,String> map = new HashMap<String, String>();
		Iterator<String> keysIter = workflowParamJSON.keys();
		while(keysIter.hasNext()){
			String labelName=keysIter.next();
			String serviceName = connection.getConnector().getDisplayName();
			String apiLinkName = BasicServiceConfig.getApiLinkNameForLinkName(serviceName, moduleApiLinkName, labelName);
			map.put(apiLinkName,labelName);
		}
		return map;
	}
	
	/**
	 * Writes into the caller's map instead of returning one; if the datasource has no identifier
	 * field, the map is left unchanged.
	 */
	private static void getDatasourceIdentifierMappedFormComponentLinkName(Map<String, String> apiLinkNameVsFieldLableName, ZCDataSource datasource,ZCForm form) throws Exception {
		ZCDataSourceField identifierField = datasource.getIdentifierField();
		if(identifierField == null){
			return;
		}
		apiLinkNameVsFieldLableName.put(identifierField.getApiLinkName(), ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource,form));
	}

	/**
	 * For FORM the result is {"Operation":"Form","formDisplayName":<the form's display name>}; the
	 * other types follow the same pattern. A null type yields an empty JSON object.
	 */
	public static JSONObject getComponentDetailsJSON(QueryComponentType queryComponent,Object component)throws Exception{
		JSONObject componentDetails=new JSONObject();
		if(queryComponent == QueryComponentType.FIELD){
			// A field's details also carry its parent form's display name, so the field can be
			// placed in context.
			ZCFormField formField=(ZCFormField)component;
			componentDetails.put(OPERATION,FIELD);
			componentDetails.put("formDisplayName",formField.getForm().getDisplayName());
			componentDetails.put("fieldDisplayName",formField.getDisplayName());
		}
		else if(queryComponent == QueryComponentType.FORM){
			componentDetails.put(OPERATION,FORM);
			componentDetails.put("formDisplayName",((ZCForm)component).getDisplayName());
		}
		else if(queryComponent == QueryComponentType.REPORT){
			componentDetails.put(OPERATION,REPORT);
			componentDetails.put("viewDisplayName",((ZCView)component).getDisplayName());
		}
		else if(queryComponent == QueryComponentType.WORKFLOW){
			componentDetails.put(OPERATION,WORKFLOW);
			componentDetails.put("workflowDisplayName",((ZCWorkflows)component).getDisplayName());
		}
		return componentDetails;
	}
}
