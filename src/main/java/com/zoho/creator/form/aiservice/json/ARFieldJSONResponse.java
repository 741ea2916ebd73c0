/*
 * Adds the mobile capture properties shared through the parent class, then the AR set options and
 * the annotation flag of a link field bean.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONArray;
import org.json.JSONObject;

class ARFieldJSONResponse extends FieldJSONResponse {

	ARFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		super.fillMobileCaptureRelatedProperties(json);
		// The cast assumes the bean is a LinkComponentBean; a bean of another class throws
		// ClassCastException.
		LinkComponentBean linkComponentBean = (LinkComponentBean) getFormCompBean();
		JSONArray  arSetsArr = new JSONArray(linkComponentBean.getARSetOptions());
		json.put("ar_sets", arSetsArr);
		json.put("allow_annotation", linkComponentBean.isAnnotate());
	}		
}
