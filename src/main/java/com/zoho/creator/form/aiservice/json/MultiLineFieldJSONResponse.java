/*
 * Writes the base class's mobile capture properties and then the bean's height for multi-line
 * fields.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class MultiLineFieldJSONResponse extends FieldJSONResponse {

	MultiLineFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		super.fillMobileCaptureRelatedProperties(json);
		json.put("height",getFormCompBean().getHeight());
	}
}
