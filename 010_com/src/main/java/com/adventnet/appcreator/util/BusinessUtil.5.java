package com.adventnet.appcreator.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.customapp.util.PrivateShareActionValidator;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAPIUtil;
import com.zoho.creator.customapps.marketplace.util.MarketplaceAppsUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.meta.CreatorPlan;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.PricingUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.json.JSONObject;

public class BusinessUtil {
    private static final Logger LOGGER = Logger.getLogger(BusinessUtil.class.getName());
    static private Logger out;

    public static String getTableNameForForm(Long formId) throws DataAccessException {
        String tableName = null;
        Criteria crit = new Criteria(new Column("Form", "FORM_ID"), formId, 0);
        DataObject dobj = AppCreatorUtil.getCachedPer().get("Form", crit);
        Row formRow = dobj.getRow("Form");
        tableName = (String) formRow.get("TABLE_NAME");
        return tableName;
    }

    /**
     * The per-table counts go into a throwaway list, so callers get only the total.
     */
    public static int getRecCountForTables(List tblNamesList) {
        return getRecCountForTables(tblNamesList, new ArrayList(tblNamesList.size()));
    }

    /**
     * Counts rows in each table by counting its "<table>_PK" column, so a table "T1" is queried as
     * COUNT(T1_PK) aliased T1_PK_CNT. One connection is shared by all queries and closed at the
     * end.
     */
    public static int getRecCountForTables(List tblNamesList, List recCountList) {
        RelationalAPI relAPI = RelationalAPI.getInstance();
        int recCount = 0;
        Connection conn = null;
        DataSet ds = null;
        try {
            conn = relAPI.getConnection();
            for (int i = 0; i < tblNamesList.size(); i++) {
                String tableName = (String) tblNamesList.get(i);
                // recCountList gets exactly one entry per input, in input order. A failed query or
                // a missing row gives 0, and a null name gives "Stateless". Only successful counts
                // add to the returned total.
                if (null != tableName) {
                    String pkColName = tableName + "_" + "PK";
                    SelectQuery sq = new SelectQueryImpl(new Table(tableName));
                    Column c = new Column(tableName, pkColName).count();
                    c.setColumnAlias(pkColName + "_CNT");
                    sq.addSelectColumn(c);
                    try {
                        ds = relAPI.executeQuery(sq, conn);
                        if (ds.next()) {
                            int tableRecCnt = (Integer) ds.getValue(1);
                            recCount += tableRecCnt;
                            recCountList.add(tableRecCnt);
                        } else {
                            recCountList.add(0);
                        }
                    } catch (Exception exp) {
                        recCountList.add(0);
                    } finally {
                        if (ds != null) {
                            ds.close();
                        }
                    }
                } else {
                    // entries without a table are marked as stateless
                    recCountList.add("Stateless");
                }
            }
        } catch (Exception e) {

        } finally {
            if (null != conn) {
                try {
                    conn.close();
                } catch (Exception e) {

                }
            }
        }
        return recCount;
    }

    public static String isEnableApp(HttpServletRequest request, String appLinkName) throws Exception {
        return isEnableApp(request, appLinkName, false);
    }

    /**
     * Returns null when the app may be enabled. Otherwise it returns a message or status string,
     * or throws ICRESTException with a custom error code when throwICRESTException is true.
     */
    public static String isEnableApp(HttpServletRequest request, String appLinkName, boolean throwICRESTException) throws Exception {
        String spaceID = String.valueOf(AppCreatorUtil.getZohoSpaceId());
        int enAppSize = AppCreatorUtil.getNoOfUnPublishedAppsCount(spaceID);
        long maxNoOfApps = ZCPlanMeta.getInstance().getMaxLimit(Limit.APPS);
        int planNo = ZCPlanMeta.getInstance().getCurrentPlanNo();
        // A limit of -1 skips this check. Reaching the limit blocks the request before the app is
        // even looked up.
        if (maxNoOfApps != -1 && enAppSize >= maxNoOfApps) {
            return AccountProfile.getCreateAppMessage(true, maxNoOfApps, AppCreatorUtil.getLocale(request), "") + " " + "APP_LIMIT_EXCEED";
        }

        ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
        if (zcApp.isManagedApp()) {
            long installedAppId = zcApp.getApplicationId();
            // The developer zone expiry check runs first, so an expired installation reports 2007
            // even if its subscription has also lapsed.
            if (DevZoneWebAppUtil.isInstalledDeveloperZoneAppExpired(installedAppId)) {
                if (throwICRESTException) {
                    throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
                            .setCustomErrorCode("2007")
                            .addCustomData("installation_source", PackageUtil.getInstallationSource(installedAppId));
                }
                return "INSTALLED_APP_UPDATE_ACTION_REQUIRED";
            }
            
            Integer installationSource = PackageUtil.getInstallationSource(installedAppId);
            if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.MARKETPLACE.getIntVal())) {
                long developerAppId = PackageUtil.getDeveloperAppId(installedAppId);
                long developerSpaceId = PackageUtil.getDeveloperScopeId(developerAppId);
                String UUID = MarketplaceAppsUtil.getMarketplaceAppUUID(developerSpaceId, developerAppId);
                if (DevZoneWebAppUtil.isInstalledMarketplaceAppSubscriptionExpired(UUID)) {
                    if (throwICRESTException) {
                        // The renewal URL is the marketplace base URL plus the app's namespace,
                        // with "#pricing" appended.
                        JSONObject response = MarketplaceAPIUtil.getDetailsFromMarketplace(UUID);
                        String marketplaceAppURL = DataModelConstants.MARKETPLACE_CUSTOM_APPS_URL + response.getString("namespace");
                        throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR)
                                .setCustomErrorCode("2006")
                                .addCustomData("renewal_url", marketplaceAppURL + "#pricing");
                    }
                    return "INSTALLED_APP_SUBSCRIPTION_EXPIRED";
                }
            } else if (Objects.equals(installationSource, EnvironmentUtil.InstallationSource.PRIVATE_SHARE_APP.getIntVal())) {
                // Private share apps return the validator's verdict directly and skip the free
                // plan field check below.
                return PrivateShareActionValidator.canClientEnableApp(installedAppId, throwICRESTException);
            }
        }
        DataObject formComponentObj = getFormDetailsForAppLinkName(appLinkName);
        // On the free plan, any Form_Multi_Select row with DISPLAY_TYPE 99 or 97 anywhere in the
        // app blocks enabling.
        if (ZCPlanMeta.getInstance().isFreePlan(planNo) ) {
            Criteria fieldsCt = ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), 99, 0);
            fieldsCt = fieldsCt.or(ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), Integer.valueOf(97), 0));
            Iterator formCompItr = formComponentObj.getRows("Form_Multi_Select", fieldsCt);
            if (formCompItr.hasNext()) {
                return AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request), "zc.pricing.appenablesubformfieldslimit");
            }
        }
        return null;
    }

    /**
     * Loads the app's pages, forms, components and their select and multi-select details in one
     * query. Form is joined to Page_Component by matching PAGE_COMPONENT_ID to FORM_ID.
     */
    private static DataObject getFormDetailsForAppLinkName(String appLinkName) throws DataAccessException {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("WebApplication"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        selectQuery.addJoin(new Join("WebApplication","Page_Component", new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"}, 1));
        selectQuery.addJoin(new Join("Page_Component","Form", new String[]{"PAGE_COMPONENT_ID"},new String[]{"FORM_ID"}, 1));
        selectQuery.addJoin(new Join("Form","Form_Component", new String[]{"FORM_ID"},new String[]{"FORM_ID"}, 1));
        selectQuery.addJoin(new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
        selectQuery.addJoin(new Join("Form_Component", "Form_Multi_Select", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));
        selectQuery.addJoin(new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"}, 1));

        Criteria criteria = ZCCriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0);
        selectQuery.setCriteria(criteria);
        return AppCreatorUtil.getPersistenceLite().get(selectQuery);
    }

    /**
     * Id is an application id when isApp is true, otherwise a form id. Only components with
     * COMPONENT_TYPE 18 are considered.
     */
    public static List getFilesToBeDeleted(Long Id, boolean isApp) throws Exception {

        List tableList = new ArrayList();
        // WebApplication and Page_Component must be in the fetched tables so the APPLICATION_ID
        // criterion below can be resolved.
        if (isApp) {
            tableList.add("WebApplication");
            tableList.add("Page_Component");
        }
        tableList.add("Form");
        tableList.add("Form_Component");
        Criteria crit = new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(18), 0);
        if (isApp) {
            crit = crit.and(new Criteria(new Column("WebApplication", "APPLICATION_ID"), Id, 0));
        } else {
            crit = crit.and(new Criteria(new Column("Form", "FORM_ID"), Id, 0));
        }
        DataObject dobj = AppCreatorUtil.getCachedPer().get(tableList, crit);
        List formFilePaths = new ArrayList();
        // Each form contributes the column names of its own matching components, together with its
        // table name.
        for (Iterator formIter = dobj.getRows("Form"); formIter.hasNext(); ) {
            Row formRow = (Row) formIter.next();
            Long formId = (Long) formRow.get("FORM_ID");
            String tableName = (String) formRow.get("TABLE_NAME");

            Criteria fcCrit = new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0);

            List<String> colNames = new ArrayList<String>();
            for (Iterator iter = dobj.getRows("Form_Component", fcCrit); iter.hasNext(); ) {
                Row fcRow = (Row) iter.next();
                String colName = (String) fcRow.get("COLUMN_NAME");
                colNames.add(colName);
            }

            formFilePaths.addAll(getFilePathsForTblName(tableName, colNames));
        }
        return formFilePaths;
    }

    public static void changeAppStatus(int appStatus,String appLinkName) throws Exception{
        Long appId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
        changeAppStatus(appStatus,appId.longValue());
    }

    /**
     * Apps with environments follow changeEnvAppStatus. Otherwise a sandbox, if present, is
     * updated together with the production app.
     */
    public static void changeAppStatus(int appStatus,long appId) throws Exception {
        if (FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
            // On the free plan, only enabling is refused. Disabling still goes through.
            if (appStatus == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue() && ZCPlanMeta.getInstance().isFreePlan(ZCPlanMeta.getInstance().getCurrentPlanNo())) {
                String message = "Enabling Environment Apps is not allowed in Free Plan.";
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                icrestException.setCustomErrorMessage(message);
                throw icrestException;
            }
            changeEnvAppStatus(appStatus, appId);
        } else {
            boolean sandboxExists = SandboxUtil.isSandboxExist(appId);
            if (sandboxExists) {
                Long sandBoxAppId = SandboxUtil.getSandboxAppId(appId);
                // Enabling locks the production app and enables its sandbox. Disabling disables
                // both in one update. Any other status changes nothing while a sandbox exists.
                if (appStatus == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
                    UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
                    prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
                    prodAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
                    AppCreatorUtil.getPersistence().update(prodAppUpdate);
                    UpdateQuery sandboxAppUpdate = new UpdateQueryImpl("WebApplication");
                    sandboxAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), sandBoxAppId, 0));
                    sandboxAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.ENABLE.getIntValue());
                    AppCreatorUtil.getPersistence().update(sandboxAppUpdate);
                } else if (appStatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue()) {
                    UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
                    prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), new Long[]{appId, sandBoxAppId}, 8));
                    prodAppUpdate.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.DISABLE.getIntValue());
                    AppCreatorUtil.getPersistence().update(prodAppUpdate);
                }
            } else {
                UpdateQuery prodAppUpdate = new UpdateQueryImpl("WebApplication");
                prodAppUpdate.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appId, 0));
                prodAppUpdate.setUpdateColumn("STATUS", appStatus);
                AppCreatorUtil.getPersistence().update(prodAppUpdate);
                // For apps that ServiceADLMUtil.isC6ManagedApp reports, disabling also disables
                // their managed connections. This happens after the status is written.
                if (appStatus == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue() && ServiceADLMUtil.isC6ManagedApp(appId)) {
                    ConnectionUtil.disableManagedConnections(appId);
                }
            }
        }
    }
    
    /**
     * baseAppId is updated together with all of its environment apps.
     */
    public static void changeEnvAppStatus(int status, long baseAppId) throws Exception{
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        AppEnvironmentsMeta appEnvsMeta = mmb.getAppEnvironmentsMeta(baseAppId);
        List<Long> appIds = appEnvsMeta.getEnvironmentAppIds();
        appIds.add(baseAppId);
        Persistence pers = AppCreatorUtil.getPersistence();
        // Both statuses are written to every app in the group. The update is skipped when none of
        // the ids has a row.
        if (status == DataModelConstants.WebApplicationStatus.DISABLE.getIntValue() || status == DataModelConstants.WebApplicationStatus.DEVELOPER_BLOCKED.getIntValue()){
            SelectQuery selQry = new SelectQueryImpl(new Table("WebApplication"));
            selQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
            selQry.addSelectColumn(new Column("WebApplication", "STATUS"));
            selQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), 8));
            DataObject dobj = pers.get(selQry);
            if (!dobj.isEmpty()) {
                Iterator<Row> rowItr = dobj.getRows("WebApplication");
                while (rowItr.hasNext()) {
                    Row eachRow = rowItr.next();
                    eachRow.set("STATUS", status);
                    dobj.updateRow(eachRow);
                }
                pers.update(dobj);
            }
        } else if (status == DataModelConstants.WebApplicationStatus.ENABLE.getIntValue()) {
            // Enabling enables only the development environment's app. Every other app in the
            // group, including the base app unless it is the development app, is set to LOCKED.
            Environment devEnv = mmb.getEnvironments().getDevelopmentEnvironment();
            appIds.remove(appEnvsMeta.getAppIdForEnvironment(devEnv));
            UpdateQuery devAppUpdQry = new UpdateQueryImpl("WebApplication");
            devAppUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appEnvsMeta.getAppIdForEnvironment(devEnv), 0));
            devAppUpdQry.setUpdateColumn("STATUS", status);
            pers.update(devAppUpdQry);
            UpdateQuery statusUpdQry = new UpdateQueryImpl("WebApplication");
            statusUpdQry.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), 8));
            statusUpdQry.setUpdateColumn("STATUS", DataModelConstants.WebApplicationStatus.LOCKED.getIntValue());
            pers.update(statusUpdQry);
        }
    }

    public static void writeMsg(HttpServletResponse response, String msg, String contentType) {
        PrintWriter out;
        try {
            out = response.getWriter();
            response.setContentType(contentType);
            response.setCharacterEncoding("UTF-8");
            out.print(msg);
        } catch (IOException ioe) {
            BusinessUtil.out.log(Level.SEVERE, "Exception", ioe);
        }
    }

    @Deprecated
    public static Integer getPlan() {
        Integer planno = null;
        try {
            planno = ZCPlanMeta.getInstance().getCurrentPlanNo();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return planno;
    }

    @Deprecated
    public static Integer getPlan(String zuid) {
        Integer planno = null;
        try {
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", zuid);
            planno = zohoCreatorBean.getCurrentPlanNo();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return planno;
    }

    /**
     * Each key is used as a regular expression and replaces all of its matches. Keys come in the
     * Properties enumeration order, so overlapping keys depend on that order.
     */
    public static String replacePropsInHtml(String html, Properties prop) {
        Enumeration keys = prop.keys();
        while (keys != null && keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            String value = prop.getProperty(key);
            // Escapes "$" so the value is inserted literally. For example, "$5" is written as "$5"
            // rather than read as a reference to group 5.
            value = value.replaceAll("\\$", "\\\\\\$");
            html = html.replaceAll(key, value);
        }
        return html;
    }

    /**
     * Uses DecimalFormat's default half-even rounding on the exact double value. For example,
     * 3.14159 gives 3.14 and 0.125 gives 0.12.
     */
    public static double roundOffToTwoDecimals(double x) {
        DecimalFormat df = new DecimalFormat("0.00");
        return Double.parseDouble(df.format(x));
    }

    /**
     * Deletes the Scheduler_Task_Input rows for this schedule id.
     */
    public static void delOldSchedule(Long ScheduleID) throws DataAccessException {
        Criteria taskCrit = new Criteria(new Column("Scheduler_Task_Input", "SCHEDULE_ID"), ScheduleID, 0);
        AppCreatorUtil.getPersistence().delete(taskCrit);
    }

    public static boolean isPaidOrEvalVersion(int plan) {
        // The business free edition counts here alongside paid and trial plans.
        return PricingUtil.isPaidPlan(plan) || PricingUtil.isTrialPlan(plan) || plan == CreatorPlan.BUSINESS_FREE_EDITION.getPlanNo();
    }

    /**
     * True only if the account owner's MyUsers table has a row for zuid with ROLE "3". Any
     * exception yields false.
     */
    public static boolean isDeveloper(String accountOwner, String zuid) {
        boolean isDeveloper = false;
        try {
            Criteria devCrit = new Criteria(new Column("MyUsers", "ZUID"), zuid, 0);            
            devCrit = devCrit.and(new Criteria(new Column("MyUsers", "ROLE"), "3", 0));            
            Row devRow = AppCreatorUtil.getCachedPer(accountOwner).get("MyUsers", devCrit).getRow("MyUsers");
            if (devRow != null) {
                isDeveloper = true;
            }
        } catch (Exception e) {

        }
        return isDeveloper;
    }

    /**
     * False when zuid has no DEVELOPER_INFO row. Otherwise the row's ISDEVELOPER value is
     * returned.
     */
    public static boolean isDeveloper(String zuid) throws DataAccessException {
        boolean isDeveloper = false;
        String tableName = "DEVELOPER_INFO";
        String columnName = "DEVELOPER_ID";
        Criteria devCrit = new Criteria(new Column(tableName, columnName), zuid, 0);
        Row devRow = AppCreatorUtil.getCachedPer().get(tableName, devCrit).getRow(tableName);
        if (devRow != null) {
            isDeveloper = (Boolean)devRow.get("ISDEVELOPER");
        }
        return isDeveloper;
    }

    public static String getRebrandValForKey(String key) {
        return PropertiesUtil.ZCProperties.get(key);
    }

    /**
     * Business properties are set only when isUpgrade reports true for sharedBy.
     */
    public static void checkAndSetBusinessProps(HttpServletRequest request, String sharedBy) throws Exception {
        boolean isPaidUser = isUpgrade(sharedBy);
        if (isPaidUser) {
            setBusinessProps(request, sharedBy);
        }
    }
}
