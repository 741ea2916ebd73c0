/*
 * Deletes stored rows for one account, and for its apps and forms, from Cassandra tables in the
 * zcreator_r2 keyspace. It also calls other APIs that remove application details and audit data.
 * Each instance captures a scope id and zuid when it is built; every delete method reads the
 * scopeId field, and none of them reads zuid. Most methods build a DeleteQuery with equality
 * conditions, run it through a new QueryWrapper, and log any failure as SEVERE instead of throwing
 * it. This lets a caller move on through further tables. cleanApplicationDetails and
 * cleanAuditInfo have no such catch, so their failures reach the caller.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.site24x7.framework.cassandra.QueryWrapper;
import com.zoho.creator.applicationdetails.ApplicationDetailsApi;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.audittrial.exportaudit.ExportAuditAPI;
import com.zoho.creator.edit.view.util.ReportDeletionUtil;
import com.zoho.creator.framework.feature.recordaudit.RecordAuditApi;
import com.zoho.creator.framework.manager.KassandraManager;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

public class CqlCleanup
{
    /**
     * Shared by every delete method for SEVERE entries when a delete fails.
     */
    private static final Logger LOGGER = Logger.getLogger(CqlCleanup.class.getName());
    /**
     * Account key used as the first equality condition in every table delete below.
     */
    private Long scopeId;
    private Long zuid;

    /**
     * Reads the current space id and the current user's zuid once, at construction. Later changes
     * to that context do not change this instance's ids.
     */
    public CqlCleanup()
    {
        scopeId = ClientServiceFactory.getInstance().getZohoSpaceId();
        zuid = CreatorIAMUtil.getCurrentUser().getZuid();
    }

    /**
     * Package-private constructor that takes explicit ids, for callers that already know the
     * account instead of relying on the current context.
     */
    CqlCleanup(Long scopeId,Long zuid)
    {
        this.scopeId = scopeId;
        this.zuid = zuid;
    }

    /**
     * Removes the backup_restore_log rows whose zuid column equals this instance's scope id. It is
     * not filtered by app, so it clears the whole account's entries.
     */
    void cleanBackupRestoreLogs() throws DataAccessException
    {
        com.site24x7.cassandra.query.DeleteQuery cqlQuery = new com.site24x7.cassandra.query.DeleteQuery("zcreator_r2" , "backup_restore_log");
        cqlQuery.addCondition("zuid", scopeId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);

        try {
            // A new wrapper for the keyspace is built on each call. Any exception from building it
            // or running the delete is logged here and not rethrown.
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            queryWrapper.execute(cqlQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "BACKUP_RESTORE_LOG - DELETE BACKUP_RESTORE_LOG EXCEPTION", e);
        }
    }

    /**
     * Deletes livedesk_agents rows only for the given app within this scope. Both conditions must
     * match, so other apps' rows stay.
     */
    void cleanLivedeskAgents(Long appId) throws DataAccessException
    {
        com.site24x7.cassandra.query.DeleteQuery cqlQuery = new com.site24x7.cassandra.query.DeleteQuery("zcreator_r2" , "livedesk_agents");
        cqlQuery.addCondition("scopeid", scopeId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("application_id", appId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);

        try {
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            queryWrapper.execute(cqlQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "LIVEDESK_AGENTS - DELETE LIVEDESK_AGENTS EXCEPTION", e);
        }
    }

    /**
     * Clears new_live_features rows keyed by this account's scope id in the userid column.
     * Failures are only logged.
     */
    void cleanNewLiveFeatures() throws DataAccessException
    {
        com.site24x7.cassandra.query.DeleteQuery cqlQuery = new com.site24x7.cassandra.query.DeleteQuery("zcreator_r2" , "new_live_features");
        cqlQuery.addCondition("userid", scopeId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);

        try {
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            queryWrapper.execute(cqlQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "NEW_LIVE_FEATURES - DELETE NEW_LIVE_FEATURES EXCEPTION", e);
        }
    }

    /**
     * Delegates deletion to ApplicationDetailsApi for the given app. Unlike the table deletes, a
     * JSONException here propagates to the caller.
     */
    void cleanApplicationDetails(Long appId) throws JSONException
    {
        ApplicationDetailsApi appDetails = new ApplicationDetailsApi(appId);
        appDetails.deleteApplication();
    }

    /**
     * The form is loaded first because its view ids are needed for the export-audit delete. The
     * steps run in order: record audits, then export audits, then the report deletion log. An
     * exception stops the later steps, leaving earlier deletions done. A null form causes a
     * NullPointerException at getViewIdsList after the record audits are already gone.
     */
    void cleanAuditInfo(Long formId) throws Exception
    {
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        RecordAuditApi recordAuditApi = KassandraManager.getInstance().getRecordAuditInstance();
        recordAuditApi.deleteRecordAudit(formId);
        ExportAuditAPI.getInstance().deleteExportAudit(formId, zcForm.getViewIdsList());
        ReportDeletionUtil.deleteReportDeletionLog(formId);
    }

    // For cleaning app logs with the all permutation
    void cleanAppLogsAll(Long appId) throws Exception
    {
        // Issues one app_logs delete per category, plus three deletes per category and type pair.
        // For example, 2 categories and 3 types give 2 + 2×3×3 = 20 delete queries.
        for (AppLogsEnums.LogCategory logCategory : AppLogsEnums.LogCategory.values())
        {
            cleanAppLogs(appId, logCategory);
            for(AppLogsEnums.LogType logType : AppLogsEnums.LogType.values())
            {
                cleanAppFunctionalLogs(appId,logCategory,logType);
                cleanAppCompLogs(appId,logCategory,logType);
                cleanAppCompElementLogs(appId,logCategory,logType);
            }
        }
    }

    /**
     * The app_logs key has no log type, so this runs once per category rather than once per pair.
     */
    void cleanAppLogs(Long appId,AppLogsEnums.LogCategory logCategory) throws Exception
    {
        com.site24x7.cassandra.query.DeleteQuery cqlQuery = new com.site24x7.cassandra.query.DeleteQuery("zcreator_r2" , "app_logs");
        cqlQuery.addCondition("scope_id", scopeId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("app_id", appId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("log_category", logCategory.getStringValue(), com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);

        try {
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            queryWrapper.execute(cqlQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "APP_LOGS - DELETE APP_LOGS EXCEPTION", e);
        }
    }

    /**
     * Functional logs are matched on scope, app, category and type. The method declares Exception,
     * but a failed delete is only logged.
     */
    void cleanAppFunctionalLogs(Long appId,AppLogsEnums.LogCategory logCategory,AppLogsEnums.LogType logType) throws Exception
    {
        com.site24x7.cassandra.query.DeleteQuery cqlQuery = new com.site24x7.cassandra.query.DeleteQuery("zcreator_r2" , "app_functional_logs");
        cqlQuery.addCondition("scope_id", scopeId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("app_id", appId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("log_category", logCategory.getStringValue(), com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("log_type", logType.getStringValue(), com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);

        try {
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            queryWrapper.execute(cqlQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "APP_FUNCTIONAL_LOGS - DELETE APP_FUNCTIONAL_LOGS EXCEPTION", e);
        }
    }

    /**
     * Same four-part key as the functional logs, applied to app_comp_logs. Errors are logged and
     * not thrown.
     */
    void cleanAppCompLogs(Long appId,AppLogsEnums.LogCategory logCategory,AppLogsEnums.LogType logType) throws Exception
    {
        com.site24x7.cassandra.query.DeleteQuery cqlQuery = new com.site24x7.cassandra.query.DeleteQuery("zcreator_r2" , "app_comp_logs");
        cqlQuery.addCondition("scope_id", scopeId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("app_id", appId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("log_category", logCategory.getStringValue(), com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("log_type", logType.getStringValue(), com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);

        try {
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            queryWrapper.execute(cqlQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "APP_COMP_LOGS - DELETE APP_COMP_LOGS EXCEPTION", e);
        }
    }

    /**
     * Same four-part key again, for app_comp_element_logs. This is the last delete for each
     * category and type pair in cleanAppLogsAll.
     */
    void cleanAppCompElementLogs(Long appId,AppLogsEnums.LogCategory logCategory,AppLogsEnums.LogType logType) throws Exception
    {
        com.site24x7.cassandra.query.DeleteQuery cqlQuery = new com.site24x7.cassandra.query.DeleteQuery("zcreator_r2" , "app_comp_element_logs");
        cqlQuery.addCondition("scope_id", scopeId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("app_id", appId, com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("log_category", logCategory.getStringValue(), com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);
        cqlQuery.addCondition("log_type", logType.getStringValue(), com.site24x7.cassandra.query.SelectQuery.ComparisonConstants.EQUAL_TO);

        try {
            QueryWrapper queryWrapper = new QueryWrapper("zcreator_r2");
            queryWrapper.execute(cqlQuery);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "APP_COMP_ELEMENT_LOGS - DELETE APP_COMP_ELEMENT_LOGS EXCEPTION", e);
        }
    }
}
