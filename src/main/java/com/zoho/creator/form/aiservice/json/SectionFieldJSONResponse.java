/*
 * Writes only whether the section header is shown, from the bean's enabled flag. It returns false
 * from all five support checks it overrides: mandatory, description, admin-only, width and PII.
 */
package com.zoho.creator.form.aiservice.json;

import com.zoho.creator.edit.form.bean.SectionComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;

import org.json.JSONObject;

class SectionFieldJSONResponse extends FieldJSONResponse {
	
	SectionFieldJSONResponse(DelugeFormComponentBean formCompBean) {
		super(formCompBean);
	}

	@Override
	protected void fillSpecificProperties(JSONObject json) {
		SectionComponentBean sectionComponentBean = (SectionComponentBean) getFormCompBean();
		// show_section_header takes isEnabled directly, and no other section property is written
		// here.
		json.put("show_section_header", sectionComponentBean.isEnabled());
	}

	@Override
	protected boolean isMandatoryPropertySupported() {
		return false;
	}

	@Override
	protected boolean isDescriptionPropertySupported() {
		return false;
	}

	@Override
	protected boolean isAdminOnlyPropertySupported() {
		return false;
	}

	@Override
	protected boolean isWidthPropertySupported() {
		return false;
	}

	@Override
	protected boolean isPIIPropertySupported() {
		return false;
	}

}
