/*
 * Builds and tracks an in-memory record of one deployment package: its name, description, type,
 * per-app version data keyed by target app id, overall installation status, and start and end
 * times. The factories build it from a sandbox deployment package via a TargetHost, from an
 * on-premise install JSON, from a JSON array of stored packages, or from app data passed in. Each
 * constructor links every app entry back to this package and derives a key from the sorted target
 * app ids and versions. Status changes stamp times and push matching progress values onto every
 * app entry, which getAppJSON then serializes.
 */
package com.zoho.creator.packages.v2.Logging;

import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.environment.metaobject.DeploymentPackageMeta;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;
import com.zoho.creator.packages.v2.Exception.ADLMToolException;
import com.zoho.creator.packages.v2.bean.SandboxBean;
import com.zoho.creator.packages.v2.installation.TargetClientAccount;
import com.zoho.creator.packages.v2.installation.TargetEnvironment;
import com.zoho.creator.packages.v2.installation.TargetHost;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADLMPackageData {

    private static final Logger LOGGER = Logger.getLogger(ADLMPackageData.class.getName());
    /**
     * Set once in the constructor by generateKey, so the same set of target app ids and versions
     * gives the same key whatever order the list had.
     */
    private String uniqueKey = null;
    private Long pkgID = null;

    private String pkgName = null;
    private String pkgDesc = null;
    private PackageConstants.DeploymentPackageType versionType = null;
    /**
     * LinkedHashMap keeps insertion order, so progress updates and getAppJSON follow the order the
     * app data was supplied; a repeated target app id replaces the earlier entry.
     */
    private final Map<Long, ADLMAppVersionData> targetAppId_VS_appDataMap = new LinkedHashMap<>();
    /**
     * Starts as YETTOBEGIN; setInstallationStatus compares each new status against this value.
     */
    private ADLMLogUtil.InstallationStatus status = ADLMLogUtil.InstallationStatus.YETTOBEGIN;
    /**
     * Stays null until the status becomes STARTED; endTime likewise stays null until SUCCESS or a
     * failure.
     */
    private Long startTime;
    private Long endTime;

    public String getPkgName() {
        return pkgName;
    }

    public String getPkgDesc() {
        return pkgDesc;
    }

    public PackageConstants.DeploymentPackageType getVersionType() {
        return versionType;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setPackageID(Long pkgID) {
        this.pkgID = pkgID;
    }

    public Long getPackageID() {
        return pkgID;
    }

    private ADLMPackageData(Long packageId, String pkgName, String pkgDesc, PackageConstants.DeploymentPackageType versionType, List<ADLMAppVersionData> appData) {
        this(pkgName, pkgDesc, versionType, appData);
        // Assigned after delegating, because the delegated constructor leaves pkgID null.
        this.pkgID = packageId;
    }

    private ADLMPackageData(String pkgName, String pkgDesc, PackageConstants.DeploymentPackageType versionType, List<ADLMAppVersionData> appData) {

        for (ADLMAppVersionData eachAppData : appData) {

            this.targetAppId_VS_appDataMap.put(eachAppData.getTargetAppId(), eachAppData);
            // Gives each app entry a back reference to this package.
            eachAppData.setPackageData(this);
        }

        // The key is built from the list passed in, not from the map.
        uniqueKey = generateKey(appData); //Generating key after addind all objects in Map;
        this.pkgName = pkgName;
        this.pkgDesc = pkgDesc;
        this.versionType = versionType;

    }

    /**
     * Sorts entries by target app id and appends id, "-" and version for each, with no separator
     * between entries; for (20, "2.0") and (10, "1.5") the result is "10-1.520-2.0".
     */
    public static String generateKey(List<ADLMAppVersionData> appData) {

        StringBuilder builder = new StringBuilder();
        appData.stream()
                .sorted(Comparator.comparing(ADLMAppVersionData::getTargetAppId))
                .forEach(eachAppData -> {
                    builder.append(eachAppData.getTargetAppId());
                    builder.append("-");
                    builder.append(eachAppData.getVersionNo());

                });
        return builder.toString();

    }

    /**
     * Yields the same string form as the list variant for the same id-to-version pairs, so a key
     * built from a plain map can be matched against uniqueKey; {5:"3", 2:"1"} gives "2-15-3".
     */
    public static String generateKey(Map<Long, String> mapData) {

        List<Long> appIds = new ArrayList<>(mapData.keySet());
        Collections.sort(appIds);
        StringBuilder builder = new StringBuilder();
        for (Long targetAppID : appIds) {
            builder.append(targetAppID);
            builder.append("-");
            builder.append(mapData.get(targetAppID));
        }

        return builder.toString();

    }

    public static ADLMPackageData getInstance(String pkgName, String pkgDesc, PackageConstants.DeploymentPackageType type, List<ADLMAppVersionData> appData) {

        return new ADLMPackageData(pkgName, pkgDesc, type, appData);
    }

    public static ADLMPackageData getInstance(String pkgName, String pkgDesc, PackageConstants.DeploymentPackageType type, Map<Long, String> appId_Vs_Version) throws Exception {

        // Conversion of the id-to-version map into app entries is left to
        // ADLMAppVersionData.getInstancesList.
        return new ADLMPackageData(pkgName, pkgDesc, type, ADLMAppVersionData.getInstancesList(appId_Vs_Version));
    }

    public static ADLMPackageData getInstance(Long packageId, TargetHost targetHost) throws Exception {

        // The SandboxBean is looked up per source scope id of the host, and it supplies the stored
        // deployment package meta.
        SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(targetHost.getSourceScopeId()));

        DeploymentPackageMeta depPackageMeta = sandboxBean.getDeploymentPackageMeta(packageId);
        Map<Long, DeploymentAppVersion> appVersionMap = depPackageMeta.getVersionsMap();

        List<ADLMAppVersionData> appVersionDataList = new ArrayList<>();

        for (Map.Entry<Long, DeploymentAppVersion> entry : appVersionMap.entrySet()) {

            Long developmentApplicationId = entry.getKey();
            DeploymentAppVersion appVersion = entry.getValue();

            // The package meta is keyed by development app id; the host maps each one to the app
            // id it will install into.
            Long targetApp_Id = targetHost.getTargetAppId(developmentApplicationId);

            ADLMAppVersionData appLogData = ADLMAppVersionData.getInstance(targetApp_Id, developmentApplicationId, appVersion.getVersion().toString(), appVersion.getAppVersionId());

            // For a TargetEnvironment both names come from the production app of the development
            // app. For a TargetClientAccount they come from the target app itself. Any other host
            // type leaves both names unset.
            if (targetHost instanceof TargetEnvironment) {
                //Fetching target app display name
                Long productionAppID = EnvironmentUtil.getProductionAppID(developmentApplicationId);
                ZCApplication zcProdApp = MetaManagerBeanImpl.getInstance().getApplication(productionAppID);
                appLogData.setProdAppLinkName(zcProdApp.getApplicationLinkName());
                appLogData.setAppDisplayName(zcProdApp.getApplicationDisplayName());
            } else if(targetHost instanceof TargetClientAccount) {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetApp_Id);
                // A target app whose environment type is set and is not PRODUCTION takes its link
                // name from its production app; otherwise it takes its own link name.
                if (zcApp.getAppEnvironmentType() != null && zcApp.getAppEnvironmentType() != ApplicationMetaImpl.AppEnvironmentType.PRODUCTION) {
                    Long prodAppId = EnvironmentUtil.getProductionAppID(targetApp_Id);
                    appLogData.setProdAppLinkName(MetaManagerBeanImpl.getInstance().getApplication(prodAppId).getApplicationLinkName());
                }
                else {
                    appLogData.setProdAppLinkName(zcApp.getApplicationLinkName());
                }
                appLogData.setAppDisplayName(zcApp.getApplicationDisplayName());
            }

            appVersionDataList.add(appLogData);
        }

        // The package id is passed through, while name, description and type come from the stored
        // meta.
        return new ADLMPackageData(packageId, depPackageMeta.getName(), depPackageMeta.getDescription(), depPackageMeta.getType(), appVersionDataList);
    }

    /**
     * Builds one package per id in the given order; an exception from any id stops the loop and no
     * list is returned.
     */
    public static List<ADLMPackageData> getInstancesList(List<Long> packageIds, TargetHost targetHost) throws Exception {

        List<ADLMPackageData> packageDataList = new ArrayList<>();

        for (Long packageId : packageIds) {

            ADLMPackageData pkgData = getInstance(packageId, targetHost);
            packageDataList.add(pkgData);
        }

        return packageDataList;
    }

    /**
     * Each zipFileReadingOrder entry is a JSON string that is parsed into an object holding name,
     * versionNo and packageId. Every resulting package holds exactly one app, using the top-level
     * target and developer app ids, a fixed description and the MAJOR type.
     */
    public static List<ADLMPackageData> getInstancesList(JSONObject onPremInstallJSON) throws Exception {

        List<ADLMPackageData> packageDataList = new ArrayList<>();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        JSONArray zipFileReadingOrder = onPremInstallJSON.getJSONArray("zipFileReadingOrder"); //NO I18N

        for (int i = 0; i < zipFileReadingOrder.length(); i++) {

            List<ADLMAppVersionData> appData = new ArrayList<>();

            JSONObject zipFileVersionObj = new JSONObject(zipFileReadingOrder.getString(i));
            // Both ids are read from the top-level object, so they are the same in every
            // iteration.
            long targetAppId = onPremInstallJSON.getLong("targetAppId");//NO I18N
            long devAppId = onPremInstallJSON.getLong("developerAppId");//NO I18N

            ADLMAppVersionData appLogData = ADLMAppVersionData.getInstance(targetAppId, devAppId, zipFileVersionObj.getString("versionNo"));//No I18N
            ZCApplication zcApp  = mmb.getApplication(targetAppId);
            appLogData.setTargetAppLinkName(zcApp.getApplicationLinkName());
            appLogData.setAppDisplayName(zcApp.getApplicationDisplayName());
            appData.add(appLogData);

            ADLMPackageData pkgLogData = getInstance(zipFileVersionObj.getString("name"),//No I18N
                    "Deployment App Install in On Premise",//No I18N
                    PackageConstants.DeploymentPackageType.MAJOR,
                    appData);
            pkgLogData.setPackageID(zipFileVersionObj.getLong("packageId"));//No I18N
            packageDataList.add(pkgLogData);
        }

        return packageDataList;
    }

    /**
     * Rebuilds packages from stored JSON in which each object carries title, description, type,
     * status, an optional packageid and an appversions array.
     */
    public static List<ADLMPackageData> getInstancesList(JSONArray pkgJArray) throws MetaException, DataAccessException {

        List<ADLMPackageData> packageDataList = new ArrayList<>();

        for (int pkgIndex = 0; pkgIndex < pkgJArray.length(); pkgIndex++) {

            JSONObject eachPkgObj = pkgJArray.getJSONObject(pkgIndex);

            List<ADLMAppVersionData> appVersionDataList = new ArrayList<>();

            JSONArray appVersionJArray = eachPkgObj.getJSONArray("appversions"); //NO I18N
            for (int appVersionIndex = 0; appVersionIndex < appVersionJArray.length(); appVersionIndex++) {

                JSONObject eachAppVer = appVersionJArray.getJSONObject(appVersionIndex);

                Long appID = eachAppVer.getLong("appid"); //NO I18N
                // dev_app_id is optional; when it is absent the gap is logged as severe and null
                // is passed on to the app entry.
                Long devAppId = eachAppVer.optLongObject("dev_app_id", null); //NO I18N
                if (devAppId == null) {
                    LOGGER.log(Level.SEVERE, "ADLM DEBUG :: Dev App ID is missing in PackageData JSON for app ID: "+appID);
                }

                ADLMAppVersionData appVersionData = ADLMAppVersionData.getInstance(appID, devAppId, eachAppVer.getString("version")); //NO I18N

                ZCApplication zcProdApp;
                // When environments are enabled for the app, names come from its production app;
                // otherwise they come from the app itself.
                if (EnvironmentUtil.isEnvironmentEnabledForApp(appID)) {

                    Long prodAppId = EnvironmentUtil.getProductionAppID(appID);
                    zcProdApp = MetaManagerBeanImpl.getInstance().getApplication(prodAppId);
                } else {

                    zcProdApp = MetaManagerBeanImpl.getInstance().getApplication(appID);
                }
                appVersionData.setProdAppLinkName(zcProdApp.getApplicationLinkName());

                // The display name is set from getApplicationName here, whereas the other
                // factories use getApplicationDisplayName.
                appVersionData.setAppDisplayName(zcProdApp.getApplicationName());

                // Restores each app's stored progress from its integer status code.
                appVersionData.setProgress(EnvironmentUtil.ProgressInfo.getProgressInfo(eachAppVer.getInt("status"))); //NO I18N

                appVersionDataList.add(appVersionData);
            }

            ADLMPackageData packageData = getInstance(eachPkgObj.getString("title"), eachPkgObj.getString("description"), PackageConstants.DeploymentPackageType.fromValue(eachPkgObj.getInt("type")), appVersionDataList);
            // Since this goes through setInstallationStatus, a stored STARTED or SUCCESS stamps
            // the current time and overrides the per-app progress just restored; a stored
            // YETTOBEGIN matches the initial value and changes nothing.
            packageData.setInstallationStatus(ADLMLogUtil.InstallationStatus.get(eachPkgObj.getInt("status")));
            // The package id stays null when packageid is absent.
            packageData.setPackageID(eachPkgObj.optLongObject("packageid", null));//NO I18N
            packageDataList.add(packageData);
        }

        return packageDataList;
    }

    private boolean isStatusModified(ADLMLogUtil.InstallationStatus status) {
        // Uses equals on the current status, which is never null since the field starts at
        // YETTOBEGIN.
        return !(this.status.equals(status));
    }

    /**
     * Only STARTED and SUCCESS have side effects; any other status is just stored. Setting the
     * same status again does nothing, so a repeated STARTED does not reset startTime.
     */
    public void setInstallationStatus(ADLMLogUtil.InstallationStatus status) {

        if (isStatusModified(status)) { //just to prevent Unnecessary calls
            this.status = status;

            if (status.equals(ADLMLogUtil.InstallationStatus.STARTED)) {

                startTime = System.currentTimeMillis();
                // Runs after the status field is updated, because setAppProgress reads that field
                // to choose the progress value.
                setAppProgress();
            } else if (status.equals(ADLMLogUtil.InstallationStatus.SUCCESS)) {

                endTime = System.currentTimeMillis();
                setAppProgress();
            }
        }
    }

    /**
     * Always overwrites the status without the change check and stamps endTime on every call.
     */
    void setInstallationStatusAsFailed(ADLMToolException exception) {

        this.status = ADLMLogUtil.InstallationStatus.FAILURE;
        endTime = System.currentTimeMillis();
        // For an unexpected tool exception every app is marked ERROR.
        if (exception.isUnexpectedToolException()) {

            targetAppId_VS_appDataMap.values().forEach(adlmLogAppdata -> {
                adlmLogAppdata.setProgress(EnvironmentUtil.ProgressInfo.ERROR);
            });
        } else {

            Long blockingAppId = exception.getTargetAppId();

            for (Map.Entry<Long, ADLMAppVersionData> entry : targetAppId_VS_appDataMap.entrySet()) {

                Long appId = entry.getKey();
                ADLMAppVersionData appData = entry.getValue();
                EnvironmentUtil.ProgressInfo status;

                // If no blocking app id is known, every app is marked ERROR. Otherwise only the
                // blocking app is marked ERROR and the rest are ABORTED; with apps 10 and 20 and
                // blocking id 20, app 10 becomes ABORTED and app 20 becomes ERROR.
                if (blockingAppId == null) {
                    status = EnvironmentUtil.ProgressInfo.ERROR;
                } else {

                    status = (appId.equals(blockingAppId)) ? EnvironmentUtil.ProgressInfo.ERROR : EnvironmentUtil.ProgressInfo.ABORTED;
                }

                appData.setProgress(status);
            }
        }
    }

    /**
     * When the status is STARTED, every app is marked IN_PROGRESS. When it is SUCCESS, every app
     * not already in an error state moves to HOLD, so errors recorded earlier are kept.
     */
    private void setAppProgress() {

        if (status.equals(ADLMLogUtil.InstallationStatus.STARTED)) {
            for (Map.Entry<Long, ADLMAppVersionData> entry : targetAppId_VS_appDataMap.entrySet()) {
                ADLMAppVersionData appData = entry.getValue();
                appData.setProgress(EnvironmentUtil.ProgressInfo.IN_PROGRESS);
            }
        } else if (status.equals(ADLMLogUtil.InstallationStatus.SUCCESS)) {
            for (Map.Entry<Long, ADLMAppVersionData> entry : targetAppId_VS_appDataMap.entrySet()) {
                ADLMAppVersionData appData = entry.getValue();
                // Reads each app's current progress, so every entry must already have a progress
                // set before a SUCCESS status arrives.
                if (!(EnvironmentUtil.ProgressInfo.isErrorStatus(appData.getProgress().getValue()))) {
                    appData.setProgress(EnvironmentUtil.ProgressInfo.HOLD);
                }
            }
        }
    }

    public Long getStartTime() {
        return this.startTime;
    }

    public Long getEndTime() {
        return this.endTime;
    }

    /**
     * Returns the live map, so changes made by the caller change this package's app entries.
     */
    public Map<Long, ADLMAppVersionData> getAppData() {
        return targetAppId_VS_appDataMap;
    }

    public ADLMLogUtil.InstallationStatus getStatus() {
        return status;
    }

    /**
     * Builds one object per app, in map order, with its production link name, version and numeric
     * progress code.
     */
    public JSONArray getAppJSON() {
        JSONArray appJson = new JSONArray();

        for (Map.Entry<Long, ADLMAppVersionData> entry : targetAppId_VS_appDataMap.entrySet()) {

            ADLMAppVersionData appLog = entry.getValue();

            JSONObject json = new JSONObject();
            json.put("applinkname", appLog.getProdAppLinkName()); //NO I18N
            json.put("version", appLog.getVersionNo()); //NO I18N
            json.put("progress_code", appLog.getProgress().getValue()); //NO I18N

            appJson.put(json);
        }

        return appJson;
    }

    /**
     * Looks up by target app id, the key of the app map.
     */
    boolean hasAppId(Long appId) {
        return targetAppId_VS_appDataMap.containsKey(appId);
    }
}
