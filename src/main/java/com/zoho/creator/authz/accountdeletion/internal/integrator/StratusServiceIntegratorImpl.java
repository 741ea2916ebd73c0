/*
 * Implements the file-storage deletion contract by asking the storage maintenance class to purge
 * all buckets; the class holds no state and is reached through getInstance.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.commons.file.stratus.StratusAdminMaintenance;
import com.zoho.creator.authz.accountdeletion.integrator.FileStorageServiceIntegrator;

public class StratusServiceIntegratorImpl implements FileStorageServiceIntegrator {

	private static final SingletonEncapsulate<FileStorageServiceIntegrator>
			FILE_STORAGE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static FileStorageServiceIntegrator getInstance() {
		return FILE_STORAGE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(StratusServiceIntegratorImpl::new);
	}

	private StratusServiceIntegratorImpl() {
	}

	@Override
	public void deleteAllFiles(long zid) {
		StratusAdminMaintenance.purgeAllBuckets();
	}

}
