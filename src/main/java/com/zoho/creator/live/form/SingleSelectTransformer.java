/*
 * Converts a single-select field's raw value into form data.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

class SingleSelectTransformer extends FieldDataTransformer{

	public  SingleSelectTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception{
		super(field, formTransformer);
	}

	protected void transform()  throws Exception{
		// An integration field's value is a JSON object string. Its "id" becomes the field value,
		// and its "UserName" and "EmailID" become one-element arrays keyed by the component id,
		// for example "UserName_123". Any missing key becomes an empty string.
		if (getField().isIntegField())
		{
			String fieldVal  = (String)getData();
			JSONObject extJson = new JSONObject(fieldVal);
			String[] userNameArr = new String[1];
			String[] emailArr = new String[1];
			userNameArr[0] = extJson.has("UserName") ? extJson.get("UserName")+"" : "";
			emailArr[0] = extJson.has("EmailID") ? extJson.get("EmailID")+"" : "";
			setData(getLabelName(), (extJson.has("id") ? extJson.get("id") : ""));
			setData("UserName_"+getField().getFormComponentId(), userNameArr);
			setData("EmailID_"+getField().getFormComponentId(), emailArr);
		}
		else
		{
			// Non-integration values pass through unchanged.
			setData(getLabelName(), getData());
		}
	}
}
