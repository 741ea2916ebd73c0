/*
 * Models one column of a record-summary layout, built from a JSON object holding an id and an
 * optional "elements" array that the Elements class handles. The import, validation and template
 * helpers each create a fresh Elements and work only on the JSON passed to them, not on instance
 * fields. getHtmlTemplate wraps the column's elements' HTML in a div whose class and inline width
 * depend on the column index and layout type.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainLayoutElement {
	private static Logger logger = Logger.getLogger(MainLayoutElement.class.getName());
	String id, className;
	Elements elements;
	Map<String,Object> contextMap;
	
	StringBuffer htmlLayout;
	JSONObject jsonObj;
	
	
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public MainLayoutElement() {
		
	}
	
	public void validateJSONFromImportDS(JSONObject layoutJSONObject,FormBean formBean) throws Exception{
		Elements elements = new Elements();
		// Only an array under "elements" is validated; any other shape is logged and the method
		// returns without throwing.
		if(layoutJSONObject.has("elements") && layoutJSONObject.get("elements") instanceof JSONArray){
			elements.validateJSONFromImportDS(layoutJSONObject.getJSONArray("elements"),formBean);
		} else{
			logger.log(Level.SEVERE, "Old Record Template JSON Content Found in the DS");
		}
	}
	
	/**
	 * Rewrites "elements" in the caller's object and returns that same object; a missing key is
	 * treated as an empty array, and any exception is logged and gives null.
	 */
	public JSONObject getJSONFromDSImport(JSONObject layoutJSONObject,FormBean formBean,JSONArray usedFields){
		try{
			Elements elements = new Elements();
			JSONArray elementsJSON = layoutJSONObject.has("elements") ? layoutJSONObject.getJSONArray("elements") : new JSONArray();
			layoutJSONObject.put("elements", elements.getJSONFromDSImport(elementsJSON, formBean,usedFields));
			return layoutJSONObject;
		} catch(Exception e){
			logger.log(Level.SEVERE, "Error Occured in the ds import",e);
		} 
		return null;
	}
	
	/**
	 * Same in-place rewrite as the import path, with null returned after logging on failure.
	 */
	public JSONObject getDSTemplate(JSONObject layoutJSONObject,JSONArray selFieldsObj){
		try{
			Elements elements = new Elements();
			JSONArray elementsJSON = layoutJSONObject.has("elements") ? layoutJSONObject.getJSONArray("elements") : new JSONArray();
			layoutJSONObject.put("elements", elements.getDSTemplate(elementsJSON, selFieldsObj));
			return layoutJSONObject;
		} catch(Exception e){
			logger.log(Level.SEVERE, "Error Occured in the ds extraction",e);
		} 
		return null;
	}
	
	public MainLayoutElement(JSONObject mainLayoutElementJson, Map<String,Object> contextMap) throws JSONException{
		this.jsonObj = mainLayoutElementJson;
		// JSONObject.get throws if "id" is absent; String.valueOf turns a numeric id such as 5
		// into "5".
		this.id = String.valueOf(this.jsonObj.get("id"));
		this.contextMap = contextMap;
		
		// Stays null without "elements", which getHtmlTemplate checks before appending.
		this.elements = this.jsonObj.has("elements") ? new Elements(this.jsonObj.getJSONArray("elements"),contextMap) : null; 
	}
	/**
	 * Index 2, for example, gives "float:left;width:" plus the secondColWidth default plus
	 * ";height:100%;"; an index outside 1 to 3 falls back to 33%.
	 */
	public String getLayoutStyle(int index, int layoutType){
		String width = "";
		Map propMap = new HashMap();
		propMap = TemplatesUtil.getInstance().getDefaultLayoutProperties(propMap, layoutType);
		switch(index){
		case 1 : width  = String.valueOf(propMap.get("firstColWidth"));
				 break;
		case 2 : width  = String.valueOf(propMap.get("secondColWidth"));
				 break;
		case 3  :width  = String.valueOf(propMap.get("thirdColWidth"));
				break;
		default : width = "33%";
		}
		return "float:left;width:" + width + ";height:100%;";
	}
	
	public String getCustomClassName(int index){
		switch(index){
		case 1 : return "firstColumn";
		case 2 : return "secondColumn";
		case 3 : return "thirdColumn";
		
		// An out-of-range index gets the first column's class but the 33% width from
		// getLayoutStyle.
		default : return "firstColumn";
		}
	}

	public String getHtmlTemplate(int index, int layoutType, JSONArray selFieldsObj) {
		// The htmlLayout field is replaced on every call.
		htmlLayout = new StringBuffer(
				"<div class='" + getCustomClassName(index) + "'" + " style='" + getLayoutStyle(index, layoutType)
						+ "'> <div class = 'Layout elemContainment'>");
		if(elements != null) htmlLayout.append(elements.getHtmlTemplate(selFieldsObj)); // appending each element coming under it
		htmlLayout.append("</div> </div>");
		
		return htmlLayout.toString();
	}
}
