/*
 * Restores an application from a split backup stored as numbered zip chunks, over several
 * time-limited runs of a split job. Each run first reads the sync data (app info, field maximum
 * lengths, per-content-type chunk counts). It then walks the remaining content types META, DATA
 * and FILE_DATA through one BackupMultiZipReader. Progress goes into a fresh job status attached
 * to the job: the content type, the new app id and a LastWriteDetails naming the current zip entry
 * and the last written keys. A later run reads the previous status, drops finished content types,
 * skips entries and rows already written, and continues. Intermediate files in the container are
 * kept only when a batch limit stops the run.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.cpa.clib.CompositeMap;
import com.zoho.creator.cpa.clib.stream.exception.MultiZipBatchLimitException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.OldVsNewDataMapApi;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.restore.LastWriteDetails.CommentDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.RelatedFieldDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.SelFieldRelDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.SelHiddenTableDetails;
import com.zoho.creator.dmo.restore.LastWriteDetails.UserFieldDetails;
import com.zoho.creator.dmo.stream.reader.BackupMultiZipReader;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.AccountUnitType;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums.RestoreParam;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.BackupMethod;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.RequestSource;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums.BackupComponent;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.json.JSONObject;

/**
 * Serves two job kinds: a direct app restore job and an app restored as part of an account
 * restore. Fields for the unused job stay null, and helpers receive whichever job is non-null.
 */
public class AppSplitRestoreStream extends AppRestoreStream {
  private static final Logger LOGGER = Logger.getLogger(AppSplitRestoreStream.class.getName());
  /**
   * Chunk limit given to the reader; an account job overrides it and receives the reader's value
   * back at the end of doRestore.
   */
  private Integer chunkLimit = AppBackupRestoreConstants.SCHEDULE_CHUNK_LIMIT;
  private String zipPrefix;
  private final BackupMultiZipReader backupMultiZipReader;
  /**
   * Parsed chunksCount.json from the sync data, keyed by content type name, giving how many chunks
   * each content type spans.
   */
  private JSONObject chunkCountJson;
  /**
   * Status saved by the previous run, or null on a first run; it is read to pick the resume point
   * and cleared once the first content type is handled.
   */
  private SplitJobStatus previousJobStatus;
  /**
   * Content type the previous run stopped on; only getRequiredContentTypes sets it.
   */
  private ContentType previousContentType;
  private SplitJobStatus currentJobStatus;
  private AppRestoreSplitJob appRestoreSplitJob;
  private AppRestoreViaAccountSplitJob appRestoreViaAccountSplitJob;
  /**
   * Cleared when a batch limit ends the run, so close keeps the container for the next run.
   */
  private boolean deleteIntermediateFiles = Boolean.TRUE;
  /**
   * Resume point from the previous run. While non-null, the next entry or row reader skips what
   * was already written; the data loop clears it once resuming is done.
   */
  private LastWriteDetails prevWrittenDetails;
  /**
   * Progress of the current entry. The same object is held by the current job status and by the
   * restore data, so progress recorded there is what the job saves.
   */
  private LastWriteDetails currentWrittenDetails;
  /**
   * Deadline in epoch milliseconds, passed to the reader and the restore data. It is now plus
   * SCHEDULE_TIMEOUT unless an account job supplies its own task timeout.
   */
  private Long scheduleEmpletionTime;

  public AppSplitRestoreStream(RestoreAppParams restoreAppParams)
      throws Exception {
    formFieldVsMaxLength = new CompositeMap<>();
    scheduleEmpletionTime = System.currentTimeMillis()
        + AppBackupRestoreConstants.SCHEDULE_TIMEOUT;
    if (restoreAppParams instanceof AppRestoreSplitJob) {
      appRestoreSplitJob = (AppRestoreSplitJob) restoreAppParams;
      if (Objects.nonNull(appRestoreSplitJob.getAddedUser())) {
        loginUserZUID = appRestoreSplitJob.getAddedUser();
      }
      newAppDispName = appRestoreSplitJob.getAppDisplayName();
      restoreParams = appRestoreSplitJob.getRestoreParams();
      zipPrefix = appRestoreSplitJob.getFilePathPrefix();
      currentTimeMillis = appRestoreSplitJob.getModifiedTime();
      storageLocation = Objects
          .nonNull(appRestoreSplitJob.getStorageLocation())
              ? appRestoreSplitJob.getStorageLocation()
              : BackupRestoreUtil.getDefaultStorageLocation();
      // The previous status is kept for resuming, and a new empty one is installed on the job, so
      // whatever this run records replaces the old progress.
      previousJobStatus = appRestoreSplitJob.getSplitJobStatus();
      currentJobStatus = new AppRestoreJobStatus();
      appRestoreSplitJob.setSplitJobStatus(currentJobStatus);
      if (Objects.nonNull(previousJobStatus)) {
        // On a resumed run the app created by an earlier run is loaded again rather than created
        // anew.
        setNewZCApp(((AppRestoreJobStatus) previousJobStatus).getAppId());
        prevWrittenDetails = ((AppRestoreJobStatus) previousJobStatus)
            .getLastWriteDetails();
      }
    }
    if (restoreAppParams instanceof AppRestoreViaAccountSplitJob) {
      appRestoreViaAccountSplitJob = (AppRestoreViaAccountSplitJob) restoreAppParams;
      viaAccount = Boolean.TRUE;
      requestSource = appRestoreViaAccountSplitJob.getRequestSource();
      isPlatformApp = appRestoreViaAccountSplitJob.isPlatformApp();
      newAppDispName = appRestoreViaAccountSplitJob.getAppDisplayName();
      newAppLinkName = appRestoreViaAccountSplitJob.getAppLinkName();
      interAppLookupPrereqForms = appRestoreViaAccountSplitJob
          .getInterAppLookupPrereqForms();
      oldVsNewZuids = appRestoreViaAccountSplitJob.getOldVsNewZuids();
      restoreParams = appRestoreViaAccountSplitJob.getRestoreParams();
      currentTimeMillis = appRestoreViaAccountSplitJob.getModifiedTime();
      storageLocation = Objects
          .nonNull(appRestoreViaAccountSplitJob.getStorageLocation())
              ? appRestoreViaAccountSplitJob.getStorageLocation()
              : BackupRestoreUtil.getDefaultStorageLocation();
      zipPrefix = appRestoreViaAccountSplitJob.getZipPrefix();
      chunkLimit = appRestoreViaAccountSplitJob.getChunkLimit();
      previousJobStatus = appRestoreViaAccountSplitJob.getSplitJobStatus();
      scheduleEmpletionTime = appRestoreViaAccountSplitJob
          .getTaskTimeOut();
      AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
      accountRestoreJobStatus
          .setAccountUnitType(AccountUnitType.APPLICATION);
      currentJobStatus = accountRestoreJobStatus;
      // A platform app is looked up by its link name even on a first run; otherwise the app id
      // comes from the previous account status.
      if (isPlatformApp || Objects.nonNull(previousJobStatus)) {
        setNewZCApp(isPlatformApp
            ? BackupRestoreUtil.getPlatformAppId(newAppLinkName)
            : ((AccountRestoreJobStatus) previousJobStatus)
                .getAccountUnitId());
      }
      if (Objects.nonNull(previousJobStatus)) {
        prevWrittenDetails = ((AccountRestoreJobStatus) previousJobStatus)
            .getLastWriteDetails();
      }
      appRestoreViaAccountSplitJob.setSplitJobStatus(currentJobStatus);
    }
    backupMethod = BackupMethod.SB1;
    // Intermediate files live in a container named from the job's modified time: modified time 42
    // gives "42_restore". Every run of the same job therefore reaches the same container.
    containerName = CPAUtil.concatenate(currentTimeMillis.toString(), "_",
        "restore");
    // The reader gets the prefix, location, chunk limit, job and deadline; content type and chunk
    // range are set later through setContentInfo.
    zipReader = new BackupMultiZipReader(zipPrefix, storageLocation, chunkLimit,
        restoreAppParams instanceof AppRestoreSplitJob
            ? (SplitJob) appRestoreSplitJob
            : (SplitJob) appRestoreViaAccountSplitJob,
        scheduleEmpletionTime);
    backupMultiZipReader = (BackupMultiZipReader) zipReader;
    // A saved output exists only if an earlier run wrote it when stopped by a batch limit. Loading
    // it replaces the current output, so values gathered in earlier runs carry into this one.
    if (BackupRestoreStratusAPI.getInstance().doesElementExists(containerName,
        "restoeAppOutput.json")) {
      restoreAppOutput = new RestoreAppOutput(new JSONObject(
          IntermediateFileHandler.getInstance().readFile(containerName, "restoeAppOutput.json")));
    }
  }

  /**
   * Reads the whole content as a single chunk: chunk 1 of 1.
   */
  private void setContentInfo(ContentType contentType) throws Exception {
    setContentInfo(contentType, 1, 1);
  }

  /**
   * Points the reader at a content type and chunk range, and records the content type on the
   * current status so a later run knows where to resume.
   */
  private void setContentInfo(ContentType contentType,
      Integer startChunkNumber, Integer totalChunkCount) throws Exception {
    backupMultiZipReader.setContentInfo(contentType, startChunkNumber,
        totalChunkCount);
    if (currentJobStatus instanceof AccountRestoreJobStatus) {
      ((AccountRestoreJobStatus) currentJobStatus)
          .setContentType(contentType);
    } else {
      ((AppRestoreJobStatus) currentJobStatus).setContentType(contentType);
    }
  }

  @Override
  public RestoreAppOutput doRestore() throws Exception {
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Started");
    // Sync data is read first because it supplies the app info, the chunk counts and, on a first
    // run, the field maximum lengths that the content types below depend on.
    readSyncData();
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Ended");
    restoreAppOutput.setOldAppId(appInfo.getAppId());
    BackupRestoreUtil.validateRestoreContentType(contentTypeSet,
        isPlatformApp);
    isDataPresent = contentTypeSet.contains(ContentType.DATA);
    try {
      for (ContentType contentType : getRequiredContentTypes()) {
        // The chunk count is taken from chunkCountJson only when data or file data is in the
        // backup. For example, with DATA present and {"DATA":5}, DATA gets 5, and a type missing
        // from the JSON gets 0.
        int totalChunkCount = (isDataPresent
            || contentTypeSet.contains(ContentType.FILE_DATA))
                ? (chunkCountJson.has(contentType.toString())
                    ? chunkCountJson.getInt(contentType.toString())
                    : 0)
                : 0;
        // Only the content type the previous run stopped on resumes from its saved batch number;
        // every other type starts from 0.
        int lastProcessedChunkCount = (Objects.nonNull(previousContentType)) && previousContentType.equals(contentType) ? previousJobStatus.getBatchNumber() : 0;
        switch (contentType) {
          case META:
            setContentInfo(contentType);
            zipReader.getNextEntry();
            doProcessMeta();
            break;
          case DATA:
            // The content is read when the total is at least the processed count. With total 0 and
            // nothing processed it still runs, starting at chunk 1.
            if (totalChunkCount >= lastProcessedChunkCount) {
              // With mid-entry details the run restarts in the same chunk to finish it; otherwise
              // it starts at the next chunk. With total 5 and saved batch 3, the start is chunk 3
              // with details and chunk 4 without.
              setContentInfo(contentType,
                  Objects.nonNull(prevWrittenDetails)
                      ? lastProcessedChunkCount : lastProcessedChunkCount + 1,
                  totalChunkCount);
              doRestoreData(needToRestoreFiles());
              LOGGER.log(Level.SEVERE,
                  "appRestore App Restore - AutoNumbers Started");
              // Auto number configuration runs after the data rows are in, using the map filled
              // during data restore.
              BackupRestoreUtil.doConfigureAutoNumberFields(
                  restoreAppOutput.getAutoNumberFieldsMap());
              LOGGER.log(Level.SEVERE,
                  "appRestore App Restore - AutoNumbers Ended");
            }
            break;
          case FILE_DATA:
            // File data needs file restore enabled as well as the same chunk check as DATA.
            if (needToRestoreFiles()
                && totalChunkCount >= lastProcessedChunkCount) {
              setContentInfo(contentType, Objects.nonNull(prevWrittenDetails)
                  ? lastProcessedChunkCount : lastProcessedChunkCount + 1,
                  totalChunkCount);
              doRestoreFiles();
            }
            break;
          default:
            throw new Exception("Unknown content type: " + contentType);
        }
        // After the first content type, the previous status no longer applies, so later types see
        // none.
        previousJobStatus = null;
      }
      // App status and type are copied from the backed-up app info only when data was restored;
      // app type 1 is left as it is.
      if (contentTypeSet.contains(ContentType.DATA)) {
        BackupRestoreUtil.updateWebApplicationStatus(
            newZCApp.getApplicationId(), appInfo.getAppStatus());
        if (!appInfo.getAppType().equals(1)) {
          BackupRestoreUtil.updateAppType(newZCApp.getApplicationId(),
              appInfo.getAppType());
        }
      }
      // Intranet accounts get domain restriction enabled on the new app.
      if (ShareSettingsUtil.isIntranetAccounts(String.valueOf(spaceId))) {
        restoreAdapter.enableDomainRestrictionForApp(spaceId,
            newZCApp.getApplicationLinkName());
      }
      // Admins are added to the app only for non-eDiscovery requests on C6 accounts.
      if (requestSource.equals(RequestSource.NON_EDISCOVERY)
          && SpaceUtil.isC6Account(spaceId)) {
        restoreAdapter.addAdminsToApp(spaceId,
            newZCApp.getApplicationId());
      }
      LOGGER.log(Level.SEVERE, "{0}apprestore App Restore Ended",
          backupMethod);
      if (Objects.nonNull(appRestoreViaAccountSplitJob)) {
        // The reader's current chunk limit is stored back on the account job so the next task
        // starts with it.
        appRestoreViaAccountSplitJob
            .setChunkLimit(backupMultiZipReader.getChunkLimit());
      }
      return restoreAppOutput;
    }
    catch (Exception e) {
      // A batch limit ends this run without cleanup. The output so far is saved to the container,
      // intermediate files are kept for the next run, and the exception is rethrown.
      if (e instanceof MultiZipBatchLimitException) {
        IntermediateFileHandler.getInstance().writeFile(containerName,
            "restoeAppOutput.json", restoreAppOutput.toString());
        deleteIntermediateFiles = false;
      } else {
        LOGGER.log(Level.SEVERE,
            "Exception occurred while restoring the application backup", e);
        // Any other failure removes the partly restored app, except a platform app. If the cleanup
        // itself fails, that exception is thrown instead of the original.
        if (!isPlatformApp && newZCApp != null) {
          try {
            BackupRestoreUtil.cleanupApp(newZCApp.getApplicationId(),
                newZCApp.getApplicationLinkName(), spaceId);
          } catch (Exception ex) {
            LOGGER.log(Level.SEVERE,
                "Exception occurred while invoking the delete application schedule",
                ex);
            throw ex;
          }
        }
      }
      // Both paths rethrow the original exception to the caller.
      throw e;
    }
  }

  /**
   * Restores the DATA content entry by entry, dispatching on the first #-separated token of each
   * file name. It returns the entry at which reading stopped: null when the chunks run out, or a
   * directory entry.
   */
  @Override
  protected ZipEntry doRestoreData(boolean needToRestoreFiles)
      throws Exception {
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Started");
    // The restore data object is created once and reused by both data and file restore.
    if (Objects.isNull(appRestoreData)) {
      appRestoreData = getAppRestoreData();
      FunctionBeanConfig.CURRENT_APP_LINK_NAME
          .set(newZCApp.getApplicationLinkName());
    }
    // Rebuilt on every call with the backup's DMO milestone.
    linkFieldRestoreData = new LinkFieldRestoreDataImpl(
        appInfo.getBasicInfo().getDmoMilestone());
    // Composite field components saved in the container for the new app are reloaded into the
    // restore data.
    appRestoreData.setCompositeFieldMap(IntermediateFileHandler
        .getInstance().readRandomCompositeFieldFormComponents(containerName, newZCApp.getApplicationLinkName()));
    appRestoreData
        .setFileFieldDataRestore(getFileFieldDataRestore(needToRestoreFiles));
    appRestoreData.setLinkFieldRestoreData(linkFieldRestoreData);
    Set<Long> formIdsWithRelFields = getFormIdsOfRelatedFields();
    // Starts as every form of the new app. Forms whose basic data is restored are removed from it,
    // leaving the forms that had no rows.
    List<Long> formIds = newZCApp.getFormIds();
    Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<String, ZCForm>();
    ZipEntry zipEntry = zipReader.getNextEntry();
    // Entries before the recorded one are passed over on resume. appInfo.xml and the entry read
    // right after it, handled as appDataInfo, are still processed because later steps depend on
    // them.
    if (prevWrittenDetails != null) {
      // skip entries up to the one that was being read when the previous run stopped
      while (zipEntry != null && !zipEntry.isDirectory()) {
        String zipEntryName = zipEntry.getName();
        String fileName = zipEntryName
            .substring(zipEntryName.lastIndexOf("/") + 1);
        if (fileName.equals("appInfo.xml")) {
          processAppInfo();
          zipReader.getNextEntry();
          processAppDataInfo();
        } else if (prevWrittenDetails.getLastReadZipEntryName()
            .equals(zipEntryName)) {
          // User, shared detail and sharing rule files are not resumed part way. The recorded one
          // counts as done, so reading moves to the next entry and the resume point is dropped.
          if (fileName.equals("appUsers.csv")
              || fileName.equals("sharedDetails.csv")
              || fileName.equals("sharingRules.xml")) {
            zipEntry = zipReader.getNextEntry();
            prevWrittenDetails = null;
          }
          // For any other entry the loop stops on it with prevWrittenDetails still set, so its
          // restore method skips the rows already written.
          break;
        }
        zipEntry = zipReader.getNextEntry();
      }
    }
    // A directory entry, or the end of entries, ends the data content.
    while (zipEntry != null && !zipEntry.isDirectory()) {
      String zipEntryName = zipEntry.getName();
      String fileName = zipEntryName
          .substring(zipEntryName.lastIndexOf("/") + 1);
      // For basic and cmt names the second token is the form link name. For hidden, opt, link, rel
      // and user names the second token is the field label and the third is the form link name.
      String[] tokens = fileName.split("#");
      switch (tokens[0]) {
        case "appInfo.xml":
          processAppInfo();
          break;
        case "appDataInfo.xml":
          processAppDataInfo();
          break;
        case "appUsers.csv":
          initializeWriteDetails(BackupComponent.META, zipEntryName);
          processAppUsers();
          break;
        case "sharedDetails.csv":
          initializeWriteDetails(BackupComponent.META, zipEntryName);
          restoreSharedDetails();
          break;
        case "sharingRules.xml":
          initializeWriteDetails(BackupComponent.META, zipEntryName);
          restoreSharingRules();
          break;
        case "basic":
          initializeWriteDetails(BackupComponent.FORM, zipEntryName);
          ZCForm zcForm = getZCForm(formLinkNameVsZCForm,
              tokens[1]);
          Long formId = zcForm.getFormId();
          // Old-to-new record id mapping is kept only where later steps need it: forms with
          // related fields, inter-app lookup prerequisite forms and forms with comments.
          boolean needOldVsNewRecordIds = formIdsWithRelFields.contains(formId)
              || (Objects.nonNull(interAppLookupPrereqForms) && interAppLookupPrereqForms
                  .contains(zcForm.getFormLinkName()))
              || appDataInfo.getFormsWithComments()
                  .contains(zcForm.getFormLinkName());
          restoreBasicFieldsData(zcForm, needOldVsNewRecordIds);
          // formId is a Long, so this is List.remove(Object): it removes the value, not an index.
          formIds.remove(formId);
          break;
        case "hidden":
          initializeWriteDetails(BackupComponent.SELECTION_FIELD_CHOICE,
              zipEntryName);
          ZCFormField zcFormField = getZCForm(formLinkNameVsZCForm,
              tokens[2]).getFormField(tokens[1]);
          restoreSelectionFieldHiddenTableData(zcFormField, tokens[1]);
          break;
        case "opt":
          zcFormField = getZCForm(formLinkNameVsZCForm,
              tokens[2]).getFormField(tokens[1]);
          // A multi-select field is tracked as a different component from a single-select one, so
          // the saved progress records which relation table was being written.
          initializeWriteDetails(
              zcFormField.isMultiSelectField()
                  ? BackupComponent.SELECTION_FIELD_MS_REL
                  : BackupComponent.SELECTION_FIELD_SS_REL,
              zipEntryName);
          restoreSelectionFieldRelTableData(zcFormField, tokens[1]);
          break;
        case "link":
          initializeWriteDetails(BackupComponent.MULTI_LINK, zipEntryName);
          zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2])
              .getFormField(tokens[1]);
          restoreMultiLinkFieldRelTableData(zcFormField, tokens[1]);
          break;
        case "rel":
          zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2])
              .getFormField(tokens[1]);
          initializeWriteDetails(zcFormField.isMultiSelectField()
              ? BackupComponent.MULTI_SELECT_REL
              : BackupComponent.SINGLE_SELECT_REL, zipEntryName);
          restoreRelFieldData(zcFormField, tokens[1]);
          break;
        case "user":
          zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2])
              .getFormField(tokens[1]);
          initializeWriteDetails(BackupComponent.MULTI_USER, zipEntryName);
          restoreMultiUserFieldData(zcFormField, tokens[1]);
          break;
        case "cmt":
          zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
          initializeWriteDetails(BackupComponent.COMMENT, zipEntryName);
          restoreRecordComments(zcForm);
          break;
        default:
          // An unrecognised first token aborts the restore.
          throw new DataValidationException("Invalid zip entry: " + tokens[0]);
      }
      // Once an entry has been handled the resume point is spent, so every later entry is read
      // from its first row.
      prevWrittenDetails = null;
      zipEntry = zipReader.getNextEntry();
    }
    // Forms with no basic rows and no auto number entry get default auto number properties.
    formIds.removeAll(restoreAppOutput.getAutoNumberFieldsMap().keySet());
    configureAutoNumberPropertiesForEmptyForms(formIds);
    // Record counts, reports and user schedules are configured only when the entry loop finishes
    // without an exception.
    updateRecordCountForApp();
    restoreAdapter.configureReports(newZCApp.getApplicationId());
    restoreAdapter.configureUserSchedules(newZCApp.getApplicationId());
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Ended");
    return zipEntry;
  }

  /**
   * Delegates user restore to the runtime BackupRestoreBean, passing the split job this run serves
   * and the user info map held by the restore data.
   */
  private void processAppUsers() throws Exception {
    BackupRestoreBean backupRestoreBean = (BackupRestoreBean) BeanUtil
        .lookup("BackupRestoreBean-RT");
    backupRestoreBean.restoreAppUsers(this,
        Objects.nonNull(appRestoreSplitJob)? (SplitJob) appRestoreSplitJob: (SplitJob) appRestoreViaAccountSplitJob,
        appRestoreData.getUserInfoVsUserIds());
  }

  /**
   * Restores file contents for FILE_DATA. Each entry is mapped to its new file name through the
   * old-vs-new file name map of its field, then its bytes are streamed from the reader.
   */
  @Override
  protected void doRestoreFiles(boolean isAppZip) throws Exception {
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Started");
    String prevFormLinkName = null;
    String prevFieldLabelName = null;
    Map<String,String> fileNamesMap=null;
    if (Objects.isNull(appRestoreData)) {
      appRestoreData = getAppRestoreData();
      FunctionBeanConfig.CURRENT_APP_LINK_NAME
          .set(newZCApp.getApplicationLinkName());
    }
    ZipEntry zipEntry = zipReader.getNextEntry();
    // On resume, entries are skipped up to and including the recorded one; directories and
    // appInfo.xml are passed over while searching.
    if (prevWrittenDetails != null) {
      while (zipEntry != null) {
        if (!zipEntry.isDirectory()
            && !zipEntry.getName().endsWith("appInfo.xml")) {
          String zipEntryName = zipEntry.getName();
          if (prevWrittenDetails.getLastReadZipEntryName()
              .equals(zipEntryName)) {
            prevWrittenDetails = null;
            break;
          } else {
            zipEntry = zipReader.getNextEntry();
          }
        } else {
          zipEntry = zipReader.getNextEntry();
        }
      }
    }
    // One write details object without an entry name tracks the whole file content; each entry
    // name is stored on it as the entry is read.
    initializeWriteDetails(BackupComponent.FILE_DATA_FIELD);
    // This read passes over the entry read just before, whether that was the recorded resume entry
    // or the first entry of the content.
    zipEntry = zipReader.getNextEntry();
    while (zipEntry != null) {
      if (!zipEntry.isDirectory()
          && !zipEntry.getName().endsWith("appInfo.xml")) {
        String zipEntryName = zipEntry.getName();
        currentWrittenDetails.setLastReadZipEntryName(zipEntryName);
        // <root>/<formLinkName or subFormFieldLabel@formLinkName>/<fieldLabelName>/<oldFileName>
        String[] strings = zipEntryName.split("/");
        String currFormLinkName = strings[1];
        String currFieldLabelName = strings[2];
        // The file name map is fetched only when the form or field changes, so consecutive files
        // of one field share a single lookup.
        if (!Objects.equals(prevFormLinkName, currFormLinkName)
            || !Objects.equals(prevFieldLabelName, currFieldLabelName)) {
          prevFormLinkName = currFormLinkName;
          prevFieldLabelName = currFieldLabelName;
          Long fieldId;
          // A form segment such as "Items@Orders" means subform field Items in form Orders. The
          // field is then looked up in that subform's referenced form.
          if (prevFormLinkName.contains("@")) {
            String[] tokens = prevFormLinkName.split("@");
            fieldId = newZCApp.getForm(tokens[1]).getFormField(tokens[0])
                .getRefForm().getFormField(prevFieldLabelName)
                .getFormComponentId();
          } else {
            fieldId = newZCApp.getForm(prevFormLinkName)
                .getFormField(prevFieldLabelName).getFormComponentId();
          }
          fileNamesMap=OldVsNewDataMapApi.getInstance().readOldVsNewFileNames(fieldId);
        }
        // The fourth path segment is the old file name, which is mapped to its new name.
        String newFileName = fileNamesMap.get(strings[3]);
        appRestoreData.restoreZFSFileContent(newFileName, zipReader);
      }
      zipEntry = zipReader.getNextEntry();
    }
    LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Ended");
  }

  /**
   * Shared details are restored only when USER_DETAILS is requested; otherwise the entry is left
   * unread and the loop moves on.
   */
  @Override
  protected void restoreSharedDetails() throws Exception {
    if (restoreParams.contains(RestoreParam.USER_DETAILS)) {
      List<SharedDetail> sharedDetails = readSharedDetails(restoreParams
          .contains(RestoreParam.FIRST_LAST_NAME_IN_MYUSERS));
      BackupRestoreBean backupRestoreBean = (BackupRestoreBean) BeanUtil
          .lookup("BackupRestoreBean-RT");
      backupRestoreBean.restoreSharedDetails(sharedDetails, oldVsNewZuids,
          newZCApp.getApplicationId(), appRestoreData.getUserInfoVsUserIds(),
          Objects.nonNull(appRestoreSplitJob)? (SplitJob) appRestoreSplitJob: (SplitJob) appRestoreViaAccountSplitJob);
    }
  }

  /**
   * Sharing rules are restored only when USER_DETAILS is requested. The entry is read whole as
   * text and parsed before being handed to the bean.
   */
  @Override
  protected void restoreSharingRules() throws Exception {
    if (restoreParams.contains(RestoreParam.USER_DETAILS)) {
      String sharingRulesInfoContent = BackupRestoreUtil
          .getFileContent(zipReader);
      List<SharingRule> sharingRules = readSharingRulesInfo(
          sharingRulesInfoContent);
      BackupRestoreBean backupRestoreBean = (BackupRestoreBean) BeanUtil
          .lookup("BackupRestoreBean-RT");
      backupRestoreBean.restoreSharingRules(sharingRules,
          newZCApp.getApplicationId(), proximity,
          appRestoreData.getUserInfoVsUserIds(),
          Objects.nonNull(appRestoreSplitJob)? (SplitJob) appRestoreSplitJob: (SplitJob) appRestoreViaAccountSplitJob);
    }
  }

  /**
   * The row restore methods share one pattern: read the header, set column types, and on resume
   * read rows up to and including the one whose keys match the saved ones. Those rows are not
   * passed on, and the restore data continues from the reader's position.
   */
  @Override
  protected void restoreSelectionFieldHiddenTableData(ZCFormField selField,
      String selFieldLabelName) throws Exception {
    validateZcFormField(selField, selFieldLabelName);
    zipReader.readHeaderRow();
    zipReader.setColumnDataTypes(
        BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
    LastWriteDetails.SelHiddenTableDetails currSelHiddenTableDetails = (SelHiddenTableDetails) currentWrittenDetails
        .getComponentDetails();
    // If no row matches, the reader is left at the end and nothing more is restored from this
    // entry.
    if (Objects.nonNull(prevWrittenDetails)) {
      Object[] fileValues;
      while ((fileValues = zipReader.readDataRow()) != null) {
        if (Objects.equals(fileValues[0],
            ((SelHiddenTableDetails) prevWrittenDetails
                .getComponentDetails()).getLastWrittenPrimaryPK())) {
          break;
        }
      }
      // The record count and negative sequence choices map are copied so numbering continues from
      // the previous run.
      currSelHiddenTableDetails.setRecordCount(
          ((SelHiddenTableDetails) prevWrittenDetails.getComponentDetails())
              .getRecordCount());
      currSelHiddenTableDetails.setNegSeqChoicesMap(
          ((SelHiddenTableDetails) prevWrittenDetails.getComponentDetails())
              .getNegSeqChoicesMap());
    }
    appRestoreData.restoreSelectionFieldHiddenTableData(selField, zipReader);
  }

  @Override
  protected void restoreBasicFieldsData(ZCForm zcForm,
      boolean needOldVsNewRecordIds) throws Exception {
    String[] headers = zipReader.readHeaderRow();
    // The header row is validated before the column types are derived from it.
    BackupRestoreUtil.validateHeaderRow(headers);
    zipReader.setColumnDataTypes(BackupRestoreUtil
        .getBasicFieldColumnDataTypes(headers, zcForm, containerName));
    // On resume, rows up to the last written record are consumed, and the record count and
    // per-file-field name counts are carried over to the current details.
    if (Objects.nonNull(prevWrittenDetails)) {
      // The last written row is identified by the column headed "ID"; indexOf gives -1 when no
      // header is named ID.
      int recordLinkIndex = getRecordLinkIdIndex(headers);
      Object[] fileValues;
      while ((fileValues = zipReader.readDataRow()) != null) {
        if (Objects.equals(fileValues[recordLinkIndex],
            ((LastWriteDetails.BasicFormDetails) prevWrittenDetails
                .getComponentDetails()).getLastWrittenPrimaryPK())) {
          break;
        }
      }
      ((LastWriteDetails.BasicFormDetails) currentWrittenDetails
          .getComponentDetails()).setRecordCount(
              ((LastWriteDetails.BasicFormDetails) prevWrittenDetails
                  .getComponentDetails()).getRecordCount());
      ((LastWriteDetails.BasicFormDetails) currentWrittenDetails
          .getComponentDetails()).setFileFieldIdVsFileNamesCount(
              ((LastWriteDetails.BasicFormDetails) prevWrittenDetails
                  .getComponentDetails()).getFileFieldIdVsFileNamesCount());
    }
    appRestoreData.restoreBasicFieldsData(zcForm, zipReader,
        needOldVsNewRecordIds, headers);
  }

  @Override
  protected void restoreSelectionFieldRelTableData(ZCFormField selField,
      String selFieldLabelName) throws Exception {
    validateZcFormField(selField, selFieldLabelName);
    zipReader.readHeaderRow();
    zipReader.setColumnDataTypes(
        BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
    // On resume, the inserted reference record ids and the previous base value are also carried
    // over.
    if (Objects.nonNull(prevWrittenDetails)) {
      Object[] fileValues;
      while ((fileValues = zipReader.readDataRow()) != null) {
        // A row matches only when both its first and second columns equal the saved primary and
        // secondary keys.
        if (Objects.equals(fileValues[0],
            ((SelFieldRelDetails) prevWrittenDetails.getComponentDetails())
                .getLastWrittenPrimaryPK())
            && Objects.equals(fileValues[1],
                ((SelFieldRelDetails) prevWrittenDetails
                    .getComponentDetails()).getLastWrittenSecondaryPK())) {
          break;
        }
      }
      ((SelFieldRelDetails) currentWrittenDetails.getComponentDetails())
          .setInsertedRefRecordIds(
              ((SelFieldRelDetails) prevWrittenDetails.getComponentDetails())
                  .getInsertedRefRecordIds());
      ((SelFieldRelDetails) currentWrittenDetails.getComponentDetails())
          .setPrevBaseValue(
              ((SelFieldRelDetails) prevWrittenDetails.getComponentDetails())
                  .getPrevBaseValue());
    }
    appRestoreData.restoreSelectionFieldRelTableData(selField, zipReader);
  }

  @Override
  protected void restoreMultiLinkFieldRelTableData(ZCFormField multiLinkField,
      String multiLinkFieldLabelName) throws Exception {
    validateZcFormField(multiLinkField, multiLinkFieldLabelName);
    zipReader.readHeaderRow();
    zipReader.setColumnDataTypes(
        BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
    if (Objects.nonNull(prevWrittenDetails)) {
      Object[] fileValues;
      while ((fileValues = zipReader.readDataRow()) != null) {
        // The saved secondary key is in module PK form, so the second column is converted through
        // linkFieldRestoreData before comparing.
        if (Objects.equals(fileValues[0],
            ((RelatedFieldDetails) prevWrittenDetails
                .getComponentDetails()).getLastWrittenPrimaryPK())
            && Objects.equals(
                linkFieldRestoreData.getModulePK(multiLinkField,
                    (String) fileValues[1]),
                ((RelatedFieldDetails) prevWrittenDetails
                    .getComponentDetails()).getLastWrittenSecondaryPK())) {
          break;
        }
      }
    }
    appRestoreData.restoreMultiLinkFieldRelTableData(multiLinkField, zipReader);
  }

  @Override
  protected void restoreRelFieldData(ZCFormField relatedField,
      String relFieldLabelName) throws Exception {
    validateRelatedFormField(relatedField, relFieldLabelName);
    zipReader.readHeaderRow();
    boolean isSubFormWithCustomSorting = BackupRestoreUtil
        .isCustomSortingEnabledField(relatedField);
    // Custom-sorted subform fields have three columns instead of two.
    zipReader.setColumnDataTypes(
        BackupRestoreUtil.getRelatedFieldColumnDataTypes(
            isSubFormWithCustomSorting ? 3 : 2));
    if (Objects.nonNull(prevWrittenDetails)) {
      Object[] fileValues;
      while ((fileValues = zipReader.readDataRow()) != null) {
        // Each skipped row is still validated against the related field.
        BackupRestoreUtil.validateRelFileValues(fileValues, relatedField);
        if (Objects.equals(fileValues[0],
            ((RelatedFieldDetails) prevWrittenDetails
                .getComponentDetails()).getLastWrittenPrimaryPK())
            && Objects.equals(fileValues[1],
                ((RelatedFieldDetails) prevWrittenDetails
                    .getComponentDetails()).getLastWrittenSecondaryPK())) {
          break;
        }
      }
    }
    appRestoreData.restoreRelatedFieldData(relatedField, zipReader,
        isSubFormWithCustomSorting);
  }

  @Override
  protected void restoreMultiUserFieldData(ZCFormField multiUserField,
      String muFieldLabelName) throws Exception {
    validateZcFormField(multiUserField, muFieldLabelName);
    zipReader.readHeaderRow();
    zipReader.setColumnDataTypes(
        BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
    if (Objects.nonNull(prevWrittenDetails)) {
      Object[] fileValues;
      while ((fileValues = zipReader.readDataRow()) != null) {
        // A row matches on the primary key and the user info column.
        if (Objects.equals(fileValues[0],
            ((UserFieldDetails) prevWrittenDetails
                .getComponentDetails()).getLastWrittenPrimaryPK())
            && fileValues[1]
                .equals(((UserFieldDetails) prevWrittenDetails
                    .getComponentDetails()).getLastWrittenUserInfo())) {
          break;
        }
      }
    }
    appRestoreData.restoreMultiUserFieldData(multiUserField, zipReader);
  }

  @Override
  protected void restoreRecordComments(ZCForm zcForm) throws Exception {
    zipReader.readHeaderRow();
    zipReader.setColumnDataTypes(
        RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
    if (Objects.nonNull(prevWrittenDetails)) {
      CommentDetails commentDetails = (CommentDetails) prevWrittenDetails
          .getComponentDetails();
      Object[] fileValues;
      while ((fileValues = zipReader.readDataRow()) != null) {
        // A comment row matches only when columns 0, 1 and 7 all equal the saved primary key,
        // secondary key and added time. The comment count is then carried over.
        if (Objects.equals(fileValues[0],
            commentDetails.getLastWrittenPrimaryPK())
            && Objects.equals(fileValues[1],
                commentDetails.getLastWrittenSecondaryPK())
            && Objects.equals(fileValues[7],
                commentDetails.getLastWrittenAddedTime())) {
          break;
        }
      }
      ((LastWriteDetails.CommentDetails) currentWrittenDetails
          .getComponentDetails()).setCommentCount(
              ((LastWriteDetails.CommentDetails) prevWrittenDetails
                  .getComponentDetails()).getCommentCount());
    }
    appRestoreData.restoreRecordComments(zcForm, zipReader);
  }

  /**
   * Also records the new app id on the output and on the current status, so a resumed run can load
   * the same app.
   */
  @Override
  void setNewZCApp(Long newAppId) throws Exception {
    super.setNewZCApp(newAppId);
    restoreAppOutput.setNewAppId(newAppId);
    if (currentJobStatus instanceof AccountRestoreJobStatus) {
      ((AccountRestoreJobStatus) currentJobStatus).setAccountUnitId(newAppId);
    } else {
      ((AppRestoreJobStatus) currentJobStatus).setAppId(newAppId);
    }
  }

  /**
   * Builds the split-aware restore data with the container, output, active job and this run's
   * deadline.
   */
  @Override
  protected AppRestoreDataImpl getAppRestoreData() throws Exception {
    AppSplitRestoreDataImpl appSplitRestoreData = new AppSplitRestoreDataImpl(
        proximity, containerName, restoreAppOutput, Objects.nonNull(appRestoreSplitJob)? (SplitJob) appRestoreSplitJob: (SplitJob) appRestoreViaAccountSplitJob);
    appSplitRestoreData.setScheduleCompletionTime(scheduleEmpletionTime);
    return appSplitRestoreData;
  }

  /**
   * Returns the content types still to do, in contentTypeSet's order. With META, DATA, FILE_DATA
   * and previous type DATA, META is dropped; with previous type META, META is dropped and its
   * resume point cleared; with previous type FILE_DATA, only FILE_DATA remains.
   */
  private Set<ContentType> getRequiredContentTypes() {
    Set<ContentType> requiredContentTypes = new LinkedHashSet<ContentType>(contentTypeSet);
    if (Objects.nonNull(previousJobStatus)) {
      previousContentType = (previousJobStatus instanceof AccountRestoreJobStatus) ? ((AccountRestoreJobStatus) previousJobStatus).getContentType()
          : ((AppRestoreJobStatus) previousJobStatus).getContentType();
      // drop the content types already finished in the previous run
      for (Iterator<ContentType> contentTypesIterator = requiredContentTypes
          .iterator(); contentTypesIterator.hasNext();) {
        ContentType contentType = contentTypesIterator.next();
        if(previousContentType.equals(ContentType.META) && contentType.equals(ContentType.META)) {
          prevWrittenDetails = null;
          contentTypesIterator.remove();
          break;
        } else if (!contentType.equals(previousContentType)) {
          contentTypesIterator.remove();
        } else {
          break;
        }
      }
    }
    return requiredContentTypes;
  }

  /**
   * Reads the sync data content of every run, matching entries on the file name after the last
   * slash.
   */
  private void readSyncData() throws Exception {
    setContentInfo(ContentType.SYNC_DATA);
    for (ZipEntry zipEntry = zipReader.getNextEntry(); Objects
        .nonNull(zipEntry); zipEntry = zipReader.getNextEntry()) {
      String zipEntryName = zipEntry.getName();
      String fileName = zipEntryName
          .substring(zipEntryName.lastIndexOf("/") + 1);
      switch (fileName) {
        case "appInfo.xml":
          readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
          break;
        case "fieldsDataMaxLength.csv":
          // Field maximum lengths are read only on a first run.
          if (Objects.isNull(previousJobStatus)) {
          readFieldDataMaxLength();
          }
          break;
        case "chunksCount.json":
          // Needed by doRestore for the per-type chunk totals.
          chunkCountJson=new JSONObject(BackupRestoreUtil.getFileContent(zipReader));
        default:
          break;
      }
    }
  }

  private int getRecordLinkIdIndex(String[] headers) {
    return Arrays.asList(headers).indexOf("ID");
  }

  /**
   * Starts new write details only when the entry name differs from the current one, so repeated
   * calls for one entry keep its progress. The new object is put on the current status and on the
   * restore data so both share it.
   */
  private void initializeWriteDetails(BackupComponent restoreComponent,
      String zipEntryName) {
    if (Objects.isNull(currentWrittenDetails) || !currentWrittenDetails
        .getLastReadZipEntryName().equals(zipEntryName)) {
      currentWrittenDetails = new LastWriteDetails(restoreComponent);
      if (Objects.nonNull(zipEntryName)) {
        currentWrittenDetails.setLastReadZipEntryName(zipEntryName);
      }
      if (currentJobStatus instanceof AppRestoreJobStatus) {
        ((AppRestoreJobStatus) currentJobStatus)
            .setLastWriteDetails(currentWrittenDetails);
      } else {
        ((AccountRestoreJobStatus) currentJobStatus)
            .setLastWriteDetails(currentWrittenDetails);
      }
      ((AppSplitRestoreDataImpl) appRestoreData)
          .setCurLastWriteDetails(currentWrittenDetails);
    }
  }

  /**
   * Used for file content, whose progress has no single entry name.
   */
  private void initializeWriteDetails(BackupComponent restoreComponent) {
    initializeWriteDetails(restoreComponent, null);
  }

  /**
   * The reader is closed first. The container is removed unless a batch limit kept it for the next
   * run, and then the parent is closed.
   */
  @Override
  public void close() throws Exception {
    backupMultiZipReader.close();
    if (deleteIntermediateFiles) {
      if (BackupRestoreStratusAPI.getInstance()
          .doesContainerExists(containerName)) {
        BackupRestoreStratusAPI.getInstance().removeContainer(containerName);
      }
    }
    super.close();
  }
  
}
