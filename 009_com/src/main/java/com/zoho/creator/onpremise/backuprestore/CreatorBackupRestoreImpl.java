/*
 * Copies configuration files into a database backup archive and puts them back after a restore, as
 * the post-steps of a backup/restore sanity check. checkBackup gathers the two conf files named in
 * ENC_KEYS, the YAML config and, when present, the zcfs folder, then appends them to the archive
 * the database backup made. checkRestore unzips that archive into a scratch folder, copies the key
 * files and zcfs back, and passes selected mail settings from the archived YAML to RebrandHandler.
 * Both report failure by returning false and printing to the console, not by throwing; the only
 * shared state is the static paths.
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
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class CreatorBackupRestoreImpl implements BackupRestoreSanityChecker {

	private static final Logger LOGGER = Logger.getLogger(CreatorBackupRestoreImpl.class.getName());
	/**
	 * server.home is preferred and app.home is used only when it is unset; the value is fixed once
	 * at class load.
	 */
	private static final String SERVER_HOME = Configuration.getString("server.home") != null ? Configuration.getString("server.home") : Configuration.getString("app.home");
	private static final String CONF_FOLDER = SERVER_HOME + File.separator + "conf" + File.separator;
	/**
	 * File names under conf that both backup and restore handle; restore writes each one to two
	 * places.
	 */
	private static final String[] ENC_KEYS = {"MasterKey","MasterIv"};
	private static final String OP_CONFIG_FILE_NAME = "onpremise_configurations.yml";
	private static final String ZCFS_FOLDER_NAME = "zcfs";
	/**
	 * Scratch folder under the server home where restore unpacks the archive before copying files
	 * out.
	 */
	private static final String UNZIP_FOLDER_NAME = "creatorbackup";
	private static final String ENC_ALGO = "AES256";
	
	/* This method is used to zip the configuration files as a post process after db backup (this method is for creator onpremise)
	 */
	
	@Override
	public boolean checkBackup(BackupResult backupResult) {
		LOGGER.log(Level.INFO, "Executing Post Processes of DBBackup...");
		LOGGER.log(Level.INFO, "***** Configuration files backup started *****");
		ConsoleOut.println("Configuration files backup started..");
		// Entries are gathered in a fixed order: key files, the YAML config, then zcfs if present.
		ArrayList<String> confFilesBackupList = new ArrayList<String>();
		for(String key:ENC_KEYS) {
			confFilesBackupList.add(CONF_FOLDER + key);
			LOGGER.log(Level.INFO, "Backing Up {0}", key);
		}
		LOGGER.log(Level.INFO, "Backing Up {0}", OP_CONFIG_FILE_NAME);
		confFilesBackupList.add(CONF_FOLDER + OP_CONFIG_FILE_NAME);
		File zcfsFolder = new File(SERVER_HOME + File.separator + ZCFS_FOLDER_NAME + File.separator);
		// zcfs is optional and is added only when the folder exists and getTotalSpace reports more
		// than zero.
		if(zcfsFolder.exists() && zcfsFolder.getTotalSpace() > 0){
			LOGGER.log(Level.INFO, "Backing Up {0} folder", ZCFS_FOLDER_NAME);
			confFilesBackupList.add(SERVER_HOME + File.separator + ZCFS_FOLDER_NAME);
		}		
		try {
			// Appends to the archive at backupFolder/backupFile, so it must run after the database
			// backup has written that file; it reuses the archive password so one password opens
			// everything on restore.
			SevenZipUtils.appendInZip(backupResult.getBackupFolder() + File.separator + backupResult.getBackupFile(), confFilesBackupList, backupResult.getArchivePassword(), ENC_ALGO);
		} catch (IOException | InterruptedException e) {
			// An IO error or interrupt is logged and turned into false instead of being
			// propagated.
			LOGGER.log(Level.INFO, "Exception in backing up configuration files :: {0}", e);
			LOGGER.log(Level.INFO, "***** Configuration files backup failed *****");
			ConsoleOut.println("Configuration files backup failed");
			return false;
		}
		ConsoleOut.println("Configuration files backup successful");
		LOGGER.log(Level.INFO, "***** Configuration files backup successful *****");
		return true;
	}

	/* This method is used to recreate the config folders and restore the files as a post process after db restore (this method is for creator onpremise)
	 */
	
	@Override
	public boolean checkRestore(RestoreResult restoreResult) {
		LOGGER.log(Level.INFO, "Executing Post Processes of DBRestore...");
		LOGGER.log(Level.INFO, "***** Configuration files restore started *****");
		ConsoleOut.println("Configuration files restore started..");
		String unzipFolderPath = SERVER_HOME + File.separator + UNZIP_FOLDER_NAME;
		File unzippedFolder = new File(unzipFolderPath);
		LOGGER.log(Level.INFO, "Unzipping Backup file...");
		try {
			// Unpacks the whole archive into the scratch folder, using the same archive password
			// that backup used.
			SevenZipUtils.unZip(new File(restoreResult.getBackupFolder() + File.separator + restoreResult.getBackupFile()), unzippedFolder, null, null, restoreResult.getArchivePassword());
		} catch (IOException | InterruptedException e) {
			LOGGER.log(Level.INFO, "Exception in unzipping backup file :: {0}", e);
			LOGGER.log(Level.INFO, "***** Configuration files restore Error *****");
			ConsoleOut.println("Configuration files restore failed");
			// The finally block below covers only the second try, so a partly filled scratch
			// folder is removed here.
			FileUtils.deleteQuietly(unzippedFolder);
			return false;
		}
		try {
			for(String fileName:ENC_KEYS) {
				File key = new File(unzipFolderPath + File.separator + fileName);
				// If a key file is absent from the archive, copyFile throws and the method returns
				// false before zcfs or the mail settings are restored.
				FileUtils.copyFile(key, new File(CONF_FOLDER  + fileName));
				FileUtils.copyFile(key, new File(CONF_FOLDER + "appcreator" + File.separator + fileName));
				LOGGER.log(Level.INFO, "{0} restored", fileName);
			}
			File zcfsFolder = new File(unzipFolderPath + File.separator + ZCFS_FOLDER_NAME);
			if(zcfsFolder.exists()){
				// Copies over any existing zcfs folder: same-named files are overwritten, and
				// files found only in the destination stay.
				FileUtils.copyDirectory(zcfsFolder, new File(SERVER_HOME + File.separator + ZCFS_FOLDER_NAME));
				LOGGER.log(Level.INFO, "zcfs folder restored");
			}
			// The archived YAML is not copied whole; only nine mail-related entries are taken from
			// it.
			Map iamConfMap = Util.readConfYamlFile(unzipFolderPath + File.separator + OP_CONFIG_FILE_NAME);
			// Expects aaaserver → system.configurations; if either level is missing, a
			// NullPointerException is caught below and the method returns false.
			Map sysConfMap = (Map) ((Map) ((Map) iamConfMap.get("aaaserver")).get("system.configurations"));
			Map<String, String> smtpProperties = new HashMap<String, String>();
			smtpProperties.put("mail.smtp.from", (String) sysConfMap.get("mail.smtp.from"));
			smtpProperties.put("admin.emailid", (String) sysConfMap.get("admin.emailid"));
			smtpProperties.put("notify.email", (String) sysConfMap.get("notify.email"));
			smtpProperties.put("replyto.emailid", (String) sysConfMap.get("replyto.emailid"));
			smtpProperties.put("mail.smtp.host", (String) sysConfMap.get("mail.smtp.host"));
			// Port and auth flag may be non-string YAML values, so String.valueOf is used, which
			// turns a missing entry into the text "null"; the cast entries stay null when missing.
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
		} finally{
			// Runs on success and after the return false above, so the scratch folder is removed
			// in both cases.
			if(unzippedFolder.exists()) {
				try {
					FileUtils.deleteDirectory(unzippedFolder);
				} catch (IOException ex) {
					LOGGER.log(Level.INFO, "Error occured while deleting unzipped files :: {0}", ex);
				}
			}
		}
		ConsoleOut.println("Configuration files restore successful");
		LOGGER.log(Level.INFO, "***** Configuration files restore successful *****");
		// Reached only when the key files, zcfs and mail settings have all been restored.
		return true;
	}

}
