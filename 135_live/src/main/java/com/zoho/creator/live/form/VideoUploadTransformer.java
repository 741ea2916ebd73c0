/*
 * Reads the field's raw data as a JSON object and takes the value under the field's label. If that
 * value is itself JSON, it either stores the files as media with type 1 (when addToStore is true)
 * or reduces it to a file name. The result is written back under the label. A value that is not
 * JSON is written back unchanged.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

class VideoUploadTransformer extends FieldDataTransformer
	{
	VideoUploadTransformer (ZCFormField field, FormDataTransformer formTransformer) throws Exception 
		{
		super (field, formTransformer);
		}

	protected void transform() throws Exception
		{
		int type = 1;
		String fieldVal = (String) getData ();
		JSONObject fileJson = new JSONObject (fieldVal);
		fieldVal = fileJson.get (getLabelName ()).toString ();
		boolean isJsonObj = hasJSONdata (fieldVal);
		if (isJsonObj)
			{
			JSONObject storeJSON = new JSONObject (fieldVal);
			// getBoolean throws if addToStore is absent, so a JSON value must come with that flag.
			if (fileJson.getBoolean ("addToStore") && isJsonObj)
				{
				String scopeId = ((Variables) AuthUtil.variables.get ()).getScope ().getScopeId ().toString ();
				storeJSON.put ("isMediaField", true);
				fieldVal = storeFiles (scopeId, storeJSON, type);
				}
			else
				fieldVal = getFileName(storeJSON);
			}
		setData (getLabelName (), fieldVal);
		}
	}
