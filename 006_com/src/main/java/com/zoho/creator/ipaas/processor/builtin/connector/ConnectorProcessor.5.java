package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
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
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// Reads, writes and removes API, API parameter, request and script rows for a connector version.
public class ConnectorProcessor {
	
	/**
	 * Obtained once for each ConnectorProcessor, and every query and update in this class goes
	 * through it.
	 */
	Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	
	/**
	 * If several fields share a link name, the last row read overwrites the earlier ids. A
	 * resource with no fields gives an empty object.
	 */
	private JSONObject getResourceFieldJson(Long resourceId) throws Exception
	{
		JSONObject linkNameVsId = new JSONObject();
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "LINK_NAME"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0);
		connectorQry.setCriteria(connectorCri);
        DataObject connectorDObj =  persistence.get(connectorQry);
        Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Resource_Field");
		while (connectorItr.hasNext()) {
			Row connectorRow = connectorItr.next();
			linkNameVsId.put((String)connectorRow.get("LINK_NAME"), (Long)connectorRow.get("FIELD_ID"));
		}
		return linkNameVsId;
	}
	
	/**
	 * Returns null for a null link name or when no action matches in the version. If several
	 * match, only the first row is used.
	 */
	private JSONObject getActionInfo(Long versionId,String actionLinkName) throws Exception
	{
		if(actionLinkName != null)
		{
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
			connectorQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
			connectorQry.addSelectColumn(new Column("Integration_Service_Action", "RESOURCE_ID"));
			Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkName, 0);
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"),versionId, 0));
			connectorQry.setCriteria(connectorCri);
	        DataObject connectorDObj =  persistence.get(connectorQry);
	        Row connectorRow = connectorDObj.getRow("Integration_Service_Action");
	        if (connectorRow != null) {
	        	JSONObject ids = new JSONObject();
	        	ids.put("resource_id", (Long)connectorRow.get("RESOURCE_ID"));
	        	ids.put("action_id",(Long) connectorRow.get("SERVICE_ACTION_ID"));
				return ids;
			}
		}
		return null;
	}
	
	public void updateApi(ApiInfo apiInfo,Long versionId) throws Exception
	{
		// Existing URL-path params are deleted before the URL is parsed again. generateApiUrl
		// recreates one row per placeholder, so skipping this delete would leave duplicate params
		// for the API.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Param");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Param", "TYPE"),ZCConnectorApi.ParamType.URL_PATH.getKey(), 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api_Param", "API_ID"),apiInfo.getApiId(), 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);

		DataObject obj = DataAccess.constructDataObject();
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api");
        Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiInfo.getApiId(), 0);
        Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0);
		updateQuery.setCriteria(apiIdCri.and(versionIdCri));
        // getApiRow returns null when the API_ID does not exist. That only fails once the URL has
        // a placeholder, when generateApiUrl reads API_ID from the row.
        updateQuery.setUpdateColumn("API_URL",generateApiUrl(apiInfo.getApiUrl(),obj, getApiRow(apiInfo.getApiId()),versionId));
        updateQuery.setUpdateColumn("METHOD_TYPE", apiInfo.getType().getId());
        updateQuery.setUpdateColumn("DISPLAY_NAME", apiInfo.getDisplayName());
        updateQuery.setUpdateColumn("IS_PUBLIC_API", apiInfo.getIsPublic());
        updateQuery.setUpdateColumn("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		updateApiRequest(apiInfo);		
		// The staged param rows in obj are written before the API row's URL and other columns are
		// updated.
		persistence.update(obj);
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * A null or empty list writes nothing and leaves the meta segment as it is. Each API is
	 * updated and the cache invalidated one call at all times.
	 */
	public void updateApis(ConnectorInfo connectorInfo) throws Exception
	{
		List<ApiInfo> apiList = connectorInfo.getApis();
		if (apiList != null && apiList.size() > 0) {
			for (ApiInfo api : apiList) {	
				updateApi(api,connectorInfo.getVersionId());
			}
		}
	}
	
	public void deleteApi(String apiId) throws Exception
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"),apiId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Every id in apiIds is removed with a single delete query.
	 */
	public void deleteApis(String[] apiIds) throws Exception
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"),apiIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private Row getApiRow(Long apiId) throws DataAccessException
	{
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"),apiId, 0);
		selectQry.setCriteria(criteria);
        DataObject dObj =  persistence.get(selectQry);
		return dObj.getRow("Service_Version_Api");
	}
	
	// Each {{...}} placeholder in the URL becomes a dynamic URL-path parameter row.
	private String generateApiUrl(String apiUrl,DataObject connectorDObj,Row apiRow,Long versionId) throws DataAccessException
	{
		String[] dynamicParams = StringUtils.substringsBetween(apiUrl, "{{", "}}");  		
		if(dynamicParams != null)
		for(String param:dynamicParams)
		{
			// Each placeholder must contain at least one dot, because segment [1] becomes the
			// param name. For example, "auth_param.token" gives "token". A placeholder without a
			// dot throws ArrayIndexOutOfBoundsException.
			String[] paramArr = param.split("\\.");  
			Row paramRow = new Row("Service_Version_Api_Param");
			paramRow.set("API_ID", apiRow.get("API_ID"));
			paramRow.set("DISPLAY_NAME", paramArr[1]);
			paramRow.set("LINK_NAME", paramArr[1]);
			paramRow.set("API_LINK_NAME",paramArr[1] );
			paramRow.set("TYPE", ZCConnectorApi.ParamType.URL_PATH.getKey());
			paramRow.set("IS_DYNAMIC", true);
			// Only the text inside the braces is replaced, so the braces stay in the stored URL.
			// For example, with PARAM_ID 42, "/users/{{auth_param.token}}" is stored as
			// "/users/{{auth_param.42}}".
			apiUrl=apiUrl.replace(param, populateParamDynamicValues(param, versionId, connectorDObj, paramRow,true));
			connectorDObj.addRow(paramRow);
		}
		return apiUrl;
	}
	
	private void addAuthParamMappingRow(Long authParamId,Row apiParamRow,DataObject obj) throws DataAccessException
	{
		Row mappingRow = new Row("Api_Dynamic_Param_Auth_Param");
		mappingRow.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		mappingRow.set("AUTH_PARAM_ID", authParamId);
		obj.addRow(mappingRow);
	}
	
	private void addAuthParamMappingRow(Long authParamId,Long apiParamId,DataObject obj) throws DataAccessException
	{		
		Row mappingRow = new Row("Api_Dynamic_Param_Auth_Param");
		mappingRow.set("API_PARAM_ID", apiParamId);
		mappingRow.set("AUTH_PARAM_ID", authParamId);
		obj.addRow(mappingRow);
	}
	
	private void addApiFieldMappingRow(Long apiId,Long fieldId,Row apiParamRow,DataObject obj) throws DataAccessException
	{		
		Row mappingRow = new Row("Api_Dynamic_Param_Api_Field");
		mappingRow.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		mappingRow.set("DEPENDENT_FIELD_ID", fieldId);
		mappingRow.set("DEPENDENT_API_ID", apiId);
		obj.addRow(mappingRow);
	}
	
	private void addApiFieldMappingRow(Long apiId,Long fieldId,Long apiParamId,DataObject obj) throws DataAccessException
	{		
		Row mappingRow = new Row("Api_Dynamic_Param_Api_Field");
		mappingRow.set("API_PARAM_ID", apiParamId);
		mappingRow.set("DEPENDENT_FIELD_ID", fieldId);
		mappingRow.set("DEPENDENT_API_ID", apiId);
		obj.addRow(mappingRow);
	}
	
	private Long getAuthParamId(String authParamLinkName,Long versionId) throws DataAccessException
	{
		SelectQuery selectQry = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		selectQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"),authParamLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"),versionId, 0));
		selectQry.setCriteria(criteria);
        DataObject dObj =  persistence.get(selectQry);
		Row authParamRow = dObj.getRow("Integration_Service_Auth_Params");
		if(authParamRow != null) 
			return (Long)authParamRow.get("PARAM_ID");
		else return null;
	}
	
	private Long getApiId(String apiLinkName,Long versionId) throws DataAccessException
	{
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"),apiLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"),versionId, 0));
		selectQry.setCriteria(criteria);
        DataObject dObj =  persistence.get(selectQry);
		Row apiRow = dObj.getRow("Service_Version_Api");
		if(apiRow != null) 
			return (Long)apiRow.get("API_ID");
		else return null;
	}
	
	private Long getFieldId(Long apiId,String fieldLinkName) throws DataAccessException
	{
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		selectQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Api_Fields", "API_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"),fieldLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"),apiId, 0));
		selectQry.setCriteria(criteria);
		// The inner join limits the lookup to fields linked to the given API through
		// Service_Version_Api_Fields. A field whose link name matches but which belongs to another
		// API is not found.
		selectQry.addJoin(new Join("Service_Version_Resource_Field", "Service_Version_Api_Fields", new String[]{"FIELD_ID"}, new String[]{"FIELD_ID"},2));
        DataObject dObj =  persistence.get(selectQry);
		Row fieldRow = dObj.getRow("Service_Version_Resource_Field");
		if(fieldRow != null) 
			return (Long)fieldRow.get("FIELD_ID");
		else return null;
	}
	
	private void addApiRequest(ApiInfo apiInfo, DataObject connectorDObj,Row apiRow) throws DataAccessException
	{
		Row apiRequestRow = new Row("Service_Version_Api_Request");
		apiRequestRow.set("API_ID", apiRow.get("API_ID"));
		apiRequestRow.set("BODY_TYPE", apiInfo.getBodyType().getId());
		apiRequestRow.set("CONTENT_TYPE", apiInfo.getContentType().getId());
		if(apiInfo.getPostProcessScripts() != null)
		{
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();
			while (scriptItr.hasNext()) {
				JSONObject script = (JSONObject)scriptItr.next();
				// Each array entry must be a JSON object with "post_process_script" and
				// "response_code". Otherwise the cast or the JSON getter throws. Entries with
				// empty scripts are skipped.
				addPostProcessScript(apiRow, script.getString("post_process_script"), script.getInt("response_code"), connectorDObj);
			}
		} 
		addPreprocessScript(apiRow, apiInfo.getPreProcessScript(), connectorDObj);
		connectorDObj.addRow(apiRequestRow);
	}
	
	/**
	 * This is an upsert that writes immediately. It updates the API's existing transformer row or
	 * inserts one. A null or empty script changes nothing, so an existing script cannot be cleared
	 * here.
	 */
	private void addPreprocessScript(Long apiId, String preprocessScript) throws DataAccessException
	{
		if(preprocessScript != null && !preprocessScript.isEmpty())
		{
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Request_Transformer"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Request_Transformer", "API_ID"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiId, 0);	
			connectorQry.setCriteria(connectorCri);		
	        DataObject connectorDObj =  persistence.get(connectorQry);
	        Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Request_Transformer");
	        if(connectorItr.hasNext())
	        {
	        	Row row = connectorItr.next();
	        	row.set("PRE_PROCESS_SCRIPT",preprocessScript);
	        	connectorDObj.updateRow(row);
	        }
	        else
	        {
	        	Row row = new Row("Service_Version_Api_Request_Transformer");
	        	row.set("API_ID", apiId);
	        	row.set("PRE_PROCESS_SCRIPT",preprocessScript);
	        	connectorDObj.addRow(row);
	        }
	        persistence.update(connectorDObj);
		}
	}
	
	/**
	 * This only stages the row in connectorDObj. Nothing is written until the caller updates that
	 * DataObject.
	 */
	private void addPreprocessScript(Row apiRow, String preprocessScript, DataObject connectorDObj) throws DataAccessException
	{
		if(preprocessScript != null && !preprocessScript.isEmpty())
		{		
	    	Row apiRequestRow = new Row("Service_Version_Api_Request_Transformer");
	    	apiRequestRow.set("API_ID", apiRow.get("API_ID"));
	    	apiRequestRow.set("PRE_PROCESS_SCRIPT",preprocessScript);
	    	connectorDObj.addRow(apiRequestRow);
		}
	}
	
	/**
	 * Scripts are keyed by API_ID together with RESPONSE_CODE, so each response code holds at most
	 * one post-process script. Saving again for the same code overwrites it.
	 */
	private void addPostProcessScript(Long apiId,String postProcessScript,int responseCode) throws DataAccessException
	{
		if(postProcessScript != null && !postProcessScript.isEmpty())
		{
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"),responseCode, 0));
			connectorQry.setCriteria(connectorCri);	
			DataObject connectorDObj =  persistence.get(connectorQry);
			Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Response_Transformer");
			if(connectorItr.hasNext())
			{
				Row row = connectorItr.next();
				row.set("POST_PROCESS_SCRIPT",postProcessScript);
				connectorDObj.updateRow(row);
				persistence.update(connectorDObj);
			}
			else
			{
				Row row = new Row("Service_Version_Api_Response_Transformer");
				row.set("API_ID", apiId);
				row.set("POST_PROCESS_SCRIPT",postProcessScript);
				row.set("RESPONSE_CODE",responseCode);
				connectorDObj.addRow(row);
				persistence.update(connectorDObj);
			}
		}
	}
	
	private void addPostProcessScript(Row apiRow, String postProcessScript,int responseCode,DataObject connectorDObj) throws DataAccessException
	{
		if(postProcessScript != null && !postProcessScript.isEmpty())
		{		
	    	Row apiRequestRow = new Row("Service_Version_Api_Response_Transformer");
	    	apiRequestRow.set("API_ID", apiRow.get("API_ID"));
	    	apiRequestRow.set("POST_PROCESS_SCRIPT",postProcessScript);
	    	apiRequestRow.set("RESPONSE_CODE",responseCode);
	    	connectorDObj.addRow(apiRequestRow);
		}
	}
	
	/**
	 * This only updates an existing request row. If the API has no request row, nothing is changed
	 * and no row is inserted.
	 */
	private void updateApiRequest(ApiInfo apiInfo) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Request");
		Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Version_Api_Request", "API_ID"), apiInfo.getApiId(), 0);
		updateQuery.setCriteria(serviceIdCri);
		updateQuery.setUpdateColumn("CONTENT_TYPE", apiInfo.getContentType().getId());
		updateQuery.setUpdateColumn("BODY_TYPE", apiInfo.getBodyType().getId());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * All params go into one DataObject and one update, so they are written together. A null or
	 * empty list writes nothing and skips invalidation.
	 */
	public void addApiParams(ApiInfo apiInfo,Long versionId) throws Exception
	{
		List<ApiParamInfo> apiParamList = apiInfo.getApiParams();
		if (apiParamList != null && apiParamList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ApiParamInfo apiParam : apiParamList) {
				createApiParamRow(apiParam,apiInfo.getApiId(), obj,versionId);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	public Long addApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws Exception
	{
		DataObject obj = DataAccess.constructDataObject();
		createApiParamRow(apiParam, apiId, obj, versionId);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// API_PARAM_ID is read back only after the update, when the row has been persisted.
		return (Long)obj.getRow("Service_Version_Api_Param").get("API_PARAM_ID");
	}
	
	private void addApiParams(List<ApiParamInfo> apiParams, Row apiRow, DataObject obj) throws DataAccessException
	{
		if (apiParams != null && apiParams.size() > 0) {
			for (ApiParamInfo apiParam : apiParams) {
				addApiParam(apiParam, apiRow, obj);
			}
		}
	}
	
	private void addApiParam(ApiParamInfo apiParam, Row apiRow, DataObject obj) throws DataAccessException
	{
		Row paramRow = new Row("Service_Version_Api_Param");
		paramRow.set("API_ID", apiRow.get("API_ID"));
		paramRow.set("DISPLAY_NAME", apiParam.getDisplayName());
		paramRow.set("API_LINK_NAME", apiParam.getApiLinkName());
		paramRow.set("LINK_NAME", getApiParamLinkName(apiParam.getLinkName(),apiParam.getDisplayName(),null));
		paramRow.set("TYPE", apiParam.getParamType().getKey());
		paramRow.set("IS_DYNAMIC", apiParam.getIsDynamic());
		// The dynamic or static value rows are staged before paramRow itself is added to obj.
		if (apiParam.getIsDynamic()) {
			addDynamicApiParam(paramRow, apiParam.getParamValue(), obj);
		} else {
			addStaticApiParam(paramRow, apiParam.getParamValue(),obj);
		}		
		obj.addRow(paramRow);
	}
	
	private String populateParamDynamicValues(String paramValue, Long versionId, DataObject obj, Row paramRow,boolean isSubString) throws DataAccessException
	{
		// When isSubString is true, the caller has already removed the braces. Otherwise only the
		// first {{...}} in the value is used. If there is none, null is returned and no dynamic
		// row is added.
		String dynamicValue = isSubString ? paramValue : StringUtils.substringBetween(paramValue, "{{", "}}");  		
		if(dynamicValue != null)
		{
			String[] paramArr = dynamicValue.split("\\.");    
			Row row = new Row("Service_Version_Api_Dynamic_Param");
			// The dynamic row and any mapping row take API_PARAM_ID from paramRow before anything
			// is written. That is why they are all staged in the same DataObject.
			row.set("API_PARAM_ID", paramRow.get("API_PARAM_ID"));
			if(paramArr[0].equals("zoho"))
			{
				row.set("VALUE", dynamicValue);
				row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
			}
			else if(paramArr[0].equals("common"))
			{
				row.set("VALUE", dynamicValue);
				row.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
			}
			else if(paramArr[0].equals("auth_param"))
			{
				Long authParamId = getAuthParamId(paramArr[1], versionId);
				// Link names are swapped for ids inside the stored value. For example,
				// "auth_param.token" with PARAM_ID 42 becomes "auth_param.42". If the link name
				// does not resolve for this version, authParamId is null and toString throws a
				// NullPointerException.
				dynamicValue=dynamicValue.replace(paramArr[1], authParamId.toString());
				row.set("VALUE", dynamicValue);
				row.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
				addAuthParamMappingRow(authParamId,row,obj);
			}
			else
			{
				// Any prefix other than "zoho", "common" or "auth_param" is treated as an API
				// field reference, which needs three segments. For example, "api.get_user.id" with
				// API_ID 7 and FIELD_ID 15 becomes "api.7.15". An unresolved API or field throws a
				// NullPointerException.
				Long mappingApiId=getApiId(paramArr[1], versionId);
				Long fieldId = getFieldId(mappingApiId, paramArr[2]);
				dynamicValue=dynamicValue.replace(paramArr[1], mappingApiId.toString());
				dynamicValue=dynamicValue.replace(paramArr[2], fieldId.toString());
				row.set("VALUE", dynamicValue);
				row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
				addApiFieldMappingRow(mappingApiId, fieldId,row, obj);
			}
			obj.addRow(row);
		}				
		return dynamicValue;
	}
}
