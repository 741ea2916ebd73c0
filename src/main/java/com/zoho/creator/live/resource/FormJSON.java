/*
 * Produces JSON for a whole form, flattening its layout into two field lists. It builds the row
 * processor's JSON and walks the blocks under FORMLAYOUT and COLUMNBLOCK. Entries under FIELDS and
 * COLUMNONE go to a first-column array, and those under COLUMNTWO go to a second-column array. The
 * two arrays replace the nested layout, and the button output, plus the captcha output when
 * enabled, is added.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.processor.FormButtonProcessor;
import com.zoho.creator.live.processor.FormCaptchaProcessor;
import com.zoho.creator.live.processor.FormColumnProcessor;
import com.zoho.creator.live.request.FormAttribute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FormJSON extends JSONBuilder {
  FormAttribute formAttr;

  public FormJSON(RendererDao dao, FormAttribute formAttr) {
    super(dao);
    this.formAttr = formAttr;
  }

  @Override
  public DataMap getDataMap() throws Exception {
    DataMap formDataMap = new DataMap(super.getDataMap());
    CreatorProcessorHolder holder = (CreatorProcessorHolder) getDao();
    // The processor registered under this name is cast to FormColumnProcessor, so the holder must
    // store one of that type here.
    FormColumnProcessor formColProcessor = (FormColumnProcessor) holder.getProcessor("FORMROW_PROCESSORS");
    JSONObject formLayoutJSON = buildUnit(formColProcessor);
    JSONArray oneColArray = new JSONArray();
    JSONArray twoColArray = new JSONArray();
    // The built JSON must contain FORMLAYOUT with a COLUMNBLOCK array, or org.json throws a
    // JSONException.
    JSONArray blockArr = formLayoutJSON.getJSONObject("FORMLAYOUT").getJSONArray("COLUMNBLOCK");
    int len = blockArr.length();
    for (int i = 0; i < len; i++) {
      JSONObject columnObject = (JSONObject) blockArr.getJSONObject(i);
      if (columnObject.has("FIELDS")) {
        // FIELDS and COLUMNONE both go into oneColArray, in block order; only COLUMNTWO reaches
        // twoColArray.
        concat(oneColArray, (JSONArray) columnObject.getJSONArray("FIELDS"));
      }
      if (columnObject.has("COLUMNONE")) {
        concat(oneColArray, (JSONArray) columnObject.getJSONArray("COLUMNONE"));
      }
      if (columnObject.has("COLUMNTWO")) {
        concat(twoColArray, (JSONArray) columnObject.getJSONArray("COLUMNTWO"));
      }
    }
    // A new object replaces the processor output, so only the two column arrays reach the data
    // map.
    formLayoutJSON = new JSONObject();
    formLayoutJSON.put("COLUMNONE", oneColArray);
    formLayoutJSON.put("COLUMNTWO", twoColArray);
    formDataMap.put(RendererCons.FORMLAYOUT, formLayoutJSON);
    FormButtonProcessor formBtnProcessor = (FormButtonProcessor) holder.getProcessor("FORMBUTTON_PROCESSOR");
    formDataMap.put(RendererCons.FORMBUTTON, buildUnit(formBtnProcessor));
    // ISCAPTCHAENABLED must be present in the base map; a null Boolean fails on unboxing.
    if ((Boolean) formDataMap.get("ISCAPTCHAENABLED")) {
      FormCaptchaProcessor formCaptchaProcessor = (FormCaptchaProcessor) holder.getProcessor("FORMCAPTCHA_PROCESSOR");
      formDataMap.put(RendererCons.FORMCAPTCHA, buildUnit(formCaptchaProcessor));
    }
    return formDataMap;
  }

  @Override
  public List<RendererCons> getAllowedKeys() {
    // Built again on each call; it names four keys, including the flattened FORMLAYOUT.
    List<RendererCons> allowedKeys = new ArrayList<RendererCons>();
    allowedKeys.add(RendererCons.FORMLINKNAME);
    allowedKeys.add(RendererCons.FORMID);
    allowedKeys.add(RendererCons.FORMDISPLAYNAME);
    allowedKeys.add(RendererCons.FORMLAYOUT);
    return allowedKeys;
  }
}
