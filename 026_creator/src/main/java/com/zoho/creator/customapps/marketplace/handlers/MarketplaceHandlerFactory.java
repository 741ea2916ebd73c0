/*
 * Resolves a marketplace UUID to the handler for the matching app, by looking it up first in
 * Marketplace_Published_App (C6 apps) and then in Partner_Extension_Mapping (C5 apps). For a
 * match, the factory reads the app or package id and the owner's creator user id from the row, and
 * turns that user id into the developer space id through a ZID lookup. The order of the lookups
 * matters: a UUID found in both tables always gets a C6 handler. Review requests with an unknown
 * UUID fail, while subscription and validation requests fall back to extension handlers.
 */
package com.zoho.creator.customapps.marketplace.handlers;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import org.apache.commons.lang3.StringUtils;

public class MarketplaceHandlerFactory {

	/**
	 * Only the C6 path needs a non-empty status and a version; the C5 handler takes the status as
	 * given, even null or empty, and gets no version.
	 */
	public static MarketplaceReviewHandler getReviewInstance(String uuid, String status, String version) throws DataAccessException {
		DataObject c6AppDataObject = getC6AppDataObject(uuid);
		if(!c6AppDataObject.isEmpty()) {
			Row marketplacePublishedApp = c6AppDataObject.getRow("Marketplace_Published_App");
			long appId = marketplacePublishedApp.getLong("APPLICATION_ID");
			long spaceIdCreatorUserId = marketplacePublishedApp.getLong("SPACE_ID_CREATOR_USER_ID");
			Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
			// The status check runs after the space lookup, so a failed user lookup is reported
			// before a missing status.
			if (StringUtils.isEmpty(status)) {
				throw new RuntimeException("Status cannot be empty for C6 Custom Apps.");
			}
			return new C6ReviewHandler(developerSpaceId.toString(), appId, version, status);
		} else {
			DataObject c5AppDataObject = getC5AppDataObject(uuid);
			if(!c5AppDataObject.isEmpty()) {
				Row partnerExtensionMapping = c5AppDataObject.getRow("Partner_Extension_Mapping");
				long packageId = partnerExtensionMapping.getLong("PACKAGE_ID");
				long spaceIdCreatorUserId = partnerExtensionMapping.getLong("SPACE_ID_CREATOR_USER_ID");
				Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
				return new C5ReviewHandler(developerSpaceId.toString(), packageId, status);
			} else {
				// Neither table holds the UUID, so review has no fallback handler, unlike
				// subscription and validation.
				throw new RuntimeException("Invalid UUID " + uuid);
			}
		}
	}
	
	public static MarketplaceSubscriptionHandler getSubscriptionInstance(String uuid, String planName) throws DataAccessException {
		DataObject c6AppDataObject = getC6AppDataObject(uuid);
		if (!c6AppDataObject.isEmpty()) {
			Row marketplacePublishedApp = c6AppDataObject.getRow("Marketplace_Published_App");
			long appId = marketplacePublishedApp.getLong("APPLICATION_ID");
			long spaceIdCreatorUserId = marketplacePublishedApp.getLong("SPACE_ID_CREATOR_USER_ID");
			Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
			return new C6SubscriptionHandler(uuid, planName, developerSpaceId,
					appId);
		}
		
		DataObject c5AppDataObject = getC5AppDataObject(uuid);
		if (!c5AppDataObject.isEmpty()) {
			Row partnerExtensionMapping = c5AppDataObject.getRow("Partner_Extension_Mapping");
			long packageId = partnerExtensionMapping.getLong("PACKAGE_ID");
			long spaceIdCreatorUserId = partnerExtensionMapping.getLong("SPACE_ID_CREATOR_USER_ID");
			Long developerSpaceId = getSpaceIdByCreatorUserId(spaceIdCreatorUserId);
			return new C5SubscriptionHandler(uuid, planName, developerSpaceId, packageId);
		}

		// No table matched, so the UUID is treated as a plain extension and no developer space or
		// app id is resolved.
		return new ExtensionSubscriptionHandler(uuid, planName);
	}
	
	public static MarketplaceValidationHandler getValidationInstance(String uuid) throws Exception {
		DataObject c6AppDataObject = getC6AppDataObject(uuid);
		if (!c6AppDataObject.isEmpty()) {
			// Only whether a row exists decides the handler here; no row fields are read.
			return new C6ValidationHandler(uuid);
		}
		
		DataObject c5AppDataObject = getC5AppDataObject(uuid);
		if (!c5AppDataObject.isEmpty()) {
			return new C5ValidationHandler(uuid);
		}

		return new ExtensionValidationHandler(uuid);
	}

	private static Long getSpaceIdByCreatorUserId(long creatorUserId) {
		// Maps a creator user id to the ZID of its creator entity, which callers use as the
		// developer space id.
		return PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCreatorUserId(creatorUserId).getCreatorZidsEntity().getZid();
	}
	
	private static DataObject getC5AppDataObject(String uuid) throws DataAccessException {
		// comparator 0: equals
		Criteria equalsUUID = new Criteria(new Column("Partner_Extension_Mapping", "EXTENSION_UUID"), uuid, 0);
		// Returns an empty DataObject when nothing matches, which is what the callers' isEmpty
		// checks rely on.
		return PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get("Partner_Extension_Mapping", equalsUUID);
	}
	
	private static DataObject getC6AppDataObject(String uuid) throws DataAccessException {
		// comparator 0: equals
		Criteria equalsUUID = new Criteria(new Column("Marketplace_Published_App", "APPLICATION_UUID"), uuid, 0);
		return PublicUserMetaManagerBeanImpl.getPublicDBReadPersistence().get("Marketplace_Published_App", equalsUUID);
	}
}
