/*
 * A chain command that deletes a user through a handler chosen at runtime. It instantiates the
 * handler class named by the context's deletion action and, if validation passes, calls the
 * org-user function bean method that matches the action. Returning false lets the chain go on.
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

public class ExecuteUserDeletionFnBean implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		FnBResponse response = null;
		UserDeletionContext userDeletionContext = (UserDeletionContext)context;
		User usersToDelete = userDeletionContext.getUser();
		AuthFnBeanAction.CreatorUserDeletionAction authFnBeanAction = userDeletionContext.getCreatorUserDeletionAction();
		String instanceName = authFnBeanAction.getInstanceProvide().getName();
		Class<?> clazz = Class.forName(instanceName);
		// This uses whichever constructor getDeclaredConstructors lists first and passes the
		// context as its only argument. It works when the handler class declares a single
		// constructor that accepts the context.
		UserDeletionHandler userDeletionHandler = (UserDeletionHandler) ((Constructor<?>) Arrays.stream(clazz.getDeclaredConstructors()).iterator().next()).newInstance(userDeletionContext);
		if(userDeletionHandler.validate())
		{
			// The first two actions delete the org user. The app-user action removes only app
			// privileges, using a one-element mutable set, and any other action does nothing.
			switch(authFnBeanAction) {
				case CONNECT_CONFIRMED_ORG_USER_DELETION_HANDLER :
				case DELUGE_ORG_USER_DELETION_HANDLER :
					AuthManager.getOrgUserFnBean().deleteUser(usersToDelete, userDeletionHandler.getConfiguration());
					break;			
				case CONNECT_CONFIRMED_APP_USER_DELETION_HANDLER :
					AuthManager.getOrgUserFnBean().deleteAppUserPrivileges(new HashSet<>(Set.of(usersToDelete)), userDeletionHandler.getConfiguration());	
					break;
				default :
					break;
			}
		}
		// The response variable is never assigned above, so the context receives null here.
		userDeletionContext.setAuthFnBeanResponse(response);
		return false;
	}

}
