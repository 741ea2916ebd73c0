/*
 * Stores backup files on the local disk under the single directory DISK_DIRECTORY_PATH, joining
 * that prefix to each given relative path and opening plain file streams on the result. Writes
 * create the base directory first if it is missing. Reads and existence checks do not create it.
 */
package com.zoho.creator.dmo.storagelocation;

import com.zoho.commons.io.StorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class DiskStorageLocation implements StorageLocation {

	/**
	 * The class keeps no per-call state, so one eagerly built instance is shared by every caller
	 * of getInstance.
	 */
	private static final DiskStorageLocation instance = new DiskStorageLocation();

	public static DiskStorageLocation getInstance() {
		return instance;
	}

	@Override
	public OutputStream getOutputStream(String filePath) throws Exception {
		// A path containing ".." anywhere is refused before the disk is touched, so "a/../b"
		// throws. A null path fails here with a NullPointerException from contains.
		if(filePath.contains("..")) {
			throw new Exception("Invalid File Path");
		}
		// FileOutputStream opens the file at once and needs its parent to exist. Only the base
		// directory is ensured here, so a filePath such as "x/y.zip" still needs "x" to exist
		// already.
		checkStorageDirectory();
		return new FileOutputStream(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH + filePath);
	}

	@Override
	public InputStream getInputStream(String filePath) throws Exception {
		File file = new File(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH + filePath);
		// getCanonicalPath resolves the path against the file system and may throw an IOException
		// before any stream is opened.
		if((filePath != null && filePath.contains("..")) || (!file.getCanonicalPath().startsWith(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH) && file.getCanonicalPath().contains(".."))) {
			throw new Exception("Invalid File Path");
		}
		return new FileInputStream(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH + filePath);
	}

	/**
	 * @param filepath The path of the file that has to be checked.
	 */
	@Override
	public boolean doesFileExists(String filepath) {
		// The result is true for anything present at the joined path, whether a file or a
		// directory.
		Path path = Paths.get(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH + filepath);
		return Files.exists(path);
	}

	/**
	 * Creates the directory for the disk storage if it does not exist yet.
	 */
	private void checkStorageDirectory() {
		Path path = Paths.get(AccountBackupRestoreConstants.DISK_DIRECTORY_PATH);
		// mkdirs also creates any missing parents. Its boolean result is ignored, so a failure
		// only shows up when the output stream is opened.
		if(Files.notExists(path)) {			
			new File(path.toString()).mkdirs();
		}
	}

}
