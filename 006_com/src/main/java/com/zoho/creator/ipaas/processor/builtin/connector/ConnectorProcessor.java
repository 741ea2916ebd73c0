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
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.ipaas.util.builtin.connector.ConnectorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * Writes connector metadata (versions, resources, APIs, parameters, mappings) through the public
 * persistence. Every write is followed by invalidateIntegrationMetaSegment so the cached
 * integration meta is reloaded.
 */
public class ConnectorProcessor
{

	Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();

	/**
	 * Returns a fresh instance on every call, so each caller gets its own persistence reference
	 * taken at construction.
	 */
	public static ConnectorProcessor getInstance()
	{
		return new ConnectorProcessor();
	}

	/**
	 * Adds a new version to an existing service; no Integration_Service row is created here. The
	 * version id must be set on connectorInfo before populateConnectorProperties, because every
	 * later step keys its rows by it.
	 */
	public void cloneConnector(ConnectorInfo connectorInfo) throws Exception 
	{
		addConnectorCategory(connectorInfo);
		connectorInfo.setVersionId(addConnectorVersion(connectorInfo));
		populateConnectorProperties(connectorInfo);
	}

	/**
	 * The given id is matched against Service_Version.VERSION_ID, so callers must pass a version
	 * id.
	 */
	public void updateConnectorStage(Long connectorId, ZCIntegServiceVersion.Status status) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		Criteria connectorIdCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorId, 0);
		updateQuery.setCriteria(connectorIdCri);
		updateQuery.setUpdateColumn("STATUS", status.getValue());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Each connector is persisted in its own updates. A failure partway leaves the connectors
	 * already handled in place.
	 */
	public void importConnectors(List<ConnectorInfo> connectorList) throws Exception
	{
		for (ConnectorInfo connectorInfo : connectorList) {
			connectorInfo.setVersionId(addConnector(connectorInfo));
			populateConnectorProperties(connectorInfo);
		}
	}
	
	/**
	 * Order matters. Resources and APIs must be stored before populateApiMappings, which looks up
	 * actions, resource fields and API ids by link name. Auth params must be stored before it too,
	 * because updateDynamicApiParams resolves auth_param references to stored ids.
	 */
	private void populateConnectorProperties(ConnectorInfo connectorInfo) throws Exception
	{
		addScopes(connectorInfo);
		addAuthParams(connectorInfo);
		upsertServiceMetaDetails(connectorInfo);
		populateConnectorContext(connectorInfo);
		populateResources(connectorInfo);
		populateApis(connectorInfo);
		populateApiMappings(connectorInfo);
	}
	
	/**
	 * A null or empty context list writes nothing.
	 */
	private void populateConnectorContext(ConnectorInfo connectorInfo) throws Exception
	{
		List<Integer> contextList = new ArrayList<Integer>();
		List<IntegrationContext.ContextVariant> contexts = connectorInfo.getContexts();
		if (contexts != null && contexts.size() > 0) {
			for (IntegrationContext.ContextVariant context: contexts) {
				contextList.add(Integer.valueOf(context.getContextId()));
			}
			addConnectorContexts(contextList, connectorInfo.getVersionId());
		}
	}
	
	/**
	 * All resource rows go into one DataObject and are written in a single update. A null or empty
	 * list skips both the write and the cache invalidation.
	 */
	private void populateResources(ConnectorInfo connectorInfo) throws Exception 
	{
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if (resourceList != null && resourceList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ResourceInfo resource : resourceList) {
				createResourceRow(resource, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	private void populateApis(ConnectorInfo connectorInfo) throws Exception
	{
		List<ApiInfo> apiList = connectorInfo.getApis();
		if (apiList != null && apiList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ApiInfo api : apiList) {
				addApiRow(api, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	/**
	 * Unlike populateResources, this walks getResources() and each action's getApis() without a
	 * null check. A connector reaching this point must carry non-null lists for both.
	 */
	private void populateApiMappings(ConnectorInfo connectorInfo) throws Exception
	{
		Long versionId = connectorInfo.getVersionId();
		JSONObject resourceJson = populateResourceFieldsJson(connectorInfo.getVersionId());
		for(ResourceInfo resourceInfo : connectorInfo.getResources()) {
			for(ServiceActionInfo actionInfo : resourceInfo.getActions()) {
				// The looked-up action must carry both resource_id and action_id; getLong throws
				// if either is absent.
				JSONObject ids = getActionInfo(versionId, actionInfo.getLinkName());
				Long resourceId = ids.getLong("resource_id");
				Long actionId = ids.getLong("action_id");
				for (ApiInfo apiInfo : actionInfo.getApis()) {
					// The resolved id is stored on the ApiInfo itself, because
					// createActionApiMappingRow reads it back through getApiId.
					apiInfo.setApiId(getApiId(apiInfo.getLinkName(), versionId));
					createActionApiMappingRow(apiInfo, actionId);
					// The resource JSON is keyed by the resource id as a string; getJSONObject
					// throws if no entry exists for it.
					addApiFieldMappingInImport(apiInfo, resourceJson.getJSONObject(resourceId.toString()));
				}
			}
		}
		// Runs only after every API and mapping row exists, since URL and dynamic parameter
		// rewriting refer to APIs of this version by link name.
		updateApiUrl(versionId);
		updateDynamicApiParams(versionId);
	}
	
	/**
	 * Upsert keyed by (ACTION_ID, API_ID). An existing pair only gets its sequence number
	 * replaced.
	 */
	private void createActionApiMappingRow(ApiInfo apiInfo, Long actionId) throws DataAccessException
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Action_Apis"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Apis", "ACTION_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Apis", "API_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Apis", "SEQUENCE_NUMBER"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Action_Apis", "ACTION_ID"), actionId, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Action_Apis", "API_ID"), apiInfo.getApiId(), 0));
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		if (connectorDObj.containsTable("Service_Version_Action_Apis")) {
			Row row = connectorDObj.getFirstRow("Service_Version_Action_Apis");
			row.set("SEQUENCE_NUMBER", apiInfo.getSequenceNumber());
			connectorDObj.updateRow(row);
		} else {
			Row row = new Row("Service_Version_Action_Apis");
			row.set("ACTION_ID", actionId);
			row.set("API_ID", apiInfo.getApiId());
			row.set("SEQUENCE_NUMBER", apiInfo.getSequenceNumber());
			connectorDObj.addRow(row);
		}
		// A new primary row is added to connectorDObj, so it is written by the same update below.
		if (apiInfo.getIsPrimary()) {
			markAsPrimaryApi(apiInfo.getApiId(), actionId, connectorDObj);
		}
		persistence.update(connectorDObj);
	}
	
	/**
	 * Keeps at most one primary API per action. An existing row is repointed and persisted here at
	 * once. A new row is only added to the caller's dObj, and the caller must persist it.
	 */
	private void markAsPrimaryApi(Long apiId, Long actionId, DataObject dObj) throws DataAccessException
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Action_Primary_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Primary_Api", "ACTION_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Primary_Api", "API_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Action_Primary_Api", "ACTION_ID"), actionId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Action_Primary_Api");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("API_ID", apiId);
			connectorDObj.updateRow(row);
			persistence.update(connectorDObj);
		} else {
			Row row = new Row("Service_Version_Action_Primary_Api");
			row.set("ACTION_ID", actionId);
			row.set("API_ID", apiId);
			dObj.addRow(row);
		}
	}
	
	/**
	 * Keeps at most one test API per version, replacing the API_ID of an existing row.
	 */
	public void markAsTestApi(Long versionId, Long apiId) throws Exception
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Test_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Test_Api", "VERSION_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Test_Api", "API_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Test_Api", "VERSION_ID"), versionId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Test_Api");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("API_ID", apiId);
			connectorDObj.updateRow(row);
		} else {
			Row row = new Row("Service_Version_Test_Api");
			row.set("VERSION_ID", versionId);
			row.set("API_ID", apiId);
			connectorDObj.addRow(row);
		}
		persistence.update(connectorDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Rewrites API_URL for every API of the version in one batch. generateApiUrl receives the
	 * whole DataObject, so it can see the sibling API rows.
	 */
	private void updateApiUrl(Long versionId) throws Exception
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_URL"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api");
		while (connectorItr.hasNext()) {
			Row apiRow = connectorItr.next();
			String apiUrl = (String) apiRow.get("API_URL");
			apiRow.set("API_URL", generateApiUrl(apiUrl, connectorDObj, apiRow, versionId) );
			connectorDObj.updateRow(apiRow);
		}
		persistence.update(connectorDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Selects only parameters flagged IS_DYNAMIC that belong to APIs of this version.
	 */
	private void updateDynamicApiParams(Long versionId) throws Exception
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Dynamic_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Dynamic_Param", "API_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Dynamic_Param", "VALUE"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Param", "API_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Param", "IS_DYNAMIC"), true, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0));
		connectorQry.addJoin(new Join("Service_Version_Api_Dynamic_Param", "Service_Version_Api_Param", new String[] {"API_PARAM_ID"}, new String[] {"API_PARAM_ID"}, 2));
		connectorQry.addJoin(new Join("Service_Version_Api_Param", "Service_Version_Api", new String[] {"API_ID"}, new String[] {"API_ID"}, 2));
		connectorQry.setCriteria(connectorCri);
		
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Dynamic_Param");
		while (connectorItr.hasNext()) {
			Row apiDynamicParamRow = connectorItr.next();
			String paramValue = (String) apiDynamicParamRow.get("VALUE");
			Long apiParamId = (Long) apiDynamicParamRow.get("API_PARAM_ID");
			// Only the first {{...}} placeholder is handled. A value without one returns null, and
			// its row is left unchanged.
			String dynamicValue = StringUtils.substringBetween(paramValue, "{{", "}}");
			if (dynamicValue != null) {
				// The first dot-separated segment picks the kind. For example,
				// "{{auth_param.token}}" becomes "auth_param.42" when the auth param "token" has
				// id 42.
				String[] paramArr = dynamicValue.split("\\.");
				if (paramArr[0].equals("zoho")) {
					apiDynamicParamRow.set("VALUE", dynamicValue);
					apiDynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
				} else if (paramArr[0].equals("common")) {
					apiDynamicParamRow.set("VALUE", dynamicValue);
					apiDynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
				} else if (paramArr[0].equals("auth_param")) {
					Long authParamId = getAuthParamId(paramArr[1], versionId);
					dynamicValue = dynamicValue.replace(paramArr[1], authParamId.toString());
					apiDynamicParamRow.set("VALUE", dynamicValue);
					apiDynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
					addAuthParamMappingRow(authParamId, apiParamId, connectorDObj);
				} else {
					Long mappingApiId = getApiId(paramArr[1], versionId);
					Long fieldId = getFieldId(mappingApiId, paramArr[2]);
					dynamicValue = dynamicValue.replace(paramArr[1], mappingApiId.toString());
					dynamicValue = dynamicValue.replace(paramArr[2], fieldId.toString());
					apiDynamicParamRow.set("VALUE", dynamicValue);
					apiDynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
					// Mapping rows are added to connectorDObj, so they are written with the
					// rewritten values in the single update below.
					addApiFieldMappingRow(mappingApiId, fieldId, apiParamId, connectorDObj);
				}
				connectorDObj.updateRow(apiDynamicParamRow);
			}
		}
		persistence.update(connectorDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	/**
	 * Works on an existing parameter by id. A static value is updated in place if a row exists,
	 * and otherwise added to dObj.
	 */
	private void updateApiParamValue(Long versionId, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException
	{
		if (apiParamInfo.getIsDynamic()) {
			populateParamDynamicValues(apiParamInfo.getParamValue(), versionId, dObj, apiParamInfo.getParamId(), false);			
		} else {
			addStaticApiParam(apiParamInfo.getParamId(), apiParamInfo.getParamValue(), dObj);
		}
	}
	
	/**
	 * Works on a freshly built parameter row, so the static branch always inserts.
	 */
	private void addApiParamValue(Long versionId, Row apiParamRow, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException
	{
		if (apiParamInfo.getIsDynamic()) {
			populateParamDynamicValues(apiParamInfo.getParamValue(), versionId, dObj, apiParamRow, false);			
		} else {
			addStaticApiParam(apiParamRow, apiParamInfo.getParamValue(), dObj);
		}
	}
	
	/**
	 * An existing row is updated and persisted immediately. A new row is only added to dObj, and
	 * the caller must persist it.
	 */
	private void addStaticApiParam(Long apiParamId, String value, DataObject dObj) throws DataAccessException
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Static_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Static_Param", "API_PARAM_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Static_Param", "API_PARAM_ID"), apiParamId, 0);
		connectorQry.setCriteria(connectorCri);
		DataObject connectorDObj = persistence.get(connectorQry);
		
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Static_Param");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("VALUE", value);
			connectorDObj.updateRow(row);
			persistence.update(connectorDObj);
		} else {			
			Row row = new Row("Service_Version_Api_Static_Param");
			row.set("API_PARAM_ID", apiParamId);
			row.set("VALUE", value);
			dObj.addRow(row);
		}
	}
	
	private void addStaticApiParam(Row apiParamRow, String value, DataObject dObj) throws DataAccessException
	{
		Row row = new Row("Service_Version_Api_Static_Param");
		row.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		row.set("VALUE", value);
		dObj.addRow(row);
	}
	
	/**
	 * Dynamic values added this way are always typed ZOHO_CONSTANT.
	 */
	private void addDynamicApiParam(Row apiParamRow, String value, DataObject dObj) throws DataAccessException
	{
		Row row = new Row("Service_Version_Api_Dynamic_Param");
		row.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		row.set("VALUE", value);
		row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
		dObj.addRow(row);
	}
	
	/**
	 * The service, category mapping and version rows are built in one DataObject and written in a
	 * single update. The version id is read back from that DataObject after the update.
	 */
	public Long addConnector(ConnectorInfo connectorInfo) throws Exception
	{
		DataObject connectorDObj = DataAccess.constructDataObject();
		Row connectorRow = new Row("Integration_Service");
		connectorRow.set("LINK_NAME", getConnectorLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()) );
		connectorRow.set("SERVICE_NAME", connectorInfo.getDisplayName());
		connectorRow.set("LOGO", connectorInfo.getLogo());
		connectorRow.set("DESCRIPTION", connectorInfo.getDescription());
		connectorRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
		connectorDObj.addRow(connectorRow);
		addConnectorCategory(connectorInfo, connectorDObj, connectorRow);
		addConnectorVersion(connectorInfo, connectorDObj, connectorRow);
		persistence.update(connectorDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		return (Long) connectorDObj.getRow("Service_Version").get("VERSION_ID");
	}
	
	/**
	 * The row passed in must carry both VERSION_ID and SERVICE_ID. The new row is only added to
	 * the DataObject, and the caller persists it.
	 */
	public void markConnectorVersionAsDefault(DataObject connectorDObj, Row connectorRow) throws DataAccessException
	{
		Row row = new Row("Default_Service_Version");
		row.set("VERSION_ID", connectorRow.get("VERSION_ID"));
		row.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
		connectorDObj.addRow(row);
	}
	
	private void addConnectorCategory(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws DataAccessException
	{
		Row categoryRow = new Row("Integration_Service_Category_Mapping");
		categoryRow.set("CATEGORY_ID", connectorInfo.getCategory().getCategoryId());
		categoryRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
		connectorDObj.addRow(categoryRow);
	}
	
	/**
	 * Writes immediately and needs connectorInfo.getServiceId() to name an existing service.
	 */
	private void addConnectorCategory(ConnectorInfo connectorInfo) throws DataAccessException
	{
		DataObject connectorDObj = DataAccess.constructDataObject();
		Row categoryRow = new Row("Integration_Service_Category_Mapping");
		categoryRow.set("CATEGORY_ID", connectorInfo.getCategory().getCategoryId());
		categoryRow.set("SERVICE_ID", connectorInfo.getServiceId());
		connectorDObj.addRow(categoryRow);
		persistence.update(connectorDObj);
	}
	
	private void addConnectorVersion(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws Exception
	{
		Row versionRow = new Row("Service_Version");
		versionRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
		versionRow.set("VERSION_NAME", connectorInfo.getDisplayName());
		String linkName = getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName());
		// The resolved link name is written back to connectorInfo before API_LINK_NAME falls back
		// to it.
		connectorInfo.setLinkName(linkName);
		versionRow.set("API_LINK_NAME", connectorInfo.getApiLinkName() != null ? connectorInfo.getApiLinkName() : linkName );
		versionRow.set("LINK_NAME", linkName);
		versionRow.set("IS_HIDDEN", connectorInfo.isHidden());
		versionRow.set("HAS_ACTIONS", connectorInfo.isHasActions());
		versionRow.set("IS_SCOPED", connectorInfo.isScoped());
		versionRow.set("IS_INTERNAL", connectorInfo.isInternal());
		// IS_DEFAULT is stored as 1 or 0, while the other flags are stored as booleans.
		versionRow.set("IS_DEFAULT", connectorInfo.getIsDefault() ? 1 : 0);
		versionRow.set("IS_PROXIED", connectorInfo.isProxied());
		// True only when the execution mode is APPSERVICE.
		versionRow.set("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCIntegServiceVersion.ExecutionMode.APPSERVICE.getValue());
		versionRow.set("TYPE", connectorInfo.getType().getValue());
		versionRow.set("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
		versionRow.set("STATUS", connectorInfo.getStatus().getValue());
		versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
		connectorDObj.addRow(versionRow);
	}
}
