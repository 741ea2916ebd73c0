/*
 * Answers three questions for one extension: which applications reference it, which of its
 * versions they hold, and whether they are current. It draws on two DataObjects that are loaded on
 * first use and then cached in the instance. getReferredAppVersions folds the application rows
 * into one ReferredAppVersion per base application, with one version per environment link name.
 * The three up-to-date checks share one scan that fills all their flags together. The two
 * outdated-app lists read the second DataObject of app names, one limited to the development
 * environment and one to apps outside any environment. Nothing cached is refreshed, so seeing
 * later data needs a new instance from getInstance.
 */
package com.zoho.creator.extension.handler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.environment.metaobject.EnvironmentsMetaImpl;
import com.zoho.creator.extension.install.bean.ReferredApp;
import com.zoho.creator.extension.install.bean.ReferredAppVersion;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppRefHandler {

    /**
     * Application-extension rows with their version and environment rows for this extension,
     * fetched on first use by getVersionInfoDataObject and reused afterwards.
     */
    private DataObject versionInfoDataObject;
    /**
     * Separate DataObject of referring apps with their WebApplication rows, as returned by
     * getOutdatedReferredAppNames and filled lazily like the field above.
     */
    private DataObject outdatedAppNameDataObject;
    private final long extensionId;

    /**
     * Null means not yet computed. initAppUpToDateStatus assigns all three at once, so the null
     * check in any getter triggers the one shared scan.
     */
    private Boolean allEnvAppsUpToDate = null;
    private Boolean devEnvAppsUpToDate = null;
    private Boolean allNonEnvAppsUpToDate = null;

    private AppRefHandler(long extensionId) {
        this.extensionId = extensionId;
    }

    /**
     * Each call builds a new handler with empty caches, so nothing loaded by one instance is seen
     * by another.
     */
    public static AppRefHandler getInstance(long extensionId) {
        return new AppRefHandler(extensionId);
    }

    /**
     * Groups rows by base application id. For example, a production app 10 and a development copy
     * whose App_Environment row has BASE_APPLICATION_ID 10 both update the same entry: once under
     * the production link name and once under the development link name. The isEnvApp flag of an
     * entry comes from whichever row created it.
     */
    public List<ReferredAppVersion> getReferredAppVersions() throws Exception {
        Map<Long, ReferredAppVersion> baseAppVsVersionInfo = new HashMap<>();
        EnvironmentsMeta envMeta = EnvironmentsMetaImpl.getInstance();
        String PRODUCTION_LINK_NAME = envMeta.getProductionEnvironment().getLinkName();

        DataObject dataObject = getVersionInfoDataObject();
        Iterator<Row> appExtRows = dataObject.getRows("Application_Extensions");
        while (appExtRows.hasNext()) {
            Row appExtRow = appExtRows.next();
            // Version row joined to the application row. Each application row is expected to have
            // one, since its VERSION_VALUE is read without a check.
            Row extVersionRow = dataObject.getRow("Installed_Extension_Version", appExtRow);
            String extVersion = extVersionRow.getString("VERSION_VALUE");

            Long baseAppId = appExtRow.getLong("APPLICATION_ID");
            String envLinkName = PRODUCTION_LINK_NAME;

            // Environment apps are grouped under their base application
            Row appEnvRow = dataObject.getRow("App_Environment", appExtRow);
            boolean isEnvApp = appEnvRow != null;
            if (isEnvApp) {
                baseAppId = appEnvRow.getLong("BASE_APPLICATION_ID");
                Long environmentId = appEnvRow.getLong("ENVIRONMENT_ID");
                envLinkName = envMeta.getEnvironmentwithEnvironmentID(environmentId).getLinkName();
            }

            // getOrDefault constructs a bean on every row, but the bean is kept only when the id
            // is new; for a known id the put stores the existing entry back.
            ReferredAppVersion referredAppVersion = baseAppVsVersionInfo.getOrDefault(baseAppId, new ReferredAppVersion(baseAppId, isEnvApp));
            referredAppVersion.updateEnvVersion(envLinkName, extVersion);
            baseAppVsVersionInfo.put(baseAppId, referredAppVersion);
        }
        // The order of the result follows HashMap iteration, not row order.
        return new ArrayList<ReferredAppVersion>(baseAppVsVersionInfo.values());
    }

    /**
     * All flags start true, and only rows matching the PREVIOUS version-sequence criteria are
     * visited, each one turning its group false. One development-environment row sets
     * allEnvAppsUpToDate and devEnvAppsUpToDate false while allNonEnvAppsUpToDate stays true. A
     * row without an App_Environment row sets only allNonEnvAppsUpToDate false. With no such rows,
     * all three stay true.
     */
    private void initAppUpToDateStatus() throws Exception {

        allEnvAppsUpToDate = Boolean.TRUE;
        devEnvAppsUpToDate = Boolean.TRUE;
        allNonEnvAppsUpToDate = Boolean.TRUE;

        Environment development = EnvironmentsMetaImpl.getInstance().getDevelopmentEnvironment();

        DataObject dataObject = getVersionInfoDataObject();
        Iterator<Row> appExtRows;
        appExtRows = dataObject.getRows(
            "Application_Extensions", InstalledExtensionUtil.VersionSequence.PREVIOUS.getCriteria());

        while (appExtRows.hasNext()) {
            Row appExtRow = appExtRows.next();

            Row appEnvRow = dataObject.getRow("App_Environment", appExtRow);

            if (appEnvRow != null) {

                allEnvAppsUpToDate = Boolean.FALSE;

                Long environmentId = appEnvRow.getLong("ENVIRONMENT_ID");

                // Only rows in the development environment lower this flag; other environments
                // keep its current value, so once false it stays false.
                devEnvAppsUpToDate = development.getEnvironmnetID().equals(environmentId) ? Boolean.FALSE : devEnvAppsUpToDate;

            } else {

                allNonEnvAppsUpToDate = Boolean.FALSE;

            }
        }

    }

    /**
     * These three getters run the scan on their first call and then return the cached flag.
     */
    public boolean allEnvAppsUpToDate() throws Exception {
        if(allEnvAppsUpToDate == null) {
            initAppUpToDateStatus();
        }
        return allEnvAppsUpToDate;
    }

    public boolean allNonEnvAppsUpToDate() throws Exception {
        if(allNonEnvAppsUpToDate == null) {
            initAppUpToDateStatus();
        }
        return allNonEnvAppsUpToDate;
    }

    public boolean devEnvAppsUpToDate() throws Exception {
        if(devEnvAppsUpToDate == null) {
            initAppUpToDateStatus();
        }
        return devEnvAppsUpToDate;
    }

    /**
     * Keeps rows whose App_Environment.ENVIRONMENT_ID is compared against the development
     * environment's id, and returns the id and name from each joined WebApplication row. No
     * version check is made here, so which rows count as outdated is set by
     * getOutdatedReferredAppNames.
     */
    public List<ReferredApp> getOutdatedDevEnvApps() throws Exception {
        List<ReferredApp> apps = new ArrayList<>();

        DataObject dataObject = getOutdatedAppNameDataObject();

        Environment development = EnvironmentsMetaImpl.getInstance().getDevelopmentEnvironment();

        Criteria isDevEnvironment = ZCCriteria
            .get(Column.getColumn("App_Environment", "ENVIRONMENT_ID"), development.getEnvironmnetID(),
                    0);
        Iterator<Row> appExtRows = dataObject.getRows("Application_Extensions", isDevEnvironment);

        while (appExtRows.hasNext()) {
            Row appExtRow = appExtRows.next();
            Row webAppRow = dataObject.getRow("WebApplication", appExtRow);
            Long appId = webAppRow.getLong("APPLICATION_ID");
            String appName = webAppRow.getString("APPLICATION_NAME");
            apps.add(new ReferredApp(appId, appName));
        }
        return apps;
    }

    /**
     * Returns every row that has no App_Environment row, using the same id and name lookup as the
     * development list. Like that list, it makes no version check of its own.
     */
    public List<ReferredApp> getOutdatedNonEnvApps() throws Exception {
        List<ReferredApp> apps = new ArrayList<>();

        DataObject dataObject = getOutdatedAppNameDataObject();

        Iterator<Row> appExtRows = dataObject.getRows("Application_Extensions");
        while (appExtRows.hasNext()) {
            Row appExtRow = appExtRows.next();

            Row appEnvRow = dataObject.getRow("App_Environment", appExtRow);

            if (appEnvRow != null) {
                continue;
            }

            Row webAppRow = dataObject.getRow("WebApplication", appExtRow);
            Long appId = webAppRow.getLong("APPLICATION_ID");
            String appName = webAppRow.getString("APPLICATION_NAME");
            apps.add(new ReferredApp(appId, appName));
        }
        return apps;
    }

    /**
     * Loads on the first call only. If the load throws, the field stays null and the next call
     * tries again.
     */
    private DataObject getVersionInfoDataObject() throws DataAccessException {

        if(versionInfoDataObject == null) {
            versionInfoDataObject = ApplicationExtensionUtil.getAppRefOfExtension(extensionId);
        }

        return versionInfoDataObject;
    }

    /**
     * Same lazy load and retry after a failure, for the DataObject of app names.
     */
    private DataObject getOutdatedAppNameDataObject() throws DataAccessException {

        if(outdatedAppNameDataObject == null) {
            outdatedAppNameDataObject = ApplicationExtensionUtil.getOutdatedReferredAppNames(extensionId);
        }

        return outdatedAppNameDataObject;
    }
}
