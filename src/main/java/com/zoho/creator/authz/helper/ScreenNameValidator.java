/*
 * Abstract singleton that checks a domain name against a supplied set, for org user names and for
 * hidden, standalone and bundle org workspace names. getInstance gives the static holder
 * ScreenNameValidatorImpl's constructor, and the integrators below are fetched when that instance
 * is built.
 */
package com.zoho.creator.authz.helper;

import com.zoho.commons.Singleton;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.integrator.IAMIntegrator;
import com.zoho.creator.authz.internal.helper.ScreenNameValidatorImpl;
import com.zoho.creator.iengine.integrator.directory.PortalIntegrator;

import java.util.Set;

public abstract class ScreenNameValidator implements Singleton {

    private static final SingletonEncapsulate<ScreenNameValidator> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static ScreenNameValidator getInstance() {
        return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ScreenNameValidatorImpl::new);
    }

    /**
     * Field initializers run inside the superclass constructor, so both integrators are already
     * set before the subclass constructor body runs.
     */
    protected final IAMIntegrator iamIntegrator = IAMIntegrator.getInstance();

    protected final PortalIntegrator portalIntegrator = PortalIntegrator.getInstance();

    public abstract boolean validateOrgUserName(Set<String> iamSet, String domainName);

    public abstract boolean validateHiddenOrgWorkspaceName(Set<String> domainSet, String domainName);

    public abstract boolean validateStandaloneOrgWorkspaceName(Set<String> domainSet, String domainName) throws Exception;

    public abstract boolean validateBundleOrgWorkspaceName(Set<String> domainSet, String domainName) throws Exception;
}
