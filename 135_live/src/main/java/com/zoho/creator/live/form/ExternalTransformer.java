/*
 * For service type 1 the stored value is parsed as JSON and split into its text under the field's
 * label and its id under label + "_ID", with an empty string for a missing key; any other service
 * type copies the value unchanged.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

class ExternalTransformer extends FieldDataTransformer
{
	public ExternalTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		super(field, formTransformer);
	}
	@Override
	protected void transform() throws Exception 
	{
		if(getField().getFormExternalFieldEntity().getExternalService() == 1 )//if Service Type is CRM
		{
			String fieldVal = (String)getData();
			JSONObject extJson = new JSONObject(fieldVal);
			setData(getLabelName(), extJson.has("text") ? extJson.get("text") : "");
			setData(getLabelName()+"_ID", extJson.has("id") ? extJson.get("id") : "");
		}
		else
		{
			setData(getLabelName(), getData());
		}
	}
}
