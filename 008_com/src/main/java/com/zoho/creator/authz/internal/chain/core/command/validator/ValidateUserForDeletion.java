/*
 * Decides whether an org user may be deleted. It loads the user's record and rejects a missing or
 * deleted user, a super admin, any role other than org user or developer, and, for accepted users
 * in a C5 org, an app owner. On success it stores the loaded bean in the OrgUserContext for later
 * commands in the chain.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUserForDeletion implements Command {

    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final AppOwnerProcessor appOwnerProcessor = AppOwnerProcessorImpl.getInstance();

    /**
     * Null when built with version and status. execute then fills it from the context on first
     * run, and it stays set in the field afterwards.
     */
    private Long userId;
    private OrgConstants.Version version;
    private User.InvitationStatus invitationStatus;

    public ValidateUserForDeletion(OrgConstants.Version version, User.InvitationStatus invitationStatus) {
        this.version = version;
        this.invitationStatus = invitationStatus;
    }

    public ValidateUserForDeletion(Long userId) {
        this.userId = userId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The chain must run this command with an OrgUserContext, or the cast throws
        // ClassCastException.
        OrgUserContext orgUserContext = (OrgUserContext) context;
        if (userId == null) {
            userId = orgUserContext.getUserId();
        }
        MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUserId(userId);
        // A record whose status is DELETED is treated like a missing one and falls through to
        // USER_DOES_NOT_EXIST.
        if (userBean != null && !userBean.getStatus().equals(User.ActivityStatus.DELETED.getValue())) {
            User.RoleInDB role = User.RoleInDB.fromIntValue(userBean.getRole());
            switch (role) {
                case ORG_USER:
                case DEVELOPER:
                    // All three conditions must hold. With the userId-only constructor, version
                    // and invitationStatus stay null, so this owner check never fires.
                    if (version == OrgConstants.Version.CREATOR_5 && invitationStatus == User.InvitationStatus.ACCEPTED && appOwnerProcessor.isAppOwner(userId)) {
                        throw new UserException(AppUserErrorCode.OPERATION_RESTRICTED_ON_APP_OWNER, "App Owner cannot be deleted.");
                    }
                    break;
                case SUPER_ADMIN:
                    throw new UserException(OrgUserErrorCode.NO_OPERATION_ALLOWED_ON_SUPER_ADMIN, "Super admin cannot be deleted in org.");
                // Any role not listed above fails here, since this path only deletes org users.
                default:
                    throw new UserException(OrgUserErrorCode.METHOD_SUPPORTED_ONLY_FOR_ORG_USER_DELETION, "Only org users can be deleted in this method.");
            }
            // Reached only after the role checks pass, so later commands see a bean for a live,
            // deletable user.
            orgUserContext.setUserBean(userBean);
        } else {
            throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this org.");
        }
        return false;
    }
}
