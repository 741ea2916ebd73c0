/*
 * Declares reading and adding deleted-backup records, with a static getInstance returning the
 * shared DeletedBackupApiImpl.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.util.DeletedBackup;

import java.util.List;

public interface DeletedBackupApi {

    static DeletedBackupApi getInstance() throws Exception {
    	return DeletedBackupApiImpl.getInstance();
    }

    List<DeletedBackup> getDeletedBackups() throws Exception;
    
    void addDeletedBackup(DeletedBackup deletedBackup) throws Exception;
}
