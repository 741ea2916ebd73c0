/*
 * Finds which bundle organization, if any, a Creator space belongs to. It looks the space up
 * through the Zoho One API under the Creator org type, or through the directory API under the
 * Creator service org type. Each of the three boolean checks repeats the Zoho One lookup and reads
 * a flag from the result, so a space with no org yields false for all of them.
 */
package com.zoho.creator.authz.internal.integrator;

import com.zoho.accounts.AccountsConstants;
import com.zoho.creator.authz.integrator.BundleIntegrator;
import com.zoho.zohoone.ZohoDirectoryUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

public class BundleIntegratorImpl implements BundleIntegrator {
    /**
     * Created eagerly when the class loads, and the private constructor keeps this the only
     * instance handed out by getInstance.
     */
    private static final BundleIntegrator INSTANCE = new BundleIntegratorImpl();

    private BundleIntegratorImpl() {
    }

    public static BundleIntegrator getInstance() {
        return INSTANCE;
    }

    @Override
    public ZohoOneOrg getZohoOneOrg(Long spaceId) throws Exception {
        return ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.OrgType.CREATOR.getType(), spaceId);
    }

    @Override
    public ZohoOneOrg getZohoDirectoryOrg(Long spaceId) throws Exception {
        return ZohoDirectoryUtil.getDirectoryAccount(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
    }

    @Override
    public boolean isBundleAssociatedAccount(Long spaceId) throws Exception {
        ZohoOneOrg zohoOneOrg = getZohoOneOrg(spaceId);
        return zohoOneOrg != null;
    }

    @Override
    public boolean isZohoOneAssociatedAccount(Long spaceId) throws Exception {
        ZohoOneOrg zohoOneOrg = getZohoOneOrg(spaceId);
        return zohoOneOrg != null && zohoOneOrg.isZohoOne();
    }

    @Override
    public boolean isCreatorPlusAssociatedAccount(Long spaceId) throws Exception {
        ZohoOneOrg zohoOneOrg = getZohoOneOrg(spaceId);
        return zohoOneOrg != null && zohoOneOrg.isCreatorPlus();
    }

}
