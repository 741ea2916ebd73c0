/*
 * Scheduled task that turns an existing form column into an auto-number column. It reads one
 * AutoNumberDetails JSON from the task input. Unless the input marks an app restore, it first
 * numbers rows whose column is still empty, in batches. It then alters the column to be non-null
 * with default 0 and a unique value generator bound to the SEQ_CONTEXT counter, adds a not-null
 * constraint for the field, and seeds that counter from the next free index. Status and
 * post-processing are applied in finally only when details were read; otherwise the schedule entry
 * is kept and logged.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Counter;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AutoNumberRecordUpdateTask extends ADLMScheduleTask {
	
	private static Logger logger = Logger.getLogger(AutoNumberRecordUpdateTask.class.getName());
	
	/**
	 * Keys read from the AutoNumberDetails JSON.
	 */
	private final String table_name = "TABLE_NAME";
	private final String column_name = "COLUMN_NAME";
	
	private final String start_index = "START_INDEX";
	
	private final String seq_context = "SEQ_CONTEXT";

	private final String is_restore_app = "IS_RESTORE_APP";

	/**
	 * Rows per numbering batch; a full batch also signals that more rows may remain.
	 */
	private final int BATCH_SIZE = 50000;
	
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {

		JSONObject detailsJSON = new JSONObject();
		int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		
		try {
			
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()){
				Map<String, String> inputRow = taskInputIt.next();
				// If several rows carry this key, the last one read wins.
				if("AutoNumberDetails".equals(inputRow.get("KEY"))) {
					detailsJSON = new JSONObject(inputRow.get("VALUE"));
					logger.finest("AutoNumberRecordUpdate Task detailsJSON in taskInputIt"+detailsJSON+" inputRow ::: "+inputRow);
				}
			}
			logger.log(Level.SEVERE, "AutoNumberRecordUpdate Task detailsJSON ::: {0} : ",detailsJSON);
			
			// getString and getLong throw when a key is missing, which sends control to the catch
			// with status ERROR.
			String tableName = detailsJSON.getString(table_name);
			String columnName = detailsJSON.getString(column_name);
			String context = detailsJSON.getString(seq_context);
			Long startIndex = detailsJSON.getLong(start_index);
			
			boolean isRestoreBackup = false;

			if(detailsJSON.has(is_restore_app)){
				String isRestoreApp = detailsJSON.getString(is_restore_app);
				isRestoreBackup = isRestoreApp.equalsIgnoreCase("true");
			}

			// On restore, existing rows are not renumbered and START_INDEX is used as given to
			// seed the counter.
			if(!isRestoreBackup){
				startIndex = addAutoNumberForExistingRows(tableName, columnName, startIndex);
			}

			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
			autoNumberUVG.setGeneratorName(context);
			autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
			ColumnDefinition colDef = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName);
			colDef.setDefaultValue(0);
			colDef.setNullable(false);
			colDef.setUniqueValueGeneration(autoNumberUVG);
			alQuery.modifyColumn(columnName, colDef);
			AppCreatorUtil.getPersistenceLite().alterTable(alQuery);

			// A table named t_123 splits on t_ into an empty string and 123, giving form id 123. A
			// column name ending in _678 gives 678 as the field id.
			Long formId = Long.parseLong(tableName.split("t_")[1]);

			String[] formCompIdfromColName = columnName.split("_");
			Long formCompId = Long.parseLong(formCompIdfromColName[formCompIdfromColName.length - 1]);

			FieldPopulation.addCPANotNullConstraint(formCompId, formId);

			// After numbering, startIndex is one past the last value assigned. For example,
			// starting at 1 with three rows gives 4, so the counter is called with 2.
			Counter.nextValue(context, (startIndex - 2));

			scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
		}catch (Exception e) {
			scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
			logger.log(Level.SEVERE, "Exception at AutoNumberRecordUpdateTask ::::::::: detailsJSON ::: " + detailsJSON +" Exception ::: "+e.toString(), e);
		}finally {
			try {
				// An empty JSON means no AutoNumberDetails row was read, so no status is set and
				// no post-processing runs.
				if(detailsJSON.length() != 0) {
					zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
					zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
				}else {
					logger.log(Level.SEVERE, "Keeping Schedule entry to Debug AutoNumberRecordUpdateTask ::: Schedule_ID {0} : ",zcSystemSchedule.getJobDetail());
				}
			}catch(Exception e) {
				logger.log(Level.SEVERE, "Exception while deleteing schedule entry for AutoNumberRecordUpdateTask", e);
			}
		}
	}

	/**
	 * Numbers rows one after another from startIndex, in added-time then primary-key order, and
	 * returns the next unused number; start 10 with 5 rows returns 15.
	 */
	public Long addAutoNumberForExistingRows(String tableName, String columnName, Long startIndex) throws DataAccessException {

		Integer numberOfRows = -1;
		
		String pkColName = tableName+"_PK";
		Table tableObject = new Table(tableName);
		Column pkColumn = new Column(tableName, pkColName);
		Column autoNumberColumn = new Column(tableName, columnName);

		SortColumn addedTimeSortCol = new SortColumn(new Column(tableName, (String) Fields.defaultFieldColumns.get("Added_Time")), true);
		SortColumn pkSortCol = new SortColumn(pkColumn, true);
		
		do {
			// Fetch the next batch of rows that have no auto number yet
			SelectQuery sq = new SelectQueryImpl(tableObject);
			sq.addSelectColumn(pkColumn);
			sq.addSelectColumn(autoNumberColumn);
			// Each batch is written back before the next query, so rows just numbered no longer
			// match and every query can start at the first row instead of an offset.
			sq.setCriteria(ZCCriteria.get(autoNumberColumn, null, 0));

			sq.addSortColumn(addedTimeSortCol);
			sq.addSortColumn(pkSortCol);
			sq.setRange(new Range(1, BATCH_SIZE));
			
			DataObject dob = AppCreatorUtil.getNoTransactionPersistence().get(sq);

			// The loop ends on a short batch. 120000 rows take batches of 50000, 50000 and 20000,
			// while exactly 100000 rows need a fourth query that finds none.
			numberOfRows = dob.size(tableName);
			Iterator<Row> itr = dob.getRows(tableName);
			
			while (itr.hasNext()) {
				Row recRow = itr.next();
				recRow.set(columnName, startIndex);
				dob.updateRow(recRow);
				startIndex++; 
			}

			AppCreatorUtil.getNewTransactionPersistence().update(dob);

		} while (numberOfRows.equals(BATCH_SIZE));

		logger.log(Level.SEVERE, "startIndex --------- "+startIndex);
		return startIndex;
	}
	
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
}
