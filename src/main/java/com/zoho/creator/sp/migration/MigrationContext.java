/*
 * Routes migration work to the right handler. It keeps the per-file configuration element lists
 * and DB migrator objects collected by the caller, builds one FileMigrator per configuration file
 * from its migrationType, and forwards Add, Modify and Delete actions to it. Only one file
 * migrator is held at a time, so the caller must call setFileMigrator first, then executeOperation
 * for each Action, then writeChanges before moving to the next file; replacing the migrator drops
 * any changes not yet written. The DB migrators run through separate pre-install and post-install
 * passes.
 */
package com.zoho.creator.sp.migration;

import com.zoho.creator.sp.migration.db.DBMigrator;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The context class handles the delegation to respective implementations and abstracts the 
 * calling from the users to use any other implementations.
 *
 */
public final class MigrationContext {

	/**
	 * Null until setFileMigrator runs; executeOperation and writeChanges dereference it, so
	 * calling them first throws NullPointerException.
	 */
	private FileMigrator fileMigrator;
    private List<NodeList> configFilesList;
    private List<DBMigrator> dbMigratorList;

    /**
     * The supported migration types
     *
     */
    private enum ConfMigrationType {
        PROPERTIES_MIGRATION("PropertiesMigration"),
        XML_MIGRATION("XMLMigration"),
        CONF_MIGRATION("ConfMigration"),
        YML_MIGRATION("YMLMigration");

        String migrationType;

        ConfMigrationType(String migrationType) {
            this.migrationType = migrationType;
        }

        /**
         * Matches the exact, case-sensitive string from the migrationType attribute, so
         * "ConfMigration" selects CONF_MIGRATION but "confmigration" throws
         * IllegalArgumentException, which propagates out of the caller's conf pass.
         */
        public static ConfMigrationType getConfMigrationType(String migrationType) {
            for (ConfMigrationType confMigrationType : ConfMigrationType.values()) {
                if (confMigrationType.migrationType.equals(migrationType)) {
                    return confMigrationType;
                }
            }
            throw new IllegalArgumentException("Invalid MigrationType: " + migrationType);
        }
    }

    /**
     * The supported operation types
     *
     */
    private enum ConfOperationType {
        ADD("Add"), MODIFY("Modify"), DELETE("Delete");

        String operationType;

        ConfOperationType(String operationType) {
            this.operationType = operationType;
        }

        /**
         * Same lookup for the operationType attribute of an Action: only Add, Modify and Delete
         * are accepted, and an empty or unknown value throws.
         */
        public static ConfOperationType getConfOperationType(String operationType) {
            for (ConfOperationType confOperationType : ConfOperationType.values()) {
                if (confOperationType.operationType.equals(operationType)) {
                    return confOperationType;
                }
            }
            throw new IllegalArgumentException("Invalid OperationType: " + operationType);
        }
    }

    public MigrationContext(List<NodeList> configFilesList, List<DBMigrator> dbMigratorList) {
        this.configFilesList = configFilesList;
        this.dbMigratorList = dbMigratorList;
    }

    /**
     * Based on the migrationType passed in the migration xml it determines which FileMigrator implementation to use
     */
    public void setFileMigrator(String migrationType, String fileName, String filePath) throws Exception {
        ConfMigrationType migrationTypeEnum = ConfMigrationType.getConfMigrationType(migrationType);
        switch (migrationTypeEnum) {
            case PROPERTIES_MIGRATION:
                // ConfMigrator and PropertiesMigrator load their target file when constructed, so
                // every later action edits that in-memory copy.
                fileMigrator = new PropertiesMigrator(fileName, filePath);
                break;
            case XML_MIGRATION:
                fileMigrator = new XMLMigrator(fileName, filePath);
                break;
            case CONF_MIGRATION:
                fileMigrator = new ConfMigrator(fileName, filePath);
                break;
            case YML_MIGRATION:
                fileMigrator = new YMLMigrator(fileName, filePath);
                break;
            default:

        }

    }

    public void executePreDBMigration() throws Exception {
        // Runs preInstall on each DB migrator in the order the migration files and their entries
        // were listed; the first exception stops the remaining ones.
        for(int i = 0; i < dbMigratorList.size(); ++i) {
            DBMigrator dbMigrator = dbMigratorList.get(i);
            dbMigrator.preInstall();
        }
    }

    public void executePostDBMigration() throws Exception {
        // Runs postInstall in the same order; the handler runs this pass before the
        // configuration-file changes.
        for(int i = 0; i < dbMigratorList.size(); ++i) {
            DBMigrator dbMigrator = dbMigratorList.get(i);
            dbMigrator.postInstall();
        }
    }

    /**
     * executeOperation will be called from the callers to delegate the operations to the appropriate method
     */
    public void executeOperation(String operationType, List<Element> changeList) {
        // The change list is the child elements of one Action; the migrator applies them in list
        // order to its in-memory copy, and nothing reaches disk until writeChanges.
        ConfOperationType operationTypeEnum = ConfOperationType.getConfOperationType(operationType);
        switch (operationTypeEnum) {
            case ADD:
                fileMigrator.add(changeList);
                break;
            case MODIFY:
                fileMigrator.modify(changeList);
                break;
            case DELETE:
                fileMigrator.delete(changeList);
                break;
            default:

        }
    }

    /**
     * writeChanges will be called from the callers to write back the modified content to the appropriate files
     */
    public void writeChanges() throws Exception {
        fileMigrator.writeChanges();
    }

    public List<NodeList> getConfigFilesList() {
        return configFilesList;
    }

    public List<DBMigrator> getDBMigratorList() {
        return dbMigratorList;
    }

}
