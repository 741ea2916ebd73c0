/*
 * Declares organization-level user management: adding and upserting users with privileges,
 * confirming invitations, changing name, role, status and per-product privileges, deleting and
 * querying. Operations that can partly fail return a UserFnBResponse whose status and errors
 * describe the outcome; the rest return nothing and report failure only through UserException.
 * Update methods take one user and a map keyed by workspace or app id, while patch methods take a
 * set of users and one id.
 */
package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.functionbean.config.NotificationConfig;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.functionbean.FunctionBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface OrgUserFnBean extends FunctionBean {
    /**
     * Single-user form of upsertUserWithPrivileges; Configuration supplies login-user,
     * notification and app-sharing settings plus the inactive-on-limit flag.
     */
    UserFnBResponse addUserWithPrivileges(OrgUser user, Configuration config) throws UserException;

    UserFnBResponse upsertUserWithPrivileges(List<OrgUser> users, Configuration config) throws UserException;

    /**
     * Takes only a NotificationConfig and returns nothing, so, unlike the two methods above, it
     * gives no per-user error report.
     */
    void addUsers(List<OrgUser> users, NotificationConfig config) throws UserException;

    /**
     * Overloads choose the invited user by id or by email address.
     */
    void confirmInvitation(Long userId) throws UserException;

    void confirmInvitation(String emailId) throws UserException;

    void updateName(Long userId, String firstName, String lastName) throws UserException;

    void updateName(Long userId, String name) throws UserException;

    void updateRole(Long userId, OrgUser.Role role) throws UserException;

    /**
     * The three overloads apply the same change keyed by a set of ids, an array of ids or an array
     * of email addresses.
     */
    void updateStatus(Set<Long> userIds, User.ActivityStatus status) throws UserException;

    void updateStatus(Long[] userIds, User.ActivityStatus status) throws UserException;

    void updateStatus(String[] emailIds, User.ActivityStatus status) throws UserException;

    void updateFlowPrivilege(Long userId, boolean hasPrivilege) throws UserException;

    void updateFlowPrivilege(Set<Long> userIds, boolean hasPrivilege) throws UserException;

    void updateAnalyticsPrivilege(Long userId, Map<Long, BundleOrgUser.Analytics.Role> workspacePrivilegeMap) throws UserException;

    void patchAnalyticsPrivilege(Set<Long> userIds, Long workspaceId, BundleOrgUser.Analytics.Role role) throws UserException;

    /**
     * Returns a response whose status can be PARTIAL_SUCCESS; AppSharingConfig chooses which
     * sharing checks are skipped.
     */
    UserFnBResponse updateCreatorPrivilege(Long userId, Map<Long, OrgUser.Creator.AppPrivilege> appPrivilegeMap, AppSharingConfig config) throws UserException;

    UserFnBResponse patchCreatorPrivilege(Set<Long> userIds, Long appId, OrgUser.Creator.AppPrivilege privilege, AppSharingConfig config) throws UserException;

    void deleteUser(Long userId) throws UserException;

    void deleteUsers(Set<Long> userIds) throws UserException;

    OrgUser.UserResultSet getUsers(OrgUser.Query query) throws UserException;

    OrgUser getUser(Long userId) throws UserException;

    void resendInvite(Long userId) throws UserException;
}
