/*
 * A chain command that shares a workspace with an accepted user by zuid. It inserts only when the
 * space belongs to a native org account and is not yet among the user's consolidated workspaces.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class WorkspaceSharingForAcceptedUser implements Command {

    private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final Long zuid;
    private final Long spaceId;

    public WorkspaceSharingForAcceptedUser(Long spaceId, Long zuid) {
        this.spaceId = spaceId;
        this.zuid = zuid;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        Set<Long> sharedWorkspaceList = sharedWorkspacesFnBean.getAllWorkspacesConsolidatedForUser(zuid);
        boolean isNativeAccount = publicUserHelper.getAccountType(spaceId).isNativeOrgAccount();

        // A null list skips the insert rather than being treated as empty. The account type is
        // still looked up first, so a failing lookup aborts before any check.
        if (sharedWorkspaceList != null && !sharedWorkspaceList.contains(spaceId) && isNativeAccount) {
            sharedWorkspacesFnBean.insertUserWorkspace(zuid, spaceId);
        }
        return  false;
    }
}
