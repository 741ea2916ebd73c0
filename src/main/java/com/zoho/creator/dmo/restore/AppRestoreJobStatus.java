/*
 * Adds to the split-job status the app being restored, its content type and the details of the
 * last write. Each field starts null and is only stored and returned; this class never fills or
 * checks them.
 */
package com.zoho.creator.dmo.restore;

import com.zoho.creator.dmo.job.SplitJobStatus;
import com.zoho.creator.dmo.util.AppBackupRestoreEnums;

public class AppRestoreJobStatus extends SplitJobStatus {

    private Long appId;
    private AppBackupRestoreEnums.ContentType contentType;
    private LastWriteDetails lastWriteDetails;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public AppBackupRestoreEnums.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(AppBackupRestoreEnums.ContentType contentType) {
        this.contentType = contentType;
    }

    public LastWriteDetails getLastWriteDetails() {
        return lastWriteDetails;
    }

    public void setLastWriteDetails(LastWriteDetails lastWriteDetails) {
        this.lastWriteDetails = lastWriteDetails;
    }

}
