/*
 * Singleton contract for the Apptics integration: getInstance returns
 * AppticsServiceIntegratorImpl's instance, and callers check isAppticsIntegrated before calling
 * deletePortal.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.internal.integrator.AppticsServiceIntegratorImpl;

public interface AppticsServiceIntegrator extends InternalServiceIntegrator, Singleton {

	static AppticsServiceIntegrator getInstance() {
		return AppticsServiceIntegratorImpl.getInstance();
	}

	boolean isAppticsIntegrated() throws Exception;

	void deletePortal() throws Exception;
	
}
