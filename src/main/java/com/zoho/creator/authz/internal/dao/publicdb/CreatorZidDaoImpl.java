/*
 * Inserts one Creator_Zids row that links a user id to a display-name id, stamping the current
 * time and the account id of the current context. It then returns the CREATOR_USER_ID read back
 * from that same row.
 */
package com.zoho.creator.authz.internal.dao.publicdb;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authz.dao.publicdb.CreatorZidDao;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

public class CreatorZidDaoImpl implements CreatorZidDao
{
	public CreatorZidDaoImpl()
	{
		 
	}
	
	@Override
	public long insert(long zuid, long displayNameId) throws DataAccessException 
	{
		// Taken from the current context rather than passed in, so the row records whichever
		// account is active when the call runs.
		Long zcaid = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
		Row zidRow = new Row("Creator_Zids");
		zidRow.set("ZID", zuid);
		zidRow.set("SIGNUP_TIME", System.currentTimeMillis());
		zidRow.set("SCREEN_NAME_ID", displayNameId);
		zidRow.set("ZC_ACCOUNT_ID", zcaid);
		DataObject dataObject = DataAccess.constructDataObject();
		dataObject.addRow(zidRow);
		
			PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().add(dataObject);
		
		// CREATOR_USER_ID is never set in this method, so the value returned comes from whatever
		// the add above writes back into this Row.
		return (long) zidRow.getLong("CREATOR_USER_ID");
	}
	
	
	
	
	
	
}
