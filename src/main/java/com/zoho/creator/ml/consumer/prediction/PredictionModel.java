/*
 * Holds one stored prediction model: a form's base field that is predicted from an ordered list of
 * dependent fields. An existing model is loaded from the model, prediction model, active version,
 * version and field-link tables, or a new one is created through ZiaPersister and given a training
 * schedule. Training writes each qualifying record as one comma-separated line in a temporary
 * file, with values turned into numbers by the data sampler and the data tags. It then trains a
 * random forest classifier or regressor, stores the result as a version and may make it active.
 * updateModel trains on chosen records to make a sub-version, and queryModel sends formatted
 * inputs to the remote ML service and maps the answers back. The model state in the database
 * doubles as a lock, and the training file, writer, data tags and counters are fields shared
 * across one run's steps.
 */
package com.zoho.creator.ml.consumer.prediction;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.formfield.FormFieldMetaImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.connection.MLConnector;
import com.zoho.creator.mlengine.prediction.bean.PredictionInputBean;
import com.zoho.creator.mlengine.prediction.model.MLModel;
import com.zoho.creator.mlengine.prediction.model.ZiaModel;
import com.zoho.creator.mlengine.prediction.trainer.trainer.RFCTrainer;
import com.zoho.creator.mlengine.prediction.trainer.trainer.RFRTrainer;
import com.zoho.creator.mlengine.utils.MLUtils;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.creator.packages.v2.form.FormSchedulesHolder;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances are built only through the two package-level getInstance factories, one loading a
 * stored model by ID and one creating a new model from an input bean.
 */
public class PredictionModel implements ZiaModel
{
	private static final Logger LOGGER = Logger.getLogger(PredictionModel.class.getName());

	/**
	 * Application the model belongs to; it picks the data sampler and resolves the Deluge form of
	 * the training criteria.
	 */
	private Long applicationID;

	private ZCForm zcForm;

	private Long ziaModelID;

	private String modelName;

	private ZiaUtils.ZiaModelGroup modelGroup;

	private LocalDateTime creationTime;

	private LocalDateTime updatedTime;

	private ZiaUtils.ZiaModelState modelState;

	private ZiaUtils.ZiaModelType modelType;

	/**
	 * Converts field values to numbers using dataTags; it is created in buildAdditionalMeta, and
	 * every training, update and query step goes through it.
	 */
	private PredictionDataSampler dataSampler;

	/**
	 * Cached versions; an empty list counts as not yet loaded, so getModelVersions queries the
	 * database again each time while it stays empty.
	 */
	private List<PredictionModelVersion> modelVersions = new ArrayList<>();

	/**
	 * Null until the model has an active version, either read from the active-version table at
	 * load or set after a training run.
	 */
	private PredictionModelVersion activeModelVersion;

	private ZiaUtils.ZiaAlgorithm algorithm;

	private Boolean autoTrain;

	/**
	 * When true, populateNewModel creates the first training schedule with the import delay
	 * instead of the default timing.
	 */
	private Boolean isDSImport;

	private Long trainingScheduleID;

	/**
	 * Set to TRUE only by lockModel after this instance moved the state to LOCKED; unlockModel and
	 * the finally blocks release the lock only when it is set.
	 */
	private Boolean lockKey = Boolean.FALSE;

	/**
	 * Makes trainModel set the newly trained version active even when the state is not
	 * INITIALIZING; forceTrain sets it, and so does updateModel once the retrain limit is reached.
	 */
	private Boolean isReTrain = Boolean.FALSE;

	/**
	 * TRUE until an active version is found at load; isTrainingDataReady sets it back to TRUE when
	 * the first batch of records is empty.
	 */
	private Boolean isEmptyModel = Boolean.TRUE;

	/**
	 * Per-field mapping used to turn values into numbers, looked up by the form component ID as a
	 * string; it comes from the active version at load and is rebuilt at the start of each full
	 * training run.
	 */
	private JSONObject dataTags;

	/**
	 * Optional saved criteria; when it is null, every record of the form is used for training.
	 */
	private Long trainingCriteriaID;

	private MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();

	private ZCFormField baseField;

	private List<ZCFormField> dependentFields;

	/**
	 * The base field followed by the dependent fields; this order is the column order of every
	 * line in the training file.
	 */
	private List<ZCFormField> fieldsList;

	/**
	 * Fields linked to this model through Field_Zia_Model rows.
	 */
	private List<ZCFormField> associatedPredictionField = new ArrayList<>();

	/**
	 * Temporary file of training lines, created per run and deleted in the finally blocks of
	 * trainModel and updateModel.
	 */
	private File trainingFile;

	/**
	 * Number of records that addRecordToTrain accepted; both isTrainingDataReady overloads add to
	 * it.
	 */
	private Long trainingDataCount = 0L;

	/**
	 * Record count of the active version, replaced by trainingDataCount after a successful update.
	 */
	private Long trainedDataCount = 0L;

	/**
	 * Open only while an isTrainingDataReady call runs, and closed and set to null in its finally
	 * block; addRecordToTrain needs it open.
	 */
	private BufferedWriter writer;

	public ZCFormField getBaseField()
	{
		return this.baseField;
	}

	/**
	 * Returns a read-only view, so callers cannot change the feature order that training and
	 * queries depend on.
	 */
	public List<ZCFormField> getDependentFields()
	{
		return Collections.unmodifiableList(this.dependentFields);
	}

	public ZiaUtils.ZiaModelState getModelState()
	{
		return this.modelState;
	}

	/**
	 * Loads the versions on first use; when the model has none, each call queries again and
	 * returns the empty list.
	 */
	public List<PredictionModelVersion> getModelVersions()
	{
		return modelVersions.size() == 0 ? populatePredictionModelVersions() : modelVersions;
	}

	@Override
	public Long getZiaModelID()
	{
		return this.ziaModelID;
	}

	@Override
	public PredictionModelVersion getActiveVersion()
	{
		return this.activeModelVersion;
	}

	@Override
	public ZiaUtils.ZiaModelState getState()
	{
		return this.modelState;
	}

	public Long getTrainedDataCount()
	{
		return trainedDataCount;
	}

	public JSONObject getDataTags()
	{
		return dataTags;
	}

	public String getModelName()
	{
		return this.modelName;
	}

	public ZiaUtils.ZiaModelGroup getModelGroup()
	{
		return this.modelGroup;
	}

	public LocalDateTime getCreationTime()
	{
		return this.creationTime;
	}

	public LocalDateTime getUpdatedTime()
	{
		return this.updatedTime;
	}

	public ZiaUtils.ZiaModelType getModelType()
	{
		return this.modelType;
	}

	public ZiaUtils.ZiaAlgorithm getAlgorithm()
	{
		return this.algorithm;
	}

	/**
	 * Reads the cached state set at load or by setModelState, not the current database value.
	 */
	public Boolean isLocked()
	{
		return this.modelState.equals(ZiaUtils.ZiaModelState.LOCKED);
	}

	/**
	 * Null when no version is active.
	 */
	public Double getAccuracy()
	{
		return Objects.nonNull(this.activeModelVersion) ? activeModelVersion.getAccuracy() : null;
	}

	public Long getTrainingScheduleID()
	{
		return this.trainingScheduleID;
	}

	/**
	 * Loads an existing model; a load failure is logged inside the constructor instead of thrown,
	 * so the returned instance may have unset fields.
	 */
	static PredictionModel getInstance(Long ziaModelID)
	{
		return new PredictionModel(ziaModelID);
	}

	/**
	 * Creates the database rows for a new model and schedules its first training.
	 */
	static PredictionModel getInstance(PredictionInputBean inputBean, Boolean isDSImport)
	{
		return new PredictionModel(inputBean, isDSImport);
	}

	Long getTrainingDataCount()
	{
		return trainingDataCount;
	}

	/**
	 * Builds the criteria from the saved criteria ID and the form each time it is called.
	 */
	public Criteria getTrainingCriteria()
	{
		return ZiaUtils.getTrainingCriteria(this.trainingCriteriaID, this.zcForm);
	}

	public List<ZCFormField> getAssociatedPredictionField()
	{
		return associatedPredictionField;
	}

	/**
	 * Null when the model has no training criteria.
	 */
	public String getDelugeTrainingCriteria()
	{
		return Objects.nonNull(this.trainingCriteriaID) ? ZiaUtils.getDelugeTrainingCriteria(this.trainingCriteriaID, this.applicationID) : null;
	}

	/**
	 * Returns a message key, not text: EMPTY_DATA_STATE always gets the first key, ACTIVE gets the
	 * second only when a failure flag is stored for this model, and every other state gets null.
	 */
	public String getModelStatusMessage()
	{
		switch (this.modelState)
		{
			case EMPTY_DATA_STATE:
				return "zc.forms.builder.prediction.property.model.error.line1";
			case ACTIVE:
				return ZiaPersister.hasFailureFlagForPredictionModel(this.ziaModelID) ? "zc.forms.builder.prediction.property.model.error.line2" : null;
		}
		return null;
	}

	private PredictionModel(Long ziaModelID)
	{
		try
		{
			populateModelMeta(ziaModelID);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while getting Instance of PredictionModel ::: " + e.getMessage(), e);
		}
	}

	/**
	 * Full training run: builds the training file from all qualifying records, trains a new model,
	 * stores it as a version, and sets the state to ACTIVE on success. Failures are logged and
	 * flagged, and the method returns FALSE for them and for the case with no data.
	 */
	@Override
	public Boolean trainModel()
	{
		try
		{
			Instant startTime = Instant.now();
			// A model with no active version is trained without taking the lock; a model that
			// already has one must not be locked by another run and is locked here.
			if (this.isEmptyModel)
			{
				LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Initial Model Training Started ::: ");
			}
			else
			{
				if (isLocked())
				{
					throw new RuntimeException("[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Zia Prediction Model " + this.ziaModelID.toString() + " is locked ::: ");
				}
				LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Model Retrain Started ::: ");
				lockModel();
			}
			// FALSE here means the form had no qualifying records or building the file failed; the
			// finally block then works out the resulting state.
			if (isTrainingDataReady())
			{
				MLModel mlModel;
				switch (this.algorithm)
				{
					case RANDOM_FOREST_CLASSIFIER:
						RFCTrainer rfcTrainer = new RFCTrainer();
						rfcTrainer.setColumnName(Boolean.FALSE);
						// The classifier needs its class count, which is worked out from the base
						// field's entry in the data tags that were just rebuilt.
						rfcTrainer.setNumClasses(dataSampler.calculateNumClasses(dataTags.getJSONObject(String.valueOf(this.baseField.getFormComponentId()))));
						rfcTrainer.setTrainFile(trainingFile);
						// A null model becomes an exception, so the catch block stores the failure
						// flag instead of persisting an empty version.
						mlModel = Objects.requireNonNull(rfcTrainer.trainModel(), "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Prediction Model Version generation failed ::: ");
						break;
					case RANDOM_FOREST_REGRESSION:
						RFRTrainer rfrTrainer = new RFRTrainer();
						rfrTrainer.setColumnName(Boolean.FALSE);
						rfrTrainer.setTrainFile(trainingFile);
						mlModel = Objects.requireNonNull(rfrTrainer.trainModel(), "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Prediction Model Version generation failed ::: ");
						break;
					default:
						throw new UnsupportedOperationException("[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Algorithm does not matches the predefined cases ::: ");
				}
				// The flag passed to the persister is the same condition that decides below
				// whether the new version becomes active.
				PredictionModelVersion modelVersion = Objects.requireNonNull(ZiaPersister.persistModelVersion(mlModel, this, this.modelState.equals(ZiaUtils.ZiaModelState.INITIALIZING) || isReTrain), "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Could not set the active model ::: ");
				// Reloads the version list so that it contains the version just stored.
				this.modelVersions = populatePredictionModelVersions();
				// On a normal retrain, lockModel has already set the state to LOCKED, so
				// INITIALIZING is false and the new version is stored without replacing the active
				// one unless isReTrain is set.
				if (this.modelState.equals(ZiaUtils.ZiaModelState.INITIALIZING) || isReTrain)
				{
					setActiveModelVersion(modelVersion);
				}
				// Once the state is ACTIVE, the unlockModel call in finally finds the state no
				// longer LOCKED and changes nothing.
				setModelState(ZiaUtils.ZiaModelState.ACTIVE);
				Instant finishTime = Instant.now();
				LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Model Training Completed Successfully ::: Time taken for Training :::: {0} ms", Duration.between(startTime, finishTime).toMillis());
				LOGGER.log(Level.INFO, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Default Model is set  for {0} ::: {1} ", new Object[]{this.ziaModelID.toString(), this.activeModelVersion.getModelVersionID().toString()});
				return Boolean.TRUE;
			}
			else
			{
				// A model with no data only logs here; the finally block moves it to
				// EMPTY_DATA_STATE.
				if (isEmptyModel)
				{
					LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : NO Records available for training Prediction model {0} in Form {1} ::: ", new Object[]{this.ziaModelID.toString(), this.zcForm.getFormId().toString()});
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while training the Model of ZiaField ::: " + e.getMessage(), e);
			// The stored flag is what getModelStatusMessage reports for an ACTIVE model.
			ZiaPersister.setFailureFlagForPredictionModel(this.ziaModelID);
		}
		finally
		{
			// Runs on every path, so no training file is left behind whatever the outcome.
			deleteTrainingFile();
			// Example: forceTrain on a model whose criteria now match no records sets isEmptyModel
			// and isReTrain while older versions still exist, so the model is flagged but stays
			// ACTIVE on its current version.
			if (isEmptyModel && isReTrain && this.modelVersions.size() > 0)
			{
				ZiaPersister.setFailureFlagForPredictionModel(this.ziaModelID);
				setModelState(ZiaUtils.ZiaModelState.ACTIVE);
			}
			else if (isEmptyModel && Objects.isNull(this.activeModelVersion))
			{
				setModelState(ZiaUtils.ZiaModelState.EMPTY_DATA_STATE);
			}
			// Only a run that took the lock in the try block releases it here.
			if (this.lockKey)
			{
				unlockModel();
			}
		}
		return Boolean.FALSE;
	}

	/**
	 * Predicts base field values for a batch of inputs. It returns an empty array for an empty
	 * list, one formatted prediction per answer item on success, and null when the request or the
	 * processing fails.
	 */
	public JSONArray queryModel(List<HashMap<ZCFormField, Object>> inputList)
	{
		try
		{
			Objects.requireNonNull(inputList, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Input List is null ::: ");
			if (inputList.size() == 0)
			{
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : NO Input Data is available for Query ::: ");
				return new JSONArray();
			}
			// Uses the active version's trained model ID, so a model without an active version
			// ends up in the catch block and returns null.
			MLConnection connection = MLConnector.getPostMethod(this.algorithm.getModule());
			connection.populateZLabsAuthorization();
			connection.addParameter("method", MLUtils.MLQueryConstants.MethodType.QUERY.toString());
			connection.addParameter("modelId", this.activeModelVersion.getTrainedModelID());
			List<String> queryList = new ArrayList<>();
			inputList.forEach(map ->
			{
                HashMap<String, Object> queryMap = new HashMap<>();
                List<Long> values = new ArrayList<>();
                // Inputs are matched to dependent fields by label name; a dependent field missing
                // from the map passes a null value to the formatter.
                map.forEach((field, value) -> queryMap.put(field.getLabelName(), value));
				// Values follow the dependent field order, which is the feature order the model
				// was trained with.
				getDependentFields().forEach(field ->
				{
					Object value = queryMap.get(field.getLabelName());
					try
					{
						values.add(dataSampler.getFormattedValue(field, value, getDataTags()));
					}
					catch (Exception e)
					{
						// A failure to format one value aborts the whole batch, and the outer
						// catch makes the method return null.
						throw new RuntimeException("[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : ERROR while query data processing ::: ");
					}
				});
				if (values.size() == this.dependentFields.size())
				{
					// Each row becomes one quoted, comma-separated string; for example, two inputs
					// with values 3,7 and 1,2 give the parameter ["3,7", "1,2"] through
					// List.toString.
					queryList.add("\"" + values.stream().map(String::valueOf).collect(Collectors.joining(",")) + "\"");
				}
				else
				{
					throw new RuntimeException("[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Query values count is not as same as the dependent fields count ::: ");
				}
			});
			connection.addParameter("queryList", queryList.toString());
			// Connecting, waiting for a pooled connection and reading the socket are each limited
			// to 3000 ms.
			connection.setRequestConfig(RequestConfig.custom().setConnectTimeout(3000).setConnectionRequestTimeout(3000).setSocketTimeout(3000).build());
			CloseableHttpResponse httpResponse = connection.execute();
			Optional<String> responseOpt = Optional.of(EntityUtils.toString(httpResponse.getEntity()));
			String response = Objects.requireNonNull(responseOpt.orElse(null), "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Prediction result is EMPTY ::: ");
			JSONObject responseObj = new JSONObject(response);
			// Requires both HTTP 200 and a response that passes validateResponse; anything else is
			// logged and the method returns null.
			if (httpResponse.getStatusLine().getStatusCode() == 200 && ZiaUtils.validateResponse(responseObj))
			{
				JSONArray predictionArray = responseObj.getJSONObject("data").getJSONArray("items");
				JSONArray result = new JSONArray();
				for (int k = 0; k < predictionArray.length(); k++)
				{
					JSONObject prediction = predictionArray.getJSONObject(k);
					// The predicted double is cut to a long, so 2.9 becomes 2, and is then mapped
					// back through the base field's data tags.
					Long predictedValue = Double.valueOf(prediction.getDouble("predictionValue")).longValue();
					result.put(dataSampler.getFormattedValue(this.baseField, predictedValue, getDataTags()));
				}
				return result;
			}
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Response Code is  ::: {0} ::: Response is ::: {1}", new Object[]{httpResponse.getStatusLine().getStatusCode(), responseObj.toString()});
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Exception while instantiating ZiaField : : : " + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * Incremental update from the given record IDs, producing a sub-version that becomes the
	 * in-memory active version. It can turn into a full retrain, and it returns FALSE on an empty
	 * list, a lock held by another run or any failure.
	 */
	@Override
	public Boolean updateModel(List<Long> recordIdList)
	{
		try
		{
			Objects.requireNonNull(this.activeModelVersion, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Model needs to be trained before updating ::: ");
			if (isLocked())
			{
				throw new RuntimeException("[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Zia Prediction Model " + this.ziaModelID.toString() + " is locked ::: ");
			}
			// An empty list returns before the lock is taken, so nothing needs to be released.
			if (recordIdList.size() == 0)
			{
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Update Record List size is 0 ::: Update terminated for Zia Prediction Model {0}::: ", this.ziaModelID.toString());
				return Boolean.FALSE;
			}
			Instant startTime = Instant.now();
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Model Update Started for Zia PredictionModel {0} ::: ", this.ziaModelID.toString());
			lockModel();
			if (isTrainingDataReady(recordIdList))
			{
				// Example: if the limit were 50, with 40 records already tracked and 15 qualifying
				// now, 55 >= 50 triggers a full retrain instead of a sub-version.
				if (isRetrainRequired())
				{
					this.isReTrain = Boolean.TRUE;
					deleteTrainingFile();
					// The lock must be released first, because trainModel throws when it finds the
					// model LOCKED; trainModel then locks again itself.
					unlockModel();
					return trainModel();
				}
				MLModel mlModel;
				switch (this.algorithm)
				{
					case RANDOM_FOREST_CLASSIFIER:
						RFCTrainer rfcTrainer = new RFCTrainer();
						rfcTrainer.setColumnName(Boolean.FALSE);
						rfcTrainer.setNumClasses(dataSampler.calculateNumClasses(dataTags.getJSONObject(String.valueOf(this.baseField.getFormComponentId()))));
						rfcTrainer.setTrainFile(trainingFile);
						// Builds on the active version's model instead of starting from scratch.
						mlModel = Objects.requireNonNull(rfcTrainer.updateModel(getActiveVersion().getModel()), "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Zia Prediction Model Version generation failed ::: ");
						break;
					case RANDOM_FOREST_REGRESSION:
						RFRTrainer rfrTrainer = new RFRTrainer();
						rfrTrainer.setColumnName(Boolean.FALSE);
						rfrTrainer.setTrainFile(trainingFile);
						mlModel = Objects.requireNonNull(rfrTrainer.updateModel(getActiveVersion().getModel()), "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Zia Prediction Model Version generation failed ::: ");
						break;
					default:
						throw new UnsupportedOperationException("[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Algorithm does not matches the predefined cases ::: ");
				}
				this.trainedDataCount = this.trainingDataCount;
				// Only the in-memory active version is replaced here; setActiveModelVersion is not
				// called.
				this.activeModelVersion = Objects.requireNonNull(ZiaPersister.persistModelSubVersion(mlModel, this), "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Could not set the active model ::: ");
				Instant finishTime = Instant.now();
				LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Model Update Completed Successfully ::: Time taken for Training :::: {0} ms", Duration.between(startTime, finishTime).toMillis());
				LOGGER.log(Level.INFO, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Default Model is set  for {0} ::: {1} ", new Object[]{this.ziaModelID, this.activeModelVersion.getModelVersionID()});
				return Boolean.TRUE;
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while updating the Zia Prediction Model ::: " + e.getMessage(), e);
		}
		finally
		{
			deleteTrainingFile();
			// Releases the lock only if this instance took it in the try block.
			if (this.lockKey)
			{
				unlockModel();
			}
		}
		// Also reached when building the update file failed.
		return Boolean.FALSE;
	}

	/**
	 * Sets isReTrain before training so that the new version becomes active whatever the current
	 * state is.
	 */
	public Boolean forceTrain()
	{
		this.isReTrain = true;
		LOGGER.log(Level.INFO, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Force Train initiated for Zia Prediction Model {0} ::: ", this.ziaModelID);
		return trainModel();
	}

	/**
	 * Deletes every version's trained model through the algorithm's trainer and removes its
	 * sub-versions. It returns TRUE only when the model has no versions and FALSE after deleting
	 * them; a locked model throws, which is logged.
	 */
	@Override
	public Boolean deleteModel()
	{
		try
		{
			if (getModelVersions().size() == 0)
			{
				return Boolean.TRUE;
			}
			if (isLocked())
			{
				throw new RuntimeException("[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Prediction Model " + this.ziaModelID.toString() + " is locked ::: ");
			}
			Instant startTime = Instant.now();
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Model Deletion Started ");
			getModelVersions().forEach(version ->
			{
				Boolean isDeleted;
				switch (this.algorithm)
				{
					case RANDOM_FOREST_CLASSIFIER:
						isDeleted = new RFCTrainer().deleteModel(version.getModel());
						break;
					case RANDOM_FOREST_REGRESSION:
						isDeleted = new RFRTrainer().deleteModel(version.getModel());
						break;
					default:
						throw new UnsupportedOperationException("[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Algorithm does not matches the predefined cases ::: ");
				}

				// Sub-versions are removed whether or not the trainer reported success for this
				// version.
				ZiaPersister.deleteSubVersions(version);
				if (isDeleted)
				{
					LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Model Version {0} deleted successfully ::: ", version.getModelVersionID().toString());
				}
				else
				{
					LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Model Version {0} deletion failed ::: ", version.getModelVersionID().toString());
				}

				// Logged once per version, with time measured from the start of the whole
				// deletion.
				Instant finishTime = Instant.now();
				LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Model Deleted Completed Successfully ::: Time taken for Training :::: {0} ms", Duration.between(startTime, finishTime).toMillis());
			});
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while deleting the Zia Model ::: " + e.getMessage(), e);
		}
		return Boolean.FALSE;
	}

	/**
	 * Counts ACTIVE, LOCKED and SCHEDULE_IN_QUEUE as deployed; every other state is not.
	 */
	public Boolean isModelDeployed()
	{
		switch (this.modelState)
		{
			case ACTIVE:
			case LOCKED:
			case SCHEDULE_IN_QUEUE:
				return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Only a model in EMPTY_DATA_STATE or ACTIVE may be trained again.
	 */
	public Boolean isReTrainable()
	{
		switch (this.modelState)
		{
			case EMPTY_DATA_STATE:
			case ACTIVE:
				return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	/**
	 * Writes the database first and updates the cached state only after that succeeds, so on a
	 * failure the cached state keeps its old value.
	 */
	void setModelState(ZiaUtils.ZiaModelState state)
	{
		try
		{
			UpdateQuery query = new UpdateQueryImpl("Zia_Prediction_Models");
			query.setCriteria(new Criteria(new Column("Zia_Prediction_Models", "ZIA_PREDICTION_MODEL_ID"), this.ziaModelID, 0));
			query.setUpdateColumn("MODEL_STATE", state.getState());
			ZohoCreatorUtil.getPersistence().update(query);
			LOGGER.log(Level.INFO, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Prediction Model {0} state changed ::: {1} ::: ", new Object[]{this.ziaModelID.toString(), state.name()});
			modelState = state;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while setting the state of the model ::: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns null when no version has this ID; the lookup may load the versions from the
	 * database.
	 */
	public PredictionModelVersion getModelVersion(Long predictionModelVersionID)
	{
		return getModelVersions().stream().filter(version -> version.getModelVersionID().equals(predictionModelVersionID)).findFirst().orElse(null);
	}

	/**
	 * Stores the active version, then updates the cached field and the updated time; if storing
	 * fails, the cached active version stays as it was.
	 */
	public void setActiveModelVersion(PredictionModelVersion modelVersion)
	{
		try
		{
			ZiaPersister.setActiveVersion(this.ziaModelID, modelVersion);
			this.activeModelVersion = modelVersion;
			this.updatedTime = ZiaPersister.updateModelUpdatedTime(this.ziaModelID);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while setting active version for the model ::: " + e.getMessage(), e);
		}
	}

	/**
	 * Requires the application ID, the base field and the dependent fields; autoTrain defaults to
	 * TRUE when the bean gives null, and the algorithm is chosen from the base field.
	 */
	private PredictionModel(PredictionInputBean inputBean, Boolean isDSImport)
	{
		this.isDSImport = isDSImport;
		this.applicationID = Objects.requireNonNull(inputBean.getApplicationID(), "[ML-ALERT] -|- PREDICTION-INPUT-ALERT] : : : Application ID is empty");
		this.baseField = Objects.requireNonNull(inputBean.getBaseField(), "[ML-ALERT] -|- PREDICTION-INPUT-ALERT] : : : Base field is empty");
		this.dependentFields = Objects.requireNonNull(inputBean.getDependentFieldsList(), "[ML-ALERT] -|- PREDICTION-INPUT-ALERT] : : : Dependent field is empty");
		this.autoTrain = Optional.ofNullable(inputBean.isAutoTrainEnabled()).orElse(Boolean.TRUE);
		this.algorithm = Objects.requireNonNull(ZiaUtils.decideAlgorithm(baseField), "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Algorithm cannot be decided by Zia ::: ");
		populateNewModel(inputBean);
	}

	/**
	 * Loads one model with its prediction row, active-version link, versions and linked fields in
	 * a single query keyed by the model ID.
	 */
	private void populateModelMeta(Long ziaModelID) throws MissingMetaObjectException, DataAccessException
	{
		this.ziaModelID = ziaModelID;
		LOGGER.log(Level.INFO, "[PREDICTION-MODEL-DEBUG] ::: Prediction Model {0} ", new Object[]{ziaModelID.toString()});
		SelectQuery query = new SelectQueryImpl(new Table("Zia_Models"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(new Criteria(new Column("Zia_Models", "ZIA_MODEL_ID"), ziaModelID, 0));
		query.addJoin(new Join("Zia_Models", "Zia_Prediction_Models",
				new String[]{"ZIA_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 2));
		query.addJoin(new Join("Zia_Prediction_Models", "Zia_Prediction_Model_Active_Version",
				new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
		// All versions of the model come back through this join; populateObjectMeta picks the
		// active one by its version ID.
		query.addJoin(new Join("Zia_Prediction_Model_Active_Version", "Zia_Prediction_Model_Versions",
				new String[]{"ZIA_PREDICTION_MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 1));
		query.addJoin(new Join("Zia_Models", "Field_Zia_Model",
				new String[]{"ZIA_MODEL_ID"}, new String[]{"MODEL_ID"}, 1));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
		populateObjectMeta(dataObject);
	}

	/**
	 * Fills the fields from the query result; it is used both for loading an existing model and
	 * after creating a new one.
	 */
	private void populateObjectMeta(DataObject dataObject) throws DataAccessException, MissingMetaObjectException
	{
		Row modelRow = dataObject.getFirstRow("Zia_Models");
		this.ziaModelID = (Long) modelRow.get("ZIA_MODEL_ID");
		this.applicationID = (Long) modelRow.get("APPLICATION_ID");
		this.modelName = String.valueOf(modelRow.get("MODEL_NAME"));
		this.modelGroup = ZiaUtils.ZiaModelGroup.getInstance((Integer) modelRow.get("MODEL_GROUP"));
		this.creationTime = ZiaUtils.getLocalDateTimeValue(modelRow.get("CREATION_TIME"));
		this.updatedTime = ZiaUtils.getLocalDateTimeValue(modelRow.get("UPDATED_TIME"));

		Row predictionModelRow = dataObject.getFirstRow("Zia_Prediction_Models");
		this.modelType = ZiaUtils.ZiaModelType.getInstance((Integer) predictionModelRow.get("MODEL_TYPE"));
		this.baseField = (ZCFormField) metaManagerBean.getFormField((Long) predictionModelRow.get("BASE_FIELD_ID"));
		this.modelState = ZiaUtils.ZiaModelState.getInstance((Integer) predictionModelRow.get("MODEL_STATE"));
		this.algorithm = ZiaUtils.ZiaAlgorithm.getInstance((Integer) predictionModelRow.get("ALGORITHM"));
		this.autoTrain = Boolean.valueOf(String.valueOf(predictionModelRow.get("AUTO_TRAIN")));
		this.trainingCriteriaID = (Long) predictionModelRow.get("TRAINING_CRITERIA_ID");

		// Taking the data tags from the active version keeps later value formatting the same as
		// the one used when that version was trained.
		if (dataObject.containsTable("Zia_Prediction_Model_Active_Version"))
		{
			Criteria c = new Criteria(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID"),
					dataObject.getFirstRow("Zia_Prediction_Model_Active_Version").get("ZIA_PREDICTION_MODEL_VERSION_ID"), 0);
			activeModelVersion = PredictionModelVersion.getInstance(dataObject.getRow("Zia_Prediction_Model_Versions", c));
			this.dataTags = this.activeModelVersion.getDataTags();
			this.trainedDataCount = this.activeModelVersion.getTrainedDataCount();
			this.isEmptyModel = Boolean.FALSE;
		}

		if (dataObject.containsTable("Field_Zia_Model"))
		{
			Iterator<Row> iterator = dataObject.getRows("Field_Zia_Model");
			List<ZCFormField> ziaFields = new ArrayList<>();
			while (iterator.hasNext())
			{
				Row data = iterator.next();
				ziaFields.add((ZCFormField) metaManagerBean.getFormField((Long) data.get("FORM_COMPONENT_ID")));
			}
			associatedPredictionField = ziaFields;
		}


		// Needs baseField, which was set above, to find the form and the dependent fields.
		buildAdditionalMeta();
	}

	/**
	 * Loads the dependent fields in FEATURE_SEQUENCE_ID order, which sets the column order for
	 * training and for queries; when no rows are found, dependentFields keeps its previous value.
	 */
	private void populateDependentFields()
	{
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Dependent_Fields"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Zia_Prediction_Dependent_Fields", "ZIA_PREDICTION_MODEL_ID"), this.ziaModelID, 0));
			query.addSortColumn(new SortColumn(new Column("Zia_Prediction_Dependent_Fields", "FEATURE_SEQUENCE_ID"), true));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if (!dataObject.isEmpty())
			{
				List<ZCFormField> formFields = new ArrayList<>();
				Iterator<Row> iterator = dataObject.getRows("Zia_Prediction_Dependent_Fields");
				while (iterator.hasNext())
				{
					Row data = iterator.next();
					formFields.add((ZCFormField) this.metaManagerBean.getFormField((Long) data.get("DEPENDENT_FIELD_ID")));
					this.dependentFields = formFields;
				}
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while populating the Dependent Fields " + e.getMessage(), e);
		}
	}

	/**
	 * Reads the model's versions sorted on CREATION_TIME; when no rows come back or an error
	 * occurs, the current cached list is returned unchanged.
	 */
	private List<PredictionModelVersion> populatePredictionModelVersions()
	{
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Model_Versions"));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID"), this.ziaModelID, 0));
			query.addSortColumn(new SortColumn(new Column("Zia_Prediction_Model_Versions", "CREATION_TIME"), false));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(query);
			if (Objects.nonNull(dataObject) && !dataObject.isEmpty())
			{
				List<PredictionModelVersion> modelVersionsList = new ArrayList<>();
				Iterator<Row> iterator = dataObject.getRows("Zia_Prediction_Model_Versions");
				iterator.forEachRemaining(row -> modelVersionsList.add(PredictionModelVersion.getInstance(row)));
				this.modelVersions = modelVersionsList;
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while populating the Model Versions " + e.getMessage(), e);
		}
		return modelVersions;
	}

	/**
	 * Has the persister create the rows, loads them like an existing model, then creates the first
	 * training schedule; any error is only logged.
	 */
	private void populateNewModel(PredictionInputBean inputBean)
	{
		try
		{
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : :  New Prediction Model Meta Population Starts ::: ");
			DataObject metaObject = Objects.requireNonNull(ZiaPersister.populateNewModel(inputBean), "[ML-ALERT] -|- PREDICTION-INPUT-ALERT] : : : Data Object of New Model created is empty");
			populateObjectMeta(metaObject);
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : :  New Prediction Model Meta Populated Successfully ::: ");
			Long formCompId = inputBean.getFormCompId();
			FormSchedulesHolder formSchedulesHolder = inputBean.getFormSchedulesHolder();
			if (this.isDSImport)
			{
				this.trainingScheduleID = ZiaPredictionManager.createScheduleForModelCreation(this.ziaModelID, Long.valueOf(ZiaUtils.getScheduleExecutionTime(ZiaUtils.PredictionConstants.IMPORT_SCHEDULE_DELAY.intValue())), formCompId, formSchedulesHolder);
			}
			else
			{
				this.trainingScheduleID = ZiaPredictionManager.createScheduleForModelCreation(this.ziaModelID, formCompId, formSchedulesHolder);
			}
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while populating new Prediction Model ::: "+e.getMessage(),e );
		}
	}

	/**
	 * Reads the state straight from the database into the cache; on an error it returns the cached
	 * value.
	 */
	private ZiaUtils.ZiaModelState fetchModelState()
	{
		try
		{
			SelectQuery query = new SelectQueryImpl(new Table("Zia_Prediction_Models"));
			query.addSelectColumn(new Column("Zia_Prediction_Models", "MODEL_STATE"));
			query.setCriteria(new Criteria(new Column("Zia_Prediction_Models", "ZIA_PREDICTION_MODEL_ID"), this.ziaModelID, 0));
			DataObject object = ZohoCreatorUtil.getPersistence().get(query);
			Objects.requireNonNull(object, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Query Data Object is null ::: ");
			this.modelState = ZiaUtils.ZiaModelState.getInstance((Integer) object.getFirstRow("Zia_Prediction_Models").get("MODEL_STATE"));
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while fetching state of model ::: " + this.ziaModelID + " ::: " + e.getMessage(), e);
		}
		return this.modelState;
	}

	/**
	 * The form comes from the base field and the sampler is per application; the base field is
	 * placed first in fieldsList.
	 */
	private void buildAdditionalMeta() throws DataAccessException, MissingMetaObjectException
	{
		this.zcForm = this.baseField.getForm();
		this.dataSampler = PredictionDataSampler.getInstance(this.applicationID);
		populateDependentFields();
		List<ZCFormField> formFields = new ArrayList<>();
		formFields.add(this.baseField);
		formFields.addAll(this.dependentFields);
		this.fieldsList = Collections.unmodifiableList(formFields);
	}

	/**
	 * Writes every qualifying record of the form to a new training file, page by page. It returns
	 * TRUE when at least one record was read, and FALSE when the first page is empty or an error
	 * occurs.
	 */
	private Boolean isTrainingDataReady()
	{
		try
		{
			Instant startTime = Instant.now();
			LOGGER.log(Level.INFO, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : DATA PROCESSING STARTED ::: ");
			this.trainingFile = ZiaUtils.createTrainingFile(this.ziaModelID, "New Model Creation");
			this.writer = new BufferedWriter(new FileWriter(Objects.requireNonNull(this.trainingFile, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Training File is EMPTY ::: "), true));
			// The data tags are rebuilt from the current fields before any line is written, so
			// every line is formatted with the new mapping.
			this.dataTags = this.dataSampler.populateDataTags(this.fieldsList);
			RecordQuery recordQuery = RecordQuery.getInstance(this.zcForm.getFormId());
			recordQuery.addSelectField(FormFieldSet.getInstance(this.fieldsList.stream().map(FormFieldMetaImpl::getFormComponentId).toArray(Long[]::new)));
			if (Objects.nonNull(this.trainingCriteriaID))
			{
				recordQuery.setCriteria(getTrainingCriteria());
			}
			// Ranges start at 1 and move forward by BATCH_RECORD_FETCH_LIMIT; if the limit were
			// 500, reads would start at 1, 501, 1001 and so on until a page comes back empty.
			int index = 1;
			// Fetch records batch by batch until an empty batch is returned
			while (true)
			{
				recordQuery.setRange(index, ZiaUtils.PredictionConstants.BATCH_RECORD_FETCH_LIMIT);
				RecordSet recordLoader = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
				// An empty first page means there is nothing to train on, which trainModel's
				// finally block turns into EMPTY_DATA_STATE or a failure flag.
				if (index == 1 && recordLoader.pkSize() == 0)
				{
					this.isEmptyModel = Boolean.TRUE;
					return Boolean.FALSE;
				}
				if (recordLoader.pkSize() == 0)
				{
					Instant finishTime = Instant.now();
					LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : DATA PROCESSING COMPLETED ::: Time taken for processing ::: {0} ms", Duration.between(startTime, finishTime).toMillis());
					LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Total records ready for Training : : : {0}", this.trainingDataCount);
					return Boolean.TRUE;
				}
				Iterator<Optional<Record>> iter = recordLoader.getRecords();
				while (iter.hasNext())
				{
					// The counter goes up only when addRecordToTrain returns true.
					iter.next().ifPresent(record -> this.trainingDataCount = addRecordToTrain(record) ? this.trainingDataCount + 1 : this.trainingDataCount);
				}
				index += ZiaUtils.PredictionConstants.BATCH_RECORD_FETCH_LIMIT.intValue();
			}
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while fetching records for Zia Model Training : : : " + e.getMessage(), e);
		}
		finally
		{
			// Closing here flushes and releases the file on every path before the trainer reads
			// it.
			AppCreatorUtil.closeResource(new Closeable[]{this.writer});
			this.writer = null;
		}
		return Boolean.FALSE;
	}

	/**
	 * Writes only the given records, further limited by the training criteria when set, in one
	 * query. The existing data tags are kept so that values are formatted as they were for the
	 * active version, and it returns TRUE even when no record qualifies.
	 */
	private Boolean isTrainingDataReady(List<Long> recordIDList)
	{
		try
		{
			Instant startTime = Instant.now();
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : DATA PROCESSING STARTED ::: ");
			this.trainingFile = ZiaUtils.createTrainingFile(this.ziaModelID, "Model Updation");
			this.writer = new BufferedWriter(new FileWriter(Objects.requireNonNull(this.trainingFile, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Training File is EMPTY ::: "), true));
			RecordQuery recordQuery = RecordQuery.getInstance(this.zcForm.getFormId());
			recordQuery.addSelectField(FormFieldSet.getInstance(this.fieldsList.stream().map(FormFieldMetaImpl::getFormComponentId).toArray(Long[]::new)));
			// Matches the record IDs against the form table's primary key column.
			Criteria criteria = new Criteria(Column.getColumn(this.zcForm.getTableName(), this.zcForm.getPKColumnName()), recordIDList.toArray(new Long[0]), 8);
			if (Objects.nonNull(this.trainingCriteriaID))
			{
				criteria.and(getTrainingCriteria());
			}
			recordQuery.setCriteria(criteria);
			RecordSet recordLoader = QueryManager.getInstance().getRecordSet(recordQuery, CPAEnums.BatchSize.THOUSAND);
			Iterator<Optional<Record>> iter = recordLoader.getRecords();
			while (iter.hasNext())
			{
				iter.next().ifPresent(record -> this.trainingDataCount = addRecordToTrain(record) ? this.trainingDataCount + 1 : this.trainingDataCount);
			}
			Instant finishTime = Instant.now();
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : DATA PROCESSING COMPLETED ::: Time taken for processing ::: {0} ms", Duration.between(startTime, finishTime).toMillis());
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Total records tracked for Update : : : {0}", recordIDList.size());
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Total records qualified for Update : : : {0}", this.trainingDataCount);
			return Boolean.TRUE;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Exception while fetching records for Zia Model Update : : : " + e.getMessage(), e);
		}
		finally
		{
			AppCreatorUtil.closeResource(new Closeable[]{this.writer});
			this.writer = null;
		}
		return Boolean.FALSE;
	}

	/**
	 * Adds the records already tracked for this model to the ones that qualified now and compares
	 * the sum with MODEL_RETRAIN_LIMIT.
	 */
	private Boolean isRetrainRequired()
	{
		return (ZiaPersister.getRecordsTrackerCount(this.ziaModelID) + this.trainingDataCount) >= ZiaUtils.PredictionConstants.MODEL_RETRAIN_LIMIT.intValue();
	}

	/**
	 * Does nothing when the cached state is already LOCKED, so lockKey is set only by the call
	 * that locked the model.
	 */
	private void lockModel()
	{
		if (this.modelState != ZiaUtils.ZiaModelState.LOCKED)
		{
			setModelState(ZiaUtils.ZiaModelState.LOCKED);
			this.lockKey = Boolean.TRUE;
		}
	}

	/**
	 * Acts only when the cached state is LOCKED; otherwise the call changes nothing.
	 */
	private void unlockModel()
	{
		if (this.modelState.equals(ZiaUtils.ZiaModelState.LOCKED))
		{
			// Only the instance that locked the model may unlock it
			if (this.lockKey)
			{
				setModelState(ZiaUtils.ZiaModelState.ACTIVE);
			}
			else
			{
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [PREDICTION-MODEL-ALERT] : : : Could not UNLOCK model {0} it does not have the LOCK KEY ::: ", this.ziaModelID.toString());
			}
		}
	}

	/**
	 * Logs only when a file existed and was deleted; a repeated call finds the file gone and logs
	 * nothing.
	 */
	private void deleteTrainingFile()
	{
		if (Objects.nonNull(this.trainingFile) && this.trainingFile.delete())
		{
			LOGGER.log(Level.SEVERE, "[ML-STATUS] -|- [PREDICTION-MODEL-STATUS] : : : Train Data File deleted successfully ::: ");
		}
	}

	/**
	 * Formats the record's values in fieldsList order and appends them as one line. It returns
	 * true whenever no write error occurs, whether or not the line was written.
	 */
	private Boolean addRecordToTrain(Record record)
	{
		try
		{
			List<String> rowList = new ArrayList<>();
			this.fieldsList.forEach(formField ->
			{
				try
				{
					Object value = record.getValue(formField.getFormComponentId());
                    // A null value or a value that fails to format leaves its field out; with a
                    // base field and two dependent fields, one missing value leaves two entries
                    // instead of three, so the line is skipped.
                    Long formattedValue = Objects.nonNull(value) ? this.dataSampler.getFormattedValue(formField, value, this.dataTags) : null;
                    if (Objects.nonNull(formattedValue))
					{
						rowList.add(String.valueOf(formattedValue));
					}
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Exception while reading values from Record for ZiaField : : : " + e.getMessage(), e);
				}
			});
			// Only rows with a value for every field are written to the training file
			if (rowList.size() == this.fieldsList.size())
			{
				// A line looks like 4,12,0, with the base field's value first and then the
				// dependent fields in sequence order.
				this.writer.append(String.join(",", rowList));
				this.writer.newLine();
				// Flushing after each line keeps the file complete up to the last accepted record
				// even if a later step fails.
				this.writer.flush();
			}
			return true;
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [ZIA-FIELD-ALERT] : : : Exception while adding values to DataList for ZiaField : : : " + e.getMessage(), e);
		}
		return false;
	}
}
