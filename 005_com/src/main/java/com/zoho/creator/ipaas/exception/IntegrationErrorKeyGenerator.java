/*
 * Builds dotted message keys that describe why an integration connection cannot be used. Each key
 * joins a context prefix, a segment for the current user's role, an error segment, a
 * connection-kind segment and a trailing ".error". getRole reads the Variables object stored under
 * the "ZC-VARIABLES" attribute of the Struts request, so keys can only be built while a servlet
 * request is being handled. ErrorKeyGenerator's two getErrorKey overloads cover a single
 * ZCConnection or a WorkflowConnectionInfo summary.
 */
package com.zoho.creator.ipaas.exception;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.iengine.dao.connection.ZCConnection;

import org.apache.struts2.ServletActionContext;

public class IntegrationErrorKeyGenerator {

    /**
     * Context prefixes that start a key. The workflow overload of getErrorKey prepends
     * getContextPrefix with no separator, so each value supplies its own leading text.
     */
    public static enum IntegContext {
        INTEG_FORM("zc.form"),
        INTEG_FORM_WF(".onload"),
        INTEG_FORM_WF_EXEC("zc.form.workflow.execute"),
        INTEG_FIELD("zc.field"),
        BLUEPRINT("zc.blueprint"),
        CUSTOM_ACTION("zc.customaction"),
        SNIPPET("zc.snippet"),
        PAGE_PANEL("zc.panel"),
        PAGE_PANEL_BUTTON("zc.panel.button");

        private String errorPrefix;

        IntegContext(String errorPrefix) {
            this.errorPrefix = errorPrefix;
        }

        public String getContextPrefix() {
            return this.errorPrefix;
        }
    }

    /**
     * Error segments placed after the role segment. ALLOWED is built with the no-argument
     * constructor, so its getIntegError returns null.
     */
    public static enum IntegError {
        UNAUTHORIZED(".unauthorized"),
        DISABLED(".disabled"),
        APP_ACCESS_DISABLED(".accessdisabled"),
        AUTHORIZATION_ERROR(".autherror"),
        ALLOWED;

        private String errorKey;

        IntegError() {
        }

        IntegError(String errorKey) {
            this.errorKey = errorKey;
        }
        
        public String getIntegError() {
            return this.errorKey;
        }
    }

    /**
     * Has one constant per UserRole, pairing that role with its key segment. Both key builders
     * scan values() for the constant whose role equals getRole().
     */
    public static enum ErrorKeyGenerator {

        SUPER_ADMIN(IntegrationExceptionHandler.UserRole.SUPER_ADMIN,
                ".superadmin"), ADMINORDEVELOPER(IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER,
        		".admin"), SHARED_USER(IntegrationExceptionHandler.UserRole.SHARED_USER,
                        ".shareduser"), PUBLIC_USER(IntegrationExceptionHandler.UserRole.PUBLIC_USER, ".publicuser");

        private IntegrationExceptionHandler.UserRole userRole;
        private String userKey;

        ErrorKeyGenerator(IntegrationExceptionHandler.UserRole userRole, String userKey) {
            this.userRole = userRole;
            this.userKey = userKey;
        }

        private IntegrationExceptionHandler.UserRole getUserRole() {
            return this.userRole;
        }

        /**
         * Returns null only when no constant matches the role. Example: a shared user,
         * UNAUTHORIZED and a non-system connection with live user access give
         * ".shareduser.unauthorized.loginusercxn.error".
         */
        private static String getErrorSuffix(ZCConnection connection, IntegError integError) {
            IntegrationExceptionHandler.UserRole userRole = getRole();
            for (ErrorKeyGenerator keyGen : ErrorKeyGenerator.values()) {
                if (keyGen.getUserRole() == userRole) {
                    // The SYSTEM type is tested first, so a system connection gets ".systemcxn"
                    // whatever its live-user-access flag is.
                    String contextSuffix = connection.getType() == ZCConnection.ConnectionType.SYSTEM ? ".systemcxn"
                                    : (connection.isLiveUserAccess() ? ".loginusercxn" : ".admincxn");
                    return keyGen.userKey + integError.getIntegError() + contextSuffix + ".error";
                }
            }
            return null;
        }

        /**
         * Here the context is a raw string and may be null, in which case the bare suffix is
         * returned. Example: "zc.form" with an admin and DISABLED on an admin connection gives
         * "zc.form.admin.disabled.admincxn.error".
         */
        public static String getErrorKey(ZCConnection connection, String integContext, IntegError integError) {
            String errorSuffix = getErrorSuffix(connection, integError);
            if (integContext != null) {
                return integContext + errorSuffix;
            }
            return errorSuffix;
        }

        public static String getErrorKey(WorkflowConnectionInfo connectionInfo) {
            IntegrationExceptionHandler.UserRole userRole = getRole();
            for (ErrorKeyGenerator keyGen : ErrorKeyGenerator.values()) {
                if (keyGen.getUserRole() == userRole) {
                    // A disallowed user connection outranks a disallowed admin connection, and
                    // ".systemcxn" applies when neither flag is set.
                    String connectionType = connectionInfo.hasDisallowedUserCxn() ? ".loginusercxn" : (connectionInfo.hasDisallowedAdminCxn() ? ".admincxn" : ".systemcxn");
                    // A missing error leaves that segment empty rather than adding text.
                    String integError = null != connectionInfo.getIntegError()
                                    ? connectionInfo.getIntegError().getIntegError()
                                    : "";
                    // Example: PAGE_PANEL, an admin, no error and a disallowed admin connection
                    // give "zc.panel.admin.admincxn.error".
                    return connectionInfo.getIntegErrorContext().getContextPrefix() + keyGen.userKey + integError
                                    + connectionType + ".error";
                }
            }
            return null;
        }
    }

    /**
     * Precedence is isAdmin → SUPER_ADMIN, then administrator or developer → ADMINORDEVELOPER,
     * then public component → PUBLIC_USER, otherwise SHARED_USER.
     */
    public static IntegrationExceptionHandler.UserRole getRole() {
        Variables variables = (Variables) ServletActionContext.getRequest().getAttribute("ZC-VARIABLES");
        return variables.isAdmin() ? IntegrationExceptionHandler.UserRole.SUPER_ADMIN
                        : (!variables.isAdministrator() && !variables.isDeveloper()
                                        ? (variables.isPublicComponent() ? IntegrationExceptionHandler.UserRole.PUBLIC_USER
                                                        : IntegrationExceptionHandler.UserRole.SHARED_USER)
                                        : IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER);
    }
}
