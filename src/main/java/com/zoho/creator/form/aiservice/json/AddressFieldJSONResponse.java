/*
 * Writes the geo-coordinate capture and location-adjust flags of an address group bean, then lets
 * the composite parent add the sub_fields object.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class AddressFieldJSONResponse extends CompositeFieldJSONResponse {
	
	AddressFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}
	
	@Override
	protected void fillSpecificProperties(JSONObject json) {
		GroupComponentBean addressComponentBean = ((GroupComponentBean)getFormCompBean());
		json.put("capture_coordinates", addressComponentBean.isCaptureGeoCoordinates());
		json.put("adjust_location_on_map", addressComponentBean.isAdjustLocation());
		// The parent only adds sub_fields, which does not clash with the two address keys, so
		// calling it last loses nothing.
		super.fillSpecificProperties(json);
	}
}
