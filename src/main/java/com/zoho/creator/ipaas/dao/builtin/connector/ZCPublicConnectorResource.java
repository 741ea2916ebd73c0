/*
 * Reads one connector resource of a public service version and exposes it, along with its fields,
 * actions and configuration parameters, as DTOs and JSON. Each constructor ties the instance to a
 * ZCPublicServiceVersionDetails and resolves a Service_Version_Resource entity in one of three
 * ways: by id, by link name through a predicate, or by taking a ready entity. Every later query
 * walks the child entities of that one cached entity. Field lists go through
 * populateResourceFields, which first finds the CREATE action's primary API so each field's
 * mandatory flag can be read from it; action lists go through populateResourceActions. The largest
 * method, getResourceConfigParams, follows each configuration parameter down to the API that feeds
 * it and records which earlier-configured API it depends on. When the entity could not be
 * resolved, most getters return null or an empty result.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Global_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Local_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Config_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Config_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Search_Operators;
import com.zoho.creator.entitymodel.appcreator.Resource_Identifier_Field;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Base_Api_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Dynamic_Field_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Dynamic_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.util.IntegrationUtil;
import com.zoho.creator.ipaas.util.Util;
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
 * Connector resource backed by a Service_Version_Resource entity of a public service version; it
 * overrides the base resource lookups so they read from that entity's child tables instead.
 */
public class ZCPublicConnectorResource extends ZCConnectorResource {
	
	/**
	 * Records lookup failures from populateResource, which are logged and then swallowed so
	 * construction still completes.
	 */
	private static Logger logger = Logger.getLogger(ZCPublicConnectorResource.class.getName()); 
	
	/**
	 * Source of the resource entity lookups, and passed on unchanged to the API and action objects
	 * this class creates; when it is null the lookup is skipped and resourceEntity stays null.
	 */
	private ZCPublicServiceVersionDetails versionDetails = null;
	/**
	 * Cached entity that every getter and child query reads; stays null when the lookup failed or
	 * versionDetails was null, in which case the simple getters return null and the list builders
	 * return empty lists.
	 */
	private Service_Version_Resource resourceEntity;
	
	/**
	 * Resolves the entity by id through versionDetails right after the base constructor records
	 * the id.
	 */
	public ZCPublicConnectorResource(ZCPublicServiceVersionDetails versionDetails, Long resourceId) {
		super(resourceId);
		this.versionDetails = versionDetails;
		populateResource(resourceId);
	}
	
	/**
	 * Resolves the entity by link name, taking the first resource that matches the linkNameEqual
	 * predicate.
	 */
	public ZCPublicConnectorResource(ZCPublicServiceVersionDetails versionDetails, String resourceLinkName) {
		super(resourceLinkName);
		this.versionDetails = versionDetails;
		populateResource(Service_Version_Resource.linkNameEqual(resourceLinkName));
	}
	
	/**
	 * Uses the given entity directly with no lookup, so the caller must pass a non-null entity;
	 * its id is read to build the base object before anything else runs.
	 */
	public ZCPublicConnectorResource(ZCPublicServiceVersionDetails versionDetails, Service_Version_Resource resourceEntity) {
		super(resourceEntity.getResourceId());
		this.versionDetails = versionDetails;
		this.resourceEntity = resourceEntity;
	}
	
	/**
	 * The three factory methods mirror the three constructors one to one and add nothing else.
	 */
	public static ZCPublicConnectorResource getInstance(ZCPublicServiceVersionDetails versionDetails, Long resourceId) {
		return new ZCPublicConnectorResource(versionDetails, resourceId);
	}
	
	public static ZCPublicConnectorResource getInstance(ZCPublicServiceVersionDetails versionDetails, String resourceLinkName) {
		return new ZCPublicConnectorResource(versionDetails, resourceLinkName);
	}
	
	public static ZCPublicConnectorResource getInstance(ZCPublicServiceVersionDetails versionDetails, Service_Version_Resource resourceEntity) {
		return new ZCPublicConnectorResource(versionDetails, resourceEntity);
	}
	
	/**
	 * Takes the first match of the predicate; if the query or next() throws, the exception is
	 * logged at SEVERE and resourceEntity is left unset, so the object is still built but behaves
	 * as unresolved.
	 */
	private void populateResource(BeanPredicate predicate) {
		try {
			if(versionDetails != null) {
				resourceEntity = (Service_Version_Resource) versionDetails.getServiceVersionResources(predicate).next();
			}
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
	}

	/**
	 * Id-based lookup with the same failure handling: the exception is logged and the constructor
	 * still returns normally.
	 */
	private void populateResource(Long resourceId) {
		try {
			if(versionDetails != null) {
				resourceEntity = versionDetails.getServiceVersionResource(resourceId);
			}
		} catch (Exception exception) {
			logger.log(Level.SEVERE, "Exception occured", exception);
		}
	}
	
	/**
	 * Like the other simple getters below, returns null rather than throwing when the entity was
	 * never resolved.
	 */
	public String getDescription() {
		if(resourceEntity != null) {
			return resourceEntity.getDescription();
		}
		return null;
	}

	@Override
	public String getDisplayName() {
		if(resourceEntity != null) {
			return resourceEntity.getDisplayName();
		}
		return null;
	}

	@Override
	public Long getResourceId() {
		if(resourceEntity != null) {
			return resourceEntity.getResourceId();
		}
		return null;
	}

	@Override
	public String getLinkName() {
		if(resourceEntity != null) {
			return resourceEntity.getLinkName();
		}
		return null;
	}

	@Override
	public String getApiLinkName() {
		if(resourceEntity != null) {
			return resourceEntity.getApiLinkName();
		}
		return null;
	}

	/**
	 * Filters the resource's fields by id and returns the first DTO; with no match the list is
	 * empty and get(0) throws IndexOutOfBoundsException.
	 */
	@Override
	public ResourceFieldInfo getResourceField(Long fieldId) {
		return populateResourceFields(Service_Version_Resource_Field.fieldIdEqual(fieldId)).get(0);
	}

	/**
	 * Same first-match rule as the id overload, matched on link name.
	 */
	@Override
	public ResourceFieldInfo getResourceField(String linkName) {
		return populateResourceFields(Service_Version_Resource_Field.linkNameEqual(linkName)).get(0);
	}

	/**
	 * Matches on the field's API link name instead; same first-match rule and the same exception
	 * when nothing matches.
	 */
	public ResourceFieldInfo getResourceFieldForApiLinkName(String apiLinkName) {
		return populateResourceFields(Service_Version_Resource_Field.apiLinkNameEqual(apiLinkName)).get(0);
	}

	/**
	 * A null predicate means every action of the resource, in child-entity order.
	 */
	public List<ServiceActionInfo> getActions() {
		return populateResourceActions(null);
	}

	public List<ResourceFieldInfo> getDynamicResourceFields() {
		return null;
	}

	public JSONArray getDynamicResourceFieldsJson() {
		return null;
	}

	/**
	 * Snapshot of the basic getters; every property is null when the entity is unresolved.
	 */
	public ResourceInfo getResource() {
		ResourceInfo resourceInfo = new ResourceInfo();
		resourceInfo.setResourceId(getResourceId());
		resourceInfo.setDescription(getDescription());
		resourceInfo.setDisplayName(getDisplayName());
		resourceInfo.setLinkName(getLinkName());
		resourceInfo.setApiLinkName(getApiLinkName());
		return resourceInfo;
	}

	/**
	 * Builds each action's basic JSON in child-entity order; the array is empty when the entity is
	 * unresolved.
	 */
	@Override
	public JSONArray getResourceActions() {
		JSONArray actions = new JSONArray();
		for(ServiceActionInfo actionInfo : populateResourceActions(null))  {
			actions.put(actionInfo.getBasicJSON());
		}
		return actions;
	}

	public List<ApiInfo> getResourceApis() {
		return null;
	}

	public JSONArray getResourceApisJson() {
		return null;
	}

	@Override
	public List<ResourceFieldInfo> getResourceFields() {
		return populateResourceFields(null);
	}

	/**
	 * Uses each field's complete JSON, unlike the integration-field and search variants further
	 * down, which use the basic JSON.
	 */
	@Override
	public JSONArray getResourceFieldsJson() {
		JSONArray fields = new JSONArray();
		for(ResourceFieldInfo fieldInfo : populateResourceFields(null))  {
			fields.put(fieldInfo.getCompleteJSON());
		}
		return fields;
	}

	/**
	 * Returns the API behind the first Service_Version_Dynamic_Field_Api row of this resource,
	 * wrapped with the same versionDetails, or null when there is no such row or no entity.
	 */
	@Override
	public ZCConnectorApi getDynamicFieldApi() {
		if(resourceEntity != null) {
			Iterator<Service_Version_Dynamic_Field_Api> fieldApi = resourceEntity.getChildEntities("Service_Version_Dynamic_Field_Api", new String[]{"RESOURCE_ID"});
			if(fieldApi.hasNext()) {
				return ZCPublicConnectorApi.getInstance(versionDetails, fieldApi.next().getApiIdBean());
			}
		}
		return null;
	}
	
	/**
	 * Every field DTO needs the CREATE action's primary API to decide whether the field is
	 * mandatory, so that API is fetched once up front. If the resource has no CREATE action, or
	 * that action has no primary API, api stays null and every field is marked not mandatory. Only
	 * the first CREATE action and its first primary API are used.
	 */
	private List<ResourceFieldInfo> populateResourceFields(BeanPredicate predicate) {
		List<ResourceFieldInfo> fieldList = new ArrayList<ResourceFieldInfo>();
		if(resourceEntity != null) {
			Service_Version_Api api = null;
			// The CREATE action type's numeric value is boxed to build the actionTypeEqual filter.
			Iterator<Integration_Service_Action> actionItr = resourceEntity.getChildEntities("Integration_Service_Action", "RESOURCE_ID", Integration_Service_Action.actionTypeEqual(Integer.valueOf(ZCIntegServiceAction.ActionType.CREATE.getValue())));
			if(actionItr.hasNext()) {
				Iterator<Service_Version_Action_Primary_Api> primaryApiItr = actionItr.next().getChildEntities("Service_Version_Action_Primary_Api", new String[]{"ACTION_ID"});
				if(primaryApiItr.hasNext()) {
					api = primaryApiItr.next().getApiIdBean();
				}
			}
			Iterator<Service_Version_Resource_Field> itr = null;
			// A null predicate returns all fields of the resource; otherwise only the fields
			// matching it, each under the same CREATE API.
			if(predicate != null) {
				itr = resourceEntity.getChildEntities("Service_Version_Resource_Field", "RESOURCE_ID", predicate);
			} else {
				itr = resourceEntity.getChildEntities("Service_Version_Resource_Field", new String[]{"RESOURCE_ID"});
			}
			while(itr.hasNext()) {
				fieldList.add(populateResourceFieldDTO(itr.next(), api));
			}
		}
		return fieldList;
	}
	
	/**
	 * Same shape as populateResourceFields but without the API lookup: a null predicate returns
	 * every action, otherwise only matching ones.
	 */
	private List<ServiceActionInfo> populateResourceActions(BeanPredicate predicate) {
		List<ServiceActionInfo> actionList = new ArrayList<ServiceActionInfo>();
		if(resourceEntity != null) {
			Iterator<Integration_Service_Action> itr = null;
			if(predicate != null) {
				itr = resourceEntity.getChildEntities("Integration_Service_Action", "RESOURCE_ID", predicate);
			} else {
				itr = resourceEntity.getChildEntities("Integration_Service_Action", new String[]{"RESOURCE_ID"});
			}
			while(itr.hasNext()) {
				actionList.add(populateResourceActionDTO(itr.next()));
			}
		}
		return actionList;
	}
	
	/**
	 * Copies the scalar columns from the field row, then derives flags from child rows and hands
	 * the remaining properties, select options and search operators to ConnectorUtil.
	 */
	private ResourceFieldInfo populateResourceFieldDTO(Service_Version_Resource_Field field, Service_Version_Api api) {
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
		fieldInfo.setCreatedBy(field.getCreatedBy());
		fieldInfo.setModifiedBy(field.getModifiedBy());
		fieldInfo.setCreatedTime(field.getCreatedDatetime());
		fieldInfo.setModifiedTime(field.getModifiedDatetime());
		// A field is an identifier when at least one Resource_Identifier_Field row points to it.
		fieldInfo.setIdentifier(field.getChildEntities("Resource_Identifier_Field", new String[]{"FIELD_ID"}).hasNext());
		// api may be null, and then this is always false.
		fieldInfo.setMandatory(isMandatoryField(field, api));
		ConnectorUtil.populateFieldProperties(fieldInfo, field);
		ConnectorUtil.populateSelectFieldProperties(fieldInfo, field);
		ConnectorUtil.populateFieldSearchOperators(fieldInfo, field);
		// Options become a JSON array of display_name and value pairs; with no option rows
		// setFieldOptions is never called, so the DTO keeps its default.
		Iterator<Resource_Field_Option> itr = field.getChildEntities("Resource_Field_Option", new String[]{"FIELD_ID"});
		if(itr.hasNext()) {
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
	
	/**
	 * Looks up the field's row under the given API; the first Service_Version_Api_Fields match
	 * decides. No API, or no row for this field, gives false.
	 */
	private boolean isMandatoryField(Service_Version_Resource_Field fieldEntity, Service_Version_Api apiEntity) {
		if(apiEntity != null) {
			Iterator<Service_Version_Api_Fields> apiFieldItr = apiEntity.getChildEntities("Service_Version_Api_Fields", "API_ID", Service_Version_Api_Fields.fieldIdEqual(fieldEntity.getFieldId()));
			if(apiFieldItr.hasNext()) {
				return apiFieldItr.next().getIsMandatory();
			}
		}
		return false;
	}
	
	/**
	 * Straight copy of action columns into the DTO; the status number is turned into an
	 * ActionStatus through fromValue.
	 */
	private ServiceActionInfo populateResourceActionDTO(Integration_Service_Action action) {
		ServiceActionInfo actionInfo = new ServiceActionInfo();
		actionInfo.setLinkName(action.getLinkName());
		actionInfo.setDisplayName(action.getDisplayName());
		actionInfo.setDelugeName(action.getDelugeName());
		actionInfo.setDescription(action.getDescription());
		actionInfo.setActionId(action.getServiceActionId());
		actionInfo.setActionType(action.getActionType());
		actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(action.getActionStatus()));
		// Deprecated only when the stored value is exactly 1; any other number counts as not
		// deprecated.
		actionInfo.setDeprecated(action.getIsDeprecated().intValue() == 1);
		actionInfo.setDynamic(action.getIsDynamic());
		actionInfo.setCreatedBy(action.getCreatedBy());
		actionInfo.setModifiedBy(action.getModifiedBy());
		actionInfo.setCreatedTime(action.getCreatedDatetime());
		actionInfo.setModifiedTime(action.getModifiedDatetime());
		return actionInfo;
	}

	/**
	 * Maps the execution type to an action type, with FETCH going to FETCH_ONE. It then returns
	 * the first action of that type on this resource as a ZCPublicConnectorAction built from its
	 * id. Null when the resource has no such action or the entity is unresolved.
	 */
	@Override
	public ZCIntegServiceAction getAction(ApiExecutor.ExecutionType type) {
		ZCIntegServiceAction.ActionType actionType = null;
		switch (type) {
		case CREATE:
			actionType = ZCIntegServiceAction.ActionType.CREATE;
			break;
		case DELETE:
			actionType = ZCIntegServiceAction.ActionType.DELETE;
			break;
		case FETCH:
			actionType = ZCIntegServiceAction.ActionType.FETCH_ONE;
			break;
		case FETCH_ALL:
			actionType = ZCIntegServiceAction.ActionType.FETCH_ALL;
			break;
		case UPDATE:
			actionType = ZCIntegServiceAction.ActionType.UPDATE;
			break;
		case SEARCH:
			actionType = ZCIntegServiceAction.ActionType.SEARCH;
			break;
		case SYNC:
			actionType = ZCIntegServiceAction.ActionType.SYNC;
			break;
		default:
			break;
		}
		if(resourceEntity != null) {
			Iterator<Integration_Service_Action> actionEntities = resourceEntity.getChildEntities("Integration_Service_Action", "RESOURCE_ID", Integration_Service_Action.actionTypeEqual(Integer.valueOf(actionType.getValue())));
			if(actionEntities.hasNext()) {
				return new ZCPublicConnectorAction(versionDetails, actionEntities.next().getServiceActionId());
			} else {
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns basic JSON for the fields whose API link names are listed, or null when the list is
	 * null or empty. search_value is copied from searchInputs under the field's API link name;
	 * org.json drops a key put with null, so fields without an input have no search_value at all.
	 */
	public JSONArray getResourceFields(List<String> fieldApiLinkNames, JSONObject searchInputs) {
		if(fieldApiLinkNames != null && !fieldApiLinkNames.isEmpty()) {
			JSONArray fields = new JSONArray();
			for(ResourceFieldInfo fieldInfo : populateResourceFields(Service_Version_Resource_Field.apiLinkNameIn(fieldApiLinkNames))) {
				JSONObject basicJson = fieldInfo.getBasicJSON();
				basicJson.put("search_value", searchInputs.has(fieldInfo.getApiLinkName()) ? searchInputs.optString(fieldInfo.getApiLinkName()) : null);
				if(fieldInfo.isSearchable()) {
					// Searchable fields get criteria built from only their first search operator,
					// read as an Integer id and mapped to a SearchCriteriaOperator.
					basicJson.put("criteria", com.zoho.creator.ipaas.util.ConnectorUtil.getCriteriaJson(IntegrationUtil.SearchCriteriaOperator.getFromValue(((Integer)(fieldInfo.getSearchOperators().get(0))).intValue())));
				}
				fields.put(basicJson);
			}
			return fields;
		}
		return null;
	}
	
	/**
	 * Excludes every field whose creator field type is in the Util exclusion list; mandatory flags
	 * still come from the CREATE API.
	 */
	public List<ResourceFieldInfo> getResourceFieldsForIntegField() {
		return populateResourceFields(Service_Version_Resource_Field.creatorFieldTypeNotIn(Util.getTypeFieldsExcludedForIntegrationField()));
	}

	/**
	 * JSON counterpart of getResourceFieldsForIntegField, using each field's basic JSON.
	 */
	public JSONArray getResourceFieldsJsonForIntegField() {
		JSONArray fields = new JSONArray();
		for(ResourceFieldInfo fieldInfo : populateResourceFields(Service_Version_Resource_Field.creatorFieldTypeNotIn(Util.getTypeFieldsExcludedForIntegrationField()))) {
			fields.put(fieldInfo.getBasicJSON());
		}
		return fields;
	}

	/**
	 * Returns an empty object unless a field with this API link name exists and is searchable.
	 * Only the first Resource_Field_Search_Operators row is read. It supplies both the criteria
	 * JSON and a one-element search_operators array holding the operator id as a string.
	 */
	public JSONObject getResourceFieldWithProperties(String apiLinkName) {
		JSONObject fieldProperties = new JSONObject();
		if(resourceEntity != null) {
			Iterator<Service_Version_Resource_Field> itr = resourceEntity.getChildEntities("Service_Version_Resource_Field", "RESOURCE_ID", Service_Version_Resource_Field.apiLinkNameEqual(apiLinkName));
			if(itr.hasNext()) {
				Service_Version_Resource_Field field = (Service_Version_Resource_Field) itr.next();
				if(field.getIsSearchable()) {
					Resource_Field_Search_Operators searchOperatorEntity = (Resource_Field_Search_Operators)field.getChildEntities("Resource_Field_Search_Operators", new String[]{"FIELD_ID"}).next();
					fieldProperties.put("criteria", com.zoho.creator.ipaas.util.ConnectorUtil.getCriteriaJson(IntegrationUtil.SearchCriteriaOperator.getFromValue(searchOperatorEntity.getOperatorId().intValue())));
					fieldProperties.put("search_operators", new JSONArray().put(searchOperatorEntity.getOperatorId().toString()));
				}
			}
		}
		return fieldProperties;
	}
	
	/**
	 * Builds the DTO for the first identifier field of the resource; passing no API leaves it not
	 * mandatory, whatever the CREATE API says.
	 */
	public ResourceFieldInfo getIdentifierField() {
		if(resourceEntity != null) {
			Iterator<Resource_Identifier_Field> itr = resourceEntity.getChildEntities("Resource_Identifier_Field", new String[]{"RESOURCE_ID"});
			if(itr.hasNext()) {
				return populateResourceFieldDTO(itr.next().getFieldIdBean(), null);
			}
		}
		return null;
	}

	/**
	 * Lists each config param of the resource in SEQUENCE_NUMBER order as id, display_name,
	 * link_name and sequence_number, where id is the resource config id as a string.
	 */
	@Override
	public JSONArray getConfigParams() {
		JSONArray params = new JSONArray();
		if(resourceEntity != null) {
			Iterator<Resource_Config_Param> resourceConfigItr = resourceEntity.getChildEntities("Resource_Config_Param", "RESOURCE_ID", new SortColumn("Resource_Config_Param", "SEQUENCE_NUMBER", true));
			if(resourceConfigItr != null && resourceConfigItr.hasNext()) {
				while(resourceConfigItr.hasNext()) {
					JSONObject param = new JSONObject();
					Resource_Config_Param configField = resourceConfigItr.next();
					// Global params take their names from the linked service-version global param,
					// found through the first Resource_Config_Global_Param row.
					if(configField.getIsGlobal()) {
						Resource_Config_Global_Param resourceConfigGlobalEntity = (Resource_Config_Global_Param) configField.getChildEntities("Resource_Config_Global_Param", new String[]{"RESOURCE_CONFIG_ID"}).next();
						Service_Version_Global_Param globalParamEntity = resourceConfigGlobalEntity.getGlobalParamIdBean();
						param.put("id", configField.getResourceConfigId().toString());
						param.put("display_name", globalParamEntity.getDisplayName());
						param.put("link_name", globalParamEntity.getLinkName());
						param.put("sequence_number", configField.getSequenceNumber());
						params.put(param);
					} else {
						// Local params reach the API's local param through the action config: the
						// resource config local row, then its action config, then that config's
						// first Action_Config_Local_Param.
						Resource_Config_Local_Param resourceConfigLocalEntity = (Resource_Config_Local_Param) configField.getChildEntities("Resource_Config_Local_Param", new String[]{"RESOURCE_CONFIG_ID"}).next();
						Action_Config_Local_Param actionConfigLocalEntity = (Action_Config_Local_Param) resourceConfigLocalEntity.getActionConfigIdBean().getChildEntities("Action_Config_Local_Param", new String[]{"ACTION_CONFIG_ID"}).next();
						Service_Version_Api_Local_Param apiParamEntity = actionConfigLocalEntity.getLocalParamIdBean();
						param.put("id", configField.getResourceConfigId().toString());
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
	 * Only checks that at least one config row exists; it loads none of the linked params.
	 */
	@Override
	public boolean hasConfigParams() {
		if(resourceEntity != null) {
			Iterator<Resource_Config_Param> resourceConfigItr = resourceEntity.getChildEntities("Resource_Config_Param", new String[]{"RESOURCE_ID"});
			if(resourceConfigItr != null && resourceConfigItr.hasNext()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds one entry per config param whose param is dynamic with the API_FIELD type. Each entry
	 * holds the API that feeds the param, the response field and its resource, the display field
	 * and the sequence number. Non-dynamic params and other dynamic types add nothing. Rows are
	 * read in SEQUENCE_NUMBER order, and the parent lookup depends on that order.
	 */
	@Override
	public JSONArray getResourceConfigParams() {
		JSONArray apiArray = new JSONArray();
		if(resourceEntity != null) {
			Iterator<Resource_Config_Param> resourceConfigItr = resourceEntity.getChildEntities("Resource_Config_Param", "RESOURCE_ID", new SortColumn("Resource_Config_Param", "SEQUENCE_NUMBER", true));
			// Maps an API id to the sequence number of the config param that used it. It only
			// holds APIs seen so far, so a dependency becomes a parent only when its config was
			// read earlier. A later config with the same API overwrites the number.
			Map<Long, Integer> seqNoVsApiId = new HashMap<Long, Integer>();
			if(resourceConfigItr != null && resourceConfigItr.hasNext()) {
				while(resourceConfigItr.hasNext()) {
					Resource_Config_Param configField = resourceConfigItr.next();
					if(configField.getIsGlobal()) {
						Resource_Config_Global_Param resourceConfigGlobalEntity = (Resource_Config_Global_Param) configField.getChildEntities("Resource_Config_Global_Param", new String[]{"RESOURCE_CONFIG_ID"}).next();
						Service_Version_Global_Param paramEntity = (Service_Version_Global_Param) resourceConfigGlobalEntity.getGlobalParamIdBean();
						// The global param must be flagged dynamic before its dynamic row is read;
						// otherwise this config contributes no entry.
						if(paramEntity.getIsDynamic()) {
							// Only the first Global_Dynamic_Param row decides the dynamic type.
							Global_Dynamic_Param dynamicParam = (Global_Dynamic_Param)paramEntity.getChildEntities("Global_Dynamic_Param", new String[]{"GLOBAL_PARAM_ID"}).next(); 
							switch(ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
							case API_FIELD: {
								Global_Dynamic_Param_Api_Field apiField = (Global_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Global_Dynamic_Param_Api_Field", new String[]{"GLOBAL_PARAM_ID"}).next();
								Service_Version_Api api = apiField.getApiIdBean();
								Service_Version_Resource_Field resourceField = apiField.getResponseFieldIdBean();
								Service_Version_Resource parentResource = resourceField.getResourceIdBean();
								Global_Dynamic_Config_Param configApiField = (Global_Dynamic_Config_Param)apiField.getChildEntities("Global_Dynamic_Config_Param", new String[]{"GLOBAL_PARAM_ID"}).next();
								Service_Version_Resource_Field displayField = configApiField.getDisplayFieldIdBean();
								
								// The API's own parameters are scanned for ones that are filled
								// from another API's response.
								Iterator<Service_Version_Base_Api_Param> apiParameterItr = api.getChildEntities("Service_Version_Base_Api_Param", new String[]{"API_ID"});
								// Registered before the scan, so a parameter of this API that
								// depends on the same API also finds it in the map.
								seqNoVsApiId.put(api.getApiId(), configField.getSequenceNumber());
								JSONObject apiObject = new JSONObject();
								apiObject.put("id", api.getApiId().toString());
								apiObject.put("display_name", api.getDisplayName());
								apiObject.put("link_name", api.getLinkName());
								if(apiParameterItr != null && apiParameterItr.hasNext()) {
									JSONArray array = new JSONArray();
									// parentApiId ends as the dependency whose config has the
									// highest sequence number. With configs at 1 (API A) and 2
									// (API B) and a third config whose API has params fed by A
									// then B, A sets currentSeqNo to 1, then B wins because 1 < 2.
									// A tie keeps the first one found.
									Long parentApiId = null;
									// Starting at -1 lets any recorded sequence number of 0 or
									// more win the first comparison.
									int currentSeqNo = -1;
									while(apiParameterItr.hasNext()) {
										Service_Version_Base_Api_Param apiParameterEntity = apiParameterItr.next();
										// Local API params reach their dynamic rows through
										// Service_Version_Api_Local_Param; any other type is
										// resolved as a global param.
										if(apiParameterEntity.getType().intValue() == ZCConnector.ParamType.LOCAL.getValue()) {
											Service_Version_Api_Local_Param apiParam = (Service_Version_Api_Local_Param) apiParameterEntity.getChildEntities("Service_Version_Api_Local_Param", new String[]{"LOCAL_PARAM_ID"}).next();
											// Only dynamic rows of type 2 are taken, and only the
											// first of them.
											Iterator<Local_Dynamic_Param> dynamicApiParamItr =  apiParam.getChildEntities("Local_Dynamic_Param", "LOCAL_PARAM_ID", Local_Dynamic_Param.typeEqual(Integer.valueOf(2)));
											if(dynamicApiParamItr != null && dynamicApiParamItr.hasNext()) {
												JSONObject dynamicConfigObject = new JSONObject();
												Local_Dynamic_Param apiDynamicParam = dynamicApiParamItr.next();
												Local_Dynamic_Param_Api_Field dynamicApiField = (Local_Dynamic_Param_Api_Field) apiDynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", new String[]{"LOCAL_PARAM_ID"}).next();
												Service_Version_Api dependentApi = dynamicApiField.getApiIdBean();
												Service_Version_Resource_Field dependentApiField = dynamicApiField.getResponseFieldIdBean();
												Service_Version_Resource resource = dependentApiField.getResourceIdBean();
			
												if(seqNoVsApiId.containsKey(dependentApi.getApiId())) {
													if(currentSeqNo < seqNoVsApiId.get(dependentApi.getApiId())) {
														parentApiId = dependentApi.getApiId();
														currentSeqNo = seqNoVsApiId.get(dependentApi.getApiId());
													}
												}
												// Each dependency entry names the feeding API, its
												// response field and that field's resource; every
												// matched dependency is listed, including those not
												// chosen as parent.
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
												dynamicConfigObject.put("api", depApiObject);
												dynamicConfigObject.put("api_field", resourceFieldJson);
												dynamicConfigObject.put("resource", resourceJson);
												array.put(dynamicConfigObject);
											}
										} else {
											Service_Version_Api_Global_Param globalApiParam = (Service_Version_Api_Global_Param) apiParameterEntity.getChildEntities("Service_Version_Api_Global_Param", new String[]{"API_PARAM_ID"}).next();
											Service_Version_Global_Param globalParamEntity = globalApiParam.getGlobalParamIdBean();
											Iterator<Global_Dynamic_Param> dynamicParamItr =  globalParamEntity.getChildEntities("Global_Dynamic_Param", "GLOBAL_PARAM_ID", Global_Dynamic_Param.typeEqual(Integer.valueOf(2)));
											if(dynamicParamItr != null && dynamicParamItr.hasNext()) {
												JSONObject dynamicConfigObject = new JSONObject();
												Global_Dynamic_Param dynamicParamEntity = dynamicParamItr.next();
												Global_Dynamic_Param_Api_Field dynamicApiField = (Global_Dynamic_Param_Api_Field) dynamicParamEntity.getChildEntities("Global_Dynamic_Param_Api_Field", new String[]{"GLOBAL_PARAM_ID"}).next();
												Service_Version_Api dependentApi = dynamicApiField.getApiIdBean();
												Service_Version_Resource_Field dependentApiField = dynamicApiField.getResponseFieldIdBean();
												Service_Version_Resource resource = dependentApiField.getResourceIdBean();
			
												if(seqNoVsApiId.containsKey(dependentApi.getApiId())) {
													if(currentSeqNo < seqNoVsApiId.get(dependentApi.getApiId())) {
														parentApiId = dependentApi.getApiId();
														currentSeqNo = seqNoVsApiId.get(dependentApi.getApiId());
													}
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
												dynamicConfigObject.put("api", depApiObject);
												dynamicConfigObject.put("api_field", resourceFieldJson);
												dynamicConfigObject.put("resource", resourceJson);
												array.put(dynamicConfigObject);
											}
										}
									}
									// dynamic_configuration and parent_api_id are set only when
									// the API has parameters; when no dependency was in the map,
									// parent_api_id is put as null and so is absent from the
									// object.
									apiObject.put("dynamic_configuration", array);
									apiObject.put("parent_api_id", parentApiId != null ? parentApiId.toString() : null);
								}
								// The display field and the response field are described
								// separately, and help_text is included only for the display
								// field.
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
								configJson.put("is_local", true);
								apiArray.put(configJson);
								break;
							}
							}
						}
					} else {
						// Local config params are resolved through the action config to the API
						// local param, then handled like the global branch from the dynamic row
						// onward.
						Resource_Config_Local_Param resourceConfigLocalEntity = (Resource_Config_Local_Param) configField.getChildEntities("Resource_Config_Local_Param", new String[]{"RESOURCE_CONFIG_ID"}).next();
						Action_Config_Param actionConfigEntity = resourceConfigLocalEntity.getActionConfigIdBean();
						Action_Config_Local_Param actionConfigLocalEntity = (Action_Config_Local_Param)actionConfigEntity.getChildEntities("Action_Config_Local_Param", new String[]{"ACTION_CONFIG_ID"}).next();
						Service_Version_Api_Local_Param apiParamEntity = actionConfigLocalEntity.getLocalParamIdBean();
						if(apiParamEntity.getIsDynamic()) {
							// As in the global branch, only the first Local_Dynamic_Param row
							// decides the dynamic type.
							Local_Dynamic_Param dynamicParam = (Local_Dynamic_Param)apiParamEntity.getChildEntities("Local_Dynamic_Param", new String[]{"LOCAL_PARAM_ID"}).next(); 
							switch(ApiParamInfo.DynamicType.fromValue(dynamicParam.getType())) {
							case API_FIELD: {
								Local_Dynamic_Param_Api_Field apiField = (Local_Dynamic_Param_Api_Field)dynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", new String[]{"LOCAL_PARAM_ID"}).next();
								Service_Version_Api api = apiField.getApiIdBean();
								Service_Version_Resource_Field resourceField = apiField.getResponseFieldIdBean();
								Service_Version_Resource parentResource = resourceField.getResourceIdBean();
								Local_Dynamic_Config_Param actionConfigApiField = (Local_Dynamic_Config_Param)apiField.getChildEntities("Local_Dynamic_Config_Param", new String[]{"LOCAL_PARAM_ID"}).next();
								Service_Version_Resource_Field displayField = actionConfigApiField.getDisplayFieldIdBean();
								
								// Same registration and dependency scan as the global branch; the
								// map is shared across both branches, so a local param can find a
								// parent API registered by a global one, and the reverse.
								Iterator<Service_Version_Base_Api_Param> apiParameterItr = api.getChildEntities("Service_Version_Base_Api_Param", new String[]{"API_ID"});
								seqNoVsApiId.put(api.getApiId(), configField.getSequenceNumber());
								JSONObject apiObject = new JSONObject();
								apiObject.put("id", api.getApiId().toString());
								apiObject.put("display_name", api.getDisplayName());
								apiObject.put("link_name", api.getLinkName());
								if(apiParameterItr != null && apiParameterItr.hasNext()) {
									JSONArray array = new JSONArray();
									Long parentApiId = null;
									int currentSeqNo = -1;
									while(apiParameterItr.hasNext()) {
										Service_Version_Base_Api_Param apiParameterEntity = apiParameterItr.next();
										// Here a parameter type of 1 takes the local path; every
										// other value goes to the global path.
										if(apiParameterEntity.getType().intValue() == 1) {
											Service_Version_Api_Local_Param apiParam = (Service_Version_Api_Local_Param) apiParameterEntity.getChildEntities("Service_Version_Api_Local_Param", new String[]{"LOCAL_PARAM_ID"}).next();
											Iterator<Local_Dynamic_Param> dynamicApiParamItr =  apiParam.getChildEntities("Local_Dynamic_Param", "LOCAL_PARAM_ID", Local_Dynamic_Param.typeEqual(Integer.valueOf(2)));
											if(dynamicApiParamItr != null && dynamicApiParamItr.hasNext()) {
												JSONObject dynamicConfigObject = new JSONObject();
												Local_Dynamic_Param apiDynamicParam = dynamicApiParamItr.next();
												Local_Dynamic_Param_Api_Field dynamicApiField = (Local_Dynamic_Param_Api_Field) apiDynamicParam.getChildEntities("Local_Dynamic_Param_Api_Field", new String[]{"LOCAL_PARAM_ID"}).next();
												Service_Version_Api dependentApi = dynamicApiField.getApiIdBean();
												Service_Version_Resource_Field dependentApiField = dynamicApiField.getResponseFieldIdBean();
												Service_Version_Resource resource = dependentApiField.getResourceIdBean();
			
												if(seqNoVsApiId.containsKey(dependentApi.getApiId())) {
													if(currentSeqNo < seqNoVsApiId.get(dependentApi.getApiId())) {
														parentApiId = dependentApi.getApiId();
														currentSeqNo = seqNoVsApiId.get(dependentApi.getApiId());
													}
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
												dynamicConfigObject.put("api", depApiObject);
												dynamicConfigObject.put("api_field", resourceFieldJson);
												dynamicConfigObject.put("resource", resourceJson);
												array.put(dynamicConfigObject);
											}
										} else {
											Service_Version_Api_Global_Param globalApiParam = (Service_Version_Api_Global_Param) apiParameterEntity.getChildEntities("Service_Version_Api_Global_Param", new String[]{"API_PARAM_ID"}).next();
											Service_Version_Global_Param globalParamEntity = globalApiParam.getGlobalParamIdBean();
											Iterator<Global_Dynamic_Param> dynamicParamItr =  globalParamEntity.getChildEntities("Global_Dynamic_Param", "GLOBAL_PARAM_ID", Global_Dynamic_Param.typeEqual(Integer.valueOf(2)));
											if(dynamicParamItr != null && dynamicParamItr.hasNext()) {
												JSONObject dynamicConfigObject = new JSONObject();
												Global_Dynamic_Param dynamicParamEntity = dynamicParamItr.next();
												Global_Dynamic_Param_Api_Field dynamicApiField = (Global_Dynamic_Param_Api_Field) dynamicParamEntity.getChildEntities("Global_Dynamic_Param_Api_Field", new String[]{"GLOBAL_PARAM_ID"}).next();
												Service_Version_Api dependentApi = dynamicApiField.getApiIdBean();
												Service_Version_Resource_Field dependentApiField = dynamicApiField.getResponseFieldIdBean();
												Service_Version_Resource resource = dependentApiField.getResourceIdBean();
			
												if(seqNoVsApiId.containsKey(dependentApi.getApiId())) {
													if(currentSeqNo < seqNoVsApiId.get(dependentApi.getApiId())) {
														parentApiId = dependentApi.getApiId();
														currentSeqNo = seqNoVsApiId.get(dependentApi.getApiId());
													}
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
												dynamicConfigObject.put("api", depApiObject);
												dynamicConfigObject.put("api_field", resourceFieldJson);
												dynamicConfigObject.put("resource", resourceJson);
												array.put(dynamicConfigObject);
											}
										}
									}
									apiObject.put("dynamic_configuration", array);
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
								configJson.put("is_local", false);
								apiArray.put(configJson);
								break;
							}
							}
						}
					}
				}
			}
		}
		return apiArray;
	}

	/**
	 * Visibility is a bit mask: the resource supports a visibility when the two values share any
	 * set bit. For example, a stored 5 (101) with a value of 4 (100) gives 4, which is true, while
	 * with 2 (010) it gives 0, which is false.
	 */
	@Override
	public boolean isSupported(ZCConnector.ResourceVisibility visibility) {
		return (resourceEntity.getVisibility().intValue() & visibility.getValue()) != 0;
	}
	
	/**
	 * A resource is dynamic when it has any Service_Version_Dynamic_Resource row.
	 */
	@Override
	public boolean isDynamic() {
		Iterator<Service_Version_Dynamic_Resource> resourceItr = resourceEntity.getChildEntities("Service_Version_Dynamic_Resource", new String[]{"RESOURCE_ID"});
		return resourceItr.hasNext();
	}

	/**
	 * Converts the stored visibility value to JSON through ConnectorUtil.
	 */
	public JSONArray getVisibility() {
		return ConnectorUtil.getResourceVisibility(resourceEntity.getVisibility());
	}

}
