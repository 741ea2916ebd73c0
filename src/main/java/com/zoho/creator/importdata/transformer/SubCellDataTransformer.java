/*
 * Transforms one row of a subform cell using the subform's referenced form. Columns are found by
 * pairing the parent subform label with each sub-field label, and import properties are looked up
 * the same way. Values and composite data are collected into a FormData that the caller reads
 * through getFormData, not into the record context.
 */
package com.zoho.creator.importdata.transformer;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.SubFormData;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

class SubCellDataTransformer extends ImportDataTransformer {
	private String[] row;
	private ZCFormField subCellField;
	private FormData formData = new FormData();

	SubCellDataTransformer(String[] row, ZCFormField subCellField,
			RecordContextTransformer.RecordContext recordContext) throws Exception {
		super(subCellField.getRefForm(), recordContext);
		this.row = row;
		this.subCellField = subCellField;
	}

	@Override
	protected String getRowData(ZCFormField formField) {
		String value = null;
		final Integer index = getImportAssist().getSubFieldIndex(
				subCellField.getLabelName(), formField.getLabelName());
		if (index != null) {
			value = row[index];
		}
		return value;
	}

	@Override
	protected JSONObject getImportFieldProperties(ZCFormField field) {
		return getImportProperties()
				.getSubFieldProperties(subCellField.getLabelName(),
						field.getLabelName());
	}

	@Override
	protected void setSD(String key, SubFormData sd) {
	}

	@Override
	protected void setCD(String key, CompositeData cd) {
		formData.setCF(key, cd);
	}

	@Override
	protected void setValue(String key, Object value) {
		formData.setSV(key, value.toString());
	}

	@Override
	protected void setMultiValue(String key, Object value) {
		formData.setMV(key, (String[])value);
	}

	FormData getFormData() throws Exception {
		return formData;
	}
}
