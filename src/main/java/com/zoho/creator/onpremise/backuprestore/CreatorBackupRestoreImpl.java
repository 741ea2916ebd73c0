/*
 * Adds configuration and key files to a database backup archive after a backup, and puts them back
 * after a restore, as the hooks of BackupRestoreSanityChecker. checkBackup collects the two key
 * files, the YAML configuration and, when present, the zcfs folder under the server home. It adds
 * them to the backup archive under the archive's password. checkRestore extracts the same names
 * into a scratch folder under the server home and copies the keys and zcfs into place. From the
 * extracted YAML it carries only the mail settings into the current configuration through
 * RebrandHandler. Both methods report failure by returning false, and restore removes the scratch
 * folder on its success and failure paths.
 */
package com.zoho.creator.onpremise.backuprestore;

import com.adventnet.db.adapter.BackupRestoreSanityChecker;
import com.adventnet.db.adapter.BackupResult;
import com.adventnet.db.adapter.RestoreResult;
import com.adventnet.mfw.ConsoleOut;
import com.zoho.conf.Configuration;
import com.zoho.framework.utils.archive.SevenZipUtils;
import com.zoho.servicelauncher.util.RebrandHandler;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class CreatorBackupRestoreImpl implements BackupRestoreSanityChecker {
	
	private static final Logger LOGGER = Logger.getLogger(CreatorBackupRestoreImpl.class.getName());
	
	/**
	 * Falls back to app.home when server.home is unset, and is read once at class load, so later
	 * changes to either property are not seen.
	 */
	private static final String SERVER_HOME = Configuration.getString("server.home") != null  ? Configuration.getString("server.home") : Configuration.getString("app.home");
	
	private static final String CONF_FOLDER = SERVER_HOME + File.separator + "conf" + File.separator;
	
	/**
	 * These names are both the files under conf that get archived and the entry names extracted on
	 * restore, where each is copied to two places.
	 */
	private static final String[] ENC_KEYS = {"MasterKey", "MasterIv"};
	
	private static final String OP_CONFIG_FILE_NAME = "onpremise_configurations.yml";
	
	private static final String ZCFS_FOLDER_NAME= "zcfs";
	
	private static final String UNZIP_FOLDER_NAME = "creatorbackup";
	
	private static final String ENC_ALGO = "AES256";
	
	private static final String COMPRESSION_ALGO = "7z";
	
	@Override
	public boolean checkBackup(BackupResult backupResult) {

		LOGGER.log(Level.INFO,"Executing Post Processes of DBBackup...");
		LOGGER.log(Level.INFO, "***** Configuration files backup started *****");
		
		ConsoleOut.println("Configuration files backup started..");
		
		// Holds absolute paths, so the two keys and the YAML file are always listed even if they
		// do not exist on disk.
		ArrayList<String> confFilesBackupList = new ArrayList<String>();
		for (String key : ENC_KEYS) {
			confFilesBackupList.add(CONF_FOLDER + key);
			LOGGER.log(Level.INFO, "Backing Up {0}", key);
		}
		
		LOGGER.log(Level.INFO, "Backing Up {0}", OP_CONFIG_FILE_NAME);
		confFilesBackupList.add(CONF_FOLDER + OP_CONFIG_FILE_NAME);
		
		File zcfsFolder = new File(SERVER_HOME + File.separator + ZCFS_FOLDER_NAME + File.separator);
		// zcfs is optional, and restore copies it back only if the extracted folder exists.
		if(zcfsFolder.exists() && (zcfsFolder.getTotalSpace() > 0)) {
			LOGGER.log(Level.INFO, "Backing Up {0} folder", ZCFS_FOLDER_NAME);
			confFilesBackupList.add(SERVER_HOME + File.separator + ZCFS_FOLDER_NAME);
		}
		
		try {
			// The archive is located by the result's folder plus file name, and the same password
			// is what checkRestore later passes to unZip.
			SevenZipUtils.appendInZip(backupResult.getBackupFolder() + File.separator + backupResult.getBackupFile(), COMPRESSION_ALGO, confFilesBackupList, backupResult.getArchivePassword(), ENC_ALGO);
		} catch (IOException e) {
			LOGGER.log(Level.INFO, "Exception in backing up configuration files :: {0}", e);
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

		LOGGER.log(Level.INFO,"Executing Post Processes of DBRestore...");
		LOGGER.log(Level.INFO, "***** Configuration files restore started *****");
		
		ConsoleOut.println("Configuration files restore started..");
		
		// A fixed folder name, so every restore extracts into the same place, and it is deleted at
		// the end of each run.
		String unzipFolderPath = SERVER_HOME + File.separator + UNZIP_FOLDER_NAME;
		
		File unzippedFolder = new File (unzipFolderPath);
		
		LOGGER.log(Level.INFO, "Unzipping Backup file...");
		
		try {
			// Restricts extraction to the names checkBackup added, so the rest of the archive is
			// not written into the scratch folder.
			ArrayList<String> includeFilesList = new ArrayList<String>();
			includeFilesList.add(ZCFS_FOLDER_NAME);
			includeFilesList.add(OP_CONFIG_FILE_NAME);
			includeFilesList.addAll(Arrays.asList(ENC_KEYS));
			
			SevenZipUtils.unZip(new File(restoreResult.getBackupFolder() + File.separator + restoreResult.getBackupFile()), unzippedFolder, includeFilesList, null, restoreResult.getArchivePassword());
		} catch (IOException e) {
			
			LOGGER.log(Level.INFO, "Exception in unzipping backup file :: {0}", e);
			LOGGER.log(Level.INFO, "***** Configuration files restore Error *****");
			
			ConsoleOut.println("Configuration files restore failed");
			
			// deleteQuietly does not throw, so a partly extracted folder is removed without
			// masking the original failure.
			FileUtils.deleteQuietly(unzippedFolder);
			return false;
		}
		
		try {
			
			// If a key is absent from the archive, copyFile throws, the catch below returns false,
			// and neither zcfs nor the mail settings are restored.
			for (String fileName : ENC_KEYS) {
				File key = new File(unzipFolderPath + File.separator + fileName);
				FileUtils.copyFile(key, new File(CONF_FOLDER + fileName));
				FileUtils.copyFile(key, new File(CONF_FOLDER + "appcreator" + File.separator + fileName));
				LOGGER.log(Level.INFO, "{0} restored", fileName);
			}
			
			File zcfsFolder = new File(unzipFolderPath + File.separator + ZCFS_FOLDER_NAME);
			if(zcfsFolder.exists()) {
				FileUtils.copyDirectory(zcfsFolder, new File(SERVER_HOME + File.separator + ZCFS_FOLDER_NAME));
				LOGGER.log(Level.INFO, "zcfs folder restored");
			}

			// Instead of replacing the YAML file, only the settings under aaaserver then
			// system.configurations are carried over, and a missing level throws a
			// NullPointerException that the catch turns into false.
			Map iamConfMap = Util.readConfYamlFile(unzipFolderPath + File.separator + OP_CONFIG_FILE_NAME);
	        Map sysConfMap = (Map) ((Map) iamConfMap.get("aaaserver")).get("system.configurations");
			
			Map<String, String> smtpProperties = new HashMap<String, String>();
	        smtpProperties.put("mail.smtp.from", (String) sysConfMap.get("mail.smtp.from"));
	        smtpProperties.put("admin.emailid", (String) sysConfMap.get("admin.emailid"));
	        smtpProperties.put("abuse.emailid", (String) sysConfMap.get("abuse.emailid"));
	        smtpProperties.put("alert.picker", (String) sysConfMap.get("alert.picker"));
	        smtpProperties.put("notify.email", (String) sysConfMap.get("notify.email"));
	        smtpProperties.put("replyto.emailid", (String) sysConfMap.get("replyto.emailid"));
	        smtpProperties.put("mail.smtp.host", (String) sysConfMap.get("mail.smtp.host"));
	        // The port and auth flag go through String.valueOf because YAML may load them as a
	        // number or boolean, so a missing key becomes the text "null", while the casted
	        // entries stay null.
	        smtpProperties.put("mail.smtp.port", String.valueOf(sysConfMap.get("mail.smtp.port")));
	        smtpProperties.put("smtp.auth.enable", String.valueOf(sysConfMap.get("smtp.auth.enable")));
	        smtpProperties.put("smtp.username", (String) sysConfMap.get("smtp.username"));
	        smtpProperties.put("smtp.password", (String) sysConfMap.get("smtp.password"));
	        
	        RebrandHandler.writeIntoOPConfYml(smtpProperties);
	        LOGGER.log(Level.INFO, "{0} restored", OP_CONFIG_FILE_NAME);
			
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Exception in restoring configuration files :: {0}", e);
			LOGGER.log(Level.INFO, "***** Configuration files restore Failed *****");
			
			ConsoleOut.println("Configuration files restore failed");
			
			return false;
		} finally {
			// Runs after both the success path and the exception path of the copy step, so
			// extracted keys and settings do not stay in the scratch folder.
			if (unzippedFolder.exists()) {
				try {
					FileUtils.deleteDirectory(unzippedFolder);
				} catch (IOException e) {
					// A failed delete is only logged and does not change the method's result.
					LOGGER.log(Level.INFO, "Error occured while deleting unzipped files :: {0}", e);
				}
			}
		}

		ConsoleOut.println("Configuration files restore successful");
        LOGGER.log(Level.INFO, "***** Configuration files restore successful *****");
        
		return true;
	}

}
