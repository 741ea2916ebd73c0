/*
 * Extends the related-select JSON with subform settings: view type, auto width, default and
 * maximum row limits, sort configuration and, for inline reference forms, the nested field list.
 * The parent's output is written first, so any key put here replaces a key of the same name from
 * it. Each row limit becomes an object with an enable flag and, when enabled, a count.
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

class SubformFieldJSONResponse extends RelatedSelectFieldJSONResponse{

	SubformFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}
	
	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		super.fillSpecificProperties(json);
		RelatedFormComponentBean relFormCompBean=(RelatedFormComponentBean)getFormCompBean();
		json.put("view_type",FieldEnums.Subform_View_Type.getProperty(relFormCompBean.getViewType()).getDelugeName());
		json.put("auto_width",relFormCompBean.getAutoWidth());
		JSONObject defaultRowsObject=new JSONObject();
		// A stored 0 means no default rows: 0 gives {"enable":false}, while 3 gives
		// {"enable":true,"count":3}.
		if(relFormCompBean.getDefaultRows()!=0) {
			defaultRowsObject.put("enable",true);
			defaultRowsObject.put("count",relFormCompBean.getDefaultRows());
		}else {
			defaultRowsObject.put("enable",false);
		}
		json.put("default_rows",defaultRowsObject);
		JSONObject maxRowsObject=new JSONObject();
		// Here -1 is the off value, so a stored 0 still counts as enabled and is written as count
		// 0.
		if(relFormCompBean.getMaxRows()!=-1) {
			maxRowsObject.put("enable",true);
			maxRowsObject.put("count",relFormCompBean.getMaxRows());
		}else {
			maxRowsObject.put("enable",false);
		}
		json.put("max_rows",maxRowsObject);
		JSONObject sortObj=new JSONObject();
		sortObj.put("sort_type",FieldEnums.Subform_Sort_Type.getProperty(relFormCompBean.getSortType()).getDelugeName());
		// sort_type is always written. The per-field list is added only for field-based sorting
		// with a non-null map, and an empty map yields an empty array.
		if(relFormCompBean.getSortType()==FieldEnums.Subform_Sort_Type.FIELD_BASED.getSortTypeInt()) {
			LinkedHashMap<String,Boolean> sortingFieldsMap=relFormCompBean.getSortingFieldsMap();
			if(sortingFieldsMap!=null) {
				JSONArray sortingFieldsArr = new JSONArray();
				// LinkedHashMap iteration keeps insertion order, so the JSON array lists the sort
				// fields in the order they were put into the map.
				sortingFieldsMap.forEach((fieldFullLinkName,isAscending)->{
					JSONObject sortingFieldObj = new JSONObject();
					sortingFieldObj.put("subform_field_link_name",fieldFullLinkName);
					sortingFieldObj.put("is_ascending",isAscending);
					sortingFieldsArr.put(sortingFieldObj);
				});
				sortObj.put("sort_fields_info",sortingFieldsArr);
			}
		}
		json.put("subform_sort_config",sortObj);
		DelugeFormBean refFormBean=(DelugeFormBean)relFormCompBean.getReferenceFormBean();
		// The reference form bean must be a non-null DelugeFormBean. For an inline form, a fresh
		// FormJSONResponse describes the fields, nesting the form's field list inside this field's
		// JSON.
		if(FormEnums.FormCategory.isInlineForm(refFormBean.getFormCategory())) {
			json.put("subform_fields",new FormJSONResponse(refFormBean).getUserFieldDetails());
		}
	}
}
