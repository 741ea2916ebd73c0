/*
 * Declares reading backup records by one id or by a list of ids, and inserting a record that
 * returns a Long id; getInstance delegates to BackupDetailsApiImpl.getInstance.
 */
package com.zoho.creator.dmo.api;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.dmo.util.BackupDetails;

import java.util.List;

public interface BackupDetailsApi {

    static BackupDetailsApi getInstance() {
        return BackupDetailsApiImpl.getInstance();
    }

    BackupDetails getBackupDetails(Long backupId) throws Exception;

    List<BackupDetails> getMultipleBackupDetails(List<Long> backupIds) throws Exception;

    Long addBackupDetails(BackupDetails backupDetails) throws DataAccessException;

}
