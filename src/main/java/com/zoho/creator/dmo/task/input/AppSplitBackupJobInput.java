/*
 * Holds the input of a backup split job for one application. It carries the content types and
 * backup options as packed numbers, plus retention and version. It also carries scheduling data
 * (calendar job, repeat frequency, interval, full-backup schedule time, scheduled execution time)
 * and incremental-backup details (scope, the full backup it refers to, a delta cut-off time, a
 * capture window). The Builder copies every value into the constructor with no defaults. Scope,
 * full backup ID, incremental flag, file path prefix, cut-off time and capture window have
 * setters, so they can change after construction. Packed options and content types are decoded
 * lazily into cached transient sets.
 */
package com.zoho.creator.dmo.task.input;

import com.google.gson.annotations.SerializedName;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.backup.BackupCaptureWindow;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Set;

public class AppSplitBackupJobInput extends BRICSplitJobInput {

    @SerializedName("application_id")
    private final Long applicationId;
    @SerializedName("content_types")
    private final Integer contentTypesInt;
    @SerializedName("retention_period")
    private final Long retentionPeriod;
    @SerializedName("version")
    private final Integer version;
    @SerializedName("backup_params")
    private final Long backupParamsLong;
    @SerializedName("repeat_frequency")
    private final Integer repeatFrequency;
    /**
     * Unlike the final fields above it, this can be replaced later through setBackupScope.
     */
    @SerializedName("backup_scope")
    private AppBackupRestoreEnums.BackupMode backupScope;
    /**
     * Settable after construction through setFullBackupId.
     */
    @SerializedName("full_backup_id")
    private Long fullBackupId;
    /**
     * Boxed so the value may be absent; isIncrementalBackup() reads null as false.
     */
    @SerializedName("is_incremental_backup")
    private Boolean isIncrementalBackup;
    /**
     * Exposed through getFilePathPrefixValue and replaceable through setFilePathPrefixValue; the
     * builder method is named withFilePathPrefix.
     */
    @SerializedName("file_path_prefix")
    private String filePathPrefixValue;
    @SerializedName("calendar_job_id")
    private final Long calendarJobId;
    /**
     * Replaceable after construction through setDeltaCutOffTime.
     */
    @SerializedName("delta_cut_off_time")
    private Long deltaCutOffTime;
    @SerializedName("full_backup_schedule_time")
    private final Long fullBackupScheduleTime;
    @SerializedName("interval_in_minutes")
    private final Integer intervalInMinutes;
    /**
     * Replaceable after construction through setBackupWindow.
     */
    @SerializedName("backup_capture_window")
    private BackupCaptureWindow backupWindow;
    @SerializedName("scheduled_execution_time")
    private Long scheduledExecutionTime;

    /**
     * Decoded caches for backupParamsLong and contentTypesInt. They are transient, so serializers
     * that honor the modifier leave them out, and they are rebuilt on demand.
     */
    private transient Set<AccountBackupRestoreEnums.BackupParam> backupParams;
    private transient Set<AppBackupRestoreEnums.ContentType> contentTypes;

    /**
     * Copies every builder value as is; unlike the account backup input there is no fallback, so
     * any value never set on the builder stays null.
     */
    private AppSplitBackupJobInput(Builder builder) {
        super(builder);
        this.applicationId = builder.applicationId;
        this.contentTypesInt = builder.contentTypesInt;
        this.retentionPeriod = builder.retentionPeriod;
        this.version = builder.version;
        this.backupParamsLong = builder.backupParamsLong;
        this.repeatFrequency = builder.repeatFrequency;
        this.backupScope = builder.backupScope;
        this.fullBackupId = builder.fullBackupId;
        this.isIncrementalBackup = builder.isIncrementalBackup;
        this.filePathPrefixValue = builder.filePathPrefixValue;
        this.calendarJobId = builder.calendarJobId;
        this.deltaCutOffTime = builder.deltaCutOffTime;
        this.fullBackupScheduleTime = builder.fullBackupScheduleTime;
        this.intervalInMinutes = builder.intervalInMinutes;
        this.backupWindow = builder.backupWindow;
        this.scheduledExecutionTime = builder.scheduledExecutionTime;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Long getApplicationId() {
        return this.applicationId;
    }

    public Integer getContentTypesInt() {
        return this.contentTypesInt;
    }

    public Long getRetentionPeriod() {
        return this.retentionPeriod;
    }

    public Integer getVersion() {
        return this.version;
    }

    /**
     * Returns the raw packed options; getBackupParams gives the decoded set.
     */
    public Long getBackupParamsLong() {
        return this.backupParamsLong;
    }

    public Integer getRepeatFrequency() {
        return this.repeatFrequency;
    }

    public AppBackupRestoreEnums.BackupMode getBackupScope() {
        return this.backupScope;
    }

    public Long getFullBackupId() {
        return this.fullBackupId;
    }

    public void setFullBackupId(Long fullBackupId) {
        this.fullBackupId = fullBackupId;
    }

    /**
     * Null and false both give false, and only a stored true gives true. The null check must come
     * first, because comparing a null Boolean with true unboxes it and throws
     * NullPointerException.
     */
    public boolean isIncrementalBackup() {
        return isIncrementalBackup != null && isIncrementalBackup == true;
    }

    public void setBackupScope(AppBackupRestoreEnums.BackupMode backupMode) {
        this.backupScope = backupMode;
    }

    /**
     * Takes a primitive, so this setter can never store null.
     */
    public void setIncrementalBackup(boolean incremental) {
        this.isIncrementalBackup = incremental;
    }

    public String getFilePathPrefixValue() {
        return this.filePathPrefixValue;
    }

    public void setFilePathPrefixValue(String filePathPrefixValue) {
        this.filePathPrefixValue = filePathPrefixValue;
    }

    public Long getCalendarJobId() {
        return this.calendarJobId;
    }

    public Long getDeltaCutOffTime() {
        return this.deltaCutOffTime;
    }

    public void setDeltaCutOffTime(Long deltaCutOffTime) {
        this.deltaCutOffTime = deltaCutOffTime;
    }

    public Long getFullBackupScheduleTime() {
        return this.fullBackupScheduleTime;
    }

    public Integer getIntervalInMinutes() {
        return this.intervalInMinutes;
    }

    public BackupCaptureWindow getBackupWindow() {
        return this.backupWindow;
    }

    public void setBackupWindow(BackupCaptureWindow backupWindow) {
        this.backupWindow = backupWindow;
    }

    public Long getScheduledExecutionTime() {
        return this.scheduledExecutionTime;
    }

    /**
     * Wraps any exception from the superclass getter in a RuntimeException that keeps it as the
     * cause, so callers need no throws clause.
     */
    public EDiscoveryRequest geteDiscoveryRequest() {
        try {
            return super.getEDiscoveryRequest();
        } catch (Exception e) {
            throw new RuntimeException("Failed to get EDiscoveryRequest", e);
        }
    }

    /**
     * Unlike the account input, a missing packed value returns null here and nothing is cached, so
     * the null check runs again on every call.
     */
    public Set<AccountBackupRestoreEnums.BackupParam> getBackupParams() {

        if (this.backupParams != null)
            return this.backupParams;

        if(this.backupParamsLong == null) {
            return null;
        }

        this.backupParams = AccountBackupRestoreEnums.BackupParam.getBackupParamsSet(this.backupParamsLong);
        return backupParams;
    }

    /**
     * Decodes contentTypesInt on first call and caches the set; the packed value is passed on even
     * when it is null.
     */
    public Set<AppBackupRestoreEnums.ContentType>  getContentTypes() {

        if (this.contentTypes != null)
            return this.contentTypes;

        this.contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(contentTypesInt);
        return contentTypes;
    }

    /**
     * Decodes into the cache if needed. The extra null check makes a missing backupParamsLong
     * answer false instead of throwing on contains.
     */
    public boolean containsBackupParam(AccountBackupRestoreEnums.BackupParam backupParam) {
        if (this.backupParams == null) {
            this.backupParams = this.getBackupParams();
        }
        return this.backupParams != null && this.backupParams.contains(backupParam);
    }

    /**
     * Every field starts null and is only set by its with-method; build passes this builder to the
     * private constructor, which copies each value.
     */
    public static class Builder extends BRICSplitJobInput.Builder<Builder> {
        private Long applicationId;
        private Integer contentTypesInt;
        private Long retentionPeriod;
        private Integer version;
        private Long backupParamsLong;
        private Integer repeatFrequency;
        private AppBackupRestoreEnums.BackupMode backupScope;
        private Long fullBackupId;
        private Boolean isIncrementalBackup;
        private String filePathPrefixValue;
        private Long calendarJobId;
        private Long deltaCutOffTime;
        private Long fullBackupScheduleTime;
        private Integer intervalInMinutes;
        private BackupCaptureWindow backupWindow;
        private Long scheduledExecutionTime;

        public Builder withApplicationId(Long applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder withContentTypes(Integer contentTypesInt) {
            this.contentTypesInt = contentTypesInt;
            return this;
        }

        public Builder withRetentionPeriod(Long retentionPeriod) {
            this.retentionPeriod = retentionPeriod;
            return this;
        }

        public Builder withVersion(Integer version) {
            this.version = version;
            return this;
        }

        public Builder withBackupParamsLong(Long backupParamsLong) {
            this.backupParamsLong = backupParamsLong;
            return this;
        }

        public Builder withRepeatFrequency(Integer repeatFrequency) {
            this.repeatFrequency = repeatFrequency;
            return this;
        }

        public Builder withBackupScope(AppBackupRestoreEnums.BackupMode backupScope) {
            this.backupScope = backupScope;
            return this;
        }

        public Builder withFullBackupId(Long fullBackupId) {
            this.fullBackupId = fullBackupId;
            return this;
        }

        public Builder withIsIncrementalBackup(Boolean isIncrementalBackup) {
            this.isIncrementalBackup = isIncrementalBackup;
            return this;
        }

        public Builder withFilePathPrefix(String filePathPrefixValue) {
            this.filePathPrefixValue = filePathPrefixValue;
            return this;
        }

        public Builder withCalendarJobId(Long calendarJobId) {
            this.calendarJobId = calendarJobId;
            return this;
        }

        public Builder withDeltaCutOffTime(Long deltaCutOffTime) {
            this.deltaCutOffTime = deltaCutOffTime;
            return this;
        }

        public Builder withFullBackupScheduleTime(Long fullBackupScheduleTime) {
            this.fullBackupScheduleTime = fullBackupScheduleTime;
            return this;
        }

        public Builder withIntervalInMinutes(Integer intervalInMinutes) {
            this.intervalInMinutes = intervalInMinutes;
            return this;
        }

        public Builder withBackupWindow(BackupCaptureWindow backupWindow) {
            this.backupWindow = backupWindow;
            return this;
        }

        public Builder withScheduledExecutionTime(Long scheduledExecutionTime) {
            this.scheduledExecutionTime = scheduledExecutionTime;
            return this;
        }

        /**
         * Returning this lets the with-calls inherited from BRICSplitJobInput.Builder keep
         * returning this concrete Builder type.
         */
        @Override
        protected AppSplitBackupJobInput.Builder self() {
            return this;
        }

        @Override
        public AppSplitBackupJobInput build() throws Exception {
            return new AppSplitBackupJobInput(this);
        }
    }
}
