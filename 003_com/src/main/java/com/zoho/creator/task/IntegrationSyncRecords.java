/*
 * Refreshes the display-field values of rows in a lookup field's referenced form table from an
 * external integration service. The task input names the form, the lookup field and, optionally,
 * the primary ids of the rows to refresh. Without ids, every row of the referenced table is synced
 * in batches no larger than the pagination max_limit of the sync API. With ids, those rows are
 * sent together in one call, whatever the limit. Each batch goes through constructAndUpdateData,
 * which writes the returned values into the one shared DataObject and persists it. The task input
 * is deleted whether the sync succeeds or fails.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module_Field;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationSyncRecords extends ZCSystemTask {
	
	private static Logger logger = Logger.getLogger(IntegrationSyncRecords.class.getName());

	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {
			Long formId = null;
			Long formCompId = null;
			List<String> primaryIdList = new ArrayList<String>();
			// Every key containing PRIMARY_ID_ adds its value, so any number of ids can arrive,
			// kept in iterator order; a null KEY throws here and is caught by the outer catch.
			for (Iterator<Map<String, String>> iterator = zcSystemSchedule.getTaskInput(); iterator.hasNext();) {
				Map<String, String> inputRow = iterator.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if(varName.equals("FORM_ID")) {
					formId = Long.parseLong(varValue);
				}
				else if(varName.equals("FORM_COMP_ID")) {
					formCompId = Long.parseLong(varValue);
				}
				else if(varName.contains("PRIMARY_ID_")) {
					primaryIdList.add(varValue);
				}
			}
			ZCForm form=(ZCForm)MetaManagerBeanImpl.getInstance().getForm(formId);
			ZCFormField field = form.getFormField(formCompId);
			ZCForm refForm = field.getRefForm();
			Form_Select_Option selectOption = field.getFormSelectOptionEntity();
			// The lookup's referenced component gives the column whose values are matched against
			// the integration service's identifier.
			String primaryIdColumnName = MetaManagerBeanImpl.getInstance().getFormField(selectOption.getRefFormComponentId()).getColumnName();
			String refFormTableName = refForm.getTableName();
			logger.log(Level.SEVERE, "\n :::: SYNC RECORDS BEGIN ::: \n");
			
			// A non-empty input list is reused as the batch; otherwise a fresh empty list is
			// filled in the loop below.
			List<String> reqIds =  primaryIdList.size() > 0 ? primaryIdList : new ArrayList<String>();
					
			SelectQuery sel = new SelectQueryImpl(new Table(refFormTableName));
			sel.addSelectColumn(new Column(null, "*"));
			if(reqIds.size() > 0) {
				Criteria cri = new Criteria(new Column(refFormTableName, primaryIdColumnName), reqIds.toArray(), 8);
				sel.setCriteria(cri);
			}
			// Loaded once and shared by every batch, so each later persistence update carries all
			// changes made to this DataObject so far.
			DataObject refTableDob = AppCreatorUtil.getPersistence().get(sel);
			
			int index = 0;
			Integer limit = getMaxLimit(field);
			// Without a pagination limit, batch sizes cannot be decided, so the run stops here and
			// the exception is only logged by the catch below.
			if(limit == null) {
				ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("Limit not available for Sync Action");
				throw resourceException;
			}
			
			// Without requested ids, sync all rows of the referenced table in batches of the API limit
			if(reqIds.size() == 0) {
				Iterator<Row> refTableRows = refTableDob.getRows(refFormTableName);
				while(refTableRows.hasNext()) {
					Row refRow = refTableRows.next();
					reqIds.add(refRow.get(primaryIdColumnName).toString());
					index++;
					// Example: with limit 200 and 450 rows, two batches of 200 are sent inside the
					// loop and the remaining 50 are sent by the check after it.
					if(index == limit) {
						constructAndUpdateData(field, reqIds, refTableDob, primaryIdColumnName, refFormTableName);
						index = 0;
						reqIds = new ArrayList<String>();
					}
				}
			}
			
			// Sends either the leftover partial batch or the ids that came from the task input.
			if(reqIds.size() > 0) {
				constructAndUpdateData(field, reqIds, refTableDob, primaryIdColumnName, refFormTableName);
			}
			
			logger.log(Level.SEVERE, "\n :::: SYNC RECORDS END ::: \n");
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Error in integration sync records", e);
		}
		finally {
			try {
				// Runs after success or failure, so a failing sync is not retried from the same
				// input.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting schedule integration entry from table SCHEDULER_TASK_INPUT", e);
			}
		}
	}
	
	/**
	 * Builds a sync query for the field's datasource and runs it; on success, copies each returned
	 * record's non-null lookup display values into the matching row and persists the DataObject
	 * once. The ids are set both as record ids and, comma-joined, as a search value on the
	 * datasource's identifier field; for ids 11 and 12 that value is "11,12". Any response status
	 * other than SUCCESS leaves the rows unchanged and returns without an error.
	 */
	private static void constructAndUpdateData(ZCFormField field, List<String> reqIds, DataObject refTableDob, String primaryIdColumnName, String refFormTableName) throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
		JSONObject processingMetaJson = new JSONObject().put("app_date_format", field.getRefForm().getApplication().getDateFormat());
		
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, field));
		moduleQuery.setValueTransformationNeeded(false);
		moduleQuery.setLogNeeded(true);
		moduleQuery.setApplicationId(field.getParentFieldForInlineSubformField().getForm().getApplicationId());
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, field));
		// The application id comes from the field's parent field for inline subforms rather than
		// from the referenced form.
		moduleQuery.setContext(14);
		
		moduleQuery.setDatasource(datasource);
		moduleQuery.setRecordIds(reqIds);
		moduleQuery.setSearchValues(new JSONArray().put(new JSONObject()
				.put("labelName", datasource.getField(Integration_Service_Module_Field.isIdentifierEqual(true)).getLinkName())
				.put("value", String.join(",", reqIds))));

		IntegResponseInfo apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.SYNC, moduleQuery);
		if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONArray records = new JSONArray(apiResponse.getData());
			
			// Link name of the returned record's key that holds the identifier, used to find the
			// matching local row by primary id.
			String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, field.getRefForm());
			Column primaryIdCol = new Column(refFormTableName, primaryIdColumnName);
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				Row refTableRow = refTableDob.getRow(refFormTableName, new Criteria(primaryIdCol, record.get(primaryId), 0));
				Iterator<ZCFormField> displayFieldsIter =  field.getCombinedLookupFormFields();
				while(displayFieldsIter.hasNext()) {
					ZCFormField displayField = displayFieldsIter.next();
					Object displayFieldValue = record.get(displayField.getLabelName());
					// A JSON null leaves the column's current value in place rather than clearing
					// it.
					if(displayFieldValue == JSONObject.NULL) {
						continue;
					}
					
					// Values are converted using the application's date format held in
					// processingMetaJson.
					displayFieldValue = IntegrationUtil.transformIntegrationFieldDisplayValue(datasource, displayField, displayFieldValue.toString(), processingMetaJson);
					refTableRow.set(displayField.getColumnName(), displayFieldValue);
					refTableDob.updateRow(refTableRow);
				}
			}
			// One persistence update per batch covers every row changed in the shared DataObject.
			AppCreatorUtil.getPersistence().update(refTableDob);
		}
	}
	
	/**
	 * Walks datasource, connector, resource, SYNC action and primary API to reach the pagination
	 * settings, returning null when the action, the API or the pagination JSON is missing. If the
	 * pagination JSON exists but lacks max_limit, getInt throws instead of returning null.
	 */
	public Integer getMaxLimit(ZCFormField field) throws Exception {
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
		ZCConnector connector = datasource.getConnector();
		ZCConnectorResource resource = connector.getResourceForApiLinkName(datasource.getApiLinkName(), datasource.isDynamicModule());
		ZCIntegServiceAction action = resource.getAction(ApiExecutor.ExecutionType.SYNC);

		if (action != null) {
			ZCConnectorApi api = action.getPrimaryApi();    
			if (api != null) {
				JSONObject pagination = api.getApiPaginationJson();
				if (pagination != null) {
					return pagination.getInt("max_limit");
				}
			}
		}
		return null;
	}
}
