/*
 * Writes the base class's mobile capture properties, then the single-line bean's maximum length as
 * max_characters and its initial value, in that order.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class SingleLineFieldJSONResponse extends FieldJSONResponse {

	SingleLineFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		super.fillMobileCaptureRelatedProperties(json);
		// The cast requires a SingleLineComponentBean; any other bean throws ClassCastException.
		SingleLineComponentBean singleLineCompBean = (SingleLineComponentBean) getFormCompBean();
		json.put("max_characters", singleLineCompBean.getMaxLength());
		json.put("initial_value", singleLineCompBean.getInitialValue());
	}
}
