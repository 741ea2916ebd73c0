/*
 * Runs App Menu migration across the application rows a shared query returns, handing each app to
 * the scope's AppMenuAppMigrationBean and building an HTML report with <br> breaks and separator
 * lines. The full run has three phases: apps with neither environments nor sandbox enabled, then
 * production apps from the environment-enabled list, then production apps from the sandbox-enabled
 * list. Each per-app call sits in its own try, so a failure is logged and written to the report
 * while the loop moves on. The non-environment method repeats only the first phase.
 */
package com.zoho.creator.appmenuaccountmigration.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.appmenuappmigration.bean.AppMenuAppMigrationBean;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.packages.v2.util.MigrationUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppMenuAccountMigrationBeanImpl implements AppMenuAccountMigrationBean{

    private static final Logger LOGGER = Logger.getLogger(AppMenuAccountMigrationBeanImpl.class.getName());
    
    @Override
    public String migrateAllAppsToAppMenu(Long scopeId)throws Exception {
        String formatString = "================================================================================================================================<br>";
        String resultContent = formatString;
        SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
        sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        // Criteria from AppCreatorUtil narrows which WebApplication rows are read; only
        // APPLICATION_ID is selected.
        sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
        DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
        Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
        while(webAppRows.hasNext()){
            Row webAppRow = webAppRows.next();
            Long applicationId = webAppRow.getLong("APPLICATION_ID");
            // Only apps with neither environments nor sandbox enabled are migrated here; the other
            // two kinds are handled by the later loops, keyed by production app id.
            if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && (!MigrationUtil.isSandboxEnabledForApp(applicationId))) {
                try {
                    // The bean is looked up by name with the scope id as text on every iteration,
                    // and a lookup failure is caught the same way as a migration failure.
                    AppMenuAppMigrationBean appMenuAppMigrationBean = (AppMenuAppMigrationBean)BeanUtil.lookup("AppMenuAppMigrationBean",scopeId.toString());
                    resultContent = resultContent + appMenuAppMigrationBean.migrateNonEnvAppToAppMenu(scopeId, applicationId)+"<br>"+formatString;
                } catch (Exception e) {
                    // Logging and appending a failure line instead of rethrowing lets the
                    // remaining apps still run; errors from the query or the enabled checks
                    // outside the try stop the whole method.
                    LOGGER.log(Level.SEVERE, e.getMessage(),e);
                    resultContent = resultContent + "Migration failed for Application_Id :: "+applicationId+"<br>"+formatString;
                }
            }
        }
        for(Long productionAppId : MigrationUtil.getAllC6EnvEnabledProdAppIds()){
            // An app is reported as already migrated when the menu check passes for either the
            // production app or its development-environment app.
            if(!AppMenuCommonUtil.isMenuEnabledForApp(productionAppId,1) && !AppMenuCommonUtil.isMenuEnabledForApp(MigrationUtil.getAppIdForGivenEnvType(productionAppId, EnvironmentUtil.EnvironmentType.DEVELOPMENT),1)) {
                try {
                    AppMenuAppMigrationBean appMenuAppMigrationBean = (AppMenuAppMigrationBean)BeanUtil.lookup("AppMenuAppMigrationBean",scopeId.toString());
                    // The returned text is appended as is, with no <br> or separator added, unlike
                    // the first phase.
                    resultContent = resultContent + appMenuAppMigrationBean.migrateADLMAppToAppMenu(scopeId, productionAppId);
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(),e);
                    resultContent = resultContent + "Migration failed for ADLM Production Application_Id :: "+productionAppId+"<br>"+formatString;
                }
            }
            else
            {
                // This entry gets a <br> but no separator line.
                resultContent = resultContent + "Already migrated for Application_Id :: "+productionAppId+"<br>";
            }
        }
        // No already-migrated check is made here: every sandbox-enabled production app is passed
        // to migrateSandboxAppToAppMenu.
        for(Long productionAppId : MigrationUtil.getAllSandboxEnabledProdAppIds()){
            try {
                AppMenuAppMigrationBean appMenuAppMigrationBean = (AppMenuAppMigrationBean)BeanUtil.lookup("AppMenuAppMigrationBean",scopeId.toString());
                resultContent = resultContent + appMenuAppMigrationBean.migrateSandboxAppToAppMenu(scopeId, productionAppId);
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(),e);
                resultContent = resultContent + "Migration failed for Sandbox Production Application_Id :: "+productionAppId+"<br>"+formatString;
            }
        }
        // The report always begins with one separator line, so with no apps at all it is just that
        // line.
        return resultContent;
    }

    /**
     * Same query, filter and per-app error handling as the first phase of migrateAllAppsToAppMenu;
     * environment- and sandbox-enabled apps are left untouched.
     */
    @Override
    public String migrateAllNonEnvAppsToAppMenu(Long scopeId) throws Exception {
        String formatString = "================================================================================================================================<br>";
        String resultContent = formatString;
        SelectQuery sq = new SelectQueryImpl(new Table("WebApplication"));
        sq.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        sq.setCriteria(AppCreatorUtil.filterAllExcludableAppsCriteria());
        DataObject webAppDS = AppCreatorUtil.getPersistence().get(sq);
        Iterator<Row> webAppRows = webAppDS.getRows("WebApplication");
        while(webAppRows.hasNext()){
            Row webAppRow = webAppRows.next();
            Long applicationId = webAppRow.getLong("APPLICATION_ID");
            if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && (!MigrationUtil.isSandboxEnabledForApp(applicationId))) {
                try {
                    AppMenuAppMigrationBean appMenuAppMigrationBean = (AppMenuAppMigrationBean)BeanUtil.lookup("AppMenuAppMigrationBean",scopeId.toString());
                    resultContent = resultContent + appMenuAppMigrationBean.migrateNonEnvAppToAppMenu(scopeId, applicationId)+"<br>"+formatString;
                } catch (Exception e) {
                    LOGGER.log(Level.SEVERE, e.getMessage(),e);
                    resultContent = resultContent + "Migration failed for Application_Id :: "+applicationId+"<br>"+formatString;
                }
            }
        }
        return resultContent;
    }

}
