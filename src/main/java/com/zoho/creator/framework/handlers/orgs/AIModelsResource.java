package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.framework.handlers.orgs.aimodels.AIModelVersionsResource;
import com.zoho.creator.framework.handlers.orgs.aimodels.OCRFieldsResource;
import com.zoho.creator.framework.handlers.orgs.aimodels.OCRFilesResource;
import com.zoho.creator.framework.handlers.orgs.aimodels.ODObjectsResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.ml.consumer.accountmodels.AIModel;
import com.zoho.creator.ml.consumer.accountmodels.AIModelAPIResource;
import com.zoho.creator.ml.consumer.accountmodels.AccountModel;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelVersion;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.MLDataType;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaModelGroup;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaPredictionSource;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils.ZiaPublishStatus;
import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.ml.consumer.ocr.OCRFile;
import com.zoho.creator.ml.consumer.ocr.OCRModel;
import com.zoho.creator.ml.consumer.od.ODModel;
import com.zoho.creator.ml.consumer.od.ODModelObject;
import com.zoho.creator.ml.consumer.od.ODUtil;
import com.zoho.creator.ml.consumer.prediction.PredictionModel;
import com.zoho.creator.ml.consumer.prediction.ZiaPredictionManager;
import com.zoho.creator.ml.consumer.predictionnew.AIPredictionField;
import com.zoho.creator.ml.consumer.predictionnew.CSVPredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.DraftPredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.FormPredictionModel;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REST handler for org-level AI models. It lists, counts, creates, updates and deletes account
 * models, and also serves the older prediction models in a form shaped like account models.
 */
public class AIModelsResource extends ICRESTResourceHandler
{
	private static final Logger LOGGER = Logger.getLogger(AIModelsResource.class.getName());
	
	// API response keys for account-based AI models
	private static final String MODEL_CATEGORY = "model_category";
	private static final String MODEL_ID = "model_id";
	private static final String MODEL_NAME = "model_name";
	private static final String MODEL_LINK_NAME = "model_link_name";
	private static final String MODEL_STATE = "model_state";
	private static final String MODEL_CREATION_TIME = "model_creation_time";
	private static final String MODEL_UPDATED_TIME = "model_updated_time";
	private static final String MODEL_PUBLISH_STATUS = "model_publish_status";
	private static final String MODEL_TYPE = "model_type";
	private static final String MODEL_IS_DEPLOYED = "model_is_deployed";
	private static final String MODEL_IS_TRAINABLE = "model_is_trainable";
	private static final String MODEL_CREATED_BY = "model_created_by";
	private static final String MODEL_MODIFIED_BY = "model_modified_by";
	private static final String MODEL_HAS_ERROR = "model_has_error";
	private static final String MODEL_ERROR_MESSAGE = "model_error_message";
	private static final String MODEL_IS_NEW = "is_new_model";
	private static final String ACTIVE_VERSION_IS_MIGRATED = "active_version_is_migrated";

	private static final String MODEL_VERSIONS = "model_versions";
	private static final String MODEL_PROCESSING_VERSIONS = "model_processing_versions";
	
	private static final String OD_MODEL_OBJECTS = "od_model_objects";
	private static final String OD_MODEL_SIZE = "od_model_size";
	
	// API response keys for form and field details of prediction models and model deployments
	private static final String APP_NAME = "app_name";
	private static final String FORM_NAME = "form_name";
	private static final String APP_ID = "app_id";
	private static final String FORM_ID = "form_id";
	private static final String FIELD_LINK_NAME = "field_link_name";
	private static final String FIELD_NAME = "field_name";
	
	private static final String TARGET_FIELD_NAME = "target_field_name";
	private static final String PREDICTOR_FIELDS_NAME = "predictor_fields_name";
	private static final String PREDICTOR_FIELDS_TYPE = "predictor_fields_type";
	private static final String PREDICTION_SOURCE = "prediction_source";
	private static final String MODEL_HAS_LOOKUP_USERS = "model_has_lookup_users";
	private static final String CRITERIA = "criteria";
	private static final String IS_OPEN_MODEL = "is_open_model";
	
	private static final String MODEL_DEPLOYMENT = "model_deployment";
	private static final String MODEL_DEPLOYED_ON = "model_deployed_on";
	private static final String FIELD_BUILDER_HREF = "field_builder_href";
	private static final String APP_ENVIRONMENT = "app_environment";
	
	private static final String OCR_MODEL_FILES = "ocr_model_files";
	private static final String OCR_MODEL_FIELDS = "ocr_model_fields";
	private static final String OCR_MODEL_IMAGE_CATEGORY = "ocr_model_image_category";
	private static final String IS_PDF_MODEL = "is_pdf_model";

	private static final String FILTER_MODEL_TYPE = "filter_model_type";
	private static final String OPERATION = "operation";
	/**
	 * Wire values of the "operation" field in a patch body; any other value is rejected.
	 */
	private static final int RENAME_OPERATION = 1;
	private static final int RETRAIN_OPERATION = 2;
	private static final int PUBLISH_OPERATION = 3;
	private static final int RESET_FAILURE_OPERATION = 4;
	private static final String FILTER_APP_ID = "filter_app_id";
	
	/**
	 * This method is used to fetch the count of account and prediction models based on the given search key.
	 *
	 * @param restURI uri of the request
	 * @return long returns the count of account and prediction models based on search key, or -1 on failure
	 * @throws ICRESTException if any error occurs
	 */
	public long count(ICRESTUri restURI) throws ICRESTException {
		try {
			String modelType = restURI.filter(FILTER_MODEL_TYPE);
			ZiaModelGroup ziaModelGroup = null;
			if (Objects.nonNull(modelType)) {
				ziaModelGroup = ZiaModelGroup.getInstance(Integer.parseInt(modelType));
			}
			// The filter_model_type narrows only the account model count. Old prediction models
			// are always added to the total, with no app filter, even though the listing shows
			// them only when no account models exist.
			return Long.sum(AIModelAPIResource.getAccountModelsCount(restURI.getSearchValue(), ziaModelGroup), ZiaPredictionManager.getPredictionModelsCount(null, restURI.getSearchValue(), Boolean.TRUE));
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
		}
		// -1 is returned for any failure, including a filter_model_type that is not an integer.
		return -1;
	}

	/**
	 * This method is used to create the new account model.
	 *
	 * @param resourceObject object which contains the details of the account models.
	 * @return returns the model id of the account model.
	 * @throws ICRESTException if any error occurs
	 */
	public WriteResourceObject create(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject = null;
		Long ziaModelID = 0L;
		try {
			String modelName = resourceObject.get(MODEL_NAME).toString();
			ZiaModelGroup ziaModelGroup = ZiaModelGroup.getInstance(Integer.parseInt(resourceObject.get(MODEL_TYPE).toString()));
			// A missing or empty model_category is passed on as null.
			String modelCategory = (Objects.nonNull(resourceObject.get(MODEL_CATEGORY)) && StringUtils.isNotEmpty(resourceObject.get(MODEL_CATEGORY).toString()))  ? resourceObject.get(MODEL_CATEGORY).toString() : null;

			ziaModelID = AccountModelManager.createModel(modelName, ziaModelGroup, modelCategory);
			
			restURI.getRESTRepresentation().setMessage("Model created successfully");
			writeResourceObject = new WriteResourceObject(restURI, ziaModelID);
		}
		catch (ICRESTException iex) {
			LOGGER.log(Level.SEVERE, iex.getMessage(), iex);
			throw iex;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResourceObject;
	}

	/**
	 * This method is used to fetch all the account and prediction models.
	 *
	 * @return List returns all the list of models
	 * @throws ICRESTException if any error occurs
	 */
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModels(restURI);
	}

	/**
	 * This method is used to search the account and prediction models.
	 *
	 * @return List returns all the list of models
	 * @throws ICRESTException if any error occurs
	 */
	public List<ResourceObject> search(ICRESTUri restURI) throws ICRESTException {
		return fetchAIModels(restURI);
	}

	/**
	 * Shared by fetchAll and search. A non-numeric filter_model_type fails with the general error.
	 */
	private List<ResourceObject> fetchAIModels(ICRESTUri restURI) throws ICRESTException {
		List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
		try {
			int limit = restURI.getPerPage();
			Long scopeID = AppCreatorUtil.getZohoSpaceId();
			String modelType = restURI.filter(FILTER_MODEL_TYPE);
			ZiaModelGroup ziaModelGroup = null;
			if (Objects.nonNull(modelType)) {
				ziaModelGroup = ZiaModelGroup.getInstance(Integer.parseInt(modelType));
			}
			LOGGER.log(Level.SEVERE, "FETCH ALL AI MODELS FOR SCOPE ID {0}", scopeID.toString());
			DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();

			List<AccountModel> accountModels = AIModelAPIResource.getAccountModels(restURI.getSearchValue(), restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(), restURI.getPerPage(), ziaModelGroup);
			if(!accountModels.isEmpty()) {
				for (AccountModel accountModel : accountModels) {
					JSONObject accountModelObj = getAccountModelResource(accountModel, accountDateFormat);
					ResourceObject resourceObj = new DefaultResourceObject(accountModelObj);
					resourceObjList.add(resourceObj);
					// Stops at the page size even if the manager returns more entries.
					if(limit <= resourceObjList.size()) {
						break;
					}
				}
				return resourceObjList;
			}

			// Old prediction models are listed only when there are no account models
			String appFilter = restURI.filter(FILTER_APP_ID);
			List<PredictionModel> ziaPredictionModels = ZiaPredictionManager.getPredictionModels(appFilter, restURI.getSearchValue(), restURI.getSortBy(), restURI.isAsc(), restURI.getStartIndex(), restURI.getPerPage(),Boolean.TRUE);
			for(PredictionModel ziaPredictionModel : ziaPredictionModels) {
				ResourceObject resourceObj = getOldPredictionModel(ziaPredictionModel, accountDateFormat);
				resourceObjList.add(resourceObj);
				if(limit <= resourceObjList.size()) {
					break;
				}
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObjList;
	}
	
	/**
	 * This method is used to fetch the details of a single account or prediction model .
	 *
	 * @param identifier it is the model id of the model
	 * @return ResourceObject returns the account or prediction ai model details.
	 * @throws ICRESTException if any error occurs
	 */
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		ResourceObject resourceObj = new DefaultResourceObject();
		try {
			Long scopeID = AppCreatorUtil.getZohoSpaceId();
			// A non-numeric identifier gives the general error.
			Long ziaModelID = Long.valueOf(identifier);
			LOGGER.log(Level.SEVERE, "FETCH AI MODEL FOR MODEL ID {0}", ziaModelID.toString());
			DateFormat accountDateFormat = AIModelAPIResource.getAccountDateFormat();
			if (AccountModelManager.isNewAIModel(ziaModelID)) {
				AIModel aiModel = AccountModelManager.getAIModel(ziaModelID);
				String screenName = CreatorIAMUtil.getScreenName(scopeID);
				
				// Every model that isNewAIModel reports is treated as an AccountModel here; a
				// model of another type ends in the general error response.
				JSONObject modelResource = getAccountModelResource((AccountModel) aiModel, accountDateFormat);
				// Deployment details and the trainable flag are added for every model type before
				// the type-specific keys.
				modelResource = getModelAdditionalDetails(aiModel, modelResource, accountDateFormat, screenName);
				
				/*
				 * Adds the details specific to the model type: object detection, ocr or prediction model
				 */
				// Object detection pack
				if (aiModel instanceof ODModel) {
					modelResource = getODModelResource((ODModel) aiModel, modelResource);
				}
				// OCR model
				else if (aiModel instanceof OCRModel) {
					modelResource = getOCRModelResource((OCRModel) aiModel, modelResource);
				}
				// Prediction models
				else if (aiModel instanceof FormPredictionModel || aiModel instanceof CSVPredictionModel || aiModel instanceof DraftPredictionModel) {
					// Runs after the common details, so the prediction model's own source replaces
					// the prediction_source written from the account model, and app_name and
					// form_name are added at the top level.
					modelResource = getPredictionModelResource((com.zoho.creator.ml.consumer.predictionnew.PredictionModel) aiModel, modelResource);
				}
				
				resourceObj = new DefaultResourceObject(modelResource);
			} else if (ZiaPredictionManager.getActiveAppPredictionModels().contains(ziaModelID)) {
				PredictionModel ziaPredictionModel = ZiaPredictionManager.getPredictionModel(ziaModelID);
				resourceObj = PredictionModelsResource.getResourceObject(ziaPredictionModel, accountDateFormat);
			}
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return resourceObj;
	}
	
	/**
	 * This method is used to get the model resource object that contains the common model details.
	 *
	 * @param accountModel holds the account ai model details.
	 * @param accountDateFormat to set date format
	 * @return JSONObject returns the common details of the model
	 * @throws Exception if any error occurs
	 */
	private static JSONObject getAccountModelResource(AccountModel accountModel, DateFormat accountDateFormat) throws Exception {
		JSONObject accountModelObj = new JSONObject();
		accountModelObj.put(MODEL_ID, accountModel.getZiaModelID().toString());
		accountModelObj.put(MODEL_NAME, accountModel.getModelName());
		accountModelObj.put(MODEL_LINK_NAME, accountModel.getModelLinkName());
		accountModelObj.put(MODEL_STATE, AIModelAPIResource.getModelState(accountModel.getModelStatus()));
		accountModelObj.put(MODEL_IS_DEPLOYED, accountModel.isModelDeployed());
		accountModelObj.put(MODEL_TYPE, accountModel.getZiaModelGroup());
		accountModelObj.put(MODEL_PUBLISH_STATUS, accountModel.getPublishStatus());
		// Creation and update times are epoch milliseconds, formatted with the account's date
		// format.
		accountModelObj.put(MODEL_CREATION_TIME, accountDateFormat.format(new Date(accountModel.getCreationTime())));
		accountModelObj.put(MODEL_UPDATED_TIME, accountDateFormat.format(new Date(accountModel.getUpdatedTime())));
		accountModelObj.put(MODEL_CREATED_BY, ZCAccountUsers.getInstance().getUserName(accountModel.getCreatedBy()));
		accountModelObj.put(MODEL_MODIFIED_BY, ZCAccountUsers.getInstance().getUserName(accountModel.getModifiedBy()));
		accountModelObj.put(MODEL_HAS_ERROR, accountModel.hasErrorMessage());
		accountModelObj.put(MODEL_ERROR_MESSAGE, accountModel.getErrorMessage());
		// Marks the model as an account model. getOldPredictionModel sets this to false, so
		// clients can tell the two kinds apart.
		accountModelObj.put(MODEL_IS_NEW, Boolean.TRUE);
		accountModelObj.put(PREDICTION_SOURCE, accountModel.getZiaPredictionType());
		// The active version is read only for deployed models; an undeployed model always reports
		// false.
		accountModelObj.put(ACTIVE_VERSION_IS_MIGRATED,accountModel.isModelDeployed() ? accountModel.getActiveVersion().isMigrated() : false);
		JSONArray accountModelVersionsObj = new JSONArray();
		for (AccountModelVersion accountModelVersion : accountModel.getModelVersions()) {
			JSONObject accountModelVersionObj = AIModelVersionsResource.getResourceObject(accountModelVersion, accountDateFormat);
			accountModelVersionsObj.put(accountModelVersionObj);
		}
		
		JSONArray accountModelProcessingVersionsObj = new JSONArray();
		for (AccountModelVersion accountModelVersion : accountModel.getProcessingModelVersions()) {
			JSONObject accountModelProcessingVersionObj = AIModelVersionsResource.getResourceObject(accountModelVersion, accountDateFormat);
			accountModelProcessingVersionsObj.put(accountModelProcessingVersionObj);
		}
		
		accountModelObj.put(MODEL_VERSIONS, accountModelVersionsObj);
		accountModelObj.put(MODEL_PROCESSING_VERSIONS, accountModelProcessingVersionsObj);
		return accountModelObj;
	}
	
	/**
	 * This method is used to get the model resource object that contains the additional model details with the updated values.
	 *
	 * @param aiModel holds the AI Model instance
	 * @param modelResource holds the resource object containing the common details of the model
	 * @param accountDateFormat to set date format
	 * @param screenName contains the screenname of the user
	 * @return JSONObject returns all the additional details of the model along with common model details
	 * @throws Exception if any error occurs
	 */
	private static JSONObject getModelAdditionalDetails(AIModel aiModel, JSONObject modelResource, DateFormat accountDateFormat, String screenName) throws Exception {
		JSONArray modelDeployments = new JSONArray();
		for (ZCFormField formField : ZiaModelUtils.getModelDeploymentFields(aiModel.getZiaModelID())) {
			// The application is read before the form may be swapped to the parent, so both forms
			// share it.
			ZCApplication zcApp = formField.getForm().getApplicationMeta();
			ZCForm zcForm = formField.getForm();
			ZCFormField parentField = null;
			// A field inside an inline subform is reported against its parent form, since the
			// subform has no form of its own to show. The link and display names get the parent
			// field as a prefix. For example, parent "Items" and child "Price" give "Items.Price".
			if (zcForm.isInlineSubForm()) {
				parentField = formField.getParentFieldForInlineSubformField();
				zcForm = parentField.getForm();
			}
			String fieldLinkName = formField.getLabelName();
			String fieldDisplayName = formField.getDisplayName();
			if (Objects.nonNull(parentField)) {
				fieldLinkName = parentField.getLabelName() + "." + fieldLinkName;
				fieldDisplayName = parentField.getDisplayName() + "." + fieldDisplayName;
			}
			// Deployments in deleted applications are left out, but their names are still worked
			// out above.
			if (!(zcApp.isDeleted())) {
				JSONObject modelDeployment = new JSONObject();
				modelDeployment.put(FORM_NAME, zcForm.getDisplayName());
				modelDeployment.put(FORM_ID, zcForm.getFormId().toString());
				modelDeployment.put(APP_NAME, zcApp.getApplicationName());
				modelDeployment.put(APP_ID, zcApp.getApplicationId().toString());
				modelDeployment.put(FIELD_NAME, fieldDisplayName);
				modelDeployment.put(FIELD_LINK_NAME, fieldLinkName);
				// CREATED_DATETIME must hold epoch milliseconds as a Long; any other type fails
				// the cast and the whole fetch.
				modelDeployment.put(MODEL_DEPLOYED_ON, accountDateFormat.format(new Date((Long) formField.getFormComponentEntity().get("CREATED_DATETIME"))));
				// The builder link uses the dotted name for subform fields, so it points at the
				// field inside the parent form.
				modelDeployment.put(FIELD_BUILDER_HREF, FormBuilderUtil.getBuilderURL(screenName, zcApp.getApplicationLinkName(), zcForm.getFormLinkName(), fieldLinkName));
				modelDeployment.put(APP_ENVIRONMENT, EnvironmentUtil.getEnvironmentType(zcApp));
				modelDeployments.put(modelDeployment);
			}
		}

		modelResource.put(MODEL_IS_TRAINABLE, aiModel.isTainable());
		
		// Form or field where model has been deployed or used
		modelResource.put(MODEL_DEPLOYMENT, modelDeployments);
		return modelResource;
	}
	
	/**
	 * This method is used to get the Object Detection model resource object that contains the object names and file size of the OD model
	 *
	 * @param odModel holds the Object pack model details
	 * @param modelResource this resource object contains common model details
	 * @return JSONObject returns all the object pack details along with model common details
	 * @throws Exception if any error occurs
	 */
	private static JSONObject getODModelResource(ODModel odModel, JSONObject modelResource) throws Exception {
		JSONArray odModelObjects = new JSONArray();
		for (ODModelObject odModelObj : odModel.getModelObjects()) {
			JSONObject odModelObject = ODObjectsResource.getResourceObject(odModelObj);
			odModelObjects.put(odModelObject);
		}
		modelResource.put(OD_MODEL_OBJECTS, odModelObjects);
		modelResource.put(OD_MODEL_SIZE, ZiaModelUtils.getFileSize(ODUtil.getODModelSize(odModel)));
		return modelResource;
	}
	
	/**
	 * This method is used to get the Prediction model resource object that contains the prediction model details such as form and field details associated with prediction model 
	 *
	 * @param predictionModel holds the  Prediction model details
	 * @param modelResource this resource object contains common model details
	 * @return JSONObject returns all the prediction associated form and field details along with model common details
	 * @throws Exception if any error occurs
	 */
	private static JSONObject getPredictionModelResource(com.zoho.creator.ml.consumer.predictionnew.PredictionModel predictionModel, JSONObject modelResource) throws Exception {
		modelResource.put(APP_NAME, predictionModel.getAppName());
		modelResource.put(FORM_NAME, predictionModel.getFormName());
		modelResource.put(TARGET_FIELD_NAME, predictionModel.targetFieldName());
		modelResource.put(PREDICTOR_FIELDS_NAME, predictionModel.getPredictorFieldsName());
		
		JSONArray predictorFieldTypeJson = new JSONArray();
		// A null list of predictor types gives an empty array rather than a missing key.
		if(Objects.nonNull(predictionModel.getPredictorFieldsType())) {
			for (MLDataType predictorFieldType : predictionModel.getPredictorFieldsType()) {
				predictorFieldTypeJson.put(predictorFieldType);
			}
		}
		modelResource.put(PREDICTOR_FIELDS_TYPE, predictorFieldTypeJson);
		modelResource.put(PREDICTION_SOURCE, predictionModel.getZiaPredictionSource());
		modelResource.put(CRITERIA, predictionModel.getDelugeTrainingCriteria());
		modelResource.put(IS_OPEN_MODEL, predictionModel.getIsOpenModel());
		
		List<AIPredictionField> predictionFields = new ArrayList<>();
		// Draft models contribute no fields, so the lookup check runs on an empty list for them.
		if(!(predictionModel instanceof DraftPredictionModel)) {
			predictionFields.add(predictionModel.getTargetField());
			predictionFields.addAll(predictionModel.getPredictorFields());
		}
		modelResource.put(MODEL_HAS_LOOKUP_USERS, FormAIUtil.hasLookupOrUserBasedDependentField(predictionFields));
		return modelResource;
	}
	
	/**
	 * This method is used to get the OCR model resource object that contains the OCR model details such as ocr files and ocr fields details
	 *
	 * @param ocrModel holds the OCR model details
	 * @param modelResource this resource object contains common model details
	 * @return JSONObject returns all the OCR files and OCR fields details along with model common details
	 * @throws Exception if any error occurs
	 */
	private static JSONObject getOCRModelResource(OCRModel ocrModel, JSONObject modelResource) throws Exception {
		JSONArray ocrFiles = new JSONArray();
		for (OCRFile ocrFile : ocrModel.getOCRFiles()) {
			JSONObject ocrModelFile = OCRFilesResource.getResourceObject(ocrFile, false);
			ocrFiles.put(ocrModelFile);
		}
		JSONArray ocrFields = new JSONArray();
		for (OCRField ocrField : ocrModel.getOCRFields()) {
			JSONObject ocrModelField = OCRFieldsResource.getResourceObject(ocrField);
			ocrFields.put(ocrModelField);
		}
		modelResource.put(OCR_MODEL_FILES, ocrFiles);
		modelResource.put(OCR_MODEL_FIELDS, ocrFields);
		modelResource.put(OCR_MODEL_IMAGE_CATEGORY, ocrModel.getOCRImageCategory());
		modelResource.put(IS_PDF_MODEL, ocrModel.isPdf());
		return modelResource;
	}

	/**
	 * This method is used to get the model resource object for old prediction models.
	 *
	 * @param predictionModel holds the old prediction model details.
	 * @param accountDateFormat to set date format
	 * @return ResourceObject returns all the details of the prediction model
	 * @throws Exception if any error occurs
	 */
	public static ResourceObject getOldPredictionModel(PredictionModel predictionModel, DateFormat accountDateFormat) throws Exception {
		JSONObject accountModelObj = new JSONObject();
		accountModelObj.put(MODEL_ID, predictionModel.getZiaModelID().toString());
		accountModelObj.put(MODEL_NAME, predictionModel.getModelName());
		// Old prediction models have no separate link name, so the model name is used.
		accountModelObj.put(MODEL_LINK_NAME, predictionModel.getModelName());
		accountModelObj.put(MODEL_STATE, AIModelAPIResource.getModelState(predictionModel.getModelState()));
		accountModelObj.put(MODEL_IS_DEPLOYED, predictionModel.isModelDeployed());
		// Old models are always shown as published form prediction models of the PREDICTION group.
		accountModelObj.put(MODEL_TYPE, ZiaModelGroup.PREDICTION);
		accountModelObj.put(MODEL_PUBLISH_STATUS, ZiaPublishStatus.PUBLISHED);
		accountModelObj.put(MODEL_CREATION_TIME, accountDateFormat.format(Timestamp.valueOf(predictionModel.getCreationTime())));
		accountModelObj.put(MODEL_UPDATED_TIME, accountDateFormat.format(Timestamp.valueOf(predictionModel.getUpdatedTime())));
		accountModelObj.put(MODEL_IS_NEW, Boolean.FALSE);
		accountModelObj.put(PREDICTION_SOURCE, ZiaPredictionSource.FORM_PREDICTION);
		List<ZCFormField> associatedFields = predictionModel.getAssociatedPredictionField();
		if (!associatedFields.isEmpty()) {
			// Only the first associated field is used
			for (ZCFormField associatedField : associatedFields) {
				accountModelObj.put(MODEL_NAME, associatedField.getDisplayName());
				accountModelObj.put(MODEL_CREATED_BY, ZCAccountUsers.getInstance().getUserName(associatedField.getFormComponentEntity().getCreatedBy()));
				accountModelObj.put(MODEL_MODIFIED_BY, ZCAccountUsers.getInstance().getUserName(associatedField.getFormComponentEntity().getModifiedBy()));
				break;
			}
		}
		return new DefaultResourceObject(accountModelObj);
	}

	/**
	 * This method is used to update the settings of the account models. i.e, rename model, retrain and publish the model and reset the error message.
	 *
	 * @param resourceObject object which contains the operation and its details
	 * @return WriteResourceObject returns the model id of the updated model
	 * @throws ICRESTException if any error occurs
	 */
	public WriteResourceObject patch(ICRESTUri restURI, ResourceObject resourceObject) throws ICRESTException {
		WriteResourceObject writeResourceObject = null;
		try {
			// The model id comes from the "aimodels" path segment, not from the body; a
			// non-numeric value gives the general error.
			Long ziaModelID = Long.valueOf((String) restURI.getResourceIdentifer("aimodels"));
			int operation = Integer.parseInt(resourceObject.get(OPERATION).toString());
			// Each case sets a success message only when the manager returns true. The model id is
			// returned even when it returns false.
			switch (operation) {
			case RENAME_OPERATION:
				// Rename needs both model_name and model_link_name in the body; a missing key
				// gives the general error.
				String newModelName = resourceObject.get(MODEL_NAME).toString();
				String newModelLinkName = resourceObject.get(MODEL_LINK_NAME).toString();
				if (AccountModelManager.renameModelName(ziaModelID, newModelName, newModelLinkName)) {
					restURI.getRESTRepresentation().setMessage("Model name changed successfully");
				}
				break;
			case RETRAIN_OPERATION:
				if (AccountModelManager.createScheduleForModelTrain(ziaModelID)) {
					restURI.getRESTRepresentation().setMessage("Model train scheduled successfully");
				}
				break;
			case PUBLISH_OPERATION:
				if (AccountModelManager.publishModel(ziaModelID)) {
					restURI.getRESTRepresentation().setMessage("Model published successfully");
				}
				break;
			case RESET_FAILURE_OPERATION:
				if (AccountModelManager.deleteModelFailure(ziaModelID)) {
					restURI.getRESTRepresentation().setMessage("Model error message reset successfully");
				}
				break;
			default:
				// Caught by the ICRESTException handler below and rethrown unchanged, so the
				// client sees UNSUPPORTED_OPERATION instead of the general error.
				throw new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION, "No operation found");
			}
			writeResourceObject = new WriteResourceObject(restURI, ziaModelID);
		}
		catch(ICRESTException iex) {
			LOGGER.log(Level.SEVERE, iex.getMessage(), iex);
			throw iex;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return writeResourceObject;
	}

	/**
	 * This method is used to delete the account ai model.
	 *
	 * @param identifier is the model id of the model that needs to be deleted.
	 * @return true if the model has deleted
	 * @throws ICRESTException if any error occurs
	 */
	public boolean delete(ICRESTUri restURI, String identifier) throws ICRESTException {
		Boolean result = Boolean.FALSE;
		try {
			Long ziaModelID = Long.valueOf(identifier);
			// The message is set only when the manager reports that the model was deleted;
			// otherwise false is returned without an error.
			result = AccountModelManager.deleteModel(ziaModelID);
			if(result) {
				restURI.getRESTRepresentation().setMessage("Zia model has been deleted successfully.");
			}
		}
		catch (ICRESTException iex) {
			LOGGER.log(Level.SEVERE, iex.getMessage(), iex);
			throw iex;
		}
		catch(Exception ex) {
			LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR).setCustomErrorMessage("Something went wrong. Please retry.");
		}
		return result;
	}
}
