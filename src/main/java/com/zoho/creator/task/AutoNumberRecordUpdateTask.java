/*
 * Runs a scheduled job that turns an existing form column into an auto-number column. Its
 * parameters arrive as one JSON object under the AutoNumberDetails task input key. Unless the job
 * is an app restore, addAutoNumberForExistingRows first numbers the existing rows in primary key
 * order, and the next number it returns later seeds the counter. The column is then altered to a
 * BIGINT with a unique value generator, a NOT NULL constraint is added and the counter is set. A
 * final status is recorded before post-processing for the form module.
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
        private static Logger logger= Logger.getLogger(AutoNumberRecordUpdateTask.class.getName());
    /**
     * These are the property names read from the AutoNumberDetails JSON.
     */
    private final  String table_name = "TABLE_NAME";
    private final String  column_name = "COLUMN_NAME"; 
    private final String start_index = "START_INDEX";
    private final String seq_context = "SEQ_CONTEXT";
    private final String is_restore_app = "IS_RESTORE_APP";
    /**
     * This is the number of rows per page when numbering existing rows, and a page shorter than
     * this ends the loop.
     */
    private final int BATCH_SIZE = 50000;

    @Override
    public void executeTask(SystemScheduler zcSystemSchedule)
    {
                JSONObject detailsJSON = new JSONObject();
                // The status becomes 3 only after every step below succeeds and 4 on any
                // exception. It is recorded in the finally block.
                int scheduleStatus = 2;
                try{
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while(taskInputIt.hasNext()){
                Map<String, String> inputRow = taskInputIt.next();
                // If the key appears more than once, the last value wins. If it is missing,
                // detailsJSON stays empty, the getString calls throw, and the finally block skips
                // the status update.
                if("AutoNumberDetails".equals(inputRow.get("KEY")))
                {
                    detailsJSON =  new JSONObject(inputRow.get("VALUE"));
                    logger.finest("AutoNumberRecordUpdate Task detailsJSON in taskInputIt"+detailsJSON +" inputRow ::: "+ inputRow);
                }
            }
                logger.log(Level.SEVERE,"AutoNumberRecordUpdate Task detailsJSON ::: {0} : ",new Object[]{detailsJSON});
                String tableName = detailsJSON.getString(table_name);
                String columnName = detailsJSON.getString(column_name);
                String context =  detailsJSON .getString(seq_context);
                Long startIndex = detailsJSON.getLong(start_index);
                boolean isRestoreBackup=false;
                // Only a string equal to "true", ignoring case, marks a restore. A restore skips
                // numbering the existing rows and uses START_INDEX as given.
                if(detailsJSON.has(is_restore_app))
                {
                String isRestoreApp=detailsJSON.getString(is_restore_app);
                isRestoreBackup = isRestoreApp.equalsIgnoreCase("true") ? true : false; 
                }
                if(!isRestoreBackup)
                {
                startIndex = addAutoNumberForExistingRows(tableName,columnName,startIndex);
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
                // Swapping the column definition in the table definition keeps it in step with the
                // column change applied by alterTable below.
                TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
                tableDef.removeColumnDefinition(columnName);
                tableDef.addColumnDefinition(colDef);
                alQuery.modifyColumn(columnName,colDef);
                AppCreatorUtil.getPersistenceLite().alterTable(alQuery);
                //Add NOT NULL constraint to the column
                //table name is t_<formId>, column name ends with _<formCompId>
                    Long formId = Long.parseLong(tableName.split("t_")[1]);
                    String[] formCompIdfromColName = columnName.split("_");
                    Long formCompId = Long.parseLong(formCompIdfromColName[formCompIdfromColName.length-1]);
                    FieldPopulation.addCPANotNullConstraint(formCompId,formId);
                // This passes two less than the next unused number. With rows numbered 1 to 3,
                // startIndex is 4 and 2 is passed for this context.
                Counter.nextValue(context,startIndex-2);
                scheduleStatus = 3;
                }catch(Exception e){
                scheduleStatus = 4;
                logger.log(Level.SEVERE,"Exception at AutoNumberRecordUpdateTask ::::::::: detailsJSON ::: "+detailsJSON +" Exception ::: "+e.toString(),e);
                }
                finally{
                try{
                // An empty detailsJSON means the input was never read, so the status and
                // post-processing are skipped and the schedule entry is only logged.
                if(detailsJSON.length() != 0)
                {
                    zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
                    zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
                }else
                logger.log(Level.SEVERE,"Keeping Schedule entry to Debug AutoNumberRecordUpdateTask ::: Schedule_ID {0} : ",new Object[]{zcSystemSchedule.getJobDetail()});
                }catch(Exception e){
                    logger.log(Level.SEVERE,"Exception while deleteing schedule entry for AutoNumberRecordUpdateTask",e);
                }
                }
        
    }
    
    /**
     * Numbers rows in pages of BATCH_SIZE in ascending primary key order. Each page is read
     * without a transaction and written back in a new one. Returns one past the last number given:
     * starting at 1 with 3 rows, rows get 1, 2, 3 and 4 is returned. An empty table returns
     * startIndex unchanged.
     */
    public Long addAutoNumberForExistingRows(String tableName,String columnName,Long startIndex) throws DataAccessException
    {
        // The range start is 1-based, so pages begin at rows 1, 50001, 100001 and so on.
        Integer batchStartIndex = 1;
        Integer numberOfRows = -1;
    Table tableObject = new Table(tableName);
        Column[] columns = {new Column(tableName,tableName+"_PK"),new Column(tableName,columnName)};
        do{
            SelectQuery sq = new SelectQueryImpl(tableObject);
            sq.addSelectColumn(columns[0]);
            sq.addSelectColumn(columns[1]);
            sq.addSortColumn(new SortColumn(columns[0], true));
            sq.setRange(new Range(batchStartIndex, BATCH_SIZE));
            // Each page is saved in its own transaction, so a failure on a later page leaves the
            // numbers of earlier pages saved.
            DataObject dob = AppCreatorUtil.getNoTransactionPersistence().get(sq);
            numberOfRows = dob.size(tableName);
        Iterator<Row> itr = dob.getRows(tableName);
        while(itr.hasNext())
        {
            Row recRow = itr.next();
            // Any value already in the column is overwritten.
            recRow.set(columnName, startIndex);
            dob.updateRow(recRow);
            startIndex++;
        }
            AppCreatorUtil.getNewTransactionPersistence().update(dob);
            batchStartIndex = batchStartIndex+BATCH_SIZE;
        }while(numberOfRows.equals(BATCH_SIZE));
         logger.log(Level.SEVERE,"startIndex --------- "+startIndex);
        return startIndex;
    }
    
    /**
     * Reports the same FORM module that executeTask passes to post-processing.
     */
    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception{
        return NewPackageModelConstants.ADLMPostProcessModules.FORM;
    }
}
