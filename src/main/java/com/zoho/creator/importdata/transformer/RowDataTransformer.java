/*
 * Transforms a main-form row: subform and composite data go to the record action form, and
 * per-field import properties are looked up by the field's label among the main field properties.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.SubFormData;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

class RowDataTransformer  extends ImportDataTransformer {

	RowDataTransformer(RecordContextTransformer.RecordContext recordContext) throws Exception {
		super(recordContext);
	}

	@Override
	protected void setSD(String key, SubFormData sd) {
		getRecordActionForm().setSF(key, sd);
	}

	@Override
	protected void setCD(String key, CompositeData cd) {
		getRecordActionForm().setCF(key, cd);
	}

	@Override
	protected JSONObject getImportFieldProperties(ZCFormField field) {
		return getImportProperties().
				getMainFieldProperties(field.getLabelName());
	}
}
