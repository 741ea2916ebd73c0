/*
 * Carries key files, a security private key file and a configurable storage folder along with a
 * database backup and restores them afterwards, as hooks the backup/restore framework calls once
 * its own work is done. checkBackup collects the file and folder paths and appends them into the
 * finished archive, encrypted with the archive's own password. checkRestore extracts only those
 * entries into a temporary folder under the server home, copies each to its live location, then
 * deletes that folder once the copy step ends, whether it succeeded or not. Both methods read the
 * storage folder location from the properties file at call time through getCurrentZCFSPath. Each
 * returns false when archiving, extraction or copying fails.
 */
package com.zoho.creator.onpremise.backuprestore;

import com.adventnet.db.adapter.BackupRestoreSanityChecker;
import com.adventnet.db.adapter.BackupResult;
import com.adventnet.db.adapter.RestoreResult;
import com.adventnet.mfw.ConsoleOut;
import com.zoho.creator.configuration.OPConstants;
import com.zoho.framework.utils.archive.SevenZipUtils;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

/**
 * Handler for backup and restore. This class is used for backing up and
 * restoring of Creator configuration files such as the master keys, the
 * security private key and the zcfs folder.
 */
public class CreatorBackupRestoreImpl implements BackupRestoreSanityChecker {
	private static final Logger LOGGER = Logger.getLogger(CreatorBackupRestoreImpl.class.getName());
	/**
	 * Encryption and format names passed to appendInZip, so appended entries are protected the
	 * same way for every backup.
	 */
	private static final String ENC_ALGO = "AES256";
	private static final String COMPRESSION_ALGO = "7z";

	@Override
	public boolean checkBackup(BackupResult backupResult) {
		LOGGER.log(Level.INFO, "Executing Post Processes of DBBackup...");
		LOGGER.log(Level.INFO, "***** Configuration files backup started *****");
		ConsoleOut.println("Configuration files backup started..");
		
		// backing up security-privatekey.xml, MasterKey and MasterIV file using
		// "appendInZip"
		ArrayList<String> confFilesBackupList = new ArrayList<>();
		confFilesBackupList.add(OPConstants.getMasterKeyFilePath(OPConstants.SERVER_HOME));
		LOGGER.log(Level.INFO, "Backing Up {0}", OPConstants.getMasterKeyFilePath(OPConstants.SERVER_HOME));

		confFilesBackupList.add(OPConstants.getMasterIVFilePath(OPConstants.SERVER_HOME));
		LOGGER.log(Level.INFO, "Backing Up {0}", OPConstants.getMasterIVFilePath(OPConstants.SERVER_HOME));

		String privateKeyPath = OPConstants.getSecurityPrivateKeyPath(OPConstants.SERVER_HOME);
		confFilesBackupList.add(privateKeyPath);
		LOGGER.log(Level.INFO, "Backing Up {0}", privateKeyPath);

		// ZCFS folder can be configured to any location. So, we should consider
		// backing up it too.
		try {
			String zcfsPath = getCurrentZCFSPath();
			// A missing property gives null, and the folder is then skipped rather than failing
			// the backup.
			File zcfsFolder = zcfsPath == null ? null : new File(zcfsPath);
			// getTotalSpace returns 0 when the path does not name a partition, so such a folder is
			// left out even if it exists.
			if (zcfsFolder != null && zcfsFolder.exists() && zcfsFolder.getTotalSpace() > 0) {
				LOGGER.log(Level.INFO, "Backing Up {0} folder", zcfsPath);
				confFilesBackupList.add(zcfsPath);
			}
		} catch (IOException e) {
			LOGGER.log(Level.INFO, "Error while fetching zcfs path ", e);
			throw new RuntimeException(e);
		}

		try {
			// The target is the archive the database backup already wrote, built as folder plus
			// separator plus file name; the entries are added to it, not to a new archive.
			SevenZipUtils.appendInZip(backupResult.getBackupFolder() + File.separator + backupResult.getBackupFile(),
					COMPRESSION_ALGO, confFilesBackupList, backupResult.getArchivePassword(), ENC_ALGO);
		} catch (IOException | InterruptedException e) {
			LOGGER.log(Level.INFO, "Exception in backing up configuration files :: ", e);
			LOGGER.log(Level.INFO, "***** Configuration files backup failed *****");
			ConsoleOut.println("Configuration files backup failed");
			return false;
		}

		ConsoleOut.println("Configuration files backup successful");
		LOGGER.log(Level.INFO, "***** Configuration files backup successful *****");
		return true;
	}

	@Override
	public boolean checkRestore(RestoreResult restoreResult) {
		LOGGER.log(Level.INFO, "Executing Post Processes of DBRestore...");
		LOGGER.log(Level.INFO, "***** Configuration files restore started *****");
		ConsoleOut.println("Configuration files restore started..");

		// The key names are both extracted and copied below, so they must match the archive entry
		// names exactly.
		String[] earKeys = {"MasterKey", "MasterIv"};
		String securityPrivatekeyFileName = "security-privatekey.xml";
		String unzipFolderName = "backupFiles";
		String unzipFolderPath = OPConstants.SERVER_HOME + File.separator + unzipFolderName;
		File unzippedFolder = new File(unzipFolderPath);

		LOGGER.log(Level.INFO, "Unzipping Backup file...");
		try {
			ArrayList<String> includeFilesList = new ArrayList<>();
			includeFilesList.add("zcfs");
			includeFilesList.add(securityPrivatekeyFileName);
			includeFilesList.addAll(Arrays.asList(earKeys));

			// If extraction fails the method returns before the cleanup block below, so a partly
			// unpacked folder is not deleted on this path.
			SevenZipUtils.unZip(new File(restoreResult.getBackupFolder() + File.separator + restoreResult.getBackupFile()), unzippedFolder, includeFilesList, null, restoreResult.getArchivePassword());

		} catch (IOException | InterruptedException e) {
			LOGGER.log(Level.INFO, "Exception in unzipping backup file :: ", e);
			LOGGER.log(Level.INFO, "***** Configuration files restore Error *****");
			ConsoleOut.println("Configuration files restore failed");
			return false;
		}

		try {
			// The key files are required: copyFile throws when the source is absent, which fails
			// the whole restore. The storage folder and private key, by contrast, are checked with
			// exists and skipped when missing.
			for (String fileName : earKeys) {
				File key = new File(unzipFolderPath + File.separator + fileName);
				FileUtils.copyFile(key, new File(OPConstants.CONF_PATH + fileName));
				FileUtils.copyFile(key, new File(OPConstants.CREATOR_CONF_PATH + File.separator + fileName));
				LOGGER.log(Level.INFO, "{0} restored", fileName);
			}

			File zcfsBackupFolder = new File(unzipFolderPath + File.separator + "zcfs");
			// Creator provides an option to change zcfs path. consider this
			// while restoring too.
			if (zcfsBackupFolder.exists()) {
				// The path is read at restore time, so files go to the currently configured
				// location, not to where they were backed up from; a missing property makes new
				// File(null) throw, which the broad catch turns into false.
				String currentZCFSPath = getCurrentZCFSPath();
				// copyDirectory merges into the target, overwriting same-named files and keeping
				// any others already there.
				FileUtils.copyDirectory(zcfsBackupFolder, new File(currentZCFSPath));
				LOGGER.log(Level.INFO, "zcfs folder restored from {0} to {1}",
						new Object[] { zcfsBackupFolder.getAbsolutePath(), currentZCFSPath });
			}

			File privateKeyBackupFile = new File(unzipFolderPath + File.separator + securityPrivatekeyFileName);
			if (privateKeyBackupFile.exists()) {
				FileUtils.copyFile(privateKeyBackupFile,
						new File(OPConstants.getSecurityPrivateKeyPath(OPConstants.SERVER_HOME)));
				LOGGER.log(Level.INFO, "security privatekey restored");
			}

		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Exception in restoring configuration files :: ", e);
			LOGGER.log(Level.INFO, "***** Configuration files restore Failed *****");
			ConsoleOut.println("Configuration files restore failed");
			return false;
		} finally {
			// Deletion errors are only logged, so they never change the result the method returns.
			if (unzippedFolder.exists()) {
				try {
					LOGGER.log(Level.INFO, "Unpacked files cleanup Started");
					FileUtils.deleteDirectory(unzippedFolder);
					LOGGER.log(Level.INFO, "Unpacked files cleanup Completed");
				} catch (IOException ex) {
					LOGGER.log(Level.INFO, "Error occurred while deleting unzipped files :: ", ex);
				}
			}
		}

		ConsoleOut.println("Configuration files restore successful");
		LOGGER.log(Level.INFO, "***** Configuration files restore successful *****");
		return true;
	}

	/**
	 * method to get zcfs path from the Creator properties file
	 * @return the path of zcfs folder
	 * @throws IOException
	 */
	private String getCurrentZCFSPath() throws IOException {
		// Returns null when the property is absent; callers handle that differently, as noted
		// above.
		return Util.readPropertiesFile(OPConstants.ZC_PROPERTIES).getProperty("zcfsFilePath");
	}
}
