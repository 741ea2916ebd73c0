package com.zoho.creator.sp.migration;

import com.adventnet.appcreator.util.FileUtil;
import com.zoho.creator.sp.PPMConstants.PPMFileEntity;
import com.zoho.creator.sp.PPMConstants.XMLTags;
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

/**
 * Abstraction for handling migration which is implemented by an internal context class
 *
 */
public class MigrationHandler {

    /**
     * Static, yet set by the instance constructor, so every getInstance call overwrites these for
     * all instances.
     */
    private static String oldVersion;
    private static String backupPath;
    private Logger logger = Logger.getLogger(MigrationHandler.class.getName());
    private static String homeDir = System.getProperty("user.dir");
    private static String homeDirPath = new File(homeDir).getAbsolutePath();
    /**
     * Resolves to <user.dir>/conf/Migration. Both Migrations.xml and the per-version migration
     * files are read from here.
     */
    private static String ppmConfPath = homeDirPath + File.separator + "conf" + File.separator + PPMFileEntity.MIGRATION_FOLDER;
    /**
     * Static, so a file is backed up at most once per JVM run. The backup therefore keeps the
     * content from before the first change.
     */
    private static Set<String> backupFilesSet = new HashSet<String>();
    private MigrationContext migrationContext;

    /**
     * Initializes the versions required for comparison of versions and the context object is populated
     */
    private MigrationHandler(String oldVersion, String backupPath) throws Exception {
        this.oldVersion = oldVersion;
        this.backupPath = backupPath;
        populateMigrationContext();
    }

    public static MigrationHandler getInstance(String oldVersion, String backupPath) throws Exception {
        return new MigrationHandler(oldVersion, backupPath);
    }

    /**
     * Populates the context object with list of files needed for migration of configuration files and the db migrator class names to be executed in between installing 2 builds
     */
    public void populateMigrationContext() throws Exception {
        List<String> migrationFilesList = getMigrationXMLFilesList();
        List<NodeList> configFilesList = new ArrayList<NodeList>();
        List<DBMigrator> dbMigratorList = new ArrayList<DBMigrator>();

        int migrationFilesListLength = migrationFilesList.size();
        for(int i = 0; i < migrationFilesListLength; ++i) {
            NodeList configFiles = Util.getNodeList(ppmConfPath + File.separator + migrationFilesList.get(i), XMLTags.CONFIGURATION_FILE);
            configFilesList.add(configFiles);

            NodeList dbFiles = Util.getNodeList(ppmConfPath + File.separator + migrationFilesList.get(i), XMLTags.DB_MIGRATION_FILE);
            int dbFilesLength = dbFiles.getLength();
            for(int j = 0; j < dbFilesLength; ++j) {
                Element file = (Element) dbFiles.item(j);
                String className = file.getAttribute(XMLTags.CLASS_NAME);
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

    /**
     * Handles the migration of db and other conf changes which is done in between installing 2 builds
     * The order of execution is as follows:
     * First post installation of db migrator jobs
     * Then the conf changes from the migration files which need to be run while upgrading
     */
    public void handlePostMigration() throws Exception {
        migrationContext.executePostDBMigration();
        processConfChanges();
    }

    /**
     * The migration changes to the configuration files handled by the handlers will be executed
     * Before doing change, a backup of the file is created in the backup path
     */
    private void processConfChanges() throws Exception {
        logger.log(Level.INFO, "About to start migrating conf changes");
        List<NodeList> confFilesList = migrationContext.getConfigFilesList();
        int confFilesSize = confFilesList.size();
        for(int i = 0; i < confFilesSize; ++i) {
            NodeList filesList = confFilesList.get(i);
            int filesListLength = filesList.getLength();
            for(int j = 0; j < filesListLength; ++j) {
                Element file = (Element) filesList.item(j);
                String migrationType = file.getAttribute(XMLTags.MIGRATION_TYPE);
                String fileName = file.getAttribute(XMLTags.FILE_NAME);
                String filePath = file.getAttribute(XMLTags.FILE_PATH);
                // The backup is taken before setFileMigrator reads the file, so it reflects the
                // content before this entry's changes.
                backupFile(filePath + File.separator + fileName);

                // A new migrator is built for each configuration_file entry. A file listed in
                // several versions is re-read each time, so each version's changes build on the
                // previous write.
                migrationContext.setFileMigrator(migrationType, fileName, filePath);
                NodeList actions = file.getElementsByTagName(XMLTags.ACTION);
                int actionsLength = actions.getLength();

                for(int index = 0; index < actionsLength; ++index) {
                    Element elem = (Element) actions.item(index);
                    List changesList = Util.getChildElementList(elem);
                    String operationType = elem.getAttribute(XMLTags.OPERATION_TYPE);
                    migrationContext.executeOperation(operationType, changesList);
                }
                // Written once per file entry, after all its actions. An exception in an earlier
                // action leaves the file unwritten.
                migrationContext.writeChanges();
            }
        }
    }

    /**
     * Backup of the file created in the backup path, only once per file
     */
    public void backupFile(String file) throws IOException {
        // The key is the relative path string, so two spellings of the same file are backed up
        // separately.
        if (!backupFilesSet.contains(file)) {
            logger.log(Level.INFO, "Going to take backup for file {0}", file);
            //source file
            File original = new File(homeDir + File.separator + file);
            String backupPath = MigrationHandler.backupPath + File.separator + file;
            //backup file
            File copied = new File(backupPath);

            // Creates the parent folders of the backup so the copy mirrors the file's relative
            // path under backupPath.
            FileUtil.makeDirectory(backupPath.substring(0, backupPath.lastIndexOf(File.separator)));
            FileUtils.copyFile(original, copied);
            backupFilesSet.add(file);
            logger.log(Level.INFO, "Backup completed for file {0}", file);
        } else {
            logger.log(Level.INFO, "Backup already done for file {0}", file);
        }

    }

    /**
     * The list of migration xml files for versions newer than the old version will be returned
     */
    public List<String> getMigrationXMLFilesList() throws Exception {
        List<String> filesList = new ArrayList<String>();

        NodeList versionList = Util.getNodeList(ppmConfPath + File.separator + PPMFileEntity.MIGRATION_XML_FILE,
                                                XMLTags.VERSION);
        int versionListLength = versionList.getLength();
        for(int i = 0; i < versionListLength; ++i) {
            Element e = (Element) versionList.item(i);
            String version = e.getAttribute(XMLTags.NAME);
            if (Util.compareProductVersion(version, oldVersion) > 0) {
                filesList.add(e.getAttribute(XMLTags.FILE_NAME));
            }
        }
        return filesList;
    }
}
