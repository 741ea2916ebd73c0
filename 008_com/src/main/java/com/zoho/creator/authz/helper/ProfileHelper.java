package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;

/**
 * This interface will be useful to build profiles in respective type of developments.
 */
public interface ProfileHelper {
    /**
     * Differs from AppUserHelper.getDeveloperProfileId by the giveSystemProfile flag and by also
     * throwing UserException.
     */
    Long getDeveloperProfileId(final Long appId, boolean giveSystemProfile) throws DataAccessException, UserException;
}
