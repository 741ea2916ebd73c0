/*
 * Refreshes stored lookup display values in a form's referenced table from an integration data
 * source. The task input names a form, one of its lookup fields and optionally PRIMARY_ID_ values.
 * Those ids are sent to the source's SYNC action; with none, every non-null id in the referenced
 * table is sent in batches sized by the API's pagination max_limit. constructAndUpdateData matches
 * each returned record to its row by the identifier column, writes the transformed display values
 * and persists the batch. Errors are logged rather than rethrown, and the task input is deleted in
 * every case.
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
			
            Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while(taskInputIt.hasNext()) {
                Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY"); // No I18N
				String varValue = inputRow.get("VALUE"); // No I18N
				if(varName.equals("FORM_ID")) {// No I18N
					formId = Long.parseLong(varValue);
                } else if(varName.equals("FORM_COMP_ID")) {// No I18N
					formCompId = Long.parseLong(varValue);
                } else if(varName.contains("PRIMARY_ID_")) {// No I18N
                    primaryIdList.add(varValue);
                }
            }
            ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
            ZCFormField field = form.getFormField(formCompId);
            ZCForm refForm = field.getRefForm();
            Form_Select_Option selectOption = field.getFormSelectOptionEntity();
			// The id column is the column of the referenced form field named by the lookup's
			// select option.
			String primaryIdColumnName = MetaManagerBeanImpl.getInstance()
					.getFormField(selectOption.getRefFormComponentId()).getColumnName();
            String refFormTableName = refForm.getTableName();

            logger.log(Level.SEVERE, "\n :::: SYNC RECORDS BEGIN ::: \n");
            List<String> reqIds = primaryIdList.size() > 0 ? primaryIdList : new ArrayList<>();
            SelectQuery sel = new SelectQueryImpl(new Table(refFormTableName));
            sel.addSelectColumn(new Column(null, "*"));
            // With requested ids only their rows are loaded; without them the whole referenced
            // table is read.
            if(reqIds.size() > 0) {
                Criteria cri = new Criteria(new Column(refFormTableName, primaryIdColumnName), reqIds.toArray(),
                        8);
                sel.setCriteria(cri);
            }
            DataObject refTableDob = AppCreatorUtil.getPersistence().get(sel);

            int index = 0;
            ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
            // A null limit raises ResourceException, which the catch below only logs, so nothing
            // is synced.
            Integer limit = this.getMaxLimit(field, datasource);
            if(limit == null) {
                ResourceException resourceException = new ResourceException();
				resourceException.setErrorResponse("Limit not available for Sync Action");
                throw resourceException;
            }
            // Without requested ids, sync every stored record in batches of the API's max limit
            if(reqIds.size() == 0) {
                Iterator<Row> refTableRows = refTableDob.getRows(refFormTableName);
                while(refTableRows.hasNext()) {
                    Row refRow = refTableRows.next();
                    Object idValue = refRow.get(primaryIdColumnName);
                    // Skips rows whose id is null or the literal string "null".
                    if(idValue != null && !idValue.equals("null")) {
                        reqIds.add(idValue.toString());
                        index++;
                        // With a limit of 100 and 250 usable ids, batches go out at the 100th and
                        // 200th id, and the last 50 go out below.
                        if(index == limit) {
                            constructAndUpdateData(field, reqIds, refTableDob, primaryIdColumnName, refFormTableName,
                                    datasource);
                            index = 0;
                            reqIds = new ArrayList<>();
                        }
                    }
                }
            }
            // Sends the leftover batch, or all requested ids in one call when ids were given,
            // since that list is not split by the limit.
            if(reqIds.size() > 0) {
                constructAndUpdateData(field, reqIds, refTableDob, primaryIdColumnName, refFormTableName,
                        datasource);
            }
            logger.log(Level.SEVERE, "\n :::: SYNC RECORDS END ::: \n");
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in integration sync records", e);
		} finally {
			try {
				// Input rows are deleted even when the sync failed, so a failed run is not retried
				// from them.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception exp) {
				logger.log(Level.SEVERE, "Error in deleting schedule integration entry from table SCHEDULER_TASK_INPUT", exp);
			}
		}
	}

    /**
     * Queries the data source's SYNC action for one batch of ids and copies each returned record's
     * display field values into the matching rows of refTableDob, then persists it; a non-success
     * response changes nothing and raises no error.
     */
    private static void constructAndUpdateData(ZCFormField field, List<String> reqIds, DataObject refTableDob,
            String primaryIdColumnName, String refFormTableName, ZCDataSource datasource)
            throws Exception {
        new JSONObject().put("app_date_format", field.getRefForm().getApplication().getDateFormat());
        ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
        moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, field));
        moduleQuery.setValueTransformationNeeded(false);
        moduleQuery.setLogNeeded(true);
        moduleQuery.setApplicationId(field.getParentFieldForInlineSubformField().getForm().getApplicationId());
        moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, field));
        moduleQuery.setContext(14);
        moduleQuery.setDatasource(datasource);
        moduleQuery.setRecordIds(reqIds);
        // Searches on the source's identifier field with the ids joined by commas, for example
        // "11,12,13".
        moduleQuery.setSearchValues(new JSONArray().put(new JSONObject()
				.put("labelName", datasource.getField(Integration_Service_Module_Field.isIdentifierEqual(true)).getLinkName())
                .put("value", String.join(",", reqIds))));
        IntegResponseInfo apiResponse = TaskExecutor.execute(datasource,
				ApiExecutor.ExecutionType.SYNC, moduleQuery);
        if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
            JSONArray records = new JSONArray(apiResponse.getData());
            // Names the record key that holds the identifier, used to find the matching table row.
            String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, field.getRefForm());
            Column primaryIdCol = new Column(refFormTableName, primaryIdColumnName);
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                Row refTableRow = refTableDob.getRow(refFormTableName,
                        new Criteria(primaryIdCol, record.get(primaryId),
                                0));
                // Every combined lookup display field is copied from the record, keyed by the
                // field's label name.
                Iterator<ZCFormField> displayFieldsIter = field.getCombinedLookupFormFields();
                while(displayFieldsIter.hasNext()) {
                    ZCFormField displayField = displayFieldsIter.next();
                    Object displayFieldValue = record.get(displayField.getLabelName());
                    // JSON null values are skipped, so the stored value for that field is left as
                    // it was.
                    if (displayFieldValue != JSONObject.NULL) {
                       
                        displayFieldValue = IntegrationUtil.transformIntegrationFieldDisplayValue(displayField, displayFieldValue.toString());
                        refTableRow.set(displayField.getColumnName(), displayFieldValue);
                        refTableDob.updateRow(refTableRow);
                    }
                }
            }
            // All row changes in the batch are written in a single update of the DataObject.
            AppCreatorUtil.getPersistence().update(refTableDob);
        }
    }
    
	/**
	 * Walks from the connector to the resource for the source's API link name, its SYNC action,
	 * the action's primary API and its pagination JSON, and returns max_limit; returns null when
	 * the action, primary API or pagination JSON is missing.
	 */
	public Integer getMaxLimit(ZCFormField field, ZCDataSource datasource) throws Exception {
        ZCConnector connector = datasource.getConnector();
        ZCConnectorResource resource = connector.getResourceForApiLinkName(datasource.getApiLinkName(),
                datasource.isDynamicModule());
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
