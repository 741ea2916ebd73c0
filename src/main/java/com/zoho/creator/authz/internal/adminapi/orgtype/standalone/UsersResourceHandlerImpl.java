/*
 * Turns an admin-API create-user request into a plain OrgUser for a standalone org and shares it
 * through the function-bean pipeline. createUser reads email, name, invite flag, admin flag and an
 * optional creator-app array, builds one user, then runs a MultipleAppUserSharingContext through
 * AuthFnBeanManager. Unlike the bundle handler, it sets no flow type and reads no analytics
 * workspaces.
 */
package com.zoho.creator.authz.internal.adminapi.orgtype.standalone;

import com.google.common.base.Preconditions;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.adminapi.constants.UsersConstants;
import com.zoho.creator.authz.internal.adminapi.resources.UsersResourceHandler;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.MultipleAppUserSharingContext;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsersResourceHandlerImpl extends UsersResourceHandler implements Singleton {

	private static final SingletonEncapsulate<UsersResourceHandlerImpl> INSTANCE = SingletonEncapsulate.newInstance();

	public static UsersResourceHandlerImpl getInstance() {
		return INSTANCE.initializeIfNotAndGet(UsersResourceHandlerImpl::new);
	}

	/**
	 * Returns the response stored in the sharing context; exceptions from parsing, building or
	 * sharing propagate unchanged.
	 */
	@Override
	public AppFnBResponse createUser(ResourceObject resourceObject) throws Exception {

		String emailId = (String) resourceObject.get(UsersConstants.EMAIL_ID);
		String name = (String) resourceObject.get(UsersConstants.NAME);
		boolean notifyMail = resourceObject.getBoolean(UsersConstants.NOTIFY_MAIL);

		// A missing is_administrator key means the user is added with a looked-up role rather than
		// ADMIN.
		boolean isUserAddedAsAdmin = resourceObject.has(UsersConstants.IS_ADMINISTRATOR) ? resourceObject.getBoolean(UsersConstants.IS_ADMINISTRATOR) : Boolean.FALSE;
		// Stays null when creatorapps is absent, which skips the privilege loop.
		JSONArray creatorAppArray = resourceObject.has("creatorapps") ? (JSONArray) resourceObject.get("creatorapps") : null;

		Set<User> users = new HashSet<>();

		// Guava throws NullPointerException when email or name is missing, so no user is built or
		// shared.
		Preconditions.checkNotNull(emailId);
		Preconditions.checkNotNull(name);

		OrgUser.Builder userBuilder = OrgUser.newBuilder();
		userBuilder.withEmail(emailId);
		userBuilder.withName(name);

		// Admins receive only the ADMIN role; any creatorapps entries are ignored for them.
		if (isUserAddedAsAdmin) {
			userBuilder.withRole(OrgUser.Role.ADMIN);
		} else {
			userBuilder.withRole(UserHelperImpl.getInstance().getUserRoleToBeAdded(emailId));
			if (creatorAppArray != null) {
				for (int i = 0; i < creatorAppArray.length(); i++) {
					JSONObject applicationJson = creatorAppArray.getJSONObject(i);
					Long appId = applicationJson.getLong("app_id");
					// The inherited userFnBeanHelper turns each app entry into a privilege;
					// entries lacking a numeric app_id make org.json throw.
					OrgUser.Creator.AppPrivilege appPrivilege = userFnBeanHelper.getCreatorAppPrivileges(applicationJson).build();
					userBuilder.withCreatorAppPrivilege(appId, appPrivilege);
				}
			}
		}

		// Exactly one user goes into the set, so each call shares a single account.
		users.add(userBuilder.build());

		MultipleAppUserSharingContext.Builder appUserSharingContextBuilder = new MultipleAppUserSharingContext.Builder();
		appUserSharingContextBuilder.setUsers(users);
		appUserSharingContextBuilder.setSendInvite(notifyMail);
		MultipleAppUserSharingContext appUserSharingContext = appUserSharingContextBuilder.build(AuthFnBeanAction.CreatorUserSharingAction.C6_ADD_USER_HANDLER);
		AuthFnBeanManager fnBeanManager = new AuthFnBeanManager(appUserSharingContext);
		fnBeanManager.executeUserSharing();
		// Read only after executeUserSharing has run on the same context.
		AppFnBResponse userFnBResponse = appUserSharingContext.getFnBeanResponse();
		return userFnBResponse;
	}

}
