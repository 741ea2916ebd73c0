/*
 * Adds select-style field properties to the JSON object, reading them from the component bean cast
 * to RelatedFormComponentBean. fillSpecificProperties writes nothing for subform, integration or
 * Zia-typed beans. Otherwise it sends lookup beans down one branch and option-list beans down
 * another. The two overrides answer the base class's width and PII support checks from the same
 * bean flags.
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
		// The cast assumes every bean given to this class is a RelatedFormComponentBean; any other
		// bean fails here with ClassCastException.
		RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) getFormCompBean();

		// This return only ends this method, so subclasses that call super.fillSpecificProperties
		// still go on to add their own keys after it.
		if(relFormCompBean.isSubForm() || relFormCompBean.isIntegrationField() || relFormCompBean.getZiaType() != null){
			return;
		}
		// column_layout is written only for these three display type codes; for example display
		// type 101 adds it and display type 102 does not.
		if(relFormCompBean.getDisplayType() == 101 || relFormCompBean.getDisplayType() == 1101 
				|| relFormCompBean.getDisplayType() == 103) {
			json.put("column_layout", relFormCompBean.getLayout());
		}
		json.put("alphabetical_order", relFormCompBean.getSortEnabled());
		// For lookups the search option and display type codes are turned into names through the
		// enum lookups, and no choices, max_characters or initial value keys are written.
		if(relFormCompBean.isLookup())
		{
			json.put("search_option", LiveUtil.SearchTypes.fromIntValue(relFormCompBean.getSearchOption()).getName());
			json.put("display_type", FieldEnums.Options_Display_Type.getPropertyFromSelectDisplay(relFormCompBean.getDisplayType()).getOptionsDisplayTypeName());
		}
		else{
			JSONArray optionsArr = new JSONArray(relFormCompBean.getOptions());
			
			json.put("choices", optionsArr);

			// Component type 13 writes its initial values as an array under initial_values; every
			// other type gets max_characters, a single initial_value and allow_other_choice
			// instead.
			if(relFormCompBean.getComponentType() != 13) { //checking Selectable metadata may help in avoiding this
				json.put("max_characters", relFormCompBean.getMaxLength());
				json.put("initial_value",relFormCompBean.getDefaultValue());
				json.put("allow_other_choice", FieldEnums.Allow_Other_Options.getProperty(relFormCompBean.getOthersOption()).getIsAllowOthers());
			} else {
				JSONArray selectedOptionsArr = new JSONArray(relFormCompBean.getInitialValues());
				json.put("initial_values", selectedOptionsArr);
			}
		}
	}
	
	@Override
	protected boolean isWidthPropertySupported() {
		RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) getFormCompBean();
		// Subforms never support width and lookups always do; other selects support it except
		// display types 1101 and 103, two of the three codes that get column_layout.
		if (relFormCompBean.isSubForm()) {
			return false;
		}
		if (relFormCompBean.isLookup()) {
			return true;
		} else {
			return !(relFormCompBean.getDisplayType() == 1101
					|| relFormCompBean.getDisplayType() == 103);
		}
	}

	@Override
	protected boolean isPIIPropertySupported() {
		RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean) getFormCompBean();
		// PII is unsupported for lookups, subforms and integration fields and supported for every
		// other select bean.
		return !(relFormCompBean.isLookup() || relFormCompBean.isSubForm() || relFormCompBean.isIntegrationField());
	}
}
