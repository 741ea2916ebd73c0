/*
 * A commons-chain command that changes an org user's activity status. It instantiates the handler
 * named by the context's toggle-status action through that class's first declared constructor and
 * validates it. For the Connect confirmed action it passes the handler's user, target status and
 * built configuration to the org user function bean. The returned response is stored on the
 * context.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.command;

import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.userbeanexecutor.UserStatusHandler;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.context.togglestatus.ToggleUserStatusContext;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ExecuteUserStatusFnBean implements Command
{

	@Override
	public boolean execute(Context context) throws Exception
	{
		FnBResponse response = null;
		ToggleUserStatusContext toggleUserStatusContext = (ToggleUserStatusContext) context;
		AuthFnBeanAction.CreatorToggleUserStatusAction authFnBeanAction = toggleUserStatusContext.getAuthFnBeanContext();
		String instanceName = authFnBeanAction.getInstanceProvide().getName();
		@SuppressWarnings("rawtypes")
		Class clazz = Class.forName(instanceName);
		Constructor<?> constructor = Arrays.asList(clazz.getDeclaredConstructors())
				.iterator().next();
		
		UserStatusHandler userStatusHandler = (UserStatusHandler) constructor.newInstance(toggleUserStatusContext);
		boolean valid = userStatusHandler.validate();
		// When validation fails, or for any other action, the response stays null and null is
		// stored; unlike the sharing command, no FAILURE response is built.
		if (valid) 
		{
			switch (authFnBeanAction) {
			case CONNECT_CONFIRMED_USER_STATUS_HANDLER:
				response = AuthManager.getOrgUserFnBean().updateOrgUserStatus(userStatusHandler.getUser(), userStatusHandler.getUserActivityStatus(),
						userStatusHandler.getConfiguration().build());
				break;
			default:
				//No Other Options Supported.
				break;
			}
		}
		toggleUserStatusContext.setAuthFnBeanResponse(response);
		// Returning false lets the chain go on to its next command.
		return false;
	}

}
