/*
 * Builds the JSON lists of pending marketplace updates and installed version history for an app
 * installed from a developer space, writing into updates, versionHistory, mustUpdateVersionNo and
 * the stage fields inherited from VersionGrouper. fillUpdates walks the published versions above
 * the installed package, adds up the component counts between consecutive versions, and closes a
 * group whenever the running count passes the plan limit or a version is already deployed to the
 * deployable environment. fillVersionHistory merges the installed package rows of each release
 * into one entry with stage and production details. The private helpers resolve ids, times, status
 * and release numbers inside the DataObject already fetched, so no further queries are made.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.customapps.bean.CustomAppBean;
import com.zoho.creator.customapps.util.CustomAppBeanUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Marketplace_Published_App_Version;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;

import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.logging.Level;

import org.json.JSONObject;

public class MarketplaceVersionGrouper extends VersionGrouper {

    /**
     * developerSpaceId selects the developer-space beans used by both fill methods; isEnvApp
     * decides whether stage lookups run and whether groups carry a "status" field.
     */
    public MarketplaceVersionGrouper(String developerSpaceId, boolean isEnvApp) {
        this.developerSpaceId = developerSpaceId;
        this.isEnvApp = isEnvApp;
    }

    /**
     * @param installedDepPkgId denotes the installed package ver in the accounts space
     * @param appId -> customer installed app id
     */
    @Override
    public MarketplaceVersionGrouper fillUpdates(long developerAppId,
                                                 long installedDepPkgId, long appId) throws Exception {
        // The current account's space id is passed to the update check for the developer's app
        // package.
        Long clientSpaceId = AppCreatorUtil.getZohoSpaceId();

        // Gallery-app accounts get no update entries at all; updates stays as it was.
        if (DeveloperUtil.isGalleryAppAccount(developerSpaceId)) {
            return this;
        }

        long stageEnvId;
        // For environment apps, this records whether the previous environment has an installed app
        // row; isStageAppCreated later decides whether groupToJSON emits "status".
        if (isEnvApp) {
            stageEnvId = EnvironmentUtil.getPreviousEnvironmentApp(appId);
            Row stageAppRow = PackageUtil.getInstalledAppRow(stageEnvId);
            if (stageAppRow == null) {
                stageVersionNo = "";
                isStageAppCreated = false;
            } else {
                stageVersionNo = PackageUtil.getInstalledVersionNo(stageEnvId);
                isStageAppCreated = true;
            }
        }
        CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId);

        PackageUtil.Version latestDeprecatedRelease = null;
        // This is the highest deprecated approved release; every release at or below it is flagged
        // is_deprecated, both here and in groupToJSON.
        String latestDeprecatedReleaseNo = devCustomAppBeanST.getMarketplaceApprovedReleaseNo(developerAppId, PackageConstants.DeploymentPackageStatus.getDeprecatedStatuses(), true);
        if (latestDeprecatedReleaseNo != null) {
            latestDeprecatedRelease = new PackageUtil.Version(latestDeprecatedReleaseNo);
        }

        // fill the updates beyond installed version in marketplace
        Long startDepPkgId = installedDepPkgId;
        Long packageId = DeveloperUtil.getApplicationPackageId(developerSpaceId, developerAppId);
        boolean isC5UpdateAvailable = packageId != null && DeveloperUtil.isAppUpdateAvailable(developerSpaceId,
                clientSpaceId.toString(),
                packageId);
        // When a newer package release is available, one entry pointing at its upgrade page is
        // added first, and the walk below restarts from that release's package id, so only
        // marketplace versions above it are grouped.
        if (isC5UpdateAvailable) {
            String upgradeURL = DeveloperUtil.getInstalledAppUpdatePageURI(Long.parseLong(developerSpaceId), packageId);
            String c5LatestRelease = DeveloperUtil.getLatestReleasedPackageVersion(developerSpaceId, packageId).getVersion();
            PackageUtil.Version c5Release = new PackageUtil.Version(c5LatestRelease);
            // Example with deprecated release 1.5: a latest release of 1.4 or 1.5 gives
            // is_deprecated true, and 1.6 gives false.
            boolean isDeprecated = latestDeprecatedRelease != null && (c5Release.isLowerThan(latestDeprecatedRelease) || Objects.equals(c5Release, latestDeprecatedRelease));
            JSONObject c5Update = new JSONObject();
            c5Update.put("group_title", c5LatestRelease).put("version_no", c5LatestRelease).put("upgrade_url", upgradeURL).put("is_deprecated", isDeprecated);
            updates.put(c5Update);
            // The package id lookup runs through a MangoBean biter for the developer's space, so
            // it queries the developer's data rather than the installing account's.
            startDepPkgId = (Long) MangoBean.newBiter(developerSpaceId).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingSupplier) () -> PackageUtil.getPackageIdForAppVersion(developerAppId, c5LatestRelease)));
        }

        DataObject dataObject = devCustomAppBeanST.getMarketplaceVersionsAbovePackage(developerAppId, startDepPkgId);
        Iterator<Row> mpVersionRows = dataObject.getRows("Marketplace_Published_App_Version");

        // The first row is only the starting point: its package creation time becomes the lower
        // bound for counting the components of the next version, and it is never emitted itself.
        // On an empty result, Iterator.next throws NoSuchElementException.
        Row currentVersionRow = mpVersionRows.next();
        long startDepAppVerId = (Long) currentVersionRow.get("DEPLOYMENT_APP_VERSION_ID");
        long startVersionCreationTime = getCreatedTimeForVersionId(dataObject, startDepAppVerId);
        Marketplace_Published_App_Version groupRep = null;
        int groupcount = 0;

        SandboxBean sandboxBeanST = (SandboxBean) BeanUtil.lookup("SandboxBeanST", developerSpaceId);

        // This plan limit caps the components in one group and, through totalComponentsSoFar,
        // decides which groups may be updated.
        long maxComponentsLimit = ZCPlanMeta.getInstance().getMaxLimit(Limit.MARKETPLACE_REVISION_MAX_COMPONENTS);
        long totalComponentsSoFar = 0;

        // canUpdateGroup stays true until the first group is closed for passing the limit rather
        // than for a stage deployment; the trailing group uses it directly.
        boolean canUpdateGroup = true;

        // stageEnvId is overwritten with the deployable environment's id, which is the one checked
        // for already-deployed packages in the loop.
        stageEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();

        while (mpVersionRows.hasNext()) {
            Row nextMpRow = mpVersionRows.next();
            long endingDepAppVerId = nextMpRow.getLong("DEPLOYMENT_APP_VERSION_ID");
            long endingDepPkgId = getDeploymentPackageId(dataObject, endingDepAppVerId);
            String endingVersion = nextMpRow.getString("RELEASE_NO");
            long endingVersionCreationTime = getCreatedTimeForVersionId(dataObject, endingDepAppVerId);
            // This is only evaluated for environment apps. A version whose package is already
            // deployed in the deployable environment closes its group even under the limit.
            boolean isInstalledInStageEnv = isEnvApp && MetaManagerBeanImpl.getInstance().getInstalledPackagesMeta(stageEnvId).getDeployedPackageIds().contains(endingDepPkgId);

            // Components are counted between the previous version's creation time and this one's,
            // so each count covers exactly one step of the walk.
            int count = sandboxBeanST.getTotalNoOfComponentsBetweenGivenPackages(developerAppId, startVersionCreationTime, endingVersionCreationTime);
            groupcount += count;
            totalComponentsSoFar += count;
            Marketplace_Published_App_Version updateVersion = new Marketplace_Published_App_Version();
            updateVersion.setDeploymentAppVersionId(endingDepAppVerId);
            updateVersion.setReleaseNo(endingVersion);
            // The group is always represented by its latest version, so a group's title is the
            // highest release it reaches.
            groupRep = updateVersion;

            // Trace with limit 100 and step counts 40, 50, 30: after two steps groupcount is 90
            // and nothing is emitted; the third makes 120, so a group titled with the third
            // version is emitted. The log reports 90, the count before the step that crossed the
            // limit.
            if (groupcount > maxComponentsLimit || isInstalledInStageEnv) { //if a group_rep is added
                LOGGER.log(Level.SEVERE, "[ZCP][DEVELOPER_ZONE] No of components in current group : {0}", (groupcount - count));

                // && binds tighter than ||. An env app's first non-stage group stays updatable
                // past the limit because canUpdateGroup is still true until the lines below clear
                // it.
                boolean canUpdateVersion = totalComponentsSoFar <= maxComponentsLimit || canUpdateGroup && isEnvApp && !isInstalledInStageEnv;

                updates.put(groupToJSON(groupRep, latestDeprecatedRelease, canUpdateVersion, isInstalledInStageEnv));
                groupcount = 0;
                groupRep = null;
                // Groups closed for a stage deployment leave canUpdateGroup untouched, so later
                // groups can still be updated.
                if (!isInstalledInStageEnv) {
                    canUpdateGroup = false;
                }
            }
            startVersionCreationTime = endingVersionCreationTime;
        }
        // Versions left after the last closed group form a final group; it has no stage deployment
        // and is updatable only if no limit-closed group came before it.
        if (groupRep != null) {
            updates.put(groupToJSON(groupRep, latestDeprecatedRelease, canUpdateGroup, false));
        }
        return this;
    }

    /**
     * groupToJSON maps one group representative to its JSON entry, using the same deprecation rule
     * as the C5 entry in fillUpdates.
     */
    private JSONObject groupToJSON(Marketplace_Published_App_Version marketplacePublishedAppVersion, PackageUtil.Version latestMarketplaceDeprecatedReleaseNo, boolean canUpdateVersion, boolean isInstalledInStage) {
        String releaseNo = marketplacePublishedAppVersion.getReleaseNo();
        PackageUtil.Version release = new PackageUtil.Version(releaseNo);
        boolean isDeprecated = latestMarketplaceDeprecatedReleaseNo != null && (release.isLowerThan(latestMarketplaceDeprecatedReleaseNo) || Objects.equals(release, latestMarketplaceDeprecatedReleaseNo));
        // mustUpdateVersionNo is set once, to the first non-deprecated group emitted while the
        // status is HAS_MANDATORY_UPDATE. The C5 entry never passes through here, so it is never
        // chosen.
        if (mustUpdateVersionNo == null && DevZoneDataModelConstants.DevZoneInstalledAppUpdateStatus.HAS_MANDATORY_UPDATE.equals(updateStatus) && !isDeprecated) {
            mustUpdateVersionNo = releaseNo;
        }
        JSONObject groupJSON = new JSONObject();
        groupJSON.put("group_title", releaseNo);
        groupJSON.put("version_no", releaseNo);
        groupJSON.put("deployment_app_version_id", marketplacePublishedAppVersion.getDeploymentAppVersionId().toString());
        groupJSON.put("is_deprecated", isDeprecated);
        groupJSON.put("can_update_group", canUpdateVersion);
        // A group already in stage is waiting on production; any other group is still waiting on
        // stage.
        if ( isEnvApp && isStageAppCreated){
            groupJSON.put("status", isInstalledInStage ? VersionGrouper.VersionUpdateStatus.YET_TO_UPDATE_IN_PRODUCTION.getIntVal() : VersionGrouper.VersionUpdateStatus.YET_TO_UPDATE_IN_STAGE.getIntVal());
        }
        return groupJSON;
    }

    /**
     * @param developerAppId        --> Marketplace application id of the app
     * @param latestVersionDepPkgId --> marketplace Latest version deploy package id
     * @param installedApplicationId --> Installed application id of the app
     */
    @Override
    public MarketplaceVersionGrouper fillVersionHistory(long developerAppId, long latestVersionDepPkgId, long installedApplicationId) throws Exception {
        CustomAppBean devCustomAppBeanST = CustomAppBeanUtil.getCustomAppBeanST(developerSpaceId);
        DataObject marketplacePkgDObj = devCustomAppBeanST.getMarketplaceVersionsBelowPackage(developerAppId, latestVersionDepPkgId);
        // Duplicates are dropped because several rows can reference one package, and each id only
        // needs to be looked up once among installed packages.
        Long[] deploymentPkgIds = marketplacePkgDObj.getRowsAsStream("Deployment_Package").map(row -> (Long) row.getLong("DEPLOYMENT_PACKAGE_ID")).distinct().toArray(Long[]::new);
        DataObject installedPkgDObj = PackageUtil.getDescendingInstalledPackageDataObject(deploymentPkgIds);
        Iterator<Row> allInstalledPackage = installedPkgDObj.getRows("Installed_Package");
        long stageEnvId = MetaManagerBeanImpl.getInstance().getEnvironments().getDeployableEnvironment().getEnvironmnetID();
        // The reverse-ordered TreeMap keeps one entry per release, newest first, which the
        // fill-down loop below depends on.
        Map<PackageUtil.Version, JSONObject> environmentInstalledPkgMap = new TreeMap<>(Comparator.reverseOrder());

        while (allInstalledPackage.hasNext()) {
            Row installedPackage = allInstalledPackage.next();
            long curDepPkgId = installedPackage.getLong("DEPLOYMENT_PACKAGE_ID");
            Long userId = (Long) installedPackage.getLong("CREATED_BY");
            Long createdTime = (Long) installedPackage.getLong("CREATED_DATETIME");
            long envId = (long) installedPackage.getLong("ENVIRONMENT_ID");
            String releaseNo = getReleaseNo(marketplacePkgDObj, curDepPkgId);
            PackageUtil.Version releaseVersion = new PackageUtil.Version(releaseNo);
            int packageStatus = getPackageStatus(marketplacePkgDObj, curDepPkgId);
            JSONObject version = new JSONObject();
            JSONObject envDetails = new JSONObject();
            version.put("version_title", releaseNo);
            version.put("is_deprecated", packageStatus == PackageConstants.DeploymentPackageStatus.DEPRECATED.getIntValue());
            envDetails.put("installed_by", ZCAccountUsers.getInstance().getEmailId(userId));
            envDetails.put("installed_on", DateTimeUtil.getDateString(new Timestamp((Long) createdTime), "dd-MMM-yyyy hh:mm a"));
            // Only the deployable environment counts as stage; an install in any other environment
            // is filed under production.
            String environmentLinkName = envId == stageEnvId ? EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName() : EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName();
            version.put(environmentLinkName, envDetails);
            // When the same release is installed in both environments, the second row adds its
            // environment to the first entry. A second row for the same environment overwrites the
            // earlier details.
            if (environmentInstalledPkgMap.containsKey(releaseVersion)) {
                JSONObject existingVersion = environmentInstalledPkgMap.get(releaseVersion);
                existingVersion.put(environmentLinkName, envDetails);
            } else {
                environmentInstalledPkgMap.put(releaseVersion, version);
            }
        }
        JSONObject prevProductionVersion = new JSONObject();
        // Releases are visited from newest to oldest, and a missing stage entry becomes an empty
        // object.
        for (JSONObject version : environmentInstalledPkgMap.values()) {
            if (!version.has(EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName())) {
                version.put(EnvironmentUtil.EnvironmentType.STAGE.getDefaultEnvLinkName(), new JSONObject());
            }
            // A missing production entry is empty until some newer release has production details;
            // after that it reuses the nearest newer release's details. Example: 3.0 stage-only,
            // 2.0 both, 1.0 stage-only gives 3.0 an empty production entry, while 1.0 shows 2.0's
            // production install.
            if (!version.has(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName()) && prevProductionVersion.isEmpty()) {
                version.put(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName(), new JSONObject());
            } else if (!version.has(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName())) {
                version.put(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName(), prevProductionVersion);
            } else {
                // The same JSONObject instance is stored in later entries, so older releases share
                // it rather than holding copies.
                prevProductionVersion = version.getJSONObject(EnvironmentUtil.EnvironmentType.PRODUCTION.getDefaultEnvLinkName());
            }
            versionHistory.put(version);
        }

        return this;
    }

    /**
     * A version id is mapped to its package id through Deployment_App_Version, and then to that
     * package's CREATED_DATETIME, all within the given DataObject.
     */
    private long getCreatedTimeForVersionId(DataObject dataObject, long deploymentAppVersionId) throws DataAccessException {
        Criteria equalsDeploymentPackageId = ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
                getDeploymentPackageId(dataObject, deploymentAppVersionId),
                0);
        return (Long) dataObject.getValue("Deployment_Package", "CREATED_DATETIME", equalsDeploymentPackageId);
    }

    /**
     * This is static and reads only the Deployment_App_Version rows already present in the
     * DataObject passed in.
     */
    private static long getDeploymentPackageId(DataObject dataObject, long deploymentAppVersionId) throws DataAccessException {
        Criteria equalsDeploymentAppVersionId = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
                deploymentAppVersionId,
                0);
        return (Long) dataObject.getValue("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID", equalsDeploymentAppVersionId);
    }

    /**
     * The STATUS value is compared with DeploymentPackageStatus.DEPRECATED in fillVersionHistory
     * to set is_deprecated.
     */
    private int getPackageStatus(DataObject dataObject, long deploymentPackageId) throws DataAccessException {
        Criteria equalsDeploymentPackageId = ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"),
                deploymentPackageId,
                0);
        return (Integer) dataObject.getValue("Deployment_Package", "STATUS",
                equalsDeploymentPackageId);

    }

    /**
     * This inverts getDeploymentPackageId: package id to app version id, then to that version's
     * RELEASE_NO among the published rows.
     */
    private String getReleaseNo(DataObject dataObject, long deploymentPackageId) throws DataAccessException {
        Criteria equalsDeploymentAppVersionId = ZCCriteria.get(Column.getColumn("Marketplace_Published_App_Version", "DEPLOYMENT_APP_VERSION_ID"),
                getDeploymentAppVersionId(dataObject, deploymentPackageId),
                0);
        return (String) dataObject.getValue("Marketplace_Published_App_Version", "RELEASE_NO", equalsDeploymentAppVersionId);
    }

    /**
     * If several app versions pointed at one package, getValue would decide which row's id comes
     * back.
     */
    private static long getDeploymentAppVersionId(DataObject dataObject, long deploymentPackageId) throws DataAccessException {
        Criteria equalsDeploymentPackageId = ZCCriteria.get(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"),
                deploymentPackageId,
                0);
        return (Long) dataObject.getValue("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID", equalsDeploymentPackageId);
    }


}
