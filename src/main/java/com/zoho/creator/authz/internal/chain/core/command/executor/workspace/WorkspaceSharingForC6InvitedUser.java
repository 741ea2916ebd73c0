/*
 * A chain command that shares the space id from the meta manager bean with an org user. The
 * context must be an OrgUserContext, or the cast throws ClassCastException. A user with a zuid and
 * an existing default workspace gets the space under the zuid. Everyone else, including contexts
 * with no creator user, gets it under the email of the OrgUser given to the constructor.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class WorkspaceSharingForC6InvitedUser implements Command {

    private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
    private final OrgUser orgUser;

    public WorkspaceSharingForC6InvitedUser(OrgUser orgUser) {
        this.orgUser = orgUser;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        Long zuid = null;
        if(creatorUser != null){
            zuid = creatorUser.getZuid();
        }
        String emailId = orgUser.getEmailId();
        Long spaceId = metaManagerBean.getZohoSpaceId();
        // A zuid with no default workspace falls to the email branch, just as a missing creator
        // user does.
        if(zuid != null && publicUserHelper.getDefaultWorkspace(zuid) != null) {
            sharedWorkspacesFnBean.insertUserWorkspace(zuid, spaceId);
        }
        else{
            sharedWorkspacesFnBean.insertInvitedUserWorkspace(emailId, spaceId);
        }
        return  false;
    }
}
