/*
 * Writes only the text_content of a plain-text bean. It returns false from every support check it
 * overrides: mandatory, description, admin-only, width and PII.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.PlainTextComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class PlainTextFieldJSONResponse extends FieldJSONResponse {

	PlainTextFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		// The cast requires a PlainTextComponentBean; any other bean type throws
		// ClassCastException.
		PlainTextComponentBean plainTextComponentBean = (PlainTextComponentBean) getFormCompBean();
		json.put("text_content", plainTextComponentBean.getTextValue());
	}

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
