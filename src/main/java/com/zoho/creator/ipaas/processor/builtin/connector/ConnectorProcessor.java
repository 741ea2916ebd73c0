/*
 * Stores and edits connector metadata in the public persistence: the service row, its versions,
 * category, contexts, scopes, auth params with picklist options, resources with fields and
 * actions, APIs with params, scripts, scope and field mappings, and version-level global params.
 * Most write methods stage Rows in a DataObject, hand it to persistence.update and then call
 * invalidateIntegrationMetaSegment. Import and clone first create a version to get its id, then
 * run populateConnectorProperties, whose steps must run in order because later ones look earlier
 * rows up by link name within that version. Publish reconciles a stored version with the incoming
 * ConnectorInfo by link name: matching rows are updated, new ones added and rows missing from the
 * input deleted. Link names are normalized by getValidLinkName and made unique by appending a
 * counter while a lookup still finds a clash.
 */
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
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.ipaas.util.Util;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.iengine.factory.IEClientFactory;
import org.json.JSONArray;
import org.json.JSONException;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;

public class ConnectorProcessor
{

	/**
	 * The persistence handle is taken from ConnectorUtil's public meta instance when the object is
	 * built, and every query, insert, update and delete in this class goes through it.
	 */
	Persistence persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();

	public static ConnectorProcessor getInstance()
	{
		// Each call returns a new object, so callers get their own persistence field instead of a
		// shared instance.
		return new ConnectorProcessor();
	}

	public void cloneConnector(ConnectorInfo connectorInfo) throws Exception 
	{
		// Cloning maps the existing service, read from connectorInfo.getServiceId, to its
		// category; no new Integration_Service row is created on this path.
		addConnectorCategory(connectorInfo);
		// The id of the new Service_Version row is written back into connectorInfo, because every
		// populate step below reads getVersionId to key its rows.
		connectorInfo.setVersionId(addConnectorVersion(connectorInfo));
		populateConnectorProperties(connectorInfo);
	}

	public void updateConnectorStage(Long connectorId, ZCIntegServiceVersion.Status status) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
		// The parameter is named connectorId but it is compared with VERSION_ID, so callers must
		// pass the version id, not the service id.
		Criteria connectorIdCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorId, 0);
		updateQuery.setCriteria(connectorIdCri);
		updateQuery.setUpdateColumn("STATUS", status.getValue());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void importConnectors(List<ConnectorInfo> connectorList) throws Exception
	{
		// Each connector is stored completely, with service, category, version and then all its
		// properties, before the next one starts; an exception stops the loop and leaves the
		// connectors already handled in place.
		for (ConnectorInfo connectorInfo : connectorList) {
			// addConnector returns the new VERSION_ID, which every step of
			// populateConnectorProperties uses as its key.
			connectorInfo.setVersionId(addConnector(connectorInfo));
			populateConnectorProperties(connectorInfo);
		}
	}
	
	private void populateConnectorProperties(ConnectorInfo connectorInfo) throws Exception
	{
		// Order matters. Scopes and auth params come first because API scope mappings and
		// {{auth_param.x}} references resolve against them by value or link name. Resources come
		// before APIs so that field ids exist. populateApiMappings runs last since it looks up the
		// actions and APIs the earlier steps stored.
		addScopes(connectorInfo);
		addAuthParams(connectorInfo);
		upsertServiceMetaDetails(connectorInfo);
		populateConnectorContext(connectorInfo);
		populateResources(connectorInfo);
		populateApis(connectorInfo);
		populateApiMappings(connectorInfo);
	}
	
	private void populateConnectorContext(ConnectorInfo connectorInfo) throws Exception
	{
		List<Integer> contextList = new ArrayList<Integer>();
		List<IntegrationContext.ContextVariant> contexts = connectorInfo.getContexts();
		// A null or empty context list adds nothing. Otherwise each context id becomes one new
		// Integration_Service_Context row for the version, with no check for ids already present.
		if (contexts != null && contexts.size() > 0) {
			for (IntegrationContext.ContextVariant context: contexts) {
				contextList.add(Integer.valueOf(context.getContextId()));
			}
			addConnectorContexts(contextList, connectorInfo.getVersionId());
		}
	}
	
	private void populateResources(ConnectorInfo connectorInfo) throws Exception 
	{
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if (resourceList != null && resourceList.size() > 0) {
			// One DataObject collects each resource row together with its fields, options,
			// identifier rows and actions, so they are all written by the single update below.
			DataObject obj = DataAccess.constructDataObject();
			for (ResourceInfo resource : resourceList) {
				// The resource row is staged before its children, which read RESOURCE_ID from that
				// unsaved row to link to it.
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
			// The API rows, their request rows, params, scripts and scope mappings all go into
			// this one DataObject. URLs and dynamic values are stored raw here and resolved later
			// by populateApiMappings.
			DataObject obj = DataAccess.constructDataObject();
			for (ApiInfo api : apiList) {
				addApiRow(api, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	private void populateApiMappings(ConnectorInfo connectorInfo) throws Exception
	{
		Long versionId = connectorInfo.getVersionId();
		// Builds a map of the form {resourceId: {fieldLinkName: fieldId}} from the rows
		// populateResources stored, for example {"501": {"email": 9001}}, so the field link names
		// in the input can be turned into ids.
		JSONObject resourceJson = populateResourceFieldsJson(connectorInfo.getVersionId());
		// The walk follows the input's resources and their actions, not the stored rows.
		// getResources, each getActions and each getApis are iterated without a null check, so all
		// of them must be non-null here.
		for(ResourceInfo resourceInfo : connectorInfo.getResources()) {
			for(ServiceActionInfo actionInfo : resourceInfo.getActions()) {
				// Finds the stored action by its link name within the version. The returned JSON
				// carries resource_id and action_id, which are read at once without a null check.
				JSONObject ids = getActionInfo(versionId, actionInfo.getLinkName());
				Long resourceId = ids.getLong("resource_id");
				Long actionId = ids.getLong("action_id");
				for (ApiInfo apiInfo : actionInfo.getApis()) {
					// The API id is looked up with the input link name as given, while addApiRow
					// stored the normalized name, so the two must agree for the lookup to find the
					// row.
					apiInfo.setApiId(getApiId(apiInfo.getLinkName(), versionId));
					// Adds or updates the action-to-API row with its sequence number and, when the
					// API is primary, marks it as the action's primary API.
					createActionApiMappingRow(apiInfo, actionId);
					// The field map used is the one for the action's resource, so an API field
					// resolves only among that resource's fields.
					addApiFieldMappingInImport(apiInfo, resourceJson.getJSONObject(resourceId.toString()));
				}
			}
		}
		// URL placeholders and dynamic param values are resolved only after every API and its
		// field mapping exist, because both look up APIs by link name and fields through their API
		// mapping.
		updateApiUrl(versionId);
		updateDynamicApiParams(versionId);
	}
	
	private void createActionApiMappingRow(ApiInfo apiInfo, Long actionId) throws DataAccessException
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Action_Apis"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Apis", "ACTION_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Apis", "API_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Apis", "SEQUENCE_NUMBER"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Action_Apis", "ACTION_ID"), actionId, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Action_Apis", "API_ID"), apiInfo.getApiId(), 0));
		connectorQry.setCriteria(connectorCri);
		// The query looks for an existing mapping of this action and API. The same DataObject then
		// takes either the update or the insert, so the single persistence.update below writes
		// whichever applies.
		DataObject connectorDObj = persistence.get(connectorQry);
		// containsTable is true only when the query returned a row, which tells an update apart
		// from a new mapping.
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
		// markAsPrimaryApi either rewrites the existing primary row and saves it at once, or
		// stages a new one in connectorDObj, which the update below then writes.
		if (apiInfo.getIsPrimary()) {
			markAsPrimaryApi(apiInfo.getApiId(), actionId, connectorDObj);
		}
		persistence.update(connectorDObj);
	}
	
	private void markAsPrimaryApi(Long apiId, Long actionId, DataObject dObj) throws DataAccessException
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Action_Primary_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Primary_Api", "ACTION_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Action_Primary_Api", "API_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Action_Primary_Api", "ACTION_ID"), actionId, 0);
		connectorQry.setCriteria(connectorCri);
		// One primary API is kept per action: the first stored row for the action, if there is
		// one, is pointed at apiId.
		DataObject connectorDObj = persistence.get(connectorQry);
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Action_Primary_Api");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("API_ID", apiId);
			connectorDObj.updateRow(row);
			// The updated row is saved here through its own DataObject, separate from the
			// caller's.
			persistence.update(connectorDObj);
		} else {
			Row row = new Row("Service_Version_Action_Primary_Api");
			row.set("ACTION_ID", actionId);
			row.set("API_ID", apiId);
			// A new primary row is only staged in the caller's dObj and is written when the caller
			// persists it.
			dObj.addRow(row);
		}
	}
	
	public void markAsTestApi(Long versionId, Long apiId) throws Exception
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Test_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Test_Api", "VERSION_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Test_Api", "API_ID"));
		// The first stored test-API row of the version is pointed at apiId, or a new row is added
		// when the version has none. Both cases are written by the same update below.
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
	
	private void updateApiUrl(Long versionId) throws Exception
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_URL"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0);
		connectorQry.setCriteria(connectorCri);
		// Loads every API of the version. generateApiUrl adds one URL_PATH param row per
		// placeholder to this same DataObject, so the rewritten URLs and the new param rows are
		// saved by one update.
		DataObject connectorDObj = persistence.get(connectorQry);
		
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api");
		while (connectorItr.hasNext()) {
			Row apiRow = connectorItr.next();
			String apiUrl = (String) apiRow.get("API_URL");
			// For example, "/users/{{auth_param.org}}", with auth param org stored as 77, becomes
			// "/users/{{auth_param.77}}" and gets a URL_PATH param named org.
			apiRow.set("API_URL", generateApiUrl(apiUrl, connectorDObj, apiRow, versionId) );
			connectorDObj.updateRow(apiRow);
		}
		persistence.update(connectorDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private void updateDynamicApiParams(Long versionId) throws Exception
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Dynamic_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Dynamic_Param", "API_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Dynamic_Param", "VALUE"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Param", "API_PARAM_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		// The two joins tie each dynamic value to its param and the param to its API. The criteria
		// keep only params flagged dynamic whose API belongs to this version.
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Param", "IS_DYNAMIC"), true, 0);
		connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0));
		connectorQry.addJoin(new Join("Service_Version_Api_Dynamic_Param", "Service_Version_Api_Param", new String[] {"API_PARAM_ID"}, new String[] {"API_PARAM_ID"}, 2));
		connectorQry.addJoin(new Join("Service_Version_Api_Param", "Service_Version_Api", new String[] {"API_ID"}, new String[] {"API_ID"}, 2));
		connectorQry.setCriteria(connectorCri);
		
		DataObject connectorDObj = persistence.get(connectorQry);
		// Only the Service_Version_Api_Dynamic_Param rows are rewritten; the joined param and API
		// columns serve just as the filter.
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Dynamic_Param");
		while (connectorItr.hasNext()) {
			Row apiDynamicParamRow = connectorItr.next();
			// The value was stored raw by addDynamicApiParam, for example "{{auth_param.token}}",
			// and its id is needed for the mapping rows below.
			String paramValue = (String) apiDynamicParamRow.get("VALUE");
			Long apiParamId = (Long) apiDynamicParamRow.get("API_PARAM_ID");
			// Takes the text inside the first {{ }} pair. A value without that pair gives null and
			// its row is left as it is.
			String dynamicValue = StringUtils.substringBetween(paramValue, "{{", "}}");
			if (dynamicValue != null) {
				// The first dot-separated segment picks the type. Either constant prefix keeps the
				// inner text as the value, while references get their link names replaced by ids.
				String[] paramArr = dynamicValue.split("\\.");
				if (paramArr[0].equals("zoho")) {
					apiDynamicParamRow.set("VALUE", dynamicValue);
					apiDynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
				} else if (paramArr[0].equals("common")) {
					apiDynamicParamRow.set("VALUE", dynamicValue);
					apiDynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
				} else if (paramArr[0].equals("auth_param")) {
					Long authParamId = getAuthParamId(paramArr[1], versionId);
					// For example, auth_param.token, with token stored as PARAM_ID 42, becomes
					// auth_param.42. The auth param must exist in this version, since the id is
					// used directly.
					dynamicValue = dynamicValue.replace(paramArr[1], authParamId.toString());
					apiDynamicParamRow.set("VALUE", dynamicValue);
					apiDynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
					// Stages the link from this param to the auth param in the same DataObject, so
					// it is saved with the rewritten value.
					addAuthParamMappingRow(authParamId, apiParamId, connectorDObj);
				} else {
					// Any other prefix is read as prefix.apiLinkName.fieldLinkName. For example,
					// x.list_users.id, with API 310 and field 9001 mapped to it, becomes x.310 and
					// then x.310.9001, and a mapping row to that API and field is staged.
					Long mappingApiId = getApiId(paramArr[1], versionId);
					Long fieldId = getFieldId(mappingApiId, paramArr[2]);
					dynamicValue = dynamicValue.replace(paramArr[1], mappingApiId.toString());
					dynamicValue = dynamicValue.replace(paramArr[2], fieldId.toString());
					apiDynamicParamRow.set("VALUE", dynamicValue);
					apiDynamicParamRow.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
					addApiFieldMappingRow(mappingApiId, fieldId, apiParamId, connectorDObj);
				}
				// The row is marked updated only when braces were found, so values without them
				// keep their stored type.
				connectorDObj.updateRow(apiDynamicParamRow);
			}
		}
		persistence.update(connectorDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private void updateApiParamValue(Long versionId, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException
	{
		// Used for a param that already has an id. A dynamic value is staged through a Row built
		// only to carry API_PARAM_ID and never added itself, while a static value is updated in
		// place or staged as new.
		if (apiParamInfo.getIsDynamic()) {
			Row apiParamRow = new Row("Service_Version_Api_Param");
			apiParamRow.set("API_PARAM_ID", apiParamInfo.getParamId());
			// false means the value still contains its braces and populateParamDynamicValues
			// extracts the inner text itself.
			populateParamDynamicValues(apiParamInfo.getParamValue(), versionId, dObj, apiParamRow, false);			
		} else {
			addStaticApiParam(apiParamInfo.getParamId(), apiParamInfo.getParamValue(), dObj);
		}
	}
	
	private void addApiParamValue(Long versionId, Row apiParamRow, ApiParamInfo apiParamInfo, DataObject dObj) throws DataAccessException
	{
		// Used for a param row that is new in dObj, so a static value is always inserted rather
		// than looked up.
		if (apiParamInfo.getIsDynamic()) {
			populateParamDynamicValues(apiParamInfo.getParamValue(), versionId, dObj, apiParamRow, false);			
		} else {
			addStaticApiParam(apiParamRow, apiParamInfo.getParamValue(), dObj);
		}
	}
	
	private void addStaticApiParam(Long apiParamId, String value, DataObject dObj) throws DataAccessException
	{
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Static_Param"));
		connectorQry.addSelectColumn(new Column("Service_Version_Api_Static_Param", "API_PARAM_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Static_Param", "API_PARAM_ID"), apiParamId, 0);
		connectorQry.setCriteria(connectorCri);
		// Looks for the stored static value of this param, so an existing value can be replaced
		// instead of added twice.
		DataObject connectorDObj = persistence.get(connectorQry);
		
		Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Static_Param");
		if (connectorItr.hasNext()) {
			Row row = connectorItr.next();
			row.set("VALUE", value);
			connectorDObj.updateRow(row);
			// The update branch is saved at once through its own DataObject.
			persistence.update(connectorDObj);
		} else {			
			Row row = new Row("Service_Version_Api_Static_Param");
			row.set("API_PARAM_ID", apiParamId);
			row.set("VALUE", value);
			// The insert branch is only staged in the caller's dObj, so the caller must persist
			// dObj for a new value to be stored.
			dObj.addRow(row);
		}
	}
	
	private void addStaticApiParam(Row apiParamRow, String value, DataObject dObj) throws DataAccessException
	{
		// Always adds a new row keyed by the param row's id with no lookup, so it suits only
		// params being created in the same DataObject.
		Row row = new Row("Service_Version_Api_Static_Param");
		row.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		row.set("VALUE", value);
		dObj.addRow(row);
	}
	
	private void addDynamicApiParam(Row apiParamRow, String value, DataObject dObj) throws DataAccessException
	{
		// Stores the raw value, braces included, with a constant type as a first value. Import and
		// publish both end with populateApiMappings, whose updateDynamicApiParams re-types and
		// resolves these rows.
		Row row = new Row("Service_Version_Api_Dynamic_Param");
		row.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		row.set("VALUE", value);
		row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
		dObj.addRow(row);
	}
	
	public Long addConnector(ConnectorInfo connectorInfo) throws Exception
	{
		DataObject connectorDObj = DataAccess.constructDataObject();
		Row connectorRow = new Row("Integration_Service");
		// Uses the normalized link or display name, with 1, 2 and so on appended until no
		// Integration_Service row has it. The check covers all services.
		connectorRow.set("LINK_NAME", getConnectorLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()) );
		connectorRow.set("SERVICE_NAME", connectorInfo.getDisplayName());
		connectorRow.set("LOGO", connectorInfo.getLogo());
		connectorRow.set("DESCRIPTION", connectorInfo.getDescription());
		// The service row and the version row below both carry the account id from the public meta
		// instance.
		connectorRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
		connectorDObj.addRow(connectorRow);
		// The category and version rows read SERVICE_ID from connectorRow before anything is
		// saved, so all three rows must go in the same DataObject and one update.
		addConnectorCategory(connectorInfo, connectorDObj, connectorRow);
		// This also writes the final version link name back into connectorInfo.
		addConnectorVersion(connectorInfo, connectorDObj, connectorRow);
		persistence.update(connectorDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// The version id is read back from the DataObject after the update. Callers use it as the
		// key for every later step.
		return (Long) connectorDObj.getRow("Service_Version").get("VERSION_ID");
	}
	
	public void markConnectorVersionAsDefault(DataObject connectorDObj, Row connectorRow) throws DataAccessException
	{
		// connectorRow must carry both VERSION_ID and SERVICE_ID, as a Service_Version row does.
		// The new row is only staged and the caller persists it.
		Row row = new Row("Default_Service_Version");
		row.set("VERSION_ID", connectorRow.get("VERSION_ID"));
		row.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
		connectorDObj.addRow(row);
	}
	
	private void addConnectorCategory(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws DataAccessException
	{
		Row categoryRow = new Row("Integration_Service_Category_Mapping");
		categoryRow.set("CATEGORY_ID", connectorInfo.getCategory().getCategoryId());
		// SERVICE_ID comes from the unsaved service row in the same DataObject, which ties the
		// mapping to the service created with it.
		categoryRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
		connectorDObj.addRow(categoryRow);
	}
	
	private void addConnectorCategory(ConnectorInfo connectorInfo) throws DataAccessException
	{
		DataObject connectorDObj = DataAccess.constructDataObject();
		Row categoryRow = new Row("Integration_Service_Category_Mapping");
		categoryRow.set("CATEGORY_ID", connectorInfo.getCategory().getCategoryId());
		// For an existing service, SERVICE_ID comes from connectorInfo and the row is saved at
		// once. Unlike other writes here, it is not followed by an invalidation.
		categoryRow.set("SERVICE_ID", connectorInfo.getServiceId());
		connectorDObj.addRow(categoryRow);
		persistence.update(connectorDObj);
	}
	
	private void addConnectorVersion(ConnectorInfo connectorInfo, DataObject connectorDObj, Row connectorRow) throws Exception
	{
		Row versionRow = new Row("Service_Version");
		// SERVICE_ID is read from the service row staged in the same DataObject.
		versionRow.set("SERVICE_ID", connectorRow.get("SERVICE_ID"));
		versionRow.set("VERSION_NAME", connectorInfo.getDisplayName());
		// Version link names must be unique across every version of every service, since the
		// lookup filters on LINK_NAME alone.
		String linkName = getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName());
		// The final link name is written back into connectorInfo, so later code sees the name
		// actually stored.
		connectorInfo.setLinkName(linkName);
		// API_LINK_NAME falls back to the link name when none is given.
		versionRow.set("API_LINK_NAME", connectorInfo.getApiLinkName() != null ? connectorInfo.getApiLinkName() : linkName );
		versionRow.set("LINK_NAME", linkName);
		versionRow.set("IS_HIDDEN", connectorInfo.isHidden());
		versionRow.set("HAS_ACTIONS", connectorInfo.isHasActions());
		versionRow.set("IS_SCOPED", connectorInfo.isScoped());
		versionRow.set("IS_INTERNAL", connectorInfo.isInternal());
		// IS_DEFAULT is stored as 1 or 0, while the other flags are stored as booleans.
		versionRow.set("IS_DEFAULT", connectorInfo.getIsDefault() ? 1 : 0);
		versionRow.set("IS_PROXIED", connectorInfo.isProxied());
		// IS_DATASOURCE is true only when the execution mode's value equals that of APPSERVICE.
		// getExecutionMode, getType, getDeploymentType and getStatus must all be non-null.
		versionRow.set("IS_DATASOURCE", connectorInfo.getExecutionMode().getValue() == ZCIntegServiceVersion.ExecutionMode.APPSERVICE.getValue());
		versionRow.set("TYPE", connectorInfo.getType().getValue());
		versionRow.set("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
		versionRow.set("STATUS", connectorInfo.getStatus().getValue());
		versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
		connectorDObj.addRow(versionRow);
	}

    private Long addConnectorVersion(ConnectorInfo connectorInfo) throws Exception {
        // Fills the same columns as the staged variant, but for an existing service. It saves
        // alone and returns the new VERSION_ID read back after the update.
        DataObject connectorDObj = DataAccess.constructDataObject();
        Row versionRow = new Row("Service_Version");
        versionRow.set("SERVICE_ID", connectorInfo.getServiceId());
        versionRow.set("VERSION_NAME", connectorInfo.getDisplayName());
        String linkName = getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName());
        connectorInfo.setLinkName(linkName);
        versionRow.set("API_LINK_NAME", connectorInfo.getApiLinkName() != null ? connectorInfo.getApiLinkName() : linkName);
        versionRow.set("LINK_NAME", linkName);
        versionRow.set("IS_HIDDEN", connectorInfo.isHidden());
        versionRow.set("HAS_ACTIONS", connectorInfo.isHasActions());
        versionRow.set("IS_SCOPED", connectorInfo.isScoped());
        versionRow.set("IS_INTERNAL", connectorInfo.isInternal());
        versionRow.set("IS_DEFAULT", (connectorInfo.getIsDefault() ? 1 : 0));
        versionRow.set("IS_PROXIED", connectorInfo.isProxied());
        versionRow.set("IS_DATASOURCE", (connectorInfo.getExecutionMode().getValue() == ZCIntegServiceVersion.ExecutionMode.APPSERVICE.getValue()));
        versionRow.set("TYPE", connectorInfo.getType().getValue());
        versionRow.set("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
        versionRow.set("STATUS", connectorInfo.getStatus().getValue());
        versionRow.set("ZC_ACCOUNT_ID", ConnectorUtil.getPublicMetaInstance().getZCAccountID());
        connectorDObj.addRow(versionRow);
        persistence.update(connectorDObj);
        return (Long)connectorDObj.getRow("Service_Version").get("VERSION_ID");
    }

    public void updateConnector(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service");
        Criteria serviceIdCri = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
        updateQuery.setCriteria(serviceIdCri);
        updateQuery.setUpdateColumn("LOGO", connectorInfo.getLogo());
        updateQuery.setUpdateColumn("SERVICE_NAME", connectorInfo.getDisplayName());
        updateQuery.setUpdateColumn("DESCRIPTION", connectorInfo.getDescription());
        // The category, version and contexts are each written by their own calls before the
        // service row's update query runs at the end.
        updateConnectorCategory(connectorInfo);
        // updateLinkName decides whether LINK_NAME is regenerated. Publish passes false so that
        // the version keeps its name.
        updateConnectorVersion(connectorInfo, updateLinkName);
        updateConnectorContext(connectorInfo);
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    private void updateConnectorCategory(ConnectorInfo connectorInfo) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Category_Mapping");
        Criteria serviceIdCri = ZCCriteria.get(new Column("Integration_Service_Category_Mapping", "SERVICE_ID"), connectorInfo.getServiceId(), 0);
        updateQuery.setCriteria(serviceIdCri);
        updateQuery.setUpdateColumn("CATEGORY_ID", connectorInfo.getCategory().getCategoryId());
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    private void updateConnectorVersion(ConnectorInfo connectorInfo, boolean updateLinkName) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version");
        Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version", "VERSION_ID"), connectorInfo.getVersionId(), 0);
        updateQuery.setCriteria(versionIdCri);
        updateQuery.setUpdateColumn("VERSION_NAME", connectorInfo.getDisplayName());
        // API_LINK_NAME is overwritten with whatever is given, null included; there is no fallback
        // to the link name here.
        updateQuery.setUpdateColumn("API_LINK_NAME", connectorInfo.getApiLinkName());
        updateQuery.setUpdateColumn("IS_SCOPED", connectorInfo.isScoped());
        updateQuery.setUpdateColumn("HAS_ACTIONS", connectorInfo.isHasActions());
        updateQuery.setUpdateColumn("DEPLOYMENT_TYPE", connectorInfo.getDeploymentType().getValue());
        updateQuery.setUpdateColumn("TYPE", connectorInfo.getType().getValue());
        updateQuery.setUpdateColumn("IS_HIDDEN", connectorInfo.isHidden());
        updateQuery.setUpdateColumn("IS_INTERNAL", connectorInfo.isInternal());
        updateQuery.setUpdateColumn("IS_PROXIED", connectorInfo.isProxied());
        // IS_DATASOURCE is derived the same way as on insert, true only for the APPSERVICE
        // execution mode.
        updateQuery.setUpdateColumn("IS_DATASOURCE", (connectorInfo.getExecutionMode().getValue() == ZCIntegServiceVersion.ExecutionMode.APPSERVICE.getValue()));
        if(updateLinkName) {
            // The new name goes through normalization and the global uniqueness check, with a
            // counter appended while another version holds it.
            updateQuery.setUpdateColumn("LINK_NAME", getConnectorVersionLinkName(connectorInfo.getLinkName(), connectorInfo.getDisplayName()));
        }
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    private void updateConnectorContext(ConnectorInfo connectorInfo) throws Exception {
        List<Integer> reqContext = new ArrayList<Integer>();
        List<Integer> existingContext = new ArrayList<Integer>();

        // getContexts is iterated without a null check, so an update must always carry a context
        // list, possibly empty.
        for(IntegrationContext.ContextVariant context : connectorInfo.getContexts()) {
            reqContext.add(context.getContextId());
        }

        // The stored contexts are read through ZCConnector for the public provision type and this
        // version id.
        for(IntegrationContext.ContextVariant context : ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorInfo.getVersionId()).getContexts()) {
            existingContext.add(context.getContextId());
        }

        // Takes the difference both ways. For example, requested [1, 2, 3] against stored [2, 4]
        // gives add [1, 3] and delete [4], and ids present in both are left untouched.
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

        // Each list is written only when non-empty, so an unchanged context set issues no writes
        // at all.
        if(addContextIdList.size() > 0) {
            addConnectorContexts(addContextIdList, connectorInfo.getVersionId());
        }
        if(deleteContextIdList.size() > 0) {
            deleteConnectorContexts(deleteContextIdList, connectorInfo.getVersionId());
        }
    }

    private void addConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
        DataObject dObj = DataAccess.constructDataObject();
        // The loop unboxes each element to int, so a null id in the list throws
        // NullPointerException.
        for(int contextId : contextIds) {
            Row contextRow = new Row("Integration_Service_Context");
            contextRow.set("CONTEXT_ID", contextId);
            contextRow.set("VERSION_ID", versionId);
            dObj.addRow(contextRow);
        }
        persistence.update(dObj);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    private void deleteConnectorContexts(List<Integer> contextIds, Long versionId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Context");
        Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Context", "VERSION_ID"), versionId, 0);
        // Operator 8 matches any of the given context ids (the file's own note calls it "in"), and
        // the delete is limited to this version.
        deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Context", "CONTEXT_ID"), contextIds.toArray(new Integer[contextIds.size()]), 8));
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    public void deleteConnector(Long serviceId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service");
        // Only the Integration_Service row with this SERVICE_ID is addressed by the delete.
        Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service", "SERVICE_ID"), serviceId, 0);
        deleteQuery.setCriteria(deleteCriteria);
        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    // Falls back to "zc_connector" for empty or reserved names and trims long names.
    private String getValidLinkName(String linkName, String displayName) {
        // A non-null linkName takes precedence over displayName, and Util.getValidLinkName does
        // the character cleanup before the checks below.
        String connectorLinkName = Util.getValidLinkName(linkName != null ? linkName : displayName);
        if(connectorLinkName.isEmpty() || connectorLinkName.equalsIgnoreCase("connector")) {
            connectorLinkName = "zc_connector";
        } else if(connectorLinkName.length() > 45) {
            connectorLinkName = connectorLinkName.toLowerCase().substring(0, 44);
        } else {
            // All other names are only lowercased, so uniqueness lookups compare lowercase names.
            connectorLinkName = connectorLinkName.toLowerCase();
        }
        return connectorLinkName;
    }

    private String getConnectorLinkName(String linkName, String displayName) throws DataAccessException {
        // Counting starts at 0, so the first candidate is the normalized name without a suffix.
        return getConnectorLinkName(getValidLinkName(linkName, displayName), 0);
    }

    private String getConnectorLinkName(String linkName, int count) throws DataAccessException {
        // A count of 0 tries the base name, then base1, base2 and so on. For example, with "crm"
        // and "crm1" taken, the result is "crm2".
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service"));
        connectorQry.addSelectColumn(new Column("Integration_Service", "SERVICE_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service", "LINK_NAME"), tempLinkName, 0);
        connectorQry.setCriteria(connectorCri);

        // Each attempt runs one query and recursion deepens by one per taken name, so a long run
        // of taken names means as many queries.
        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Integration_Service");
        // No service row with this name means the candidate is free.
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getConnectorLinkName(linkName, count);
        }
    }

    private String getApiLinkName(String linkName, String displayName, Long versionId) throws DataAccessException {
        return getApiLinkName(getValidLinkName(linkName, displayName), 0, versionId);
    }

    private String getApiLinkName(String linkName, int count, Long versionId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api"));
        connectorQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), tempLinkName, 0);
        // API link names only need to be unique within one version, so the same name can appear in
        // different versions.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version_Api");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getApiLinkName(linkName, count, versionId);
        }
    }

    private String getApiParamLinkName(String linkName, String displayName, Long apiId) throws DataAccessException {
        // Without an API id no lookup is made and the normalized name is returned as it is;
        // addApiParam relies on this for params whose API is still unsaved.
        if(apiId == null) {
            return getValidLinkName(linkName, displayName);
        } else {
            return getApiParamLinkName(getValidLinkName(linkName, displayName), 0, apiId);
        }
    }

    private String getApiParamLinkName(String linkName, int count, Long apiId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Param"));
        connectorQry.addSelectColumn(new Column("Service_Version_Api_Param", "API_PARAM_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Param", "LINK_NAME"), tempLinkName, 0);
        // Param link names only need to be unique within their API.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api_Param", "API_ID"), apiId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version_Api_Param");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getApiParamLinkName(linkName, count, apiId);
        }
    }

    private String getResourceLinkName(String linkName, String displayName, Long versionId) throws DataAccessException {
        return getResourceLinkName(getValidLinkName(linkName, displayName), 0, versionId);
    }

    private String getResourceLinkName(String linkName, int count, Long versionId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource"));
        connectorQry.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), tempLinkName, 0);
        // Resource link names only need to be unique within the version.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version_Resource");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getResourceLinkName(linkName, count, versionId);
        }
    }

    private String getActionLinkName(String linkName, String displayName, Long versionId) throws DataAccessException {
        // A null version skips the uniqueness lookup and returns the normalized name.
        if(versionId == null) {
            return getValidLinkName(linkName, displayName);
        } else {
            return getActionLinkName(getValidLinkName(linkName, displayName), 0, versionId);
        }
    }

    private String getActionLinkName(String linkName, int count, Long versionId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
        connectorQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), tempLinkName, 0);
        // Action link names only need to be unique within the version.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Integration_Service_Action");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getActionLinkName(linkName, count, versionId);
        }
    }

    private String getResourceFieldLinkName(String linkName, String displayName, Long resourceId) throws DataAccessException {
        // A null resource id means the resource is new in the same DataObject, so no lookup is
        // possible and the normalized name is returned.
        if(resourceId == null) {
            return getValidLinkName(linkName, displayName);
        } else {
            return getResourceFieldLinkName(getValidLinkName(linkName, displayName), 0, resourceId);
        }
    }

    private String getResourceFieldLinkName(String linkName, int count, Long resourceId) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
        connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), tempLinkName, 0);
        // Field link names only need to be unique within their resource.
        connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0));
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version_Resource_Field");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getResourceFieldLinkName(linkName, count, resourceId);
        }
    }

    private String getConnectorVersionLinkName(String linkName, String displayName) throws DataAccessException {
        // Starts the global version link-name search at count 0.
        return getConnectorVersionLinkName(getValidLinkName(linkName, displayName), 0);
    }

    private String getConnectorVersionLinkName(String linkName, int count) throws DataAccessException {
        String tempLinkName = (count > 0) ? linkName + count : linkName;
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version"));
        connectorQry.addSelectColumn(new Column("Service_Version", "VERSION_ID"));
        // There is no service or version filter here, so a version link name clashes with any
        // other version in the table.
        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version", "LINK_NAME"), tempLinkName, 0);
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);
        Row connectorRow = connectorDObj.getRow("Service_Version");
        if (connectorRow == null) {
            return tempLinkName;
        } else {
            ++count;
            return getConnectorVersionLinkName(linkName, count);
        }
    }

    public void addAuthParams(ConnectorInfo connectorInfo) throws Exception {
        List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
        if(authParamList != null && authParamList.size() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (ServiceAuthParam authParam : authParamList) {
                // All auth params, plus the option rows of LIST-typed ones, are staged in one
                // DataObject and written together.
                createAuthParamRow(authParam, connectorInfo.getVersionId(), obj);
            }
            persistence.update(obj);
            ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        }
    }

    public Long addAuthParams(ServiceAuthParam authParam, Long versionId) throws Exception {
        DataObject obj = DataAccess.constructDataObject();
        createAuthParamRow(authParam, versionId, obj);
        persistence.update(obj);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        // PARAM_ID is read back from the first auth param row after the update, giving the caller
        // the new id.
        return (Long) obj.getRow("Integration_Service_Auth_Params").get("PARAM_ID");
    }

    public void createAuthParamRow(ServiceAuthParam authParam, Long versionId, DataObject obj) throws DataAccessException {
        Row paramRow = new Row("Integration_Service_Auth_Params");
        paramRow.set("VERSION_ID", versionId);
        paramRow.set("DISPLAY_NAME", authParam.getDisplayName());
        paramRow.set("LINK_NAME", authParam.getLinkName());
        paramRow.set("API_LINK_NAME", authParam.getApiLinkName());
        paramRow.set("VALUE", authParam.getValue());
        paramRow.set("PARAM_TYPE", authParam.getParamType());
        // IS_MANDATORY is stored as 1 or 0, while IS_VISIBLE, IS_PRIMARY and IS_CUSTOM_CONFIG are
        // stored as booleans.
        paramRow.set("IS_MANDATORY", (authParam.isMandatory() ? 1 : 0));
        paramRow.set("IS_VISIBLE", authParam.isVisible());
        paramRow.set("IS_PRIMARY", authParam.isPrimary());
        paramRow.set("IS_CUSTOM_CONFIG", authParam.isCustomConfig());
        // Without a data type, DATATYPE stays unset and no options are added.
        if(authParam.getDataType() != null) {
            paramRow.set("DATATYPE", authParam.getDataType().getValue());
            if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
                // LIST params also get one option row per picklist entry, keyed by this row's
                // PARAM_ID before it is saved.
                addParamOptionsRow(authParam.getPicklist(), paramRow, obj);
            }
        }
        if(authParam.getHelpText() != null) {
            // The help text is wrapped as {"helpText": text}. Without help text, CONFIG is left
            // unset.
            JSONObject config = new JSONObject();
            config.put("helpText", authParam.getHelpText());
            paramRow.set("CONFIG", config.toString());
        }
        obj.addRow(paramRow);
    }

    public void updateAuthParam(ServiceAuthParam authParam, Long versionId) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Auth_Params");
        Criteria paramIdCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), authParam.getParamId(), 0);
        Criteria versionIdCri = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
        // Matching on both param id and version means an id from another version updates nothing.
        updateQuery.setCriteria(paramIdCri.and(versionIdCri));
        updateQuery.setUpdateColumn("DISPLAY_NAME", authParam.getDisplayName());
        updateQuery.setUpdateColumn("LINK_NAME", authParam.getLinkName());
        // A blank API link name leaves the stored one as it is.
        if(StringUtils.isNotBlank(authParam.getApiLinkName())) {
            updateQuery.setUpdateColumn("API_LINK_NAME", authParam.getApiLinkName());
        }
        updateQuery.setUpdateColumn("VALUE", authParam.getValue());
        updateQuery.setUpdateColumn("PARAM_TYPE", authParam.getParamType());
        updateQuery.setUpdateColumn("IS_MANDATORY", (authParam.isMandatory() ? 1 : 0));
        // getDataType is read without a null check here, so an update must carry a data type.
        updateQuery.setUpdateColumn("DATATYPE", authParam.getDataType().getValue());
        updateQuery.setUpdateColumn("IS_VISIBLE", authParam.isVisible());
        if(authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
            // For LIST params the options are updated by their option_id through
            // updateParamOptions, which writes before this query runs. Options without a stored id
            // are not added here.
            updateParamOptions(authParam);
        }
        // Null help text leaves CONFIG as stored; otherwise CONFIG is replaced whole.
        if(authParam.getHelpText() != null) {
            JSONObject config = new JSONObject();
            config.put("helpText", authParam.getHelpText());
            updateQuery.setUpdateColumn("CONFIG", config.toString());
        }
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

	public void updateAuthParams(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceAuthParam> authParamList = connectorInfo.getAuthParams();
		if(authParamList != null && authParamList.size() > 0) {
			// Each auth param is updated by its own query and invalidation, one after another.
			for(ServiceAuthParam authParam : authParamList) {
				updateAuthParam(authParam, connectorInfo.getVersionId());
			}
		}
	}
	
	public void deleteAuthParam(Long versionId, String paramId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		// The param id is passed as a string and matched together with the version, so an id from
		// another version deletes nothing.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramId, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteAuthParams(Long versionId, String[] paramIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Auth_Params");
		// Operator 8 matches every id in paramIds, limited to this version.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "PARAM_ID"), paramIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	
	public void addScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if(scopeList != null && scopeList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ServiceScopeInfo scope : scopeList) {
				// The scope rows are staged together and written by one update. There is no check
				// for duplicate scope values.
				obj.addRow(createScopeRow(scope, connectorInfo.getVersionId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	public Long addScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row scopeRow = createScopeRow(scopeInfo, versionId);
		obj.addRow(scopeRow);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// SCOPE_ID is read from the row after the update, which returns the new id to the caller.
		return (Long)scopeRow.get("SCOPE_ID");
	}
	
	public Row createScopeRow(ServiceScopeInfo scopeInfo, Long versionId) {
		// Only builds the row; the caller adds it to a DataObject and persists it.
		Row scopeRow = new Row("Service_Scope");
		scopeRow.set("VERSION_ID", versionId);
		scopeRow.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		scopeRow.set("SCOPE_VALUE", scopeInfo.getValue());
		return scopeRow;
	}
	
	public void updateScope(ServiceScopeInfo scopeInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Scope");
		Criteria scopeIdCri = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeInfo.getScopeId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0);
		// Matching on both scope id and version means an id from another version updates nothing.
		updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
		updateQuery.setUpdateColumn("SCOPE_VALUE", scopeInfo.getValue());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void updateScopes(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		if(scopeList != null && scopeList.size() > 0) {
			for(ServiceScopeInfo scope : scopeList) {
				updateScope(scope, connectorInfo.getVersionId());
			}
		}
	}
	
	public void deleteScope(String scopeId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
		// Only the scope id is matched; there is no version constraint on this delete.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteScopes(String[] scopeIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Scope");
		// Operator 8 matches every given scope id, again with no version constraint.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Scope", "SCOPE_ID"), scopeIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void addParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if(pickList != null && pickList.length() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(Object option : pickList) {
				// Each picklist element must be a JSONObject with display_name and link_name; the
				// cast or getString throws otherwise, before anything is written.
				obj.addRow(createParamOptionRow((JSONObject) option, authParam.getParamId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	public Long addParamOption(JSONObject option, Long paramId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row optionRow = createParamOptionRow(option, paramId);
		obj.addRow(optionRow);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// OPTION_ID is read from the row after the update.
		return (Long)optionRow.get("OPTION_ID");
	}
	
	private void addParamOptionsRow(JSONArray pickList, Row authParam, DataObject obj) throws DataAccessException {
		for(Object option : pickList) {
			JSONObject paramOption = (JSONObject) option;
			Row optionRow = new Row("Integration_Service_Param_Options");
			// PARAM_ID comes from the auth param row, which may itself be unsaved in the same
			// DataObject.
			optionRow.set("PARAM_ID", authParam.get("PARAM_ID"));
			optionRow.set("DISPLAY_NAME", paramOption.getString("display_name"));
			// The option's link_name is stored in the VALUES column, which publishParamOptions
			// later matches on.
			optionRow.set("VALUES", paramOption.getString("link_name"));
			obj.addRow(optionRow);
		}
	}
	
	public Row createParamOptionRow(JSONObject option, Long paramId) {
		Row optionRow = new Row("Integration_Service_Param_Options");
		optionRow.set("PARAM_ID", paramId);
		optionRow.set("DISPLAY_NAME", option.getString("display_name"));
		optionRow.set("VALUES", option.getString("link_name"));
		return optionRow;
	}
	
	public void updateParamOption(JSONObject option, Long paramId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Param_Options");
		// Each option must carry option_id; getLong throws when it is missing.
		Criteria optionIdCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), option.getLong("option_id"), 0);
		Criteria paramIdCri = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0);
		updateQuery.setCriteria(optionIdCri.and(paramIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name"));
		updateQuery.setUpdateColumn("VALUES", option.getString("link_name"));
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void updateParamOptions(ServiceAuthParam authParam) throws Exception {
		JSONArray pickList = authParam.getPicklist();
		if(pickList != null && pickList.length() > 0) {
			for(Object option : pickList) {
				// Each option is updated with its own query. An option without a stored id fails
				// at option_id rather than being added.
				updateParamOption((JSONObject)option, authParam.getParamId());
			}
		}
	}
	
	public void deleteOption(Long paramId, String optionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Param_Options");
		// Matched by option id and param id together.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionId, 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteOptions(Long paramId, String[] optionIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Param_Options");
		// Operator 8 matches every given option id under this param.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Integration_Service_Param_Options", "OPTION_ID"), optionIds, 8);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), paramId, 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void upsertServiceMetaDetails(ConnectorInfo connectorInfo) throws Exception {
		boolean isUpdate = false;
		SelectQuery serviceMetaDetailsQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
		serviceMetaDetailsQry.addSelectColumn(new Column("Service_Meta_Details", "VERSION_ID"));
		Criteria serviceMetaDetailsCri = ZCCriteria.get(new Column("Service_Meta_Details", "VERSION_ID"), connectorInfo.getVersionId(), 0);
		serviceMetaDetailsQry.setCriteria(serviceMetaDetailsCri);
		DataObject serviceMetaDetailsDObj = persistence.get(serviceMetaDetailsQry);
		// Reads the single meta row of the version; getRow takes the first row if more than one
		// were returned.
		Row serviceMetaDetailsRow = serviceMetaDetailsDObj.getRow("Service_Meta_Details");
		
		if(serviceMetaDetailsRow != null) {
			isUpdate = true;
		} else {
			serviceMetaDetailsRow = new Row("Service_Meta_Details");
		}
		// The same columns are filled whether the row is new or existing, so an upsert replaces
		// every meta column.
		constructServiceMetaDetailsRow(serviceMetaDetailsRow, connectorInfo);
		if(isUpdate) {
			serviceMetaDetailsDObj.updateRow(serviceMetaDetailsRow);
		} else {
			serviceMetaDetailsDObj.addRow(serviceMetaDetailsRow);
		}
		// One update writes either the changed row or the new one.
		persistence.update(serviceMetaDetailsDObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	
	private void constructServiceMetaDetailsRow(Row serviceMetaDetailsRow, ConnectorInfo connectorInfo) throws Exception {
		// getAuthType and getParamType must be non-null, since their values are read directly.
		serviceMetaDetailsRow.set("AUTHENTICATION_TYPE", connectorInfo.getAuthType().getValue());
		serviceMetaDetailsRow.set("VERSION_ID", connectorInfo.getVersionId());
		serviceMetaDetailsRow.set("PARAMS_TYPE", connectorInfo.getParamType().getValue());
		// Access meta and request params are stored as JSON text, or as null when absent.
		serviceMetaDetailsRow.set("ACCESS_META", connectorInfo.getAccessMeta() != null ? connectorInfo.getAccessMeta().toString() : null);
		serviceMetaDetailsRow.set("REQUEST_PARAMS", connectorInfo.getRequestParams() != null ? connectorInfo.getRequestParams().toString() : null);
		JSONObject authMeta = connectorInfo.getAuthMeta();
		// OAuth client credentials are stored encrypted
		if(authMeta != null && com.zoho.creator.ipaas.util.ConnectorUtil.isOAuth(connectorInfo.getAuthType())) {
			// For OAuth, clientId must be present because getString throws otherwise. The value is
			// encrypted through the client info before it is stored.
			authMeta.put("clientId", IEClientFactory.getInstance().getClientInfo().encrypt(authMeta.getString("clientId")));
			// clientSecret is optional and is encrypted only when present.
			if(authMeta.has("clientSecret")) {
				authMeta.put("clientSecret", IEClientFactory.getInstance().getClientInfo().encrypt(authMeta.getString("clientSecret")));
			}
		}
		// The stored AUTHENTICATION_META is the JSON text after any encryption above, or null.
		serviceMetaDetailsRow.set("AUTHENTICATION_META", authMeta != null ? authMeta.toString() : null);
	}
	
	
	public void addResources(ConnectorInfo connectorInfo) throws Exception {
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if(resourceList != null && resourceList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ResourceInfo resource : resourceList) {
				// Only the resource rows are written here; fields and actions are added through
				// their own methods once the resource ids exist.
				obj.addRow(createResourceRow(resource, connectorInfo.getVersionId()));
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	public Long addResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Row resourceRow = createResourceRow(resourceInfo, versionId);
		obj.addRow(resourceRow);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// RESOURCE_ID is read from the row after the update, giving the new id.
		return (Long)(resourceRow.get("RESOURCE_ID"));
	}
	
	public Row createResourceRow(ResourceInfo resourceInfo, Long versionId) throws DataAccessException {
		Row resourceRow = new Row("Service_Version_Resource");
		resourceRow.set("VERSION_ID", versionId);
		resourceRow.set("DISPLAY_NAME", resourceInfo.getDisplayName());
		// The link name is made unique within the version by a lookup.
		resourceRow.set("LINK_NAME", getResourceLinkName(resourceInfo.getLinkName(), resourceInfo.getDisplayName(), versionId));
		resourceRow.set("DESCRIPTION", resourceInfo.getDescription());
		resourceRow.set("API_LINK_NAME", resourceInfo.getApiLinkName());
		// The listings read the visibility as the sum of its flags.
		int visibility = 0;
		// Each visibility entry must be an Integer. For example, flags [1, 4] give 5.
		for(Object flag : resourceInfo.getVisibility()) {
			visibility += (Integer) flag;
		}
		resourceRow.set("VISIBILITY", visibility);
		return resourceRow;
	}
	
	public void createResourceRow(ResourceInfo resourceInfo, Long versionId, DataObject obj) throws DataAccessException {
		Row resourceRow = new Row("Service_Version_Resource");
		resourceRow.set("VERSION_ID", versionId);
		resourceRow.set("DISPLAY_NAME", resourceInfo.getDisplayName());
		// Passes null as the version to the link-name lookup. Unlike the Row-returning variant,
		// this one sets no VISIBILITY.
		resourceRow.set("LINK_NAME", getResourceLinkName(resourceInfo.getLinkName(), resourceInfo.getDisplayName(), null));
		resourceRow.set("DESCRIPTION", resourceInfo.getDescription());
		resourceRow.set("API_LINK_NAME", resourceInfo.getApiLinkName());
		// The resource row is added before its fields and actions, which read RESOURCE_ID from it
		// while it is still unsaved.
		obj.addRow(resourceRow);
		
		List<ResourceFieldInfo> resourceFieldList = resourceInfo.getFields();
		if(resourceFieldList != null && resourceFieldList.size() > 0) {
			for(ResourceFieldInfo resourceField : resourceFieldList) {
				// Each field is staged with its options, identifier row, format property and
				// search operators.
				createResourceFieldRow(resourceField, resourceRow, obj);
			}
		}
		List<ServiceActionInfo> actionList = resourceInfo.getActions();
		if(actionList != null && actionList.size() > 0) {
			for(ServiceActionInfo action : actionList) {
				// Each action is staged linked to this resource row and to the version.
				createActionRow(action, resourceRow, versionId, obj);
			}
		}
	}
	
	public void updateResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource");
		Criteria resourceIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceInfo.getResourceId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0);
		// Matched by resource id and version. The link name is not changed here.
		updateQuery.setCriteria(resourceIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", resourceInfo.getDisplayName());
		updateQuery.setUpdateColumn("DESCRIPTION", resourceInfo.getDescription());
		updateQuery.setUpdateColumn("API_LINK_NAME", resourceInfo.getApiLinkName());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void updateResources(ConnectorInfo connectorInfo) throws Exception {
		List<ResourceInfo> resourceList = connectorInfo.getResources();
		if(resourceList != null && resourceList.size() > 0) {
			for(ResourceInfo resource : resourceList) {
				updateResource(resource, connectorInfo.getVersionId());
			}
		}
	}
	
	public void deleteResource(String resourceId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
		// Only the resource id is matched; there is no version constraint on this delete.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteResources(String[] resourceIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource");
		// Operator 8 matches every given resource id.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource", "RESOURCE_ID"), resourceIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	// call after adding resources
	public void addResourceFields(ResourceInfo resource) throws Exception {
		List<ResourceFieldInfo> resourceFieldList = resource.getFields();
		if(resourceFieldList != null && resourceFieldList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ResourceFieldInfo resourceField : resourceFieldList) {
				// The resource id comes from the ResourceInfo, so it must already be set.
				createResourceFieldRow(resourceField, resource.getResourceId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}
	
	public Long addResourceField(ResourceFieldInfo resourceInfo, Long resourceId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createResourceFieldRow(resourceInfo, resourceId, obj);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// FIELD_ID is read from the first field row of the DataObject after the update.
		return (Long)(obj.getRow("Service_Version_Resource_Field").get("FIELD_ID"));
	}
	
	// field type 10 is date, 22 is date-time
	public void addFieldProperties(ResourceFieldInfo resourceFieldInfo) throws JSONException, DataAccessException {
		// Writes or updates the format row of an already stored field, with other field types
		// doing nothing. The field config must carry date_format for type 10 and date_time_format
		// for type 22.
		switch(resourceFieldInfo.getFieldType()) {
			case 10: {
				addDateFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("date_format"));
			}
			break;
			case 22: {
				addDateTimeFieldProperty(resourceFieldInfo.getFieldId(), resourceFieldInfo.getFieldConfig().getString("date_time_format"));
			}
			break;
			default:
				break;
		}
	}
	
	
	public void addFieldProperties(ResourceFieldInfo resourceFieldInfo, Row resourceFieldRow, DataObject obj) throws JSONException, DataAccessException {
		// The staged variant reads FIELD_ID from the field row, which may still be unsaved, and
		// adds the format row to obj.
		switch(resourceFieldInfo.getFieldType()) {
			case 10: {
				addDateFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("date_format"), obj);
			}
			break;
			case 22: {
				addDateTimeFieldProperty(resourceFieldRow, resourceFieldInfo.getFieldConfig().getString("date_time_format"), obj);
			}
			break;
			default:
				break;
		}
	}
	
	
	private void addSupportedSearchOperators(Row resourceFieldRow, ResourceFieldInfo fieldInfo, DataObject obj) throws DataAccessException {
		// Non-searchable fields get no operator rows; searchable ones must have a non-null
		// operator array.
		if(fieldInfo.isSearchable()) {
			for(Object operator : fieldInfo.getSearchOperators()) {
				Row optionRow = new Row("Resource_Field_Search_Operators");
				optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
				// The operator value from the array is stored as it is.
				optionRow.set("OPERATOR_ID", operator);
				obj.addRow(optionRow);
			}
		}
	}
	
	
	private void addDateFieldProperty(Row resourceFieldRow, String dateFormat, DataObject obj) throws DataAccessException {
		Row optionRow = new Row("Resource_Date_Field");
		// FIELD_ID comes from the field row staged in the same DataObject.
		optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID"));
		optionRow.set("DATE_FORMAT", dateFormat);
		obj.addRow(optionRow);
	}

    private void addSupportedSearchOperators(ResourceFieldInfo fieldInfo) throws Exception {
        // Non-searchable fields are left untouched here, so their stored operators are not
        // cleared.
        if (fieldInfo.isSearchable()) {
            Long fieldId = fieldInfo.getFieldId();

            DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Field_Search_Operators");

            // The operators are copied into a list so that ones already stored can be taken out of
            // it below.
            List<Object> operatorList = fieldInfo.getSearchOperators().toList();

            // Remove operators of this field that are no longer in the list (0 = equal, 9 = not in)
            Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Field_Search_Operators", "FIELD_ID"), fieldId, 0);

            // For example, with stored {1, 2, 5} and requested [2, 3], this delete removes 1 and
            // 5.
            deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Resource_Field_Search_Operators", "OPERATOR_ID"), operatorList.toArray(), 9));

            deleteQuery.setCriteria(deleteCriteria);

            persistence.delete(deleteQuery);

            ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();

            SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Field_Search_Operators")); // No I18N
            connectorQry.addSelectColumn(new Column("Resource_Field_Search_Operators", "FIELD_ID")); // No I18N
            connectorQry.addSelectColumn(new Column("Resource_Field_Search_Operators", "OPERATOR_ID")); // No I18N
            Criteria connectorCri = ZCCriteria.get(new Column("Resource_Field_Search_Operators", "FIELD_ID"), fieldId, 0); // No I18N
            connectorQry.setCriteria(connectorCri);

            // Reads the operators that remain after the delete.
            DataObject connectorDObj = persistence.get(connectorQry);

            Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Field_Search_Operators"); // No I18N
            if (connectorItr.hasNext()) {

                // The stored operators are removed from the request list by their string form, and
                // whatever is left is inserted, parsed from strings.
                while (connectorItr.hasNext()) {
                    Row row = connectorItr.next();
                    operatorList.remove(String.valueOf(row.get("OPERATOR_ID"))); // No I18N
                }
                for (Object operator : operatorList) {
                    Row row = new Row("Resource_Field_Search_Operators");
                    row.set("FIELD_ID", fieldId); // No I18N
                    row.set("OPERATOR_ID", Integer.parseInt((String) operator)); // No I18N
                    connectorDObj.addRow(row);
                }
            } else {
                // With nothing stored, every requested operator is inserted, each cast to Integer.
                for (Object operator : operatorList) {
                    Row row = new Row("Resource_Field_Search_Operators");
                    row.set("FIELD_ID", fieldId); // No I18N
                    row.set("OPERATOR_ID", (Integer) operator); // No I18N
                    connectorDObj.addRow(row);
                }
            }
            // One update writes all the inserted operator rows.
            persistence.update(connectorDObj);
        }
    }

    private void addDateFieldProperty(Long fieldId, String dateFormat) throws DataAccessException {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Date_Field")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Date_Field", "FIELD_ID")); // No I18N
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Date_Field", "FIELD_ID"), fieldId, 0); // No I18N
        connectorQry.setCriteria(connectorCri);

        // Looks for the field's stored date format, so it can be replaced instead of duplicated.
        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Date_Field"); // No I18N
        if (connectorItr.hasNext()) {
            Row row = connectorItr.next();
            row.set("DATE_FORMAT", dateFormat); // No I18N
            connectorDObj.updateRow(row);
        } else {
            Row row = new Row("Resource_Date_Field"); // No I18N
            row.set("FIELD_ID", fieldId); // No I18N
            row.set("DATE_FORMAT", dateFormat); // No I18N
            connectorDObj.addRow(row);
        }
        // Either the changed row or the new one is saved at once through this DataObject.
        persistence.update(connectorDObj);
    }

    private void addDateTimeFieldProperty(Row resourceFieldRow, String dateTimeFormat, DataObject obj) throws DataAccessException {
        Row optionRow = new Row("Resource_Date_Time_Field"); // No I18N
        // FIELD_ID comes from the field row staged in the same DataObject.
        optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID")); // No I18N
        optionRow.set("DATE_TIME_FORMAT", dateTimeFormat); // No I18N
        obj.addRow(optionRow);
    }

    private void addDateTimeFieldProperty(Long fieldId, String dateTimeFormat) throws DataAccessException {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Date_Time_Field")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Date_Time_Field", "FIELD_ID")); // No I18N
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Date_Time_Field", "FIELD_ID"), fieldId, 0); // No I18N
        connectorQry.setCriteria(connectorCri);

        // Looks for the field's stored date-time format to update or insert it.
        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Date_Time_Field"); // No I18N
        if (connectorItr.hasNext()) {
            Row row = connectorItr.next();
            row.set("DATE_TIME_FORMAT", dateTimeFormat); // No I18N
            connectorDObj.updateRow(row);
        } else {
            Row row = new Row("Resource_Date_Time_Field"); // No I18N
            row.set("FIELD_ID", fieldId); // No I18N
            row.set("DATE_TIME_FORMAT", dateTimeFormat); // No I18N
            connectorDObj.addRow(row);
        }
        // Saved at once through this DataObject.
        persistence.update(connectorDObj);
    }

    public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Long resourceId, DataObject obj) throws DataAccessException {
        Row resourceFieldRow = new Row("Service_Version_Resource_Field"); // No I18N
        resourceFieldRow.set("RESOURCE_ID", resourceId); // No I18N
        resourceFieldRow.set("DISPLAY_NAME", resourceFieldInfo.getDisplayName()); // No I18N
        resourceFieldRow.set("API_LINK_NAME", resourceFieldInfo.getApiLinkName()); // No I18N
        // An explicit link name is used as given. Only a missing one is derived from the display
        // name and made unique within the resource.
        resourceFieldRow.set("LINK_NAME", resourceFieldInfo.getLinkName() != null ? resourceFieldInfo.getLinkName() : getResourceFieldLinkName(resourceFieldInfo.getLinkName(), resourceFieldInfo.getDisplayName(), resourceId)); // No I18N
        resourceFieldRow.set("HELP_TEXT", resourceFieldInfo.getHelpText()); // No I18N
        resourceFieldRow.set("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType()); // No I18N
        // getDataType must be non-null.
        resourceFieldRow.set("DATA_TYPE", resourceFieldInfo.getDataType().getId()); // No I18N
        resourceFieldRow.set("IS_SEARCHABLE", resourceFieldInfo.isSearchable()); // No I18N
        resourceFieldRow.set("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField()); // No I18N
        resourceFieldRow.set("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField()); // No I18N

        if (resourceFieldInfo.isIdentifier()) {
            // The resource's identifier row is looked up in the database. An old one is deleted at
            // once and the new one is staged in obj.
            markAsIdentifierField(resourceId, resourceFieldRow, obj);
        }
        // The properties and operators read FIELD_ID from the unsaved field row, so they are
        // staged together with it.
        addFieldProperties(resourceFieldInfo, resourceFieldRow, obj);
        addSupportedSearchOperators(resourceFieldRow, resourceFieldInfo, obj);

        // The field row is added after its dependent rows, and all of them are written when the
        // caller persists obj.
        obj.addRow(resourceFieldRow);
    }

    public void createResourceFieldRow(ResourceFieldInfo resourceFieldInfo, Row resourceRow, DataObject dObj) throws DataAccessException {
        Row resourceFieldRow = new Row("Service_Version_Resource_Field"); // No I18N
        resourceFieldRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID")); // No I18N
        resourceFieldRow.set("DISPLAY_NAME", resourceFieldInfo.getDisplayName()); // No I18N
        resourceFieldRow.set("API_LINK_NAME", resourceFieldInfo.getApiLinkName()); // No I18N
        // The resource is new in the same DataObject, so a derived link name gets no uniqueness
        // check.
        resourceFieldRow.set("LINK_NAME", resourceFieldInfo.getLinkName() != null ? resourceFieldInfo.getLinkName() : getResourceFieldLinkName(resourceFieldInfo.getLinkName(), resourceFieldInfo.getDisplayName(), null)); // No I18N
        resourceFieldRow.set("HELP_TEXT", resourceFieldInfo.getHelpText()); // No I18N
        resourceFieldRow.set("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType()); // No I18N
        resourceFieldRow.set("DATA_TYPE", resourceFieldInfo.getDataType().getId()); // No I18N
        resourceFieldRow.set("IS_SEARCHABLE", resourceFieldInfo.isSearchable()); // No I18N
        resourceFieldRow.set("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField()); // No I18N
        resourceFieldRow.set("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField()); // No I18N

        // Options read FIELD_ID from the unsaved field row; each needs display_name and value.
        JSONArray options = resourceFieldInfo.getFieldOptions();
        if (options != null && options.length() > 0) {
            for (Object option : options) {
                JSONObject optionJson = (JSONObject) option;
                Row optionRow = new Row("Resource_Field_Option"); // No I18N
                optionRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID")); // No I18N
                optionRow.set("DISPLAY_NAME", optionJson.getString("display_name")); // No I18N
                optionRow.set("VALUE", optionJson.getString("value")); // No I18N
                dObj.addRow(optionRow);
            }
        }

        // The identifier row is staged directly, without looking for an existing one, because the
        // resource itself is new in this DataObject.
        if (resourceFieldInfo.isIdentifier()) {
            Row identifierRow = new Row("Resource_Identifier_Field"); // No I18N
            identifierRow.set("RESOURCE_ID", resourceRow.get("RESOURCE_ID")); // No I18N
            identifierRow.set("FIELD_ID", resourceFieldRow.get("FIELD_ID")); // No I18N
            dObj.addRow(identifierRow);
        }
        addFieldProperties(resourceFieldInfo, resourceFieldRow, dObj);
        addSupportedSearchOperators(resourceFieldRow, resourceFieldInfo, dObj);

        dObj.addRow(resourceFieldRow);
    }

    private void markAsIdentifierField(Long resourceId, Long fieldId, DataObject dObj) throws DataAccessException {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Identifier_Field")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "RESOURCE_ID")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "FIELD_ID")); // No I18N
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Identifier_Field", "RESOURCE_ID"), resourceId, 0); // No I18N
        connectorQry.setCriteria(connectorCri);

        // One identifier row is expected per resource.
        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Identifier_Field"); // No I18N
        if (connectorItr.hasNext()) {
            Row row = connectorItr.next();
            row.set("FIELD_ID", fieldId); // No I18N
            // An existing row is pointed at fieldId and saved at once.
            connectorDObj.updateRow(row);
            persistence.update(connectorDObj);
        } else {
            Row row = new Row("Resource_Identifier_Field"); // No I18N
            row.set("RESOURCE_ID", resourceId); // No I18N
            row.set("FIELD_ID", fieldId); // No I18N
            // Without an existing row, the new one is staged in dObj when the caller provides one.
            if (dObj != null) {
                dObj.addRow(row);
            } else {
                // No caller data object to add to, so persist directly
                connectorDObj.addRow(row);
                persistence.update(connectorDObj);
            }
        }
    }

    private void markAsIdentifierField(Long resourceId, Row fieldRow, DataObject dObj) throws DataAccessException {
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Resource_Identifier_Field")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "RESOURCE_ID")); // No I18N
        connectorQry.addSelectColumn(new Column("Resource_Identifier_Field", "FIELD_ID")); // No I18N
        Criteria connectorCri = ZCCriteria.get(new Column("Resource_Identifier_Field", "RESOURCE_ID"), resourceId, 0); // No I18N
        connectorQry.setCriteria(connectorCri);

        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Resource_Identifier_Field"); // No I18N
        if (connectorItr.hasNext()) {
            // The old identifier row is deleted and saved at once.
            connectorDObj.deleteRow(connectorItr.next());
            persistence.update(connectorDObj);
        }
        Row row = new Row("Resource_Identifier_Field"); // No I18N
        row.set("RESOURCE_ID", resourceId); // No I18N
        row.set("FIELD_ID", fieldRow.get("FIELD_ID")); // No I18N
        // The new identifier row is staged in dObj, which must be non-null; it takes FIELD_ID from
        // the possibly unsaved field row.
        dObj.addRow(row);
    }

    public void updateResourceField(ResourceFieldInfo resourceFieldInfo, Long resourceId) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Resource_Field"); // No I18N

        Criteria scopeIdCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0); // No I18N
        Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldInfo.getFieldId(), 0); // No I18N
        // Matched by resource id and field id together.
        updateQuery.setCriteria(scopeIdCri.and(versionIdCri));
        updateQuery.setUpdateColumn("DISPLAY_NAME", resourceFieldInfo.getDisplayName()); // No I18N
        updateQuery.setUpdateColumn("API_LINK_NAME", resourceFieldInfo.getApiLinkName()); // No I18N
        // LINK_NAME is overwritten with the given name, with no normalization or uniqueness check.
        updateQuery.setUpdateColumn("LINK_NAME", resourceFieldInfo.getLinkName()); // No I18N
        updateQuery.setUpdateColumn("HELP_TEXT", resourceFieldInfo.getHelpText()); // No I18N
        updateQuery.setUpdateColumn("CREATOR_FIELD_TYPE", resourceFieldInfo.getFieldType()); // No I18N
        updateQuery.setUpdateColumn("DATA_TYPE", resourceFieldInfo.getDataType().getId()); // No I18N
        updateQuery.setUpdateColumn("IS_SEARCHABLE", resourceFieldInfo.isSearchable()); // No I18N
        updateQuery.setUpdateColumn("IS_SYSTEM_FIELD", resourceFieldInfo.isSystemField()); // No I18N
        updateQuery.setUpdateColumn("IS_REPORT_ONLY_FIELD", resourceFieldInfo.isReportOnlyField()); // No I18N
        // The identifier row, format property and search operators are written by their own calls
        // before the field's update query runs.
        if (resourceFieldInfo.isIdentifier()) {
            markAsIdentifierField(resourceId, resourceFieldInfo.getFieldId(), null);
        }
        addFieldProperties(resourceFieldInfo);
        addSupportedSearchOperators(resourceFieldInfo);
        // The field row's own changes are saved last.
        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    public void updateResourceFields(ResourceInfo resource) throws Exception {
        List<ResourceFieldInfo> resourceFieldList = resource.getFields();
        if (resourceFieldList != null && resourceFieldList.size() > 0) {
            for (ResourceFieldInfo resourceField : resourceFieldList) {
                // Each field is updated in its own calls, one field after another.
                updateResourceField(resourceField, resource.getResourceId());
            }
        }
    }

    public void deleteResourceField(String resourceFieldId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field"); // No I18N

        // Only the field id is matched.
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldId, 0); // No I18N

        deleteQuery.setCriteria(deleteCriteria);

        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    public void deleteResourceFields(String[] resourceFieldIds) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Resource_Field"); // No I18N

        // 8 = in
        Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "FIELD_ID"), resourceFieldIds, 8); // No I18N

        deleteQuery.setCriteria(deleteCriteria);

        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    public void addResourceFieldOptions(ResourceFieldInfo resourceField) throws Exception {
        JSONArray options = resourceField.getFieldOptions();
        if (options != null && options.length() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (Object option : options) {
                JSONObject optionJson = (JSONObject) option;
                Row optionRow = new Row("Resource_Field_Option"); // No I18N
                // The field id comes from ResourceFieldInfo, so the field must already be stored.
                optionRow.set("FIELD_ID", resourceField.getFieldId()); // No I18N
                optionRow.set("DISPLAY_NAME", optionJson.getString("display_name")); // No I18N
                optionRow.set("VALUE", optionJson.getString("value")); // No I18N
                obj.addRow(optionRow);
            }
            persistence.update(obj);
            ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        }
    }

    public void updateResourceFieldOption(String fieldValue, JSONObject option, Long fieldId) throws Exception {
        UpdateQuery updateQuery = new UpdateQueryImpl("Resource_Field_Option"); // No I18N

        Criteria fieldIdCri = ZCCriteria.get(new Column("Resource_Field_Option", "FIELD_ID"), fieldId, 0); // No I18N
        // The option is found by its current value, fieldValue, and both its display name and its
        // value may change.
        Criteria valueCri = ZCCriteria.get(new Column("Resource_Field_Option", "VALUE"), fieldValue, 0); // No I18N
        updateQuery.setCriteria(fieldIdCri.and(valueCri));
        updateQuery.setUpdateColumn("DISPLAY_NAME", option.getString("display_name")); // No I18N
        updateQuery.setUpdateColumn("VALUE", option.getString("value")); // No I18N

        persistence.update(updateQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    public void deleteResourceFieldOption(String optionValue, Long fieldId) throws Exception {
        DeleteQuery deleteQuery = new DeleteQueryImpl("Resource_Field_Option"); // No I18N
        // Matched by value and field id together.
        Criteria deleteCriteria = ZCCriteria.get(new Column("Resource_Field_Option", "VALUE"), optionValue, 0); // No I18N
        deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Resource_Field_Option", "FIELD_ID"), fieldId, 0)); // No I18N

        deleteQuery.setCriteria(deleteCriteria);

        persistence.delete(deleteQuery);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
    }

    public void addApis(ConnectorInfo connectorInfo) throws Exception {
        List<ApiInfo> apiList = connectorInfo.getApis();
        if (apiList != null && apiList.size() > 0) {
            DataObject obj = DataAccess.constructDataObject();
            for (ApiInfo api : apiList) {
                // createApiRow resolves URL placeholders immediately, so the auth params and APIs
                // they refer to must already be stored.
                createApiRow(api, obj, connectorInfo.getVersionId());
            }
            persistence.update(obj);
            ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        }
    }

    public Long addApi(ApiInfo apiInfo, Long versionId) throws Exception {
        DataObject obj = DataAccess.constructDataObject();
        createApiRow(apiInfo, obj, versionId);
        persistence.update(obj);
        ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
        // API_ID is read from the first API row of the DataObject after the update.
        return (Long) obj.getRow("Service_Version_Api").get("API_ID");
    }

    public void createApiRow(ApiInfo apiInfo, DataObject dObj, Long versionId) throws DataAccessException {
        Row apiRow = new Row("Service_Version_Api");
        apiRow.set("VERSION_ID", versionId);
        apiRow.set("METHOD_TYPE", apiInfo.getType().getId());
        apiRow.set("DISPLAY_NAME", apiInfo.getDisplayName());
        apiRow.set("IS_PUBLIC_API", apiInfo.getIsPublic());
        apiRow.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
        // Placeholders are resolved now, and their param rows read API_ID from this unsaved row.
        // This is why the URL is computed before the row is added.
        apiRow.set("API_URL", generateApiUrl(apiInfo.getApiUrl(), dObj, apiRow, versionId));
        // The link name is made unique within the version.
        apiRow.set("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), versionId));
        dObj.addRow(apiRow);
        // Adds the request row, the post-process scripts and the pre-process script.
        addApiRequest(apiInfo, dObj, apiRow);
    }

    public void addApiRow(ApiInfo apiInfo, Long versionId, DataObject dObj) throws Exception {
        Row apiRow = new Row("Service_Version_Api"); // No I18N
        apiRow.set("VERSION_ID", versionId); // No I18N
        apiRow.set("METHOD_TYPE", apiInfo.getType().getId()); // No I18N
        apiRow.set("DISPLAY_NAME", apiInfo.getDisplayName()); // No I18N
        apiRow.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
        apiRow.set("IS_PUBLIC_API", apiInfo.getIsPublic());
        // The URL is stored raw; populateApiMappings later rewrites it through updateApiUrl.
        apiRow.set("API_URL", apiInfo.getApiUrl()); // No I18N
        // A null version skips the lookup, so the link name is only normalized, not checked for
        // uniqueness.
        apiRow.set("LINK_NAME", getApiLinkName(apiInfo.getLinkName(), apiInfo.getDisplayName(), null)); // No I18N
        dObj.addRow(apiRow);
        addApiRequest(apiInfo, dObj, apiRow);
        // Params and scope mappings read API_ID from this unsaved row, so they are staged in the
        // same DataObject.
        addApiParams(apiInfo.getApiParams(), apiRow, dObj);
        addApiScopeMapping(apiRow, apiInfo.getApiScopes(), dObj);
    }

    private JSONObject populateResourceFieldsJson(Long versionId) throws Exception {
        JSONObject resourceJson = new JSONObject();
        SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource")); // No I18N
        connectorQry.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID")); // No I18N

        Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0); // No I18N

        connectorQry.setCriteria(connectorCri);

        // Runs one field query per resource, so the cost grows with the number of resources.
        DataObject connectorDObj = persistence.get(connectorQry);

        Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Resource"); // No I18N
        while (connectorItr.hasNext()) {
            Row connectorRow = connectorItr.next();
            Long resourceId = (Long) connectorRow.get("RESOURCE_ID"); // No I18N
            // Keys are resource ids as strings, matching how populateApiMappings reads them back.
            resourceJson.put(resourceId.toString(), getResourceFieldJson(resourceId));
        }
        return resourceJson;
    }

	private JSONObject getResourceFieldJson(Long resourceId) throws Exception
	{
		JSONObject linkNameVsId = new JSONObject();
		SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "LINK_NAME"));
		connectorQry.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
		Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0);
		connectorQry.setCriteria(connectorCri);
        DataObject connectorDObj =  persistence.get(connectorQry);
        Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Resource_Field");
		while (connectorItr.hasNext()) {
			Row connectorRow = connectorItr.next();
			// If two fields of a resource share a link name, the later row overwrites the earlier
			// one in the map.
			linkNameVsId.put((String)connectorRow.get("LINK_NAME"), (Long)connectorRow.get("FIELD_ID"));
		}
		return linkNameVsId;
	}
	
	private JSONObject getActionInfo(Long versionId,String actionLinkName) throws Exception
	{
		// A null link name, or no matching action in the version, gives null.
		if(actionLinkName != null)
		{
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Integration_Service_Action"));
			connectorQry.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
			connectorQry.addSelectColumn(new Column("Integration_Service_Action", "RESOURCE_ID"));
			Criteria connectorCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkName, 0);
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"),versionId, 0));
			connectorQry.setCriteria(connectorCri);
	        DataObject connectorDObj =  persistence.get(connectorQry);
	        Row connectorRow = connectorDObj.getRow("Integration_Service_Action");
	        if (connectorRow != null) {
	        	JSONObject ids = new JSONObject();
	        	// Returns both ids so that the caller gets the action's resource as well as its id
	        	// from one query.
	        	ids.put("resource_id", (Long)connectorRow.get("RESOURCE_ID"));
	        	ids.put("action_id",(Long) connectorRow.get("SERVICE_ACTION_ID"));
				return ids;
			}
		}
		return null;
	}
	
	public void updateApi(ApiInfo apiInfo,Long versionId) throws Exception
	{
		// The API's old URL_PATH params are deleted first, because generateApiUrl below creates
		// one param row per placeholder in the new URL.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Param");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Param", "TYPE"),ZCConnectorApi.ParamType.URL_PATH.getKey(), 0);
		deleteCriteria = deleteCriteria.and(ZCCriteria.get(new Column("Service_Version_Api_Param", "API_ID"),apiInfo.getApiId(), 0));
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);

		DataObject obj = DataAccess.constructDataObject();
        UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api");
        Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"), apiInfo.getApiId(), 0);
        Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0);
		updateQuery.setCriteria(apiIdCri.and(versionIdCri));
        // getApiRow supplies the API_ID for the new param rows, which are staged with their
        // dynamic values in obj.
        updateQuery.setUpdateColumn("API_URL",generateApiUrl(apiInfo.getApiUrl(),obj, getApiRow(apiInfo.getApiId()),versionId));
        updateQuery.setUpdateColumn("METHOD_TYPE", apiInfo.getType().getId());
        updateQuery.setUpdateColumn("DISPLAY_NAME", apiInfo.getDisplayName());
        updateQuery.setUpdateColumn("IS_PUBLIC_API", apiInfo.getIsPublic());
        updateQuery.setUpdateColumn("IS_PROXY_ENABLED", apiInfo.getIsProxied());
		// The request row's body and content types are updated by a separate write.
		updateApiRequest(apiInfo);		
		// obj, holding the new URL params, is written before the API row's own update.
		persistence.update(obj);
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void updateApis(ConnectorInfo connectorInfo) throws Exception
	{
		List<ApiInfo> apiList = connectorInfo.getApis();
		if (apiList != null && apiList.size() > 0) {
			for (ApiInfo api : apiList) {	
				// Each API is updated in its own calls.
				updateApi(api,connectorInfo.getVersionId());
			}
		}
	}
	
	public void deleteApi(String apiId) throws Exception
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
		// Only the API id is matched.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"),apiId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void deleteApis(String[] apiIds) throws Exception
	{
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api");
		// Operator 8 matches every given API id.
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"),apiIds, 8);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	private Row getApiRow(Long apiId) throws DataAccessException
	{
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "API_ID"),apiId, 0);
		selectQry.setCriteria(criteria);
        DataObject dObj =  persistence.get(selectQry);
		// Returns null when no API has this id; only API_ID is loaded.
		return dObj.getRow("Service_Version_Api");
	}
	
	// Each {{...}} placeholder in the URL becomes a dynamic URL-path parameter row.
	private String generateApiUrl(String apiUrl,DataObject connectorDObj,Row apiRow,Long versionId) throws DataAccessException
	{
		// substringsBetween returns the inner text of every {{ }} pair, or null when there is
		// none, and then the URL comes back unchanged.
		String[] dynamicParams = StringUtils.substringsBetween(apiUrl, "{{", "}}");  		
		if(dynamicParams != null)
		for(String param:dynamicParams)
		{
			// Each placeholder needs at least two dot-separated segments, and the second names the
			// param. For example, {{auth_param.org}} gives a param named org.
			String[] paramArr = param.split("\\.");  
			Row paramRow = new Row("Service_Version_Api_Param");
			paramRow.set("API_ID", apiRow.get("API_ID"));
			paramRow.set("DISPLAY_NAME", paramArr[1]);
			paramRow.set("LINK_NAME", paramArr[1]);
			paramRow.set("API_LINK_NAME",paramArr[1] );
			paramRow.set("TYPE", ZCConnectorApi.ParamType.URL_PATH.getKey());
			paramRow.set("IS_DYNAMIC", true);
			// With isSubString true, the inner text is used as is. The call stages the dynamic
			// value row and returns the text with link names replaced by ids, which then replaces
			// the placeholder's inside in the URL.
			apiUrl=apiUrl.replace(param, populateParamDynamicValues(param, versionId, connectorDObj, paramRow,true));
			// The param row is added after its dynamic value row; both go to the same DataObject.
			connectorDObj.addRow(paramRow);
		}
		return apiUrl;
	}
	
	private void addAuthParamMappingRow(Long authParamId,Row apiParamRow,DataObject obj) throws DataAccessException
	{
		Row mappingRow = new Row("Api_Dynamic_Param_Auth_Param");
		// API_PARAM_ID is taken from the dynamic value row, which may be unsaved.
		mappingRow.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		mappingRow.set("AUTH_PARAM_ID", authParamId);
		obj.addRow(mappingRow);
	}
	
	private void addAuthParamMappingRow(Long authParamId,Long apiParamId,DataObject obj) throws DataAccessException
	{		
		Row mappingRow = new Row("Api_Dynamic_Param_Auth_Param");
		// The param id is already known here, so it is set directly.
		mappingRow.set("API_PARAM_ID", apiParamId);
		mappingRow.set("AUTH_PARAM_ID", authParamId);
		obj.addRow(mappingRow);
	}
	
	private void addApiFieldMappingRow(Long apiId,Long fieldId,Row apiParamRow,DataObject obj) throws DataAccessException
	{		
		Row mappingRow = new Row("Api_Dynamic_Param_Api_Field");
		// API_PARAM_ID is taken from the dynamic value row, which may be unsaved.
		mappingRow.set("API_PARAM_ID", apiParamRow.get("API_PARAM_ID"));
		mappingRow.set("DEPENDENT_FIELD_ID", fieldId);
		mappingRow.set("DEPENDENT_API_ID", apiId);
		obj.addRow(mappingRow);
	}
	
	private void addApiFieldMappingRow(Long apiId,Long fieldId,Long apiParamId,DataObject obj) throws DataAccessException
	{		
		Row mappingRow = new Row("Api_Dynamic_Param_Api_Field");
		// Used when the param id is already known, as in updateDynamicApiParams.
		mappingRow.set("API_PARAM_ID", apiParamId);
		mappingRow.set("DEPENDENT_FIELD_ID", fieldId);
		mappingRow.set("DEPENDENT_API_ID", apiId);
		obj.addRow(mappingRow);
	}
	
	private Long getAuthParamId(String authParamLinkName,Long versionId) throws DataAccessException
	{
		SelectQuery selectQry = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		selectQry.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"),authParamLinkName, 0);
		// The auth param is looked up by link name within the version.
		criteria = criteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"),versionId, 0));
		selectQry.setCriteria(criteria);
        DataObject dObj =  persistence.get(selectQry);
		Row authParamRow = dObj.getRow("Integration_Service_Auth_Params");
		// Returns null when none matches. Callers that call toString on the result then need the
		// auth param to exist.
		if(authParamRow != null) 
			return (Long)authParamRow.get("PARAM_ID");
		else return null;
	}
	
	private Long getApiId(String apiLinkName,Long versionId) throws DataAccessException
	{
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQry.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"),apiLinkName, 0);
		// The API is looked up by link name within the version; null when none matches.
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"),versionId, 0));
		selectQry.setCriteria(criteria);
        DataObject dObj =  persistence.get(selectQry);
		Row apiRow = dObj.getRow("Service_Version_Api");
		if(apiRow != null) 
			return (Long)apiRow.get("API_ID");
		else return null;
	}
	
	private Long getFieldId(Long apiId,String fieldLinkName) throws DataAccessException
	{
		SelectQuery selectQry = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		selectQry.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		selectQry.addSelectColumn(new Column("Service_Version_Api_Fields", "API_ID"));
		// The field is found by link name among the fields mapped to this API through
		// Service_Version_Api_Fields.
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"),fieldLinkName, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"),apiId, 0));
		selectQry.setCriteria(criteria);
		selectQry.addJoin(new Join("Service_Version_Resource_Field", "Service_Version_Api_Fields", new String[]{"FIELD_ID"}, new String[]{"FIELD_ID"},2));
        DataObject dObj =  persistence.get(selectQry);
		Row fieldRow = dObj.getRow("Service_Version_Resource_Field");
		// Returns null when the field is not mapped to the API, so field mappings must be stored
		// before references are resolved.
		if(fieldRow != null) 
			return (Long)fieldRow.get("FIELD_ID");
		else return null;
	}
	
	private void addApiRequest(ApiInfo apiInfo, DataObject connectorDObj,Row apiRow) throws DataAccessException
	{
		Row apiRequestRow = new Row("Service_Version_Api_Request");
		apiRequestRow.set("API_ID", apiRow.get("API_ID"));
		// getBodyType and getContentType must be non-null.
		apiRequestRow.set("BODY_TYPE", apiInfo.getBodyType().getId());
		apiRequestRow.set("CONTENT_TYPE", apiInfo.getContentType().getId());
		// Each script entry needs post_process_script and response_code; addPostProcessScript
		// skips empty scripts.
		if(apiInfo.getPostProcessScripts() != null)
		{
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();
			while (scriptItr.hasNext()) {
				JSONObject script = (JSONObject)scriptItr.next();
				addPostProcessScript(apiRow, script.getString("post_process_script"), script.getInt("response_code"), connectorDObj);
			}
		} 
		// A null or empty pre-process script adds no row.
		addPreprocessScript(apiRow, apiInfo.getPreProcessScript(), connectorDObj);
		// The request row is added last, after the script rows.
		connectorDObj.addRow(apiRequestRow);
	}
	
	private void addPreprocessScript(Long apiId, String preprocessScript) throws DataAccessException
	{
		// A null or empty script leaves the stored one untouched; it is not deleted.
		if(preprocessScript != null && !preprocessScript.isEmpty())
		{
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Request_Transformer"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Request_Transformer", "API_ID"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiId, 0);	
			connectorQry.setCriteria(connectorCri);		
	        // One pre-process row per API: an existing one is overwritten, otherwise a new one is
	        // added.
	        DataObject connectorDObj =  persistence.get(connectorQry);
	        Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Request_Transformer");
	        if(connectorItr.hasNext())
	        {
	        	Row row = connectorItr.next();
	        	row.set("PRE_PROCESS_SCRIPT",preprocessScript);
	        	connectorDObj.updateRow(row);
	        }
	        else
	        {
	        	Row row = new Row("Service_Version_Api_Request_Transformer");
	        	row.set("API_ID", apiId);
	        	row.set("PRE_PROCESS_SCRIPT",preprocessScript);
	        	connectorDObj.addRow(row);
	        }
	        // Saved at once.
	        persistence.update(connectorDObj);
		}
	}
	
	private void addPreprocessScript(Row apiRow, String preprocessScript, DataObject connectorDObj) throws DataAccessException
	{
		// Staged only when non-empty, with API_ID taken from the possibly unsaved API row.
		if(preprocessScript != null && !preprocessScript.isEmpty())
		{		
	    	Row apiRequestRow = new Row("Service_Version_Api_Request_Transformer");
	    	apiRequestRow.set("API_ID", apiRow.get("API_ID"));
	    	apiRequestRow.set("PRE_PROCESS_SCRIPT",preprocessScript);
	    	connectorDObj.addRow(apiRequestRow);
		}
	}
	
	private void addPostProcessScript(Long apiId,String postProcessScript,int responseCode) throws DataAccessException
	{
		// A null or empty script leaves the stored one untouched.
		if(postProcessScript != null && !postProcessScript.isEmpty())
		{
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
			// Scripts are kept per API and response code, so each code has its own script.
			connectorCri = connectorCri.and(ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"),responseCode, 0));
			connectorQry.setCriteria(connectorCri);	
			DataObject connectorDObj =  persistence.get(connectorQry);
			Iterator<Row> connectorItr = connectorDObj.getRows("Service_Version_Api_Response_Transformer");
			if(connectorItr.hasNext())
			{
				Row row = connectorItr.next();
				row.set("POST_PROCESS_SCRIPT",postProcessScript);
				connectorDObj.updateRow(row);
				// The overwritten script is saved at once.
				persistence.update(connectorDObj);
			}
			else
			{
				Row row = new Row("Service_Version_Api_Response_Transformer");
				row.set("API_ID", apiId);
				row.set("POST_PROCESS_SCRIPT",postProcessScript);
				row.set("RESPONSE_CODE",responseCode);
				connectorDObj.addRow(row);
				// The new script row is saved at once.
				persistence.update(connectorDObj);
			}
		}
	}
	
	private void addPostProcessScript(Row apiRow, String postProcessScript,int responseCode,DataObject connectorDObj) throws DataAccessException
	{
		// Staged only when non-empty.
		if(postProcessScript != null && !postProcessScript.isEmpty())
		{		
	    	Row apiRequestRow = new Row("Service_Version_Api_Response_Transformer");
	    	apiRequestRow.set("API_ID", apiRow.get("API_ID"));
	    	apiRequestRow.set("POST_PROCESS_SCRIPT",postProcessScript);
	    	apiRequestRow.set("RESPONSE_CODE",responseCode);
	    	connectorDObj.addRow(apiRequestRow);
		}
	}
	
	private void updateApiRequest(ApiInfo apiInfo) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Request");
		// Only the content and body types change; the API's request row must already exist.
		Criteria serviceIdCri = ZCCriteria.get(new Column("Service_Version_Api_Request", "API_ID"), apiInfo.getApiId(), 0);
		updateQuery.setCriteria(serviceIdCri);
		updateQuery.setUpdateColumn("CONTENT_TYPE", apiInfo.getContentType().getId());
		updateQuery.setUpdateColumn("BODY_TYPE", apiInfo.getBodyType().getId());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	
	public void addApiParams(ApiInfo apiInfo,Long versionId) throws Exception
	{
		List<ApiParamInfo> apiParamList = apiInfo.getApiParams();
		if (apiParamList != null && apiParamList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ApiParamInfo apiParam : apiParamList) {
				// The API id comes from apiInfo, so the API must already be stored. Param link
				// names are made unique within it.
				createApiParamRow(apiParam,apiInfo.getApiId(), obj,versionId);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	public Long addApiParam(ApiParamInfo apiParam, Long apiId, Long versionId) throws Exception
	{
		DataObject obj = DataAccess.constructDataObject();
		createApiParamRow(apiParam, apiId, obj, versionId);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// API_PARAM_ID is read from the first param row after the update.
		return (Long)obj.getRow("Service_Version_Api_Param").get("API_PARAM_ID");
	}
	
	private void addApiParams(List<ApiParamInfo> apiParams, Row apiRow, DataObject obj) throws DataAccessException
	{
		// A null or empty list adds nothing.
		if (apiParams != null && apiParams.size() > 0) {
			for (ApiParamInfo apiParam : apiParams) {
				addApiParam(apiParam, apiRow, obj);
			}
		}
	}
	
	private void addApiParam(ApiParamInfo apiParam, Row apiRow, DataObject obj) throws DataAccessException
	{
		Row paramRow = new Row("Service_Version_Api_Param");
		// API_ID comes from the API row, which may be unsaved.
		paramRow.set("API_ID", apiRow.get("API_ID"));
		paramRow.set("DISPLAY_NAME", apiParam.getDisplayName());
		paramRow.set("API_LINK_NAME", apiParam.getApiLinkName());
		// A null API id means no uniqueness lookup, so the link name is only normalized.
		paramRow.set("LINK_NAME", getApiParamLinkName(apiParam.getLinkName(),apiParam.getDisplayName(),null));
		paramRow.set("TYPE", apiParam.getParamType().getKey());
		paramRow.set("IS_DYNAMIC", apiParam.getIsDynamic());
		// A dynamic value is stored raw, to be resolved later by updateDynamicApiParams, while a
		// static one is inserted as given.
		if (apiParam.getIsDynamic()) {
			addDynamicApiParam(paramRow, apiParam.getParamValue(), obj);
		} else {
			addStaticApiParam(paramRow, apiParam.getParamValue(),obj);
		}		
		// The param row is added after its value row.
		obj.addRow(paramRow);
	}
	
	private String populateParamDynamicValues(String paramValue, Long versionId, DataObject obj, Row paramRow,boolean isSubString) throws DataAccessException
	{
		// With isSubString true, paramValue is already the inner text. With false, the inner text
		// of the first {{ }} pair is taken, and without one nothing is staged and null is
		// returned.
		String dynamicValue = isSubString ? paramValue : StringUtils.substringBetween(paramValue, "{{", "}}");  		
		if(dynamicValue != null)
		{
			String[] paramArr = dynamicValue.split("\\.");    
			Row row = new Row("Service_Version_Api_Dynamic_Param");
			// The value row is keyed by the param row's API_PARAM_ID, which may belong to a param
			// not saved yet.
			row.set("API_PARAM_ID", paramRow.get("API_PARAM_ID"));
			if(paramArr[0].equals("zoho"))
			{
				// Constant references keep the inner text as their value.
				row.set("VALUE", dynamicValue);
				row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
			}
			else if(paramArr[0].equals("common"))
			{
				row.set("VALUE", dynamicValue);
				row.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
			}
			else if(paramArr[0].equals("auth_param"))
			{
				Long authParamId = getAuthParamId(paramArr[1], versionId);
				// For example, auth_param.token, with token stored as 42, becomes auth_param.42;
				// the auth param must exist in the version.
				dynamicValue=dynamicValue.replace(paramArr[1], authParamId.toString());
				row.set("VALUE", dynamicValue);
				row.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
				addAuthParamMappingRow(authParamId,row,obj);
			}
			else
			{
				Long mappingApiId=getApiId(paramArr[1], versionId);
				Long fieldId = getFieldId(mappingApiId, paramArr[2]);
				// For example, x.list_users.id, with API 310 and field 9001 mapped to it, becomes
				// x.310.9001.
				dynamicValue=dynamicValue.replace(paramArr[1], mappingApiId.toString());
				dynamicValue=dynamicValue.replace(paramArr[2], fieldId.toString());
				row.set("VALUE", dynamicValue);
				row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
				addApiFieldMappingRow(mappingApiId, fieldId,row, obj);
			}
			// The value row is added after any mapping row, and all are staged in obj.
			obj.addRow(row);
		}				
		// Returns the text with ids in place of link names, or null when braces were missing;
		// generateApiUrl uses the result in the URL.
		return dynamicValue;
	}

	public void addApiFieldMapping(Long apiId, List<ResourceFieldInfo> fields) throws Exception {
		if (fields != null && fields.size() > 0) {
			// Replaces the API's whole field mapping: every stored row is deleted first. A null or
			// empty list deletes nothing.
			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0);
			deleteQuery.setCriteria(deleteCriteria);
			persistence.delete(deleteQuery);

			DataObject dObj = DataAccess.constructDataObject();
			for (ResourceFieldInfo field : fields) {
				Row apiRow = new Row("Service_Version_Api_Fields");
				apiRow.set("API_ID", apiId);
				apiRow.set("FIELD_ID", field.getFieldId());
				// Every field mapped this way is stored as not mandatory.
				apiRow.set("IS_MANDATORY", false);
				dObj.addRow(apiRow);
			}
			persistence.update(dObj);
		}
		// The invalidation runs even when the list was empty and nothing was written.
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void addApiFieldMappingInImport(ApiInfo apiInfo, JSONObject resourceJson) throws Exception {
		List<ResourceFieldInfo> fields = apiInfo.getApiFields();
		if (fields != null && fields.size() > 0) {
			DataObject dObj = DataAccess.constructDataObject();

			// The API's old field mappings are deleted before the new ones are built.
			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
			Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"),
					apiInfo.getApiId(), 0);
			deleteQuery.setCriteria(deleteCriteria);
			persistence.delete(deleteQuery);

			for (ResourceFieldInfo field : fields) {
				// Fields whose link name is not in the resource's map are skipped.
				if (resourceJson.has(field.getLinkName())) {
					Row apiFieldRow = new Row("Service_Version_Api_Fields");
					apiFieldRow.set("API_ID", apiInfo.getApiId());
					// The field id comes from the map built by populateResourceFieldsJson.
					apiFieldRow.set("FIELD_ID", resourceJson.getLong(field.getLinkName()));
					apiFieldRow.set("IS_MANDATORY", field.isMandatory());
					dObj.addRow(apiFieldRow);
				}
			}
			// This method does not invalidate; the populateApiMappings steps that follow it do.
			persistence.update(dObj);
		}
	}

	public void updateApiScript(ApiInfo apiInfo) throws Exception {
		// An empty pre-process script leaves the stored one as it is.
		addPreprocessScript(apiInfo.getApiId(), apiInfo.getPreProcessScript());
		if (apiInfo.getPostProcessScripts() != null) {
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();
			while (scriptItr.hasNext()) {
				JSONObject script = (JSONObject) scriptItr.next();
				// Each script is upserted by response code and saved at once; scripts for codes
				// not listed stay stored.
				addPostProcessScript(apiInfo.getApiId(), script.getString("post_process_script"),
						script.getInt("response_code"));
			}
		}
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void deleteApiPreProcessScript(Long apiId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Request_Transformer");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Request_Transformer", "API_ID"), apiId,
				0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void deleteApiPostProcessScript(Long apiId, int responseCode) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Response_Transformer");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId,
				0);
		// Removes only the script for this one response code.
		deleteCriteria = deleteCriteria.and(ZCCriteria
				.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCode,
						0));

		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
	

	public void publishConnector(ConnectorInfo connectorInfo) throws Exception {
		// false keeps the version's link name during publish.
		updateConnector(connectorInfo, false);
		// Rewrites the auth-meta row, encrypting OAuth client values again.
		upsertServiceMetaDetails(connectorInfo);
		publishScopes(connectorInfo);
		publishAuthParams(connectorInfo);
		// Resources go before APIs, and populateApiMappings runs last, as it does on import.
		publishResources(connectorInfo);
		publishApis(connectorInfo);
		populateApiMappings(connectorInfo);
	}

	private void publishScopes(ConnectorInfo connectorInfo) throws DataAccessException {
		List<ServiceScopeInfo> scopeList = connectorInfo.getScopes();
		// A null scope list leaves the stored scopes untouched.
		if (scopeList != null) {
			Long versionId = connectorInfo.getVersionId();
			SelectQuery query = new SelectQueryImpl(new Table("Service_Scope"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0);
			query.setCriteria(criteria);
			DataObject dObj = persistence.get(query);
			List<String> scopeValueList = new ArrayList<String>();
			for (ServiceScopeInfo scopeInfo : scopeList) {
				scopeValueList.add(scopeInfo.getValue());
				// Matches a stored scope by its value among the rows loaded for the version.
				Row row = dObj.getRow("Service_Scope",
						ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0));
				if (row != null) {
					// Only the display name of an existing scope is updated, since the value is
					// the key.
					row.set("SCOPE_DISPLAY_NAME", scopeInfo.getDisplayName());
					dObj.updateRow(row);
				} else {
					dObj.addRow(createScopeRow(scopeInfo, versionId));
				}
			}
			// remove scopes that are no longer part of the connector
			dObj.deleteRows("Service_Scope",
					ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeValueList.toArray(), 9));
			// One update writes the changes, the new rows and the deletions.
			persistence.update(dObj);
		}
	}

	private void publishAuthParams(ConnectorInfo connectorInfo) throws DataAccessException {
		Long versionId = connectorInfo.getVersionId();
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		List<String> authParamList = new ArrayList<String>();
		// getAuthParams is iterated without a null check, so publish needs a list, possibly empty.
		for (ServiceAuthParam authParam : connectorInfo.getAuthParams()) {
			authParamList.add(authParam.getLinkName());
			// Matches by link name among the version's loaded auth params, so the link name itself
			// never changes.
			Row row = dObj.getRow("Integration_Service_Auth_Params",
					ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParam.getLinkName(), 0));
			if (row != null) {
				publishAuthParam(row, authParam, dObj, versionId);
			} else {
				// A new auth param is staged in the same DataObject, together with its options.
				createAuthParamRow(authParam, versionId, dObj);
			}
		}
		// Removes auth params whose link names are not in the input, using operator 9 ("not in"
		// per the file's own note).
		dObj.deleteRows("Integration_Service_Auth_Params",
				ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParamList.toArray(), 9));
		persistence.update(dObj);
	}

	private void publishAuthParam(Row authParamRow, ServiceAuthParam authParam, DataObject dObj, Long versionId)
			throws DataAccessException {
		// LINK_NAME is not set here, because it is the key used to match the row.
		authParamRow.set("DISPLAY_NAME", authParam.getDisplayName());
		authParamRow.set("VALUE", authParam.getValue());
		authParamRow.set("PARAM_TYPE", authParam.getParamType());
		authParamRow.set("IS_MANDATORY", authParam.isMandatory() ? 1 : 0);
		// getDataType must be non-null.
		authParamRow.set("DATATYPE", authParam.getDataType().getValue());
		authParamRow.set("IS_VISIBLE", authParam.isVisible());
		authParamRow.set("IS_PRIMARY", authParam.isPrimary());
		// A blank API link name keeps the stored one.
		if (StringUtils.isNotBlank(authParam.getApiLinkName())) {
			authParamRow.set("API_LINK_NAME", authParam.getApiLinkName());
		}
		if (authParam.getDataType().getValue() == ServiceAuthParam.ParamDataType.LIST.getValue()) {
			// Options are reconciled and saved at once by their own query.
			publishParamOptions(authParam, (Long) authParamRow.get("PARAM_ID"));
		}
		// Null help text leaves CONFIG as stored.
		if (authParam.getHelpText() != null) {
			JSONObject config = new JSONObject();
			config.put("helpText", authParam.getHelpText());
			authParamRow.set("CONFIG", config.toString());
		}
		dObj.updateRow(authParamRow);

	}

	private void publishParamOptions(ServiceAuthParam authParam, Long authParamId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Param_Options"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Param_Options", "PARAM_ID"), authParamId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		List<String> optionList = new ArrayList<String>();
		JSONArray pickList = authParam.getPicklist();
		if (pickList != null && pickList.length() > 0) {
			for (Object option : pickList) {
				JSONObject optionJson = (JSONObject) option;
				// Options are matched by their link_name against the VALUES column.
				String optionValue = optionJson.getString("link_name");
				optionList.add(optionValue);
				Row row = dObj.getRow("Integration_Service_Param_Options",
						ZCCriteria.get(new Column("Integration_Service_Param_Options", "VALUES"), optionValue, 0));
				if (row != null) {
					// Only the display name changes on a matched option.
					row.set("DISPLAY_NAME", optionJson.getString("display_name"));
					dObj.updateRow(row);
				} else {
					row = new Row("Integration_Service_Param_Options");
					row.set("DISPLAY_NAME", optionJson.getString("display_name"));
					row.set("VALUES", optionJson.getString("link_name"));
					row.set("PARAM_ID", authParamId);
					dObj.addRow(row);
				}
			}
		}
		// Removes options whose values are not in the picklist. With a null or empty picklist the
		// list is empty.
		dObj.deleteRows("Integration_Service_Param_Options",
				ZCCriteria.get(new Column("Integration_Service_Param_Options", "VALUES"), optionList.toArray(), 9));
		persistence.update(dObj);
	}

	private void publishResources(ConnectorInfo connectorInfo) throws Exception {
		Long versionId = connectorInfo.getVersionId();
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource"));
		query.addSelectColumn(new Column(null, "*"));
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		List<String> resourceLinkNameList = new ArrayList<String>();
		// getResources is iterated without a null check.
		for (ResourceInfo resourceInfo : connectorInfo.getResources()) {
			resourceLinkNameList.add(resourceInfo.getLinkName());
			Row row = dObj.getRow("Service_Version_Resource",
					ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceInfo.getLinkName(), 0));
			if (row != null) {
				row.set("DISPLAY_NAME", resourceInfo.getDisplayName());
				row.set("DESCRIPTION", resourceInfo.getDescription());
				row.set("API_LINK_NAME", resourceInfo.getApiLinkName());
				// The stored id is copied into resourceInfo so publishResource can scope its field
				// and action work to it.
				resourceInfo.setResourceId(row.getLong("RESOURCE_ID"));
				// publishResource writes its own changes before this resource row's update.
				publishResource(resourceInfo, versionId);
				dObj.updateRow(row);
			} else {
				// A new resource is staged with its fields and actions in dObj.
				createResourceRow(resourceInfo, versionId, dObj);
			}
		}
		// Removes resources whose link names are not in the input.
		dObj.deleteRows("Service_Version_Resource",
				ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceLinkNameList.toArray(), 9));
		persistence.update(dObj);
	}

	private void publishResource(ResourceInfo resourceInfo, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		Long resourceId = resourceInfo.getResourceId();

		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		query.addSelectColumn(new Column(null, "*"));
		// Loads every stored field of the resource to match them by link name.
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), resourceId, 0);
		query.setCriteria(criteria);
		DataObject dObj = persistence.get(query);
		List<String> resourceFieldLinkNameList = new ArrayList<String>();
		for (ResourceFieldInfo resourceFieldInfo : resourceInfo.getFields()) {
			resourceFieldLinkNameList.add(resourceFieldInfo.getLinkName());
			Row row = dObj.getRow("Service_Version_Resource_Field",
					ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), resourceFieldInfo.getLinkName(), 0));
			if (row != null) {
				// The stored field id is copied into the input so that updateResourceField can
				// address the row.
				resourceFieldInfo.setFieldId(row.getLong("FIELD_ID"));
				// An existing field is updated through updateResourceField, which writes at once.
				updateResourceField(resourceFieldInfo, resourceId);
			} else {
				createResourceFieldRow(resourceFieldInfo, resourceId, obj);
			}
		}
		// Removes fields whose link names are not in the input.
		dObj.deleteRows("Service_Version_Resource_Field",
				ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), resourceFieldLinkNameList.toArray(), 9));
		persistence.update(dObj);
		
		query = new SelectQueryImpl(new Table("Integration_Service_Action"));
		query.addSelectColumn(new Column(null, "*"));
		// Loads every stored action of the resource.
		criteria = ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), resourceId, 0);
		query.setCriteria(criteria);
		dObj = persistence.get(query);
		List<String> actionLinkNameList = new ArrayList<String>();
		for (ServiceActionInfo actionInfo : resourceInfo.getActions()) {
			// The resource id is set on each action, since both updateAction and createActionRow
			// read it from there.
			actionInfo.setResourceId(resourceId);
			actionLinkNameList.add(actionInfo.getLinkName());
			Row row = dObj.getRow("Integration_Service_Action",
					ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionInfo.getLinkName(), 0));
			if (row != null) {
				// updateAction matches by link name and resource id and writes at once.
				updateAction(actionInfo);
			} else {
				createActionRow(actionInfo, obj, versionId);
			}
		}
		// Removes actions whose link names are not in the input.
		dObj.deleteRows("Integration_Service_Action",
				ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkNameList.toArray(), 9));
		persistence.update(dObj);
	}

	private void publishApis(ConnectorInfo connectorInfo) throws Exception {
		List<ApiInfo> apiList = connectorInfo.getApis();
		// A null or empty API list leaves the stored APIs untouched.
		if (apiList != null && apiList.size() > 0) {
			Long versionId = connectorInfo.getVersionId();
			SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api"));
			query.addSelectColumn(new Column(null, "*"));
			Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionId, 0);
			query.setCriteria(criteria);
			DataObject dObj = persistence.get(query);
			List<String> apiLinkNameList = new ArrayList<String>();
			for (ApiInfo apiInfo : apiList) {
				apiLinkNameList.add(apiInfo.getLinkName());
				Row row = dObj.getRow("Service_Version_Api",
						ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiInfo.getLinkName(), 0));
				if (row != null) {
					// The stored id is copied into apiInfo because publishApi and the later
					// mapping steps use it.
					apiInfo.setApiId(row.getLong("API_ID"));
					row.set("METHOD_TYPE", apiInfo.getType().getId());
					row.set("DISPLAY_NAME", apiInfo.getDisplayName());
					row.set("IS_PROXY_ENABLED", apiInfo.getIsProxied());
					row.set("IS_PUBLIC_API", apiInfo.getIsPublic());
					// The URL is stored raw; populateApiMappings at the end of publish resolves
					// its placeholders.
					row.set("API_URL", apiInfo.getApiUrl());
					dObj.updateRow(row);
					// Receives the row so that new param rows get API_ID and scope lookups get the
					// version.
					publishApi(apiInfo, row);
				} else {
					// A new API is staged in dObj with its request, params and scope mappings.
					addApiRow(apiInfo, versionId, dObj);
				}
			}
			// Removes APIs whose link names are not in the input.
			dObj.deleteRows("Service_Version_Api",
					ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiLinkNameList.toArray(), 9));
			persistence.update(dObj);
		}
	}

	private void publishApi(ApiInfo apiInfo, Row apiRow) throws Exception {
		Long apiId = apiInfo.getApiId();
		// Updates the request row's body and content types.
		updateApiRequest(apiInfo);
		// Upserts a non-empty pre-process script; an empty one leaves the stored script.
		addPreprocessScript(apiInfo.getApiId(), apiInfo.getPreProcessScript());
		if (apiInfo.getPostProcessScripts() != null) {
			JSONArray postProcessJson = apiInfo.getPostProcessScripts();
			Iterator<Object> scriptItr = postProcessJson.iterator();
			// Response scripts are reconciled by response code: listed codes are upserted and
			// stored codes not listed are deleted.
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Response_Transformer"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Response_Transformer", "POST_PROCESS_SCRIPT"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "API_ID"), apiId, 0);
			connectorQry.setCriteria(connectorCri);
			DataObject connectorDObj = persistence.get(connectorQry);
			List<Integer> responseCodes = new ArrayList<Integer>();
			while (scriptItr.hasNext()) {
				JSONObject script = (JSONObject) scriptItr.next();
				String postProcessScript = script.getString("post_process_script");
				int responseCode = script.getInt("response_code");
				responseCodes.add(responseCode);
				Row row = connectorDObj.getRow("Service_Version_Api_Response_Transformer",
						ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCode, 0));
				if (row != null) {
					row.set("POST_PROCESS_SCRIPT", postProcessScript);
					connectorDObj.updateRow(row);
				} else {
					row = new Row("Service_Version_Api_Response_Transformer");
					row.set("API_ID", apiId);
					row.set("POST_PROCESS_SCRIPT", postProcessScript);
					row.set("RESPONSE_CODE", responseCode);
					connectorDObj.addRow(row);
				}
			}
			// Removes scripts whose response codes are not in the input.
			connectorDObj.deleteRows("Service_Version_Api_Response_Transformer",
					ZCCriteria.get(new Column("Service_Version_Api_Response_Transformer", "RESPONSE_CODE"), responseCodes.toArray(),
							9));
			persistence.update(connectorDObj);
		}

		// All params of the API are deleted and recreated from the input, so their ids change on
		// every publish.
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Param");
		Criteria deleteCriteria = ZCCriteria.get(new Column("Service_Version_Api_Param", "API_ID"), apiId, 0);
		deleteQuery.setCriteria(deleteCriteria);
		persistence.delete(deleteQuery);

		List<ApiParamInfo> apiParams = apiInfo.getApiParams();
		if (apiParams != null && apiParams.size() > 0) {
			DataObject connectorDObj = DataAccess.constructDataObject();
			for (ApiParamInfo apiParam : apiParams) {
				// Params are staged with raw dynamic values, which populateApiMappings resolves at
				// the end.
				addApiParam(apiParam, apiRow, connectorDObj);
			}
			persistence.update(connectorDObj);
		}
		List<ServiceScopeInfo> scopeInfo = apiInfo.getApiScopes();
		if (scopeInfo != null && scopeInfo.size() > 0) {
			// The scope ids are resolved within the API's version.
			Long versionId = (Long) apiRow.get("VERSION_ID");
			SelectQuery connectorQry = new SelectQueryImpl(new Table("Service_Version_Api_Scopes"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Scopes", "API_ID"));
			connectorQry.addSelectColumn(new Column("Service_Version_Api_Scopes", "SCOPE_ID"));
			Criteria connectorCri = ZCCriteria.get(new Column("Service_Version_Api_Scopes", "API_ID"), apiId, 0);
			connectorQry.setCriteria(connectorCri);
			DataObject connectorDObj = persistence.get(connectorQry);
			List<Long> scopeIdList = new ArrayList<Long>();
			for (ServiceScopeInfo scope : scopeInfo) {
				Long scopeId = getScopeId(versionId, scope);
				scopeIdList.add(scopeId);
				Row row = connectorDObj.getRow("Service_Version_Api_Scopes",
						ZCCriteria.get(new Column("Service_Version_Api_Scopes", "SCOPE_ID"), scopeId, 0));
				// A scope already mapped is left as it is, and only new scope ids are added.
				if (row == null) {
					connectorDObj.addRow(getApiScopeRow(apiId, scopeId));
				}

			}
			// Removes mappings to scopes not in the input.
			connectorDObj.deleteRows("Service_Version_Api_Scopes",
					ZCCriteria.get(new Column("Service_Version_Api_Scopes", "SCOPE_ID"), scopeIdList.toArray(), 9));
			persistence.update(connectorDObj);
		}
	}

	private void createActionRow(ServiceActionInfo action, DataObject obj, Long versionId) throws DataAccessException
	{
		// The resource id is taken from the action, so it must be set beforehand.
		createActionRow(action, action.getResourceId(), versionId, obj);
	}

	/**
	 * The resource id is taken from resourceRow, which may be a row built in the same DataObject.
	 */
	private void createActionRow(ServiceActionInfo action, Row resourceRow, Long versionId, DataObject obj) throws DataAccessException
	{
		// The resource row may still be unsaved in obj.
		createActionRow(action, resourceRow.get("RESOURCE_ID"), versionId, obj);
	}

	private void createActionRow(ServiceActionInfo action, Object resourceId, Long versionId, DataObject obj) throws DataAccessException
	{
		Row actionRow = new Row("Integration_Service_Action");
		actionRow.set("VERSION_ID", versionId);
		actionRow.set("ACTION_STATUS", action.getActionStatus().getValue());
		actionRow.set("DESCRIPTION", action.getDescription());
		actionRow.set("DISPLAY_NAME", action.getDisplayName());
		// The link name is made unique within the version.
		actionRow.set("LINK_NAME", getActionLinkName(action.getLinkName(), action.getDisplayName(), versionId));
		actionRow.set("ACTION_TYPE", action.getActionType());
		actionRow.set("RESOURCE_ID", resourceId);
		// IS_DEPRECATED is stored as 1 or 0, while IS_DYNAMIC is stored as a boolean.
		actionRow.set("IS_DEPRECATED", action.isDeprecated() ? 1 : 0);
		actionRow.set("IS_DYNAMIC", action.isDynamic());
		// Created and modified times share one timestamp in milliseconds.
		long now = System.currentTimeMillis();
		actionRow.set("CREATED_DATETIME", now);
		actionRow.set("MODIFIED_DATETIME", now);
		obj.addRow(actionRow);
	}

	/**
	 * The action is matched by its link name within its resource, so the link name itself stays.
	 */
	private void updateAction(ServiceActionInfo action) throws Exception
	{
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
		Criteria actionLinkNameCri = ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), action.getLinkName(), 0);
		Criteria resourceIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), action.getResourceId(), 0);
		// Both the link name and the resource id must be set on the action.
		updateQuery.setCriteria(actionLinkNameCri.and(resourceIdCri));
		updateQuery.setUpdateColumn("ACTION_STATUS", action.getActionStatus().getValue());
		updateQuery.setUpdateColumn("DISPLAY_NAME", action.getDisplayName());
		updateQuery.setUpdateColumn("ACTION_TYPE", action.getActionType());
		updateQuery.setUpdateColumn("DESCRIPTION", action.getDescription());
		updateQuery.setUpdateColumn("IS_DEPRECATED", action.isDeprecated() ? 1 : 0);
		// The modified time is refreshed on every update.
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Builds the parameter row of the API (and its static or dynamic value rows) in obj.
	 */
	private void createApiParamRow(ApiParamInfo apiParam, Long apiId, DataObject obj, Long versionId) throws DataAccessException
	{
		Row paramRow = new Row("Service_Version_Api_Param");
		paramRow.set("API_ID", apiId);
		paramRow.set("DISPLAY_NAME", apiParam.getDisplayName());
		paramRow.set("API_LINK_NAME", apiParam.getApiLinkName());
		// The link name is made unique within the API.
		paramRow.set("LINK_NAME", getApiParamLinkName(apiParam.getLinkName(), apiParam.getDisplayName(), apiId));
		paramRow.set("TYPE", apiParam.getParamType().getKey());
		paramRow.set("IS_DYNAMIC", apiParam.getIsDynamic());
		// The param row is added before its value rows.
		obj.addRow(paramRow);
		// A static value always goes in as a new row here, while a dynamic one is stored with its
		// references resolved.
		addApiParamValue(versionId, paramRow, apiParam, obj);
	}

	/**
	 * One scope mapping row per scope, each scope resolved by its value within the API's version.
	 */
	private void addApiScopeMapping(Row apiRow, List<ServiceScopeInfo> scopeInfo, DataObject dObj) throws DataAccessException
	{
		// A null or empty list adds nothing.
		if (scopeInfo == null || scopeInfo.isEmpty()) {
			return;
		}
		// The version comes from the API row, so scope lookups stay within its version.
		Long versionId = (Long) apiRow.get("VERSION_ID");
		for (ServiceScopeInfo scope : scopeInfo) {
			Row apiScopeRow = new Row("Service_Version_Api_Scopes");
			apiScopeRow.set("API_ID", apiRow.get("API_ID"));
			// A scope value missing from the version resolves to null and is stored as such.
			apiScopeRow.set("SCOPE_ID", getScopeId(versionId, scope));
			dObj.addRow(apiScopeRow);
		}
	}

	private Row getApiScopeRow(Long apiId, Long scopeId)
	{
		// Only builds the row; the caller adds and persists it.
		Row apiScopeRow = new Row("Service_Version_Api_Scopes");
		apiScopeRow.set("API_ID", apiId);
		apiScopeRow.set("SCOPE_ID", scopeId);
		return apiScopeRow;
	}

	/**
	 * The Service_Scope id of the scope value within the version, or null when there is none.
	 */
	private Long getScopeId(Long versionId, ServiceScopeInfo scopeInfo) throws DataAccessException
	{
		SelectQuery scopeQry = new SelectQueryImpl(new Table("Service_Scope"));
		scopeQry.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
		Criteria scopeCri = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionId, 0);
		// The scope is matched by value within the version.
		scopeCri = scopeCri.and(ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(), 0));
		scopeQry.setCriteria(scopeCri);
		Row scopeRow = persistence.get(scopeQry).getRow("Service_Scope");
		// null when the version has no scope with this value.
		return scopeRow != null ? (Long) scopeRow.get("SCOPE_ID") : null;
	}

	public void addActions(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceActionInfo> actionList = connectorInfo.getActions();
		if(actionList != null && actionList.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for(ServiceActionInfo action : actionList) {
				// Each action must carry its resource id.
				createActionRow(action, obj, connectorInfo.getVersionId());
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	public Long addAction(ServiceActionInfo action, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		createActionRow(action, obj, versionId);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		// SERVICE_ACTION_ID is read from the first action row after the update.
		return (Long) obj.getFirstRow("Integration_Service_Action").get("SERVICE_ACTION_ID");
	}

	public void updateActions(ConnectorInfo connectorInfo) throws Exception {
		List<ServiceActionInfo> actionList = connectorInfo.getActions();
		if(actionList != null && actionList.size() > 0) {
			for(ServiceActionInfo action : actionList) {
				// Uses the update that matches by link name and resource id, so each action needs
				// both.
				updateAction(action);
			}
		}
	}

	/**
	 * The action is matched by its id within the version; its link name stays.
	 */
	public void updateAction(ServiceActionInfo action, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Integration_Service_Action");
		Criteria actionIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), action.getActionId(), 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionId, 0);
		// Matched by action id and version; the link name is not changed.
		updateQuery.setCriteria(actionIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("ACTION_STATUS", action.getActionStatus().getValue());
		updateQuery.setUpdateColumn("DISPLAY_NAME", action.getDisplayName());
		updateQuery.setUpdateColumn("ACTION_TYPE", action.getActionType());
		updateQuery.setUpdateColumn("DESCRIPTION", action.getDescription());
		updateQuery.setUpdateColumn("IS_DEPRECATED", action.isDeprecated() ? 1 : 0);
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void deleteAction(String actionId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Action");
		// Only the action id is matched.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionId, 0));
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void deleteActions(String[] actionIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Integration_Service_Action");
		// Operator 8 matches every given action id.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"), actionIds, 8));
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Maps the API to the action at the given position; a primary API also becomes the action's
	 * primary API.
	 */
	public void addActionApiMapping(long actionId, long apiId, boolean isPrimary, int sequenceNumber) throws Exception {
		// A throwaway ApiInfo carries only the id, the primary flag and the sequence number, which
		// is all createActionApiMappingRow reads.
		ApiInfo apiInfo = new ApiInfo();
		apiInfo.setApiId(apiId);
		apiInfo.setPrimary(isPrimary);
		apiInfo.setSequenceNumber(sequenceNumber);
		// Upserts the mapping and, for a primary API, the action's primary row.
		createActionApiMappingRow(apiInfo, actionId);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void addApiScopeMapping(Long apiId, List<Long> scopeIds) throws Exception {
		// A null or empty list adds nothing; there is no check for scopes already mapped.
		if (scopeIds != null && !scopeIds.isEmpty()) {
			DataObject dObj = DataAccess.constructDataObject();
			for (Long scopeId : scopeIds) {
				dObj.addRow(getApiScopeRow(apiId, scopeId));
			}
			persistence.update(dObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	public void addApiFields(ApiInfo apiInfo) throws Exception {
		List<ResourceFieldInfo> fields = apiInfo.getApiFields();
		if (fields != null && fields.size() > 0) {
			DataObject dObj = DataAccess.constructDataObject();
			for (ResourceFieldInfo field : fields) {
				// The API id comes from apiInfo, so the API must already be stored.
				dObj.addRow(createApiFieldRow(field, apiInfo.getApiId()));
			}
			persistence.update(dObj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	public void addApiField(ResourceFieldInfo field, long apiId) throws Exception {
		DataObject dObj = DataAccess.constructDataObject();
		dObj.addRow(createApiFieldRow(field, apiId));
		persistence.update(dObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	private Row createApiFieldRow(ResourceFieldInfo field, Long apiId) {
		Row apiFieldRow = new Row("Service_Version_Api_Fields");
		apiFieldRow.set("API_ID", apiId);
		apiFieldRow.set("FIELD_ID", field.getFieldId());
		// IS_MANDATORY comes from the field.
		apiFieldRow.set("IS_MANDATORY", field.isMandatory());
		return apiFieldRow;
	}

	public void updateApiFields(ApiInfo apiInfo) throws Exception {
		List<ResourceFieldInfo> fields = apiInfo.getApiFields();
		if (fields != null && fields.size() > 0) {
			for (ResourceFieldInfo field : fields) {
				// Each mapped field is updated by its own query.
				updateApiField(field, apiInfo.getApiId());
			}
		}
	}

	/**
	 * Only the mandatory flag of a mapped field can change.
	 */
	public void updateApiField(ResourceFieldInfo field, long apiId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Fields");
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0);
		Criteria fieldIdCri = ZCCriteria.get(new Column("Service_Version_Api_Fields", "FIELD_ID"), field.getFieldId(), 0);
		// Matched by API and field id together.
		updateQuery.setCriteria(apiIdCri.and(fieldIdCri));
		updateQuery.setUpdateColumn("IS_MANDATORY", field.isMandatory());
		persistence.update(updateQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void deleteApiField(String fieldId, long apiId) throws Exception {
		// Deletes through the array form, with a single id.
		deleteApiFields(new String[] {fieldId}, apiId);
	}

	public void deleteApiFields(String[] fieldIds, long apiId) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Fields");
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api_Fields", "API_ID"), apiId, 0);
		// Operator 8 matches every given field id for this API.
		deleteQuery.setCriteria(apiIdCri.and(ZCCriteria.get(new Column("Service_Version_Api_Fields", "FIELD_ID"), fieldIds, 8)));
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void updateApiParams(ApiInfo apiInfo, Long versionId) throws Exception {
		List<ApiParamInfo> apiParams = apiInfo.getApiParams();
		if (apiParams != null && apiParams.size() > 0) {
			for (ApiParamInfo apiParam : apiParams) {
				// Each param is updated by its own calls.
				updateApiParam(apiParam, apiInfo.getApiId(), versionId);
			}
		}
	}

	/**
	 * Updates the parameter of the API and replaces its value: a static value is written in place,
	 * a dynamic one is stored again from its {{...}} reference.
	 */
	public void updateApiParam(ApiParamInfo apiParam, long apiId, Long versionId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Api_Param");
		Criteria paramIdCri = ZCCriteria.get(new Column("Service_Version_Api_Param", "API_PARAM_ID"), apiParam.getParamId(), 0);
		Criteria apiIdCri = ZCCriteria.get(new Column("Service_Version_Api_Param", "API_ID"), apiId, 0);
		// Matched by param id and API id together.
		updateQuery.setCriteria(paramIdCri.and(apiIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", apiParam.getDisplayName());
		updateQuery.setUpdateColumn("API_LINK_NAME", apiParam.getApiLinkName());
		updateQuery.setUpdateColumn("TYPE", apiParam.getParamType().getKey());
		updateQuery.setUpdateColumn("IS_DYNAMIC", apiParam.getIsDynamic());
		// The param row is updated first; its link name stays.
		persistence.update(updateQuery);

		DataObject dObj = DataAccess.constructDataObject();
		if (apiParam.getIsDynamic()) {
			// The stored dynamic value rows are deleted before the value is stored again.
			DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Dynamic_Param");
			deleteQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Dynamic_Param", "API_PARAM_ID"), apiParam.getParamId(), 0));
			persistence.delete(deleteQuery);
			// This Row is built only to carry API_PARAM_ID into populateParamDynamicValues and is
			// never added.
			Row paramRow = new Row("Service_Version_Api_Param");
			paramRow.set("API_PARAM_ID", apiParam.getParamId());
			paramRow.set("API_ID", apiId);
			populateParamDynamicValues(apiParam.getParamValue(), versionId, dObj, paramRow, false);
		} else {
			// A static value is updated in place and saved at once, or staged in dObj when the
			// param had none.
			addStaticApiParam(apiParam.getParamId(), apiParam.getParamValue(), dObj);
		}
		// Writes whatever the branch staged; with nothing staged, nothing is added.
		persistence.update(dObj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void deleteApiParam(String paramId) throws Exception {
		// Deletes through the array form, with a single id.
		deleteApiParams(new String[] {paramId});
	}

	public void deleteApiParams(String[] paramIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Api_Param");
		// Operator 8 matches every given param id.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api_Param", "API_PARAM_ID"), paramIds, 8));
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void populateGlobalParams(ConnectorInfo connectorInfo) throws Exception {
		List<ApiParamInfo> globalParams = connectorInfo.getGlobalParams();
		if (globalParams != null && globalParams.size() > 0) {
			DataObject obj = DataAccess.constructDataObject();
			for (ApiParamInfo globalParam : globalParams) {
				// Each global param and its value rows are staged in one DataObject.
				createGlobalParamRow(globalParam, connectorInfo.getVersionId(), obj);
			}
			persistence.update(obj);
			ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
		}
	}

	public void populateGlobalParam(ApiParamInfo globalParam, Long versionId) throws Exception {
		DataObject obj = DataAccess.constructDataObject();
		// Saves one global param and its value.
		createGlobalParamRow(globalParam, versionId, obj);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	/**
	 * Stages the global parameter of the version and its static or dynamic value in obj.
	 */
	private void createGlobalParamRow(ApiParamInfo globalParam, Long versionId, DataObject obj) throws DataAccessException {
		Row paramRow = new Row("Service_Version_Global_Param");
		paramRow.set("VERSION_ID", versionId);
		paramRow.set("DISPLAY_NAME", globalParam.getDisplayName());
		// The link name is normalized and made unique within the version.
		paramRow.set("LINK_NAME", getGlobalParamLinkName(getValidLinkName(globalParam.getLinkName(), globalParam.getDisplayName()), 0, versionId));
		paramRow.set("IS_DYNAMIC", globalParam.getIsDynamic());
		// Created and modified times share one timestamp in milliseconds.
		long now = System.currentTimeMillis();
		paramRow.set("CREATED_DATETIME", now);
		paramRow.set("MODIFIED_DATETIME", now);
		obj.addRow(paramRow);
		// The value rows read GLOBAL_PARAM_ID from the unsaved param row.
		addGlobalParamValue(globalParam, paramRow.get("GLOBAL_PARAM_ID"), versionId, obj);
	}

	private String getGlobalParamLinkName(String linkName, int count, Long versionId) throws DataAccessException {
		// A count of 0 tries the base name, then base1, base2 and so on, within the version.
		String tempLinkName = (count > 0) ? linkName + count : linkName;
		SelectQuery paramQry = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		paramQry.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		Criteria paramCri = ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), tempLinkName, 0);
		paramCri = paramCri.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0));
		paramQry.setCriteria(paramCri);
		if (persistence.get(paramQry).getRow("Service_Version_Global_Param") == null) {
			return tempLinkName;
		}
		// Recurses with the next count until the name is free.
		return getGlobalParamLinkName(linkName, count + 1, versionId);
	}

	/**
	 * A static value is kept as is. A dynamic {{...}} value is stored with its auth param or API
	 * field reference resolved to ids, the same way as an API parameter's dynamic value.
	 */
	private void addGlobalParamValue(ApiParamInfo globalParam, Object globalParamId, Long versionId, DataObject obj) throws DataAccessException {
		String paramValue = globalParam.getParamValue();
		// A static value is stored as it is and the method stops there.
		if (!globalParam.getIsDynamic()) {
			Row staticRow = new Row("Global_Static_Param");
			staticRow.set("GLOBAL_PARAM_ID", globalParamId);
			staticRow.set("VALUE", paramValue);
			obj.addRow(staticRow);
			return;
		}
		// A dynamic value without {{ }} stores nothing at all.
		String dynamicValue = StringUtils.substringBetween(paramValue, "{{", "}}");
		if (dynamicValue == null) {
			return;
		}
		String[] paramArr = dynamicValue.split("\\.");
		Row row = new Row("Global_Dynamic_Param");
		row.set("GLOBAL_PARAM_ID", globalParamId);
		// Constant references keep the inner text as their value.
		if (paramArr[0].equals("zoho")) {
			row.set("TYPE", ApiParamInfo.DynamicType.ZOHO_CONSTANT.getId());
		} else if (paramArr[0].equals("common")) {
			row.set("TYPE", ApiParamInfo.DynamicType.GENERIC_CONSTANTS.getId());
		} else if (paramArr[0].equals("auth_param")) {
			Long authParamId = getAuthParamId(paramArr[1], versionId);
			// For example, auth_param.token, with token stored as 42, becomes auth_param.42; the
			// auth param must exist in the version.
			dynamicValue = dynamicValue.replace(paramArr[1], authParamId.toString());
			row.set("TYPE", ApiParamInfo.DynamicType.AUTH_PARAM.getId());
			Row authParamRow = new Row("Global_Dynamic_Param_Auth_Param");
			authParamRow.set("GLOBAL_PARAM_ID", globalParamId);
			authParamRow.set("AUTH_PARAM_ID", authParamId);
			obj.addRow(authParamRow);
		} else {
			Long mappingApiId = getApiId(paramArr[1], versionId);
			Long fieldId = getFieldId(mappingApiId, paramArr[2]);
			// For example, x.list_users.id, with API 310 and field 9001 mapped to it, becomes
			// x.310.9001.
			dynamicValue = dynamicValue.replace(paramArr[1], mappingApiId.toString());
			dynamicValue = dynamicValue.replace(paramArr[2], fieldId.toString());
			row.set("TYPE", ApiParamInfo.DynamicType.API_FIELD.getId());
			Row apiFieldRow = new Row("Global_Dynamic_Param_Api_Field");
			apiFieldRow.set("GLOBAL_PARAM_ID", globalParamId);
			apiFieldRow.set("API_ID", mappingApiId);
			apiFieldRow.set("RESPONSE_FIELD_ID", fieldId);
			obj.addRow(apiFieldRow);
		}
		// The value is set after the branches so that the id-substituted text is the one stored.
		row.set("VALUE", dynamicValue);
		obj.addRow(row);
	}

	public void updateGlobalParams(ConnectorInfo connectorInfo) throws Exception {
		List<ApiParamInfo> globalParams = connectorInfo.getGlobalParams();
		if (globalParams != null && globalParams.size() > 0) {
			for (ApiParamInfo globalParam : globalParams) {
				// Each global param is updated by its own calls.
				updateGlobalParam(globalParam, connectorInfo.getVersionId());
			}
		}
	}

	/**
	 * Updates the name and kind of the version's global parameter and stores its value again.
	 */
	public void updateGlobalParam(ApiParamInfo globalParam, Long versionId) throws Exception {
		Long globalParamId = globalParam.getParamId();
		UpdateQuery updateQuery = new UpdateQueryImpl("Service_Version_Global_Param");
		Criteria paramIdCri = ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), globalParamId, 0);
		Criteria versionIdCri = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionId, 0);
		// Matched by global param id and version; the link name stays.
		updateQuery.setCriteria(paramIdCri.and(versionIdCri));
		updateQuery.setUpdateColumn("DISPLAY_NAME", globalParam.getDisplayName());
		updateQuery.setUpdateColumn("IS_DYNAMIC", globalParam.getIsDynamic());
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
		persistence.update(updateQuery);

		// Every value row of the param is deleted, the mapping tables before Global_Dynamic_Param,
		// so a param switched between static and dynamic keeps no value of its old kind.
		for (String valueTable : new String[] {"Global_Static_Param", "Global_Dynamic_Param_Auth_Param", "Global_Dynamic_Param_Api_Field", "Global_Dynamic_Param"}) {
			DeleteQuery deleteQuery = new DeleteQueryImpl(valueTable);
			deleteQuery.setCriteria(ZCCriteria.get(new Column(valueTable, "GLOBAL_PARAM_ID"), globalParamId, 0));
			persistence.delete(deleteQuery);
		}
		DataObject obj = DataAccess.constructDataObject();
		// The value is staged again as on insert, with references resolved to ids.
		addGlobalParamValue(globalParam, globalParamId, versionId, obj);
		persistence.update(obj);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}

	public void deleteGlobalParam(String globalParamId) throws Exception {
		// Deletes through the array form, with a single id.
		deleteGlobalParam(new String[] {globalParamId});
	}

	public void deleteGlobalParam(String[] globalParamIds) throws Exception {
		DeleteQuery deleteQuery = new DeleteQueryImpl("Service_Version_Global_Param");
		// Operator 8 matches every given global param id.
		deleteQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"), globalParamIds, 8));
		persistence.delete(deleteQuery);
		ConnectorUtil.getPublicMetaInstance().invalidateIntegrationMetaSegment();
	}
}
