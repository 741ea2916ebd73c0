/*
 * Declares how account-level data is read for backup. Implementations must supply only the
 * verified email list; getVerifiedEmails and getCompanyDetails have default bodies.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.List;

public interface AccountBackupData {
	
	public List<String> getVerifiedEmailAddresses() throws Exception;

	/**
	 * Delegates straight to getVerifiedEmailAddresses, so overriding that one method changes both
	 * results.
	 */
	public default List<String> getVerifiedEmails() throws Exception {
		return getVerifiedEmailAddresses();
	}

	/**
	 * Company name, logo and favicon from UserSettings. The caller closes the data set.
	 */
	public default ZCDataSet getCompanyDetails() throws Exception {
		// The query sets no criteria, so it asks for these three columns from every UserSettings
		// row the data access layer exposes.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("UserSettings"));
		selectQuery.addSelectColumn(new Column("UserSettings", "COMPANY_NAME"));
		selectQuery.addSelectColumn(new Column("UserSettings", "LOGO"));
		selectQuery.addSelectColumn(new Column("UserSettings", "FAV_ICON"));
		return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}
	
}
