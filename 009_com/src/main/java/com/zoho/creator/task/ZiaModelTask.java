/*
 * Runs one scheduled action on a prediction model, chosen by the schedule's TASK_TYPE input:
 * training a new model, updating it with given records, force-retraining it, or deleting stored
 * model versions listed in a file. executeTask reads the key/value inputs into fields, loads the
 * model's state (skipped for DELETE), then dispatches. Any Exception from these steps sets
 * schedule status 4 instead of 3, and post-processing for the FORM module runs in both cases. A
 * locked model delays an update to a new schedule five minutes later and skips a force-train.
 * After a successful create, prediction schedules are started for every form component mapped to
 * the model.
 */
package com.zoho.creator.task;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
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

/*
 * This Task will take care of training/re-training/deleting the prediction ML models
 * */

public class ZiaModelTask extends ADLMScheduleTask {

	//Enums for the Task Input Keys
	public enum ZiaModelTaskInput {
		ZIA_MODEL_ID,
		TASK_TYPE,
		UPDATE_RECORD_LIST, //Comma separated values of Record IDs sent for update
		DELETION_FILE_ID //ID of the file holding the JSON array of model metas to delete
	}

	//Enum values for the TASK Type defining the particular action of Model
	public enum ZiaModelTaskType {
		CREATE,
		UPDATE,
		DELETE,
		FORCE_TRAIN
	}

	private static final Logger LOGGER = Logger.getLogger(ZiaModelTask.class.getName());
	private static final int ZIA_TASK_LOCKED_TIMEOUT = 300000; //Time gap between Instant.Now and next update task schedule invocation time when the current schedule is locked
	private Long ziaModelID;
	private ZiaModelTaskType taskType;
	private List<Long> recordIDList;
	private Long deletionFileID;
	private Boolean isLocked = Boolean.FALSE;
	private ZiaUtils.ZiaAlgorithm algorithm;
	private PredictionModel predictionModel;

	@Override
	public void executeTask(SystemScheduler zcSystemSchedule) {
		// Starts at 2 and is replaced by 3 once all three steps finish, or by 4 on any Exception;
		// 2 reaches the finally block only when an Error or other non-Exception Throwable escapes.
		int scheduleStatus = 2;
		try {
			// Order matters: initMeta and initTask read the taskType and ziaModelID filled here,
			// and initTask relies on the predictionModel and isLocked values set by initMeta.
			initVariables(zcSystemSchedule.getTaskInput());
			initMeta();
			initTask();
			scheduleStatus = 3;
		} catch ( Exception e){
			scheduleStatus = 4;
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Exception while executing the Zia Model Schedule Task ::: " + e.getMessage(), e);
		} finally {
			// Kept in its own try so that a failure while recording status or post-processing is
			// logged and not thrown out of executeTask.
			try{
				zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
				zcSystemSchedule.scheduleTaskPostProcess(NewPackageModelConstants.PostProcessModules.FORM);
			} catch(Exception e) {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Exception while deleting the Zia Model Task Input ::: " + e.getMessage(), e);
			}
		}

	}

	//Setting the schedule input object into class variables
	private void initVariables(Iterator<Map<String, String>> iterator) {

		iterator.forEachRemaining((map) -> {
			// These two keys are skipped; every other KEY must equal a ZiaModelTaskInput name
			// exactly, or valueOf throws IllegalArgumentException and the run ends with status 4.
			if(map.get("KEY").equals("ADLMPUBLISHID") || map.get("KEY").equals("FormComponentId")){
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
						// For example "[101,102]" loses its brackets to give "101,102", which
						// splits into the IDs 101 and 102.
						recordIDList = Arrays.stream(value.replaceAll("[\\[\\]]", "") //converting List#toString to a string array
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

	//Extraction the Metadata from the prediction model
	private void initMeta() {
		// DELETE works only from deletionFileID, so no model is loaded; predictionModel stays null
		// and isLocked keeps its FALSE default.
		if(taskType.equals(ZiaModelTaskType.DELETE)){
			return;
		}
		//Setting previous trained meta of the model
		predictionModel = ZiaPredictionManager.getPredictionModel(ziaModelID);
		isLocked = predictionModel.getModelState().equals(ZiaUtils.ZiaModelState.LOCKED);
		//Setting the current app link name if it is not already set
		try {
			String appLinkName = predictionModel.getBaseField().getForm().getApplicationMeta().getApplicationLinkName();
			// Sets the app link name only when the current thread has none and the model's app has
			// a non-blank one; any failure while reading it is logged and the task carries on.
			if (FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null && StringUtils.isNotBlank(appLinkName)){
				FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
			}
		} catch (Exception e){
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Error while fetching applinkname");
		}
		
	}

	//Triggering the appropriate method if the TASK TYPE matches
	private void initTask() throws Exception {
		switch(taskType){
			case CREATE:
				create();
				break;
			case UPDATE:
				// A locked model isn't updated now; the same record list is rescheduled 300000 ms
				// from now, and this run still ends with status 3.
				if(isLocked){
					//Post the task to a new schedule with next update invocation time = In 5 min
					Long scheduleID = ZiaPredictionManager.scheduleModelUpdate(ziaModelID, recordIDList, Instant.now().plusMillis(ZIA_TASK_LOCKED_TIMEOUT).toEpochMilli());
					LOGGER.log(Level.INFO, "Prediction Model {0} is locked  ::: Update postponed to a new schedule with ID ::: {1} ::: ", new Object[] {ziaModelID.toString(), scheduleID.toString()});
					break;
				}
				update();
				break;
			case DELETE:
				delete();
				break;
			case FORCE_TRAIN:
				// Unlike UPDATE, a locked FORCE_TRAIN is only logged and not rescheduled.
				if(isLocked){
					LOGGER.log(Level.INFO, "Prediction Model {0} is locked  ::: Retrain has been suspended ::: ", ziaModelID.toString());
					break;
				}
				forceTrain();
			default:
				break;

		}
	}

	//Triggering the CREATE TASK
	private void create(){
		// A training failure is only logged, not thrown, so executeTask still records status 3;
		// prediction schedules start only after a successful training.
		if(predictionModel.trainModel()){
			LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : New Zia Version trained Successfully for Prediction Model ::: {0} ::: ", ziaModelID.toString());
			triggerPredictionTask();
		} else{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Model Training FAILED for Prediction Model {0} ::: TERMINATING MODEL CREATION SCHEDULE ::: ", ziaModelID.toString());
		}
	}

	//Triggering the UPDATE TASK
	private void update(){
		// Throws NullPointerException when no UPDATE_RECORD_LIST input was given, which
		// executeTask turns into status 4; a false result from updateModel is not logged.
		Objects.requireNonNull(recordIDList, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Record ID List is empty for update ::: ");
		if(predictionModel.updateModel(recordIDList)){
			LOGGER.log(Level.INFO, "Zia Version updated Successfully for Prediction Model ::: {0} ::: ", predictionModel.getZiaModelID().toString());
		}
	}

	//Triggering the DELETE TASK
	private void delete() throws Exception {
		// The same null check as in update(), here for a missing DELETION_FILE_ID input.
		Objects.requireNonNull(deletionFileID, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : File ID is empty for deletion::: ");

		CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
		// The stream is closed by try-with-resources; the whole file is read as the text of one
		// JSON array of model metas.
		try (InputStream inputStream = creatorFileAPI.getFile(deletionFileID)){
			//Fetching entire file contents
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

			//Converting to JSON to check the algorithm & delete accordingly
			JSONArray modelsMetaArray = new JSONArray(reader.lines().collect(Collectors.joining("\n")));

			for(int i = 0; i < modelsMetaArray.length(); i ++){
				//extracting complete meta
				JSONObject modelMeta = modelsMetaArray.getJSONObject(i);

				//Fetching initial fields from meta
				MLModel version = new MLModel(modelMeta);
				// Each meta needs an "algorithm" string naming a ZiaAlgorithm constant, which
				// picks the trainer that deletes that version.
				ZiaUtils.ZiaAlgorithm algorithm = ZiaUtils.ZiaAlgorithm.valueOf(modelMeta.getString("algorithm"));

				boolean isDeleted;

				//Calling model delete
				switch (algorithm){
					case RANDOM_FOREST_CLASSIFIER:
						isDeleted = new RFCTrainer().deleteModel(version);
						break;
					case RANDOM_FOREST_REGRESSION:
						isDeleted = new RFRTrainer().deleteModel(version);
						break;
					default:
						// This exception isn't a JSONException, so it leaves delete(), stops the
						// remaining entries, skips deleting the file and gives status 4.
						throw new UnsupportedOperationException("[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Algorithm does not matches the predefined cases ::: ");
				}

				if(isDeleted){
					LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : ML Model ::: {0} ::: deleted Successfully ::: ", version.toString());
				} else {
					LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : ML Model ::: {0} ::: deletion FAILED ::: ", version.toString());
				}
			}
			// Reached once every entry is processed, even if some deletions returned false; a
			// JSONException anywhere jumps past it, leaving the file in place with the run's
			// status at 3.
			creatorFileAPI.deleteFile(deletionFileID);

		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Exception while deleting Model ::: "+ e.getMessage(), e);
		}
	}
	private void forceTrain(){
		if(predictionModel.forceTrain()){
			LOGGER.log(Level.INFO,"Zia Prediction Model ::: {0} ::: force trained Successfully ::: ", predictionModel.getZiaModelID().toString());
		} else{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : :  Force-training FAILED for Prediction Model {0} ::: TERMINATING MODEL FORCE-TRAIN SCHEDULE ::: ",ziaModelID.toString());
		}
	}

	/**
	 * <P>
	 *          This method gets the <code>FormComponentId</code> of all the associated target prediction fields , for a particular model.
	 *          Trigger fetched formcomponentid's schedule for record prediction
	 *          after successfully creating a new version of a model
	 * @see PopulationUtil#triggerPredictionValueUpdationTaskSchedule(int, Long)
	 *
	 */
	private void triggerPredictionTask() {
		// Returns without scheduling anything while the isADLMPublish flag is set.
		if(AppScriptUtil.isADLMPublish.get()){
			return;
		}
		try {
			SelectQuery query = new SelectQueryImpl(new Table("Field_Zia_Model"));
			query.addSelectColumn(new Column(null, "*"));
			// Every Field_Zia_Model row whose MODEL_ID equals this model gets its own prediction
			// schedule for its FORM_COMPONENT_ID.
			query.setCriteria(new Criteria(new Column("Field_Zia_Model", "MODEL_ID"), ziaModelID, QueryConstants.EQUAL));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if (dataObject.size("Field_Zia_Model") > 0) {
				for (Iterator<Row> iter = dataObject.getRows("Field_Zia_Model"); iter.hasNext();) {
					Row row = iter.next();
					Long formComponentID = (Long) row.get("FORM_COMPONENT_ID");
					PopulationUtil.triggerPredictionValueUpdationTaskSchedule(0, formComponentID);
					LOGGER.log(Level.INFO, "[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : Records Prediction Schedule Invoked for Zia Field {0} with Zia Model {1} ::: Records Prediction Schedule invocation TERMINATED ::: ", new Object[]{ formComponentID, ziaModelID.toString()});
				}
			} else {
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : No form component mapping found for Prediction Model {0} ::: Records Prediction Schedule invocation TERMINATED ::: ", ziaModelID.toString());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Exception while triggering schedule for Records Prediction Query ::: " + e.getMessage(), e);
		}
	}

	@Override
	public NewPackageModelConstants.PostProcessModules getCurrentModule() throws Exception {
		// Matches the module passed to scheduleTaskPostProcess in executeTask.
		return NewPackageModelConstants.PostProcessModules.FORM;
	}

}
