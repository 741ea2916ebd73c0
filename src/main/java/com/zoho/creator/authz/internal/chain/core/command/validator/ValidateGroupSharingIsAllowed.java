/*
 * Allows group sharing only for a Creator-type account whose org is a standalone Creator 5 org.
 * Each unmet condition throws a UserException with its own GeneralErrorCode. Checks run in the
 * order account type, org version, org type, so only the first failure is reported.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateGroupSharingIsAllowed implements Command {

	private final CreatorOrg creatorOrg;
	private final Workspace.AccountType accountType;

	public ValidateGroupSharingIsAllowed(CreatorOrg creatorOrg, Workspace.AccountType accountType) {
		this.creatorOrg = creatorOrg;
		this.accountType = accountType;
	}

	@Override
	public boolean execute(Context context) throws Exception {

		// The enum is compared by identity, so a null accountType also fails this check.
		if (accountType != Workspace.AccountType.CREATOR) {
			throw new UserException(GeneralErrorCode.OPERATION_SUPPORTED_ONLY_FOR_CREATOR_TYPE_ACCOUNTS,
					"Operation not supported for non-creator accounts.");
		}
		if (creatorOrg.getVersion() != OrgConstants.Version.CREATOR_5) {
			throw new UserException(GeneralErrorCode.OPERATION_SUPPORTED_ONLY_FOR_C5_ACCOUNTS,
					"Operation not supported for accounts other than C5.");
		}
		if (creatorOrg.getCreatorOrgType() != OrgConstants.CreatorOrgType.STANDALONE) {
			throw new UserException(GeneralErrorCode.OPERATION_NOT_SUPPORTED_FOR_BUNDLE_ACCOUNTS,
					"Operation not supported for bundle accounts.");
		}
		// Meeting all three conditions lets the chain continue.
		return false;
	}

}
