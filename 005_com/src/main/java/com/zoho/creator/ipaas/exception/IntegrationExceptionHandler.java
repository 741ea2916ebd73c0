/*
 * Decides whether the current user may be offered the chance to authorize integration connections,
 * based on the user's role and the kind of connection involved. UserRole.getRole reads the
 * thread-bound AuthUtil.variables, using the same precedence as
 * IntegrationErrorKeyGenerator.getRole. Two isAuthorizeAllowed overloads judge a
 * WorkflowConnectionInfo summary, and two judge a single ZCConnection.
 */
package com.zoho.creator.ipaas.exception;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;

public class IntegrationExceptionHandler {
    
    public static enum UserRole {
        SUPER_ADMIN,
        ADMINORDEVELOPER,
        SHARED_USER,
        PUBLIC_USER;

        /**
         * isAdmin wins first. Administrator or developer gives ADMINORDEVELOPER. Otherwise the
         * public-component flag separates PUBLIC_USER from SHARED_USER.
         */
        public static UserRole getRole() {
            return AuthUtil.variables.get().isAdmin()
                            ? UserRole.SUPER_ADMIN
                            : (!AuthUtil.variables.get().isAdministrator()
                                            && !AuthUtil.variables.get().isDeveloper()
                                                            ? (AuthUtil.variables.get().isPublicComponent()
                                                                            ? UserRole.PUBLIC_USER
                                                                            : UserRole.SHARED_USER)
                                                            : UserRole.ADMINORDEVELOPER);
        }
    }
    
    /**
     * A disallowed user-level connection allows authorization for every role, including public
     * users. Admin connections need ADMINORDEVELOPER or SUPER_ADMIN, and system connections need
     * SUPER_ADMIN.
     */
    public static boolean isAuthorizeAllowed(WorkflowConnectionInfo exceptionInfo) {
        UserRole userRole = UserRole.getRole();
    
        if (exceptionInfo.hasDisallowedUserCxn()) {
            return true;
        }
        if (userRole == UserRole.ADMINORDEVELOPER || userRole == UserRole.SUPER_ADMIN) {
            if (exceptionInfo.hasDisallowedAdminCxn()) {
                return true;
            }
            if (userRole == UserRole.SUPER_ADMIN && exceptionInfo.hasDisallowedSysCxn()) {
                return true;
            }
        } 
    
        return false;
    }
    
    /**
     * A true hasAllowedCxns returns true at the first check, so the role-based checks below are
     * reached only when it is false.
     */
    public static boolean isAuthorizeAllowed(WorkflowConnectionInfo exceptionInfo, boolean hasAllowedCxns) {
        UserRole userRole = UserRole.getRole();
        
        if (exceptionInfo.hasDisallowedUserCxn() || hasAllowedCxns) {
            return true;
        }
        
        if (userRole == UserRole.ADMINORDEVELOPER || userRole == UserRole.SUPER_ADMIN) {
            if (exceptionInfo.hasDisallowedAdminCxn() || hasAllowedCxns) {
                return true;
            }
            if ((userRole == UserRole.SUPER_ADMIN && exceptionInfo.hasDisallowedSysCxn()) || hasAllowedCxns) {
                return true;
            }
        } 
    
        return false;
    }
    
    /**
     * Connections with live user access may be authorized by every role except PUBLIC_USER. Other
     * connections may be authorized only by admins or developers, and system connections only by
     * SUPER_ADMIN. Example: ADMINORDEVELOPER with a non-live SYSTEM connection gives false.
     */
    public static boolean isAuthorizeAllowed(ZCConnection connection) {
        UserRole userRole = UserRole.getRole();
    
        // Live user access is checked before the type, so a live-user system connection skips the
        // SUPER_ADMIN restriction.
        if (connection.isLiveUserAccess()) {
            if (userRole == UserRole.PUBLIC_USER) {
                return false;
            }
            return true;
        }
        else if (userRole == UserRole.ADMINORDEVELOPER || userRole == UserRole.SUPER_ADMIN) {
            if (connection.getType() == ZCConnection.ConnectionType.SYSTEM && userRole != UserRole.SUPER_ADMIN) {
                return false;
            }
            return true;
        }
    
        return false;
    }
    
    /**
     * Applies the same rules as the single-connection overload, but only for UNAUTHORIZED. Any
     * other value, including ALLOWED or null, returns false before the role is read.
     */
    public static boolean isAuthorizeAllowed(ZCConnection connection,
            IntegrationErrorKeyGenerator.IntegError integError) {
        if (integError != IntegrationErrorKeyGenerator.IntegError.UNAUTHORIZED) {
            return false;
        }
        UserRole userRole = UserRole.getRole();
    
        if (connection.isLiveUserAccess()) {
            if (userRole == UserRole.PUBLIC_USER) {
                return false;
            }
            return true;
        }
        else if (userRole == UserRole.ADMINORDEVELOPER || userRole == UserRole.SUPER_ADMIN) {
            if (connection.getType() == ZCConnection.ConnectionType.SYSTEM && userRole != UserRole.SUPER_ADMIN) {
                return false;
            }
            return true;
        }
    
        return false;
    }
}
