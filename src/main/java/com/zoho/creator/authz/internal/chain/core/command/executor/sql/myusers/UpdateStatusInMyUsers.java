/*
 * Switches the context user's MyUsers row between active and inactive by setting STATUS and
 * CURRENT_STATUS together. It then saves the row and records the new status in the OrgUserContext.
 * The row is read by the user id that an earlier command put into the context.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.user.User.ActivityStatus;
import com.zoho.creator.authz.user.User.SubscriptionStatus;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateStatusInMyUsers implements Command {
	
	
	private final ActivityStatus newActivityStatus;
	
	public UpdateStatusInMyUsers(ActivityStatus activityStatus) {
		this.newActivityStatus = activityStatus;
	}

	@Override
	public boolean execute(Context context) throws Exception {
	
		OrgUserContext orgUserContext = (OrgUserContext) context;
		Long creatorUserId = orgUserContext.getUserId();
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
		Persistence persistence = AppCreatorUtil.getPersistence();
		Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), creatorUserId, 0);
		
		DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
		Row myUsersRow = dataObject.getRow("MyUsers");
		
		// ACTIVE pairs with ENABLE and INACTIVE pairs with DISABLE. Any other ActivityStatus
		// leaves the columns unchanged, but the row is still written back and the status is still
		// recorded in the context.
		if(newActivityStatus == ActivityStatus.ACTIVE) {
			
			myUsersRow.set("STATUS", ActivityStatus.ACTIVE.getValue());
			myUsersRow.set("CURRENT_STATUS", SubscriptionStatus.ENABLE.getValue());
			
			// Reactivation also refreshes the stored ZUID when a CreatorUser is present; without
			// one, the existing ZUID is kept.
			if(creatorUser != null) {
				myUsersRow.set("ZUID", creatorUser.getZuid());	
			}
		}
		
		else if (newActivityStatus == ActivityStatus.INACTIVE) {
			
			myUsersRow.set("STATUS", ActivityStatus.INACTIVE.getValue());
			myUsersRow.set("CURRENT_STATUS", SubscriptionStatus.DISABLE.getValue());
		}
		dataObject.updateRow(myUsersRow);
		persistence.update(dataObject);
		
		orgUserContext.setCurrentActivityStatus(newActivityStatus);
		
		return false;
	}

}
