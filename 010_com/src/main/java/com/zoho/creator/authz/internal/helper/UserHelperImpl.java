/*
 * Answers user and role questions for an account by combining ZCAccountUsers lookups with
 * IAMHelper and MyAppUsersProcessor, all fetched as singletons when the single eager instance is
 * built. Role methods check the strongest role first and stop at the first match, so the order of
 * checks decides the result for users who hold several roles. The IAM role for C5 comes from
 * setup, app creation and app admin or developer rights. The IAM role for C6 comes from account
 * administration and, under a feature flag, developer rights on production apps. The name and
 * domain helpers work on plain email strings.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.iam.IAMHelper;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.internal.iam.IAMHelperImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class UserHelperImpl implements UserHelper {

	/**
	 * Built eagerly when the class loads; the constructor is private, so getInstance is the only
	 * way to reach an instance.
	 */
	private static final UserHelper INSTANCE = new UserHelperImpl();
	private final ZCAccountUsers ZC_ACCOUNT_USERS;
	private final IAMHelper iamHelper;
	private final MyAppUsersProcessor myAppUsersProcessor;

	private UserHelperImpl() {
		ZC_ACCOUNT_USERS = ZCAccountUsers.getInstance();
		this.iamHelper = IAMHelperImpl.getInstance();
		this.myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	}

	public static UserHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public OrgUser.Role getOrgUserRole(String emailId) throws Exception {
		if(ZCAccountUsers.getInstance().isSuperAdmin(emailId)) {
			return OrgUser.Role.SUPER_ADMIN;
		}
		else if(ZCAccountUsers.getInstance().isAccountAdministrator(emailId)) {
			return OrgUser.Role.ADMIN;
		}
		else if(ZCAccountUsers.getInstance().isUserPresent(emailId)) {
			return OrgUser.Role.USER;
		}
		return null;
	}

	@Override
	public OrgUser.Role getOrgUserRole(Long zuid) throws Exception {
		if(ZCAccountUsers.getInstance().isSuperAdmin(zuid)) {
			return OrgUser.Role.SUPER_ADMIN;
		}
		else if(ZCAccountUsers.getInstance().isAccountAdministrator(zuid)) {
			return OrgUser.Role.ADMIN;
		}
		else if(ZCAccountUsers.getInstance().isUserActive(zuid)) {
			return OrgUser.Role.USER;
		}
		return null;
	}

	@Override
	public boolean isSameDomainAsSuperAdmin(String email) throws DataAccessException {
		return AuthUtil.isSameDomain(ZCAccountUsers.getInstance().getSuperAdminEmail(), email);
	}

	@Override
	public String getEmailDomain(String emailId){
		int index = emailId.lastIndexOf("@");
		return emailId.substring(index + 1);
	}

	@Override
	public Set<String> getMismatchingDomainEmailsWithSuperAdmin(Set<String> emails) throws DataAccessException {
		// Collects the addresses whose text after the first @ differs from the super admin's
		// domain. The comparison uses equals, so it is case-sensitive. An empty input gives an
		// empty set.
		Set<String> mismatchedDomainEmails = new HashSet<>();
		String superAdminDomain = AuthUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());
		for(String email: emails){
			if(!(email.substring(email.indexOf("@") + 1)).equals(superAdminDomain)){
				mismatchedDomainEmails.add(email);
			}
		}

		return mismatchedDomainEmails;
	}

	@Override
	public long getSuperAdminUserId() throws DataAccessException {
		return ZCAccountUsers.getInstance().getSuperAdminUserId();
	}

	@Override
	public Long getUserIdFromZuid(long zuid) throws DataAccessException {
		return ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
	}

	@Override
	public boolean isReservedUser(String emailId) {
		// A null address throws NullPointerException here; otherwise the result is an exact lookup
		// in User.RESERVED_EMAILS.
		Preconditions.checkNotNull(emailId);
		if(User.RESERVED_EMAILS.contains(emailId)){
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	@Override
	public boolean isDemoUser(String emailId) {
		Preconditions.checkNotNull(emailId);

		// The address must be demouser_, then one or more digits, then exactly the domain in the
		// pattern: demouser_7 at that domain matches, but demouser_ or demouser_7x does not.
		String demoUserRegex = "^demouser_[0-9]+@zohocreator\\.com$";
		Pattern demoUserPatter = Pattern.compile(demoUserRegex);

		if(demoUserPatter.matcher(emailId).matches()){
			return Boolean.TRUE;
		}

		return Boolean.FALSE;
	}

	@Override
	public String getUserPersonalizedName(String name, String emailId) {
		// The org version is read before the name check, so a current org must be set even when a
		// name is passed in.
		OrgConstants.Version version = AppScriptUtil.currentOrg.get().getVersion();
		// A non-empty name is returned unchanged. Otherwise a generated name is used; for
		// CREATOR_6 orgs it is replaced by the IAM first and last name joined by a space when the
		// IAM user is found.
		if(name == null || name.isEmpty()){
			name = ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId);
			if(version.equals(OrgConstants.Version.CREATOR_6)){
				CreatorUser creatorUser = iamHelper.getCreatorUser(emailId);
				if(creatorUser != null){
					name = creatorUser.getFirstName()+" "+creatorUser.getLastName();
				}
			}
		}
		return name;
	}

	/**
	 * In C5, setup or app creation access, or being an app admin/developer = ADMIN, otherwise MEMBER
	 */
	@Override
	public IAMServiceOrg.IAMUserRole getIAMUserRoleForC5(long userId) throws Exception {
		if(hasAccountSetupOrAppCreationPermission(userId) || isAppAdminOrAppDeveloper(userId)) {
			return IAMServiceOrg.IAMUserRole.ADMIN;
		}
		return IAMServiceOrg.IAMUserRole.MEMBER;
	}

	@Override
	public IAMServiceOrg.IAMUserRole getIAMUserRoleForC6(long userId) throws Exception {

		// A missing space ID fails fast with NullPointerException before any role lookup.
		Long spaceId = AppCreatorUtil.getZohoSpaceId();
		Preconditions.checkNotNull(spaceId);

		if(ZC_ACCOUNT_USERS.isAccountAdministrator(userId)) {
			return IAMServiceOrg.IAMUserRole.ADMIN;
		}
		// Account administrators are ADMIN whatever these flags say. For anyone else, both the
		// feature and the account association must hold before developer rights are considered.
		boolean isV6ZODevUserManagementAllowed = FeatureUtil.isFeatureEnabled(638);
		boolean isZOAccount = SpaceUtil.isZohoOneAssociatedAccount(spaceId);
		if(isZOAccount && isV6ZODevUserManagementAllowed){
			Set<Long> appIdsAsDevelopers = myAppUsersProcessor.getApplicationsAsDeveloper(userId);
			// Only production apps count: a developer of apps 1 and 2 where only 2 is production
			// keeps {2} and becomes ADMIN, while a developer of non-production apps only stays
			// MEMBER. removeIf changes the set returned by the processor.
			appIdsAsDevelopers.removeIf(appId -> !EnvironmentUtil.isProductionApp(appId));
			if(!appIdsAsDevelopers.isEmpty()) {
				return IAMServiceOrg.IAMUserRole.ADMIN;
			}
		}

		return IAMServiceOrg.IAMUserRole.MEMBER;
	}

	@Override
	public boolean hasAccountSetupOrAppCreationPermission(long userId) throws Exception {
		// Either permission is enough; setup is checked only when app creation is not permitted.
		return ZC_ACCOUNT_USERS.isCreateAppPermitted(userId) || ZC_ACCOUNT_USERS.isSetupPermitted(userId);
	}

	@Override
	public boolean isAppAdminOrAppDeveloper(Long userId) {
		return myAppUsersProcessor.isAdminOrDeveloperInAnyApplication(userId);
	}

	@Override
	public Long getUserIdFromEmail(User user, CreatorUser creatorUser) throws Exception {
		Long userId = ZC_ACCOUNT_USERS.getUserIdFromEmailid(user.getEmailId());
		// When user email id  is changed in zoho, we should check user with zuid also.
		if(userId == null && creatorUser != null){
			userId = ZC_ACCOUNT_USERS.getUserIdFromZuid(creatorUser.getZuid());
		}
		return userId;
	}

	@Override
	public OrgUser.Role getUserRoleToBeAdded(String emailId) throws DataAccessException {
		if (ZC_ACCOUNT_USERS.isSuperAdmin(emailId)) {
			return OrgUser.Role.SUPER_ADMIN;
		}
		return OrgUser.Role.USER;
	}
}
