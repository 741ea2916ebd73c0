/*
 * Backs up a list of modules into up to two zip archives: one of CSV tables and one of stored file
 * contents. doBackup opens a writer per archive through getOutputStream, which writes to the
 * eDiscovery request's stream when one is given and otherwise to a new object in the backup store.
 * While backupData walks each module, splitModuleFields fills the shared mvRelationFields and
 * fileFields lists. Relation tables are written after all modules, and the files archive is built
 * only if a file field was collected. Failures are logged and recorded in backupFailed, and close
 * then releases the writer and deletes partial archives.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.dmo.api.BackupRestoreStratusAPI;
import com.zoho.creator.dmo.util.AccountBackupRestoreConstants;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ModuleBackupRestoreUtil;
import com.zoho.creator.dmo.util.ZipOutputStreamWriter;
import com.zoho.creator.metaobject.module.ListFieldColumnType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;

/**
 * Used to write the data from database and files from Stratus to output streams.
 */
public class AccountModulesBackupStream implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(AccountModulesBackupStream.class.getName());

    /**
     * Minutes are multiplied by 60 to give the ttl passed to addFile, e.g. 1440 becomes 86400;
     * null passes no ttl at all.
     */
    private Long backupRetentionPeriod;

    private List<ZCModule> zcModules;

    private BackupRestoreStratusAPI backupRestoreStratusAPI;

    /**
     * Holds stratus-file fields and list fields whose column type is FILE, collected across every
     * module by splitModuleFields; backupFiles reads it, and if it stays empty no files archive is
     * created.
     */
    private List<ZCModuleField> fileFields;

    /**
     * Points at the archive currently being written; it is replaced when the files archive starts,
     * so close only reaches the last writer opened.
     */
    private ZipOutputStreamWriter zipWriter;

    /**
     * Holds multi-value relation fields from all modules; each is written to its own CSV only
     * after every module table has been written.
     */
    private List<ZCModuleField> mvRelationFields;

    private ModuleBackupData moduleBackupData;

    /**
     * Only doBackup's catch sets this; close reads it to decide whether to delete the stored
     * archives.
     */
    private Boolean backupFailed = Boolean.FALSE;

    private String acctPathPrefix;

    /**
     * When non-null, output goes to the request's streams and backupRestoreStratusAPI is never
     * set, so close skips the deletion step.
     */
    private EDiscoveryRequest eDiscoveryRequest;

    /**
     * Instantiates a new Account modules backup stream.
     *
     * @param zcModules the ZCModules
     * @param backupRetentionPeriod the backup retention period
     * @param acctPathPrefix -> path prefix of stratus
     * @param eDiscoveryRequest -> eDiscovery Request
     */
    private AccountModulesBackupStream(List<ZCModule> zcModules,
                                       Long backupRetentionPeriod,
                                       String acctPathPrefix,
                                       EDiscoveryRequest eDiscoveryRequest) throws Exception{
        this.zcModules = zcModules;
        this.backupRetentionPeriod = backupRetentionPeriod;
        this.fileFields = new ArrayList<>();
        this.moduleBackupData = ModuleBackupDataImpl.getInstance();
        this.mvRelationFields = new LinkedList<>();
        this.acctPathPrefix = acctPathPrefix;
        this.eDiscoveryRequest = eDiscoveryRequest;
    }

    public static AccountModulesBackupStream getInstance(List<ZCModule> zcModules, Long backupRetentionPeriod, String acctPathPrefix, EDiscoveryRequest eDiscoveryRequest) throws Exception{
        return new  AccountModulesBackupStream(zcModules,backupRetentionPeriod, acctPathPrefix, eDiscoveryRequest);
    }

    /**
     * Gets the output stream.
     *
     * @param filePath the filePath
     * @return the output stream
     */
    private ZipOutputStreamWriter getOutputStream(String filePath) throws Exception {
        try {
            if(Objects.nonNull(eDiscoveryRequest)){
                return new ZipOutputStreamWriter(eDiscoveryRequest.getOutputStream(filePath));
            } else{
                // Only this branch sets the field, and close needs it to check for and delete
                // failed archives.
                backupRestoreStratusAPI = BackupRestoreStratusAPI.getInstance();
                Long ttl = Objects.nonNull(backupRetentionPeriod) ? backupRetentionPeriod * 60L : null;
                return new ZipOutputStreamWriter(backupRestoreStratusAPI.addFile(filePath, ttl));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception while getting the OutputStream from Stratus Exception :", e);
            // Rethrown so that doBackup's catch marks the backup as failed.
            throw e;
        }
    }

    /**
     * Used to take backup (data and files) for all account modules
     * */
    public void doBackup() throws Exception {
        try{
            // The data archive is always created, even when no module has rows.
            String filePath = acctPathPrefix + "accountModules_data" + ".zip";
            zipWriter = getOutputStream(filePath);
            zipWriter.setMaxLimitAndErrorMsg(AccountBackupRestoreConstants.ACCOUNT_MODULES_DATA_SIZE_LIMIT, AppBackupRestoreEnums.BackupSizeLimitException.DATA);
            String rootFolder = "data/";
            // This must run before the files step, because splitModuleFields, called from here, is
            // what fills fileFields.
            backupData(rootFolder);
            // The data writer is closed before the field is overwritten with the files writer;
            // otherwise close could not reach it.
            zipWriter.close();
            if(!fileFields.isEmpty()){
                filePath = acctPathPrefix + "accountModules_files" + ".zip";
                zipWriter = getOutputStream(filePath);
                zipWriter.setMaxLimitAndErrorMsg(AccountBackupRestoreConstants.ACCOUNT_MODULES_FILES_SIZE_LIMIT, AppBackupRestoreEnums.BackupSizeLimitException.FILES);
                rootFolder = "files/";
                backupFiles(rootFolder);
                zipWriter.close();
            }
        } catch (Exception e){
            // The exception is not rethrown, so callers learn of the failure only through the log
            // and the cleanup done in close.
            LOGGER.log(Level.SEVERE, "Exception in taking backup of account modules :", e);
            backupFailed = Boolean.TRUE;
        }
    }

    private void backupData(String rootFolder) throws Exception {
        String fileName = null;
        for(ZCModule zcModule : zcModules){
            SplitModuleFields splitModuleFields = splitModuleFields(zcModule);

            // For root "data/" and module "Orders" this gives "data/module#Orders", written as the
            // entry "data/module#Orders.csv".
            fileName = rootFolder + "module" + "#" + zcModule.getModuleName();
            getModuleTableData(zcModule, fileName);

            for(ZCModuleField zcModuleField : splitModuleFields.getListFields()){
                fileName = rootFolder + "listField" + "#" + zcModuleField.getFieldName() + "#" + zcModuleField.getModule().getModuleName();
                getModuleListFieldData(zcModuleField, fileName);
            }
        }
        // This runs after the module loop, so it covers relation fields gathered from every
        // module, each named with its owning module.
        for(ZCModuleField zcModuleField : mvRelationFields){
            fileName = rootFolder + "rel" + "#" + zcModuleField.getFieldName() + "#" + zcModuleField.getModule().getModuleName();
            getModuleMVRelFieldData(zcModuleField, fileName);
        }
    }

    private SplitModuleFields splitModuleFields(ZCModule zcModule) throws Exception{
        SplitModuleFields splitFields = new SplitModuleFields();
        Iterator<ZCModuleField> iterator = zcModule.getModuleFields();
        while (iterator.hasNext()){
            ZCModuleField zcModuleField = iterator.next();
            // Each field is matched by the first check that fits. A multi-value relation field is
            // never treated as a list or file field. A list field with a FILE column goes into
            // both the list fields and the file fields.
            if(zcModuleField.getFieldType().isMultiValueRelation()){
                mvRelationFields.add(zcModuleField);
            } else if(zcModuleField.getFieldType().isList()){  //for all list fields
                splitFields.addListField(zcModuleField);
                if(zcModuleField.getListFieldMeta().getListFieldColumnType().equals(ListFieldColumnType.FILE)){
                    fileFields.add(zcModuleField);
                }
            } else if(zcModuleField.getFieldType().isStratusFile()) {
                fileFields.add(zcModuleField);
            }
        }
        return splitFields;
    }

    private void getModuleTableData(ZCModule zcModule, String fileName) throws Exception {
        // try-with-resources closes the dataset even when writing fails partway through.
        try (ZCDataSet zcDataSet = moduleBackupData.getModuleTableData(zcModule)) {
            // A zip entry is opened only when the first row exists, so an empty table leaves no
            // CSV in the archive.
            if (zcDataSet.next()) {
                String zipEntryName = fileName + ".csv";
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                zipWriter.putNextEntry(zipEntry);

                // The first next() has already moved onto row one. That row is written here, after
                // the header and the column types, before the loop handles the remaining rows.
                writeHeaderRow(zcDataSet);
                zipWriter.setColumnDataTypes(ModuleBackupRestoreUtil.getModuleColumnDataTypes(zcModule));
                writeDataRow(zcDataSet);

                while (zcDataSet.next()) {
                    writeDataRow(zcDataSet);
                }
                zipWriter.closeEntry();
            }
        }
    }

    private void getModuleListFieldData(ZCModuleField zcModuleField, String fileName) throws Exception {
        try (ZCDataSet zcDataSet = moduleBackupData.getModuleListFieldData(zcModuleField)) {
            // This follows the same pattern as the module table: no entry for an empty result,
            // then header, column types, first row and remaining rows.
            if (zcDataSet.next()) {
                String zipEntryName = fileName + ".csv";
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                zipWriter.putNextEntry(zipEntry);

                writeHeaderRow(zcDataSet);
                zipWriter.setColumnDataTypes(ModuleBackupRestoreUtil.getModuleFieldColumnDataTypes(zcModuleField));
                writeDataRow(zcDataSet);

                while (zcDataSet.next()) {
                    writeDataRow(zcDataSet);
                }
                zipWriter.closeEntry();
            }
        }
    }

    private void getModuleMVRelFieldData(ZCModuleField zcModuleField, String fileName) throws Exception {
        try (ZCDataSet zcDataSet = moduleBackupData.getModuleMVRelFieldData(zcModuleField)) {
            if (zcDataSet.next()) {
                String zipEntryName = fileName + ".csv";
                ZipEntry zipEntry = new ZipEntry(zipEntryName);
                zipWriter.putNextEntry(zipEntry);

                writeHeaderRow(zcDataSet);
                // Relation rows are typed as two character columns whatever the dataset reports.
                zipWriter.setColumnDataTypes(BackupRestoreUtil.getCharColumnDataTypes(2));
                writeDataRow(zcDataSet);

                while (zcDataSet.next()) {
                    writeDataRow(zcDataSet);
                }
                zipWriter.closeEntry();
            }
        }
    }

    private void writeHeaderRow(ZCDataSet zcDataSet) throws Exception {
        String[] columnNames = new String[zcDataSet.getColumnCount()];
        for(int i = 0; i < zcDataSet.getColumnCount(); i++){
            // Dataset columns are numbered from 1, while the array index starts at 0.
            columnNames[i] = zcDataSet.getColumnName(i + 1);
        }
        zipWriter.writeHeaderRow(columnNames);
    }

    private void writeDataRow(ZCDataSet zcDataSet) throws Exception {
        Object[] values = new Object[zcDataSet.getColumnCount()];
        for(int i = 0; i < zcDataSet.getColumnCount(); i++){
            values[i] = zcDataSet.getValue(i + 1);
        }
        zipWriter.writeDataRow(values);
    }

    /**
     * Used to write the stratus file content to zip output streams
     *
     * @param rootFolder root folder inside the zip
     */
    private void backupFiles(String rootFolder) throws Exception {
        for(ZCModuleField zcModuleField : fileFields){
            // For module "Orders" and field "Attachment" under "files/", entries go under
            // "files/Orders/Attachment/".
            getFileStorageFieldData(zcModuleField, rootFolder + zcModuleField.getModule().getModuleName() + "/" + zcModuleField.getFieldName() + "/");
        }
    }
    /**
     * Used to write the stratus file content to zip output streams for file storage column
     * @param zcModuleField - file storage field
     * @param filePath -> file path
     */
    private void getFileStorageFieldData(ZCModuleField zcModuleField, String filePath) throws Exception {
        Set<String> storageFiles = moduleBackupData.getModuleFileFieldData(zcModuleField);
        // A single object is reused for every file, and only its key changes on each pass.
        StratusObject fileObject = StratusObject.getInstance(StratusApi.Type.AR);

        for(String storageFileName : storageFiles){
            fileObject.setKey(storageFileName);
            // Missing objects are logged and skipped, so one absent file does not fail the whole
            // backup.
            if(StratusApi.hasObject(fileObject)){
                getStratusFileContent(filePath, storageFileName, fileObject);
            } else {
                LOGGER.log(Level.SEVERE, "File does not exist in Stratus for the file name: {0}", storageFileName);
            }
        }
    }

    private void getStratusFileContent(String filePath, String storageFileName, StratusObject fileObject) throws Exception {
        // The stored file name is appended to the field folder, e.g. "files/Orders/Attachment/"
        // plus the file name.
        String zipEntryName = filePath + storageFileName;
        ZipEntry zipEntry = new ZipEntry(zipEntryName);
        zipWriter.putNextEntry(zipEntry);
        // The downloaded content is streamed into the open entry, and the entry is closed after
        // the copy.
        BackupRestoreUtil.transferInToZipOut(StratusApi.downloadObject(fileObject), zipWriter);
        zipWriter.closeEntry();
    }

    /**
     * Used to close all the streams
     *
     * @throws Exception the exception
     */
    @Override
	public void close() throws Exception {
		// This closes whichever writer was assigned last, which may be one that doBackup has
		// already closed.
		if (zipWriter != null) {
            zipWriter.close();
		}
        // Failed backup files are only deleted from Stratus, not for eDiscovery export requests.
        if(backupFailed && backupRestoreStratusAPI != null){
            // Both archive names are checked, because the failure may occur before or after the
            // files archive was created.
            if(backupRestoreStratusAPI.doesFileExist(acctPathPrefix + "accountModules_data" +".zip")) {
                backupRestoreStratusAPI.deleteFile(acctPathPrefix + "accountModules_data" +".zip");
            }
            if(backupRestoreStratusAPI.doesFileExist(acctPathPrefix + "accountModules_files" +".zip")) {
                backupRestoreStratusAPI.deleteFile(acctPathPrefix + "accountModules_files" +".zip");
            }
        }
    }

    /**
     * Holds one module's list fields; a new instance is created per module, so list fields never
     * carry over between modules.
     */
    class SplitModuleFields {

        private List<ZCModuleField> listFields;

        public SplitModuleFields() {
            listFields = new ArrayList<>();
        }

        public List<ZCModuleField> getListFields() {
            return listFields;
        }

        public void addListField(ZCModuleField formField) {
            listFields.add(formField);
        }
    }
}
