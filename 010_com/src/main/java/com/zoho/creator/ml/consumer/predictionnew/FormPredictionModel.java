/*
 * Loads a form-based prediction model's settings from a persistence DataObject and trains it by
 * exporting the form's records to a CSV object in a storage bucket, then posting that file to a
 * remote training service. The constructor fills either "open" settings, where the application and
 * form are resolved through the meta manager, or "locked" settings, where names come straight from
 * the stored row. trainModel drives the flow. isTrainingDataReady builds trainFieldList (target
 * first, then predictors), creates the sampler with enum tag maps, writes one CSV line per
 * complete record and stores the line count. The train call then uses the file and the sampler's
 * tags to create and activate a new model version, and the training file is removed afterwards if
 * it exists.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.file.stratus.Bucket;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.AIModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaConnection;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FormPredictionModel extends AccountModel implements PredictionModel, AIModel {
    private static final Logger LOGGER = Logger.getLogger(FormPredictionModel.class.getName());
    private String appName;
    private String formName;
    /**
     * Defaults to form prediction and is not reassigned anywhere in this class.
     */
    private ZiaModelUtils.ZiaPredictionSource ziaPredictionSource = ZiaModelUtils.ZiaPredictionSource.FORM_PREDICTION;
    private ZiaUtils.ZiaAlgorithm algorithm;
    private Long trainingCriteriaID;
    private MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    private ZCForm zcForm;
    private ZCApplication zcApplication;
    private AIPredictionField targetField;
    /**
     * Filled in ascending PREDICTOR_FIELD_SEQ_NUMBER order, so this order decides the CSV columns
     * that follow the target column.
     */
    private List<AIPredictionField> predictorFields = new ArrayList<>();
    /**
     * Holds the target at index 0 and then the predictors; CSV column positions and the keys of
     * the enum tag map both follow this index.
     */
    private List<AIPredictionField> trainFieldList = new ArrayList<>();
    private Boolean isOpenModel = Boolean.FALSE;
    /**
     * Null until addTrainFields runs, so trainModel only reads it after isTrainingDataReady has
     * been called.
     */
    private PredictionAppDataSampler trainingDataSampler;
    /**
     * Set to the number of CSV lines actually written, not the number of records the query
     * returned.
     */
    private Integer trainingDataCount = 0;
    @Override
    public String getAppName() {
        return appName;
    }
    
    @Override
    public String getFormName() {
        return formName;
    }
    
    @Override
    public ZiaModelUtils.ZiaPredictionSource getZiaPredictionSource() {
        return ziaPredictionSource;
    }
    
    @Override
    public AIPredictionField getTargetField() {
        return targetField;
    }
    
    @Override
    public java.util.List<AIPredictionField> getPredictorFields() {
        return predictorFields;
    }
    
    @Override
    public String targetFieldName() {
        return targetField.getFieldName();
    }
    
    @Override
    public ZiaModelUtils.MLDataType targetFieldType() {
        return targetField.getMLDataType();
    }
    
    @Override
    public java.util.List<String> getPredictorFieldsName() {
        List<String> fieldsNames = new ArrayList<>();
        predictorFields.forEach((predictorField) -> {
            fieldsNames.add(predictorField.getFieldName());
        });
        return fieldsNames;
    }
    
    @Override
    public java.util.List<ZiaModelUtils.MLDataType> getPredictorFieldsType() {
        List<ZiaModelUtils.MLDataType> fieldsTypes = new ArrayList<>();
        predictorFields.forEach((predictorField) -> {
            fieldsTypes.add(predictorField.getMLDataType());
        });
        return fieldsTypes;
    }
    
    @Override
    public ZiaUtils.ZiaAlgorithm getAlgorithm() {
        return algorithm;
    }
    
    @Override
    public Boolean getIsOpenModel() {
        return isOpenModel;
    }
    
    /**
     * trainingCriteriaID is only set on the open path, which also sets zcApplication, so the
     * lookup has an application id to use.
     */
    @Override
    public String getDelugeTrainingCriteria() {
        return Objects.nonNull(trainingCriteriaID) ? ZiaUtils.getDelugeTrainingCriteria(trainingCriteriaID, zcApplication.getApplicationId()) : "";
    }
    
    /**
     * Passes trainingCriteriaID unchecked; isTrainingDataReady calls this only after confirming
     * the id is non-null.
     */
    public Criteria getTrainingCriteria() {
        return ZiaUtils.getTrainingCriteria(trainingCriteriaID, zcForm);
    }
    
    /**
     * Both conditions must pass: a model already queued for scheduling, or any locked model, gives
     * FALSE; an open model in any other status gives TRUE.
     */
    @Override
    public Boolean isTrainable() {
        if (getModelStatus() == ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE) {
            return Boolean.FALSE;
        } else if (!isOpenModel) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
    
    /**
     * Package-private factory, so instances are only built from a loaded DataObject inside this
     * package.
     */
    static FormPredictionModel getInstance(DataObject dataObject) throws Exception {
        return new FormPredictionModel(dataObject);
    }
    
    private FormPredictionModel(DataObject dataObject) throws Exception {
        super(dataObject);
        populateModelMeta(dataObject);
    }
    
    private void populateModelMeta(DataObject dataObject) throws Exception {
        // If any of these checks fails, every field keeps its default: isOpenModel stays FALSE,
        // predictorFields stays empty and targetField stays null, so targetFieldName would throw.
        if (Objects.nonNull(dataObject) && !dataObject.isEmpty() && dataObject.containsTable("Zia_Prediction_Model") && dataObject.containsTable("Form_Prediction_Model")) {
            Row predictionModelRow = dataObject.getFirstRow("Zia_Prediction_Model");
            algorithm = ZiaUtils.ZiaAlgorithm.getInstance((Integer) predictionModelRow.get("ALGORITHM"));
            // Whether an Open_Form_Prediction table is present is the only thing that separates an
            // open model from a locked one.
            isOpenModel = dataObject.containsTable("Open_Form_Prediction");
            if (isOpenModel) {
                Row openPredictionRow = dataObject.getFirstRow("Open_Form_Prediction");
                zcApplication = mmb.getApplication((Long) openPredictionRow.get("APPLICATION_ID"));
                zcForm = (ZCForm) mmb.getForm((Long) openPredictionRow.get("FORM_ID"));
                appName = zcApplication.getApplicationDisplayName();
                formName = zcForm.getDisplayName();
                targetField = AIPredictionField.getInstance(dataObject, openPredictionRow);
                // Rows are sorted before iteration so that predictorFields follows the sequence
                // numbers rather than the DataObject's row order.
                SortColumn sortCol = new SortColumn("Open_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", true);
                dataObject.sortRows("Open_Form_Prediction_Predictors", new SortColumn[]{sortCol});
                Iterator<?> iterator = dataObject.getRows("Open_Form_Prediction_Predictors");
                while (iterator.hasNext()) {
                    Row predictorRow = (Row) iterator.next();
                    AIPredictionField predictorField = AIPredictionField.getInstance(dataObject, predictorRow);
                    predictorFields.add(predictorField);
                }
                // A training criteria is optional; without it, trainingCriteriaID stays null and
                // all records of the form are used.
                if (dataObject.containsTable("Open_Form_Prediction_Criteria")) {
                    Row predictionCriRow = dataObject.getFirstRow("Open_Form_Prediction_Criteria");
                    trainingCriteriaID = (Long) predictionCriRow.get("CRITERIA_ID");
                }
            } else {
                // On the locked path, zcForm and zcApplication stay null; trainModel rejects
                // locked models before any step that needs the form.
                Row lockedPredictionRow = dataObject.getFirstRow("Locked_Form_Prediction");
                appName = (String) lockedPredictionRow.get("APPLICATION_NAME");
                formName = (String) lockedPredictionRow.get("FORM_NAME");
                targetField = AIPredictionField.getInstance(dataObject, lockedPredictionRow);
                SortColumn sortCol = new SortColumn("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", true);
                dataObject.sortRows("Locked_Form_Prediction_Predictors", new SortColumn[]{sortCol});
                Iterator<?> iterator = dataObject.getRows("Locked_Form_Prediction_Predictors");
                while (iterator.hasNext()) {
                    Row row = (Row) iterator.next();
                    predictorFields.add(AIPredictionField.getInstance(dataObject, row));
                }
            }
        }
    }
    
    @Override
    public Boolean trainModel() throws Exception {
        // Each failure path records its own code: 204 for a locked model, 202 for zero usable
        // rows, 203 for an empty service result, and 201 when data preparation fails or any
        // exception reaches the outer catch.
        Boolean isTrained = Boolean.FALSE;
        try {
            if (!isOpenModel) {
                AccountModelManager.addModelFailure(getZiaModelID(), 204);
                isTrained = Boolean.FALSE;
            } else if (!isTrainingDataReady()) {
                AccountModelManager.addModelFailure(getZiaModelID(), 201);
                isTrained = Boolean.FALSE;
            } else if (trainingDataCount < 1) {
                AccountModelManager.addModelFailure(getZiaModelID(), 202);
                isTrained = Boolean.FALSE;
            } else {
                // Any failure inside, including a service error, is rethrown as a plain Exception,
                // logged by the outer catch and recorded as code 201.
                try (InputStream inputStream = ZiaModelUtils.downloadStratusObject(getTrainingFilename())) {
                    ZiaConnection ziaConnection = new ZiaConnection(algorithm.getModule());
                    ziaConnection.addParameter("method", MLUtils.MLQueryConstants.MethodType.TRAIN.toString());
                    // The CSV written by addRecordToTrain has no header line, so the column-name
                    // flag is sent as false.
                    ziaConnection.addParameter("colName", String.valueOf(Boolean.FALSE));
                    ziaConnection.addFormBody("trainFile", inputStream, FilenameUtils.getName(getTrainingFilename()));
                    if (algorithm == ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_CLASSIFIER) {
                        // Key "0" is the target field's tag map, since the target sits at index 0
                        // of trainFieldList; getJSONObject throws if the target had no entry,
                        // which ends in the outer catch.
                        ziaConnection.addParameter("numClasses", String.valueOf(PredictionUtil.calculateNumClasses(trainingDataSampler.getDataTags().getJSONObject("0"))));
                    }
                    JSONObject httpResp = ziaConnection.getResult();
                    JSONObject mlVersionResult = PredictionUtil.getItems(httpResp);
                    if (Objects.nonNull(mlVersionResult)) {
                        String mlModelID = mlVersionResult.getString("modelId");
                        // The fraction is scaled and truncated by the cast, for example 0.873
                        // becomes 87.3 and then 87.
                        Integer accuracy = (int) (mlVersionResult.getDouble("Accuracy") * 100);
                        Long newModelVersionID = PredictionModelManager.createModelVersion(getZiaModelID(), mlModelID, trainingDataSampler.getDataTags(), accuracy, trainingDataCount);
                        AccountModelVersion newModelVersion = AccountModelManager.getAccountModelVersion(newModelVersionID);
                        // The new version is added to the in-memory list and made active, and the
                        // status is set to ACTIVE, so callers of this object see the result
                        // without reloading it.
                        getModelVersions().add(newModelVersion);
                        AccountModelManager.makeActiveVersion(newModelVersionID);
                        setModelStatus(ZiaModelUtils.ZiaModelStatus.ACTIVE);
                        isTrained = Boolean.TRUE;
                    } else {
                        LOGGER.log(java.util.logging.Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[]{httpResp.toString()});
                        AccountModelManager.addModelFailure(getZiaModelID(), 203);
                    }
                } catch (Exception e) {
                    throw new Exception("[ML-ALERT] ::: Exception while reading a training file " + e.getMessage());
                }
            }
        } catch (Exception e) {
            LOGGER.log(java.util.logging.Level.SEVERE, "[ML-ALERT] ::: Exception while training a prediction model {0}", new Object[]{e.getMessage()});
            AccountModelManager.addModelFailure(getZiaModelID(), 201);
        } finally {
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
     * The list must be filled before getDateDataTags runs, because that method reads
     * trainFieldList to decide which indexes need tag maps.
     */
    private void addTrainFields() throws Exception {
        trainFieldList.add(targetField);
        for (AIPredictionField aiPredictionField : predictorFields) {
            trainFieldList.add(aiPredictionField);
        }
        trainingDataSampler = PredictionAppDataSampler.getInstance(getDateDataTags(), null, null);
    }
    
    private Boolean isTrainingDataReady() throws Exception {
        Boolean trained = Boolean.FALSE;
        Bucket bucket = ZiaModelUtils.getMLBucket();
        addTrainFields();
        // The bucket object is opened for writing before the query runs; closing the writer at the
        // end of the try block finishes the object.
        try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bucket.createObject(getTrainingFilename(), ZiaModelUtils.getStratusObjParam())));) {
            RecordQuery recordQuery = RecordQuery.getInstance(zcForm.getFormId());
            // Only the train fields are selected, looked up by their form component ids.
            recordQuery.addSelectField(FormFieldSet.getInstance(trainFieldList.stream().map(aiPredField -> aiPredField.getZCFormField().getFormComponentId()).toArray(Long[]::new)));
            if (Objects.nonNull(trainingCriteriaID)) {
                recordQuery.setCriteria(getTrainingCriteria());
            }
            int recordCount = 0;
            // Records are fetched in batches of a thousand; the do-while handles the first batch
            // before fillNextBatch asks for the next.
            recordQuery.setBatchSize(CPAEnums.BatchSize.THOUSAND);
            RecordSet recordSet = QueryManager.getInstance(CPAEnums.DataContext.BUILDER).getRecordSet(recordQuery);
            do {
                Iterator<Optional<Record>> optRecordsItr = recordSet.getRecords();
                while (optRecordsItr.hasNext()) {
                    Optional<Record> optRecord = optRecordsItr.next();
                    // Empty Optional entries are skipped and are not counted.
                    if (optRecord.isPresent()) {
                        Record record = optRecord.get();
                        if (addRecordToTrain(writer, record)) {
                            recordCount++;
                        }
                    }
                }
            } while (recordSet.fillNextBatch());
            trainingDataCount = recordCount;
            trained = Boolean.TRUE;
        }
        return trained;
    }
    
    /**
     * Builds one CSV line from the record's values in trainFieldList order, using the sampler to
     * transform each non-null value, and returns whether the line was written. For example, with
     * three train fields where one value is null, rowList holds two entries, the sizes differ and
     * false is returned.
     */
    private Boolean addRecordToTrain(BufferedWriter writer, Record record) throws Exception {
        List<String> rowList = new ArrayList<>();
        for (AIPredictionField predictorPredictionField : trainFieldList) {
            Long fcid = predictorPredictionField.getZCFormField().getFormComponentId();
            Object value = record.getValue(fcid);
            Object formattedValue = Objects.nonNull(value) ? trainingDataSampler.getTransformedValue(predictorPredictionField.getZCFormField(), predictorPredictionField.getFieldSeqNo(), value, PredictionUtil.getDefaultDateTimeFormat(predictorPredictionField.getZCFormField())) : null;
            if (Objects.nonNull(formattedValue)) {
                rowList.add(String.valueOf(formattedValue));
            }
        }
        // Only records with a value for every train field are written
        if (rowList.size() == trainFieldList.size()) {
            // Values are joined with plain commas and no quoting; the writer is flushed after each
            // line.
            writer.append(String.join(",", rowList));
            writer.newLine();
            writer.flush();
            return true;
        }
        return false;
    }
    
    /**
     * Maps the index of each enum field in trainFieldList, as a string, to that field's value
     * numbering; fields that are not enums get no key. For example, an enum target at index 0 and
     * an enum predictor at index 2 give keys "0" and "2".
     */
    private JSONObject getDateDataTags() throws JSONException, Exception {
        JSONObject fieldEnumTags = new JSONObject();
        for (int i = 0; i < trainFieldList.size(); i++) {
            ZCFormField formField = trainFieldList.get(i).getZCFormField();
            if (PredictionUtil.isEnumField(formField)) {
                fieldEnumTags.put(String.valueOf(i), getFieldTagging(formField));
            }
        }
        return fieldEnumTags;
    }
    
    /**
     * Numbers the field's distinct stored values from 0 in the order the aggregate query returns
     * them. For example, " Red", "Blue" and null give {"Red":"0","Blue":"1"}, since values are
     * trimmed and null or empty ones are skipped.
     */
    private JSONObject getFieldTagging(ZCFormField formField) throws Exception {
        JSONObject tags = new JSONObject();
        AggregateQuery aggregateQuery = AggregateQuery.getInstance(formField.getFormId());
        aggregateQuery.addAggregateField(AggregateField.getInstance(FormField.getInstance(formField.getFormComponentId()), AggregateField.Operation.DISTINCT));
        AggregateSet aggregateRows = QueryManager.getInstance().getAggregateSet(aggregateQuery);
        int keyCounter = 0;
        for (AggregateRow aggregateRow : aggregateRows) {
            Object value = aggregateRow.getValue(1);
            String fieldValue = Objects.nonNull(value) ? String.valueOf(value).trim() : "";
            if (!fieldValue.isEmpty()) {
                // If two distinct stored values trim to the same text, the later number overwrites
                // the earlier one and the earlier number is not reused.
                tags.put(fieldValue, String.valueOf(keyCounter++));
            }
        }
        return tags;
    }
    
    /**
     * Rebuilt on every call from the model group and id, so writing, downloading, checking and
     * deleting all refer to the same object, for example a parent path followed by "42-train.csv"
     * for model id 42.
     */
    private String getTrainingFilename() {
        return ZiaModelUtils.getStratusParentPath(getZiaModelGroup(), getZiaModelID().toString()) + getZiaModelID().toString() + "-train.csv";
    }
    
    @Override
    public Boolean deleteModel() throws ICRESTException, Exception {
        // Deletion is handled entirely by the shared prediction utility, which receives this
        // model.
        return PredictionUtil.deletePredictionModel(this);
    }
    
    @Override
    public Boolean createScheduleForModelTrain() throws ICRESTException, Exception {
        // Scheduling is handled by the prediction model manager, which receives this model.
        return PredictionModelManager.createScheduleForModelTrain(this);
    }
}
