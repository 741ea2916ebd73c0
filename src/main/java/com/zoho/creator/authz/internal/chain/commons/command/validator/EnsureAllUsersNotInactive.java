/*
 * Blocks an operation only when every email given is inactive. A mix of active and inactive users,
 * or an empty set, passes. The chain then continues with the next command.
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

public class EnsureAllUsersNotInactive implements Command {

	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

	private Set<String> emails;

	public EnsureAllUsersNotInactive(Set<String> emails) {
		this.emails = emails;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		Set<String> inactiveEmails = myUsersProcessor.getInactiveUsers(emails.toArray(new String[0]));
		// Example: 3 emails with 3 inactive throws, while 3 emails with 2 inactive passes. With no
		// emails the inactive set is empty and the check passes.
		if ((!inactiveEmails.isEmpty()) && (emails.size() == inactiveEmails.size())) {
			Map<String, Object> errorInfo = new HashMap<>();
			// The inactive set itself goes into the error details.
			errorInfo.put("INACTIVE_USER_EMAILS", inactiveEmails);
			throw new UserException(BundleOrgUserErrorCode.OPERATION_RESTRICTED_ON_INACTIVE_USER,
					"Operation not allowed on inactive users", errorInfo);
		}

		return false;
	}

}
