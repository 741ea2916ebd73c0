/*
 * Reports whether the APPTICS system integration is enabled and deletes its portal. Both
 * operations go through one lazily created shared instance with a private constructor.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.AppticsServiceIntegrator;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.integration.apptics.action.AppticsPortal;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;

public class AppticsServiceIntegratorImpl implements AppticsServiceIntegrator {

    private static final SingletonEncapsulate<AppticsServiceIntegrator> APPTICS_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    public static AppticsServiceIntegrator getInstance() {
        return APPTICS_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(AppticsServiceIntegratorImpl::new);
    }

    @Override
    public boolean isAppticsIntegrated() throws Exception {
        // The answer comes from the system integration settings for the APPTICS service, and any
        // lookup failure reaches the caller.
        return SystemIntegrationUtil.isSystemIntegrationEnabled(Connections.SystemService.APPTICS);
    }

    private AppticsServiceIntegratorImpl() {
        // Singleton
    }

    @Override
    public void deletePortal() throws Exception {
        // This method does not consult isAppticsIntegrated itself, so any such check is left to
        // the caller before it calls this method.
        AppticsPortal.getInstance().deletePortal();
    }
}
