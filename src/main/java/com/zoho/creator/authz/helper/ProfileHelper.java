/*
 * Declares profile id lookups by application id, one of which takes a createProfile flag, and a
 * deletion by resource id that returns an int.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;

public interface ProfileHelper {

	Long getDeveloperProfileId(Long appId, boolean createProfile)
			throws DataAccessException, UserException;

	Long getAdministratorProfileId(Long appId)
			throws DataAccessException, UserException;
	
	int deleteComponentInProfiles(Long resourceId)
			throws DataAccessException;
	
}
