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
import com.zoho.creator.edit.util.Fields;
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
 *<p> This is a task that initiate syncing data for a module from datasource to reflect on creator-db table </p>
 *This class extends ZCSystemTask
 */
public class LiveIntegDataSync extends ZCSystemTask{
	private static final Logger LOGGER = Logger.getLogger(LiveIntegDataSync.class.getName());
	
	
	/**
	 * <p> This is the starting point of this task which initiate syncing data of tables from datasource </p>
	 * @param zcSystemSchedule - This object holds the task input of this schedule
	 */
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		Long serviceModuleId = null;
		Long appId = null;
		// Batch defaults to 0 when the input has no BATCH key, so the first page is read.
		int batch = 0;
		Map<String , List<String>> tableVsIds = new HashMap<String , List<String>>();
		Map<String , Long> tableVsId = new HashMap<String , Long>();
		Map<String , DataObject> tableVsDObj = new HashMap<String , DataObject>();
		try {
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = (Map<String, String>) taskInputIt.next();
				String key = inputRow.get("KEY");
				String value = inputRow.get("VALUE");
				if(key.equals("SERVICE_MODULE_ID")) {
					serviceModuleId = Long.parseLong(value);
				}
				if(key.equals("APP_ID")) {
					appId = Long.parseLong(value);
				}
				if(key.equals("BATCH")) {
					batch = Integer.parseInt(value);
				}
			}
			LOGGER.log(Level.SEVERE, "SYNC INITIATED FOR MODULE ID : {0} AND APP ID : {1} FOR BATCH {2}",new Object[]{serviceModuleId, appId, batch});
			int apiLimit = getMaxLimit(serviceModuleId);
			// Each task run handles one page of at most apiLimit * 5 IDs per table, which syncData
			// then sends in up to five API calls of apiLimit IDs each. For example, a max_limit of
			// 200 reads 1000 IDs and makes at most five calls of 200.
			queryData(serviceModuleId, appId, tableVsIds, tableVsId, tableVsDObj, batch, apiLimit * 5);
			boolean isCompleted = syncData(serviceModuleId, appId, tableVsIds, tableVsId, tableVsDObj, apiLimit);
			if(isCompleted) {
				updateSyncConfig(serviceModuleId, appId, 1);
				LOGGER.log(Level.SEVERE, "Live data synced for the Module ID - {0} for the App", new Object[]{serviceModuleId, appId});
			}else {
				//Create new Sync schedule for next batch.
				batch = batch + 1;
				// Each further page runs as its own scheduled task with the next batch number
				// instead of looping here. This keeps one run bounded to a single page.
				ModuleUtil.createLiveIntegDataSyncSchedule(serviceModuleId, appId, batch);
			}
			LOGGER.log(Level.SEVERE, "SYNC COMPLETED FOR THE BATCH.");
		}catch(ResourceException rEx) {
			LOGGER.log(Level.SEVERE, "Exception while executing sync API");
			// Result 2 marks a failure in the first batch and 3 a failure in a later batch. Result
			// 1 is set on success.
			if(batch == 0) {
				updateSyncConfig(serviceModuleId, appId, 2);
			}else {
				updateSyncConfig(serviceModuleId, appId, 3);
			}
		}catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception while syncing live integ data", ex);
			if(batch == 0) {
				updateSyncConfig(serviceModuleId, appId, 2);
			}else {
				updateSyncConfig(serviceModuleId, appId, 3);
			}
		}
		finally {
			try {
				// The task input is always deleted, even on failure. A follow-up batch depends
				// only on the new schedule created above.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Error in deleting sync entry from SCHEDULER_TASK_INPUT", e);
			}
		}
	}

	/**
	 * <p> This method gives table name and ids for components which is used by integration field within an app</p>
	 * @param serviceModuleId - Service Module ID
	 * @param appId - Application ID
	 * @param tableVsIds - Map of tables used by integration field and IDs from that table to be synced
	 * @param tableVsId - Map of tableName and FORM_COMPONENT_ID used for integration field
	 * @param tableVsDObj - Map of dataObject for the tables to be synced
	 * @param batch - number of time this table was synced
	 * @param limit - number of IDs fetched per batch
	 */
	private void queryData(Long serviceModuleId, Long appId, Map<String , List<String>> tableVsIds, Map<String , Long> tableVsId, Map<String , DataObject> tableVsDObj, int batch, int limit) throws Exception{
		Map<String , String> tableVsColumnName = new HashMap<String , String>();
		Map<String , List<String>> tableVsFormCompIds = new HashMap<String , List<String>>();
		Map<String , String> formCompVsRelTableName = new HashMap<String , String>();
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column("Form", "FORM_ID"));
		query.addSelectColumn(new Column("Form", "TABLE_NAME"));
		query.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
		query.addSelectColumn(new Column("Form_Integration_Field", "FORM_COMPONENT_ID"));
		query.addSelectColumn(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
		query.addSelectColumn(new Column("Form_Select_Option", "TABLE_NAME"));
		query.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "REF_FORM_COMPONENT_ID" }, 2));
		query.addJoin(new Join("Form_Component", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
		query.addJoin(new Join("Form_Select_Option", "Form_Integration_Field", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
		query.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		Criteria criteria = ZCCriteria.get(new Column("Form_Integration_Field", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), appId, 0));
		query.setCriteria(criteria);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			while(dataSet.next()) {
				String tableName = dataSet.getValue("TABLE_NAME").toString();
				String formCompId = dataSet.getValue("FORM_COMPONENT_ID").toString();
				List<String> formCompIds;
				if(tableVsFormCompIds.containsKey(tableName)) {
					formCompIds = tableVsFormCompIds.get(tableName);
				}else {
					formCompIds = new ArrayList<String>();
				}
				formCompIds.add(formCompId);
				tableVsFormCompIds.put(tableName, formCompIds);
				// When several integration fields share a table, the last row read wins for the
				// column name and the referenced component ID.
				tableVsColumnName.put(tableName, dataSet.getValue("COLUMN_NAME").toString());
				// Read by position because two selected columns are named TABLE_NAME. This one
				// gives the related table joined for the form component.
				formCompVsRelTableName.put(dataSet.getValue("FORM_COMPONENT_ID").toString(),dataSet.getValue(6).toString());
				// tableVsId holds the referenced form component, whose field is used as the ID
				// field in updateData.
				tableVsId.put(dataSet.getValue("TABLE_NAME").toString() , Long.valueOf(dataSet.getValue("REF_FORM_COMPONENT_ID").toString()));
			}
		}
		populateIdsForSync(tableVsFormCompIds, tableVsColumnName, formCompVsRelTableName, tableVsIds, tableVsDObj, batch, limit);
	}
	
	/**
	 * <p> This method populates a map with table name from and the list of IDs to be synced </p>
	 * @param tableVsFormCompIds - Map of tables used by integration field and FORM_COMPONENT_ID for that table
	 * @param tableVsColumnName - Map of tableName and the column name from which IDs has to be fetched
	 * @param formCompVsRelTableName - Map of FORM_COMPONENT_ID and table name 
	 * @param tableVsIds - Map of tables used by integration field and IDs from that table to be synced
	 * @param tableVsDObj - Map of dataObject for the tables to be synced
	 * @param batch - number of time this table was synced
	 * @param limit - number of IDs fetched per batch
	 */
	private static void populateIdsForSync(Map<String , List<String>> tableVsFormCompIds, Map<String , String> tableVsColumnName, Map<String , String> formCompVsRelTableName, Map<String , List<String>> tableVsIds, Map<String , DataObject> tableVsDObj, int batch, int limit) throws Exception{
		
		for (String tableName : tableVsFormCompIds.keySet()) {
			String columnName = tableVsColumnName.get(tableName);
			SelectQuery query = new SelectQueryImpl(new Table(tableName));
			query.addSelectColumn(new Column(tableName, "*"));
			// Grouping by the ID column keeps one row per ID even when several related tables join
			// to the same record.
			query.addGroupByColumn(new Column(tableName, columnName));
			query.addSortColumn(new SortColumn(new Column(tableName, columnName), true));
			// The page for this batch starts at limit * batch. For example, with limit 1000 and
			// batch 2 it reads rows 2000 to 2999. The sort on the ID column keeps page boundaries
			// stable between batches.
			query.setRange(new Range(limit * batch, limit));
 			List<String> formCompIds = tableVsFormCompIds.get(tableName);
 			for(String formCompId : formCompIds) {
 				String relTableName = formCompVsRelTableName.get(formCompId);
 				query.addJoin(new Join(tableName, relTableName, new String[]{tableName+"_PK"}, new String[]{tableName+"_PK"}, 1));
 				// The criteria for each related table are ORed, so a row is kept when any of the
 				// integration fields' related tables matches.
 				Criteria crit = ZCCriteria.get(new Column(relTableName, tableName+"_PK"), null, 1);
 				if(query.getCriteria() == null) {
 					query.setCriteria(crit);
 				}else {
 					query.setCriteria(query.getCriteria().or(crit));
 				}
 			}
			List<String> ids = new ArrayList<>();
			DataObject dObj = DataAccess.get(query);
			// A table with no rows gets no entry in tableVsIds, so syncData skips it. It only gets
			// its DataObject.
			if(dObj.containsTable(tableName)) {
				Iterator<Row> rows = dObj.getRows(tableName);
				while(rows.hasNext()) {
					ids.add(rows.next().getString(columnName));
				}
				tableVsIds.put(tableName, ids);
				tableVsDObj.put(tableName, dObj);
			}else {
				tableVsDObj.put(tableName, dObj);
			}
		}
	}
	
	/**
	 * <p> This method fetches live data for all the IDs of tables from datasource and updates data in tables within creator db </p>
	 * @param serviceModuleId - Service Module ID
	 * @param appId - Application ID
	 * @param tableVsIds - map containing tableName and the list of IDs to be synced
	 * @param tableVsId - Map of tableName and FORM_COMPONENT_ID used for integration field 
	 * @param tableVsDObj - Map of dataObject for the tables to be synced
	 * @param limit - API limit
	 */
	private boolean syncData(Long serviceModuleId, Long appId, Map<String , List<String>> tableVsIds, Map<String , Long> tableVsId, Map<String , DataObject> tableVsDObj, int limit) throws Exception{
		ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
		boolean isCompleted = true;
		// When no table has IDs to sync, the run counts as completed and the config is marked with
		// result 1.
		if(tableVsIds.size() != 0) {
			for(String tableName : tableVsIds.keySet()) {
				List<String> ids = tableVsIds.get(tableName);
				int startIndex = 0;
				int offset = 0;
				// Splits the page into chunks of at most limit IDs, up to five. For example, with
				// limit 200 and 650 IDs the chunks are [0,200), [200,400), [400,600) and
				// [600,650).
				for(int i = 1 ; i <= 5 && startIndex < ids.size() ; i++) {
					offset = Math.min(ids.size(), limit * i);
					List<String> subList = ids.subList(startIndex, offset);
					// Field metadata is looked up again for every chunk of the same table.
					updateData(datasource, subList, tableName, populateFieldMeta(tableName), tableVsId.get(tableName), appId, tableVsDObj.get(tableName));
					startIndex = offset;
				}
				// A table that filled the whole page of limit * 5 IDs may have more rows, so
				// another batch is scheduled. When the row count is an exact multiple of the page,
				// the extra batch finds nothing and then marks the sync complete.
				if(startIndex == (limit * 5)) {
					isCompleted = false;
				}
			}
		}
		return isCompleted;
	}
	
	/**
	 * <p> This method returns the form fields of the form stored in the given table </p>
	 */
	private List<ZCFormField> populateFieldMeta(String tableName) throws Exception{
		List<ZCFormField> formFields = new ArrayList<ZCFormField>();
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		query.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		query.setCriteria(ZCCriteria.get(new Column("Form", "TABLE_NAME"), tableName, 0));
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)){
			while(dataSet.next()) {
				formFields.add((ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(dataSet.getValue("FORM_COMPONENT_ID").toString())));
			}
		}
		return formFields;
	}

	/**
	 * <p> This method fetches live data for the given IDs and writes the field values into the table rows </p>
	 */
	private void updateData(ZCDataSource datasource, List<String> idList, String tableName, List<ZCFormField> formFields, Long formCompId, Long appId, DataObject dObj) throws Exception{
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FORM, MetaManagerBeanImpl.getInstance().getFormField(formCompId).getForm()));
		moduleQuery.setValueTransformationNeeded(false);
		moduleQuery.setLogNeeded(true);
		moduleQuery.setApplicationId(appId);
		moduleQuery.setContext(14);
		moduleQuery.setDatasource(datasource);
		moduleQuery.setRecordIds(idList);
		Map<String , String> componentDetails = new HashMap<String , String> ();
		componentDetails.put("appName", MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationName());
		componentDetails.put("datasourceName", datasource.getDisplayName());
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.SYNC, componentDetails));
		IntegResponseInfo apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.SYNC, moduleQuery);
		if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONArray records = new JSONArray(apiResponse.getData());
			ZCFormField idField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formCompId);
			String idLabel = idField.getLabelName();
			String idColumn = idField.getColumnName();
			for(int i = 0 ; i < records.length() ; i++) {
				JSONObject record = records.getJSONObject(i);
				// The stored row is matched by the ID field's column against the record's value
				// under the ID field's label.
				Row row = dObj.getRow(tableName, ZCCriteria.get(new Column(tableName, idColumn), record.get(idLabel), 0));
				for(ZCFormField formField : formFields) {
					String labelName = formField.getLabelName();
					int compType = formField.getComponentType().getIntValue();
					// Leaves these columns at their stored values: the ID field itself, excluded
					// component types, fields with sequence number 0, a field labelled "ID", and
					// values that are missing, JSON null or the string "null".
					if(!formField.equals(idField)) {
						if(!Fields.typeFieldsExcludedForIntegrationField.contains(compType)) {
							if(formField.getSequenceNumber() != 0) {
								if(!"ID".equals(labelName)) {
									Object displayFieldValue = record.opt(labelName);
									if(displayFieldValue != JSONObject.NULL && displayFieldValue != null && !displayFieldValue.equals("null")) {
										displayFieldValue = IntegrationUtil.transformIntegrationFieldDisplayValue(formField , displayFieldValue.toString());
										row.set(formField.getColumnName(), displayFieldValue);
									}
								}
							}
						}
					}
				}
				// Rows are changed in the shared DataObject and written back once per API chunk.
				dObj.updateRow(row);
			}
			// The page's DataObject is persisted again after every chunk, including rows from
			// earlier chunks.
			AppCreatorUtil.getPersistence().update(dObj);
		}else {
			// A failed call stops the whole run with ResourceException. Chunks already written
			// through persistence stay updated, and no next batch is scheduled.
			throw new ResourceException();
		}
	}
	
	/**
	 * <p> This method returns the limit of API </p>
	 * @param serviceModuleId - Service Module ID 
	 * @return API limit
	 */
	private Integer getMaxLimit(Long serviceModuleId) throws Exception{
		ZCDataSource datasource = ZCDataSource.getInstance(serviceModuleId);
		ZCConnectorResource resource = datasource.getConnector().getResourceForApiLinkName(datasource.getApiLinkName() , datasource.isDynamicModule());
		ZCIntegServiceAction action = resource.getAction(ApiExecutor.ExecutionType.SYNC);
		if(action != null) {
			ZCConnectorApi api = action.getPrimaryApi();
			if(api != null) {
				JSONObject paginationJson = api.getApiPaginationJson();
				if(paginationJson != null) {
					// The SYNC action's pagination max_limit sets both the IDs per API call and
					// the page size of five calls.
					return paginationJson.getInt("max_limit");	
				}
			}
		}
		return null;
	}
	
	/**
	 * <p> This method updates the Sync config with the result - success/failure to the App_Integ_Service_Module_Sync table </p>
	 * @param serviceModuleId - Service Module ID
	 * @param appId - Application ID
	 * @param result - Status of the Sync operation
	 */
	private void updateSyncConfig(Long serviceModuleId , Long appId, int result) throws Exception{
		UpdateQuery query = new UpdateQueryImpl("App_Integ_Service_Module_Sync");
		// Clears the in-progress flag whatever the result, so the end time and result always
		// describe the last finished run.
		query.setUpdateColumn("IS_SYNC_IN_PROGRESS", false);
		query.setUpdateColumn("LAST_SYNC_END_TIME", System.currentTimeMillis());
		query.setUpdateColumn("LAST_SYNC_RESULT", result);
		Criteria crit = ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "SERVICE_MODULE_ID"), serviceModuleId, 0);
		crit = crit.and(ZCCriteria.get(new Column("App_Integ_Service_Module_Sync", "APPLICATION_ID"), appId, 0));
		query.setCriteria(crit);
		AppCreatorUtil.getPersistence().update(query);
	}
}
