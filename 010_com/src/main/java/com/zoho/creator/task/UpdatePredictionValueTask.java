/*
 * Fills a prediction field on form records in batches, run as a scheduled task. The field id and
 * start offset come from the task input. It selects up to 500 records whose model target column is
 * empty and whose dependent fields are filled, sends their converted dependent values to the
 * prediction model, and writes each validated and converted prediction back to its record. A full
 * batch schedules the next one at offset plus 500, and any shorter batch schedules a reports sync
 * instead. pkList links the i-th prediction to the i-th fetched row, and the status with
 * post-processing is always handled in the finally block.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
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
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.FormValidator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class UpdatePredictionValueTask extends ADLMScheduleTask {
	/**
	 * Offset of the first record in this batch, read from the "startrange" task input; the next
	 * batch starts at this value plus FETCHLIMIT.
	 */
	private Integer startRange;
	private ZCFormField predictionField = null;
	/**
	 * Batch size; a fetch that returns exactly this many rows is taken as a sign that more records
	 * may remain.
	 */
	private static final Integer FETCHLIMIT = 500;
	private boolean isRescheduleNeeded = false;
	/**
	 * Primary keys in the order rows were turned into model inputs; updateRecords pairs prediction
	 * i with pkList.get(i), so this list and the prediction array must stay aligned.
	 */
	private List<Long> pkList = new ArrayList<>();
	private Map<Long, Long> recLinkIdVsPkVal = new HashMap<>();
	private Logger logger = Logger.getLogger(UpdatePredictionValueTask.class.getName());
	/**
	 * Gives the prediction metadata for predictionField, such as the model id and dependent
	 * fields; set in init.
	 */
	private ZCFormFieldWrapper fieldMeta = null;

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
		try {
			logger.log(Level.SEVERE, "UpdatePredictionValueTask schedule starts ");
			// For C6 accounts nothing is processed, and the status handed to post-processing stays
			// IN_PROGRESS.
			if (!SpaceUtil.isC6Account()) {
				Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
				// Must run first: every later step reads predictionField, fieldMeta and startRange
				// from the task input.
				init(taskInputIt);
				logger.log(Level.SEVERE,
						"UpdatePredictionValueTask :::: predictionFieldID - {0} :::: startRange ::::: {1}",
						new Object[] { predictionField.getFormComponentId(), startRange });

				int limit = FETCHLIMIT;
				DataObject dataObject = fetchData(limit);
				String tableName = predictionField.getForm().getTableName();
				// With limit 500, a batch of 500 rows triggers another batch, while 499 rows marks
				// this as the last batch.
				isRescheduleNeeded = dataObject.size(tableName) == limit;

				JSONArray predictedValues = null;
				// Only fields on the new prediction model path get predictions; otherwise
				// predictedValues stays null and no record is updated, though rescheduling and
				// sync below still run.
				if (fieldMeta.isNewPredictionModelField()) {
					List<List<Object>> inputs = getInputList(dataObject);
					predictedValues = PredictionModelManager.queryModel(fieldMeta.getZiaModelId(),
							predictionField.getFormComponentId(), inputs);
				}

				if (predictedValues != null) {
					updateRecords(predictedValues, dataObject);
				}

				if (isRescheduleNeeded) {
					logger.log(Level.SEVERE, "Invoking next batch");
					invokeSchedule();
				}

				// Reports sync runs only after the final, short batch, so it is scheduled once per
				// run rather than once per batch.
				if (!isRescheduleNeeded) {/*Sync reports views*/
					syncZohoReports();
				}

				// Reached only when every step above finished without an exception.
				scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
			}
		} catch (Exception e) {
			scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
			logger.log(Level.SEVERE, "Exception in UpdatePredictionValueTask", e);
		} finally {
			// Post-processing runs whatever the outcome, and its own failure is only logged so it
			// cannot change the status already set.
			try {
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while deleting schedule_task_input", e);
			}
		}
	}

	/**
	 * Reads KEY/VALUE pairs; keys other than FormComponentId and startrange are ignored, and a key
	 * that never appears leaves its field null.
	 */
	private void init(Iterator<Map<String, String>> taskInputIt) throws Exception {
		while (taskInputIt.hasNext()) {
			Map<String, String> inputRow = taskInputIt.next();
			String varName = inputRow.get("KEY");
			String varValue = inputRow.get("VALUE");
			if (varName.equals("FormComponentId")) {
				Long formComponentID = new Long(varValue);
				predictionField = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentID);
				fieldMeta = ZCFormFieldWrapper.getInstance(predictionField);
			} else if (varName.equals("startrange")) {
				startRange = new Integer(varValue);
			}
		}
	}

	/**
	 * Selects the primary key, the dependent columns and the prediction column for records
	 * matching the criteria, at most limit rows starting at startRange.
	 */
	private DataObject fetchData(int limit) throws Exception {
		ZCForm form = predictionField.getForm();
		String tableName = form.getTableName();
		PredictionModel predictionModel = PredictionModelManager
				.getPredictionModel(ZCFormFieldWrapper.getInstance(predictionField).getZiaModelId());
		// The model's target field, whose column being empty marks the records that are selected.
		ZCFormField baseField = predictionModel.getTargetField().getZCFormField();

		SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
		query.addSelectColumn(Column.getColumn(tableName, form.getPKColumnName()));
		// records whose target field is still empty
		Criteria criteria = ZCCriteria.get(Column.getColumn(tableName, baseField.getColumnName()), null, 0);
		for (ZCFormField fld : ZCFormFieldWrapper.getInstance(predictionField).getPredictionDependentFields()) {
			query.addSelectColumn(Column.getColumn(tableName, fld.getColumnName()));
			// every dependent field must be filled
			criteria = criteria.and(new Criteria(Column.getColumn(tableName, fld.getColumnName()), null, 1));
		}
		// The prediction column is selected so that updateRecords can set it on these rows and
		// save the same DataObject.
		query.addSelectColumn(Column.getColumn(tableName, predictionField.getColumnName()));
		query.setCriteria(criteria);
		query.setRange(new Range(startRange, limit));

		return AppCreatorUtil.getPersistence().get(query);
	}

	/**
	 * Builds one inner list per fetched row, with values in the order of getZiaDependentFields,
	 * each converted by transformInput, and adds the row's primary key to pkList at the same
	 * position.
	 */
	private List<List<Object>> getInputList(DataObject dataObject) throws Exception {
		Iterator<Row> rows = dataObject.getRows(predictionField.getForm().getTableName());
		List<ZCFormField> dependentFields = ZCFormFieldWrapper.getInstance(predictionField).getZiaDependentFields();
		List<List<Object>> inputList = new ArrayList<>();
		while (rows.hasNext()) {
			Row row = rows.next();
			List<Object> inputArray = new ArrayList<>();
			for (ZCFormField fld : dependentFields) {
				// The dependent field's component type code decides how its value is converted.
				inputArray.add(transformInput(row.get(fld.getColumnName()), fld.getComponentType().getIntValue()));
			}
			inputList.add(inputArray);
			pkList.add((Long) row.get(predictionField.getForm().getPKColumnName()));
		}

		return inputList;
	}

	/**
	 * For each prediction index i, the value is validated and then converted. A null result leaves
	 * that record unchanged, and otherwise the row whose key equals pkList.get(i) is updated. All
	 * changes are saved in one update at the end, so the model must return results in input order.
	 */
	private void updateRecords(JSONArray predictedValues, DataObject dataObject) throws Exception {
		String pkColumnName = predictionField.getForm().getPKColumnName();
		String fieldColName = predictionField.getColumnName();
		String tableName = predictionField.getTableName();
		for (Integer i = 0; i < predictedValues.length(); i++) {
			Object result = predictedValues.get(i);
			// Validation runs on the raw prediction before transformOutput turns date values into
			// date objects.
			result = validateOutput(result);
			result = transformOutput(result);
			if (result != null) {
				Row record = dataObject.getRow(tableName,
						ZCCriteria.get(Column.getColumn(tableName, pkColumnName), pkList.get(i), 0));
				record.set(fieldColName, result);
				dataObject.updateRow(record);
			}
		}
		AppCreatorUtil.getPersistence().update(dataObject);
	}

	private void invokeSchedule() throws Exception {
		// The next batch begins one batch later, so offsets run 0, 500, 1000 and so on.
		PopulationUtil.triggerPredictionValueUpdationTaskSchedule(startRange + FETCHLIMIT,
				predictionField.getFormComponentId());
	}

	/**
	 * Type 10 is parsed as a date with the application's date format. Type 22 is parsed as a
	 * timestamp and converted from the application's time zone to the default time zone. Null and
	 * every other type pass through unchanged.
	 */
	private Object transformOutput(Object val) throws Exception {
		if (val == null) {
			return null;
		}
		switch (predictionField.getComponentType().getIntValue()) {
		case 10: { // date field
			ZCApplication zcApp = predictionField.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return (DateTimeUtil.getDate((String) val, dateFormat));
		}

		case 22: { // date-time field
			ZCApplication zcApp = predictionField.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			Timestamp ts = DateTimeUtil.getDateObject((String) val, dateFormat);

			return DateTimeUtil.convertTimeZone(ts, zcApp.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
		}

		default: {
			return val;
		}
		}
	}

	/**
	 * Works the opposite way to transformOutput. A date stored as an ISO date string is
	 * reformatted to the application's date pattern, a date-time is formatted by DateTimeUtil with
	 * that pattern, and other types pass through.
	 */
	private Object transformInput(Object val, Integer compType) throws Exception {
		switch (compType) {
		case 10: { // date field
			ZCApplication zcApp = predictionField.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return LocalDate.parse(val.toString(), DateTimeFormatter.ISO_DATE)
					.format(DateTimeFormatter.ofPattern(dateFormat));
		}

		case 22: { // date-time field
			ZCApplication zcApp = predictionField.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.handleTimeStampField(val, 22, dateFormat);
		}

		default: {
			return val;
		}
		}
	}

	private Object validateOutput(Object value) throws Exception {
		if (value != null) {
			try {
				FormValidator.validateBasicField(predictionField, value.toString());
			} catch (Exception e) {
				// Any validation failure turns the prediction into null, which updateRecords
				// treats as leaving the record unchanged.
				return null;
			}
		}
		return value;
	}

	/**
	 * First checks whether a subview component for this field is joined to a reports select-column
	 * row. Only then does it find the views that contain the field and schedule a full-sync
	 * reports task for each of them with cache disabled.
	 */
	private void syncZohoReports() throws Exception {
		SelectQuery subquery = new SelectQueryImpl(new Table("SubView_Components"));
		subquery.addSelectColumn(new Column(null, "*"));
		subquery.addJoin(new Join("SubView_Components", "ZRTable_Select_Columns", new String[] { "VIEW_COMPONENT_ID" },
				new String[] { "VIEW_COMPONENT_ID" }, 2));
		Criteria cri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),
				predictionField.getFormComponentId(), 0);
		subquery.setCriteria(cri);
		DataObject DO = AppCreatorUtil.getPersistence().get(subquery);
		// Continues only when at least one component of this field is mapped into a reports table
		// selection.
		if (DO.getRow("ZRTable_Select_Columns") != null) {
			String ASYNCTASKCLASS = "com.zoho.creator.asynctask.ReportsIntegAsyncTask";
			String ASYNCSCHEDULENAME = "ReportsIntegAsyncSchedule";
			String ASYNCTASKNAME = "ReportsIntegAsyncTask";

			Criteria refViewsCri = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),
					predictionField.getFormComponentId(), 0);
			SelectQuery refViewsQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
			refViewsQuery.addSelectColumn(new Column(null, "*"));
			refViewsQuery.addJoin(new Join("AppCreator_Views", "Sub_View", new String[] { "VIEW_ID" },
					new String[] { "VIEW_ID" }, 2));
			refViewsQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[] { "SUBVIEW_ID" },
					new String[] { "SUBVIEW_ID" }, 2));
			refViewsQuery.setCriteria(refViewsCri);

			// Read through the cached persistence, unlike the other queries here.
			DataObject refViewsDO = AppCreatorUtil.getCachedPer().get(refViewsQuery);
			Iterator<Row> appViewItr = refViewsDO.getRows("AppCreator_Views");
			while (appViewItr.hasNext()) {
				Row appViewRow = appViewItr.next();
				// Walks from each view row to its sub view row and then to this field's component
				// row, using the joined rows in refViewsDO.
				Row subViewRow = refViewsDO.getRow("Sub_View", appViewRow);
				Row subViewCompRow = refViewsDO.getRow("SubView_Components", subViewRow);
				Long viewID = (Long) appViewRow.get("VIEW_ID");
				Long viewCompID = (Long) subViewCompRow.get("VIEW_COMPONENT_ID");

				List defTaskInputList = new ArrayList();
				ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCACTION", "STRING", "FULLSYNC");
				ScheduleUtil.getDefTaskInputList(defTaskInputList, "ZCVIEWID", "STRING", viewID);
				ScheduleUtil.getDefTaskInputList(defTaskInputList, "USECACHE", "BOOLEAN", false);
				// Schedules one immediate run per view, carrying the action, view id and cache
				// flag built above.
				ScheduleUtil.scheduleNow(defTaskInputList, "ReportsIntegAsyncTask");

			}
		}
	}

	/**
	 * executeTask passes this module to scheduleTaskPostProcess in its finally block, so
	 * post-processing is registered under FORM.
	 */
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
}
