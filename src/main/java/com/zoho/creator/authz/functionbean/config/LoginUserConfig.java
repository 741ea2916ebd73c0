package com.zoho.creator.authz.functionbean.config;

/**
 * Describes the acting login user, read through Configuration.getLoginUserConfig.
 */
public interface LoginUserConfig {
    /*
     * If set to true, the login user is treated as having admin privileges.
     */
    boolean hasAdminPrivileges();

    /*
     * If set to true, errors from the user privilege check are skipped.
     */
    boolean canSkipPermissionCheckError();
}
