/*
 * Emits the start index of an auto-number field as its single type-specific key. It reports the
 * mandatory, description, admin-only, width and PII properties as unsupported by returning false
 * from their support checks.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class AutoNumberFieldJSONResponse extends FieldJSONResponse {

	AutoNumberFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		json.put("start_index", ((AutoNumberComponentBean) getFormCompBean()).getStartIndex());
	}
	
	/**
	 * These overrides only change what the support checks answer; what the parent leaves out as a
	 * result is decided there.
	 */
	@Override
	protected boolean isMandatoryPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isDescriptionPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isAdminOnlyPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isWidthPropertySupported() {
		return false;
	}
	
	@Override
	protected boolean isPIIPropertySupported() {
		return false;
	}
}
