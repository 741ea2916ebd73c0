/*
 * Declares the backup metadata operations: lookups of a full backup, a delta backup, a batch of
 * full backups and a full backup with its deltas, plus inserts that return the new row id.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BackupDetails;

import java.util.List;

public interface BackupDetailsApi {

    /**
     * Callers get the shared implementation instance instead of constructing one.
     */
    static BackupDetailsApi getInstance() {
        return BackupDetailsApiImpl.getInstance();
    }

    BackupDetails getBackupDetails(Long backupId) throws Exception;

    List<BackupDetails> getMultipleBackupDetails(List<Long> backupIds) throws Exception;

    BackupDetails getBackupDetailsWithDelta(Long fullBackupId) throws Exception;

    AppDeltaBackup getDeltaBackupDetails(Long deltaBackupId) throws Exception;

    Long addBackupDetails(BackupDetails backupDetails) throws DataAccessException;

    Long addDeltaBackupDetails(AppDeltaBackup appDeltaBackup) throws DataAccessException;

}
