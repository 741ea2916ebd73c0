/*
 * Declares org user queries: role lookups by email or zuid, email-domain checks against the super
 * admin, user id resolution, reserved and demo email checks, and permission checks for account
 * setup or app creation.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.iam.IAMServiceOrg;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;

import java.util.Set;

public interface UserHelper {

    /**
     * getOrgUserRole is overloaded on String and Long, so a bare null argument is ambiguous and
     * needs a cast to pick one overload.
     */
    OrgUser.Role getOrgUserRole(String email) throws Exception;

    OrgUser.Role getOrgUserRole(Long zuid) throws Exception;

    boolean isSameDomainAsSuperAdmin(String email) throws DataAccessException;

    String getEmailDomain(String email);

    Set<String> getMismatchingDomainEmailsWithSuperAdmin(Set<String> users) throws DataAccessException;

    long getSuperAdminUserId() throws DataAccessException;

    Long getUserIdFromZuid(long userId) throws DataAccessException;
    
    boolean isReservedUser(String emailId);
    
    boolean isDemoUser(String emailId);

    String getUserPersonalizedName(String emailId, String firstName);

    /**
     * The C5 and C6 variants take the same long zuid and return the same IAMServiceOrg.IAMUserRole
     * type, so the caller decides which one to call; both declare plain Exception.
     */
    IAMServiceOrg.IAMUserRole getIAMUserRoleForC5(long zuid) throws Exception;

    IAMServiceOrg.IAMUserRole getIAMUserRoleForC6(long zuid) throws Exception;

    boolean hasAccountSetupOrAppCreationPermission(long zuid) throws Exception;

    boolean isAppAdminOrAppDeveloper(Long zuid);

	Long getUserIdFromEmail(User user, CreatorUser creatorUser) throws Exception;

	OrgUser.Role getUserRoleToBeAdded(String userEmail) throws DataAccessException;

}
