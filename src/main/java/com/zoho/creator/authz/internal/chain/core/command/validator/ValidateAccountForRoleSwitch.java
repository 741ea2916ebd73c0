/*
 * Guards a role switch at the account level. The switch is refused for accounts tied to a bundle
 * and for orgs on the C5 version. Otherwise the command returns false, so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.integrator.BundleIntegratorImpl;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateAccountForRoleSwitch implements Command {

    private final BundleIntegrator bundleIntegrator = BundleIntegratorImpl.getInstance();
    private final Long spaceId;
    private final CreatorOrg creatorOrg;

    public ValidateAccountForRoleSwitch(Long spaceId, CreatorOrg creatorOrg) {
        this.spaceId = spaceId;
        this.creatorOrg = creatorOrg;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The bundle check runs first, so a bundle-linked C5 account gets the bundle error, not
        // the C5 one.
        if (bundleIntegrator.isBundleAssociatedAccount(spaceId)) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS, "Operation not supported for bundle accounts");
        }
        if (creatorOrg.getVersion() == OrgConstants.Version.CREATOR_5) {
            throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_C5_ACCOUNTS,
                "Operation not supported for C5 accounts");
        }
        return false;
    }
}
