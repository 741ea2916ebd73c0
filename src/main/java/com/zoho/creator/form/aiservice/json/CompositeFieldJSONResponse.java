/*
 * Builds a sub_fields object for a group field, keyed by each sub-field's label name. Each entry
 * carries the link name, display name and admin-only flag. A sub-field whose column name equals
 * the composite PREFIX column also carries its choice options.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.ZohoCreatorUtil;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

class CompositeFieldJSONResponse extends FieldJSONResponse {
	
	CompositeFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}
	
	protected void fillSpecificProperties(JSONObject json) {
		JSONObject subFieldsObj = new JSONObject();
		GroupComponentBean parentBean = ((GroupComponentBean)getFormCompBean());
		
		// Entries are keyed by label name, so when two sub-fields share one, JSONObject.put keeps
		// only the later sub-field.
		for(FormComponentBean subFieldBean : parentBean.getGroupComponents()) {
			JSONObject subFieldDetailsObj = new JSONObject();
			fillSubFieldRequiredProperties(subFieldDetailsObj, subFieldBean);
			subFieldsObj.put(subFieldBean.getLabelName(), subFieldDetailsObj);
		}
		
		json.put("sub_fields", subFieldsObj);
	}
	
	private void fillSubFieldRequiredProperties(JSONObject json, FormComponentBean subFieldBean) {
		json.put("link_name", subFieldBean.getLabelName());
		json.put("display_name", subFieldBean.getDisplayName());
		json.put("is_admin_only", subFieldBean.getIsHidden());

		// Objects.equals tolerates a null column name. Only the prefix sub-field is cast to
		// RelatedFormComponentBean, and a prefix bean of another class would throw
		// ClassCastException.
		if (Objects.equals(ZohoCreatorUtil.CompositeDetails.PREFIX.getColumnName(), subFieldBean.getColumnName())) {
			JSONArray optionsArr = new JSONArray(((RelatedFormComponentBean) subFieldBean).getOptions());
			json.put("choices", optionsArr);
		}
	}
}
