/*
 * Adds reference details on top of the select properties for fields backed by another form, and
 * offers checkAndFillSeparatorDisplayFormat to subclasses that need a display_format array.
 * fillSpecificProperties stops after the select keys when the referenced form is inline. It writes
 * bidirectional_field for subforms and lookups and stops again for integration fields. Otherwise
 * it adds the reference form and, except for subforms, the reference application.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RelatedSelectFieldJSONResponse extends SelectFieldJSONResponse {

	RelatedSelectFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception{
		super.fillSpecificProperties(json);
		RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) getFormCompBean();

		// The reference form bean is cast and read with no null check, so a bean without a
		// reference form fails at getFormCategory.
		DelugeFormBean refFormBean=(DelugeFormBean) relFormCompBean.getReferenceFormBean();

		if(FormEnums.FormCategory.isInlineForm(refFormBean.getFormCategory())){
			return;
		}

		if(relFormCompBean.isSubForm() || relFormCompBean.isLookup()){
			json.put("bidirectional_field", relFormCompBean.getBidirectionalField());
		}

		if(relFormCompBean.isIntegrationField()){
			return;
		}
		
		json.put("reference_form_link_name", relFormCompBean.getReferenceForm());
		if(!relFormCompBean.isSubForm()) {
			json.put("reference_app_link_name", relFormCompBean.getReferenceApplication());
		}
	}

	protected void checkAndFillSeparatorDisplayFormat(JSONObject json) throws Exception{
		RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) getFormCompBean();
		List<Map<String, Object>> formSelectFieldList = relFormCompBean.getCombinedLookupProp();
		JSONArray displayFormatArr = new JSONArray();
		ZCDataSource datasource = null;

		// Each entry of the combined lookup property list becomes one {separator, field_link_name}
		// object, kept in list order; an empty list gives an empty display_format array.
		for (Map<String, Object> formSelectField : formSelectFieldList) {
			JSONObject separatorLinkNameObj = new JSONObject();
			separatorLinkNameObj.put("separator", formSelectField.get("SEPARATOR"));

			if(relFormCompBean.isIntegrationField() && formSelectField.containsKey("DATASOURCE_FIELD_ID")) {
				// The data source is loaded at most once per call, on the first integration entry
				// with DATASOURCE_FIELD_ID, and reused for later entries; entries without that key
				// fall back to LABELNAME.
				if(datasource == null) {
					datasource = ZCDataSource.getInstance(relFormCompBean.getDataSourceFieldLinkName());
				}
				separatorLinkNameObj.put("field_link_name", datasource.getField((Long) formSelectField.get("DATASOURCE_FIELD_ID")).getLinkName());
			} else {
				separatorLinkNameObj.put("field_link_name", formSelectField.get("LABELNAME"));
			}
			displayFormatArr.put(separatorLinkNameObj);
		}
		json.put("display_format", displayFormatArr);
	}
}
