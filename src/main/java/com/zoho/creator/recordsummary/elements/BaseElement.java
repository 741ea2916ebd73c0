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
	   /**
	    * An element implements one of the two imports; each form hands over to the other. The
	    * fields an import uses are added to usedFields.
	    */
	   public default JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form, JSONArray usedFields) {
		   return getJSONFromDSImport(elemJSONObject, form);
	   }
	   public default JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form) {
		   return getJSONFromDSImport(elemJSONObject, form, new JSONArray());
	   }
}
