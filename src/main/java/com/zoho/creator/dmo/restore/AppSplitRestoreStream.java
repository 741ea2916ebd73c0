/*
 * Restores one application from a split, chunked backup as a job that can stop part way and
 * continue in a later run of the same job. The constructor reads the job, its previous status and
 * the app manifest, and installs a fresh status on the job. doRestore then reads the sync data,
 * works out which content types are still left, and restores meta, data entries and file contents.
 * As entries are written, initializeWriteDetails keeps a LastWriteDetails checkpoint on the
 * current status. On a resumed run, the previous checkpoint is used to skip the entries and rows
 * that were already written. Values needed across runs, such as composite field components, user
 * ids and file name mappings, go through the restore buffer keyed by the split job id.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.appmanifest.AppManifest;
import com.zoho.creator.dmo.appmanifest.AppMetaInfo;
import com.zoho.creator.dmo.appmanifest.ChunksInfo;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.stream.reader.BackupMultiZipReader;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums.ContentType;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupRestoreLog;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.SharedDetail;
import com.zoho.creator.dmo.util.SharingRule;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.InputStream;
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

public class AppSplitRestoreStream extends AppRestoreStream {
    private static final Logger LOGGER = java.util.logging.Logger.getLogger(AppSplitRestoreStream.class.getName());
    private final BackupMultiZipReader backupMultiZipReader;
    private String zipPrefix;
    /**
     * Defaults to the configured schedule limit. Account jobs replace it with the job's own limit,
     * and doRestore's finally block writes the reader's current limit back to that job for the
     * next run.
     */
    private Integer chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
    /**
     * Status saved on the job by the previous run, or null on a first run. doRestore sets it to
     * null after the first content type, so later content types start from chunk 0.
     */
    private SplitJobStatus previousJobStatus;
    /**
     * Content type recorded in previousJobStatus, filled by getRequiredContentTypes. It is matched
     * against each content type to decide which one resumes from a saved batch number.
     */
    private ContentType previousContentType;
    /**
     * Fresh status object placed on the job in the constructor. Content type, app id or link name,
     * and write details are set on it as the restore proceeds, so it describes where this run
     * stopped.
     */
    private SplitJobStatus currentJobStatus;
    /**
     * Exactly one of these two job references is used per run: viaAccount tells which, and most
     * calls pick the job with that flag.
     */
    private AppRestoreSplitJob appRestoreSplitJob;
    private AppRestoreViaAccountSplitJob appRestoreViaAccountSplitJob;
    /**
     * Set to false only when a MultiZipBatchLimitException ends the run, so close keeps the
     * restore container for the next run to continue with.
     */
    private boolean deleteIntermediateFiles = Boolean.TRUE;
    /**
     * Checkpoint of the previous run. While it is non-null, the next data or file entry and its
     * rows are skipped up to the last written point. It is set to null once it has been used.
     */
    private LastWriteDetails prevWrittenDetails;
    /**
     * Checkpoint built in this run. initializeWriteDetails places the same object on
     * currentJobStatus and on the split data impl, so updates made during writing reach the saved
     * status.
     */
    private LastWriteDetails currentWrittenDetails;
    /**
     * Epoch-millisecond deadline for this run, passed to the zip reader and to the data impl.
     */
    private Long scheduleCompletionTime;
    private ChunksInfo chunksInfo;
    private AppMetaInfo.AppLevelProperties appLevelProperties;
    /**
     * First part of every restore buffer key read or written here, so data buffered by one run of
     * the job can be read by a later run of it.
     */
    private Long splitJobId;

    /**
     * Sets up the split restore stream from the given split job. When the job
     * carries a previous status, the restore resumes from the last written details
     * of that status.
     * 
     * @throws Exception If the job state or the app manifest could not be read
     */
    public AppSplitRestoreStream(AppRestoreJobParams restoreAppParams) throws Exception {
        super();
        formFieldVsMaxLength = new CompositeMap();
        // Default deadline is now plus the configured timeout. The account path below replaces it
        // with the job's task timeout.
        this.scheduleCompletionTime = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
        if (restoreAppParams instanceof AppRestoreSplitJob) {
            appRestoreSplitJob = (AppRestoreSplitJob) restoreAppParams;
            splitJobId = appRestoreSplitJob.getJobId();
            appOwnerUserId = appRestoreSplitJob.getAppOwnerUserId();
            // The initiator ZUID is taken only when the job input is an AppRestoreJobInput.
            // Otherwise loginUserZUID keeps its inherited value.
            if (Objects.nonNull(appRestoreSplitJob.getJobInput()) && appRestoreSplitJob.getJobInput() instanceof AppRestoreJobInput) {
                AppRestoreJobInput appRestoreJobInput = (AppRestoreJobInput) appRestoreSplitJob.getJobInput();
                loginUserZUID = appRestoreJobInput.getRestoreInitiatorZUID();
            }
            newAppDispName = appRestoreSplitJob.getAppDisplayName();
            restoreParams = appRestoreSplitJob.getRestoreParams();
            zipPrefix = appRestoreSplitJob.getFilePathPrefix();
            currentTimeMillis = appRestoreSplitJob.getAddedTime();
            // Falls back to the default storage location when the job names none.
            storageLocation = Objects.nonNull(appRestoreSplitJob.getStorageLocation())? appRestoreSplitJob.getStorageLocation() : BackupRestoreUtil.getDefaultStorageLocation();
            previousJobStatus = appRestoreSplitJob.getSplitJobStatus();
            // The new status replaces the old one on the job, so what is saved afterwards reflects
            // this run. The old status stays in previousJobStatus for resuming.
            currentJobStatus = new AppRestoreJobStatus();
            appRestoreSplitJob.setSplitJobStatus(currentJobStatus);
            // On a resumed run, the app created by an earlier run is loaded by its saved id
            // instead of being created again. Its id is copied to the output and to the new
            // status.
            if (Objects.nonNull(previousJobStatus)) {
                newZCApp = CPAImplUtil.MMB.getApplication(((AppRestoreJobStatus) previousJobStatus).getAppId());
                restoreAppOutput.setNewAppId(newZCApp.getApplicationId());
                ((AppRestoreJobStatus) currentJobStatus).setAppId(newZCApp.getApplicationId());
                prevWrittenDetails = ((AppRestoreJobStatus) previousJobStatus).getLastWriteDetails();
            }
        }
        // Account-level restore path. Unlike the direct path, it also carries the link name,
        // inter-app lookup forms, the old-to-new ZUID map and the chunk limit.
        if (restoreAppParams instanceof AppRestoreViaAccountSplitJob) {
            appRestoreViaAccountSplitJob = (AppRestoreViaAccountSplitJob) restoreAppParams;
            viaAccount = Boolean.TRUE;
            splitJobId = appRestoreViaAccountSplitJob.getJobId();
            requestSource = appRestoreViaAccountSplitJob.getRequestSource();
            isPlatformApp = appRestoreViaAccountSplitJob.isPlatformApp();
            newAppDispName = appRestoreViaAccountSplitJob.getAppDisplayName();
            newAppLinkName = appRestoreViaAccountSplitJob.getAppLinkName();
            interAppLookupPrereqForms = appRestoreViaAccountSplitJob.getInterAppLookupPrereqForms();
            oldVsNewZuids = appRestoreViaAccountSplitJob.getOldVsNewZuids();
            restoreParams = appRestoreViaAccountSplitJob.getRestoreParams();
            currentTimeMillis = appRestoreViaAccountSplitJob.getAddedTime();
            storageLocation = Objects.nonNull(appRestoreViaAccountSplitJob.getStorageLocation())?appRestoreViaAccountSplitJob.getStorageLocation() : BackupRestoreUtil.getDefaultStorageLocation();
            zipPrefix = appRestoreViaAccountSplitJob.getZipPrefix();
            chunkLimit = appRestoreViaAccountSplitJob.getChunkLimit();
            previousJobStatus = appRestoreViaAccountSplitJob.getSplitJobStatus();
            scheduleCompletionTime = appRestoreViaAccountSplitJob.getTaskTimeOut();
            AccountRestoreJobStatus accountRestoreJobStatus = new AccountRestoreJobStatus();
            accountRestoreJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
            currentJobStatus = accountRestoreJobStatus;
            // Platform apps and resumed runs look the app up by link name here. setNewZCApp also
            // records the id in the output and the link name on the status.
            if (isPlatformApp || Objects.nonNull(previousJobStatus)) {
                setNewZCApp(newAppLinkName);
            }
            if (Objects.nonNull(previousJobStatus)) {
                prevWrittenDetails = ((AccountRestoreJobStatus) previousJobStatus).getLastWriteDetails();
            }
            appRestoreViaAccountSplitJob.setSplitJobStatus(currentJobStatus);
            isDCM = appRestoreViaAccountSplitJob.isMockDCM();
        }
        backupMethod = AppBackupRestoreEnums.BackupMethod.SB1;
        // The name is built from the job's added time, e.g. 1700 gives "1700_restore". Every run
        // of one job therefore names the same container, which close removes.
        containerName = CPAUtil.concatenate(new String[]{currentTimeMillis.toString(), "_", "restore"});
        // The reader gets the job object and the deadline. A non-AppRestoreSplitJob argument falls
        // to the account job reference.
        zipReader = new BackupMultiZipReader(zipPrefix, storageLocation, chunkLimit, (Objects.nonNull(restoreAppParams) && restoreAppParams instanceof AppRestoreSplitJob)? appRestoreSplitJob : appRestoreViaAccountSplitJob, this.scheduleCompletionTime);
        backupMultiZipReader = (BackupMultiZipReader) zipReader;
        backupMultiZipReader.setAppDuplication(this.restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION));
        // Account restores also give the reader the app link name. The same name selects the app
        // folder when the manifest is read below.
        if (viaAccount) {
            backupMultiZipReader.setAccountRestore(true);
            backupMultiZipReader.setAppLinkName(newAppLinkName);
        }
        // Must run before setChunks below, because it is what fills chunksInfo and
        // appLevelProperties from app_manifest.xml.
        initChunksAndAppProperties();
        if (Objects.nonNull(appLevelProperties)) {
            domainRestrictionStatus = appLevelProperties.getDomainRestrictionStatus();
        }
        backupMultiZipReader.setChunks(chunksInfo);
        // A Stratus storage location supplies its own API instance. Any other location uses the
        // shared instance.
        backupRestoreStratusAPI = storageLocation instanceof StratusStorageLocation ? ((StratusStorageLocation) storageLocation).getBackupRestoreStratusAPI() : BackupRestoreStratusAPI.getInstance();
        // DCM mode holds if the job asked for mock DCM or the request came from either eDiscovery
        // source.
        isDCM = isDCM || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
    }

    /**
     * For content stored as a single chunk: chunk index 0 out of a total of 1.
     */
    private void setContentInfo(ContentType contentType) throws Exception {
        setContentInfo(contentType, 0, 1);
    }

    /**
     * Tells the reader which content and chunk window to read, and records the content type on the
     * status. A later run reads that content type to find where this one stopped.
     */
    private void setContentInfo(ContentType contentType, Integer currentChunkIndex, Integer totalChunkCount) throws Exception {
        backupMultiZipReader.setContentInfo(contentType, currentChunkIndex, totalChunkCount);
        if (currentJobStatus instanceof AccountRestoreJobStatus) {
            ((AccountRestoreJobStatus) currentJobStatus).setContentType(contentType);
        } else {
            ((AppRestoreJobStatus) currentJobStatus).setContentType(contentType);
        }

    }

    /**
     * Reads the sync data and restores the content types still to be processed,
     * resuming after the last processed chunk of the previous job status.
     * @throws Exception for any exception that occurs during restore
     */
    @Override
    public RestoreAppOutput doRestore() throws Exception {
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Started");
        // Must come first: it fills appInfo, which is used for the old app id on the next line,
        // and the content type set.
        readSyncData();
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Ended");
        restoreAppOutput.setOldAppId(appInfo.getAppId());
        BackupRestoreUtil.validateRestoreContentType(contentTypeSet, isPlatformApp);
        isDataPresent = contentTypeSet.contains(ContentType.DATA);
        try {
            Set<ContentType> requiredContentTypes = getRequiredContentTypes();
            for (ContentType contentType : requiredContentTypes) {
                // The saved batch number is reused only for the content type the previous run
                // stopped in. For example, stopping in DATA at batch 3 gives 3 for DATA and 0 for
                // FILE_DATA.
                int lastProcessedChunkCount = Objects.nonNull(previousContentType) && previousContentType.equals(contentType)? previousJobStatus.getBatchNumber().intValue() : 0;
                switch (contentType) {
                    case META:
                        setContentInfo(contentType);
                        zipReader.getNextEntry();
                        doProcessMeta();
                        break;
                    case DATA:
                        // Zero when the manifest lists no data chunks.
                        int totalChunkCount = Objects.nonNull(chunksInfo.getDataChunks())? chunksInfo.getDataChunks().chunksCount() : 0;
                        // The previous run had already gone past every chunk of this type, so
                        // there is nothing left to read.
                        if (totalChunkCount < lastProcessedChunkCount) {
                            break;
                        }
                        // With a saved checkpoint, the partly written chunk is read again from its
                        // start. For example, batch 3 gives start index 2, and the row-skip logic
                        // then jumps to the last written record. Without a checkpoint, batch 3
                        // gives index 3.
                        setContentInfo(contentType, Objects.nonNull(prevWrittenDetails)? lastProcessedChunkCount-1 : lastProcessedChunkCount, totalChunkCount);
                        doRestoreData(needToRestoreFiles());
                        break;
                    case FILE_DATA:
                        totalChunkCount = Objects.nonNull(chunksInfo.getFileChunks())? chunksInfo.getFileChunks().chunksCount() : 0;
                        // File contents are skipped entirely when needToRestoreFiles is false, or
                        // when every chunk was already processed.
                        if (!needToRestoreFiles() || totalChunkCount < lastProcessedChunkCount) {
                            break;
                        }
                        setContentInfo(contentType, Objects.nonNull(prevWrittenDetails)? lastProcessedChunkCount-1 : lastProcessedChunkCount, totalChunkCount);
                        doRestoreFiles();
                        break;
                    default:
                        throw new Exception("Unknown content type: "+contentType);
                }
                // Only the first content type handled in this run may resume from the saved batch
                // number.
                previousJobStatus = null;
            }
            doPostAppRestore();
            // Account restores leave the job stage to their caller. Only direct jobs are marked
            // completed here.
            if (!viaAccount) {
                appRestoreSplitJob.setJobStage(SplitJobEnums.JobStage.COMPLETED);
            }
            LOGGER.log(Level.SEVERE, "{0} apprestore App Restore Ended", backupMethod);
        } catch (Exception e) {
            // Hitting the batch limit is a normal stop that the next run continues from, so the
            // intermediate container is kept and no cleanup happens. The exception is still
            // rethrown below.
            if (e instanceof MultiZipBatchLimitException) {
                deleteIntermediateFiles = false;
            } else {
                LOGGER.log(Level.SEVERE, "Exception occurred while restoring the application backup", e);
                if (!viaAccount) {
                    appRestoreSplitJob.setJobStage(SplitJobEnums.JobStage.FAILED);
                    // The failure is also logged for restores started through the product flow.
                    if (appRestoreSplitJob.containsRestoreParam(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW)) {
                        BackupRestoreUtil.logAppRestoreFailure(appRestoreSplitJob, appInfo.getAppDisplayName(), e);
                    }
                }
                // A partly restored app is removed on failure. If that removal fails, its
                // exception is thrown in place of the original one.
                if (newZCApp != null) {
                    try {
                        BackupRestoreUtil.cleanupApp(newZCApp.getApplicationId(), newZCApp.getApplicationLinkName(), spaceId);
                    } catch (Exception ex) {
                        LOGGER.log(Level.SEVERE, "Exception occurred while invoking the delete application schedule", ex);
                        throw ex;
                    }
                }
            }
            throw e;
        } finally {
            if (viaAccount) {
                // Saves the reader's chunk limit on the account job whether the run succeeded,
                // failed or hit the batch limit.
                appRestoreViaAccountSplitJob.setChunkLimit(backupMultiZipReader.getChunkLimit());
            }
        }
        return restoreAppOutput;
    }

    @Override
    protected void writeRandomCompositeFieldFormComponents(ApplicationBean createdApplication) throws Exception {
        // Keyed by split job id, component type and app id. doRestoreData reads this back for the
        // new app id, including in a later run of the same job.
        BackupRestoreBufferApiImpl.BufferId writeBufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS, createdApplication.getAppID()));
        BackupRestoreBufferApi.getInstance().writeBufferDataRow(writeBufferId, createdApplication.getRandomCompositeFieldFormComponents());
    }

    @Override
    protected ZipEntry doRestoreData(boolean needToRestoreFiles) throws Exception {
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Started");
        // Built once per instance, on the first data or file pass, because a resumed run may skip
        // the META step that would otherwise have built it.
        if (Objects.isNull(appRestoreData)) {
            appRestoreData = getAppRestoreData();
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(newZCApp.getApplicationLinkName());
        }
        this.linkFieldRestoreData = new LinkFieldRestoreDataImpl(appInfo.getBasicInfo().getDmoMilestone());
        // Components written by writeRandomCompositeFieldFormComponents are read back from the
        // buffer, so a resumed run has them without redoing meta.
        appRestoreData.setCompositeFieldMap(BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS, newZCApp.getApplicationId())));
        appRestoreData.setFileFieldDataRestore(getFileFieldDataRestore(needToRestoreFiles));
        appRestoreData.setLinkFieldRestoreData(this.linkFieldRestoreData);
        Set<Long> formIdsRequiringRecordIdMapping = getFormIdsRequiringRecordIdMapping();
        Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<>();
        ZipEntry zipEntry = zipReader.getNextEntry();
        // Resume: walk forward to the entry named as last read in the checkpoint. appInfo.xml
        // found on the way is still processed, because later steps need it.
        if (Objects.nonNull(prevWrittenDetails)) {
            while (zipEntry != null && !zipEntry.isDirectory()) {
                String zipEntryName = zipEntry.getName();
                String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
                // Assumes appDataInfo.xml is the entry right after appInfo.xml. The extra
                // getNextEntry call feeds it to processAppDataInfo.
                if (fileName.equals("appInfo.xml")) {
                    processAppInfo();
                    zipEntry = zipReader.getNextEntry();
                    processAppDataInfo();
                } else if (prevWrittenDetails.getLastReadZipEntryName().equals(zipEntryName)) {
                    // These three files have no row-level checkpoint. If one of them was the last
                    // read entry, it is treated as done: the loop moves to the next entry and
                    // drops the checkpoint.
                    if (fileName.equals("appUsers.csv") || fileName.equals("sharedDetails.csv") || fileName.equals("sharingRules.xml")) {
                        zipEntry = zipReader.getNextEntry();
                        this.prevWrittenDetails = null;
                    }
                    // Otherwise zipEntry stays on the matching entry and prevWrittenDetails is
                    // kept. The component method then skips rows up to the last written record.
                    break;
                }
                zipEntry = zipReader.getNextEntry();
            }
        }
        // Stops at the end of the chunk or at the first directory entry. That entry, or null, is
        // returned.
        while (zipEntry != null && !zipEntry.isDirectory()) {
            String zipEntryName = zipEntry.getName();
            String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
            // Names are "#"-separated: the first token picks the component. Field entries carry
            // the field label in token 1 and the form link name in token 2, while "basic" and
            // "cmt" carry the form in token 1.
            String[] tokens = fileName.split("#");
            switch (tokens[0]) {
                case "appInfo.xml":
                    processAppInfo();
                    break;
                case "appDataInfo.xml":
                    processAppDataInfo();
                    break;
                case "appUsers.csv":
                    // Each component first sets up its checkpoint for the entry, so the status
                    // points at the entry being written.
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.META, zipEntryName);
                    processAppUsers();
                    break;
                case "sharedDetails.csv":
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.META, zipEntryName);
                    restoreSharedDetails();
                    break;
                case "sharingRules.xml":
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.META, zipEntryName);
                    restoreSharingRules();
                    break;
                case "hidden": {
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_CHOICE, zipEntryName);
                    ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
                    ZCFormField selField = zcForm.getFormField(tokens[1]);
                    restoreSelectionFieldHiddenTableData(selField, tokens[1]);
                    break;
                }
                case "basic": {
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.FORM, zipEntryName);
                    ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
                    Long formId = zcForm.getFormId();
                    // Old-to-new record ids are kept when another form needs the mapping, when the
                    // form is an inter-app lookup prerequisite, or when the form has record
                    // comments.
                    boolean needOldVsNewRecordIds = formIdsRequiringRecordIdMapping.contains(formId) || (Objects.nonNull(interAppLookupPrereqForms) && interAppLookupPrereqForms.contains(zcForm.getFormLinkName())) || appDataInfo.getFormsWithComments().contains(zcForm.getFormLinkName());
                    restoreBasicFieldsData(zcForm, needOldVsNewRecordIds, appRestoreData.getCompositeFieldMap());
                    break;
                }
                case "opt": {
                    ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
                    ZCFormField selField = zcForm.getFormField(tokens[1]);
                    // The checkpoint component depends on whether the selection field is
                    // multi-select, because each kind keeps different details.
                    initializeWriteDetails(selField.isMultiSelectField()? SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_MS_REL : SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_SS_REL, zipEntryName);
                    restoreSelectionFieldRelTableData(selField, tokens[1]);
                    break;
                }
                case "link": {
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.MULTI_LINK, zipEntryName);
                    ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
                    ZCFormField multiLinkField = zcForm.getFormField(tokens[1]);
                    restoreMultiLinkFieldRelTableData(multiLinkField, tokens[1]);
                    break;
                }
                case "rel": {
                    ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
                    ZCFormField relatedField = zcForm.getFormField(tokens[1]);
                    initializeWriteDetails(relatedField.isMultiSelectField()? SplitBackupRestoreEnums.BackupComponent.MULTI_SELECT_REL: SplitBackupRestoreEnums.BackupComponent.SINGLE_SELECT_REL, zipEntryName);
                    restoreRelFieldData(relatedField, tokens[1]);
                    break;
                }
                case "user": {
                    ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
                    ZCFormField multiUserField = zcForm.getFormField(tokens[1]);
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.MULTI_USER, zipEntryName);
                    restoreMultiUserFieldData(multiUserField, tokens[1]);
                    break;
                }
                case "cmt": {
                    ZCForm zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.COMMENT, zipEntryName);
                    restoreRecordComments(zcForm);
                    break;
                }
                default:
                    // Any entry name with an unrecognised first token stops the restore.
                    throw new DataValidationException("Invalid zip entry: "+tokens[0]);
            }
            // Only the first entry after a resume skips rows. Every later entry is restored in
            // full.
            prevWrittenDetails = null;
            zipEntry = zipReader.getNextEntry();
        }
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Ended");
        return zipEntry;
    }

    private void processAppUsers() throws Exception {
        // The bean is looked up for the current space, and this stream and the active job are
        // handed to it.
        BackupRestoreBean restoreAppBean = BackupRestoreBean.getBean("BackupRestoreBean-RT", AppCreatorUtil.getZohoSpaceId());
        restoreAppBean.restoreAppUsers(this, viaAccount? appRestoreViaAccountSplitJob : appRestoreSplitJob);
    }

    @Override
    public void restoreAppUsers() throws Exception {
        super.restoreAppUsers();
        // For direct jobs with a non-empty map, the user-info-to-user-id map is buffered under the
        // split job id and space id so later runs can reuse it.
        if (!appRestoreData.getUserInfoVsUserIds().isEmpty() && !viaAccount) {
            BackupRestoreBufferApiImpl.BufferId writeBufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.USER_INFO_VS_USER_ID, spaceId));
            BackupRestoreBufferApi.getInstance().writeBufferDataRow(writeBufferId, appRestoreData.getUserInfoVsUserIds());
        }
    }

    @Override
    protected void doRestoreFiles(boolean isAppZip) throws Exception {
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Started");
        String prevFormLinkName = null;
        String prevFieldLabelName = null;
        Map<String, Set<String>> fileNamesMap = null;
        // Same lazy set-up as in doRestoreData, for runs that begin directly at file contents.
        if (Objects.isNull(appRestoreData)) {
            appRestoreData = getAppRestoreData();
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(newZCApp.getApplicationLinkName());
        }
        ZipEntry zipEntry = zipReader.getNextEntry();
        // Resume: advance to the entry named as last read in the checkpoint, passing directories
        // and appInfo.xml, then drop the checkpoint.
        if (Objects.nonNull(prevWrittenDetails)) {
            while(zipEntry != null) {
                if (zipEntry.isDirectory() || zipEntry.getName().endsWith("appInfo.xml")) {
                    zipEntry = zipReader.getNextEntry();
                    continue;
                }
                String zipEntryName = zipEntry.getName();
                if (prevWrittenDetails.getLastReadZipEntryName().equals(zipEntryName)) {
                    prevWrittenDetails = null;
                    break;
                } else {
                    zipEntry = zipReader.getNextEntry();
                }
            }
        }
        // With no entry name, an existing checkpoint is reused, and a new FILE_DATA_FIELD one is
        // made only if none exists yet. Its last-read name is reset to null.
        initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.FILE_DATA_FIELD);
        // On a resume, this moves past the matched entry, so the last read file is not restored
        // again.
        zipEntry = zipReader.getNextEntry();
        while (zipEntry != null) {
            if (zipEntry.isDirectory() || zipEntry.getName().endsWith("appInfo.xml")) {
                zipEntry = zipReader.getNextEntry();
                continue;
            }
            String zipEntryName = zipEntry.getName();
            // The checkpoint is updated before the file is written, so a stop during the write
            // resumes after this entry.
            currentWrittenDetails.setLastReadZipEntryName(zipEntryName);
            // Entry paths are split on "/": token 1 is the form, token 2 the field label, token 3
            // the old file name. For example, "x/Orders/Photo/a.png" gives form Orders, field
            // Photo and file a.png.
            String[] strings = zipEntryName.split("/");
            String currFormLinkName = strings[1];
            String currFieldLabelName = strings[2];
            // The old-to-new name mapping is reloaded only when the form or field changes, so
            // consecutive files of one field share one buffer read.
            if (!Objects.equals(prevFormLinkName, currFormLinkName) || !Objects.equals(prevFieldLabelName, currFieldLabelName)) {
                prevFormLinkName = currFormLinkName;
                prevFieldLabelName = currFieldLabelName;
                Long fieldId;
                // A form token such as "Items@Orders" means field Items in form Orders. The file
                // field is then looked up in the form that Items refers to.
                if (prevFormLinkName.contains("@")) {
                    String[] tokens = prevFormLinkName.split("@");
                    fieldId = newZCApp.getForm(tokens[1]).getFormField(tokens[0]).getRefForm().getFormField(prevFieldLabelName).getFormComponentId();
                } else {
                    fieldId = newZCApp.getForm(prevFormLinkName).getFormField(prevFieldLabelName).getFormComponentId();
                }
                // Maps each old file name to the set of new names recorded for this field id in
                // the buffer.
                fileNamesMap = BackupRestoreBufferApi.getInstance().readBufferDataRowsAsValueSet(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_FILE_NAMES, fieldId));
            }
            String oldFileName = strings[3];
            Set<String> newFileNames = fileNamesMap.get(oldFileName);
            // A file with no recorded mapping is logged and skipped, and the restore continues.
            if (Objects.isNull(newFileNames)) {
                LOGGER.log(Level.SEVERE, "[SKIPPING FILE RESTORATION] No new file name mapping found for the old file: {0}. Field: {1}, Form: {2}, Application: {3}", new Object[]{oldFileName, currFieldLabelName, currFormLinkName, this.newZCApp.getApplicationLinkName()});
            } else {
                Iterator<String> fileNamesItr = newFileNames.iterator();
                if (fileNamesItr.hasNext()) {
                    String firstFileName = fileNamesItr.next();
                    // Only the first new name is filled from the zip stream. The other names get
                    // copies of that stored file, which avoids reading the entry again.
                    appRestoreData.restoreZFSFileContent(firstFileName, zipReader);
                    while (fileNamesItr.hasNext()) {
                        CreatorFileAPI.getInstance().copyFile("/"+firstFileName, "/"+fileNamesItr.next());
                    }
                }
            }
            zipEntry = zipReader.getNextEntry();
        }
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Ended");
    }

    @Override
    protected void restoreSharedDetails() throws Exception {
        // Shared details are restored only when the USER_DETAILS restore parameter is set.
        if (this.restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS)) {
            List<SharedDetail> sharedDetails = readSharedDetails(this.restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.FIRST_LAST_NAME_IN_MYUSERS));
            BackupRestoreBean restoreAppBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
            restoreAppBean.restoreSharedDetails(sharedDetails, oldVsNewZuids, newZCApp.getApplicationId(), appRestoreData.getUserInfoVsUserIds(), viaAccount? appRestoreViaAccountSplitJob : appRestoreSplitJob);
        }
    }

    @Override
    protected void restoreSharingRules() throws Exception {
        if (this.restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.USER_DETAILS)) {
            // The whole sharing-rules file is read as one string before it is parsed.
            String sharingRulesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
            List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
            BackupRestoreBean restoreAppBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
            restoreAppBean.restoreSharingRules(sharingRules, newZCApp.getApplicationId(), proximity, appRestoreData.getUserInfoVsUserIds(), viaAccount? appRestoreViaAccountSplitJob : appRestoreSplitJob);
        }
    }

    @Override
    protected void restoreSelectionFieldHiddenTableData(ZCFormField selField, String selFieldLabelName) throws Exception {
        validateZcFormField(selField, selFieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
        // initializeWriteDetails has already set the SELECTION_FIELD_CHOICE component, so this
        // cast matches the details it created.
        LastWriteDetails.SelHiddenTableDetails currSelHiddenTableDetails = (LastWriteDetails.SelHiddenTableDetails) this.currentWrittenDetails.getComponentDetails();
        if (Objects.nonNull(prevWrittenDetails)) {
            Object[] fileValues;
            // Rows are read and thrown away up to and including the last written primary key. The
            // restore below then begins at the next row. If no row matches, the reader is
            // exhausted and nothing more is restored.
            while ((fileValues = zipReader.readDataRow()) != null) {
                if (Objects.equals(fileValues[0], ((LastWriteDetails.SelHiddenTableDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK())) {
                    break;
                }
            }
            // The record count carries over from the previous run, so totals keep adding up across
            // runs.
            currSelHiddenTableDetails.setRecordCount(((LastWriteDetails.SelHiddenTableDetails) prevWrittenDetails.getComponentDetails()).getRecordCount());
        }
        appRestoreData.restoreSelectionFieldHiddenTableData(selField, zipReader);
    }

    @Override
    protected void restoreBasicFieldsData(ZCForm zcForm, boolean needOldVsNewRecordIds, Map<String, Long> compositeMap) throws Exception {
        // The header row decides column data types and, on resume, where the record key columns
        // are.
        String[] headers = zipReader.readHeaderRow();
        BackupRestoreUtil.validateHeaderRow(headers);
        zipReader.setColumnDataTypes(BackupRestoreUtil.getBasicFieldColumnDataTypes(headers, zcForm, compositeMap));
        if (Objects.nonNull(prevWrittenDetails)) {
            Object[] fileValues;
            boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
            int recordLinkIndex = getRecordLinkIdIndex(headers, isNestedForm);
            int sequenceNumberIndex = getSequenceNumberIndex(headers, isNestedForm);
            // Skips rows up to the last written record, as matched by isLastWrittenRecord.
            while ((fileValues = zipReader.readDataRow()) != null) {
                if (isLastWrittenRecord(fileValues, recordLinkIndex, sequenceNumberIndex, isNestedForm)) {
                    break;
                }
            }
            ((LastWriteDetails.BasicFormDetails) this.currentWrittenDetails.getComponentDetails()).setRecordCount(((LastWriteDetails.BasicFormDetails) this.prevWrittenDetails.getComponentDetails()).getRecordCount());
            ((LastWriteDetails.BasicFormDetails) this.currentWrittenDetails.getComponentDetails()).setFileFieldIdVsFileNamesCount(((LastWriteDetails.BasicFormDetails) this.prevWrittenDetails.getComponentDetails()).getFileFieldIdVsFileNamesCount());
        }
        appRestoreData.restoreBasicFieldsData(zcForm, zipReader, needOldVsNewRecordIds, headers);
    }

    @Override
    protected void restoreSelectionFieldRelTableData(ZCFormField selField, String selFieldLabelName) throws Exception {
        validateZcFormField(selField, selFieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
        if (Objects.nonNull(prevWrittenDetails)) {
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                // Relation rows are matched on both keys, because one primary key can appear in
                // several rows.
                if (Objects.equals(fileValues[0], ((LastWriteDetails.SelFieldRelDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK())
                    && Objects.equals(fileValues[1], ((LastWriteDetails.SelFieldRelDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenSecondaryPK())) {
                    break;
                }
            }
            ((LastWriteDetails.SelFieldRelDetails) this.currentWrittenDetails.getComponentDetails()).setInsertedRefRecordIds(((LastWriteDetails.SelFieldRelDetails) this.prevWrittenDetails.getComponentDetails()).getInsertedRefRecordIds());
            ((LastWriteDetails.SelFieldRelDetails) this.currentWrittenDetails.getComponentDetails()).setPrevBaseValue(((LastWriteDetails.SelFieldRelDetails) this.prevWrittenDetails.getComponentDetails()).getPrevBaseValue());
        }
        appRestoreData.restoreSelectionFieldRelTableData(selField, zipReader);
    }

    @Override
    protected void restoreMultiLinkFieldRelTableData(ZCFormField multiLinkField, String multiLinkFieldLabelName) throws Exception {
        validateZcFormField(multiLinkField, multiLinkFieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
        if (Objects.nonNull(prevWrittenDetails)) {
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                if (Objects.equals(fileValues[0], ((LastWriteDetails.RelatedFieldDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK())
                    && Objects.equals(linkFieldRestoreData.getModulePK(multiLinkField, (String) fileValues[1]), ((LastWriteDetails.RelatedFieldDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenSecondaryPK())) {
                    break;
                }
            }
        }
        appRestoreData.restoreMultiLinkFieldRelTableData(multiLinkField, zipReader);
    }

    @Override
    protected void restoreRelFieldData(ZCFormField relatedField, String relFieldLabelName) throws Exception {
        validateRelatedFormField(relatedField, relFieldLabelName);
        zipReader.readHeaderRow();
        boolean isSubFormWithCustomSorting = BackupRestoreUtil.isCustomSortingEnabledField(relatedField);
        // Custom-sorted subforms have 3 columns instead of 2.
        zipReader.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(isSubFormWithCustomSorting? 3 : 2));
        if (Objects.nonNull(prevWrittenDetails)) {
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                // Every skipped row is still validated against the field.
                BackupRestoreUtil.validateRelFileValues(fileValues, relatedField);
                if (Objects.equals(fileValues[0], ((LastWriteDetails.RelatedFieldDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK())
                    && Objects.equals(fileValues[1], ((LastWriteDetails.RelatedFieldDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenSecondaryPK())) {
                    break;
                }
            }
        }
        appRestoreData.restoreRelatedFieldData(relatedField, zipReader, isSubFormWithCustomSorting);
    }

    @Override
    protected void restoreMultiUserFieldData(ZCFormField multiUserField, String muFieldLabelName) throws Exception {
        validateZcFormField(multiUserField, muFieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
        if (Objects.nonNull(prevWrittenDetails)) {
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                // Rows are matched on the primary key and the user info in the second column.
                if (Objects.equals(fileValues[0], ((LastWriteDetails.UserFieldDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK())
                    && fileValues[1].equals(((LastWriteDetails.UserFieldDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenUserInfo())) {
                    break;
                }
            }
        }
        appRestoreData.restoreMultiUserFieldData(multiUserField, zipReader);
    }

    @Override
    protected void restoreRecordComments(ZCForm zcForm) throws Exception {
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
        if (Objects.nonNull(prevWrittenDetails)) {
            LastWriteDetails.CommentDetails commentDetails = ((LastWriteDetails.CommentDetails)prevWrittenDetails.getComponentDetails());
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                // Comments are matched on both keys plus the added time in column 7, so several
                // comments on one record can be told apart.
                if (Objects.equals(fileValues[0], commentDetails.getLastWrittenPrimaryPK()) && Objects.equals(fileValues[1], commentDetails.getLastWrittenSecondaryPK()) && Objects.equals(fileValues[7], commentDetails.getLastWrittenAddedTime())) {
                    break;
                }
            }
            ((LastWriteDetails.CommentDetails)currentWrittenDetails.getComponentDetails()).setCommentCount(((LastWriteDetails.CommentDetails)prevWrittenDetails.getComponentDetails()).getCommentCount());
        }
        appRestoreData.restoreRecordComments(zcForm, zipReader);
    }

    @Override
    void setNewZCApp(String newAppLinkName) throws Exception {
        super.setNewZCApp(newAppLinkName);
        restoreAppOutput.setNewAppId(newZCApp.getApplicationId());
        // Account statuses store the app link name, while direct statuses store the app id.
        if (currentJobStatus instanceof AccountRestoreJobStatus) {
            ((AccountRestoreJobStatus) currentJobStatus).setAccountUnitLinkName(newAppLinkName);
        } else {
            ((AppRestoreJobStatus) currentJobStatus).setAppId(newZCApp.getApplicationId());
        }
    }

    @Override
    protected AppRestoreDataImpl getAppRestoreData() throws Exception {
        // The split data impl gets the job and this run's deadline, so row writes can update the
        // checkpoint and respect the time limit.
        AppSplitRestoreDataImpl appSplitRestoreData = new AppSplitRestoreDataImpl(proximity, restoreAppOutput.getNewAppId(), viaAccount? appRestoreViaAccountSplitJob : appRestoreSplitJob);
        appSplitRestoreData.setScheduleCompletionTime(this.scheduleCompletionTime);
        return appSplitRestoreData;
    }

    @Override
    protected void doPostAppRestore() throws Exception {
        // After the inherited post-restore work, API access is disabled again if the manifest says
        // it was disabled.
        super.doPostAppRestore();
        restoreAppApiAccessStatus();
    }

    private void restoreAppApiAccessStatus() {
        if (Objects.nonNull(appLevelProperties) && appLevelProperties.isApiAccessDisabled()) {
            restoreAdapter.disableApiAccess(newZCApp.getApplicationId());
        }
    }

    private Set<ContentType> getRequiredContentTypes() {
        // The copy keeps the order of contentTypeSet, and entries are removed from the front up to
        // the one the previous run stopped in. For example, {META, DATA, FILE_DATA} with previous
        // DATA gives {DATA, FILE_DATA}.
        Set<ContentType> requiredContentTypes = new LinkedHashSet<>(contentTypeSet);
        if (Objects.nonNull(previousJobStatus)) {
            previousContentType = (previousJobStatus instanceof AccountRestoreJobStatus)? ((AccountRestoreJobStatus) previousJobStatus).getContentType(): ((AppRestoreJobStatus) previousJobStatus).getContentType();
            Iterator<ContentType> contentTypesIterator = requiredContentTypes.iterator();
            while(contentTypesIterator.hasNext()) {
                ContentType contentType = contentTypesIterator.next();
                // META is not resumed part way. If the previous run stopped in META, META is
                // dropped and the checkpoint cleared, so the next run starts fresh at the
                // following type.
                if (previousContentType.equals(ContentType.META) && contentType.equals(ContentType.META)) {
                    this.prevWrittenDetails = null;
                    contentTypesIterator.remove();
                    break;
                } else if (contentType.equals(previousContentType)) {
                    break;
                } else {
                    contentTypesIterator.remove();
                }
            }
        }
        return requiredContentTypes;
    }

    private void readSyncData() throws Exception {
        // Sync data is a single chunk. Every entry is read, and unknown names are ignored.
        setContentInfo(ContentType.SYNC_DATA);
        ZipEntry zipEntry = zipReader.getNextEntry();
        while (Objects.nonNull(zipEntry)) {
            String zipEntryName = zipEntry.getName();
            String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
            switch (fileName) {
                case "appInfo.xml":
                    readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
                    break;
                case "fieldsDataMaxLength.csv":
                    // Field max lengths and duplicate auto-number fields are read only on a first
                    // run, when there is no previous status.
                    if (Objects.isNull(previousJobStatus)) {
                        readFieldDataMaxLength();
                    }
                    break;
                case "duplicateAutonumberFields.csv":
                    if (Objects.isNull(previousJobStatus)) {
                        readDuplicateAutoNumberFields();
                    }
                    break;
            }
            zipEntry = zipReader.getNextEntry();
        }
    }

    private void initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent restoreComponent, String zipEntryName) {
        // A new checkpoint is made when none exists, or when the base name after the last "/"
        // differs from the last one read. An entry with the same base name, or a null name, keeps
        // adding to the current checkpoint.
        if (Objects.isNull(this.currentWrittenDetails) || (Objects.nonNull(zipEntryName)  && !(this.currentWrittenDetails.getLastReadZipEntryName().substring(this.currentWrittenDetails.getLastReadZipEntryName().lastIndexOf("/") + 1).equals(zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1))))) {
            this.currentWrittenDetails = new LastWriteDetails(restoreComponent);
            // The same object is placed on the status and on the data impl, so row-level updates
            // reach the saved status.
            if (currentJobStatus instanceof AppRestoreJobStatus) {
                ((AppRestoreJobStatus) currentJobStatus).setLastWriteDetails(this.currentWrittenDetails);
            } else {
                ((AccountRestoreJobStatus) currentJobStatus).setLastWriteDetails(this.currentWrittenDetails);
            }
            ((AppSplitRestoreDataImpl) appRestoreData).setCurLastWriteDetails(this.currentWrittenDetails);
        }
        // A null name clears the last-read name, as the file-data pass does before it sets names
        // per entry.
        this.currentWrittenDetails.setLastReadZipEntryName(zipEntryName);
    }

    private void initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent restoreComponent) {
        initializeWriteDetails(restoreComponent, null);
    }

    private void initChunksAndAppProperties() throws Exception {
        // The manifest path is zipPrefix, then "applications/<link name>" for account restores,
        // then "/app_manifest.xml". For example, prefix "bk/" and link "crm" give
        // "bk/applications/crm/app_manifest.xml".
        try (InputStream appManifestStream = storageLocation.getInputStream(CPAUtil.concatenate(new String[]{zipPrefix, viaAccount ? CPAUtil.concatenate(new String[]{"applications", "/", this.newAppLinkName}) : "", "/", "app_manifest.xml"}))) {
            AppManifest appManifest = BackupRestoreUtil.unmarshalXML(appManifestStream, AppManifest.class);
            this.chunksInfo = appManifest.getChunksInfo();
            this.appLevelProperties = appManifest.getAppMetaInfo().getAppLevelProperties();
        }
    }

    private boolean isLastWrittenRecord(Object[] fileValues, int recordLinkIndex, int sequenceNumberIndex, boolean isNestedForm) {
        // A row matches when its record key equals the saved primary key. Nested forms must also
        // match the saved sequence number, because one record key spans several nested rows.
        if (!Objects.equals(fileValues[recordLinkIndex], getLastWrittenPrimaryKey())) {
            return false;
        }
        if (isNestedForm) {
            return Objects.equals(fileValues[sequenceNumberIndex], getLastWrittenSequenceNumber());
        }
        return true;
    }

    private int getIndexOfColumn(String[] headers, String columnName) {
        // Exact header match, or -1 if the column is absent.
        return Arrays.asList(headers).indexOf(columnName);
    }

    /**
     * First header containing the text, or -1 if none does.
     */
    private int getIndexOfColumnContains(String[] headers, String columnName) {
        for (int i = 0; i < headers.length; i++) {
            if (headers[i].contains(columnName)) {
                return i;
            }
        }
        return -1;
    }

    private int getRecordLinkIdIndex(String[] headers, boolean isNestedForm) {
        // Nested forms key rows by the first column whose name contains RECORD_LINK_ID, and other
        // forms by the exact "ID" column.
        return isNestedForm ? getIndexOfColumnContains(headers, "RECORD_LINK_ID") : getIndexOfColumn(headers, "ID");
    }

    private int getSequenceNumberIndex(String[] headers, boolean isNestedForm) {
        return isNestedForm ? getIndexOfColumn(headers, "SEQUENCE_NUMBER") : -1;
    }

    private Long getLastWrittenPrimaryKey() {
        // Read from the previous checkpoint, and only used while resuming a basic form entry.
        return ((LastWriteDetails.BasicFormDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK();
    }

    private Long getLastWrittenSequenceNumber() {
        return ((LastWriteDetails.BasicFormDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenSequenceNumber();
    }

    @Override
    public void close() throws Exception {
        backupMultiZipReader.close();
        // The container is left in place after a batch-limit stop, so the next run can use it.
        if (deleteIntermediateFiles && backupRestoreStratusAPI.doesContainerExists(containerName)) {
            backupRestoreStratusAPI.removeContainer(containerName);
        }
        // Completion is logged only for direct product-flow restores that reached the COMPLETED
        // stage.
        if (!viaAccount && appRestoreSplitJob.containsRestoreParam(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW) && appRestoreSplitJob.getJobStage() ==  SplitJobEnums.JobStage.COMPLETED) {
            BackupRestoreUtil.logAppRestoreCompletion(appRestoreSplitJob, appInfo.getAppDisplayName(), new BackupRestoreLog.RestoreSuccessLogMessage(restoreAppOutput.getNewAppId(), AppCreatorUtil.getAppLinkName(restoreAppOutput.getNewAppId())));
        }
        super.close();
    }
}
