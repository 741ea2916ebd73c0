/*
 * Moves workspaces that are eligible for data deletion through a staged state machine, switching
 * on the stored stage of each workspace every time process() runs. The workspace provider supplies
 * the workspaces. process(info) then promotes the stage, queues generated tables for dropping
 * through a one-action executor, or runs the full deletion executor built in
 * constructAccountDeletionActionExecutor. Each stage update through publicDBOperations comes only
 * after the step before it returns without exception, so a failed step leaves the stage unchanged.
 * Four counters build up over calls on the same instance and are reported after each pass.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.conf.Configuration;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.internal.action.AppticsServiceDataDeletionAction;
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
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class AccountDataDeletionProcessor extends AccountDeletionProcessor {
	
	// Single writer - N readers (incremented by single writer thread and no value update). So, StatsCounter is fine!
	private final Counter noOfAccountsDataDeletionCompleted = Counter.newStatsCounter(0);
	/**
	 * Like the counter above, these fields are never reset, so each stats log reports totals since
	 * this instance was created, not just the current pass.
	 */
	private final Counter noOfAccountsMarkedAsEligibleForDataDeletion = Counter.newStatsCounter(0);
	private final Counter noOfAccountsDataTablesDropPending = Counter.newStatsCounter(0);
	private final Counter noOfAccountsDataTablesQueuedForDrop = Counter.newStatsCounter(0);
	
	/**
	 * Parsed once at construction; Boolean.parseBoolean gives false for a missing or non-"true"
	 * value, so table-drop queueing stays off unless the property is set to true.
	 */
	private final boolean isDataTableDropRequired = Boolean.parseBoolean(PropertiesUtil.ZCProperties.get("account.cleanup.enableQueueingForTableDrop"));

	/**
	 * A separate executor holding only DataTablesDropAction, used by queueTablesForDrop, while the
	 * inherited accountDeletionActionExecutor runs the full deletion.
	 */
	private final AccountDeletionActionExecutor dataTablesDropActionExecutor;

	/**
	 * Read once at construction; doDataDeletion uses it to decide whether the stage advances to
	 * ACCOUNT_ELIGIBLE_FOR_SYSTEM_DATA_DELETION after deletion.
	 */
	private final boolean isSystemDataDeletionEnabled = Configuration.getBoolean("zc.cnf.account.cleanup.enable.systemData.deletion");

	public static AccountDataDeletionProcessor newInstance(AccountDeletionAuditLogger accountDeletionAuditLogger) {
		// The constructor is private, so this factory is the only way to get an instance, and it
		// always binds the provider of data-deletion-eligible workspaces.
		return new AccountDataDeletionProcessor(accountDeletionAuditLogger, WorkspaceProvider.getDataDeletionEligibleWorkspaceProvider());
	}
	
	private AccountDataDeletionProcessor(AccountDeletionAuditLogger accountDeletionAuditLogger, WorkspaceProvider<DeletionStateWorkspaceInfo> workspaceProvider) {
		super(accountDeletionAuditLogger, workspaceProvider);
		// Built after super(...) returns, so it uses the inherited accountDeletionAuditLogger
		// field.
		this.dataTablesDropActionExecutor = AccountDeletionActionExecutorImpl.Builder.newBuilder()
				.withAuditLogger(accountDeletionAuditLogger)
				.addAction(new DataTablesDropAction(this.accountDeletionAuditLogger))
				.build();
	}
	
	@Override
	protected AccountDeletionActionExecutor constructAccountDeletionActionExecutor() {
			// Actions are added in this order: a deletion proof, then the per-service deletions,
			// Cassandra and logs data, then evidence logging.
			AccountDeletionActionExecutorImpl.Builder builder = AccountDeletionActionExecutorImpl.Builder.newBuilder()
				.withAuditLogger(accountDeletionAuditLogger)
				.addAction(new DeletionProofAction(accountDeletionAuditLogger))
				.addAction(new ZFSServiceDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new DFSServiceDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new StratusServiceSchedulerAction(accountDeletionAuditLogger))
				.addAction(new SigmaServiceDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new AppticsServiceDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new CassandraDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new LogsDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new EvidenceLoggingAction(accountDeletionAuditLogger));
			// Same key as isSystemDataDeletionEnabled; when it is false, workspace deletion and a
			// second proof action are appended here, and doDataDeletion leaves the stage as it is.
			if(!Configuration.getBoolean("zc.cnf.account.cleanup.enable.systemData.deletion")) {
				//If system data deletion is not enabled, proceed with workspace deletion and proof creation
				builder.addAction(new WorkspaceDeletionAction(accountDeletionAuditLogger)).addAction(new DeletionProofAction(accountDeletionAuditLogger));
			}
			return builder.build();
	}
	
	@Override
	public void process() throws AccountDeletionException {
		// Failures for a single workspace are caught inside process(info), so the loop carries on.
		// Only a failure while fetching workspaces or logging reaches the outer catch, which wraps
		// it in a RuntimeException rather than the declared AccountDeletionException.
		try {
			List<DeletionStateWorkspaceInfo> deletionStateWorkspaceInfos = workspaceProvider.getWorkspaces(accountDeletionAuditLogger);
			for (DeletionStateWorkspaceInfo deletionStateWorkspaceInfo : deletionStateWorkspaceInfos) {
				process(deletionStateWorkspaceInfo);
			}

			// The fetched count covers only this pass, while the other four values come from the
			// cumulative instance counters.
			accountDeletionAuditLogger.log("[stats] AccountDataDeletionProcessor - Total number of accounts fetched :: {0}\nTotal number of accounts for which data deletion is completed :: {1}\n Total number of accounts for which generated tables are queued for dropping :: {2}\nTotal number of accounts marked as eligible for data deletion :: {3}\nTotal number of accounts for which data tables in drop queue is pending :: {4}", deletionStateWorkspaceInfos.size(), noOfAccountsDataDeletionCompleted.getCurrentValue(), noOfAccountsDataTablesQueuedForDrop.getCurrentValue(), noOfAccountsMarkedAsEligibleForDataDeletion.getCurrentValue(), noOfAccountsDataTablesDropPending.getCurrentValue());
		}
		catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private void process(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) {
		try {
			// A workspace at MARKED_FOR_DATA_DELETION is only promoted in this pass and is deleted
			// on a later pass, once it is seen at the ELIGIBLE stage. Any other stage value throws
			// IllegalStateException, which the generic catch below logs.
			switch (deletionStateWorkspaceInfo.getCurrentStage()) {
				case ACCOUNT_MARKED_FOR_DATA_DELETION:
					publicDBOperations.updateCurrentStage(deletionStateWorkspaceInfo.getWorkspaceCreatorUserId(),
							AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_DATA_DELETION);
					noOfAccountsMarkedAsEligibleForDataDeletion.increment();
					accountDeletionAuditLogger.log(
							"Marked Account as eligible for data deletion as on {0} for workspaceId :: {1}",
							new Date(System.currentTimeMillis()).toString(),
							deletionStateWorkspaceInfo.getWorkspaceId());
					break;
				case ACCOUNT_ELIGIBLE_FOR_DATA_DELETION:
					// Tables are queued only when the property enables it and the workspace has a
					// reserved data space; otherwise deletion runs at once with no drop-queue
					// stage.
					if(isDataTableDropRequired && deletionStateWorkspaceInfo.isDataSpaceReserved()) {
						queueTablesForDrop(deletionStateWorkspaceInfo);
					} else {
						doDataDeletion(deletionStateWorkspaceInfo);
					}
					break;
				case ACCOUNT_DATA_TABLES_DROP_QUEUED:
					// Checks, inside MangoBean.newBiter(workspaceId).sourBite, whether
					// TableDetails is empty; until it is, the workspace stays at DROP_QUEUED and
					// is checked again on each pass.
					boolean areTablesDropped = MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId()))
							.sourBite(this::areAllTablesDropped);
					if(areTablesDropped) {
						doDataDeletion(deletionStateWorkspaceInfo);
					} else {
						noOfAccountsDataTablesDropPending.increment();
						accountDeletionAuditLogger
								.log("Deletion of the workspace skipped due to pending data tables yet to be dropped in queue for workspaceId :: {0}", deletionStateWorkspaceInfo.getWorkspaceId());
					}
					break;
				default:
					throw new IllegalStateException("Invalid Current Stage : " + deletionStateWorkspaceInfo.getCurrentStage());
			}
		}
		catch(AccountDeletionException exception) {
			// AccountDeletionExceptions are logged with their error code. In both catches the
			// stage keeps its stored value and the loop moves to the next workspace.
			accountDeletionAuditLogger.logFailure("Data deletion process has encountered AccountDeletionException for the workspaceId :: " +  deletionStateWorkspaceInfo.getWorkspaceId() + " : " + exception.getErrorCode(), exception);
		}
		catch(Exception exception) {
			accountDeletionAuditLogger.logFailure("Data deletion process has encountered a failure for the workspaceId :: " +  deletionStateWorkspaceInfo.getWorkspaceId(), exception);
		}

	}

	private void queueTablesForDrop(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) throws AccountDeletionException, ZCLSQLException {
		try {
			// The drop executor runs first; the stage moves to DROP_QUEUED and the counter rises
			// only if the executor returns normally.
			MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId())).sourBite(dataTablesDropActionExecutor::execute, buildWorkspaceDeletionContext(deletionStateWorkspaceInfo));
			publicDBOperations.updateCurrentStage(deletionStateWorkspaceInfo.getWorkspaceCreatorUserId(),
					AccountDeletionConstants.Stage.ACCOUNT_DATA_TABLES_DROP_QUEUED);
			noOfAccountsDataTablesQueuedForDrop.increment();
			accountDeletionAuditLogger.log("Data tables are queued for dropping as on {0} for the workspaceId :: {1}",
					new Date(System.currentTimeMillis()).toString(), deletionStateWorkspaceInfo.getWorkspaceId());
		}
		catch(AccountDeletionException accountDeletionException) {
			// A known drop-action error is logged and deletion starts at once, skipping the
			// DROP_QUEUED stage and its counter. Any other AccountDeletionException propagates to
			// process(info), which logs it and leaves the stage at ELIGIBLE.
			if(AccountDeletionException.InternalErrorCode.DATA_TABLES_DROP_ACTION_KNOWN_EXCEPTION.equals(accountDeletionException.getErrorCode())) {
				accountDeletionAuditLogger.logFailure("DataTablesDropAction has encountered a known exception for the workspaceId :: " +  deletionStateWorkspaceInfo.getWorkspaceId(), accountDeletionException);
				doDataDeletion(deletionStateWorkspaceInfo);
			} else {
				throw accountDeletionException;
			}
		}
	}

	private boolean areAllTablesDropped() throws ZCLSQLException {
		// The query has no condition, so a single row of any kind in TableDetails makes this
		// method return false; it returns true only when no row comes back.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
		selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));
		//Fetch only one record from table details. If any record is available, TableDrop action is in progress. 
		selectQuery.setRange(new Range(1, 1));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			return !zcDataSet.next();
		}
	}

	/**
	 * The shared final step for the ELIGIBLE, known-drop-error and tables-dropped paths: it builds
	 * the context, runs the full action executor, then advances the stage if system data deletion
	 * is enabled.
	 */
	private void doDataDeletion(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) throws AccountDeletionException, ZCLSQLException {
		long startTime = System.currentTimeMillis();
		accountDeletionAuditLogger.log("Data deletion has commenced for the workspaceId :: {0}", deletionStateWorkspaceInfo.getWorkspaceId());
		WorkspaceDeletionContext workspaceDeletionContext = buildWorkspaceDeletionContext(deletionStateWorkspaceInfo);

		// Only workspaces with a reserved data space run the executor inside
		// MangoBean.newBiter(workspaceId).sourBite; others call it directly.
		if(deletionStateWorkspaceInfo.isDataSpaceReserved()) {
			MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId())).sourBite(accountDeletionActionExecutor::execute, workspaceDeletionContext);
		} else {
			accountDeletionActionExecutor.execute(workspaceDeletionContext);
		}
		
		// If execute throws, this update and the completion counter are skipped and the exception
		// reaches the catch in process(info).
		if(isSystemDataDeletionEnabled) {
			publicDBOperations.updateCurrentStage(deletionStateWorkspaceInfo.getWorkspaceCreatorUserId(), AccountDeletionConstants.Stage.ACCOUNT_ELIGIBLE_FOR_SYSTEM_DATA_DELETION);
		}

		noOfAccountsDataDeletionCompleted.increment();
		
		// Elapsed time is measured from the start of this method; for example, a start at 1,000 ms
		// and a log at 4,500 ms reports 3,500.
		accountDeletionAuditLogger.log("Data deletion has been completed for the workspaceId :: {0} on {1}, total time taken (ms) :: {2}",                               deletionStateWorkspaceInfo.getWorkspaceId(), new Date(System.currentTimeMillis()).toString(), System.currentTimeMillis() - startTime);
		//Catch-all exception block is in the caller function				
	}

	/**
	 * Building the context fetches the application IDs, so it does a lookup whenever the data
	 * space is reserved.
	 */
	private WorkspaceDeletionContext buildWorkspaceDeletionContext(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) throws ZCLSQLException {
		return WorkspaceDeletionContext.Builder.newBuilder()
				.withWorkspaceInfo(deletionStateWorkspaceInfo)
				.withApplicationIds(getApplicationIds(deletionStateWorkspaceInfo))
				.build();
	}

	private List<Long> getApplicationIds(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) throws ZCLSQLException {
		// Without a reserved data space the lookup is skipped and an immutable empty list goes
		// into the context.
		if(deletionStateWorkspaceInfo.isDataSpaceReserved()) {
			return MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId())).sourBite(inactiveAccountDeletionHelper::getApplicationIds);
		}
		return List.of();
	}
}
