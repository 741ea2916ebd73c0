/*
 * Runs an ordered list of deletion actions against one workspace context. The start, precondition
 * outcome, finish and elapsed time of each action go to the audit logger. Actions run in the order
 * they were added to the builder, and an action whose precondition is not met is skipped before
 * the next one runs. AccountDeletionIgnoreRuntimeException is logged and the loop moves on, while
 * AccountDeletionException is logged and rethrown out of the loop. The nested builder collects the
 * actions and the logger, and its validation requires at least one action and a logger.
 */
package com.zoho.creator.authz.accountdeletion.internal.executor;

import com.google.common.base.Preconditions;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.accountdeletion.action.AccountDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.executor.AccountDeletionActionExecutor;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

import java.util.ArrayList;
import java.util.List;

public class AccountDeletionActionExecutorImpl implements AccountDeletionActionExecutor {

    private final AccountDeletionAuditLogger accountDeletionAuditLogger;
    /**
     * This is the builder's own list, not a copy, so actions added to the same builder after
     * building also reach this executor.
     */
    private final List<AccountDeletionAction> accountDeletionActionList;

    private AccountDeletionActionExecutorImpl(Builder builder) {
        this.accountDeletionAuditLogger = builder.accountDeletionAuditLogger;
        this.accountDeletionActionList = builder.accountDeletionActionList;
    }

    @Override
    public void execute(WorkspaceDeletionContext accountDeletionContext) throws AccountDeletionException {
        accountDeletionActionList.forEach(LuckyLambdas.rethrow(actionObject -> {
            AccountDeletionAction accountDeletionAction = (AccountDeletionAction) actionObject;
            // The clock starts before the precondition check, so the reported time includes that
            // check and the log calls. Time is reported only when the action actually executes.
            long startTime = System.currentTimeMillis();
            // The fully qualified class name identifies the action in every log line for it.
            String action = accountDeletionAction.getClass().getName();

            accountDeletionAuditLogger.log("Action :: {0} has commenced for workspaceId :: {1}",
                    new Object[]{action, accountDeletionContext.getWorkspaceInfo().getWorkspaceId()});

            try {
                // An unmet precondition is not a failure. The action is skipped with a log line
                // carrying the error code and its message, and execution continues.
                PreConditionResult preConditionResult = accountDeletionAction.preConditionCheck(accountDeletionContext);
                if (preConditionResult.isPreConditionMet()) {
                    accountDeletionAuditLogger.log("Required precondition for the action :: {0} has been met successfully for the workspaceId :: {1}",
                            new Object[]{action, accountDeletionContext.getWorkspaceInfo().getWorkspaceId()});
                    accountDeletionAction.execute(accountDeletionContext);

                    accountDeletionAuditLogger.log("Action :: {0} has completed for workspaceId :: {1}, total time taken (ms) :: {2}",
                            new Object[]{action, accountDeletionContext.getWorkspaceInfo().getWorkspaceId(), (System.currentTimeMillis() - startTime)});
                } else {
                    accountDeletionAuditLogger.log("Required precondition for the action :: {0} has not been met, resulting in skipping for the workspaceId :: {1}, errorCode :: {2}, errorMessage :: {3}",
                            new Object[]{action, accountDeletionContext.getWorkspaceInfo().getWorkspaceId(),
                                    preConditionResult.getErrorCode(), preConditionResult.getErrorCode().getMessage()});
                }
            } catch (AccountDeletionIgnoreRuntimeException exception) {
                // The failure is recorded and swallowed, so the next action still runs. Runtime
                // exceptions of other types are not caught here and propagate without a failure
                // log line.
                accountDeletionAuditLogger.logFailure(action + " has encountered a failure and was disregarded for the workspaceId :: " + accountDeletionContext.getWorkspaceInfo().getWorkspaceId(), exception);
            } catch (AccountDeletionException exception) {
                accountDeletionAuditLogger.logFailure(action + " has encountered a failure and must be addressed for the workspaceId :: " + accountDeletionContext.getWorkspaceInfo().getWorkspaceId(), exception);
                // After logging, the same exception is rethrown, so the failure reaches the caller
                // of execute.
                throw exception;
            }
        }));
    }

    @Override
    public String toString() {
        // Only the action list is shown; the logger is left out.
        return "AccountDeletionActionExecutorImpl{" +
                "accountDeletionActionList='" + accountDeletionActionList +
                '\'' +
                '}';
    }

    public static class Builder extends AccountDeletionActionExecutor.Builder<Builder> {

        private AccountDeletionAuditLogger accountDeletionAuditLogger;
        /**
         * Each builder starts with its own empty list, which is handed to the executor as is.
         */
        private final List<AccountDeletionAction> accountDeletionActionList = new ArrayList<>();

        public static Builder newBuilder() {
            return new Builder();
        }

        private Builder() {
        }

        public Builder addAction(AccountDeletionAction accountDeletionAction) {
            // Guava's checkNotNull throws NullPointerException with this message, so null actions
            // never enter the list.
            Preconditions.checkNotNull(accountDeletionAction, "'accountDeletionAction' argument cannot be 'null'.");
            accountDeletionActionList.add(accountDeletionAction);
            return self();
        }

        public Builder withAuditLogger(AccountDeletionAuditLogger accountDeletionAuditLogger) {
            Preconditions.checkNotNull(accountDeletionAuditLogger);
            this.accountDeletionAuditLogger = accountDeletionAuditLogger;
            return self();
        }

        @Override
        protected AccountDeletionActionExecutor _build() {
            return new AccountDeletionActionExecutorImpl(this);
        }

        @Override
        protected void validate() {
            Preconditions.checkNotNull(accountDeletionActionList, "'accountDeletionActionList' argument cannot be 'null'.");
            // An empty list is rejected with IllegalArgumentException, because an executor with
            // nothing to run is refused.
            Preconditions.checkArgument(!accountDeletionActionList.isEmpty(), "'accountDeletionActionList' argument cannot be 'empty'.");
            Preconditions.checkNotNull(accountDeletionAuditLogger);
        }

    }

}
