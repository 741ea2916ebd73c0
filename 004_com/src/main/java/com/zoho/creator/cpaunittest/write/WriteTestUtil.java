/*
 * Computes the value a Zia field is expected to hold by calling AppScriptUtil with the field and
 * the supplied map, then normalises that value. An empty result (null or "") becomes null for
 * prediction fields and "" for other fields. A string result from a prediction field of component
 * type DATE_TIME or DATE is parsed into a date-time or date object using the application's date
 * format.
 */
package com.zoho.creator.cpaunittest.write;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;
import java.util.Objects;

public class WriteTestUtil {
	
	public static Object getZiaCalculatedValue(Long associatedFieldId, Map<String, Object> compCompPropsLocalizableMap) throws Exception {
		
		// The field is read first for its prediction flag and component type, and both are used
		// after the value is computed.
		ZCFormField ziaFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(associatedFieldId);
		boolean isPredictionField = ziaFormField.isPredictionField();
		Object ziaCalculatedValue = AppScriptUtil.getZiaCalculatedValue((ZCFormField) CPAImplUtil.MMB.getFormField(associatedFieldId), compCompPropsLocalizableMap);
		
		//null and empty String check
		if(Objects.isNull(ziaCalculatedValue) || ziaCalculatedValue.equals("")) {
			// For example, an empty result for a prediction field returns null, while the same
			// result for a non-prediction field returns "".
			ziaCalculatedValue = isPredictionField ? null : "";
		}
		else {

			//string values of prediction fields are converted to date and time objects using the application's date format
			if(isPredictionField) {
				switch (ziaFormField.getComponentType()) {
					case DATE_TIME:
						// Only string values are parsed, and values of any other type pass through
						// unchanged.
						if (ziaCalculatedValue instanceof String) {
							ziaCalculatedValue = DateTimeUtil.getDateAndTimeObject((String) ziaCalculatedValue, ziaFormField.getForm().getApplication().getDateFormat());
						}
						break;
					case DATE:
						if (ziaCalculatedValue instanceof String) {
							ziaCalculatedValue = DateTimeUtil.getDate((String) ziaCalculatedValue, ziaFormField.getForm().getApplication().getDateFormat());
						}
						break;
					default:
						break;
				}
			}
		}
		
		return ziaCalculatedValue;
	}
}
