/*
 * Declares user lookups and role checks. These resolve org roles by email or user id, compare
 * email domains with the super admin's, test super admin and account administrator status, map
 * between zuid, email and user id, and read IAM roles. Most methods declare checked exceptions, so
 * callers must handle lookup failures.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.Set;

public interface UserHelper {

	OrgUser.Role getOrgUserRole(String emailId) throws Exception;

	OrgUser.Role getOrgUserRole(Long userId) throws Exception;

	boolean isSameDomainAsSuperAdmin(String emailId) throws DataAccessException;

	boolean hasAccountSetupPermission(Long userId) throws Exception;

	String getEmailDomain(String emailId);

	Set<String> getMismatchingDomainEmailsWithSuperAdmin(Set<String> emailsString) throws DataAccessException;

	boolean isSuperAdmin(long userid) throws DataAccessException;

	boolean isAccountAdministrator(long userId) throws Exception;

	boolean isSuperAdminOrAccountAdministrator(long zuid) throws Exception;

	long getSuperAdminZuid() throws DataAccessException;

	long getSuperAdminUserId() throws DataAccessException;

	/**
	 * Returns a boxed Long, while getSuperAdminUserId returns a primitive long.
	 */
	Long getUserIdFromZuid(long zuid) throws DataAccessException;

	boolean isReservedUser(String emailId);

	boolean isDemoUser(String emailId);

	String getUserPersonalizedName(String userName, String emailId);

	/**
	 * The IAM role lookup is split by creator version, with C5 here and C6 below, and both are
	 * keyed by zuid.
	 */
	IAMServiceOrg.IAMUserRole getIAMUserRoleForC5(long zuid) throws Exception;
	
	IAMServiceOrg.IAMUserRole getIAMUserRoleForC6(long zuid) throws Exception;
	
	boolean hasAccountSetupOrAppCreationPermission(long userId) throws Exception;

	boolean isAppAdminOrAppDeveloper(Long userId);

	Long getUserIdFromEmail(User userInfo, CreatorUser creatorUser) throws Exception;

	boolean hasCreateAppPermissionInZohoOneC6(long zuid, long workspaceId) throws Exception;

	OrgUser.UserResultSet getCoreUserResultSet(Long loggedInUserId, OrgUser.Query query) throws UserException;

	OrgUser.Role getUserRoleToBeAdded(String userEmail) throws DataAccessException;

}
