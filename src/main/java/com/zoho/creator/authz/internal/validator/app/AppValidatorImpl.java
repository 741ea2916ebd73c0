/*
 * Checks an application's type and environment stage against application metadata loaded through
 * the MetaManagerBean. A mismatch throws UserValidationException, and metadata lookup failures are
 * wrapped in UserException. Each method fetches the application again by id and keeps no state
 * beyond the bean reference taken at construction.
 */
package com.zoho.creator.authz.internal.validator.app;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.exception.UserValidationException;
import com.zoho.creator.authz.validator.app.AppValidator;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.application.ApplicationMeta;
import com.zoho.creator.metaobject.application.ApplicationMetaImpl;
import com.zoho.creator.metaobject.apps.DashboardAppsMeta;

import java.util.EnumSet;

public class AppValidatorImpl implements AppValidator {

    private static final AppValidator INSTANCE = new AppValidatorImpl();
    private final MetaManagerBean mmb;

    private AppValidatorImpl() {
        this.mmb = MetaManagerBeanImpl.getInstance();
    }

    public static AppValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public void validateAppIsProductionApp(Long appId) throws UserException {
        try {
            ApplicationMeta applicationMeta = mmb.getApplication(appId);
            Integer appType = applicationMeta.getWebApplicationEntity().getAppType();
            // Only apps whose web application type equals ZC_OWN_APP count as production apps; the
            // stored Integer is unboxed for the comparison.
            if (DashboardAppsMeta.WebApplicationType.ZC_OWN_APP.getIntValue() != appType
                    .intValue()) {
                throw new UserValidationException("Given app is not a production app");
            }
        } catch (MetaException metaException) {
            throw new UserException(metaException);
        }

    }

    @Override
    public void validateAppIsNonEnvironmentalApp(Long appId) throws UserException {
        try {
            ApplicationMeta applicationMeta = mmb.getApplication(appId);
            Integer appTypeIntValue = applicationMeta.getWebApplicationEntity().getAppType();
            // Passes only when the app is of type ZC_OWN_APP and also carries an environment type;
            // failing either condition gives the same error.
            if (DashboardAppsMeta.WebApplicationType.ZC_OWN_APP.getIntValue() != appTypeIntValue
                    .intValue() || applicationMeta.getAppEnvironmentType() == null) {
                throw new UserValidationException("Given app is not a development app");
            }
        } catch (MetaException metaException) {
            throw new UserException(metaException);
        }
    }

    @Override
    public void validateEnvironmentalAppIsInStage(Long appId, EnumSet<ApplicationMetaImpl.AppEnvironmentType> environmentTypes) throws UserException {
        try {
            ApplicationMeta applicationMeta = mmb.getApplication(appId);
            // A null environment type is rejected first, so the set lookup below runs only for
            // environmental apps.
            if (applicationMeta.getAppEnvironmentType() == null) {
                throw new UserValidationException("Given app is not an environmental app");
            }
            // Membership in the caller's EnumSet decides the result, so an empty set rejects every
            // environmental app.
            if (!environmentTypes.contains(applicationMeta.getAppEnvironmentType())) {
                throw new UserValidationException("Given app is not in provided environment types");
            }
        } catch (MetaException metaException) {
            throw new UserException(metaException);
        }
    }

}
