/*
 * Answers account-level questions about a user: their org role or IAM role, whether they are super
 * admin or administrator, whether they may do setup or create apps, and how their email domain
 * compares with the super admin's. One shared instance holds the account-users store and several
 * processor singletons, and most methods delegate to those. Where answers are combined, checks run
 * in a fixed order from strongest role to weakest, so the first check that matches decides. Some
 * methods fetch the account-users store again on each call instead of using the held field.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.functionbean.CoreOrgUserFnBeanImpl;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.AppOwnerProcessorImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.UserPermissionsProcessorImpl;
import com.zoho.creator.authz.processor.AppOwnerProcessor;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.UserPermissionsProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class UserHelperImpl implements UserHelper
{
	/**
	 * Built during class initialisation, so the field initialisers below run then and each
	 * singleton they fetch is requested once.
	 */
	private static final UserHelper INSTANCE = new UserHelperImpl();
	
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final AppOwnerProcessor appOwnerProcessor=AppOwnerProcessorImpl.getInstance();
	private final ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();
	private final UserPermissionsProcessor userPermissionsProcessor = UserPermissionsProcessorImpl.getInstance();
	private final IAMHelper iamHelper = IAMHelperImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();

	
	private UserHelperImpl() 
	{
		
	}
	
	public static UserHelper getInstance()
	{
		return INSTANCE;
	}

	/**
	 * An email that is both super admin and administrator yields SUPER_ADMIN because that check
	 * runs first. Being application admin on any app lifts a plain user to ADMIN, using the user
	 * id looked up from the email. Returns null when no check matches.
	 */
	@Override
	public OrgUser.Role getOrgUserRole(String emailId) throws Exception 
	{
		if(ZCAccountUsers.getInstance().isSuperAdmin(emailId)){
			return OrgUser.Role.SUPER_ADMIN;
		}else if(ZCAccountUsers.getInstance().isAccountAdministrator(emailId)){
			return OrgUser.Role.ADMIN;
		}else if(applicationAdminProcessor.isApplicationAdminForAnyApp(ZCAccountUsers.getInstance().getUserIdFromEmailid(emailId))){
			return OrgUser.Role.ADMIN;
		}else if(ZCAccountUsers.getInstance().isUserPresent(emailId)){
			return OrgUser.Role.USER;
		}
		return null;
	}
	
	/**
	 * Same order keyed by zuid but with no application-admin step, so a user who is only an app
	 * admin gets USER here; the last step requires the user to be active, not just present.
	 */
	@Override
	public OrgUser.Role getOrgUserRole(Long zuid) throws Exception 
	{
		if(ZCAccountUsers.getInstance().isSuperAdmin(zuid)){
			return OrgUser.Role.SUPER_ADMIN;
		}else if(ZCAccountUsers.getInstance().isAccountAdministrator(zuid)){
			return OrgUser.Role.ADMIN;
		}else if(ZCAccountUsers.getInstance().isUserActive(zuid)){
			return OrgUser.Role.USER;
		}
		return null;
	}

	@Override
	public boolean isSameDomainAsSuperAdmin(String email) throws DataAccessException 
	{
		return AuthUtil.isSameDomain(ZCAccountUsers.getInstance().getSuperAdminEmail(), email);
	}

	@Override
	public boolean hasAccountSetupPermission(Long zuid) throws Exception
	{
		// The setup-permission check is keyed by internal user id, so the zuid is mapped first.
		return zcAccountUsers.isSetupPermitted(getUserIdFromZuid((zuid)));
	}

	@Override
	public String getEmailDomain(String emailId) 
	{
		// Only the text after the last '@' counts, so "a@b@host" gives "host"; with no '@' the
		// index is -1 and the whole string comes back.
		int index = emailId.lastIndexOf("@");
		return emailId.substring(index + 1);
	}
	
	@Override
	public Set<String> getMismatchingDomainEmailsWithSuperAdmin(Set<String> emails) throws DataAccessException
	{
		Set<String> mismatchedDomainEmails = new HashSet<>();
		String superAdminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
		for (String email : emails) {
			// Here the domain starts after the first '@', and String.equals is used, so a
			// difference in letter case alone counts as a mismatch.
			if(!email.substring(email.indexOf("@")+1).equals(superAdminDomain)) {
				mismatchedDomainEmails.add(email);
			}
		}
		return mismatchedDomainEmails;
	}
	
	@Override
	public boolean isSuperAdmin(long zuid) throws DataAccessException 
	{
		// Takes a zuid and calls the two-argument store overload with Boolean.TRUE.
		return zcAccountUsers.isSuperAdmin(zuid, Boolean.TRUE);
	}	
	
	@Override
	public boolean isAccountAdministrator(long zuid) throws Exception 
	{
		// The administrator check is keyed by user id, so the zuid is converted first.
		return zcAccountUsers.isAccountAdministrator(zcAccountUsers.getUserIdFromZuid(zuid));
	}

	/**
	 * Expects an internal user id, not a zuid; the administrator lookup is skipped when the super
	 * admin check succeeds.
	 */
	@Override
	public boolean isSuperAdminOrAccountAdministrator(long userId) throws Exception 
	{
		return (zcAccountUsers.isSuperAdmin(userId) || zcAccountUsers.isAccountAdministrator(userId));
	}

	@Override
	public long getSuperAdminZuid() throws DataAccessException 
	{
		Long zuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		// A missing zuid becomes 0 so callers always get a primitive long.
		return zuid != null ? zuid : 0;
	}

	@Override
	public long getSuperAdminUserId() throws DataAccessException 
	{
		// If the store returns a null Long, unboxing to long throws NullPointerException.
		return ZCAccountUsers.getInstance().getSuperAdminUserId();
	}

	@Override
	public Long getUserIdFromZuid(long zuid) throws DataAccessException 
	{
		return ZCAccountUsers.getInstance().getUserIdFromZuid(zuid); 
	}
	
	@Override
	public boolean isReservedUser(String emailId)
	{
		// A null email throws NullPointerException here; otherwise the match against the reserved
		// set is exact.
		Preconditions.checkNotNull(emailId);
		if(User.RESERVED_EMAILS.contains(emailId)) 
		{
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	public boolean isDemoUser(String emailId) 
	{
		Preconditions.checkNotNull(emailId);
		// Only a whole-string match counts: the fixed prefix, one or more ASCII digits, then the
		// fixed domain; missing digits or any extra text fails. The pattern is compiled again on
		// every call.
		String demoUserRegex = "^demouser_[0-9]+@zohocreator\\.com$";
		Pattern demoUserPatter = Pattern.compile(demoUserRegex);
		if(demoUserPatter.matcher(emailId).matches()) 
		{
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	public String getUserPersonalizedName(String name, String emailId) {
		// The version is read before any branch, so a current org must be set even when a name is
		// supplied.
		OrgConstants.Version version = AppScriptUtil.currentOrg.get().getVersion();
		// A non-empty name is returned unchanged. Otherwise a name is generated from the email,
		// and on CREATOR_6 orgs it is replaced by the IAM first and last name joined by a space
		// when the IAM user is found.
		if(name == null || name.isEmpty()){
			name = ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId);
			if (version.equals(OrgConstants.Version.CREATOR_6)) {
				CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);
				if (creatorUser != null) {
					name = creatorUser.getFirstName() + " " + creatorUser.getLastName();
				}
			}
		}
		return name;
	}

	@Override
	public IAMServiceOrg.IAMUserRole getIAMUserRoleForC5(long userId) throws Exception {
		// Any one of the four underlying permissions makes the user ADMIN; the checks
		// short-circuit from left to right.
		if(hasAccountSetupOrAppCreationPermission(userId) || isAppAdminOrAppDeveloper(userId)) {
			return IAMServiceOrg.IAMUserRole.ADMIN;
		}
		return IAMServiceOrg.IAMUserRole.MEMBER;
	}

	@Override
	public IAMServiceOrg.IAMUserRole getIAMUserRoleForC6(long userId) throws Exception {
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		// A null space id throws NullPointerException before any role check, even for
		// administrators.
		Preconditions.checkNotNull(spaceId);

		// Account administrators are ADMIN whatever the account type.
		if(zcAccountUsers.isAccountAdministrator(userId)){
			return IAMServiceOrg.IAMUserRole.ADMIN;
		}

		boolean isV6ZODevUserManagementAllowed = FeatureUtil.isFeatureEnabled(638);
		boolean isZOAccount = SpaceUtil.isZohoOneAssociatedAccount(spaceId);

		// For other accounts every non-administrator is MEMBER. For associated accounts,
		// developers count only on production apps and only while feature flag 638 is on;
		// application admins count for any app.
		if(isZOAccount){
			if(isV6ZODevUserManagementAllowed){
				Set<Long> appIdsAsDevelopers = myAppUsersProcessor.getApplicationsAsDeveloper(userId);
				// Filters the returned set in place; e.g. developer on apps {1, 2} where only 2 is
				// production leaves {2}, which is non-empty, so ADMIN.
				appIdsAsDevelopers.removeIf(appId -> !EnvironmentUtil.isProductionApp(appId));
				if(!appIdsAsDevelopers.isEmpty()){
					return IAMServiceOrg.IAMUserRole.ADMIN;
				}
			}
			List<Long> appAdminApplicationId = ApplicationAdminProcessorImpl.getInstance().getApplicationAdminAppIds(userId);
			if(!appAdminApplicationId.isEmpty()){
				return IAMServiceOrg.IAMUserRole.ADMIN;
			}
		}
		return IAMServiceOrg.IAMUserRole.MEMBER;
	}

	@Override
	public boolean hasAccountSetupOrAppCreationPermission(long userId) throws Exception {
		return userPermissionsProcessor.isCreateApplicationPermitted(userId)
				|| zcAccountUsers.isSetupPermitted(userId);
	}

	@Override
	public boolean isAppAdminOrAppDeveloper(Long userId) {
		return myAppUsersProcessor.isAdminOrDeveloperInAnyApplication(userId);
	}

	@Override
	public Long getUserIdFromEmail(User user, CreatorUser creatorUser) throws Exception {
		// The email lookup comes first; the IAM user's zuid is tried only when that finds nothing
		// and creatorUser is non-null, so null can still be returned.
		Long userId = zcAccountUsers.getUserIdFromEmailid(user.getEmailId());

		if (userId == null && creatorUser != null) {
			userId = zcAccountUsers.getUserIdFromZuid(creatorUser.getZuid());
		}
		return userId;
	}

	@Override
	public boolean hasCreateAppPermissionInZohoOneC6(long spaceId, long userId) throws Exception {
		// The account check runs first, so the permission lookup is skipped for other accounts.
		return SpaceUtil.isZohoOneAssociatedC6Account(spaceId) && userPermissionsProcessor.isCreateApplicationPermitted(userId);
	}

	@Override
	public OrgUser.UserResultSet getCoreUserResultSet(Long scopeId, OrgUser.Query query) throws UserException {
		// A fresh function bean bound to scopeId serves each call.
		CoreOrgUserFnBeanImpl coreOrgUserFnBean = new CoreOrgUserFnBeanImpl(scopeId);
		return coreOrgUserFnBean.getUsers(query);
	}

	@Override
	public OrgUser.Role getUserRoleToBeAdded(String emailId) throws DataAccessException {
		// A new user joins as super admin only when the account already names that email so.
		if (zcAccountUsers.isSuperAdmin(emailId)) {
			return OrgUser.Role.SUPER_ADMIN;
		}
		return OrgUser.Role.USER;
	}

}
