/*
 * Looks up a workspace's directory account through the directory utility, using the creator org
 * type, to report the bundle org id and whether the account is a directory bundle. Deleting this
 * kind of bundle is not supported and always throws.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.iengine.dto.directory.BundleCloseOrgInfo;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Objects;

public class ZohoDirectoryBundleServiceIntegratorImpl implements BundleServiceIntegrator {

	private static final SingletonEncapsulate<BundleServiceIntegrator>
			BUNDLE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static BundleServiceIntegrator getInstance() {
		return BUNDLE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZohoDirectoryBundleServiceIntegratorImpl::new);
	}

	@Override
	public long getBundleOrgId(long workspaceId) throws Exception {
		final ZohoOneOrg zohoOneOrg = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.OrgType.CREATOR.getType(), workspaceId);
		// When no account is found the result is the sentinel -1, so an unknown workspace returns
		// -1 while a found account returns its own org id.
		return Objects.nonNull(zohoOneOrg) ? zohoOneOrg.getOrgId() : -1L;
	}

	@Override
	public boolean doesBundleExist(long workspaceId) throws Exception {
		final ZohoOneOrg zohoOneOrg = ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.OrgType.CREATOR.getType(), workspaceId);
		// A null account gives false without calling isDirectory.
		return Objects.nonNull(zohoOneOrg) && zohoOneOrg.isDirectory();
	}

	@Override
	public void deleteBundle(BundleCloseOrgInfo bundleCloseOrgInfo) throws Exception {
		throw new UnsupportedOperationException("Delete operation for the 'Zoho Directory' bundle is not supported.");
	}

}
