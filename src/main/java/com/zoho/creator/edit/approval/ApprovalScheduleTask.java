/*
 * Runs approval post-processing as a scheduled system task. executeTask first rebuilds an
 * ApprovalModifiedData from the schedule's KEY/VALUE input rows, then dispatches on its operation
 * type. Approval deletion clears the approval's live table data for the form, and step deletion
 * removes each listed step from the action table. Keys with three underscore-separated parts carry
 * step ids, with the middle part giving the operation type as a number. The instance field holding
 * the data is shared by all methods, so fillApprovalScheduleInputs must run before the others.
 */
package com.zoho.creator.edit.approval;

import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.packages.v2.installation.postProcess.ApprovalPostInstallProcessor.ApprovalPostProcessOperationTypes;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ApprovalScheduleTask extends ADLMScheduleTask{
	
	private static final Logger LOGGER = Logger.getLogger(ApprovalScheduleTask.class.getName());
	
	private ApprovalModifiedData approvalModifiedData;

	public void executeTask(SystemScheduler zcSystemSchedule) throws Exception {
		// 3 = completed, 4 = failed
		int scheduleStatus = 3;
		// Any exception is logged and marks the run failed, including a NullPointerException from
		// switching on a null operation type when no ACTION row was given. The finally block
		// records the status and runs the post-process step on both paths.
		try {
			fillApprovalScheduleInputs(zcSystemSchedule);
			ApprovalPostProcessOperationTypes postProcessOperationType = approvalModifiedData.getPostProcessOperationType();
			switch(postProcessOperationType) {
				case APPROVAL_DELETION:{
					Long formId = approvalModifiedData.getFormId();
					ApprovalUtil.deleteApprovalLiveTablesData(approvalModifiedData.getApprovalId(), formId);
					break;
				}
				
				case APPROVAL_STEP_DELETION:{
					checkAndDeleteApprovalStepData(approvalModifiedData.getApprovalId());
					break;
				}
				default:
					break;
			}
		} catch(Exception exception) {
			LOGGER.log(Level.SEVERE, "Error in Approval Data Migration", exception);
			scheduleStatus = 4;
		} finally {
			zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
			zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
		}
	}
	
	public void checkAndDeleteApprovalStepData (Long approvalId) throws Exception {
		// Reads the approval id from the filled data rather than from the argument. When the
		// approval no longer exists, step deletion is skipped with a log entry and no exception,
		// so the run is still recorded as completed.
		if(WorkflowUtil.isApprovalPresent(approvalModifiedData.getApprovalId())) {
			ZCApproval approval = MetaManagerBeanImpl.getInstance().getApproval(approvalModifiedData.getApprovalId());
			for(Long approvalStepId : approvalModifiedData.getDeletedApprovalStepIds()) {
				ApprovalUtil.deleteStepFromActionTable(approval, approvalStepId, null);
			}
		} else {
			LOGGER.log(Level.SEVERE, "ERROR OCCURRED IN APPROVAL DATA POST-PROCESSING. APPROVAL NOT PRESENT. THE APPROVAL ID PASSED IS ::: "+approvalModifiedData.getApprovalId());
		}
	}

	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.APPROVAL;
	}

	private void fillApprovalScheduleInputs(SystemScheduler zcSystemSchedule) throws Exception {
		// A fresh object is created on every call, so values from an earlier run on this instance
		// never carry over.
		approvalModifiedData = new ApprovalModifiedData();
		Iterator<Map<String, String>> scheduleInputIterator = zcSystemSchedule.getTaskInput();
		while(scheduleInputIterator.hasNext()) {
			Map<String, String> inputMap = scheduleInputIterator.next();
			String key = inputMap.get("KEY");
			String value = inputMap.get("VALUE");
			// A row without a KEY makes this switch throw, and a non-numeric id makes Long.valueOf
			// throw; either one ends the run as failed.
			switch(key) {
				case "APPROVAL_ID":{
					approvalModifiedData.setApprovalId(Long.valueOf(value));
					break;
				}
				
				case "FORM_ID":{
					approvalModifiedData.setFormId(Long.valueOf(value));
					break;
				}
				
				case "ACTION":{
					approvalModifiedData.setPostProcessOperationType(ApprovalPostProcessOperationTypes.getPostProcessOperationType(value));
					break;
				}
				default:{
					checkAndSetUniqueValues(key, value);
					break;
				}
			}
		}
	}
	
	public void checkAndSetUniqueValues(String key, String value) {
		// Only keys of exactly three parts are read, and other keys are ignored. For example, key
		// X_2_7 splits into X, 2 and 7, giving operation type 2; if that type is step deletion,
		// the row's value is added as a deleted step id.
		if(key.split("_").length == 3) {
			Integer postprocessDataType = getPostProcessDataTypeIntValue(key);
			ApprovalPostProcessOperationTypes approvalPostProcessOperationTypes = ApprovalPostProcessOperationTypes.getPostProcessOperationType(postprocessDataType);
			switch(approvalPostProcessOperationTypes) {
			case APPROVAL_STEP_DELETION: {
				approvalModifiedData.addDeletedApprovalStepId(Long.valueOf(value));
				break;
			}
			default:
				break;
			}
		}
	}
	
	private Integer getPostProcessDataTypeIntValue(String key){
		String[] identifiers = key.split("_");
		// Returns null for keys of any other shape, but its caller checks the part count first, so
		// that path is not reached from there. A non-numeric middle part throws
		// NumberFormatException.
		if(identifiers.length == 3) {
			return Integer.valueOf(identifiers[1]);
		}
		return null;
	}
}
