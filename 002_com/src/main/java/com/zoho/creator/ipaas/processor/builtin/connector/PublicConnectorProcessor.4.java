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
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.processor.connector.ConnectorProcessor;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// Persistence-backed create, update and delete operations for connector auth parameters,
// auth parameter options and scopes.
public class PublicConnectorProcessor extends ConnectorProcessor {

	/**
	 * All reads and writes in this class go through this public persistence instance.
	 */
	private Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();

	/**
	 * Supplies the current user's ZUID for the CREATED_BY and MODIFIED_BY columns.
	 */
	private IEClientUserInfo clientUserInfo = IEClientFactory.getInstance().getClientUserInfo();

	@Override
	public void updateAuthParamWithLinkName(ServiceAuthParam authParam, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
		// The row is located by link name within the version. API_LINK_NAME is written back with
		// that same value, so this call never renames a parameter.
		Criteria paramIdCri = ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParam.getApiLinkName(), 0);
		Criteria versionIdCri = ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
		updateQuery.setCriteria(paramIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
		updateQuery.setUpdateColumn("API_LINK_NAME", authParam.getApiLinkName());
		updateQuery.setUpdateColumn("VALUE", authParam.getInitialValue());
		updateQuery.setUpdateColumn("PARAM_TYPE", authParam.getParamType());
		// IS_MANDATORY is stored as 1 or 0, while the other flags below are written as booleans.
		updateQuery.setUpdateColumn("IS_MANDATORY", authParam.isMandatory() ? 1 : 0);
		// getDataType() must be non-null here and again in the picklist check below.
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
			// A help text requires a non-null display type; otherwise this line throws.
			config.put("help_text_display_type", authParam.getHelpTextDisplayType().getDisplayTypeText());
			updateQuery.setUpdateColumn("CONFIG", config.toString());
		}
		if (authParam.getDataType() == ServiceAuthParam.ParamDataType.USER_INPUT_PICKLIST) {
			config.put("max_allowed_options", authParam.getMaxAllowedOptions());
		}
		// CONFIG is set only when at least one key was added, so an existing CONFIG survives when
		// there is no help text and the type is not USER_INPUT_PICKLIST.
		if (!config.isEmpty()) {
			updateQuery.setUpdateColumn("CONFIG", config.toString());
		}
		persistence.update(updateQuery);
		// Every write in this class drops the cached integration meta afterwards, so readers
		// reload it.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void upsertDynamicAuthParam(Long paramId, Long apiId, Long fieldId, Long displayFieldId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Dynamic_Auth_Param"));
		query.addSelectColumn(new Column("Dynamic_Auth_Param", "AUTH_PARAM_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Dynamic_Auth_Param", "AUTH_PARAM_ID"), paramId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);

		// Dynamic_Auth_Param holds at most the row for paramId read here; it is inserted when
		// absent and its API and field ids are overwritten when present.
		Row row = dObj.getRow("Dynamic_Auth_Param");
		if (row == null) {
			row = new Row("Dynamic_Auth_Param");
			row.set("AUTH_PARAM_ID", paramId);
			row.set("API_ID", apiId);
			row.set("API_FIELD_ID", fieldId);
			row.set("DISPLAY_FIELD_ID", displayFieldId);
			dObj.addRow(row);
		}
		else {
			row.set("API_ID", apiId);
			row.set("API_FIELD_ID", fieldId);
			row.set("DISPLAY_FIELD_ID", displayFieldId);
			dObj.updateRow(row);
		}
		persistence.update(dObj);
		// updateAuthParam(paramId) runs only after the dynamic row is written.
		updateAuthParam(paramId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateAuthParams(ConnectorInfo connectorInfo) throws Exception {
		// A null or empty list is a no-op. Each item goes through updateAuthParam, and no cache
		// invalidation happens at this level.
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if (authParamList != null && authParamList.size() > 0) {
			for (ServiceAuthParam authParam : authParamList) {
				updateAuthParam(authParam, connectorInfo.getVersionId());
			}
		}
	}

	@Override
	public void deleteAuthParam(Long versionId, String paramId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		Criteria deleteCriteria = ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteAuthParams(Long versionId, String[] paramIds) throws Exception {
		// Deletes the listed ids only within the given version; rows with the same ids under other
		// versions stay.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		Criteria deleteCriteria = ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void addScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if (scopeList != null && scopeList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ServiceScopeInfo scope : scopeList) {
				Row scopeRow = createScopeRow(scope, connectorInfo.getVersionId());
				obj.addRow(scopeRow);
				if (StringUtils.isNotEmpty(scope.getGroupName())) {
					// A group that does not exist yet is created by getGroupScopeId in its own
					// write, before the scope rows of this batch are stored.
					Long groupScopeId = getGroupScopeId(scope.getGroupName(), connectorInfo.getVersionId());
					// The mapping is given the scope row's SCOPE_ID value object before anything
					// is written; the scope row and its mapping share this DataObject and are
					// persisted together by the single update below.
					addGroupScopeMapping(groupScopeId, scopeRow.get("SCOPE_ID"), obj);
				}
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	/**
	 * Finds or creates the group row for this version and group name and returns its id. The same
	 * name under another version gives a different group.
	 */
	private Long getGroupScopeId(String groupName, Long versionId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Scope_Grouping"));
		query.addSelectColumn(new Column("Service_Version_Scope_Grouping", "GROUP_SCOPE_ID"));
		Criteria crit = ZCCriteria.get(new Column("Service_Version_Scope_Grouping", "SERVICE_VERSION_ID"), versionId,
				0);
		crit = crit.and(ZCCriteria.get(new Column("Service_Version_Scope_Grouping", "GROUP_SCOPE_NAME"), groupName,
				0));
		query.setCriteria(crit);
		DataObject dObj = persistence.get(query);
		if (dObj.containsTable("Service_Version_Scope_Grouping")) {
			Row row = dObj.getRow("Service_Version_Scope_Grouping");
			return row.getLong("GROUP_SCOPE_ID");
		}
		else {
			Row row = new Row("Service_Version_Scope_Grouping");
			row.set("GROUP_SCOPE_NAME", groupName);
			row.set("SERVICE_VERSION_ID", versionId);
			dObj.addRow(row);
			// GROUP_SCOPE_ID must be read from the row after this write, not before, so the id of
			// the newly inserted group is returned.
			persistence.update(dObj);
			return row.getLong("GROUP_SCOPE_ID");
		}
	}

	private void addGroupScopeMapping(Long groupScopeId, Object scopeId, DataObject dObj) throws Exception {
		Row row = new Row("Service_Version_Grouped_Scopes");
		row.set("GROUP_SCOPE_ID", groupScopeId);
		row.set("SCOPE_ID", scopeId);
		dObj.addRow(row);
	}

	private void updateGroupScopeMapping(Long groupScopeId, Long scopeId) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Grouped_Scopes"));
		query.addSelectColumn(new Column("Service_Version_Grouped_Scopes", "GROUP_SCOPE_ID"));
		query.addSelectColumn(new Column("Service_Version_Grouped_Scopes", "SCOPE_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Service_Version_Grouped_Scopes", "SCOPE_ID"), scopeId, 0));
		DataObject dObj = persistence.get(query);
		if (dObj.containsTable("Service_Version_Grouped_Scopes")) {
			Row row = dObj.getRow("Service_Version_Grouped_Scopes");
			row.set("GROUP_SCOPE_ID", groupScopeId);
			dObj.updateRow(row);
		}
		else {
			addGroupScopeMapping(groupScopeId, scopeId, dObj);
		}
		persistence.update(dObj);
	}

	private void removeScopeMapping(Long scopeId) throws Exception {
		Criteria crit = ZCCriteria.get(new Column("Service_Version_Grouped_Scopes", "SCOPE_ID"), scopeId, 0);
		persistence.delete(crit);
	}

	@Override
	public Long addScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row scopeRow = createScopeRow(scopeInfo, versionId);
		obj.addRow(scopeRow);
		if (StringUtils.isNotEmpty(scopeInfo.getGroupName())) {
			Long groupScopeId = getGroupScopeId(scopeInfo.getGroupName(), versionId);
			addGroupScopeMapping(groupScopeId, scopeRow.get("SCOPE_ID"), obj);
		}
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// The id is read from the row after the update above has stored it.
		return (Long) scopeRow.get("SCOPE_ID");
	}

	@Override
	public Row createScopeRow(ServiceScopeInfo scopeInfo, Long versionId) {
		Row scopeRow = new Row("Service_Scope");
		scopeRow.set("VERSION_ID", versionId);
		scopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		scopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
		scopeRow.set("CREATED_BY", clientUserInfo.getCurrentUserZUID());
		scopeRow.set("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		// CREATED_DATETIME and MODIFIED_DATETIME come from two separate clock reads and can differ
		// by a millisecond.
		scopeRow.set("CREATED_DATETIME", System.currentTimeMillis());
		scopeRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		return scopeRow;
	}

	@Override
	public void updateScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Scope");
		Criteria scopeIdCri = ZCCriteria
				.get(new Column("Service_Scope", "SCOPE_ID"), scopeInfo.getScopeId(), 0);
		Criteria versionIdCri = ZCCriteria
				.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0);
		updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		updateQuery.setUpdateColumn("SCOPE_VALUE", scopeInfo.getValue());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		// An empty or null group name drops the scope's group mapping; otherwise the mapping is
		// pointed at the named group, which is created if needed. The mapping step matches on
		// scope id alone, not on version.
		if (StringUtils.isEmpty(scopeInfo.getGroupName())) {
			removeScopeMapping(scopeInfo.getScopeId());
		}
		else {
			updateGroupScopeMapping(getGroupScopeId(scopeInfo.getGroupName(), versionId), scopeInfo.getScopeId());
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateScopeWithLinkName(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Scope");
		Criteria scopeIdCri = ZCCriteria
				.get(new Column("Service_Scope", "SCOPE_ID"), scopeInfo.getScopeId(), 0);
		// Rows are matched on scope id plus the current scope value; SCOPE_VALUE itself is left
		// unchanged and only the display name is rewritten.
		Criteria versionIdCri = ZCCriteria
				.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0);
		updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		updateQuery.setUpdateColumn("MODIFIED_BY", clientUserInfo.getCurrentUserZUID());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		// Same group handling as updateScope: an empty name removes the mapping, any other name
		// re-points it.
		if (StringUtils.isEmpty(scopeInfo.getGroupName())) {
			removeScopeMapping(scopeInfo.getScopeId());
		}
		else {
			updateGroupScopeMapping(getGroupScopeId(scopeInfo.getGroupName(), versionId), scopeInfo.getScopeId());
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if (scopeList != null && scopeList.size() > 0) {
			for (ServiceScopeInfo scope : scopeList) {
				updateScope(scope, connectorInfo.getVersionId());
			}
		}
	}

	@Override
	public void deleteScope(String scopeId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteScopes(String[] scopeIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void upsertParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			// Options with an option_id are updated one at a time right away; the rest are
			// collected and inserted by the single write below. Every element must be a
			// JSONObject.
			for (Object option : pickList) {
				JSONObject optionJson = (JSONObject) option;
				if (optionJson.has("option_id")) {
					// Passing false keeps updateAuthParam from running once per option; it runs
					// once after the loop instead.
					updateParamOption(optionJson, authParam.getParamId(), false);
				}
				else {
					obj.addRow(createParamOptionRow(optionJson, authParam.getParamId()));
				}
			}
			persistence.update(obj);
			updateAuthParam(authParam.getParamId());
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public void addParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (Object option : pickList) {
				obj.addRow(createParamOptionRow((JSONObject) option, authParam.getParamId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	@Override
	public Long addParamOption(JSONObject option, Long paramId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row optionRow = createParamOptionRow(option, paramId);
		obj.addRow(optionRow);
		persistence.update(obj);
		updateAuthParam(paramId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return optionRow.getLong("OPTION_ID");
	}

	/**
	 * Unlike createParamOptionRow, this reads the option value from "link_name" and takes PARAM_ID
	 * from the given auth param row. A null or empty list adds nothing.
	 */
	private void addParamOptionsRow(JSONArray pickList, Row authParam, DataObject obj) throws DataAccessException {
		if (pickList == null || pickList.length() == 0) {
			return;
		}
		for (Object option : pickList) {
			JSONObject paramOption = (JSONObject) option;
			Row optionRow = new Row("Integration_Service_Param_Options");
			optionRow.set("PARAM_ID", authParam.get("PARAM_ID"));
			optionRow.set("DISPLAY_NAME", paramOption.getString("display_name"));
			optionRow.set("VALUES", paramOption.getString("link_name"));
			obj.addRow(optionRow);
		}
	}

	@Override
	public Row createParamOptionRow(JSONObject option, Long paramId) {
		Row optionRow = new Row("Integration_Service_Param_Options");
		optionRow.set("PARAM_ID", paramId);
		optionRow.set("DISPLAY_NAME", option.getString("display_name"));
		optionRow.set("VALUES", option.getString("value"));
		return optionRow;
	}

	@Override
	public void updateParamOption(JSONObject option, Long paramId, boolean updateSystemInfo) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Param_Options");
		Criteria optionIdCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"),
				option.getLong("option_id"), 0);
		Criteria paramIdCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId,
				0);
		updateQuery.setCriteria(optionIdCri.and(paramIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name"));
		updateQuery.setUpdateColumn("VALUES", option.getString("value"));
		persistence.update(updateQuery);
		// Batch callers pass false and call updateAuthParam once themselves.
		if (updateSystemInfo) {
			updateAuthParam(paramId);
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void updateParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			for (Object option : pickList) {
				updateParamOption((JSONObject) option, authParam.getParamId(), false);
			}
			updateAuthParam(authParam.getParamId());
		}
	}

	@Override
	public void deleteOption(Long paramId, String optionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Param_Options");
		Criteria deleteCriteria = ZCCriteria
				.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionId, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	@Override
	public void deleteOptions(Long paramId, String[] optionIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Param_Options");
		Criteria deleteCriteria = ZCCriteria
				.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
}
