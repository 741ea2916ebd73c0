/*
 * Declares the analytics cleanup contract, a check for an existing analytics org and a workspace
 * deletion, and hands out the single instance from AnalyticsServiceIntegratorImpl.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.internal.integrator.AnalyticsServiceIntegratorImpl;

public interface AnalyticsServiceIntegrator extends InternalServiceIntegrator, Singleton {

    static AnalyticsServiceIntegrator getInstance() {
        return AnalyticsServiceIntegratorImpl.getInstance();
    }

    boolean isAnalyticsOrgExists() throws Exception;
    void deleteWorkspace() throws Exception;
}
