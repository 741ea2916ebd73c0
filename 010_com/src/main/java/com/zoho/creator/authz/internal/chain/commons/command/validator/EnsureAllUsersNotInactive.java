/*
 * Blocks an operation when every given email belongs to an inactive user, and lists those emails
 * in the error info; if any given user is still active, the chain continues.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.BundleOrgUserErrorCode;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class EnsureAllUsersNotInactive implements Command{

	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final String[] emails;

	public EnsureAllUsersNotInactive(String[] emails) {
		this.emails = emails;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		Set<String> inactiveEmails =  myUsersProcessor.getInactiveUsers(emails);
		// A mix of users passes: for emails a, b and c with only a and b inactive, the size 2
		// differs from 3, so nothing is thrown. The isEmpty test stops an empty email array from
		// matching an empty result.
		if(!inactiveEmails.isEmpty() && emails.length == inactiveEmails.size()) {
			Map<String, Object> errorInfo = new HashMap<>();
			errorInfo.put("INACTIVE_USER_EMAILS", inactiveEmails);
			throw new UserException(BundleOrgUserErrorCode.OPERATION_RESTRICTED_ON_INACTIVE_USER, "Operation not allowed on inactive users", errorInfo);
		}
		return false;
	}

}
