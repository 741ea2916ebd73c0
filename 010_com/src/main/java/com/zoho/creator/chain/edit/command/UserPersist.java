/*
 * Records user changes in the MyUsers table of the DataObject held by the main context, and what
 * it does depends on the action. For ADD and ADDFROMDELUGE it inserts a new user row or brings
 * back a deleted one, and adjusts the main context's user or developer counts. For UPDATEAPPSTATUS
 * it moves an InActive user back to Active, both in the row and in the registry. For
 * UPDATEPERMISSIONS it inserts or updates the user's User_Permissions row. Each branch also
 * mirrors the change into the current service org when one exists.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApi;
import com.zoho.creator.cassandra.registryaccess.RegistryAccessApiImpl;
import com.zoho.creator.cassandra.registryaccess.RegistryUser;
import com.zoho.creator.chain.edit.context.UserContext;
import com.zoho.creator.chain.edit.context.UsersUpdateContext;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Each execute call handles the one user held in the UserContext. The UsersUpdateContext returned
 * by getMainContext carries the action, the DataObject and the counters this class updates.
 */
public class UserPersist
        implements Filter {

    private static Logger logger = Logger.getLogger(UserPersist.class
        .getName());

    /**
     * Always returns false, which in commons-chain lets the rest of the chain run. Any action
     * other than ADD, ADDFROMDELUGE, UPDATEAPPSTATUS and UPDATEPERMISSIONS changes nothing.
     */
    public boolean execute(Context context)
        throws Exception {
        logger.log(Level.INFO, "executing " + this.getClass().getName());

        // The context passed in must be a UserContext, or the cast throws ClassCastException.
        UserContext usContext = (UserContext) context;
        UsersUpdateContext mainContext = usContext.getMainContext();
        switch (mainContext.getAction()) {

        case ADDFROMDELUGE:
        case ADD:
            DataObject dob = null;
            // Zoho One accounts use the DataObject looked up by the account id as a string; all
            // other cases use the default one.
            if (mainContext.isZohoOne()) {
                dob = mainContext.getDataObject(String.valueOf(mainContext
                    .getAccount().getAccountId()));
            }
            else {
                dob = mainContext.getDataObject();
            }
            // A user with an empty email string is skipped entirely. The break leaves the whole
            // switch, so the org-invite check and the Deluge copy-back further down also do not
            // run.
            if (usContext.getEmailString().isEmpty()) {
                break;
            }
            else if (!usContext.getIsUserExistsInWorkspace()) {
                // Status falls back to Active when the main context has none. The same string
                // feeds both STATUS and the numeric USER_STATUS, so the two columns agree.
                String status = mainContext.getStatus() == null ? "Active"
                    : mainContext.getStatus();
                Row row = new Row("MyUsers");
                row.set("EMAIL_ID", usContext.getEmailString());
                row.set("USER_NAME", usContext.getScreenName());
                row.set("NAME", ScreenNameGeneratorImpl.getInstance()
                    .generatePersonalizedUserName(usContext.getEmailString()));
                row.set("FIRST_NAME", usContext.getFirstName());
                row.set("LAST_NAME", usContext.getLastName());
                row.set("ZUID", usContext.getZuid());
                // ZUID stores 0 as given, but IAM_ZUID is left null when the ZUID is 0.
                row.set("IAM_ZUID", usContext.getZuid() != 0 ? usContext
                    .getZuid() : null);
                logger.log(Level.SEVERE, " :: USERS PERSIST -- GET MY USERS COUNT :: " + mainContext.getUsersCount());
                row.set("STATUS", status);
                row.set("USER_STATUS", User.ActivityStatus.fromStringValue(status).getIntStatus());
                row.set("REGISTRY_ID", ShareSettingsUtil.getUserRegistryId());
                row.set("ZC_ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
                row.set("CREATED_DATETIME", System.currentTimeMillis());
                row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                // New rows start as INVITED. The two checks below can overwrite both confirmation
                // columns with ACCEPTED: first for a hidden account, then for role 8.
                row.set("CONFIRMATION_STATUS", "INVITED");
                row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
                
                if (mainContext.isHiddenAccount()) {
                	row.set("CONFIRMATION_STATUS", "ACCEPTED");
                    row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
				}

                // ROLE is written only when the main context supplies a role.
                if (mainContext.getUserRole() != null) {
                    row.set("ROLE", mainContext.getUserRole());

                    // package developer role
                    if (mainContext.getUserRole() == Integer
                        .parseInt("8")) {
                    	logger.log(Level.SEVERE,
                            "<<CONFIRMATION_STATUS>> SET ACCEPTED FOR PACKAGE_DEVELOPER_ROLE");
                        row.set("CONFIRMATION_STATUS", "ACCEPTED");
                        row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                    }
                }
                dob.addRow(row);
                if (SpaceUtil.getCurrentServiceOrg() != null) {
                    SpaceUtil
                        .addOrUpdateServiceOrgMember(
                            Long.parseLong(String.valueOf(row.get("ZUID"))),
                            Integer.parseInt(String.valueOf(row.get("ROLE"))),
                            String.valueOf(row.get("STATUS")));
                }

                // Role 3 adds to the developer count only when the on-premise developer feature is
                // on. Every other new user adds to the regular count, including a role 3 user when
                // the feature is off.
                if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && mainContext.getUserRole() != null && mainContext.getUserRole() == Integer.parseInt("3")) {
                	 mainContext.updateDevelopersCount(1);
                }else{
                	mainContext.updateCount(1);
                }
                logger.log(Level.SEVERE, " :: USERS PERSIST -- GET CURRENT USERS COUNT :: " + mainContext.getUsersCount());
                // The newly added row is kept on the user context. In this branch userId is not
                // set.
                usContext.setUsersRow(row);
            }
            else {
                // The user already exists, so the row is found by email first and by ZUID second.
                // When the ZUID match has a different stored email, that email is replaced, so a
                // user whose address changed is updated in place rather than duplicated.
                Row row = dob.getRow("MyUsers", ZCCriteria.get(new Column(
                    "MyUsers", "EMAIL_ID"), usContext.getEmailString(),
                    0));
                if (row == null && usContext.getZuid() != 0) {
                    row = dob.getRow("MyUsers", ZCCriteria.get(new Column(
                        "MyUsers", "ZUID"), usContext.getZuid(),
                        0));
                    if (null != row) {
                        String emailId = (String) row.get("EMAIL_ID");
                        if (!emailId.equals(usContext.getEmailString())) {
                            row.set("EMAIL_ID", usContext.getEmailString());
                            row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                        }
                    }
                }
                
                // Only a Deleted user is revived. Rows in any other status are passed to updateRow
                // unchanged, apart from an email correction made above, and are not stored with
                // setUsersRow.
                String status = (String) row.get("STATUS");
                if (status.equals("Deleted")) {
                    row.set("STATUS", "Active");
                    row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                    int userRole = (int) row.get("ROLE");
                    // The stored role is replaced by the requested one only when the on-premise
                    // developer feature is on, a role was requested, and the stored role is not 1.
                    // In that case a request for role 3 counts as a developer. Every other revival
                    // adds one to the regular count.
                    if (SpaceUtil.isOnPremiseDeveloperFeatureEnabled() && mainContext.getUserRole() != null && userRole != 1) {
                        row.set("ROLE", mainContext.getUserRole());
                        if (mainContext.getUserRole() == 3) {
                            mainContext.updateDevelopersCount(1);
                        }else{
                            mainContext.updateCount(1);
                        }
                    }else{
                    	mainContext.updateCount(1);
                    }
                    
                    // On-premise installs mark a revived user as ACCEPTED straight away instead of
                    // keeping the earlier invitation state.
                    if(PropertiesUtil.ZCProperties.isOnPremiseVersion()){
                    	row.set("CONFIRMATION_STATUS", "ACCEPTED");
                        row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                    }
                    
                    row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    usContext.setUsersRow(row);
                }
                // Runs for every existing user, even when no column changed.
                dob.updateRow(row);
                if (SpaceUtil.getCurrentServiceOrg() != null) {
                    // Unlike the insert path, which passes the row's ROLE, this path sends role 0
                    // to the service org.
                    SpaceUtil
                        .addOrUpdateServiceOrgMember(
                            Long.parseLong(String.valueOf(row.get("ZUID"))), 0,
                            String.valueOf(row.get("STATUS")));
                }
                // On-premise users with a non-zero ZUID get a default workspace, named from the
                // screen name of the current Zoho space id.
                if(PropertiesUtil.ZCProperties.isOnPremiseVersion() && usContext.getZuid() != 0) {
                	SpaceUtil.insertDefaultWorkspace(usContext.getZuid(), SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId()));
                }

                // USER_ID is taken from the existing row. New users inserted above do not get a
                // userId set here.
                usContext.setUserId((Long) row.get("USER_ID"));
            }
            // Runs for both new and existing users. A user whose email is a key in the org-invite
            // map is recorded by ZUID as a non-portal user.
            Map<String, String> usersToOrgInvite = mainContext
                .getUsersToOrgInviteMap();
            if (usersToOrgInvite.containsKey(usContext.getEmailString())) {
            	mainContext.addNonPortalUsers(usContext.getZuid());
            }
            // For Deluge adds, the screen name, email and status (again defaulting to Active) are
            // copied back onto the main context.
            if (mainContext.getAction() == UsersUpdateContext.UserAction.ADDFROMDELUGE) {
                mainContext.setUserName(usContext.getScreenName());
                mainContext.setEmailIds(usContext.getEmailString());
                mainContext.setStatus(mainContext.getStatus() == null ? "Active"
                    : mainContext.getStatus());

            }
            break;

        // A user is reactivated only when all three of these hold. First, the total user count is
        // -1 or is at least the active count: for example, total 10 with active 10 passes, while
        // total 5 with active 6 is skipped. Second, the requested status for this email is Active.
        // Third, the stored STATUS is InActive.
        case UPDATEAPPSTATUS:
            dob = mainContext.getDataObject();
            Row row = dob.getRow("MyUsers",
                new Criteria(new Column("MyUsers", "EMAIL_ID"), usContext
                    .getEmailString(), 0));
            int totalUserCount = mainContext.getTotalUsersCount();
            int activeUserCount = mainContext.getUsersCount();
            if ((totalUserCount == -1 || totalUserCount >= activeUserCount)
                    && usContext.getStatus(usContext.getEmailString()).equals(
                        "Active")
                    && ((String) row.get("STATUS")).equals("InActive")) {
                Long zuid = (Long) row.get("ZUID");
                Long registryId = (Long) row.get("REGISTRY_ID");
                // The admin's ZUID is resolved to a creator user id. That id, together with the
                // row's registry id and ZUID, identifies the registry entry to update.
                Long currentSpaceId = mainContext.getAdminUser().getZuid();
                Long creatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(currentSpaceId);
                row.set("STATUS", "Active");
                row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dob.updateRow(row);
                // The registry update is skipped when the ZUID is missing or not positive, or when
                // either the registry id or the creator user id is null. valueOf is given
                // "ACTIVE".
                if(zuid != null && zuid > 0 && registryId != null && creatorUserId != null) {
                	RegistryAccessApiImpl.getInstance().updateUserStatus(new RegistryUser(creatorUserId, registryId, zuid), RegistryAccessApi.UserStatus.valueOf("Active".toUpperCase()));
                }
                if (SpaceUtil.getCurrentServiceOrg() != null) {
                    SpaceUtil
                        .addOrUpdateServiceOrgMember(
                            Long.parseLong(String.valueOf(row.get("ZUID"))), 0,
                            String.valueOf(row.get("STATUS")));
                }

            }
            // The user id is set whether or not the status changed.
            usContext.setUserId((Long) row.get("USER_ID"));
            break;

        // Writes the main context's permissions to the User_Permissions row that getRow finds for
        // this user's MyUsers row. When no such row exists, a new one is created keyed by USER_ID.
        case UPDATEPERMISSIONS:
            dob = mainContext.getDataObject();
            Row myUserRow = dob.getRow("MyUsers", new Criteria(new Column(
                "MyUsers", "EMAIL_ID"), usContext.getEmailString(),
                0));
            Long userId = (Long) myUserRow.get("USER_ID");
            String status = (String) myUserRow.get("STATUS");
            Row permissionRow = dob.getRow("User_Permissions", myUserRow);
            if (permissionRow == null) {
                permissionRow = new Row("User_Permissions");
                permissionRow.set("USER_ID", userId);
                permissionRow.set("PERMISSIONS", mainContext.getPermissions());
                dob.addRow(permissionRow);
            }
            else {
                permissionRow.set("PERMISSIONS", mainContext.getPermissions());
                dob.updateRow(permissionRow);
            }
            // For permission updates the service org member is sent role 4 and a null status.
            if (SpaceUtil.getCurrentServiceOrg() != null) {
                SpaceUtil
                    .addOrUpdateServiceOrgMember(
                        Long.parseLong(String.valueOf(myUserRow.get("ZUID"))),
                        Integer
                            .parseInt("4"),
                        null);
            }
            break;

        default:
            break;
        }
        return false;
    }

    /**
     * Only logs. Returning false leaves any exception from execute marked as not handled.
     */
    public boolean postprocess(Context context, Exception exception) {
        logger.log(Level.INFO, "executing postprocess in "
            + this.getClass().getName());
        return false;
    }
}
