/*
 * Answers questions about bundle organisations linked to a space by delegating to ZohoOneAPIUtil
 * and ZohoDirectoryUtil. Most lookups use the org type from the shared ServiceConfigSupplier.
 * isDirectoryAssociated instead passes the fixed CREATOR org type. The three association checks
 * each make their own getZohoOneOrg call and treat a null org as not associated.
 */
package com.zoho.creator.authz.internal.integrator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

public class BundleIntegratorImpl implements BundleIntegrator {

    private static final BundleIntegrator INSTANCE = new BundleIntegratorImpl();
    private static final ServiceConfigSupplier SERVICE_CONFIG_SUPPLIER = ServiceConfigSupplier.getInstance();

    private BundleIntegratorImpl() {

    }

    /**
     * Returns {@link BundleIntegrator} instance.
     * @return {@link BundleIntegrator} object
     */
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
        // Any org at all counts here. The Zoho One and Creator Plus checks below also require the
        // matching flag on that org.
        return zohoOneOrg != null;
    }

    @Override
    public boolean isZohoOneAssociatedAccount(Long spaceId) throws Exception {
        ZohoOneOrg zohoOneOrg = getZohoOneOrg(spaceId);
        return zohoOneOrg != null && zohoOneOrg.isZohoOne();
    }

    @Override
    public boolean isDirectoryAssociated(long workSpaceId) throws Exception {
        // getZohoDirectoryOrg uses the configured org type instead, so the two can disagree when
        // that type is not CREATOR.
        return ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), workSpaceId) != null;
    }

    @Override
    public boolean isCreatorPlusAssociatedAccount(Long spaceId) throws Exception {
        ZohoOneOrg zohoOneOrg = getZohoOneOrg(spaceId);
        return zohoOneOrg != null && zohoOneOrg.isCreatorPlus();
    }
}
