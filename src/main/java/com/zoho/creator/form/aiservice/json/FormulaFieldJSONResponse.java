/*
 * Describes a formula field: adds its expression, visibility, data type and display format, and
 * switches off the shared mandatory, description, admin-only and PII keys that FieldJSONResponse
 * would otherwise write.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.ScriptComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class FormulaFieldJSONResponse extends FieldJSONResponse {
	
	FormulaFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}
	
	@Override
	protected void fillSpecificProperties(JSONObject json) {
		ScriptComponentBean scriptComponentBean = (ScriptComponentBean) (Object) getFormCompBean();
		json.put("is_visible_in_forms", scriptComponentBean.getIsVisible());
		json.put("expression", scriptComponentBean.getFormulaExpression());
		// The data type is lowercased before output, so getExpDataType must be non-null.
		json.put("expression_data_type", scriptComponentBean.getExpDataType().toLowerCase());
		json.put("value_display_format", scriptComponentBean.getFormulaDisplayType());
	}
	
	//overridden methods
	
	@Override
	protected boolean isMandatoryPropertySupported() {
		// Because these checks return false, a formula field's common JSON has no is_mandatory,
		// description, is_admin_only or is_pii keys. Width, unique and encryption still follow the
		// base rules.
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
	protected boolean isPIIPropertySupported() {
		return false;
	}
	
}
