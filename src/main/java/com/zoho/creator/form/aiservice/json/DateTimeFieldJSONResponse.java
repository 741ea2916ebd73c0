/*
 * Describes a date-time field with the same initial value and allowed-day names as a date field,
 * plus its minute interval, seconds flag and working-hour range. The hour range becomes a
 * one-element array, or is left out when no bound is set.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.DateTimeComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

class DateTimeFieldJSONResponse extends FieldJSONResponse {

	DateTimeFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		DateTimeComponentBean dateTimeComponentBean = (DateTimeComponentBean) getFormCompBean();
		json.put("initial_value", dateTimeComponentBean.getDefaultValue());

		JSONArray workWeekArr = new JSONArray();
		for (String weekIndex : dateTimeComponentBean.getWorkWeek().split(",")) {
			int weekIndexInt = Integer.parseInt(weekIndex);
			workWeekArr.put(FieldEnums.Allowed_Days.getProperty(weekIndexInt).getAllowedDaysName());
		}

		json.put("allowed_days", workWeekArr);
		json.put("minutes_interval", dateTimeComponentBean.getTimeInterval());
		json.put("show_seconds", dateTimeComponentBean.isShowSecondsEnabled());

		// When neither bound is set rangeArr stays null, and org.json's put with a null value
		// removes the key, so allowed_hours is then absent rather than an empty array.
		JSONArray rangeArr = null;
		if (!Objects.equals(dateTimeComponentBean.getWhStart(), null)
				|| !Objects.equals(dateTimeComponentBean.getWhEnd(), null)) {
			rangeArr = new JSONArray();
			JSONObject rangeObj = new JSONObject();
			// If only one bound is set, the other is put as null and is therefore left out of the
			// range object.
			rangeObj.put("from", dateTimeComponentBean.getWhStart());
			rangeObj.put("to", dateTimeComponentBean.getWhEnd());
			rangeArr.put(rangeObj);
		}
		json.put("allowed_hours", rangeArr);
	}
}
