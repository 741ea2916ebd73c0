/*
 * Reads space details through PublicUserMetaManagerBean, mapping a space id to its creator user id
 * and then to ZIDDetails, to give the stored Creator version or whether the account is hidden.
 */
package com.zoho.creator.metaobject.authorization;

import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OrgUtil 
{
	private static final Logger LOGGER = Logger.getLogger(OrgUtil.class.getName());
	
	/**
	 * Throws when the space id has no creator user id or its details are not marked as a space, so
	 * callers get no default version.
	 */
	public static OrgConstants.Version getCreatorVersion(Long spaceId) throws Exception {
        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
        Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
        if (spaceIdCreatorUserId != null) {
            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
            if (zidDetails.isSpaceId()) {
                return OrgConstants.Version.fromValue(zidDetails.getVersion());
            }
            throw new Exception("Invalid Space ID");
        }
        throw new Exception("Invalid Space ID");
    }

    /**
     * Returns HIDDEN_ORG only for the SPOD or CONNECT hidden account types; any other type, a
     * missing user id, or any exception during lookup yields NATIVE_ORG.
     */
    public static int getAccountType(Long spaceId) {
        try {        		
        	PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
            Long spaceIdCreatorUserId = pmmb.getCreatorUserIdByZid(spaceId);
            if (spaceIdCreatorUserId != null) {
                ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
                if ((zidDetails.getType().intValue() == OrgConstants.SPOD_HIDDEN_ACCOUNT) || (zidDetails.getType().intValue() == OrgConstants.CONNECT_HIDDEN_ACCOUNT)) {
                    return OrgConstants.HIDDEN_ORG;
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception occurred while fetching account type for space id :: {0}" , spaceId);
        }
        return OrgConstants.NATIVE_ORG;
    }
}
