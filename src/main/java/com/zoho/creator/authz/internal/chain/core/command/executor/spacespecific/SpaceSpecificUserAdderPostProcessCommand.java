/*
 * Runs an account-type-specific hook after a user is added to an org. The account type picks a
 * handler from Workspace's static map, and the action decides what runs. Actions that are not org
 * user actions pass through untouched. ADD_USER calls the handler with the user id from the
 * context and the OrgUser given to the constructor. Any other org user action is rejected.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.spacespecific;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.workspace.SpaceSpecificUserFnBeanOperation;
import com.zoho.creator.authz.workspace.Workspace;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SpaceSpecificUserAdderPostProcessCommand implements Command {

    private final Workspace.AccountType accountType;
    private final UserContextBase.Action action;
    private final OrgUser orgUser;

    public SpaceSpecificUserAdderPostProcessCommand(Workspace.AccountType accountType,
                                                    UserContextBase.Action action,
                                                    OrgUser orgUser) {
        this.accountType = accountType;
        this.action = action;
        this.orgUser = orgUser;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // Non-org actions are skipped silently, and the chain still continues because execute
        // returns false.
        if (action instanceof UserContextBase.OrgUserAction) {
            performOrgUserPostProcessAction((UserContextBase.OrgUserAction) action, context);
        }
        return false;
    }

    private void performOrgUserPostProcessAction(UserContextBase.OrgUserAction orgUserAction,
                                                 Context context) throws UserException {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();
        SpaceSpecificUserFnBeanOperation spaceSpecificUserFnBeanOperation = Workspace.SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP
                .get(accountType);
        // An account type with no registered handler fails here with OPERATION_NOT_PERMITTED,
        // before the specific org action is even looked at.
        if (spaceSpecificUserFnBeanOperation == null) {
            throw new UserException(Error.GeneralErrorCode.OPERATION_NOT_PERMITTED,
                    "Space specific post process is not configured.");
        }
        switch (orgUserAction) {
            case ADD_USER:
                spaceSpecificUserFnBeanOperation.onUserAdditionToOrg(userId, orgUser);
                break;
            // Every org user action other than ADD_USER is refused with OPERATION_NOT_PERMITTED,
            // so supporting another action means adding a case here.
            default:
                throw new UserException(Error.GeneralErrorCode.OPERATION_NOT_PERMITTED,
                        "Operation not supported.");
        }
    }
}
