/*
 * Async task that renumbers an auto-number column and turns it into a generated column. The input
 * list is set through populateTaskInputList before execute runs. It holds maps whose
 * VARIABLE_VALUE entries are, in order, table name, column name, starting number, generator name
 * and an optional restore flag. Unless restoring a backup, matching rows get sequential numbers.
 * Then the column is redefined with a value generator, a not-null constraint is added for the
 * field, and the counter is advanced. Exceptions are logged and swallowed, so the executor sees
 * the task finish normally.
 */
package com.zoho.creator.asynctask;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Counter;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldPopulation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AutoNumberRecordsUpdate extends AsyncMethod {

	private static Logger logger = Logger.getLogger(AutoNumberRecordsUpdate.class.getName());
	private List defTaskInputList;
	
	/**
	 * Private constructor; instances come only from getInstance, which returns a new one on each
	 * call.
	 */
	private AutoNumberRecordsUpdate() {

	}

	public static AutoNumberRecordsUpdate getInstance() {
		return new AutoNumberRecordsUpdate();
	}

	public void populateTaskInputList(List list) {
		defTaskInputList = list;
	}

	public void execute() {
		try {
			logger.log(Level.SEVERE, "Executing AutoNumber Record Update Task "+defTaskInputList);
			String tableName = (String) ((HashMap) defTaskInputList.get(0)).get("VARIABLE_VALUE");
			String columnName = (String) ((HashMap) defTaskInputList.get(1)).get("VARIABLE_VALUE");
			Long startIndex = (Long)((HashMap) defTaskInputList.get(2)).get("VARIABLE_VALUE");
			String context = (String) ((HashMap) defTaskInputList.get(3)).get("VARIABLE_VALUE");
			boolean isRestoreBackup = false;
			// The fifth entry is optional, and only the string true, in any case, skips
			// renumbering.
			if(defTaskInputList.size() > 4){
				String isRestoreApp = (String) ((HashMap) defTaskInputList.get(4)).get("VARIABLE_VALUE");
				isRestoreBackup = isRestoreApp.equalsIgnoreCase("true");
			}
			if(!isRestoreBackup){
				SelectQuery sq = new SelectQueryImpl(new Table(tableName));
				sq.addSelectColumn(new Column(null, "*"));
				// Matches the column against null, and each row returned gets the next number.
				sq.setCriteria(new Criteria(new Column(tableName, columnName), null, 0));
				DataObject dob = AppCreatorUtil.getPersistenceLite().get(sq);
				Iterator<Row> itr = dob.getRows(tableName); 
				while(itr.hasNext()){
					Row recRow = itr.next();
					recRow.set(columnName, startIndex);
					dob.updateRow(recRow);
					// Example: start 1 with three matching rows assigns 1, 2 and 3 and leaves
					// startIndex at 4.
					startIndex += 1;
				}
				AppCreatorUtil.getPersistenceLite().update(dob);
			}
			
			AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
			UniqueValueGeneration autoNumberUVG=new UniqueValueGeneration();
			autoNumberUVG.setGeneratorName(context);
			autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
			
			ColumnDefinition colDef = new ColumnDefinition();
			colDef.setColumnName(columnName);
			colDef.setMaxLength(25);
			colDef.setDataType("BIGINT");
			colDef.setDefaultValue(0);
			colDef.setUniqueValueGeneration(autoNumberUVG);
			// The cached table definition is kept in step with the column change made by the ALTER
			// below.
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
			tableDef.removeColumnDefinition(columnName);
			tableDef.addColumnDefinition(colDef);
			alQuery.modifyColumn(columnName, colDef);
			AppCreatorUtil.getPersistenceLite().alterTable(alQuery);
			// Expects a table name like t_123 and a column name ending in _45, giving form id 123
			// and field id 45; any other shape throws and is logged.
			Long formId = Long.parseLong(tableName.split("t_")[1]);
			String[] formCompIdfromColName = columnName.split("_");
			Long formCompId = Long.parseLong(formCompIdfromColName[formCompIdfromColName.length-1]);
			FieldPopulation.addCPANotNullConstraint(formCompId, formId);
			// Uses startIndex after the loop, or the input start unchanged when renumbering was
			// skipped.
			Counter.nextValue(context, startIndex - 2);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while updating Auto number record", e);
		}
	}

	/**
	 * Used by the executor as the wait limit in milliseconds when results are awaited.
	 */
	public long getTimeout() {
		return 5000L;
	}
}
