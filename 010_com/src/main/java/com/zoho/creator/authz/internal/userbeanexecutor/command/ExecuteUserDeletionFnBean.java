/*
 * A commons-chain command that deletes a user through the org user function bean. It reads the
 * deletion action from the context and instantiates the handler class that action names, passing
 * the context to that class's first declared constructor. The deletion runs only if the handler
 * validates. The action then decides whether the whole org user is deleted or only the user's app
 * privileges.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.command;

import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.userbeanexecutor.UserDeletionHandler;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.context.deleteuser.UserDeletionContext;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ExecuteUserDeletionFnBean implements Command
{
	@Override
	public boolean execute(Context context) throws Exception
	{
		FnBResponse response = null;
		UserDeletionContext userDeletionContext = (UserDeletionContext) context;
		User usersToDelete = userDeletionContext.getUser();
		AuthFnBeanAction.CreatorUserDeletionAction authFnBeanAction = userDeletionContext.getCreatorUserDeletionAction();
		String instanceName = authFnBeanAction.getInstanceProvide().getName();
		@SuppressWarnings("rawtypes")
		Class clazz = Class.forName(instanceName);
		// The first constructor getDeclaredConstructors lists is used and called with the context
		// alone, so a handler class needs exactly one constructor, taking this context; the
		// reflection API does not order constructors.
		Constructor<?> constructor = Arrays.asList(clazz.getDeclaredConstructors())
				.iterator().next();
		
		UserDeletionHandler userDeletionHandler = (UserDeletionHandler) constructor.newInstance(userDeletionContext);
		boolean valid = userDeletionHandler.validate();
		if (valid) 
		{
			switch (authFnBeanAction) {
			case CONNECT_CONFIRMED_ORG_USER_DELETION_HANDLER:
				AuthManager.getOrgUserFnBean().deleteUser(usersToDelete, 
						userDeletionHandler.getConfiguration());
				break;
			case CONNECT_CONFIRMED_APP_USER_DELETION_HANDLER:
				// The single user is wrapped in a HashSet because this call takes a set; Set.of
				// throws NullPointerException if the context holds no user.
				AuthManager.getOrgUserFnBean().deleteAppUserPrivileges(new HashSet<User>(Set.of(usersToDelete)), userDeletionHandler.getConfiguration());
				break;
			default:
				//No Other Options Supported.
				break;
			}
		}
		userDeletionContext.setAuthFnBeanResponse(response);
		// Returning false tells the chain to go on to the next command instead of ending
		// processing.
		return false;
	}

}
