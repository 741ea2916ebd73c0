/*
 * Maps role names to suppliers of authorizers and resolves a role when a request is authorized.
 */
package com.zoho.creator.framework.accesscontrol.registry;

import com.zoho.creator.framework.accesscontrol.ICRESTUriAuthorizer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ICRESTAuthorizerRegistry {
    private final Map<String, Supplier<ICRESTUriAuthorizer>> authorizerSuppliers = new HashMap<>();

    /**
     * A second registration under the same name replaces the first.
     */
    public void registerSupplier(String roleName, Supplier<ICRESTUriAuthorizer> supplier) {
        authorizerSuppliers.put(roleName, supplier);
    }

    /**
     * Lookup needs an exact string match; the supplier runs on every lookup, and a role with no
     * supplier raises a checked Exception carrying its name.
     */
    public ICRESTUriAuthorizer getICRESTUriAuthorizer(String roleName) throws Exception {
        Supplier<ICRESTUriAuthorizer> authorizerSupplier = authorizerSuppliers.get(roleName);
        if (authorizerSupplier != null) {
            return authorizerSupplier.get();
        }
        throw new Exception("Authorizer not register for the rolename : "+roleName);
    }
}
