/*
 * Checks whether the login user may perform an org-level user action, and throws a UserException
 * when it may not. execute casts the context to UserContextBase, takes its OrgUserAction and
 * dispatches on creatorVersion. Under CREATOR_6 the org role decides. A plain USER passes only
 * when the org reports isZohoOne(), the feature check succeeds, the user exists and is active, and
 * every application in applicationIdToBeAdded passes a developer check. Under CREATOR_5 only super
 * admins or setup-permitted users pass, and returning false lets the chain move on.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.ServiceConfigSupplier;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.Action;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.OrgUserAction;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.user.OrgUser.Role;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.authorization.OrgConstants.Version;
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

public class OrgActionPermissionValidator implements Command{

	private final String loginUserEmailId;
	private final OrgConstants.Version creatorVersion;
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	/**
	 * Applications the action targets; with the two-argument constructor this list stays empty, so
	 * every CREATOR_6 request from a USER is refused.
	 */
	private List<Long> applicationIdToBeAdded = new ArrayList<Long>(); 
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	private final ServiceConfigSupplier serviceConfigSupplier = ServiceConfigSupplier.getInstance();


	public OrgActionPermissionValidator(String loginUserEmailId, Version creatorVersion) {
		super();
		this.loginUserEmailId = loginUserEmailId;
		this.creatorVersion = creatorVersion;
	}

	public OrgActionPermissionValidator(String loginUserEmailId, Version creatorVersion,List<Long> applicationIdToBeAdded) {
		super();
		this.loginUserEmailId = loginUserEmailId;
		this.creatorVersion = creatorVersion;
		this.applicationIdToBeAdded = applicationIdToBeAdded;
	}
	
	@Override
	public boolean execute(Context context) throws Exception {
		UserContextBase userContextBase = (UserContextBase) context;
		Action action = userContextBase.getAction();
		// A context whose action is not an OrgUserAction fails this cast with a
		// ClassCastException.
		OrgUserAction orgUserAction = (OrgUserAction) action;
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


	/**
	 * SUPER_ADMIN passes for every action. ADMIN is refused ADD_ADMIN and UPDATE_ROLE and passes
	 * for all other actions. A role other than these three falls through to the
	 * IllegalArgumentException at the end.
	 */
	private void validOrgUserActionForC6(OrgUserAction orgUserAction) throws Exception {
		Role loginUserType = userHelper.getOrgUserRole(loginUserEmailId);
		switch (loginUserType) {
		case SUPER_ADMIN:
			return;
		case ADMIN:
			switch (orgUserAction) {
			case ADD_ADMIN:
			case UPDATE_ROLE:
				Map<String, Object> errorInfo = new HashMap<String, Object>();
				errorInfo.put("LOGIN_USER_ROLE", loginUserType);
				errorInfo.put("ACTION", orgUserAction);
				throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED,
						"Operation not allowed for login user", errorInfo);
			default:
				break;
			}
			return;
		case USER:
			// The org lookup and the feature check run before any of the guards below, so they
			// still run when the user id later turns out to be null.
			Long scopeId = AppCreatorUtil.getZohoSpaceId();
			ZohoOneOrg zohoOneOrg = ZohoOneAPIUtil.getZohoOneOrg(serviceConfigSupplier.getIAMOrgType().getType(), scopeId);
			boolean isZOAccount = zohoOneOrg.isZohoOne();
			boolean isV6ZODevUserManagementAllowed = FeatureUtil.isFeatureEnabled(638);
			Long loginUserId=zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);
			boolean isUserActive = zcAccountUsers.isUserActive(loginUserEmailId);
			// Failing any single condition refuses the request, so a USER in an org where
			// isZohoOne() is false is refused whatever the action or applications.
			if(!isZOAccount || !isV6ZODevUserManagementAllowed || applicationIdToBeAdded.isEmpty() || loginUserId == null || !isUserActive) {
				throwOperationNotAllowedException(loginUserType, orgUserAction);
			}
			else {
				// Each application must have environments not enabled and must list the login user
				// as a developer. The first application that misses either condition throws. With
				// apps 10 and 20, where only 20 has environments enabled, 10 passes and 20 throws.
				for(Long applicationId : applicationIdToBeAdded) {
					if(!EnvironmentUtil.isEnvironmentEnabledForApp(applicationId) && appUserHelper.isDeveloper(applicationId,loginUserId)) { // Consider Prod App did not enabled Dev env yet.
						continue;
					}
					throwOperationNotAllowedException(loginUserType, orgUserAction);
				}
			}
			return;
		default:
			break;
		}
		// Only the default branch reaches this line, because every handled role returns or throws
		// above.
		throw new IllegalArgumentException(" User role not supported yet: " + loginUserType);
	}
	
	/**
	 * Always throws, so in the USER branch no code after a call to it runs for a refused request.
	 */
	private void throwOperationNotAllowedException(Role loginUserType, OrgUserAction orgUserAction) throws UserException {
		Map<String, Object> errorInfo = new HashMap<String, Object>();
		errorInfo.put("LOGIN_USER_ROLE", loginUserType);
		errorInfo.put("ACTION", orgUserAction);
		throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED,
				"Operation not allowed for login user", errorInfo);
	}
	
	/**
	 * For CREATOR_5 the action appears only in the error info. A super admin or setup-permitted
	 * user passes, anyone else is refused, and an email without an account id fails first.
	 */
	private void validOrgUserActionForC5(OrgUserAction orgUserAction) throws Exception {
		Long loginUserId = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);
		if (loginUserId == null) {
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED,
					" User does not exist");
		}
		boolean canAddUsers = zcAccountUsers.isSuperAdmin(loginUserId) || zcAccountUsers.isSetupPermitted(loginUserId);
		if (!canAddUsers) {
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			errorInfo.put("LOGIN_USER_EMAIL", loginUserEmailId);
			errorInfo.put("ACTION", orgUserAction);
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED,
					"Operation not allowed for login user", errorInfo);
		}
	}

}
