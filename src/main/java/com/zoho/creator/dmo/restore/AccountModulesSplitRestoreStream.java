/*
 * Restores an account's module backup from a multi-part zip in chunked, resumable steps for a
 * split job. The constructor binds a fresh status to the job and opens the reader, and doRestore
 * then runs its passes in order. The sync pass reads per-content-type chunk totals, the data pass
 * restores module tables, list fields and relation fields, and the file pass restores file-field
 * contents. A prior status from the job decides where to resume, and the current status records
 * the content type and module being worked on. The zip reader is shared by every pass and consumed
 * strictly in sequence.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.stream.reader.BackupMultiZipReader;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.AccountUnitType;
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
  /**
   * Job's added time, reused to name the restore container.
   */
  private final Long currentTimeMillis;
  private final String containerName;
  private AccountRestoreJobStatus previousJobStatus; // Keeps track of the previous restore status
  private AccountRestoreJobStatus currentJobStatus;
  /**
   * Total chunks per content type, keyed by the content type's string form; filled by readSyncData
   * and read through getTotalChunkCount.
   */
  private JSONObject chunkCountJson;
  private AccountModulesRestoreData accountModulesRestoreData;

  public AccountModulesSplitRestoreStream(AccountModulesRestoreSplitJob splitAccountModulesRestoreJob) throws Exception {
    this.currentTimeMillis = splitAccountModulesRestoreJob.getAddedTime();
    // Container name is "<addedTime>_restore", for example "1700_restore"; it scopes both the data
    // restorer and the intermediate file-name lookups.
    this.containerName = CPAUtil.concatenate(new String[] { currentTimeMillis.toString(), "_", "restore" });

    this.accountModulesRestoreData = new AccountModulesRestoreDataImpl(containerName);
    // Any status saved by an earlier run of this split job is kept before the fresh status
    // replaces it on the job.
    previousJobStatus = (AccountRestoreJobStatus) splitAccountModulesRestoreJob.getSplitJobStatus();
    currentJobStatus = new AccountRestoreJobStatus();
    // Progress reported from here on goes into this new status, which the next run will see as its
    // previous status.
    currentJobStatus.setAccountUnitType(AccountUnitType.ZC_MODULE);

    // Bind restore status with job
    splitAccountModulesRestoreJob.setSplitJobStatus(currentJobStatus);

    // Construct BackupMultiZipReader
    zipReader = new BackupMultiZipReader(
                        CPAUtil.concatenate(new String[] { splitAccountModulesRestoreJob.getAcctFilePathPrefix(), "modules" }),
                                        splitAccountModulesRestoreJob.getStorageLocation(),
                                        splitAccountModulesRestoreJob.getChunkLimit(),
                                        splitAccountModulesRestoreJob,
                                        splitAccountModulesRestoreJob.getTaskProcessTimeOut());
  }

  /**
   * Must run before reading each content section, so that the reader is positioned on the right
   * chunks and the status records the current content type.
   */
  private void setContentInfo(ContentType contentType, Integer startChunkNumber, Integer totalChunkCount) throws Exception {
    // Sets the current chunk to be processed, within the split job
    zipReader.setContentInfo(contentType, startChunkNumber, totalChunkCount);
    currentJobStatus.setContentType(contentType);
  }

  /**
   * Restores account module data and files from backup
   */
  public Integer doRestore() throws Exception {
    // Chunk totals must be loaded before any count comparison below.
    readSyncData();
    try {
      // A fresh run starts at DATA, and a resumed run starts at the content type the previous
      // status stopped in.
      ContentType contentType = ContentType.DATA;

      if(Objects.nonNull(previousJobStatus)) {
            contentType = previousJobStatus.getContentType();
        }

      // The DATA case has no break and falls into FILE_DATA, so a resume in DATA continues
      // straight to files. Any other content type, including SYNC_DATA in a previous status,
      // throws.
      switch (contentType) {
        case DATA:
          // Example: totals {"DATA":5} and a previous status of DATA at batch 2 gives
          // setContentInfo(DATA, 3, 5); with no previous status it starts at chunk 1.
          if (getTotalChunkCount(contentType) > getProcessedChunkCount(contentType)) {
            setContentInfo(contentType, getProcessedChunkCount(contentType) + 1, getTotalChunkCount(contentType));
            doRestoreData();
          }

        case FILE_DATA:break;

        default:
          throw new Exception("Unknown content type: "+contentType);
      }

      contentType = ContentType.FILE_DATA;

      // For a run resumed in DATA, the processed count for FILE_DATA is 0 because the previous
      // status's type differs, so all file chunks are read from chunk 1.
      if(getTotalChunkCount(contentType) > getProcessedChunkCount(contentType)) {
        setContentInfo(contentType, getProcessedChunkCount(contentType) + 1, getTotalChunkCount(contentType));
        doRestoreFiles();
      }

      // Cleared after a full pass so that processed counts are no longer offset by the old status.
      previousJobStatus = null;

    } catch(Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception occurred while restoring the account module backup", exception);
      throw exception;
    }

    return zipReader.getChunkLimit();
  }

  /**
   * Positions the reader at the single sync chunk and takes the third entry as the JSON of chunk
   * counts per content type.
   */
  private void readSyncData() throws Exception {
    setContentInfo(ContentType.SYNC_DATA, 1, 1);
    zipReader.getNextEntry(); // Avoiding SyncData zip entry
    zipReader.getNextEntry(); // Avoiding EntryFileList zip entry
    chunkCountJson = new JSONObject(BackupRestoreUtil.getFileContent(zipReader));
  }

  /**
   * Reads entries until the stream ends or a directory entry appears, and returns that stopping
   * entry.
   */
  private ZipEntry doRestoreData() throws Exception {
    LOGGER.log(Level.SEVERE, "accountModule Restore - Data Started");

    ZipEntry zipEntry = zipReader.getNextEntry();

    while(zipEntry != null && !zipEntry.isDirectory()) {
      String zipEntryName = zipEntry.getName();

      if(zipEntryName.endsWith("modulesInfo.xml")) {
        zipEntry = zipReader.getNextEntry();
        continue;
      }

      // Takes the name between the last "/" and the last ".", for example
      // "a/listField#phone#Contacts.csv" gives "listField#phone#Contacts". A name without "/"
      // starts at index 0, and a name without "." makes substring throw.
      String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1, zipEntryName.lastIndexOf("."));
      String[] tokens = fileName.split("#");

      // The second token is the module for "module" entries and the field for the other kinds,
      // whose third token is the module.
      switch(tokens[0]) {
        case "module" : restoreModuleTableData(tokens[1]);break;
        case "listField" : restoreModuleListFieldData(tokens[1], tokens[2]);break;
        case "rel" : restoreModuleMVRelFieldData(tokens[1], tokens[2]);break;
        default: throw new DataValidationException("Invalid zip entry: "+tokens[0]);
      }

      zipEntry = zipReader.getNextEntry();
    }

    LOGGER.log(Level.SEVERE, "accountModule Restore - Data Ended");
    return zipEntry;
  }

  private void doRestoreFiles() throws Exception {
    LOGGER.log(Level.SEVERE, "accountModule Restore - Files Started");
    Map<String, String> oldVsNewFileNames = null;
    String previousModuleName = null;
    String previousFieldName = null;
    // Unlike the data pass, this loop also handles directory entries and continues until the
    // reader returns null.
    for(ZipEntry zipEntry = zipReader.getNextEntry(); zipEntry != null; zipEntry = zipReader.getNextEntry()) {
      String zipEntryName = zipEntry.getName();
      if(zipEntryName.endsWith("modulesInfo.xml")) {
        continue;
      }
      // Expects at least four path parts: index 1 is the module, 2 is the field and 3 is the
      // stored file name.
      String[] strings = zipEntryName.split("/");
      String stratusFileName = strings[3]; // old(stratus) file name
      String currentFieldName = strings[2];
      String currentModuleName = strings[1];

      if(!Objects.equals(previousModuleName, currentModuleName) || !Objects.equals(previousFieldName, currentFieldName)) {
        previousModuleName = currentModuleName;
        previousFieldName = currentFieldName;
        currentJobStatus.setAccountUnitLinkName(ZCModulesParser.getModuleMeta(currentModuleName).getModuleName());
        String intermediateFileName = CPAUtil.concatenate(new String[] { "fileNames", "/", "modules", "/", CPAUtil.concatenate(new String[] { currentFieldName, "@", currentModuleName}), ".csv" });
        oldVsNewFileNames = IntermediateFileHandler.getInstance().readOldVsNewFileNames(containerName, intermediateFileName);
      }

      // A stored name missing from the mapping yields null, which is passed on as is.
      String newFileName = oldVsNewFileNames.get(stratusFileName); // New file name mapped from the old one
      accountModulesRestoreData.restoreModuleFileFieldData(newFileName, zipReader);
    }
    LOGGER.log(Level.SEVERE, "accountModule Restore - Files Ended");
  }

  /**
   * A content type missing from the sync JSON counts as zero chunks, which skips that pass.
   */
  private Integer getTotalChunkCount(ContentType contentType) {
    return chunkCountJson.has(contentType.toString()) ? chunkCountJson.getInt(contentType.toString()) : 0;
  }

  private Integer getProcessedChunkCount(ContentType contentType) {
    // Returns the previous batch number only when the previous status stopped in this same content
    // type, and 0 otherwise.
    return Objects.nonNull(previousJobStatus) && previousJobStatus.getContentType().equals(contentType) ? previousJobStatus.getBatchNumber().intValue() : 0;
  }

  @Override
  public void close() throws Exception {
  }

  private void restoreModuleTableData(String moduleName) throws Exception {
    ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
    if(Objects.isNull(zcModule)) {
      throw new Exception("ZCModule not found for module name : "+ moduleName);
    }
    currentJobStatus.setAccountUnitLinkName(zcModule.getModuleName());

    accountModulesRestoreData.restoreModuleTableData(zcModule, zipReader);
  }

  /**
   * The argument order is field name first and then module name, which matches the token order of
   * "listField#field#module".
   */
  private void restoreModuleListFieldData(String moduleFieldName, String moduleName) throws Exception {
    ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
    if(Objects.isNull(zcModule)) {
      throw new Exception("ZCModule not found for module name : "+ moduleName);
    }
    currentJobStatus.setAccountUnitLinkName(zcModule.getModuleName());

    ZCModuleField zcModuleField = zcModule.getModuleField(moduleFieldName);
    if(Objects.isNull(zcModuleField)) {
      throw new Exception("ZCModuleField not found for module field name : "+ moduleFieldName);
    }

    accountModulesRestoreData.restoreModuleListFieldData(zcModuleField, zipReader);
  }

  /**
   * Handles "rel" entries the same way as list fields, delegating to the relation-field restore.
   */
  private void restoreModuleMVRelFieldData(String moduleFieldName, String moduleName) throws Exception {
    ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
    if(Objects.isNull(zcModule)) {
      throw new Exception("ZCModule not found for module name : "+ moduleName);
    }
    currentJobStatus.setAccountUnitLinkName(zcModule.getModuleName());

    ZCModuleField zcModuleField = zcModule.getModuleField(moduleFieldName);
    if(Objects.isNull(zcModuleField)) {
      throw new Exception("ZCModuleField not found for module field name : "+ moduleFieldName);
    }

    accountModulesRestoreData.restoreModuleMVRelFieldData(zcModuleField, zipReader);
  }

}
