/*
 * Holds the input of an account-wide backup split job: which applications to back up, the content
 * types and backup options as packed numbers, and a retention period. Instances come from the
 * nested Builder. Its build step falls back to BackupRestoreUtil.getBackupEligibleAppIds when no
 * application list was given, and stores 0 when backup options are missing. The packed numbers are
 * decoded into enum sets only on first request and cached in transient fields. Those transient
 * fields also hold the timeout and chunk limit, which callers set after construction.
 */
package com.zoho.creator.dmo.task.input;

import com.google.gson.annotations.SerializedName;
import com.zoho.accounts.ediscovery.agent.EDiscoveryRequest;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;
import com.zoho.creator.dmo.util.BackupRestoreUtil;

import java.util.List;
import java.util.Set;

public class AccountSplitBackupJobInput extends BRICSplitJobInput {
    @SerializedName("application_ids")
    private final List<Long> applicationIds;
    @SerializedName("content_types")
    private final Integer contentTypesInt;
    @SerializedName("retention_period")
    private final Long retentionPeriod;
    @SerializedName("backup_params")
    private final Long backupParamsInt;

    /**
     * Cache for the decoded backupParamsInt; it stays null until getBackupParams or
     * containsBackupParam first runs.
     */
    private transient Set<AccountBackupRestoreEnums.BackupParam> backupParams;
    private transient Set<AppBackupRestoreEnums.ContentType> contentTypes;
    /**
     * Filled only through setTaskTimeOut, since neither the builder nor a serialized name covers
     * it; null until that call.
     */
    private transient Long taskTimeOut;
    private transient Integer chunkLimit;

    /**
     * Declared to throw Exception, so any checked exception from the superclass constructor or the
     * eligible-ID lookup reaches the caller of build().
     */
    private AccountSplitBackupJobInput(Builder builder) throws Exception {
        super(builder);
        // Only a null list triggers the eligible-application lookup; an empty list is kept exactly
        // as given.
        if (builder.applicationIds != null) {
            this.applicationIds = builder.applicationIds;
        } else {
            this.applicationIds = BackupRestoreUtil.getBackupEligibleAppIds();
        }
        this.contentTypesInt = builder.contentTypesInt;
        this.retentionPeriod = builder.retentionPeriod;
        // A missing value becomes 0L, so for builder-made instances getBackupParams never hands
        // null to getBackupParamsSet.
        this.backupParamsInt = builder.backupParamsInt != null ? builder.backupParamsInt : 0l;
    }

    public List<Long> getApplicationIds() {
        return this.applicationIds;
    }

    public Long getRetentionPeriod() {
        return this.retentionPeriod;
    }

    /**
     * Returns the eDiscoveryRequest field inherited from BRICSplitJobInput.
     */
    public EDiscoveryRequest geteDiscoveryRequest() {
        return this.eDiscoveryRequest;
    }

    public Long getTaskTimeOut() {
        return this.taskTimeOut;
    }

    public void setTaskTimeOut(Long taskTimeOut) {
        this.taskTimeOut = taskTimeOut;
    }

    public Integer getChunkLimit() {
        return this.chunkLimit;
    }

    public void setChunkLimit(Integer chunkLimit) {
        this.chunkLimit = chunkLimit;
    }

    public Set<AccountBackupRestoreEnums.BackupParam> getBackupParams() {

        if (this.backupParams != null)
            return this.backupParams;

        this.backupParams = AccountBackupRestoreEnums.BackupParam.getBackupParamsSet(this.backupParamsInt);
        return backupParams;
    }

    /**
     * Decodes and caches the option set on first use through getBackupParams, so callers need not
     * call that first.
     */
    public boolean containsBackupParam(AccountBackupRestoreEnums.BackupParam backupParam) {
        if(this.backupParams == null) {
            this.backupParams = this.getBackupParams();
        }
        return this.backupParams.contains(backupParam);
    }

    public Set<AppBackupRestoreEnums.ContentType> getContentTypes() {
        if(this.contentTypes != null) {
            return this.contentTypes;
        }

        this.contentTypes = AppBackupRestoreEnums.ContentType.getContentTypesSet(contentTypesInt);
        return contentTypes;
    }

    /**
     * True when MOCK_DCM is among the decoded backup options.
     */
    public boolean isMockDCM() {
        return containsBackupParam(AccountBackupRestoreEnums.BackupParam.MOCK_DCM);
    }

    /**
     * self() returns this, so the chained with-calls inherited from BRICSplitJobInput.Builder keep
     * returning this concrete Builder type.
     */
    public static class Builder extends BRICSplitJobInput.Builder<Builder> {
        private List<Long> applicationIds;
        private Integer contentTypesInt;
        private Long retentionPeriod;
        private Long backupParamsInt;

        public Builder withApplicationIds(List<Long> applicationIds) {
            this.applicationIds = applicationIds;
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

        public Builder withBackupParamsInt(Long backupParamsInt) {
            this.backupParamsInt = backupParamsInt;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public AccountSplitBackupJobInput build() throws Exception {
            return new AccountSplitBackupJobInput(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }
}
