/*
 * Builds the select-specific part of a field's JSON description from a RelatedFormComponentBean
 * and reports which shared properties apply to it. All three overrides cast the same bean, so the
 * component given to the constructor must be a RelatedFormComponentBean, or every call fails with
 * ClassCastException. fillSpecificProperties takes one branch. Integration fields get only
 * display_type. Subforms and beans with a non-null getZiaType value get nothing. Lookups get
 * search and display settings. Plain choice fields get their options plus either an initial-values
 * array or single-value settings.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.live.util.LiveUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class SelectFieldJSONResponse extends FieldJSONResponse {

	SelectFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) throws Exception {
		RelatedFormComponentBean relFormCompBean=(RelatedFormComponentBean)getFormCompBean();
		if(relFormCompBean.isIntegrationField()) {
			json.put("display_type", FieldEnums.Options_Display_Type.getPropertyFromSelectDisplay(relFormCompBean.getDisplayType()).getOptionsDisplayTypeName());
		}else if(!relFormCompBean.isSubForm() && relFormCompBean.getZiaType()==null) {
			// Column layout is written only for display types 101, 1101 and 103; for any other
			// display type the key is left out.
			if(relFormCompBean.getDisplayType()==101 || relFormCompBean.getDisplayType()==1101 || relFormCompBean.getDisplayType()==103) {
				json.put("column_layout",relFormCompBean.getLayout());	
			}
			json.put("alphabetical_order",relFormCompBean.getSortEnabled());
			if(relFormCompBean.isLookup()) {
				json.put("search_option",LiveUtil.SearchTypes.fromIntValue(relFormCompBean.getSearchOption()).getName());
				json.put("display_type", FieldEnums.Options_Display_Type.getPropertyFromSelectDisplay(relFormCompBean.getDisplayType()).getOptionsDisplayTypeName());
			}
			else {
				JSONArray optionsArr=new JSONArray(relFormCompBean.getOptions());
				json.put("choices",optionsArr);
				// Component type 13 gets its initial values as a JSON array; every other type gets
				// one initial value with length and other-choice settings. getComponentType must
				// not return null, since intValue is called on it.
				if(relFormCompBean.getComponentType().intValue()==13) {
					JSONArray selectedOptionsArr=new JSONArray(relFormCompBean.getInitialValues());
					json.put("initial_values",selectedOptionsArr);
				}
				else {	
					json.put("max_characters",relFormCompBean.getMaxLength());
					json.put("initial_value", relFormCompBean.getDefaultValue());
					json.put("allow_other_choice",FieldEnums.Allow_Other_Options.getProperty(relFormCompBean.getOthersOption()).getIsAllowOthers());
				}
			}
		}
	}
	
	@Override
	protected boolean isWidthPropertySupported() {
		RelatedFormComponentBean relFormCompBean=(RelatedFormComponentBean)getFormCompBean();
		if(relFormCompBean.isSubForm()) {
			return false;
		}else if(relFormCompBean.isLookup()) {
			return true;
		}
		// Of the display types that get column_layout above, 101 still supports width, while 1101
		// and 103 do not.
		return (relFormCompBean.getDisplayType()!=1101 && relFormCompBean.getDisplayType()!=103);
	}
	
	@Override
	protected boolean isPIIPropertySupported() {
		RelatedFormComponentBean relFormCompBean=(RelatedFormComponentBean)getFormCompBean();
		return !relFormCompBean.isLookup() && !relFormCompBean.isSubForm()  && !relFormCompBean.isIntegrationField();
	}
}
