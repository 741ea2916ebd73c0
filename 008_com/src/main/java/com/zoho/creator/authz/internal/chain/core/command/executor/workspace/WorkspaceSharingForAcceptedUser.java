/*
 * Shares the workspace spaceId with a user who accepted an invitation. If the helper reports the
 * zuid as a creator user, the workspace is stored against that zuid. Otherwise it is stored
 * against the primary email of the CreatorUser held in the chain context. Returns false so the
 * chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class WorkspaceSharingForAcceptedUser implements Command
{	
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
	private final Long zuid;
	private final Long spaceId;
	
	
	public WorkspaceSharingForAcceptedUser(Long spaceId, Long zuid)
	{
		this.spaceId = spaceId;
		this.zuid = zuid;
	}
	
	@Override
	public boolean execute(Context context) throws Exception 
	{
		if(publicUserHelper.isCreatorUser(zuid))
		{
			sharedWorkspacesApi.insertWorkspaceForZohoUser(zuid, spaceId);
		}
		else
		{
			// The cast requires the chain to run with an OrgUserContext; any other Context type
			// makes it throw ClassCastException.
			OrgUserContext orgUserContext = (OrgUserContext) context;
			
			CreatorUser creatorUser = orgUserContext.getCreatorUser();
			
			sharedWorkspacesApi.insertWorkspaceForNonZohoUser(creatorUser.getPrimaryEmail(), spaceId);
		}
		return false;
	}
}
