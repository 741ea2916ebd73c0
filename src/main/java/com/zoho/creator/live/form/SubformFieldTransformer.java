/*
 * Turns a subform field's value, a JSON string mapping row keys to row objects, into a
 * SubFormData, converting each row against the referenced form and storing it under its key.
 * getSubformData returns null until transform has run, and each transform call replaces the
 * previous result.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.SubFormData;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Iterator;

import org.json.JSONObject;

class SubformFieldTransformer extends FieldDataTransformer {
	private SubFormData sd;
	SubformFieldTransformer(ZCFormField field,FormDataTransformer formTransformer) throws Exception {
		super(field,formTransformer);
	}

	@Override
	protected void transform() throws Exception {
		sd = new SubFormData();
		ZCForm refForm = getField().getRefForm();
		JSONObject  subformJSON = new JSONObject ((String)getData());
		Iterator <String> keys = subformJSON.keys();
		while(keys.hasNext())
		{
			String key = keys.next();
			JSONObject formObj = subformJSON.getJSONObject(key);
			FormData fd = FormDataTransformer.transformSubformData(refForm, formObj);
			sd.setFD(key, fd);
		}
	}
	
	public SubFormData getSubformData()
	{
		return sd;
	}
}
