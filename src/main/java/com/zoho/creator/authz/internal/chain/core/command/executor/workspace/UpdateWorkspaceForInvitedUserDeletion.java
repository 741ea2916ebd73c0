/*
 * A chain command that drops the workspace entry stored against an invited user's email for one
 * scope, through the shared-workspaces bean. The context is not read.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateWorkspaceForInvitedUserDeletion implements Command {

    private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    private final String emailId;
    private final Long scopeId;

    public UpdateWorkspaceForInvitedUserDeletion(String emailId, Long scopeId) {
        this.emailId = emailId;
        this.scopeId = scopeId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        sharedWorkspacesFnBean.removeInvitedUserWorkspace(emailId, scopeId);
        // False tells the chain to keep running the commands that follow.
        return false;
    }
}
