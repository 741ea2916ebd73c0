/*
 * Handles the application-users API. add shares an application with users, update changes their
 * profile, delete removes them, and get lists them; each returns a JSON body built from the parsed
 * request. add turns the emails into org users and runs one sharing pass through
 * AuthFnBeanManager. update and delete first block work during the C5-to-C6 migration and run the
 * association check. They then resolve emails either to account user ids or, for portal users
 * (type 2), through getPortalUserIds. Finally they call the app-user processor, the app-user
 * function bean or the portal utility. get reads users from the function bean on C6 accounts and
 * from share settings otherwise.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.application.exception.InvalidProfileException;
import com.zoho.creator.authorization.util.EditModePermissionUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.helper.UserFnBeanHelper;
import com.zoho.creator.authz.internal.functionbean.fnresponse.AppFnBResponse;
import com.zoho.creator.authz.internal.helper.UserFnBeanHelperImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.SingleAppUsersSharingContext;
import com.zoho.creator.edit.userpermission.AppUserContext;
import com.zoho.creator.edit.userpermission.AppUserProcessor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on state inherited from ApiExecutor: the current request, the application link name, the
 * internal-API flag, the agent type and the login user email.
 */
public class ApplicationUsersApi extends ApiExecutor {

	private static final Logger LOGGER = Logger.getLogger(ApplicationUsersApi.class.getName());
    /**
     * Shared static helper, used by update to check whether an account administrator already holds
     * the APP_ADMIN maintainer permission.
     */
    private static com.zoho.creator.authz.helper.AppUserHelper appUserHelper = com.zoho.creator.authz.internal.helper.AppUserHelperImpl.getInstance();

	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
	    try {
            JSONObject responseJson = new JSONObject();
            JSONObject requestJson = (JSONObject) reqProcessor.getData();

            Set<User> userSet = new HashSet<>();
            List<String> validEmailList = new ArrayList<>();
            String appLinkName = getAppLinkName();

            UserFnBeanHelper userFnBeanHelper = UserFnBeanHelperImpl.getInstance();

            // True only when the key is present and set to true; a missing key means no invitation
            // is sent.
            boolean notificationEnabled = ( requestJson.has("notification_enabled") && requestJson.getBoolean("notification_enabled")) ? true : false;
            String roleName = requestJson.has("role_name") ? requestJson.getString("role_name") : null;
            String permissionSetName = requestJson.has("profile_name") ? requestJson.getString("profile_name") : null;
            JSONObject environmentPermissions = requestJson.has("environment_permission") ? requestJson.getJSONObject("environment_permission") : null;

            // user_type defaults to 1, and any other value fails checkArgument with
            // IllegalArgumentException, so this method never handles portal or developer types.
            Integer profileType = requestJson.has("user_type") ? requestJson.getInt("user_type") : 1;
            Preconditions.checkArgument(profileType == 1);

            Preconditions.checkNotNull(appLinkName);

            ZCApplication app;
			// A numeric link name is read as an application id, so "1234" becomes
			// getApplication(1234L); any other value is looked up as a link name.
			if (NumberUtils.isNumber(appLinkName)) {
				Long applicationId = Long.parseLong(appLinkName);
				app = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			} else {
				app = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			}
            
            // Internal calls, except from the one named agent type, ignore email_ids and share
            // only with the logged-in user's email.
            if (isInternalApi() && !"ZohoCampus".equals(getAgentType())) {
                validEmailList = new ArrayList<>();
                validEmailList.add(getLoginUserEmail());
            } else {
				// External callers must send email_ids; getJSONArray throws if the key is missing,
				// and the util validates the emails and drops duplicates.
				JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
                validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);
            }

            for (String emailId: validEmailList) {
                OrgUser.Builder orgUserBuilder = new OrgUser.Builder();
                orgUserBuilder.withEmail(emailId);
                orgUserBuilder.withRole(OrgUser.Role.USER);

                // Internal calls mark each user's invitation as already accepted.
                if(isInternalApi())
                {
                    orgUserBuilder.withInvitationStatus(User.InvitationStatus.ACCEPTED);
                }

                userSet.add(orgUserBuilder.build());
            }

            
            
            OrgUser.Creator.AppPrivilege.Builder appPrivilege;
            // role_name is used only together with profile_name; without a profile name, an empty
            // privilege builder is used and the role is ignored.
            if (permissionSetName != null) {
                appPrivilege = userFnBeanHelper.getAppPrivelegeBuilder(app.getApplicationId(),permissionSetName, roleName, false);
            }
            else {
                appPrivilege = new OrgUser.Creator.AppPrivilege.Builder();
            }

            // Receives null when environment_permission is absent, and applies to whichever
            // builder was chosen above.
            userFnBeanHelper.setEnvironmentPermission(environmentPermissions, appPrivilege, app.getApplicationId());

           
            

            SingleAppUsersSharingContext.Builder appUserSharing = new SingleAppUsersSharingContext.Builder();
            appUserSharing.setUsers(userSet);
            appUserSharing.setApplicationId(app.getApplicationId());
            appUserSharing.setAppPrivilege(appPrivilege.build());
            appUserSharing.setSendInvite(notificationEnabled);
            if(isInternalApi())
            {
                appUserSharing.setSkipCurrentUserValidation(Boolean.TRUE);
            }
            // Mobile agents keep going past errors so that later users are still processed; all
            // other agents abort on the first error.
            if(ApiUtil.isMobileAgent(request.getHeader("AGENT-TYPE"))){
			    appUserSharing.abortExecutionOnError(Boolean.FALSE);
            }else {
                appUserSharing.abortExecutionOnError(Boolean.TRUE);
            }
            
			// The context must be built before the manager runs, because the manager executes
			// against it and writes its result back into that same context object.
			SingleAppUsersSharingContext singleAppUsersSharingContext = appUserSharing.build(AuthFnBeanAction.CreatorUserSharingAction.V2_API_APP_USER_HANDLER);


            AuthFnBeanManager fnBeanManager = new AuthFnBeanManager(singleAppUsersSharingContext);
            fnBeanManager.executeUserSharing();

            // Read only after executeUserSharing, since the response lives on the context the
            // manager filled.
            AppFnBResponse userFnBResponse = singleAppUsersSharingContext.getFnBeanResponse();
            FnBResponse.Status status = userFnBResponse.getStatus();


			if (status.equals(FnBResponse.Status.SUCCESS)) {
                responseJson.put("code", 3000);
                responseJson.put("status", "success");
            } else {
                // The failure body has no code key; it lists each failed user's email with the
                // string form of that user's error code.
                JSONArray error_array = new JSONArray();
                Map<User, com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode> userErrorCodeMap = userFnBResponse.getUserErrorCodeMap();
                for (User user : userErrorCodeMap.keySet()) {
                    JSONObject error_obj = new JSONObject();
                    com.zoho.creator.authz.internal.chain.commons.Error.ErrorCode code = userErrorCodeMap.get(user);
                    error_obj.put("email_id", user.getEmailId());
                    error_obj.put("error", String.valueOf(code));
                    error_array.put(error_obj);
                }
                responseJson.put("error", error_array);
            }

    		return responseJson;

        } catch (Exception e) {
            // Logs and rethrows the same exception, so callers still see the original error.
            logger.log(Level.SEVERE, "Exception in User Api :: "+e.getMessage(), e);
            throw e;
        }
	}

	
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		// Checked before reading the request, so no profile change runs while the migration is in
		// progress.
		if (MigrationUtil.isC5C6MigrationInProgress()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.C5_TO_C6_MIGRATION_IS_IN_PROGRESS);
		}
		ApiUtil.checkZohoOneAssociation();
        JSONObject responseJson = new JSONObject();

		JSONObject requestJson = (JSONObject) reqProcessor.getData();
        JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
        List<String> validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);

		// A missing profile_name becomes an empty string, which then fails the profile lookup
		// below; the Administrator check is case-sensitive.
		String permissionSetName = requestJson.has("profile_name") ? requestJson.getString("profile_name") : "";
		if (permissionSetName.equals("Administrator")) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ASSIGNING_ADMINISTRATOR_PROFILE_NOT_ALLOWED);
		}

		String roleName = requestJson.has("role_name") ? requestJson.getString("role_name") : "";
		Integer profileType = requestJson.has("user_type") ? requestJson.getInt("user_type") : 1;
		// Only types 1, 2 and 3 pass; type 2 marks portal users.
		validateProfileType(profileType);
		boolean isPortalUser = profileType.equals(2);

		boolean isDeveloper = permissionSetName.equals("Developer");
		// Developer is refused for portal users; otherwise the type is forced to 3, so Developer
		// with user_type 1 runs as type 3 and skips the profile-id lookup.
		if (isDeveloper) {
			if (isPortalUser) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DEVELOPER_PROFILE_NOT_ALLOWED_FOR_PORTAL_USERS);
			} else {
				profileType = 3;
			}
		}

			
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		Long appId = app.getApplicationId();
		ZCAppResource resource = app.getResource();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		List<Long> userIdList = new ArrayList<>();
		// Holds all validated emails and is used only for the portal-user query.
		String [] portalUserEmailList = validEmailList.toArray(new String[validEmailList.size()]);

		for (String emailStr : validEmailList) {
			if (!isPortalUser) {
				// The profile name is lowercased and trimmed before the restricted-profile check,
				// and only the single domain-user email is refused.
				if (ProfileConstants.userRestrictedProfiles.contains(permissionSetName.toLowerCase().trim()) && emailStr.equals(DataModelConstants.DOMAIN_USER_EMAILID)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.DOMAIN_EMAIL_CANNOT_ADD_AS_ADMINISTRATOR_DEVELEOPER_CUSTOMER);
				}
				Long userId = accountUsers.getUserIdFromEmailid(emailStr);
				// On C6 accounts, one account administrator who already has APP_ADMIN on this app
				// fails the whole request, even if other emails are valid.
				if (SpaceUtil.isC6Account() && accountUsers.isAccountAdministrator(userId) && appUserHelper.isAppMaintainer(appId, userId, Arrays.asList(new AppUser.AppMaintainerPermission[] { AppUser.AppMaintainerPermission.APP_ADMIN }))) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ACCOUNT_ADMINISTRATOR_ERROR);
				}
				// Emails with no account user, or whose user is not an app member, are dropped
				// here without error.
				if (userId != null && com.zoho.creator.authz.internal.helper.AppUserHelperImpl.getInstance().isAppMember(appId, userId)) {
					userIdList.add(userId);
				}
			}
		}

		Long profileId = null;
		
		if(!isDeveloper) {
			// Looked up by name and the possibly adjusted type; a name that matches no profile,
			// such as an empty one, raises INVALID_PROFILE_NAME_PASSED.
			Profiles profileEntity = resource.getProfileEntity(permissionSetName, profileType.intValue());
			if (profileEntity == null) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_PROFILE_NAME_PASSED);
			}
			profileId = profileEntity.getProfileId();
		}
		
		List<Object> portalUserIdList = isPortalUser ? getPortalUserIds(appId, portalUserEmailList) : new ArrayList<>();

		// Raised only when nothing matched; a partial match goes ahead with just the matched
		// users.
		if ((!isPortalUser && userIdList.isEmpty()) || (isPortalUser && portalUserIdList.isEmpty())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PASS_THE_VALID_EMAIL_ADDRESS);
		}

		if (!isPortalUser) {
			AppUserContext context = new AppUserContext(AppUserContext.UserAction.UPDATEAPPUSERS);
			context.setProfileName(permissionSetName);
			context.setUserType(profileType);
			context.setUserId(userIdList);
			context.setDeveloper(isDeveloper);
			context.setProfileId(profileId);
			context.setApplication(app);
			context.setAppId(appId);
			context.setAccount(mmb.getAccount());
			// A role is set only for type 1 in apps with role hierarchy, and only when the name
			// resolves to a role id; an unknown role is skipped.
			if (profileType.equals(1) && ShareUtil.isRoleHierarchyEnabled(app)) {
				Long roleId = resource.getRoleId(roleName);
				if (roleId != null) {
					context.setRoleName(roleName);
					context.setRoleId(roleId);
				}
			}
			AppUserProcessor processor = new AppUserProcessor(context);
			processor.process();
		} else {
			// The portal utility takes string ids, so each stored id is converted with toString.
			String [] portalUserIdArray = new String[portalUserIdList.size()];
			for(int i = 0; i < portalUserIdList.size(); i++) {
				portalUserIdArray[i] = portalUserIdList.get(i).toString();
			}
			ClientPortalUtil.changePortalUsersProfile(appId, portalUserIdArray, profileId);
		}

		responseJson.put("code", 3000);
		responseJson.put("status", "success");

		return responseJson;
	}


	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		if (MigrationUtil.isC5C6MigrationInProgress()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.C5_TO_C6_MIGRATION_IS_IN_PROGRESS);
		}
		ApiUtil.checkZohoOneAssociation();

		JSONObject responseJson = new JSONObject();

		JSONObject requestJson = (JSONObject) reqProcessor.getData();
        JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
        List<String> validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);

		Integer profileType = requestJson.has("user_type") ? requestJson.getInt("user_type") : 1;
		validateProfileType(profileType);
		boolean isPortalUser = profileType.equals(2);

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		Long appId = app.getApplicationId();
		ZCAppResource resource = app.getResource();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		List<Long> userIdList = new ArrayList<>();
		// Computed once for the current space and reused both for the administrator check and to
		// choose the delete path.
		boolean isC6Account = SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId());
		String [] portalUserEmailList = validEmailList.toArray(new String[validEmailList.size()]);

		for (String emailStr : validEmailList) {
			if (!isPortalUser) {
				Long userId = accountUsers.getUserIdFromEmailid(emailStr);
				boolean isAppMember = false;
				// On C6 accounts, any account administrator among the emails fails the whole
				// request before anything is deleted.
				if (isC6Account && accountUsers.isAccountAdministrator(userId)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.ACCOUNT_ADMINISTRATOR_ERROR);
				}
				if (userId != null && com.zoho.creator.authz.internal.helper.AppUserHelperImpl.getInstance().isAppMember(appId, userId)) {
					isAppMember = true;
				} else if (userId != null && EnvironmentUtil.isEnvironmentEnabledForApp(appId.longValue())) {
					Set<Long> appIds = EnvironmentUtil.getAllEnvironmentAppIds(appId);
					for (Long id : appIds) {
						if (com.zoho.creator.authz.internal.helper.AppUserHelperImpl.getInstance().isAppMember(id, userId) || EditModePermissionUtil.isPublishEnabled(AppCreatorUtil.getZohoSpaceId(), id, userId)) {
							isAppMember = true;
							break;
						}
					}
				}
				if (isAppMember) {
					userIdList.add(userId);
				}
			}
		}

		List<Object> portalUserIdList = isPortalUser ? getPortalUserIds(appId, portalUserEmailList) : new ArrayList<>();

		if ((!isPortalUser && userIdList.isEmpty()) || (isPortalUser && portalUserIdList.isEmpty())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PASS_THE_VALID_EMAIL_ADDRESS);
		}

		if (!isPortalUser) {
			if(isC6Account) {
				// The C6 path deletes by every validated email, while userIdList only decides
				// whether the request is refused as empty.
				Set<String> emailIds = new HashSet<>(validEmailList);
	    		AppUserFnBean appUserFnBean = AuthManager.getAppUserFnBean(appId);
	    		appUserFnBean.deleteUsers(emailIds);
			}
			else {
	    		AppUserContext context = new AppUserContext(AppUserContext.UserAction.DELETEAPPUSER);
				context.setUserType(profileType);
				context.setUserId(userIdList);
				context.setAccount(mmb.getAccount());
				context.setApplication(app);
				context.setAppId(appId);
				AppUserProcessor processor = new AppUserProcessor(context);
				processor.process();
			}
		} else {
			String [] portalUserIdArray = new String[portalUserIdList.size()];
			for(int i = 0; i < portalUserIdList.size(); i++) {
				portalUserIdArray[i] = portalUserIdList.get(i).toString();
			}
    		// Portal users are deleted by application link name, not by the application id used
    		// elsewhere in this method.
    		ClientPortalUtil.deletePortalUsers(getAppLinkName(), portalUserIdArray);
		}

		responseJson.put("code", 3000);
		responseJson.put("status", "success");

		return responseJson;
	}


	/**
	 * Accepts only 1, 2 and 3; for example, 4 or 0 raises INVALID_USER_TYPE_PASSED.
	 */
	private void validateProfileType(Integer profileType) throws Exception {
		if (!profileType.equals(1) && !profileType.equals(3) && !profileType.equals(2)) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_USER_TYPE_PASSED);
		}
	}


	/**
	 * Returns an empty list when the app has no Customer_Portals row, and update and delete then
	 * report PASS_THE_VALID_EMAIL_ADDRESS.
	 */
	private List<Object> getPortalUserIds(Long appId, String [] emailList) throws Exception {
		List<Object> userIsList = new ArrayList<>();
		DataObject dobj = ClientPortalUtil.getCustomerPortalDobj(getAppLinkName(), null);
		Row row = dobj.getRow("Customer_Portals");
		if (row != null) {
			SelectQuery selectQuery = new SelectQueryImpl(new Table("MyUsers"));
			// Joins MyUsers to MyAppUsers on USER_ID, then filters by this application id, the
			// given emails and one fixed ROLE value, selecting only USER_ID.
			selectQuery.addJoin(new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2));
			Criteria criteria = ZCCriteria.get(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0)
								.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emailList, 8))
								.and(ZCCriteria.get(new Column("MyUsers", "ROLE"), 6, 0));
			selectQuery.setCriteria(criteria);
			selectQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
			
			DataObject myUserobj = AppCreatorUtil.getReadPersistence().get(selectQuery);
			Iterator<Row> rows = myUserobj.getRows("MyUsers");
			while(rows.hasNext()) {
				Row userObj = rows.next();
				// Ids are kept as the raw stored objects; callers convert them to strings.
				userIsList.add(userObj.get("USER_ID"));
			}
		} 
		return userIsList;
	}



	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(getAppLinkName());
		Long appId = app.getApplicationId();


		String profileName =  request.getParameter("profile_name") != null ? request.getParameter("profile_name") : "";
		// page_number defaults to 1; a non-numeric value makes parseInt throw
		// NumberFormatException.
		int pageNumber =  request.getParameter("page_number") != null ? Integer.parseInt(request.getParameter("page_number")) : 1;

		
		boolean isC6Account = SpaceUtil.isC6Account(AppCreatorUtil.getZohoSpaceId());
		boolean isSheetApp = IntegrationServiceAgentTypeHandler.getAgentTypeCheckList().isZohoSheet2App;
		IntegrationServiceAgentTypeHandler.FetchApplicationUsersApi fetchApplicationUsersApi = new IntegrationServiceAgentTypeHandler.FetchApplicationUsersApi();
		List<JSONObject> usersList = new ArrayList<>();
		JSONArray users = new JSONArray();
		List<Long> userIds = new ArrayList<>();
		// Only when the agent handler asks for it are the repeated email parameters resolved to
		// user ids, which then narrow the share-settings query.
		if(fetchApplicationUsersApi.isFetchEmailIdsFromParams){
				String [] emailIds = request.getParameterValues("email");
				if(emailIds!=null) {
					for(String email : emailIds) {
						userIds.add(ZCAccountUsers.getInstance().getUserIdFromEmailid(email));
					}
				}
		}
		
		try {
			// C6 accounts read 50 users per page from the function bean, and profile_name does not
			// filter this path.
			if (isC6Account && !fetchApplicationUsersApi.isFetchEmailIdsFromParams) {
				AppUserFnBean appUserFnBean = AuthManager.getAppUserFnBean(appId);
				AppUser.Query query = AppUser.Query.newBuilder(pageNumber, 50).build();
				Map<User, OrgUser.Creator.AppPrivilege> userAppPrivilegeMap = appUserFnBean.getUsers(query);
				for (User userObj : userAppPrivilegeMap.keySet()) {
					JSONObject userJson = new JSONObject();
					Long zuid = userObj.getZuid();
					OrgUser.Creator.AppPrivilege appPrivilege = userAppPrivilegeMap.get(userObj);
					userJson.put("email_id", userObj.getEmailId());
					userJson.put("zuid", zuid);
					userJson.put("display_name", ZCAccountUsers.getInstance().getUserNameFromZuid(zuid));
					userJson.put("profile_name", appPrivilege.getProfileName());
					userJson.put("role_name", appPrivilege.getRoleName());
					userJson.put("status", appPrivilege.getStatus().getValue());
					users.put(userJson);
				}
			}
			else {
				// Share settings filter by profile name, by the all-users flag and by any ids
				// resolved from the email parameters.
				usersList = ShareSettingsUtil.getAppUsers(appId, profileName, fetchApplicationUsersApi.isAllUsersListNeeded,userIds);
			}
		}
		catch (InvalidProfileException ex) {
			// An unknown Developer profile gives an empty list, and any other invalid name becomes
			// INVALID_PROFILE_NAME_PASSED.
			if ("Developer".equals(profileName)) {
				usersList = new ArrayList<>();
			} else {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.INVALID_PROFILE_NAME_PASSED);
			}
		}
		// Same condition as the share-settings branch, so users already filled by the C6 path are
		// not added twice.
		if(!isC6Account || fetchApplicationUsersApi.isFetchEmailIdsFromParams) {
		for (JSONObject user : usersList) {			
			String currentUserProfile = user.getString("profile_name");
			// Administrators and developers are hidden only when no profile filter was given and
			// the agent handler asks for it.
			if("".equals(profileName) && fetchApplicationUsersApi.isAdminOrDeveloperNotNeeded) {
				if ("Administrator".equals(currentUserProfile) || "Developer".equals(currentUserProfile)) {
					continue;
				}
			}
			JSONObject userObj = new JSONObject();
			userObj.put("email_id", user.get("email_id"));
			userObj.put("role_name", user.get("role_name"));
			userObj.put("profile_name", currentUserProfile);
			userObj.put("zuid", user.get("zuid"));
			// Status is copied only when the agent handler asks for it; the C6 path always
			// includes it.
			if(fetchApplicationUsersApi.isUserStatusNeeded) {
				userObj.put("status", user.get("status"));
			}
			users.put(userObj);
		}
		}

		JSONObject responseObj = new JSONObject();
		responseObj.put("code", 3000);
		responseObj.put("users", users);

		return responseObj;
	}
	
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		// Returns null; this API has no options or head response.
		return null;
	}

	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
}
