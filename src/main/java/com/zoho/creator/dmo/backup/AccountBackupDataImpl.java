/*
 * Collects the EMAIL_ADDRESS of each Verified_Email_Address row whose STATUS column is matched
 * against the value 1, returning them as strings through one shared instance. The query is built
 * here, run through CreatorDataAccess, and its data set is read row by row into a list; any
 * failure is logged and rethrown.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AccountBackupDataImpl implements AccountBackupData {

    private static final Logger LOGGER = Logger.getLogger(AccountBackupDataImpl.class.getName());
    private static final AccountBackupDataImpl INSTANCE = new AccountBackupDataImpl();

    public static AccountBackupDataImpl getInstance() {
        return INSTANCE;
    }

	@Override
	public List<String> getVerifiedEmailAddresses() throws Exception {
		// The list starts empty, so when no row matches the caller gets an empty list rather than
		// null.
		List<String> verifiedEmailAddresses = new ArrayList<String>();
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Verified_Email_Address"));
        selectQuery.addSelectColumn(new Column("Verified_Email_Address",
        		"EMAIL_ADDRESS"));
        Criteria emailCriteria = new Criteria(new Column("Verified_Email_Address",
            		"STATUS"), Integer.valueOf(1), 0);
        selectQuery.setCriteria(emailCriteria);
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
        	while (dataSet.next()) {
        		// Addresses keep the order the data set returns them in, and each must be non-null
        		// for toString to work.
        		verifiedEmailAddresses.add(dataSet.getValue("EMAIL_ADDRESS").toString());
        	}
        }
        catch (Exception e) {
        	// The log line carries no exception detail, but the exception itself is rethrown
        	// unchanged so callers still see the cause.
        	LOGGER.log(Level.SEVERE, "Exception occurred while fetching Verified Email Address");
        	throw e;
        }
		return verifiedEmailAddresses;
	}
}
