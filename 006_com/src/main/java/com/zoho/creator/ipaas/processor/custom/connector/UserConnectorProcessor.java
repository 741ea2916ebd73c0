/*
 * Stores user-defined connectors and their child records through query and DataObject writes on
 * the user metadata persistence: auth parameters, picklist options, OAuth scopes, documents, OAuth
 * and dynamic OAuth configuration, and the logo reference. Public entry points such as
 * createConnector and updateCompleteConnector call the per-table helpers in a fixed order. The
 * connector row must exist, and its generated id be set on the ConnectorInfo, before any child row
 * can point to it. Many child writes end by stamping the connector's modified time and user. Link
 * names are normalized and made unique by appending a counter, and logo files live in an external
 * store reached through the client service, with the table holding only their reference key.
 */
package com.zoho.creator.ipaas.processor.custom.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.ZCLException;
import com.zoho.creator.iengine.constants.AuthType;
import com.zoho.creator.iengine.constants.ConnectorStage;
import com.zoho.creator.iengine.dto.connector.ConnectorDocumentInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorDynamicOAuthConfigInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorOAuthConfigInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.ipaas.dao.custom.connector.ZCUserConnector;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.ipaas.util.Util;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder of static methods; every call reads the current client, login user and account
 * from IEClientFactory, so the methods must run where that client context is set.
 */
public class UserConnectorProcessor {

	private static final Logger LOGGER = Logger.getLogger(UserConnectorProcessor.class.getName());
	
	/**
	 * Order matters: addUserConnector inserts the connector row and writes the generated
	 * CONNECTOR_ID back into connectorInfo, and every later step reads that id to link its rows.
	 * The steps are separate persistence writes, so a failure part way through leaves the earlier
	 * rows stored.
	 */
	public static void createConnector(ConnectorInfo connectorInfo) throws Exception {
		
		addUserConnector(connectorInfo);	
		
		addAuthParams(connectorInfo);
		
		addScopes(connectorInfo);
		
		addConnectorDocuments(connectorInfo);
		
		upsertOAuthConfiguration(connectorInfo);		
	}

	/**
	 * The auth type check runs before updateConnector because that method writes the new
	 * AUTHENTICATION_TYPE; checked afterwards, the stored type would already match and the change
	 * would go unnoticed. When the type changed, updateConnector has already deleted the old auth
	 * params, scopes and OAuth config, so the params are inserted fresh instead of being updated
	 * by link name. Documents are not touched on this path.
	 */
	public static void updateCompleteConnector(ConnectorInfo connectorInfo, String connectorLinkName, Long connectorId) throws Exception {
		
		boolean authTypeChanged = connectorInfo.getAuthType() != null && isAuthTypeChanged(connectorId, connectorInfo.getAuthType());
		
		updateConnector(connectorInfo, connectorLinkName, connectorId);
		
		if (authTypeChanged) {
			addAuthParams(connectorInfo);
		} else {
			updateAuthParams(connectorInfo);
		}
		
		upsertScopes(connectorInfo);
		
		upsertOAuthConfiguration(connectorInfo);		
	}

	public static void updateConnector(ConnectorInfo connectorInfo, String connectorLinkName, Long connectorId) throws Exception {
		
		// Set first because upsertLogo builds the storage key from connectorInfo.getConnectorId(),
		// and later helpers read the id from the info as well.
		connectorInfo.setConnectorId(connectorId);
		
		// The logo upload runs before the table update, so a failed upload throws and leaves the
		// connector row unchanged.
		if (connectorInfo.getLogoFileStream() != null) {
			upsertLogo(connectorInfo);
		}
		// A failed deletion is turned into an exception so the connector row is not updated while
		// the stored logo is still present.
		if (connectorInfo.isLogoRemoved()) {
			if(!deleteLogo(connectorId)) {
				throw new RuntimeException("Logo deletion from Stratus is failed");
			}
		}
		
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector");
		
		Criteria connectorCri = ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"), connectorId, 0);
		updateQuery.setCriteria(connectorCri);
		
		// A new link name is applied only when it is non-empty and differs from the current one.
		// It passes through the same normalizing and counter suffixing as on create, so the stored
		// name can differ from the requested one; for example "sales" becomes "sales1" when
		// another connector already holds "sales".
		if (connectorInfo.getLinkName() != null && !connectorInfo.getLinkName().isEmpty()) {
			if (!connectorLinkName.equals(connectorInfo.getLinkName())) {
				updateQuery.setUpdateColumn("LINK_NAME", getConnectorLinkName(connectorInfo.getLinkName(), connectorLinkName));
			}
		}
		
		// Blank display names and descriptions are ignored rather than written, so they cannot be
		// cleared through this method.
		if (StringUtils.isNotBlank(connectorInfo.getDisplayName())) {
			updateQuery.setUpdateColumn("DISPLAY_NAME", connectorInfo.getDisplayName());
		}
		
		if (StringUtils.isNotBlank(connectorInfo.getDescription())) {
			updateQuery.setUpdateColumn("DESCRIPTION", connectorInfo.getDescription());
		}
		
		// setUpdateColumn only records the change and nothing is written until the update at the
		// end, so isAuthTypeChanged still compares against the stored old type. On a change, the
		// params, scopes and OAuth configuration of the old type are deleted before the new type
		// is stored.
		if (connectorInfo.getAuthType() != null) {
			updateQuery.setUpdateColumn("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());			
			if (isAuthTypeChanged(connectorId, connectorInfo.getAuthType())) {
				deleteAuthRelatedTables(connectorId);
			}
		}
		
		// Every call stamps the modified time and user, even when no other column was set.
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		updateQuery.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		
		Util.getUserMetaInstance().getPersistence().update(updateQuery);
	}

	/**
	 * Sets STAGE to APPROVED for the connector with the given link name. It returns true only when
	 * exactly one row was updated, so an unknown link name gives false.
	 */
	public static boolean markConnectorForApproval(String connectorLinkName) throws DataAccessException {
		
		UpdateQuery query = new UpdateQueryImpl("User_Connector");
		
		query.setUpdateColumn("STAGE", ConnectorStage.APPROVED.getStageInt());
		
		query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		query.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		
		query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector", "LINK_NAME"), connectorLinkName, 0));
		
		return Util.getUserMetaInstance().getPersistence().update(query) == 1;
	}

	/**
	 * Enabling a connector first runs the connector limit check, which may throw before anything
	 * is written; disabling skips it. Returns true only when exactly one row with that link name
	 * was updated.
	 */
	public static boolean updateConnectorStatus(String connectorLinkName, ZCUserConnector.ConnectorStatus status) throws Exception {
		
		if (ZCUserConnector.ConnectorStatus.ENABLED.getValue().intValue() == status.getValue().intValue()) {
			ConnectorUtil.validateConnectorLimit(false);
		}
		UpdateQuery query = new UpdateQueryImpl("User_Connector");
		
		query.setUpdateColumn("STATUS", status.getValue());
		
		query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		query.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		
		query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector", "LINK_NAME"), connectorLinkName, 0));
		
		return Util.getUserMetaInstance().getPersistence().update(query) == 1;
	}

	/**
	 * Clears the auth params, scopes and OAuth configuration of a connector. It is used when the
	 * auth type changes, so that records of the old type do not remain.
	 */
	private static void deleteAuthRelatedTables(Long connectorId) throws DataAccessException {

		deleteAuthParam(connectorId);
		deleteScopes(connectorId);
		deleteOAuthConfig(connectorId);
	}

	/**
	 * Selects the connector only if it has both this id and this auth type. An empty result means
	 * the stored type differs, so the method also returns true when no connector with this id
	 * exists.
	 */
	private static boolean isAuthTypeChanged(Long connectorId, AuthType.AuthTypeVariant authType) throws DataAccessException {

		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
		
		Criteria connectorCri = ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"), connectorId, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("User_Connector", "AUTHENTICATION_TYPE"), authType.getValue(), 0));
		
		connectorQry.setCriteria(connectorCri);
		
		return !DataAccess.get(connectorQry).containsTable("User_Connector");
	}

	/**
	 * The limit check runs before the insert and may throw. The auth type is read without a null
	 * check, so it is required here. After the write, the generated CONNECTOR_ID is read back from
	 * the same Row object and stored on connectorInfo, which the later create steps depend on.
	 */
	public static  void addUserConnector(ConnectorInfo connectorInfo) throws Exception {
		
		ConnectorUtil.validateConnectorLimit(true);
		
		DataObject connectorDObj = DataAccess.constructDataObject();
		
		Row connectorRow = new Row("User_Connector");
		// The link name falls back to the display name when none is given, then is normalized and
		// suffixed with a counter until no stored connector uses it.
		connectorRow.set("LINK_NAME", getConnectorLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()));
		connectorRow.set("DISPLAY_NAME", connectorInfo.getDisplayName());
		connectorRow.set("DESCRIPTION", connectorInfo.getDescription());
		connectorRow.set("ZC_ACCOUNT_ID", IEClientFactory.getInstance().getClientInfo().getAccountId());
		connectorRow.set("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());
		connectorRow.set("CREATED_DATETIME", System.currentTimeMillis());
		connectorRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
		connectorRow.set("CREATED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		connectorRow.set("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		connectorDObj.addRow(connectorRow);

		Util.getUserMetaInstance().getPersistence().update(connectorDObj);

		connectorInfo.setConnectorId(connectorRow.getLong("CONNECTOR_ID"));	
	}

	/**
	 * All param rows, and the picklist option rows of LIST params, go into one DataObject and are
	 * written in a single update. A null or empty list writes nothing and leaves the modified time
	 * alone.
	 */
	public static void addAuthParams(ConnectorInfo connectorInfo) throws DataAccessException {
		
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();

		if (authParamList != null &&  authParamList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ServiceAuthParam authParam : authParamList) {
				createAuthParamRow(authParam, connectorInfo.getConnectorId(), obj);
			}
			Util.getUserMetaInstance().getPersistence().update(obj);
			updateConnectorModifiedTime(connectorInfo.getConnectorId());
		}
	}
	
	/**
	 * Writes one param and returns its generated AUTH_PARAM_ID, read from the param row in the
	 * DataObject after the write.
	 */
	public static Long addAuthParam(ServiceAuthParam authParam, Long connectorId) throws DataAccessException {
			
		DataObject obj = DataAccess.constructDataObject();			
		createAuthParamRow(authParam, connectorId, obj);			
		Util.getUserMetaInstance().getPersistence().update(obj);
		updateConnectorModifiedTime(connectorId);
		return obj.getRow("User_Connector_Auth_Param").getLong("AUTH_PARAM_ID");
	}
	
	/**
	 * Appends rows to obj without writing them; the caller owns obj and persists it. The link name
	 * is derived from the display name and checked against stored params and against rows already
	 * pending in obj, so two params named "token" in one batch get "token" and "token1".
	 */
	public static void createAuthParamRow(ServiceAuthParam authParam, Long connectorId, DataObject obj) throws DataAccessException {
		
		Row paramRow = new Row("User_Connector_Auth_Param");
		paramRow.set("CONNECTOR_ID", connectorId);
		paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
		paramRow.set("LINK_NAME", getAuthParamLinkName(authParam.getDisplayName(), authParam.getDisplayName(), obj));
		paramRow.set("PARAM_LOCATION", authParam.getParamType());
		paramRow.set("API_LINK_NAME", authParam.getApiLinkName());
		paramRow.set("IS_MANDATORY", authParam.isMandatory());
		paramRow.set("IS_PRIMARY", authParam.isPrimary());
		paramRow.set("IS_VISIBLE", authParam.isVisible());
		paramRow.set("HELP_TEXT", authParam.getHelpText());
		// Only LIST params get option rows, and those are added to the same DataObject so they are
		// written together with the param.
		if (authParam.getDataType() != null) {
			paramRow.set("DATA_TYPE", authParam.getDataType().getValue());
			if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
				addParamOptionsRow(authParam.getPicklist(), paramRow, obj);
			}
		}
		obj.addRow(paramRow);
	}
	
	/**
	 * Matches the param by its LINK_NAME within the connector, so the link name itself is never
	 * changed here. The data type is read without a null check, so it must be set. For LIST params
	 * the picklist options are updated before the param row is written.
	 */
	public static void updateAuthParam(ServiceAuthParam authParam, Long connectorId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector_Auth_Param");
		Criteria paramIdCri = ZCCriteria.get(new Column("User_Connector_Auth_Param", "LINK_NAME"), authParam.getLinkName(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId, 0);
		updateQuery.setCriteria(paramIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
		updateQuery.setUpdateColumn("API_LINK_NAME", authParam.getApiLinkName());
		updateQuery.setUpdateColumn("PARAM_LOCATION", authParam.getParamType());
		updateQuery.setUpdateColumn("IS_MANDATORY", authParam.isMandatory());
		updateQuery.setUpdateColumn("IS_PRIMARY", authParam.isPrimary());
		updateQuery.setUpdateColumn("DATA_TYPE", authParam.getDataType().getValue());	
		updateQuery.setUpdateColumn("IS_VISIBLE", authParam.isVisible());
		updateQuery.setUpdateColumn("HELP_TEXT", authParam.getHelpText());
		if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
			updateParamOptions(authParam);
		}
		Util.getUserMetaInstance().getPersistence().update(updateQuery);
		updateConnectorModifiedTime(connectorId);
	}
	
	/**
	 * Updates each param in turn, and each call stamps the modified time, then stamps it once
	 * more. The final stamp runs even when the list is null or empty.
	 */
	public static void updateAuthParams(ConnectorInfo connectorInfo) throws DataAccessException {

		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if (authParamList != null &&  authParamList.size() > 0) {
			for (ServiceAuthParam authParam : authParamList) {			
				updateAuthParam(authParam, connectorInfo.getConnectorId());
			}
		}
		updateConnectorModifiedTime(connectorInfo.getConnectorId());
	}

	/**
	 * Removes every auth param of the connector, whatever its link name.
	 */
	private static void deleteAuthParam(Long connectorId) throws DataAccessException {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Auth_Param");
		Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		updateConnectorModifiedTime(connectorId);
	}

	/**
	 * Removes one param, matched by link name within the connector, so a param with the same link
	 * name on another connector is not affected.
	 */
	public static void deleteAuthParam(Long connectorId, String linkName) throws DataAccessException {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Auth_Param");
		Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Auth_Param", "LINK_NAME"), linkName, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		updateConnectorModifiedTime(connectorId);
	}

	/**
	 * Like the single delete, but matched against the array of link names passed in, still limited
	 * to this connector.
	 */
	public static void deleteAuthParams(Long connectorId, String[] linkNames) throws DataAccessException {
	
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Auth_Param");
		Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Auth_Param", "LINK_NAME"), linkNames, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Connector_Auth_Param", "CONNECTOR_ID"), connectorId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		updateConnectorModifiedTime(connectorId);
	}

	/**
	 * Scope rows are written in one update; the modified time is stamped even when the list is
	 * null or empty, unlike addAuthParams.
	 */
	public static void addScopes(ConnectorInfo connectorInfo) throws DataAccessException {
		
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();

		if (scopeList != null && scopeList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();			
			for (ServiceScopeInfo scope : scopeList) {				
				obj.addRow(createScopeRow(scope, connectorInfo.getConnectorId()));				
			}					
			Util.getUserMetaInstance().getPersistence().update(obj);
		}
		updateConnectorModifiedTime(connectorInfo.getConnectorId());
	}
	
	/**
	 * Writes one scope and returns its generated SCOPE_ID, read from the row after the write.
	 */
	public static Long addScope(ServiceScopeInfo scopeInfo, Long connectorId) throws DataAccessException {
		
		DataObject obj = DataAccess.constructDataObject();					
		Row scopeRow = createScopeRow(scopeInfo, connectorId);
		obj.addRow(scopeRow);			
		Util.getUserMetaInstance().getPersistence().update(obj);
		updateConnectorModifiedTime(connectorId);
		return scopeRow.getLong("SCOPE_ID");
	}
	
	/**
	 * Builds the row without writing it; SCOPE_ID is not set here and is filled by the persistence
	 * write.
	 */
	public static Row createScopeRow(ServiceScopeInfo scopeInfo, Long connectorId) {
		
		Row scopeRow = new Row("User_Connector_Scope");
		scopeRow.set("CONNECTOR_ID", connectorId);
		scopeRow.set("DISPLAY_NAME", scopeInfo.getDisplayName());
		scopeRow.set("VALUE", scopeInfo.getValue());
		return scopeRow;
	}
	
	/**
	 * Syncs the stored scopes with the sent list in one write: it loads all scope rows of the
	 * connector, matches each sent scope by VALUE, renames the matches and adds the rest. For
	 * example, with "read" stored and "read", "write" sent, "read" gets the new display name and
	 * "write" is added. deleteRows then applies a criteria built from the sent values. A null list
	 * leaves everything unchanged. This method does not stamp the modified time itself.
	 */
	private static void upsertScopes(ConnectorInfo connectorInfo) throws DataAccessException {

		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if (scopeList != null) {
			Long connectorId = connectorInfo.getConnectorId();
			SelectQuery query = new SelectQueryImpl(new Table("User_Connector_Scope"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"), connectorId, 0);
			query.setCriteria(criteria);
			DataObject dObj = DataAccess.get(query);
			List<String> scopeValueList = new ArrayList<String>();
			for (ServiceScopeInfo scopeInfo : scopeList) {
				scopeValueList.add(scopeInfo.getValue());
				Row row = dObj.getRow("User_Connector_Scope", ZCCriteria.get(new Column("User_Connector_Scope", "VALUE"), scopeInfo.getValue(), 0));
				if (row != null) {
					row.set("DISPLAY_NAME", scopeInfo.getDisplayName());
					dObj.updateRow(row);
				} else {
					dObj.addRow(createScopeRow(scopeInfo, connectorId));
				}
			}
			// The sent values are collected in the loop above so this single criteria can be built
			// after all the adds and updates are staged in the same DataObject.
			dObj.deleteRows("User_Connector_Scope", ZCCriteria.get(new Column("User_Connector_Scope", "VALUE"), scopeValueList.toArray(), 9));
			Util.getUserMetaInstance().getPersistence().update(dObj);
		}
	}
	
	/**
	 * Updates each scope by its SCOPE_ID, then stamps the modified time, which happens even for a
	 * null or empty list.
	 */
	public static void updateScopes(ConnectorInfo connectorInfo) throws DataAccessException {
		
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if (scopeList != null && scopeList.size() > 0) {
			for (ServiceScopeInfo scope : scopeList) {
				updateScope(scope, connectorInfo.getConnectorId());
			}
		}
		updateConnectorModifiedTime(connectorInfo.getConnectorId());
	}

	/**
	 * Matched by SCOPE_ID within the connector, so unlike upsertScopes this can change a scope's
	 * VALUE as well as its display name.
	 */
	public static void updateScope(ServiceScopeInfo scopeInfo, Long connectorId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector_Scope");
		Criteria scopeCri = ZCCriteria.get(new Column("User_Connector_Scope", "SCOPE_ID"), scopeInfo.getScopeId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"), connectorId, 0);
		updateQuery.setCriteria(scopeCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", scopeInfo.getDisplayName());
		updateQuery.setUpdateColumn("VALUE", scopeInfo.getValue());	
		Util.getUserMetaInstance().getPersistence().update(updateQuery);
		updateConnectorModifiedTime(connectorId);
	}

	private static void deleteScopes(Long connectorId) throws DataAccessException {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"), connectorId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		updateConnectorModifiedTime(connectorId);
	}
	
	/**
	 * The scope id comes in as a String and is compared against SCOPE_ID, limited to this
	 * connector.
	 */
	public static void deleteScope(Long connectorId, String scopeId) throws DataAccessException {

		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Scope", "SCOPE_ID"), scopeId, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"), connectorId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		updateConnectorModifiedTime(connectorId);
	}

	/**
	 * Removes the scopes whose ids are in the array, limited to this connector.
	 */
	public static void deleteScopes(Long connectorId, String[] scopeIds) throws DataAccessException {

		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Scope");
		Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Scope", "SCOPE_ID"), scopeIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("User_Connector_Scope", "CONNECTOR_ID"), connectorId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		updateConnectorModifiedTime(connectorId);
	}

	/**
	 * Each picklist entry is cast to JSONObject and must carry "display_name" and "link_name",
	 * since getString throws on a missing key. The rows point to authParam.getParamId(). A null or
	 * empty picklist writes nothing.
	 */
	public static void addParamOptions(ServiceAuthParam authParam) throws DataAccessException {
		
		JSONArray pickList = authParam.getPicklist();
		
		if (pickList != null && pickList.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (Object option : pickList) {
				obj.addRow(createParamOptionRow((JSONObject) option, authParam.getParamId()));
			}
			Util.getUserMetaInstance().getPersistence().update(obj);
		}
	}

	/**
	 * Writes a single option row for the given param id; the modified time of the connector is not
	 * touched.
	 */
	public static void addParamOption(JSONObject option, Long paramId) throws DataAccessException {
		
		DataObject obj = DataAccess.constructDataObject();
		Row optionRow = createParamOptionRow(option, paramId);
		obj.addRow(optionRow);			
		Util.getUserMetaInstance().getPersistence().update(obj);
	}
	
	/**
	 * Only stages rows in obj for the caller to write. Each option takes the AUTH_PARAM_ID that
	 * the param row holds at the moment this runs.
	 */
	private static void addParamOptionsRow(JSONArray pickList, Row authParam, DataObject obj) throws DataAccessException {
		
		for (Object option : pickList) {
			JSONObject paramOption = (JSONObject) option;
			Row optionRow = new Row("User_Connector_Param_Option");
			optionRow.set("AUTH_PARAM_ID", authParam.get("AUTH_PARAM_ID"));
			optionRow.set("DISPLAY_NAME", paramOption.getString("display_name"));
			optionRow.set("VALUE", paramOption.getString("link_name"));
			obj.addRow(optionRow);
		}
	}
	
	/**
	 * The option's "link_name" is stored as VALUE, and the row is returned unwritten.
	 */
	public static Row createParamOptionRow(JSONObject option, Long paramId) {
		Row optionRow = new Row("User_Connector_Param_Option");
		optionRow.set("AUTH_PARAM_ID", paramId);
		optionRow.set("DISPLAY_NAME", option.getString("display_name"));
		optionRow.set("VALUE", option.getString("link_name"));
		return optionRow;
	}
	
	/**
	 * Finds the option by the entry's "value" key and writes that same value back, so in effect
	 * only DISPLAY_NAME changes. The entry must have "value" and "display_name".
	 */
	public static void updateParamOption(JSONObject option, Long paramId) throws DataAccessException {
		
		UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector_Param_Option");
		Criteria optionIdCri = ZCCriteria.get(new Column("User_Connector_Param_Option", "VALUE"), option.getString("value"), 0);
		Criteria paramIdCri = ZCCriteria.get(new Column("User_Connector_Param_Option", "AUTH_PARAM_ID"), paramId, 0);
		updateQuery.setCriteria(optionIdCri.and(paramIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name"));
		updateQuery.setUpdateColumn("VALUE", option.getString("value"));
		Util.getUserMetaInstance().getPersistence().update(updateQuery);
	}
	
	/**
	 * Updates the options one query at a time; entries must be JSONObjects, and a null or empty
	 * picklist does nothing.
	 */
	public static void updateParamOptions(ServiceAuthParam authParam) throws DataAccessException {
			
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			for (Object option : pickList) {
				updateParamOption((JSONObject) option, authParam.getParamId());
			}
		}
	}

	/**
	 * Returns false without deleting when any connected service still points to the connector, or
	 * when the logo cannot be removed. The logo is removed before the connector row, so if the row
	 * delete then throws, the logo is already gone.
	 */
	public static boolean deleteConnector(Long userConnectorId) throws DataAccessException {
	
		if (!hasConnectionReference(userConnectorId)) {
			if(!deleteLogo(userConnectorId)) {
				return false;
			}
			DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector");
			Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector", "CONNECTOR_ID"), userConnectorId, 0);
			deleteQuery.setCriteria(deleteCriteria);
			Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
			return true;
		}
		return false;
	}

	/**
	 * containsTable is true only when the select returned at least one row, so a single connected
	 * service is enough to block deletion.
	 */
	private static boolean hasConnectionReference(Long userConnectorId) throws DataAccessException {

		SelectQuery connectedServiceQry = new SelectQueryImpl(new Table("User_Connected_Service"));
		connectedServiceQry.addSelectColumn(new Column("User_Connected_Service", "CONNECTED_SERVICE_ID"));
		
		Criteria connectedServiceCri = ZCCriteria.get(new Column("User_Connected_Service", "USER_CONNECTOR_ID"), userConnectorId, 0);
		connectedServiceQry.setCriteria(connectedServiceCri);
		
		return DataAccess.get(connectedServiceQry).containsTable("User_Connected_Service");
	}

	/**
	 * Uses the link name if given, else the display name. The result is lower-cased, and one
	 * longer than 45 characters is cut to its first 44; one of exactly 45 is kept. An empty
	 * result, or "connector" in any case, becomes "zc_connector". For example, a cleaned name of
	 * "Sales" yields "sales".
	 */
	private static String getValidLinkName(String linkName, String displayName) {
		String connectorLinkName = Util.getValidLinkName(linkName != null ? linkName : displayName);
		connectorLinkName = !connectorLinkName.isEmpty() && !connectorLinkName.equalsIgnoreCase("connector")
									? (connectorLinkName.length() > 45 ? connectorLinkName.toLowerCase().substring(0, 44) : connectorLinkName.toLowerCase())
									: "zc_connector";
		return connectorLinkName;
	}
	
	private static String getConnectorLinkName(String linkName, String displayName) throws DataAccessException {
		return getConnectorLinkName(getValidLinkName(linkName, displayName), 0);
	}

	/**
	 * Tries the base name, then the base with 1, 2, 3 and so on appended, one query per try, until
	 * no connector row has it. If "sales" and "sales1" exist, the result is "sales2". The counter
	 * is appended after the length cut, so the result can exceed 44 characters.
	 */
	private static String getConnectorLinkName(String linkName, int count) throws DataAccessException {

		String tempLinkName = (count > 0) ? (linkName + count) : linkName;

		SelectQuery connectorQry = new SelectQueryImpl(new Table("User_Connector"));
		connectorQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
		
		Criteria connectorCri = ZCCriteria.get(new Column("User_Connector", "LINK_NAME"), tempLinkName, 0);
		connectorQry.setCriteria(connectorCri);
		
		DataObject connectorDObj = DataAccess.get(connectorQry);
		Row connectorRow = connectorDObj.getRow("User_Connector");
		
		if (connectorRow == null) {
			return tempLinkName;
		}
		else {
			count++;
			return getConnectorLinkName(linkName, count);
		}
	}

	/**
	 * The same normalizing as for connectors is used for param link names.
	 */
	private static String getAuthParamLinkName(String linkName, String displayName, DataObject dObj) throws DataAccessException {
		return getAuthParamLinkName(getValidLinkName(linkName, displayName), 0, dObj);
	}
	/**
	 * The stored-row check is by LINK_NAME alone and not by connector, so a name used by any
	 * connector's param counts as taken. A name is returned only when dObj is non-null; otherwise
	 * the counter keeps rising.
	 */
	private static String getAuthParamLinkName(String linkName, int count, DataObject dObj) throws DataAccessException {

		String tempLinkName = (count > 0) ? (linkName + count) : linkName;

		SelectQuery authParamQry = new SelectQueryImpl(new Table("User_Connector_Auth_Param"));
		authParamQry.addSelectColumn(new Column("User_Connector_Auth_Param", "AUTH_PARAM_ID"));
		
		Criteria authParamCri = ZCCriteria.get(new Column("User_Connector_Auth_Param", "LINK_NAME"), tempLinkName, 0);
		authParamQry.setCriteria(authParamCri);
		
		DataObject connectorDObj = Util.getUserMetaInstance().getPersistence().get(authParamQry);

		// The name must be free both in the stored rows and in the rows still pending in dObj
		if (!connectorDObj.containsTable("User_Connector_Auth_Param") && dObj != null && dObj.getRow("User_Connector_Auth_Param", authParamCri) == null) {
			return tempLinkName;
		} 
		else {
			count++;
			return getAuthParamLinkName(linkName, count, dObj);
		}
	}
	
	/**
	 * Documents are written only on create, in one update, and the modified time is not stamped.
	 */
	private static void addConnectorDocuments(ConnectorInfo connectorInfo) throws DataAccessException {
		
		List<ConnectorDocumentInfo> docList = connectorInfo.getConnectorDocumentInfoList();
		
		if (docList != null && docList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ConnectorDocumentInfo document : docList){
				createConnectorDocumentRow(document, connectorInfo.getConnectorId(), obj);
			}
			Util.getUserMetaInstance().getPersistence().update(obj);
		}
	}
	
	/**
	 * Stages one document row in obj; the caller persists it.
	 */
	public static void createConnectorDocumentRow(ConnectorDocumentInfo connectorDocumentInfo, Long userConnectorId, DataObject obj) throws DataAccessException {
		
		Row connectorDocumentRow = new Row("User_Connector_Documents");
		connectorDocumentRow.set("CONNECTOR_ID", userConnectorId);
		connectorDocumentRow.set("DOCUMENT_TYPE",connectorDocumentInfo.getDocumentType());
		connectorDocumentRow.set("DISPLAY_NAME",connectorDocumentInfo.getDocumentDisplayName());
		connectorDocumentRow.set("URL",connectorDocumentInfo.getDocumentUrl());
		obj.addRow(connectorDocumentRow);
	}

	/**
	 * Acts only for OAuth 2 connectors, and then requires a non-null OAuth config info. It loads
	 * any existing configuration row of the connector, overwrites its fields, and either updates
	 * it and syncs the dynamic entries in a separate write, or adds it together with the dynamic
	 * rows so both are stored in one update.
	 */
	public static void upsertOAuthConfiguration(ConnectorInfo connectorInfo) throws Exception {
		
		if(connectorInfo.getAuthType() != null && connectorInfo.getAuthType().getValue() == AuthType.External.OAUTH_2.getValue()) {
			Row oauthConfigRow;
			boolean isUpdate = false;
			SelectQuery oauthConfigQry = new SelectQueryImpl (new Table("User_Connector_OAuth_Configuration"));
			oauthConfigQry.addSelectColumn(new Column("User_Connector_OAuth_Configuration", "*"));		
			Criteria oauthConfigCri = ZCCriteria.get(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"), connectorInfo.getConnectorId(), 0);
			oauthConfigQry.setCriteria(oauthConfigCri);
			DataObject oauthConfigDObj = DataAccess.get(oauthConfigQry);
			oauthConfigRow = oauthConfigDObj.getRow("User_Connector_OAuth_Configuration");
			if(oauthConfigRow != null){
				isUpdate = true;
			}
			else {
				oauthConfigRow = new Row("User_Connector_OAuth_Configuration");					
				oauthConfigRow.set("CONNECTOR_ID",connectorInfo.getConnectorId());
			}
			constructOAuthConfigRow(oauthConfigRow, connectorInfo.getConnectorOAuthConfigInfo());				
			if(isUpdate) {
				oauthConfigDObj.updateRow(oauthConfigRow);
				// On the update path, upsertDynamicOAuthConfig loads and writes its own
				// DataObject, so its changes are stored before the configuration row below.
				upsertDynamicOAuthConfig(connectorInfo.getConnectorId(), connectorInfo.getConnectorOAuthConfigInfo());
			}
			else {
				oauthConfigDObj.addRow(oauthConfigRow);
				addDynamicOAuthConfig(oauthConfigDObj, oauthConfigRow, connectorInfo.getConnectorOAuthConfigInfo());
			}
			Util.getUserMetaInstance().getPersistence().update(oauthConfigDObj);
			updateConnectorModifiedTime(connectorInfo.getConnectorId());
		}
	}
	
	/**
	 * Only stages rows in dObj, taking CONNECTOR_ID from the configuration row so both point to
	 * the same connector.
	 */
	private static void addDynamicOAuthConfig(DataObject dObj, Row oauthConfigRow, ConnectorOAuthConfigInfo oauthConfigInfo) throws DataAccessException {
		
		List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
		
		if(dynamicOAuthConfigList != null && dynamicOAuthConfigList.size() > 0) {
			
			for (ConnectorDynamicOAuthConfigInfo oauthConfig : dynamicOAuthConfigList) {			
				dObj.addRow(createDynamicOAuthConfigRow(oauthConfig, oauthConfigRow));
			}				
		}
	}
	
	/**
	 * Same as the Long overload except that the connector id is copied from the given
	 * configuration row.
	 */
	public static Row createDynamicOAuthConfigRow(ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig, Row oauthConfigRow) {
		
		Row oAuthConfigRow = new Row("User_Connector_Dynamic_OAuth_Configuration");
		oAuthConfigRow.set("CONNECTOR_ID",oauthConfigRow.get("CONNECTOR_ID"));
		oAuthConfigRow.set("DISPLAY_NAME",dynamicOAuthConfig.getDisplayName());			
		oAuthConfigRow.set("API_LINK_NAME",dynamicOAuthConfig.getApiLinkName());
		oAuthConfigRow.set("TYPE",dynamicOAuthConfig.getType());
		oAuthConfigRow.set("VALUE",dynamicOAuthConfig.getValue());
		return oAuthConfigRow;
	}
	
	/**
	 * Syncs the dynamic OAuth entries by API_LINK_NAME: matches get new display name, value and
	 * type, others are added, and a deleteRows criteria built from the sent names runs before a
	 * single write. Unlike upsertScopes, a null list deletes all dynamic entries of the connector.
	 */
	private static void upsertDynamicOAuthConfig(Long connectorId, ConnectorOAuthConfigInfo oauthConfigInfo) throws DataAccessException {
		
		List<ConnectorDynamicOAuthConfigInfo> dynamicOAuthConfigList = oauthConfigInfo.getConnectorDynamicOAuthConfigInfoList();
		
		if(dynamicOAuthConfigList != null) {
			SelectQuery query = new SelectQueryImpl(new Table("User_Connector_Dynamic_OAuth_Configuration"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID"), connectorId, 0);
			query.setCriteria(criteria);
			DataObject dObj = DataAccess.get(query);
			List<String> apiLinkNameList = new ArrayList<String>();
			for (ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig : dynamicOAuthConfigList) {				
				apiLinkNameList.add(dynamicOAuthConfig.getApiLinkName());
				Row row = dObj.getRow("User_Connector_Dynamic_OAuth_Configuration", ZCCriteria.get(new Column("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME"), dynamicOAuthConfig.getApiLinkName(), 0));
				if (row != null) {
					row.set("DISPLAY_NAME", dynamicOAuthConfig.getDisplayName());
					row.set("VALUE", dynamicOAuthConfig.getValue());
					row.set("TYPE", dynamicOAuthConfig.getType());
					dObj.updateRow(row);
				} else {
					dObj.addRow(createDynamicOAuthConfigRow(dynamicOAuthConfig, connectorId));
				}
			}
			dObj.deleteRows("User_Connector_Dynamic_OAuth_Configuration", ZCCriteria.get(new Column("User_Connector_Dynamic_OAuth_Configuration", "API_LINK_NAME"), apiLinkNameList.toArray(), 9));
			Util.getUserMetaInstance().getPersistence().update(dObj);
		} else {
			deleteDynamicOAuthConfig(connectorId);
		}
		updateConnectorModifiedTime(connectorId);
	}
	
	/**
	 * Client id and secret are stored as returned by the client info's encrypt call; the URLs are
	 * stored as given.
	 */
	private static void constructOAuthConfigRow(Row oauthConfigRow, ConnectorOAuthConfigInfo oauthConfigInfo) throws Exception {
		
		oauthConfigRow.set("CLIENT_ID", IEClientFactory.getInstance().getClientInfo().encrypt(oauthConfigInfo.getClientId()));			
		oauthConfigRow.set("CLIENT_SECRET", IEClientFactory.getInstance().getClientInfo().encrypt(oauthConfigInfo.getClientSecret()));
		oauthConfigRow.set("ACCESS_TOKEN_URL", oauthConfigInfo.getAccessTokenUrl());
		oauthConfigRow.set("REFRESH_TOKEN_URL", oauthConfigInfo.getRefreshTokenUrl());
		oauthConfigRow.set("AUTHORIZE_URL", oauthConfigInfo.getAuthorizeUrl());
		oauthConfigRow.set("REVOKE_TOKEN_URL", oauthConfigInfo.getRevokeTokenUrl());
	}

	/**
	 * Removes the connector's OAuth configuration row; the dynamic entries are removed separately
	 * by deleteDynamicOAuthConfig.
	 */
	private static void deleteOAuthConfig(Long userConnectorId) throws DataAccessException {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_OAuth_Configuration");
		Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_OAuth_Configuration", "CONNECTOR_ID"), userConnectorId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		updateConnectorModifiedTime(userConnectorId);
	}
	
	/**
	 * Builds a dynamic entry row for the given connector id without writing it.
	 */
	public static Row createDynamicOAuthConfigRow(ConnectorDynamicOAuthConfigInfo dynamicOAuthConfig, Long userConnectorId) {
		
		Row oAuthConfigRow = new Row("User_Connector_Dynamic_OAuth_Configuration");
		oAuthConfigRow.set("CONNECTOR_ID",userConnectorId);
		oAuthConfigRow.set("DISPLAY_NAME",dynamicOAuthConfig.getDisplayName());			
		oAuthConfigRow.set("API_LINK_NAME",dynamicOAuthConfig.getApiLinkName());
		oAuthConfigRow.set("TYPE",dynamicOAuthConfig.getType());
		oAuthConfigRow.set("VALUE",dynamicOAuthConfig.getValue());
		return oAuthConfigRow;
	}

	/**
	 * Removes all dynamic OAuth entries of the connector and stamps its modified time.
	 */
	public static void deleteDynamicOAuthConfig(Long userConnectorId) throws DataAccessException {
		
		DeleteQuery deleteQuery = new DeleteQueryImpl("User_Connector_Dynamic_OAuth_Configuration");
		Criteria deleteCriteria = ZCCriteria.get(new Column("User_Connector_Dynamic_OAuth_Configuration", "CONNECTOR_ID"), userConnectorId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		Util.getUserMetaInstance().getPersistence().delete(deleteQuery);
		updateConnectorModifiedTime(userConnectorId);
	}
	
	/**
	 * Returns the first logo row of the connector, or null when it has none.
	 */
	private static Row getLogoRow(Long connectorId) throws DataAccessException {
		
		SelectQuery query = new SelectQueryImpl(Table.getTable("User_Connector_Logo"));
		query.addSelectColumn(Column.getColumn("User_Connector_Logo", "CONNECTOR_ID"));
		query.addSelectColumn(Column.getColumn("User_Connector_Logo", "LOGO_FILE_REFERENCE"));
		query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector_Logo", "CONNECTOR_ID"), connectorId, 0));
		DataObject dObj = DataAccess.get(query);
		if (dObj.containsTable("User_Connector_Logo")) {
			return dObj.getFirstRow("User_Connector_Logo");
		}
		return null;
	}
	
	/**
	 * The storage key is "connectorlogo/" plus the connector id; for id 42 it is
	 * "connectorlogo/42". The file is uploaded through the client service first, and a false
	 * result is logged and thrown. A logo row is inserted only when none exists, since an existing
	 * row already holds the same key. The stream is closed in the finally block whether the upload
	 * succeeds or fails.
	 */
	private static void upsertLogo(ConnectorInfo connectorInfo) throws Exception {

		FileInputStream logoFileStream = connectorInfo.getLogoFileStream();
		if (logoFileStream != null) {
			String connectorIdString = "connectorlogo/" + connectorInfo.getConnectorId().toString();
			try {
				if(!IEClientFactory.getInstance().getClientServiceInfo().upsertLogo(connectorInfo)) {
					LOGGER.log(Level.SEVERE, "Stratus Connector Logo file upload failed");
					throw new RuntimeException("Stratus Connector Logo file upload failed");
				}
				Long connectorId = connectorInfo.getConnectorId();
				Row logoRow = getLogoRow(connectorId);
				if (logoRow == null) {
					logoRow = new Row("User_Connector_Logo");
					logoRow.set("CONNECTOR_ID", connectorId);
					logoRow.set("LOGO_FILE_REFERENCE", connectorIdString);
					DataObject dObj = DataAccess.constructDataObject();
					dObj.addRow(logoRow);
					Util.getUserMetaInstance().getPersistence().add(dObj);
				}
				connectorInfo.setLogo(connectorIdString);				
			}finally {
				if(logoFileStream != null) {
					logoFileStream.close();
				}
			}
		}
	}

	/**
	 * Returns true when the connector has no logo or when both the external file and the logo row
	 * were removed. The external delete runs first, so if it throws the row stays. Every exception
	 * is logged and turned into false, which callers use to abort.
	 */
	private static boolean deleteLogo(Long connectorId) {
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("User_Connector_Logo"));
			query.addSelectColumn(Column.getColumn("User_Connector_Logo", "CONNECTOR_ID"));
			query.addSelectColumn(Column.getColumn("User_Connector_Logo", "LOGO_FILE_REFERENCE"));
			query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector_Logo", "CONNECTOR_ID"), connectorId, 0));
			DataObject logoDObj = DataAccess.get(query);
			if (logoDObj.containsTable("User_Connector_Logo")) {
				Row logoRow = logoDObj.getFirstRow("User_Connector_Logo");
				IEClientFactory.getInstance().getClientServiceInfo().deleteLogo(logoRow.get("LOGO_FILE_REFERENCE").toString());
				Util.getUserMetaInstance().getPersistence().delete(logoRow);		
			}
			return true;
		} catch (DataAccessException dAE) {
			LOGGER.log(Level.SEVERE, "Exception happened while fetching connector logo reference. Connector Id : {0}", connectorId);
			LOGGER.log(Level.SEVERE, "Exception trace : ", dAE);
		} catch (Exception exp) {
			LOGGER.log(Level.SEVERE, 
				(exp instanceof ZCLException) ? "ZCLException happened while deleting logo file in Stratus. Connector Id : {0}" : "Unexpected Exception happened while deleting logo file. Connector Id : {0}"
			, connectorId);
			LOGGER.log(Level.SEVERE, "Exception trace : ", exp);
		}
		return false;
	}

	/**
	 * Moves every connector whose STATUS equals oldStatus to newStatus in one query, without a
	 * limit or an account filter in the criteria. MODIFIED_BY is not set. Any exception is logged
	 * and reported as false.
	 */
	public static boolean updateConnectorStatus(int oldStatus, int newStatus) {
		try {
			UpdateQuery updateQuery = new UpdateQueryImpl("User_Connector");
			Criteria criteria = ZCCriteria.get(new Column("User_Connector", "STATUS"), oldStatus, 0);
			updateQuery.setCriteria(criteria);
			updateQuery.setUpdateColumn("STATUS", newStatus);
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			Util.getUserMetaInstance().getPersistence().update(updateQuery);
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "UserConnectorProcessor :: Connector statu update failed");	
			return false;
		}
	}

	/**
	 * Like the unbounded version, but Range(0, limit) loads at most limit connectors with
	 * oldStatus; the long limit is narrowed to int by the cast. It returns true also when no
	 * connector matched, and false only when an exception was caught.
	 */
	public static boolean updateConnectorStatus(int oldStatus, int newStatus, long limit) {
		try {
			SelectQuery selectQry = new SelectQueryImpl(new Table("User_Connector"));
			Criteria criteria = ZCCriteria.get(new Column("User_Connector", "STATUS"), oldStatus, 0);
			selectQry.setCriteria(criteria);
			selectQry.addSelectColumn(new Column("User_Connector", "CONNECTOR_ID"));
			selectQry.addSelectColumn(new Column("User_Connector", "STATUS"));
			selectQry.setRange(new Range(0, (int) limit));
			DataObject dObj = DataAccess.get(selectQry);
			if (dObj.containsTable("User_Connector")) {
				Iterator<Row> conItr = dObj.getRows("User_Connector");
				while (conItr.hasNext()) {
					Row row = conItr.next();
					row.set("STATUS", newStatus);
					row.set("MODIFIED_DATETIME", System.currentTimeMillis());
					dObj.updateRow(row);
				}
				Util.getUserMetaInstance().getPersistence().update(dObj);
			}
			return true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "UserConnectorProcessor :: Connector status update failed");
			return false;
		}
	}

	/**
	 * Stamps the connector's modified time and user. It returns true only when exactly one row was
	 * updated, so an unknown id gives false rather than an error.
	 */
	private static boolean updateConnectorModifiedTime(Long connectorId) throws DataAccessException {

		UpdateQuery query = new UpdateQueryImpl("User_Connector");
		
		query.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		
		query.setUpdateColumn("MODIFIED_BY", IEClientFactory.getInstance().getClientInfo().getLoginUserId());
		
		query.setCriteria(ZCCriteria.get(Column.getColumn("User_Connector", "CONNECTOR_ID"), connectorId, 0));
		
		return Util.getUserMetaInstance().getPersistence().update(query) == 1;
	}
}
