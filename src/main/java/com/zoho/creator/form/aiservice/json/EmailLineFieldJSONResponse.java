/*
 * Adds the shared mobile capture properties, then the maximum length and initial value of an email
 * field.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class EmailLineFieldJSONResponse extends FieldJSONResponse {

	EmailLineFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}
	
	@Override
	protected void fillSpecificProperties(JSONObject json) {
		super.fillMobileCaptureRelatedProperties(json);
		// The cast assumes an EmailComponentBean; a bean of another class throws
		// ClassCastException.
		EmailComponentBean emailCompBean = (EmailComponentBean) getFormCompBean();
		json.put("max_characters", emailCompBean.getMaxLength());
		json.put("initial_value", emailCompBean.getInitialValue());
	}
}
