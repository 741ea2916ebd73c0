/*
 * Adds a user to a standalone org's MyUsers table, or revives an existing row, after checking that
 * a licence is free for the requested role. When the OrgUserContext has no user id, a new row is
 * built from the OrgUser, inserted through MyUsersProcessor, and its id is put into the context.
 * Otherwise the existing row is loaded by that id, its email columns are overwritten and, if it
 * was deleted, it is marked active again. The licence check runs first, so a rejected role or a
 * full plan fails before any read or write.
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
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor.UserBean;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.OrgUser.Role;
import com.zoho.creator.authz.user.User.ActivityStatus;
import com.zoho.creator.authz.user.User.InvitationStatus;
import com.zoho.creator.authz.user.User.RoleInDB;
import com.zoho.creator.authz.user.User.SubscriptionStatus;
import com.zoho.creator.authz.workspace.Workspace.AccountType;
import com.zoho.creator.config.util.PropertiesUtil;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertMyUsersForStandaloneC5User implements Command {
	
	private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
	private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

	private final OrgUser orgUser;
	private final AccountType accountType;
	
	public UpsertMyUsersForStandaloneC5User(OrgUser orgUser, AccountType accountType) {
		this.orgUser = orgUser;
		this.accountType = accountType;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {

		validateUserAddition();
		
		OrgUserContext orgUserContext = (OrgUserContext) context;
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
		Long userId = orgUserContext.getUserId();
		String emailId = orgUser.getEmailId();
		// Any role other than USER would map to DEVELOPER here, but validateUserAddition has
		// already rejected every role other than USER and DEVELOPER.
		RoleInDB dbRole = orgUser.getRole() == Role.USER ? RoleInDB.ORG_USER : RoleInDB.DEVELOPER;
		// zuid stays 0 when the context has no CreatorUser, and that 0 is the value a newly
		// inserted row stores.
		long zuid = 0;
		
		if(creatorUser != null) {
			zuid = creatorUser.getZuid();	
		}
		
		Persistence persistence = AppCreatorUtil.getPersistence();
		if(userId == null) {
			
			UserBean userBean = getUserBean(zuid, dbRole);
			userId = myUsersProcessor.insert(userBean);
			orgUserContext.setUserId(userId);
		
		} else {
			
			Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
			DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
			Row myUsersRow = dataObject.getRow("MyUsers");
			String userStatus = (String) myUsersRow.get("STATUS");
			myUsersRow.set("EMAIL_ID", emailId);
			myUsersRow.set("TEMP_EMAIL_ID", emailId);
			
			// Only a row whose STATUS equals DELETED's value is reactivated; an active or inactive
			// row keeps its status and only receives the new email.
			if(userStatus.equals(ActivityStatus.DELETED.getValue())) {
				myUsersRow.set("STATUS", ActivityStatus.ACTIVE.getValue());
				
				// Only on-premise installations also reset the role and mark the invitation as
				// accepted for a revived row; elsewhere the old role and confirmation status
				// remain.
				if(PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
					myUsersRow.set("ROLE", dbRole.getIntValue());
					myUsersRow.set("CONFIRMATION_STATUS", InvitationStatus.ACCEPTED.getValue());
				}
			}
			
			dataObject.updateRow(myUsersRow);
			persistence.update(dataObject);
			
		}
	
		return false;
	}
	
	/**
	 * Builds the bean for a new user row. The email doubles as the username, and the registry and
	 * account ids come from AccountHelper.
	 */
	private UserBean getUserBean(long zuid, RoleInDB dbRole) 
	{
		// Users in hidden org accounts are stored as already accepted, while all other users start
		// as invited.
		InvitationStatus invitationStatus = accountType.isHiddenOrgAccount() ? InvitationStatus.ACCEPTED : InvitationStatus.INVITED;
		UserBean userBean = new UserBean();
		userBean.setEmailId(orgUser.getEmailId());
		userBean.setFirstName(orgUser.getFirstName());
		userBean.setLastName(orgUser.getLastName());
		userBean.setUsername(orgUser.getEmailId());
	
		userBean.setZuid(zuid);
		userBean.setInvitationStatus(invitationStatus.getValue());
		userBean.setRegistryId(accountHelper.getOrgUserRegistryId());
		userBean.setZcAccountId(accountHelper.getAccountId());
		userBean.setStatus(ActivityStatus.ACTIVE.getValue());
		userBean.setRole(dbRole.getIntValue());
		userBean.setCurrentStatus(SubscriptionStatus.ENABLE.getValue());
		
		return userBean;
	}
	
	/**
	 * Checks the plan for a free licence for the role being added. DEVELOPER and USER each need a
	 * licence of their own kind, and any other role is rejected. Every failure throws a
	 * UserException before anything is written.
	 */
	private void validateUserAddition() throws UserException {
		switch (orgUser.getRole()) {
			case DEVELOPER: {
				if(!orgUserPlanHandler.isCreatorDeveloperLicenceAvailable()) {
		   			throw new UserException(OrgUserErrorCode.USER_LIMIT_REACHED, "More number of developers being added than allowed limit.");
		    	}
				break;
			}
			case USER: {
				if(!orgUserPlanHandler.isCreatorUserLicenceAvailable()) {
		    		throw new UserException(OrgUserErrorCode.USER_LIMIT_REACHED, "More number of users being added than allowed limit.");
		    	}
				break;
			}
			default: {	
				throw new UserException(OrgUserErrorCode.INVALID_ORG_USER_ROLE, "This role is not supported in standalone orgs.");
			}		
		}
	}
}
