/*
 * Answers whether a widget workspace is available and deletes a workspace for a given creator user
 * id and user id, each through one static call; the class has no state and is reached through
 * getInstance.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.SigmaServiceIntegrator;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.integration.internal.ZohoApps;

public class SigmaServiceIntegratorImpl implements SigmaServiceIntegrator {

	private static final SingletonEncapsulate<SigmaServiceIntegrator>
			SIGMA_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static SigmaServiceIntegrator getInstance() {
		return SIGMA_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(SigmaServiceIntegratorImpl::new);
	}

	@Override
	public boolean isSigmaIntegrated() throws Exception {
		return WidgetsUtil.isWorkspaceAvailable();
	}

	private SigmaServiceIntegratorImpl() {
	}

	@Override
	public void deleteWorkspace(long workspaceCreatorUserId, long zohoUserId) throws Exception {
		ZohoApps.deleteSigmaWorkspace(workspaceCreatorUserId, zohoUserId);
	}

}
