package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.execute.CreatorUserExecutionDetailsImpl;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.accountmodels.AccountModelManager;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.ocr.OCRField;
import com.zoho.creator.ml.consumer.ocr.OCRModel;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.creator.ml.consumer.predictionnew.AIPredictionField;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModel;
import com.zoho.creator.ml.consumer.predictionnew.PredictionModelManager;
import com.zoho.creator.ml.consumer.predictionnew.PredictionUtil;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.usagelimit.UsageLimit;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers for AI fields in forms: listing and describing published models as JSON, resolving OCR
 * tags, finding the forms that use a model, and tracking the account's AI call limits.
 */
public class FormAIUtil {

	private static Logger logger = Logger.getLogger(FormAIUtil.class.getName());

	public static final String MODEL_NAME = "displayName";
	public static final String MODEL_LINK_NAME = "linkName";
	public static final String IS_PDF = "ispdf";
	public static final String FIELD_NAME = "fieldDisplayName";
	public static final String FIELD_LINK_NAME = "fieldLinkName";
	public static final String LINKED_MODEL = "linkedModel";
	public static final String IS_READY_TO_USE = "isReadyToUse";

	/**
	 * This method returns the model JSONArray of the specified model type
	 *
	 * @param ziaType
	 *        - ZC_MODEL_PREDICTION-1
	 *        - ZC_MODEL_OCR_PREDICTION-4
	 *        - ZC_MODEL_OD_PREDICTION-5
	 * @return  {@link JSONArray}
	 * @throws Exception
	 */
	public static JSONArray getAIModels(Integer ziaType) throws Exception {
		// A null ziaType throws NullPointerException on unboxing. Any type other than 1, 4 or 5
		// returns null.
		switch(ziaType) {
		case 1:
			return PredictionModelManager.getPublishedPredictionModels();
		case 4:
			return OCRModelManager.getPublishedOCRModels();
		case 5:
			return ODModelManager.getPublishedODModels();
		default:
			return null;
		}
	}

	/**
	 * This method returns the details and tags of the OCR model with the specified modelLinkName
	 *
	 * @param inputField
	 *        - ZC_MODEL_OCR_PREDICTION Field
	 * @param modelLinkName
	 * @return {@link JSONObject}
	 * @throws Exception
	 */
	public static JSONObject getOCRModelDetails(ZCFormField inputField, String modelLinkName) throws Exception {

		// The link name is resolved to the published model's id before the model is loaded.
		OCRModel ocrModel = OCRModelManager.getOCRModel(AccountModelManager.getPublishedModelID(modelLinkName));
		JSONObject model = new JSONObject();
		model.put("modelLinkName", IAMEncoder.encodeHTML(modelLinkName));

		JSONArray existingTagFields = new JSONArray();
		JSONArray tagFields = new JSONArray();
		JSONObject tagField;
		// Maps an OCR tag id to the component type of the form field already bound to it. Bound
		// tags go to existingTagFields with that component type. The rest go to tagFields with the
		// model's data type.
		Map<Long, Integer> existingFormOCRFields = getExistingOCRTagFields(ocrModel.getZiaModelID(), inputField);
		for(OCRField ocrField : ocrModel.getOCRFields()) {
			tagField = new JSONObject();
			tagField.put("id", ocrField.getFieldID().toString());
			tagField.put("name", IAMEncoder.encodeHTML(ocrField.getFieldName()));
			if(existingFormOCRFields.containsKey(ocrField.getFieldID())) {
				tagField.put("fieldType", existingFormOCRFields.get(ocrField.getFieldID()));
				existingTagFields.put(tagField);
			}
			else {
				tagField.put("type", ocrField.getFieldType().getDataType());
				tagFields.put(tagField);
			}
		}
		model.put("existingTagFields", existingTagFields);
		model.put("tagFields", tagFields);
		return model;
	}


	/**
	 * This method returns the details of the Prediction model with the specified modelLinkName
	 *
	 * @param modelLinkName
	 * @return
	 * @throws Exception
	 */
	public static JSONObject getPredictionModelDetails(String modelLinkName) throws Exception {

		Long modelId = AccountModelManager.getPublishedModelID(modelLinkName);
		PredictionModel preModel = PredictionModelManager.getPredictionModel(modelId);
		JSONObject model = new JSONObject();
		model.put("modelLinkName", IAMEncoder.encodeHTML(modelLinkName));
		model.put("baseField", IAMEncoder.encodeHTML(preModel.targetFieldName()));
		model.put("outputType", preModel.targetFieldType().getDataType());
		JSONArray depFieldsArray= new JSONArray();
		List<AIPredictionField> predictorFields = preModel.getPredictorFields();
		for(AIPredictionField predictorField : predictorFields) {
			JSONObject depField = new JSONObject();
			depField.put("name", IAMEncoder.encodeHTML(predictorField.getFieldName()));
			depField.put("type", predictorField.getMLDataType().getDataType());
			// Predictor link names are exposed only for open models.
			if(preModel.getIsOpenModel()) {
				depField.put("linkname", predictorField.getZCFormField().getLabelName());
			}
			depFieldsArray.put(depField);
		}
		model.put("dependentFields", depFieldsArray);
		model.put("isOpenModel", preModel.getIsOpenModel());
		// CSV-trained models report the training file name instead of a source form and
		// application.
		if(preModel.getZiaPredictionSource() == ZiaModelUtils.ZiaPredictionSource.CSV_PREDICTION) {
			JSONObject csvMeta = (PredictionUtil.getCSVPredictionFileMeta(modelId));
			String csvName = csvMeta.getString("trainingFileName");
			model.put("isFromCSV", true);
			model.put("CSVName", csvName);
		}
		else {
			model.put("formName", IAMEncoder.encodeHTML(preModel.getFormName()));
			model.put("appName", IAMEncoder.encodeHTML(preModel.getAppName()));
		}
		return model;
	}

	/**
	 * Returns true if AI MicroService is supported for the current account
	 *
	 * @return {@link Boolean}
	 */
	public static boolean isAIMicroServiceSupported() {
		// AI microservices are offered only to C6 accounts.
		return SpaceUtil.isC6Account();
	}

	/**
	 * This method returns the Existing OCR Tag Field of a ZC_MODEL_OCR_PREDICTION Field for a particular OCR Model
	 *
	 * @param modelId
	 * @param baseField
	 *        - ZC_MODEL_OCR_PREDICTION Field
	 * @return {@link Map<Long, Integer>}
	 */
	public static Map<Long, Integer> getExistingOCRTagFields(Long modelId, ZCFormField baseField) {
		Map<Long, Integer> existingTagFields = new HashMap<Long, Integer>();
		for(ZCFormField ziaField : baseField.getDependentZiaVerticalFields()) {
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
			// Only custom OCR fields tied to this model count. Fields without a form OCR field id
			// are skipped, and a repeated id keeps the last field's type.
			if(fieldMeta.isCustomOCRField() && modelId.equals(fieldMeta.getZiaModelId())) {
				Long formOCRFieldId = fieldMeta.getFormOCRFieldId();
				if(formOCRFieldId != null) {
					existingTagFields.put(formOCRFieldId, ziaField.getComponentType().getIntValue());
				}
			}
		}
		return existingTagFields;
	}

	/**
	 * This method returns the OpenDependent Field of a particular Prediction Model
	 *
	 * @param modelId
	 * @return
	 * @throws Exception
	 */
	public static List<ZCFormField> getOpenModelDependentFields(Long modelId) throws Exception {
		PredictionModel preModel = PredictionModelManager.getPredictionModel(modelId);
		List<ZCFormField> depFields = new ArrayList<ZCFormField>();
		// Keeps the predictor order. Each entry is that predictor's form field.
		preModel.getPredictorFields().forEach(depField -> depFields.add(depField.getZCFormField()));
		return depFields;
	}

	/**
	 * This method returns the tag form component bean of a ZC_MODEL_OCR_PREDICTION field for the tag with the specified compType
	 *
	 * @param fieldName
	 * @param compType
	 * @return {@link FormComponentBean}
	 */
	public static FormComponentBean getTagFormCompBean(String fieldName, int compType) {

		// Label and display name are both fieldName. ziaType 4 is the OCR prediction type, and the
		// bean is built with isUpdate false.
		FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(compType, fieldName, fieldName);
		formCompBean.setComponentType(compType);
		formCompBean.setExLabelName(formCompBean.getLabelName());
		formCompBean.setIsUpdate(false);
		formCompBean.setZiaType(4);
		PopulationUtil.setTrackingFields(formCompBean);
		return formCompBean;
	}

	/**
	 * Returns the OCR tag field of the specified tag field id in a model
	 *
	 * @param modelId
	 * @param tagFieldId
	 * @return {@link OCRField}
	 * @throws Exception
	 */
	public static OCRField getOCRTagField(Long modelId, Long tagFieldId) throws Exception {
		OCRModel ocrModel = OCRModelManager.getOCRModel(modelId);
		for(OCRField ocrField : ocrModel.getOCRFields()) {
			if(ocrField.getFieldID().equals(tagFieldId)) {
				return ocrField;
			}
		}
		// Null means the model has no tag with this id.
		return null;
	}

	/**
	 * Returns the OCR Tag field of a particular tag name in a particular model
	 *
	 * @param modelId
	 * @param tagFieldName
	 * @return {@link OCRField}
	 */
	public static OCRField getOCRTagField(Long modelId, String tagFieldName) {
		OCRField ocrField;
		try {
			OCRModel ocrModel = OCRModelManager.getOCRModel(modelId);
			for(OCRField field : ocrModel.getOCRFields()) {
				if(field.getFieldName().equals(tagFieldName)) {
					ocrField = field;
					return ocrField;
				}
			}
		}
		catch (Exception e) {
			// Errors are logged and null is returned, the same result as when no tag name matches
			// exactly.
			logger.log(Level.SEVERE, "Error while fetching OCR tag field for modelId:{0} tagFieldName:{1}", new Object[] {modelId, tagFieldName, e});
		}

		return null;
	}

	/**
	 * Returns all the form fields and its metadata referring a particualar model
	 *
	 * @param modelId
	 * @return {@link JSONArray}
	 * @throws Exception
	 */
	public static JSONArray getModelFormFieldReferences(Long modelId) throws Exception {
		String screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
		JSONArray references = new JSONArray();

		SelectQuery modelFieldsQuery = new SelectQueryImpl(new Table("Zia_Field_Model"));
		modelFieldsQuery.addSelectColumn(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"));
		// Each form component linked to this model in Zia_Field_Model yields one reference.
		modelFieldsQuery.setCriteria(ZCCriteria.get(new Column("Zia_Field_Model", "MODEL_ID"), modelId, 0));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelFieldsQuery);) {
			while (zcDataSet.next()) {
				Long formComponentId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
				ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);

				ZCForm form = field.getForm();
				ZCApplication app = form.getApplicationMeta();
				JSONObject fieldRef = new JSONObject();
				fieldRef.put("reference_type", "Fields");
				fieldRef.put("field_display_name", IAMEncoder.encodeHTML(field.getDisplayName()));
				fieldRef.put("field_link_name", field.getLabelName());
				// For an inline subform, the field's own form is the subform. The parent field's
				// form is reported instead, and the view link points to it. The app was read
				// before this switch.
				if (form.isInlineSubForm()) {
					ZCFormField subformField = form.getParentFieldForInlineSubForm();
					fieldRef.put("subform_display_name", IAMEncoder.encodeHTML(subformField.getDisplayName()));
					form = subformField.getForm();
				}
				fieldRef.put("form_display_name", IAMEncoder.encodeHTML(form.getDisplayName()));
				fieldRef.put("form_link_name", form.getLinkName());
				fieldRef.put("ReferredAppDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
				fieldRef.put("ReferredAppLinkName", app.getApplicationLinkName());
				// Example: "/appbuilder/<screen name>/<app link>/formbuilder/<form link>/edit",
				// with both link names HTML-encoded.
				String viewLink = String.format("/appbuilder/%s/%s/formbuilder/%s/edit", screenName, IAMEncoder.encodeHTML(app.getApplicationLinkName()), IAMEncoder.encodeHTML(form.getLinkName()));
				fieldRef.put("ViewLink", viewLink);
				references.put(fieldRef);
			}
		}
		return references;
	}

	/**
	 * Increments the AI call count for the particular account
	 *
	 * @return {@link Boolean}
	 * @throws Exception
	 */
	public static boolean incrementZiaCallUsageCount() throws Exception {
		// Counts one AI modeler execution against the account's usage limit.
		return UsageLimit.incrementCurrentUsage(Limit.AI_MODELER_EXECUTION);
	}

	/**
	 * Returns the AI Call limits of the account
	 *
	 * @return {@link Map<String, Integer>}
	 * @throws Exception
	 */
	public static Map<String, Integer> getZiaCallLimitDetails() throws Exception {
		ExecutionLimit exec = new ExecutionLimit();
		TaskDetails taskDetails = exec.getTaskDetails(new CreatorUserExecutionDetailsImpl(),WorkEngineUtil.ResettingLimit.AI_MODELER_EXECUTION);

		HashMap<String, Integer> returnMap = new HashMap<String, Integer>();
		returnMap.put("maximum", taskDetails.getMaxCount());
		returnMap.put("current", taskDetails.getCurCount());
		returnMap.put("overflow", taskDetails.getOvrCount());
		return returnMap;
	}

	/**
	 * This method returns the extracted values of OCR model specialized for the given value
	 *
	 * @param modelId
	 * @param inputField
	 *        - ZC_MODEL_OCR_PREDICTION Field
	 * @param value
	 * @return {@link Map<String, Object>}
	 * @throws Exception
	 */
	public static Map<String, Object> calculateOCRFieldValues(Long modelId, ZCFormField inputField, Object value) throws Exception {
		// Type 4 selects the OCR model service. The only input is the OCR field with the given
		// value.
		ZiaModelService ocrModelService = ZiaModelService.getInstance(modelId, 4);
		Map<ZCFormField, Object> inputs = new HashMap<>();
		inputs.put(inputField, value);
		Map<String, Object> resultMap = ocrModelService.getOutput(inputs);
		for(Map.Entry<String, Object> entry : resultMap.entrySet()) {
			// Only java.sql.Date values are reformatted, using the application's date format.
			// Other types are returned as the model produced them. Putting to an existing key only
			// replaces its value, so the loop still walks the same entries.
			if(entry.getValue() instanceof Date) {
				resultMap.put(entry.getKey(), new SimpleDateFormat(inputField.getForm().getApplicationMeta().getDateFormat()).format(entry.getValue()));
			}
		}
		return resultMap;
	}

	/**
	 * Returns true if account limit for AI Calls has been reached
	 *
	 * @return {@link Boolean}
	 * @throws Exception
	 */
	public static boolean isZiaCallLimitReached() throws Exception {
		// For non-C6 accounts, or when the AI property is off, the limit is never reported as
		// reached.
		if(SpaceUtil.isC6Account() && isAIPropertyEnabled()) {
			Map<String, Integer> ziaCallLimitDetails = FormAIUtil.getZiaCallLimitDetails();
			// The limit counts as reached when one more call would go past the maximum. With a
			// maximum of 100, a current count of 99 gives false and 100 gives true. The overflow
			// count is not consulted.
			return ziaCallLimitDetails.get("current") + 1 > ziaCallLimitDetails.get("maximum");
		}
		return false;
	}

	/**
	 * Returns the custom-model url of the account
	 *
	 * @param scopeId
	 * @param modelId
	 * @return {@link String}
	 * @throws Exception
	 */
	public static String getCustomModelUrl(String scopeId, Long modelId) throws Exception {
		return DataModelConstants.CREATORURL + "/userhome/" + SpaceUtil.getScreenNameFromZid(scopeId) + "/admindashboard#/microservices/aimodels/" + modelId;
	}

	/**
	 * Returns true if AI property is enabled for the particular account
	 *
	 * @return {@link Boolean}
	 */
	public static boolean isAIPropertyEnabled() {
		return FeatureStatusUtil.isNewAIModelEnabled();
	}

	/**
	 * This method returns the list of file upload fields under whom atleast one ZC_MODEL_OCR_PREDICTION field is under
	 *
	 * @param formId
	 * @return
	 * @throws Exception
	 */
	public static JSONArray getOCRFileUploadFields(Long formId) throws Exception {
		JSONArray fileUploadFields = new JSONArray();
		SelectQuery query = getOCRFileUploadQuery(formId);

		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			while (zcDataSet.next()) {
				JSONObject fileUploadField = new JSONObject();
				fileUploadField.put(FormAIUtil.FIELD_LINK_NAME, (String) zcDataSet.getValue("LABEL_NAME"));
				fileUploadField.put(FormAIUtil.FIELD_NAME, (String) zcDataSet.getValue("DISPLAY_NAME"));
				// Rows without TYPE carry only the names. Otherwise the linked model's link name
				// is reported if present, and if not the field is flagged ready to use.
				if (zcDataSet.getValue("TYPE") != null) {
					if (zcDataSet.getValue("LINK_NAME") != null) {
						fileUploadField.put(FormAIUtil.LINKED_MODEL, (String) zcDataSet.getValue("LINK_NAME"));
					} else {
						fileUploadField.put(FormAIUtil.IS_READY_TO_USE, true);
					}
				}
				fileUploadFields.put(fileUploadField);
			}
		}
		return fileUploadFields;
	}

	/**
	 * This method returns the query for finding out the list of file upload fields under whom atleast one ZC_MODEL_OCR_PREDICTION field is under
	 *
	 * @param formId
	 * @return {@link SelectQuery}
	 */
	private static SelectQuery getOCRFileUploadQuery(Long formId) {
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
		query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		query.addSelectColumn(new Column("Zia_Field", "TYPE"));
		query.addSelectColumn(new Column("Zia_Model", "LINK_NAME"));

		// One file upload field can feed several OCR fields, so identical rows are collapsed. Rows
		// that differ in model link name still come back separately.
		query.setDistinct(true);
		query.addJoin(new Join("Form_Component", "Zia_Input_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"INPUT_FIELD_ID"}, 1));
		query.addJoin(new Join("Zia_Input_Field", "Zia_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		query.addJoin(new Join("Zia_Field", "Zia_Field_Model", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		query.addJoin(new Join("Zia_Field_Model", "Zia_Model", new String[]{"MODEL_ID"}, new String[]{"ZIA_MODEL_ID"}, 1));

		// TYPE 4 is the OCR prediction type listed for getAIModels. The null branch keeps rows
		// that have no Zia_Field TYPE.
		query.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0)
				.and(ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(18), 0))
				.and(ZCCriteria.get(new Column("Zia_Field", "TYPE"), Integer.valueOf(4), 0).or(ZCCriteria.get(new Column("Zia_Field", "TYPE"), null, 0))));

		return query;
	}

	public static boolean hasLookupOrUserBasedDependentField(List<AIPredictionField> aiPredictionFields) throws Exception {
		for (AIPredictionField aiPredictionField : aiPredictionFields) {
			if (Objects.nonNull(aiPredictionField) && Objects.nonNull(aiPredictionField.getZCFormField())) {
				ZCFormField predictionField = aiPredictionField.getZCFormField();
				Integer depCompType = predictionField.getComponentType().getIntValue();
				// 12 - lookup, 30 - user
				if (depCompType.intValue() == 12 || depCompType.intValue() == 30) {
					return true;
				}
			} else {
				// Scanning stops at the first null entry, or the first entry without a form field,
				// and returns false even if a later entry is a lookup or user field. An empty list
				// also returns false.
				return false;
			}
		}
		return false;
	}
}
