/*
 * Collects, per app id and in insertion order, the forms that need approval tables and the
 * approval changes that need scheduling during installation. ApprovalPostInstallProcessor reads
 * these two maps to create the tables and build the scheduler task inputs.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.edit.approval.ApprovalModifiedData;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApprovalPostProcessData extends PostProcessData {
  
  private LinkedHashMap<Long, Set<Long>> newApprovalforms = new LinkedHashMap<Long, Set<Long>>();
  LinkedHashMap<Long, List<ApprovalModifiedData>> appVsApprovals = new LinkedHashMap<>();
  
  public LinkedHashMap<Long, Set<Long>> getNewApprovalforms() {
    return newApprovalforms;
  }

  /**
   * The set for an app is created on its first form, so adding the same form id twice for one app
   * stores it once.
   */
  public void addNewApprovalforms(Long appId, Long formId) {
    if (!newApprovalforms.containsKey(appId)) {
      newApprovalforms.put(appId, new HashSet<Long>());
    }
    newApprovalforms.get(appId).add(formId);
  }

  /**
   * The list keeps every change in the order added, duplicates included, and each one later
   * becomes a separate task input.
   */
  public void addScheduleInput(Long appId, ApprovalModifiedData approvalModifiedData) {
    if (!appVsApprovals.containsKey(appId)) {
      appVsApprovals.put(appId, new ArrayList<ApprovalModifiedData>());
    }
    appVsApprovals.get(appId).add(approvalModifiedData);
  }

  public LinkedHashMap<Long, List<ApprovalModifiedData>> getAppVsApprovals() {
    return appVsApprovals;
  }

  /**
   * Returns only apps with at least one recorded change. addScheduleInput always adds to the list
   * it creates, so every key here qualifies.
   */
  @Override
  public Set<Long> getAppIdsWithSchedule() throws Exception {
    Set<Long> appIds = null;
    if (appVsApprovals != null) {
      appIds = new HashSet<>();
      Iterator<Map.Entry<Long, List<ApprovalModifiedData>>> appVsApprovalsIterator =
          appVsApprovals.entrySet().iterator();
      while (appVsApprovalsIterator.hasNext()) {
        Map.Entry<Long, List<ApprovalModifiedData>> appVsApprovalsEntry =
            appVsApprovalsIterator.next();
        if (appVsApprovalsEntry.getValue().size() > 0) {
          appIds.add(appVsApprovalsEntry.getKey());
        }
      }
    }
    return appIds;
  }

  @Override
  public NewPackageModelConstants.ADLMPostProcessModules getModuleName() {
    return null;
  }

  /**
   * Returns true as soon as any app has a recorded change, and false when no change was recorded.
   */
  @Override
  public boolean hasSchedules() {
    if (!appVsApprovals.isEmpty()) {
      Iterator<Map.Entry<Long, List<ApprovalModifiedData>>> appVsApprovalsIterator =
          appVsApprovals.entrySet().iterator();
      if (appVsApprovalsIterator.hasNext()) {
        return true;
      }
    }
    return false;
  }
 
}
