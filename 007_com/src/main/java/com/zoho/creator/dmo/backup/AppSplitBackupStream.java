/*
 * Writes one application's backup as a resumable split job. The constructor reads either an
 * app-level or an account-level job input, picks the storage location and root path, and builds a
 * chunked zip writer. doBackup then walks the requested content types (meta, data, files, sync
 * data), and close either records the result or removes it. A run can stop at a batch limit and a
 * later run picks up from there. previousExecutionStatus holds where the last run stopped and is
 * cleared once the first unit after that point is done, while currentExecutionStatus is updated
 * before and during each unit with the component, form, field and last keys being written. The
 * row-level overrides store those keys before delegating to the inherited writers, and the
 * fall-through switches in backupData and getFormDetails enter the work sequence at the saved
 * component.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.enums.ColumnDataType;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.commons.util.CCommon;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.datachange.CommentKey;
import com.zoho.creator.cpaimpl.datachange.DataChangeManagerImpl;
import com.zoho.creator.cpaimpl.datachange.DeletedCommentsIterator;
import com.zoho.creator.cpaimpl.datachange.DeletedRecordsIterator;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeEnums;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.appmanifest.AppManifest;
import com.zoho.creator.dmo.appmanifest.AppMetaInfo;
import com.zoho.creator.dmo.backup.notification.BackupRestoreException;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.splitjob.utility.SplitJobExecutionStatus;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupMultiZipWriter;
import com.zoho.creator.dmo.task.input.AccountSplitBackupJobInput;
import com.zoho.creator.dmo.task.input.AppSplitBackupJobInput;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppDeltaBackup;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupChunkUtil;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.file.DFileInfo;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.util.CoreUtils;

import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

import org.apache.tika.utils.StringUtils;

/**
 * Split (resumable) variant of AppBackupStream: each content type is written through a
 * BackupMultiZipWriter, and the position reached is kept in an execution status so that a later
 * run of the same split job can continue where this one stopped.
 */
public class AppSplitBackupStream extends AppBackupStream
{
    private static final Logger LOGGER = Logger.getLogger(AppSplitBackupStream.class.getName());
    /**
     * Same object as the inherited zipWriter, held with its concrete type so that the chunk,
     * size-limit and content-type setters can be called on it.
     */
    private final BackupMultiZipWriter backupMultiZipWriter;
    /**
     * Job being executed; its id keys the buffer rows, the stored chunk list and the log entries,
     * and its input and additional info supply version, paths and the full-backup id.
     */
    private final SplitJobInfo splitJobInfo;
    /** The execution status for the current app backup BRIC instance. Updated per batch. */
    private BRICJobExecutionStatus currentExecutionStatus;
    /** The execution status saved by the previous run, used to resume the backup. */
    private BRICJobExecutionStatus previousExecutionStatus;
    /**
     * Set only when the job input is account-level; read again when isDCM is computed.
     */
    private AccountSplitBackupJobInput accountSplitBackupInput;
    /**
     * True for time-bound full backups and their delta backups; it adds the incremental version
     * string, the manifest flags and the stored backup details.
     */
    private boolean isIncrementalBackup = false;
    /**
     * Version of the full backup a delta builds on. It is filled only by prepareBackupRootPath in
     * delta mode, and the constructor reads it afterwards to build the incremental version string.
     */
    private String fullBackupVersionNum;
    /**
     * Capture window from the app input; delta writers use its start and end times, and writers
     * that need it return without writing when it is null.
     */
    private BackupCaptureWindow backupWindow;

    /**
     * Builds all state for one run. executionStatus is used only for account input; app input
     * takes its saved status from splitJobInfo. Chunk limit and timeout default to the schedule
     * config and are overridden by the account input.
     */
    public AppSplitBackupStream(SplitJobInfo splitJobInfo, SplitJobExecutionStatus executionStatus, BasicInfo basicInfo) throws Exception
    {
        super(basicInfo);
        // Defaults for an app-level job. The timeout is an absolute deadline (now plus the
        // configured span), not a duration.
        Integer chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
        Long taskTimeOut = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
        this.splitJobInfo = splitJobInfo; 
        SplitJobInput jobInput = splitJobInfo.getJobInput();
        // App-level job: the saved status, version, content types, retention, location, scope and
        // window all come from AppSplitBackupJobInput.
        if(jobInput instanceof AppSplitBackupJobInput) {
            // Null on the first run of the job. When it is non-null, the content types and
            // components before the saved point are skipped.
            previousExecutionStatus = (BRICJobExecutionStatus) splitJobInfo.getJobExecutionStatus();
            currentExecutionStatus = new AppBackupJobExecutionStatus();
            AppSplitBackupJobInput appSplitBackupInput = (AppSplitBackupJobInput) splitJobInfo.getJobInput();
            // A missing version becomes 0, so later string building never meets a null.
            backupVersion = Objects.nonNull(appSplitBackupInput.getVersion())? appSplitBackupInput.getVersion() : 0;
            LOGGER.log(Level.SEVERE, "[DEBUG-VERSION] jobId={0}, inputVersion={1}, resolvedBackupVersion={2}, backupMode={3}, isIncremental={4}", 
                new Object[]{splitJobInfo.getJobId(), appSplitBackupInput.getVersion(), backupVersion, appSplitBackupInput.getBackupScope(), appSplitBackupInput.isIncrementalBackup()});
            contentTypes = appSplitBackupInput.getContentTypes();
            backupRetentionPeriod = appSplitBackupInput.getRetentionPeriod();
            storageLocation = Objects.isNull(appSplitBackupInput.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation(): appSplitBackupInput.getStorageLocation();
            zcApp = CPAImplUtil.MMB.getApplication(appSplitBackupInput.getApplicationId());
            if (Objects.nonNull(appSplitBackupInput.getBackupScope())) {
                backupMode = appSplitBackupInput.getBackupScope();
            }
            this.isIncrementalBackup = appSplitBackupInput.isIncrementalBackup();
            this.backupWindow = appSplitBackupInput.getBackupWindow();
            // The root folder is chosen in this order: large-app backups go under
            // "largeBackup/<linkName>_<added time>", ordinary requests use prepareBackupRootPath,
            // and eDiscovery requests use the bare app link name.
            if (appSplitBackupInput.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)) {
                appRootFolder = CPAUtil.concatenate("largeBackup", "/", zcApp.getWebApplicationEntity().getLinkName(), "_", BackupRestoreUtil.getFormattedDateTime(splitJobInfo.getAddedTime()));
            }
            else if (Objects.isNull(appSplitBackupInput.getEDiscoveryRequest())) {
                appRootFolder = prepareBackupRootPath(appSplitBackupInput);
            }
            else {
                appRootFolder = zcApp.getWebApplicationEntity().getLinkName();
            }
            filePathPrefix = appRootFolder;
            // A delta backup with a scheduled time is stamped with that time, and every other
            // backup with the time the job was added. This value also names the container built
            // below.
            Long backupTime = isDeltaBackup() && appSplitBackupInput.getScheduledExecutionTime() != null
                ? appSplitBackupInput.getScheduledExecutionTime()
                : splitJobInfo.getAddedTime();
            this.basicInfo.setBackupTime(backupTime);
            // When APP_DUPLICATION is set, the flag is passed to the backup adapter and to the zip
            // writer.
            isDuplicateApp = appSplitBackupInput.containsBackupParam(AccountBackupRestoreEnums.BackupParam.APP_DUPLICATION);
            // Product-flow requests need backup details. doBackup writes a RUNNING log in its META
            // step, close stores the details, and appBackupProgress tracks the content type being
            // processed.
            if (appSplitBackupInput.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW)) {
                backupDetailsRequired = true;
                appBackupProgress = AppBackupProgress.builder()
                    .appId(zcApp.getApplicationId())
                    .appDisplayName(zcApp.getApplicationDisplayName())
                    .contentTypes(contentTypes)
                    .instanceId(splitJobInfo.getJobId())
                    .repeatFrequency(appSplitBackupInput.getRepeatFrequency()!=null? BackupRestoreUtil.convertToRepeatFrequency(AppBackupRestoreEnums.BackupRepeatFrequency.fromValue(appSplitBackupInput.getRepeatFrequency())):null)
                    .build();
            }
        }
        else if (jobInput instanceof AccountSplitBackupJobInput) {
            // Account-level job: the app id comes from the saved account status rather than from
            // the input, so a saved status must already exist here.
            viaAccount = Boolean.TRUE;
            accountSplitBackupInput = (AccountSplitBackupJobInput) jobInput;
            // For account jobs the caller passes the status in; the cast to
            // AccountBackupJobExecutionStatus assumes that type.
            previousExecutionStatus = (BRICJobExecutionStatus) executionStatus;
            AccountBackupJobExecutionStatus accountPreviousExecutionStatus = (AccountBackupJobExecutionStatus) previousExecutionStatus;
            // Account input supplies its own chunk limit and deadline, replacing the schedule
            // defaults set above.
            chunkLimit = accountSplitBackupInput.getChunkLimit();
            taskTimeOut = accountSplitBackupInput.getTaskTimeOut();
            currentExecutionStatus = new AccountBackupJobExecutionStatus();
            AccountBackupJobExecutionStatus accountCurrentExecutionStatus = (AccountBackupJobExecutionStatus) currentExecutionStatus;
            // The account unit id and type are carried forward so the next saved status still
            // names the same app.
            accountCurrentExecutionStatus.setAccountUnitId(accountPreviousExecutionStatus.getAccountUnitId());
            accountCurrentExecutionStatus.setAccountUnitType(accountPreviousExecutionStatus.getAccountUnitType());
            contentTypes = accountSplitBackupInput.getContentTypes();
            zcApp = CPAImplUtil.MMB.getApplication(accountPreviousExecutionStatus.getAccountUnitId());
            appRootFolder = zcApp.getWebApplicationEntity().getLinkName();
            storageLocation = accountSplitBackupInput.getStorageLocation();
            // Account backups nest the app under "<account prefix>/applications/<linkName>", where
            // the account prefix is built from the scope id and the backup time.
            filePathPrefix = CPAUtil.concatenate(BackupRestoreUtil.getAccountFilePathPrefix(basicInfo.getScopeId(), basicInfo.getBackupTime()), "/", "applications", "/", appRootFolder);
            backupRetentionPeriod = accountSplitBackupInput.getRetentionPeriod();
        }
        // For this location the TTL is derived from the retention period in minutes, multiplied by
        // 60. Close also turns retention into milliseconds with *60*1000. Example: an account
        // backup with a retention of 1440 gets a TTL of 86400.
        if(storageLocation instanceof StratusStorageLocation) {
            StratusStorageLocation stratusStorageLocation = (StratusStorageLocation) storageLocation;
             //  Non-account backups get a TTL three days longer than their retention period
                stratusStorageLocation.setTtl(viaAccount? (backupRetentionPeriod * 60l) :
                        (backupRetentionPeriod + AppBackupRestoreConstants.THREE_DAYS_IN_MINUTES) * 60l
                );
            // The storage location's own API is used so that container checks in close target the
            // same store.
            backupRestoreStratusAPI = stratusStorageLocation.getBackupRestoreStratusAPI();
        }
        else {
            backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        }
        // An eDiscovery location forces the request source. That source decides isDCM and whether
        // duplicate auto-number fields are written in sync data.
        if(storageLocation instanceof EdiscoveryStorageLocation) {
            requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
        }
        // Reports DB config and the size written so far for the current content type are copied
        // forward. Without this, a resumed run would lose the reports mapping that close needs and
        // would restart the size count.
        if(Objects.nonNull(previousExecutionStatus)) {
            currentExecutionStatus.setZcReportsDBConfigParams(previousExecutionStatus.getZcReportsDBConfigParams());
            currentExecutionStatus.setCurrentContentTypeSize(previousExecutionStatus.getCurrentContentTypeSize());
        }
        // Widgets only matter when META is backed up, and they select the larger META size limit
        // in doBackup.
        this.hasWidgets = contentTypes.contains(AppBackupRestoreEnums.ContentType.META) && backupAdapter.hasWidgets(zcApp.getApplicationId());
        zipWriter = getZipWriter(chunkLimit, taskTimeOut);
        backupMultiZipWriter = (BackupMultiZipWriter) zipWriter;
        // Chunk numbering continues from the last chunk stored for this job and app, so a resumed
        // run does not reuse chunk numbers.
        backupMultiZipWriter.setCurrentChunkSeqNo(BackupChunkUtil.getLastBackupChunkSeqNo(splitJobInfo.getJobId(), zcApp.getApplicationId()));
        backupMultiZipWriter.setApplicationId(zcApp.getApplicationId());
        backupMultiZipWriter.setAppDuplication(isDuplicateApp);
        this.basicInfo.setBackupMethod(AppBackupRestoreEnums.BackupMethod.SB1);
        appInfo = new AppInfo(zcApp, backupVersion, contentTypes);
        appInfo.setBasicInfo(this.basicInfo);
        // Base and delta parts of the version string: a delta uses the full backup's number plus
        // its own version, and a full time-bound backup uses its own version plus "0". Example:
        // full version 3, delta version 2 gives formatIncrementalVersion("3", "2").
        if (isIncrementalBackup) {
            String baseVersionNum = isDeltaBackup() ? fullBackupVersionNum : backupVersion.toString();
            String deltaVersionNum = isDeltaBackup() ? backupVersion.toString() : "0";
            appInfo.setBackupVersionString(BackupRestoreUtil.formatIncrementalVersion(baseVersionNum, deltaVersionNum));
        }
        // Container name is "<backup time>_backup". Close removes it once the backup is no longer
        // in progress.
        containerName = CPAUtil.concatenate(this.basicInfo.getBackupTime().toString(), "_", "backup");
        // DCM is only ever set for account jobs, and then only when the request source is not
        // NON_EDISCOVERY or the input asks for mock DCM. It adds app-level properties to the
        // manifest and is passed to getAppDSJson.
        this.isDCM = viaAccount && (!requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY) || accountSplitBackupInput.isMockDCM());
    }

    /**
     * Builds the chunked writer that shares currentExecutionStatus, so what it saves at a batch
     * limit includes the keys the row overrides have just recorded.
     */
    private BackupMultiZipWriter getZipWriter(Integer chunkLimit, Long taskTimeOut)
    {
        return BackupMultiZipWriter.builder()
                   .setZipPrefix(filePathPrefix)
                   .setStorageLocation(storageLocation)
                   .setSplitJobInfo(splitJobInfo)
                   .setExecutionStatus(currentExecutionStatus)
                   .setChunkLimit(chunkLimit)
                   .setZipWriteTimeout(taskTimeOut)
                   .build();
    }

    /**
     * Delta mode is read from backupMode, which only an app-level input with a scope can set.
     */
    private boolean isDeltaBackup() {
        return Objects.equals(backupMode, AppBackupRestoreEnums.BackupMode.DELTA_BACKUP);
    }

    /**
     * Returns the root folder for an ordinary app backup and, for the two incremental modes, links
     * the full and delta folders through the input's file path prefix value.
     */
    private String prepareBackupRootPath(AppSplitBackupJobInput appSplitBackupInput) throws Exception {
        // Full time-bound backup: the prefix "<linkName>_v<version>_<added time>" is saved on the
        // input so that later delta runs can place their folders under it, and this run writes
        // into "<prefix>/v<version with delta 0>".
        if (backupMode == AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP) {
            String pathPrefix = CPAUtil.concatenate(zcApp.getWebApplicationEntity().getLinkName(), "_", "v", backupVersion.toString(),
                "_", BackupRestoreUtil.getFormattedDateTime(splitJobInfo.getAddedTime()));
            appSplitBackupInput.setFilePathPrefixValue(pathPrefix);
            return CPAUtil.concatenate(pathPrefix, "/", "v", BackupRestoreUtil.formatIncrementalVersion(backupVersion, 0));
        }
        else if (backupMode == AppBackupRestoreEnums.BackupMode.DELTA_BACKUP) {
            // Delta: the full backup's id comes from the job's additional info, and its stored
            // version drops its first character because non-delta details are saved as "v" plus
            // the number in close.
            Long fullBackupId = AppBackupSplitJobAdditionalInfo.fromJson(splitJobInfo.getAdditionalInfo()).getFullBackupId();
            fullBackupVersionNum = BackupDetailsApi.getInstance().getBackupDetails(fullBackupId).getVersion().substring(1);
            // Delta folder sits under the full backup's prefix. Example: full version "3" and
            // delta 2 give "<prefix>/v" followed by formatIncrementalVersion("3", "2").
            String deltaPath = CPAUtil.concatenate(appSplitBackupInput.getFilePathPrefixValue(), "/", "v",
                BackupRestoreUtil.formatIncrementalVersion(fullBackupVersionNum, backupVersion.toString()));
            LOGGER.log(Level.SEVERE, "[DEBUG-DELTA-PATH] jobId={0}, fullBackupId={1}, fullBackupVersionNum={2}, backupVersion={3}, filePathPrefix={4}, deltaPath={5}, inputVersion={6}",
                new Object[]{splitJobInfo.getJobId(), fullBackupId, fullBackupVersionNum, backupVersion, appSplitBackupInput.getFilePathPrefixValue(), deltaPath, appSplitBackupInput.getVersion()});
            return deltaPath;
        }
        // Non-incremental backups use "<linkName>_v<version>_<added time>" with no subfolder.
        return CPAUtil.concatenate(zcApp.getWebApplicationEntity().getLinkName(), "_", "v", backupVersion.toString(),
            "_", BackupRestoreUtil.getFormattedDateTime(splitJobInfo.getAddedTime()));
    }

    /**
     * Re-reads the full-backup id from the job's additional info each time; close uses it to
     * attach delta details to their full backup.
     */
    private Long getFullBackupId() {
        return AppBackupSplitJobAdditionalInfo.fromJson(splitJobInfo.getAdditionalInfo()).getFullBackupId();
    }

    /**
     * Prepares the writer and the current status for one content type. The saved batch number and
     * size are reused only when the saved run stopped inside this same content type; otherwise
     * both start at 0.
     */
    private void setContentType(AppBackupRestoreEnums.ContentType contentType) throws Exception {
        int currentIndex = 0;
        long contentTypeSize = 0;
        AppBackupRestoreEnums.ContentType previousContentType = null;
        if(Objects.nonNull(previousExecutionStatus)) {
            if(previousExecutionStatus instanceof AccountBackupJobExecutionStatus) {
                previousContentType = ((AccountBackupJobExecutionStatus) previousExecutionStatus).getContentType();
            }
            else {
                previousContentType = ((AppBackupJobExecutionStatus) previousExecutionStatus).getContentType();
            }
        }
        // Example: a run stopped in DATA at batch 4. On resume, DATA starts at batch 4 with the
        // saved size, while FILE_DATA later starts at batch 0.
        if(Objects.nonNull(previousContentType) && previousContentType.equals(contentType)) {
            currentIndex = previousExecutionStatus.getBatchNumber();
            contentTypeSize = previousExecutionStatus.getCurrentContentTypeSize();
        }
        // The writer also receives appInfo and the "appInfo.xml" entry name together with the
        // starting index and size.
        backupMultiZipWriter.setContentTypeProperties(appInfo, "appInfo.xml", currentIndex, contentTypeSize);
        // The content type is written on whichever status subtype is in use, so a stop records it
        // for getRequiredContentTypes.
        if(currentExecutionStatus instanceof AccountBackupJobExecutionStatus) {
            ((AccountBackupJobExecutionStatus) currentExecutionStatus).setContentType(contentType);
        }
        else {
            ((AppBackupJobExecutionStatus) currentExecutionStatus).setContentType(contentType);
        }
        // The batch number is set even when 0, so the new status never keeps a stale value.
        currentExecutionStatus.setBatchNumber(currentIndex);
        if (this.backupDetailsRequired) {
            appBackupProgress.setProcessingContentType(contentType);
        }
    }   

    /**
     * Runs the requested content types in order and returns the root path. A batch-limit stop is
     * rethrown unchanged so the job can be continued; any other error marks the backup FAILED and
     * is rethrown as a BackupRestoreException tagged with the content type that was running.
     */
    @Override
    public String doBackup() throws Exception {
        // The account's total backup size is checked before anything is written.
        validateAccountTotalBackupSize();
        try {
            LOGGER.log(Level.SEVERE,"Split Backup Started for appId {0} :: "
                + "App Link Name : {1} :: file path prefix : {2} :: backup version : {3} :: is Account backup : {4} :: retention period : {5}", 
                    new Object[]{zcApp.getApplicationId(), zcApp.getWebApplicationEntity().getApplicationName(), this.filePathPrefix, this.backupVersion, this.viaAccount, backupRetentionPeriod});
            LOGGER.log(Level.SEVERE, "[DEBUG-SPLIT-BACKUP] doBackup \u00e2\u0080\u0094 jobId={0}, isResumed={1}, previousExecStatus={2}, backupMode={3}, isIncremental={4}",
                new Object[]{splitJobInfo.getJobId(), Objects.nonNull(previousExecutionStatus), previousExecutionStatus, backupMode, isIncrementalBackup});
            // Ordered set that begins at the saved content type on resume.
            Set<AppBackupRestoreEnums.ContentType> requiredContentTypes = getRequiredContentTypes();
            for(AppBackupRestoreEnums.ContentType contentType: requiredContentTypes){
                // The content type is set on the shared basic info before each step, so the files
                // written for that step carry it.
                appInfo.getBasicInfo().setContentType(contentType);
                switch (contentType) {
                    case META:
                        if (this.backupDetailsRequired) {
                            LOGGER.log(Level.SEVERE, "[BRLog] Writing RUNNING log for full/time-bound backup job {0}, previousExecStatus={1}",
                                new Object[]{splitJobInfo.getJobId(), previousExecutionStatus != null ? "present" : "null"});
                            BackupRestoreUtil.logAppBackup(splitJobInfo, SplitJobEnums.JobStage.RUNNING);
                        }
                        // The app descriptor JSON is fetched first because META writing uses it
                        // and its reports DB keys are read after backupMeta.
                        appDetailsJSON = backupAdapter.getAppDSJson(zcApp, isDuplicateApp, isDCM);
                        setContentType(AppBackupRestoreEnums.ContentType.META);
                        backupMultiZipWriter.setBackupSizeLimit(hasWidgets ? AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS:AppBackupRestoreEnums.BackupContentSizeLimit.META);
                        currentExecutionStatus.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.META);
                        backupMeta(); 
                        // Both keys must be present. The pair is kept in the status so that close
                        // can map reports to the new backup id, or delete them on failure.
                        if(appDetailsJSON.has("ZC_DBCONFIG_ID") && appDetailsJSON.has("PRIVATE_KEY")) {
                            currentExecutionStatus.setZcReportsDBConfigParams(new Pair(appDetailsJSON.getLong("ZC_DBCONFIG_ID"), appDetailsJSON.getString("PRIVATE_KEY")));
                        }
                        break;

                    case DATA:
                        setContentType(AppBackupRestoreEnums.ContentType.DATA);
                        // Forms that have record comments. The set of their component names is
                        // left null when there are none, and it goes into appDataInfo.
                        formIdsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());
                        Set<String> formsWithComment = null;
                        if(!formIdsWithComments.isEmpty()) {
                            formsWithComment = new HashSet<>();
                            for(Long formId:formIdsWithComments) {
                                formsWithComment.add(CPAImplUtil.MMB.getForm(formId).getPageComponentEntity().getComponentName());
                            }
                        }
                        // Delta backups write no appDataInfo (owner details, commented forms,
                        // record count).
                        if (!isDeltaBackup()) {
                            appDataInfo = new AppDataInfo(backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()), formsWithComment, backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
                            backupMultiZipWriter.setAppDataInfo(appDataInfo, "appDataInfo.xml");
                        }
                        backupMultiZipWriter.setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit.DATA);
                        backupData();
                        // For delta backups, after data is written, this checks that meta has not
                        // changed since the full backup started.
                        validateMetaModificationIfRequired();
                        break;

                    case FILE_DATA:
                        setContentType(AppBackupRestoreEnums.ContentType.FILE_DATA);
                        backupMultiZipWriter.setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit.FILE_DATA);
                        backupFiles();
                        break;

                    case SYNC_DATA:
                        setContentType(AppBackupRestoreEnums.ContentType.SYNC_DATA);
                        backupMultiZipWriter.setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit.SYNC_DATA);
                        // The component is set to SYNC_DATA only after writeSyncData, and the
                        // writer is closed inside this step, so a batch-limit stop raised by that
                        // close is saved with SYNC_DATA as the component.
                        writeSyncData();
                        currentExecutionStatus.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.SYNC_DATA);
                        backupMultiZipWriter.close();
                        break;

                    default:
                        throw new DataValidationException("Invalid backup type: " + contentType.name());
                }
                // After each finished content type the saved position no longer applies, so the
                // next type starts from the beginning.
                previousExecutionStatus = null;
            }
            // Closing the writer flushes the last chunk before the manifest lists the chunks.
            backupMultiZipWriter.close();
            writeAppManifest(appInfo);
            if (!viaAccount) {
                backupStatus = AppBackupRestoreEnums.BRProcessStatus.SUCCESS;
            }
        }
        catch (MultiZipBatchLimitException e) {
            LOGGER.log(Level.SEVERE, "[DEBUG-SPLIT-BACKUP] MultiZipBatchLimitException caught in AppSplitBackupStream \u00e2\u0080\u0094 jobId={0}, backupStatus=IN_PROGRESS, executionStatus={1}, message={2}",
                new Object[]{splitJobInfo.getJobId(), currentExecutionStatus, e.getMessage()});
            // Account jobs leave backupStatus unchanged. For app jobs, IN_PROGRESS keeps close
            // from logging completion, deleting files or removing the container.
            if (!viaAccount) {
                backupStatus = AppBackupRestoreEnums.BRProcessStatus.IN_PROGRESS;
            }
            throw e;
        }
        catch (Exception e) {
            // Account jobs are marked FAILED here too, but close only acts on FAILED for
            // non-account jobs.
            backupStatus = AppBackupRestoreEnums.BRProcessStatus.FAILED;
            LOGGER.log(Level.SEVERE, "Exception occurred while creating the application backup", e);
            throw new BackupRestoreException(getCurrentContentType(), e);
        }
        // The chunk limit the writer ended with is written back to the account input, so the next
        // run for the account uses it.
        if(viaAccount) {
            ((AccountSplitBackupJobInput)splitJobInfo.getJobInput()).setChunkLimit(backupMultiZipWriter.getChunkLimit());
        }
        // When meta download is not allowed for the app, the root path is registered with a
        // lifetime of retention times 60, or 0 when retention is null.
        if (!backupAdapter.isMetaDownloadAllowed(zcApp) && contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
            ManagedAppBackupAPIImpl.getInstance().putBackupFilePathPrefix(filePathPrefix, backupRetentionPeriod == null ? 0 : (int)(backupRetentionPeriod * 60));
        }
        return filePathPrefix;
    }

    /**
     * Returns the content type in the current status, or null if the status is of neither subtype;
     * doBackup uses it to tag a failure.
     */
    private AppBackupRestoreEnums.ContentType getCurrentContentType()
    {
        if(currentExecutionStatus instanceof AppBackupJobExecutionStatus) {
            return ((AppBackupJobExecutionStatus) currentExecutionStatus).getContentType();
        }
        if(currentExecutionStatus instanceof AccountBackupJobExecutionStatus) {
            return ((AccountBackupJobExecutionStatus) currentExecutionStatus).getContentType();
        }
        return null;
    }

    /**
     * Builds the content types to run, in the input's order, from the saved point onward, and
     * appends SYNC_DATA when it applies.
     */
    private Set<AppBackupRestoreEnums.ContentType> getRequiredContentTypes()
    {
        Set<AppBackupRestoreEnums.ContentType> requiredContentTypes = new LinkedHashSet<>(contentTypes);
        AppBackupRestoreEnums.ContentType previousContentType = null;
        // Types before the saved one are removed, and the saved one is kept so it can resume.
        // Example: [META, DATA, FILE_DATA] with a saved DATA gives [DATA, FILE_DATA] plus
        // SYNC_DATA.
        if(Objects.nonNull(previousExecutionStatus)) {
            previousContentType = previousExecutionStatus instanceof AccountBackupJobExecutionStatus ? ((AccountBackupJobExecutionStatus) previousExecutionStatus).getContentType() : ((AppBackupJobExecutionStatus) previousExecutionStatus).getContentType();
            if (previousContentType != null) {
                Iterator<AppBackupRestoreEnums.ContentType> contentTypesIterator = requiredContentTypes.iterator();
                while (contentTypesIterator.hasNext()) {
                    AppBackupRestoreEnums.ContentType contentType = contentTypesIterator.next();
                    // A stop inside META is not resumed: META is dropped and the saved status
                    // cleared, so the next type starts fresh.
                    if (previousContentType.equals(AppBackupRestoreEnums.ContentType.META) && contentType.equals(AppBackupRestoreEnums.ContentType.META)) {
                        contentTypesIterator.remove();
                        previousExecutionStatus = null;
                        break;
                    }
                    if (contentType.equals(previousContentType)) {
                        break;
                    }
                    contentTypesIterator.remove();
                }
            }
        }
        // Delta backups never write sync data, and SYNC_DATA is not added again when the saved run
        // had reached it.
        if (previousContentType != AppBackupRestoreEnums.ContentType.SYNC_DATA && !isDeltaBackup()) {
            requiredContentTypes.add(AppBackupRestoreEnums.ContentType.SYNC_DATA);
        }
        return requiredContentTypes;
    }

    /**
     * Lists the related (lookup) fields whose relation tables are still to be written, starting at
     * lastFetchedFieldId, or at the first field when it is null. Integration fields and stateless
     * or third-party forms are skipped.
     */
    private List<ZCFormField> getRelFields(Long lastFetchedFieldId) throws Exception {
        List<ZCFormField> relFieldList = new ArrayList();
        // The condition reads as (first run) or (this is the saved field). Once doFetch is true it
        // stays true for the rest of the scan across all forms.
        boolean doFetch = false;
        for (ZCForm zcForm : getForms()) {
            if(zcForm.isStatelessForm() || zcForm.isThirdpartyForm()) {
                continue;
            }
            for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
                ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
                if(zcFormField.isIntegrationField())    continue; //Skip Integration field
                if(!doFetch && Objects.isNull(lastFetchedFieldId) || formComponent.getFormComponentId().equals(lastFetchedFieldId) ) {
                    doFetch = true;
                }
                // Bidirectional lookups before the resume point were written in an earlier run.
                // Their mapping tables are remembered so that the second side of each pair is
                // skipped in backupData.
                if(!doFetch && zcFormField.isBidirectionalLookup()) {
                    bidirRelTableNames.add(zcFormField.getMappingTableName());
                }
                // Single-select fields in the old style and selection multi-select fields are
                // excluded because they are written elsewhere (as basic or selection fields).
                if (doFetch && zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField) && !CPAImplUtil.isSelectionMSField(zcFormField)) {
                    relFieldList.add(zcFormField);
                }
            }
        }
        return relFieldList;
    }

    /**
     * Returns the commented forms sorted by lower-cased display name, dropping those before
     * lastFetchedFormId. The sort gives every run the same order so that the saved form id marks a
     * stable point.
     */
    private List<ZCForm> getSortedFormsWithComments(List<Long> formIdsWithComments, Long lastFetchedFormId) throws Exception {
        List<ZCForm> zcFormsWithComments = new ArrayList<>();
        for (Long formId : formIdsWithComments)
        {
            zcFormsWithComments.add(zcApp.getForm(formId));
        }
        zcFormsWithComments.sort(Comparator.comparing(zcForm -> zcForm.getDisplayName().toLowerCase()));
        ListIterator<ZCForm> zcFormIterator = zcFormsWithComments.listIterator();
        while (zcFormIterator.hasNext()) {
            ZCForm zcForm = zcFormIterator.next();
            // With a null id nothing is removed. Otherwise forms are removed until the saved form
            // is met, and the saved form itself is kept.
            if (Objects.isNull(lastFetchedFormId) || zcForm.getFormId().equals(lastFetchedFormId)) {
                break;
            }
            zcFormIterator.remove();
        }
        return zcFormsWithComments;
    }

    /**
     * Writes DATA as a fixed sequence of components. The switch enters at the saved component and
     * the cases deliberately fall through, so every later component also runs, and the comment
     * step after the switch always runs.
     */
    @Override
    void backupData() throws Exception
    {
        SplitBackupRestoreEnums.BackupComponent previousFetchedComponent = getPeriousFetchedBackupComponent();
        // Example: a saved component of MULTI_LINK skips the META extras, resumes the form loop at
        // the saved form, then writes related fields and comments.
        switch (previousFetchedComponent) {
            case META:
                // Users, admins, shared details and sharing rules are only written in full
                // backups. Shared details are skipped for permission-model apps.
                if (!isDeltaBackup()) {
                    writeAppUsers();
                    writeAppAdmins();
                    if(!zcApp.isPermissionModelApp()) {
                        writeSharedDetails();
                    }
                    writeSharingRules(AppBackupRestoreEnums.ContentType.DATA);
                }
                // Whatever was saved pointed at META, so it is cleared before the form loop reads
                // it.
                clearPreviousExecutionStatus();
            case FORM:
            case SELECTION_FIELD_CHOICE:
            case SELECTION_FIELD_SS_REL:
            case SELECTION_FIELD_MS_REL:
            case MULTI_USER:
            case MULTI_LINK:
                // On resume the loop starts at the saved form. getFormDetails then resumes inside
                // it and clears the saved status, so the following forms run in full.
                for (ZCForm zcForm : Objects.nonNull(previousExecutionStatus) ? getForms(previousExecutionStatus.getRecordStoreId()) : getForms()) {
                    if (!zcForm.isStatelessForm() && !zcForm.isThirdpartyForm()) {
                        getFormDetails(zcForm, getFormIdentifier(zcForm));
                    }
                    updateBackupProgress();
                }
            // Related-field tables come after all forms, resuming at the saved field id.
            case SINGLE_SELECT_REL:
            case MULTI_SELECT_REL:
                for (ZCFormField relatedField : getRelFields(Objects.nonNull(previousExecutionStatus) ? previousExecutionStatus.getFieldId() : null)) {
                    // Component and field are recorded before writing, so a stop inside
                    // writeRelatedFieldData resumes at this field.
                    currentExecutionStatus.setBackupComponent(relatedField.isMultiSelectField() ? SplitBackupRestoreEnums.BackupComponent.MULTI_SELECT_REL : SplitBackupRestoreEnums.BackupComponent.SINGLE_SELECT_REL);
                    currentExecutionStatus.setFieldId(relatedField.getFormComponentId());
                    // Both sides of a bidirectional lookup share one mapping table, so only the
                    // first side reached writes it.
                    if (relatedField.isBidirectionalLookup()) {
                        if (this.bidirRelTableNames.contains(relatedField.getMappingTableName())) {
                            continue;
                        }
                        this.bidirRelTableNames.add(relatedField.getMappingTableName());
                    }
                    // The file name is "rel#<label>#<form identifier>". The params carry the
                    // resume keys and, for deltas, the scope and window.
                    String fileName = CPAUtil.concatenate("rel", "#", relatedField.getLabelName(), "#",
                        getFormIdentifier(relatedField.getForm()));
                    RelDataBackupParams params = (RelDataBackupParams)RelDataBackupParams.create().field(relatedField).fileName(fileName)
                            .lastPrimaryPK(lastFetchedPrimaryPK()).lastSecondaryPK(lastFetchedSecondaryPK()).backupScope(backupMode).backupCaptureWindow(backupWindow);
                    writeRelatedFieldData(params);
                    // Only the first field after a resume uses the saved keys; later fields start
                    // at 0.
                    clearPreviousExecutionStatus();
                }
            // COMMENT was the saved component, so only the comment step below runs.
            case COMMENT:
                break;

            default:
                throw new Exception("Invalid ComponentType Found");
        }
        // Set before comments are written so that a stop during comments resumes in this step.
        currentExecutionStatus.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.COMMENT);
        List<ZCForm> sortedFormsWithComments = null;
        // On resume, forms before the saved one are dropped, and the saved post id, comment id and
        // added time become the starting point.
        if(Objects.nonNull(previousExecutionStatus)) {
            sortedFormsWithComments = getSortedFormsWithComments(formIdsWithComments, previousExecutionStatus.getRecordStoreId());
            writeRecordCommentsData(CommentsDataBackupParams.create().commentForms(sortedFormsWithComments).lastPrimaryPK(previousExecutionStatus.getLastFetchPrimaryPK())
            .lastFetchedCommentId(previousExecutionStatus.getLastFetchSecondaryPK()).lastFetchedAddedTime(previousExecutionStatus.getLastFetchAddedTime())
            .backupScope(backupMode).backupCaptureWindow(backupWindow));
        }
        else {
            // First run: every commented form, all keys starting at 0.
            sortedFormsWithComments = getSortedFormsWithComments(formIdsWithComments, null);
            writeRecordCommentsData(CommentsDataBackupParams.create().commentForms(sortedFormsWithComments).lastPrimaryPK(0l)
            .lastFetchedCommentId(0l).lastFetchedAddedTime(0L)
            .backupScope(backupMode).backupCaptureWindow(backupWindow));
        }
    }

    /**
     * Saved component, or META when there is no saved status or it lacks a component, which makes
     * backupData run from the start.
     */
    private SplitBackupRestoreEnums.BackupComponent getPeriousFetchedBackupComponent()
    {
        return Objects.nonNull(previousExecutionStatus) && Objects.nonNull(previousExecutionStatus.getBackupComponent()) ? previousExecutionStatus.getBackupComponent() : SplitBackupRestoreEnums.BackupComponent.META;
    }

    /**
     * Does nothing unless this is a delta with a window that has a full-backup start time; the
     * check is then delegated to BackupUtil.
     */
    private void validateMetaModificationIfRequired() throws Exception {
        if (!isDeltaBackup()) {
            return;
        }
        if (backupWindow != null && backupWindow.getFullBackupStartTime() != null) {
            BackupUtil.validateMetaUnchangedSinceFullBackup(zcApp.getApplicationId(), backupWindow.getFullBackupStartTime());
        }
    }

    /**
     * Writes one form's tables in a fixed order: selection choices, basic data, selection
     * relations, multi-link, then multi-user. The switch enters at the saved component and falls
     * through.
     */
    @Override
    void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {
        SplitFormFields splitFields = splitFormFields(zcForm);
        // With no saved status the form starts at the first step, SELECTION_FIELD_CHOICE.
        SplitBackupRestoreEnums.BackupComponent previousFetchedComponent = Objects.nonNull(previousExecutionStatus) ? previousExecutionStatus.getBackupComponent() : SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_CHOICE;
        currentExecutionStatus.setRecordStoreId(zcForm.getFormId());
        // The form id is recorded before writing so that a stop resumes at this form.
        switch (previousFetchedComponent) {
            case SELECTION_FIELD_CHOICE:
                if (!isDeltaBackup()) {
                    backupSelectionFieldChoice(splitFields, formIdentifier);
                }
            // Each step clears the saved status after its first unit, so later steps of this form
            // run from the start.
            case FORM:
                backupFormData(zcForm, splitFields, formIdentifier);
            case SELECTION_FIELD_SS_REL:
            case SELECTION_FIELD_MS_REL:
                backupSelectionFieldRelData(splitFields, formIdentifier);
            // MULTI_LINK breaks out and multi-user runs after the switch; a saved MULTI_USER goes
            // straight to that call.
            case MULTI_LINK:
                backupMultiLinkData(splitFields, formIdentifier);
                break;

            case MULTI_USER:
                break;

            default:
                throw new Exception("Invalid ComponentTypeFound");
         }

        // Runs for every accepted entry point, and resumes at the saved field only when the saved
        // status is still set.
        backupMultiUserData(splitFields, formIdentifier);
    }

    /**
     * Field max lengths are kept in a buffer keyed by job id, FIELD_DATA_MAX_LENGTH and form id,
     * so values collected in one run can be read back by a later run of the same job.
     */
    @Override
    protected void writeFieldDataMaxLength(Map<String, Integer> fieldVsMaxLength, ZCForm zcForm) throws Exception
    {
        BackupRestoreBufferApiImpl.BufferId bufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(),
            BackupRestoreBufferUtil.ComponentType.FIELD_DATA_MAX_LENGTH, zcForm.getFormId()));
        BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, fieldVsMaxLength);
    }

    /**
     * Reads the rows that writeFieldDataMaxLength stored under the same key.
     */
    @Override
    protected Map<String, Integer> getFieldDataMaxLength(ZCForm zcForm) throws Exception
    {
        return BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(splitJobInfo.getJobId(), BackupRestoreBufferUtil.ComponentType.FIELD_DATA_MAX_LENGTH, zcForm.getFormId()));
    }

    /**
     * Writes each selection field's hidden choice table as "hidden#<label>#<form identifier>",
     * starting at the saved field and key.
     */
    private void backupSelectionFieldChoice(SplitFormFields splitFields, String formIdentifier) throws Exception
    {
        for (ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
            currentExecutionStatus.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_CHOICE);
            currentExecutionStatus.setFieldId(selectionField.getFormComponentId());
            String fileName = CPAUtil.concatenate("hidden", "#", selectionField.getLabelName(), "#",
                formIdentifier);
            writeSelectionFieldHiddenTableData(selectionField, fileName, lastFetchedPrimaryPK());
            clearPreviousExecutionStatus();
        }
    }

    /**
     * Writes the form's basic-field table "basic#<form identifier>". Full backups write it once,
     * while delta backups split it by change type.
     */
    private void backupFormData(ZCForm zcForm, SplitFormFields splitFields, String formIdentifier) throws Exception {
        currentExecutionStatus.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.FORM);
        String baseFileName = CPAUtil.concatenate("basic", "#", formIdentifier);
        FormDataBackupParams params = (FormDataBackupParams) FormDataBackupParams.create()
            .form(zcForm).fields(splitFields.getBasicFields()).fileName(baseFileName)
            .backupScope(backupMode).backupCaptureWindow(backupWindow)
            .lastPrimaryPK(lastFetchedPrimaryPK());
        // The params already hold the saved primary key, so only the first write after a resume
        // skips rows.
        if (!isDeltaBackup()) {
            writeBasicFieldsData(params);
            clearPreviousExecutionStatus();
            return;
        }
        // For deltas the last primary key is set again for each change type in
        // shouldProcessDeltaType.
        processFormDataDeltaBackup(zcForm, baseFileName, params);
    }

    /**
     * Writes one file per change type in DeltaType's declared order, with the file name being the
     * base name plus that type's suffix.
     */
    private void processFormDataDeltaBackup(ZCForm zcForm, String baseFileName, FormDataBackupParams params) throws Exception {
        // On resume the types before the saved one are skipped. After the saved type finishes the
        // status is cleared, so the following types run from 0.
        for (AppBackupRestoreEnums.DeltaType deltaType : AppBackupRestoreEnums.DeltaType.values()) {
            if (shouldProcessDeltaType(deltaType, params)) {
                params.deltaRecordType(deltaType);
                params.fileName(CPAUtil.concatenate(baseFileName, deltaType.getFileNameSuffix()));
                // The change type is recorded before writing so that a stop resumes in the same
                // type.
                currentExecutionStatus.setLastFetchDeltaRecordType(deltaType);
                switch (deltaType) {
                    case ADDED:
                    case MODIFIED:
                        writeBasicFieldsData(params);
                        break;
                    case DELETED:
                        writeDeletedRecords(params, zcForm);
                        break;
                    // Reached only if DeltaType has more values than ADDED, MODIFIED and DELETED.
                    default:
                        throw new DataValidationException("Invalid DeltaType for form data backup: " + deltaType);
                }
                clearPreviousExecutionStatus();
            }
        }
    }

    /**
     * Decides whether a change type runs and sets its starting key on the shared params object.
     * The params are reused for all types, so the key must be reset each time.
     */
    private boolean shouldProcessDeltaType(AppBackupRestoreEnums.DeltaType deltaType, FormDataBackupParams params) {
        if (Objects.isNull(previousExecutionStatus)) {
            params.lastPrimaryPK(0l);
            return true;
        }
        // Example: a saved type of MODIFIED with key 120 skips ADDED, runs MODIFIED from 120, then
        // DELETED runs from 0 once the status is cleared.
        if (Objects.equals(previousExecutionStatus.getLastFetchDeltaRecordType(), deltaType)) {
            params.lastPrimaryPK(previousExecutionStatus.getLastFetchPrimaryPK());
            return true;
        }
        // Types before the saved one were finished in an earlier run.
        return false;
    }

    /**
     * Writes the ids of records deleted within the window as a single "RECORD_LINK_ID" column,
     * reading them in batches of a thousand. The batch token and last written id are kept in the
     * status so a resumed run can reopen the same batch.
     */
    private void writeDeletedRecords(FormDataBackupParams params, ZCForm zcForm) throws Exception {
        // Without a window there is no range to read, so no file is written.
        if (backupWindow == null) {
            return;
        }
        Long resumeAfterRecordId = null;
        String currentBatchEntryToken = null;
        // A resume is only possible when the saved status carries a deleted-records batch token.
        boolean isResume = Objects.nonNull(previousExecutionStatus) && Objects.nonNull(previousExecutionStatus.getDeletedRecordsBatchIdentifier());
        DeletedRecordsIterator iterator;
        if (isResume) {
            String savedToken = previousExecutionStatus.getDeletedRecordsBatchIdentifier();
            // An empty token means the run stopped in the first batch, which has no token, so that
            // batch is read again from the window.
            if (savedToken.isEmpty()) {
                iterator = DataChangeManagerImpl.getInstance().readDeletedRecordsFromMySql(zcForm.getFormId(), backupWindow.getWindowStartTime(), backupWindow.getWindowEndTime(), DataChangeEnums.BatchSize.THOUSAND);
            } else {
                iterator = DataChangeManagerImpl.getInstance().readDeletedRecordsFromMySql(savedToken);
            }
            currentBatchEntryToken = savedToken;
            // A saved id of 0 means nothing in this batch was written yet. Otherwise ids are
            // skipped up to and including the saved id. Example: batch [5, 9, 14] and saved id 9
            // writes only 14.
            resumeAfterRecordId = Objects.equals(previousExecutionStatus.getLastFetchPrimaryPK(), 0L) ? null : previousExecutionStatus.getLastFetchPrimaryPK();
        } else {
            // Fresh start: the empty token marks the first batch and the last id starts at 0.
            iterator = DataChangeManagerImpl.getInstance().readDeletedRecordsFromMySql(zcForm.getFormId(), backupWindow.getWindowStartTime(), backupWindow.getWindowEndTime(), DataChangeEnums.BatchSize.THOUSAND);
            currentBatchEntryToken = "";
            currentExecutionStatus.setLastFetchPrimaryPK(0L);
        }
        // Recorded before any row so that a stop at the first row can be resumed.
        currentExecutionStatus.setDeletedRecordsBatchIdentifier(currentBatchEntryToken);
        boolean hasData = false;
        // do/while so that the first batch is read before fillNextBatch. A continue jumps to
        // fillNextBatch, so an empty batch does not end the loop.
        do {
            long[] recordIds = iterator.getRecordIds();
            if (recordIds.length == 0) {
                continue;
            }
            // The zip entry is opened lazily at the first non-empty batch, so no file is created
            // when nothing was deleted.
            if (!hasData) {
                hasData = true;
                zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(params.getFileName())));
                zipWriter.writeHeaderRow(new String[]{"RECORD_LINK_ID"});
                zipWriter.setColumnDataTypes(new ColumnDataType[]{BasicDataType.BIGINT});
            }
            for (long recordId : recordIds) {
                // Skip records up to and including the last one written before the resume
                if (resumeAfterRecordId != null) {
                    if (recordId == resumeAfterRecordId) resumeAfterRecordId = null;
                    continue;
                }
                currentExecutionStatus.setLastFetchPrimaryPK(recordId);
                zipWriter.writeDataRow(new Object[]{recordId});
            }
            // The next batch's token is saved and the last id reset to 0 before moving on, so a
            // stop in that batch reopens it without skipping.
            if (iterator.hasNextBatch()) {
                currentBatchEntryToken = iterator.getNextBatchIdentifier();
                currentExecutionStatus.setDeletedRecordsBatchIdentifier(currentBatchEntryToken);
                currentExecutionStatus.setLastFetchPrimaryPK(0L);
            }
        } while (iterator.fillNextBatch());
        // The entry is closed only if one was opened.
        if (hasData) {
            zipWriter.closeEntry();
        }
        // Cleared when done so that a later resume does not take this form's scan as still
        // running.
        currentExecutionStatus.setDeletedRecordsBatchIdentifier(null);
    }

    /**
     * Writes each selection field's relation table as "opt#<label>#<form identifier>", recording
     * multi-select or single-select as the component, with both saved keys used for the resumed
     * field.
     */
    private void backupSelectionFieldRelData(SplitFormFields splitFields, String formIdentifier) throws Exception
    {
        for (ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
            currentExecutionStatus.setBackupComponent(selectionField.isMultiSelectField() ? SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_MS_REL : SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_SS_REL);
            currentExecutionStatus.setFieldId(selectionField.getFormComponentId());
            String fileName = CPAUtil.concatenate("opt", "#", selectionField.getLabelName(), "#", formIdentifier);
            RelDataBackupParams params = (RelDataBackupParams)RelDataBackupParams.create()
            .field(selectionField).fileName(fileName).lastPrimaryPK(lastFetchedPrimaryPK()).lastSecondaryPK(lastFetchedSecondaryPK())
            .backupScope(backupMode).backupCaptureWindow(backupWindow);
            writeSelectionFieldRelTableData(params);
            clearPreviousExecutionStatus();
        }
    }

    /**
     * Writes each multi-valued link field's table as "link#<label>#<form identifier>". The saved
     * secondary key becomes the last module key.
     */
    private void backupMultiLinkData(SplitFormFields splitFields, String formIdentifier) throws Exception
    {
        for (ZCFormField multiLinkField : getFieldsFromPreviousFetch(splitFields.getMultiLinkFields())) {
            currentExecutionStatus.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.MULTI_LINK);
            currentExecutionStatus.setFieldId(multiLinkField.getFormComponentId());
            String fileName = CPAUtil.concatenate("link", "#", multiLinkField.getLabelName(), "#",
                formIdentifier);
            MultiLinkFieldBackupParams params = (MultiLinkFieldBackupParams)MultiLinkFieldBackupParams.create().field(multiLinkField)
                    .fileName(fileName).lastPrimaryPK(lastFetchedPrimaryPK()).lastModulePk(lastFetchedSecondaryPK())
            .backupScope(backupMode).backupCaptureWindow(backupWindow);
            writeMultiLinkFieldRelTableData(params);
            clearPreviousExecutionStatus();
        }
    }

    /**
     * Writes each multi-user field's table as "user#<label>#<form identifier>", with the same
     * parameter type and resume keys as multi-link.
     */
    private void backupMultiUserData(SplitFormFields splitFields, String formIdentifier) throws Exception
    {
        for (ZCFormField multiUserField : getFieldsFromPreviousFetch(splitFields.getMultiUserFields())) {
            currentExecutionStatus.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.MULTI_USER);
            currentExecutionStatus.setFieldId(multiUserField.getFormComponentId());
            String fileName = CPAUtil.concatenate("user", "#", multiUserField.getLabelName(), "#",
                formIdentifier);
            MultiLinkFieldBackupParams params = (MultiLinkFieldBackupParams)MultiLinkFieldBackupParams.create().field(multiUserField)
                .fileName(fileName).lastPrimaryPK(lastFetchedPrimaryPK()).lastModulePk(lastFetchedSecondaryPK())
            .backupScope(backupMode).backupCaptureWindow(backupWindow);
            writeMultiUserFieldData(params);
            clearPreviousExecutionStatus();
        }
    }

    /**
     * Saved primary key, or 0 when there is no saved status, which means starting from the first
     * row.
     */
    private long lastFetchedPrimaryPK()
    {
        return previousExecutionStatus != null ? previousExecutionStatus.getLastFetchPrimaryPK() : 0;
    }

    /**
     * Saved secondary key, or 0 when there is no status or the key is null.
     */
    private long lastFetchedSecondaryPK()
    {
        return previousExecutionStatus != null && previousExecutionStatus.getLastFetchSecondaryPK() != null ? previousExecutionStatus.getLastFetchSecondaryPK() : 0;
    }

    /**
     * Called after each resumed unit so that only the first unit after a stop uses the saved keys.
     */
    private void clearPreviousExecutionStatus()
    {
        if(Objects.nonNull(previousExecutionStatus)) {
            previousExecutionStatus = null;
        }
    }

    /**
     * Returns a copy of the fields from the saved field onward. With no saved status all fields
     * are kept. If the saved id is not in the list, every field is removed.
     */
    private List<ZCFormField> getFieldsFromPreviousFetch(List<ZCFormField> zcFormFields)
    {
        List<ZCFormField> requiredFields = new ArrayList<>(zcFormFields);
        if(Objects.nonNull(previousExecutionStatus)) {
            Iterator<ZCFormField> zcFormFieldIterator = requiredFields.listIterator();
            while (zcFormFieldIterator.hasNext()) {
                // The saved field stays in the list, so it is resumed rather than skipped.
                if(zcFormFieldIterator.next().getFormComponentId().equals(previousExecutionStatus.getFieldId())) {
                    break;
                }
                zcFormFieldIterator.remove();
            }
        }
        return requiredFields;
    }

    /**
     * Sorts a form's fields into groups, in component-name order. The checks are ordered:
     * multi-valued link, selection multi-select, related (left to getRelFields), multi-user, then
     * basic.
     */
    @Override
    SplitFormFields splitFormFields(ZCForm zcForm) throws Exception
    {
        SplitFormFields splitFields = new SplitFormFields();
        for(Form_Component formComponent: zcForm.getSortedFormComponentsByCompName())
        {
            ZCFormField zcFormField =  zcForm.getFormField(formComponent.getFormComponentId());
            if(shouldProcessFormField(zcFormField)) {
                // Multi-valued link fields are matched first, before the related-field check can
                // skip them.
                if (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField))
                {
                    splitFields.addMultiLinkField(zcFormField);
                    continue;
                }
                if (CPAImplUtil.isSelectionMSField(zcFormField))
                {
                    splitFields.addSelectionField(zcFormField);
                    continue;
                }
                // New-style related fields are written later by getRelFields. Old single-select
                // ones continue down and end up as multi-user or basic.
                if (zcFormField.isRelatedField() && !CPAImplUtil.isOldSingleSelectField(zcFormField))
                {
                    continue;
                }
                if (CPAImplUtil.isMultiUserField(zcFormField)) {
                    splitFields.addMultiUserField(zcFormField);
                    continue;
                }
                splitFields.addBasicField(zcFormField);
            }
        }
        return splitFields;
    }

    /**
     * Records value 4 of the row as the resume key before the inherited writer handles the row.
     */
    @Override
    Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet,Long seqNo) throws Exception 
    {
        currentExecutionStatus.setLastFetchPrimaryPK(((Long)zcDataSet.getValue(4)));
        return super.writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
    }

    /**
     * The last fetched key of the bulk set is stored before the rows are written, so a stop
     * resumes after this set.
     */
    @Override
    void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception
    {
        currentExecutionStatus.setLastFetchPrimaryPK(bulkFetchDataSet.getLastFetchPk());
        super.writeBasicFieldsDataRow(bulkFetchDataSet);
    }

    /**
     * Values 3 and 4 of the row become the primary and secondary resume keys.
     */
    @Override
    void writeSelectionFieldRelDataRow(ZCDataSet zcDataSet) throws Exception 
    {
        currentExecutionStatus.setLastFetchPrimaryPK((Long)zcDataSet.getValue(3));
        currentExecutionStatus.setLastFetchSecondaryPK((Long)zcDataSet.getValue(4));
        super.writeSelectionFieldRelDataRow(zcDataSet);
    }

    /**
     * The last two values of the row are taken as the primary and secondary resume keys.
     */
    @Override
    void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception 
    {
        currentExecutionStatus.setLastFetchPrimaryPK((Long)zcDataSet.getValue(zcDataSet.getColumnCount() - 1));
        currentExecutionStatus.setLastFetchSecondaryPK((Long)zcDataSet.getValue(zcDataSet.getColumnCount()));
        super.writeMultiLinkFieldRelTableDataRow(zcDataSet);
    }

    /**
     * The primary key follows the columnCount data values. A secondary key is recorded only when
     * the row has exactly two more values. Example: columnCount 5 and 7 values take values 6 and
     * 7; with 6 values only value 6 is taken.
     */
    @Override
    void writeRelatedFieldDataRow(ZCDataSet zcDataSet,Integer columnCount) throws Exception
    {
        currentExecutionStatus.setLastFetchPrimaryPK(((Long)zcDataSet.getValue(columnCount + 1)));
        if (zcDataSet.getColumnCount() - columnCount == 2) {
            currentExecutionStatus.setLastFetchSecondaryPK(((Long)zcDataSet.getValue(columnCount + 2)));
        }
        super.writeRelatedFieldDataRow(zcDataSet,columnCount);
    }

    /**
     * Writes comments form by form and, for deltas, the deleted comments of each form right after
     * it. The CommentDataSet is closed when the loop ends or fails.
     */
    @Override
    void writeRecordCommentsData(CommentsDataBackupParams params) throws Exception
    {
        List<ZCForm> formList = params.getCommentForms(); 
        // True when the saved run stopped in the deleted-comments scan; only the first form can be
        // in that state.
        boolean resumeAtDeletedComments = Objects.nonNull(previousExecutionStatus)
            && Objects.nonNull(previousExecutionStatus.getDeletedCommentsBatchIdentifier());
        try (CommentDataSet commentDataSet = new CommentDataSet(userIdVsUserInfo, params.getBackupScope())) {
            for (ZCForm zcForm : formList) {
                currentExecutionStatus.setRecordStoreId(zcForm.getFormId());
                // In that case the first form's regular comments were already written, so only its
                // deleted comments are resumed.
                if (!resumeAtDeletedComments) {
                    writeFormCommentData(commentDataSet, zcForm, params);
                }
                // The token is cleared after each form so that the next form's scan starts fresh.
                if (isDeltaBackup()) {
                    writeDeletedCommentsForForm(zcForm);
                    currentExecutionStatus.setDeletedCommentsBatchIdentifier(null);
                }
                // Only the first form in the list can be resumed at deleted comments.
                resumeAtDeletedComments = false;
            }
        }
    }

    /**
     * Writes the record and comment ids of comments deleted within the window, in batches of five
     * hundred, into "cmt#<form link name>" plus the DELETED suffix. It resumes by batch token and
     * last comment id the same way writeDeletedRecords does.
     */
    private void writeDeletedCommentsForForm(ZCForm zcForm) throws Exception {
        if (backupWindow == null) {
            return;
        }
        Long resumeAfterCommentId = null;
        String currentBatchEntryToken = null;
        // Resume applies only when the saved status has a deleted-comments token, which only the
        // first resumed form can have.
        boolean isResume = Objects.nonNull(previousExecutionStatus) && Objects.nonNull(previousExecutionStatus.getDeletedCommentsBatchIdentifier());
        DeletedCommentsIterator iterator;
        if (isResume) {
            String savedToken = previousExecutionStatus.getDeletedCommentsBatchIdentifier();
            if (savedToken.isEmpty()) {
                iterator = DataChangeManagerImpl.getInstance().readDeletedComments(zcForm.getFormId(), backupWindow.getWindowStartTime(), backupWindow.getWindowEndTime(), DataChangeEnums.BatchSize.FIVE_HUNDRED);
            } else {
                iterator = DataChangeManagerImpl.getInstance().readDeletedComments(savedToken);
            }
            currentBatchEntryToken = savedToken;
            resumeAfterCommentId = Objects.equals(previousExecutionStatus.getLastFetchSecondaryPK(), 0L) ? null : previousExecutionStatus.getLastFetchSecondaryPK();
            // The saved status is cleared after its values are read, so later forms do not reuse
            // this form's token or key.
            previousExecutionStatus = null;
        } else {
            iterator = DataChangeManagerImpl.getInstance().readDeletedComments(zcForm.getFormId(), backupWindow.getWindowStartTime(), backupWindow.getWindowEndTime(), DataChangeEnums.BatchSize.FIVE_HUNDRED);
            currentBatchEntryToken = "";
            currentExecutionStatus.setLastFetchSecondaryPK(0L);
        }
        currentExecutionStatus.setDeletedCommentsBatchIdentifier(currentBatchEntryToken);
        boolean hasData = false;
        do {
            List<CommentKey> commentKeys = iterator.getCommentKeys();
            // Empty batches are skipped through continue, which still runs fillNextBatch.
            if (commentKeys.isEmpty()) {
                continue;
            }
            if (!hasData) {
                hasData = true;
                // The file is opened at the first non-empty batch, so forms without deleted
                // comments produce no file.
                String fileName = CCommon.concatenate("cmt", "#", zcForm.getLinkName(), AppBackupRestoreEnums.DeltaType.DELETED.getFileNameSuffix());
                zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.DATA, addCSVExtension(fileName)));
                zipWriter.writeHeaderRow(new String[]{"RECORD_LINK_ID", "COMMENT_ID"});
                zipWriter.setColumnDataTypes(new ColumnDataType[]{BasicDataType.BIGINT, BasicDataType.BIGINT});
            }
            for (CommentKey commentKey : commentKeys) {
                // Skip comments up to and including the last one written before the resume
                if (resumeAfterCommentId != null) {
                    if (commentKey.getCommentId() == resumeAfterCommentId) resumeAfterCommentId = null;
                    continue;
                }
                currentExecutionStatus.setLastFetchPrimaryPK(commentKey.getRecordId());
                currentExecutionStatus.setLastFetchSecondaryPK(commentKey.getCommentId());
                zipWriter.writeDataRow(new Object[]{commentKey.getRecordId(), commentKey.getCommentId()});
            }
            // On moving to the next batch the token is saved and the comment key reset to 0, so a
            // stop there reopens that batch without skipping.
            if (iterator.hasNextBatch()) {
                currentBatchEntryToken = iterator.getNextBatchIdentifier();
                currentExecutionStatus.setDeletedCommentsBatchIdentifier(currentBatchEntryToken);
                currentExecutionStatus.setLastFetchSecondaryPK(0L);
            }
        } while (iterator.fillNextBatch());
        if (hasData) {
            zipWriter.closeEntry();
        }
    }

    /**
     * Records the form id before the inherited writer runs so that a stop inside the form resumes
     * there.
     */
    @Override
    protected void writeFormCommentData(CommentDataSet commentDataSet, ZCForm zcForm, CommentsDataBackupParams params) throws Exception
    {
        currentExecutionStatus.setRecordStoreId(zcForm.getFormId());
        super.writeFormCommentData(commentDataSet, zcForm, params);
    }

    /**
     * Value 3 of the row becomes the primary key and value 2 the secondary key, the reverse of
     * their positions in the row.
     */
    @Override
    void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception
    {
        currentExecutionStatus.setLastFetchPrimaryPK((Long)zcDataSet.getValue(3));
        currentExecutionStatus.setLastFetchSecondaryPK((Long)zcDataSet.getValue(2));
        super.writeMultiUserFieldDataRow(zcDataSet);
    }

    /**
     * Post id, comment id and added time are saved; backupData reads these three back when it
     * resumes comments.
     */
    @Override
    void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception 
    {
        currentExecutionStatus.setLastFetchPrimaryPK(formCommentsDataSet.getLastFetchedPostId());
        currentExecutionStatus.setLastFetchSecondaryPK(formCommentsDataSet.getLastFetchedCommentId());
        currentExecutionStatus.setLastFetchAddedTime(formCommentsDataSet.getLastFetchedAddedTime());
        super.writeRecordCommentsDataRow(formCommentsDataSet);
    }

    /**
     * Writes every file-storage field's files, form by form, resuming at the saved form, field and
     * last record key.
     */
    @Override
    void backupFiles() throws Exception
    {
        currentExecutionStatus.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.FILE_DATA_FIELD);
        Long lastFetchedFormId = null;
        Long lastFetchFieldId = 0l;
        Long lastFetchedPk = 0l;
        // The saved form, field and key are taken from the status. Without it the field and key
        // start at 0 and no form id is given.
        if (Objects.nonNull(previousExecutionStatus)) {
            lastFetchedFormId = previousExecutionStatus.getRecordStoreId();
            lastFetchFieldId = previousExecutionStatus.getFieldId();
            lastFetchedPk = previousExecutionStatus.getLastFetchPrimaryPK();
        }
        for (ZCForm zcForm : getForms(lastFetchedFormId)) {
            for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
                ZCFormField zcFormField = (ZCFormField)zcForm.getFormFieldsMap().get(formComponent.getFormComponentId());
                // Only file-storage fields are written. Form and field ids are recorded for every
                // such field, including those skipped below.
                if (CPAImplUtil.isFileStorageField(zcFormField)) {
                    currentExecutionStatus.setRecordStoreId(zcFormField.getFormComponentEntity().getFormId());
                    currentExecutionStatus.setFieldId(zcFormField.getFormComponentId());
                    // On resume, file fields before the saved field are skipped. The saved field
                    // clears the status and resumes at the saved key.
                    if (Objects.nonNull(previousExecutionStatus)) {
                        if (!lastFetchFieldId.equals(zcFormField.getFormComponentId())) {
                            continue;
                        }
                        previousExecutionStatus = null;
                    }
                    writeFileStorageFieldData(zcForm, zcFormField, lastFetchedPk);
                    // After the resumed field, each field starts from its first record.
                    lastFetchedPk = 0l;
                }
            }
            updateBackupProgress();
        }
    }

    /**
     * Writes each image file not already written for this field. Only the last file of the set
     * asks the writer to check its chunk limit. Example: 3 new names give checks false, false,
     * true.
     */
    @Override
    void writeImageFieldFiles(Set<String> imageFileNames, Set<String> fileNameSet, ZCForm zcForm, ZCFormField fileStorageField) throws Exception {
        // Names already written are removed before counting, so the last-file check matches what
        // is actually written.
        imageFileNames.removeAll(fileNameSet);
        int fileCount = imageFileNames.size();
        int index = 0;
        for (String storageFileName : imageFileNames) {
            // Each name is added to fileNameSet after writing, so a later call with the same name
            // does not write it again.
            getZFSFileContent(zcForm, fileStorageField, storageFileName, ++index == fileCount);
            fileNameSet.add(storageFileName);
        }
    }

    /**
     * Copies one stored file into the zip under the field's folder. A file without details, or one
     * without a block id when block ids are required, is logged and skipped rather than failing
     * the backup.
     */
    void getZFSFileContent(ZCForm zcForm, ZCFormField fileStorageField, String storageFileName, boolean checkLimit) throws Exception {
        try {
            // Stored names are looked up at the root path "/<name>".
            String filePath = CCommon.concatenate("/", storageFileName);
            DFileInfo dFileInfo = CreatorFileAPI.getInstance()._ufGetFileDetails(filePath);
            // A null result means the file is absent, so nothing is written.
            if(Objects.isNull(dFileInfo)) {
                LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
            }
            else if(CoreUtils.getInstance().requiresBlockIdForFileStorage() && (StringUtils.isBlank(dFileInfo.getBlockID()) || Objects.equals(dFileInfo.getBlockID(), "NA"))) {
                LOGGER.log(Level.SEVERE, "File does not have content for the file name: {0} :: DFileInfo : {1}", new Object[] {storageFileName, dFileInfo});
            }
            else {
                LOGGER.log(Level.INFO, "DFileInfo : {0}", dFileInfo);
                // The entry name is the field folder from computeFileFieldPath followed by the
                // stored file name.
                String zipEntryName = CCommon.concatenate(computeFileFieldPath(zcForm, fileStorageField),storageFileName);
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                backupMultiZipWriter.putNextEntry(zipEntry);
                BackupRestoreUtil.transferUfToZipOut(filePath, zipWriter);
                // The limit check runs only when checkLimit is true, so one image set is not split
                // across chunks in the middle.
                backupMultiZipWriter.closeEntry(checkLimit);
            }
        }
        catch (Exception e) {
            // The file, field and form names are logged before rethrowing, so doBackup records the
            // failure with this context.
            LOGGER.log(Level.SEVERE,"Error fetching ZFS file content. File name: {0,e}, Field label name: {1,e}, Form link name: {2,e}", 
                new Object[] {storageFileName, fileStorageField.getFormComponentEntity().getLabelName(), zcForm.getPageComponentEntity().getComponentName()});
            throw e;
        }
    }
    /**
     * Value 1 of the row is saved as the primary key so that a stop resumes after this record.
     */
    @Override
    void writeZFSFileContent(ZCDataSet zcDataSet, Set<String> fileNameSet, ZCForm zcForm, ZCFormField fileStorageField) throws Exception {
        currentExecutionStatus.setLastFetchPrimaryPK((Long)zcDataSet.getValue(1));
        super.writeZFSFileContent(zcDataSet,fileNameSet, zcForm, fileStorageField);
    }
    /**
     * Writes appInfo.xml for sync data and, when both META and DATA are backed up, the field types
     * and max lengths. Duplicate auto-number fields are added only for eDiscovery requests.
     */
    @Override
    protected void writeSyncData() throws Exception {
        writeInfo();
        List<ZCForm> zcForms = getForms();
        // Max lengths describe data written against this meta, so they are only written when both
        // are in this backup.
        if (contentTypes.contains(AppBackupRestoreEnums.ContentType.META) && contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA)) {
            //  datatype and datamaxlength value of the fields
            writeFieldsDataMaxLength(zcForms);
            // Only the EDISCOVERY_AGENT and EDISCOVERY_V1 sources get the duplicate auto-number
            // file.
            if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1))) {
                writeDuplicateAutoNumberFields(zcForms);
            }
        }
    }

    /**
     * Serialises appInfo to XML and writes it as the SYNC_DATA entry "appInfo.xml".
     */
    private void writeInfo() throws Exception
    {
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(appInfo.constructXML());
        zipWriter.putNextEntry(createZipEntry(AppBackupRestoreEnums.ContentType.SYNC_DATA , "appInfo.xml"));
        zipWriter.write(appMetaInfo.getBytes());
        zipWriter.closeEntry();
    }

    /**
     * Writes "<root>/app_manifest.xml" straight to the storage location, outside the zip chunks.
     * It lists the chunks stored for this job and app, so it must run after the writer is closed.
     */
    private void writeAppManifest(AppInfo appInfo) throws Exception
    {
        String appManifestFilePath = CPAUtil.concatenate(filePathPrefix, "/", "app_manifest.xml");
        LOGGER.log(Level.SEVERE, "[DEBUG-MANIFEST] jobId={0}, manifestPath={1}, filePathPrefix={2}, backupVersion={3}, backupMode={4}",
            new Object[]{splitJobInfo.getJobId(), appManifestFilePath, filePathPrefix, backupVersion, backupMode});
        try(OutputStream outputStream = storageLocation.getOutputStream(appManifestFilePath)){
            // Chunks are read from storage by job and app id, so chunks from earlier runs of the
            // same job are included.
            AppManifest appManifest = new AppManifest(appInfo, BackupChunkUtil.getBackupChunks(splitJobInfo.getJobId() ,zcApp.getApplicationId()));
            // DCM manifests also carry the app's API access and domain-restriction status.
            if(isDCM) {
                setAppLevelProperties(appManifest);
            }
            if (isIncrementalBackup) {
                appManifest.getBackupInfo().setIncrementalBackup(true);
                appManifest.getBackupInfo().setBackupMode(backupMode.getManifestLabel());
            }
            // A delta reports data changes only when at least one data chunk exists. Example: a
            // delta with no changed records writes no data chunk and gets false.
            if (isDeltaBackup()) {
                boolean hasData = Objects.nonNull(appManifest.getChunksInfo().getDataChunks()) && !appManifest.getChunksInfo().getDataChunks().getChunks().isEmpty();
                appManifest.getBackupInfo().setHasDataChanges(hasData);
            }
            BackupRestoreUtil.marshalXML(appManifest, outputStream);
        }
    }

    /**
     * Adds API access status and domain restriction status to the manifest's app meta info, both
     * read through the backup adapter.
     */
    private void setAppLevelProperties(AppManifest appManifest) throws Exception
    {
        AppMetaInfo appMetaInfo = appManifest.getAppMetaInfo();
        AppMetaInfo.AppLevelProperties appLevelProperties = new AppMetaInfo.AppLevelProperties();
        appLevelProperties.setApiAccessStatus(backupAdapter.getApiAccessStatus(appInfo.getAppId()));
        appLevelProperties.setDomainRestrictionStatus(backupAdapter.isDomainRestrictionEnabled(appInfo.getAppId()));
        appMetaInfo.setAppLevelProperties(appLevelProperties);
    }
    
    /**
     * Adds up the stored size under the root path, asking StratusStorageLocation's API for the
     * total or summing each ZFSStorageLocation file. Other locations leave backupSize unchanged.
     */
    private void setTotalBackupSize() throws Exception {
        if(storageLocation instanceof StratusStorageLocation) {
            BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
            this.backupSize = backupRestoreStratusAPI.getFilesSize(filePathPrefix);
        }
        else if(storageLocation instanceof ZFSStorageLocation) {
            // Lists the names from index 0 up to the file count, so every file under the prefix is
            // counted.
            for(String fileName : CreatorFileAPI.getInstance().getFileNames(filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(filePathPrefix))) {
                this.backupSize += CreatorFileAPI.getInstance().getFileDetails(fileName).getFileSize();
            }
        }
    }

    /**
     * The content type argument is not used; the writer computes the entry name from the file name
     * and its own state.
     */
    @Override
    public ZipEntry createZipEntry(AppBackupRestoreEnums.ContentType contentType, String fileName)
    {
        return new ZipEntry(backupMultiZipWriter.computeZipEntryName(fileName));
    }

    /**
     * Builds "<FILE_DATA suffix>_<current writer index>/<form identifier>/<field label>/", so
     * files are grouped by the chunk index they are written in. Example: index 2 gives
     * "<suffix>_2/<form>/<label>/".
     */
    @Override
    public String computeFileFieldPath(ZCForm zcForm, ZCFormField zcFormField) 
    {
        return CPAUtil.concatenate(AppBackupRestoreEnums.ContentType.FILE_DATA.getFileSuffix(), "_", backupMultiZipWriter.computeCurrentIndex().toString(), "/", 
            getFormIdentifier(zcForm), "/",zcFormField.getFormComponentEntity().getLabelName(), "/");
    }

    /**
     * Finishes the run. On success for app jobs that need details it stores the backup record. On
     * failure for app jobs it removes what was written. The container is kept while the job is
     * still in progress.
     */
    @Override
    public void close() throws Exception
    {
        backupMultiZipWriter.close();
        // Details are only stored when doBackup reached SUCCESS, which is never set for account
        // jobs.
        if(!viaAccount && backupDetailsRequired && backupStatus == AppBackupRestoreEnums.BRProcessStatus.SUCCESS) {
            BackupRestoreUtil.logAppBackup(splitJobInfo, SplitJobEnums.JobStage.COMPLETED);
            setTotalBackupSize();
            BackupDetails backupDetails = new BackupDetails();
            // Full backups store "v<n>" and deltas store the bare number; prepareBackupRootPath
            // relies on that "v" when it strips the first character.
            backupDetails.setVersion(isDeltaBackup() ? backupVersion.toString() : ("v" + backupVersion));
            // Only the top folder is stored as the file name. Example: "app_v3_<time>/v<inc>"
            // gives "app_v3_<time>".
            if (filePathPrefix.contains("/")) {
                backupDetails.setFileName(filePathPrefix.substring(0, filePathPrefix.indexOf("/")));
            } else {
                backupDetails.setFileName(filePathPrefix);
            }
            backupDetails.setAppDisplayName(zcApp.getWebApplicationEntity().getApplicationName());
            backupDetails.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(contentTypes));
            // A retention of -1 means no expiry; otherwise the retention minutes are added to now
            // in milliseconds.
            if(backupRetentionPeriod != -1) {
                backupDetails.setExpiryDateTime(System.currentTimeMillis() + (backupRetentionPeriod * 60l * 1000l));
            }
            backupDetails.setApplicationId(zcApp.getApplicationId());
            backupDetails.setBackupMethod(basicInfo.getBackupMethod());
            backupDetails.setBackupTime(new Timestamp(basicInfo.getBackupTime()));
            if(storageLocation instanceof StratusStorageLocation) {
                backupDetails.setStratus(true);
            }
            backupDetails.setBackupSize(backupSize);
            backupDetails.setIncrementalBackup(this.isIncrementalBackup);
            Long backupId;
            // Deltas are stored against their full backup's id, while full time-bound backups also
            // record the input's interval when it is set.
            if (isDeltaBackup()) {
                backupId = BackupDetailsApi.getInstance().addDeltaBackupDetails(AppDeltaBackup.buildFromBackupDetails(getFullBackupId(), backupDetails));
            } else {
                if (isIncrementalBackup) {
                    AppSplitBackupJobInput appSplitBackupInput = (AppSplitBackupJobInput) splitJobInfo.getJobInput();
                    if (Objects.nonNull(appSplitBackupInput.getIntervalInMinutes())) {
                        backupDetails.setIncrementalInterval(appSplitBackupInput.getIntervalInMinutes());
                    }
                }
                backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails);
            }
            // The new backup id is saved on the job input of a time-bound full backup.
            if (isIncrementalBackup && Objects.equals(backupMode, AppBackupRestoreEnums.BackupMode.TIME_BOUND_FULL_BACKUP)) {
                ((AppSplitBackupJobInput)splitJobInfo.getJobInput()).setFullBackupId(backupId);
            }
            // The reports config captured in META is linked to the new backup id.
            Pair<Long, String> zcReportsDBConfigParams = currentExecutionStatus.getZcReportsDBConfigParams();
            if(Objects.nonNull(zcReportsDBConfigParams)) {
                backupAdapter.updateReportsMapping(zcReportsDBConfigParams.getLeft(), zcReportsDBConfigParams.getRight(), backupId);
                LOGGER.log(Level.SEVERE,"App backup completed. Backup Id for the file path {0} : {1} :: zcReportsDBConfigParams for the backup - Version : {2}",
                    new Object[]{this.filePathPrefix, backupId, zcReportsDBConfigParams.getLeft()});

            }
            else {
                LOGGER.log(Level.SEVERE,"App backup completed. Backup Id for the file path {0} : {1}",new Object[]{this.filePathPrefix, backupId});
            }
        }
        // For failed app jobs the reports config and every file under the root path are deleted.
        if (backupStatus == AppBackupRestoreEnums.BRProcessStatus.FAILED && !viaAccount) {
            if (Objects.nonNull(currentExecutionStatus.getZcReportsDBConfigParams())) {
                backupAdapter.deleteZohoReportsWithConfigId(currentExecutionStatus.getZcReportsDBConfigParams().getLeft());
            }
            if (storageLocation instanceof StratusStorageLocation) {
                BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
                backupRestoreStratusAPI.deleteFiles(this.filePathPrefix);
            }
            else if(storageLocation instanceof ZFSStorageLocation)  {
                for (String fileName : CreatorFileAPI.getInstance().getFileNames(this.filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(this.filePathPrefix))) {
                    CreatorFileAPI.getInstance().deleteFile(fileName);
                }
            }
        }
        // The container built in the constructor is removed for app jobs once the backup is
        // finished or failed, and only if it exists.
        if(!viaAccount && backupStatus != AppBackupRestoreEnums.BRProcessStatus.IN_PROGRESS && backupRestoreStratusAPI.doesContainerExists(containerName)) {
             backupRestoreStratusAPI.removeContainer(containerName);
        }  
    }
}
