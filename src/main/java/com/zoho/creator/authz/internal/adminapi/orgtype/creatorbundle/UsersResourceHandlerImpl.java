/*
 * Turns an admin-API create-user request into a bundle org user and shares it through the
 * authorization function-bean pipeline. createUser reads the email, name, invite flag, admin and
 * flow-admin flags and the optional creator-app and analytics-workspace arrays. It builds one
 * BundleOrgUser, wraps it in a MultipleAppUserSharingContext and runs that context with
 * AuthFnBeanManager. getInstance gives callers the one shared handler held in INSTANCE.
 */
package com.zoho.creator.authz.internal.adminapi.orgtype.creatorbundle;

import com.google.common.base.Preconditions;
import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.internal.adminapi.constants.UsersConstants;
import com.zoho.creator.authz.internal.adminapi.resources.UsersResourceHandler;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.BundleOrgUser;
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
	 * Returns the response left in the sharing context after the run; nothing here catches, so
	 * JSON, builder or sharing failures reach the caller as exceptions.
	 */
	@Override
	public AppFnBResponse createUser(ResourceObject resourceObject) throws Exception {

		String emailId = (String) resourceObject.get(UsersConstants.EMAIL_ID);
		String name = (String) resourceObject.get(UsersConstants.NAME);
		boolean notifyMail = resourceObject.getBoolean(UsersConstants.NOTIFY_MAIL);
		// A missing isflowadmin key defaults to false, so the user becomes a plain flow user
		// unless the flag is present and true.
		boolean isFlowAdmin = resourceObject.has(UsersConstants.IS_FLOW_ADMIN) ? resourceObject.getBoolean(UsersConstants.IS_FLOW_ADMIN) : Boolean.FALSE;
		// Both arrays stay null when their keys are absent, which skips the matching loop below.
		JSONArray creatorAppArray = resourceObject.has("creatorapps") ?  (JSONArray) resourceObject.get("creatorapps") : null;
		JSONArray analyticsWorkspaceArray = resourceObject.has("analyticsworkspaces") ? (JSONArray) resourceObject.get("analyticsworkspaces") : null;
		boolean isUserAddedAsAdmin = resourceObject.has(UsersConstants.IS_ADMINISTRATOR) ? resourceObject.getBoolean(UsersConstants.IS_ADMINISTRATOR) : Boolean.FALSE;
		// An explicit admin flag wins; otherwise the role comes from UserHelperImpl's lookup for
		// this email.
		OrgUser.Role userRole = isUserAddedAsAdmin ? OrgUser.Role.ADMIN : UserHelperImpl.getInstance().getUserRoleToBeAdded(emailId);

		Set<User> users = new HashSet<>();

		// Guava throws NullPointerException here when the request lacks an email or name, before
		// any user is built.
		Preconditions.checkNotNull(emailId);
		Preconditions.checkNotNull(name);

		BundleOrgUser.Builder userBuilder = BundleOrgUser.newBuilder();
		userBuilder.withEmail(emailId);
		userBuilder.withName(name);
		userBuilder.withRole(userRole);

		// Admins get no flow type, app privileges or workspace roles, so creatorapps,
		// analyticsworkspaces and isflowadmin are ignored for them.
		if (!isUserAddedAsAdmin) {
			BundleOrgUser.Flow.Type flowUserType = isFlowAdmin ? BundleOrgUser.Flow.Type.ADMIN : BundleOrgUser.Flow.Type.USER;
			userBuilder.withFlowUserType(flowUserType);

			if (creatorAppArray != null) {
				for (int i = 0; i < creatorAppArray.length(); i++) {
					JSONObject applicationJson = creatorAppArray.getJSONObject(i);
					Long appId = applicationJson.getLong("app_id");
					// userFnBeanHelper, inherited from the parent handler, converts each app entry
					// into a privilege builder; every entry needs a numeric app_id or org.json
					// throws.
					OrgUser.Creator.AppPrivilege appPrivilege = userFnBeanHelper.getCreatorAppPrivileges(applicationJson).build();
					userBuilder.withCreatorAppPrivilege(appId, appPrivilege);
				}
			}
			if (analyticsWorkspaceArray != null) {
				for (int i = 0; i < analyticsWorkspaceArray.length(); i++) {
					JSONObject analyticsWorkSpaceJson = analyticsWorkspaceArray.getJSONObject(i);
					Long workSpaceID = analyticsWorkSpaceJson.getLong("workspace_id");
					String roleID = analyticsWorkSpaceJson.getString("role_id");

					// Only a role_id equal to the ADMIN role's string value gives ADMIN; any other
					// value, such as an unknown id, falls back to USER.
					BundleOrgUser.Analytics.Role analyticsRole = roleID.equals(BundleOrgUser.Analytics.Role.ADMIN.getStringValue()) ? BundleOrgUser.Analytics.Role.ADMIN : BundleOrgUser.Analytics.Role.USER; 
					userBuilder.withAnalyticsAppPrivilege(workSpaceID, analyticsRole);
				}
			}
		}

		// The set holds exactly this one user, so each call shares a single account.
		users.add(userBuilder.build());
		MultipleAppUserSharingContext.Builder appUserSharingContextBuilder = new MultipleAppUserSharingContext.Builder();
		appUserSharingContextBuilder.setUsers(users);
		appUserSharingContextBuilder.setSendInvite(notifyMail);
		// The context carries the user set, the notify_mail invite flag and the
		// C6_ADD_USER_HANDLER action the manager executes.
		MultipleAppUserSharingContext appUserSharingContext = appUserSharingContextBuilder.build(AuthFnBeanAction.CreatorUserSharingAction.C6_ADD_USER_HANDLER);
		AuthFnBeanManager fnBeanManager = new AuthFnBeanManager(appUserSharingContext);
		fnBeanManager.executeUserSharing();
		// The response is read from the context, not the manager, and only after
		// executeUserSharing has run.
		AppFnBResponse userFnBResponse = appUserSharingContext.getFnBeanResponse();
		return userFnBResponse;
	}
}
