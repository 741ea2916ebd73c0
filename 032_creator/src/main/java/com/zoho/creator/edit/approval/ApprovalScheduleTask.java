/*
 * Runs a scheduled post-processing job for one approval. It first reads the scheduler's key/value
 * task inputs into a fresh ApprovalModifiedData. It then acts on the ACTION input: it either
 * deletes the approval's live-table data for a form, or removes deleted steps from the action
 * table. The status stays SUCCESS unless an exception is caught. The finally block reports the
 * status and runs post-processing for the APPROVAL module whether or not the work failed.
 */
package com.zoho.creator.edit.approval;

import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostInstallProcessor;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApprovalScheduleTask
  extends ADLMScheduleTask
{
  private static final Logger LOGGER = Logger.getLogger(ApprovalScheduleTask.class.getName());
  
  /**
   * Rebuilt by fillApprovalScheduleInputs at the start of each executeTask;
   * checkAndDeleteApprovalStepData reads it, so it depends on that call having run first.
   */
  private ApprovalModifiedData approvalModifiedData;
  
  public void executeTask(SystemScheduler zcSystemSchedule)
    throws Exception
  {
    // Starts as SUCCESS; only the catch block below changes it, to ERROR.
    int scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
    try
    {
      fillApprovalScheduleInputs(zcSystemSchedule);
      
      ApprovalPostInstallProcessor.ApprovalPostProcessOperationTypes postProcessOperationType = approvalModifiedData.getPostProcessOperationType();
      // A null operation type makes this switch throw NullPointerException, which the catch
      // reports as ERROR.
      switch (postProcessOperationType)
      {
      case APPROVAL_DELETION: 
        Long formId = approvalModifiedData.getFormId();
        ApprovalUtil.deleteApprovalLiveTablesData(approvalModifiedData.getApprovalId(), formId);
        break;
      case APPROVAL_STEP_DELETION: 
        checkAndDeleteApprovalStepData(approvalModifiedData.getApprovalId());
        break;
      // Other operation types do nothing and leave the status as SUCCESS.
      default:
        break;
      }
    }
    catch (Exception exception)
    {
      LOGGER.log(Level.SEVERE, "Error in Approval Data Migration", exception);
      scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
    }
    finally
    {
      // Runs after both success and failure, so the scheduler receives a status and module
      // post-processing either way.
      zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
      zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
    }
  }
  
  /**
   * Reads the approval id and deleted step ids from approvalModifiedData; if the approval is not
   * present it only logs and deletes nothing.
   */
  public void checkAndDeleteApprovalStepData(Long approvalId)
    throws Exception
  {
    if (WorkflowUtil.isApprovalPresent(approvalModifiedData.getApprovalId()))
    {
      ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalModifiedData.getApprovalId());
      
      List<Long> deletedStepIds = approvalModifiedData.getDeletedApprovalStepIds();
      // Ids gathered by checkAndSetUniqueValues are removed one by one; an empty list deletes
      // nothing.
      for (Long approvalStepId : deletedStepIds) {
        ApprovalUtil.deleteStepFromActionTable(approval, approvalStepId, null);
      }
    }
    else
    {
      LOGGER.log(Level.SEVERE, 
        "ERROR OCCURRED IN APPROVAL DATA POST-PROCESSING. APPROVAL NOT PRESENT. THE APPROVAL ID PASSED IS ::: " + 
        approvalModifiedData.getApprovalId());
    }
  }
  
  public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule()
    throws Exception
  {
    return NewPackageModelConstants.ADLMPostProcessModules.APPROVAL;
  }
  
  /**
   * Each input row holds a KEY and a VALUE; unknown keys go to checkAndSetUniqueValues, and a
   * non-numeric id makes Long.valueOf throw, which executeTask reports as ERROR.
   */
  private void fillApprovalScheduleInputs(SystemScheduler zcSystemSchedule)
    throws Exception
  {
    approvalModifiedData = new ApprovalModifiedData();
    
    Iterator<Map<String, String>> scheduleInputIterator = zcSystemSchedule.getTaskInput();
    while (scheduleInputIterator.hasNext())
    {
      Map<String, String> inputMap = scheduleInputIterator.next();
      String key = inputMap.get("KEY");
      String value = inputMap.get("VALUE");
      
      switch (key)
      {
      case "APPROVAL_ID": 
        approvalModifiedData.setApprovalId(Long.valueOf(value));
        break;
      
      case "FORM_ID": 
        approvalModifiedData.setFormId(Long.valueOf(value));
        break;
      
      case "ACTION": 
        approvalModifiedData.setPostProcessOperationType(ApprovalPostInstallProcessor.ApprovalPostProcessOperationTypes.getPostProcessOperationType(value));
        break;
      default: 
        checkAndSetUniqueValues(key, value);
      }
    }
  }
  
  /**
   * Only keys with exactly three underscore-separated parts count, e.g. X_2_Y: the middle part 2
   * is looked up as an operation type code, and if it is APPROVAL_STEP_DELETION the value is kept
   * as a deleted step id; other keys are ignored.
   */
  public void checkAndSetUniqueValues(String key, String value)
  {
    if (key.split("_").length == 3)
    {
      Integer postprocessDataType = getPostProcessDataTypeIntValue(key);
      ApprovalPostInstallProcessor.ApprovalPostProcessOperationTypes approvalPostProcessOperationTypes = ApprovalPostInstallProcessor.ApprovalPostProcessOperationTypes.getPostProcessOperationType(postprocessDataType.intValue());
      switch (approvalPostProcessOperationTypes)
      {
      case APPROVAL_STEP_DELETION: 
        approvalModifiedData.addDeletedApprovalStepId(Long.valueOf(value));
        break;
      default:
        break;
      }
    }
  }
  
  /**
   * Returns the middle part as an Integer, or null when the key does not have three parts; a
   * non-numeric middle part throws NumberFormatException.
   */
  private Integer getPostProcessDataTypeIntValue(String key)
  {
    Integer dataType = null;
    String[] identifiers = key.split("_");
    if (identifiers.length == 3)
    {
      dataType = Integer.valueOf(identifiers[1]);
      return dataType;
    }
    return dataType;
  }
}
