/*
 * Deletes all stored files for an account by handing the zid as decimal text, with the fixed tag
 * "CREATOR", to the file API instance; it mirrors the distributed-file implementation but goes
 * through an instance rather than a static call.
 */
package com.zoho.creator.authz.accountdeletion.internal.integrator;

import com.zoho.commons.SingletonEncapsulate;
import com.zoho.creator.authz.accountdeletion.integrator.FileStorageServiceIntegrator;
import com.zoho.zfs.ZFileAPI;

public class ZFSServiceIntegratorImpl implements FileStorageServiceIntegrator {

	private static final SingletonEncapsulate<FileStorageServiceIntegrator>
			FILE_STORAGE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE = SingletonEncapsulate.newInstance();

	public static FileStorageServiceIntegrator getInstance() {
		return FILE_STORAGE_SERVICE_INTEGRATOR_SINGLETON_ENCAPSULATE.initializeIfNotAndGet(ZFSServiceIntegratorImpl::new);
	}

	private ZFSServiceIntegratorImpl() {
	}

	@Override
	public void deleteAllFiles(long zid) throws Exception {
		ZFileAPI.getInstance().deleteAllZFiles(String.valueOf(zid), "CREATOR");
	}

}
