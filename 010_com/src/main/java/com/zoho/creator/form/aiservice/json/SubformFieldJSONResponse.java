/*
 * Builds the JSON description of a subform field by adding view type, auto width, row limits, sort
 * settings and, for inline reference forms, the nested field list to what the parent class writes.
 * Row limits become enable/count objects. The sort config lists fields only for field-based
 * sorting. Nested fields come from a new FormJSONResponse over the referenced form.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class SubformFieldJSONResponse extends RelatedSelectFieldJSONResponse {

	SubformFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		super.fillSpecificProperties(json);
		
		RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) getFormCompBean();
		json.put("view_type", FieldEnums.Subform_View_Type.getProperty(relFormCompBean.getViewType().intValue()).getDelugeName());
		json.put("auto_width", relFormCompBean.getAutoWidth());
		
		JSONObject defaultRowsObject = new JSONObject();
		// A stored default of 0 means no default rows, so only enable false is written; 3 gives
		// {enable: true, count: 3}.
		if (relFormCompBean.getDefaultRows() != 0) {
			defaultRowsObject.put("enable", true);
			defaultRowsObject.put("count", relFormCompBean.getDefaultRows());
		}
		else {
			defaultRowsObject.put("enable", false);
		}
		json.put("default_rows", defaultRowsObject);
		
		JSONObject maxRowsObject = new JSONObject();
		// -1 marks no row cap, and any other value, including 0, is written as an enabled count.
		if (relFormCompBean.getMaxRows() != -1) {
			maxRowsObject.put("enable", true);
			maxRowsObject.put("count", relFormCompBean.getMaxRows());
		}
		else {
			maxRowsObject.put("enable", false);
		}
		json.put("max_rows", maxRowsObject);
		
		
		JSONObject sortObj = new JSONObject();
		sortObj.put("sort_type", FieldEnums.Subform_Sort_Type.getProperty(relFormCompBean.getSortType().intValue()).getDelugeName());
		if (relFormCompBean.getSortType().intValue() == FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt()) {
			LinkedHashMap<String, Boolean> sortingFieldsMap = relFormCompBean.getSortingFieldsMap();
			// With a null map the config still carries sort_type but has no sort_fields_info key.
			if (sortingFieldsMap != null) {
				JSONArray sortingFieldsArr = new JSONArray();
				// LinkedHashMap iteration keeps insertion order, so the array lists sort fields in
				// stored order.
				sortingFieldsMap.forEach((fieldFullLinkName, isAscending) -> {
					JSONObject sortingFieldObj = new JSONObject();
					sortingFieldObj.put("subform_field_link_name", fieldFullLinkName);
					sortingFieldObj.put("is_ascending", isAscending);
					sortingFieldsArr.put(sortingFieldObj);
				});
				sortObj.put("sort_fields_info", sortingFieldsArr);
			}
		}
		json.put("subform_sort_config", sortObj);
		
		DelugeFormBean refFormBean = (DelugeFormBean) relFormCompBean.getReferenceFormBean();
		// Non-inline reference forms add no subform_fields key.
		if(FormEnums.FormCategory.isInlineForm(refFormBean.getFormCategory())) {
			json.put("subform_fields", new FormJSONResponse(refFormBean).getFieldDetails());
		}
	}

}
