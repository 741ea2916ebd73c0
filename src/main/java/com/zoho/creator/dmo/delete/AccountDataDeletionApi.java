package com.zoho.creator.dmo.delete;

import com.zoho.creator.dmo.api.AccountDataDeletionApiImpl;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

/** Deletes all the data of an account; implemented by AccountDataDeletionApiImpl. */
public interface AccountDataDeletionApi {

	static AccountDataDeletionApi getInstance(Long scopeId, Long zuid, AppBackupRestoreEnums.AccountDeletionSource accountDeletionSource) {
		return AccountDataDeletionApiImpl.getInstance(scopeId, zuid, accountDeletionSource);
	}

	void doDelete() throws Exception;

	/** Deletes only the account's entries in the public DB (its ZID and screen-name rows). */
	void doDeletePublicDBEntries() throws Exception;
}
