/*
 * Deletes system data for workspaces in the deletion state, one at a time, within an optional time
 * budget. process() fetches the workspaces and runs the per-workspace process(...) on each. Once
 * the elapsed time reaches maxExecutionTimeMillis it stops after the current workspace and counts
 * the rest as skipped. Each workspace gets a WorkspaceDeletionContext holding its application ids
 * and goes through the action executor built in constructAccountDeletionActionExecutor. For
 * workspaces with a reserved data space, both the id lookup and the execution are routed through
 * MangoBean.newBiter keyed by the workspace id; other workspaces run directly with no application
 * ids.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.internal.action.DeletionProofAction;
import com.zoho.creator.authz.accountdeletion.internal.action.EvidenceLoggingAction;
import com.zoho.creator.authz.accountdeletion.internal.action.SQGenTableDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.SystemDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.WorkspaceDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.executor.AccountDeletionActionExecutorImpl;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.processor.AccountDeletionProcessor;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;

import java.util.List;

public class SystemDataDeletionProcessor extends AccountDeletionProcessor {

    /**
     * These are kept as fields so the per-workspace process(...) can update them; process() does
     * not reset them between calls.
     */
    private int noOfCompletedWorkspaces = 0;
    private int noOfFailedWorkspaces = 0;
    /**
     * A value of Long.MAX_VALUE means no limit, and the stats line prints it as "No limit".
     */
    private final long maxExecutionTimeMillis;

    public static SystemDataDeletionProcessor newInstance(
            AccountDeletionAuditLogger accountDeletionAuditLogger,
            long maxExecutionTimeMillis) {
        return new SystemDataDeletionProcessor(accountDeletionAuditLogger, maxExecutionTimeMillis);
    }

    private SystemDataDeletionProcessor(
            AccountDeletionAuditLogger accountDeletionAuditLogger,
            long maxExecutionTimeMillis) {
        super(accountDeletionAuditLogger, WorkspaceProvider.getSystemTableDataDeletionWorkspaceProvider());
        this.maxExecutionTimeMillis = maxExecutionTimeMillis;
    }

    @Override
    protected AccountDeletionActionExecutor constructAccountDeletionActionExecutor() {
        // Actions are registered in this order, and every action shares this processor's audit
        // logger.
        AccountDeletionActionExecutorImpl.Builder builder = AccountDeletionActionExecutorImpl.Builder.newBuilder();
        builder.withAuditLogger(accountDeletionAuditLogger)
                .addAction(new SQGenTableDeletionAction(accountDeletionAuditLogger))
                .addAction(new SystemDataDeletionAction(accountDeletionAuditLogger))
                .addAction(new EvidenceLoggingAction(accountDeletionAuditLogger))
                .addAction(new WorkspaceDeletionAction(accountDeletionAuditLogger))
                .addAction(new DeletionProofAction(accountDeletionAuditLogger));
        return builder.build();
    }

    @Override
    public void process() throws AccountDeletionException {
        int noOfEligibleWorkspaces = 0;
        int noOfSkippedWorkspaces = 0;
        long startTime = System.currentTimeMillis();
        try {
            List<DeletionStateWorkspaceInfo> deletionStateWorkspaceInfoList = workspaceProvider.getWorkspaces(accountDeletionAuditLogger);
            noOfEligibleWorkspaces = deletionStateWorkspaceInfoList.size();
            for (DeletionStateWorkspaceInfo deletionStateWorkspaceInfo : deletionStateWorkspaceInfoList) {
                process(deletionStateWorkspaceInfo);
                // The budget is checked only after a workspace finishes. The workspace in progress
                // therefore always completes, and a run can exceed the limit by that workspace's
                // duration.
                if (System.currentTimeMillis() - startTime >= maxExecutionTimeMillis) {
                    // Example: with 10 eligible and the limit reached after 3 completed and 1
                    // failed, 10 - 3 - 1 gives 6 skipped. If the loop ends normally, this stays 0.
                    noOfSkippedWorkspaces = noOfEligibleWorkspaces - noOfCompletedWorkspaces - noOfFailedWorkspaces;
                    break;
                }
            }

            accountDeletionAuditLogger.log("[stats] SystemDataDeletionProcessor - Total number of accounts fetched :: {0}\n" +
                            "Total number of accounts for which system data deletion is completed :: {1}\n" +
                            "Total number of accounts for which system data deletion is failed :: {2}\n" +
                            "Total number of accounts skipped due to time limit :: {3}\n" +
                            "Max execution time limit :: {4}\n" +
                            "Total execution time taken (ms) :: {5}",
                    new Object[]{noOfEligibleWorkspaces, noOfCompletedWorkspaces, noOfFailedWorkspaces,
                            noOfSkippedWorkspaces, (maxExecutionTimeMillis == Long.MAX_VALUE ? "No limit" : maxExecutionTimeMillis + " ms"), (System.currentTimeMillis() - startTime)});
        } catch (ZCLSQLException | DataAccessException e) {
            // The per-workspace call catches every Exception, so these checked exceptions cannot
            // come from the loop body; they leave as a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    private void process(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
        try {
            long startTime = System.currentTimeMillis();
            // Application ids are looked up inside the try, so a failed lookup counts as a failed
            // workspace rather than aborting the batch.
            WorkspaceDeletionContext workspaceDeletionContext = WorkspaceDeletionContext.Builder.newBuilder().withApplicationIds(getApplicationIds(deletionStateWorkspaceInfo)).withWorkspaceInfo(deletionStateWorkspaceInfo).build();
            accountDeletionAuditLogger.log("System Data deletion process has commenced for the workspaceId :: {0}", new Object[]{deletionStateWorkspaceInfo.getWorkspaceId()});
            // Reserved data spaces run the executor through MangoBean.newBiter(...).sourBite with
            // the workspace id as a string, the same wrapping used for the id lookup.
            if (deletionStateWorkspaceInfo.isDataSpaceReserved()) {
                MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId())).sourBite(accountDeletionActionExecutor::execute, workspaceDeletionContext);
            } else {
                accountDeletionActionExecutor.execute(workspaceDeletionContext);
            }
            // This line is reached only if execute returned without throwing.
            noOfCompletedWorkspaces++;
            accountDeletionAuditLogger.log("System Data deletion process has completed for the workspaceId :: {0}, total time taken (ms) :: {1}", new Object[]{deletionStateWorkspaceInfo.getWorkspaceId(), (System.currentTimeMillis() - startTime)});

        } catch (AccountDeletionException accountDeletionException) {
            // Both catch branches count a failure and log it; they differ only in the message.
            noOfFailedWorkspaces++;
            accountDeletionAuditLogger.logFailure("System Data Deletion process has encountered AccountDeletionException for the workspaceId :: " + deletionStateWorkspaceInfo.getWorkspaceId(), accountDeletionException);
        } catch (Exception exception) {
            noOfFailedWorkspaces++;
            accountDeletionAuditLogger.logFailure("System Data Deletion process has encountered a failure for the workspaceId :: " + deletionStateWorkspaceInfo.getWorkspaceId(), exception);
        }
    }

    /**
     * Reserved data spaces look up their ids through the same MangoBean wrapping. Other workspaces
     * get List.of(), an empty immutable list, without any lookup.
     */
    private List<Long> getApplicationIds(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) throws ZCLSQLException {
        if (deletionStateWorkspaceInfo.isDataSpaceReserved()) {
            return MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId())).sourBite(inactiveAccountDeletionHelper::getApplicationIds);
        } else {
            return List.of();
        }
    }
}
