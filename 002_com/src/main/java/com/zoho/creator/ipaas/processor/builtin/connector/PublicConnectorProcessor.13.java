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
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ActionElement;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.List;
import org.json.JSONObject;

/**
 * Connector processor that writes connector metadata through the public persistence and
 * invalidates the integration meta segment after each write, so later reads see the new state.
 */
public class PublicConnectorProcessor extends ConnectorProcessor {
	
	/**
	 * Both fields are resolved once per instance, so every write here goes to the public store and
	 * is stamped with the user known when the instance was created.
	 */
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
	
	@Override	
	public void updateApiField(ResourceFieldInfo fieldInfo, Long apiId, boolean updateSystemInfo) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Fields");
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0);
		Criteria fieldIdCri = ZCCriteria.get(new Column("Service_Version_Api_Fields", "FIELD_ID"), fieldInfo.getFieldId(), 0);
		updateQuery.setCriteria(apiIdCri.and(fieldIdCri));
		updateQuery.setUpdateColumn("IS_MANDATORY", fieldInfo.isMandatory());
		
		persistence.update(updateQuery);
		
		// Callers that update many fields pass false and call updateApi once at the end, so the
		// api is not updated once per field.
		if(updateSystemInfo) {
			updateApi(apiId);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateApiFields(ApiInfo apiInfo) throws Exception {
		List<ResourceFieldInfo> apiFieldList = apiInfo.getApiFields();
		// A null or empty field list changes nothing, and updateApi is not called either.
		if (apiFieldList != null && apiFieldList.size() > 0) {
			for (ResourceFieldInfo apiField : apiFieldList) {
				updateApiField(apiField, apiInfo.getApiId(),false);
			}
			updateApi(apiInfo.getApiId());
		}
	}

	@Override
	public void deleteApiField(String fieldId, Long apiId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "FIELD_ID"), fieldId, 0);
		// The API_ID filter keeps fields with the same id under other apis untouched.
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteApiFields(String[] fieldIds, Long apiId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "FIELD_ID"), fieldIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		
	}
	
	@Override
	public void addActions(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceActionInfo> actionList = connectorInfo.getActions();
		// A null or empty action list writes nothing and leaves the cache alone.
		if (actionList != null && actionList.size() > 0) {
			// All action rows go into one DataObject, so they are written with a single update
			// call.
			DataObject obj = DataAccess.constructDataObject();
			for (ServiceActionInfo action : actionList) {
				createActionRow(action,obj,connectorInfo.getVersionId());
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addAction(ServiceActionInfo action, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createActionRow(action, obj, versionId);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// The row never sets SERVICE_ACTION_ID, so the id is read back only after update has run.
		return (Long) obj.getRow("Integration_Service_Action").get("SERVICE_ACTION_ID");
	}

	@Override
	public void createActionRow(ServiceActionInfo action, DataObject obj, Long versionId) throws DataAccessException {
		Row actionRow = new Row("Integration_Service_Action");
		actionRow.set("VERSION_ID", versionId);
		actionRow.set("ACTION_STATUS", action.getActionStatus().getValue());
		actionRow.set("DESCRIPTION", action.getDescription());
		actionRow.set("DISPLAY_NAME", action.getDisplayName());
		// Null action id because the action is new; updateAction passes the action's own id here.
		actionRow.set("LINK_NAME",getActionLinkName(action.getLinkName(),action.getDisplayName(),versionId,null));
		actionRow.set("DELUGE_NAME", action.getDelugeName());
		actionRow.set("ACTION_TYPE", action.getActionType());
		actionRow.set("RESOURCE_ID", action.getResourceId());
		// The flag is stored as 1 or 0, not as a boolean.
		actionRow.set("IS_DEPRECATED", action.isDeprecated()?1:0);
		actionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		actionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// Two separate clock reads, so the created and modified times can differ by a millisecond.
		actionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		actionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		obj.addRow(actionRow);
	}
	
	@Override
	public void createActionRow(ServiceActionInfo action, Row resourceRow, Long versionId, DataObject obj) throws DataAccessException {
		Row actionRow = new Row("Integration_Service_Action");
		actionRow.set("VERSION_ID", versionId);
		actionRow.set("ACTION_STATUS", action.getActionStatus().getValue());
		actionRow.set("DESCRIPTION", action.getDescription());
		actionRow.set("DISPLAY_NAME", action.getDisplayName());
		actionRow.set("LINK_NAME",getActionLinkName(action.getLinkName(),action.getDisplayName(),versionId,null));
		actionRow.set("DELUGE_NAME", action.getDelugeName());
		actionRow.set("ACTION_TYPE", action.getActionType());
		// The resource id comes from resourceRow, not from the action, so it can refer to a
		// resource row built in the same DataObject.
		actionRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID"));
		actionRow.set("IS_DEPRECATED", action.isDeprecated()?1:0);
		actionRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		actionRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		actionRow.set("CREATED_DATETIME", System.currentTimeMillis());
		actionRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		obj.addRow(actionRow);
	}
	
	private void populateActionElements(List<ActionElement> actionElements, Long resourceId,
			Long actionId, Long versionId, DataObject dObj) throws DataAccessException {
		// A null list adds nothing, not even the root; an empty list adds only the root row.
		if(actionElements != null) {
			Row rootElementRow = new Row("Service_Version_Action_Element");
			rootElementRow.set("ACTION_ID", actionId);
			rootElementRow.set("NAME", "ROOT");
			rootElementRow.set("TYPE", ZCIntegServiceAction.ActionElementType.ROOT_ELEMENT.getType());
			rootElementRow.set("PARENT_ACTION_ELEMENT_ID", null);
			rootElementRow.set("SEQUENCE_NUMBER", 0);
			dObj.addRow(rootElementRow);
			populateActionElements(actionElements, rootElementRow, actionId, versionId, resourceId, dObj);
		}
	}
	
	private void populateActionElements(ConnectorInfo connectorInfo) throws Exception {
		DataObject dataObject = DataAccess.constructDataObject();
		Long versionId = connectorInfo.getVersionId();
		// getResources and each resource's getActions must not be null here.
		for (ResourceInfo resourceInfo: connectorInfo.getResources()) {
			for (ServiceActionInfo actionInfo : resourceInfo.getActions()) {
				String actionLinkName = actionInfo.getLinkName();
				List<ActionElement> actionElements = actionInfo.getActionElements();
				if (actionElements != null) {
					// Ids are looked up by version and link name, so the actions must already be
					// stored before their elements are added.
					JSONObject actionInfoJson = getActionInfo(versionId, actionLinkName);
					Long actionId = actionInfoJson.getLong("action_id");
					Long resourceId = actionInfoJson.getLong("resource_id");
					Row rootElementRow = constructRootElementRow(actionId);
					dataObject.addRow(rootElementRow);
					populateActionElements(actionElements, rootElementRow, actionId, versionId, resourceId, dataObject);
				}
			}
		}
		// Nothing is inserted and the cache is left alone when no action had elements.
		if (!dataObject.isEmpty()) {
			// add, not update, so every row here is inserted as new.
			persistence.add(dataObject);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}	
	}
	
	// Adds a row per element under the given parent, plus its field or config param mapping; groups recurse.
	private void populateActionElements(List<ActionElement> actionElements, Row rootElementRow, Long actionId, Long versionId, Long resourceId, DataObject dataObject) throws DataAccessException {
		// Each element row takes its parent's ACTION_ELEMENT_ID before anything is stored, so
		// parents and children must stay in the same DataObject.
		ZCIntegServiceAction.ActionElementType type;
		Long configParamId;
		Long fieldId;
		Row actionElementRow;
		Row actionConfigMappingRow;
		for(ActionElement element:actionElements) {
			actionElementRow = constructElementRow(element, rootElementRow, actionId);
			dataObject.addRow(actionElementRow);
			type = element.getType();
			// A null type fails the switch; types other than the three below get only their
			// element row.
			switch (type) {
				case GROUP:
					// A GROUP element must have a non-null sub group, which is walked with this
					// row as its parent.
					populateActionElements(element.getSubGroup(), actionElementRow, actionId, versionId, resourceId, dataObject);
					break;
					
				case RESOURCE_FIELD:
					String resourceFieldLinkName = element.getResourceFieldLinkName();
					fieldId = getResourceFieldId(resourceFieldLinkName, resourceId); 
					actionConfigMappingRow = new Row("Action_Element_Resource_Field");
					actionConfigMappingRow.set("ACTION_ELEMENT_ID", actionElementRow.get("ACTION_ELEMENT_ID"));
					actionConfigMappingRow.set("FIELD_ID", fieldId);
					dataObject.addRow(actionConfigMappingRow);
					break;
				
				case CONFIG_PARAM:
					switch(element.getConfigParamType()) {
						case GLOBAL:
							// Global params are resolved by version alone; local ones below also
							// need the element's api link name.
							configParamId = getGlobalParamId(element.getConfigParamLinkName(), versionId); 
							Long actionConfigId = getActionConfigId(configParamId, false);
							actionConfigMappingRow = new Row("Action_Element_Config_Param");
							actionConfigMappingRow.set("ACTION_ELEMENT_ID", actionElementRow.get("ACTION_ELEMENT_ID"));
							actionConfigMappingRow.set("ACTION_CONFIG_ID", actionConfigId);
							dataObject.addRow(actionConfigMappingRow);
							break;
							
						case LOCAL:
							actionConfigId = getLocalParamActionConfigId(element.getConfigParamLinkName(), element.getApiLinkName(), versionId); 
							actionConfigMappingRow = new Row("Action_Element_Config_Param");
							actionConfigMappingRow.set("ACTION_ELEMENT_ID", actionElementRow.get("ACTION_ELEMENT_ID"));
							actionConfigMappingRow.set("ACTION_CONFIG_ID", actionConfigId);
							dataObject.addRow(actionConfigMappingRow);
							break;
					}
					break;				
			}
		}
	}

	private Row constructElementRow(ActionElement element, Row rootElementRow, Long actionId) {
		Row elementRow = new Row("Service_Version_Action_Element");
		elementRow.set("ACTION_ID", actionId);
		elementRow.set("NAME", element.getComponentName());
		elementRow.set("TYPE", element.getType().getType());
		// A null parent row leaves the element with no parent.
		elementRow.set("PARENT_ACTION_ELEMENT_ID", (rootElementRow!=null?rootElementRow.get("ACTION_ELEMENT_ID"):null));
		elementRow.set("SEQUENCE_NUMBER", element.getSequenceNumber());
		return elementRow;
	}

	/**
	 * Root row: named ROOT, no parent, sequence 0, the same values as the root built in the list
	 * overload.
	 */
	private Row constructRootElementRow(Long actionId) {
		Row row = new Row("Service_Version_Action_Element");
		row.set("ACTION_ID", actionId);
		row.set("NAME", "ROOT");
		row.set("TYPE", ZCIntegServiceAction.ActionElementType.ROOT_ELEMENT.getType());
		row.set("PARENT_ACTION_ELEMENT_ID", null);
		row.set("SEQUENCE_NUMBER", 0);
		return row;
	}

	@Override
	public void updateAction(ServiceActionInfo action,Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
		Criteria actionIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), action.getActionId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
		// Matching on both id and version means an action of another version is left unchanged.
		updateQuery.setCriteria(actionIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("ACTION_STATUS", action.getActionStatus().getValue());
		updateQuery.setUpdateColumn("DISPLAY_NAME", action.getDisplayName());
		updateQuery.setUpdateColumn("LINK_NAME", getActionLinkName(action.getLinkName(), action.getDisplayName(), versionId, action.getActionId()));
		updateQuery.setUpdateColumn("DELUGE_NAME", action.getDelugeName());
		updateQuery.setUpdateColumn("ACTION_TYPE", action.getActionType());
		updateQuery.setUpdateColumn("DESCRIPTION", action.getDescription());
		updateQuery.setUpdateColumn("IS_DEPRECATED", action.isDeprecated()?1:0);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// Creation columns are not touched, only the modified ones.
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void updateAction(ServiceActionInfo action) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
		Criteria actionLinkNameCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), action.getLinkName(), 0);
		Criteria resourceIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), action.getResourceId(), 0);
		// Link name and resource id are the match key here, so LINK_NAME itself is never changed.
		updateQuery.setCriteria(actionLinkNameCri.and(resourceIdCri));
		updateQuery.setUpdateColumn("ACTION_STATUS", action.getActionStatus().getValue());
		updateQuery.setUpdateColumn("DISPLAY_NAME", action.getDisplayName());
		updateQuery.setUpdateColumn("DELUGE_NAME", action.getDelugeName());
		updateQuery.setUpdateColumn("ACTION_TYPE", action.getActionType());
		updateQuery.setUpdateColumn("DESCRIPTION", action.getDescription());
		updateQuery.setUpdateColumn("IS_DEPRECATED", action.isDeprecated()?1:0);
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateActions(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceActionInfo> actionList = connectorInfo.getActions();
		if (actionList != null && actionList.size() > 0) {
			// Each action is updated and invalidates the cache on its own, not as one batch.
			for (ServiceActionInfo action : actionList) {
				updateAction(action,connectorInfo.getVersionId());
			}
		}

	}

	@Override
	public void deleteAction(String actionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Action");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteActions(String[] actionIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Action");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	} 

	@Override
	public void addActionApiMapping(Long actionId, Long apiId,boolean isPrimary,int seqNum) throws Exception {
		Row row;
		
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Action_Apis"));
		selectQry.addSelectColumn(new Column("Service_Version_Action_Apis", "API_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Action_Apis", "ACTION_ID"));
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Action_Apis", "API_ID"), apiId, 0);
		Criteria actionIdCri = ZCCriteria.get(new Column("Service_Version_Action_Apis", "ACTION_ID"), actionId, 0);
		selectQry.setCriteria(apiIdCri.and(actionIdCri));
		
		// Upsert on the (api, action) pair: an existing mapping only gets its new sequence number.
		DataObject dObj = persistence.get(selectQry);
		row = dObj.getRow("Service_Version_Action_Apis");
		
		if(row != null) {
			row.set("SEQUENCE_NUMBER", seqNum);
			dObj.updateRow(row);
		}else {
			row = new Row("Service_Version_Action_Apis");
			row.set("ACTION_ID", actionId);
			row.set("API_ID", apiId);
			row.set("SEQUENCE_NUMBER", seqNum);
			dObj.addRow(row);
		}
		
		if(isPrimary) {
			// The primary api is marked in the same DataObject, so it is written by the same
			// update as the mapping.
			markAsPrimaryApi(apiId, actionId, dObj);
		}
		
		persistence.update(dObj);
		// The action is updated after the mapping is written.
		updateAction(actionId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void removeActionApiMapping(Long actionId, Long apiId)
			throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Service_Version_Action_Apis");
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Action_Apis", "API_ID"), apiId, 0);
		criteria = criteria.and(new Column("Service_Version_Action_Apis", "ACTION_ID"), actionId, 0);
		query.setCriteria(criteria);
		persistence.delete(query);
		
		// The primary entry for this pair is deleted as well, so no primary is left pointing at an
		// api that is no longer mapped.
		DeleteQuery primaryQuery = new DeleteQueryImpl("Service_Version_Action_Primary_Api");
		Criteria primaryCri = ZCCriteria.get(new Column("Service_Version_Action_Primary_Api", "API_ID"), apiId, 0);
		primaryCri = primaryCri.and(new Column("Service_Version_Action_Primary_Api", "ACTION_ID"), actionId, 0);
		primaryQuery.setCriteria(primaryCri);
		persistence.delete(primaryQuery);
		
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void removeActionConfigMapping(Long actionConfigId) throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Action_Config_Param");
		query.setCriteria(ZCCriteria.get(new Column("Action_Config_Param", "ACTION_CONFIG_ID"), actionConfigId, 0));
		persistence.delete(query);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	@Override
	public void removeResourceConfigMapping(Long resourceConfigId) throws Exception {
		DeleteQuery query = new DeleteQueryImpl("Resource_Config_Param");
		query.setCriteria(ZCCriteria.get(new Column("Resource_Config_Param", "RESOURCE_CONFIG_ID"), resourceConfigId, 0));
		persistence.delete(query);
		updateResource(resourceConfigId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

}
