/*
 * A fixed-height blank element, rendered as an empty div whose height is given in pixels. Both
 * JSON passes return their input unchanged, so a spacer carries no field references.
 */
package com.zoho.creator.recordsummary.elements;

import com.zoho.creator.metaobject.instance.ZCForm;

import java.text.MessageFormat;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpacerElement implements BaseElement {
  String height;
  String id;
  JSONObject configJSON;

  public String getHeight() {
    return height;
  }

  public void setHeight(String height) {
    this.height = height;
  }

  public SpacerElement() {
  }

  public SpacerElement(JSONObject elemJSON, Map<String,Object> contextMap) throws JSONException {
    this.configJSON = elemJSON;
    // When "height" is absent it defaults to "25", which becomes 25px in the rendered div.
    this.height = this.configJSON.has("height") ? String.valueOf(this.configJSON.get("height")) : "25" ;
    // An id missing from the JSON is generated from "u_elem_" plus System.nanoTime(), so it
    // differs between constructions of the same JSON.
    this.id = configJSON.has("id")?String.valueOf(this.configJSON.get("id")):"u_elem_"+System.nanoTime();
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
    return id;
  }

  @Override
  public String getHtmlTemplate(JSONArray jsonObj) {
    StringBuffer template = new StringBuffer("<div class=\"spacerDiv\" style=\"height: {0}px;\"></div>");
    // The height is escaped before it is substituted for {0}; for example, a height of "40"
    // renders style="height: 40px;".
    Object[] values = new Object[] {
        escapeAttribute(getHeight())
    };
    return MessageFormat.format(template.toString(), values); // No I18N
  }

  /**
   * Ampersands are replaced first, so the entities produced by the later replacements are not
   * escaped a second time; null becomes "".
   */
  private static String escapeAttribute(String value) {
    if (value == null) {
      return "";
    }
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
  }

  @Override
  public JSONObject getDSTemplate(JSONObject elemJSONObject,JSONArray selFieldsObj) {
    return elemJSONObject;
  }

  @Override
  public JSONObject getJSONFromDSImport(JSONObject elemJSONObject, ZCForm form,JSONArray usedFields) {
    return elemJSONObject;
  }
  
 
}
