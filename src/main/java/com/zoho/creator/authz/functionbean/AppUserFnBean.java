package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.functionbean.FunctionBean;

import java.util.Map;
import java.util.Set;

/**
 * Function bean interface for managing app users.
 */
public interface AppUserFnBean extends FunctionBean {

    /**
     * Upserts app users with the given privileges.
     *
     * @param users the set of users to upsert.
     * @param privileges the app privileges to associate with the users.
     * @param config the configuration for the upsert operation.
     * @return {@link FnBResponse} indicating the result of the upsert operation.
     * @throws UserException if an error occurs while upserting user
     */
    FnBResponse upsertUsers(Set<User> users, OrgUser.Creator.AppPrivilege privileges, Configuration config) throws UserException;

    /**
     * Deletes app users with the given user IDs.
     *
     * @param userIds the set of user IDs to delete.
     * @throws UserException if an error occurs while deleting user
     */
    void deleteUsers(Set<String> userIds) throws UserException;

    /**
     * Gets app users based on the given query.
     *
     * @param query the query to filter app users.
     * @return map of app users and their privileges that match the query.
     * @throws UserException if an error occurs while fetching users
     */
    Map<User, OrgUser.Creator.AppPrivilege> getUsers(AppUser.Query query) throws UserException;
}
