/*
 * Renders one column inside a section as a div with the column's class name and optional style.
 * Inside it goes the HTML of the column's "colElements" children, built through an Elements
 * instance that is created once in the constructor and reused on every render.
 */
package com.zoho.creator.recordsummary.elements;

import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionLayout extends ColumnLayout {

  private static Logger logger = Logger.getLogger(SectionLayout.class.getName());
  String className;
  String style;
  Elements sectionElement;
  
  JSONObject layoutJSON;
  
  public SectionLayout(){
  }
  /**
   * "colElements" and "classname" are required, since get and getJSONArray throw JSONException
   * when they are missing. style is set only when the "style" key exists.
   */
  public SectionLayout(JSONObject jsonObj,Map<String,Object> contextMap) throws JSONException{
    this.layoutJSON = jsonObj;
    sectionElement = new Elements(jsonObj.getJSONArray("colElements"),contextMap);
    className = layoutJSON.get("classname").toString();
    if(layoutJSON.has("style")){
      style = layoutJSON.get("style").toString();
    }
  }
  
  @Override
  public String getHTMLColLayout(JSONArray selFieldsObj) {
    // Attributes are single-quoted, so the escaping of ' to &#39; keeps values from ending them
    // early. The inherited buffer is replaced on each call.
    htmlLayoutContent = new StringBuffer("<div class='"+escapeAttribute(className)+"' style='"+escapeAttribute(style)+"'>"); // No I18N
    htmlLayoutContent.append(sectionElement.getHtmlTemplate(selFieldsObj));
    htmlLayoutContent.append("</div>");
    return htmlLayoutContent.toString();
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

 

}
