/*
 * Checks that a user has developer or administrator rights in every app of a list, asking the
 * shared app-user helper once per app. Each check stops at the first failing app and reports it as
 * a UserValidationException naming that app id; other failures leave as a RuntimeException.
 */
package com.zoho.creator.authz.internal.validator.org.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.validator.org.user.AppUserValidator;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;

public class AppUserValidatorImpl implements AppUserValidator {
	
	/**
	 * One shared instance is returned by getInstance; it keeps no per-call state, only the helper
	 * reference.
	 */
	private static final AppUserValidator INSTANCE = new AppUserValidatorImpl();
	private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();
	
	public static AppUserValidator getInstance() {
		return INSTANCE;
	}

	@Override
	public void validateUserHasDeveloperPermission(long userId, List<Long> appList) throws UserValidationException {
		try {
			// Apps are checked in list order, and an empty list passes without calling the helper.
			// For apps 5 then 9 where 5 fails, app 9 is never checked.
			appList.forEach(LuckyLambdas.rethrow(appId -> {
				try {
		            if (!appUserHelper.isDeveloper(appId, userId)) {
		            	throw new UserValidationException("User doesn't have developer permission in this app : " + appId);
		            }
				} catch (DataAccessException | MetaException exception) {
					throw new AuthorizationRuntimeException(exception.getMessage(), exception);
				}
			}));
		} catch (Exception e) {
			// A denial is rethrown unchanged, keeping the message with the app id.
			if (e instanceof UserValidationException) {
				throw (UserValidationException) e;
			}
			// Every other failure reaches the caller
			// wrapped in RuntimeException.
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void validateUserHasAdministratorPermission(long userId, List<Long> appList) throws UserValidationException {
		try {
			appList.forEach(LuckyLambdas.rethrow(appId -> {
				// Only the ADMINISTRATOR maintainer permission counts here.
				if (!appUserHelper.isActiveAppMaintainer(appId, userId, List.of(AppUser.AppMaintainerPermission.ADMINISTRATOR))) {
					throw new UserValidationException("User doesn't have admin permission in this app : " + appId);
				}
			}));
		} catch (Exception e) {
			if (e instanceof UserValidationException) {
				throw (UserValidationException) e;
			}
			throw new RuntimeException(e);
		}
	}
}
