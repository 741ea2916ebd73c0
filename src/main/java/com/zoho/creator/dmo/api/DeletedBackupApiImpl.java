/*
 * Supplies the single DeletedBackupApiImpl behind DeletedBackupApi, created once when the class
 * loads and returned by getInstance.
 */
package com.zoho.creator.dmo.api;

import com.zoho.creator.dmo.util.DeletedBackup;

import java.util.List;

public class DeletedBackupApiImpl implements DeletedBackupApi {

    // Making singleton instance
    private static final DeletedBackupApiImpl INSTANCE = new DeletedBackupApiImpl();
    
    /**
     * Being private, this constructor stops any other instance being made, keeping INSTANCE the
     * only one.
     */
    private DeletedBackupApiImpl() {
    }

    public static DeletedBackupApiImpl getInstance() {
        return INSTANCE;
    }

	@Override
	public List<DeletedBackup> getDeletedBackups() throws Exception {
		return null;
	}

	@Override
	public void addDeletedBackup(DeletedBackup deletedBackup) throws Exception {
		
	}
}
