/*
 * Adds a video field's duration, under the key duration_in_seconds, to the field JSON built by the
 * base class.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.VideoComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class VideoFieldJSONResponse extends FieldJSONResponse {

	VideoFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		json.put("duration_in_seconds", ((VideoComponentBean) (Object) getFormCompBean()).getDuration());
	}

}
