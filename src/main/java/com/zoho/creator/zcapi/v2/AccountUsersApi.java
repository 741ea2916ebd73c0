/*
 * Serves the account users endpoint: add shares users into the org, update changes users' activity
 * status or account permissions, delete removes users, get lists them a page at a time, and
 * resendInvitation sends an invite again. add, update and delete branch on whether the current
 * space is a C6 account. On C6 paths the OrgUserFnBean from AuthManager does the work, keyed by
 * user id, while the other paths work by email through ZCAccountUsers, BusinessUtil, SetupUtil and
 * UsersProcessor. The request, login user and shared-by space come from the ApiExecutor base, and
 * successful calls answer with a JSON object carrying code 3000.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.functionbean.FnBResponse;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.internal.functionbean.fnresponse.OrgUserFnBResponse;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.manager.AuthManager;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanAction;
import com.zoho.creator.authz.userbeanexecutor.AuthFnBeanManager;
import com.zoho.creator.authz.userbeanexecutor.context.upsertuser.OrgUserSharingContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.chain.edit.processor.UsersProcessor;
import com.zoho.creator.home.util.SetupUtil;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.newmigration.util.MigrationUtil;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;
import com.zoho.creator.zcapi.util.ApiConstants;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.zohoone.ZohoOneUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the ApiExecutor verbs for account users; options and head are not served and return
 * null.
 */
public class AccountUsersApi extends ApiExecutor {
	private static final Logger LOGGER = Logger.getLogger(AccountUsersApi.class.getName());
	/**
	 * Builds a set of OrgUser objects and runs them through the user-sharing function bean. Only
	 * org accounts reach that step, and any outcome other than a SUCCESS status ends at the
	 * unchecked exception on the last line.
	 */
	@Override
	public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
		try {
			// Internal calls read no body: the login user's email becomes the only entry, later
			// given create-app permission and an already accepted invitation.
			boolean isInternalApi = isInternalApi();
			JSONObject responseJson = new JSONObject();
			JSONObject requestJson = null;
			if (!isInternalApi) {
				requestJson = (JSONObject) reqProcessor.getData();
			}
			// Stays empty for external C6 calls, which read the users array instead of email_ids.
			List<String> validEmailList = new ArrayList<>();
			Long spaceId = AppCreatorUtil.getZohoSpaceId();
			boolean isC6Account = SpaceUtil.isC6Account(spaceId);
			Boolean notificationEnabled = Boolean.FALSE;
			if (!isInternalApi) {
				if (!isC6Account) {
					JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
					validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);
				}
			} else {
				validEmailList.add(getLoginUserEmail());
			}
			if (getIsOrg()) {
				Set<User> userSet = new HashSet<>();
				// External C6 requests carry one object per user with names, role and notification
				// flag; entries whose email_id fails IAM validation are skipped without error.
				if (isC6Account && !isInternalApi) {
					JSONArray userArray = requestJson.getJSONArray("users");
					for (Object users : userArray) {
						JSONObject user = (JSONObject) users;
						String email = user.getString("email_id");
						if (IAMUtil.isValidEmailId(email)) {
							String firstName = user.optString("first_name", "");
							String lastName = user.optString("last_name", "");
							notificationEnabled = (user.has("notification_enabled")
									&& user.getBoolean("notification_enabled"));
							// user_type 2 maps to ADMIN; any other value, or an absent key, gives
							// USER.
							OrgUser.Role role = ((user.has("user_type") && user.getInt("user_type") == 2) ? OrgUser.Role.ADMIN
									: OrgUser.Role.USER);
							OrgUser.Builder builder = new OrgUser.Builder();
							builder.withEmail(email);
							builder.withFirstName(firstName);
							builder.withLastName(lastName);
							builder.withRole(role);
							userSet.add(builder.build());
						}
					}
				} else {
					// requestJson is null on internal calls, so the null check keeps this
					// expression from throwing there.
					JSONObject permissions = requestJson != null && requestJson.has("permissions")
							? requestJson.getJSONObject("permissions")
							: null;
					boolean isCreateAppPermitted = Boolean.FALSE;
					boolean isAccountSetupPermitted = Boolean.FALSE;
					boolean isSubscriptionPermitted = Boolean.FALSE;
					// An external call with no permissions object leaves all three flags false, so
					// users are added with no account permissions.
					if (permissions != null || isInternalApi) {
						if (!isInternalApi) {
							isCreateAppPermitted = ((permissions.has("create_application"))
									? (permissions.getBoolean("create_application"))
									: false);
							isAccountSetupPermitted = ((permissions.has("account_setup")
									? permissions.getBoolean("account_setup")
									: false));
							isSubscriptionPermitted = ((permissions.has("subscription")
									? permissions.getBoolean("subscription")
									: false));
							ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
							boolean isZohoOne = null != zorg ? zorg.isZohoOne() : false;
							// Subscription permission is withheld when the current org reports the
							// isZohoOne flag, even if the request set it to true.
							if (isSubscriptionPermitted && isZohoOne) {
								isSubscriptionPermitted = Boolean.FALSE;
							}
						} else {
							isCreateAppPermitted = Boolean.TRUE;
						}
					}
					// Each email becomes a USER-role OrgUser with permissions added one at a time;
					// a request with create_application and account_setup both true yields SETUP
					// and CREATE_APP.
					for (String emailId : validEmailList) {
						OrgUser.Builder builder = new OrgUser.Builder();
						builder.withEmail(emailId);
						builder.withRole(OrgUser.Role.USER);
						if (isAccountSetupPermitted) {
							builder.withAccountPermission(OrgUser.Permission.SETUP);
						}
						if (isCreateAppPermitted) {
							builder.withAccountPermission(OrgUser.Permission.CREATE_APP);
						}
						if (isSubscriptionPermitted) {
							builder.withAccountPermission(OrgUser.Permission.SUBSCRIPTION);
						}
						if (isInternalApi) {
							builder.withInvitationStatus(User.InvitationStatus.ACCEPTED);
						}
						userSet.add(builder.build());
					}
				}
				// Sharing aborts on the first error and does not filter users already present.
				// notificationEnabled is only set on the C6 path, so the other paths share without
				// sending an invite.
				OrgUserSharingContext.Builder orgUserSharingBuilder = new OrgUserSharingContext.Builder();
				orgUserSharingBuilder.setUsers(userSet);
				orgUserSharingBuilder.setSendInvite(notificationEnabled);
				orgUserSharingBuilder.abortExecutionOnError(Boolean.TRUE);
				orgUserSharingBuilder.setFilterExistingUser(Boolean.FALSE);
				OrgUserSharingContext orgUserSharingContext = orgUserSharingBuilder
						.build(AuthFnBeanAction.CreatorUserSharingAction.V2_API_ORG_USER_HANDLER);
				AuthFnBeanManager functionBeanManager = new AuthFnBeanManager(orgUserSharingContext);
				functionBeanManager.executeUserSharing();
				// The outcome is read back from the context after execution rather than from the
				// executeUserSharing call.
				OrgUserFnBResponse userFnBResponse = orgUserSharingContext.getFnBeanResponse();
				FnBResponse.Status status = userFnBResponse.getStatus();
				if (status.equals(FnBResponse.Status.SUCCESS)) {
					responseJson.put("code", 3000);
					responseJson.put("status", "success");
					return responseJson;
				}
			}
		} catch (Exception e) {
			throw e;
		}
		// Reached when the account is not an org or sharing did not report SUCCESS.
		throw new RuntimeException();
	}
	
	/**
	 * Handles two request shapes: email_ids with user_status toggles activity for many users by
	 * email; otherwise one user is updated, by user_id status on C6 accounts or by email
	 * permissions elsewhere.
	 */
	@Override
	public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
		// Guards run in order: migration in progress, unconfirmed owner account, then the caller's
		// setup permission.
		if (MigrationUtil.isC5C6MigrationInProgress()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.C5_TO_C6_MIGRATION_IS_IN_PROGRESS);
		}
		if (!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.USER_ACCOUNT_STATUS_UNCONFIRMED);
		}
		if (!ZCAccountUsers.getInstance().isSetupPermitted(getLoginUserId())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SETUP_NOT_PERMITTED);
		}
		JSONObject requestJson = (JSONObject) reqProcessor.getData();
		if (requestJson.has("email_ids")) {
			if (!requestJson.has("user_status")) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.VALUE_IS_REQUIRED, "user_status");
			}
			JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
			// user_status 0 means InActive; any other integer, such as 1 or 5, means Active.
			String status = (requestJson.getInt("user_status") == 0)?"InActive":"Active";
			for(Object email : emailJsonArray) {
				String msg = BusinessUtil.changeStatus(getSharedBy(), (String)email, status);
				// A failure reply is reported as a user limit error, and emails earlier in the
				// array have already been changed by then.
				if(msg.equals("failure")){
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.USER_LIMIT_EXCEEDED);
				}
			}
		} else {
			// Lowercased and trimmed so lookups by email match; an absent key gives an empty
			// string that the validity check below rejects.
			String emailId = (requestJson.has("email_id") ? requestJson.getString("email_id").toLowerCase().trim() : "");
			ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
			long spaceId = Long.parseLong(getSharedBy());
			boolean isC6Account = SpaceUtil.isC6Account((spaceId));
			Integer status = requestJson.has("user_status") ? requestJson.getInt("user_status") : null;
			JSONObject permissions = requestJson.has("permissions") ? requestJson.getJSONObject("permissions") : null;
			// On C6 with a status, any permissions in the body are ignored and only activity
			// status changes; a C6 request without user_status falls through to the email
			// permission path.
			if (isC6Account && status != null) {
				Long userId = requestJson.has("user_id") ? Long.parseLong(requestJson.getString("user_id")) : null;
				if (userId == null) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MANDATORY_KEY_NOT_AVAILABLE, "user_id");
				}
				Set<Long> userIds = new HashSet<>();
				userIds.add(userId);
				User.ActivityStatus userStatus = (status == 0) ? User.ActivityStatus.INACTIVE : User.ActivityStatus.ACTIVE;
				OrgUserFnBean orgUserFnBean = AuthManager.getOrgUserFnBean();
				orgUserFnBean.updateStatus(userIds, userStatus);
			} else {
				if (permissions == null) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PERMISSION_MISSING);
				}
				if (StringUtils.isEmpty(emailId) || !IAMUtil.isValidEmailId(emailId)
						|| !userDetails.isUserPresent(emailId)) {
					throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PASS_THE_VALID_EMAIL_ADDRESS);
				}
				// Keys missing from permissions keep the user's current setting, so a body with
				// only account_setup true grants setup while create-app and subscription stay as
				// they were.
				boolean isCreateAppPermitted = ((permissions.has("create_application"))
						? (permissions.getBoolean("create_application"))
						: UserPermissionsProcessorImpl.getInstance().isCreateApplicationPermitted(emailId));
				boolean isAccountSetupPermitted = ((permissions.has("account_setup") ? permissions.getBoolean("account_setup")
						: userDetails.isSetupPermitted(emailId)));
				boolean isSubscriptionPermitted = ((permissions.has("subscription") ? permissions.getBoolean("subscription")
						: userDetails.isSubscriptionPermitted(emailId)));
				// Builds a bitmask from ProfileConstants flags; create-app plus setup gives
				// CREATE_APP | MANAGE_USERS, later passed on as a hex string.
				Integer permission = 0;
				if (isCreateAppPermitted) {
					permission = permission | ProfileConstants.CREATE_APP;
				}
				if (isAccountSetupPermitted) {
					permission = permission | ProfileConstants.MANAGE_USERS;
				}
				ZohoOneOrg zorg = ZohoOneUtil.getCurrentZohoOneOrg();
				boolean isZohoOne = null != zorg ? zorg.isZohoOne() : false;
				// Same rule as in add: subscription is never granted when the current org reports
				// the isZohoOne flag.
				if (isSubscriptionPermitted && !isZohoOne) {
					permission = permission | ProfileConstants.SUBSCRIPTION;
				}
				// The context is filled with the caller's base context, request, email and
				// permissions before the processor is built; processUpdateContext is called ahead
				// of process.
				UsersUpdateContext mainContext = new UsersUpdateContext(UsersUpdateContext.UserAction.UPDATEPERMISSIONS);
				mainContext.setBaseContext(getBaseContext());
				mainContext.setRequest(request);
				mainContext.setEmailIds(emailId);
				mainContext.setPermissions(Integer.toHexString(permission));
				UsersProcessor processor = new UsersProcessor(mainContext);
				processor.processUpdateContext();
				processor.process();
			}
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("status", "success");
		return responseJson;
	}

	/**
	 * Removes users by user_id through the function bean on C6 accounts, or by email list
	 * elsewhere. Unlike update, it does not check that the owner account is confirmed.
	 */
	@Override
	public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
		if (MigrationUtil.isC5C6MigrationInProgress()) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.C5_TO_C6_MIGRATION_IS_IN_PROGRESS);
		}
		if (!ZCAccountUsers.getInstance().isSetupPermitted(getLoginUserId())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SETUP_NOT_PERMITTED);
		}
		JSONObject requestJson = (JSONObject) reqProcessor.getData();
		long spaceId = Long.parseLong(getSharedBy());
		boolean isC6Account = SpaceUtil.isC6Account((spaceId));
		if (isC6Account) {
			Long userId = requestJson.has("user_id") ? Long.parseLong(requestJson.getString("user_id")) : null;
			if (userId == null) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MANDATORY_KEY_NOT_AVAILABLE, "user_id");
			}
			OrgUserFnBean orgUserFnBean = AuthManager.getOrgUserFnBean();
			orgUserFnBean.deleteUser(userId);
		} else {
			JSONArray emailJsonArray = requestJson.getJSONArray("email_ids");
			List<String> validEmailList = ApiUtil.getValidateAndDistinctEmailList(emailJsonArray);
			ZCAccount zcaccount = MetaManagerBeanImpl.getInstance().getAccount();
			ZCAccountUsers userDetails = ZCAccountUsers.getInstance();
			List<Long> toDeleteUserIds = new ArrayList<>();
			List<Long> toDeleteZuids = new ArrayList<>();
			List<String> toDeleteEmails = new ArrayList<>();
			List<String> presentEmailList = new ArrayList<>();
			// Emails not found in the account are skipped. Found ones with a null or zero zuid go
			// to the email-only list; the rest add both a user id and a zuid, so those two lists
			// stay aligned by index.
			for (String emailStr : validEmailList) {
				if (userDetails.isUserPresent(emailStr)) {
					presentEmailList.add(emailStr);
					Long zuid = userDetails.getZuidFromEmailid(emailStr);
					if ((zuid == null) || (zuid == 0)) {
						toDeleteEmails.add(emailStr);
					} else {
						toDeleteUserIds.add(userDetails.getUserIdFromZuid(zuid));
						toDeleteZuids.add(zuid);
					}
				}
			}
			// Fails only when none of the emails exist; a mix of known and unknown addresses
			// deletes the known ones.
			if (presentEmailList.isEmpty()) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.PASS_THE_VALID_EMAIL_ADDRESS);
			}
			// Application owners block the whole deletion, and the returned text is passed back
			// inside the error.
			String ownerEmail = SetupUtil.checkIfAppOwners(toDeleteUserIds);
			if (ownerEmail.length() > 1) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.APP_OWNERS_NOT_ALLOWED_TO_DELETE, ownerEmail);
			}
			// The deletion receives every present email together with the split lists built above
			// and the super admin email.
			String[] emailIds = presentEmailList.toArray(new String[presentEmailList.size()]);
			SetupUtil.deleteUsersCore(emailIds, userDetails.getSuperAdminEmail(), zcaccount.getZohoSpaceId(),
					toDeleteEmails, toDeleteUserIds, zcaccount, request, toDeleteZuids);
		}
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("status", "success");
		return responseJson;
	}

	/**
	 * Lists org users 50 per page with optional filters taken from query parameters; page_number
	 * defaults to 1, so page 2 asks for the second block of 50.
	 */
	@Override
	public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
		// Requests signed by the Digital Adoption Platform service skip the account checks
		boolean isDAPRequest = StringUtils.equals("DigitalAdoptionPlatform",
				SecurityUtil.getServiceNameFromISCSignature(SecurityRequestWrapper.getInstance(request)));
		if(!isDAPRequest) {
			if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
				throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.USER_ACCOUNT_STATUS_UNCONFIRMED);
			}
		}
		// Internal calls and DAP requests skip the setup check; DAP requests also skip the
		// confirmation check above.
		if (!isInternalApi() && !isDAPRequest && !ZCAccountUsers.getInstance().isSetupPermitted(getLoginUserId())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SETUP_NOT_PERMITTED);
		}
		
		int pageNumber = (request.getParameter("page_number") != null ? Integer.parseInt(request.getParameter("page_number")) : 1);
		// A status whose getValue is null adds no filter below, so leaving out invitation_status
		// or user_status lists users of every status.
		ApiConstants.UserInvitationStatus userInvitationStatus = ApiConstants.UserInvitationStatus.getStatusBasedOnType(request.getParameter("invitation_status"));
		ApiConstants.UserActivityStatus userActivityStatus = ApiConstants.UserActivityStatus.getStatusBasedOnType(request.getParameter("user_status"));
		String emailId = request.getParameter("email_id");
		
		Long appId =null;
		if(request.getParameter("application_id") != null) {
			appId = Long.parseLong(request.getParameter("application_id"));		
		}
		
		OrgUser.CoreFilter.Builder builder = (OrgUser.CoreFilter.Builder) OrgUser.Filter.newBuilder(OrgUser.Filter.Type.CORE_FILTER);
		if(appId != null) {
			builder.filterApplication(appId);
		}
		if(userInvitationStatus != null && userInvitationStatus.getValue()!=null) {
			builder.filterInvitationStatus(userInvitationStatus.getValue());
		}
		if(userActivityStatus!=null && userActivityStatus.getValue()!=null) {
			builder.filterStatus(userActivityStatus.getValue());
		}
		if(emailId != null) {
			// The email filter is a contains match, so a partial address narrows the list rather
			// than naming one user.
			builder.filterEmailContains(emailId);
		}
		OrgUser.Query query = OrgUser.Query.newBuilder(pageNumber, 50).withFilter(builder.build())
				.build();
		OrgUserFnBean orgUserFnBean = AuthManager.getOrgUserFnBean();
		OrgUser.UserResultSet userResultSet ;
		// DAP requests read users by the space id through UserHelperImpl instead of the
		// caller-bound function bean.
		if(isDAPRequest) {
			userResultSet = UserHelperImpl.getInstance().getCoreUserResultSet(AppCreatorUtil.getZohoSpaceId(), query);
		} else {
			userResultSet = orgUserFnBean.getUsers(query);
		}		
		JSONObject resultJson = new JSONObject();
		List<?> userBeanList = userResultSet.getUserBeans();
		ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
		JSONArray userArray = new JSONArray();
		// Only the first element is inspected to pick the mapping, and the whole list is then cast
		// to that element's type.
		if (Objects.nonNull(userBeanList) && !userBeanList.isEmpty()) {
			Object userBean = userBeanList.get(0);
			if(userBean instanceof UserBean) {
				((List<UserBean>) userBeanList).forEach(bundleOrgUserBean -> {
					JSONObject userJson = new JSONObject();
					userJson.put("email_id", bundleOrgUserBean.getEmailId());
					// Names are joined with a space, so a missing first or last name shows as the
					// text null in display_name.
					userJson.put("display_name", bundleOrgUserBean.getFirstName() + " " + bundleOrgUserBean.getLastName());
					userJson.put("status", bundleOrgUserBean.getStatus());
					userJson.put("zuid", bundleOrgUserBean.getZuid());
					// The bundle role value maps to SUPER_ADMIN or ADMIN; any other value,
					// including null, is reported as USER.
					userJson.put("role", (OrgUser.Role.SUPER_ADMIN.getValueInBundle().equals(bundleOrgUserBean.getUserRole())?
							OrgUser.Role.SUPER_ADMIN : (OrgUser.Role.ADMIN.getValueInBundle().equals(bundleOrgUserBean.getUserRole())? OrgUser.Role.ADMIN : OrgUser.Role.USER)));
					userJson.put("user_id", bundleOrgUserBean.getUserId());
					userArray.put(userJson);
				});
			}else if(userBean instanceof MyUsersProcessor.UserBean) {
				((List<MyUsersProcessor.UserBean>) userBeanList).forEach(coreOrgUserBean -> {
					JSONObject userJson = new JSONObject();
					userJson.put("email_id", coreOrgUserBean.getEmailId());
					userJson.put("display_name", coreOrgUserBean.getFirstName() + " " + coreOrgUserBean.getLastName());
					try {
						// ADMIN here is derived rather than stored: a non-super-admin is ADMIN
						// only when every account permission is enabled, so a user missing one
						// permission is listed as USER.
						userJson.put("role", OrgUser.Role.SUPER_ADMIN.getRoleInCreator() == coreOrgUserBean.getRole().intValue() ? OrgUser.Role.SUPER_ADMIN : (accountUsers.isAllPermissionsEnabled(coreOrgUserBean.getUserId()) ? OrgUser.Role.ADMIN : OrgUser.Role.USER));
					} catch (Exception e) {
						// A failed permission lookup is logged and the user is reported as USER,
						// so one bad record does not fail the whole listing.
						LOGGER.log(Level.SEVERE, "Error while checking Administrator: {0} ::: User_ID ::: {1}", new Object[] {coreOrgUserBean.getUserId(), e});
						userJson.put("role", OrgUser.Role.USER);
					}
					userJson.put("status", coreOrgUserBean.getStatus());
					userJson.put("zuid", coreOrgUserBean.getZuid());
					userJson.put("user_id", coreOrgUserBean.getUserId());
					userArray.put(userJson);
				});
			}
			
		}
		// An empty page still returns code 3000 with an empty users array.
		resultJson.put("code", 3000);
		resultJson.put("users", userArray);
		return resultJson;
	}
	
	/**
	 * Not served for this resource; the null return is left to the framework.
	 */
	@Override
	public JSONObject options(ApiRequestParser apiRequestProcessor) throws Exception {
		return null;
	}
	
	@Override
	public JSONObject head(ApiRequestParser apiRequestParser) throws Exception {
		return null;
	}
	
	/**
	 * Not a verb override: builds its own ApiRequestParser from the request to read the body, and
	 * resends the invite by user_id only after the same confirmation and setup checks update uses.
	 */
	public JSONObject resendInvitation() throws Exception {
		if(!AuthUtil.isAccountConfirmed(AppCreatorUtil.getOwnerZuid())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.USER_ACCOUNT_STATUS_UNCONFIRMED);
		}
		if (!ZCAccountUsers.getInstance().isSetupPermitted(getLoginUserId())) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.SETUP_NOT_PERMITTED);
		}
		ApiRequestParser apiRequestProcessor = new ApiRequestParser(request);
		JSONObject requestJson = (JSONObject) apiRequestProcessor.getData();
		Long userId = requestJson.has("user_id") ? Long.parseLong(requestJson.getString("user_id")) : null;
		if (userId == null) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MANDATORY_KEY_NOT_AVAILABLE, "user_id");
		}
		OrgUserFnBean orgUserFnBean = AuthManager.getOrgUserFnBean();
		orgUserFnBean.resendInvite(userId);
		JSONObject responseJson = new JSONObject();
		responseJson.put("code", 3000);
		responseJson.put("message", "Invitation send successfuly");
		return responseJson;
	}
}
