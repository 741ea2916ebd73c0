/*
 * Parses the submitted image field JSON and copies each of its keys into the transformer data as
 * it stands. When the source part holds JSON and the image type is 2, the file description is
 * flagged as an image field. It is then either stored, with the resulting path replacing the
 * source value, or resolved to file JSON whose use depends on the population mode.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONObject;

class ImageTransformer extends FieldDataTransformer {

	ImageTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		super(field, formTransformer);
	}

	@Override
	protected void transform() throws Exception {
		String imageStr = (String) getData();
		logger.log(Level.INFO, "Form Submit Issue -->" + getLabelName() + "-->" + imageStr);
		JSONObject imageJSON = new JSONObject(imageStr);
		for (Iterator<String> compKeys = imageJSON.keys(); compKeys.hasNext();) {
			String compLabel = compKeys.next();
			setData(compLabel, imageJSON.get(compLabel));
		}
		// The type and source keys carry the field label as a suffix, e.g. "zcimagetype-Photo". If
		// either is missing, the JSON lookup throws.
		int imgType = imageJSON.getInt("zcimagetype-" + getLabelName());
		String fieldVal = imageJSON.get("zcsource-" + getLabelName()).toString();
		boolean isJsonObj = hasJSONdata(fieldVal);
		if (isJsonObj && imgType == 2) {
			JSONObject storeJSON = new JSONObject(fieldVal);
			storeJSON.put("isImageField", true);
			if (storeJSON.has("isMediaField")) {
				storeJSON.remove("isMediaField");
			}
			if (imageJSON.getBoolean("addToStore")) {
				String filePath = storeFiles(storeJSON);
				setData("zcsource-" + getLabelName(), filePath);
			} else {
				JSONObject fileJson = getFileJson(storeJSON);
				// In the old population mode, only the original value is stored, and the full file
				// JSON is recorded in the OLD_POPULATION_FILES map under its docName.
				if (BusinessUtil.isNewPopulation()) {
					setData("zcsource-" + getLabelName(), fileJson);
				} else {
					setData("zcsource-" + getLabelName(), fileJson.get("original"));
					HashMap hashMap = (HashMap) AppScriptUtil.OLD_POPULATION_FILES.get();
					hashMap.put(fileJson.get("docName"), fileJson);
					AppScriptUtil.OLD_POPULATION_FILES.set(hashMap);
				}
			}
		}
	}
}
