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
 * A field whose value refers to records of another form (lookup, picklist, multi select,
 * integration): the submitted values are resolved and written into the table row.
 */
public interface SelectFieldDataUpdate {

	/** Writes the selected values into the row. Returns an error object, or null when all is well. */
	public JSONObject setValue(FormRecordContext mainRecordContext, DataObject dataObject, Row tableRow, Map<String, Object> fieldValuesMap, Object... values) throws DataAccessException, MissingMetaObjectException, JSONException;
}
