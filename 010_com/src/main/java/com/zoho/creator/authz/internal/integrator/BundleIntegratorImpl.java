/*
 * Answers whether a space belongs to a bundle by looking up its organisation record through two
 * static lookup utilities. Each lookup passes the org type read from the shared service
 * configuration supplier. The three boolean checks each call getZohoOneOrg again, so every check
 * makes its own lookup. A null record means the space has no association. One eagerly built
 * instance is handed out by getInstance.
 */
package com.zoho.creator.authz.internal.integrator;

import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

public class BundleIntegratorImpl implements BundleIntegrator {

	private static final BundleIntegrator INSTANCE = new BundleIntegratorImpl();

	/**
	 * Resolved once at class load; the org type is read from it on each lookup.
	 */
	private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();

	private BundleIntegratorImpl() {

	}

	public static BundleIntegrator getInstance() {
		return INSTANCE;
	}

	@Override
	public ZohoOneOrg getZohoOneOrg(Long spaceId) throws Exception {
		return ZohoOneAPIUtil.getZohoOneOrg(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), spaceId);
	}

	@Override
	public ZohoOneOrg getZohoDirectoryOrg(Long spaceId) throws Exception {
		return ZohoDirectoryUtil.getDirectoryAccount(SERVICE_CONFIG_SUPPLIER.getIAMOrgType().getType(), spaceId);
	}

	@Override
	public boolean isBundleAssociatedAccount(Long spaceId) throws Exception {
		ZohoOneOrg zohoOneOrg = getZohoOneOrg(spaceId); 
		return (zohoOneOrg != null);
	}

	@Override
	public boolean isZohoOneAssociatedAccount(Long spaceId) throws Exception {
		ZohoOneOrg zohoOneOrg = getZohoOneOrg(spaceId); 
		// A missing record gives false instead of an exception; otherwise the record's own flag
		// decides, and isCreatorPlusAssociatedAccount below follows the same pattern.
		return (zohoOneOrg != null && zohoOneOrg.isZohoOne());
	}

	@Override
	public boolean isCreatorPlusAssociatedAccount(Long spaceId) throws Exception {
		ZohoOneOrg zohoOneOrg = getZohoOneOrg(spaceId); 
		return (zohoOneOrg != null && zohoOneOrg.isCreatorPlus());
	}
}
