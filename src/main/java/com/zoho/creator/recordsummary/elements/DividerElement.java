/*
 * Renders a horizontal-rule divider with an equal spacer block above and below it. The JSON
 * constructor takes the rule style and the spacer style from the element definition, defaulting
 * both to empty strings. getHtmlTemplate escapes both and fills them into a MessageFormat pattern.
 * Both JSON transforms return configJSON, the definition stored at construction, so an instance
 * built with the no-argument constructor returns null from them.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DividerElement implements BaseElement{

	String style;
	String spaceComponentStyle;
	JSONObject configJSON;
	String id;
	
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getSpaceComponentStyle() {
		return spaceComponentStyle;
	}
	public void setSpaceComponentStyle(String spaceComponentStyle) {
		this.spaceComponentStyle = spaceComponentStyle;
	}
	public JSONObject getConfigJSON() {
		return configJSON;
	}
	public void setConfigJSON(JSONObject configJSON) {
		this.configJSON = configJSON;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public DividerElement() {
		
	}
	
	public DividerElement(JSONObject elemJSON, Map<String, Object> contextMap) throws JSONException {

		configJSON = elemJSON;
		id = configJSON.has("id") ? String.valueOf(configJSON.get("id")) : "u_elem_" + System.nanoTime();
		style = configJSON.has("style") ? String.valueOf(configJSON.get("style")) : "";
		// The spacerElemHeight value is used whole as the inline style of both spacer divs.
		spaceComponentStyle = configJSON.has("spacerElemHeight") ? String.valueOf(configJSON.get("spacerElemHeight")) : "";
	}
	
	public String getClassName(){
		return "zpelement-wrapper divider";
	}
	
	public String getElType(){
	      return "divider";
	}

	public String getId(){
	      return id;
	}

	public String getHtmlTemplate(JSONArray jsonObj) {
		// {1} appears twice, so both spacers get the same style. The pattern uses double quotes
		// because MessageFormat treats single quotes in a pattern as quoting, which would stop {0}
		// and {1} from being replaced; the substituted values themselves are inserted literally.
		StringBuffer template = new StringBuffer("<div class=\"zpAlignPos\"><div class=\"zcpage-divider-spaceElem\" style=\"{1}\"></div><hr class=\"zcpage-dividerElem\" style=\"{0}\"><div class=\"zcpage-divider-spaceElem\" style=\"{1}\"></div></div>");
		Object[] values = {
				escapeAttribute(getStyle()),escapeAttribute(getSpaceComponentStyle())
		};
		return MessageFormat.format(template.toString(), values);
	}

	private static String escapeAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * Returns the definition captured by the constructor rather than elemJSONObject.
	 */
	@Override
	public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj) {
		return configJSON;
	}
	
	@Override
	public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form, JSONArray usedFields) {
		return configJSON;
	}
}
