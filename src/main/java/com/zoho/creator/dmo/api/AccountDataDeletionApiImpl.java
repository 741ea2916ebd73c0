/*
 * Handles account data deletion for one scope. Each instance captures a scope id, a zuid and a
 * deletion source when it is built. Full deletion always throws on-premise. Only the removal of
 * public database entries does work, by handing the stored scopeId to SignupUtil.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.adapter.DeletionAdapter;
import com.zoho.creator.dmo.adapter.DeletionAdapterImpl;
import com.zoho.creator.dmo.delete.AccountDataDeletionApi;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.signup.util.SignupUtil;

import java.util.logging.Logger;

public class AccountDataDeletionApiImpl implements AccountDataDeletionApi{
	
	private static final Logger LOGGER = Logger.getLogger(AccountDataDeletionApiImpl.class.getName());
	private static DeletionAdapter deletionAdapter = DeletionAdapterImpl.getInstance();

	private Long scopeId;
	private Long zuid;
	private AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource;

	/**
	 * Unlike the singletons beside it, this returns a new object on each call, so the three values
	 * are fixed per instance and are never shared between deletions.
	 */
	public static AccountDataDeletionApiImpl getInstance(Long scopeId, Long zuid,AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) {
		return new AccountDataDeletionApiImpl(scopeId, zuid,accountDeletionSource);
	}

	private AccountDataDeletionApiImpl(Long scopeId, Long zuid,AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) {
		this.scopeId = scopeId;
		this.zuid = zuid;
		this.accountDeletionSource = accountDeletionSource;
	}

	@Override
	public void doDelete() throws Exception{
		// The exception is thrown before any work is done, so nothing is deleted when this is
		// called.
		throw new Exception("Account Deletion unsupported in OnPremise");
	}

	@Override
	public void doDeletePublicDBEntries() throws Exception{
		// Only scopeId is passed on, so the zuid and source given to getInstance do not affect
		// this step.
		SignupUtil.deletePublicDBEntries(scopeId);
	}

}
