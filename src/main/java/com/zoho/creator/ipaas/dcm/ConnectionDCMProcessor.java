/*
 * Moves stored connection credentials and configuration through staged callbacks. preProcess
 * writes org id and name into the configuration params of org-bound connections, found by
 * introspecting each refresh token at IAM. prepareData adds the refresh tokens of
 * system-integration connectors to the lookup JSON, grouped by IAM service name and client id.
 * postProcessAccountCallback applies the old-to-new mappings carried by the request to refresh
 * tokens, flow reference IDs, proxied authorization IDs and org IDs. The static connector lookups
 * are filled once at class load and shared by the token export and token update, so when they are
 * empty both do nothing.
 */
package com.zoho.creator.ipaas.dcm;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionDCMProcessor implements IntegrationDCMProcessor{
	private static final Logger LOGGER = Logger.getLogger(ConnectionDCMProcessor.class.getName());
	/**
	 * Version link names of system-integration connectors whose authentication metadata has a
	 * clientId. Filled only by the static block and used as the link-name filter in
	 * getAuthorizationQry.
	 */
	private static Set<String> systemIntegrationConnectorLinkNames = new HashSet<>();
	/**
	 * Maps a version link name to {clientId, iamServiceName}, written only at class load;
	 * getSystemIntegrationRefreshTokens uses it to group tokens and to drop rows of unknown
	 * connectors.
	 */
	private static JSONObject systemIntegrationClientIds = new JSONObject();
	/**
	 * Shared handle used for every write in this class; reads go through it or through
	 * DataAccess.get.
	 */
	private static Persistence persistence = AppCreatorUtil.getPersistence();

	static {
		// Runs once per class load. Failures are logged inside, so the class still loads, and with
		// empty lookups the token export and token update become no-ops.
		getSystemIntegrationClientIds();
	}

	@Override
	public void preProcess() {
		doOrgIdPopulation();
	}

	@Override
	public void prepareData(JSONObject lookupJSON) {
		doTokenMigration(lookupJSON);
	}

	@Override
	public void postProcessAppCallback(EDiscoveryRequest eDiscoveryRequest, Long appId) {

	}

	@Override
	public void postProcessAccountCallback(EDiscoveryRequest eDiscoveryRequest) {
		// Each of these three catches and logs its own exceptions, so a failed token update does
		// not stop the flow or org-id migration.
		updateNewRefreshTokens(eDiscoveryRequest);
		migrateFlowConnections(eDiscoveryRequest);
		updateNewConfigurationParams(eDiscoveryRequest);
	}

	@Override
	public boolean isDestinationDCSupported() {
		return true;
	}

	private void doTokenMigration(JSONObject lookupJSON) {
		try {
			// With no known client ids, lookupJSON gets no "oauth_tokens" key at all rather than
			// an empty object.
			if (systemIntegrationClientIds != null && !systemIntegrationClientIds.isEmpty()) {
				// Any exception while building the map is caught below, and then "oauth_tokens" is
				// not added.
				lookupJSON.put("oauth_tokens", getSystemIntegrationRefreshTokens(systemIntegrationClientIds));
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"#ConnectionDCMProcessor:: Exception occurred while migrating the zoho oauth tokens ",ex);
		}
	}
	private static void getSystemIntegrationClientIds(){
		try {
			// The query runs inside a "public" MangoBean bite; an exception escaping the lambda
			// reaches the catch below and can leave the lookups partly filled.
			MangoBean.newBiter("public").bite(LuckyLambdas.rethrow(()->{
				Set<String> connectorLinkNames = ConnectorUtil.fetchAllSystemIntegrationConnectorLinkNames();
				// Adds the CRM connector to the fetched set, so it is looked up alongside the
				// other system-integration connectors.
				connectorLinkNames.add(Connections.SystemService.ZOHOCRM.getConnectorLinkName());

				SelectQuery selQuery = new SelectQueryImpl(new Table("Service_Version"));
				selQuery.addSelectColumn(Column.getColumn("Service_Version", "LINK_NAME"));
				selQuery.addSelectColumn(Column.getColumn("Service_Version","API_LINK_NAME"));
				selQuery.addSelectColumn(Column.getColumn("Service_Meta_Details","AUTHENTICATION_META"));

				// Joins on VERSION_ID so each version row carries its AUTHENTICATION_META.
				selQuery.addJoin(new Join("Service_Version","Service_Meta_Details",new String[]{"VERSION_ID"},new String[]{"VERSION_ID"}, 2));

				// Keeps only the collected link names; the two further conditions compare
				// AUTHENTICATION_META with null and with "{}".
				Criteria criteria = ZCCriteria.get(Column.getColumn("Service_Version", "LINK_NAME"),connectorLinkNames.toArray(), 8);
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Meta_Details", "AUTHENTICATION_META"), null, 1));
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("Service_Meta_Details", "AUTHENTICATION_META"), "{}", 1));
				selQuery.setCriteria(criteria);
				// Reads from the slave data source; try-with-resources closes the data set even if
				// parsing a row throws.
				try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
					while (dataSet.next()) {
						// Values are read by position in select order: 1 is LINK_NAME, 2 is
						// API_LINK_NAME, 3 is AUTHENTICATION_META.
						String versionLinkName = (String)dataSet.getValue(1);
						JSONObject authenticationJSON = new JSONObject((String)dataSet.getValue(3));
						// Rows without a clientId are skipped and so appear in neither lookup.
						// clientId is read only after decryptAuthInfo has run on the JSON.
						if (authenticationJSON.length() > 0 && authenticationJSON.has("clientId")){
							ConnectionUtil.decryptAuthInfo(authenticationJSON);
							JSONObject connectorDet = new JSONObject();
							connectorDet.put("clientId",authenticationJSON.getString("clientId"));
							connectorDet.put("iamServiceName",(String)dataSet.getValue(2));
							// A later row with the same version link name replaces the earlier
							// entry.
							systemIntegrationClientIds.put(versionLinkName, connectorDet);
							systemIntegrationConnectorLinkNames.add(versionLinkName);
						}
					}
				}
			}));
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"#ConnectionDCMProcessor:: Exception occurred while populating clientIds ",ex);
		}
	}
	/**
	 * Builds {iamServiceName: {clientId: [refreshToken, ...]}}. Example: links "a" and "b" both
	 * map to service "S", with clients "c1" and "c2"; two connected authorizations for "a" and one
	 * for "b" give {"S": {"c1": [rt1, rt2], "c2": [rt3]}}. An empty link-name set returns {}
	 * without querying.
	 */
	private JSONObject getSystemIntegrationRefreshTokens(JSONObject zohoClientIds) throws Exception {
		JSONObject clientIDvsRT = new JSONObject();
		if (!systemIntegrationConnectorLinkNames.isEmpty()) {
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(getAuthorizationQry(), new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
				while (dataSet.next()) {
					String connectorLinkName = (String) dataSet.getValue("LINK_NAME");
					JSONObject authInfo = new JSONObject((String) dataSet.getValue("AUTH_INFO"));
					ConnectionUtil.decryptAuthInfo(authInfo);

					// Authorizations whose link name has no lookup entry are dropped.
					if (zohoClientIds.has(connectorLinkName)) {
						String iamServiceName = zohoClientIds.getJSONObject(connectorLinkName).getString("iamServiceName");
						String clientId = zohoClientIds.getJSONObject(connectorLinkName).getString("clientId");

						if (clientIDvsRT.has(iamServiceName)) {
							JSONObject clientJson = clientIDvsRT.getJSONObject(iamServiceName);
							JSONArray refreshTokenArray = new JSONArray();

							if (clientJson.has(clientId)) {
								// The existing array is appended in place, so it does not need to
								// be put back into clientJson.
								refreshTokenArray = clientJson.getJSONArray(clientId);
								// authInfo.get throws when refreshToken is absent, which ends the
								// whole export.
								refreshTokenArray.put(authInfo.get("refreshToken"));
							} else {
								refreshTokenArray.put(authInfo.get("refreshToken"));
								clientJson.put(clientId, refreshTokenArray);
							}
						} else {
							JSONArray refreshTokenArray = new JSONArray();
							refreshTokenArray.put(authInfo.get("refreshToken"));
							clientIDvsRT.put(iamServiceName, new JSONObject().put(clientId, refreshTokenArray));
						}
					}
				}
			}
		}
		return clientIDvsRT;
	}
	/**
	 * Shared by the token export and the token update. It chains authorization, connection
	 * authorization, connector configuration and catered service, and keeps only connected
	 * authorizations of known system-integration link names. The join key columns are selected so
	 * the joined rows can be related.
	 */
	private SelectQuery getAuthorizationQry() {
		SelectQuery authQuery = new SelectQueryImpl(new Table("Creator_Connection_Authorization"));
		authQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization", "AUTH_INFO"));
		authQuery.addSelectColumn(Column.getColumn("Catered_Connected_Service", "LINK_NAME"));
		authQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
		authQuery.addSelectColumn(Column.getColumn("Connection_Authorization", "AUTHORIZATION_ID"));
		authQuery.addSelectColumn(Column.getColumn("Connection_Authorization", "CONNECTOR_CONFIG_ID"));
		authQuery.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
		authQuery.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTED_SERVICE_ID"));
		authQuery.addSelectColumn(Column.getColumn("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));

		authQuery.addJoin(new Join("Creator_Connection_Authorization","Connection_Authorization",new String[]{"AUTHORIZATION_ID"},new String[]{"AUTHORIZATION_ID"}, 2));
		authQuery.addJoin(new Join("Connection_Authorization","Connector_Configuration",new String[]{"CONNECTOR_CONFIG_ID"},new String[]{"CONNECTOR_CONFIG_ID"}, 2));
		authQuery.addJoin(new Join("Connector_Configuration","Catered_Connected_Service",new String[]{"CONNECTED_SERVICE_ID"},new String[]{"CONNECTED_SERVICE_ID"}, 2));
		Criteria criteria = ZCCriteria.get(Column.getColumn("Catered_Connected_Service", "LINK_NAME"),systemIntegrationConnectorLinkNames.toArray(), 8);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("Connection_Authorization", "IS_CONNECTED"),true, 0));
		authQuery.setCriteria(criteria);

		return authQuery;
	}
	/**
	 * Swaps stored refresh tokens using the request's "oauthtokens" map. Example: with {"rtOld":
	 * "rtNew"}, an authorization whose decrypted refreshToken is rtOld gets rtNew, is re-encrypted
	 * and is written back; tokens not in the map are left alone.
	 */
	private void updateNewRefreshTokens(EDiscoveryRequest eDiscoveryRequest){
        try{
            if (!systemIntegrationConnectorLinkNames.isEmpty()) {
                JSONObject iamMappingJSON = eDiscoveryRequest.getIamMappingJSON();
                if (iamMappingJSON.has("oauthtokens")){
                    JSONObject oldVsNewRT = eDiscoveryRequest.getIamMappingJSON().getJSONObject("oauthtokens");
                    // Rebuilds the export query, so only currently connected system-integration
                    // authorizations are checked.
                    DataObject authDObj = persistence.get(getAuthorizationQry());
                    Iterator<Row> creatorConnectionAuthRowsItr = authDObj.getRows("Creator_Connection_Authorization");
                    boolean hasUpdate = false;
                    while (creatorConnectionAuthRowsItr.hasNext()) {
                        Row creatorConnectionAuthRow = creatorConnectionAuthRowsItr.next();

                        JSONObject authInfo = new JSONObject(creatorConnectionAuthRow.getString("AUTH_INFO"));
                        ConnectionUtil.decryptAuthInfo(authInfo);
                        // getString throws when the key is missing; the exception ends the loop
                        // before anything is written.
                        String oldRefreshToken = authInfo.getString("refreshToken");

                        if (oldVsNewRT.has(oldRefreshToken)) {
                            hasUpdate = true;
                            String newRefreshToken = oldVsNewRT.getString(oldRefreshToken);
                            authInfo.put("refreshToken", newRefreshToken);
                            // Re-encrypts before storing, matching the decryptAuthInfo applied on
                            // read.
                            ConnectionUtil.encryptAuthInfo(authInfo);
                            creatorConnectionAuthRow.set("AUTH_INFO", authInfo);
                            authDObj.updateRow(creatorConnectionAuthRow);
                        }
                    }
                    // One write for all changed rows, and none if no token matched.
                    if (hasUpdate) {
                        persistence.update(authDObj);
                    }
                }
            }
        }catch (Exception ex) {
            LOGGER.log(Level.SEVERE,"#ConnectionDCMProcessor:: Exception occurred while migrating the zoho oauth tokens {0}",ex);
        }
    }
	/**
	 * Rewrites org ids in configuration params using the request's org id mapping; with an empty
	 * mapping nothing is loaded.
	 */
	private void updateNewConfigurationParams(EDiscoveryRequest eDiscoveryRequest){
		try{
			Map<Long,Long> oldVsNewOrgId = EDiscoveryUtil.getOrgIdMapping(eDiscoveryRequest);
			if(!oldVsNewOrgId.isEmpty()) {
				SelectQuery connectionEnvQry = new SelectQueryImpl(new Table("Connection_Environment"));
				connectionEnvQry.addSelectColumn(Column.getColumn("Connection_Environment","CONNECTION_ENVIRONMENT_ID"));
				connectionEnvQry.addSelectColumn(Column.getColumn("Connection_Environment","CONFIGURATION_PARAMS"));
				// Loads every environment, filtering CONFIGURATION_PARAMS against null.
				Criteria configCri = ZCCriteria.get(Column.getColumn("Connection_Environment","CONFIGURATION_PARAMS"),null, 1);
				connectionEnvQry.setCriteria(configCri);
				DataObject envDObj = persistence.get(connectionEnvQry);

				if(envDObj.containsTable("Connection_Environment")){
					Iterator<Row> envRowsItr = envDObj.getRows("Connection_Environment");

					boolean hasUpdate = false;
					while(envRowsItr.hasNext()){
						Row envRow = envRowsItr.next();
						JSONObject configParams = new JSONObject(envRow.getString("CONFIGURATION_PARAMS"));
						// organization_id takes precedence, so if both keys exist only
						// organization_id is remapped.
						String key = configParams.has("organization_id")?"organization_id":configParams.has("org_id")?"org_id":null;
						if(key != null){
							// getLong also accepts a numeric string, and the mapped Long is
							// written back as a number, so {"org_id": "100"} with 100→200 becomes
							// {"org_id": 200}. A non-numeric value throws and ends the method with
							// nothing written.
							Long oldOrgId = configParams.getLong(key);
							if(oldVsNewOrgId.containsKey(oldOrgId)){
								configParams.put(key,oldVsNewOrgId.get(oldOrgId));
								envRow.set("CONFIGURATION_PARAMS",configParams.toString());
								envDObj.updateRow(envRow);
								hasUpdate = true;
							}
						}
					}
					// All changed rows are written in a single update.
					if(hasUpdate){
						persistence.update(envDObj);
					}
				}
			}
		}catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"#ConnectionDCMProcessor:: Exception occurred while migrating the connection configuration params ",ex);
		}
	}


	private void migrateFlowConnections(EDiscoveryRequest eDiscoveryRequest) {
		try {
			String flowOrgId = IntegrationDCMUtil.getFlowOrgId();
			// Runs only when a flow org id is known. Both steps share one try, so an exception in
			// the reference-ID step skips the proxied-ID step.
			if (flowOrgId != null) {
				migrateFlowConnectionReferenceIds(eDiscoveryRequest, flowOrgId);
				migrateFlowProxiedAuthorizationIds(eDiscoveryRequest, flowOrgId);
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "#ConnectionDCMProcessor:: Exception occurred while migrating the flow connections ", ex);
		}
	}
	/**
	 * Collects connectionRefId values from environment configuration params, asks for their
	 * old-to-new mapping for flowOrgId, and rewrites the ones that are mapped.
	 */
	private void migrateFlowConnectionReferenceIds(EDiscoveryRequest ediscoveryRequest, String flowOrgId) throws Exception {
		Set<String> connectionRefIds = new HashSet<>();
		SelectQuery query = new SelectQueryImpl(new Table("Connection_Environment"));
		query.addSelectColumn(new Column("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
		query.addSelectColumn(new Column("Connection_Environment", "CONFIGURATION_PARAMS"));
		// Pre-filters on the text "connectionRefId" in CONFIGURATION_PARAMS, so only those
		// environments are loaded.
		query.setCriteria(ZCCriteria.get(new Column("Connection_Environment", "CONFIGURATION_PARAMS"),"connectionRefId", 12));
		DataObject dObj = DataAccess.get(query);
		if (dObj.containsTable("Connection_Environment")) {
			Iterator<Row> rows = dObj.getRows("Connection_Environment");
			while (rows.hasNext()) {
				Row row = rows.next();
				JSONObject config = new JSONObject(row.getString("CONFIGURATION_PARAMS"));
				// optString gives "" when the key is absent, so "" can enter the set and be sent
				// in the mapping request.
				connectionRefIds.add(config.optString("connectionRefId"));
			}

			JSONObject oldVsNewIds = ediscoveryRequest.getIdMappingDataFromService("ZohoFlow", flowOrgId, "old_ids", new JSONArray(connectionRefIds));
			// A null response leaves every row unchanged and skips the write.
			if (oldVsNewIds != null) {
				for (String oldId : connectionRefIds) {
					// Old ids missing from the response or mapped to JSON null are kept as they
					// are.
					if (oldVsNewIds.has(oldId) && !oldVsNewIds.get(oldId).equals(JSONObject.NULL)) {
						// Filters the already-loaded rows by oldId in memory.
						Iterator<Row> environmentRows = dObj.getRows("Connection_Environment",ZCCriteria.get(new Column("Connection_Environment","CONFIGURATION_PARAMS"), oldId, 12));
						while (environmentRows.hasNext()) {
							Row envRow = environmentRows.next();
							JSONObject configParams = new JSONObject(envRow.getString("CONFIGURATION_PARAMS"));
							// The row filter alone is not relied on; only rows whose
							// connectionRefId equals oldId exactly are rewritten.
							if (!oldId.equals(configParams.optString("connectionRefId"))) {
								continue;
							}
							configParams.put("connectionRefId", oldVsNewIds.getString(oldId));
							envRow.set("CONFIGURATION_PARAMS", configParams.toString());
							dObj.updateRow(envRow);
						}
					}
				}
				// Called whenever a mapping came back, even if no row changed.
				persistence.update(dObj);
			}
		}
	}
	/**
	 * Same flow as migrateFlowConnectionReferenceIds, but for PROXIED_AUTHORIZATION_ID over every
	 * Proxied_Connection_Authorization row, with no pre-filter.
	 */
	private void migrateFlowProxiedAuthorizationIds(EDiscoveryRequest ediscoveryRequest, String flowOrgId) throws Exception {
		Set<String> authorizationIds = new HashSet<>();
		SelectQuery query = new SelectQueryImpl(new Table("Proxied_Connection_Authorization"));
		query.addSelectColumn(new Column("Proxied_Connection_Authorization", "AUTHORIZATION_ID"));
		query.addSelectColumn(new Column("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID"));
		DataObject dObj = DataAccess.get(query);
		if (dObj.containsTable("Proxied_Connection_Authorization")) {
			Iterator<Row> rows = dObj.getRows("Proxied_Connection_Authorization");
			while (rows.hasNext()) {
				Row row = rows.next();
				authorizationIds.add(row.getString("PROXIED_AUTHORIZATION_ID"));
			}

			JSONObject oldVsNewIds = ediscoveryRequest.getIdMappingDataFromService("ZohoFlow", flowOrgId, "old_ids", new JSONArray(authorizationIds));
			if (oldVsNewIds != null) {
				for (String oldId : authorizationIds) {
					if (oldVsNewIds.has(oldId) && !oldVsNewIds.get(oldId).equals(JSONObject.NULL)) {
						// Matches rows on PROXIED_AUTHORIZATION_ID for the old id, so every row
						// sharing that id gets the same new value.
						Iterator<Row> proxiedAuthRows = dObj.getRows("Proxied_Connection_Authorization", ZCCriteria.get(new Column("Proxied_Connection_Authorization", "PROXIED_AUTHORIZATION_ID"), oldId, 2));
						while (proxiedAuthRows.hasNext()) {
							Row proxiedAuthRow = proxiedAuthRows.next();
							proxiedAuthRow.set("PROXIED_AUTHORIZATION_ID", oldVsNewIds.getString(oldId));
							dObj.updateRow(proxiedAuthRow);
						}
					}
				}
				persistence.update(dObj);
			}
		}
	}
	/**
	 * For each connected authorization of an org-bound connector, introspects its refresh token at
	 * IAM. The first reported org's id and name are then written into the configuration params of
	 * every environment linked to that authorization.
	 */
	private void doOrgIdPopulation() {
		try {
			SelectQuery authQuery = new SelectQueryImpl(Table.getTable("Creator_Connection_Authorization"));
			authQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization", "AUTHORIZATION_ID"));
			authQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization", "AUTH_INFO"));
			authQuery.addSelectColumn(Column.getColumn("Connection_Authorization", "AUTHORIZATION_ID"));
			authQuery.addSelectColumn(Column.getColumn("Connection_Authorization", "CONNECTOR_CONFIG_ID"));
			authQuery.addSelectColumn(Column.getColumn("Connection_Environment_Authorization", "AUTHORIZATION_ID"));
			authQuery.addSelectColumn(Column.getColumn("Connection_Environment_Authorization", "CONNECTION_ENVIRONMENT_ID"));
			authQuery.addSelectColumn(Column.getColumn("Connection_Environment_Authorization", "USER_ID"));
			authQuery.addSelectColumn(Column.getColumn("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
			authQuery.addSelectColumn(Column.getColumn("Connection_Environment", "CONFIGURATION_PARAMS"));
			authQuery.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTOR_CONFIG_ID"));
			authQuery.addSelectColumn(Column.getColumn("Connector_Configuration", "CONNECTED_SERVICE_ID"));
			authQuery.addSelectColumn(Column.getColumn("Catered_Connected_Service", "CONNECTED_SERVICE_ID"));
			authQuery.addSelectColumn(Column.getColumn("Catered_Connected_Service", "LINK_NAME"));
			authQuery.addJoin(new Join("Creator_Connection_Authorization","Connection_Authorization",new String[]{"AUTHORIZATION_ID"},new String[]{"AUTHORIZATION_ID"}, 2));
			authQuery.addJoin(new Join("Connection_Authorization","Connector_Configuration",new String[]{"CONNECTOR_CONFIG_ID"},new String[]{"CONNECTOR_CONFIG_ID"}, 2));
			authQuery.addJoin(new Join("Connector_Configuration","Catered_Connected_Service",new String[]{"CONNECTED_SERVICE_ID"},new String[]{"CONNECTED_SERVICE_ID"}, 2));
			authQuery.addJoin(new Join("Connection_Authorization","Connection_Environment_Authorization",new String[]{"AUTHORIZATION_ID"},new String[]{"AUTHORIZATION_ID"}, 2));
			authQuery.addJoin(new Join("Connection_Environment_Authorization","Connection_Environment",new String[]{"CONNECTION_ENVIRONMENT_ID"},new String[]{"CONNECTION_ENVIRONMENT_ID"}, 2));
			// Limits the authorizations to connectors listed in ORG_BOUNDED_CONNECTORS that are
			// currently connected.
			Criteria criteria = ZCCriteria.get(Column.getColumn("Catered_Connected_Service", "LINK_NAME"),IntegrationDCMConstants.ORG_BOUNDED_CONNECTORS.toArray(), 8);
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("Connection_Authorization", "IS_CONNECTED"),true, 0));
			authQuery.setCriteria(criteria);

			DataObject dObj = DataAccess.get(authQuery);
			// All rows come from one joined load; the rows of each authorization are reached
			// through the DataObject's relations below.
			if (dObj.containsTable("Creator_Connection_Authorization")) {
				Iterator<Row> creatorCnxAuthRowsItr = dObj.getRows("Creator_Connection_Authorization");
				boolean hasUpdate = false;

				while (creatorCnxAuthRowsItr.hasNext()) {
					Row creatorCnxAuthRow = creatorCnxAuthRowsItr.next();
					JSONObject authInfo = new JSONObject(creatorCnxAuthRow.getString("AUTH_INFO"));
					ConnectionUtil.decryptAuthInfo(authInfo);
					String refreshToken = authInfo.getString("refreshToken");

					// Walks from the authorization row to its catered service row to find the
					// connector link name.
					Row cnxAuthRow = dObj.getRow("Connection_Authorization", creatorCnxAuthRow);
					Row connectorConfigRow = dObj.getRow("Connector_Configuration", cnxAuthRow);
					Row cateredConnectedServiceRow = dObj.getRow("Catered_Connected_Service", connectorConfigRow);
					String connectorLinkName = cateredConnectedServiceRow.getString("LINK_NAME");

					ZCConnector connector = ZCConnector.getInstance(ZCIntegService.ProvisionType.PUBLIC, connectorLinkName);
					// If the auth meta has no "authenticationMeta" object, authMeta is null and
					// the next line throws, which ends the whole method with nothing written.
					JSONObject authMeta = connector.getAuthMeta().optJSONObject("authenticationMeta");

					String clientId = authMeta.optString("clientId");
					String clientSecret = authMeta.optString("clientSecret");
					String orgId = null, orgName = null, errMsg = "";
					
					// Introspect the refresh token at IAM to find the org it belongs to
					if (clientId != null && clientSecret != null) {
						// Form parameters for the introspection call: the token and a hint that it
						// is a refresh token.
						Map<String, String> requestParameters = new HashMap<>();
						requestParameters.put("token", refreshToken);
						requestParameters.put("token_type_hint", "refresh_token");

						Map<String, String> headerMap = new HashMap<>();
						// Basic auth uses the connector's client credentials; the second header
						// adds a signed system authorization.
						headerMap.put("Authorization", com.zoho.creator.iengine.util.ConnectionUtil.getBasicAuthHeaderValue(clientId, clientSecret));
						headerMap.put("ZS-SystemAuthorization", "SystemAuth " + SecurityUtil.sign());

						String url = IAMProxy.getIAMServerURL() + "/oauth/v2/internal/introspect";
						HttpClientFactory requestObj = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.POST, requestParameters);
						requestObj.setHeaders(headerMap);
						HttpClientResponse response = requestObj.execute();

						// A null response leaves orgId null and errMsg empty, so the authorization
						// is skipped without a log line.
						if (response != null) {
							int statusCode = response.getStatusCode();
							String responseString = response.getResponse();

							// Any status of 400 or above is treated as a failure and logged with
							// the response body.
							if (statusCode >= 400) {
								errMsg = statusCode + " :: API Failed - " + responseString;
							} else if (StringUtils.isEmpty(responseString)) {
								errMsg = statusCode + " :: API Failed - No response";
							} else {
								JSONObject responseJson = new JSONObject(responseString);
								if (responseJson.has("active")) {
									boolean isTokenValid = responseJson.optBoolean("active");
									if (isTokenValid) {
										if (responseJson.has("org_info")) {
											JSONArray orgArr = responseJson.optJSONArray("org_info");
											if (!orgArr.isEmpty()) {
												// Only the first org is used. Example: org_info [A,
												// B] writes A's org_id and appends " Multiple Orgs
												// found" to errMsg.
												JSONObject orgJSON = (JSONObject) orgArr.get(0);
												if (orgJSON.has("org_id")) {
													orgId = orgJSON.optString("org_id");

													if (orgJSON.has("org_name")) {
														// When org_name is missing, orgName stays null;
														// org.json's put with a null value removes the key,
														// so any stored org_name is dropped.
														orgName = orgJSON.optString("org_name");
													} else {
														errMsg = "OrgName not found";
													}
												} else {
													errMsg = "OrgId not found";
												}
												if (orgArr.length() > 1) {
													errMsg = errMsg + " Multiple Orgs found";
												}
											} else {
												errMsg = "OrgInfo is empty";
											}
										} else {
											errMsg = "OrgInfo not found";
										}
									}else {
										errMsg = "InActive Token";
									}
								} else {
									errMsg = "active key not found";
								}
							}
						}
					}
					// The problem is logged and processing moves on; orgId may still be set, as in
					// the multiple-orgs case.
					if (StringUtils.isNotEmpty(errMsg)) {
						LOGGER.severe("OrgInfo fetch issue for connector "+connectorLinkName+": "+errMsg);
					}
					if (orgId != null) {
						// All environment authorization rows of this authorization, so each linked
						// environment is updated.
						Iterator<Row> cnxEnvAuthRowsItr = dObj.getRows("Connection_Environment_Authorization", cnxAuthRow);
						while (cnxEnvAuthRowsItr.hasNext()) {
							Row cnxEnvAuthRow = cnxEnvAuthRowsItr.next();
							Row cnxEnvRow = dObj.getRow("Connection_Environment", cnxEnvAuthRow);
							String configInDB = cnxEnvRow.getString("CONFIGURATION_PARAMS");
							// A missing or empty CONFIGURATION_PARAMS starts from an empty object.
							JSONObject configParam = StringUtils.isNotEmpty(configInDB) ? new JSONObject(configInDB) : new JSONObject();

							// org_id is stored as a string here; updateNewConfigurationParams can
							// still remap it because getLong accepts numeric strings.
							configParam.put("org_id", orgId);
							configParam.put("org_name", orgName);
							cnxEnvRow.set("CONFIGURATION_PARAMS", configParam.toString());
							dObj.updateRow(cnxEnvRow);
							hasUpdate = true;
						}
					}
				}
				// All changed environment rows are written in a single update.
				if (hasUpdate) {
					persistence.update(dObj);
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "#ConnectionDCMProcessor:: Exception occurred while migrating the flow connections ", ex);
		}
	}
}
