/*
 * Builds a prediction model whose training data comes from an uploaded CSV file, not from an app
 * form. The constructor reads the algorithm, the target field and the sequence-ordered predictor
 * fields from a persistence DataObject. trainModel first calls isTrainingDataReady, which uses
 * addTrainFields to load the CSV file meta and build the ordered field list and a value sampler.
 * It then streams the source CSV and writes transformed, complete rows into a temporary training
 * object in the storage bucket. That object is uploaded to the remote training service, a new
 * model version is recorded and made active, and the temporary object is deleted in every outcome.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opencsv.CSVReader;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.creator.ml.consumer.accountmodels.AIModel;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.MLDataType;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaModelStatus;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaPredictionSource;
import com.zoho.creator.mlengine.utils.MLUtils.MLQueryConstants;
import com.zoho.creator.mlengine.utils.ZiaUtils.ZiaAlgorithm;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class CSVPredictionModel extends AccountModel implements PredictionModel, AIModel {

    private static final Logger LOGGER = Logger.getLogger(CSVPredictionModel.class.getName());
    /**
     * Nothing in this class reassigns this, so getZiaPredictionSource always returns
     * CSV_PREDICTION.
     */
    private ZiaPredictionSource ziaPredictionSource = ZiaPredictionSource.CSV_PREDICTION;
    private ZiaAlgorithm algorithm;
    private AIPredictionField targetField;
    private List<AIPredictionField> predictorFields = new ArrayList<>();
    private List<AIPredictionField> trainFieldList = new ArrayList<>();
    /**
     * Set in addTrainFields and null before that runs; addRecordToTrain uses it to transform cell
     * values, and trainModel reads its data tags.
     */
    private PredictionAppDataSampler trainingDataSampler;
    /**
     * Holds 0 until isTrainingDataReady stores the number of data rows actually written to the
     * training object.
     */
    private Integer trainingDataCount = 0;
    /**
     * Loaded in addTrainFields; its "type" array supplies per-column meta and its
     * "trainingFilePath" names the source CSV object.
     */
    private org.json.JSONObject fileMeta;

    @Override
    public String getAppName() {
        // A CSV model has no app or form behind it, so both names are empty strings.
        return "";
    }

    @Override
    public String getFormName() {
        return "";
    }

    @Override
    public ZiaPredictionSource getZiaPredictionSource() {
        return ziaPredictionSource;
    }

    @Override
    public AIPredictionField getTargetField() {
        return targetField;
    }

    @Override
    public List<AIPredictionField> getPredictorFields() {
        return predictorFields;
    }

    @Override
    public String targetFieldName() {
        // Requires targetField to have been populated from the CSV_Prediction_Model table during
        // construction.
        return targetField.getFieldName();
    }

    @Override
    public MLDataType targetFieldType() {
        return targetField.getMLDataType();
    }

    @Override
    public List<String> getPredictorFieldsName() {
        // Both this list and the types list follow predictorFields order, so names and types line
        // up index by index.
        List<String> fieldsName = new ArrayList<>();
        predictorFields.forEach(predictorField -> {
            fieldsName.add(predictorField.getFieldName());
        });
        return fieldsName;
    }

    @Override
    public List<MLDataType> getPredictorFieldsType() {
        List<MLDataType> fieldsTypes = new ArrayList<>();
        predictorFields.forEach(predictorField -> {
            fieldsTypes.add(predictorField.getMLDataType());
        });
        return fieldsTypes;
    }

    @Override
    public ZiaAlgorithm getAlgorithm() {
        return algorithm;
    }

    @Override
    public String getDelugeTrainingCriteria() {
        return "";
    }

    @Override
    public Boolean getIsOpenModel() {
        // CSV prediction models always report themselves as not open.
        return FALSE;
    }

    public Integer getTrainingDataCount() {
        return trainingDataCount;
    }

    /**
     * Returns whether the model is trainable or not
     */
    @Override
    public Boolean isTrainable() {
        // A deployed model or one already queued for scheduling cannot be trained; every other
        // status allows training.
        if (isModelDeployed()) {
            return FALSE;
        }

        if (this.getModelStatus() == ZiaModelStatus.SCHEDULE_IN_QUEUE) {
            return FALSE;
        }
        return TRUE;
    }

    static CSVPredictionModel getInstance(DataObject dataObject) throws Exception {
        return new CSVPredictionModel(dataObject);
    }

    private CSVPredictionModel(DataObject dataObject) throws Exception {
        // The superclass reads the common account-model data first; populateModelMeta then fills
        // the CSV-specific fields from the same DataObject.
        super(dataObject);
        populateModelMeta(dataObject);
    }

    /**
     * Populate the value from persistence object.
     */
    private void populateModelMeta(DataObject dataObject) throws Exception {
        // Each table is optional, and a missing table leaves its field at the default: null
        // algorithm, null target, empty predictor list.
        if (!dataObject.isEmpty() && dataObject.containsTable("Zia_Prediction_Model")) {
            Row predictionModelRow = dataObject.getFirstRow("Zia_Prediction_Model");
            algorithm = ZiaAlgorithm.getInstance((Integer) predictionModelRow.get("ALGORITHM"));
        }
        if (!dataObject.isEmpty() && dataObject.containsTable("CSV_Prediction_Model")) {
            Row csvPredictionRow = dataObject.getFirstRow("CSV_Prediction_Model");
            targetField = AIPredictionField.getInstance(dataObject, csvPredictionRow);
        }

        if (!dataObject.isEmpty() && dataObject.containsTable("CSV_Prediction_Predictors")) {
            // Sorting ascending by sequence number fixes predictor order, and that order becomes
            // the column order of the training file.
            dataObject.sortRows("CSV_Prediction_Predictors", new SortColumn[]{new SortColumn("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", true)});
            Iterator iterator = dataObject.getRows("CSV_Prediction_Predictors");
            while (iterator.hasNext()) {
                Row csvPredictorsRow = (Row) iterator.next();
                AIPredictionField predictorField = AIPredictionField.getInstance(dataObject, csvPredictorsRow);
                predictorFields.add(predictorField);
            }
        }
    }

    /**
     * Returns the training data stratus file name
     */
    private String getTrainingFilename() {
        // The file sits under the model group's parent path and is named after the model ID, e.g.
        // ID 42 gives that path plus "42-train.csv".
        return ZiaModelUtils.getStratusParentPath(this.getZiaModelGroup(), this.getZiaModelID().toString()) + this.getZiaModelID().toString() + "-train.csv";
    }

    /**
     * Train the CSV prediction model
     */
    @Override
    public Boolean trainModel() throws Exception {
        Boolean isTrained = FALSE;
        try {
            // Building the training file happens here; any exception it throws is handled by the
            // outer catch.
            if (!isTrainingDataReady()) {
                AccountModelManager.addModelFailure(getZiaModelID(), 201);
                isTrained = FALSE;
            } else if (this.getTrainingDataCount() < 1) {
                AccountModelManager.addModelFailure(getZiaModelID(), 202);
                isTrained = FALSE;
            } else {
                try (InputStream inputStream = ZiaModelUtils.downloadStratusObject(getTrainingFilename())) {
                    ZiaConnection ziaConnection = new ZiaConnection(this.algorithm.getModule());
                    ziaConnection.addParameter("method", MLQueryConstants.MethodType.TRAIN.toString());
                    // The training object is written without a header row, so the column-name flag
                    // is sent as "false".
                    ziaConnection.addParameter("colName", String.valueOf(FALSE));
                    ziaConnection.addFormBody("trainFile", inputStream, FilenameUtils.getName(getTrainingFilename()));
                    // Only the random forest classifier receives a class count, computed from the
                    // sampler's data tags under key "0".
                    if (algorithm == ZiaAlgorithm.RANDOM_FOREST_CLASSIFIER) {
                        ziaConnection.addParameter("numClasses", String.valueOf(PredictionUtil.calculateNumClasses(trainingDataSampler.getDataTags().getJSONObject("0"))));
                    }
                    org.json.JSONObject httpResp = ziaConnection.getResult();

                    org.json.JSONObject mlVersionResult = PredictionUtil.getItems(httpResp);

                    if (Objects.nonNull(mlVersionResult)) {
                        String mlModelID = mlVersionResult.getString("modelId");
                        // The returned accuracy is a fraction scaled to a whole percent by
                        // truncation, e.g. 0.8765 becomes 87.
                        Integer accuracy = (int) (mlVersionResult.getDouble("Accuracy") * 100);
                        // The new version is persisted, added to the in-memory list and made
                        // active before the status turns ACTIVE; only then does the method report
                        // success.
                        Long newModelVersionID = PredictionModelManager.createModelVersion(getZiaModelID(), mlModelID, trainingDataSampler.getDataTags(), accuracy, getTrainingDataCount());
                        AccountModelVersion newModelVersion = AccountModelManager.getAccountModelVersion(newModelVersionID);
                        this.getModelVersions().add(newModelVersion);
                        AccountModelManager.makeActiveVersion(newModelVersionID);
                        this.setModelStatus(ZiaModelStatus.ACTIVE);
                        isTrained = TRUE;
                    } else {
                        // A null result means the response carried no usable items, so the raw
                        // response is logged and a failure is recorded.
                        LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[]{httpResp.toString()});
                        AccountModelManager.addModelFailure(getZiaModelID(), 203);
                    }
                } catch (Exception e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and recorded but not rethrown, so callers just see a false
            // result.
            LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while training a prediction model {0}", new Object[]{e.getMessage()});
            AccountModelManager.addModelFailure(getZiaModelID(), 201);
        } finally {
            // The temporary training object is removed on success and failure alike, and the model
            // state is updated only when training did not succeed.
            if (ZiaModelUtils.isObjectExists(getTrainingFilename())) {
                ZiaModelUtils.deleteStratusObject(getTrainingFilename());
            }
            if (!isTrained) {
                ZiaModelUtils.updateModelStateIfFailed(this);
            }
        }
        return isTrained;
    }

    /**
     * Add the target and predictor CSV column meta information
     */
    private void addTrainFields() throws Exception {
        fileMeta = PredictionUtil.getCSVFileMeta(getZiaModelID());
        JSONArray typeMeta = fileMeta.getJSONArray("type");
        org.json.JSONObject colMeta = PredictionUtil.getColumnMeta(typeMeta, targetField.getCSVColumnNumber());
        // Date columns carry a format in their meta; copying it onto the field lets the sampler
        // parse those values later.
        if (colMeta.has("format")) {
            targetField.setDateFormat(colMeta.get("format").toString());
        }
        // Target first, then predictors in sequence order; this list fixes the column order of
        // every written training row.
        trainFieldList.add(targetField);
        for (AIPredictionField aiPredictionField : predictorFields) {
            org.json.JSONObject predictorColMeta = PredictionUtil.getColumnMeta(typeMeta, aiPredictionField.getCSVColumnNumber());
            if (predictorColMeta.has("format")) {
                aiPredictionField.setDateFormat(predictorColMeta.get("format").toString());
            }
            trainFieldList.add(aiPredictionField);
        }
        // The sampler is built with an empty JSON object and the account time zone, which date
        // transformation relies on.
        trainingDataSampler = PredictionAppDataSampler.getInstance(new org.json.JSONObject(), null, AIModelAPIResource.getAccountTimeZone());
    }

    /**
     * Prepare the model training data
     */
    private Boolean isTrainingDataReady() throws Exception {
        Boolean trained = FALSE;
        Bucket bucket = ZiaModelUtils.getMLBucket();
        addTrainFields();
        // The source CSV is read and parsed while a new bucket object at the training filename is
        // written; try-with-resources closes all three streams.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ZiaModelUtils.downloadStratusObject(fileMeta.getString("trainingFilePath"))));
                CSVReader csvReader = new CSVReader(reader);
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bucket.createObject(getTrainingFilename(), ZiaModelUtils.getStratusObjParam())))) {
            String[] record;
            int recordCount = 0;
            int lineNum = 1;
            // The first line is the header row
            while((record = csvReader.readNext()) != null) {
                // The header line is skipped and never copied, which matches the "false"
                // column-name flag sent when training.
                if (lineNum != 1) {
                    // Only rows accepted by addRecordToTrain are counted, e.g. a header plus five
                    // rows, one with an empty target, gives a count of 4.
                    recordCount = addRecordToTrain(writer, record) ? recordCount + 1 : recordCount;
                }
                lineNum++;
            }
            trainingDataCount = recordCount;
            // Reaching this point means the whole file was processed; failures surface as
            // exceptions rather than a FALSE return.
            trained = TRUE;
        } catch (Exception e) {
            throw e;
        }
        return trained;
    }

    /**
     * Add a row to training stratus object
     */
    private Boolean addRecordToTrain(BufferedWriter writer, String[] record) throws Exception {
        List<String> rowList = new ArrayList<>();
        for (AIPredictionField aiPredictionField : trainFieldList) {
            try {
                // A row shorter than the field's column number throws here; the catch logs it and
                // stops, leaving the row incomplete.
                String value = record[aiPredictionField.getCSVColumnNumber()].trim();
                // Empty cells become null and add nothing, which leaves the row short.
                Object formattedValue = StringUtils.isNotEmpty(value) ? trainingDataSampler.getTransformedValue(aiPredictionField.getMLDataType(), aiPredictionField.getFieldSeqNo(), value, aiPredictionField.getDateFormat()) : null;
                if (Objects.nonNull(formattedValue)) {
                    rowList.add(String.valueOf(formattedValue));
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while transform CSV column number {0} ::: {1}", new Object[]{aiPredictionField.getCSVColumnNumber(), e.getMessage()});
                break;
            }

        }
        // A row is written only when every training field produced a value, e.g. a target plus
        // three predictors needs four; values are comma-joined without quoting.
        if (rowList.size() == trainFieldList.size()) {
            writer.append(String.join(",", rowList));
            writer.newLine();
            // Each written row is flushed at once, so rows already written are pushed out even if
            // a later row fails.
            writer.flush();
            return true;
        }
        return false;
    }

    /**
     * Delete the prediction model
     */
    @Override
    public Boolean deleteModel() throws ICRESTException, Exception {
        // Deletion is delegated entirely to PredictionUtil with this model.
        return PredictionUtil.deletePredictionModel(this);
    }
    
    /**
     * Create new schedule for CSV prediction model training
     */
    @Override
    public Boolean createScheduleForModelTrain() throws ICRESTException, Exception {
        // Scheduling is delegated to PredictionModelManager, which receives this model.
        return PredictionModelManager.createScheduleForModelTrain(this);
    }

}
