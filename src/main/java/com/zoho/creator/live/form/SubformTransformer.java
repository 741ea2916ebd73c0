/*
 * Builds the FormData for one subform row from a JSON object. The inherited transform runs first,
 * with the overridden getData and setters routing its reads to the row JSON and its writes to a
 * private FormData. The record status and ID entries are then copied as plain values, and
 * getFormData returns the filled result.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.zoho.creator.metaobject.instance.ZCForm;

import org.json.JSONObject;

class SubformTransformer extends FormDataTransformer {

	private JSONObject dataJSON;
	private FormData formData = new FormData();

	private final String recStatus = "record::status";
	private final String id = "ID";

	public SubformTransformer(ZCForm form,JSONObject dataJSON)
			throws Exception {
		super(form, false);
		this.dataJSON = dataJSON;
	}
	@Override
	protected void setData(String key, Object value) {
		// A null value, such as a key absent from the row JSON, is skipped rather than stored.
		if(value!=null)
			formData.setSV(key, value+"");
	}
	@Override
	protected void setCF(String key, CompositeData cd) {
		formData.setCF(key, cd);
	}
	@Override
	protected void transform() throws Exception
	{
		super.transform();
		transformDefault(recStatus);
		transformDefault(id);
	}

	@Override
	protected Object getData(String key)
			throws Exception {
		return dataJSON.has(key)?dataJSON.get(key):null;
	}
	
	@Override
	public void setMultiValData(String key, Object value) {
		formData.setMV(key, (String[])value);
	}
	public FormData getFormData() throws Exception
	{
		return formData;
	}
	
	@Override
	protected void transformDefault(String key) throws Exception
	{
		setData(key, getData(key));
	}

	
}
