/*
 * Restores one application from a backup that is split across many zip chunks, running in
 * scheduled slices that can stop part way and resume later. The constructor reads the app or
 * account job input and any previous execution status, loads the app manifest, and builds a
 * BackupMultiZipReader with a chunk budget and a deadline. doRestore reads the sync entries first,
 * then works through the required content types (META, DATA, FILE_DATA), recording its progress in
 * currentExecutionStatus and a LastWriteDetails. On the next run, prevWrittenDetails is used to
 * skip entries and rows that were already written. For delta backups, the DATA step restores the
 * base version and then applies each delta version in order: it makes DELETED, MODIFIED and ADDED
 * passes over basic-field entries, then one pass over all other entries. Intermediate tables are
 * kept in buffers keyed by the split job id.
 */
package com.zoho.creator.dmo.restore;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.appmanifest.AppManifest;
import com.zoho.creator.dmo.appmanifest.AppMetaInfo;
import com.zoho.creator.dmo.appmanifest.ChunksInfo;
import com.zoho.creator.dmo.backup.BRICJobExecutionStatus;
import com.zoho.creator.dmo.backup.notification.BackupRestoreException;
import com.zoho.creator.dmo.bean.BackupRestoreBean;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.stream.reader.BackupMultiZipReader;
import com.zoho.creator.dmo.task.input.AccountSplitRestoreJobInput;
import com.zoho.creator.dmo.task.input.AppSplitRestoreJobInput;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupDetails;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import static java.util.Objects.isNull;
import static java.util.Objects.nonNull;
import static java.util.logging.Level.SEVERE;

/**
 * Overrides the per-component restore hooks of AppRestoreStream. Each override positions the
 * shared zipReader past rows already written in an earlier run, then hands the reader to the
 * split-aware restore data object.
 */
public class AppSplitRestoreStream extends AppRestoreStream {

    private static final Logger LOGGER = Logger.getLogger(AppSplitRestoreStream.class.getName());

    /**
     * Same object as the inherited zipReader, held with its concrete type so the chunk limit and
     * content info can be reached. Both references are replaced together whenever a delta version
     * gets a new reader.
     */
    private BackupMultiZipReader backupMultiZipReader;
    /**
     * Root storage path of the backup. For app restore it comes from the job input, and version
     * folders are built under it. For account restore it comes from the previous account status.
     */
    private String zipPrefix;
    /**
     * Content type the previous run stopped in, or null on a fresh run. doRestore clears it after
     * the first content type it handles, so later types start from chunk 0.
     */
    private AppBackupRestoreEnums.ContentType previousContentType;
    /**
     * Read in close(): the restore container is removed only while this stays true. It is set to
     * false when the chunk batch limit stops the run.
     */
    private boolean deleteIntermediateFiles = Boolean.TRUE;
    /**
     * Deadline in epoch milliseconds, passed to the reader and to the restore data object. Account
     * restore replaces it with the job input's task timeout.
     */
    private Long scheduleCompletionTime;
    private ChunksInfo chunksInfo;
    private AppMetaInfo.AppLevelProperties appLevelProperties;
    private Long splitJobId;
    private AppManifest appManifest;
    private final SplitJobInfo splitJobInfo;
    private BRICJobExecutionStatus previousExecutionStatus;
    private BRICJobExecutionStatus currentExecutionStatus;
    /**
     * Progress saved by the previous run: last zip entry read and last row keys. Non-null only
     * while the first resumed entry is being handled; each loop sets it back to null after that
     * entry.
     */
    private LastWriteDetails prevWrittenDetails;
    /**
     * Progress of the current run. It is shared with the execution status and the restore data
     * object through initializeWriteDetails, so row writers update the same object that gets
     * persisted.
     */
    private LastWriteDetails currentWrittenDetails;
    /**
     * Changed to SUCCESS or FAILED only for app-level restore; close() reads it to decide whether
     * to log completion.
     */
    protected AppBackupRestoreEnums.BRProcessStatus restoreStatus = AppBackupRestoreEnums.BRProcessStatus.IN_PROGRESS;
    private Long backupId;
    private boolean isDeltaBackup;
    private boolean isIncrementalBaseBackup;
    private int deltaVersion;  // Highest delta version to restore
    /**
     * Parsed from version strings such as "v3" into 3, and used by computeDeltaVersionPath to name
     * version folders.
     */
    private int fullBackupVersion; // Version of the base backup

    /**
     * Only app and account split inputs are handled. For app input, the previous status comes from
     * splitJobInfo and the executionStatus argument is ignored. For account input, the argument is
     * the previous status. Both paths then read the manifest and build the reader, so the manifest
     * location must be known before that point.
     */
    public AppSplitRestoreStream(SplitJobInfo splitJobInfo, BRICJobExecutionStatus executionStatus) throws Exception {

        formFieldVsMaxLength = new CompositeMap();
        // Default deadline is now plus SCHEDULE_TIMEOUT; account restore overwrites it with its
        // own timeout.
        scheduleCompletionTime = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
        this.splitJobInfo = splitJobInfo;
        this.splitJobId = splitJobInfo.getJobId();
        SplitJobInput jobInput = splitJobInfo.getJobInput();
        if(jobInput instanceof AppSplitRestoreJobInput) {
            // Null on the first run of the job, in which case the resume block below is skipped.
            this.previousExecutionStatus = (BRICJobExecutionStatus) splitJobInfo.getJobExecutionStatus();
            this.currentExecutionStatus = new AppRestoreJobExecutionStatus();
            AppSplitRestoreJobInput appSplitRestoreInput = (AppSplitRestoreJobInput)splitJobInfo.getJobInput();
            AppRestoreJobExecutionStatus appRestoreJobExecutionStatus = (AppRestoreJobExecutionStatus)previousExecutionStatus;

            this.appOwnerUserId = appSplitRestoreInput.getAppOwnerUserId();
            this.loginUserZUID = appSplitRestoreInput.getRestoreInitiatorZUID();
            this.newAppDispName = appSplitRestoreInput.getAppDisplayName();
            this.restoreParams = appSplitRestoreInput.getRestoreParams();
            this.zipPrefix = appSplitRestoreInput.getFilePathPrefix();
            this.currentTimeMillis = splitJobInfo.getAddedTime();
            // Falls back to the default storage location when the job input has none.
            this.storageLocation = isNull(appSplitRestoreInput.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : appSplitRestoreInput.getStorageLocation();
            this.restoreParams = appSplitRestoreInput.getRestoreParams();

            // Handle delta backup scenario
            this.backupId = appSplitRestoreInput.getBackupId();
            this.isDeltaBackup = appSplitRestoreInput.isDeltaBackup();
            if (this.isDeltaBackup) {
                // Get AppDeltaBackup to obtain fullBackupVersion and version
                AppDeltaBackup appDeltaBackup = BackupDetailsApi.getInstance().getDeltaBackupDetails(backupId);
                if(isNull(appDeltaBackup)){
                    throw new IllegalStateException("Delta backup details not found for ID: " + backupId);
                }
                // Parsed as a plain integer, so a value of 3 means base 0 plus deltas 1, 2 and 3
                // are applied by restoreBackupWithDelta.
                this.deltaVersion = Integer.parseInt(appDeltaBackup.getVersion());
                // Extract numeric version from fullBackupVersion (remove leading 'v')
                this.fullBackupVersion = Integer.parseInt(appDeltaBackup.getFullBackupVersion().substring(1));
                // zipPrefix remains as the root path (version paths are computed dynamically)
                this.zipPrefix = appSplitRestoreInput.getFilePathPrefix();
            }
            else {
                // zipPrefix remains as the root path
                this.zipPrefix = appSplitRestoreInput.getFilePathPrefix();

                // Check if full backup has delta backups (incremental base backup)
                if (nonNull(appSplitRestoreInput.getBackupId())) {
                    // A full backup marked incremental stores its data in the v<n>_0 folder, so
                    // readAppManifest must use the versioned path even though no deltas are
                    // applied.
                    BackupDetails backupDetails = BackupDetailsApi.getInstance().getBackupDetails(appSplitRestoreInput.getBackupId());
                    if(nonNull(backupDetails) && backupDetails.isIncrementalBackup()) {
                        this.isIncrementalBaseBackup = true;
                        this.fullBackupVersion = Integer.parseInt(backupDetails.getVersion().substring(1));
                    }
                }
            }
            // Resuming: reopen the app created by the earlier run using its stored id. The
            // basic-fields flag, delta phase and delta version are copied into the new status, so
            // they stay correct if this run is stopped before it changes them.
            if(nonNull(previousExecutionStatus)) {
                this.newZCApp = CPAImplUtil.MMB.getApplication(appRestoreJobExecutionStatus.getAppId());
                this.restoreAppOutput.setNewAppId(newZCApp.getApplicationId());
                ((AppRestoreJobExecutionStatus)this.currentExecutionStatus).setAppId(newZCApp.getApplicationId());
                this.prevWrittenDetails = ((AppRestoreJobExecutionStatus)previousExecutionStatus).getLastWriteDetails();
                AppRestoreJobExecutionStatus prevAppStatus = (AppRestoreJobExecutionStatus) previousExecutionStatus;
                ((AppRestoreJobExecutionStatus) this.currentExecutionStatus).setBasicFieldsRestoreCompleted(prevAppStatus.isBasicFieldsRestoreCompleted());
                ((AppRestoreJobExecutionStatus) this.currentExecutionStatus).setDeltaRestorePhase(prevAppStatus.getDeltaRestorePhase());
                ((AppRestoreJobExecutionStatus) this.currentExecutionStatus).setCurrentDeltaVersion(prevAppStatus.getCurrentDeltaVersion());
            }
            // Set only in the app branch here; the account branch below reads its own value from
            // the account status.
            this.previousContentType = previousExecutionStatus != null ? ((AppRestoreJobExecutionStatus)previousExecutionStatus).getContentType() : null;
        }

        //Default chunk limit, replaced by the job input's limit for account restore
        Integer chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
        if(jobInput instanceof AccountSplitRestoreJobInput){
            // The account job passes the status for this app unit in explicitly, rather than
            // through splitJobInfo.
            this.previousExecutionStatus = executionStatus;
            this.currentExecutionStatus = new AccountRestoreJobExecutionStatus();
            AccountSplitRestoreJobInput accountSplitRestoreInput = (AccountSplitRestoreJobInput)splitJobInfo.getJobInput();
            AccountRestoreJobExecutionStatus accountRestoreJobExecutionStatus = (AccountRestoreJobExecutionStatus)previousExecutionStatus;

            this.viaAccount = Boolean.TRUE;
            this.splitJobId = splitJobInfo.getJobId();
            this.requestSource = accountSplitRestoreInput.getRequestSource();
            // Platform-app flag, names, prerequisite lookup forms and the old-to-new ZUID map all
            // come from the account-level status written before this app was started.
            this.isPlatformApp = accountRestoreJobExecutionStatus.isPlatformApp();
            this.newAppDispName = accountRestoreJobExecutionStatus.getAppDisplayName();
            this.newAppLinkName = accountRestoreJobExecutionStatus.getAppLinkName();
            this.interAppLookupPrereqForms = accountRestoreJobExecutionStatus.getInterAppLookupPrereqForms();
            this.oldVsNewZuids = accountRestoreJobExecutionStatus.getOldVsNewZuids();
            this.restoreParams = accountSplitRestoreInput.getRestoreParams();
            this.currentTimeMillis = splitJobInfo.getAddedTime();
            this.storageLocation = isNull(accountSplitRestoreInput.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : accountSplitRestoreInput.getStorageLocation();
            this.zipPrefix = accountRestoreJobExecutionStatus.getZipPrefix();
            chunkLimit = ((AccountSplitRestoreJobInput) jobInput).getChunkLimit();
            // The account job's task timeout replaces the default deadline computed above.
            this.scheduleCompletionTime = ((AccountSplitRestoreJobInput) jobInput).getTaskTimeOut();
            this.restoreParams = accountSplitRestoreInput.getRestoreParams();
            // This fresh status, marked as an APPLICATION unit, becomes the status that is written
            // during this run, replacing the one created a few lines above.
            AccountRestoreJobExecutionStatus accountRestoreJobStatus = new AccountRestoreJobExecutionStatus();
            accountRestoreJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
            this.currentExecutionStatus = accountRestoreJobStatus;
            this.previousContentType = ((AccountRestoreJobExecutionStatus)this.previousExecutionStatus).getContentType();
            // The app already exists for platform apps, or when an earlier run got past creating
            // it (a previous content type is recorded), so it is looked up by link name instead of
            // being created again.
            if(this.isPlatformApp || this.previousContentType != null){
                setNewZCApp(newAppLinkName);
            }
            if(nonNull(previousExecutionStatus)) {
                this.prevWrittenDetails = ((AccountRestoreJobExecutionStatus)this.previousExecutionStatus).getLastWriteDetails();
            }
            this.isDCM = accountSplitRestoreInput.isMockDCM();
        }
        // Also used in the end-of-restore log line in doRestore.
        this.backupMethod = AppBackupRestoreEnums.BackupMethod.SB1;
        // For example, an added time of 12345 gives the container name "12345_restore"; close()
        // removes that container.
        this.containerName = CPAUtil.concatenate(new String[]{currentTimeMillis.toString(), "_", "restore"});
        // Must run before the reader is built, because the reader needs chunksInfo, and
        // appLevelProperties also comes from the manifest.
        readAppManifest();
        this.chunksInfo = appManifest.getChunksInfo();
        this.appLevelProperties = appManifest.getAppMetaInfo().getAppLevelProperties();
        // The reader takes the chunk budget and deadline; it throws MultiZipBatchLimitException
        // when they run out. It also takes the current status, so it can record batch progress
        // there.
        this.zipReader = BackupMultiZipReader.builder()
                .withZipPrefix(zipPrefix)
                .withStorageLocation(storageLocation)
                .withChunkLimit(chunkLimit)
                .withSplitJobInfo(splitJobInfo)
                .withExecutionStatus(currentExecutionStatus)
                .withTaskTimeout(scheduleCompletionTime)
                .withAppDuplication(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_DUPLICATION))
                .withChunksInfo(chunksInfo)
                .withIsAccountRestore(viaAccount)
                .withIncrementalBackup(isDeltaBackup || isIncrementalBaseBackup)
                .withAppLinkName(newAppLinkName)
                .build();
        this.backupMultiZipReader = (BackupMultiZipReader) zipReader;
        if (nonNull(appLevelProperties)) {
            this.domainRestrictionStatus = appLevelProperties.getDomainRestrictionStatus();
        }
        // A storage-location specific API is used when the location provides one; otherwise the
        // shared instance is used. close() relies on it for the container check.
        if(storageLocation instanceof StratusStorageLocation){
            this.backupRestoreStratusAPI = ((StratusStorageLocation) storageLocation).getBackupRestoreStratusAPI();
        } else {
            this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        }
        // Shared details and sharing rules are restored only when isDCM is true. Requests from
        // either eDiscovery source force it on.
        isDCM = isDCM || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) ||
                requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1);
        // When no owner user id was given, it is resolved in two steps. The backed-up owner's ZUID
        // is mapped to the new ZUID, which is then converted to a user id in this space.
        if(isNull(appOwnerUserId) && isDCM){
            ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", spaceId.toString());
            appOwnerUserId = zohoCreatorBean.getUserIdFromZuid(oldVsNewZuids.get(appManifest.getAppMetaInfo().getAppOwner().getAppOwnerZuid()));
        }
    }

    /**
     * Single-zip content such as META and SYNC_DATA is read as chunk 0 of 1.
     */
    private void setContentInfo(AppBackupRestoreEnums.ContentType contentType) throws Exception {
        setContentInfo(contentType, 0, 1);
    }

    /**
     * Positions the reader on the chunks of the given content type. It then stores that type in
     * whichever status kind is in use, so a stopped run knows where to resume.
     */
    private void setContentInfo(AppBackupRestoreEnums.ContentType contentType, Integer currentChunkIndex, Integer totalChunkCount) throws Exception {
        backupMultiZipReader.setContentInfo(contentType, currentChunkIndex, totalChunkCount);
        if(currentExecutionStatus instanceof AccountRestoreJobExecutionStatus) {
            ((AccountRestoreJobExecutionStatus) currentExecutionStatus).setContentType(contentType);
        } else {
            ((AppRestoreJobExecutionStatus) currentExecutionStatus).setContentType(contentType);
        }
    }

    /**
     * Returns null when the status is neither kind; the value is used only to tag a
     * BackupRestoreException.
     */
    private AppBackupRestoreEnums.ContentType getCurrentContentType() {
        if (currentExecutionStatus instanceof AppRestoreJobExecutionStatus) {
            return ((AppRestoreJobExecutionStatus) currentExecutionStatus).getContentType();
        }
        else if (currentExecutionStatus instanceof AccountRestoreJobExecutionStatus) {
            return ((AccountRestoreJobExecutionStatus) currentExecutionStatus).getContentType();
        }
        return null;
    }

    /**
     * Sync data must come first because it loads appInfo, the field length limits and duplicate
     * auto-number fields that the later steps use. Each content type is then restored in turn. Any
     * failure other than the batch limit marks the restore failed and removes the new app before
     * being rethrown.
     */
    @Override
    public RestoreAppOutput doRestore() throws Exception {

        LOGGER.log(SEVERE, "appRestore App Restore - Sync Started");
        readSyncData();
        LOGGER.log(SEVERE, "appRestore App Restore - Sync Ended");
        restoreAppOutput.setOldAppId(appInfo.getAppId());
        // Rejects an invalid combination of content types before any restore work is done.
        BackupRestoreUtil.validateRestoreContentType(contentTypeSet, isPlatformApp);
        isDataPresent = contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA);
        try{
            for(AppBackupRestoreEnums.ContentType contentType : getRequiredContentTypes()){
                // Only the content type the previous run stopped in resumes from its saved batch
                // number; every other type starts at 0.
                int lastProcessedChunkCount = Objects.nonNull(previousContentType) && previousContentType.equals(contentType) ? previousExecutionStatus.getBatchNumber() : 0;
                switch (contentType) {
                    case META :
                        setContentInfo(contentType);
                        // The META zip holds one entry, so it is opened here before doProcessMeta
                        // reads it.
                        zipReader.getNextEntry(); 
                        doProcessMeta();
                        break;
                    case DATA :
                        // Handle delta backup restore with delta version support
                        if (this.isDeltaBackup) {
                            restoreBackupWithDelta();
                        } else {
                            // Zero when the manifest lists no data chunks; the guard below still
                            // lets restore run when the saved count is also 0.
                            int totalChunkCount = Objects.nonNull(chunksInfo.getDataChunks()) ? chunksInfo.getDataChunks().chunksCount() : 0;
                            if(totalChunkCount >= lastProcessedChunkCount){
                                // When resuming, the start index is one less than the saved batch
                                // count. For example, 4 processed chunks restart at index 3, the
                                // chunk holding the partly written entry. A fresh run starts at
                                // the saved count, usually 0.
                                setContentInfo(contentType, Objects.nonNull(prevWrittenDetails) ? lastProcessedChunkCount - 1 : lastProcessedChunkCount, totalChunkCount);
                                doRestoreData(this.needToRestoreFiles());
                            }
                        }
                        break;
                    case FILE_DATA :
                        int totalChunkCount = Objects.nonNull(chunksInfo.getFileChunks()) ? chunksInfo.getFileChunks().chunksCount() : 0;
                        // File content is read only when the restore needs files and the saved
                        // chunk count does not exceed the number of file chunks.
                        if(this.needToRestoreFiles() && totalChunkCount >= lastProcessedChunkCount) {
                            setContentInfo(contentType, Objects.nonNull(prevWrittenDetails) ? lastProcessedChunkCount - 1 : lastProcessedChunkCount, totalChunkCount);
                            doRestoreFiles();
                        }
                        break;
                    default :
                        throw new Exception("Unknown content type: " + contentType);
                }
                // Resume state applies only to the first content type handled in this run.
                previousExecutionStatus = null;
                previousContentType = null;
            }
            this.doPostAppRestore();
            // Account restore tracks the outcome at the account level, so only app restore marks
            // success here.
            if(!viaAccount) {
                restoreStatus = AppBackupRestoreEnums.BRProcessStatus.SUCCESS;
            }
            LOGGER.log(SEVERE, "{0} apprestore App Restore Ended", backupMethod);
            return restoreAppOutput;
        } catch (Exception e) {
            // For batch limit exceptions, don't delete intermediate files or cleanup the app;
            // the restore continues in the next scheduled run.
            if (e instanceof MultiZipBatchLimitException) {
                LOGGER.log(SEVERE, "[DEBUG-SPLIT-RESTORE] MultiZipBatchLimitException caught \u00e2\u0080\u0094 jobId={0}, message={1}, executionStatus={2}", new Object[]{this.splitJobId, e.getMessage(), this.currentExecutionStatus});
                // The container stays for the next run; close() checks this flag.
                deleteIntermediateFiles = Boolean.FALSE;
                throw e;
            }

            LOGGER.log(SEVERE, "Exception occurred while restoring the application backup", e);
            if(!viaAccount) {
                restoreStatus = AppBackupRestoreEnums.BRProcessStatus.FAILED;
                // Product-flow app restores also log the failure against the split job, with the
                // app's display name.
                if(this.restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW)) {
                    BackupRestoreUtil.logAppRestoreFailure(this.splitJobInfo, this.appInfo.getAppDisplayName(), e);
                }
            }
            // The partly restored app is removed. If that removal itself fails, its exception is
            // thrown and the original exception is only logged.
            if(newZCApp != null) { 
                try {
                    BackupRestoreUtil.cleanupApp(newZCApp.getApplicationId(), newZCApp.getApplicationLinkName(), spaceId);
                } catch (Exception ex) {
                    LOGGER.log(SEVERE, "Exception occurred while invoking the delete application schedule", ex);
                    throw ex;
                }
            }
            // The wrapped exception carries the content type being restored and the new app id, if
            // one was created.
            throw new BackupRestoreException(getCurrentContentType(), newZCApp != null ? newZCApp.getApplicationId() : null, e);
        } finally {
            // The reader's remaining budget is written back into the account job input, so the
            // account job knows how many chunks this app left unused.
            if(viaAccount) {
                ((AccountSplitRestoreJobInput) splitJobInfo.getJobInput()).setChunkLimit(backupMultiZipReader.getChunkLimit()); //Update availableChunkLimit
            }
        }
    }

    /**
     * Stores the composite-field component map in the job's buffer under the app id. doRestoreData
     * and initializeAppRestoreData read it back, possibly in a later run.
     */
    @Override
    protected void writeRandomCompositeFieldFormComponents(ApplicationBean applicationBean) throws Exception {
        BackupRestoreBufferApiImpl.BufferId bufferId =  BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS, applicationBean.getAppID()));
        BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, applicationBean.getRandomCompositeFieldFormComponents());
    }

    /**
     * Reads DATA entries in file order and sends each to a component restorer according to its
     * file-name prefix. Before each entry, it records the component kind and entry name so
     * progress can be persisted. Returns the entry that stopped the loop: null at the end, or a
     * directory.
     */
    @Override
    protected ZipEntry doRestoreData(boolean needToRestoreFiles) throws Exception {

        LOGGER.log(SEVERE, "appRestore App Restore - Data Started");

        String[] tokens;
        ZipEntry zipEntry;
        ZCForm zcForm;

        // Created on first use in this run. The new app's link name is also stored in
        // FunctionBeanConfig before any records are written.
        if(isNull(appRestoreData)) {
            appRestoreData = getAppRestoreData();
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(newZCApp.getApplicationLinkName());
        }
        // A new link-field restore object is created on every call; it is built from the backup's
        // milestone in appInfo.
        linkFieldRestoreData = new LinkFieldRestoreDataImpl(appInfo.getBasicInfo().getDmoMilestone());
        // The composite-field map is read from the buffer, because the run that restored meta may
        // not be this one.
        appRestoreData.setCompositeFieldMap(BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS, newZCApp.getApplicationId())));
        appRestoreData.setFileFieldDataRestore(getFileFieldDataRestore(needToRestoreFiles));
        appRestoreData.setLinkFieldRestoreData(linkFieldRestoreData);
        // Ids of forms whose old-to-new record id mapping must be kept; used below when choosing
        // needOldVsNewRecordIds.
        Set<Long> formIdsRequiringRecordIdMapping = getFormIdsRequiringRecordIdMapping();
        // Form lookups are cached per call by link name.
        Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<>();

        zipEntry = zipReader.getNextEntry();
        // Resuming: entries before the saved one are skipped. appInfo.xml is still processed along
        // the way, and the entry after it is read as app data info, because later entries need
        // both loaded.
        if(nonNull(prevWrittenDetails)){
            while(nonNull(zipEntry) && !zipEntry.isDirectory()){
                String zipEntryName = zipEntry.getName();
                String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
                if(fileName.equals("appInfo.xml")){
                    processAppInfo();
                    zipReader.getNextEntry();
                    processAppDataInfo();
                }
                else if(prevWrittenDetails.getLastReadZipEntryName().equals(zipEntryName)){
                    // For these meta files, finding the saved entry means it is done, so the loop
                    // moves past it and clears the resume state. For all other files, the loop
                    // below handles the same entry again, and its restorer skips rows up to the
                    // saved keys.
                    if(fileName.equals("appUsers.csv") || fileName.equals("sharedDetails.csv") || fileName.equals("sharingRules.xml") || fileName.equals("appAdmins.csv")){
                        zipEntry = zipReader.getNextEntry(); //Read next file, that is not restored
                        prevWrittenDetails = null;//Meta file already restored, so reset to null
                    }
                    break;
                }
                zipEntry = zipReader.getNextEntry();
            }
        }

        while(nonNull(zipEntry) && !zipEntry.isDirectory()) {
            String zipEntryName = zipEntry.getName();
            String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
            // The file name is split on '#', and the first token selects the restorer. For field
            // entries, the second token is the field label and the third the form link name. For
            // basic and cmt entries, the second token names the form.
            tokens = fileName.split("#");
            switch(tokens[0]){
                case "appInfo.xml":
                    processAppInfo();
                    break;
                case "appDataInfo.xml":
                    processAppDataInfo();
                    break;
                case "appUsers.csv":
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.META, zipEntryName);
                    processAppUsers();
                    break;
                case "appAdmins.csv":
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.META, zipEntryName);
                    processAppAdmins();
                    break;
                case "sharedDetails.csv":
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.META, zipEntryName);
                    restoreSharedDetails();
                    break;
                case "sharingRules.xml":
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.META, zipEntryName);
                    restoreSharingRules();
                    break;
                case "hidden" :
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_CHOICE, zipEntryName);
                    zcForm = getZCForm(formLinkNameVsZCForm, tokens[2]);
                    ZCFormField zcFormField = zcForm.getFormField(tokens[1]);
                    restoreSelectionFieldHiddenTableData(zcFormField, tokens[1]);
                    break;
                case "basic" :
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.FORM, zipEntryName);
                    zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
                    Long formId = zcForm.getFormId();
                    // Old-to-new record ids are kept when something later needs them to re-link
                    // records. That is the case for delta restore, forms that require record id
                    // mapping, prerequisite forms of inter-app lookups, and forms that have
                    // comments.
                    boolean needOldVsNewRecordIds = isDeltaBackup || formIdsRequiringRecordIdMapping.contains(formId) ||
                            (nonNull(interAppLookupPrereqForms) && interAppLookupPrereqForms.contains(zcForm.getFormLinkName())) ||
                            appDataInfo.getFormsWithComments().contains(zcForm.getFormLinkName());
                    restoreBasicFieldsData(zcForm, needOldVsNewRecordIds, appRestoreData.getCompositeFieldMap());
                    break;
                case "opt" :
                    zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
                    // Single- and multi-select fields are tracked as different components, so the
                    // saved details match the right row layout on resume.
                    initializeWriteDetails(zcFormField.isMultiSelectField() ? SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_MS_REL : SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_SS_REL, zipEntryName);
                    restoreSelectionFieldRelTableData(zcFormField, tokens[1]);
                    break;
                case "link" :
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.MULTI_LINK, zipEntryName);
                    zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
                    restoreMultiLinkFieldRelTableData(zcFormField, tokens[1]);
                    break;
                case "rel" :
                    zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
                    initializeWriteDetails(zcFormField.isMultiSelectField() ? SplitBackupRestoreEnums.BackupComponent.MULTI_SELECT_REL : SplitBackupRestoreEnums.BackupComponent.SINGLE_SELECT_REL, zipEntryName);
                    restoreRelFieldData(zcFormField, tokens[1]);
                    break;
                case "user" :
                    zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.MULTI_USER, zipEntryName);
                    restoreMultiUserFieldData(zcFormField, tokens[1]);
                    break;
                case "cmt" :
                    zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.COMMENT, zipEntryName);
                    restoreRecordComments(zcForm);
                    break;
                // Any unexpected prefix stops the restore with a DataValidationException.
                default :
                    throw new DataValidationException("Invalid zip entry: " + tokens[0]);
            }
            // Resume row-skipping applies only to the first entry handled after the skip loop.
            prevWrittenDetails = null; //First Entry complete, so reset to null
            zipEntry = zipReader.getNextEntry();
        }

        LOGGER.log(SEVERE, "appRestore App Restore - Data Ended");
        return zipEntry;
    }

    /**
     * User restore runs in the bean. This object, the job id and the status are passed so progress
     * is recorded in the same place.
     */
    private void processAppUsers() throws Exception {
        getBackupRestoreRTBean().restoreAppUsers(this, splitJobId, this.currentExecutionStatus);
    }

    private void processAppAdmins() throws Exception {
        getBackupRestoreRTBean().restoreAppAdmins(this, splitJobId, this.currentExecutionStatus);
    }

    /**
     * Looked up on every call, using the current space id.
     */
    private static BackupRestoreBean getBackupRestoreRTBean() throws Exception {
        BackupRestoreBean backupRestoreBean = BackupRestoreBean.getBean("BackupRestoreBean-RT", AppCreatorUtil.getZohoSpaceId());
        return backupRestoreBean;
    }

    /**
     * Adds to the base behaviour: for app restore, a non-empty user map is saved to the job's
     * buffer under the space id. That way a later run can restore users without rebuilding the
     * map.
     */
    @Override
    public void restoreAppUsers() throws Exception {
        super.restoreAppUsers();
        if(!appRestoreData.getUserInfoVsUserIds().isEmpty() && !viaAccount) {
            BackupRestoreBufferApiImpl.BufferId bufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.USER_INFO_VS_USER_ID, spaceId));
            BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, appRestoreData.getUserInfoVsUserIds());
        }
    }

    /**
     * Entry paths are split on '/', taking the form link name at index 1, the field label at 2 and
     * the old file name at 3. A form token shaped "field@form" names a subform field inside a
     * parent form. Each backed-up file is written under its new names, which are looked up from
     * the OLD_VS_NEW_FILE_NAMES buffer.
     */
    @Override
    protected void doRestoreFiles(boolean isAppZip) throws Exception {
        LOGGER.log(SEVERE, "appRestore App Restore - Files Started");
        ZipEntry zipEntry;
        String zipEntryName;
        String currFormLinkName;
        String currFieldLabelName;
        String prevFormLinkName = null;
        String prevFieldLabelName = null;
        Long fieldId;
        Map<String, Set<String>> fileNamesMap = null;
        if(isNull(appRestoreData)){
            appRestoreData = getAppRestoreData();
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(newZCApp.getApplicationLinkName());
        }

        zipEntry = zipReader.getNextEntry();
        // Resuming: entries are skipped until the saved entry name; directories and appInfo.xml
        // are never compared.
        if(nonNull(prevWrittenDetails)){
            while(nonNull(zipEntry)){
                if(!zipEntry.isDirectory() && !zipEntry.getName().endsWith("appInfo.xml")) {
                    zipEntryName = zipEntry.getName();
                    if(prevWrittenDetails.getLastReadZipEntryName().equals(zipEntryName)){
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
        // A single FILE_DATA_FIELD details object with no entry name is used; the entry name is
        // updated for each file below.
        initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.FILE_DATA_FIELD);
        zipEntry = zipReader.getNextEntry();
        while(nonNull(zipEntry)) {
            if (!zipEntry.isDirectory() && !zipEntry.getName().endsWith("appInfo.xml")) {
                zipEntryName = zipEntry.getName();
                currentWrittenDetails.setLastReadZipEntryName(zipEntryName);
                String[] strings = zipEntryName.split("/");
                currFormLinkName = strings[1];
                currFieldLabelName = strings[2];
                // Entries for the same field come one after another, so the buffer is read again
                // only when the form or field changes.
                if (!Objects.equals(prevFormLinkName, currFormLinkName) || !Objects.equals(prevFieldLabelName, currFieldLabelName)) {
                    prevFormLinkName = currFormLinkName;
                    prevFieldLabelName = currFieldLabelName;
                    // The file field lives on the subform's reference form. It is reached through
                    // the subform field named by the token before '@', in the form named by the
                    // token after it.
                    if (prevFormLinkName.contains("@")) {
                        String[] tokens = prevFormLinkName.split("@");
                        fieldId = newZCApp.getForm(tokens[1]).getFormField(tokens[0]).getRefForm().getFormField(prevFieldLabelName).getFormComponentId();
                    } else {
                        fieldId = newZCApp.getForm(prevFormLinkName).getFormField(prevFieldLabelName).getFormComponentId();
                    }
                    fileNamesMap = BackupRestoreBufferApi.getInstance().readBufferDataRowsAsValueSet(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.OLD_VS_NEW_FILE_NAMES, fieldId));
                }
                String oldFileName = strings[3];
                Set<String> newFileNames = fileNamesMap.get(oldFileName);
                // A file with no recorded new name is logged and skipped, not treated as an error.
                if (isNull(newFileNames)) {
                    LOGGER.log(SEVERE, "[SKIPPING FILE RESTORATION] No new file name mapping found for the old file: {0}. Field: {1}, Form: {2}, Application: {3}", new Object[]{oldFileName, currFieldLabelName, currFormLinkName, newZCApp.getApplicationLinkName()});
                } else {
                    Iterator<String> fileNamesItr = newFileNames.iterator();
                    if (fileNamesItr.hasNext()) {
                        // File content is written once, under the first new name, and copied for
                        // the others. For example, an old file mapped to three new names gives one
                        // write and two copies.
                        String firstFileName = fileNamesItr.next();
                        appRestoreData.restoreZFSFileContent(firstFileName, zipReader);
                        while(fileNamesItr.hasNext()) {
                            CreatorFileAPI.getInstance().copyFile("/" + firstFileName, "/" + fileNamesItr.next());
                        }
                    }
                }
            }
            zipEntry = zipReader.getNextEntry();
        }
        LOGGER.log(SEVERE, "appRestore App Restore - Files Ended");
    }

    /**
     * Shared details are restored only when isDCM is set; otherwise the entry is read past without
     * restoring anything.
     */
    @Override
    protected void restoreSharedDetails() throws Exception {
        if(isDCM) {
            List<SharedDetail> sharedDetails = readSharedDetails();
            BackupRestoreBean backupRestoreBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
            backupRestoreBean.restoreSharedDetails(sharedDetails, oldVsNewZuids, newZCApp.getApplicationId(), appRestoreData.getUserInfoVsUserIds(), splitJobId, this.currentExecutionStatus);
        }
    }

    /**
     * Sharing rules are restored only when isDCM is set. The XML content is read in full from the
     * current entry before it is parsed.
     */
    @Override
    protected void restoreSharingRules() throws Exception {
        if(isDCM) {
            String sharingRulesInfoContent = BackupRestoreUtil.getFileContent(zipReader);
            List<SharingRule> sharingRules = readSharingRulesInfo(sharingRulesInfoContent);
            BackupRestoreBean backupRestoreBean = (BackupRestoreBean) BeanUtil.lookup("BackupRestoreBean-RT");
            backupRestoreBean.restoreSharingRules(sharingRules, newZCApp.getApplicationId(), proximity, appRestoreData.getUserInfoVsUserIds(), splitJobId, this.currentExecutionStatus);
        }
    }

    /**
     * On resume, rows are read until one whose first column equals the saved primary key. That row
     * is consumed too, so writing continues after it. The saved record count is carried over so
     * counting continues from where it stopped.
     */
    @Override
    protected void restoreSelectionFieldHiddenTableData(ZCFormField selField, String selFieldLabelName) throws Exception {
        validateZcFormField(selField, selFieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldHiddenTableColumnDataTypes());
        LastWriteDetails.SelHiddenTableDetails currSelHiddenTableDetails = (LastWriteDetails.SelHiddenTableDetails) currentWrittenDetails.getComponentDetails();
        if(nonNull(prevWrittenDetails)){
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if(Objects.equals(fileValues[0], ((LastWriteDetails.SelHiddenTableDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK())) {
                    break;
                }
            }
            currSelHiddenTableDetails.setRecordCount(((LastWriteDetails.SelHiddenTableDetails)prevWrittenDetails.getComponentDetails()).getRecordCount());
        }
        appRestoreData.restoreSelectionFieldHiddenTableData(selField, zipReader);
    }

    /**
     * On resume, rows are skipped up to the saved record. Nested forms match on the record link id
     * and the sequence number; other forms match on ID. The saved record count and file-name
     * counts per file field are carried over before the remaining rows are written.
     */
    @Override
    protected void restoreBasicFieldsData(ZCForm zcForm, boolean needOldVsNewRecordIds, Map<String, Long> compositeMap) throws Exception {
        String[] headers = zipReader.readHeaderRow();
        BackupRestoreUtil.validateHeaderRow(headers);
        zipReader.setColumnDataTypes(BackupRestoreUtil.getBasicFieldColumnDataTypes(headers, zcForm, compositeMap));
        if(nonNull(prevWrittenDetails)){
            boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
            int recordLinkIndex = getRecordLinkIdIndex(headers, isNestedForm);
            int sequenceNumberIndex = getSequenceNumberIndex(headers, isNestedForm);
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                if(isLastWrittenRecord(fileValues, recordLinkIndex, sequenceNumberIndex, isNestedForm)){
                    break;
                }
            }
            ((LastWriteDetails.BasicFormDetails)currentWrittenDetails.getComponentDetails()).setRecordCount(((LastWriteDetails.BasicFormDetails) prevWrittenDetails.getComponentDetails()).getRecordCount());
            ((LastWriteDetails.BasicFormDetails)currentWrittenDetails.getComponentDetails()).setFileFieldIdVsFileNamesCount(((LastWriteDetails.BasicFormDetails) prevWrittenDetails.getComponentDetails()).getFileFieldIdVsFileNamesCount());
        }
        appRestoreData.restoreBasicFieldsData(zcForm, zipReader, needOldVsNewRecordIds, headers);
    }

    /**
     * A row matches the saved position only when both keys match. The inserted reference record
     * ids and the previous base value are carried over, so the rows that follow continue from the
     * earlier state.
     */
    @Override
    protected void restoreSelectionFieldRelTableData(ZCFormField selField, String selFieldLabelName) throws Exception {
        validateZcFormField(selField, selFieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
        if(nonNull(prevWrittenDetails)){
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if (Objects.equals(fileValues[0], ((LastWriteDetails.SelFieldRelDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK()) &&
                Objects.equals(fileValues[1], ((LastWriteDetails.SelFieldRelDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenSecondaryPK())) {
                    break;
                }
            }
            ((LastWriteDetails.SelFieldRelDetails)currentWrittenDetails.getComponentDetails()).setInsertedRefRecordIds(((LastWriteDetails.SelFieldRelDetails) prevWrittenDetails.getComponentDetails()).getInsertedRefRecordIds());
            ((LastWriteDetails.SelFieldRelDetails)currentWrittenDetails.getComponentDetails()).setPrevBaseValue(((LastWriteDetails.SelFieldRelDetails) prevWrittenDetails.getComponentDetails()).getPrevBaseValue());
        }
        appRestoreData.restoreSelectionFieldRelTableData(selField, zipReader);
    }

    /**
     * The second column holds a module value. It is converted with getModulePK before being
     * compared with the saved secondary key, because the saved key is stored in that converted
     * form.
     */
    @Override
    protected void restoreMultiLinkFieldRelTableData(ZCFormField multiLinkField, String multiLinkFieldLabelName) throws Exception {

        validateZcFormField(multiLinkField, multiLinkFieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
        if(nonNull(prevWrittenDetails)){
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if (Objects.equals(fileValues[0], ((LastWriteDetails.RelatedFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK()) &&
                Objects.equals(linkFieldRestoreData.getModulePK(multiLinkField, (String) fileValues[1]), ((LastWriteDetails.RelatedFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenSecondaryPK())) {
                    break;
                }
            }
        }
        appRestoreData.restoreMultiLinkFieldRelTableData(multiLinkField, zipReader);
    }

    /**
     * Custom-sorted subform fields have three columns instead of two. Every row skipped during
     * resume is still validated against the field.
     */
    @Override
    protected void restoreRelFieldData(ZCFormField relatedField, String relFieldLabelName) throws Exception {

        validateRelatedFormField(relatedField, relFieldLabelName);
        zipReader.readHeaderRow();
        boolean isSubFormWithCustomSorting = BackupRestoreUtil.isCustomSortingEnabledField(relatedField);
        zipReader.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(isSubFormWithCustomSorting ? 3 : 2));
        if(nonNull(prevWrittenDetails)){
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                BackupRestoreUtil.validateRelFileValues(fileValues, relatedField);
                if (Objects.equals(fileValues[0], ((LastWriteDetails.RelatedFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK()) &&
                Objects.equals(fileValues[1], ((LastWriteDetails.RelatedFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenSecondaryPK())) {
                    break;
                }
            }
        }
        appRestoreData.restoreRelatedFieldData(relatedField, zipReader, isSubFormWithCustomSorting);
    }

    /**
     * Rows are matched on the primary key and the user info in column 1; the saved value must be
     * non-null for the equals call.
     */
    @Override
    protected void restoreMultiUserFieldData(ZCFormField multiUserField, String muFieldLabelName) throws Exception {
        validateZcFormField(multiUserField, muFieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
        if(nonNull(prevWrittenDetails)){
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if (Objects.equals(fileValues[0], ((LastWriteDetails.UserFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK()) &&
                fileValues[1].equals(((LastWriteDetails.UserFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenUserInfo())) {
                    break;
                }
            }
        }
        appRestoreData.restoreMultiUserFieldData(multiUserField, zipReader);
    }

    /**
     * Comment rows match on the two keys and on the added time in column 7, because a record can
     * have several comments. The saved comment count is carried over.
     */
    @Override
    protected void restoreRecordComments(ZCForm zcForm) throws Exception {
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
        if(nonNull(prevWrittenDetails)) {
            LastWriteDetails.CommentDetails commentDetails = (LastWriteDetails.CommentDetails) prevWrittenDetails.getComponentDetails();
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                if (Objects.equals(fileValues[0], commentDetails.getLastWrittenPrimaryPK()) &&
                    Objects.equals(fileValues[1], commentDetails.getLastWrittenSecondaryPK()) &&
                    Objects.equals(fileValues[7], (commentDetails.getLastWrittenAddedTime()))) {
                    break;
                }
            }
            ((LastWriteDetails.CommentDetails) currentWrittenDetails.getComponentDetails()).setCommentCount(((LastWriteDetails.CommentDetails) prevWrittenDetails.getComponentDetails()).getCommentCount());
        }
        appRestoreData.restoreRecordComments(zcForm, zipReader);
    }

    /**
     * After the base class sets the app, its id is recorded in the output. For account restore the
     * link name goes into the status; for app restore the id does.
     */
    @Override
    void setNewZCApp(String newAppLinkName) throws Exception {
        super.setNewZCApp(newAppLinkName);
        restoreAppOutput.setNewAppId(newZCApp.getApplicationId());
        if(currentExecutionStatus instanceof AccountRestoreJobExecutionStatus) {
            ((AccountRestoreJobExecutionStatus) currentExecutionStatus).setAccountUnitLinkName(newAppLinkName);
        } else {
            ((AppRestoreJobExecutionStatus) currentExecutionStatus).setAppId(newZCApp.getApplicationId());
        }
    }

    /**
     * Uses the split-aware implementation, which gets the job, the status and the deadline so it
     * can stop and save its progress.
     */
    @Override
    protected AppRestoreDataImpl getAppRestoreData() throws Exception {
        AppSplitRestoreDataImpl appSplitRestoreData = new AppSplitRestoreDataImpl(proximity, this.splitJobInfo, this.currentExecutionStatus);
        appSplitRestoreData.setScheduleCompletionTime(scheduleCompletionTime);
        return appSplitRestoreData;
    }

    @Override
    protected void doPostAppRestore() throws Exception {
        super.doPostAppRestore();
        restoreAppApiAccessStatus();
    }

    // Restore App api access status
    private void restoreAppApiAccessStatus() {
        if (nonNull(appLevelProperties) && appLevelProperties.isApiAccessDisabled()) {
            this.restoreAdapter.disableApiAccess(newZCApp.getApplicationId());
        }
    }

    /**
     * Builds the storage path of a backup version under zipPrefix.
     *
     * @param deltaVersionIndex The version index (0 for base, 1 for first delta, etc.)
     * @return The version path, zipPrefix + "/v" + fullBackupVersion + "_" + deltaVersionIndex
     */
    private String computeDeltaVersionPath(int deltaVersionIndex) {
        return CPAUtil.concatenate(new String[]{zipPrefix, "/", "v", String.valueOf(fullBackupVersion), "_", String.valueOf(deltaVersionIndex)});
    }

    /**
     * Loads the app manifest from the specified version path.
     * Updates appManifest and chunksInfo from the version's app_manifest.xml.
     *
     * @param versionedPrefix The version path
     * @throws Exception if manifest cannot be read
     */
    private void loadAppManifest(String versionedPrefix) throws Exception {
        String manifestPath = CPAUtil.concatenate(new String[]{versionedPrefix, "/", "app_manifest.xml"});
        try(InputStream appManifestStream = storageLocation.getInputStream(manifestPath)) {
            appManifest = BackupRestoreUtil.unmarshalXML(appManifestStream, AppManifest.class);
        }
        chunksInfo = appManifest.getChunksInfo();
    }

    /**
     * Initializes appRestoreData if needed and sets its composite field map,
     * file field data restore and link field restore data.
     * Called before the data of each delta version is processed.
     * 
     * @throws Exception if reinitialization fails
     */
    private void initializeAppRestoreData() throws Exception {
        if(isNull(appRestoreData)) {
            appRestoreData = getAppRestoreData();
            FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(newZCApp.getApplicationLinkName());
        }
        linkFieldRestoreData = new LinkFieldRestoreDataImpl(appInfo.getBasicInfo().getDmoMilestone());
        appRestoreData.setCompositeFieldMap(BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.RANDOM_COMPOSITE_FIELDS_FORM_COMPONENTS, newZCApp.getApplicationId())));
        appRestoreData.setFileFieldDataRestore(getFileFieldDataRestore(needToRestoreFiles()));
        appRestoreData.setLinkFieldRestoreData(linkFieldRestoreData);
    }

    /**
     * Restores the base version data and then applies each delta version in order,
     * resuming from the previous execution status when present.
     *
     * @throws Exception if any error occurs during restoration
     */
    private void restoreBackupWithDelta() throws Exception {
        LOGGER.log(SEVERE, "App Data Restore Started - Target version: v{0}_{1}", new Object[]{fullBackupVersion, deltaVersion});

        // Calculate resume position from execution status
        int resumeVersion = 0;
        AppBackupRestoreEnums.DeltaType resumePhase = null;
        boolean isBasicFieldsRestoreCompleted = false;
        int lastProcessedChunkCount = 0;

        // A saved delta version means the earlier run stopped inside the delta loop. Without one,
        // everything starts at version 0 with no saved phase.
        if(nonNull(previousExecutionStatus) && previousExecutionStatus instanceof AppRestoreJobExecutionStatus) {
            AppRestoreJobExecutionStatus prevStatus = (AppRestoreJobExecutionStatus) previousExecutionStatus;
            Integer prevDeltaVersion = prevStatus.getCurrentDeltaVersion();
            if (nonNull(prevDeltaVersion)) {
                resumeVersion = prevDeltaVersion;
                resumePhase = prevStatus.getDeltaRestorePhase();
                isBasicFieldsRestoreCompleted = prevStatus.isBasicFieldsRestoreCompleted();
                lastProcessedChunkCount = previousExecutionStatus.getBatchNumber();
            }
            LOGGER.log(SEVERE, "[DELTA-RESUME] resumeVersion={0}, resumePhase={1}, basicFieldsCompleted={2}, " +
                            "lastProcessedChunk={3}, hasPrevWrittenDetails={4}",
                    new Object[]{resumeVersion, resumePhase, isBasicFieldsRestoreCompleted,
                            lastProcessedChunkCount, (prevWrittenDetails != null)});
        }

        // Process all versions: start from resumeVersion, up to deltaVersion
        for (int currentVersion = resumeVersion; currentVersion <= deltaVersion; currentVersion++) {
            // Saved resume state is used only for the first version handled in this run.
            boolean isResumeVersion = (currentVersion == resumeVersion);
            ((AppRestoreJobExecutionStatus) currentExecutionStatus).setCurrentDeltaVersion(currentVersion);

            // Version 0 uses the manifest and reader set up in the constructor, which already
            // point at the v<n>_0 data.
            if (currentVersion == 0) {
                // Restore base version data v{fullBackupVersion}_0
                LOGGER.log(SEVERE, "Data Restore - Restoring base version data v{0}_0", fullBackupVersion);

                int totalChunkCount = Objects.nonNull(chunksInfo.getDataChunks()) ? chunksInfo.getDataChunks().chunksCount() : 0;
                // For resume, start from where we left off within the base version
                int startChunk = isResumeVersion && Objects.nonNull(prevWrittenDetails) ? lastProcessedChunkCount : 0;

                // A base version with no data chunks is skipped entirely.
                if(totalChunkCount > 0) {
                    setContentInfo(AppBackupRestoreEnums.ContentType.DATA, (Objects.nonNull(prevWrittenDetails) ? (startChunk - 1) : startChunk), totalChunkCount);
                    doRestoreData(this.needToRestoreFiles());
                }
            } else {
                // Compute version-specific manifest path dynamically
                String versionedPrefix = computeDeltaVersionPath(currentVersion);
                LOGGER.log(SEVERE, "Data Restore - Applying delta version v{0}_{1}", new Object[]{fullBackupVersion, currentVersion});

                // Load the app manifest of this version
                loadAppManifest(versionedPrefix);

                // Carry over the remaining chunk limit so each delta version doesn't get a fresh full budget.
                int remainingChunkLimit = backupMultiZipReader.getChunkLimit();

                // Create new zipReader with remaining chunk limit (not full BRICConfig.SCHEDULE_CHUNK_LIMIT)
                this.zipReader = BackupMultiZipReader.builder()
                        .withZipPrefix(zipPrefix)
                        .withStorageLocation(storageLocation)
                        .withChunkLimit(remainingChunkLimit)
                        .withSplitJobInfo(splitJobInfo)
                        .withExecutionStatus(currentExecutionStatus)
                        .withTaskTimeout(scheduleCompletionTime)
                        .withAppDuplication(false)
                        .withChunksInfo(chunksInfo)
                        .withIsAccountRestore(false)
                        .withIncrementalBackup(true)
                        .build();
                this.backupMultiZipReader = (BackupMultiZipReader) zipReader;

                // Process delta version phase by phase, starting from resume position if this is the resume version
                int totalChunkCount = Objects.nonNull(chunksInfo.getDataChunks()) ? chunksInfo.getDataChunks().chunksCount() : 0;

                // Determine starting phase and state for this version
                AppBackupRestoreEnums.DeltaType startPhase = (isResumeVersion && resumePhase != null) ? resumePhase : AppBackupRestoreEnums.DeltaType.DELETED;
                boolean basicFieldsRestoreCompleted = isResumeVersion && isBasicFieldsRestoreCompleted;
                // For example, a saved count of 4 restarts at index 3, and a saved count of 0
                // stays at 0 instead of becoming -1.
                int startChunkIndex = isResumeVersion ? Math.max(lastProcessedChunkCount - 1, 0) : 0;

                LOGGER.log(SEVERE, "[DELTA-VERSION] version={0}, startPhase={1}, basicFieldsCompleted={2}, " +
                                "startChunkIndex={3}, totalChunks={4}, remainingChunkLimit={5}, " +
                                "hasPrevWrittenDetails={6}, prevEntryName={7}",
                        new Object[]{currentVersion, startPhase, basicFieldsRestoreCompleted,
                                startChunkIndex, totalChunkCount, remainingChunkLimit,
                                (prevWrittenDetails != null),
                                prevWrittenDetails != null ? prevWrittenDetails.getLastReadZipEntryName() : "null"});

                // Restore this version's DELTA data phase by phase with proper resume handling
                doRestoreDeltaVersionData(startPhase, basicFieldsRestoreCompleted, totalChunkCount, startChunkIndex);
            }

            // Log checkpoint state before resetting
            LastWriteDetails lwdAtVersionEnd = ((AppRestoreJobExecutionStatus) currentExecutionStatus).getLastWriteDetails();
            LOGGER.log(SEVERE, "[DELTA-VERSION-DONE] version={0}, persistedLastWriteEntry={1}, batchNumber={2}",
                    new Object[]{currentVersion,
                            lwdAtVersionEnd != null ? lwdAtVersionEnd.getLastReadZipEntryName() : "null",
                            currentExecutionStatus.getBatchNumber()});

            // Reset resume state for next version
            prevWrittenDetails = null;
            resumePhase = null;
            isBasicFieldsRestoreCompleted = false;
            lastProcessedChunkCount = 0;
        }

        LOGGER.log(SEVERE, "Data Restore Completed - Restored to version v{0}_{1}", new Object[]{fullBackupVersion, deltaVersion});
    }

    /**
     * Runs the three basic-field phases, each reading the version's data chunks again from the
     * start chunk, then one more pass for all other entries. Basic phases are skipped when an
     * earlier run already completed them for this version.
     */
    private void doRestoreDeltaVersionData(AppBackupRestoreEnums.DeltaType startPhase, boolean basicFieldsRestoreCompleted,
                                            int totalChunkCount, int startChunkIndex) throws Exception {
        LOGGER.log(SEVERE, "Delta version restore - StartPhase: {0}, BasicFieldsCompleted: {1}, StartChunk: {2}, TotalChunks: {3}",
                new Object[]{startPhase, basicFieldsRestoreCompleted, startChunkIndex, totalChunkCount});

        initializeAppRestoreData();

        if (!basicFieldsRestoreCompleted) {
            // Phase through delta basic phases: DELETED → MODIFIED → ADDED
            AppBackupRestoreEnums.DeltaType currentPhase = startPhase;
            boolean isFirstPhaseInSchedule = true;

            while (currentPhase != null) {
                ((AppRestoreJobExecutionStatus) currentExecutionStatus).setDeltaRestorePhase(currentPhase);
                ((AppRestoreJobExecutionStatus) currentExecutionStatus).setBasicFieldsRestoreCompleted(false);

                // Chunk index: use startChunkIndex for first phase in schedule, 0 for subsequent phases
                int chunkIndex = isFirstPhaseInSchedule ? startChunkIndex : 0;

                LOGGER.log(SEVERE, "Processing delta phase: {0}, chunkIndex: {1}, isFirstPhase: {2}",
                        new Object[]{currentPhase, chunkIndex, isFirstPhaseInSchedule});

                // At the start of each phase after the first, reset batchNumber and lastWriteDetails
                // and persist the execution status, so a resumed run starts this phase from its first chunk.
                if (!isFirstPhaseInSchedule) {
                    currentExecutionStatus.setBatchNumber(0);
                    ((AppRestoreJobExecutionStatus) currentExecutionStatus).setLastWriteDetails(null);
                    LastWriteDetails lwd = ((AppRestoreJobExecutionStatus) currentExecutionStatus).getLastWriteDetails();
                    LOGGER.log(SEVERE, "[DELTA-PHASE-TRANSITION] Persisting phase={0}, batchNumber=0, lastWriteEntry={1}",
                            new Object[]{currentPhase,
                                    lwd != null ? lwd.getLastReadZipEntryName() : "null"});
                    SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), currentExecutionStatus);
                }

                // Repositions the reader at the chosen chunk, so each phase reads the version's
                // data chunks again from there.
                setContentInfo(AppBackupRestoreEnums.ContentType.DATA, chunkIndex, totalChunkCount);
                processDeltaBasicFields(currentPhase);

                LOGGER.log(SEVERE, "[DEBUG-DELTA-PHASE-DONE] phase={0} completed, remainingChunkLimit={1}",
                        new Object[]{currentPhase, backupMultiZipReader.getChunkLimit()});

                // Reset prevWrittenDetails after completing each phase
                prevWrittenDetails = null;

                // DELETED is followed by MODIFIED, then ADDED; after ADDED the loop ends.
                currentPhase = getNextDeltaPhase(currentPhase);
                isFirstPhaseInSchedule = false;
            }

            // Basic field phases complete
            ((AppRestoreJobExecutionStatus) currentExecutionStatus).setBasicFieldsRestoreCompleted(true);
            ((AppRestoreJobExecutionStatus) currentExecutionStatus).setDeltaRestorePhase(null);

            // Reset batchNumber and lastWriteDetails and persist, so a resumed run scans
            // the non-basic entries from the first chunk.
            currentExecutionStatus.setBatchNumber(0);
            ((AppRestoreJobExecutionStatus) currentExecutionStatus).setLastWriteDetails(null);
            LastWriteDetails lwdBasicDone = ((AppRestoreJobExecutionStatus) currentExecutionStatus).getLastWriteDetails();
            LOGGER.log(SEVERE, "[DELTA-BASIC-DONE] All basic phases done. Persisting basicFieldsCompleted=true, batchNumber=0, lastWriteEntry={0}",
                    lwdBasicDone != null ? lwdBasicDone.getLastReadZipEntryName() : "null");
            SplitJobHandler.updateExecutionStatus(splitJobInfo.getJobId(), currentExecutionStatus);
        }

        // Process all delta non-basic operations in single pass.
        // Start from the first chunk when the basic phases ran in this schedule; otherwise resume from startChunkIndex.
        int nonBasicStartChunk = basicFieldsRestoreCompleted ? startChunkIndex : 0;
        LOGGER.log(SEVERE, "[DEBUG-DELTA-NONBASIC-START] nonBasicStartChunk={0}, totalChunkCount={1}, remainingChunkLimit={2}, basicFieldsJustCompleted={3}",
                new Object[]{nonBasicStartChunk, totalChunkCount, backupMultiZipReader.getChunkLimit(), !basicFieldsRestoreCompleted});
        setContentInfo(AppBackupRestoreEnums.ContentType.DATA, nonBasicStartChunk, totalChunkCount);
        processDeltaNonBasicFields();

        // Cleanup
        cleanupModifiedRecordBuffers();
        LOGGER.log(SEVERE, "Delta version restore completed");
    }

    /**
     * Helper to track a form that has modified records in DELTA_MODIFIED_RECORD_IDS buffers.
     * Uses a dedicated DELTA_MODIFIED_FORM_IDS buffer to track forms, allowing cleanup later.
     *
     * @param formId      the form ID that was processed
     * @param trackedFormCount running count of tracked forms
     */
    private void trackFormWithModifiedRecords(Long formId, long trackedFormCount) throws Exception {
        BackupRestoreBufferApi.BufferKey bufferKey = new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.DELTA_MODIFIED_FORM_IDS, splitJobId);
        BackupRestoreBufferApiImpl.BufferId bufferId = BackupRestoreBufferApi.getInstance().getBufferId(bufferKey);
        Set<Long> formIdSet = new HashSet<>(1);
        formIdSet.add(formId);
        BackupRestoreBufferUtil.writeBufferRow(bufferId, formIdSet, trackedFormCount);
    }

    /**
     * Counts the distinct form ids already tracked, possibly by an earlier run, so the MODIFIED
     * phase keeps numbering from there; returns 0 when nothing is stored.
     */
    private long getTrackedModifiedFormCount() throws Exception {
        BackupRestoreBufferApi.BufferKey bufferKey = new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.DELTA_MODIFIED_FORM_IDS, splitJobId);
        Set<Long> existingFormIds = BackupRestoreBufferApi.getInstance().readBufferDataRowsAsSet(bufferKey);
        return existingFormIds != null ? existingFormIds.size() : 0;
    }

    /**
     * Cleans up DELTA_MODIFIED_RECORD_IDS buffers for all forms that had modified records.
     * Called at the end of delta restore to free resources.
     */
    private void cleanupModifiedRecordBuffers() throws Exception {
        BackupRestoreBufferApi.BufferKey trackingKey = new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.DELTA_MODIFIED_FORM_IDS, splitJobId);
        BackupRestoreBufferApi bufferApi = BackupRestoreBufferApi.getInstance();

        // Read all form IDs that had modifications
        Set<Long> formIds = bufferApi.readBufferDataRowsAsSet(trackingKey);
        if (formIds != null && !formIds.isEmpty()) {
            for (Long formId : formIds) {
                BackupRestoreBufferApi.BufferKey formBufferKey = new BackupRestoreBufferApi.BufferKey(splitJobId, BackupRestoreBufferUtil.ComponentType.DELTA_MODIFIED_RECORD_IDS, formId);
                bufferApi.deleteBufferData(formBufferKey);
            }
            LOGGER.log(SEVERE, "Cleaned up DELTA_MODIFIED_RECORD_IDS buffers for {0} forms", formIds.size());
        }

        // Also delete the tracking buffer itself
        bufferApi.deleteBufferData(trackingKey);
    }

    /**
     * Any value other than DELETED or MODIFIED ends the sequence.
     */
    private AppBackupRestoreEnums.DeltaType getNextDeltaPhase(AppBackupRestoreEnums.DeltaType current) {
        switch (current) {
            case DELETED: return AppBackupRestoreEnums.DeltaType.MODIFIED;
            case MODIFIED: return AppBackupRestoreEnums.DeltaType.ADDED;
            default: return null; // ADDED is last
        }
    }

    /**
     * Processes delta basic fields for a single phase (DELETED, MODIFIED, or ADDED).
     * Uses the phase suffix to read the correct zip entries.
     * Supports resume by skipping entries until prevWrittenDetails is found.
     *
     * @param phase The delta phase to process
     */
    private void processDeltaBasicFields(AppBackupRestoreEnums.DeltaType phase) throws Exception {
        LOGGER.log(SEVERE, "processDeltaBasicFields - Phase: {0}", phase);

        ZipEntry zipEntry;
        String zipEntryName;
        String fileName;
        String[] tokens;
        ZCForm zcForm;
        String phaseSuffix = phase.getFileNameSuffix();
        Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<>();
        int processedEntryCount = 0;
        // Running count of tracked forms, used in the MODIFIED phase
        long trackedFormCount = (phase == AppBackupRestoreEnums.DeltaType.MODIFIED) ? getTrackedModifiedFormCount() : 0;

        // Get first entry
        zipEntry = zipReader.getNextEntry();
        LOGGER.log(SEVERE, "[DELTA-BASIC] Phase: {0}, firstEntry: {1}, hasPrevWrittenDetails: {2}",
                new Object[]{phase, zipEntry != null ? zipEntry.getName() : "null", (prevWrittenDetails != null)});
        // Entries are skipped until the saved entry name. If it is never found, the reader ends up
        // at the end or at a directory and this phase restores nothing.
        if(nonNull(prevWrittenDetails)){
            String targetEntry = prevWrittenDetails.getLastReadZipEntryName();
            boolean found = false;
            int skippedCount = 0;
            while(nonNull(zipEntry) && !zipEntry.isDirectory()){
                String zipEntryName2 = zipEntry.getName();
                skippedCount++;
                if(targetEntry.equals(zipEntryName2)){
                    found = true;
                    break;
                }
                zipEntry = zipReader.getNextEntry();
            }
            LOGGER.log(SEVERE, "[DELTA-BASIC-SKIP] Phase: {0}, target: {1}, found: {2}, skipped: {3}, zipEntryAfterSkip: {4}",
                    new Object[]{phase, targetEntry, found, skippedCount, zipEntry != null ? zipEntry.getName() : "null"});
        }

        while(nonNull(zipEntry) && !zipEntry.isDirectory()) {
            zipEntryName = zipEntry.getName();
            fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);

            if (fileName.equals("appInfo.xml") || fileName.equals("appDataInfo.xml")) {
                zipEntry = zipReader.getNextEntry();
                continue;
            }

            tokens = fileName.split("#");
            // Non-basic entries are left for processDeltaNonBasicFields.
            if (!tokens[0].equals("basic")) {
                zipEntry = zipReader.getNextEntry();
                continue;
            }

            // Check if file is from target phase
            String lastToken = tokens[tokens.length - 1];
            String lastTokenWithoutExtension = lastToken.substring(0, lastToken.indexOf("."));
            if (tokens.length < 3 || !lastTokenWithoutExtension.equals(phaseSuffix.substring(1))) {
                // Once an entry from another phase is passed, the saved row position no longer
                // applies.
                prevWrittenDetails = null;
                zipEntry = zipReader.getNextEntry();
                continue;
            }

            processedEntryCount++;
            // Initialize write details for this basic field data entry (similar to normal restore flow)
            LOGGER.log(SEVERE, "[DELTA-BASIC] Processing entry: {0}, form: {1}, phase: {2}",
                    new Object[]{zipEntryName, tokens[1], phase});
            initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.FORM, zipEntryName);
            zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);

            switch (phase) {
                case DELETED:
                    // Deleted-record files hold one BIGINT column of record ids, which the data
                    // object deletes from the form.
                    zipReader.readHeaderRow();
                    zipReader.setColumnDataTypes(new ColumnDataType[]{BasicDataType.BIGINT});
                    ((AppSplitRestoreDataImpl) appRestoreData).deleteDeltaBasicFieldsDeletedRecords(zcForm, zipReader);
                    break;

                case MODIFIED:
                    String[] modifiedHeaders = zipReader.readHeaderRow();
                    BackupRestoreUtil.validateHeaderRow(modifiedHeaders);
                    zipReader.setColumnDataTypes(BackupRestoreUtil.getBasicFieldColumnDataTypes(modifiedHeaders, zcForm, appRestoreData.getCompositeFieldMap()));
                    // Skip to last written record for resume
                    skipToLastWrittenRecord(zcForm, modifiedHeaders);
                    ((AppSplitRestoreDataImpl) appRestoreData).updateDeltaBasicFieldsModifiedRecords(zcForm, zipReader, modifiedHeaders);
                    // Track this form for buffer cleanup later (passing tracked form count for record count update)
                    trackedFormCount++;
                    trackFormWithModifiedRecords(zcForm.getFormId(), trackedFormCount);
                    break;

                case ADDED:
                    String[] addedHeaders = zipReader.readHeaderRow();
                    BackupRestoreUtil.validateHeaderRow(addedHeaders);
                    zipReader.setColumnDataTypes(BackupRestoreUtil.getBasicFieldColumnDataTypes(addedHeaders, zcForm, appRestoreData.getCompositeFieldMap()));
                    // Skip to last written record for resume
                    LOGGER.log(SEVERE, "[DELTA-BASIC-ADDED] Before skipToLastWrittenRecord - form: {0}, hasPrevWrittenDetails: {1}, prevEntryName: {2}",
                            new Object[]{tokens[1], (prevWrittenDetails != null),
                                    prevWrittenDetails != null ? prevWrittenDetails.getLastReadZipEntryName() : "null"});
                    // Resume skipping and the carry-over of counts work as in the MODIFIED phase,
                    // before the added records are inserted.
                    skipToLastWrittenRecord(zcForm, addedHeaders);
                    ((AppSplitRestoreDataImpl) appRestoreData).insertDeltaBasicFieldsAddedRecords(zcForm, zipReader, addedHeaders);
                    break;
            }

            prevWrittenDetails = null;
            zipEntry = zipReader.getNextEntry();
        }

        LOGGER.log(SEVERE, "processDeltaBasicFields - Phase {0} completed, processedEntries: {1}",
                new Object[]{phase, processedEntryCount});
    }

    /**
     * Processes delta non-basic fields in a single pass.
     * Handles: option relations, multi-link relations, related fields, multi-user fields and comments.
     * Supports resume via prevWrittenDetails.
     */
    private void processDeltaNonBasicFields() throws Exception {
        LOGGER.log(SEVERE, "processDeltaNonBasicFields - Started");

        ZipEntry zipEntry;
        String zipEntryName;
        String fileName;
        String[] tokens;
        ZCForm zcForm;
        ZCFormField zcFormField;
        Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<>();
        int processedNonBasicCount = 0;
        int skippedBasicCount = 0;

        // Precleanup state is kept when the same entry continues across split zips
        boolean resumedPrecleanupDone = false;
        String lastProcessedFileName = null;
        Long lastProcessedFieldId = null;

        zipEntry = zipReader.getNextEntry();
        LOGGER.log(SEVERE, "[DEBUG-DELTA-BASIC] First getNextEntry result: {0}, chunkLimit={1}",
                new Object[]{zipEntry != null ? zipEntry.getName() : "NULL (no entries available)",
                        backupMultiZipReader.getChunkLimit()});

        if(nonNull(prevWrittenDetails)){
            // Check if we're resuming at an entry that was partially processed
            resumedPrecleanupDone = prevWrittenDetails.isDeltaPrecleanupDone();
            String targetEntry = prevWrittenDetails.getLastReadZipEntryName();
            LOGGER.log(SEVERE, "[DELTA-NONBASIC-RESUME] Skipping to entry: {0}", targetEntry);
            int skippedInResume = 0;
            boolean targetFound = false;
            while(nonNull(zipEntry) && !zipEntry.isDirectory()){
                zipEntryName = zipEntry.getName();
                skippedInResume++;
                if(targetEntry.equals(zipEntryName)){
                    LOGGER.log(SEVERE, "[DELTA-NONBASIC-RESUME] Found target after skipping {0} entries", skippedInResume);
                    targetFound = true;
                    break;
                }
                zipEntry = zipReader.getNextEntry();
            }
            // When the saved entry is missing, the reader is left at the end and the main loop
            // processes nothing.
            if(!targetFound){
                LOGGER.log(SEVERE, "[DELTA-NONBASIC-RESUME] Target entry NOT FOUND! Skipped {0} entries. All remaining entries lost!", skippedInResume);
            }
        }

        while(nonNull(zipEntry) && !zipEntry.isDirectory()) {
            zipEntryName = zipEntry.getName();
            fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
            tokens = fileName.split("#");

            // Names are compared without their paths, so the same entry continued in the next
            // chunk is recognised even though its full path differs.
            if (Objects.equals(fileName, lastProcessedFileName)) {
                // Same entry as last processed - this is a split-zip continuation, precleanup is already done
                resumedPrecleanupDone = true;
                LOGGER.log(SEVERE, "[DELTA-NONBASIC] Split-zip continuation detected, preserving precleanup state: {0}", fileName);
            }
            // Set precleanup state before processing - reset for new entries
            ((AppSplitRestoreDataImpl) appRestoreData).setDeltaPreCleanupDone(resumedPrecleanupDone);
            // Reset for next entry switch (subsequent entries are NOT continuations)
            resumedPrecleanupDone = false;

            if (tokens[0].equals("appInfo.xml") || tokens[0].equals("appDataInfo.xml")) {
                zipEntry = zipReader.getNextEntry();
                continue;
            }

            switch (tokens[0]) {
                // Basic entries were restored in the phase passes; only the last read name is
                // updated, to keep the saved position current.
                case "basic":
                    skippedBasicCount++;
                    // Basic entries were handled in the basic phases; only the last read entry name is tracked
                    if (currentWrittenDetails != null) {
                        currentWrittenDetails.setLastReadZipEntryName(zipEntryName);
                    }
                    break;
                case "opt":
                    processedNonBasicCount++;
                    LOGGER.log(SEVERE, "[DELTA-NONBASIC] Processing OPTION entry: {0}", zipEntryName);
                    zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
                    // Clean up the previous field's buffers only when moving to a different entry;
                    // a split-zip continuation of the same entry keeps them.
                    if (!Objects.equals(fileName, lastProcessedFileName) && lastProcessedFieldId != null) {
                        ((AppSplitRestoreDataImpl) appRestoreData).cleanupDeltaRelBuffers(lastProcessedFieldId);
                    }
                    lastProcessedFieldId = zcFormField.getFormComponentId();
                    initializeWriteDetails(zcFormField.isMultiSelectField() ? SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_MS_REL : SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_SS_REL, zipEntryName);
                    restoreDeltaSelectionFieldRelTableData(zcFormField, tokens[1]);
                    break;

                case "link":
                    processedNonBasicCount++;
                    LOGGER.log(SEVERE, "[DELTA-NONBASIC] Processing LINK entry: {0}", zipEntryName);
                    zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
                    // Clean up the previous field's buffers only when moving to a different entry;
                    // a split-zip continuation of the same entry keeps them.
                    if (!Objects.equals(fileName, lastProcessedFileName) && lastProcessedFieldId != null) {
                        ((AppSplitRestoreDataImpl) appRestoreData).cleanupDeltaRelBuffers(lastProcessedFieldId);
                    }
                    lastProcessedFieldId = zcFormField.getFormComponentId();
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.MULTI_LINK, zipEntryName);
                    restoreDeltaMultiLinkFieldRelTableData(zcFormField, tokens[1]);
                    break;

                case "rel":
                    processedNonBasicCount++;
                    LOGGER.log(SEVERE, "[DELTA-NONBASIC] Processing REL entry: {0}", zipEntryName);
                    zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
                    // Clean up the previous field's buffers only when moving to a different entry;
                    // a split-zip continuation of the same entry keeps them.
                    if (!Objects.equals(fileName, lastProcessedFileName) && lastProcessedFieldId != null) {
                        ((AppSplitRestoreDataImpl) appRestoreData).cleanupDeltaRelBuffers(lastProcessedFieldId);
                    }
                    lastProcessedFieldId = zcFormField.getFormComponentId();
                    initializeWriteDetails(zcFormField.isMultiSelectField() ? SplitBackupRestoreEnums.BackupComponent.MULTI_SELECT_REL : SplitBackupRestoreEnums.BackupComponent.SINGLE_SELECT_REL, zipEntryName);
                    restoreDeltaRelFieldData(zcFormField, tokens[1]);
                    break;

                case "user":
                    processedNonBasicCount++;
                    LOGGER.log(SEVERE, "[DELTA-NONBASIC] Processing USER entry: {0}", zipEntryName);
                    zcFormField = getZCForm(formLinkNameVsZCForm, tokens[2]).getFormField(tokens[1]);
                    // Clean up the previous field's buffers only when moving to a different entry;
                    // a split-zip continuation of the same entry keeps them.
                    if (!Objects.equals(fileName, lastProcessedFileName) && lastProcessedFieldId != null) {
                        ((AppSplitRestoreDataImpl) appRestoreData).cleanupDeltaRelBuffers(lastProcessedFieldId);
                    }
                    lastProcessedFieldId = zcFormField.getFormComponentId();
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.MULTI_USER, zipEntryName);
                    restoreDeltaMultiUserFieldData(zcFormField, tokens[1]);
                    break;

                case "cmt":
                    processedNonBasicCount++;
                    LOGGER.log(SEVERE, "[DELTA-NONBASIC] Processing COMMENT entry: {0}", zipEntryName);
                    zcForm = getZCForm(formLinkNameVsZCForm, tokens[1]);
                    // Comments are form-level, so any field buffer from a previous entry must be cleaned up.
                    if (lastProcessedFieldId != null) {
                        ((AppSplitRestoreDataImpl) appRestoreData).cleanupDeltaRelBuffers(lastProcessedFieldId);
                        lastProcessedFieldId = null;
                    }
                    initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent.COMMENT, zipEntryName);
                    // Check if this is an added or deleted comments file
                    if(tokens.length >= 3) {
                        String commentLastToken = tokens[tokens.length - 1];
                        String commentPhaseSuffix = commentLastToken.substring(0, commentLastToken.indexOf("."));
                        if (commentPhaseSuffix.equals("added")) {
                            restoreDeltaAddedComments(zcForm);
                        } else if (commentPhaseSuffix.equals("deleted")) {
                            restoreDeltaDeletedComments(zcForm);
                        }
                    } else {
                        restoreRecordComments(zcForm);
                    }
                    break;

                // Unlike doRestoreData, an unknown prefix here is only logged and the pass
                // continues.
                default:
                    LOGGER.log(SEVERE, "Unknown delta entry type: {0}", tokens[0]);
                    break;
            }

            prevWrittenDetails = null;
            // Remember current entry for split-zip continuation detection
            lastProcessedFileName = fileName;
            zipEntry = zipReader.getNextEntry();
        }

        // Cleanup last buffer
        if (lastProcessedFieldId != null) {
            ((AppSplitRestoreDataImpl) appRestoreData).cleanupDeltaRelBuffers(lastProcessedFieldId);
        }

        LOGGER.log(SEVERE, "processDeltaNonBasicFields - Completed, processedNonBasic: {0}, skippedBasic: {1}",
                new Object[]{processedNonBasicCount, skippedBasicCount});
    }

    /**
     * Same resume skipping as restoreRelFieldData, plus the bidirectional-lookup flag the delta
     * write path needs.
     */
    protected void restoreDeltaRelFieldData(ZCFormField relatedField, String relFieldLabelName) throws Exception {
        validateRelatedFormField(relatedField, relFieldLabelName);
        zipReader.readHeaderRow();
        boolean isSubFormWithCustomSorting = BackupRestoreUtil.isCustomSortingEnabledField(relatedField);
        boolean isBidirectional = relatedField.isBidirectionalLookup();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getRelatedFieldColumnDataTypes(isSubFormWithCustomSorting ? 3 : 2));
        if(nonNull(prevWrittenDetails)){
            Object[] fileValues;
            while ((fileValues = zipReader.readDataRow()) != null) {
                BackupRestoreUtil.validateRelFileValues(fileValues, relatedField);
                if (Objects.equals(fileValues[0], ((LastWriteDetails.RelatedFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK()) &&
                        Objects.equals(fileValues[1], ((LastWriteDetails.RelatedFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenSecondaryPK())) {
                    break;
                }
            }
        }
        ((AppSplitRestoreDataImpl)appRestoreData).restoreDeltaRelatedFieldData(relatedField, zipReader, isBidirectional, isSubFormWithCustomSorting);
    }

    /**
     * For multi-select fields, the previous base value and a new copy of the inserted reference
     * ids are carried over, so the current details do not share the saved set. Rows then skip to
     * the saved primary and secondary keys.
     */
    protected void restoreDeltaSelectionFieldRelTableData(ZCFormField selectionField, String fieldLabelName) throws Exception {
        validateZcFormField(selectionField, fieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getSelectionFieldRelTableColumnDataTypes());
        if(nonNull(prevWrittenDetails)){
            LastWriteDetails.SelFieldRelDetails prevSelFieldRelDetails = (LastWriteDetails.SelFieldRelDetails) prevWrittenDetails.getComponentDetails();
            if(selectionField.isMultiSelectField()) {
                LastWriteDetails.SelFieldRelDetails curSelFieldRelDetails = (LastWriteDetails.SelFieldRelDetails) currentWrittenDetails.getComponentDetails();
                curSelFieldRelDetails.setPrevBaseValue(prevSelFieldRelDetails.getPrevBaseValue());
                curSelFieldRelDetails.setInsertedRefRecordIds(new HashSet<>(prevSelFieldRelDetails.getInsertedRefRecordIds()));
            }
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if (Objects.equals(fileValues[0], prevSelFieldRelDetails.getLastWrittenPrimaryPK()) &&
                        Objects.equals(fileValues[1], prevSelFieldRelDetails.getLastWrittenSecondaryPK())) {
                    break;
                }
            }
        }
        ((AppSplitRestoreDataImpl)appRestoreData).restoreDeltaSelectionFieldRelTableData(selectionField, zipReader);
    }

    /**
     * On resume, skipping stops at the first row whose primary key equals the saved key; the
     * second column is not compared here.
     */
    protected void restoreDeltaMultiLinkFieldRelTableData(ZCFormField multiLinkField, String fieldLabelName) throws Exception {
        validateZcFormField(multiLinkField, fieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiLinkFieldRelTableColumnDataTypes());
        if(nonNull(prevWrittenDetails)){
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if(Objects.equals(fileValues[0], ((LastWriteDetails.RelatedFieldDetails) prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK())) {
                    break;
                }
            }
        }
        ((AppSplitRestoreDataImpl)appRestoreData).restoreDeltaMultiLinkFieldRelTableData(multiLinkField, zipReader);
    }

    /**
     * Rows skip to the saved primary key and user info, compared with Objects.equals so a null
     * value does not throw.
     */
    protected void restoreDeltaMultiUserFieldData(ZCFormField multiUserField, String fieldLabelName) throws Exception {
        validateZcFormField(multiUserField, fieldLabelName);
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(BackupRestoreUtil.getMultiUserFieldColumnDataTypes());
        if(nonNull(prevWrittenDetails)){
            LastWriteDetails.UserFieldDetails userFieldDetails = (LastWriteDetails.UserFieldDetails) prevWrittenDetails.getComponentDetails();
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if(Objects.equals(fileValues[0], userFieldDetails.getLastWrittenPrimaryPK()) &&
                        Objects.equals(fileValues[1], userFieldDetails.getLastWrittenUserInfo())) {
                    break;
                }
            }
        }
        ((AppSplitRestoreDataImpl)appRestoreData).restoreDeltaMultiUserFieldData(multiUserField, zipReader);
    }

    /**
     * Resume matching uses the two keys and the added time in column 7, and the saved comment
     * count is carried over before the added comments are inserted.
     */
    protected void restoreDeltaAddedComments(ZCForm zcForm) throws Exception {
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(RecordCommentsUtil.RECORD_COMMENT_COLUMN_DATA_TYPES);
        if(nonNull(prevWrittenDetails)){
            LastWriteDetails.CommentDetails commentDetails = (LastWriteDetails.CommentDetails) prevWrittenDetails.getComponentDetails();
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if(Objects.equals(fileValues[0], commentDetails.getLastWrittenPrimaryPK()) &&
                        Objects.equals(fileValues[1], commentDetails.getLastWrittenSecondaryPK()) &&
                        Objects.equals(fileValues[7], (commentDetails.getLastWrittenAddedTime()))) {
                    break;
                }
            }
            ((LastWriteDetails.CommentDetails) currentWrittenDetails.getComponentDetails()).setCommentCount(((LastWriteDetails.CommentDetails) prevWrittenDetails.getComponentDetails()).getCommentCount());
        }
        ((AppSplitRestoreDataImpl)appRestoreData).restoreDeltaAddedComments(zcForm, zipReader);
    }

    /**
     * Deleted-comment files hold two BIGINT key columns. The saved position is cleared here once
     * the deletions are applied.
     */
    protected void restoreDeltaDeletedComments(ZCForm zcForm) throws Exception {
        zipReader.readHeaderRow();
        zipReader.setColumnDataTypes(new ColumnDataType[]{BasicDataType.BIGINT, BasicDataType.BIGINT});
        if(nonNull(prevWrittenDetails)){
            LastWriteDetails.CommentDetails commentDetails = (LastWriteDetails.CommentDetails) prevWrittenDetails.getComponentDetails();
            Object[] fileValues;
            while((fileValues = zipReader.readDataRow()) != null) {
                if(Objects.equals(fileValues[0], commentDetails.getLastWrittenPrimaryPK()) &&
                        Objects.equals(fileValues[1], commentDetails.getLastWrittenSecondaryPK())) {
                    break;
                }
            }
        }
        ((AppSplitRestoreDataImpl)appRestoreData).deleteDeltaComments(zcForm, zipReader);
        prevWrittenDetails = null;
    }

    /**
     * Skips data rows until reaching the last written record for resume.
     */
    private void skipToLastWrittenRecord(ZCForm zcForm, String[] headers) throws Exception {
        if(isNull(prevWrittenDetails)) {
            return;
        }
        Object[] fileValues;
        boolean isNestedForm = ZCFormUtil.isNestedForm(zcForm);
        int recordLinkIndex = getRecordLinkIdIndex(headers, isNestedForm);
        int sequenceNumberIndex = getSequenceNumberIndex(headers, isNestedForm);

        while ((fileValues = zipReader.readDataRow()) != null) {
            if(isLastWrittenRecord(fileValues, recordLinkIndex, sequenceNumberIndex, isNestedForm)){
                break;
            }
        }
        ((LastWriteDetails.BasicFormDetails)currentWrittenDetails.getComponentDetails()).setRecordCount(
                ((LastWriteDetails.BasicFormDetails)prevWrittenDetails.getComponentDetails()).getRecordCount());
        ((LastWriteDetails.BasicFormDetails)currentWrittenDetails.getComponentDetails()).setFileFieldIdVsFileNamesCount(
                ((LastWriteDetails.BasicFormDetails)prevWrittenDetails.getComponentDetails()).getFileFieldIdVsFileNamesCount());
    }

    /**
     * Keeps the order of contentTypeSet and drops the types before the one the previous run
     * stopped in. For example, [META, DATA, FILE_DATA] with previous DATA gives [DATA, FILE_DATA].
     * With previous META it also gives [DATA, FILE_DATA], and the saved write details are cleared.
     */
    private Set<AppBackupRestoreEnums.ContentType> getRequiredContentTypes() {

        Set<AppBackupRestoreEnums.ContentType> requiredContentTypes = new LinkedHashSet<>(contentTypeSet);
        Iterator<AppBackupRestoreEnums.ContentType> contentTypesIterator;
        if(Objects.nonNull(previousContentType)) {
            contentTypesIterator = requiredContentTypes.iterator();
            while (contentTypesIterator.hasNext()) {
                AppBackupRestoreEnums.ContentType contentType = contentTypesIterator.next();
                if (previousContentType.equals(AppBackupRestoreEnums.ContentType.META) && contentType.equals(AppBackupRestoreEnums.ContentType.META)) {
                    //Meta restore partially completed, so skip MetaData file and Restore from next data file
                    prevWrittenDetails = null;
                    contentTypesIterator.remove();
                    return requiredContentTypes;
                }
                if (contentType.equals(previousContentType)) {
                    break;
                }
                contentTypesIterator.remove();
            }
        }
        return requiredContentTypes;
    }

    /**
     * Reads every SYNC_DATA entry and ignores unknown names. Field length limits and duplicate
     * auto-number fields are loaded only on a fresh run, while appInfo is read on every run.
     */
    private void readSyncData() throws Exception {
        ZipEntry zipEntry;
        String zipEntryName;
        String fileName;
        setContentInfo(AppBackupRestoreEnums.ContentType.SYNC_DATA);
        zipEntry = zipReader.getNextEntry();
        while(nonNull(zipEntry)) {
            zipEntryName = zipEntry.getName();
            fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
            switch(fileName){
                case "appInfo.xml":
                    readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
                    break;
                case "fieldsDataMaxLength.csv":
                    if(Objects.isNull(previousExecutionStatus)) {
                        readFieldDataMaxLength();
                    }
                    break;
                case "duplicateAutonumberFields.csv":
                    if(isNull(previousExecutionStatus)) {
                        readDuplicateAutoNumberFields();
                    }
                    break;
                default:
                    break;
            }
            zipEntry = zipReader.getNextEntry();
        }
    }

    /**
     * A new details object is created only when none exists or the file name, without its path,
     * differs. The same entry continued in a later chunk therefore keeps its counters. Each new
     * object is registered on the status and on the data object, so all three refer to one
     * instance.
     */
    private void initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent restoreComponent, String zipEntryName) {
        if(Objects.isNull(currentWrittenDetails) || nonNull(zipEntryName) && !currentWrittenDetails.getLastReadZipEntryName().substring( currentWrittenDetails.getLastReadZipEntryName().lastIndexOf("/") + 1 ).equals(zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1))) {
            currentWrittenDetails = new LastWriteDetails(restoreComponent);
            if(currentExecutionStatus instanceof AppRestoreJobExecutionStatus) {
                ((AppRestoreJobExecutionStatus)currentExecutionStatus).setLastWriteDetails(currentWrittenDetails);
            } else {
                ((AccountRestoreJobExecutionStatus)currentExecutionStatus).setLastWriteDetails(currentWrittenDetails);
            }
            ((AppSplitRestoreDataImpl)appRestoreData).setCurLastWriteDetails(currentWrittenDetails);
        }
        currentWrittenDetails.setLastReadZipEntryName(zipEntryName);
    }

    private void initializeWriteDetails(SplitBackupRestoreEnums.BackupComponent restoreComponent) {
        initializeWriteDetails(restoreComponent, null);
    }

    /**
     * Account restore reads from the app's folder under "applications"; delta and incremental-base
     * restores read v<n>_0; other backups read the root. For example, zipPrefix "p/" with link
     * name "a" gives "p/applications/a/app_manifest.xml".
     */
    private void readAppManifest() throws Exception {

        String manifestPathPrefix;

        // For account restore not versioning
        if (viaAccount) {
            manifestPathPrefix = CPAUtil.concatenate(new String[]{zipPrefix, "applications", "/", this.newAppLinkName});
        }
        else if (isDeltaBackup  || isIncrementalBaseBackup) {
            // Both delta backups and base backups with incremental restore the version v0_0
            manifestPathPrefix = computeDeltaVersionPath(0);
        }
        else {
            // Non-incremental full backup - use root path directly
            manifestPathPrefix = zipPrefix;
        }

        try(InputStream appManifestStream = storageLocation.getInputStream(CPAUtil.concatenate(new String[]{manifestPathPrefix, "/", "app_manifest.xml"}))) {
            appManifest = BackupRestoreUtil.unmarshalXML(appManifestStream, AppManifest.class);
        }
    }

    /**
     * Non-nested forms match on the primary key column alone. Nested forms also require the
     * sequence number to match, because several rows share one record link id.
     */
    private boolean isLastWrittenRecord(Object[] fileValues, int recordLinkIndex, int sequenceNumberIndex, boolean isNestedForm){

        if(!Objects.equals(fileValues[recordLinkIndex], getLastWrittenPrimaryKey())) {
            return false;
        }
        if(isNestedForm) {
            return Objects.equals(fileValues[sequenceNumberIndex], getLastWrittenSequenceNumber());
        }
        return true;
    }

    /**
     * Exact header match; returns -1 when the column is absent.
     */
    private int getIndexOfColumn(String[] headers, String columnName){
        return Arrays.asList(headers).indexOf(columnName);
    }

    /**
     * Returns the first header that contains the name as a substring, or -1 if none does.
     */
    private int getIndexOfColumnContains(String[] headers, String columnName){

        for(int i = 0; i < headers.length; i++){
            if(headers[i].contains(columnName)){
                return i;
            }
        }
        return -1;
    }

    /**
     * Nested-form headers are matched by containment, because the record link id column name can
     * carry extra text; other forms use the exact ID column.
     */
    private int getRecordLinkIdIndex(String[] headers, boolean isNestedForm){
        return isNestedForm ? getIndexOfColumnContains(headers, "RECORD_LINK_ID") : getIndexOfColumn(headers, "ID");
    }

    /**
     * Non-nested forms get -1, which isLastWrittenRecord never reads for them.
     */
    private int getSequenceNumberIndex(String[] headers, boolean isNestedForm){
        return isNestedForm ? getIndexOfColumn(headers, "SEQUENCE_NUMBER") : -1;
    }

    /**
     * Called only while resuming, when the saved details hold basic-form progress.
     */
    private Long getLastWrittenPrimaryKey() {
        return ((LastWriteDetails.BasicFormDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenPrimaryPK();
    }

    private Long getLastWrittenSequenceNumber() {
        return ((LastWriteDetails.BasicFormDetails)prevWrittenDetails.getComponentDetails()).getLastWrittenSequenceNumber();
    }

    /**
     * The reader is closed first. The restore container is then removed unless a batch limit
     * stopped the run. Successful product-flow app restores log their completion with the new app
     * id and link name before the base class closes.
     */
    @Override
    public void close() throws Exception {

        backupMultiZipReader.close();
        if(this.deleteIntermediateFiles && backupRestoreStratusAPI.doesContainerExists(containerName)) {
            backupRestoreStratusAPI.removeContainer(containerName);
        }
        if(!viaAccount && restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.VIA_PRODUCT_FLOW) && restoreStatus == AppBackupRestoreEnums.BRProcessStatus.SUCCESS) {
            BackupRestoreUtil.logAppRestoreCompletion(this.splitJobInfo, this.appInfo.getAppDisplayName(), new BackupRestoreLog.RestoreSuccessLogMessage(restoreAppOutput.getNewAppId(), AppCreatorUtil.getAppLinkName(restoreAppOutput.getNewAppId())));
        }
        super.close();
    }
}
