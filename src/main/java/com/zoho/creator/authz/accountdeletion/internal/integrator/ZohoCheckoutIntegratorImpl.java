/*
 * Checks for and deactivates the payment-checkout integration of an org; the class keeps no state
 * and is reached through getInstance.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.ZohoCheckoutIntegrator;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentSettingIntegrator;
import com.zoho.creator.ipaas.util.ConnectionUtil;

import org.json.JSONObject;

public class ZohoCheckoutIntegratorImpl implements ZohoCheckoutIntegrator {

	private static final SingletonEncapsulate<ZohoCheckoutIntegrator> SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	private static final String DEACTIVATE_INTEGRATION = "deactivate_integration";

	public static ZohoCheckoutIntegrator getInstance() {
		return SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZohoCheckoutIntegratorImpl::new);
	}

	private ZohoCheckoutIntegratorImpl() {
	}

	@Override
	public void deactivateZohoCheckout() throws Exception {
		// Deactivation goes through the general org configuration call with the JSON
		// {"deactivate_integration": true} rather than a dedicated method; the payment integrator
		// receives only this one key.
		JSONObject params = new JSONObject().put(DEACTIVATE_INTEGRATION, Boolean.TRUE);
		PaymentSettingIntegrator.getInstance().doOrgConfigurationChanges(params);
	}

	@Override
	public boolean isZohoCheckoutIntegrated() throws Exception {
		return ConnectionUtil.hasCheckoutOrg();
	}

}
