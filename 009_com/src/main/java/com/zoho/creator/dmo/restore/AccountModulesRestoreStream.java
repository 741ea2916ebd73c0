/*
 * Restores an account's module backup from zip streams. Entries of the data zip are sent by name
 * to a ModuleRestoreData as table, list-field or relation rows. Entries of the files zip are then
 * restored under new file names that are looked up in CSV files on disk. The input is either one
 * outer zip that wraps a data zip and an optional files zip, or two separate streams given
 * directly. One timestamp, taken at construction, is shared with ModuleRestoreDataImpl and names
 * the temporary FileNames directory, which close deletes, so close belongs after doRestore.
 */
package com.zoho.creator.dmo.restore;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.ZipInputStreamReader;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

public class AccountModulesRestoreStream implements AutoCloseable {

    private static final Logger LOGGER = Logger.getLogger(AccountModulesRestoreStream.class.getName());
    private ZipInputStreamReader accountModuleZipReader;
    private ZipInputStreamReader moduleDataZipReader;
    private ZipInputStreamReader moduleFilesZipReader;
    /**
     * Taken once per instance; it is passed to the restore data object and names the
     * <millis>_FileNames scratch directory that doRestoreFiles reads from and close removes.
     */
    private Long currentTimeMillis;
    /**
     * False for the single-zip constructor (field default) and true for the two-stream
     * constructor; doRestore uses it to decide whether the nested readers still have to be opened
     * from the outer zip.
     */
    private boolean viaEdiscoveryAgent;

    private ModuleRestoreData moduleRestoreData;

    private AccountModulesRestoreStream(ZipInputStream accountModuleZip) throws Exception {
        currentTimeMillis = System.currentTimeMillis();
        this.accountModuleZipReader = new ZipInputStreamReader(accountModuleZip);
        this.moduleRestoreData = ModuleRestoreDataImpl.getInstance(currentTimeMillis);
    }

    private AccountModulesRestoreStream(InputStream moduleDataIS, InputStream moduleFilesIS) throws Exception {
        currentTimeMillis = System.currentTimeMillis();
        viaEdiscoveryAgent = Boolean.TRUE;
        this.moduleDataZipReader = new ZipInputStreamReader(moduleDataIS);
        this.moduleFilesZipReader = new ZipInputStreamReader((moduleFilesIS));
        this.moduleRestoreData = ModuleRestoreDataImpl.getInstance(currentTimeMillis);
    }

    public static AccountModulesRestoreStream getInstance (ZipInputStream accountModuleZip) throws Exception {
        return new AccountModulesRestoreStream(accountModuleZip);
    }

    public static AccountModulesRestoreStream getInstance(InputStream moduleDataIS, InputStream moduleFilesIS) throws Exception {
        return new AccountModulesRestoreStream(moduleDataIS, moduleFilesIS);
    }

    /**
     * Data is restored before files because, in single-zip mode, both nested readers read in turn
     * from the same outer stream, and the files zip entry only becomes current once the data zip
     * has been read through. Any exception is logged and rethrown unchanged.
     */
    public void doRestore () throws Exception {
        try {

            if (!viaEdiscoveryAgent) {
                // The first outer entry is read and discarded. The entry after it must end with
                // data.zip, or a DataValidationException stops the restore before any data is
                // written.
                ZipEntry zipEntry = accountModuleZipReader.getNextEntry();
                zipEntry = accountModuleZipReader.getNextEntry();
                if (zipEntry == null || !zipEntry.getName().endsWith("data.zip")) {
                    throw new DataValidationException("Data zip is not the first zip in accountModule.zip");
                }
                moduleDataZipReader = new ZipInputStreamReader(accountModuleZipReader.getInputStream());
            }
            doRestoreData();

            if (!viaEdiscoveryAgent) {
                ZipEntry zipEntry = accountModuleZipReader.getNextEntry();
                // A missing next entry is accepted and just skips file restoration, but an entry
                // that is present and does not end with files.zip is rejected.
                if (Objects.nonNull(zipEntry)) {
                    if (!zipEntry.getName().endsWith("files.zip")) {
                        throw new DataValidationException("Files zip is not the second  in accountModule.zip");
                    }
                    moduleFilesZipReader = new ZipInputStreamReader(accountModuleZipReader.getInputStream());
                    doRestoreFiles();
                }
            }  else {
                if (Objects.nonNull(moduleFilesZipReader)) {
                    doRestoreFiles();
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while restoring the account module backup", e);
            throw e;
        }
    }

    /**
     * Reads entries until the stream ends or a directory entry appears. The part of each name
     * between the last slash and the last dot is split on #. For example, "x/module#Contacts.csv"
     * gives [module, Contacts] and restores that module's table, while listField and rel names
     * carry the field name and then the module name. Any other prefix throws. The
     * ModuleRestoreData call reads the current entry's content from moduleDataZipReader, so the
     * reader moves on only after that call returns.
     */
    private ZipEntry doRestoreData () throws Exception {
        LOGGER.log(Level.SEVERE, "accountModule Restore - Data Started");
        ZipEntry zipEntry = moduleDataZipReader.getNextEntry();
        while (zipEntry != null && !zipEntry.isDirectory()) {
            String zipEntryName = zipEntry.getName();
            String tableMeta = zipEntryName.substring(zipEntryName.lastIndexOf("/")+1, zipEntryName.lastIndexOf("."));
            String[] tokens = tableMeta.split("#");
            switch (tokens[0]) {
                case "module":
                    restoreModuleTableData(tokens[1]);
                    break;
                case "listField":
                    restoreModuleListFieldData(tokens[1], tokens[2]);
                    break;
                case "rel":
                    restoreModuleMVRelFieldData(tokens[1], tokens[2]);
                    break;
                default:
                    throw new DataValidationException("Invalid zip entry: " + tokens[0]);
            }
            zipEntry = moduleDataZipReader.getNextEntry();
        }
        LOGGER.log(Level.SEVERE, "accountModule Restore - Data Ended");
        return zipEntry;
    }

    private void restoreModuleTableData(String moduleName) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
        if (Objects.isNull(zcModule)) {
            throw new Exception("ZCModule not found for module name : " + moduleName);
        }
        moduleRestoreData.restoreModuleTableData(zcModule, moduleDataZipReader);
    }

    /**
     * Finds the field inside the named module; a field the module does not know raises an
     * exception that names the field.
     */
    private void restoreModuleListFieldData(String moduleFieldName, String moduleName) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
        ZCModuleField zcModuleField = zcModule.getModuleField(moduleFieldName);
        if (Objects.isNull(zcModuleField)) {
            throw new Exception("ZCModuleField not found for module field name : " + moduleFieldName);
        }
        moduleRestoreData.restoreModuleListFieldData(zcModuleField, moduleDataZipReader);
    }

    private void restoreModuleMVRelFieldData(String moduleFieldName, String moduleName) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
        ZCModuleField zcModuleField = zcModule.getModuleField(moduleFieldName);
        if (Objects.isNull(zcModuleField)) {
            throw new Exception("ZCModuleField not found for module field name : " + moduleFieldName);
        }
        moduleRestoreData.restoreModuleMVRelFieldData(zcModuleField, moduleDataZipReader);
    }

    /**
     * Directory entries are skipped. Each file entry name is split on slashes, and index 3 of the
     * result is read. Parts 1 and 2 pick a CSV at <parent>/part1/part2.csv, obtained through
     * BackupRestoreUtil.getDiskFile. Part 3 is the stored file name, which is looked up in that
     * CSV.
     */
    private void doRestoreFiles() throws Exception {
        LOGGER.log(Level.SEVERE, "accountModule Restore - Files Started");
        Map<String, String> oldVsNewFileName=null;
        String parentFilePath = ConfigUtil.getCatalinaHome() + File.separator + currentTimeMillis.toString()+ "_" + "FileNames" + File.separator + "Account";
        ZipEntry moduleFilesEntry = moduleFilesZipReader.getNextEntry();
        while (moduleFilesEntry != null) {
            if (!moduleFilesEntry.isDirectory()) {
                String moduleZipName = moduleFilesEntry.getName();
                String[] data = moduleZipName.split("/");
                String stratusFileName = data[3];
                String key = parentFilePath +  File.separator + data[1] + File.separator + data[2]+"."+"csv";
                File diskFile = BackupRestoreUtil.getDiskFile(key,parentFilePath);
                // The name map is read again from disk for every entry; a stored name that is
                // absent from the CSV passes null to restoreModuleFileFieldData.
                oldVsNewFileName=getFileNamesMap(diskFile);
                String newFileName =oldVsNewFileName.get(stratusFileName);
                moduleRestoreData.restoreModuleFileFieldData(newFileName, moduleFilesZipReader);
            }
            moduleFilesEntry = moduleFilesZipReader.getNextEntry();
        }
        LOGGER.log(Level.SEVERE, "accountModule Restore - Files Ended");
    }

    /**
     * The first row is treated as a header and dropped. Every later row maps column 0 (old name)
     * to column 1 (new name), and when an old name repeats, the last row wins.
     */
    private Map<String, String> getFileNamesMap(File diskFile) throws Exception {
        Map<String, String> oldVsNewFileNames = new HashMap<>();
        FileReader fileReader=new FileReader(diskFile);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        try ( CSVReader csvReader = new CSVReader(bufferedReader);) {
            String row[] = csvReader.readNext();
            while ((row = csvReader.readNext()) != null) {
                oldVsNewFileNames.put(row[0],row[1]);
            }
        }
        return oldVsNewFileNames;
    }

    /**
     * Deletes the whole <millis>_FileNames tree, including the Account directory that
     * doRestoreFiles reads. It depends on this instance's currentTimeMillis, so it has to be
     * called on the same instance that ran the restore.
     */
    public void close() throws Exception {
        File baseDirectory = new File(ConfigUtil.getCatalinaHome() + File.separator + currentTimeMillis.toString()+ "_" + "FileNames");
        FileUtils.deleteDirectory(baseDirectory);
    }

}
