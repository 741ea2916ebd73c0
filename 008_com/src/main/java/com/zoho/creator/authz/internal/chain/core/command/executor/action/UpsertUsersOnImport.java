/*
 * Imports users into a space by running one command chain per user against a fresh OrgUserContext
 * that holds the IAM user. The account type's native-org flag picks both the record upsert
 * (invited or accepted form) and the matching kind of workspace sharing. Admins also get admin
 * permissions. No app privileges are written.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.action;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.accountpermissions.UpdateC6AdminPermissions;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.FetchMyUsersForEmail;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted.UpsertMyUsersForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited.UpsertMyUsersForInvitedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForAcceptedUser;
import com.zoho.creator.authz.internal.chain.core.command.executor.workspace.WorkspaceSharingForC6InvitedUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.authorization.CreatorOrg;

import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.chain.impl.ChainBase;

/**
 * Implements only Command, so it has no postprocess hook. Exceptions from a user's chain go
 * straight to the caller.
 */
public class UpsertUsersOnImport implements Command {
    private final Long spaceId;
    private final List<OrgUser> orgUsers;
    private final CreatorOrg creatorOrg;
    private final Workspace.AccountType accountType;
    private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
    public UpsertUsersOnImport(Long spaceId, List<OrgUser> orgUsers, CreatorOrg creatorOrg, Workspace.AccountType accountType) {
        this.spaceId = spaceId;
        this.orgUsers = orgUsers;
        this.creatorOrg = creatorOrg;
        this.accountType = accountType;
    }
    @Override
    public boolean execute(Context context) throws Exception {
        for (OrgUser orgUser:orgUsers) {
            CreatorUser creatorUser = iamHelper.getCreatorUser(orgUser.getEmailId());
            OrgUserContext orgUserContext;
            // The chain starts empty and the fetch is added as its first command, so it runs
            // before the upsert.
            ChainBase chainBase = new ChainBase();
            chainBase.addCommand(new FetchMyUsersForEmail(orgUser.getEmailId()));
            // The same native-org test at the sharing step keeps the upsert and the sharing
            // command of the same kind.
            if (accountType.isNativeOrgAccount()) {
                chainBase.addCommand(new UpsertMyUsersForInvitedUser(creatorOrg, orgUser,false, true));
            } else {
                chainBase.addCommand(new UpsertMyUsersForAcceptedUser(creatorOrg, orgUser,false, true));
            }
            switch (orgUser.getRole()) {
                case ADMIN:
                    // Admin permissions are added right after the upsert, so they apply to the
                    // record just written.
                    chainBase.addCommand(new UpdateC6AdminPermissions());
                    orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_ADMIN);
                    break;
                case USER:
                    orgUserContext = new OrgUserContext(UserContextBase.OrgUserAction.ADD_USER);
                    break;
                default:
                    // An unknown role throws before this user's chain runs; earlier users are
                    // already imported.
                    throw new IllegalArgumentException("Invalid user role " + orgUser.getRole());
            }
            if (accountType.isNativeOrgAccount()) {
                chainBase.addCommand(new WorkspaceSharingForC6InvitedUser(orgUser));
            } else {
                // Accepted users are shared by space id and IAM zuid rather than by OrgUser.
                chainBase.addCommand(new WorkspaceSharingForAcceptedUser(spaceId,creatorUser.getZuid()));
            }
            orgUserContext.setCreatorUser(creatorUser);
            chainBase.execute(orgUserContext);
        }
        // Returning false lets the enclosing chain continue.
        return false;
    }
}
