/*
 * Removes one workspace from a user's shared workspaces as a chain command. If the user's default
 * workspace is that same workspace, the default is cleared first. It then returns false so an
 * enclosing chain moves on to its next command.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateWorkspaceForAcceptedUserDeletion implements Command
{
	private final Long scopeId;
	private final Long zuid;
	private final SharedWorkspacesFnBean sharedWorkspacesFnBean = SharedWorkspacesFnBean.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	
	public UpdateWorkspaceForAcceptedUserDeletion(Long scopeId, Long zuid)
	{
		this.scopeId = scopeId;
		this.zuid = zuid;
	}
	
	@Override
	public boolean execute(Context context) throws Exception
	{
		// A null default, or a default that names a different workspace, is left as it is. Only
		// the shared-workspace entry is removed in that case.
		Long defaultWorkspace = publicUserHelper.getDefaultWorkspace(zuid);
		if(defaultWorkspace != null && defaultWorkspace.equals(scopeId))
		{	
			publicUserHelper.deleteDefaultWorkspace(zuid);
		}
		sharedWorkspacesFnBean.removeUserWorkspace(zuid, scopeId);
		return false;
	}
}
