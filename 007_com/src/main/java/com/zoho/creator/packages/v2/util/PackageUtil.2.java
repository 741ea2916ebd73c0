package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.edit.util.EnvironmentPermissionUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deployment_App_Version;
import com.zoho.creator.entitymodel.appcreator.Installed_Application;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentAppsMeta;
import com.zoho.creator.environment.metaobject.ZCAdlmAppMeta;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import zoho.duk.tuple.ImmutableTriple;
import zoho.duk.tuple.Triple;

/**
 * Helper methods that look up installed packages, deployment packages and app versions,
 * and build JSON summaries of package details and version details.
 */
public class PackageUtil {
    /**
     * Matches on the developer app id alone, so when the app is installed in several environments
     * this uses whichever Installed_Package row the DataObject yields first. Use the Environment
     * overload when the target environment matters.
     */
    public static Long getInstalledDeploymentPackageId(long devAppId) throws DataAccessException {
        Row ipRow = getInstalledPackageRow(devAppId, null);
        return ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Retrieves the deployment package id installed for this particular <code>Environment</code>.
     *
     * @param devAppId The dev app id
     * @param targetEnvironment The <code>Environment</code>
     * @return The deployment package id installed for this particular <code>Environment</code>.
     * @throws DataAccessException
     */
    public static Long getInstalledDeploymentPackageId(long devAppId, final Environment targetEnvironment) throws DataAccessException {
        // Adds the environment as an extra condition, so this returns the package installed in
        // that environment only.
        Row ipRow = getInstalledPackageRow(devAppId, ZCCriteria.get(Column.getColumn("Installed_Package", "ENVIRONMENT_ID"), targetEnvironment.getEnvironmnetID(), 0));
        // A null result means nothing from this app is installed in the given environment.
        return ipRow == null ? null : ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Looks up by the installed app's own id rather than the developer app id. It returns null
     * when no Installed_Package row is joined.
     */
    public static Long getInstalledDeploymentPackageIdByInstalledAppId(final long installedAppId) throws DataAccessException {
        Row ipRow = getInstalledPackageRowByInstalledAppId(installedAppId);
        return ipRow == null ? null : ipRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    public static long getDeveloperScopeId(long devAppId) throws DataAccessException {
        Row ipRow = getInstalledPackageRow(devAppId, null);
        return ipRow.getLong("DEVELOPER_SCOPE");
    }

    /**
     * Returns, in order, the developer app id, the developer scope and the deployment package id
     * for one installed app.
     */
    public static Triple<Long, Long, Long> getDevAppIdVsScopeIdVsDepPkgId(final long installedAppId) throws DataAccessException {
        SelectQuery selectQuery = getInstalledPackageBaseQuery();

        final Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0);
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);

        Row installedAppRow = dataObj.getRow("Installed_Application");
        // Takes the Installed_Package row related to this Installed_Application row. This is why
        // the base query keeps the join columns of both tables.
        Row installedPackageRow = dataObj.getRow("Installed_Package", installedAppRow);
        Long devAppId = installedAppRow.getLong("DEVELOPER_APPLICATION_ID");
        Long devScopeId = installedPackageRow.getLong("DEVELOPER_SCOPE");
        Long depPkgId = installedPackageRow.getLong("DEPLOYMENT_PACKAGE_ID");
        return ImmutableTriple.of(devAppId, devScopeId, depPkgId);
    }

    /**
     * A null envCriteria means no environment filter. Any other criteria is ANDed with the
     * developer app id match.
     */
    private static Row getInstalledPackageRow(long devAppId, final Criteria envCriteria) throws DataAccessException {
        SelectQuery selectQuery = getInstalledPackageBaseQuery();

        Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "DEVELOPER_APPLICATION_ID"), devAppId, 0);
        if (envCriteria != null) {
            criteria = criteria.and(envCriteria);
        }
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
        return dataObj.getRow("Installed_Package");
    }

    /**
     * Starts from Installed_Application and joins the same way as the base query. It does not
     * select DEVELOPER_APPLICATION_ID, so rows from here cannot answer developer app lookups.
     */
    private static Row getInstalledPackageRowByInstalledAppId(final long installedAppId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Installed_Application"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Application", "VERSION_NO"));
        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addSelectColumn(new Column("Installed_Package", "INSTALLED_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEPLOYMENT_PACKAGE_ID"));
        selectQuery.addSelectColumn(new Column("Installed_Package", "DEVELOPER_SCOPE"));

        final Criteria criteria = ZCCriteria.get(new Column("Installed_Application", "APPLICATION_ID"), installedAppId, 0);
        selectQuery.setCriteria(criteria);
        DataObject dataObj = DataAccess.get(selectQuery);
        return dataObj.getRow("Installed_Package");
    }


    /**
     * Starts from Installed_Application and joins Installed_Package. INSTALLED_PACKAGE_ID is
     * selected from both tables so each package row can be matched back to its app row in the
     * DataObject.
     */
    private static SelectQuery getInstalledPackageBaseQuery() {
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Application"));

        selectQuery.addJoin(Installed_Application.getReversedInstalledPackageIdJoin(2));
        selectQuery.addSelectColumns(Arrays.asList(Column.getColumn("Installed_Application", "APPLICATION_ID"), Column.getColumn("Installed_Application", "VERSION_NO"), Column.getColumn("Installed_Application", "DEVELOPER_APPLICATION_ID"), Column.getColumn("Installed_Application", "INSTALLED_PACKAGE_ID"), Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"), Column.getColumn("Installed_Package", "DEVELOPER_SCOPE"), Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID")));

        return selectQuery;
    }

    /**
     * Returns the Installed_Package rows for any of the given deployment packages, newest first by
     * CREATED_DATETIME. Callers reading the first row therefore get the latest install.
     */
    public static DataObject getDescendingInstalledPackageDataObject(final Long[] deploymentPkgIds) throws DataAccessException {
        final SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Installed_Package"));

        selectQuery.addSelectColumns(Arrays.asList(
                Column.getColumn("Installed_Package", "INSTALLED_PACKAGE_ID"),
                Column.getColumn("Installed_Package", "ENVIRONMENT_ID"),
                Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"),
                Column.getColumn("Installed_Package", "CREATED_BY"),
                Column.getColumn("Installed_Package", "CREATED_DATETIME")));
        selectQuery.addSortColumn(new SortColumn(Column.getColumn("Installed_Package", "CREATED_DATETIME"), Boolean.FALSE));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Installed_Package", "DEPLOYMENT_PACKAGE_ID"), deploymentPkgIds, 8));
        return DataAccess.get(selectQuery);

    }

    /**
     * Resolves a deployment package from an app id and an exact version string. Exactly one match
     * is expected, since only the first row's package is returned.
     */
    public static long getPackageIdForAppVersion(long appId, String version) throws DataAccessException {
        SelectQuery davSq = new SelectQueryImpl(new Table("Deployment_App_Version"));
        davSq.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        davSq.addSelectColumn(new Column("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        davSq.setCriteria(ZCCriteria.get(new Column("Deployment_App_Version", "APPLICATION_ID"), appId, 0).and(ZCCriteria.get(new Column("Deployment_App_Version", "VERSION_NO"), version, 0)));
        DataObject dataObject = DataAccess.get(davSq);
        Row davRow = dataObject.getRow("Deployment_App_Version");
        return davRow.getLong("DEPLOYMENT_PACKAGE_ID");
    }

    /**
     * Maps a device configuration id to the id of the form, view, page or report it belongs to.
     * Mobile and tablet variants share one table per kind. Any other component type returns null
     * without querying.
     */
    public static Long getPageComponentIdfromDeviceConfigId(Long deviceConfigId, PackageConstants.CreatorComponentType packageComponentType) throws DataAccessException {
        switch (packageComponentType) {
            case FORMMOBILECONFIGURATION:
            case FORMTABLETCONFIGURATION:
                SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Device_Config"));
                selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"));
                selectQuery.addSelectColumn(new Column("Form_Device_Config", "FORM_ID"));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Device_Config", "FORM_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
                Row row = dob.getRow("Form_Device_Config");
                return (Long) row.get("FORM_ID");
            case VIEWMOBILECONFIGURATION:
            case VIEWTABLETCONFIGURATION:
                selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
                selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"));
                selectQuery.addSelectColumn(new Column("View_Device_Config", "VIEW_ID"));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("View_Device_Config", "VIEW_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
                row = dob.getRow("View_Device_Config");
                return (Long) row.get("VIEW_ID");
            case PAGEMOBILECONFIGURATION:
            case PAGETABLETCONFIGURATION:
                selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
                selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
                selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Device_Config", "DEVICE_CONFIG_ID"), deviceConfigId, 0));
                dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
                row = dob.getRow("Page_Device_Config");
                return (Long) row.get("ZCPAGES_ID");
            case REPORTMOBILECONFIGURATION:
            case REPORTTABLETCONFIGURATION:
                selectQuery = new SelectQueryImpl(new Table("ZC_Report_Device_Config"));
                selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"));
                selectQuery.addSelectColumn(new Column("ZC_Report_Device_Config", "ZC_REPORT_ID"));
                selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZC_Report_Device_Config", "ZC_REPORT_DEVICE_CONFIG_ID"), deviceConfigId, 0));
                dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
                row = dob.getRow("ZC_Report_Device_Config");
                return (Long) row.get("ZC_REPORT_ID");
            default:
                return null;

        }
    }
    public static Long getFormIdFromApprovalId(Long approvalId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Approval"));
        selectQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
        selectQuery.addSelectColumn(new Column("Approval", "FORM_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Approval", "APPROVAL_ID"), approvalId, 0));
        DataObject dob = ZohoCreatorUtil.getPersistence().get(selectQuery);
        Row row = dob.getRow("Approval");
        return (Long) row.get("FORM_ID");
    }

    /**
     * Returns null when no Deployment_Package row has this id.
     */
    public static JSONObject getPackageDetails(Long packageId) throws Exception {
        SelectQuery selQuery = new SelectQueryImpl(new Table("Deployment_Package"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "STATUS"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_BY"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "CREATED_DATETIME"));

        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
        selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

        Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
        selQuery.setCriteria(cri);
        DataObject dobj = DataAccess.get(selQuery);

        if(dobj.isEmpty()) {
            return null;
        }

        // A new formatter is created on every call because SimpleDateFormat is not thread-safe, so
        // it must not become a shared static field. Month names follow the JVM default locale, and
        // times follow its default zone.
        DateFormat simple = new SimpleDateFormat("dd-MMM-yyyy, HH:mm:ss");
        // The criteria selects a single package id, so the first Deployment_Package row is that
        // package.
        Row depPck = (Row) dobj.getRows("Deployment_Package").next();
        JSONObject packJson = new JSONObject();
        packJson.put("packageid", String.valueOf(depPck.get("DEPLOYMENT_PACKAGE_ID")));
        packJson.put("title",  depPck.get("NAME"));
        packJson.put("description", depPck.get("DESCRIPTION"));
        packJson.put("type", depPck.get("TYPE"));
        packJson.put("status", depPck.get("STATUS"));

        // When CREATED_BY is empty, getInstalledBy is used for the same package instead.
        Long createdBy = depPck.getLong("CREATED_BY") != null ? depPck.getLong("CREATED_BY") : getInstalledBy(depPck.getLong("DEPLOYMENT_PACKAGE_ID"));
        MyUsersProcessor.UserBean userBean = MyUsersProcessorImpl.getInstance().getUserBeanByUserId(createdBy);
        packJson.put("created_by", userBean.getName());
        packJson.put("created_by_mail", ZCAccountUsers.getInstance().getEmailId(createdBy));

        // The stored value is epoch milliseconds. Formatting keeps the time of day even though
        // this is a java.sql.Date.
        Date date = new Date(depPck.getLong("CREATED_DATETIME"));
        packJson.put("created_time", simple.format(date));
        JSONArray versionArray = new JSONArray();
        MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();
        EnvironmentAppsMeta envAppsMea = mmb.getEnvironmentApps();
        // The login user's permitted developer app ids are fetched once here and reused for every
        // version row below.
        Long loginUserID= AppCreatorAuthUtil.getUserID(String.valueOf(AppCreatorUtil.getLoginUserZuid()));
        Set<Long> listOf_DevAppidsOf_AccessibleApps = EnvironmentPermissionUtil.get_List_Of_DevAppids_Of_Permitted_Apps(loginUserID);

        // Passing depPck restricts the rows to versions that belong to this package.
        Iterator<Row> versItr = dobj.getRows("Deployment_App_Version", depPck);

        while (versItr.hasNext()) {
            Row appVers = versItr.next();
            JSONObject appVersionJson = new JSONObject();
            appVersionJson.put("version", appVers.get("VERSION_NO"));
            appVersionJson.put("count", appVers.get("TOTAL_NO_OF_COMPONENTS"));
            Long devAppID=(Long) appVers.get("APPLICATION_ID");
            ZCAdlmAppMeta adlmAppMeta=envAppsMea.getADLMAppWithDevAppID(devAppID);
            appVersionJson.put("appname", adlmAppMeta.getAppName());
            appVersionJson.put("applinkname", adlmAppMeta.getAppLinkName());
            // 1 if the app is among the login user's permitted apps, 0 otherwise.
            appVersionJson.put("publish_info",listOf_DevAppidsOf_AccessibleApps.contains(devAppID) ? 1 : 0);
            versionArray.put(appVersionJson);
        }
        packJson.put("appversions", versionArray);
        return packJson;
    }

    /**
     * Selects the optional parts of getPackageVersionDetails. APPS is never checked there, because
     * title and apps are always included.
     */
    public enum PackageVersionDetailsKeys {TITLE, DESCRIPTION, TYPE, APPS, COMPONENTS_COUNT}

    /**
     * Builds, per deployment package id, its title, apps with their versions and the optionally requested details.
     *
     * @param packageIds the deployment package ids
     * @param keys - values - TITLE, DESCRIPTION, TYPE, APPS, COMPONENTS_COUNT
     * @return a JSON object keyed by deployment package id
     * @throws DataAccessException
     */
    public static JSONObject getPackageVersionDetails(Set<Long> packageIds, Set<PackageVersionDetailsKeys> keys) throws DataAccessException, MissingMetaObjectException {
        // An empty id set returns an empty object without querying the database.
        if(packageIds.isEmpty()){
            return new JSONObject();
        }
        // These flags decide both which columns are selected and which keys are written. A value
        // is only read when its column was added to the query.
        boolean includeVersionDesc = (keys.contains(PackageVersionDetailsKeys.DESCRIPTION));
        boolean includeVersionType = (keys.contains(PackageVersionDetailsKeys.TYPE));
        boolean includeCompsCount = (keys.contains(PackageVersionDetailsKeys.COMPONENTS_COUNT));

        SelectQuery selQuery =  new SelectQueryImpl(new Table("Deployment_Package"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "NAME"));
        if(includeVersionDesc){
            selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "DESCRIPTION"));
        }
        if(includeVersionType) {
            selQuery.addSelectColumn(Column.getColumn("Deployment_Package", "TYPE"));
        }

        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_APP_VERSION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "APPLICATION_ID"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "VERSION_NO"));
        selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "DEPLOYMENT_PACKAGE_ID"));

        if(includeCompsCount) {
            selQuery.addSelectColumn(Column.getColumn("Deployment_App_Version", "TOTAL_NO_OF_COMPONENTS"));
        }
        selQuery.addJoin(Deployment_App_Version.getDeploymentPackageIdJoin(2));

        Criteria cri = ZCCriteria.get(new Column("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageIds.toArray(), 8);
        selQuery.setCriteria(cri);

        DataObject dobj = DataAccess.get(selQuery);

        // Iterates version rows rather than package rows. A package with no Deployment_App_Version
        // rows never gets an entry in the result.
        Iterator<Row> rowIterator = dobj.getRows("Deployment_App_Version");
        JSONObject packageVersionDetails = new JSONObject();
        EnvironmentAppsMeta envAppsMeta = MetaManagerBeanImpl.getInstance().getEnvironmentApps();
        while(rowIterator.hasNext()){
            Row davRow = rowIterator.next();
            Long devAppID = (Long) davRow.get("APPLICATION_ID");
            ZCAdlmAppMeta adlmAppMeta = envAppsMeta.getADLMAppWithDevAppID(devAppID);
            String appName = adlmAppMeta.getAppName();
            String versionNo = (String) davRow.get("VERSION_NO");
            // The package id is used as a string both as the JSON key and as the value in the
            // lookup below.
            String packageId = String.valueOf(davRow.get("DEPLOYMENT_PACKAGE_ID"));
            int curAppVerCompCount = 0;
            if(includeCompsCount){
                curAppVerCompCount =(Integer) davRow.get("TOTAL_NO_OF_COMPONENTS");
            }
            JSONObject appObj = new JSONObject();
            // Each version adds one single-key object, mapping the app name to its version number.
            // For example, two apps give "apps": [{"AppA":"1.0"},{"AppB":"2.1"}].
            appObj.put(appName,versionNo);

            JSONObject pkgIdObj;
            JSONArray appsArray;
            // Later versions of an already seen package only append to "apps" and add to
            // comps_count. For example, versions with 12 and 30 components give comps_count 42.
            if(packageVersionDetails.has(packageId)) {
                pkgIdObj = packageVersionDetails.getJSONObject(packageId);
                appsArray = pkgIdObj.getJSONArray("apps");
                if(includeCompsCount){
                    pkgIdObj.put("comps_count",pkgIdObj.getInt("comps_count") + curAppVerCompCount);
                }
            }else{
                // Package-level fields are read only once, when the first version of that package
                // is seen.
                pkgIdObj = new JSONObject();
                Criteria pkgIdCriteria = ZCCriteria.get(Column.getColumn("Deployment_Package", "DEPLOYMENT_PACKAGE_ID"), packageId, 0);
                Row dpRow = dobj.getRow("Deployment_Package",pkgIdCriteria);
                String versionTitle = (String) dpRow.get("NAME");
                pkgIdObj.put("title", versionTitle);
                if(includeVersionDesc){
                    String versionDesc = (String) dpRow.get("DESCRIPTION");
                    pkgIdObj.put("description", versionDesc);
                }

                if(includeVersionType) {
                    int versionType = (Integer) dpRow.get("TYPE");
                    pkgIdObj.put("type", versionType);
                }

                if(includeCompsCount) {
                    pkgIdObj.put("comps_count", curAppVerCompCount);
                }

                appsArray = new JSONArray();

            }
            appsArray.put(appObj);
            // Putting the objects back is what stores a newly built entry. For an existing entry,
            // it writes the same objects again.
            pkgIdObj.put("apps", appsArray);
            packageVersionDetails.put(packageId, pkgIdObj);

        }
        return packageVersionDetails;
    }


}
