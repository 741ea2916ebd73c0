/*
 * A commons-chain command that shares an application with groups. It instantiates the handler
 * class named by the context's group sharing action through that class's first declared
 * constructor. For Zoho group sharing it upserts the handler's groups, app privilege and
 * configuration through the application's group function bean. The resulting response is stored on
 * the context.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.command;

import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.userbeanexecutor.GroupSharingHandler;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.GroupSharingContext;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ExecuteGroupSharingFnBean implements Command
{

	@Override
	public boolean execute(Context context) throws Exception 
	{
		FnBResponse response = null;
		GroupSharingContext groupFnContext = (GroupSharingContext) context;
		AuthFnBeanAction.CreatorGroupSharingAction groupSharingAction = groupFnContext.getAuthFnBeanContext();
		String instanceName = groupSharingAction.getInstanceProvide().getName();
		@SuppressWarnings("rawtypes")
		Class clazz = Class.forName(instanceName);
		// As in the other commands, the first listed declared constructor is called with the
		// context alone, so the handler class needs exactly one such constructor.
		Constructor<?> constructor = Arrays.asList(clazz.getDeclaredConstructors()).iterator().next();
		GroupSharingHandler groupSharingHandler = (GroupSharingHandler) constructor.newInstance(groupFnContext);
		
		switch (groupSharingAction) {
		case ZOHO_GROUP_SHARING:
			response = AuthManager.getAppGroupFnBean(groupSharingHandler.getApplicationId()).
					upsertGroups(groupSharingHandler.getGroupType(), groupSharingHandler.getGroupIds(), groupSharingHandler.getAppPrivilege(), groupSharingHandler.getConfiguration());
			
			break;
		case GOOGLE_GROUP_SHARING:
			// This action throws before the response is stored, so the context keeps whatever
			// response it had.
			throw new UnsupportedOperationException("Google Group Addition Not Supported");
		// Any other action stores a null response.
		default:
			break;
		}
		groupFnContext.setAuthFnBeanResponse(response);
		
		
		// Boolean.FALSE unboxes to false, which lets the chain continue to its next command.
		return Boolean.FALSE;
	}
}
