/*
 * Restores an account's module backup from a chunked zip set, resuming where an earlier split job
 * stopped. The constructor swaps a fresh ZC_MODULE status into the job but keeps the old one to
 * decide where to resume. doRestore then reads the sync entry for per-type chunk totals, restores
 * table, list-field and relation data, and then module file-field contents. Each step looks up the
 * module metadata and records its id in the current status, so saved progress names the module
 * being worked on. All steps share one zip reader, so entries must be consumed strictly in the
 * order the stream yields them.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.stream.reader.BackupMultiZipReader;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

public class AccountModulesSplitRestoreStream implements AutoCloseable {
	private static final Logger LOGGER = Logger.getLogger(AccountModulesSplitRestoreStream.class.getName());
	private BackupMultiZipReader zipReader;
	private final Long currentTimeMillis;
	private final String containerName;
	/**
	 * previousJobStatus is the progress saved by an earlier run and drives where to resume;
	 * currentJobStatus is the object this run fills in, which the job now holds.
	 */
	private AccountRestoreJobStatus previousJobStatus, currentJobStatus;
	/**
	 * Chunk totals per content type, keyed by the enum's string form and read from the sync entry.
	 */
	private JSONObject chunkCountJson;
	private AccountModulesRestoreData accountModulesRestoreData;
	
	public AccountModulesSplitRestoreStream(AccountModulesRestoreSplitJob accountModulesRestoreSplitJob) throws Exception {
		this.currentTimeMillis = accountModulesRestoreSplitJob.getModifiedTime();
		// Gives a name such as 12345_restore; the same container name locates the intermediate
		// old-to-new file name maps read in doRestoreFiles.
		this.containerName = CPAUtil.concatenate(currentTimeMillis.toString(), "_", "restore");
		this.accountModulesRestoreData = new AccountModulesRestoreDataImpl(containerName);
		// Captured before the job's status is replaced below, so the earlier run's resume
		// information survives.
		this.previousJobStatus = (AccountRestoreJobStatus) accountModulesRestoreSplitJob.getSplitJobStatus();
		AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
		accountRestoreJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.ZC_MODULE);
		this.currentJobStatus = accountRestoreJobStatus;
		accountModulesRestoreSplitJob.setSplitJobStatus(currentJobStatus);
		this.zipReader = new BackupMultiZipReader(
				CPAUtil.concatenate(accountModulesRestoreSplitJob.getAcctFilePathPrefix(),"modules"),
				accountModulesRestoreSplitJob.getStorageLocation(),
				accountModulesRestoreSplitJob.getChunkLimit(),
				accountModulesRestoreSplitJob,
				accountModulesRestoreSplitJob.getTaskProcessTimeOut()
		);
	}
	
	/**
	 * Points the reader at one content type's chunk range and copies the type into the current
	 * status, so a saved status records which phase was running.
	 */
	private void setContentInfo(ContentType contentType, Integer startChunkNumber, Integer totalChunkCount) throws Exception {
		zipReader.setContentInfo(contentType, startChunkNumber, totalChunkCount);
		this.currentJobStatus.setContentType(contentType);
	}
	
	public Integer doRestore() throws Exception {
		readSyncData();
		try {
			// A fresh run with no saved status starts at DATA; a run saved during FILE_DATA goes
			// straight to files.
			ContentType contentType = Objects.nonNull(previousJobStatus) ? previousJobStatus.getContentType():ContentType.DATA;
			switch (contentType) {
			// DATA has no break and falls through to FILE_DATA's break, so after data the code
			// moves on to the file phase; any other saved type, such as SYNC_DATA, throws.
			case DATA:
				if (getTotalChunkCount(contentType) > getProcessedChunkCount(contentType)) {
					// With totals {DATA:3} and a saved DATA batch of 1, 3 > 1, so restoring
					// resumes at chunk 2 of 3.
					setContentInfo(contentType, getProcessedChunkCount(contentType)+1, getTotalChunkCount(contentType));
					doRestoreData();
				}
			case FILE_DATA:
				break;
			default:
				throw new Exception("Unknown content type: " + contentType);
			}
			contentType = ContentType.FILE_DATA;
			// A status saved during DATA gives 0 processed FILE_DATA chunks, so files start at
			// chunk 1.
			if (getTotalChunkCount(contentType) > getProcessedChunkCount(contentType)) {
				setContentInfo(contentType, getProcessedChunkCount(contentType)+1, getTotalChunkCount(contentType));
				doRestoreFiles();
			}
			// Cleared after both phases, so getProcessedChunkCount returns 0 for every type from
			// then on.
			previousJobStatus = null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception occurred while restoring the account module backup", e);
			throw e;
		}
		return zipReader.getChunkLimit();
	}
	
	// THIS MUST BE DONE BEFORE EVERY CHUNK RESTORATION
	private void readSyncData() throws Exception{
		setContentInfo(AppBackupRestoreEnums.ContentType.SYNC_DATA, 1, 1);
		zipReader.getNextEntry(); // README ENTRY
		zipReader.getNextEntry(); // SYNC ENTRY
		chunkCountJson = new JSONObject(BackupRestoreUtil.getFileContent(zipReader));
	}
	
	private ZipEntry doRestoreData() throws Exception {
		LOGGER.log(Level.SEVERE,"accountModule Restore - Data Started");
		ZipEntry zipEntry = zipReader.getNextEntry(); // Read entry
		// Stops at the end of the stream or at the first directory entry, and returns the entry
		// that stopped it.
		while (zipEntry != null && !zipEntry.isDirectory()) {
			String zipEntryName = zipEntry.getName();
			if(zipEntryName.endsWith("modulesInfo.xml")) {
				zipEntry = zipReader.getNextEntry();
				continue;
			}
			// Takes the text between the last '/' and the last '.', e.g. "x/rel#Tags#Contacts.csv"
			// gives "rel#Tags#Contacts", which splits into the type, field Tags and module
			// Contacts.
			String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1, zipEntryName.lastIndexOf("."));
			// eg.) module#{Module Name} or listField#{Field Name}#{Module Name} or rel#{Field Name}#{Module Name}
			String[] tokens = fileName.split("#");
			switch (tokens[0]) {
				case "module"://Restore Module table data
					restoreModuleTableData(tokens[1]);
				break;
				
				case "listField"://Restore Multi select field's junction table info
					restoreModuleListFieldData(tokens[1], tokens[2]);
				break;
				
				case "rel"://Restore multi-value relation field's data
					restoreModuleMVRelFieldData(tokens[1], tokens[2]);
				break;
				
				// An unknown prefix stops the whole data phase instead of skipping the entry.
				default : throw new DataValidationException("Invalid zip entry: " + tokens[0]);
			}
			zipEntry = zipReader.getNextEntry();
		}
		LOGGER.log(Level.SEVERE,"accountModule Restore - Data Ended");
		return zipEntry;
	}
	
	private void doRestoreFiles() throws Exception {
		LOGGER.log(Level.SEVERE,"accountModule Restore - Files Started");
		Map<String, String> oldVsNewFileNames = null;
		String previousModuleName = null, previousFieldName = null;
		ZipEntry zipEntry = zipReader.getNextEntry();
		while (zipEntry != null) {
			String zipEntryName = zipEntry.getName();
			if(zipEntryName.endsWith("modulesInfo.xml")) {
				zipEntry = zipReader.getNextEntry(); // Read entry
				continue;
			}
			// Paths are read as root/module/field/storedName, e.g. "f/Contacts/Photo/a1.png" gives
			// module Contacts, field Photo and file a1.png; fewer segments raise
			// ArrayIndexOutOfBoundsException.
			String[] strings = zipEntryName.split("/");
			String stratusFileName = strings[3];
			String currentFieldName = strings[2]; 
			String currentModuleName = strings[1]; 
			if(!Objects.equals(previousModuleName, currentModuleName) || !Objects.equals(previousFieldName, currentFieldName)) {
				previousModuleName  = currentModuleName;
				previousFieldName   = currentFieldName;
				currentJobStatus.setAccountUnitId(ZCModulesParser.getModuleMeta(currentModuleName).getModuleId());
				String intermediateFileName = CPAUtil.concatenate("fileNames","/","modules", "/", CPAUtil.concatenate(currentFieldName, "@",currentModuleName),".csv");
				oldVsNewFileNames = IntermediateFileHandler.getInstance().readOldVsNewFileNames(containerName, intermediateFileName);
			}
			// Maps the backed-up stored name to the name it got on restore; the reader is still
			// positioned at this entry's content.
			String newFileName = oldVsNewFileNames.get(stratusFileName);
			accountModulesRestoreData.restoreModuleFileFieldData(newFileName,zipReader);
			zipEntry = zipReader.getNextEntry(); // Read entry 
		}
		LOGGER.log(Level.SEVERE,"accountModule Restore - Files Ended");
	}
	
	private Integer getTotalChunkCount(ContentType contentType) {
		// A missing key counts as 0 chunks, so a type absent from the sync JSON is skipped.
		return chunkCountJson.has(contentType.toString()) ? chunkCountJson.getInt(contentType.toString()) : 0;
	}

	private Integer getProcessedChunkCount(ContentType contentType) {
	    // Progress counts only for the same content type; a status saved in another phase gives 0.
	    return Objects.nonNull(previousJobStatus) && previousJobStatus.getContentType().equals(contentType) ? previousJobStatus.getBatchNumber().intValue() : 0;
	}
	
	/**
	 * Releases nothing itself; implementing AutoCloseable lets callers use try-with-resources.
	 */
	@Override
	public void close() throws Exception {
	}
	
	private void restoreModuleTableData(String moduleName) throws Exception {
		ZCModule  zcModule = ZCModulesParser.getModuleMeta(moduleName);
		// An unknown module ends the restore with an exception instead of skipping its data.
		if(Objects.isNull(zcModule)) {
			throw new Exception("ZCModule not found for module name : " + moduleName); 
		}
		currentJobStatus.setAccountUnitId(zcModule.getModuleId());
		accountModulesRestoreData.restoreModuleTableData(zcModule,zipReader);
	}

	private void restoreModuleListFieldData(String moduleFieldName, String moduleName) throws Exception {
		ZCModule  zcModule = ZCModulesParser.getModuleMeta(moduleName);
		// The status id is set before the field lookup, so a missing field is reported against
		// this module.
		currentJobStatus.setAccountUnitId(zcModule.getModuleId());
		ZCModuleField zcModuleField =  zcModule.getModuleField(moduleFieldName);
		if(Objects.isNull(zcModuleField)) {
			throw new Exception("ZCModuleField not found for module field name : " + moduleFieldName); 
		}
		accountModulesRestoreData.restoreModuleListFieldData(zcModuleField,zipReader);
	}
	
	private void restoreModuleMVRelFieldData(String moduleFieldName, String moduleName) throws Exception {
		ZCModule  zcModule = ZCModulesParser.getModuleMeta(moduleName);
		currentJobStatus.setAccountUnitId(zcModule.getModuleId());
		ZCModuleField zcModuleField =  zcModule.getModuleField(moduleFieldName);
		if(Objects.isNull(zcModuleField)) {
			throw new Exception("ZCModuleField not found for module field name : " + moduleFieldName); 
		}
		accountModulesRestoreData.restoreModuleMVRelFieldData(zcModuleField,zipReader);
	}
}
