/*
 * Renders one column of a record-summary layout as HTML and prepares the layout JSON for
 * data-source import and template extraction. The constructor reads the column's "id" and optional
 * "elements" array from layout JSON and wraps the elements in Elements. The column index selects a
 * CSS class and a width, taken from TemplatesUtil's default properties for the layout type. The
 * two data-source methods rewrite the "elements" array of the JSON object passed in, through
 * Elements, and return that same object, or null after logging any exception.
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
  String className;
  Elements elements;
  Map<String,Object> contextMap;
  StringBuffer htmlLayout;
  JSONObject jsonObj;
  
  
  /**
   * @return the className
   */
  public String getClassName() {
    return className;
  }
  /**
   * @param className the className to set
   */
  public void setClassName(String className) {
    this.className = className;
  }
  /**
   * @return the id
   */
  public String getId() {
    return id;
  }
  /**
   * @param id the id to set
   */
  public void setId(String id) {
    this.id = id;
  }
  
  public MainLayoutElement() {
    
  }
  public JSONObject getJSONFromDSImport(JSONObject layoutJSONObject,ZCForm form,JSONArray usedFields){
    
    try{
      Elements elements = new Elements();
      // A missing "elements" key is handled as an empty array, so the key is always written back.
      JSONArray elementsJSON = layoutJSONObject.has("elements") ? layoutJSONObject.getJSONArray("elements") : new JSONArray();
      layoutJSONObject.put("elements", elements.getJSONFromDSImport(elementsJSON,form,usedFields));
      return layoutJSONObject;
    } catch(Exception e){
      logger.log(Level.SEVERE,"Error Occured in the ds import",e);
    }
    return null;
  }
  
  public JSONObject getDSTemplate(JSONObject layoutJSONObject,JSONArray selFieldsObj){
    
    try{
      Elements elements = new Elements();
      JSONArray elementsJSON = layoutJSONObject.has("elements") ? layoutJSONObject.getJSONArray("elements") : new JSONArray();
      layoutJSONObject.put("elements", elements.getDSTemplate(elementsJSON, selFieldsObj));
      return layoutJSONObject;
    } catch(Exception e){
      logger.log(Level.SEVERE,"Error Occured in the ds extraction",e);
    }
    return null;
  }
  
  public MainLayoutElement(JSONObject mainLayoutElementJson, Map<String,Object> contextMap) throws JSONException{
    this.jsonObj = mainLayoutElementJson;
    // String.valueOf keeps a numeric id as text; a missing "id" makes get throw JSONException.
    this.id = String.valueOf(this.jsonObj.get("id"));
    this.contextMap = contextMap;
    // Without an "elements" key this stays null, and getHtmlTemplate then emits an empty
    // container.
    this.elements = this.jsonObj.has("elements") ? new Elements(this.jsonObj.getJSONArray("elements"),this.contextMap) : null;
  }
  
  
  public String getLayoutStyle(int index, int layoutType)
  {
    Map  propMap  = new HashMap();
    propMap  = TemplatesUtil.getInstance().getDefaultLayoutProperties(propMap, layoutType);
    String width = "";
    // Index 2 reads "secondColWidth"; any index outside 1–3 gets "33%". A missing property becomes
    // the text "null".
    switch(index)
    {
      case 1: 
      width = String.valueOf(propMap.get("firstColWidth"));
      break;

      case 2: 
      width = String.valueOf(propMap.get("secondColWidth"));
      break;

      case 3: 
      width = String.valueOf(propMap.get("thirdColWidth"));
      break;

      default: 
      width = "33%";
      break;
    }
    return "float:left;width:" + width +";height:100%;";
  }
  
  public String getCustomClassName(int index)
  {
    switch(index)
    {
      case 1:  
      return "firstColumn";

      case 2: 
      return "secondColumn";

      case 3: 
      return "thirdColumn";

    }
    // Indexes outside 1–3 reuse the first column's class, even though their width defaults to 33%.
    return "firstColumn";
  }
  
  public String getHtmlTemplate(int index, int layoutType,JSONArray selFieldsObj) {
    // A new buffer is built on every call, so earlier output is never carried over.
    htmlLayout = new StringBuffer("<div class='"+ getCustomClassName(index) +"' style='"+ getLayoutStyle(index,layoutType) +"'> <div class = 'Layout elemContainment'>");
    if(elements != null) htmlLayout.append(elements.getHtmlTemplate(selFieldsObj));
    htmlLayout.append("</div> </div>");
    return htmlLayout.toString() ;
  }

}
