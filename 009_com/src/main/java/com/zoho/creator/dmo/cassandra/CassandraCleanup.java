/*
 * Static factories that build a new cleanup object on each call, bound to the scope id and, for
 * application or form cleanup, to the target id.
 */
package com.zoho.creator.dmo.cassandra;

public class CassandraCleanup {

	public static AccountCQLCleanupApi getAccountCQLCleanupApi(Long scopeId) {
		return new AccountCQLCleanupApiImpl(scopeId);
	}
	
	public static AppCQLCleanupApi getAppCQLCleanupApi(Long scopeId, Long appId) {
		return new AppCQLCleanupApiImpl(scopeId, appId);
	}
	
	public static FormCQLCleanupApi getFormCQLCleanupApi(Long scopeId, Long formId) {
		return new FormCQLCleanupApiImpl(scopeId, formId);
	}
}
