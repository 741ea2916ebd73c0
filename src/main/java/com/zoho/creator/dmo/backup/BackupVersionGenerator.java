/*
 * Hands out increasing backup version numbers per application, stored as "v"-prefixed strings in
 * the App_Backup_Version table. getNextFullBackupVersion reads the app's row under an exclusive
 * lock and seeds the row if it is absent. The seed is the highest version among running
 * product-flow backup split jobs for that app, or else the version of its latest Backup_Details
 * row. It then increments the number and writes it back. The caller must hold an active
 * transaction, so the lock lasts until commit and concurrent callers for the same app take turns.
 * A single shared instance is exposed through getInstance.
 */
package com.zoho.creator.dmo.backup;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.InsertQueryImpl;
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
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.SplitJobHandler;
import com.zoho.creator.dmo.splitjob.SplitJobInfo;
import com.zoho.creator.dmo.task.input.AppSplitBackupJobInput;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;
import com.zoho.creator.dmo.util.BackupUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BackupVersionGenerator {
    private static final BackupVersionGenerator INSTANCE = new BackupVersionGenerator();
    private static final Logger LOGGER = Logger.getLogger(BackupVersionGenerator.class.getName());

    private static final String FUNCTION_PATTERN_BITWISE_AND = "BITWISE_AND";

    public static BackupVersionGenerator getInstance() {
        return INSTANCE;
    }

    private BackupVersionGenerator() {}

    /**
     * Worked case: a stored "v7" is parsed to 7, "v8" is written, and 8 is returned. Any exception
     * is logged with its stack trace and rethrown unchanged.
     */
    public int getNextFullBackupVersion(Long appId) throws Exception {
        try {
            // Ensure that this method is called within an active transaction.
            BackupRestoreUtil.validateActiveTransaction();
            // 1. Retrieve the current backup version for the given app.
            String currentVersion = getBackupVersion(appId);
            // 2. If no backup version exists, initialize a new one.
            if (currentVersion == null) {
               // The insert ignores a duplicate primary key, so if another transaction created the
               // row first, nothing is overwritten. Re-reading afterwards picks up whichever row
               // now exists.
               initializeBackupVersion(appId);
               currentVersion = getBackupVersion(appId);
            }
            int newVersion = parseVersionNumber(currentVersion) + 1;
            // 3. Update the stored version for the next backup.
            updateBackupVersion(appId, formatVersion(newVersion));
            // Return the newly generated version.
            return newVersion;

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error generating backup version for App ID: {0} \n Exception: {1}", new Object[]{appId, BackupUtil.getStackTrace(e)});
            throw e;
        }
    }

    /**
     * The next backup version of the app, the same counter getNextFullBackupVersion advances; must
     * run inside a transaction like it.
     */
    public int getNextBackupVersion(Long appId) throws Exception {
        return getNextFullBackupVersion(appId);
    }

    private String getBackupVersion(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Backup_Version"));
        selectQuery.addSelectColumn(Column.getColumn("App_Backup_Version", "VERSION"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Backup_Version", "APPLICATION_ID"), appId, 0));

        // The exclusive lock keeps the row held from this read until the transaction ends, so two
        // callers cannot both read "v7" and both return 8.
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery, new SelectQueryOptions().setLockType(LockType.EXCLUSIVE))) {
            // Returns null when the app has no row yet, which is what triggers the seeding step.
            return dataSet.next() ? (String) dataSet.getValue("VERSION") : null;
        }
    }

    private void initializeBackupVersion(Long appId) throws Exception {
        InsertQueryImpl insertQuery = new InsertQueryImpl("App_Backup_Version", 1, InsertQueryImpl.Condition.ON_DUPLICATE_PK_IGNORE);
        Row row = new Row("App_Backup_Version");
        row.set("APPLICATION_ID", appId);
        // getMaxBackupVersion falls back to 0, so the unboxed value is never null. An app with no
        // earlier backups is seeded as "v0", and its first returned version is 1.
        row.set("VERSION", formatVersion(getMaxBackupVersion(appId)));
        row.set("MODIFIED_DATETIME", System.currentTimeMillis());
        insertQuery.addRow(row);
        AppCreatorUtil.getPersistenceLite().add(insertQuery); // Insert the new entry into persistence.
    }

    private void updateBackupVersion(Long appId, String version) throws Exception {
        UpdateQueryImpl updateQuery = new UpdateQueryImpl("App_Backup_Version");
        updateQuery.setUpdateColumn("VERSION", version);
        updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Backup_Version", "APPLICATION_ID"), appId, 0));
        AppCreatorUtil.getPersistenceLite().update(updateQuery); // Update the backup version in the database.
    }

    /**
     * Drops the one-character "v" prefix, so "v12" becomes 12. A stored value without that prefix,
     * or with a non-numeric rest, makes parseInt throw NumberFormatException.
     */
    private int parseVersionNumber(String versionString) {
        return Integer.parseInt(versionString.substring("v".length()));
    }

    /**
     * Inverse of parseVersionNumber: 8 becomes "v8".
     */
    private String formatVersion(int version) {
        return String.format("%s%d", "v", version);
    }

    private Integer getMaxBackupVersion(Long appId) throws Exception {
        // Covers every APP_BACKUP split job. Only jobs whose input is for this application and
        // carries the VIA_PRODUCT_FLOW parameter count toward the maximum.
        List<SplitJobInfo> jobInfos = SplitJobHandler.getSplitJobInfosByJobType(SplitJobEnums.JobType.APP_BACKUP);
        Integer maxVersionInRunningJobs = null;
        for (SplitJobInfo splitJobInfo : jobInfos) {
            AppSplitBackupJobInput input = (AppSplitBackupJobInput) splitJobInfo.getJobInput();
            if (input != null && appId.equals(input.getApplicationId())) {
                if (input.containsBackupParam(AccountBackupRestoreEnums.BackupParam.VIA_PRODUCT_FLOW)) {
                    maxVersionInRunningJobs = maxVersionInRunningJobs == null ? input.getVersion() : Math.max(maxVersionInRunningJobs, input.getVersion());
                }
            }
        }

        // Any matching running job takes precedence. Backup_Details is consulted only when none
        // matched, even if it records a higher version.
        return maxVersionInRunningJobs != null ? maxVersionInRunningJobs : getMaxBackupVersionFromBackupDetails(appId);
    }

    private Integer getMaxBackupVersionFromBackupDetails(Long appId) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Backup_Details"));
        Criteria cc = ZCCriteria.get(new Column("Backup_Details", "APPLICATION_ID"), appId, 0);
        // The sort is descending by BACKUP_TIME and the range keeps one row. The result is the
        // version of the most recent backup by time, not necessarily the highest number.
        SortColumn sortColumn = new SortColumn(new Column("Backup_Details", "BACKUP_TIME"), false);
        selectQuery.addSelectColumn(new Column("Backup_Details", "VERSION"));
        selectQuery.setCriteria(cc);
        selectQuery.addSortColumn(sortColumn);
        selectQuery.setRange(new Range(1, 1));
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            if(dataSet.next()) {
                String versionWithPrefix = (String) dataSet.getValue("VERSION");
                // Assumes the stored value carries the "v" prefix, as formatVersion produces.
                String version = versionWithPrefix.substring("v".length());
                return Integer.parseInt(version);
            }
        }
        // Reached when the app has no Backup_Details rows, which makes the first handed-out
        // version 1.
        return 0;
    }
}
