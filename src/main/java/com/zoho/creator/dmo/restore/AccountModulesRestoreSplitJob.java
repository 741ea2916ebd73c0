/*
 * Extends the split account-restore job with a per-task processing timeout, a nullable Long with
 * no unit or bound enforced here.
 */
package com.zoho.creator.dmo.restore;

public class AccountModulesRestoreSplitJob extends AccountRestoreSplitJob {

    private Long taskProcessTimeOut;

    public Long getTaskProcessTimeOut() {
        return taskProcessTimeOut;
    }

    public void setTaskProcessTimeOut(Long taskProcessTimeOut) {
        this.taskProcessTimeOut = taskProcessTimeOut;
    }

}
