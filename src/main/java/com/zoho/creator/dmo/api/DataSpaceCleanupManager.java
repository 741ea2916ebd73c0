/*
 * Entry point for cleaning up a data space, either instantly or on a schedule. The implementation
 * is built per data space and mode by DataSpaceCleanupManagerImpl.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.cleanup.DataSpaceCleanupManagerImpl;

public interface DataSpaceCleanupManager {

	void initiateCleanup() throws Exception;
	
	static DataSpaceCleanupManager getInstance(Long dataSpace, CleanupMode cleanupMode) throws Exception {
		return DataSpaceCleanupManagerImpl.getInstance(dataSpace, cleanupMode);
	}
	

	enum CleanupMode {
		INSTANT,
		SCHEDULED;
	}

}
