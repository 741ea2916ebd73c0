/*
 * Rejects an import request carrying more than 100 users by throwing UserException with
 * TOO_MANY_USERS_IN_SINGLE_REQUEST. Any count at or below the limit, zero included, returns false
 * and lets the chain continue.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ImportUserRequestValidator implements Command {
	/**
	 * Shares its name with the share validator's limit of 50 but is a separate int constant.
	 */
	public static final int USERS_LIMIT_IN_SINGLE_SHARE_REQUEST = 100;
	private final int usersCount;

	public ImportUserRequestValidator(int aUsersCount) {
		usersCount = aUsersCount;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		if (usersCount > USERS_LIMIT_IN_SINGLE_SHARE_REQUEST) {
			throw new UserException(BundleOrgUserErrorCode.TOO_MANY_USERS_IN_SINGLE_REQUEST, " A maximum of only " + USERS_LIMIT_IN_SINGLE_SHARE_REQUEST + " can be added in single instance.");
		}
		return false;
	}
}
