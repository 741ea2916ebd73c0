/*
 * Runs metadata deletion for each workspace the provider returns, one workspace at a time, and
 * logs totals at the end. process fetches the workspaces and builds a WorkspaceDeletionContext for
 * each one; application IDs are included only when a data space is reserved. It hands each context
 * to _process, which runs the executor assembled in constructAccountDeletionActionExecutor and
 * bumps a shared counter on success. A failure in one workspace is logged and the loop moves on to
 * the next. The executor, helper and audit logger are inherited fields, and process rejects a null
 * logger before fetching anything.
 */
package com.zoho.creator.authz.accountdeletion.internal.processor;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.internal.action.ClientPortalDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.CompleteMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.ConfirmedUsersMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.CreatorBundleServiceDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.EvidenceLoggingAction;
import com.zoho.creator.authz.accountdeletion.internal.action.GroupsMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.PendingUsersMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.SASDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.action.ServiceOrgDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.internal.executor.AccountDeletionActionExecutorImpl;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.processor.AccountDeletionProcessor;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.accountdeletion.workspaces.WorkspaceProvider;
import com.zoho.creator.authz.common.counter.Counter;

import java.util.List;
import java.util.Objects;

public class AccountMetaDeletionProcessor extends AccountDeletionProcessor {

	/**
	 * Uses the provider of meta-deletion-eligible workspaces; the two-argument overload lets a
	 * caller supply a different provider instead.
	 */
	public static AccountMetaDeletionProcessor newInstance(final AccountDeletionAuditLogger accountDeletionAuditLogger) {
		return new AccountMetaDeletionProcessor(accountDeletionAuditLogger);
	}

	public static AccountMetaDeletionProcessor newInstance(final AccountDeletionAuditLogger accountDeletionAuditLogger,
			final WorkspaceProvider<DeletionStateWorkspaceInfo> workspaceProvider) {
		return new AccountMetaDeletionProcessor(accountDeletionAuditLogger, workspaceProvider);
	}

	private AccountMetaDeletionProcessor(final AccountDeletionAuditLogger accountDeletionAuditLogger) {
		this(accountDeletionAuditLogger, WorkspaceProvider.getMetaDeletionEligibleWorkspaceProviderInstance());
	}

	private AccountMetaDeletionProcessor(final AccountDeletionAuditLogger accountDeletionAuditLogger,
			final WorkspaceProvider<DeletionStateWorkspaceInfo> workspaceProvider) {
		super(accountDeletionAuditLogger, workspaceProvider);
	}

	/**
	 * Each action receives the same audit logger, and the builder gets the actions in the order of
	 * these addAction calls, so inserting or moving one changes its position in that sequence.
	 */
	@Override
	protected AccountDeletionActionExecutor constructAccountDeletionActionExecutor() {
		final AccountDeletionActionExecutorImpl.Builder builder = AccountDeletionActionExecutorImpl.Builder.newBuilder();
		builder.withAuditLogger(accountDeletionAuditLogger).addAction(new ConfirmedUsersMetaDeletionAction(accountDeletionAuditLogger))
				.addAction(new PendingUsersMetaDeletionAction(accountDeletionAuditLogger))
				.addAction(new SASDeletionAction(accountDeletionAuditLogger))
				.addAction(new GroupsMetaDeletionAction(accountDeletionAuditLogger))
				.addAction(new ClientPortalDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new CreatorBundleServiceDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new ServiceOrgDataDeletionAction(accountDeletionAuditLogger))
				.addAction(new CompleteMetaDeletionAction(accountDeletionAuditLogger))
				.addAction(new EvidenceLoggingAction(accountDeletionAuditLogger));
		return builder.build();
	}

	/**
	 * Although declared to throw AccountDeletionException, every exception raised here leaves
	 * wrapped in a RuntimeException, including a null audit logger rejected by requireNonNull.
	 */
	@Override
	public void process() throws AccountDeletionException {
		// Counts workspaces whose executor run returned without throwing; the stats line reports
		// it beside the fetched total, so 10 fetched with 2 failing gives 10 and 8.
		final Counter metaDataDeletionCounter = Counter.newStatsCounter(0);
		final long startTimeInMillis = System.currentTimeMillis();
		try {
			final List<DeletionStateWorkspaceInfo> deletionStateWorkspaceInfos = workspaceProvider.getWorkspaces(Objects.requireNonNull(accountDeletionAuditLogger));
			deletionStateWorkspaceInfos.forEach(LuckyLambdas.rethrow(deletionStateWorkspaceInfo -> {
				try {
					final WorkspaceDeletionContext.Builder accountDeletionContextBuilder = WorkspaceDeletionContext.Builder.newBuilder()
							.withWorkspaceInfo(deletionStateWorkspaceInfo);
					// Application IDs are fetched before the context is built; this call can throw
					// ZCLSQLException, which the catch below logs for this workspace alone.
					accountDeletionContextBuilder.withApplicationIds(getApplicationIds(deletionStateWorkspaceInfo));
					final WorkspaceDeletionContext workspaceDeletionContext = accountDeletionContextBuilder.build();
					_process(workspaceDeletionContext, metaDataDeletionCounter);
				} catch (final Exception exception) {
					accountDeletionAuditLogger.logFailure("Meta data deletion process has encountered a failure for the workspaceId :: " + deletionStateWorkspaceInfo.getWorkspaceId(), exception);
				}
			}));
			accountDeletionAuditLogger.log("[stats] AccountMetaDeletionProcessor - " +
					"Total number of accounts fetched for meta deletion :: {0}\n" +
					"Total number of accounts for which meta deletion is completed :: {1}\n" +
					"Total execution time taken (ms) :: {2}",
					deletionStateWorkspaceInfos.size(),
					metaDataDeletionCounter.getCurrentValue(),
					System.currentTimeMillis() - startTimeInMillis);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private void _process(final WorkspaceDeletionContext workspaceDeletionContext, final Counter counter) {
		final long startTime = System.currentTimeMillis();
		accountDeletionAuditLogger.log("Meta Data deletion process has commenced for the workspaceId :: {0}", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
		try {
			// With a reserved data space the executor runs through a MangoBean created for the
			// workspace ID string; without one it runs directly on the context.
			if (workspaceDeletionContext.getWorkspaceInfo().isDataSpaceReserved()) {
				final MangoBean bean = MangoBean.newBiter(String.valueOf(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()));
				bean.sourBite(accountDeletionActionExecutor::execute, workspaceDeletionContext);
			} else {
				accountDeletionActionExecutor.execute(workspaceDeletionContext);
			}
			// Incremented only after execute returns normally, so a workspace whose actions throw
			// is logged but not counted.
			counter.increment();
			accountDeletionAuditLogger.log("Meta Data deletion process has completed for the workspaceId :: {0}, total time taken (ms) :: {1}", workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), System.currentTimeMillis() - startTime);
		} catch (final Exception exception) {
			// An AccountDeletionException adds its error code to the log line; any other exception
			// gets the generic message.
			if (exception instanceof AccountDeletionException) {
				accountDeletionAuditLogger.logFailure("Meta data deletion process has encountered AccountDeletionException for the workspaceId :: "
						+ workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId() + " : " + ((AccountDeletionException) exception).getErrorCode(), exception);
			} else {
				accountDeletionAuditLogger.logFailure("Meta data deletion process has encountered a failure for the workspaceId :: " + workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(), exception);
			}
		}
	}

	/**
	 * Returns an empty list for workspaces without a reserved data space, so their context carries
	 * no application IDs; otherwise the helper supplies the IDs through a MangoBean for the
	 * workspace ID.
	 */
	private List<Long> getApplicationIds(DeletionStateWorkspaceInfo deletionStateWorkspaceInfo) throws ZCLSQLException {
		if (deletionStateWorkspaceInfo.isDataSpaceReserved()) {
			return MangoBean.newBiter(String.valueOf(deletionStateWorkspaceInfo.getWorkspaceId())).sourBite(inactiveAccountDeletionHelper::getApplicationIds);
		}
		return List.of();
	}


}
