/*
 * Serves the private-share REST layer: it lists development apps shared privately with client
 * accounts and changes a client's installed copy or its licence. The listing methods collect the
 * login user's permitted apps. They map each app between its base, development and stage
 * environment ids, then fill DTOs with names, publish access, installed status, the latest invite
 * and an update flag. They sort the results by app creation time. Each mutating method first
 * checks the login user's super admin or administrator permission. It then runs a validator before
 * acting, either inside the client's space or in a required transaction.
 */
package com.zoho.creator.customapp.rest.service;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapp.pojo.PrivateShareAppLicenseDetails;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppDeploymentRequestSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareAppSearchTerms;
import com.zoho.creator.customapp.pojo.search.PrivateShareClientSearchTerms;
import com.zoho.creator.customapp.rest.dto.PrivateShareAppInvitedVersionDTO;
import com.zoho.creator.customapp.rest.dto.PrivateShareApplicationDTO;
import com.zoho.creator.customapp.util.PrivateShareActionValidator;
import com.zoho.creator.customapp.util.PrivateShareDAOUtil;
import com.zoho.creator.customapp.util.PrivateShareDTOUtil;
import com.zoho.creator.customapp.util.PrivateShareUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstant;
import com.zoho.creator.devzone.constant.db.PrivateShareDataModelConstants;
import com.zoho.creator.devzone.helper.PermittedDevZoneApps;
import com.zoho.creator.devzone.rest.dto.WebApplicationDTO;
import com.zoho.creator.devzone.util.DevZoneDateTimeUtil;
import com.zoho.creator.devzone.util.DevZoneEnvironmentDAOUtil;
import com.zoho.creator.devzone.util.DevZonePermissionUtil;
import com.zoho.creator.devzone.util.DevZoneUserUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;

/**
 * Holds only static methods and no state of its own, so callers need no instance and each call
 * reads all its data fresh.
 */
public class PrivateShareApplicationService {

    private PrivateShareApplicationService() {
        // no instance
    }

    /**
     * Delegates straight to the utility, with no permission filtering here.
     */
    public static boolean hasPrivateShareAppsInAccount() throws Exception {
        return PrivateShareUtil.hasPrivateShareAppsInAccount();
    }

    /**
     * Lists every private-share app among the development apps the login user may see, without
     * regard to any client, ordered by creation time, oldest first.
     */
    public static List<PrivateShareApplicationDTO> getPrivateShareApplications()
    throws Exception {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

        List<PrivateShareApplicationDTO> privateShareApplications = new ArrayList<>();

        PermittedDevZoneApps permittedDevZoneApps = new PermittedDevZoneApps();

        // The permitted development app ids are narrowed to those the DAO reports as private-share
        // apps; only these get a DTO.
        Set<Long> permittedAppsDevAppIds = PrivateShareDAOUtil.getPrivateShareAppIds(permittedDevZoneApps.getDevelopmentAppIds());
        // Publish access is a separate and possibly smaller set, so an app can be listed yet have
        // publish access false.
        Set<Long> publishToClientPermittedDevAppIds = permittedDevZoneApps.getDevelopmentAppIdsWithClientPublishPerm();

        for(long appId : permittedAppsDevAppIds) {
            ZCApplication zcApp = mmb.getApplication(appId);
            PrivateShareApplicationDTO privateShareApp = new PrivateShareApplicationDTO();
            privateShareApp.setAppId(zcApp.getApplicationId());
            privateShareApp.setAppName(zcApp.getApplicationName());
            privateShareApp.setAppLinkName(zcApp.getApplicationLinkName());
            privateShareApp.setHasPublishAccess(publishToClientPermittedDevAppIds.contains(appId));
            // The creation instant set here is the sort key used in the return statement below.
            privateShareApp.setCreatedDateTime(zcApp.getCreationDate().toInstant());

            privateShareApplications.add(privateShareApp);
        }

        return privateShareApplications.stream().sorted(Comparator.comparing(WebApplicationDTO::getCreatedDateTime)).collect(Collectors.toList());
    }

    /**
     * Builds the app list for one client, limited to apps the login user can access or publish,
     * enriched with installed status, the latest invite, licence validity and whether a newer
     * stage package exists. It returns an empty list when the user has no permitted app
     * environment rows at all.
     */
    public static List<PrivateShareApplicationDTO> getPrivateShareApplicationsByClient(long clientId) throws Exception {
        Map<Long, PrivateShareApplicationDTO> devAppIdVsPrivateShareApp = new HashMap<>();

        final Long loginUserId = DevZoneUserUtil.getLoginUserId();
        final MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta = mmb.getEnvironments();
        final Long devEnvId = envMeta.getDevelopmentEnvironment().getEnvironmnetID();
        final Long stageEnvId = envMeta.getDeployableEnvironment().getEnvironmnetID();
        final Long prodEnvId = envMeta.getProductionEnvironment().getEnvironmnetID();

        // Access is checked on the development and stage environments, while publish is checked on
        // stage and production. An app permitted in any of these counts as visible.
        final Iterator<Row> accessPermittedAppEnvironmentRows = DevZoneEnvironmentDAOUtil.getAccessPermittedAppEnvironmentRowsForEnvironments(Set.of(devEnvId, stageEnvId), loginUserId);
        final Iterator<Row> publishPermittedAppEnvironmentRows = DevZoneEnvironmentDAOUtil.getPublishPermittedAppEnvironmentRowsForEnvironments(Set.of(stageEnvId, prodEnvId), loginUserId);

        // Both iterators are only peeked here, so the loops below still consume every row.
        if(!accessPermittedAppEnvironmentRows.hasNext() && !publishPermittedAppEnvironmentRows.hasNext()) {
            return new ArrayList<>();
        }

        // This map is keyed by base app id and gives the development-environment app id. Its
        // inverse, built two lines below, turns a development id back into a base id, and the
        // stage map then yields the stage app id.
        final BidiMap<Long, Long> baseAppIdVsDevAppId = EnvironmentUtil.getBaseAppId_Vs_EnvAppID(devEnvId);
        final BidiMap baseAppId_Vs_EnvAppID = EnvironmentUtil.getBaseAppId_Vs_EnvAppID(stageEnvId);
        final BidiMap devAppIdVsBaseAppId = baseAppIdVsDevAppId.inverseBidiMap();

        Set<Long> permittedAppsDevAppIds = new HashSet<>();
        Set<Long> publishToClientPermittedDevAppIds = new HashSet<>();

        // Each access row's base app id is converted to the development app id, which is the key
        // used for every later lookup and search.
        while(accessPermittedAppEnvironmentRows.hasNext()) {
            Row appEnvironmentRow = accessPermittedAppEnvironmentRows.next();
            long baseAppId = appEnvironmentRow.getLong("BASE_APPLICATION_ID");
            long devAppId = baseAppIdVsDevAppId.get(baseAppId);
            permittedAppsDevAppIds.add(devAppId);
        }

        // Publish rows also make an app visible, so a user with only publish permission still sees
        // the app.
        while(publishPermittedAppEnvironmentRows.hasNext()) {
            Row appEnvironmentRow = publishPermittedAppEnvironmentRows.next();
            long baseAppId = appEnvironmentRow.getLong("BASE_APPLICATION_ID");
            long devAppId = baseAppIdVsDevAppId.get(baseAppId);
            permittedAppsDevAppIds.add(devAppId);

            // publishing to clients needs the publish permission on the production environment
            if(Objects.equals(prodEnvId, appEnvironmentRow.getLong("ENVIRONMENT_ID"))) {
                publishToClientPermittedDevAppIds.add(devAppId);
            }
        }

        // Translates each permitted development id to its stage app id: development id, then base
        // id, then stage id. Stage packages are what clients can be updated to.
        final Set<Long> permittedStageAppIds = permittedAppsDevAppIds.stream().map(e -> (long) baseAppId_Vs_EnvAppID.get(devAppIdVsBaseAppId.get(e))).collect(Collectors.toSet());
        // Apps with no installed deployment package on stage are absent from this map, which the
        // -1 defaults below rely on.
        final HashMap<Long, Long> stageAppIdVsDeploymentPackageCreatedDateTime = PackageUtil.getInstalledAppIdVsDeploymentPackageCreatedDateTime(permittedStageAppIds);

        PrivateShareClientSearchTerms privateShareClientSearchTerms = PrivateShareClientSearchTerms.newBuilder().setClientId(clientId).build();
        PrivateShareAppSearchTerms privateShareAppSearchTerms = PrivateShareAppSearchTerms.newBuilder().setAppIds(permittedAppsDevAppIds).build();
        Set<Table> extraDetailsTable = Set.of(new Table("Private_Share_App_Installed_Clients"), new Table("Deployment_App_Version"), new Table("Deployment_Package"));
        // The DTO map is keyed by development app id and holds only apps associated with this
        // client, so it may be smaller than the permitted set.
        devAppIdVsPrivateShareApp = PrivateShareDTOUtil.getAppIdVsPrivateShareClientAssociatedAppDetails(privateShareClientSearchTerms, privateShareAppSearchTerms, extraDetailsTable);
        String clientScope = String.valueOf(PrivateShareDAOUtil.getPrivateShareClientSpaceId(clientId));
        
        for(Map.Entry<Long, PrivateShareApplicationDTO> entry : devAppIdVsPrivateShareApp.entrySet()) {
            long devAppId = entry.getKey();
            PrivateShareApplicationDTO privateShareApp = entry.getValue();

            long baseAppId = (long) devAppIdVsBaseAppId.get(devAppId);
            long stageAppId = (long) baseAppId_Vs_EnvAppID.get(baseAppId);
            // A missing stage package becomes -1, which is below any real creation time, so it
            // never signals an update.
            long stageAppDeploymentPackageCreatedDateTime = Optional.ofNullable(stageAppIdVsDeploymentPackageCreatedDateTime.get(stageAppId)).orElse(-1l);

            boolean hasUpdate;
            // An installed version exists: an update is available when the stage package is newer.
            // For example, installed 1000 and stage 2000 gives true, while installed 2000 and
            // stage 2000 gives false.
            if(privateShareApp.getInstalledVersion().getDeploymentAppVersionId() != null) {
                long installedAppDeploymentPackageCreatedDateTime = privateShareApp.getInstalledVersion().getDeploymentPackageCreatedDateTime();
                hasUpdate = installedAppDeploymentPackageCreatedDateTime < stageAppDeploymentPackageCreatedDateTime;
            }
            else {
                // Nothing installed yet: any existing stage package counts as an update, but the
                // -1 default gives false.
                hasUpdate = stageAppDeploymentPackageCreatedDateTime > 0;
            }

            // Names and creation time are taken from the development app's metadata rather than
            // the fetched details.
            ZCApplication zcApp = mmb.getApplication(devAppId);
            privateShareApp.setAppName(zcApp.getApplicationName());
            privateShareApp.setAppLinkName(zcApp.getApplicationLinkName());
            privateShareApp.setCreatedDateTime(zcApp.getCreationDate().toInstant());
            privateShareApp.setHasUpdate(hasUpdate);
            privateShareApp.setHasPublishAccess(publishToClientPermittedDevAppIds.contains(devAppId));
        }

        // A second pass over the same DTOs fills the installed app's status, looked up through a
        // biter built from the client's space id.
        if(clientScope != null) {
            for(Map.Entry<Long, PrivateShareApplicationDTO> entry : devAppIdVsPrivateShareApp.entrySet()) {
                long devAppId = entry.getKey();
                PrivateShareApplicationDTO privateShareApp = entry.getValue();
                
                // installed app details live in the client's space
                Long installedAppId = MangoBean.newBiter(clientScope)
                                    .bite(LuckyLambdas.rethrow(() -> PackageUtil.getInstalledApplicationIdFromDeveloperAppId(devAppId)));
                
                // Status is left untouched when the developer app has no installed copy in that
                // space.
                if(installedAppId != null) {
                    Integer installedAppStatus =  (Integer) MangoBean.newBiter(clientScope).bite(LuckyLambdas.rethrow(() -> MetaManagerBeanImpl.getInstance().getApplication(installedAppId)
                                                .getStatus()));
                    privateShareApp.setStatus(installedAppStatus);
                }
            }
        }

        // One DataObject holds every deployment request for this client and the permitted apps,
        // joined with version and package rows. It is filtered per app below instead of being
        // queried again.
        DataObject deploymentRequestDetailDO = PrivateShareDAOUtil.getPrivateShareAppDeploymentRequestDetailDO(clientId, permittedAppsDevAppIds);

        // With no deployment requests, the update flags computed above stand as they are.
        if(deploymentRequestDetailDO.isEmpty()) {
            return devAppIdVsPrivateShareApp.values().stream().sorted(Comparator.comparing(WebApplicationDTO::getCreatedDateTime)).collect(Collectors.toList());
        }

        for(long devAppId : devAppIdVsPrivateShareApp.keySet()) {
            long baseAppId = (long) devAppIdVsBaseAppId.get(devAppId);
            long stageAppId = (long) baseAppId_Vs_EnvAppID.get(baseAppId);
            long stageAppDeploymentPackageCreatedDateTime = Optional.ofNullable(stageAppIdVsDeploymentPackageCreatedDateTime.get(stageAppId)).orElse(-1l);

            PrivateShareApplicationDTO privateShareApp = devAppIdVsPrivateShareApp.get(devAppId);
            // -1 marks that no request row matched this app. A real package creation time is
            // always larger, so the first row replaces it.
            long latestVersionDeploymentPackageCreatedDateTime = -1;

            PrivateShareAppDeploymentRequestSearchTerms.Builder deploymentRequestSearchTerms = PrivateShareAppDeploymentRequestSearchTerms.newBuilder().setAppId(devAppId).setClientId(clientId);
            // The criteria select only this app's requests for this client out of the shared
            // DataObject.
            Criteria criteria = deploymentRequestSearchTerms.build().getMickeyCriteria();
            
            Iterator<Row> deploymentRequestRows = deploymentRequestDetailDO.getRows("Private_Share_App_Deployment_Request", criteria);
            while(deploymentRequestRows.hasNext()) {
                Row deploymentRequestRow = deploymentRequestRows.next();
                // The version row is reached from the request row, and the package row from the
                // version row, giving the package status and creation time for this invite.
                Row deploymentAppVersionRow = (Row) deploymentRequestDetailDO.getRow("Deployment_App_Version", deploymentRequestRow);
                Row deploymentPackageRow = (Row) deploymentRequestDetailDO.getRow("Deployment_Package", deploymentAppVersionRow);
                int deploymentPackageStatus = (int) deploymentPackageRow.getInt("STATUS");
                long deploymentPackageCreatedDateTime = (long) deploymentPackageRow.getLong("CREATED_DATETIME");
                long inviteDeploymentAppVersionId  = (long) deploymentRequestRow.getLong("DEPLOYMENT_APP_VERSION_ID");
                PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType inviteType = DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestType.VALUES, (int) deploymentRequestRow.getInt("TYPE"));
                PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus inviteStatus = DevZoneDataModelConstant.fromValue(PrivateShareDataModelConstants.PrivateShareAppDeploymentRequestStatus.VALUES, (int) deploymentRequestRow.getInt("STATUS"));
                Instant inviteDateTime = Instant.ofEpochMilli(deploymentRequestRow.getLong("REQUESTED_DATETIME"));

                PrivateShareAppInvitedVersionDTO invitedVersion = privateShareApp.getInvitedVersion();

                // keep only the most recent invite
                if(invitedVersion == null || inviteDateTime.isAfter(invitedVersion.getInvitedDateTime())) {
                    invitedVersion = new PrivateShareAppInvitedVersionDTO();

                    invitedVersion.setDeploymentAppVersionId(inviteDeploymentAppVersionId);
                    invitedVersion.setVersionNo(deploymentAppVersionRow.getString("VERSION_NO"));
                    invitedVersion.setInvitedDateTime(inviteDateTime);
                    invitedVersion.setStatus(inviteStatus);
                    invitedVersion.setType(inviteType);
                    invitedVersion.setDeprecated(PackageConstants.DeploymentPackageStatus.isDeprecatedStatus(deploymentPackageStatus));
                    invitedVersion.setDeploymentPackageCreatedDateTime(deploymentPackageCreatedDateTime);

                    privateShareApp.setInvitedVersion(invitedVersion);
                }

                // For subscription licences with a limited validity, where -1 means unlimited, the
                // validity is converted from days to months. The conversion counts from the invite
                // date when nothing is installed yet, and from today otherwise. It runs inside the
                // loop, once for each matching request row.
                if(privateShareApp.getLicenseType().equals(PrivateShareDataModelConstants.LicenseType.SUBSCRIPTION) && privateShareApp.getValidityPeriod() != -1) {
                    LocalDate fromDate = privateShareApp.getInstalledVersion().getInstalledDateTime() == null ?  inviteDateTime.atZone(ZoneId.systemDefault()).toLocalDate() :  LocalDate.now();
                    privateShareApp.setValidityPeriod(DevZoneDateTimeUtil.getMonthsFromDaysBasedOnDate(privateShareApp.getValidityPeriod(), fromDate));
                }

                // Tracks the newest package creation time across all of this app's request rows,
                // which need not be the row kept as the invited version.
                if(latestVersionDeploymentPackageCreatedDateTime < deploymentPackageCreatedDateTime) {
                    latestVersionDeploymentPackageCreatedDateTime = deploymentPackageCreatedDateTime;
                }
            }

            // When at least one request row matched, this overrides the earlier flag. An update
            // exists only if the stage package is newer than every invited package. For example,
            // invited 3000 and stage 2500 gives false even when the installed version is older.
            if(latestVersionDeploymentPackageCreatedDateTime > -1) {
                boolean hasUpdate = latestVersionDeploymentPackageCreatedDateTime < stageAppDeploymentPackageCreatedDateTime;
                privateShareApp.setHasUpdate(hasUpdate);
            }
        }
        return devAppIdVsPrivateShareApp.values().stream().sorted(Comparator.comparing(WebApplicationDTO::getCreatedDateTime)).collect(Collectors.toList());
    }

    /**
     * Removes a client's installed copy of a developer app, but only for administrators and after
     * the validator approves. It returns the Boolean produced by the deletion run inside the
     * client's space.
     */
    public static boolean deletePrivateShareClientApplication(long clientId, long developerAppId) throws Exception {
        long loginUserId = DevZoneUserUtil.getLoginUserId();
        DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(loginUserId);

        PrivateShareActionValidator.validatePrivateShareClientAppDeletion(clientId, developerAppId);
        // The client's space id, as a string, selects the scope in which the installed app is
        // looked up and deleted.
        long clientSpaceId = PrivateShareDAOUtil.getPrivateShareClientSpaceId(clientId);
        return MangoBean.newBiter(String.valueOf(clientSpaceId))
                            .<Boolean, Exception>sourBite(() -> PrivateShareUtil.deleteInstalledPrivateShareApp(developerAppId));
    }

    /**
     * Turns a trial licence into a subscription. A validity of -1 months means no expiry, so both
     * the day count and the expiry time become -1. Otherwise the expiry is counted from now.
     */
    public static void convertPrivateShareClientApplicationToSubscription(long clientId, long developmentAppId, Integer validityMonths) throws Exception {
        DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(DevZoneUserUtil.getLoginUserId());
        PrivateShareActionValidator.verifyIfTrialLicense(clientId, developmentAppId);
        PrivateShareAppLicenseDetails privateShareAppLicenseDetails = PrivateShareUtil.getPrivateShareAppLicenseDetails(developmentAppId, clientId);
        // If the trial has already expired, the update is asked to try enabling the app again.
        boolean tryEnableApp = privateShareAppLicenseDetails.getExpiryDatetime() < System.currentTimeMillis();
        int validityDays = validityMonths == -1 ? -1 : DevZoneDateTimeUtil.getDaysFromMonths(validityMonths);
        // For example, if the month conversion gives 30 days, the expiry is now plus 2,592,000,000
        // ms.
        long expiryTime = validityMonths == -1 ? -1 : System.currentTimeMillis()+(TimeUnit.DAYS.toMillis(validityDays));
        // The licence update runs in a required transaction, joining any transaction already open.
        MangoBean.newBiter(TransactionType._REQUIRES).sourBite(()->PrivateShareUtil.updateLicenseExpiry(developmentAppId, clientId, validityDays, expiryTime, tryEnableApp, "convert_mode"));
    }

    /**
     * Adds months to a subscription licence, or makes it unlimited with -1, after checking that
     * the licence is a subscription.
     */
    public static void extendPrivateShareClientApplicationValidity(long clientId, long developmentAppId, Integer validityMonths) throws Exception {
        DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(DevZoneUserUtil.getLoginUserId());
        PrivateShareActionValidator.verifyIfSubscriptionLicense(clientId, developmentAppId);
        PrivateShareAppLicenseDetails privateShareAppLicenseDetails = PrivateShareUtil.getPrivateShareAppLicenseDetails(developmentAppId, clientId);
        boolean tryEnableApp = privateShareAppLicenseDetails.getExpiryDatetime() < System.currentTimeMillis();
        // Extending counts from the later of the current expiry and now, so an already expired
        // licence is extended from today, not from its past expiry date.
        long currentExpiryTime = Math.max(privateShareAppLicenseDetails.getExpiryDatetime(), System.currentTimeMillis());

        // Dividing epoch milliseconds by 86,400,000 gives the UTC epoch day. The days are then
        // computed for that calendar date, so month lengths follow the real calendar from the base
        // date. For example, a base of 19000 × 86,400,000 ms gives epoch day 19000.
        int validityDays = validityMonths == -1 ? -1 : DevZoneDateTimeUtil.getDaysFromMonthsBasedOnDate(validityMonths, LocalDate.ofEpochDay(currentExpiryTime / 86400000));
        long expiryTime = validityMonths == -1 ? -1 : currentExpiryTime+(TimeUnit.DAYS.toMillis(validityDays));
        MangoBean.newBiter(TransactionType._REQUIRES).sourBite(()->PrivateShareUtil.updateLicenseExpiry(developmentAppId, clientId, validityDays, expiryTime, tryEnableApp, "extend_validity"));
    }

    /**
     * Restricts a client's access to an installed app once the expired-subscription validation
     * passes. It runs in the client's space within a required transaction.
     */
    public static void restrictPrivateShareClientApplicationAccess(long clientId, long developmentAppId) throws Exception {
        DevZonePermissionUtil.validateSuperAdminOrAdministratorPermission(DevZoneUserUtil.getLoginUserId());
        PrivateShareActionValidator.verifyIfSubscriptionLicenseExpired(clientId, developmentAppId);
        long clientSpaceId = PrivateShareDAOUtil.getPrivateShareClientSpaceId(clientId);
        MangoBean.newBiter(String.valueOf(clientSpaceId), TransactionType._REQUIRES).sourBite(()-> PrivateShareUtil.restrictInstalledPrivateShareApp(developmentAppId));
    }
}
