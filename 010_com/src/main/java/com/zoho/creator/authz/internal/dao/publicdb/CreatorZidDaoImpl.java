/*
 * Adds one Creator_Zids row that links a zid to a screen-name id under the current ZC account,
 * writes it through the public database write persistence and returns the row's CREATOR_USER_ID.
 */
package com.zoho.creator.authz.internal.dao.publicdb;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.dao.publicdb.CreatorZidDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class CreatorZidDaoImpl implements CreatorZidDao {

	@Override
	public long insert(long zid, long screenNameId) throws DataAccessException {
		Long zcaidSurrogateKey=PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		Row creatorZidRow = new Row("Creator_Zids");
		creatorZidRow.set("ZID", zid);
		creatorZidRow.set("SCREEN_NAME_ID", screenNameId);
		creatorZidRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(creatorZidRow);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
		// CREATOR_USER_ID is never set in this method; it is read from the row only after the add
		// has run.
		return creatorZidRow.getLong("CREATOR_USER_ID");
	}
}
