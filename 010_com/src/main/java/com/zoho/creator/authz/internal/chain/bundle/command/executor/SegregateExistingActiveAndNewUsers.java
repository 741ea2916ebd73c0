/*
 * Splits a batch of email addresses into invited active users, accepted active users and new users
 * by looking them up in MyUsers. Each group is written into the shared
 * BundleBulkUsersUpdateContext. Only rows whose role is among the org user roles and whose email
 * is in the batch are read; any email not marked as existing after the scan is recorded as new.
 */
package com.zoho.creator.authz.internal.chain.bundle.command.executor;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.chain.bundle.context.BundleBulkUsersUpdateContext;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cda.CreatorDataAccess;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class SegregateExistingActiveAndNewUsers implements Command {
	
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
	private final String[] emails;
	
	public SegregateExistingActiveAndNewUsers(String[] emails) {
		this.emails = emails;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		BundleBulkUsersUpdateContext bundleBulkUsersUpdateContext = (BundleBulkUsersUpdateContext) context;
		
		SelectQuery myUseersSelectQuery = new SelectQueryImpl(new Table("MyUsers"));
		myUseersSelectQuery.addSelectColumn(new Column("MyUsers", "EMAIL_ID"));
		myUseersSelectQuery.addSelectColumn(new Column("MyUsers", "ZUID"));
		myUseersSelectQuery.addSelectColumn(new Column("MyUsers", "STATUS"));
		myUseersSelectQuery.addSelectColumn(new Column("MyUsers", "CONFIRMATION_STATUS"));
		// Both conditions use operator code 8 with an array of values and are joined with and.
		Criteria criteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), userSetupHandler.getOrgUserRolesInDB(), 8);
		criteria = criteria.and(ZCCriteria.get(new Column("MyUsers", "EMAIL_ID"), emails, 8));
		myUseersSelectQuery.setCriteria(criteria);
		
		Set<String> exisitingUserEmails = new HashSet<>();
		
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(myUseersSelectQuery)) {
			if (zcDataSet.next()) {
				do {
					// getValue indexes follow the addSelectColumn order (1 email, 2 ZUID, 3
					// status, 4 confirmation status), so reordering the select columns changes
					// what each index reads.
					String emailId = (String)zcDataSet.getValue(1);
					Long zuid = (Long)zcDataSet.getValue(2);
					User.ActivityStatus activityStatus = User.ActivityStatus.fromStringValue((String)zcDataSet.getValue(3));
					if (activityStatus.equals(User.ActivityStatus.ACTIVE)) {
						
						User.InvitationStatus invitationStatus = User.InvitationStatus.fromStringValue((String)zcDataSet.getValue(4));
						if (invitationStatus.equals(User.InvitationStatus.INVITED)) {
							bundleBulkUsersUpdateContext.addInvitedActiveUserEmail(emailId);
						}
						else {
							// Only accepted active users carry their ZUID into the context.
							bundleBulkUsersUpdateContext.addAcceptedActiveUser(emailId, zuid);
						}
						
						// Active and inactive rows are both marked existing; a row with any other
						// status marks nothing, so its email falls through to the new list.
						exisitingUserEmails.add(emailId);
					}
					else if (activityStatus.equals(User.ActivityStatus.INACTIVE)) {
						//Inactive users are kept out of the new users
						exisitingUserEmails.add(emailId);
					}
				}while (zcDataSet.next());
			}
		}
		
		for(String email : emails) {
			// The match is exact String equality against the emails the query returned, and
			// duplicates in the batch are each added, so ["a","b","a"] with only b existing adds a
			// twice.
			if (exisitingUserEmails.contains(email) == false) {
				bundleBulkUsersUpdateContext.addNewUserEmail(email);
			}
		}
		
		return false;
	}

}
