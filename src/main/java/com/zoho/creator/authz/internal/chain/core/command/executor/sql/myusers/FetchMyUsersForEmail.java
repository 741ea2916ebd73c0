package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Chain step that finds the MyUsers userId for an email and puts it in the context. If the email
 * does not match, the user's ZUID and other emails are tried instead.
 */
public class FetchMyUsersForEmail implements Command {
	
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final String emailId;
	
	public FetchMyUsersForEmail(String emailId) {
		this.emailId = emailId;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
		
		Long userId = zcAccountUsers.getUserIdFromEmailid(emailId);
		
		//If there is no user in MY_USERS with the emailID passed, then get the user from ZC_ACCOUNT_USERS using the ZUID. If, possible
		//using the secondary emailIds also.
		if(userId == null && creatorUser != null) {
			// A ZUID of -1 means the user has none, so the ZUID lookup is skipped.
			if(creatorUser.getZuid() != -1L) {
				userId = zcAccountUsers.getUserIdFromZuid(creatorUser.getZuid());
			}
			
			if(userId == null) {
				// The first email that matches is used.
				for(String email : creatorUser.getEmailSet()) {
					userId = zcAccountUsers.getUserIdFromEmailid(email);
					
					if(userId != null) {
						break;
					}
				}
			}
		}
		// If nothing matches, the context userId keeps whatever value it had.
		if(userId != null)
		{
			orgUserContext.setUserId(userId);
		}
		// Returning false lets the chain go on to the next command.
		return false;
	}

}
