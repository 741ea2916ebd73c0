/*
 * Wraps a time-field component. getInstance finds the owning Form_Component and keeps both rows,
 * and the overrides answer time-specific questions from the Form_TimeField row.
 * getFormattedInitialValue either substitutes a system-value placeholder through PopulationUtil or
 * formats the stored default with getFormattedTime.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCTimeField extends ZCFormField{

	Form_TimeField formTimeField;
	
	private ZCTimeField(FormMeta formMeta, Form_Component formComponent, Form_TimeField formTimeField) {
		super(formMeta, formComponent);
		this.formTimeField = formTimeField;
	}
	
	public static ZCTimeField getInstance(FormMeta formMeta, Form_TimeField formTimeField){
		Form_Component formComponent = formTimeField.getFormComponentIdBean();
		return new ZCTimeField(formMeta, formComponent, formTimeField);
	}
	
	@Override
	public Form_TimeField getFormTimeFieldEntity(){
		return formTimeField;
	}
	
	@Override
	public Object getInitialValue() {
		return formTimeField.getDefaultValue();
	}
	@Override
	public boolean isShowSecondsEnabled() {
		// Seconds show when the sequence number is below 1 or the display option is 7. For
		// example, sequence 0 gives true whatever the option, while sequence 3 with option 5 gives
		// false; the option is only read when the sequence number is 1 or more.
		return getSequenceNumber() < 1 || formTimeField.getDisplayOption().intValue() == 7;
	}
	@Override
	public JSONArray getTimeDurationAllowedRanges() throws JSONException {
		String durationString = formTimeField.getDurationRange();
		// A missing range gives an empty array rather than null, so callers can iterate. A
		// non-null string must parse as JSON array text, or JSONException is thrown.
		if(durationString != null){
			return new JSONArray(durationString);
		}
		return new JSONArray();
	}
	
	
	@Override
	public String getFormattedInitialValue(JSONObject configValues) throws Exception {
		Object initialValue = getInitialValue();
		ZCDBFormField.ComponentType componentType = getComponentType();
		// A null or blank default returns the empty string without touching configValues.
		if( initialValue != null && StringUtils.isNotBlank(initialValue.toString())){
			int componentTypeIntValue = componentType.getIntValue();
			String val = initialValue.toString();
			// configValues is filled in place with regex, val and the field itself, and
			// getReplacedSystemValue reads them back from that object.
			if(PopulationUtil.isInitialValSystemField(val, componentTypeIntValue)){
				configValues.put("regex", PopulationUtil.regexForSysemValue(componentTypeIntValue));
				configValues.put("val", val);
				configValues.put("field", this);
				return  PopulationUtil.getReplacedSystemValue(configValues);
			}
			// Only non-placeholder values reach the time formatter.
			return getFormattedTime(val);
		}return "";
	}
}
