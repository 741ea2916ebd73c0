/*
 * Handles deletion of an invited user's sharing by removing the workspace given by scopeId from
 * the workspace list kept against their email address. It uses no state from the chain context and
 * returns false, so later commands in the chain still run.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.workspace;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateWorkspaceForInvitedUserDeletion implements Command
{
	private final SharedWorkspacesApi sharedWorkspacesApi = SharedWorkspacesApi.getInstance();
	private final String emailId;
	private final Long scopeId;
	
	public UpdateWorkspaceForInvitedUserDeletion(String emailId, Long scopeId)
	{
		this.emailId = emailId;
		this.scopeId = scopeId;
	}
	@Override
	public boolean execute(Context context) throws Exception 
	{
		sharedWorkspacesApi.removeWorkspaceForNonZohoUser(emailId, scopeId);
		 
		return false;
	}
	
}
