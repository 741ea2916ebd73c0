/*
 * Sets up a workspace under a new scope id for a migrated account, choosing the signup route from
 * the account's space type, then flags that space as DC-migrated in the Public database.
 * reserveSpaceForNewScopeId drives the whole flow and calls markSpaceAsDCMigrated only after the
 * chosen route returns without an exception. Any failure is logged with its stack trace and
 * rethrown to the caller.
 */
package com.zoho.creator.signup.util;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.IAMUtil;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.signup.WorkspaceContext;
import com.zoho.creator.authorization.signup.WorkspaceProcessor;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.info.AccountInfo;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.signup.implementation.CreatorSignupImpl;
import com.zoho.creator.signup.implementation.OtherServiceSignupImpl;
import com.zoho.creator.signup.interfaces.CreatorSignupBean;
import com.zoho.creator.signup.interfaces.OtherServiceSignupBean;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

@Deprecated
public class EDiscoveryTempSignupUtil {

    private static final Logger LOGGER = Logger.getLogger("[EDiscoveryTempSignupUtil]");

    @Deprecated
    public static String reserveSpaceForNewScopeId(Long newScopeId, Long adminZuid, AccountInfo accountInfoObj) throws Exception {
        String screenNameOrLinkName = null;
        try {
            // Space types 1, 3 and 8 each take their own signup route; any other value reaches
            // default and fails before the space is marked.
            switch (accountInfoObj.getSpaceType()) {
                case 1: // creator workspace
                    // Signup is skipped when the admin already owns a space, yet the switch still
                    // breaks to the marking step below, so the new scope id is flagged either way.
                    if (SpaceUtil.getSpaceIdForAdminZuid(adminZuid) == null) {
                        SignupInfo signupInfo = new SignupInfo(Service.CPA_DC_MIGRATION_WORKSPACE);
                        if (accountInfoObj.isSpaceReserved()) {
                            signupInfo.setGAppsUser(accountInfoObj.isGappsDomainUser());
                            // For a reserved space the plan is the current higher plan when
                            // RESERVE_SPACE_WITH_HIGHER_PLAN is set, otherwise the account's own
                            // plan number.
                            signupInfo.setPlanNo(AccountBackupRestoreConstants.RESERVE_SPACE_WITH_HIGHER_PLAN
                                    ? RestoreAdapterImpl.getInstance().getCurrentHigherPlan() : accountInfoObj.getPlanNumber());
                        } else {
                            // An unreserved space carries over the account's public DB plan
                            // details instead of a plan number.
                            signupInfo.setPublicDBPlanDetails(accountInfoObj.getPublicDBPlanDetails());
                        }
                        signupInfo.setSpaceId(newScopeId);
                        signupInfo.setSpaceReserved(accountInfoObj.isSpaceReserved());
                        CreatorSignupBean csbean = new CreatorSignupImpl();
                        csbean.doSignup(signupInfo, adminZuid);
                    }
                    break;
                case 3: // connect workspace
                    CreatorUser newAdminUser = CreatorIAMUtil.getUserByZuid(adminZuid);
                    SignupInfo accountSignupInfo = new SignupInfo(Service.CONNECT);
                    accountSignupInfo.setAdminEmail(newAdminUser.getPrimaryEmail());
                    // For a scope id of 42 the organization name becomes INTRANET_42.
                    String linkName = "INTRANET_"+newScopeId.toString();
                    accountSignupInfo.setOrganizationName(linkName);
                    OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
                    osbean.doSignup(accountSignupInfo, newScopeId.toString());
                    // The name is read back from the signup info after doSignup, so the returned
                    // value is whatever the info holds once signup has run.
                    screenNameOrLinkName = accountSignupInfo.getOrganizationName();
                    break;
                case 8: // developer workspace
                    WorkspaceContext mainContext;
                    mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEDEVELOPERWORKSPACE);
                    CreatorUser devUser = CreatorIAMUtil.getIAMUserObject(adminZuid);
                    // The screen name is the generated user name with 1 appended, passed through
                    // checkAndRenameScreenName before it is set on the context and returned.
                    screenNameOrLinkName = CreatorIAMUtil.checkAndRenameScreenName(CreatorIAMUtil.generateUserName(devUser, true) + "1");
                    mainContext.setServiceName("Zoho Developer");
                    mainContext.setRequest(IAMUtil.getCurrentRequest());
                    mainContext.setScreenName(screenNameOrLinkName);
                    mainContext.setIAMUser(devUser);
                    mainContext.setSpaceId(newScopeId.toString());
                    JSONObject jsonobject = new JSONObject();
                    mainContext.setJsonobject(jsonobject);
                    WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
                    processor.process();
                    break;
                default:
                    throw new Exception("Invalid space type");
            }
            // Reached only when the chosen branch finishes without throwing, so a failed signup
            // leaves the space unmarked.
            markSpaceAsDCMigrated(newScopeId);
            return screenNameOrLinkName;
        } catch (Exception e) {
            // The invalid-type exception from default is logged here too, then every exception is
            // rethrown unchanged.
            LOGGER.log(Level.SEVERE, "Exception in Reserving space for Space Type {0} Exception {1}", new Object[]{accountInfoObj.getSpaceType(), ExceptionUtils.getStackTrace(e)});
            throw e;
        }
    }

    /**
     * Sets IS_DC_MIGRATED to true on the Account_Properties rows whose SPACE_ID_CREATOR_USER_ID
     * matches the creator user id looked up for the scope id.
     */
    private static void markSpaceAsDCMigrated(Long newScopeId) throws Exception {
        UpdateQuery accountPropertiesUpdateQuery = new UpdateQueryImpl("Account_Properties");
        accountPropertiesUpdateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Properties", "SPACE_ID_CREATOR_USER_ID"), PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(newScopeId), 0));
        accountPropertiesUpdateQuery.setUpdateColumn("IS_DC_MIGRATED", true);
        ZohoCreatorUtil.getPersistenceLite("Public").update(accountPropertiesUpdateQuery);
    }
}
