/*
 * Converts a file upload field's submitted value. The raw data is a JSON wrapper: its entry under
 * the field's label holds the file description, and its addToStore flag decides whether files are
 * stored now or only described.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;

import org.json.JSONObject;

class FileuploadTransformer extends FieldDataTransformer
{
	
	FileuploadTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		super(field,formTransformer);
	}

	@Override
	protected void transform() throws Exception
	{
		String fieldVal = (String) getData();
		JSONObject fileJson  = new JSONObject(fieldVal);
		fieldVal = fileJson.get(getLabelName()).toString();
		setData(getLabelName(), fieldVal);
		// A value that is not JSON stays as the plain label value set just above.
		boolean isJsonObj = hasJSONdata(fieldVal);
		if (isJsonObj)
		{
			JSONObject storeJSON = new JSONObject(fieldVal);
			// Image and media markers are stripped so only file attributes reach storage or the
			// file JSON.
			if (storeJSON.has("isImageField"))
			{
				storeJSON.remove("isImageField");
			}
			if (storeJSON.has("isMediaField"))
			{
				storeJSON.remove("isMediaField");
			}
			// getBoolean throws if the wrapper lacks addToStore, so callers must always send that
			// key.
			if (fileJson.getBoolean("addToStore")) 
			{
				fieldVal = storeFiles(storeJSON );
				setData(getLabelName(), fieldVal);
			}
			else
			{
				JSONObject json = getFileJson(storeJSON );
				// Old population mode stores only the document name and registers the full JSON in
				// a thread-local map keyed by that name, for later lookup.
				if(BusinessUtil.isNewPopulation())
				{
					setData(getLabelName(), json);
				}
				else
				{
					setData(getLabelName(), json.get("docName"));
					HashMap hashMap = (HashMap) AppScriptUtil.OLD_POPULATION_FILES.get();
					hashMap.put(json.get("docName"), json);
					AppScriptUtil.OLD_POPULATION_FILES.set(hashMap);
				}
			}
		}
	}

}
