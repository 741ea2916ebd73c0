/*
 * Answers whether a workspace has a bundle by looking up the org of the CREATOR org type for that
 * workspace id and reading its creator-plus flag, and deletes a bundle by closing the org that a
 * BundleCloseOrgInfo describes. Callers get one lazily created shared instance through
 * getInstance.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.BundleServiceIntegrator;
import com.zoho.creator.iengine.dto.directory.BundleCloseOrgInfo;
import com.zoho.creator.iengine.integrator.directory.BundleCloseOrgIntegrator;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

public class ZohoCreatorBundleServiceIntegratorImpl implements BundleServiceIntegrator {

    private static final SingletonEncapsulate<BundleServiceIntegrator> BUNDLE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

    /**
     * The instance is built on the first call and the same object is returned on every call after
     * that.
     */
    public static BundleServiceIntegrator getInstance() {
        return BUNDLE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZohoCreatorBundleServiceIntegratorImpl::new);
    }

    private static final PublicUserMetaManagerBean PUBLIC_USER_META_MANAGER_BEAN = PublicUserMetaManagerBeanImpl.getInstance();

    @Override
    public boolean doesBundleExist(long workspaceId) throws Exception {
        ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), workspaceId);
        // A missing org is treated as no bundle, so a null lookup result gives false instead of
        // failing on the flag read.
        return zohoOneOrg != null && zohoOneOrg.isCreatorPlus();
    }

    @Override
    public void deleteBundle(BundleCloseOrgInfo bundleCloseOrgInfo) throws Exception {
        // A new integrator is built for each request from the given info, and any failure from
        // closing the org reaches the caller unchanged.
        BundleCloseOrgIntegrator bundleCloseOrgIntegrator = BundleCloseOrgIntegrator.newInstance(bundleCloseOrgInfo);
        bundleCloseOrgIntegrator.closeOrg();
    }

}
