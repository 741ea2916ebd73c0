/*
 * Picks the AdminApi supplier for the org held in AppScriptUtil.currentOrg, based on its creator
 * org type. Three types are supported; any other type is rejected.
 */
package com.zoho.creator.authz.adminapi;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authz.internal.adminapi.supplier.CreatorBundleAdminApi;
import com.zoho.creator.authz.internal.adminapi.supplier.StandAloneAdminApi;
import com.zoho.creator.authz.internal.adminapi.supplier.ZohoOneBundleAdminApi;
import com.zoho.creator.metaobject.authorization.OrgConstants.CreatorOrgType;

public class AdminAPIFactory {

    public static AdminApi getInstance() {
        // The org type is read on every call, so the result follows whatever org is current at
        // that moment.
        CreatorOrgType orgType = AppScriptUtil.currentOrg.get().getCreatorOrgType();
        // Types are matched by their ordinal values rather than by object identity.
        if(orgType.getOrdinal() == CreatorOrgType.STANDALONE.getOrdinal()) {
            return StandAloneAdminApi.getInstance();
        }
        else if(orgType.getOrdinal() == CreatorOrgType.CREATOR_BUNDLE.getOrdinal()) {
            return CreatorBundleAdminApi.getInstance();
        }
        else if(orgType.getOrdinal() == CreatorOrgType.ZOHOONE_BUNDLE.getOrdinal()) {
            return ZohoOneBundleAdminApi.getInstance();
        }
        // Any org type other than the three matched above ends here.
        throw new RuntimeException("Unsupported Operation");
    }
}
