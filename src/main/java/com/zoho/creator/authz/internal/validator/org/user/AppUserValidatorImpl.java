/*
 * Checks that a user holds developer or administrator permission in every application of a list,
 * asking the shared app-user helper once per application id. Both methods stop at the first
 * application that fails and report it with a UserValidationException naming that id. Data-access
 * and metadata failures become unchecked exceptions instead.
 */
package com.zoho.creator.authz.internal.validator.org.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.exception.AuthorizationRuntimeException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.helper.AppUserHelper;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.validator.org.user.AppUserValidator;
import com.zoho.creator.metaobject.MetaException;

import java.util.List;

public class AppUserValidatorImpl implements AppUserValidator {

    /**
     * Single shared instance; the class keeps no per-call state, so one validator serves all
     * callers.
     */
    private static final AppUserValidator INSTANCE = new AppUserValidatorImpl();

    public static AppUserValidator getInstance() {
        return INSTANCE;
    }
    private final AppUserHelper appUserHelper = AppUserHelperImpl.getInstance();

    /**
     * An empty list runs no checks and returns normally. For the list [5, 9], if app 5 fails, app
     * 9 is never queried.
     */
    @Override
    public void validateUserHasDeveloperPermission(long userId, List<Long> appList) throws UserValidationException {
        try {
            appList.forEach(LuckyLambdas.rethrow(appId -> {
                try {
                    if (!appUserHelper.isDeveloper(appId, userId)) {
                        throw new UserValidationException("User doesn't have developer permission in this app : " + appId);
                    }
                } catch (DataAccessException | MetaException exception) {
                    // The helper's checked lookup errors cannot leave the lambda as they are, so
                    // they are carried as AuthorizationRuntimeException with the original cause
                    // kept.
                    throw new AuthorizationRuntimeException(exception.getMessage(), exception);
                }
            }));
        } catch (Exception e) {
            // The type test lets a permission failure reach the caller as the checked exception
            // the method declares, not wrapped.
            if (e instanceof UserValidationException) {
                throw (UserValidationException) e;
            }
            // Every other exception from the loop reaches the caller wrapped in RuntimeException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void validateUserHasAdministratorPermission(long userId, List<Long> appList) throws UserValidationException {
        try {
            appList.forEach(LuckyLambdas.rethrow(appId -> {
                try {
                    if (!appUserHelper.isAdministrator(appId, userId)) {
                        throw new UserValidationException("User doesn't have admin permission in this app : " + appId);
                    }
                } catch (DataAccessException | MetaException exception) {
                    throw new AuthorizationRuntimeException(exception.getMessage(), exception);
                }
            }));
        } catch (Exception e) {
            // As in the developer check, only UserValidationException is rethrown as itself.
            if (e instanceof UserValidationException) {
                throw (UserValidationException) e;
            }
            throw new RuntimeException(e);
        }
    }
}
