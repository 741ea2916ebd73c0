/*
 * Confirms that a profile id belongs to a given application by asking that application's resource
 * for the profile entity. It throws UserException when the entity is absent or when the metadata
 * lookup fails.
 */
package com.zoho.creator.authz.internal.validator.app.profile;

import com.zoho.creator.authz.exception.UserException;
import com.zoho.creator.authz.validator.app.profile.ProfileValidator;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

public class ProfileValidatorImpl implements ProfileValidator {

    private static final ProfileValidator INSTANCE = new ProfileValidatorImpl();

    private ProfileValidatorImpl() {
    }

    public static ProfileValidator getInstance() {
        return INSTANCE;
    }

    @Override
    public void doesProfileExist(Long applicationId, Long profileId) throws UserException {
        try {
            // The application is resolved through the MetaManagerBeanImpl singleton on each call,
            // and a null entity is the only signal that the profile is missing.
            Profiles profiles = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource().getProfileEntity(profileId);
            if (profiles == null) {
                throw new UserException("No such profile exists in this application");
            }
        } catch (MetaException metaException) {
            throw new UserException(metaException);
        }
    }
}
