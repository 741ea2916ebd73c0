/*
 * Maps check-box input to Boolean values. A value counts as checked when it equals zc_checked or
 * true. transformRequestParam replaces the map entry with that Boolean, and validate fails only
 * when the field is mandatory and unchecked. setRowValue writes the Boolean only when it differs
 * from the stored one.
 */
package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DecisionBoxField extends SimpleField {

	public DecisionBoxField(ZCFormField formField) {
		super(formField);
	}

	public JSONObject setRowValue(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap,Row newRow,Row oldRow,boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException {
		String labelName = getLabelName();
		if(fieldValuesMap.get(labelName) != null){
			// String.valueOf lets both raw strings and the Boolean placed by transformRequestParam
			// reach the same comparison, since Boolean true prints as true.
			String value = String.valueOf(fieldValuesMap.get(labelName)).trim();
			if(value == null || value.isEmpty()){
				return null;
			}
			String colName = getColumnName();
			Boolean oldValue = null;
			if(oldRow.get(colName) != null){
				oldValue = (Boolean) oldRow.get(colName);
			} 
			Boolean newValue = "zc_checked".equals(value) || "true".equals(value);
			// A null old value always differs, so an unset column gets false written even for an
			// unchecked box.
			if(!newValue.equals(oldValue)){
				newRow.set(colName, newValue);
				mainRecordContext.markFieldUpdated(getFormComponentId());
			}
		}
		return null;
	}
		
	
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws JSONException{
		String labelName = getLabelName();
		Object value = fieldValuesMap.get(labelName);
		boolean isChecked = "zc_checked".equals(value) || "true".equals(value);
		if(isMandatory() && !isChecked){
			return getDataValidateError(LiveErrorCode.MANDATORY);
		}
		return null;
	}
	
	public void transformRequestParam(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap) {

		String labelName = getLabelName();
		Object value = fieldValuesMap.get(labelName);
		// Any other value, including null, becomes false, so the key is always present afterwards.
		boolean isChecked = "zc_checked".equals(value) || "true".equals(value);
		fieldValuesMap.put(labelName, isChecked);
	}

}
