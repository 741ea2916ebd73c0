/*
 * Holds the parameters of a restore run as a split job: the app's link and display names, its
 * owner id, a storage location, a file path prefix and a set of restore options. Unlike the
 * single-task restore job, it carries no per-part paths or streams, only the one prefix, and it
 * has no backup method or login user id.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.cpa.clib.stream.util.StorageLocation;
import com.zoho.creator.dmo.job.SplitJob;
import com.zoho.creator.dmo.util.AccountBackupRestoreEnums;

import java.util.HashSet;
import java.util.Set;

public class AppRestoreSplitJob extends SplitJob implements RestoreAppParams {

    private String                               appLinkName;
    private String                               appDisplayName;
    private Long                                 appOwnerUserId;
    private StorageLocation                      storageLocation;
    /**
     * Stored as given, with no check for null, empty or a trailing separator.
     */
    private String                               filePathPrefix;

    /**
     * Starts empty rather than null; getRestoreParams hands out this live set, and
     * setRestoreParams swaps the reference, null included.
     */
    private Set<AccountBackupRestoreEnums.RestoreParam> restoreParams = new HashSet<>();

    public AppRestoreSplitJob() {
        super();
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public Long getAppOwnerUserId() {
        return appOwnerUserId;
    }

    public void setAppOwnerUserId(Long appOwnerUserId) {
        this.appOwnerUserId = appOwnerUserId;
    }

    public StorageLocation getStorageLocation() {
        return storageLocation;
    }

    public void setStorageLocation(StorageLocation storageLocation) {
        this.storageLocation = storageLocation;
    }

    public Set<AccountBackupRestoreEnums.RestoreParam> getRestoreParams() {
        return restoreParams;
    }

    public void setRestoreParams(Set<AccountBackupRestoreEnums.RestoreParam> restoreParams) {
        this.restoreParams = restoreParams;
    }

    public String getFilePathPrefix() {
        return filePathPrefix;
    }

    public void setFilePathPrefix(String filePathPrefix) {
        this.filePathPrefix = filePathPrefix;
    }

}
