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
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Local_Param;
import com.zoho.creator.iengine.client.IEClientUserInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.DataAccessUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Builds unique link names for connector entities (resources, fields, APIs, parameters, actions and versions)
 * and writes authentication parameter rows and their updates.
 */
public class PublicConnectorProcessor extends ConnectorProcessor{
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	 private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();
	 
	// Appends an increasing counter to the link name until no other field of the resource uses it
	private String getResourceFieldLinkName(String linkName, int count, Long resourceId, Long fieldId) throws DataAccessException {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), tempLinkName, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0));
		if (fieldId != null) {
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource_Field","FIELD_ID"), fieldId, 1));
		}
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Service_Version_Resource_Field");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getResourceFieldLinkName(linkName,count, resourceId, fieldId);
	}
	
	/**
	 * Cleans the supplied link name, falling back to the display name via getValidLinkName, then
	 * looks for a free suffix within the version.
	 */
	private String getResourceLinkName(String linkName, String displayName, Long versionId, Long resourceId) throws DataAccessException {
		return getResourceLinkName(getValidLinkName(linkName, displayName), 0, versionId, resourceId);
	}
	
	/**
	 * Tries linkName, then linkName1, linkName2 and so on, running one query per attempt. For
	 * example, if "token" and "token1" already exist in the version, the result is "token2".
	 */
	private String getResourceLinkName(String linkName, int count, Long versionId, Long resourceId) throws DataAccessException {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), tempLinkName, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0));
		// Only when an id is given is the name match narrowed by that id with comparator 1. With a
		// null id, every row of the version with this name counts as taken.
		if (resourceId != null) {
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource","RESOURCE_ID"), resourceId, 1));
		}
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Service_Version_Resource");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getResourceLinkName(linkName,count, versionId, resourceId);
	}
	
	private String getApiLinkName(String linkName, String displayName, Long versionId, Long apiId) throws DataAccessException{
		return getApiLinkName(getValidLinkName(linkName, displayName), 0, versionId, apiId);
	}
	
	private String getApiLinkName(String linkName, int count, Long versionId, Long apiId) throws DataAccessException{
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), tempLinkName, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0));
		if (apiId != null) {
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api","API_ID"), apiId, 1));
		}
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Service_Version_Api");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getApiLinkName(linkName,count, versionId, apiId);
	}
	
	/**
	 * With a null apiId there is no scope to check, so the cleaned name is returned without
	 * querying.
	 */
	private String getApiParamLinkName(String linkName, String displayName, Long apiId) throws DataAccessException {
		if (apiId == null) {
			return getValidLinkName(linkName, displayName);
		}
		return getApiParamLinkName(getValidLinkName(linkName, displayName), 0, apiId);
	}
	
	/**
	 * Uniqueness is scoped through the join to the base parameter's API_ID. No own-id condition is
	 * applied, so any existing row with the name counts as a clash.
	 */
	private String getApiParamLinkName(String linkName, int count, Long apiId) throws DataAccessException {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Local_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Local_Param", "LOCAL_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Local_Param", "LINK_NAME"), tempLinkName, 0);
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), apiId, 0);
		connectorQry.setCriteria(connectorCri.and(apiIdCri));
		connectorQry.addJoin(Service_Version_Api_Local_Param.getReversedLocalParamIdJoin(2));
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Service_Version_Api_Local_Param");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getApiParamLinkName(linkName, count, apiId);
	}
	
	/**
	 * With a null versionId the cleaned name is returned unchecked. The same rule applies to the
	 * auth param and action variants.
	 */
	private String getGlobalParamLinkName(String linkName, String displayName, Long versionId, Long paramId) throws Exception {
		if (versionId == null) {
			return getValidLinkName(linkName, displayName);
		}
		return getGlobalParamLinkName(getValidLinkName(linkName, displayName), 0, versionId, paramId);
	}
	
	private String getGlobalParamLinkName(String linkName, int count, Long versionId, Long paramId) throws Exception {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		Criteria crit = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0);
		crit = crit.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), tempLinkName, 0));
		if (paramId != null) {
			crit = crit.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), paramId, 1));
		}
		query.setCriteria(crit);
		DataObject dObj = DataAccessUtil.getDataObject(query);    
		Row row = dObj.getRow("Service_Version_Global_Param");   
		if (row == null) {
			return tempLinkName;
		}
		count++;
		return getGlobalParamLinkName(linkName,count, versionId, paramId);
	}
	
	private String getAuthParamLinkName(String linkName, String displayName, Long versionId, Long paramId) throws DataAccessException { 
		if (versionId == null) {
			return getValidLinkName(linkName, displayName);
		}
		return getAuthParamLinkName(getValidLinkName(linkName, displayName), 0, versionId, paramId);
	}
	
	private String getAuthParamLinkName(String linkName, int count, Long versionId, Long paramId) throws DataAccessException {
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
		Criteria crit = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
		crit = crit.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), tempLinkName, 0));
		if (paramId != null) {
			crit = crit.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 1));
		}
		query.setCriteria(crit);
		DataObject dObj = DataAccess.get(query);    
		Row row = dObj.getRow("Integration_Service_Auth_Params");   
		if (row == null) {
			return tempLinkName;
		}
		count++;
		return getAuthParamLinkName(linkName, count, versionId, paramId);	
	}
	
	private String getActionLinkName(String linkName, String displayName, Long versionId, Long actionId) throws DataAccessException{
		if (versionId == null) {
			return getValidLinkName(linkName, displayName);
		}
		return getActionLinkName(getValidLinkName(linkName, displayName), 0, versionId, actionId);
	}
	
	private String getActionLinkName(String linkName, int count, Long versionId, Long actionId) throws DataAccessException{
		String tempLinkName = (count > 0)? linkName + count : linkName;
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
		connectorQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), tempLinkName, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action","VERSION_ID"), versionId, 0));
		if (actionId != null) {
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action","SERVICE_ACTION_ID"), actionId, 1));
		}
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("Integration_Service_Action");
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getActionLinkName(linkName,count, versionId, actionId);
	}
	
	private String getConnectorVersionLinkName(String linkName, String displayName) throws DataAccessException{
		return getConnectorVersionLinkName(getValidLinkName(linkName, displayName), 0);
	}
	
	/**
	 * Version link names get no VERSION_ID scope. A name is free only if no Service_Version row
	 * anywhere uses it.
	 */
	private String getConnectorVersionLinkName(String linkName, int count) throws DataAccessException{
		String tempLinkName = (count > 0)? linkName + count : linkName;
		Row connectorRow = getConnectorVersionRow(tempLinkName);
		if (connectorRow == null) {
			return tempLinkName;
		}
		count++;
		return getConnectorVersionLinkName(linkName,count);
	}
	
	private Row getConnectorVersionRow(String connectorLinkName) throws DataAccessException {
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version"));
		connectorQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), connectorLinkName, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		return connectorDObj.getRow("Service_Version");
	}
	
    @Override
	public void addAuthParams(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if (authParamList != null && authParamList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ServiceAuthParam authParam : authParamList) {
				createAuthParamRow(authParam, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			// Invalidated only after the update, so that readers reload meta that already holds
			// the new rows.
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addAuthParams(ServiceAuthParam authParam, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createAuthParamRow(authParam, versionId, obj);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return (Long) obj.getRow("Integration_Service_Auth_Params").get("PARAM_ID");
	}
	
	@Override
	public void createAuthParamRow(ServiceAuthParam authParam, Long versionId, DataObject obj) throws DataAccessException {
		Row paramRow = new Row("Integration_Service_Auth_Params");
		paramRow.set("VERSION_ID", versionId);
		paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
		// A link name is generated only when the supplied one is null or empty. A non-empty one is
		// stored as given, with no uniqueness check.
		String linkName = StringUtils.isEmpty(authParam.getLinkName()) ? getAuthParamLinkName(null, authParam.getDisplayName(), versionId, authParam.getParamId()) : authParam.getLinkName();
		paramRow.set("LINK_NAME", linkName);
		paramRow.set("API_LINK_NAME", authParam.getApiLinkName());
		paramRow.set("VALUE", authParam.getInitialValue());
		paramRow.set("PARAM_TYPE", authParam.getParamType());
		// IS_MANDATORY is stored as 1/0, while the other flags are set as booleans.
		paramRow.set("IS_MANDATORY", (authParam.isMandatory()) ? 1 : 0);
		paramRow.set("IS_VISIBLE", authParam.isVisible());
		paramRow.set("IS_PRIMARY", authParam.isPrimary());
		paramRow.set("IS_CUSTOM_CONFIG", authParam.isCustomConfig());
		paramRow.set("SEQUENCE_NUMBER", authParam.getSequenceNumber());
		paramRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		paramRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// The two timestamps come from separate clock reads and may differ by a millisecond.
		paramRow.set("CREATED_DATETIME", System.currentTimeMillis());
		paramRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		
		JSONObject config = new JSONObject();  
		// When the data type is null, neither DATATYPE nor any option or picklist config is
		// written.
		if (authParam.getDataType() != null) {
			ServiceAuthParam.ParamDataType paramDataType = authParam.getDataType();
			paramRow.set("DATATYPE", paramDataType.getValue());
			switch (paramDataType) {
				case LIST:
					// Option rows are added to the same DataObject, so they are persisted in the
					// same update as the parameter row.
					addParamOptionsRow(authParam.getPicklist(), paramRow, obj);
					break;
				case USER_INPUT_PICKLIST:
					config.put("max_allowed_options", authParam.getMaxAllowedOptions());
					break;
				default:
					break;
			}
		} 
		// getHelpTextDisplayType must be non-null whenever help text is set. It is dereferenced
		// without a check.
		if (authParam.getHelpText() != null) {
			config.put("helpText", authParam.getHelpText());
			config.put("help_text_display_type", authParam.getHelpTextDisplayType().getDisplayTypeText());
		}
		// CONFIG stays unset when neither help text nor a user-input picklist limit applies.
		if (!config.isEmpty()) {
			paramRow.set("CONFIG", config.toString());
		}
		obj.addRow(paramRow); 
	}

	@Override
	public void updateAuthParam(ServiceAuthParam authParam, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
		Criteria paramIdCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), authParam.getParamId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params","VERSION_ID"), versionId, 0);		
		updateQuery.setCriteria(paramIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
		// Written exactly as supplied. It is not generated or checked for uniqueness here, and a
		// null value is also written.
		updateQuery.setUpdateColumn("LINK_NAME", authParam.getLinkName());
		// A blank API link name leaves the stored value unchanged.
		if (StringUtils.isNotBlank(authParam.getApiLinkName())) {
			updateQuery.setUpdateColumn("API_LINK_NAME", authParam.getApiLinkName());
		}
		updateQuery.setUpdateColumn("VALUE", authParam.getInitialValue());
		updateQuery.setUpdateColumn("PARAM_TYPE", authParam.getParamType());
		updateQuery.setUpdateColumn("IS_MANDATORY", (authParam.isMandatory()) ? 1 : 0);
		// The data type must be non-null on update, because it is dereferenced here and again in
		// the switch.
		updateQuery.setUpdateColumn("DATATYPE", authParam.getDataType().getValue());
		updateQuery.setUpdateColumn("IS_VISIBLE", authParam.isVisible());
		updateQuery.setUpdateColumn("IS_PRIMARY", authParam.isPrimary());
		updateQuery.setUpdateColumn("IS_CUSTOM_CONFIG", authParam.isCustomConfig());
		updateQuery.setUpdateColumn("SEQUENCE_NUMBER", authParam.getSequenceNumber());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		JSONObject config = new JSONObject();
		if (authParam.getHelpText() != null) {
			config.put("helpText", authParam.getHelpText());
			config.put("help_text_display_type", authParam.getHelpTextDisplayType().getDisplayTypeText());
		}

		ServiceAuthParam.ParamDataType paramDataType = authParam.getDataType();
		switch (paramDataType) {
		case LIST:
			// Existing options for the parameter are deleted before the update. This method adds
			// no replacement rows.
			DeleteQuery query = new DeleteQueryImpl("Integration_Service_Param_Options");
			query.setCriteria(ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), authParam.getParamId(), 0)); 
			persistence.delete(query);
			break;
		case USER_INPUT_PICKLIST:
			config.put("max_allowed_options", authParam.getMaxAllowedOptions());
			break;
		case LOOKUP:
			// For LOOKUP, the parameter's Dynamic_Auth_Param rows are removed.
			query = new DeleteQueryImpl("Dynamic_Auth_Param");
			query.setCriteria(ZCCriteria.get(new Column("Dynamic_Auth_Param", "AUTH_PARAM_ID"), authParam.getParamId(), 0)); 
			persistence.delete(query);
			break;
		default:
			break;
		}

		// CONFIG is rewritten only when non-empty. If help text and the picklist limit are absent,
		// the previously stored CONFIG is kept.
		if (!config.isEmpty()) {
			updateQuery.setUpdateColumn("CONFIG", config.toString());
		}
		// The deletes above run as separate calls before this update.
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

}
