/*
 * Adds a batch of users to a Creator 5 space, one chain per user, each tagged ADD_USER and holding
 * the IAM user on its context. Each chain fetches the record by email, upserts it for a standalone
 * C5 user, then shares the workspace. Native-org accounts use invited-user sharing; others use
 * accepted-user sharing by space id and zuid. On-premise installs also insert a default workspace
 * directly.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.FetchMyUsersForEmail;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.UpsertMyUsersForStandaloneC5User;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForC5InvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.config.util.PropertiesUtil;

import java.util.List;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.apache.commons.chain.impl.ChainBase;

public class UpsertC5OrgUsers extends ChainBase implements Filter {
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    private final Long spaceId;
    private final List<OrgUser> orgUsers;
    private final Workspace.AccountType accountType;
    public UpsertC5OrgUsers(Long spaceId, List<OrgUser> orgUsers, Workspace.AccountType accountType) {
        this.spaceId = spaceId;
        this.orgUsers = orgUsers;
        this.accountType = accountType;
    }
    @Override
    public boolean execute(Context context) throws Exception {
        for (OrgUser orgUser:orgUsers) {
            // Every user gets the ADD_USER action, and the IAM user is set on the context before
            // the chain is built.
            OrgUserContext orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
            CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
            orgUserContext.setCreatorUser(creatorUser);
            ChainBase userPersistChain = new ChainBase(new FetchMyUsersForEmail(orgUser.getEmailId()));
            userPersistChain.addCommand(new UpsertMyUsersForStandaloneC5User(orgUser,accountType));
            // Native-org accounts share by email as invited users; all other accounts share by
            // space id and zuid.
            if (accountType.isNativeOrgAccount()) {
                userPersistChain.addCommand(new WorkspaceSharingForC5InvitedUser(orgUser.getEmailId()));
            }
            else {
                userPersistChain.addCommand(new WorkspaceSharingForAcceptedUser(spaceId, creatorUser.getZuid()));
            }
            // Skipped when the zuid is -1. This insert runs before the chain executes, so it is
            // not undone if a later command in the chain throws.
            if (PropertiesUtil.ZCProperties.isOnPremiseVersion() && creatorUser.getZuid() != -1L) {
                publicUserHelper.insertDefaultWorkspace(creatorUser.getZuid(), spaceId);
            }
            userPersistChain.execute(orgUserContext);
        }
        // Returning false lets the enclosing chain continue.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception e) {
        // Returning false leaves any exception unhandled, so the enclosing chain rethrows it.
        return false;
    }

}
