/*
 * Reports whether a workspace's org, fetched through the org API utility with the creator org
 * type, carries the bundle flag checked below; deleting this bundle type is not supported and
 * always throws UnsupportedOperationException.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.iengine.dto.directory.BundleCloseOrgInfo;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Objects;

public class ZohoOneBundleServiceIntegratorImpl implements BundleServiceIntegrator {

	private static final SingletonEncapsulate<BundleServiceIntegrator>
			BUNDLE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static BundleServiceIntegrator getInstance() {
		return BUNDLE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZohoOneBundleServiceIntegratorImpl::new);
	}

	@Override
	public boolean doesBundleExist(long workspaceId) throws Exception {
		final ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), workspaceId);
		// A null lookup result short-circuits to false, so only an org that exists and has the
		// flag set counts as a bundle.
		return Objects.nonNull(zohoOneOrg) && zohoOneOrg.isZohoOne();
	}

	@Override
	public void deleteBundle(BundleCloseOrgInfo bundleCloseOrgInfo) throws Exception {
		throw new UnsupportedOperationException("Delete operation for the 'Zoho One' bundle is not supported.");
	}

}
