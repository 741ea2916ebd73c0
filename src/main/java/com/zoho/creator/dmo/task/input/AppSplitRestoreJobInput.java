/*
 * Carries the parameters of an app restore split job, built through a fluent Builder that extends
 * the shared BRICSplitJobInput builder. The Builder's with* methods collect values, build() hands
 * the builder to the private constructor, which copies every field, and getters expose them
 * afterward. Restore options are stored as one Long value. They are expanded into a RestoreParam
 * set only when first requested, then cached in a transient field.
 */
package com.zoho.creator.dmo.task.input;

import com.google.gson.annotations.SerializedName;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.util.Set;

public class AppSplitRestoreJobInput extends BRICSplitJobInput{

    @SerializedName("backup_id")
    private final Long backupId;
    @SerializedName("file_path_prefix")
    private final String filePathPrefix;

    @SerializedName("application_id")
    private Long applicationId;

    @SerializedName("app_owner_user_id")
    private final Long appOwnerUserId;

    @SerializedName("app_display_name")
    private final String appDisplayName;

    /**
     * Serialized under the key restore_params_int even though it holds a Long; renaming any
     * SerializedName key would stop JSON written earlier through getAsString from mapping back
     * onto these fields.
     */
    @SerializedName("restore_params_int")
    private final Long restoreParamsLong;

    /**
     * Decoded form of restoreParamsLong; transient, so it is left out of the JSON, starts null
     * after deserialization and is rebuilt by getRestoreParams.
     */
    private transient Set<AccountBackupRestoreEnums.RestoreParam> restoreParams;

    @SerializedName("restoreInitiatorZUID")
    private final Long restoreInitiatorZUID;

    @SerializedName("is_delta_backup")
    private final boolean isDeltaBackup;

    /**
     * Private, so instances come only from Builder.build(); super(builder) copies the shared
     * storage and eDiscovery fields before the restore-specific ones.
     */
    private AppSplitRestoreJobInput(Builder builder) {
        super(builder);
        this.appDisplayName = builder.appDisplayName;
        this.backupId = builder.backupId;
        this.appOwnerUserId = builder.appOwnerUserId;
        this.filePathPrefix = builder.filePathPrefix;
        this.restoreInitiatorZUID = builder.restoreInitiatorZUID;
        this.restoreParamsLong = builder.restoreParamsLong;
        this.applicationId = builder.applicationId;
        this.isDeltaBackup = builder.isDeltaBackup;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public Long getBackupId() {
        return backupId;
    }

    public Long getAppOwnerUserId() {
        return appOwnerUserId;
    }

    public String getFilePathPrefix() {
        return filePathPrefix;
    }

    public Long getRestoreInitiatorZUID() {
        return restoreInitiatorZUID;
    }

    public Long getApplicationId() {
        return applicationId;
    }

    /**
     * Decodes restoreParamsLong once and caches the set. When no params were supplied it returns
     * null rather than an empty set, and caches nothing, so the null check repeats on each call.
     */
    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
        if(restoreParams != null) {
            return restoreParams;
        }
        if(restoreParamsLong == null) {
            return null;
        }
        restoreParams = AccountBackupRestoreEnums.RestoreParam.getRestoreParamsSet(restoreParamsLong);
        return restoreParams;
    }

    /**
     * Null-safe membership test: a job with no restore params answers false for every param
     * instead of throwing.
     */
    public boolean containsRestoreParam(AccountBackupRestoreEnums.RestoreParam param) {
        if(restoreParams == null) {
            restoreParams = getRestoreParams();
        }
        return restoreParams != null && restoreParams.contains(param);
    }

    public boolean isDeltaBackup(){
        return isDeltaBackup;
    }

    /**
     * self() returning this lets the inherited with* methods return this concrete Builder, so base
     * and restore setters can be chained in any order.
     */
    public static class Builder extends BRICSplitJobInput.Builder<Builder>{
        private String appDisplayName;
        private Long backupId;
        private Long appOwnerUserId;
        private String filePathPrefix;
        private Long restoreParamsLong;
        private Long restoreInitiatorZUID;
        private Long applicationId;
        /**
         * Primitive, so an input built without withIsDeltaBackup reports false.
         */
        private boolean isDeltaBackup;

        public Builder(){
        }

        public Builder withAppDisplayName(String appDisplayName){
            this.appDisplayName = appDisplayName;
            return this;
        }
        public Builder withBackupId(Long backupId){
            this.backupId = backupId;
            return this;
        }
        public Builder withAppOwnerUserId(Long appOwnerUserId){
            this.appOwnerUserId = appOwnerUserId;
            return this;
        }
        public Builder withFilePathPrefix(String filePathPrefix){
            this.filePathPrefix = filePathPrefix;
            return this;
        }
        public Builder withRestoreParamsLong(Long restoreParamsLong){
            this.restoreParamsLong = restoreParamsLong;
            return this;
        }

        public Builder withRestoreInitiatorZUID(Long restoreInitiatorZUID){
            this.restoreInitiatorZUID = restoreInitiatorZUID;
            return this;
        }

        public Builder withApplicationId(Long applicationId){
            this.applicationId = applicationId;
            return this;
        }

        public Builder withIsDeltaBackup(boolean isDeltaBackup){
            this.isDeltaBackup = isDeltaBackup;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        public AppSplitRestoreJobInput build() throws Exception{
            AppSplitRestoreJobInput appSplitRestoreJobInput = new AppSplitRestoreJobInput(this);
            return appSplitRestoreJobInput;
        }
    }

    public static Builder builder(){
        return new Builder();
    }
}
