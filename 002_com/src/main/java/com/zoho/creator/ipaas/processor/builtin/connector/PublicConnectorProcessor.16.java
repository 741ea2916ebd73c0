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
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDocumentInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes connector metadata to the public persistence and invalidates the integration meta segment
 * after changes that readers see.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {
	
	/**
	 * Both are taken once per instance, so every write here goes to the public meta persistence
	 * and is stamped with the user current at construction.
	 */
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();

	/**
	 * Upserts the static value for one global param id.
	 */
	private void updateStaticGlobalParam(ApiParamInfo apiParamInfo) throws DataAccessException {
		
		SelectQuery query = new SelectQueryImpl(new Table("Global_Static_Param"));
		query.addSelectColumn(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Global_Static_Param", "VALUE"));
		
		Criteria cri = ZCCriteria.get(new Column("Global_Static_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0);
		query.setCriteria(cri);
		
		DataObject dObj = this.persistence.get(query);
		// The row exists only when the param is already static; then only VALUE changes.
		if(dObj.containsTable("Global_Static_Param")) {
			
			Row row = dObj.getFirstRow("Global_Static_Param");
			row.set("VALUE", apiParamInfo.getParamValue());
			dObj.updateRow(row);
		}
		else {
			
			Row row = new Row("Global_Static_Param");
			row.set("GLOBAL_PARAM_ID", apiParamInfo.getGlobalParamId());
			row.set("VALUE", apiParamInfo.getParamValue());
			dObj.addRow(row);
			
			// A global param id is kept as either static or dynamic; when it first becomes static,
			// its dynamic rows are removed. This delete runs at once, before the static row is
			// saved below.
			DeleteQuery deleteQuery = new DeleteQueryImpl("Global_Dynamic_Param");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Global_Dynamic_Param", "GLOBAL_PARAM_ID"), apiParamInfo.getGlobalParamId(), 0);
			deleteQuery.setCriteria(deleteCriteria);
			
			this.persistence.delete(deleteQuery);
		}
		
		this.persistence.update(dObj);
	}
	
	/**
	 * Keeps one auth param link per global param id: inserts it when missing, otherwise repoints
	 * the first matching row to the given auth param.
	 */
	private void addGlobalAuthParamRow(Long authParamId, Long globalParamId) throws DataAccessException {
		
		SelectQuery query = new SelectQueryImpl(new Table("Global_Dynamic_Param_Auth_Param"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Auth_Param", "AUTH_PARAM_ID"));
		
		Criteria cri = ZCCriteria.get(new Column("Global_Dynamic_Param_Auth_Param", "GLOBAL_PARAM_ID"), globalParamId, 0);
		query.setCriteria(cri);
		
		DataObject dObj = this.persistence.get(query);
		
		Row row = dObj.getRow("Global_Dynamic_Param_Auth_Param");
		
		if(row == null) {
			
			row = new Row("Global_Dynamic_Param_Auth_Param");
			row.set("AUTH_PARAM_ID", authParamId);
			row.set("GLOBAL_PARAM_ID", globalParamId);
			dObj.addRow(row);
		}
		else {
			
			row.set("AUTH_PARAM_ID", authParamId);
			dObj.updateRow(row);
		}
		
		this.persistence.update(dObj);
	}
	
	/**
	 * Keeps one API response field link per global param id: inserts when missing, otherwise
	 * repoints the first matching row's API and field.
	 */
	private void addGloablApiFieldRow(Long apiId, Long fieldId, Long globalParamId) throws DataAccessException {
		
		SelectQuery query = new SelectQueryImpl(new Table("Global_Dynamic_Param_Api_Field"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "API_ID"));
		query.addSelectColumn(new Column("Global_Dynamic_Param_Api_Field", "RESPONSE_FIELD_ID"));
		
		Criteria cri = ZCCriteria.get(new Column("Global_Dynamic_Param_Api_Field", "GLOBAL_PARAM_ID"), globalParamId, 0);
		query.setCriteria(cri);
		
		DataObject globalParamObj = this.persistence.get(query);
		Row row = globalParamObj.getRow("Global_Dynamic_Param_Api_Field");
		
		if(row == null) {
			
			row = new Row("Global_Dynamic_Param_Api_Field");
			row.set("API_ID", apiId);
			row.set("GLOBAL_PARAM_ID", globalParamId);
			row.set("RESPONSE_FIELD_ID", fieldId);
			globalParamObj.addRow(row);
		}
		else {
			
			row.set("API_ID", apiId);
			row.set("RESPONSE_FIELD_ID", fieldId);
			globalParamObj.updateRow(row);
		}
		
		this.persistence.update(globalParamObj);
	}
	
	private void updateGlobalParamValue(ApiParamInfo apiParamInfo, Long versionId) throws DataAccessException {
		
		// Dynamic params go through updateGlobalDynamicParam with the version; static ones need
		// only the param itself.
		if(apiParamInfo.getIsDynamic()) {
			updateGlobalDynamicParam(apiParamInfo, versionId);
		}
		else {
			updateStaticGlobalParam(apiParamInfo);
		}
	}
	
	/**
	 * Only stamps the modifier and the time in epoch milliseconds; no other column of the version
	 * changes.
	 */
	private void updateServiceVersion(Long versionId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), versionId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateAuthParam(Long authParamId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), authParamId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateResource(Long resourceId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateResourceField(Long fieldId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource_Field");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), fieldId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateAction(Long actionId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	private void updateApi(Long apiId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api");
		updateQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiId, 0));
		updateQuery.setUpdateColumn("MODIFIED_BY", this.clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		this.persistence.update(updateQuery);
	}
	
	@Override
	public void updateConnectorDeprecation(ConnectorInfo connectorInfo) throws Exception{
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Deprecation"));
		query.addSelectColumn(new Column("Service_Version_Deprecation", "VERSION_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Deprecation", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		query.setCriteria(criteria);
		
		DataObject dObj = persistence.get(query);
		
		Row row = dObj.getRow("Service_Version_Deprecation");
		if(row == null) {
			
			row = new Row("Service_Version_Deprecation");
			row.set("VERSION_ID", connectorInfo.getVersionId());
		}
		
		row.set("TYPE", connectorInfo.getDeprecationType().getValue());
		row.set("REPLACEMENT_VERSION_ID", connectorInfo.getReplacementVersionId());
		row.set("DEPRECATION_TIME", connectorInfo.getDeprecationTime());
		
		// This checks the DataObject rather than the local row, because the row was already
		// replaced by a new one when none was found; the new row is still not in dObj here, so it
		// is added, not updated.
		if(dObj.getRow("Service_Version_Deprecation") == null) {
			dObj.addRow(row);
		}
		else {
			dObj.updateRow(row);
		}
		
		persistence.update(dObj);
		
		UpdateQuery versionQuery = new UpdateQueryImpl("Service_Version");
		// A deprecation TYPE of 1 marks the version hard deprecated; any other value marks it soft
		// deprecated.
		versionQuery.setUpdateColumn("STATUS", connectorInfo.getDeprecationType().getValue() == 1 ? ZCConnector.Status.HARD_DEPRECATION.getValue() : ZCConnector.Status.SOFT_DEPRECATION.getValue());
		versionQuery.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorInfo.getVersionId(), 0));
		persistence.update(versionQuery);
		
		// Invalidation runs after both the deprecation row and the version status are written, so
		// readers reload both together.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void deleteConnectorDeprecation(Long versionId) throws Exception{
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Deprecation"));
		query.addSelectColumn(new Column("Service_Version_Deprecation", "VERSION_ID"));
		
		Criteria queryCriteria = ZCCriteria.get(Column.getColumn("Service_Version_Deprecation", "VERSION_ID"), versionId, 0);
		query.setCriteria(queryCriteria);
		
		DataObject dObj = persistence.get(query);
		Row row = dObj.getRow("Service_Version_Deprecation");
		
		if(row == null) {
			return;
		}
		
		Criteria deleteCriteria = ZCCriteria.get(Column.getColumn("Service_Version_Deprecation", "VERSION_ID"), versionId, 0);
		
		DeleteQuery delQuery = new DeleteQueryImpl("Service_Version_Deprecation");
		delQuery.setCriteria(deleteCriteria);
		persistence.delete(delQuery);
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version", "VERSION_ID"), versionId, 0);
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		updateQuery.setCriteria(criteria);
		updateQuery.setUpdateColumn("STATUS", ZCConnector.Status.NOT_YET_APPROVED.getValue());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateConnectorProxyMapping(ConnectorInfo connectorInfo) throws Exception {
		
		// Resolves the proxy's link name to a version id; this is null when no Service_Version row
		// has that link name.
		Long proxyConnectorId = getVersionId(connectorInfo.getProxyConnectorLinkName());
		Long proxiedConnectorId = connectorInfo.getVersionId();
		DataObject proxyMappingDObj = getConnectorProxyMapping(proxiedConnectorId);
		
		// Turning proxying off removes every mapping where this connector is the proxied side,
		// whatever proxy it pointed to.
		if(connectorInfo.isProxied() == false && proxyMappingDObj.containsTable("Service_Proxy_Mapping")) {
			
			DeleteQuery delQuery = new DeleteQueryImpl("Service_Proxy_Mapping");
			Criteria deleteCriteria = ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), proxiedConnectorId, 0);
			delQuery.setCriteria(deleteCriteria);
			persistence.delete(delQuery);
		}
		
		if(connectorInfo.isProxied() == true) {
			
			Criteria proxyConnectorCriteria = ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"), proxyConnectorId, 0);
			// The snapshot holds only this connector's mappings from before any write here, so
			// this checks whether the target proxy is already mapped.
			boolean hasProxyMapping = proxyMappingDObj.getRow("Service_Proxy_Mapping", proxyConnectorCriteria) != null;
			if(hasProxyMapping == false) {
				
				DataObject dObj = DataAccess.constructDataObject();
				
				Row proxyMappingRow = new Row("Service_Proxy_Mapping");
				proxyMappingRow.set("PROXY_SERVICE_VERSION_ID", proxyConnectorId);
				proxyMappingRow.set("PROXIED_SERVICE_VERSION_ID", proxiedConnectorId);
				
				dObj.addRow(proxyMappingRow);
				
				// The new mapping is inserted before the cleanup below; the cleanup excludes this
				// proxy id, so the row just added survives.
				persistence.add(dObj);
				
				// Drop mappings of this connector to any other proxy connector
				if(proxyMappingDObj.containsTable("Service_Proxy_Mapping")) {
					DeleteQuery delQuery = new DeleteQueryImpl("Service_Proxy_Mapping");
					Criteria deleteCriteria = ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), proxiedConnectorId, 0);
					deleteCriteria = deleteCriteria.and(ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"), proxyConnectorId, 1));
					delQuery.setCriteria(deleteCriteria);
					persistence.delete(delQuery);
				}
			}
		}
		
		// This runs on every call, so IS_PROXIED, the modifier stamp and the cache refresh happen
		// even when no mapping row changed.
		updateConnectorProxiedStatus(connectorInfo.getVersionId(), connectorInfo.isProxied());
	}
	
	/**
	 * Returns every mapping where the given version is the proxied side; it may be empty, and may
	 * hold more than one row.
	 */
	private DataObject getConnectorProxyMapping(Long proxiedConnectorId) throws Exception {
		
		SelectQuery query = new SelectQueryImpl(Table.getTable("Service_Proxy_Mapping"));
		query.addSelectColumn(Column.getColumn("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"));
		query.addSelectColumn(Column.getColumn("Service_Proxy_Mapping", "PROXY_SERVICE_VERSION_ID"));
		
		Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), proxiedConnectorId, 0);
		query.setCriteria(criteria);
		
		return persistence.get(query);
	}
	
	/**
	 * Link names are looked up by exact match; the first matching row wins, and null is returned
	 * when none match.
	 */
	private Long getVersionId(String versionLinkName) throws DataAccessException {
		
		SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
		serviceVersionQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
		Criteria serviceVersionCri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), versionLinkName, 0);
		serviceVersionQry.setCriteria(serviceVersionCri);
				
		DataObject serviceVersionDObj = persistence.get(serviceVersionQry);
		Row serviceVersionRow = serviceVersionDObj.getRow("Service_Version");
		
		return serviceVersionRow != null ? (Long)serviceVersionRow.get("VERSION_ID") : null;
	}
	
	private void updateConnectorProxiedStatus(Long versionId, boolean proxyStatus) throws Exception {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		updateQuery.setUpdateColumn("IS_PROXIED", proxyStatus);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Service_Version", "VERSION_ID"), versionId, 0));
		
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Replaces the whole document set: all rows for the version are deleted first, so an empty
	 * array leaves the version with no documents. Each element must be a JSONObject with type,
	 * display_name and url, or the cast or get throws after the delete has already run.
	 */
	@Override
	public void upsertConnectorDocuments(Long versionId, JSONArray documents) throws Exception {
		
		persistence.delete(ZCCriteria.get(new Column("Service_Version_Documents", "VERSION_ID"), versionId, 0));
		
		DataObject dObj = DataAccess.constructDataObject();
		for(Object docObj : documents) {
			JSONObject document = (JSONObject)docObj;
			
			Row row = new Row("Service_Version_Documents");
			row.set("VERSION_ID", versionId);
			row.set("DOCUMENT_TYPE", document.get("type"));
			row.set("DISPLAY_NAME", document.get("display_name"));
			row.set("URL", document.get("url"));
			dObj.addRow(row);
		}
		
		persistence.update(dObj);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void deleteConnectorDocument(Long versionId, JSONObject document) throws Exception {
		
		Criteria crit = ZCCriteria.get(new Column("Service_Version_Documents", "VERSION_ID"), versionId, 0);
		crit = crit.and(ZCCriteria.get(new Column("Service_Version_Documents", "DISPLAY_NAME"), document.getString("display_name"), 0));
		
		persistence.delete(crit);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * A null or empty list leaves the stored documents untouched, unlike upsertConnectorDocuments
	 * with an empty array; the cache is invalidated either way.
	 */
	@Override
	public void populateConnectorDocuments(ConnectorInfo connectorInfo) throws Exception{
		
		List<ConnectorDocumentInfo> docList = connectorInfo.getConnectorDocumentInfoList();
		if(docList != null && docList.size() > 0) {
			
			// Existing documents are cleared first, so the list becomes the full document set for
			// the version.
			persistence.delete(ZCCriteria.get(new Column("Service_Version_Documents", "VERSION_ID"), connectorInfo.getVersionId(), 0));
			
			Long versionId = connectorInfo.getVersionId();
			DataObject dObj = DataAccess.constructDataObject();
			for(ConnectorDocumentInfo doc : docList) {
				
				Row row = new Row("Service_Version_Documents");
				row.set("VERSION_ID", versionId);
				row.set("DISPLAY_NAME", doc.getDocumentDisplayName());
				row.set("DOCUMENT_TYPE", doc.getDocumentType());
				row.set("URL", doc.getDocumentUrl());
				dObj.addRow(row);
			}
			
			persistence.add(dObj);
		}
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void createConnector(ConnectorInfo connectorInfo) throws Exception {
	}
	
	@Override
	public void updateConnector(ConnectorInfo connectorInfo, String connectorLinkName, Long connectorId) throws Exception {
	}
	
	@Override
	public void updateCompleteConnector(ConnectorInfo connectorInfo, String connectorLinkName, Long connectorId) throws Exception {
	}
	
	@Override
	public Long addAuthParam(ServiceAuthParam authParam, Long versionId) throws Exception {
		return null;
	}
	
	@Override
	public boolean updateConnectorStatus(String connectorLinkName, ZCUserConnector.ConnectorStatus status) throws Exception {
		return false;
	}
	
	@Override
	public boolean markConnectorForApproval(String connectorLinkName) throws DataAccessException {
		return false;
	}
	
	@Override
	public void deleteScope(Long connectorId, String scopeId) throws DataAccessException {
	}

	@Override
	public void deleteScopes(Long connectorId, String[] scopeIds) throws DataAccessException {
	}
}
