/*
 * Declares a check that a profile id exists for an application, failing with UserException or
 * DataAccessException.
 */
package com.zoho.creator.authz.validator.app.profile;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;

public interface ProfileValidator
{
	public void doesProfileExist(Long appId, Long profileId) throws DataAccessException, UserException;
}
