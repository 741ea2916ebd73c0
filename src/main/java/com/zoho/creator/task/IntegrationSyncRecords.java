/*
 * Copies values from the records of a form field's integration service module into the rows of the
 * field's referenced table. Task input gives the form id, the field's component id and any number
 * of PRIMARY_ID_ values. With ids, only rows whose primary-id column matches them are loaded and
 * synced in one call. With none, every row is loaded and synced in batches of MAXIMUM_LIMIT.
 * constructAndUpdateData fetches the module records for a batch, writes each non-null mapped value
 * into the matching row of the one shared DataObject, and persists it. Errors are logged, and the
 * task input is deleted at the end.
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
import com.zoho.creator.iengine.dto.IntegResponseInfo;
import com.zoho.creator.iengine.handler.ResponseHandler;
import com.zoho.creator.iengine.manager.ModuleManager;
import com.zoho.creator.iengine.query.ServiceModuleQuery;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.ipaas.creatorutil.ModuleQueryUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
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

public class IntegrationSyncRecords extends ZCSystemTask
{
	private static Logger logger = Logger.getLogger(IntegrationSyncRecords.class.getName());
	
	/**
	 * Batch size for a full-table sync; for example, 250 rows go out as 100, then 100, and the
	 * last 50 are sent by the call after the loop.
	 */
	private static final int MAXIMUM_LIMIT = 100;

	public void execute(SystemScheduler zcSystemSchedule) 
	{
		try
		{
			Long formId = null;
			Long formCompId = null;
			List<String> primaryIdList = new ArrayList<String>();
            Iterator<Map<String,String>> taskInputIt = zcSystemSchedule.getTaskInput();
            while (taskInputIt.hasNext())
            {
            	Map<String,String> inputRow = taskInputIt.next();
            	String varName = inputRow.get("KEY");
            	String varValue = inputRow.get("VALUE");
            	if(varName.equals("FORM_ID"))
            	{
            		formId = Long.parseLong(varValue);
            	}
            	else if(varName.equals("FORM_COMP_ID"))
            	{
            		formCompId = Long.parseLong(varValue);
            	}
            	else if(varName.contains("PRIMARY_ID_"))
            	{
            		primaryIdList.add(varValue);
            	}
            }
            
            ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
            ZCFormField field = form.getFormField(formCompId);
            ZCForm refForm = field.getRefForm();
            String primaryIdColumnName = null;
            Form_Select_Option selectOption = field.getFormSelectOptionEntity();
            // The primary-id column is the column of the component that the field's select option
            // points to in the referenced form.
            primaryIdColumnName = MetaManagerBeanImpl.getInstance().getFormField(selectOption.getRefFormComponentId()).getColumnName();
            String refFormTableName = refForm.getTableName();
            Form_Integration_Field integField = field.getFormIntegrationFieldEntity();
            logger.log(Level.SEVERE, "\n :::: SYNC RECORDS BEGIN ::: \n");
            // Non-empty input ids are used as they are; otherwise a fresh list is made, and the
            // batching loop below fills it.
            List<String> reqIds = primaryIdList.size() > 0 ? primaryIdList : new ArrayList<>();
            SelectQuery sel = new SelectQueryImpl(new Table(refFormTableName));
            sel.addSelectColumn(new Column(null, "*"));
            if(reqIds.size() > 0)
            {
            	// With ids given, the query is narrowed to rows whose primary-id column matches
            	// one of them.
            	Criteria cri = new Criteria(new Column(refFormTableName, primaryIdColumnName), reqIds.toArray(), 8);
                sel.setCriteria(cri);
            }
            // Loaded once and shared by every batch, so each batch's row updates go into the same
            // DataObject.
            DataObject refTableDob = AppCreatorUtil.getPersistence().get(sel);
            int index = 0;
            if(reqIds.size() == 0)
            {
            	// No ids given: sync every row of the referenced table in batches
            	Iterator<Row> refTableRows = refTableDob.getRows(refFormTableName);
            	while(refTableRows.hasNext())
            	{
            		Row refRow = refTableRows.next();
            		reqIds.add(refRow.get(primaryIdColumnName).toString());
            		// Pre-increment flushes on exactly the 100th row, then resets the counter and
            		// starts a new list, leaving the sent list untouched.
            		if(++index == MAXIMUM_LIMIT)
            		{
            			constructAndUpdateData(field, reqIds, refTableDob, integField, primaryIdColumnName, refFormTableName);
            			index = 0;
            			reqIds = new ArrayList<>();
            		}
            	}
            }
            
            // Sends either the whole list of given ids or the partial last batch; an empty table
            // with no ids sends nothing.
            if(reqIds.size() > 0)
    		{
            	constructAndUpdateData(field, reqIds, refTableDob, integField, primaryIdColumnName, refFormTableName);
    		}
            logger.log(Level.SEVERE, "\n :::: SYNC RECORDS END ::: \n");
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Error in integration sync records", ex);
		}
		finally
		{
			 try
	         {
	         	zcSystemSchedule.deleteTaskInput();
	         }
	         catch(Exception ex1)
	         {
	         	logger.log(Level.SEVERE, "Error in deleting schedule integration entry from table SCHEDULER_TASK_INPUT", ex1);
	         }
		}
	}
	/**
	 * Fetches the module records for reqIds, then for each record finds the loaded row with the
	 * same identifier and copies every mapped, non-null field value into it before one persistence
	 * update; a non-success response changes nothing.
	 */
	private static void constructAndUpdateData(ZCFormField field, List<String> reqIds, DataObject refTableDob, Form_Integration_Field integField, String primaryIdColumnName, String refFormTableName) throws Exception 
	{
		// Maps each label name, used as a key in the returned records, to the table column that
		// receives its value.
		Map<String, String> reqdFieldLabelNamesVsColNames = IntegrationUtil.getReqdFieldLabelNamesVsColNames(field);
		ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
		ServiceModuleQuery moduleQuery = new ServiceModuleQuery();
		moduleQuery.setApiLinkNameVsLabelName(ModuleQueryUtil.getApiLinkNameForLabelName(ModuleQueryUtil.QueryComponentType.FIELD, field));
		moduleQuery.setRecordIds(reqIds);
		moduleQuery.setValueTransformationNeeded(false);
		moduleQuery.setLogNeeded(true);
		// The application id comes from the form of the field's parent field for inline subform
		// fields.
		moduleQuery.setApplicationId(field.getParentFieldForInlineSubformField().getForm().getApplicationId());
		moduleQuery.setComponentDetails(ModuleQueryUtil.getComponentDetailsJSON(ModuleQueryUtil.QueryComponentType.FIELD, field));
		moduleQuery.setContext(14);
		moduleQuery.setDatasource(datasource);
		ModuleManager moduleManager = ModuleManager.getInstance(moduleQuery);
		IntegResponseInfo apiResponse = moduleManager.getRecordsForIds();
		if(apiResponse.getResponseStatus() == ResponseHandler.ResponseStatus.SUCCESS)
		{
			JSONArray records = new JSONArray(apiResponse.getData());
			// Name of the key in each record whose value is matched against the primary-id column.
			String primaryId = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource, field.getRefForm());
			Column primaryIdCol = new Column(refFormTableName, primaryIdColumnName);
			for(int i = 0; i < records.length() ; i++)
			{
				JSONObject record = records.getJSONObject(i);
				// Looks up, in the shared DataObject, the loaded row whose primary-id column
				// equals this record's identifier.
				Row refTableRow = refTableDob.getRow(refFormTableName, new Criteria(primaryIdCol, record.get(primaryId), 0));
				reqdFieldLabelNamesVsColNames.forEach((labelName, colName) ->
				{
					try
					{
						// JSONObject.NULL values are skipped so the stored value stays; a missing
						// label makes get throw, which is logged for that field alone while the
						// other fields carry on.
						if(record.get(labelName) != JSONObject.NULL)
						{
							refTableRow.set(colName, record.get(labelName));
							refTableDob.updateRow(refTableRow);
						}
					}
					catch(Exception ex)
					{
						logger.log(Level.SEVERE, "Error in integration sync records ::: " + ex.getMessage() + " ::: " + ex);
					}
				});
			}
			// Writes all changes held in the DataObject back in one call per batch.
			AppCreatorUtil.getPersistence().update(refTableDob);
		}
	}
}
