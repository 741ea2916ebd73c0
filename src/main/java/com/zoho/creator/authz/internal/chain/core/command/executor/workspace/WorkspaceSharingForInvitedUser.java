/*
 * A chain command that shares a workspace with an invited user by email. It inserts only when the
 * space belongs to a native org account and is not already in the invited user's workspace set.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class WorkspaceSharingForInvitedUser implements Command {

    private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final String emailId;
    private final Long spaceId;

    public WorkspaceSharingForInvitedUser(String emailId, Long spaceId) {
        this.emailId = emailId;
        this.spaceId = spaceId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        Set<Long> sharedWorkspaceList = sharedWorkspacesFnBean.getInvitedUserWorkspaces(emailId);
        boolean isNativeAccount = publicUserHelper.getAccountType(spaceId).isNativeOrgAccount();

        // A null set from the bean skips the insert. An email already holding spaceId, or a
        // non-native account, also leaves the stored entries unchanged.
        if (sharedWorkspaceList != null && !sharedWorkspaceList.contains(spaceId) && isNativeAccount) {
            sharedWorkspacesFnBean.insertInvitedUserWorkspace(emailId, spaceId);
        }
        return  false;
    }
}
