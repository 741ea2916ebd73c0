/*
 * Records an invited user in the MyUsers table as a Commons Chain command over an OrgUserContext.
 * It chooses ACTIVE or INACTIVE from licence availability. It then inserts a new INVITED row when
 * the context has no user id, or otherwise overwrites the existing row's email and names. A newly
 * inserted id is written back to the context for later commands. On update, forced activation
 * takes precedence over restoring a deleted row's status.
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
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

//Upsert MyUsers table on user invitation.
public class UpsertMyUsersForInvitedUser implements Command {
    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
    private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();

    private final OrgUser orgUser;
    private final CreatorOrg creatorOrg;
    /**
     * When true, a full licence limit yields an INACTIVE user rather than a USER_LIMIT_REACHED
     * error.
     */
    private final boolean flagUserInactiveIfLimitReached;
    /**
     * When true, an existing row is set to ACTIVE on update, and the DELETED check is then
     * skipped.
     */
    private final boolean setUserActiveUnconditionally;

    public UpsertMyUsersForInvitedUser(CreatorOrg creatorOrg, OrgUser orgUser, boolean
            flagUserInactiveIfLimitReached, boolean setUserActiveUnconditionally) {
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
        // The zuid stays 0 when the context has no CreatorUser, and that 0 is what an inserted row
        // receives.
        long zuid = 0;
        CreatorUser creatorUser = orgUserContext.getCreatorUser();
        if (creatorUser != null) {
            zuid = creatorUser.getZuid();
        }

        User.ActivityStatus activityStatus;

        // The licence check comes before any write, so throwing here leaves MyUsers unchanged.
        if (orgUserPlanHandler.isCreatorUserLicenceAvailable()) {
            activityStatus = User.ActivityStatus.ACTIVE;
        } else {
            if (!flagUserInactiveIfLimitReached) {
                throw new UserException(com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode.USER_LIMIT_REACHED,
                        "More number of users being added than allowed limit.");
            }
            activityStatus = User.ActivityStatus.INACTIVE;
        }

        Persistence persistence = AppCreatorUtil.getPersistence();
        
        // No user id in the context means no matching row was resolved, so a new row is inserted.
        if (userId == null) {
            MyUsersProcessor.UserBean userBean = getUserBean(zuid, activityStatus);
            userId = myUsersProcessor.insert(userBean);
            // Writing the id back lets later commands in the chain work on the inserted row.
            orgUserContext.setUserId(userId);
        } else {
            Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"),
                    userId, 0);
            DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
            Row myUsersRow = dataObject.getRow("MyUsers");
            // The status is read before any change, so the DELETED check below sees the stored
            // value.
            String userStatus = (String) myUsersRow.get("STATUS");

            // The invited address fills both EMAIL_ID and TEMP_EMAIL_ID.
            myUsersRow.set("EMAIL_ID", emailId);
            myUsersRow.set("TEMP_EMAIL_ID", emailId);
            // Names are overwritten with the invitation's values on every re-invite.
            myUsersRow.set("FIRST_NAME", orgUser.getFirstName());
            myUsersRow.set("LAST_NAME", orgUser.getLastName());
            //Bundle orgs, or callers forcing activation, always mark the user active.
            if (creatorOrg.getCreatorOrgType().equals(OrgConstants.CreatorOrgType.CREATOR_BUNDLE)
                    || setUserActiveUnconditionally) {
                myUsersRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
            }
            else {
                // Only when activation is not forced: a DELETED row takes the licence-based
                // status, and any other stored status is kept.
                if (userStatus.equals(User.ActivityStatus.DELETED.getValue())) {
                    myUsersRow.set("STATUS", activityStatus.getValue());
                }
            }
            dataObject.updateRow(myUsersRow);
            persistence.update(dataObject);
        }
        // Returning false lets Commons Chain go on to the next command.
        return false;
    }

    /**
     * Builds the insert bean: the invited email serves as both email and username, and the zuid is
     * the one from execute, which is 0 without a CreatorUser.
     */
    private MyUsersProcessor.UserBean getUserBean(long zuid, User.ActivityStatus activityStatus) {
        MyUsersProcessor.UserBean userBean = new MyUsersProcessor.UserBean();
        userBean.setEmailId(orgUser.getEmailId());
        userBean.setFirstName(orgUser.getFirstName());
        userBean.setLastName(orgUser.getLastName());
        userBean.setUsername(orgUser.getEmailId());
        userBean.setZuid(zuid);
        userBean.setInvitationStatus(User.InvitationStatus.INVITED.getValue());
        userBean.setRegistryId(accountHelper.getOrgUserRegistryId());
        userBean.setZcAccountId(accountHelper.getAccountId());
        userBean.setStatus(activityStatus.getValue());
        userBean.setRole(User.RoleInDB.ORG_USER.getIntValue());
        // The current status is ENABLE here even when the licence check made the status INACTIVE.
        userBean.setCurrentStatus(User.SubscriptionStatus.ENABLE.getValue());

        return userBean;
    }
}
