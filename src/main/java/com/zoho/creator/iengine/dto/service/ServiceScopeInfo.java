/*
 * Carries a single service scope (its id, display name, value, description, group and patch) and
 * renders it as JSON in three shapes. Equality and hashing rest on the scope's value, so instances
 * sharing a non-null value count as one entry in hash-based sets and maps. Group name and patch
 * are only stored and read back through their accessors.
 */
package com.zoho.creator.iengine.dto.service;

import com.zoho.creator.iengine.constants.ConnectorConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ServiceScopeInfo
{
  private static final Logger LOGGER=Logger.getLogger(ServiceScopeInfo.class.getName());
  private Long scopeId;
  private String displayName;
  private String value;
  private String description;
  private String groupName;
  private ConnectorConstants.Patch patch;

  public ServiceScopeInfo(Long scopeId,String displayName,String value)
  {
    this.scopeId=scopeId;
    this.displayName=displayName;
    this.value=value;
  }
  
  /**
   * Leaves scopeId null, which the JSON methods then write as the text "null".
   */
  public ServiceScopeInfo(String displayName,String value)
  {
    this.displayName=displayName;
    this.value=value;
  }
  
  public ServiceScopeInfo()
  {
  }
  public Long getScopeId()
  {
    return scopeId;
  }
  public void setScopeId(Long scopeId)
  {
    this.scopeId=scopeId;
  }
  public String getDisplayName()
  {
    return displayName;
  }
  public void setDisplayName(String displayName)
  {
    this.displayName=displayName;
  }
  public String getValue()
  {
    return value;
  }
  public void setValue(String value)
  {
    this.value=value;
  }
  public String getDescription()
  {
    return description;
  }
  public void setDescription(String description)
  {
    this.description=description;
  }
  /**
   * Link name of the scope group this scope belongs to; empty or null when it is not grouped.
   */
  public String getGroupName()
  {
    return groupName;
  }
  public void setGroupName(String groupName)
  {
    this.groupName=groupName;
  }
  public ConnectorConstants.Patch getPatch()
  {
    return patch;
  }
  public void setPatch(ConnectorConstants.Patch patch)
  {
    this.patch=patch;
  }
  
  /**
   * Uses camelCase keys; a null display name, value or description is dropped by org.json rather
   * than written.
   */
  public JSONObject getCompleteJSON()
  {
    JSONObject scopeJson=new JSONObject();
    try
    {
      scopeJson.put("scopeId", getScopeId()+"");            //No I18N
      scopeJson.put("displayName", getDisplayName());       //No I18N
      scopeJson.put("value", getValue());                   //No I18N
      scopeJson.put("description", getDescription());       //No I18N
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return scopeJson;
  }  
  
  /**
   * Snake_case form without the description; unlike the other two, it logs the exception together
   * with its stack trace.
   */
  public JSONObject getBasicJSON()
  {
    JSONObject scopeJson=new JSONObject();
    try
    {
      scopeJson.put("scope_id", getScopeId()+"");            //No I18N
      scopeJson.put("display_name", getDisplayName());       //No I18N
      scopeJson.put("value", getValue());                    //No I18N
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,"Error occured",e);
    }
    return scopeJson;
  }
  
  /**
   * Same keys as getBasicJSON plus the description; none of the three JSON forms writes the group
   * name or patch.
   */
  public JSONObject getCompleteJSONForApi()
  {
    JSONObject scopeJson=new JSONObject();
    try
    {
      scopeJson.put("scope_id", getScopeId()+"");           //No I18N
      scopeJson.put("display_name", getDisplayName());      //No I18N
      scopeJson.put("value", getValue());                   //No I18N
      scopeJson.put("description", getDescription());       //No I18N
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE,e.getMessage());
    }
    return scopeJson;
  }
  
  /**
   * Two scopes are equal when this one's value is non-null and matches the other's value. With a
   * null value it falls back to identity, and hashCode below follows the same split so equal
   * objects land in the same hash bucket.
   */
  @Override
  public boolean equals(Object obj)
  {
    if(obj!=null && value!=null)
    {
      ServiceScopeInfo scopeInfo=(ServiceScopeInfo)obj;
      return value.equals(scopeInfo.getValue());
    }
    return super.equals(obj);
  }
  
  @Override
  public int hashCode()
  {
    return value!=null ? value.hashCode() : super.hashCode();
  }  
}
