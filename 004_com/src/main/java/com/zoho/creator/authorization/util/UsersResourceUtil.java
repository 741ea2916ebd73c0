/*
 * Backs the user endpoints of an organization. It reads one user along with that user's
 * per-application access, updates or creates a user and their per-application memberships, deletes
 * invited users, lists or counts users through filtered queries, and bulk-adds users to one
 * application through the directory integrators. Reads and writes go through the persistence layer
 * on the MyUsers, User_Permissions and MyAppUsers tables, while application, profile, role and
 * environment facts come from the MetaManagerBean instance. updateSingleUser and create run the
 * same per-application processing over a creatorapps array, and they record skipped applications
 * as error objects on the request's REST representation instead of failing. The two filter methods
 * build identical queries: one returns the MyUsers row count and the other returns the rows as
 * JSON.
 */
package com.zoho.creator.authorization.util;

import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.zoho.zohoone.ZohoOneCreatorUtil;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.PhotoUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.environment.metaobject.Environment;
import com.zoho.creator.environment.metaobject.EnvironmentsMeta;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.framework.handlers.orgs.UsersResource;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.ImportUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserIntegrator;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.tempuserdetails.TempUserDetailsUtil;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTErrorObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holder of static methods only; the logger is its single field, so no state is kept between
 * calls.
 */
public class UsersResourceUtil {

		/**
		 * The logger is named after UsersResource, not this class, so these records fall under
		 * that resource's logger name and level settings.
		 */
		private static final Logger LOGGER = Logger.getLogger(UsersResource.class.getName());
	
	/**
	 * Builds the JSON for one user from its MyUsers row, adding role, confirmation type, profile
	 * photo and per-application access. It returns null when no matching row is found. Any
	 * exception is logged and converted into the framework's general error, so callers get a
	 * resource, null, or an ICRESTException.
	 */
	public static ResourceObject fetchSingleUser(ICRESTUri restURI, String userId) throws ICRESTException {
		try {
			// The id is parsed once up front; a non-numeric id throws here and ends in the general
			// error from the outer catch.
			Long userIdLong = Long.valueOf(userId);
			SelectQuery myUsersSelectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			myUsersSelectQuery.addSelectColumn(Column.getColumn("MyUsers", "*"));
			// A row must match the id and also satisfy the Deleted status criterion; a user whose
			// row fails the second test is treated as absent and null is returned.
			Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
			userIdCriteria = userIdCriteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));
			myUsersSelectQuery.setCriteria(userIdCriteria);
			ReadOnlyPersistence pers = AppCreatorUtil.getReadPersistence();
			DataObject myUsersDobj = pers.get(myUsersSelectQuery);
			// A null result and an empty one both mean no user; the getFirstRow check below also
			// covers a result that holds no MyUsers row.
			if (myUsersDobj == null || myUsersDobj.isEmpty()) {
				return null;
			}
			Row myUsersRow = myUsersDobj.getFirstRow("MyUsers");
			if (myUsersRow == null) {
				return null;
			}

			JSONObject resultJSONObject = new JSONObject();
			resultJSONObject.put("email_id", (String) myUsersRow.get("EMAIL_ID"));
			resultJSONObject.put("user_id", userId);
			resultJSONObject.put("first_name", (String) myUsersRow.get("FIRST_NAME"));
			resultJSONObject.put("last_name", (String) myUsersRow.get("LAST_NAME"));
			// The stored status is lower-cased whatever its value, e.g. InActive becomes inactive.
			resultJSONObject.put("status", StringUtils.lowerCase((String) myUsersRow.get("STATUS")));
			// ROLE maps to user_role as follows: 1 gives 2, and 4 gives 1 or 0 depending on a
			// User_Permissions lookup. Any other ROLE leaves user_role out of the JSON.
			int userRole = (Integer) myUsersRow.get("ROLE");
			if (userRole == 1) {
				resultJSONObject.put("user_role", 2);
			} else if (userRole == 4) {
				// A ROLE 4 user reports 1 only when a User_Permissions row exists for this id with
				// PERMISSIONS equal to the hex string of ProfileConstants.ALL_PERMISSIONS.
				// updateSingleUser and create write the same hex form, so every site must keep
				// that encoding for the match to hold.
				Criteria userPermUserIdCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"),
						userId, 0);
				userPermUserIdCriteria = userPermUserIdCriteria.and(ZCCriteria.get(
						Column.getColumn("User_Permissions", "PERMISSIONS"),
						Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()), 0));
				DataObject userPermDObj = pers.get("User_Permissions", userPermUserIdCriteria);
				if (userPermDObj != null && !userPermDObj.isEmpty()) {
					resultJSONObject.put("user_role", 1);
				} else {
					resultJSONObject.put("user_role", 0);
				}
			}
			String confirmationStatus = (String) myUsersRow.get("CONFIRMATION_STATUS");
			// The default false is written first so the key is present even when the photo lookup
			// is skipped or throws.
			resultJSONObject.put("is_profile_photo_exists", false);
			// Only ACCEPTED users carry zuid and user_name, and INVITED users become pending. Any
			// other confirmation status leaves user_type unset.
			if (confirmationStatus.equals("ACCEPTED")) {
				String zuid = String.valueOf((Long) myUsersRow.get("ZUID"));
				resultJSONObject.put("user_type", "confirmed");
				resultJSONObject.put("zuid", zuid);
				resultJSONObject.put("user_name", (String) myUsersRow.get("USER_NAME"));
				// Photo lookup failures are logged and swallowed. The user then keeps
				// is_profile_photo_exists false and gets no profile_photo_url, so a photo problem
				// does not fail the fetch.
				try {
					PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(zuid, PhotoUtil.Type.USER);
					boolean isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
					resultJSONObject.put("is_profile_photo_exists", isProfilePhotoExists);
					if (isProfilePhotoExists) {
						// The URL scheme follows whether the current request is secure; for zuid
						// 12345 the result is the contacts server URL followed by
						// /file?fs=thumb&ID=12345.
						String profilePhotoBaseURL = IAMProxy
								.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?fs=thumb&ID=";
						String profilePhotoURL = profilePhotoBaseURL + zuid;
						resultJSONObject.put("profile_photo_url", profilePhotoURL);
					}
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,
							"Exception occured while fetching Profile Photo Details for user {0}", zuid);
				}
			} else if (confirmationStatus.equals("INVITED")) {
				resultJSONObject.put("user_type", "pending");

			}

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

			JSONArray creatorAppsArray = new JSONArray();
			// Entries come only from the account's production apps; environment copies of an app
			// appear as stages nested under their production app.
			List<WebApplication> webApps = mmb.getAccount().getProductionApps();
			for (WebApplication app : webApps) {
				boolean isStagingEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId());
				// Because of the short-circuit, staging permission is looked up only for apps with
				// environments enabled; other apps are included only when isAppUser is true.
				boolean hasStagingPermission = isStagingEnabled
						&& ShareSettingsUtil.hasStagingPermission(app.getApplicationId(), Long.valueOf(userId));
				ZCAppResource resource = mmb.getResource(app.getApplicationId());
				// An app is listed when the user is an app user, or holds staging permission on an
				// environment-enabled app.
				if (resource.isAppUser(Long.valueOf(userId)) || hasStagingPermission) {
					JSONObject departmentInfo = new JSONObject();
					departmentInfo.put("app_id", app.getApplicationId());
					// With no profile in this app, e.g. a user present only through staging
					// permission, the entry has no profile_id, role_id or is_developer.
					Long profileId = resource.getProfileId(userIdLong);
					if (profileId != null) {
						departmentInfo.put("profile_id", profileId);
						// Non-developers get role_id together with is_developer false; developers
						// get only is_developer true.
						if (!resource.isDeveloper(Long.valueOf(userId))) {
							departmentInfo.put("role_id", resource.getRoleId(userIdLong));
							departmentInfo.put("is_developer", false);
						} else {
							departmentInfo.put("is_developer", true);
						}
					}
					departmentInfo.put("is_staging_enabled", isStagingEnabled);
					if (isStagingEnabled) {
						// Both maps are keyed by environment link name: the first maps to display
						// names and the second to that environment's application id.
						Map<String, String> envLinkNames = ShareSettingsUtil
								.getEnvironmentNamesMap(app.getApplicationId());
						Map<String, Long> envAppId = ShareSettingsUtil.getEnvironmentIdMap(app.getApplicationId());
						JSONArray stagesArray = new JSONArray();
						Iterator<Map.Entry<String, String>> environments = envLinkNames.entrySet().iterator();
						while (environments.hasNext()) {
							JSONObject stageJSON = new JSONObject();
							Map.Entry<String, String> environment = environments.next();
							// Each stage reports can_access as the user's developer status in that
							// environment's app.
							Long appId = envAppId.get(environment.getKey());
							ZCAppResource stageAppResource = mmb.getResource(appId);
							stageJSON.put("stage_display_name", environment.getValue());
							stageJSON.put("stage_link_name", environment.getKey());
							stageJSON.put("can_access", stageAppResource.isDeveloper(userIdLong));
							// can_publish is checked against the next environment app after this
							// one, as returned by getNextEnvironmentApp, not against the stage's
							// own app.
							Long nextAppId = EnvironmentUtil.getNextEnvironmentApp(appId);
							stageJSON.put("can_publish", EditModePermissionUtil.isPublishEnabled(nextAppId, userIdLong));
							stagesArray.put(stageJSON);
						}
						departmentInfo.put("stages", stagesArray);
					}
					creatorAppsArray.put(departmentInfo);
				}

			}
			// creatorapps is added only when at least one app matched, so a missing key means the
			// user has no listed app access.
			if (creatorAppsArray.length() > 0) {
				resultJSONObject.put("creatorapps", creatorAppsArray);
			}
			return new DefaultResourceObject(resultJSONObject);
		} catch (Exception e) {

			// Every exception ends here, including failures of the environment helpers outside the
			// photo try block, and each one is logged and reported as the general error.
			LOGGER.log(Level.SEVERE, "Exception occurred in fetchSingleUser", e);
			ICRESTCustomException.throwGeneralError();

		}
		return null;

	}
	
	/**
	 * Applies a partial update selected by the keys present in resourceObject, always in this
	 * order: is_administrator, then user_status, then first_name/last_name, then creatorapps. A
	 * user_status of 1 or 0 and any name change return immediately, so later sections of the same
	 * body are not applied. For example, a body with user_status 0 and creatorapps only
	 * deactivates the user. The URI's parent identifier is the org id and is parsed as the space
	 * id.
	 */
	public static WriteResourceObject updateSingleUser(ICRESTUri uri, String userId, ResourceObject resourceObject) throws ICRESTException {
		try {
			String orgId = uri.getParentIdentifier().toString();
			Long spaceId = Long.valueOf(orgId);
			Long userIdLong = Long.valueOf(userId);
			Persistence pers = AppCreatorUtil.getPersistence();
			// Both branches first remove the user's existing shares. Granting then adds a
			// full-permission User_Permissions row and updates app admin permissions; revoking
			// deletes every User_Permissions row for the user.
			if (resourceObject.has("is_administrator")) {
				if (resourceObject.getBoolean("is_administrator")) {
					ShareUtil.removeUserShare(orgId, userIdLong, null);
					Row userPermissionsRow = new Row("User_Permissions");
					userPermissionsRow.set("USER_ID", userId);
					userPermissionsRow.set("PERMISSIONS",
							Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()));
					DataObject userPermDobj = new WritableDataObject();
					userPermDobj.addRow(userPermissionsRow);
					pers.add(userPermDobj);
					ShareSettingsUtil.updateAppAdminPermissions(spaceId, userIdLong, false);
				} else {
					ShareUtil.removeUserShare(orgId, userIdLong, null);
					Criteria criteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userIdLong, 0);
					pers.delete(criteria);
				}
			}
			if (resourceObject.has("user_status")) {
				// Only 1, which activates, and 0, which deactivates, return early; any other
				// integer falls through to the name and creatorapps sections.
				int status = resourceObject.getInt("user_status");
				if (status == 1) {
					UpdateQuery updateQuery;
					Criteria userIdCriteria;
					// Activation is checked against the plan's user limit. With a limit of 25 and
					// 25 active users, 25 + 1 > 25, so custom error 801 is thrown before any
					// update. The check runs whatever the user's current status is.
					int totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
					int activeUserCount = TempUserDetailsUtil.getActiveMyUserEntities().size();
					if(activeUserCount + 1 > totalUsersCount) {
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("801");
						icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
						throw icrestException;
					}
					// STATUS is set by USER_ID alone and the representation gets a success message
					// before returning.
					updateQuery = new UpdateQueryImpl("MyUsers");
					userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
					updateQuery.setCriteria(userIdCriteria);
					updateQuery.setUpdateColumn("STATUS", "Active");
					pers.update(updateQuery);
					uri.getRESTRepresentation().setMessage("User Activated Successfully");
					WriteResourceObject wro = new WriteResourceObject(uri, userId);
					return wro;
				}else if(status == 0) {
					UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
					Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
					updateQuery.setCriteria(userIdCriteria);
					updateQuery.setUpdateColumn("STATUS", "InActive");
					pers.update(updateQuery);
					uri.getRESTRepresentation().setMessage("User Deactivated Successfully");
					WriteResourceObject wro = new WriteResourceObject(uri, userId);
					return wro;
				}
			}
			// Values are read with toString, so a non-string JSON value such as a number is stored
			// in its text form. An absent key leaves that column unchanged.
			String firstName = null, lastName = null;
			if (resourceObject.has("first_name")) {
				firstName = resourceObject.get("first_name").toString();
			}
			if (resourceObject.has("last_name")) {
				lastName = resourceObject.get("last_name").toString();
			}

			// If either name is present, one update writes just those columns and the method
			// returns, so creatorapps in the same body is not processed.
			if (firstName != null || lastName != null) {
				UpdateQuery updateQuery = new UpdateQueryImpl("MyUsers");
				Criteria userIdCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
				updateQuery.setCriteria(userIdCriteria);
				if (firstName != null) {
					updateQuery.setUpdateColumn("FIRST_NAME", firstName);
				}
				if (lastName != null) {
					updateQuery.setUpdateColumn("LAST_NAME", lastName);
				}
				pers.update(updateQuery);
				WriteResourceObject wro = new WriteResourceObject(uri, userId);
				return wro;
			}
			
			
			// Applies per-app membership changes. An exception anywhere in this block is logged
			// and reported as error 816 on the representation instead of being thrown, and entries
			// already processed before the failure stay written.
			if (resourceObject.has("creatorapps")) {
				try {
					JSONArray departmentsArray = (JSONArray)resourceObject.get("creatorapps");
					// The feature flag is read once per request; when it is off, the domain check
					// is skipped for every entry.
					boolean isDomainRestrictionFeatureEnabled = AuthUtil.isDomainRestrictionFeatureAllowedForAccount(orgId);
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					// These hold comma-joined names of skipped apps. Domain-restricted names are
					// joined with ", " and PTP names with ",", so apps A then B give "A, B" and
					// "A,B".
					String domainRestrictedAppNames = "";
					String appsCurrentlyInPTP = "";
					
					Long profileId = null,roleId = null;
					String status = null;
					boolean isDeveloper = false;
					boolean isStagingEnabled = false;
					JSONArray stages = null;
					// The user's facts are looked up once by email. The accepted state decides
					// whether staging and developer changes address an existing account by zuid or
					// a pending user by email.
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					String emailId = accountUsers.getEmailId(userIdLong);
					Long zuid = accountUsers.getZuidFromEmailid(emailId);
					boolean isAcceptedUser = accountUsers.isAccepted(userIdLong);
					
					for (int i = 0; i < departmentsArray.length(); i++)
					{
						JSONObject departmentJson = departmentsArray.getJSONObject(i);
						Long appId = departmentJson.getLong("app_id");
						// The per-app values are reset for each entry so nothing from the previous
						// app carries into the next one.
						profileId = null; roleId = null; status = null; isDeveloper = false; isStagingEnabled = false; stages = null;
						
						if(isDomainRestrictionFeatureEnabled)
						{
							ZCApplication zcApp = mmb.getApplication(appId);
							// A domain-restricted app refuses users whose email domain differs
							// from the super admin's. Such apps are only collected for error 819
							// and receive no changes.
							if(zcApp.isDomainRestrictionEnabled() && !AuthUtil.isSameDomain(accountUsers.getSuperAdminEmail(), emailId)) 
							{
								LOGGER.log(Level.SEVERE, "Domain Restriction enabled for app {0} . Cannot add user {1,e}", new Object[] {appId, emailId});
								if(domainRestrictedAppNames.isEmpty())
								{
									domainRestrictedAppNames = zcApp.getApplicationName();
								}
								else
								{
									domainRestrictedAppNames = domainRestrictedAppNames + ", "+ zcApp.getApplicationName();
								}
							}
							else
							{
								if(departmentJson.has("profile_id"))
								{
									profileId = departmentJson.getLong("profile_id");
								}
								if(departmentJson.has("role_id"))
								{
									roleId = departmentJson.getLong("role_id");
								}
								// A staging change needs all three: is_staging_enabled present,
								// is_staging_enabled true, and a stages array.
								if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
								{
									isStagingEnabled = true;
									stages = departmentJson.getJSONArray("stages");
								}
								
								// For an environment-enabled app currently in PTP, an entry
								// carrying profile_id is not applied; the app name is collected
								// for error 563 instead.
								if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && profileId != null && PackageUtil.isAppCurrentlyInPTP(appId))
								{
									ZCApplication zcApp = mmb.getApplication(appId);
									appsCurrentlyInPTP = appsCurrentlyInPTP.isEmpty()?zcApp.getApplicationName():appsCurrentlyInPTP + "," + zcApp.getApplicationName();
								}
								else
								{
									if(departmentJson.has("is_developer"))
									{
										isDeveloper = departmentJson.getBoolean("is_developer");
									}
									// is_active maps to the STATUS strings Active or InActive;
									// when it is absent, status stays null and is never written.
									if(departmentJson.has("is_active"))
									{
										status = departmentJson.getBoolean("is_active") ? "Active" : "InActive";
									}
									// Accepted users are addressed by zuid and pending users by
									// email, with the other argument passed as null. Staging
									// changes are applied before, and independently of, the
									// developer or profile branch.
									if (isStagingEnabled && stages != null) {
										if (isAcceptedUser) {
											ShareSettingsUtil.updateStagingPermission(spaceId, appId, userIdLong, stages, accountUsers.getZuidFromEmailid(emailId), null);
										} else {
											ShareSettingsUtil.updateStagingPermission(spaceId, appId, userIdLong, stages, null, emailId);
										}
									}
									// is_developer on an app without environments registers the
									// user as a developer and skips the profile/role write. On an
									// environment-enabled app the flag has no effect here and
									// processing falls through to the profile/role branch.
									if(isDeveloper && !EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
										if (isAcceptedUser) {
											ZohoOneCreatorUtil.addZohoDeveloper(spaceId, appId, CreatorUser.getUserByZuid(zuid), zuid, "Active");
										} else {
											ZohoOneCreatorUtil.addPendingDeveloper(spaceId, appId, emailId, "Active");
										}
									}
									else if((profileId != null) && (roleId != null))
									{
										ZCAppResource resource = mmb.getResource(appId);
										Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
										criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
										// Fetches any existing membership for this app and user;
										// the second criteria then picks that row out of the
										// fetched result.
										DataObject dob = pers.get("MyAppUsers", criteria);
										Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0);
										Row myAppUsersRow = dob.getRow("MyAppUsers", crit);
										// Insert path: both ids must resolve to entities in the
										// app's resource. Otherwise the entry is logged and
										// skipped with continue, so no row is written with only
										// one of them.
										if (myAppUsersRow == null) {
											myAppUsersRow = new Row("MyAppUsers");
											myAppUsersRow.set("USER_ID", userId);
											myAppUsersRow.set("APPLICATION_ID", appId);
											if ((profileId == null) || (resource.getProfileEntity(profileId) == null)) {
												LOGGER.log(Level.SEVERE, "Invalid Profile ID in C6 New User Addition {0}", profileId);
												continue;
											}
											myAppUsersRow.set("PROFILE_ID", profileId);
											if ((roleId == null) || (resource.getRoleEntity(roleId) == null)) {
												LOGGER.log(Level.SEVERE, "Invalid Role ID in C6 New User Addition {0}", roleId);
												continue;
											}
											myAppUsersRow.set("ROLE_ID", roleId);
											if(status != null)
											{
												myAppUsersRow.set("STATUS", status);
											}
											dob.addRow(myAppUsersRow);
										} 
										else {
											// Update path: each id overwrites the stored value
											// only when it resolves in the app. An unknown id
											// keeps the old value instead of skipping the entry.
											myAppUsersRow.set("USER_ID", userId);
											myAppUsersRow.set("APPLICATION_ID", appId);
											if ((profileId != null) && (resource.getProfileEntity(profileId) != null)) {
												myAppUsersRow.set("PROFILE_ID", profileId);
											}
											if ((roleId != null) && (resource.getRoleEntity(roleId) != null)) {
												myAppUsersRow.set("ROLE_ID", roleId);
											}
											if(status != null)
											{
												myAppUsersRow.set("STATUS", status);
											}
											dob.updateRow(myAppUsersRow);
										}
										// The added or updated row is written back through the
										// same DataObject it was read into.
										pers.update(dob);
									}
								}
							}
						}
						else
						{
							// With the feature off, each entry gets the same processing as the
							// domain-allowed branch above. Any change to one copy must be mirrored
							// in the other copy and in create.
							if(departmentJson.has("profile_id"))
							{
								profileId = departmentJson.getLong("profile_id");
							}
							if(departmentJson.has("role_id"))
							{
								roleId = departmentJson.getLong("role_id");
							}
							if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
							{
								isStagingEnabled = true;
								stages = departmentJson.getJSONArray("stages");
							}
							
							// Same PTP rule as above: an environment-enabled app in PTP with
							// profile_id given only adds to the 563 list.
							if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && profileId != null && PackageUtil.isAppCurrentlyInPTP(appId))
							{
								ZCApplication zcApp = mmb.getApplication(appId);
								appsCurrentlyInPTP = appsCurrentlyInPTP.isEmpty()?zcApp.getApplicationName():appsCurrentlyInPTP + "," + zcApp.getApplicationName();
							}
							else
							{
								if(departmentJson.has("is_developer"))
								{
									isDeveloper = departmentJson.getBoolean("is_developer");
								}
								if(departmentJson.has("is_active"))
								{
									status = departmentJson.getBoolean("is_active") ? "Active" : "InActive";
								}
								// Pending users are addressed by email and accepted ones by the
								// zuid looked up from their email.
								if (isStagingEnabled && stages != null) {
									if (isAcceptedUser) {
										ShareSettingsUtil.updateStagingPermission(spaceId, appId, userIdLong, stages, accountUsers.getZuidFromEmailid(emailId), null);
									} else {
										ShareSettingsUtil.updateStagingPermission(spaceId, appId, userIdLong, stages, null, emailId);
									}
								}
								// A developer on an app without environments takes the developer
								// route; MyAppUsers is left untouched for that app.
								if(isDeveloper && !EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
										if (isAcceptedUser) {
											ZohoOneCreatorUtil.addZohoDeveloper(spaceId, appId, CreatorUser.getUserByZuid(zuid), zuid, "Active");
										} else {
											ZohoOneCreatorUtil.addPendingDeveloper(spaceId, appId, emailId, "Active");
										}
								}
								else if((profileId != null) && (roleId != null))
								{
									ZCAppResource resource = mmb.getResource(appId);
									Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
									criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
									DataObject dob = pers.get("MyAppUsers", criteria);
									Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0);
									Row myAppUsersRow = dob.getRow("MyAppUsers", crit);
									// A new membership row is added only after both ids validate;
									// either invalid id skips this app entirely.
									if (myAppUsersRow == null) {
										myAppUsersRow = new Row("MyAppUsers");
										myAppUsersRow.set("USER_ID", userId);
										myAppUsersRow.set("APPLICATION_ID", appId);
										if ((profileId == null) || (resource.getProfileEntity(profileId) == null)) {
											LOGGER.log(Level.SEVERE, "Invalid Profile ID in C6 New User Addition {0}", profileId);
											continue;
										}
										myAppUsersRow.set("PROFILE_ID", profileId);
										if ((roleId == null) || (resource.getRoleEntity(roleId) == null)) {
											LOGGER.log(Level.SEVERE, "Invalid Role ID in C6 New User Addition {0}", roleId);
											continue;
										}
										myAppUsersRow.set("ROLE_ID", roleId);
										if(status != null)
										{
											myAppUsersRow.set("STATUS", status);
										}
										dob.addRow(myAppUsersRow);
									} 
									else {
										
										// An existing row keeps any id that does not resolve; only
										// status, when given, is always overwritten.
										myAppUsersRow.set("USER_ID", userId);
										myAppUsersRow.set("APPLICATION_ID", appId);
										if ((profileId != null) && (resource.getProfileEntity(profileId) != null)) {
											myAppUsersRow.set("PROFILE_ID", profileId);
										}
										if ((roleId != null) && (resource.getRoleEntity(roleId) != null)) {
											myAppUsersRow.set("ROLE_ID", roleId);
										}
										if(status != null)
										{
											myAppUsersRow.set("STATUS", status);
										}
										dob.updateRow(myAppUsersRow);	
									}
									pers.update(dob);
								}
							}
						}
					}
					// Each collected list becomes one error object on the representation, and the
					// request still ends with a WriteResourceObject.
					if(!domainRestrictedAppNames.isEmpty())
					{
						ICRESTErrorObject error = new ICRESTErrorObject("819", domainRestrictedAppNames);
						uri.getRESTRepresentation().addError(error);
					}
					if(!appsCurrentlyInPTP.isEmpty())
					{	
						LOGGER.log(Level.SEVERE, "appsCurrentlyInPTP Error appended {0} ",appsCurrentlyInPTP);
						ICRESTErrorObject error = new ICRESTErrorObject("563", appsCurrentlyInPTP);
						uri.getRESTRepresentation().addError(error);
					}
				} catch (Exception e) {
					ICRESTErrorObject error = new ICRESTErrorObject("816", null);
					uri.getRESTRepresentation().addError(error);
					LOGGER.log(Level.SEVERE, "Exception ", e);
				}
			}
		}catch (ICRESTException ie) {		
			// Custom errors such as 801 propagate unchanged; only other exceptions become the
			// general error.
			throw ie;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occured single user update", e);
			ICRESTCustomException.throwGeneralError();
		}
		// Reached when no early return fired, e.g. only is_administrator or creatorapps was sent,
		// or user_status was neither 0 nor 1.
		WriteResourceObject wro = new WriteResourceObject(uri, userId);
		return wro;
	}

	/**
	 * Creates an invited user in the org named by the URI and returns the new USER_ID. It rejects
	 * an email already known to the account (802) and a request over the plan's user limit (801)
	 * before anything is written. It then inserts the MyUsers row, adds a workspace entry for the
	 * email, and applies either administrator rights or per-app memberships.
	 */
	public static Long create(ICRESTUri restURI, ResourceObject resourceObject) throws Exception {
		String orgId = (String) restURI.getParentIdentifier();
		Long spaceId = Long.valueOf(orgId);
		String emailId = (String) resourceObject.get("email_id");
		MetaManagerBeanImpl.getInstance().getAccount();
		ZCAccountUsers zcUsers = ZCAccountUsers.getInstance();
		// A non-null id means the email already belongs to a user in the account, and the request
		// is refused.
		Long userId = zcUsers.getUserIdFromEmailid(emailId);
		if (userId != null) 
		{
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("802");
			icrestException.setCustomErrorMessage("User already present");
			throw icrestException;
		}
		// Same limit rule as activation: with a limit of 10 and 10 active users, 11 > 10 throws
		// 801.
		int totalUsersCount = (int) ZCPlanMeta.getInstance().getMaxLimit(Limit.USERS);
		int activeUserCount = TempUserDetailsUtil.getActiveMyUserEntities().size();
		if(activeUserCount + 1 > totalUsersCount) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
			icrestException.setCustomErrorCode("801");
			icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
			throw icrestException;
		}
		
		String firstName = (String) resourceObject.get("first_name");
		String lastName = (String) resourceObject.get("last_name");
		// A new user starts INVITED and Active with ZUID 0 and USER_NAME equal to the email, and
		// takes its registry id from ShareSettingsUtil.
		Row row = new Row("MyUsers");
		row.set("EMAIL_ID", emailId);
		row.set("USER_NAME", emailId);
		row.set("FIRST_NAME", firstName);
		row.set("LAST_NAME", lastName);
		row.set("ZUID", Integer.valueOf(0));
		row.set("CONFIRMATION_STATUS", "INVITED");
		row.set("STATUS", "Active");
		row.set("ROLE", "4");
		row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
		Persistence pers = AppCreatorUtil.getPersistence();
		DataObject dobj = DataAccess.constructDataObject();
	    dobj.addRow(row);
	    pers.add(dobj);
	    // USER_ID is read from the row after the add; the permission and membership writes below
	    // key on it, so the add must come first.
	    userId = (Long)row.get("USER_ID");
		
		SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
		// The org id string is parsed again here and has the same value as spaceId.
		sharedWorkSpaceApi.insertWorkspaceForNonZohoUser(emailId, Long.parseLong(orgId));
		
		// Administrator takes precedence: when is_administrator is true, creatorapps in the same
		// body is ignored. This call passes true to updateAppAdminPermissions, whereas
		// updateSingleUser passes false.
		if (resourceObject.has("is_administrator") && resourceObject.getBoolean("is_administrator")) {
				Row userPermissionsRow = new Row("User_Permissions");
				userPermissionsRow.set("USER_ID", userId);
				userPermissionsRow.set("PERMISSIONS",
						Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()));
				DataObject userPermDobj = new WritableDataObject();
				userPermDobj.addRow(userPermissionsRow);
				pers.add(userPermDobj);
				ShareSettingsUtil.updateAppAdminPermissions(spaceId, userId, true);
		} 
		else if (resourceObject.has("creatorapps")) {
			// Follows the same per-app rules as updateSingleUser, but the user here is always
			// pending: staging updates go by email and developers are added as pending.
			try {
				JSONArray departmentsArray = (JSONArray)resourceObject.get("creatorapps");
				boolean isDomainRestrictionFeatureEnabled = AuthUtil.isDomainRestrictionFeatureAllowedForAccount(orgId);
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				String domainRestrictedAppNames = "";
				String appsCurrentlyInPTP = "";
				
				Long profileId = null,roleId = null;
				String status = null;
				boolean isDeveloper = false;
				boolean isStagingEnabled = false;
				JSONArray stages = null;
				
				for (int i = 0; i < departmentsArray.length(); i++)
				{
					JSONObject departmentJson = departmentsArray.getJSONObject(i);
					Long appId = departmentJson.getLong("app_id");
					// Reset for each entry so one app's flags never apply to the next.
					profileId = null; roleId = null; status = null; isDeveloper = false; isStagingEnabled = false; stages = null;
					
					if(isDomainRestrictionFeatureEnabled)
					{
						ZCApplication zcApp = mmb.getApplication(appId);
						// The user is checked against the super admin's domain; an app that
						// refuses the user is only named in error 819.
						if(zcApp.isDomainRestrictionEnabled() && !AuthUtil.isSameDomain(zcUsers.getSuperAdminEmail(), emailId)) 
						{
							LOGGER.log(Level.SEVERE, "Domain Restriction enabled for app {0} . Cannot add user {1,e}", new Object[] {appId, emailId});
							if(domainRestrictedAppNames.isEmpty())
							{
								domainRestrictedAppNames = zcApp.getApplicationName();
							}
							else
							{
								domainRestrictedAppNames = domainRestrictedAppNames + ", "+ zcApp.getApplicationName();
							}
						}
						else
						{
							if(departmentJson.has("profile_id"))
							{
								profileId = departmentJson.getLong("profile_id");
							}
							if(departmentJson.has("role_id"))
							{
								roleId = departmentJson.getLong("role_id");
							}
							if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
							{
								isStagingEnabled = true;
								stages = departmentJson.getJSONArray("stages");
							}
							
							
							// Environment-enabled apps currently in PTP are not changed when
							// profile_id is given; their names feed error 563.
							if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && profileId != null && PackageUtil.isAppCurrentlyInPTP(appId))
							{
								ZCApplication zcApp = mmb.getApplication(appId);
								appsCurrentlyInPTP = appsCurrentlyInPTP.isEmpty()?zcApp.getApplicationName():appsCurrentlyInPTP + "," + zcApp.getApplicationName();
							}
							else
							{
								if(departmentJson.has("is_developer"))
								{
									isDeveloper = departmentJson.getBoolean("is_developer");
								}
								if(departmentJson.has("is_active"))
								{
									status = departmentJson.getBoolean("is_active") ? "Active" : "InActive";
								}
								// Staging permission is recorded by email only, since the new user
								// has no zuid yet.
								if(isStagingEnabled && stages != null)
								{
									ShareSettingsUtil.updateStagingPermission(spaceId,appId,userId,stages,null,emailId);
								}
								// On apps without environments, is_developer registers a pending
								// developer in place of a MyAppUsers row.
								if(isDeveloper && !EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
										ZohoOneCreatorUtil.addPendingDeveloper(spaceId, appId, emailId, "Active");
								}
								else if((profileId != null) && (roleId != null))
								{
									ZCAppResource resource = mmb.getResource(appId);
									Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
									criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
									DataObject dob = pers.get("MyAppUsers", criteria);
									Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0);
									Row myAppUsersRow = dob.getRow("MyAppUsers", crit);
									// No row normally exists yet for a new user, so this insert
									// path validates both ids and skips the app on either failure.
									if (myAppUsersRow == null) {
										myAppUsersRow = new Row("MyAppUsers");
										myAppUsersRow.set("USER_ID", userId);
										myAppUsersRow.set("APPLICATION_ID", appId);
										if ((profileId == null) || (resource.getProfileEntity(profileId) == null)) {
											LOGGER.log(Level.SEVERE, "Invalid Profile ID in C6 New User Addition {0}", profileId);
											continue;
										}
										myAppUsersRow.set("PROFILE_ID", profileId);
										if ((roleId == null) || (resource.getRoleEntity(roleId) == null)) {
											LOGGER.log(Level.SEVERE, "Invalid Role ID in C6 New User Addition {0}", roleId);
											continue;
										}
										myAppUsersRow.set("ROLE_ID", roleId);
										if(status != null)
										{
											myAppUsersRow.set("STATUS", status);
										}
										dob.addRow(myAppUsersRow);
									} 
									else {
										// When a row is found, unresolved ids keep their stored
										// values and a given status overwrites.
										myAppUsersRow.set("USER_ID", userId);
										myAppUsersRow.set("APPLICATION_ID", appId);
										if ((profileId != null) && (resource.getProfileEntity(profileId) != null)) {
											myAppUsersRow.set("PROFILE_ID", profileId);
										}
										if ((roleId != null) && (resource.getRoleEntity(roleId) != null)) {
											myAppUsersRow.set("ROLE_ID", roleId);
										}
										if(status != null)
										{
											myAppUsersRow.set("STATUS", status);
										}
										dob.updateRow(myAppUsersRow);
									}
									pers.update(dob);
								}
							}
						}
					}
					else
					{
						// The feature-off branch repeats the processing above without the domain
						// check and must stay in step with it.
						if(departmentJson.has("profile_id"))
						{
							profileId = departmentJson.getLong("profile_id");
						}
						if(departmentJson.has("role_id"))
						{
							roleId = departmentJson.getLong("role_id");
						}
						if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
						{
							isStagingEnabled = true;
							stages = departmentJson.getJSONArray("stages");
						}
						
						// PTP apps with a profile_id only add to the 563 list.
						if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && profileId != null && PackageUtil.isAppCurrentlyInPTP(appId))
						{
							ZCApplication zcApp = mmb.getApplication(appId);
							appsCurrentlyInPTP = appsCurrentlyInPTP.isEmpty()?zcApp.getApplicationName():appsCurrentlyInPTP + "," + zcApp.getApplicationName();
						}
						else
						{
							if(departmentJson.has("is_developer"))
							{
								isDeveloper = departmentJson.getBoolean("is_developer");
							}
							if(departmentJson.has("is_active"))
							{
								status = departmentJson.getBoolean("is_active") ? "Active" : "InActive";
							}
							if(isStagingEnabled && stages != null)
							{
								ShareSettingsUtil.updateStagingPermission(spaceId,appId,userId,stages,null,emailId);
							}
							// Developers on apps without environments are registered as pending by
							// email.
							if(isDeveloper && !EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
									ZohoOneCreatorUtil.addPendingDeveloper(spaceId, appId, emailId, "Active");
							}
							else if((profileId != null) && (roleId != null))
							{
								ZCAppResource resource = mmb.getResource(appId);
								Criteria criteria = new Criteria(new Column("MyAppUsers", "APPLICATION_ID"), appId, 0);
								criteria = criteria.and(new Column("MyAppUsers", "USER_ID"), userId, 0);
								DataObject dob = pers.get("MyAppUsers", criteria);
								Criteria crit = new Criteria(new Column("MyAppUsers", "USER_ID"), userId, 0);
								Row myAppUsersRow = dob.getRow("MyAppUsers", crit);
								// The insert requires a valid profile and a valid role; either
								// failure logs and moves on to the next entry.
								if (myAppUsersRow == null) {
									myAppUsersRow = new Row("MyAppUsers");
									myAppUsersRow.set("USER_ID", userId);
									myAppUsersRow.set("APPLICATION_ID", appId);
									if ((profileId == null) || (resource.getProfileEntity(profileId) == null)) {
										LOGGER.log(Level.SEVERE, "Invalid Profile ID in C6 New User Addition {0}", profileId);
										continue;
									}
									myAppUsersRow.set("PROFILE_ID", profileId);
									if ((roleId == null) || (resource.getRoleEntity(roleId) == null)) {
										LOGGER.log(Level.SEVERE, "Invalid Role ID in C6 New User Addition {0}", roleId);
										continue;
									}
									myAppUsersRow.set("ROLE_ID", roleId);
									if(status != null)
									{
										myAppUsersRow.set("STATUS", status);
									}
									dob.addRow(myAppUsersRow);
								} 
								else {
									myAppUsersRow.set("USER_ID", userId);
									myAppUsersRow.set("APPLICATION_ID", appId);
									if ((profileId != null) && (resource.getProfileEntity(profileId) != null)) {
										myAppUsersRow.set("PROFILE_ID", profileId);
									}
									if ((roleId != null) && (resource.getRoleEntity(roleId) != null)) {
										myAppUsersRow.set("ROLE_ID", roleId);
									}
									if(status != null)
									{
										myAppUsersRow.set("STATUS", status);
									}
									dob.updateRow(myAppUsersRow);
								}
								// Persists this app's membership before the next entry is read.
								pers.update(dob);
							}
						}
					}
				}
				// Skipped apps are reported as errors 819 and 563 on the representation; the user
				// stays created either way.
				if(!domainRestrictedAppNames.isEmpty())
				{
					ICRESTErrorObject error = new ICRESTErrorObject("819", domainRestrictedAppNames);
					restURI.getRESTRepresentation().addError(error);
				}
				if(!appsCurrentlyInPTP.isEmpty())
				{	
					LOGGER.log(Level.SEVERE, "appsCurrentlyInPTP Error appended {0} ",appsCurrentlyInPTP);
					ICRESTErrorObject error = new ICRESTErrorObject("563", appsCurrentlyInPTP);
					restURI.getRESTRepresentation().addError(error);
				}
			} catch (Exception e) {
				// A failure here is reported as 816, but the user row and workspace entry created
				// above remain and the id is still returned.
				ICRESTErrorObject error = new ICRESTErrorObject("816", null);
				restURI.getRESTRepresentation().addError(error);
				LOGGER.log(Level.SEVERE, "Exception ", e);
			}
		}
		
	    // The id is returned even when app memberships were partly skipped, so callers must check
	    // the representation's errors.
	    return userId;
	}
	
	/**
	 * Deletes a pending user only. It returns false without changes when the user has accepted.
	 * Otherwise it deletes MyUsers rows matching the id and INVITED and returns true, even when no
	 * row matched.
	 */
	public static boolean delete(String userId) throws Exception {
		
		MetaManagerBeanImpl.getInstance().getAccount();
		ZCAccountUsers zcUsers = ZCAccountUsers.getInstance();
		if(zcUsers.isAccepted(Long.valueOf(userId))) {
			return false;
		}
		Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "USER_ID"), userId, 0);
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "INVITED", 0));
		AppCreatorUtil.getPersistence().delete(criteria);
		return true;
	}
	
	/**
	 * Returns how many MyUsers rows the filtered query yields. When startIndex and perPage are
	 * both set, the range applies here too, so the count is limited to that window. Exceptions are
	 * logged and turned into the general error.
	 */
	public static int filterUsersCountFromCreatorDB(List<Long> appIdsList, Integer startIndex, Integer perPage, String query, String type, String status, Integer role) throws Exception {
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","EMAIL_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","ZUID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","STATUS"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","FIRST_NAME"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","LAST_NAME"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","CONFIRMATION_STATUS"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","ROLE"));
			selectQuery.addSelectColumn(Column.getColumn("User_Permissions","USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("User_Permissions","PERMISSIONS"));
			Criteria criteria = null;
			boolean userPermJoinAdded = false;
			
			// When app ids are given, the list passed in is itself extended with the environment
			// app ids of each environment-enabled app, so the caller's list is modified.
			if(appIdsList != null && !appIdsList.isEmpty()) {
				selectQuery.addSelectColumn(Column.getColumn("MyAppUsers","MYAPPUSER_ID"));
				selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User","APPLICATION_ID"));
				selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User","USER_ID"));
				
				List<Long> envAppIds = new ArrayList<Long>();
				for(Long appId : appIdsList) {
					if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
						AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
						envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
					}
				}
				appIdsList.addAll(envAppIds);
				// A user matches when they have a MyAppUsers row or an Edit_Mode_User row for any
				// listed app id; the two criteria are combined with or.
				Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
				selectQuery.addJoin(myAppUsersJoin);
				Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
				selectQuery.addJoin(editModeUserJoin);
				Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers","APPLICATION_ID"), appIdsList.toArray(), 8);
				appIdCriteria = appIdCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User","APPLICATION_ID"), appIdsList.toArray(), 8));
				criteria = appIdCriteria;
				
			}
			else if(role != null && role == 0) {
				// Role 0 without app ids joins User_Permissions with join type 2. Every other case
				// gets the type 1 join below, so exactly one User_Permissions join is added.
				Join userPermissionsJoin = new Join("MyUsers","User_Permissions",new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
				selectQuery.addJoin(userPermissionsJoin);
				userPermJoinAdded = true;
			}
			
			if(!userPermJoinAdded) {
				Join userPermissionsJoin = new Join("MyUsers","User_Permissions",new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
				selectQuery.addJoin(userPermissionsJoin);
			}
			
			// Grouping by USER_ID collapses the extra rows produced by the joins, so each user
			// appears once.
			List<Column> groupByColumns = new ArrayList<Column>();
			groupByColumns.add(Column.getColumn("MyUsers","USER_ID"));
			GroupByClause groupByClause = new GroupByClause(groupByColumns);
			selectQuery.setGroupByClause(groupByClause);
			
			if(perPage != null && startIndex != null) {
				selectQuery.setRange(new Range(startIndex, perPage));
			}
			
			if(query != null) {
				// The query string is matched against EMAIL_ID only, using comparator 12.
				Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers","EMAIL_ID"), query, 12);
				criteria = criteria == null ? queryCriteria : criteria.and(queryCriteria);
			}
			
			if(type != null) {
				// pending and confirmed select INVITED and ACCEPTED; any other type adds no
				// filter.
				if(type.equals("pending")) {
					Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers","CONFIRMATION_STATUS"),"INVITED",0);
					criteria = criteria == null ? typeCriteria : criteria.and(typeCriteria);
				}
				else if(type.equals("confirmed")) {
					Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers","CONFIRMATION_STATUS"),"ACCEPTED",0);
					criteria = criteria == null ? typeCriteria : criteria.and(typeCriteria);
				}
			}
			
			// Status "1" and "0" select Active and InActive, and null applies the Deleted
			// criterion. Any other string adds no status filter at all.
			if(status != null) {
				if(status.equals("1")) {
					Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers","STATUS"),"Active",0);
					criteria = criteria == null ? statusCriteria : criteria.and(statusCriteria);
				}
				else if(status.equals("0")) {
					Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers","STATUS"),"InActive",0);
					criteria = criteria == null ? statusCriteria : criteria.and(statusCriteria);
				}
			}
			else {
				Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers","STATUS"),"Deleted",1);
				criteria = criteria == null ? statusCriteria : criteria.and(statusCriteria);
			}
			// The ZUID criterion and a ROLE criterion are added to every query: role 1 matches
			// ROLE "1", and anything else matches DataModelConstants.ELIGIBLE_USER_ROLES.
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ZUID"),Integer.valueOf(0),4));
			
			if(role != null && role == 1) {
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"),"1",0));
			}
			else {
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			}
			
			selectQuery.setCriteria(criteria);
			DataObject dObj = AppCreatorUtil.getReadPersistence().get(selectQuery);
			
			LOGGER.log(Level.SEVERE, "dobj in filtercreatorApps {0}" ,dObj);
			
			// A null or empty result counts as zero.
			if(dObj == null || dObj.isEmpty()) {
				return 0;
			}
			return dObj.size("MyUsers");
			
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured in filterAppUsersCount", e);
			ICRESTCustomException.throwGeneralError();
		}
		return 0;
	}
	
	/**
	 * Runs the same query as filterUsersCountFromCreatorDB and turns each MyUsers row into a JSON
	 * summary. It returns null, not an empty list, when the result is empty. Unlike the count,
	 * exceptions propagate to the caller unchanged.
	 */
	public static List<JSONObject> filterUsersFromCreatorDB(List<Long> appIdsList, Integer startIndex, Integer perPage, String query, String type, String status, Integer role) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","EMAIL_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","ZUID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","STATUS"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","FIRST_NAME"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","LAST_NAME"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","CONFIRMATION_STATUS"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers","ROLE"));
			selectQuery.addSelectColumn(Column.getColumn("User_Permissions","USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("User_Permissions","PERMISSIONS"));

			Criteria criteria = null;
			boolean userPermJoinAdded = false;
			
			// As in the count, the caller's list gains the environment app ids, and users match
			// through MyAppUsers or Edit_Mode_User.
			if(appIdsList != null && !appIdsList.isEmpty()) {
				selectQuery.addSelectColumn(Column.getColumn("MyAppUsers","MYAPPUSER_ID"));
				selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User","APPLICATION_ID"));
				selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User","USER_ID"));
                                List<Long> envAppIds = new ArrayList<>();
				for(Long appId : appIdsList) {
                    if(EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
                        AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
                        envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
                        }
                    }
				appIdsList.addAll(envAppIds);
				Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
				selectQuery.addJoin(myAppUsersJoin);
				Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
				selectQuery.addJoin(editModeUserJoin);
				Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers","APPLICATION_ID"), appIdsList.toArray(), 8);
				appIdCriteria = appIdCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User","APPLICATION_ID"), appIdsList.toArray(), 8));
				criteria = appIdCriteria;

			}
			else if(role != null && role == 0) {
				// Role 0 without app ids uses the type 2 User_Permissions join; all other calls
				// get the type 1 join.
				Join userPermissionsJoin = new Join("MyUsers","User_Permissions",new String[] { "USER_ID" }, new String[] { "USER_ID" }, 2);
				selectQuery.addJoin(userPermissionsJoin);
				userPermJoinAdded = true;
			}

			if(!userPermJoinAdded) {
				Join userPermissionsJoin = new Join("MyUsers","User_Permissions",new String[] { "USER_ID" }, new String[] { "USER_ID" }, 1);
				selectQuery.addJoin(userPermissionsJoin);
			}
			
			// Grouping by USER_ID gives one row per user, so each user appears once despite the
			// joins.
			List<Column> groupByColumns = new ArrayList<Column>();
			groupByColumns.add(Column.getColumn("MyUsers","USER_ID"));
			GroupByClause groupByClause = new GroupByClause(groupByColumns);
			selectQuery.setGroupByClause(groupByClause);
			
			if(perPage != null && startIndex != null) {
				// The range makes this a page starting at startIndex with up to perPage rows; it
				// is set only when both are given.
				selectQuery.setRange(new Range(startIndex, perPage));
			}
			
			if(query != null) {
				Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers","EMAIL_ID"), query, 12);
				criteria = criteria == null ? queryCriteria : criteria.and(queryCriteria);
			}
			
			if(type != null) {
				if(type.equals("pending")) {
					Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers","CONFIRMATION_STATUS"),"INVITED",0);
					criteria = criteria == null ? typeCriteria : criteria.and(typeCriteria);
				}
				else if(type.equals("confirmed")) {
					Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers","CONFIRMATION_STATUS"),"ACCEPTED",0);
					criteria = criteria == null ? typeCriteria : criteria.and(typeCriteria);
				}
			}
			
			// Status filter follows the same rules as the count: "1", "0", null, or no filter for
			// any other value.
			if(status != null) {
				if(status.equals("1")) {
					Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers","STATUS"),"Active",0);
					criteria = criteria == null ? statusCriteria : criteria.and(statusCriteria);
				}
				else if(status.equals("0")) {
					Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers","STATUS"),"InActive",0);
					criteria = criteria == null ? statusCriteria : criteria.and(statusCriteria);
				}
			}
			else {
				Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers","STATUS"),"Deleted",1);
				criteria = criteria == null ? statusCriteria : criteria.and(statusCriteria);
			}
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ZUID"),Integer.valueOf(0),4));
			
			if(role != null && role == 1) {
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"),"1",0));
			}
			else {
				criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"), DataModelConstants.ELIGIBLE_USER_ROLES, 8));
			}
			
			selectQuery.setCriteria(criteria);
			DataObject dObj = AppCreatorUtil.getReadPersistence().get(selectQuery);
			
			LOGGER.log(Level.SEVERE, "dobj in filtercreatorApps {0}" ,dObj);
			
			List<JSONObject> userList = new ArrayList<JSONObject>();
			// A null or empty result returns null, so callers must handle null rather than an
			// empty list.
			if(dObj == null || dObj.isEmpty()) {
				return null;
			}
			
			Iterator<Row> iter = dObj.getRows("MyUsers");
			// The base photo URL is computed once per call from the current request's scheme and
			// reused for every row.
			String profilePhotoBaseURL = IAMProxy.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?fs=thumb&ID=";
			while(iter.hasNext()) {
				Row row = iter.next();
				JSONObject user = new JSONObject();
				String userId = String.valueOf((Long) row.get("USER_ID"));
				user.put("email_id", (String)row.get("EMAIL_ID"));
				user.put("user_id", userId);
				user.put("first_name", (String) row.get("FIRST_NAME"));
				user.put("last_name", (String) row.get("LAST_NAME"));
				// Only Active and InActive are lower-cased; any other stored status passes through
				// unchanged, unlike fetchSingleUser, which lower-cases every value.
				String userStatus = (String) row.get("STATUS");
				if(userStatus.equals("Active")) {
					userStatus = "active";
				}else if(userStatus.equals("InActive")) {
						userStatus = "inactive";
				}
				user.put("status", userStatus);
				int userRole = (Integer) row.get("ROLE");
				if (userRole == 1) {
					user.put("user_role", 2);
				} 
				else if (userRole == 4) {
					// The full-permission check reads the joined User_Permissions rows already in
					// dObj instead of querying again, so it depends on that join staying in the
					// query.
					Criteria userPermUserIdCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "USER_ID"), userId, 0);
					userPermUserIdCriteria = userPermUserIdCriteria.and(ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"),Integer.toHexString(ProfileConstants.ALL_PERMISSIONS.intValue()), 0));
					DataObject userPermDObj = dObj.getDataObject("User_Permissions", userPermUserIdCriteria);
					if (userPermDObj != null && !userPermDObj.isEmpty()) {
						user.put("user_role", 1);
					} else {
						user.put("user_role", 0);
					}
				}
				String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");
				user.put("is_profile_photo_exists", false);
				// Confirmed users get zuid and an optional photo URL; unlike fetchSingleUser, no
				// user_name is set.
				if(confirmationStatus.equals("ACCEPTED")) {
					String zuid = String.valueOf((Long) row.get("ZUID"));
					user.put("user_type", "confirmed");
					user.put("zuid", zuid);
					try {
						PhotoUtil.PhotoRequestInfo photoRequestInfo = new PhotoUtil.PhotoRequestInfo(zuid, PhotoUtil.Type.USER);
						boolean isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
						user.put("is_profile_photo_exists",isProfilePhotoExists);
						if(isProfilePhotoExists)
						{
							String profilePhotoURL=profilePhotoBaseURL+zuid;
							user.put("profile_photo_url", profilePhotoURL);
						}
					} 
					catch(Exception e) {
						LOGGER.log(Level.SEVERE,"Exception occured while fetching Profile Photo Details for user {0}",zuid);
					}
				}
				else if(confirmationStatus.equals("INVITED")) {
					user.put("user_type", "pending");
			
				}
				userList.add(user);
			}	  
			return userList;
	}
	
	/**
	 * Adds each email to one app with the given profile and role through the directory
	 * integrators. It runs only for a space that SpaceUtil reports as a C6 account and for which
	 * the associated-account check is false; any other space throws. Known users are resolved to
	 * directory user ids, unknown emails are imported first, inactive users are skipped, and all
	 * members are sent to the app account in one patch.
	 */
	public static void addUsers(List<String> emailList, Long appId, Long profileId, Long roleId) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		if(!SpaceUtil.isZohoOneAssociatedC6Account(spaceId)) {
			if(SpaceUtil.isC6Account(spaceId)) {
				// The directory org id comes from the org record looked up for the space, not from
				// the space id itself.
				ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), spaceId);
					String orgId = String.valueOf(zoOrg.getOrgId());
					Map<String,String> existingUserEmailIdUserIdMap = new HashMap<String,String>(); // Email id to directory user id of users already present
					List<String> inactiveEmailList = new ArrayList<String>(); // Stores inactive users
					
					SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers","USER_ID"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers","EMAIL_ID"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers","CONFIRMATION_STATUS"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers","ZUID"));
					selectQuery.addSelectColumn(Column.getColumn("MyUsers","STATUS"));
				
					// Loads the existing MyUsers rows for the given emails, limited to ROLE 4.
					Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers","EMAIL_ID"), emailList.toArray(), 8);
					criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers","ROLE"), Integer.valueOf(4), 0));
					
					selectQuery.setCriteria(criteria);
					DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
					
					if(dobj != null && !dobj.isEmpty()) {
						Iterator<Row> iter = dobj.getRows("MyUsers");
						while(iter.hasNext()) {
							Row row = iter.next();
							String emailId = (String) row.get("EMAIL_ID");
							String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");
							String status =(String)row.get("STATUS");
							
							// Active with INVITED resolves the directory id through the
							// invitation, and Active with ACCEPTED through the user record by
							// zuid. Any non-Active row goes to the inactive list. An Active row
							// with another confirmation status lands in neither, so its email is
							// imported below.
							if(status.equals("Active")) {
								if(confirmationStatus.equals("INVITED")) {	
									InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
									InvitationBean user = invitationIntegrator.fetch(orgId, emailId);
									existingUserEmailIdUserIdMap.put(emailId,user.getUserId());
								} else if(confirmationStatus.equals("ACCEPTED")) {
									String zuid = String.valueOf((Long) row.get("ZUID"));
									UserIntegrator userIntegrator = UserIntegrator.getInstance();
									UserBean user = userIntegrator.fetch(orgId, String.valueOf(zuid));
									existingUserEmailIdUserIdMap.put(emailId, user.getUserId());
								}
							}else {
								inactiveEmailList.add(emailId);
							}
						}
					}
					
					List<ImportUserBean> importUserList = new ArrayList<ImportUserBean>();
					// Emails neither resolved nor inactive are imported. For [a, b, c] where a is
					// Active INVITED, b is InActive and c is unknown: a is resolved, b is skipped,
					// and only c is imported.
					for (String emailId : emailList) {
						if (!(existingUserEmailIdUserIdMap.containsKey(emailId))) { // If user not exist
							if(!inactiveEmailList.contains(emailId))
							{
								ImportUserBean user = new ImportUserBean();
								user.setEmailId(emailId);
								importUserList.add(user);
							}
						}
					}
					// With nothing to import, the call fails only when no email resolved and at
					// least one was inactive. All-inactive input throws; a mix of inactive and
					// resolved emails continues.
					if(importUserList == null || importUserList.isEmpty()) {
						if(existingUserEmailIdUserIdMap.isEmpty() && !inactiveEmailList.isEmpty()) {
							throw new Exception("Inactive user can't be added to an app");
						}
					} else {
						ImportUserIntegrator importUserIntegrator = ImportUserIntegrator.getInstance();
						// The import runs as the current user's zuid; the imported users'
						// email-to-id map is merged in so they are patched like existing users.
						List<UserBean> userList = importUserIntegrator.createAll(orgId, importUserList,String.valueOf(CreatorIAMUtil.getCurrentZuid()),false);
						Map<String, String> emailIdUserIdMap = com.zoho.creator.zohooneapi.ZohoOneAPIUtil.getEmailIdUserIdMap(userList);
						existingUserEmailIdUserIdMap.putAll(emailIdUserIdMap);
					}
					
					// Members are built only when at least one email has a directory user id.
					if(existingUserEmailIdUserIdMap != null & !existingUserEmailIdUserIdMap.isEmpty()) {

						Map<String, AppAccountBean> appAccounts = com.zoho.creator.zohooneapi.ZohoOneAPIUtil.getAppAccounts(orgId);
						List<AppAccountMemberBean> appAccountMembers = new ArrayList<AppAccountMemberBean>();
						DepartmentBean department = null;
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						// Iterates the requested emails rather than the map and skips inactive
						// ones. Each member gets a fresh department for appId, with the profile
						// and role passed as strings.
						for (String emailId : emailList) {
							if (inactiveEmailList.contains(emailId)) {
								continue;
							}
							AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
							department = new DepartmentBean(String.valueOf(appId));
							department.setProfileId(String.valueOf(profileId));
							department.setRoleId(String.valueOf(roleId));
							Boolean isStagingEnabled = EnvironmentUtil.isEnvironmentEnabledForApp(appId);

							// For environment-enabled apps, every non-production environment is
							// listed with can_access and can_publish false, so new members start
							// with no staging rights.
							if (isStagingEnabled) {
								JSONArray envJSONArray = new JSONArray();
								AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
								EnvironmentsMeta envMeta = mmb.getEnvironments();
								Iterator<Environment> envIter = envMeta.getEnvironments();
								while (envIter.hasNext()) {
									JSONObject environmentJSONObject = new JSONObject();
									Environment environment = envIter.next();
									if (!environment.isProductiontEnvironment()) {
										appEnvMeta.getAppIdForEnvironment(environment);
										environmentJSONObject.put("stage_link_name", environment.getLinkName());
										environmentJSONObject.put("stage_display_name", environment.getDisplayName());
										environmentJSONObject.put("can_access", false);
										environmentJSONObject.put("can_publish", false);
										envJSONArray.put(environmentJSONObject);
									}
								}
								department.setIsStagingEnabled(isStagingEnabled);
								department.setEnvironment(envJSONArray);
							}

							appAccountMember.addDepartment(department);
							String userId = existingUserEmailIdUserIdMap.get(emailId);
							appAccountMember.setUserId(userId);
							appAccountMember.setEmailId(emailId);
							appAccountMembers.add(appAccountMember);
						}
						
						if(!appAccountMembers.isEmpty())
						{
							// All members go in one patch to the app account stored under the key
							// creator in the map from getAppAccounts.
							AppAccountMemberIntegrator.getInstance().patchAll(orgId, appAccounts.get("creator"),appAccountMembers);						
						}
					}
			}else {
				// Spaces that are not C6 accounts, and associated C6 spaces, are both rejected
				// with the same message.
				throw new Exception("Operation unsupported for this type");
			}
		}else {
			throw new Exception("Operation unsupported for this type");
		}
	}	

}
