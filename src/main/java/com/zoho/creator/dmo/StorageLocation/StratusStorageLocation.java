/*
 * Reads and writes files through BackupRestoreStratusApiImpl, passing paths through unchanged.
 * Unlike the disk and ZFS locations it has no shared instance, and each object carries its own
 * time-to-live for the files it writes.
 */
package com.zoho.creator.dmo.StorageLocation;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;

import java.io.InputStream;
import java.io.OutputStream;

public class StratusStorageLocation implements StorageLocation {

    /**
     * Stays null until setTtl is called, and it is read on every getOutputStream call, so it must
     * be set before the write it should apply to.
     */
    private Long ttl;

    public void setTtl(final Long ttl) {
        this.ttl = ttl;
    }

    @Override
    public OutputStream getOutputStream(final String filepath) throws Exception {
        return BackupRestoreStratusApiImpl.getInstance().addFile(filepath,ttl);
    }

    @Override
    public InputStream getInputStream(final String filepath) throws Exception {
        return BackupRestoreStratusApiImpl.getInstance().getFile(filepath);    
    }

    public boolean doesFileExists(final String filepath) throws Exception {
        return BackupRestoreStratusAPI.getInstance().doesFileExist(filepath);
    }
}
