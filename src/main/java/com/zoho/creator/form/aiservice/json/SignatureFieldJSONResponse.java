/*
 * Signature fields add no specific keys to the JSON and report width as unsupported; every other
 * check is left to FieldJSONResponse.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class SignatureFieldJSONResponse extends FieldJSONResponse {

	SignatureFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		//No Specific Properties to fill
	}
	
	@Override
	protected boolean isWidthPropertySupported() {
		return false;
	}
}
