/*
 * Runs the deferred blueprint clean-up after a blueprint is deleted or modified. executeTask first
 * reads the scheduler's key/value input rows into a BlueprintModifiedData, then dispatches on the
 * action code. A delete drops all jobs of the blueprint through its form, and a modification
 * applies each recorded change through a BlueprintBulkOperation. The finally block always reports
 * a status and the BLUEPRINT module to the scheduler. Both instance fields are filled per run and
 * shared between methods, so fillBlueprintScheduleInputs must run before anything reads them.
 */
package com.zoho.creator.edit.blueprint;

import com.zoho.creator.edit.blueprint.BlueprintConstants.POSTPROCESS_ACTION_TYPES;
import com.zoho.creator.edit.blueprint.BlueprintConstants.POSTPROCESS_DATA_TYPES;
import com.zoho.creator.edit.blueprint.bean.BlueprintModifiedData;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperation;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants.ADLMPostProcessModules;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BlueprintScheduleTask extends ADLMScheduleTask {

	
	BlueprintModifiedData blueprintModifiedData;
	BlueprintBulkOperation blueprintBulkOperation;
	
	private static Logger logger = Logger.getLogger(BlueprintScheduleTask.class.getName());
	
	/**
	 * Any exception, including a bad number in the input, switches the status to failure. An
	 * action code that matches neither branch does nothing and still reports success.
	 */
	public void executeTask(SystemScheduler zcSystemSchedule) throws Exception {
		// 3 marks success, 4 marks failure
		int scheduleStatus = 3;
		try {
			fillBlueprintScheduleInputs(zcSystemSchedule);
			if (blueprintModifiedData.getAction() == POSTPROCESS_ACTION_TYPES.BLUEPRINT_DELETED) {
				// The deletion path looks up the form by FORM_ID, so that input must be present
				// for deletes.
				ZCForm form = MetaManagerBeanImpl.getInstance().getForm(blueprintModifiedData.getFormId());
				blueprintBulkOperation = BlueprintBulkOperation.getInstance(form);
				blueprintBulkOperation.dropAllJobs(blueprintModifiedData.getBlueprintId());
			}
			else if (blueprintModifiedData.getAction() == POSTPROCESS_ACTION_TYPES.BLUEPRINT_MODIFIED) {
				// The modification path builds the bulk operation from the blueprint itself, and
				// updateModifiedChanges relies on this field being set here first.
				blueprintBulkOperation = BlueprintBulkOperation.getInstance(ZCBlueprint.getInstance(blueprintModifiedData.getBlueprintId()));
				updateModifiedChanges();
			}
		} catch (Exception e) {
			scheduleStatus = 4;
			logger.log(Level.SEVERE, "ERROR IN BLUEPRINT POST PROCESS DATA SYNC", e);
		} finally {
			// The status is set before post-processing runs, so the scheduler receives it on both
			// success and failure.
			zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
			zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
		}
	}

	/**
	 * If the blueprint is disabled, all jobs are suspended first, and then each change list is
	 * applied only when it is non-null. Deleted transitions lose both their logs and their
	 * executed entries, while modified group transitions lose only their executed entries.
	 */
	private void updateModifiedChanges() throws Exception {
		if (blueprintModifiedData.isBlueprintDisabled()) {
			blueprintBulkOperation.suspendAllJobs();
		}
		if (blueprintModifiedData.getDeletedTransitions()!=null) {
			blueprintBulkOperation.dropTransitionLogs(blueprintModifiedData.getDeletedTransitions());
			blueprintBulkOperation.dropExecutedTransitions(blueprintModifiedData.getDeletedTransitions());
		}
		if (blueprintModifiedData.getModifiedGroupTransitions()!= null) {
			blueprintBulkOperation.dropExecutedTransitions(blueprintModifiedData.getModifiedGroupTransitions());
		}
		if (blueprintModifiedData.getRemovedStages()!=null) {
			blueprintBulkOperation.suspendJobs(blueprintModifiedData.getRemovedStages());
		}
		if (blueprintModifiedData.getMovedEndStages()!= null) {
			blueprintBulkOperation.suspendJobs(blueprintModifiedData.getMovedEndStages());
		}
	}

	/**
	 * Each row carries a KEY and a VALUE. A row with no KEY makes the string switch throw
	 * NullPointerException, which fails the whole task.
	 */
	private void fillBlueprintScheduleInputs(SystemScheduler zcSystemSchedule) throws Exception {
		blueprintModifiedData = new BlueprintModifiedData();
		Iterator<Map<String, String>> inputIterator = zcSystemSchedule.getTaskInput();
		
		while (inputIterator.hasNext()) {
			Map<String, String> inputRow = inputIterator.next();
			String variableName = inputRow.get("KEY");
			String variableValue = inputRow.get("VALUE");
			switch (variableName) {
				case "BLUEPRINT_ID" :
					blueprintModifiedData.setBlueprintId(Long.valueOf(variableValue));
					break;
				case "FORM_ID" :
					blueprintModifiedData.setFormId(Long.valueOf(variableValue));
					break;
				case "ACTION" :
					blueprintModifiedData.setAction(Integer.valueOf(variableValue));
					break;
				case "STATUS" :
					Integer status = Integer.valueOf(variableValue);
					// Only 0 marks the blueprint disabled. Any other status value is read and
					// ignored.
					if (status == 0) {
						blueprintModifiedData.setBlueprintDisabled();
					}
					break;
			}
			// keys of the form <name>_<name>_<type> carry post-process data
			Integer postprocessDataType = getPostProcessDataType(variableName);
			// For example, key "T_12_1" with value "345" splits into three parts with type 1, so
			// transition 345 is recorded as deleted. The fixed keys split into one or two parts
			// and skip this step.
			if (postprocessDataType == null) {
				continue;
			}
			// A type number with no case here, such as 5, is ignored without error.
			switch (postprocessDataType) {
				case POSTPROCESS_DATA_TYPES.TRANSITION_DELETED :
					blueprintModifiedData.addDeleteTransition(Long.valueOf(variableValue));
					break;
				case POSTPROCESS_DATA_TYPES.GROUP_TRANSITION_MODIFIED :
					blueprintModifiedData.addModifiedGroupTransition(Long.valueOf(variableValue));
					break;
				case POSTPROCESS_DATA_TYPES.STAGE_REMOVED :
					blueprintModifiedData.addRemovedStages(Long.valueOf(variableValue));
					break;
					
				case POSTPROCESS_DATA_TYPES.STAGE_MOVED_TO_END :
					blueprintModifiedData.addMovedEndStage(Long.valueOf(variableValue));
					break;
			}
		}
	}
	
	/**
	 * Only keys with exactly three parts count. "A_B_C_1" returns null, and because split drops
	 * trailing empty strings, so does "A_B_". A third part that is not an integer throws
	 * NumberFormatException and fails the task.
	 */
	private Integer getPostProcessDataType(String key) {
	    String[] identifiers = key.split("_");

	    if (identifiers.length == 3) {
	      return Integer.valueOf(identifiers[2]);
	    }
	    return null;
	}

	@Override
	public ADLMPostProcessModules getCurrentModule() throws Exception {
		return ADLMPostProcessModules.BLUEPRINT;
	}

}
