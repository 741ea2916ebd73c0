/*
 * Soft-deletes a set of pre-production apps in three steps run by delete. First a validator checks
 * the ids. Then the matching WebApplication rows are renamed and given the DELETED status. Finally
 * a system schedule is created that runs PreProdAppsSoftDeletionTask about ten seconds later. The
 * app ids are held in one final field from construction and are read by every step; they are also
 * stored against the new schedule id so the task can find them. Failures in marking or scheduling
 * are logged and rethrown as AppDeletionException with the UNEXPECTED_EXCEPTION code.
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

public class PreProdAppsDeletion
{
    private static final Logger LOGGER = Logger.getLogger(PreProdAppsDeletion.class.getName());
    /**
     * Ids of the apps to delete, used in the query criteria, in the persisted schedule data and in
     * log messages.
     */
    private final Set<Long> appIds;

    private PreProdAppsDeletion(Set<Long> appIds)
    {
        this.appIds = appIds;
    }

    public static PreProdAppsDeletion getInstance(Set<Long> appIds)
    {
        return new PreProdAppsDeletion(appIds);
    }

    /**
     * Function to mark pre-production apps as deleted and schedule a soft deletion task
     * @throws AppDeletionException exception
     */
    public void delete() throws AppDeletionException
    {
        // Order matters here. Validation runs before any row is touched, so a rejected id leaves
        // everything unchanged. Scheduling happens only after the marking update has succeeded. If
        // scheduling then fails, the rows stay marked as deleted and the exception propagates to
        // the caller.
        new PreProdAppsDeletionValidator(appIds).validate();
        markAppsAsDeleted();
        scheduleSoftDeletionTask();
    }

    private void scheduleSoftDeletionTask() throws AppDeletionException
    {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        try
        {
            // The schedule carries the acting user's id as a LONG input named loginUserId, looked
            // up from the login user's zuid.
            zcSystemSchedule.addScheduleInput("loginUserId", "LONG", AppCreatorAuthUtil.getUserID(String.valueOf(UserContextUtil.getLoginUserZuid())).toString());
            MangoBean.newBiter(AppCreatorUtil.getZohoSpaceId().toString()).bite(LuckyLambdas.rethrow(() -> {
                // Start time is the current time plus 10000 ms, ten seconds from now. The returned
                // schedule id is then the key under which the app ids are persisted, inside the
                // same lambda.
                Long scheduleId = zcSystemSchedule.create("PreProdAppsSoftDeletionTask", "com.zoho.creator.bric.deletion.preproduction.task.PreProdAppsSoftDeletionTask", (System.currentTimeMillis() + 10000L));
                PreProdAppsDeletionUtil.persistPreProdAppIdsForDeletion(scheduleId, appIds);
                LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] PreProductionAppsSoftDeletion Scheduled {0} for AppIds {1}", new Object[] { scheduleId, appIds.toString() });
            }));
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Error while scheduling PreProductionAppsSoftDeletion Task", e);
            throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.UNEXPECTED_EXCEPTION, e, new Object[] { "Scheduling Soft DeletionTask", e.getMessage() });
        }
    }

    private void markAppsAsDeleted() throws AppDeletionException
    {
        SelectQuery appQuery = new SelectQueryImpl(new Table("WebApplication"));
        appQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        appQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        appQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        appQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        // Loads only rows whose APPLICATION_ID is in appIds; an id with no matching row is simply
        // not updated.
        appQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), QueryConstants.IN));

        try
        {
            DataObject dataObject = CreatorDataAccess.getDBAccess().getDataObject(appQuery);
            Iterator<Row> rowIterator = dataObject.getRows("WebApplication");
            while (rowIterator.hasNext())
            {
                Row row = rowIterator.next();
                Long appID = row.getLong("APPLICATION_ID");
                String appDisplayName = trimAppName(row.getString("APPLICATION_NAME"));
                String appLinkName = trimAppName(row.getString("LINK_NAME"));

                // Each name is cut to 30 characters and then suffixed with a hyphen and the app
                // id. For example, display name "Sales Tracker" for app 42 becomes "Sales
                // Tracker-42", so the result is at most 31 characters plus the id's digits.
                row.set("APPLICATION_NAME", concatenateAppId(appDisplayName, appID));
                row.set("LINK_NAME", concatenateAppId(appLinkName, appID));
                row.set("STATUS", DataModelConstants.WebApplicationStatus.DELETED.getIntValue());
                dataObject.updateRow(row);
            }
            // All rows changed in the loop are written together in one update call.
            AppCreatorUtil.getPersistence().update(dataObject);
        }
        catch (DataAccessException e)
        {
            LOGGER.log(Level.SEVERE, "[PreProdAppsDeletion] Error while marking apps as deleted for AppIds: " + appIds, e);
            throw new AppDeletionException(AppDeletionException.AppDeletionErrorCode.UNEXPECTED_EXCEPTION, e, new Object[] { "Mark as Deleted", e.getMessage() });
        }
    }

    private String concatenateAppId(String appDisplayName, Long appID)
    {
        return CCommon.concatenate(new String[] { appDisplayName, "-", appID.toString() });
    }

    /**
     * Returns the name unchanged when it has 30 characters or fewer, otherwise its first 30; the
     * name must not be null.
     */
    private String trimAppName(String appDisplayName)
    {
        if (appDisplayName.length() > 30)
        {
            appDisplayName = appDisplayName.substring(0, 30);
        }
        return appDisplayName;
    }


}
