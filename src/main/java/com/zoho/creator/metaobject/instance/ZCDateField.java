/*
 * Wraps a date or date-time component whose default value doubles as its initial value.
 * getFormattedInitialValue either swaps in a system placeholder's value through PopulationUtil or
 * reformats a literal date. That reformatting uses the app's date format and time zone, falling
 * back to entries in configValues and then to fixed defaults. isShowSecondsEnabled decides from
 * the sequence number and the display option.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ZCDateField extends ZCFormField {
	Form_Date_Field formDateField;
	
	private ZCDateField(FormMeta formMeta, Form_Component formComponent, Form_Date_Field formDateField) {		
		super(formMeta, formComponent);
		this.formDateField = formDateField;
	}

	public static ZCDateField getInstance(FormMeta formMeta, Form_Date_Field formDateField) {
		Form_Component formComponent = formDateField.getFormComponentIdBean(); //No I18N
		return new ZCDateField(formMeta, formComponent, formDateField);
	}

	@Override
	public Form_Date_Field getFormDateFieldEntity() {
		return formDateField;
	}
	
	
	@Override
	public Object getDefaultValue() {
		return formDateField.getDefaultValue();
	}

	@Override
	public Object getInitialValue() {
		return getDefaultValue();
	}
	
	@Override
	public String getFormattedInitialValue(JSONObject configValues) throws Exception {
		Object initialValue = getInitialValue();
		String val;
		int componentType = getComponentType().getIntValue();
		// A null or blank initial value gives an empty string; val is assigned inside the
		// condition and reused below.
		if(initialValue!=null && StringUtils.isNotBlank(val = initialValue.toString())) {
			// A value recognised as a system placeholder for this component type is replaced;
			// regex, val and field entries are written into the caller's configValues, which still
			// holds them afterwards.
			if(PopulationUtil.isInitialValSystemField(val, componentType)) {
				configValues.put("regex", PopulationUtil.regexForSysemValue(componentType));
				configValues.put("val", val);
				configValues.put("field", this);
				return PopulationUtil.getReplacedSystemValue(configValues);
			}
			String dateFormat;
	    	String timeZone;
	    	// An app entry in configValues sets both format and zone. Without one, the dateFormat
	    	// and timeZone keys are read, defaulting to dd-MMM-yyyy and
	    	// DataModelConstants.DEFAULTTIMEZONE; for example, with no app and no keys the format
	    	// is dd-MMM-yyyy.
	    	ZCApplication app = configValues.has("app") ? (ZCApplication) configValues.get("app") : null;
	    	dateFormat = app != null ? app.getDateFormat() : configValues.optString("dateFormat", "dd-MMM-yyyy");
	    	timeZone =  app != null ? app.getTimeZone() : configValues.optString("timeZone", DataModelConstants.DEFAULTTIMEZONE);
			return getChangedDateTimeFormat(val, dateFormat, timeZone);
		}
		return StringUtils.EMPTY;
	}
	
	@Override
	public boolean isShowSecondsEnabled() {
		// Seconds show for any field whose sequence number is below 1, or for a DATE_TIME field
		// whose display option is 7; for example, sequence 3 on a non-DATE_TIME field gives false
		// whatever its option.
		return getSequenceNumber() < 1  || (getComponentType() == ZCDBFormField.ComponentType.DATE_TIME && formDateField.getDisplayOption().intValue() == 7);
	}
}
