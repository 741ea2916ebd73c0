/*
 * Declares account-level lookups: two Long id getters that take no arguments and two boolean
 * checks, one of them keyed by a long zuid.
 */
package com.zoho.creator.authz.helper;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authz.exception.UserException;

public interface AccountHelper {

	Long getAccountId();

	Long getOrgUserRegistryId();
	
	boolean isDomainRestrictionFeatureAllowed() throws UserException;

	boolean isSuperAdminChangeAllowed(long zuid) throws DataAccessException;
}
