/*
 * Renders a fixed-height empty gap in a record-summary layout as one of the BaseElement types.
 * Height and id are read once from the element JSON in the constructor. The height is HTML-escaped
 * before it goes into the inline style. The data-source hooks pass the JSON through unchanged and
 * validation does nothing, since the spacer carries only a height and an id.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.edit.form.bean.FormBean;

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
	
	public SpacerElement(){
		
	}
	
	public SpacerElement(JSONObject elemJSON, Map<String,Object> contextMap) throws JSONException{
		configJSON = elemJSON;
		// Height defaults to 25 pixels; a missing id is made from nanoTime, so it differs each
		// time the element is built.
		this.height = this.configJSON.has("height") ? String.valueOf(this.configJSON.get("height")) : "25";
		this.id = this.configJSON.has("id") ? String.valueOf(this.configJSON.get("id")) : "u_elem_" + System.nanoTime();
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
		return this.id;
	}
	@Override
	public String getHtmlTemplate(JSONArray jsonObj) {
		// MessageFormat treats single quotes as quoting, so the template uses only double quotes;
		// height "40" gives style="height: 40px;".
		StringBuffer template = new StringBuffer("<div class=\"spacerDiv\" style=\"height: {0}px;\"></div>");
		String elementHTML = "";
		Object[] values = {escapeAttribute(this.getHeight())};
		elementHTML = MessageFormat.format(template.toString(), values);
				
		return elementHTML;
	}
	/**
	 * Replaces the five HTML-special characters with entities and maps null to an empty string,
	 * for example 10" becomes 10&quot;.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
	/**
	 * Returned as-is, because a spacer holds no field references to filter.
	 */
	@Override
	public JSONObject getDSTemplate(JSONObject elemJSONObject,
			JSONArray selFieldsObj) {
		return elemJSONObject;
	}
	@Override
	public void validateJSONFromImportDS(JSONObject jsonObject,
			FormBean formBean) throws Exception {
		
	}
	@Override
	public JSONObject getJSONFromDSImport(JSONObject jsonObject,
			FormBean formBean, JSONArray usedFields) {
		return jsonObject;
	}

}
