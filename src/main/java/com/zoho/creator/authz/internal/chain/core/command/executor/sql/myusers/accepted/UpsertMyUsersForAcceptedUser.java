/*
 * Records an accepted org user in the MyUsers table as one step of a commons-chain command chain.
 * It inserts a new row when the OrgUserContext has no user id and updates the existing row
 * otherwise. execute resolves the ZUID and derives activity and subscription status, either from
 * an existing user bean or from licence availability. It then picks a screen name and either
 * inserts through the MyUsersProcessor or edits the row through Persistence. When it inserts, the
 * new id is written back into the shared context.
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
import com.zoho.creator.authz.processor.MyUsersProcessor.UserBean;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.authz.user.User.ActivityStatus;
import com.zoho.creator.authz.user.User.SubscriptionStatus;
import com.zoho.creator.metaobject.authorization.CreatorOrg;
import com.zoho.creator.metaobject.authorization.OrgConstants.CreatorOrgType;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class UpsertMyUsersForAcceptedUser implements Command {

    private final AccountHelper accountHelper = AccountHelperImpl.getInstance();
    private final OrgUserPlanHandler orgUserPlanHandler = OrgUserPlanHandlerImpl.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
    private final PublicUserHelper publicUserHelper = PublicUserHelperImpl.getInstance();

    private final CreatorOrg creatorOrg;
    private final OrgUser user;
    /**
     * When true, a new user with no free licence is stored inactive and disabled instead of
     * failing the whole add.
     */
    private final boolean flagUserInactiveIfLimitReached;
    /**
     * When true, an existing row's STATUS is forced to ACTIVE, just as it is for bundle orgs.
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
        // The ZUID carried on the org user wins, and the signed-in creator user's ZUID is only the
        // fallback.
        long zuid = user.getZuid() != null ? user.getZuid() : creatorUser.getZuid();
        Preconditions.checkNotNull(zuid, Error.OrgUserErrorCode.USER_DOES_NOT_EXIST.toString());

        UserBean userBean = myUsersProcessor.getUserBeanByZuid(zuid);

        ActivityStatus activityStatus;
        SubscriptionStatus subscriptionStatus;

        // No bean for this ZUID means the user would take a new seat. It is active and enabled
        // only when a licence is free; otherwise it is inactive and disabled if the flag allows,
        // or the add fails with USER_LIMIT_REACHED.
        if (userBean == null) {
            if (orgUserPlanHandler.isCreatorUserLicenceAvailable()) {
                activityStatus = ActivityStatus.ACTIVE;
                subscriptionStatus = SubscriptionStatus.ENABLE;
            } else if (flagUserInactiveIfLimitReached) {
                activityStatus = ActivityStatus.INACTIVE;
                subscriptionStatus = SubscriptionStatus.DISABLE;
            } else {
                throw new UserException(Error.OrgUserErrorCode.USER_LIMIT_REACHED, "More number of users being added than allowed limit.");
            }
        } else {
            // An already known user keeps its stored statuses, so no licence check is made for it.
            activityStatus = ActivityStatus.fromStringValue(userBean.getStatus());
            subscriptionStatus = SubscriptionStatus.fromIntValue(userBean.getCurrentStatus());
        }

        String username = publicUserHelper.getScreenName(zuid);
        // Without a screen name for the ZUID, the primary email doubles as the user name.
        if (username == null) {
            username = primaryEmail;
        }

        Persistence persistence = AppCreatorUtil.getPersistence();

        // A missing id in the context means no MyUsers row was linked earlier. The generated id is
        // stored back so later commands in the chain can use it.
        if (userId == null) {
            userBean = getUserBean(primaryEmail, username, activityStatus, subscriptionStatus, creatorUser);
            userId = myUsersProcessor.insert(userBean);
            orgUserContext.setUserId(userId);
        } else {

            Criteria myUsersCriteria = ZCCriteria.get(new Column("MyUsers", "USER_ID"), userId, 0);
            DataObject dataObject = persistence.get("MyUsers", myUsersCriteria);
            Row myUsersRow = dataObject.getRow("MyUsers");
            // The previous STATUS is read before any set below, because the DELETED check must see
            // the stored value, not the ACTIVE that may be written just after.
            String userStatus = (String) myUsersRow.get("STATUS");
            myUsersRow.set("ZUID", zuid);
            myUsersRow.set("EMAIL_ID", primaryEmail);
            myUsersRow.set("USER_NAME", username);
            myUsersRow.set("CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getValue());
            myUsersRow.set("ROLE", user.getRole().getRoleInCreator());
            if (creatorOrg.getCreatorOrgType().equals(CreatorOrgType.CREATOR_BUNDLE) || setUserActiveUnconditionally) {
                myUsersRow.set("STATUS", User.ActivityStatus.ACTIVE.getValue());
            }
            // A previously deleted row is revived with the computed status, and this runs after
            // the forced ACTIVE so it overrides it. For example, take a deleted row in a bundle
            // org whose ZUID has no bean, with no free licence and the flag on. STATUS first
            // becomes ACTIVE and then ends as INACTIVE.
            if (userStatus.equals(User.ActivityStatus.DELETED.getValue())) {
                myUsersRow.set("STATUS", activityStatus.getValue());
            }
            // Changing the Row alone is not persisted; it must be marked updated in the DataObject
            // and the DataObject written back.
            dataObject.updateRow(myUsersRow);
            persistence.update(dataObject);
        }
        // Returning false tells commons-chain to go on to the next command rather than stop the
        // chain.
        return false;
    }

    /**
     * Builds the bean for a fresh insert, always marked ACCEPTED, with registry and account ids
     * taken from the account helper.
     */
    private UserBean getUserBean(String emailId, String username, ActivityStatus activityStatus, SubscriptionStatus subscriptionStatus, CreatorUser creatorUser) {
        // First and last names prefer the org user's values and fall back to the creator user's
        // profile.
        String firstName = user.getFirstName() != null ? user.getFirstName() : creatorUser.getFirstName();
        String lastName = user.getLastName() != null ? user.getLastName() : creatorUser.getLastName();
        String name = user.getName();
        // A null or empty display name is replaced by one generated from the email address.
        if ((name == null) || (name.isEmpty())) {
            name = ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(emailId);
        }
        UserBean userBean = new UserBean();
        userBean.setEmailId(emailId);
        userBean.setFirstName(firstName);
        userBean.setLastName(lastName);
        userBean.setUsername(username);
        userBean.setName(name);
        userBean.setZuid(user.getZuid() != null ? user.getZuid() : creatorUser.getZuid());
        userBean.setInvitationStatus(User.InvitationStatus.ACCEPTED.getValue());
        userBean.setRegistryId(accountHelper.getOrgUserRegistryId());
        userBean.setZcAccountId(accountHelper.getAccountId());
        userBean.setStatus(activityStatus.getValue());
        userBean.setCurrentStatus(subscriptionStatus.getValue());
        userBean.setRole(user.getRole().getRoleInCreator());
        return userBean;

    }
}
