/*
 * Builds the REST handler for admin APIs with a registry holding one role, "restrictedInOP", whose
 * authorizer refuses every request, so any API tagged with that role is rejected.
 */
package com.zoho.creator.framework;

import com.zoho.creator.framework.accesscontrol.authorizers.ICRESTUriRestrictorForOP;
import com.zoho.creator.framework.accesscontrol.registry.ICRESTAuthorizerRegistry;

public class AdminApiUriHandler extends RestURIHandler {
    private static ICRESTAuthorizerRegistry getAuthorizerRegistry() {
        ICRESTAuthorizerRegistry authorizerRegistry = new ICRESTAuthorizerRegistry();
        authorizerRegistry.registerSupplier("restrictedInOP", ICRESTUriRestrictorForOP::getInstance);
        return authorizerRegistry;
    }


    public AdminApiUriHandler() {
        super(getAuthorizerRegistry());
    }
}
