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
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class PublicConnectorProcessor extends ConnectorProcessor 
{
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
	
	private void addGlobalActionConfig(Long actionId, int sequenceNumber, DataObject dObj, Long globalParamId) throws DataAccessException
    {
        Row actionConfigRow = new Row("Action_Config_Param");
        actionConfigRow.set("ACTION_ID", actionId);
        actionConfigRow.set("IS_GLOBAL_PARAM", true);
        actionConfigRow.set("SEQUENCE_NUMBER", sequenceNumber);
        dObj.addRow(actionConfigRow);
        
        Row globalActionConfigRow = new Row("Action_Config_Global_Param");
        // The child row copies the key from a parent row that has not been stored yet, so both
        // rows must stay in the same DataObject and be written by one update.
        globalActionConfigRow.set("ACTION_CONFIG_ID", actionConfigRow.get("ACTION_CONFIG_ID"));
        globalActionConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
        dObj.addRow(globalActionConfigRow);
    }
	
	private void updateGlobalActionConfig(Long actionConfigId, Long globalParamId) throws DataAccessException
	{
		// A config id holds either a local or a global child row. The local one is removed first,
		// so switching a param from local to global leaves only the global row.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Action_Config_Local_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Action_Config_Local_Param", "ACTION_CONFIG_ID"), actionConfigId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		
		SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Action_Config_Global_Param"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Action_Config_Global_Param", "ACTION_CONFIG_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Action_Config_Global_Param", "ACTION_CONFIG_ID"), actionConfigId, 0));
        DataObject dataObject = persistence.get(query);
        
        // An empty result has no table. The row is then inserted instead of updated.
        if(dataObject.containsTable("Action_Config_Global_Param"))
        {
        	Row globalActionConfigRow = dataObject.getFirstRow("Action_Config_Global_Param");
        	globalActionConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
        	dataObject.updateRow(globalActionConfigRow);
        }
        else
        {
        	Row globalActionConfigRow = new Row("Action_Config_Global_Param");
            globalActionConfigRow.set("ACTION_CONFIG_ID", actionConfigId);
            globalActionConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
            dataObject.addRow(globalActionConfigRow);
        }
        persistence.update(dataObject);
	}
	
	private void addLocalActionConfigParam(ApiParamInfo apiParamInfo, Long actionId, Long apiId,int sequenceNumber, Long displayFieldId, DataObject dObj) throws DataAccessException 
    {
        Row actionConfigRow = new Row("Action_Config_Param");
        actionConfigRow.set("ACTION_ID", actionId);
        actionConfigRow.set("IS_GLOBAL_PARAM", false);
        actionConfigRow.set("SEQUENCE_NUMBER", sequenceNumber);
        dObj.addRow(actionConfigRow);
        
        Row localActionConfigRow = new Row("Action_Config_Local_Param");
        // As with the global row, this key comes from an unsaved parent row, so the parent and
        // child rows must be persisted together.
        localActionConfigRow.set("ACTION_CONFIG_ID", actionConfigRow.get("ACTION_CONFIG_ID"));
        localActionConfigRow.set("API_ID", apiId);
        localActionConfigRow.set("LOCAL_PARAM_ID", apiParamInfo.getParamId());
        dObj.addRow(localActionConfigRow);
        // A dynamic param gets its extra row only when a display field id is given. Without one,
        // only the config rows are written.
        if(apiParamInfo.getIsDynamic())
        {
            if(displayFieldId != null)
            {
                getDynamicLocalConfigParamRow(apiParamInfo,displayFieldId,dObj);
            }
        }
        else
        {
            getStaticActionConfigParamRow();
        }
    }
	
	private void updateLocalActionConfigParam(Long actionConfigId, ApiParamInfo apiParamInfo, Long apiId, Long displayFieldId) throws DataAccessException
	{
		// The global child row is removed first, so switching a param from global to local leaves
		// only the local row.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Action_Config_Global_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Action_Config_Global_Param", "ACTION_CONFIG_ID"), actionConfigId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
		
        SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Action_Config_Local_Param"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Action_Config_Local_Param", "ACTION_CONFIG_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Action_Config_Local_Param", "ACTION_CONFIG_ID"), actionConfigId, 0));
        DataObject dataObject = persistence.get(query);
        
        if(dataObject.containsTable("Action_Config_Local_Param"))
        {
        	Row localActionConfigRow = dataObject.getFirstRow("Action_Config_Local_Param");
        	localActionConfigRow.set("API_ID", apiId);
        	localActionConfigRow.set("LOCAL_PARAM_ID", apiParamInfo.getParamId());
        	dataObject.updateRow(localActionConfigRow);
        }
        else
        {
        	Row localActionConfigRow = new Row("Action_Config_Local_Param");
        	localActionConfigRow.set("ACTION_CONFIG_ID", actionConfigId);
        	localActionConfigRow.set("API_ID", apiId);
        	localActionConfigRow.set("LOCAL_PARAM_ID", apiParamInfo.getParamId());
            dataObject.addRow(localActionConfigRow);
        }
        if(apiParamInfo.getIsDynamic())
        {
            if(displayFieldId != null)
            {
            	getDynamicLocalConfigParamRow(apiParamInfo,displayFieldId,dataObject);
            }
        }
        else
        {
            getStaticActionConfigParamRow();
        }
        persistence.update(dataObject);
	}
	
	private Row getStaticActionConfigParamRow()
	{
		return null;
	}
	
	/**
	 * A resource config slot is identified by resource id plus sequence number. An existing slot
	 * is updated in place; otherwise a new one is added.
	 */
	@Override
	public void upsertResourceConfigParams(Long actionId, Long resourceId, JSONObject actionConfigJson, int sequenceNumber) throws Exception 
    {
        DataObject dObj = DataAccess.constructDataObject();
        // getInt throws when "type" is absent. Any value other than the GLOBAL one is handled as
        // local.
        boolean isGlobal = actionConfigJson.getInt("type") == ZCConnector.ParamType.GLOBAL.getValue();
        Row resourceConfigRow = getResourceConfigRow(sequenceNumber, resourceId);
        if(resourceConfigRow != null)
        {
            Long resourceConfigId = resourceConfigRow.getLong("RESOURCE_CONFIG_ID");
            updateResourceConfig(resourceConfigId, actionId, isGlobal, actionConfigJson, sequenceNumber, dObj);
            
        }
        else
        {
            addResourceConfig(resourceId, actionId, isGlobal, actionConfigJson, sequenceNumber, dObj);
        }
        // On the update path, dObj holds nothing, because the update methods persist their own
        // DataObjects.
        persistence.update(dObj);
        updateResource(resourceId);
        // The meta segment is invalidated only after every write above, so a reload reads the new
        // rows.
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }
	
	private void updateResourceConfig(Long resourceConfigId, Long actionId, boolean isGlobal, JSONObject actionConfigJson, int sequenceNumber, DataObject dObj) throws DataAccessException
	{
		// This update runs at once, outside dObj. When this path is taken, the child rows are also
		// written here, so dObj stays empty and the caller's update of it has nothing to add.
		UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Config_Param");
        Criteria connectorIdCri = ZCCriteria.get(new Column("Resource_Config_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0);
        updateQuery.setCriteria(connectorIdCri);
        updateQuery.setUpdateColumn("IS_GLOBAL", isGlobal);
        persistence.update(updateQuery);
        
        if(isGlobal)
        {
        	// optLong gives 0 when "global_param_id" is absent, so 0 is stored in that case.
        	updateGlobalResourceConfig(resourceConfigId, actionConfigJson.optLong("global_param_id"));
        }
        else
        {
        	// optLong gives 0 when "action_config_id" is absent, so 0 is stored in that case.
        	updateLocalResourceConfig(resourceConfigId, actionId, actionConfigJson.optLong("action_config_id"));
        }
	}
	
	private void updateGlobalResourceConfig(Long resourceConfigId, Long globalParamId) throws DataAccessException
	{
		// The local child row for this resource config is removed before the global row is
		// written, so only one kind is ever stored.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Config_Local_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
        
        SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Resource_Config_Global_Param"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Global_Param", "GLOBAL_PARAM_ID"));
        query .setCriteria(ZCCriteria.get(new Column("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0));
        DataObject dataObject = persistence.get(query);
        
        if(dataObject.containsTable("Resource_Config_Global_Param"))
        {
            Row globalResourceConfigRow = dataObject.getFirstRow("Resource_Config_Global_Param");
            globalResourceConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
            dataObject.updateRow(globalResourceConfigRow);
        }
        else
        {
            Row globalResourceConfigRow = new Row("Resource_Config_Global_Param");
            globalResourceConfigRow.set("GLOBAL_PARAM_ID", globalParamId);
            globalResourceConfigRow.set("RESOURCE_CONFIG_ID", resourceConfigId);
            dataObject.addRow(globalResourceConfigRow);
        }
        persistence.update(dataObject);
	}
	
	private void updateLocalResourceConfig(Long resourceConfigId, Long actionId, Long actionConfigId) throws DataAccessException
	{
		// The global child row for this resource config is removed before the local row is
		// written, so only one kind is ever stored.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Config_Global_Param");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
        
        SelectQuery query = new SelectQueryImpl(new com.adventnet.ds.query.Table("Resource_Config_Local_Param"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Local_Param", "ACTION_CONFIG_ID"));
        query.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Local_Param", "ACTION_ID"));
        query.setCriteria(ZCCriteria.get(new Column("Resource_Config_Local_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0));
        DataObject dataObject = persistence.get(query);
        
        if(dataObject.containsTable("Resource_Config_Local_Param"))
        {
            Row globalResourceConfigRow = dataObject.getFirstRow("Resource_Config_Local_Param");
            globalResourceConfigRow.set("ACTION_CONFIG_ID", actionConfigId);
            globalResourceConfigRow.set("ACTION_ID", actionId);
            dataObject.updateRow(globalResourceConfigRow);
        }
        else
        {
            Row globalResourceConfigRow = new Row("Resource_Config_Local_Param");
            globalResourceConfigRow.set("ACTION_CONFIG_ID", actionConfigId);
            globalResourceConfigRow.set("RESOURCE_CONFIG_ID", resourceConfigId);
            globalResourceConfigRow.set("ACTION_ID", actionId);
            dataObject.addRow(globalResourceConfigRow);
        }
        persistence.update(dataObject);
	}
	
	private void addResourceConfig(Long resourceId, Long actionId, boolean isGlobal, JSONObject actionConfigJson, int sequenceNumber, DataObject dObj) throws DataAccessException
	{
		Row resourceConfigRow = new Row("Resource_Config_Param");
		resourceConfigRow.set("IS_GLOBAL", isGlobal);
		resourceConfigRow.set("SEQUENCE_NUMBER", sequenceNumber);
		resourceConfigRow.set("RESOURCE_ID", resourceId);
		dObj.addRow(resourceConfigRow);
		if(isGlobal)
		{
			Row globalResourceConfigRow = new Row("Resource_Config_Global_Param");
			globalResourceConfigRow.set("GLOBAL_PARAM_ID", actionConfigJson.optString("global_param_id"));
			// This key is taken from the unsaved Resource_Config_Param row, so both rows must be
			// written in the same update of dObj.
			globalResourceConfigRow.set("RESOURCE_CONFIG_ID", resourceConfigRow.get("RESOURCE_CONFIG_ID"));
			dObj.addRow(globalResourceConfigRow);
		}
		else
		{
			Row globalResourceConfigRow = new Row("Resource_Config_Local_Param");
			// getLong throws when "action_config_id" is absent or not numeric, which aborts the
			// insert before dObj is persisted.
			globalResourceConfigRow.set("ACTION_CONFIG_ID", actionConfigJson.getLong("action_config_id"));
			globalResourceConfigRow.set("RESOURCE_CONFIG_ID", resourceConfigRow.get("RESOURCE_CONFIG_ID"));
			globalResourceConfigRow.set("ACTION_ID", actionId);
			dObj.addRow(globalResourceConfigRow);
		}
	}

	/**
	 * Returns null when the resource has no config at this sequence number. If several rows match,
	 * only the first is used.
	 */
	private Row getResourceConfigRow(int sequenceNumber, Long resourceId) throws DataAccessException 
    {
        SelectQuery connectorQry = new SelectQueryImpl(new com.adventnet.ds.query.Table("Resource_Config_Param"));
        connectorQry.addSelectColumn(new com.adventnet.ds.query.Column("Resource_Config_Param", "RESOURCE_CONFIG_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Config_Param", "RESOURCE_ID"), resourceId, 0);
        connectorQry.setCriteria(connectorCri.and(ZCCriteria.get(new Column("Resource_Config_Param", "SEQUENCE_NUMBER"), sequenceNumber, 0)));
        DataObject connectorDObj = persistence.get(connectorQry);
        if(connectorDObj.containsTable("Resource_Config_Param"))
        {
            return connectorDObj.getFirstRow("Resource_Config_Param");
        }
        return null;
    }
    
	/**
	 * An action config slot is identified by action id plus sequence number. An existing slot is
	 * updated; otherwise a new one is added.
	 */
	@Override
	public void upsertActionConfigParams(Long actionId, Long apiId, int sequenceNumber, Long displayFieldId, ApiParamInfo apiParamInfo) throws Exception 
    {
        DataObject dObj = DataAccess.constructDataObject();
        Row actionConfigRow = getActionConfigRow(sequenceNumber, actionId);
        if(actionConfigRow != null)
        {
            Long actionConfigId = actionConfigRow.getLong("ACTION_CONFIG_ID");
            updateActionConfigParam(actionConfigId, apiId, displayFieldId, apiParamInfo, dObj);
        }
        else
        {
        	addActionConfigParam(actionId, apiId, sequenceNumber, displayFieldId, apiParamInfo, dObj);
        }
        // Rows that getConfigParamRow adds to dObj in the global branch are written here, after
        // the config rows themselves.
        persistence.update(dObj);
        updateAction(actionId);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }
	
	private void addActionConfigParam(Long actionId, Long apiId, int sequenceNumber, Long displayFieldId, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException
	{
		if(apiParamInfo.getIsLocal())
        {
            this.addLocalActionConfigParam(apiParamInfo, actionId, apiId, sequenceNumber, displayFieldId, dObj);
        }
        else{
            this.getConfigParamRow(apiParamInfo,displayFieldId,dObj);
            // An explicit global param id wins. Otherwise it is looked up from the param id.
            addGlobalActionConfig(actionId, sequenceNumber, dObj, apiParamInfo.getGlobalParamId() != null ? apiParamInfo.getGlobalParamId() : this.getGlobalParamId(apiParamInfo.getParamId()));
        }
	}
	
	private void updateActionConfigParam(Long actionConfigId, Long apiId, Long displayFieldId, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Action_Config_Param");
        Criteria connectorIdCri = ZCCriteria.get(new Column("Action_Config_Param", "ACTION_CONFIG_ID"), actionConfigId, 0);
        updateQuery.setCriteria(connectorIdCri);
        // IS_GLOBAL_PARAM is always the inverse of isLocal, which keeps it in step with the child
        // row kept below.
        updateQuery.setUpdateColumn("IS_GLOBAL_PARAM", !apiParamInfo.getIsLocal());
        persistence.update(updateQuery);
        
        if(apiParamInfo.getIsLocal())
        {
            this.updateLocalActionConfigParam(actionConfigId, apiParamInfo, apiId, displayFieldId);
        }
        else{
            this.getConfigParamRow(apiParamInfo,displayFieldId,dObj);
            updateGlobalActionConfig(actionConfigId, apiParamInfo.getGlobalParamId() != null ? apiParamInfo.getGlobalParamId() : this.getGlobalParamId(apiParamInfo.getParamId()));
        }
	}
	
	/**
	 * Returns null when the action has no config at this sequence number. If several rows match,
	 * only the first is used.
	 */
	private Row getActionConfigRow(int sequenceNumber, Long actionId) throws DataAccessException 
    {
        SelectQuery connectorQry = new SelectQueryImpl(new com.adventnet.ds.query.Table("Action_Config_Param"));
        connectorQry.addSelectColumn(new com.adventnet.ds.query.Column("Action_Config_Param", "ACTION_CONFIG_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Action_Config_Param", "ACTION_ID"), actionId, 0);
        connectorQry.setCriteria(connectorCri.and(ZCCriteria.get(new Column("Action_Config_Param", "SEQUENCE_NUMBER"), sequenceNumber, 0)));
        DataObject connectorDObj = persistence.get(connectorQry);
        if(connectorDObj.containsTable("Action_Config_Param"))
        {
            return connectorDObj.getFirstRow("Action_Config_Param");
        }
        return null;
    }
	
	@Override
	public Row createResourceRow(ResourceInfo resourceInfo, Long versionId) throws DataAccessException 
    {
        Row resourceRow = new Row("Service_Version_Resource");
        resourceRow.set("VERSION_ID", versionId);
        resourceRow.set("DISPLAY_NAME", resourceInfo.getDisplayName());
        // A link name is derived from the display name when the given one is null or empty. A
        // supplied link name is used as is.
        String linkName = StringUtils.isEmpty(resourceInfo.getLinkName()) ? this.getResourceLinkName(null,resourceInfo.getDisplayName(), versionId, null) : resourceInfo.getLinkName();
        resourceRow.set("LINK_NAME",linkName );
        resourceRow.set("DESCRIPTION", resourceInfo.getDescription());
        resourceRow.set("SEQUENCE_NUMBER", resourceInfo.getSequenceNumber());
        resourceRow.set("API_LINK_NAME", resourceInfo.getApiLinkName());
        // VISIBILITY is the sum of the array entries. For example, [1, 4] gives 5. Duplicates are
        // not collapsed, so [2, 2] gives 4, and an empty array gives 0.
        int visibility = 0;
        JSONArray visibilityArray = resourceInfo.getVisibility();
        for (Object visibilityVal:visibilityArray) 
        {
            // Each entry must be an Integer; any other number type makes this cast throw.
            visibility += (Integer)visibilityVal;
        }
        resourceRow.set("VISIBILITY", visibility);
        resourceRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
        resourceRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
        // The two timestamps come from separate calls and can differ by a millisecond.
        resourceRow.set("CREATED_DATETIME", System.currentTimeMillis());
        resourceRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        return resourceRow;
    }
}
