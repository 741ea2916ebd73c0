/*
 * Declares bundle cleanup for workspace deletion. Three factories return the Creator, Zoho One and
 * Directory implementations. A shared default maps a workspace to its bundle org id, which feeds
 * doesBundleExist, and deleteBundle takes a BundleCloseOrgInfo. Unlike the other integrators here,
 * it extends only Singleton and not InternalServiceIntegrator.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.internal.integrator.ZohoCreatorBundleServiceIntegratorImpl;
import com.zoho.creator.authz.accountdeletion.internal.integrator.ZohoDirectoryBundleServiceIntegratorImpl;
import com.zoho.creator.authz.accountdeletion.internal.integrator.ZohoOneBundleServiceIntegratorImpl;
import com.zoho.creator.iengine.dto.directory.BundleCloseOrgInfo;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Objects;

public interface BundleServiceIntegrator extends Singleton {

    static BundleServiceIntegrator getZohoCreatorBundleInstance() {
        return ZohoCreatorBundleServiceIntegratorImpl.getInstance();
    }

    static BundleServiceIntegrator getZohoOneBundleInstance() {
        return ZohoOneBundleServiceIntegratorImpl.getInstance();
    }

    static BundleServiceIntegrator getZohoDirectoryBundleInstance() {
        return ZohoDirectoryBundleServiceIntegratorImpl.getInstance();
    }

    /**
     * Looks up the org of Creator type linked to workspaceId. It returns that org's id, or -1 when
     * the lookup gives null, so -1 means no bundle org was found. Exceptions from the lookup pass
     * through to the caller.
     */
    default long getBundleOrgId(long workspaceId) throws Exception {
        ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), workspaceId);
        return Objects.nonNull(zohoOneOrg) ? zohoOneOrg.getOrgId() : -1;
    }

    boolean doesBundleExist(long bundleOrgId) throws Exception;
    void deleteBundle(BundleCloseOrgInfo bundleCloseOrgInfo) throws Exception;
}
