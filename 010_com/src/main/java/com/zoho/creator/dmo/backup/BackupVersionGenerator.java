package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.InsertQueryImpl;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible for fetching the next backup version.
 * It handles the versioning of backups by incrementing the version number for each new backup.
 */
public class BackupVersionGenerator {
    /**
     * One shared instance. The class keeps no mutable state, so concurrent callers are kept apart
     * only by the row lock taken in getBackupVersion.
     */
    private static final BackupVersionGenerator INSTANCE = new BackupVersionGenerator();
    private static final Logger LOGGER = Logger.getLogger(BackupVersionGenerator.class.getName());
    private static final String FUNCTION_PATTERN_BITWISE_AND = "BITWISE_AND";

    /**
     * Singleton instance for {@link BackupVersionGenerator}
     *
     * @return the {@link BackupVersionGenerator} instance
     */
    public static BackupVersionGenerator getInstance() {
        return INSTANCE;
    }

    /**
     * Private constructor to prevent instantiation
     */
    private BackupVersionGenerator() {
    }

    /**
     * Gets the next backup version for the given application ID.
     *
     * @param appId a Long representing the ID of application
     * @return the next version number
     * @throws Exception if there is an error while generating backup version
     */
    public int getNextBackupVersion(Long appId) throws Exception {
        try {
            // The exclusive lock from getBackupVersion lasts only as long as the current
            // transaction. The read, increment and update below must all run inside one
            // transaction for concurrent callers on the same app to be serialized. Otherwise two
            // callers could read the same version and both return it.
            BackupRestoreUtil.validateActiveTransaction();

            // Fetch the current backup version from the database
            String currentVersion = getBackupVersion(appId);
            // No counter row exists for this app yet. It is seeded from the highest version
            // already recorded, then read again so the returned value comes from a locked row.
            if (currentVersion == null) {
                // The insert ignores a duplicate primary key. If another caller seeded the row
                // first, this does not fail, and the re-read picks up that caller's value instead.
                initializeBackupVersion(appId);
                currentVersion = getBackupVersion(appId);
            }
            // Example: a stored "v7" yields 8 and the row becomes "v8". For an app with no history
            // the row is seeded as "v0", so the first version returned is 1.
            int newVersion = parseVersionNumber(currentVersion) + 1;
            updateBackupVersion(appId, formatVersion(newVersion));
            return newVersion;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error generating backup version for App ID: {0} \n Exception: {1}",
                    new Object[]{appId, BackupUtil.getStackTrace(e)});
            // Rethrown after logging so the caller's transaction sees the failure.
            throw e;
        }
    }


    /**
     * This method fetches the current backup version for the specified application ID from the database.
     * The version is returned as a string prefixed with 'v'.
     * It may return - the current version if found, else <code>null</code>.
     * @param appId a long value representing the ID of the application for which the current version is fetched
     * @return a string representing the current version number prefixed with 'v' with exclusive lock
     * @throws Exception
     */
    private String getBackupVersion(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Backup_Version"));
        selectQuery.addSelectColumn(Column.getColumn("App_Backup_Version", "VERSION"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Backup_Version", "APPLICATION_ID"), appId, QueryConstants.EQUAL));

        // EXCLUSIVE locks the matched row until the transaction ends, so other callers block at
        // this read. Returns null when no row exists.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setLockType(LockType.EXCLUSIVE))) {
            return dataSet.next() ? (String) dataSet.getValue("VERSION") : null;
        }
    }

    /**
     * This method initializes the backup version for the specified application ID by inserting a new record into the database.
     * It may throw an exception if there is an error during the insertion process.
     * Should be called within a transaction if used outside the {@link BackupVersionGenerator#getNextBackupVersion(Long)} method.
     * @param appId a long value representing the ID of the application for which the backup version is initialized
     * @throws Exception
     */
    private void initializeBackupVersion(Long appId) throws Exception {
        InsertQueryImpl insertQuery = new InsertQueryImpl("App_Backup_Version", 1,
                InsertQueryImpl.Condition.ON_DUPLICATE_PK_IGNORE);
        Row row = new Row("App_Backup_Version");
        row.set("APPLICATION_ID", appId);
        // getMaxBackupVersion never returns null here because it falls back to 0, so unboxing into
        // formatVersion cannot throw.
        row.set("VERSION", formatVersion(getMaxBackupVersion(appId)));
        row.set("MODIFIED_DATETIME", System.currentTimeMillis());
        insertQuery.addRow(row);
        AppCreatorUtil.getPersistenceLite().add(insertQuery);
    }

    /**
     * This method updates the backup version for the specified application ID in the database.
     * It may throw an exception if there is an error during the update process.
     * Should be called within a transaction if used outside the {@link BackupVersionGenerator#getNextBackupVersion(Long)} method.
     *
     * @param appId a long value representing the ID of the application for which the backup version is updated
     * @param version a string representing the new version number prefixed with 'v'
     * @throws Exception
     */
    private void updateBackupVersion(Long appId, String version) throws Exception {
        UpdateQueryImpl updateQuery = new UpdateQueryImpl("App_Backup_Version");
        updateQuery.setUpdateColumn("VERSION", version);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Backup_Version", "APPLICATION_ID"), appId, QueryConstants.EQUAL));
        AppCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    /**
     * This method parses the version string to extract the numeric version part.
     * It assumes the version string is in the format "v<number>".
     * @param versionString a string representing the version number
     * @return an integer representing the numeric version
     */
    private int parseVersionNumber(String versionString) {
        // Drops the first character, whatever it is, and parses the rest: "v12" gives 12. A
        // non-numeric remainder throws NumberFormatException, and a null string throws
        // NullPointerException.
        return Integer.parseInt(versionString.substring("v".length()));
    }

    /**
     * This method formats the version number into a string prefixed with 'v'
     *
     * @param version an integer representing the version number
     * @return a string representing the formatted version number
     */
    private String formatVersion(int version) {
        // formatVersion(8) gives "v8", the form parseVersionNumber expects.
        return String.format("%s%d", "v", version);
    }

    /**
     * Gets the maximum backup version for the given application ID.
     * If no backup version is found, it returns the maximum backup version from the backup details.
     *
     * @param appId a Long representing the ID of the application
     * @return the maximum backup version or from BackupDetails
     * @throws Exception if there is an error while fetching the backup version
     */
    private Integer getMaxBackupVersion(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("App_Backup_Job"));
        Criteria appIdCriteria = ZCCriteria.get(new Column("App_Backup_Job", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        // BITWISE_AND(PARAMS, flag) equals the flag only when the VIA_PRODUCT_FLOW bit is set.
        // Jobs carrying other flags still match as long as that bit is on.
        Column criteriaColumn = Column.createFunction(FUNCTION_PATTERN_BITWISE_AND, new Object[]{new Column("App_Backup_Job", "PARAMS"), AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue()});
        // Typed as INTEGER so the function result compares numerically with the flag value.
        criteriaColumn.setDataType("INTEGER");
        Criteria viaProductFlowCriteria = ZCCriteria.get(criteriaColumn, AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW.getValue(), QueryConstants.EQUAL);

        selectQuery.addSelectColumn(new Column("App_Backup_Job", "VERSION").maximum());
        selectQuery.setCriteria(appIdCriteria.and(viaProductFlowCriteria));

        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // MAX over no matching rows still yields one row, with a null value, which triggers
            // the fallback below.
            zcDataSet.next();
            Integer maxVersion = (Integer) zcDataSet.getValue(1);
            return maxVersion != null ? maxVersion : getMaxBackupVersionFromBackupDetails(appId);
        }
    }

    /**
     * Gets the version of the latest backup in Backup_Details for the given application,
     * taking the most recent entry by backup time
     *
     * @param appId
     * @return the backup version number or 0
     * @throws Exception
     */
    private Integer getMaxBackupVersionFromBackupDetails(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
        Criteria cc = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), appId, QueryConstants.EQUAL);
        // Descending BACKUP_TIME with a one-row range picks the most recent backup, not the one
        // with the highest version.
        SortColumn sortColumn = new SortColumn(new Column("Backup_Details", "BACKUP_TIME"), false);
        selectQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
        selectQuery.setCriteria(cc);
        selectQuery.addSortColumn(sortColumn);
        selectQuery.setRange(new Range(1, 1));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if (dataSet.next()) {
                String versionWithPrefix = (String) dataSet.getValue("VERSION");
                // Assumes VERSION is non-null and carries the one-character prefix, e.g. "v3"
                // gives 3.
                String version = versionWithPrefix.substring("v".length());
                return Integer.parseInt(version);
            }
        }

        // No earlier backups: seeding with 0 makes the first generated version 1.
        return 0;
    }
}
