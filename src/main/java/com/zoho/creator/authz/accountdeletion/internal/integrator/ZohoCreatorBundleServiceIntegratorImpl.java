/*
 * Decides whether a workspace belongs to a version-6 account that has a bundle, and closes a
 * bundle org from a supplied info object. The existence check reads the public user metadata bean,
 * shared statically by all calls, then cross-checks the answer with the space utility.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.exception.AccountDeletionIgnoreRuntimeException;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.iengine.dto.directory.BundleCloseOrgInfo;
import com.zoho.creator.iengine.integrator.directory.BundleCloseOrgIntegrator;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class ZohoCreatorBundleServiceIntegratorImpl implements BundleServiceIntegrator {

	private static final SingletonEncapsulate<BundleServiceIntegrator>
			BUNDLE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	private static final PublicUserMetaManagerBean PUBLIC_USER_META_MANAGER_BEAN = PublicUserMetaManagerBeanImpl.getInstance();

	public static BundleServiceIntegrator getInstance() {
		return BUNDLE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZohoCreatorBundleServiceIntegratorImpl::new);
	}

	@Override
	public boolean doesBundleExist(long workspaceId) throws Exception {
		// The workspace id serves as the zid for the creator user id lookup, and that id then
		// fetches the zid details whose version is compared with 6.
		final long creatorUserId = PUBLIC_USER_META_MANAGER_BEAN.getCreatorUserIdByZid(workspaceId);

		final boolean isCreator6AccountInPublicDB = PUBLIC_USER_META_MANAGER_BEAN.getZIDDetailsByCreatorUserId(creatorUserId)
				.getVersion().equals(6);

		// Metadata saying version 6 while the space utility disagrees is treated as an
		// inconsistency and raised as a runtime exception with its own error code instead of
		// returning false.
		if (isCreator6AccountInPublicDB && !SpaceUtil.isC6Account(Long.valueOf(workspaceId))) {
			throw new AccountDeletionIgnoreRuntimeException(AccountDeletionIgnoreRuntimeException.InternalErrorCode.CREATOR_BUNDLE_NOT_AVAILABLE_FOR_CREATOR_6_EXCEPTION, "C6 Account but no bundle found!");
		}

		return isCreator6AccountInPublicDB;
	}

	@Override
	public void deleteBundle(BundleCloseOrgInfo bundleCloseOrgInfo) throws Exception {
		final BundleCloseOrgIntegrator bundleCloseOrgIntegrator = BundleCloseOrgIntegrator.newInstance(bundleCloseOrgInfo);
		bundleCloseOrgIntegrator.closeOrg();
	}

}
