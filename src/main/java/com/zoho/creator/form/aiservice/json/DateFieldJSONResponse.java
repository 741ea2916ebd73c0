/*
 * Writes the initial value of a date field and converts its comma-separated work-week indices into
 * allowed day names.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.DateComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONArray;
import org.json.JSONObject;

class DateFieldJSONResponse extends FieldJSONResponse {

	DateFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		DateComponentBean dateComponentBean = (DateComponentBean) getFormCompBean();
		json.put("initial_value", dateComponentBean.getDefaultValue());

		JSONArray workWeekArr = new JSONArray();
		// For a work week of "1,2,3" each piece is parsed and looked up in Allowed_Days, giving
		// three names in the same order; a piece with a space or an empty piece makes
		// Integer.parseInt throw NumberFormatException.
		for (String weekIndex : dateComponentBean.getWorkWeek().split(",")) {
			int weekIndexInt = Integer.parseInt(weekIndex);
			workWeekArr.put(FieldEnums.Allowed_Days.getProperty(weekIndexInt).getAllowedDaysName());
		}

		json.put("allowed_days", workWeekArr);
	}
}
