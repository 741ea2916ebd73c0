/*
 * Runs approval-specific steps after a package installation: the data layer creates approval
 * tables for every form id held in ApprovalPostProcessData, and schedule population turns each
 * recorded ApprovalModifiedData into a system scheduler task. Each task carries the approval id
 * and an action name, plus either the form id for an approval deletion or one distinctly keyed
 * entry per deleted approval step. hasSchedules and triggerSchedule query and start scheduler
 * entries for a set of app ids, setting module type 5 first. The integration, non-reversible,
 * revert, migration and trigger-all hooks do nothing here.
 */
package com.zoho.creator.packages.v2.installation.postProcess;

import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.edit.approval.ApprovalModifiedData;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.installation.schedule.PublishScheduleData;
import com.zoho.creator.packages.v2.newInstaller.DataLoader;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ApprovalPostInstallProcessor implements PostInstallationProcessor {
  private static final Logger LOGGER = Logger.getLogger(ApprovalPostInstallProcessor.class.getName());
  
  @Override
  public void executeIntegrationLayer(Object ppCompMeta, DataLoader dataLdr) throws Exception {
    //nothing to do
  }

  /*
   * All reversible and non reversible processing takes place here.
   * 
   * */
  
  @Override
  public void executeDataLayer(Object ppCompMeta) throws Exception {
    
    // The metadata must be an ApprovalPostProcessData; any other object fails this cast with a
    // ClassCastException before any table is created.
    ApprovalPostProcessData approvalData = (ApprovalPostProcessData)ppCompMeta;
    LinkedHashMap<Long, Set<Long>> newApprovalforms = approvalData.getNewApprovalforms();
    
    for(Map.Entry<Long, Set<Long>> entry : newApprovalforms.entrySet()) {
      Set<Long> formList = entry.getValue();
      
      Iterator<Long> itr = formList.iterator();
      while(itr.hasNext()) {
        Long formId = itr.next();
        // Each form id is resolved through the meta manager and cast to ZCForm, then gets its
        // approval tables; forms are handled in the map's insertion order, then each set's
        // iteration order.
        ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        ApprovalUtil.createApprovalTables(form);
      }
      
    }
  }

  @Override
  public void executeNonReversibleLayer(Object ppCompMeta) {
    // NO need to do anything for non reversible 
  }

  @Override
  public void revert(Object ppCompMeta,HashMap<Long, JSONObject> stateMaintenanceData, DataLoader dataLdr) {
    //nothing to do. we are just adding tables here not modifying any resources available in package
  }

  @Override
  public void getScheduleMigrationData(PublishScheduleData pubScheduleData) {
    // nothing to do.
    
  }

  @Override
  public boolean hasSchedules(Set<Long> appIds) {
    try {
      // Module type 5 is set before the query, matching the value used when tasks are created and
      // triggered.
      SystemScheduler systemScheduler = SystemScheduler.getInstance();
      systemScheduler.setModuleType(5);
      return systemScheduler.hasSchedules(appIds);
    } catch (Exception exception) {
      LOGGER.log(Level.SEVERE, "Exception while checking if system schedules present for the apps. Exception is ::: " + exception);
      // Any failure is logged and answered with true, the same result as when schedules are found.
      return true;
    }
  }

  @Override
  public void populateSchedules(Object postProcessCompMeta) throws Exception {
    ApprovalPostProcessData approvalPostProcessData = (ApprovalPostProcessData)postProcessCompMeta;
    LinkedHashMap<Long, List<ApprovalModifiedData>> appVsApprovals = approvalPostProcessData.getAppVsApprovals();
    // A null map means there is nothing to schedule, and the method returns without touching the
    // scheduler.
    if (appVsApprovals != null) {
      Iterator<Map.Entry<Long, List<ApprovalModifiedData>>> appVsApprovalIterator =
          appVsApprovals.entrySet().iterator();
      while (appVsApprovalIterator.hasNext()) {
        Map.Entry<Long, List<ApprovalModifiedData>> appVsApprovalEntry = appVsApprovalIterator.next();
        for (ApprovalModifiedData approvalModifiedData : appVsApprovalEntry.getValue()) {
          // The application id is set before the inputs and the task are created, so each task is
          // tied to the app that owns the approval.
          SystemScheduler systemScheduler = SystemScheduler.getInstance();
          systemScheduler.setApplicationId(appVsApprovalEntry.getKey());
          fillSystemSchedulerInputs(systemScheduler, approvalModifiedData);
          // The task runs 2000 ms after this call, for example at T+2000 for a call made at time
          // T.
          systemScheduler.createScheduleTaskInput("ApprovalScheduleTask", System.currentTimeMillis() + 2000);
        }
      }
    }
  }

  private void fillSystemSchedulerInputs(SystemScheduler systemScheduler,
      ApprovalModifiedData approvalModifiedData) {
    // Every task gets APPROVAL_ID and ACTION, the action being the enum's operation name so it can
    // be mapped back with getPostProcessOperationType(String).
    systemScheduler.setADLMScheduleTask(true);
    systemScheduler.setModuleType(5);
    systemScheduler.addScheduleInput("APPROVAL_ID", "LONG", approvalModifiedData.getApprovalId().toString());
    systemScheduler.addScheduleInput("ACTION", "STRING", approvalModifiedData.getPostProcessOperationType().getOperationName());
    if (approvalModifiedData.getPostProcessOperationType()
        .equals(ApprovalPostProcessOperationTypes.APPROVAL_DELETION)) {
      systemScheduler.addScheduleInput("FORM_ID", "LONG", approvalModifiedData.getFormId().toString());
    }
    else if (approvalModifiedData.getPostProcessOperationType()
        .equals(ApprovalPostProcessOperationTypes.APPROVAL_STEP_DELETION)) {
      Set<Long> deletedApprovalStepIds = approvalModifiedData.getDeletedApprovalStepIds();
      if (!deletedApprovalStepIds.isEmpty()) {
        for (Long deletedApprovalStepId : deletedApprovalStepIds) {
          // Keys such as APPROVALSTEPID_2_42 for step 42 give each deleted step a distinct input
          // name.
          String scheduleInputKeyName = getUniqueNameForScheduleInputKey(deletedApprovalStepId,
              ApprovalPostProcessOperationTypes.APPROVAL_STEP_DELETION);
          systemScheduler.addScheduleInput(scheduleInputKeyName, "LONG", deletedApprovalStepId.toString());
        }
      }
    }
  }

  // Builds a key of the form <componentName>_<processType>_<componentId>
  private String getUniqueNameForScheduleInputKey(Long componentId, ApprovalPostProcessOperationTypes approvalPostProcessOperationTypes) {
    String componentName = null;
    int processType = 0;
    // Only APPROVAL_STEP_DELETION fills the parts; any other type leaves name null and type 0,
    // producing null_0_<id>.
    switch (approvalPostProcessOperationTypes) {
      case APPROVAL_STEP_DELETION: {
        processType = ApprovalPostProcessOperationTypes.APPROVAL_STEP_DELETION.getProcessType();
        componentName = ApprovalPostProcessOperationTypes.APPROVAL_STEP_DELETION.getPrimaryComponentName();
        break;
      }
      default:
        break;
    }
    return componentName + "_" + processType + "_" + componentId;
  }


  /**
   * Each constant pairs the ACTION name sent to the scheduler with a numeric process type and the
   * component name used as a key prefix.
   */
  public enum ApprovalPostProcessOperationTypes {
    APPROVAL_DELETION("APPROVAL_DELETION", 1, "APPROVALID"),

    APPROVAL_STEP_DELETION("APPROVAL_STEP_DELETION", 2, "APPROVALSTEPID");

    private String operationName;
    private int processType;
    private String primaryComponentName;

    ApprovalPostProcessOperationTypes(String operationName, int processType, String primaryComponentName) {
      this.operationName = operationName;
      this.processType = processType;
      this.primaryComponentName = primaryComponentName;
    }

    public String getOperationName() {
      return operationName;
    }

    public int getProcessType() {
      return processType;
    }
    
    public String getPrimaryComponentName() {
      return primaryComponentName;
    }

    /**
     * Linear scan over the constants; an unknown name such as X returns null rather than throwing.
     */
    public static ApprovalPostProcessOperationTypes getPostProcessOperationType(String operationName) {
      for (ApprovalPostProcessOperationTypes approvalPostProcessOperationType : ApprovalPostProcessOperationTypes.values()) {
        if (approvalPostProcessOperationType.getOperationName().equals(operationName)) {
          return approvalPostProcessOperationType;
        }
      }
      return null;
    }
    
    /**
     * Matches on the numeric process type, so 2 gives APPROVAL_STEP_DELETION and an unmatched
     * value gives null.
     */
    public static ApprovalPostProcessOperationTypes getPostProcessOperationType(int processType) {
      for (ApprovalPostProcessOperationTypes approvalPostProcessOperationTypes : ApprovalPostProcessOperationTypes.values()) {
        if (approvalPostProcessOperationTypes.getProcessType() == processType) {
          return approvalPostProcessOperationTypes;
        }
      }
      return null;
    }
  }
  
  
  @Override
  public void triggerAllSchedules(Set<Long> appIds, long timeForScheduleOffset) {
    // nothing to do here.
  }

  @Override
  public void triggerSchedule(Set<Long> appIds, long timeForScheduleOffset) {
    try {
      SystemScheduler systemScheduler = SystemScheduler.getInstance();
      systemScheduler.setModuleType(5);
      // A null map means no schedule exists for these apps, so no job is created.
      Map<String, String> scheduleMap = systemScheduler.fetchScheduleForApps(appIds);
      if (scheduleMap != null) {
        // SCHEDULE_ID is stored as a string and parsed to a long; a missing or non-numeric value
        // throws and is handled below. The job starts timeForScheduleOffset ms from now, for
        // example 60000 gives one minute later.
        systemScheduler.createJob(Long.parseLong(scheduleMap.get("SCHEDULE_ID")), scheduleMap.get("TASK_NAME"), scheduleMap.get("CLASS_NAME"), System.currentTimeMillis() + timeForScheduleOffset);
      }
    }
    catch (Exception e) {
      // The exception is logged with its details and rethrown, so the caller sees the failure.
      LOGGER.log(Level.SEVERE, "Exception while creating SAS job for the apps", e);
      throw new RuntimeException("Exception while creating SAS job for the apps", e);
    }
  }

}
