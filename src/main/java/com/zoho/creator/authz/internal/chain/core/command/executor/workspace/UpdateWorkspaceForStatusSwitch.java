/*
 * A chain command that brings workspace sharing for one space in line with a user's activity
 * status. Going inactive removes the space from the email invitation. For a creator user it also
 * removes the space from their zuid, clearing their default if it was that space. Going active
 * adds the space back, under the zuid when a creator user is given or under the email otherwise,
 * and only if it is not already there. Any other status changes nothing.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.user.User;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateWorkspaceForStatusSwitch implements Command {

    private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final Long spaceId;
    private final String email;
    private final CreatorUser creatorUser;
    private final User.ActivityStatus activityStatus;

    public UpdateWorkspaceForStatusSwitch(Long spaceId, String email, CreatorUser creatorUser, User.ActivityStatus activityStatus) {
        this.spaceId = spaceId;
        this.email = email;
        this.creatorUser = creatorUser;
        this.activityStatus = activityStatus;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        if (activityStatus.equals(User.ActivityStatus.INACTIVE)) {
            sharedWorkspacesFnBean.removeInvitedUserWorkspace(email, spaceId);
            // The email entry is removed even when a creator user exists, so both keys are cleared
            // for that user.
            if (creatorUser != null) {
                sharedWorkspacesFnBean.removeUserWorkspace(creatorUser.getZuid(), spaceId);
                Long defaultWorkspaceId = publicUserHelper.getDefaultWorkspace(creatorUser.getZuid());
                // Only a default that names this space is deleted; other defaults are left alone.
                if (defaultWorkspaceId != null && defaultWorkspaceId.equals(spaceId)) {
                    publicUserHelper.deleteDefaultWorkspace(creatorUser.getZuid());
                }
            }
        }
        else if (activityStatus.equals(User.ActivityStatus.ACTIVE)) {
            // The contains checks keep the insert from adding a duplicate. A creator user who
            // already has the space falls through to the else-if, which is then skipped because
            // creatorUser is not null.
            if (creatorUser != null && !sharedWorkspacesFnBean.getWorkspacesForUser(creatorUser.getZuid()).contains(spaceId)) {
                sharedWorkspacesFnBean.insertUserWorkspace(creatorUser.getZuid(), spaceId);
            }
            else if (creatorUser == null && !sharedWorkspacesFnBean.getInvitedUserWorkspaces(email).contains(spaceId)) {
                sharedWorkspacesFnBean.insertInvitedUserWorkspace(email, spaceId);
            }
        }
        return false;
    }
}
