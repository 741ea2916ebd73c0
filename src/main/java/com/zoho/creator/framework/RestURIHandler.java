/*
 * Enforces role-based access on REST URIs: for the called method it reads the roles from the URI's
 * access-control metadata and runs the registered authorizer for each one. The registry comes from
 * the subclass constructor, and every failure reaches the caller as UNSUPPORTED_OPERATION.
 */
package com.zoho.creator.framework;

import com.zoho.creator.framework.accesscontrol.ICRESTUriAuthorizer;
import com.zoho.creator.framework.accesscontrol.registry.ICRESTAuthorizerRegistry;
import com.zoho.iam.rest.ICRESTConstants;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.ICRESTUriHandler;
import com.zoho.iam.rest.authorization.AccessControlData;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ICRESTRepresentation;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RestURIHandler extends ICRESTUriHandler {

    private static final Logger LOGGER = Logger.getLogger(RestURIHandler.class.getName());
    private final ICRESTAuthorizerRegistry authorizerRegistry;

    RestURIHandler(ICRESTAuthorizerRegistry registry){
        this.authorizerRegistry = registry;
    }

    public void authorize(ICRESTUri restUri, ICRESTConstants.Method method, ICRESTRepresentation representation) throws ICRESTException {
        try {
            AccessControlData accessControlData = restUri.getRMD().getAccessControlData(method);

            // No access-control data for this method means no role checks, so the call goes
            // through.
            if (accessControlData == null) {
                return;
            }
            // Roles are comma-separated and trimmed; every one must pass, and an unregistered role
            // fails the lookup.
            String[] roles = accessControlData.getRoles().split(",");
            for (String role : roles) {
                ICRESTUriAuthorizer authorizer = authorizerRegistry.getICRESTUriAuthorizer(role.trim());
                authorizer.authorize(restUri, method, representation);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while authorizing ICREST API : ", e);
            throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
        }
    }
}
