/*
 * Holds the input of an account-wide restore split job: the request source, the restore options
 * packed into one number, and an account path prefix. The Builder defaults the source to
 * NON_EDISCOVERY and hands its values unchanged to the constructor. Restore options are decoded
 * into an enum set on first request and cached in a transient field; a null packed value yields an
 * empty set. The task timeout and chunk limit are runtime-only values that callers set after
 * construction.
 */
package com.zoho.creator.dmo.task.input;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

import java.util.Collections;
import java.util.Set;

public class AccountSplitRestoreJobInput extends BRICSplitJobInput {

    @SerializedName("request_source")
    private final AppBackupRestoreEnums.RequestSource requestSource;
    @SerializedName("restore_params")
    private final Long restoreParamsInt;
    @SerializedName("account_path_prefix")
    private final String accountPathPrefix;

    /**
     * Cache for getRestoreParams; null here means not yet decoded, not that there are no options.
     */
    private transient Set<AccountBackupRestoreEnums.RestoreParam> restoreParams;
    private transient Long taskTimeOut;
    private transient Integer chunkLimit;

    /**
     * No field gets a fallback here, so a missing restoreParamsInt stays null until decode time
     * handles it.
     */
    public AccountSplitRestoreJobInput(Builder builder) {
        super(builder);
        this.requestSource = builder.requestSource;
        this.restoreParamsInt = builder.restoreParamsInt;
        this.accountPathPrefix = builder.accountPathPrefix;
    }

    public AppBackupRestoreEnums.RequestSource getRequestSource() {
        return this.requestSource;
    }

    public String getAccountPathPrefix() {
        return this.accountPathPrefix;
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

    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {

        if (this.restoreParams != null)
            return this.restoreParams;

        // A missing packed value maps to the immutable empty set. That set is cached, so later
        // calls return at the first check.
        if (this.restoreParamsInt == null) {
            this.restoreParams = Collections.emptySet();
            return this.restoreParams;
        }

        this.restoreParams = AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet(this.restoreParamsInt);
        return this.restoreParams;

    }

    /**
     * Despite its name this checks restore options. It decodes on first use, and with no options
     * given it returns false rather than failing.
     */
    public boolean containsBackupParam(AccountBackupRestoreEnums.RestoreParam restoreParam) {
        if (this.restoreParams == null) {
            this.restoreParams = this.getRestoreParams();
        }
        return this.restoreParams.contains(restoreParam);
    }

    public boolean isMockDCM() {
        return containsBackupParam(AccountBackupRestoreEnums.RestoreParam.MOCK_DCM);
    }

    public static class Builder extends BRICSplitJobInput.Builder<Builder> {
        /**
         * Calling withRequestSource replaces this default, including with null.
         */
        private AppBackupRestoreEnums.RequestSource requestSource = AppBackupRestoreEnums.RequestSource.NON_EDISCOVERY;
        private Long restoreParamsInt;
        private String accountPathPrefix;

        public Builder withRequestSource(AppBackupRestoreEnums.RequestSource requestSource) {
            this.requestSource = requestSource;
            return this;
        }

        public Builder withRestoreParamsInt(Long restoreParamsInt) {
            this.restoreParamsInt = restoreParamsInt;
            return this;
        }

        public Builder withAccountPathPrefix(String accountPathPrefix) {
            this.accountPathPrefix = accountPathPrefix;
            return this;
        }

        @Override
        protected AccountSplitRestoreJobInput.Builder self() {
            return this;
        }

        @Override
        public AccountSplitRestoreJobInput build() {
            return new AccountSplitRestoreJobInput(this);
        }
    }

    public static AccountSplitRestoreJobInput.Builder builder() {
        return new AccountSplitRestoreJobInput.Builder();
    }
}
