/*
 * Picks the marketplace handler for a UUID. It first looks the UUID up in
 * Partner_Extension_Mapping (C5 apps, by extension UUID) and then in Marketplace_Published_App (C6
 * apps, by application UUID). The C5 table is checked first, so a UUID present in both yields the
 * C5 handler. Approval and subscription handlers receive the row's package or application id plus
 * the developer's space id, which is resolved from the row's creator user id. Validation handlers
 * receive only the UUID. An unmatched UUID falls back to extension handlers, except in
 * getApprovalInstance, which throws.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class MarketplaceHandlerFactory {
    
    public static MarketplaceApprovalHandler getApprovalInstance(String uuid, String status, String version) throws DataAccessException {
        DataObject c5AppDataObject = getC5AppDataObject(uuid);
        if(!c5AppDataObject.isEmpty()) {
            // getRow takes the first matching row, so if several rows share the UUID only that one
            // supplies the package and creator ids.
            Row partnerExtensionMapping  = c5AppDataObject.getRow("Partner_Extension_Mapping");
            long packageId = partnerExtensionMapping.getLong("PACKAGE_ID");
            long spaceIdCreatorUserId = partnerExtensionMapping.getLong("SPACE_ID_CREATOR_USER_ID");
            Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
            // C5 approval takes the package id and no version; the C6 branch below passes the
            // version string as well.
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
        // An unknown UUID is reported as an unchecked RuntimeException rather than the declared
        // DataAccessException.
        throw new RuntimeException("Invalid UUID "+uuid);
    }
    
    public static MarketplaceSubscriptionHandler getSubscriptionInstance(String uuid, String planName) throws DataAccessException {
        DataObject c5AppDataObject = getC5AppDataObject(uuid);
        if(!c5AppDataObject.isEmpty()) {
            Row partnerExtensionMapping  = c5AppDataObject.getRow("Partner_Extension_Mapping");
            long packageId = partnerExtensionMapping.getLong("PACKAGE_ID");
            long spaceIdCreatorUserId = partnerExtensionMapping.getLong("SPACE_ID_CREATOR_USER_ID");
            Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
            return new C5SubscriptionHandler(uuid, planName, developerSpaceId, packageId);
        }
        
        DataObject c6AppDataObject = getC6AppDataObject(uuid);
        if(!c6AppDataObject.isEmpty()) {
            Row marketplacePublishedApp  = c6AppDataObject.getRow("Marketplace_Published_App");
            long appId = marketplacePublishedApp.getLong("APPLICATION_ID");
            long spaceIdCreatorUserId = marketplacePublishedApp.getLong("SPACE_ID_CREATOR_USER_ID");
            Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
            return new C6SubscriptionHandler(uuid, planName, developerSpaceId, appId);
        }
        // UUIDs that match neither app table are handled as plain extensions, keyed only by UUID
        // and plan name.
        return new ExtensionSubscriptionHandler(uuid, planName);
    }
    
    public static MarketplaceValidationHandler getValidationInstance(String uuid) throws Exception {
        DataObject c5AppDataObject = getC5AppDataObject(uuid);
        if(!c5AppDataObject.isEmpty()) {
            return new C5ValidationHandler(uuid);
        }
        
        DataObject c6AppDataObject = getC6AppDataObject(uuid);
        if(!c6AppDataObject.isEmpty()) {
            return new C6ValidationHandler(uuid);
        }
        return new ExtensionValidationHandler(uuid);
    }
    
    /**
     * Resolves the developer's space id by following creator user id to ZID details, then to the
     * creator ZID entity, and taking its ZID.
     */
    private static Long getSpaceIdByCreatorUserId(long creatorUserId) {
        return PublicUserMetaManagerBeanImpl.getInstance()
               .getZIDDetailsByCreatorUserId(creatorUserId)
               .getCreatorZidsEntity()
               .getZid();
    }
    
    private static DataObject getC5AppDataObject(String uuid) throws DataAccessException {
        // Queries the Public persistence for Partner_Extension_Mapping rows filtered on
        // EXTENSION_UUID against uuid; callers treat an empty DataObject as "not a C5 app".
        Criteria equalsUUID  = new Criteria(new Column("Partner_Extension_Mapping", "EXTENSION_UUID"),uuid,0);
        return ZohoCreatorUtil.getPersistence("Public").get("Partner_Extension_Mapping", equalsUUID);
    }
    
    private static DataObject getC6AppDataObject(String uuid) throws DataAccessException {
        // Same lookup on Marketplace_Published_App by APPLICATION_UUID; an empty result means "not
        // a C6 app".
        Criteria equalsUUID  = new Criteria(new Column("Marketplace_Published_App", "APPLICATION_UUID"),uuid,0);
        return ZohoCreatorUtil.getPersistence("Public").get("Marketplace_Published_App", equalsUUID);
    }
    
}
