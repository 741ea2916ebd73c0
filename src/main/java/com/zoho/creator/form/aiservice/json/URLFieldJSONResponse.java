/*
 * Adds a URL field's mobile capture settings, the target window name mapped from its stored target
 * code, and the title and link flags to the field JSON.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class URLFieldJSONResponse extends FieldJSONResponse {

	URLFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		// Mobile capture keys are written before the URL-specific ones.
		super.fillMobileCaptureRelatedProperties(json);
		UrlComponentBean urlComponentBean = (UrlComponentBean) (Object) getFormCompBean();
		json.put("target_window", FieldEnums.Target_Window.getProperty(urlComponentBean.getTarget()).getTargetWindowName());
		json.put("enable_title", urlComponentBean.getTitleRequired());
		json.put("enable_link", urlComponentBean.getLinkNameRequired());
	}

}
