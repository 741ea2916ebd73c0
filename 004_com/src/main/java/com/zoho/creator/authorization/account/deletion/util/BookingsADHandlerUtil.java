/*
 * Supplies the Bookings variant of the ADHandlerUtil account-deletion steps, working on the space
 * id held by the parent class. The feature toggle, mail properties, ZUID lookup and both space-id
 * scans return fixed empty or zero values and touch no storage. Only delete does work, in a fixed
 * order: auth metadata through the AccountDeletion bean, then public-database records, then
 * reports, then CREATOR file storage.
 */
package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.appcreator.user.CreatorUser;
import com.zoho.creator.authorization.account.deletion.handler.ADAuthMetaDataHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADPublicDBHandler;
import com.zoho.creator.authorization.account.deletion.handler.ADUsersHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class BookingsADHandlerUtil extends ADHandlerUtil {

	private static final Logger LOGGER = Logger.getLogger(BookingsADHandlerUtil.class.getName());

	public BookingsADHandlerUtil() {
		super();
	}

	public BookingsADHandlerUtil(Long spaceId) {
		super(spaceId);
	}

	@Override
	public void updateFeatureStatus(Boolean isEnable) throws Exception {
		return;
	}

	@Override
	public Properties fetchProperties(CreatorUser creatorUser, Long modifiedTimeMillis) throws Exception {
		return new Properties();
	}

	@Override
	public Long fetchZuidFromSpaceId() throws Exception {
		return 0L;
	}

	@Override
	public Set<Long> fetchInactiveSpaceIds() throws Exception {
		return new HashSet<>();
	}

	@Override
	public HashMap<Long, Long> fetchSpaceIdsMarkedForDeletion() throws Exception {
		return new HashMap<>();
	}

	@Override
	public void delete(Long superAdminZuid) throws Exception {
		// Relies on spaceId from the parent, which is set by the one-argument constructor and is
		// also the key for every handler below.
		AccountDeletion accountDeletion = AccountDeletionImpl.getInstance(String.valueOf(spaceId));
		Boolean isDelete = Boolean.FALSE;
		ADAuthMetaDataHandler authMetaDataHandler = ADAuthMetaDataHandler.getInstance(spaceId, superAdminZuid, isDelete);
		// Each step runs only after the previous one returns, so an exception at any point leaves
		// the earlier deletions in place and skips the rest.
		accountDeletion.delete(authMetaDataHandler);
		ADPublicDBHandler adPublicDBHandler = ADPublicDBHandler.getInstance(spaceId);
		adPublicDBHandler.delete(superAdminZuid);
		adPublicDBHandler.deleteReports(superAdminZuid);
		// Differs from CreatorADHandlerUtil.delete in two ways: the users handler is fetched with
		// key 12, and no service org is closed afterwards.
		ADUsersHandler adUsersHandler = ADUsersHandler.getInstance(spaceId, Integer.valueOf(12));
		adUsersHandler.deleteFileStorage("CREATOR");
	}
}
