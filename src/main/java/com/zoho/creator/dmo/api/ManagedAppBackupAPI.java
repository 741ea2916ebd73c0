/*
 * Declares managed app backup operations: storing a backup file path prefix for a form with a
 * count, checking one or many applications by link name, and clearing an on-premise cache, each
 * able to throw Exception.
 */
package com.zoho.creator.dmo.api;

import java.util.List;
import java.util.Map;

public interface ManagedAppBackupAPI {
	public void putBackupFilePathPrefix(String formLinkName, int count) throws Exception;
	public Map<String, Boolean> isManagedAppBackups(List<String> applicationLinkNames) throws Exception;	
	public boolean isManagedAppBackup(String applicationLinkName) throws Exception;
	public void deleteCacheForOnPremise(Long applicationId, String applicationLinkName)throws Exception;
}
