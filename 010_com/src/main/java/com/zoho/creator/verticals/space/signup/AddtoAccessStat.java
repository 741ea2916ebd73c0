/*
 * A chain command that reads the client scope id from the space info in a ClientSpaceContext and
 * marks it active through ServiceCreatorUtils. It returns false so the chain continues to later
 * commands.
 */
package com.zoho.creator.verticals.space.signup;

import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AddtoAccessStat implements Command {

	@Override
	public boolean execute(Context dataSpaceContext) throws Exception {
		ClientSpaceContext spaceContext = (ClientSpaceContext) dataSpaceContext;
		DataSpaceInfo spaceInfo = spaceContext.getSpaceInfo();
		ServiceCreatorUtils.markActiveinCassandra(String.valueOf(spaceInfo.getClientScopeId()));
		return false;
	}

}
