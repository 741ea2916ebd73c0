/*
 * Compares a draft connector version with the published version it would replace, and marks
 * connector DTOs with the same add or update status. getConnectorDiff covers five kinds of entry:
 * APIs, scopes, resources, auth params and global params. For each kind it takes the draft's link
 * names and display names from draftVersionDetails and reads the published rows through the shared
 * persistence handle. Each draft name is labelled UPDATE when the published side has that link
 * name and ADD otherwise, and a second query supplies DELETE entries; resources go one level
 * deeper into fields and actions. The populate methods do the same lookup on DTOs but set only ADD
 * or UPDATE, and need only the published connector.
 */
package com.zoho.creator.ipaas.util.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.iengine.constants.ConnectorConstants;
import com.zoho.creator.iengine.constants.ConnectorConstants.Patch;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dto.ServiceActionInfo;
import com.zoho.creator.iengine.dto.connector.ApiInfo;
import com.zoho.creator.iengine.dto.connector.ApiParamInfo;
import com.zoho.creator.iengine.dto.connector.ConnectorInfo;
import com.zoho.creator.iengine.dto.connector.ResourceFieldInfo;
import com.zoho.creator.iengine.dto.connector.ResourceInfo;
import com.zoho.creator.iengine.dto.service.ServiceAuthParam;
import com.zoho.creator.iengine.dto.service.ServiceScopeInfo;
import com.zoho.creator.metaobject.ipaas.builtin.connector.ZCPublicServiceVersionDetails;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectorDiffGenerator {

	/**
	 * Handle to the public metadata store; every query in the class goes through it, and every
	 * constructor sets it.
	 */
	Persistence persistence;
	/**
	 * Draft connector, used only to turn a resource link name into its draft resource id; only the
	 * two-id constructor sets it.
	 */
	ZCConnector draftConnector;
	/**
	 * Published connector whose version id, resource ids and API ids scope every lookup; if it is
	 * null, any diff or populate call fails with a NullPointerException when its getters are
	 * called.
	 */
	ZCConnector publishedConnector;
	/**
	 * Entities of the draft version, read as the new side of every diff in getConnectorDiff;
	 * loaded from the draft connector's service id and version id.
	 */
	ZCPublicServiceVersionDetails draftVersionDetails;
	
	/**
	 * Sets only the persistence handle, so both connectors and the draft details stay null and
	 * neither getConnectorDiff nor populatePatchStatus can run on an instance built this way.
	 */
	public ConnectorDiffGenerator() {
		persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	}
	
	/**
	 * Like the no-argument constructor, leaves both connectors and the draft details null.
	 */
	public ConnectorDiffGenerator(String publishedConnector, String draftConnector) {
		persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	}
	
	/**
	 * Only the published connector is loaded, which is all populatePatchStatus compares against.
	 */
	public ConnectorDiffGenerator(Long publishedConnectorId) throws Exception {
		publishedConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, publishedConnectorId);
		persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	}
	
	/**
	 * The only constructor that fills everything getConnectorDiff reads: both connectors plus the
	 * draft version details.
	 */
	public ConnectorDiffGenerator(Long publishedConnectorId, Long draftConnectorId) throws Exception {
		publishedConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, publishedConnectorId);
		draftConnector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, draftConnectorId);
		// Must run after the draft connector is loaded, because its service id and version id
		// select the draft details.
		draftVersionDetails = ConnectorUtil.getPublicMetaInstance().getIntegServiceVersionDetails(draftConnector.getServiceId(), draftConnector.getVersionId());
		persistence = ConnectorUtil.getPublicMetaInstance().getPublicPersistence();
	}
	
	/**
	 * Returns one object keyed api, scope, resource, authparam and global_param, each holding an
	 * array of objects with link_name, display_name and status, where status is the string value
	 * of a Patch constant. Resource entries also carry nested field and action arrays. Each
	 * section runs its own queries, so an exception in any section aborts the whole report.
	 */
	public JSONObject getConnectorDiff() throws JSONException, Exception {
		JSONObject connectorDiff = new JSONObject();
		connectorDiff.put("api", getApiDiff());
		connectorDiff.put("scope", getScopeDiff());
		connectorDiff.put("resource", getResourceDiff());
		connectorDiff.put("authparam", getAuthParamDiff());
		connectorDiff.put("global_param", getGlobalParamDiff());
		return connectorDiff;
	}

	/**
	 * Diffs auth params by link name. Example: the draft has auth params a and b and the published
	 * version holds b; a matches no loaded row and is reported ADD, and b is reported UPDATE with
	 * the draft display name. Every published row that the second query returns is then reported
	 * DELETE with its stored display name.
	 */
	private JSONArray getAuthParamDiff() throws Exception{
		JSONArray authParamDiff = new JSONArray();
		// Gathering the draft into a JSONObject keys it by link name, so a repeated link name
		// keeps only its last display name, and a null display name leaves the key out, because
		// org.json's put removes a key whose value is null.
		Iterator<Integration_Service_Auth_Params> authParamItr = draftVersionDetails.getAuthParamsEntities();
		JSONObject newAuthParams = new JSONObject();
		while(authParamItr.hasNext()) {
			Integration_Service_Auth_Params authParamEntity = authParamItr.next();
			newAuthParams.put(authParamEntity.getLinkName(), authParamEntity.getDisplayName());
		}
		// This key set is both the list of draft link names passed to the two queries below and
		// the list walked in the ADD/UPDATE pass.
		Set<String> authParamSet = newAuthParams.keySet();
		
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "VERSION_ID"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "LINK_NAME"));
		
		// The published version id confines both queries to the version being replaced; the
		// link-name clause with comparator code 8 narrows this first read against the draft names.
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParamSet.toArray(),8)));
		
		DataObject dObj = persistence.get(query);
		// Iterates the draft names rather than the loaded rows, so every draft entry gets exactly
		// one ADD or UPDATE entry.
		Iterator<String> linkItr = authParamSet.iterator();
		while(linkItr.hasNext()) {
			String authParamLinkName = linkItr.next();
			// Searches the rows already loaded, in memory, by exact link name, so one query serves
			// all draft names; a null row means the published version has no row with this link
			// name.
			Row row = dObj.getRow("Integration_Service_Auth_Params", ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParamLinkName,0));
			JSONObject authParamProperty = new JSONObject();
			authParamProperty.put("link_name", authParamLinkName);
			// UPDATE only records that the link name exists in both versions; display names and
			// other columns are never compared, so an unchanged entry is still reported UPDATE.
			authParamProperty.put("status", row != null ? ConnectorConstants.Patch.UPDATE.getValue() : ConnectorConstants.Patch.ADD.getValue());
			authParamProperty.put("display_name", newAuthParams.getString(authParamLinkName));
			authParamDiff.put(authParamProperty);
		}
		
		// The second read adds DISPLAY_NAME because DELETE entries have no draft side to take it
		// from; otherwise it differs from the first only in comparator code 9 on the link-name
		// clause.
		query = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "VERSION_ID"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "LINK_NAME"));
		query.addSelectColumn(new Column("Integration_Service_Auth_Params", "DISPLAY_NAME"));
		
		criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), authParamSet.toArray(),9)));
		
		dObj = persistence.get(query);
		// Every row returned here becomes a DELETE entry, appended after all the ADD and UPDATE
		// entries.
		Iterator<Row> deletedAuthParamItr = dObj.getRows("Integration_Service_Auth_Params");
		while(deletedAuthParamItr.hasNext()) {
			JSONObject authParamProperty = new JSONObject();
			Row authParamRow = deletedAuthParamItr.next();
			authParamProperty.put("link_name", authParamRow.getString("LINK_NAME"));
			authParamProperty.put("status", ConnectorConstants.Patch.DELETE.getValue());
			authParamProperty.put("display_name", authParamRow.getString("DISPLAY_NAME"));
			authParamDiff.put(authParamProperty);
		}
		return authParamDiff;
	}
	
	/**
	 * Runs the same two-pass diff as the auth params, but the key is SCOPE_VALUE, which is written
	 * out as link_name, with the scope display name as display_name.
	 */
	private JSONArray getScopeDiff() throws Exception {
		JSONArray scopeDiff = new JSONArray();
		Iterator<Service_Scope> scopeItr = draftVersionDetails.getServiceScopeEntities();
		JSONObject newScopes = new JSONObject();
		while(scopeItr.hasNext()) {
			Service_Scope scope = scopeItr.next();
			// The scope value is the key, so two draft scopes with the same value collapse into
			// one entry.
			newScopes.put(scope.getScopeValue(), scope.getScopeDisplayName());
		}
		Set<String> scopeValues = newScopes.keySet();
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Scope"));
		query.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
		query.addSelectColumn(new Column("Service_Scope", "VERSION_ID"));
		query.addSelectColumn(new Column("Service_Scope", "SCOPE_VALUE"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeValues.toArray(),8)));
		
		DataObject dObj = persistence.get(query);
		Iterator<String> scopeValueItr = scopeValues.iterator();
		while(scopeValueItr.hasNext()) {
			String scopeValue = scopeValueItr.next();
			// The match is on SCOPE_VALUE within the published version loaded above; no row means
			// the scope is new.
			Row row = dObj.getRow("Service_Scope", ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeValue,0));
			JSONObject scopeProperty = new JSONObject();
			scopeProperty.put("link_name", scopeValue);
			scopeProperty.put("display_name", newScopes.getString(scopeValue));
			scopeProperty.put("status", row != null ? ConnectorConstants.Patch.UPDATE.getValue() : ConnectorConstants.Patch.ADD.getValue());
			scopeDiff.put(scopeProperty);
		}
		
		query = new SelectQueryImpl(new Table("Service_Scope"));
		query.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
		query.addSelectColumn(new Column("Service_Scope", "VERSION_ID"));
		query.addSelectColumn(new Column("Service_Scope", "SCOPE_VALUE"));
		query.addSelectColumn(new Column("Service_Scope", "SCOPE_DISPLAY_NAME"));
		
		criteria = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		// Comparator code 9 here versus 8 in the first query is the only change to the criteria;
		// SCOPE_DISPLAY_NAME is added to fill display_name on DELETE entries.
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeValues.toArray(),9)));
		
		dObj = persistence.get(query);
		Iterator<Row> deletedScopeItr = dObj.getRows("Service_Scope");
		while(deletedScopeItr.hasNext()) {
			JSONObject scopeProperty = new JSONObject();
			Row row = deletedScopeItr.next();
			scopeProperty.put("link_name", row.getString("SCOPE_VALUE"));
			scopeProperty.put("display_name", row.getString("SCOPE_DISPLAY_NAME"));
			scopeProperty.put("status", ConnectorConstants.Patch.DELETE.getValue());
			scopeDiff.put(scopeProperty);
		}
		return scopeDiff;
	}
	
	/**
	 * Runs the same two-pass diff for the version's global params, keyed on LINK_NAME and scoped
	 * by the published version id.
	 */
	private JSONArray getGlobalParamDiff() throws Exception{
		JSONArray globalParamDiff = new JSONArray();
		Iterator<Service_Version_Global_Param> globalParamItr = draftVersionDetails.getServiceVersionParams();
		JSONObject newGlobalParams = new JSONObject();
		while(globalParamItr.hasNext()) {
			Service_Version_Global_Param globalParam = globalParamItr.next();
			newGlobalParams.put(globalParam.getLinkName(), globalParam.getDisplayName());
		}
		Set<String> globalParams = newGlobalParams.keySet();
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), globalParams.toArray(),8)));
		
		DataObject dObj = persistence.get(query);
		Iterator<String> globalParamLinkItr = globalParams.iterator();
		while(globalParamLinkItr.hasNext()) {
			String globalParamLinkName = globalParamLinkItr.next();
			// A found row means the global param's link name exists in the published version,
			// which is all that UPDATE reflects.
			Row row = dObj.getRow("Service_Version_Global_Param", ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), globalParamLinkName,0));
			JSONObject globalParamProperty = new JSONObject();
			globalParamProperty.put("link_name", globalParamLinkName);
			globalParamProperty.put("display_name", newGlobalParams.getString(globalParamLinkName));
			globalParamProperty.put("status", row != null ? ConnectorConstants.Patch.UPDATE.getValue() : ConnectorConstants.Patch.ADD.getValue());
			globalParamDiff.put(globalParamProperty);
		}
		
		query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));
		query.addSelectColumn(new Column("Service_Version_Global_Param", "DISPLAY_NAME"));
		
		criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), globalParams.toArray(),9)));
		
		// The rows returned by this second query are reported DELETE with the display name stored
		// in the published version.
		dObj = persistence.get(query);
		Iterator<Row> deletedGlobalParamItr = dObj.getRows("Service_Version_Global_Param");
		while(deletedGlobalParamItr.hasNext()) {
			JSONObject globalParamProperty = new JSONObject();
			Row row = deletedGlobalParamItr.next();
			globalParamProperty.put("link_name", row.getString("LINK_NAME"));
			globalParamProperty.put("display_name", row.getString("DISPLAY_NAME"));
			globalParamProperty.put("status", ConnectorConstants.Patch.DELETE.getValue());
			globalParamDiff.put(globalParamProperty);
		}
		return globalParamDiff;
	}
	
	/**
	 * Diffs resources by link name and nests field and action diffs under each draft resource. A
	 * resource present in both versions has its children compared against the published resource.
	 * A new resource lists every draft field and action as ADD. A published resource returned by
	 * the second query gets only link name, display name and DELETE, with no field or action
	 * arrays.
	 */
	private JSONArray getResourceDiff() throws Exception {
		JSONArray resourceDiff = new JSONArray();
		Iterator<Service_Version_Resource> resourceItr = draftVersionDetails.getServiceVersionResources();
		JSONObject newResources = new JSONObject();
		while(resourceItr.hasNext()) {
			Service_Version_Resource resource = resourceItr.next();
			newResources.put(resource.getLinkName(), resource.getDisplayName());
		}
		// These draft link names drive the resource queries and the per-resource child lookups
		// below.
		Set<String> resources =  newResources.keySet();
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource"));
		query.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource", "VERSION_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource", "LINK_NAME"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resources.toArray(),8)));
		
		DataObject dObj = persistence.get(query);
		Iterator<String> resourceLinkItr = resources.iterator();
		while(resourceLinkItr.hasNext()) {
			String resourceLinkName = resourceLinkItr.next();
			Row row = dObj.getRow("Service_Version_Resource", ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resourceLinkName,0));
			JSONObject resourceProperty = new JSONObject();
			resourceProperty.put("link_name", resourceLinkName);
			resourceProperty.put("display_name", newResources.getString(resourceLinkName));
			resourceProperty.put("status", row != null ? ConnectorConstants.Patch.UPDATE.getValue() : ConnectorConstants.Patch.ADD.getValue());
			// Children can only be compared when the published version has a resource with the
			// same link name, because getFieldDiff and getActionDiff resolve the published
			// resource by that link name.
			if(row != null) {
				resourceProperty.put("field", getFieldDiff(resourceLinkName));
				resourceProperty.put("action", getActionDiff(resourceLinkName));
			}else {
				// Draft fields are reached through the draft connector's resource id and then the
				// draft version's resource entity, whose child field rows are selected by
				// RESOURCE_ID.
				Iterator<Service_Version_Resource_Field> fieldItr = draftVersionDetails.getServiceVersionResource(draftConnector.getResourceInstance(resourceLinkName).getResourceId()).getChildEntities("Service_Version_Resource_Field", new String[] {"RESOURCE_ID"});
				JSONArray fieldDiff = new JSONArray();
				while(fieldItr.hasNext()) {
					Service_Version_Resource_Field field = fieldItr.next();
					JSONObject fieldProperty = new JSONObject();
					fieldProperty.put("link_name", field.getLinkName());
					fieldProperty.put("display_name", field.getDisplayName());
					// A new resource has no published counterpart to compare with, so each of its
					// fields is ADD without any query.
					fieldProperty.put("status", ConnectorConstants.Patch.ADD.getValue());
					fieldDiff.put(fieldProperty);
				}
				// field and action are set in both branches, so every ADD or UPDATE resource entry
				// carries both arrays, even when they are empty.
				resourceProperty.put("field", fieldDiff);
				JSONArray actionDiff = new JSONArray();
				// Same draft lookup as the fields above, reading the action child rows of the
				// resource instead.
				Iterator<Integration_Service_Action> actionItr = draftVersionDetails.getServiceVersionResource(draftConnector.getResourceInstance(resourceLinkName).getResourceId()).getChildEntities("Integration_Service_Action", new String[] {"RESOURCE_ID"});
				while(actionItr.hasNext()) {
					Integration_Service_Action action = actionItr.next();
					JSONObject actionProperty = new JSONObject();
					actionProperty.put("link_name", action.getLinkName());
					actionProperty.put("display_name", action.getDisplayName());
					// As with the fields, every action of a new resource is ADD.
					actionProperty.put("status", ConnectorConstants.Patch.ADD.getValue());
					actionDiff.put(actionProperty);
				}
				resourceProperty.put("action", actionDiff);
			}
			resourceDiff.put(resourceProperty);
		}
		
		query = new SelectQueryImpl(new Table("Service_Version_Resource"));
		query.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource", "VERSION_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource", "LINK_NAME"));
		query.addSelectColumn(new Column("Service_Version_Resource", "DISPLAY_NAME"));
		
		criteria = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		// Only resources of the published version take part here, and their fields and actions are
		// not listed.
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resources.toArray(),9)));
		
		dObj = persistence.get(query);
		Iterator<Row> deletedResourceItr = dObj.getRows("Service_Version_Resource");
		while(deletedResourceItr.hasNext()) {
			JSONObject resourceProperty = new JSONObject();
			Row row = deletedResourceItr.next();
			resourceProperty.put("link_name", row.getString("LINK_NAME"));
			resourceProperty.put("display_name", row.getString("DISPLAY_NAME"));
			resourceProperty.put("status", ConnectorConstants.Patch.DELETE.getValue());
			resourceDiff.put(resourceProperty);
		}
		return resourceDiff;
	}

	/**
	 * Diffs the fields of one resource present in both versions, in the same two passes. Published
	 * fields are scoped by the published resource's RESOURCE_ID rather than by version id, so
	 * fields of other resources that share a link name are never matched.
	 */
	private JSONArray getFieldDiff(String resourceLinkName) throws Exception{
		JSONArray fieldDiff = new JSONArray();
		// Draft fields come from the draft resource with this link name, resolved through the
		// draft connector's resource id.
		Iterator<Service_Version_Resource_Field> fieldItr = draftVersionDetails.getServiceVersionResource(draftConnector.getResourceInstance(resourceLinkName).getResourceId()).getChildEntities("Service_Version_Resource_Field", new String[] {"RESOURCE_ID"});
		JSONObject newFields = new JSONObject();
		while(fieldItr.hasNext()) {
			Service_Version_Resource_Field field = fieldItr.next();
			newFields.put(field.getLinkName(), field.getDisplayName());
		}
		Set<String> fields = newFields.keySet();
		
		// Resolved by the same link name as the draft resource; getResourceDiff calls this method
		// only after finding a published row with that link name.
		ZCConnectorResource publishedResource = publishedConnector.getResourceInstance(resourceLinkName);
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "LINK_NAME"));
		
		// RESOURCE_ID ties both queries to this one published resource.
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), publishedResource.getResourceId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fields.toArray(),8)));
		
		DataObject dObj = persistence.get(query);
		Iterator<String> fieldLinkItr = fields.iterator();
		while(fieldLinkItr.hasNext()) {
			String fieldLinkName = fieldLinkItr.next();
			Row row = dObj.getRow("Service_Version_Resource_Field", ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fieldLinkName,0));
			JSONObject fieldProperty = new JSONObject();
			fieldProperty.put("link_name", fieldLinkName);
			fieldProperty.put("display_name", newFields.getString(fieldLinkName));
			// Example: the draft resource has fields f1 and f2 and the published resource has f1;
			// f1 is UPDATE and f2 is ADD, each with the draft display name.
			fieldProperty.put("status", row != null ? ConnectorConstants.Patch.UPDATE.getValue() : ConnectorConstants.Patch.ADD.getValue());
			fieldDiff.put(fieldProperty);
		}
		
		query = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "LINK_NAME"));
		query.addSelectColumn(new Column("Service_Version_Resource_Field", "DISPLAY_NAME"));
		
		criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), publishedResource.getResourceId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), fields.toArray(),9)));
		
		// Rows of the published resource returned by this second query are listed as DELETE
		// fields.
		dObj = persistence.get(query);
		Iterator<Row> deletedFieldItr = dObj.getRows("Service_Version_Resource_Field");
		while(deletedFieldItr.hasNext()) {
			JSONObject fieldProperty = new JSONObject();
			Row row = deletedFieldItr.next();
			fieldProperty.put("link_name", row.getString("LINK_NAME"));
			fieldProperty.put("display_name", row.getString("DISPLAY_NAME"));
			fieldProperty.put("status", ConnectorConstants.Patch.DELETE.getValue());
			fieldDiff.put(fieldProperty);
		}
		return fieldDiff;
	}

	/**
	 * Diffs the actions of one resource present in both versions, with the same two passes as
	 * getFieldDiff, scoped by the published resource's RESOURCE_ID.
	 */
	private JSONArray getActionDiff(String resourceLinkName) throws Exception{
		JSONArray actionDiff = new JSONArray();
		// Draft actions are the action child rows of the draft resource with this link name.
		Iterator<Integration_Service_Action> actionItr = draftVersionDetails.getServiceVersionResource(draftConnector.getResourceInstance(resourceLinkName).getResourceId()).getChildEntities("Integration_Service_Action", new String[] {"RESOURCE_ID"});
		JSONObject newActions = new JSONObject();
		while(actionItr.hasNext()) {
			Integration_Service_Action action = actionItr.next();
			newActions.put(action.getLinkName(), action.getDisplayName());
		}
		Set<String> actions = newActions.keySet();
		
		ZCConnectorResource publishedResource = publishedConnector.getResourceInstance(resourceLinkName);
		
		
		SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Action"));
		query.addSelectColumn(new Column("Integration_Service_Action", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
		query.addSelectColumn(new Column("Integration_Service_Action", "LINK_NAME"));
		
		// Actions are matched only within the published resource, not across the whole version.
		Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), publishedResource.getResourceId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actions.toArray(),8)));
		
		DataObject dObj = persistence.get(query);
		Iterator<String> actionLinkItr = actions.iterator();
		while(actionLinkItr.hasNext()) {
			String actionLinkName = actionLinkItr.next();
			Row row = dObj.getRow("Integration_Service_Action", ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actionLinkName,0));
			JSONObject actionProperty = new JSONObject();
			actionProperty.put("link_name", actionLinkName);
			actionProperty.put("display_name", newActions.getString(actionLinkName));
			// UPDATE means the published resource has an action with this link name; action
			// properties are not compared.
			actionProperty.put("status", row != null ? ConnectorConstants.Patch.UPDATE.getValue() : ConnectorConstants.Patch.ADD.getValue());
			actionDiff.put(actionProperty);
		}
		
		query = new SelectQueryImpl(new Table("Integration_Service_Action"));
		query.addSelectColumn(new Column("Integration_Service_Action", "RESOURCE_ID"));
		query.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
		query.addSelectColumn(new Column("Integration_Service_Action", "LINK_NAME"));
		query.addSelectColumn(new Column("Integration_Service_Action", "DISPLAY_NAME"));
		
		criteria = ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), publishedResource.getResourceId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), actions.toArray(),9)));
		
		// The second query supplies the DELETE actions, with their published display names.
		dObj = persistence.get(query);
		Iterator<Row> deletedActionItr = dObj.getRows("Integration_Service_Action");
		while(deletedActionItr.hasNext()) {
			JSONObject actionProperty = new JSONObject();
			Row row = deletedActionItr.next();
			actionProperty.put("link_name", row.getString("LINK_NAME"));
			actionProperty.put("display_name", row.getString("DISPLAY_NAME"));
			actionProperty.put("status", ConnectorConstants.Patch.DELETE.getValue());
			actionDiff.put(actionProperty);
		}
		return actionDiff;
	}

	/**
	 * Diffs APIs by link name in the same two passes, scoped by the published version id. Unlike
	 * populateApiPatchStatus, it does not descend into API params; each entry has only link name,
	 * display name and status.
	 */
	private JSONArray getApiDiff() throws Exception{
		JSONArray apiDiff = new JSONArray();
		Iterator<Service_Version_Api> apiItr = draftVersionDetails.getServiceVersionApis();
		JSONObject newApis = new JSONObject();
		
		while(apiItr.hasNext()) {
			Service_Version_Api api = apiItr.next();
			// Keyed by link name; a repeated link name keeps its last display name.
			newApis.put(api.getLinkName(), api.getDisplayName());
		}
		
		Set<String> apis = newApis.keySet();
		
		SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api"));
		query.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		query.addSelectColumn(new Column("Service_Version_Api", "LINK_NAME"));
		query.addSelectColumn(new Column("Service_Version_Api", "VERSION_ID"));
		
		Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apis.toArray(),8)));
		
		DataObject dObj = persistence.get(query);
		Iterator<String> apiLinkItr = apis.iterator();
		while(apiLinkItr.hasNext()) {
			String apiLinkName = apiLinkItr.next();
			Row row = dObj.getRow("Service_Version_Api", ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apiLinkName,0));
			JSONObject apiProperty = new JSONObject();
			apiProperty.put("link_name", apiLinkName);
			apiProperty.put("display_name", newApis.getString(apiLinkName));
			// A found row means the published version already has an API with this link name.
			apiProperty.put("status", row != null ? ConnectorConstants.Patch.UPDATE.getValue() : ConnectorConstants.Patch.ADD.getValue());
			apiDiff.put(apiProperty);
		}
		
		query = new SelectQueryImpl(new Table("Service_Version_Api"));
		query.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
		query.addSelectColumn(new Column("Service_Version_Api", "VERSION_ID"));
		query.addSelectColumn(new Column("Service_Version_Api", "LINK_NAME"));
		query.addSelectColumn(new Column("Service_Version_Api", "DISPLAY_NAME"));
		
		criteria = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), publishedConnector.getVersionId(), 0);
		query.setCriteria(criteria.and(ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), apis.toArray(),9)));
		
		// Published APIs returned by this second query are reported DELETE with their stored
		// display names.
		dObj = persistence.get(query);
		Iterator<Row> deletedApiItr = dObj.getRows("Service_Version_Api");
		while(deletedApiItr.hasNext()) {
			JSONObject apiProperty = new JSONObject();
			Row row = deletedApiItr.next();
			apiProperty.put("link_name", row.getString("LINK_NAME"));
			apiProperty.put("display_name", row.getString("DISPLAY_NAME"));
			apiProperty.put("status", ConnectorConstants.Patch.DELETE.getValue());
			apiDiff.put(apiProperty);
		}
		return apiDiff;
	}
	
	/**
	 * Marks each DTO in connectorInfo with Patch.ADD or Patch.UPDATE against the published
	 * connector. It needs only publishedConnector and persistence, so the single-id constructor is
	 * enough. DELETE is never set, because only the given objects are visited. Each section
	 * queries on its own, so the order of these calls does not change the result.
	 */
	public void populatePatchStatus(ConnectorInfo connectorInfo) throws DataAccessException {
		populateScopePatchStatus(connectorInfo.getScopes());
		populateAuthParamPatchStatus(connectorInfo.getAuthParams());
		populateResourcePatchStatus(connectorInfo.getResources());
		populateApiPatchStatus(connectorInfo.getApis());
		populateGlobalParamPatchStatus(connectorInfo.getGlobalParams());
	}

	/**
	 * Loads every scope of the published version in one query, with no link-name filter, then
	 * matches each DTO by its value in memory. A null or empty list skips the query entirely.
	 */
	public void populateScopePatchStatus(List<ServiceScopeInfo> scopes) throws DataAccessException {
		if(scopes != null && scopes.size() > 0) {
			SelectQuery query = new SelectQueryImpl(new Table("Service_Scope"));
			query.addSelectColumn(new Column("Service_Scope", "SCOPE_ID"));
			query.addSelectColumn(new Column("Service_Scope", "VERSION_ID"));
			query.addSelectColumn(new Column("Service_Scope", "SCOPE_VALUE"));
			
			Criteria criteria = ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), publishedConnector.getVersionId(), 0);
			query.setCriteria(criteria);
			
			DataObject dObj = persistence.get(query);
			for(ServiceScopeInfo scopeInfo : scopes) {
				// Example: the published version holds scopes x and y and the DTOs carry x and z;
				// x is set to UPDATE and z to ADD.
				scopeInfo.setPatch(dObj.getRow("Service_Scope", ZCCriteria.get(new Column("Service_Scope", "SCOPE_VALUE"), scopeInfo.getValue(),0)) != null ? Patch.UPDATE : Patch.ADD);
			}
		}
	}
	
	/**
	 * Marks resources, and for each one its actions and fields. A matched resource has its
	 * children checked against the published resource; a new resource has every non-null action
	 * and field set to ADD with no further query.
	 */
	public void populateResourcePatchStatus(List<ResourceInfo> resources) throws DataAccessException {
		if(resources != null && resources.size() > 0) {
			SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource"));
			query.addSelectColumn(new Column("Service_Version_Resource", "RESOURCE_ID"));
			query.addSelectColumn(new Column("Service_Version_Resource", "VERSION_ID"));
			query.addSelectColumn(new Column("Service_Version_Resource", "LINK_NAME"));
			
			Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), publishedConnector.getVersionId(), 0);
			query.setCriteria(criteria);
			
			DataObject dObj = persistence.get(query);
			for(ResourceInfo resource : resources) {
				// Matched by link name among all resources of the published version loaded above.
				Row row = dObj.getRow("Service_Version_Resource", ZCCriteria.get(new Column("Service_Version_Resource", "LINK_NAME"), resource.getLinkName(),0));
				resource.setPatch(row != null ? Patch.UPDATE : Patch.ADD);
				if(row != null) {
					// Both helpers resolve the published resource again by this link name, and run
					// only after the row shows that the published version has it.
					populateActionPatchStatus(resource.getActions(), resource.getLinkName());
					populateFieldPatchStatus(resource.getFields(), resource.getLinkName());
				}else{
					// A new resource cannot be compared, so each action, and each field below, is
					// ADD; a null or empty list is skipped.
					if(resource.getActions() != null && resource.getActions().size() > 0) {
						for(ServiceActionInfo actionInfo : resource.getActions()) {
							actionInfo.setPatch(Patch.ADD);
						}
					}
					if(resource.getFields() != null && resource.getFields().size() > 0) {
						for(ResourceFieldInfo fieldInfo : resource.getFields()) {
							fieldInfo.setPatch(Patch.ADD);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Marks APIs and their params. A matched API has its params compared with the published API's
	 * base params; every param of a new API is set to ADD without a query.
	 */
	public void populateApiPatchStatus(List<ApiInfo> apis) throws DataAccessException {
		if(apis != null && apis.size() > 0) {
			SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Api"));
			query.addSelectColumn(new Column("Service_Version_Api", "API_ID"));
			query.addSelectColumn(new Column("Service_Version_Api", "VERSION_ID"));
			query.addSelectColumn(new Column("Service_Version_Api", "LINK_NAME"));

			Criteria criteria = ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), publishedConnector.getVersionId(), 0);
			query.setCriteria(criteria);
			
			DataObject dObj = persistence.get(query);
			for(ApiInfo api : apis) {
				Row row = dObj.getRow("Service_Version_Api", ZCCriteria.get(new Column("Service_Version_Api", "LINK_NAME"), api.getLinkName(),0));
				api.setPatch(row != null ? Patch.UPDATE : Patch.ADD);
				if(row != null) {
					// Runs only once a published API with this link name has been found, since the
					// helper resolves that API by the same link name.
					populateApiParamPatchStatus(api.getApiParams(), api.getLinkName());
				}else {
					if(api.getApiParams() != null && api.getApiParams().size() > 0) {
						for(ApiParamInfo paramInfo : api.getApiParams()) {
							paramInfo.setPatch(Patch.ADD);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Loads every auth param of the published version and sets UPDATE on each DTO whose link name
	 * matches a loaded row, ADD otherwise; a null or empty list skips the query.
	 */
	public void populateAuthParamPatchStatus(List<ServiceAuthParam> authparams) throws DataAccessException {
		if(authparams != null && authparams.size() > 0) {
			SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
			query.addSelectColumn(new Column("Integration_Service_Auth_Params", "PARAM_ID"));
			query.addSelectColumn(new Column("Integration_Service_Auth_Params", "VERSION_ID"));
			query.addSelectColumn(new Column("Integration_Service_Auth_Params", "LINK_NAME"));

			Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), publishedConnector.getVersionId(), 0);
			query.setCriteria(criteria);
			
			DataObject dObj = persistence.get(query);
			for(ServiceAuthParam param: authparams) {
				param.setPatch(dObj.getRow("Integration_Service_Auth_Params", ZCCriteria.get(new Column("Integration_Service_Auth_Params", "LINK_NAME"), param.getLinkName(),0)) != null ? Patch.UPDATE : Patch.ADD);
			}
		}
	}
	
	/**
	 * Same lookup for global params: one query for the whole published version, then a match by
	 * link name in memory for each DTO.
	 */
	public void populateGlobalParamPatchStatus(List<ApiParamInfo> globalParams) throws DataAccessException {
		if(globalParams != null && globalParams.size() > 0) {
			SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
			query.addSelectColumn(new Column("Service_Version_Global_Param", "GLOBAL_PARAM_ID"));
			query.addSelectColumn(new Column("Service_Version_Global_Param", "VERSION_ID"));
			query.addSelectColumn(new Column("Service_Version_Global_Param", "LINK_NAME"));

			Criteria criteria = ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), publishedConnector.getVersionId(), 0);
			query.setCriteria(criteria);
			
			DataObject dObj = persistence.get(query);
			for(ApiParamInfo globalParamInfo: globalParams) {
				globalParamInfo.setPatch(dObj.getRow("Service_Version_Global_Param", ZCCriteria.get(new Column("Service_Version_Global_Param", "LINK_NAME"), globalParamInfo.getLinkName(),0)) != null ? Patch.UPDATE : Patch.ADD);
			}
		}
	}

	/**
	 * Marks the fields of a resource present in both versions, scoped by the published resource's
	 * RESOURCE_ID so that only that resource's fields can match.
	 */
	private void populateFieldPatchStatus(List<ResourceFieldInfo> fields, String resourceLinkName) throws DataAccessException {
		if(fields != null && fields.size() > 0) {
			// Resolved only when there are fields to mark, so an empty list costs no lookup.
			ZCConnectorResource publishedResource = publishedConnector.getResourceInstance(resourceLinkName);
			
			SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Resource_Field"));
			query.addSelectColumn(new Column("Service_Version_Resource_Field", "FIELD_ID"));
			query.addSelectColumn(new Column("Service_Version_Resource_Field", "RESOURCE_ID"));
			query.addSelectColumn(new Column("Service_Version_Resource_Field", "LINK_NAME"));

			Criteria criteria = ZCCriteria.get(new Column("Service_Version_Resource_Field", "RESOURCE_ID"), publishedResource.getResourceId(), 0);
			query.setCriteria(criteria);
			
			DataObject dObj = persistence.get(query);
			for(ResourceFieldInfo field: fields) {
				field.setPatch(dObj.getRow("Service_Version_Resource_Field", ZCCriteria.get(new Column("Service_Version_Resource_Field", "LINK_NAME"), field.getLinkName(),0)) != null ? Patch.UPDATE : Patch.ADD);
			}
		}
	}
	
	/**
	 * Marks the actions of a resource present in both versions against the actions of the
	 * published resource with the same link name.
	 */
	private void populateActionPatchStatus(List<ServiceActionInfo> actions, String resourceLinkName) throws DataAccessException {
		if(actions != null && actions.size() > 0) {
			ZCConnectorResource publishedResource = publishedConnector.getResourceInstance(resourceLinkName);
			SelectQuery query = new SelectQueryImpl(new Table("Integration_Service_Action"));
			query.addSelectColumn(new Column("Integration_Service_Action", "SERVICE_ACTION_ID"));
			query.addSelectColumn(new Column("Integration_Service_Action", "RESOURCE_ID"));
			query.addSelectColumn(new Column("Integration_Service_Action", "LINK_NAME"));

			Criteria criteria = ZCCriteria.get(new Column("Integration_Service_Action", "RESOURCE_ID"), publishedResource.getResourceId(), 0);
			query.setCriteria(criteria);
			
			DataObject dObj = persistence.get(query);
			// One query loads all the published resource's actions; each DTO then needs only an
			// in-memory match by link name.
			for(ServiceActionInfo action: actions) {
				action.setPatch(dObj.getRow("Integration_Service_Action", ZCCriteria.get(new Column("Integration_Service_Action", "LINK_NAME"), action.getLinkName(),0)) != null ? Patch.UPDATE : Patch.ADD);
			}
		}
	}
	
	/**
	 * Marks API params against the base param table of the published API with the same link name,
	 * scoped by that API's API_ID.
	 */
	private void populateApiParamPatchStatus(List<ApiParamInfo> apiParams, String apiLinkName) throws DataAccessException {
		if(apiParams != null && apiParams.size() > 0) {
			ZCConnectorApi publishedApi = publishedConnector.getAPIInstance(apiLinkName);
			SelectQuery query = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
			query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_PARAM_ID"));
			query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_ID"));
			query.addSelectColumn(new Column("Service_Version_Base_Api_Param", "API_LINK_NAME"));

			Criteria criteria = ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_ID"), publishedApi.getApiId(), 0);
			query.setCriteria(criteria);
			
			DataObject dObj = persistence.get(query);
			for(ApiParamInfo apiParam: apiParams) {
				// The match compares each DTO's API link name with the API_LINK_NAME column, not a
				// param link name, so params are found by that column alone within the published
				// API.
				apiParam.setPatch(dObj.getRow("Service_Version_Base_Api_Param", ZCCriteria.get(new Column("Service_Version_Base_Api_Param", "API_LINK_NAME"), apiParam.getApiLinkName(),0)) != null ? Patch.UPDATE : Patch.ADD);
			}
		}
	}
}
