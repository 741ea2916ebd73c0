/*
 * Synchronises the records of app forms linked to an integration service module by fetching their
 * current values from the third-party service and writing them into the app tables, one page of
 * records per scheduled run. execute reads the module, app and batch number from the scheduler
 * input. queryData then finds the linked tables and loads the batch's rows, and syncData sends
 * their ids to the service in chunks through updateData, which writes the returned values back.
 * The three maps created in execute are filled by queryData and read by syncData, so queryData
 * must run first. When a page comes back full, the task schedules itself again with the next batch
 * number; otherwise, or on failure, it records the outcome with updateSyncConfig.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnectorApi;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class fetches data in app module form for live integration from the third party service in batches and updates it in the app.
 */
public class LiveIntegDataSync extends ZCSystemTask {

    private static final Logger LOGGER = Logger.getLogger(LiveIntegDataSync.class.getName());

    /**
     * Runs one batch of the sync. The batch number from the input picks which page of rows is
     * loaded. A run that ends incomplete schedules the same task with batch plus one, so
     * successive runs walk through the tables page by page until every table's page comes back
     * short.
     */
    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        Long serviceModuleId = null;
        Long appId = null;
        int batch = 0;
        // Table name to the distinct id values loaded for this batch; filled by
        // populateIdsForSync.
        Map<String, List<String>> tableVsIds = new HashMap<>();
        // Table name to the form component id whose field holds each record's service id; filled
        // by queryData.
        Map<String, Long> tableVsId = new HashMap<>();
        // Table name to the DataObject holding that table's rows for this batch; updateData edits
        // and persists it.
        Map<String, DataObject> tableVsDObj = new HashMap<>();

        try {
            // Each input row is a KEY/VALUE pair; unknown keys are ignored, and a missing BATCH
            // leaves the batch at 0, the first page.
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
                String key = inputRow.get("KEY");
                String value = inputRow.get("VALUE");
                if (key.equals("SERVICE_MODULE_ID")) {
                    serviceModuleId = Long.parseLong(value);
                }
                if (key.equals("APP_ID")) {
                    appId = Long.parseLong(value);
                }
                if (key.equals("BATCH")) {
                    batch = Integer.parseInt(value);
                }
            }
            LOGGER.log(Level.SEVERE, "SYNC INITIATED FOR MODULE ID : {0} AND APP ID : {1} FOR BATCH {2}", new Object[]{serviceModuleId, appId, batch});
            int apiLimit = getMaxLimit(serviceModuleId);
            // One page holds five API calls' worth of ids, matching the five chunks syncData sends
            // per table; for example a max_limit of 100 gives a page of 500 rows.
            int pageSize = apiLimit * 5;
            queryData(serviceModuleId, appId, tableVsIds, tableVsId, tableVsDObj, batch, pageSize);

            boolean isCompleted = syncData(serviceModuleId, appId, tableVsIds, tableVsId, tableVsDObj, apiLimit);
            // Completion records result 1 and clears the in-progress flag; an incomplete run does
            // not touch the sync config row and only schedules the next batch.
            if (isCompleted) {
                updateSyncConfig(serviceModuleId, appId, 1);
                LOGGER.log(Level.SEVERE, "Live data synced for the Module ID - {0} for the App", new Object[]{serviceModuleId, appId});
            } else {
                batch = batch + 1;
                ModuleUtil.createLiveIntegDataSyncSchedule(serviceModuleId, appId, batch);
            }
            LOGGER.log(Level.SEVERE, "SYNC COMPLETED FOR THE BATCH.");
        } catch (ResourceException rEx) {
            // ResourceException comes from updateData when the service response is not a success.
            // It is handled without rethrowing, so the run ends normally, and chunks already
            // persisted earlier in the run keep their updates.
            LOGGER.log(Level.SEVERE, "Exception while executing sync API");
            // A failed API call in the first batch records result 2, and in a later batch result
            // 3. Other exceptions record the same result codes and are then rethrown.
            if (batch == 0) {
                updateSyncConfig(serviceModuleId, appId, 2);
            } else {
                updateSyncConfig(serviceModuleId, appId, 3);
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception while syncing live integ data", ex);
            if (batch == 0) {
                updateSyncConfig(serviceModuleId, appId, 2);
            } else {
                updateSyncConfig(serviceModuleId, appId, 3);
            }
            throw ex;
        } finally {
            // The task input is deleted after every outcome, including rethrown exceptions; a
            // failure here is only logged, so the original exception still propagates.
            try {
                zcSystemSchedule.deleteTaskInput();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "Error in deleting sync entry from SCHEDULER_TASK_INPUT", e);
            }
        }
    }

    /**
     * Finds every form in the app whose integration field points to this service module, then
     * hands the collected table details to populateIdsForSync. Each result row ties a form table
     * to one relation table through a Form_Select_Option entry, so a table with several such
     * entries contributes several rows.
     */
    private void queryData(Long serviceModuleId, Long appId, Map<String, List<String>> tableVsIds, Map<String, Long> tableVsId, Map<String, DataObject> tableVsDObj, int batch, int pageSize) throws Exception {
        Map<String, String> tableVsColumnName = new HashMap<String, String>();
        Map<String, List<String>> tableVsFormCompIds = new HashMap<String, List<String>>();
        Map<String, String> formCompVsRelTableName = new HashMap<String, String>();

        SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
        query.addSelectColumn(new Column("Form", "FORM_ID"));
        query.addSelectColumn(new Column("Form", "TABLE_NAME"));
        query.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
        query.addSelectColumn(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"));
        query.addSelectColumn(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
        query.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME"));
        // Form_Select_Option rows are matched to the component they reference, and Page_Component
        // is joined on the form id so the query can be limited to one application.
        query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"REF_FORM_COMPONENT_ID"}, 2));
        query.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2));
        query.addJoin(new Join("Form_Select_Option", "Form_Integration_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
        query.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
        // Both conditions must hold: the integration field belongs to this service module, and the
        // form's page component belongs to this app.
        Criteria criteria = ZCCriteria.get(new Column("Form_Integration_Field", "SERVICE_MODULE_ID"), serviceModuleId, 0);
        criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appId, 0));
        query.setCriteria(criteria);

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            while (dataSet.next()) {
                // Rows for the same table accumulate their Form_Integration_Field component ids in
                // one list, so each id later gets its own join in populateIdsForSync.
                String tableName = dataSet.getValue("TABLE_NAME").toString();
                String formCompId = dataSet.getValue("FORM_COMPONENT_ID").toString();
                List<String> formCompIds;
                if (tableVsFormCompIds.containsKey(tableName)) {
                    formCompIds = tableVsFormCompIds.get(tableName);
                } else {
                    formCompIds = new ArrayList<String>();
                }
                formCompIds.add(formCompId);
                tableVsFormCompIds.put(tableName, formCompIds);
                // COLUMN_NAME and REF_FORM_COMPONENT_ID are overwritten on each row, so when a
                // table has several rows, the last row read decides that table's sort column and
                // its id component.
                tableVsColumnName.put(tableName, dataSet.getValue("COLUMN_NAME").toString());
                // column 6 is the relation table name (Form_Select_Option.TABLE_NAME)
                formCompVsRelTableName.put(dataSet.getValue("FORM_COMPONENT_ID").toString(), dataSet.getValue(6).toString());
                tableVsId.put(dataSet.getValue("TABLE_NAME").toString(), Long.valueOf(dataSet.getValue("REF_FORM_COMPONENT_ID").toString()));
            }
        }
        populateIdsForSync(tableVsFormCompIds, tableVsColumnName, formCompVsRelTableName, tableVsIds, tableVsDObj, batch, pageSize);
    }

    /**
     * Loads one page of rows from each table and collects the distinct values of its id column.
     * The page is chosen by sorting ascending on that column and skipping pageSize * batch rows,
     * which keeps the order stable between runs; for example, with pageSize 500, batch 2 reads
     * rows 1000 to 1499.
     */
    private static void populateIdsForSync(Map<String, List<String>> tableVsFormCompIds, Map<String, String> tableVsColumnName, Map<String, String> formCompVsRelTableName, Map<String, List<String>> tableVsIds, Map<String, DataObject> tableVsDObj, int batch, int pageSize) throws Exception {
        for (String tableName : tableVsFormCompIds.keySet()) {
            String columnName = tableVsColumnName.get(tableName);
            SelectQuery query = new SelectQueryImpl(new Table(tableName));
            query.addSelectColumn(new Column(tableName, "*"));
            query.addSortColumn(new SortColumn(new Column(tableName, columnName), true));
            query.setRange(new Range(pageSize * batch, pageSize));
            query.setDistinct(true);
            List<String> formCompIds = tableVsFormCompIds.get(tableName);
            for (String formCompId : formCompIds) {
                String relTableName = formCompVsRelTableName.get(formCompId);
                // Each relation table is joined on the shared <tableName>_PK column. The criteria
                // for the relation tables are combined with OR, so a row qualifies when it meets
                // the condition for any one of them.
                query.addJoin(new Join(tableName, relTableName, new String[]{tableName + "_PK"}, new String[]{tableName + "_PK"}, 1));
                Criteria crit = ZCCriteria.get(new Column(relTableName, tableName + "_PK"), null, 1);
                if (query.getCriteria() == null) {
                    query.setCriteria(crit);
                } else {
                    query.setCriteria(query.getCriteria().or(crit));
                }
            }
            // Distinct values keep their first-seen order, which follows the sort column; a value
            // repeated across rows, for instance through several joined relation rows, is added
            // once.
            List<String> ids = new ArrayList<String>();
            DataObject dObj = DataAccess.get(query);
            // When no rows come back, the table gets no entry in tableVsIds and syncData skips it,
            // but its DataObject is still stored.
            if (dObj.containsTable(tableName)) {
                Iterator<Row> rows = dObj.getRows(tableName);
                while (rows.hasNext()) {
                    Row row = rows.next();
                    String id = row.getString(columnName);
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
                tableVsIds.put(tableName, ids);
            }
            tableVsDObj.put(tableName, dObj);
        }
    }

    /**
     * Sends each table's ids to the service in up to five chunks of apiLimit ids and reports
     * whether this batch was the last. Tables with no ids are skipped, and when no table has ids
     * the result is true, which ends the chain of batches.
     */
    private boolean syncData(Long serviceModuleId, Long appId, Map<String, List<String>> tableVsIds, Map<String, Long> tableVsId, Map<String, DataObject> tableVsDObj, int apiLimit) throws Exception {
        ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
        boolean isCompleted = true;
        int startIndex;
        int pageSize = apiLimit * 5;
        if (!tableVsIds.isEmpty()) {
            for (String tableName : tableVsIds.keySet()) {
                List<String> ids = tableVsIds.get(tableName);
                if (ids.isEmpty()) {
                    continue;
                }
                List<ZCFormField> fieldMeta = populateFieldMeta(tableName);
                DataObject dObj = tableVsDObj.get(tableName);
                Long idFormCompId = tableVsId.get(tableName);
                startIndex = 0;
                // Chunk i covers ids from the previous end up to min(size, apiLimit * i). With
                // apiLimit 100 and 230 ids, the chunks are 0–100, 100–200 and 200–230, and the
                // loop stops once startIndex reaches the list size.
                for (int i = 1; i <= 5 && startIndex < ids.size(); i++) {
                    int offset = Math.min(ids.size(), apiLimit * i);
                    List<String> subList = ids.subList(startIndex, offset);
                    updateData(datasource, subList, tableName, fieldMeta, idFormCompId, appId, dObj);
                    startIndex = offset;
                }
                // A page of ids that fills the whole pageSize may have more rows after it, so
                // another batch is needed. Any one full table is enough to mark the run
                // incomplete, even if the next page then turns out empty.
                if (ids.size() >= pageSize) {
                    isCompleted = false;
                }
            }
        }
        return isCompleted;
    }

    /**
     * Collects field metadata for every component of the form stored in the given table, including
     * the id field and the fields that updateData later skips.
     */
    private List<ZCFormField> populateFieldMeta(String tableName) throws Exception {
        List<ZCFormField> formFields = new ArrayList<ZCFormField>();

        SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
        query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        query.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
        query.setCriteria(ZCCriteria.get(new Column("Form", "TABLE_NAME"), tableName, 0));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
            while (dataSet.next()) {
                // Each component id is looked up through the metadata manager and cast to
                // ZCFormField.
                formFields.add((ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(Long.valueOf(Long.parseLong(dataSet.getValue("FORM_COMPONENT_ID").toString()))));
            }
        }
        return formFields;
    }

    /**
     * Requests the given ids from the service, copies the returned field values onto the matching
     * rows of dObj, then persists the DataObject. The id field's form supplies the mapping between
     * API link names and label names for the query, and the id field's label name is the key read
     * from each returned record.
     */
    private void updateData(ZCDataSource datasource, List<String> idList, String tableName, List<ZCFormField> formFields, Long formCompId, Long appId, DataObject dObj) throws Exception {
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FORM, MetaManagerBeanImpl.getInstance().getFormField(formCompId).getForm()));
        moduleQuery.setValueTransformationNeeded(false);
        moduleQuery.setLogNeeded(true);
        moduleQuery.setApplicationId(appId);
        moduleQuery.setContext(14);
        moduleQuery.setDatasource(datasource);
        // Only the ids in this chunk are requested, so each request carries at most apiLimit ids.
        moduleQuery.setRecordIds(idList);
        Map<String, String> componentDetails = new HashMap<String, String>();
        componentDetails.put("appName", MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationName());
        componentDetails.put("datasourceName", datasource.getDisplayName());
        moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.SYNC, componentDetails));

        IntegResponseInfo apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.SYNC, moduleQuery);
        if (apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            // The response data is parsed as a JSON array with one object per record; records are
            // matched back to rows by id value, not by position.
            JSONArray records = new JSONArray(apiResponse.getData());
            ZCFormField idField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
            String idLabel = idField.getLabelName();
            String idColumn = idField.getColumnName();

            // dObj holds the whole page, not just this chunk, so the map is rebuilt on every call;
            // if two rows share an id value, the later row wins.
            Map<String, Row> idToRow = new HashMap<String, Row>();
            if (dObj.containsTable(tableName)) {
                Iterator<Row> rowIt = dObj.getRows(tableName);
                while (rowIt.hasNext()) {
                    Row r = rowIt.next();
                    Object pk = r.get(idColumn);
                    if (pk != null) {
                        idToRow.put(pk.toString(), r);
                    }
                }
            }

            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                // Records without the id label, or with a JSON null there, cannot be matched and
                // are logged and skipped; records whose id is not in the loaded page are skipped
                // likewise.
                Object idValue = record.opt(idLabel);
                if (idValue == null || idValue == JSONObject.NULL) {
                    LOGGER.log(Level.WARNING, "Skipping record with missing id field [{0}] in sync response for table {1}",
                            new Object[]{idLabel, tableName});
                    continue;
                }
                String idValueStr = idValue.toString();
                Row row = idToRow.get(idValueStr);
                if (row == null) {
                    LOGGER.log(Level.WARNING, "No matching row for id [{0}] in table {1}; skipping sync update for this record",
                            new Object[]{idValueStr, tableName});
                    continue;
                }

                for (ZCFormField formField : formFields) {
                    String labelName = formField.getLabelName();
                    int compType = formField.getComponentType().getIntValue();
                    // The id field itself, component types excluded for integration fields, fields
                    // with sequence number 0 and a field labelled ID are never overwritten.
                    if (formField.equals(idField) || ModuleUtil.typeFieldsExcludedForIntegrationField.contains(compType) || formField.getSequenceNumber() == 0 || "ID".equals(labelName)) {
                        continue;
                    }
                    Object displayFieldValue = record.opt(labelName);
                    if (displayFieldValue == null || displayFieldValue == JSONObject.NULL) {
                        continue;
                    }
                    String displayFieldValueStr = displayFieldValue.toString();
                    // A missing value, a JSON null or the literal text null leaves the column
                    // unchanged; other values are converted with
                    // transformIntegrationFieldDisplayValue before being set.
                    if (!"null".equals(displayFieldValueStr)) {
                        displayFieldValue = IntegrationUtil.transformIntegrationFieldDisplayValue(formField, displayFieldValueStr);
                        row.set(formField.getColumnName(), displayFieldValue);
                    }
                }
                dObj.updateRow(row);
            }
            // Persisting after each chunk means that a failure in a later chunk leaves the updates
            // of earlier chunks in place.
            AppCreatorUtil.getPersistence().update(dObj);
        } else {
            // Any non-success status aborts the remaining chunks and tables; execute handles it in
            // its ResourceException branch.
            throw new ResourceException();
        }
    }

    /**
     * Reads max_limit from the pagination settings of the primary API of the connector resource's
     * SYNC action; this is the largest number of ids sent in one request.
     */
    private Integer getMaxLimit(Long serviceModuleId) throws Exception {
        ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
        ZCConnectorResource resource = datasource.getConnector().getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
        ZCIntegServiceAction action = resource.getAction(ApiExecutor.ExecutionType.SYNC);
        if (action != null) {
            ZCConnectorApi api = action.getPrimaryApi();
            if (api != null) {
                JSONObject paginationJson = api.getApiPaginationJson();
                if (paginationJson != null) {
                    return paginationJson.getInt("max_limit");
                }
            }
        }
        // Returned when the resource has no SYNC action, the action has no primary API, or the API
        // has no pagination settings.
        return null;
    }

    /**
     * Marks this module's sync in this app as finished: clears the in-progress flag, stamps the
     * end time with the current epoch milliseconds and stores the result code passed by execute.
     */
    private void updateSyncConfig(Long serviceModuleId, Long appId, int result) throws Exception {
        UpdateQuery query = new UpdateQueryImpl("App_Integ_Service_Module_Sync");
        query.setUpdateColumn("IS_SYNC_IN_PROGRESS", false);
        query.setUpdateColumn("LAST_SYNC_END_TIME", System.currentTimeMillis());
        query.setUpdateColumn("LAST_SYNC_RESULT", result);
        // Only rows matching both the service module and the application are updated.
        Criteria crit = ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"), serviceModuleId, 0);
        crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "APPLICATION_ID"), appId, 0));
        query.setCriteria(crit);
        AppCreatorUtil.getPersistence().update(query);
    }
}
