/*
 * Static operations for sharing a developer app privately with client workspaces. They list
 * deployable versions, send deployment requests to one client or mandatory requests to eligible
 * clients, install a shared app into the current workspace, and report a client's deployment
 * status. Four of the five public methods start with the login user and check permissions before
 * any lookup or write. That check is publish permission on the production app resolved from the
 * dev app id, or super admin/administrator when the client is not yet associated with the app.
 * Reads come back from DAO helpers as rows mapped into DTOs, and writes go through the
 * private-share persistence bean.
 */
package com.zoho.creator.customapp.rest.service;

import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.customapp.pojo.PrivateShareAppDeploymentRequest;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.rest.dto.PrivateShareAppInstalledVersionDTO;
import com.zoho.creator.customapp.util.PrivateShareActionValidator;
import com.zoho.creator.customapp.util.PrivateShareClientUtil;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareDTOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.PrivateShareException;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.pojo.search.DeploymentAppVersionSearchTerms;
import com.zoho.creator.devzone.pojo.search.DevZoneAppDeploymentInvitation;
import com.zoho.creator.devzone.rest.dto.DeploymentAppVersionDTO;
import com.zoho.creator.devzone.rest.dto.WebApplicationDTO;
import com.zoho.creator.devzone.util.DevZoneADLMUtil;
import com.zoho.creator.devzone.util.DevZoneEnvironmentDAOUtil;
import com.zoho.creator.devzone.util.DevZonePermissionUtil;
import com.zoho.creator.devzone.util.DevZoneUserUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Holds only static methods and no state; the private constructor at the end blocks instantiation.
 */
public class PrivateShareDeploymentService {

	/**
	 * Returns every version of the dev app whose deployment package has an active status, with no
	 * client filter. The caller needs publish permission on the production app that corresponds to
	 * devAppId. If no rows match, the result is an empty list rather than null.
	 */
	public static List<DeploymentAppVersionDTO> getPrivateShareDeployableAppVersions(long devAppId) throws Exception {
		Long loginUserId = DevZoneUserUtil.getLoginUserId();
		Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
		DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);

		// The search is keyed on the dev app id, while the permission check above uses the
		// production app id.
		DeploymentAppVersionSearchTerms deployableVersionSearchTerms = DeploymentAppVersionSearchTerms.newBuilder()
				.setAppId(devAppId)
				.setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.getActiveStatuses()))
				.build();
		List<DeploymentAppVersionDTO> deployableAppVersions = new ArrayList<DeploymentAppVersionDTO>();
		Iterator<Row> deployableVersionRows = DevZoneEnvironmentDAOUtil.getDeploymentAppVersionRows(deployableVersionSearchTerms, false);
		while (deployableVersionRows.hasNext()) {
			Row deployableVersionRow = deployableVersionRows.next();
			DeploymentAppVersionDTO deployableVersion = new DeploymentAppVersionDTO();
			// Only the version id and version number are copied into each DTO; other columns of
			// the row are ignored.
			deployableVersion.setDeploymentAppVersionId(deployableVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
			deployableVersion.setVersionNo(deployableVersionRow.getString("VERSION_NO"));
			deployableAppVersions.add(deployableVersion);
		}
		return deployableAppVersions;
	}
	
	/**
	 * Narrows the deployable versions to those a specific client may receive for the given request
	 * type. It applies the same permission split as sending a request, and it rejects inactive
	 * clients.
	 */
	public static List<DeploymentAppVersionDTO> getPrivateShareDeployableAppVersionsByClient(long devAppId,long clientId,PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType) throws Exception {
		Long loginUserId = DevZoneUserUtil.getLoginUserId();

		// A client with no association row for this app can only be targeted by a super admin or
		// administrator; an associated client needs publish permission instead.
		if (PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsRow(devAppId, clientId) == null) {
			DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(loginUserId);
		}
		else {
			Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
			DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);
		}

		// This check runs after the permission check, so a caller without permission gets the
		// permission error even when the client is inactive.
		if (!PrivateShareDAOUtil.isPrivateShareClientActive(clientId)) {
			throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_NOT_ACTIVE);
		}

		DeploymentAppVersionSearchTerms deployableVersionSearchTerms = PrivateShareUtil.getPrivateShareClientDeployableAppVersionsSearchTerms(devAppId, clientId, deploymentType);
		// Null search terms mean no version qualifies for this client and type, so an empty list
		// is returned without querying.
		if (deployableVersionSearchTerms == null) {
			return new ArrayList<DeploymentAppVersionDTO>();
		}

		List<DeploymentAppVersionDTO> deployableVersions = new ArrayList<DeploymentAppVersionDTO>();
		Iterator<Row> deployableVersionRows = DevZoneEnvironmentDAOUtil.getDeploymentAppVersionRows(deployableVersionSearchTerms, false);
		while (deployableVersionRows.hasNext()) {
			Row deployableVersionRow = deployableVersionRows.next();
			DeploymentAppVersionDTO deployableVersion = new DeploymentAppVersionDTO();
			deployableVersion.setDeploymentAppVersionId(deployableVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
			deployableVersion.setVersionNo(deployableVersionRow.getString("VERSION_NO"));
			deployableVersions.add(deployableVersion);
		}
		return deployableVersions;
	}

	/**
	 * Validates one deployment request for one client and then persists it. Permission and license
	 * checks come first, then request type, deprecation and client state. For an upgrade it also
	 * checks the version ordering and looks for a pending newer request.
	 */
	public static void sendPrivateShareAppDeploymentRequest(long devAppId, long clientId, long deploymentAppVersionId, PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType,PrivateShareDataModelConstants.LicenseType licenseType,int validityPeriod ) throws Exception {
		Long loginUserId = DevZoneUserUtil.getLoginUserId();

		// A request to a client not yet associated with the app skips the license
		// check and only validates the validity period. A request to an already
		// associated client goes through the normal validations.
		if (PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsRow(devAppId, clientId) == null) {
			DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(loginUserId);
			PrivateShareActionValidator.validateValidityPeriodForLicenseType(licenseType, validityPeriod);
		}
		else {
			// checking if client has an active license
			Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
			// For an associated client, the license is verified before the publish permission.
			PrivateShareActionValidator.verifyLicenseIsActive(clientId, devAppId, true);
			DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);
		}

		// Only NORMAL requests get past this point. Other types fail here, but only after the
		// permission and license checks above have passed.
		if (deploymentType != PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.NORMAL) {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_IMPLEMENTED);
		}

		int deploymentPackageStatus = PackageUtil.getDeploymentPackageStatusForAppVersionId(devAppId, deploymentAppVersionId);
		// A version whose deployment package is in a deprecated status cannot be sent.
		if (PackageConstants.DeploymentPackageStatus.isDeprecatedStatus(deploymentPackageStatus)) {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.CANT_DEPLOY_DEPRECATED_VERSION);
		}

		if (!PrivateShareDAOUtil.isPrivateShareClientActive(clientId)) {
			throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_NOT_ACTIVE);
		}

		// installation == true if the client has no installed version of the app.
		// Otherwise installation == false and we need to verify that the requested
		// version is newer than the installed one and that no request for a newer
		// version was already sent

		boolean isInstallation = true;
		PrivateShareAppInstalledVersionDTO installedVersion = PrivateShareDTOUtil.getPrivateShareAppInstalledVersion(devAppId, clientId);
		// Versions are compared by the creation time of their deployment package. With the
		// installed package created at 1000 ms, a requested package created at 1000 is rejected as
		// the same version, while one created at 1500 passes.
		if (installedVersion != null) {
			long installedAppDeploymentPackageCreatedDateTime = installedVersion.getDeploymentPackageCreatedDateTime();
			isInstallation = false;
			long deploymentPackageCreatedDateTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionId(devAppId, deploymentAppVersionId);
			if (deploymentPackageCreatedDateTime <= installedAppDeploymentPackageCreatedDateTime) {
				throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_ALREADY_IN_SAME_OR_NEWER_VERSION);
			}
		}

		// This branch runs only for upgrades. It looks for an existing request of the same type
		// whose package creation time is strictly greater than the requested one. With a requested
		// time of 1500, a request for 2000 causes rejection, while an earlier request for 1500
		// itself is not matched.
		if (!isInstallation) {
			// This recomputes the same creation time that was fetched for the installed-version
			// comparison above.
			long deploymentPackageCreatedDateTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionId(devAppId, deploymentAppVersionId);
			PrivateShareAppDeploymentRequestSearchTerms invitedVersionSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder()
					.setAppId(devAppId)
					.setClientId(clientId)
					.setDeploymentPackageCreatedDateTime(deploymentPackageCreatedDateTime)
					.setDeploymentPackageCreatedDateTimeComparator(DevZoneConstants.ValueComparator.GREATER_THAN)
					.setDeploymentRequestType(deploymentType)
					.build();
			boolean hasNewerVersionDeploymentRequest = PrivateShareDAOUtil.hasPrivateShareAppDeploymentRequest(invitedVersionSearchTerms);
			if (hasNewerVersionDeploymentRequest) {
				throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.ALREADY_SENT_NEWER_VERSION_INVITE_TO_CLIENT);
			}
		}
		// The number of validity days is derived from the license type and the requested period by
		// PrivateShareUtil, and is stored on the request in place of the raw period.
		int validityDays = PrivateShareUtil.getValidityDaysForLicenseType(licenseType, validityPeriod);
		PrivateShareAppDeploymentRequest deploymentRequest = new PrivateShareAppDeploymentRequest();
		deploymentRequest.setAppId(devAppId);
		deploymentRequest.setClientId(clientId);
		deploymentRequest.setDeploymentAppVersionId(deploymentAppVersionId);
		deploymentRequest.setType(deploymentType);
		deploymentRequest.setRequestedBy(loginUserId);
		// The request time is the server clock at the moment of sending.
		deploymentRequest.setRequestedDateTime(System.currentTimeMillis());
		deploymentRequest.setLicenseType(licenseType);
		deploymentRequest.setValidityDays(validityDays);
		DevZonePersistenceUtil.getPrivateShareBean().sendPrivateShareAppDeploymentRequest(deploymentRequest);
	}

	/**
	 * Sends one mandatory request for the version to every client PrivateShareUtil considers
	 * eligible, in a single bean call. Any other type throws NOT_IMPLEMENTED, but only after the
	 * permission and deprecation checks. The per-client active, license and version-order checks
	 * of the single-client path are not made here.
	 */
	public static void sendPrivateShareAppDeploymentRequests(long devAppId,long deploymentAppVersionId,PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType) throws Exception{
		Long loginUserId = DevZoneUserUtil.getLoginUserId();
		Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
		DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);
		
		int deploymentPackageStatus = PackageUtil.getDeploymentPackageStatusForAppVersionId(devAppId, deploymentAppVersionId);
		if (PackageConstants.DeploymentPackageStatus.isDeprecatedStatus(deploymentPackageStatus)) {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.CANT_DEPLOY_DEPRECATED_VERSION);
		}

		if (deploymentType == PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY) {
			// The eligible set is computed from devAppId alone; the version being sent does not
			// affect it.
			Set<Long> clientIds = PrivateShareUtil.getEligibleClientIdsForMandatoryDeployment(devAppId);
			DevZonePersistenceUtil.getPrivateShareBean().sendPrivateShareAppDeploymentRequests(devAppId, clientIds, deploymentAppVersionId, deploymentType, loginUserId);
		}
		else {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_IMPLEMENTED);
		}
	}

	/**
	 * Installs the app named by the invitation into the workspace the caller is currently in. The
	 * developer space, developer app and client come from the invitation, and the caller's ZUID is
	 * passed along. It returns the id, name and link name of the newly created app.
	 */
	public static WebApplicationDTO installPrivateShareApp(DevZoneAppDeploymentInvitation invitation) throws Exception {
		long clientSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
		long developerSpaceId = invitation.getDeveloperSpaceId();
		long developerAppId = invitation.getDeveloperAppId();
		long clientId = invitation.getPrivateShareClientId();
		long loginUserZUID = CreatorIAMUtil.getCurrentZuid();
		long installedAppId = PrivateShareUtil.installPrivateShareApp(clientSpaceId, developerSpaceId, developerAppId, clientId, loginUserZUID);

		// The installer returns only an id, so the app metadata is loaded to fill the DTO.
		ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(installedAppId);
		WebApplicationDTO installedApp = new WebApplicationDTO();
		installedApp.setAppId(zcApp.getApplicationId());
		installedApp.setAppName(zcApp.getApplicationName());
		installedApp.setAppLinkName(zcApp.getApplicationLinkName());
		return installedApp;
	}

	/**
	 * Builds a client's deployment status for the dev app by asking the client's own workspace,
	 * then adds the client id and super admin email.
	 */
	public static JSONObject getPrivateShareClientDeploymentDetails(long devAppId, long clientId) throws Exception {
		Long loginUserId = DevZoneUserUtil.getLoginUserId();
		Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
		DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);

		Row row = PrivateShareDAOUtil.getClientDetailsRow(clientId);
		long clientSpaceId = row.getLong("CLIENT_SPACE_ID");
		// The bean is scoped to the client's space, so the lookup finds the client's installed
		// copy of the developer app rather than the developer's own app.
		ZCApplication zcApp = DevZonePersistenceUtil.getDevZoneBean(clientSpaceId, TransactionType._SUPPORTS).getZCApplicationByDeveloperAppId(devAppId);
		String appLinkName = zcApp.getApplicationLinkName();
		JSONObject publishStatusResponse = DevZoneADLMUtil.getAppDeploymentStatusResponse(clientSpaceId, appLinkName);
		// A missing status becomes an empty object, so the client id and email are still returned.
		if (publishStatusResponse == null) {
			publishStatusResponse = new JSONObject();
		}

		// The client id is written as a string, not as a number.
		publishStatusResponse.put("client_id", String.valueOf(clientId));
		publishStatusResponse.put("email_id", PrivateShareClientUtil.syncAndGetSuperAdminEmail(row));
		// The initiator fields are removed from the status before it is returned.
		publishStatusResponse.remove("initiated_by");
		publishStatusResponse.remove("initiated_date_time");
		return publishStatusResponse;
	}
	/**
	 * Prevents instantiation of this static-only class.
	 */
	private PrivateShareDeploymentService() {
	}

}
