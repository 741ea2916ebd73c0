/*
 * Function-bean contract for an app user: grant access from an AppUser, then change its profile,
 * role or activity status, or revoke access, by user ID; every call may throw UserException.
 */
package com.zoho.creator.authz.functionbean;

import com.zoho.creator.authz.app.user.AppUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.functionbean.FunctionBean;

public interface AppUserFnBean extends FunctionBean {

    void grantAccess(AppUser appUser) throws UserException;

    void updateProfile(Long userId, Long profileId) throws UserException;

    void updateRole(Long userId, Long roleId) throws UserException;

    void updateStatus(Long userId, AppUser.ActivityStatus activityStatus) throws UserException;

    void revokeAccess(Long userId) throws UserException;
}
