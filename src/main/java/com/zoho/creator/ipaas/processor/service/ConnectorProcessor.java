/*
 * Writes integration connector metadata to the "Public" persistence: a service row, its category
 * mapping, a version row, version contexts, auth parameters with picklist options, scopes and
 * per-version meta details. Each public method either builds a DataObject of new rows or builds an
 * update or delete query with criteria on an id column, then hands it to the persistence held by
 * the instance. Each write is followed by a call that invalidates the integration meta segment of
 * the public user meta manager, so readers of that cached metadata reload after the change.
 * Creating a connector returns its version id, and the version-scoped methods here take that id,
 * mostly through ConnectorInfo.getVersionId. Service and version link names are made unique by
 * probing their tables with numeric suffixes.
 */
package com.zoho.creator.ipaas.processor.service;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorEncryptAgent;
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
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectorProcessor {

	private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(ConnectorProcessor.class.getName());	
	/**
	 * Handle to the "Public" store, set once in the constructor and used by every query in this
	 * class; getInstance builds a fresh instance on each call, so instances share nothing but the
	 * backing store.
	 */
	Persistence persistence;
	public ConnectorProcessor() {
		persistence = AppCreatorUtil.getPersistence("Public");
	}
	public static ConnectorProcessor getInstance() {
		return new ConnectorProcessor();
	}
	
	
	/**
	 * Builds one DataObject holding the service row, its category mapping row and its first
	 * version row, and stores all three with a single persistence.update. The returned value is
	 * the VERSION_ID of the new version row, read back from the DataObject after the write, not
	 * the SERVICE_ID.
	 */
	public Long addConnector(ConnectorInfo connectorInfo) throws Exception {
		DataObject connectorDObj=DataAccess.constructDataObject();
		Row connectorRow=new Row("Integration_Service");
		connectorRow.set("LINK_NAME", getConnectorLinkName(connectorInfo.getLinkName(),connectorInfo.getDisplayName()));
		connectorRow.set("SERVICE_NAME", connectorInfo.getDisplayName());
		connectorRow.set("LOGO", connectorInfo.getLogo());
		connectorRow.set("DESCRIPTION", connectorInfo.getDescription());
		connectorRow.set("ZC_ACCOUNT_ID", PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID());
		connectorDObj.addRow(connectorRow);
		// Both helpers read SERVICE_ID from the still unsaved service row, so they run after that
		// row is built, and their rows go into the same DataObject that is written once below.
		addConnectorCategory(connectorInfo, connectorDObj, connectorRow);
		addConnectorVersion(connectorInfo, connectorDObj, connectorRow);
		persistence.update(connectorDObj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		// getRow gives the first Service_Version row in the DataObject; only one is added above,
		// so this is the version just created.
		return (Long)connectorDObj.getRow("Service_Version").get("VERSION_ID");
	}
	
	/**
	 * Adds exactly one category mapping for the new service; getCategory must be non-null because
	 * its id is read directly.
	 */
	private void addConnectorCategory(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws DataAccessException {
		
		Row categoryRow=new Row("Integration_Service_Category_Mapping");
		categoryRow.set("CATEGORY_ID", connectorInfo.getCategory().getCategoryId());
		categoryRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
		connectorDObj.addRow(categoryRow);
	}
	
	/**
	 * New versions start in EVALUATION status, take the display name as VERSION_NAME and use one
	 * suffix-checked name for both API_LINK_NAME and LINK_NAME; that name is checked only against
	 * Service_Version, so it can equal the service's own link name.
	 */
	private void addConnectorVersion(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws Exception {
		Row versionRow=new Row("Service_Version");
		versionRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
		versionRow.set("VERSION_NAME", connectorInfo.getDisplayName());
		String linkName = getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName());
		versionRow.set("API_LINK_NAME", linkName);
		versionRow.set("LINK_NAME", linkName);
		versionRow.set("STATUS", ZCIntegServiceVersion.Status.EVALUATION.getValue());
		versionRow.set("ZC_ACCOUNT_ID", PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID());
		connectorDObj.addRow(versionRow);
	}

	
	/**
	 * Updates logo, name and description of the service row found by getServiceId, but first runs
	 * the category, version and context helpers, each of which writes and invalidates on its own
	 * before the service query at the end. The service LINK_NAME is never changed here;
	 * updateLinkName controls only the version's LINK_NAME.
	 */
	public void updateConnector(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
		UpdateQuery updateQuery=new UpdateQueryImpl("Integration_Service");
		Criteria serviceIdCri=CDACriteria.get(new Column("Integration_Service","SERVICE_ID"), connectorInfo.getServiceId(),0);
		updateQuery.setCriteria(serviceIdCri);
		updateQuery.setUpdateColumn("LOGO", connectorInfo.getLogo());
		updateQuery.setUpdateColumn("SERVICE_NAME", connectorInfo.getDisplayName());
		updateQuery.setUpdateColumn("DESCRIPTION", connectorInfo.getDescription());
		updateConnectorCategory(connectorInfo);
		updateConnectorVersion(connectorInfo, updateLinkName);
		updateConnectorContext(connectorInfo);
		persistence.update(updateQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Criteria are on SERVICE_ID alone, so every mapping row of the service is set to the same
	 * category.
	 */
	private void updateConnectorCategory(ConnectorInfo connectorInfo) throws Exception {
		UpdateQuery updateQuery=new UpdateQueryImpl("Integration_Service_Category_Mapping");
		Criteria serviceIdCri=CDACriteria.get(new Column("Integration_Service_Category_Mapping","SERVICE_ID"), connectorInfo.getServiceId(),0);
		updateQuery.setCriteria(serviceIdCri);
		updateQuery.setUpdateColumn("CATEGORY_ID", connectorInfo.getCategory().getCategoryId());
		persistence.update(updateQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Copies the version flags and types from ConnectorInfo onto the row with the given
	 * VERSION_ID; getDeploymentType, getType and getExecutionMode must be non-null because their
	 * values are read directly.
	 */
	private void updateConnectorVersion(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
		UpdateQuery updateQuery=new UpdateQueryImpl("Service_Version");
		Criteria versionIdCri=CDACriteria.get(new Column("Service_Version","VERSION_ID"), connectorInfo.getVersionId(),0);
		updateQuery.setCriteria(versionIdCri);
		updateQuery.setUpdateColumn("VERSION_NAME", connectorInfo.getDisplayName());
		updateQuery.setUpdateColumn("API_LINK_NAME", connectorInfo.getApiLinkName());
		updateQuery.setUpdateColumn("IS_SCOPED", connectorInfo.isScoped());
		updateQuery.setUpdateColumn("HAS_ACTIONS", connectorInfo.isHasActions());
		updateQuery.setUpdateColumn("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
		updateQuery.setUpdateColumn("TYPE", connectorInfo.getType().getValue());
		updateQuery.setUpdateColumn("IS_HIDDEN", connectorInfo.isHidden());
		updateQuery.setUpdateColumn("IS_INTERNAL", connectorInfo.isInternal());
		updateQuery.setUpdateColumn("IS_PROXIED", connectorInfo.isProxied());
		// IS_DATASOURCE is derived rather than passed in: it is true only when the execution mode
		// value equals APPSERVICE's value, and false for any other mode.
		updateQuery.setUpdateColumn("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCIntegServiceVersion.ExecutionMode.APPSERVICE.getValue());

		// API_LINK_NAME is stored as given above, while LINK_NAME, when requested, goes through
		// the same cleaning and suffix search used on create.
		if(updateLinkName) {
			updateQuery.setUpdateColumn("LINK_NAME", getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()));
		}
		persistence.update(updateQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	

	/**
	 * Brings the stored contexts of the version in line with the requested ones by a two-way
	 * difference of context ids: ids only in the request are inserted, ids only in storage are
	 * deleted, ids in both are left alone. For example, requested [1, 2, 3] against stored [2, 4]
	 * adds 1 and 3 and deletes 4. getContexts on ConnectorInfo must not be null.
	 */
	private void updateConnectorContext(ConnectorInfo connectorInfo) throws Exception
	{
		List<Integer> reqContext = new ArrayList<>();
		List<Integer> existingContext = new ArrayList<>();
		
		
		for(IntegrationContext.ContextVariant context : connectorInfo.getContexts()) {
			reqContext.add(context.getContextId());
		}
		
		// Stored contexts are read through ZCIntegServiceVersion loaded as a PRIVATE provision for
		// this version id.
		for(IntegrationContext.ContextVariant context : ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PRIVATE, connectorInfo.getVersionId()).getContexts()) {
			existingContext.add(context.getContextId());
		}

		List<Integer> addContextIdList = new ArrayList<Integer>();
		for(Integer requestContextId : reqContext) {
			if(!existingContext.contains(requestContextId)) {
				addContextIdList.add(requestContextId);
			}
		}
		
		List<Integer> deleteContextIdList = new ArrayList<Integer>();
		for(Integer serviceContext : existingContext) {
			if(!reqContext.contains(serviceContext)) {
				deleteContextIdList.add(serviceContext);
			}
		}
		
		// Each side is skipped when its list is empty, so no empty insert or delete is sent.
		if(addContextIdList.size() > 0) {
			addConnectorContexts(addContextIdList, connectorInfo.getVersionId());
		}
		
		if(deleteContextIdList.size() > 0) {
			deleteConnectorContexts(deleteContextIdList, connectorInfo.getVersionId());
		}
		
		
	}

	
	/**
	 * Inserts one Integration_Service_Context row per id, all in one DataObject and one write.
	 */
	private void addConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
		
		DataObject dObj=DataAccess.constructDataObject();
		for(int contextId : contextIds) {
			Row contextRow=new Row("Integration_Service_Context");
			contextRow.set("CONTEXT_ID", contextId);
			contextRow.set("VERSION_ID", versionId);
			dObj.addRow(contextRow);
		}
		persistence.update(dObj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * The VERSION_ID criterion is combined with a CONTEXT_ID criterion built from the id array, so
	 * context rows of other versions are not touched.
	 */
	private void deleteConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
		DeleteQuery deleteQuery=new DeleteQueryImpl("Integration_Service_Context");
		Criteria deleteCriteria=CDACriteria.get(new Column("Integration_Service_Context","VERSION_ID"), versionId,0);
		deleteCriteria=deleteCriteria.and(CDACriteria.get(new Column("Integration_Service_Context","CONTEXT_ID"), contextIds.toArray(new Integer[contextIds.size()]),8));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Deletes the Integration_Service row with this SERVICE_ID; this query addresses no other
	 * table.
	 */
	public void deleteConnector(Long serviceId) throws Exception {
		DeleteQuery deleteQuery=new DeleteQueryImpl("Integration_Service");
		Criteria deleteCriteria=CDACriteria.get(new Column("Integration_Service","SERVICE_ID"), serviceId,0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	
	
	
	/*For Connector*/
	
	private String getValidLinkName(String linkName, String displayName) {
		// Prefers the given link name and falls back to the display name when it is null; NameUtil
		// cleans the chosen text before the checks below.
		String connectorLinkName = NameUtil.getValidDelugeLinkName(linkName != null ? linkName : displayName);
		// An empty result or the word connector in any letter case becomes zc_connector; otherwise
		// the name is lowercased, and a name longer than 45 characters is cut to its first 44, so
		// a 50-character name keeps 44 characters while a 45-character name keeps all 45.
		connectorLinkName = (connectorLinkName.isEmpty() || connectorLinkName.equalsIgnoreCase("connector")) ? "zc_connector" : connectorLinkName.length() > 45 ? connectorLinkName.toLowerCase().substring(0, 44) : connectorLinkName.toLowerCase();
		return connectorLinkName;
	}
	
	private String getConnectorLinkName(String linkName, String displayName) throws DataAccessException {
		// Starts the search at count 0, which means the cleaned name without a number.
		return getConnectorLinkName(getValidLinkName(linkName, displayName), 0);
	}

	/**
	 * Tries linkName, then linkName1, linkName2 and so on, one select per attempt, and returns the
	 * first candidate that no Integration_Service row uses; if crm and crm1 exist, the result is
	 * crm2. The suffix is always appended to the base name, never to the previous candidate, and
	 * recursion depth grows by one for each name already taken.
	 */
	private String getConnectorLinkName(String linkName, int count) throws DataAccessException {
		String tempLinkName = count > 0 ? linkName + count : linkName;
		SelectQuery connectorQry=new SelectQueryImpl(new Table("Integration_Service"));
		connectorQry.addSelectColumn(new Column("Integration_Service","SERVICE_ID"));
		Criteria connectorCri=CDACriteria.get(new Column("Integration_Service","LINK_NAME"),tempLinkName,0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj=persistence.get(connectorQry);
		Row connectorRow=connectorDObj.getRow("Integration_Service");
		if(connectorRow == null) {
			return tempLinkName;
		}
		++count;
		return getConnectorLinkName(linkName, count);
	}
	
	/*For version*/
	private String getConnectorVersionLinkName(String linkName, String displayName) throws DataAccessException {
		// Same cleaning as for services, but the search below runs against version link names
		// instead.
		return getConnectorVersionLinkName(getValidLinkName(linkName, displayName), 0);
	}

	/**
	 * Mirrors the service search on Service_Version.LINK_NAME: the first of linkName, linkName1,
	 * linkName2 and so on that no version row uses is returned.
	 */
	private String getConnectorVersionLinkName(String linkName, int count) throws DataAccessException {
		String tempLinkName = count > 0 ? linkName + count : linkName;
		SelectQuery connectorQry=new SelectQueryImpl(new Table("Service_Version"));
		connectorQry.addSelectColumn(new Column("Service_Version","VERSION_ID"));
		Criteria connectorCri=CDACriteria.get(new Column("Service_Version","LINK_NAME"),tempLinkName,0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj=persistence.get(connectorQry);
		Row connectorRow=connectorDObj.getRow("Service_Version");
		if(connectorRow == null) {
			return tempLinkName;
		}
		++count;
		return getConnectorVersionLinkName(linkName, count);
	}
	
	
	
	/**
	 * Inserts all auth params of the connector, with any picklist options they carry, in one
	 * DataObject under the connector's version id; a null or empty list writes nothing and skips
	 * invalidation.
	 */
	public void addAuthParams(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if(authParamList != null && authParamList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ServiceAuthParam authParam : authParamList) {
				createAuthParamRow(authParam, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	/**
	 * PARAM_ID is read from the first auth-param row in the DataObject after the write; option
	 * rows added for a LIST param belong to another table and do not change which row that is.
	 */
	public Long addAuthParams(ServiceAuthParam authParam, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createAuthParamRow(authParam, versionId, obj);
		persistence.update(obj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		return (Long)obj.getRow("Integration_Service_Auth_Params").get("PARAM_ID");
	}
	/**
	 * Appends the param row to the caller's DataObject without writing it, so the caller persists
	 * it. IS_MANDATORY is stored as 1 or 0, DATATYPE only when a data type is present, and CONFIG
	 * only when help text is present, as a JSON object with the single key helpText.
	 */
	public void createAuthParamRow(ServiceAuthParam authParam, Long versionId, DataObject obj) throws DataAccessException {
		Row paramRow = new Row("Integration_Service_Auth_Params");
		paramRow.set("VERSION_ID", versionId);
		paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
		paramRow.set("LINK_NAME", authParam.getLinkName());
		paramRow.set("VALUE", authParam.getValue());
		paramRow.set("PARAM_TYPE", authParam.getParamType());
		paramRow.set("IS_MANDATORY", authParam.isMandatory()?1:0);
		if(authParam.getDataType() != null) {
			paramRow.set("DATATYPE", authParam.getDataType().getValue());
			// For LIST params the picklist options are queued in the same DataObject and linked
			// through the unsaved param row's PARAM_ID; getPicklist must then be non-null.
			if(authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
				addParamOptionsRow(authParam.getPicklist(), paramRow, obj);
			}
		}
		if (authParam.getHelpText() != null) {
			JSONObject config = new JSONObject();
			config.put("helpText",authParam.getHelpText());
			paramRow.set("CONFIG", config.toString());
		}
		obj.addRow(paramRow);
	}
	
	/**
	 * Updates the param only where both PARAM_ID and VERSION_ID match, so an id from another
	 * version changes nothing. Here getDataType must be non-null. For LIST params the existing
	 * options are updated first, each by its own option_id; this path neither inserts nor removes
	 * options. CONFIG stays unchanged when help text is null.
	 */
	public void updateAuthParam(ServiceAuthParam authParam, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
		Criteria paramIdCri=CDACriteria.get(new Column("Integration_Service_Auth_Params","PARAM_ID"), authParam.getParamId(),0);
		Criteria versionIdCri=CDACriteria.get(new Column("Integration_Service_Auth_Params","VERSION_ID"), versionId,0);
		updateQuery.setCriteria(paramIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
		updateQuery.setUpdateColumn("LINK_NAME", authParam.getLinkName());
		updateQuery.setUpdateColumn("VALUE", authParam.getValue());
		updateQuery.setUpdateColumn("PARAM_TYPE", authParam.getParamType());
		updateQuery.setUpdateColumn("IS_MANDATORY", authParam.isMandatory()?1:0);
		updateQuery.setUpdateColumn("DATATYPE", authParam.getDataType().getValue());
		if(authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
			updateParamOptions(authParam);
		}
		if (authParam.getHelpText() != null) {
			JSONObject config = new JSONObject();
			config.put("helpText",authParam.getHelpText());
			updateQuery.setUpdateColumn("CONFIG", config.toString());
		}

		persistence.update(updateQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Runs one update query, with its own invalidation, per param; a null or empty list does
	 * nothing.
	 */
	public void updateAuthParams(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if(authParamList != null && authParamList.size() > 0) {
			for(ServiceAuthParam authParam : authParamList) {
				updateAuthParam(authParam, connectorInfo.getVersionId());
			}
		}
	}

	/**
	 * Removes by PARAM_ID alone, without a version check; this query does not address the param's
	 * option rows.
	 */
	public void deleteAuthParam(String paramId) throws Exception {
		DeleteQuery deleteQuery=new DeleteQueryImpl("Integration_Service_Auth_Params");
		Criteria deleteCriteria=CDACriteria.get(new Column("Integration_Service_Auth_Params","PARAM_ID"), paramId,0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	/**
	 * Bulk form built with the id-array criterion; deleteScopes and deleteOptions follow the same
	 * shape for their tables.
	 */
	public void deleteAuthParams(String[] paramIds) throws Exception {
		DeleteQuery deleteQuery=new DeleteQueryImpl("Integration_Service_Auth_Params");
		Criteria deleteCriteria=CDACriteria.get(new Column("Integration_Service_Auth_Params","PARAM_ID"), paramIds,8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Inserts one Service_Scope row per scope under the connector's version id in a single write;
	 * a null or empty list does nothing.
	 */
	public void addScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if(scopeList != null && scopeList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ServiceScopeInfo scope : scopeList) {
				obj.addRow(createScopeRow(scope, connectorInfo.getVersionId()));
			}
			persistence.update(obj);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		}
	}

	/**
	 * SCOPE_ID is read from the same Row instance after persistence.update, not from a new query.
	 */
	public Long addScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row scopeRow =  createScopeRow(scopeInfo, versionId);
		obj.addRow(scopeRow);
		persistence.update(obj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		return (Long)scopeRow.get("SCOPE_ID");
	}
	
	/**
	 * Builds an unsaved scope row; nothing is stored until a caller adds it to a DataObject and
	 * persists it.
	 */
	public Row createScopeRow(ServiceScopeInfo scopeInfo, Long versionId) {
		Row scopeRow = new Row("Service_Scope");
		scopeRow.set("VERSION_ID", versionId);
		scopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		scopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
		return scopeRow;
	}
	
	/**
	 * Matches on SCOPE_ID and VERSION_ID together, so a scope id belonging to another version is
	 * not changed.
	 */
	public void updateScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Scope");
		Criteria scopeIdCri=CDACriteria.get(new Column("Service_Scope","SCOPE_ID"), scopeInfo.getScopeId(),0);
		Criteria versionIdCri=CDACriteria.get(new Column("Service_Scope","VERSION_ID"), versionId,0);

		updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		updateQuery.setUpdateColumn("SCOPE_VALUE", scopeInfo.getValue());
		persistence.update(updateQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	/**
	 * Runs one update, with its own invalidation, per scope; a null or empty list does nothing.
	 */
	public void updateScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if(scopeList != null && scopeList.size() > 0) {
			for(ServiceScopeInfo scope : scopeList) {
				updateScope(scope, connectorInfo.getVersionId());
			}
		}
	}
	/**
	 * Deletes by SCOPE_ID alone, without a version check.
	 */
	public void deleteScope(String scopeId) throws Exception {
		DeleteQuery deleteQuery=new DeleteQueryImpl("Service_Scope");
		Criteria deleteCriteria=CDACriteria.get(new Column("Service_Scope","SCOPE_ID"), scopeId,0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	public void deleteScopes(String[] scopeIds) throws Exception {
		DeleteQuery deleteQuery=new DeleteQueryImpl("Service_Scope");
		Criteria deleteCriteria=CDACriteria.get(new Column("Service_Scope","SCOPE_ID"), scopeIds,8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Each picklist element is cast to JSONObject and must hold name and link_name strings, since
	 * getString throws otherwise; every row takes getParamId of the param, so that id must be set.
	 */
	public void addParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if(pickList != null && pickList.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(Object option : pickList) {
				obj.addRow(createParamOptionRow((JSONObject)option, authParam.getParamId()));
			}
			persistence.update(obj);
			PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	/**
	 * Stores a single option and returns the OPTION_ID read from its row after the write.
	 */
	public Long addParamOption(JSONObject option, Long paramId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row optionRow =  createParamOptionRow(option, paramId);
		obj.addRow(optionRow);
		persistence.update(obj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
		return (Long)optionRow.get("OPTION_ID");
	}
	/**
	 * Used while a param is being created: PARAM_ID is copied from the unsaved param row so the
	 * options are stored with it in the same DataObject, with name going to DISPLAY_NAME and
	 * link_name to VALUES.
	 */
	private void addParamOptionsRow(JSONArray pickList, Row authParam, DataObject obj) throws DataAccessException {
		for(Object option : pickList) {
			JSONObject paramOption = (JSONObject)option;
			Row optionRow = new Row("Integration_Service_Param_Options");
			optionRow.set("PARAM_ID", authParam.get("PARAM_ID"));
			optionRow.set("DISPLAY_NAME", paramOption.getString("name"));
			optionRow.set("VALUES", paramOption.getString("link_name"));
			obj.addRow(optionRow);
 		}
		
	}
	/**
	 * Same mapping as addParamOptionsRow but for a known param id, returning the row unsaved.
	 */
	public Row createParamOptionRow(JSONObject option, Long paramId) {
		Row optionRow = new Row("Integration_Service_Param_Options");
		optionRow.set("PARAM_ID", paramId);
		optionRow.set("DISPLAY_NAME", option.getString("name"));
		optionRow.set("VALUES", option.getString("link_name"));
		return optionRow;
	}
	/**
	 * option_id, name and link_name are required keys of the option; the PARAM_ID criterion keeps
	 * the update inside the given param.
	 */
	public void updateParamOption(JSONObject option, Long paramId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Param_Options");
		Criteria optionIdCri=CDACriteria.get(new Column("Integration_Service_Param_Options","OPTION_ID"), option.getLong("option_id"),0);
		Criteria paramIdCri=CDACriteria.get(new Column("Integration_Service_Param_Options","PARAM_ID"), paramId,0);
		updateQuery.setCriteria(optionIdCri.and(paramIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("name"));
		updateQuery.setUpdateColumn("VALUES", option.getString("link_name"));
		persistence.update(updateQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	/**
	 * Updates existing options one query at a time; every entry must carry option_id, as
	 * updateParamOption reads it with getLong.
	 */
	public void updateParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if(pickList != null && pickList.length() > 0) {
			for(Object option : pickList) {
				updateParamOption((JSONObject)option, authParam.getParamId());
			}
		}
	}
	/**
	 * Deletes by OPTION_ID alone, whichever param the option belongs to.
	 */
	public void deleteOption(String optionId) throws Exception {
		DeleteQuery deleteQuery=new DeleteQueryImpl("Integration_Service_Param_Options");
		Criteria deleteCriteria=CDACriteria.get(new Column("Integration_Service_Param_Options","OPTION_ID"), optionId,0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}
	public void deleteOptions(String[] optionIds) throws Exception {
		DeleteQuery deleteQuery=new DeleteQueryImpl("Integration_Service_Param_Options");
		Criteria deleteCriteria=CDACriteria.get(new Column("Integration_Service_Param_Options","OPTION_ID"), optionIds,8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}

	
	

	/**
	 * Inserts or updates the meta-details row of the version: it selects by VERSION_ID, reuses the
	 * found row or creates a new one, fills it the same way in both cases, then marks it updated
	 * or added in the DataObject before a single write.
	 */
	public void upsertServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception {
		boolean isUpdate = false;
		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details","VERSION_ID"));
		Criteria serviceMetaDetailsCri=CDACriteria.get(new Column("Service_Meta_Details","VERSION_ID"),connectorInfo.getVersionId(),0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj=persistence.get(serviceMetaDetailsQry);
		Row serviceMetaDetailsRow=serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		if(serviceMetaDetailsRow != null) {
			isUpdate = true;
		}
		else {
			serviceMetaDetailsRow=new Row("Service_Meta_Details");
		}
		// Filling happens before updateRow or addRow, so the DataObject records the final values.
		constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
		if(isUpdate) {
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		}
		else {
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}
		
		persistence.update(serviceMetaDetailsDObj);
		PublicUserMetaManagerBeanImpl.getInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Enum values are stored as their numeric values, and access meta and request params as
	 * strings or null when absent; getAuthType and getParamType must be non-null.
	 */
	private void constructServiceMetaDetailsRow(Row serviceMetaDetailsRow, ConnectorInfo connectorInfo) throws Exception, Exception {
		
		serviceMetaDetailsRow.set("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());
		serviceMetaDetailsRow.set("VERSION_ID", connectorInfo.getVersionId());
		serviceMetaDetailsRow.set("PARAMS_TYPE", connectorInfo.getParamType().getValue());
		serviceMetaDetailsRow.set("ACCESS_META", connectorInfo.getAccessMeta() != null ? connectorInfo.getAccessMeta().toString():null);
		serviceMetaDetailsRow.set("REQUEST_PARAMS", connectorInfo.getRequestParams() != null ? connectorInfo.getRequestParams().toString():null);
		JSONObject authMeta = connectorInfo.getAuthMeta();
		// For OAuth types the client id, which must be present, and the client secret, when
		// present, are replaced with encrypted values through put on the object from getAuthMeta
		// before it is serialised below; auth meta of other types is stored as given.
		if(authMeta != null && ConnectorUtil.isOAuth(connectorInfo.getAuthType())) {
			authMeta.put("clientId", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,(String)authMeta.getString("clientId"), 1));
			if(authMeta.has("clientSecret")) {
				authMeta.put("clientSecret", CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY,(String)authMeta.getString("clientSecret"), 1));
			}
		}
		serviceMetaDetailsRow.set("AUTHENTICATION_META", authMeta != null ? authMeta.toString():null);
		
	}


	
	
	
	
}
