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
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes connector metadata to the public persistence. Each patch step is gated by the addAllowed,
 * updateAllowed and deleteAllowed flags inherited from ConnectorProcessor.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {
	
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
	@Override
	public void publishResourceFields(ResourceInfo resourceInfo) throws Exception {
		// ADD rows collect in dObj and are saved once at the end, after the delete. UPDATE items
		// are written as they are met in the loop.
		DataObject dObj =  DataAccess.constructDataObject();
		// Every field's link name is collected, whatever its patch and even when its step is
		// skipped, and the list feeds the delete criteria.
		List<String> resourceFieldLinkNameList = new ArrayList<String>();
		for (ResourceFieldInfo resourceFieldInfo : resourceInfo.getFields()) {
			resourceFieldLinkNameList.add(resourceFieldInfo.getLinkName());
			switch (resourceFieldInfo.getPatch()) {
				case ADD:
					if(addAllowed) {
						createResourceFieldRow(resourceFieldInfo, resourceInfo.getResourceId(), dObj);
					}
					break;
				case UPDATE:
					if(updateAllowed) {
						// Incoming fields carry only a link name, so the stored id is looked up
						// within this resource before updating.
						resourceFieldInfo.setFieldId(getResourceFieldId(resourceFieldInfo.getLinkName(), resourceInfo.getResourceId()));
						updateResourceField(resourceFieldInfo, resourceInfo.getResourceId());
					}
					break;

				default:
					
					break;
			}
			
		}
		
		if(deleteAllowed) {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field");
			// The link-name criteria is combined with RESOURCE_ID, so the delete only touches this
			// resource's fields.
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), resourceFieldLinkNameList.toArray(), 9);
			deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceInfo.getResourceId(), 0)));
			persistence.delete(deleteQuery);
		}
		
		// Saved after the delete, so fields added in this call are not matched by that delete
		// query.
		persistence.update(dObj);
	}

	@Override
	public void publishApis(ConnectorInfo connectorInfo) throws Exception {		
		List<ApiInfo> apiList = connectorInfo.getApis();
		
		DataObject dObj =  DataAccess.constructDataObject();
		Long versionId = connectorInfo.getVersionId();
		List<String> apiLinkNameList = new ArrayList<String>();
		
		for (ApiInfo apiInfo : apiList) {
			apiLinkNameList.add(apiInfo.getLinkName());
			
			switch (apiInfo.getPatch()) {
				case ADD:
					if(addAllowed) {
						addApiRow(apiInfo, versionId, dObj);
					}
					break;
				case UPDATE:
					// The id is resolved before the updateAllowed check, so the API has its id
					// even when updates are skipped.
					apiInfo.setApiId(getApiId(apiInfo.getLinkName(), versionId));
					if(updateAllowed)
					{
						updateApiInPatch(apiInfo, versionId);
					}else {
						// With updates off, the API is marked as not needing URL generation.
						// publishApi then writes nothing, since it checks updateAllowed itself.
						apiInfo.setIsUrlGenerationNeeded(false);
					}
					publishApi(apiInfo, versionId);
					break;
			}
			
		}
		
		if(deleteAllowed) {
			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiLinkNameList.toArray(), 9);
			// Scoped to this version's APIs through VERSION_ID.
			deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0)));
			persistence.delete(deleteQuery);
		}
		
		persistence.update(dObj);
		
		// Fill in the ids of newly added APIs from the saved rows
		for (ApiInfo apiInfo : apiList) {
			if(apiInfo.getApiId() == null) {
				// Reads API_ID from the rows saved by persistence.update above. An API with no row
				// in dObj, for example because addAllowed was off, keeps a null id.
				Row apiRow = dObj.getRow("Service_Version_Api", ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiInfo.getLinkName(), 0));
				apiInfo.setApiId(apiRow != null ? apiRow.getLong("API_ID") : null);
			}
		}
		// Called after all writes so the cached integration metadata is rebuilt from the new rows.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void publishParams(ConnectorInfo connectorInfo) throws Exception {
		publishGlobalParams(connectorInfo);
		publishApiParams(connectorInfo);
	}

	/**
	 * Uses a separate DataObject and name list per API, so each delete and save is scoped to that
	 * API's id. The ids come from the ApiInfo objects, which publishApis fills in for new APIs
	 * after saving.
	 */
	private void publishApiParams(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		if(apiList != null) {
			for (ApiInfo apiInfo : apiList) {
				List<String> apiLinkNameList = new ArrayList<String>();
				DataObject dObj =  DataAccess.constructDataObject();
				for (ApiParamInfo apiParamInfo : apiInfo.getApiParams()) {
					apiLinkNameList.add(apiParamInfo.getApiLinkName());
					switch (apiParamInfo.getPatch()) {
						case ADD:
							// Unlike the other sections, ADD params are also created when only
							// updateAllowed is set.
							if(addAllowed || updateAllowed) {
								createApiParameterRow(apiParamInfo, apiInfo.getApiId(), dObj, connectorInfo.getVersionId());
							}
							break;
						case UPDATE:
							if(updateAllowed)
							{
								apiParamInfo.setParamId(getApiParamId(apiParamInfo.getApiLinkName(), apiInfo.getApiId()));
								publishApiParam(apiParamInfo, apiInfo.getApiId(), connectorInfo.getVersionId());
							}
							break;
						
					}
				}
				
				if(deleteAllowed) {
					DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Base_Api_Param");
					Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_LINK_NAME"), apiLinkNameList.toArray(), 9);
					deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiInfo.getApiId(), 0)));
					persistence.delete(deleteQuery);
				}
				
				persistence.update(dObj);
			}
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
		
	}
	@Override
	public void publishGlobalParams(ConnectorInfo connectorInfo) throws Exception {
		List<ApiParamInfo> globalParamList = connectorInfo.getGlobalParams();
		// A null list skips everything here, including the delete and the cache invalidation.
		if(globalParamList != null) {
			List<String> apiLinkNameList = new ArrayList<String>();
			DataObject dObj =  DataAccess.constructDataObject();
			for (ApiParamInfo apiParamInfo : connectorInfo.getGlobalParams()) {
				apiLinkNameList.add(apiParamInfo.getLinkName());
				
				switch (apiParamInfo.getPatch()) {
					case ADD:
						if(addAllowed) {
							getGlobalParamRow(apiParamInfo, connectorInfo.getVersionId(), dObj);
						}
						break;
					case UPDATE:
						if(updateAllowed){
							apiParamInfo.setGlobalParamId(getGlobalParamId(apiParamInfo.getLinkName(), connectorInfo.getVersionId()));
							publishGlobalParam(apiParamInfo, connectorInfo.getVersionId());
						}
						
						break;
					
				}
			}
			
			if(deleteAllowed) {
				DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Global_Param");
				Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), apiLinkNameList.toArray(), 9);
				deleteQuery.setCriteria(deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), connectorInfo.getVersionId(), 0)));
				persistence.delete(deleteQuery);
			}
			
			persistence.update(dObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
		
	}
	
	@Override
	public void setApiPaginationLimit(long apiId, int type, int maxLimit) throws Exception {
		// Upserts the pagination row keyed by API_ID. An existing row gets the new limit and type,
		// otherwise a new row is added.
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api_Pagination"));
		query.addSelectColumn(new Column("Service_Version_Api_Pagination", "API_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Pagination", "API_ID"), apiId, 0));
		DataObject dObj = persistence.get(query);
		if(dObj != null && dObj.containsTable("Service_Version_Api_Pagination")) {
			Row row = dObj.getRow("Service_Version_Api_Pagination");
			row.set("MAX_LIMIT", maxLimit);
			row.set("TYPE", type);
			dObj.updateRow(row);
		}
		else {
			Row row = new Row("Service_Version_Api_Pagination");
			row.set("API_ID", apiId);
			row.set("MAX_LIMIT", maxLimit);
			row.set("TYPE", type);
			dObj.addRow(row);
		}
		persistence.update(dObj);
		// The owning API is updated and the cache invalidated after the pagination row is saved.
		updateApi(Long.valueOf(apiId));
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	

	private void publishApiParam(ApiParamInfo apiParamInfo, Long apiId, Long versionId) throws Exception {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Base_Api_Param","API_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Base_Api_Param","TYPE"));
		connectorQry.setCriteria(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"), apiParamInfo.getParamId(), 0));
		DataObject dObj = persistence.get(connectorQry);
		
		// When the stored TYPE matches the local/global type from isLocal, a plain update runs.
		// Otherwise patchApiParam handles the change of type.
		int type = apiParamInfo.getIsLocal() ? ZCConnector.ParamType.LOCAL.getValue() : ZCConnector.ParamType.GLOBAL.getValue();
		
		// If no row exists for the param id, nothing is written, not even the modified stamp.
		if(dObj.containsTable("Service_Version_Base_Api_Param")) {
			Row row = dObj.getRow("Service_Version_Base_Api_Param");
			if(type == row.getInt("TYPE").intValue()) {
				updateApiParam(apiParamInfo, versionId);
			}
			else {
				patchApiParam(apiParamInfo, apiId, versionId);
			}
			
			// The modified stamp is set on either path, after the update or patch has run.
			row.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
			row.set("MODIFIED_DATETIME", System.currentTimeMillis());
			dObj.updateRow(row);
			persistence.update(dObj);
		}
		
	}
	
	private void publishGlobalParam(ApiParamInfo apiParamInfo, Long versionId) throws Exception{
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Global_Param");
		Criteria paramIdCri = ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0);
		
		updateQuery.setCriteria(paramIdCri);
		updateQuery.setUpdateColumn("DISPLAY_NAME", apiParamInfo.getDisplayName());
		updateQuery.setUpdateColumn("LINK_NAME", apiParamInfo.getLinkName());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		// The value is written by updateGlobalParamValue before the name and audit columns are
		// updated.
		updateGlobalParamValue(apiParamInfo, versionId);
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * A null script array leaves the stored transformers untouched. Each element must be an object
	 * with post_process_script and response_code, or org.json throws JSONException.
	 */
	private void publishApiPostProcessScripts(ApiInfo apiInfo) throws DataAccessException {
		if(apiInfo.getPostProcessScripts() != null) {
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();

			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiInfo.getApiId(), 0);
			connectorQry.setCriteria(connectorCri);
			DataObject connectorDObj = persistence.get(connectorQry);
			
			List<Integer> responseCodes = new ArrayList<>();
			
			while(scriptItr.hasNext()) {
				JSONObject script = (JSONObject) scriptItr.next();
				String postProcessScript = script.getString("post_process_script");
				int responseCode = script.getInt("response_code");
				responseCodes.add(responseCode);
				// Looked up among the rows already fetched for this API, so matching is by
				// response code within one API.
				Row row = connectorDObj.getRow("Service_Version_Api_Response_Transformer", ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), Integer.valueOf(responseCode), 0));
				if(row != null) {
					row.set("POST_PROCESS_SCRIPT", postProcessScript);
					connectorDObj.updateRow(row);
				}
				else {
					row = new Row("Service_Version_Api_Response_Transformer");
					row.set("API_ID", apiInfo.getApiId());
					row.set("POST_PROCESS_SCRIPT", postProcessScript);
					row.set("RESPONSE_CODE", responseCode);
					connectorDObj.addRow(row);
				}
				
			}
			// All adds, updates and deleteRows changes go to the database in one update.
			connectorDObj.deleteRows("Service_Version_Api_Response_Transformer", ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCodes.toArray(), 9));
			persistence.update(connectorDObj);
		}
	}
	
	/**
	 * A null scope list leaves stored scopes untouched. Existing scope rows are kept as they are,
	 * and only scopes without a row are added.
	 */
	private void publishApiScopes(ApiInfo apiInfo, Long versionId) throws DataAccessException {
		List<ServiceScopeInfo> scopeInfo = apiInfo.getApiScopes();
		if(scopeInfo != null) 
		{
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Scopes"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Scopes", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Scopes", "SCOPE_ID"));
			
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Scopes", "API_ID"), apiInfo.getApiId(), 0);
			connectorQry.setCriteria(connectorCri);
			DataObject connectorDObj = persistence.get(connectorQry);
			
			List<Long> scopeIdList = new ArrayList<>();
			for (ServiceScopeInfo scope : scopeInfo) {
				Long scopeId = getScopeId(versionId, scope);
				scopeIdList.add(scopeId);
				Row row = connectorDObj.getRow("Service_Version_Api_Scopes", ZCCriteria.get(new Column("Service_Version_Api_Scopes", "SCOPE_ID"), scopeId, 0));
				if(row == null) {
					connectorDObj.addRow(getApiScopeRow(apiInfo.getApiId(), scopeId));
				}
			}
			
			connectorDObj.deleteRows("Service_Version_Api_Scopes", ZCCriteria.get(new Column("Service_Version_Api_Scopes", "SCOPE_ID"), scopeIdList.toArray(), 9));
			persistence.update(connectorDObj);
		}
	}
	
	private void publishApiPagination(ApiInfo apiInfo, Long versionId) throws Exception {
		// A null pagination object keeps the stored limit. Otherwise pagination_type and max_limit
		// must be present as ints.
		if(apiInfo.getApiPagination() != null) {
			JSONObject paginationJson = apiInfo.getApiPagination();
			setApiPaginationLimit(apiInfo.getApiId(), paginationJson.getInt("pagination_type"), paginationJson.getInt("max_limit"));
		}
	}
	
	private void publishApi(ApiInfo apiInfo, Long versionId) throws Exception
	{
		// All four steps run only when updates are allowed, and each one saves on its own.
		if(updateAllowed) {
			addPreprocessScript(apiInfo.getApiId(), apiInfo.getPreProcessScript(), true);
			publishApiPostProcessScripts(apiInfo);
			publishApiScopes(apiInfo, versionId);
			publishApiPagination(apiInfo, versionId); 
		}
	}
	
	/**
	 * When no dynamic row exists yet, the Global_Static_Param row for the same id is deleted at
	 * once, before the new dynamic row is saved.
	 */
	private void updateGlobalDynamicParam(ApiParamInfo apiParamInfo, Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Global_Dynamic_Param"));
		query.addSelectColumn(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Global_Dynamic_Param", "TYPE"));
		query.setCriteria(ZCCriteria.get(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0));
		
		DataObject dObj = persistence.get(query);
		Row row;
		boolean isUpdate = false;
		
		if(dObj.containsTable("Global_Dynamic_Param")) {
			row = dObj.getFirstRow("Global_Dynamic_Param");
			isUpdate = true;
		}
		else {
			row = new Row("Global_Dynamic_Param");
			row.set("GLOBAL_PARAM_ID", apiParamInfo.getGlobalParamId());
			DeleteQuery deleteQuery = new DeleteQueryImpl("Global_Static_Param");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0);
			deleteQuery.setCriteria(deleteCriteria);
			
			persistence.delete(deleteQuery);
		}
		
		// The value must contain a "{{...}}" part, because substringBetween returns null otherwise
		// and split would fail. For example, "{{auth_param.token}}" gives "auth_param.token",
		// split into ["auth_param", "token"].
		String dynamicValue = StringUtils.substringBetween(apiParamInfo.getParamValue(), "{{", "}}");
		
		String[] paramArr = dynamicValue.split("\\.");
		
		if(paramArr[0].equals("zoho")) {
			row.set("VALUE", dynamicValue);
			row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
		}
		else if(paramArr[0].equals("common")) {
			row.set("VALUE", dynamicValue);
			row.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
		}
		else if(paramArr[0].equals("auth_param")) {
			Long authParamId = getAuthParamId(paramArr[1], versionId);
			// The auth param name is replaced by its id: "auth_param.token" with id 42 becomes
			// "auth_param.42". String.replace swaps every occurrence of the name, not only the
			// second segment.
			row.set("VALUE", dynamicValue.replace(paramArr[1], authParamId.toString()));
			row.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
			addGlobalAuthParamRow(authParamId, apiParamInfo.getGlobalParamId());
		}
		else
		{
			// Any other prefix needs at least three segments: an API link name, then a field name,
			// both replaced by ids. For example, "x.getUser.email" with API id 7 and field id 15
			// becomes "x.7.15".
			Long mappingApiId = getApiId(paramArr[1], versionId);
			Long fieldId = getFieldId(mappingApiId, paramArr[2]);
			dynamicValue =dynamicValue.replace(paramArr[1], mappingApiId.toString());
			dynamicValue =dynamicValue.replace(paramArr[2], fieldId.toString());
			row.set("VALUE", dynamicValue);
			row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
			addGloablApiFieldRow(mappingApiId, fieldId, apiParamInfo.getGlobalParamId());
		}
		
		
		// isUpdate is true only when a dynamic row was found, so new rows are added rather than
		// updated.
		if(isUpdate) {
			dObj.updateRow(row);
		}
		else {
			dObj.addRow(row);
		}
		
		persistence.update(dObj);
		
	}

}
