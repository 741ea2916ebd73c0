package com.zoho.creator.dmo.delete;

/** Pre-cleanup step of an account deletion; implemented by PreAccountDeletionApiImpl. */
public interface PreAccountDeletionApi {

	void doDelete() throws Exception;
}
