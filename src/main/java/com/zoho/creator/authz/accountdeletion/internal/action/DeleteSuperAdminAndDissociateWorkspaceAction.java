/*
 * Detaches the workspace's super admin in the public DB and moves the account to the data-deletion
 * stage. execute gets the workspace ids that the shared-workspace bean returns for the super
 * admin's zuid. If there are none, it deletes the user entry itself; if there are some, it removes
 * only one user-to-workspace mapping. Either way it then records the
 * ACCOUNT_MARKED_FOR_DATA_DELETION stage, clears the super admin's space cache and logs the step.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authz.accountdeletion.action.AccountMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.helper.AccountDeletionConstants;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.accountdeletion.workspaces.DeletionStateWorkspaceInfo;
import com.zoho.creator.authz.common.precondition.PreConditionResult;

import java.util.Date;
import java.util.Set;

public class DeleteSuperAdminAndDissociateWorkspaceAction extends AccountMetaDeletionAction {

    public DeleteSuperAdminAndDissociateWorkspaceAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    /**
     * Always passes; any failure shows up from execute instead.
     */
    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext accountDeletionContext) throws AccountDeletionException {
        return PreConditionResult.SUCCESS;
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            DeletionStateWorkspaceInfo deletionStateWorkspaceInfo = workspaceDeletionContext.getWorkspaceInfo();
            // A null set would throw at isEmpty and be wrapped by the catch below like any other
            // failure.
            Set<Long> workspaceIds = sharedWorkspacesFnBean.getWorkspacesForUser(deletionStateWorkspaceInfo.getSuperAdminZuid());
            if(workspaceIds.isEmpty()) {
                // With no workspace ids returned, the whole entry keyed by creator user id and
                // screen name id is removed. With any ids, only the mapping between the two
                // creator user ids below is deleted and the entry is kept.
                publicDBOperations.deleteZid(deletionStateWorkspaceInfo.getZohoUserCreatorUserId(), deletionStateWorkspaceInfo.getZohoUserScreenNameId());
                accountDeletionAuditLogger.log("Super Admin workspace is deleted as on {0} for the workspaceId :: {1}",
                        new Date(System.currentTimeMillis()).toString(), deletionStateWorkspaceInfo.getWorkspaceId());
            } else {
                publicDBOperations.deleteZuidSpaceIdMapping(deletionStateWorkspaceInfo.getZohoUserCreatorUserId(),
                        deletionStateWorkspaceInfo.getWorkspaceCreatorUserId());
                accountDeletionAuditLogger.log("Super Admin workspace mapping for zuid {0} is deleted as on {1} for the workspaceId :: {2}",
                        deletionStateWorkspaceInfo.getSuperAdminZuid(), new Date(System.currentTimeMillis()).toString(), deletionStateWorkspaceInfo.getWorkspaceId());
            }
            // The stage is recorded only after either delete branch succeeds, so a failed delete
            // leaves the stage unchanged. The cache is cleared only after both DB writes.
            publicDBOperations.markAccountForDeletion(deletionStateWorkspaceInfo, AccountDeletionConstants.Stage.ACCOUNT_MARKED_FOR_DATA_DELETION);
            SpaceUtil.clearCache(deletionStateWorkspaceInfo.getSuperAdminZuid());
            accountDeletionAuditLogger.log("Marked Account for data deletion as on {0} for workspaceId :: {1}",
                    new Date(System.currentTimeMillis()).toString(), deletionStateWorkspaceInfo.getWorkspaceId());
        } catch(Exception e) {
            // Every failure, including an AccountDeletionException from the calls above, is
            // rewrapped under this one code with the original as cause.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.DELETE_SUPER_ADMIN_AND_DISSOCIATE_WORKSPACE_EXCEPTION, e);
        }
    }
}
