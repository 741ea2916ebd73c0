/*
 * Prepares an uploaded audio value for the record. It pulls this field's entry out of the
 * submitted JSON and, when that entry is itself file JSON, marks it as media. It then either
 * stores the file right away or turns it into file metadata. In the older population mode, the
 * metadata is also registered in a per-thread map keyed by document name.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;

import org.json.JSONObject;

class AudioUploadTransformer extends FieldDataTransformer {

    AudioUploadTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
        super(field, formTransformer);
    }

    @Override
    protected void transform() throws Exception {
        String fieldVal = (String)this.getData();
        JSONObject fileJson = new JSONObject(fieldVal);
        // The raw data is a JSON object keyed by label name, and the field's slot is replaced with
        // just its own entry before any further checks.
        fieldVal = fileJson.get(this.getLabelName()).toString();
        this.setData(this.getLabelName(), fieldVal);
        // A non-JSON entry is left in the slot as the plain string already set above.
        boolean isJsonObj = hasJSONdata(fieldVal);
        if (isJsonObj) {
            JSONObject storeJSON = new JSONObject(fieldVal);
            // The file is flagged as media and any image flag is removed, so later file handling
            // does not treat the upload as an image.
            storeJSON.put("isMediaField", true);
            if (storeJSON.has("isImageField")) {
                storeJSON.remove("isImageField");
            }
            // The outer JSON must contain addToStore, since org.json's getBoolean throws when the
            // key is missing.
            boolean addToStore = fileJson.getBoolean("addToStore");
            if (addToStore) {
                fieldVal = storeFiles(storeJSON);
                this.setData(this.getLabelName(), fieldVal);
                return;
            }
            JSONObject json = getFileJson(storeJSON);            
            if(BusinessUtil.isNewPopulation()) {
                this.setData(this.getLabelName(), json);
            }
            else {
                this.setData(this.getLabelName(), json.get("docName"));
                // In the older mode the field holds only the document name, so the full file JSON
                // is kept in the thread-local map for later lookup by that name.
                HashMap hashMap = (HashMap) AppScriptUtil.OLD_POPULATION_FILES.get();
                hashMap.put(json.get("docName"), json);
                AppScriptUtil.OLD_POPULATION_FILES.set(hashMap);
            }
        }       
    }
}
