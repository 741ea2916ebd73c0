/*
 * Supplies account-level data for a backup. Verified emails are delegated to BackupRestoreUtil.
 * Company branding comes from a direct query on the UserSettings table. The singleton holds no
 * per-account state.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.List;
import java.util.logging.Logger;

public class AccountBackupDataImpl implements AccountBackupData {

	private static final Logger LOGGER = Logger.getLogger(AccountBackupDataImpl.class.getName());
	private static final AccountBackupDataImpl INSTANCE = new AccountBackupDataImpl();
	
	public static AccountBackupDataImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public List<String> getVerifiedEmails() throws Exception {
		return BackupRestoreUtil.getVerifiedEmails();
	}

	@Override
	public ZCDataSet getCompanyDetails() throws Exception {
		// The query has no criteria, so the returned data set holds the company name, logo and
		// favicon columns for every row of UserSettings that the data access layer returns.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("UserSettings"));
        selectQuery.addSelectColumn(new Column("UserSettings", "COMPANY_NAME"));
        selectQuery.addSelectColumn(new Column("UserSettings", "LOGO"));
        selectQuery.addSelectColumn(new Column("UserSettings", "FAV_ICON"));
        return CreatorDataAccess.getDBAccess().getDataSet(selectQuery);
	}

}
