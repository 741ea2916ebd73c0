/*
 * Adapts two static analytics calls to the account-deletion analytics interface: one reports
 * whether an analytics org exists, the other asks the database integrator to delete the org. The
 * class holds no state, and callers reach its single instance only through getInstance.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.AnalyticsServiceIntegrator;
import com.zoho.creator.iengine.integrator.analytics.DatabaseIntegrator;
import com.zoho.creator.iengine.integrator.analytics.ZohoAnalyticsIntegrator;

public class AnalyticsServiceIntegratorImpl implements AnalyticsServiceIntegrator {

	/**
	 * Holder for the single instance; getInstance hands it the private constructor as the factory.
	 */
	private static final SingletonEncapsulate<AnalyticsServiceIntegrator>
			ANALYTICS_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static AnalyticsServiceIntegrator getInstance() {
		return ANALYTICS_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(AnalyticsServiceIntegratorImpl::new);
	}

	private AnalyticsServiceIntegratorImpl() {
	}

	@Override
	public boolean isAnalyticsOrgExists() throws Exception {
		return ZohoAnalyticsIntegrator.hasAnalyticsOrg();
	}

	@Override
	public void deleteWorkspace() throws Exception {
		DatabaseIntegrator.getInstance().deleteOrg();
	}

}
