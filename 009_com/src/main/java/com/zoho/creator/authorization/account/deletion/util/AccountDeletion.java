package com.zoho.creator.authorization.account.deletion.util;

import com.adventnet.persistence.DataAccessException;

//
// Interface between clear user db data and other functionalities of the operations
//
public interface AccountDeletion {

	/**
	 * Interface fields are implicitly public static final. This string must match the name the
	 * implementing bean is registered under.
	 */
	public static final String ACCOUNT_DELETION_BEAN = "AccountDeletionBean-RT";

	// Fetches the plan number
	public abstract Integer fetchPlanNumber() throws DataAccessException;

	// To validate scopes
	public Boolean isValidScope(Long zuidPubDB) throws DataAccessException;

	// To fetch super admin zuid
	public Long fetchSuperAdminZuid() throws DataAccessException;

	// Initiates the deletion schedule
	public Long createSchedule(Long scopeId) throws Exception;
}
