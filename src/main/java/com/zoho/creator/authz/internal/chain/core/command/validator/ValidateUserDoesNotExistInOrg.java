/*
 * Ensures an email is free before a user is added to the org. The email is resolved to a user id.
 * If one exists and its status is anything other than DELETED, the command throws
 * USER_ALREADY_EXISTS with the email and id.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateUserDoesNotExistInOrg implements Command {

    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    private String email;


    public ValidateUserDoesNotExistInOrg(String email) {
        this.email = email;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        Long userId = zcAccountUsers.getUserIdFromEmailid(email);
        // An email with no user id counts as not present in the org, so the command passes.
        if (userId != null) {
            String status = zcAccountUsers.getStatus(userId);
            // A user marked DELETED does not block the email, so a removed user can be added
            // again.
            if (!status.equals(User.ActivityStatus.DELETED.getValue())) {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("Email_Id", email);
                errorInfo.put("User_Id", userId);
                throw new UserException(OrgUserErrorCode.USER_ALREADY_EXISTS, " User already exists in this org.", errorInfo);
            }
        }
        return false;
    }
}
