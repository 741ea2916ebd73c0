/*
 * Creates a workspace for a scope ID, choosing the signup path by the account's space type, and
 * then sets IS_DC_MIGRATED for that scope in Account_Properties. The paths use CreatorSignupImpl,
 * OtherServiceSignupImpl or WorkspaceProcessor. Most paths take the plan number from
 * RestoreAdapterImpl's current higher plan. reserveSpaceForMockScopeId runs only the mock DC
 * migration signup and leaves the migrated flag untouched.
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
import com.zoho.creator.authz.workspace.Workspace;
import com.zoho.creator.dmo.adapter.RestoreAdapterImpl;
import com.zoho.creator.dmo.info.AccountInfo;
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

	/**
	 * Returns a string that depends on the space type: null for type 1, the organization name for
	 * 3, the screen name for 8, and the new space ID for 17.
	 */
	@Deprecated
	public static String reserveSpaceForNewScopeId(Long scopeId, Long userZuid , AccountInfo accountInfo) throws Exception {
		String userName = null;
		try{
			// Read once before the switch so that every branch which sets a plan number uses the
			// same value.
			int dcMigrationDevPlan = RestoreAdapterImpl.getInstance().getCurrentHigherPlan();
			switch(accountInfo.getSpaceType()) {
				case 1:{
					// If this admin already owns a space, signup is skipped, but the scope is
					// still marked as migrated below.
					if(SpaceUtil.getSpaceIdForAdminZuid(userZuid) == null) {
						SignupInfo signupInfo = new SignupInfo(Service.DC_MIGRATION_WORKSPACE);
						// A reserved space gets the fixed higher plan; otherwise the account's
						// public DB plan details are carried over.
						if(accountInfo.isSpaceReserved()) {
							signupInfo.setPlanNo(dcMigrationDevPlan);
						}else {
							signupInfo.setPublicDBPlanDetails(accountInfo.getPublicDBPlanDetails());
						}
						signupInfo.setSpaceId(scopeId);
						signupInfo.setSpaceReserved(accountInfo.isSpaceReserved());
						signupInfo.setCreatorVersion(accountInfo.getCreatorVersion());
						CreatorSignupBean csbean = new CreatorSignupImpl();
						csbean.doSignup(signupInfo,userZuid);
					}
					break;
				}
				case 3:{
					CreatorUser user = CreatorIAMUtil.getUserByZuid(userZuid);
					SignupInfo signupInfo = new SignupInfo(Service.CONNECT);
					signupInfo.setPlanNo(dcMigrationDevPlan);
					signupInfo.setAdminEmail(user.getPrimaryEmail());
					// For example, scope ID 500 gives the organization name "INTRANET_500".
					String linkName = "INTRANET_" + scopeId.toString();
					signupInfo.setOrganizationName(linkName);
					OtherServiceSignupBean osbean = new OtherServiceSignupImpl();
					// The scope ID, as a string, is passed in the zuid position of this overload.
					osbean.doSignup(signupInfo, scopeId.toString());
					// Read back after the signup, so the value returned is whatever the SignupInfo
					// holds once the call finishes.
					userName = signupInfo.getOrganizationName();
					break;
				}
				case 8: {
					WorkspaceContext mainContext = new WorkspaceContext(WorkspaceContext.Action.CREATEDEVELOPERWORKSPACE);
					CreatorUser user = CreatorIAMUtil.getIAMUserObject(userZuid);
					userName = CreatorIAMUtil.generateUserName(user, true);
					// The generated name gets "1" appended before the rename check. The checked
					// result becomes both the screen name and the return value.
					userName = CreatorIAMUtil.checkAndRenameScreenName(userName+"1");
					mainContext.setServiceName("Zoho Developer");
					mainContext.setRequest(IAMUtil.getCurrentRequest());
					mainContext.setScreenName(userName);
					mainContext.setIAMUser(com.adventnet.appcreator.util.CreatorIAMUtil.getIAMUserObject(userZuid));
					mainContext.setSpaceId(scopeId.toString());
					// Converts the account's creator version to SpaceUtil.Version through its
					// integer value.
					mainContext.setVersion(SpaceUtil.Version.fromValue(accountInfo.getCreatorVersion().getIntValue()));
					mainContext.setPlanNo(dcMigrationDevPlan);
					JSONObject jsonobject = new JSONObject();
					mainContext.setJsonobject(jsonobject);
					WorkspaceProcessor processor = new WorkspaceProcessor(mainContext);
					processor.process();
					break;
				}
				case 17 :{
					SignupInfo signupInfo = new SignupInfo(Service.MOCK_DC_MIGRATION_WORKSPACE);
					signupInfo.setPlanNo(dcMigrationDevPlan);
					signupInfo.setCreatorVersion(accountInfo.getCreatorVersion());
					CreatorSignupBean csbean = new CreatorSignupImpl();
					csbean.doSignup(signupInfo, userZuid);
					// The signup does not use scopeId; the returned value is the space ID that the
					// SignupInfo holds after doSignup.
					userName = signupInfo.getSpaceId().toString();
					break;
				}
				default :
					// An unknown type throws before the migrated flag is written, so that flag
					// stays unset.
					throw new Exception("Invalid space type");
			}
			// Reached only when the branch finished without throwing.
			markSpaceAsDCMigrated(scopeId);
		}catch (Exception e) {
			// Logs the space type and the full stack trace, then rethrows the same exception so
			// that callers still see the failure.
			LOGGER.log(Level.SEVERE,"Exception in Reserving space for Space Type {0} Exception {1}",new Object[] {accountInfo.getSpaceType(),ExceptionUtils.getStackTrace(e) });
			throw e;
		}
		return userName;
	}
	
	/**
	 * Same as space type 17 above, except that the creator version comes in as an int and no
	 * migrated flag is set.
	 */
	public static String reserveSpaceForMockScopeId(Long adminZuid, int creatorVersion) throws Exception {
		int dcMigrationDevPlan = RestoreAdapterImpl.getInstance().getCurrentHigherPlan();
		SignupInfo signupInfo = new SignupInfo(Service.MOCK_DC_MIGRATION_WORKSPACE);
		signupInfo.setPlanNo(dcMigrationDevPlan);
		signupInfo.setCreatorVersion(Workspace.CreatorVersion.fromIntValue(creatorVersion));
		CreatorSignupBean csbean = new CreatorSignupImpl();
		csbean.doSignup(signupInfo, adminZuid);
		return signupInfo.getSpaceId().toString();
	}
	
	private static void markSpaceAsDCMigrated(Long scopeId) throws Exception {
		UpdateQuery updateQuery = new UpdateQueryImpl("Account_Properties");
		// Limits the update to rows whose SPACE_ID_CREATOR_USER_ID equals the creator user ID
		// looked up from the scope ID.
		updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Account_Properties","SPACE_ID_CREATOR_USER_ID"),PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(scopeId),0));
		updateQuery.setUpdateColumn("IS_DC_MIGRATED",true);
		PublicUserMetaManagerBeanImpl.getPublicDBWritePersistence().update(updateQuery);
	}
}
