/*
 * Stores and reads files on local disk under the directory named by
 * AppBackupRestoreConstants.DISK_DIRECTORY_NAME, building each full path by concatenating that
 * constant with the caller's relative path, so any separator must already be part of one of them.
 * getInstance always returns the same shared instance. Writes first make sure the base directory
 * exists, and reads first check that the resolved path stays under it.
 */
package com.zoho.creator.dmo.StorageLocation;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DiskStorageLocation implements StorageLocation {

    private static final DiskStorageLocation INSTANCE = new DiskStorageLocation();

    public static DiskStorageLocation getInstance(){
        return INSTANCE;
    }

    @Override
    public OutputStream getOutputStream(final String filePath) throws Exception {
        // Only the base directory is created, so any subdirectory named inside filePath must
        // already exist or the FileOutputStream constructor throws.
        checkStorageDirectory();
        return new FileOutputStream(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filePath);
    }

    @Override
    public InputStream getInputStream(final String filePath) throws Exception {
        final File file = new File(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filePath);
        // Reject paths that resolve outside the storage directory
        final String baseDirectory = new File(AppBackupRestoreConstants.DISK_DIRECTORY_NAME).getCanonicalPath();
        // Canonical paths resolve ".." segments, so a filePath such as "../other/x" lands outside
        // baseDirectory and is refused before any stream opens.
        if(!file.getCanonicalPath().startsWith(baseDirectory)){
            throw new Exception("Invalid File Path");
        }
        return new FileInputStream(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filePath);
    }

    public boolean doesFileExists(final String filepath){
        final Path path = Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME + filepath); 
        return Files.exists(path);
    }

    private void checkStorageDirectory() throws Exception {
        final Path path = Paths.get(AppBackupRestoreConstants.DISK_DIRECTORY_NAME);
        if(Files.notExists(path)){
            new File(path.toString()).mkdirs();
        }
    }
    
}
