package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.delete.PreAccountDeletionApi;

/**
 * Account pre-cleanup for this build. Like AccountDataDeletionApiImpl, account deletion is not
 * supported here, so doDelete always fails and the calling task records the failure.
 */
public class PreAccountDeletionApiImpl implements PreAccountDeletionApi {

	private static final PreAccountDeletionApiImpl INSTANCE = new PreAccountDeletionApiImpl();

	private PreAccountDeletionApiImpl() {
	}

	public static PreAccountDeletionApiImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void doDelete() throws Exception {
		throw new Exception("Account Deletion unsupported in OnPremise");
	}
}
