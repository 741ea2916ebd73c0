package com.zoho.creator.edit.form;

import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;

import org.json.JSONObject;

/**
 *
 *         This class is to define all the FormComponentBean field validators
 */
public class FieldValidator {
	
	/**
	 * This validator method is used to check base field with OCR model / OCR model with base fields is valid connection or not. 
	 * @param baseCompBean - base FormComponentBean of the connection
	 * @param formComponentBean - FormComponentBean in which the connection is holding
	 * @return boolean
	 */
	public static boolean isValidOCRBaseFieldAndModel(FormComponentBean baseCompBean,FormComponentBean formComponentBean) {
		//Checking OCR model available for the base field is same as modelId
		if (baseCompBean.getComponentType() == 18 && formComponentBean.getFormBean().getOCRLinkedModel().containsKey(formComponentBean.getBaseField())) {
			// A type 18 base field linked to an OCR model must carry exactly that model ID; a null
			// model ID fails. Unlinked fields and other types pass.
			if (formComponentBean.getModelId() == null || !formComponentBean.getModelId().equals(formComponentBean.getFormBean().getOCRLinkedModel().get(formComponentBean.getBaseField()))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * This validator method is used to check base field with OCR model is compatible or not
	 * The source file type of base field and OCR models should be equal
	 * @param baseCompBean - base FormComponentBean of the connection
	 * @param formComponentBean - FormComponentBean in which the connection is holding
	 * @return boolean
	 * @throws Exception
	 */
	public static boolean isOCRBaseFieldCompatible(FormComponentBean baseCompBean,FormComponentBean formComponentBean) throws Exception {
		//Checking whether OCR model is pdf type or not
		if (baseCompBean.getComponentType() == 20) {
			// Only a type 20 base field is checked; it is compatible only when the model is not a
			// PDF model.
			DelugeAppBean delugeAppBean = (DelugeAppBean)formComponentBean.getFormBean().getAppBean();
			return !OCRModelManager.getOCRModel(delugeAppBean, formComponentBean.getModelId()).isPdf();
		}
		return true;
	}
	
	/**
	 * This method used for Validating Lookup PassParams 
	 * @param formCompBean - Related FormComponent Bean
	 * @param needLazyHandling - Handing Lazy Component
	 * @return - Error Object
	 * @throws Exception
	 */
	public static JSONObject validateLookupPassParams(RelatedFormComponentBean formCompBean,boolean needLazyHandling)throws Exception{
		
		//validating the lookupPassParams here
		JSONObject errorObj = new JSONObject();
		// Null pass params mean nothing to validate, and an empty error object is returned.
		if (!(formCompBean.getLookupPassParams() == null)) {		
			JSONObject lookupPassParams = formCompBean.getLookupPassParams();
			// Between 1 and 10 entries are allowed.
			if (lookupPassParams.length() == 0) {
				errorObj.put(FormErrorConstants.ERRORCODE, FormErrorConstants.MINPASSPARAMLIMIT);
				return errorObj;
			}
			else if (lookupPassParams.length() > 10) {
				errorObj.put(FormErrorConstants.ERRORCODE, FormErrorConstants.MAXPASSPARAMLIMIT);
				return errorObj;
			} else {
				// Each key is a reference-form field and its value a base-form field. The loop
				// stops at the first entry with an error. Because put overwrites, a base-field
				// error replaces a reference-field error from the same entry.
				for (String refFormField : lookupPassParams.keySet()) {
					String baseFormField = lookupPassParams.getString(refFormField);
					String fieldLinkName = refFormField;					
					FormComponentBean refFormCompBean = formCompBean.getReferenceFormBean()
							.getFormComponentBeanByFormattedLabelName(refFormField);											
					// The reference field gets the full map so the group-prefix check runs; the
					// base field gets null, which skips that check.
					isValidateLookupPassParam(refFormCompBean, fieldLinkName, lookupPassParams, errorObj);
					
					fieldLinkName = baseFormField;
					FormComponentBean baseFormCompBean = formCompBean.getFormBean()
							.getFormComponentBeanByFormattedLabelName(baseFormField);
					isValidateLookupPassParam(baseFormCompBean, fieldLinkName, null, errorObj);
					if(errorObj.length()>0) {
						return errorObj;
					}
					else if (needLazyHandling && !formCompBean.isLazyComponent()
							&& (refFormCompBean.isAdd() || baseFormCompBean.isAdd())) {
						formCompBean.setLazyComponent(Boolean.TRUE);
					}
				}
			}			
		}
		return errorObj;
	}
	
	/**
	 * This method used for validating a field for Lookup PassParamsValidate
	 * @param formCompBean - Form Component Bean of the field 
	 * @param fieldLinkName - Field Link Name of the field
	 * @param lookupPassParams - Lookup Pass Params
	 * @param errorObj - Error Object
	 * @return - Error Object
	 */
	public static JSONObject isValidateLookupPassParam(FormComponentBean formCompBean,String fieldLinkName,JSONObject lookupPassParams,JSONObject errorObj) {
		// Writes an error code and the field link name into errorObj and returns that same object;
		// a valid field leaves it untouched. A non-null bean is cast to DelugeFormComponentBean.
		String errorMsg = null;
		if (formCompBean != null) {
			if (Fields.lookupPassParamExcludedFields.contains(formCompBean.getComponentType())
					|| ((DelugeFormComponentBean) formCompBean).isSubForm() || ((DelugeFormComponentBean)formCompBean).isZiaField()) {
				errorMsg = FormErrorConstants.UNSUPPORTEDPASSPARAM;
			} else if (lookupPassParams != null && formCompBean.isGroupFormComponent() && lookupPassParams
					.has(fieldLinkName.substring(0, fieldLinkName.indexOf('.')))) {
				errorMsg = FormErrorConstants.FIELDALREADYINUSE;
			}
		}
		else {
			errorMsg = FormErrorConstants.FIELDNOTEXIST;
		}
		if (errorMsg != null) {
			errorObj.put(FormErrorConstants.ERRORCODE, errorMsg);
			errorObj.put(FormErrorConstants.FIELDLINKNAME, fieldLinkName);	
		}
		return errorObj;
	}
}
