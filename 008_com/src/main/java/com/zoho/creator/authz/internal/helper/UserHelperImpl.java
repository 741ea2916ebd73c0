/*
 * Resolves a person's organization role and compares email domains with the super admin's domain,
 * sending every account lookup to the account users singleton. The role checks run in the order
 * super admin, admin, user, and the first check that passes decides the result.
 */
package com.zoho.creator.authz.internal.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashSet;
import java.util.Set;

public class UserHelperImpl implements UserHelper {

	private static final UserHelper INSTANCE = new UserHelperImpl();
	
	/**
	 * This instance is captured once at class load and used by the domain methods, while the role
	 * methods fetch the instance again on each call.
	 */
	private static ZCAccountUsers ZC_ACCOUNT_USERS = ZCAccountUsers.getInstance();
	
	private UserHelperImpl() {
	}
	
	public static UserHelper getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns the role of the first check that passes, in the order super admin, admin, user, or
	 * null when the email is not a present account user.
	 */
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
	
	/**
	 * Same order as the email variant, but the last check requires the user to be active, so an
	 * inactive plain user gets null.
	 */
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
		return AuthUtil.isSameDomain(ZC_ACCOUNT_USERS.getSuperAdminEmail(), email);
	}
	
	/**
	 * Compares the text after @ with the super admin's domain by exact, case-sensitive equality;
	 * an address without @ is compared whole, and an empty input gives an empty set.
	 */
	@Override
	public Set<String> getMismatchingDomainEmailsWithSuperAdmin(Set<String> emails) throws DataAccessException {
		Set<String> mismatchedDomainEmails = new HashSet<>();
		String superAdminDomain = AuthUtil.getDomainName(ZC_ACCOUNT_USERS.getSuperAdminEmail());
		for(String email : emails) {
			if(!email.substring(email.indexOf("@") + 1).equals(superAdminDomain)) {
				mismatchedDomainEmails.add(email);
			}
		}
		return mismatchedDomainEmails;
	}
	
}
