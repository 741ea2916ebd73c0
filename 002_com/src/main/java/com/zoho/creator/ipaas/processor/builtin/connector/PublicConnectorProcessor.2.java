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
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes connector metadata for public provisioning through the public persistence instance, and
 * invalidates the integration meta segment after each completed write.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {

	private Persistence        persistence             = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo   clientUserInfo          = IEClientFactory.getInstance().getClientUserInfo();

	
	
	@Override
	public void addConnector(ConnectorInfo connectorInfo) throws Exception {
		DataObject connectorDObj = DataAccess.constructDataObject();

		//Service Addition
		Row connectorRow         = new Row("Integration_Service");
		// A given service link name is used as is. Otherwise a unique one is derived from the link
		// name or the display name.
		connectorRow.set("LINK_NAME",             connectorInfo.getServiceLinkName()==null?getConnectorLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()):connectorInfo.getServiceLinkName());
		connectorRow.set("SERVICE_NAME",          connectorInfo.getDisplayName());
		connectorRow.set("DELUGE_NAME",           connectorInfo.getServiceDelugeName());
		connectorRow.set("LOGO",                  connectorInfo.getLogo());
        connectorRow.set("DESCRIPTION",           connectorInfo.getDescription());
        
        connectorRow.set("ZC_ACCOUNT_ID",         ConnectorUtil.getPublicMetaInstance().getZCAccountID());
        connectorRow.set("CREATED_BY",            clientUserInfo.getCurrentUserZUID());
        connectorRow.set("MODIFIED_BY",           clientUserInfo.getCurrentUserZUID());
        connectorRow.set("CREATED_DATETIME",      System.currentTimeMillis());
        connectorRow.set("MODIFIED_DATETIME",     System.currentTimeMillis());
		connectorDObj.addRow(connectorRow);
		
        // These must follow the service row, because both read its SERVICE_ID. All rows are stored
        // together by the single update below.
        addConnectorCategory(connectorInfo, connectorDObj, connectorRow);
        addConnectorVersion(connectorInfo, connectorDObj, connectorRow);

		persistence.update(connectorDObj);
		
		// Runs only after the update succeeds. If the update throws, no invalidation happens.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		
		// VERSION_ID is read only after the update, since the version row was added without it.
		// The connector id and the version id are both set to this value.
		Long connectorId = connectorDObj.getRow("Service_Version").getLong("VERSION_ID");
		connectorInfo.setConnectorId(connectorId);
		connectorInfo.setVersionId(connectorId);
	}
	

	/**
	 * Only adds the mapping row to the given DataObject. The caller must persist it, and
	 * connectorRow must already carry VERSION_ID and SERVICE_ID.
	 */
	@Override
	public void markConnectorVersionAsDefault(DataObject connectorDObj ,Row connectorRow) throws DataAccessException {
		
        //Service Default Mapping ADD
		Row row = new Row("Default_Service_Version");
        row.set("VERSION_ID", connectorRow.get("VERSION_ID"));
        row.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
        connectorDObj.addRow(row);
	}

	
	/**
	 * A null category list adds no mapping rows.
	 */
	private void addConnectorCategory(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws DataAccessException {
		
        //Service Category ADD
        List<ZCIntegService.ServiceCategory> categories = connectorInfo.getCategory();
        if(categories != null) {
	        for(ZCIntegService.ServiceCategory category : connectorInfo.getCategory()) {
	            Row categoryRow = new Row("Integration_Service_Category_Mapping");
	            categoryRow.set("CATEGORY_ID", category.getCategoryId());
	            categoryRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
	        	connectorDObj.addRow(categoryRow);
	        }
        }
	}

	
	/**
	 * Inserts only the requested categories that have no mapping for this service, with one lookup
	 * and at most one write per category. Unlike the row-building overload, this one does not
	 * check for a null category list.
	 */
	private void addConnectorCategory(ConnectorInfo connectorInfo) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Category_Mapping"));
        query.addSelectColumn(new Column("Integration_Service_Category_Mapping", "MAPPING_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
        for(ZCIntegService.ServiceCategory category : connectorInfo.getCategory()) {
        	// The query criteria are replaced on each pass, so each lookup matches one SERVICE_ID
        	// and CATEGORY_ID pair.
        	query.setCriteria(criteria.and(ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "CATEGORY_ID"), Integer.valueOf(category.getCategoryId()), 0)));
        	DataObject dobj = persistence.get(query);
            Row row =  dobj.getRow("Integration_Service_Category_Mapping");
            if(row == null) {
            	DataObject connectorDObj = DataAccess.constructDataObject();
                Row categoryRow = new Row("Integration_Service_Category_Mapping");
                categoryRow.set("CATEGORY_ID", category.getCategoryId());
                categoryRow.set("SERVICE_ID", connectorInfo.getServiceId());
            	connectorDObj.addRow(categoryRow);
            	persistence.update(connectorDObj);
            }
        }
	}

	/**
	 * Builds the version row into connectorDObj without persisting it. The link name is used as
	 * given, with no uniqueness lookup.
	 */
	private void addConnectorVersion(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws Exception {
		
		//Service Version ADD
        Row versionRow = new Row("Service_Version");
        versionRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
        versionRow.set("VERSION_NAME", connectorInfo.getVersionName());
        String linkName = connectorInfo.getLinkName();
        // API_LINK_NAME falls back to the link name when none is given.
        versionRow.set("API_LINK_NAME", connectorInfo.getApiLinkName()!=null?connectorInfo.getApiLinkName():linkName);
        versionRow.set("LINK_NAME", linkName);
        versionRow.set("DELUGE_NAME", connectorInfo.getDelugeName());
        versionRow.set("IS_HIDDEN", connectorInfo.isHidden());
        versionRow.set("HAS_ACTIONS", connectorInfo.isHasActions());
		versionRow.set("IS_SCOPED", connectorInfo.isScoped());
		versionRow.set("IS_INTERNAL", connectorInfo.isInternal());
        // IS_DEFAULT is stored as 1 or 0, while the other flags are stored as booleans.
        versionRow.set("IS_DEFAULT", connectorInfo.getIsDefault()?1:0);
        versionRow.set("IS_PROXIED", connectorInfo.isProxied());
        // True only for the APPSERVICE execution mode.
        versionRow.set("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCConnector.ExecutionMode.APPSERVICE.getValue());
        versionRow.set("TYPE", connectorInfo.getType().getValue());
        versionRow.set("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
		versionRow.set("STATUS", connectorInfo.getStatus().getValue());
        
        versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
        versionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
        versionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
        versionRow.set("CREATED_DATETIME", System.currentTimeMillis());
        versionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        
        connectorDObj.addRow(versionRow);
	}

	/**
	 * Always generates the link name.
	 */
	private Long addConnectorVersion(ConnectorInfo connectorInfo) throws Exception {
		return addConnectorVersion(connectorInfo, false);
	}
	
	private Long addConnectorVersion(ConnectorInfo connectorInfo, boolean skipLinkNameGeneration) throws Exception {
		
		DataObject connectorDObj = DataAccess.constructDataObject();
		//Service Version ADD
        Row versionRow = new Row("Service_Version");
        versionRow.set("SERVICE_ID", connectorInfo.getServiceId());
        versionRow.set("VERSION_NAME", connectorInfo.getVersionName());
        // The chosen link name is written back to connectorInfo, so the caller sees the stored
        // value.
        String linkName = skipLinkNameGeneration ? connectorInfo.getLinkName() : getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName());
        connectorInfo.setLinkName(linkName);
        versionRow.set("API_LINK_NAME", connectorInfo.getApiLinkName()!=null?connectorInfo.getApiLinkName():linkName);
        versionRow.set("LINK_NAME", linkName);
        versionRow.set("DELUGE_NAME",  connectorInfo.getDelugeName());
        versionRow.set("IS_HIDDEN", connectorInfo.isHidden());
        versionRow.set("HAS_ACTIONS", connectorInfo.isHasActions());
		versionRow.set("IS_SCOPED", connectorInfo.isScoped());
		versionRow.set("IS_INTERNAL", connectorInfo.isInternal());
        versionRow.set("IS_DEFAULT", connectorInfo.getIsDefault()?1:0);
        versionRow.set("IS_PROXIED", connectorInfo.isProxied());
        versionRow.set("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCConnector.ExecutionMode.APPSERVICE.getValue());
        versionRow.set("TYPE", connectorInfo.getType().getValue());
        versionRow.set("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
        versionRow.set("STATUS", connectorInfo.getStatus().getValue());
        
        versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
        versionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
        versionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
        versionRow.set("CREATED_DATETIME", System.currentTimeMillis());
        versionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        
        connectorDObj.addRow(versionRow);
        persistence.update(connectorDObj);
		// Read after the update, because the row was added without VERSION_ID.
		Long versionId = connectorDObj.getRow("Service_Version").getLong("VERSION_ID"); 
		connectorInfo.setVersionId(versionId);
		return versionId;
	}

	@Override
	public void updateConnector(ConnectorInfo connectorInfo, boolean updateLinkName, boolean updateAllowed) throws Exception {
		// The flag stays on this instance and also governs later calls to the two-argument
		// overload.
		this.updateAllowed = updateAllowed;
		updateConnector(connectorInfo, updateLinkName);
	}
	
	@Override
	public void updateConnector(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
		// When updating is not allowed, the call returns without writing anything.
		if(updateAllowed)
		{
		// Order: service, categories, version, then contexts. The context step reads stored
		// contexts by getVersionId.
		updateServiceEntry(connectorInfo);
		updateConnectorCategory(connectorInfo);
		updateConnectorVersion(connectorInfo, updateLinkName);
		updateConnectorContext(connectorInfo);
		}
	}
	
	@Override
	public void updateServiceMapping(Long serviceId, Long versionId) throws Exception {
		// Moves the version to another service and clears IS_DEFAULT, so the moved version is not
		// a default there until it is marked again.
		UpdateQuery query = new UpdateQueryImpl("Service_Version");
		query.setUpdateColumn("SERVICE_ID", serviceId);
		query.setUpdateColumn("IS_DEFAULT", 0);
		query.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		query.setCriteria(ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), versionId, 0));
		persistence.update(query);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private void updateServiceEntry(ConnectorInfo connectorInfo) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service");
		Criteria serviceIdCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
		updateQuery.setCriteria(serviceIdCri);
        updateQuery.setUpdateColumn("LOGO", connectorInfo.getLogo());
		updateQuery.setUpdateColumn("SERVICE_NAME", connectorInfo.getDisplayName());
		updateQuery.setUpdateColumn("DELUGE_NAME", connectorInfo.getServiceDelugeName());
		updateQuery.setUpdateColumn("DESCRIPTION", connectorInfo.getDescription());
		
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	private void updateConnectorCategory(ConnectorInfo connectorInfo) throws Exception {
		// All category mappings for the service are removed first. As a result, the per-category
		// existence check in addConnectorCategory finds nothing and re-inserts every requested
		// category. The two steps are separate writes.
		DeleteQuery query = new DeleteQueryImpl("Integration_Service_Category_Mapping");
		Criteria serviceIdCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
		query.setCriteria(serviceIdCri);
		persistence.delete(query);
        addConnectorCategory(connectorInfo);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	private void updateConnectorVersion(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		updateQuery.setCriteria(versionIdCri);
        updateQuery.setUpdateColumn("VERSION_NAME", connectorInfo.getVersionName());
        updateQuery.setUpdateColumn("API_LINK_NAME", connectorInfo.getApiLinkName());
		updateQuery.setUpdateColumn("DELUGE_NAME", connectorInfo.getDelugeName());
		updateQuery.setUpdateColumn("IS_SCOPED", connectorInfo.isScoped());
		updateQuery.setUpdateColumn("HAS_ACTIONS", connectorInfo.isHasActions());
		updateQuery.setUpdateColumn("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
		updateQuery.setUpdateColumn("TYPE", connectorInfo.getType().getValue());
		updateQuery.setUpdateColumn("STATUS", connectorInfo.getStatus().getValue());
		updateQuery.setUpdateColumn("IS_HIDDEN", connectorInfo.isHidden());
		updateQuery.setUpdateColumn("IS_INTERNAL", connectorInfo.isInternal());
		updateQuery.setUpdateColumn("IS_PROXIED", connectorInfo.isProxied());
		// updateIsDefault must run before this update executes. It first clears the service's
		// current default, so this version ends up as the only one with IS_DEFAULT 1. When
		// isDefault is false, this version gets 0 and other versions keep their flags.
		updateQuery.setUpdateColumn("IS_DEFAULT", updateIsDefault(connectorInfo.getServiceId(), connectorInfo.getIsDefault())?1:0);
	    updateQuery.setUpdateColumn("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCConnector.ExecutionMode.APPSERVICE.getValue());
	    
	    // The link name is rebuilt from the link name and the version name only on request.
	    // Otherwise the stored LINK_NAME is kept.
	    if (updateLinkName) updateQuery.setUpdateColumn("LINK_NAME", getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getVersionName()));
	    
	    updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
	    updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
	    persistence.update(updateQuery);
	    ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * When isDefault is set, clears IS_DEFAULT on the service's current default version.
	 * @return the given isDefault value
	 * @throws Exception 
	 */
	public boolean updateIsDefault(Long serviceId, boolean isDefault) throws Exception {
		// With isDefault false, no query runs.
		if(isDefault) {
	        UpdateQuery query = new UpdateQueryImpl("Service_Version");
	        query.setUpdateColumn("IS_DEFAULT", 0);
	        query.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
	        query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
	        Criteria  versionCriteria = ZCCriteria.get(new Column("Service_Version", "SERVICE_ID"), serviceId, 0);
	        versionCriteria = versionCriteria.and(ZCCriteria.get(new Column("Service_Version", "IS_DEFAULT"), Integer.valueOf(1), 0));
	        query.setCriteria(versionCriteria);
	        persistence.update(query);
		}
		return isDefault;
	}

	private void updateConnectorContext(ConnectorInfo connectorInfo) throws Exception {
		List<Integer> reqContext = new ArrayList<>();
		List<Integer> existingContext = new ArrayList<>();
		// Sync by difference: ids only in the request are added, ids only in storage are deleted,
		// and shared ids are left alone. For example, request {1,2} against existing {2,3} adds 1
		// and deletes 3. A request id repeated while missing from storage is added once per
		// occurrence.
		for (IntegrationContext.ContextVariant context : connectorInfo.getContexts()) {
			reqContext.add(context.getContextId());
		}
		// Current contexts are read for this version under PUBLIC provisioning, so getVersionId
		// must already be set.
		for(IntegrationContext.ContextVariant context : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorInfo.getVersionId()).getContexts()) {
			existingContext.add(context.getContextId());
		}
		List<Integer> addContextIdList = new ArrayList<>();
        for (Integer requestContextId : reqContext) {
			if (!existingContext.contains(requestContextId)) {
				addContextIdList.add(requestContextId);
			}
		}
		List<Integer> deleteContextIdList = new ArrayList<>();
        for (Integer serviceContext : existingContext) {
			if (!reqContext.contains(serviceContext)) {
				deleteContextIdList.add(serviceContext);
			}
		}
        // Empty lists are skipped, so no write or delete is issued when nothing changed.
        if (addContextIdList.size() > 0) {
			addConnectorContexts(addContextIdList, connectorInfo.getVersionId());
		}
		if (deleteContextIdList.size() > 0) {
			deleteConnectorContexts(deleteContextIdList, connectorInfo.getVersionId());
		}
	}

	
    private void addConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
        //Integration_Service_Context rows add
		DataObject dObj = DataAccess.constructDataObject();
        for (int contextId : contextIds) {
            Row contextRow = new Row("Integration_Service_Context");
    		contextRow.set("CONTEXT_ID", contextId);
    		contextRow.set("VERSION_ID", versionId);
    		dObj.addRow(contextRow);
        }
        persistence.update(dObj);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

	
	private void deleteConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
		//Integration_Service_Context rows delete
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Context");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionId, 0);
		// The delete is limited to this version's context rows.
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"), contextIds.toArray(new Integer[contextIds.size()]), 8));
		deleteQuery.setCriteria(deleteCriteria); 
    	persistence.delete(deleteQuery);
    	ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Deletes only the Integration_Service row for this id. It returns true even when no row
	 * matched.
	 */
	@Override
	public boolean deleteConnector(Long serviceId) throws Exception {
		//Service ID based delete
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), serviceId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return true;
	}
	
	private String getValidLinkName(String linkName, String displayName) {
		String connectorLinkName = Util.getValidLinkName(linkName != null ? linkName : displayName);
		// Blank names and the reserved name "connector" become "zc_connector". Longer names are
		// lowercased and cut to 44 characters, so a 50-character name keeps 44, while a name of
		// exactly 45 is kept whole.
		connectorLinkName = (connectorLinkName.isEmpty() || connectorLinkName.equalsIgnoreCase("connector")) ? "zc_connector" : (connectorLinkName.length() > 45 ? connectorLinkName.toLowerCase().substring(0, 44) : connectorLinkName.toLowerCase());
		return connectorLinkName;
	}
	
	
    private String getConnectorLinkName(String linkName, String displayName) throws DataAccessException {
		return getConnectorLinkName(getValidLinkName (linkName, displayName), 0);
	}

	
private String getConnectorLinkName(String linkName, int count) throws DataAccessException {
    // Count 0 tries the base name, and later attempts append the count: "crm", then "crm1",
    // "crm2", until no service row has that link name. Each attempt runs one query and adds one
    // recursion level.
    String tempLinkName = count > 0 ? linkName + count : linkName;
    Row connectorRow = getServiceRow(tempLinkName);
    if (connectorRow == null) {
    	return tempLinkName;
    }
    else {
    	++count;
    	return getConnectorLinkName(linkName, count);
    }
}
	

	/**
	 * Returns null when no service uses this link name.
	 */
	private Row getServiceRow(String serviceLinkName) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service"));
	    connectorQry.addSelectColumn(new Column("Integration_Service", "SERVICE_ID"));
	    Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service", "LINK_NAME"), serviceLinkName, 0);
	    connectorQry.setCriteria(connectorCri);
	    DataObject connectorDObj = persistence.get(connectorQry);
	    return connectorDObj.getRow("Integration_Service");
	}
	

    private String getResourceFieldLinkName(String linkName, String displayName, Long resourceId, Long fieldId) throws DataAccessException {
    	return getResourceFieldLinkName(getValidLinkName(linkName, displayName), 0, resourceId, fieldId);
	}

}
