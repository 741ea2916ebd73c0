/*
 * Blocks adding users whose email id IAMHelper reports as a secondary email. All offending emails
 * are gathered first and reported together in one UserException under SECONDARY_EMAILS, so the
 * caller sees every rejected address at once.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.user.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class OrgUserValidator implements Command {

	/**
	 * Static, so it is shared by all instances and fetched once when the class loads.
	 */
	private static IAMHelper iamHelper = IAMHelperImpl.getInstance();
	
	private final Set<? extends User> users;
	
	public OrgUserValidator(Set<? extends User> users) {
		this.users = users;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		validateSecondaryEmailFromOrgUsers(users);
		return CONTINUE_PROCESSING;
	}

	private void validateSecondaryEmailFromOrgUsers(Set<? extends User> users) throws UserException {
		List<String> secondaryEmails = users.stream()
				.map(User::getEmailId)
				.filter(Objects::nonNull)
				.filter(iamHelper::isSecondaryEmail)
				.collect(Collectors.toList());
		
		if(!secondaryEmails.isEmpty()) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("SECONDARY_EMAILS", secondaryEmails);
			throw new UserException(OrgUserErrorCode.SECONDARY_EMAIL_USER_ADDITION_RESTRICTED," Secondary email user addition is restricted", errorInfo);
		}
	}

}
