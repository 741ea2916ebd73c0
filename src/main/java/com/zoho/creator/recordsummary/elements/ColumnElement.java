/*
 * Models a column-layout element of a record summary, built from JSON holding a comma-separated
 * width list under "split" and a "collayouts" array. The JSON constructor turns each "collayouts"
 * entry into a ColumnLayout. getDSTemplate and getJSONFromDSImport instead rewrite that array on
 * the caller's object, passing each entry through one shared ColumnLayout and storing the result
 * under "colElements". getHtmlTemplate pairs the n-th layout with the n-th width, so split needs
 * at least as many widths as there are layouts.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnElement implements BaseElement {

	private static Logger logger = Logger.getLogger("ColumnElement");
	int layoutType;
	/**
	 * Comma-separated column widths in percent, for example "30,70", read positionally by
	 * getWidth.
	 */
	String split;
	JSONObject jsonObject;
	List<ColumnLayout> colLayoutList;
	String id;
	/**
	 * Rebuilt from scratch on every getHtmlTemplate call, so it only holds the most recent
	 * rendering.
	 */
	StringBuffer htmlContent;
	String borderProp;
	String bgProp;
	String elemStyle;

	public String getBorderProp() {
		return borderProp;
	}

	public void setBorderProp(String borderProp) {
		this.borderProp = borderProp;
	}

	public String getBgProp() {
		return bgProp;
	}

	public void setBgProp(String bgProp) {
		this.bgProp = bgProp;
	}

	public int getLayoutType() {
		return layoutType;
	}

	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
	}

	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public List getColLayoutList() {
		return colLayoutList;
	}

	public void setColLayoutList(List colLayoutList) {
		this.colLayoutList = colLayoutList;
	}

	/**
	 * Splits again on each call with no trimming, so "30, 70" gives " 70" for index 1; an index
	 * past the last width throws ArrayIndexOutOfBoundsException.
	 */
	public String getWidth(int index) {
		return split.split(",")[index];
	}

	public ColumnElement() {

	}

	@Override
	public JSONObject getDSTemplate(JSONObject layoutJSONObject, JSONArray selFieldsObj) {
		try {
			ColumnLayout colLayout = new ColumnLayout();
			// org.json throws when "collayouts" is missing or not an array, which ends in the
			// catch below and makes the method return null.
			JSONArray colLayoutsArray = layoutJSONObject.getJSONArray("collayouts");
			JSONArray newColLayoutsArray = new JSONArray();
			if (colLayoutsArray != null) {
				for (int i = 0; i < colLayoutsArray.length(); i++) {
					JSONObject colJSONObject = new JSONObject();
					colJSONObject.put("colElements", colLayout.getDSTemplate(colLayoutsArray.getJSONObject(i), selFieldsObj));
					newColLayoutsArray.put(colJSONObject);
				}
			}
			// The rebuilt array replaces the original on the caller's object, which is mutated and
			// returned.
			layoutJSONObject.put("collayouts", newColLayoutsArray);
			return layoutJSONObject;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while preparing ds", e );
		}
		return null;
	}

	@Override
	public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form, JSONArray usedFields) {
		try {
			ColumnLayout colLayout = new ColumnLayout();
			JSONArray colLayoutsArray = elemJSONObject.getJSONArray("collayouts");
			JSONArray newColLayoutsArray = new JSONArray();
			if (colLayoutsArray != null) {
				for (int i = 0; i < colLayoutsArray.length(); i++) {
					JSONObject colJSONObject = new JSONObject();
					colJSONObject.put("colElements", colLayout.getJSONFromDSImport(colLayoutsArray.getJSONObject(i), form, usedFields));
					newColLayoutsArray.put(colJSONObject);
				}
			}
			// As in getDSTemplate, the input object itself is changed and returned.
			elemJSONObject.put("collayouts", newColLayoutsArray);
			return elemJSONObject;
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while importing ds", e);
		}
		return null;
	}

	/**
	 * A missing "split" or "collayouts" key is only logged, leaving later fields unset;
	 * colLayoutList can stay null, which getHtmlTemplate treats as no columns.
	 */
	public ColumnElement(JSONObject jsonObject, Map<String, Object> contextMap) {
		this.jsonObject = jsonObject;
		try {
			ColumnLayout colLayout = null;
			split = String.valueOf(jsonObject.get("split"));
			borderProp = jsonObject.has("borderProp") ? String.valueOf(jsonObject.get("borderProp")) : "";
			bgProp = jsonObject.has("colBG") ? String.valueOf(jsonObject.get("colBG")) : "";
			elemStyle = jsonObject.has("elemStyle") ? String.valueOf(jsonObject.get("elemStyle")) : "";
			// Without a stored id, the current nanosecond clock value gives a generated one such
			// as "u_elem_" followed by digits.
			id = jsonObject.has("id") ? String.valueOf(jsonObject.get("id")) : "u_elem_" + System.nanoTime();
			JSONArray colLayoutsArray = jsonObject.getJSONArray("collayouts");
			if (colLayoutsArray != null) {
				colLayoutList = new ArrayList<ColumnLayout>();
				for (int i = 0; i < colLayoutsArray.length(); i++) {
					colLayout = new ColumnLayout(colLayoutsArray.getJSONObject(i), contextMap);
					colLayoutList.add(colLayout);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}

	}

	public String getElemStyle() {
		return elemStyle;
	}

	public void setElemStyle(String elemStyle) {
		this.elemStyle = elemStyle;
	}

	@Override
	public String getHtmlTemplate(JSONArray selFieldsObj) {
		// The three style values are joined with no separator, so any semicolons must already be
		// inside them.
		htmlContent = new StringBuffer("<div class='zpcolumns' style='" + escapeAttribute(getBorderProp() + getBgProp() + getElemStyle()) + "'>");
		int index = 0;
		// The index tracks the position in the loop so that layout 0 gets width 0; with split
		// "30,70" the second column renders as width: 70%.
		for (ColumnLayout colLayout : colLayoutList != null ? colLayoutList : new ArrayList<ColumnLayout>()) {
			htmlContent.append("<div class='zpflLeft zpcolumn' id='" + escapeAttribute(colLayout.getColLayoutId()) + "' style='width: " + escapeAttribute(getWidth(index)) + "%;' setwidth='" + escapeAttribute(getWidth(index)) + "'>");
			htmlContent.append(colLayout.getHTMLColLayout(selFieldsObj));
			htmlContent.append("</div>");
			index++;
		}
		htmlContent.append("</div>");
		return htmlContent.toString();
	}

	private static String escapeAttribute(String value) {
		// String.valueOf turns null into "null"; "&" is replaced first so the entities added
		// afterwards are not escaped twice.
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	@Override
	public String getClassName() {
		return "zpelement-wrapper zpcol-layout";
	}

	@Override
	public String getElType() {
		return "column";
	}

	@Override
	public String getId() {
		return id;
	}

}
