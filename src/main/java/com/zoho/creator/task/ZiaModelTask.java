/*
 * Runs one scheduled prediction-model job: it reads the schedule's key/value inputs, loads the
 * model, then creates, updates, force-trains or deletes model versions depending on the task type.
 * executeTask calls initVariables, initMeta and initTask in that fixed order, and the fields they
 * fill (model ID, task type, record IDs, deletion file ID, lock flag, loaded model) are the state
 * those steps share. An exception from any step sets an ERROR status, and the status write and
 * post-processing run in finally either way. A successful create also queues a prediction refresh
 * for each form field mapped to the model.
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
import com.zoho.creator.scheduler.AppPublishSystemSchedule;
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
     * KEY values are turned into these constants with valueOf, so any key other than these four
     * and the two skipped keys throws IllegalArgumentException and fails the run.
     */
    public static enum ZiaModelTaskInput {ZIA_MODEL_ID,TASK_TYPE,UPDATE_RECORD_LIST, DELETION_FILE_ID};
    public static enum ZiaModelTaskType {CREATE, UPDATE, DELETE, FORCE_TRAIN};
    private static final Logger LOGGER = Logger.getLogger(ZiaModelTask.class.getName());
    /**
     * Five minutes in milliseconds, added to the current time to set when a postponed update of a
     * locked model should run.
     */
    private static final int ZIA_TASK_LOCKED_TIMEOUT = 300000;
    
    private Long ziaModelID;
    private ZiaModelTaskType taskType;
    private List<Long> recordIDList;
    private Long deletionFileID;
    /**
     * Starts false so that DELETE tasks, which never load a model, are never treated as locked.
     */
    private Boolean isLocked = Boolean.FALSE;
    private ZiaUtils.ZiaAlgorithm algorithm;
    private PredictionModel predictionModel;
    
    @Override
    public void executeTask(SystemScheduler zcSystemSchedule) {
        // Both the success and the failure path reassign this, so only a Throwable that is not an
        // Exception would reach finally with IN_PROGRESS.
        int scheduleStatus = AppPublishSystemSchedule.Status.IN_PROGRESS.getValue();
        try {
            // Order matters: initMeta reads taskType and ziaModelID set here, and initTask reads
            // isLocked and predictionModel set by initMeta.
            initVariables(zcSystemSchedule.getTaskInput());
            initMeta();
            initTask();
            scheduleStatus = AppPublishSystemSchedule.Status.SUCCESS.getValue();
        } catch (Exception e) {
            scheduleStatus = AppPublishSystemSchedule.Status.ERROR.getValue();
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                    + "Exception while executing the Zia Model Schedule Task ::: " + e.getMessage(),e);
        } finally {
            // A separate try, so that a failing status write or post-process is logged rather than
            // thrown out of executeTask.
            try {
                zcSystemSchedule.setAppScheduleStatus(scheduleStatus);
                zcSystemSchedule.scheduleTaskPostProcess(getCurrentModule());
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                        + "Exception while deleting the Zia Model Task Input ::: " + e.getMessage(),e);
            }
        }
    }
    
    /**
     * Each map holds one KEY and one VALUE. A repeated key overwrites the earlier value, and a map
     * with no KEY throws NullPointerException at the equals check.
     */
    private void initVariables(Iterator<Map<String,String>> iterator) {
        iterator.forEachRemaining(map -> {
            // Publish and form component entries are not task inputs of this schedule
            if(map.get("KEY").equals("ADLMPUBLISHID") || map.get("KEY").equals("FormComponentId")) {
                return;
            }
            ZiaModelTaskInput scheduleInput = ZiaModelTaskInput.valueOf(map.get("KEY"));
            String value = map.get("VALUE");
            switch (scheduleInput) {
                case ZIA_MODEL_ID -> ziaModelID = Long.valueOf(value);
                case TASK_TYPE -> {taskType = ZiaModelTaskType.valueOf(value);}
                // Brackets are stripped before the split, e.g. "[12,34]" becomes "12,34" and then
                // the list [12, 34].
                case UPDATE_RECORD_LIST -> recordIDList = 
                            Arrays.stream(value.replaceAll("[\\[\\]]", "").split(","))
                                    .map(Long::valueOf).collect(Collectors.toList());
                case DELETION_FILE_ID -> deletionFileID = Long.valueOf(value);
            }
        });
    }
    
    /**
     * DELETE works only from the deletion file, so no model is loaded and predictionModel stays
     * null for that task type.
     */
    private void initMeta() {
        if(taskType.equals(ZiaModelTaskType.DELETE)) {
            return;
        }
        predictionModel = ZiaPredictionManager.getPredictionModel(ziaModelID);
        // The lock state is read once here; initTask relies on this snapshot to decide whether to
        // postpone or skip.
        isLocked = predictionModel.getModelState().equals(ZiaUtils.ZiaModelState.LOCKED);
        try {
            String appLinkName = predictionModel.getBaseField().getForm().getApplicationMeta().getApplicationLinkName();
            // Fills the current app link name only when none is set yet and the model's
            // application has a non-blank one, so a value already present is kept.
            if(FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null && StringUtils.isNotBlank(appLinkName)) {
                FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(appLinkName);
            }
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Error while fetching applinkname");
        }
    }
    
    private void initTask() throws Exception {
        Long forceTrainTimeout;
        switch (taskType) {
            case CREATE -> create();
            case UPDATE -> {
                if(isLocked) {
                    // The timeout is an absolute epoch time five minutes after now, handed to the
                    // new schedule.
                    forceTrainTimeout = Long.valueOf(Instant.now().plusMillis(ZIA_TASK_LOCKED_TIMEOUT).toEpochMilli());
                    // The same record list is handed to a new schedule, and this run ends with
                    // SUCCESS even though no update happened yet.
                    Long scheduleID = ZiaPredictionManager.scheduleModelUpdate(ziaModelID, recordIDList, forceTrainTimeout);
                    LOGGER.log(Level.INFO,"Prediction Model {0}"
                            + " is locked  ::: Update postponed to a new schedule with ID ::: {1} ::: "
                            ,new Object[]{ziaModelID.toString(),scheduleID.toString()});
                    return;
                }
                update();
            }
            case DELETE -> delete();
            case FORCE_TRAIN -> {
                // Unlike an update, a force-train request on a locked model is dropped, not
                // rescheduled.
                if(isLocked) {
                    LOGGER.log(Level.INFO,"Prediction Model {0}"
                            + " is locked  ::: "
                            + "Retrain has been suspended ::: "
                            ,ziaModelID.toString());
                    return;
                }
                forceTrain();
            }
        }
    }
    
    private void create() {
        // A failed training is only logged; no exception is thrown, so the schedule still ends
        // with SUCCESS.
        if(predictionModel.trainModel()) {
            LOGGER.log(Level.INFO,"[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : "
                    + "New Zia Version trained Successfully for Prediction Model ::: {0} ::: "
                    ,ziaModelID.toString());
            // The prediction refresh is queued only when SpaceUtil.isC6Account() returns false.
            if(!SpaceUtil.isC6Account()) {
                triggerPredictionTask();
            }
        }
        else {
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                    + "Model Training FAILED for Prediction Model {0} :::"
                    + " TERMINATING MODEL CREATION SCHEDULE ::: "
                    ,ziaModelID.toString());
        }
    }
    
    private void update() {
        // A missing UPDATE_RECORD_LIST input throws NullPointerException with this message, which
        // executeTask catches and turns into an ERROR status.
        Objects.requireNonNull(recordIDList,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                + "Record ID List is empty for update ::: ");
        // A false result from updateModel is neither logged nor treated as an error.
        if(predictionModel.updateModel(recordIDList)) {
            LOGGER.log(Level.INFO,"Zia Version updated Successfully for Prediction Model ::: {0} ::: "
                                ,predictionModel.getZiaModelID().toString());
        }
    }
    
    private void delete() throws Exception {
        Objects.requireNonNull(deletionFileID,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                + "File ID is empty for deletion::: ");
        CreatorFileAPI creatorFileAPI = CreatorFileAPI.getInstance();
        // The file holds a JSON array of model version metadata. Each entry needs an "algorithm"
        // string naming a ZiaAlgorithm constant, and try-with-resources closes the stream on every
        // path.
        try (InputStream inputStream = creatorFileAPI.getFile(deletionFileID)) {
            JSONArray modelsMetaArray = new JSONArray(
                    new BufferedReader(new InputStreamReader(inputStream)).lines()
                            .collect(Collectors.joining("\n"))
            );
            
            for (int i = 0; i < modelsMetaArray.length(); i++) {
                JSONObject modelMeta = modelsMetaArray.getJSONObject(i);
                MLModel version = new MLModel(modelMeta);
                boolean isDeleted;
                // This local variable hides the field of the same name, so the choice depends only
                // on the entry being processed.
                ZiaUtils.ZiaAlgorithm algorithm = ZiaUtils.ZiaAlgorithm.valueOf(modelMeta.getString("algorithm"));
                switch (algorithm) {
                    case RANDOM_FOREST_CLASSIFIER -> {
                        RFCTrainer trainer = new RFCTrainer();
                        isDeleted = trainer.deleteModel(version);
                    }
                    case RANDOM_FOREST_REGRESSION -> {
                        RFRTrainer trainer = new RFRTrainer();
                        isDeleted = trainer.deleteModel(version);
                    }
                    // An unsupported algorithm aborts the loop, so later entries are not deleted
                    // and the file is kept. The exception reaches executeTask and sets ERROR.
                    default -> throw new UnsupportedOperationException("[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : Algorithm does not matches the predefined cases ::: ");
                }

                // A version that fails to delete is only logged; the loop moves on to the next
                // entry.
                if(isDeleted) {
                    LOGGER.log(Level.INFO,"[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : "
                            + "ML Model ::: {0} ::: deleted Successfully ::: "
                            ,version.toString());
                }
                else {
                    LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                            +"ML Model ::: {0} ::: deletion FAILED ::: "
                            ,version.toString());
                }
            }
            // The deletion file is removed only after every entry was processed without an
            // exception.
            creatorFileAPI.deleteFile(deletionFileID);
        } catch (JSONException e) {
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                    + "Exception while deleting Model ::: "
                    + e.getMessage(),e);
            throw e;
        } 
    }
    
    private void forceTrain() {
        // As with create, a failed force-train is only logged, so the schedule status stays
        // SUCCESS.
        if(predictionModel.forceTrain()) {
            LOGGER.log(Level.INFO,"Zia Prediction Model ::: {0} ::: force trained Successfully ::: "
                    ,predictionModel.getZiaModelID().toString());
        }
        else {
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                    + " Force-training FAILED for Prediction Model {0} :::"
                    + " TERMINATING MODEL FORCE-TRAIN SCHEDULE ::: "
                    ,ziaModelID.toString());
        }
    }
    
    private void triggerPredictionTask() {
        // Nothing is queued while the isADLMPublish flag is set.
        if(AppScriptUtil.isADLMPublish.get()) {
            return;
        }
        try {
            SelectQuery query = new SelectQueryImpl(new Table("Field_Zia_Model"));
            query.addSelectColumn(new Column(null, "*"));
            // Selects every Field_Zia_Model row whose MODEL_ID matches this task's model; each row
            // links the model to one form component.
            query.setCriteria(new Criteria(new Column("Field_Zia_Model", "MODEL_ID"), ziaModelID, 0));
            DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
            if(dataObject.size("Field_Zia_Model")>0) {
                Iterator<Row> iter = dataObject.getRows("Field_Zia_Model");
                while(iter.hasNext()) {
                    Long formComponentID = (Long)iter.next().get("FORM_COMPONENT_ID");
                    // Each mapped form component gets its own prediction-update schedule, so a
                    // model used by two fields queues two schedules.
                    PopulationUtil.triggerPredictionValueUpdationTaskSchedule(0, formComponentID);
                    LOGGER.log(Level.INFO,"[ML-STATUS] -|- [ZIA-TASK-STATUS] : : : "
                            + "Records Prediction Schedule Invoked for Zia Field {0} with Zia Model {1} :::"
                            + " Records Prediction Schedule invocation TERMINATED ::: "
                            ,new Object[]{formComponentID,ziaModelID.toString()});
                }
            }
            else {
                LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                        + "No form component mapping found for Prediction Model {0} :::"
                        + " Records Prediction Schedule invocation TERMINATED ::: "
                        ,ziaModelID.toString());
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"[ML-ALERT] -|- [ZIA-TASK-ALERT] : : : "
                    + "Exception while triggering schedule for Records Prediction Query ::: "
                    + e.getMessage(),e);
        }
    }
    
    @Override
    public NewPackageModelConstants.ADLMPostProcessModules getCurrentModule() throws Exception {
        return NewPackageModelConstants.ADLMPostProcessModules.FORM;
    }
}
