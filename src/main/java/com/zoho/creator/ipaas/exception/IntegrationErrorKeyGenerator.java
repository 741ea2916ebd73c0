/*
 * Builds dotted error-key strings for integration failures by joining a context prefix, a role
 * segment, an error segment and a connection segment, ending in ".error". IntegContext supplies
 * the prefix, IntegError the failure segment and a precedence, and ErrorKeyGenerator pairs each
 * caller role with its role segment. The role comes from getRole, which reads variables stored on
 * the current servlet request, so building a key needs an active request. Keys are built either
 * from a ZCConnection plus an explicit context and error, or from a WorkflowConnectionInfo that
 * carries its own context, error and connection flags.
 */
package com.zoho.creator.ipaas.exception;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.iengine.dao.connection.ZCConnection;

import org.apache.struts2.ServletActionContext;

public class IntegrationErrorKeyGenerator {
    
    public enum IntegContext {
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
        
        private IntegContext(String errorPrefix) {
            this.errorPrefix = errorPrefix;
        }
        
        public String getContextPrefix() {
            return this.errorPrefix;
        }
    }
    
    /**
     * Failure segment of a key plus a precedence number; several entries share precedence 1, so
     * precedence alone does not single out one error.
     */
    public enum IntegError {
        UNAUTHORIZED(".unauthorized", 5),
        DISABLED(".disabled", 3),
        APP_ACCESS_DISABLED(".accessdisabled", 4),
        AUTHORIZATION_ERROR(".autherror", 6),
        DEPRECATED(".harddeprecation", 2),
        DEPRECATED_NO_REPLACEMENT(".retired", 1),
        DATASOURCE_DISABLED(".datasourcedisabled", 7),
        DATASOURCE_NOT_ALLOWED(".datasourceappdisabled", 8),
        DATASOURCE_IN_SYNC(".insync", 9),
        DATASOURCE_CONFIG_REQUIRED(".configrequired", 10),
        NO_PAYMENT_GATEWAY(".nopaymentgateway", 1),
	ACTION_REQUIRED(".actionrequired", 1),
        /**
         * Built with the no-argument constructor, so errorKey stays null and precedence stays 0.
         */
        ALLOWED;

        private String  errorKey;
        private int     precedence;
        
        private IntegError() {
        }
        
        private IntegError(String errorKey, int precedence) {
            this.errorKey = errorKey;
            this.precedence = precedence;
        }
        
        public String getIntegError(){
            return errorKey;
        }
        
        public int getPrecedence(){
            return precedence;
        }
    }

    /**
     * One entry per UserRole, each paired with a role segment; lookups scan values() for the entry
     * whose role matches getRole().
     */
    public enum ErrorKeyGenerator {
        SUPER_ADMIN     (IntegrationExceptionHandler.UserRole.SUPER_ADMIN, ".superadmin"), 
        ADMINORDEVELOPER(IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER, ".admin"), 
        SHARED_USER     (IntegrationExceptionHandler.UserRole.SHARED_USER, ".shareduser"),
        PUBLIC_USER     (IntegrationExceptionHandler.UserRole.PUBLIC_USER, ".publicuser");

        private IntegrationExceptionHandler.UserRole userRole;
        private String userKey;

        private ErrorKeyGenerator(IntegrationExceptionHandler.UserRole userRole, String userKey) {
            this.userRole = userRole;
            this.userKey = userKey;
        }

        private IntegrationExceptionHandler.UserRole getUserRole() {
            return userRole;
        }

        /**
         * Yields the role segment, the error segment, ".loginusercxn" for a live-user connection
         * or ".admincxn" otherwise, then ".error".
         */
        private static String getErrorSuffix(ZCConnection connection, IntegError integError) {
            IntegrationExceptionHandler.UserRole userRole = IntegrationErrorKeyGenerator.getRole();
            for (ErrorKeyGenerator keyGen : values()) {
                if (keyGen.getUserRole() == userRole) {
                    String contextSuffix = (connection.isLiveUserAccess() ? ".loginusercxn" : ".admincxn");
                    return keyGen.userKey + integError.getIntegError() + contextSuffix + ".error";
                }
            }
            return null;
        }
        
        /**
         * Prepends the context only when it is non-null. Example: "zc.form", a shared user,
         * UNAUTHORIZED and a live-user connection give
         * "zc.form.shareduser.unauthorized.loginusercxn.error".
         */
        public static String getErrorKey(ZCConnection connection, String integContext, IntegError integError) {
            String errorSuffix = getErrorSuffix(connection, integError);
            if (integContext != null) {
                return integContext + errorSuffix;
            }
            return errorSuffix;
        }
        
        /**
         * Chooses one of three key shapes, tested in order: a payment problem without a disallowed
         * connection, a payment problem with one, then the plain connection error.
         */
        public static String getErrorKey(WorkflowConnectionInfo connectionInfo) {
            IntegrationExceptionHandler.UserRole userRole = IntegrationErrorKeyGenerator.getRole();
            
            for (ErrorKeyGenerator keyGen : values()) {
                if (keyGen.getUserRole() == userRole) {
                   // Payment shape: prefix, ".alloweduser" or ".notalloweduser", the info's error
                   // segment (empty when it has none), then ".payment.error". Only the first
                   // payment flag found set decides who counts as allowed.
                   if(connectionInfo.hasInvalidPaymentConfiguration() && !connectionInfo.hasDisallowedCxn())
                   {
                       String userType = "";
                       // For an unauthorized payment connection only the super admin role counts
                       // as allowed.
                       if(connectionInfo.isPaymentUnAuthorized())
                       {
                           if(userRole==IntegrationExceptionHandler.UserRole.SUPER_ADMIN)
                           {
                               userType=".alloweduser";
                           }
                           else
                           {
                                userType=".notalloweduser";
                           }                           
                       }
                       else if(connectionInfo.isPaymentAppAccessDisabled())
                       {
                            // The administrator check reads AuthUtil.variables directly, so a
                            // developer who is not an administrator is not allowed here, unlike in
                            // the gateway case below.
                            if(userRole==IntegrationExceptionHandler.UserRole.SUPER_ADMIN ||
                                    (AuthUtil.variables.get().isAdministrator()))
                            {
                                 userType=".alloweduser";
                            }
                            else
                            {
                                 userType=".notalloweduser";

                            }
                       }
                       else if(connectionInfo.isPaymentGatewayNotConfigured())
                       {
                            if(userRole==IntegrationExceptionHandler.UserRole.SUPER_ADMIN|| 
                                    userRole==IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER)
                            {
                                 userType=".alloweduser";
                            }
                            else
                            {
                                 userType=".notalloweduser";

                            }
                       }
                       // If none of the three payment flags is set, userType stays empty and the
                       // prefix is followed directly by the error segment.
                       String connectionType=".payment";
                       
                       String integError = (null != connectionInfo.getIntegError()) ? connectionInfo.getIntegError().getIntegError() : "";
                       return connectionInfo.getIntegErrorContext().getContextPrefix() + userType + integError + connectionType + ".error";                      
                   }
                   // The error segment is always ACTION_REQUIRED here, whatever the info carries,
                   // and super admin and admin/developer roles count as allowed.
                   if(connectionInfo.hasInvalidPaymentConfiguration() && connectionInfo.hasDisallowedCxn())
                   {
                        String userType = "";
                        if (userRole == IntegrationExceptionHandler.UserRole.SUPER_ADMIN || userRole == IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER) {
                        userType = ".alloweduser";
                        } else {
                                 userType = ".notalloweduser";

                            }
                        String connectionType = ".integration";
                        String integError = IntegError.ACTION_REQUIRED.getIntegError();       
                        return connectionInfo.getIntegErrorContext().getContextPrefix() + userType + integError + connectionType + ".error"; 
                   }
                   // Plain shape uses the role's own segment. Example: INTEG_FORM, a public user,
                   // DISABLED and no disallowed user connection give
                   // "zc.form.publicuser.disabled.admincxn.error".
                   String connectionType = (connectionInfo.hasDisallowedUserCxn() ? ".loginusercxn" : ".admincxn");
                    String integError = (null != connectionInfo.getIntegError()) ? connectionInfo.getIntegError().getIntegError() : "";
                    return connectionInfo.getIntegErrorContext().getContextPrefix() + keyGen.userKey + integError + connectionType + ".error";
                }
            }            
            return null;
        } 
    }
    
    /**
     * Reads the Variables stored on the current request under "ZC-VARIABLES". Checks run in order,
     * so a caller flagged admin is SUPER_ADMIN even when also administrator or developer, and
     * anyone left who is not a public component is SHARED_USER.
     */
    public static IntegrationExceptionHandler.UserRole getRole() {
        Variables variables = (Variables) ServletActionContext.getRequest().getAttribute("ZC-VARIABLES");
        return variables.isAdmin() ? IntegrationExceptionHandler.UserRole.SUPER_ADMIN :
                (variables.isAdministrator() || variables.isDeveloper()) ? IntegrationExceptionHandler.UserRole.ADMINORDEVELOPER :
                variables.isPublicComponent() ? IntegrationExceptionHandler.UserRole.PUBLIC_USER : IntegrationExceptionHandler.UserRole.SHARED_USER;
    }
}
