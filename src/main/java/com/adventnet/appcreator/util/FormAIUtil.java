/*
 * Gathers metadata about an account's published AI models (prediction, OCR and object detection)
 * into JSON and maps for form-building screens, and links OCR tag fields to the form fields that
 * already use them. Model lookups go through AccountModelManager to turn a link name into a model
 * ID, then through the model managers; getExistingOCRTagFields feeds getOCRModelDetails to
 * separate mapped from unmapped tag fields. Other helpers list the form fields that reference a
 * model, run an OCR model on one field value, and read or increment the AI_MODELER_EXECUTION usage
 * limit. isZiaCallLimitReached only checks that limit when both the C6 account check and the AI
 * feature flag pass.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.workengine.executionlimit.ExecutionLimit;
import com.adventnet.workengine.executionlimit.TaskDetails;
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

public class FormAIUtil {
    private static Logger logger = Logger.getLogger(FormAIUtil.class.getName());
    
    /**
     * Returns the published AI models of the given Zia type (prediction, OCR or object detection) in an account.
     * 
     * @return - Map of published models, or null for an unsupported type
     */
    public static Map<String, String> getAIModels(Integer ziaType) throws Exception {
    	
    	// Switching on the boxed Integer unboxes it, so a null ziaType throws NullPointerException
    	// rather than reaching default; 1, 4 and 5 are the only handled values.
    	switch (ziaType) {
	        case 1:
	            return PredictionModelManager.getPublishedPredictionModels();
	        case 4:
	        	JSONArray ocrModels = OCRModelManager.getPublishedOCRModels();
	        	Map<String, String> ocrModelMap = new HashMap<>();
	        	// Each OCR model contributes linkName to displayName; if two models share a
	        	// linkName, the later one in the array replaces the earlier entry.
	        	for (int i = 0; i < ocrModels.length(); i++) {
	        		JSONObject ocrModel = ocrModels.getJSONObject(i);
	        		ocrModelMap.put(ocrModel.getString("linkName"), ocrModel.getString("displayName"));
	        	}
	        	return ocrModelMap;
            case 5:
	            return ODModelManager.getPublishedODModels();
	        default:
	            return null;
        }
    }
    
    /**
     * Returns OCR model details (modelname and tagfields) from the OCR model
     * 
     * @param inputField - Bean of the form field select in separation by
     * @param modelLinkName - link name of the model in the account
     * @return JSONObject with model details
     */
    public static JSONObject getOCRModelDetails(ZCFormField inputField, String modelLinkName) throws Exception {
        
    	// The published model ID resolved from the link name loads the model, but the form-field
    	// matching below uses the model's own getZiaModelID(), which is the ID stored on form
    	// fields.
    	Long modelId = AccountModelManager.getPublishedModelID(modelLinkName);
        OCRModel ocrModel = OCRModelManager.getOCRModel(modelId);
        
        JSONObject model = new JSONObject();
        model.put("modelLinkName", IAMEncoder.encodeHTML(modelLinkName));
        
        JSONArray existingTagFields = new JSONArray();
        JSONArray tagFields = new JSONArray();
        
        Map<Long, Integer> existingFormOCRFields = getExistingOCRTagFields(ocrModel.getZiaModelID(), inputField);
        List<OCRField> ocrFields = ocrModel.getOCRFields();
        
       
        for(OCRField ocrField : ocrFields) {
        	JSONObject tagField = new JSONObject();
            tagField.put("id", ocrField.getFieldID().toString());
            tagField.put("name", IAMEncoder.encodeHTML(ocrField.getFieldName()));
            // Splits the model's tag fields: those already bound to a form field go to
            // existingTagFields with that field's component type as fieldType, the rest go to
            // tagFields with their data type. E.g. tag fields 11 and 12 with only 11 bound to a
            // form field give one entry in each array.
            if(existingFormOCRFields.containsKey(ocrField.getFieldID())) {
                tagField.put("fieldType", existingFormOCRFields.get(ocrField.getFieldID()));
            	existingTagFields.put(tagField);
            } else {
                tagField.put("type", ocrField.getFieldType().getDataType());
            	tagFields.put(tagField);
            }
        }
        model.put("existingTagFields", existingTagFields);
        model.put("tagFields", tagFields);
    	
        return model;
    }
    
    /**
     * As getOCRModelDetails(inputField, modelLinkName); with ignoreExistTagFields the form's existing
     * tag fields are not looked up and every OCR field of the model is listed under tagFields.
     */
    public static JSONObject getOCRModelDetails(ZCFormField inputField, String modelLinkName, boolean ignoreExistTagFields) throws Exception {
        // With false, the two-argument version handles it, so both paths return the same keys.
        if (!ignoreExistTagFields) {
            return getOCRModelDetails(inputField, modelLinkName);
        }
        Long modelId = AccountModelManager.getPublishedModelID(modelLinkName);
        OCRModel ocrModel = OCRModelManager.getOCRModel(modelId);

        JSONObject model = new JSONObject();
        model.put("modelLinkName", IAMEncoder.encodeHTML(modelLinkName));
        JSONArray tagFields = new JSONArray();
        for(OCRField ocrField : ocrModel.getOCRFields()) {
            JSONObject tagField = new JSONObject();
            tagField.put("id", ocrField.getFieldID().toString());
            tagField.put("name", IAMEncoder.encodeHTML(ocrField.getFieldName()));
            tagField.put("type", ocrField.getFieldType().getDataType());
            tagFields.put(tagField);
        }
        model.put("existingTagFields", new JSONArray());
        model.put("tagFields", tagFields);
        return model;
    }

    /**
     * Return the prediction model details including basefield, output type, dependent fields and other
     * details like source.
     * 
     * @param modelLinkName
     * @return details of the predictor field defined in the model
     * @throws Exception
     */
    public static JSONObject getPredictionModelDetails(String modelLinkName) throws Exception {
        // User-visible names are HTML-encoded; outputType and each dependent field's type come
        // from the model's data types.
        Long modelId = AccountModelManager.getPublishedModelID(modelLinkName);
        
        PredictionModel preModel = PredictionModelManager.getPredictionModel(modelId);
        
        JSONObject model = new JSONObject(); 
    	model.put("modelLinkName", IAMEncoder.encodeHTML(modelLinkName));
    	model.put("baseField", IAMEncoder.encodeHTML(preModel.targetFieldName()));
    	model.put("outputType", preModel.targetFieldType().getDataType());
    	JSONArray depFieldsArray = new JSONArray();
    	List<AIPredictionField> predictorFields = preModel.getPredictorFields();

    	for(AIPredictionField predictorField : predictorFields) {
    		JSONObject depField = new JSONObject();
        	depField.put("name", IAMEncoder.encodeHTML(predictorField.getFieldName()));
        	depField.put("type", predictorField.getMLDataType().getDataType());
        	// Only open models expose each predictor's form field link name.
        	if(preModel.getIsOpenModel()) {
        		depField.put("linkname", predictorField.getZCFormField().getLabelName());
        	}
        	depFieldsArray.put(depField);
    	}
    	model.put("dependentFields", depFieldsArray);

        
        model.put("isOpenModel", preModel.getIsOpenModel());
        // A CSV-trained model reports isFromCSV and the training file name; any other source
        // reports the form and application it was built on, so the two key sets never appear
        // together.
        if(preModel.getZiaPredictionSource() == ZiaModelUtils.ZiaPredictionSource.CSV_PREDICTION) {
            JSONObject CSVPredictionMeta = PredictionUtil.getCSVPredictionFileMeta(modelId);
            String CSVName = CSVPredictionMeta.getString("trainingFileName");
            model.put("isFromCSV", true);
            model.put("CSVName", IAMEncoder.encodeHTML(CSVName));
        }
        else {
        	model.put("formName", IAMEncoder.encodeHTML(preModel.getFormName()));
        	model.put("appName", IAMEncoder.encodeHTML(preModel.getAppName()));
        }
    	return model;
    }
    
    
    /**
     * Verify if the new prediction model feature enabled
     * @return boolean
     */
    public static boolean isNewPredictionModelEnabled() {
    	// Both the C6 account check and the AI feature flag must pass.
    	return SpaceUtil.isC6Account() && isAIPropertyEnabled();
    } 

    /**
     * AI micro-services are offered only to C6 accounts.
     */
    public static boolean isAIMicroServiceSupported() {
        return SpaceUtil.isC6Account();
    }
    
    /**
     * Returns the OCR tag fields already defined in the form field
     * 
     * @param modelId - ID of the model
     * @param baseField - Bean of the form field select in separation by
     * @return Map of existing tag field ID and their field type respectively like number, dropdown etc.
     */
    public static Map<Long, Integer> getExistingOCRTagFields(Long modelId, ZCFormField baseField) {
        ZCFormFieldWrapper fieldMeta;
        Long ziaModelID;
        List<ZCFormField> ziaFields = baseField.getDependentZiaVerticalFields();

        Map<Long, Integer> existingFormFields = new HashMap<>();

        // Keeps only custom OCR fields bound to modelId that carry an OCR tag field ID; the key is
        // that tag field ID and the value is the form field's component type as an int.
        for(ZCFormField ziaField : ziaFields) {
            fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
            
            if(fieldMeta.isCustomOCRField()){
                ziaModelID = fieldMeta.getZiaModelId();
                if(modelId.equals(ziaModelID)){
                    Long formOCRFieldId = fieldMeta.getFormOCRFieldId();
                    if(formOCRFieldId != null) {
                        // If two form fields are bound to the same tag field, the one seen later
                        // overwrites the earlier.
                        existingFormFields.put(formOCRFieldId, ziaField.getComponentType().getIntValue());
                    }
                }
            }
        }
        return existingFormFields;
    }
    
    

    /**
     * Returns the list of formfields associated a Open model
     * 
     * @param modelId
     * @return - List of dependentFormFields associated in model
     * @throws Exception
     */
    public static List<ZCFormField> getOpenModelDependentFields(Long modelId) throws Exception {
    	
        PredictionModel preModel = PredictionModelManager.getPredictionModel(modelId);
        
    	List<ZCFormField> depFields = new ArrayList<>();
    	List<AIPredictionField> predictorFields = preModel.getPredictorFields();
        
        // Keeps the model's predictor order; each element is whatever getZCFormField returns for
        // that predictor.
        predictorFields.forEach((AIPredictionField predictorField) -> {
        	depFields.add(predictorField.getZCFormField());
        });

        return depFields;
    }

    /**
     * returns the tagfield bean used for shape vertex formatting
     * 
     * @param fieldName
     * @param compType
     * @return the tagfield bean used for shape vertex formatting
     */
    public static FormComponentBean getTagFormCompBean(String fieldName, int compType) {
        // Field name doubles as display and label name, and the current label is recorded as the
        // previous label with isUpdate false, so the bean is set up as a new component.
        FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(compType, fieldName, fieldName);
        formCompBean.setComponentType(compType);
        formCompBean.setExLabelName(formCompBean.getLabelName());
        formCompBean.setIsUpdate(false);
        // 4 is the same value getAIModels maps to OCR models and calculateOCRFieldValues passes to
        // ZiaModelService.
        formCompBean.setZiaType(4);
        PopulationUtil.setTrackingFields(formCompBean);
        
        return formCompBean;
    }

    /**
     * Returns the first OCR field whose ID equals tagFieldID, or null if none matches; unlike the
     * name-based overload, exceptions from loading the model reach the caller.
     */
    public static OCRField getOCRTagField(Long modelID, Long tagFieldID) throws Exception {
		OCRModel ocrModel = OCRModelManager.getOCRModel(modelID);
		for(OCRField ocrField : ocrModel.getOCRFields()) {
			if(ocrField.getFieldID().equals(tagFieldID)) {
				return ocrField;
			}
		}
		return null;
	}

	/**
	 * Fetches the OCRField for the specified model id and tag field name
	 * NOTE : This method can return null in case of any exception. To get the actual 
	 * error, refer to the exception trace.
	 *  
	 * @param modelId
	 * @param tagFieldName
	 * @return OCRField
	 */
	public static OCRField getOCRTagField(Long modelId, String tagFieldName) {
		try {
			OCRModel ocrModel = OCRModelManager.getOCRModel(modelId);
			for(OCRField ocrField : ocrModel.getOCRFields()) {
				// Name comparison is exact and case-sensitive; the first match wins.
				if(ocrField.getFieldName().equals(tagFieldName)) {
					return ocrField;
				}
			}
			return null;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error while fetching OCR tag field for modelId:{0} tagFieldName:{1}",
					new Object[]{modelId, tagFieldName, e});
		}
		return null;
	}

	/**
	 * Lists every form field linked to the model in Zia_Field_Model, each with its form,
	 * application and a form-builder edit link for the current account's screen name.
	 */
	public static JSONArray getModelFormFieldReferences(Long modelID) throws Exception {
		String screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
		
		JSONArray references = new JSONArray();
		
		SelectQuery modelFieldsQuery = new SelectQueryImpl(new Table("Zia_Field_Model"));
        modelFieldsQuery.addSelectColumn(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"));
        modelFieldsQuery.setCriteria(ZCCriteria.get(new Column( "Zia_Field_Model", "MODEL_ID"), modelID, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelFieldsQuery)){
            while(zcDataSet.next()) {
                Long formComponentId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
                
                ZCFormField field  =  (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
                ZCForm form = field.getForm();
                ZCApplication app = form.getApplicationMeta();
                
                JSONObject fieldRef = new JSONObject();
                fieldRef.put("referenceType", "Fields");
                fieldRef.put("fieldDisplayName", com.adventnet.iam.xss.IAMEncoder.encodeHTML(field.getDisplayName()));
                fieldRef.put("fieldLinkName", field.getLabelName());
                
                // For a field inside an inline subform, the subform field's name is added and the
                // reported form becomes the form that holds that subform field; app was read
                // before this switch.
                if(form.isInlineSubForm()) {
                    ZCFormField subformField = form.getParentFieldForInlineSubForm();
                    fieldRef.put("subFormDisplayName", com.adventnet.iam.xss.IAMEncoder.encodeHTML(subformField.getDisplayName()));
                    form = subformField.getForm();
                }
                
                fieldRef.put("formDisplayName", com.adventnet.iam.xss.IAMEncoder.encodeHTML(form.getDisplayName()));
                fieldRef.put("formLinkName", form.getLinkName());
                fieldRef.put("ReferredAppDisplayName", com.adventnet.iam.xss.IAMEncoder.encodeHTML(app.getApplicationName()));
                fieldRef.put("ReferredAppLinkName", app.getApplicationLinkName());

                // Link names are HTML-encoded here but stored raw in fieldLinkName and
                // formLinkName, e.g. "/appbuilder/s1/app1/formbuilder/form1/edit".
                String viewLink = String.format("/appbuilder/%s/%s/formbuilder/%s/edit", screenName
                        , com.adventnet.iam.xss.IAMEncoder.encodeHTML(app.getApplicationLinkName())
                        , com.adventnet.iam.xss.IAMEncoder.encodeHTML(form.getLinkName()));
                fieldRef.put("ViewLink", viewLink);

                references.put(fieldRef);
            }
        }

        return references;
	}
	
	/**
	 * Returns whatever UsageLimit reports for the increment; no limit check is made here first.
	 */
	public static boolean incrementZiaCallUsageCount() throws Exception {
		return UsageLimit.incrementCurrentUsage(Limit.AI_MODELER_EXECUTION);
	}

	/**
	 * Reads the current user's task details for AI_MODELER_EXECUTION and exposes max, current and
	 * overflow counts under fixed keys used by isZiaCallLimitReached.
	 */
	public static Map<String, Integer> getZiaCallLimitDetails() throws Exception {
		ExecutionLimit exec = new ExecutionLimit();
        TaskDetails taskDetails = exec.getTaskDetails(CreatorUserExecutionDetailsImpl.getInstance(), Limit.AI_MODELER_EXECUTION.getLimitId());
        HashMap<String, Integer> returnMap = new HashMap<>();
        returnMap.put("maximum", taskDetails.getMaxCount());
        returnMap.put("current", taskDetails.getCurCount());
        returnMap.put("overflow", taskDetails.getOvrCount());
        return returnMap;
	}
	
    
    public static Map<String, Object> calculateOCRFieldValues(Long modelID, ZCFormField inputField, Object value) throws Exception {
    	// Runs the OCR model (type 4) with the one field value as its only input.
    	ZiaModelService ocrModelService = ZiaModelService.getInstance(modelID, 4);
    	Map<ZCFormField, Object> inputs = new HashMap<>();
    	inputs.put(inputField, value);
    	Map<String, Object> resultMap = ocrModelService.getOutput(inputs);
    	for(Map.Entry<String, Object> entry : resultMap.entrySet()) {
			// Only java.sql.Date values are replaced, with text in the application's date format;
			// other values pass through unchanged. Replacing an existing key does not add entries
			// to the map being iterated.
			if(entry.getValue() instanceof Date) {
				resultMap.put(entry.getKey(), new SimpleDateFormat(inputField.getForm().getApplicationMeta().getDateFormat()).format(entry.getValue()));
			}
		}
    	return resultMap;
    }

	public static boolean isZiaCallLimitReached() throws Exception {
        // Accounts without C6 or without the AI feature flag are never reported as limited.
        if(!SpaceUtil.isC6Account() || !isAIPropertyEnabled()) {
            return false;
        }

		Map<String, Integer> ziaCallLimitDetails = getZiaCallLimitDetails();
		// Asks whether one more call fits: current 99 with maximum 100 gives 100 > 100, false;
		// current 100 gives true.
		return (ziaCallLimitDetails.get("current")+1) > ziaCallLimitDetails.get("maximum");
	}
	
	public static String getCustomModelUrl(String scopeId, Long modelId) throws Exception {
		
		// E.g. scope screen name "s1" and model 42 give CREATORURL +
		// "/userhome/s1/admindashboard#/microservices/aimodels/42".
		return DataModelConstants.CREATORURL + "/userhome/" + SpaceUtil.getScreenNameFromZid(scopeId) + "/admindashboard#/microservices/aimodels/" + modelId;
	}
        
        public static boolean isAIPropertyEnabled() {
        return FeatureStatusUtil.isNewAIModelEnabled();
    } 

    /**
	 * The method checks whether any of the given prediction fields is a Look-Up or user based field.
	 * @param aiPredictionFields List of prediction fields added for the AI Model.
	 * @return boolean - true if a Look-Up or user based field is found before any empty entry
	 */
    public static boolean hasLookupOrUserBasedDependentField(List<AIPredictionField> aiPredictionFields) throws Exception {
    	
    	// Component types 12 and 30 count as a match; scanning stops and returns false at the
    	// first null entry or entry without a form field, so later entries are never checked, e.g.
    	// [null, lookupField] returns false.
    	for (AIPredictionField aiPredictionField : aiPredictionFields) {
    		if(Objects.nonNull(aiPredictionField) && Objects.nonNull(aiPredictionField.getZCFormField())) {
        		ZCFormField predictionField = aiPredictionField.getZCFormField();
            	Integer depCompType = predictionField.getComponentType().getIntValue();
            	if(depCompType == 12 || depCompType == 30) {
            		return true;
            	}   	
    		}
    		else {
    			return false;
    		} 
    	}
    	return false;
    }
}
