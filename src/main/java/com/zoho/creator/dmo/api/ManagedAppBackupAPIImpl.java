/*
 * On-premise no-op for managed app backups, shared as one instance. Writes are ignored, lookups
 * return an empty map or false, and cache deletion does nothing. As a result, every backup prefix
 * reads as not managed.
 */
package com.zoho.creator.dmo.api;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ManagedAppBackupAPIImpl implements ManagedAppBackupAPI{

	private static final ManagedAppBackupAPIImpl INSTANCE = new ManagedAppBackupAPIImpl();

	public static ManagedAppBackupAPIImpl getInstance() {
		return INSTANCE;
	}
	
	@Override
	public void putBackupFilePathPrefix(String backupFilePathPrefix, int backupExpiryDateTimeInSec) throws Exception {
		//Do nothing
	}

	@Override
	public Map<String, Boolean> isManagedAppBackups(List<String> filePathPrefixes) throws Exception {
		return Collections.emptyMap();
	}

	@Override
	public boolean isManagedAppBackup(String backupFilePathPrefix) throws Exception {
		return false;
	}

	@Override
	public void deleteCacheForOnPremise(Long scopeId, String backupFilePathPrefix) throws Exception {
		//No Operation
	}

}
