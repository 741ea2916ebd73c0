/*
 * Renders a vertical spacer element as an empty div with a pixel height, read from the element
 * JSON with a default of 25. Both DS passes return the element JSON unchanged.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpacerElement implements BaseElement {

	String id;
	
	JSONObject configJSON;
	String height;
	
	
	public String getHeight() {
		return height;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public SpacerElement(){}
	public SpacerElement(JSONObject elemJSON,Map<String, Object> contextMap) throws JSONException {
		this.configJSON = elemJSON;
		height = configJSON.has("height") ? String.valueOf(configJSON.get("height")) : "25";
		// Without an "id" key, the id is "u_elem_" plus System.nanoTime(), so each construction
		// normally gets a distinct id.
		id=configJSON.has("id") ? String.valueOf(configJSON.get("id")) : "u_elem_"+System.nanoTime();
	}
	@Override
	public String getClassName() {
		return "zpelement-wrapper spacer";
	}
	@Override
	public String getElType() {
		return "spacer";
	}
	@Override
	public String getId() {
		return id;
	}
	
	@Override
	public String getHtmlTemplate(JSONArray jsonObj) {
		StringBuffer template = new StringBuffer("<div class=\"spacerDiv\" style=\"height: {0}px;\"></div>");
		// MessageFormat treats ' as a quote character. The escape turns it into &#39;, so a height
		// like "25" always renders as "height: 25px;".
		Object[] values = { escapeAttribute(getHeight()) };
		return MessageFormat.format(template.toString(), values);
	}

	/**
	 * Null passes through unchanged. The ampersand is replaced first, so the entities added later
	 * are not escaped a second time.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	@Override
	public JSONObject getDSTemplate(JSONObject elemJSONObject,JSONArray selFieldsObj) {
	    return elemJSONObject;
        }
	@Override
	public JSONObject getJSONFromDSImport(JSONObject elemJSONObject,ZCForm form) {
	    return elemJSONObject;
        }

}
