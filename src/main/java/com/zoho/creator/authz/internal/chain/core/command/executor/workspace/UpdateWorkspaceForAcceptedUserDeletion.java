/*
 * Removes a user's link to the shared workspace scopeId as a chain command and first repairs the
 * user's default workspace. It reads the user's shared workspaces and current default. It then
 * either deletes the default, or repoints it away from scopeId, before dropping the link.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateWorkspaceForAcceptedUserDeletion implements Command {

    private final Long scopeId;
    private final Long zuid;
    private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();


    public UpdateWorkspaceForAcceptedUserDeletion(Long scopeId, Long zuid) {
        this.scopeId = scopeId;
        this.zuid = zuid;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        Set<Long> sharedWorkspaces = sharedWorkspacesFnBean.getWorkspacesForUser(zuid);
        Long defaultWorkspace = publicUserHelper.getDefaultWorkspace(zuid);

        // When scopeId is the user's only shared workspace and the user has no own workspace, no
        // other workspace is left to be the default, so the default is deleted outright.
        if (sharedWorkspaces.size() == 1 && !publicUserHelper.doesOwnWorkspaceExist(zuid)) {
            publicUserHelper.deleteDefaultWorkspace(zuid);
            sharedWorkspacesFnBean.removeUserWorkspace(zuid, scopeId);
        }
        else {
            // The default only moves when it currently points at the workspace being removed; any
            // other default is left as is.
            if (defaultWorkspace != null && defaultWorkspace.equals(scopeId)) {
                Long newDefaultWorkspace;
                // The user's own workspace is preferred over any remaining shared workspace as the
                // new default.
                if (publicUserHelper.doesOwnWorkspaceExist(zuid)) {
                    newDefaultWorkspace = publicUserHelper.getOwnWorkspaceId(zuid);
                }
                else {
                    // Example: shared {5, 9}, scopeId 5 leaves {9}, so 9 becomes default; with
                    // more left, iteration order decides.
                    sharedWorkspaces.remove(scopeId);
                    newDefaultWorkspace = sharedWorkspaces.iterator().next();
                }
                publicUserHelper.updateDefaultWorkspace(zuid, newDefaultWorkspace);
            }

            sharedWorkspacesFnBean.removeUserWorkspace(zuid, scopeId);
        }
        // Returning false lets the chain continue to later commands.
        return false;
    }
}
