/*
 * Restores one application backup from zip archives: either a single combined app archive, or
 * separate meta, data, files and sync archives. The constructor opens readers from the job
 * parameters. doRestore then picks one of three flows, based on which readers exist and on the
 * backup method: separate zips, a V3 app zip with meta/, data/ and files/ folders, or a later app
 * zip holding nested sync.zip, meta.zds, data.zip and files.zip entries. Each flow points the
 * inherited zipReader at the current archive before running the steps in the order sync, meta,
 * data, files. close releases the readers and deletes the intermediate storage container named
 * from the restore start time.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.commons.ds.collection.CompositeMap;
import com.zoho.commons.io.ZipReader;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.storagelocation.StratusStorageLocation;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.IntermediateFileHandler;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.internal.commons.io.SingleZipReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

/**
 * Holds one ZipReader per archive kind. The combined archive and the separate archives are
 * alternatives, so close shuts either appZipReader or the separate readers, never both.
 */
public class AppSingleRestoreStream extends AppRestoreStream {
    
    private static final Logger LOGGER = Logger.getLogger(AppSingleRestoreStream.class.getName());

    /**
     * When set, doRestore takes an app-zip flow; the constructor never opens the separate readers
     * alongside it.
     */
    private ZipReader appZipReader;
    private ZipReader metaZipReader;
    private ZipReader dataZipReader;
    private ZipReader filesZipReader;
    /**
     * Only opened when backupMethod is later than V4; it supplies per-field maximum data lengths
     * and duplicate autonumber fields before meta is processed.
     */
    private ZipReader syncDataZipReader;

    public AppSingleRestoreStream(final AppRestoreJobParams restoreAppParams) throws Exception {
        
        // Created before the try, so the map exists on every path, including the via-account one.
        formFieldVsMaxLength = new CompositeMap();
        
        try {
        if (restoreAppParams instanceof AppRestoreSingleTaskJob) { // handling for AppRestoreSingleTaskJob
            
            AppRestoreSingleTaskJob appRestoreSingleTaskJob = (AppRestoreSingleTaskJob) restoreAppParams;
            
            appOwnerUserId = appRestoreSingleTaskJob.getAppOwnerUserId();
            // Only overwritten when the job supplies a ZUID, so any value already held is kept
            // otherwise.
            if (Objects.nonNull(appRestoreSingleTaskJob.getLoginUserZUID())) {            
                loginUserZUID = appRestoreSingleTaskJob.getLoginUserZUID();
            }
            newAppDispName = appRestoreSingleTaskJob.getNewAppDispName();
            currentTimeMillis = System.currentTimeMillis();
            
            restoreParams = appRestoreSingleTaskJob.getRestoreParams();
            backupMethod = appRestoreSingleTaskJob.getBackupMethod();
            // A null storage location falls back to the default one; it is used below to open any
            // archive given as a file path.
            storageLocation = Objects.nonNull(appRestoreSingleTaskJob.getStorageLocation()) ? appRestoreSingleTaskJob.getStorageLocation() : BackupRestoreUtil.getDefaultStorageLocation();
            
            if (Objects.nonNull(appRestoreSingleTaskJob.getAppInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getAppFilePath())) {
                // A supplied input stream takes precedence over a file path, and a path is opened
                // through storageLocation; the same rule holds for each separate archive below.
                appZipReader = Objects.nonNull(appRestoreSingleTaskJob.getAppInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getAppInputStream()) : 
                                                                                                new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getAppFilePath()));
            }
            else {
                // contentTypeSet is created only on this separate-archive path. Later DATA and
                // FILE_DATA checks prefer it over zip entry extras.
                contentTypeSet = new HashSet<>();
                if (Objects.nonNull(appRestoreSingleTaskJob.getMetaInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getMetaFilePath())) {
                    metaZipReader = Objects.nonNull(appRestoreSingleTaskJob.getMetaInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getMetaInputStream()) :
                                                                                                    new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getMetaFilePath()));
                    contentTypeSet.add(AppBackupRestoreEnums.ContentType.META);
                    // Data is only opened when meta is present, and files and sync only when data
                    // is present. For example, a files stream given without a data stream is
                    // ignored.
                    if (Objects.nonNull(appRestoreSingleTaskJob.getDataInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getDataFilePath())) {
                        dataZipReader = Objects.nonNull(appRestoreSingleTaskJob.getDataInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getDataInputStream()) :
                                                                                                        new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getDataFilePath()));
                        contentTypeSet.add(AppBackupRestoreEnums.ContentType.DATA);
                        // No null check guards the sync source: a non-null stream is used,
                        // otherwise the sync file path is opened.
                        if (backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) { // sync zip is present in the single stream restore
                            syncDataZipReader = Objects.nonNull(appRestoreSingleTaskJob.getSyncDataInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getSyncDataInputStream()) :
                                                                                                                            new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getSyncFilePath()));
                        }
                        if (Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream()) || Objects.nonNull(appRestoreSingleTaskJob.getFilesFilePath())) {
                            filesZipReader = Objects.nonNull(appRestoreSingleTaskJob.getFilesInputStream()) ? new SingleZipReader(appRestoreSingleTaskJob.getFilesInputStream()) :
                                                                                                              new SingleZipReader(storageLocation.getInputStream(appRestoreSingleTaskJob.getFilesFilePath()));
                            contentTypeSet.add(AppBackupRestoreEnums.ContentType.FILE_DATA);
                        }
                    }
                }
            }
        }
        // Setting viaAccount makes close and the failure handling below leave the readers to
        // super.close.
        if (restoreAppParams instanceof AppRestoreViaAccountSingleTaskJob) { // handling for AppRestoreViaAccountSingleTaskJob
            AppRestoreViaAccountSingleTaskJob appRestoreViaAccountSingleTaskJob = (AppRestoreViaAccountSingleTaskJob) restoreAppParams;
            viaAccount = Boolean.TRUE;
            requestSource = appRestoreViaAccountSingleTaskJob.getRequestSource();
            newAppDispName = appRestoreViaAccountSingleTaskJob.getNewAppDispName();
            newAppLinkName = appRestoreViaAccountSingleTaskJob.getNewAppLinkName();
            interAppLookupPrereqForms = appRestoreViaAccountSingleTaskJob.getInterAppLookupPrereqForms();
            oldVsNewZuids = appRestoreViaAccountSingleTaskJob.getZuidMap();
            currentTimeMillis = appRestoreViaAccountSingleTaskJob.getCurrentTimeMillis();
            backupMethod = appRestoreViaAccountSingleTaskJob.getBackupMethod();
            restoreParams = appRestoreViaAccountSingleTaskJob.getRestoreParams();
            // The e-discovery agent passes separate meta, data, files and (after V4) sync streams;
            // every other request source passes one account zip stream, read through appZipReader.
            if (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT)) {
                metaZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getMetaInputStream());
                dataZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getDataInputStream());
                if (backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) { // sync zip is present in the single stream restore
                    syncDataZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getSyncDataInputStream());
                }
                filesZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getFilesInputStream());
            }
            else {
                appZipReader = new SingleZipReader(appRestoreViaAccountSingleTaskJob.getAccountZipInputStream());
            }
        }
        } catch (Exception e) {
            // When setup fails, the readers opened so far are closed, except on the via-account
            // path. A close failure is attached to the original exception as suppressed, and the
            // original is then rethrown.
            try {
                if (!viaAccount) {
                    for (ZipReader reader : new ZipReader[] {appZipReader, metaZipReader, dataZipReader, filesZipReader, syncDataZipReader}) {
                        if (reader != null) {
                            reader.close();
                        }
                    }
                }
            } catch (Exception ex) {
                e.addSuppressed(ex);
            }
            // The superclass is closed too before the setup exception propagates.
            super.close();
            throw e;
        }
    
        //Backup & restore stratus parameters.
        if (storageLocation instanceof StratusStorageLocation) {
            // A Stratus storage location supplies its own API; any other location uses the shared
            // instance.
            backupRestoreStratusAPI = ((StratusStorageLocation) storageLocation).getBackupRestoreStratusAPI();
        } else {
            backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
        }
        // Intermediate container name built from the start time, e.g. 1234 gives "1234_restore";
        // close deletes this container.
        this.containerName = CPAUtil.concatenate(new String[]{currentTimeMillis.toString(), "_", "restore"});
        // True when the request source is EDISCOVERY_AGENT or EDISCOVERY_V1.
        isDCM = (requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT) || requestSource.equals(AppBackupRestoreEnums.RequestSource.EDISCOVERY_V1)) ? true : false;
        
        // Logs whether RETAIN_APP_OWNER and APP_MIGRATION_FLOW are among the restore params.
        LOGGER.log(Level.SEVERE, "xxxRetainAppOwnerxxx: {0} xxxIsAppMigrationFlowxxx: {1}", new Object[] {restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.RETAIN_APP_OWNER), restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.APP_MIGRATION_FLOW)});
    }
    
    @Override
    public RestoreAppOutput doRestore() throws Exception {
        try {
            LOGGER.log(Level.SEVERE, "{0}apprestore App Restore Started for the appDisplayName {1} and appLinkName: {2}", new Object[] {backupMethod, newAppDispName, newAppLinkName});
            
            // No combined archive means separate archives, and data is restored only when a data
            // archive was given. A combined archive goes to the V3 folder layout or to the
            // nested-zip layout.
            if (appZipReader == null) {
                isDataPresent = contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA);
                doRestoreFromSeparateZips();
            }
            else if (backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V3)) {
                // V3 app archives are always treated as containing data.
                isDataPresent = Boolean.TRUE;
                doRestoreFromAppZipV3();
            }
            else {
                doRestoreFromAppZip();
            }
            doPostAppRestore();
            LOGGER.log(Level.SEVERE, "{0}apprestore App Restore Ended", backupMethod);
            return restoreAppOutput;
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "Exception occurred while restoring the application backup", e);
            // If a new app object exists when restore fails, cleanup is invoked with its id, link
            // name and spaceId before the exception propagates. A cleanup failure is logged and
            // thrown in place of the restore exception.
            if(this.newZCApp != null){
                try {
                    BackupRestoreUtil.cleanupApp(newZCApp.getApplicationId(), newZCApp.getApplicationLinkName(), spaceId);
                }catch (Exception ex){
                    LOGGER.log(Level.SEVERE, "Exception occurred while invoking the delete application schedule", ex);
                    throw ex;
                }
            }
            throw e;
        }
    }
    
    @Override
    protected ZipEntry doRestoreData(final boolean needToRestoreFiles) throws Exception {
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Started");
        // Link field restore state is built from the backup's DMO milestone and attached to
        // appRestoreData below.
        linkFieldRestoreData = new LinkFieldRestoreDataImpl(this.appInfo.getBasicInfo().getDmoMilestone());
        appRestoreData = getAppRestoreData();
        // The composite field map is read from intermediate files stored under containerName and
        // the new app link name.
        appRestoreData.setCompositeFieldMap(IntermediateFileHandler.getInstance().readRandomCompositeFieldFormComponents(this.containerName, this.newZCApp.getApplicationLinkName()));
        // The file field handling depends on needToRestoreFiles, so callers must decide about
        // files before data is restored.
        appRestoreData.setFileFieldDataRestore(getFileFieldDataRestore(needToRestoreFiles));
        appRestoreData.setBackupMethod(backupMethod);
        appRestoreData.setLinkFieldRestoreData(linkFieldRestoreData);
        
        // Forms in this set keep an old-to-new record id mapping while their basic data is
        // restored.
        Set<Long> formIdsRequiringRecordIdMapping = getFormIdsRequiringRecordIdMapping();
        
        // Each basic entry removes its form's id from this list.
        List<Long> formIds = this.newZCApp.getFormIds();
        
        ZCForm zcForm;
        ZCFormField zcFormField;
        Map<String, ZCForm> formLinkNameVsZCForm = new HashMap<>();

        // zipReader must already point into the data archive, or (for V3) just past the data/
        // folder entry, so this is the first data file.
        ZipEntry zipEntry = zipReader.getNextEntry();

        // Backups older than V4_1 need the form field max length map to be built here.
        if (backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4_1.getValue()) {
            // Runs before the loop, so it sees every form id before any basic entry removes one.
            processFormFieldMaxLengthMap(formIds);
        }
        
        // Stops at the end of the archive or at the first folder entry, and returns that entry so
        // the V3 caller can check it is files/.
        while (zipEntry != null && !zipEntry.isDirectory()) { // stops at the next folder entry
            
            String zipEntryName = zipEntry.getName();
            // The file name after the last slash is split on "#". For example,
            // "x/rel#Items#Orders" gives tokens rel, Items, Orders.
            String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
            String[] tokens = fileName.split("#");
            
            // The first token picks the handler; appMeta.xml and appInfo.xml share one handler, as
            // do appUserDetails.csv and appUsers.csv.
            switch (tokens[0]) {
                case "appMeta.xml":
                case "appInfo.xml": processAppInfo();
                                    break;
                case "appDataInfo.xml": processAppDataInfo();
                                        break;
                case "appUserDetails.csv":
                case "appUsers.csv": restoreAppUsers();
                                     break;
                case "sharedDetails.csv": restoreSharedDetails();
                                          break;
                case "restrictVisibilities.xml": restoreRestrictVisibilities();
                                                 break;
                case "sharingRules.xml": restoreSharingRules();
                                         break;
                case "basic": // basic#formLinkName
                {
                    zcForm = this.getZCForm(formLinkNameVsZCForm, tokens[1]);
                    Long formId = zcForm.getFormId();
                    // The mapping is kept if the form is in the set above, is an inter-app lookup
                    // prerequisite, or has record comments. A null prerequisite list counts as no
                    // match.
                    boolean needOldVsNewRecordIds = formIdsRequiringRecordIdMapping.contains(formId)
                                                    || (Objects.nonNull(interAppLookupPrereqForms) && interAppLookupPrereqForms.contains(zcForm.getFormLinkName()))
                                                    || appDataInfo.getFormsWithComments().contains(zcForm.getFormLinkName());
                    restoreBasicFieldsData(zcForm, needOldVsNewRecordIds, appRestoreData.getCompositeFieldMap());
                    // formId is a Long, so this removes the matching element rather than the
                    // element at that index.
                    formIds.remove(formId);
                    break;
                }
                
                case "rel": // rel#fieldLabelName#formLinkName
                {
                    // For field-level entries, tokens[1] is the field label and tokens[2] the form
                    // link name, e.g. rel#Items#Orders names field Items of form Orders.
                    zcForm = this.getZCForm(formLinkNameVsZCForm, tokens[2]);
                    zcFormField = zcForm.getFormField(tokens[1]);
                    restoreRelFieldData(zcFormField, tokens[1]);
                    break;
                }
                
                case "opt": // opt#fieldLabelName#formLinkName
                {
                    zcForm = this.getZCForm(formLinkNameVsZCForm, tokens[2]);
                    zcFormField = zcForm.getFormField(tokens[1]);
                    restoreSelectionFieldRelTableData(zcFormField, tokens[1]);
                    break;
                }
                
                case "link": // link#fieldLabelName#formLinkName
                {
                    zcForm = this.getZCForm(formLinkNameVsZCForm, tokens[2]);
                    zcFormField = zcForm.getFormField(tokens[1]);
                    restoreMultiLinkFieldRelTableData(zcFormField, tokens[1]);
                    break;
                }
                
                case "user": // user#fieldLabelName#formLinkName
                {
                    zcForm = this.getZCForm(formLinkNameVsZCForm, tokens[2]);
                    zcFormField = zcForm.getFormField(tokens[1]);
                    restoreMultiUserFieldData(zcFormField, tokens[1]);
                    break;
                }
                
                case "hidden": // hidden#fieldLabelName#formLinkName
                {
                    zcForm = this.getZCForm(formLinkNameVsZCForm, tokens[2]);
                    zcFormField = zcForm.getFormField(tokens[1]);
                    restoreSelectionFieldHiddenTableData(zcFormField, tokens[1]);
                    break;
                }
                case "cmt": // cmt#formLinkName
                {
                    // Comment entries name only the form, in tokens[1].
                    zcForm = this.getZCForm(formLinkNameVsZCForm, tokens[1]);
                    restoreRecordComments(zcForm);
                    break;
                }
                default:
                    // Any unrecognised prefix aborts the whole data restore.
                    throw new DataValidationException("Invalid zip entry: " + tokens[0]);
            }
            
            zipEntry = zipReader.getNextEntry();
        }
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Data Ended");
        // Null when the archive is exhausted; otherwise the folder entry that ended the loop.
        return zipEntry;
    }

    @Override
    protected void doRestoreFiles(final boolean isAppZip) throws Exception {
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Started");
        String prevFormLinkName = null;
        String prevFieldLabelName = null;
        Map<String, String> oldVsNewFileNames = null;
        // The first entry read here is discarded unprocessed, so the loop starts at the one after
        // it.
        zipReader.getNextEntry();
        ZipEntry zipEntry = zipReader.getNextEntry();
        while (zipEntry != null) {
            // Folder entries and entries ending in appInfo.xml carry no file content and are
            // skipped.
            if (!zipEntry.isDirectory() && !zipEntry.getName().endsWith("appInfo.xml")) {
                String zipEntryName = zipEntry.getName();
                String[] strings = zipEntryName.split("/");
                String currFormLinkName;
                String currFieldLabelName;
                // V3 app archives nest one folder deeper. For example, "r/f/Orders/Photo/a.png"
                // yields form Orders and field Photo, while other layouts use
                // "f/Orders/Photo/a.png".
                if (isAppZip && backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
                    currFormLinkName = strings[2];
                    currFieldLabelName = strings[3];
                }
                else {
                    currFormLinkName = strings[1];
                    currFieldLabelName = strings[2];
                }
                
                // The previous names are updated before the path is built, so the mapping file
                // always matches the current entry's form and field.
                if ((prevFormLinkName != currFormLinkName) || (prevFieldLabelName != currFieldLabelName)) {
                    prevFormLinkName = currFormLinkName;
                    prevFieldLabelName = currFieldLabelName;
                    
                    String filePath = CPAUtil.concatenate(new String[]{"fileNames", "/", this.newZCApp.getApplicationLinkName(), "/", CPAUtil.concatenate(new String[]{prevFieldLabelName, "@", prevFormLinkName}), ".csv" });
                    oldVsNewFileNames = IntermediateFileHandler.getInstance().readOldVsNewFileNames(this.containerName, filePath);
                }
                
                String oldFileName;
                // The old file name is the path segment after the field label, at index 4 or 3 to
                // match the layouts above.
                if (isAppZip && backupMethod.getValue() < AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
                    oldFileName = strings[4];
                }
                else {
                    oldFileName = strings[3];
                }
                
                // The old name is mapped to the new stored name, and the content of the current
                // zip entry is written under it.
                String newFileName = oldVsNewFileNames.get(oldFileName);
                appRestoreData.restoreZFSFileContent(newFileName, zipReader);
            }
            zipEntry = zipReader.getNextEntry();
        }
        LOGGER.log(Level.SEVERE, "appRestore App Restore - Files Ended");
    }
    
    private void doRestoreFromSeparateZips() throws Exception {
      
        // Sync data is read first, so field max lengths and duplicate autonumber fields are known
        // before meta and data are processed.
        if (syncDataZipReader != null) {
            LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Started");
            zipReader = syncDataZipReader;
            readSyncData();
            LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Ended");
            syncDataZipReader.close();
        }
        
        zipReader = metaZipReader;
        // The first entry of the meta archive is the app info file, read before the rest of meta
        // is processed.
        zipReader.getNextEntry();
        readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
        doProcessMeta();
        zipReader.close();
        
        // Computed before data, because doRestoreData needs it to set up file field handling.
        boolean needToRestoreFiles = needToRestoreFiles();
        if (isDataPresent) {
            zipReader = dataZipReader;
            doRestoreData(needToRestoreFiles);
            dataZipReader.close();
        }
        // Files are restored whenever needed, independent of isDataPresent.
        if (needToRestoreFiles) {
            zipReader = filesZipReader;
            doRestoreFiles(false);
            filesZipReader.close();
        }
    }

    /**
     * Expects one archive whose folder entries come in the order meta/, data/, files/, each
     * followed by its files; any other order throws DataValidationException.
     */
    private void doRestoreFromAppZipV3() throws Exception {
        ZipEntry zipEntry = appZipReader.getNextEntry();
        if (zipEntry != null && zipEntry.isDirectory() && zipEntry.getName().endsWith("meta/")) {
            zipReader = appZipReader;
            // Advances to the first file inside meta/, the app info.
            zipReader.getNextEntry();
            readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
            // doProcessMeta returns the entry where meta ended, which must be the data/ folder.
            zipEntry = doProcessMeta();
            if (zipEntry != null && zipEntry.isDirectory() && zipEntry.getName().endsWith("data/")) {
                // Without contentTypeSet, the decision comes from the extra bytes of the data/
                // folder entry.
                boolean needToRestoreFiles = needToRestoreFiles(zipEntry);
                zipEntry = doRestoreData(needToRestoreFiles);
                // If the data step reached the end of the archive, or files are not needed, the
                // files step is skipped without error.
                if (zipEntry != null && needToRestoreFiles) {
                    if (zipEntry.isDirectory() && zipEntry.getName().endsWith("files/")) {
                        doRestoreFiles(true);
                    }
                    else {
                        throw new DataValidationException("Files folder is not the third folder in app.zip");
                    }
                }
            }
            else {
                throw new DataValidationException("Data folder is not the second folder in app.zip");
            }
        }
        else {
            throw new DataValidationException("Meta folder is not the first folder in app.zip");
        }
    }
    
    /**
     * Reads nested archives in order: sync.zip (only after V4), meta.zds, data.zip, files.zip.
     * Each one is wrapped as its own SingleZipReader over the outer reader's current entry stream.
     */
    private void doRestoreFromAppZip() throws Exception {
        
        if (backupMethod.getValue() > AppBackupRestoreEnums.BackupMethod.V4.getValue()) {
            ZipEntry zipEntry = appZipReader.getNextEntry();
            if (zipEntry != null && zipEntry.getName().endsWith("sync.zip")) {
                zipReader = new SingleZipReader(appZipReader.getInputStream());
                LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Started");
                readSyncData();
                LOGGER.log(Level.SEVERE, "appRestore App Restore - Sync Ended");
            }
            else {
                throw new DataValidationException("Sync zip is not the first zip in app.zip");
            }
        }
        
        ZipEntry zipEntry = appZipReader.getNextEntry();
        if (zipEntry != null && zipEntry.getName().endsWith("meta.zds")) {
            // The meta entry's extra bytes, if any, carry the data-present flag as text.
            Boolean extra = null;
            if (Objects.nonNull(zipEntry.getExtra())) {
                // Boolean.valueOf yields true only for "true" in any letter case; any other text
                // means no data.
                extra = Boolean.valueOf(new String(zipEntry.getExtra()));
            }
            zipReader = new SingleZipReader(appZipReader.getInputStream());
            zipReader.getNextEntry();
            readAppInfo(BackupRestoreUtil.getFileContent(zipReader));
            
                // isDataPresent is settled before meta is processed.
                needToRestoreDataForAppZip(extra);
                doProcessMeta();
                zipEntry = appZipReader.getNextEntry();
                // The files decision reads the extra bytes of the entry after meta, and is false
                // when no entry follows.
                boolean needToRestoreFiles = zipEntry != null && needToRestoreFiles(zipEntry);
                if (zipEntry != null && zipEntry.getName().endsWith("data.zip")) {
                    zipReader = new SingleZipReader(appZipReader.getInputStream());
                    doRestoreData(needToRestoreFiles);
                    zipEntry = appZipReader.getNextEntry();
                    // If data.zip is the last entry, or files are not needed, files are skipped
                    // without error.
                    if (zipEntry != null && needToRestoreFiles) {
                        if (zipEntry.getName().endsWith("files.zip")) {
                            zipReader = new SingleZipReader(appZipReader.getInputStream());
                            doRestoreFiles(true);
                        }
                        else {
                            // sync.zip leads only after V4, which shifts every later position by
                            // one: files is third for V4 and fourth otherwise.
                            String exceptionMessage = backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Files folder is not the third folder in app.zip" : "Files folder is not the fourth folder in app.zip";
                            throw new DataValidationException(exceptionMessage);
                        }
                    } 
                }
                else {
                    String exceptionMessage = backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Data zip is not the second zip in app.zip" : "Data zip is not the third zip in app.zip";
                    throw new DataValidationException(exceptionMessage);
                }
        }
        else {
            String exceptionMessage = backupMethod.equals(AppBackupRestoreEnums.BackupMethod.V4) ? "Meta zip is not the first zip in app.zip" : "Meta zip is not the second zip in app.zip";
            throw new DataValidationException(exceptionMessage);
        }
    }
    
    /**
     * Scans every entry of the sync archive by base file name; names other than the two handled
     * ones are ignored, unlike in doRestoreData.
     */
    private void readSyncData() throws Exception {
        ZipEntry zipEntry = zipReader.getNextEntry();
        while (Objects.nonNull(zipEntry)) {
            String zipEntryName = zipEntry.getName();
            String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
            switch (fileName) {
                case "fieldsDataMaxLength.csv": readFieldDataMaxLength();
                                                break;
                case "duplicateAutonumberFields.csv": readDuplicateAutoNumberFields();
                                                      break;
            }
            zipEntry = zipReader.getNextEntry();
        }
    }
    
    private void needToRestoreDataForAppZip(final Boolean extra) throws Exception {
        // contentTypeSet takes precedence over the entry extra; when neither is available the
        // restore fails.
        if (Objects.nonNull(contentTypeSet)) {
            isDataPresent = contentTypeSet.contains(AppBackupRestoreEnums.ContentType.DATA);
        }
        else if (Objects.nonNull(extra)) {
            isDataPresent = extra;
        }
        else {
            throw new Exception("Both Extra and Content Types is not found");
        }
    }
    
    private boolean needToRestoreFiles(final ZipEntry dataZipEntry) throws Exception {
        boolean isFilesPresent;
        if (Objects.nonNull(contentTypeSet)) {
            isFilesPresent = contentTypeSet.contains(AppBackupRestoreEnums.ContentType.FILE_DATA);
        }
        else if (Objects.nonNull(dataZipEntry.getExtra())) {
            isFilesPresent = Boolean.valueOf(new String(dataZipEntry.getExtra()));
        }
        else {
            throw new Exception("Both Extra and Content Types is not found");
        }
        // Files are never restored within the same account, e.g. an extra of "true" with
        // WITHIN_ACCOUNT proximity still gives false.
        return isFilesPresent && !proximity.equals(AppBackupRestoreEnums.AppProximity.WITHIN_ACCOUNT);
    }

    @Override
    public void close() throws Exception {
        // Via-account restores leave reader and container handling to the superclass.
        if (viaAccount) {
            super.close();
            return;
        }
        // Either the combined reader or the separate ones were opened, so only that group is
        // closed.
        if (appZipReader != null) {
            appZipReader.close();
        }
        else {
            if (metaZipReader != null) {
                metaZipReader.close();
            }
            if (dataZipReader != null) {
                dataZipReader.close();
            }
            if (filesZipReader != null) {
                filesZipReader.close();
            }
            if(syncDataZipReader != null) {
            	syncDataZipReader.close();
            }
        }
        
        //Intermediate stratus container deletion.
        if (this.backupRestoreStratusAPI.doesContainerExists(containerName)) {
            // The container named in the constructor holds the intermediate files read during
            // restore, such as composite field maps and old-to-new file names.
            this.backupRestoreStratusAPI.removeContainer(containerName);
        }
        // The superclass is closed last, after the readers and the container.
        super.close();
    }

}
