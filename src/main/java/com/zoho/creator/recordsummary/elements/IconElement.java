/*
 * Renders an icon element as a holder div wrapping an i tag, with classes and inline styles for
 * both taken from the element JSON. The constructor keeps the JSON and an id, generated from
 * nanoTime when absent; getHtmlTemplate HTML-encodes the four values before formatting. Both
 * data-exchange methods return the stored JSON unchanged.
 */
package com.zoho.creator.recordsummary.elements;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconElement implements BaseElement {
	private static Logger logger = Logger.getLogger(IconElement.class.getName());
	JSONObject configJSON;
	String id;
	String style;
	
	public IconElement() {
		
	}
	
	public IconElement(JSONObject elemJSON, Map<String, Object> contextMap) throws JSONException {
		this.configJSON = elemJSON;
		this.id = configJSON.has("id") ? configJSON.get("id").toString() : "u_elem_"+ System.nanoTime();
	}
	@Override
	public String getClassName() {
		
		return "zpelement-wrapper icon";
	}

	@Override
	public String getElType() {
		
		return "icon";
	}
	@Override
	public String getId() {
		
		return id;
	}
	@Override
	public String getHtmlTemplate(JSONArray jsonObj) {
		try {
			List<Object> value = new ArrayList<Object>();
			// Absent keys become "", giving empty class and style attributes rather than failing.
			String style = configJSON.has("style") ? configJSON.get("style").toString() : "";
			String holderStyle = configJSON.has("holderStyle") ? configJSON.get("holderStyle").toString() : "";
			String classes = configJSON.has("classes") ? configJSON.get("classes").toString() : "";
			String holderClasses = configJSON.has("holderClasses") ? configJSON.get("holderClasses").toString() : "";
			value.add(IAMEncoder.safeEncodeHTML(style));
			value.add(IAMEncoder.safeEncodeHTML(holderStyle));
			value.add(IAMEncoder.safeEncodeHTML(classes));
			value.add(IAMEncoder.safeEncodeHTML(holderClasses));
			// Indices follow the add order: {0} icon style, {1} holder style, {2} icon classes,
			// {3} holder classes.
			StringBuffer template = new StringBuffer("<div class=\"{3}\" style=\"{1}\"><i class=\"{2}\" style=\"{0}\"></i></div>");
			return MessageFormat.format(template.toString(), value.toArray());
		} catch(Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
	}
	@Override
	public JSONObject getDSTemplate(JSONObject elemJSONObject, JSONArray selFieldsObj) {
		// Returns the stored configuration regardless of the argument, since an icon holds no
		// field ids to translate.
		return configJSON;
	}
	@Override
	public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form) {
		return configJSON;
	}
	
}
