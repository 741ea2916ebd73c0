/*
 * Runs once over the whole UsersUpdateContext after an add, linking each added user to a space id.
 * Confirmed users are inserted into the public DB by zuid and given a workspace entry. Others are
 * stored as invited by email. Returning false from both methods lets the chain continue and leaves
 * exceptions unhandled.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;

import java.util.Iterator;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PersistInvitedWorkspace implements Filter {

	@Override
	public boolean execute(Context context) throws Exception {
		UsersUpdateContext mainContext = (UsersUpdateContext)context;
		switch(mainContext.getAction()) {
		case ADD:
		case ADDFROMDELUGE:
		// If no user was added there is nothing to link, so the filter returns early without
		// stopping the chain.
		if(!mainContext.getIsUserAdded()) {
			return false;
		}
		SharedWorkspacesFnBean sharedWorkspacesBean = SharedWorkspacesFnBean.getInstance();
		// The account's space id is used under the main context's flag, otherwise the
		// application-wide one.
		Long spaceId = mainContext.isZohoOne() ? mainContext.getAccount().getZohoSpaceId() : AppCreatorUtil.getZohoSpaceId();
		for(Iterator<UserContext> iter = mainContext.getUserContextsIterator(); iter.hasNext();) {
			UserContext userContext = iter.next();
			String emailId = userContext.getEmailString();
			Row userRow = userContext.getUsersRow();
			// Users with no users row, or whose REGISTRY_ID differs from the user registry id, are
			// skipped.
			if(userRow == null || (!userRow.getLong("REGISTRY_ID").equals(ShareSettingsUtil.getUserRegistryId()))) {
				continue;
			}
			boolean isConfirmedUser = userContext.isAddedAsConfirmedUser();
			// Confirmed users have a zuid, so their public record is written before the workspace
			// entry that references it.
			if(isConfirmedUser){
				long zuid = userContext.getZuid();
				SpaceUtil.insertUserInPublicDB(CreatorIAMUtil.getUserByZuid(zuid));
				sharedWorkspacesBean.insertUserWorkspace(zuid, spaceId);
			}else{
				sharedWorkspacesBean.insertInvitedUserWorkspace(emailId, spaceId);
			}
		}
			break;
		}
		return false;
	}
	
	@Override
	public boolean postprocess(Context context, Exception exception) {
		return false;
	}

}
