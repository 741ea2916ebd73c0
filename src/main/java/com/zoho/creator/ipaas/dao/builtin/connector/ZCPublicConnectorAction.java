/*
 * Exposes one integration-service action of a public connector version as the metadata that
 * callers read: its APIs, input fields, configuration parameters and the tree of action elements.
 * The action row is resolved once, by id, by link name or handed in directly, and nearly every
 * method then reads child rows of that entity or looks up rows in the same
 * ZCPublicServiceVersionDetails. Element methods find the action's root element, then scan every
 * element of the version for children whose parent id matches, recursing into groups. Config-field
 * methods follow the chain config param, global or local param, dynamic param, API field, and turn
 * each step into nested JSON. Many of these steps call next() directly, so they expect those child
 * rows to exist.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Element_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Element_Resource_Field;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Apis;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Element;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Base_Api_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.util.ActionUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only view of one Integration_Service_Action row. Every method builds fresh lists or JSON on
 * each call, and no results are cached between calls.
 */
public class ZCPublicConnectorAction extends ZCIntegServiceAction {

	/**
	 * Shared source for every lookup in this class: action entities, action elements, config
	 * params and the dynamic-resource API. If it is null, the id and link-name constructors leave
	 * the action unresolved.
	 */
	private ZCPublicServiceVersionDetails versionDetails;
	private static Logger logger =Logger.getLogger(ZCPublicConnectorApi.class.getName());
	
	/**
	 * The resolved action row. It stays null when the lookup finds nothing or throws. Most getters
	 * then return null, false or an empty result, but getPrimaryApi, getResourceInstance and
	 * getResourceId read it without a check and need it to be set.
	 */
	private Integration_Service_Action actionEntity;

	/**
	 * Resolves the action by its numeric id among the actions of the given version.
	 */
	public ZCPublicConnectorAction(ZCPublicServiceVersionDetails versionDetails , Long actionId) {
		this.versionDetails = versionDetails;
		populateActionResource(Integration_Service_Action.serviceActionIdEqual(actionId));
	}
	
	/**
	 * Resolves the action by link name. When several actions share the name, the first row
	 * returned by the version lookup is used.
	 */
	public ZCPublicConnectorAction(ZCPublicServiceVersionDetails versionDetails , String actionLinkName) {
		this.versionDetails = versionDetails;
		populateActionResource(Integration_Service_Action.linkNameEqual(actionLinkName));
	}
	
	/**
	 * Wraps an entity that is already loaded and skips the lookup. This is the only constructor
	 * that can set actionEntity while versionDetails is null.
	 */
	public ZCPublicConnectorAction(ZCPublicServiceVersionDetails versionDetails , Integration_Service_Action actionEntity) {
		this.versionDetails = versionDetails;
		this.actionEntity = actionEntity;
	}
	
	/**
	 * Takes the first action that matches the predicate. Any exception from the lookup, including
	 * one thrown by next() on an iterator with no match, is logged at SEVERE and swallowed. The
	 * constructor therefore always completes, and the caller can only detect the failure through a
	 * null getActionId().
	 */
	private void populateActionResource(BeanPredicate predicate){
		try {
			if(versionDetails != null){
				actionEntity = (Integration_Service_Action) versionDetails.getServiceActionEntities(predicate).next();
			}
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
	}
	
	/**
	 * Returns null when no action was resolved. The public getActionElements(Long) relies on this
	 * value when it is given a null id.
	 */
	@Override
	public Long getActionId() {
		if(actionEntity != null){
			return actionEntity.getServiceActionId();
		}
		return null;
	}

	/**
	 * Converts the stored status code through ActionStatus.fromValue. Whatever that returns for an
	 * unknown code is passed back unchanged.
	 */
	public ActionStatus getActionStatus() {
		if(actionEntity != null){
			return ActionStatus.fromValue(actionEntity.getActionStatus());
		}
		return null;
	}

	@Override
	public ActionType getActionType() {
		if(actionEntity != null){
			return ActionType.fromValue(actionEntity.getActionType());
		}
		return null;
	}

	/**
	 * Builds one ApiInfo per API linked to the action, in ascending SEQUENCE_NUMBER order. When an
	 * entity is present, a primary-API row must exist, because next() is called on that lookup
	 * without first checking hasNext().
	 */
	@Override
	public List<ApiInfo> getApi() {
		List<ApiInfo> apiList = new ArrayList<ApiInfo>();
		if(actionEntity != null){
			// The ascending sort puts the list in sequence order, so callers can use list position
			// and getSequenceNumber interchangeably.
			Iterator<Service_Version_Action_Apis> itr = actionEntity.getChildEntities("Service_Version_Action_Apis", "ACTION_ID", new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));
			// The primary API id is read once, before the loop, and every linked API is compared
			// against it.
			Service_Version_Action_Primary_Api actionApi = (Service_Version_Action_Primary_Api) actionEntity.getChildEntities("Service_Version_Action_Primary_Api", "ACTION_ID").next();
			Long primaryApiId = actionApi.getApiId();
			while(itr.hasNext()){
				Service_Version_Action_Apis actionApi1 = itr.next();
				Service_Version_Api apiEntity = actionApi1.getApiIdBean();
				ApiInfo apiInfo = new ApiInfo();
				apiInfo.setApiId(apiEntity.getApiId());
				apiInfo.setLinkName(apiEntity.getLinkName());
				apiInfo.setApiUrl(apiEntity.getApiUrl());
				apiInfo.setDisplayName(apiEntity.getDisplayName());
				apiInfo.setType(HttpClientFactory.HttpMethod.fromValue(apiEntity.getMethodType()));
				// Long.equals compares values rather than object identity. API 42 stored in two
				// separate Long objects still counts as primary, which == would not guarantee.
				apiInfo.setPrimary(apiEntity.getApiId().equals(primaryApiId));
				apiInfo.setSequenceNumber(actionApi1.getSequenceNumber());
				apiList.add(apiInfo);
			}
		}
		return apiList;
	}

	/**
	 * Returns null when the action has no primary-API row. Otherwise it builds the API wrapper
	 * through ZCPublicConnectorApi.getInstance with the same version details. It needs a resolved
	 * actionEntity.
	 */
	public ZCConnectorApi getPrimaryApi() {
		Iterator<Service_Version_Action_Primary_Api> itr = actionEntity.getChildEntities("Service_Version_Action_Primary_Api", "ACTION_ID");
		if(itr.hasNext()) {
			Service_Version_Action_Primary_Api primaryApi = itr.next();
			return ZCPublicConnectorApi.getInstance(versionDetails, primaryApi.getApiId());
		}
		return null;
	}
	
	/**
	 * Like the accessors that follow, returns null (or false for the boolean ones) when no action
	 * entity was resolved.
	 */
	public String getDescription() {
		if(actionEntity != null){
			return actionEntity.getDescription();
		}
		return null;
	}

	@Override
	public String getDisplayName() {
		if(actionEntity != null){
			return actionEntity.getDisplayName();
		}
		return null;
	}

	@Override
	public String getLinkName() {
		if(actionEntity != null){
			return actionEntity.getLinkName();
		}
		return null;
	}

	/**
	 * The flag is stored as a number, and only the value 1 counts as deprecated. For example, 0 or
	 * 2 both return false.
	 */
	@Override
	public boolean isDeprecated() {
		if(actionEntity != null){
			return actionEntity.getIsDeprecated() == 1;
		}
		return false;
	}

	public boolean isDynamic() {
		if(actionEntity != null){
			return actionEntity.getIsDynamic();
		}
		return false;
	}

	public String getDelugeName() {
		if(actionEntity != null){
			return actionEntity.getDelugeName();
		}
		return null;
	}
	/**
	 * Lists the input fields of the primary API only; fields of the other linked APIs are not
	 * included. Returns an empty list when there is no entity or no primary-API row. Field order
	 * follows whatever order the child-entity lookup returns, since no sort column is passed.
	 */
	@Override
	public List<ResourceFieldInfo> getActionFields() {
		List<ResourceFieldInfo> fields = new ArrayList<ResourceFieldInfo>();
		if((actionEntity != null)){
			Iterator<Service_Version_Action_Primary_Api> primaryActionApiItr = actionEntity.getChildEntities("Service_Version_Action_Primary_Api", "ACTION_ID");
			if(primaryActionApiItr.hasNext()){
				Service_Version_Action_Primary_Api apiEntity =   primaryActionApiItr.next();
				Iterator<Service_Version_Api_Fields> fieldItr = apiEntity.getApiIdBean().getChildEntities("Service_Version_Api_Fields", "API_ID");
				while(fieldItr.hasNext()){
					fields.add(populateFieldDTO(fieldItr.next()));
				}
			}
		}
		return fields;
	}
	
	/**
	 * Merges the resource-field definition with the per-API link row into one ResourceFieldInfo.
	 * The field itself supplies names, types, flags and help text. The link row supplies only the
	 * mandatory flag.
	 */
	private ResourceFieldInfo populateFieldDTO(Service_Version_Api_Fields apiField){
		Service_Version_Resource_Field field = apiField.getFieldIdBean();
		ResourceFieldInfo fieldInfo = new ResourceFieldInfo();
		fieldInfo.setApiLinkName(field.getApiLinkName());
		fieldInfo.setLinkName(field.getLinkName());
		fieldInfo.setDisplayName(field.getDisplayName());
		fieldInfo.setFieldType(field.getCreatorFieldType());
		fieldInfo.setDataType(ResourceFieldInfo.FieldDataType.fromValue(field.getDataType()));
		fieldInfo.setFieldId(field.getFieldId());
		fieldInfo.setReportOnlyField(field.getIsReportOnlyField());
		fieldInfo.setSearchable(field.getIsSearchable());
		fieldInfo.setSystemField(field.getIsSystemField());
		fieldInfo.setHelpText(field.getHelpText());
		// The mandatory flag comes from the API-field link, not from the field. The same resource
		// field can therefore be required by one API and optional in another.
		fieldInfo.setMandatory(apiField.getIsMandatory());
		// Only the existence of a Resource_Identifier_Field row matters here. One row or several
		// rows both give true.
		fieldInfo.setIdentifier(field.getChildEntities("Resource_Identifier_Field", "FIELD_ID").hasNext());
		ConnectorUtil.populateFieldProperties(fieldInfo, field);
		ConnectorUtil.populateFieldSearchOperators(fieldInfo, field);
		ConnectorUtil.populateSelectFieldProperties(fieldInfo, field);
		Iterator<Resource_Field_Option> itr = field.getChildEntities("Resource_Field_Option", "FIELD_ID");
		// The guard means a field with no option rows leaves fieldOptions unset rather than
		// setting it to an empty JSONArray.
		if(itr.hasNext()){
			JSONArray options = new JSONArray();
			while(itr.hasNext()) {
				Resource_Field_Option fieldOption = itr.next();
				JSONObject option = new JSONObject();
				option.put("display_name", fieldOption.getDisplayName());
				option.put("value", fieldOption.getValue());
				options.put(option);
			}
			fieldInfo.setFieldOptions(options);
		}
		return fieldInfo;
	}

	@Override
	public JSONArray getActionFieldJson() {
		JSONArray fields = new JSONArray();
		if((actionEntity != null)){
			Iterator<Service_Version_Action_Primary_Api> primaryActionApiItr = actionEntity.getChildEntities("Service_Version_Action_Primary_Api", "ACTION_ID");
			if(primaryActionApiItr.hasNext()){
				Service_Version_Action_Primary_Api apiEntity =   primaryActionApiItr.next();
				Iterator<Service_Version_Api_Fields> fieldItr = apiEntity.getApiIdBean().getChildEntities("Service_Version_Api_Fields", "API_ID");
				while(fieldItr.hasNext()){
					fields.put(populateFieldDTO(fieldItr.next()).getBasicJSON());
				}
			}
		}
		return fields;
	}

	@Override
	public JSONArray getActionFieldJson(JSONObject searchValues) {
		JSONArray fields = new JSONArray();
		if((actionEntity != null)){
			Iterator<Service_Version_Action_Primary_Api> primaryActionApiItr = actionEntity.getChildEntities("Service_Version_Action_Primary_Api", "ACTION_ID");
			if(primaryActionApiItr.hasNext()){
				Service_Version_Action_Primary_Api apiEntity =   primaryActionApiItr.next();
				Iterator<Service_Version_Api_Fields> fieldItr = apiEntity.getApiIdBean().getChildEntities("Service_Version_Api_Fields", "API_ID");
				while(fieldItr.hasNext()){
					JSONObject fieldJson = populateFieldDTO(fieldItr.next()).getCompleteJSON();
					// For example, with searchValues {"email":"x"}, the field with link_name email
					// gets search_value "x". A field named phone gets put(null), which org.json
					// treats as removing the key, so its object has no search_value at all.
					fieldJson.put("search_value", searchValues.has(fieldJson.getString("link_name")) ? searchValues.getString(fieldJson.getString("link_name")) : null);
					fields.put(fieldJson);
				}
			}
		}
		return fields;
	}
	
	@Override
	public ZCConnectorResource getResourceInstance() {
		return ZCPublicConnectorResource.getInstance(versionDetails, actionEntity.getResourceIdBean());
	}

	public Long getResourceId() {
		return actionEntity.getResourceId();
	}
	
	/**
	 * Public variant that can target another action id; a null id falls back to this action's own
	 * id. Unlike the private overload, it returns an empty array rather than null when nothing
	 * matches, and it always builds the non-export form.
	 */
	@Override
	public JSONArray getActionElements(Long actionId) {
		JSONArray elements = new JSONArray();
		if(actionId == null){
			actionId = getActionId();
		}
		BeanPredicate predicate = BeanPredicate.allPredicate(Service_Version_Action_Element.typeEqual(5),Service_Version_Action_Element.actionIdEqual(actionId));
		Iterator<Service_Version_Action_Element> actionElementIterator = versionDetails.getActionElementEntities(predicate);
		if(actionElementIterator != null && actionElementIterator.hasNext()){
			Service_Version_Action_Element rootElement = actionElementIterator.next();
			Long elId = rootElement.getActionElementId();
			// The second query fetches every action element of the version, not only those of this
			// action. The parent-id test then keeps only the root's direct children. Deeper levels
			// are added by the GROUP recursion in getActionElementJson.
			actionElementIterator = versionDetails.getActionElementEntities();
			while (actionElementIterator.hasNext()) {
				Service_Version_Action_Element actionElement = actionElementIterator.next();
				// Top-level elements have no parent id, so the null check must come before equals.
				// Otherwise those rows would throw a NullPointerException.
				if(actionElement.getParentActionElementId() != null && actionElement.getParentActionElementId().equals(elId)){
					elements.put(getActionElementJson(actionElement, false));
				}
			}
		}
		return elements;
	}

	@Override
	public JSONArray getActionElements() {
		return getActionElements(false);
	}
	
	@Override
	public JSONArray getActionElementsForExport() {
		return getActionElements(true);
	}
	
	/**
	 * Finds this action's ROOT_ELEMENT, then collects JSON for each direct child. Callers must
	 * handle a null result, because an empty tree is reported as null rather than an empty array.
	 */
	private JSONArray getActionElements(boolean forExport) {
		JSONArray elements = new JSONArray();
		BeanPredicate predicate = BeanPredicate.allPredicate(Service_Version_Action_Element.typeEqual(ActionElementType.ROOT_ELEMENT.getType()),Service_Version_Action_Element.actionIdEqual(getActionId()));
		Iterator<Service_Version_Action_Element> actionElementIterator = versionDetails.getActionElementEntities(predicate);
		if(actionElementIterator != null && actionElementIterator.hasNext()){
			Service_Version_Action_Element rootElement = actionElementIterator.next();
			Long elId = rootElement.getActionElementId();
			actionElementIterator = versionDetails.getActionElementEntities();
			while (actionElementIterator.hasNext()) {
				Service_Version_Action_Element actionElement = actionElementIterator.next();
				if(actionElement.getParentActionElementId() != null && actionElement.getParentActionElementId().equals(elId)){
					elements.put(getActionElementJson(actionElement, forExport));
				}
			}
		}
		// For example, a root with two children returns a two-item array, but a root with none
		// returns null, just as a missing root does.
		return elements.isEmpty() ? null : elements;
	}

	/**
	 * Returns null when no element has the given id. Ids are not checked against this action, so
	 * an element of another action in the same version is also returned.
	 */
	public JSONObject getActionElement(Long elementId) {
		Service_Version_Action_Element actionElement = versionDetails.getActionElementEntity(elementId);
		if(actionElement != null){
			return getActionElementJson(versionDetails.getActionElementEntity(elementId), false);
		}
		return null;
	}

	@Override
	public JSONObject getActionElement(String elementName) {
		Iterator<Service_Version_Action_Element> actionElementIterator = versionDetails.getActionElementEntities(BeanPredicate.allPredicate(Service_Version_Action_Element.nameEqual(elementName),Service_Version_Action_Element.actionIdEqual(getActionId())));
		if(actionElementIterator != null && actionElementIterator.hasNext()){
			return getActionElementJson(actionElementIterator.next(), false);
		}
		return null;
	}

	/**
	 * Builds one element's JSON: the common keys first, then type-specific content. CONFIG_PARAM
	 * adds the config param and, outside export, its resolved field. RESOURCE_FIELD adds the
	 * linked resource field. GROUP recurses into its children. Other element types carry only the
	 * common keys. The type code must map to an ActionElementType, because switching on a null
	 * enum throws NullPointerException.
	 */
	private JSONObject getActionElementJson(Service_Version_Action_Element actionElement, boolean forExport) {
		Long actionElementId = actionElement.getActionElementId();
		int actionType  = actionElement.getType();
		ActionElementType actionElementType = ActionElementType.getActionElement(actionType);
		JSONObject actionElementJson = new JSONObject();
		// Export output leaves out the numeric id and the resolved enum and keeps only name, raw
		// type and sequence. The nested content is likewise reduced to link names.
		if(!forExport){
			// The id is written as a string, like the other id values this class puts into JSON.
			actionElementJson.put("element_id", String.valueOf(actionElementId));
			actionElementJson.put("element_type", actionElementType);
		}
		actionElementJson.put("name", actionElement.getName());
		actionElementJson.put("type", actionType);
		actionElementJson.put("sequence_number", actionElement.getSequenceNumber());
		switch (actionElementType) {
			case CONFIG_PARAM: 	
				// An element of this type may have no config-param link row. In that case the
				// element is emitted with only its common keys.
				Action_Element_Config_Param actionElementConfigParam = versionDetails.getActionElementConfigParamEntity(actionElementId);
				if(actionElementConfigParam != null) {
					Long actionConfigElementId = actionElementConfigParam.getActionConfigId();
					actionElementJson.put("action_config", getActionConfigParam(actionConfigElementId, forExport));
					if(!forExport){
						actionElementJson.put("config_field", getConfigFieldElementJson(actionConfigElementId));
					}
				}
				break;
			case RESOURCE_FIELD:
				Action_Element_Resource_Field actionElementConfigParam1 = versionDetails.getActionElementResourceFieldEntity(actionElementId);
				if(actionElementConfigParam1 != null) {
					Long resourceFieldId = actionElementConfigParam1.getFieldId();
					actionElementJson.put("resource_field", getResourceFieldElementJson(resourceFieldId, forExport));
				}
				break;
			case GROUP:
				// Each group scans the full element list of the version again and keeps rows whose
				// parent is this group. Nested groups recurse the same way, so output depth equals
				// nesting depth. Cost grows with the number of groups times the number of
				// elements.
				Iterator<Service_Version_Action_Element> actionElementIterator = versionDetails.getActionElementEntities();
				JSONArray groupElements = new JSONArray();
				while (actionElementIterator.hasNext()) {
					Service_Version_Action_Element nextActionElement = actionElementIterator.next();
					if(nextActionElement.getParentActionElementId() != null && nextActionElement.getParentActionElementId().equals(actionElementId)){
						groupElements.put(getActionElementJson(nextActionElement, forExport));
					}
				}
				actionElementJson.put("field_group", groupElements);
		}
		return actionElementJson;
	}
	
	/**
	 * Resolves the field through the action's resource wrapper. The full form adds display name,
	 * id, type, identifier flag and API link name. The export form keeps only link_name.
	 */
	private JSONObject getResourceFieldElementJson(Long resourceFieldId, boolean forExport) {
		ResourceFieldInfo resourceFieldInfo = getResourceInstance().getResourceField(resourceFieldId);
		JSONObject resourceFieldJson = new JSONObject();
		if(!forExport) {
			resourceFieldJson.put("display_name", resourceFieldInfo.getDisplayName());
			resourceFieldJson.put("field_id", String.valueOf(resourceFieldInfo.getFieldId()));
			resourceFieldJson.put("field_type", resourceFieldInfo.getFieldType());
			resourceFieldJson.put("is_identifier", resourceFieldInfo.isIdentifier());
			resourceFieldJson.put("api_link_name", resourceFieldInfo.getApiLinkName());
		}
		resourceFieldJson.put("link_name", resourceFieldInfo.getLinkName());
		return resourceFieldJson;
	}
	
	/**
	 * Builds field JSON straight from the entity, adding the link name of the field's own
	 * resource. It is used for dynamic API_FIELD params, whose response field can belong to a
	 * resource other than the action's.
	 */
	private JSONObject getResourceFieldElementJson(Service_Version_Resource_Field resourceField) {
		JSONObject resourceFieldJson = new JSONObject();
		resourceFieldJson.put("display_name", resourceField.getDisplayName());
		resourceFieldJson.put("field_id", String.valueOf(resourceField.getFieldId()));
		resourceFieldJson.put("field_type", resourceField.getCreatorFieldType());
		JSONObject resourceJson = new JSONObject();
		resourceJson.put("link_name", resourceField.getResourceIdBean().getLinkName());
		resourceFieldJson.put("resource", resourceJson);
		resourceFieldJson.put("link_name", resourceField.getLinkName());
		return resourceFieldJson;
	}

	/**
	 * Describes the field behind a config param. For a dynamic param of type API_FIELD, the result
	 * is the response field's JSON plus a "param" object holding the raw dynamic value and type.
	 * Other dynamic types get only "param". Non-dynamic params return an empty object.
	 */
	private JSONObject getConfigFieldElementJson(Long actionConfigElementId) {
		JSONObject actionElementFieldJson = new JSONObject();
		Action_Config_Param configField = versionDetails.getActionConfigParam(actionConfigElementId);
		// Global and local params are stored in different link tables, so the branch decides which
		// child table is read. The chosen link row must exist, because next() is called directly.
		if(configField.getIsGlobalParam()){
			Action_Config_Global_Param actionConfigGlobalEntity = (Action_Config_Global_Param) configField.getChildEntities("Action_Config_Global_Param", "ACTION_CONFIG_ID").next();
			Service_Version_Global_Param paramEntity = actionConfigGlobalEntity.getGlobalParamIdBean();
			if(paramEntity.getIsDynamic()){
				Global_Dynamic_Param dynamicParam = (Global_Dynamic_Param) paramEntity.getChildEntities("Global_Dynamic_Param", "GLOBAL_PARAM_ID").next();
				switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
					case API_FIELD:
						Global_Dynamic_Param_Api_Field apiField = (Global_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID").next();
						Service_Version_Resource_Field resourceField = apiField.getResponseFieldIdBean();
						// This replaces the empty starting object, so the "param" key added below
						// is merged into the resource field JSON rather than into an empty object.
						actionElementFieldJson = getResourceFieldElementJson(resourceField);
						break;
				}
				JSONObject param = new JSONObject();
				param.put("value", dynamicParam.getValue());
				param.put("type", dynamicParam.getType());
				actionElementFieldJson.put("param", param);
			}
		}
		else{
			// The local path mirrors the global one, but reads Action_Config_Local_Param and
			// Local_Dynamic_* rows keyed by LOCAL_PARAM_ID.
			Action_Config_Local_Param actionConfigLocalEntity = (Action_Config_Local_Param) configField.getChildEntities("Action_Config_Local_Param", "ACTION_CONFIG_ID").next();
			Service_Version_Api_Local_Param apiParamEntity = actionConfigLocalEntity.getLocalParamIdBean();
			if(apiParamEntity.getIsDynamic()){
				Local_Dynamic_Param dynamicParam = (Local_Dynamic_Param) apiParamEntity.getChildEntities("Local_Dynamic_Param", "LOCAL_PARAM_ID").next();
				switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
					case API_FIELD:
						Local_Dynamic_Param_Api_Field apiField = (Local_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID").next();
						Service_Version_Resource_Field resourceField = apiField.getResponseFieldIdBean();
						actionElementFieldJson = getResourceFieldElementJson(resourceField);
						break;
				}
				JSONObject param = new JSONObject();
				param.put("value", dynamicParam.getValue());
				param.put("type", dynamicParam.getType());
				actionElementFieldJson.put("param", param);
			}
		}
		return actionElementFieldJson;
	}

	@Override
	public JSONArray getApiJson() {
		JSONArray apiArray = new JSONArray();
		if(actionEntity != null){
			Iterator<Service_Version_Action_Apis> itr = actionEntity.getChildEntities("Service_Version_Action_Apis", "ACTION_ID", new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));
			// 0L stays in place when there are no APIs or no primary row. Any real id then fails
			// the equals test, so, for example, API 17 compared with 0 gives is_primary false for
			// every entry.
			Long primaryApiId = 0l;
			if(itr.hasNext()){
				// The primary row is looked up only when at least one API is linked. With an empty
				// list there is nothing to flag.
				Iterator<Service_Version_Action_Primary_Api> primaryApi = actionEntity.getChildEntities("Service_Version_Action_Primary_Api", "ACTION_ID");
				if(primaryApi.hasNext()){
					primaryApiId = primaryApi.next().getApiId();
				}
			}
			while(itr.hasNext()){
				Service_Version_Action_Apis actionApi1 = itr.next();
				Service_Version_Api apiEntity = actionApi1.getApiIdBean();
				JSONObject apiJson = new JSONObject();
				apiJson.put("api_id", apiEntity.getApiId());
				apiJson.put("link_name", apiEntity.getLinkName());
				apiJson.put("display_name", apiEntity.getDisplayName());
				apiJson.put("type", apiEntity.getMethodType());
				// As in getApi, Long.equals compares values, so the same id in separate Long
				// objects still matches.
				apiJson.put("is_primary", apiEntity.getApiId().equals(primaryApiId));
				apiJson.put("sequence_number", actionApi1.getSequenceNumber());
				apiJson.put("api_url", ConnectorUtil.getApiUrl(apiEntity.getApiUrl(), versionDetails));
				apiArray.put(apiJson);
			}
		}
		return apiArray;
	}
	
	/**
	 * Public form always returns the full non-export JSON of one config param.
	 */
	@Override
	public JSONObject getActionConfigParam(Long actionConfigId) {
		return getActionConfigParam(actionConfigId, false);
	}

	/**
	 * Builds the JSON for one config param from either its global or its local definition. Both
	 * forms keep link_name, type and is_dynamic. The non-export form adds the config id, display
	 * name and sequence number. The export form of a local param adds the owning API's link name
	 * instead, so the param can be found again by name.
	 */
	private JSONObject getActionConfigParam(Long actionConfigId, boolean forExport) {
		JSONObject param = new JSONObject();
		Action_Config_Param configField = versionDetails.getActionConfigParam(actionConfigId);
		if(configField.getIsGlobalParam()){
			Action_Config_Global_Param actionConfigGlobalEntity = (Action_Config_Global_Param) configField.getChildEntities("Action_Config_Global_Param", "ACTION_CONFIG_ID").next();
			Service_Version_Global_Param globalParamEntity = actionConfigGlobalEntity.getGlobalParamIdBean();
			if(!forExport){
				param.put("action_config_id", configField.getActionConfigId());
				param.put("display_name", globalParamEntity.getDisplayName());
				param.put("sequence_number", configField.getSequenceNumber());
				// Only the global branch exposes the referenced param id, written as a string. The
				// local branch has no matching key.
				param.put("global_param_id", actionConfigGlobalEntity.getGlobalParamId().toString());
			}
			param.put("link_name", globalParamEntity.getLinkName());
			// The type value is taken from ZCConnector.ParamType, so consumers can tell global
			// params from local ones without knowing which table was read.
			param.put("type", ZCConnector.ParamType.GLOBAL.getValue());
			param.put("is_dynamic", globalParamEntity.getIsDynamic());
		}
		else{
			Action_Config_Local_Param actionConfigLocalEntity = (Action_Config_Local_Param) configField.getChildEntities("Action_Config_Local_Param", "ACTION_CONFIG_ID").next();
			Service_Version_Api_Local_Param apiParamEntity = actionConfigLocalEntity.getLocalParamIdBean();
			if(forExport){
				// A local param belongs to one API, so the export records that API's link name
				// alongside the param's own link name.
				param.put("api_link_name", actionConfigLocalEntity.getApiIdBean().getLinkName());
			}
			else{
				param.put("action_config_id", configField.getActionConfigId());
				param.put("display_name", apiParamEntity.getDisplayName());
				param.put("sequence_number", configField.getSequenceNumber());
			}
			param.put("link_name", apiParamEntity.getLinkName());
			param.put("type", ZCConnector.ParamType.LOCAL.getValue());
			param.put("is_dynamic", apiParamEntity.getIsDynamic());
		}
		return param;
	}

	@Override
	public JSONArray getActionConfigParams() {
		JSONArray params = new JSONArray();
		if(actionEntity != null){
			Iterator<Action_Config_Param> actionConfigItr = actionEntity.getChildEntities("Action_Config_Param", "ACTION_ID", new SortColumn("Action_Config_Param", "SEQUENCE_NUMBER", true));
			if(actionConfigItr!=null && actionConfigItr.hasNext()){
				while(actionConfigItr.hasNext()){
					JSONObject param = new JSONObject();
					Action_Config_Param configField = actionConfigItr.next();
					if(configField.getIsGlobalParam()){
						Action_Config_Global_Param actionConfigGlobalEntity = (Action_Config_Global_Param) configField.getChildEntities("Action_Config_Global_Param", "ACTION_CONFIG_ID").next();
						Service_Version_Global_Param globalParamEntity = actionConfigGlobalEntity.getGlobalParamIdBean();
						param.put("id", configField.getActionConfigId());
						param.put("display_name", globalParamEntity.getDisplayName());
						param.put("link_name", globalParamEntity.getLinkName());
						param.put("sequence_number", configField.getSequenceNumber());
						params.put(param);
					}
					else{
						Action_Config_Local_Param actionConfigLocalEntity = (Action_Config_Local_Param) configField.getChildEntities("Action_Config_Local_Param", "ACTION_CONFIG_ID").next();
						Service_Version_Api_Local_Param apiParamEntity = actionConfigLocalEntity.getLocalParamIdBean();
						param.put("id", configField.getActionConfigId());
						param.put("display_name", apiParamEntity.getDisplayName());
						param.put("link_name", apiParamEntity.getLinkName());
						param.put("sequence_number", configField.getSequenceNumber());
						params.put(param);
					}
				}
			}
		}
		return params;
	}
	
	/**
	 * Returns the version's dynamic-resource API id only when the action's resource is dynamic,
	 * and null otherwise. Because HashMap accepts a null key, the MODULE bookkeeping in
	 * getActionConfigFields still runs when this is null.
	 */
	private Long getModulesApiId() {
		if(getResourceInstance().isDynamic()) {
			return versionDetails.getDynamicResourceApi().getApiId();
		}
		return null;
	}
	
	/**
	 * Synthetic config-field entry for the MODULE generic constant. It points at the version's
	 * dynamic-resource API and uses fixed field names, with empty ids because no field rows back
	 * them. Its top-level keys match the API_FIELD entries of getActionConfigFields (api,
	 * api_field, display_field, resource, sequence_number, is_local), so consumers can read both
	 * the same way.
	 */
	private JSONObject getModuleConfigMeta(int sequenceNo, boolean isLocal) {
		Service_Version_Api dependentApi = versionDetails.getDynamicResourceApi().getApiIdBean();
		JSONObject object = new JSONObject();

		JSONObject depApiObject = new JSONObject();
		depApiObject.put("id", dependentApi.getApiId().toString());
		depApiObject.put("display_name", dependentApi.getDisplayName());
		depApiObject.put("link_name", dependentApi.getLinkName());
		
		JSONObject resourceFieldJson = new JSONObject();
		resourceFieldJson.put("id", "");
		// The value column is api_link_name and the label column is display_name, shown to users
		// as "Module".
		resourceFieldJson.put("display_name", "api_link_name");
		resourceFieldJson.put("link_name", "api_link_name");
		resourceFieldJson.put("api_link_name", "api_link_name");

		JSONObject displayFieldJson = new JSONObject();
		displayFieldJson.put("id", "");
		displayFieldJson.put("display_name", "Module");
		displayFieldJson.put("link_name", "display_name");
		displayFieldJson.put("api_link_name", "display_name");
		
		JSONObject resourceJson = new JSONObject();
		resourceJson.put("link_name", "resources");
		resourceJson.put("display_name", "resources");

		object.put("api", depApiObject);
		object.put("api_field", resourceFieldJson);
		object.put("display_field", displayFieldJson);
		object.put("resource", resourceJson);
		object.put("sequence_number", sequenceNo);
		object.put("is_local", isLocal);
		return object;
	}
	
	/**
	 * Synthetic dependency descriptor for the MODULE constant. It has the same three keys (api,
	 * api_field, resource) as each dependency entry placed in a dynamic_configuration array.
	 */
	private JSONObject getModuleConfigDynamicMeta() {
		Service_Version_Api dependentApi = versionDetails.getDynamicResourceApi().getApiIdBean();
		JSONObject object = new JSONObject();

		JSONObject depApiObject = new JSONObject();
		depApiObject.put("id", dependentApi.getApiId().toString());
		depApiObject.put("display_name", dependentApi.getDisplayName());
		depApiObject.put("link_name", dependentApi.getLinkName());
		
		JSONObject resourceFieldJson = new JSONObject();
		resourceFieldJson.put("id", "");
		resourceFieldJson.put("display_name", "display_name");
		resourceFieldJson.put("link_name", "link_name");
		resourceFieldJson.put("api_link_name", "api_link_name");

		JSONObject resourceJson = new JSONObject();
		resourceJson.put("link_name", "resources");
		resourceJson.put("display_name", "resources");

		object.put("api", depApiObject);
		object.put("api_field", resourceFieldJson);
		object.put("resource", resourceJson);
		return object;
	}
	
	@Override
	public JSONArray getActionConfigFields() {
		JSONArray apiArray = new JSONArray();
		if(actionEntity != null){
			Iterator<Action_Config_Param> actionConfigItr = actionEntity.getChildEntities("Action_Config_Param", "ACTION_ID", new SortColumn("Action_Config_Param", "SEQUENCE_NUMBER", true));
			// Maps the API id introduced by each processed config param to that param's sequence
			// number. Because params are read in ascending order, only earlier params, plus the
			// current one, are in the map when dependencies are resolved.
			Map<Long, Integer> seqNoVsApiId = new HashMap<Long, Integer>();
			// Computed once, before the loop, because every MODULE case in the loop compares
			// against the same id.
			Long modulesApiId = getModulesApiId();
			if(actionConfigItr!=null && actionConfigItr.hasNext()){
				while(actionConfigItr.hasNext()){
					Action_Config_Param configField = actionConfigItr.next();
					if(configField.getIsGlobalParam()){
						Action_Config_Global_Param actionConfigGlobalEntity = (Action_Config_Global_Param) configField.getChildEntities("Action_Config_Global_Param", "ACTION_CONFIG_ID").next();
						Service_Version_Global_Param paramEntity = actionConfigGlobalEntity.getGlobalParamIdBean();
						if(paramEntity.getIsDynamic()){
							Global_Dynamic_Param dynamicParam = (Global_Dynamic_Param) paramEntity.getChildEntities("Global_Dynamic_Param", "GLOBAL_PARAM_ID").next();
							switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
								case API_FIELD:
									// The API_FIELD chain needs four rows in order: the
									// dynamic-param API field, its response field, that field's
									// resource, and the display-field config. Each lookup calls
									// next() directly, so each row must exist.
									Global_Dynamic_Param_Api_Field apiField = (Global_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID").next();
									Service_Version_Api api = apiField.getApiIdBean();
									Service_Version_Resource_Field resourceField = apiField.getResponseFieldIdBean();
									Service_Version_Resource parentResource = resourceField.getResourceIdBean();;
									Global_Dynamic_Config_Param configApiField = (Global_Dynamic_Config_Param) apiField.getChildEntities("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID").next();
									Service_Version_Resource_Field displayField = configApiField.getDisplayFieldIdBean();
									Iterator<Service_Version_Base_Api_Param> apiParameterItr = api.getChildEntities("Service_Version_Base_Api_Param", "API_ID");
									// The current API is recorded before its own parameters are
									// scanned, so later config params that depend on it can pick
									// it as their parent.
									seqNoVsApiId.put(api.getApiId(), configField.getSequenceNumber());
									JSONObject apiObject = new JSONObject();
									apiObject.put("id", api.getApiId().toString());
									apiObject.put("display_name", api.getDisplayName());
									apiObject.put("link_name", api.getLinkName());
									// dynamic_configuration and parent_api_id are written only
									// when the API has at least one parameter. An API with none
									// gets only id, display_name and link_name.
									if(apiParameterItr != null && apiParameterItr.hasNext()) {
										JSONArray array = new JSONArray();
										Long parentApiId = null;
										// Starts below any sequence number of -1 or more, so the
										// first dependency found in the map becomes the parent.
										// The strict less-than means a later dependency replaces
										// it only with a higher sequence. For example,
										// dependencies on APIs seen at sequences 1 and then 3 end
										// with the one at 3.
										int currentSeqNo = -2;
										while (apiParameterItr.hasNext()) {
											Service_Version_Base_Api_Param apiParameterEntity = apiParameterItr.next();
											// Local parameters of the API are read through their
											// local-param row, and all others through the
											// global-param link row.
											if(apiParameterEntity.getType() == ZCConnector.ParamType.LOCAL.getValue()) {
												Service_Version_Api_Local_Param apiParam = (Service_Version_Api_Local_Param) apiParameterEntity.getChildEntities("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID").next();
												// Only dynamic-param rows of type 2 are fetched. A
												// parameter without such a row adds nothing to the
												// array and cannot affect the parent.
												Iterator<Local_Dynamic_Param> dynamicApiParamItr = apiParam.getChildEntities("Local_Dynamic_Param", "LOCAL_PARAM_ID", Local_Dynamic_Param.typeEqual(2));
												if(dynamicApiParamItr != null && dynamicApiParamItr.hasNext()) {
													JSONObject object3 = new JSONObject();
													Local_Dynamic_Param apiDynamicParam = dynamicApiParamItr.next();
													switch (apiDynamicParam.getType()) {
														case 2: // API_FIELD
															Local_Dynamic_Param_Api_Field dynamicApiField = (Local_Dynamic_Param_Api_Field)apiDynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID").next();
															Service_Version_Api dependentApi = dynamicApiField.getApiIdBean();
															Service_Version_Resource_Field dependentApiField = dynamicApiField.getResponseFieldIdBean();
															Service_Version_Resource resource = dependentApiField.getResourceIdBean();
															// The parent changes only when the dependent API was
															// introduced by a config param already processed.
															// For example, with map {10→1, 20→2}, dependencies
															// on 10 and then 20 set the parent to 10 and then to
															// 20, giving parent_api_id "20".
															if(seqNoVsApiId.containsKey(dependentApi.getApiId()) && currentSeqNo < seqNoVsApiId.get(dependentApi.getApiId())) {
																parentApiId = dependentApi.getApiId();
																currentSeqNo = seqNoVsApiId.get(dependentApi.getApiId());
															}
															
															// A dependency entry is written for every such
															// parameter, whether or not it became the parent, so
															// the array lists all dependencies.
															JSONObject depApiObject = new JSONObject();
															depApiObject.put("id", dependentApi.getApiId().toString());
															depApiObject.put("display_name", dependentApi.getDisplayName());
															depApiObject.put("link_name", dependentApi.getLinkName());
															
															JSONObject resourceFieldJson = new JSONObject();
															resourceFieldJson.put("id", dependentApiField.getFieldId().toString());
															resourceFieldJson.put("display_name", dependentApiField.getDisplayName());
															resourceFieldJson.put("link_name", dependentApiField.getLinkName());
															resourceFieldJson.put("api_link_name", dependentApiField.getApiLinkName());
															
															JSONObject resourceJson = new JSONObject();
															resourceJson.put("link_name", resource.getLinkName());
															resourceJson.put("display_name", resource.getDisplayName());
															
															object3.put("api", depApiObject);
															object3.put("api_field", resourceFieldJson);
															object3.put("resource", resourceJson);
															array.put(object3);
														break;
														case 4: // GENERIC_CONSTANT
															if(apiDynamicParam.getValue().equals(ApiExecutor.GenericConstants.MODULE.getValue())) {
																if(seqNoVsApiId.containsKey(modulesApiId) && currentSeqNo < seqNoVsApiId.get(modulesApiId)) {
																	parentApiId = modulesApiId;
																	currentSeqNo = seqNoVsApiId.get(modulesApiId);
																}
															}
															array.put(getModuleConfigDynamicMeta());
														break;
													}
												}
											}
											else {
												// The global path uses the same parent rule as the
												// local path above, reaching the global param
												// through Service_Version_Api_Global_Param keyed by
												// API_PARAM_ID.
												Service_Version_Api_Global_Param globalApiParam = (Service_Version_Api_Global_Param) apiParameterEntity.getChildEntities("Service_Version_Api_Global_Param", "API_PARAM_ID").next();
												Service_Version_Global_Param globalParamEntity = globalApiParam.getGlobalParamIdBean();
												Iterator<Global_Dynamic_Param> dynamicParamItr = globalParamEntity.getChildEntities("Global_Dynamic_Param", "GLOBAL_PARAM_ID", Global_Dynamic_Param.typeEqual(2));
												if(dynamicParamItr != null && dynamicParamItr.hasNext()) {
													JSONObject object3 = new JSONObject();
													Global_Dynamic_Param dynamicParamEntity = dynamicParamItr.next();
													switch (dynamicParamEntity.getType()) {
														case 2: // API_FIELD
															Global_Dynamic_Param_Api_Field dynamicApiField = (Global_Dynamic_Param_Api_Field)dynamicParamEntity.getChildEntities("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID").next();
															Service_Version_Api dependentApi = dynamicApiField.getApiIdBean();
															Service_Version_Resource_Field dependentApiField = dynamicApiField.getResponseFieldIdBean();
															Service_Version_Resource resource = dependentApiField.getResourceIdBean();
															if(seqNoVsApiId.containsKey(dependentApi.getApiId()) && currentSeqNo < seqNoVsApiId.get(dependentApi.getApiId())) {
																parentApiId = dependentApi.getApiId();
																currentSeqNo = seqNoVsApiId.get(dependentApi.getApiId());
															}
															
															JSONObject depApiObject = new JSONObject();
															depApiObject.put("id", dependentApi.getApiId().toString());
															depApiObject.put("display_name", dependentApi.getDisplayName());
															depApiObject.put("link_name", dependentApi.getLinkName());
															
															JSONObject resourceFieldJson = new JSONObject();
															resourceFieldJson.put("id", dependentApiField.getFieldId().toString());
															resourceFieldJson.put("display_name", dependentApiField.getDisplayName());
															resourceFieldJson.put("link_name", dependentApiField.getLinkName());
															resourceFieldJson.put("api_link_name", dependentApiField.getApiLinkName());
															
															JSONObject resourceJson = new JSONObject();
															resourceJson.put("link_name", resource.getLinkName());
															resourceJson.put("display_name", resource.getDisplayName());
															
															object3.put("api", depApiObject);
															object3.put("api_field", resourceFieldJson);
															object3.put("resource", resourceJson);
															array.put(object3);
														break;
														case 4: // GENERIC_CONSTANT
															if(dynamicParamEntity.getValue().equals(ApiExecutor.GenericConstants.MODULE.getValue())) {
																if(seqNoVsApiId.containsKey(modulesApiId) && currentSeqNo < seqNoVsApiId.get(modulesApiId)) {
																	parentApiId = modulesApiId;
																	currentSeqNo = seqNoVsApiId.get(modulesApiId);
																}
															}
															array.put(getModuleConfigDynamicMeta());
														break;
													}
												}
											}
										}
										apiObject.put("dynamic_configuration", array);
										// A null parent is written through org.json put(null),
										// which leaves the key out. So parent_api_id is missing
										// rather than null when no dependency matched an earlier
										// config field.
										apiObject.put("parent_api_id", parentApiId != null ? parentApiId.toString() : null);
									}
									// The display field is the column shown to the user, and the
									// api_field is the value submitted. Only the display field
									// carries help_text.
									JSONObject displayFieldJson = new JSONObject();
									displayFieldJson.put("id", displayField.getFieldId().toString());
									displayFieldJson.put("display_name", displayField.getDisplayName());
									displayFieldJson.put("link_name", displayField.getLinkName());
									displayFieldJson.put("api_link_name", displayField.getApiLinkName());
									displayFieldJson.put("help_text", displayField.getHelpText());
									
									JSONObject resourceFieldJson = new JSONObject();
									resourceFieldJson.put("id", resourceField.getFieldId().toString());
									resourceFieldJson.put("display_name", resourceField.getDisplayName());
									resourceFieldJson.put("link_name", resourceField.getLinkName());
									resourceFieldJson.put("api_link_name", resourceField.getApiLinkName());
									
									JSONObject resourceJson = new JSONObject();
									resourceJson.put("link_name", parentResource.getLinkName());
									resourceJson.put("display_name", parentResource.getDisplayName());

									JSONObject configJson = new JSONObject();
									configJson.put("api", apiObject);
									configJson.put("api_field", resourceFieldJson);
									configJson.put("display_field", displayFieldJson);
									configJson.put("resource", resourceJson);
									configJson.put("sequence_number", configField.getSequenceNumber());
									// Marks the entry as coming from a global param. The local
									// branch writes true in the same slot.
									configJson.put("is_local", false);
									apiArray.put(configJson);
								break;
								// Only the MODULE constant produces output; any other generic
								// constant adds no entry.
								case GENERIC_CONSTANTS: 
									switch (ApiExecutor.GenericConstants.fromValue(dynamicParam.getValue())) {
										case MODULE :
											apiArray.put(getModuleConfigMeta(configField.getSequenceNumber(), false)); 
											// Records the modules API under this sequence number,
											// so later dependency lookups on that id can select it
											// as parent.
											seqNoVsApiId.put(modulesApiId, configField.getSequenceNumber());
										break;
									}
								break;
							}
						}
					}
					else{
						// The local branch mirrors the global one, but reads Local_Dynamic_* rows
						// keyed by LOCAL_PARAM_ID. It starts its parent search at -1 and selects
						// the local-param path with the parameter type value 1.
						Action_Config_Local_Param actionConfigLocalEntity = (Action_Config_Local_Param) configField.getChildEntities("Action_Config_Local_Param", "ACTION_CONFIG_ID").next();
						Service_Version_Api_Local_Param apiParamEntity = actionConfigLocalEntity.getLocalParamIdBean();
						if(apiParamEntity.getIsDynamic()){
							Local_Dynamic_Param dynamicParam = (Local_Dynamic_Param) apiParamEntity.getChildEntities("Local_Dynamic_Param", "LOCAL_PARAM_ID").next();
							switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
							case API_FIELD:
								Local_Dynamic_Param_Api_Field apiField = (Local_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID").next();
								Service_Version_Api api = apiField.getApiIdBean();
								Service_Version_Resource_Field resourceField = apiField.getResponseFieldIdBean();
								Service_Version_Resource parentResource = resourceField.getResourceIdBean();;
								Local_Dynamic_Config_Param actionConfigApiField = (Local_Dynamic_Config_Param) apiField.getChildEntities("Local_Dynamic_Config_Param", "LOCAL_PARAM_ID").next();
								Service_Version_Resource_Field displayField = actionConfigApiField.getDisplayFieldIdBean();
								Iterator<Service_Version_Base_Api_Param> apiParameterItr = api.getChildEntities("Service_Version_Base_Api_Param", "API_ID");
								// As in the global branch, the API is registered before its
								// parameters are scanned.
								seqNoVsApiId.put(api.getApiId(), configField.getSequenceNumber());
								JSONObject apiObject = new JSONObject();
								apiObject.put("id", api.getApiId().toString());
								apiObject.put("display_name", api.getDisplayName());
								apiObject.put("link_name", api.getLinkName());
								if(apiParameterItr != null && apiParameterItr.hasNext()) {
									JSONArray array = new JSONArray();
									Long parentApiId = null;
									// Starts below any sequence number of 0 or more, so the first
									// dependency found in the map becomes the parent.
									int currentSeqNo = -1;
									while (apiParameterItr.hasNext()) {
										Service_Version_Base_Api_Param apiParameterEntity = apiParameterItr.next();
										if(apiParameterEntity.getType() == 1) {
											Service_Version_Api_Local_Param apiParam = (Service_Version_Api_Local_Param) apiParameterEntity.getChildEntities("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID").next();
											Iterator<Local_Dynamic_Param> dynamicApiParamItr = apiParam.getChildEntities("Local_Dynamic_Param", "LOCAL_PARAM_ID", Local_Dynamic_Param.typeEqual(2));
											if(dynamicApiParamItr != null && dynamicApiParamItr.hasNext()) {
												JSONObject object3 = new JSONObject();
												Local_Dynamic_Param apiDynamicParam = dynamicApiParamItr.next();
												switch (apiDynamicParam.getType()) {
													case 2: // API_FIELD
														Local_Dynamic_Param_Api_Field dynamicApiField = (Local_Dynamic_Param_Api_Field)apiDynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID").next();
														Service_Version_Api dependentApi = dynamicApiField.getApiIdBean();
														Service_Version_Resource_Field dependentApiField = dynamicApiField.getResponseFieldIdBean();
														Service_Version_Resource resource = dependentApiField.getResourceIdBean();
														// Same rule as the global branch: only an API
														// introduced by an earlier or current config param
														// can become the parent, and a higher sequence wins.
														if(seqNoVsApiId.containsKey(dependentApi.getApiId()) && currentSeqNo < seqNoVsApiId.get(dependentApi.getApiId())) {
															parentApiId = dependentApi.getApiId();
															currentSeqNo = seqNoVsApiId.get(dependentApi.getApiId());
														}
														
														JSONObject depApiObject = new JSONObject();
														depApiObject.put("id", dependentApi.getApiId().toString());
														depApiObject.put("display_name", dependentApi.getDisplayName());
														depApiObject.put("link_name", dependentApi.getLinkName());

														JSONObject resourceFieldJson = new JSONObject();
														resourceFieldJson.put("id", dependentApiField.getFieldId().toString());
														resourceFieldJson.put("display_name", dependentApiField.getDisplayName());
														resourceFieldJson.put("link_name", dependentApiField.getLinkName());
														resourceFieldJson.put("api_link_name", dependentApiField.getApiLinkName());
														
														JSONObject resourceJson = new JSONObject();
														resourceJson.put("link_name", resource.getLinkName());
														resourceJson.put("display_name", resource.getDisplayName());
														
														object3.put("api", depApiObject);
														object3.put("api_field", resourceFieldJson);
														object3.put("resource", resourceJson);
														array.put(object3);
													break;
													case 4: // GENERIC_CONSTANT
														if(apiDynamicParam.getValue().equals(ApiExecutor.GenericConstants.MODULE.getValue())) {
															if(seqNoVsApiId.containsKey(modulesApiId) && currentSeqNo < seqNoVsApiId.get(modulesApiId)) {
																parentApiId = modulesApiId;
																currentSeqNo = seqNoVsApiId.get(modulesApiId);
															}
														}
														array.put(getModuleConfigDynamicMeta());
													break;
												}
											}
										}
										else {
											Service_Version_Api_Global_Param globalApiParam = (Service_Version_Api_Global_Param) apiParameterEntity.getChildEntities("Service_Version_Api_Global_Param", "API_PARAM_ID").next();
											Service_Version_Global_Param globalParamEntity = globalApiParam.getGlobalParamIdBean();
											Iterator<Global_Dynamic_Param> dynamicParamItr = globalParamEntity.getChildEntities("Global_Dynamic_Param", "GLOBAL_PARAM_ID", Global_Dynamic_Param.typeEqual(2));
											if(dynamicParamItr != null && dynamicParamItr.hasNext()) {
												JSONObject object3 = new JSONObject();
												Global_Dynamic_Param dynamicParamEntity = dynamicParamItr.next();
												switch (dynamicParamEntity.getType()) {
													case 2: // API_FIELD
														Global_Dynamic_Param_Api_Field dynamicApiField = (Global_Dynamic_Param_Api_Field)dynamicParamEntity.getChildEntities("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID").next();
														Service_Version_Api dependentApi = dynamicApiField.getApiIdBean();
														Service_Version_Resource_Field dependentApiField = dynamicApiField.getResponseFieldIdBean();
														Service_Version_Resource resource = dependentApiField.getResourceIdBean();
														if(seqNoVsApiId.containsKey(dependentApi.getApiId()) && currentSeqNo < seqNoVsApiId.get(dependentApi.getApiId())) {
															parentApiId = dependentApi.getApiId();
															currentSeqNo = seqNoVsApiId.get(dependentApi.getApiId());
														}
														
														JSONObject depApiObject = new JSONObject();
														depApiObject.put("id", dependentApi.getApiId().toString());
														depApiObject.put("display_name", dependentApi.getDisplayName());
														depApiObject.put("link_name", dependentApi.getLinkName());
														
														JSONObject resourceFieldJson = new JSONObject();
														resourceFieldJson.put("id", dependentApiField.getFieldId().toString());
														resourceFieldJson.put("display_name", dependentApiField.getDisplayName());
														resourceFieldJson.put("link_name", dependentApiField.getLinkName());
														resourceFieldJson.put("api_link_name", dependentApiField.getApiLinkName());

														JSONObject resourceJson = new JSONObject();
														resourceJson.put("link_name", resource.getLinkName());
														resourceJson.put("display_name", resource.getDisplayName());
														
														object3.put("api", depApiObject);
														object3.put("api_field", resourceFieldJson);
														object3.put("resource", resourceJson);
														array.put(object3);
													break;
													case 4: // GENERIC_CONSTANT
														if(dynamicParamEntity.getValue().equals(ApiExecutor.GenericConstants.MODULE.getValue())) {
															if(seqNoVsApiId.containsKey(modulesApiId) && currentSeqNo < seqNoVsApiId.get(modulesApiId)) {
																parentApiId = modulesApiId;
																currentSeqNo = seqNoVsApiId.get(modulesApiId);
															}
														}
														array.put(getModuleConfigDynamicMeta());
													break;
												}
											}
										}
									}
									apiObject.put("dynamic_configuration", array);
									// As above, a null parent leaves the key out of the JSON.
									apiObject.put("parent_api_id", parentApiId != null ? parentApiId.toString() : null);
								}
								JSONObject displayFieldJson = new JSONObject();
								displayFieldJson.put("id", displayField.getFieldId().toString());
								displayFieldJson.put("display_name", displayField.getDisplayName());
								displayFieldJson.put("link_name", displayField.getLinkName());
								displayFieldJson.put("api_link_name", displayField.getApiLinkName());
								displayFieldJson.put("help_text", displayField.getHelpText());
								
								JSONObject resourceFieldJson = new JSONObject();
								resourceFieldJson.put("id", resourceField.getFieldId().toString());
								resourceFieldJson.put("display_name", resourceField.getDisplayName());
								resourceFieldJson.put("link_name", resourceField.getLinkName());
								resourceFieldJson.put("api_link_name", resourceField.getApiLinkName());
								
								JSONObject resourceJson = new JSONObject();
								resourceJson.put("link_name", parentResource.getLinkName());
								resourceJson.put("display_name", parentResource.getDisplayName());

								JSONObject configJson = new JSONObject();
								configJson.put("api", apiObject);
								configJson.put("api_field", resourceFieldJson);
								configJson.put("display_field", displayFieldJson);
								configJson.put("resource", resourceJson);
								configJson.put("sequence_number", configField.getSequenceNumber());
								// Marks the entry as coming from a local param.
								configJson.put("is_local", true);
								apiArray.put(configJson);
							break;
							case GENERIC_CONSTANTS: 
								switch (ApiExecutor.GenericConstants.fromValue(dynamicParam.getValue())) {
									case MODULE :
										// Same synthetic module entry as the global branch,
										// flagged as local.
										apiArray.put(getModuleConfigMeta(configField.getSequenceNumber(), true)); 
										seqNoVsApiId.put(modulesApiId, configField.getSequenceNumber());
									break;
								}
							break;
						}
						}
					}
				}
			}
		}
		return apiArray;
	}
	
	@Override
	public JSONArray getActionApiParams() {
		JSONArray apiParams = new JSONArray();
		ZCConnectorApi api = getPrimaryApi();
		if(api != null) {
			for(ApiParamInfo paramInfo : api.getApiParams()) {
				// Reduces to "not dynamic, or dynamic of type GENERIC_CONSTANTS". For example, a
				// dynamic API_FIELD param is left out, while a static param is included.
				if(!paramInfo.getIsDynamic() || (paramInfo.getIsDynamic() && paramInfo.getDynamicType() == ApiParamInfo.DynamicType.GENERIC_CONSTANTS)) {
					apiParams.put(paramInfo.getCompleteJSON());
				}
			}
		}
		return apiParams;
	}
	
	/**
	 * Element tree in the Deluge form: names, sequence numbers, mandatory flags and data types,
	 * without ids. Unlike getActionElements(), it returns an empty array rather than null when the
	 * action has no root element or no children.
	 */
	public JSONArray getActionElementsForDeluge() {
		JSONArray elements = new JSONArray();
		BeanPredicate predicate = BeanPredicate.allPredicate(Service_Version_Action_Element.typeEqual(ActionElementType.ROOT_ELEMENT.getType()),Service_Version_Action_Element.actionIdEqual(getActionId()));
		Iterator<Service_Version_Action_Element> actionElementIterator = versionDetails.getActionElementEntities(predicate);
		if(actionElementIterator != null && actionElementIterator.hasNext()){
			Service_Version_Action_Element rootElement = actionElementIterator.next();
			Long elId = rootElement.getActionElementId();
			actionElementIterator = versionDetails.getActionElementEntities();
			while (actionElementIterator.hasNext()) {
				Service_Version_Action_Element actionElement = actionElementIterator.next();
				if(actionElement.getParentActionElementId() != null && actionElement.getParentActionElementId().equals(elId)){
					elements.put(getActionElementJsonForDeluge(actionElement));
				}
			}
		}
		return elements;
	}
	
	/**
	 * Writes is_mandatory and field_type into the element JSON it is given, and returns nothing. A
	 * dynamic API_FIELD param takes both values from its response field, looked up in that field's
	 * own resource. The constant cases and non-dynamic params are marked mandatory with data type
	 * 1 passed to ActionUtil.getDelugeDataType. Other dynamic types leave both keys unset.
	 */
	private void getConfigFieldElementJsonForDeluge(Long actionConfigElementId, JSONObject actionElementJSON) {
		Action_Config_Param configField = versionDetails.getActionConfigParam(actionConfigElementId);
		if(configField.getIsGlobalParam()){
			Action_Config_Global_Param actionConfigGlobalEntity = (Action_Config_Global_Param) configField.getChildEntities("Action_Config_Global_Param", "ACTION_CONFIG_ID").next();
			Service_Version_Global_Param paramEntity = actionConfigGlobalEntity.getGlobalParamIdBean();
			if(paramEntity.getIsDynamic()){
				Global_Dynamic_Param dynamicParam = (Global_Dynamic_Param) paramEntity.getChildEntities("Global_Dynamic_Param", "GLOBAL_PARAM_ID").next();
				switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
					case API_FIELD:
						Global_Dynamic_Param_Api_Field apiField = (Global_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID").next();
						Service_Version_Resource_Field resourceField = apiField.getResponseFieldIdBean();
						// The resource is built from the response field's own resource row, not
						// the action's, because the field is looked up by id inside that resource.
						ZCConnectorResource resource = new ZCPublicConnectorResource(versionDetails, resourceField.getResourceIdBean());
						ResourceFieldInfo resourceFieldInfo = resource.getResourceField(resourceField.getFieldId());
						actionElementJSON.put("is_mandatory", resourceFieldInfo.isMandatory());
						actionElementJSON.put("field_type", ActionUtil.getDelugeDataType(resourceFieldInfo.getFieldType()));
						break;
					// In the global branch, GENERIC_CONSTANTS gets the fixed values. In the local
					// branch, ZOHO_CONSTANT does. Each branch leaves the other constant type
					// without keys.
					case GENERIC_CONSTANTS:
						actionElementJSON.put("is_mandatory", true);
						actionElementJSON.put("field_type", ActionUtil.getDelugeDataType(1));
						break;
				}
			}
			else {
				actionElementJSON.put("is_mandatory", true);
				actionElementJSON.put("field_type", ActionUtil.getDelugeDataType(1));
			}
		}
		else{
			Action_Config_Local_Param actionConfigLocalEntity = (Action_Config_Local_Param) configField.getChildEntities("Action_Config_Local_Param", "ACTION_CONFIG_ID").next();
			Service_Version_Api_Local_Param apiParamEntity = actionConfigLocalEntity.getLocalParamIdBean();
			if(apiParamEntity.getIsDynamic()){
				Local_Dynamic_Param dynamicParam = (Local_Dynamic_Param) apiParamEntity.getChildEntities("Local_Dynamic_Param", "LOCAL_PARAM_ID").next();
				switch (ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
					case API_FIELD:
						Local_Dynamic_Param_Api_Field apiField = (Local_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", "LOCAL_PARAM_ID").next();
						Service_Version_Resource_Field resourceField = apiField.getResponseFieldIdBean();
						ZCConnectorResource resource = new ZCPublicConnectorResource(versionDetails, resourceField.getResourceIdBean());
						ResourceFieldInfo resourceFieldInfo = resource.getResourceField(resourceField.getFieldId());
						actionElementJSON.put("is_mandatory", resourceFieldInfo.isMandatory());
						actionElementJSON.put("field_type", ActionUtil.getDelugeDataType(resourceFieldInfo.getFieldType()));
						break;
					case ZOHO_CONSTANT:
						actionElementJSON.put("is_mandatory", true);
						actionElementJSON.put("field_type", ActionUtil.getDelugeDataType(1));
						break;
				}
			}
			else {
				actionElementJSON.put("is_mandatory", true);
				actionElementJSON.put("field_type", ActionUtil.getDelugeDataType(1));
			}
		}
	}

	/**
	 * Deluge form of one element: name and sequence number, then type-specific keys. CONFIG_PARAM
	 * delegates to getConfigFieldElementJsonForDeluge. RESOURCE_FIELD reads the field from the
	 * action's resource. GROUP recurses and is typed as MAP. DYNAMIC_FIELD_GROUP is only flagged
	 * as dynamic. Any other type carries just the two common keys.
	 */
	private JSONObject getActionElementJsonForDeluge(Service_Version_Action_Element actionElement) {
		Long actionElementId = actionElement.getActionElementId();
		int actionType  = actionElement.getType();
		ActionElementType actionElementType = ActionElementType.getActionElement(actionType);
		JSONObject actionElementJson = new JSONObject();
		actionElementJson.put("name", actionElement.getName());
		actionElementJson.put("sequence_number", actionElement.getSequenceNumber());
		switch (actionElementType) {
			case CONFIG_PARAM: 	
				Action_Element_Config_Param actionElementConfigParam = versionDetails.getActionElementConfigParamEntity(actionElementId);
				if(actionElementConfigParam != null) {
					getConfigFieldElementJsonForDeluge(actionElementConfigParam.getActionConfigId(), actionElementJson);
				}
				break;
			case RESOURCE_FIELD:
				Action_Element_Resource_Field actionElementResourceField = versionDetails.getActionElementResourceFieldEntity(actionElementId);
				if(actionElementResourceField != null) {
					// Unlike the dynamic-param path, plain resource fields always belong to the
					// action's own resource, so getResourceInstance is used.
					ResourceFieldInfo resourceFieldInfo = getResourceInstance().getResourceField(actionElementResourceField.getFieldId());
					actionElementJson.put("is_mandatory", resourceFieldInfo.isMandatory());
					actionElementJson.put("field_type", ActionUtil.getDelugeDataType(resourceFieldInfo.getFieldType()));
				}
				break;
			case GROUP:
				// Same full scan by parent id as getActionElementJson, so nested groups recurse to
				// any depth.
				Iterator<Service_Version_Action_Element> actionElementIterator = versionDetails.getActionElementEntities();
				JSONArray groupElements = new JSONArray();
				while (actionElementIterator.hasNext()) {
					Service_Version_Action_Element nextActionElement = actionElementIterator.next();
					if(nextActionElement.getParentActionElementId() != null && nextActionElement.getParentActionElementId().equals(actionElementId)){
						groupElements.put(getActionElementJsonForDeluge(nextActionElement));
					}
				}
				actionElementJson.put("field_group", groupElements);
				// A group's type is fixed as MAP, whatever its children hold, and it has no
				// is_mandatory key.
				actionElementJson.put("field_type", "MAP");
				break;
			case DYNAMIC_FIELD_GROUP:
				// Dynamic field groups carry no children or field type here; only the flag and the
				// common keys are emitted.
				actionElementJson.put("is_dynamic", true);
				break;
		}
		return actionElementJson;
	}
}
