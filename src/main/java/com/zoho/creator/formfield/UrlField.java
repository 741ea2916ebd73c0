/*
 * Handles a URL field whose request input arrives under several prefixed keys (zcurl-, zclnkname-,
 * zctitle-, zctarg-) next to the plain label. transformRequestParam joins them through
 * AppCreatorUtil.parseUrlField into one value under the label. setRowValue later reads that label
 * and writes either the reordered string from AppScriptUtil.setUrlValueInOrder or the parsed
 * value. validate checks only the raw zcurl- entry.
 */
package com.zoho.creator.formfield;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlField extends FormTextField {

	private static java.util.logging.Logger out = java.util.logging.Logger.getLogger(UrlField.class.getName());
	public UrlField(ZCFormField field) {
		super(field);
	}
	
	@Override
	public JSONObject setRowValue(FormRecordContext formRecordContext, Map<String,Object> fieldValuesMap,Row newRow,Row oldRow, boolean setDefaultValue) throws DataAccessException, MissingMetaObjectException{
		String labelName = getLabelName();
		if(fieldValuesMap.get(labelName) != null){
			String colName = getColumnName();			
			String hash_urlval = null;
			String urlval = null;
			try {				
				// Any exception, including a failed String cast of the label value, is logged and
				// leaves one or both values null.
				hash_urlval = (String)AppScriptUtil.setUrlValueInOrder((String)(fieldValuesMap.get(labelName))).get("urlString");
				urlval = AppCreatorUtil.parseUrlField(fieldValuesMap, labelName);
			} catch (Exception e) {
				out.log(Level.SEVERE,e.getMessage(), e);
			}
			// The reordered string is used only when it is non-empty and differs from the parsed
			// value; otherwise the parsed value is written, which is null if parsing failed.
			if (!(hash_urlval == null || hash_urlval.isEmpty() || hash_urlval.equals(urlval))) {				
				newRow.set(colName, hash_urlval);				
			} else {
				newRow.set(colName, urlval);
			}
			formRecordContext.markFieldUpdated(getFormComponentId());
		}
		return null;
	}
	
	@Override
	public JSONObject validate(FormRecordContext formRecordContext, Map<String,Object> fieldValuesMap) throws JSONException{
		String labelName = getLabelName();
		Object valueObj = fieldValuesMap.get("zcurl-" + labelName);
		String value = valueObj != null ? String.valueOf(valueObj).trim() : null;
		if(isMandatory() && (value == null || value.isEmpty())){
			return getDataValidateError(LiveErrorCode.REQUIRED_URL_VALUE);
		}
		return null;
	}

	@Override
	public void transformRequestParam(FormRecordContext formRecordContext, Map<String, Object> fieldValuesMap) {
		String labelName = getLabelName();
		// Each prefixed entry is cast to String, so a non-String entry throws ClassCastException
		// before parsing starts.
		String value = (String)fieldValuesMap.get("zcurl-" + labelName);
		if(value != null){
			fieldValuesMap.put("zcurl-" + labelName, value);
		}
		value = (String)fieldValuesMap.get("zclnkname-" + labelName);
		if(value != null){
			fieldValuesMap.put("zclnkname-" + labelName, value);
		}
		value = (String)fieldValuesMap.get("zctitle-" + labelName);
		if(value != null){
			fieldValuesMap.put("zctitle-" + labelName, value);
		}
		value = (String)fieldValuesMap.get("zctarg-" + labelName);
		if(value != null){
			fieldValuesMap.put("zctarg-" + labelName, value);
		}
		// The label is overwritten with the parsed URL; on failure the exception is logged and the
		// label keeps its earlier value.
		try {
			value = AppCreatorUtil.parseUrlField(fieldValuesMap, labelName);
			fieldValuesMap.put(labelName, value);
		} catch (Exception e) {
			out.log(Level.SEVERE,e.getMessage(), e);
		}
	}
}
