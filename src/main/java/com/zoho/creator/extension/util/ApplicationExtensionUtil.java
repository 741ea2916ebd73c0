/*
 * Reads and writes the Application_Extensions table, whose rows link one application to one
 * installed extension at one chosen version, with audit columns. Read methods build a SelectQuery
 * on that table, join it to Installed_Extension, Installed_Extension_Version, App_Environment or
 * the application table as needed, and return either the raw DataObject or beans and JSON built
 * from its rows. Write methods either insert rows built by constructApplicationExtensionRow or
 * delete by criteria through the persistence layer. addOrUpdateApplicationExtension decides
 * between inserting a fresh link and remapping an existing one to the latest version. The
 * widget-removal helpers delete the extension link together with the proxy widget row tied to it.
 */
package com.zoho.creator.extension.util;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Extensions;
import com.zoho.creator.extension.constants.ExtensionConstants;
import com.zoho.creator.extension.install.bean.ApplicationExtension;
import com.zoho.creator.extension.install.bean.ExtensionInstallBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.page.query.PageQueryUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApplicationExtensionUtil {
    
    private static final Logger LOGGER = Logger.getLogger( ApplicationExtensionUtil.class.getName());
   
    /**
     * Returns every application link for the extension, with its version value and sequence and
     * any environment data. The two inner joins drop a link whose application or version row is
     * missing. The left join to App_Environment keeps applications that have no environment row,
     * leaving those columns null. Applications matched by filterBasicExcludableAppsCriteria are
     * filtered out, so the result may be empty.
     */
    public static DataObject getAppRefOfExtension(long extensionId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
        selectQuery.addSelectColumns(Arrays.asList(
                Column.getColumn("Application_Extensions", "APPLICATION_ID"),
                Column.getColumn("Application_Extensions", "EXTENSION_ID"),
                Column.getColumn("Application_Extensions", "VERSION_ID"),
                Column.getColumn("Installed_Extension_Version", "VERSION_ID"),
                Column.getColumn("Installed_Extension_Version", "VERSION_VALUE"),
                Column.getColumn("Installed_Extension_Version", "VERSION_SEQUENCE"),
                Column.getColumn("App_Environment", "APPLICATION_ID"),
                Column.getColumn("App_Environment", "ENVIRONMENT_ID"),
                Column.getColumn("App_Environment", "BASE_APPLICATION_ID")));
                                                      
        // Inner join: a link row only survives if the joined application row exists.
        selectQuery.addJoin(Application_Extensions.getReversedApplicationIdJoin(Join.INNER_JOIN));
        selectQuery.addJoin(Application_Extensions.getReversedVersionIdJoin(Join.INNER_JOIN));
        // Left join so that links for applications without an App_Environment row are still
        // returned.
        selectQuery.addJoin(new Join("Application_Extensions", "App_Environment", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN));
        
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "EXTENSION_ID"), extensionId, Criteria.EQUAL)
                                .and(AppCreatorUtil.filterBasicExcludableAppsCriteria()));
        DataObject dataObject = DataAccess.get(selectQuery);
        return dataObject;
    }
    
    /**
     * Same join shape as getAppRefOfExtension, but it also selects the application name and keeps
     * only links whose version satisfies the VersionSequence.PREVIOUS criteria. Links matching the
     * excludable-apps filter are still removed.
     */
    public static DataObject getOutdatedReferredAppNames(long extensionId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
        selectQuery.addSelectColumns(Arrays.asList(
                Column.getColumn("Application_Extensions", "APPLICATION_ID"),
                Column.getColumn("Application_Extensions", "EXTENSION_ID"),
                Column.getColumn("Application_Extensions", "VERSION_ID"),
                Column.getColumn("WebApplication", "APPLICATION_ID"),
                Column.getColumn("WebApplication", "APPLICATION_NAME"),
                Column.getColumn("Installed_Extension_Version", "VERSION_ID"),
                Column.getColumn("App_Environment", "APPLICATION_ID"),
                Column.getColumn("App_Environment", "ENVIRONMENT_ID"),
                Column.getColumn("App_Environment", "BASE_APPLICATION_ID")));
                                                      
        selectQuery.addJoin(Application_Extensions.getReversedVersionIdJoin(Join.INNER_JOIN));
        selectQuery.addJoin(Application_Extensions.getReversedApplicationIdJoin(Join.INNER_JOIN));
        selectQuery.addJoin(new Join("Application_Extensions", "App_Environment", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.LEFT_JOIN));
        
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "EXTENSION_ID"), extensionId, Criteria.EQUAL)
                                .and(InstalledExtensionUtil.VersionSequence.PREVIOUS.getCriteria())
                                .and(AppCreatorUtil.filterBasicExcludableAppsCriteria()));
        DataObject dataObject = DataAccess.get(selectQuery);
        return dataObject;
    }
    
    /**
     * Returns true as soon as any link row points at the version id, so a caller can tell whether
     * the version is still in use. Unlike the queries above it applies no excludable-apps filter,
     * so every application counts.
     */
    public static boolean isVersionReferredInApp(long extensionVersionId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Extensions", "APPLICATION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Extensions", "EXTENSION_ID"));                               
        
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "VERSION_ID"), extensionVersionId, Criteria.EQUAL));
        DataObject dataObject = DataAccess.get(selectQuery);
        return !dataObject.isEmpty();
    }
    
    /**
     * Builds one ApplicationExtension per link row of the application, in the order the DataObject
     * iterates them. The extension id, display name and link name come from the joined
     * Installed_Extension row. The version and audit fields come from the link row itself. An
     * application with no links yields an empty list.
     */
    public static List<ApplicationExtension> getApplicationExtensionsForApp(long applicationId) throws DataAccessException {
        List<ApplicationExtension> appExtensions = new ArrayList<>();
        DataObject dataObject = extensionsDOForApp(applicationId);
        Iterator<Row> appExtRows = dataObject.getRows("Application_Extensions");
        
        while(appExtRows.hasNext()) {
            Row appExtRow = appExtRows.next();
            // getRow with the link row as the condition returns the Installed_Extension row joined
            // to it. Because the join in extensionsDOForApp is inner, each link row here has one.
            Row installedExtRow = dataObject.getRow("Installed_Extension", appExtRow);
            ApplicationExtension applicationExtension= new ApplicationExtension.Builder()
                    .withAppId(appExtRow.getLong("APPLICATION_ID"))
                    .withExtensionId(installedExtRow.getLong("EXTENSION_ID"))
                    .withDisplayName(installedExtRow.getString("DISPLAY_NAME"))
                    .withLinkName(installedExtRow.getString("LINK_NAME"))
                    .withVersionId(appExtRow.getLong("VERSION_ID"))
                    .withCreatedBy(appExtRow.getLong("CREATED_BY"))
                    .withCreatedDatetime(appExtRow.getLong("CREATED_DATETIME"))
                    .withModifiedBy(appExtRow.getLong("MODIFIED_BY"))
                    .withModifiedDatetime(appExtRow.getLong("MODIFIED_DATETIME"))
                    .build();
            appExtensions.add(applicationExtension);
        }
        
        return appExtensions;
    }

    /**
     * Selects all link columns plus the extension's names. The inner extension join drops any link
     * whose Installed_Extension row is absent, so getApplicationExtensionsForApp never sees such
     * rows.
     */
    private static DataObject extensionsDOForApp(long applicationId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Extensions", "*"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Extension", "EXTENSION_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Extension", "DISPLAY_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("Installed_Extension", "LINK_NAME"));
    
        selectQuery.addJoin(Application_Extensions.getReversedExtensionIdJoin(Join.INNER_JOIN));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"), applicationId, Criteria.EQUAL));
        DataObject dataObject = DataAccess.get(selectQuery);
        return dataObject;
    }
    
    /**
     * Loads the single link for the app and extension pair into an Application_Extensions entity.
     * addOrUpdateApplicationExtension treats a null application id on the returned entity as
     * meaning the pair has no link yet.
     */
    public static Application_Extensions getApplicationExtensionEntity(long applicationId, long extensionId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
        selectQuery.addSelectColumn(Column.getColumn("Application_Extensions", "*"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "EXTENSION_ID"), extensionId, Criteria.EQUAL)
                .and(ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"), applicationId, Criteria.EQUAL)));
        
        Application_Extensions applicationExtensions = new Application_Extensions();
        // getRow returns the first row of the table, which is the only one, since the criteria fix
        // both key columns.
        Row appExtRow = DataAccess.get(selectQuery).getRow("Application_Extensions");
        applicationExtensions.update(appExtRow);
        return applicationExtensions;
    }
    
    /**
     * Returns the VERSION_VALUE string of the version this application uses for the extension. The
     * inner version join means a link whose version row is missing contributes no value.
     */
    public static String getExtensionVersionForApp(long applicationId, long extensionId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
        selectQuery.addSelectColumns(Arrays.asList(
                Column.getColumn("Application_Extensions", "APPLICATION_ID"),
                Column.getColumn("Application_Extensions", "EXTENSION_ID"),
                Column.getColumn("Application_Extensions", "VERSION_ID"),
                Column.getColumn("Installed_Extension_Version", "VERSION_ID"),
                Column.getColumn("Installed_Extension_Version", "VERSION_VALUE")));
        
        selectQuery.addJoin(Application_Extensions.getReversedVersionIdJoin(Join.INNER_JOIN));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "EXTENSION_ID"), extensionId, Criteria.EQUAL)
                .and(ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"), applicationId, Criteria.EQUAL)));
       DataObject dataObject = DataAccess.get(selectQuery);
       
       return (String) dataObject.getFirstValue("Installed_Extension_Version", "VERSION_VALUE");
    }
    
    /**
     * Deletes, in one statement, the links between appId and each extension id in the array. Links
     * held by other applications are untouched because of the APPLICATION_ID condition.
     */
    public static void removeExtensionReference(Long appId, Object[] extensionIds) throws DataAccessException{
         Criteria extensionIdsIn = ZCCriteria.get(Column.getColumn("Application_Extensions", "EXTENSION_ID"),extensionIds, Criteria.IN);
         Criteria appIdEquals = ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"), appId, Criteria.EQUAL);
         AppCreatorUtil.getPersistenceLite().delete(extensionIdsIn.and(appIdEquals));
    }
    
    /**
     * Map keys are extension ids whose links are deleted, and values are the widget ids whose
     * references are then removed through WidgetsUtil. The caller must only pass extensions that
     * no other page still uses. Link rows are removed before the widget references.
     */
    public static void removeExtensionAndWidgetReference( Long appId ,Map<Long, Long> extensionsWithoutOtherPageRef) throws DataAccessException {
        
        Object[] unusedExtensionIds = extensionsWithoutOtherPageRef.keySet().toArray();
        removeExtensionReference(appId, unusedExtensionIds);
        
        Object[] staleProxyWidgetsOfExt = extensionsWithoutOtherPageRef.values().toArray();
        WidgetsUtil.removeWidgetReference(staleProxyWidgetsOfExt);
    }
    
    /**
     * Removes the app's proxy widget row and then its extension link for a single extension. The
     * widget id is resolved through the app mapping before either delete runs.
     */
    public static void removeExtensionAndWidgetReference(Long appId, Long extensionId) throws Exception {
        
        // Assigned to a primitive long, so the looked-up component id must be non-null here.
        long widgetId = InstalledExtensionUtil.getAppMappedComponentId(extensionId, ExtensionConstants.ExtensionComponent.WIDGETS, appId);
        // The APPLICATION_ID condition keeps the same widget's proxy rows in other applications.
        AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "WIDGET_ID"), widgetId, Criteria.EQUAL).and(ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "APPLICATION_ID"), appId, Criteria.EQUAL)));
        AppCreatorUtil.getPersistenceLite().delete(ZCCriteria.get(Column.getColumn("Application_Extensions", "EXTENSION_ID"), extensionId, Criteria.EQUAL).and(ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"), appId, Criteria.EQUAL)));
    }

    /**
     * Resolves the installed extension and its version from the link name and version string, then
     * inserts a new link row. It does not check for an existing link, so
     * addOrUpdateApplicationExtension is the entry point when one may already exist.
     */
    public static void addApplicationExtension(long appId, String extLinkName, String versionNo, long loginUserId) throws Exception {
       
        ExtensionInstallBean installedExtension = InstalledExtensionUtil.getInstalledExtension(extLinkName, versionNo);
        DataObject dataObject = DataAccess.constructDataObject();
        dataObject.addRow(constructApplicationExtensionRow(appId, installedExtension.getExtensionId(), installedExtension.getExtensionVersionId(), loginUserId));
        ZohoCreatorUtil.getPersistence().add(dataObject);
        
    }
    
    /**
     * Builds an unsaved link row with the same user as creator and modifier. The two timestamps
     * come from separate currentTimeMillis calls, so they may differ by a millisecond.
     */
    public static Row constructApplicationExtensionRow(long appId, long extensionId, long versionId , long loginUserId) {
        Row appExtRow = new Row("Application_Extensions");
        appExtRow.set("APPLICATION_ID", appId);
        appExtRow.set("EXTENSION_ID", extensionId);
        appExtRow.set("VERSION_ID", versionId);
        appExtRow.set("CREATED_BY", loginUserId);
        appExtRow.set("MODIFIED_BY", loginUserId);
        appExtRow.set("CREATED_DATETIME", System.currentTimeMillis());
        appExtRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
        return appExtRow;
    }
    
    /**
     * Inserts a link when the app has none for the extension. When a link already exists, it only
     * accepts the latest version and remaps the app to it through ServiceCreatorBean. It does not
     * update the existing row in place.
     */
    public static void addOrUpdateApplicationExtension(long appId, String extLinkName, String versionNo, long loginUserId) throws Exception {
        ExtensionInstallBean installedExtension = InstalledExtensionUtil.getInstalledExtension(extLinkName, versionNo);
        Application_Extensions applicationExtensions = ApplicationExtensionUtil.getApplicationExtensionEntity(appId, installedExtension.getExtensionId());
        // getApplicationExtensionEntity leaves the application id null when no row matched, which
        // marks the pair as not yet linked.
        boolean isExtensionAlreadyInApp = applicationExtensions.getApplicationId() != null;
        if(isExtensionAlreadyInApp) {
            // Compares the requested version id with the extension's latest version id. Any other
            // version, newer or older, is rejected with a RuntimeException before anything is
            // written.
            if(!InstalledExtensionUtil.getLatestVersionId(installedExtension.getExtensionId()).get().equals(installedExtension.getExtensionVersionId())) {
                throw new RuntimeException("Given extension version is not the latest version");
            }
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean");
            // Passes a one-element array, so only this application is moved to the latest version.
            serviceCreatorBean.mapLatestExtensionVersionToApps(installedExtension.getExtensionId(), new Long[] {appId});
        }
        else {
            addApplicationExtension(appId, extLinkName, versionNo, loginUserId);
        }
    }
    
    /**
     * Produces a JSON object keyed by extension link name with the version value each link uses.
     * For example, a link to an extension with LINK_NAME "charts" at VERSION_VALUE "2.0" adds
     * "charts": "2.0". Requested ids that the app does not link to are simply absent.
     */
    public static JSONObject exportExtensionsInApp(Long[] extensionIds, long appId) throws DataAccessException {
        JSONObject appExtensionJSON = new JSONObject();
        DataObject dataObject = extensionsDOByAppIdAndExtensionIds(appId, extensionIds);
        Iterator<Row> appExtRows = dataObject.getRows("Application_Extensions");
        while(appExtRows.hasNext()) {
            Row appExtRow = appExtRows.next();
            // Both lookups rely on the inner joins in extensionsDOByAppIdAndExtensionIds, which
            // guarantee a related extension and version row for each link row.
            String extLinkName = (String) dataObject.getRow("Installed_Extension", appExtRow).getString("LINK_NAME");
            String extVersion = (String) dataObject.getRow("Installed_Extension_Version", appExtRow).getString("VERSION_VALUE");
            // put replaces any earlier value, so two rows with the same link name would leave only
            // the last one iterated.
            appExtensionJSON.put(extLinkName, extVersion);
        }
        return appExtensionJSON;
    }
    
    /**
     * Fetches the app's links restricted to the given extension ids, with each extension's link
     * name and version value. Both joins are inner, so links missing either related row are
     * dropped.
     */
    private static DataObject extensionsDOByAppIdAndExtensionIds(long appId, Long[] extensionIds) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Application_Extensions"));
        selectQuery.addSelectColumns(Arrays.asList(
                Column.getColumn("Application_Extensions", "APPLICATION_ID"),
                Column.getColumn("Application_Extensions", "EXTENSION_ID"),
                Column.getColumn("Application_Extensions", "VERSION_ID"),
                Column.getColumn("Installed_Extension", "EXTENSION_ID"),
                Column.getColumn("Installed_Extension", "LINK_NAME"),
                Column.getColumn("Installed_Extension_Version", "VERSION_ID"),
                Column.getColumn("Installed_Extension_Version", "VERSION_VALUE")));
        
        selectQuery.addJoin(Application_Extensions.getReversedExtensionIdJoin(Join.INNER_JOIN));
        selectQuery.addJoin(Application_Extensions.getReversedVersionIdJoin(Join.INNER_JOIN));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Application_Extensions", "APPLICATION_ID"), appId, Criteria.EQUAL)
                .and(ZCCriteria.get(Column.getColumn("Application_Extensions", "EXTENSION_ID"), extensionIds, Criteria.IN)));
       DataObject dataObject = DataAccess.get(selectQuery);
       return dataObject;
    }
    
    /**
     * Decides whether the extension's widget appears on a page in three steps. It takes the page's
     * application, resolves the widget id mapped for that application or, failing that, the latest
     * one. It then checks whether the page is among the pages that use that widget.
     */
    public static boolean isExtensionUsedInPage(long extensionId, long zcPageId) throws Exception {
        Long applicationId = MetaManagerBeanImpl.getInstance().getZCPage(zcPageId).getApplicationId();
        Long widgetId = InstalledExtensionUtil.getAppMappedOrElseLatestComponentId(extensionId, ExtensionConstants.ExtensionComponent.WIDGETS, applicationId);
        Set<Long> extensionWidgetUsedPages = PageQueryUtil.getExtensionWidgetUsedPages(widgetId);
        // Membership is tested by page id, so the result is false whenever the widget is used only
        // on other pages.
        return extensionWidgetUsedPages.contains(zcPageId);
    }
}
