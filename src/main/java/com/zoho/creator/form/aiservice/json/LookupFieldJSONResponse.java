/*
 * Extends the related-select output for lookup fields with display_format, criteria and an
 * allow_new_entries object. That object records whether new entries may be added and which
 * parameters are passed on.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.Objects;

import org.json.JSONObject;

class LookupFieldJSONResponse extends RelatedSelectFieldJSONResponse {

	LookupFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		super.fillSpecificProperties(json);
		super.checkAndFillSeparatorDisplayFormat(json);
		RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) getFormCompBean();

		json.put("criteria", relFormCompBean.getCriteria());

		JSONObject allowNewEntriesObj = new JSONObject();
		// allow_new_entries.enable is false exactly when the display text is null; an empty string
		// still enables it, with an empty display_name.
		if (Objects.equals(relFormCompBean.getAllowEntryDispText(), null)) {
			allowNewEntriesObj.put("enable", false);
		} else {
			allowNewEntriesObj.put("enable", true);
			allowNewEntriesObj.put("display_name", relFormCompBean.getAllowEntryDispText());

			JSONObject passParamObject = new JSONObject();
			// pass_query_param is nested only when new entries are enabled; a null or empty
			// pass-param value gives enable false and no mapping key.
			if (relFormCompBean.getLookupPassParams() != null && !relFormCompBean.getLookupPassParams().isEmpty()) {
				passParamObject.put("enable", true);
				passParamObject.put("reference_field_vs_current_field", relFormCompBean.getLookupPassParams());
			} else {
				passParamObject.put("enable", false);
			}
			allowNewEntriesObj.put("pass_query_param", passParamObject);
		}
		json.put("allow_new_entries", allowNewEntriesObj);
	}
}
