/*
 * Turns submitted audio upload data into the value stored for the field. The raw data is a JSON
 * object whose entry under the field's label holds the file details. When that entry is itself
 * JSON, the files are either stored under the current scope as media (when addToStore is true) or
 * reduced to a file name. Otherwise the entry is kept as it is.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

class AudioUploadTransformer extends FieldDataTransformer {

	AudioUploadTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		super(field, formTransformer);
	}

	@Override
	protected void transform() throws Exception
	{
		int type=1;
		String fieldVal=(String)getData();
		JSONObject fileJson = new JSONObject(fieldVal);
		fieldVal=fileJson.get(getLabelName()).toString();
		boolean isJsonObj = hasJSONdata(fieldVal);
		if(isJsonObj)
		{
			JSONObject storeJSON=new JSONObject(fieldVal);
			// getBoolean throws if "addToStore" is missing or is not a boolean, so the submitted
			// JSON must carry it.
			if(fileJson.getBoolean("addToStore"))
			{
				String scopeId = ((Variables)AuthUtil.variables.get()).getScope().getScopeId().toString();
				storeJSON.put("isMediaField", true);
				fieldVal = storeFiles(scopeId,storeJSON,type);	
			}
			else
			{
				fieldVal = getFileName(storeJSON);
			}

		} 
		setData(getLabelName(), fieldVal);
	}



}
