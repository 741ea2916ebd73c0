/*
 * Records that an invited user has accepted: it loads the MyUsers row for the constructor's
 * userId, fills in identity details from the chain's OrgUserContext, sets the invitation status to
 * accepted and saves the row back. It expects the context to be an OrgUserContext holding a
 * non-null CreatorUser.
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
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.User;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpdateConfirmationInMyUsers implements Command {
	
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final Long userId;
	private final Long zuid;
	
	public UpdateConfirmationInMyUsers(Long userId, Long zuid) {
		this.userId = userId;
		this.zuid = zuid;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		OrgUserContext orgUserContext = (OrgUserContext) context;
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
		// The screen name is looked up from the constructor's zuid, while the ZUID column below
		// takes the context CreatorUser's zuid, so the two sources may differ.
		String username = publicUserHelper.getScreenName(zuid);
		Persistence persistence = AppCreatorUtil.getPersistence();
		Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
   		DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
   		Row myUsersRow = dataObject.getRow("MyUsers");
   		myUsersRow.set("ZUID", creatorUser.getZuid());
   		myUsersRow.set("FIRST_NAME", creatorUser.getFirstName());
   		myUsersRow.set("LAST_NAME", creatorUser.getLastName());
   		myUsersRow.set("USER_NAME", username);
   		myUsersRow.set("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());
   		// The row is marked as updated inside the DataObject before persistence.update writes the
   		// DataObject's changes to the database.
   		dataObject.updateRow(myUsersRow);
   		persistence.update(dataObject);
		// Returning false lets the Commons Chain go on to the next command.
		return false;
	}
	
}
