/*
 * A scheduled task that adds, fills, makes not nullable or drops a subform position column,
 * depending on key/value rows read from the schedule's input. Exactly one of three branches runs:
 * drop, make not nullable, or initialize positions. From the admin tool, the initialize branch
 * also schedules a follow-up run of this same class 500 ms later. The finally block updates the
 * form status and undoes the column on error. It also logs runs slower than five minutes and
 * always reports the final status and runs post-processing.
 */
package com.zoho.creator.task;

import com.zoho.creator.cpa.manager.UtilityManager;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.FormPopulation;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SubFormPositionInitializationTask extends ADLMScheduleTask {

	private static Logger logger = Logger.getLogger(SubFormPositionInitializationTask.class.getName());

	/**
	 * These constants are the KEY values matched against each schedule input row; the two boolean
	 * keys are also written when this task schedules its own follow-up runs.
	 */
	public static final String FORMID = "FormId";
	
	public static final String FORMCOMPONENTID = "FormComponentId";
	
	public static final String TABLENAME = "TableName";
	
	public static final String FROMADMINTOOL = "FromAdminTool";
	
	public static final String MAKEPOSITIONCOLUMNASNOTNULLABLE = "MakePositionColumnAsNotNullable";
	
	public static final String DROPPOSITIONCOLUMN = "DropPositionColumn";
	
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) throws Exception {
		// Stays IN_PROGRESS until the try ends with SUCCESS or the catch sets ERROR, and is handed
		// to the scheduler in the finally block.
		int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		Long formId = null;
		Long formComponentId = null;
		String tableName = null;
		boolean fromAdminTool = false;
		// Marks that this run added or altered the column, so that an error in the finally block
		// triggers removing it.
		boolean isColumnAdded = false;
		boolean makePositionColumnAsNotNullable = false;
		boolean dropPositionColumn = false;
		Long startTime = System.currentTimeMillis();
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				// Unknown keys are ignored and a repeated key overwrites the earlier value; a null
				// KEY or a non-numeric id throws, and the catch turns that into ERROR.
				if (varName.equals(FORMCOMPONENTID)) {
					formComponentId = Long.parseLong(varValue);
				} else if (varName.equals(FORMID)) {
					formId = Long.parseLong(varValue);
				} else if(varName.equals(TABLENAME)) {
					tableName = varValue;	
				} else if(varName.equals(FROMADMINTOOL)) {
					fromAdminTool = Boolean.parseBoolean(varValue);
				} else if(varName.equals(MAKEPOSITIONCOLUMNASNOTNULLABLE)){
					makePositionColumnAsNotNullable = Boolean.parseBoolean(varValue);
				} else if(varName.equals(DROPPOSITIONCOLUMN)){
					dropPositionColumn = Boolean.parseBoolean(varValue);
				}
			}
			// Drop wins over not-nullable, which wins over initialization, when several flags are
			// true.
			if (dropPositionColumn) {
				FieldPopulation.removePositionColumn(tableName);
			} else if (makePositionColumnAsNotNullable) {
				// Set before the alter so that a failed alter still removes the column in the
				// finally block.
				isColumnAdded = true;
				FieldPopulation.makePositionColumnAsNotNullable(tableName);
				if (fromAdminTool) {
					// Mark the form component as custom sorted once the position column is not nullable
					FieldPopulation.updateCustomSortingProperty(formComponentId);
				}
			} else {
				if (fromAdminTool) {
					FieldPopulation.addPositionColumn(tableName, "t_"+formId);
					// Set only after the add succeeds, so a failed add schedules no drop.
					isColumnAdded = true;
				}
				UtilityManager.getInstance().initSFOrderingPositions(formId, formComponentId);
				/**
				 *  Schedule a follow-up run that makes the position column not nullable
				 */
				if (fromAdminTool) {
					SystemScheduler notNullPositionSch = SystemScheduler.getInstance();
					FieldPopulationUtil.fillPositionScheduleDetails(notNullPositionSch, formId, formComponentId, tableName, true, true);
					notNullPositionSch.create("SubFormPositionInitializationTask", "com.zoho.creator.task.SubFormPositionInitializationTask", System.currentTimeMillis()+500);
				}
			}
			scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
		} catch (Exception ex) {
			scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
			SubFormPositionInitializationTask.logger.log(Level.SEVERE, "Exception while initializing SubFormPositionInitializationTask", ex);
		} finally {
			try {
				try {
					// The status changes only for admin-tool runs that are not a successful or
					// failed column-adding initial run, and only when the existence check for this
					// schedule and form returns false. For example, an initial run that added the
					// column has both flags false and isColumnAdded true, so it is skipped.
					if (fromAdminTool && (makePositionColumnAsNotNullable || dropPositionColumn || !isColumnAdded)
							&& !FormDBQueryUtil.isSubFormPositionInitializationExists(zcSystemSchedule.getScheduleId(), formId)) {
						FormPopulation.updateFormStatus(formId, FormEnums.FormStatus.CUSTOM_SORTING_SCHEDULE_IN_PROGRESS, false);
					}
				} catch (Exception ex) {
					SubFormPositionInitializationTask.logger.log(Level.SEVERE, "Exception while updating form status for {0}", formId);
					SubFormPositionInitializationTask.logger.log(Level.SEVERE, "Exception while updating form status", ex);
				}
				// Rollback applies only to admin-tool runs that failed after touching the column.
				// A failed not-nullable run drops the column directly. A failed initialization
				// schedules a separate run with DROPPOSITIONCOLUMN true instead.
				if (scheduleStatus == AppPublishSystemSchedule.Status.ERROR.getValue() && fromAdminTool && isColumnAdded){
					try {
						if (makePositionColumnAsNotNullable) {
							FieldPopulation.removePositionColumn(tableName);
						} else {
							SystemScheduler dropPositionSch = SystemScheduler.getInstance();
							FieldPopulationUtil.fillPositionScheduleDetails(dropPositionSch, formId, formComponentId, tableName, false, true);
							dropPositionSch.addScheduleInput(DROPPOSITIONCOLUMN, "BOOLEAN", String.valueOf(true));
							dropPositionSch.create("SubFormPositionInitializationTask", "com.zoho.creator.task.SubFormPositionInitializationTask", System.currentTimeMillis()+500);
						}
					} catch(Exception ex) {
						logger.log(Level.SEVERE, "Exception while dropping position column from {0}", tableName);
						logger.log(Level.SEVERE, "Exception while dropping position column", ex);
					}
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while updating form status", ex);
			}
			try {
				Long totalTime = System.currentTimeMillis() - startTime;
				// 300000 ms is five minutes; isC6Publish is logged as the negation of
				// fromAdminTool.
				if (totalTime > 300000) {
					logger.log(Level.SEVERE, "SubFormPositionInitializationTask Slowness found: TotalTime : {0}, RecordCount : {1}, TableName : {2}, isC6Publish : {3}, scheduleStatus : {4}", new Object[] {totalTime, FieldPopulationUtil.getRelTableRecordsCount(formId, formComponentId, true), tableName, !fromAdminTool, scheduleStatus});
				}
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while trying to print SubFormPositionInitializationTask slowness", ex);
			}
			try {
				// Kept in its own try so the status is recorded even when the status update or
				// rollback steps above fail.
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
			} catch (Exception ex) {
				SubFormPositionInitializationTask.logger.log(Level.SEVERE, "Exception while deleteing schedule entry for SubFormPositionInitializationTask", ex);
			}
		}
	}
	
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		// Post-processing for this task is always done under the FORM module.
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
	
}
