/*
 * Wraps one resource of a public connector service version and turns its stored entities (fields,
 * actions, identifier fields and field options) into DTOs and JSON. The constructors either load
 * the resource entity from the version details by id or by link name, or take an already loaded
 * entity. Most accessors then read child entities of that entity, and return null or an empty
 * result when it could not be loaded. Field listing first finds the primary API of the resource's
 * CREATE action, so each field's mandatory flag comes from that API's field rows. Action lookup
 * maps an execution type onto an action type and wraps the matching action.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Search_Operators;
import com.zoho.creator.entitymodel.appcreator.Resource_Identifier_Field;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPublicConnectorResource  extends ZCConnectorResource {

	private static Logger logger = Logger.getLogger(ZCPublicConnectorResource.class.getName());

	private ZCPublicServiceVersionDetails versionDetails = null;
	
	/**
	 * Stays null when versionDetails is null or loading fails; the getters then return null, and
	 * the list builders return empty lists.
	 */
	private Service_Version_Resource resourceEntity;
	
	/**
	 * Loads the entity by id from versionDetails; any failure is logged and swallowed, leaving the
	 * entity null.
	 */
	public ZCPublicConnectorResource(ZCPublicServiceVersionDetails versionDetails,Long resourceId) {
		super(resourceId);
		this.versionDetails = versionDetails;
		populateResource(resourceId);
	}
	
	/**
	 * Looks the entity up with a link-name predicate and keeps the first match.
	 */
	public ZCPublicConnectorResource(ZCPublicServiceVersionDetails versionDetails,String resourceLinkName) {
		super(resourceLinkName);
		this.versionDetails = versionDetails;
		populateResource(Service_Version_Resource.linkNameEqual(resourceLinkName));
	}
	
	/**
	 * No lookup is done here, so resourceEntity must be non-null because its id is read for the
	 * superclass.
	 */
	public ZCPublicConnectorResource(ZCPublicServiceVersionDetails versionDetails,Service_Version_Resource resourceEntity) {
		super(resourceEntity.getResourceId());
		this.versionDetails = versionDetails;
		this.resourceEntity = resourceEntity;
	}

	public static ZCPublicConnectorResource getInstance(ZCPublicServiceVersionDetails versionDetails,Long resourceId)
	{
		return new ZCPublicConnectorResource(versionDetails, resourceId);
	}

	public static ZCPublicConnectorResource getInstance(ZCPublicServiceVersionDetails versionDetails,String resourceLinkName)
	{
		return new ZCPublicConnectorResource(versionDetails, resourceLinkName);
	}
	
	public static ZCPublicConnectorResource getInstance(ZCPublicServiceVersionDetails versionDetails,Service_Version_Resource resourceEntity)
	{
		return new ZCPublicConnectorResource(versionDetails, resourceEntity);
	}
	
	/**
	 * Only the first resource the predicate yields is kept; an empty iterator makes next() throw,
	 * which is caught and logged, leaving resourceEntity null.
	 */
	private void populateResource(BeanPredicate predicate) {
			
		try 
		{
			if(versionDetails!=null)
			{
				resourceEntity=(Service_Version_Resource) versionDetails.getServiceVersionResources(predicate).next();
			}
		} 
		catch (Exception exception) 
		{
			logger.log(Level.SEVERE,"Exception occured",exception);
		}
	}
	private void populateResource(Long resourceId){

		try 
		{
			if(versionDetails!=null)
			{
				resourceEntity=versionDetails.getServiceVersionResource(resourceId);
			}
		} 
		catch (Exception exception) 
		{
			logger.log(Level.SEVERE,"Exception occured",exception);
		}
	}
	
	public String getDescription() {
		if(resourceEntity!=null){
			return resourceEntity.getDescription();
		}
		return null;
	}

	@Override
	public String getDisplayName() {
		if(resourceEntity!=null){
			return resourceEntity.getDisplayName();
		}
		return null;
	}
	
	public Long getResourceId() {
		if(resourceEntity!=null){
			return resourceEntity.getResourceId();
		}
		return null;
	}

	@Override
	public String getLinkName() {
		if(resourceEntity!=null){
			return resourceEntity.getLinkName();
		}
		return null;
	}

	public String getApiLinkName() {
		if(resourceEntity!=null){
			return resourceEntity.getApiLinkName();
		}
		return null;
	}

	/**
	 * Builds the field list filtered by id and takes its first entry, so an id with no matching
	 * field raises IndexOutOfBoundsException from get(0).
	 */
	@Override
	public ResourceFieldInfo getResourceField(Long fieldId) {
		return populateResourceFields(Service_Version_Resource_Field.fieldIdEqual(fieldId)).get(0);
	}
	

	/**
	 * Same as the id lookup but matches on link name; an unmatched name also fails at get(0).
	 */
	public ResourceFieldInfo getResourceField(String linkName) {
		return populateResourceFields(Service_Version_Resource_Field.linkNameEqual(linkName)).get(0);
	}

	/**
	 * Passing a null predicate lists every action of the resource.
	 */
	public List<ServiceActionInfo> getActions() {
		return populateResourceActions(null);
	}

	/**
	 * This resource kind supplies no dynamic fields, and callers receive null rather than an empty
	 * list.
	 */
	public List<ResourceFieldInfo> getDynamicResourceFields() {
		return null;
	}

	public JSONArray getDynamicResourceFieldsJson() {
		return null;
	}

	
	/**
	 * Copies the entity's basic attributes through the getters, so every value is null when the
	 * entity was not loaded.
	 */
	public ResourceInfo getResource()
	{
		ResourceInfo resourceInfo = new ResourceInfo();
		resourceInfo.setResourceId(getResourceId());
		resourceInfo.setDescription(getDescription());
		resourceInfo.setDisplayName(getDisplayName());
		resourceInfo.setLinkName(getLinkName());
		resourceInfo.setApiLinkName(getApiLinkName());
		return resourceInfo;
	}
	/**
	 * Each action contributes only its basic JSON, unlike getResourceFieldsJson, which uses the
	 * complete JSON of each field.
	 */
	@Override
	public JSONArray getResourceActions() {
		JSONArray actions = new JSONArray();
		for (ServiceActionInfo actionInfo : populateResourceActions(null)) {
			actions.put(actionInfo.getBasicJSON());
		}
		return actions;
	}

	public List<ApiInfo> getResourceApis() {
		return null;
	}
			

	public JSONArray getResourceApisJson() {
		return  null;
	}

	
	@Override
	public List<ResourceFieldInfo> getResourceFields() {
		return populateResourceFields(null);
	}
	
	@Override
	public JSONArray getResourceFieldsJson() {
		JSONArray fields = new JSONArray();
		for (ResourceFieldInfo fieldInfo : populateResourceFields(null)) {
			fields.put(fieldInfo.getCompleteJSON());
		}
		return  fields;
	}


	/**
	 * Shared by every field accessor: a null predicate lists all fields of the resource, otherwise
	 * only the matching ones, and each field row is converted with the same API so that mandatory
	 * flags are consistent.
	 */
	private List<ResourceFieldInfo> populateResourceFields(BeanPredicate predicate)
	{
		List<ResourceFieldInfo> fieldList = new ArrayList<ResourceFieldInfo>();
		if(resourceEntity!=null)
		{
			Service_Version_Api api = null;
			// Only the first CREATE action and its first primary API are consulted; when either is
			// missing, api stays null and every field is reported as not mandatory.
			Iterator<Integration_Service_Action> actionItr = resourceEntity.getChildEntities("Integration_Service_Action","RESOURCE_ID", 
					Integration_Service_Action.actionTypeEqual(Integer.valueOf(ZCIntegServiceAction.ActionType.CREATE.getValue())));
			if(actionItr.hasNext())
			{
				Iterator<Service_Version_Action_Primary_Api> primaryApiItr = actionItr.next().getChildEntities("Service_Version_Action_Primary_Api",new String[]{"ACTION_ID"});
				if(primaryApiItr.hasNext())
				{
					api = primaryApiItr.next().getApiIdBean();
				}
			}
			Iterator<Service_Version_Resource_Field> itr = null;
			if(predicate!=null)
			{
				itr = resourceEntity.getChildEntities("Service_Version_Resource_Field", "RESOURCE_ID", predicate);
			}
			else
			{
				itr = resourceEntity.getChildEntities("Service_Version_Resource_Field", new String[]{"RESOURCE_ID"});
			}
			while(itr.hasNext())
			{
				fieldList.add(populateResourceFieldDTO(itr.next(),api));
			}
		}
		return fieldList;
	}

	/**
	 * Same pattern as the field builder: a null predicate returns all actions of the resource, and
	 * an absent entity yields an empty list.
	 */
	private List<ServiceActionInfo> populateResourceActions(BeanPredicate predicate)
	{
		List<ServiceActionInfo> actionList = new ArrayList<ServiceActionInfo>();
		if(resourceEntity!=null)
		{
			Iterator<Integration_Service_Action> itr = null;
			if(predicate!=null)
			{
				itr = resourceEntity.getChildEntities("Integration_Service_Action", "RESOURCE_ID", predicate);
			}
			else
			{
				itr = resourceEntity.getChildEntities("Integration_Service_Action", new String[]{"RESOURCE_ID"});
			}
			while(itr.hasNext())
			{
				actionList.add(populateResourceActionDTO(itr.next()));
			}
		}
		return actionList;
	}
	
	/**
	 * Fills the DTO from the field row and then asks ConnectorUtil to add properties and search
	 * operators from the same row.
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
		// A field counts as an identifier when at least one identifier row references its id.
		fieldInfo.setIdentifier(field.getChildEntities("Resource_Identifier_Field",new String[]{"FIELD_ID"}).hasNext());
		fieldInfo.setMandatory(isMandatoryField(field, api));
		ConnectorUtil.populateFieldProperties(fieldInfo, field);
		ConnectorUtil.populateFieldSearchOperators(fieldInfo, field);
		Iterator<Resource_Field_Option> itr = field.getChildEntities("Resource_Field_Option",new String[]{"FIELD_ID"});
		// Options are set only when at least one option row exists; otherwise the DTO's options
		// are left untouched.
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
	 * Finds this field's row under the given API by field id and returns that row's mandatory
	 * flag; it returns false when there is no API or no row.
	 */
	private boolean isMandatoryField(Service_Version_Resource_Field fieldEntity, Service_Version_Api apiEntity) {
		if(apiEntity!=null){
			Iterator<Service_Version_Api_Fields> apiFieldItr = apiEntity.getChildEntities("Service_Version_Api_Fields","API_ID",
					Service_Version_Api_Fields.fieldIdEqual(fieldEntity.getFieldId()));
			if(apiFieldItr.hasNext()){
				return apiFieldItr.next().getIsMandatory();
			}
		}
		return false;
	}

	private ServiceActionInfo populateResourceActionDTO(Integration_Service_Action action) {
		ServiceActionInfo actionInfo = new ServiceActionInfo();
		actionInfo.setLinkName(action.getLinkName());
		actionInfo.setDisplayName(action.getDisplayName());
		actionInfo.setDescription(action.getDescription());
		actionInfo.setActionId(action.getServiceActionId());
		actionInfo.setActionType(action.getActionType());
		actionInfo.setActionStatus(ZCIntegServiceAction.ActionStatus.fromValue(action.getActionStatus()));
		// The deprecated flag is stored as a number, and only the value 1 maps to true.
		actionInfo.setDeprecated(action.getIsDeprecated().intValue()==1);
		actionInfo.setDynamic(action.getIsDynamic());
		return actionInfo;
	}

	/**
	 * Translates an execution type into the action type stored on actions: FETCH becomes
	 * FETCH_ONE, and the other handled types keep their own name.
	 */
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
		default:
			break;
		}
		if(resourceEntity!=null)
		{
			// Takes the first action of the resolved type and wraps it in an action object that
			// shares this resource's versionDetails.
			Integration_Service_Action actionEntity = (Integration_Service_Action) resourceEntity.getChildEntities("Integration_Service_Action", "RESOURCE_ID",
					Integration_Service_Action.actionTypeEqual(Integer.valueOf(actionType.getValue()))).next();
			return new ZCPublicConnectorAction(versionDetails,actionEntity.getServiceActionId());
		}
		return null;
	}

	/**
	 * Returns null when no link names are given; otherwise it returns the basic JSON of each named
	 * field, with the caller's input for that field as search_value and, for searchable fields,
	 * criteria built from the first search operator. searchInputs must be non-null in that case.
	 */
	public JSONArray getResourceFields(List<String> fieldApiLinkNames, JSONObject searchInputs) {
		if(fieldApiLinkNames!=null && !fieldApiLinkNames.isEmpty()){
			JSONArray fields = new JSONArray();
			for (ResourceFieldInfo fieldInfo : populateResourceFields(Service_Version_Resource_Field.apiLinkNameIn(fieldApiLinkNames))) {
				JSONObject basicJson = fieldInfo.getBasicJSON();
				basicJson.put("search_value", searchInputs.has(fieldInfo.getApiLinkName()) ? searchInputs.optString(fieldInfo.getApiLinkName()) : null);
				if(fieldInfo.isSearchable()){
					// The operator ids are held as strings, so a first operator of "3" is parsed
					// to 3 before being looked up as a search criteria operator.
					basicJson.put("criteria", com.zoho.creator.ipaas.util.ConnectorUtil.getCriteriaJson(Util.SearchCriteriaOperator.getFromValue(Integer.parseInt(fieldInfo.getSearchOperators().get(0)))));
				}
				fields.put(basicJson);
			}
			return fields;
		}
		return null;
	}

	/**
	 * Leaves out fields whose field type is in Util.lookupExcludedFieldsList.
	 */
	public List<ResourceFieldInfo> getResourceFieldsForIntegField() {
		return populateResourceFields(Service_Version_Resource_Field.creatorFieldTypeNotIn(Util.lookupExcludedFieldsList));
	}

	/**
	 * Returns an empty object when the entity is missing, no field has this API link name, or the
	 * field is not searchable.
	 */
	public JSONObject getResourceFieldWithProperties(String apiLinkName) {
		JSONObject fieldProperties  = new JSONObject();
		if(resourceEntity!=null) {
			Iterator<Service_Version_Resource_Field> itr = resourceEntity.getChildEntities("Service_Version_Resource_Field","RESOURCE_ID",
					Service_Version_Resource_Field.apiLinkNameEqual(apiLinkName));
			if(itr.hasNext()){
				Service_Version_Resource_Field field = itr.next();
				if(field.getIsSearchable()){
					// Only the field's first search operator row is used, for both the criteria
					// and the one-element search_operators array.
					Resource_Field_Search_Operators searchOperatorEntity = (Resource_Field_Search_Operators) field.getChildEntities("Resource_Field_Search_Operators", 
							new String[]{"FIELD_ID"}).next();
					fieldProperties.put("criteria", com.zoho.creator.ipaas.util.ConnectorUtil.getCriteriaJson(Util.SearchCriteriaOperator.getFromValue(searchOperatorEntity.getOperatorId().intValue())));
					fieldProperties.put("search_operators", new JSONArray().put(searchOperatorEntity.getOperatorId().toString()));
				}
			}
		}
		return fieldProperties;
	}
	
	/**
	 * Converts the resource's first identifier field; because no API is passed, the returned field
	 * is always marked as not mandatory.
	 */
	public ResourceFieldInfo getIdentifierField() {
		if(resourceEntity!=null) {
			Iterator<Resource_Identifier_Field> itr = resourceEntity.getChildEntities("Resource_Identifier_Field", new String[]{"RESOURCE_ID"});
			if(itr.hasNext()) {
				return populateResourceFieldDTO(itr.next().getFieldIdBean(), null);
			}
		}
		return null;
	}
}
