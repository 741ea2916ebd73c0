/*
 * A chain command that, when run, removes the link between an invited user's email address and one
 * workspace through the shared-workspaces bean, without reading the context passed in.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RemoveWorkspaceForInvitedUsers implements Command {

    private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    private final String emailId;
    private final Long spaceId;

    public RemoveWorkspaceForInvitedUsers(Long spaceId, String emailId) {
        this.emailId = emailId;
        this.spaceId = spaceId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        sharedWorkspacesFnBean.removeInvitedUserWorkspace(emailId, spaceId);
        // Returning false lets the chain go on to its next command.
        return false;
    }
}
