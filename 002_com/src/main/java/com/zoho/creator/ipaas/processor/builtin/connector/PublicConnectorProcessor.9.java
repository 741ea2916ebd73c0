package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.QueryConstants;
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
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

/**
 * Writes connector API metadata through the public meta persistence. Each method here that writes
 * calls invalidateIntegrationMetaSegment afterwards.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
	
	@Override
	public void addApis(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		// A null or empty list writes nothing and skips invalidation.
		if(apiList != null && apiList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			
			for (ApiInfo api : apiList) {
				createApiRow(api, obj, connectorInfo.getVersionId());
			}
			
			// All APIs are saved in one update.
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	@Override
	public Long addApi(ApiInfo apiInfo, Long versionId) throws Exception {
		
		DataObject obj = DataAccess.constructDataObject();
		
		createApiRow(apiInfo, obj, versionId);
		
		persistence.update(obj);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		
		// obj holds exactly one Service_Version_Api row, so getRow returns the row just written.
		return (Long) obj.getRow("Service_Version_Api").get("API_ID");
	}
	
	/**
	 * Only fills dObj and persists nothing; the caller must update dObj. apiRow is added before
	 * addApiRequest receives it, so both are saved by that single update.
	 */
	@Override
	public void createApiRow(ApiInfo apiInfo, DataObject dObj, Long versionId) throws DataAccessException {
		
		Row apiRow = new Row("Service_Version_Api");
		apiRow.set("VERSION_ID", versionId);
		apiRow.set("METHOD_TYPE", apiInfo.getType().getId());
		apiRow.set("DISPLAY_NAME", apiInfo.getDisplayName());
		apiRow.set("IS_PUBLIC_API", apiInfo.getIsPublic());
		apiRow.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		// generateApiUrl receives the same DataObject and the row not yet added, so anything it
		// adds is written in the caller's update together with the API row.
		apiRow.set("API_URL", generateApiUrl(apiInfo.getApiUrl(), dObj, apiRow, versionId));
		// versionId is passed and apiId is null because this API does not exist yet.
		apiRow.set("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), versionId, null));
		apiRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		apiRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		apiRow.set("CREATED_DATETIME", System.currentTimeMillis());
		apiRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
		dObj.addRow(apiRow);
		
		addApiRequest(apiInfo, dObj, apiRow);
	}
	
	/**
	 * Differs from createApiRow: API_URL is stored verbatim, getApiLinkName gets no versionId, and
	 * scope mappings and pagination are also added to dObj.
	 */
	@Override
	public void addApiRow(ApiInfo apiInfo, Long versionId, DataObject dObj) throws Exception {

		Row apiRow = new Row("Service_Version_Api");
		apiRow.set("VERSION_ID", versionId);
		apiRow.set("METHOD_TYPE", apiInfo.getType().getId());
		apiRow.set("DISPLAY_NAME", apiInfo.getDisplayName());
		apiRow.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		apiRow.set("IS_PUBLIC_API", apiInfo.getIsPublic());
		apiRow.set("API_URL", apiInfo.getApiUrl());
		apiRow.set("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), null, null));
		apiRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		apiRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		apiRow.set("CREATED_DATETIME", System.currentTimeMillis());
		apiRow.set("MODIFIED_DATETIME", System.currentTimeMillis());

		dObj.addRow(apiRow);

		addApiRequest(apiInfo, dObj, apiRow);

		addApiScopeMapping(apiRow, apiInfo.getApiScopes(), dObj);
		
		addApiPagination(apiInfo, dObj, apiRow);
	}
	
	/**
	 * Builds {"<resourceId>": {"<field LINK_NAME>": FIELD_ID}} for every resource of the version,
	 * with one extra query per resource. For example, {"12": {"name": 40, "email": 41}}.
	 */
	private JSONObject populateResourceFieldsJson(Long versionId) throws Exception {
		
		JSONObject resourceJson = new JSONObject();
		 
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);
			
		DataObject connectorDObj = persistence.get(connectorQry);
		
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Resource");
		while (connectorItr.hasNext()) {
			Row connectorRow = connectorItr.next();
			
			Long resourceId = (Long) connectorRow.get("RESOURCE_ID");
			
			resourceJson.put(resourceId.toString(), getResourceFieldJson(resourceId));
		}
		
		return resourceJson;
	}
	
	private JSONObject getResourceFieldJson(Long resourceId) throws Exception {
		
		JSONObject linkNameVsId = new JSONObject();
		
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "LINK_NAME"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, QueryConstants.EQUAL);
		connectorQry.setCriteria(connectorCri);
			
		DataObject connectorDObj = persistence.get(connectorQry);
		
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Resource_Field");
		while (connectorItr.hasNext()) {
			Row connectorRow = connectorItr.next();
			
			// A repeated LINK_NAME within one resource overwrites the earlier entry. A null
			// LINK_NAME makes JSONObject.put throw.
			linkNameVsId.put((String) connectorRow.get("LINK_NAME"), (Long) connectorRow.get("FIELD_ID"));
		}
		
		return linkNameVsId;
		
	}

	
	/**
	 * Returns {"resource_id", "action_id"} for the action with this link name in this version.
	 * Returns null when actionLinkName is null or nothing matches; if several rows match, only the
	 * first row is used.
	 */
	private JSONObject getActionInfo(Long versionId, String actionLinkName) throws Exception {
		
		if(actionLinkName != null) {
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
			connectorQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
			connectorQry.addSelectColumn(new Column("Integration_Service_Action", "RESOURCE_ID"));
			Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkName, QueryConstants.EQUAL);
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, QueryConstants.EQUAL));
			connectorQry.setCriteria(connectorCri);
				
			DataObject connectorDObj = persistence.get(connectorQry);
			
			Row connectorRow = connectorDObj.getRow("Integration_Service_Action");
			if(connectorRow != null) {
				JSONObject ids = new JSONObject();
				ids.put("resource_id", connectorRow.getLong("RESOURCE_ID"));
				ids.put("action_id", connectorRow.getLong("SERVICE_ACTION_ID"));
				
				return ids;
			}
		}
		
		return null;
	}
	
	/**
	 * Unlike updateApi, API_URL is stored exactly as given and LINK_NAME is left unchanged.
	 */
	@Override
	public void updateApiInPatch(ApiInfo apiInfo, Long versionId) throws Exception {
		
		//removing URL Param from Api
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
		// Only params of this API at the URL_PATH location are removed; params at other locations
		// stay.
		Criteria deleteCriteria =  ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "PARAM_LOCATION"), ZCConnectorApi.ParamType.URL_PATH.getKey(), QueryConstants.EQUAL);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiInfo.getApiId(), QueryConstants.EQUAL));
		deleteQuery.setCriteria(deleteCriteria);
		
		persistence.delete(deleteQuery);
		
		//Updating Api with new URL params
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api");
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiInfo.getApiId(), QueryConstants.EQUAL);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		updateQuery.setCriteria(apiIdCri.and(versionIdCri));
		
					
		updateQuery.setUpdateColumn("API_URL", apiInfo.getApiUrl());
		updateQuery.setUpdateColumn("METHOD_TYPE", apiInfo.getType().getId());
		updateQuery.setUpdateColumn("DISPLAY_NAME", apiInfo.getDisplayName());
		updateQuery.setUpdateColumn("IS_PUBLIC_API", apiInfo.getIsPublic());
		updateQuery.setUpdateColumn("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		updateApiRequest(apiInfo);
		
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * The URL-path param delete runs before obj is filled and saved, so any param rows
	 * generateApiUrl puts into obj are not removed by it.
	 */
	@Override
	public void updateApi(ApiInfo apiInfo, Long versionId) throws Exception {

		//removing URL Param from Api
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
		Criteria deleteCriteria =  ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "PARAM_LOCATION"), ZCConnectorApi.ParamType.URL_PATH.getKey(), QueryConstants.EQUAL);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiInfo.getApiId(), QueryConstants.EQUAL));
		deleteQuery.setCriteria(deleteCriteria);
		
		persistence.delete(deleteQuery);

		DataObject obj = DataAccess.constructDataObject();
		
		//Updating Api with new URL params
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api");
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiInfo.getApiId(), QueryConstants.EQUAL);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, QueryConstants.EQUAL);
		updateQuery.setCriteria(apiIdCri.and(versionIdCri));
							
		// The stored row carries only API_ID and is null when the API does not exist.
		updateQuery.setUpdateColumn("API_URL", generateApiUrl(apiInfo.getApiUrl(), obj, getApiRow(apiInfo.getApiId()), versionId));
		updateQuery.setUpdateColumn("METHOD_TYPE", apiInfo.getType().getId());
		updateQuery.setUpdateColumn("DISPLAY_NAME", apiInfo.getDisplayName());
		// The API's own id is passed here, whereas creation passes null.
		updateQuery.setUpdateColumn("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), versionId, apiInfo.getApiId()));
		updateQuery.setUpdateColumn("IS_PUBLIC_API", apiInfo.getIsPublic());
		updateQuery.setUpdateColumn("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		updateApiRequest(apiInfo);

		// obj is saved before the API row is updated.
		persistence.update(obj);
		
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateApis(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		if(apiList != null && apiList.size() > 0) {
			for (ApiInfo api : apiList) {
				// Each API is deleted, written and invalidated on its own.
				updateApi(api, connectorInfo.getVersionId());
			}
		}
		
	}

	@Override
	public void deleteApi(String apiId) throws Exception {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiId, QueryConstants.EQUAL);
		deleteQuery.setCriteria(deleteCriteria);

		persistence.delete(deleteQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		
	}

	@Override
	public void deleteApis(String[] apiIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiIds, QueryConstants.IN);
		deleteQuery.setCriteria(deleteCriteria);

		persistence.delete(deleteQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Keeps only the listed mappings for one action. For example, if action 7 maps to APIs 1, 2
	 * and 3 and apiIds is {1, 3}, only the row for API 2 is deleted.
	 */
	private void deleteApiActionMapping(Set<Long> apiIds, Long actionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Action_Apis");
		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version_Action_Apis", "ACTION_ID"), actionId, QueryConstants.EQUAL);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Version_Action_Apis", "API_ID"), apiIds.toArray(), QueryConstants.NOT_IN));
		deleteQuery.setCriteria(criteria);
		
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Selects only API_ID; returns null when there is no such API.
	 */
	private Row getApiRow(Long apiId) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiId, QueryConstants.EQUAL);
		selectQry.setCriteria(criteria);
		
		DataObject dObj = persistence.get(selectQry);
		
		return dObj.getRow("Service_Version_Api");
	}
	
	/**
	 * The returned row is not added anywhere; the caller adds it. TYPE holds the LOCAL or GLOBAL
	 * value, and PARAM_LOCATION holds the param type key.
	 */
	private Row createApiParameterRow(Long apiId, int type, String apiLinkName, int paramLocation) {
		Row paramRow = new Row("Service_Version_Base_Api_Param");
		paramRow.set("API_ID", apiId);
		paramRow.set("API_LINK_NAME", apiLinkName);
		paramRow.set("PARAM_LOCATION", paramLocation);
		paramRow.set("TYPE", type);
		paramRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("CREATED_DATETIME", System.currentTimeMillis());
		paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
		return paramRow;
	}
	
	/**
	 * A null params list writes nothing and skips invalidation. An empty list still runs the
	 * update and the invalidation.
	 */
	@Override
	public void mapGlobalApiParam(ApiInfo apiInfo) throws Exception {
		DataObject dObj = DataAccess.constructDataObject();
		Long apiId = apiInfo.getApiId();
		List<ApiParamInfo> params = apiInfo.getApiParams();
		if(params != null) {
			for (ApiParamInfo apiParam : params) {
				Row apiParamRow = createApiParameterRow(apiId, apiParam.getIsLocal() ? ZCConnector.ParamType.LOCAL.getValue():ZCConnector.ParamType.GLOBAL.getValue(), apiParam.getApiLinkName(), apiParam.getParamType().getKey());
				// The param row is added before createGlobalApiParameterRow receives it together
				// with the global row.
				dObj.addRow(apiParamRow);
				
				// The global row carries only GLOBAL_PARAM_ID when it is handed over.
				Row globalRow = new Row("Service_Version_Global_Param");
				globalRow.set("GLOBAL_PARAM_ID", apiParam.getParamId());
				createGlobalApiParameterRow(apiParamRow, globalRow, dObj);
			}
			
			persistence.update(dObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

}
