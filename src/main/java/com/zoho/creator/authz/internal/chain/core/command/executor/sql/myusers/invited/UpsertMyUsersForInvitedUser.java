/*
 * Records an invited org user in the MyUsers table. It inserts a new row when the chain context
 * holds no user id, and otherwise rewrites the row with that id as an invitation. The activity
 * status always comes from the licence check, which runs on both paths, so an update can also fail
 * with USER_LIMIT_REACHED. The zuid is taken from the context's creator user when there is one,
 * and is replaced by a reserved user's zuid when the email belongs to one.
 */
package com.zoho.creator.authz.internal.chain.core.command.executor.sql.myusers.invited;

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
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.processor.MyUsersProcessor.UserBean;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.user.User.ActivityStatus;
import com.zoho.creator.authz.user.User.ReservedUser;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants.CreatorOrgType;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertMyUsersForInvitedUser implements Command {

    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
    private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

    private final OrgUser orgUser;
    private final CreatorOrg creatorOrg;

    private final boolean flagUserInactiveIfLimitReached;
    private final boolean setUserActiveUnconditionally;

    public UpsertMyUsersForInvitedUser(CreatorOrg creatorOrg, OrgUser orgUser, boolean flagUserInactiveIfLimitReached, boolean setUserActiveUnconditionally) {
        this.creatorOrg = creatorOrg;
        this.orgUser = orgUser;
        this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
        this.setUserActiveUnconditionally = setUserActiveUnconditionally;

    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();
        String emailId = this.orgUser.getEmailId();
        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        // The zuid stays null when the context has no creator user and the email is not a reserved
        // one.
        Long zuid = (creatorUser != null) ? Long.valueOf(creatorUser.getZuid()) : null;
        if (ReservedUser.formEmailId(emailId) != null) {
            zuid = ReservedUser.formEmailId(emailId).getZuid();
        }
        ActivityStatus activityStatus;

        // Unlike the accepted flow, no existing MyUsers entry is consulted. A free licence gives
        // ACTIVE, a full plan gives INACTIVE when the flag allows, and otherwise the command
        // throws.
        if (orgUserPlanHandler.isCreatorUserLicenceAvailable()) {
            activityStatus = ActivityStatus.ACTIVE;
        } else if (flagUserInactiveIfLimitReached) {
            activityStatus = ActivityStatus.INACTIVE;
        } else {
            throw new UserException(Error.OrgUserErrorCode.USER_LIMIT_REACHED, "More number of users being added than allowed limit.");
        }

        Persistence persistence = AppCreatorUtil.getPersistence();

        // A new row's id goes back into the context so later commands in the chain can read it.
        if (userId == null) {
            UserBean userBean = getUserBean(zuid, activityStatus);
            userId = myUsersProcessor.insert(userBean);
            orgUserContext.setUserId(userId);
        } else {
            Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
            DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
            Row myUsersRow = dataObject.getRow("MyUsers");
            String userStatus = (String) myUsersRow.get("STATUS");
            myUsersRow.set("EMAIL_ID", emailId);
            myUsersRow.set("FIRST_NAME", orgUser.getFirstName());
            myUsersRow.set("LAST_NAME", orgUser.getLastName());
            // ZUID gets 0 for a user without a zuid while IAM_ZUID keeps the null; with a zuid,
            // both columns hold the same value.
            myUsersRow.set("ZUID", zuid != null ? zuid : 0L);
            myUsersRow.set("IAM_ZUID", zuid);
            // The fields here are overwritten with the invitation's values, so a row that was
            // previously accepted is set back to INVITED.
            myUsersRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
            myUsersRow.set("ROLE", orgUser.getRole().getRoleInCreator());
            // Because this is an else-if, a bundle org or the unconditional flag wins over the
            // deleted check, so a DELETED row there becomes ACTIVE even when the licence check
            // chose INACTIVE. Outside that case, only a DELETED row takes the computed status, and
            // other rows keep theirs.
            if ((creatorOrg.getCreatorOrgType().equals(CreatorOrgType.CREATOR_BUNDLE)) || setUserActiveUnconditionally) {
                myUsersRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
            } else if (userStatus.equals(User.ActivityStatus.DELETED.getValue())) {
                myUsersRow.set("STATUS", activityStatus.getValue());
            }
            dataObject.updateRow(myUsersRow);
            persistence.update(dataObject);
        }
        // Returning false lets the chain carry on.
        return false;
    }

    /**
     * The email doubles as the user name and, when the org user's name is null or empty, as the
     * seed for a generated display name. The subscription status is always ENABLE, whatever the
     * activity status.
     */
    private UserBean getUserBean(Long zuid, ActivityStatus activityStatus) {
        String name = orgUser.getName();
        if ((name == null) || (name.isEmpty())) {
            name = ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(orgUser.getEmailId());
        }
        UserBean userBean = new UserBean();
        userBean.setEmailId(orgUser.getEmailId());
        userBean.setFirstName(orgUser.getFirstName());
        userBean.setLastName(orgUser.getLastName());
        userBean.setUsername(orgUser.getEmailId());
        userBean.setName(name);
        userBean.setZuid(zuid);
        userBean.setInvitationStatus(User.InvitationStatus.INVITED.getValue());
        userBean.setRegistryId(accountHelper.getOrgUserRegistryId());
        userBean.setZcAccountId(accountHelper.getAccountId());
        userBean.setStatus(activityStatus.getValue());
        userBean.setRole(orgUser.getRole().getRoleInCreator());
        userBean.setCurrentStatus(User.SubscriptionStatus.ENABLE.getValue());
        return userBean;

    }
}
