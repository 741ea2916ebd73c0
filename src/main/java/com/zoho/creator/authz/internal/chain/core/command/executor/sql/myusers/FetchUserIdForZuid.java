package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * Counterpart of FetchMyUsersForEmail that tries the ZUID first, then the primary email, then the
 * user's other emails.
 */
public class FetchUserIdForZuid implements Command {
	
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();	
	private final Long zuid;
	
	public FetchUserIdForZuid(Long zuid) {
		this.zuid = zuid;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
		
		Long userId = zcAccountUsers.getUserIdFromZuid(zuid);
		
		//If there is no user in MY_USERS with the zuid, then get the user from ZC_ACCOUNT_USERS using the email Id. If, possible
		//using the secondary emailIds also.
		if(userId == null && creatorUser != null) {
			// The primary-email lookup runs only when the context user's ZUID is not -1.
			if(creatorUser.getZuid() != -1L) {
				userId = zcAccountUsers.getUserIdFromEmailid(creatorUser.getPrimaryEmail());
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
		return false;
	}

}
