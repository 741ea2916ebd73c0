/*
 * Deletes the workspace's log-query project, which is named by the workspace id in string form.
 * The precondition confirms the project exists, so a missing project is reported as a failed
 * precondition rather than an error. Execute looks the project up again by the same name before
 * deleting it.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.zoho.commons.logquery.LQAccessAPI;
import com.zoho.commons.logquery.LQProject;
import com.zoho.commons.logquery.exception.LQException;
import com.zoho.creator.authz.accountdeletion.action.AccountDataDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

import java.util.Objects;
import java.util.logging.Level;

public class LogsDataDeletionAction extends AccountDataDeletionAction {

   public LogsDataDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
       super(accountDeletionAuditLogger);
   }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
       try {
           // A failed superclass check is returned as is, before any log-query call is made.
           PreConditionResult preConditionResult = super.preConditionCheck(workspaceDeletionContext);
           if (!preConditionResult.isPreConditionMet()) {
               return preConditionResult;
           }
           LQProject project = LQAccessAPI.getProjectManager().getProject(String.valueOf(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId()));
           if (Objects.nonNull(project)) {
               return PreConditionResult.SUCCESS;
           } else {
               // A missing project is a failed precondition with LQ_PROJECT_NOT_EXIST, not an
               // exception. Only an LQException from the lookup becomes
               // LOGS_DATA_DELETION_PRE_CONDITION_CHECK_EXCEPTION.
               return PreConditionResult.failed(PreConditionResult.InternalErrorCode.LQ_PROJECT_NOT_EXIST);
           }
       } catch (LQException e) {
           throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.LOGS_DATA_DELETION_PRE_CONDITION_CHECK_EXCEPTION,e);
       }
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try{
            String projectName = String.valueOf(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId());
            // The project is fetched again here, since the precondition check returns only a
            // result and not the project.
            LQProject project = LQAccessAPI.getProjectManager().getProject(projectName);
            LQAccessAPI.getProjectManager().deleteProject(project);
        }
        catch (Exception exception)
        {
            // The failure is written to the audit log at SEVERE with the workspace id before being
            // rethrown, so the record is kept whatever the caller does with the exception.
            accountDeletionAuditLogger.logFailure(Level.SEVERE,"Exception occurred while deleting logs data for the workspaceId: "+workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(),exception);
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.LOGS_DATA_DELETION_EXCEPTION,exception);
        }
    }
}
