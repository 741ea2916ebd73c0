/*
 * Reports an audio field bean's duration under duration_in_seconds as its only type-specific key.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.AudioComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class AudioFieldJSONResponse extends FieldJSONResponse {
	
	AudioFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}
	
	@Override
	protected void fillSpecificProperties(JSONObject json) {
		 json.put("duration_in_seconds", ((AudioComponentBean)getFormCompBean()).getDuration());
	}
}
