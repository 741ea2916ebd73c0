/*
 * Converts a phone-number bean into JSON with its initial value and two nested configs,
 * default_country_config and allowed_countries_config. Each config carries an enable flag that is
 * false when the matching bean value is null.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.PhoneNumberComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

class PhoneNumberFieldJSONResponse extends FieldJSONResponse {
	
	PhoneNumberFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		PhoneNumberComponentBean phoneNumberCompBean = (PhoneNumberComponentBean) getFormCompBean();
		json.put("initial_value", phoneNumberCompBean.getInitialValue());
		
		JSONObject defaultCountryConfig = new JSONObject();
		if(Objects.isNull(phoneNumberCompBean.getDefaultCountry())) {
			defaultCountryConfig.put("enable", false);
		} else {
			defaultCountryConfig.put("enable", true);
			defaultCountryConfig.put("default_country", phoneNumberCompBean.getDefaultCountry());
		}
		json.put("default_country_config", defaultCountryConfig);
		
		JSONObject allowedCountriesConfig = new JSONObject();
		if(Objects.isNull(phoneNumberCompBean.getAllowedCountries())) {
			allowedCountriesConfig.put("enable", false);
		} else {
			allowedCountriesConfig.put("enable", true);
			
			JSONArray allowedCountriesArr = new JSONArray();
			// The comma-separated list is split and each part trimmed, so "A, B" becomes
			// ["A","B"]; an empty string still enables the config and yields an array holding one
			// empty string.
			Arrays.stream(phoneNumberCompBean.getAllowedCountries().split(","))
				.map(String::trim)
				.forEach(allowedCountriesArr::put);
			allowedCountriesConfig.put("allowed_countries",allowedCountriesArr);
		}
		json.put("allowed_countries_config", allowedCountriesConfig);
	}
	
}
