/*
 * Declares per-application user operations: adding or updating users by email with one app
 * privilege under a configuration, removing users by email, and querying users with their
 * privilege, all failing through UserException.
 */
package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.config.Configuration;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.functionbean.FunctionBean;

import java.util.Map;
import java.util.Set;

public interface AppUserFnBean extends FunctionBean {
    UserFnBResponse upsertUsers(Set<String> emailIds, OrgUser.Creator.AppPrivilege privilege, Configuration config) throws UserException;

    void deleteUsers(Set<String> emailIds) throws UserException;

    Map<User, OrgUser.Creator.AppPrivilege> getUsers(AppUser.Query query) throws UserException;
}
