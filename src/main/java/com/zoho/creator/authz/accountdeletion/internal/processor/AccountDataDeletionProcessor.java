/*
 * Moves accounts through the data-deletion stages one workspace at a time. process fetches
 * workspaces from the provider, builds a context for each one with its application ids, and
 * switches on the stored stage. A marked account is only promoted to eligible. An eligible one
 * either has its generated tables queued for dropping or is deleted outright, and a queued one is
 * deleted once no table row remains. Deletion runs the full action chain, while queueing uses a
 * separate executor that holds only the table-drop action. The fetched count and four counters are
 * written to the audit log after the loop.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.conf.Configuration;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.action.BackupAccountAction;
import com.zoho.creator.authz.accountdeletion.internal.action.CassandraDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.DFSServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.DataTablesDropAction;
import com.zoho.creator.authz.accountdeletion.internal.action.DeletionProofAction;
import com.zoho.creator.authz.accountdeletion.internal.action.EvidenceLoggingAction;
import com.zoho.creator.authz.accountdeletion.internal.action.LogsDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.SigmaServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.StratusServiceSchedulerAction;
import com.zoho.creator.authz.accountdeletion.internal.action.WorkspaceDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.ZFSServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.executor.AccountDeletionActionExecutorImpl;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.processor.AccountDeletionProcessor;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.Date;
import java.util.List;

public class AccountDataDeletionProcessor extends AccountDeletionProcessor {

    /**
     * Used only by queueTablesForDrop. It holds the table-drop action alone, apart from the full
     * deletion chain built in constructAccountDeletionActionExecutor.
     */
    private final AccountDeletionActionExecutor dataTablesDropActionExecutor;
    /**
     * The counters are instance fields and are not reset inside process, so a processor reused for
     * several runs reports totals across those runs.
     */
    private final Counter noOfDataDeletionCompletedAccounts = Counter.newStatsCounter(0);
    private final Counter noOfAccountsMarkedAsEligibleForDataDeletion = Counter.newStatsCounter(0);
    private final Counter noOfAccountsDataTablesDropPending = Counter.newStatsCounter(0);
    private final Counter noOfAccountsDataTablesQueuedForDrop = Counter.newStatsCounter(0);

    public static AccountDataDeletionProcessor newInstance(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        return new AccountDataDeletionProcessor(accountDeletionAuditLogger);
    }

    public static AccountDataDeletionProcessor newInstance(AccountDeletionAuditLogger accountDeletionAuditLogger, WorkspaceProvider<DeletionStateWorkspaceInfo> workspaceProvider) {
        return new AccountDataDeletionProcessor(accountDeletionAuditLogger, workspaceProvider);
    }

    /**
     * Uses the provider of workspaces that are eligible for data deletion when the caller supplies
     * none.
     */
    private AccountDataDeletionProcessor(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        this(accountDeletionAuditLogger, WorkspaceProvider.getDataDeletionEligibleWorkspaceProvider());
    }

    private AccountDataDeletionProcessor(AccountDeletionAuditLogger accountDeletionAuditLogger, WorkspaceProvider<DeletionStateWorkspaceInfo> workspaceProvider) {
        super(accountDeletionAuditLogger, workspaceProvider);

        this.dataTablesDropActionExecutor = AccountDeletionActionExecutorImpl.Builder
                .newBuilder()
                .withAuditLogger(accountDeletionAuditLogger)
                .addAction(new DataTablesDropAction(this.accountDeletionAuditLogger))
                .build();
    }

    @Override
    protected AccountDeletionActionExecutor constructAccountDeletionActionExecutor() {
        // Actions are added in this order, with DeletionProofAction both first and last, around
        // the backup, the per-service deletions, the workspace deletion and the evidence logging.
        final AccountDeletionActionExecutorImpl.Builder builder = AccountDeletionActionExecutorImpl.Builder.newBuilder();
        builder.withAuditLogger(this.accountDeletionAuditLogger)
                .addAction(new DeletionProofAction(this.accountDeletionAuditLogger))
                .addAction(new BackupAccountAction(this.accountDeletionAuditLogger))
                .addAction(new ZFSServiceDataDeletionAction(this.accountDeletionAuditLogger))
                .addAction(new DFSServiceDataDeletionAction(this.accountDeletionAuditLogger))
                .addAction(new StratusServiceSchedulerAction(this.accountDeletionAuditLogger))
                .addAction(new SigmaServiceDataDeletionAction(this.accountDeletionAuditLogger))
                .addAction(new CassandraDataDeletionAction(this.accountDeletionAuditLogger))
                .addAction(new LogsDataDeletionAction(this.accountDeletionAuditLogger))
                .addAction(new WorkspaceDeletionAction(this.accountDeletionAuditLogger))
                .addAction(new EvidenceLoggingAction(this.accountDeletionAuditLogger))
                .addAction(new DeletionProofAction(this.accountDeletionAuditLogger));
        return builder.build();
    }

    @Override
    public void process() throws AccountDeletionException {
        // The flag is read once per call to process. When it is false, eligible workspaces skip
        // queueing and go straight to deletion.
        boolean isDataTableDropRequired = Configuration.getBoolean("zc.cnf.account.cleanup.enableQueueingForTableDrop");
        try {
            // A failure while fetching workspaces is not tied to any one workspace, so it falls to
            // the outer catch and ends the whole run.
            final List<DeletionStateWorkspaceInfo> deletionStateWorkspaceInfos = this.workspaceProvider.getWorkspaces(this.accountDeletionAuditLogger);

            deletionStateWorkspaceInfos.forEach(LuckyLambdas.rethrow(workspaceInfo -> {
                final DeletionStateWorkspaceInfo deletionStateWorkspaceInfo = workspaceInfo;
                // Each workspace has its own try, so a failure is logged and the loop moves on to
                // the next workspace instead of stopping.
                try {
                    // Application ids are looked up only for workspaces with reserved data space;
                    // the others get an empty list from getApplicationIds.
                    final WorkspaceDeletionContext workspaceDeletionContext = WorkspaceDeletionContext.Builder.newBuilder()
                            .withWorkspaceInfo(deletionStateWorkspaceInfo)
                            .withApplicationIds(getApplicationIds(deletionStateWorkspaceInfo))
                            .build();

                    switch (deletionStateWorkspaceInfo.getCurrentStage()) {
                        // Only the stage is advanced here, to ACCOUNT_ELIGIBLE_FOR_DATA_DELETION.
                        // Nothing is deleted for this workspace in this run.
                        case ACCOUNT_MARKED_FOR_DATA_DELETION -> {
                            MangoBean.newBiter("Public", TransactionType._REQUIRES) // No I18N
                                    .sourBite((Object value1, Object value2) ->
                                                    publicDBOperations.updateCurrentStage((long) value1, (AccountDeletionConstants.Stage) value2),
                                            workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId(),
                                            AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION);
                            noOfAccountsMarkedAsEligibleForDataDeletion.increment();
                            //Audit Logs :
                            this.accountDeletionAuditLogger.log("Marked Account as eligible for data deletion as on {0} for workspaceId :: {1}",
                                    new Object[]{new Date(System.currentTimeMillis()).toString(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()});
                        }
                        case ACCOUNT_ELIGIBLE_FOR_DATA_DELETION -> {
                                // Queueing needs both the configuration flag and reserved data
                                // space. For example, a true flag with no reserved space still
                                // goes straight to doDataDeletion.
                                if (isDataTableDropRequired && workspaceDeletionContext.getWorkspaceInfo().isDataSpaceReserved()) {
                                queueTablesForDrop(workspaceDeletionContext);
                            } else {
                                doDataDeletion(workspaceDeletionContext);
                            }
                        }
                        case ACCOUNT_DATA_TABLES_DROP_QUEUED -> {
                            // areAllTablesDropped runs through a biter keyed by the workspace id,
                            // because its query carries no workspace filter of its own.
                            final boolean areTablesDropped = MangoBean.newBiter(String.valueOf(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()))
                                    .sourBite(this::areAllTablesDropped);
                            if (areTablesDropped) {
                                doDataDeletion(workspaceDeletionContext);
                            } else {
                                // The stage stays ACCOUNT_DATA_TABLES_DROP_QUEUED, so the check is
                                // repeated whenever the provider returns this workspace again.
                                noOfAccountsDataTablesDropPending.increment();
                                this.accountDeletionAuditLogger.log("Deletion of the workspace skipped due to pending tables yet to be dropped in queue for workspaceId :: {0}",
                                        new Object[]{workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()});
                            }
                        }
                        // This is thrown inside the per-workspace try, so an unexpected stage is
                        // logged by the general catch below and the loop continues.
                        default ->
                                throw new IllegalStateException("Invalid Current Stage : " + deletionStateWorkspaceInfo.getCurrentStage());
                    }
                } catch (AccountDeletionException exception) {
                    // The error code is added to the audit message. This catch has to stay above
                    // the catch for Exception, because Java rejects a subclass catch placed after
                    // its superclass.
                    this.accountDeletionAuditLogger.logFailure("Data deletion process has encountered AccountDeletionException for the workspaceId :: " + deletionStateWorkspaceInfo.getWorkspaceId() + " : " + exception.getErrorCode(), exception);
                } catch (Exception exception) {
                    this.accountDeletionAuditLogger.logFailure("Data deletion process has encountered a failure for the workspaceId :: " + deletionStateWorkspaceInfo.getWorkspaceId(), exception);
                }
            }));

            // Reached only when the loop finishes. The first figure counts every fetched
            // workspace, failed ones included, so the other counts need not add up to it.
            this.accountDeletionAuditLogger.log("[stats] AccountDataDeletionProcessor - Total number of accounts fetched for data deletion :: {0}\nTotal number of accounts for which data deletion is completed :: {1}\n Total number of accounts for which generated tables are queued for dropping :: {2}\nTotal number of accounts marked as eligible for data deletion :: {3}\nTotal number of accounts for which data tables in drop queue is pending :: {4}",
                    new Object[]{deletionStateWorkspaceInfos.size(), noOfDataDeletionCompletedAccounts.getCurrentValue(),
                            noOfAccountsDataTablesQueuedForDrop.getCurrentValue(),
                            noOfAccountsMarkedAsEligibleForDataDeletion.getCurrentValue(), noOfAccountsDataTablesDropPending.getCurrentValue()});
        } catch (Exception exception) {
            // Anything that escapes the loop, such as a provider failure, is rethrown unchecked,
            // not as an AccountDeletionException.
            throw new RuntimeException(exception);
        }
    }

    /**
     * Runs the lookup through a biter keyed by the workspace id, so the ids come from that
     * workspace's own data.
     */
    private List<Long> getApplicationIds(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) throws ZCLSQLException {
        if (deletionStateWorkspaceInfo.isDataSpaceReserved()) {
            return MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId())).sourBite(this.inactiveAccountDeletionHelper::getApplicationIds);
        }
        return List.of();
    }

    /**
     * Runs the drop executor first and only then sets the stage to
     * ACCOUNT_DATA_TABLES_DROP_QUEUED. If execute throws, the stage update, audit entry and
     * counter are all skipped.
     */
    private void queueTablesForDrop(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException, DataAccessException {
        try {
            MangoBean.newBiter(String.valueOf(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()))
                    .sourBite(this.dataTablesDropActionExecutor::execute, workspaceDeletionContext);
            // update current stage
            MangoBean.newBiter("Public", TransactionType._REQUIRES) // No I18N
                    .sourBite((Object value1, Object value2) ->
                                    this.publicDBOperations.updateCurrentStage((long) value1, (AccountDeletionConstants.Stage) value2),
                            workspaceDeletionContext.getWorkspaceInfo().getWorkspaceCreatorUserId(),
                            AccountDeletionConstants.Stage.ACCOUNT_DATA_TABLES_DROP_QUEUED);
            this.accountDeletionAuditLogger.log("Data tables are queued for dropping as on {0} for the workspaceId :: {1}",
                    new Object[]{new Date(System.currentTimeMillis()).toString(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()});
            noOfAccountsDataTablesQueuedForDrop.increment();
        } catch (AccountDeletionException accountDeletionException) {
            // Only the known drop error is recovered, by deleting directly without setting the
            // queued stage. Any other code goes back to process, which logs it for this workspace.
            if (!AccountDeletionException.InternalErrorCode.DATA_TABLES_DROP_ACTION_KNOWN_EXCEPTION.equals(accountDeletionException.getErrorCode())) {
                throw accountDeletionException;
            } else {
                this.accountDeletionAuditLogger.logFailure("DataTablesDropAction has encountered a known exception for the workspaceId :: " + workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), accountDeletionException);
                doDataDeletion(workspaceDeletionContext);
            }
        }
    }

    /**
     * Returns true only when TableDetails has no rows.
     */
    private boolean areAllTablesDropped() {
        final SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
        selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));
        // Range(1, 1) fetches at most one row, since only whether any row exists matters.
        selectQuery.setRange(new Range(1, 1));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // An empty result set means next() is false, so the method returns true. Any remaining
            // row gives false and keeps the workspace queued.
            return !zcDataSet.next();
        } catch (ZCLSQLException e) {
            // The checked exception is rethrown unchecked and ends up in the per-workspace catch
            // in process, which logs it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the full action chain for one workspace. The completed counter and the success entry
     * are reached only if execute returns normally.
     */
    private void doDataDeletion(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        long startTime = System.currentTimeMillis();
        //Audit Logs :
        this.accountDeletionAuditLogger.log("Data deletion process has commenced for the workspaceId :: {0}",
                new Object[]{workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()});

        // Workspaces with reserved data space run the chain through a biter keyed by the workspace
        // id; the others call execute directly.
        if (workspaceDeletionContext.getWorkspaceInfo().isDataSpaceReserved()) {
            MangoBean.newBiter(String.valueOf(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()))
                    .sourBite(this.accountDeletionActionExecutor::execute, workspaceDeletionContext);
        } else {
            this.accountDeletionActionExecutor.execute(workspaceDeletionContext);
        }

        noOfDataDeletionCompletedAccounts.increment();
        //Audit Logs :
        this.accountDeletionAuditLogger.log("Workspace has been deleted successfully as on {0} for the workspaceId :: {1}, total time taken (ms) :: {2}",
                new Object[]{new Date(System.currentTimeMillis()).toString(), workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), System.currentTimeMillis() - startTime});
    }
}
