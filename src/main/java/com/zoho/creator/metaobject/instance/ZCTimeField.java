/*
 * Wraps a form's time field settings and exposes them to the form layer: the default value,
 * whether seconds are shown, the allowed duration ranges, and the default value formatted for
 * display.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCTimeField extends ZCFormField
{

	 Form_TimeField formTimeField;
	 
	 private ZCTimeField(FormMeta formMeta, Form_Component formComponent,Form_TimeField formTimeField){

		 super(formMeta,formComponent);
		 this.formTimeField=formTimeField;
		 
	 }
	 
	 public static ZCTimeField getInstance(FormMeta formMeta,Form_TimeField timeFormField){
		 Form_Component formComponent=timeFormField.getFormComponentIdBean();
		 return new ZCTimeField(formMeta,formComponent, timeFormField);
	 }
	
		

		@Override
		public Form_TimeField getFormTimeFieldEntity() {
			return formTimeField;
		}

		@Override
		public Object getInitialValue() {
			return formTimeField.getDefaultValue();
		}
		
		@Override
		public boolean isShowSecondsEnabled() {
			// Short-circuits: a sequence number below 1, for example 0, shows seconds without
			// reading the display option. Otherwise only display option 7 does.
			return getSequenceNumber() < 1 || formTimeField.getDisplayOption().intValue() == 7;
		}
		
		@Override
		public JSONArray getTimeDurationAllowedRanges() throws JSONException {
			// The stored string is parsed as a JSON array. A null string gives a new empty array,
			// and an unparsable one throws JSONException.
			String durationString = formTimeField.getDurationRange();
			if(durationString != null) {
				return new JSONArray(durationString);
			}
			JSONArray jsonArray = new JSONArray();
			return jsonArray;
		}
		
		/**
		 * Returns an empty string for a null or blank default. A value that PopulationUtil
		 * recognizes as a system value is resolved by writing regex, val and field into the
		 * caller's configValues and delegating, so that object is changed. Any other value is
		 * formatted as a time.
		 */
		@Override
		public String getFormattedInitialValue(JSONObject configValues) throws Exception  {
			
			Object initVal = getInitialValue();
			ZCDBFormField.ComponentType componentType = getComponentType();
			if(initVal == null|| StringUtils.isBlank(initVal.toString())){
				return "";
			}
			else{
				int componentTypeIntValue = componentType.getIntValue();
				String val=initVal.toString();
				if(PopulationUtil.isInitialValSystemField(val,componentTypeIntValue)){
					configValues.put("regex", PopulationUtil.regexForSysemValue(componentTypeIntValue));
					configValues.put("val",val);
					configValues.put("field", this);
					return PopulationUtil.getReplacedSystemValue(configValues);
				}
				else{
					return getFormattedTime(val);
				}
			}
		}


}
