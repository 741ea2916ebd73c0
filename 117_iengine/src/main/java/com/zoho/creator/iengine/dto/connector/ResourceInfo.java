package com.zoho.creator.iengine.dto.connector;

import com.zoho.creator.iengine.dto.ServiceActionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Plain holder for one connector resource. The JSON forms below never include the actions list.
 */
public class ResourceInfo
{
  private String displayName;
  private String linkName;
  private String apiLinkName;
  private String description;
  private Long resourceId;
  private List<ResourceFieldInfo> resourceFields;
  private List<ApiInfo> resourceApis;
  private List<ServiceActionInfo> actions;

  public String getDisplayName()
  {
    return displayName;
  }
  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }
  public String getLinkName()
  {
    return linkName;
  }
  public void setLinkName(String linkName)
  {
    this.linkName = linkName;
  }
  public String getApiLinkName()
  {
    return apiLinkName;
  }
  public void setApiLinkName(String apiLinkName)
  {
    this.apiLinkName = apiLinkName;
  }
  public String getDescription()
  {
    return description;
  }
  public void setDescription(String description)
  {
    this.description = description;
  }
  public Long getResourceId()
  {
    return resourceId;
  }
  public void setResourceId(Long resourceId)
  {
    this.resourceId = resourceId;
  }
  /**
   * getFields and setFields read and write the resourceFields member.
   */
  public List<ResourceFieldInfo> getFields()
  {
    return resourceFields;
  }
  public void setFields(List<ResourceFieldInfo> resourceFields)
  {
    this.resourceFields = resourceFields;
  }
  public List<ApiInfo> getResourceApis()
  {
    return resourceApis;
  }
  public void setResourceApis(List<ApiInfo> resourceApis)
  {
    this.resourceApis = resourceApis;
  }
  public List<ServiceActionInfo> getActions() {
    return actions;
  }
  public void setActions(List<ServiceActionInfo> actions) {
    this.actions = actions;
  }
  
  /**
   * Keys are snake_case. A null string member leaves its key out. The id is always sent as a
   * string.
   */
  public JSONObject getBasicJSON()
  {
    JSONObject resourceJson=new JSONObject();
    resourceJson.put("display_name",getDisplayName());           //No I18N
    resourceJson.put("link_name",getLinkName());                 //No I18N
    resourceJson.put("api_link_name",getApiLinkName());                 //No I18N
    resourceJson.put("description",getDescription());            //No I18N
    // Concatenation turns the Long into text, so 42 becomes "42" and an unset id becomes "null".
    resourceJson.put("resource_id",getResourceId()+"");                   //No I18N
    return resourceJson;
  }
  
  /**
   * Builds on the basic form, so any key added there also appears here.
   */
  public JSONObject getCompleteJSON()
  {
    JSONObject resourceJson=getBasicJSON();
    resourceJson.put("field",getFieldArray());                   //No I18N
    resourceJson.put("api",getApiArray());                       //No I18N
    return resourceJson;
  }

  /**
   * A null field list yields an empty array rather than a missing key, so "field" is always
   * present.
   */
  private JSONArray getFieldArray()
  {
    JSONArray fields=new JSONArray();
    List<ResourceFieldInfo> fieldList=getFields();
    if(fieldList!=null)
    {
      for(ResourceFieldInfo field:fieldList)
      {
        fields.put(field.getBasicJSON());
      }
    }
    return fields;
  }

  /**
   * As with fields, "api" is always present, and a null list gives an empty array.
   */
  private JSONArray getApiArray()
  {
    JSONArray apis=new JSONArray();
    List<ApiInfo> apiList=getResourceApis();
    if(apiList!=null)
    {
      for(ApiInfo api:apiList)
      {
        apis.put(api.getBasicJSON());
      }
    }
    return apis;
  }
}
