/*
 * Declares lookups from a bundle org id to its org record, and per-user checks of which kind of
 * bundle account a user id belongs to.
 */
package com.zoho.creator.authz.integrator;

import com.zoho.zohoone.vo.ZohoOneOrg;

public interface BundleIntegrator {
	ZohoOneOrg getZohoOneOrg ( Long bundleOrgId ) throws Exception;
	ZohoOneOrg getZohoDirectoryOrg ( Long bundleOrgId ) throws Exception;
	boolean isBundleAssociatedAccount ( Long zuserId ) throws Exception;
	boolean isZohoOneAssociatedAccount ( Long zuserId ) throws Exception;
    boolean isCreatorPlusAssociatedAccount ( Long zuserId ) throws Exception;
}
