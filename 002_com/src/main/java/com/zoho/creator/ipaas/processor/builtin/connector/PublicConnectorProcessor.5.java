package com.zoho.creator.ipaas.processor.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.List;
import org.json.JSONObject;

/**
 * Connector processor writing to the public persistence. Writes are followed by
 * invalidateIntegrationMetaSegment so readers of that segment do not keep old connector data.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {

	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	/**
	 * The user is resolved per call through getCurrentUserZUID; only the client user info holder
	 * is kept here.
	 */
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();

	@Override
	public void upsertServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception{

		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = persistence.get(serviceMetaDetailsQry);
		
		// A null row means the version has no metadata yet.
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		if(serviceMetaDetailsRow != null){
			constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		}
		else{
			serviceMetaDetailsRow = new Row("Service_Meta_Details");
			constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
			
			serviceMetaDetailsRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
			serviceMetaDetailsRow.set("CREATED_DATETIME", System.currentTimeMillis());
			
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}
		// One update call writes either the changed row or the new one. If it throws, the
		// invalidation below does not run.
		persistence.update(serviceMetaDetailsDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	
	}

	@Override
	public void upsertScopeDelimiter(Long versionId, String delimiter) throws Exception {

        SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "ACCESS_META"));
		
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), versionId, 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = persistence.get(serviceMetaDetailsQry);
		
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		if(serviceMetaDetailsRow != null){
			JSONObject accessMeta;
			String accessMetaString = (String)serviceMetaDetailsRow.getString("ACCESS_META");
			if(accessMetaString != null){
				accessMeta = new JSONObject(accessMetaString);
			} else {
				accessMeta = new JSONObject();
			}
			accessMeta.put("scope_delimiter", delimiter);
			serviceMetaDetailsRow.set("ACCESS_META", accessMeta);
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
			persistence.update(serviceMetaDetailsDObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
			
		}
	
	}

	@Override
	public void publishServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception{
		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = persistence.get(serviceMetaDetailsQry);
		
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		if(serviceMetaDetailsRow != null && updateAllowed){
			constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		}
		else if(serviceMetaDetailsRow == null && addAllowed){
			serviceMetaDetailsRow = new Row("Service_Meta_Details");
			constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
			
			serviceMetaDetailsRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
			serviceMetaDetailsRow.set("CREATED_DATETIME", System.currentTimeMillis());
			
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}
		persistence.update(serviceMetaDetailsDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Fills the columns shared by insert and update. CREATED_BY and CREATED_DATETIME are set by
	 * callers on insert only, while MODIFIED_BY and MODIFIED_DATETIME are stamped on every call.
	 */
	private void constructServiceMetaDetailsRow(Row serviceMetaDetailsRow, ConnectorInfo connectorInfo) throws Exception, Exception {
		serviceMetaDetailsRow.set("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());
		serviceMetaDetailsRow.set("VERSION_ID", connectorInfo.getVersionId());
		// A null JSON value is stored as a null column, not as the text "null".
		serviceMetaDetailsRow.set("ACCESS_META", connectorInfo.getAccessMeta() != null ? connectorInfo.getAccessMeta().toString() : null);
		serviceMetaDetailsRow.set("REQUEST_PARAMS", connectorInfo.getRequestParams() != null ? connectorInfo.getRequestParams().toString() : null);
		
		JSONObject authMeta = connectorInfo.getAuthMeta();
		// Only OAuth auth types get clientId and clientSecret encrypted before serialization;
		// other types store authMeta as given. A missing key is skipped, so a partial authMeta is
		// stored with just the keys present.
		if(authMeta != null && com.zoho.creator.ipaas.util.ConnectorUtil.isOAuth(connectorInfo.getAuthType())){
			if(authMeta.has("clientId")) {
				authMeta.put("clientId", IEClientFactory.getInstance().getClientInfo().encrypt(authMeta.getString("clientId")));
			}
			if(authMeta.has("clientSecret")) {
				authMeta.put("clientSecret", IEClientFactory.getInstance().getClientInfo().encrypt(authMeta.getString("clientSecret")));
			}
		}
		serviceMetaDetailsRow.set("AUTHENTICATION_META", authMeta != null ? authMeta.toString() : null);
		serviceMetaDetailsRow.set("CLIENT_CONFIG_TYPE", connectorInfo.getClientConfigType());
		
		serviceMetaDetailsRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		serviceMetaDetailsRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
	}

	@Override
	public void addResources(ConnectorInfo connectorInfo) throws Exception {
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if(resourceList != null && resourceList.size() > 0){
			DataObject obj = DataAccess.constructDataObject();
			for(ResourceInfo resource : resourceList){
				obj.addRow(createResourceRow(resource, connectorInfo.getVersionId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
		}
	}

	@Override
	public Long addResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row resourceRow = createResourceRow(resourceInfo, versionId);
		obj.addRow(resourceRow);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
		// RESOURCE_ID is read from the row after persistence.update, so it must be set on the row
		// by then.
		return (Long) resourceRow.get("RESOURCE_ID");
	}

	@Override
	public void upsertDynamicResource(Long connectorId, Long resourceId, Long resourceApiId, Long fieldApiId) throws Exception {

		SelectQuery resourceQuery = new SelectQueryImpl(new Table("Service_Version_Dynamic_Resource"));
		resourceQuery.addSelectColumn(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"));
		resourceQuery.addSelectColumn(new Column("Service_Version_Dynamic_Resource", "RESOURCE_ID"));
		resourceQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"), connectorId, 0));
		
		DataObject dObj = persistence.get(resourceQuery);
		
		if(dObj.containsTable("Service_Version_Dynamic_Resource")){
			Row resourceRow = dObj.getRow("Service_Version_Dynamic_Resource");
			// When the stored resource differs, the mapping is removed and added back only if
			// resourceApiId is given. With a null resourceApiId the version is left with no
			// dynamic resource row.
			if(!resourceId.equals(resourceRow.getLong("RESOURCE_ID"))){
				deleteDynamicResource(connectorId, resourceId);
				
				if(resourceApiId != null) {
					addDynamicResource(connectorId, resourceId);
				}
			}
		} else {
			addDynamicResource(connectorId, resourceId);
		}
		upsertDynamicResourceApi(resourceId, resourceApiId);
		upsertDynamicFieldApi(resourceId, fieldApiId);
		updateServiceVersion(connectorId);
	}

	@Override
	public void deleteDynamicResource(Long versionId, Long resourceId) throws Exception{
		// Removes every dynamic resource row for the version whatever its resource; resourceId
		// only selects which field API mapping is deleted.
		persistence.delete(ZCCriteria.get(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"), versionId, 0));
		deleteResourceFieldApi(resourceId);
		updateServiceVersion(versionId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}
	
	private void addDynamicResource(Long connectorId, Long resourceId) throws Exception{
		Row row = new Row("Service_Version_Dynamic_Resource");
		row.set("VERSION_ID", connectorId);
		row.set("RESOURCE_ID", resourceId);
		DataObject dObj = DataAccess.constructDataObject();
		dObj.addRow(row);
		persistence.add(dObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}

	@Override
	public void upsertDynamicResourceApi(Long resourceId, Long apiId) throws Exception{
		// A null apiId leaves any existing resource API mapping as it is.
		if(apiId == null) {
			return;
		}
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Dynamic_Resource_Api"));
		query.addSelectColumn(new Column("Service_Version_Dynamic_Resource_Api", "API_ID"));
		query.addSelectColumn(new Column("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID"));
		
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Dynamic_Resource_Api", "DYNAMIC_RESOURCE_ID"), resourceId, 0));
		
		DataObject dObj = persistence.get(query);
		
		if(dObj.containsTable("Service_Version_Dynamic_Resource_Api")){
			Row resourceApiRow = dObj.getRow("Service_Version_Dynamic_Resource_Api");
			
			// An unchanged API_ID skips the write.
			if(!apiId.equals(resourceApiRow.getLong("API_ID"))){
			
				resourceApiRow.set("API_ID", apiId);
				dObj.updateRow(resourceApiRow);
				persistence.update(dObj);
			}
		}
		else{
			Row row = new Row("Service_Version_Dynamic_Resource_Api");
			row.set("DYNAMIC_RESOURCE_ID", resourceId);
			row.set("API_ID", apiId);
			dObj.addRow(row);
			persistence.add(dObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
		}
	}

	@Override
	public void upsertDynamicFieldApi(Long resourceId, Long apiId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Dynamic_Field_Api"));
		query.addSelectColumn(new Column("Service_Version_Dynamic_Field_Api", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Dynamic_Field_Api", "API_ID"));
		
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Dynamic_Field_Api", "RESOURCE_ID"), resourceId, 0));
		
		DataObject dObj = persistence.get(query);
		
		if(dObj.containsTable("Service_Version_Dynamic_Field_Api")){
			Row row = dObj.getRow("Service_Version_Dynamic_Field_Api");
			if(!row.getLong("API_ID").equals(apiId)){

				if(apiId != null) {
					row.set("API_ID", apiId);
					dObj.updateRow(row);
					persistence.update(dObj);
				} else {
					deleteResourceFieldApi(resourceId);
				}
			}			
		}
		else{
			Row row = new Row("Service_Version_Dynamic_Field_Api");
			row.set("RESOURCE_ID", resourceId);
			row.set("API_ID", apiId);
			dObj.addRow(row);
			persistence.add(dObj);
		}
		
		updateResource(resourceId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}
	
	@Override
	public void deleteResourceFieldApi(Long resourceId) throws Exception{
		persistence.delete(ZCCriteria.get(new Column("Service_Version_Dynamic_Field_Api", "RESOURCE_ID"), resourceId, 0));
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();		
	}

	private Row createDynamicConfigParamRow(Long paramId, Long displayFieldId, DataObject dObj) throws DataAccessException {
		Row configRow = new Row("Global_Dynamic_Config_Param");
		configRow.set("GLOBAL_PARAM_ID", paramId);
		configRow.set("DISPLAY_FIELD_ID", displayFieldId);
		dObj.addRow(configRow);
		return configRow;
	}

	private Row createLocalDynamicConfigParamRow(Long paramId, Long displayFieldId, DataObject dObj) throws DataAccessException {
		Row configRow = new Row("Local_Dynamic_Config_Param");
		configRow.set("LOCAL_PARAM_ID", paramId);
		configRow.set("DISPLAY_FIELD_ID", displayFieldId);
		dObj.addRow(configRow);
		return configRow;
	}


	/**
	 * Expects a mapping row to exist for the parameter.
	 */
	private Long getGlobalParamId(Long apiParameterId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Api_Global_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Service_Version_Api_Global_Param", "API_PARAM_ID"));
		
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Global_Param", "API_PARAM_ID"), apiParameterId, 0));		
		DataObject dObj = persistence.get(query);
		
		return dObj.getFirstRow("Service_Version_Api_Global_Param").getLong("GLOBAL_PARAM_ID");
	}

	private Long getGlobalParamId(String paramLinkName, Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), paramLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0));
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		return dObj.getFirstRow("Service_Version_Global_Param").getLong("GLOBAL_PARAM_ID");
	}

	private Long getLocalParamId(String paramLinkName, Long apiId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api_Local_Param"));

		query.addSelectColumn(new Column("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"));
		query.addSelectColumn(Column.getColumn("Service_Version_Base_Api_Param", "API_PARAM_ID"));		

		// Local parameter ids are joined to API_PARAM_ID of the base parameter, so the API_ID
		// filter applies through the base parameter row.
		query.addJoin(new Join("Service_Version_Api_Local_Param", "Service_Version_Base_Api_Param", new String[]{"LOCAL_PARAM_ID"}, new String[]{"API_PARAM_ID"}, 2));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version_Api_Local_Param", "LINK_NAME"), paramLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Version_Base_Api_Param", "API_ID"), apiId, 0));
		query.setCriteria(criteria);

		DataObject dObj = persistence.get(query);
		return dObj.getFirstRow("Service_Version_Api_Local_Param").getLong("LOCAL_PARAM_ID");
	}

	/**
	 * Resolves the action config through both the local parameter and its API. Matching needs the
	 * parameter link name, the API link name and the version. If several rows match, the first one
	 * is returned.
	 */
	private Long getLocalParamActionConfigId(String paramLinkName, String apiLinkName,Long versionId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api_Local_Param"));

		query.addSelectColumn(Column.getColumn("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"));
		query.addSelectColumn(Column.getColumn("Action_Config_Local_Param", "ACTION_CONFIG_ID"));
		query.addSelectColumn(Column.getColumn("Service_Version_Api", "API_ID"));		

		query.addJoin(new Join("Service_Version_Api_Local_Param", "Action_Config_Local_Param", new String[]{"LOCAL_PARAM_ID"}, new String[]{"LOCAL_PARAM_ID"}, 2));
		query.addJoin(new Join("Action_Config_Local_Param", "Service_Version_Api", new String[]{"API_ID"}, new String[]{"API_ID"}, 2));

		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version_Api_Local_Param", "LINK_NAME"), paramLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Version_Api", "LINK_NAME"), apiLinkName, 0));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Version_Api", "VERSION_ID"), versionId, 0));
		query.setCriteria(criteria);

		DataObject dObj = persistence.get(query);
		return dObj.getFirstRow("Action_Config_Local_Param").getLong("ACTION_CONFIG_ID");
	}

	/**
	 * The global parameter id comes from apiParamInfo when set; otherwise it is looked up by the
	 * parameter id. A dynamic parameter with a null displayFieldId returns null, and no row is
	 * created.
	 */
	private Row getConfigParamRow(ApiParamInfo apiParamInfo, Long displayFieldId, DataObject dObj) throws DataAccessException {
		Long globalParamId = apiParamInfo.getGlobalParamId() != null ? apiParamInfo.getGlobalParamId() : getGlobalParamId(apiParamInfo.getParamId());
		if(apiParamInfo.getIsDynamic()) {
			if(displayFieldId != null) {
				return getDynamicConfigParamRow(globalParamId, displayFieldId, dObj);
			}
		} else {
			return getStaticConfigParamRow(globalParamId, dObj);
		}
		return null;
	}

	/**
	 * An existing config row for the global parameter is returned as it is, without setting
	 * displayFieldId on it. A new row is only added to dObj, and the caller must persist it.
	 */
	private Row getDynamicConfigParamRow(Long globalParamId, Long displayFieldId, DataObject dObj) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Global_Dynamic_Config_Param"));
		query.addSelectColumn(new Column("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Global_Dynamic_Config_Param", "GLOBAL_PARAM_ID"), globalParamId, 0));
		
		DataObject dataObject = persistence.get(query);
		if(dataObject.containsTable("Global_Dynamic_Config_Param")){
			return dataObject.getFirstRow("Global_Dynamic_Config_Param");
		}
		else {
			return createDynamicConfigParamRow(globalParamId, displayFieldId, dObj);
		}
	}	

	/**
	 * Keyed by apiParamInfo.getParamId() used directly as LOCAL_PARAM_ID. A new row is only added
	 * to dObj, and the caller must persist it.
	 */
	private Row getDynamicLocalConfigParamRow(ApiParamInfo apiParamInfo, Long displayFieldId, DataObject dObj) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Local_Dynamic_Config_Param"));
		query.addSelectColumn(new Column("Local_Dynamic_Config_Param", "LOCAL_PARAM_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Local_Dynamic_Config_Param", "LOCAL_PARAM_ID"), apiParamInfo.getParamId(), 0));
		
		DataObject dataObject = persistence.get(query);
		if(dataObject.containsTable("Local_Dynamic_Config_Param")){
			return dataObject.getFirstRow("Local_Dynamic_Config_Param");
		}
		else {
			return createLocalDynamicConfigParamRow(apiParamInfo.getParamId(), displayFieldId, dObj);
		}
	}	

	private Row getStaticConfigParamRow(Long globalParamId, DataObject dObj) throws DataAccessException {
		return null;
	}

}
