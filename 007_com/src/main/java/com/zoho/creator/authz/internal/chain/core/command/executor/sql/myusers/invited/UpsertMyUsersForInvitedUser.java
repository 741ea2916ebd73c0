/*
 * Inserts or updates the MyUsers record for an invited org user as one step of a command chain. It
 * takes the user id and creator user from the OrgUserContext and sets an activity status from
 * licence availability. A null user id selects the insert path: a UserBean is built, inserted
 * through MyUsersProcessor, and the new id is written back to the context. Otherwise the existing
 * MyUsers row is loaded by USER_ID, its identity fields are overwritten, and it is saved. Either
 * way the command returns false, so the chain goes on.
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
import com.zoho.creator.authz.internal.chain.core.context.OrgUserContext;
import com.zoho.creator.authz.internal.helper.AccountHelperImpl;
import com.zoho.creator.authz.internal.helper.OrgUserPlanHandlerImpl;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertMyUsersForInvitedUser implements Command {

    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
    private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

    private final OrgUser orgUser;
    private final CreatorOrg creatorOrg;
    /**
     * When true, running out of licences gives the user an INACTIVE status instead of throwing
     * USER_LIMIT_REACHED.
     */
    private final boolean flagUserInactiveIfLimitReached;
    /**
     * On the update path this forces STATUS to ACTIVE, whatever the row's stored status or the
     * licence state.
     */
    private final boolean setUserActiveUnconditionally;

    public UpsertMyUsersForInvitedUser(CreatorOrg creatorOrg, OrgUser orgUser,
            boolean flagUserInactiveIfLimitReached,
            boolean setUserActiveUnconditionally) {
        this.creatorOrg = creatorOrg;
        this.orgUser = orgUser;
        this.flagUserInactiveIfLimitReached = flagUserInactiveIfLimitReached;
        this.setUserActiveUnconditionally = setUserActiveUnconditionally;
    }

    @Override
    public boolean execute(Context context) throws Exception {
        OrgUserContext orgUserContext = (OrgUserContext) context;
        Long userId = orgUserContext.getUserId();
        String emailId = orgUser.getEmailId();
        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        // zuid stays null when the context has no creator user. The insert path then passes null
        // to the bean, and the update path writes ZUID 0 and IAM_ZUID null.
        Long zuid = creatorUser != null 
                ? Long.valueOf(creatorUser.getZuid()) 
                : null;
        // A reserved-user email overrides any zuid taken from the creator user.
        if (User.ReservedUser.formEmailId(emailId) != null) {
            zuid = User.ReservedUser.formEmailId(emailId).getZuid();
        }

        // The status is decided before either path runs, so a limit breach without the inactive
        // flag throws before any row is inserted or updated.
        User.ActivityStatus activityStatus;
        if (orgUserPlanHandler.isCreatorUserLicenceAvailable()) {
            activityStatus = User.ActivityStatus.ACTIVE;
        } else if (flagUserInactiveIfLimitReached) {
            activityStatus = User.ActivityStatus.INACTIVE;
        } else {
            throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_LIMIT_REACHED, "More number of users being added than allowed limit.");
        }

        Persistence persistence = AppCreatorUtil.getPersistence();
        if (userId == null) {
            MyUsersProcessor.UserBean userBean = getUserBean(zuid, activityStatus);
            userId = myUsersProcessor.insert(userBean);
            // Writing the generated id back lets later commands in the chain find the new row.
            orgUserContext.setUserId(userId);
        } else {
            Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
            DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
            Row myUsersRow = dataObject.getRow("MyUsers");

            // The stored status is read before the overwrites below, so the DELETED check sees the
            // value from the database.
            String userStatus = (String) myUsersRow.get("STATUS");

            myUsersRow.set("EMAIL_ID", emailId);
            myUsersRow.set("FIRST_NAME", orgUser.getFirstName());
            myUsersRow.set("LAST_NAME", orgUser.getLastName());
            myUsersRow.set("ZUID", zuid != null ? zuid : 0L);
            myUsersRow.set("IAM_ZUID", zuid);
            // Bundle orgs and forced activation always get ACTIVE. Otherwise only a DELETED row
            // changes status. For example, an INACTIVE row stays INACTIVE even with a free
            // licence, while a DELETED row takes activityStatus.
            if (creatorOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE) || setUserActiveUnconditionally) {
                myUsersRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
            } else {
                if (userStatus.equals(User.ActivityStatus.DELETED.getValue())) {
                    myUsersRow.set("STATUS", activityStatus.getValue());
                }
            }
            // updateRow marks the row as changed in the DataObject, and persistence.update then
            // writes that DataObject back.
            dataObject.updateRow(myUsersRow);
            persistence.update(dataObject);
        }
        return false;
    }

    /**
     * Builds the insert bean. The display name falls back to a name generated from the email when
     * it is null or empty, and the username is always the email. Invitation status is INVITED and
     * subscription status is ENABLE.
     */
    private MyUsersProcessor.UserBean getUserBean(Long zuid, User.ActivityStatus activityStatus) {
        String name = orgUser.getName();
        name = name != null && !name.isEmpty() 
                ? name
                : ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(orgUser.getEmailId());

        MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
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
