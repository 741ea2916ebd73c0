/*
 * Calls a hook after a user is added, keyed by workspace account type: the
 * SpaceSpecificUserFnBeanOperation for that type is looked up in Workspace's static map. For the
 * ADD_USER org action it receives the user id from the OrgUserContext and the OrgUser given at
 * construction. Actions that are not an OrgUserAction are ignored without error, while a missing
 * map entry or any other org action raises UserException with OPERATION_NOT_PERMITTED.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.custom;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.workspace.SpaceSpecificUserFnBeanOperation;
import com.zoho.creator.authz.workspace.Workspace;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Runs the space specific post process operation configured for the account type
 * after a user is added to the org.
 */
public class SpaceSpecificUserAdderPostProcessCommand implements Command{

    private final Workspace.AccountType accountType;
    private final UserContextBase.Action action;
    private final OrgUser orgUser;

    public SpaceSpecificUserAdderPostProcessCommand (Workspace.AccountType accountType, UserContextBase.Action action, OrgUser orgUser) {
        this.accountType = accountType;
        this.action = action;
        this.orgUser = orgUser;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // instanceof is false for null, so a null action also skips the hook and the command just
        // returns false.
        if (action instanceof UserContextBase.OrgUserAction) {
            performOrgUserPostProcessAction((UserContextBase.OrgUserAction) action, context);
        }
        return false;
    }

    private void performOrgUserPostProcessAction(UserContextBase.OrgUserAction orgUserAction, Context context) throws UserException {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();
        // The lookup runs before the action switch, so an account type with no map entry fails
        // with the "not configured" error even when the action is unsupported.
        SpaceSpecificUserFnBeanOperation spaceSpecificUserFnBeanOperation = Workspace.SPACE_SPECIFIC_USER_FN_BEAN_OPERATION_MAP.get(accountType);
        if (spaceSpecificUserFnBeanOperation == null) {
            throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.OPERATION_NOT_PERMITTED, "Space specific post process is not configured.");
        }

        // ADD_USER is the only handled case; every other OrgUserAction constant reaches the
        // default branch and throws.
        switch (orgUserAction) {
            case ADD_USER: {
                spaceSpecificUserFnBeanOperation.onUserAdditionToOrg(userId, orgUser);
                break;
            }

            default: {
                throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode.OPERATION_NOT_PERMITTED, "Operation not supported.");
            }
        }
    }
}
