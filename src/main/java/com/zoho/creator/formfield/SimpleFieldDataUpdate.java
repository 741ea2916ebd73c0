package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.Map;

import org.json.JSONObject;

/**
 * A field whose submitted value is written straight into a column of the form's own row.
 */
public interface SimpleFieldDataUpdate {

	JSONObject setRowValue(FormRecordContext formRecordContext, Map<String, Object> fieldValuesMap, Row newRow,
			boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException;

	JSONObject setRowValue(FormRecordContext formRecordContext, Map<String, Object> fieldValuesMap, Row newRow, Row oldRow,
			boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException;
}
