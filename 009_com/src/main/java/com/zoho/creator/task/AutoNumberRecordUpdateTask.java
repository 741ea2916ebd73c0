/*
 * Turns an existing column into an auto-number column as a scheduled task. It reads the table,
 * column, counter context and start number from the task input and, unless an app is being
 * restored, numbers every existing row in batches. It then changes the column to BIGINT with a
 * counter-backed value generator and adds a not-null constraint for the field. Finally it sets the
 * counter from the next unused number and records the schedule status.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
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
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class AutoNumberRecordUpdateTask extends ADLMScheduleTask {

    private static Logger logger = Logger.getLogger(AutoNumberRecordUpdateTask.class.getName());
    /**
     * JSON keys read from the AutoNumberDetails input value.
     */
    private final String table_name = "TABLE_NAME";
    private final String column_name = "COLUMN_NAME";
    private final String start_index = "START_INDEX";
    private final String seq_context = "SEQ_CONTEXT";
    private final String is_restore_app = "IS_RESTORE_APP";
    /**
     * Rows read and updated per batch in addAutoNumberForExistingRows.
     */
    private final int BATCH_SIZE = 50000;

    @Override
    public void executeTask(SystemScheduler zcSystemSchedule) {
        JSONObject detailsJSON = new JSONObject();
        int scheduleStatus = 2;
        try {
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();

                // Only the input row keyed AutoNumberDetails is used; if several match, the last
                // one wins, and if none match detailsJSON stays empty.
                if ("AutoNumberDetails".equals(inputRow.get("KEY"))) {
                    detailsJSON = new JSONObject(inputRow.get("VALUE"));
                    logger.finest("AutoNumberRecordUpdate Task detailsJSON in taskInputIt" + detailsJSON + " inputRow ::: " + inputRow);
                }
            }
            logger.log(Level.SEVERE, "AutoNumberRecordUpdate Task detailsJSON ::: {0} : ", new Object[]{detailsJSON});
            // A missing key makes getString or getLong throw, which the catch turns into status 4.
            String tableName = detailsJSON.getString(table_name);
            String columnName = detailsJSON.getString(column_name);
            String context = detailsJSON.getString(seq_context);
            Long startIndex = detailsJSON.getLong(start_index);

            boolean isRestoreBackup = false;
            // The key is optional, and only a case-insensitive "true" counts as a restore.
            if (detailsJSON.has(is_restore_app)) {
                String isRestoreApp = detailsJSON.getString(is_restore_app);
                isRestoreBackup = isRestoreApp.equalsIgnoreCase("true");
            }

            // existing rows are numbered here only when not restoring an app
            if (!isRestoreBackup) {
                startIndex = addAutoNumberForExistingRows(tableName, columnName, startIndex);
            }
            AlterTableQuery alQuery = new AlterTableQueryImpl(tableName);
            UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
            autoNumberUVG.setGeneratorName(context);
            autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
            ColumnDefinition colDef = new ColumnDefinition();
            colDef.setColumnName(columnName);
            colDef.setMaxLength(25);
            colDef.setDataType("BIGINT");
            colDef.setDefaultValue(0);
            colDef.setUniqueValueGeneration(autoNumberUVG);
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
            // The definition from MetaDataUtil is changed to match, as well as the physical column
            // through alQuery.
            tableDef.removeColumnDefinition(columnName);
            tableDef.addColumnDefinition(colDef);
            alQuery.modifyColumn(columnName, colDef);
            AppCreatorUtil.getPersistenceLite().alterTable(alQuery);

            // The ids come from the names, e.g. table "t_123" splits on "t_" into "" and "123",
            // and column "c_456" gives its last underscore part, 456.
            Long formId = Long.parseLong(tableName.split("t_")[1]);
            String[] formCompIdfromColName = columnName.split("_");
            Long formCompId = Long.parseLong(formCompIdfromColName[formCompIdfromColName.length - 1]);

            FieldPopulation.addCPANotNullConstraint(formCompId, formId);
            // The counter gets two below the next unused number: rows numbered 100 to 104 leave
            // startIndex at 105, so 103 is passed.
            Counter.nextValue(context, startIndex - 2L);
            scheduleStatus = 3;
        } catch (Exception e) {
            scheduleStatus = 4;
            logger.log(Level.SEVERE, "Exception at AutoNumberRecordUpdateTask ::::::::: detailsJSON ::: " + detailsJSON + " Exception ::: " + e.toString(), e);
        } finally {
            try {
                // With no AutoNumberDetails input, the status is left unset and the schedule entry
                // is kept for debugging.
                if (detailsJSON.length() != 0) {
                    zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
                    zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules.FORM);
                } else {
                    logger.log(Level.SEVERE, "Keeping Schedule entry to Debug AutoNumberRecordUpdateTask ::: Schedule_ID {0} : ", new Object[]{zcSystemSchedule.getJobDetail()});
                }

            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while deleteing schedule entry for AutoNumberRecordUpdateTask", e);
            }
        }
    }

    /**
     * Numbers all rows in ascending primary key order with consecutive values from startIndex,
     * overwriting any value already in the column. It returns the next unused number, e.g. 120000
     * rows from 1 go in batches of 50000, 50000 and 20000 and return 120001.
     */
    public Long addAutoNumberForExistingRows(String tableName, String columnName, Long startIndex) throws DataAccessException {
        Integer batchStartIndex = 1;
        Integer numberOfRows = -1;

        Table tableObject = new Table(tableName);
        Column[] columns = new Column[]{new Column(tableName, tableName + "_PK"), new Column(tableName, columnName)};

        do {
            SelectQuery sq = new SelectQueryImpl(tableObject);
            sq.addSelectColumn(columns[0]); //PK
            sq.addSelectColumn(columns[1]); //COLUMN_NAME
            sq.addSortColumn(new SortColumn(columns[0], true));
            // Range starts at 1 and moves on by BATCH_SIZE, so the stable primary key sort keeps
            // batches from overlapping.
            sq.setRange(new Range(batchStartIndex, BATCH_SIZE));

            DataObject dob = AppCreatorUtil.getNoTransactionPersistence().get(sq);
            numberOfRows = dob.size(tableName);

            Iterator<Row> itr = dob.getRows(tableName);
            while (itr.hasNext()) {
                Row recRow = itr.next();
                recRow.set(columnName, startIndex);
                dob.updateRow(recRow);

                startIndex++;
            }

            // Rows are read without a transaction but each batch is saved in a new one, so earlier
            // batches stay written if a later one fails.
            AppCreatorUtil.getNewTransactionPersistence().update(dob);
            batchStartIndex += BATCH_SIZE;
        } while (numberOfRows.equals(BATCH_SIZE));

        logger.log(Level.SEVERE, "startIndex --------- " + startIndex);
        return startIndex;
    }

    @Override
    public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception {
        return NewPackageModelConstants.PostProcessModules.FORM;
    }
}
