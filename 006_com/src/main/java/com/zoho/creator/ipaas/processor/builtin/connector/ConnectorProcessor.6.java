package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectorProcessor {

	/**
	 * Taken once, when the processor is constructed, from the public meta instance.
	 */
	Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();

	/**
	 * Replaces all field mappings of the API and marks every field not mandatory. A null or empty
	 * list keeps the existing mappings, yet the integration meta segment is still invalidated.
	 */
	public void addApiFieldMapping(Long apiId, List<ResourceFieldInfo> fields) throws Exception {
		if (fields != null && fields.size() > 0) {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0);
			deleteQuery.setCriteria(deleteCriteria);
			persistence.delete(deleteQuery);

			DataObject dObj = DataAccess.constructDataObject();
			for (ResourceFieldInfo field : fields) {
				Row apiRow = new Row("Service_Version_Api_Fields");
				apiRow.set("API_ID", apiId);
				apiRow.set("FIELD_ID", field.getFieldId());
				apiRow.set("IS_MANDATORY", false);
				dObj.addRow(apiRow);
			}
			persistence.update(dObj);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Import variant. Each field id comes from resourceJson under the field's link name, not from
	 * getFieldId(), and fields missing from resourceJson are skipped. The mandatory flag is taken
	 * from the field. This method does not invalidate the meta segment.
	 */
	public void addApiFieldMappingInImport(ApiInfo apiInfo, JSONObject resourceJson) throws Exception {
		List<ResourceFieldInfo> fields = apiInfo.getApiFields();
		if (fields != null && fields.size() > 0) {
			DataObject dObj = DataAccess.constructDataObject();

			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"),
					apiInfo.getApiId(), 0);
			deleteQuery.setCriteria(deleteCriteria);
			// The delete runs on its own before the loop, so an exception from getLong leaves the
			// API with no field rows.
			persistence.delete(deleteQuery);

			for (ResourceFieldInfo field : fields) {
				if (resourceJson.has(field.getLinkName())) {
					Row apiFieldRow = new Row("Service_Version_Api_Fields");
					apiFieldRow.set("API_ID", apiInfo.getApiId());
					apiFieldRow.set("FIELD_ID", resourceJson.getLong(field.getLinkName()));
					apiFieldRow.set("IS_MANDATORY", field.isMandatory());
					dObj.addRow(apiFieldRow);
				}
			}
			persistence.update(dObj);
		}
	}

	/**
	 * The pre-process script is passed on even when null. Post-process scripts are only added, one
	 * per entry; stored response codes missing from the array are not removed, unlike in
	 * publishApi. Each entry must be a JSON object holding post_process_script and response_code,
	 * or the cast or getter throws.
	 */
	public void updateApiScript(ApiInfo apiInfo) throws Exception {
		addPreprocessScript(apiInfo.getApiId(), apiInfo.getPreProcessScript());
		if (apiInfo.getPostProcessScripts() != null) {
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();
			while (scriptItr.hasNext()) {
				JSONObject script = (JSONObject) scriptItr.next();
				addPostProcessScript(apiInfo.getApiId(), script.getString("post_process_script"),
						script.getInt("response_code"));
			}
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void deleteApiPreProcessScript(Long apiId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Request_Transformer");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiId,
				0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Removes only the transformer for this response code; other codes of the API remain.
	 */
	public void deleteApiPostProcessScript(Long apiId, int responseCode) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Response_Transformer");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId,
				0);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCode,
						0));

		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	

	/**
	 * Order matters. publishResources and publishApis write resource, field and API ids back into
	 * the info objects through setResourceId, setFieldId and setApiId, so populateApiMappings has
	 * to run after them.
	 */
	public void publishConnector(ConnectorInfo connectorInfo) throws Exception {
		updateConnector(connectorInfo, false);
		upsertServiceMetaDetails(connectorInfo);
		publishScopes(connectorInfo);
		publishAuthParams(connectorInfo);
		publishResources(connectorInfo);
		publishApis(connectorInfo);
		populateApiMappings(connectorInfo);
	}

	private void publishScopes(ConnectorInfo connectorInfo) throws DataAccessException {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		// A null scope list leaves the stored scopes untouched. A non-null list is taken as the
		// full set for this version.
		if (scopeList != null) {
			Long versionId = connectorInfo.getVersionId();
			SelectQuery query = new SelectQueryImpl(new Table("Service_Scope"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0);
			query.setCriteria(criteria);
			DataObject dObj = persistence.get(query);
			List<String> scopeValueList = new ArrayList<String>();
			for (ServiceScopeInfo scopeInfo : scopeList) {
				scopeValueList.add(scopeInfo.getValue());
				// Matched by scope value among this version's rows only. The display name is the
				// only column changed.
				Row row = dObj.getRow("Service_Scope",
						ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0));
				if (row != null) {
					row.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
					dObj.updateRow(row);
				} else {
					dObj.addRow(createScopeRow(scopeInfo, versionId));
				}
			}
			// remove scopes that are no longer part of the connector
			dObj.deleteRows("Service_Scope",
					ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeValueList.toArray(), 9));
			persistence.update(dObj);
		}
	}

	/**
	 * Same sync as publishScopes, keyed by LINK_NAME. There is no null guard, so getAuthParams()
	 * must not be null, and the stored params are reconciled on every publish.
	 */
	private void publishAuthParams(ConnectorInfo connectorInfo) throws DataAccessException {
		Long versionId = connectorInfo.getVersionId();
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		List<String> authParamList = new ArrayList<String>();
		for (ServiceAuthParam authParam : connectorInfo.getAuthParams()) {
			authParamList.add(authParam.getLinkName());
			Row row = dObj.getRow("Integration_Service_Auth_Params",
					ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParam.getLinkName(), 0));
			if (row != null) {
				publishAuthParam(row, authParam, dObj, versionId);
			} else {
				createAuthParamRow(authParam, versionId, dObj);
			}
		}
		dObj.deleteRows("Integration_Service_Auth_Params",
				ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParamList.toArray(), 9));
		persistence.update(dObj);
	}

	/**
	 * Changes an existing row inside dObj, and the caller persists it. IS_MANDATORY is stored as 1
	 * or 0, while IS_VISIBLE and IS_PRIMARY are stored as booleans. getDataType() must not be
	 * null.
	 */
	private void publishAuthParam(Row authParamRow, ServiceAuthParam authParam, DataObject dObj, Long versionId)
			throws DataAccessException {
		authParamRow.set("DISPLAY_NAME", authParam.getDisplayName());
		authParamRow.set("VALUE", authParam.getValue());
		authParamRow.set("PARAM_TYPE", authParam.getParamType());
		authParamRow.set("IS_MANDATORY", authParam.isMandatory() ? 1 : 0);
		authParamRow.set("DATATYPE", authParam.getDataType().getValue());
		authParamRow.set("IS_VISIBLE", authParam.isVisible());
		authParamRow.set("IS_PRIMARY", authParam.isPrimary());
		// A blank API link name keeps whatever the row already holds instead of clearing it.
		if (StringUtils.isNotBlank(authParam.getApiLinkName())) {
			authParamRow.set("API_LINK_NAME", authParam.getApiLinkName());
		}
		// Options are synced only for LIST params. They are persisted here, before the caller
		// writes the auth param row itself.
		if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
			publishParamOptions(authParam, (Long) authParamRow.get("PARAM_ID"));
		}
		// CONFIG is rebuilt with helpText as its only key, replacing any other keys. With no help
		// text the stored CONFIG is kept.
		if (authParam.getHelpText() != null) {
			JSONObject config = new JSONObject();
			config.put("helpText", authParam.getHelpText());
			authParamRow.set("CONFIG", config.toString());
		}
		dObj.updateRow(authParamRow);

	}

	/**
	 * Syncs the picklist options of one param, matched by link name stored in VALUES. A null or
	 * empty picklist adds nothing, and the deleteRows below then runs with an empty list.
	 */
	private void publishParamOptions(ServiceAuthParam authParam, Long authParamId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Param_Options"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), authParamId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		List<String> optionList = new ArrayList<String>();
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			for (Object option : pickList) {
				JSONObject optionJson = (JSONObject) option;
				String optionValue = optionJson.getString("link_name");
				optionList.add(optionValue);
				Row row = dObj.getRow("Integration_Service_Param_Options",
						ZCCriteria.get(new Column("Integration_Service_Param_Options", "VALUES"), optionValue, 0));
				if (row != null) {
					row.set("DISPLAY_NAME", optionJson.getString("display_name"));
					dObj.updateRow(row);
				} else {
					row = new Row("Integration_Service_Param_Options");
					row.set("DISPLAY_NAME", optionJson.getString("display_name"));
					row.set("VALUES", optionJson.getString("link_name"));
					row.set("PARAM_ID", authParamId);
					dObj.addRow(row);
				}
			}
		}
		dObj.deleteRows("Integration_Service_Param_Options",
				ZCCriteria.get(new Column("Integration_Service_Param_Options", "VALUES"), optionList.toArray(), 9));
		persistence.update(dObj);
	}

	/**
	 * Resources are matched by link name within the version, and getResources() must not be null.
	 * For an existing resource, its fields and actions are persisted before the resource row
	 * itself.
	 */
	private void publishResources(ConnectorInfo connectorInfo) throws Exception {
		Long versionId = connectorInfo.getVersionId();
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		List<String> resourceLinkNameList = new ArrayList<String>();
		for (ResourceInfo resourceInfo : connectorInfo.getResources()) {
			resourceLinkNameList.add(resourceInfo.getLinkName());
			Row row = dObj.getRow("Service_Version_Resource",
					ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceInfo.getLinkName(), 0));
			if (row != null) {
				row.set("DISPLAY_NAME", resourceInfo.getDisplayName());
				row.set("DESCRIPTION", resourceInfo.getDescription());
				row.set("API_LINK_NAME", resourceInfo.getApiLinkName());
				// publishResource reads the id from resourceInfo, so it must be set first.
				resourceInfo.setResourceId(row.getLong("RESOURCE_ID"));
				publishResource(resourceInfo, versionId);
				dObj.updateRow(row);
			} else {
				createResourceRow(resourceInfo, versionId, dObj);
			}
		}
		dObj.deleteRows("Service_Version_Resource",
				ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceLinkNameList.toArray(), 9));
		persistence.update(dObj);
	}

	/**
	 * Fields and actions of one existing resource are synced by link name in two separate load,
	 * change and persist passes.
	 */
	private void publishResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Long resourceId = resourceInfo.getResourceId();

		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		List<String> resourceFieldLinkNameList = new ArrayList<String>();
		for (ResourceFieldInfo resourceFieldInfo : resourceInfo.getFields()) {
			resourceFieldLinkNameList.add(resourceFieldInfo.getLinkName());
			Row row = dObj.getRow("Service_Version_Resource_Field",
					ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), resourceFieldInfo.getLinkName(), 0));
			if (row != null) {
				// The stored field id is copied onto the info object so the existing id is kept.
				resourceFieldInfo.setFieldId(row.getLong("FIELD_ID"));
				updateResourceField(resourceFieldInfo, resourceId);
			} else {
				createResourceFieldRow(resourceFieldInfo, resourceId, obj);
			}
		}
		dObj.deleteRows("Service_Version_Resource_Field",
				ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), resourceFieldLinkNameList.toArray(), 9));
		persistence.update(dObj);
		
		query = new SelectQueryImpl(new Table("Integration_Service_Action"));
		query.addSelectColumn(new Column(null, "*"));
		criteria = ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), resourceId, 0);
		query.setCriteria(criteria);
		dObj = persistence.get(query);
		List<String> actionLinkNameList = new ArrayList<String>();
		for (ServiceActionInfo actionInfo : resourceInfo.getActions()) {
			// Every incoming action is tied to this resource before it is updated or created.
			actionInfo.setResourceId(resourceId);
			actionLinkNameList.add(actionInfo.getLinkName());
			Row row = dObj.getRow("Integration_Service_Action",
					ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionInfo.getLinkName(), 0));
			if (row != null) {
				updateAction(actionInfo);
			} else {
				createActionRow(actionInfo, obj, versionId);
			}
		}
		dObj.deleteRows("Integration_Service_Action",
				ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkNameList.toArray(), 9));
		persistence.update(dObj);
	}

	/**
	 * A null or empty API list leaves all stored APIs of the version untouched, unlike resources
	 * and auth params.
	 */
	private void publishApis(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		if (apiList != null && apiList.size() > 0) {
			Long versionId = connectorInfo.getVersionId();
			SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0);
			query.setCriteria(criteria);
			DataObject dObj = persistence.get(query);
			List<String> apiLinkNameList = new ArrayList<String>();
			for (ApiInfo apiInfo : apiList) {
				apiLinkNameList.add(apiInfo.getLinkName());
				Row row = dObj.getRow("Service_Version_Api",
						ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiInfo.getLinkName(), 0));
				if (row != null) {
					// publishApi reads the id from apiInfo, so it must be set first. The row is
					// passed on so publishApi can read VERSION_ID.
					apiInfo.setApiId(row.getLong("API_ID"));
					row.set("METHOD_TYPE", apiInfo.getType().getId());
					row.set("DISPLAY_NAME", apiInfo.getDisplayName());
					row.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
					row.set("IS_PUBLIC_API", apiInfo.getIsPublic());
					row.set("API_URL", apiInfo.getApiUrl());
					dObj.updateRow(row);
					publishApi(apiInfo, row);
				} else {
					addApiRow(apiInfo, versionId, dObj);
				}
			}
			dObj.deleteRows("Service_Version_Api",
					ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiLinkNameList.toArray(), 9));
			persistence.update(dObj);
		}
	}

	/**
	 * Runs only for APIs that already exist. Response transformers are synced by response code,
	 * params are rebuilt every time, and scope links are synced by scope id. A null transformer
	 * array, or a null or empty scope list, leaves the stored rows as they are. A null or empty
	 * param list leaves the API with no params.
	 */
	private void publishApi(ApiInfo apiInfo, Row apiRow) throws Exception {
		Long apiId = apiInfo.getApiId();
		updateApiRequest(apiInfo);
		addPreprocessScript(apiInfo.getApiId(), apiInfo.getPreProcessScript());
		if (apiInfo.getPostProcessScripts() != null) {
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();
			// Only these three columns are loaded, and rows are matched by response code within
			// this API.
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
			connectorQry.setCriteria(connectorCri);
			DataObject connectorDObj = persistence.get(connectorQry);
			List<Integer> responseCodes = new ArrayList<Integer>();
			while (scriptItr.hasNext()) {
				JSONObject script = (JSONObject) scriptItr.next();
				String postProcessScript = script.getString("post_process_script");
				int responseCode = script.getInt("response_code");
				responseCodes.add(responseCode);
				Row row = connectorDObj.getRow("Service_Version_Api_Response_Transformer",
						ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCode, 0));
				if (row != null) {
					row.set("POST_PROCESS_SCRIPT", postProcessScript);
					connectorDObj.updateRow(row);
				} else {
					row = new Row("Service_Version_Api_Response_Transformer");
					row.set("API_ID", apiId);
					row.set("POST_PROCESS_SCRIPT", postProcessScript);
					row.set("RESPONSE_CODE", responseCode);
					connectorDObj.addRow(row);
				}
			}
			connectorDObj.deleteRows("Service_Version_Api_Response_Transformer",
					ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCodes.toArray(),
							9));
			persistence.update(connectorDObj);
		}

		// Params are not matched. Every stored param row of this API is removed before the
		// incoming ones are added.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Param");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Param", "API_ID"), apiId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);

		List<ApiParamInfo> apiParams = apiInfo.getApiParams();
		if (apiParams != null && apiParams.size() > 0) {
			DataObject connectorDObj = DataAccess.constructDataObject();
			for (ApiParamInfo apiParam : apiParams) {
				addApiParam(apiParam, apiRow, connectorDObj);
			}
			persistence.update(connectorDObj);
		}
		List<ServiceScopeInfo> scopeInfo = apiInfo.getApiScopes();
		if (scopeInfo != null && scopeInfo.size() > 0) {
			// Taken from the loaded API row, which was selected with all columns. Each scope is
			// resolved within this version.
			Long versionId = (Long) apiRow.get("VERSION_ID");
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Scopes"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Scopes", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Scopes", "SCOPE_ID"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Scopes", "API_ID"), apiId, 0);
			connectorQry.setCriteria(connectorCri);
			DataObject connectorDObj = persistence.get(connectorQry);
			List<Long> scopeIdList = new ArrayList<Long>();
			for (ServiceScopeInfo scope : scopeInfo) {
				Long scopeId = getScopeId(versionId, scope);
				scopeIdList.add(scopeId);
				Row row = connectorDObj.getRow("Service_Version_Api_Scopes",
						ZCCriteria.get(new Column("Service_Version_Api_Scopes", "SCOPE_ID"), scopeId, 0));
				// Existing links are left as they are and only missing ones are added. The
				// deleteRows below removes links not in scopeIdList, as publishScopes does for
				// scopes.
				if (row == null) {
					connectorDObj.addRow(getApiScopeRow(apiId, scopeId));
				}

			}
			connectorDObj.deleteRows("Service_Version_Api_Scopes",
					ZCCriteria.get(new Column("Service_Version_Api_Scopes", "SCOPE_ID"), scopeIdList.toArray(), 9));
			persistence.update(connectorDObj);
		}
	}

}
