/*
 * Rejects an app share request naming more than USERS_LIMIT_IN_SINGLE_SHARE_REQUEST users by
 * throwing UserException with TOO_MANY_USERS_IN_SINGLE_REQUEST; otherwise returns false so the
 * chain continues.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class BundleAppShareRequestUserLimitValidator implements Command
{
	public static final Long USERS_LIMIT_IN_SINGLE_SHARE_REQUEST = 50L;
	private final int count;

	public BundleAppShareRequestUserLimitValidator(int aCount) {
		count = aCount;
	}
	@Override
	public boolean execute(Context context) throws Exception {
		// The Long limit is unboxed for the comparison: exactly 50 users pass, 51 throw.
		if(count > USERS_LIMIT_IN_SINGLE_SHARE_REQUEST) {
			throw new UserException(BundleOrgUserErrorCode.TOO_MANY_USERS_IN_SINGLE_REQUEST, " A maximum of only " + USERS_LIMIT_IN_SINGLE_SHARE_REQUEST + " can be added in single instance.");
		}
		return false;
	}
}
