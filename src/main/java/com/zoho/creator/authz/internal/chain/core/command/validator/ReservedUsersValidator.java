/*
 * Blocks operations on reserved users. The command checks either a list of email ids or a list of
 * user ids against the reserved sets on User, and throws on the first match. It returns false when
 * none match, so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.user.User;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ReservedUsersValidator implements Command {

    private String[] emailIds;
    private Long[] zuids;

    public ReservedUsersValidator(String[] emailIds) {
        this.emailIds = emailIds;
    }

    public ReservedUsersValidator(Long[] zuids) {
        this.zuids = zuids;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Emails win when both arrays were given, though each constructor sets only one. If
        // neither is set, nothing is checked and the command passes.
        if (emailIds != null) {
            for (String email : emailIds) {
                if (User.RESERVED_EMAILS.contains(email)) {
                    throw new UserException(OrgUserErrorCode.OPERATION_RESTRICTED_ON_RESERVERD_USERS, "Reserved user operations are not to be performed in this approach.");
                }
            }
        } else if (zuids != null) {
            for (Long zuid : zuids) {
                if (User.RESERVED_ZUIDS.contains(zuid)) {
                    throw new UserException(OrgUserErrorCode.OPERATION_RESTRICTED_ON_RESERVERD_USERS, "Reserved user operations are not to be performed in this approach.");
                }
            }
        }
        return false;
    }
}
