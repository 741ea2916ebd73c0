/*
 * Chooses the handler implementation for a marketplace UUID by querying two tables in the "Public"
 * persistence. A match in Partner_Extension_Mapping on EXTENSION_UUID yields a C5 handler, and a
 * match in Marketplace_Published_App on APPLICATION_UUID yields a C6 handler. The C5 table is
 * queried first, so a UUID present in both tables gets the C5 handler. On either path the
 * developer space id comes from the row's SPACE_ID_CREATOR_USER_ID. When neither table matches,
 * the review and approval lookups throw a RuntimeException, while the subscription and validation
 * lookups fall back to extension handlers.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.lang.StringUtils;

public class MarketplaceHandlerFactory {

	/**
	 * version is used only on the C6 path, and status is checked for emptiness only on that path.
	 */
	public static MarketplaceReviewHandler getReviewInstance(String uuid, String status, String version)throws DataAccessException {
		DataObject c5AppDataObject = getC5AppDataObject(uuid);
		if ( ! c5AppDataObject.isEmpty() ) {
			Row partnerExtensionMapping = c5AppDataObject.getRow("Partner_Extension_Mapping");
			long packageId = partnerExtensionMapping.getLong("PACKAGE_ID");
			long spaceIdCreatorUserId = partnerExtensionMapping.getLong("SPACE_ID_CREATOR_USER_ID");
			// The review and approval handlers take the space id as a String, while the
			// subscription handlers take it as a Long.
			Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
			return new C5ReviewHandler(developerSpaceId.toString(),packageId,status);
		} else {
			DataObject c6AppDataObject = getC6AppDataObject(uuid);
			if ( ! c6AppDataObject.isEmpty() ) {
				Row marketplacePublishedApp = c6AppDataObject.getRow("Marketplace_Published_App");
				long appId = marketplacePublishedApp.getLong("APPLICATION_ID");
				long spaceIdCreatorUserId = marketplacePublishedApp.getLong("SPACE_ID_CREATOR_USER_ID");
				Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
				// StringUtils.isEmpty is true for both null and "", so either value fails here,
				// whereas the C5 branch passes any status on unchecked.
				if ( StringUtils.isEmpty(status) ) {
					throw new RuntimeException("Status cannot be empty for C6 Custom Apps.");
				}
				return new C6ReviewHandler(developerSpaceId.toString(), appId, version, status);
			} else {
				// The exception message includes the UUID that matched no row in either table.
				throw new RuntimeException("Invalid UUID " + uuid);
			}
		}
	}

	/**
	 * A UUID found in neither table gets an ExtensionSubscriptionHandler rather than an exception.
	 */
	public static MarketplaceSubscriptionHandler getSubscriptionInstance(String uuid, String planName)throws DataAccessException {
		DataObject c5AppBean = getC5AppDataObject(uuid);
		if ( ! c5AppBean.isEmpty() ) {
			Row partnerExtensionMapping = c5AppBean.getRow("Partner_Extension_Mapping");
			long packageId = partnerExtensionMapping.getLong("PACKAGE_ID");
			long spaceIdCreatorUserId = partnerExtensionMapping.getLong("SPACE_ID_CREATOR_USER_ID");
			Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
			return new C5SubscriptionHandler(uuid,planName, developerSpaceId, packageId);
		} else {
			DataObject c6AppDataObject = getC6AppDataObject(uuid);
			if ( ! c6AppDataObject.isEmpty() ) {
				Row marketplacePublishedApp = c6AppDataObject.getRow("Marketplace_Published_App");
				long appId = marketplacePublishedApp.getLong("APPLICATION_ID");
				long spaceIdCreatorUserId = marketplacePublishedApp.getLong("SPACE_ID_CREATOR_USER_ID");
				Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
				return new C6SubscriptionHandler(uuid, planName, developerSpaceId, appId);
			} else {
				return new ExtensionSubscriptionHandler(uuid,planName);
			}
		}
	}

	public static MarketplaceValidationHandler getValidationInstance(String uuid) throws Exception {
		DataObject c5AppDataObject = getC5AppDataObject(uuid);
		if ( ! c5AppDataObject.isEmpty() ) {
			return new C5ValidationHandler(uuid);
		} else if( ! getC6AppDataObject(uuid).isEmpty()){
			return new C6ValidationHandler(uuid);
		}
		// A UUID found in neither table is treated as an extension.
		return new ExtensionValidationHandler(uuid);
	}

	/**
	 * Follows the creator user id to its ZID details and returns that entity's zid, which the
	 * callers use as the developer space id.
	 */
	private static Long getSpaceIdByCreatorUserId(long creatorUserId) {
		return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorUserId).getCreatorZidsEntity().getZid();
	}

	private static DataObject getC5AppDataObject(String uuid)throws DataAccessException{
		// Exact-equality match on the UUID column of the C5 mapping table.
		Criteria equalsUUID = new Criteria(new Column("Partner_Extension_Mapping","EXTENSION_UUID"), uuid, QueryConstants.EQUAL);
		return ZohoCreatorUtil.getPersistence("Public").get("Partner_Extension_Mapping",equalsUUID);
	}
	
	private static DataObject getC6AppDataObject(String uuid)throws DataAccessException{
		Criteria equalsUUID = new Criteria(new Column("Marketplace_Published_App","APPLICATION_UUID"), uuid, QueryConstants.EQUAL);
		return ZohoCreatorUtil.getPersistence("Public").get("Marketplace_Published_App",equalsUUID);
	}

    /**
     * Resolves the same way as getReviewInstance, but the C6 branch does not check status, so
     * status and version are passed through as given.
     */
    public static MarketplaceApprovalHandler getApprovalInstance(String uuid, String status, String version) throws DataAccessException {
        DataObject c5AppDataObject = getC5AppDataObject(uuid);
        if(!c5AppDataObject.isEmpty()) {
            Row partnerExtensionMapping  = c5AppDataObject.getRow("Partner_Extension_Mapping");
            long packageId = partnerExtensionMapping.getLong("PACKAGE_ID");
            long spaceIdCreatorUserId = partnerExtensionMapping.getLong("SPACE_ID_CREATOR_USER_ID");
            Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
            return new C5ApprovalHandler(developerSpaceId.toString(), packageId, status);
        }
        
        DataObject c6AppDataObject = getC6AppDataObject(uuid);
        if(!c6AppDataObject.isEmpty()) {
            Row marketplacePublishedApp  = c6AppDataObject.getRow("Marketplace_Published_App");
            long appId = marketplacePublishedApp.getLong("APPLICATION_ID");
            long spaceIdCreatorUserId = marketplacePublishedApp.getLong("SPACE_ID_CREATOR_USER_ID");
            Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
            return new C6ApprovalHandler(developerSpaceId.toString(), appId, version, status);
        }
        throw new RuntimeException("Invalid UUID "+uuid);
    }
}
