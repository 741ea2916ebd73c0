/*
 * Turns a set of emails into org user ids through MyUsersProcessor and stores them in the
 * BulkAppUserContext, where later commands in a bulk delete read them. If no ids come back, it
 * throws NO_USER_EXISTS_TO_BE_DELETED with the email set attached.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.chain.commons.Error.AppUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.BulkAppUserContext;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class FetchUserIdForBulkEmails implements Command {
	
	private final Set<String> emails; 
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	
	public FetchUserIdForBulkEmails(Set<String> emails) {
		this.emails = emails;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		BulkAppUserContext bulkAppUserContext = (BulkAppUserContext) context;
		Set<Long> userIds = myUsersProcessor.getUserIdForOrgUsers(emails);
		// An empty result aborts the chain, so later commands never run with nothing to delete;
		// any non-empty result is stored as returned.
		if(userIds.isEmpty()) {
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			errorInfo.put("Emails", emails);
			throw new UserException(AppUserErrorCode.NO_USER_EXISTS_TO_BE_DELETED, "No users exist in the account to be deleted", errorInfo);
		} else {
			bulkAppUserContext.setUserIds(userIds);
		}
		
		return false;
	}
	
}
