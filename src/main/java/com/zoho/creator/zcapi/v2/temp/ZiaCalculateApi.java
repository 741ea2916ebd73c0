/*
 * Computes the value of one Zia form field for an API request and writes it back as a one-element
 * JSON array. execute resolves the application, form and field from the link names, descending
 * into a subform's referenced form when the field link name holds a dot. calculateZiaValue reads
 * the dependent fields' values from the posted data JSON by label and passes them to ZiaService,
 * turning lookup results into display values. Any exception yields a generic error message
 * instead.
 */
package com.zoho.creator.zcapi.v2.temp;

import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.form.LookupData;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ZiaCalculateApi.
 */
public class ZiaCalculateApi extends ApiActionBean {
	
	private static final  Logger LOGGER = Logger.getLogger(ZiaCalculateApi.class.getName());
	
	/**
	 * JSON object text sent by the client, keyed by the label names of the Zia field's dependent
	 * fields.
	 */
	private String data;
	
	/**
	 * Not used in the calculation; only echoed as rowNo in subform responses.
	 */
	private String subFormRowNo;
	
	public String execute() {
		
		try {
			
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(getAppLinkName());
			ZCForm form = app.getForm(getFormLinkName());
			ZCFormField ziaField = null;
			JSONArray response = new JSONArray();
			// For "items.photo", splitArr is ["items","photo"], so photo is looked up in the form
			// referenced by the items subform field.
			if( isSubformContext() ) {
				String[] splitArr = getFieldLinkName().split("\\.");
				String subformFieldName = splitArr[0];
				String ziaFieldLinkName =  splitArr[1];
                ZCForm refForm = form.getFormField(subformFieldName).getRefForm();
                ziaField = refForm.getFormField(ziaFieldLinkName);
			} else {
			    ziaField = form.getFormField(getFieldLinkName());
			}
			Object ziaOutput = calculateZiaValue(ziaField, data);
	    	response.put(constructResponseJSON(ziaOutput));
	    	writeToStream(response);
		} catch (Exception e) {
			JSONArray errorResponse = new JSONArray();
			JSONObject errorMsg = new JSONObject();
			String key = "message";
			String value = "Error occurred while processing Zia Field Value.";
			try {
				errorMsg.put(key, value);
				errorResponse.put(errorMsg);
			} catch (JSONException je) {
				LOGGER.log(Level.SEVERE,"Exception in ZiaCalculateApi");
			}
			LOGGER.log(Level.SEVERE,"Exception in ZiaCalculateApi");
			writeToStream(errorResponse);
		}
		// Both paths have already written their response to the stream.
		return "none";
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public void setSubFormRowNo(String subFormRowNo) {
		this.subFormRowNo =  subFormRowNo;
	}
	
	/**
	 * A dot in the field link name is the only marker of a subform field.
	 */
	private Boolean isSubformContext() {
	    return getFieldLinkName().contains(".");
	}
	
	private Object calculateZiaValue(ZCFormField ziaField, String data) throws Exception {
		Map<String, Object> ziaInput = new HashMap<>();
		JSONObject dataJSON = new JSONObject(data);
		// A field that is not a Zia field leaves the input map empty.
		if (ziaField.isZiaField()) {
			for (ZCFormField fld : ZCFormFieldWrapper.getInstance(ziaField).getZiaDependentFields()) {
				String labelName = fld.getLabelName();
				// A missing label throws JSONException, which execute turns into the error
				// response.
				String filePath = (String) dataJSON.get(labelName);
				ziaInput.put(labelName, filePath);
			}
		}
		Object ziaOutput = ZiaService.getInstance(ziaField).getOutput(ziaInput);	
		// The raw output is converted with String.valueOf and replaced by the lookup's
		// single-select display value.
		if (ziaField.isLookupField() && ziaOutput != null) {
			LookupData lookupData= new LookupData(ziaField);
			ziaOutput = lookupData.getSingleSelectLookupDisplayValue(String.valueOf(ziaOutput));
		}
		return ziaOutput;
	}
	
	private JSONObject constructResponseJSON(Object ziaOutput) throws JSONException {
		JSONObject responseJSON = new JSONObject();
		responseJSON.put("formName", getFormLinkName());
		responseJSON.put("task", 12);
		if( isSubformContext() ) {
		    String[] splitArr = getFieldLinkName().split("\\.");
		    responseJSON.put("fieldName", splitArr[1]); 
		} else {
		    responseJSON.put("fieldName", getFieldLinkName()); 
		}
		// A null output is sent as an empty string, so fieldValue is always present.
		responseJSON.put("fieldValue", ziaOutput != null ? ziaOutput.toString() : "");
		if (isSubformContext()) {
			responseJSON.put("subFormName", getFieldLinkName().split("\\.")[0]);
			responseJSON.put("rowNo", subFormRowNo);
		}
		return responseJSON;
	}
	
}
