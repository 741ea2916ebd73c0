/*
 * Resolves backup file names against one fixed disk directory by appending them to
 * DISK_DIRECTORY_PATH, and opens streams or checks existence there through one shared, stateless
 * instance. Writing creates the directory first when it is missing, and reading also requires the
 * canonical path to stay under it.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DiskStorageLocation implements StorageLocation{
	
	private static final DiskStorageLocation INSTANCE = new DiskStorageLocation();

	public static DiskStorageLocation getInstance() {
		return INSTANCE;
	}

	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		// Rejects any path containing "..", before the directory is created.
		if(filePath.contains("..")) {
			throw new Exception("Invalid File Path");
		}
		// Only the base directory is created, so subdirectories named inside filePath must already
		// exist or FileOutputStream throws.
		checkStorageDirectory();
		return new FileOutputStream(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH + filePath);
	}

	@Override
	public InputStream getInputStream(String filePath) throws Exception {
		File file = new File(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH + filePath);
		// The trailing separator makes the prefix test exact: base /data/x does not match
		// /data/xy/f.
		String baseDirectory = new File(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH).getCanonicalPath() + File.separator;
		if(!file.getCanonicalPath().startsWith(baseDirectory) || filePath.contains("..")){
			throw new Exception("Invalid File Path");
		}
		return new FileInputStream(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH+filePath);
	}

	@Override
	public boolean doesFileExists(String filepath) {		
		Path path = Paths.get(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH+filepath);
		return Files.exists(path); 
	}
	
	private void checkStorageDirectory() {
		Path path = Paths.get(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH);
		if(Files.notExists(path)) {
			File file = new File(path.toString());
			file.mkdirs();
		}
	}
	
}
