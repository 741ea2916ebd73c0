/*
 * Manages private-share clients: creating, re-inviting and deleting client records, accepting an
 * invitation from an encrypted digest, and listing or counting clients, either overall or for one
 * application. Each public method first works out the caller's rights. Create, re-invite and
 * delete require a super admin or administrator. Read methods let other users see only clients
 * linked to apps they hold permissions on, by narrowing the search terms before the query runs.
 * Writes go through a PrivateShareBean from DevZonePersistenceUtil and DTOs are built by
 * PrivateShareDTOUtil. Lists come back sorted by the client's creation time, oldest first.
 */
package com.zoho.creator.customapp.rest.service;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.EditModePermissionUtil;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.customapp.pojo.PrivateShareClientInvitation;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareClientSearchTerms;
import com.zoho.creator.customapp.rest.dto.PrivateShareAppInvitedVersionDTO;
import com.zoho.creator.customapp.rest.dto.PrivateShareApplicationDTO;
import com.zoho.creator.customapp.rest.dto.PrivateShareClientDTO;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareDTOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.exception.PrivateShareException;
import com.zoho.creator.devzone.persistence.DevZonePersistenceUtil;
import com.zoho.creator.devzone.persistence.bean.PrivateShareBean;
import com.zoho.creator.devzone.util.DevZoneEncryptionUtil;
import com.zoho.creator.devzone.util.DevZonePermissionUtil;
import com.zoho.creator.devzone.util.DevZoneUserUtil;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds only static entry points; the one shared state is the app-user helper used by the
 * application-scoped listing.
 */
public class PrivateShareClientService {
    
    /**
     * Obtained once when the class loads and reused by every call for app-maintainer checks.
     */
    private static AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    
    /**
     * Private so the class is never instantiated; all access is through the static methods.
     */
    private PrivateShareClientService() {
    }
    
    /**
     * Checks run in a fixed order: caller role, then the super admin's verified email, then that
     * the email maps to a user with an open space, then that the space is a C6 account, then that
     * no client with this email exists. Only after all of these pass is the record written, and
     * the bean's result is returned.
     */
    public static long createPrivateShareClient(String clientEmailId, Set<Long> appIds) throws Exception {
        Long loginUserId = DevZoneUserUtil.getLoginUserId();
        DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(loginUserId);

        if (!DevZoneUserUtil.isSuperAdminPrimaryEmailVerified()) {
            throw new DevZoneException(DevZoneException.DevZoneErrorCode.SUPER_ADMIN_EMAIL_NOT_VERIFIED);
        }
        CreatorUser creatorUser = CreatorIAMUtil.getUserByEmailId(clientEmailId);
        // An unknown email gives a null user, which short-circuits to a null space id. An unknown
        // email and a user without a space therefore both fail with CLIENT_HAS_NO_SPACE.
        Long clientSpaceId = creatorUser == null ? null : SpaceUtil.getSpaceIdForAdminZuid(Long.valueOf(creatorUser.getZuid()));
        if (clientSpaceId == null || SpaceUtil.isClosedAccount(clientSpaceId)) {
            throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_HAS_NO_SPACE);
        }
        if (!SpaceUtil.isC6Account(clientSpaceId)) {
            throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_NOT_IN_C6);
        }
        // The duplicate check uses the email and runs after the space checks. An existing client
        // whose space has since closed is therefore reported as having no space rather than as a
        // duplicate.
        if (PrivateShareDAOUtil.isPrivateShareClientExists(clientEmailId)) {
            throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_ALREADY_EXISTS);
        }
        return DevZonePersistenceUtil.getPrivateShareBean().createPrivateShareClient(clientEmailId, clientSpaceId, appIds);
    }

    /**
     * Only the caller's role is checked here; unlike creation, the super admin's email
     * verification is not required. The bean's result is returned as is.
     */
    public static long reInvitePrivateShareClient(Long clientId) throws Exception {
        long loginUserId = DevZoneUserUtil.getLoginUserId();
        DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(loginUserId);
        return DevZonePersistenceUtil.getPrivateShareBean().reInvitePrivateShareClient(clientId);
    }

    /**
     * Has no role check; the digest itself identifies the developer space and client. The only
     * status this method accepts is ACTIVE. The stored client row must still be INVITED, so a
     * second accept with the same digest fails with DIGEST_EXPIRED once the first has changed the
     * status.
     */
    public static void acceptPrivateShareClientInvitation(String digest, PrivateShareDataModelConstants.PrivateShareClientStatus clientStatus) throws Exception {
        if (!DevZoneUserUtil.isSuperAdminPrimaryEmailVerified()) {
            throw new DevZoneException(DevZoneException.DevZoneErrorCode.SUPER_ADMIN_EMAIL_NOT_VERIFIED);
        }
        if (!Objects.equals(clientStatus, PrivateShareDataModelConstants.PrivateShareClientStatus.ACTIVE)) {
            throw new DevZoneException(DevZoneException.DevZoneErrorCode.INVALID_FIELD_VALUE);
        }
        PrivateShareClientInvitation invitation = DevZoneEncryptionUtil.getPrivateShareClientInvitationFromDigest(digest);
        long developerSpaceId = invitation.getDeveloperSpaceId();
        long clientId = invitation.getClientId();
        // The bean is bound to the developer space taken from the digest, not to the current
        // user's context, so the lookup and update hit the inviting developer's data.
        PrivateShareBean privateShareBean = DevZonePersistenceUtil.getPrivateShareBean(developerSpaceId, TransactionType._SUPPORTS);
        Row clientDetails = privateShareBean.getPrivateShareClientDetailsRow(clientId);
        // A missing row and a non-INVITED row are deliberately reported the same way, as an
        // expired digest.
        if (Objects.isNull(clientDetails) || !PrivateShareDataModelConstants.PrivateShareClientStatus.INVITED.equalsToValue(clientDetails.getString("STATUS"))) {
            throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED);
        }
        privateShareBean.updatePrivateShareClientInvitationStatus(clientId, clientStatus);
    }
    
    /**
     * Refuses deletion while the client still has installed private-share apps, so installed
     * copies are never left without a client record. It returns the bean's int result.
     */
    public static int deletePrivateShareClient(long clientId) throws Exception {
        Long loginUserId = DevZoneUserUtil.getLoginUserId();
        DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(loginUserId);
        if (PrivateShareDAOUtil.hasInstalledPrivateShareApps(clientId)) {
            throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_HAS_INSTALLED_APPLICATIONS);
        }
        return DevZonePersistenceUtil.getPrivateShareBean(TransactionType._SUPPORTS).deletePrivateShareClient(clientId);
    }
    
    /**
     * Callers who are not super admin or administrator see only clients associated with apps they
     * have development permissions on. When that set is empty the method returns an empty list
     * without running the search.
     */
    public static List<PrivateShareClientDTO> getPrivateShareClients(PrivateShareClientSearchTerms privateShareClientSearchTerms) throws Exception {
        if (!DevZoneUserUtil.isSuperAdminOrAdministrator()) {
            long loginUserId = DevZoneUserUtil.getLoginUserId();
            Set<Long> permittedDevAppIds = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserId);
            Set<Long> permittedClientIds = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientIdsByAppId(permittedDevAppIds);
            if (permittedClientIds.isEmpty()) {
                return new ArrayList<>();
            }
            // The rebuilt terms carry the permitted client ids, so the DTO query is limited to
            // them.
            privateShareClientSearchTerms = privateShareClientSearchTerms.toBuilder().setClientIds(permittedClientIds).build();
        }
        // Sorted ascending by creation time because the map returned by the DTO utility has no
        // defined order.
        return PrivateShareDTOUtil.getClientIdVsPrivateShareClient(privateShareClientSearchTerms).values().stream().sorted(Comparator.comparing(PrivateShareClientDTO::getCreatedDateTime)).collect(Collectors.toList());
    }
    
    /**
     * For restricted callers, a client outside their permitted set gets CLIENT_NOT_FOUND, the same
     * error as a missing client. The final map lookup yields null if the search finds no such
     * client.
     */
    public static PrivateShareClientDTO getPrivateShareClient(long clientId) throws Exception {
        if (!DevZoneUserUtil.isSuperAdminOrAdministrator()) {
            long loginUserId = DevZoneUserUtil.getLoginUserId();
            Set<Long> permittedDevAppIds = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserId);
            Set<Long> permittedClientIds = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientIdsByAppId(permittedDevAppIds);
            if (!permittedClientIds.contains(clientId)) {
                throw new PrivateShareException(PrivateShareException.PrivateShareErrorCode.CLIENT_NOT_FOUND);
            }
        }
        PrivateShareClientSearchTerms searchTerms = PrivateShareClientSearchTerms.newBuilder().setClientId(clientId).build();
        return PrivateShareDTOUtil.getClientIdVsPrivateShareClient(searchTerms).get(clientId);
    }

    /**
     * Applies the same permission narrowing as getPrivateShareClients, so the count matches that
     * list. It returns 0 when the caller has no permitted clients.
     */
    public static int getPrivateShareClientsTotalCount(PrivateShareClientSearchTerms privateShareClientSearchTerms) throws Exception {
        int count = 0;
        if (!DevZoneUserUtil.isSuperAdminOrAdministrator()) {
            long loginUserId = DevZoneUserUtil.getLoginUserId();
            Set<Long> permittedDevAppIds = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserId);
            Set<Long> permittedClientIds = PrivateShareDAOUtil.getPrivateShareAppAssociatedClientIdsByAppId(permittedDevAppIds);
            if (permittedClientIds.isEmpty()) {
                return count;
            }
            privateShareClientSearchTerms = privateShareClientSearchTerms.toBuilder().setClientIds(permittedClientIds).build();
        }
        count = PrivateShareDAOUtil.getClientDetailsRowsTotalCount(privateShareClientSearchTerms);
        return count;
    }
    
    /**
     * Resolves the app's development, stage and production ids and checks the caller's access. It
     * then loads matching clients with their app details and folds each client's deployment
     * requests for the development app into an invited version and an update flag. Clients may be
     * dropped along the way when a deprecated-version filter applies.
     */
    public static List<PrivateShareClientDTO> getPrivateShareClientsByApplication(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms) throws Exception {
        Long loginUserId = DevZoneUserUtil.getLoginUserId();
        long appId = privateShareAppSearchTerms.getAppId();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        // The given app id is first mapped to its base app, so an id from any environment resolves
        // to the same three environment app ids.
        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(EnvironmentUtil.getBaseAppID(appId));
        Long devAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDevelopmentEnvironment());
        Long stageAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getDeployableEnvironment());
        Long prodAppId = appEnvMeta.getAppIdForEnvironment(envMeta.getProductionEnvironment());
        
        // A restricted caller needs at least one of these: DEVELOPER or APP_ADMIN maintainer
        // rights on the development or stage app, publish rights on stage, or client-publish
        // rights on production. Otherwise the call is rejected.
        if (!DevZoneUserUtil.isSuperAdminOrAdministrator()) {
            ZCAppResource zcDevAppResource = mmb.getApplication(devAppId).getResource();
            ZCAppResource zcStageAppResource = mmb.getApplication(stageAppId).getResource();
            boolean hasPublishToStageAccess = EditModePermissionUtil.isPublishEnabled(stageAppId, loginUserId);
            boolean hasPublishToClientAccess = DevZonePermissionUtil.hasPrivateShareClientPublishPermission(prodAppId, loginUserId);
            if (!appUserHelper.isAppMaintainer(zcDevAppResource.getApplicationId(), loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN))
                    && !appUserHelper.isAppMaintainer(zcStageAppResource.getApplicationId(), loginUserId, Arrays.asList(AppUser.AppMaintainerPermission.DEVELOPER, AppUser.AppMaintainerPermission.APP_ADMIN))
                    && !hasPublishToStageAccess && !hasPublishToClientAccess) {
                throw new DevZoneException(DevZoneException.DevZoneErrorCode.UNAUTHORIZED_ACCESS);
            }
        }
        Long stageAppDeploymentPackageCreatedDateTime = PackageUtil.getInstalledAppIdVsDeploymentPackageCreatedDateTime(Set.of(stageAppId)).get(stageAppId);
        // -1 stands in when stage has no deployment package. Then the comparison that sets
        // hasUpdate can never be true for a real timestamp; for example, 1000 < -1 is false.
        stageAppDeploymentPackageCreatedDateTime = stageAppDeploymentPackageCreatedDateTime == null ? -1L : stageAppDeploymentPackageCreatedDateTime;
        // Tables passed to the DTO query so the client details, installed-client rows, app
        // versions and packages it needs are loaded together.
        Set<Table> extraDetailsTable = Set.of(new Table("Client_Details"),
                new Table("Private_Share_App_Installed_Clients"),
                new Table("Deployment_App_Version"),
                new Table("Deployment_Package"));
        Map<Long, PrivateShareClientDTO> clientIdVsPrivateShareClient = PrivateShareDTOUtil.getClientIdVsPrivateShareClientAssociatedAppDetails(privateShareClientSearchTerms, privateShareAppSearchTerms, extraDetailsTable);
        if (clientIdVsPrivateShareClient.isEmpty()) {
            return new ArrayList<>();
        }
        
        // The filter counts as applied when any requested package status is one of the deprecated
        // statuses.
        boolean isVersionDeprecatedFilteredApplied = false;
        if (privateShareAppSearchTerms.getDeploymentPackageStatus() != null) {
            isVersionDeprecatedFilteredApplied = Arrays.stream(PackageConstants.DeploymentPackageStatus.getDeprecatedStatuses()).anyMatch(deprecatedStatus -> privateShareAppSearchTerms.getDeploymentPackageStatus().contains(deprecatedStatus));
        }
        Set<Long> clientIds = clientIdVsPrivateShareClient.keySet();
        // A client counts as not installed when its installed version has no deployment app
        // version id.
        Set<Long> nonInstalledClientIds = clientIdVsPrivateShareClient.values().stream().filter(e -> e.getPrivateShareApp().getInstalledVersion().getDeploymentAppVersionId() == null).map(PrivateShareClientDTO::getClientId).collect(Collectors.toSet());
        // Fetches the deployment request rows for these clients and the development app, together
        // with each row's app version and package.
        DataObject deploymentRequestDetailDO = PrivateShareDAOUtil.getPrivateShareAppDeploymentRequestDetailDO(clientIds, devAppId);
        Iterator<Row> deploymentRequestRows = deploymentRequestDetailDO.getRows("Private_Share_App_Deployment_Request");
        
        while (deploymentRequestRows.hasNext()) {
            Row deploymentRequestRow = deploymentRequestRows.next();
            Row deploymentAppVersionRow = deploymentRequestDetailDO.getRow("Deployment_App_Version", deploymentRequestRow);
            Row deploymentPackageRow = deploymentRequestDetailDO.getRow("Deployment_Package", deploymentAppVersionRow);
            long clientId = deploymentRequestRow.getLong("CLIENT_ID");
            long inviteDeploymentAppVersionId = deploymentRequestRow.getLong("DEPLOYMENT_APP_VERSION_ID");
            int deploymentPackageStatus = deploymentPackageRow.getInt("STATUS");
            long deploymentPackageCreatedDateTime = deploymentPackageRow.getLong("CREATED_DATETIME");
            // Under a deprecated filter, a client that has not installed the app is removed as
            // soon as any of its requests points at a package with an active status. Later rows
            // for that client are then skipped by the null check below.
            if (isVersionDeprecatedFilteredApplied && nonInstalledClientIds.contains(clientId)) {
                PackageConstants.DeploymentPackageStatus _deploymentPackageStatus = PackageConstants.DeploymentPackageStatus.fromValue(deploymentPackageStatus);
                if (Arrays.asList(PackageConstants.DeploymentPackageStatus.getActiveStatuses()).contains(_deploymentPackageStatus)) {
                    clientIdVsPrivateShareClient.remove(clientId);
                    continue;
                }
            }
            PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType inviteType = DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.VALUES, deploymentRequestRow.getInt("TYPE"));
            PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus inviteStatus = DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus.VALUES, deploymentRequestRow.getInt("STATUS"));
            
            Instant inviteDateTime = Instant.ofEpochMilli(deploymentRequestRow.getLong("REQUESTED_DATETIME"));
            
            PrivateShareClientDTO privateShareClient = clientIdVsPrivateShareClient.get(clientId);
            // the client may already have been filtered out by an earlier request row
            if (privateShareClient == null) {
                continue;
            }
            PrivateShareApplicationDTO privateShareApplication = privateShareClient.getPrivateShareApp();
            
            // Starts from the flag already on the DTO, reading null as false. Rows that do not
            // replace the invited version leave it unchanged.
            boolean hasUpdate = Objects.equals(privateShareApplication.getHasUpdate(), true);
            PrivateShareAppInvitedVersionDTO invitedVersion = privateShareApplication.getInvitedVersion();
            // Keeps only the newest request as the invited version. Rows timed 100 and 200 end
            // with 200 whatever their order; with equal times, the first row seen is kept.
            if (invitedVersion == null || inviteDateTime.isAfter(invitedVersion.getInvitedDateTime())) {
                invitedVersion = new PrivateShareAppInvitedVersionDTO();
                invitedVersion.setDeploymentAppVersionId(inviteDeploymentAppVersionId);
                invitedVersion.setVersionNo((deploymentAppVersionRow.getString("VERSION_NO")));
                invitedVersion.setInvitedDateTime(inviteDateTime);
                invitedVersion.setStatus(inviteStatus);
                invitedVersion.setType(inviteType);
                invitedVersion.setDeprecated(PackageConstants.DeploymentPackageStatus.isDeprecatedStatus(deploymentPackageStatus));
                // An update exists when the invited package is older than the current stage
                // package. For example, an invited package created at 1000 against a stage package
                // at 2000 gives true.
                hasUpdate = deploymentPackageCreatedDateTime < stageAppDeploymentPackageCreatedDateTime;
            }
            privateShareApplication.setHasUpdate(hasUpdate);
            privateShareApplication.setInvitedVersion(invitedVersion);
        }
        return clientIdVsPrivateShareClient.values().stream().sorted(Comparator.comparing(PrivateShareClientDTO::getCreatedDateTime)).collect(Collectors.toList());
    }
    
    /**
     * Restricted callers get 0 unless the given app id itself is among their permitted development
     * app ids. The comparison uses the raw app id, not the base-app mapping used in the listing.
     */
    public static int getPrivateShareClientsCountByApplication(PrivateShareClientSearchTerms privateShareClientSearchTerms, PrivateShareAppSearchTerms privateShareAppSearchTerms) throws Exception {
        int count = 0;
        if (!DevZoneUserUtil.isSuperAdminOrAdministrator()) {
            Long loginUserId = DevZoneUserUtil.getLoginUserId();
            long appId = privateShareAppSearchTerms.getAppId();
            Set<Long> permittedDevAppIds = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserId);
            if (!permittedDevAppIds.contains(appId)) {
                return count;
            }
        }
        count = PrivateShareUtil.getPrivateShareAppAssociateClientsCount(privateShareClientSearchTerms, privateShareAppSearchTerms);
        return count;
    }

    /**
     * Returns only the size of the eligible client set; no permission check is made here.
     */
    public static int getEligibleClientCountForMandatoryDeployment(long appId) throws Exception {
        return PrivateShareUtil.getEligibleClientIdsForMandatoryDeployment(appId).size();
    }
}
