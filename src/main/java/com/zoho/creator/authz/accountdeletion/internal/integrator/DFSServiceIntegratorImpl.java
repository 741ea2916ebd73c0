/*
 * Deletes every distributed-file entry for an account by passing the zid as decimal text and the
 * fixed tag "CREATOR" to the static file API; the class keeps no state and is reached only through
 * getInstance.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.FileStorageServiceIntegrator;
import com.zoho.zfs.DFileAPI;

public class DFSServiceIntegratorImpl implements FileStorageServiceIntegrator {

	private static final SingletonEncapsulate<FileStorageServiceIntegrator>
			FILE_STORAGE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static FileStorageServiceIntegrator getInstance() {
		return FILE_STORAGE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(DFSServiceIntegratorImpl::new);
	}

	private DFSServiceIntegratorImpl() {
	}

	@Override
	public void deleteAllFiles(long zid) throws Exception {
		DFileAPI.deleteAllDFiles(String.valueOf(zid), "CREATOR");
	}

}
