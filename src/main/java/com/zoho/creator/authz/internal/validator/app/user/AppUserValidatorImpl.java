/*
 * Validates a user's membership and status within one application, whose id is fixed at
 * construction. Each check fetches the MyAppUsers entry for that application and user through
 * AppUsersMetaBean and throws UserException when the check fails. Database errors are wrapped in
 * the same exception type.
 */
package com.zoho.creator.authz.internal.validator.app.user;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.app.user.AppUser;
import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.validator.app.user.AppUserValidator;
import com.zoho.creator.entitymodel.appcreator.MyAppUsers;
import com.zoho.creator.metaobject.zcaccount.bean.AppUsersMetaBean;

import java.util.Optional;

public class AppUserValidatorImpl implements AppUserValidator {

    private final Long applicationId;
    private final AppUsersMetaBean appUsersMetaBean;

    private AppUserValidatorImpl(Long applicationId) {
        this.appUsersMetaBean = AppUsersMetaBean.getInstance();
        this.applicationId = applicationId;
    }

    /**
     * Unlike the singleton validators, this creates a new instance on each call, because each
     * instance is bound to a single application id.
     */
    public static AppUserValidator getInstance(Long applicationId) {
        return new AppUserValidatorImpl(applicationId);
    }

    @Override
    public void validateUserDoesNotExist(Long userId) throws UserException {
        try {
            Optional<MyAppUsers> myAppUsersOptional = appUsersMetaBean.getMyAppUsersEntity(applicationId, userId);
            // Any entry for the application and user pair counts as existing, whatever its status.
            if(myAppUsersOptional.isPresent()) {
                throw new UserException("User already exists for application");
            }
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void validateUserDoesExist(Long userId) throws UserException {
        try {
            Optional<MyAppUsers> myAppUsersOptional = appUsersMetaBean.getMyAppUsersEntity(applicationId, userId);
            // An empty Optional means the user has no entry for this application.
            if(myAppUsersOptional.isEmpty()) {
                throw new UserException("User doesn't exist in the application");
            }
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }

    @Override
    public void validateUserIsActive(Long userId) throws UserException {
        try {
            Optional<MyAppUsers> myAppUsersOptional = appUsersMetaBean.getMyAppUsersEntity(applicationId, userId);
            // The emptiness check must come before get(), which would otherwise throw
            // NoSuchElementException.
            if(myAppUsersOptional.isEmpty()) {
                throw new UserException("User doesn't exist in the application");
            }
            // Only the INACTIVE status is rejected; any other stored status passes as active.
            if (myAppUsersOptional.get().getStatus().equals(AppUser.ActivityStatus.INACTIVE.getValue())) {
                throw new UserException("User is not active in the application");
            }
        } catch (DataAccessException exception) {
            throw new UserException(exception);
        }
    }
}
