/*
 * Registers the new client scope as a workspace for the client zuid through SharedWorkspacesApi,
 * then marks that scope active through ServiceCreatorUtils. Both calls read the client scope id,
 * which AssociateSpace sets, and the method returns false so the chain continues.
 */
package com.zoho.creator.verticals.space.signup;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddtoAccessStat implements Command {

	@Override
	public boolean execute(Context dataSpaceContext) throws Exception {
		ClientSpaceContext spaceContext = (ClientSpaceContext)dataSpaceContext;
		DataSpaceInfo spaceInfo =  spaceContext.getSpaceInfo();
		
		SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
		sharedWorkSpaceApi.insertWorkspaceForZohoUser(spaceInfo.getClientZuid(), spaceInfo.getClientScopeId());
		ServiceCreatorUtils.markActiveinCassandra(String.valueOf(spaceInfo.getClientScopeId()));
		return false;
	}

}
