/*
 * Shares the space id obtained from the meta manager with an invited user, writing to exactly one
 * of two keyed lists. The zuid comes from the CreatorUser in the OrgUserContext. The workspace is
 * stored against that zuid only when it already has a default workspace; in every other case it is
 * stored against the OrgUser's email address. Returns false so the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class WorkspaceSharingForC6InvitedUser implements Command
{

	private final SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
	private final OrgUser orgUser;
	
	public WorkspaceSharingForC6InvitedUser(OrgUser orgUser)
	{
		this.orgUser = orgUser;
	}

	@Override
	public boolean execute(Context context) throws Exception 
	{
		OrgUserContext orgUserContext = (OrgUserContext) context;
		
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
		
		// zuid stays null when the context carries no CreatorUser, which routes the sharing to the
		// email-keyed list below.
		Long zuid = null;
		
		if(creatorUser != null)
		{
			zuid = creatorUser.getZuid();
		}
		
		String emailId = orgUser.getEmailId();
		
		Long spaceId = metaManagerBean.getZohoSpaceId();
		
		// The null check on zuid comes first, so getDefaultWorkspace is never called with a null
		// zuid.
		if(zuid != null && publicUserHelper.getDefaultWorkspace(zuid) != null)
		{
			sharedWorkSpaceApi.insertWorkspaceForZohoUser(zuid, spaceId);
		}
		else
		{
			sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(emailId, spaceId);
		}
		return false;
	}
}
