/*
 * Represents a form-based prediction model loaded from a persisted data object, and trains it
 * against the form's records. Loading fills the target field and the ordered predictor fields. An
 * open model reads these from live application metadata; a locked model reads them from stored
 * names. Training builds a field list with the target first, encodes matching records through a
 * PredictionAppDataSampler into a CSV object in a storage bucket, and sends that file to a remote
 * training call. On success it stores a new active model version with the sampler's text tags.
 * Failures are recorded with numeric codes, and the CSV is removed afterwards.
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FormPredictionModel extends AccountModel implements PredictionModel, AIModel {
	private static final Logger LOGGER = Logger.getLogger(FormPredictionModel.class.getName());
	private String appName;
	private String formName;
	private ZiaModelUtils.ZiaPredictionSource ziaPredictionSource = ZiaModelUtils.ZiaPredictionSource.FORM_PREDICTION;
	private ZiaUtils.ZiaAlgorithm algorithm;
	/**
	 * Set only for open models whose data holds a criteria row; null means all records are used.
	 */
	private Long trainingCriteriaID;
	private MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
	private ZCForm zcForm;
	private ZCApplication zcApplication;
	private AIPredictionField targetField;
	private List<AIPredictionField> predictorFields = new ArrayList<AIPredictionField>();
	/**
	 * Columns of the training CSV in order: the target first, then the predictors by sequence
	 * number. Filled by addTrainFields.
	 */
	private List<AIPredictionField> trainFieldList = new ArrayList<AIPredictionField>();
	private Boolean isOpenModel = Boolean.FALSE;
	/**
	 * Created in addTrainFields before any record is encoded. Its tags are saved with the new
	 * version and are used to derive numClasses.
	 */
	private PredictionAppDataSampler trainingDataSampler;
	/**
	 * Number of rows actually written to the CSV, set when paging reaches an empty page.
	 */
	private Integer trainingDataCount = 0;

	@Override
	public String getAppName() {
		return this.appName;
	}

	@Override
	public String getFormName() {
		return this.formName;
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
		return this.targetField.getFieldName();
	}

	@Override
	public ZiaModelUtils.MLDataType targetFieldType() {
		return this.targetField.getMLDataType();
	}

	@Override
	public List<String> getPredictorFieldsName() {
		List<String> fieldsNames = new ArrayList<String>();
		predictorFields.forEach(predictorField -> {
			fieldsNames.add(predictorField.getFieldName());
		});
		return fieldsNames;
	}

	@Override
	public List<ZiaModelUtils.MLDataType> getPredictorFieldsType() {
		List<ZiaModelUtils.MLDataType> fieldsTypes = new ArrayList<ZiaModelUtils.MLDataType>();
		predictorFields.forEach(predictorField -> {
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

	@Override
	public String getDelugeTrainingCriteria() {
		// Returns an empty string when no criteria ID is stored, which is the case for locked
		// models and for open models without a criteria row.
		return Objects.nonNull(this.trainingCriteriaID) ? ZiaUtils.getDelugeTrainingCriteria(this.trainingCriteriaID, this.zcApplication.getApplicationId()) : "";
	}
	
	public Criteria getTrainingCriteria() {
		return ZiaUtils.getTrainingCriteria(trainingCriteriaID, this.zcForm);
	}

	@Override
	public Boolean isTainable() {
		// A model already waiting in the schedule queue cannot be trained, and neither can a
		// locked model.
		if (getModelStatus() == ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE) {
			return Boolean.FALSE;
		}
		if (!this.isOpenModel) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}
	
	static FormPredictionModel getInstance(DataObject dataObject) throws Exception {
		return new FormPredictionModel(dataObject);
	}

	private FormPredictionModel(DataObject dataObject) throws Exception {
		super(dataObject);
		populateModelMeta(dataObject);
	}

	private void populateModelMeta(DataObject dataObject) throws Exception {
		
		if (Objects.nonNull(dataObject) && !dataObject.isEmpty()) {
			if (dataObject.containsTable("Zia_Prediction_Model") && dataObject.containsTable("Form_Prediction_Model")) {
				// The algorithm comes from the first model row. isOpenModel depends only on
				// whether the open-prediction table is present.
				Row predictionModelRow = dataObject.getFirstRow("Zia_Prediction_Model");
				this.algorithm = ZiaUtils.ZiaAlgorithm.getInstance(((Integer) predictionModelRow.get("ALGORITHM")));
				this.isOpenModel = dataObject.containsTable("Open_Form_Prediction");
				if (this.isOpenModel) {
					Row openPredictionRow = dataObject.getFirstRow("Open_Form_Prediction");
					zcApplication = mmb.getApplication((Long) openPredictionRow.get("APPLICATION_ID"));
					zcForm = (ZCForm) mmb.getForm((Long) openPredictionRow.get("FORM_ID"));
					this.appName = zcApplication.getApplicationDisplayName();
					this.formName = zcForm.getDisplayName();

					this.targetField = AIPredictionField.getInstance(dataObject, openPredictionRow);
					// Sorting by ascending sequence number before reading fixes the predictor
					// order, which later sets the CSV column order.
					SortColumn sortCol = new SortColumn("Open_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", true);
					dataObject.sortRows("Open_Form_Prediction_Predictors", new SortColumn[] { sortCol });
					Iterator<?> iterator = dataObject.getRows("Open_Form_Prediction_Predictors");
					while (iterator.hasNext()) {
						Row predictorRow = (Row) iterator.next();
						AIPredictionField predictorField = AIPredictionField.getInstance(dataObject, predictorRow);
						this.predictorFields.add(predictorField);
					}
					if (dataObject.containsTable("Open_Form_Prediction_Criteria")) {
						Row predictionCriRow = dataObject.getFirstRow("Open_Form_Prediction_Criteria");
						this.trainingCriteriaID = (Long) predictionCriRow.get("CRITERIA_ID");
					}
				} else {
					// Locked models keep only the stored application and form names, so zcForm and
					// zcApplication stay null. trainModel turns such models away at its open-model
					// check before any record query.
					Row lockedPredictionRow = dataObject.getFirstRow("Locked_Form_Prediction");
					this.appName = (String) lockedPredictionRow.get("APPLICATION_NAME");
					this.formName = (String) lockedPredictionRow.get("FORM_NAME");
					this.targetField = AIPredictionField.getInstance(dataObject, lockedPredictionRow);
					SortColumn sortCol = new SortColumn("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", true);
					dataObject.sortRows("Locked_Form_Prediction_Predictors", new SortColumn[] { sortCol });
					Iterator<?> iterator = dataObject.getRows("Locked_Form_Prediction_Predictors");
					while (iterator.hasNext()) {
						Row row = (Row) iterator.next();
						this.predictorFields.add(AIPredictionField.getInstance(dataObject, row));
					}
				}
			}
		}
	}
	
	@Override
	public Boolean trainModel() throws Exception {
		Boolean isTrained = Boolean.FALSE;
		try {
			// Failure codes used here: 204 for a locked model, 201 for data preparation or any
			// exception, 202 when no row was written, and 203 when the response has no items.
			if (!isOpenModel) {
				AccountModelManager.addModelFailure(this.getZiaModelID(), 204);
				return isTrained = Boolean.FALSE;
			}
			if (!isTrainingDataReady()) {
				AccountModelManager.addModelFailure(this.getZiaModelID(), 201);
				return isTrained = Boolean.FALSE;
			}
			// An empty first page returns early from isTrainingDataReady without setting the
			// count, so the count stays 0 and lands here. A form whose every record had a missing
			// value lands here too.
			if (trainingDataCount < 1) {
				AccountModelManager.addModelFailure(this.getZiaModelID(), 202);
				return isTrained = Boolean.FALSE;
			}
			try (InputStream inputStream = ZiaModelUtils.downloadStratusObject(getTrainingFilename())) {
				ZiaConnection ziaConnection = new ZiaConnection(this.algorithm.getModule());
				ziaConnection.addParameter("method", MLUtils.MLQueryConstants.MethodType.TRAIN.toString());
				ziaConnection.addParameter("colName", String.valueOf(Boolean.FALSE));
				ziaConnection.addFormBody("trainFile", inputStream, FilenameUtils.getName(getTrainingFilename()));
				// Only the random forest classifier is sent a class count. It is derived from the
				// tag table under key 0, which holds the target because the target is first in
				// trainFieldList.
				if (this.algorithm == ZiaUtils.ZiaAlgorithm.RANDOM_FOREST_CLASSIFIER) {
					ziaConnection.addParameter("numClasses", String.valueOf(PredictionUtil.calculateNumClasses(trainingDataSampler.getDataTags().getJSONObject("0"))));
				}
				JSONObject httpResp = ziaConnection.getResult();
				JSONObject mlVersionResult = PredictionUtil.getItems(httpResp);
				if (Objects.nonNull(mlVersionResult)) {
					String mlModelID = mlVersionResult.getString("modelId");
					// Accuracy is scaled to a percentage and truncated, so 0.876 gives 87.
					Integer accuracy = (int) (mlVersionResult.getDouble("Accuracy") * 100);
					// The version is stored, added to the in-memory list, and then made active
					// before the status changes to ACTIVE.
					Long newModelVersionID = PredictionModelManager.createModelVersion(getZiaModelID(), mlModelID, trainingDataSampler.getDataTags(), accuracy, trainingDataCount);
					AccountModelVersion newModelVersion = AccountModelManager.getAccountModelVersion(newModelVersionID);
					getModelVersions().add(newModelVersion);
					AccountModelManager.makeActiveVersion(newModelVersionID);
					this.setModelStatus(ZiaModelUtils.ZiaModelStatus.ACTIVE);
					isTrained = Boolean.TRUE;
				} else {
					LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception ZLABS API : {0}", new Object[] { httpResp.toString() });
					AccountModelManager.addModelFailure(getZiaModelID(), 203);
				}
			} catch (Exception e) {
				// Any failure in the download, remote call or version steps is rethrown with its
				// message. It then reaches the outer handler, which logs it and records code 201.
				throw new Exception("[ML-ALERT] ::: Exception while reading a training file " + e.getMessage());
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "[ML-ALERT] ::: Exception while training a prediction model {0}", new Object[] { e.getMessage() });
			AccountModelManager.addModelFailure(getZiaModelID(), 201);
		} finally {
			// Runs on every exit, including the early returns, so an existing training file is
			// deleted each time. A failed run also updates the model state.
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
	 * Must run before encoding, because it fixes the column order and creates the sampler whose
	 * tags are seeded from distinct enum values.
	 */
	private void addTrainFields() throws Exception {
			this.trainFieldList.add(targetField);
			for (AIPredictionField aiPredictionField : this.predictorFields) {
				trainFieldList.add(aiPredictionField);
			}
			trainingDataSampler = PredictionAppDataSampler.getInstance(getDateDataTags(), null, null);
	}
	
	private Boolean isTrainingDataReady() throws Exception {
		Boolean trained = Boolean.FALSE;
		Bucket bucket = ZiaModelUtils.getMLBucket();
		addTrainFields();
		// Records are written straight into a new bucket object named by getTrainingFilename. Each
		// accepted record becomes one encoded line, and no header line is written.
		try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(bucket.createObject(getTrainingFilename(), ZiaModelUtils.getStratusObjParam())));) {
			RecordQuery recordQuery = RecordQuery.getInstance(zcForm.getFormId());
			recordQuery.addSelectField(FormFieldSet.getInstance(trainFieldList.stream().map(aiPredField -> aiPredField.getZCFormField().getFormComponentId()).toArray(Long[]::new)));
			if(Objects.nonNull(trainingCriteriaID))
			{
			recordQuery.setCriteria(getTrainingCriteria());
			}
			// Paging is one-based: with a fetch limit L, the ranges start at 1, 1+L, 1+2L and so
			// on, until a page has no keys.
			int index = 1;
			int recordCount = 0;
			while (true) {
				recordQuery.setRange(index, ZiaUtils.PredictionConstants.BATCH_RECORD_FETCH_LIMIT);
				RecordSet recordLoader = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
				if (index == 1 && recordLoader.pkSize() == 0) {
					return Boolean.TRUE;
				}

				if (recordLoader.pkSize() == 0) {
					this.trainingDataCount = recordCount;
					trained = Boolean.TRUE;
					return trained;
				}
				Iterator<Optional<Record>> iter = recordLoader.getRecords();
				while (iter.hasNext()) {
					Optional<Record> record = iter.next();
					if (record.isPresent()) {
						Record rec = record.get();
						recordCount =addRecordToTrain(writer, rec) ? recordCount + 1 : recordCount;
					}
				}
				index += ZiaUtils.PredictionConstants.BATCH_RECORD_FETCH_LIMIT;
			}
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Encodes one record in trainFieldList order and writes it only when every field gives a
	 * non-null value. A null or blank text field skips the whole record and returns false, so the
	 * record is not counted.
	 */
	private Boolean addRecordToTrain(BufferedWriter writer, Record record) throws Exception {
		List<String> rowList = new ArrayList<String>();
		for (AIPredictionField predPredictionField : trainFieldList) {
			Long fcid = predPredictionField.getZCFormField().getFormComponentId();
			Object value = record.getValue(fcid);
			// The field's sequence number serves as the tag index, and its default date-time
			// pattern replaces the sampler's pattern for DATE_TIME parsing.
			Object formattedValue = Objects.nonNull(value) ? trainingDataSampler.getTransformedValue(predPredictionField.getZCFormField(), predPredictionField.getFieldSeqNo(), value, PredictionUtil.getDefaultDateTimeFormat(predPredictionField.getZCFormField())) : null;
			if (Objects.nonNull(formattedValue)) {
				rowList.add(String.valueOf(formattedValue));
			}
		}
		if (rowList.size() == trainFieldList.size()) {
			writer.append(String.join(",", rowList));
			writer.newLine();
			// Flushing after each line pushes it into the bucket object as it is written.
			writer.flush();
			return true;
		}
		return false;
	}
	
	/**
	 * Seeds tag tables only for enum fields, keyed by their position in trainFieldList, so it must
	 * run after that list is filled.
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
	 * Codes follow the order in which the distinct values are returned, skipping null and blank
	 * ones. For example, values A, blank, B give A the code 0 and B the code 1.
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
				tags.put(fieldValue, String.valueOf(keyCounter++));
			}
		}
		return tags;
	}

	private String getTrainingFilename() {
		// The same name is used to write, download, check and delete the CSV, so it must stay the
		// same for a given model.
		return ZiaModelUtils.getStratusParentPath(this.getZiaModelGroup(), this.getZiaModelID().toString()) + this.getZiaModelID().toString() + "-train.csv";
	}
	
	@Override
	public Boolean deleteModel() throws ICRESTException, Exception {
		return PredictionUtil.deletePredictionModel(this);
	}
	
	@Override
	public Boolean createScheduleForModelTrain() throws ICRESTException, Exception {
		return PredictionModelManager.createScheduleForModelTrain(this);
	}
}
