/*
 * Represents one column of a column element. The JSON constructor records the column's id and
 * style and wraps its colElements array in an Elements object, and getHTMLColLayout renders that
 * Elements inside a wrapper div. The no-argument constructor leaves every field null. The two JSON
 * transforms use no instance state: each reads colElements from the given column object and hands
 * it to a fresh Elements.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnLayout {

	private static final Logger LOGGER = Logger.getLogger(ColumnLayout.class.getName());
	String colLayoutId;
	Elements colElement;
	ArrayList<BaseElement> elements;
	JSONObject colLayoutJson;
	StringBuffer htmlLayoutContent;
	String colLayoutStyle;

	public String getColLayoutId() {
		return colLayoutId;
	}

	public void setColLayoutId(String colLayoutId) {
		this.colLayoutId = colLayoutId;
	}

	public String getColLayoutStyle() {
		return colLayoutStyle;
	}

	public void setColLayoutStyle(String colLayoutStyle) {
		this.colLayoutStyle = colLayoutStyle;
	}

	public ColumnLayout() {

	}

	/**
	 * colLayoutsArray is a single column object here. If colElements is missing, getJSONArray
	 * throws; the exception is logged and the method returns null.
	 */
	public JSONArray getDSTemplate(JSONObject colLayoutsArray, JSONArray selFieldsObj) {
		try {
			Elements elems  = new Elements();
			JSONArray colElements  = colLayoutsArray.getJSONArray("colElements");
			return elems.getDSTemplate(colElements, selFieldsObj);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return null;
	}

	public JSONArray getJSONFromDSImport(JSONObject colLayoutsArray, ZCForm form, JSONArray usedFields) {
		try {
			Elements elems  = new Elements();
			JSONArray colElements  = colLayoutsArray.getJSONArray("colElements");
			return elems.getJSONFromDSImport(colElements, form, usedFields);
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		return null;
	}
	
	/**
	 * id falls back to u_elem_ plus nanoTime. If style is absent, colLayoutStyle stays null and
	 * escapeAttribute later writes the text "null" into the style attribute. colElement is null
	 * when the column has no colElements.
	 */
	public ColumnLayout(JSONObject columnLayoutJson, Map<String, Object> contextMap) {
		try {
			colLayoutJson = columnLayoutJson;
			if (colLayoutJson.has("id")) {
				colLayoutId = String.valueOf(colLayoutJson.get("id"));
			} else {
				colLayoutId = "u_elem_" + System.nanoTime();
			}
			if (colLayoutJson.has("style")) {
				colLayoutStyle = String.valueOf(colLayoutJson.get("style"));
			}
			colElement = colLayoutJson.has("colElements") ? new Elements(colLayoutJson.getJSONArray("colElements"), contextMap) : null;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}

	}

	/**
	 * Requires colElement to be non-null, which means the JSON constructor must have seen
	 * colElements; otherwise the second append throws NullPointerException.
	 */
	public String getHTMLColLayout(JSONArray selFieldsObj) {
		htmlLayoutContent = new StringBuffer("<div class='zpwrapper col-space Layout' style='" + escapeAttribute(getColLayoutStyle()) + "'><div class='col-spaceElem'></div>");
		htmlLayoutContent.append(colElement.getHtmlTemplate(selFieldsObj));
		htmlLayoutContent.append("</div>");
		return htmlLayoutContent.toString();
	}

	/**
	 * Escapes the same way as the copy in ColumnElement, replacing & first so that the later
	 * entities are not double-escaped.
	 */
	private static String escapeAttribute(String value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

}
