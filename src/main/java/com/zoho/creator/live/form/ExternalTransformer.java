/*
 * Converts an external field's submitted value into form data. For service 1 the value is a JSON
 * string: its text goes under the field's label and its id under the linked id field's label, each
 * empty when missing. Other services pass the value through unchanged.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

class ExternalTransformer extends FieldDataTransformer {

	public ExternalTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		super(field, formTransformer);
	}

	protected void transform() throws Exception {
		if (getField().getFormExternalFieldEntity().getExternalService().longValue() == 1) {
			String fieldVal = (String) getData();
			JSONObject extJson = new JSONObject(fieldVal);
			setData(getLabelName(), extJson.has("text") ? extJson.get("text") : "");
			setData(getField().getExternalLinkFormComponent().getLabelName(),
					extJson.has("id") ? extJson.get("id") : "");
		} else {
			setData(getLabelName(), getData());
		}
	}
}
