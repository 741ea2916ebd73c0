/*
 * Declares the lookup and insert operations for backup detail records; the static getInstance
 * hands back the single BackupDetailsApiImpl instance.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.dmo.util.BackupDetails;

public interface BackupDetailsApi {
	
	public static BackupDetailsApi getInstance() {
		
		return BackupDetailsApiImpl.getInstance();
	}
	
	public BackupDetails getBackupDetails(Long backupId) throws Exception;
	
	public Long addBackupDetails(BackupDetails bkpDetailsObj, Long backupSize) throws DataAccessException;

}
