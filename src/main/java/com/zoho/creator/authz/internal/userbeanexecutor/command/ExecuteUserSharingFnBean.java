/*
 * A commons-chain command that adds or shares users according to the context's user sharing
 * action. It builds the handler named by the action through that class's first declared
 * constructor and asks it to validate. On success the action picks an org-level or an app-level
 * function bean call, given the handler's users and built configuration. On failed validation it
 * records a FAILURE response shaped as an org or app response. The response goes back on the
 * context and the chain continues.
 */
package com.zoho.creator.authz.internal.userbeanexecutor.command;

import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.internal.userbeanexecutor.UserAdditionHandler;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.UserSharingContext;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ExecuteUserSharingFnBean implements Command
{
	
	@Override
	public boolean execute(Context context) throws Exception
	{
		FnBResponse response = null;
		UserSharingContext userSharingContext = (UserSharingContext) context;
		AuthFnBeanAction.CreatorUserSharingAction authFnBeanAction = userSharingContext.getAuthFnBeanContext();
		String instanceName = authFnBeanAction.getInstanceProvide().getName();
		@SuppressWarnings("rawtypes")
		Class clazz = Class.forName(instanceName);
		Constructor<?> constructor = Arrays.asList(clazz.getDeclaredConstructors())
				.iterator().next();
		UserAdditionHandler userAdditionHandler = (UserAdditionHandler) constructor.newInstance(userSharingContext);
		
		boolean valid = userAdditionHandler.validate(); 
		if (valid) 
		{
			switch (authFnBeanAction) {
			// These three actions add users at org level only, using neither the application ID
			// nor an app privilege.
			case C5_ACCOUNT_SETUP_USER_HANDLER:
			case C6_IMPORT_USERS_HANDLER:
			case V2_API_ORG_USER_HANDLER:
				response = AuthManager.getOrgUserFnBean().addUsers(userAdditionHandler.getUserList(), userAdditionHandler.getConfiguration().build());
				break;
			// App-level actions target the application from getApplicationId and pass the
			// privilege from getAppPrivilegeBuilder along with the users.
			case C5_APP_USER_HANDLER:
			case C6_APP_SUMMARY_USER_HANDLER:
			case V2_API_APP_USER_HANDLER:
			case DELUGE_USER_HANDLER:
				response = AuthManager.getAppUserFnBean(userAdditionHandler.getApplicationId()).upsertUsers(userAdditionHandler.getUserList(), 
						userAdditionHandler.getAppPrivilegeBuilder(), userAdditionHandler.getConfiguration().build());
				break;
			case C6_ADD_USER_HANDLER:
				//Only handle single user addition.
				Set<User> users = userAdditionHandler.getUserList();
				// Only one element of the set is used: further users are ignored, which one is
				// taken depends on the set's iteration order, an empty set throws
				// NoSuchElementException, and the cast requires an OrgUser.
				OrgUser user = (OrgUser) users.iterator().next();
				response = AuthManager.getOrgUserFnBean().addUserWithPrivileges(user, userAdditionHandler.getConfiguration().build());
				break;
			case ZOHO_ONE_PENDING_USER_HANDLER:
			case ZOHO_ONE_CONFIRMED_USER_HANDLER:
				response = AuthManager.getOrgUserFnBean().upsertUserWithPrivileges(userAdditionHandler.getUserList(), userAdditionHandler.getConfiguration().build());
				break;
			case CONNECT_CONFIRMED_USER_HANDLER:
				response = AuthManager.getOrgUserFnBean().addOrUpdateAppUserPrivileges(userAdditionHandler.getUserList(), userAdditionHandler.getConfiguration().build());
				break;
			// An action not listed here leaves the response null even though validation passed.
			default:
				//No Operation
				break;
			}
		}else{
			// C5 account setup, C6 import and C6 add get an org-shaped FAILURE response; every
			// other action, including the org-level V2 API and Zoho One actions, gets an
			// app-shaped one.
			switch (authFnBeanAction) {
			case C5_ACCOUNT_SETUP_USER_HANDLER:
			case C6_IMPORT_USERS_HANDLER:
			case C6_ADD_USER_HANDLER:
				response = OrgUserFnBResponse.newBuilder(FnBResponse.Status.FAILURE).build();
				break;
			default:
				response = AppFnBResponse.newBuilder(FnBResponse.Status.FAILURE).build();
				break;
			}
		}
		userSharingContext.setAuthFnBeanResponse(response);
		return Boolean.FALSE;
	}
}
