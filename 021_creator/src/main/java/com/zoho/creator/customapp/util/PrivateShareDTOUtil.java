/*
 * Builds private-share DTOs from persistence rows: client records keyed by client id, one app
 * association per client, app associations for one client keyed by app id, and a single installed
 * version. Each method asks PrivateShareDAOUtil for rows or a DataObject, walks the primary
 * table's rows, and reaches related rows with DataObject.getRow(table, row). Three methods map the
 * Deployment_App_Version and Deployment_Package rows into PrivateShareAppInstalledVersionDTO in
 * the same way. The methods share no state, and each call fills a new HashMap or DTO.
 */
package com.zoho.creator.customapp.util;

import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareClientSearchTerms;
import com.zoho.creator.customapp.rest.dto.PrivateShareAppInstalledVersionDTO;
import com.zoho.creator.customapp.rest.dto.PrivateShareApplicationDTO;
import com.zoho.creator.customapp.rest.dto.PrivateShareClientDTO;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrivateShareDTOUtil {

	/**
	 * Private so the class is only used through its static methods.
	 */
	private PrivateShareDTOUtil() {
		
	}
	
	/**
	 * Builds the map in two passes: the first turns each client row into a DTO, and the second
	 * sets the installed-apps flag. The flag lookup needs every client id, so it can only run
	 * after the loop ends. If a CLIENT_ID appears in more than one row, the later row replaces the
	 * earlier DTO. With no rows, the lookup is called with an empty set and an empty map is
	 * returned.
	 */
	public static Map<Long, PrivateShareClientDTO> getClientIdVsPrivateShareClient(PrivateShareClientSearchTerms privateShareClientSearchTerms) throws Exception {
		Map<Long, PrivateShareClientDTO> clientIdVsPrivateShareClient = new HashMap<Long, PrivateShareClientDTO>();
		Iterator<Row> clientDetailsRows = PrivateShareDAOUtil.getClientDetailsRows(privateShareClientSearchTerms);
		while(clientDetailsRows.hasNext()) {
			Row clientDetailsRow = clientDetailsRows.next();
			long clientId = clientDetailsRow.getLong("CLIENT_ID");
			PrivateShareClientDTO client = new PrivateShareClientDTO();
			client.setClientId(clientId);
			client.setEmailId(clientDetailsRow.getString("CLIENT_EMAIL_ID"));
			// The stored status string is resolved against PrivateShareClientStatus.VALUES through
			// DevZoneDataModelConstant.fromValue.
			client.setClientStatus(DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareClientStatus.VALUES, clientDetailsRow.getString("STATUS")));
			// CREATED_DATETIME holds epoch milliseconds, so a value of 0 becomes
			// 1970-01-01T00:00:00Z.
			client.setCreatedDateTime(Instant.ofEpochMilli(clientDetailsRow.getLong("CREATED_DATETIME")));
			clientIdVsPrivateShareClient.put(clientId, client);
		}
		Set<Long> clientIds = clientIdVsPrivateShareClient.keySet();
		Set<Long> privateShareAppInstalledClientIds = PrivateShareUtil.getPrivateShareAppInstalledClientIds(clientIds);
		// Each client's flag is true only if its id is in the returned set of clients with
		// installed private-share apps.
		clientIdVsPrivateShareClient.forEach((clientId, privateShareClient) -> privateShareClient.setHasInstalledPrivateShareApps(privateShareAppInstalledClientIds.contains(clientId)));
		return clientIdVsPrivateShareClient;
	}
	
	/**
	 * Makes one DTO for each association row, keyed by client id, and attaches a single app to it.
	 * If a client is associated with several apps, each later row replaces the earlier DTO, so
	 * only the last app read for that client remains.
	 */
	public static Map<Long, PrivateShareClientDTO> getClientIdVsPrivateShareClientAssociatedAppDetails(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms, Set<Table> extraDetailsTable) throws Exception {
		Map<Long, PrivateShareClientDTO> clientIdVsPrivateShareClient = new HashMap<Long, PrivateShareClientDTO>();
		DataObject appClientDO = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDetailsDO(privateShareClientSearchTerms, privateShareAppSearchTerms, extraDetailsTable);
		Iterator<Row> appAssociatedClientRows = appClientDO.getRows("Private_Share_App_Associated_Clients");
		while(appAssociatedClientRows.hasNext()) {
			Row appAssociatedClientRow = appAssociatedClientRows.next();
			// Both joined rows may be missing. Each is looked up from the association row, and a
			// null result leaves the related fields unset.
			Row clientDetailsRow = appClientDO.getRow("Client_Details", appAssociatedClientRow);
			Row clientAppVersionRow = appClientDO.getRow("Private_Share_App_Installed_Clients", appAssociatedClientRow);
			long appId = appAssociatedClientRow.getLong("APPLICATION_ID");
			long clientId = appAssociatedClientRow.getLong("CLIENT_ID");
			PrivateShareClientDTO privateShareClient = new PrivateShareClientDTO();
			privateShareClient.setClientId(clientId);
			// If the client has no Client_Details row, the DTO keeps only its client id.
			if(clientDetailsRow != null) {
				privateShareClient.setEmailId(clientDetailsRow.getString("CLIENT_EMAIL_ID"));
				privateShareClient.setClientStatus(DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareClientStatus.VALUES, clientDetailsRow.getString("STATUS")));
				privateShareClient.setCreatedDateTime(Instant.ofEpochMilli(clientDetailsRow.getLong("CREATED_DATETIME")));
			}
			// A version DTO is attached even when the client has not installed the app. In that
			// case its fields stay unset instead of being null.
			PrivateShareAppInstalledVersionDTO installedVersion = new PrivateShareAppInstalledVersionDTO();
			if(clientAppVersionRow != null) {
				// The version row is reached from the installed-client row, and the package row is
				// then reached from the version row, so the order of these lookups matters.
				Row deploymentAppVersionRow = appClientDO.getRow("Deployment_App_Version", clientAppVersionRow);
				Row deploymentPackageRow = appClientDO.getRow("Deployment_Package", deploymentAppVersionRow);
				installedVersion.setDeploymentAppVersionId(deploymentAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
				installedVersion.setVersionNo(deploymentAppVersionRow.getString("VERSION_NO"));
				installedVersion.setInstalledDateTime(Instant.ofEpochMilli(clientAppVersionRow.getLong("INSTALLED_DATETIME")));
				// Deprecated is true only when the package STATUS integer equals the int value of
				// DEPRECATED.
				installedVersion.setDeprecated((deploymentPackageRow.getInt("STATUS").intValue() == PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue()));
				installedVersion.setDeploymentPackageCreatedDateTime(deploymentPackageRow.getLong("CREATED_DATETIME"));
			}
			PrivateShareApplicationDTO privateShareApp = new PrivateShareApplicationDTO();
			privateShareApp.setAppId(appId);
			privateShareApp.setClientId(clientId);
			privateShareApp.setInstalledVersion(installedVersion);
			privateShareClient.setPrivateShareApp(privateShareApp);
			clientIdVsPrivateShareClient.put(clientId, privateShareClient);
		}
		
		return clientIdVsPrivateShareClient;
	}

	/**
	 * Runs the same query as the method above, but keys the results by application id for a single
	 * client. clientId comes from the search terms rather than from the rows, so every DTO carries
	 * that id. If an APPLICATION_ID appears twice, the later row replaces the earlier one.
	 */
	public static Map<Long, PrivateShareApplicationDTO> getAppIdVsPrivateShareClientAssociatedAppDetails(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms, Set<Table> extraDetailsTable) throws Exception {
		Map<Long, PrivateShareApplicationDTO> appIdVsPrivateShareApplication = new HashMap<Long, PrivateShareApplicationDTO>();
		long clientId = privateShareClientSearchTerms.getClientId();
		DataObject appClientDO = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDetailsDO(privateShareClientSearchTerms, privateShareAppSearchTerms, extraDetailsTable);
		Iterator<Row> appClientRows = appClientDO.getRows("Private_Share_App_Associated_Clients");
		while(appClientRows.hasNext()) {
			Row appClientRow = appClientRows.next();
			Row clientAppVersionRow = appClientDO.getRow("Private_Share_App_Installed_Clients", appClientRow);
			long appId = appClientRow.getLong("APPLICATION_ID");
			// As in the client-keyed method, an empty version DTO is attached when there is no
			// installed-client row.
			PrivateShareAppInstalledVersionDTO installedVersion = new PrivateShareAppInstalledVersionDTO();
			if(clientAppVersionRow != null) {
				Row deploymentAppVersionRow = appClientDO.getRow("Deployment_App_Version", clientAppVersionRow);
				Row deploymentPackageRow = appClientDO.getRow("Deployment_Package", deploymentAppVersionRow);
				installedVersion.setDeploymentAppVersionId(deploymentAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
				installedVersion.setVersionNo(deploymentAppVersionRow.getString("VERSION_NO"));
				installedVersion.setInstalledDateTime(Instant.ofEpochMilli(clientAppVersionRow.getLong("INSTALLED_DATETIME")));
				installedVersion.setDeprecated((deploymentPackageRow.getInt("STATUS").intValue() == PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue()));
				installedVersion.setDeploymentPackageCreatedDateTime(deploymentPackageRow.getLong("CREATED_DATETIME"));
			}
			PrivateShareApplicationDTO privateShareApp = new PrivateShareApplicationDTO();
			privateShareApp.setAppId(appId);
			privateShareApp.setClientId(clientId);
			privateShareApp.setInstalledVersion(installedVersion);
			appIdVsPrivateShareApplication.put(appId, privateShareApp);
		}
		
		return appIdVsPrivateShareApplication;
	}
	
	/**
	 * Looks up the installed version of one app for one client. Unlike the map builders, it
	 * returns null instead of an empty DTO when no installed-client row exists.
	 */
	public static PrivateShareAppInstalledVersionDTO getPrivateShareAppInstalledVersion(long devAppId, long clientId) throws DataAccessException {
		PrivateShareAppInstalledVersionDTO installedVersion = null;
		DataObject installedPrivateShareAppDO = PrivateShareDAOUtil.getPrivateShareAppInstalledClientDO(devAppId, clientId, true);
		// Takes the first Private_Share_App_Installed_Clients row in the DataObject. A null result
		// means the client has no installation.
		Row installedPrivateShareAppRow = installedPrivateShareAppDO.getRow("Private_Share_App_Installed_Clients");
		if(installedPrivateShareAppRow != null) {
			Row deploymentAppVersionRow = installedPrivateShareAppDO.getRow("Deployment_App_Version", installedPrivateShareAppRow);
			Row deploymentPackageRow = installedPrivateShareAppDO.getRow("Deployment_Package", deploymentAppVersionRow);
			installedVersion = new PrivateShareAppInstalledVersionDTO();
			// Here the version id is read from the installed-client row, while the other methods
			// read it from the Deployment_App_Version row.
			installedVersion.setDeploymentAppVersionId(installedPrivateShareAppRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
			installedVersion.setVersionNo(deploymentAppVersionRow.getString("VERSION_NO"));
			installedVersion.setInstalledDateTime(Instant.ofEpochMilli(installedPrivateShareAppRow.getLong("INSTALLED_DATETIME")));
			installedVersion.setDeprecated((deploymentPackageRow.getInt("STATUS").intValue() == PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue()));
			installedVersion.setDeploymentPackageCreatedDateTime(deploymentPackageRow.getLong("CREATED_DATETIME"));
		}
		// Returns null if the app is not installed for this client, so callers must check for it.
		return installedVersion;
	}

	
}
