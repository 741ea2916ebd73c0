/*
 * Serves the REST user resource of an organization: bulk and single creation, listing and search,
 * single fetch, update, bulk update and deletion of its users. Each entry point asks
 * SpaceUtil.isStandAloneC6 about the org id taken from the URI's parent identifier. It then either
 * delegates to UsersResourceUtil, rejects the call, or works through the directory integrators.
 * Outside the stand-alone case a user is a directory record plus memberships in the org's app
 * accounts, fetched as a map keyed "creator", "reports" and "flow", and most writes set those
 * memberships one service at a time. A failure in one service step is usually recorded as an
 * ICRESTErrorObject on the URI's representation so the call still returns, while validation
 * failures throw an ICRESTException with a custom code. The listing paths store their total in the
 * totalCount field, which count later returns, so count is only meaningful after fetchAll or
 * search on the same instance.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.accounts.PhotoUtil;
import com.zoho.accounts.PhotoUtil.PhotoRequestInfo;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authorization.util.UsersResourceUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.environment.metaobject.AppEnvironmentsMeta;
import com.zoho.creator.framework.ICRESTCustomException;
import com.zoho.creator.iengine.dto.directory.AppAccountBean;
import com.zoho.creator.iengine.dto.directory.AppAccountMemberBean;
import com.zoho.creator.iengine.dto.directory.DepartmentBean;
import com.zoho.creator.iengine.dto.directory.ImportUserBean;
import com.zoho.creator.iengine.dto.directory.InvitationBean;
import com.zoho.creator.iengine.dto.directory.UserBean;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.integrator.directory.AllUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.AppAccountMemberIntegrator;
import com.zoho.creator.iengine.integrator.directory.ImportUserIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationIntegrator;
import com.zoho.creator.iengine.integrator.directory.InvitationResendIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserIntegrator;
import com.zoho.creator.iengine.integrator.directory.UserRoleIntegrator;
import com.zoho.creator.iengine.query.directory.AllUserQuery;
import com.zoho.creator.iengine.query.directory.AppAccountMemberQuery;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageUtil;
import com.zoho.creator.zohooneapi.UsersResourceAPI;
import com.zoho.creator.zohooneapi.ZohoOneAPIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ICRESTErrorObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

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
 * Implements the user hooks of ICRESTResourceHandler; the public static helpers near the end use
 * no instance state and can be called without a handler instance.
 */
public class UsersResource extends ICRESTResourceHandler{
	
	private static final Logger LOGGER = Logger.getLogger(UsersResource.class.getName());
	public static final String USERS = "Users"; 
	/**
	 * Keys shared by request bodies and response JSON: the same literal is read from incoming
	 * ResourceObjects and written by fetch and the listing methods, so renaming one changes the
	 * wire format in both directions.
	 */
	public static final String EMAIL_ID = "email_id";
	public static final String LAST_NAME = "last_name";
	public static final String FIRST_NAME = "first_name"; 
	public static final String STATUS = "status"; 
	public static final String USER_TYPE = "user_type";
	public static final String USER_ROLE = "user_role";
	public static final String USER_ID = "user_id"; 
	public static final String ZUID = "zuid"; 
	public static final String NOTIFY_MAIL = "notify_mail";
	public static final String IS_FLOW_ADMIN = "isflowadmin";
	public static final String IS_FLOW_USER = "isflowadmin";
	/**
	 * USER_STATUS is read by update and updateMulti as an integer, where 1 activates and any other
	 * value deactivates; EMAIL_ZUID names the array of identifier objects that updateMulti expects
	 * alongside it.
	 */
	public static final String USER_STATUS = "user_status";
	public static final String EMAIL_ZUID = "email_zuid";
	public static final String USER_DETAILS = "user_details";
	public static final String USER_NAME = "user_name";
	public static final String IS_ADMINISTRATOR = "is_administrator";
	public static final String IS_DEVELOPER = "is_developer";
	/**
	 * ACTIVE_INT and INACTIVE_INT are compared as strings with the filter_user_status value in
	 * fetchUsers; filterAppUsers tests the same "1" and "0" literals directly.
	 */
	public static final String ACTIVE = "active";
	public static final String INACTIVE = "inactive";
	public static final String USER_STATUS_ALL = "all";
	public static final String ACTIVE_INT = "1";
	public static final String INACTIVE_INT = "0";
	/**
	 * Filter names passed to restURI.filter; an absent filter comes back as null, and every
	 * listing branch checks for that before using the value.
	 */
	public static final String FILTER_USER_STATUS = "filter_user_status";
	public static final String FILTER_USER_ROLE = "filter_user_role";
	public static final String FILTER_USER_TYPE = "filter_user_type";
	public static final String FILTER_CREATORAPPS = "filter_creatorapps";
	/**
	 * Both values are parsed with Integer.valueOf into the user role id of a "flow" app account
	 * member: administrators are created with FLOW_ADMIN, while other users switched on through
	 * isflowadmin get FLOW_USER.
	 */
	public static final String FLOW_ADMIN = "1";
	public static final String FLOW_USER = "4";
	public static final String IS_PROFILE_PHOTO_EXISTS = "is_profile_photo_exists";
	public static final String PROFILE_PHOTO_URL = "profile_photo_url";
	/**
	 * Written as user_role for every row that userFetchFromCreator returns, whatever the row's
	 * ROLE column holds.
	 */
	public static final int ALL_PERMISSION_ROLE = 2;
	/**
	 * fetch compares ROLE_ADMINISTRATOR with UserBean.getUserRole to leave out per-service
	 * details; update and updateMulti test the literals "1" and "2", the values of these two
	 * constants, to refuse or skip per-service changes for such users. Create and update also pass
	 * ROLE_SUPER_ADMIN as the user role id of "reports" members that get workspace departments.
	 */
	public static final String ROLE_ADMINISTRATOR = "1";
	public static final String ROLE_SUPER_ADMIN = "2";
	
	

	/**
	 * Row total of the latest listing on this instance. fetchUsersFromCreator always sets it;
	 * fetchUsers sets it in its default branch and, in the app filter branch, only when at least
	 * one user id was resolved. The "alladmin" branch leaves it unchanged, so count then reports
	 * whatever an earlier listing stored.
	 */
	private int totalCount = 0;

	/**
	 * Adds up to 50 users by email in one call. Requested emails are matched against MyUsers
	 * first: active rows are resolved to existing directory user ids, rows with any other status
	 * are set aside, and the remaining emails are imported together. Every resolved user then
	 * joins the "creator" app account with one department built from the first creatorapps entry
	 * seen, subject to the app's domain restriction. The result holds one WriteResourceObject per
	 * user sent to patchAll, in request order; domain rejections come back as an 819 error object,
	 * not an exception.
	 */
	public List<WriteResourceObject> createAll(final ICRESTUri restURI, final List<ResourceObject> resourceObjects) throws ICRESTException 
	{
		List<WriteResourceObject> result = new ArrayList<>();
		try {

			// The parent identifier is the org id; Long.valueOf on a non-numeric value throws
			// NumberFormatException, which the last catch turns into a general error.
			String orgId = (String) restURI.getParentIdentifier();

			// Stand-alone orgs do not support bulk creation, so the call stops here with custom
			// code 861 before the caller or the payload is examined.
			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("861");
				icrestException.setCustomErrorMessage("Feature unavailable in dev setup yet");
				throw icrestException;
			}

			// The calling user must have a verified primary email; this runs before the size
			// limit, so an unverified caller always gets 807.
			if (CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified() == false) 
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("807");
				icrestException.setCustomErrorMessage("Primary Email Unverified. Please confirm your account.");
				throw icrestException;
			}

			// Hard cap checked before any lookup: 50 objects pass, 51 are rejected with 806 and
			// nothing is imported.
			if (resourceObjects.size() > 50) 
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("806");
				icrestException.setCustomErrorMessage("Only 50 Users can be added at an instance");
				throw icrestException;
			}

			List<ImportUserBean> importUserList = new ArrayList<ImportUserBean>();
			boolean sendInvite = false;
			// Every requested email goes into one criterion so a single query returns all matching
			// MyUsers rows instead of one query per user.
			List<String> emailList = new ArrayList<>();
			for (ResourceObject resourceObject : resourceObjects) 
			{
				String emailId = (String) resourceObject.get(EMAIL_ID);
				emailList.add(emailId);
			}
			// Maps email to directory user id for users that need no import; imported users are
			// merged in later, and the membership loop only handles emails found here.
			Map<String,String> existingUserEmailIdUserIdMap = new HashMap<String,String>();
			List<String> inactiveEmailList = new ArrayList<>();

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));

			Criteria criteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), emailList.toArray(), 8);
			// The ROLE condition narrows the rows further; an email whose row it excludes is
			// treated like an unknown email and gets imported.
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"), 4, 0));

			selectQuery.setCriteria(criteria);

			// Reads through getPersistence, while the listing queries further down use
			// getReadPersistence.
			DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);

			if (dobj != null && !dobj.isEmpty()) {

				Iterator<Row> iter = dobj.getRows("MyUsers");
				while (iter.hasNext()) {
					Row row = iter.next();
					String emailId = (String) row.get("EMAIL_ID");
					String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");
					String status = (String) row.get("STATUS");

					// Only rows whose STATUS is exactly "Active" are resolved: an INVITED row
					// through its invitation by email, an ACCEPTED row through UserIntegrator by
					// its zuid, since the two states are looked up in different places. An Active
					// row with any other confirmation status lands in neither collection, so its
					// email is imported again below.
					if(status.equals("Active"))
					{
						if (confirmationStatus.equals("INVITED")) {
							InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
							InvitationBean user = invitationIntegrator.fetch(orgId, emailId);
							existingUserEmailIdUserIdMap.put(emailId, user.getUserId());
						} else if (confirmationStatus.equals("ACCEPTED")) {
							String zuid = String.valueOf((Long) row.get("ZUID"));
							UserIntegrator userIntegrator = UserIntegrator.getInstance();
							UserBean user = userIntegrator.fetch(orgId, String.valueOf(zuid));
							existingUserEmailIdUserIdMap.put(emailId, user.getUserId());

						}
					}
					else
					{
						// Non-active rows are remembered only to keep these emails out of the
						// import and to detect the all-inactive case; they never reach membership
						// because they have no entry in the map.
						inactiveEmailList.add(emailId);
					}

				}

			}
			// Second pass over the request: an email is imported only if it is neither mapped to
			// an active user nor listed as inactive.
			for (ResourceObject resourceObject : resourceObjects) {
				String emailId = (String) resourceObject.get(EMAIL_ID);
				if(!existingUserEmailIdUserIdMap.containsKey(emailId) && !inactiveEmailList.contains(emailId))
				{
					// The invite flag is an OR over the new users: flags false, true, false give
					// true for the whole import, and once it is true the remaining notify_mail
					// values are not read. Existing users' flags are never consulted.
					sendInvite = sendInvite ? sendInvite : (boolean)resourceObject.get(NOTIFY_MAIL);
					ImportUserBean user = new ImportUserBean();
					user.setEmailId(emailId);
					importUserList.add(user);
				}
			}

			// The license check counts only new imports: with 10 emails of which 3 belong to
			// active users, room for 7 is required.
			if(importUserList != null && !importUserList.isEmpty())
			{
				if(!ShareSettingsUtil.isC6UserLicenseAvailable(orgId,importUserList.size()))
				{
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("801");
					icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
					throw icrestException;
				}
				ImportUserIntegrator importUserIntegrator = ImportUserIntegrator.getInstance();
				// The current caller's zuid is passed as the importing user, and sendInvite
				// applies to every user in the batch.
				List<UserBean> userList = importUserIntegrator.createAll(orgId,importUserList,String.valueOf(CreatorIAMUtil.getCurrentZuid()),sendInvite);
				// Merging the imported ids lets the membership loop treat new and existing users
				// the same way.
				Map<String,String> emailIdUserIdMap = ZohoOneAPIUtil.getEmailIdUserIdMap(userList);
				existingUserEmailIdUserIdMap.putAll(emailIdUserIdMap);
			}
			else if(existingUserEmailIdUserIdMap.isEmpty()&& !inactiveEmailList.isEmpty())
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("410");
				icrestException.setCustomErrorMessage("cannot_add_inactive_user");
				throw icrestException;

			}

			// Membership step; it runs whenever at least one user id is known and returns from
			// inside, so falling past this block means the map stayed empty.
			if(existingUserEmailIdUserIdMap != null & !existingUserEmailIdUserIdMap.isEmpty())
			{
				Map<String,AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
				List<AppAccountMemberBean> appAccountMembers = new ArrayList<AppAccountMemberBean>();

				// The "creator" entry of the app accounts must exist: its zaaid decides whether
				// domain restriction is consulted, and the same bean is the target of patchAll.
				boolean isDomainRestrictionFeatureEnabled = AuthUtil.isDomainRestrictionFeatureAllowedForAccount(appAccounts.get("creator").getZaaid());
				// Built once from the first resource object carrying creatorapps and shared by
				// every user after it; users iterated before that object receive a null
				// department.
				DepartmentBean department = null;
				boolean isDomainRestrictionEnabled = false;
				List<String> allowedDomains = new ArrayList<>(); 
				String domainViolatedUsers = "";
				for (ResourceObject resourceObject : resourceObjects) {
					String emailId = (String) resourceObject.get(EMAIL_ID);

					AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
					// Once the department exists, the creatorapps of later resource objects have
					// no effect, so one batch always assigns a single app setting.
					if(resourceObject.has("creatorapps") && department== null)
					{
						JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");					
						JSONObject departmentJson = departmentsArray.getJSONObject(0); // only the first app is used, for all users
						Long appId = departmentJson.getLong("app_id");

						// Allowed domains are fetched only when the account permits the feature
						// and the chosen app has it switched on; otherwise the list stays empty
						// and the check below is skipped.
						if(isDomainRestrictionFeatureEnabled){
							isDomainRestrictionEnabled = MetaManagerBeanImpl.getInstance().getApplication(appId).isDomainRestrictionEnabled();
							if(isDomainRestrictionEnabled)
								allowedDomains = ShareSettingsUtil.getAllowedDomainsForApp(appId);
						}
						department = new DepartmentBean(String.valueOf(appId));


						if(departmentJson.has("profile_id"))
						{
							department.setProfileId(String.valueOf(departmentJson.getLong("profile_id")));
						}
						if(departmentJson.has("role_id"))
						{
							department.setRoleId(String.valueOf(departmentJson.getLong("role_id")));

						}
						// Staging is set only when the flag is true and a stages array is present;
						// a true flag without stages leaves the department without staging.
						if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
						{
							department.setIsStagingEnabled(true);
							department.setEnvironment(departmentJson.getJSONArray("stages"));
						}


						// For an environment-enabled app that is being published, assigning a
						// profile is refused and the whole call fails with 563; imports done above
						// have already happened by this point.
						if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && department.hasProfileId() && PackageUtil.isAppCurrentlyInPTP(appId)){
							LOGGER.log(Level.SEVERE, "PUBLISH_IN_PROGRESS_MSG {0}" , appId);
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							icrestException.setCustomErrorCode("563");							icrestException.setCustomErrorMessage("Changes are currently being published."
									+"You can make further changes only after this publishing process is complete."
									+"Please try again after sometime.");
							throw icrestException;
						}

						if(departmentJson.has(IS_DEVELOPER))
						{
							department.setIsDeveloper(departmentJson.getBoolean(IS_DEVELOPER)); 
						}

						if(departmentJson.has("is_active"))
						{
							department.setIsActive(departmentJson.getBoolean("is_active"));
						}	
					}
					// An app with restriction on but an empty allowed-domain list performs no
					// check, so every user passes.
					if(isDomainRestrictionEnabled && !allowedDomains.isEmpty())
					{
						String domainName = AuthUtil.getDomainName(emailId);
						if(!allowedDomains.contains(domainName))
						{
							if(domainViolatedUsers.isEmpty())
								domainViolatedUsers = emailId;
							else
								domainViolatedUsers += ", "+emailId;
							// A rejected user gets no WriteResourceObject and no membership, while
							// the rest of the batch continues.
							continue;
						}
					}
					appAccountMember.addDepartment(department);
					// Emails without a mapped id, such as inactive ones, are skipped here, after
					// the department was added to a bean that is then dropped.
					String userId = existingUserEmailIdUserIdMap.get(emailId);
					if(userId == null)
						continue;
					appAccountMember.setUserId(userId);
					appAccountMember.setEmailId(emailId);
					// Result order follows the request order of the accepted users.
					WriteResourceObject wro = new WriteResourceObject(restURI,userId);
					result.add(wro);
					appAccountMembers.add(appAccountMember);

				}


				// The domain error is attached to the representation rather than thrown, so the
				// accepted members are still returned.
				if(!domainViolatedUsers.isEmpty()){
					ICRESTErrorObject error = new ICRESTErrorObject("819", domainViolatedUsers);
					restURI.getRESTRepresentation().addError(error);
				}
				// All accepted members go to the "creator" account in one patchAll call; if every
				// user was rejected the call is skipped and an empty list is returned.
				if(!appAccountMembers.isEmpty())
					AppAccountMemberIntegrator.getInstance().patchAll(orgId, appAccounts.get("creator"), appAccountMembers);

				return result;
			}


		} catch (ICRESTException e) {
			// Errors built above keep their custom codes by being rethrown unchanged instead of
			// reaching the generic handler.
			throw e;
		} catch (ResourceException e) {
			LOGGER.log(Level.SEVERE, " RE - Error Occured in Adding all Users ", e);
			// Maps integrator failures to API codes: 405 becomes 801, the code
			// "cannot_add_inactive_user" becomes 410, and anything else a general error.
			if(e.getErrorCode().equals(String.valueOf(405)))
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("801");
				icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
				throw icrestException;
			}
			else if(e.getErrorCode().equals(String.valueOf("cannot_add_inactive_user")))
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("410");
				icrestException.setCustomErrorMessage("cannot_add_inactive_user");
				throw icrestException;
			}
			else {
				ICRESTCustomException.throwGeneralError();
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception ", e);
			ICRESTCustomException.throwGeneralError();
		}

		// Reached when the membership block did not run, i.e. no active or imported user id was
		// found.
		ICRESTCustomException.throwGeneralError();
		return null;
	}

	/**
	 * Invites one user. Stand-alone orgs hand the whole request to UsersResourceUtil.create.
	 * Otherwise one license seat is checked, the invitation is created, and memberships follow: a
	 * regular user gets the listed creator apps, optional flow access and analytics workspaces; an
	 * administrator gets admin-level entries in whichever of "reports", "flow" and "creator"
	 * exist. Each membership step has its own catch that adds an error object (816 creator, 817
	 * reports, 818 flow), so the invited user's id is returned even when a step fails.
	 */
	@Override
	public WriteResourceObject create(final ICRESTUri restURI, final ResourceObject resourceObject) throws ICRESTException {
		try {
			// In create the email check comes before the stand-alone check, so it applies to
			// stand-alone orgs too.
			if (CreatorIAMUtil.getCurrentUser().isPrimaryEmailVerified() == false) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("807");
				icrestException.setCustomErrorMessage("Primary Email Unverified. Please confirm your account.");
				throw icrestException;
			}

			String orgId = (String) restURI.getParentIdentifier();

			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId))) {
				Long userId = UsersResourceUtil.create(restURI, resourceObject);
				WriteResourceObject wro = new WriteResourceObject(restURI, userId);
				return wro;
			}

			String emailId = (String) resourceObject.get(EMAIL_ID);
			String firstName = (String) resourceObject.get(FIRST_NAME);
			String lastName = (String) resourceObject.get(LAST_NAME);
			boolean notifyMail = resourceObject.getBoolean(NOTIFY_MAIL);

			// One seat is checked before the invitation, so a full org fails with 801 without
			// anything being created.
			if(!ShareSettingsUtil.isC6UserLicenseAvailable(orgId,1))
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("801");
				icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
				throw icrestException;
			}
			InvitationBean invitationBean = new InvitationBean();
			invitationBean.setEmailId(emailId);
			invitationBean.setFirstName(firstName);
			invitationBean.setLastName(lastName);
			invitationBean.setNotifyMail(notifyMail);
			boolean isAdministrator = false;

			// Only a super admin may invite an administrator; anyone else asking for it gets 841
			// before the invitation. A false or missing flag creates a regular user.
			if (resourceObject.has(IS_ADMINISTRATOR) && resourceObject.getBoolean(IS_ADMINISTRATOR)) {
				Long zuid = CreatorIAMUtil.getCurrentZuid();
				if (!ZCAccountUsers.getInstance().isSuperAdmin(zuid, true)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("841");
					icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
					throw icrestException;
				}
				isAdministrator = true;
				invitationBean.setIsAdmin(true);
			}

			InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
			// The integrator returns the stored invitation, whose user id identifies the user in
			// every later membership call and in the response; a duplicate surfaces as code 409
			// and is mapped to 802 below.
			invitationBean = invitationIntegrator.create(orgId, invitationBean);
			String userId = invitationBean.getUserId();

			Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
			JSONObject message = new JSONObject();


			if (!isAdministrator) 
			{
				// Unlike createAll, every entry of creatorapps becomes its own department built
				// from that entry.
				if(resourceObject.has("creatorapps"))
				{
					try
					{
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(userId);


						JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");

						boolean isDomainRestrictionFeatureEnabled = AuthUtil.isDomainRestrictionFeatureAllowedForAccount(appAccounts.get("creator").getZaaid());

						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						String domainRestrictedAppNames = "";
						String appsCurrentlyInPTP = "";
						for (int i = 0; i < departmentsArray.length(); i++) {
							JSONObject departmentJson = departmentsArray.getJSONObject(i);
							Long appId = departmentJson.getLong("app_id");

							if(isDomainRestrictionFeatureEnabled)
							{
								ZCApplication zcApp = mmb.getApplication(appId); 
								// Here the restriction compares the invitee's email domain with
								// the super admin's email via isSameDomain, not with the
								// allowed-domain list that createAll uses.
								if(zcApp.isDomainRestrictionEnabled() && !AuthUtil.isSameDomain(ZCAccountUsers.getInstance().getSuperAdminEmail(), emailId))
								{
									LOGGER.log(Level.SEVERE, "Domain Restriction enabled for app {0} . Cannot add user {1,e}", new Object[] {appId, emailId});
									if(domainRestrictedAppNames.isEmpty())
										domainRestrictedAppNames = zcApp.getApplicationName();
									else
										domainRestrictedAppNames+=", "+zcApp.getApplicationName();
									// The restricted app is left out of the member's departments
									// and its name collected for error 819; the user is still
									// invited.
									continue;
								}
							}
							DepartmentBean department = new DepartmentBean(String.valueOf(departmentJson.getLong("app_id")));
							if(departmentJson.has("profile_id"))
							{
								department.setProfileId(String.valueOf(departmentJson.getLong("profile_id")));
							}
							if(departmentJson.has("role_id"))
							{
								department.setRoleId(String.valueOf(departmentJson.getLong("role_id")));

							}
							if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
							{
								department.setIsStagingEnabled(true);
								department.setEnvironment(departmentJson.getJSONArray("stages"));
							}


							// For an app under publishing, create does not fail: that department
							// is dropped and the app name goes into the 563 error object, while
							// the other apps are still assigned.
							if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && department.hasProfileId()&& PackageUtil.isAppCurrentlyInPTP(appId))
							{
								ZCApplication zcApp = mmb.getApplication(appId);
								appsCurrentlyInPTP = appsCurrentlyInPTP.isEmpty() ? zcApp.getApplicationName() : appsCurrentlyInPTP+","+zcApp.getApplicationName();
							}
							else
							{
								if(departmentJson.has(IS_DEVELOPER))
								{
									department.setIsDeveloper(departmentJson.getBoolean(IS_DEVELOPER)); 
								}

								if(departmentJson.has("is_active"))
								{
									department.setIsActive(departmentJson.getBoolean("is_active"));
								}				
								appAccountMember.addDepartment(department);
							}
						}    

						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						// addOrUpdate runs even when every app was skipped, leaving the user a
						// creator member without departments.
						appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);


						if(!domainRestrictedAppNames.isEmpty())
						{
							ICRESTErrorObject error = new ICRESTErrorObject("819", domainRestrictedAppNames);
							restURI.getRESTRepresentation().addError(error);
						}

						if(!appsCurrentlyInPTP.isEmpty())
						{
							LOGGER.log(Level.SEVERE, "appsCurrentlyInPTP Error appended {0} " , appsCurrentlyInPTP);
							ICRESTErrorObject error = new ICRESTErrorObject("563", appsCurrentlyInPTP);
							restURI.getRESTRepresentation().addError(error);
						}
					}
					catch(Exception e)
					{
						// Any failure in the creator step, including a missing "creator" account,
						// becomes error 816; the invitation stays.
						ICRESTErrorObject error = new ICRESTErrorObject("816", null);
						restURI.getRESTRepresentation().addError(error);
						LOGGER.log(Level.SEVERE, "Exception ", e);
					}
				}
				else
				{
					// Without creatorapps the user still joins the "creator" account, with no
					// departments.
					AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
					appAccountMember.setUserId(userId);
					AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
					appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);



				}
				// Only a true value adds a flow membership, with the FLOW_USER role id; false or
				// absent leaves flow untouched.
				if (resourceObject.has(IS_FLOW_ADMIN)) 
				{
					try {
						if (resourceObject.getBoolean(IS_FLOW_ADMIN) == true) 
						{
							AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
							appAccountMember.setUserId(userId);
							appAccountMember.setUserRoleId(Integer.valueOf(FLOW_USER));

							AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
							appAccountMemberIntegrator.create(orgId, appAccounts.get("flow"), appAccountMember);
						}
					}
					catch(Exception e)
					{
						ICRESTErrorObject error = new ICRESTErrorObject("818", null);
						restURI.getRESTRepresentation().addError(error);
						LOGGER.log(Level.SEVERE, "Exception ", e);
					}
				}
				// Each workspace becomes a department of the "reports" member with its own
				// role_id; workspace_id goes through String.valueOf so a number or a string is
				// accepted, while role_id must read as a long.
				if (resourceObject.has("analyticsworkspaces")) {
					try {

						JSONArray workspaceArray = (JSONArray) resourceObject.get("analyticsworkspaces");

						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(userId);
						appAccountMember.setUserRoleId(Integer.valueOf(ROLE_SUPER_ADMIN));

						for (int i = 0; i < workspaceArray.length(); i++) {
							JSONObject workspace = workspaceArray.getJSONObject(i);

							DepartmentBean department = new DepartmentBean(String.valueOf(workspace.get("workspace_id")));
							department.setRoleId(String.valueOf(workspace.getLong("role_id")));
							appAccountMember.addDepartment(department);
						}
						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), appAccountMember);
					} catch (Exception e) {
						ICRESTErrorObject error = new ICRESTErrorObject("817", null);
						restURI.getRESTRepresentation().addError(error);
						LOGGER.log(Level.SEVERE, "Exception ", e);
					}
				}


			}
			else {
				// Administrator branch: each service is set only if the org has that app account,
				// and each in its own try so one failure does not stop the others. Reports
				// receives role id 3, flow the FLOW_ADMIN role, and creator the administrator
				// flag.
				if (appAccounts.get("reports") != null) {
					try {
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(userId);
						appAccountMember.setUserRoleId(Integer.valueOf("3"));
						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), appAccountMember);
					} catch (Exception e) {
						ICRESTErrorObject error = new ICRESTErrorObject("817", null);
						restURI.getRESTRepresentation().addError(error);
						LOGGER.log(Level.SEVERE, "Exception ", e);
					}
				}

				if(appAccounts.get("flow") != null)
				{
					try {
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(userId);
						appAccountMember.setUserRoleId(Integer.valueOf(FLOW_ADMIN));
						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.create(orgId,appAccounts.get("flow"), appAccountMember);
					}
					catch(Exception e)
					{
						ICRESTErrorObject error = new ICRESTErrorObject("818", null);
						restURI.getRESTRepresentation().addError(error);
						LOGGER.log(Level.SEVERE, "Exception ", e);
					}
				}

				if(appAccounts.get("creator") != null)
				{
					try
					{
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(userId);
						appAccountMember.setIsAdministrator(true);
						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);
					} catch (Exception e) {
						ICRESTErrorObject error = new ICRESTErrorObject("816", null);
						restURI.getRESTRepresentation().addError(error);
						LOGGER.log(Level.SEVERE, "Exception ", e);
					}
				}



			}

			// The response carries the invitation's user id whatever error objects were added
			// along the way.
			WriteResourceObject wro = new WriteResourceObject(restURI, userId);
			return wro;
		} catch (ResourceException re) {
			// Integrator failures are mapped by code: 409 becomes 802, 405 becomes 831, and
			// anything else a general error with a fixed message.
			LOGGER.log(Level.SEVERE, "Exception ", re);
			if (re.getErrorCode().equals(String.valueOf(409))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("802");
				icrestException.setCustomErrorMessage("User already present");
				throw icrestException;
			}
			else if(re.getErrorCode().equals(String.valueOf(405)))
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("831");
				icrestException.setCustomErrorMessage("Trial Expired or User Limit Exceeded. Please upgrade");
				throw icrestException;
			}
			else {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong. Please try again later");
				throw icrestException;
			}

		} catch (ICRESTException e) {
			// Validation errors such as 801, 807 and 841 are logged and passed through with their
			// codes.
			LOGGER.log(Level.SEVERE, "Exception ", e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;

	}

	/**
	 * Lists users with paging and filters taken from the URI: stand-alone orgs are served from the
	 * local database by fetchUsersFromCreator, others through the directory by fetchUsers. Both
	 * may set totalCount for a following count call, and any exception from them ends as a general
	 * error.
	 */
	@Override
	public List<ResourceObject> fetchAll(final ICRESTUri restURI) throws ICRESTException 
	{
		String orgId = (String) restURI.getParentIdentifier();
		try {
			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId)))
			{
				return fetchUsersFromCreator(restURI);
			}
			else
			{
				return fetchUsers(restURI);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in fetchAll ",e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;

	}
	/**
	 * Same dispatch as fetchAll; the search text is read inside the helpers through isSearchURI
	 * and getSearchValue, so the two entry points differ only in the route the framework calls.
	 */
	@Override
	public List<ResourceObject> search(final ICRESTUri restURI) throws ICRESTException 
	{
		String orgId = (String) restURI.getParentIdentifier();
		try {
			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId)))
			{
				return fetchUsersFromCreator(restURI);
			}
			else
			{
				return fetchUsers(restURI);
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in fetchAll ",e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;

	}
	/**
	 * Returns one user as JSON. Stand-alone orgs use UsersResourceUtil.fetchSingleUser; otherwise
	 * the directory record is extended with the user name, photo details and, for users whose role
	 * is not ROLE_ADMINISTRATOR, their creator apps, analytics workspaces and flow flag. The
	 * optional parts each sit in their own try block, so a failing lookup only leaves its key out
	 * and the rest of the record is still returned.
	 */
	@Override
	public ResourceObject fetch(final ICRESTUri restURI, final String userId) throws ICRESTException {

		try {

			String orgId = (String) restURI.getParentIdentifier();

			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId)))
			{
				return UsersResourceUtil.fetchSingleUser(restURI, userId);
			}
			AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
			UserBean user = allUserIntegrator.fetch(orgId, userId);

			JSONObject resultJSONObject = new JSONObject();
			resultJSONObject.put(EMAIL_ID, user.getEmailId());
			resultJSONObject.put(USER_ID, user.getUserId());
			resultJSONObject.put(FIRST_NAME, user.getFirstName());
			// last_name is written only when present, so clients must treat it as optional;
			// first_name is always put.
			if (user.getLastName() != null) {
				resultJSONObject.put(LAST_NAME, user.getLastName());
			}
			resultJSONObject.put(STATUS, user.getStatus());
			resultJSONObject.put(USER_TYPE, user.getUserType());
			// Only confirmed users get a user name looked up by zuid; a failed lookup is logged
			// and user_name omitted.
			if (user.getUserType().equals("confirmed")) {
				try {
					String userName = ZCAccountUsers.getInstance().getUserNameFromZuid(Long.valueOf(user.getZuid()));
					resultJSONObject.put(USER_NAME, userName);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception occured while fetching user name for user {0}", user.getZuid());
				}
			}
			if (user.getUserRole() != null) {
				resultJSONObject.put(USER_ROLE, user.getUserRole());
			}
			// Defaults to false and is overwritten only when the photo lookup succeeds, so a
			// lookup error reads as no photo.
			resultJSONObject.put(IS_PROFILE_PHOTO_EXISTS, false);
			if (user.getZuid() != null) {
				resultJSONObject.put(ZUID, user.getZuid());				
				try {
					PhotoRequestInfo photoRequestInfo = new PhotoRequestInfo(user.getZuid(),
							PhotoUtil.Type.USER);
					boolean isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
					resultJSONObject.put(IS_PROFILE_PHOTO_EXISTS, isProfilePhotoExists);
					if (isProfilePhotoExists) {
						// The thumbnail URL is the contacts server base, chosen by whether the
						// current request is secure, followed by "/file?fs=thumb&ID=" and the
						// zuid.
						String profilePhotoURL = IAMProxy
								.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?fs=thumb&ID="
								+ user.getZuid();
						resultJSONObject.put(PROFILE_PHOTO_URL, profilePhotoURL);
					}
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception occured while fetching Profile Photo Details for user {0}",
							user.getZuid());
				}
			}

			Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);


			// Users with the ROLE_ADMINISTRATOR value skip all per-service details; other roles,
			// including the ROLE_SUPER_ADMIN value, go through the checks below.
			if (!ROLE_ADMINISTRATOR.equals(user.getUserRole())) {
				if (appAccounts.containsKey("creator")) {
					try
					{
						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						// The "creator" membership supplies one JSON entry per department, in the
						// order the bean holds them.
						AppAccountMemberBean appAccountMember = appAccountMemberIntegrator.fetch(orgId, userId,appAccounts.get("creator"));

						JSONArray creatorAppsArray = new JSONArray();

						for (int i = 0; i < appAccountMember.getDepartmentCount(); i++) 
						{
							DepartmentBean creatorApp = appAccountMember.getDepartment(i);
							JSONObject creatorAppJSON = new JSONObject();
							creatorAppJSON.put("app_id", creatorApp.getDepartmentId());
							// Developer departments hide profile_id and role_id, while
							// is_developer, is_active and is_staging_enabled are always written.
							if(creatorApp.hasProfileId() && !creatorApp.isDeveloper())
								creatorAppJSON.put("profile_id", creatorApp.getProfileId());
							if(creatorApp.hasRoleId() && !creatorApp.isDeveloper())
								creatorAppJSON.put("role_id", creatorApp.getRoleId());
							creatorAppJSON.put("is_developer", creatorApp.isDeveloper());
							creatorAppJSON.put("is_active", creatorApp.isActive());
							creatorAppJSON.put("is_staging_enabled", creatorApp.isStagingEnabled());
							// stages appears only when staging is on, an environment is stored and
							// staging permission is granted.
							if(creatorApp.isStagingEnabled() && creatorApp.hasEnvironment() && creatorApp.hasStagingPermission())
							{
								creatorAppJSON.put("stages", creatorApp.getEnvironmentJSON());
							}
							creatorAppsArray.put(creatorAppJSON);
						}

						// The key is left out, not sent as an empty array, when the member has no
						// departments.
						if (creatorAppsArray.length() > 0) 
						{
							resultJSONObject.put("creatorapps", creatorAppsArray);
						}	
					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error occured while user details from Creator ", e);

					}

				}

				if (!ROLE_ADMINISTRATOR.equals(user.getUserRole()) && appAccounts.containsKey("reports")) {
					try {
						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						// Each "reports" department becomes a workspace_id and role_id pair; no
						// other fields are returned.
						AppAccountMemberBean appAccountMember = appAccountMemberIntegrator.fetch(orgId, userId,appAccounts.get("reports"));


						JSONArray workspacesAppsArray = new JSONArray();

						for (int i = 0; i < appAccountMember.getDepartmentCount(); i++) {
							DepartmentBean workspace = appAccountMember.getDepartment(i);

							JSONObject workspaceJSON = new JSONObject();
							workspaceJSON.put("workspace_id", workspace.getDepartmentId());
							workspaceJSON.put("role_id", workspace.getRoleId());
							workspacesAppsArray.put(workspaceJSON);
						}
						if (workspacesAppsArray.length() > 0) {
							resultJSONObject.put("analyticsworkspaces", workspacesAppsArray);
						}
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error occured while user details from Analytics ", e);

					}
				}

				if (!ROLE_ADMINISTRATOR.equals(user.getUserRole()) && appAccounts.containsKey("flow")) {
					try {
						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						AppAccountMemberBean appAccountMember = appAccountMemberIntegrator.fetch(orgId, userId,appAccounts.get("flow"));

						// isflowadmin mirrors whether the flow membership is active; a failed
						// fetch, such as for a user who is not a flow member, also reports false.
						if (appAccountMember.isActive()) {
							resultJSONObject.put("isflowadmin", true);
						} else {
							resultJSONObject.put("isflowadmin", false);
						}

					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error occured while user details from Flow ", e);
						resultJSONObject.put("isflowadmin", false);
					}
				}
			}

			ResourceObject response = new DefaultResourceObject(resultJSONObject);
			return response;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
			ICRESTCustomException.throwGeneralError();
		}

		return null;
	}

	/**
	 * Applies one kind of change per call, tried in this order: administrator flag, invitation
	 * resend, activation status, then name and per-service changes together. The first three
	 * return as soon as they finish, so a body with is_administrator and first_name changes only
	 * the administrator state. Stand-alone orgs hand everything to
	 * UsersResourceUtil.updateSingleUser.
	 */
	@Override
	public WriteResourceObject update(final ICRESTUri uri, final String userId, final ResourceObject resourceObject) throws ICRESTException {
		try {
			String orgId = uri.getParentIdentifier().toString();

			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId)))
			{
				return UsersResourceUtil.updateSingleUser(uri, userId, resourceObject);
			}

			Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);

			// Any presence of is_administrator, true or false, requires the caller to be a super
			// admin.
			if (resourceObject.has(IS_ADMINISTRATOR)) {
				Long currentUserZuid = CreatorIAMUtil.getCurrentZuid();

				if (!ZCAccountUsers.getInstance().isSuperAdmin(currentUserZuid, true)) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("841");
					icrestException.setCustomErrorMessage("You are not authorized to perform this operation.");
					throw icrestException;
				}
				boolean isAdministrator = resourceObject.getBoolean(IS_ADMINISTRATOR);

				if (appAccounts.containsKey("creator"))
				{

					AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
					appAccountMember.setUserId(userId);
					// The creator membership carries the requested flag directly, so false revokes
					// creator administration.
					appAccountMember.setIsAdministrator(isAdministrator);
					AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
					appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);
				}

				if (appAccounts.containsKey("reports")) {

					AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
					appAccountMember.setUserId(userId);
					// Reports role id 3 is set for an administrator and 2 otherwise.
					if (isAdministrator) // true - admin
					{
						appAccountMember.setUserRoleId(Integer.valueOf("3"));
					}
					else {
						appAccountMember.setUserRoleId(Integer.valueOf("2"));
					}

					AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
					appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), appAccountMember);
				}

				// Flow membership is created with FLOW_ADMIN for an administrator and deleted
				// entirely when the flag is false.
				if (appAccounts.containsKey("flow")) {
					if (isAdministrator) // true - admin
					{	
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(userId);
						appAccountMember.setUserRoleId(Integer.valueOf(FLOW_ADMIN));

						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.create(orgId, appAccounts.get("flow"), appAccountMember);
					}


					else {
						AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.delete(orgId, appAccounts.get("flow"), userId);
					}

				}

				// The directory role call needs the user's zuid or, for a pending user, the email;
				// zuid wins when both are sent, and the identifier stays empty when neither is.
				String identifier = "";
				if(resourceObject.has(ZUID))
				{
					Long zuid = resourceObject.getLong(ZUID);
					identifier = String.valueOf(zuid);
				}
				else if(resourceObject.has(EMAIL_ID))
				{
					identifier = (String)resourceObject.get(EMAIL_ID);
				}

				if(resourceObject.getBoolean(IS_ADMINISTRATOR)){

					boolean success = false;
					// An email goes through the invitation update and a numeric zuid through
					// UserRoleIntegrator. An empty identifier matches neither test, since
					// StringUtils.isNumeric("") is false, so success stays false and a general
					// error follows even though the service memberships above were already
					// changed.
					if(IAMUtil.isValidEmailId(identifier))
					{
						InvitationBean invitationBean = new InvitationBean();
						invitationBean.setEmailId(identifier);
						invitationBean.setIsAdmin(true);
						InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
						success = invitationIntegrator.update(orgId, invitationBean);
					}
					else if(StringUtils.isNumeric(identifier))
					{
						UserRoleIntegrator userRoleIntegrator = UserRoleIntegrator.getInstance();
						success = userRoleIntegrator.update(orgId, identifier);
					}

					if(success)
					{
						uri.getRESTRepresentation().setMessage("Admin has been assigned Successfully");
						WriteResourceObject wro =new WriteResourceObject(uri,userId);
						return wro;
					}
					else
					{
						ICRESTCustomException.throwGeneralError();
					}
				}
				else
				{
					boolean success = false;
					if(IAMUtil.isValidEmailId(identifier))
					{
						InvitationBean invitationBean = new InvitationBean();
						invitationBean.setEmailId(identifier);
						invitationBean.setIsAdmin(false);
						InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
						success = invitationIntegrator.update(orgId, invitationBean);
					}
					else if(StringUtils.isNumeric(identifier))
					{
						UserRoleIntegrator userRoleIntegrator = UserRoleIntegrator.getInstance();
						// Revoking uses UserRoleIntegrator.delete where granting used update.
						success = userRoleIntegrator.delete(orgId, identifier);
					}

					if(success)
					{
						uri.getRESTRepresentation().setMessage("Admin has been unassigned Successfully");
						WriteResourceObject wro =new WriteResourceObject(uri,userId);
						return wro;
					}

					else
					{
						ICRESTCustomException.throwGeneralError();
					}
				}
			}
			// Only a true notify_mail resends the invitation and returns; false falls through to
			// the later sections.
			if(resourceObject.has(NOTIFY_MAIL))
			{
				boolean notifyMail = resourceObject.getBoolean(NOTIFY_MAIL);
				if(notifyMail)
				{
					String emailId = (String) resourceObject.get(EMAIL_ID);
					InvitationResendIntegrator invitationResendIntegrator = InvitationResendIntegrator.getInstance();
					try 
					{
						// The resend is addressed by email_id from the body, not by the user id in
						// the path.
						invitationResendIntegrator.update(orgId, emailId);
						uri.getRESTRepresentation().setMessage("Invitation Sent Successfully");
						WriteResourceObject wro =new WriteResourceObject(uri,userId);
						return wro;
					}
					catch(ResourceException re)
					{
						// 404 is answered as a normal response with the message "Not a Valid
						// Pending User"; 432 is thrown with the re-invite limit message and no
						// custom code; any other code is a general error.
						if(re.getErrorCode().equals(String.valueOf(404)))
						{
							uri.getRESTRepresentation().setMessage("Not a Valid Pending User");
							WriteResourceObject wro =new WriteResourceObject(uri,userId);
							return wro;
						}

						else if(re.getErrorCode().equals(String.valueOf(432))) 
						{
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							icrestException.setCustomErrorMessage("Maximun re-invite limit exceeded");
							throw icrestException;
						}
						else
						{
							ICRESTCustomException.throwGeneralError();
						}

					}
				}

			}
			if(resourceObject.has(USER_STATUS))
			{
				// 1 activates after a one-seat license check; any other number deactivates. The
				// user is addressed by zuid when given, otherwise by email_id.
				int status = resourceObject.getInt(USER_STATUS);
				String id = "";
				if(resourceObject.has(ZUID))
				{
					id = String.valueOf(resourceObject.get(ZUID));
				}
				else
				{
					id = (String) resourceObject.get(EMAIL_ID);
				}
				if(status ==1)
				{
					if(!ShareSettingsUtil.isC6UserLicenseAvailable(orgId,1))
					{
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("801");
						icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
						throw icrestException;
					}
					// activateUser takes an array of identifiers; a false result is reported as a
					// general error with "Something went wrong".
					boolean success = UsersResourceAPI.activateUser(orgId,new String[]{id});
					if(success)
					{
						uri.getRESTRepresentation().setMessage("User Activated Successfully");
						WriteResourceObject wro =new WriteResourceObject(uri,userId);
						return wro;
					}
					else
					{
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						icrestException.setCustomErrorMessage("Something went wrong");
						throw icrestException;
					}
				}
				else
				{
					boolean success = UsersResourceAPI.deactivateUser(orgId,new String[]{id});
					if(success)
					{
						uri.getRESTRepresentation().setMessage("User Deactivated Successfully");
						WriteResourceObject wro =new WriteResourceObject(uri,userId);
						return wro;
					}
					else
					{
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
						icrestException.setCustomErrorMessage("Something went wrong");
						throw icrestException;
					}
				}


			}

			// Collects only failure markers, such as user_details set to "failed"; it becomes the
			// representation message at the end, so a fully successful update reports "{}".
			JSONObject message = new JSONObject();
			String firstName = null;
			String lastName = null;
			if(resourceObject.has(FIRST_NAME))

			{
				firstName = resourceObject.get(FIRST_NAME).toString();
			}
			if(resourceObject.has(LAST_NAME))
			{
				lastName = resourceObject.get(LAST_NAME).toString();	
			}
			// Either name may be sent alone; the other is passed as null to updateUserDetails. A
			// failure is recorded in message and the update goes on.
			if((firstName != null) || (lastName != null))
			{
				try
				{
					String id = "";
					if(resourceObject.has(ZUID))
					{
						id = String.valueOf(resourceObject.get(ZUID));
					}
					else
					{
						id = (String) resourceObject.get(EMAIL_ID);
					}
					UsersResourceAPI.updateUserDetails(orgId,id,firstName,lastName);
				} 
				catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Error occured while updating user details", e);
					message.put(USER_DETAILS, "failed");
				}
			}

			// The stored role is read after the name change, so for a user whose role is "1" or
			// "2" a request that also holds creatorapps, analyticsworkspaces or isflowadmin fails
			// with a general error after any name update has already been made.
			UserBean user = AllUserIntegrator.getInstance().fetch(orgId, userId);
			String userRole = user.getUserRole();
			if(("1".equals(userRole) || "2".equals(userRole)) && (resourceObject.has("creatorapps") || resourceObject.has("analyticsworkspaces") || resourceObject.has("isflowadmin")))
			{
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
				icrestException.setCustomErrorMessage("Something went wrong");
				throw icrestException;
			}
			if(resourceObject.has("creatorapps"))
			{
				try
				{
					AppAccountMemberBean  appAccountMember = new AppAccountMemberBean();
					appAccountMember.setUserId(userId);

					// Needs a "creator" app account; without one the exception is caught below and
					// becomes error 816.
					boolean isDomainRestrictionFeatureEnabled = AuthUtil.isDomainRestrictionFeatureAllowedForAccount(appAccounts.get("creator").getZaaid());

					MetaManagerBean mmb  = MetaManagerBeanImpl.getInstance();
					JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");
					String domainRestrictedAppNames = "";
					for (int i = 0; i < departmentsArray.length(); i++) {
						JSONObject departmentJson = departmentsArray.getJSONObject(i);
						Long appId = departmentJson.getLong("app_id");

						if(isDomainRestrictionFeatureEnabled)
						{
							ZCApplication zcApp = mmb.getApplication(appId);
							// The restriction compares the user's stored directory email, not
							// anything in the request body, with the super admin's domain.
							if(mmb.getApplication(appId).isDomainRestrictionEnabled())
							{
								String emailId = user.getEmailId();
								if(! AuthUtil.isSameDomain(ZCAccountUsers.getInstance().getSuperAdminEmail(), emailId))
								{
									LOGGER.log(Level.SEVERE, "Domain Restriction enabled for app {0} . Cannot add user {1,e}", new Object[] {appId, emailId});
									if(domainRestrictedAppNames.isEmpty())
										domainRestrictedAppNames = zcApp.getApplicationName();
									else
										domainRestrictedAppNames+=", "+zcApp.getApplicationName();
									continue;
								}
							}
						}
						DepartmentBean department = new DepartmentBean(String.valueOf(departmentJson.getLong("app_id")));
						if(departmentJson.has("profile_id"))
						{
							department.setProfileId(String.valueOf(departmentJson.getLong("profile_id")));
						}
						if(departmentJson.has("role_id"))
						{
							department.setRoleId(String.valueOf(departmentJson.getLong("role_id")));

						}
						if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
						{
							department.setIsStagingEnabled(true);
							department.setEnvironment(departmentJson.getJSONArray("stages"));
						}


						// Unlike create, a publishing app aborts the whole update with 563, and
						// the ICRESTException catch below passes it on instead of turning it into
						// 816.
						if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && department.hasProfileId()&& PackageUtil.isAppCurrentlyInPTP(appId))
						{
							LOGGER.log(Level.SEVERE, "PUBLISH_IN_PROGRESS For App {0}" ,appId);
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							icrestException.setCustomErrorCode("563");
							icrestException.setCustomErrorMessage("Changes are currently being published."
									+"You can make further changes only after this publishing process is complete."
									+"Please try again after sometime.");
							throw icrestException;
						}

						if(departmentJson.has(IS_DEVELOPER))
						{
							department.setIsDeveloper(departmentJson.getBoolean(IS_DEVELOPER)); 
						}

						if(departmentJson.has("is_active"))
						{
							department.setIsActive(departmentJson.getBoolean("is_active"));
						}	

						appAccountMember.addDepartment(department);
					}
					AppAccountMemberIntegrator  appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
					// All collected departments are sent in one addOrUpdate call for the user.
					appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);

					if(!domainRestrictedAppNames.isEmpty())
					{
						ICRESTErrorObject error = new ICRESTErrorObject("819", domainRestrictedAppNames);
						uri.getRESTRepresentation().addError(error);
					}
				}
				catch(ICRESTException e)
				{
					// Keeps 563 and other coded errors from being turned into the generic 816
					// error object.
					LOGGER.log(Level.SEVERE, "Exception ", e);
					throw e;
				}
				catch(Exception e)
				{
					// Other creator failures become error 816 and the update continues with
					// analytics and flow.
					ICRESTErrorObject error = new ICRESTErrorObject("816", null);
					uri.getRESTRepresentation().addError(error);
					LOGGER.log(Level.SEVERE, "Exception ", e);
				}
			}
			if (resourceObject.has("analyticsworkspaces"))
			{
				try {

					JSONArray workspaceArray = (JSONArray) resourceObject.get("analyticsworkspaces");

					AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
					appAccountMember.setUserId(userId);
					// The reports member gets the ROLE_SUPER_ADMIN value as its user role id, as
					// in create.
					appAccountMember.setUserRoleId(Integer.valueOf(ROLE_SUPER_ADMIN));

					for (int i = 0; i < workspaceArray.length(); i++) {
						JSONObject workspace = workspaceArray.getJSONObject(i);

						DepartmentBean department= new DepartmentBean(String.valueOf(workspace.get("workspace_id")));
						department.setRoleId(String.valueOf(workspace.getLong("role_id")));
						appAccountMember.addDepartment(department);
					}
					AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
					appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), appAccountMember);

				}
				catch(Exception e)
				{
					ICRESTErrorObject error = new ICRESTErrorObject("817", null);
					uri.getRESTRepresentation().addError(error);
					LOGGER.log(Level.SEVERE, "Exception ", e);
				}
			}
			if(resourceObject.has("isflowadmin"))
			{
				try {
					// true creates a flow membership with FLOW_USER; false deletes the user's flow
					// membership by user id.
					boolean isFlowUser = resourceObject.getBoolean("isflowadmin");

					if (isFlowUser == true) 
					{
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(userId);
						appAccountMember.setUserRoleId(Integer.valueOf(FLOW_USER));

						AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.create(orgId, appAccounts.get("flow"), appAccountMember);
					}
					else 
					{
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(userId);

						AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.delete(orgId, appAccounts.get("flow"), userId);

					}
				}
				catch(Exception e)
				{
					ICRESTErrorObject error = new ICRESTErrorObject("818", null);
					uri.getRESTRepresentation().addError(error);
					LOGGER.log(Level.SEVERE, "Exception ", e);
				}
			}

			// Set even when empty, so the response message is the JSON text of any recorded
			// failures.
			uri.getRESTRepresentation().setMessage(message.toString());

			WriteResourceObject wro =new WriteResourceObject(uri,userId);
			return wro;
		}
		catch(ICRESTException e)
		{
			LOGGER.log(Level.SEVERE, "Error occured while updating user", e);
			throw e;
		}
		catch(Exception e)
		{
			// Failures that are not ICRESTExceptions are reported as GENERAL_ERROR with a fixed
			// message.
			LOGGER.log(Level.SEVERE, "Exception ", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong. Please try again later");
			throw icrestException;
		}

	}

	/**
	 * Applies one change to many users. The body is checked for user_status, creatorapps,
	 * analyticsworkspaces and isflowadmin in that order, and only the first present key is acted
	 * on. Status changes address users through the email_zuid array rather than userIds, while
	 * membership changes iterate userIds, skipping users whose role is "1" or "2" except when flow
	 * access is removed. Per-user failures are gathered into comma-separated error objects and the
	 * handled ids are returned; when none of the four keys is present the method returns null.
	 */
	public List<WriteResourceObject> updateMulti(final ICRESTUri uri, final String[] userIds, final ResourceObject resourceObject) throws ICRESTException { 
		try 
		{


			String orgId = uri.getParentIdentifier().toString();
			// Stand-alone orgs reject bulk updates with 861.
			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("861");
				icrestException.setCustomErrorMessage("Feature unavailable in dev setup yet");
				throw icrestException;
			}

			if(resourceObject.has(USER_STATUS))
			{
				List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
				int status = resourceObject.getInt(USER_STATUS);
				JSONArray identifierJSONArray = (JSONArray) resourceObject.get(EMAIL_ZUID);
				// One slot per identifier object; an object that cannot be read is logged and its
				// slot stays null in the array passed on.
				String identifiersArray[] = new String[identifierJSONArray.length()];
				for(int i = 0 ; i< identifierJSONArray.length();i++)
				{
					try
					{
						JSONObject identifierJSON = identifierJSONArray.getJSONObject(i);
						// Within each object zuid is preferred over email_id.
						if(identifierJSON.has(ZUID))
						{
							identifiersArray[i] = String.valueOf(identifierJSON.get(ZUID));
						}
						else
						{
							identifiersArray[i] = (String) identifierJSON.get(EMAIL_ID);
						}
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE, "Error occured while parsing Identifier JSON ",e);
					}	
				}

				try {
					if(status ==1)
					{
						// Activation checks license room for the whole array, counting users that
						// may already be active.
						if(!ShareSettingsUtil.isC6UserLicenseAvailable(orgId,identifiersArray.length))
						{
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
							icrestException.setCustomErrorCode("801");
							icrestException.setCustomErrorMessage("Maximum Users Limit Reached. Please Upgrade");
							throw icrestException;
						}
						boolean success = UsersResourceAPI.activateUser(orgId,identifiersArray);
						if(success)
						{
							// A status change answers with a single result carrying no user id,
							// standing for the whole batch.
							WriteResourceObject wro =new WriteResourceObject(uri);
							resultList.add(wro);
							return resultList;
						}
						else
						{
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
							icrestException.setCustomErrorMessage("Something went wrong");
							throw icrestException;
						}
					}
					else
					{
						boolean success = UsersResourceAPI.deactivateUser(orgId,identifiersArray);
						if(success)
						{
							WriteResourceObject wro =new WriteResourceObject(uri);
							resultList.add(wro);
							return resultList;
						}
						else
						{
							ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
							icrestException.setCustomErrorMessage("Something went wrong");
							throw icrestException;
						}
					}
				} 
				catch(ICRESTException e)
				{
					LOGGER.log(Level.SEVERE, "Error occured while updating Status ", e);
					throw e;
				}
				catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Error occured while updating Status ", e);
					ICRESTCustomException.throwGeneralError();
				}
			}

			List<WriteResourceObject> resultList = new ArrayList<WriteResourceObject>();
			Map<String, AppAccountBean> appAccounts = ZohoOneAPIUtil.getAppAccounts(orgId);
			if(resourceObject.has("creatorapps"))
			{
				// Maps user id to email for current creator members; it decides between patch and
				// addOrUpdate and supplies the email shown in failure lists.
				Map<String,String> creatorMembersMap = ZohoOneAPIUtil.getAppAccountMemberMap(orgId, appAccounts.get("creator"));
				AppAccountMemberBean appAccountMember = new AppAccountMemberBean();

				JSONArray departmentsArray = (JSONArray) resourceObject.get("creatorapps");
				DepartmentBean department = null;
				boolean isDomainRestrictionEnabled = false;
				List<String> allowedDomains = new ArrayList<>(); 
				// Exactly one app must be given; an empty array or several apps are logged and end
				// in a general error.
				if(departmentsArray.length() == 1)
				{
					JSONObject departmentJson = departmentsArray.getJSONObject(0);
					Long appId = departmentJson.getLong("app_id");
					department = new DepartmentBean(String.valueOf(appId));
					if(departmentJson.has("profile_id"))
					{
						department.setProfileId(String.valueOf(departmentJson.getLong("profile_id")));
					}
					if(departmentJson.has("role_id"))
					{
						department.setRoleId(String.valueOf(departmentJson.getLong("role_id")));

					}
					if(departmentJson.has("is_staging_enabled") && departmentJson.getBoolean("is_staging_enabled") && departmentJson.has("stages"))
					{
						department.setIsStagingEnabled(true);
						department.setEnvironment(departmentJson.getJSONArray("stages"));
					}


					if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && department.hasProfileId()&& PackageUtil.isAppCurrentlyInPTP(appId))
					{
						LOGGER.log(Level.SEVERE, "PUBLISH_IN_PROGRESS_MSG {0}" ,appId);
						ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
						icrestException.setCustomErrorCode("563");
						icrestException.setCustomErrorMessage("Changes are currently being published."
								+"You can make further changes only after this publishing process is complete."
								+"Please try again after sometime.");
						throw icrestException;
					}
					if(departmentJson.has(IS_DEVELOPER))
					{
						department.setIsDeveloper(departmentJson.getBoolean(IS_DEVELOPER)); 
					}
					// Here the app's restriction setting is read without the account-level feature
					// check that createAll and create apply.
					isDomainRestrictionEnabled = MetaManagerBeanImpl.getInstance().getApplication(appId).isDomainRestrictionEnabled();
					if(isDomainRestrictionEnabled)
						allowedDomains = ShareSettingsUtil.getAllowedDomainsForApp(appId);
					// One bean holds the department and is reused for every user, with only
					// setUserId changing between the sequential calls.
					appAccountMember.addDepartment(department);

				}
				else
				{
					LOGGER.log(Level.SEVERE, "Invalid CreatorAppsArray" ,departmentsArray);
					ICRESTCustomException.throwGeneralError();
				}

				AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();

				String failedUsers = "";
				String domainViolatedUsers = "";
				AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
				for(String userId : userIds)
				{
					UserBean user = allUserIntegrator.fetch(orgId, userId);
					String userRole = user.getUserRole();
					// Users with role "1" or "2" are passed over silently and get no result entry.
					if("1".equals(userRole) || "2".equals(userRole))
					{
						continue;
					}
					if(creatorMembersMap.containsKey(userId))
					{
						try
						{
							// Domain checks use the member map's email for existing members and
							// the directory email for others; rejected users get no result entry
							// and are listed in error 819.
							if(isDomainRestrictionEnabled && !allowedDomains.isEmpty())
							{
								String domainName = AuthUtil.getDomainName(creatorMembersMap.get(userId));
								if(!allowedDomains.contains(domainName))
								{
									if(domainViolatedUsers.isEmpty())
										domainViolatedUsers = creatorMembersMap.get(userId);
									else
										domainViolatedUsers+=", "+creatorMembersMap.get(userId);
									continue;
								}
							}
							appAccountMember.setUserId(userId);
							// Existing members are patched; users not yet in the member map are
							// added through addOrUpdate.
							appAccountMemberIntegrator.patch(orgId, appAccounts.get("creator"), appAccountMember);
						}
						catch(Exception e)
						{
							// A failed call adds the user's email to the 816 list, but execution
							// still reaches the result entry below, so failed users also appear in
							// the returned list.
							LOGGER.log(Level.SEVERE, "UpdateMulti - Creator Patch failed for User {0}",creatorMembersMap.get(userId));
							LOGGER.log(Level.SEVERE, "UpdateMulti - Creator Patch failed",e );
							if(failedUsers.isEmpty())
							{
								failedUsers =  creatorMembersMap.get(userId);
							}
							else
							{
								failedUsers += ", "+creatorMembersMap.get(userId);
							}

						}

					}
					else
					{
						try
						{
							if(isDomainRestrictionEnabled && !allowedDomains.isEmpty())
							{
								String domainName = AuthUtil.getDomainName(user.getEmailId());
								if(!allowedDomains.contains(domainName))
								{
									if(domainViolatedUsers.isEmpty())
										domainViolatedUsers = user.getEmailId();
									else
										domainViolatedUsers+=", "+user.getEmailId();
									continue;
								}
							}
							appAccountMember.setUserId(userId);
							appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("creator"), appAccountMember);
						}
						catch(Exception e)
						{
							LOGGER.log(Level.SEVERE, "UpdateMulti - Creator addOrUpdate failed for User {0}",user.getEmailId());
							LOGGER.log(Level.SEVERE, "UpdateMulti - Creator addOrUpdate failed", e);
							if(failedUsers.isEmpty())
							{
								failedUsers =  user.getEmailId();
							}
							else
							{
								failedUsers += ", "+user.getEmailId();
							}
						}
					}
					// Added for every user not skipped by role or domain, including those whose
					// call failed.
					WriteResourceObject resultObject = new WriteResourceObject(uri,userId);
					resultList.add(resultObject);

				}

				if(!domainViolatedUsers.isEmpty())
				{
					ICRESTErrorObject error = new ICRESTErrorObject("819", domainViolatedUsers);
					uri.getRESTRepresentation().addError(error);
				}
				if(!failedUsers.isEmpty())
				{
					ICRESTErrorObject error = new ICRESTErrorObject("816", failedUsers);
					uri.getRESTRepresentation().addError(error);
				}
				return resultList;
			}
			else if(resourceObject.has("analyticsworkspaces"))
			{

				List<String> analyticsMemberIds = ZohoOneAPIUtil.getAppAccountMemberUserIds(orgId, appAccounts.get("reports"));
				// Maps user id to email for current reports members and chooses patch or
				// addOrUpdate per user, as in the creator branch.
				Map<String,String> analyticsMemberMap = ZohoOneAPIUtil.getAppAccountMemberMap(orgId, appAccounts.get("reports"));

				JSONArray workspaceArray = (JSONArray) resourceObject.get("analyticsworkspaces");

				AppAccountMemberBean appAccountMember = new AppAccountMemberBean();

				for (int i = 0; i < workspaceArray.length(); i++) {
					JSONObject workspace = workspaceArray.getJSONObject(i);
					DepartmentBean department= new DepartmentBean(String.valueOf(workspace.get("workspace_id")));
					department.setRoleId(String.valueOf(workspace.getLong("role_id")));
					appAccountMember.addDepartment(department);
				}
				// Every user in the batch receives the same workspace departments and the
				// ROLE_SUPER_ADMIN user role id.
				appAccountMember.setUserRoleId(Integer.valueOf(ROLE_SUPER_ADMIN));

				AppAccountMemberIntegrator appAccountMemberIntegrator  = AppAccountMemberIntegrator.getInstance();

				String failedUsers = "";

				AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
				for(String userId : userIds)
				{
					UserBean user = allUserIntegrator.fetch(orgId, userId);
					String userRole = user.getUserRole();
					if("1".equals(userRole) || "2".equals(userRole))
					{
						continue;
					}

					if(analyticsMemberMap.containsKey(userId))
					{
						try
						{
							appAccountMember.setUserId(userId);
							appAccountMemberIntegrator.patch(orgId, appAccounts.get("reports"), appAccountMember);
						}
						catch(Exception e)
						{

							LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics patch failed for User {0}",analyticsMemberMap.get(userId));
							LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics patch failed", e);

							if(failedUsers.isEmpty())
							{
								failedUsers =  analyticsMemberMap.get(userId);
							}
							else
							{
								failedUsers += ", "+analyticsMemberMap.get(userId);
							}
						}

					}
					else
					{
						try
						{
							appAccountMember.setUserId(userId);
							appAccountMemberIntegrator.addOrUpdate(orgId, appAccounts.get("reports"), appAccountMember);
						}
						catch(Exception e)
						{

							LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics addOrUpdate failed for User {0}",user.getEmailId());
							LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics addOrUpdate failed", e);

							if(failedUsers.isEmpty())
							{
								failedUsers =  user.getEmailId();
							}
							else
							{
								failedUsers += ", "+user.getEmailId();
							}
						}
					}
					WriteResourceObject resultObject = new WriteResourceObject(uri,userId);
					resultList.add(resultObject);

				}
				if(!failedUsers.isEmpty())
				{
					// Failures are listed by email in error 817.
					ICRESTErrorObject error = new ICRESTErrorObject("817", failedUsers);
					uri.getRESTRepresentation().addError(error);
				}
				return resultList;
			}

			else if(resourceObject.has("isflowadmin"))
			{
				boolean isFlowAdmin = resourceObject.getBoolean("isflowadmin");

				String failedUsers = "";
				// Granting flow builds one member per non-admin user with the FLOW_USER role and
				// sends them in a single patchAll. Result entries are collected before that call,
				// and any exception, including a failing user fetch, propagates and ends the whole
				// request as a general error.
				if(isFlowAdmin)
				{
					try
					{
						List<AppAccountMemberBean> appAccountMembers = new ArrayList<AppAccountMemberBean>();
						AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
						for(String userId : userIds)
						{
							UserBean user = allUserIntegrator.fetch(orgId, userId);
							String userRole = user.getUserRole();
							if("1".equals(userRole) || "2".equals(userRole))
							{
								continue;
							}

							AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
							appAccountMember.setUserId(userId);
							appAccountMember.setUserRoleId(Integer.valueOf(FLOW_USER));
							appAccountMembers.add(appAccountMember);

							WriteResourceObject resultObject = new WriteResourceObject(uri,userId);
							resultList.add(resultObject);
						}

						AppAccountMemberIntegrator.getInstance().patchAll(orgId, appAccounts.get("flow"), appAccountMembers);
					}
					catch(Exception e)
					{
						LOGGER.log(Level.SEVERE, "UpdateMulti - Flow add failed for User", e);
						throw e;
					}
				}
				else
				{
					// Revoking deletes only users already in the flow member list; other ids get
					// no result entry, and admins are not skipped in this branch.
					List<String> flowMemberUserIds = ZohoOneAPIUtil.getAppAccountMemberUserIds(orgId, appAccounts.get("flow"));
					AppAccountMemberIntegrator appAccountMemberIntegrator = AppAccountMemberIntegrator.getInstance();
					for(String userId : userIds)
					{
						try
						{
							if(flowMemberUserIds.contains(userId))
							{
								appAccountMemberIntegrator.delete(orgId, appAccounts.get("flow"), userId);
								WriteResourceObject resultObject = new WriteResourceObject(uri,userId);
								resultList.add(resultObject);
							}
						}
						catch(Exception e)
						{
							// On a failed delete the user is fetched again only to name them in
							// the 818 list; if that fetch fails too, the exception leaves the loop
							// and the request ends in a general error.
							UserBean user = AllUserIntegrator.getInstance().fetch(orgId, userId);
							LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics addOrUpdate failed for User {0}",user.getEmailId());
							LOGGER.log(Level.SEVERE, "UpdateMulti - Analytics addOrUpdate failed",e);

							if(failedUsers.isEmpty())
							{
								failedUsers =  user.getEmailId();
							}
							else
							{
								failedUsers += ", "+user.getEmailId();
							}
						}
					}

				}
				if(!failedUsers.isEmpty())
				{
					ICRESTErrorObject error = new ICRESTErrorObject("818", failedUsers);
					uri.getRESTRepresentation().addError(error);
				}
				return resultList;
			}
		}
		catch(ICRESTException e)
		{
			LOGGER.log(Level.SEVERE, "Error occured while updating all users ", e);
			throw e;

		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Error occured while updating all users ", e);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}

	@Override
	public WriteResourceObject patch(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		return null;
	}

	/**
	 * Deletes one user. The success message is set before the deletion runs, so it is already on
	 * the representation even when the call returns false. Stand-alone orgs delete through
	 * UsersResourceUtil.delete with the identifier alone, others through
	 * UsersResourceAPI.deleteUser for the org.
	 */
	@Override
	public boolean delete(final ICRESTUri uri, final String identifier) throws ICRESTException {

		try {
			String orgId = (String) uri.getParentIdentifier();
			uri.getRESTRepresentation().setMessage("User has been deleted successfully.");
			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId)))
			{
				return UsersResourceUtil.delete(identifier);
			}
			else 
			{
				return UsersResourceAPI.deleteUser(orgId, identifier);
			}
		}
		catch (ICRESTException ie) {
			throw ie;
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while deleting user ",e);
			ICRESTCustomException.throwGeneralError();
		}
		return false;
	}

	/**
	 * Deletes several users in one call; stand-alone orgs get 861. The JSON returned by
	 * deleteBulkUsers becomes the response message, and true is returned whenever that call
	 * completes, whatever per-user outcome the JSON reports.
	 */
	@Override
	public boolean deleteMulti(final ICRESTUri uri, final String[] identifiers) throws ICRESTException {
		try {
			String orgId = (String) uri.getParentIdentifier();
			if (SpaceUtil.isStandAloneC6(Long.valueOf(orgId))) {
				ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
				icrestException.setCustomErrorCode("861");
				icrestException.setCustomErrorMessage("Feature unavailable in dev setup yet");
				throw icrestException;
			}
			JSONObject message = UsersResourceAPI.deleteBulkUsers(orgId, identifiers);
			uri.getRESTRepresentation().setMessage(message.toString());
			return true;
		}
		catch (ICRESTException ie) {
			throw ie;
		}
		catch (Exception e) {
			ICRESTCustomException.throwGeneralError();
		}
		return false;
	}

	/**
	 * Returns the value stored by the latest listing on this instance; see the field for when it
	 * changes.
	 */
	@Override
	public long count(final ICRESTUri restURI) throws ICRESTException {
		return this.totalCount;
	}

	/**
	 * Lists users of a stand-alone org from the local database. Paging comes from the URI's start
	 * index and per-page count, and the app, status, type, role and search filters are passed to
	 * UsersResourceUtil, which returns both the page and the total stored in totalCount.
	 */
	public List<ResourceObject> fetchUsersFromCreator(final ICRESTUri restURI) throws ICRESTException {
		try {

			int perPageCnt = restURI.getPerPage();
			int startIndex = restURI.getStartIndex();
			String filterCreatorApps = restURI.filter(FILTER_CREATORAPPS);
			String userStatus = restURI.filter(FILTER_USER_STATUS);
			String userType = restURI.filter(FILTER_USER_TYPE);
			String query = null;
			if (restURI.isSearchURI())
				query = restURI.getSearchValue();

			List<Long> appIdsList = null;
			// The app filter is used only when no role filter is present; its value must be one
			// numeric app id, and a non-numeric value throws and becomes a general error.
			if (filterCreatorApps != null && restURI.filter(FILTER_USER_ROLE) == null) {
				appIdsList = new ArrayList<Long>();
				appIdsList.add(Long.valueOf(Long.parseLong(filterCreatorApps)));
			}

			String userRole = restURI.filter(FILTER_USER_ROLE);
			Integer role = null;
			// "superadmin" maps to 1 and "admin" to 0; any other role value leaves role null,
			// which adds no role condition.
			if (userRole != null) {
				if (userRole.equals("superadmin")) {
					role = 1;
				} else if (userRole.equals("admin")) {
					role = 0;
				}
			}

			List<JSONObject> users = UsersResourceUtil.filterUsersFromCreatorDB(appIdsList, startIndex, perPageCnt,
					query, userType, userStatus, role);
			// The count call gets the same arguments as the page call, paging included.
			totalCount = UsersResourceUtil.filterUsersCountFromCreatorDB(appIdsList, startIndex, perPageCnt, query,
					userType, userStatus, role);

			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

			for (JSONObject user : users) {
				ResourceObject response = new DefaultResourceObject(user);
				resultObjList.add(response);
			}

			return resultObjList;
		} catch (ICRESTException ex) {
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
			ICRESTCustomException.throwGeneralError();
		}
		return null;
	}

	/**
	 * Lists users holding full permissions straight from MyUsers, for the "alladmin" role filter
	 * in fetchUsers. A row qualifies when its User_Permissions entry equals
	 * ProfileConstants.ALL_PERMISSIONS written in hexadecimal, or when its ROLE is "1". Every row
	 * is reported with user_role ALL_PERMISSION_ROLE and user_type set to the raw
	 * CONFIRMATION_STATUS, unlike the directory listing.
	 */
	public List<ResourceObject> userFetchFromCreator() throws DataAccessException, IAMException {

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "FIRST_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "LAST_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ROLE"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));

		Join userpermissionJoin = new Join("MyUsers", "User_Permissions", new String[] { "USER_ID" },
				new String[] { "USER_ID" }, 1);
		selectQuery.addJoin(userpermissionJoin);
		// The permission value is compared as a hex string: if ALL_PERMISSIONS were 255, the
		// stored text would have to be "ff".
		Criteria userPermUserIdCriteria = ZCCriteria.get(Column.getColumn("User_Permissions", "PERMISSIONS"),
				Integer.toHexString(ProfileConstants.ALL_PERMISSIONS), 0);
		userPermUserIdCriteria = userPermUserIdCriteria.or(Column.getColumn("MyUsers", "ROLE"), "1",
				0);
		selectQuery.setCriteria(userPermUserIdCriteria);

		// Reads through getReadPersistence, like the other listing queries.
		DataObject dObj = AppCreatorUtil.getReadPersistence().get(selectQuery);
		LOGGER.log(Level.SEVERE, "Zoho one Associated C6 Account Users fetch", dObj);

		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

		if (dObj != null && !dObj.isEmpty()) {
			Iterator<Row> iter = dObj.getRows("MyUsers");
			while (iter.hasNext()) {
				Row row = iter.next();

				JSONObject user = new JSONObject();
				String userId = String.valueOf((Long) row.get("USER_ID"));
				user.put(EMAIL_ID, (String) row.get("EMAIL_ID"));
				user.put(USER_ID, userId);
				user.put(FIRST_NAME, (String) row.get("FIRST_NAME"));
				user.put(LAST_NAME, (String) row.get("LAST_NAME"));

				boolean isProfilePhotoExists = false;
				// Photo lookups run only for rows with a ZUID and are not wrapped in a try, so a
				// failing lookup fails the whole listing.
				if (row.get("ZUID") != null) {
					String zuid = String.valueOf((Long) row.get("ZUID"));
					PhotoRequestInfo photoRequestInfo = new PhotoRequestInfo(zuid, PhotoUtil.Type.USER);
					isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);

					user.put(ZUID, zuid);

				}
				user.put(IS_PROFILE_PHOTO_EXISTS, isProfilePhotoExists);

				user.put(STATUS, (String) row.get("STATUS"));
				user.put(USER_ROLE, ALL_PERMISSION_ROLE);
				user.put(USER_TYPE, (String) row.get("CONFIRMATION_STATUS"));
				ResourceObject response = new DefaultResourceObject(user);
				resultObjList.add(response);
			}
		}
		LOGGER.log(Level.SEVERE, "ZOne C6 User List resultObj", resultObjList);

		return resultObjList;
	}



	/**
	 * Lists users through the directory in one of three ways: the "alladmin" role filter, when the
	 * space check passes, reads MyUsers directly; an app filter without a role filter selects that
	 * app's users from MyUsers and resolves each to a directory user; anything else runs a paged
	 * AllUserQuery. Every directory user is then turned into the JSON shape of fetch, without
	 * user_name or per-service details.
	 */
	@SuppressWarnings("unused")
	private List<ResourceObject> fetchUsers(final ICRESTUri restURI) throws ICRESTException {


		List<UserBean> userList;
		try {
			String orgId = (String) restURI.getParentIdentifier();
			int currentPageNo = restURI.getPage();
			int perPageCnt = restURI.getPerPage();
			int startIndex = restURI.getStartIndex();


			String filterCreatorApps = restURI.filter(FILTER_CREATORAPPS);
			userList = new ArrayList<UserBean>();

			if (SpaceUtil.isZohoOneAssociatedC6Account(AppCreatorUtil.getZohoSpaceId())
					&& restURI.filter(FILTER_USER_ROLE) != null && restURI.filter(FILTER_USER_ROLE).equals("alladmin")) {
				return userFetchFromCreator();
			}

			else if (filterCreatorApps != null && restURI.filter(FILTER_USER_ROLE) == null) {
				AppAccountMemberQuery appAccountMemberQuery = new AppAccountMemberQuery();
				appAccountMemberQuery.setPage(String.valueOf(currentPageNo));
				// Page sizes sent to the directory queries are one less than the URI's per-page
				// value, e.g. 20 becomes 19.
				appAccountMemberQuery.setPerPage(String.valueOf(perPageCnt - 1));
				appAccountMemberQuery.setFilterDeparments(filterCreatorApps);



				String userStatus = restURI.filter(FILTER_USER_STATUS);
				String userType = restURI.filter(FILTER_USER_TYPE);
				String query = null;
				if (restURI.isSearchURI())
					query = restURI.getSearchValue();

				List<Long> appIdsList = new ArrayList<Long>();
				appIdsList.add(Long.valueOf(Long.parseLong(filterCreatorApps)));

				// filterAppUsers applies the URI's start index and page size in the database and
				// returns pending emails and confirmed zuids; it also appends environment app ids
				// to appIdsList in place, so the count call below receives the extended list.
				Map<String, List<String>> usersMap = UsersResource.filterAppUsers(appIdsList, startIndex, perPageCnt,
						query, userType, userStatus);

				if (usersMap != null && !usersMap.isEmpty()) {
					List<String> userIdList = new ArrayList<String>();

					if (usersMap.containsKey("pending")) {
						List<String> emailIdList = usersMap.get("pending");

						if (emailIdList != null && !emailIdList.isEmpty()) {
							InvitationIntegrator invitationIntegrator = InvitationIntegrator.getInstance();
							// Pending users are resolved one invitation at a time; confirmed users
							// use a single fetch for one zuid and fetchMulti for several.
							if (emailIdList.size() == 1) {
								InvitationBean invitation = invitationIntegrator.fetch(orgId, emailIdList.get(0));
								userIdList.add(invitation.getUserId());
							} else if (emailIdList.size() > 1) {
								for (String emailId : emailIdList) {
									InvitationBean invitation = invitationIntegrator.fetch(orgId, emailId);
									userIdList.add(invitation.getUserId());
								}
							}
						}

					}
					if (usersMap.containsKey("confirmed")) {
						List<String> zuidList = usersMap.get("confirmed");

						if (zuidList != null && !zuidList.isEmpty()) {

							UserIntegrator userIntegrator = UserIntegrator.getInstance();

							if (zuidList.size() == 1) {
								UserBean user = userIntegrator.fetch(orgId, zuidList.get(0));
								userIdList.add(user.getUserId());
							} else if (zuidList.size() > 1) {
								List<UserBean> userBeanList = userIntegrator.fetchMulti(orgId, zuidList);
								for (UserBean user : userBeanList) {
									userIdList.add(user.getUserId());
								}
							}
						}

					}

					try {

						if (!userIdList.isEmpty()) {
							if (userIdList.size() == 1) {
								userList.add(AllUserIntegrator.getInstance().fetch(orgId, userIdList.get(0)));
							} else if (userIdList.size() > 1) {
								userList.addAll(AllUserIntegrator.getInstance().fetchMulti(orgId, userIdList));
							}
							// The total is recomputed only when users were resolved; an empty page
							// leaves totalCount unchanged.
							totalCount = UsersResource.filterAppUsersCount(appIdsList, startIndex, perPageCnt, query,
									userType, userStatus);
						}

					} catch (ResourceException re) {
						// A 404 from these fetches is swallowed and leaves the page empty; any
						// other code is rethrown.
						if (!re.getErrorCode().equals(String.valueOf(404))) {
							throw re;
						}
					}

				}

			} else {
				AllUserQuery allUserQuery = new AllUserQuery();
				allUserQuery.setPage(String.valueOf(currentPageNo));
				allUserQuery.setPerPage(String.valueOf(perPageCnt - 1));
				String filter_user_role = restURI.filter(FILTER_USER_ROLE);
				if (filter_user_role != null) {
					allUserQuery.setFilterUserRole(filter_user_role);
				}
				String filter_user_status = restURI.filter(FILTER_USER_STATUS);
				if (filter_user_status != null) {
					// Only "0" and "1" are recognised; other status values leave the query
					// unfiltered by status.
					if (filter_user_status.equals(INACTIVE_INT)) {
						allUserQuery.setFilterStatusInActive();
					}
					else if (filter_user_status.equals(ACTIVE_INT)) {
						allUserQuery.setFilterStatusActive();

					}

				}
				String filter_user_type = restURI.filter(FILTER_USER_TYPE);
				if (filter_user_type != null) {
					if (filter_user_type.equals("pending")) {
						allUserQuery.setFilterUserTypePending();
					}
					else if (filter_user_type.equals("confirmed")) {
						allUserQuery.setFilterUserTypeConfirmed();
					}

				}
				if (filter_user_type != null) {
					if (filter_user_type.equals("pending")) {
						allUserQuery.setFilterUserTypePending();
					} else if (filter_user_type.equals("confirmed")) {
						allUserQuery.setFilterUserTypeConfirmed();
					}
				}
				if (restURI.isSearchURI())
					allUserQuery.setQuery(restURI.getSearchValue());
				allUserQuery.setSort("created_time");
				AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
				userList = allUserIntegrator.fetchAll(orgId, allUserQuery);
				// Total and hasMore are read from the integrator after fetchAll on the same
				// instance, so they describe that call.
				totalCount = allUserIntegrator.getTotalCount();
				restURI.getRESTRepresentation().setHasMore(allUserIntegrator.getHasMore());

			}

			List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

			if (userList != null) {
				// The photo base URL depends on the current request's security and is computed
				// once for the whole page.
				String profilePhotoBaseURL = IAMProxy
						.getContactsServerURL(SecurityUtil.getCurrentRequest().isSecure()) + "/file?fs=thumb&ID=";
				userList.forEach(user -> {
					JSONObject newUserJSON = new JSONObject();
					newUserJSON.put(EMAIL_ID, user.getEmailId());
					newUserJSON.put(USER_ID, user.getUserId());
					newUserJSON.put(FIRST_NAME, user.getFirstName());
					if (user.getLastName() != null) {
						newUserJSON.put(LAST_NAME, user.getLastName());
					}
					newUserJSON.put(STATUS, user.getStatus());
					newUserJSON.put(USER_TYPE, user.getUserType());
					if (user.getUserRole() != null) {
						newUserJSON.put(USER_ROLE, user.getUserRole());
					}

					// Same defaults as fetch: false unless a lookup succeeds, and a failed lookup
					// only logs.
					newUserJSON.put(IS_PROFILE_PHOTO_EXISTS, false);
					if ((user.getZuid() != null)) {
						newUserJSON.put(ZUID, user.getZuid());

						try {
							PhotoRequestInfo photoRequestInfo = new PhotoRequestInfo(user.getZuid(),
									PhotoUtil.Type.USER);
							boolean isProfilePhotoExists = PhotoUtil.isPhotoExists(photoRequestInfo);
							newUserJSON.put(IS_PROFILE_PHOTO_EXISTS, isProfilePhotoExists);
							if (isProfilePhotoExists) {
								String profilePhotoURL = profilePhotoBaseURL + user.getZuid();
								newUserJSON.put(PROFILE_PHOTO_URL, profilePhotoURL);
							}
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE,
									"Exception occured while fetching Profile Photo Details for user {0}",
									user.getZuid());

						}
					}

					ResourceObject response = new DefaultResourceObject(newUserJSON);
					resultObjList.add(response);
				});

			}
			return resultObjList;
		} catch (ICRESTException ex) {
			throw ex;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching all users ", ex);
			ICRESTCustomException.throwGeneralError();
		}

		return null;

	}

	/**
	 * Adds every directory user matching the "admin" role filter to the given app account in that
	 * service's administrator form: creator gets the administrator flag, reports role id 3, and
	 * flow a new membership with FLOW_ADMIN. The service is chosen by the account's app name, and
	 * any other name does nothing. Each user is handled in its own try, so a failure is logged
	 * with the user id and the loop moves on.
	 */
	public static void updateAdminstoServices(final String orgId, final AppAccountBean appAccount) throws Exception {

		AllUserQuery allUserQuery = new AllUserQuery();

		allUserQuery.setFilterUserRole("admin");

		AllUserIntegrator allUserIntegrator = AllUserIntegrator.getInstance();
		List<UserBean> userList = allUserIntegrator.fetchAll(orgId, allUserQuery);

		if (userList != null && !userList.isEmpty()) {
			if (appAccount.getAppName().equals("creator")) {
				for (UserBean user : userList) {
					try {
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(user.getUserId());
						appAccountMember.setIsAdministrator(true);
						AppAccountMemberIntegrator appAccountMemberIntegrator=AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.addOrUpdate(orgId, appAccount, appAccountMember);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error occured while adding admin to Creator", e);
						LOGGER.log(Level.SEVERE, "Error occured while adding admin to Creator {0} ", user.getUserId());
					}
				}
			}
			if (appAccount.getAppName().equals("reports")) {
				for (UserBean user : userList) {
					try {
						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(user.getUserId());
						appAccountMember.setUserRoleId(Integer.valueOf("3"));
						AppAccountMemberIntegrator appAccountMemberIntegrator=AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.addOrUpdate(orgId, appAccount, appAccountMember);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error occured while adding admin to Analytics", e);
						LOGGER.log(Level.SEVERE, "Error occured while adding admin to Analytics {0} ", user.getUserId());
					}
				}
			}
			if (appAccount.getAppName().equals("flow")) {
				for (UserBean user : userList) {

					try {

						AppAccountMemberBean appAccountMember = new AppAccountMemberBean();
						appAccountMember.setUserId(user.getUserId());
						appAccountMember.setUserRoleId(Integer.valueOf(FLOW_ADMIN));
						AppAccountMemberIntegrator appAccountMemberIntegrator=AppAccountMemberIntegrator.getInstance();
						appAccountMemberIntegrator.create(orgId, appAccount, appAccountMember);
					} catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Error occured while adding admin to Flow", e);
						LOGGER.log(Level.SEVERE, "Error occured while adding admin to Flow {0} ", user.getUserId());
					}
				}
			}
		}

	}

	/**
	 * Selects the users of the given apps from MyUsers, counting both MyAppUsers and
	 * Edit_Mode_User links, and splits them by confirmation state. Environment app ids of
	 * environment-enabled apps are appended to appIdsList in place before the query. The result
	 * maps "pending" to emails of INVITED users and "confirmed" to non-zero zuids of ACCEPTED
	 * users; null is returned when no row matches.
	 */
	public static Map<String, List<String>> filterAppUsers(final List<Long> appIdsList, final Integer startIndex,
	final Integer perPage, final String query, final String type, final String status) throws Exception {

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "EMAIL_ID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "ZUID"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "STATUS"));
		selectQuery.addSelectColumn(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"));

		selectQuery.addSelectColumn(Column.getColumn("MyAppUsers", "MYAPPUSER_ID"));

		selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"));
		selectQuery.addSelectColumn(Column.getColumn("Edit_Mode_User", "USER_ID"));
		
		List<Long> envAppIds = new ArrayList<Long>();
		for (Long appId : appIdsList) {
			if (EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
				AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
				envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
			}
		}
		// Mutates the caller's list: afterwards appIdsList holds the requested apps plus their
		// environment apps.
		appIdsList.addAll(envAppIds);

		Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" },
				new String[] { "USER_ID" }, 1);
		Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[] { "USER_ID" },
				new String[] { "USER_ID" }, 1);

		selectQuery.addJoin(myAppUsersJoin);
		selectQuery.addJoin(editModeUserJoin);

		Criteria criteria = null;
		Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"),
				appIdsList.toArray(), 8);
		// A user qualifies through either table, so both app users and edit-mode users of any
		// listed app are selected.
		appIdCriteria = appIdCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"),
				appIdsList.toArray(), 8));
		criteria = appIdCriteria;

		List<Column> groupByColumns = new ArrayList<Column>();
		groupByColumns.add(Column.getColumn("MyUsers", "USER_ID"));
		// Grouping by user id keeps one row per user even when they match several apps or both
		// tables, so the range counts users.
		GroupByClause groupByClause = new GroupByClause(groupByColumns);
		selectQuery.setGroupByClause(groupByClause);

		// The range is applied only when both start index and page size are given.
		if (perPage != null && startIndex != null)
			selectQuery.setRange(new Range(startIndex, perPage));

		// The search text is matched against EMAIL_ID only.
		if (query != null) {
			Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), query, 12);
			criteria = criteria.and(queryCriteria);
		}

		if (type != null) {
			// "pending" maps to INVITED and "confirmed" to ACCEPTED; other values add no
			// condition.
			if (type.equals("pending")) {
				Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "INVITED",
						0);
				criteria = criteria.and(typeCriteria);
			} else if (type.equals("confirmed")) {
				Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "ACCEPTED",
						0);
				criteria = criteria.and(typeCriteria);
			}

		}

		if (status != null) {
			// "1" maps to Active and "0" to InActive; any other value adds no condition.
			if (status.equals("1")) {
				Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active",
						0);
				criteria = criteria.and(statusCriteria);
			} else if (status.equals("0")) {
				Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "InActive",
						0);
				criteria = criteria.and(statusCriteria);
			}
		}
		// The Deleted-status condition, the ZUID condition and the
		// DataModelConstants.ELIGIBLE_USER_ROLES role list are applied whatever filters were
		// given.
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));

		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
		criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"),
				DataModelConstants.ELIGIBLE_USER_ROLES, 8));
		selectQuery.setCriteria(criteria);

		DataObject dObj = AppCreatorUtil.getReadPersistence().get(selectQuery);
		LOGGER.log(Level.SEVERE, "dobj in filtercreatorApps {0}",dObj);

		if (dObj != null && !dObj.isEmpty()) {

			List<String> emailIdList = new ArrayList<String>();
			List<String> zuidList = new ArrayList<String>();

			Iterator<Row> iter = dObj.getRows("MyUsers");
			while (iter.hasNext()) {
				Row row = iter.next();
				String confirmationStatus = (String) row.get("CONFIRMATION_STATUS");
				String userId = String.valueOf((Long) row.get("USER_ID"));

				if (confirmationStatus.equals("ACCEPTED")) {
					String zuid = String.valueOf((Long) row.get("ZUID"));
					// An ACCEPTED row whose zuid is 0 is logged with its user id and left out.
					if (!zuid.equals("0")) {
						zuidList.add(zuid);
					} else {
						LOGGER.log(Level.SEVERE, "Error occured while fetching creatorAppUsers", userId);
					}
				} else if (confirmationStatus.equals("INVITED")) {
					String emailId = (String) row.get("EMAIL_ID");
					emailIdList.add(emailId);
				}

			}
			// Both keys are always present, possibly with empty lists, so callers test the lists
			// rather than the keys.
			Map<String, List<String>> usersMap = new HashMap<String, List<String>>();
			usersMap.put("pending", emailIdList);
			usersMap.put("confirmed", zuidList);
			return usersMap;
		}

		return null;
	}

	/**
	 * Counts the users filterAppUsers would select, with the same joins, grouping and criteria but
	 * no range, so the total covers every page and startIndex and perPage do not affect it. It
	 * also appends environment app ids to appIdsList in place. Errors are logged and handed to
	 * throwGeneralError, and 0 is returned when the query yields no object.
	 */
	public static Integer filterAppUsersCount(final List<Long> appIdsList, final Integer startIndex, final Integer perPage,
			final String query, final String type, final String status) throws Exception {

		try {

			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("MyUsers"));

			selectQuery.addSelectColumn(Column.getColumn("MyUsers", "USER_ID"));

			List<Long> envAppIds = new ArrayList<Long>();
			for (Long appId : appIdsList) {
				if (EnvironmentUtil.isEnvironmentEnabledForApp(appId)) {
					AppEnvironmentsMeta appEnvMeta = mmb.getAppEnvironmentsMeta(appId);
					envAppIds.addAll(appEnvMeta.getEnvironmentAppIds());
				}
			}
			appIdsList.addAll(envAppIds);

			Join myAppUsersJoin = new Join("MyUsers", "MyAppUsers", new String[] { "USER_ID" },
					new String[] { "USER_ID" }, 1);
			Join editModeUserJoin = new Join("MyUsers", "Edit_Mode_User", new String[] { "USER_ID" },
					new String[] { "USER_ID" }, 1);

			selectQuery.addJoin(myAppUsersJoin);
			selectQuery.addJoin(editModeUserJoin);

			Criteria criteria = null;
			Criteria appIdCriteria = ZCCriteria.get(Column.getColumn("MyAppUsers", "APPLICATION_ID"),
					appIdsList.toArray(), 8);
			appIdCriteria = appIdCriteria.or(ZCCriteria.get(Column.getColumn("Edit_Mode_User", "APPLICATION_ID"),
					appIdsList.toArray(), 8));
			criteria = appIdCriteria;

			List<Column> groupByColumns = new ArrayList<Column>();
			groupByColumns.add(Column.getColumn("MyUsers", "USER_ID"));
			GroupByClause groupByClause = new GroupByClause(groupByColumns);
			selectQuery.setGroupByClause(groupByClause);

			if (query != null) {
				Criteria queryCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "EMAIL_ID"), query,
						12);
				criteria = criteria.and(queryCriteria);
			}

			if (type != null) {
				if (type.equals("pending")) {
					Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"), "INVITED",
							0);
					criteria = criteria.and(typeCriteria);
				} else if (type.equals("confirmed")) {
					Criteria typeCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "CONFIRMATION_STATUS"),
							"ACCEPTED", 0);
					criteria = criteria.and(typeCriteria);
				}

			}

			if (status != null) {
				if (status.equals("1")) {
					Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Active",
							0);
					criteria = criteria.and(statusCriteria);
				} else if (status.equals("0")) {
					Criteria statusCriteria = ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "InActive",
							0);
					criteria = criteria.and(statusCriteria);
				}
			}

			criteria = criteria
					.and(ZCCriteria.get(Column.getColumn("MyUsers", "STATUS"), "Deleted", 1));

			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ZUID"), 0, 4));
			criteria = criteria.and(ZCCriteria.get(Column.getColumn("MyUsers", "ROLE"),
					DataModelConstants.ELIGIBLE_USER_ROLES, 8));

			selectQuery.setCriteria(criteria);

			DataObject dobj = AppCreatorUtil.getReadPersistence().get(selectQuery);
			if (dobj != null) {
				// The grouped query gives one MyUsers row per user, so the row count is the user
				// count.
				return dobj.size("MyUsers");
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured in filterAppUsersCount", e);
			ICRESTCustomException.throwGeneralError();
		}
		return 0;
	}

}
