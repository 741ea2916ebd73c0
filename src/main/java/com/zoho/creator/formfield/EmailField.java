/*
 * Validates email-address fields. Once the parent text-field checks pass, a non-blank trimmed
 * value must satisfy IAMUtil.isValidEmailId, while a null or blank value passes and is left to the
 * mandatory check. transformRequestParam fills in the field's default value when the request has
 * no entry for the label.
 */
package com.zoho.creator.formfield;

import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailField extends FormTextField {

	public EmailField(ZCFormField formField) {
		super(formField);
	}

	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException{
		JSONObject error = super.validate(mainRecordContext, fieldValuesMap);
		if(error != null){
			return error;
		}
		String labelName = getLabelName();
		Object valueObj = fieldValuesMap.get(labelName);
		String value = valueObj != null ? String.valueOf(valueObj).trim() : null; 
		if(!isValidEmailAddress(value)){
			return getDataValidateError(value, LiveErrorCode.INVALID_EMAIL);
		}
		return null;
	}
	
	private boolean isValidEmailAddress(String value) {
		int len = 0;
		if(value != null){
			len = value.length();
			String str = value.trim();
			if(!str.equals(value)){
				value = str;
				len = value.length();
			}
		}
		// Zero length means no address was given, so it is treated as valid here.
		if(len > 0){
			return IAMUtil.isValidEmailId(value);
		}
	    return true;
	}

	public void transformRequestParam(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException {
		super.transformRequestParam(mainRecordContext, fieldValuesMap);
		String labelName = getLabelName();
		// containsKey is used, so a key that is present with a null value keeps that null instead
		// of taking the default.
		if(!fieldValuesMap.containsKey(labelName)){
			fieldValuesMap.put(labelName, getFormField().getDefaultValue());
		}
	}

}
