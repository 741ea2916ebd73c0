/*
 * Adds AI-related properties to a field's JSON by first letting a wrapped FieldJSONResponse fill
 * its own type-specific keys into the same object, then appending source field, dependent fields,
 * training criteria and model details. The bean's ziaType steers which of these keys appear. It
 * also decides whether the encryption and PII checks defer to the parent class, while mandatory
 * and unique are always reported unsupported.
 */
package com.zoho.creator.form.aiservice.json;

import com.adventnet.appcreator.util.FormAIUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.form.edit.ds.FormScriptHelper;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

class AIFieldsJSONResponse extends FieldJSONResponse {

	private final FieldJSONResponse baseFieldObj;
	
	AIFieldsJSONResponse(DelugeFormComponentBean formCompBean, FieldJSONResponse baseFieldObj) {
		super(formCompBean);
		this.baseFieldObj = baseFieldObj;
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		// The wrapped response writes first, so any AI key below with the same name replaces its
		// value.
		baseFieldObj.fillSpecificProperties(json);
		
		DelugeFormComponentBean formCompBean = getFormCompBean();
		String modelName = FormScriptHelper.getAIModelName(formCompBean);
		// For ziaType 1 the source field is written only when the AI microservice is unavailable
		// or the field is an old prediction field, while dependent fields are always written;
		// every other type writes the source field unconditionally.
		if (formCompBean.getZiaType() == 1) {
			if(!FormAIUtil.isAIMicroServiceSupported() || formCompBean.getIsOldPredictionField()) {
				json.put("source_field_link_name", formCompBean.getBaseField());
			}
			json.put("dependent_fields", new JSONArray(formCompBean.getDependentFields()));
			if (StringUtils.isNotBlank(formCompBean.getTrainingCriteria())) {
				json.put("training_criteria", formCompBean.getTrainingCriteria());
			}
		} else {
			json.put("source_field_link_name", formCompBean.getBaseField());
		}

		if (StringUtils.isNotBlank(modelName)) {
			json.put("model_name", modelName);
			if (formCompBean.getZiaType() == 4) {
				json.put("tagged_field_name", FormScriptHelper.getTagFieldName(formCompBean));
			}
		}
	}
	
	@Override
	protected boolean isEncryptionPropertySupported() {
		// Any type other than 1 reports false, so only type 1 can expose the encryption property.
		return getFormCompBean().getZiaType() == 1 ? super.isEncryptionPropertySupported() : false;
	}
	
	@Override
	protected boolean isPIIPropertySupported() {
		return getFormCompBean().getZiaType() == 1 ? super.isPIIPropertySupported() : false;
	}
	
	@Override
	protected boolean isMandatoryPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isUniquePropertySupported() {
		return false;
	}
}
