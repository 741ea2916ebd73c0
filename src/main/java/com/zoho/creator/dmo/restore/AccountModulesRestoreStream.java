/*
 * Restores account-level module data and files from a backup. The input is either one outer zip,
 * read as a skipped first entry, then data.zip, then an optional files.zip, or two separate
 * streams when the restore comes through the eDiscovery agent. Data entries are dispatched by
 * tokens in their file names to AccountModuleRestoreData. Each file entry is renamed through a CSV
 * map of old to new names, kept in a directory under the Catalina home named after the
 * construction timestamp. close deletes that directory, so it should run after doRestore, as
 * try-with-resources does.
 */
package com.zoho.creator.dmo.restore;

import au.com.bytecode.opencsv.CSVReader;

import com.adventnet.appcreator.util.ConfigUtil;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.dmo.stream.reader.ZipInputStreamReader;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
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
     * Names the temporary file-name directory and is also passed to the restore data instance, so
     * both and close refer to the same folder.
     */
    private Long currentTimeMillis;
    /**
     * Set only by the two-stream constructor, where both readers already exist and no outer zip is
     * read.
     */
    private boolean viaEdiscoveryAgent;
    private AccountModuleRestoreData accountModuleRestoreData;

    private AccountModulesRestoreStream(ZipInputStream accountModuleZip) throws Exception {
        this.currentTimeMillis = System.currentTimeMillis();
        this.accountModuleZipReader = new ZipInputStreamReader(accountModuleZip);
        this.accountModuleRestoreData = AccountModuleRestoreDataImpl.getInstance(this.currentTimeMillis);
    }

    private AccountModulesRestoreStream(InputStream moduleDataIS, InputStream moduleFilesIS) throws Exception {
        this.currentTimeMillis = System.currentTimeMillis();
        this.viaEdiscoveryAgent = Boolean.TRUE;
        this.moduleDataZipReader = new ZipInputStreamReader(moduleDataIS);
        this.moduleFilesZipReader = new ZipInputStreamReader(moduleFilesIS);
        this.accountModuleRestoreData = AccountModuleRestoreDataImpl.getInstance(this.currentTimeMillis);
    }

    public static AccountModulesRestoreStream getInstance(ZipInputStream accountModuleZip) throws Exception {
        return new AccountModulesRestoreStream(accountModuleZip);
    }

    public static AccountModulesRestoreStream getInstance(InputStream moduleDataIS, InputStream moduleFilesIS) throws Exception {
        return new AccountModulesRestoreStream(moduleDataIS, moduleFilesIS);
    }

    /**
     * Data is restored before files, and any exception is logged and rethrown unchanged.
     */
    public void doRestore() throws Exception {
        try {
            ZipEntry zipEntry = null;
            if (!viaEdiscoveryAgent) {
                zipEntry = accountModuleZipReader.getNextEntry();// skip the leading entry
                zipEntry = accountModuleZipReader.getNextEntry();//data.zip
                if ((zipEntry == null || !zipEntry.getName().endsWith("data.zip"))) {
                    throw new DataValidationException("Data zip is not the first zip in accountModule.zip");
                }
                // The nested data.zip is read directly from the outer stream's current entry,
                // without extracting it first.
                this.moduleDataZipReader = new ZipInputStreamReader(this.accountModuleZipReader.getInputStream());
            }
            zipEntry = doRestoreData();
            if (!viaEdiscoveryAgent) {
                zipEntry = accountModuleZipReader.getNextEntry();
                if (Objects.nonNull(zipEntry)) {
                    // A missing second entry just means there are no files to restore, but any
                    // other entry name is rejected.
                    if (!zipEntry.getName().endsWith("files.zip")) {
                        throw new DataValidationException("Files zip is not the second  in accountModule.zip");
                    }
                    this.moduleFilesZipReader = new ZipInputStreamReader(this.accountModuleZipReader.getInputStream());
                    doRestoreFiles();
                }
            } else if (Objects.nonNull(moduleFilesZipReader)) {
                doRestoreFiles();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while restoring the account module backup", e);
            throw e;
        }

    }

    /**
     * Reads entries until the stream ends or a directory entry appears, and returns that stopping
     * entry, which doRestore does not use.
     */
    private ZipEntry doRestoreData() throws Exception {
        LOGGER.log(Level.SEVERE, "accountModule Restore - Data Started");

        ZipEntry zipEntry = moduleDataZipReader.getNextEntry();
        while (zipEntry != null && !zipEntry.isDirectory()) {
            String zipEntryName = zipEntry.getName();
            // The name is taken between the last "/" and the last ".", then split on "#". For
            // example, "data/listField#Phone#Employee.csv" gives ["listField", "Phone",
            // "Employee"], that is a field name and then a module name. An unknown first token
            // throws DataValidationException.
            String fileName = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1, zipEntryName.lastIndexOf("."));
            String[] tokens = fileName.split("#");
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

    /**
     * Fails before the reader is handed on if no module has this name.
     */
    private void restoreModuleTableData(String moduleName) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
        if (Objects.isNull(zcModule)) {
            throw new Exception("ZCModule not found for module name : " + moduleName);
        }
        accountModuleRestoreData.restoreModuleTableData(zcModule, moduleDataZipReader);

    }

    private void restoreModuleListFieldData(String moduleFieldName, String moduleName) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
        if (Objects.isNull(zcModule)) {
            throw new Exception("ZCModule not found for module name : " + moduleName);
        }
        ZCModuleField zcModuleField = zcModule.getModuleField(moduleFieldName);
        if (Objects.isNull(zcModuleField)) {
            throw new Exception("ZCModuleField not found for module field name : " + moduleFieldName);
        }
        accountModuleRestoreData.restoreModuleListFieldData(zcModuleField, moduleDataZipReader);

    }

    private void restoreModuleMVRelFieldData(String moduleFieldName, String moduleName) throws Exception {
        ZCModule zcModule = ZCModulesParser.getModuleMeta(moduleName);
        if (Objects.isNull(zcModule)) {
            throw new Exception("ZCModule not found for module name : " + moduleName);
        }
        ZCModuleField zcModuleField = zcModule.getModuleField(moduleFieldName);
        if (Objects.isNull(zcModuleField)) {
            throw new Exception("ZCModuleField not found for module field name : " + moduleFieldName);
        }
        accountModuleRestoreData.restoreModuleMVRelFieldData(zcModuleField, moduleDataZipReader);
    }

    /**
     * Each entry path is split on "/". Parts 1 and 2 choose the CSV at
     * parentFilePath/part1/part2.csv, and part 3 is the stored file name looked up in it. So
     * "x/Emp/Photo/abc123" reads Account/Emp/Photo.csv and looks up "abc123". The CSV is reread
     * for every entry.
     */
    private void doRestoreFiles() throws Exception {
        LOGGER.log(Level.SEVERE, "accountModule Restore - Files Started");
        Map<String, String> oldVsNewFileNames = null;
        String parentFilePath = ConfigUtil.getCatalinaHome() + File.separator + this.currentTimeMillis.toString() + "_FileNames" + File.separator + "Account";
        for (ZipEntry zipEntry = moduleFilesZipReader.getNextEntry(); zipEntry != null; zipEntry = moduleFilesZipReader.getNextEntry()) {
            if (!zipEntry.isDirectory()) {
                String zipEntryName = zipEntry.getName();
                String[] strings = zipEntryName.split("/");
                String stratusFileName = strings[3];
                String diskFilePath = parentFilePath + File.separator + strings[1] + File.separator + strings[2] + ".csv";
                oldVsNewFileNames = getFileNamesMap(BackupRestoreUtil.getDiskFile(diskFilePath, parentFilePath));
                String newFileName = oldVsNewFileNames.get(stratusFileName);
                accountModuleRestoreData.restoreModuleFileFieldData(newFileName, moduleFilesZipReader);
            }
        }
        LOGGER.log(Level.SEVERE, "accountModule Restore - Files Ended");
    }

    /**
     * The first CSV row is read and discarded as a header. In each later row, column 0 is the old
     * name and column 1 the new one, and a repeated old name keeps its last row.
     */
    private Map<String, String> getFileNamesMap(File file) throws Exception {
        Map<String, String> oldVsNewFileNames = new HashMap<>();
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        try (CSVReader csvReader = new CSVReader(bufferedReader)) {
            String[] strings = csvReader.readNext();

            while ((strings = csvReader.readNext()) != null) {
                oldVsNewFileNames.put(strings[0], strings[1]);
            }
        }
        return oldVsNewFileNames;
    }

    @Override
    public void close() throws Exception {
        // Removes the whole timestamp directory, including the Account subtree that doRestoreFiles
        // reads.
        File baseDirectory = new File(ConfigUtil.getCatalinaHome() + File.separator + this.currentTimeMillis.toString() + "_FileNames");
        FileUtils.deleteDirectory(baseDirectory);
    }

}
