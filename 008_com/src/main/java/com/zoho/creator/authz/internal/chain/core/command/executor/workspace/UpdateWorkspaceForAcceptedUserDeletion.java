/*
 * Removes the workspace given by scopeId from an accepted user's zuid-keyed shared-workspace list,
 * and keeps that user's default workspace pointing at a workspace they still have. When the list
 * holds exactly one entry, the default is deleted outright. Otherwise a default equal to scopeId
 * is replaced, preferring the user's own workspace and else another shared one. Returning false
 * lets the rest of the chain run.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;

import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateWorkspaceForAcceptedUserDeletion implements Command
{
	private final Long scopeId;
	private final Long zuid;
	private final SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	
	public UpdateWorkspaceForAcceptedUserDeletion(Long scopeId, Long zuid)
	{
		this.scopeId = scopeId;
		this.zuid = zuid;
	}
	@Override
	public boolean execute(Context context) throws Exception 
	{	
		Set<Long> sharedWorkspaces = sharedWorkSpaceApi.getWorkspacesForZohoUser(zuid);
			
		Long defaultWorkspace = publicUserHelper.getDefaultWorkspace(zuid);
		
		// With a single entry there is no other shared workspace to fall back on, so the default
		// is cleared rather than reassigned.
		if(sharedWorkspaces.size() == 1)
		{
			publicUserHelper.deleteDefaultWorkspace(zuid);
				
			sharedWorkSpaceApi.removeWorkspaceForZohoUser(zuid, scopeId);
		}
		else
		{
			if(defaultWorkspace != null && defaultWorkspace.equals(scopeId))
			{
				 Long newDefaultWorkspace;
				 
				 if(publicUserHelper.doesOwnWorkspaceExist(zuid)){
					 
					 newDefaultWorkspace = publicUserHelper.getOwnWorkspaceId(zuid);
					 
				 }else{
					 
					 // Removing scopeId first keeps iterator().next() from picking the workspace
					 // being dropped. For example, {10, 20} with scopeId 10 leaves 20 as the new
					 // default.
					 sharedWorkspaces.remove(scopeId);
					 
					 newDefaultWorkspace = sharedWorkspaces.iterator().next();
				 }
				 
				 publicUserHelper.updateDefaultWorkspace(zuid, newDefaultWorkspace);
			}
			 
			 sharedWorkSpaceApi.removeWorkspaceForZohoUser(zuid, scopeId);
		}
		 
		 return false;
		
	}
}
