/*
 * Declares one file-cleanup operation, deleteAllFiles keyed on an app domain zuid, with three
 * factories returning the ZFS, DFS and Stratus implementations. A caller picks a store by choosing
 * the factory and then calls the same method on it.
 */
package com.zoho.creator.authz.accountdeletion.integrator;

import com.zoho.commons.Singleton;
import com.zoho.creator.authz.accountdeletion.internal.integrator.DFSServiceIntegratorImpl;
import com.zoho.creator.authz.accountdeletion.internal.integrator.StratusServiceIntegratorImpl;
import com.zoho.creator.authz.accountdeletion.internal.integrator.ZFSServiceIntegratorImpl;

public interface FileStorageServiceIntegrator extends InternalServiceIntegrator, Singleton {

	static FileStorageServiceIntegrator getZFSInstance() {
		return ZFSServiceIntegratorImpl.getInstance();
	}

	static FileStorageServiceIntegrator getDFSInstance() {
		return DFSServiceIntegratorImpl.getInstance();
	}

    static FileStorageServiceIntegrator getStratusInstance() {
        return StratusServiceIntegratorImpl.getInstance();
    }

	/**
	 * Each implementation receives the same appDomainZuid, so a full wipe calls this once per
	 * storage instance.
	 */
	void deleteAllFiles(long appDomainZuid) throws Exception;
	
}
