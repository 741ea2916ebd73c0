/*
 * A one-step command that stops the chain with PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER when the
 * login email's primary address is not verified. It never reads the context, and it returns false
 * after a passing check so the chain goes on.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class LoginUserVerifiedEmailCheck implements Command {

	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();

	private final String loginUserEmailId;

	public LoginUserVerifiedEmailCheck(String loginUserEmailId) {
		this.loginUserEmailId = loginUserEmailId;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		// The verification lookup runs on every execute, so reusing the same instance re-queries
		// the result.
		if (!iamHelper.isPrimaryEmailVerifiedUser(loginUserEmailId)) {
			throw new UserException(GeneralErrorCode.PRIMARY_EMAIL_NOT_VERIFIED_FOR_LOGIN_USER,
					"Login user email is not verified");
		}

		return false;
	}

}
