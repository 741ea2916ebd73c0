/*
 * Stores an uploaded file's name in the field's column and records file actions on the record
 * context whenever that name changes.
 */
package com.zoho.creator.formfield;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.json.JSONObject;

public class FileUploadField extends SimpleField {

	public FileUploadField(ZCFormField formField) {
		super(formField);
	}

	public JSONObject setRowValue(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap,Row newRow,Row oldRow,boolean returnDefaultValue) throws DataAccessException, MissingMetaObjectException {
		String labelName = getLabelName();
		if(fieldValuesMap.get(labelName) != null){
			String colName = getColumnName();
			String value = String.valueOf(fieldValuesMap.get(labelName)).trim();
			// A null or blank value leaves the column and any stored file untouched.
			if(value == null || value.isEmpty()){
				return null;
			}
			String oldVal = (String) oldRow.get(colName);
			if(!value.equals(oldVal)){
				newRow.set(colName, value);
				// Paths get a leading slash: replacing a.png with b.png records ADD for /b.png and
				// DELETE for /a.png, and a first upload records only the ADD.
				mainRecordContext.markFileAction("/"+value, FormRecordContext.Action.ADD);
				if(oldVal != null){
					mainRecordContext.markFileAction("/"+oldVal, FormRecordContext.Action.DELETE);
				}
				mainRecordContext.markFieldUpdated(getFormComponentId());
				
			}
		}
		return null;
	}

}
