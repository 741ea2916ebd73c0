package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.AppSharingConfig;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.user.BundleOrgUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.functionbean.FunctionBean;

import java.util.Map;
import java.util.Set;

/**
 * Function bean interface for managing organization users.
 */
public interface OrgUserFnBean extends FunctionBean {

    /**
     * Adds a user with the specified privileges.
     *
     * @param user   the user to add.
     * @param config optional configuration for the operation.
     * @return the result of the add operation.
     * @throws UserException if an error occurs while adding user
     */
    FnBResponse addUserWithPrivileges(User user, Configuration config) throws UserException;

    /**
     * Adds or updates app user privileges for the specified users.
     *
     * @param users  the set of users to process.
     * @param config optional configuration for the operation.
     * @return the result of the operation.
     * @throws UserException if an error occurs while adding or updating app user privileges
     */
    FnBResponse addOrUpdateAppUserPrivileges(Set<User> users, Configuration config) throws UserException;

    /**
     * Deletes app user privileges for the specified users.
     *
     * @param users  the set of users to process.
     * @param config optional configuration for the operation.
     * @return the result of the operation.
     * @throws UserException if an error occurs while deleting app user privileges
     */
    FnBResponse deleteAppUserPrivileges(Set<User> users, Configuration config) throws UserException;

    /**
     * Upserts users and assigns privileges.
     *
     * @param users  the set of users to upsert.
     * @param config optional configuration for the operation.
     * @return the result of the operation.
     * @throws UserException if an error occurs while upserting user
     */
    FnBResponse upsertUserWithPrivileges(Set<User> users, Configuration config) throws UserException;

    /**
     * Adds users with basic info.
     *
     * @param users  the set of users to add.
     * @param config optional configuration for the operation.
     * @return the result of the operation.
     * @throws UserException if an error occurs while adding users
     */
    FnBResponse addUsers(Set<User> users, Configuration config) throws UserException;

    /**
     * Confirms user invitation by user ID.
     *
     * @param userId the user ID.
     * @throws UserException if an error occurs while confirming invitation
     */
    void confirmInvitation(Long userId) throws UserException;

    /**
     * Confirms user invitation by email.
     *
     * @param email the user's email.
     * @throws UserException if an error occurs while confirming invitation
     */
    void confirmInvitation(String email) throws UserException;

    /**
     * Updates user's first and last name.
     *
     * @param userId    the user ID.
     * @param firstName the new first name.
     * @param lastName  the new last name.
     * @throws UserException if an error occurs while updating user
     */
    void updateName(Long userId, String firstName, String lastName) throws UserException;

    /**
     * Updates user's display name.
     *
     * @param userId      the user ID.
     * @param displayName the new display name.
     * @throws UserException if an error occurs while updating user name
     */
    void updateName(Long userId, String displayName) throws UserException;

    /**
     * Updates user's role.
     *
     * @param userId the user ID.
     * @param role   the new role.
     * @throws UserException if an error occurs while updating user role
     */
    void updateRole(Long userId, OrgUser.Role role) throws UserException;

    /**
     * Updates the status (e.g., active, inactive) for multiple users.
     *
     * @param userIds the set of user IDs to update.
     * @param status  the new status.
     * @throws UserException if an error occurs while updating user status
     */
    void updateStatus(Set<Long> userIds, User.ActivityStatus status) throws UserException;

    /**
     * Updates the status for multiple users.
     *
     * @param userIds  the array of user IDs to update.
     * @param status the new status.
     * @throws UserException if an error occurs while updating user status
     */
    void updateStatus(Long[] userIds, User.ActivityStatus status) throws UserException;

    /**
     * Updates the status of a user in an organization.
     *
     * @param user   the user to update.
     * @param status the new status.
     * @param config optional configuration for the operation.
     * @return the result of the operation.
     * @throws UserException if an error occurs while updating user status
     */
    FnBResponse updateOrgUserStatus(User user, User.ActivityStatus status, Configuration config) throws UserException;

    /**
     * Updates the status for multiple users by email.
     *
     * @param emails  the array of email addresses.
     * @param status the new status.
     * @throws UserException if an error occurs while updating user status
     */
    void updateStatus(String[] emails, User.ActivityStatus status) throws UserException;

    /**
     * Updates the flow privilege for a user.
     *
     * @param userId       the user ID.
     * @param flowPrivilege true to enable, false to disable.
     * @throws UserException if an error occurs while updating flow privilege
     */
    void updateFlowPrivilege(Long userId, boolean flowPrivilege) throws UserException;

    /**
     * Updates the flow privilege for multiple users.
     *
     * @param userIds       the set of user IDs.
     * @param flowPrivilege true to enable, false to disable.
     * @throws UserException if an error occurs while updating flow privilege
     */
    void updateFlowPrivilege(Set<Long> userIds, boolean flowPrivilege) throws UserException;

    /**
     * Updates analytics privilege for a user across workspaces.
     *
     * @param userId           the user ID.
     * @param wspIdVsPrivilege map of workspace IDs to user analytics privileges.
     * @throws UserException if an error occurs while updating analytics privilege
     */
    void updateAnalyticsPrivilege(Long userId, Map<Long, BundleOrgUser.Analytics.Role> wspIdVsPrivilege) throws UserException;

    /**
     * Patches analytics privilege for multiple users in a workspace.
     *
     * @param userIds            the set of user IDs.
     * @param wspId              the workspace ID.
     * @param analyticsPrivilege the analytics privilege to set.
     * @throws UserException if an error occurs while updating analytics privilege
     */
    void patchAnalyticsPrivilege(Set<Long> userIds, Long wspId, BundleOrgUser.Analytics.Role analyticsPrivilege) throws UserException;

    /**
     * Updates creator privilege for a user across applications.
     *
     * @param userId           the user ID.
     * @param wspIdVsPrivilege map of workspace IDs to creator privileges.
     * @param config           the app sharing configuration.
     * @return the result of the operation.
     * @throws UserException if an error occurs while updating creator privilege
     */
    FnBResponse updateCreatorPrivilege(Long userId, Map<Long, OrgUser.Creator.AppPrivilege> wspIdVsPrivilege, AppSharingConfig config) throws UserException;

    /**
     * Patches creator privilege for multiple users in an application.
     *
     * @param userIds               the set of user IDs.
     * @param appId                 the application ID.
     * @param creatorAppPrivilege   the creator privilege to set.
     * @param config                the app sharing configuration.
     * @return the result of the operation.
     * @throws UserException if an error occurs while patching creator privilege
     */
    FnBResponse patchCreatorPrivilege(Set<Long> userIds, Long appId, OrgUser.Creator.AppPrivilege creatorAppPrivilege, AppSharingConfig config) throws UserException;

    /**
     * Deletes a user.
     *
     * @param user the user to delete.
     * @throws UserException if an error occurs while deleting user
     */
    void deleteUser(User user) throws UserException;

    /**
     * Deletes a user with optional configuration.
     *
     * @param user   the user to delete.
     * @param config optional configuration for the operation.
     * @throws UserException if an error occurs while deleting user
     */
    void deleteUser(User user, Configuration config) throws UserException;

    /**
     * Deletes a user by user ID.
     *
     * @param userId the user ID.
     * @throws UserException if an error occurs while deleting user
     */
    void deleteUser(Long userId) throws UserException;

    /**
     * Deletes multiple users.
     *
     * @param users the set of users to delete.
     * @throws UserException if an error occurs while deleting user
     */
    void deleteUsers(Set<User> users) throws UserException;

    /**
     * Gets users based on a query.
     *
     * @param statusQuery the query object.
     * @return a result set of users.
     * @throws UserException if an error occurs while fetching user
     */
    OrgUser.UserResultSet getUsers(OrgUser.Query statusQuery) throws UserException;

    /**
     * Gets a user by user ID.
     *
     * @param userId the user ID.
     * @return the user object.
     * @throws UserException if an error occurs while fetching user
     */
    OrgUser getUser(Long userId) throws UserException;

    /**
     * Resends invite to a user.
     *
     * @param userId the user ID.
     * @throws UserException if an error occurs while resending invite
     */
    void resendInvite(Long userId) throws UserException;
}
