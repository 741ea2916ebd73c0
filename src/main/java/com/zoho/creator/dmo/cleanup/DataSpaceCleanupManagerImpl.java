package com.zoho.creator.dmo.cleanup;

import com.zoho.creator.dmo.api.DataSpaceCleanupManager;

public class DataSpaceCleanupManagerImpl implements DataSpaceCleanupManager {

	/**
	 * Instantiates a new data space cleanup manager. Constructs manager Impl to
	 * perform Cleanups.
	 *
	 * @param scopeId
	 *            the scope id
	 * @param mode
	 *            the mode
	 */
	public DataSpaceCleanupManagerImpl(Long scopeId,CleanupMode mode) {
	}

	/**
	 * Creates a new instance of DataSpaceCleanupManagerImpl.
	 *
	 * @param scopeId
	 *            the scope id
	 * @param mode
	 *            the mode
	 * @return a new instance of DataSpaceCleanupManagerImpl
	 * @throws Exception
	 *             the exception
	 */
	public static DataSpaceCleanupManagerImpl getInstance(Long scopeId, CleanupMode mode) throws Exception {
		return new DataSpaceCleanupManagerImpl(scopeId,mode);
	}

    @Override
    public void initiateCleanup() throws Exception {
        throw new UnsupportedOperationException("DataSpaceCleanup unsupported in OnPremise");
    }
}
