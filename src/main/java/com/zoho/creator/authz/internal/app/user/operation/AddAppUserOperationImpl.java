/*
 * Adds a user to one application, either as a live-mode member or with edit-mode permissions.
 * execute first runs the org-user activity check, then branches on the user's context. In
 * LIVE_MODE a MyAppUsers row is written with the caller's profile and role, after production-app
 * and not-already-a-member checks. In EDIT_MODE each requested permission runs its own environment
 * check. DEVELOP and ACCESS then write a row with the Developer profile and the primary role,
 * while PUBLISH inserts an edit-mode record. DataAccessException is rethrown as UserException.
 */
package com.zoho.creator.authz.internal.app.user.operation;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.app.user.AppUser;
import com.zoho.creator.authz.app.user.operation.AddAppUserOperation;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.internal.processor.EditModeUserProcessorImpl;
import com.zoho.creator.authz.internal.processor.MyAppUsersProcessorImpl;
import com.zoho.creator.authz.internal.processor.ProfileProcessorImpl;
import com.zoho.creator.authz.internal.processor.RoleProcessorImpl;
import com.zoho.creator.authz.internal.validator.app.AppValidatorImpl;
import com.zoho.creator.authz.internal.validator.app.user.AppUserValidatorImpl;
import com.zoho.creator.authz.internal.validator.org.user.OrgUserValidatorImpl;
import com.zoho.creator.authz.processor.EditModeUserProcessor;
import com.zoho.creator.authz.processor.MyAppUsersProcessor;
import com.zoho.creator.authz.processor.ProfileProcessor;
import com.zoho.creator.authz.processor.RoleProcessor;
import com.zoho.creator.authz.validator.app.AppValidator;
import com.zoho.creator.authz.validator.app.user.AppUserValidator;
import com.zoho.creator.authz.validator.org.user.OrgUserValidator;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;

import java.util.EnumSet;

public class AddAppUserOperationImpl implements AddAppUserOperation {

	/**
	 * Used by every check and write below, so all of them target the same application.
	 */
	private final Long applicationId;
	private final AppValidator appValidator = AppValidatorImpl.getInstance();
	private final AppUserValidator appUserValidator;
	private final OrgUserValidator orgUserValidator = OrgUserValidatorImpl.getInstance();
	private final MyAppUsersProcessor myAppUsersProcessor = MyAppUsersProcessorImpl.getInstance();
	private final EditModeUserProcessor editModeUserProcessor = EditModeUserProcessorImpl.getInstance();
	private final RoleProcessor roleProcessor = RoleProcessorImpl.getInstance();
	private final ProfileProcessor profileProcessor = ProfileProcessorImpl.getInstance();

	private AddAppUserOperationImpl(Long applicationId) {
		this.applicationId = applicationId;
		this.appUserValidator = AppUserValidatorImpl.getInstance(applicationId);
	}
	
	public static AddAppUserOperation getInstance(Long applicationId) {
		return new AddAppUserOperationImpl(applicationId);
	}

	@Override
	public void execute(AppUser appUser) throws UserException {
		try {
			orgUserValidator.isUserActive(appUser.getUserId());
			// A context other than LIVE_MODE and EDIT_MODE matches no case and adds nothing. Only
			// DataAccessException is caught, so a NullPointerException from a null context
			// propagates unwrapped.
			switch (appUser.getContext()) {
				case LIVE_MODE:
					addAppLiveModeUser(appUser);
					break;
				case EDIT_MODE:
					// Permissions are handled in the set's iteration order, and an empty set
					// writes nothing. If a later permission's check throws, the writes for earlier
					// permissions have already been issued.
					for (AppUser.EditModePermission editModePermission : appUser.getPermissionSet()) {
						switch (editModePermission) {
							case DEVELOP:
								addUserWithDevelopPermission(appUser);
								break;
							case ACCESS:
								addUserWithAccessPermission(appUser);
								break;
							case PUBLISH:
								addUserWithPublishPermission(appUser);
								break;
							default:
								throw new IllegalArgumentException("Invalid Permission " + editModePermission);
						}
					}
					break;
			}
		} catch (DataAccessException dataAccessException) {
			throw new UserException(dataAccessException);
		}
	}

	private void addAppLiveModeUser(AppUser appUser) throws UserException, DataAccessException {
		appValidator.validateAppIsProductionApp(applicationId);
		// Only the live-mode path checks that the user is not already a member.
		appUserValidator.validateUserDoesNotExist(appUser.getUserId());
		addUserToApplication(appUser.getUserId(), appUser.getProfileId(), appUser.getRoleId());
	}
	
	private void addUserWithDevelopPermission(AppUser appUser) throws UserException, DataAccessException {
		// DEVELOP needs an application that is not an environmental app, and it skips the stage
		// checks used by ACCESS and PUBLISH.
		appValidator.validateAppIsNonEnvironmentalApp(applicationId);
		addUserAsDeveloper(appUser.getUserId());
	}

	private void addUserWithAccessPermission(AppUser appUser) throws UserException, DataAccessException {
		// ACCESS is allowed in the DEVELOPMENT and INTERMEDIATE stages. PUBLISH below allows
		// INTERMEDIATE and PRODUCTION, so only INTERMEDIATE accepts both.
		EnumSet<ApplicationMetaImpl.AppEnvironmentType> allowedEnvironmentTypes = EnumSet.of(ApplicationMetaImpl.AppEnvironmentType.DEVELOPMENT, ApplicationMetaImpl.AppEnvironmentType.INTERMEDIATE);
		appValidator.validateEnvironmentalAppIsInStage(applicationId, allowedEnvironmentTypes);
		addUserAsDeveloper(appUser.getUserId());
	}

	private void addUserWithPublishPermission(AppUser appUser) throws UserException, DataAccessException {
		EnumSet<ApplicationMetaImpl.AppEnvironmentType> allowedEnvironmentTypes = EnumSet.of(ApplicationMetaImpl.AppEnvironmentType.INTERMEDIATE, ApplicationMetaImpl.AppEnvironmentType.PRODUCTION);
		appValidator.validateEnvironmentalAppIsInStage(applicationId, allowedEnvironmentTypes);
		// PUBLISH writes only an edit-mode record, with no MyAppUsers row or profile.
		editModeUserProcessor.insert(appUser.getUserId(), applicationId);
	}

	private void addUserAsDeveloper(Long userId) throws UserException, DataAccessException {
		// The developer profile is found by its name within this application, and the role used is
		// the application's primary role.
		Long developerProfileId =  profileProcessor.getProfileId(applicationId, "Developer");
		Long primaryRoleId = roleProcessor.getPrimaryRoleId(applicationId);
		addUserToApplication(userId, developerProfileId, primaryRoleId);
	}
	
	/**
	 * Shared by the live-mode and developer paths; only the profile and role values differ between
	 * them.
	 */
	private void addUserToApplication(Long userId, Long profileId, Long roleId) throws DataAccessException {
		MyAppUsers myAppUsers = new MyAppUsers();
		myAppUsers.setApplicationId(applicationId);
		myAppUsers.setUserId(userId);
		myAppUsers.setProfileId(profileId);
		myAppUsers.setRoleId(roleId);
		// New rows always start with the ACTIVE status value.
		myAppUsers.setStatus(AppUser.ActivityStatus.ACTIVE.getValue());
		myAppUsersProcessor.addUser(myAppUsers);
	}

}
