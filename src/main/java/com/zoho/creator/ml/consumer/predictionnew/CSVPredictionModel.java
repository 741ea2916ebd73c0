/*
 * Trains a prediction model whose training data comes from an uploaded CSV file instead of an
 * application form. The constructor reads the algorithm, the target column and the ordered
 * predictor columns from the persisted DataObject tables. trainModel first rebuilds a training
 * CSV. addTrainFields loads per-column file metadata and fixes the field order as target first,
 * then predictors. isTrainingDataReady then copies each data row through addRecordToTrain, which
 * transforms values with the sampler and keeps only complete rows. The file is posted to the Zia
 * service for the algorithm's module; a returned model ID becomes a new active version, and the
 * temporary file is deleted in a finally block.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.opencsv.CSVReader;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.creator.ml.consumer.accountmodels.AIModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class CSVPredictionModel extends AccountModel implements PredictionModel, AIModel {
    private static final Logger LOGGER = Logger.getLogger(CSVPredictionModel.class.getName());
    /**
     * Always CSV_PREDICTION; it is set in the constructor and never reassigned.
     */
    private ZiaModelUtils.ZiaPredictionSource ziaPredictionSource;
    private ZiaUtils.ZiaAlgorithm algorithm;
    private AIPredictionField targetField;
    private List<AIPredictionField> predictorFields;
    /**
     * Target field followed by the predictors in sequence order, filled by addTrainFields; this
     * order is the column order of every written training row.
     */
    private List<AIPredictionField> trainFieldList;
    /**
     * Built fresh with an empty JSON in addTrainFields; it transforms cell values and supplies the
     * data tags stored with a new version.
     */
    private PredictionAppDataSampler trainingDataSampler;
    /**
     * Number of rows actually written to the training file; it stays 0 until isTrainingDataReady
     * finishes.
     */
    private Integer trainingDataCount;
    /**
     * CSV metadata holding the "type" column array, the source "trainingFilePath" and the
     * file-wide "dateFormat".
     */
    private JSONObject fileMeta;

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getFormName() {
        return "";
    }

    @Override
    public ZiaModelUtils.ZiaPredictionSource getZiaPredictionSource() {
        return this.ziaPredictionSource;
    }

    @Override
    public AIPredictionField getTargetField() {
        return this.targetField;
    }

    @Override
    public List<AIPredictionField> getPredictorFields() {
        return this.predictorFields;
    }

    @Override
    public String targetFieldName() {
        // Requires targetField, which stays null when the DataObject had no CSV_Prediction_Model
        // row.
        return this.targetField.getFieldName();
    }

    @Override
    public ZiaModelUtils.MLDataType targetFieldType() {
        return this.targetField.getMLDataType();
    }

    @Override
    public List<String> getPredictorFieldsName() {
        // Names come out in the predictor order set by populateModelMeta, that is, ascending
        // sequence number.
        List<String> fieldsName = new ArrayList<>();
        this.predictorFields.forEach(predictorField -> {
            fieldsName.add(predictorField.getFieldName());
        });
        return fieldsName;
    }

    @Override
    public List<ZiaModelUtils.MLDataType> getPredictorFieldsType() {
        List<ZiaModelUtils.MLDataType> fieldsTypes = new ArrayList<>();
        this.predictorFields.forEach(predictorField -> {
            fieldsTypes.add(predictorField.getMLDataType());
        });
        return fieldsTypes;
    }

    @Override
    public ZiaUtils.ZiaAlgorithm getAlgorithm() {
        return this.algorithm;
    }

    @Override
    public String getDelugeTrainingCriteria() {
        return "";
    }

    @Override
    public Boolean getIsOpenModel() {
        return Boolean.FALSE;
    }

    public Integer getTrainingDataCount() {
        return this.trainingDataCount;
    }

    @Override
    public Boolean isTainable() {
        // A deployed model or one already queued for scheduling cannot be trained; any other state
        // can.
        if (this.isModelDeployed()) {
            return Boolean.FALSE;
        } else {
            return this.getModelStatus() == ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE ? Boolean.FALSE : Boolean.TRUE;
        }
    }

    static CSVPredictionModel getInstance(DataObject dataObject) throws Exception {
        return new CSVPredictionModel(dataObject);
    }

    /**
     * The lists are created before populateModelMeta because that method appends predictors to
     * predictorFields.
     */
    private CSVPredictionModel(DataObject dataObject) throws Exception {
        super(dataObject);
        this.ziaPredictionSource = ZiaModelUtils.ZiaPredictionSource.CSV_PREDICTION;
        this.trainingDataCount = 0;
        this.predictorFields = new ArrayList<>();
        this.trainFieldList = new ArrayList<>();
        this.populateModelMeta(dataObject);
    }

    private void populateModelMeta(DataObject dataObject) throws Exception {
        Row predictionModelRow;
        // Each table is optional; a missing table leaves algorithm or targetField null.
        if(!dataObject.isEmpty() && dataObject.containsTable("Zia_Prediction_Model")) {
            predictionModelRow = dataObject.getFirstRow("Zia_Prediction_Model");
            this.algorithm = ZiaUtils.ZiaAlgorithm.getInstance((Integer) predictionModelRow.get("ALGORITHM"));
        }
        if(!dataObject.isEmpty() && dataObject.containsTable("CSV_Prediction_Model")) {
            predictionModelRow = dataObject.getFirstRow("CSV_Prediction_Model");
            this.targetField = AIPredictionField.getInstance(dataObject,predictionModelRow);
        }
        if(!dataObject.isEmpty() && dataObject.containsTable("CSV_Prediction_Predictors")) {
            // Sorting ascending by PREDICTOR_FIELD_SEQ_NUMBER makes the predictor order, and
            // therefore the training column order, match the stored sequence.
            dataObject.sortRows("CSV_Prediction_Predictors", new SortColumn[]{new SortColumn("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", true)});
            Iterator iterator = dataObject.getRows("CSV_Prediction_Predictors");
            while(iterator.hasNext()) {
                Row csvPredictorsRow = (Row)iterator.next();
                AIPredictionField predictorField = AIPredictionField.getInstance(dataObject, csvPredictorsRow);
                this.predictorFields.add(predictorField);
            }
        }

    }

    private String getTrainingFilename() {
        // For model ID 42 this yields the model's parent path followed by "42-train.csv"; the same
        // name is used for writing, uploading and cleanup.
        return ZiaModelUtils.getStratusParentPath(this.getZiaModelGroup(), this.getZiaModelID().toString()) + this.getZiaModelID().toString() + "-train.csv";
    }

    @Override
    public Boolean trainModel() throws Exception {
        Boolean isTrained = Boolean.FALSE;

        try {
            // isTrainingDataReady also generates the training file; a false result is recorded as
            // failure code 201.
            if(!this.isTrainingDataReady().booleanValue()) {
                AccountModelManager.addModelFailure(this.getZiaModelID(), 201);
                isTrained = Boolean.FALSE;
                return isTrained;
            }

            // A file where no row survived the completeness check is recorded as failure code 202.
            if(this.getTrainingDataCount().intValue() < 1) {
                AccountModelManager.addModelFailure(this.getZiaModelID(), 202);
                isTrained = Boolean.FALSE;
                return isTrained;
            }

            try (InputStream inputStream = ZiaModelUtils.downloadStratusObject(this.getTrainingFilename())) {
                ZiaConnection ziaConnection = new ZiaConnection(this.algorithm.getModule());
                ziaConnection.addParameter("method", MLUtils.MLQueryConstants.MethodType.TRAIN.toString());
                ziaConnection.addParameter("colName", String.valueOf(Boolean.FALSE));
                // The uploaded file has no header line, because isTrainingDataReady skips the
                // source header.
                ziaConnection.addFormBody("trainFile", inputStream, FilenameUtils.getName(this.getTrainingFilename()));
                // Only the random forest classifier is sent a numClasses value, computed from the
                // sampler's data tags under key "0".
                if (this.algorithm == ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_CLASSIFIER) {
                    ziaConnection.addParameter("numClasses", String.valueOf(PredictionUtil.calculateNumClasses(this.trainingDataSampler.getDataTags().getJSONObject("0"))));
                }

                JSONObject httpResp = ziaConnection.getResult();
                JSONObject mlVersionResult = PredictionUtil.getItems(httpResp);
                if (Objects.nonNull(mlVersionResult)) {
                    String mlModelID = mlVersionResult.getString("modelId");
                    // The score is scaled to a percentage and truncated, so 0.8765 becomes 87.
                    Integer accuracy = (int) (mlVersionResult.getDouble("Accuracy") * 100.0D);
                    Long newModelVersionID = PredictionModelManager.createModelVersion(this.getZiaModelID(), mlModelID, this.trainingDataSampler.getDataTags(), accuracy, this.getTrainingDataCount());
                    AccountModelVersion newModelVersion = AccountModelManager.getAccountModelVersion(newModelVersionID);
                    // The new version is kept in memory, marked active in storage, and the model
                    // status is set to ACTIVE.
                    this.getModelVersions().add(newModelVersion);
                    AccountModelManager.makeActiveVersion(newModelVersionID);
                    this.setModelStatus(ZiaModelUtils.ZiaModelStatus.ACTIVE);
                    isTrained = Boolean.TRUE;
                } else {
                    LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[]{httpResp.toString()});
                    // A response without items is logged and recorded as code 203 without
                    // throwing.
                    AccountModelManager.addModelFailure(this.getZiaModelID(), 203);
                }
            } catch(Exception e) {
                // Rethrown so the outer handler logs the error and records code 201.
                throw e;
            }
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while training a prediction model {0}", new Object[]{e.getMessage()});
            AccountModelManager.addModelFailure(this.getZiaModelID(), 201);
        } finally {
            // Runs on success and failure alike, so the generated training file never outlives the
            // attempt when it exists.
            if(ZiaModelUtils.isObjectExists(this.getTrainingFilename())) {
                ZiaModelUtils.deleteStratusObject(this.getTrainingFilename());
            }

            if(!isTrained) {
                // Any path that did not end in a new active version passes the model to
                // updateModelStateIfFailed.
                ZiaModelUtils.updateModelStateIfFailed(this);
            }

        }

        return isTrained;
    }

    private void addTrainFields() throws Exception {
        this.fileMeta = PredictionUtil.getCSVFileMeta(this.getZiaModelID());
        JSONArray typeMeta = this.fileMeta.getJSONArray("type");
        JSONObject colMeta = PredictionUtil.getColumnMeta(typeMeta, this.targetField.getCSVColumnNumber());
        // A per-column "format" overrides the file-wide date format later used in
        // addRecordToTrain.
        if(colMeta.has("format")) {
            this.targetField.setDateFormat(colMeta.get("format").toString());
        }

        // The target is added first, so it becomes the first value in each written training row.
        this.trainFieldList.add(this.targetField);
        Iterator iterator = this.predictorFields.iterator();

        while(iterator.hasNext()) {
            AIPredictionField aiPredictionField = (AIPredictionField)iterator.next();
            colMeta = PredictionUtil.getColumnMeta(typeMeta,aiPredictionField.getCSVColumnNumber());
            if(colMeta.has("format")) {
                aiPredictionField.setDateFormat(colMeta.get("format").toString());
            }

            this.trainFieldList.add(aiPredictionField);
        }

        this.trainingDataSampler = PredictionAppDataSampler.getInstance(new JSONObject(), null, null);
    }

    private Boolean isTrainingDataReady() throws Exception {
        Boolean trained = Boolean.FALSE;
        // The bucket provides the output stream for the generated training file.
        Bucket bucket = ZiaModelUtils.getMLBucket();
        this.addTrainFields();

        // Reads the uploaded source CSV and writes the filtered copy under getTrainingFilename;
        // try-with-resources closes all three streams.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ZiaModelUtils.downloadStratusObject(this.fileMeta.getString("trainingFilePath"))));
             CSVReader csvReader = new CSVReader(reader);
             BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bucket.createObject(this.getTrainingFilename(), ZiaModelUtils.getStratusObjParam())));) {
            int recordCount = 0;
            String[] record;
            int lineNum = 1;

            // The first line is the header row and is skipped
            while ((record = csvReader.readNext()) != null) {
                if(lineNum != 1) {
                    // Only accepted rows are counted: a file with a header and 100 data rows, 3 of
                    // them incomplete, gives a count of 97.
                    recordCount = this.addRecordToTrain(writer, record).booleanValue() ? recordCount + 1 : recordCount;
                }

                ++lineNum;
            }

            // The count is set only after the whole file is read; an exception leaves the earlier
            // value in place.
            this.trainingDataCount = recordCount;
            trained = Boolean.TRUE;
        } catch (Exception e) {
            throw e;
        }

        return trained;
    }

    private Boolean addRecordToTrain(BufferedWriter writer, String[] record) throws Exception {
        List<String> rowList = new ArrayList<>();
        Iterator iterator = this.trainFieldList.iterator();

        while(iterator.hasNext()) {
            AIPredictionField aiPredictionField = (AIPredictionField)iterator.next();

            Object value;
            try {
                // The value is taken by CSV column number; a row too short for that index throws,
                // is logged, and stops the loop, so the row is rejected.
                value = record[aiPredictionField.getCSVColumnNumber()];
                // Each value is transformed by type and sequence number, using the field's own
                // date format when present and otherwise the file-wide one; a null result is not
                // added, which makes the row incomplete.
                Object formattedValue = Objects.nonNull(value) ? this.trainingDataSampler.getTransformedValue(aiPredictionField.getMLDataType(), aiPredictionField.getFieldSeqNo(), value, Objects.nonNull(aiPredictionField.getDateFormat()) ? aiPredictionField.getDateFormat() : this.fileMeta.getString("dateFormat")) : null;
                if(Objects.nonNull(formattedValue)) {
                    rowList.add(String.valueOf(formattedValue));
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while transform CSV column number {0} ::: {1}", new Object[]{aiPredictionField.getCSVColumnNumber(), e.getMessage()});
                break;
            }
        }

        // Only records with a value for every training field are written
        if(rowList.size() == this.trainFieldList.size()) {
            // Values are joined with commas in trainFieldList order to form one training line.
            writer.append(String.join(",", rowList));
            writer.newLine();
            // Each accepted row is flushed right away, before the next row is read.
            writer.flush();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Boolean deleteModel() throws ICRESTException, Exception {
        // Deletion is delegated to PredictionUtil.deletePredictionModel, passing this model.
        return PredictionUtil.deletePredictionModel(this);
    }

    @Override
    public Boolean createScheduleForModelTrain() throws ICRESTException, Exception {
        // Scheduling is delegated to PredictionModelManager, passing this model.
        return PredictionModelManager.createScheduleForModelTrain(this);
    }

}
