/*
 * Adds a time field's initial value, minute step, seconds display flag and, when set, its allowed
 * hours to the field JSON.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.TimeComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONArray;
import org.json.JSONObject;

class TimeFieldJSONResponse extends FieldJSONResponse {

	TimeFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		TimeComponentBean timeComponentBean = (TimeComponentBean) (Object) getFormCompBean();
		json.put("initial_value", timeComponentBean.getDefaultValue());
		json.put("minutes_interval", timeComponentBean.getTimeInterval());
		json.put("show_seconds", timeComponentBean.isShowSecondsEnabled());
		// When no duration range is stored, allowed_hours is left out entirely rather than written
		// as an empty array.
		if(timeComponentBean.getDurationRange() != null) {
			json.put("allowed_hours", new JSONArray(timeComponentBean.getDurationRange()));
		}
	}

}
