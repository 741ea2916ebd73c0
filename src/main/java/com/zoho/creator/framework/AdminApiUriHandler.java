/*
 * REST URI handler for admin APIs that gives its parent a registry mapping authorizer names to
 * suppliers. restrictedInOP maps to the OP restrictor, and all fifteen permission names map to the
 * same ICRESTUriPrevilegeAndADC singleton.
 */
package com.zoho.creator.framework;

import com.zoho.creator.framework.accesscontrol.authorizers.ICRESTUriPrevilegeAndADC;
import com.zoho.creator.framework.accesscontrol.authorizers.ICRESTUriRestrictorForOP;
import com.zoho.creator.framework.accesscontrol.registry.ICRESTAuthorizerRegistry;

public class AdminApiUriHandler extends RestURIHandler{

    /**
     * Static because it runs inside the constructor's super call, before any instance exists; each
     * new handler gets its own freshly built registry.
     */
    private static ICRESTAuthorizerRegistry getAuthorizerRegistry()
    {
        ICRESTAuthorizerRegistry authorizerRegistry = new ICRESTAuthorizerRegistry();
        
        // Registers a supplier, not an instance.
        authorizerRegistry.registerSupplier("restrictedInOP", ICRESTUriRestrictorForOP::getInstance);
        
        // Every permission name below shares one supplier, so a new permission is added by
        // registering its name with ICRESTUriPrevilegeAndADC::getInstance.
        authorizerRegistry.registerSupplier("auditpermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("apimgmtpermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("appoperationpermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("appuserspermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("backuppermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("blueprintpermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("createapppermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("domainrestrictpermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("editsupportpermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("environmentspermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("formemaildatapermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("logspermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("mobilepermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("portalspermission", ICRESTUriPrevilegeAndADC::getInstance);
        authorizerRegistry.registerSupplier("publishpermission", ICRESTUriPrevilegeAndADC::getInstance);
      
        return authorizerRegistry;
    }

    public AdminApiUriHandler() {
        super(getAuthorizerRegistry());
    }
    
   
}
