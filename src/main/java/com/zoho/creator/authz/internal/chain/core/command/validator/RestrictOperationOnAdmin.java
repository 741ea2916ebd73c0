/*
 * Blocks operations aimed at administrators. The target user id comes from the constructor or,
 * failing that, from the OrgUserContext. The command throws when that user is an account
 * administrator or a super admin.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class RestrictOperationOnAdmin implements Command {

    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();

    private Long userId;

    /**
     * With this constructor, execute must receive an OrgUserContext, since the id is read from it.
     */
    public RestrictOperationOnAdmin() {
    }

    public RestrictOperationOnAdmin(Long userId) {
        this.userId = userId;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The id read from the context is kept in the field, so a later run of this same instance
        // reuses it.
        if (userId == null) {
            OrgUserContext orgUserContext = (OrgUserContext) context;
            userId = orgUserContext.getUserId();
        }
        // With no user id at all, the check is skipped and the command passes.
        if (userId != null) {
            boolean isAdmin = zcAccountUsers.isAccountAdministrator(userId) || zcAccountUsers.isSuperAdmin(userId);
            if (isAdmin) {
                Map<String, Object> errorInfo = new HashMap<>();
                errorInfo.put("USER_ID", userId);
                throw new UserException(AppUserErrorCode.OPERATION_RESTRICTED_ON_ADMINISTRATOR, "Operation is restricted on admin", errorInfo);
            }
        }
        return false;
    }
}
