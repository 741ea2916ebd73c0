/*
 * Writes the first user and account rows for a workspace that is being signed up, as one step of a
 * Commons Chain. execute treats the Context as a WorkspaceContext and branches on its action.
 * SDPOD/CONNECT, SITES and the default branch build linked ZC_Account, User_Registry, MyUsers,
 * ZC_Account_ZUID and Account_Info rows in the context's DataObject and persist them with one
 * update. CREATEACCOUNT writes only a registry row and a user row, against an existing ZC_Account.
 * Every branch that finishes then makes sure a System user with ZUID -105 exists, and the default
 * branch can also add demo users.
 */
package com.zoho.creator.authorization.signup;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.sharing.SharedWorkspacesApi;
import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.ipaas.util.builtin.connector.ServiceInitialization;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.UpdatePlanBean;
import com.zoho.creator.pricing.UpdatePlanImpl;
import com.zoho.creator.signup.exception.UserDBException;
import com.zoho.creator.signup.util.SignupUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class DoSignupStuff implements Filter {

    private static Logger logger = Logger.getLogger(DoSignupStuff.class.getName());

    /**
     * do the actual signup. Default implementation.
     * 
     * The current user is taken from the workspace context.
     * 
     * @param context
     *            the application-specific Context
     * @exception Exception
     *                if an error occurs
     * @return false
     */
    public boolean execute(Context context) throws Exception {
        logger.log(Level.INFO, "executing " + this.getClass().getName());
        // The cast requires the chain to be run with a WorkspaceContext; any other Context type
        // fails here with a ClassCastException before any rows are written.
        WorkspaceContext mainContext = (WorkspaceContext) context;
        CreatorUser user = mainContext.getIAMUser();
        String spaceId = mainContext.getSpaceId();
        HttpServletRequest request = mainContext.getRequest();
        // Only the default branch sets this flag. It is read after the switch to decide whether
        // demo users are populated, so every other action leaves it false.
        boolean isC6SignupPropertyEnabled = false;
        switch (mainContext.getAction()) {
        case SDPOD:
        case CONNECT:
            logger.log(Level.INFO, "executing Case SDPOD / CONNECT " + this.getClass().getName());
            try {
                DataObject dob = mainContext.getDataObject();
                Row zcAccountRow = null;
                // On-premise, the first existing ZC_Account row is reused. Elsewhere a new row is
                // added to the same DataObject. If the on-premise query finds nothing,
                // zcAccountRow stays null and the next block throws NullPointerException, which
                // the outer catch turns into UserDBException.
                if (ZohoCreatorUtil.IS_ONPREMISE) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
                    selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
                    DataObject zcaDobj = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
                    if (zcaDobj != null && !zcaDobj.isEmpty()) {
                        zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
                    }
                }
                else {
                    zcAccountRow = new Row("ZC_Account");
                    dob.addRow(zcAccountRow);
                }

                Row userRegistryRow = new Row("User_Registry");
                // The ZC_ACCOUNT_ID read from zcAccountRow is copied into the registry,
                // ZC_Account_ZUID and Account_Info rows, so every row written here points at the
                // same account.
                userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                userRegistryRow.set("TYPE", 1);
                userRegistryRow.set("NAME", "Account Users");
                dob.addRow(userRegistryRow);

                Row row = new Row("MyUsers");
                row.set("USER_NAME", mainContext.getScreenName());
                row.set("FIRST_NAME", user.getFirstName());
                row.set("LAST_NAME", user.getLastName());
                row.set("ZUID", user.getZUID());
                row.set("EMAIL_ID", user.getPrimaryEmail());
                row.set("STATUS", "Active");
                row.set("CREATE_PERM", "Active");
                row.set("ROLE", "1");
                row.set("CONFIRMATION_STATUS", "ACCEPTED");
                // The service constant is stored as a lowercase hex string with no prefix; for
                // example a constant of 26 becomes "1a".
                row.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
                row.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
                // The MyUsers row takes its REGISTRY_ID from the registry row built just above, so
                // the order of these two blocks matters.
                row.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
                dob.addRow(row);
                // The service-org membership is written at once, outside dob, and so before the
                // update below. If that update then fails, the membership has already been added.
                // ZUID and ROLE are read back from the row, so the role string "1" becomes the int
                // 1.
                if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(row.get("ZUID"))),
                            Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                }
                // Called before dob is persisted, so the app user entry does not depend on the
                // rows built in this block.
                ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);
                Row zcAccountZUIDRow = new Row("ZC_Account_ZUID");
                zcAccountZUIDRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                zcAccountZUIDRow.set("ZOHO_ACCOUNT_ID", user.getZUID());
                dob.addRow(zcAccountZUIDRow);
                Row accountInfo = new Row("Account_Info");
                accountInfo.set("ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                accountInfo.set("SAS_LOGIN_ID", spaceId);
                dob.addRow(accountInfo);
                // A single update writes every row added to dob above, including the ZC_Account
                // row that was added to it off-premise.
                AppCreatorUtil.getPersistence(spaceId).update(dob);
                // A failure to record the workspace against the user's ZUID is only logged, and
                // signup goes on because the database rows are already saved.
                try {
                    SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                    sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZUID(), Long.parseLong(spaceId));
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Inserting userOf in cassandra:: {0} ZUID::: {1}", new Object[] { spaceId, user.getZUID() });
                }
            }
            catch (Exception e) {
                logger.log(Level.INFO, e.toString());
                throw new UserDBException("Exception in User DB Entries for Connect / SDPOD" + e);
            }
            break;

        case SITES:
            logger.log(Level.INFO, "executing Case SITES " + this.getClass().getName());
            try {
                DataObject dob = mainContext.getDataObject();
                Row zcAccountRow = null;
                if (ZohoCreatorUtil.IS_ONPREMISE) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
                    selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
                    DataObject zcaDobj = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
                    if (zcaDobj != null && !zcaDobj.isEmpty()) {
                        zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
                    }
                }
                else {
                    zcAccountRow = new Row("ZC_Account");
                    dob.addRow(zcAccountRow);
                }
                Row userRegistryRow = new Row("User_Registry");
                userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                userRegistryRow.set("TYPE", 1);
                userRegistryRow.set("NAME", "Account Users");
                dob.addRow(userRegistryRow);

                Row row = new Row("MyUsers");
                // Unlike the SDPOD/CONNECT branch, the user name here comes from getUserScreenName
                // rather than getScreenName; the rest of the row is built the same way.
                row.set("USER_NAME", mainContext.getUserScreenName());
                row.set("FIRST_NAME", user.getFirstName());
                row.set("LAST_NAME", user.getLastName());
                row.set("ZUID", user.getZUID());
                row.set("EMAIL_ID", user.getPrimaryEmail());
                row.set("STATUS", "Active");
                row.set("CREATE_PERM", "Active");
                row.set("ROLE", "1");
                row.set("CONFIRMATION_STATUS", "ACCEPTED");
                row.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
                row.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
                row.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
                dob.addRow(row);
                
                if (SpaceUtil.isServiceOrgExists(Long.parseLong(spaceId))) {
                    SpaceUtil.addOrUpdateServiceOrgMember(Long.parseLong(spaceId), Long.parseLong(String.valueOf(row.get("ZUID"))),
                            Integer.parseInt(String.valueOf(row.get("ROLE"))), String.valueOf(row.get("STATUS")));
                }
                ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);
                
                Row zcAccountZUIDRow = new Row("ZC_Account_ZUID");
                zcAccountZUIDRow.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                zcAccountZUIDRow.set("ZOHO_ACCOUNT_ID", user.getZUID());
                dob.addRow(zcAccountZUIDRow);
                Row accountInfo = new Row("Account_Info");
                accountInfo.set("ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
                accountInfo.set("SAS_LOGIN_ID", spaceId);
                dob.addRow(accountInfo);
                AppCreatorUtil.getPersistence(spaceId).update(dob);                
                try {
                    SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                    sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZUID(), Long.parseLong(spaceId));
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Inserting userOf in cassandra:: {0} ZUID::: {1}", new Object[] { spaceId, user.getZUID() });
                }
                // After the account rows are saved, this branch also sets a fixed map of feature
                // numbers to values through the plan bean for this space, then creates the default
                // account profile entries. A failure in either step also ends in UserDBException.
                Map<Integer, Integer> enableBetaFeature = new HashMap<Integer, Integer>();
                enableBetaFeature.put(31, 1);
                enableBetaFeature.put(101, 1);
                enableBetaFeature.put(110, 3);
                
                UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
                updatePlan.updateFeature(enableBetaFeature);

                AccountProfile.makeDefaultEntries(spaceId);
            }
            catch (Exception e) {
                logger.log(Level.INFO, e.getMessage(), e);
                throw new UserDBException("Exception in User DB Entries for Connect / SDPOD" + e);
            }
            break;

        case CREATEACCOUNT:

            // This action always queries for an existing ZC_Account, on-premise or not, and never
            // creates one. When none exists, zcAccountId stays null and the registry row is
            // written with a null account id.
            Long zcAccountId = null;
            SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
            selectQuery.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
            DataObject zcaDobj = AppCreatorUtil.getPersistence(spaceId).get(selectQuery);
            if (zcaDobj != null && !zcaDobj.isEmpty()) {
                Row zcAccountRow = zcaDobj.getFirstRow("ZC_Account");
                zcAccountId = zcAccountRow.getLong("ZC_ACCOUNT_ID");
            }

            Row userRegistryRow = new Row("User_Registry");
            userRegistryRow.set("ZC_ACCOUNT_ID", zcAccountId);
            userRegistryRow.set("TYPE", 1);
            userRegistryRow.set("NAME", "Account Users");

            Row myUserRow = new Row("MyUsers");
            myUserRow.set("USER_NAME", mainContext.getUserScreenName());
            myUserRow.set("FIRST_NAME", mainContext.getIAMUser().getFirstName());
            myUserRow.set("LAST_NAME", mainContext.getIAMUser().getLastName());
            myUserRow.set("ZUID", mainContext.getIAMUser().getZUID());
            myUserRow.set("EMAIL_ID", mainContext.getIAMUser().getPrimaryEmail());
            myUserRow.set("STATUS", "Active");
            myUserRow.set("CREATE_PERM", "Active");
            myUserRow.set("ROLE", "1");
            myUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
            myUserRow.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
            myUserRow.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
            myUserRow.set("REGISTRY_ID", userRegistryRow.get("REGISTRY_ID"));
            // A fresh DataObject is used instead of the context's, so only the registry and user
            // rows are written. This branch has no try block, so a persistence error escapes
            // execute unwrapped.
            DataObject myUserDO = DataAccess.constructDataObject();
            myUserDO.addRow(userRegistryRow);
            myUserDO.addRow(myUserRow);

            // The app user entry is added only when the context reports an organisation.
            if (mainContext.isOrg()) {
                ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);
            }
            
            AppCreatorUtil.getPersistence(mainContext.getSpaceId()).update(myUserDO);
            break;

        default:
            // The default branch builds the same account, registry and user rows as the
            // SDPOD/CONNECT branch, but it is not wrapped in a try block, so an error here (such
            // as a null on-premise account row) propagates as it is.
            DataObject dob = mainContext.getDataObject();
            Row zcAccountRow = null;
            if (ZohoCreatorUtil.IS_ONPREMISE) {
                SelectQuery selectQuery1 = new SelectQueryImpl(new Table("ZC_Account"));
                selectQuery1.addSelectColumn(new Column("ZC_Account", "ZC_ACCOUNT_ID"));
                DataObject zcaDobj1 = AppCreatorUtil.getPersistence(spaceId).get(selectQuery1);
                if (zcaDobj1 != null && !zcaDobj1.isEmpty()) {
                    zcAccountRow = zcaDobj1.getFirstRow("ZC_Account");
                }
            }
            else {
                zcAccountRow = new Row("ZC_Account");
                dob.addRow(zcAccountRow);
            }
            
            Row userRegistryRow1 = new Row("User_Registry");
            userRegistryRow1.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
            userRegistryRow1.set("TYPE", 1);
            userRegistryRow1.set("NAME", "Account Users");
            dob.addRow(userRegistryRow1);

            Row row1 = new Row("MyUsers");
            row1.set("USER_NAME", mainContext.getScreenName());
            row1.set("FIRST_NAME", user.getFirstName());
            row1.set("LAST_NAME", user.getLastName());
            row1.set("ZUID", user.getZUID());
            row1.set("EMAIL_ID", user.getPrimaryEmail());
            row1.set("STATUS", "Active");
            row1.set("CREATE_PERM", "Active");
            row1.set("ROLE", "1");
            row1.set("CONFIRMATION_STATUS", "ACCEPTED");
            row1.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
            row1.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
            row1.set("REGISTRY_ID", userRegistryRow1.get("REGISTRY_ID"));
            dob.addRow(row1);
            ShareSettingsUtil.checkAndAddAppUserEntry(spaceId);

            // On on-premise builds, a Public user with ZUID -100 and role "4" is added under the
            // same registry. Its CREATE_PERM is set to "InActive".
            if (PropertiesUtil.ZCProperties.isOnPremiseVersion()) {
                Row publicUserRow = new Row("MyUsers");
                publicUserRow.set("USER_NAME", "Public");
                publicUserRow.set("ZUID", -100L);
                publicUserRow.set("EMAIL_ID", DataModelConstants.PUBLIC_USER_EMAILID);
                publicUserRow.set("STATUS", "Active");
                publicUserRow.set("CREATE_PERM", "InActive");
                publicUserRow.set("ROLE", "4");
                publicUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
                publicUserRow.set("SERVICES", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
                publicUserRow.set("SERVICE_STATUS", Integer.toString(ServiceUtil.getCurrentServiceConstant(), 16));
                publicUserRow.set("REGISTRY_ID", userRegistryRow1.get("REGISTRY_ID"));
                dob.addRow(publicUserRow);
            }    

            Row zcAccountZUIDRow1 = new Row("ZC_Account_ZUID");
            zcAccountZUIDRow1.set("ZC_ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
            zcAccountZUIDRow1.set("ZOHO_ACCOUNT_ID", user.getZUID());
            dob.addRow(zcAccountZUIDRow1);

            Row accountInfo = new Row("Account_Info");
            accountInfo.set("ACCOUNT_ID", zcAccountRow.get("ZC_ACCOUNT_ID"));
            accountInfo.set("SAS_LOGIN_ID", spaceId);
            dob.addRow(accountInfo);

            AppCreatorUtil.getPersistence(spaceId).update(dob);
            
            // Checked only after the rows are saved. The flag chooses which environment setup runs
            // and, after the switch, whether demo users are added.
            isC6SignupPropertyEnabled = SignupUtil.isC6SignupPropertyEnabled(Long.valueOf(spaceId));
            
            if(isC6SignupPropertyEnabled) {
                // With the property on, environments are enabled only when the space type is 1.
                // Without it, the other setup call below is always attempted.
                if (SpaceUtil.getSpaceType(Long.valueOf(spaceId)) == 1) {
                    try {
                        
                        logger.log(Level.SEVERE, "Environment Signup :: {0} :: {1} :: {2}", new Object[] { spaceId, user.getZUID(), zcAccountRow.get("ZC_ACCOUNT_ID") });
                        // The account id is cast to Long, so a value of another type throws
                        // ClassCastException. The catch below logs that and signup continues.
                        EnvironmentUtil.enableEnvironmentsOnSignup(spaceId, user.getZUID(), (Long) zcAccountRow.get("ZC_ACCOUNT_ID"));

                    }
                    catch (Exception e) {
                        logger.log(Level.SEVERE, "Environment userOf in cassandra::" + spaceId + "ZUID:::" + user.getZUID(), e);
                    }
                }
            }
            else {
                try {
                    logger.log(Level.SEVERE, "Environment Signup :: {0} :: {1} :: {2}", new Object[] { spaceId, user.getZUID(), zcAccountRow.get("ZC_ACCOUNT_ID") });
                    EnvironmentUtil.enableEnvironmentsOnSignupWithoutProperty(spaceId, user.getZUID(), (Long) zcAccountRow.get("ZC_ACCOUNT_ID"));
                }
                catch (Exception e) {
                    logger.log(Level.SEVERE, "Environment userOf in cassandra::" + spaceId + "ZUID:::" + user.getZUID(), e);
                }
            }
                        
            // As in the other branches, a failure to link the workspace to the user's ZUID is
            // logged and not rethrown.
            try {
                SharedWorkspacesApi sharedWorkSpaceApi = SharedWorkspacesApi.getInstance();
                sharedWorkSpaceApi.insertWorkspaceForZohoUser(user.getZUID(), Long.parseLong(spaceId));
            }
            catch (Exception e) {
                logger.log(Level.SEVERE, "Inserting userOf in cassandra::" + spaceId + "ZUID:::" + user.getZUID());
            }
            // The request can be null when signup runs without an HTTP request. When it exists,
            // the attribute marks that the user's space was created.
            if (request != null) {
                request.setAttribute("isUserSpaceCreated", true);
            }
            // The plan number comes from the ZuidVsPlanNew record for this space, and
            // doSignUpStuff applies it with the user's primary email.
            ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstanceForSpaceId(Long.parseLong(mainContext.getSpaceId()));
            Integer planNo = zuidVsPlanNew.getPlan();
            UpdatePlanBean updatePlan = UpdatePlanImpl.getInstance(spaceId);
            updatePlan.doSignUpStuff(planNo, spaceId, user.getPrimaryEmail(), false);
            // Calls equals on the lead source itself, so a null lead source throws
            // NullPointerException here. A lead source of "TECHSOUP" sets one extra feature on top
            // of the plan.
            if (zuidVsPlanNew.getLeadSource().equals("TECHSOUP")) {
                Map<Integer, Integer> featureMap = new HashMap<Integer, Integer>();
                featureMap.put(537, 1);
                updatePlan.updateFeature(featureMap);
                logger.log(Level.SEVERE, "LEAD - INFO - TECHSOUP ENABLED FOR ACCOUNT: {0,e}", user.getPrimaryEmail());
            }
            // On-premise installs also populate the built-in services after the plan is applied.
            if(ZohoCreatorUtil.IS_ONPREMISE) {
               ServiceInitialization.populateServices();
            }
            break;
        }

        // Make sure the system user entry exists in MyUsers
        DataObject systemDobj = new WritableDataObject();
        // Matches MyUsers rows whose ZUID is -105, the id the System user below is created with.
        Criteria systemUserCri = ZCCriteria.get(new Column("MyUsers", "ZUID"), -105L, 0);
        systemDobj = AppCreatorUtil.getReadPersistence(spaceId).get("MyUsers", systemUserCri);
        // The bean supplies the registry id for the System user, because the local registry rows
        // differ between branches.
        ZohoCreatorBean zohoCreatorBean = AppCreatorUtil.getZohoCreatorBean(spaceId);
        // The row is added only when no -105 user exists, so running signup again for a space does
        // not create a duplicate System user.
        if(systemDobj==null || systemDobj.isEmpty()) {
            logger.log(Level.SEVERE, " DOSINGUPSTUFF DOSIGNUPSTUFFINUSERSCOPE ::: SYSTEM USER ENTRY POPULATION - {0}", spaceId);
            Row systemUserRow = new Row("MyUsers");
            systemUserRow.set("USER_NAME", "System");
            systemUserRow.set("ZUID", -105L);
            systemUserRow.set("EMAIL_ID", "system@workspace.example");
            systemUserRow.set("STATUS", "Active");
            systemUserRow.set("ROLE", "4");
            systemUserRow.set("CONFIRMATION_STATUS", "ACCEPTED");
            systemUserRow.set("REGISTRY_ID", zohoCreatorBean.getUserRegistryId());
            systemDobj.addRow(systemUserRow);
            // Uses add rather than update, because the row is new. It goes through the write
            // persistence even though the lookup used the read persistence.
            AppCreatorUtil.getPersistence(spaceId).add(systemDobj);
        }

        if (isC6SignupPropertyEnabled) {
            // Five demo users are added only when the default branch found the signup property on.
            ShareSettingsUtil.populateDemoUsers(5, spaceId);
        }
        
        // Returning false tells the Commons Chain that processing is not complete, so the chain
        // goes on to its next command. Every branch that finishes without an exception reaches
        // this line.
        return false;
    }

    /**
     * postprocess the signup. This default implementation takes no action and returns false.
     * 
     * @param context
     *            the application-specific Context
     * @param exception
     *            the exception thrown during execution, if any
     * @return the boolean indicating the status
     */
    public boolean postprocess(Context context, Exception exception) {
        // The exception argument is ignored. Returning false from a Commons Chain Filter's
        // postprocess means the exception, if any, was not handled here.
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }
}
