/*
 * Assigns sequential auto numbers to a form column and then turns that column into a
 * generator-backed, non-null column. The settings come from the "AutoNumberDetails" task input
 * row: table, column, sequence context, start index and an optional restore flag. Unless the
 * restore flag is set, addAutoNumberForExistingRows first numbers the rows that lack a value and
 * returns the next free number. The column is then altered to use the sequence context, a not-null
 * constraint is added, and the counter is seeded from that number. The schedule status and
 * post-processing are applied in finally, but only when input details were found.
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
import com.zoho.creator.packages.v2.util.NewPackageModelConstants.ADLMPostProcessModules;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AutoNumberRecordUpdateTask extends ADLMScheduleTask{
	
	private static Logger logger = Logger.getLogger(AutoNumberRecordUpdateTask.class.getName());
	private final String table_name = "TABLE_NAME";
	private final String column_name = "COLUMN_NAME";
	private final String start_index = "START_INDEX";
	private final String seq_context = "SEQ_CONTEXT";
	private final String is_restore_app = "IS_RESTORE_APP";
	private final int BATCH_SIZE = 50000;

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {

		JSONObject detailsJSON = new JSONObject();
		// Set to 3 once every step has succeeded and to 4 in the catch block, so finally reports
		// the outcome of this run.
		int scheduleStatus = 2;
		try {

			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();

			while (taskInputIt.hasNext()) {

				Map<String, String> inputRow = taskInputIt.next();
				// If several rows carry this key, the last one read wins.
				if("AutoNumberDetails".equals(inputRow.get("KEY"))) {
					detailsJSON = new JSONObject(inputRow.get("VALUE"));
					logger.finest("AutoNumberRecordUpdate Task detailsJSON in taskInputIt"+detailsJSON +" inputRow ::: "+inputRow);
				}
			}
	
			logger.log(Level.SEVERE,"AutoNumberRecordUpdate Task detailsJSON ::: {0} : ",detailsJSON);
			String tableName = detailsJSON.getString(table_name);
			String columnName = detailsJSON.getString(column_name);
			String context = detailsJSON.getString(seq_context);
			Long startIndex = detailsJSON.getLong(start_index);
			boolean isRestoreBackup = false;
			// Only the text "true", in any letter case, counts as a restore; a missing key or any
			// other text means existing rows are numbered.
			if(detailsJSON.has(is_restore_app)){
				String isRestoreApp = detailsJSON.getString(is_restore_app);
				isRestoreBackup =  isRestoreApp.equalsIgnoreCase("true");
			}
			// On restore, existing rows keep their values and START_INDEX from the JSON seeds the
			// counter unchanged.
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
			alQuery.modifyColumn(columnName,colDef);
			AppCreatorUtil.getPersistenceLite().alterTable(alQuery);
			// The form id is the text after the first "t_"; for example "t_123" splits into "" and
			// "123", giving 123.
			Long formId = Long.parseLong(tableName.split("t_")[1]);
			String[] formCompIdfromColName = columnName.split("_");
			// The form component id is the last underscore-separated piece of the column name; for
			// example "c_9_45" gives 45.
			Long formCompId = Long.parseLong(formCompIdfromColName[formCompIdfromColName.length -1]);
			FieldPopulation.addCPANotNullConstraint(formCompId, formId);
		
			// After numbering, startIndex is one past the last number given out; for example,
			// three rows numbered 1 to 3 leave 4, and 2 is passed here.
			Counter.nextValue(context,startIndex-2);
			scheduleStatus = 3;
		} catch (Exception e) {

			scheduleStatus = 4;
			logger.log(Level.SEVERE,"Exception at AutoNumberRecordUpdateTask ::::::::: detailsJSON ::: "+detailsJSON + " Exception ::: "+e.toString(),e);

		} finally {
			try {

				// An empty detailsJSON means no details row was read, so the status is left unset
				// and the schedule entry is kept for debugging.
				if(detailsJSON.length() != 0){
					zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
					zcSystemSchedule.scheduleTaskPostProcess(ADLMPostProcessModules.FORM);
				}
				else{
					logger.log(Level.SEVERE,"Keeping Schedule entry to Debug AutoNumberRecordUpdateTask ::: Schedule_ID {0} : ",zcSystemSchedule.getJobDetail());
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while deleteing schedule entry for AutoNumberRecordUpdateTask", e);
			}
		}

	}

	/**
	 * Numbers rows with no auto number in batches, in order of added time and then primary key,
	 * starting at startIndex, and returns the next unused number.
	 */
	public Long addAutoNumberForExistingRows(String tableName, String columnName, Long startIndex) throws DataAccessException {

		Integer numberOfRows = -1;
		// The primary key column is taken to be named after the table with a "_PK" suffix.
		String pkColName = tableName+"_PK";

		Table tableObject = new Table(tableName);
		Column pkColumn = new Column(tableName, pkColName);
		Column autoNumberColumn = new Column(tableName, columnName);

		SortColumn addedTimeSortCol = new SortColumn(new Column(tableName, (String)Fields.defaultFieldColumns.get("Added_Time")), true);
		// Ties on added time are broken by primary key, so rows added at the same moment still get
		// a repeatable order.
		SortColumn pkSortCol = new SortColumn(pkColumn,true);


		do {

			SelectQuery sq = new SelectQueryImpl(tableObject);

			sq.addSelectColumn(pkColumn);
			sq.addSelectColumn(autoNumberColumn);

			// only rows that have no auto number yet
			sq.setCriteria(ZCCriteria.get(autoNumberColumn, null, 0));
			sq.addSortColumn(addedTimeSortCol);
			sq.addSortColumn(pkSortCol);
			// Each pass reads from the first matching row, because rows numbered in earlier passes
			// no longer meet the criterion.
			sq.setRange(new Range(1, BATCH_SIZE));

			DataObject dob = AppCreatorUtil.getNoTransactionPersistence().get(sq);

			// A batch of exactly BATCH_SIZE rows triggers another pass; a smaller batch, including
			// an empty one, ends the loop.
			numberOfRows = dob.size(tableName);
			Iterator<Row> itr = dob.getRows(tableName);

			while (itr.hasNext()) {
				Row recRow = itr.next();
				recRow.set(columnName, startIndex);
				dob.updateRow(recRow);
				startIndex++;
			}
			// Each batch commits in its own new transaction, so a failure in a later batch leaves
			// earlier batches numbered.
			AppCreatorUtil.getNewTransactionPersistence().update(dob);

		}while(numberOfRows.equals(BATCH_SIZE));
		logger.log(Level.SEVERE,"startIndex --------- "+startIndex);
		return startIndex;
		
	}
	
	/**
	 * Reports FORM, the same module that executeTask passes to post-processing.
	 */
	@Override
	public ADLMPostProcessModules getCurrentModule() throws Exception {
		
		return ADLMPostProcessModules.FORM;
	}

}
