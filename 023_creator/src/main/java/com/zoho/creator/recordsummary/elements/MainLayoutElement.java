/*
 * Wraps one column of a record-summary layout, built from a layout JSON object with an id and an
 * optional "elements" array. It renders that column as a floated div whose width comes from the
 * default layout properties, and passes the rendering of nested elements to Elements. Its two DS
 * passes rewrite the "elements" array of a given layout object in place through a fresh Elements
 * instance and return that object. The htmlLayout buffer is rebuilt on each render call.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;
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
	String id;
    String className ;
    Elements elements;
	Map<String, Object> contextMap ;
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
	public MainLayoutElement(){}
	/**
	 * Replaces the "elements" array of the passed object with the result of
	 * Elements.getJSONFromDSImport, treating a missing array as empty. The input object itself is
	 * changed and returned. Any exception is logged at SEVERE and yields null, so callers must
	 * handle null.
	 */
	public JSONObject getJSONFromDSImport(JSONObject layoutJSONObject,ZCForm form) {
	try {
	    Elements elements = new Elements();
            JSONArray elementsJSON = layoutJSONObject.has("elements") ? layoutJSONObject.getJSONArray("elements") : new JSONArray();
            layoutJSONObject.put("elements", elements.getJSONFromDSImport(elementsJSON,form));
            return layoutJSONObject;
	}
	catch(Exception e) {
	    logger.log(Level.SEVERE, "Error Occured in the ds import", e);
	    return null;
	}
    }
	/**
	 * Works like getJSONFromDSImport, but passes the selected fields to Elements.getDSTemplate and
	 * logs failures under the extraction message.
	 */
	public JSONObject getDSTemplate(JSONObject layoutJSONObject,JSONArray selFieldsObj) {
	try {
	    Elements elements = new Elements();
            JSONArray elementsJSON = layoutJSONObject.has("elements") ? layoutJSONObject.getJSONArray("elements") : new JSONArray();
            layoutJSONObject.put("elements", elements.getDSTemplate(elementsJSON,selFieldsObj));
            return layoutJSONObject;
	}
	catch(Exception e) {
	    logger.log(Level.SEVERE, "Error Occured in the ds extraction", e);
	    return null;
	}
    }
	/**
	 * String.valueOf turns a numeric id into text, and get throws JSONException when "id" is
	 * absent. Without an "elements" key, elements stays null and getHtmlTemplate renders an empty
	 * container.
	 */
	public MainLayoutElement(JSONObject mainLayoutElementJson,Map<String,Object> contextMap) throws JSONException{
		jsonObj=mainLayoutElementJson;
		id=String.valueOf(jsonObj.get("id"));
		this.contextMap = contextMap;
		elements =  jsonObj.has("elements")? new Elements(jsonObj.getJSONArray("elements"),contextMap):null;
	}


	/**
	 * index is the 1-based column position. For example, index 2 reads "secondColWidth" from the
	 * defaults for layoutType, while any index outside 1–3 falls back to "33%".
	 */
	public String getLayoutStyle(int index,int layoutType){
		 Map propMap = new HashMap<>();
		 //fills the map with the default layout properties for the layout type
		propMap = TemplatesUtil.getInstance().getDefaultLayoutProperties(propMap,layoutType);  
		String width = "";
		
		switch(index){
        case 1 : width = String.valueOf(propMap.get("firstColWidth"));break;
        case 2 : width = String.valueOf(propMap.get("secondColWidth"));break;
        case 3 : width = String.valueOf(propMap.get("thirdColWidth"));break;
        default :width = "33%";break;
        }
		return "float:left;width:"+width+";height:100%;";
	}
	/**
	 * Any index outside 1–3 reuses "firstColumn", so it pairs with the 33% width from
	 * getLayoutStyle.
	 */
	public String getCustomClassName(int index){
		switch(index){
        case 1 : return "firstColumn";
        case 2 : return "secondColumn";
        case 3 : return "thirdColumn";
        default : return  "firstColumn";
        }
	}
	public String getHtmlTemplate(int index,int layoutType,JSONArray selFieldsObj) {
		
		// The outer div carries the column class and float style. The inner 'Layout
		// elemContainment' div holds the element HTML, so both divs are closed at the end whether
		// or not elements exist.
		htmlLayout = new StringBuffer("<div class='"+getCustomClassName(index)+"' style='"+getLayoutStyle(index,layoutType)+"'> <div class = 'Layout elemContainment'>");
		if(elements != null) {
			htmlLayout.append(elements.getHtmlTemplate(selFieldsObj));
		}
		htmlLayout.append("</div> </div>");
		return htmlLayout.toString();
	}
	
	
}
