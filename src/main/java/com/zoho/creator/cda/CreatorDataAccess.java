/*
 * Gives callers the shared database access object registered under the name "creator".
 */
package com.zoho.creator.cda;

import com.zoho.commons.db.rdbms.DBAccessAPI;

public class CreatorDataAccess {
	public static DBAccessAPI getDBAccess()
	{
		return DBAccessAPI.getInstance("creator");
	}
}
