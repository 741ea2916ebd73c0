/*
 * Checks whether the login user may perform an org-level user action, branching on Creator
 * version. In version 6, super admins may do anything, and admins may do anything except add an
 * admin or change a role. Plain users pass only in a Zoho One org, only when active, and only when
 * they are app admin, or under a feature gate a developer, of every application in
 * applicationIdToBeAdded. In version 5, only super admins or setup-permitted users pass. A pass
 * returns false so the chain continues, and a denial throws UserException.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.ApplicationAdminProcessorImpl;
import com.zoho.creator.authz.processor.ApplicationAdminProcessor;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class OrgActionPermissionValidator implements Command {

	private final String loginUserEmailId;
	private final OrgConstants.Version creatorVersion;

	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	/**
	 * Applications the action will add users to. It stays empty with the two-argument constructor,
	 * and an empty list makes every plain-user request in version 6 fail.
	 */
	private List<Long> applicationIdToBeAdded = new ArrayList<>();

	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();
	ApplicationAdminProcessor applicationAdminProcessor = ApplicationAdminProcessorImpl.getInstance();

	public OrgActionPermissionValidator(String loginUserEmailId, OrgConstants.Version creatorVersion) {

		this.loginUserEmailId = loginUserEmailId;
		this.creatorVersion = creatorVersion;
	}
	
	/**
	 * The list is stored as given, not copied.
	 */
	public OrgActionPermissionValidator(String loginUserEmailId, OrgConstants.Version creatorVersion, List<Long> applicationIdToBeAdded) {

		this.loginUserEmailId = loginUserEmailId;
		this.creatorVersion = creatorVersion;
		this.applicationIdToBeAdded = applicationIdToBeAdded;
	}

	@Override
	public boolean execute(Context context) throws Exception {
		UserContextBase userContextBase = (UserContextBase) context;
		UserContextBase.Action action = userContextBase.getAction();
		// The context must carry an OrgUserAction, or this cast throws ClassCastException.
		UserContextBase.OrgUserAction orgUserAction = (UserContextBase.OrgUserAction) action;


		switch (creatorVersion) {
		case CREATOR_6:
			validOrgUserActionForC6(orgUserAction);
			break;
		case CREATOR_5:
			validOrgUserActionForC5(orgUserAction);
			break;
		default:
			throw new IllegalArgumentException("Permission check is not configured for this version of Creator."); 
		}

		return false;
	}

	private void validOrgUserActionForC6(UserContextBase.OrgUserAction orgUserAction) throws Exception {
		OrgUser.Role loginUserType = userHelper.getOrgUserRole(loginUserEmailId);

		switch (loginUserType) {

		case SUPER_ADMIN:
			return;
		case ADMIN:
			// Admins are blocked only from raising privileges, that is adding an admin or changing
			// a role. Every other action passes.
			switch (orgUserAction) { 
			case ADD_ADMIN:
			case UPDATE_ROLE:
				Map<String, Object> errorInfof = new HashMap<>();

				errorInfof.put("LOGIN_USER_ROLE", loginUserType);
				errorInfof.put("ACTION", orgUserAction);
				throw new UserException(
						Error.GeneralErrorCode.OPERATION_NOT_PERMITTED,
						"Operation not allowed for login user",
						errorInfof);
			default:
				return;
			}
		case USER:
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			// Looks up the org for the current space to learn whether it is a Zoho One org. That
			// is the only setting in which plain users may act.
			ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(serviceConfigSupplier.getIAMOrgType().getType(), scopeId);
			boolean isZOAccount = zohoOneOrg.isZohoOne();
			// Decides whether developers, and not only app admins, may act. It is read once,
			// before the loop.
			boolean isV6ZODevUserManagementAllowed = FeatureUtil.isFeatureEnabled(638);
			Long loginUserId = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);
			boolean isUserActive = zcAccountUsers.isUserActive(loginUserEmailId);
			if(isZOAccount) {
				// Any one of these conditions rejects the request. The throw stops execution, so
				// the loop below never sees a null id or an empty list.
				if(applicationIdToBeAdded.isEmpty() || loginUserId == null || isUserActive == false ) {
					throwOperationNotAllowedException(loginUserType, orgUserAction);
				}
				List<Long> appAdminAppIds = applicationAdminProcessor.getApplicationAdminAppIds(loginUserId);
				// Every listed application must pass. For example, ids [1, 2] where the user is
				// app admin of 1 only, and not a developer of 2, throw on 2 even though 1 passed.
				for(Long applicationId : applicationIdToBeAdded) {
					boolean isAppAdmin = appAdminAppIds.contains(applicationId);
					boolean isAppDev = false;
					// Developer status is looked up only when the gate is on and the application
					// has no environments enabled. Otherwise only app-admin status counts.
					if(isV6ZODevUserManagementAllowed && !EnvironmentUtil.isEnvironmentEnabledForApp(applicationId)) {
						isAppDev = appUserHelper.isDeveloper(applicationId, loginUserId);
					}
					if(!isAppAdmin && !isAppDev) {
						throwOperationNotAllowedException(loginUserType, orgUserAction);
					}
				}
				return;
			}
			else {
				throwOperationNotAllowedException(loginUserType, orgUserAction);
			}
		}
		// Reached only for a role other than the three handled, because every path in the USER
		// case returns or throws.
		throw new IllegalArgumentException(" User role not supported yet: " + loginUserType);
	}
	
	/**
	 * Always throws. Callers in the USER branch rely on that exception to stop, since nothing
	 * returns after the call.
	 */
	private void throwOperationNotAllowedException(OrgUser.Role loginUserType, UserContextBase.OrgUserAction orgUserAction) throws UserException {
		Map<String, Object> errorInfo = new HashMap<>();
		errorInfo.put("LOGIN_USER_ROLE", loginUserType);
		errorInfo.put("ACTION", orgUserAction);
		throw new UserException(
				Error.GeneralErrorCode.OPERATION_NOT_PERMITTED,
				"Operation not allowed for login user",
				errorInfo);
	}

	private void validOrgUserActionForC5(UserContextBase.OrgUserAction orgUserAction) throws Exception {
		Long loginUserId  = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);

		if(loginUserId == null) {
			throw new UserException(Error.GeneralErrorCode.OPERATION_NOT_PERMITTED, " User does not exist" );
		}

		// No application-level check applies in version 5. Either of these grants every org
		// action.
		boolean canAddUsers = zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isSetupPermitted(loginUserId);

		if(canAddUsers == false) {
			Map<String, Object> errorInfo = new HashMap<>();

			errorInfo.put("LOGIN_USER_EMAIL", loginUserEmailId);
			errorInfo.put("ACTION", orgUserAction);
			throw new UserException(
					Error.GeneralErrorCode.OPERATION_NOT_PERMITTED,
					"Operation not allowed for login user",
					errorInfo);
		}
	}
}
