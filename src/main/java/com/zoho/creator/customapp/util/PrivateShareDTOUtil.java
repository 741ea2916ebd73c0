/*
 * Builds REST DTOs for private-share clients and their apps from rows loaded by
 * PrivateShareDAOUtil. getClientIdVsPrivateShareClient maps each client row to a
 * PrivateShareClientDTO keyed by client ID. A second pass over that map flags the clients that
 * have installed private-share apps. The two associated-app methods walk the
 * Private_Share_App_Associated_Clients rows of one DataObject and follow related rows to the
 * client details, installed-client, deployment app version and deployment package tables, filling
 * license fields and installed-version details. getPrivateShareAppInstalledVersion builds the
 * installed version for one app and client, or returns null when there is no install row.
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
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.LicenseType;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants.PrivateShareClientStatus;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PrivateShareDTOUtil {

	/**
	 * The private constructor prevents instances, because the class only offers static helpers.
	 */
	private PrivateShareDTOUtil() {

	}

	public static Map<Long, PrivateShareClientDTO> getClientIdVsPrivateShareClient(PrivateShareClientSearchTerms privateShareClientSearchTerms) throws Exception {

		HashMap<Long, PrivateShareClientDTO> clientIdVsPrivateShareClient = new HashMap<>();
		Iterator<Row> clientDetailsRows = PrivateShareDAOUtil.getClientDetailsRows(privateShareClientSearchTerms);
		while (clientDetailsRows.hasNext()) {
			Row clientDetailsRow = clientDetailsRows.next();

			// Entries are keyed by CLIENT_ID, so if a second row had the same ID it would replace
			// the earlier DTO.
			long clientId = clientDetailsRow.getLong("CLIENT_ID");
			String clientEmailId = PrivateShareClientUtil.syncAndGetSuperAdminEmail(clientDetailsRow);
			PrivateShareClientStatus clientStatus = PrivateShareClientUtil.getClientStatus(clientDetailsRow);

			PrivateShareClientDTO client = new PrivateShareClientDTO();
			client.setClientId(clientId);
			client.setEmailId(clientEmailId);
			client.setClientStatus(clientStatus);
			client.setCreatedDateTime(Instant.ofEpochMilli(clientDetailsRow.getLong("CREATED_DATETIME")));

			clientIdVsPrivateShareClient.put(clientId, client);
		}

		// All collected IDs go to PrivateShareUtil in one call, not one query per client.
		Set<Long> clientIds = clientIdVsPrivateShareClient.keySet();
		Set<Long> privateShareAppInstalledClientIds = PrivateShareUtil.getPrivateShareAppInstalledClientIds(clientIds);

		// Every client gets the flag set explicitly, true if its ID is in the returned set and
		// false otherwise.
		clientIdVsPrivateShareClient.forEach((clientId, privateShareClient) -> {
			privateShareClient.setHasInstalledPrivateShareApps(privateShareAppInstalledClientIds.contains(clientId));
		});

		return clientIdVsPrivateShareClient;
	}

	/*Method will return KV of privateshare clientId vs privateshareclient*/
	public static Map<Long, PrivateShareClientDTO> getClientIdVsPrivateShareClientAssociatedAppDetails(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms, Set<Table> extraDetailsTable) throws Exception {

		// The map is keyed by client ID and each DTO holds a single app. If one client has several
		// associated-app rows in the DataObject, only the last row iterated for that client
		// remains in the result.
		HashMap<Long, PrivateShareClientDTO> clientIdVsPrivateShareClient = new HashMap<>();
		DataObject appClientDO = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDetailsDO(privateShareClientSearchTerms, privateShareAppSearchTerms, extraDetailsTable);
		Iterator<Row> appAssociatedClientRows = appClientDO.getRows("Private_Share_App_Associated_Clients");

		while (appAssociatedClientRows.hasNext()) {
			Row appAssociatedClientRow = appAssociatedClientRows.next();
			// The related rows are looked up from the association row. The null checks below treat
			// a missing related row as absent data: without client details the DTO carries only
			// the client ID.
			Row clientDetailsRow = appClientDO.getRow("Client_Details", appAssociatedClientRow);
			Row clientAppVersionRow = appClientDO.getRow("Private_Share_App_Installed_Clients", appAssociatedClientRow);

			long appId = appAssociatedClientRow.getLong("APPLICATION_ID");
			long clientId = appAssociatedClientRow.getLong("CLIENT_ID");
			// SHARE_TYPE is stored as an int and is mapped back to LicenseType through the enum's
			// VALUES.
			LicenseType licenseType = DevZoneDataModelConstant.fromValue(LicenseType.VALUES, appAssociatedClientRow.getInt("SHARE_TYPE"));
			int validityPeriod = appAssociatedClientRow.getInt("VALIDITY_DAYS");
			long expiryTime = appAssociatedClientRow.getLong("EXPIRY_DATETIME");

			PrivateShareClientDTO privateShareClient = new PrivateShareClientDTO();
			privateShareClient.setClientId(clientId);
			if (clientDetailsRow != null) {
				privateShareClient.setEmailId(PrivateShareClientUtil.syncAndGetSuperAdminEmail(clientDetailsRow));
				privateShareClient.setClientStatus(PrivateShareClientUtil.getClientStatus(clientDetailsRow));
				privateShareClient.setCreatedDateTime(Instant.ofEpochMilli(clientDetailsRow.getLong("CREATED_DATETIME")));
			}

			PrivateShareAppInstalledVersionDTO installedVersion = new PrivateShareAppInstalledVersionDTO();
			// With no installed-client row the app still gets an empty
			// PrivateShareAppInstalledVersionDTO, never null. When that row exists, the deployment
			// app version and package rows are read without null checks.
			if (clientAppVersionRow != null) {
				Row deploymentAppVersionRow = appClientDO.getRow("Deployment_App_Version", clientAppVersionRow);
				Row deploymentPackageRow = appClientDO.getRow("Deployment_Package", deploymentAppVersionRow);
				installedVersion.setDeploymentAppVersionId(deploymentAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
				installedVersion.setVersionNo(deploymentAppVersionRow.getString("VERSION_NO"));
				installedVersion.setInstalledDateTime(Instant.ofEpochMilli(clientAppVersionRow.getLong("INSTALLED_DATETIME")));
				installedVersion.setDeprecated(PackageConstants.DeploymentPackageStatus.isDeprecatedStatus(deploymentPackageRow.getInt("STATUS")));
				installedVersion.setDeploymentPackageCreatedDateTime(deploymentPackageRow.getLong("CREATED_DATETIME"));
			}

			PrivateShareApplicationDTO privateShareApp = new PrivateShareApplicationDTO();
			privateShareApp.setAppId(appId);
			privateShareApp.setClientId(clientId);
			privateShareApp.setInstalledVersion(installedVersion);
			privateShareApp.setLicenseType(licenseType);
			privateShareApp.setValidityPeriod(validityPeriod);
			privateShareApp.setExpiryDatetime(expiryTime);

			privateShareClient.setPrivateShareApp(privateShareApp);

			clientIdVsPrivateShareClient.put(clientId, privateShareClient);
		}

		return clientIdVsPrivateShareClient;
	}

	/*Method will return KV of privateshare appId vs privateshareapp*/
	public static Map<Long, PrivateShareApplicationDTO> getAppIdVsPrivateShareClientAssociatedAppDetails(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms, Set<Table> extraDetailsTable) throws Exception {

		HashMap<Long, PrivateShareApplicationDTO> appIdVsPrivateShareApplication = new HashMap<>();
		// The client ID comes from the search terms and is applied to every app, not read from the
		// rows. The results therefore assume the search is limited to that one client.
		long clientId = privateShareClientSearchTerms.getClientId();

		DataObject appClientDO = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsDetailsDO(privateShareClientSearchTerms, privateShareAppSearchTerms, extraDetailsTable);

		Iterator<Row> appClientRows = appClientDO.getRows("Private_Share_App_Associated_Clients");
		while (appClientRows.hasNext()) {
			Row appClientRow = appClientRows.next();
			// Only the installed-client relation is followed here. Client details are not needed
			// because every DTO shares the client ID taken from the search terms.
			Row clientAppVersionRow = appClientDO.getRow("Private_Share_App_Installed_Clients", appClientRow);

			long appId = appClientRow.getLong("APPLICATION_ID");
			LicenseType licenseType = DevZoneDataModelConstant.fromValue(LicenseType.VALUES, appClientRow.getInt("SHARE_TYPE"));
			int validityPeriod = appClientRow.getInt("VALIDITY_DAYS");
			long expiryTime = appClientRow.getLong("EXPIRY_DATETIME");

			PrivateShareAppInstalledVersionDTO installedVersion = new PrivateShareAppInstalledVersionDTO();
			if (clientAppVersionRow != null) {
				Row deploymentAppVersionRow = appClientDO.getRow("Deployment_App_Version", clientAppVersionRow);
				Row deploymentPackageRow = appClientDO.getRow("Deployment_Package", deploymentAppVersionRow);
				installedVersion.setDeploymentAppVersionId(deploymentAppVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
				installedVersion.setVersionNo(deploymentAppVersionRow.getString("VERSION_NO"));
				installedVersion.setInstalledDateTime(Instant.ofEpochMilli(clientAppVersionRow.getLong("INSTALLED_DATETIME")));
				installedVersion.setDeprecated(PackageConstants.DeploymentPackageStatus.isDeprecatedStatus(deploymentPackageRow.getInt("STATUS")));
				installedVersion.setDeploymentPackageCreatedDateTime(deploymentPackageRow.getLong("CREATED_DATETIME"));
			}

			PrivateShareApplicationDTO privateShareApp = new PrivateShareApplicationDTO();
			privateShareApp.setAppId(appId);
			privateShareApp.setClientId(clientId);
			privateShareApp.setLicenseType(licenseType);
			privateShareApp.setValidityPeriod(validityPeriod);
			privateShareApp.setExpiryDatetime(expiryTime);
			privateShareApp.setInstalledVersion(installedVersion);

			// Entries are keyed by APPLICATION_ID, so a repeated app ID would replace the earlier
			// entry.
			appIdVsPrivateShareApplication.put(appId, privateShareApp);
		}

		return appIdVsPrivateShareApplication;
	}

	/**
	 * Unlike the map builders above, this returns null rather than an empty DTO when the client
	 * has no install row for the app.
	 */
	public static PrivateShareAppInstalledVersionDTO getPrivateShareAppInstalledVersion(long devAppId, long clientId) throws DataAccessException {
		
		PrivateShareAppInstalledVersionDTO installedVersion = null;
		
		DataObject installedPrivateShareAppDO = PrivateShareDAOUtil.getPrivateShareAppInstalledClientDO(devAppId, clientId, true);
		Row installedPrivateShareAppRow = installedPrivateShareAppDO.getRow("Private_Share_App_Installed_Clients");
		if(installedPrivateShareAppRow != null) {
			
			Row deploymentAppVersionRow = installedPrivateShareAppDO.getRow("Deployment_App_Version",installedPrivateShareAppRow);
			Row deploymentPackageRow = installedPrivateShareAppDO.getRow("Deployment_Package", deploymentAppVersionRow);
			
			installedVersion = new PrivateShareAppInstalledVersionDTO();
			// The version ID is read from the installed-client row, while the map builders read it
			// from the Deployment_App_Version row. The package row is still found through the
			// version row.
			installedVersion.setDeploymentAppVersionId(installedPrivateShareAppRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
			installedVersion.setVersionNo(deploymentAppVersionRow.getString("VERSION_NO"));
			installedVersion.setInstalledDateTime(Instant.ofEpochMilli(installedPrivateShareAppRow.getLong("INSTALLED_DATETIME")));
			installedVersion.setDeprecated(PackageConstants.DeploymentPackageStatus.isDeprecatedStatus(deploymentPackageRow.getInt("STATUS")));
			installedVersion.setDeploymentPackageCreatedDateTime(deploymentPackageRow.getLong("CREATED_DATETIME"));
		}
		return installedVersion;
	}
	
}
