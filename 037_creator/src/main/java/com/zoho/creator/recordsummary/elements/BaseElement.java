package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contract for record summary elements: HTML rendering, DS template export and DS import.
 */
public interface BaseElement {

       public String getClassName(); 
       public String getElType();
       public String getId();
       public String getHtmlTemplate(JSONArray selFieldsObj);
       public JSONObject getDSTemplate(JSONObject layoutJSONObject, JSONArray selFieldsObj);
	   public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form, JSONArray usedFields);
}
