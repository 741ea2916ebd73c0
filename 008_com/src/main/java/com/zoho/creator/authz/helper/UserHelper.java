/*
 * Declares lookups of an org user's role by email id or by zuId. It also declares checks that
 * compare email domains with the super admin's.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.user.OrgUser;

import java.util.Set;

public interface UserHelper {
    OrgUser.Role getOrgUserRole(String emailId) throws Exception;

    OrgUser.Role getOrgUserRole(Long zuId) throws Exception;

    /**
     * The role lookups declare any Exception, but the domain checks declare only
     * DataAccessException.
     */
    boolean isSameDomainAsSuperAdmin(String emailId) throws DataAccessException;

    Set<String> getMismatchingDomainEmailsWithSuperAdmin(Set<String> emailIds) throws DataAccessException;
}
