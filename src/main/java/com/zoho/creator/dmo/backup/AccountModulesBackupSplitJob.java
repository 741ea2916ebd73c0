/*
 * Extends AccountBackupSplitJob with the modules a split job covers and a task timeout. Both are
 * plain fields that callers set and read, and nothing here checks or defaults them.
 */
package com.zoho.creator.dmo.backup;

import com.zoho.creator.metaobject.module.ZCModule;

import java.util.List;

public class AccountModulesBackupSplitJob extends AccountBackupSplitJob {

  private List<ZCModule> zcModules;
  private Long taskTimeOut;

  public List<ZCModule> getZcModules() {
    return zcModules;
  }

  public void setZcModules(List<ZCModule> zcModules) {
    this.zcModules = zcModules;
  }

  public Long getTaskTimeOut() {
    return taskTimeOut;
  }

  public void setTaskTimeOut(Long taskTimeOut) {
    this.taskTimeOut = taskTimeOut;
  }
}
