/*
 * Converts a video upload value, a JSON string whose entry under the field's label holds the file
 * data, into form data. When that entry is itself a JSON object, it is marked as a media field. It
 * is then either stored through storeFiles when addToStore is true, or turned into a file JSON
 * that is stored whole or by its document name.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;

import org.json.JSONObject;

class VideoUploadTransformer extends FieldDataTransformer 
{
	VideoUploadTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		super(field, formTransformer);
	}

	protected void transform() throws Exception 
	{
		String fieldVal = (String)getData();
		JSONObject fileJson = new JSONObject(fieldVal);
		fieldVal = fileJson.get(getLabelName()).toString();
		
		// The plain entry is stored first, so a value that is not a JSON object still ends up
		// under the label; later setData calls overwrite it.
		setData(getLabelName(), fieldVal);
		boolean isJsonObj = hasJSONdata(fieldVal);
		if(isJsonObj) {
			JSONObject storeJSON = new JSONObject(fieldVal);	
			if(storeJSON.has("isImageField")) {
				storeJSON.remove("isImageField");
			}
			storeJSON.put("isMediaField", true);
			// With org.json, getBoolean throws a JSONException when addToStore is absent.
			if(fileJson.getBoolean("addToStore") && isJsonObj)
			{		
				fieldVal = (String)storeFiles(storeJSON);
				setData(getLabelName(), fieldVal);
			}
			else
			{
				JSONObject json = getFileJson(storeJSON);
				if(BusinessUtil.isNewPopulation()) {
					setData(getLabelName(), json);
				}
				else {
					setData(getLabelName(),json.get("docName"));
					HashMap hashMap = (HashMap)AppScriptUtil.OLD_POPULATION_FILES.get();
					hashMap.put(json.get("docName"), json);
					AppScriptUtil.OLD_POPULATION_FILES.set(hashMap);
				}
			}
		}
	}
}
