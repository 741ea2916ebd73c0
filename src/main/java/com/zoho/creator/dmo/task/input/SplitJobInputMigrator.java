/*
 * migrateIfNeeded is the single entry point. needsMigration decides by job type whether the
 * deserialized input is incomplete. migrateFromOldTable dispatches to a per-type reader that
 * queries the legacy table by JOB_ID and rebuilds the matching input through its Builder, and
 * persistJobInput writes the JSON back. Helpers fill eDiscovery fields from a joined
 * Split_Job_eDiscovery row, derive the account restore request source from the params value, parse
 * comma-separated app ids and resolve an application id from Backup_Details. Besides the logger,
 * the class keeps no state.
 */
package com.zoho.creator.dmo.task.input;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.dmo.splitjob.SplitJobEnums;
import com.zoho.creator.dmo.splitjob.utility.SplitJobInput;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Migrates Split_Job rows with null JOB_INPUT (or, for app restore, an input without backup id and
 * file path prefix) by reading from the old job-type-specific table.
 *
 * Steps:
 * 1. Read old table row by jobId and build SplitJobInput.
 * 2. Persist the built input to Split_Job.JOB_INPUT.
 * 3. Return the built SplitJobInput (null if the old table row is not found).
 * If reading or building fails, the exception is logged and deserializedInput is returned as-is;
 * a failure to persist is only logged.
 */
public class SplitJobInputMigrator {

    private static final Logger LOGGER = Logger.getLogger(SplitJobInputMigrator.class.getName());

    private SplitJobInputMigrator(){}

    /**
     * Callers must use the returned value in place of their own. It is the same object when no
     * migration is needed or migration threw, a new input on success, and null when the legacy row
     * is absent, even if a partial input was passed in.
     */
    public static SplitJobInput migrateIfNeeded(SplitJobInput deserializedInput, Long jobId, SplitJobEnums.JobType jobType){
        if(!needsMigration(deserializedInput, jobType)){
            return deserializedInput;
        }
        LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Migration needed \u00e2\u0080\u0094 jobId={0}, jobType={1}, inputIsNull={2}", new Object[]{jobId, jobType, deserializedInput == null});
        try{
            SplitJobInput migratedInput = migrateFromOldTable(jobId, jobType, deserializedInput);
            if(migratedInput != null){
                // persistJobInput swallows its own errors, so success is logged and the new input
                // returned even when the Split_Job row was not updated and its stored JOB_INPUT
                // stays as it was.
                persistJobInput(jobId, migratedInput);
                LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Migration successful \u00e2\u0080\u0094 jobId={0}, jobType={1}", new Object[]{jobId, jobType});
                return migratedInput;
            }
            else{
                LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Migration returned null (old table row not found) \u00e2\u0080\u0094 jobId={0}, jobType={1}", new Object[]{jobId, jobType});
                return migratedInput;
            }
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Migration failed \u00e2\u0080\u0094 jobId={0}, jobType={1}", new Object[]{jobId, jobType});
            LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Exception: ", e);
            return deserializedInput;
        }
    }

    /**
     * For the backup and account restore types only a null input counts as unmigrated. For
     * APP_RESTORE, a non-null AppSplitRestoreJobInput also qualifies when both backupId and
     * filePathPrefix are null, for example one carrying only restoreInitiatorZUID. If either field
     * is set, the input is treated as complete. Other input classes and other job types are never
     * migrated.
     */
    private static boolean needsMigration(SplitJobInput input, SplitJobEnums.JobType jobType){
        switch(jobType){
            case APP_BACKUP:
            case RESUMABLE_APP_BACKUP:
            case ACCOUNT_BACKUP:
            case ACCOUNT_RESTORE:
                return input == null;
            case APP_RESTORE:
                if(input == null) return true;
                if(!(input instanceof AppSplitRestoreJobInput)) return false;
                AppSplitRestoreJobInput restoreInput = (AppSplitRestoreJobInput) input;
                return restoreInput.getBackupId() == null && restoreInput.getFilePathPrefix() == null;
            default:
                return false;
        }
    }

    /**
     * Both app backup types share the App_Backup_Job reader; only APP_RESTORE receives the partial
     * input, since it salvages a field from it. A job type that needsMigration accepts but this
     * switch lacks falls to default, and migrateIfNeeded then returns null.
     */
    private static SplitJobInput migrateFromOldTable(Long jobId, SplitJobEnums.JobType jobType, SplitJobInput partialInput) throws Exception{
        switch(jobType){
            case APP_BACKUP:
            case RESUMABLE_APP_BACKUP:
                return migrateAppBackupInput(jobId);
            case ACCOUNT_BACKUP:
                return migrateAccountBackupInput(jobId);
            case ACCOUNT_RESTORE:
                return migrateAccountRestoreInput(jobId);
            case APP_RESTORE:
                return migrateAppRestoreInput(jobId, partialInput);
            default:
                return null;
        }
    }

    private static SplitJobInput migrateAppBackupInput(Long jobId) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("App_Backup_Job"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(ZCCriteria.get(Column.getColumn("App_Backup_Job", "JOB_ID"), jobId, 0));
        DataObject dataObject = DataAccess.get(query);
        Row row = dataObject.getRow("App_Backup_Job");
        // A missing legacy row is reported upward as null, which migrateIfNeeded returns without
        // persisting anything.
        if(row == null){
            return null;
        }
        // A stored 0 is normalised to null, so 0 and an absent value build the same input: 0
        // becomes null, while 7 passes through as 7.
        Integer repeatFrequency = row.getInt("REPEAT_FREQUENCY");
        if(repeatFrequency != null && repeatFrequency == 0){
            repeatFrequency = null;
        }
        // Backup scope and the incremental flag are fixed here rather than read from the row. The
        // casts throw ClassCastException if a column holds another type, which migrateIfNeeded
        // catches, logs and answers with the original input.
        return AppSplitBackupJobInput.builder()
                .withApplicationId((Long) row.get("APPLICATION_ID"))
                .withContentTypes((Integer) row.get("CONTENT_TYPES"))
                .withRetentionPeriod((Long) row.get("RETENTION_PERIOD"))
                .withVersion((Integer) row.get("VERSION"))
                .withBackupParamsLong((Long) row.get("PARAMS"))
                .withRepeatFrequency(repeatFrequency)
                .withBackupScope(AppBackupRestoreEnums.BackupMode.FULL_BACKUP)
                .withIsIncrementalBackup(false)
                .build();
    }

    private static SplitJobInput migrateAppRestoreInput(Long jobId, SplitJobInput partialInput) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("App_Restore_Job"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(ZCCriteria.get(Column.getColumn("App_Restore_Job", "JOB_ID"), jobId, 0));
        DataObject dataObject = DataAccess.get(query);
        Row row = dataObject.getRow("App_Restore_Job");
        if(row == null){
            return null;
        }
        // restoreInitiatorZUID is not read from App_Restore_Job; it is carried over from the
        // partial input when that input is an AppSplitRestoreJobInput, and stays null otherwise.
        Long restoreInitiatorZUID = null;
        if(partialInput instanceof AppSplitRestoreJobInput){
            restoreInitiatorZUID = ((AppSplitRestoreJobInput) partialInput).getRestoreInitiatorZUID();
        }
        Long backupId = (Long) row.get("BACKUP_ID");
        // A failed or empty Backup_Details lookup yields a null application id instead of aborting
        // the migration.
        Long applicationId = lookupAppIdByBackupId(backupId);
        // NEW_APP_NAME becomes the display name, and every migrated restore is marked as not a
        // delta backup.
        return AppSplitRestoreJobInput.builder()
                .withAppDisplayName((String) row.get("NEW_APP_NAME"))
                .withBackupId(backupId)
                .withApplicationId(applicationId)
                .withRestoreParamsLong((Long) row.get("PARAMS"))
                .withFilePathPrefix((String) row.get("FILE_PATH_PREFIX"))
                .withRestoreInitiatorZUID(restoreInitiatorZUID)
                .withIsDeltaBackup(false)
                .build();
    }

    private static SplitJobInput migrateAccountBackupInput(Long jobId) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("Account_Backup_Job"));
        // The join brings Split_Job_eDiscovery into the same DataObject, so addEDiscoveryFields
        // reads it without a second query.
        query.addJoin(new Join("Account_Backup_Job", "Split_Job_eDiscovery", new String[]{"JOB_ID"}, new String[]{"JOB_ID"}, 1));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(ZCCriteria.get(Column.getColumn("Account_Backup_Job", "JOB_ID"), jobId, 0));
        DataObject dataObject = DataAccess.get(query);
        Row row = dataObject.getRow("Account_Backup_Job");
        if(row == null){
            return null;
        }
        // parseAppIdsCsv turns "12, 34" into [12, 34] and a blank value into an empty list.
        AccountSplitBackupJobInput.Builder builder = AccountSplitBackupJobInput.builder()
                .withApplicationIds(parseAppIdsCsv(row.getString("APPLICATION_IDS")))
                .withContentTypes(row.getInt("CONTENT_TYPES"))
                .withBackupParamsInt(row.getLong("PARAMS"));
        addEDiscoveryFields(dataObject, builder);
        return builder.build();
    }

    private static SplitJobInput migrateAccountRestoreInput(Long jobId) throws Exception{
        SelectQuery query = new SelectQueryImpl(new Table("Account_Restore_Job"));
        query.addJoin(new Join("Account_Restore_Job", "Split_Job_eDiscovery", new String[]{"JOB_ID"}, new String[]{"JOB_ID"}, 1));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(ZCCriteria.get(Column.getColumn("Account_Restore_Job", "JOB_ID"), jobId, 0));
        DataObject dataObject = DataAccess.get(query);
        Row row = dataObject.getRow("Account_Restore_Job");
        if(row == null){
            return null;
        }
        Long restoreParamsLong = (Long) row.get("PARAMS");
        Integer storageLocationInt = (Integer) row.get("STORAGE_LOCATION");
        String filePathPrefix = (String) row.get("FILE_PATH_PREFIX");
        // The request source is not stored; it is derived from the params value, see
        // deriveRequestSource.
        AppBackupRestoreEnums.RequestSource requestSource = deriveRequestSource(restoreParamsLong);
        // A trailing slash is appended to form the account path prefix, so "backups/acc1" becomes
        // "backups/acc1/", while a null prefix stays null instead of becoming "null/".
        AccountSplitRestoreJobInput.Builder builder = AccountSplitRestoreJobInput.builder()
                .withRestoreParamsInt(restoreParamsLong)
                .withStorageLocationInt(storageLocationInt)
                .withAccountPathPrefix(filePathPrefix != null? filePathPrefix + "/" : null)
                .withRequestSource(requestSource);
        addEDiscoveryFields(dataObject, builder);
        return builder.build();
    }

    /**
     * Overwrites JOB_INPUT of the matching Split_Job row with the input's JSON text. Errors are
     * logged and not rethrown, so a failed write never discards the input already built.
     */
    private static void persistJobInput(Long jobId, SplitJobInput input){
        try{
            UpdateQuery updateQuery = new UpdateQueryImpl("Split_Job");
            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Split_Job", "JOB_ID"), jobId, 0));
            updateQuery.setUpdateColumn("JOB_INPUT", input.getAsString());
            DataAccess.update(updateQuery);
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Failed to persist migrated JOB_INPUT \u00e2\u0080\u0094 jobId={0}", new Object[]{jobId});
            LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Persist exception: ", e);
        }
    }

    /**
     * With no Split_Job_eDiscovery row, the builder's eDiscovery fields stay unset and the built
     * input reports isEDiscoveryJob() as false. The stored SERVICE integer is converted to a
     * service name, because BRICSplitJobInput keeps the name and maps it back with
     * fromServiceName.
     */
    private static void addEDiscoveryFields(DataObject dataObject, BRICSplitJobInput.Builder<?> builder) throws Exception {
        Row ediscoveryRow = dataObject.getRow("Split_Job_eDiscovery");
        if(ediscoveryRow == null){
            return;
        }
        Long ediscoveryJobId = (Long) ediscoveryRow.get("EDISCOVERY_JOB_ID");
        Integer serviceInt = (Integer) ediscoveryRow.get("SERVICE");
        Object callBackUrlObj = ediscoveryRow.get("CALLBACK_URL");
        builder.withEDiscoveryJobId(ediscoveryJobId);
        builder.withServiceName(Objects.nonNull(serviceInt) ? AccountBackupRestoreEnums.Service.fromValue(serviceInt).getServiceName() : null);
        builder.withCallBackUrl(Objects.nonNull(callBackUrlObj) ? (String) callBackUrlObj : null);
    }

    /**
     * Null params give NON_EDISCOVERY. Otherwise the decoded set decides: VIA_ADMIN_TOOL present
     * gives NON_EDISCOVERY, and anything else, including a set without any params, gives
     * EDISCOVERY_AGENT.
     */
    private static AppBackupRestoreEnums.RequestSource deriveRequestSource(Long restoreParamsLong) {
        if(restoreParamsLong == null){
            return AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
        }
        Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet(restoreParamsLong);
        if(restoreParams.contains(AccountBackupRestoreEnums.RestoreParam.VIA_ADMIN_TOOL)){
            return AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
        }
        return AppBackupRestoreEnums.RequestSource.EDISCOVERY_AGENT;
    }

    /**
     * StringUtils.split treats adjacent commas as one, so "1,,2" gives [1, 2]. A non-numeric token
     * throws NumberFormatException, which reaches migrateIfNeeded and leaves the original input in
     * place.
     */
    private static List<Long> parseAppIdsCsv(String appIdsString) {
        if(StringUtils.isBlank(appIdsString)){
            return new ArrayList<>();
        }
        List<Long> appIdList = new ArrayList<>();
        for(String appId : StringUtils.split(appIdsString, ',')){
            appIdList.add(Long.parseLong(appId.trim()));
        }
        return appIdList;
    }

    /**
     * Returns null for a null backup id, for a missing Backup_Details row, or for any query error,
     * which is logged; callers cannot tell these cases apart.
     */
    private static Long lookupAppIdByBackupId(Long backupId) {
        if(backupId == null){
            return null;
        }
        try{
            SelectQuery query = new SelectQueryImpl(new Table("Backup_Details"));
            query.addSelectColumn(new Column("Backup_Details", "BACKUP_ID"));
            query.addSelectColumn(new Column("Backup_Details", "APPLICATION_ID"));
            query.setCriteria(ZCCriteria.get(Column.getColumn("Backup_Details", "BACKUP_ID"), backupId, 0));
            DataObject dataObject = DataAccess.get(query);
            Row row = dataObject.getRow("Backup_Details");
            return row != null ? (Long) row.get("APPLICATION_ID") : null;
        }
        catch(Exception e){
            LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Failed to lookup applicationId for backupId={0}", new Object[]{backupId});
            LOGGER.log(Level.SEVERE, "[SplitJobInputMigrator] Lookup exception: ", e);
            return null;
        }
    }
}
