/*
 * Turns a JSON array of rename entries into insertion-ordered maps from old link name to new link
 * name, one map per component kind. The second constructor reads each entry's componentType code
 * and puts the pair into the matching map, so a later entry with the same key replaces an earlier
 * one. Field keys carry their form (and subform) link names joined by '#'.
 */
package com.zoho.creator.packages.v2.patchMeta;

import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenameHolder {

  public Map<String,String> renameFormList = new LinkedHashMap<String,String>();
  /**
   * Keys and values have the form "form#field".
   */
  public Map<String,String> renameFieldList = new LinkedHashMap<String,String>();
  /**
   * Keys and values have the form "form#subform#field".
   */
  public Map<String,String> renameSubformFieldList = new LinkedHashMap<String,String>();
  /**
   * User and portal profiles share this map, so equal old names from both kinds collide.
   */
  public Map<String,String> renameProfileList = new LinkedHashMap<String,String>();
  public Map<String,String> renameRoleList = new LinkedHashMap<String,String>();

  /**
   * All maps stay empty, for callers that fill the public fields directly.
   */
  public RenameHolder(){

  }
  public RenameHolder(JSONArray renameJSON) throws Exception{
    for(int index =0 ; index <renameJSON.length();index++){
      JSONObject jsonObj = renameJSON.getJSONObject(index);
      // Component types without a case below are skipped.
      PackageConstants.PackageComponentTypes componentType = PackageConstants.PackageComponentTypes.fromValue(jsonObj.getInt("componentType"));
      switch (componentType) {
        case FORM:
          String oldlinkName = jsonObj.getString("oldLinkName");
          String newLinkName = jsonObj.getString("newLinkName");
          renameFormList.put(oldlinkName,newLinkName);
          break;
        case FORMFIELD:
          // opt returns the raw value, so a non-string value fails this cast; JSON null counts as
          // absent.
          String subformLinkName = jsonObj.isNull("subFormLinkName") ? null : (String)jsonObj.opt("subFormLinkName");
          String formLinkName  = jsonObj.getString("formLinkName");

          if(subformLinkName!=null && !subformLinkName.isEmpty()) {
            // For form "Orders", subform "Items" and old name "Qty", the key becomes
            // "Orders#Items#Qty".
            formLinkName = formLinkName +"#"+subformLinkName+"#";
            oldlinkName = formLinkName +jsonObj.getString("oldLinkName");
            newLinkName = formLinkName +jsonObj.getString("newLinkName");
            this.renameSubformFieldList.put(oldlinkName,newLinkName);
          }
          else{
            // An empty or absent subform name lands here, giving keys such as "Orders#Qty".
            oldlinkName = formLinkName +"#"+jsonObj.getString("oldLinkName");
            newLinkName = formLinkName +"#"+jsonObj.getString("newLinkName");
            this.renameFieldList.put(oldlinkName,newLinkName);
          }
          break;
        case USER_PROFILE:
        case PORTAL_PROFILE:
          oldlinkName = jsonObj.getString("oldLinkName");
          newLinkName = jsonObj.getString("newLinkName");
          this.renameProfileList.put(oldlinkName, newLinkName);
          break;
        case ROLE:
          oldlinkName = jsonObj.getString("oldLinkName");
          newLinkName = jsonObj.getString("newLinkName");
          this.renameRoleList.put(oldlinkName, newLinkName);
          break;
      }
    }

  }
}
