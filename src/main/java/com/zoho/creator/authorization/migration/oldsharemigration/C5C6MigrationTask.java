/*
 * Drives one migration request to completion by repeatedly checking its status and rescheduling
 * itself. Each run reads its inputs (stored status, bundle org id, request id) from the schedule's
 * task input. Depending on the result, it records success, runs the post-migration step, throws,
 * or queues another run through createJob. Timeouts and transient errors also queue a new run,
 * while any other exception records a failure mode in its own transaction and is rethrown. The
 * task input is deleted in finally, whatever the outcome.
 */
package com.zoho.creator.authorization.migration.oldsharemigration;

import com.adventnet.appcreator.scheduler.utils.ScheduleConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.iengine.exception.directory.TransientRuntimeException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.newmigration.MigrationConstants;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.signup.exception.BundleAssociationException;
import com.zoho.creator.task.ZCSystemTask;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.conn.ConnectTimeoutException;

public class C5C6MigrationTask extends ZCSystemTask
{

    private static final Logger LOGGER = Logger.getLogger(C5C6MigrationTask.class.getName());

    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception
    {
        LOGGER.log(Level.SEVERE,"[C5 to C6 migration] :: Schedule started");
        // These are set before the try so the transient catch can pass them to createJob; they
        // stay empty strings if the error occurs before they are read.
        String bundleOrgId = "";
        String migrationRequestId = "";
        try
        {
            Long scheduleId = zcSystemSchedule.getScheduleId();
            // A missing MIGRATION_STATUS row leaves status null, so the equals call below throws
            // NullPointerException, which the generic catch handles as a failure.
            HashMap<MigrationConstants.ScheduleVarNames, String> variablesMap = getScheduleVariables(zcSystemSchedule);
            String status = variablesMap.get(MigrationConstants.ScheduleVarNames.MIGRATION_STATUS);
            // A stored COMPLETED status skips the remote check entirely and only records the
            // success mode.
            if (status.equals(MigrationConstants.MigrationStatus.COMPLETED.getStatus()))
            {
                MigrationUtil.updateC5ToC6MigrationStatus(MigrationConstants.MigrationFeatureConstantsMode.SUCCESS.getMode());
            }
            else
            {
                bundleOrgId = variablesMap.get(MigrationConstants.ScheduleVarNames.BUNDLE_ORG_ID);
                migrationRequestId = variablesMap.get(MigrationConstants.ScheduleVarNames.MIGRATION_REQUEST_ID);
                // A missing id throws NullPointerException here, which ends in the generic catch
                // and records failure rather than a retry.
                Objects.requireNonNull(bundleOrgId,"Bundle Org Id is null");
                Objects.requireNonNull(migrationRequestId,"Migration Request Id is null");
                // The remote status query runs under the super admin zuid; connection or socket
                // timeouts from it go to the retry branch below.
                String migrationStatus = MigrationUtil.checkMigrationStatus(bundleOrgId, migrationRequestId, MetaManagerBeanImpl.getInstance().getSuperAdminZuid());
                LOGGER.log(Level.SEVERE,"[C5 to C6 migration] :: Schedule Id :: {0}, bundleOrgId :: {1}, RequestId :; {2}, MigrationStatus :: {3}",new String[]{String.valueOf(scheduleId),bundleOrgId,migrationRequestId,migrationStatus});
                if (migrationStatus.equals(MigrationConstants.MigrationStatus.COMPLETED.getStatus()))
                {
                    LOGGER.log(Level.SEVERE,"[C5 to C6 migration] :: Proceeding post migration process");
                    MigrationUtil.postMigrationProcess();
                }
                else if (migrationStatus.equals(MigrationConstants.MigrationStatus.IN_PROGRESS.getStatus()) || migrationStatus.equals(MigrationConstants.MigrationStatus.PENDING.getStatus()))
                {
                    LOGGER.log(Level.SEVERE,"[C5 to C6 migration] :: Creating new job");
                    createJob(bundleOrgId, migrationRequestId);
                }
                else if (migrationStatus.equals(MigrationConstants.MigrationStatus.FAILED.getStatus()))
                {
                    LOGGER.log(Level.SEVERE,"[Log Alert] :: [C5 To C6 migration] :: Account Association Failed");
                    // Throwing here routes a FAILED status through the generic catch, so the
                    // failure mode is recorded.
                    throw new BundleAssociationException("Account Association Failed");
                }
                else
                {
                    LOGGER.log(Level.SEVERE,"[Log Alert] :: [C5 To C6 Migration] :: Migration Status :: {0}",new Object[] {migrationStatus});
                    throw new RuntimeException("Unknown Error");
                }
            }
        }
        catch (TransientRuntimeException | ConnectTimeoutException | SocketTimeoutException execption)
        {
            LOGGER.log(Level.SEVERE,"[Log Alert] :: [C5 To C6 Migration] :: TransientRuntimeException : ", execption);
            createJob(bundleOrgId, migrationRequestId);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "[Log Alert] :: [C5 To C6 Migration] :: Exception occurred in C5 to C6 Migration :: ", e);
            // The status update runs in a REQUIRES_NEW transaction for the space id, so the
            // failure mode is written separately from the failing work. The FAILURE mode is passed
            // in as the bite argument and cast back to Integer inside the lambda.
            MangoBean.newBiter(String.valueOf(AppCreatorUtil.getZohoSpaceId()), TransactionType._REQUIRES_NEW).bite(LuckyLambdas.rethrow((Object mode) -> MigrationUtil.updateC5ToC6MigrationStatus((Integer) mode)), MigrationConstants.MigrationFeatureConstantsMode.FAILURE.getMode());
            throw e;
        }
        finally
        {
            // Clearing the input in finally means a schedule's input rows are consumed once, even
            // when the run throws.
            zcSystemSchedule.deleteTaskInput();
        }
    }

    /**
     * Each input row's KEY must match a ScheduleVarNames constant, or valueOf throws
     * IllegalArgumentException. If a key appears twice, the later row's VALUE wins.
     */
    private HashMap<MigrationConstants.ScheduleVarNames, String> getScheduleVariables(SystemScheduler zcSystemSchedule) throws Exception
    {
        HashMap<MigrationConstants.ScheduleVarNames, String> variablesMap = new HashMap<>();
        Iterator<Map<String, String>> taskInput = zcSystemSchedule.getTaskInput();
        while (taskInput.hasNext())
        {
            Map<String, String> inputRow = taskInput.next();
            variablesMap.put(MigrationConstants.ScheduleVarNames.valueOf(inputRow.get("KEY")), inputRow.get("VALUE"));
        }
        return variablesMap;
    }

    private void createJob(String bundleOrgId, String requestId) throws Exception
    {
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.setTxnTimeOut(-1);
        zcSystemSchedule.addScheduleInput(MigrationConstants.ScheduleVarNames.BUNDLE_ORG_ID.toString(),"BIGINT",bundleOrgId);
        zcSystemSchedule.addScheduleInput(MigrationConstants.ScheduleVarNames.MIGRATION_REQUEST_ID.toString(),"BIGINT",requestId);
        // Every new run starts as IN_PROGRESS, so it always goes to the remote check rather than
        // the COMPLETED shortcut.
        zcSystemSchedule.addScheduleInput(MigrationConstants.ScheduleVarNames.MIGRATION_STATUS.toString(),"STRING", MigrationConstants.MigrationStatus.IN_PROGRESS.getStatus());
        // The next run is due 10000 ms, that is ten seconds, after now.
        Long scheduleId = zcSystemSchedule.create("C5ToC6MigrationTask", ScheduleConstants.C5_TO_C6_MIGRATION_TASK_CLASS, System.currentTimeMillis() + 10000);
        LOGGER.log(Level.SEVERE,"[C5 To C6 Migration] :: Post Process of C5 to C6 Migration Job scheduled with Schedule Id : {0}",new Object[]{scheduleId});

    }

}
