/*
 * Chain command that checks whether a user may be switched to the role fixed at construction.
 * execute casts the context to OrgUserContext and reads the user id. It then runs the activity
 * check first and the role check second, so a missing, deleted or inactive user is reported before
 * any role conflict. The first failed check throws, and no later check runs.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUserForRoleSwitch implements Command {

    /**
     * Target role of the switch, fixed per instance; it chooses which branch of the role check
     * applies.
     */
    private final OrgUser.Role newRole ;
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    public ValidateUserForRoleSwitch(OrgUser.Role newRole) {
        this.newRole = newRole;
    }
    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();

        ensureUserIsActive(userId);
        ensureUserIsInExpectedRole(userId);

        // In commons-chain, false lets the chain continue to the next command; a failed check
        // stops the chain by throwing instead.
        return false;
    }

    /**
     * A null bean and a DELETED status both map to USER_DOES_NOT_EXIST, so a deleted user looks
     * the same to callers as one that never existed.
     */
    private void ensureUserIsActive(Long userId) throws UserException {
        MyUsersProcessor.UserBean userBean = myUsersProcessor.getUserBeanByUserId(userId);
        if (userBean == null) {
            throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this org.");
        }

        User.ActivityStatus activityStatus = User.ActivityStatus.fromStringValue(userBean.getStatus());
        switch (activityStatus) {
            case ACTIVE:
                break;
            case INACTIVE:
                throw new UserException(OrgUserErrorCode.USER_IS_INACTIVE, "User is inactive in this org.");
            case DELETED:
                throw new UserException(OrgUserErrorCode.USER_DOES_NOT_EXIST, "User does not exist in this org.");
            // Any status other than ACTIVE, INACTIVE or DELETED fails with
            // IllegalArgumentException rather than UserException.
            default:
                throw new IllegalArgumentException("Invalid activity status: " + activityStatus);
        }
    }

    /**
     * Compares the requested role with the user's current account-admin flag. A switch to USER
     * needs a current admin, and a switch to ADMIN needs a non-admin. For example, a non-admin
     * with newRole USER fails with CANNOT_SWITCH_ROLE.
     */
    private void ensureUserIsInExpectedRole(Long userId) throws Exception{

        boolean isAccountAdmin = ZCAccountUsers.getInstance().isAccountAdministrator(userId);
        switch (newRole) {
            case USER:
                if (!isAccountAdmin) {
                    throw new UserException(OrgUserErrorCode.CANNOT_SWITCH_ROLE, "User is already normal user in this org.");
                }
                break;
            case ADMIN:
                if (isAccountAdmin) {
                    throw new UserException(OrgUserErrorCode.CANNOT_SWITCH_ROLE, "User is already admin in this org.");
                }
                break;
            // SUPER_ADMIN is rejected whatever the user's current state.
            case SUPER_ADMIN:
                throw new UserException(OrgUserErrorCode.CANNOT_SWITCH_ROLE, "User cannot be promoted to super admin in this approach.");
            default:
                throw new UserException(OrgUserErrorCode.CANNOT_SWITCH_ROLE, "Role not configured for role switch");
        }
    }
}
