/*
 * Serves the org-level REST resource for prediction models: it counts them, lists or searches them
 * with paging, fetches one by ID, and retrains one or clears its failure notice through patch.
 * Every read path loads PredictionModel objects from ZiaPredictionManager and turns each into a
 * JSON resource with getResourceObject, which formats timestamps with getAccountDateFormat and
 * maps states to labels with getModelStatus. Failures are logged, and count returns -1 while the
 * fetch paths return null instead of throwing. In patch, ICRESTException is rethrown to the caller
 * and other exceptions become null.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.PredictionModelVersion;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.mlengine.utils.ZiaUtils;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Prediction Model Resource class
 */
public class PredictionModelsResource extends ICRESTResourceHandler {
    private static final Logger LOGGER = Logger.getLogger(PredictionModelsResource.class.getName()); 	
	
	/**
	 * JSON key names used in every resource built by getResourceObject, so renaming one changes
	 * the response contract.
	 */
	private static final String MODEL_ID = "model_id";
	private static final String MODEL_NAME = "model_name";
	private static final String MODEL_STATE = "model_state";
	private static final String MODEL_CREATION_TIME = "model_creation_time";
	private static final String MODEL_UPDATED_TIME = "model_updated_time";
	private static final String MODEL_ACCURACY = "model_accuracy";
	private static final String MODEL_IS_DEPLOYED = "model_is_deployed";
	private static final String CRITERIA = "criteria";
	private static final String MODEL_IS_RETRAINABLE = "model_is_retrainable";
	private static final String MODEL_ERROR_MESSAGE = "model_error_message";
	private static final String FIELD_ID = "field_id";
	private static final String FIELD_NAME = "field_name";
	private static final String FIELD_LINK_NAME = "field_link_name";	
	private static final String SOURCE_FIELDS = "source_fields";
	private static final String TARGET_FIELD = "target_field";
	private static final String ASSOCIATED_PREDICTION_FIELDS = "associated_prediction_fields";
	private static final String VERSION_ID = "version_id";
	private static final String VERSION_NUMBER = "version_number";
	private static final String TRAINED_RECORDS_COUNT = "trained_records_count";
	private static final String VERSION_CREATION_TIME = "version_creation_time";
	private static final String VERSION_ACCURACY = "version_accuracy";
	private static final String MODEL_VERSIONS = "model_versions";
	private static final String MODEL_ACTIVE_VERSION = "model_active_version";
	private static final String APP_ID = "app_id";
	private static final String APP_NAME = "app_name";
	private static final String APP_LINK_NAME = "app_link_name";
	private static final String APPLICATION = "application";
	private static final String APPLICATION_NAME = "application_name";
	private static final String FORM_ID = "form_id";
	private static final String FORM_NAME = "form_name";
	private static final String FORM_LINK_NAME = "form_link_name";
	private static final String FORM = "form";
	private static final String OPERATION = "operation";
	/**
	 * Values accepted in the "operation" property of a patch body; any other number matches
	 * neither branch and patch still succeeds.
	 */
	private static final int RETRAIN_OPERATION = 1;
	private static final int RESET_FAILURE_TRACKING_OPERATION = 2;	
	/**
	 * Filter names read from the request URI by both count and fetchPredictionModels, so the total
	 * and the page are built from the same filters.
	 */
	private static final String FILTER_APP_ID = "filter_app_id";
	private static final String FILTER_IS_PRODUCTION_ENV = "filter_is_production_env";
	/**
	 * Status labels returned by getModelStatus; Failed is its fallback for any state not matched
	 * in the switch.
	 */
	private static final String READY = "Ready";
	private static final String BEING_TRAINED = "Being Trained";
	private static final String FAILED = "Failed";
	private static final String DELETED = "Deleted";
	
	@Override
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			String appFilter = (String) restURI.filter(FILTER_APP_ID);
			// Boolean.parseBoolean yields false for null or any text other than "true" in any
			// case, so a missing filter means non-production.
			Boolean isProductionEnv = Boolean.parseBoolean(restURI.filter(FILTER_IS_PRODUCTION_ENV));
			
			long count = ZiaPredictionManager.getPredictionModelsCount(appFilter, restURI.getSearchValue(), isProductionEnv);
			
			return count;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in fetching Models Total Count", e);
			return -1L;
		}
	}
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		// List and search share one implementation; the search value is taken from the URI in both
		// cases.
		return fetchPredictionModels(restURI);
	}
	
	@Override
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
	  return fetchPredictionModels(restURI);
	}
	
	private List<ResourceObject> fetchPredictionModels(ICRESTUri restURI) throws ICRESTException {
		try {
			// The org identifier must be numeric, or the NumberFormatException lands in the catch
			// below and the call returns null; the parsed value is only logged.
			Long scopeID=Long.parseLong(String.valueOf(restURI.getResourceIdentifer("orgs")));
		 	LOGGER.log(Level.SEVERE,"FETCH ALL PREDICTION MODELS FOR SCOPE ID {0}", scopeID.toString());
			List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
			List<PredictionModel> ziaPredictionModels = Collections.emptyList();

			String appFilter = (String) restURI.filter(FILTER_APP_ID);
			Boolean isProductionEnv = Boolean.parseBoolean(restURI.filter(FILTER_IS_PRODUCTION_ENV));
		  	// Filtering, sorting and paging are all delegated to ZiaPredictionManager with the
		  	// URI's values passed through unchanged.
		  	ziaPredictionModels = ZiaPredictionManager.getPredictionModels(appFilter, restURI.getSearchValue(), restURI.getSortBy(),restURI.isAsc(),restURI.getStartIndex(),restURI.getPerPage(), isProductionEnv);

			// One formatter is built per request and reused for every model in the loop, so the
			// account time zone is resolved only once.
			DateFormat accountDateFormat =getAccountDateFormat();
			
			for (PredictionModel ziaPredictionModel : ziaPredictionModels) {
				ResourceObject resourceObj = getResourceObject(ziaPredictionModel, accountDateFormat);
				resourceObjList.add(resourceObj); 
			}
			return resourceObjList;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE,"Error occured while fetching all prediction models", ex);
			// Any error returns null instead of an empty list, so callers must handle both.
			return null;
		}
	}

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			// A non-numeric identifier throws here and is turned into a null result by the catch.
			Long modelID=Long.valueOf(identifier).longValue();
			LOGGER.log(Level.SEVERE,"FETCH PREDICTION MODELS MODEL ID {0}", modelID.toString());
			// A model is returned only if its ID is in the active-app model list; an unknown ID
			// and an inactive one both give null, the same result as an error.
			if (!ZiaPredictionManager.getActiveAppPredictionModels().contains(modelID)) {
				return null;
			}
			
			PredictionModel ziaPredictionModel = ZiaPredictionManager.getPredictionModel(modelID);
			DateFormat accountDateFormat =getAccountDateFormat();			
		
			ResourceObject resourceObj = getResourceObject(ziaPredictionModel, accountDateFormat);
			return resourceObj;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching prediction model",ex);
			return null;
		}
	}
	
	/**
	 * Gets the resource object.
	 *
	 * @param ziaPredictionModel the zia prediction model
	 * @param accountDateFormat the account date format
	 * @return the resource object
	 * @throws Exception the exception
	 */
	@SuppressWarnings({ "cast" })
	public static ResourceObject getResourceObject(PredictionModel ziaPredictionModel,
			DateFormat accountDateFormat) throws Exception {
		// Builds the JSON for one model in a fixed order; keys written later can replace earlier
		// ones, as model_name does below.
		JSONObject predictionModelDetail = new JSONObject();
		predictionModelDetail.put(MODEL_ID, ziaPredictionModel.getZiaModelID().toString());
		predictionModelDetail.put(MODEL_NAME, ziaPredictionModel.getModelName());
		predictionModelDetail.put(MODEL_STATE, getModelStatus(ziaPredictionModel.getModelState()));
		// Missing accuracy is sent as the text "NA", and present accuracy as a string, so clients
		// get a string either way.
		predictionModelDetail.put(MODEL_ACCURACY, ziaPredictionModel.getAccuracy() != null ? ziaPredictionModel.getAccuracy().toString() : "NA");
		predictionModelDetail.put(MODEL_IS_DEPLOYED, ziaPredictionModel.isModelDeployed());
		predictionModelDetail.put(CRITERIA, ziaPredictionModel.getDelugeTrainingCriteria() != null ? ziaPredictionModel.getDelugeTrainingCriteria() : "");
		predictionModelDetail.put(MODEL_IS_RETRAINABLE, ziaPredictionModel.isReTrainable());
		// The stored status message itself is never sent; its presence only triggers localized
		// text from the BuilderMessages bundle in the request's locale, which needs a current
		// request.
		if (ziaPredictionModel.getModelStatusMessage() != null) {
			HttpServletRequest request = SecurityUtil.getCurrentRequest();
			ResourceBundle rb = ResourceBundle.getBundle("BuilderMessages", request.getLocale());
			JSONArray modelErrorMessages = new JSONArray();
			modelErrorMessages.put(rb.getString("zc.forms.builder.prediction.property.model.error.line1"));
			// The second message line is added only for deployed models, so the array holds one or
			// two entries.
			if (ziaPredictionModel.isModelDeployed()) {
			  modelErrorMessages.put(rb.getString("zc.forms.builder.prediction.property.model.error.line2"));
			}
			predictionModelDetail.put(MODEL_ERROR_MESSAGE, modelErrorMessages);
		}
		JSONArray sourceFields = new JSONArray();
		for (ZCFormField dependentField : ziaPredictionModel.getDependentFields()) {
		  JSONObject sourceField = new JSONObject();
		  // Component IDs are sent as strings, as are all other IDs in this resource.
		  sourceField.put(FIELD_ID, String.valueOf(dependentField.getFormComponentId()));
		  sourceField.put(FIELD_NAME, dependentField.getDisplayName());
		  sourceField.put(FIELD_LINK_NAME, dependentField.getLabelName());
		  sourceFields.put(sourceField);
		}
		predictionModelDetail.put(SOURCE_FIELDS, sourceFields);
		JSONObject targetField = new JSONObject();
		// The base field is the target field and is also the path to the form and application
		// below, so it must not be null.
		ZCFormField baseField = ziaPredictionModel.getBaseField();
		targetField.put(FIELD_ID, String.valueOf(baseField.getFormComponentId()));
		targetField.put(FIELD_NAME, baseField.getDisplayName());
		targetField.put(FIELD_LINK_NAME, baseField.getLabelName());
		predictionModelDetail.put(TARGET_FIELD, targetField);
		List<ZCFormField> ziaFields = ziaPredictionModel.getAssociatedPredictionField();
		JSONArray associatedZiaFields = new JSONArray();
		// Only the first associated field is used because of the break; for fields A and B the
		// array holds only A, and model_name is replaced by A's display name.
		if (!ziaFields.isEmpty()) {
			for (ZCFormField field : ziaFields) {
				JSONObject associatedZiaField = new JSONObject();
				associatedZiaField.put(FIELD_ID, String.valueOf(field.getFormComponentId()));
				associatedZiaField.put(FIELD_NAME, field.getDisplayName());
				associatedZiaField.put(FIELD_LINK_NAME, field.getLabelName());
				associatedZiaFields.put(associatedZiaField);
				predictionModelDetail.put(MODEL_NAME, field.getDisplayName());
			  break;
			}
		}
		predictionModelDetail.put(ASSOCIATED_PREDICTION_FIELDS, associatedZiaFields);
		JSONArray modelVersions = new JSONArray();
		for (PredictionModelVersion ziaModelVersion : ziaPredictionModel.getModelVersions()) {
		  JSONObject modelVersion = new JSONObject();
		  modelVersion.put(VERSION_ID, ziaModelVersion.getModelVersionID().toString());
		  modelVersion.put(VERSION_NUMBER, ziaModelVersion.getVersionNumber().toString());
		  modelVersion.put(TRAINED_RECORDS_COUNT, ziaModelVersion.getTrainedDataCount());
		  // Each version's creation time is turned into a Timestamp and printed in the account
		  // time zone, like the model times further down.
		  modelVersion.put(VERSION_CREATION_TIME, accountDateFormat.format(Timestamp.valueOf(ziaModelVersion.getCreationTime())));
		  modelVersion.put(VERSION_ACCURACY, ziaModelVersion.getAccuracy());
		  modelVersions.put(modelVersion);
		}
		predictionModelDetail.put(MODEL_VERSIONS, modelVersions);
		// When there is no active version, model_active_version is sent as an empty object rather
		// than left out.
		JSONObject activeModelVersion = new JSONObject();
		PredictionModelVersion modelActiveVersion = ziaPredictionModel.getActiveVersion();
		if (modelActiveVersion != null) {
		  activeModelVersion.put(VERSION_ID, modelActiveVersion.getModelVersionID().toString());
		  activeModelVersion.put(VERSION_NUMBER, modelActiveVersion.getVersionNumber().toString());
		  activeModelVersion.put(TRAINED_RECORDS_COUNT, modelActiveVersion.getTrainedDataCount());
		  activeModelVersion.put(VERSION_CREATION_TIME, accountDateFormat.format(Timestamp.valueOf(modelActiveVersion.getCreationTime())));
		  activeModelVersion.put(VERSION_ACCURACY, modelActiveVersion.getAccuracy());
		}
		predictionModelDetail.put(MODEL_ACTIVE_VERSION, activeModelVersion);
	
		JSONObject appDetails = new JSONObject();
		// Application details come from the target field's form; the app name is also repeated at
		// the top level as application_name.
		ZCApplication applicatioMeta = ziaPredictionModel.getBaseField().getForm().getApplicationMeta();
		appDetails.put(APP_ID, String.valueOf(applicatioMeta.getApplicationId()));
		appDetails.put(APP_NAME, applicatioMeta.getApplicationName());
		appDetails.put(APP_LINK_NAME, applicatioMeta.getApplicationLinkName());
		predictionModelDetail.put(APPLICATION, appDetails);
		predictionModelDetail.put(APPLICATION_NAME, applicatioMeta.getApplicationName());

		predictionModelDetail.put(MODEL_CREATION_TIME,
				accountDateFormat.format(Timestamp.valueOf(ziaPredictionModel.getCreationTime())));
		predictionModelDetail.put(MODEL_UPDATED_TIME,
				accountDateFormat.format(Timestamp.valueOf(ziaPredictionModel.getUpdatedTime())));
		
		JSONObject formDetails = new JSONObject();
		// Form details are taken from the same base field's form as the application above.
		ZCForm formMeta = ziaPredictionModel.getBaseField().getForm();
		formDetails.put(FORM_ID, String.valueOf( formMeta.getFormId()));
		formDetails.put(FORM_NAME, formMeta.getDisplayName());
		formDetails.put(FORM_LINK_NAME, formMeta.getLinkName());
		predictionModelDetail.put(FORM, formDetails);
		
		ResourceObject resourceObj = new DefaultResourceObject(predictionModelDetail);
		return resourceObj;
	}	

	/**
	 * Retrains a model (creating a new version) or clears its training failure notification
	 */
	@SuppressWarnings("unused")
	@Override
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		try {
			// The model ID comes from the predictionmodels path segment, not from the request
			// body.
			Long modelID = Long.valueOf((String) restURI.getResourceIdentifer("predictionmodels")).longValue();
			LOGGER.log(Level.SEVERE, "CREATE NEW PREDICTION MODEL VERSION FOR MODEL ID {0}", new Object[]{modelID});
			// A missing or non-numeric operation throws here, and the generic catch turns that
			// into a null result.
			int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
			if (operation == RETRAIN_OPERATION) {
				HttpServletRequest request = SecurityUtil.getCurrentRequest();
				ResourceBundle rb = ResourceBundle.getBundle("BuilderMessages", request.getLocale());
				PredictionModel predictionModel = ZiaPredictionManager.getPredictionModel(modelID);
				// A model that is not retrainable is rejected as an unsupported operation, with a
				// message saying it is already scheduled.
				if (!predictionModel.isReTrainable()) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorMessage("Already scheduled for training");
					throw icrestException;
				}
				// Retraining is refused with custom code 563 while the model's application is
				// being published.
				if (ZiaUtils.isAppCurrentlyInPublish(predictionModel.getBaseField().getForm().getApplicationMeta().getApplicationId())) {
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					icrestException.setCustomErrorCode("563");
					icrestException.setCustomErrorMessage("Changes are currently being published.You can make further changes only after this publishing process is complete.Please try again after sometime.");
					throw icrestException;
				}
				ZiaPredictionManager.scheduleModelForceTrain(modelID);
				restURI.getRESTRepresentation().setMessage(rb.getString("zc.forms.builder.prediction.property.model.message"));
				// The model is loaded again after scheduling so the state reported in the response
				// reflects the scheduling call.
				restURI.getRESTRepresentation().addCustomProperty(MODEL_STATE, getModelStatus(ZiaPredictionManager.getPredictionModel(modelID).getModelState()));
			} else if (operation == RESET_FAILURE_TRACKING_OPERATION) {
			  ZiaPredictionManager.clearTrainingFailureNotification(modelID);
			  restURI.getRESTRepresentation().setMessage("SUCCESS");
			}
			WriteResourceObject writeResourceObject = new WriteResourceObject(restURI, modelID);
			return writeResourceObject;
		} catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, "Error occured while creating new prediction model version", e);
			throw e;
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error occured while creating new prediction model version", ex);
			return null;
		}
	}
	  
  /**
   * Gets the account date format.
   *
   * @return the account date format
   * @throws Exception
   */
  public static DateFormat getAccountDateFormat() throws Exception {
    // The time zone is the one IAM holds for the admin user of the current space, not the one of
    // the user making the request.
    String toTimeZone = AppScriptUtil.getUserTimeZoneFromIAM(Long.toString(SpaceUtil.getAdminZuidForSpaceId(AppCreatorUtil.getZohoSpaceId()).longValue()));
    // The pattern gives day, abbreviated month name, four-digit year and 24-hour time; with no
    // locale given, month names follow the JVM default locale.
    DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
    // TimeZone.getTimeZone falls back to GMT for an ID it does not recognize, so an unknown zone
    // shifts times without raising an error.
    sdf.setTimeZone(TimeZone.getTimeZone(toTimeZone));
    return sdf;
  }

  /**
   * Gets the model status.
   *
   * @param modelState the model state
   * @return the model status
   */
  public static String getModelStatus(ZiaUtils.ZiaModelState modelState) {
    // A null state makes the switch throw NullPointerException; queued, locked and initializing
    // states all read as Being Trained, and inactive or marked-for-deletion ones read as Deleted.
    switch (modelState) {
      case ACTIVE: 
        return READY;
      case SCHEDULE_IN_QUEUE: 
      case LOCKED: 
      case INITIALIZING: 
        return BEING_TRAINED;
      case INACTIVE: 
      case MARKED_FOR_DELETION: 
        return DELETED;
    }
    // Any state not listed above, including ones added to the enum later, is reported as Failed.
    return FAILED;
  }
}
