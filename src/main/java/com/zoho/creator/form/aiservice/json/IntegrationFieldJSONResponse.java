/*
 * Builds integration-field JSON by running the related-select properties, then the display_format
 * array, then adding the data source link name.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class IntegrationFieldJSONResponse extends RelatedSelectFieldJSONResponse {

	IntegrationFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		super.fillSpecificProperties(json);
		super.checkAndFillSeparatorDisplayFormat(json);
		json.put("datasource_link_name", getFormCompBean().getDataSourceFieldLinkName());
	}
}
