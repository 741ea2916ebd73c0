/*
 * Moves the refresh tokens of system integration connections between an export step and an import
 * step, and rewrites organization ids stored in connection environment settings after an
 * eDiscovery org remap. migrateInternalIntegrationTokens first fills the shared connectorDetails
 * map from service metadata. It then walks the joined authorization rows and groups each decrypted
 * refresh token by IAM service name and client id. insertNewInternalIntegrationTokens runs the
 * same row query and replaces each row's refresh token with the encrypted value that the caller's
 * mapping gives for the old token. populateConfigParams does not use the other methods and writes
 * all its row changes in one persistence update.
 */
package com.zoho.creator.ipaas.creatorutil;

import com.adventnet.appcreator.util.CreatorEncryptAgent;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.EDiscoveryUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ConnectorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnectionIntegrationDCMUtil {

	private static final String REFRESH_TOKEN = "refreshToken";
	private static final String CLIENT_ID = "clientId";
	private static final String IAM_SERVICE_NAME = "iamServiceName";
	/**
	 * Maps a connector link name to an object holding its clientId and iamServiceName. It is
	 * filled only by populateConnectorDetails and read only by migrateInternalIntegrationTokens,
	 * and it is never cleared, so repeated calls on one instance keep earlier entries and
	 * overwrite those with the same link name.
	 */
	private JSONObject connectorDetails = new JSONObject();;
	
	/**
	 * Returns a nested object shaped service name → client id → array of refresh tokens; for
	 * example, two rows whose connectors share service "x" and client "c" give
	 * {"x":{"c":[rt1,rt2]}}. connectorDetails is reloaded first because each row is looked up
	 * there by its link name, and a link name with no entry makes getJSONObject throw, which ends
	 * the whole call.
	 */
	public JSONObject migrateInternalIntegrationTokens() throws Exception {
		populateConnectorDetails();
		JSONObject clientIDvsRT = new JSONObject();

		SelectQuery selQuery = getSystemIntegrationQuery();
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE));) {
			while(dataSet.next()) {
				String connectorLinkName = (String)dataSet.getValue("LINK_NAME");

				JSONObject configurationParams = (JSONObject)dataSet.getValue("AUTH_INFO");
				// Decrypted in place, so the tokens put into the result are plain values, not the
				// stored encrypted ones.
				ConnectionUtil.decryptAuthInfo(configurationParams);

				String iamServiceName = connectorDetails.getJSONObject(connectorLinkName).getString(IAM_SERVICE_NAME);
				String clientId = connectorDetails.getJSONObject(connectorLinkName).getString(CLIENT_ID);

				// The first row for a service name creates both the inner object and its array in
				// the else branch; later rows reuse that inner object.
				if(clientIDvsRT.has(iamServiceName)) {
					// The inner object gets a new array the first time a client id is seen under
					// this service name.
					JSONObject clientIdObj = clientIDvsRT.getJSONObject(iamServiceName);
					JSONArray refreshTokenArray = clientIdObj.optJSONArray(clientId);
					if(refreshTokenArray == null) {
						refreshTokenArray = new JSONArray();
						clientIdObj.put(clientId, refreshTokenArray);
					}
					refreshTokenArray.put(configurationParams.get(REFRESH_TOKEN));
				} else {
					JSONArray refreshTokenArray = new JSONArray();
					refreshTokenArray.put(configurationParams.get(REFRESH_TOKEN));
					clientIDvsRT.put(iamServiceName, new JSONObject().put(clientId, refreshTokenArray));

				}
			}
		}

		return clientIDvsRT;
	}

	/**
	 * Expects tokenMappingObject to map each old plain refresh token to its replacement, with keys
	 * matching the tokens returned by migrateInternalIntegrationTokens. Each row is updated on its
	 * own, so if a token is missing from the mapping, getString throws and rows handled before it
	 * stay updated.
	 */
	public void insertNewInternalIntegrationTokens(JSONObject tokenMappingObject) throws Exception {

		SelectQuery selQuery = getSystemIntegrationQuery();
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE));) {
			while(dataSet.next()) {
				Long authorizationId = (Long)(dataSet.getValue("AUTHORIZATION_ID"));

				JSONObject configurationParam = (JSONObject)dataSet.getValue("AUTH_INFO");
				// Decrypts a copy so that configurationParam keeps its stored encrypted fields;
				// only refreshToken is swapped in it before it is written back.
				JSONObject decryptedParam = new JSONObject(configurationParam.toString());
				ConnectionUtil.decryptAuthInfo(decryptedParam);
				String oldRefreshToken = decryptedParam.getString(REFRESH_TOKEN);

				String encryptedRT = CreatorEncryptAgent.encrypt(CreatorEncryptAgent.ServiceKey.SERVERPROPERTY, tokenMappingObject.getString(oldRefreshToken));

				// One update per authorization row, matched by its AUTHORIZATION_ID.
				UpdateQuery updateQuery = new UpdateQueryImpl("Creator_Connection_Authorization");
				updateQuery.setCriteria(ZCCriteria.get(Column.getColumn(
						"Creator_Connection_Authorization", "AUTHORIZATION_ID"), authorizationId, 0));

				configurationParam.put(REFRESH_TOKEN, encryptedRT);
				updateQuery.setUpdateColumn("AUTH_INFO", configurationParam);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			
		}
	}

	/**
	 * Builds the query shared by both token methods. It selects connected services whose LINK_NAME
	 * is among the system integration connector link names, joined through connector configuration
	 * and connection authorization down to the Creator authorization row that holds AUTH_INFO.
	 * Both methods read it from the _SLAVE data source.
	 */
	private SelectQuery getSystemIntegrationQuery() {
		Set<String> connectorLinkNames = ConnectorUtil.fetchAllSystemIntegrationConnectorLinkNames();

		SelectQuery selQuery = new SelectQueryImpl(new Table("Catered_Connected_Service"));
		selQuery.addSelectColumn(Column.getColumn("Catered_Connected_Service",  "CONNECTED_SERVICE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Catered_Connected_Service",  "LINK_NAME"));
		selQuery.addSelectColumn(Column.getColumn("Connector_Configuration",  "CONNECTED_SERVICE_ID"));
		selQuery.addSelectColumn(Column.getColumn("Connector_Configuration",  "CONNECTOR_CONFIG_ID"));
		selQuery.addSelectColumn(Column.getColumn("Connection_Authorization",  "AUTHORIZATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization",  "AUTHORIZATION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Creator_Connection_Authorization",  "AUTH_INFO"));

		selQuery.addJoin(new Join("Catered_Connected_Service", "Connector_Configuration", new String[]{"CONNECTED_SERVICE_ID"}, new String[]{"CONNECTED_SERVICE_ID"}, 2));
		selQuery.addJoin(new Join("Connector_Configuration", "Connection_Authorization", new String[]{"CONNECTOR_CONFIG_ID"}, new String[]{"CONNECTOR_CONFIG_ID"}, 1));
		selQuery.addJoin(new Join("Connection_Authorization", "Creator_Connection_Authorization", new String[]{"AUTHORIZATION_ID"}, new String[]{"AUTHORIZATION_ID"}, 1));
		Criteria systemIntegCriteria = ZCCriteria.get(Column.getColumn("Catered_Connected_Service",  "LINK_NAME"), connectorLinkNames.toArray(), 8);
		selQuery.setCriteria(systemIntegCriteria);
		return selQuery;
	}

	/**
	 * For each system integration connector version whose authentication metadata carries a
	 * clientId, stores the decrypted client id and the version's API_LINK_NAME (used as the IAM
	 * service name), keyed by LINK_NAME. When several versions share a LINK_NAME, the last one
	 * iterated wins.
	 */
	private void populateConnectorDetails() throws DataAccessException {
		Set<String> connectorLinkNames = ConnectorUtil.fetchAllSystemIntegrationConnectorLinkNames();
		SelectQuery selQuery = new SelectQueryImpl(new Table("Service_Version"));
		selQuery.addSelectColumn(Column.getColumn("Service_Version","VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Service_Version","LINK_NAME"));
		selQuery.addSelectColumn(Column.getColumn("Service_Version","API_LINK_NAME"));
		selQuery.addSelectColumn(Column.getColumn("Service_Meta_Details","VERSION_ID"));
		selQuery.addSelectColumn(Column.getColumn("Service_Meta_Details","AUTHENTICATION_META"));
		selQuery.addJoin(new Join("Service_Version", "Service_Meta_Details", new String[]{"VERSION_ID"}, new String[]{"VERSION_ID"}, 2));

		Criteria linkNameCri = ZCCriteria.get(Column.getColumn("Service_Version","LINK_NAME"), connectorLinkNames.toArray(), 8);
		linkNameCri = linkNameCri.and(ZCCriteria.get(Column.getColumn("Service_Meta_Details","AUTHENTICATION_META"), null, 1));
		linkNameCri = linkNameCri.and(ZCCriteria.get(Column.getColumn("Service_Meta_Details","AUTHENTICATION_META"), "{}", 1));
		selQuery.setCriteria(linkNameCri);

		DataObject serviceVersionDObj = PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get(selQuery);
		Iterator<Row> serviceVersionRowItr = serviceVersionDObj.getRows("Service_Version");
		while(serviceVersionRowItr.hasNext()){
			Row serviceVersionRow = serviceVersionRowItr.next();
			Row serviceMetaDetailsRow = serviceVersionDObj.getRow("Service_Meta_Details",serviceVersionRow);
			JSONObject authenticationJSON = new JSONObject((Object)serviceMetaDetailsRow.get("AUTHENTICATION_META"));
			// Rows with empty metadata or no clientId are skipped rather than stored, whatever the
			// query criteria let through.
			if(authenticationJSON.length() > 0 && authenticationJSON.has(CLIENT_ID)) {
				ConnectionUtil.decryptAuthInfo(authenticationJSON);

				JSONObject connectorDet = new JSONObject();
				connectorDet.put(CLIENT_ID, authenticationJSON.getString(CLIENT_ID));
				connectorDet.put(IAM_SERVICE_NAME, serviceVersionRow.getString("API_LINK_NAME"));

				connectorDetails.put(serviceVersionRow.getString("LINK_NAME"), connectorDet);
			}
		}
	}

	/**
	 * Rewrites stored org ids in Connection_Environment configuration using the old→new map from
	 * EDiscoveryUtil; an empty map makes the method do nothing.
	 */
	public void populateConfigParams(EDiscoveryRequest eDiscoveryRequest) throws Exception {
		Map<Long, Long> oldVsNewOrgId = EDiscoveryUtil.getOrgIdMapping(eDiscoveryRequest);
		if(!oldVsNewOrgId.isEmpty()) {
			Persistence pers = ZohoCreatorUtil.getPersistence();
			SelectQuery connectionEnvQry = new SelectQueryImpl(new Table("Connection_Environment"));
			connectionEnvQry.addSelectColumn(Column.getColumn("Connection_Environment", "CONNECTION_ENVIRONMENT_ID"));
			connectionEnvQry.addSelectColumn(Column.getColumn("Connection_Environment", "CONFIGURATION_PARAMS"));

			Criteria configCri = ZCCriteria.get(Column.getColumn("Connection_Environment", "CONFIGURATION_PARAMS"), null, 1);
			connectionEnvQry.setCriteria(configCri);

			DataObject envDObj = pers.get(connectionEnvQry);
			if(envDObj.containsTable("Connection_Environment")) {
				Iterator<Row> envRowsItr = envDObj.getRows("Connection_Environment");
				boolean hasUpdate = false;
				while(envRowsItr.hasNext()) {
					Row envRow = envRowsItr.next();
					JSONObject configParams = new JSONObject(envRow.getString("CONFIGURATION_PARAMS"));
					// organization_id wins when both keys exist; rows with neither key are left as
					// they are.
					String key = configParams.has("organization_id") ? "organization_id" : configParams.has("org_id") ? "org_id" : null;
					if(key != null) {
						// Example: {"org_id":100} with mapping 100→200 becomes {"org_id":200}; ids
						// not in the mapping are left unchanged.
						Long oldOrgId = configParams.getLong(key);
						if(oldVsNewOrgId.containsKey(oldOrgId)) {
							configParams.put(key, oldVsNewOrgId.get(oldOrgId));
							envRow.set("CONFIGURATION_PARAMS", configParams.toString());
							envDObj.updateRow(envRow);
							hasUpdate = true;
						}
					}

				}
				// Changes are only collected on envDObj during the loop; this single update writes
				// them all, and it is skipped when no row matched.
				if(hasUpdate) {
					pers.update(envDObj);
				}
			}

		}
	}
}
