/*
 * Field for external-link components. setRowValue returns null without touching either row, so
 * submitted values are not written through that method.
 */
package com.zoho.creator.formfield;

import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;

import org.json.JSONObject;

public class ExternalLinkField extends SimpleField {

	public ExternalLinkField(ZCFormField formField) {
		super(formField);
	}

	public JSONObject setRowValue(FormRecordContext mainRecordContext,Map<String, Object> fieldValuesMap,Row newRow,Row oldRow,boolean returnDefaultValue){
		ZCFormField field=getFormField();
		return null;
	}
	
}
