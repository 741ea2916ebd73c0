/*
 * Renders a section made of several column layouts. The constructor reads alignment, spacing,
 * style and id, each with a default, then builds one SectionLayout per entry of the "collayouts"
 * array. getHtmlTemplate wraps the concatenated column HTML in a fluid container and a row div.
 * The vertical alignment and spacing appear both in class names and in attributes.
 */
package com.zoho.creator.recordsummary.elements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionElement extends ColumnElement {

  private static Logger logger = Logger.getLogger(SectionElement.class.getName());
  String id;
  String elemStyle;
  String verAlign;
  String spacing;
  List<SectionLayout> sectionLayouts = null;
  
  JSONObject jsonObject;
  
  public SectionElement(){
  }
  /**
   * The defaults are verAlign "top", spacing "none" and an empty elemStyle. getJSONArray throws
   * JSONException when "collayouts" is absent, so a section needs that key.
   */
  public SectionElement(JSONObject jsonObj,Map<String,Object> contextMap) throws JSONException{
    this.jsonObject = jsonObj;
    elemStyle = jsonObj.has("elemStyle") ? String.valueOf(jsonObj.get("elemStyle")) : "";
    verAlign = jsonObj.has("verAlign") ? String.valueOf(jsonObj.get("verAlign")) : "top";
    spacing = jsonObj.has("spacing") ? String.valueOf(jsonObj.get("spacing")) : "none";
    id= jsonObj.has("id") ? String.valueOf(jsonObj.get("id")) : "u_elem_"+System.nanoTime();
    JSONArray colLayoutsArray = jsonObject.getJSONArray("collayouts");
   
    if(colLayoutsArray != null){
       sectionLayouts = new ArrayList<>();
      // The list keeps the array order, which sets the order in which the columns render.
      for ( int i = 0; i < colLayoutsArray.length(); i++)
      {
         SectionLayout colLayout = new SectionLayout(colLayoutsArray.getJSONObject(i),contextMap);
         sectionLayouts.add( colLayout );
      }
    }
    
  }
  /**
   * @return the verAlign
   */
  public String getVerAlign()
  {
    return verAlign;
  } 
  /**
   * @return the spacing
   */
  public String getSpacing()
  {
    return spacing;
  }
  @Override
  public String getClassName() {
    return "zpelement-wrapper zpcol-layout";
  }
  @Override
  public String getElType() {
    return "column ' isnewcolumn ='true ";
  }
  @Override
  public String getId() {
    return id;
  }
  @Override
  public String getHtmlTemplate(JSONArray selFieldsObj) {
    // Each value is escaped once and reused in two places. For example, verAlign "middle" with
    // spacing "none" gives the classes "zpcol-ver-middle zp-colspace-none" and the attributes
    // spacing="none" value="middle".
    String verAlignAttr = escapeAttribute(getVerAlign());
    String spacingAttr = escapeAttribute(getSpacing());
    StringBuffer htmlContent = new StringBuffer("<div class=\"zc-builder-container-fluid zpcol-ver-"+verAlignAttr+" zp-colspace-"+spacingAttr+"\" spacing=\""+spacingAttr+"\" value=\"" +verAlignAttr+"\"><div class=\"zc-pb-row\" style=\""+escapeAttribute(elemStyle)+"\">"); // No I18N
    for ( SectionLayout colLayout : sectionLayouts )
    {
      htmlContent.append(colLayout.getHTMLColLayout(selFieldsObj));      
    }
    htmlContent.append("</div></div>");
    return htmlContent.toString();
  }

  /**
   * Null passes through unchanged. The ampersand is replaced first, so the entities added later
   * are not escaped again.
   */
  private static String escapeAttribute(String value) {
    if (value == null) {
      return null;
    }
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }


}
