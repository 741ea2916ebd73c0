/*
 * Builds the client JSON data map for a whole form. It runs the form-row processors and walks the
 * resulting row, column and block JSON. Every field found is gathered into one object keyed by
 * field label name, which is stored as the form layout. The button processor's output is always
 * added. The captcha processor's output is added only when the base map enables captcha.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.processor.FormButtonProcessor;
import com.zoho.creator.live.processor.FormCaptchaProcessor;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FormClientJSON extends ClientJSONBuilder {
  public FormClientJSON(RendererDao dao) {
    super(dao);
  }

  @Override
  public DataMap getDataMap() throws Exception {
    DataMap formDataMap = new DataMap(super.getDataMap());
    // Processors are fetched from the DAO, so the DAO passed in must also be a
    // CreatorProcessorHolder or this cast fails.
    CreatorProcessorHolder holder = (CreatorProcessorHolder) getDao();
    List<CreatorProcessor<?>> processorList = holder.getProcessorsList("FORMROW_PROCESSORS");
    JSONArray formLayoutArr = buildCollection(processorList);

    JSONObject fieldsObj = new JSONObject();
    int iLen = formLayoutArr.length();
    for (int i = 0; i < iLen; i++) {
      JSONObject rowObj = (JSONObject) formLayoutArr.getJSONObject(i);
      // Every row must carry ROWLAYOUT, and every column COLUMNLAYOUT with COLUMNBLOCK; org.json
      // getters throw a JSONException when a key is missing.
      JSONArray columnLayoutArr = rowObj.getJSONArray("ROWLAYOUT");
      int kLen = columnLayoutArr.length();
      for (int k = 0; k < kLen; k++) {
        JSONObject columnObj = (JSONObject) columnLayoutArr.getJSONObject(k);

        JSONArray blockArr = columnObj.getJSONObject("COLUMNLAYOUT").getJSONArray("COLUMNBLOCK");
        int lLen = blockArr.length();
        for (int l = 0; l < lLen; l++) {
          JSONObject columnObject = (JSONObject) blockArr.getJSONObject(l);
          // A block may hold fields under FIELDS, COLUMN or both; each is optional and checked
          // with has() first.
          if (columnObject.has("FIELDS")) {
            JSONArray oneColArr = (JSONArray) columnObject.getJSONArray("FIELDS");
            int mLen = oneColArr.length();
            for (int m = 0; m < mLen; m++) {
              JSONObject fieldJSON = oneColArr.getJSONObject(m);
              // Fields are keyed by label name, so a later field with the same label replaces an
              // earlier one. For example, two fields labelled Name leave only the one seen last.
              fieldsObj.put((String.valueOf(fieldJSON.get("FIELDLABELNAME"))), fieldJSON);
            }
          }

          if (columnObject.has("COLUMN")) {
            JSONArray oneColArr = (JSONArray) columnObject.getJSONArray("COLUMN");
            int nLen = oneColArr.length();
            for (int n = 0; n < nLen; n++) {
              JSONObject fieldJSON = oneColArr.getJSONObject(n);
              fieldsObj.put((String.valueOf(fieldJSON.get("FIELDLABELNAME"))), fieldJSON);
            }
          }
        }
      }
    }
    // The flat label-to-field object replaces the nested row layout, so clients look fields up by
    // label rather than by position.
    formDataMap.put(RendererCons.FORMLAYOUT, fieldsObj);

    FormButtonProcessor formBtnProcessor = (FormButtonProcessor) holder.getProcessor("FORMBUTTON_PROCESSOR");
    formDataMap.put(RendererCons.FORMBUTTON, buildUnit(formBtnProcessor));

    // ISCAPTCHAENABLED must be present in the base map; a null Boolean throws a
    // NullPointerException on unboxing.
    if ((Boolean) formDataMap.get("ISCAPTCHAENABLED")) {
      FormCaptchaProcessor formCaptchaProcessor = (FormCaptchaProcessor) holder.getProcessor("FORMCAPTCHA_PROCESSOR");
      formDataMap.put(RendererCons.FORMCAPTCHA, buildUnit(formCaptchaProcessor));
    }
    return formDataMap;
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    return null;
  }
}
