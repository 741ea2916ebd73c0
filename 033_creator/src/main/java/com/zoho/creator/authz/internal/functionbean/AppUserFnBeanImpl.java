/*
 * Manages one application's users, for the application id fixed when the object is built. Granting
 * access is handed to AddAppUserOperation for the same id. Profile and role changes run a fixed
 * chain of org-user, production-app, app-user and existence checks before writing through
 * MyAppUsersProcessor. Revoking removes the user from every application id that
 * getEnvironmentApplications returns. DataAccessException from the shown calls is rethrown wrapped
 * in UserException.
 */
package com.zoho.creator.authz.internal.functionbean;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.app.user.AppUser;
import com.zoho.creator.authz.app.user.operation.AddAppUserOperation;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.functionbean.AppUserFnBean;
import com.zoho.creator.authz.internal.app.user.operation.AddAppUserOperationImpl;
import com.zoho.creator.authz.internal.processor.ApplicationProcessorImpl;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.validator.app.AppValidatorImpl;
import com.zoho.creator.authz.internal.validator.app.profile.ProfileValidatorImpl;
import com.zoho.creator.authz.internal.validator.app.role.RoleValidatorImpl;
import com.zoho.creator.authz.internal.validator.app.user.AppUserValidatorImpl;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.ApplicationProcessor;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.validator.app.AppValidator;
import com.zoho.creator.authz.validator.app.profile.ProfileValidator;
import com.zoho.creator.authz.validator.app.role.RoleValidator;
import com.zoho.creator.authz.validator.app.user.AppUserValidator;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;

import java.util.Set;

public class AppUserFnBeanImpl implements AppUserFnBean {

	private final Long applicationId;
	private final AppValidator appValidator = AppValidatorImpl.getInstance();
	/**
	 * Bound to this application id, so it is built in the constructor rather than where the field
	 * is declared like the shared validators.
	 */
	private final AppUserValidator appUserValidator;
	private final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
	private final ProfileValidator profileValidator = ProfileValidatorImpl.getInstance();
	private final RoleValidator roleValidator = RoleValidatorImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
	private final ApplicationProcessor applicationProcessor = ApplicationProcessorImpl.getInstance();

	private AppUserFnBeanImpl(Long applicationId) {
		this.applicationId = applicationId;
		this.appUserValidator = AppUserValidatorImpl.getInstance(applicationId);
	}

	/**
	 * Builds a new instance on every call; nothing is cached, because each instance carries its
	 * own application id.
	 */
	public static AppUserFnBean getInstance(Long applicationId) {
		return new AppUserFnBeanImpl(applicationId);
	}

	@Override
	public void grantAccess(AppUser appUser) throws UserException {
		// Built per call for the same application id; execute already wraps DataAccessException
		// itself, so its UserException passes straight through.
		AddAppUserOperation addAppUserOperation = AddAppUserOperationImpl.getInstance(applicationId);
		addAppUserOperation.execute(appUser);
	}

	@Override
	public void updateProfile(Long userId, Long profileId) throws UserException {
		// The checks run in this order, and the profile write is reached only if none of them
		// throws.
		try {
			orgUserValidator.isUserActive(userId);
			appValidator.validateAppIsProductionApp(applicationId);
			appUserValidator.validateUserIsActive(userId);
			// The profile is looked up within this application, so a profile id that belongs to
			// another application is checked against the wrong scope.
			profileValidator.doesProfileExist(applicationId, profileId);
			myAppUsersProcessor.updateProfile(userId, applicationId, profileId);
		} catch (DataAccessException dataAccessException) {
			// Callers see only UserException, with the persistence error as its cause.
			throw new UserException(dataAccessException);
		}
	}

	@Override
	public void updateRole(Long userId, Long roleId) throws UserException {
		// Same check order as updateProfile, ending with a role existence check instead of a
		// profile check.
		try {
			orgUserValidator.isUserActive(userId);
			appValidator.validateAppIsProductionApp(applicationId);
			appUserValidator.validateUserIsActive(userId);
			roleValidator.doesRoleExist(applicationId, roleId);
			myAppUsersProcessor.updateRole(userId, applicationId, roleId);
		} catch (DataAccessException dataAccessException) {
			throw new UserException(dataAccessException);
		}
	}

	@Override
	public void updateStatus(Long userId, AppUser.ActivityStatus activityStatus) throws UserException {

	}

	@Override
	public void revokeAccess(Long userId) throws UserException {
		try {
			// Existence is checked against this application id only, although the deletes below
			// cover a whole set of ids.
			appUserValidator.validateUserDoesExist(userId);
			// The delete uses this set of related application ids rather than applicationId alone.
			Set<Long> environmentApplicationIds = applicationProcessor.getEnvironmentApplications(applicationId);
			myAppUsersProcessor.deleteUser(userId, environmentApplicationIds);
			// Edit-mode records are removed for the same set, after the MyAppUsers rows.
			editModeUserProcessor.delete(userId, environmentApplicationIds);
		} catch (DataAccessException dataAccessException) {
			throw new UserException(dataAccessException);
		}
	}

}
