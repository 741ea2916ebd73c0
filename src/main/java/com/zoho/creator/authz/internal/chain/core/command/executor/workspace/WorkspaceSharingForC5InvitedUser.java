/*
 * Shares the space id from the meta manager with an invited user by always adding it to the
 * email-keyed list for emailId. When the OrgUserContext holds a CreatorUser, it also adds the id
 * to the zuid-keyed list, so a user with an account ends up listed both ways. Returns false so the
 * chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class WorkspaceSharingForC5InvitedUser implements Command
{

	private final SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final String emailId;

	public WorkspaceSharingForC5InvitedUser(String emailId)
	{
		this.emailId = emailId;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		
		// Requires the chain context to be an OrgUserContext, else the cast throws.
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
		
		Long spaceId = metaManagerBean.getZohoSpaceId();
		
		sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(emailId, spaceId);
		
		if (creatorUser != null)
		{
			sharedWorkSpaceApi.insertWorkspaceForZohoUser(creatorUser.getZuid(), spaceId);
		}
		
		return false;
	}
}
