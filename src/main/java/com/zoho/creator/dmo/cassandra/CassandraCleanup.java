/*
 * Factory methods that build the cleanup objects for an account, an app or a form.
 */
package com.zoho.creator.dmo.cassandra;

import com.adventnet.persistence.DataAccessException;

public class CassandraCleanup {

	/**
	 * Resolves the workspace creator user id from the scope id, so it can throw
	 * DataAccessException.
	 */
	public static AccountCQLCleanupApi getAccountCQLCleanupApi(Long scopeId) throws DataAccessException {
		return new AccountCQLCleanupApiImpl(scopeId);
	}

	public static AppCQLCleanupApi getAppCQLCleanupApi(Long scopeId, Long appId) {
		return new AppCQLCleanupApiImpl(scopeId, appId);
	}

	public static FormCQLCleanupApi getFormCQLCleanupApi(Long scopeId, Long formId) {
		return new FormCQLCleanupApiImpl(scopeId, formId);
	}

	/**
	 * Uses the given creator user id and skips the lookup; a null id disables registry access
	 * cleanup.
	 */
	public static AccountCQLCleanupApi getAccountCQLCleanupApi(Long scopeId, Long workspaceCreatorUserId) {
		return new AccountCQLCleanupApiImpl(scopeId, workspaceCreatorUserId);
	}
}
