/*
 * Builds chart data for a single blueprint by running grouped aggregate queries over the
 * blueprint's job table and the stage-log and transition-log tables that the job form references,
 * then shaping the returned rows into JSON. The query methods filter on the blueprint id, and
 * narrow further by the window stored through setTimeRange when both ends are set. Most of them
 * return a JSONObject whose "groupByData" array holds [label, value] pairs, with "overallValue"
 * and sometimes "labelData" beside it, and they leave the object empty when no row survives.
 * getBlueprintUsageDetails and getStageUsageDetails call the chart methods and merge their output,
 * so every part of a summary uses the same window. That window must be set before a query method
 * is called, because each query reads the fields at call time.
 */
package com.zoho.creator.edit.blueprint;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.delugecpa.util.FormFieldQueryAssist;
import com.zoho.creator.edit.blueprint.BlueprintConstants.JOB_FIELDS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.STAGE_LOGS;
import com.zoho.creator.edit.blueprint.BlueprintConstants.TRANSITION_LOGS;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintChartsAPI;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.blueprint.operation.BlueprintBulkOperationImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one blueprint, its job form and an optional time window. Each public method builds and
 * runs its own query on every call, and nothing is cached between calls, so changing the window
 * with setTimeRange affects every later call on the same instance.
 */
public class BlueprintChartsAPIImpl implements BlueprintChartsAPI{

    private static final Logger LOGGER = Logger.getLogger(BlueprintBulkOperationImpl.class.getName());
    private Long blueprintId;
    /**
     * The source of the blueprint id used in every criteria, of the main form and its stage field,
     * and of the stage and transition metadata used to turn ids into names.
     */
    private ZCBlueprint blueprint;
    /**
     * jobForm is resolved once in the constructor. Every query either starts from its table or
     * joins back to it so that the blueprint id filter on the job table can apply.
     */
    private ZCForm form,jobForm;
    /**
     * Both stay null until setTimeRange is called. A method adds time conditions only when both
     * are non-null, so a single null end leaves the query unfiltered by time.
     */
    private Long fromTimeRange,toTimeRange;
    
    /**
     * Resolves the job form from the blueprint's main form up front. Any failure in that lookup
     * propagates out of the constructor, and the instance is then never created.
     */
    public BlueprintChartsAPIImpl(ZCBlueprint blueprint) throws Exception{
        this.blueprint = blueprint;
        jobForm = blueprint.getForm().getRefBlueprintJobForm();      
    }
    
    @Override
    public void setTimeRange(Long fromTimeRange, Long toTimeRange) throws Exception {
        this.fromTimeRange = fromTimeRange;
        this.toTimeRange = toTimeRange;
    }

    @Override
    public JSONObject getAverageTimePerBlueprint() throws Exception{

        SelectQuery dataQuery = new SelectQueryImpl(new Table(jobForm.getTableName()));

        // All five columns live on the job table, so this query needs no join. Each column name is
        // looked up through the form field whose label the job-field constant supplies.
        Column blueprintCol = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName());
        Column statusCol = Column.getColumn(jobForm.getTableName(),jobForm.getFormField(JOB_FIELDS.JOB_STATUS.getLabelname()).getColumnName());
        Column entryTime = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.ENTRY_TIME.getLabelname()).getColumnName());//maintable
        Column exitTime = Column.getColumn(jobForm.getTableName(),jobForm.getFormField(JOB_FIELDS.EXIT_TIME.getLabelname()).getColumnName());//maintable
        Column exitStageCol = Column.getColumn(jobForm.getTableName(),jobForm.getFormField(JOB_FIELDS.EXIT_STAGE.getLabelname()).getColumnName());
     
        // The difference is computed per row in the database and divided by 60000 before
        // averaging. For example, entry 1000000 and exit 1180000 give 180000, which becomes 3.0.
        Column averageColumn = Column.createOperation(Operation.operationType.SUBTRACT, exitTime, entryTime);
        averageColumn = Column.createOperation(Operation.operationType.DIVIDE, averageColumn, 60000);

        // The select order fixes the positions read back below: 1 is the exit stage, 2 is the
        // average and 3 is the count.
        dataQuery.addSelectColumn(exitStageCol);
        dataQuery.addSelectColumn(averageColumn.average());
        dataQuery.addSelectColumn(blueprintCol.count());

        // The anonymous ArrayList subclass adds the single grouping column in an instance
        // initializer. The captured local exitStageCol must therefore stay effectively final.
        GroupByClause groupByColumn = new GroupByClause(new ArrayList<Column>() {{this.add(exitStageCol);}});

        dataQuery.setGroupByClause(groupByColumn);
        // Limits the rows to this blueprint and to jobs whose status equals the COMPLETED value,
        // so jobs that are still running never reach the average.
        Criteria criteria = ZCCriteria.get(blueprintCol, blueprint.getBlueprintId(),0).and(ZCCriteria.get(statusCol, BlueprintConstants.JOB_STATUS.COMPLETED.getIntValue(), 0));
        // This method filters on the job's entry time, while getExitedRecordsPerBlueprint filters
        // on exit time. In the same window the two methods can therefore count different sets of
        // jobs.
        if(this.fromTimeRange != null && this.toTimeRange != null) {
            criteria = criteria.and(ZCCriteria.get(entryTime, this.fromTimeRange, 5))
                               .and(ZCCriteria.get(entryTime, this.toTimeRange, 7));
        }
        dataQuery.setCriteria(criteria);

        JSONObject chartData = new JSONObject();
        JSONArray stages = new JSONArray();
        JSONObject labelData = new JSONObject();
        int totalCount = 0 ;
        double totalTimeTaken = 0;

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            while (dataSet.next()) {
                // Jobs without an exit stage fall into a single group keyed by null. That group is
                // skipped here, so it adds nothing to the totals or to overallValue.
                if(dataSet.getValue(1) == null) {
                    continue;
                }
                // The casts require the database to return the stage id as a Long, the average as
                // a Double and the count as an Integer. Any other type throws ClassCastException,
                // and the open data set is still closed by try-with-resources.
                Long endStageId = (Long) dataSet.getValue(1);
                double averageTime = (Double) dataSet.getValue(2);
                int count = (int) dataSet.getValue(3);
                // Converts the stage option id into the option's display value through the main
                // form's blueprint stage field. The same name is used as the groupByData label and
                // as the labelData key.
                String stageName = this.blueprint.getForm().getBlueprintStageField().getOptionValueFromOptionId(endStageId);

                JSONArray stage = new JSONArray();
                stage.put(this.blueprint.getForm().getBlueprintStageField().getOptionValueFromOptionId(endStageId));
                stage.put(roundOffDecimalVal(averageTime));
                stages.put(stage);

                // labelData is keyed by stage name. If two stage ids resolve to the same name, the
                // later row replaces the earlier entry, while both rows still add to the totals.
                labelData.put(stageName, new JSONObject().put("count",count));
                totalCount += count;
                // Adds count × average so that overallValue is a weighted mean. For example, stage
                // A with average 10 over 2 jobs and stage B with average 40 over 1 job give (20 +
                // 40) / 3 = 20, not 25.
                totalTimeTaken += (count * averageTime);
            }
        }
        // The output keys are written only when at least one row was kept, so callers test
        // has("groupByData"). When a row was kept, totalCount is a sum of group counts, and the
        // division below then works on that sum.
        if (stages.length() > 0){
            // The weighted mean is built from the unrounded per-stage averages and is rounded only
            // at the end. It can therefore differ slightly from a mean of the rounded values shown
            // in groupByData.
            chartData.put("overallValue", roundOffDecimalVal(totalTimeTaken/totalCount));
            chartData.put("groupByData",stages);
            chartData.put("labelData", labelData);
        }
        return chartData;
    }

    @Override
    public  JSONObject getAverageTimePerStages() throws Exception{

        // The stage-log form is found through the form referenced by the job form's STAGE_LOGS
        // field. Its PARENT_RECORD_ID field is what links each log row to its job.
        ZCForm stageLogs = jobForm.getFormField(JOB_FIELDS.STAGE_LOGS.getLabelname()).getRefForm();
        ZCFormField jobRecordField = stageLogs.getFormField(STAGE_LOGS.PARENT_RECORD_ID.getLabelname());

        Column blueprintCol = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName());
        Column entryTime = Column.getColumn(stageLogs.getTableName(), stageLogs.getFormField(STAGE_LOGS.ENTRY_TIME.getLabelname()).getColumnName());
        Column exitTime = Column.getColumn(stageLogs.getTableName(),stageLogs.getFormField(STAGE_LOGS.EXIT_TIME.getLabelname()).getColumnName());
        Column entryStage = Column.getColumn(stageLogs.getTableName(),stageLogs.getFormField(STAGE_LOGS.FROM_STAGE.getLabelname()).getColumnName());

        // The query starts from the stage-log table. The joins that the field helper returns for
        // the parent record field are added next, so the criteria below can use the blueprint id
        // column on the job table.
        SelectQuery dataQuery = new SelectQueryImpl(new Table(stageLogs.getTableName()));
        FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(jobRecordField.getFormComponentId()));
        for (Join  join : formFieldQueryAssist.getJoins()) {
            dataQuery.addJoin(join);
        }

        Column averageColumn = Column.createOperation(Operation.operationType.SUBTRACT, exitTime, entryTime);
        averageColumn = Column.createOperation(Operation.operationType.DIVIDE, averageColumn, 60000);

        dataQuery.addSelectColumn(entryStage);
        dataQuery.addSelectColumn(averageColumn.average());
        dataQuery.addSelectColumn(entryStage.count());

        GroupByClause groupByColumn = new GroupByClause(new ArrayList<Column>() {{this.add(entryStage);}});
        dataQuery.setGroupByClause(groupByColumn);

        // Filters on the blueprint id only, with no job status condition, so stage logs from both
        // active and completed jobs take part.
        Criteria criteria = ZCCriteria.get(blueprintCol, blueprint.getBlueprintId(), 0);
        // In addition to the entry-time conditions on both bounds, this adds a condition on exit
        // time against the upper bound. Only logs whose exit time fits that condition are
        // averaged.
        if(this.fromTimeRange != null && this.toTimeRange != null){
            criteria = criteria.and(ZCCriteria.get(entryTime, this.fromTimeRange, 5)).and(ZCCriteria.get(entryTime, this.toTimeRange, 7))
                    .and(ZCCriteria.get(exitTime, this.toTimeRange, 7));
        }
        dataQuery.setCriteria(criteria);

        JSONObject chartData = new JSONObject();
        JSONArray stages = new JSONArray();
        JSONObject labelData = new JSONObject();
        int totalCount = 0;
        double totalTimeTaken = 0;

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            while (dataSet.next()) {
                // Log rows with a null FROM_STAGE form their own group, which is dropped here as
                // in the other grouped methods.
                if(dataSet.getValue(1) == null) {
                    continue;
                }
                Long stageId = (Long) dataSet.getValue(1);
                double averageTime = (Double) dataSet.getValue(2);
                int count = (int) dataSet.getValue(3);
                String stageName = this.blueprint.getForm().getBlueprintStageField().getOptionValueFromOptionId(stageId);

                JSONArray stage = new JSONArray();
                stage.put(stageName);
                stage.put(roundOffDecimalVal(averageTime));
                stages.put(stage);

                // Each stage gets its own label object holding only the count. A stage name that
                // repeats overwrites the earlier entry.
                JSONObject lbData = new JSONObject();
                lbData.put("count", count);
                labelData.put(stageName, lbData);
                totalCount += count;
                totalTimeTaken += (count * averageTime);
            }
        }
        if (stages.length() > 0){
            chartData.put("overallValue", roundOffDecimalVal(totalTimeTaken/totalCount));
            chartData.put("groupByData",stages);
            chartData.put("labelData", labelData);
        }
        return chartData;
    }

    @Override
    public JSONObject getEnteredRecordsPerBlueprint() throws Exception{

        Column blueprintCol = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName());
        Column entryTime = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.ENTRY_TIME.getLabelname()).getColumnName());//maintable
        SelectQuery dataQuery = new SelectQueryImpl(new Table(jobForm.getTableName()));

        dataQuery.addSelectColumn(blueprintCol.count());

        // Builds the same blueprint id column as blueprintCol again, so the condition is
        // identical.
        Criteria criteria = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), blueprint.getBlueprintId(), 0);
        if(this.fromTimeRange != null && this.toTimeRange != null) {
            criteria = criteria.and(ZCCriteria.get(entryTime, this.fromTimeRange, 5)).and(ZCCriteria.get(entryTime, this.toTimeRange, 7));
        }
        dataQuery.setCriteria(criteria);
        
        JSONArray responseArr = new JSONArray();
        JSONObject chartData = new JSONObject();
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            // An aggregate with no GROUP BY normally yields exactly one row even when no job
            // matches. The count is then 0, and the next check turns that case into an empty
            // result.
            if (dataSet.next()) {
                int count = (int) dataSet.getValue(1);
                if(count > 0) {
                    JSONArray recordEnteredCount = new JSONArray();
                    // The label is the blueprint's display name, not a stage name.
                    // getBlueprintUsageDetails reads the count back from position 1 of this pair.
                    recordEnteredCount.put(blueprint.getDisplayName());
                    recordEnteredCount.put(count);
                    responseArr.put(recordEnteredCount);
                }
            }
        }
        if (responseArr.length() > 0){
            chartData.put("groupByData", responseArr);
        }
        LOGGER.log(Level.SEVERE,"Records Entered Blueprints : {0}",responseArr.toString());
        return chartData;
    }
    
    @Override
    public JSONObject getExitedRecordsPerBlueprint() throws Exception {
        
        SelectQuery dataQuery = new SelectQueryImpl(new Table(jobForm.getTableName()));
        
        Column blueprintCol = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName());
        Column exitTime = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.EXIT_TIME.getLabelname()).getColumnName());
        Column exitStageCol = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.EXIT_STAGE.getLabelname()).getColumnName());
        
        dataQuery.addSelectColumn(exitStageCol);
        dataQuery.addSelectColumn(blueprintCol.count());

        GroupByClause groupByColumn = new GroupByClause(new ArrayList<Column>() {{this.add(exitStageCol);}});
        dataQuery.setGroupByClause(groupByColumn);
        
        Criteria criteria = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), blueprint.getBlueprintId(), 0)
                                      .and(ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.JOB_STATUS.getLabelname()).getColumnName()), BlueprintConstants.JOB_STATUS.COMPLETED.getIntValue(), 0));
                                      
        if(this.fromTimeRange != null && this.toTimeRange != null) {
            // The window is applied to exit time here, because this method describes jobs that
            // left within the period.
            criteria = criteria.and(ZCCriteria.get(exitTime, this.fromTimeRange, 5)).and(ZCCriteria.get(exitTime, this.toTimeRange, 7));
        }
        
        dataQuery.setCriteria(criteria);
        
        JSONObject chartData = new JSONObject();
        JSONArray stages = new JSONArray();
        int totalCount = 0;

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            while (dataSet.next()) {
                if(dataSet.getValue(1) == null) {
                    continue;
                }
                Long stageId = (Long) dataSet.getValue(1);
                // The count is read at position 2 because only two columns are selected.
                int count = (int) dataSet.getValue(2);
                String stageName = this.blueprint.getForm().getBlueprintStageField().getOptionValueFromOptionId(stageId);

                JSONArray stage = new JSONArray();
                stage.put(stageName);
                stage.put(count);
                stages.put(stage);
                
                totalCount += count;
            }
        }
        if (stages.length() > 0){
            chartData.put("overallValue", totalCount);
            chartData.put("groupByData",stages);
        }
        return chartData;
    }

    @Override
    public JSONObject getActiveRecordsDistribution() throws Exception{

        ZCForm mainForm = blueprint.getForm();
        ZCFormField stageField = mainForm.getBlueprintStageField();
        // The job form's PARENT_RECORD_ID field links a job to its main-form record. The joins
        // built from it let the query group by a column on the main form's table.
        ZCFormField mainFormRecord = jobForm.getFormField(JOB_FIELDS.PARENT_RECORD_ID.getLabelname());
        
        SelectQuery dataQuery = new SelectQueryImpl(new Table(jobForm.getTableName()));
        
        FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(mainFormRecord.getFormComponentId()));
        for(Join join : formFieldQueryAssist.getJoins()){
            dataQuery.addJoin(join);
        }
        
        Column entryTime = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.ENTRY_TIME.getLabelname()).getColumnName());//maintable
        // The grouping column comes from the main form's table, not the job table. It is the
        // record's present stage, not a value stored on the job.
        Column stageCol = Column.getColumn(mainForm.getTableName(),stageField.getColumnName());
        
        dataQuery.addSelectColumn(stageCol);
        dataQuery.addSelectColumn(stageCol.count());

        GroupByClause groupByColumn = new GroupByClause(new ArrayList<Column>() {{this.add(stageCol);}});
        dataQuery.setGroupByClause(groupByColumn);
        // Keeps only jobs whose status equals the ACTIVE value. The time window, when set, applies
        // to the job's entry time.
        Criteria criteria = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), blueprint.getBlueprintId(),0)
                                      .and(ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.JOB_STATUS.getLabelname()).getColumnName()), BlueprintConstants.JOB_STATUS.ACTIVE.getIntValue(), 0));
        
        if(this.fromTimeRange != null && this.toTimeRange != null) {
            criteria = criteria.and(ZCCriteria.get(entryTime, this.fromTimeRange, 5)).and(ZCCriteria.get(entryTime, this.toTimeRange, 7));
        }
        
        dataQuery.setCriteria(criteria);

        JSONObject chartData = new JSONObject();
        JSONArray stages = new JSONArray();
        int totalCount = 0;

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            while (dataSet.next()) {
                if(dataSet.getValue(1) == null) {
                    continue;
                }
                Long stageId = (Long) dataSet.getValue(1);
                int count = (int) dataSet.getValue(2);
                // Stage names here come from the blueprint's stage metadata, not from the stage
                // field's option values as in the average-time methods. getStageUsageDetails maps
                // these names back through the option values.
                String stageName = this.blueprint.getStageMetaFromPicklist(stageId).getStageName();

                JSONArray stage = new JSONArray();
                stage.put(stageName);
                stage.put(count);
                stages.put(stage);
                
                totalCount += count;
            }
        }
        if (stages.length() > 0){
            chartData.put("overallValue", totalCount);
            chartData.put("groupByData",stages);
        }
        return chartData;    
    }
    
           
    @Override
    public JSONObject getRecordsPassedThroughStages() throws Exception{
          
        ZCForm stageLogs = jobForm.getFormField(JOB_FIELDS.STAGE_LOGS.getLabelname()).getRefForm();
        ZCFormField jobRecordField = stageLogs.getFormField(STAGE_LOGS.PARENT_RECORD_ID.getLabelname());

        SelectQuery dataQuery = new SelectQueryImpl(new Table(stageLogs.getTableName()));
        FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(jobRecordField.getFormComponentId()));
        for (Join  join : formFieldQueryAssist.getJoins()) {
            dataQuery.addJoin(join);
        }

        // Grouping is on the stage a log entry left, so a record that passes through the same
        // stage twice is counted twice.
        Column stageCol = Column.getColumn(stageLogs.getTableName(),stageLogs.getFormField(STAGE_LOGS.FROM_STAGE.getLabelname()).getColumnName());
        Column exitTime = Column.getColumn(stageLogs.getTableName(),stageLogs.getFormField(STAGE_LOGS.EXIT_TIME.getLabelname()).getColumnName());

        dataQuery.addSelectColumn(stageCol);
        dataQuery.addSelectColumn(stageCol.count());

        GroupByClause groupByColumn = new GroupByClause(new ArrayList<Column>() {{this.add(stageCol);}});
        dataQuery.setGroupByClause(groupByColumn);
                
        Criteria criteria = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), blueprint.getBlueprintId(), 0);
               
        if(this.fromTimeRange != null && this.toTimeRange != null) {
            // The window is applied to the log's exit time only, so logs without an exit time in
            // range are left out.
            criteria = criteria.and(ZCCriteria.get(exitTime, this.fromTimeRange, 5)).and(ZCCriteria.get(exitTime, this.toTimeRange, 7));
        }
        
        dataQuery.setCriteria(criteria);

        JSONObject chartData = new JSONObject();
        JSONArray stages = new JSONArray();
        int totalCount = 0;

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            while (dataSet.next()) {
                if(dataSet.getValue(1) == null) {
                    continue;
                }
                Long stageId = (Long) dataSet.getValue(1);
                int count = (int) dataSet.getValue(2);
                String stageName = this.blueprint.getStageMetaFromPicklist(stageId).getStageName();

                JSONArray stage = new JSONArray();
                stage.put(stageName);
                stage.put(count);
                stages.put(stage);
                
                totalCount += count;
            }
        }
        if (stages.length() > 0){
            chartData.put("overallValue", totalCount);
            chartData.put("groupByData",stages);
        }
        return chartData;  
    }
    
    @Override
    public JSONObject getTransitionOccurrences() throws Exception{

        ZCForm transitionLogsForm = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getRefForm();
        ZCFormField jobRecordField = transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.PARENT_RECORD_ID.getLabelname());

        // The query starts from the transition-log table, joined back to the job table through the
        // PARENT_RECORD_ID field, so the blueprint id filter can apply.
        SelectQuery dataQuery = new SelectQueryImpl(new Table(transitionLogsForm.getTableName()));
        FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(jobRecordField.getFormComponentId()));
        for (Join join : formFieldQueryAssist.getJoins()) {
            dataQuery.addJoin(join);
        }

        Column transitionCol = Column.getColumn(transitionLogsForm.getTableName(), transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname()).getColumnName());
        Column execTime = new Column(transitionLogsForm.getTableName(), transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.EXECUTED_TIME.getLabelname()).getColumnName());

        dataQuery.addSelectColumn(transitionCol);
        dataQuery.addSelectColumn(transitionCol.count());

        GroupByClause groupByColumn = new GroupByClause(new ArrayList<Column>() {{this.add(transitionCol);}});
        dataQuery.setGroupByClause(groupByColumn);

        Criteria criteria = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), blueprint.getBlueprintId(), 0);

        if(this.fromTimeRange != null && this.toTimeRange != null) {
            // The window is applied to the executed time of each transition log.
            criteria = criteria.and(ZCCriteria.get(execTime, this.fromTimeRange, 5)).and(ZCCriteria.get(execTime, this.toTimeRange, 7));
        }
        dataQuery.setCriteria(criteria);

        JSONObject chartData = new JSONObject();
        JSONArray transitions = new JSONArray();
        JSONObject labelData = new JSONObject();
        int totalCount = 0;

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            while (dataSet.next()) {
                Long transitionId = (Long) dataSet.getValue(1);
                int count = (int) dataSet.getValue(2);
                // Rows for transitions that hasTransition does not accept are dropped entirely and
                // do not add to overallValue. For example, counts 3 and 2 where only the first is
                // known give an overallValue of 3.
                if(this.blueprint.hasTransition(transitionId)) {
                    JSONArray transition = new JSONArray();
                    
                    ZCTransition zcTransition =  this.blueprint.getTransitionMeta(transitionId);
                    // groupByData uses the link name as its label, and labelData maps that link
                    // name to the display name for the chart to show.
                    transition.put(zcTransition.getLinkName());
                    transition.put(count);
                    transitions.put(transition);

                    JSONObject lbData = new JSONObject();
                    lbData.put("displayName", zcTransition.getDisplayName());
                    labelData.put(zcTransition.getLinkName(), lbData);
                    totalCount += count; 
                }     
            }
        }
        if (transitions.length() > 0){
            chartData.put("overallValue", totalCount);
            chartData.put("groupByData",transitions);
            chartData.put("labelData", labelData);
        }
        return chartData;
    }
    
    @Override
    public JSONObject getAverageTimePerTransitions() throws Exception{

        ZCForm transitionLogsForm  = jobForm.getFormField(JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getRefForm();
        ZCFormField jobRecordField = transitionLogsForm.getFormField(TRANSITION_LOGS.PARENT_RECORD_ID.getLabelname()); 

        SelectQuery dataQuery = new SelectQueryImpl(new Table(transitionLogsForm.getTableName()));
        FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(jobRecordField.getFormComponentId()));
        for (Join  join : formFieldQueryAssist.getJoins()) {
            dataQuery.addJoin(join);
        }

        Column transitionCol = Column.getColumn(transitionLogsForm.getTableName(), transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname()).getColumnName());
        Column execTime = new Column(transitionLogsForm.getTableName(), transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.EXECUTED_TIME.getLabelname()).getColumnName());
        Column timeTaken = new Column(transitionLogsForm.getTableName(), transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.TIME_TAKEN.getLabelname()).getColumnName());
        // Each row's TIME_TAKEN is divided by 60000 before AVG. For example, 90000 becomes 1.5.
        timeTaken = Column.createOperation(Operation.operationType.DIVIDE, timeTaken, 60000);

        // The select order is transition, average, count, which the reads at positions 1, 2 and 3
        // below depend on. getTransitionUsageDetails uses a different order.
        dataQuery.addSelectColumn(transitionCol);
        dataQuery.addSelectColumn(timeTaken.average());
        dataQuery.addSelectColumn(transitionCol.count());

        GroupByClause groupByColumn = new GroupByClause(new ArrayList<Column>() {{this.add(transitionCol);}});
        dataQuery.setGroupByClause(groupByColumn);
        Criteria criteria = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), blueprint.getBlueprintId(), 0);
        if(this.fromTimeRange != null && this.toTimeRange != null) {
            criteria = criteria.and(ZCCriteria.get(execTime, this.fromTimeRange, 5)).and(ZCCriteria.get(execTime, this.toTimeRange, 7));
        }
        dataQuery.setCriteria(criteria);
        
        JSONObject chartData = new JSONObject();
        JSONArray transitions = new JSONArray();
        JSONObject labelData = new JSONObject();
        int totalCount = 0;
        double totalTimeTaken = 0;

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            while (dataSet.next()) {
                Long transitionId = (Long) dataSet.getValue(1);
                double averageTime = (Double) dataSet.getValue(2);
                int count = (int) dataSet.getValue(3);
                // Dropped transitions add neither count nor time, so overallValue is the weighted
                // mean over the transitions that were kept. For example, averages 2.0 over 4 and
                // 5.0 over 1 give 13 / 5 = 2.6.
                if(blueprint.hasTransition(transitionId)) {
                    ZCTransition zcTransition =  this.blueprint.getTransitionMeta(transitionId);
                    JSONArray transition = new JSONArray();
                    transition.put(zcTransition.getLinkName());
                    transition.put(roundOffDecimalVal(averageTime));
                    transitions.put(transition);
                    
                    JSONObject lbData = new JSONObject();
                    lbData.put("displayName", zcTransition.getDisplayName());
                    lbData.put("count", count);
                    labelData.put(zcTransition.getLinkName(), lbData);
                    
                    totalCount += count;
                    totalTimeTaken += (count * averageTime);
                }
            }
        }
        if (transitions.length() > 0){
            chartData.put("overallValue", roundOffDecimalVal(totalTimeTaken/totalCount));
            chartData.put("groupByData",transitions);
            chartData.put("labelData", labelData);
        }
        return chartData;
    }
    
    @Override
    public JSONObject getBlueprintUsageDetails() throws Exception{
        
        JSONObject usageDetails = new JSONObject();
        
        JSONObject enteredRecJSON = getEnteredRecordsPerBlueprint();
        // When the entered query produced no pair, groupByData is missing and the count defaults
        // to 0. Otherwise the count is the second element of the first, and only, pair.
        JSONArray enteredRecords = enteredRecJSON.has("groupByData") ? enteredRecJSON.getJSONArray("groupByData"): new JSONArray();
        usageDetails.put("enteredRecordsCount", enteredRecords.length() > 0 ? enteredRecords.getJSONArray(0).get(1) : 0);
        
        SelectQuery dataQuery = new SelectQueryImpl(new Table(jobForm.getTableName()));

        Column blueprintCol = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName());
        Column statusCol = Column.getColumn(jobForm.getTableName(),jobForm.getFormField(JOB_FIELDS.JOB_STATUS.getLabelname()).getColumnName());
        Column entryTime = Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.ENTRY_TIME.getLabelname()).getColumnName());//maintable
        Column exitTime = Column.getColumn(jobForm.getTableName(),jobForm.getFormField(JOB_FIELDS.EXIT_TIME.getLabelname()).getColumnName());//maintable
     
        Column averageColumn = Column.createOperation(Operation.operationType.SUBTRACT, exitTime, entryTime);
        averageColumn = Column.createOperation(Operation.operationType.DIVIDE, averageColumn, 60000);

        // Unlike getAverageTimePerBlueprint, nothing is grouped here. The count and average cover
        // all completed jobs, including those with no exit stage, and position 1 holds the count
        // while position 2 holds the average.
        dataQuery.addSelectColumn(blueprintCol.count());
        dataQuery.addSelectColumn(averageColumn.average());

        // Same conditions as getAverageTimePerBlueprint: this blueprint, COMPLETED status, and
        // entry time inside the window when one is set.
        Criteria criteria = ZCCriteria.get(blueprintCol, blueprint.getBlueprintId(),0).and(ZCCriteria.get(statusCol, BlueprintConstants.JOB_STATUS.COMPLETED.getIntValue(), 0));
        if(this.fromTimeRange != null && this.toTimeRange != null) {
            criteria = criteria.and(ZCCriteria.get(entryTime, this.fromTimeRange, 5))
                               .and(ZCCriteria.get(entryTime, this.toTimeRange, 7));
        }
        dataQuery.setCriteria(criteria);
       
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            if (dataSet.next()) {
                int exitedRecCount = (int) dataSet.getValue(1);
                // AVG over zero matching rows is null, so the average defaults to 0 instead of
                // failing on unboxing. The count column is read directly.
                double averageTime = dataSet.getValue(2) != null ? (Double) dataSet.getValue(2) : 0;
                usageDetails.put("exitedRecordsCount", exitedRecCount);
                usageDetails.put("averageTime", roundOffDecimalVal(averageTime));
            }
            else {
                usageDetails.put("exitedRecord", 0);
                usageDetails.put("averageTime", 0);
            }
        }
        return usageDetails;
    }
    
    @Override
    public JSONObject getStageUsageDetails() throws Exception{
        
        JSONObject stages = new JSONObject();
        
        try{
            // ************ Stage - Records Passed Through Stages *********************************** //
            JSONObject recPassed = getRecordsPassedThroughStages();
            // This first block always creates a fresh stage object. Later blocks reuse an existing
            // object for the same id, so the passed-through counts must be gathered first or later
            // blocks would lose their keys.
            if(recPassed.has("groupByData")){
                JSONArray recPassedArr = (JSONArray)recPassed.get("groupByData");
                for (Object recPassedDetails:recPassedArr) {
                    JSONObject stageDetails = new JSONObject();
                    String stageName =   (String)((JSONArray)recPassedDetails).get(0);
                    // Names are turned back into option ids through the stage field's option
                    // values. This relies on each chart label being an option value of that field,
                    // and a name that maps to no id ends the method with an exception.
                    String stageId = blueprint.getForm().getBlueprintStageField().getOptionIdFromOptionValue(stageName).toString();
                    stageDetails.put("recordsPassed", ((JSONArray)recPassedDetails).get(1));
                    stages.put(stageId, stageDetails);
                }
            }

            // ************ Stage - Average Time Per Stages *********************************** //
            JSONObject avgTimePerStages = getAverageTimePerStages();
            if(avgTimePerStages.has("groupByData")){
                JSONArray avgTimeArr = (JSONArray)avgTimePerStages.get("groupByData");
                for (Object avgTimeDetails:avgTimeArr) {
                    String stageName = (String)((JSONArray) avgTimeDetails).get(0);
                    String stageId = blueprint.getForm().getBlueprintStageField().getOptionIdFromOptionValue(stageName).toString();
                    // Merges into the object created above when the id is already present, and
                    // otherwise starts a new one. A stage with logs but no passed-through count
                    // still appears, holding only averageTime.
                    JSONObject stageDetails =  stages.has(stageId) ? (JSONObject) stages.get(stageId) : new JSONObject();
                    stageDetails.put("averageTime", ((JSONArray) avgTimeDetails).get(1));
                    stages.put(stageId, stageDetails);
                }
            }

            // ************ Stage - Active Records Distribution *********************************** //
            JSONObject activeRecords = getActiveRecordsDistribution();
            if(activeRecords.has("groupByData")){
                JSONArray activeRecArr = (JSONArray)activeRecords.get("groupByData");
                for (Object activeRecDetails:activeRecArr) {
                    String stageName =   (String)((JSONArray)activeRecDetails).get(0);
                    String stageId = blueprint.getForm().getBlueprintStageField().getOptionIdFromOptionValue(stageName).toString();
                    JSONObject stageDetails =  stages.has(stageId) ? (JSONObject) stages.get(stageId) : new JSONObject();
                    // The value is the active-job count from getActiveRecordsDistribution, whose
                    // labels came from the blueprint's stage metadata rather than from option
                    // values.
                    stageDetails.put("recordsInProgress",((JSONArray)activeRecDetails).get(1));
                    stages.put(stageId, stageDetails);
                }
            }

            // ************ Stage - Average Time Per Exited Blueprint *********************************** //
            JSONObject exitedAvgTime = getAverageTimePerBlueprint();
            if(exitedAvgTime.has("groupByData")){
                JSONArray exitedTimeArr = (JSONArray)exitedAvgTime.get("groupByData");
                
                for (Object exitedTimeDetails:exitedTimeArr) {
                    String stageName =   (String)((JSONArray)exitedTimeDetails).get(0);
                    String stageId = blueprint.getForm().getBlueprintStageField().getOptionIdFromOptionValue(stageName).toString();
                    JSONObject stageDetails =  stages.has(stageId) ? (JSONObject) stages.get(stageId) : new JSONObject();
                    // resolutionTime is the per-exit-stage average duration of completed jobs from
                    // getAverageTimePerBlueprint, filtered by entry time.
                    stageDetails.put("resolutionTime", ((JSONArray)exitedTimeDetails).get(1));
                    stages.put(stageId, stageDetails);
                }
            }

            JSONObject recordsExited = getExitedRecordsPerBlueprint();
            if(recordsExited.has("groupByData")){
                JSONArray recExitedArr = (JSONArray)recordsExited.get("groupByData");
                for (Object recExitedDetails:recExitedArr) {
                    String stageName =   (String)((JSONArray)recExitedDetails).get(0);
                    String stageId = blueprint.getForm().getBlueprintStageField().getOptionIdFromOptionValue(stageName).toString();
                    JSONObject stageDetails =  stages.has(stageId) ? (JSONObject) stages.get(stageId) : new JSONObject();
                    // recordsExited comes from getExitedRecordsPerBlueprint, which filters by exit
                    // time, so within one window it need not match the job count behind
                    // resolutionTime.
                    stageDetails.put("recordsExited", ((JSONArray)recExitedDetails).get(1));
                    stages.put(stageId, stageDetails);
                }
            }
        }
        catch(Error ex){
            // Only Error is caught and logged. Exceptions still propagate through the throws
            // clause, and after an Error the stages gathered so far are returned.
            LOGGER.log(Level.SEVERE,"Error while Fetching Stage Details : {0}",ex.toString());
        }


        return stages;
    }
    
    @Override
    public JSONObject getTransitionUsageDetails() throws Exception{

        ZCForm transitionLogsForm = jobForm.getFormField(BlueprintConstants.JOB_FIELDS.TRANSITION_LOGS.getLabelname()).getRefForm();
        ZCFormField jobRecordField = transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.PARENT_RECORD_ID.getLabelname());

        SelectQuery dataQuery = new SelectQueryImpl(new Table(transitionLogsForm.getTableName()));
        FormFieldQueryAssist formFieldQueryAssist = new FormFieldQueryAssist(FormField.getInstance(jobRecordField.getFormComponentId()));
        for (Join join : formFieldQueryAssist.getJoins()) {
            dataQuery.addJoin(join);
        }

        Column transitionCol = Column.getColumn(transitionLogsForm.getTableName(), transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.TRANSITION.getLabelname()).getColumnName());
        Column execTime = new Column(transitionLogsForm.getTableName(), transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.EXECUTED_TIME.getLabelname()).getColumnName());
        Column timeTaken = new Column(transitionLogsForm.getTableName(), transitionLogsForm.getFormField(BlueprintConstants.TRANSITION_LOGS.TIME_TAKEN.getLabelname()).getColumnName());
        timeTaken = Column.createOperation(Operation.operationType.DIVIDE, timeTaken, 60000);

        // The count is selected before the average here, so the reads below take the count from
        // position 2 and the average from position 3.
        dataQuery.addSelectColumn(transitionCol);
        dataQuery.addSelectColumn(transitionCol.count());
        dataQuery.addSelectColumn(timeTaken.average());

        GroupByClause groupByColumn = new GroupByClause(new ArrayList<Column>() {{this.add(transitionCol);}});
        dataQuery.setGroupByClause(groupByColumn);

        Criteria criteria = ZCCriteria.get(Column.getColumn(jobForm.getTableName(), jobForm.getFormField(JOB_FIELDS.BLUEPRINT_ID.getLabelname()).getColumnName()), blueprint.getBlueprintId(), 0);
        if(this.fromTimeRange != null && this.toTimeRange != null) {
            criteria = criteria.and(ZCCriteria.get(execTime, this.fromTimeRange, 5)).and(ZCCriteria.get(execTime, this.toTimeRange, 7));
        }
        dataQuery.setCriteria(criteria);

        JSONObject transitions = new JSONObject();

        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
            while (dataSet.next()) {
                Long transitionId = (Long) dataSet.getValue(1);
                int count = (int) dataSet.getValue(2);
                double averageTime = (Double) dataSet.getValue(3);
                
                // Transitions that hasTransition does not accept are skipped. A repeated id cannot
                // occur, because the query groups on that id.
                if(this.blueprint.hasTransition(transitionId)){
                    JSONObject transition = new JSONObject();
                    transition.put("linkName",blueprint.getTransitionMeta(transitionId).getLinkName());             
                    transition.put("count", count);
                    transition.put("averageTime", roundOffDecimalVal(averageTime));
                    transitions.put(transitionId.toString(),transition);
                }
            }
        }
        return transitions;
    }
     	
    /**
     * Rounds to two decimal places with Math.round, whose halves go up: 12.3456 → 1234.56 → 1235 →
     * 12.35. The Double is unboxed, so a null argument throws NullPointerException.
     */
    private static Double roundOffDecimalVal(Double value){
        return (Math.round(value * 100.0)/100.0);
    }
}
