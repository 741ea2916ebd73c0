/*
 * Base for the admin API users handlers. Each subclass supplies createUser. appSummaryUserAddition
 * shares one Creator application with many users in a single run of an AuthFnBeanManager over a
 * SingleAppUsersSharingContext. updateName passes a rename straight to the org user function bean.
 */
package com.zoho.creator.authz.internal.adminapi.resources;

import com.google.common.base.Preconditions;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class UsersResourceHandler {

	/**
	 * Shared helper that turns an application JSON object into a Creator app privilege builder.
	 */
	protected final UserFnBeanHelper userFnBeanHelper = UserFnBeanHelperImpl.getInstance();

	/**
	 * Each org-type subclass decides how a single user resource becomes an app-sharing response.
	 */
	public abstract AppFnBResponse createUser(ResourceObject resourceObject) throws Exception;

	/**
	 * The app id, privileges and invite flag are taken only from the first resource object, and
	 * later objects contribute just their "email_id". For example, with three objects whose
	 * notify_mail is true, false and false, invites are sent to all three users, each with the
	 * first object's privilege. A null list gives a NullPointerException and an empty list an
	 * IllegalArgumentException.
	 */
	public AppFnBResponse appSummaryUserAddition(List<ResourceObject> resourceObjects) throws Exception {
		Preconditions.checkNotNull(resourceObjects);
		Preconditions.checkArgument(resourceObjects.isEmpty() == false);
		JSONArray departmentArray = (JSONArray) resourceObjects.get(0).get("creatorapps");
		Preconditions.checkNotNull(departmentArray);
		// Only the first entry of "creatorapps" is used, and org.json's getJSONObject throws
		// JSONException if the array is empty.
		JSONObject applicationJson = departmentArray.getJSONObject(0);
		Long appId = applicationJson.getLong("app_id");
		boolean sendInvite = resourceObjects.get(0).getBoolean("notify_mail");
		Set<User> users = new HashSet<>();
		// The privilege is built once before the loop, so every user in the set gets the same
		// privilege object.
		OrgUser.Creator.AppPrivilege appPrivilege = userFnBeanHelper.getCreatorAppPrivileges(applicationJson).build();
		for (ResourceObject resourceObject : resourceObjects) {
			String emailId = (String) resourceObject.get("email_id");
			OrgUser.Builder orgUserBuilder = new OrgUser.Builder();
			orgUserBuilder.withEmail(emailId);
			// The role is worked out separately for each email, so users in one call can end up
			// with different roles.
			orgUserBuilder.withRole(UserHelperImpl.getInstance().getUserRoleToBeAdded(emailId));
			users.add(orgUserBuilder.build());
		}
		if (users.isEmpty() == false) {
			SingleAppUsersSharingContext.Builder appUserContextBuilder = new SingleAppUsersSharingContext.Builder();
			appUserContextBuilder.setUsers(users);
			appUserContextBuilder.setApplicationId(appId);
			appUserContextBuilder.setAppPrivilege(appPrivilege);
			appUserContextBuilder.setSendInvite(sendInvite);
			// The action tag passed to build identifies this run as the app-summary user handler.
			SingleAppUsersSharingContext singleAppUsersSharingContext = appUserContextBuilder.build(AuthFnBeanAction.CreatorUserSharingAction.C6_APP_SUMMARY_USER_HANDLER);
			AuthFnBeanManager fnBeanManager = new AuthFnBeanManager(singleAppUsersSharingContext);
			fnBeanManager.executeUserSharing();
			AppFnBResponse userFnBResponse = singleAppUsersSharingContext.getFnBeanResponse();
			return userFnBResponse;
		}
		throw new IllegalArgumentException("No Valid Users Found");
	}

	/**
	 * Renames the user through the org user function bean from AuthManager, and its UserException
	 * reaches the caller unchanged.
	 */
	public void updateName(Long userId, String name) throws UserException {
		AuthManager.getOrgUserFnBean().updateName(userId, name);
	}

}
