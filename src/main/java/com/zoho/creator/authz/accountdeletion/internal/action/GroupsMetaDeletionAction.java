/*
 * Removes the deleted workspace from the super admin's personal groups. The precondition chains
 * the superclass check with an account-type check. Execute walks the groups returned by
 * creatorIAMIntegrator and passes their ZGIDs, in batches of up to 100, to
 * sharedWorkspacesFnBean.removeWorkspaceForGroups.
 */
package com.zoho.creator.authz.accountdeletion.internal.action;

import com.adventnet.iam.Group;
import com.zoho.creator.authz.accountdeletion.action.AccountMetaDeletionAction;
import com.zoho.creator.authz.accountdeletion.context.WorkspaceDeletionContext;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionException;
import com.zoho.creator.authz.accountdeletion.logger.AccountDeletionAuditLogger;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.common.precondition.PreConditionResult;
import com.zoho.creator.authz.workspace.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupsMetaDeletionAction extends AccountMetaDeletionAction {
    public GroupsMetaDeletionAction(AccountDeletionAuditLogger accountDeletionAuditLogger) {
        super(accountDeletionAuditLogger);
    }

    @Override
    public PreConditionResult preConditionCheck(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        // A failed superclass result is returned unchanged, so its error code takes precedence.
        // After that only CREATOR accounts pass; any other type reports GROUPS_DOES_NOT_EXIST.
        PreConditionResult superResult = super.preConditionCheck(workspaceDeletionContext);
        if(!superResult.isPreConditionMet())
        {
            return superResult;
        }
        return workspaceDeletionContext.getWorkspaceInfo().getAccountType().equals(Workspace.AccountType.CREATOR)?PreConditionResult.SUCCESS:PreConditionResult.failed(PreConditionResult.InternalErrorCode.GROUPS_DOES_NOT_EXIST);
    }

    @Override
    public void execute(WorkspaceDeletionContext workspaceDeletionContext) throws AccountDeletionException {
        try {
            List<Long> groupIds = new ArrayList<>();
            BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 100);
            Iterator<Group> iterator = creatorIAMIntegrator.getUserPersonalGroups(workspaceDeletionContext.getWorkspaceInfo().getSuperAdminZuid());
            while(iterator.hasNext())
            {
                groupIds.add(iterator.next().getZGID());
                counter.increment();
                // A full batch is flushed at once and the list and counter are cleared, so only
                // one batch of ids is held at a time. Example: 230 groups flush at 100 and at 200,
                // leaving 30 for the final call below.
                if(counter.isUpperLimitReached())
                {
                    execute(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(),groupIds);
                    groupIds.clear();
                    counter.reset();
                }
            }
            // Sends the remainder. This is skipped when the group count is zero or an exact
            // multiple of the batch size, so no empty call is made.
            if(!groupIds.isEmpty())
            {
                execute(workspaceDeletionContext.getWorkspaceInfo().getWorkspaceId(),groupIds);
                groupIds.clear();
                counter.reset();
            }
        }
        catch (Exception exception)
        {
            // Any failure surfaces under GROUPS_DATA_DELETION_EXCEPTION, including one in a later
            // batch after earlier batches have already been removed.
            throw new AccountDeletionException(AccountDeletionException.InternalErrorCode.GROUPS_DATA_DELETION_EXCEPTION,exception);
        }
    }

    private void execute(long workspaceId, List<Long> groupIds) throws Exception{
        sharedWorkspacesFnBean.removeWorkspaceForGroups(groupIds,workspaceId);
    }
}
