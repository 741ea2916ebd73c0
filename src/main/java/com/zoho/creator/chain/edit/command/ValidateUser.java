/*
 * Checks whether a user being added already belongs to the workspace, and applies status changes,
 * as a Commons Chain command over a UserContext. Its parent UsersUpdateContext supplies the
 * action, the data objects and the admin user. The add actions set the workspace-exists flag for
 * later commands and may record an invitation, while UPDATESTATUS pushes the new status out. It
 * returns false on every path, so the chain continues.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cassandra.metadata.CassandraDataObj;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class ValidateUser implements Filter {
	private static Logger logger = Logger.getLogger(ValidateUser.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		UserContext userContext = (UserContext) context;
		UsersUpdateContext mainContext = userContext.getMainContext();
		switch (mainContext.getAction()) {
		case ADDFROMEXTERNAL:
			DataObject dataObject = mainContext.getDataObject();
			Criteria crit = new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0);
			Row userRow = dataObject.getRow("MyUsers", crit);
			if (userRow != null) {
				userContext.setIsUserExistsInWorkspace(true);
			}
			break;
		case ADDORUPDATEFROMEXTERNAL:
		case ADD:
		case ADDFROMDELUGE:
			DataObject dataObj = null;
			if (mainContext.isZohoOne()) {
				// When isZohoOne() holds, users are read from the data object kept for the account
				// id rather than from the default one.
				dataObj = mainContext.getDataObject(String.valueOf(mainContext.getAccount().getAccountId()));
			} else {
				dataObj = mainContext.getDataObject();
			}
			Criteria criteria = CDACriteria.get(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0);
			Row row = dataObj.getRow("MyUsers", criteria);
			// If no row matches the email, the lookup falls back to a ZUID match, which is skipped
			// when the ZUID is 0.
			if(row == null && userContext.getZuid() != 0){
				criteria = CDACriteria.get(new Column("MyUsers", "ZUID"), userContext.getZuid(), 0);
				row = dataObj.getRow("MyUsers", criteria);
			}
			if (row != null) {
				userContext.setIsUserExistsInWorkspace(true);
			}
			// An Invited_User record keyed by the email is written for a plain ADD of a user
			// outside the org, or for any of these actions when the user is not a creator user. It
			// stores the admin's ZUID, plus "Developer" when that is the profile name.
			if ((!userContext.getIsUserExistsInOrg() && mainContext.getAction().equals(UsersUpdateContext.UserAction.ADD)) || !userContext.isCreatorUser()) {
				CassandraDataObj cassObj = new CassandraDataObj("Invited_User", userContext.getEmailString());
				if (mainContext.getProfileName() != null && mainContext.getProfileName().equals("Developer")) {
					cassObj.insertValue(String.valueOf(mainContext.getAdminUser().getZuid()), "Developer");
				} else {
					cassObj.insertValue(String.valueOf(mainContext.getAdminUser().getZuid()));
				}
			}
			break;
		case UPDATESTATUS:
			DataObject dob = mainContext.getDataObject();
			Criteria crit2 = new Criteria(new Column("MyUsers", "EMAIL_ID"), userContext.getEmailString(), 0);
			Row row2 = dob.getRow("MyUsers", crit2);
			// A row for the email must already exist, because row2 is read without a null check.
			String zid = ((Long) row2.get("ZUID")).toString();
			if (SpaceUtil.getCurrentServiceOrg() != null) {
				SpaceUtil.addOrUpdateServiceOrgMember(Long.valueOf(Long.parseLong((String.valueOf(row2.get("ZUID"))))), 0, userContext.getStatus());
			} else {
				// Without a service org, only "InActive" (0) and "Active" (1) change the member
				// status, and any other value is ignored.
				if (userContext.getStatus().equals("InActive")) {
					CreatorIAMUtil.updateAppAccountMemberStatus(zid, 0);
				} else if (userContext.getStatus().equals("Active")) {
					CreatorIAMUtil.updateAppAccountMemberStatus(zid, 1);
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
