/*
 * Wraps one action row of a public connector service version and exposes its id, status, type,
 * texts, flags, linked APIs and input fields as DTOs or JSON. The row is found at construction by
 * id or link name through the version details' action-entity lookup, or is passed in directly.
 * Most accessors read only from that cached row and return null, false or an empty array when it
 * is absent. API lists walk the action-to-API child rows and mark the API whose id matches the
 * action's primary-API row.
 */
package com.zoho.creator.ipaas.dao.builtin.connector;

import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Apis;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPublicConnectorAction extends ZCIntegServiceAction{

	/**
	 * Used for the action lookup, for building API URLs and for resolving the resource; when null
	 * the lookup is skipped and the action stays unresolved.
	 */
	private ZCPublicServiceVersionDetails versionDetails;
	private static Logger logger = Logger.getLogger(ZCPublicConnectorApi.class.getName());
	/**
	 * Stays null if the lookup threw or found nothing, which is why most accessors check it first.
	 */
	private Integration_Service_Action actionEntity;
	
	
	public ZCPublicConnectorAction(ZCPublicServiceVersionDetails versionDetails,Long actionId) {
		this.versionDetails = versionDetails;
		populateActionResource(Integration_Service_Action.serviceActionIdEqual(actionId));
	}
	
	public ZCPublicConnectorAction(ZCPublicServiceVersionDetails versionDetails,String actionLinkName) {
		this.versionDetails = versionDetails;
		populateActionResource(Integration_Service_Action.linkNameEqual(actionLinkName));
	}
	
	public ZCPublicConnectorAction(ZCPublicServiceVersionDetails versionDetails,Integration_Service_Action actionEntity) {
		this.versionDetails = versionDetails;
		this.actionEntity = actionEntity;
	}

	/**
	 * Takes the first entity the predicate matches and keeps it as the action; any exception is
	 * logged and leaves actionEntity null rather than failing construction.
	 */
	private void populateActionResource(BeanPredicate predicate) {
		try {
			if(this.versionDetails != null){
				this.actionEntity = (Integration_Service_Action) this.versionDetails.getServiceActionEntities(predicate).next();
			}
		} catch (Exception exception) {
			logger.log(Level.SEVERE,"Exception occured",exception);
		}
	}
	
	@Override
	public Long getActionId() {
		if(actionEntity != null){
			return actionEntity.getServiceActionId();
		}
		return null;
	}

	public ActionStatus getActionStatus() {
		if(actionEntity != null){
			return ActionStatus.fromValue(actionEntity.getActionStatus()); 
		}
		return null;
	}

	public ActionType getActionType() {
		if(actionEntity != null){
			return ActionType.fromValue(actionEntity.getActionType());
		}
		return null;
	}

	@Override
	public List<ApiInfo> getApi() {
		List<ApiInfo> apiList = new ArrayList<ApiInfo>();
		if(actionEntity != null){
			// Ascending SEQUENCE_NUMBER sort makes the returned list follow the configured API
			// order.
			Iterator<Service_Version_Action_Apis> itr = actionEntity.getChildEntities("Service_Version_Action_Apis", "ACTION_ID",new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));
			Iterator primaryItr = actionEntity.getChildEntities("Service_Version_Action_Primary_Api", new String[]{"ACTION_ID"});
			// Stays null when the action has no primary-API row, so equals(null) is false for
			// every API and none is flagged primary.
			Long primaryApiId = null;
			if(primaryItr.hasNext()){
				primaryApiId = ((Service_Version_Action_Primary_Api)primaryItr.next()).getApiId();
			}
			while(itr.hasNext()){
				Service_Version_Action_Apis actionApi = (Service_Version_Action_Apis)itr.next();
				Service_Version_Api apiEntity = actionApi.getApiIdBean();
				ApiInfo apiInfo = new ApiInfo();
				apiInfo.setApiId(apiEntity.getApiId());
				apiInfo.setLinkName(apiEntity.getLinkName());
				apiInfo.setApiUrl(apiEntity.getApiUrl());
				apiInfo.setDisplayName(apiEntity.getDisplayName());
				// The method type is stored as a number and converted to the HttpMethod enum here.
				apiInfo.setType(HttpClientFactory.HttpMethod.fromValue(apiEntity.getMethodType().intValue()));
				apiInfo.setPrimary(apiEntity.getApiId().equals(primaryApiId));
				apiInfo.setSequenceNumber(actionApi.getSequenceNumber());
				apiList.add(apiInfo);
			}
		}
		return apiList;
	}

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

	public boolean isDeprecated() {
		if(actionEntity != null){
			// The flag is stored as a number; only exactly 1 counts as deprecated, so 0 or 2 both
			// give false.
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

	public JSONArray getActionFieldJson() {
		JSONArray fields = new JSONArray();
		if(actionEntity != null){
			// Unlike getApi, this lookup is unsorted, so field order follows whatever order the
			// child rows come back in.
			Iterator<Service_Version_Action_Apis> itr = actionEntity.getChildEntities("Service_Version_Action_Apis",new String[]{"ACTION_ID"});
			List<Long> apiIds = new ArrayList<Long>();
			while(itr.hasNext()){
				Service_Version_Action_Apis apiEntity = (Service_Version_Action_Apis) itr.next();
				Iterator<Service_Version_Api_Fields> fieldItr = apiEntity.getApiIdBean().getChildEntities("Service_Version_Api_Fields", new String[]{"API_ID"});
				while (fieldItr.hasNext()) {
					Service_Version_Api_Fields apiField = (Service_Version_Api_Fields) fieldItr.next();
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
					fieldInfo.setMandatory(apiField.getIsMandatory());
					// A field is an identifier when it has at least one Resource_Identifier_Field
					// child row.
					fieldInfo.setIdentifier(field.getChildEntities("Resource_Identifier_Field", new String[]{"FIELD_ID"}).hasNext());
					ConnectorUtil.populateFieldProperties(fieldInfo,field);
					ConnectorUtil.populateFieldSearchOperators(fieldInfo,field);
					// Fields of every linked API go into one flat array with no de-duplication, so
					// a field used by two APIs appears twice.
					fields.put(fieldInfo.getBasicJSON());
				}
				apiIds.add(apiEntity.getApiId());
			}
		}
		return fields;
	}

	/**
	 * Has no null check, so it needs a resolved action; with actionEntity null it throws before
	 * reaching the resource lookup.
	 */
	public ZCConnectorResource getResourceInstance() {
		return ZCPublicConnectorResource.getInstance(versionDetails, actionEntity.getResourceIdBean()); 
	}

	/**
	 * Likewise needs a resolved action, as it dereferences actionEntity directly.
	 */
	public Long getResourceId() {
		return actionEntity.getResourceId();
	}

	@Override
	public JSONArray getApiJson() {
		JSONArray apiArray = new JSONArray();
		if(actionEntity != null){
			Iterator<Service_Version_Action_Apis> itr = actionEntity.getChildEntities("Service_Version_Action_Apis", "ACTION_ID",new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));
			// Defaults to 0 rather than null; the primary row is read only when at least one
			// action API exists, and then that primary row must exist for next() to succeed.
			Long primaryApiId = 0L;
			if(itr.hasNext()){
				primaryApiId = ((Service_Version_Action_Primary_Api)actionEntity.getChildEntities("Service_Version_Action_Primary_Api", new String[]{"ACTION_ID"}).next()).getApiId();
			}
			while(itr.hasNext()){
				Service_Version_Action_Apis actionApi = (Service_Version_Action_Apis)itr.next();
				Service_Version_Api apiEntity = actionApi.getApiIdBean();
				JSONObject apiJson = new JSONObject();
				apiJson.put("api_id",apiEntity.getApiId());
				apiJson.put("link_name",apiEntity.getLinkName());
				apiJson.put("display_name",apiEntity.getDisplayName());
				// Writes the raw stored method number, not the enum that getApi produces.
				apiJson.put("type",apiEntity.getMethodType());
				apiJson.put("is_primary",apiEntity.getApiId().equals(primaryApiId));
				apiJson.put("sequence_number",actionApi.getSequenceNumber());
				// The stored URL is passed through ConnectorUtil.getApiUrl with the version
				// details instead of being copied as is, unlike getApi which keeps the raw value.
				apiJson.put("api_url",ConnectorUtil.getApiUrl(apiEntity.getApiUrl(),versionDetails));
				apiArray.put(apiJson);
			}
		}
		return apiArray;
	}

}
