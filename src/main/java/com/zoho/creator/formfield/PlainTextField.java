/*
 * Field that takes no part in record handling: writing to the row, validation, request
 * transformation and loading existing values are all overridden to do nothing, and the two
 * JSON-returning methods give null.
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

public class PlainTextField extends FormField {

	public PlainTextField(ZCFormField field) {
		super(field);
	}

	/**
	 * Nothing from fieldValuesMap reaches tableRow or dataObject, and no update mark is set on the
	 * context.
	 */
	@Override
	public JSONObject updateDataToRow(FormRecordContext mainRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap, FormRecordContext.Action action) throws DataAccessException, MissingMetaObjectException, JSONException
	{
		return null;
	}
	@Override
	public JSONObject validate(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException, JSONException
	{
		return null;
	}
	@Override
	public void transformRequestParam(FormRecordContext mainRecordContext, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException
	{
	}
	
	/**
	 * Loading an existing record adds no entry for this field to fieldValuesMap.
	 */
	@Override
	public void fillExistingValue(FormRecordContext mainRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap) throws DataAccessException, MissingMetaObjectException
	{
	}
}
