/*
 * Syncs rows of a form's referenced table with records from that field's external integration
 * datasource. The scheduled task's inputs supply the form id, the field component id and optional
 * primary ids. If ids are given, only those rows are read; otherwise every row is read and its id
 * collected in batches of up to MAXIMUM_LIMIT. Each batch goes to constructAndUpdateData, which
 * fetches the remote records and writes their non-null values back onto the loaded rows. The task
 * inputs are deleted afterwards whether or not the sync succeeded.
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
import com.zoho.creator.entitymodel.appcreator.Form_Integration_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Option;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.iengine.executor.TaskExecutor;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.module.manager.ModuleManager;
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

public class IntegrationSyncRecords extends ZCSystemTask  {

	private static Logger logger = Logger.getLogger(IntegrationSyncRecords.class.getName());
	/**
	 * Batch size used only when no ids are supplied: ids are collected row by row and flushed each
	 * time 100 have accumulated.
	 */
	private static final int MAXIMUM_LIMIT = 100;
	@Override
	public void execute(SystemScheduler zcSystemSchedule) {
		try {			
			Long formId = null;
			Long formCompId = null;
			List<String> primaryIdList = new ArrayList<String>();		
			
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				
				// Only these three kinds of key are read, and any other key is ignored. Every key
				// containing PRIMARY_ID_ adds its value, so ids arrive in the iterator's order. A
				// non-numeric FORM_ID or FORM_COMP_ID makes parseLong throw, which the outer catch
				// logs, and nothing is synced.
				if (varName.equals("FORM_ID")) {
					formId = Long.parseLong(varValue);
				}
				else if (varName.equals("FORM_COMP_ID")) {
					formCompId = Long.parseLong(varValue);
				}
				else if (varName.contains("PRIMARY_ID_")) {
					primaryIdList.add(varValue);
				}
			}
			ZCForm form = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
			ZCFormField field = form.getFormField(formCompId);			
			ZCForm refForm = field.getRefForm();
			
			Form_Select_Option selectOption = field.getFormSelectOptionEntity();			
			// The primary id column is the local column of the field that the select option refers
			// to in the referenced form, and it is used both for filtering and for matching remote
			// records.
			String primaryIdColumnName = MetaManagerBeanImpl.getInstance().getFormField(selectOption.getRefFormComponentId()).getColumnName();			
			String refFormTableName = refForm.getTableName();
			
			Form_Integration_Field integField = field.getFormIntegrationFieldEntity();
			logger.log(Level.SEVERE, "\n :::: SYNC RECORDS BEGIN ::: \n");
			
			// When ids were supplied, reqIds is the same list object as primaryIdList; otherwise
			// it starts empty and is filled from the table below.
			List<String> reqIds = primaryIdList.size() > 0 ? primaryIdList : new ArrayList<String>();		
			SelectQuery sel = new SelectQueryImpl(new Table(refFormTableName));
			sel.addSelectColumn(new Column(null, "*"));
			// Without supplied ids, no criteria is set and the whole referenced table is loaded
			// into one DataObject.
			if(reqIds.size() > 0) {
				Criteria cri = new Criteria(new Column(refFormTableName, primaryIdColumnName),reqIds.toArray(), 8);	
				sel.setCriteria(cri);
			}
			DataObject refTableDob = AppCreatorUtil.getPersistence().get(sel);
			
			int index = 0; 
			Iterator<Row> refTableRows;
			// Example: with 250 rows and no supplied ids, batches of 100 and 100 are flushed here
			// and the remaining 50 are sent below. A fresh list replaces reqIds after each flush,
			// so a batch that has already been sent is never modified.
			if(reqIds.size() == 0) {			
				refTableRows = refTableDob.getRows(refFormTableName);
				while(refTableRows.hasNext()) {
					Row refRow = refTableRows.next();				
					reqIds.add(refRow.get(primaryIdColumnName).toString());
					index++;
					if(index == MAXIMUM_LIMIT) {
						constructAndUpdateData(field, reqIds, refTableDob, integField, primaryIdColumnName, refFormTableName);
						index = 0;
						reqIds = new ArrayList<>();
					}
				}
			}
			// To handle the remaining records
			if(reqIds.size() > 0) {
				// When ids were supplied, this is the only call, and it sends all of them in one
				// batch whatever their count.
				constructAndUpdateData(field, reqIds, refTableDob, integField, primaryIdColumnName, refFormTableName);
			}			
			logger.log(Level.SEVERE, "\n :::: SYNC RECORDS END ::: \n");
		}
		catch(Exception e) {
			// Any exception stops the remaining batches, but batches already written by earlier
			// calls stay persisted.
			logger.log(Level.SEVERE, "Error in integration sync records", e);
		}
		finally {
			try {
				// Runs in finally so the inputs are removed even after a failure; a failure to
				// remove them is only logged.
				zcSystemSchedule.deleteTaskInput();
			}
			catch (Exception e) {
				logger.log(Level.SEVERE, "Error in deleting schedule integration entry from table SCHEDULER_TASK_INPUT", e);
			}
		}
	}
	
	/**
	 * Builds a ServiceModuleQuery for the field's datasource and fetches the records for reqIds.
	 * Code-based connectors fetch them by id list through ModuleManager, and other connectors run
	 * a SEARCH on the identifier field. On success, each returned record is matched to a loaded
	 * row and its required fields are copied over, followed by one persistence update per batch.
	 * Fetch errors propagate to execute.
	 */
	private static void constructAndUpdateData(ZCFormField field, List<String> reqIds, DataObject refTableDob, Form_Integration_Field integField,
			String primaryIdColumnName, String refFormTableName) throws Exception {
		Map<String, String> reqdFieldLabelNamesVsColNames = IntegrationUtil.getReqdFieldLabelNamesVsColNames(field);
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());		
		IntegResponseInfo apiResponse = null;
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, field));
		moduleQuery.setValueTransformationNeeded(false);	
		moduleQuery.setLogNeeded(true);
		moduleQuery.setApplicationId(field.getParentFieldForInlineSubformField().getForm().getApplicationId());	
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, field));
		moduleQuery.setContext(14);
		moduleQuery.setDatasource(datasource);
		// Code-based deployments accept the record id list directly; the else branch encodes the
		// ids as a search value instead.
		if(datasource.getConnector().getDeploymentType().getValue() == ZCIntegServiceVersion.DeploymentType.CODE_BASED.getValue()) {
			moduleQuery.setRecordIds(reqIds);
			ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
			apiResponse = moduleManager.getRecordsForIds();
		}
		else {
			// Ids are joined with commas into one search value, e.g. ["11","12"] becomes "11,12"
			// under the identifier field's api link name.
			moduleQuery.setSearchValues(new JSONArray().put(new JSONObject().put("labelName", datasource.getIdentifierField().getApiLinkName())
					.put("value", String.join(",", reqIds))));
			apiResponse = TaskExecutor.execute(datasource, ApiExecutor.ExecutionType.SEARCH, moduleQuery);
		}
		
		// Any non-success response skips the batch without logging, leaving those rows unchanged.
		if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS) {
			JSONArray records = new JSONArray(apiResponse.getData());
			String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, field.getRefForm());	
			Column primaryIdCol = new Column(refFormTableName, primaryIdColumnName);
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);				
				// The local row is located by the record's identifier value, read through the
				// identifier form field link name of the datasource.
				Row refTableRow = refTableDob.getRow(refFormTableName, new Criteria(primaryIdCol,record.get(primaryId),0));
				reqdFieldLabelNamesVsColNames.forEach((labelName, colName) -> {
					try {
						// JSON nulls are skipped so existing local values are not overwritten.
						// Errors are caught per field, so one failing field is logged and the
						// remaining fields and records continue.
						if(record.get(labelName) != JSONObject.NULL) {
							refTableRow.set(colName, record.get(labelName));
							refTableDob.updateRow(refTableRow);
						}
					}
					catch(Exception e) {
						logger.log(Level.SEVERE, "Error in integration sync records ::: " + e.getMessage() + " ::: "+ e);
					}
				});
			}	
			// Writes every change made to the shared DataObject in this batch with a single
			// update.
			AppCreatorUtil.getPersistence().update(refTableDob);
		}
	}
}
