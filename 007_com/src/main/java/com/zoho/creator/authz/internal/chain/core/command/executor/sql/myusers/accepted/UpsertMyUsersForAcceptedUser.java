/*
 * Writes the MyUsers record for a user who has accepted an org invitation, as one command in a
 * commons-chain run over an OrgUserContext. The execute method reads the user ID and CreatorUser
 * from the context and picks activity and subscription statuses from an existing active row or
 * from licence availability. It then either inserts a new row built by getUserBean or updates the
 * existing row in place. After an insert, the new ID is stored back in the context so later
 * commands can use it. The org, the OrgUser and two status flags are fixed at construction.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.google.common.base.Preconditions;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AccountHelper;
import com.zoho.creator.authz.helper.OrgUserPlanHandler;
import com.zoho.creator.authz.helper.PublicUserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.internal.helper.PublicUserHelperImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

/**
 * <b>
 * Upserts the MyUsers row for an accepted user.
 * </b>
 */
public class UpsertMyUsersForAcceptedUser implements Command {

	private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
	private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
	private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();
	private final CreatorOrg creatorOrg;
	private final OrgUser user;
	/**
	 * When no licence is free, true stores the user as INACTIVE with DISABLE subscription instead
	 * of throwing USER_LIMIT_REACHED.
	 */
	private final boolean flagUserInactiveIfLimitReached;
	/**
	 * True forces STATUS to ACTIVE on update, as a CREATOR_BUNDLE org does, though a DELETED row
	 * still takes the computed status afterwards.
	 */
	private final boolean setUserActiveUnconditionally;
	
	
	public UpsertMyUsersForAcceptedUser(CreatorOrg creatorOrg, OrgUser orgUser, boolean flagUserInactiveIfLimitReached, boolean setUserActiveUnconditionally) {
		this.creatorOrg = creatorOrg;
		this.user = orgUser;
		this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
		this.setUserActiveUnconditionally = setUserActiveUnconditionally;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		
		OrgUserContext orgUserContext = (OrgUserContext) context;
		Long userId = orgUserContext.getUserId();
		CreatorUser creatorUser = orgUserContext.getCreatorUser();
			
		
		String primaryEmail = creatorUser.getPrimaryEmail();
		
		// The OrgUser's ZUID takes precedence over the CreatorUser's whenever it is set.
		long zuid = user.getZuid() != null ? user.getZuid() : creatorUser.getZuid();
		
		Preconditions.checkNotNull(zuid, Error.OrgUserErrorCode.USER_DOES_NOT_EXIST.toString());
		
		User.ActivityStatus activityStatus;
		User.SubscriptionStatus subscriptionStatus;
		
		MyUsersProcessor.UserBean userBean = userId != null ? myUsersProcessor.getUserBeanByUserId(userId) : null;
		
		// A row that is already ACTIVE keeps its stored statuses and needs no new licence.
		// Otherwise a free licence makes the user ACTIVE/ENABLE, and without one the flag chooses
		// between INACTIVE/DISABLE and an exception.
		if(userBean != null && userBean.getStatus().equals(User.ActivityStatus.ACTIVE.getValue())) {
			activityStatus = User.ActivityStatus.fromStringValue(userBean.getStatus());
			subscriptionStatus = User.SubscriptionStatus.fromIntValue(userBean.getCurrentStatus());
		}
		else if(orgUserPlanHandler.isCreatorUserLicenceAvailable()) {
			activityStatus = User.ActivityStatus.ACTIVE;
			subscriptionStatus = User.SubscriptionStatus.ENABLE;
		}
		else if(flagUserInactiveIfLimitReached) {
			activityStatus = User.ActivityStatus.INACTIVE;
			subscriptionStatus = User.SubscriptionStatus.DISABLE;
		}
		else {
			throw new UserException(Error.OrgUserErrorCode.USER_LIMIT_REACHED,
					"More number of users being added than allowed limit.");
		}
		
		// The screen name looked up by ZUID becomes USER_NAME, and when there is none the primary
		// email is used instead.
		String username = publicUserHelper.getScreenName(zuid);
		
		if (username == null) {
			username = primaryEmail;
		}

		
		Persistence persistence = AppCreatorUtil.getPersistence();		
		
		// The inserted ID is written back to the context so later commands in the chain work with
		// the new row.
		if (userId == null) {
			//means to insert
			userBean = getUserBean(primaryEmail, username, activityStatus, subscriptionStatus, creatorUser);
			userId = myUsersProcessor.insert(userBean);
			orgUserContext.setUserId(userId);
			
		} else {
			//means to update
			Criteria criteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
			DataObject dataObject = persistence.get("MyUsers", criteria);

			// Only the first MyUsers row matching USER_ID is changed, and its ZUID, email, user
			// name and ACCEPTED confirmation are overwritten on every run.
			Row row = dataObject.getRow("MyUsers");
			String userStatus = (String) row.get("STATUS");
			row.set("ZUID", zuid);
			row.set("EMAIL_ID", primaryEmail);
			row.set("USER_NAME", username);
			row.set("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());

			if(creatorOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE) || setUserActiveUnconditionally) {
				row.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
			}

			// This runs after the ACTIVE override, so a previously DELETED user gets the
			// licence-checked status instead, for example INACTIVE when no licence is free and the
			// inactive flag is set.
			if (userStatus.equals(User.ActivityStatus.DELETED.getValue())) {
				row.set("STATUS", activityStatus.getValue());
			}
			dataObject.updateRow(row);
			persistence.update(dataObject);
		}
		
		// Returning false tells the commons-chain caller to go on with the next command.
		return false;
	}

	private MyUsersProcessor.UserBean getUserBean(String emailId, String username, User.ActivityStatus activityStatus, User.SubscriptionStatus subscriptionStatus, CreatorUser creatorUser) {
		// First and last names come from the OrgUser when set, falling back to the CreatorUser's
		// values.
		String firstName = user.getFirstName() != null ? user.getFirstName() : creatorUser.getFirstName();
		String lastName = user.getLastName() != null ? user.getLastName() : creatorUser.getLastName();
		String name = user.getName();
		// A null or empty OrgUser name is replaced by a personalized name generated from the
		// email.
		name = name != null && !name.isEmpty() ? name : ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId);
		
		MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
		userBean.setEmailId(emailId);
		userBean.setFirstName(firstName);
		userBean.setLastName(lastName);
		userBean.setUsername(username);
		userBean.setName(name);
		// This uses the same ZUID precedence as execute.
		userBean.setZuid(user.getZuid() != null ? user.getZuid() : creatorUser.getZuid());
		userBean.setInvitationStatus(User.InvitationStatus.ACCEPTED.getValue());
		userBean.setRegistryId(accountHelper.getOrgUserRegistryId());
		userBean.setZcAccountId(accountHelper.getAccountId());
		userBean.setStatus(activityStatus.getValue());
		userBean.setCurrentStatus(subscriptionStatus.getValue());
		// The role is stored as the OrgUser role's Creator-side value.
		userBean.setRole(user.getRole().getRoleInCreator());
		return userBean;
	}
}
