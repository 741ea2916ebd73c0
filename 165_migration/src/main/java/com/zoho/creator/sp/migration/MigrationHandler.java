/*
 * Drives a configuration migration from an older product version. It reads Migrations.xml under
 * conf/Migration in the working directory and picks the per-version migration XML files. From them
 * it builds a MigrationContext out of their configuration_file node lists and their
 * DBMigration_file migrator classes. Callers get an instance through getInstance, call
 * handlePreMigration, and later call handlePostMigration, which runs the post-DB step and then
 * applies each listed conf file's actions. Before a conf file is first changed it is copied under
 * the backup directory, and a static set of copied paths stops later entries for that file from
 * overwriting the copy.
 */
package com.zoho.creator.sp.migration;

import com.adventnet.appcreator.util.FileUtil;
import com.zoho.creator.sp.migration.db.DBMigrator;
import com.zoho.servicelauncher.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MigrationHandler {

    private Logger logger = Logger.getLogger(MigrationHandler.class.getName());
    /**
     * Static, so each getInstance call replaces the old version and backup directory seen by every
     * instance.
     */
    private static String oldVersion;
    private static String backupPath;
    private static String homeDir = System.getProperty("user.dir");
    private static String homeDirPath = new File(homeDir).getAbsolutePath();
    /**
     * Resolved once when the class loads; with user.dir /opt/app it is /opt/app/conf/Migration.
     */
    private static String ppmConfPath = homeDirPath + File.separator + "conf" + File.separator + "Migration";
    /**
     * Relative paths already copied; being static, it carries over to every later instance.
     */
    private static Set<String> backupFilesSet = new HashSet<>();
    private MigrationContext migrationContext;

    private MigrationHandler(String oldVersion, String backupPath) throws Exception {
        MigrationHandler.oldVersion = oldVersion;
        MigrationHandler.backupPath = backupPath;

        // Runs inside the constructor, so a missing migration XML or an unloadable migrator class
        // makes getInstance throw.
        populateMigrationContext();
    }

    public static MigrationHandler getInstance(String oldVersion, String backupPath) throws Exception {
        return new MigrationHandler(oldVersion, backupPath);
    }

    public void populateMigrationContext() throws Exception {
        List<String> migrationFilesList = getMigrationXMLFilesList();
        List<NodeList> configFilesList = new ArrayList<>();
        List<DBMigrator> dbMigratorList = new ArrayList<>();

        int migrationFilesListLength = migrationFilesList.size();
        for (int i = 0; i < migrationFilesListLength; i++) {
            NodeList configFiles = Util.getNodeList(ppmConfPath + File.separator + migrationFilesList.get(i), "configuration_file");
            configFilesList.add(configFiles);

            NodeList dbFiles = Util.getNodeList(ppmConfPath + File.separator + migrationFilesList.get(i), "DBMigration_file");
            int dbFilesLength = dbFiles.getLength();
            for (int j = 0; j < dbFilesLength; j++) {
                Element file = (Element) dbFiles.item(j);
                String className = file.getAttribute("className");
                // Each className must name a DBMigrator with an accessible no-argument
                // constructor; migrators are kept in file and document order.
                Class migratorClass = Class.forName(className);
                DBMigrator dbMigrator = (DBMigrator) migratorClass.newInstance();
                dbMigratorList.add(dbMigrator);
            }
        }

        migrationContext = new MigrationContext(configFilesList, dbMigratorList);
    }

    public void handlePreMigration() throws Exception {
        migrationContext.executePreDBMigration();
    }

    public void handlePostMigration() throws Exception {
        migrationContext.executePostDBMigration();
        processConfChanges();
    }

    private void processConfChanges() throws Exception {
        logger.log(Level.INFO, "About to start migrating conf changes");
        List<NodeList> confFilesList = migrationContext.getConfigFilesList();

        int confFilesSize = confFilesList.size();
        for (int i = 0; i < confFilesSize; i++) {
            NodeList filesList = confFilesList.get(i);
            int filesListLength = filesList.getLength();

            for (int j = 0; j < filesListLength; j++) {
                Element file = (Element) filesList.item(j);
                String migrationType = file.getAttribute("migrationType");
                String fileName = file.getAttribute("fileName");
                String filePath = file.getAttribute("filePath");

                // Taken before setFileMigrator and writeChanges, so the copy holds the file as it
                // was before this run's edits.
                backupFile(filePath + File.separator + fileName);

                migrationContext.setFileMigrator(migrationType, fileName, filePath);
                NodeList actions = file.getElementsByTagName("Action");
                int actionsLength = actions.getLength();

                for (int index = 0; index < actionsLength; index++) {
                    Element elem = (Element) actions.item(index);
                    List changesList = Util.getChildElementList(elem);
                    String operationType = elem.getAttribute("operationType");
                    // Actions run in document order on the same in-memory file, so each one sees
                    // the results of those before it.
                    migrationContext.executeOperation(operationType, changesList);
                }
                // Written once per configuration_file element, after all of its actions.
                migrationContext.writeChanges();
            }
        }
    }

    /**
     * Copies homeDir/file to backupPath/file, keeping the relative layout: "conf/a.conf" lands in
     * backupPath/conf/a.conf once backupPath/conf exists. A path string already in the set is
     * skipped.
     */
    public void backupFile(String file) throws IOException {
        if (!backupFilesSet.contains(file)) {
            logger.log(Level.INFO, "Going to take backup for file {0}", file);
            File original = new File(homeDir + File.separator + file);
            String backupPath = MigrationHandler.backupPath + File.separator + file;
            File copied = new File(backupPath);
            // The joined path always contains a separator, so lastIndexOf cannot return -1 here.
            FileUtil.makeDirectory(backupPath.substring(0, backupPath.lastIndexOf(File.separator)));
            FileUtils.copyFile(original, copied);
            backupFilesSet.add(file);
            logger.log(Level.INFO, "Backup completed for file {0}", file);
        } else {
            logger.log(Level.INFO, "Backup already done for file {0}", file);
        }
    }

    /**
     * Returns fileName attributes in Migrations.xml order for Version elements whose name gives a
     * positive result from Util.compareProductVersion against oldVersion, which the constructor
     * must already have set.
     */
    public List<String> getMigrationXMLFilesList() throws Exception {
        List<String> filesList = new ArrayList<>();
        NodeList versionList = Util.getNodeList(ppmConfPath + File.separator + "Migrations.xml", "Version");
        int versionListLength = versionList.getLength();

        for (int i = 0; i < versionListLength; i++) {
            Element e = (Element) versionList.item(i);
            String version = e.getAttribute("name");
            if (Util.compareProductVersion(version, oldVersion) > 0) {
                filesList.add(e.getAttribute("fileName"));
            }
        }
        return filesList;
    }
}
