/*
 * Registers a new public user by generating a screen name from the user's email, then writing
 * three linked rows in one add call on the public database write persistence. The rows go into a
 * single data object in dependency order. The screen name comes first, then the Creator_Zids row
 * that refers to it through SCREEN_NAME_ID, then the Zuids row that refers to that row through
 * CREATOR_USER_ID. A DataAccessException during the lookup or the write is rethrown as a
 * RuntimeException.
 */
package com.zoho.creator.authz.internal.publicuser;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.internal.screenname.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.publicuser.PublicUserManager;
import com.zoho.creator.authz.screenname.ScreenNameGenerator;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class PublicUserManagerImpl implements PublicUserManager {
	
	private static final PublicUserManager INSTANCE = new PublicUserManagerImpl();
	
	/**
	 * This is its own ScreenNameGeneratorImpl, separate from the one returned by getInstance.
	 */
	private final ScreenNameGenerator screenNameGenerator = new ScreenNameGeneratorImpl();
	
	private final PublicUserMetaManagerBean pummb = PublicUserMetaManagerBeanImpl.getInstance();
	
	private PublicUserManagerImpl() {}
	
	public static PublicUserManager getInstance() {
		return INSTANCE;
	}

	@Override
	public void insertUser(Long zuid) {
		try {
			String userName = screenNameGenerator.generateUserName(zuid);

			DataObject dataObject = DataAccess.constructDataObject();

			Long zcAccountId = pummb.getZCAccountID();
			
			Row screenNameRow = new Row("Creator_ScreenNames");
			screenNameRow.set("ZC_ACCOUNT_ID", zcAccountId);
			screenNameRow.set("SCREEN_NAME", userName);
			dataObject.addRow(screenNameRow);

			Row creatorZidRow = new Row("Creator_Zids");
			creatorZidRow.set("ZC_ACCOUNT_ID", zcAccountId);
			creatorZidRow.set("ZID", zuid);
			// The sign-up time is stored as epoch milliseconds taken at insert.
			creatorZidRow.set("SIGNUP_TIME", System.currentTimeMillis());
			creatorZidRow.set("SCREEN_NAME_ID", screenNameRow.get("SCREEN_NAME_ID"));
			dataObject.addRow(creatorZidRow);

			Row zuidRow = new Row("Zuids");
			zuidRow.set("CREATOR_USER_ID", creatorZidRow.get("CREATOR_USER_ID"));
			dataObject.addRow(zuidRow);

			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
		} catch (DataAccessException dataAccessException) {
			throw new RuntimeException(dataAccessException);
		}

	}

}
