/*
 * Rewrites a file upload field's submitted value: the JSON entry under the field's label, when it
 * is itself JSON, becomes the result of storeFiles or getFileName before being set back under the
 * label.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import org.json.JSONObject;

/**
 * this class deals with fileupload field specifies this specific details
 */

class FileuploadTransformer extends FieldDataTransformer {

	FileuploadTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		super(field, formTransformer);
	}

	@Override
	protected void transform() throws Exception {
		String fieldVal = (String) getData();  
		JSONObject fileJson = new JSONObject(fieldVal);
		fieldVal = fileJson.get(getLabelName()).toString();
		boolean isJsonObj = hasJSONdata(fieldVal);
		int type = 1;
		if(isJsonObj){
			JSONObject storeJSON = new JSONObject(fieldVal);
			// getBoolean throws when addToStore is missing from the outer JSON; a plain, non-JSON
			// entry never reaches this line and is written back as it is.
			boolean addToStore = fileJson.getBoolean("addToStore");
			if(addToStore){
				String scopeId = ((Variables) AuthUtil.variables.get()).getScope().getScopeId().toString();
				fieldVal = storeFiles(scopeId, storeJSON, type);
			}
			else{ 
					fieldVal = getFileName(storeJSON);
				}
		}
		
		
		
		setData(getLabelName(), fieldVal);
	}
}
