/*
 * Declares the Sigma cleanup contract, a check for whether Sigma is integrated and a workspace
 * deletion taking workspace and user ids, served by SigmaServiceIntegratorImpl's instance.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.internal.integrator.SigmaServiceIntegratorImpl;

public interface SigmaServiceIntegrator extends InternalServiceIntegrator, Singleton {

    public static SigmaServiceIntegrator getInstance() {
        return SigmaServiceIntegratorImpl.getInstance();
    }

    boolean isSigmaIntegrated() throws Exception;

	void deleteWorkspace(long wsId, long userId) throws Exception;

}
