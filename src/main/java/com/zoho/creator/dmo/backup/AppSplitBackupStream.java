/*
 * Writes one application's backup as a series of zip chunks that can be resumed, continuing where
 * an earlier run of the same split job stopped. The constructor reads either a standalone app job
 * or an account-driven job. From it, it fixes the root folder, the storage location, the chunk
 * writer and the status object that the job carries between runs. doBackup walks the required
 * content types in order, and each backup step skips the components, forms, fields and rows
 * already done according to previousFetchDetails. Meanwhile the row-writing overrides keep
 * currentFetchDetails updated with the keys of the row being written. close finishes the chunks,
 * records details for a completed standalone backup and deletes its files after a failure.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.io.ex.MultiZipBatchLimitException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.dmo.api.BackupDetailsApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApi;
import com.zoho.creator.dmo.api.BackupRestoreBufferApiImpl;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.api.BackupRestoreStratusApiImpl;
import com.zoho.creator.dmo.api.ManagedAppBackupAPIImpl;
import com.zoho.creator.dmo.appmanifest.AppManifest;
import com.zoho.creator.dmo.appmanifest.AppMetaInfo;
import com.zoho.creator.dmo.buffer.BackupRestoreBufferUtil;
import com.zoho.creator.dmo.backup.AppDataInfo;
import com.zoho.creator.dmo.info.AppInfo;
import com.zoho.creator.dmo.info.BasicInfo;
import com.zoho.creator.dmo.job.SplitJobEnums;
import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.storagelocation.EdiscoveryStorageLocation;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.storagelocation.ZFSStorageLocation;
import com.zoho.creator.dmo.stream.writer.BackupMultiZipWriter;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BRICConfig;
import com.zoho.creator.dmo.util.BackupChunkUtil;
import com.zoho.creator.dmo.util.BackupDetails;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.RecordCommentsUtil;
import com.zoho.creator.dmo.util.SplitBackupRestoreEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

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

/**
 * Extends AppBackupStream with split, resumable behaviour. The parent's backup steps are
 * overridden so that each one first skips what the saved position marks as done, and each row
 * writer records the keys of its row before delegating. A later instance built from the same job
 * reads the saved SplitJobStatus and continues from there.
 */
public class AppSplitBackupStream extends AppBackupStream {

    private static final Logger LOGGER = Logger.getLogger(AppSplitBackupStream.class.getName());

    /**
     * Set only when the constructor receives an AppBackupSplitJob; otherwise it stays null, and
     * viaAccount decides which of the two job fields the job-id lookups read.
     */
    private AppBackupSplitJob appBackupSplitJob;
    /**
     * Set only for an account-driven backup of this app, in which case the constructor also sets
     * viaAccount to true.
     */
    private AppBackupViaAccountSplitJob appBackupViaAccountSplitJob;

    /**
     * Status saved by the previous run of this job, or null on a first run; it is read only to
     * choose the resume point.
     */
    private SplitJobStatus previousJobStatus;
    /**
     * Fresh status created for this run and attached to the job, so whatever the job stores
     * carries this run's progress.
     */
    private SplitJobStatus currentJobStatus;

    /**
     * Resume position from the previous run. Each step that resumes from it sets it to null
     * afterwards, so later steps, forms and fields start from their beginning.
     */
    private BatchFetchDetails previousFetchDetails;
    /**
     * Content type the previous run was processing; setContentType restores the batch number and
     * size only for this same type.
     */
    private AppBackupRestoreEnums.ContentType previousContentType;
    /**
     * Live progress of this run, shared by reference with currentJobStatus; every row writer below
     * updates its keys here before delegating to the parent.
     */
    private BatchFetchDetails currentFetchDetails;
    /**
     * The same object as zipWriter, typed so that the chunk-specific methods can be called on it.
     */
    private BackupMultiZipWriter backupMultiZipWriter;

    /**
     * Options carried by the job; here only VIA_PRODUCT_FLOW is checked.
     */
    private Set<AccountBackupRestoreEnums.BackupParam> backupParams;

    /**
     * Reads its settings from whichever job type is passed, then builds the chunk writer, AppInfo
     * and container name shared by both. The storage location and previous status must be known
     * before the writer and resume state are set up, which fixes the order of the steps.
     */
    public AppSplitBackupStream(BackupAppParams backupAppParams, BasicInfo basicInfo) throws Exception {
        super(basicInfo);
        // Defaults for a standalone job; the account branch replaces both with values that the
        // account job carries.
        Integer chunkLimit = BRICConfig.SCHEDULE_CHUNK_LIMIT;
        // The deadline is absolute, current time in milliseconds plus the configured timeout, and
        // is handed to the chunk writer.
        Long taskTimeOut = System.currentTimeMillis() + BRICConfig.SCHEDULE_TIMEOUT;
        this.currentFetchDetails = new BatchFetchDetails();

        if (backupAppParams instanceof AppBackupSplitJob) {

            this.appBackupSplitJob = (AppBackupSplitJob) backupAppParams;
            // A missing version becomes 0, so the folder name then contains "v0".
            this.backupVersion = Objects.nonNull(appBackupSplitJob.getVersion()) ? appBackupSplitJob.getVersion().intValue() : 0;
            this.contentTypes = appBackupSplitJob.getContentTypes();
            this.backupRetentionPeriod = appBackupSplitJob.getRetentionPeriod();
            this.storageLocation = Objects.isNull(appBackupSplitJob.getStorageLocation()) ? BackupRestoreUtil.getDefaultStorageLocation() : appBackupSplitJob.getStorageLocation();

            this.zcApp = CPAImplUtil.MMB.getApplication(appBackupSplitJob.getApplicationId());

            // Large-app backups go under a fixed "largeBackup" folder, named by the link name and
            // the job's added time.
            if(appBackupSplitJob.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_LARGE_APP_BACKUP)){
                this.appRootFolder = CPAUtil.concatenate("largeBackup", "/", zcApp.getApplicationLinkName(), "_", BackupRestoreUtil.getFormattedDateTime(appBackupSplitJob.getAddedTime()));
            } else if (Objects.isNull(appBackupSplitJob.getEDiscoveryRequest())) {
                // Example: link name "crm" with version 2 gives "crm_v2_" followed by the
                // formatted added time.
                this.appRootFolder = CPAUtil.concatenate(zcApp.getApplicationLinkName(), "_",
                        "v", backupVersion.toString(), "_",
                        BackupRestoreUtil.getFormattedDateTime(appBackupSplitJob.getAddedTime()));
            } else {
                // eDiscovery requests use only the link name as the folder.
                this.appRootFolder = zcApp.getApplicationLinkName();
            }

            this.filePathPrefix = this.appRootFolder;
            this.previousJobStatus = appBackupSplitJob.getSplitJobStatus();

            // The cast is to AppBackupJobStatus because this branch attaches that type to the job
            // just below.
            this.previousContentType = Objects.nonNull(this.previousJobStatus)
                    ? ((AppBackupJobStatus) this.previousJobStatus).getContentType() : null;
            this.currentJobStatus = new AppBackupJobStatus();

            // Attaching the new status here means a run that stops at the chunk limit leaves its
            // progress on the job for the next run.
            this.appBackupSplitJob.setSplitJobStatus(this.currentJobStatus);
            // For a standalone job, the backup time is the job's added time rather than now, so
            // each run of the job yields the same container name.
            this.basicInfo.setBackupTime(appBackupSplitJob.getAddedTime());
            this.isDuplicateApp = appBackupSplitJob.containsBackupParam(AccountBackupRestoreEnums.BackupParam.APP_DUPLICATION);

            this.backupParams = appBackupSplitJob.getBackupParams();

            // Product-flow backups keep backup details and a progress tracker; close uses
            // backupDetailsRequired to decide whether to record the finished backup.
            if (this.backupParams.contains(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW)) {
                this.backupDetailsRequired = true;
                this.appBackupProgress = AppBackupProgress.createInstance(zcApp.getApplicationDisplayName(), this.contentTypes, appBackupSplitJob.getJobId());
            }
        } else if (backupAppParams instanceof AppBackupViaAccountSplitJob) {
            this.appBackupViaAccountSplitJob = (AppBackupViaAccountSplitJob) backupAppParams;
            this.viaAccount = Boolean.TRUE;
            this.contentTypes = appBackupViaAccountSplitJob.getContentTypes();
            this.zcApp = CPAImplUtil.MMB.getApplication(appBackupViaAccountSplitJob.getApplicationId());
            this.appRootFolder = zcApp.getApplicationLinkName();
            this.storageLocation = appBackupViaAccountSplitJob.getStorageLocation();
            // Account backups nest the app folder under the account's path prefix.
            this.filePathPrefix = appBackupViaAccountSplitJob.getAccountPathPrefix() + "/" + this.appRootFolder;
            this.backupRetentionPeriod = appBackupViaAccountSplitJob.getRetentionPeriod();
            // The account job supplies its own chunk limit and deadline; doBackup writes the
            // writer's chunk limit back to the job after a successful run.
            chunkLimit = appBackupViaAccountSplitJob.getChunkLimit();
            taskTimeOut = appBackupViaAccountSplitJob.getTaskTimeOut();
            this.previousJobStatus = appBackupViaAccountSplitJob.getSplitJobStatus();
            this.previousContentType = Objects.nonNull(this.previousJobStatus)
                    ? ((AccountBackupJobStatus) this.previousJobStatus).getContentType() : null;
            AccountBackupJobStatus accountBackupJobStatus = new AccountBackupJobStatus();
            // Marks the status as belonging to this application, as an account unit of type
            // APPLICATION.
            accountBackupJobStatus.setAccountUnitId(this.zcApp.getApplicationId());
            accountBackupJobStatus.setAccountUnitType(AccountBackupRestoreEnums.AccountUnitType.APPLICATION);
            this.currentJobStatus = accountBackupJobStatus;
            appBackupViaAccountSplitJob.setSplitJobStatus(this.currentJobStatus);
            this.backupParams = appBackupViaAccountSplitJob.getBackupParams();
        }

        // Stratus storage gets a TTL of the retention period times 60. A standalone job adds
        // THREE_DAYS_IN_MINUTES to the retention before multiplying; an account job does not, so
        // retention 100 on an account job gives 6000.
        if (this.storageLocation instanceof StratusStorageLocation) {
            StratusStorageLocation stratusStorageLocation = (StratusStorageLocation) this.storageLocation;
            stratusStorageLocation.setTtl(((this.viaAccount) ? this.backupRetentionPeriod * 60L : (this.backupRetentionPeriod + AppBackupRestoreConstants.THREE_DAYS_IN_MINUTES) * 60L));
            this.backupRestoreStratusAPI = stratusStorageLocation.getBackupRestoreStratusAPI();
        } else {
            this.backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        }

        // eDiscovery storage switches the request source, which affects isDCM below and the extra
        // sync data that writeSyncData writes.
        if (this.storageLocation instanceof EdiscoveryStorageLocation) {
            this.requestSource = AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
        }

        // On a resume, the DB config params and the running content-type size are carried into the
        // new fetch details. This way close can still use the params, and the saved size stays in
        // this run's status, even though META may not run again.
        if (Objects.nonNull(this.previousJobStatus)) {
            this.previousFetchDetails = (BatchFetchDetails) this.previousJobStatus.getBatchLastComponentDetails();
            this.currentFetchDetails.setZcReportsDBConfigParams(this.previousFetchDetails.getZcReportsDBConfigParams());
            this.currentFetchDetails.setCurrentContentTypeSize(this.previousFetchDetails.getCurrentContentTypeSize());
        }

        // Widgets count only when META is requested; the flag raises META's size limit in
        // doBackup.
        this.hasWidgets = this.contentTypes.contains(AppBackupRestoreEnums.ContentType.META) && this.backupAdapter.hasWidgets(this.zcApp.getApplicationId());

        this.currentJobStatus.setBatchLastComponentDetails(this.currentFetchDetails);

        // Every entry is written through this writer, which receives the prefix, storage location,
        // chunk limit, job and deadline.
        this.zipWriter = new BackupMultiZipWriter(filePathPrefix, storageLocation, chunkLimit, backupAppParams instanceof AppBackupSplitJob ? this.appBackupSplitJob : this.appBackupViaAccountSplitJob, taskTimeOut);
        this.backupMultiZipWriter = (BackupMultiZipWriter) this.zipWriter;
        // Chunk numbering continues from the last chunk recorded for this job and app, so a
        // resumed run does not reuse the sequence numbers of stored chunks.
        this.backupMultiZipWriter.setCurrentChunkSeqNo(BackupChunkUtil.getLastBackupChunkSeqNo(this.viaAccount ? this.appBackupViaAccountSplitJob.getJobId() : this.appBackupSplitJob.getJobId(), this.zcApp.getApplicationId()));
        this.backupMultiZipWriter.setApplicationId(this.zcApp.getApplicationId());
        this.backupMultiZipWriter.setAppDuplication(this.isDuplicateApp);

        this.basicInfo.setBackupMethod(AppBackupRestoreEnums.BackupMethod.SB1);
        this.appInfo = new AppInfo(this.zcApp, this.backupVersion, this.contentTypes);
        this.appInfo.setBasicInfo(this.basicInfo);

        // The container name is the backup time followed by "_backup"; close removes this
        // container when a standalone run ends in any state other than in progress.
        this.containerName = CPAUtil.concatenate(this.basicInfo.getBackupTime().toString(), "_", "backup");
        // DCM applies only to account backups, and then only when the request source is not
        // NON_EDISCOVERY or the job is flagged as mock DCM. It is passed to getAppDSJson and adds
        // app-level properties to the manifest.
        this.isDCM = this.viaAccount && (!this.requestSource.equals(AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY) || appBackupViaAccountSplitJob.isMockDCM());
    }

    /**
     * Prepares the writer and status for a content type. The batch number and accumulated size are
     * restored only when the previous run stopped inside this same type. For example, a run that
     * stopped in DATA at batch 3 restarts DATA at index 3 with its saved size, while FILE_DATA
     * afterwards starts at index 0 with size 0.
     */
    private void setContentType(AppBackupRestoreEnums.ContentType contentType) throws Exception {

        int currentIndex = 0;
        long contentTypeSize = 0l;

        if (Objects.nonNull(this.previousContentType) && this.previousContentType.equals(contentType)) {
            currentIndex = this.previousJobStatus.getBatchNumber();
            contentTypeSize = this.previousFetchDetails.getCurrentContentTypeSize();
        }

        // Must run before the content type's entries are written, since the writer takes its
        // starting index and size from here.
        this.backupMultiZipWriter.setContentTypeProperties(this.appInfo, "appInfo.xml", currentIndex, contentTypeSize);

        // The status subtype matches the one the constructor created for the job kind.
        if (this.currentJobStatus instanceof AccountBackupJobStatus) {
            ((AccountBackupJobStatus) this.currentJobStatus).setContentType(contentType);
        } else {
            ((AppBackupJobStatus) this.currentJobStatus).setContentType(contentType);
        }

        // Storing the restored batch number keeps the status correct even if the run stops before
        // writing a new batch.
        this.currentJobStatus.setBatchNumber(currentIndex);

        if (this.backupDetailsRequired) {
            this.appBackupProgress.setProcessingContentType(contentType);
        }
    }

    /**
     * Runs the content types from getRequiredContentTypes in order and returns the file path
     * prefix. A MultiZipBatchLimitException marks a standalone job IN_PROGRESS and is rethrown.
     * Any other exception marks the backup FAILED, and also marks a standalone job FAILED, before
     * being rethrown.
     */
    @Override
    public String doBackup() throws Exception {

        // Validation runs before the try, so a failure here changes neither the job stage nor the
        // process status.
        validateAccountTotalBackupSize();

        try {

            LOGGER.log(Level.SEVERE, "Split Backup Started for appId {0} :: App Link Name : {1} :: file path prefix : {2} :: backup version : {3} :: is Account backup : {4} :: retention period : {5}", new Object[]{zcApp.getApplicationId(), zcApp.getWebApplicationEntity().getApplicationName(), filePathPrefix, backupVersion, viaAccount, backupRetentionPeriod});

            // For each type, setContentType runs before the size limit and the writes, because the
            // writer uses the index and size it sets.
            for (AppBackupRestoreEnums.ContentType contentType : getRequiredContentTypes()) {

                this.appInfo.getBasicInfo().setContentType(contentType);

                switch (contentType) {

                    case META: {
                        if(this.backupDetailsRequired){
                            BackupRestoreUtil.logAppBackup(appBackupSplitJob);
                        }
                        // The app details JSON is read before backupMeta. When it has both
                        // ZC_DBCONFIG_ID and PRIVATE_KEY, they are kept in the fetch details so
                        // that close can link or delete that reports config.
                        this.appDetailsJSON = this.backupAdapter.getAppDSJson(zcApp, isDuplicateApp, this.isDCM);
                        this.setContentType(AppBackupRestoreEnums.ContentType.META);
                        this.backupMultiZipWriter.setBackupSizeLimit(hasWidgets ? AppBackupRestoreEnums.BackupContentSizeLimit.META_WITH_WIDGETS : AppBackupRestoreEnums.BackupContentSizeLimit.META);
                        this.currentFetchDetails.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.META);
                        backupMeta();
                        if (appDetailsJSON.has("ZC_DBCONFIG_ID") && appDetailsJSON.has("PRIVATE_KEY")) {
                            currentFetchDetails.setZcReportsDBConfigParams(new Pair<>(appDetailsJSON.getLong("ZC_DBCONFIG_ID"), appDetailsJSON.getString("PRIVATE_KEY")));
                        }
                    }
                    break;

                    case DATA: {
                        this.setContentType(AppBackupRestoreEnums.ContentType.DATA);
                        // Forms whose records have comments; their ids drive the comment stage of
                        // backupData, and their link names go into appDataInfo.
                        this.formIdsWithComments = RecordCommentsUtil.getFormsWithComments(zcApp.getFormIds());

                        Set<String> formsWithComment = null;
                        // With no such forms the set passed to AppDataInfo stays null rather than
                        // empty.
                        if (!this.formIdsWithComments.isEmpty()) {
                            formsWithComment = new HashSet<>();
                            for (Long formId : formIdsWithComments) {
                                formsWithComment.add(CPAImplUtil.MMB.getForm(formId).getLinkName());
                            }
                        }

                        this.appDataInfo = new AppDataInfo(this.backupAdapter.getAppOwnerDetails(zcApp.getApplicationId()), formsWithComment, this.backupAdapter.getAppRecordsCount(zcApp.getApplicationId()));
                        this.backupMultiZipWriter.setAppDataInfo(appDataInfo, "appDataInfo.xml");
                        this.backupMultiZipWriter.setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit.DATA);
                        this.backupData();
                    }
                    break;

                    case FILE_DATA: {
                        this.setContentType(AppBackupRestoreEnums.ContentType.FILE_DATA);
                        this.backupMultiZipWriter.setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit.FILE_DATA);
                        this.backupFiles();
                    }
                    break;

                    case SYNC_DATA: {
                        this.setContentType(AppBackupRestoreEnums.ContentType.SYNC_DATA);
                        this.backupMultiZipWriter.setBackupSizeLimit(AppBackupRestoreEnums.BackupContentSizeLimit.SYNC_DATA);
                        writeSyncData();
                        this.currentFetchDetails.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.SYNC_DATA);
                        // The writer is closed here, before writeAppManifest reads the list of
                        // stored chunks.
                        this.backupMultiZipWriter.close();
                    }
                    break;

                    default: {
                        throw new DataValidationException("Invalid backup type: " + contentType.name());
                    }
                }

                // Once a content type finishes, the resume position is used up; clearing it makes
                // the next content type start from its beginning.
                this.previousFetchDetails = null;
            }

            // The manifest is written after all content types, so it lists the chunks recorded for
            // this job and app.
            writeAppManifest(this.appInfo);

            // Only a standalone job's stage is set here; close checks for COMPLETED before
            // recording backup details.
            if (!this.viaAccount) {
                this.appBackupSplitJob.setJobStage(SplitJobEnums.JobStage.COMPLETED);
            }
        } catch (MultiZipBatchLimitException e) {
            if (!this.viaAccount) {
                this.backupProcessStatus = AppBackupRestoreEnums.BackupProcessStatus.IN_PROGRESS;
            }
            throw e;
        } catch (Exception e) {
            if (!this.viaAccount) {
                this.appBackupSplitJob.setJobStage(SplitJobEnums.JobStage.FAILED);
                if(this.backupDetailsRequired){
                    BackupRestoreUtil.logAppBackupFailure(appBackupSplitJob, e);
                }
            }
            // FAILED makes close delete the written files and the reports config, but only for a
            // standalone job.
            this.backupProcessStatus = AppBackupRestoreEnums.BackupProcessStatus.FAILED;
            LOGGER.log(Level.SEVERE, "Exception occured while creating the application backup", e);
            throw e;
        }

        // The writer's chunk limit is copied back to the account job only after a successful run.
        if(this.viaAccount) {
            this.appBackupViaAccountSplitJob.setChunkLimit(this.backupMultiZipWriter.getChunkLimit());
        }

        // When META was backed up but meta download is not allowed, the prefix is registered with
        // the retention times 60, or with 0 when the retention is null.
        if (!this.backupAdapter.isMetaDownloadAllowed(this.zcApp) && this.contentTypes.contains(AppBackupRestoreEnums.ContentType.META)) {
            ManagedAppBackupAPIImpl.getInstance().putBackupFilePathPrefix(this.filePathPrefix, (this.backupRetentionPeriod == null) ? 0 : (int) (this.backupRetentionPeriod * 60L));
        }
        return this.filePathPrefix;
    }

    /**
     * Computes which content types this run still needs, keeping the job's order. On a resume,
     * types before the saved one are dropped; for example, META, DATA, FILE_DATA with saved type
     * DATA gives DATA, FILE_DATA, SYNC_DATA. A saved META is dropped as well and the resume
     * position cleared, so META is not resumed part way and the run starts the next type from its
     * beginning.
     */
    private Set<AppBackupRestoreEnums.ContentType> getRequiredContentTypes() {

        Set<AppBackupRestoreEnums.ContentType> requiredContentTypes = new LinkedHashSet<>(this.contentTypes);

        AppBackupRestoreEnums.ContentType previousContentType = null;

        if (Objects.nonNull(previousJobStatus)) {
            previousContentType = previousJobStatus instanceof AccountBackupJobStatus
                    ? ((AccountBackupJobStatus) previousJobStatus).getContentType() : ((AppBackupJobStatus) previousJobStatus).getContentType();
            Iterator<AppBackupRestoreEnums.ContentType> contentTypesIterator = requiredContentTypes.iterator();
            while (contentTypesIterator.hasNext()) {
                AppBackupRestoreEnums.ContentType contentType = contentTypesIterator.next();
                if (previousContentType.equals(AppBackupRestoreEnums.ContentType.META) && contentType.equals(AppBackupRestoreEnums.ContentType.META)) {
                    contentTypesIterator.remove();
                    previousFetchDetails = null;
                    break;
                } else if (contentType.equals(previousContentType)) {
                    break;
                } else {
                    contentTypesIterator.remove();
                }
            }
        }

        // SYNC_DATA is added at the end unless the run stopped in SYNC_DATA; in that case the loop
        // above has already removed every requested type that comes before it.
        if (previousContentType != AppBackupRestoreEnums.ContentType.SYNC_DATA) {
            requiredContentTypes.add(AppBackupRestoreEnums.ContentType.SYNC_DATA);
        }

        return requiredContentTypes;
    }

    /**
     * Lists the related fields to back up, across forms and their components in sorted order.
     * Fields before the saved field id are skipped, but their bidirectional mapping tables go into
     * bidirRelTableNames so backupData does not write the other side of such a pair again.
     * Example: fields A, B, C with saved id B means A is skipped, with its table recorded if
     * bidirectional, and B and C become candidates.
     */
    private List<ZCFormField> getRelFields(Long lastFetchedFieldId) throws Exception {

        List<ZCFormField> relFieldList = new ArrayList<>();

        boolean doFetch = false;
        for (ZCForm zcForm : getForms()) {

            // Stateless and third-party forms are skipped here, as they are in backupData's form
            // stage.
            if (zcForm.isStatelessForm() || zcForm.isThirdpartyForm()) {
                continue;
            }

            for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {

                ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());

                if (zcFormField.isIntegrationField()) {
                    continue;
                }

                // With no saved id, the first non-integration field turns fetching on; otherwise
                // it turns on at the saved field and stays on for all later fields and forms.
                if (!doFetch && Objects.isNull(lastFetchedFieldId) || formComponent.getFormComponentId().equals(lastFetchedFieldId)) {
                    doFetch = true;
                }

                if (!doFetch && zcFormField.isBidirectionalLookup()) {
                    bidirRelTableNames.add(zcFormField.getMappingTableName());
                }

                // Old single-select fields and multi-select selection fields are excluded because
                // splitFormFields routes them to other groups; other related fields are handled
                // only here.
                if (doFetch && zcFormField.isRelatedField() && (!CPAImplUtil.isOldSingleSelectField(zcFormField)) && (!CPAImplUtil.isSelectionMSField(zcFormField))) {
                    relFieldList.add(zcFormField);
                }
            }
        }
        return relFieldList;
    }

    /**
     * Loads the forms that have comments, sorts them by lower-cased display name and drops those
     * before the saved form. Example: forms Beta, alpha, Gamma sort to alpha, Beta, Gamma, and a
     * saved Beta gives Beta, Gamma. With no saved id the full sorted list is returned; if the
     * saved id matches no form, the list comes back empty.
     */
    private List<ZCForm> getSortedFormsWithComments(List<Long> formIdsWithComments, Long lastFetchedFormId) throws Exception {

        List<ZCForm> zcFormsWithComments = new ArrayList<>();
        for (Long formId : formIdsWithComments) {
            zcFormsWithComments.add(zcApp.getForm(formId));
        }
        zcFormsWithComments.sort(Comparator.comparing(zcForm -> zcForm.getDisplayName().toLowerCase()));
        ListIterator<ZCForm> zcFormIterator = zcFormsWithComments.listIterator();
        while (zcFormIterator.hasNext()) {
            ZCForm zcForm = zcFormIterator.next();
            if (Objects.isNull(lastFetchedFormId) || zcForm.getFormId().equals(lastFetchedFormId)) {
                break;
            }
            zcFormIterator.remove();
        }
        return zcFormsWithComments;
    }

    /**
     * Writes the DATA content, with the saved component choosing where to enter. Each stage clears
     * previousFetchDetails once it has resumed, so the stages after it run in full. Comments are
     * written after the switch for every entry point except the default, which throws.
     */
    @Override
    void backupData() throws Exception {

        // A fresh DATA run starts at META, meaning users, sharing details and sharing rules.
        SplitBackupRestoreEnums.BackupComponent previousFetchedComponent = Objects.nonNull(this.previousFetchDetails) ? this.previousFetchDetails.getBackupComponent() : SplitBackupRestoreEnums.BackupComponent.META;

        // Resumes from the last fetched component; the cases intentionally fall through
        switch (previousFetchedComponent) {

            // Users, shared details (only for apps without the permission model) and sharing rules
            // are not resumed part way; a saved META position repeats all three.
            case META: {
                this.writeAppUsers();
                if (!this.zcApp.isPermissionModelApp()) {
                    this.writeSharedDetails();
                }
                this.writeSharingRules(AppBackupRestoreEnums.ContentType.DATA);
                // Clearing here keeps the form stage from reading a META position as a form to
                // resume at.
                this.previousFetchDetails = null;
            }

            case FORM:
            case SELECTION_FIELD_CHOICE:
            case SELECTION_FIELD_SS_REL:
            case SELECTION_FIELD_MS_REL:
            case MULTI_USER:
            case MULTI_LINK: {

                // On a resume, the form list starts at the saved form through its record store id,
                // and getFormDetails then resumes inside that form.
                for (ZCForm zcForm : Objects.nonNull(this.previousFetchDetails) ? getForms(this.previousFetchDetails.getRecordStoreId()) : getForms()) {

                    if (!zcForm.isStatelessForm() && !zcForm.isThirdpartyForm()) {
                        getFormDetails(zcForm, getFormIdentifier(zcForm));
                    }
                    // Progress is updated after every form, including the stateless and
                    // third-party ones that were skipped.
                    updateBackupProgress();
                }
            }

            case SINGLE_SELECT_REL:
            case MULTI_SELECT_REL: {

                // Resumes related fields from the saved field id, or takes all of them when
                // nothing is saved.
                for (ZCFormField relatedField : getRelFields(Objects.nonNull(this.previousFetchDetails) ? this.previousFetchDetails.getFieldId() : null)) {

                    // The component and field are recorded before any rows are written, so a stop
                    // in the middle of a field resumes at this field.
                    this.currentFetchDetails.setBackupComponent(relatedField.isMultiSelectField() ? SplitBackupRestoreEnums.BackupComponent.MULTI_SELECT_REL : SplitBackupRestoreEnums.BackupComponent.SINGLE_SELECT_REL);
                    this.currentFetchDetails.setFieldId(relatedField.getFormComponentId());

                    // A bidirectional lookup shares one mapping table between its two fields, so
                    // only the first of the pair met here writes it and the second is skipped.
                    if (relatedField.isBidirectionalLookup()) {
                        if (bidirRelTableNames.contains(relatedField.getMappingTableName())) {
                            continue;
                        } else {
                            bidirRelTableNames.add(relatedField.getMappingTableName());
                        }
                    }

                    // The entry name is "rel#" plus the field label, "#" and the form identifier.
                    String fileName = CPAUtil.concatenate("rel", "#", relatedField.getLabelName(), "#", getFormIdentifier(relatedField.getForm()));
                    if (Objects.nonNull(previousFetchDetails)) {
                        // Only the first field of a resumed run uses the saved keys, with a
                        // missing secondary key read as 0; the position is then cleared.
                        getRelatedFieldData(relatedField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), Objects.nonNull(previousFetchDetails.getLastFetchSecondaryPK()) ? previousFetchDetails.getLastFetchSecondaryPK() : 0);
                        previousFetchDetails = null;
                    } else {
                        getRelatedFieldData(relatedField, fileName, 0l, 0l);
                    }
                }
            }

            // COMMENT has no work inside the switch; the comment step after it resumes from the
            // saved form.
            case COMMENT: {
                break;
            }

            // Any component not listed above stops the backup with an exception.
            default: {
                throw new Exception("Invalid ComponentType Found");
            }
        }

        // COMMENT is recorded before fetching, so a stop resumes in this stage. A position still
        // set at this point carries the saved form plus post, comment and added-time keys.
        this.currentFetchDetails.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.COMMENT);
        if (Objects.nonNull(this.previousFetchDetails)) {
            getRecordCommentsData(getSortedFormsWithComments(this.formIdsWithComments, this.previousFetchDetails.getRecordStoreId()), previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK(), previousFetchDetails.getLastFetchAddedTime());
        } else {
            getRecordCommentsData(getSortedFormsWithComments(this.formIdsWithComments, null), 0l, 0l, 0l);
        }
    }

    /**
     * Backs up one form in a fixed order: selection choices ("hidden#"), basic fields ("basic#"),
     * selection relations ("opt#"), multi-link ("link#"), then multi-user ("user#") after the
     * switch. A fresh form starts at SELECTION_FIELD_CHOICE. A resumed form enters at the saved
     * component and skips the fields before the saved field.
     */
    @Override
    void getFormDetails(ZCForm zcForm, String formIdentifier) throws Exception {

        String fileName = null;
        SplitFormFields splitFields = this.splitFormFields(zcForm);
        SplitBackupRestoreEnums.BackupComponent previousFetchedComponent = Objects.nonNull(this.previousFetchDetails) ? this.previousFetchDetails.getBackupComponent() : SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_CHOICE;

        // The form id is saved as the record store id, so backupData's getForms can restart at
        // this form.
        this.currentFetchDetails.setRecordStoreId(zcForm.getFormId());

        // Resumes from the last fetched component; the cases intentionally fall through
        switch (previousFetchedComponent) {

            case SELECTION_FIELD_CHOICE: {
                // getFieldsFromPreviousFetch trims the list to start at the saved field only while
                // a position is still set.
                for (ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
                    this.currentFetchDetails.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_CHOICE);
                    this.currentFetchDetails.setFieldId(selectionField.getFormComponentId());
                    fileName = CPAUtil.concatenate("hidden", "#", selectionField.getLabelName(), "#", formIdentifier);
                    if (Objects.nonNull(previousFetchDetails)) {
                        // Resuming selection choices uses only the saved primary key.
                        getSelectionFieldHiddenTableData(selectionField, fileName, previousFetchDetails.getLastFetchPrimaryPK());
                        previousFetchDetails = null;
                    } else {
                        getSelectionFieldHiddenTableData(selectionField, fileName, 0l);
                    }
                }
            }

            case FORM: {
                // Basic fields form one entry per form, so only the primary key is resumed.
                this.currentFetchDetails.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.FORM);
                fileName = CPAUtil.concatenate("basic", "#", formIdentifier);
                if (Objects.nonNull(previousFetchDetails)) {
                    getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName, previousFetchDetails.getLastFetchPrimaryPK());
                    previousFetchDetails = null;
                } else {
                    getBasicFieldsData(zcForm, splitFields.getBasicFields(), fileName, 0l);
                }
            }

            case SELECTION_FIELD_SS_REL:
            case SELECTION_FIELD_MS_REL: {
                for (ZCFormField selectionField : getFieldsFromPreviousFetch(splitFields.getSelectionFields())) {
                    // Single and multi select both map to this case, so a resume enters here for
                    // either.
                    this.currentFetchDetails.setBackupComponent(selectionField.isMultiSelectField() ? SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_MS_REL : SplitBackupRestoreEnums.BackupComponent.SELECTION_FIELD_SS_REL);
                    this.currentFetchDetails.setFieldId(selectionField.getFormComponentId());
                    fileName = CPAUtil.concatenate("opt", "#", selectionField.getLabelName(), "#", formIdentifier);
                    if (Objects.nonNull(previousFetchDetails)) {
                        // A missing saved secondary key is passed as 0.
                        getSelectionFieldRelTableData(selectionField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), Objects.nonNull(previousFetchDetails.getLastFetchSecondaryPK()) ? previousFetchDetails.getLastFetchSecondaryPK() : 0);
                        previousFetchDetails = null;
                    } else {
                        getSelectionFieldRelTableData(selectionField, fileName, 0l, 0l);
                    }
                }
            }

            case MULTI_LINK: {
                for (ZCFormField multiLinkField : getFieldsFromPreviousFetch(splitFields.getMultiLinkFields())) {
                    this.currentFetchDetails.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.MULTI_LINK);
                    this.currentFetchDetails.setFieldId(multiLinkField.getFormComponentId());
                    fileName = CPAUtil.concatenate("link", "#", multiLinkField.getLabelName(), "#", formIdentifier);
                    if (Objects.nonNull(previousFetchDetails)) {
                        getMultiLinkFieldRelTableData(multiLinkField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK());
                        previousFetchDetails = null;
                    } else {
                        getMultiLinkFieldRelTableData(multiLinkField, fileName, 0l, 0l);
                    }
                }
            }

            // MULTI_USER only breaks, so the multi-user loop below runs for every entry point.
            case MULTI_USER: {
                break;
            }

            default: {
                throw new Exception("Invalid ComponentTypeFound");
            }
        }

        // Runs for each form after the switch; on a resume inside MULTI_USER it starts at the
        // saved field with the saved keys.
        for (ZCFormField multiUserField : getFieldsFromPreviousFetch(splitFields.getMultiUserFields())) {
            this.currentFetchDetails.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.MULTI_USER);
            this.currentFetchDetails.setFieldId(multiUserField.getFormComponentId());
            fileName = CPAUtil.concatenate("user", "#", multiUserField.getLabelName(), "#", formIdentifier);
            if (Objects.nonNull(previousFetchDetails)) {
                getMultiUserFieldData(multiUserField, fileName, previousFetchDetails.getLastFetchPrimaryPK(), previousFetchDetails.getLastFetchSecondaryPK());
                previousFetchDetails = null;
            } else {
                getMultiUserFieldData(multiUserField, fileName, 0l, 0l);
            }
        }
    }

    /**
     * Stores a form's map of field to maximum length in the backup buffer, keyed by job id,
     * FIELD_DATA_MAX_LENGTH and form id. The values thus outlive this run, and
     * getFieldDataMaxLength can read them in a later one.
     */
    @Override
    protected void writeFieldDataMaxLength(Map<String, Integer> fieldVsMaxLength, ZCForm zcForm) throws Exception {

        BackupRestoreBufferApiImpl.BufferId bufferId = BackupRestoreBufferApi.getInstance().getBufferId(new BackupRestoreBufferApi.BufferKey(viaAccount ? this.appBackupViaAccountSplitJob.getJobId() : this.appBackupSplitJob.getJobId(), BackupRestoreBufferUtil.ComponentType.FIELD_DATA_MAX_LENGTH, zcForm.getFormId()));
        BackupRestoreBufferApi.getInstance().writeBufferDataRow(bufferId, fieldVsMaxLength);
    }

    /**
     * Reads back the map stored under the same key as writeFieldDataMaxLength; the key includes
     * whichever job id this instance holds.
     */
    @Override
    protected Map<String, Integer> getFieldDataMaxLength(ZCForm zcForm) throws Exception {

        return BackupRestoreBufferApi.getInstance().readBufferDataRows(new BackupRestoreBufferApi.BufferKey(viaAccount ? this.appBackupViaAccountSplitJob.getJobId() : this.appBackupSplitJob.getJobId(), BackupRestoreBufferUtil.ComponentType.FIELD_DATA_MAX_LENGTH, zcForm.getFormId()));
    }

    /**
     * Returns a copy of the fields starting at the saved field; for example, fields a, b, c with
     * saved field b give b, c. With no saved position the full copy is returned, and if the saved
     * id matches no field the result is empty. The input list is left unchanged.
     */
    private List<ZCFormField> getFieldsFromPreviousFetch(List<ZCFormField> zcFormFields) {

        List<ZCFormField> requiredFields = new ArrayList<>(zcFormFields);

        if (Objects.nonNull(this.previousFetchDetails)) {

            Iterator<ZCFormField> zcFormFieldIterator = requiredFields.listIterator();
            while (zcFormFieldIterator.hasNext()) {
                if (zcFormFieldIterator.next().getFormComponentId().equals(this.previousFetchDetails.getFieldId())) {
                    break;
                }
                zcFormFieldIterator.remove();
            }
        }

        return requiredFields;
    }

    /**
     * Sorts a form's fields, in component-name order, into multi-link, selection, multi-user and
     * basic groups. The tests run top to bottom and the first match wins; for example, a
     * multi-select selection field goes to selection fields before the related-field test is
     * reached.
     */
    @Override
    SplitFormFields splitFormFields(ZCForm zcForm) throws Exception {
        SplitFormFields splitFields = new SplitFormFields();
        for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {
            ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());
            // Fields that shouldProcessFormField rejects go into no group.
            if (!shouldProcessFormField(zcFormField)) {
                continue;
            } else if (zcFormField.isLinkField() && CPAImplUtil.isMultiValuedField(zcFormField)) {
                splitFields.addMultiLinkField(zcFormField);
            } else if (CPAImplUtil.isSelectionMSField(zcFormField)) {
                splitFields.addSelectionField(zcFormField);
            } else if (zcFormField.isRelatedField() && (!CPAImplUtil.isOldSingleSelectField(zcFormField))) {
                // Related fields are backed up separately through getRelFields
            } else if (CPAImplUtil.isMultiUserField(zcFormField)) {
                splitFields.addMultiUserField(zcFormField);
            } else {
                splitFields.addBasicField(zcFormField);
            }
        }

        return splitFields;
    }

    @Override
    Long writeSelectionFieldHiddenTableDataRow(ZCDataSet zcDataSet, Long seqNo) throws Exception {
        // Column 4 of the hidden selection row is saved as the primary key before the parent
        // writes the row, so a stop after it resumes from this row.
        this.currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(4));
        return super.writeSelectionFieldHiddenTableDataRow(zcDataSet, seqNo);
    }

    @Override
    void writeBasicFieldsDataRow(BackupBulkFetchDataSet bulkFetchDataSet) throws Exception {
        // The bulk data set supplies its last fetched key directly.
        this.currentFetchDetails.setLastFetchPrimaryPK(bulkFetchDataSet.getLastFetchPk());
        super.writeBasicFieldsDataRow(bulkFetchDataSet);
    }

    @Override
    void writeSelectionFieldRelDataRow(ZCDataSet zcDataSet) throws Exception {
        // Columns 3 and 4 of the selection relation row become the primary and secondary keys.
        this.currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(3));
        this.currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(4));
        super.writeSelectionFieldRelDataRow(zcDataSet);
    }

    @Override
    void writeMultiLinkFieldRelTableDataRow(ZCDataSet zcDataSet) throws Exception {
        // The last two columns are the keys; a 6-column row gives columns 5 and 6.
        this.currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(zcDataSet.getColumnCount() - 1));
        this.currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(zcDataSet.getColumnCount()));
        super.writeMultiLinkFieldRelTableDataRow(zcDataSet);
    }

    @Override
    void writeRelatedFieldDataRow(ZCDataSet zcDataSet, Integer columnCount) throws Exception {
        // Keys follow the first columnCount columns. Example: columnCount 3 with a 5-column row
        // saves columns 4 and 5, while a 4-column row saves only column 4 as primary.
        this.currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(columnCount + 1));
        if ((zcDataSet.getColumnCount() - columnCount) == 2) {
            this.currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(columnCount + 2));
        }
        super.writeRelatedFieldDataRow(zcDataSet, columnCount);
    }

    /**
     * Writes comments form by form, sharing one CommentDataSet that try-with-resources closes. The
     * saved post, comment and added-time keys apply only to the first form; they are then reset to
     * 0 so later forms start from their first comment.
     */
    @Override
    void getRecordCommentsData(List<ZCForm> formList, Long lastFetchedPostId, Long lastFetchedCommentId, Long lastFetchedAddedTime) throws Exception {
        try (CommentDataSet commentDataSet = new CommentDataSet(this.userIdVsUserInfo)) {
            for (ZCForm zcForm : formList) {
                // The form is recorded before its comments, so a stop resumes at this form through
                // getSortedFormsWithComments.
                this.currentFetchDetails.setRecordStoreId(zcForm.getFormId());
                getFormCommentData(commentDataSet, zcForm, lastFetchedPostId, lastFetchedCommentId, lastFetchedAddedTime);
                lastFetchedPostId = 0l;
                lastFetchedCommentId = 0l;
                lastFetchedAddedTime = 0l;
            }
        }
    }

    @Override
    void writeMultiUserFieldDataRow(ZCDataSet zcDataSet) throws Exception {
        // For multi-user rows, column 3 becomes the primary key and column 2 the secondary key.
        this.currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(3));
        this.currentFetchDetails.setLastFetchSecondaryPK((Long) zcDataSet.getValue(2));
        super.writeMultiUserFieldDataRow(zcDataSet);
    }

    @Override
    void writeRecordCommentsDataRow(CommentDataSet.FormCommentDataSet formCommentsDataSet) throws Exception {
        // The comment data set reports its last post, comment and added time, which are the three
        // keys the comment stage resumes from.
        this.currentFetchDetails.setLastFetchPrimaryPK(formCommentsDataSet.getLastFetchedPostId());
        this.currentFetchDetails.setLastFetchSecondaryPK(formCommentsDataSet.getLastFetchedCommentId());
        this.currentFetchDetails.setLastFetchAddedTime(formCommentsDataSet.getLastFetchedAddedTime());
        super.writeRecordCommentsDataRow(formCommentsDataSet);
    }

    /**
     * Writes file-field content form by form. On a resume it starts at the saved form, skips the
     * file fields before the saved field and passes the saved primary key to that field alone;
     * every later field starts at key 0.
     */
    @Override
    void backupFiles() throws Exception {

        // One component covers the whole stage, so only the form, field and key are tracked.
        this.currentFetchDetails.setBackupComponent(SplitBackupRestoreEnums.BackupComponent.FILE_DATA_FIELD);

        Long lastFetchedFormId = null, lastFetchFieldId = 0l;
        Long lastFetchedPk = 0l;
        if (Objects.nonNull(this.previousFetchDetails)) {
            lastFetchedFormId = this.previousFetchDetails.getRecordStoreId();
            lastFetchFieldId = this.previousFetchDetails.getFieldId();
            lastFetchedPk = this.previousFetchDetails.getLastFetchPrimaryPK();
        }
        for (ZCForm zcForm : getForms(lastFetchedFormId)) {
            for (Form_Component formComponent : zcForm.getSortedFormComponentsByCompName()) {

                ZCFormField zcFormField = zcForm.getFormField(formComponent.getFormComponentId());

                if (CPAImplUtil.isFileStorageField(zcFormField)) {

                    // Form and field are recorded before the data, so a stop inside this field
                    // resumes here.
                    this.currentFetchDetails.setRecordStoreId(zcFormField.getFormId());
                    this.currentFetchDetails.setFieldId(zcFormField.getFormComponentId());

                    if (Objects.nonNull(previousFetchDetails)) {
                        // Fields are skipped until the saved one; clearing the position then lets
                        // every later field and form run.
                        if(!lastFetchFieldId.equals(zcFormField.getFormComponentId())){
                            continue;
                        }
                        this.previousFetchDetails = null;
                    }

                    getFileStorageFieldData(zcForm, zcFormField, lastFetchedPk);
                    // The saved key is used once.
                    lastFetchedPk = 0l;
                }
            }
            // Progress is updated after each form.
            updateBackupProgress();
        }
    }

    /**
     * Writes the image files not yet written for the field: names already in fileNameSet are
     * removed first, and each written name is added to it. The writer's limit check runs only on
     * the last file; for example, three names with one already written leaves two, written with
     * checkLimit false and then true.
     */
    @Override
    void writeImageFieldFiles(Set<String> imageFileNames, Set<String> fileNameSet, ZCForm zcForm, ZCFormField fileStorageField) throws Exception {

        imageFileNames.removeAll(fileNameSet);
        int fileCount = imageFileNames.size();
        int index = 0;

        for (String storageFileName : imageFileNames) {
            this.getZFSFileContent(zcForm, fileStorageField, storageFileName, ++index==fileCount);
            fileNameSet.add(storageFileName);
        }
    }

    /**
     * Copies one stored file into a zip entry under the file-field path of the current chunk. A
     * missing file is logged and skipped without an entry. Any error is logged with the file,
     * field and form names and rethrown.
     */
    void getZFSFileContent(ZCForm zcForm, ZCFormField fileStorageField, String storageFileName, boolean checkLimit) throws Exception {
        try{
            if (CreatorFileAPI.getInstance().doesFileExist(CPAUtil.concatenate("/", storageFileName))) {

                String zipEntryName = CPAUtil.concatenate(this.computeFileFieldPath(zcForm, fileStorageField), storageFileName);
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                this.backupMultiZipWriter.putNextEntry(zipEntry);
                BackupRestoreUtil.transferZFStoZipOut(CPAUtil.concatenate("/", storageFileName), this.zipWriter);
                // closeEntry receives checkLimit, so the writer checks its limit only when the
                // caller asks.
                this.backupMultiZipWriter.closeEntry(checkLimit);
            } else {
                LOGGER.log(Level.SEVERE, "File does not exist in ZFS for the file name: {0}", storageFileName);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error fetching ZFS file content. File name: {0,e}, Field label name: {1,e}, Form link name: {2,e}", new Object[]{storageFileName, fileStorageField.getLabelName(), zcForm.getLinkName()});
            throw e;
        }
    }

    @Override
    void writeZFSFileContent(ZCDataSet zcDataSet, Set<String> fileNameSet, ZCForm zcForm, ZCFormField fileStorageField) throws Exception {
        // Column 1 of the row is saved as the last key before the parent writes the file, and a
        // resumed backupFiles passes it to getFileStorageFieldData.
        this.currentFetchDetails.setLastFetchPrimaryPK((Long) zcDataSet.getValue(1));
        super.writeZFSFileContent(zcDataSet, fileNameSet, zcForm, fileStorageField);
    }

    /**
     * Writes SYNC_DATA: appInfo.xml first, then field maximum lengths only when both META and DATA
     * are requested, then duplicate auto-number fields only for the eDiscovery request sources.
     */
    @Override
    protected void writeSyncData() throws Exception {
        writeInfo();
        List<ZCForm> zcForms = this.getForms();
        if(this.contentTypes.contains(AppBackupRestoreEnums.ContentType.META) && this.contentTypes.contains(AppBackupRestoreEnums.ContentType.DATA)){
            this.writeFieldsDataMaxLength(zcForms);
            if(requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1)){
                this.writeDuplicateAutoNumberFields(zcForms);
            }
        }
    }

    /**
     * Builds the app info XML and writes it as one entry whose name comes from createZipEntry, so
     * it follows the writer's chunk naming.
     */
    private void writeInfo() throws Exception {
        String appMetaInfo = BackupRestoreUtil.getXMLDataAsString(this.appInfo.constructXML());
        this.zipWriter.putNextEntry(this.createZipEntry(AppBackupRestoreEnums.ContentType.SYNC_DATA, "appInfo.xml"));
        this.zipWriter.write(appMetaInfo.getBytes());
        this.zipWriter.closeEntry();
    }

    /**
     * Writes app_manifest.xml directly to the storage location, outside the chunk writer, listing
     * the chunks recorded for this job and app. DCM runs also get app-level properties.
     * try-with-resources closes the stream.
     */
    private void writeAppManifest(AppInfo appInfo) throws Exception {

        String appManifestFilePath = CPAUtil.concatenate(this.filePathPrefix, "/", "app_manifest.xml");

        try (OutputStream outputStream = this.storageLocation.getOutputStream(appManifestFilePath);) {

            AppManifest appManifest = new AppManifest(appInfo, BackupChunkUtil.getBackupChunks(this.viaAccount ? this.appBackupViaAccountSplitJob.getJobId() : this.appBackupSplitJob.getJobId(), this.zcApp.getApplicationId()));
            if (isDCM) {
                setAppLevelProperties(appManifest);
            }
            BackupRestoreUtil.marshalXML(appManifest, outputStream);
        }
    }

    /**
     * Adds the API access status and the domain restriction status from the backup adapter to the
     * manifest's app meta info.
     */
    private void setAppLevelProperties(AppManifest appManifest) throws Exception {
        AppMetaInfo appMetaInfo = appManifest.getAppMetaInfo();
        AppMetaInfo.AppLevelProperties appLevelProperties = new AppMetaInfo.AppLevelProperties();
        appLevelProperties.setApiAccessStatus(backupAdapter.getApiAccessStatus(appInfo.getAppId()));
        appLevelProperties.setDomainRestrictionStatus(backupAdapter.isDomainRestrictionEnabled(appInfo.getAppId()));
        appMetaInfo.setAppLevelProperties(appLevelProperties);
    }

    /**
     * Measures the stored size under the prefix: through the Stratus API for Stratus storage, or
     * by adding each file's size for ZFS. Other storage kinds leave backupSize as it is.
     */
    private void setTotalBackupSize() throws Exception {

        if (this.storageLocation instanceof StratusStorageLocation) {

            BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
            this.backupSize = backupRestoreStratusAPI.getFilesSize(this.filePathPrefix);

        } else if (this.storageLocation instanceof ZFSStorageLocation) {

            // File names are listed from index 0 up to the file count under the prefix.
            for (String fileName : CreatorFileAPI.getInstance().getFileNames(this.filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(this.filePathPrefix))) {
                this.backupSize += CreatorFileAPI.getInstance().getFileDetails(fileName).getFileSize();
            }

        }
    }

    /**
     * The content type argument is ignored; the writer computes the name, placing it within its
     * current chunk.
     */
    @Override
    public ZipEntry createZipEntry(AppBackupRestoreEnums.ContentType contentType, String fileName) {
        return new ZipEntry(this.backupMultiZipWriter.computeZipEntryName(fileName));
    }

    /**
     * Builds the FILE_DATA suffix, "_", the writer's current index, then form identifier and field
     * label as folders, each followed by "/". getZFSFileContent appends the stored file name to
     * this path.
     */
    @Override
    public String computeFileFieldPath(ZCForm zcForm, ZCFormField zcFormField) {
        return CPAUtil.concatenate(AppBackupRestoreEnums.ContentType.FILE_DATA.getFileSuffix(), "_", this.backupMultiZipWriter.computeCurrentIndex().toString(), "/", getFormIdentifier(zcForm), "/", zcFormField.getLabelName(), "/");
    }

    /**
     * Finishes the run. The writer is closed first, so the last chunk is stored before sizes are
     * measured. A completed standalone product-flow backup is recorded and linked to its reports
     * config, and a failed standalone backup has its reports config and files deleted. A
     * standalone run not left in progress has its container removed.
     */
    @Override
    public void close() throws Exception {

        this.backupMultiZipWriter.close();

        if (!this.viaAccount && this.backupDetailsRequired && this.appBackupSplitJob.getJobStage() == SplitJobEnums.JobStage.COMPLETED) {
            BackupRestoreUtil.logAppBackup(appBackupSplitJob);
            this.setTotalBackupSize();

            BackupDetails backupDetails = new BackupDetails();
            backupDetails.setVersion("v" + this.backupVersion);
            backupDetails.setFileName(this.filePathPrefix);
            backupDetails.setAppDisplayName(zcApp.getApplicationDisplayName());
            backupDetails.setContentTypes(AppBackupRestoreEnums.ContentType.getContentTypesInt(this.contentTypes));
            // A retention of -1 sets no expiry; otherwise the expiry is now plus the retention in
            // minutes converted to milliseconds, so 60 gives now plus 3,600,000.
            if (backupRetentionPeriod != -1) {
                backupDetails.setExpiryDateTime(System.currentTimeMillis() + (backupRetentionPeriod * 60l * 1000l));
            }
            backupDetails.setApplicationId(zcApp.getApplicationId());
            backupDetails.setBackupMethod(this.basicInfo.getBackupMethod());
            backupDetails.setBackupTime(new Timestamp(this.basicInfo.getBackupTime()));
            if (this.storageLocation instanceof StratusStorageLocation) {
                backupDetails.setStratus(true);
            }
            backupDetails.setBackupSize(this.backupSize);

            // The new backup id is what links the reports DB config saved during META to this
            // backup.
            Long backupId = BackupDetailsApi.getInstance().addBackupDetails(backupDetails);
            Pair<Long, String> zcReportsDBConfigParams = this.currentFetchDetails.getZcReportsDBConfigParams();
            if (Objects.nonNull(zcReportsDBConfigParams)) {
                backupAdapter.updateReportsMapping(zcReportsDBConfigParams.getLeft(), zcReportsDBConfigParams.getRight(), backupId);
                LOGGER.log(Level.SEVERE, "App backup completed. Backup Id for the file path {0} : {1} :: zcReportsDBConfigParams for the backup - Version : {2}", new Object[]{this.filePathPrefix, backupId, zcReportsDBConfigParams.getLeft()});
            } else {
                LOGGER.log(Level.SEVERE, "App backup completed. Backup Id for the file path {0} : {1}", new Object[]{this.filePathPrefix, backupId});
            }
        }

        // Cleanup runs only for a standalone job; for an account job, a failure leaves the files
        // in place here.
        if (this.backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.FAILED) && !viaAccount) {

            if (Objects.nonNull(this.currentFetchDetails.getZcReportsDBConfigParams())) {
                backupAdapter.deleteZohoReportsWithConfigId(this.currentFetchDetails.getZcReportsDBConfigParams().getLeft());
            }

            if (this.storageLocation instanceof StratusStorageLocation) {
                BackupRestoreStratusAPI backupRestoreStratusAPI = BackupRestoreStratusApiImpl.getInstance();
                backupRestoreStratusAPI.deleteFiles(this.filePathPrefix);
            } else if (this.storageLocation instanceof ZFSStorageLocation) {
                for (String fileName : CreatorFileAPI.getInstance().getFileNames(this.filePathPrefix, 0, CreatorFileAPI.getInstance().getFilesCount(this.filePathPrefix))) {
                    CreatorFileAPI.getInstance().deleteFile(fileName);
                }
            }
        }

        // An IN_PROGRESS run keeps the container, so a later run of the job still finds it.
        if (!this.viaAccount && !this.backupProcessStatus.equals(AppBackupRestoreEnums.BackupProcessStatus.IN_PROGRESS) && this.backupRestoreStratusAPI.doesContainerExists(this.containerName)) {
            this.backupRestoreStratusAPI.removeContainer(this.containerName);
        }
    }
}
