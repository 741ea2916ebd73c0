/*
 * Handles auto-number fields by doing nothing with request data. validate and updateDataToRow both
 * return null, so no validation error is ever reported for this field. transformRequestParam and
 * fillExistingValue leave the map and the row untouched. Any value submitted under the field's
 * label is therefore neither checked, converted nor written by this class.
 */
package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoNumberField extends FormField{

	public AutoNumberField(ZCFormField formField) {
		super(formField);
	}

	/**
	 * In the FormField contract a null result means the field passed validation.
	 */
	@Override
	public JSONObject validate(FormRecordContext mainRecordContext,
			Map<String, Object> fieldValuesMap) throws DataAccessException,
			MissingMetaObjectException, JSONException {
		return null;
	}

	@Override
	public JSONObject updateDataToRow(FormRecordContext mainRecordContext,
			DataObject dataObject, Row tableRow,
			Map<String, Object> fieldValuesMap, FormRecordContext.Action action)
			throws DataAccessException, MissingMetaObjectException,
			JSONException {
		return null;
	}

	@Override
	public void transformRequestParam(FormRecordContext mainRecordContext,
			Map<String, Object> fieldValuesMap) throws DataAccessException,
			MissingMetaObjectException {

	}

	@Override
	public void fillExistingValue(FormRecordContext mainRecordContext,
			DataObject dataObject, Row tableRow,
			Map<String, Object> fieldValuesMap) throws DataAccessException,
			MissingMetaObjectException {

	}

}
