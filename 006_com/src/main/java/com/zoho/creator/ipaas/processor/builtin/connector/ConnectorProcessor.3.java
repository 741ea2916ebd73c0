package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes connector metadata through the public persistence: auth params, scopes, param options,
 * service meta details, resources and their fields. After each write it invalidates the
 * integration meta segment so later reads see the change.
 */
public class ConnectorProcessor {

	Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	
	public void updateAuthParams(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if(authParamList != null && authParamList.size() > 0) {
			for(ServiceAuthParam authParam : authParamList) {
				updateAuthParam(authParam, connectorInfo.getVersionId());
			}
		}
	}
	
	public void deleteAuthParam(Long versionId, String paramId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 0);
		// Both PARAM_ID and VERSION_ID must match, so a param id under another version is left
		// alone.
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		// The segment is invalidated only after the delete returns, and if the delete throws the
		// cache is left as it was. Every write method in this class follows the same order.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteAuthParams(Long versionId, String[] paramIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	
	public void addScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		// A null or empty list writes nothing and skips the invalidation. Otherwise all scopes go
		// in one update and one invalidation.
		if(scopeList != null && scopeList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ServiceScopeInfo scope : scopeList) {
				obj.addRow(createScopeRow(scope, connectorInfo.getVersionId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	public Long addScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row scopeRow = createScopeRow(scopeInfo, versionId);
		obj.addRow(scopeRow);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// createScopeRow never sets SCOPE_ID; it is read back after persistence.update, so the
		// return must stay after the update call.
		return (Long)scopeRow.get("SCOPE_ID");
	}
	
	public Row createScopeRow(ServiceScopeInfo scopeInfo, Long versionId) {
		Row scopeRow = new Row("Service_Scope");
		scopeRow.set("VERSION_ID", versionId);
		scopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		scopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
		return scopeRow;
	}
	
	public void updateScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Scope");
		Criteria scopeIdCri = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeInfo.getScopeId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0);
		// Matching on versionId as well keeps a scope id from another version from being changed.
		updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		updateQuery.setUpdateColumn("SCOPE_VALUE", scopeInfo.getValue());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void updateScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if(scopeList != null && scopeList.size() > 0) {
			// Each scope gets its own update query and its own invalidation, so n scopes cost n
			// round trips.
			for(ServiceScopeInfo scope : scopeList) {
				updateScope(scope, connectorInfo.getVersionId());
			}
		}
	}
	
	public void deleteScope(String scopeId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteScopes(String[] scopeIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void addParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if(pickList != null && pickList.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			// Every picklist entry must be a JSONObject holding display_name and link_name.
			// Otherwise the cast or getString throws before anything is written.
			for(Object option : pickList) {
				obj.addRow(createParamOptionRow((JSONObject) option, authParam.getParamId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	public Long addParamOption(JSONObject option, Long paramId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row optionRow = createParamOptionRow(option, paramId);
		obj.addRow(optionRow);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return (Long)optionRow.get("OPTION_ID");
	}
	
	private void addParamOptionsRow(JSONArray pickList, Row authParam, DataObject obj) throws DataAccessException {
		for(Object option : pickList) {
			JSONObject paramOption = (JSONObject) option;
			Row optionRow = new Row("Integration_Service_Param_Options");
			optionRow.set("PARAM_ID", authParam.get("PARAM_ID"));
			optionRow.set("DISPLAY_NAME", paramOption.getString("display_name"));
			optionRow.set("VALUES", paramOption.getString("link_name"));
			obj.addRow(optionRow);
		}
	}
	
	/**
	 * link_name is stored in the VALUES column.
	 */
	public Row createParamOptionRow(JSONObject option, Long paramId) {
		Row optionRow = new Row("Integration_Service_Param_Options");
		optionRow.set("PARAM_ID", paramId);
		optionRow.set("DISPLAY_NAME", option.getString("display_name"));
		optionRow.set("VALUES", option.getString("link_name"));
		return optionRow;
	}
	
	public void updateParamOption(JSONObject option, Long paramId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Param_Options");
		// option_id must be present in the JSON. The PARAM_ID match keeps an option under another
		// param from being changed.
		Criteria optionIdCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), option.getLong("option_id"), 0);
		Criteria paramIdCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0);
		updateQuery.setCriteria(optionIdCri.and(paramIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name"));
		updateQuery.setUpdateColumn("VALUES", option.getString("link_name"));
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void updateParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if(pickList != null && pickList.length() > 0) {
			for(Object option : pickList) {
				updateParamOption((JSONObject)option, authParam.getParamId());
			}
		}
	}
	
	public void deleteOption(Long paramId, String optionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Param_Options");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionId, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteOptions(Long paramId, String[] optionIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Param_Options");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void upsertServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception {
		boolean isUpdate = false;
		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		// The lookup matches on VERSION_ID alone and only the first matching row is used. Only
		// VERSION_ID is selected; every other column is then written by
		// constructServiceMetaDetailsRow.
		DataObject serviceMetaDetailsDObj = persistence.get(serviceMetaDetailsQry);
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		
		if(serviceMetaDetailsRow != null) {
			isUpdate = true;
		} else {
			serviceMetaDetailsRow = new Row("Service_Meta_Details");
		}
		// The same builder serves insert and update, so on update every column is rewritten, and a
		// null access meta or request params clears the stored value.
		constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
		if(isUpdate) {
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		} else {
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}
		persistence.update(serviceMetaDetailsDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	
	private void constructServiceMetaDetailsRow(Row serviceMetaDetailsRow, ConnectorInfo connectorInfo) throws Exception {
		// AuthType and ParamType are dereferenced without a check, so both must be set on
		// connectorInfo.
		serviceMetaDetailsRow.set("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());
		serviceMetaDetailsRow.set("VERSION_ID", connectorInfo.getVersionId());
		serviceMetaDetailsRow.set("PARAMS_TYPE", connectorInfo.getParamType().getValue());
		serviceMetaDetailsRow.set("ACCESS_META", connectorInfo.getAccessMeta() != null ? connectorInfo.getAccessMeta().toString() : null);
		serviceMetaDetailsRow.set("REQUEST_PARAMS", connectorInfo.getRequestParams() != null ? connectorInfo.getRequestParams().toString() : null);
		JSONObject authMeta = connectorInfo.getAuthMeta();
		// OAuth client credentials are stored encrypted
		if(authMeta != null && com.zoho.creator.ipaas.util.ConnectorUtil.isOAuth(connectorInfo.getAuthType())) {
			// clientId is required here, since getString throws JSONException when it is missing,
			// while clientSecret is encrypted only when present. The encrypted values replace the
			// plain ones in this JSONObject before it is serialized, so the same object must not
			// pass through here twice.
			authMeta.put("clientId", IEClientFactory.getInstance().getClientInfo().encrypt(authMeta.getString("clientId")));
			if(authMeta.has("clientSecret")) {
				authMeta.put("clientSecret", IEClientFactory.getInstance().getClientInfo().encrypt(authMeta.getString("clientSecret")));
			}
		}
		serviceMetaDetailsRow.set("AUTHENTICATION_META", authMeta != null ? authMeta.toString() : null);
	}
	
	
	public void addResources(ConnectorInfo connectorInfo) throws Exception {
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if(resourceList != null && resourceList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ResourceInfo resource : resourceList) {
				obj.addRow(createResourceRow(resource, connectorInfo.getVersionId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	public Long addResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row resourceRow = createResourceRow(resourceInfo, versionId);
		obj.addRow(resourceRow);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return (Long)(resourceRow.get("RESOURCE_ID"));
	}
	
	public Row createResourceRow(ResourceInfo resourceInfo, Long versionId) throws DataAccessException {
		Row resourceRow = new Row("Service_Version_Resource");
		resourceRow.set("VERSION_ID", versionId);
		resourceRow.set("DISPLAY_NAME", resourceInfo.getDisplayName());
		resourceRow.set("LINK_NAME", getResourceLinkName(resourceInfo.getLinkName(), resourceInfo.getDisplayName(), versionId));
		resourceRow.set("DESCRIPTION", resourceInfo.getDescription());
		resourceRow.set("API_LINK_NAME", resourceInfo.getApiLinkName());
		return resourceRow;
	}
	
	/**
	 * Unlike the other overload, this only stages rows in obj. It neither persists nor invalidates
	 * the meta segment, so the caller must do both.
	 */
	public void createResourceRow(ResourceInfo resourceInfo, Long versionId, DataObject obj) throws DataAccessException {
		Row resourceRow = new Row("Service_Version_Resource");
		resourceRow.set("VERSION_ID", versionId);
		resourceRow.set("DISPLAY_NAME", resourceInfo.getDisplayName());
		resourceRow.set("LINK_NAME", getResourceLinkName(resourceInfo.getLinkName(), resourceInfo.getDisplayName(), null));
		resourceRow.set("DESCRIPTION", resourceInfo.getDescription());
		resourceRow.set("API_LINK_NAME", resourceInfo.getApiLinkName());
		obj.addRow(resourceRow);
		
		// RESOURCE_ID is not set on resourceRow here, so fields and actions are given the Row
		// itself rather than an id.
		List<ResourceFieldInfo> resourceFieldList = resourceInfo.getFields();
		if(resourceFieldList != null && resourceFieldList.size() > 0) {
			for(ResourceFieldInfo resourceField : resourceFieldList) {
				createResourceFieldRow(resourceField, resourceRow, obj);
			}
		}
		List<ServiceActionInfo> actionList = resourceInfo.getActions();
		if(actionList != null && actionList.size() > 0) {
			for(ServiceActionInfo action : actionList) {
				createActionRow(action, resourceRow, versionId, obj);
			}
		}
	}
	
	public void updateResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource");
		Criteria resourceIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceInfo.getResourceId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0);
		updateQuery.setCriteria(resourceIdCri.and(versionIdCri));
		// LINK_NAME is not updated, so a resource keeps the link name it got when it was created.
		updateQuery.setUpdateColumn("DISPLAY_NAME", resourceInfo.getDisplayName());
		updateQuery.setUpdateColumn("DESCRIPTION", resourceInfo.getDescription());
		updateQuery.setUpdateColumn("API_LINK_NAME", resourceInfo.getApiLinkName());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void updateResources(ConnectorInfo connectorInfo) throws Exception {
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if(resourceList != null && resourceList.size() > 0) {
			for(ResourceInfo resource : resourceList) {
				updateResource(resource, connectorInfo.getVersionId());
			}
		}
	}
	
	public void deleteResource(String resourceId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteResources(String[] resourceIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	// call after adding resources
	public void addResourceFields(ResourceInfo resource) throws Exception {
		List<ResourceFieldInfo> resourceFieldList = resource.getFields();
		if(resourceFieldList != null && resourceFieldList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ResourceFieldInfo resourceField : resourceFieldList) {
				createResourceFieldRow(resourceField, resource.getResourceId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	public Long addResourceField(ResourceFieldInfo resourceInfo, Long resourceId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createResourceFieldRow(resourceInfo, resourceId, obj);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// getRow finds the field row by table name only, so this relies on obj holding a single
		// Service_Version_Resource_Field row.
		return (Long)(obj.getRow("Service_Version_Resource_Field").get("FIELD_ID"));
	}
	
	// field type 10 is date, 22 is date-time
	public void addFieldProperties(ResourceFieldInfo resourceFieldInfo) throws JSONException, DataAccessException {
		// Field types other than 10 and 22 add nothing. For those two, getFieldConfig must hold
		// the matching format key, or getString throws JSONException.
		switch(resourceFieldInfo.getFieldType()) {
			case 10: {
				addDateFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("date_format"));
			}
			break;
			case 22: {
				addDateTimeFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("date_time_format"));
			}
			break;
			default:
				break;
		}
	}
	
	
	public void addFieldProperties(ResourceFieldInfo resourceFieldInfo, Row resourceFieldRow, DataObject obj) throws JSONException, DataAccessException {
		switch(resourceFieldInfo.getFieldType()) {
			case 10: {
				addDateFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("date_format"), obj);
			}
			break;
			case 22: {
				addDateTimeFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("date_time_format"), obj);
			}
			break;
			default:
				break;
		}
	}
	
	
	private void addSupportedSearchOperators(Row resourceFieldRow, ResourceFieldInfo fieldInfo, DataObject obj) throws DataAccessException {
		// Operators are added only for searchable fields, and getSearchOperators must then return
		// something iterable.
		if(fieldInfo.isSearchable()) {
			for(Object operator : fieldInfo.getSearchOperators()) {
				Row optionRow = new Row("Resource_Field_Search_Operators");
				optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
				optionRow.set("OPERATOR_ID", operator);
				obj.addRow(optionRow);
			}
		}
	}
	
	
	private void addDateFieldProperty(Row resourceFieldRow, String dateFormat, DataObject obj) throws DataAccessException {
		Row optionRow = new Row("Resource_Date_Field");
		// FIELD_ID is copied from the field row as it stands at the time of this call.
		optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		optionRow.set("DATE_FORMAT", dateFormat);
		obj.addRow(optionRow);
	}
}
