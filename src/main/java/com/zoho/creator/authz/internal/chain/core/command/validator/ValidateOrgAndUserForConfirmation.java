/*
 * Checks that a user can be confirmed. Hidden org accounts are refused outright. The user's stored
 * confirmation and activity strings are then parsed into enums, and the user must be both INVITED
 * and ACTIVE. Each failure throws a UserException carrying the offending value.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.entitymodel.appcreator.MyUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateOrgAndUserForConfirmation implements Command {

    private final Workspace.AccountType accountType;
    private final MyUsers myUsers;

    public ValidateOrgAndUserForConfirmation(Workspace.AccountType accountType, MyUsers myUsers) {
        this.accountType = accountType;
        this.myUsers = myUsers;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The account-type check comes before anything reads the user record.
        if (accountType.isHiddenOrgAccount()) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("ACCOUNT_TYPE", accountType);
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_HIDDEN_ORG_ACCOUNTS, "Operation not supported for hidden org accounts", errorInfo);
        }
        User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue(myUsers.getConfirmationStatus());
        User.ActivityStatus activityStatus = User.ActivityStatus.fromStringValue(myUsers.getStatus());
        // Invitation status is checked before activity. A user who is neither invited nor active
        // is therefore reported as not invited.
        if (invitationStatus != User.InvitationStatus.INVITED) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("USER_ID", myUsers.getUserId());
            errorInfo.put("INVITATION_STATUS", invitationStatus);
            throw new UserException(OrgUserErrorCode.CANNOT_CONFIRM_USER, " User is not in invited status", errorInfo);
        }
        if (activityStatus != User.ActivityStatus.ACTIVE) {
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put("USER_ID", myUsers.getUserId());
            errorInfo.put("ACTIVITY_STATUS", activityStatus);
            throw new UserException(OrgUserErrorCode.CANNOT_CONFIRM_USER, " User is not active.", errorInfo);
        }
        return false;
    }
}
