/*
 * Fills numeric-field JSON from a NumberComponentBean. It writes mobile capture keys, initial
 * value and max length, then decimal places unless the UI component is NUMBER, then the separator
 * format script value. The currency type is added only for component type 6.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormFieldPropertiesUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import org.json.JSONObject;

class NumericFieldJSONResponse extends FieldJSONResponse {

	NumericFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		super.fillMobileCaptureRelatedProperties(json);
		NumberComponentBean numericComponentBean = (NumberComponentBean) getFormCompBean();
		
		json.put("initial_value", numericComponentBean.getInitialValue());
		json.put("max_characters", numericComponentBean.getMaxLength());
		if(FormBuilderUtil.getFieldUISpecificComponent(numericComponentBean) != FieldEnums.FieldUISpecificComponentType.NUMBER) {
			json.put("max_decimal_points", numericComponentBean.getDecimalLength());
		}
		// getFormat is unboxed with intValue, so a null format throws NullPointerException before
		// value_separator_format is written.
		json.put("value_separator_format", FormFieldPropertiesUtil.SeparatorFormats.getScriptValueFromFormatType(numericComponentBean.getFormat().intValue()));
		if(numericComponentBean.getComponentType() == 6) {
			json.put("currency_type", ZCDBFormField.CurrencyTypes.fromIntValue(numericComponentBean.getCurrencyType()).getScriptValue());
		}
	}
}
