/*
 * Runs one scheduled job against a prediction model, picked by the task type in the schedule's
 * key/value inputs: train a new model, update it with records, force a retrain, or delete stored
 * model versions listed in a file. executeTask parses the inputs into fields, loads the model and
 * its lock state, then dispatches. The order matters because initMeta reads taskType, and initTask
 * reads the predictionModel and isLocked that initMeta set. A locked model defers an update to a
 * new schedule and skips a forced retrain. The final status is always written back to the
 * schedule, and post-processing then runs.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.mlengine.prediction.model.MLModel;
import com.zoho.creator.mlengine.prediction.trainer.trainer.RFCTrainer;
import com.zoho.creator.mlengine.prediction.trainer.trainer.RFRTrainer;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.packages.v2.installation.schedule.ADLMScheduleTask;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Instant;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiaModelTask extends ADLMScheduleTask {

	/**
	 * Keys accepted in the schedule's task input; valueOf needs the exact constant name.
	 */
	public enum ZiaModelTaskInput {
		ZIA_MODEL_ID, TASK_TYPE, UPDATE_RECORD_LIST, DELETION_FILE_ID
	}

	public enum ZiaModelTaskType {
		CREATE, UPDATE, DELETE, FORCE_TRAIN
	}

	private static final Logger LOGGER = Logger.getLogger(ZiaModelTask.class.getName());
	
	/**
	 * 5*60*1000 = 300000 ms, added to the current time when an update of a locked model is
	 * rescheduled.
	 */
	private static final int ZIA_TASK_LOCKED_TIMEOUT = 5*60*1000; //5 minutes

	private Long ziaModelID;
	private ZiaModelTaskType taskType;
	private List<Long> recordIDList;
	private Long deletionFileID;
	/**
	 * Starts false, so a DELETE task, which skips initMeta, is never treated as locked.
	 */
	private Boolean isLocked = Boolean.FALSE;

	private ZiaUtils.ZiaAlgorithm algorithm;
	/**
	 * Set by initMeta; stays null for DELETE tasks.
	 */
	private PredictionModel predictionModel;

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		// schedule status codes: 2 initial, 3 success, 4 exception
		int scheduleStatus = 2;
		try {
			// Each step signals failure only by throwing, and any exception turns the status into
			// 4.
			initVariables(zcSystemSchedule.getTaskInput());
			initMeta();
			initTask();
			scheduleStatus = 3;
		} catch (Exception e) {
			scheduleStatus = 4;
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Exception while executing the Zia Model Schedule Task ::: " +e.getMessage() , e);
		} finally {
			// Nested try so that a failure while saving the status or post-processing is logged
			// and does not escape the finally block.
			try {
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.ADLMPostProcessModules.FORM);
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Exception while deleting the Zia Model Task Input ::: " +e.getMessage() , e);
			}
		}
	}

	/**
	 * Each map holds a "KEY" and a "VALUE". Two ADLM keys are skipped, and any other unknown key
	 * makes valueOf throw, which ends the run with status 4. Inputs that are not supplied leave
	 * their fields null.
	 */
	private void initVariables(Iterator<Map<String, String>> iterator) {
		iterator.forEachRemaining(map -> {
			if (map.get("KEY").equals("ADLMPUBLISHID") || map.get("KEY").equals("FormComponentId")) {
				return;
			}
			ZiaModelTaskInput scheduleInput = ZiaModelTaskInput.valueOf(map.get("KEY"));
			String value = map.get("VALUE");
			switch (scheduleInput) {
			case ZIA_MODEL_ID:
				ziaModelID = Long.valueOf(value);
				break;
			case TASK_TYPE:
				taskType = ZiaModelTaskType.valueOf(value);
				break;
			case UPDATE_RECORD_LIST:
				// Brackets are stripped and the rest is split on commas, so "[101,102]" becomes
				// [101, 102]. Long.valueOf does not trim, and "[]" leaves an empty string that it
				// rejects.
				recordIDList = Arrays
						.stream(value.replaceAll("[\\[\\]]", "")
						.split(","))
						.map(Long::valueOf)
						.collect(Collectors.toList());
				break;
			case DELETION_FILE_ID:
				deletionFileID = Long.valueOf(value);
				break;
			}
		});
	}

	private void initMeta() {
		// Deletion works from the file ID alone and needs no model meta.
		if (taskType.equals(ZiaModelTaskType.DELETE)) {
			return;
		}
		predictionModel = ZiaPredictionManager.getPredictionModel(ziaModelID);

		// The lock state is read once here, and initTask acts on this snapshot.
		isLocked = predictionModel.getModelState().equals(ZiaUtils.ZiaModelState.LOCKED);
		
		// The app link name is stored in the thread-local only when it is unset and the name is
		// not blank. A lookup failure is logged and the task continues.
		try {
			String appLinkName = predictionModel.getBaseField().getForm().getApplicationMeta().getApplicationLinkName();
			if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null && StringUtils.isNotBlank(appLinkName)) {
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Error while fetching applinkname");
		}
	}

	private void initTask() throws Exception {
		switch (taskType) {
		case CREATE:
			create();
			break;
		case UPDATE:
			// The same record IDs are handed to a new schedule due 300000 ms from now, and this
			// run still ends with status 3.
			if (isLocked) {
				Long scheduleID = ZiaPredictionManager.scheduleModelUpdate(ziaModelID, recordIDList
						, Long.valueOf(Instant.now().plusMillis(ZIA_TASK_LOCKED_TIMEOUT).toEpochMilli()));//plus five minutes w.r.t current time
				LOGGER.log(Level.INFO, "Prediction Model {0} is locked  ::: Update postponed to a new schedule with ID ::: {1} ::: "
						, new Object[] {ziaModelID.toString(), scheduleID.toString()});
			}
			else {
				update();
			}
			break;
		case DELETE:
			delete();
			break;
		case FORCE_TRAIN:
			// Unlike UPDATE, a locked forced retrain is dropped, not rescheduled.
			if (isLocked) {
				LOGGER.log(Level.INFO, "Prediction Model {0} is locked  ::: Retrain has been suspended ::: ", ziaModelID.toString());
			}
			else {
				forceTrain();
			}
			break;
		}
	}

	/**
	 * A failed training is only logged, so with no exception the run still ends with status 3.
	 */
	private void create() {
		if (predictionModel.trainModel()) {
			LOGGER.log(Level.INFO,"[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : New Zia Version trained Successfully for Prediction Model ::: {0} ::: ",ziaModelID.toString());
			// The prediction refresh runs only after a successful training and only when the
			// account check returns false.
			if(!SpaceUtil.isC6Account()) {
				triggerPredictionTask();
			}
		} else {
			LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Model Training FAILED for Prediction Model {0} ::: TERMINATING MODEL CREATION SCHEDULE ::: ",ziaModelID.toString());
		}
	}

	private void update() {
		// Needs the UPDATE_RECORD_LIST input. A null list throws NullPointerException, and the run
		// gets status 4.
		Objects.requireNonNull(recordIDList,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Record ID List is empty for update ::: ");
		if(predictionModel.updateModel(recordIDList)) {
			LOGGER.log(Level.INFO, "Zia Version updated Successfully for Prediction Model ::: {0} ::: ", predictionModel.getZiaModelID().toString());
		}
	}
	
	/**
	 * The file holds a JSON array of model meta objects, each with an "algorithm" string. Each
	 * object becomes an MLModel that the matching trainer deletes. A false result from a trainer
	 * is only logged and the loop goes on.
	 */
	private void delete() throws Exception {
		Objects.requireNonNull(deletionFileID, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : File ID is empty for deletion::: ");
		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		try (InputStream inputStream = creatorFileAPI.getFile(deletionFileID);) {
			// The whole file is read into one string, with lines joined by newlines and decoded in
			// the platform's default charset.
			JSONArray modelsMetaArray =  new JSONArray(new BufferedReader(new InputStreamReader(inputStream)).lines().collect(Collectors.joining("\n")));
			boolean isDeleted;
			for(int i=0; i < modelsMetaArray.length(); i++) {
				JSONObject modelMeta = modelsMetaArray.getJSONObject(i);
				MLModel version = new MLModel(modelMeta);
				ZiaUtils.ZiaAlgorithm algorithm = ZiaUtils.ZiaAlgorithm.valueOf(modelMeta.getString("algorithm"));
				switch (algorithm) {
				case RANDOM_FOREST_CLASSIFIER: 
					isDeleted = new RFCTrainer().deleteModel(version);
					break;
				case RANDOM_FOREST_REGRESSION:
					isDeleted = new RFRTrainer().deleteModel(version);
					break;
				default:
					// This exception leaves delete(), keeps the file
					// and sets status 4.
					throw new UnsupportedOperationException("[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Algorithm does not matches the predefined cases ::: ");
				}
				if(isDeleted) {
					LOGGER.log(Level.INFO,"[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : "+"ML Model ::: {0} ::: deleted Successfully ::: " , version.toString());
				} else {
					LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : ML Model ::: {0} ::: deletion FAILED ::: ", version.toString());
				}
			}
			// Reached only when every entry was processed without an exception, so a failed run
			// keeps the file for another attempt.
			creatorFileAPI.deleteFile(deletionFileID);
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Exception while deleting Model ::: "+e.getMessage(), e);
			// Rethrown after logging so that executeTask records status 4.
			throw e;
		}
	}
	
	private void forceTrain() {
		if(predictionModel.forceTrain()) {
			LOGGER.log(Level.INFO, "Zia Prediction Model ::: {0} ::: force trained Successfully ::: ", predictionModel.getZiaModelID().toString());
		}
		else {
			LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : :  Force-training FAILED for Prediction Model {0} ::: TERMINATING MODEL FORCE-TRAIN SCHEDULE ::: ",ziaModelID.toString());
		}
	}

	private void triggerPredictionTask() {
		// Returns without scheduling while the thread-local publish flag is set.
		if(AppScriptUtil.isADLMPublish.get()) {
			return;
		}
		try {
			Table table = new Table("Field_Zia_Model");
			SelectQuery query = new SelectQueryImpl(table);
			query.addSelectColumn(new Column(null, "*"));
			// Selects every column of the mapping rows whose MODEL_ID equals this model's ID.
			query.setCriteria(new Criteria(new Column("Field_Zia_Model", "MODEL_ID"), ziaModelID, 0));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if (dataObject.size("Field_Zia_Model") > 0) {
				Iterator<Row> iter = dataObject.getRows("Field_Zia_Model");
				while (iter.hasNext()) {
					Row row = iter.next();
					Long formComponentID = Long.class.cast(row.get("FORM_COMPONENT_ID"));
					// Schedules one prediction refresh for each form component mapped to the
					// model.
					PopulationUtil.triggerPredictionValueUpdationTaskSchedule(0, formComponentID);
					LOGGER.log(Level.INFO,"[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : "+"Records Prediction Schedule Invoked for Zia Field {0} with Zia Model {1} ::: Records Prediction Schedule invocation TERMINATED ::: "
							,new Object[] {formComponentID,ziaModelID.toString()});
				}
			}
			else {
				LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "+"No form component mapping found for Prediction Model {0} ::: Records Prediction Schedule invocation TERMINATED ::: ",ziaModelID.toString());
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "+"Exception while triggering schedule for Records Prediction Query ::: "+e.getMessage(),e);
		}
	}

	/**
	 * Returns the same module that executeTask passes to scheduleTaskPostProcess.
	 */
	@Override
	public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
		return NewPackageModelConstants.ADLMPostProcessModules.FORM;
	}
}
