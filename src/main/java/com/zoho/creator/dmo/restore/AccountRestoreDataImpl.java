/*
 * Writes account-level restore data, namely verified email addresses and company branding, into
 * persistence tables through one shared instance. Each method builds rows in a new data object and
 * saves them with a single update call.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.dmo.backup.CompanyInfo;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

public class AccountRestoreDataImpl implements AccountRestoreData<CompanyInfo> {
	
	private static final Logger LOGGER = Logger.getLogger(AccountRestoreDataImpl.class.getName());
	
	private static final AccountRestoreDataImpl INSTANCE = new AccountRestoreDataImpl();
	
	public static AccountRestoreDataImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void restoreVerifiedEmails(List<String> verifiedEmails) throws Exception {
	    // Emails already present are loaded into a set, so only missing addresses get new rows.
	    Set<String> presentEmailAddresses = new HashSet<>(BackupRestoreUtil.getVerifiedEmails());
	    DataObject dataObj = new WritableDataObject();
	    for(String verfiedEmail : verifiedEmails) {
	    	if(!presentEmailAddresses.contains(verfiedEmail)) { // Check the email is already available or not
	    		Row row = new Row("Verified_Email_Address");
	    		row.set("EMAIL_ADDRESS", verfiedEmail);
	    		// nextInt(900000) gives 0 to 899999, so the key is a six-digit number from 100000
	    		// to 999999.
	    		row.set("CONFIRMATION_KEY", 100000+new SecureRandom().nextInt(900000));
	    		row.set("STATUS", 1);
	    		row.set("ATTEMPT_COUNT", 1);
	    		// The new entry expires seven days, 604800000 ms, after the restore runs.
	    		row.set("EXPIRY_TIME", System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
	    		dataObj.addRow(row);
	    	}
	    }
	    // Runs even when no row was added.
	    AppCreatorUtil.getPersistence().update(dataObj);
	}

	@Override
	public void restoreCompanyDetails(CompanyInfo companyInfo) throws Exception {
		// Only the company name and the logo and favicon file names are written to the
		// UserSettings row.
		Row row = new Row("UserSettings");
		row.set("COMPANY_NAME", companyInfo.getCompanyName());
		row.set("LOGO", companyInfo.getLogoFileName());
		row.set("FAV_ICON", companyInfo.getFaviconFileName());
		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(row);
		AppCreatorUtil.getPersistence().update(dataObject);
	}

}
