/*
 * Reads and writes prediction-model metadata with persistence queries. It creates form-based and
 * CSV-based prediction setups on draft models, schedules their training, records trained versions,
 * and turns open form predictions into locked ones. Each setup method checks that the model is
 * still a draft, sets its ALGORITHM, adds the field and link rows in one data object, and then
 * calls createScheduleForModelTrain. That method reloads the model through getPredictionModel and
 * schedules ZiaPredictionTrainTask. The field, form and app deletion helpers each collect model
 * IDs and pass each one to migrateOpentoLock. Apart from the logger, no state is kept between
 * calls.
 */
package com.zoho.creator.ml.consumer.predictionnew;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelPersistence;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.prediction.ZiaPersister;
import com.zoho.creator.mlengine.prediction.bean.PredictionInputBean;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZiaPredictionTrainTask;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PredictionModelManager {
	private static final Logger LOGGER = Logger.getLogger(PredictionModelManager.class.getName());

	/**
	 * Maps the LINK_NAME of each published prediction model to its DISPLAY_NAME. If no rows match,
	 * the map is empty. When two rows share a link name, the one read last wins.
	 */
	public static Map<String, String> getPublishedPredictionModels() throws Exception {
		Map<String, String> models = new HashMap<>();
		SelectQuery modelQuery = PredictionModelManager.getPredictionModelsQuery(Boolean.TRUE);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(modelQuery);
		if (!dataObject.isEmpty()) {
			Iterator<?> rowIterator = dataObject.getRows("Zia_Model");
			while (rowIterator.hasNext()) {
				Row ziaModelRow = (Row)rowIterator.next();
				models.put((String)ziaModelRow.get("LINK_NAME"), (String)ziaModelRow.get("DISPLAY_NAME"));
			}
		}
		return models;
	}

	/**
	 * Selects Zia_Model joined to Zia_Prediction_Model on the model ID, using a comparator-1
	 * criteria on ALGORITHM against null. When isPublished is true, PUBLISH_STATUS must also equal
	 * the PUBLISHED status. isPublished is unboxed, so it must not be null.
	 */
	private static SelectQuery getPredictionModelsQuery(Boolean isPublished) {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Model"));
		query.addSelectColumn(new Column("Zia_Model", "ZIA_MODEL_ID"));
		query.addSelectColumn(new Column("Zia_Model", "LINK_NAME"));
		query.addSelectColumn(new Column("Zia_Model", "DISPLAY_NAME"));
		query.addJoin(new Join("Zia_Model", "Zia_Prediction_Model", new String[] { "ZIA_MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 2));
		Criteria cri = ZCCriteria.get(new Column("Zia_Prediction_Model", "ALGORITHM"), (Object)null, 1);
		if (isPublished.booleanValue()) {
			cri = cri.and(ZCCriteria.get(new Column("Zia_Model", "PUBLISH_STATUS"), ZiaModelUtils.ZiaPublishStatus.PUBLISHED.getStatus(), 0));
		}

		query.setCriteria(cri);
		return query;
	}

	/**
	 * Loads the model's rows and picks the concrete type from the prediction source: a form model,
	 * a CSV model, or a draft model for any other source. A null or empty result throws
	 * MissingMetaObjectException carrying the requested ID.
	 */
	public static PredictionModel getPredictionModel(Long ziaModelID) throws Exception {
		SelectQuery query = PredictionUtil.getPredictionQuery(ziaModelID);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if (!Objects.isNull(dataObject) && !dataObject.isEmpty()) {
			ZiaModelUtils.ZiaPredictionSource ziaPredictionSource = PredictionUtil.getPredictionSource(dataObject);
			switch(ziaPredictionSource) {
			case FORM_PREDICTION:
				return FormPredictionModel.getInstance(dataObject);
			case CSV_PREDICTION:
				return CSVPredictionModel.getInstance(dataObject);
			default:
				return DraftPredictionModel.getInstance(dataObject);
			}
		} else {
			throw new MissingMetaObjectException("PREDICTIONMODEL DOES NOT EXIST FOR ZIAMODELID", PredictionModelManager.class.getName(), String.valueOf(ziaModelID));
		}
	}

	public static AccountModelVersion getPredictionModelVersion(Long ziaModelVersionID) throws Exception {
		return AccountModelManager.getAccountModelVersion(ziaModelVersionID);
	}

	/**
	 * Creates a new prediction model named by the input bean's prediction field name, sets it up
	 * for the bean's fields and returns its ID.
	 */
	public static Long addAppPredictionModel(PredictionInputBean predictionInputBean) throws Exception {
		// The model is created first so that its new ID can key every prediction row written by
		// the two-argument overload. The Boolean scheduling result is not passed on, so callers
		// receive only the ID.
		Long ziaModelID = AccountModelManager.createModel(predictionInputBean.getPredictionFieldName(), ZiaModelUtils.ZiaModelGroup.PREDICTION, null);
		PredictionModelManager.addAppPredictionModel(ziaModelID, predictionInputBean);
		return ziaModelID;
	}

	/**
	 * Same as the three-argument form with no field to migrate, so the train task receives only
	 * the model ID.
	 */
	public static Boolean addAppPredictionModel(Long ziaModelID, PredictionInputBean predictionInputBean) throws Exception {
		return PredictionModelManager.addAppPredictionModel(ziaModelID, predictionInputBean, (Long)null);
	}

	/**
	 * Writes rows only when the model's prediction source is still DRAFT_PREDICTION. For any other
	 * source nothing is written and FALSE is returned. Otherwise it returns whether a training
	 * schedule was created.
	 */
	public static Boolean addAppPredictionModel(Long ziaModelID, PredictionInputBean predictionInputBean, Long migratePredictionFieldID) throws Exception {
		Boolean result = Boolean.FALSE;
		if (PredictionUtil.getPredictionSource(ziaModelID).equals(ZiaModelUtils.ZiaPredictionSource.DRAFT_PREDICTION)) {
			UpdateQuery query = new UpdateQueryImpl("Zia_Prediction_Model");
			query.setCriteria(ZCCriteria.get(new Column("Zia_Prediction_Model", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));
			// The algorithm index comes from the column type of the base (target) field.
			// getPredictionModelsQuery filters on this same column.
			query.setUpdateColumn("ALGORITHM", PredictionUtil.decideAlgorithm(PredictionUtil.getPredictionColumnType(predictionInputBean.getBaseField())).getIndex());
			ZohoCreatorUtil.getPersistence().update(query);
			DataObject dataObject = new WritableDataObject();
			Row formPredictionRow = new Row("Form_Prediction_Model");
			formPredictionRow.set("FORM_PREDICTION_MODEL_ID", ziaModelID);
			dataObject.addRow(formPredictionRow);
			// The ID on the target field row links the reference-component row and the
			// TARGET_FIELD_ID of the open-prediction row. All of these rows are stored together by
			// the single add below.
			Row targetFieldRow = PredictionUtil.getPredictionFieldRow(ziaModelID, predictionInputBean.getBaseField());
			dataObject.addRow(targetFieldRow);
			Row targetFieldRefCompRow = new Row("Prediction_Field_Reference_Component");
			targetFieldRefCompRow.set("ZIA_PREDICTION_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
			targetFieldRefCompRow.set("FORM_COMPONENT_ID", predictionInputBean.getBaseField().getFormComponentId());
			dataObject.addRow(targetFieldRefCompRow);
			Row openPredictionRow = new Row("Open_Form_Prediction");
			openPredictionRow.set("FORM_PREDICTION_MODEL_ID", ziaModelID);
			openPredictionRow.set("APPLICATION_ID", predictionInputBean.getApplicationID());
			openPredictionRow.set("FORM_ID", predictionInputBean.getBaseField().getForm().getFormId());
			openPredictionRow.set("TARGET_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
			dataObject.addRow(openPredictionRow);
			// Predictor sequence numbers start at 1 and rise by one per dependent field, in list
			// order. The increment sits in the loop header, so it runs after each body; three
			// dependent fields get 1, 2 and 3. An empty list adds no predictor rows.
			int sequence = 1;

			for(Iterator dependentFieldIterator = predictionInputBean.getDependentFieldsList().iterator(); dependentFieldIterator.hasNext(); ++sequence) {
				ZCFormField formField = (ZCFormField)dependentFieldIterator.next();
				Row predictorFieldRow = PredictionUtil.getPredictionFieldRow(ziaModelID, formField);
				dataObject.addRow(predictorFieldRow);
				Row predictorFieldRefCompRow = new Row("Prediction_Field_Reference_Component");
				predictorFieldRefCompRow.set("ZIA_PREDICTION_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
				predictorFieldRefCompRow.set("FORM_COMPONENT_ID", formField.getFormComponentId());
				dataObject.addRow(predictorFieldRefCompRow);
				Row dependentFieldRow = new Row("Open_Form_Prediction_Predictors");
				dependentFieldRow.set("FORM_PREDICTION_MODEL_ID", ziaModelID);
				dependentFieldRow.set("PREDICTOR_FIELD_SEQ_NUMBER", sequence);
				dependentFieldRow.set("PREDICTOR_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
				dataObject.addRow(dependentFieldRow);
			}

			// A criteria row is added only when the bean has training criteria. populateCriteria
			// supplies the CRITERIA_ID it points to.
			if (predictionInputBean.getTrainingCriteria() != null) {
				Row openPredictionCriRow = new Row("Open_Form_Prediction_Criteria");
				openPredictionCriRow.set("FORM_PREDICTION_MODEL_ID", ziaModelID);
				openPredictionCriRow.set("CRITERIA_ID", ZiaPersister.populateCriteria(predictionInputBean));
				dataObject.addRow(openPredictionCriRow);
			}

			ZohoCreatorUtil.getPersistence().add(dataObject);
			// Scheduling comes after the add because createScheduleForModelTrain reloads the model
			// by ID and must see the new rows.
			result = createScheduleForModelTrain(ziaModelID, migratePredictionFieldID);
		}

		return result;
	}

	public static Boolean addCSVPredictionModel(Long ziaModelID, JSONObject predictionInput) throws Exception {
		Boolean result = Boolean.FALSE;
		// target_field and predictor_fields hold column numbers into the "type" array of the
		// stored CSV meta. getInt and getJSONArray throw JSONException when a key is absent. These
		// lookups run before the draft check, so they happen even when FALSE is returned.
		int targetColNumber = predictionInput.getInt("target_field");
		JSONArray predictorColArr = predictionInput.getJSONArray("predictor_fields");
		JSONObject csvMeta = PredictionUtil.getCSVFileMeta(ziaModelID);
		JSONArray typeMeta = csvMeta.getJSONArray("type");
		JSONObject targetColMeta = PredictionUtil.getColumnMeta(typeMeta, targetColNumber);
		if (PredictionUtil.getPredictionSource(ziaModelID).equals(ZiaModelUtils.ZiaPredictionSource.DRAFT_PREDICTION)) {
			UpdateQuery query = new UpdateQueryImpl("Zia_Prediction_Model");
			query.setCriteria(ZCCriteria.get(new Column("Zia_Prediction_Model", "ZIA_PREDICTION_MODEL_ID"), ziaModelID, 0));
			query.setUpdateColumn("ALGORITHM", PredictionUtil.decideAlgorithm(PredictionUtil.getPredictionColumnType(targetColMeta)).getIndex());
			ZohoCreatorUtil.getPersistence().update(query);
			DataObject dataObject = new WritableDataObject();
			// Field rows here are built directly from the column's name and type. No
			// reference-component rows are written because no form field is involved.
			Row targetFieldRow = new Row("Zia_Prediction_Field");
			targetFieldRow.set("ZIA_PREDICTION_MODEL_ID", ziaModelID);
			targetFieldRow.set("FIELD_NAME", PredictionUtil.getPredictionColumnName(targetColMeta));
			targetFieldRow.set("FIELD_TYPE", PredictionUtil.getPredictionColumnType(targetColMeta).getDataType());
			dataObject.addRow(targetFieldRow);
			Row csvPredictionRow = new Row("CSV_Prediction_Model");
			csvPredictionRow.set("CSV_PREDICTION_MODEL_ID", ziaModelID);
			csvPredictionRow.set("CSV_COLUMN_NUMBER", targetColNumber);
			csvPredictionRow.set("TARGET_FIELD_ID", targetFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
			dataObject.addRow(csvPredictionRow);
			// CSV_COLUMN_NUMBER keeps the original column, while the post-incremented sequence
			// records the position. For predictor_fields [4, 2], column 4 gets sequence 1 and
			// column 2 gets sequence 2.
			int sequence = 1;

			for(int i = 0; i < predictorColArr.length(); ++i) {
				JSONObject predictorColMeta = PredictionUtil.getColumnMeta(typeMeta, predictorColArr.getInt(i));
				Row predictorFieldRow = new Row("Zia_Prediction_Field");
				predictorFieldRow.set("ZIA_PREDICTION_MODEL_ID", ziaModelID);
				predictorFieldRow.set("FIELD_NAME", PredictionUtil.getPredictionColumnName(predictorColMeta));
				predictorFieldRow.set("FIELD_TYPE", PredictionUtil.getPredictionColumnType(predictorColMeta).getDataType());
				dataObject.addRow(predictorFieldRow);
				Row dependentFieldRow = new Row("CSV_Prediction_Predictors");
				dependentFieldRow.set("CSV_PREDICTION_MODEL_ID", ziaModelID);
				dependentFieldRow.set("CSV_COLUMN_NUMBER", predictorColArr.getInt(i));
				dependentFieldRow.set("PREDICTOR_FIELD_ID", predictorFieldRow.get("ZIA_PREDICTION_FIELD_ID"));
				dependentFieldRow.set("PREDICTOR_FIELD_SEQ_NUMBER", sequence++);
				dataObject.addRow(dependentFieldRow);
			}

			ZohoCreatorUtil.getPersistence().add(dataObject);
			// CSV models never carry a field to migrate, so null is passed.
			result = createScheduleForModelTrain(ziaModelID, (Long)null);
		}

		return result;
	}

	/**
	 * Reloads the model by ID so that scheduling works on the stored rows, including its
	 * trainability.
	 */
	private static Boolean createScheduleForModelTrain(Long ziaModelID, Long migratePredictionFieldID) throws Exception {
		PredictionModel predictionModel = getPredictionModel(ziaModelID);
		return createScheduleForModelTrain(predictionModel, migratePredictionFieldID);
	}

	public static Boolean createScheduleForModelTrain(PredictionModel predictionModel) throws Exception {
		return createScheduleForModelTrain(predictionModel, (Long)null);
	}

	/**
	 * Clears any recorded failure for the model first. If the model is trainable, it creates a
	 * ZiaPredictionTrainTask system schedule at the default execution time and marks the model
	 * SCHEDULE_IN_QUEUE. A model that is not trainable throws ICRESTException with custom code 913
	 * instead of returning FALSE.
	 */
	private static Boolean createScheduleForModelTrain(PredictionModel predictionModel, Long migratePredictionFieldID) throws Exception {
		Boolean result = Boolean.FALSE;
		// The cast requires every PredictionModel passed in to also be an AccountModel; otherwise
		// a ClassCastException is thrown.
		Long ziaModelID = ((AccountModel)predictionModel).getZiaModelID();
		// The failure record is removed even when the model then proves not trainable and the
		// exception is thrown.
		AccountModelManager.deleteModelFailure(ziaModelID);
		if (predictionModel.isTainable()) {
			SystemScheduler systemSchedule = SystemScheduler.getInstance();
			// Inputs are keyed by the names of the PredictionTaskInput enum constants and passed
			// as strings. The migrate field ID is added only when it is non-null.
			systemSchedule.addScheduleInput(ZiaPredictionTrainTask.PredictionTaskInput.ZIA_MODEL_ID.name(), "STRING", ziaModelID.toString());
			if (Objects.nonNull(migratePredictionFieldID)) {
				systemSchedule.addScheduleInput(ZiaPredictionTrainTask.PredictionTaskInput.MIGRATE_PREDICTION_FIELD_ID.name(), "STRING", migratePredictionFieldID.toString());
			}

			systemSchedule.setTxnTimeOut(-1);
			Long scheduleID = systemSchedule.create("ZiaPredictionModelTask", "com.zoho.creator.task.ZiaPredictionTrainTask", ZiaUtils.getDefaultScheduleExecutionTime());
			AccountModel accountModel = (AccountModel)predictionModel;
			accountModel.setModelStatus(ZiaModelUtils.ZiaModelStatus.SCHEDULE_IN_QUEUE);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: SCHEDULE CREATED FOR TRAINING THE PREDICTIONMODEL {0} WITH SCHDULE ID {1}  ::: ", new Object[]{ziaModelID.toString(), scheduleID.toString()});
			result = scheduleID != null;
			return result;
		} else {
			LOGGER.log(Level.SEVERE, "[ML-ERROR] ::: PREDICTIONMODEL {0} IS NOT TRAINABLE ", new Object[]{ziaModelID.toString()});
			throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION).setCustomErrorCode("913").setCustomErrorMessage("This model cannot be trained now.");
		}
	}

	/**
	 * Resolves the prediction field ID to its form field through the meta manager, then delegates
	 * to PredictionUtil. The empty array created first is replaced by that result.
	 */
	public static JSONArray queryModel(Long ziaModelID, Long predictionFieldID, List<List<Object>> queryRecords) throws Exception {
		JSONArray result = new JSONArray();
		ZCFormField predictionField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(predictionFieldID);
		result = PredictionUtil.queryModel(ziaModelID, queryRecords, predictionField);
		return result;
	}

	public static JSONObject queryModel(Long ziaModelID, JSONArray queryRecord) throws Exception {
		// Copies the elements of the JSON array into a list in their original order, then runs a
		// single-record query.
		List<Object> queryList = new ArrayList();
		queryRecord.forEach((inputObj) -> {
			queryList.add(inputObj);
		});
		return PredictionUtil.queryModel(ziaModelID, queryList);
	}

	/**
	 * Builds one version row with PROCESSED status, the preprocessing rows and one result row, and
	 * stores them with a single add. dataTags is a nested object: the outer key is the field
	 * sequence number, each inner key is a data tag value, and the inner int is its tag ID. For
	 * example, {"1":{"red":0,"blue":1}} gives two rows with FIELD_SEQUENCE_NUMBER "1": red with ID
	 * 0 and blue with ID 1.
	 */
	public static Long createModelVersion(Long ziaModelID, String mlModelID, JSONObject dataTags, Integer accuracy, Integer trainedDataCount) throws Exception {
		Long ziaModelVersionID = 0L;
		DataObject dataObject = new WritableDataObject();
		Row modelVersionRow = AccountModelManager.getNewModelVersionRow(ziaModelID, mlModelID, ZiaModelUtils.ZiaVersionStatus.PROCESSED);
		dataObject.addRow(modelVersionRow);
		dataTags.keys().forEachRemaining((dataTagsKey) -> {
			JSONObject dataTag = dataTags.getJSONObject(dataTagsKey);
			dataTag.keys().forEachRemaining((dataTagKey) ->{
				// The lambda cannot throw checked exceptions, so any failure, such as a
				// non-integer value in getInt, is wrapped in a RuntimeException. This aborts
				// before anything is added.
				try{
					Integer dataTagValue = dataTag.getInt(dataTagKey);
					Row predictionVersionRow = new Row("Prediction_Version_Preprocessing");
					predictionVersionRow.set("ZIA_MODEL_VERSION_ID", modelVersionRow.get("ZIA_MODEL_VERSION_ID"));
					predictionVersionRow.set("FIELD_SEQUENCE_NUMBER", dataTagsKey);
					predictionVersionRow.set("DATA_TAG_VALUE", dataTagKey);
					predictionVersionRow.set("DATA_TAG_ID", dataTagValue);
					dataObject.addRow(predictionVersionRow);
				}catch (Exception e) {
					throw new RuntimeException("[ML-ALERT] ::: Exception while adding Prediction preprocessing info " + e.getMessage());
				}

			});

		});
		Row modelVersionResult = new Row("Prediction_Version_Result");
		modelVersionResult.set("ZIA_MODEL_VERSION_ID", modelVersionRow.get("ZIA_MODEL_VERSION_ID"));
		modelVersionResult.set("ACCURACY", accuracy);
		modelVersionResult.set("TRAINED_RECORDS_COUNT", trainedDataCount);
		dataObject.addRow(modelVersionResult);
		ZohoCreatorUtil.getPersistence().add(dataObject);
		// The version ID is read from the version row after the add and returned. The initial 0 is
		// always replaced on success.
		ziaModelVersionID = (Long)modelVersionRow.get("ZIA_MODEL_VERSION_ID");
		// The parent model's updated time is touched only after the version rows are stored.
		AccountModelPersistence.updateModelUpdatedTime(ziaModelID);
		LOGGER.log(Level.SEVERE, "[ML-STATUS] ::: NEW PREDICTIONMODEL VERSION {0} CREATED SUCCESSFULLY", new Object[]{ziaModelVersionID.toString()});
		return ziaModelVersionID;
	}

	/**
	 * Stores the uploaded file under a path built from the model ID and the sanitized file name.
	 * CSV meta is generated only when the upload returns true; otherwise FALSE is returned. The
	 * meta receives the unsanitized file name and the extension. The stream is closed by
	 * try-with-resources.
	 */
	public static Boolean uploadCSVPrediction(Long ziaModelID, UploadedFileItem uploadedFileItem) throws Exception {
		Boolean result = Boolean.FALSE;
		String stratusFilePath = PredictionUtil.getCSVFilePath(ziaModelID, ZiaModelUtils.sanitizeFilename(uploadedFileItem.getFileName()));

		try {
			try(InputStream istream = new FileInputStream(uploadedFileItem.getUploadedFile())) {
				if (ZiaModelUtils.uploadStratusObject(stratusFilePath, istream)) {
					result = PredictionUtil.generateCSVMeta(ziaModelID, stratusFilePath, uploadedFileItem.getFileName(), uploadedFileItem.getExtension());
				}
			}
		} catch (Exception e) {
			throw e;
		}

		return result;
	}

	/**
	 * Turns an open form prediction into a locked one. This happens only when the model's rows
	 * include both Form_Prediction_Model and Open_Form_Prediction; otherwise nothing changes. The
	 * locked row stores the application name and form display name as text rather than their IDs.
	 */
	public static void migrateOpentoLock(Long ziaModelID) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		SelectQuery query = PredictionUtil.getPredictionQuery(ziaModelID);
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		if (!dataObject.isEmpty() && dataObject.containsTable("Form_Prediction_Model") && dataObject.containsTable("Open_Form_Prediction")) {
			DataObject newDataObject = new WritableDataObject();
			// Collects the target and predictor field IDs whose reference-component rows are
			// deleted further down.
			List<Long> deleteRefComp = new ArrayList();
			Row formPredictionRow = new Row("Form_Prediction_Model");
			formPredictionRow.set("FORM_PREDICTION_MODEL_ID", ziaModelID);
			newDataObject.addRow(formPredictionRow);
			// Only the first Open_Form_Prediction row is read; its target field becomes the locked
			// target.
			Row openPredictionRow = dataObject.getFirstRow("Open_Form_Prediction");
			Long targetFieldID = (Long)openPredictionRow.get("TARGET_FIELD_ID");
			deleteRefComp.add(targetFieldID);
			Row lockedPredictionRow = new Row("Locked_Form_Prediction");
			lockedPredictionRow.set("APPLICATION_NAME", mmb.getApplication((Long)openPredictionRow.get("APPLICATION_ID")).getApplicationName());
			lockedPredictionRow.set("FORM_NAME", mmb.getForm((Long)openPredictionRow.get("FORM_ID")).getDisplayName());
			lockedPredictionRow.set("FORM_PREDICTION_MODEL_ID", ziaModelID);
			lockedPredictionRow.set("TARGET_FIELD_ID", targetFieldID);
			newDataObject.addRow(lockedPredictionRow);
			// Each open predictor is copied with its sequence number, so predictor order is kept
			// in the locked rows.
			Iterator<?> iterator = dataObject.getRows("Open_Form_Prediction_Predictors");

			while(iterator.hasNext()) {
				Row openPredictorRow = (Row)iterator.next();
				Long predictorFieldID = (Long)openPredictorRow.get("PREDICTOR_FIELD_ID");
				deleteRefComp.add(predictorFieldID);
				Row lockedPredictorRow = new Row("Locked_Form_Prediction_Predictors");
				lockedPredictorRow.set("FORM_PREDICTION_MODEL_ID", (Long)openPredictorRow.get("FORM_PREDICTION_MODEL_ID"));
				lockedPredictorRow.set("PREDICTOR_FIELD_ID", predictorFieldID);
				lockedPredictorRow.set("PREDICTOR_FIELD_SEQ_NUMBER", (Integer)openPredictorRow.get("PREDICTOR_FIELD_SEQ_NUMBER"));
				newDataObject.addRow(lockedPredictorRow);
			}

			// Order of steps: delete the existing Form_Prediction_Model row, delete the
			// reference-component rows for all collected field IDs (comparator 8 with the ID
			// array), then add the new data object with a fresh Form_Prediction_Model row under
			// the same ID plus the locked rows.
			DeleteQuery delQuery = new DeleteQueryImpl("Form_Prediction_Model");
			delQuery.setCriteria(ZCCriteria.get(new Column("Form_Prediction_Model", "FORM_PREDICTION_MODEL_ID"), ziaModelID, 0));
			ZohoCreatorUtil.getPersistence().delete(delQuery);
			delQuery = new DeleteQueryImpl("Prediction_Field_Reference_Component");
			delQuery.setCriteria(ZCCriteria.get(new Column("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID"), deleteRefComp.toArray(), 8));
			ZohoCreatorUtil.getPersistence().delete(delQuery);
			ZohoCreatorUtil.getPersistence().add(newDataObject);
		}
	}

	/**
	 * Finds the models with a prediction field that references the given form component, through a
	 * join of Zia_Prediction_Field with Prediction_Field_Reference_Component, and locks each one.
	 * A model is listed once per matching field.
	 */
	public static void migrateFieldDeletionRefModels(Long formFieldID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Field"));
		query.addSelectColumn(new Column("Zia_Prediction_Field", "ZIA_PREDICTION_FIELD_ID"));
		query.addSelectColumn(new Column("Zia_Prediction_Field", "ZIA_PREDICTION_MODEL_ID"));
		query.addJoin(new Join("Zia_Prediction_Field", "Prediction_Field_Reference_Component", new String[] { "ZIA_PREDICTION_FIELD_ID" }, new String[] { "ZIA_PREDICTION_FIELD_ID" }, 1));
		query.setCriteria(ZCCriteria.get(new Column("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID"), formFieldID, 0));
		List<Long> ziaModelIDs = new ArrayList<>();
		
		// All IDs are read and the dataset is closed before any migration runs. migrateOpentoLock
		// deletes reference-component rows that this query reads.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
	        while(zcDataSet.next()) {
	        	ziaModelIDs.add((Long) zcDataSet.getValue("ZIA_PREDICTION_MODEL_ID"));
	        }
		} catch(Exception e) {
			throw e;
		}

		for(Long ziaModelID : ziaModelIDs) {
			PredictionModelManager.migrateOpentoLock(ziaModelID);
		}

	}

	/**
	 * Locks every model whose Open_Form_Prediction row points at the given form. IDs are gathered
	 * before any migration starts.
	 */
	public static void migrateFormDeletionRefModels(Long formID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Open_Form_Prediction"));
		query.addSelectColumn(new Column("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID"));
		query.addSelectColumn(new Column("Open_Form_Prediction", "FORM_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Open_Form_Prediction", "FORM_ID"), formID, 0));
		List<Long> ziaModelIDs = new ArrayList<>();
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
	        while(zcDataSet.next()) {
	        	ziaModelIDs.add((Long) zcDataSet.getValue("FORM_PREDICTION_MODEL_ID"));
	        }
		} catch(Exception e) {
			throw e;
		}

		for(Long ziaModelID : ziaModelIDs) {
			PredictionModelManager.migrateOpentoLock(ziaModelID);
		}

	}

	/**
	 * Ids of the open form prediction models built on forms of the given application.
	 */
	public static List<Long> getOpenFormPredictionModelsInApp(Long appID) throws Exception {
		// Unlike migrateAppDeletionRefModels, which runs the same query, this only returns the IDs
		// and changes nothing.
		SelectQuery query = new SelectQueryImpl(new Table("Open_Form_Prediction"));
		query.addSelectColumn(new Column("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID"));
		query.addSelectColumn(new Column("Open_Form_Prediction", "APPLICATION_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Open_Form_Prediction", "APPLICATION_ID"), appID, 0));
		List<Long> ziaModelIDs = new ArrayList<>();
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while(zcDataSet.next()) {
				ziaModelIDs.add((Long) zcDataSet.getValue("FORM_PREDICTION_MODEL_ID"));
			}
		}
		return ziaModelIDs;
	}

	/**
	 * Locks every open form prediction model in the given application. The IDs are collected in
	 * full before migrateOpentoLock is called for each one.
	 */
	public static void migrateAppDeletionRefModels(Long appID) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Open_Form_Prediction"));
		query.addSelectColumn(new Column("Open_Form_Prediction", "FORM_PREDICTION_MODEL_ID"));
		query.addSelectColumn(new Column("Open_Form_Prediction", "APPLICATION_ID"));
		query.setCriteria(ZCCriteria.get(new Column("Open_Form_Prediction", "APPLICATION_ID"), appID, 0));
		List<Long> ziaModelIDs = new ArrayList<>();
		
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
	        while(zcDataSet.next()) {
	        	ziaModelIDs.add((Long) zcDataSet.getValue("FORM_PREDICTION_MODEL_ID"));
	        }
		} catch(Exception e) {
			throw e;
		}

		for(Long ziaModelID : ziaModelIDs) {
			PredictionModelManager.migrateOpentoLock(ziaModelID);
		}

	}
}
