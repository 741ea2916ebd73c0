/*
 * Fills a form's prediction field in batches of records. A scheduled run reads its input (the form
 * component id of the field and a start offset) and selects up to 500 form records. It turns the
 * values of the field's dependent fields into model inputs, sends them to either the new or the
 * older prediction model, and writes each returned value back. The value goes either into the
 * field's own column or into a new mapping-table row. Primary keys are gathered in pkList in fetch
 * order so that the i-th prediction lands on the i-th fetched record. After a full batch within
 * the call limit another run is queued at the next offset; otherwise reporting views built on the
 * form are given a full sync.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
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

public class UpdatePredictionValueTask extends ADLMScheduleTask {

	/**
	 * Offset of the first record this run fetches, read from the "startrange" task input; each
	 * follow-up run is queued at this value plus FETCHLIMIT.
	 */
	private Integer startRange;
	private ZCFormField predictionField = null;
	/**
	 * Largest batch size, and also the step added to startRange when the next batch is queued.
	 */
	private static final Integer FETCHLIMIT = 500;
	private boolean isRescheduleNeeded = false;
	/**
	 * Primary keys of the fetched records, in row-iteration order; updateRecords pairs index i of
	 * this list with index i of the predicted values.
	 */
	private List<Long> pkList = new ArrayList<Long>();
	/**
	 * Filled by validateAndTransformOutput and read by transformOutput for lookup prediction
	 * fields, mapping a predicted record link id to the referred record's primary key.
	 */
	private Map<Long, Long> recLinkIdVsPkVal = new HashMap<Long, Long>();
	private Logger logger = Logger.getLogger(UpdatePredictionValueTask.class.getName());
	
	/**
	 * True when the prediction field has a select-option entity; results are then added as
	 * mapping-table rows instead of being set on the form row.
	 */
	private boolean isMappingTableNeeded = false;
	private ZCFormFieldWrapper fieldMeta = null;
	
	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		// schedule status: 2 while running, 3 on success, 4 on failure
		int scheduleStatus = 2;
		try {
			logger.log(Level.SEVERE,"UpdatePredictionValueTask schedule starts ");

			init(zcSystemSchedule.getTaskInput());

			// init must come before this log line, since it sets predictionField and startRange.
			logger.log(Level.SEVERE,"UpdatePredictionValueTask :::: predictionFieldID - {0} :::: startRange ::::: {1}",new Object[] {predictionField.getFormComponentId(),startRange});

			int limit = FETCHLIMIT;
			boolean isPricingLimitReached = false;
			// On an isC6Account account the batch is trimmed to the remaining call allowance. For
			// example, with maximum 1000 and current 700, 700+500 exceeds 1000, so limit is 300
			// and 300+700>=1000 marks the limit as reached. With current 200, limit stays 500 and
			// 700<1000 leaves it unreached.
			if(SpaceUtil.isC6Account()) {
				Map<String,Integer> ziaCallLimitDetails = FormAIUtil.getZiaCallLimitDetails();
				int maxLimit = ziaCallLimitDetails.get("maximum");
				int currentLimit = ziaCallLimitDetails.get("current");
				limit = (currentLimit+FETCHLIMIT>maxLimit)?(maxLimit-currentLimit):(FETCHLIMIT);
				isPricingLimitReached = (limit+currentLimit)>=maxLimit;
			}
			DataObject DO = fetchData(limit);

			String tableName = predictionField.getForm().getTableName();
			// A batch that came back exactly full may have more records behind it, but no further
			// batch is queued once the call limit is reached.
			isRescheduleNeeded = (DO.size(tableName)==limit && !isPricingLimitReached);
			JSONArray predictedValues = null;
			// Both branches fill pkList as a side effect while building the inputs, so it lines up
			// with the order of the predictions.
			if(fieldMeta.isNewPredictionModelField()){
				List<List<Object>> inputs = getNewPredictionInputs(DO);
				predictedValues = PredictionModelManager.queryModel(fieldMeta.getZiaModelId(), predictionField.getFormComponentId(), new ArrayList(inputs));
			}else{
				List<HashMap<ZCFormField, Object>> inputList = getInputList(DO);
				PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(predictionField.getZiaModelID());
				predictedValues = predictionModel.queryModel(inputList);
			}
			// validateAndTransformOutput has to run before updateRecords, because it builds the
			// record-link-id map that transformOutput reads.
			if(predictedValues!=null) {
				validateAndTransformOutput(predictedValues);
				updateRecords(predictedValues,DO);
			}

			if(isRescheduleNeeded) {
				logger.log(Level.SEVERE,"Invoking next batch");
				// code for ADLM installation
				if(AppScriptUtil.isADLMPublish.get().booleanValue()) {
					// The next batch starts at startRange+FETCHLIMIT, so a run with startRange 0
					// queues one at 500, even when a trimmed limit fetched fewer rows.
					FormBuilderUtil.addNewScheduleBatchForSchedule(zcSystemSchedule.getScheduleId(), getAppIds(), predictionField.getFormComponentId(), String.valueOf(startRange+FETCHLIMIT), FormDSHolder.FORMSCHEDULES.PREDICTION_RECORD_UPDATE, null);
				}else {
					invokeSchedule();
				}
			}
			// The view sync runs only when no further batch was queued, so it happens once after
			// the last batch.
			if(!isRescheduleNeeded) {
				syncZohoReports();
			}
			// Any exception in the steps above leaves the status at 4; the finally block records
			// the status and runs post-processing whatever the outcome.
			scheduleStatus = 3;
		} catch (Exception e) {
			scheduleStatus = 4;
			logger.log(Level.SEVERE,"Exception in UpdatePredictionValueTask",e);
		}finally {
			try {
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
			} catch (Exception e) {
				logger.log(Level.SEVERE,"Exception while deleting schedule_task_input",e);
			}	
		}
				
	}

	/**
	 * Reads KEY/VALUE rows from the task input. A FormComponentId row is required, because the
	 * last statement reads predictionField; other keys are ignored.
	 */
	private void init(Iterator<Map<String, String>> taskInputIt) throws Exception {
		while (taskInputIt.hasNext()) {

			Map<String,String> inputRow = taskInputIt.next();
			String varName = inputRow.get("KEY");
			String varValue = inputRow.get("VALUE");
			if(varName.equals("FormComponentId")) {
				Long formComponentID = new Long(varValue);
				predictionField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
				fieldMeta = ZCFormFieldWrapper.getInstance(predictionField);
			}
			else if(varName.equals("startrange")) {
				startRange = new Integer(varValue);
			}
		}
		this.isMappingTableNeeded = this.predictionField.getFormSelectOptionEntity() != null;
	}

	/**
	 * Builds one paged query on the form table. For each dependent field without a select-option
	 * entity, the query selects its column and ANDs a criterion on that column compared with null.
	 * For each lookup-style dependent field, it joins through the field's mapping table to the
	 * referred form table and selects the mapping columns plus the referred key and display
	 * column.
	 */
	private DataObject fetchData(int limit) throws Exception {
		
		ZCForm form = predictionField.getForm();
		String tableName = form.getTableName();		
		SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
		query.addSelectColumn(Column.getColumn(tableName, form.getPKColumnName()));
		
		for(ZCFormField fld:ZCFormFieldWrapper.getInstance(predictionField).getZiaDependentFields()) {
			if(fld.getFormSelectOptionEntity() == null) {
				query.addSelectColumn(Column.getColumn(tableName, fld.getColumnName()));	
				Criteria notEmptyCri = new Criteria(Column.getColumn(tableName, fld.getColumnName()),null,1);
				query.setCriteria(query.getCriteria() == null ? notEmptyCri : query.getCriteria().and(notEmptyCri));
			} else {
				query.addJoin(new Join(tableName, fld.getMappingTableName(), new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, 2));
				query.addJoin(new Join(fld.getMappingTableName(), fld.getRefFormTableName(), new String[]{fld.getRefFormPKColumnName()}, new String[]{fld.getRefFormPKColumnName()}, 2));
				query.addSelectColumn(new Column(fld.getMappingTableName(), "*"));
				query.addSelectColumn(new Column(fld.getRefFormTableName(), fld.getRefFormPKColumnName()));
				query.addSelectColumn(new Column(fld.getRefFormTableName(), fld.getRefFieldColumnName()));
			}
		}
		// Only the older model path adds a condition on the prediction base field. That condition
		// is a joined mapping-table key compared with null when a mapping table is used, and the
		// base field's own column compared with null otherwise.
		if(!fieldMeta.isNewPredictionModelField()) {
			if(isMappingTableNeeded) {
				String mappingTableName = predictionField.getPredictionBaseField().getMappingTableName();
				query.addJoin(new Join(tableName, mappingTableName, new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, 1));
				query.addSelectColumn(new Column(mappingTableName, "*"));
				Criteria mappingNullCri = new Criteria(new Column(mappingTableName, form.getPKColumnName()), null, 0);
				query.setCriteria(query.getCriteria() == null ? mappingNullCri : query.getCriteria().and(mappingNullCri));
			}else {
				String baseFieldColumnName = predictionField.getPredictionBaseField().getColumnName();
				Criteria baseFieldNullCriteria = new Criteria(Column.getColumn(tableName, baseFieldColumnName), null, 0);
				query.setCriteria(query.getCriteria() == null ? baseFieldNullCriteria : query.getCriteria().and(baseFieldNullCriteria));
			}
		}
		// The Range pages the result from startRange and returns at most limit rows.
		query.setRange(new Range(startRange, limit));
		return AppCreatorUtil.getPersistence().get(query);	
	}

	/**
	 * Builds one map per form row, keyed by dependent field, for the older model. Lookup-style
	 * fields take their value by following the row to its mapping row and then to the referred
	 * form row, reading the referred field column. Date and date-time values pass through
	 * transformInput first.
	 */
	private List<HashMap<ZCFormField, Object>> getInputList(DataObject DO) throws Exception {
		Iterator<Row> rows = DO.getRows(predictionField.getForm().getTableName());
		List<ZCFormField> dependentFields = ZCFormFieldWrapper.getInstance(predictionField).getZiaDependentFields();
		List<HashMap<ZCFormField, Object>> inputList = new ArrayList<HashMap<ZCFormField, Object>>();
		while(rows.hasNext()) {
			Row row =rows.next();		
			HashMap<ZCFormField, Object> inputMap = new HashMap<ZCFormField, Object>();
			for(ZCFormField fld:dependentFields) {
				if(fld.getFormSelectOptionEntity() == null) {
					Object val = row.get(fld.getColumnName());
					val = transformInput(val,fld.getComponentType().getIntValue());				
					inputMap.put(fld, val);
				} else {
					String mappingTableName = fld.getMappingTableName();
					Row mapRow = DO.getRow(mappingTableName, row);
					Row refRow = DO.getRow(fld.getRefFormTableName(),mapRow);
					Object val = refRow.get(fld.getRefFieldColumnName());
					inputMap.put(fld, transformInput(val, fld.getComponentType().getIntValue()));
				}
			}			
			inputList.add(inputMap);
			// Recorded in the same iteration as its input map, so the positions in inputList and
			// pkList agree.
			pkList.add((Long) row.get(predictionField.getForm().getPKColumnName()));
		}		
		return inputList;	
	}	

	/**
	 * Builds a positional list per row for the new model, with values in the order of
	 * getZiaDependentFields and read straight from the form row's columns.
	 */
	private List<List<Object>> getNewPredictionInputs(DataObject DO) throws Exception {
		Iterator<Row> rows = DO.getRows(predictionField.getForm().getTableName());
		List<ZCFormField> dependentFields = ZCFormFieldWrapper.getInstance(predictionField).getZiaDependentFields();
		List<List<Object>> inputList = new ArrayList<>();
		while(rows.hasNext()) {
			Row row =rows.next();
			List<Object> inputArray = new ArrayList<>();
			for(ZCFormField fld: dependentFields) {

				Object val = row.get(fld.getColumnName());
				val = transformInput(val,fld.getComponentType().getIntValue());
				inputArray.add(val);
			}
			inputList.add(inputArray);
			pkList.add((Long) row.get(predictionField.getForm().getPKColumnName()));
		}
		return inputList;
	}

	/**
	 * Writes the i-th prediction onto the record whose primary key is pkList.get(i), and then
	 * persists all changes in a single update. A prediction that transforms to null adds no
	 * mapping row in the mapping-table case, while in the plain case the column is set to whatever
	 * transformOutput returns.
	 */
	private void updateRecords(JSONArray predictedValues, DataObject exDO) throws Exception {			
		for(Integer i=0;i<predictedValues.length();i++) {
			Object result = predictedValues.get(i);
			if(!isMappingTableNeeded) {
				String formTableName = predictionField.getForm().getTableName();
				String pkColumnName = predictionField.getForm().getPKColumnName();
				Row r = exDO.getRow(formTableName, new Criteria(Column.getColumn(formTableName, pkColumnName), pkList.get(i), 0));
				r.set(predictionField.getColumnName(), transformOutput(result));
				exDO.updateRow(r);
			}
			else {
				String mappingTableName = predictionField.getMappingTableName();
				String pkColumnName = predictionField.getForm().getPKColumnName();
				String refPkColName = predictionField.getRefFormPKColumnName();
				Object transformedRes = transformOutput(result);
				if(transformedRes != null) {
					Row r = new Row(mappingTableName);
					r.set(pkColumnName, pkList.get(i));
					r.set(refPkColName, transformedRes);
					exDO.addRow(r);
				}
			}
		}
		AppCreatorUtil.getPersistence().update(exDO);	
	}

	/**
	 * Queues the next batch outside the ADLM publish path, at startRange+FETCHLIMIT for the same
	 * field.
	 */
	private void invokeSchedule() throws Exception {
		PopulationUtil.triggerPredictionValueUpdationTaskSchedule(startRange+FETCHLIMIT,predictionField.getFormComponentId());
	}

	/**
	 * Converts a raw prediction into a storable value according to the prediction field's
	 * component type. Date strings are parsed with the application's date format. Date-time values
	 * are also moved from the application's time zone to the default time zone. Lookup values are
	 * swapped for the referred record's key, which is null when no record matched.
	 */
	private Object transformOutput(Object val) throws Exception {
		switch(predictionField.getComponentType().getIntValue()) {
		// date field
		case 10:
			ZCApplication zcApp = predictionField.getForm().getApplicationMeta();
			String dateFormat =  zcApp.getDateFormat();
			return DateTimeUtil.getDate((String)val, dateFormat);			
		// date-time field
		case 22:
			zcApp = predictionField.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			Timestamp ts = DateTimeUtil.getDateObject((String) val, dateFormat);
			return DateTimeUtil.convertTimeZone(ts, zcApp.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
		// lookup field: record link id is mapped to the referred record's pk
		case 12:
			return recLinkIdVsPkVal.get(val);
		}
		return val;
	}	
	
	/**
	 * Converts a stored value into the form the model expects. A date is read as an ISO date and
	 * reformatted with the application's date format. A date-time is passed to
	 * DateTimeUtil.handleTimeStampField with that format. Other types pass through unchanged.
	 */
	private Object transformInput(Object val, Integer compType) throws Exception {
		switch (compType) {
		// date field
		case 10:
			ZCApplication zcApp = predictionField.getForm().getApplicationMeta();
			String dateFormat =  zcApp.getDateFormat();
			return LocalDate.parse(val.toString() , DateTimeFormatter.ISO_DATE).format(DateTimeFormatter.ofPattern(dateFormat));
		// date-time field
		case 22:
			zcApp = predictionField.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.handleTimeStampField(val, 22, dateFormat);
		}
		
		return val;
	} 
	

	/**
	 * Only for mapping-table prediction fields: it collects the distinct predicted record link ids
	 * into a set and loads the matching referred records in one query. It then maps each id to
	 * that record's primary key. Ids with no matching record get no entry, so transformOutput
	 * returns null for them and updateRecords skips them.
	 */
	private void validateAndTransformOutput(JSONArray predictedValues) throws Exception {
		if(this.isMappingTableNeeded) {
			Set<Long> recordLinkIdSet = new HashSet<>();
			for(Integer i=0;i<predictedValues.length();i++) {
				recordLinkIdSet.add((Long) predictedValues.get(i));
			}
			String refFormTableName = predictionField.getRefFormTableName();
			String refFormPkColumnName = predictionField.getRefFormPKColumnName();
			
			SelectQuery query = new SelectQueryImpl(new Table(refFormTableName));
			query.addSelectColumn(new Column(refFormTableName, refFormPkColumnName));
			query.addSelectColumn(new Column(refFormTableName, "RECORD_LINK_ID"));
			query.setCriteria(ZCCriteria.get(new Column(refFormTableName, "RECORD_LINK_ID"), recordLinkIdSet.toArray(), 8));
			DataObject DO = AppCreatorUtil.getPersistence().get(query);
			
			for(Integer i=0;i<predictedValues.length();i++) {
				Long recLinkID = predictedValues.getLong(i);
				Row r = DO.getRow(refFormTableName, ZCCriteria.get(new Column(refFormTableName, "RECORD_LINK_ID"), recLinkID, 0));
				if(r!=null) {
					recLinkIdVsPkVal.put(recLinkID, (Long) r.get(refFormPkColumnName));
				}
				
			}
		}
	}
	
	/**
	 * Looks for any subview component on the form that is joined to ZRTable_Select_Columns. Only
	 * if one exists does it load every view that has a subview component for the form and schedule
	 * an async task per view. Each task gets ZCACTION FULLSYNC, the view id, and USECACHE false.
	 */
	private void syncZohoReports() throws Exception {
		
		SelectQuery subquery = new SelectQueryImpl(new Table("SubView_Components"));
		subquery.addSelectColumn(new Column(null, "*"));
		subquery.addJoin(new Join("SubView_Components", "ZRTable_Select_Columns", new String[]{"VIEW_COMPONENT_ID"}, new String[]{"VIEW_COMPONENT_ID"}, 2));
		Criteria cri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), predictionField.getFormComponentId(), 0);
		subquery.setCriteria(cri);
		DataObject DO = AppCreatorUtil.getPersistence().get(subquery);
		
		if(DO.getRow("ZRTable_Select_Columns")!=null) {
			final String ASYNCTASKCLASS ="com.zoho.creator.asynctask.ReportsIntegAsyncTask";
			final String ASYNCSCHEDULENAME ="ReportsIntegAsyncSchedule";
			final String ASYNCTASKNAME ="ReportsIntegAsyncTask";
			
			Criteria refViewsCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), predictionField.getFormComponentId(), 0);
			SelectQuery refViewsQuery=new SelectQueryImpl(new Table("AppCreator_Views"));
			refViewsQuery.addSelectColumn(new Column(null, "*"));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[]{"VIEW_ID"}, new String[]{"VIEW_ID"}, 2));

			refViewsQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[]{"SUBVIEW_ID"}, new String[]{"SUBVIEW_ID"}, 2));
			refViewsQuery.setCriteria(refViewsCri);
			
			// This view lookup goes through the cached persistence, unlike the uncached existence
			// check above.
			DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
			Iterator<Row> appViewItr=refViewsDO.getRows("AppCreator_Views");
			while(appViewItr.hasNext()){
				Row appViewRow=appViewItr.next();
				Row subViewRow=refViewsDO.getRow("Sub_View",appViewRow);
				Row subViewCompRow=refViewsDO.getRow("SubView_Components",subViewRow);
				Long viewID =(Long) appViewRow.get("VIEW_ID");
				Long viewCompID=(Long) subViewCompRow.get("VIEW_COMPONENT_ID");
				List defTaskInputList =new ArrayList();
				ScheduleUtil.getDefTaskInputList(defTaskInputList, 
						"ZCACTION", "STRING", "FULLSYNC");
				ScheduleUtil.getDefTaskInputList(defTaskInputList, 
						"ZCVIEWID", "STRING", viewID);
				ScheduleUtil.getDefTaskInputList(defTaskInputList, 
						"USECACHE", "BOOLEAN", false);
				ScheduleUtil.scheduleNow(defTaskInputList, ASYNCTASKNAME);	
			}
		}		
	}
	
	/**
	 * Reports the same module that executeTask passes to scheduleTaskPostProcess.
	 */
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}

	
}
