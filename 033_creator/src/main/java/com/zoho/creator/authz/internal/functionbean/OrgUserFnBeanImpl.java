/*
 * Exposes organisation-level user actions through one shared instance. Adding, deleting and status
 * changes pass straight to operation objects taken once when the instance is built. updateType
 * reads the user's current admin flag from ZCAccountUsers. It returns early when that flag already
 * matches the requested type, and otherwise turns admin rights on or off through AdminOperations.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.zoho.creator.authz.account.org.admin.AdminOperations;
import com.zoho.creator.authz.user.OrgUser;
import com.zoho.creator.authz.account.org.user.operation.AddOrgUserOperation;
import com.zoho.creator.authz.account.org.user.operation.DeleteOrgUserOperation;
import com.zoho.creator.authz.account.org.user.operation.OrgUserStatusOperation;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.OrgUserFnBean;
import com.zoho.creator.authz.internal.account.org.admin.AdminOperationsImpl;
import com.zoho.creator.authz.internal.account.org.user.operation.AddOrgUserOperationImpl;
import com.zoho.creator.authz.internal.account.org.user.operation.DeleteOrgUserOperationImpl;
import com.zoho.creator.authz.internal.account.org.user.operation.OrgUserStatusOperationImpl;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

public class OrgUserFnBeanImpl implements OrgUserFnBean {

	/**
	 * Created eagerly at class initialisation; the field initialisers run as part of that
	 * construction, so the operation objects below are fetched only once.
	 */
	private static final OrgUserFnBean INSTANCE = new OrgUserFnBeanImpl();
	private final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
	private final AddOrgUserOperation addOrgUserOperation = AddOrgUserOperationImpl.getInstance();
	private final DeleteOrgUserOperation deleteOrgUserOperation = DeleteOrgUserOperationImpl.getInstance();
	private final OrgUserStatusOperation orgUserStatusOperation = OrgUserStatusOperationImpl.getInstance();
	private final AdminOperations adminOperations = AdminOperationsImpl.getInstance();
	
	public static OrgUserFnBean getInstance() {
		return INSTANCE;
	}

	private OrgUserFnBeanImpl() {
	}

	@Override
	public void addUser(OrgUser orgUser, boolean isNotificationNeeded) throws UserException {
		// The notification flag is passed through unchanged.
		addOrgUserOperation.execute(orgUser, isNotificationNeeded);
	}

	@Override
	public void updateType(Long userId, OrgUser.Type type) throws UserException {
		try {
			orgUserValidator.isUserActive(userId);
			// Example: a user who is not an account admin and is asked to become USER returns at
			// the first branch. An admin asked to become ADMIN returns at the second.
			boolean isAccountAdmin = ZCAccountUsers.getInstance().isAccountAdministrator(userId);
			if(!isAccountAdmin && type == OrgUser.Type.USER) {
				return;
			}
			else if(isAccountAdmin && type == OrgUser.Type.ADMIN) {
				return;
			}
			else {	
				// Reached only when the requested type differs from the current flag. A non-admin
				// asked for ADMIN is enabled, and an admin asked for USER is disabled. A null type
				// skips both early returns, and the switch then throws NullPointerException.
				switch (type) {
					case ADMIN:
						adminOperations.enable(userId);
						break;
	
					case USER:
						adminOperations.disable(userId);
						break;
	
					// Reached only for a constant other than ADMIN and USER.
					default:
						throw new IllegalArgumentException("Usertype not supported" + type);
				}
			}
		}
		catch(Exception exception) {
			// Catches Exception, so the IllegalArgumentException above, a NullPointerException
			// from a null type and any checked failure all surface as UserException.
			throw new UserException(exception);
		}
	}

	@Override
	public void activateUser(Long userId) throws UserException {
		orgUserStatusOperation.activate(userId);
	}

	@Override
	public void deactivateUser(Long userId) throws UserException {
		orgUserStatusOperation.deactivate(userId);
	}

	@Override
	public void markConfirmed(Long userId) {

	}

	@Override
	public void deleteUser(Long userId) throws UserException {
		deleteOrgUserOperation.execute(userId);
	}


}
