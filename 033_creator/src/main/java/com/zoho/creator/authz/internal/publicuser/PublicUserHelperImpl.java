/*
 * Answers questions about a public user or space by first resolving its ZID to a creator user id
 * through the shared meta manager bean. Where more is needed, it then loads that user's ZID
 * details. A missing mapping makes the creator check return false and the screen-name lookup
 * return null. Each method turns a DataAccessException into an unchecked RuntimeException, so
 * callers never handle a checked exception.
 */
package com.zoho.creator.authz.internal.publicuser;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;

public class PublicUserHelperImpl implements PublicUserHelper {
	
	private static final PublicUserHelper INSTANCE = new PublicUserHelperImpl();
	
	private final PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();
	
	private PublicUserHelperImpl() {}
	
	public static PublicUserHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public boolean isCreatorUser(Long zuid) {
		try {
			return pummb.getCreatorUserIdByZid(zuid) != null;
		} catch (DataAccessException dataAccessException) {
			throw new RuntimeException(dataAccessException);
		}
	}

	@Override
	public String getScreenName(Long zid) {
		try {
			Long creatorUserId = pummb.getCreatorUserIdByZid(zid);
			if (creatorUserId == null) {
				return null;
			}
			// The id found above keys the details record, and that record's screen-name entity
			// supplies the returned name.
			ZIDDetails zidDetails = pummb.getZIDDetailsByCreatorUserId(creatorUserId);
			return zidDetails.getCreatorScreenNameEntity().getScreenName();
		} catch (DataAccessException dataAccessException) {
			throw new RuntimeException(dataAccessException);
		}
	}

	@Override
	public Workspace.AccountType getAccountType(Long spaceId) {
		try {
			Long spaceIdCreatorUserId = pummb.getCreatorUserIdByZid(spaceId);
			ZIDDetails spaceDetails = pummb.getZIDDetailsByCreatorUserId(spaceIdCreatorUserId);
			// The space entity stores its type as an integer, which fromIntValue maps onto the
			// AccountType enum.
			return Workspace.AccountType.fromIntValue(spaceDetails.getSpaceidsEntity().getType());
		} catch (DataAccessException dataAccessException) {
			throw new RuntimeException(dataAccessException);
		}
	}
	
}
