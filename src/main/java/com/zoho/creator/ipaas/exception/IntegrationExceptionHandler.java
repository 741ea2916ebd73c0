/*
 * Decides, from the current caller's role, whether an integration error may offer an authorize
 * action, datasource configuration or a button. The role comes from UserRole.getRole, which reads
 * AuthUtil.variables and is recomputed on each call.
 */
package com.zoho.creator.ipaas.exception;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;

public class IntegrationExceptionHandler {
      
    public enum UserRole {
        SUPER_ADMIN, 
        ADMINORDEVELOPER, 
        SHARED_USER,
        PUBLIC_USER;
        
        /**
         * Same ordering as IntegrationErrorKeyGenerator.getRole, but read from AuthUtil.variables
         * instead of the request attribute.
         */
        public static UserRole getRole() {
            return (AuthUtil.variables.get().isAdmin()) ? SUPER_ADMIN :
                (AuthUtil.variables.get().isAdministrator() || AuthUtil.variables.get().isDeveloper()) ? IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER :
                AuthUtil.variables.get().isPublicComponent() ? IntegrationExceptionHandler.UserRole.PUBLIC_USER : IntegrationExceptionHandler.UserRole.SHARED_USER;
        }
    }
    
    /**
     * A disallowed user connection allows authorizing for any role; disallowed admin or system
     * connections allow it only for super admin and admin/developer roles.
     */
    public static boolean isAuthorizeAllowed(WorkflowConnectionInfo exceptionInfo) {
        UserRole userRole = UserRole.getRole();
        if (exceptionInfo.hasDisallowedUserCxn()) {
            return true;
        }
        
        if (((userRole == IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER) || 
                (userRole == IntegrationExceptionHandler.UserRole.SUPER_ADMIN)) &&
                (exceptionInfo.hasDisallowedAdminCxn() || exceptionInfo.hasDisallowedSysCxn())) {
            return true;
        }
        return false;
    }
    
    /**
     * As above, except that hasAllowedCxns set to true returns true at once for any role.
     */
    public static boolean isAuthorizeAllowed(WorkflowConnectionInfo exceptionInfo, boolean hasAllowedCxns) {
        UserRole userRole = UserRole.getRole();
        if ((exceptionInfo.hasDisallowedUserCxn() || hasAllowedCxns)) {
            return true;
        }

        if (((userRole == IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER) || 
                (userRole == IntegrationExceptionHandler.UserRole.SUPER_ADMIN)) &&
                (exceptionInfo.hasDisallowedAdminCxn() || hasAllowedCxns || exceptionInfo.hasDisallowedSysCxn())) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Live-user connections may be authorized by every role except public users; other connections
     * only by super admin and admin/developer roles.
     */
    public static boolean isAuthorizeAllowed(ZCConnection connection) {
        UserRole userRole = UserRole.getRole();
        if (connection.isLiveUserAccess()) {
            return userRole != IntegrationExceptionHandler.UserRole.PUBLIC_USER;
        }
        else if ((userRole == IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER) || 
            (userRole == IntegrationExceptionHandler.UserRole.SUPER_ADMIN)) {
                return true;
        }
        return false;
    }
    
    /**
     * Any error other than UNAUTHORIZED returns false; for UNAUTHORIZED the rules match the
     * single-connection check above.
     */
    public static boolean isAuthorizeAllowed(ZCConnection connection, IntegrationErrorKeyGenerator.IntegError integError) {
        if (integError != IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED) {
            return false;
        }
        UserRole userRole = UserRole.getRole();
        if (connection.isLiveUserAccess()) {
            return userRole != IntegrationExceptionHandler.UserRole.PUBLIC_USER;
        } else if ((userRole == IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER) || (userRole == IntegrationExceptionHandler.UserRole.SUPER_ADMIN)) {
            return true;
        }
        return false;
    }
    
    /**
     * Only super admin and admin/developer roles may configure a datasource.
     */
    public static boolean isDatasourceConfigAllowed() {
        UserRole userRole = UserRole.getRole();
        return (userRole == IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER) || (userRole == IntegrationExceptionHandler.UserRole.SUPER_ADMIN);
    }
    
    /**
     * True for the six listed errors; every other value, ALLOWED included, falls through to false.
     */
    public static boolean isButtonNeeded(IntegrationErrorKeyGenerator.IntegError integError) {
        switch (integError) {
            case DATASOURCE_CONFIG_REQUIRED:
            case APP_ACCESS_DISABLED:
            case DEPRECATED_NO_REPLACEMENT:                
            case DEPRECATED:                
            case DISABLED:                
            case UNAUTHORIZED:
                return true;                
        }
        return false;
    }
}
