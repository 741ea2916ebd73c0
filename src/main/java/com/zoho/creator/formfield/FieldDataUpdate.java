package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a form field does during a live record update: turn request values into stored values,
 * validate them, write them into the table row, and refill values not sent from the existing row.
 */
public interface FieldDataUpdate {

	/** Converts the submitted value of this field in fieldValuesMap to its stored form. */
	public void transformRequestParam(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException;

	/** Returns an error object for an invalid value, or null when the value is valid. */
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException;

	/** Writes the field value into the row for the given action. */
	public JSONObject updateDataToRow(FormRecordContext mainRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap, FormRecordContext.Action action) throws DataAccessException, MissingMetaObjectException, JSONException;

	/** Puts the row's existing value into fieldValuesMap when the request did not send one. */
	public void fillExistingValue(FormRecordContext mainRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException;

	/** Runs the field's on-update work after its value changed. */
	public void executeOnUpdate();
}
