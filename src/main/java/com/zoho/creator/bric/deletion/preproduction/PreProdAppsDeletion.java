/*
 * Soft-deletes a set of pre-production apps. delete first validates the ids, then marks every
 * matching WebApplication row as deleted. It then schedules PreProdAppsSoftDeletionTask and stores
 * the ids under that schedule for the task to pick up. The audit is logged as initiated before any
 * change and as completed only after both steps succeed. An AppDeletionException from either step
 * is logged as failed and rethrown.
 */
package com.zoho.creator.bric.deletion.preproduction;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.bric.deletion.audit.AppDeletionAuditHandler;
import com.zoho.creator.bric.deletion.exception.AppDeletionException;
import com.zoho.creator.bric.deletion.preproduction.util.PreProdAppsDeletionUtil;
import com.zoho.creator.bric.deletion.preproduction.validator.PreProdAppsDeletionValidator;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.util.UserContextUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreProdAppsDeletion {

    private final static Logger LOGGER = Logger.getLogger(PreProdAppsDeletion.class.getName());

    private final Set<Long> appIds;

    private PreProdAppsDeletion(Set<Long> appIds) {
        this.appIds = appIds;
    }

    public static PreProdAppsDeletion getInstance(Set<Long> appIds) {
        return new PreProdAppsDeletion(appIds);
    }

    public void delete() throws AppDeletionException {
        // Validation sits outside the try, so a rejected request throws without writing any audit
        // entry.
        new PreProdAppsDeletionValidator(appIds).validate();
        try {
            AppDeletionAuditHandler.logInitiated(appIds);
            markAppsAsDeleted();
            scheduleSoftDeletionTask();
            AppDeletionAuditHandler.logCompleted(appIds);
        } catch (AppDeletionException e) {
            AppDeletionAuditHandler.logFailed(appIds, e);
            throw e;
        }
    }

    private void scheduleSoftDeletionTask() throws AppDeletionException {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        try {
            // The task receives either the viaAdminTool flag or the login user's id as input,
            // never both.
            boolean viaAdminTool = PreProdAppsDeletionUtil.isAdminToolRequest();
            if (viaAdminTool) {
                zcSystemSchedule.addScheduleInput("viaAdminTool", "BOOLEAN", String.valueOf(true));
            } else {
                zcSystemSchedule.addScheduleInput("loginUserId", "LONG", AppCreatorAuthUtil.getUserID(String.valueOf(UserContextUtil.getLoginUserZuid())).toString());
            }
            // Creating the schedule and persisting the ids run together inside the bite call for
            // the current space. LuckyLambdas.rethrow lets checked exceptions from the runnable
            // reach the catch below.
            MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
                // The task is set to start 10000 ms, about ten seconds, after the current time.
                Long scheduleId = zcSystemSchedule.create("PreProdAppsSoftDeletionTask", "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsSoftDeletionTask", System.currentTimeMillis() + 10000);
                // Storing the ids against the new scheduleId is how the scheduled task knows which
                // apps to process.
                PreProdAppsDeletionUtil.persistPreProdAppIdsForDeletion(scheduleId, appIds);
                LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] PreProductionAppsSoftDeletion Scheduled {0} for AppIds {1}", new Object[]{scheduleId, appIds.toString()});
            }));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Error while scheduling PreProductionAppsSoftDeletion Task", e);
            // Any failure here, including the user id lookup, becomes UNEXPECTED_EXCEPTION tagged
            // with this step's name.
            throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.UNEXPECTED_EXCEPTION, e, "Scheduling Soft DeletionTask", e.getMessage());
        }
    }

    /**
     * Loads every requested app in one IN query and rewrites each row in memory. Ids with no
     * WebApplication row are skipped silently. All changes are saved in a single update after the
     * loop.
     */
    private void markAppsAsDeleted() throws AppDeletionException {
        SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
        appQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        appQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        appQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        appQuery.addSelectColumn(new Column("WebApplication", "STATUS"));

        appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), QueryConstants.IN));
        try {
            DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(appQuery);
            Iterator<Row> rowIterator = dataObject.getRows("WebApplication");
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();

                Long appID = row.getLong("APPLICATION_ID");
                String appDisplayName = row.getString("APPLICATION_NAME");
                String appLinkName = row.getString("LINK_NAME");

                // Both names are cut to at most 30 characters before "-" and the app id are
                // appended. For example, a 45-character name keeps its first 30 characters, while
                // a name of 30 characters or fewer is unchanged.
                appDisplayName = trimAppName(appDisplayName);
                appLinkName = trimAppName(appLinkName);

                row.set("APPLICATION_NAME", concatenateAppId(appDisplayName, appID));
                row.set("LINK_NAME", concatenateAppId(appLinkName, appID));
                // The row is also flagged with the DELETED status value, alongside the renamed
                // name and link name.
                row.set("STATUS", DataModelConstants.WebApplicationStatus.DELETED.getIntValue());

                dataObject.updateRow(row);
            }
            // Nothing is written until every row has been updated. A DataAccessException here or
            // from the query is wrapped as UNEXPECTED_EXCEPTION.
            AppCreatorUtil.getPersistence().update(dataObject);
        } catch (DataAccessException e) {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Error while marking apps as deleted for AppIds: " + appIds, e);
            throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.UNEXPECTED_EXCEPTION, e, "Mark as Deleted", e.getMessage());
        }
    }

    private String concatenateAppId(String appDisplayName, Long appID) {
        return CCommon.concatenate(appDisplayName, "-", appID.toString());
    }

    private String trimAppName(String appDisplayName) {
        if (appDisplayName.length() > 30) {
            appDisplayName = appDisplayName.substring(0, 30);
        }
        return appDisplayName;
    }

}
