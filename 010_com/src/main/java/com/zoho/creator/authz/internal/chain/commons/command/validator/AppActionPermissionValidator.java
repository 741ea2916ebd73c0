/*
 * Checks whether the login user may act on the users of one application, and throws a
 * UserException to stop the command chain when it may not. The constructor fixes the login email,
 * Creator version, application id and target users. execute reads the AppUserAction from the
 * UserContextBase context and hands it to a check chosen by creatorVersion. The CREATOR_6 check
 * looks only at the org role. The CREATOR_5 check requires app admin or developer rights, and for
 * users without account setup rights it also limits the targets to users who already exist and are
 * active.
 */
package com.zoho.creator.authz.internal.chain.commons.command.validator;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.helper.UserHelper;
import com.zoho.creator.authz.helper.UserSetupHandler;
import com.zoho.creator.authz.internal.chain.commons.Error.GeneralErrorCode;
import com.zoho.creator.authz.internal.chain.commons.Error.OrgUserErrorCode;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.Action;
import com.zoho.creator.authz.internal.chain.commons.command.context.UserContextBase.AppUserAction;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.internal.helper.UserHelperImpl;
import com.zoho.creator.authz.internal.processor.MyUsersProcessorImpl;
import com.zoho.creator.authz.processor.MyUsersProcessor;
import com.zoho.creator.authz.user.OrgUser.Role;
import com.zoho.creator.authz.user.User;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.authorization.OrgConstants.Version;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class AppActionPermissionValidator  implements Command{

	private final String loginUserEmailId;
	private final OrgConstants.Version creatorVersion;
	private final Long applicationId;
	/**
	 * Target users of the action; only the CREATOR_5 check reads them, to compare their emails
	 * against the count of active existing users.
	 */
	private final Set<User> users;
	
	private final UserHelper userHelper = UserHelperImpl.getInstance();
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
    private final ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
	private final UserSetupHandler userSetupHandler = UserSetupHandler.getInstance();
    private final MyUsersProcessor myUsersProcessor = MyUsersProcessorImpl.getInstance();
	
	public AppActionPermissionValidator(String loginUserEmailId, Version creatorVersion, Long applicationId, Set<User> users) {
		super();
		this.loginUserEmailId = loginUserEmailId;
		this.creatorVersion = creatorVersion;
		this.applicationId = applicationId;
		this.users = users;
	}


	@Override
	public boolean execute(Context context) throws Exception {
		// The context must be a UserContextBase whose action is an AppUserAction; any other type
		// fails one of these casts with a ClassCastException.
		UserContextBase userContextBase = (UserContextBase) context;
		Action action = userContextBase.getAction();
		AppUserAction appUserAction = (AppUserAction) action;
		switch (creatorVersion) {
		case CREATOR_6:
			validAppUserActionForC6(appUserAction);
			break;
		case CREATOR_5:
			validAppUserActionForC5(appUserAction);
			break;
		// Any version other than CREATOR_5 and CREATOR_6 is rejected instead of being let through
		// unchecked.
		default:
			throw new IllegalArgumentException("Permission check is not configured for this version of Creator.");
		}
		// Under the commons-chain contract, returning false lets the chain go on to the next
		// command; a failed check never reaches this line because it throws.
		return false;
	}


	/**
	 * For CREATOR_6, SUPER_ADMIN and ADMIN pass for every action, USER is refused with its role
	 * and the action in the error info, and any other role raises an IllegalArgumentException. The
	 * action is only reported and is never inspected.
	 */
	private void validAppUserActionForC6(AppUserAction appUserAction) throws Exception {
		Role loginUserType = userHelper.getOrgUserRole(loginUserEmailId);
		switch (loginUserType) {
		case SUPER_ADMIN:
			break;
		case ADMIN:
			break;
		case USER:
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			errorInfo.put("LOGIN_USER_ROLE", loginUserType);
			errorInfo.put("ACTION", appUserAction);
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED,
					"Operation not allowed for login user", errorInfo);
		default:
			throw new IllegalArgumentException(" User role not supported yet: " + loginUserType);
		}
	}
	
	private void validAppUserActionForC5(AppUserAction appUserAction) throws Exception {
		// An email with no account id is refused before any permission lookup, because the later
		// checks all need the numeric id.
		Long loginUserId = zcAccountUsers.getUserIdFromEmailid(loginUserEmailId);
		if (loginUserId == null) {
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED,
					" User does not exist");
		}
		boolean isAdminOrDeveloper = appUserHelper.isAdministratorOrDeveloper(applicationId, loginUserId);
		if (!isAdminOrDeveloper) {
			Map<String, Object> errorInfo = new HashMap<String, Object>();
			errorInfo.put("LOGIN_USER_EMAIL", loginUserEmailId);
			errorInfo.put("ACTION", appUserAction);
			throw new UserException(GeneralErrorCode.OPERATION_NOT_PERMITTED,
					"Operation not allowed for login user", errorInfo);
		} 
		else if(!zcAccountUsers.isSuperAdmin(loginUserId) && !zcAccountUsers.isSetupPermitted(loginUserId) && !userSetupHandler.canUsersWithoutSetupPermissionAddUsersToAccountDirectlyViaApplication()) {
			String[] emailIds=users.stream().map(x -> x.getEmailId()).toArray(String[]::new);
			// Every target email must belong to an active existing user. With three targets of
			// which two are active, the count is 2, which differs from 3, so the request fails.
			if(myUsersProcessor.getActiveExistingUsersCount(emailIds) != emailIds.length){
				throw new UserException(OrgUserErrorCode.USER_WITHOUT_SETUP_PERM_NOT_AUTHORIZED_TO_SHARE_APP_TO_NEW_USER,
						" User can add only existing user to these apps.");
			}
		}
	}
}
