/*
 * Fills a form's prediction field from a trained model, one batch of at most 500 records per
 * scheduled run. executeTask drives the steps in a fixed order: init reads the field and start
 * offset, fetchData loads a batch, getInputList builds one input map per record, the model is
 * queried, validateAndTransformOutput and updateRecords write the answers back. Instance fields
 * carry per-run state between these steps: pkList ties the model's i-th answer to the i-th record,
 * and recLinkIdVsPkVal maps record link ids to primary keys. A full batch schedules the next one
 * at startRange+500; a shorter batch schedules a reports full sync instead.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.packages.v2.form.FormDSHolder;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class UpdatePredictionValueTask extends ADLMScheduleTask
{
	/**
	 * Row offset of this batch, read from the "startrange" task input; the next batch starts at
	 * this plus FETCHLIMIT.
	 */
	private Integer startRange = null;
    private ZCFormField predictionField = null;
    /**
     * Batch size, used both as the query range length and as the threshold that decides whether
     * another batch is scheduled.
     */
    private static final Integer FETCHLIMIT = 500;
    private boolean isRescheduleNeeded = false;
    /**
     * Primary keys of the fetched records, in the same order as the model inputs, so pkList.get(i)
     * is the record for the model's i-th answer.
     */
    private List<Long> pkList = new ArrayList<Long>();
    /**
     * Filled by validateAndTransformOutput and read by transformOutput for component type 12.
     */
    private Map<Long,Long> recLinkIdVsPkVal = new HashMap<Long, Long>();
    private Logger logger =  Logger.getLogger(UpdatePredictionValueTask.class.getName());
    /**
     * True when the prediction field has a select-option entity; its values are then stored as
     * mapping-table rows rather than in a column of the form table.
     */
    private boolean isMappingTableNeeded = false;
    
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule)
	{
		// Status 3 is reported on success, 4 on an exception
		int scheduleStatus = 2;
		try
		{
			logger.log(Level.SEVERE, "UpdatePredictionValueTask schedule starts ");
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
            init(taskInputIt);
            logger.log(Level.SEVERE, "UpdatePredictionValueTask :::: predictionFieldID - {0} :::: startRange ::::: {1}", new Object[]{predictionField.getFormComponentId(),startRange});
            DataObject dataObject = fetchData();
            String tableName = predictionField.getForm().getTableName();
            // A batch that reached the limit may have more records after it; for example 500 rows
            // from offset 0 schedules offset 500, while 320 rows marks this as the last batch.
            isRescheduleNeeded = dataObject.size(tableName) >= FETCHLIMIT;
            List<HashMap<ZCFormField,Object>> inputList = getInputList(dataObject);
            PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(predictionField.getZiaModelID());
            JSONArray predictedValues = predictionModel.queryModel(inputList);
            // Must run before updateRecords, because transformOutput for type 12 reads the map
            // this call fills.
            validateAndTransformOutput(predictedValues);
            updateRecords(predictedValues,dataObject);
            if(isRescheduleNeeded)
            {
            	logger.log(Level.SEVERE, "Invoking next batch");
            	// During an ADLM publish the next batch is queued as a schedule batch; otherwise
            	// it is triggered directly. Both pass startRange+FETCHLIMIT, so offset 0 becomes
            	// 500.
            	if(AppScriptUtil.isADLMPublish.get())
        		{
    				FormBuilderUtil.addNewScheduleBatchForSchedule(zcSystemSchedule.getScheduleId(), getAppIds(), predictionField.getFormComponentId(), String.valueOf(startRange+FETCHLIMIT), FormDSHolder.FORMSCHEDULES.PREDICTION_RECORD_UPDATE,null);
        		}
            	else
            	{
            		invokeSchedule();
            	}
            }
            // The reports sync runs once, after the final batch.
            if(!isRescheduleNeeded)
            {
            	syncZohoReports();
        	}
            scheduleStatus = 3;
		}
		catch(Exception e)
		{
			scheduleStatus = 4;
			logger.log(Level.SEVERE, "Exception in UpdatePredictionValueTask" , e);
		}
		finally
		{
			// Runs on success and failure alike; its own catch keeps a failure in status reporting
			// or post-processing from being thrown out of executeTask.
			try
			{
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules.FORM);
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE,"Exception while deleting schedule_task_input",e);
			}
		}
	}
	
	@Override
	public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception
	{
		return NewPackageModelConstants.PostProcessModules.FORM;
	}
	
	/**
	 * Reads KEY/VALUE rows; a later row with the same key overrides an earlier one. A
	 * "FormComponentId" row must be present, since predictionField is dereferenced right after the
	 * loop.
	 */
	private void init(Iterator<Map<String, String>> taskInputIt) throws Exception
	{
		while(taskInputIt.hasNext())
		{
			Map<String, String> inputRow = taskInputIt.next();
		    String varName = inputRow.get("KEY");
		    String varValue = inputRow.get("VALUE");
		    if(varName.equals("FormComponentId"))
			{
		    	Long formComponentID = new Long(varValue);
		    	predictionField = MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
			}
		    else if(varName.equals("startrange"))
		    {
		    	startRange = new Integer(varValue);
		    }
		}
		isMappingTableNeeded = predictionField.getFormSelectOptionEntity() != null; 
	}
	
	/**
	 * Plain dependent fields are selected as columns on the form table, and each gets a null-value
	 * criterion; fields with a select-option entity are instead joined through their mapping table
	 * to the referenced form so its display column can be read. The base field's null criterion
	 * goes on its own column, or on its mapping table's key in the mapping case.
	 */
	private DataObject fetchData() throws Exception
	{
		ZCForm form = predictionField.getForm();
		String tableName = form.getTableName();
		SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
    	query.addSelectColumn(Column.getColumn(tableName, form.getPKColumnName()));
    	Criteria notNullCriteria = null;
    	for(ZCFormField fld:predictionField.getZiaDependantFields())
    	{
    		if(fld.getFormSelectOptionEntity() == null)
    		{
    			query.addSelectColumn(Column.getColumn(tableName, fld.getColumnName()));
    			Criteria fldNotNullCriteria = new Criteria(Column.getColumn(tableName, fld.getColumnName()), null, 1);
    			notNullCriteria = notNullCriteria == null ? fldNotNullCriteria : notNullCriteria.and(fldNotNullCriteria);
    		}
    		else
    		{
    			// Two joins per lookup-style field: form table to mapping table on the form's
    			// primary key, then mapping table to referenced form on the referenced primary
    			// key.
    			query.addJoin(new Join(tableName, fld.getMappingTableName(), new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, 2));
    			query.addJoin(new Join(fld.getMappingTableName(), fld.getRefFormTableName(), new String[]{fld.getRefFormPKColumnName()}, new String[]{fld.getRefFormPKColumnName()}, 2));
    			query.addSelectColumn(new Column(fld.getMappingTableName(), "*"));
    			query.addSelectColumn(new Column(fld.getRefFormTableName(), fld.getRefFormPKColumnName()));
    			query.addSelectColumn(new Column(fld.getRefFormTableName(), fld.getRefFieldColumnName()));
    		}
    	}
    	if(isMappingTableNeeded)
    	{
    		String mappingTableName = predictionField.getPredictionBaseField().getMappingTableName();
    		query.addJoin(new Join(tableName, mappingTableName, new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, 1));
    		query.addSelectColumn(new Column(mappingTableName, "*"));
    		query.setCriteria(new Criteria(new Column(mappingTableName, form.getPKColumnName()), null, 0));
    	}
    	else
    	{
    		String baseFieldColumnName = predictionField.getPredictionBaseField().getColumnName();
    		Criteria baseFieldNullCriteria = new Criteria(Column.getColumn(tableName, baseFieldColumnName), null, 0);
    		query.setCriteria(baseFieldNullCriteria);
    	}
    	// The dependent-field criteria are ANDed onto the base-field criterion set just above, so
    	// both must hold.
    	if(notNullCriteria != null)
    	{
    		query.setCriteria(query.getCriteria().and(notNullCriteria));
    	}
    	// Fetches FETCHLIMIT rows starting at startRange, e.g. rows 500 to 999 for startRange 500.
    	query.setRange(new Range(startRange,FETCHLIMIT));
    	return AppCreatorUtil.getPersistence().get(query);
	}
	
	/**
	 * One map per form row, keyed by dependent field. Lookup-style fields follow row, then mapping
	 * row, then referenced-form row to read the referenced display value; every value passes
	 * through transformInput.
	 */
	private List<HashMap<ZCFormField,Object>> getInputList(DataObject dataObject) throws Exception 
	{
		Iterator<Row> rows = dataObject.getRows(predictionField.getForm().getTableName());
		List<ZCFormField> dependentFields = predictionField.getZiaDependantFields();
		List<HashMap<ZCFormField,Object>> inputList = new ArrayList<HashMap<ZCFormField,Object>> ();
		while(rows.hasNext())
		{
			Row row = rows.next();
			HashMap<ZCFormField,Object> inputMap = new HashMap<ZCFormField,Object>();
			for(ZCFormField fld:dependentFields)
			{
				if(fld.getFormSelectOptionEntity() == null)
	    		{
					Object val = row.get(fld.getColumnName());
					val = transformInput(val,fld.getComponentType().getIntValue());
	    			inputMap.put(fld, val);
	    		}
				else
				{
					String mappingTableName = fld.getMappingTableName();
					Row mapRow = dataObject.getRow(mappingTableName,row);
					Row refRow = dataObject.getRow(fld.getRefFormTableName(),mapRow);
					Object val = refRow.get(fld.getRefFieldColumnName());
					inputMap.put(fld,transformInput(val,fld.getComponentType().getIntValue()));
				}
			}
			inputList.add(inputMap);
			// Appended in step with inputList, keeping both lists index-aligned.
			pkList.add((Long)row.get(predictionField.getForm().getPKColumnName()));
		}
		return inputList;
	}

	/**
	 * Relies on the model returning one answer per input, in input order, so index i selects
	 * pkList.get(i). In the column case the fetched row is found by primary key and its prediction
	 * column set; in the mapping case a new mapping row links the record to the predicted
	 * referenced key. All changes are written in the single update at the end.
	 */
	private void updateRecords(JSONArray predictedValues,DataObject exDO) throws Exception
	{
		for(Integer i=0 ; i < predictedValues.length(); i++)
    	{
    		Object result = predictedValues.get(i);
    		if(!isMappingTableNeeded)
    		{
    			String formTableName = predictionField.getForm().getTableName();
    			String pkColumnName = predictionField.getForm().getPKColumnName();
    			Row r = exDO.getRow(formTableName, new Criteria(Column.getColumn(formTableName,pkColumnName),pkList.get(i),0));
    			r.set(predictionField.getColumnName(),transformOutput(result));
    			exDO.updateRow(r);
    		}
    		else
    		{
    			String mappingTableName = predictionField.getMappingTableName();
    			String pkColumnName = predictionField.getForm().getPKColumnName();
    			String refPkColName = predictionField.getRefFormPKColumnName();
    			Object transformedRes = transformOutput(result);
    			// A null result, such as a record link id with no matching referenced record, adds
    			// no mapping row.
    			if(transformedRes != null)
    			{
	    			Row r = new Row(mappingTableName);
	    			r.set(pkColumnName, pkList.get(i));
	    			r.set(refPkColName, transformedRes);
	    			exDO.addRow(r);
    			}
    		}
    	}
		AppCreatorUtil.getPersistence().update(exDO);
	}
	
	private void invokeSchedule() throws Exception
	{
		PopulationUtil.triggerPredictionValueUpdationTaskSchedule(startRange+FETCHLIMIT,predictionField.getFormComponentId());
	}

	/**
	 * Converts a model answer into the stored form of the prediction field. Types 10 and 22 parse
	 * the answer string with the app's date format, and type 22 is then moved from the app's time
	 * zone to the default zone; type 12 looks the answer up in recLinkIdVsPkVal, giving null when
	 * absent; other types are stored as returned.
	 */
	private Object transformOutput(Object val) throws Exception
	{
		switch(predictionField.getComponentType().getIntValue())
		{
			case 10 :
				ZCApplication zcApp = predictionField.getForm().getApplicationMeta();
				String dateFormat = zcApp.getDateFormat();
				return DateTimeUtil.getDate((String)val, dateFormat);
				
			case 12 :
				return recLinkIdVsPkVal.get(val);
				
			case 22 :
				zcApp = predictionField.getForm().getApplicationMeta();
				dateFormat = zcApp.getDateFormat();
				Timestamp ts =  DateTimeUtil.getDateObject((String)val, dateFormat);
				return DateTimeUtil.convertTimeZone(ts, zcApp.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);

			default : 
				return val;
		}
	}
	
	/**
	 * Prepares a stored value for the model. Type 10 is parsed as an ISO date and reformatted with
	 * the app's date format pattern; type 22 is formatted by DateTimeUtil with the same format;
	 * other types pass through unchanged.
	 */
	private Object transformInput(Object val,Integer compType) throws Exception
	{
		switch(compType)
		{
			case 10 :
				ZCApplication zcApp = predictionField.getForm().getApplicationMeta();
				String dateFormat = zcApp.getDateFormat();
				LocalDate date = LocalDate.parse(val.toString(), DateTimeFormatter.ISO_DATE);
				return date.format(DateTimeFormatter.ofPattern(dateFormat));
				
			case 22 :
				zcApp = predictionField.getForm().getApplicationMeta();
				dateFormat = zcApp.getDateFormat();
				return DateTimeUtil.handleTimeStampField(val,22, dateFormat);
				
			default : 
				return val;
		}
	}
	
	/**
	 * Used only in the mapping case: collects the distinct predicted record link ids, loads the
	 * matching referenced records in one query, then maps each id to its referenced primary key.
	 * Ids with no matching record get no entry.
	 */
	private void validateAndTransformOutput(JSONArray predictedValues) throws Exception
	{
		if(isMappingTableNeeded)
    	{
			Set<Long> recordLinkIdSet = new HashSet<Long>();
			for(Integer i=0 ; i < predictedValues.length(); i++)
	    	{
				recordLinkIdSet.add((Long)predictedValues.get(i));
	    	}
	    	String refFormTableName = predictionField.getRefFormTableName();
	    	String refFormPkColumnName = predictionField.getRefFormPKColumnName();
	    	SelectQuery query = new SelectQueryImpl(new Table(refFormTableName));
	    	query.addSelectColumn(new Column(refFormTableName, refFormPkColumnName));
	    	query.addSelectColumn(new Column(refFormTableName, "RECORD_LINK_ID"));
	    	query.setCriteria(CDACriteria.get(new Column(refFormTableName, "RECORD_LINK_ID"),recordLinkIdSet.toArray(),8));
	    	DataObject dataObject = AppCreatorUtil.getPersistence().get(query);
	    	for(Integer i=0 ; i < predictedValues.length(); i++)
	    	{
	    		Long recLinkID = predictedValues.getLong(i);
	    		Row r = dataObject.getRow(refFormTableName,CDACriteria.get(new Column(refFormTableName, "RECORD_LINK_ID"), recLinkID,0));
	    		if(r != null)
	    		{
	    			recLinkIdVsPkVal.put(recLinkID,(Long)r.get(refFormPkColumnName));
	    		}
	    	}
    	}
		
	}
	
	/**
	 * Does nothing unless some subview component of this form has rows in ZRTable_Select_Columns.
	 * Otherwise it loads each view that reaches the form through Sub_View and SubView_Components
	 * and schedules a full-sync async task per view, passing its view id and disabling cache use.
	 */
	private void syncZohoReports() throws Exception
    {
		SelectQuery subquery = new SelectQueryImpl(new Table("SubView_Components"));
			subquery.addSelectColumn(new Column(null, "*"));
			subquery.addJoin(new Join("SubView_Components", "ZRTable_Select_Columns", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
		Criteria cri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), predictionField.getFormComponentId(), 0);
		subquery.setCriteria(cri);
		DataObject DO = AppCreatorUtil.getPersistence().get(subquery);	
		if(DO.getRow("ZRTable_Select_Columns") != null)
		{			
			String ASYNCTASKCLASS = "com.zoho.creator.asynctask.ReportsIntegAsyncTask";
	        String ASYNCSCHEDULENAME = "ReportsIntegAsyncSchedule";
	        String ASYNCTASKNAME = "ReportsIntegAsyncTask";
				Criteria refViewsCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), predictionField.getFormComponentId(), 0);
    		SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
    			refViewsQuery.addSelectColumn(new Column(null,"*"));
    			refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));
    			refViewsQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2));
    		refViewsQuery.setCriteria(refViewsCri);
    		// This lookup reads through the cached persistence, unlike the earlier query.
    		DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
    		Iterator<Row> appViewItr = refViewsDO.getRows("AppCreator_Views");
    		while(appViewItr.hasNext())
    		{
    			Row appViewRow = appViewItr.next();
    			Row subViewRow = refViewsDO.getRow("Sub_View", appViewRow);
    			Row subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);
    			Long viewID = (Long) appViewRow.get("VIEW_ID");
    		Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");
    			List defTaskInputList = new ArrayList();				
					ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCACTION", "STRING", "FULLSYNC");
					ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCVIEWID", "STRING", viewID);
					ScheduleUtil.getDefTaskInputList(defTaskInputList, "USECACHE", "BOOLEAN", false);
					ScheduleUtil.scheduleNow(defTaskInputList, "ReportsIntegAsyncTask");
    		}			
		}
    		
    }
}
