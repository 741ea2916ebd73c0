/*
 * Adds a users field's display template and user group, each mapped from a stored code to an enum
 * name, and reports that the field has no admin-only property.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class UsersFieldJSONResponse extends FieldJSONResponse {

	UsersFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		SystemLookupComponentBean systemLookupComponentBean = (SystemLookupComponentBean) getFormCompBean();
		json.put("display_field", FieldEnums.SystemLookUpTemplate.fromAppearanceType(systemLookupComponentBean.getAppearanceType()).getStringValue());
		json.put("user_group", FieldEnums.System_Select_Type.getProperty(systemLookupComponentBean.getSystemSelectType().intValue()).getName());
	}

	@Override
	protected boolean isAdminOnlyPropertySupported() {
		return false;
	}
}
