/*
 * Runs one scheduled training pass for a prediction model. execute reads the schedule's key/value
 * inputs into fields, loads the model by its ID, then trains it, and each step reads fields set by
 * the step before, so the order cannot change. When training succeeds and a migrate field ID was
 * supplied, the account-level model with the same ID is also published. Task input is deleted in
 * the finally block whatever the outcome, and failures are rethrown as a plain Exception carrying
 * only the original message; a failure while deleting replaces any earlier one.
 */
package com.zoho.creator.task;

import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZiaPredictionTrainTask extends ZCSystemTask {

    public ZiaPredictionTrainTask() {
        super();
    }

    private static final Logger LOGGER = Logger.getLogger(ZiaPredictionTrainTask.class.getName());//No I18N

    /**
     * Required: initMeta looks the model up by this ID and every log line prints it.
     */
    private Long ziaModelID;
    private PredictionModel predictionModel;
    /**
     * Optional; only whether it is non-null is ever checked, as the signal to publish after
     * training.
     */
    private Long oldpredictionFieldID;

    public static enum PredictionTaskInput{
        ZIA_MODEL_ID,
        MIGRATE_PREDICTION_FIELD_ID
    }


    @Override
    public void execute(SystemScheduler zcSystemSchedule) throws Exception {
        try {
            initVariables(zcSystemSchedule.getTaskInput());
            initMeta();
            initTask();
        } catch (Exception e) {
            throw new Exception("[ML-ALERT] ::: Exception while executing the ZiaPredictionTrainTask "+e.getMessage());
        }finally {
            try{
            zcSystemSchedule.deleteTaskInput();
            }catch(Exception e) {
                throw new Exception("[ML-ALERT] ::: Exception while deleting TaskInput for ZiaPredictionTrainTask "+e.getMessage());
            }
        }
    }



    private void initVariables(Iterator<Map<String, String>> taskInput) {
        taskInput.forEachRemaining(input -> {
            // Enum.valueOf throws on a key that matches no constant, so an unexpected input aborts
            // the whole task through execute's catch.
            PredictionTaskInput scheduleInput = PredictionTaskInput.valueOf(input.get("KEY")); //No i18N
            String value = input.get("VALUE");
            switch (scheduleInput){
                case ZIA_MODEL_ID:
                    ziaModelID = Long.valueOf(value);
                    break;
                case MIGRATE_PREDICTION_FIELD_ID:
                    oldpredictionFieldID = Long.valueOf(value);
                    break;
            }
        });

    }

    private void initMeta() throws Exception {

            predictionModel = PredictionModelManager.getPredictionModel(ziaModelID);
    }



    private void initTask() throws Exception {
        create();
    }

    private void create() throws Exception {
        
        // Training runs on the model loaded in initMeta, so initMeta must have completed first.
        Boolean isTrained = predictionModel.trainModel();
        if (isTrained) {
            LOGGER.log(Level.INFO, "[ML-STATUS] ::: New prediction model version trained successfully for prediction model ::: {0}", ziaModelID.toString());
            if(Objects.nonNull(oldpredictionFieldID)){
                // Publishing happens only after a successful training run, never on failure.
                AccountModelManager.getAIModel(ziaModelID).publishModel();
                LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: Old prediction model migrated to new model", ziaModelID.toString());
            }
        } else {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Model training failed for prediction model ::: {0}", ziaModelID.toString());
        }
    }
}
