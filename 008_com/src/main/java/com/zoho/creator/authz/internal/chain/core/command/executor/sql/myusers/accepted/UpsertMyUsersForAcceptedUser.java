/*
 * Records an invitation acceptance in the MyUsers table as one command in an Apache Commons Chain
 * run over an OrgUserContext. It first picks the activity and subscription status from whether a
 * creator licence is free. It then takes the display name from the screen name, or from the
 * primary email. With no user id in the context, it inserts a new row through the MyUsers
 * processor and stores the new id back in the context. Otherwise it loads the existing row by id
 * and updates its ZUID, its name and, in some cases, its status.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.accepted;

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
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.internal.publicuser.PublicUserHelperImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.publicuser.PublicUserHelper;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

//Upsert MyUsers table on user accept invitation.
public class UpsertMyUsersForAcceptedUser implements Command {
    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
    private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    private final CreatorOrg creatorOrg;
    private final User user;
    /**
     * When true, an acceptance with no licence free still goes ahead, with the user INACTIVE and
     * DISABLE instead of failing.
     */
    private final boolean flagUserInactiveIfLimitReached;
    /**
     * When true, an existing row is set to ACTIVE whatever the licence state, unless the row was
     * DELETED, in which case the later DELETED check overrides it.
     */
    private final boolean setUserActiveUnconditionally;

    public UpsertMyUsersForAcceptedUser(CreatorOrg creatorOrg, OrgUser user, boolean
            flagUserInactiveIfLimitReached, boolean setUserActiveUnconditionally) {
        this.creatorOrg = creatorOrg;
        this.user = user;
        this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
        this.setUserActiveUnconditionally = setUserActiveUnconditionally;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        // The cast requires the chain to run with an OrgUserContext; any other Context fails here
        // with a ClassCastException.
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();
        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        String primaryEmail = creatorUser.getPrimaryEmail();
        // The invited OrgUser's zuid takes precedence, and the signed-in CreatorUser's zuid is the
        // fallback.
        long zuid = user.getZuid() != null? user.getZuid(): creatorUser.getZuid();

        User.ActivityStatus activityStatus;
        User.SubscriptionStatus subscriptionStatus;

        // With a licence free, the user becomes ACTIVE and ENABLE; without one, the flag decides
        // between failing and adding the user as INACTIVE and DISABLE.
        if (orgUserPlanHandler.isCreatorUserLicenceAvailable()) {
            activityStatus = User.ActivityStatus.ACTIVE;
            subscriptionStatus = User.SubscriptionStatus.ENABLE;
        } else {
            if (!flagUserInactiveIfLimitReached) {
                // Thrown before any database work, so nothing is written when the limit is hit.
                throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_LIMIT_REACHED,
                        "More number of users being added than allowed limit.");
            }
            activityStatus = User.ActivityStatus.INACTIVE;
            subscriptionStatus = User.SubscriptionStatus.DISABLE;
        }
        String username = publicUserHelper.getScreenName(zuid);
        // No screen name for the zuid means the primary email is used as the user name.
        if (username == null) {
            username = primaryEmail;
        }

        Persistence persistence = AppCreatorUtil.getPersistence();

        if (userId == null) {
            MyUsersProcessor.UserBean userBean = getUserBean(primaryEmail, username
                    , activityStatus, subscriptionStatus, creatorUser);
            userId = myUsersProcessor.insert(userBean);
            // Writing the generated id back lets later commands in the chain see this user as
            // existing.
            orgUserContext.setUserId(userId);
        } else {
            Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"),
                    userId, 0);
            DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
            Row myUsersRow = dataObject.getRow("MyUsers");
            // Read before any change, so the DELETED check below compares the stored status, not
            // the value set just above it.
            String userStatus = (String) myUsersRow.get("STATUS");

            myUsersRow.set("ZUID", zuid);
            myUsersRow.set("USER_NAME", username);
            //Bundle orgs, or callers forcing activation, always mark the user active.
            if (creatorOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE)
                    || setUserActiveUnconditionally) {
                myUsersRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
            }
            // Runs after the bundle check, so a previously DELETED user gets the licence-derived
            // status, for example INACTIVE when no licence is free, even in a bundle org.
            if (userStatus.equals(User.ActivityStatus.DELETED.getValue())) {
               myUsersRow.set("STATUS", activityStatus.getValue());
            }
            // updateRow marks the changed row in the DataObject, and persistence.update then
            // writes it.
            dataObject.updateRow(myUsersRow);
            persistence.update(dataObject);
        }
        // Returning false tells the chain to go on to its next command.
        return false;
    }

    /**
     * Builds the insert bean. First and last name and zuid prefer the invited OrgUser's values
     * over the CreatorUser's. The invitation is marked ACCEPTED and the role is ORG_USER. Registry
     * and account ids come from the account helper.
     */
    private MyUsersProcessor.UserBean getUserBean(String emailId, String username
            , User.ActivityStatus activityStatus, User.SubscriptionStatus subscriptionStatus, CreatorUser creatorUser) {
        String firstName = user.getFirstName() != null? user.getFirstName(): creatorUser.getFirstName();
        String lastName = user.getLastName() != null? user.getLastName(): creatorUser.getLastName();

        MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
        userBean.setEmailId(emailId);
        userBean.setFirstName(firstName);
        userBean.setLastName(lastName);
        userBean.setUsername(username);
        userBean.setZuid(user.getZuid() != null? user.getZuid(): creatorUser.getZuid());
        userBean.setInvitationStatus(User.InvitationStatus.ACCEPTED.getValue());
        userBean.setRegistryId(accountHelper.getOrgUserRegistryId());
        userBean.setZcAccountId(accountHelper.getAccountId());
        userBean.setStatus(activityStatus.getValue());
        userBean.setCurrentStatus(subscriptionStatus.getValue());
        userBean.setRole(User.RoleInDB.ORG_USER.getIntValue());
        userBean.setCurrentStatus(User.SubscriptionStatus.ENABLE.getValue());

        return userBean;
    }
}
