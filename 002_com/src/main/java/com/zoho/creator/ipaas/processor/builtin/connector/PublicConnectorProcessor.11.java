package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublicConnectorProcessor extends ConnectorProcessor {
	
	/**
	 * Every query and update in this class goes through this public meta persistence.
	 */
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();

	/**
	 * To add the mapping of authentication param id and local param to local dynamic param mapping render.
	 *
	 * @param 	 authParamId		The authentication param id.
	 * 
	 * @param	 apiParamRow		The local dynamic param row which already processed.
	 * 
	 * @param 	 obj				The connector DataObject.
	 * 
	 * @throws DataAccessException	If unable to add the mapping row.
	 */
	private void addAuthParamMappingRow(Long authParamId, Row apiParamRow, DataObject obj) throws DataAccessException {
		// Shares LOCAL_PARAM_ID with the dynamic param row, so apiParamRow must already have that
		// column set.
		Row mappingRow = new Row("Local_Dynamic_Param_Auth_Param");
		mappingRow.set("LOCAL_PARAM_ID", apiParamRow.get("LOCAL_PARAM_ID"));
		mappingRow.set("AUTH_PARAM_ID", authParamId);
		obj.addRow(mappingRow);
	}

	/**
	 * To add the mapping of local field and local param to local dynamic param mapping render.
	 * 
	 * @param 	 apiId				The mapped API's id.
	 * 
	 * @param 	 fieldId			The API's response store field id.
	 * 
	 * @param	 apiParamRow		The local dynamic param row which already processed.
	 * 
	 * @param	 obj				The connector DataObject.
	 * 
	 * @throws DataAccessException	If unable to add the mapping row.
	 */
	private void addApiFieldMappingRow(Long apiId, Long fieldId, Row apiParamRow,DataObject obj) throws DataAccessException {
		// Records the resolved API id and field id next to the dynamic param's LOCAL_PARAM_ID.
		Row mappingRow = new Row("Local_Dynamic_Param_Api_Field");
		mappingRow.set("LOCAL_PARAM_ID", apiParamRow.get("LOCAL_PARAM_ID"));
		mappingRow.set("RESPONSE_FIELD_ID", fieldId);
		mappingRow.set("API_ID", apiId);
		obj.addRow(mappingRow);
	}
	
	/**
	 * Matches on link name within the given version. Returns null when no row matches.
	 */
	private Long getResourceId(String resourceLinkName, Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource"));
		query.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource", "VERSION_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0));
		
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		Row resourceRow = dObj.getRow("Service_Version_Resource");
		if (resourceRow != null) {
			return (Long) resourceRow.getLong("RESOURCE_ID");
		}
		return null;
	}

	/**
	 * To get the auth param id from the given param link name.
	 *
	 * @param 	 authParamLinkName			The auth param link name.
	 * 
	 * @throws DataAccessException			If unable to get auth param id.
	 * 
	 * @return 	 Long						The auth param id if the given link name is valid. otherwise returns null.
	 */
	private Long getAuthParamId(String authParamLinkName, Long versionId) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		selectQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParamLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));

		selectQry.setCriteria(criteria);
		DataObject dObj = persistence.get(selectQry);
		Row authParamRow = dObj.getRow("Integration_Service_Auth_Params");
		if (authParamRow != null) {
			return (Long) authParamRow.getLong("PARAM_ID");
		}
		return null;
	}

	/**
	 * isLocal picks between the local and the global param mapping table. Returns null when the
	 * param has no action config.
	 */
	private Long getActionConfigId(Long paramId, boolean isLocal) throws DataAccessException {
		if (isLocal) {
			SelectQuery query = new SelectQueryImpl(new Table("Action_Config_Local_Param"));
			query.addSelectColumn(new Column("Action_Config_Local_Param", "ACTION_CONFIG_ID"));
			query.setCriteria(ZCCriteria.get(new Column("Action_Config_Local_Param", "LOCAL_PARAM_ID"), paramId, 0));
			Row localParamRow = persistence.get(query).getRow("Action_Config_Local_Param");
			if (localParamRow != null) {
				return localParamRow.getLong("ACTION_CONFIG_ID");
			}
		}
		else {
			SelectQuery query = new SelectQueryImpl(new Table("Action_Config_Global_Param"));
			query.addSelectColumn(new Column("Action_Config_Global_Param", "ACTION_CONFIG_ID"));
			query.setCriteria(ZCCriteria.get(new Column("Action_Config_Global_Param", "GLOBAL_PARAM_ID"), paramId, 0));
			Row globalParamRow = persistence.get(query).getRow("Action_Config_Global_Param");
			if (globalParamRow != null) {
				return (Long) globalParamRow.getLong("ACTION_CONFIG_ID");
			}
		}
		return null;
	}
	
	/**
	 * To get the API id from the given API link name.
	 *
	 * @param 	 linkName				The API's link name.
	 * 
	 * @param 	 versionId				The services's version id.
	 * 
	 * @throws DataAccessException		If the unable to get data for Service_Version_Api table.
	 * 
	 * @return 	 Long					The API id if the given link name is valid. otherwise returns null.
	 */
	private Long getApiId(String linkName, Long versionId) throws DataAccessException  {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), linkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0));
		
		selectQry.setCriteria(criteria);
		DataObject dObj = persistence.get(selectQry);
		Row apiRow = dObj.getRow("Service_Version_Api");
		if (apiRow != null) {
			return (Long) apiRow.getLong("API_ID");
		}
		return null;
	}

	private Long getApiParamId(String apiLinkName, Long apiId) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		selectQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_LINK_NAME"), apiLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiId, 0));

		selectQry.setCriteria(criteria);
		DataObject dObj = persistence.get(selectQry);
		Row apiParamRow = dObj.getRow("Service_Version_Base_Api_Param");
		if (apiParamRow != null) {
			return apiParamRow.getLong("API_ID");
		}
		return null;
	}

	/**
	 * Returns null when no row has this API_PARAM_ID.
	 */
	private Row getBaseApiParamRow(Long apiParamId) throws DataAccessException {
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		selectQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));

		selectQry.setCriteria(ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"), apiParamId, 0));
		DataObject dObj = persistence.get(selectQry);
		return dObj.getRow("Service_Version_Base_Api_Param");
	}
	
	/**
	 * To get the field id from the given resource field name and api id.
	 *
	 * @param 	 apiId					The API's id.
	 * 
	 * @param 	 fieldLinkName			The field's link name.
	 * 
	 * @throws DataAccessException		If the unable to get data for Service_Version_Api_Fields and Service_Version_Resource_Field tables.
	 * 
	 * @return 	 Long					The field id if the given field link name is valid with respect to the given api id. otherwise returns null.
	 */
	private Long getFieldId(Long apiId, String fieldLinkName) throws DataAccessException {
		// The join to Service_Version_Api_Fields keeps only fields linked to the given API. A
		// field with the same link name on another API is not returned.
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		selectQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Api_Fields", "API_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fieldLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0));
		
		selectQry.setCriteria(criteria);
		selectQry.addJoin((new Join("Service_Version_Resource_Field", "Service_Version_Api_Fields",
							new String[] {"FIELD_ID"}, new String[] {"FIELD_ID"}, 2)));
		DataObject dObj = persistence.get(selectQry);
		Row fieldRow = dObj.getRow("Service_Version_Resource_Field");
		if (fieldRow != null) {
			return (Long) fieldRow.getLong("FIELD_ID");
		}
		return null;
	}

	/**
	 * Field link names are matched within one resource, by RESOURCE_ID.
	 */
	private Long getResourceFieldId(String fieldLinkName, Long resourceId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));

		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fieldLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0));

		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		Row fieldRow = dObj.getRow("Service_Version_Resource_Field");
		if (fieldRow != null) {
			return (Long) fieldRow.getLong("FIELD_ID");
		}
		return null;
	}

	/**
	 * Resolves the field by resource link name and version in one joined query, with no separate
	 * resource id lookup.
	 */
	private Long getResourceFieldId(String fieldLinkName, String resourceLinkName, Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		
		query.addJoin(Service_Version_Resource_Field.getResourceIdJoin(2));

		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fieldLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceLinkName, 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0));
	
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		Row fieldRow = dObj.getRow("Service_Version_Resource_Field");
		if (fieldRow != null) {
			return (Long) fieldRow.getLong("FIELD_ID");
		}
		return null;
	}

	/**
	 * To add API request and its post and prepossess script.
	 *
	 * @param 	 apiInfo			The API's information.
	 * 
	 * @param 	 connectorDObj		The connector DataObject.
	 * 
	 * @param 	 apiRow				The process API row.
	 * 
	 * @throws DataAccessException	If the data store failure.
	 */
	private void addApiRequest(ApiInfo apiInfo, DataObject connectorDObj, Row apiRow) throws DataAccessException {
		Row apiRequestRow = new Row("Service_Version_Api_Request");
		apiRequestRow.set("API_ID", apiRow.get("API_ID"));
		apiRequestRow.set("BODY_TYPE", apiInfo.getBodyType().getId());
		apiRequestRow.set("CONTENT_TYPE", apiInfo.getContentType().getId());
		
		// Each element must be a JSONObject with "post_process_script" and "response_code". A
		// missing key makes getString or getInt throw JSONException.
		if (apiInfo.getPostProcessScripts() != null) {
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();
			while (scriptItr.hasNext()) {
				JSONObject script = (JSONObject) scriptItr.next();
				addPostProcessScript(apiRow, script.getString("post_process_script"), script.getInt("response_code"), connectorDObj);
			}
		}
		// Scripts and the request row only join connectorDObj; the caller persists them. apiRow
		// must already hold API_ID.
		addPreprocessScript(apiRow, apiInfo.getPreProcessScript(), connectorDObj);
		connectorDObj.addRow(apiRequestRow);
	}
	
	/**
	 * To add preprocess script to database.
	 *
	 * @param 	 preprocessScript	The preprocess script.
	 * 
	 * @throws 	 Exception			If unable to add preprocess script.
	 */
	private void addPreprocessScript(Long apiId, String preprocessScript, boolean isPatch) throws Exception {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Request_Transformer"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Request_Transformer", "API_ID"));
		
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Request_Transformer");
		
		// An existing transformer row is touched only for a full save, or for a patch when
		// updateAllowed is set. An empty script deletes it, and any other script overwrites it.
		if (connectorItr.hasNext() && ((isPatch && updateAllowed) || !isPatch)) {
			if (StringUtils.isEmpty(preprocessScript)) {
				deleteApiPreProcessScript(apiId);
			}
			else {
				Row row = connectorItr.next();
				row.set("PRE_PROCESS_SCRIPT", preprocessScript);
				connectorDObj.updateRow(row);
			}
		}
		else if (StringUtils.isNotEmpty(preprocessScript) && ((isPatch && (addAllowed || updateAllowed)) || !isPatch)) {
			Row row = new Row("Service_Version_Api_Request_Transformer");
			row.set("API_ID", apiId);
			row.set("PRE_PROCESS_SCRIPT", preprocessScript);
			connectorDObj.addRow(row);
		}
		else if (StringUtils.isEmpty(preprocessScript)) {
			deleteApiPreProcessScript(apiId);
		}
		// Runs on every path, even when the branches above changed nothing in connectorDObj.
		persistence.update(connectorDObj);
	}

	/**
	 * To add the API's preprocess script row in the given DataObject.
	 *
	 * @param 	 apiRow					The API row.
	 * 
	 * @param 	 preprocessScript		The preprocess script.
	 * 
	 * @throws DataAccessException		If the database failure.
	 */
	private void addPreprocessScript(Row apiRow, String preprocessScript, DataObject connectorDObj) throws DataAccessException {
		// A null or empty script adds no row. This overload never deletes an existing script.
		if (preprocessScript == null || preprocessScript.isEmpty()) {
			return;
		}
		Row apiRequestRow = new Row("Service_Version_Api_Request_Transformer");
		apiRequestRow.set("API_ID", apiRow.get("API_ID"));
		apiRequestRow.set("PRE_PROCESS_SCRIPT", preprocessScript);
		connectorDObj.addRow(apiRequestRow);
	}

	private void addPostProcessScript(Long apiId, String postProcessScript, int responseCode) throws Exception {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "API_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"));
		
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCode, 0));
		connectorQry.setCriteria(connectorCri);
		
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Response_Transformer");
		// Transformer rows are keyed by API id plus response code, so each code keeps its own
		// script. An empty script deletes the stored one. An empty script with no stored row does
		// nothing.
		if (connectorItr.hasNext()) {
			if (StringUtils.isEmpty(postProcessScript)) {
				deleteApiPostProcessScript(apiId, responseCode);
			}
			else {
				Row row = connectorItr.next();
				row.set("POST_PROCESS_SCRIPT", postProcessScript);
				connectorDObj.updateRow(row);
				// persistence.update runs only in the branches that changed connectorDObj.
				persistence.update(connectorDObj);
			}
		}
		else if (StringUtils.isNotEmpty(postProcessScript)) {
			Row row = new Row("Service_Version_Api_Response_Transformer");
			row.set("API_ID", apiId);
			row.set("POST_PROCESS_SCRIPT", postProcessScript);
			row.set("RESPONSE_CODE", responseCode);
			connectorDObj.addRow(row);
			persistence.update(connectorDObj);
		}
	}

	/**
	 * To add post process in the connector table with respect to the given response code.
	 *
	 * @param 	 apiRow					The API row.
	 * 
	 * @param 	 postProcessScript		The post process script.
	 * 
	 * @param 	 responseCode			The API's response code.
	 * 
	 * @throws DataAccessException		If the database failure.
	 */
	private void addPostProcessScript(Row apiRow, String postProcessScript, int responseCode, DataObject connectorDObj) throws DataAccessException {
		// A null or empty script adds no row, so a response code with no script gets no
		// transformer row.
		if (postProcessScript == null || postProcessScript.isEmpty()) {
			return;
		}
		Row apiRequestRow = new Row("Service_Version_Api_Response_Transformer");
		apiRequestRow.set("API_ID", apiRow.get("API_ID"));
		apiRequestRow.set("POST_PROCESS_SCRIPT", postProcessScript);
		apiRequestRow.set("RESPONSE_CODE", responseCode);
		connectorDObj.addRow(apiRequestRow);
	}

	/**
	 * Updates content and body type on every request row for this API id. It then invalidates the
	 * integration meta segment so later reads reload the changed values.
	 */
	private void updateApiRequest(ApiInfo apiInfo) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Request");
		Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Version_Api_Request", "API_ID"), apiInfo.getApiId(), 0);
		updateQuery.setCriteria(serviceIdCri);
		updateQuery.setUpdateColumn("CONTENT_TYPE", apiInfo.getContentType().getId());
		updateQuery.setUpdateColumn("BODY_TYPE", apiInfo.getBodyType().getId());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();	}

	/**
	 * To add the API parameter rows.
	 * 
	 * @param 	 apiInfo		The object that contains the API's information.
	 * 
	 * @param 	 versionId		The version id of the published version.
	 * 
	 * @throws Exception		If unable to add the parameter rows in the database.
	 */
	@Override
	public void addApiParams(ApiInfo apiInfo, Long versionId) throws Exception {
		// A null or empty list writes nothing and leaves the meta segment as it is. Otherwise all
		// parameters are written in one persistence.update.
		List<ApiParamInfo> apiParamList = apiInfo.getApiParams();
		if (apiParamList != null && apiParamList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ApiParamInfo apiParam : apiParamList) {
				createApiParameterRow(apiParam, apiInfo.getApiId(), obj, versionId);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createApiParameterRow(apiParam, apiId, obj, versionId);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// Read back from obj after persistence.update. obj holds rows for this single parameter
		// only.
		return (Long) obj.getRow("Service_Version_Api_Local_Param").get("LOCAL_PARAM_ID");
	}

	/**
	 * To extract the value {{}} in the given string and render it to the respective tables.
	 * 
	 * @param 	 paramValue			The string which has the {{value}}.
	 * 
	 * @param 	 versionId			The version id of published version.
	 * 
	 * @param	 obj				The dataobject to render the dynamic data.
	 * 
	 * @throws DataAccessException	If unable to get or render the dynamic data.
	 */
	private String populateParamDynamicValues(String paramValue, Long versionId, DataObject obj, Row paramRow, boolean isSubString) throws DataAccessException
	{
		// Pulls out only the first {{...}} pair. With isSubString the caller passes that inner
		// text itself. When no pair is found, null is returned and no row is added. Example:
		// "Bearer {{auth_param.token}}" gives "auth_param.token".
		String dynamicValue = isSubString ? paramValue : StringUtils.substringBetween(paramValue, "{{", "}}");
		if (dynamicValue != null) {
			// Splits on a literal dot. The first segment picks the dynamic type. The second is
			// always read, so the value needs at least "prefix.name".
			String[] paramArr = dynamicValue.split("\\.");
			// Renames the matching local param row to the second segment. For "common.timezone"
			// both DISPLAY_NAME and LINK_NAME become "timezone".
			Row localParamRow = obj.getRow("Service_Version_Api_Local_Param", paramRow);
			if (localParamRow != null) {
				localParamRow.set("DISPLAY_NAME", paramArr[1]);
				localParamRow.set("LINK_NAME", paramArr[1]);
				obj.updateRow(localParamRow);
			}
			Row row = new Row("Local_Dynamic_Param");
			row.set("LOCAL_PARAM_ID", paramRow.get("LOCAL_PARAM_ID"));
			if (paramArr[0].equals("zoho")) {
				row.set("VALUE", paramValue);
				row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
			}
			else if (paramArr[0].equals("common")) {
				row.set("VALUE", paramValue);
				row.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
			}
			else if (paramArr[0].equals("auth_param")) {
				Long authParamId = getAuthParamId(paramArr[1], versionId);
				// The auth param link name must exist under versionId, since the id's toString is
				// called without a null check. With id 42, "Bearer {{auth_param.token}}" is stored
				// as "Bearer {{auth_param.42}}".
				row.set("VALUE", paramValue.replace(dynamicValue, dynamicValue.replace(paramArr[1], authParamId.toString())));
				row.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
				addAuthParamMappingRow(authParamId, row, obj);
			}
			else {
				// Any other prefix is read as prefix.apiLink.fieldLink, so three segments are
				// needed here. With API id 17 and field id 305, "{{api.get_user.email}}" is stored
				// as "{{api.17.305}}". The field must be linked to that API, or fieldId.toString
				// fails.
				Long mappingApiId = getApiId(paramArr[1], versionId);
				if (mappingApiId != null) {
					Long fieldId = getFieldId(mappingApiId, paramArr[2]);
					String modifiedValue = dynamicValue;
					modifiedValue= dynamicValue.replace(paramArr[1], mappingApiId.toString());
					modifiedValue = modifiedValue.replace(paramArr[2], fieldId.toString());
					row.set("VALUE", paramValue.replace(dynamicValue, modifiedValue));
					row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
					addApiFieldMappingRow(mappingApiId, fieldId, row, obj);
				}
				else {
					row.set("VALUE", paramValue);
					row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
				}
			}
			// The dynamic row is added after its mapping row. Both go into obj, and the caller
			// persists them in one update.
			obj.addRow(row);
		}
		return dynamicValue;
	}

	/**
	 * To create the given api's parameter row in the given dataobject.
	 *
	 * @param 	 apiParam					The object that contains the API's information.
	 * 
	 * @param 	 apiId						The API's id.
	 * 
	 * @param    obj						The dataobject to render the dynamic data.
	 * 
	 * @param 	 versionId					The version id of the published verison.
	 * 
	 * @throws 	 DataAccessException		If unable to create the param row in the Service_Version_Api_Local_Param table.
	 */
	@Override
	public void createApiParameterRow(ApiParamInfo apiParam, Long apiId, DataObject obj, Long versionId) throws DataAccessException {
		// The parameter row is marked LOCAL or GLOBAL from getIsLocal. It is added to obj before
		// the local or global detail rows built from it.
		Row parameterRow = createApiParameterRow(apiId,
				(apiParam.getIsLocal())?ZCConnector.ParamType.LOCAL.getValue():ZCConnector.ParamType.GLOBAL.getValue(), apiParam.getApiLinkName(), apiParam.getParamType().getKey());
		obj.addRow(parameterRow);
		if (apiParam.getIsLocal()) {
			createApiParamRow(apiParam, apiId, obj, versionId, parameterRow);
		}
		else {
			createGlobalApiParameterRow(parameterRow, getGlobalParamRow(apiParam, versionId, obj), obj);
		}
	}
}
