/*
 * Provides the static operations behind private-share app deployment: listing deployable versions
 * of a development app, sending deployment requests to one client or to many clients, installing
 * an invited app in a client account, and reporting a client's deployment status. Every public
 * method except installPrivateShareApp first resolves the logged-in user and checks permissions
 * before it reads or writes. installPrivateShareApp instead checks that the current space belongs
 * to the invited client. Rows are read through the DAO and util helpers, and writes go through a
 * PrivateShareBean obtained from DevZonePersistenceUtil.
 */
package com.zoho.creator.customapp.rest.service;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.customapp.pojo.PrivateShareAppDeploymentRequest;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.rest.dto.PrivateShareAppInstalledVersionDTO;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareDTOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.PrivateShareException;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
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
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class PrivateShareDeploymentService
{
  /**
   * The constructor is private and every member is static, so the class is used only through its
   * methods.
   */
  private PrivateShareDeploymentService()
  {
	
  }

  /**
   * Returns one DTO per deployment version of the development app whose package status is ACTIVE.
   * Only the version id and version number are filled in. An app with no active versions yields an
   * empty list, not null.
   */
  public static List<DeploymentAppVersionDTO> getPrivateShareDeployableAppVersions(long devAppId) throws Exception {

    Long loginUserId = DevZoneUserUtil.getLoginUserId();
    // Publish permission is checked against the production app derived from devAppId, not against
    // the development app itself.
    Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
    DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);
   
    // Filtering on ACTIVE alone leaves deprecated packages, and packages in any other status, out
    // of the result.
    DeploymentAppVersionSearchTerms deployableVersionSearchTerms = DeploymentAppVersionSearchTerms.newBuilder()
        .setAppId(devAppId).setDeploymentPackageStatus(Set.of(PackageConstants.DeploymentPackageStatus.ACTIVE)).build();

    List<DeploymentAppVersionDTO> deployableAppVersions = new ArrayList<>();
    Iterator<Row> deployableVersionRows = DevZoneEnvironmentDAOUtil.getDeploymentAppVersionRows(deployableVersionSearchTerms, false);

    while (deployableVersionRows.hasNext()) {

      Row deployableVersionRow = deployableVersionRows.next();

      DeploymentAppVersionDTO deployableVersion = new DeploymentAppVersionDTO();

      deployableVersion.setDeploymentAppVersionId(deployableVersionRow.getLong("DEPLOYMENT_APP_VERSION_ID"));
      deployableVersion.setVersionNo(deployableVersionRow.getString("VERSION_NO"));

      deployableAppVersions.add(deployableVersion);
    }

    return deployableAppVersions;
  }

  /**
   * Lists the versions that can be deployed to one client for the given request type. The versions
   * come from search terms built by PrivateShareUtil. The DTO mapping matches
   * getPrivateShareDeployableAppVersions.
   */
  public static List<DeploymentAppVersionDTO> getPrivateShareDeployableAppVersionsByClient(long devAppId, long clientId,
      PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType) throws Exception {

    Long loginUserId = DevZoneUserUtil.getLoginUserId();

    // If the client is not yet associated with this app, only a super admin or administrator may
    // continue. An associated client needs only client publish permission on the production app.
    if (PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsRow(devAppId, clientId) == null) {
      DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(loginUserId);
    } else {
      Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
      DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);
    }

    // The permission check runs first, so a caller without rights gets a permission error before
    // any CLIENT_NOT_ACTIVE error.
    if (!PrivateShareDAOUtil.isPrivateShareClientActive(clientId)) {
      throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_NOT_ACTIVE);
    }

    DeploymentAppVersionSearchTerms deployableVersionSearchTerms = PrivateShareUtil
        .getPrivateShareClientDeployableAppVersionsSearchTerms(devAppId, clientId, deploymentType);

    // Null search terms mean no version qualifies for this client and type. An empty list is
    // returned and no query runs.
    if (deployableVersionSearchTerms == null) {
      return new ArrayList<>();
    }

    List<DeploymentAppVersionDTO> deployableVersions = new ArrayList<>();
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
   * Creates a deployment request for a single client, after checks on permission, request type,
   * deprecation, client state and version order.
   */
  public static void sendPrivateShareAppDeploymentRequest(long devAppId, long clientId, long deploymentAppVersionId,
      PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType) throws Exception {

    Long loginUserId = DevZoneUserUtil.getLoginUserId();

    // The permission rule is the same as in getPrivateShareDeployableAppVersionsByClient: a caller
    // targeting an unassociated client needs administrator rights.
    if (PrivateShareDAOUtil.getPrivateShareAppAssociatedClientsRow(devAppId, clientId) == null) {
      DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(loginUserId);
    } else {
      Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
      DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);
    }

    // Only NORMAL requests are handled here. Any other type throws NOT_IMPLEMENTED after the
    // permission check.
    if ((deploymentType != PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.NORMAL)) {
      throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_IMPLEMENTED);
    }

    // The package status lookup returns an int, so it is compared with the integer value of
    // DEPRECATED.
    boolean isDeploymentAppVersionDeprecated = PackageUtil.getDeploymentPackageStatusForAppVersionId(devAppId,
        deploymentAppVersionId) == PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue();

    if (isDeploymentAppVersionDeprecated) {
      throw new DevZoneException(DevZoneException.DevZoneErrorCode.CANT_DEPLOY_DEPRECATED_VERSION);
    }

    if (!PrivateShareDAOUtil.isPrivateShareClientActive(clientId)) {
      throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_NOT_ACTIVE);
    }
    // isInstallation stays true when the client has no installed version of the app. The request
    // then counts as a first install and skips both version-order checks below.
    boolean isInstallation = true;
    PrivateShareAppInstalledVersionDTO installedVersion = PrivateShareDTOUtil.getPrivateShareAppInstalledVersion(devAppId,
        clientId);
    if (installedVersion != null) {
      long installedAppDeploymentPackageCreatedDateTime = installedVersion.getDeploymentPackageCreatedDateTime();
      isInstallation = false;

      long deploymentPackageCreatedDateTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionId(devAppId,
          deploymentAppVersionId);
      // Versions are ordered by package creation time. If the installed package was created at
      // 1000, a requested package created at 900 or 1000 is rejected and one created at 1100
      // passes.
      if (deploymentPackageCreatedDateTime <= installedAppDeploymentPackageCreatedDateTime) {
        throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_ALREADY_IN_SAME_OR_NEWER_VERSION);
      }

    }
    // For an upgrade, this rejects the request when the client already has a request of the same
    // type for a package created later than the requested one. A pending invite to a newer version
    // therefore cannot be followed by an invite to an older one.
    if (!isInstallation) {
      long deploymentPackageCreatedDateTime = PackageUtil.getDeploymentPackageCreatedTimeFromVersionId(devAppId,
          deploymentAppVersionId);
      PrivateShareAppDeploymentRequestSearchTerms invitedVersionSearchTerms = PrivateShareAppDeploymentRequestSearchTerms
          .newBuilder().setAppId(devAppId).setClientId(clientId).setDeploymentPackageCreatedDateTime(deploymentPackageCreatedDateTime)
          .setDeploymentPackageCreatedDateTimeComparator(DevZoneConstants.ValueComparator.GREATER_THAN)
          .setDeploymentRequestType(deploymentType).build();

      boolean hasNewerVersionDeploymentRequest = PrivateShareDAOUtil
          .hasPrivateShareAppDeploymentRequest(invitedVersionSearchTerms);
      if (hasNewerVersionDeploymentRequest) {
        throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.ALREADY_SENT_NEWER_VERSION_INVITE_TO_CLIENT);
      }
    }
    // The request records the logged-in user and the current epoch milliseconds as requester and
    // request time, and the bean then persists it.
    PrivateShareAppDeploymentRequest deploymentRequest = new PrivateShareAppDeploymentRequest();

    deploymentRequest.setAppId(devAppId);
    deploymentRequest.setClientId(clientId);
    deploymentRequest.setDeploymentAppVersionId(deploymentAppVersionId);
    deploymentRequest.setType(deploymentType);
    deploymentRequest.setRequestedBy(loginUserId);
    deploymentRequest.setRequestedDateTime(System.currentTimeMillis());
    DevZonePersistenceUtil.getPrivateShareBean().sendPrivateShareAppDeploymentRequest(deploymentRequest);
  }

  /**
   * Sends requests for one version to many clients at once. The client set comes from
   * getEligibleClientIdsForMandatoryDeployment, and a single bean call persists the requests for
   * all of them.
   */
  public static void sendPrivateShareAppDeploymentRequests(long devAppId, 
      long deploymentAppVersionId,
      PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType deploymentType) throws Exception
  {
    Long loginUserId = DevZoneUserUtil.getLoginUserId();
    Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
    DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);
    boolean isDeploymentAppVersionDeprecated = PackageUtil.getDeploymentPackageStatusForAppVersionId(devAppId,
        deploymentAppVersionId) == PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue();

    // Deprecation is checked before the request type, so a deprecated version is rejected even
    // when the type is unsupported.
    if (isDeploymentAppVersionDeprecated) {
      throw new DevZoneException(DevZoneException.DevZoneErrorCode.CANT_DEPLOY_DEPRECATED_VERSION);
    }

    // Only MANDATORY is handled in bulk. Every other type throws NOT_IMPLEMENTED.
    if (deploymentType == PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.MANDATORY) {
      Set<Long> clientIds = PrivateShareUtil.getEligibleClientIdsForMandatoryDeployment(devAppId);

      DevZonePersistenceUtil.getPrivateShareBean().sendPrivateShareAppDeploymentRequests(devAppId, clientIds,
          deploymentAppVersionId, deploymentType, loginUserId);
    } else {
      throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_IMPLEMENTED);
    }

  }

  /**
   * Runs in the client's context: the current space is the client space, and the developer space
   * and app come from the invitation. It finds the pending installation request, installs that
   * version in the client account, records the outcome, and returns the installed app's id, name
   * and link name.
   */
  public static WebApplicationDTO installPrivateShareApp(DevZoneAppDeploymentInvitation invitation) throws Exception {
    long clientSpaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
    long developerSpaceId = invitation.getDeveloperSpaceId();
    long developerAppId = invitation.getDeveloperAppId();
    long clientId = invitation.getPrivateShareClientId();
    long spaceId = AppCreatorUtil.getZohoSpaceId();
    // The bean is bound to the developer's space with a SUPPORTS transaction and is used here only
    // to read developer-side records.
    PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId,
        TransactionType._SUPPORTS);
    // The invitation's client id must equal the client registered for the current space. If the
    // ids differ, or the lookup returns null, the method throws NOT_FOUND.
    if (!Objects.equals(clientId, privateShareBean.getPrivateShareClientIdBySpaceId(spaceId))) {
      throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND);
    }

    PrivateShareAppDeploymentRequestSearchTerms deploymentRequestSearchTerms = PrivateShareUtil
        .getPrivateShareAppInstallationDeploymentRequestSearchTerms(developerAppId, clientId);
    DataObject dataObject = privateShareBean.getPrivateShareAppDeploymentRequestDO(deploymentRequestSearchTerms, false, null);
    // The row is null when no installation request matches this app and client, and that case is
    // also reported as NOT_FOUND.
    Row privateShareAppDeploymentRequestRow = dataObject.getRow("Private_Share_App_Deployment_Request");

    if (privateShareAppDeploymentRequestRow == null) {
      throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_FOUND);
    }
    long deploymentAppVersionId = privateShareAppDeploymentRequestRow.getLong("DEPLOYMENT_APP_VERSION_ID");

    Long installedAppId = null;

    // Any failure from the install is caught and held so that post-processing can record it before
    // the exception is rethrown.
    Exception exception = null;
    try {
      ServiceCreatorBean clientServiceCreatorBean = DevZonePersistenceUtil.getServiceCreatorBean();
      clientServiceCreatorBean.installAppInClientAccount(developerSpaceId, deploymentAppVersionId);
      installedAppId = PackageUtil.getInstalledApplicationIdFromDeveloperAppId(developerAppId);
    } catch (Exception e) {
      exception = e;
    }
    boolean isDeploymentSuccess = (exception == null);
    // Post-processing runs for both success and failure, on a bean bound to the developer space
    // with a REQUIRES transaction.
    DevZonePersistenceUtil
        .getPrivateShareBean(developerSpaceId, TransactionType._REQUIRES)
        .handlePrivateShareAppDeploymentPostProcess(clientSpaceId, developerAppId, deploymentAppVersionId, isDeploymentSuccess, true);

    // The caught exception is rethrown unchanged, so callers see the original install failure.
    if (!isDeploymentSuccess) {
      throw exception;
    }
    // This point is reached only when the install succeeded, so installedAppId was assigned in the
    // try block.
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(installedAppId);
    WebApplicationDTO installedApp = new WebApplicationDTO();

    installedApp.setAppId(zcApp.getApplicationId());
    installedApp.setAppName(zcApp.getApplicationName());
    installedApp.setAppLinkName(zcApp.getApplicationLinkName());

    return installedApp;
  }

  /**
   * Builds a client's deployment status for this app. It reads the client row to get the client
   * space, finds the client's copy of the app by developer app id, and fetches the status by that
   * app's link name.
   */
  public static JSONObject getPrivateShareClientDeploymentDetails(long devAppId, long clientId) throws Exception {
    Long loginUserId = DevZoneUserUtil.getLoginUserId();
    Long productionAppId = EnvironmentUtil.getProductionAppID(devAppId);
    DevZonePermissionUtil.validatePrivateShareClientPublishPermission(productionAppId, loginUserId);
    Row row = PrivateShareDAOUtil.getClientDetailsRow(clientId);
    long clientSpaceId = row.getLong("CLIENT_SPACE_ID");
    ZCApplication zcApp = DevZonePersistenceUtil.getDevZoneBean(clientSpaceId, TransactionType._SUPPORTS)
        .getZCApplicationByDeveloperAppId(devAppId);
    String appLinkName = zcApp.getApplicationLinkName();
    JSONObject publishStatusResponse = DevZoneADLMUtil.getAppDeploymentStatusResponse(clientSpaceId, appLinkName);
    // A null status response becomes an empty object, so the result still carries the client id
    // and email.
    if (publishStatusResponse == null) {
      publishStatusResponse = new JSONObject();
    }

    // client_id is written as a string, not a number, while the email comes straight from the
    // client row.
    publishStatusResponse.put("client_id", String.valueOf(clientId));
    publishStatusResponse.put("email_id", row.getString("CLIENT_EMAIL_ID"));
    // The initiated_by and initiated_date_time keys are stripped from the status before it is
    // returned. Removing a key that is absent has no effect.
    publishStatusResponse.remove("initiated_by");
    publishStatusResponse.remove("initiated_date_time");
    return publishStatusResponse;
  }

}
