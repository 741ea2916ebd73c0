/*
 * Turns published Zia AI models (prediction, OCR, object detection) into HTML-encoded JSON for
 * form-builder screens, and adds helpers for OCR tag fields, AI usage limits and queries over the
 * Zia model tables. getOCRModelDetails relies on getExistingOCRTagFields to split a model's tag
 * fields into those already backed by form fields and the rest. isZiaCallLimitReached and
 * incrementZiaCallUsageCount both read their counts through getZiaCallLimitDetails.
 * getOCRFileUploadFields runs the query built by getOCRFileUploadQuery. All members are static,
 * and the only shared state is the logger and the JSON key constants.
 */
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
 * The class hosts utility methods related to ML&AI.
 */
public class FormAIUtil {

    private static Logger logger = Logger.getLogger(FormAIUtil.class.getName());
    
    public static final String MODEL_NAME = "displayName";
    public static final String MODEL_LINK_NAME = "linkName";
    public static final String IS_PDF = "ispdf";
    /**
     * Key names written into the JSON objects built by getOCRFileUploadFields, together with the
     * next three constants.
     */
    public static final String FIELD_NAME = "fieldDisplayName";
    public static final String FIELD_LINK_NAME = "fieldLinkName";
    public static final String LINKED_MODEL = "linkedModel";
    public static final String IS_READY_TO_USE = "isReadyToUse";
    
    /**
     * This method would fetch the published models of the given type.
     */
    public static JSONArray getAIModels(Integer ziaType) throws Exception {
        
        // The switch unboxes the Integer, so a null ziaType throws NullPointerException. Only 1
        // (prediction), 4 (OCR) and 5 (object detection) have cases; any other value, such as 2,
        // falls through to the null return below.
        switch(ziaType) {
            case 1:
                return PredictionModelManager.getPublishedPredictionModels();
            case 4:
                return OCRModelManager.getPublishedOCRModels();
            case 5:
                return ODModelManager.getPublishedODModels();
        }
        return null;
    }

    /**
     * This method would fetch the details of the given OCR Model.
     */
    public static JSONObject getOCRModelDetails(ZCFormField inputField, String modelLinkName, boolean ignoreExistTagFields) throws Exception {
        
        // The link name is first resolved to the published model's id, and the OCR model is then
        // loaded by that id.
        Long modelId = AccountModelManager.getPublishedModelID(modelLinkName);
        OCRModel ocrModel = OCRModelManager.getOCRModel(modelId);

        JSONObject model = new JSONObject();
        model.put("modelLinkName", IAMEncoder.encodeHTML(modelLinkName));
        JSONArray existingTagFields = new JSONArray();
        JSONArray tagFields = new JSONArray();
        
        // When ignoreExistTagFields is true the map stays null, so every OCR field goes to
        // tagFields. The lookup uses the model's Zia model id, not the published id from above,
        // because getExistingOCRTagFields matches against the id stored on form fields.
        Map<Long, Integer> existingFormOCRFields = ignoreExistTagFields ? null : getExistingOCRTagFields(ocrModel.getZiaModelID(), inputField);
        
        for(OCRField ocrField : ocrModel.getOCRFields()) {
            JSONObject tagField = new JSONObject();
            tagField.put("id", ocrField.getFieldID().toString());
            tagField.put("name", IAMEncoder.encodeHTML(ocrField.getFieldName()));
            // A tag field already mapped to a form field carries that form field's component type
            // as an int under "fieldType". An unmapped one carries the model's data type under
            // "type", so the two arrays have different shapes.
            if(existingFormOCRFields != null && existingFormOCRFields.containsKey(ocrField.getFieldID())) {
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
     * This method would fetch the details of the given Prediction Model.
     */
    public static JSONObject getPredictionModelDetails(String modelLinkName) throws Exception {
        
        Long modelId = AccountModelManager.getPublishedModelID(modelLinkName);
        PredictionModel preModel = PredictionModelManager.getPredictionModel(modelId);

        JSONObject model = new JSONObject();
        model.put("modelLinkName", IAMEncoder.encodeHTML(modelLinkName));
        // The target field becomes "baseField" and its data type becomes "outputType"; the
        // predictor fields follow as "dependentFields".
        model.put("baseField", IAMEncoder.encodeHTML(preModel.targetFieldName()));
        model.put("outputType", preModel.targetFieldType().getDataType());
        JSONArray depFieldsArray = new JSONArray();
        List<AIPredictionField> predictorFields = preModel.getPredictorFields();
        for(AIPredictionField predictorField : predictorFields) {
            JSONObject depField = new JSONObject();
            depField.put("name", IAMEncoder.encodeHTML(predictorField.getFieldName()));
            depField.put("type", predictorField.getMLDataType().getDataType());
            // Only open models expose each predictor's form-field label name, because only they
            // are read through getZCFormField here.
            if(preModel.getIsOpenModel()) {
                depField.put("linkname", predictorField.getZCFormField().getLabelName());
            }
            depFieldsArray.put(depField);
        }
        model.put("dependentFields", depFieldsArray);
        model.put("isOpenModel", preModel.getIsOpenModel());
        // CSV-trained models report the training file name taken from the CSV file meta. All other
        // sources report the form and application the model was built from.
        if(preModel.getZiaPredictionSource() == ZiaModelUtils.ZiaPredictionSource.CSV_PREDICTION) {
            String csvName = PredictionUtil.getCSVPredictionFileMeta(modelId).getString("trainingFileName");
            model.put("isFromCSV", true);
            model.put("CSVName", IAMEncoder.encodeHTML(csvName));
        } else {
            model.put("formName", IAMEncoder.encodeHTML(preModel.getFormName()));
            model.put("appName", IAMEncoder.encodeHTML(preModel.getAppName()));
        }
        return model;
    }

    /**
    * This method would verify if AI micro-service is supported in the account.
    */
    public static boolean isAIMicroServiceSupported() {
        // AI micro-service support depends only on whether the account is a C6 account.
        return SpaceUtil.isC6Account();
    }
   /**
    * This method returns the OCR form fields and it's type for given OCRModel id.
    */
    public static Map<Long, Integer> getExistingOCRTagFields(Long modelId, ZCFormField baseField) {
    	// Scans the Zia fields that depend on baseField and keeps only custom OCR fields bound to
    	// modelId. Each is keyed by its form OCR field id, with its component type's int value;
    	// fields with no OCR field id are skipped. If two fields share an id, the later one
    	// overwrites the earlier. modelId must be non-null, since equals is called on it.
    	Map<Long, Integer> existingTagFields = new HashMap<Long, Integer>();
    	for(ZCFormField ziaField : baseField.getDependentZiaVerticalFields()) {
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
			if(fieldMeta.isCustomOCRField() && modelId.equals(fieldMeta.getZiaModelId())) {
				Long formOCRFieldId = fieldMeta.getFormOCRFieldId();
				if( formOCRFieldId != null ) {
					existingTagFields.put( formOCRFieldId, ziaField.getComponentType().getIntValue());
				}
			}
		}
        return existingTagFields;
    }
    
    public static List<ZCFormField> getOpenModelDependentFields(Long modelId) throws Exception {
    	// Loads the prediction model by id and returns the form field behind each predictor, in
    	// predictor order.
    	PredictionModel preModel = PredictionModelManager.getPredictionModel(modelId);
    	List<ZCFormField> depFields = new ArrayList<ZCFormField>();
    	preModel.getPredictorFields().forEach(predictorField -> depFields.add(predictorField.getZCFormField()));
    	return depFields;
    }
    
    /**
     * This method returns the OCR form field bean
     * @param fieldName - name of the field
     * @param compType - int of the component type
     * @return formComponentBean
     */
    public static FormComponentBean getTagFormCompBean(String fieldName, int compType) {
    	// fieldName is passed for both name arguments of the bean factory. The bean is then marked
    	// as a new field (isUpdate false) with zia type 4, the same value getAIModels maps to OCR.
    	FormComponentBean formCompBean = BeanCreationUtil.getFormComponentBean(compType, fieldName, fieldName);
        formCompBean.setComponentType(compType);
        formCompBean.setExLabelName(formCompBean.getLabelName());
        formCompBean.setIsUpdate(false);
        formCompBean.setZiaType(4);
        PopulationUtil.setTrackingFields(formCompBean);
        return formCompBean;
    }
    
    public static OCRField getOCRTagField(Long modelId, Long tagFieldId) throws Exception {
    	// Linear scan by tag field id. It returns null when nothing matches, and exceptions from
    	// loading the model reach the caller.
    	OCRModel ocrModel = OCRModelManager.getOCRModel(modelId);
    	for(OCRField ocrField : ocrModel.getOCRFields()) {
    		if(ocrField.getFieldID().equals(tagFieldId)) {
    			return ocrField;
    		}
    	}
    	return null;
    }
    
    public static OCRField getOCRTagField(Long modelId, String tagFieldName) {
    	// Unlike the id-based overload, this one catches every exception, logs it and returns
    	// null, so a caller cannot tell a failed load from a name with no match.
    	try {
    		OCRModel ocrModel = OCRModelManager.getOCRModel(modelId);
    		for(OCRField ocrField : ocrModel.getOCRFields()) {
    			if(ocrField.getFieldName().equals(tagFieldName)) {
    				return ocrField;
    			}
    		}
    	}
    	catch(Exception e) {
    		logger.log(Level.SEVERE, "Error while fetching OCR tag field for modelId:{0} tagFieldName:{1}", new Object[] {modelId, tagFieldName, e});
    	}
    	return null;
    }
    
    public static JSONArray getModelFormFieldReferences(Long modelId) throws Exception
    {
        // The screen name of the current account's space is needed for the ViewLink path built for
        // each reference.
        String screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
        JSONArray references = new JSONArray();
        SelectQuery modelFieldsQuery = new SelectQueryImpl(new Table("Zia_Field_Model"));
        modelFieldsQuery.addSelectColumn(new Column("Zia_Field_Model", "FORM_COMPONENT_ID"));
        // Selects the form component ids linked to modelId in Zia_Field_Model; each row becomes
        // one "Fields" reference.
        modelFieldsQuery.setCriteria(ZCCriteria.get(new Column("Zia_Field_Model", "MODEL_ID"), modelId, 0));
        // try-with-resources closes the data set even if resolving a field or building its JSON
        // throws partway through.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(modelFieldsQuery)) {
            while (zcDataSet.next()) {
                Long formComponentId = (Long) zcDataSet.getValue("FORM_COMPONENT_ID");
                ZCFormField field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
                ZCForm form = field.getForm();
                // The application is taken before any subform substitution, so it is always the
                // app of the field's own form.
                ZCApplication app = form.getApplicationMeta();
                JSONObject fieldRef = new JSONObject();
                fieldRef.put("reference_type", "Fields");
                fieldRef.put("field_display_name",IAMEncoder.encodeHTML(field.getDisplayName()));
                fieldRef.put("field_link_name",field.getLabelName());
                // For a field inside an inline subform, the subform field's display name is added.
                // form is then swapped for the form that holds that subform field, so the form
                // names and ViewLink point to the editable parent form.
                if(form.isInlineSubForm()) {
                	ZCFormField subformField = form.getParentFieldForInlineSubForm();
                	fieldRef.put("subform_display_name", IAMEncoder.encodeHTML(subformField.getDisplayName()));
                	form =  subformField.getForm();
                }
                fieldRef.put("form_display_name", IAMEncoder.encodeHTML(form.getDisplayName()));
                fieldRef.put("form_link_name",form.getLinkName());
                fieldRef.put("ReferredAppDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
                fieldRef.put("ReferredAppLinkName", app.getApplicationLinkName());
                String viewLink = String.format("/appbuilder/%s/%s/formbuilder/%s/edit", screenName, IAMEncoder.encodeHTML(app.getApplicationLinkName()), IAMEncoder.encodeHTML(form.getLinkName()));
                fieldRef.put("ViewLink", viewLink);
                references.put(fieldRef);
            }
        }
        return references; 
    }
    
    public static boolean incrementZiaCallUsageCount() throws Exception {
    	// The limit details are read only for logging; the actual increment is done by UsageLimit
    	// below, and its result is returned.
    	Map<String,Integer> limitDetails = FormAIUtil.getZiaCallLimitDetails();
    	// The logged current value is the count after this call. For example, a stored count of 9
    	// is logged as 10.
    	String current = Integer.toString(limitDetails.get("current") + 1);
    	String maximum = Integer.toString(limitDetails.get("maximum"));
    	String overflow = Integer.toString(limitDetails.get("overflow"));
    	logger.log(Level.SEVERE, "Zia calculation status:: current: {0}, maximum: {1}, overflow: {2}", new String[] {current, maximum, overflow});
    	return UsageLimit.incrementCurrentUsage(Limit.AI_MODELER_EXECUTION);
    }
    
    public static Map<String,Integer> getZiaCallLimitDetails() throws Exception {
    	ExecutionLimit exec = new ExecutionLimit();
    	// Reads the execution-limit counters for the AI modeler execution limit of the current
    	// user context.
    	TaskDetails taskDetails = exec.getTaskDetails(CreatorUserExecutionDetailsImpl.getInstance(), WorkEngineUtil.ResettingLimit.AI_MODELER_EXECUTION);
    	// The map always holds the three keys "maximum", "current" and "overflow", which the
    	// callers unbox directly.
    	HashMap<String, Integer> returnMap = new HashMap<String, Integer>();
    	returnMap.put("maximum", taskDetails.getMaxCount());
    	returnMap.put("current", taskDetails.getCurCount());
    	returnMap.put("overflow", taskDetails.getOvrCount());
    	return returnMap;
    }
    
    public static Map<String, Object> calculateOCRFieldValues(Long modelId, ZCFormField inputField, Object value) throws Exception{
        // Runs the OCR model service (type 4) with a single input: the uploaded value for
        // inputField.
        ZiaModelService ocrModelService = ZiaModelService.getInstance(modelId, 4);
        Map<ZCFormField, Object> inputs = new HashMap<ZCFormField, Object>();
        inputs.put(inputField, value);
        Map<String, Object> resultMap = ocrModelService.getOutput(inputs);
        // Only java.sql.Date results are rewritten, as strings in the application's date format;
        // other value types are returned unchanged. Replacing the value of an existing key leaves
        // the key set unchanged while iterating.
        for(Map.Entry<String,Object> entry : resultMap.entrySet()){
            if(entry.getValue() instanceof Date){
            	resultMap.put(entry.getKey(), new SimpleDateFormat(inputField.getForm().getApplicationMeta().getDateFormat()).format(entry.getValue()));
            }
        }
        return resultMap;
    }
    
    public static boolean isZiaCallLimitReached() throws Exception {
    	// The limit is checked only for C6 accounts with the new AI model feature on; every other
    	// account reports false.
    	if(SpaceUtil.isC6Account() && isAIPropertyEnabled()) {
    		Map<String,Integer> ziaCallLimitDetails = getZiaCallLimitDetails();
    		// The limit counts as reached when one more call would pass the maximum. With a
    		// maximum of 100, a current count of 100 gives 101 > 100, so true; a count of 99 gives
    		// 100, so false.
    		return ziaCallLimitDetails.get("current") + 1 > ziaCallLimitDetails.get("maximum") ? true : false;
    	}
    	return false;
    }
    
    public static String getCustomModelUrl(String scopeId, Long modelId) throws Exception {
	// Builds the admin dashboard AI-models page address for modelId, using the screen name
	// resolved from scopeId.
	String url = DataModelConstants.CREATORURL + "/userhome/" + SpaceUtil.getScreenNameFromZid(scopeId) + "/admindashboard#/microservices/aimodels/" + modelId;
        return url;
    }
    
    public static boolean isAIPropertyEnabled() {
    	return FeatureStatusUtil.isNewAIModelEnabled();
    }
    
    public static JSONArray getOCRFileUploadFields(Long formId) throws Exception {
		JSONArray fileUploadFields = new JSONArray();
		SelectQuery query = getOCRFileUploadQuery(formId);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(query 	)) {
            // One JSON object is produced per distinct row, which means per file-upload field of
            // the form and its linked model.
            while(zcDataSet.next()) {
                JSONObject fileUploadField = new JSONObject();
                fileUploadField.put(FIELD_LINK_NAME, (String) zcDataSet.getValue("LABEL_NAME"));
                fileUploadField.put(FIELD_NAME,(String)  zcDataSet.getValue("DISPLAY_NAME"));
                // A null TYPE means the field has no OCR Zia field, so only its names are sent. A
                // non-null TYPE with a model link name reports that model as linkedModel; without
                // a link name the field is flagged isReadyToUse.
                if(zcDataSet.getValue("TYPE") != null) {
                	if(zcDataSet.getValue("LINK_NAME") != null) {
                    	fileUploadField.put(LINKED_MODEL, (String)  zcDataSet.getValue("LINK_NAME"));
                    }
                    else {
                    	fileUploadField.put(IS_READY_TO_USE, true);
                    }
                }
                fileUploadFields.put(fileUploadField);
            }
        }
		return fileUploadFields;
	}
    
    private static SelectQuery getOCRFileUploadQuery(Long formId) {
        SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
        query.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
        query.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        query.addSelectColumn(new Column("Zia_Field", "TYPE"));
        query.addSelectColumn(new Column("Zia_Model", "LINK_NAME"));
        // Distinct removes the repeated rows that the chain of joins can produce for the same
        // field and model.
        query.setDistinct(true);
        query.addJoin(new Join("Form_Component", "Zia_Input_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"INPUT_FIELD_ID"}, 1));
        query.addJoin(new Join("Zia_Input_Field", "Zia_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        query.addJoin(new Join("Zia_Field", "Zia_Field_Model", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        query.addJoin(new Join("Zia_Field_Model", "Zia_Model", new String[]{"MODEL_ID"}, new String[]{"ZIA_MODEL_ID"}, 1));
        // Matches components of formId with component type 18. The or is built on the two
        // Zia_Field TYPE conditions before they are and-ed in, so it groups only TYPE 4 (the value
        // getAIModels maps to OCR) with TYPE null. Fields with no Zia field are kept alongside OCR
        // ones.
        query.setCriteria(ZCCriteria.get(new Column("Form_Component","FORM_ID"),formId ,0).and(ZCCriteria.get(new Column("Form_Component", "COMPONENT_TYPE"),Integer.valueOf(18),0)).and(ZCCriteria.get(new Column("Zia_Field", "TYPE"), Integer.valueOf(4), 0).or(ZCCriteria.get(new Column("Zia_Field", "TYPE"),null,0))));
        return query;
    }
    
    /**
	 * The method checks whether any of the given prediction fields is a Look-Up or user based field.
	 * @param aiPredictionFields List of prediction fields added for the AI Model.
	 * @return boolean - true if a Look-Up or user based field is found before any empty entry
	 */
    public static boolean hasLookupOrUserBasedDependentField(List<AIPredictionField> aiPredictionFields) throws Exception {
    	
    	// Returns true at the first predictor whose form field has component type 12 or 30. A null
    	// entry, or one without a form field, stops the scan with false, so [text, null, lookup]
    	// gives false. An empty list also gives false.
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
