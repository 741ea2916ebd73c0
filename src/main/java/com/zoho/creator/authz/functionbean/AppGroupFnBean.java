package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.user.Group;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.functionbean.FunctionBean;

import java.util.Set;

/**
 * Function bean interface for managing app groups.
 */
public interface AppGroupFnBean extends FunctionBean {

    /**
     * Upserts app groups for the given app IDs and privileges.
     *
     * @param type the type of groups to upsert.
     * @param ids the set of app IDs to upsert.
     * @param privileges the app privileges to associate with the groups.
     * @param config the configuration for the upsert operation.
     * @return {@link FnBResponse} indicating the result of the upsert operation.
     * @throws UserException if an error occurs while upserting groups
     */
    FnBResponse upsertGroups(Group.Type type, Set<String> ids, OrgUser.Creator.AppPrivilege privileges, Configuration config) throws UserException;

    /**
     * Removes app groups with the given IDs.
     *
     * @param type the type of groups to remove.
     * @param ids the set of group IDs.
     * @throws UserException if an error occurs while deleting group
     */
    void removeGroups(Group.Type type, Set<String> ids) throws UserException;
}
