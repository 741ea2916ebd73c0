/*
 * Scheduled task that manages a position column used to order subform rows. Its schedule input
 * selects one of three modes: drop the column, make it not nullable, or add and fill it. In the
 * add mode started from the admin tool, it adds the column, fills positions through
 * UtilityManager, then schedules another run of this same task. A failure rolls back a column this
 * run added, either at once or through a scheduled drop run. The finally steps update form status,
 * log slow runs and report the run's status, each guarded separately.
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
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SubFormPositionInitializationTask extends ADLMScheduleTask{
	
	private static Logger logger = Logger.getLogger(SubFormPositionInitializationTask.class.getName());
	
	/**
	 * Keys matched against the KEY entry of each schedule input row; DROPPOSITIONCOLUMN is also
	 * written as input for the rollback run.
	 */
	public static final String FORMID = "FormId";
	public static final String FORMCOMPONENTID = "FormComponentId";
	public static final String TABLENAME = "TableName";
	public static final String FROMADMINTOOL = "FromAdminTool";
	public static final String MAKEPOSITIONCOLUMNASNOTNULLABLE = "MakePositionColumnAsNotNullable";
	public static final String DROPPOSITIONCOLUMN = "DropPositionColumn";
	
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) throws Exception {
		int scheduleStatus = 2;
		Long formId = null;
		Long formComponentId = null;
		String tableName = null;
		boolean fromAdminTool = false;
		boolean isColumnAdded = false;
		boolean makePositionColumnAsNotNullable = false;
		boolean dropPositionColumn = false;
		Long startTime = System.currentTimeMillis();
		try {
			// Unknown keys are ignored; a missing KEY or a non-numeric id throws, which reaches
			// the catch and sets status 4.
			Iterator<Map<String, String>> taskInputIt =  zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");			
				if(varName.equals(FORMCOMPONENTID)) {
					formComponentId = Long.parseLong(varValue);
				} else if(varName.equals(FORMID)) {
					formId = Long.parseLong(varValue);
				} else if(varName.equals(TABLENAME)) {
					tableName = varValue;
				} else if(varName.equals(FROMADMINTOOL)) {
					fromAdminTool = Boolean.parseBoolean(varValue); 
				} else if(varName.equals(MAKEPOSITIONCOLUMNASNOTNULLABLE)) {
					makePositionColumnAsNotNullable = Boolean.parseBoolean(varValue);
				} else if(varName.equals(DROPPOSITIONCOLUMN)) {
					dropPositionColumn = Boolean.parseBoolean(varValue);
				}
			}
			// Drop mode wins over the other flags; with neither flag set the add path runs,
			// creating the column only when the run came from the admin tool.
			if(dropPositionColumn) {
				FieldPopulation.removePositionColumn(tableName);
			} else if(makePositionColumnAsNotNullable) {
				// Set before the call so a failure inside makePositionColumnAsNotNullable still
				// leads to the direct column removal in the finally block.
				isColumnAdded = true;
				FieldPopulation.makePositionColumnAsNotNullable(tableName);
				if(fromAdminTool) {
					FieldPopulation.updateCustomSortingProperty(formComponentId);
				}
			} else {
				if(fromAdminTool) {
					FieldPopulation.addPositionColumn(tableName, "t_"+formId);
					// Set only after addPositionColumn returns, so a failed add never schedules a
					// drop of a column that was not created.
					isColumnAdded = true;
				}
				UtilityManager.getInstance().initSFOrderingPositions(formId, formComponentId);
				if(fromAdminTool) {
					// Queued 500 ms ahead and only after positions are initialized, so a failure
					// above never queues it.
					SystemScheduler notNullPositionSch = SystemScheduler.getInstance();
					FieldPopulationUtil.fillPositionScheduleDetails(notNullPositionSch, formId, formComponentId, tableName, true, true);
					notNullPositionSch.create("SubFormPositionInitializationTask", "com.zoho.creator.task.SubFormPositionInitializationTask", System.currentTimeMillis()+500);
				}
			}
			scheduleStatus = 3;
		} catch (Exception ex) {
			scheduleStatus = 4;
			logger.log(Level.SEVERE, "Exception while initializing SubFormPositionInitializationTask",ex);
		} finally {
			try {
				try {
					// After a successful admin-tool add, isColumnAdded is true, so status is left
					// for the queued follow-up; e.g. if addPositionColumn throws, isColumnAdded
					// stays false and status is updated unless another position schedule exists
					// for this form.
					if(fromAdminTool && (makePositionColumnAsNotNullable || dropPositionColumn || !isColumnAdded) && !FormDBQueryUtil.isSubFormPositionInitializationExists(zcSystemSchedule.getScheduleId(), formId)) {
						FormPopulation.updateFormStatus(formId, FormEnums.FormStatus.CUSTOM_SORTING_SCHEDULE_IN_PROGRESS, false);
					}
				} catch(Exception ex) {
					logger.log(Level.SEVERE, "Exception while updating form status for {0}",formId);
					logger.log(Level.SEVERE, "Exception while updating form status",ex);
				}
				// Rollback only touches a column this run marked as added; drop mode never sets
				// isColumnAdded, so a failed drop is not retried here.
				if(scheduleStatus == 4 && fromAdminTool && isColumnAdded) {
					try {
						if(makePositionColumnAsNotNullable) {
							FieldPopulation.removePositionColumn(tableName);
						} else {
							SystemScheduler dropPositionSch = SystemScheduler.getInstance();
							FieldPopulationUtil.fillPositionScheduleDetails(dropPositionSch, formId, formComponentId, tableName, false, true);
							// This explicit input makes the queued run take the drop branch.
							dropPositionSch.addScheduleInput(DROPPOSITIONCOLUMN, "BOOLEAN", "true");
							dropPositionSch.create("SubFormPositionInitializationTask", "com.zoho.creator.task.SubFormPositionInitializationTask", System.currentTimeMillis()+500);
						}
					} catch(Exception ex) {
						logger.log(Level.SEVERE, "Exception while dropping position column from {0}",tableName);
						logger.log(Level.SEVERE, "Exception while dropping position column",ex);
					}
				}
			} catch(Exception ex) {
				logger.log(Level.SEVERE, "Exception while updating form status",ex);
			} finally {
				try {
					Long totalTime = System.currentTimeMillis() - startTime;
					// 300000 ms is five minutes; the record count is fetched only on this slow
					// path.
					if(totalTime > 300000) {
						logger.log(Level.SEVERE, "SubFormPositionInitializationTask Slowness found: TotalTime : {0}, RecordCount : {1}, TableName : {2}, isC6Publish : {3}, scheduleStatus : {4}", new Object[]{totalTime,FieldPopulationUtil.getRelTableRecordsCount(formId, formComponentId, true), tableName,(!fromAdminTool), scheduleStatus});
					}
				} catch(Exception ex) {
					logger.log(Level.SEVERE, "Exception while trying to print SubFormPositionInitializationTask slowness",ex);
				}
				try {
					// In its own try so status 3 or 4 is still reported when the logging above
					// throws.
					zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
					zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
				} catch(Exception ex) {
					logger.log(Level.SEVERE, "Exception while deleteing schedule entry for SubFormPositionInitializationTask",ex);
				}
			}
		}
	}

	/**
	 * Same FORM module that executeTask passes to scheduleTaskPostProcess.
	 */
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}

}
