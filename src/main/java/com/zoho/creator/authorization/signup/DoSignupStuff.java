/*
 * Writes the account and user records that a newly created workspace needs, as one step of a
 * Commons Chain run driven by a WorkspaceContext. The context supplies the IAM user, the space id,
 * the HTTP request and, for three of the five branches, a data object that rows are appended to.
 * execute branches on the context's action. Four branches find or create the workspace's
 * ZC_Account row and its Account Users registry row, then persist them with MyUsers and
 * Account_Info rows. After that save, later steps build on the stored rows: the app-user entry,
 * environment enabling, the user-to-workspace link and plan setup. One branch seeds fixed user
 * rows that are not tied to the caller, and another rewrites existing MyUsers rows so they point
 * at the calling user.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.authz.functionbean.SharedWorkspacesFnBean;
import com.zoho.creator.authz.internal.helper.ScreenNameGeneratorImpl;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.AppMenuCommonUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ServiceInitialization;
import com.zoho.creator.metaobject.PublicUserMetaManagerBean;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.signup.exception.UserDBException;
import com.zoho.creator.signup.util.SignupUtil;
import com.zoho.creator.util.CoreUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

/**
 * Commons Chain filter: the chain calls execute when it reaches this step, and calls postprocess
 * once the chain has finished or failed after execute ran.
 */
public class DoSignupStuff implements Filter {

    private static Logger logger = Logger.getLogger(DoSignupStuff.class.getName());

    /**
     * Reads the user, space id and request from the context once, then runs exactly one action
     * block and a shared demo-user step after it. Some blocks wrap their failures in
     * UserDBException, while others let exceptions leave unchanged, so callers can see either.
     */
    public boolean execute(Context context) throws Exception {
        logger.log(Level.INFO, "executing " + getClass().getName());
        // The cast assumes the chain was started with a WorkspaceContext; any other Context type
        // fails here with ClassCastException before any work is done.
        WorkspaceContext mainContext = (WorkspaceContext) context;
        com.adventnet.appcreator.user.CreatorUser user = mainContext.getIAMUser();
        String spaceId = mainContext.getSpaceId();
        HttpServletRequest request = mainContext.getRequest();
        // Only the CAMPUS/SDPOD block and the default block assign this. CONNECT and both
        // creator-solutions blocks leave it false, so the demo-user step after the switch never
        // runs for them.
        boolean isC6SignupPropertyEnabled = false;
        // Any action not named below, including MOCK_DC_MIGRATION_WORKSPACE, runs the default
        // block. Every block ends in break, so no two blocks run for one call.
        switch (mainContext.getAction()) {
            // SDPOD has no body of its own and shares the CAMPUS block, which uses the context's
            // link name as USER_NAME.
            case SDPOD:
            case CAMPUS: {
                logger.log(Level.INFO, "executing Case CAMPUS / SDPOD {0}", this.getClass().getName());
                try {
                    // Rows are appended to the data object held by the context. Anything an
                    // earlier chain step put there is therefore written by the same update below.
                    DataObject dob = mainContext.getDataObject();
                    Row zcAccountRow = null;
                    Row userRegistryRow = null;

                    // ZC_Account is read with no criteria, so its first row is taken as the
                    // workspace's account. A new, empty row is created only when the query returns
                    // nothing or null.
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
                    selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
                    DataObject zcaDobj = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
                    if (zcaDobj == null || zcaDobj.isEmpty()) {
                        // Dependent rows below copy ZC_ACCOUNT_ID from this same row object before
                        // anything is saved. The row travels in the same data object as those
                        // rows.
                        zcAccountRow = new Row("ZC_Account");
                        dob.addRow(zcAccountRow);
                    } else {
                        zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
                    }

                    // The registry is matched by its exact name, Account Users. If none exists,
                    // one with TYPE 1 is created under the account, and its REGISTRY_ID is copied
                    // into the user row.
                    SelectQuery userRegistryQuery = new SelectQueryImpl(new Table("User_Registry"));
                    userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
                    userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),
                            "Account Users", 0));
                    DataObject registryDobj = AppCreatorUtil.getReadPersistence(spaceId).get(userRegistryQuery);
                    if (registryDobj == null || registryDobj.isEmpty()) {
                        userRegistryRow = new Row("User_Registry");
                        userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                        userRegistryRow.set("TYPE", 1);
                        userRegistryRow.set("NAME", "Account Users");
                        dob.addRow(userRegistryRow);
                    } else {
                        userRegistryRow = registryDobj.getFirstRow("User_Registry");
                    }

                    // The caller's IAM ZUID goes into both ZUID and IAM_ZUID, with the super-admin
                    // role and active status. It is marked as already accepted, so the row needs
                    // no separate acceptance step.
                    Row row = new Row("MyUsers");
                    row.set("USER_NAME", mainContext.getLinkName());
                    row.set("FIRST_NAME", user.getFirstName());
                    row.set("LAST_NAME", user.getLastName());
                    row.set("ZUID", user.getZuid());
                    row.set("IAM_ZUID", user.getZuid());
                    row.set("EMAIL_ID", user.getPrimaryEmail());
                    // NAME is generated from the primary email, while USER_NAME above comes from
                    // the link name.
                    row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(user.getPrimaryEmail()));
                    row.set("STATUS", "Active");
                    row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                    row.set("ROLE", User.RoleInDB.SUPER_ADMIN.getIntValue());
                    row.set("CONFIRMATION_STATUS", "ACCEPTED");
                    row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                    row.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
                    row.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                    // The created and modified times are read from the clock separately, so they
                    // may differ by a millisecond.
                    row.set("CREATED_DATETIME", System.currentTimeMillis());
                    row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dob.addRow(row);

                    // When the space has a service org, the new member is mirrored there. ZUID and
                    // ROLE are read back from the row as strings and parsed, so both must hold
                    // numeric values here, or parsing throws and the outer catch reports
                    // UserDBException.
                    if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }

                    // Account_Info ties the account id to the space id string, stored as
                    // SAS_LOGIN_ID.
                    Row accountInfo = new Row("Account_Info");
                    accountInfo.set("ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                    accountInfo.set("SAS_LOGIN_ID", spaceId);
                    dob.addRow(accountInfo);

                    // One write covers every row added above, plus any rows the context already
                    // held. A failure here, or in any earlier step of this block, is rethrown as
                    // UserDBException by the outer catch.
                    AppCreatorUtil.getPersistence(spaceId).update(dob);

                    // Runs only after the update has stored the account and user rows for the
                    // space.
                    ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);
                    // C6 entries are chosen when the space's signup property is on. Otherwise they
                    // are chosen when the space id maps to a creator user whose ZID details report
                    // the CREATOR_6 version. Example: property off and no creator user id found
                    // leaves this false, so the without-property path runs.
                    Boolean populateC6Entries = Boolean.FALSE;
                    isC6SignupPropertyEnabled = SignupUtil.isC6SignupPropertyEnabled(Long.valueOf(spaceId));
                    if (isC6SignupPropertyEnabled == true) {
                        populateC6Entries = Boolean.TRUE;
                    } else {
                        PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
                        Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
                        if (creatorUserId != null) {
                            ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
                            if (zidDetails.getVersion().intValue() == SpaceUtil.Version.CREATOR_6.getVersionNumber()) {
                                populateC6Entries = Boolean.TRUE;
                            }
                        }
                    }
                    if (populateC6Entries) {
                        try {
                            logger.log(Level.SEVERE, "Environment Signup :: {0} :: {1} :: {2}", new Object[]{spaceId, user.getZuid(), zcAccountRow.get("ZC_ACCOUNT_ID")});
                            // This path resolves a user id from the ZUID string and passes it on,
                            // while the other path passes the ZUID itself. A failure on either
                            // path is logged and does not stop the signup.
                            Long userId = AppCreatorAuthUtil.getUserID(String.valueOf(user.getZuid()));
                            EnvironmentUtil.enableEnvironmentsOnSignup(spaceId, userId, (Long) zcAccountRow.get("ZC_ACCOUNT_ID"));
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Environment userOf in cassandra::" + spaceId + "ZUID:::" + user.getZuid(), e);
                        }
                    } else {
                        try {
                            logger.log(Level.SEVERE, "Environment Signup :: {0} :: {1} :: {2}", new Object[]{spaceId, user.getZuid(), zcAccountRow.get("ZC_ACCOUNT_ID")});
                            EnvironmentUtil.enableEnvironmentsOnSignupWithoutProperty(spaceId, user.getZuid(), (Long) zcAccountRow.get("ZC_ACCOUNT_ID"));
                        } catch (Exception e) {
                            logger.log(Level.SEVERE, "Environment userOf in cassandra::" + spaceId + "ZUID:::" + user.getZuid(), e);
                        }
                    }
                    try
                    {
                        // Records the user-to-workspace link. A failure is logged with the space
                        // id and ZUID only, and the signup still completes.
                        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                        sharedWorkSpacesFnBean.insertUserWorkspace(user.getZuid(), Long.parseLong(spaceId));
                    }
                    catch(Exception e) {
                        logger.log(Level.SEVERE, "Inserting userOf in cassandra:: {0} ZUID::: {1}", new Object[]{spaceId, user.getZuid()});
                    }
                } catch (Exception e) {
                    // Any exception the inner handlers do not catch, such as a query, parse or
                    // update failure, is logged at INFO. It is then replaced by UserDBException,
                    // whose message carries the original exception's text.
                    logger.log(Level.INFO, e.toString());
                    throw new UserDBException("Exception in User DB Entries for CAMPUS / SDPOD" + e);
                }
            }
            break;

            // Builds the same account, registry and user rows as CAMPUS, but takes USER_NAME from
            // the screen name. It skips the environment and C6 steps, so the demo-user step stays
            // off.
            case CONNECT: {
                logger.log(Level.INFO, "executing Case SDPOD / CONNECT " + this.getClass().getName());
                try {
                    DataObject dob = mainContext.getDataObject();
                    Row zcAccountRow = null;
                    Row userRegistryRow = null;

                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
                    selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
                    DataObject zcaDobj = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
                    if (zcaDobj == null || zcaDobj.isEmpty()) {
                        zcAccountRow = new Row("ZC_Account");
                        dob.addRow(zcAccountRow);
                    } else {
                        zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
                    }

                    SelectQuery userRegistryQuery = new SelectQueryImpl(new Table("User_Registry"));
                    userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
                    userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),
                            "Account Users", 0));
                    DataObject registryDobj = AppCreatorUtil.getReadPersistence(spaceId).get(userRegistryQuery);
                    if (registryDobj == null || registryDobj.isEmpty()) {
                        userRegistryRow = new Row("User_Registry");
                        userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                        userRegistryRow.set("TYPE", 1);
                        userRegistryRow.set("NAME", "Account Users");
                        dob.addRow(userRegistryRow);
                    } else {
                        userRegistryRow = registryDobj.getFirstRow("User_Registry");
                    }

                    Row row = new Row("MyUsers");
                    // USER_NAME here is the context's screen name, not the link name used by the
                    // CAMPUS block.
                    row.set("USER_NAME", mainContext.getScreenName());
                    row.set("FIRST_NAME", user.getFirstName());
                    row.set("LAST_NAME", user.getLastName());
                    row.set("ZUID", user.getZuid());
                    row.set("IAM_ZUID", user.getZuid());
                    row.set("EMAIL_ID", user.getPrimaryEmail());
                    row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(user.getPrimaryEmail()));
                    row.set("STATUS", "Active");
                    row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                    row.set("ROLE", User.RoleInDB.SUPER_ADMIN.getIntValue());
                    row.set("CONFIRMATION_STATUS", "ACCEPTED");
                    row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                    row.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
                    row.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                    row.set("CREATED_DATETIME", System.currentTimeMillis());
                    row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                    dob.addRow(row);

                    // Mirrors the member into an existing service org, using the same string
                    // parsing of ZUID and ROLE as in the CAMPUS block.
                    if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
                        SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(row.get("ZUID"))), Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                    }

                    Row accountInfo = new Row("Account_Info");
                    accountInfo.set("ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                    accountInfo.set("SAS_LOGIN_ID", spaceId);
                    dob.addRow(accountInfo);

                    // Persists all appended rows in one update. The app-user entry and the
                    // workspace link below run only if this write succeeds.
                    AppCreatorUtil.getPersistence(spaceId).update(dob);

                    ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);
                    try
                    {
                        // A failed workspace-link insert is logged and swallowed, so the block
                        // still ends normally.
                        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                        sharedWorkSpacesFnBean.insertUserWorkspace(user.getZuid(), Long.parseLong(spaceId));
                    }
                    catch(Exception e) {
                        logger.log(Level.SEVERE, "Inserting userOf in cassandra:: {0} ZUID::: {1}", new Object[]{spaceId, user.getZuid()});
                    }
                } catch (Exception e) {
                    logger.log(Level.INFO, e.toString());
                    // Wraps any uncaught failure in UserDBException, with the original exception's
                    // text appended to the message.
                    throw new UserDBException("Exception in User DB Entries for Connect / SDPOD" + e);
                }
            }
            break;

            // Seeds a workspace without using the caller's identity. It writes into a new data
            // object instead of the context's, and saves with add instead of update, so only rows
            // created here are persisted. Failures propagate out of execute unwrapped.
            case CREATE_CREATOR_SOLUTIONS_CLIENT_WORKSPACE: {
                DataObject dataObject = new WritableDataObject();
                // The row is created up front but added to the data object only when ZC_Account is
                // empty. Otherwise the variable is replaced by the existing row.
                Row zcAccountRow = new Row("ZC_Account");
                Row userRegistryRow = null;
                SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
                selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
                DataObject zcAccountDataObject = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
                if (zcAccountDataObject == null || zcAccountDataObject.isEmpty()) {
                    dataObject.addRow(zcAccountRow);
                } else {
                    zcAccountRow = zcAccountDataObject.getFirstRow("ZC_Account");
                }
                SelectQuery userRegistryQuery = new SelectQueryImpl(new Table("User_Registry"));
                userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
                // Unlike the other blocks, the registry must match both TYPE 1 and the Account
                // Users name.
                userRegistryQuery.setCriteria(
                        ZCCriteria.get(new Column("User_Registry", "TYPE"), 1, 0)
                                .and(ZCCriteria.get(new Column("User_Registry", "NAME"), "Account Users", 0)));
                DataObject registryDobj = AppCreatorUtil.getReadPersistence(spaceId).get(userRegistryQuery);
                if (registryDobj == null || registryDobj.isEmpty()) {
                    userRegistryRow = new Row("User_Registry");
                    userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                    userRegistryRow.set("TYPE", 1);
                    userRegistryRow.set("NAME", "Account Users");
                    dataObject.addRow(userRegistryRow);
                } else {
                    userRegistryRow = registryDobj.getFirstRow("User_Registry");
                }
                // First user row: fixed name and email values, ZUID 0 with a null IAM_ZUID, the
                // super-admin role and invited status.
                Row myUsersRow = new Row("MyUsers");
                myUsersRow.set("USER_NAME", "zcp_user");
                myUsersRow.set("NAME", "zcp_user");
                myUsersRow.set("ZUID", 0L);
                myUsersRow.set("IAM_ZUID", null);
                myUsersRow.set("EMAIL_ID", "zcp_email");
                myUsersRow.set("NAME", "zcp_user");
                myUsersRow.set("STATUS", "Active");
                myUsersRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                myUsersRow.set("CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getValue());
                myUsersRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.INVITED.getIntStatus());
                myUsersRow.set("ROLE", User.RoleInDB.SUPER_ADMIN.getIntValue());
                myUsersRow.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
                myUsersRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                myUsersRow.set("CREATED_DATETIME", System.currentTimeMillis());
                myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dataObject.addRow(myUsersRow);
                // The variable is reused for a second row, the App user. It has ZUID and IAM_ZUID
                // -102 and the org-user role, and it is accepted immediately.
                myUsersRow = new Row("MyUsers");
                myUsersRow.set("USER_NAME", "App");
                myUsersRow.set("NAME", "App");
                myUsersRow.set("ZUID", -102L);
                myUsersRow.set("IAM_ZUID", -102L);
                myUsersRow.set("EMAIL_ID", DataModelConstants.APP_USER_EMAILID);
                myUsersRow.set("NAME", "App");
                myUsersRow.set("STATUS", "Active");
                myUsersRow.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                myUsersRow.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
                myUsersRow.set("CONFIRMATION_STATUS", "ACCEPTED");
                myUsersRow.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                myUsersRow.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
                myUsersRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                myUsersRow.set("CREATED_DATETIME", System.currentTimeMillis());
                myUsersRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dataObject.addRow(myUsersRow);

                Row accountInfoRow = new Row("Account_Info");
                accountInfoRow.set("ACCOUNT_ID",
                        zcAccountRow.get("ZC_ACCOUNT_ID"));
                accountInfoRow.set("SAS_LOGIN_ID", spaceId);
                dataObject.addRow(accountInfoRow);
                // add inserts every row in the new data object. A ZC_Account row is included only
                // when none existed before.
                AppCreatorUtil.getPersistence(spaceId).add(dataObject);
                // The plan is looked up from the space id. Plan setup runs only when a plan number
                // is found, and it is passed an empty email.
                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(Long.valueOf(mainContext.getSpaceId()));
                Integer planNo = zuidVsPlanNew.getPlan();
                if (planNo != null) {
                    UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
                    updatePlan.doSignUpStuff(planNo, spaceId, "", false);
                }
                logger.log(Level.SEVERE, "Environment Signup :: {0} :: {1} ::", new Object[]{spaceId, zcAccountRow.get("ZC_ACCOUNT_ID")});
                // USER_ID is read from the first MyUsers row in the data object after add has run.
                // It is passed to environment setup together with the account id.
                Long userID = dataObject.getFirstRow("MyUsers").getLong("USER_ID");
                EnvironmentUtil.enableEnvironmentsOnSignup(spaceId, userID, (Long) zcAccountRow.get("ZC_ACCOUNT_ID"));
            }
            break;
            // Attaches the calling user to a workspace that is already seeded. No rows are read or
            // added; matching MyUsers rows are updated in place, and then the workspace link is
            // stored.
            case MAP_CREATOR_SOLUTIONS_CLIENT_WORKSPACE: {
                UpdateQuery superAdminUpdateQuery = new UpdateQueryImpl("MyUsers");
                // Matches every MyUsers row whose ROLE equals 1. If several match, they all
                // receive the same ZUID, email and user name. If none match, nothing changes, but
                // the workspace link is still inserted.
                Criteria superAdminRoleCriteria = ZCCriteria.get(new Column("MyUsers", "ROLE"), 1, 0);
                superAdminUpdateQuery.setCriteria(superAdminRoleCriteria);
                superAdminUpdateQuery.setUpdateColumn("ZUID", user.getZuid());
                superAdminUpdateQuery.setUpdateColumn("IAM_ZUID", user.getZuid());
                superAdminUpdateQuery.setUpdateColumn("EMAIL_ID", user.getPrimaryEmail());
                // USER_NAME is looked up from the user's ZUID rather than taken from the context.
                superAdminUpdateQuery.setUpdateColumn("USER_NAME", SpaceUtil.getScreenNameFromZid(user.getZuid()));
                superAdminUpdateQuery.setUpdateColumn("CONFIRMATION_STATUS", "ACCEPTED");
                superAdminUpdateQuery.setUpdateColumn("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                superAdminUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
                AppCreatorUtil.getPersistence(spaceId).update(superAdminUpdateQuery);
                // A failure here is not caught in this block, so it ends execute with the
                // exception.
                SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                sharedWorkSpacesFnBean.insertUserWorkspace(user.getZuid(), Long.parseLong(spaceId));
            }
            break;
            // Default signup builds the same account, registry and super-admin rows as CONNECT. It
            // then adds an on-premise public user, environments, plan setup and on-premise
            // initialisation.
            default: {
                DataObject dob = mainContext.getDataObject();
                SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
                selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
                DataObject zcaDobj = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
                Row zcAccountRow = null;
                if (zcaDobj == null || zcaDobj.isEmpty()) {
                    zcAccountRow = new Row("ZC_Account");
                    dob.addRow(zcAccountRow);
                } else {
                    zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
                }
                Row userRegistryRow = null;
                SelectQuery userRegistryQuery = new SelectQueryImpl(new Table("User_Registry"));
                userRegistryQuery.addSelectColumn(new Column("User_Registry", "REGISTRY_ID"));
                userRegistryQuery.setCriteria(ZCCriteria.get(new Column("User_Registry", "NAME"),
                        "Account Users", 0));
                DataObject registryDobj = AppCreatorUtil.getReadPersistence(spaceId).get(userRegistryQuery);
                if (registryDobj == null || registryDobj.isEmpty()) {
                    userRegistryRow = new Row("User_Registry");
                    userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                    userRegistryRow.set("TYPE", 1);
                    userRegistryRow.set("NAME", "Account Users");
                    dob.addRow(userRegistryRow);
                } else {
                    userRegistryRow = registryDobj.getFirstRow("User_Registry");
                }

                Row row = new Row("MyUsers");
                row.set("USER_NAME", mainContext.getScreenName());
                row.set("FIRST_NAME", user.getFirstName());
                row.set("LAST_NAME", user.getLastName());
                row.set("ZUID", user.getZuid());
                row.set("IAM_ZUID", user.getZuid());
                row.set("EMAIL_ID", user.getPrimaryEmail());
                row.set("NAME", ScreenNameGeneratorImpl.getInstance().generatePersonalizedUserName(user.getPrimaryEmail()));
                row.set("STATUS", "Active");
                row.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                row.set("ROLE", User.RoleInDB.SUPER_ADMIN.getIntValue());
                row.set("CONFIRMATION_STATUS", "ACCEPTED");
                row.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                row.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
                row.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                row.set("CREATED_DATETIME", System.currentTimeMillis());
                row.set("MODIFIED_DATETIME", System.currentTimeMillis());
                dob.addRow(row);

                // On-premise setups get a default public user when none exists yet
                if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                    // Looks for an existing MyUsers row with ZUID -100. The Public user is added
                    // only when none is found, so a repeated run does not duplicate it.
                    SelectQuery publicUserQuery = new SelectQueryImpl(new Table("MyUsers"));
                    publicUserQuery.addSelectColumn(new Column("MyUsers", "USER_ID"));
                    publicUserQuery.setCriteria(ZCCriteria.get(new Column("MyUsers", "ZUID"), -100L, 0));
                    DataObject defaultEmailDobj = AppCreatorUtil.getReadPersistence(spaceId).get(publicUserQuery);
                    if (defaultEmailDobj == null || defaultEmailDobj.isEmpty()) {
                        Row row3 = new Row("MyUsers");
                        row3.set("USER_NAME", "Public");
                        row3.set("NAME", "Public");
                        row3.set("ZUID", -100L);
                        row3.set("IAM_ZUID", -100L);
                        row3.set("EMAIL_ID", DataModelConstants.PUBLIC_USER_EMAILID);
                        row3.set("NAME", "Public");
                        row3.set("STATUS", "Active");
                        row3.set("USER_STATUS", User.ActivityStatus.ACTIVE.getIntStatus());
                        row3.set("ROLE", User.RoleInDB.ORG_USER.getIntValue());
                        row3.set("CONFIRMATION_STATUS", "ACCEPTED");
                        row3.set("USER_CONFIRMATION_STATUS", User.InvitationStatus.ACCEPTED.getIntStatus());
                        row3.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
                        row3.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                        row3.set("CREATED_DATETIME", System.currentTimeMillis());
                        row3.set("MODIFIED_DATETIME", System.currentTimeMillis());
                        dob.addRow(row3);
                    }
                }
                Row accountInfo = new Row("Account_Info");
                accountInfo.set("ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                accountInfo.set("SAS_LOGIN_ID", spaceId);
                dob.addRow(accountInfo);

                // This update has no wrapping catch, so a failure leaves execute as the original
                // exception rather than as UserDBException.
                AppCreatorUtil.getPersistence(spaceId).update(dob);

                ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);
                Boolean populateC6Entries = Boolean.FALSE;
                // Uses the same C6 decision as the CAMPUS block. The property value assigned here
                // also switches on the demo-user step after the switch, while the version check
                // affects only which environment path runs.
                isC6SignupPropertyEnabled = SignupUtil.isC6SignupPropertyEnabled(Long.valueOf(spaceId));
                if (isC6SignupPropertyEnabled == true) {
                    populateC6Entries = Boolean.TRUE;
                } else {
                    PublicUserMetaManagerBean pmmb = PublicUserMetaManagerBeanImpl.getInstance();
                    Long creatorUserId = pmmb.getCreatorUserIdByZid(Long.valueOf(spaceId));
                    if (creatorUserId != null) {
                        ZIDDetails zidDetails = pmmb.getZIDDetailsByCreatorUserId(creatorUserId);
                        if (zidDetails.getVersion().intValue() == SpaceUtil.Version.CREATOR_6.getVersionNumber()) {
                            populateC6Entries = Boolean.TRUE;
                        }
                    }
                }
                if (populateC6Entries) {
                    try {
                        logger.log(Level.SEVERE, "Environment Signup :: {0} :: {1} :: {2}", new Object[]{spaceId, user.getZuid(), zcAccountRow.get("ZC_ACCOUNT_ID")});
                        Long userId = AppCreatorAuthUtil.getUserID(String.valueOf(user.getZuid()));
                        EnvironmentUtil.enableEnvironmentsOnSignup(spaceId, userId, (Long) zcAccountRow.get("ZC_ACCOUNT_ID"));
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Environment userOf in cassandra::" + spaceId + "ZUID:::" + user.getZuid(), e);
                    }
                } else {
                    try {
                        logger.log(Level.SEVERE, "Environment Signup :: {0} :: {1} :: {2}", new Object[]{spaceId, user.getZuid(), zcAccountRow.get("ZC_ACCOUNT_ID")});
                        EnvironmentUtil.enableEnvironmentsOnSignupWithoutProperty(spaceId, user.getZuid(), (Long) zcAccountRow.get("ZC_ACCOUNT_ID"));
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "Environment userOf in cassandra::" + spaceId + "ZUID:::" + user.getZuid(), e);
                    }
                }

                // The migration mock action reaches this block through default, but it skips the
                // user-to-workspace link.
                if (mainContext.getAction() != WorkspaceContext.Action.MOCK_DC_MIGRATION_WORKSPACE) {
                    try
                    {
                        SharedWorkspacesFnBean sharedWorkSpacesFnBean = SharedWorkspacesFnBean.getInstance();
                        sharedWorkSpacesFnBean.insertUserWorkspace(user.getZuid(), Long.parseLong(spaceId));
                    }
                    catch(Exception e) {
                        logger.log(Level.SEVERE, "Inserting userOf in cassandra - spaceId :: {0}, zuid :: {1}", new Object[]{spaceId, user.getZuid()});
                    }
                }
                
                // The request can be null when the chain runs outside an HTTP request. In that
                // case no attribute is set.
                if(request != null) {
                    request.setAttribute("isUserSpaceCreated", true);
                }
                
                // Plan setup runs on every default-block signup. It passes the plan number as read
                // and the user's primary email, and its exceptions are not caught here.
                ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(mainContext.getSpaceId()));
                Integer planNo = zuidVsPlanNew.getPlan();
                UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
                updatePlan.doSignUpStuff(planNo, spaceId, user.getPrimaryEmail(), false);
                // On-premise only, in this order: install default keys, sync services, apply the
                // demo setup when that property is set, then enable the app-menu feature.
                if (ZohoCreatorUtil.IS_ONPREMISE) {
                    CoreUtils.getInstance().defaultOnPremiseKeys();
                    ServiceInitialization.syncServices();
                    if(PropertiesUtil.ZCProperties.isOpDemoSetup()) {
                        CoreUtils.getInstance().configureOpDemoSetup();
                    }
                    AppMenuCommonUtil.enableAppMenuFeature();
                }
            }
            break;
        }
        // True only when the CAMPUS/SDPOD block or the default block found the C6 signup property
        // on. Then populateDemoUsers runs for the space with the argument 5.
        if(isC6SignupPropertyEnabled) {
            ShareSettingsUtil.populateDemoUsers(5, spaceId);
        }
        // Returning false tells the chain to continue with its next command instead of stopping
        // here.
        return false;
    }

    /**
     * Only logs. Returning false reports any exception as not handled, so the chain rethrows it to
     * its caller.
     */
    public boolean postprocess(Context context, Exception exception) {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }
}
