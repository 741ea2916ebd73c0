/*
 * Builds the JSON for one form button from its bean: link and display names, sequence number, and
 * the button and action types mapped from numeric codes to their enum names.
 * FormJSONResponse.fillButtonDetails creates one of these for each button.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.ButtonComponentBean;
import com.zoho.creator.form.common.enums.ButtonEnums;

import org.json.JSONObject;

public class FormButtonJSONResponse {
	
	private final ButtonComponentBean buttonCompBean;
	
	FormButtonJSONResponse(ButtonComponentBean buttonCompBean) {
		this.buttonCompBean = buttonCompBean;
	}
	
	public JSONObject getAllProperties() throws Exception {
		JSONObject res = new JSONObject();
		res.put("link_name", buttonCompBean.getLabelName());
		res.put("display_name", buttonCompBean.getDisplayName());
		res.put("sequence_number", buttonCompBean.getSequenceNumber());
		// Both codes are unboxed with intValue, so the bean must hold non-null button and action
		// types.
		res.put("button_type", ButtonEnums.ButtonType.getButtonType(buttonCompBean.getButtonType().intValue()).getType());
		res.put("action_type", ButtonEnums.ActionType.getActionType(buttonCompBean.getActionType().intValue()).getType());
		
		return res;
	}
	
}
