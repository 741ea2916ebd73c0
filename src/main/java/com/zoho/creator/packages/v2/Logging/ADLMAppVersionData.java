/*
 * Carries the per-application data of one versioned operation: the target app id, the
 * development-environment app id, a version number and an optional source version id. It also
 * holds mutable link names, display name, progress and attached package data. getInstancesList
 * builds one instance per map entry by resolving each target app to its base app, and then to that
 * base app's development-environment app, through the meta manager. It copies the base app's link
 * name and display name into each instance. The target link name is fetched lazily on first
 * request and then cached.
 */
package com.zoho.creator.packages.v2.Logging;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ADLMAppVersionData {

    private final Long targetAppId;
    private final Long devAppId;
    private final Long sourceAppVersionId;
    private final String versionNo;
    private String prodAppLinkName;
    private String targetAppLinkName;
    private String appDisplayName;
    /**
     * Every instance starts as QUEUED and stays so until setProgress moves it on.
     */
    private EnvironmentUtil.ProgressInfo progress = EnvironmentUtil.ProgressInfo.QUEUED;
    private ADLMPackageData packageData = null;

    /**
     * Private, so instances come only from the getInstance factories or getInstancesList;
     * sourceAppVersionId may be null.
     */
    private ADLMAppVersionData(Long targetApp_Id, Long devAppId, String versionNo, Long sourceAppVersionId) {
        this.targetAppId = targetApp_Id;
        this.devAppId = devAppId;
        this.versionNo = versionNo;
        this.sourceAppVersionId = sourceAppVersionId;
    }

    /**
     * Leaves sourceAppVersionId null, so getSourceAppVersionId returns null for instances built
     * here, including every instance built by getInstancesList.
     */
    public static ADLMAppVersionData getInstance(Long targetApp_Id, Long devAppId, String versionNo) {
        return new ADLMAppVersionData(targetApp_Id, devAppId, versionNo, null);
    }

    public static ADLMAppVersionData getInstance(Long targetApp_Id, Long devAppId, String versionNo, Long appVersionId) {
        return new ADLMAppVersionData(targetApp_Id, devAppId, versionNo, appVersionId);
    }

    /**
     * The environments meta is read once before the loop, so an empty map still costs that lookup
     * and yields an empty list. The result follows the map's iteration order. Any exception from
     * the meta manager propagates, and the partly built list is discarded.
     */
    public static List<ADLMAppVersionData> getInstancesList(Map<Long, String> appId_Vs_VersionNo) throws Exception {
        List<ADLMAppVersionData> appDataList = new ArrayList<ADLMAppVersionData>();
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        EnvironmentsMeta envMeta;
        envMeta = mmb.getEnvironments();

        Environment developmentEnvironment;
        developmentEnvironment = envMeta.getDevelopmentEnvironment();

        for (Map.Entry<Long, String> entry : appId_Vs_VersionNo.entrySet()) {
            Long targetApp_Id = entry.getKey();
            String versionNo = entry.getValue();
            // The target id is mapped to its base app id, which keys both the environment lookup
            // and the application whose names are copied in.
            Long prodAppID = EnvironmentUtil.getBaseAppID(targetApp_Id);

            AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(prodAppID);
            // Picks out the app id that this base app has in the development environment; it
            // becomes devAppId.
            Long developmentApplicationId = appEnvMeta.getAppIdForEnvironment(developmentEnvironment);

            ADLMAppVersionData appVersionData = ADLMAppVersionData.getInstance(targetApp_Id, developmentApplicationId, versionNo);
            ZCApplication zcProdApp = mmb.getApplication(prodAppID);
            appVersionData.setProdAppLinkName(zcProdApp.getApplicationLinkName());
            appVersionData.setAppDisplayName(zcProdApp.getApplicationDisplayName());
            appDataList.add(appVersionData);
        }
        return appDataList;
    }

    public Long getDevAppId() {
        return devAppId;
    }

    public Long getTargetAppId() {
        return targetAppId;
    }
    
    public Long getSourceAppVersionId() {
        return sourceAppVersionId;
    }

    public void setProdAppLinkName(String prodAppLinkName) {
        this.prodAppLinkName = prodAppLinkName;
    }

    public String getProdAppLinkName() {
        return prodAppLinkName;
    }

    void setTargetAppLinkName(String targetAppLinkName) {
        this.targetAppLinkName = targetAppLinkName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    String getAppDisplayName() {
        return appDisplayName;
    }

    void setPackageData(ADLMPackageData packageData) {
        this.packageData = packageData;
    }

    ADLMPackageData getPackageData() {
        return packageData;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setProgress(EnvironmentUtil.ProgressInfo progress) {
        this.progress = progress;
    }

    /**
     * Fetches on the first call and caches the result in the field. A MetaException is rethrown
     * unchecked, so callers see a RuntimeException. If the fetched link name is null, the field
     * stays null and the next call fetches again. setTargetAppLinkName can fill the field first
     * and skip the lookup.
     */
    public String getTargetAppLinkName() {
        if (this.targetAppLinkName == null) {
            try {
                ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppId);
                targetAppLinkName = zcApp.getApplicationLinkName();
            } catch (MetaException ex) {
                throw new RuntimeException(ex);
            }

        }
        return targetAppLinkName;
    }

    public EnvironmentUtil.ProgressInfo getProgress() {
        return progress;
    }
}
