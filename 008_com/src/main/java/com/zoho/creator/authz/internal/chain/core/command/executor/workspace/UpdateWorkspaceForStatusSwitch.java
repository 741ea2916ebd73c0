/*
 * Brings a user's shared-workspace entries in line with a status change for the workspace spaceId.
 * Going INACTIVE removes the entry from the email-keyed list and, when a CreatorUser is given,
 * from the zuid-keyed list too, clearing that user's default if it was spaceId. Going ACTIVE adds
 * one entry: to the zuid list when a CreatorUser exists, or to the email list otherwise. A status
 * other than these two leaves both lists untouched.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.User;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateWorkspaceForStatusSwitch implements Command
{
	private final SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final Long spaceId;
	private final String email;
	private final CreatorUser creatorUser;
	private final User.ActivityStatus activityStatus;
	
	public UpdateWorkspaceForStatusSwitch(Long spaceId, String email, CreatorUser creatorUser, User.ActivityStatus activityStatus)
	{
		this.spaceId = spaceId;
		this.email = email;
		this.creatorUser = creatorUser;
		this.activityStatus = activityStatus;
	}
	@Override
	public boolean execute(Context context) throws Exception 
	{
		if(activityStatus.equals(User.ActivityStatus.INACTIVE))
		{
			// The email entry is removed even when a CreatorUser exists, so no by-email entry
			// survives the deactivation.
			sharedWorkspacesApi.removeWorkspaceForNonZohoUser(email, spaceId);
			
			if(creatorUser!=null)
			{
				sharedWorkspacesApi.removeWorkspaceForZohoUser(creatorUser.getZuid(), spaceId);
				
				Long defaultWorkspaceId = publicUserHelper.getDefaultWorkspace(creatorUser.getZuid());
				
				if(defaultWorkspaceId!=null && defaultWorkspaceId.equals(spaceId))
				{
					publicUserHelper.deleteDefaultWorkspace(creatorUser.getZuid());
				}
			}
			
		}
		else if(activityStatus.equals(User.ActivityStatus.ACTIVE))
		{
			// The contains checks keep reactivation idempotent, so switching to ACTIVE twice does
			// not insert a duplicate entry for the same space.
			if(creatorUser != null && !sharedWorkspacesApi.getWorkspacesForZohoUser(creatorUser.getZuid()).contains(spaceId))
			{
				sharedWorkspacesApi.insertWorkspaceForZohoUser(creatorUser.getZuid(), spaceId);
			}
			else if(creatorUser == null && !sharedWorkspacesApi.getWorkspacesForNonZohoUser(email).contains(spaceId))
			{
				sharedWorkspacesApi.insertWorkspaceForNonZohoUser(email, spaceId);
			}
		}
		return false;
	}
}
